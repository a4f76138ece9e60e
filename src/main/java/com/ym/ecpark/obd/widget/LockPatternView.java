package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势图案输入：手指划过的点依次连成图案，抬起时把图案交给监听者
 */
public class LockPatternView extends View {

    /**
     * 图案中的一个点，row、column 取 0 ~ 2
     */
    public static class Cell {
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return sCells[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public enum DisplayMode {
        /**
         * 正常显示
         */
        Correct,
        /**
         * 动画显示
         */
        Animate,
        /**
         * 图案错误
         */
        Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> mPattern = new ArrayList<>();
    private final boolean[][] mDrawn = new boolean[3][3];
    private OnPatternListener mOnPatternListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    private boolean mInProgress = false;
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * density);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(4 * density);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mOnPatternListener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mDrawn[i][j] = false;
            }
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    /**
     * 图案转为字符串，每个点为一位数字 row * 3 + column
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        if (TextUtils.isEmpty(string)) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            int b = string.charAt(i) - '0';
            if (b < 0 || b > 8) {
                return new ArrayList<>();
            }
            result.add(Cell.of(b / 3, b % 3));
        }
        return result;
    }

    private float cellSize(boolean horizontal) {
        return horizontal ? (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f
                : (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellSize(true) + cellSize(true) / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellSize(false) + cellSize(false) / 2;
    }

    /**
     * 触摸点落在某个点的圆内时返回该点
     */
    private Cell detectCell(float x, float y) {
        float radius = Math.min(cellSize(true), cellSize(false)) * 0.35f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return mDrawn[i][j] ? null : Cell.of(i, j);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        mDrawn[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                Cell first = detectCell(x, y);
                mInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                if (first != null) {
                    addCell(first);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Cell cell = detectCell(x, y);
                if (cell != null) {
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                mInProgress = false;
                if (!mPattern.isEmpty() && mOnPatternListener != null) {
                    mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = mDisplayMode == DisplayMode.Wrong ? Color.parseColor("#FF4444") : Color.parseColor("#0B58EE");
        float radius = Math.min(cellSize(true), cellSize(false)) * 0.3f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mCirclePaint.setColor(mDrawn[i][j] ? color : Color.parseColor("#CCCCCC"));
                canvas.drawCircle(centerX(j), centerY(i), radius, mCirclePaint);
            }
        }
        if (mPattern.isEmpty()) {
            return;
        }
        mPath.reset();
        for (int k = 0; k < mPattern.size(); k++) {
            Cell cell = mPattern.get(k);
            if (k == 0) {
                mPath.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                mPath.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        if (mInProgress) {
            mPath.lineTo(mInProgressX, mInProgressY);
        }
        mPathPaint.setColor(color);
        canvas.drawPath(mPath, mPathPaint);
    }
}
