/*
 * Builds a ComponentDialog through a chain of setters that each store one option and return the
 * builder, then assembles it in create(). Unless a ready component was supplied, create() stacks a
 * title, the content text, an optional checkbox and a footer into a vertical linear component. A
 * non-empty button list replaces the cancel/OK footer with one button per entry, and each tap is
 * reported by its position through YmDialogItemClickListener. Every stored option is then passed
 * to the ComponentDialog constructor, and the key-event flag is applied after construction.
 */
package com.ym.ecpark.commons.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garnotro.DialogManager;
import com.garnotro.anim.AlphaDialogAnimation;
import com.garnotro.anim.BottomPushAnimation;
import com.garnotro.anim.DialogAnimation;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.CheckBoxComponent;
import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.TextComponent;
import com.garnotro.component.TextTitleComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.garnotro.component.core.DialogGroupComponent;
import com.garnotro.component.core.DialogLinearComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import java.util.List;

/**
 * Holds mutable state that create() also writes to, so each dialog should come from its own
 * builder, which builder(activity) makes easy.
 */
public class YmDialogBuilder {

    /**
     * 中间的文字内容
     */
    private CharSequence mContent;

    /**
     * 底部是取消按钮文字内容 默认是取消
     */
    private CharSequence mCancelText = AppContext.getInstance().getString(R.string.dialog_cancel_btn);
    /**
     * 底部是确认按钮的文字内容 默认是确认
     */
    private CharSequence mOkText = AppContext.getInstance().getString(R.string.dialog_ok_btn);

    /**
     * 底部取消按钮的颜色
     */
    private int mCancelColor = -1;

    /**
     * 底部确认按钮的颜色
     */
    private int mOkColor = -1;

    /**
     * 是否显示蒙层
     */
    private boolean mIsShowMaskView = true;
    /**
     * 点击外部区域是否要关闭
     */
    private boolean mIsOutSideTouchDismiss = true;

    /**
     * 是否圆角
     */
    private boolean mIsRoundBorder = true;

    /**
     * 圆角半径
     */
    private int mRadius = 4;

    /**
     * 显示位置
     */
    private int mGravity = Gravity.CENTER;

    /**
     * back按键的时触发消失时机
     */
    private boolean mCanBackKeyDismiss = true;

    /**
     * 是否底部弹窗样式
     */
    private boolean mIsSheetDialog = false;

    /**
     * 左右的边距
     */
    private int mEdgeMargin = -1;

    /**
     * 不支持 XML 自定义弹窗时采用的默认标题
     */
    private CharSequence mTitle;

    /**
     * 设置不支持 XML 自定义弹窗标题的字体大小
     */
    private float mTitleSize;

    /**
     * 设置标题文本颜色
     */
    private int mTitleColor;

    /**
     * 不支持 XML 自定义弹窗时中间文本的位置
     */
    private int mContentGravity = Gravity.CENTER;

    /**
     * 不支持 XML 自定义弹窗时 底部按钮的名字
     */
    private List mButtons;

    /**
     * checkbox组件
     */
    private CheckBoxComponent mCheckBoxComponent;

    /**
     * 弹窗显示的优先级 值越大优先级越高 默认为 1
     */
    private int priority = 1;

    /**
     * 弹窗动画 动画要与 mIsSheetDialog 变量保持逻辑一致
     */
    private DialogAnimation mDialogAnimation = new AlphaDialogAnimation();

    /**
     * Dialog的背景颜色
     */
    private int mDialogBackgroundColor  = -1;


    /**
     * 是否强制在容器内显示
     */
    private boolean mIsForceShowDialog = false;

    /**
     * Applied through dialog.setOverrideDispatchKeyEvent after the dialog is constructed, because
     * it is not a constructor argument.
     */
    private boolean mOverrideDispatchKeyEvent = false;

    /**
     * 监听dialog的事件
     */
    private ComponentDialogListener mComponentDialogListener;

    /**
     * 目标 dialog 组件
     */
    private DialogBaseComponent mTargetDialogComponent;

    /**
     * Context for every component and for the dialog itself; it is captured in the constructor and
     * never replaced.
     */
    private Activity mAttachActivity;

    /**
     * Receives taps from the per-entry buttons built from mButtons; the cancel/OK footer never
     * calls it.
     */
    private YmDialogItemClickListener mYmDialogItemClickListener;


    /**
     * Replaces the -1 "unset" defaults of both button colors with resource colors, so the footer
     * buttons are tinted unless a caller later sets -1.
     */
    public YmDialogBuilder(Activity activity) {
        mAttachActivity = activity;
        // 确认按钮文本颜色设置为蓝色
        mOkColor = ResourceHelper.getInstance().getColor(R.color.main_color_blue);
        // 取消按钮文本颜色
        mCancelColor = ResourceHelper.getInstance().getColor(R.color.comm_alert_text);

    }



    public YmDialogBuilder setTitle(CharSequence mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public YmDialogBuilder setTitleSize(float mTitleSize) {
        this.mTitleSize = mTitleSize;
        return this;
    }

    public YmDialogBuilder setTitleColor(int color) {
        mTitleColor = color;
        return this;
    }

    public YmDialogBuilder setCancelText(CharSequence cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public YmDialogBuilder setOkText(CharSequence okText) {
        mOkText = okText;
        return this;
    }

    public YmDialogBuilder setButtons(List buttons) {
        mButtons = buttons;
        return this;
    }

    public YmDialogBuilder setYmDialogItemClickListener(YmDialogItemClickListener ymDialogItemClickListener) {
        mYmDialogItemClickListener = ymDialogItemClickListener;
        return this;
    }


    public YmDialogBuilder setContent(CharSequence content) {
        this.mContent = content;
        return this;
    }

    public YmDialogBuilder setContentGravity(int gravity) {
        this.mContentGravity = gravity;
        return this;
    }

    /**
     *
     * @param isChecked 是否勾选
     * @param text      文本
     * @param onCheckChangeListener 选择事件
     * @return
     */
    public YmDialogBuilder setCheckBoxEnable(boolean isChecked, CharSequence text, CheckBoxComponent.OnCheckChangeListener onCheckChangeListener) {
        // The checkbox component is built here, using the activity passed to the constructor;
        // create() only tags it and adds it below the content.
        this.mCheckBoxComponent = new CheckBoxComponent(mAttachActivity, isChecked, text, onCheckChangeListener);
        return this;
    }

    public YmDialogBuilder setCancelColor(int color) {
        this.mCancelColor = color;
        return this;
    }

    public YmDialogBuilder setOkColor(int color) {
        this.mOkColor = color;
        return this;
    }


    /**
     * Default footer handler: both cancel and OK ask DialogManager to dismiss the dialog, so
     * without setButtonListener the OK button only closes it.
     */
    private ButtonComponent.OnButtonClickListener mOnButtonClickListener = new ButtonComponent.OnButtonClickListener() {
        @Override
        public void onCancelClick(ComponentDialog dialog, View v) {
            DialogManager.getInstance().disMiss(dialog);
        }

        @Override
        public void onConfirmClick(ComponentDialog dialog, View v) {
            DialogManager.getInstance().disMiss(dialog);
        }
    };

    /**
     * Replaces the handler of the cancel/OK footer only; the per-entry buttons made from
     * setButtons use their own inline handlers.
     */
    public YmDialogBuilder setButtonListener(ButtonComponent.OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
        return this;
    }

    /**
     * 直接设置 弹窗组件 此时无需设置content、cancelText、okText
     *
     * @param dialogComponent
     * @return
     */
    public YmDialogBuilder setDialogComponent(DialogBaseComponent dialogComponent) {
        // Once this is set, create() skips building the title, content, checkbox and footer and
        // wraps this component as is.
        this.mTargetDialogComponent = dialogComponent;
        return this;
    }

    public YmDialogBuilder setOutSideTouchDismiss(boolean is) {
        this.mIsOutSideTouchDismiss = is;
        return this;
    }

    public YmDialogBuilder setRoundRadius(int radius) {
        this.mRadius = radius;
        return this;
    }

    /**
     * 设置屏幕重力
     *
     * @param gravity
     * @return
     */
    public YmDialogBuilder setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    /**
     * 设置 物理 back键的触发
     *
     * @param is
     * @return
     */
    public YmDialogBuilder setCanBackKeyDismiss(boolean is) {
        this.mCanBackKeyDismiss = is;
        return this;
    }

    /**
     * 设置弹窗显示的优先级 规则：值越大 优先级越高
     *
     * @param priority
     * @return
     */
    public YmDialogBuilder setPriority(int priority) {
        // Only an upper bound is enforced: 1000 throws, while zero and negative values are stored
        // unchanged.
        if (priority > 999) {
            throw new RuntimeException("the dialog priority is not allow to more than 999!!");
        }
        this.priority = priority;
        return this;
    }

    /**
     * 设置是否底部弹窗样式
     *
     * @param isSheetDialog
     * @return
     */
    public YmDialogBuilder setIsSheetDialog(boolean isSheetDialog) {
        this.mIsSheetDialog = isSheetDialog;
        return this;
    }

    /**
     * 设置左右的边距
     *
     * @param margin
     * @return
     */
    public YmDialogBuilder setEdgeMargin(int margin) {
        this.mEdgeMargin = margin;
        return this;
    }


    /**
     * 设置Dialog的背景颜色
     *
     * @param color
     * @return
     */
    public YmDialogBuilder setDialogBackgroundColor(int color) {
        this.mDialogBackgroundColor = color;
        return this;
    }

    /**
     * 设置强制在容器内弹出
     *
     * @param isForceShowDialog
     * @return
     */
    public YmDialogBuilder setDialogForceShow(boolean isForceShowDialog) {
        this.mIsForceShowDialog = isForceShowDialog;
        return this;
    }

    /**
     * 设置dialog 监听
     *
     * @param dialogListener
     * @return
     */
    public YmDialogBuilder setComponentDialogListener(ComponentDialogListener dialogListener) {
        this.mComponentDialogListener = dialogListener;
        return this;
    }

    public YmDialogBuilder setOverrideDispatchKeyEvent(boolean is) {
        this.mOverrideDispatchKeyEvent = is;
        return this;
    }

    public ComponentDialog create() {

        // This overwrites the stored animation, so a later setIsSheetDialog(false) on the same
        // builder does not restore the alpha animation.
        if (mIsSheetDialog) {
            mDialogAnimation = new BottomPushAnimation();
        }

        // Assigning the built tree to mTargetDialogComponent (in both branches below) means a
        // second create() call wraps the same component instead of rebuilding it.
        if (mTargetDialogComponent == null) {
            DialogGroupComponent ll = new DialogLinearComponent(mAttachActivity, LinearLayout.VERTICAL);
            // 1.主标题
            if (!TextUtils.isEmpty(mTitle)) {
                TextTitleComponent titleTextComponent = new TextTitleComponent(mAttachActivity, mTitle);
                // A size of 0 or less, including the default 0, keeps the component's own text
                // size; a positive value is applied in sp.
                if(mTitleSize > 0){
                    titleTextComponent.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
                }
                // Zero doubles as "not set", so a color value of 0 can never be applied to the
                // title.
                if(mTitleColor != 0){
                    titleTextComponent.setTitleTextColor(mTitleColor);
                }
                ll.addChildComponent(titleTextComponent);
            }

            // 2.中间的内容
            if (!TextUtils.isEmpty(mContent)) {
                TextComponent contentComponent = new TextComponent(mAttachActivity, mContent);
                // 内容宽度为屏幕宽度的 4/5
                contentComponent.setWidth((DisplayUtils.getScreenWidth(mAttachActivity) / 5) * 4);
                contentComponent.setTextGravity(mContentGravity);
                ll.addChildComponent(contentComponent);
            }


            // 勾选框
            if (mCheckBoxComponent != null) {
                // The fixed tag lets the checkbox be found again in the built component tree.
                mCheckBoxComponent.setTag("ymDialogCheckbox");
                ll.addChildComponent(mCheckBoxComponent);
            }

            // 3.底部 多个按钮
            if (mButtons != null && mButtons.size() > 0) {
                // Every element is cast to CharSequence when its button is built, so a list
                // holding any other type fails here with a ClassCastException.
                for (int i= 0; i < mButtons.size(); i++) {
                    // A final copy of i is captured by the anonymous listener, which reports the
                    // position of the button that was tapped.
                    final int index = i;
                    ll.addChildComponent(
                            new ButtonComponent(mAttachActivity, 2,
                                new ButtonComponent.OnButtonClickListener() {

                                    @Override
                                    public void onCancelClick(ComponentDialog dialog, View v) {
                                        // Cancel on a list button closes the dialog directly,
                                        // without going through DialogManager.
                                        dialog.disMiss();
                                    }

                                    @Override
                                    public void onConfirmClick(ComponentDialog dialog, View v) {
                                        // With no item listener set, a confirm tap on a list
                                        // button does nothing and leaves the dialog open.
                                        if (mYmDialogItemClickListener != null) {
                                            mYmDialogItemClickListener.onClick(index, dialog, v);
                                        }
                                    }
                                },
                                    (CharSequence) mButtons.get(i)
                            )
                    );

                }
                // The list path returns early, so the cancel/OK footer is never added when
                // setButtons received a non-empty list.
                mTargetDialogComponent = ll;
                ComponentDialog dialog = new ComponentDialog(mAttachActivity,
                        mTargetDialogComponent,
                        mIsShowMaskView,
                        mIsOutSideTouchDismiss,
                        mIsRoundBorder,
                        mGravity,
                        priority,
                        mCanBackKeyDismiss,
                        mDialogAnimation,
                        mIsSheetDialog,
                        mRadius,
                        mEdgeMargin,
                        mIsForceShowDialog,
                        mDialogBackgroundColor,
                        mComponentDialogListener);
                dialog.setOverrideDispatchKeyEvent(mOverrideDispatchKeyEvent);
                return dialog;
            }

            // 底部是一个或两个按钮
            ButtonComponent buttonComponent = null;
            // Four cases: no cancel text with OK text gives a single OK button; both texts give
            // two buttons; cancel text alone uses the cancel-only layout; both empty leaves the
            // dialog without a footer.
            if (TextUtils.isEmpty(mCancelText)) {
                if (!TextUtils.isEmpty(mOkText)) {
                    // 一个按钮
                    buttonComponent = new ButtonComponent(mAttachActivity,
                            2,
                            mOnButtonClickListener,
                            mOkText);
                }
            } else {
                if (!TextUtils.isEmpty(mOkText)) {
                    // 两个按钮
                    buttonComponent = new ButtonComponent(mAttachActivity,
                            3,
                            mOnButtonClickListener, mCancelText, mOkText);

                } else {
                    // 确定按钮为空的场景下 单个按钮选取取消的排版样式
                    buttonComponent = new ButtonComponent(mAttachActivity,
                            1,
                            mOnButtonClickListener, mCancelText, null);
                }
            }
            if (buttonComponent != null) {
                // The fixed tag marks the footer so it can be found again in the built tree.
                buttonComponent.setTag("ymDialogBtn");
                // -1 means "leave the component's color"; the constructor already set real colors,
                // so the check only skips after an explicit setCancelColor(-1) or setOkColor(-1).
                if(mCancelColor != -1){
                    buttonComponent.setCancelBtnColor(mCancelColor);
                }
                if(mOkColor != -1){
                    buttonComponent.setOkBtnColor(mOkColor);
                }
                ll.addChildComponent(buttonComponent);
            }
            mTargetDialogComponent = ll;
        }

        // Reached both with a caller-supplied component and with the built title, content and
        // footer tree, so both get the same options.
        ComponentDialog dialog =  new ComponentDialog(mAttachActivity,
                mTargetDialogComponent,
                mIsShowMaskView,
                mIsOutSideTouchDismiss,
                mIsRoundBorder,
                mGravity,
                priority,
                mCanBackKeyDismiss,
                mDialogAnimation,
                mIsSheetDialog,
                mRadius,
                mEdgeMargin,
                mIsForceShowDialog,
                mDialogBackgroundColor,
                mComponentDialogListener);
        dialog.setOverrideDispatchKeyEvent(mOverrideDispatchKeyEvent);
        return dialog;
    }

    /**
     * Static shortcut that returns a fresh builder, so calls can be chained in one expression.
     */
    public static YmDialogBuilder builder(Activity activity) {
        return new YmDialogBuilder(activity);
    }

    /**
     * Receives the zero-based index into mButtons together with the dialog and the tapped view.
     */
    public interface YmDialogItemClickListener {
         void onClick(int pos, ComponentDialog dialog, View v);
    }
}
