/*
 * A horizontal distance picker: a RelativeLayout that holds a value label, a connector image, a
 * drawn tick bar and a draggable button. The inner BarView forces its own height, spaces markNum
 * ticks evenly across its width, and converts between tick index, x position and value (the first
 * label plus the index times the step). Dragging re-lays out the button by the finger's raw
 * movement and moves the label to the nearest tick whenever that tick's value changes. On release
 * the button snaps onto a tick. Positioning reads the current child sizes, so setToValue and
 * setToIndex place things correctly only after a layout pass.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行驶距离 自定义滑动条
 */
public class MySeekbar extends RelativeLayout {
    private ImageView mBtnDrag;
    private BarView mBvBar;
    private TextView mTvCurSetValue;
    private ImageView mIvConnect;
    /**
     * Raw screen x of the last touch event on the button. It is updated on every move, so each
     * move adds only the change since the previous event.
     */
    private int mBtnDragLastX = 0;

    /**
     * Starting value. With labels from 3000 in steps of 500, it matches tick 9 (3000 + 9 × 500).
     */
    private int mCurSetValue = 7500;
    private float mMarkWidth = 3.0F;
    private int mBarColor = 0xffaaaaaa;
    /**
     * Height in dp that BarView forces in onMeasure; the bar line is drawn at half of it.
     */
    private float mBarHeight = 108.0F;
    private int mCurTextColor = 0xffffffff;
    private float mCurTextSize = 20.0F;
    /**
     * Label size in dp. The height is also the connector image's top margin, so the image sits
     * just below the label.
     */
    private float mCurTextWidth = 64.0F;
    private float mCurTextHeight = 28.0F;
    private OnSetChangedListener mListenner;

    interface OnSetChangedListener {

    }

    public MySeekbar(Context context) {
        super(context);
        init();
    }

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mTvCurSetValue = new TextView(getContext());
        mTvCurSetValue.setGravity(Gravity.CENTER);
        mTvCurSetValue.setTextColor(mCurTextColor);
        mTvCurSetValue.setTextSize(mCurTextSize);
        mTvCurSetValue.setBackgroundResource(R.drawable.shape_comm_blue_nopadding);
        mTvCurSetValue.setText(mCurSetValue + "");

        mIvConnect = new ImageView(getContext());
        mIvConnect.setBackgroundResource(R.drawable.icon_care_consultants_kilometers_line);


        mBvBar = new BarView(getContext());

        mBtnDrag = new ImageView(getContext());
        mBtnDrag.setImageResource(R.drawable.icon_care_consultants_kilometers_circle);
        mBtnDrag.setOnTouchListener(new DragButtonTouchListener());

        mBvBar.setId(R.id.bv_myseekbar_bar);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.ll_myseekbar_textviews);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mBvBar, params);

        mBtnDrag.setId(R.id.btn_myseekbar_dragbtn);
        LayoutParams paramsBtn = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The drag button starts centred in the layout; setToIndex, setToValue or a drag moves it
        // onto a tick.
        paramsBtn.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mBtnDrag, paramsBtn);

        // The label gets a fixed dp size, unlike the other children, so its width is known when
        // tvMoveTo centres it over a tick.
        LayoutParams paramsTV = new LayoutParams(dpToPx(getContext(), mCurTextWidth), dpToPx(getContext(), mCurTextHeight));
        paramsTV.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsTV.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(mTvCurSetValue, paramsTV);


        LayoutParams paramsIv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsIv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsIv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Offsetting by the label height places the connector directly under the label.
        paramsIv.topMargin = dpToPx(getContext(), mCurTextHeight);
        addView(mIvConnect, paramsIv);
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 gives
        // 8.25 + 0.5 = 8.75, so 8 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Centres the value label and its connector image over the given mark and stores that mark's
     * value. Positions use the current view sizes, so this only works after a layout pass, and a
     * later layout of this RelativeLayout reapplies its rules. The posted text update waits
     * until the view is attached to a window.
     */
    private void tvMoveTo(int mark) {

        int cx = (int) mBvBar.getXByMark(mark);
        int tvlx = cx - mTvCurSetValue.getWidth() / 2;
        int tvrx = cx + mTvCurSetValue.getWidth() / 2;
        int tvty = mTvCurSetValue.getTop();
        int tvby = mTvCurSetValue.getBottom();
        mTvCurSetValue.layout(tvlx, tvty, tvrx, tvby);

        int ivlx = cx - mIvConnect.getWidth() / 2;
        int ivrx = cx + mIvConnect.getWidth() / 2;
        int ivty = mIvConnect.getTop();
        int ivby = mIvConnect.getBottom();
        mIvConnect.layout(ivlx, ivty, ivrx, ivby);

        // The field is set before the post, and the runnable reads it when it runs, so several
        // moves before it runs show only the latest value.
        mCurSetValue = (int) mBvBar.getMarkValue(mark);
        post(tvRunnable);

    }

    /**
     * Centres the drag button on the tick's x and keeps its vertical position; like tvMoveTo, it
     * needs a measured button width.
     */
    private void btnMoveTo(int mark) {
        int cx = (int) mBvBar.getXByMark(mark);
        int btnlx = cx - mBtnDrag.getWidth() / 2;
        int btnrx = cx + mBtnDrag.getWidth() / 2;
        int btnty = mBtnDrag.getTop();
        int btnby = mBtnDrag.getBottom();
        mBtnDrag.layout(btnlx, btnty, btnrx, btnby);
    }

    //根据数值移动
    public void setToValue(int value) {
        // Example: 7750 is 250 from tick 9 (7500) and matches it before tick 10, so halfway values
        // round down. Values at or below 3000 give tick 0, and values at or above 12000 give the
        // last tick.
        setToIndex(mBvBar.aroundMarkValue(value));
    }

    //根据刻度移动
    public void setToIndex(int index) {
        // Button and label are moved by two separate layouts; only tvMoveTo updates the stored
        // value.
        btnMoveTo(index);
        tvMoveTo(index);
    }

    public int getCurrentValue() {
        return mCurSetValue;
    }

    /**
     * Runs on the view's message queue after tvMoveTo and sets the text from the value stored at
     * that moment.
     */
    private Runnable tvRunnable = new Runnable() {
        @Override
        public void run() {
            mTvCurSetValue.setText(mCurSetValue + "");
        }
    };

    public void setOnSetChangedListener(OnSetChangedListener listenner) {
        mListenner = listenner;
    }

    /**
     * Draws the bar and ticks and holds the geometry the outer methods use. startX, interval and
     * barPos are set only in onMeasure, so before the first measure every tick maps to x 0.
     */
    private class BarView extends View {
        public BarView(Context context) {
            super(context);
            listLabel = new ArrayList();
            listLabel.add(3000);
            listLabel.add(5000);
            listLabel.add(7500);
            listLabel.add(10000);
            listLabel.add(12000);
        }

        //刻度数
        private int markNum = 19;
        private int markWidth = dpToPx(getContext(), mMarkWidth);
        private float startX;
        private float barPos;
        private float interval = 0;
        //每两个刻度的 数值差
        private float intervalValue = 500;
        private float barPadding = dpToPx(getContext(), 20);

        /**
         * Tick values that get a long mark and a text label; the first and last entries also bound
         * the value range. It is a raw List, so each get is cast to int.
         */
        private List listLabel;

        //根据x坐标找刻度位置，如果不在刻度点上，返回－1
        //若小于最小刻度左端，返回0
        //若大于最大刻度右端，返回markNum-1
        public int aroundMark(int xx) {

            // Tick i sits at startX + (i + 1) × interval, so tick 0 is one interval in from the
            // padding.
            int firstX = (int) (startX + interval);
            if (xx < firstX)
                return 0;
            for (int i = 0; i < markNum; i++) {
                // Each tick claims x within half an interval of it. At an interval of 48 px, tick
                // 3 at firstX + 144 takes x from firstX + 120 to firstX + 168, and a shared
                // boundary goes to the lower index.
                if (Math.abs(firstX + i * interval - xx) <= interval / 2)
                    return i;
            }
            // Reached only past the last tick's range. When the bar's left is 0, getRight() -
            // barPadding - interval equals the last tick's x.
            if (xx > getRight() - barPadding - interval) {
                return markNum - 1;
            }
            return -1;

        }

        //对于输入的值 找到最接近的刻度
        public int aroundMarkValue(int value) {
            // The bounds come from the label list, so values outside 3000..12000 are clamped
            // before the search.
            int firstValue = (int) listLabel.get(0);
            int lastValue = (int) listLabel.get(listLabel.size() - 1);
            if (value <= firstValue)
                return 0;
            if (value >= lastValue)
                return markNum - 1;

            for (int i = 0; i < markNum; i++) {
                if (Math.abs(firstValue + i * intervalValue - value) <= intervalValue / 2)
                    return i;
            }
            return 0;
        }


        public float getXByMark(int iMark) {
            // Example: startX 60 and interval 48 put tick 0 at 108 and tick 18 at 972. An index of
            // -1 from aroundMark maps to startX.
            return startX + (iMark + 1) * interval;
        }

        public float getMarkValue(int iMark) {
            // Clamping turns aroundMark's -1 into tick 0's value, so the drag handler stores no
            // value outside the label range.
            if (iMark < 0)
                iMark = 0;
            if (iMark >= markNum)
                iMark = markNum - 1;
            return (int) listLabel.get(0) + iMark * intervalValue;
        }


        @Override
        protected void onDraw(Canvas canvas) {
            Paint p = new Paint();

            //画条
            p.setColor(mBarColor);
            p.setStrokeWidth(dpToPx(getContext(), 6));
            canvas.drawLine(startX, barPos, getRight() - barPadding, barPos, p);

            //画刻度
            for (int i = 0; i < markNum; i++) {
                float xloc = startX + (i + 1) * interval;
                // Tick values here use a fixed step of 500 rather than intervalValue. A tick whose
                // value is in listLabel gets a long mark and text.
                int value = (int) ((int) listLabel.get(0) + i * 500.0f);
                float ymarkLength;
                if (listLabel.contains(value)) {
                    ymarkLength = dpToPx(getContext(), 32);
                    // Only the text is drawn in this colour; the mark itself is drawn in mBarColor
                    // below.
                    p.setColor(0xFF50C1E8);

                    //画大刻度文字
                    int index = listLabel.indexOf(value);
                    String strLabel;
                    if (index == 0 || index == listLabel.size() - 1) {
                        p.setTextSize(DisplayUtils.sp2px(getContext(), 14));
                        strLabel = value + "km";
                    } else {
                        p.setTextSize(DisplayUtils.sp2px(getContext(), 18));
                        strLabel = value + "";
                    }
                    p.setTextAlign(Paint.Align.CENTER);
                    p.setStrokeWidth(markWidth);

                    // The text baseline sits on the view's bottom edge, below the ticks that hang
                    // down from barPos.
                    canvas.drawText(strLabel, xloc, getHeight(), p);
                } else {
                    ymarkLength = dpToPx(getContext(), 16);
                }

                p.setColor(mBarColor);
                p.setStrokeWidth(markWidth);
                canvas.drawLine(xloc, barPos, xloc, barPos + ymarkLength, p);

            }
            super.onDraw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            //重新布局每个刻度坐标
            int curWidth = getMeasuredWidth();
            // Width keeps what the parent offered; height is replaced by the fixed dp value.
            int myHeight = dpToPx(getContext(), mBarHeight);
            setMeasuredDimension(curWidth, myHeight);

            // Example: a width of 1080 px and barPadding of 60 px give (1080 − 120) / 20 = 48 px.
            // Dividing by markNum + 1 leaves one interval between each end tick and the line's
            // end.
            interval = (curWidth - barPadding * 2) / (float) (markNum + 1);
            int lastLabel = (int) listLabel.get(listLabel.size() - 1);
            int firstLabel = (int) listLabel.get(0);
            // Integer division: (12000 − 3000) / 18 = 500, which matches the label spacing
            // exactly.
            intervalValue = (lastLabel - firstLabel) / (markNum - 1);

            startX = barPadding;
            barPos = myHeight / 2;

        }
    }


    private class DragButtonTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are used because the button is re-laid out during the drag,
                    // which would shift any view-relative x.
                    mBtnDragLastX = (int) ev.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (ev.getRawX() - mBtnDragLastX);
                    int bleft = v.getLeft() + dx;
                    int bright = v.getRight() + dx;
                    int btop = v.getTop();
                    int bbottom = v.getBottom();

                    // The button follows the finger freely, even past the bar ends; only the label
                    // is kept on ticks during the move.
                    mBtnDrag.layout(bleft, btop, bright, bbottom);
                    int x = (mBtnDrag.getLeft() + mBtnDrag.getRight()) / 2;
                    int nMark = mBvBar.aroundMark(x);

                    // Label and value change only when the nearest tick's value differs, for
                    // example going from tick 9 (7500) to tick 10 (8000).
                    if ((int) mBvBar.getMarkValue(nMark) != mCurSetValue)
                        tvMoveTo(nMark);
                    mBtnDragLastX = (int) ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    int xend = (mBtnDrag.getLeft() + mBtnDrag.getRight()) / 2;
                    int nMarkEnd = mBvBar.aroundMark(xend);
                    // On release the button snaps to the tick nearest its centre. The label is not
                    // touched here, since it was moved during ACTION_MOVE.
                    btnMoveTo(nMarkEnd);

                    break;
            }
            // Consuming every event keeps the rest of the gesture, including the final up, coming
            // to this button.
            return true;
        }

    }

}
