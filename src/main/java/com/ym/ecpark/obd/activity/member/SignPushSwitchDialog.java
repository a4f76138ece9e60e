/*
 * Builds a dialog component with a message and a confirm button. The message depends on whether
 * the user has ever turned the switch on. initView inflates the layout and looks up the three
 * views. The constructor fills them right after super(context), so it depends on initView having
 * run by then. Otherwise mContent, mOilPlus and mBtnContainer would still be null. Pressing the
 * button dismisses the dialog and then runs the caller's OnConfirmClick.
 */
package com.ym.ecpark.obd.activity.member;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundLinearLayout;

public class SignPushSwitchDialog extends DialogBaseComponent {
    private TextView mContent;
    private TextView mOilPlus;
    private RoundLinearLayout mBtnContainer;
    //自己是否开过开关
    private boolean hasEverOpenedSwitch;
    private OnConfirmClick mOnConfirmClick;

    public SignPushSwitchDialog(Context context, boolean hasEverOpenedSwitch, OnConfirmClick mOnConfirmClick) {
        super(context);
        this.hasEverOpenedSwitch = hasEverOpenedSwitch;
        this.mOnConfirmClick = mOnConfirmClick;

        if (hasEverOpenedSwitch) {
            //开过开关的用户弹窗
            mContent.setText(getContext().getResources().getString(R.string.task_center_sign_switch_open_dialog_content));
            mOilPlus.setVisibility(View.GONE);
        } else {
            //从未开过开关的用户弹窗
            SpannableStringBuilder builder = new SpannableStringBuilder(getContext().getResources().getString(R.string.task_center_sign_switch_open_dialog_first_content));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0B58EE"));
            // Colors characters 14 through 17 of the first-time message. The string must be at
            // least 18 characters long, or setSpan throws IndexOutOfBoundsException.
            builder.setSpan(colorSpan, 14, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mContent.setText(builder);
            mOilPlus.setVisibility(View.VISIBLE);
        }

        // The dialog is dismissed before the callback runs. The callback may be null, in which
        // case the button only closes the dialog.
        mBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachComponentDialog().disMiss();
                if (mOnConfirmClick != null) {
                    mOnConfirmClick.onClick();
                }
            }
        });
    }

    @Override
    public View initView(Context context) {
        View localView = LayoutInflater.from(context).inflate(R.layout.layout_act_sign_open_switch_tip_dialog, null);
        mContent = localView.findViewById(R.id.content);
        mOilPlus = localView.findViewById(R.id.oilPlus);
        mBtnContainer = localView.findViewById(R.id.btnContainer);
        return localView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width, and as tall as the inflated content.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called once after the confirm button dismisses the dialog.
     */
    public interface OnConfirmClick {
        void onClick();
    }
}
