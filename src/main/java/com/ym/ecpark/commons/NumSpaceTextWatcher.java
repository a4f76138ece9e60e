package com.ym.ecpark.commons;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入时每 groupSize 个字符插入一个空格（如 "1234 5678"），光标保持在原来的字符之后。
 * 格式化完成后再通知 addTextChangedListener 加入的监听。
 */
public class NumSpaceTextWatcher implements TextWatcher {

    private final EditText mEditText;
    private final int mGroupSize;
    private final List<TextWatcher> mListeners = new ArrayList<>();
    private boolean mFormatting;

    public NumSpaceTextWatcher(EditText editText, int groupSize) {
        mEditText = editText;
        mGroupSize = groupSize;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher != null) {
            mListeners.add(watcher);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mFormatting) {
            return;
        }
        for (TextWatcher w : mListeners) {
            w.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mFormatting) {
            return;
        }
        for (TextWatcher w : mListeners) {
            w.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String raw = s.toString();
        int cursor = mEditText.getSelectionEnd();
        int charsBeforeCursor = 0;
        for (int i = 0; i < Math.min(cursor, raw.length()); i++) {
            if (raw.charAt(i) != ' ') {
                charsBeforeCursor++;
            }
        }
        String digits = raw.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % mGroupSize == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
            if (i + 1 == charsBeforeCursor) {
                newCursor = sb.length();
            }
        }
        String formatted = sb.toString();
        if (!formatted.equals(raw)) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
            mEditText.setSelection(Math.min(newCursor, s.length()));
        }
        for (TextWatcher w : mListeners) {
            w.afterTextChanged(s);
        }
    }
}
