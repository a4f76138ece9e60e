package com.ym.ecpark.commons;

import android.text.Editable;
import android.widget.EditText;

/**
 * 小数输入：小数点后最多 decimalDigits 位，多出的位数删掉；以小数点开头时前面补 0。
 */
public class DecimalInputTextWatcher extends TextWatcherAdapter {

    private final EditText mEditText;
    private final int mDecimalDigits;

    public DecimalInputTextWatcher(EditText editText, int decimalDigits) {
        mEditText = editText;
        mDecimalDigits = decimalDigits;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > mDecimalDigits) {
            s.delete(dot + mDecimalDigits + 1, text.length());
        }
    }

    public EditText getEditText() {
        return mEditText;
    }
}
