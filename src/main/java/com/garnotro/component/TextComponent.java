/*
 * Shows a block of centered body text in a dialog, with padding on all four sides taken from
 * dimension resources. initView creates the TextView, and the constructor sets its text and
 * padding. The layout params are created once and cached, so setWidth changes the same object that
 * later getLayoutParams calls return.
 */
package com.garnotro.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotro.R;
import com.garnotro.component.core.DialogContentComponent;

public class TextComponent extends DialogContentComponent {
    private TextView mContent;
    private ViewGroup.LayoutParams mLayoutParams;

    public TextComponent(Context context, CharSequence content) {
        super(context);
        mContent.setText(content);
        mContent.setPadding((int) context.getResources().getDimension(R.dimen.dialog_common_top_padding),
                (int) context.getResources().getDimension(R.dimen.dialog_text_top_padding),
                (int) context.getResources().getDimension(R.dimen.dialog_common_top_padding),
                (int) context.getResources().getDimension(R.dimen.dialog_text_bottom_padding));
    }

    @Override
    public View initView(Context context) {
        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_color));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Adds 10 pixels between lines, with a spacing multiplier of 1.
        mContent.setLineSpacing(10, 1);
        return mContent;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {

        // Created on the first request with WRAP_CONTENT in both directions, then reused on every
        // later call.
        if (mLayoutParams == null) {
            mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return mLayoutParams;
    }

    public void setTextGravity(int gravity) {
        mContent.setGravity(gravity);
    }

    public void setWidth(int width) {
        // Changes the cached params in place; for example, setWidth(600) makes every later
        // getLayoutParams call return width 600 instead of WRAP_CONTENT.
        getLayoutParams().width = width;
    }
}
