/*
 * Animates a staged check-start screen: status lines appear at 300 ms and 1000 ms steps, followed
 * by a scrolling code list, a plain stop, or a percentage counter. mLoadBeginRunnable is a state
 * machine keyed on beginIndex that reposts itself on mHandler, which runs on the main looper. Its
 * path depends on obdStatus and isIgnition, and on restart, which it sets itself. The percentage
 * path is driven by a Timer whose task only sends messages to mHandler. The code-list path hands
 * control to mCodeListRunnable, which scrolls to the end and then schedules state 10 to stop
 * everything.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.autofit.AutofitTextView;

import java.util.Timer;
import java.util.TimerTask;

public class CheckCarLoading extends FrameLayout {

    /**
     * Read at step 6: false shows the no-ignition text and restarts the sequence in flame-out
     * mode.
     */
    private boolean isIgnition;
    private LinearLayout mBeginTextContainer;
    private AutofitTextView mBeginTv0;
    private AutofitTextView mBeginTv1;
    private AutofitTextView mBeginTv2;
    private AutofitTextView mBeginTv3;
    private AutofitTextView mBeginTv4;
    private LinearLayout mBeginHalf;
    private TextView mBeginFlameOutTv;
    private TextView mCodeListTv;
    private ScrollView mScrollView;
    /**
     * Read at step 5 to choose between the linked path (to step 6) and the unlinked path (to step
     * 8, then 10).
     */
    private boolean obdStatus;

    /**
     * Next step of mLoadBeginRunnable. Every case that reposts sets this first; in restart mode,
     * step 2 leaves it at 2 and does not repost.
     */
    private int beginIndex = 0;
    /**
     * Current scroll offset of the code list in pixels, grown by 250 on each mCodeListRunnable
     * step.
     */
    private int offY = 0;
    /**
     * True after a no-ignition result. Steps 0 to 2 then show the flame-out texts, and step 2
     * clears it when the timer starts.
     */
    private boolean restart = false;

    public CheckCarLoading(Context context) {
        super(context);
        init(context);
    }

    public CheckCarLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckCarLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnCheckCarLoadingListener {
    }

    public void setOnCheckCarLoadingListener(OnCheckCarLoadingListener listener) {
    }

    private void init(Context context) {
        // Inflated with no parent, then added as the single child of this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_checkcar_loading, null);
        mBeginTextContainer = (LinearLayout) view.findViewById(R.id.checkcar_loading_begintext_container);
        mBeginTv0 = (AutofitTextView) view.findViewById(R.id.checkcar_loading_begin_tv0);
        mBeginTv1 = (AutofitTextView) view.findViewById(R.id.checkcar_loading_begin_tv1);
        mBeginTv2 = (AutofitTextView) view.findViewById(R.id.checkcar_loading_begin_tv2);
        mBeginTv3 = (AutofitTextView) view.findViewById(R.id.checkcar_loading_begin_tv3);
        mBeginTv4 = (AutofitTextView) view.findViewById(R.id.checkcar_loading_begin_tv4);
        mBeginHalf = (LinearLayout) view.findViewById(R.id.checkcar_loading_begin_half);
        mBeginFlameOutTv = (TextView) view.findViewById(R.id.checkcar_loading_begin_flame_out_tv);

        mCodeListTv = (TextView) view.findViewById(R.id.checkcar_loading_codelist_tv);
        mCodeListTv.setBackgroundColor(getResources().getColor(R.color.gray_lighter));
        mScrollView = (ScrollView) view.findViewById(R.id.checkcar_loading_codelist_sv);
        // Consuming every touch keeps the code list from being scrolled by hand; only
        // mCodeListRunnable moves it.
        mScrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        addView(view);
    }

    private String[] percent = {"0", "13", "20", "46", "60", "82", "100"};
    private int curPercentIndex = 0;

    /**
     * Runs its task on a background thread, which must not touch views, so the task only sends
     * message 0 to mHandler.
     */
    private Timer mTimer = new Timer();

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A what of 110 shows the HTML in msg.obj in the code list, 111 removes both
            // runnables, and any other value is a percentage tick.
            switch (msg.what) {
                case 110:
                    String codeStr = (String) msg.obj;
                    mCodeListTv.setText(Html.fromHtml(codeStr));
                    break;
                case 111:
                    mHandler.removeCallbacks(mLoadBeginRunnable);
                    mHandler.removeCallbacks(mCodeListRunnable);
                    break;

                default:
                    // At one tick every 50 ms, the counter goes from 1% to 100% in about 5 s. The
                    // 101st tick cancels the timer and sends message 111 500 ms later.
                    curPercentIndex++;
                    if (curPercentIndex <= 100) {
                        mBeginFlameOutTv.setText(curPercentIndex + "%");
                    } else {
                        mTimer.cancel();
                        mHandler.sendEmptyMessageDelayed(111, 500);
                    }
                    break;
            }
        }
    };

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };

    private Runnable mLoadBeginRunnable = new Runnable() {
        @Override
        public void run() {
            // Normal path: steps 0 to 4 reveal lines and mark them complete at 300 ms each, step 5
            // checks the OBD link and step 6 checks ignition. Then steps 7 and 9 lead to the code
            // list, or step 8 goes straight to 10.
            switch (beginIndex) {
                case 0:
                    beginIndex = 1;
                    // On a restart the four lines are cleared before the flame-out line is
                    // written, so texts from the first pass do not remain.
                    if (restart) {
                        mBeginTv0.setText("");
                        mBeginTv1.setText("");
                        mBeginTv2.setText("");
                        mBeginTv3.setText("");
                        mBeginTv0.setText(getResources().getString(R.string.detect_checkcar_loading_text_0_flame_out));
                    } else {
                        mBeginTv0.setText(getResources().getString(R.string.detect_checkcar_loading_text_0));
                    }
                    // Status-line steps wait 300 ms each; from the ignition step on the waits are
                    // 1000 ms.
                    mHandler.postDelayed(mLoadBeginRunnable, 300);
                    break;

                case 1:
                    beginIndex = 2;
                    if (restart) {
                        mBeginTv1.setText(getResources().getString(R.string.detect_checkcar_loading_text_1_flame_out));
                    } else {
                        mBeginTv0.setText(getResources().getString(R.string.detect_checkcar_loading_text_0) +
                                getResources().getString(R.string.detect_checkcar_loading_text_complete));
                    }
                    mHandler.postDelayed(mLoadBeginRunnable, 300);
                    break;
                case 2:
                    // Timer.schedule throws on a cancelled timer, for example after detach, or on
                    // a task that was already scheduled; the catch keeps the handler running.
                    try {
                        if (mTimer == null) {
                            break;
                        }
                        // In restart mode the percentage counter replaces the remaining steps and
                        // nothing is reposted; the timer and message 111 carry on from here.
                        if (restart) {
                            mBeginHalf.setVisibility(View.GONE);
                            mBeginFlameOutTv.setVisibility(View.VISIBLE);
                            mTimer.schedule(timerTask, 50, 50);
                            restart = false;
                        } else {
                            mBeginTv1.setText(getResources().getString(R.string.detect_checkcar_loading_text_1));
                            beginIndex = 3;
                            mHandler.postDelayed(mLoadBeginRunnable, 300);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    mBeginTv1.setText(getResources().getString(R.string.detect_checkcar_loading_text_1) +
                            getResources().getString(R.string.detect_checkcar_loading_text_complete));
                    beginIndex = 4;
                    mHandler.postDelayed(mLoadBeginRunnable, 300);
                    break;

                case 4:
                    mBeginTv2.setText(getResources().getString(R.string.detect_checkcar_loading_text_2));
                    beginIndex = 5;
                    mHandler.postDelayed(mLoadBeginRunnable, 300);
                    break;

                case 5:
                    // 判断OBD线连接状态
                    if (obdStatus) {
                        mBeginTv2.setText(getResources().getString(R.string.detect_checkcar_loading_text_2) +
                                getResources().getString(R.string.detect_checkcar_loading_text_linked));
                        beginIndex = 6;
                        mHandler.postDelayed(mLoadBeginRunnable, 300);
                    } else {
                        mBeginTv2.setText(getResources().getString(R.string.detect_checkcar_loading_text_2) +
                                getResources().getString(R.string.detect_checkcar_loading_text_unlinked));
                        beginIndex = 8;
                        mHandler.postDelayed(mLoadBeginRunnable, 300);
                    }
                    break;

                case 6:
                    beginIndex = 7;
                    // 判断点火
                    if (isIgnition) {
                        mBeginTv3.setText(getResources().getString(R.string.detect_checkcar_check_ignition));
                    } else {
                        mBeginTv3.setText(getResources().getString(R.string.detect_checkcar_check_no_ignition));
                        // Colours the last three characters of the no-ignition text with the
                        // marker colour.
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mBeginTv3.getText().toString());
                        stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.fleet_marker_captain)),
                                mBeginTv3.getText().toString().length() - 3,
                                mBeginTv3.getText().toString().length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mBeginTv3.setText(stringBuilder);
                        // After the 1000 ms delay below, the sequence starts again from step 0 and
                        // runs steps 0 to 2 in flame-out mode.
                        restart = true;
                        beginIndex = 0;
                    }
                    mHandler.postDelayed(mLoadBeginRunnable, 1000);
                    break;

                case 7:
                    mBeginTv4.setText(getResources().getString(R.string.detect_checkcar_loading_text_3));
                    beginIndex = 9;
                    mHandler.postDelayed(mLoadBeginRunnable, 1000);
                    break;

                case 8:
                    // Unlinked path: skips the code list and stops after another second.
                    beginIndex = 10;
                    mHandler.postDelayed(mLoadBeginRunnable, 1000);
                    break;

                // Swaps the status lines for the code list and passes control to
                // mCodeListRunnable, which schedules state 10 when scrolling ends.
                case 9:
                    beginIndex = 10;
                    mCodeListTv.setVisibility(View.VISIBLE);
                    mBeginTextContainer.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mLoadBeginRunnable);
                    mHandler.post(mCodeListRunnable);
                    break;

                // Final state: stops the timer and drops any pending runs of both runnables.
                case 10:
                    mTimer.cancel();
                    mHandler.removeCallbacks(mLoadBeginRunnable);
                    mHandler.removeCallbacks(mCodeListRunnable);
                    break;

                default:
                    break;
            }
        }
    };

    private Runnable mCodeListRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Scroll range in pixels. For example, a 1200 px text in a 500 px view gives 700,
                // and offY goes 250, 500, 750; at 750 the else branch schedules state 10 after
                // 1000 ms.
                int scrollY = mCodeListTv.getMeasuredHeight() - mScrollView.getHeight();
                // When the text fits (a range of 0 or less), nothing is reposted, so the sequence
                // halts here without reaching state 10.
                if (scrollY > 0) {
                    if (scrollY > offY) {
                        offY += 250;
                        mScrollView.scrollTo(0, offY);
                        mHandler.postDelayed(mCodeListRunnable, 10);
                    } else {
                        beginIndex = 10;
                        mHandler.postDelayed(mLoadBeginRunnable, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.removeCallbacks(mCodeListRunnable);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops percentage ticks once the view leaves the window; after this the timer cannot take
        // new tasks.
        mTimer.cancel();
    }

}
