/*
 * Shows a text-input dialog whose field is set up from an AlertEditTextModel, and reports cancel,
 * confirm and scan taps to one OnCustomListener together with the EditText, so the caller reads
 * the typed value itself. The views are looked up in initView and then configured in the
 * constructor, so the constructor depends on initView having filled the view fields by the time
 * super(context) returns. The listener is read at tap time, so it can be set after construction. A
 * TextWatcher keeps the confirm button's color and clickability in step with whether the field is
 * empty.
 */
package com.ym.ecpark.commons.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.AlertEditTextModel;
import com.ym.ecpark.obd.R;

/**
 * 带输入框的弹框
 */
public class PasswordInputDialog extends DialogBaseComponent {

    /**
     * These view fields have no initializer; Java runs field initializers after super(context)
     * returns, so adding one such as = null would wipe the values initView set and break the
     * constructor body.
     */
    private TextView           mContent;
    private EditText           mEditText;
    private ImageView          mScanView;
    private TextView           mCancelBtn;
    private TextView           mOkBtn;
    private AlertEditTextModel mAlertEditTextModel;
    private OnCustomListener   mOnCustomListener;

    public PasswordInputDialog(Context context, AlertEditTextModel alertEditTextModel) {
        super(context);
        this.mAlertEditTextModel = alertEditTextModel;

        // A length of 0 means no maximum; any other value caps input, e.g. 6 rejects a seventh
        // character.
        if (mAlertEditTextModel.getLength() != 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mAlertEditTextModel.getLength())});
        }
        // A null digits string keeps the field's default key listener; otherwise only the listed
        // characters can be typed.
        if (mAlertEditTextModel.getDigits() != null) {
            mEditText.setKeyListener(DigitsKeyListener.getInstance(mAlertEditTextModel.getDigits()));
        }
        if (mAlertEditTextModel.getMethod() != null) {
            mEditText.setTransformationMethod(mAlertEditTextModel.getMethod());
        }
        // The scan icon is made visible and wired only when the model asks for it; otherwise it
        // keeps its layout visibility and has no click handler.
        if (mAlertEditTextModel.isHasScan()) {
            mScanView.setVisibility(View.VISIBLE);
            mScanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCustomListener != null) {
                        mOnCustomListener.onScanClick(PasswordInputDialog.this.getAttachComponentDialog(), mEditText);
                    }
                }
            });
        }

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomListener != null) {
                    // true marks the cancel button; the OK handler below passes false.
                    mOnCustomListener.onButtonClick(PasswordInputDialog.this.getAttachComponentDialog(), true, mEditText);
                }
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomListener != null) {
                    mOnCustomListener.onButtonClick(PasswordInputDialog.this.getAttachComponentDialog(), false, mEditText);
                }
            }
        });

        // mTextWatcher is already assigned here because its field initializer runs right after
        // super(context) and before this constructor body.
        mEditText.addTextChangedListener(mTextWatcher);
    }

    @Override
    public View initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_password_input, null);
        mEditText  = (EditText) view.findViewById(R.id.dialog_alert_editText);
        mScanView = (ImageView) view.findViewById(R.id.dialog_alert_editText_scan);
        mContent   = (TextView) view.findViewById(R.id.dialog_alert_message_tv);
        mCancelBtn = (TextView) view.findViewById(R.id.dialog_alert_cancel_btn);
        mOkBtn = (TextView) view.findViewById(R.id.dialog_alert_ok_btn);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width, with height sized to the inflated content.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s; while it is empty the OK button is greyed and made
            // non-clickable, and typing the first character restores the blue color and
            // clickability.
            if (StringUtil.isEmpty(mEditText.getText().toString())) {
                mOkBtn.setTextColor(getContext().getResources().getColor(R.color.coupon_popup_window_item));
                mOkBtn.setClickable(false);
            } else {
                mOkBtn.setClickable(true);
                mOkBtn.setTextColor(getContext().getResources().getColor(R.color.main_color_blue));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Exposes the field so callers can read or prefill it outside the callbacks.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public void setContent(CharSequence text) {
        mContent.setText(text);
    }

    public void setOnCustomListener(OnCustomListener onCustomListener) {
        this.mOnCustomListener = onCustomListener;
    }

    public interface OnCustomListener {
        void onButtonClick(ComponentDialog attachComponentDialog, boolean isCancel, EditText editText);
        void onScanClick(ComponentDialog attachComponentDialog, EditText editText);
    }
}
