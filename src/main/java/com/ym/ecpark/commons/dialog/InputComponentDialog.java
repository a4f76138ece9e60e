/*
 * Dialog component holding a titled text field. initView inflates dialog_input_component and keeps
 * references to the EditText and the title view. Callers then set the title and input type and
 * read the entered text back.
 */
package com.ym.ecpark.commons.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;

public class InputComponentDialog extends DialogBaseComponent implements View.OnClickListener {

    private EditText mEtInput;
    private TextView mTvTitle;

    public InputComponentDialog(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        // Inflates with getContext() rather than the context parameter.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_component, null);
        mEtInput = view.findViewById(R.id.etInput);
        mTvTitle = view.findViewById(R.id.tvInputTitle);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full parent width, with the height wrapping the content.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Like the setters, this needs initView to have run first, or mEtInput is still null. An empty
     * field returns an empty string.
     */
    public String getInputText() {
        return mEtInput.getText().toString();
    }

    @Override
    public void onClick(View v) {

    }

    public void setInputType(int type) {
        mEtInput.setInputType(type);
    }

    public EditText getEtInput() {
        return mEtInput;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
