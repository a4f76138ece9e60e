/*
 * Shows a check box followed by a text label in a horizontal row, and reports each change of the
 * box's checked state, together with the attached dialog, to an OnCheckChangeListener. initView
 * creates the two views. The constructor sets the initial state and the text, then registers this
 * object as the box's listener, and onCheckedChanged forwards each change.
 */
package com.garnotro.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.R;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;

public class CheckBoxComponent extends DialogBaseComponent implements
        CompoundButton.OnCheckedChangeListener {
    private TextView mDesc;
    private CheckBox mCheckBox;
    private OnCheckChangeListener mCheckChangeListener;
    private LinearLayout mContainer;
    /**
     * Changes are forwarded only while this is true.
     */
    private boolean mIsBroadCast = true;

    public CheckBoxComponent(Context context, boolean isCheckBoxChecked, CharSequence checkBoxText,
                             OnCheckChangeListener listener) {
        super(context);
        // The initial state is set before the listener is registered, so it does not produce an
        // onCheckChange callback.
        mCheckBox.setChecked(isCheckBoxChecked);
        mDesc.setText(checkBoxText);
        mCheckChangeListener = listener;
        mCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public View initView(Context context) {
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Left and right padding both use dialog_common_top_padding, the bottom uses
        // dialog_button_top_padding and the top is zero.
        mContainer.setPadding((int) context.getResources().getDimension(R.dimen.dialog_common_top_padding),
                0, (int) context.getResources().getDimension(R.dimen.dialog_common_top_padding),
                (int) context.getResources().getDimension(R.dimen.dialog_button_top_padding));
        mCheckBox = new CheckBox(context);
        mContainer.addView(mCheckBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDesc = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) context.getResources().getDimension(R.dimen.dialog_checkbox_text_left_margin), 0, 0, 0);
        mContainer.addView(mDesc, params);
        return mContainer;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null listener or a false mIsBroadCast drops the event, though the box's own state
        // still changes.
        if (mCheckChangeListener != null && mIsBroadCast) {
            mCheckChangeListener.onCheckChange(getAttachComponentDialog(), isChecked);
        }
    }

    public boolean isCheck() {
        return mCheckBox.isChecked();
    }

    /**
     * Replaces the current listener; passing null stops further callbacks.
     */
    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        mCheckChangeListener = listener;
    }

    public interface OnCheckChangeListener {
        public void onCheckChange(ComponentDialog componentDialog, boolean isCheck);
    }
}
