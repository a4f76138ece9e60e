// Stand-in for Android-PickerView 4.x (not served): up to three linked option wheels; returnData gives the listener the chosen indexes.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        int count = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        wheels.removeAllViews();
        for (int i = 0; i < 3; i++) {
            columns[i] = i < count ? addWheel() : null;
            if (columns[i] != null) {
                final int column = i;
                columns[i].setOnValueChangedListener((picker, oldVal, newVal) -> onColumnChanged(column));
            }
        }
        fill(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    private void fill(int option1, int option2, int option3) {
        if (columns[0] == null) {
            return;
        }
        setEntries(columns[0], texts(options1Items, mPickerOptions.label1), option1);
        fillLinked(option2, option3);
    }

    private void fillLinked(int option2, int option3) {
        int i1 = columns[0].getValue();
        if (columns[1] != null) {
            setEntries(columns[1], texts(at(options2Items, i1), mPickerOptions.label2), option2);
        }
        if (columns[2] != null) {
            List<List<T>> third = at(options3Items, i1);
            setEntries(columns[2], texts(at(third, columns[1].getValue()), mPickerOptions.label3), option3);
        }
    }

    private void onColumnChanged(int column) {
        if (column == 0) {
            fillLinked(0, 0);
        } else if (column == 1 && columns[2] != null) {
            setEntries(columns[2], texts(at(at(options3Items, columns[0].getValue()), columns[1].getValue()), mPickerOptions.label3), 0);
        }
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(value(0), value(1), value(2));
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static String[] texts(List<?> items, String label) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[size];
        for (int i = 0; i < size; i++) {
            texts[i] = text(items.get(i)) + (label == null ? "" : label);
        }
        return texts;
    }

    private int value(int column) {
        return columns[column] == null ? 0 : columns[column].getValue();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        fill(option1, option2, option3);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), clickView);
        }
    }
}
