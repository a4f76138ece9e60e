/*
 * A horizontal LinearLayout that pairs an internally created CheckBox with a TextView label and
 * acts as one checkable control. The constructor reads the styled attributes into fields, then
 * initView builds and adds both children from those fields. Every touch is intercepted by the
 * layout itself, so clicks end in performClick, which toggles through setChecked. The isCheck
 * field holds the real state; the inner CheckBox only mirrors it, and the listener hears each
 * change unless setCheckOnlyState suppresses it.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ym.ecpark.obd.R;

public class XCheckBox extends LinearLayout implements Checkable {

    private CheckBox mCheckBox;
    private TextView mDescription;

    private CharSequence mText;

    private Drawable mCheckboxDrawable;
    // 点击时是否切换选中状态
    private boolean mIsClickCheckEnable = true;
    private int mTextColor = Color.parseColor("#ffffff");
    /**
     * Left margin of the label in pixels; the default 15 is raw pixels, while an attribute value
     * is converted from its dimension unit.
     */
    private int mDrawablePadding = 15;

    /**
     * Authoritative checked state, seeded from the isCheck attribute and pushed into the inner
     * CheckBox by initView and setChecked.
     */
    private boolean isCheck = false;

    /**
     * Both stay 0 unless set by attribute; if either is positive, initView sizes the custom
     * drawable to (0, 0, width, height).
     */
    private int mCheckBoxDrawableWidth;
    private int mCheckBoxDrawableHeight;

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Guard that makes setChecked skip the listener; it is raised by setCheckOnlyState and around
     * each listener call, so a listener that calls setChecked is not notified again.
     */
    private boolean mBroadcasting;

    public XCheckBox(Context context) {
        this(context, null);
    }

    public XCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ResourceType")
    public XCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.XCheckBox, defStyleAttr, 0);
            if (a != null) {
                // Only attributes actually given in XML or style are visited, so any unset field
                // keeps its declared default.
                int indexCount = a.getIndexCount();
                for (int i = 0; i < indexCount; i++) {
                    int attr = a.getIndex(i);
                    // 按 R.styleable.XCheckBox 中的属性下标处理
                    switch (attr) {
                        case R.styleable.XCheckBox_checkboxDrawable:
                            mCheckboxDrawable = a.getDrawable(attr);
                            break;
                        case R.styleable.XCheckBox_checkboxDrawableHeight:
                            mCheckBoxDrawableHeight = (int) a.getDimension(attr, 0);
                            break;
                        case R.styleable.XCheckBox_checkboxDrawableWidth:
                            mCheckBoxDrawableWidth = (int) a.getDimension(attr, 0);
                            break;
                        case R.styleable.XCheckBox_desc:
                            mText = a.getText(attr);
                            break;
                        case R.styleable.XCheckBox_drawablePadding:
                            mDrawablePadding = (int) a.getDimension(attr, mDrawablePadding);
                            break;
                        case R.styleable.XCheckBox_isCheck:
                            isCheck = a.getBoolean(attr, false);
                            break;
                        case R.styleable.XCheckBox_xTextColor:
                            mTextColor = a.getColor(attr, Color.parseColor("#ffffff"));
                            break;
                    }
                }
                a.recycle();
            }
        }

        // Must run after attribute parsing, because initView reads the drawable, size, text,
        // colour, padding and checked fields.
        initView();
        setClipChildren(false);
        setClickable(true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void initView() {
        mCheckBox = new CheckBox(getContext());
        mCheckBox.setId(4657);
        // 自定义drawable代替
        if (mCheckboxDrawable != null) {
            // With an explicit size, the default button is removed and the drawable is shown as a
            // left compound drawable instead; without one, it simply replaces the button.
            if (mCheckBoxDrawableWidth > 0 || mCheckBoxDrawableHeight > 0) {
                // 设置宽高
                Drawable drawable = mCheckboxDrawable;
                drawable.setBounds(0, 0, mCheckBoxDrawableWidth, mCheckBoxDrawableHeight);
                mCheckBox.setButtonDrawable(null);
                mCheckBox.setCompoundDrawables(drawable, null, null, null);
            } else {
                mCheckBox.setButtonDrawable(mCheckboxDrawable);
            }
        }
        // Sets the initial state before any listener can be registered, so the starting value is
        // never broadcast.
        mCheckBox.setChecked(isCheck);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mCheckBox.setLayoutParams(layoutParams);
        // 文字区域
        mDescription = new TextView(getContext());
        mDescription.setId(4658);
        mDescription.setText(mText);
        mDescription.setTextColor(mTextColor);
        LayoutParams descrptionParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        descrptionParams.setMargins(mDrawablePadding, 0, 0, 0);
        mDescription.setLayoutParams(descrptionParams);

        addView(mCheckBox);
        addView(mDescription);
    }

    public void setCheckBoxTag(Object tag) {
        if (mCheckBox != null) {
            mCheckBox.setTag(tag);
        }
    }

    /**
     * 设置点击时是否切换选中状态
     */
    public void setClickCheckEnable(boolean clickCheckEnable) {
        mIsClickCheckEnable = clickCheckEnable;
    }

    public void setText(CharSequence text) {
        // Only the TextView changes; mText keeps the value read in the constructor.
        mDescription.setText(text);
    }

    public void setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public boolean performClick() {
        // Returns true even when toggling is disabled, so the click counts as handled; super is
        // not called, so the layout's own OnClickListener is not invoked here.
        if (mIsClickCheckEnable) {
            toggle();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this layout rather than to the inner CheckBox or
        // label, so only this clickable layout reacts.
        return true;
    }

    // 只单纯设置选中状态
    public void setCheckOnlyState(boolean checked) {
        // Raising the flag first makes setChecked update state and the inner box, then return
        // before the listener call.
        mBroadcasting = true;
        setChecked(checked);
        mBroadcasting = false;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value twice does nothing, so the listener fires only on a real change.
        if (isCheck != checked) {
            isCheck = checked;
            refreshDrawableState();
            mCheckBox.setChecked(isCheck);
            if (mBroadcasting) {
                return;
            }
            // The flag is held during the callback: a nested setChecked from the listener updates
            // state but returns before notifying again.
            mBroadcasting = true;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener
                        .onCheckedChanged(mCheckBox, isCheck);
            }
            mBroadcasting = false;
        }
    }

    @Override
    public boolean isChecked() {
        return isCheck;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
