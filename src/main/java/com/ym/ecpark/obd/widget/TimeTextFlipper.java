/*
 * Shows an elapsed time as two animated two-digit fields, each in its own ViewFlipper, with unit
 * labels beside them. start formats seconds through DateUtils.formatSeconds and splits the result
 * on ':'. When there are three parts, the fields show hours and minutes; otherwise they show
 * minutes and seconds. Each field is rebuilt with one text view that slides down from above, and
 * the flipper stops shortly after the in-animation ends. reset restores the "00"/"00" placeholders
 * with minute and second units, and onDestroy only stops both flippers.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.obd.R;

import java.util.Locale;

public class TimeTextFlipper extends LinearLayout {
    private ViewFlipper vfFmTrafficJamTimeMin, vfFmTrafficJamTimeSec;
    private TextView tvActTrafficJamMinTip, tvActTrafficJamSecTip;

    public TimeTextFlipper(Context context) {
        this(context, null);
    }

    public TimeTextFlipper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_time_flipper, this);
        vfFmTrafficJamTimeMin = findViewById(R.id.vfFmTrafficJamTimeMin);
        tvActTrafficJamMinTip = findViewById(R.id.tvActTrafficJamMinTip);
        vfFmTrafficJamTimeSec = findViewById(R.id.vfFmTrafficJamTimeSec);
        tvActTrafficJamSecTip = findViewById(R.id.tvActTrafficJamSecTip);

        vfFmTrafficJamTimeMin.addView(getTextView("00"));
        vfFmTrafficJamTimeSec.addView(getTextView("00"));
    }

    public void start(long second) {
        //小于1小时显示分:秒, 默认00:00
        //大于1小时显示时:分, 默认00:00
        String secondTime = DateUtils.formatSeconds(second, false);
        String[] arr = secondTime.split(":");
        // For example, "01:05:30" gives hours 1 and minutes 5, and the seconds part is not shown;
        // "05:30" gives minutes 5 and seconds 30.
        boolean hourShow = arr.length == 3;
        int val1 = Integer.parseInt(arr[0]);
        int val2 = Integer.parseInt(arr[1]);
        tvActTrafficJamMinTip.setText(hourShow ? R.string.unit_hour_simple : R.string.unit_minute_simple);
        tvActTrafficJamSecTip.setText(hourShow ? R.string.unit_minute_simple : R.string.unit_second);

        initValueText(vfFmTrafficJamTimeMin, val1);
        initValueText(vfFmTrafficJamTimeSec, val2);
    }

    public void reset() {
        //00:00  结束后记得重置
        vfFmTrafficJamTimeMin.stopFlipping();
        vfFmTrafficJamTimeMin.removeAllViews();

        vfFmTrafficJamTimeSec.stopFlipping();
        vfFmTrafficJamTimeSec.removeAllViews();

        vfFmTrafficJamTimeMin.addView(getTextView("00"));
        vfFmTrafficJamTimeSec.addView(getTextView("00"));

        tvActTrafficJamMinTip.setText(R.string.unit_minute_simple);
        tvActTrafficJamSecTip.setText(R.string.unit_second);
    }

    /**
     * Clears the flipper first, so it always holds a single child showing the new value.
     */
    private void initValueText(ViewFlipper viewFlipper, int value) {
        viewFlipper.stopFlipping();
        viewFlipper.removeAllViews();
        viewFlipper.setFlipInterval(1300); //加200 避免重叠
        viewFlipper.setInAnimation(getInAnimation(viewFlipper, 1000));
        viewFlipper.setOutAnimation(getOutAnimation(1000));
        // Negative values show as "00"; %02d pads 5 to "05" but lets 123 print as "123".
        value = value > 0 ? value : 0; //容错
        viewFlipper.addView(getTextView(String.format(Locale.getDefault(), "%02d", value)));
        viewFlipper.startFlipping();
    }


    /**
     * Slides from one full view height above down to its resting place.
     */
    private Animation getInAnimation(ViewFlipper viewFlipper, final int duration) {
        //top to cur
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stops flipping 200 ms after the in-animation ends, so the flip interval does not
                // keep replaying it.
                viewFlipper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewFlipper.stopFlipping();
                    }
                }, 200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return translateAnimation;
    }

    /**
     * Slides the outgoing view down by its own full height.
     */
    private Animation getOutAnimation(final int duration) {
        //cur to bottom
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }


    private TextView getTextView(String text) {
        TextView textView = new TextView(getContext());
        // The font is loaded from assets again for every text view created.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Condensed Bold.ttf");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // The negative top padding of 3.5dp pulls the digits up.
        textView.setPadding(0, -dp2px(getContext(), 3.5f), 0, 0); //容错,数字底部边距
        // The plain setTextSize call takes scaled pixels, so this is 28sp.
        textView.setTextSize(28);
        textView.setTypeface(tf);
        textView.setText(text);
        return textView;
    }

    /**
     * Stops flipping only; the views and any posted stop callback are left in place.
     */
    public void onDestroy() {
        vfFmTrafficJamTimeMin.stopFlipping();
        vfFmTrafficJamTimeSec.stopFlipping();
    }


    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3.5dp at density 3 gives 10.5 + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }


}
