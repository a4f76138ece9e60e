/*
 * Builds the wheel pickers used for choosing options and dates on top of the pickerview library's
 * builders. The single-option picker uses a custom layout whose own submit and cancel buttons act
 * on the picker stored in mOptionsPickerView. The date picker is built once per OptionPickerUtil
 * instance and then reused. Later calls only move its selected date and show it again, styled as a
 * dialog that slides in at the bottom of the screen. Closing it goes through mDialog, which each
 * show refreshes.
 */
package com.ym.ecpark.commons.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cam.ami_app.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OptionPickerUtil {

    /**
     * Created on the first showTimePickerView call. The hideTime, title, listener and context
     * passed to later calls are ignored, because the builder does not run again.
     */
    private TimePickerView timePickerView;
    /**
     * The time picker's dialog as of the last show; dismissDialog closes it.
     */
    private Dialog mDialog;
    //指代当前弹框的引用
    OptionsPickerView mOptionsPickerView;

    /**
     * 单选二级菜单
     *
     * @param context
     * @param title
     * @param data
     * @param listener
     * @return
     */
    public OptionsPickerView getSingleOptionsPickerView(Context context, final String title, final List data,
                                                        OnOptionsSelectListener listener) {
        // The button handlers below read this field rather than a local. A later call therefore
        // changes which picker they act on.
        mOptionsPickerView = new OptionsPickerBuilder(context, listener)
                .setLayoutRes(com.ym.ecpark.obd.R.layout.view_picker_single_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = v.findViewById(com.ym.ecpark.obd.R.id.btnSubmit);
                        TextView tvMsg = v.findViewById(com.ym.ecpark.obd.R.id.tvTitle);
                        Button btnCancel = v.findViewById(com.ym.ecpark.obd.R.id.btnCancel);
                        //点击完成
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData reports the current wheel selection to the listener
                                // given to the builder, and the picker then closes.
                                mOptionsPickerView.returnData();
                                mOptionsPickerView.dismiss();
                            }
                        });
                        //点击取消
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the picker without reporting a selection.
                                mOptionsPickerView.dismiss();
                            }
                        });
                        tvMsg.setText(title);
                    }
                }).setDividerColor(ContextCompat.getColor(context, com.ym.ecpark.obd.R.color.color_e5e5e5))
                .setTextColorCenter(ContextCompat.getColor(context, R.color.color_222222))
                .setContentTextSize(16)
                .setLineSpacingMultiplier(3)
                .build();
        // Fills a single wheel level with data as given.
        mOptionsPickerView.setPicker(data);
        return mOptionsPickerView;
    }

    /**
     * 多选二级菜单
     *
     * @param context
     * @param submit
     * @param cancel
     * @param cancelColor
     * @param submitColor
     * @param listener
     * @return
     */
    public OptionsPickerView getMultiOptionsPickerView(Context context, String submit, String cancel, int cancelColor,
                                                       int submitColor, OnOptionsSelectListener listener) {
        // Sets up the title bar, colours and text sizes but no wheel data. The caller supplies the
        // items through setPicker on the returned view.
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(context, listener)
                .setCancelText(cancel)
                .setSubmitText(submit)
                .setSubmitColor(submitColor)
                .setLineSpacingMultiplier(2.2f)//设置两横线之间的间隔倍数
                .setSubCalSize(13)
                .setTextColorCenter(submitColor)
                .setContentTextSize(19)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(0xFFFFFFFF)
                .setCancelColor(cancelColor)
                .build();
        return optionsPickerView;
    }

    public void showTimePickerView(boolean hideTime, Context context, View parentView, Date selectDate, final String
            title, OnTimeSelectListener onTimeSelectListener) {
        // Reuse keeps the first configuration. Only the selected date below changes between calls.
        if (timePickerView == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so month 1 here is February and month 11 is
            // December. The time-of-day fields keep the current clock values from getInstance.
            startDate.set(1970, 1, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(2100, 11, 30);
            // The flags stand for year, month, day, hour, minute and second. hideTime hides hour
            // and minute, and seconds are never shown.
            timePickerView = new TimePickerBuilder(context, onTimeSelectListener)
                    //年月日时分秒
                    .setType(new boolean[]{true, true, true, !hideTime, !hideTime, false})
                    .isDialog(true)
                    //设置可选日期范围
                    .setRangDate(startDate, endDate)
                    .addOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel button closes the dialog through mDialog.
                            dismissDialog();
                        }
                    })
                    .setTitleText(title)
                    .setTitleColor(ContextCompat.getColor(context, com.ym.ecpark.obd.R.color.main_home_text_dark))
                    .setBgColor(0xFFFFFFFF)
                    .setTitleBgColor(0xFFFFFFFF)
                    .setTitleColor(ContextCompat.getColor(context, R.color.color_222222))
                    .setCancelColor(ContextCompat.getColor(context, R.color.color_222222))
                    .setSubmitColor(ContextCompat.getColor(context, R.color.color_222222))
                    .setSubmitText(context.getString(com.ym.ecpark.obd.R.string.comm_alert_btn))
                    .setCancelText(context.getString(com.ym.ecpark.obd.R.string.comm_alert_cancel_btn))
                    .setLineSpacingMultiplier(2.0f)
                    .build();
        }
        // Without a selectDate, the wheels keep the position they had before.
        if (selectDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectDate);
            timePickerView.setDate(calendar);
        }
        // Read again on every show so that dismissDialog acts on the current dialog. If it is
        // null, the layout and window styling are skipped.
        mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            // Full width with no side margins, anchored to the bottom.
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // Uses the library's slide animation and dims what lies behind the dialog to half.
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.5f);
            }
        }
        timePickerView.show(parentView);
    }

    /**
     * 隐藏TimePicker对话框
     */
    public void dismissDialog() {
        // Does nothing when the picker was never shown or is already hidden. Any exception from
        // dismiss is printed and dropped.
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
