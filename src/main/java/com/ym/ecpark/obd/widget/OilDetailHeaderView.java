/*
 * Builds a header view that shows an icon chosen by a type flag and a value string painted with a
 * vertical two-color gradient. The constructor stores the type and value, then init inflates the
 * layout, binds the child views and fills them. setOilValue later swaps in new text wrapped in the
 * same gradient span.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ym.ecpark.commons.transformer.LinearGradientFontSpan;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.obd.R;

public class OilDetailHeaderView extends LinearLayout {

    @BindView(R.id.ivActConversionDetailIcon)
    ImageView mConversionDetailIcon;
    @BindView(R.id.tvActConversionDetailValue)
    DinTextView mConversionDetailTv;
    private int type;
    private String oilValue;

    /**
     * Both fields must be set before init runs, because initView reads them.
     */
    public OilDetailHeaderView(Context context, int type, String line) {
        super(context);
        this.type = type;
        this.oilValue = line;
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_oil_detail_header, this);
        // Binding must follow the inflate, or the required child views cannot be found.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Type 1 shows the point icon; any other value shows the coin icon.
        if (type == 1) {
            GlideImageLoader.create(mConversionDetailIcon).loadImage(R.drawable.ic_my_oil_point);
        } else {
            GlideImageLoader.create(mConversionDetailIcon).loadImage(R.drawable.ic_my_oil_coin);
        }
        mConversionDetailTv.setText(getRadiusGradientSpan(oilValue,
                0xFFFFE9B0, 0xFFDAB56E));
    }

    /**
     * Call only after construction, since it writes to the bound text view; it uses the same two
     * colors as initView.
     */
    public void setOilValue(String value) {
        mConversionDetailTv.setText(getRadiusGradientSpan(value,
                0xFFFFE9B0, 0xFFDAB56E));
    }

    private SpannableStringBuilder getRadiusGradientSpan(String text, int startColor, int endColor) {
        // Null or empty text yields an empty builder, which clears the view.
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span covers the whole string, so every character is drawn with the gradient.
        builder.setSpan(new ConversionFontSpan(startColor, endColor), 0,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static class ConversionFontSpan extends LinearGradientFontSpan {
        public ConversionFontSpan(int startColor, int endColor) {
            super(startColor, endColor);
        }

        /**
         * Draws the span's text itself, setting a gradient shader on the paint it is given.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int startX = 0;
            int startY = 0;
            int endX = 0;
            // vertical gradient from the top down to the font's descent
            float endY = paint.descent();
            // REPEAT tiling makes the two-color band recur beyond the 0 to descent range in both
            // directions.
            Shader shader = new LinearGradient(startX, startY, endX, endY, new int[]{startColor, endColor}, new float[]{0, 1}, Shader.TileMode.REPEAT);
            paint.setShader(shader);

            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
