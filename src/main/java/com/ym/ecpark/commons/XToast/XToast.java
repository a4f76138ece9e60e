package com.ym.ecpark.commons.XToast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 文字提示。showMode 为 1 时居中、显示较久，否则为普通短提示。
 */
public class XToast {

    private final Context mContext;
    private CharSequence mText;
    private int mShowMode;

    public XToast(Context context) {
        mContext = context;
    }

    public XToast setText(CharSequence text) {
        mText = text;
        return this;
    }

    public XToast setShowMode(int showMode) {
        mShowMode = showMode;
        return this;
    }

    public void show() {
        if (mContext == null || mText == null) {
            return;
        }
        Toast toast = Toast.makeText(mContext, mText, mShowMode == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (mShowMode == 1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
