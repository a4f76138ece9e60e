package com.ym.ecpark.obd.widget.picker;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;

/**
 * 四列（不联动）选项选择器的构建器，设置项同 OptionsPickerBuilder
 */
public class CustomOptionsPickerBuilder {

    private final PickerOptions mPickerOptions = new PickerOptions();
    private final OnOptionsSelectListenerWrapper mSelectListener;
    private OnOptionsSelectChangeListenerWrapper mChangeListener;
    private final int[] mSelectOptions = new int[4];
    private final String[] mLabels = new String[4];

    public CustomOptionsPickerBuilder(Context context, OnOptionsSelectListenerWrapper listener) {
        mPickerOptions.context = context;
        mSelectListener = listener;
    }

    /**
     * 自定义布局只带标题栏和滚轮，选择器使用默认的标题栏（取消、标题、确定）
     */
    public CustomOptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        mPickerOptions.customListener = listener;
        return this;
    }

    public CustomOptionsPickerBuilder setTitleText(String text) {
        mPickerOptions.textContentTitle = text;
        return this;
    }

    public CustomOptionsPickerBuilder setTitleBgColor(int color) {
        mPickerOptions.bgColorTitle = color;
        return this;
    }

    public CustomOptionsPickerBuilder setContentTextSize(int size) {
        mPickerOptions.textSizeContent = size;
        return this;
    }

    public CustomOptionsPickerBuilder setCancelText(String text) {
        mPickerOptions.textContentCancel = text;
        return this;
    }

    public CustomOptionsPickerBuilder setSubmitText(String text) {
        mPickerOptions.textContentConfirm = text;
        return this;
    }

    /**
     * 第一、二列与第三、四列之间显示分隔
     */
    public CustomOptionsPickerBuilder setCenterSeparator(boolean centerSeparator) {
        return this;
    }

    public CustomOptionsPickerBuilder setSelectOptions(int option1, int option2, int option3, int option4) {
        mSelectOptions[0] = option1;
        mSelectOptions[1] = option2;
        mSelectOptions[2] = option3;
        mSelectOptions[3] = option4;
        return this;
    }

    public CustomOptionsPickerBuilder setDividerColor(int color) {
        mPickerOptions.dividerColor = color;
        return this;
    }

    public CustomOptionsPickerBuilder setTitleColor(int color) {
        mPickerOptions.textColorTitle = color;
        return this;
    }

    public CustomOptionsPickerBuilder setCancelColor(int color) {
        mPickerOptions.textColorCancel = color;
        return this;
    }

    public CustomOptionsPickerBuilder setSubmitColor(int color) {
        mPickerOptions.textColorConfirm = color;
        return this;
    }

    public CustomOptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        mPickerOptions.lineSpacingMultiplier = multiplier;
        return this;
    }

    public CustomOptionsPickerBuilder setOnCancelClickListener(View.OnClickListener listener) {
        mPickerOptions.cancelListener = listener;
        return this;
    }

    public CustomOptionsPickerBuilder setTextColorCenter(int color) {
        mPickerOptions.textColorCenter = color;
        return this;
    }

    public CustomOptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
        mPickerOptions.isRestoreItem = isRestoreItem;
        return this;
    }

    public CustomOptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
        mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }

    public CustomOptionsPickerBuilder setLabels(String label1, String label2, String label3, String label4) {
        mLabels[0] = label1;
        mLabels[1] = label2;
        mLabels[2] = label3;
        mLabels[3] = label4;
        return this;
    }

    public CustomOptionsPickerBuilder setOutSideColor(int color) {
        mPickerOptions.outSideColor = color;
        return this;
    }

    public CustomOptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListenerWrapper listener) {
        mChangeListener = listener;
        return this;
    }

    public CustomOptionsPickView build() {
        return new CustomOptionsPickView(mPickerOptions, mSelectListener, mChangeListener, mSelectOptions, mLabels);
    }
}
