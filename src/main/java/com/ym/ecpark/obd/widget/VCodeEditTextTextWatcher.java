/*
 * Joins a row of single-character EditText boxes into one verification-code field. addEditText
 * registers this object as the text, key and focus listener of each box, and the order of those
 * calls fixes the box order that currentIndex points into. Each edit passes through
 * beforeTextChanged, onTextChanged and afterTextChanged, which trim a box back to one character,
 * move focus forward, recolour the underline and report completeness to an OnCompleteListener. The
 * delete key clears the current box or steps back to the one before it, and focus changes resync
 * currentIndex, so the index always follows the focused box.
 */
package com.ym.ecpark.obd.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VCodeEditTextTextWatcher implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
    private int currentIndex = 0;
    /**
     * Text the box held just before the latest edit, kept so onTextChanged can strip it out.
     */
    private String mCurrentStr;
    private EditText mCurrentEt;
    private List mEditTextList = new ArrayList();
    private OnCompleteListener mOnCompleteListener = null;
    /**
     * Cleared when onTextChanged rewrites the box itself. The setText call fires a nested round of
     * callbacks that does the advance, so the outer afterTextChanged must skip.
     */
    private boolean isShouldChangeIndex = true;
    /**
     * Set when the edited box is the last one, telling the listener to hide the keyboard.
     */
    private boolean isChangeCode = false;

    /**
     * Joins the boxes in the order they were added; boxes holding "1", "2" and "" give "12".
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        Iterator localIterator = this.mEditTextList.iterator();
        while (localIterator.hasNext()) {
            WatcherEntity entity = (WatcherEntity) localIterator.next();
            sb.append(entity.mEditText.getText().toString());
        }
        return sb.toString();
    }

    /**
     * mCurrentEt must follow currentIndex, because onTextChanged writes through it.
     */
    private void updateCurrentEt() {
        this.mCurrentEt = ((WatcherEntity) mEditTextList.get(currentIndex)).mEditText;
    }

    public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
        this.mOnCompleteListener = mCompleteListener;
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        if (sequence != null) {
            mCurrentStr = sequence.toString();
        }
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        isShouldChangeIndex = true;
        isChangeCode = false;
        // More than one character in a single box: keep only the newly entered one
        if ((mCurrentStr != null) && (sequence != null)) {
            if (sequence.length() > 1) {
                // This removes the old content, keeping the new character. A box holding "3" that
                // gets "7" reads "37", and removing "3" leaves "7". If the same digit is typed,
                // "33" becomes empty, so the first character is kept instead.
                String str = sequence.toString().replaceAll(mCurrentStr, "");
                if (StringUtil.isEmpty(str)) {
                    mCurrentEt.setText(sequence.toString().substring(0, 1));
                } else {
                    mCurrentEt.setText(str);
                }
                // Moves the caret to the end so the next key lands after the kept character.
                mCurrentEt.setSelection(mCurrentEt.getText().toString().length());
                isShouldChangeIndex = false;
            }
        }
        if (currentIndex == this.mEditTextList.size() - 1) {
            isChangeCode = true;
        }
    }

    public void afterTextChanged(Editable editable) {
        if (!isShouldChangeIndex) {
            return;
        }
        // Finds the box by comparing the Editable object passed in with the ones cached at
        // registration.
        refreshIndex(editable);
        if (editable.length() > 0) {
            nextEditText();
            if (mOnCompleteListener != null) {
                // The code counts as complete only when every box has at least one character.
                boolean isComplete = true;
                Iterator iterator = mEditTextList.iterator();
                while (iterator.hasNext()) {
                    WatcherEntity entity = (WatcherEntity) iterator.next();
                    if (entity.mEditText.length() == 0) {
                        isComplete = false;
                        break;
                    }
                }
                if (isChangeCode) {
                    mOnCompleteListener.onShouldHindKeyboard(true);
                } else {
                    mOnCompleteListener.onShouldHindKeyboard(false);
                }
                mOnCompleteListener.onComplete(isComplete);
            }
        } else if (currentIndex <= mEditTextList.size() - 1) {
            WatcherEntity entity = (WatcherEntity) mEditTextList.get(currentIndex);
            Resources resources = entity.mEditText.getResources();
            Drawable drawable = resources.getDrawable(R.drawable.shape_edit_line_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            entity.mEditText.setCompoundDrawables(null, null, null, drawable);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and up events of the delete key are consumed, but the work runs only on
        // the up event, so one press acts once.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                WatcherEntity entity = (WatcherEntity) mEditTextList.get(currentIndex);
                if (entity.mEditText.length() == 0) {
                    lastEditText();
                } else {
                    // Clearing the box runs afterTextChanged with empty text, which resets its
                    // underline to gray.
                    entity.mEditText.setText("");
                }
                if (mOnCompleteListener != null) {
                    // Any deletion leaves the code incomplete, so false is always reported.
                    mOnCompleteListener.onComplete(false);
                }
            }
            return true;
        }
        return false;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        synchronized (VCodeEditTextTextWatcher.class) {
            for (int index = 0; index < mEditTextList.size(); index++) {
                // The view is matched by reference; a view that was never added leaves
                // currentIndex unchanged.
                if (((WatcherEntity) mEditTextList.get(index)).mEditText == v) {
                    currentIndex = index;
                    updateCurrentEt();
                    mCurrentEt.setSelection(mCurrentEt.getText().toString().length());
                    break;
                }
            }
        }
    }

    /**
     * Caches the box's current Editable so afterTextChanged can map its argument back to this box.
     */
    public void addEditText(EditText mEditText) {
        WatcherEntity entity = new WatcherEntity();
        entity.mEditText = mEditText;
        entity.mEditable = mEditText.getText();
        mEditTextList.add(entity);
        mEditText.addTextChangedListener(this);
        mEditText.setOnKeyListener(this);
        mEditText.setOnFocusChangeListener(this);
    }

    private void refreshIndex(Editable editable) {
        synchronized (VCodeEditTextTextWatcher.class) {
            // If no cached Editable matches, currentIndex stays as it was.
            for (int index = 0; index < mEditTextList.size(); index++) {
                if (((WatcherEntity) mEditTextList.get(index)).mEditable == editable) {
                    currentIndex = index;
                    updateCurrentEt();
                    break;
                }
            }
            return;
        }
    }

    private void lastEditText() {
        synchronized (VCodeEditTextTextWatcher.class) {
            WatcherEntity entity = null;
            // At the first box nothing happens; otherwise the previous box is cleared and focused.
            if (currentIndex > 0) {
                currentIndex--;
                entity = (WatcherEntity) mEditTextList.get(currentIndex);
                entity.mEditText.setText("");
                activationEditText(entity.mEditText);
            }
        }
    }

    private void nextEditText() {
        synchronized (VCodeEditTextTextWatcher.class) {
            // Holds the box that was just filled, before the index moves, so that box is the one
            // that gets the blue underline.
            WatcherEntity entity = (WatcherEntity) mEditTextList.get(currentIndex);
            // At the last box the index stays put, so focus does not move past it.
            if (currentIndex < mEditTextList.size() - 1) {
                currentIndex += 1;
                activationEditText(((WatcherEntity) mEditTextList.get(currentIndex)).mEditText);
            }
            // Mark the box that was just filled
            Resources resources = entity.mEditText.getResources();
            Drawable drawable = resources.getDrawable(R.drawable.shape_edit_line_blue);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            entity.mEditText.setCompoundDrawables(null, null, null, drawable);
        }
    }

    private void activationEditText(EditText editText) {
        // The box is made focusable first so requestFocus can move focus to it, which then runs
        // onFocusChange and updates currentIndex.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Pairs each box with the Editable captured when it was added.
     */
    private class WatcherEntity {
        public EditText mEditText;
        public Editable mEditable;
    }

    /**
     * onComplete(true) arrives only after a non-empty edit once all boxes are filled.
     * onShouldHindKeyboard(true) comes only when that edit was in the last box.
     */
    public interface OnCompleteListener {
        void onComplete(boolean isComplete);

        void onShouldHindKeyboard(boolean yes);
    }
}
