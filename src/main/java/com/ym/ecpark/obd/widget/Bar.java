package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;

/**
 * 排名条：一条横线，两端上方显示说明文字，箭头指向左端、右端或按百分比指向中间位置
 */
public class Bar {

    public enum ArrowPositionEnum {
        left, orangeLeft, right, orangeRight, center
    }

    private static final int ORANGE = 0xFFFF8A00;
    private static final int BLUE = 0xFF0B58EE;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private float mX;
    private float mY;
    private float mWidth;
    private float mArrowSize;
    private String mLeftInfo = "";
    private String mRightInfo = "";
    private ArrowPositionEnum mArrowPosition;
    private float mPercentage;

    public Bar(Context context) {
        mTextPaint.setColor(0xff666666);
        mArrowPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param textSizeSp 说明文字大小（sp）
     * @param lineWidthDp 横线粗细（dp）
     * @param percentage 箭头在中间时的位置（0 ~ 100）
     */
    public void setup(Context context, float x, float y, float width, int textSizeSp, int lineWidthDp, int lineColor,
                      String leftInfo, String rightInfo, ArrowPositionEnum arrowPosition, float percentage) {
        mX = x;
        mY = y;
        mWidth = width;
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidthDp, context.getResources().getDisplayMetrics()));
        mLinePaint.setColor(lineColor);
        mArrowSize = mTextPaint.getTextSize() / 2;
        mLeftInfo = leftInfo == null ? "" : leftInfo;
        mRightInfo = rightInfo == null ? "" : rightInfo;
        mArrowPosition = arrowPosition;
        mPercentage = Math.max(0, Math.min(100, percentage));
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(mX, mY, mX + mWidth, mY, mLinePaint);
        float textY = mY - mArrowSize * 2.5f;
        canvas.drawText(mLeftInfo, mX, textY, mTextPaint);
        canvas.drawText(mRightInfo, mX + mWidth - mTextPaint.measureText(mRightInfo), textY, mTextPaint);
        if (mArrowPosition == null) {
            return;
        }
        float arrowX;
        switch (mArrowPosition) {
            case left:
            case orangeLeft:
                arrowX = mX;
                break;
            case right:
            case orangeRight:
                arrowX = mX + mWidth;
                break;
            default:
                arrowX = mX + mWidth * mPercentage / 100f;
                break;
        }
        boolean orange = mArrowPosition == ArrowPositionEnum.orangeLeft || mArrowPosition == ArrowPositionEnum.orangeRight;
        mArrowPaint.setColor(orange ? ORANGE : BLUE);
        mArrow.reset();
        mArrow.moveTo(arrowX, mY - mLinePaint.getStrokeWidth());
        mArrow.lineTo(arrowX - mArrowSize, mY - mArrowSize * 1.5f);
        mArrow.lineTo(arrowX + mArrowSize, mY - mArrowSize * 1.5f);
        mArrow.close();
        canvas.drawPath(mArrow, mArrowPaint);
    }
}
