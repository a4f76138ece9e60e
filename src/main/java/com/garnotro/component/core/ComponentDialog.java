/*
 * Builds the view tree for one dialog and wires up the ways it can be closed. The constructor
 * wraps a component tree in a rounded container and places it over a full-screen mask inside a
 * root FrameLayout. It then sets this dialog on every component in that tree. Back key presses,
 * taps on the mask and disMiss all call DialogManager's disMiss with this instance, and show hands
 * the instance to DialogManager's show. findDialogBaseComponentByTag searches the same component
 * tree, and compareTo orders dialogs by priority.
 */
package com.garnotro.component.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnotro.DialogManager;
import com.garnotro.anim.DialogAnimation;
import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.NavigationBarUtils;
import com.ym.ecpark.obd.widget.RoundFrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;

public class ComponentDialog implements Comparable<ComponentDialog> {
    private DialogBaseComponent mTargetDialogComponent;
    private View mDialogContainerLayout;
    private Activity mAttchActivity;
    private boolean mIsOutSideTouchDismiss;
    private boolean mIsShowMaskView;
    private boolean mIsRoundBorder;
    private boolean mIsForceShowDialog;
    private DialogAnimation mDialogAnimation;
    private int mRadius;
    private ComponentDialogListener mComponentDialogListener;
    private View mMaskView;
    private boolean mCanBackKeyDismiss;
    private boolean mIsSheetDialog;
    /**
     * Half-transparent black used for the mask when isShowMaskView is true; otherwise the mask is
     * fully transparent but still present.
     */
    private final String DEFALUT_MASK_BACKGROUND_COLOR = "#80000000";
    private int mGravity;
    private int mEdgeMargin;
    private int mDialogBackgroundColor;
    private int priority;
    private FrameLayout mRootView;
    /**
     * When true, the root view reports back key events as handled instead of passing them to its
     * children; the back-key dismissal in dispatchKeyEvent still runs first.
     */
    private boolean mOverrideDispatchKeyEvent = false;

    public void setOverrideDispatchKeyEvent(boolean override) {
        this.mOverrideDispatchKeyEvent = override;
    }

    public View getDialogContainerLayout() {
        return mDialogContainerLayout;
    }

    public View getDialogView() {
        return mRootView;
    }

    public Activity getAttchActivity() {
        return mAttchActivity;
    }

    public View getMaskView() {
        return mMaskView;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isForceShowDialog() {
        return mIsForceShowDialog;
    }

    public DialogAnimation getDialogAnimation() {
        return mDialogAnimation;
    }

    public ComponentDialogListener getComponentDialogListener() {
        return mComponentDialogListener;
    }

    /**
     * Builds the whole view tree at once and reads dialogComponent's view and layout params only
     * here. positionType is a Gravity value used both for placement and for the navigation-bar
     * check. edgeMargin is in dp, with -1 meaning the 30 dp default.
     */
    public ComponentDialog(Activity attchActivity, DialogBaseComponent dialogComponent,
                           boolean isShowMaskView, boolean outSideTouchDismiss,
                           boolean isRoundBorder, int positionType, int priority,
                           boolean canBackKeyDismiss,
                           DialogAnimation animation,
                           boolean isSheetDialog, int radius, int edgeMargin,
                           boolean isForceShowDialog, int dialogBackgroundColor,
                           ComponentDialogListener componentDialogListener) {
        mAttchActivity = attchActivity;
        mTargetDialogComponent = dialogComponent;
        mIsShowMaskView = isShowMaskView;
        mIsOutSideTouchDismiss = outSideTouchDismiss;
        mIsRoundBorder = isRoundBorder;
        this.priority = priority;
        this.mDialogAnimation = animation;
        this.mCanBackKeyDismiss = canBackKeyDismiss;
        this.mIsSheetDialog = isSheetDialog;
        this.mRadius = radius;
        this.mEdgeMargin = edgeMargin;
        this.mDialogBackgroundColor = dialogBackgroundColor;
        this.mGravity = positionType;
        this.mComponentDialogListener = componentDialogListener;
        this.mIsForceShowDialog = isForceShowDialog;
        // A back key event reaching this root first triggers dismissal when mCanBackKeyDismiss
        // allows it. Then, with mOverrideDispatchKeyEvent set, the back key returns true and never
        // reaches the children, while every other key goes through normal FrameLayout dispatch.
        mRootView = new FrameLayout(attchActivity){
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
                    if (mCanBackKeyDismiss){
                        DialogManager.getInstance().disMiss(ComponentDialog.this);
                    }
                }
                if (mOverrideDispatchKeyEvent) {
                    if (event.getKeyCode()!=KeyEvent.KEYCODE_BACK) {
                        return super.dispatchKeyEvent(event);
                    }else {
                        return true;
                    }
                }else {
                    return super.dispatchKeyEvent(event);
                }
            }
        };
        ViewGroup.MarginLayoutParams rootLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Bottom-placed dialogs are lifted by the navigation bar height. The test needs all bits
        // of Gravity.BOTTOM, so BOTTOM|CENTER_HORIZONTAL (0x51) matches and CENTER (0x11) does
        // not; sheet dialogs always match.
        if (NavigationBarUtils.isNavigationBarVisable(attchActivity)&&(isSheetDialog||(positionType& Gravity.BOTTOM)==Gravity.BOTTOM)){
            rootLayoutParams.bottomMargin = getNavigationHeight(getAttchActivity());
        }
        mRootView.setLayoutParams(rootLayoutParams);

        // The mask fills the root and is added first, so the dialog container draws above it. It
        // is made clickable below even when transparent, which is how taps outside the dialog are
        // caught.
        mMaskView = new View(attchActivity);
        ViewGroup.LayoutParams maskViewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        if (isShowMaskView){
            mMaskView.setBackgroundColor(Color.parseColor(DEFALUT_MASK_BACKGROUND_COLOR));
        }else {
            mMaskView.setBackgroundColor(Color.TRANSPARENT);
        }
        mRootView.addView(mMaskView, maskViewLp);

        mDialogContainerLayout = new RoundFrameLayout(attchActivity);
        ViewGroup.LayoutParams layoutParams = null;
        // Sheet dialogs span the full width and sit at the bottom; positionType and edgeMargin
        // play no part in their placement.
        if (isSheetDialog){
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
        }else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            float scale = attchActivity.getResources().getDisplayMetrics().density;
            int horizontalEageMarginSize = 0;
            // edgeMargin is converted from dp to pixels with rounding, and -1 selects 30 dp. At
            // density 2.0 the default gives (int)(60 + 0.5) = 60 px on each side; 16 dp at density
            // 3.0 gives 48 px.
            if (edgeMargin == -1) {
                horizontalEageMarginSize = (int)(30*scale+0.5f);
            }else {
                horizontalEageMarginSize = (int)(edgeMargin*scale+0.5f);
            }
            ((FrameLayout.LayoutParams) layoutParams).setMargins(horizontalEageMarginSize,0,horizontalEageMarginSize,0);
            ((FrameLayout.LayoutParams)layoutParams).gravity = positionType;
        }
        mDialogContainerLayout.setBackgroundColor(mDialogBackgroundColor);

        // Radius 0 gives square corners when round borders are off, whatever mRadius holds.
        if (!isRoundBorder){
            ((RoundFrameLayout)mDialogContainerLayout).setRadius(0);
        }else {
            ((RoundFrameLayout)mDialogContainerLayout).setRadius(mRadius);
        }
        ((RoundFrameLayout)mDialogContainerLayout).addView(dialogComponent.getView(),dialogComponent.getLayoutParams());

        // The empty listener makes the container clickable, so it consumes taps. Without it, a tap
        // on the dialog body would fall through to the mask beneath and could dismiss the dialog.
        mDialogContainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件，防止Dialog背后的界面响应
            }
        });
        mRootView.addView(mDialogContainerLayout,layoutParams);

        // Taps that land on the mask, outside the container, dismiss the dialog only when
        // outside-touch dismissal was requested; otherwise they are swallowed here.
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsOutSideTouchDismiss){
                    DialogManager.getInstance().disMiss(ComponentDialog.this);
                }
            }
        });
        // Runs after the views are assembled, so each component already in the tree can reach this
        // dialog through getAttachComponentDialog.
        attachDialogBaseComponentRecursive(dialogComponent);
    }

    /**
     * Depth-first walk that sets this dialog on a component and all its descendants. It runs only
     * from the constructor, so components added to a group afterwards are not attached by it.
     */
    void attachDialogBaseComponentRecursive(DialogBaseComponent baseComponent){
        baseComponent.attachComponentDialog(this);
        if (baseComponent instanceof DialogGroupComponent){
            for (DialogBaseComponent childRecursiveComponent : (ArrayList<DialogBaseComponent>) ((DialogGroupComponent)baseComponent).getChildComponents()) {
                attachDialogBaseComponentRecursive(childRecursiveComponent);
            }
        }
    }

    /**
     * Reads the platform's navigation_bar_height dimension in pixels. Returns 0 for a null
     * context, or when the identifier lookup yields 0 because the resource does not exist.
     */
    public static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height","dimen","android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * 根据组件tag寻找对应的组件
     */
    public DialogBaseComponent findDialogBaseComponentByTag(String key) {
        // A null or empty key, or a dialog without a root component, finds nothing.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (mTargetDialogComponent==null) {
            return null;
        }
        // For a group root, the root's own tag is checked first, then its direct content children.
        // Nested groups are then taken from a queue, and each checks its own tag before its
        // content children. Direct content children therefore match before any nested group, even
        // one with the same tag.
        if (mTargetDialogComponent instanceof DialogGroupComponent) {
            if (key.equals(mTargetDialogComponent.getTag())){
                return mTargetDialogComponent;
            }
            LinkedList<DialogGroupComponent> linkedList = new LinkedList<DialogGroupComponent>();
            //DialogBaseComponent待寻找的组件
            DialogGroupComponent baseComponent = null;
            for (Object dialogBaseComponentChild:((DialogGroupComponent)mTargetDialogComponent).getChildComponents()) {
                //先进行第一层扫描
                if (dialogBaseComponentChild instanceof DialogGroupComponent) {//组装组件加入linkedList，在while中继续查找
                    linkedList.add((DialogGroupComponent)dialogBaseComponentChild);
                    continue;
                }
                if (key.equals(((DialogBaseComponent)dialogBaseComponentChild).getTag())) {//如果key识别的组件是内容组件，那么则识别成功，进行退出循环
                    return (DialogBaseComponent) dialogBaseComponentChild;
                }
            }
            //如果是组装组件，那么进入while循环
            while (!linkedList.isEmpty()) {//逐个取出组装组件再次下探识别
                // Removing from the front and appending new groups at the back explores groups in
                // the order they were found, one level after another.
                baseComponent = linkedList.removeFirst();
                if (key.equals(baseComponent.getTag())){
                    return baseComponent;
                }
                //多层组装组件时，每次循环都需要获取组装组件中的子组件，然后进行识别
                for (Object c:baseComponent.getChildComponents()){

                    if (c instanceof DialogGroupComponent) {
                        linkedList.add((DialogGroupComponent) c);
                        continue;
                    }
                    if (key.equals(((DialogBaseComponent)c).getTag())) {//如果key识别的组件是内容组件，那么则识别成功，进行退出循环
                        return (DialogBaseComponent)c;
                    }
                }
            }
            return null;
        }else {
            // A root that is not a group matches only by its own tag.
            if (key.equals(mTargetDialogComponent.getTag())){
                return mTargetDialogComponent;
            }else {
                return null;
            }
        }

    }

    /**
     * Showing and dismissing both go through the DialogManager singleton with this instance;
     * disMiss uses the same call as the back key and mask handlers.
     */
    public void show() {
        DialogManager.getInstance().show(this);
    }

    public void disMiss() {
        DialogManager.getInstance().disMiss(this);
    }

    /**
     * Higher priority orders first. Equal priorities give 0. Any dialog orders before
     * null.
     */
    @Override
    public int compareTo(ComponentDialog o) {
        if (o == null) {
            return -1;
        }
        // The arguments are swapped to sort in descending order. With this priority at 5 and o's
        // at 2, Integer.compare(2, 5) returns -1, so this dialog comes first.
        return Integer.compare(o.getPriority(), getPriority());
    }
}
