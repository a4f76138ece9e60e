package com.ym.ecpark.obd.widget.picker;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

/**
 * 四列不联动的选项选择器：任一列滚动时通知 change 监听者（可由其替换某列的数据），确定时返回四列的位置
 */
public class CustomOptionsPickView extends BasePickerView {

    private final NumberPicker[] mColumns = new NumberPicker[4];
    private final List[] mItems = new List[4];
    private final int[] mSelectOptions;
    private final String[] mLabels;
    private final OnOptionsSelectListenerWrapper mSelectListener;
    private final OnOptionsSelectChangeListenerWrapper mChangeListener;

    CustomOptionsPickView(PickerOptions options, OnOptionsSelectListenerWrapper selectListener,
                          OnOptionsSelectChangeListenerWrapper changeListener, int[] selectOptions, String[] labels) {
        super(options);
        mSelectListener = selectListener;
        mChangeListener = changeListener;
        mSelectOptions = selectOptions.clone();
        mLabels = labels.clone();
    }

    public void setNPicker(List items1, List items2, List items3, List items4) {
        wheels.removeAllViews();
        List[] all = {items1, items2, items3, items4};
        for (int i = 0; i < 4; i++) {
            mColumns[i] = addWheel();
            mColumns[i].setOnValueChangedListener((picker, oldVal, newVal) -> onColumnChanged());
            mItems[i] = all[i];
            setEntries(mColumns[i], texts(all[i], mLabels[i]), mSelectOptions[i]);
        }
    }

    /**
     * 替换第 column 列（1 ~ 4）的数据
     */
    public void setNPicker(int column, List items) {
        int index = column - 1;
        if (index < 0 || index >= 4 || mColumns[index] == null) {
            return;
        }
        mItems[index] = items;
        setEntries(mColumns[index], texts(items, mLabels[index]), mColumns[index].getValue());
    }

    /**
     * 选中第三、四列的位置
     */
    public void setSelectOptions(int option3, int option4) {
        if (mColumns[2] != null) {
            setEntries(mColumns[2], texts(mItems[2], mLabels[2]), option3);
        }
        if (mColumns[3] != null) {
            setEntries(mColumns[3], texts(mItems[3], mLabels[3]), option4);
        }
    }

    private void onColumnChanged() {
        if (mChangeListener != null) {
            mChangeListener.onOptionsSelectChanged(value(0), value(1), value(2), value(3));
        }
    }

    private int value(int column) {
        return mColumns[column] == null ? 0 : mColumns[column].getValue();
    }

    private static String[] texts(List items, String label) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[size];
        for (int i = 0; i < size; i++) {
            texts[i] = String.valueOf(items.get(i)) + (label == null ? "" : label);
        }
        return texts;
    }

    @Override
    public void returnData() {
        if (mSelectListener != null) {
            mSelectListener.onOptionsSelect(value(0), value(1), value(2), value(3), clickView);
        }
    }
}
