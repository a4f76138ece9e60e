// Stand-in for BGAQRCode-Android (not served): the scan frame drawn over the preview: a square of rectWidth at topOffset, centred.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTopOffset;
    private final int mRectWidth;

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTopOffset = (int) (90 * density);
        mRectWidth = (int) (200 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(density);
    }

    public int getTopOffset() {
        return mTopOffset;
    }

    public int getRectWidth() {
        return mRectWidth;
    }

    /** Without a camera there is nothing to decode; the setting has no effect. */
    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - mRectWidth) / 2f;
        canvas.drawRect(left, mTopOffset, left + mRectWidth, mTopOffset + mRectWidth, mPaint);
    }
}
