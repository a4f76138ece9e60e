/*
 * Description text style: size in raw pixels from TextSizes, dark grey, at most two lines, with an
 * ellipsis at the end when the text is cut.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public final class DescriptionTextView extends TextView {

    public DescriptionTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.descTextSize);
        setTextColor(0xFF505050);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
