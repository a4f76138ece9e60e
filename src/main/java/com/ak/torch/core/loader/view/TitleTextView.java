/*
 * Title text style: raw-pixel size from TextSizes, near-black, a single vertically centred line,
 * ended with an ellipsis when the text is too long.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public final class TitleTextView extends TextView {
    public TitleTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.titleTextSize);
        setTextColor(0xFF222222);
        setMaxLines(1);
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
