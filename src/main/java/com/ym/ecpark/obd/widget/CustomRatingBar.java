package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ym.ecpark.obd.R;

/**
 * 五星评分条：可点击时点选星级并通知监听者；不可点击时只显示分数（支持半星）
 */
public class CustomRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int STAR_COUNT = 5;

    private float mStarStep;
    private OnRatingChangeListener mOnRatingChangeListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(padding, 0, padding, 0);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    public float getStarStep() {
        return mStarStep;
    }

    /**
     * 设置分数（0 ~ 5），不通知监听者
     */
    public void setStarStep(float starStep) {
        mStarStep = Math.max(0, Math.min(STAR_COUNT, starStep));
        showStars();
    }

    public void setStar(float star) {
        setStarStep(star);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int rating = (int) (event.getX() / getWidth() * STAR_COUNT) + 1;
            rating = Math.max(1, Math.min(STAR_COUNT, rating));
            if (rating != mStarStep) {
                setStarStep(rating);
                if (mOnRatingChangeListener != null) {
                    mOnRatingChangeListener.onRatingChange(rating);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            float fill = mStarStep - i;
            if (fill >= 1) {
                star.setImageResource(R.drawable.icon_my_comment_star_pressed);
            } else if (fill >= 0.5f) {
                star.setImageResource(R.drawable.icon_my_comment_star_half_pressed);
            } else {
                star.setImageResource(R.drawable.icon_my_comment_star_normal);
            }
        }
    }
}
