/*
 * Builds the bottom button bar of a component dialog: a one-pixel top rule above a horizontal row
 * that holds a cancel button, a one-pixel vertical divider and a confirm button, with the two
 * buttons sharing the width equally. initView creates every view and stores the buttons and the
 * divider in fields. The constructor then reads those fields to apply the mode, hiding one button
 * and the divider or replacing the default texts. Clicks on either button return through onClick
 * and are passed, with the attached dialog, to one OnButtonClickListener, which may be null.
 */
package com.garnotro.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnotro.R;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;

public class ButtonComponent extends DialogBaseComponent implements View.OnClickListener {
    RelativeLayout mContainer;
    private TextView mCancelBtn;
    private TextView mOkBtn;
    /**
     * 顶部横线
     */
    private int topLineID = 0x00000001;
    /**
     * 中间竖线
     */
    private int btnLineID = 0x00000002;
    /**
     * 取消按钮
     */
    private int cancelID = 0x00000003;
    /**
     * 确认按钮
     */
    private int okID = 0x00000004;
    /**
     * Receives both kinds of click; when it is null, clicks are ignored.
     */
    private OnButtonClickListener mOnButtonClickListener;

    /**
     * Kept in a field so the constructor can hide it when only one button remains.
     */
    private View btnDivideLine;

    /**
     * @param mode                   模式
     * @param onButtonClickListener  点击监听
     * @param cancelAndConfirmBtnStr 文字
     */
    public ButtonComponent(Context context, int mode, OnButtonClickListener onButtonClickListener, CharSequence... cancelAndConfirmBtnStr) {
        super(context);
        // The button and divider fields used below are assigned only in initView, so they must
        // already exist when this body runs.
        this.mOnButtonClickListener = onButtonClickListener;
        // Mode 3 keeps both buttons, 2 keeps only confirm and 1 keeps only cancel; any other value
        // keeps both with their default resource texts and reads no strings. A null or empty
        // string also leaves the default text, because TextUtils.isEmpty treats both as empty.
        switch (mode) {
            // 取消和确认
            case 3:
                // Mode 3 reads two strings, so the caller must pass at least two, cancel text
                // first and confirm text second; for example ("No", "Yes") labels the left button
                // No and the right button Yes.
                if (!TextUtils.isEmpty(cancelAndConfirmBtnStr[0])) {
                    mCancelBtn.setText(cancelAndConfirmBtnStr[0]);
                }
                if (!TextUtils.isEmpty(cancelAndConfirmBtnStr[1])) {
                    mOkBtn.setText(cancelAndConfirmBtnStr[1]);
                }
                break;
            // 只有确认
            case 2:
                // With a single button the divider is hidden as well; GONE also removes the hidden
                // button from layout, so the remaining one, with weight 1, fills the whole row.
                btnDivideLine.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cancelAndConfirmBtnStr[0])) {
                    mOkBtn.setText(cancelAndConfirmBtnStr[0]);
                }
                break;
            // 只有取消
            case 1:
                // Mirror of mode 2: the only string, if given, goes to the cancel button.
                btnDivideLine.setVisibility(View.GONE);
                mOkBtn.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cancelAndConfirmBtnStr[0])) {
                    mCancelBtn.setText(cancelAndConfirmBtnStr[0]);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public View initView(Context context) {
        // A RelativeLayout root lets the top rule and the button row share one parent.
        mContainer = new RelativeLayout(context);
        mContainer.setPadding(0, 0, 0, 0);
        View topLine = new View(context);
        topLine.setId(topLineID);
        topLine.setBackgroundColor(context.getResources().getColor(R.color.dialog_line_color));
        // A height of 1 is in pixels, which gives a hairline rule across the full width.
        RelativeLayout.LayoutParams topLineLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        topLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mContainer.addView(topLine, topLineLayoutParams);

        LinearLayout mButtonContainer = new LinearLayout(context);
        mButtonContainer.setOrientation(LinearLayout.HORIZONTAL);

        // 取消
        mCancelBtn = new TextView(context);
        mCancelBtn.setId(cancelID);
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCancelBtn.setTextColor(context.getResources().getColor(R.color.dialog_text_black_color));
        mCancelBtn.setGravity(Gravity.CENTER);
        mCancelBtn.setText(context.getResources().getString(R.string.dialog_cancel_btn));
        mCancelBtn.setOnClickListener(this);
        // The padding comes from a dimension resource, and the int cast drops any fractional
        // pixels.
        int padding = (int) context.getResources().getDimension(R.dimen.dialog_button_cancel_padding);
        mCancelBtn.setPadding(padding, padding, padding, padding);
        // StateListDrawable uses the first added state set that the view's state matches, so the
        // empty set must stay last as the fallback; a button that is both focused and pressed
        // matches the focused entry first and shows the plain background.
        StateListDrawable cancelSelector = new StateListDrawable();
        cancelSelector.addState(
                new int[]{android.R.attr.state_focused},
                context.getResources().getDrawable(R.drawable.btn_transparent));
        cancelSelector.addState(
                new int[]{android.R.attr.state_pressed},
                context.getResources().getDrawable(R.drawable.btn_transparent_pressed));
        cancelSelector.addState(
                new int[]{},
                context.getResources().getDrawable(R.drawable.btn_transparent));
        mCancelBtn.setBackgroundDrawable(cancelSelector);

        // Both buttons have width MATCH_PARENT with weight 1 inside the horizontal row, so when
        // both are visible they split the width left after the divider evenly.
        LinearLayout.LayoutParams cancelBtnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        cancelBtnLayoutParams.weight = 1;
        mButtonContainer.addView(mCancelBtn, cancelBtnLayoutParams);

        // 分割线
        btnDivideLine = new View(context);
        btnDivideLine.setId(btnLineID);
        btnDivideLine.setBackgroundColor(context.getResources().getColor(R.color.dialog_line_color));
        // The divider is 1 pixel wide.
        LinearLayout.LayoutParams btnLineLayoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT);
        mButtonContainer.addView(btnDivideLine, btnLineLayoutParams);

        // 确认
        mOkBtn = new TextView(context);
        mOkBtn.setId(okID);
        mOkBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // colors pairs with states index by index: the disabled state gives grey, and the empty
        // set catches every other state and gives black. The order matters because the first
        // matching set wins.
        int colors[] = {context.getResources().getColor(R.color.dialog_text_grey_color),
                context.getResources().getColor(R.color.dialog_text_black_color)};
        int states[][] = {{-android.R.attr.state_enabled}, {}};
        ColorStateList colorList = new ColorStateList(states, colors);
        mOkBtn.setTextColor(colorList);
        mOkBtn.setGravity(Gravity.CENTER);
        mOkBtn.setText(context.getResources().getString(R.string.dialog_ok_btn));
        mOkBtn.setOnClickListener(this);
        int padding1 = (int) context.getResources().getDimension(R.dimen.dialog_button_cancel_padding);
        mOkBtn.setPadding(padding1, padding1, padding1, padding1);
        StateListDrawable confirmSelector = new StateListDrawable();
        // Disabled is checked first, so a disabled confirm button never shows the pressed
        // background.
        confirmSelector.addState(
                new int[]{-android.R.attr.state_enabled},
                context.getResources().getDrawable(R.drawable.btn_transparent));
        confirmSelector.addState(
                new int[]{android.R.attr.state_focused},
                context.getResources().getDrawable(R.drawable.btn_transparent));
        confirmSelector.addState(
                new int[]{android.R.attr.state_pressed},
                context.getResources().getDrawable(R.drawable.btn_transparent_pressed));
        confirmSelector.addState(
                new int[]{},
                context.getResources().getDrawable(R.drawable.btn_transparent));
        mOkBtn.setBackgroundDrawable(confirmSelector);

        LinearLayout.LayoutParams okBtnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        okBtnLayoutParams.weight = 1;
        mButtonContainer.addView(mOkBtn, okBtnLayoutParams);

        // The row fills the whole container, and because no position rule is set it starts at the
        // container's top-left, in the same area as the rule, and is drawn after it.
        RelativeLayout.LayoutParams buttonbarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mButtonContainer, buttonbarLayoutParams);
        return mContainer;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The bar height comes from dialog_button_height. A new params object is returned on each
        // call, so changes to the result are not kept.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.dialog_button_height));
    }

    /**
     * Disabling turns the confirm text grey and selects the disabled background, as long as
     * setOkBtnColor has not replaced the color list.
     */
    public void setOkBtnEnable(boolean enable) {
        mOkBtn.setEnabled(enable);
    }

    public void setCancelBtnColor(int color) {
        mCancelBtn.setTextColor(color);
    }

    /**
     * A single color replaces the ColorStateList set in initView, so after this call the confirm
     * text no longer turns grey when disabled.
     */
    public void setOkBtnColor(int color) {
        mOkBtn.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the two stored buttons; any other view is ignored.
        if (v == mOkBtn) {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirmClick(getAttachComponentDialog(), v);
            }
        } else if (v == mCancelBtn) {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onCancelClick(getAttachComponentDialog(), v);
            }
        }
    }

    public interface OnButtonClickListener {
        /**
         * 点击确定
         *
         * @param componentDialog
         * @param v
         */
        void onConfirmClick(ComponentDialog componentDialog, View v);

        /**
         * 点击取消
         *
         * @param componentDialog
         * @param v
         */
        void onCancelClick(ComponentDialog componentDialog, View v);
    }
}
