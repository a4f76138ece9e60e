/*
 * Shows a dialog title as centered, bold, 23sp text in a dark color. initView creates the
 * TextView, and the constructor then sets the title and its padding: side padding from
 * dialog_common_top_padding, top padding from dialog_title_top_padding and no bottom padding. The
 * two setters change the text size and color after construction.
 */
package com.garnotro.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotro.R;
import com.garnotro.component.core.DialogContentComponent;

public class TextTitleComponent extends DialogContentComponent {
    private TextView mContent;

    public TextTitleComponent(Context context, CharSequence title) {
        super(context);
        mContent.setText(title);
        mContent.setPadding((int) context.getResources().getDimension(R.dimen.dialog_common_top_padding),
                (int) context.getResources().getDimension(R.dimen.dialog_title_top_padding),
                (int) context.getResources().getDimension(R.dimen.dialog_common_top_padding), 0);
    }

    @Override
    public View initView(Context context) {
        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_color));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        mContent.setTypeface(Typeface.DEFAULT_BOLD);
        return mContent;
    }

    /**
     * unit is a TypedValue complex unit such as COMPLEX_UNIT_SP, and the new size replaces the
     * 23sp default.
     */
    public void setTitleTextSize(int unit, float size) {
        mContent.setTextSize(unit, size);
    }

    /**
     * An int color replaces the dark default color set in initView.
     */
    public void setTitleTextColor(int color) {
        mContent.setTextColor(color);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // A new params object is returned on each call: full width, with the height fitted to the
        // text.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
