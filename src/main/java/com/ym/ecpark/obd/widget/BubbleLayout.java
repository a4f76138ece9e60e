/*
 * Lays out coin bubbles in up to five staggered slots across the screen width and builds each
 * bubble's views in code. Extra bubbles wait in a hidden queue that refills slots as bubbles are
 * removed, hidden, stolen or displaced. update() rebuilds everything from a list: getChild()
 * creates the views and either starts an endless bobbing animator or queues the view, and
 * setupView() places it by margins. The list index is the wrapper's tag and keys both the animator
 * map and the countdown array. Bubbles still counting down are ticked once per second by a
 * main-thread Handler, and taps reach the callback as a (view, bubble) pair.
 */
package com.ym.ecpark.obd.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLBubble;
import com.ym.ecpark.obd.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BubbleLayout extends FrameLayout {
    /**
     * Screen width in pixels, read once in the constructor; all horizontal layout math uses it
     * rather than the measured width of this layout.
     */
    private final int SW;
    /**
     * Width in pixels reserved per item, dp(62), used for columns and centering.
     */
    private final int ITEM_WIDTH;
    private final int ITEM_SPACING;
    /**
     * Number of bubbles placed; set by update(), raised by one per donated bubble, and read by the
     * slot math in setupView() and convertIndex().
     */
    private int ITEM_SIZE;
    /**
     * Remaining seconds per list index for counting bubbles, read when a still-counting bubble is
     * tapped; reallocated by update() and set to null on detach.
     */
    private int[] COUNTING_SECONDS;
    private final int COLOR_GRAY = 0xB0E6E6E6;
    /**
     * Left offset that centers two to four items, computed in update().
     */
    private int tempMargin;
    /**
     * Raw list of DLBubble from the last update(); stealBubble() writes reduced values back into
     * it.
     */
    private List bubbleList;
    /**
     * True when showing another user's bubbles: icons start grey, own-only labels are hidden,
     * finished countdowns become type 4, and queued type-4 bubbles are shown first.
     */
    private boolean isOther;
    /**
     * Set by refreshLayout() so the next four-item layout moves index 3 left by dp(20); cleared at
     * the end of addDonateBubble().
     */
    private boolean isOtherAddDonateReLayout;
    private CallBack callback;
    /**
     * Time in ms of the last tap forwarded to the callback, used for a 500 ms debounce.
     */
    private long varTime;
    /**
     * Hidden bubbles as Pair(bubbleType at queue time, wrapper view); type-4 entries are only ever
     * added at the front and others at the back, so all type-4 entries stay ahead of the rest.
     */
    private final LinkedList NO_DISPLAY_VIEWS = new LinkedList<>();
    /**
     * Bobbing animators keyed by wrapper tag, which is the list index.
     */
    private final SparseArray ANIMATOR_ARRAY = new SparseArray<>();
    /**
     * Jitters bob durations in startAnim().
     */
    private final Random random = new Random();

    // Counts down the remaining seconds of a bubble once per second until it can be collected
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // msg.what is the list index, arg1 the seconds to show and obj the bubble, as packed by
        // startCounting(); if the wrapper with that index is no longer in the layout the message
        // does nothing.
        @Override
        public void handleMessage(Message msg) {
            DLBubble dlBubble = (DLBubble) msg.obj;

            if (dlBubble == null) {
                return;
            }

            int countingSeconds = msg.arg1;
            int bubbleValue = dlBubble.bubbleValue;
            int position = msg.what;
            View childAt = findViewById(position + 6666);

            if (childAt != null) {
                TextView tvValue = findViewById(position + 100);

                // While seconds remain, show them in grey, record them for tap toasts and post the
                // next tick one second later with one second less; e.g. 3 shows 3, then 2, then 1,
                // and the message carrying 0 takes the else branch.
                if (countingSeconds > 0) {
                    if (tvValue != null) {
                        tvValue.setTextColor(COLOR_GRAY);
                        tvValue.setText(DateUtils.formatSeconds(countingSeconds, true));
                        if (position >= 0 && position < COUNTING_SECONDS.length) {
                            COUNTING_SECONDS[position] = countingSeconds;
                        }
                    }
                    int tempSeconds = countingSeconds - 1;
                    startCounting(tempSeconds, dlBubble, position, 1000);
                } else {
                    // At zero the bubble becomes collectable: coin icon, white value, and type 4
                    // for another user or 2 otherwise, which stops onChildClick() treating it as
                    // counting.
                    ImageView ivIcon = findViewById(position + 999);
                    if (ivIcon != null) {
                        ivIcon.setImageResource(R.drawable.ic_coin_68);
                    }

                    if (tvValue != null) {
                        tvValue.setTextColor(0xffffffff);
                        tvValue.setText(String.valueOf(bubbleValue));
                    }

                    dlBubble.bubbleType = isOther ? 4 : 2;
                    // A bubble not built as type 4 has no tag view yet, so the steal tag is
                    // created on demand; an existing one is shown again.
                    if (isOther) {
                        View tvTag = findViewById(position + 2000);

                        if (tvTag == null) {
                            addStealTagView(childAt, position);
                        } else {
                            tvTag.setVisibility(VISIBLE);
                        }
                    }

                    childAt.setOnClickListener(v -> onChildClick(v, dlBubble));
                    // Drops any other tick still pending for this index.
                    mHandler.removeMessages(position);
                }
            }
        }
    };

    public BubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public BubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        SW = getResources().getDisplayMetrics().widthPixels;
        // Screens up to 768 px wide get a smaller bottom padding.
        boolean isSmallScreen = SW <= 768;
        ITEM_WIDTH = dp(62);
        // Splits what is left of the width minus dp(40) after five items into four gaps; e.g. 1080
        // px at density 3 gives (1080 - 120 - 930) / 4 = 7 px, truncated.
        ITEM_SPACING = (SW - dp(40) - ITEM_WIDTH * 5) / 4;
        int bottomPadding = dp(isSmallScreen ? 22 : 25);
        setPadding(dp(25), 0, dp(20), bottomPadding);
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    /**
     * A null or empty list leaves the current views untouched. Otherwise animators, pending
     * countdown ticks, child views and the hidden queue are all discarded before rebuilding, so
     * ticks for an old index cannot reach new views that reuse the same ids.
     */
    public void update(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        bubbleList = list;
        int count = ITEM_SIZE = list.size();
        // Allocated before the views are built because getChild() writes into it.
        COUNTING_SECONDS = new int[count];
        clearAnim();
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        NO_DISPLAY_VIEWS.clear();
        // Centers count items plus count gaps in the padded width; e.g. 1080 px, padding 75 + 60,
        // three items of 186 and gap 7: (945 - 558 - 21) / 2 = 183.
        int tempWidth = SW - getPaddingLeft() - getPaddingRight();
        tempWidth = tempWidth - count * ITEM_WIDTH - ITEM_SPACING * count;
        tempMargin = tempWidth / 2;

        // Children are added from the last index to the first, so index 0 ends at the highest
        // child position and is drawn on top; addDonateBubble() picks a child by position and
        // depends on this order.
        for (int i = count - 1; i >= 0; i--) {
            DLBubble dlBubble = (DLBubble) list.get(i);
            View childView = setupView(dlBubble, i, true);
            addView(childView);
        }
    }

    /**
     * Top margin comes from the slot table through convertIndex(); left margin depends on how many
     * items there are.
     */
    private View setupView(DLBubble dlBubble, int index, boolean shouldAnim) {
        View childView = getChild(dlBubble, index, shouldAnim);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getItemMarginTop(convertIndex(index));

        // A single bubble is centered horizontally and uses slot 2's height.
        if (ITEM_SIZE == 1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (ITEM_SIZE >= 5) {
            layoutParams.leftMargin = index == 0 ? 0 : ITEM_WIDTH * (index % 5) + ITEM_SPACING * (index % ITEM_SIZE);
        } else {
            layoutParams.leftMargin = (isOtherAddDonateReLayout && index > 2 ? tempMargin - dp(20) : tempMargin) + ITEM_WIDTH * (index % 5) + ITEM_SPACING * (index % ITEM_SIZE);
        }

        childView.setLayoutParams(layoutParams);
        return childView;
    }

    /**
     * Acts only with exactly four bubbles: sets the shift flag and rebuilds through update(),
     * which restarts all animations and countdowns.
     */
    public void refreshLayout(boolean isNeedRefresh) {
        if (isNeedRefresh && bubbleList != null && bubbleList.size() == 4) {
            isOtherAddDonateReLayout = true;
            update(bubbleList);
        }
    }

    /**
     * Adds a local type-6 bubble worth 5 that flies in from the caller's end point. ITEM_SIZE is
     * raised first so the new index gives unique ids, tag and animator key.
     */
    public void addDonateBubble(int[] end) {
        ITEM_SIZE++;
        DLBubble dlBubble = new DLBubble();
        dlBubble.bubbleType = 6;
        dlBubble.bubbleValue = 5;
        // Current time in whole seconds.
        dlBubble.updateTime = (int) (System.currentTimeMillis() / 1000);
        // shouldAnim is false, so the donated bubble is never queued as hidden and always starts
        // floating. Its index is one past the last index given out, past the end of COUNTING_SECONDS.
        View childView = setupView(dlBubble, ITEM_SIZE - 1, false);
        addView(childView);

        View hiddenView = null;

        // With more than five children the donated bubble takes the slot of the fourth child from
        // the end; right after update(), with no child added or removed since, that is index 2.
        // The displaced bubble is queued by the same front/back rule as getChild() and becomes
        // GONE only when the fly-in ends.
        if (getChildCount() > 5) {
            hiddenView = getChildAt(getChildCount() - 4);

            if (hiddenView != null) {
                childView.setLayoutParams(hiddenView.getLayoutParams());

                if (bubbleList != null) {
                    // The tag is the list index; views whose index is outside the list, such as an
                    // earlier donated bubble, are not queued.
                    int itemPosition = (int) hiddenView.getTag();
                    if (itemPosition > -1 && itemPosition < bubbleList.size()) {
                        DLBubble bubble = (DLBubble) bubbleList.get(itemPosition);
                        if (bubble.bubbleType == 4) {
                            NO_DISPLAY_VIEWS.addFirst(new Pair(bubble.bubbleType, hiddenView));
                        } else {
                            NO_DISPLAY_VIEWS.addLast(new Pair(bubble.bubbleType, hiddenView));
                        }
                    }
                }
            }
        }

        int[] start = new int[2];
        LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
        start[0] = layoutParams.leftMargin;
        // start is the slot's margins with dp(45) added to the top; the fly-in moves from end
        // minus start back to zero translation.
        start[1] = layoutParams.topMargin + dp(45);
        startDonateAnim(hiddenView, childView, start, end);
        isOtherAddDonateReLayout = false;
    }

    /**
     * Slides animView from an offset of end minus start back to its slot while fading it in over
     * 600 ms; e.g. start (300, 400) and end (100, 1200) run translationX from -200 and
     * translationY from 800 to 0. hiddenView is null when no slot was taken over.
     */
    private void startDonateAnim(final View hiddenView, final View animView, int[] start, int[] end) {
        ObjectAnimator translationYObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(animView,
                PropertyValuesHolder.ofFloat("translationX", end[0] - start[0], 0),
                PropertyValuesHolder.ofFloat("translationY", end[1] - start[1], 0),
                PropertyValuesHolder.ofFloat("alpha", 0, 1f));
        translationYObjectAnimator.setDuration(600);
        translationYObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hiddenView != null) {
                    stopAnim(hiddenView);
                    hiddenView.setVisibility(GONE);
                }
            }
        });
        translationYObjectAnimator.setInterpolator(new LinearInterpolator());
        translationYObjectAnimator.start();
    }

    /**
     * A type-1 bubble is still counting, so a tap only toasts the time left from COUNTING_SECONDS:
     * hours and minutes at 3600 s or more, seconds alone below 60, minutes and seconds in between,
     * with a suffix chosen by isOther.
     */
    private void onChildClick(View v, DLBubble dlBubble) {
        int index = (int) v.getTag();
        if (dlBubble.bubbleType == 1) {
            if (index >= 0 && index < COUNTING_SECONDS.length) {
                int countingSeconds = COUNTING_SECONDS[index];
                String duration = DateUtils.formatSeconds(countingSeconds, true);
                if (countingSeconds >= 3600) {
                    duration = duration.replace(":", "时") + "分";
                } else if (countingSeconds < 60) {
                    duration = countingSeconds + "秒";
                } else {
                    duration = duration.replace(":", "分") + "秒";
                }

                ToastUtil.toastShow(duration + (isOther ? "后可偷取" : "后可领取"));
            }
        } else {
            // Other taps are debounced: one within 500 ms of the last forwarded tap is dropped,
            // and only forwarded taps reset varTime. The first tap always passes since varTime
            // starts at 0.
            if ((System.currentTimeMillis() - varTime) <= 500) {
                return;
            }

            varTime = System.currentTimeMillis();
            if (callback != null) {
                Pair pair = new Pair(v, dlBubble);
                callback.callBack(pair);
            }
        }
    }

    /**
     * Takes progress off the displayed value: if equal, the bubble view is removed; otherwise the
     * difference is shown and written back to the list entry. E.g. value 12, progress 5 leaves 7;
     * value 5, progress 5 removes the view. A floating minus label follows either way.
     */
    public void stealBubble(View view, int progress, DLBubble dlBubble) {
        if (view == null) {
            return;
        }

        int pos = (int) view.getTag();
        TextView tvValue = findViewById(pos + 100);

        if (tvValue != null) {
            int value = NumberUtils.parseInt(tvValue.getText().toString());
            if (value == progress) {
                stopAnim(view);
                removeView(view);
            } else {
                value -= progress;
                tvValue.setText(String.valueOf(value));
                if (bubbleList != null && pos > -1 && pos < bubbleList.size()) {
                    ((DLBubble) bubbleList.get(pos)).bubbleValue = value;
                }
            }

            startDisappearAnim(tvValue, view, progress);
        }

        // Runs even after removal: the removed view still holds its layout params, which
        // showNextView() reuses for the freed slot, while the id lookups there find nothing.
        stealBubbleFailed(view, dlBubble);
    }

    /**
     * Marks a bubble as taken: grey icon and value, tag hidden, type 2, and a listener bound to
     * the given bubble. When bubbles are queued, this one is replaced in its slot by the next
     * hidden one.
     */
    public void stealBubbleFailed(View view, DLBubble dlBubble) {
        int index = (int) view.getTag();
        ImageView ivIcon = findViewById(index + 999);
        TextView tvValue = findViewById(index + 100);
        View tvTag = findViewById(index + 2000);
        if (ivIcon != null) {
            ivIcon.setImageResource(R.drawable.ic_coin_gary_68);
        }
        if (tvValue != null) {
            tvValue.setTextColor(COLOR_GRAY);
        }
        if (tvTag != null) {
            tvTag.setVisibility(GONE);
        }
        dlBubble.bubbleType = 2;
        view.setOnClickListener(v -> onChildClick(v, dlBubble));

        if (!NO_DISPLAY_VIEWS.isEmpty()) {
            stopAnim(view);
            showNextView(view.getLayoutParams());
            removeView(view);
        }
    }

    /**
     * The label sits dp(15) right of and above the bubble's margins in the value's current colour,
     * read before stealBubbleFailed() greys it; it rises 100 px and fades over 800 ms, then
     * removes itself.
     */
    private void startDisappearAnim(TextView tvValue, View animView, int progress) {
        TextView floatTextView = new TextView(getContext());
        LayoutParams viewParams = (LayoutParams) animView.getLayoutParams();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = viewParams.leftMargin + dp(15);
        layoutParams.topMargin = viewParams.topMargin - dp(15);
        layoutParams.gravity = viewParams.gravity;
        floatTextView.setLayoutParams(layoutParams);
        floatTextView.setTextSize(16f);
        floatTextView.setText("-" + progress);
        floatTextView.setTextColor(tvValue.getCurrentTextColor());
        floatTextView.setGravity(Gravity.CENTER);
        addView(floatTextView);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(floatTextView, "alpha", 1f, 0f);
        alphaAnim.setDuration(800);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(floatTextView, "translationY", 0, -100);
        translationYAnim.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setTarget(floatTextView);
        animatorSet.playTogether(alphaAnim, translationYAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(floatTextView);
            }
        });
        animatorSet.start();
    }

    public void removeBubble(View view) {
        if (view == null) {
            return;
        }

        // Params are read before removal so the next hidden bubble takes the same slot.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        stopAnim(view);
        removeView(view);
        showNextView(layoutParams);
    }

    /**
     * Flies a bubble toward end while shrinking it to zero scale and fading to 0.65 alpha over 400
     * ms, then removes it and passes bubbleId to the callback parameter, not the field. Title and
     * tag children are hidden first so only the coin moves.
     */
    public void hideBubble(int bubbleId, View view, int[] end, CallBack callback) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt.getTag() != null && (childAt.getTag().equals("tag_title_tv") || childAt.getTag().equals("tag_tag_tv"))) {
                    childAt.setVisibility(GONE);
                }
            }
        }

        int[] start = new int[2];
        // start[1] includes end[1], so the vertical move is just minus the top margin; e.g.
        // topMargin 198 px moves from 0 to -198 whatever end[1] is. The horizontal move is end[0]
        // minus margin and left padding.
        start[0] = layoutParams.leftMargin + getPaddingLeft();
        start[1] = layoutParams.topMargin + end[1];
        ObjectAnimator translationAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationX", 0f, end[0] - start[0]),
                PropertyValuesHolder.ofFloat("translationY", 0f, end[1] - start[1]),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.65f));
        translationAnim.setDuration(400);
        translationAnim.addUpdateListener(animation -> {
            view.setScaleX(1f - animation.getAnimatedFraction());
            view.setScaleY(1f - animation.getAnimatedFraction());
        });
        translationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopAnim(view);
                removeView(view);
                if (callback != null) {
                    callback.callBack(bubbleId);
                }
            }
        });
        translationAnim.setInterpolator(new LinearInterpolator());
        translationAnim.start();
        // The slot is refilled at once, not when the fly-out ends, so the next bubble appears
        // while this one is still moving.
        showNextView(layoutParams);
    }

    // Shows the next hidden bubble in the freed slot; stealable ones come first when viewing another user
    @SuppressWarnings("unchecked")
    private void showNextView(ViewGroup.LayoutParams layoutParams) {
        if (NO_DISPLAY_VIEWS.isEmpty()) {
            return;
        }

        boolean hasStealView = false;

        if (isOther) {
            for (Object item : NO_DISPLAY_VIEWS) {
                if ((int) ((Pair) item).first == 4) {
                    hasStealView = true;
                    break;
                }
            }
        }

        // Since type-4 entries are kept at the front, the front is type 4 whenever any is queued.
        // Otherwise the back is taken: hidden indices 7, 6, 5 queued by update() as [7, 6, 5] come
        // back as 5, 6, 7.
        Pair pair;
        if (hasStealView) {
            pair = (Pair) NO_DISPLAY_VIEWS.removeFirst();
        } else {
            pair = (Pair) NO_DISPLAY_VIEWS.removeLast();
        }

        View nextView = (View) pair.second;

        if (nextView == null) {
            return;
        }

        // The freed slot's params object is reused, and alpha is set back to opaque before the
        // view is shown and starts bobbing.
        nextView.setLayoutParams(layoutParams);
        nextView.setAlpha(1F);
        nextView.setVisibility(VISIBLE);
        startAnim(nextView);
    }

    /**
     * Builds one bubble: a wrapper holding an inner frame with a 44 dp coin icon and centered
     * value text, an optional name pill below it, and an optional corner tag for types 3, 4 and 5.
     */
    private View getChild(DLBubble dlBubble, int index, boolean shouldAnim) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;

        // Child view ids are the item index plus a fixed offset per view kind
        ImageView imageView = new ImageView(getContext());
        imageView.setId(index + 999);
        imageView.setImageResource(isOther ? R.drawable.ic_coin_gary_68 : R.drawable.ic_coin_68);

        TextView tvValue = new TextView(getContext());
        tvValue.setTextColor(isOther ? COLOR_GRAY : 0xffffffff);
        tvValue.setTextSize(14f);
        tvValue.setId(index + 100);

        frameLayout.addView(imageView, new LayoutParams(dp(44), dp(44)));
        frameLayout.addView(tvValue, tvParams);

        // Type 1 is still counting: remaining = remainTime minus systemTime, or minus device time
        // in seconds when systemTime is not positive; e.g. 1000 - 880 gives 120. Only counts under
        // an hour are ticked, with delay 0 so the first tick comes at once.
        if (dlBubble.bubbleType == 1) {
            imageView.setImageResource(R.drawable.ic_coin_gary_68);
            long systemTime = dlBubble.systemTime;

            if (systemTime <= 0) {
                systemTime = System.currentTimeMillis() / 1000;
            }

            int tempSeconds = (int) (dlBubble.remainTime - systemTime);
            tvValue.setTextColor(COLOR_GRAY);
            tvValue.setText(DateUtils.formatSeconds(tempSeconds, true));
            if (tempSeconds < 3600) {
                startCounting(tempSeconds, dlBubble, index, 0);
            }

            if (index >= 0 && index < COUNTING_SECONDS.length) {
                COUNTING_SECONDS[index] = tempSeconds;
            }
        } else {
            tvValue.setText(String.valueOf(dlBubble.bubbleValue));
        }

        RoundTextView tvTitle = new RoundTextView(getContext());
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c16011));
        tvTitle.setTextSize(10f);
        tvTitle.setCorner(9f);
        tvTitle.setTag("tag_title_tv");
        tvTitle.setBackgroundColor(0xffffffff);
        tvTitle.setMinimumWidth(dp(36));
        tvTitle.setPadding(dp(5), dp(1), dp(5), dp(1));
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = dp(5);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.topMargin = dp(39);

        FrameLayout wrapContainer = new FrameLayout(getContext());
        wrapContainer.addView(frameLayout, params);
        // The name pill is only shown in the owner's own view.
        if (!TextUtils.isEmpty(dlBubble.bubbleName) && !isOther) {
            tvTitle.setText(dlBubble.bubbleName);
            wrapContainer.addView(tvTitle, params2);
        }

        int bubbleType = dlBubble.bubbleType;
        if (bubbleType == 3 || bubbleType == 4 || bubbleType == 5) {
            TextView tvTag = new TextView(getContext());
            tvTag.setTextColor(0xffffffff);
            tvTag.setTextSize(8f);
            tvTag.setTag("tag_tag_tv");
            tvTag.setId(index + 2000);
            tvTag.setGravity(Gravity.CENTER);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = dp(3);
            layoutParams.leftMargin = dp(10);
            wrapContainer.addView(tvTag, layoutParams);

            // Types 3 and 5 show their tag only to the owner; type 4 always shows the steal tag,
            // with a white value and coin icon.
            if (bubbleType == 3) {
                tvTag.setBackgroundResource(R.drawable.bg_message_center_unread_count);
                tvTag.setText(R.string.dl_bubble_expired);
                tvTag.setVisibility(isOther ? GONE : VISIBLE);
            } else if (bubbleType == 4) {
                tvTag.setBackgroundResource(R.drawable.bg_message_center_unread_count);
                tvTag.setText(R.string.dl_bubble_steal);
                tvValue.setTextColor(0xffffffff);
                imageView.setImageResource(R.drawable.ic_coin_68);
            } else if (bubbleType == 5) {
                tvTag.setBackgroundResource(R.drawable.bg_message_center_unread_count);
                tvTag.setText(R.string.dl_bubble_first);
                tvTag.setVisibility(isOther ? GONE : VISIBLE);
            } else {
                tvTag.setBackground(null);
                tvTag.setText(null);
            }
        }

        // The tag index keys the animator map and COUNTING_SECONDS and is read back on every tap.
        wrapContainer.setId(index + 6666);
        wrapContainer.setTag(index);
        wrapContainer.setOnClickListener(v -> onChildClick(v, dlBubble));

        // Index 5 and up is queued hidden with no animator, type 4 at the front; lower indices
        // start bobbing at once.
        if (index >= 5 && shouldAnim) {
            if (dlBubble.bubbleType == 4) {
                NO_DISPLAY_VIEWS.addFirst(new Pair(dlBubble.bubbleType, wrapContainer));
            } else {
                NO_DISPLAY_VIEWS.addLast(new Pair(dlBubble.bubbleType, wrapContainer));
            }
            wrapContainer.setVisibility(GONE);
        } else {
            startAnim(wrapContainer);
        }
        return wrapContainer;
    }

    /**
     * Builds the same steal tag that getChild() makes for type 4, for a bubble that became
     * stealable after counting down; nothing is added if childAt is not a ViewGroup.
     */
    private void addStealTagView(View childAt, int position) {
        if (childAt instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) childAt;
            TextView tvTag = new TextView(getContext());
            tvTag.setTextColor(0xffffffff);
            tvTag.setTextSize(8f);
            tvTag.setTag("tag_tag_tv");
            tvTag.setId(position + 2000);
            tvTag.setBackgroundResource(R.drawable.bg_message_center_unread_count);
            tvTag.setText(R.string.dl_bubble_steal);
            tvTag.setGravity(Gravity.CENTER);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = dp(3);
            layoutParams.leftMargin = dp(10);
            viewGroup.addView(tvTag, layoutParams);
        }
    }

    /**
     * Using the index as what lets handleMessage()'s removeMessages(position) and update()'s
     * removeCallbacksAndMessages(null) drop pending ticks.
     */
    private void startCounting(int tempSeconds, DLBubble dlBubble, int index, long delay) {
        Message msg = Message.obtain();
        msg.what = index;
        msg.arg1 = tempSeconds;
        msg.obj = dlBubble;
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Maps an index to an entry of getItemMarginTop(): five or more use the index, one uses 2, and
     * two to four add one; e.g. three items use 1, 2 and 3.
     */
    private int convertIndex(int index) {
        if (ITEM_SIZE >= 5) {
            return index;
        } else if (ITEM_SIZE == 1) {
            return 2;
        } else {
            return index + 1;
        }
    }

    /**
     * Fixed top margins give the staggered heights; indices 5 and up fall to dp(30).
     */
    private int getItemMarginTop(int index) {
        switch (index) {
            case 0:
                return dp(110);
            case 1:
                return dp(66);
            case 2:
                return dp(72);
            case 3:
                return dp(36);
            case 4:
                return dp(90);
            default:
                return dp(30);
        }
    }

    /**
     * Bobs between +12 and -12 px, reversing forever, with a duration of 800 to 899 ms so
     * neighbours drift out of step; the animator is stored under the view's tag for stopAnim().
     */
    private void startAnim(View view) {
        int tag = (int) view.getTag();
        ObjectAnimator runTimeAnimator = ObjectAnimator.ofFloat(view, "translationY", 12, -12);
        runTimeAnimator.setInterpolator(new LinearInterpolator());
        runTimeAnimator.setDuration(800 + random.nextInt(100));
        runTimeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        runTimeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        runTimeAnimator.start();
        ANIMATOR_ARRAY.put(tag, runTimeAnimator);
    }

    /**
     * Converts dp to pixels, truncated toward zero.
     */
    private int dp(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Cancels and forgets the animator stored under the view's tag; the view keeps whatever
     * translationY it had at that moment.
     */
    private void stopAnim(View view) {
        int tag = (int) view.getTag();
        if (ANIMATOR_ARRAY.size() > 0) {
            ValueAnimator animator = (ValueAnimator) ANIMATOR_ARRAY.get(tag);
            if (animator != null) {
                animator.setRepeatCount(0);
                animator.pause();
                animator.cancel();
            }
            ANIMATOR_ARRAY.remove(tag);
        }
    }

    /**
     * Cancels every stored animator; used before a rebuild and on detach.
     */
    private void clearAnim() {
        ValueAnimator animator;
        for (int i = 0; i < ANIMATOR_ARRAY.size(); i++) {
            animator = (ValueAnimator) ANIMATOR_ARRAY.valueAt(i);
            if (animator != null) {
                animator.setRepeatCount(0);
                animator.pause();
                animator.cancel();
            }
        }
        ANIMATOR_ARRAY.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnim();
        removeAllViews();
        NO_DISPLAY_VIEWS.clear();
        varTime = 0;
        mHandler.removeCallbacksAndMessages(null);
        COUNTING_SECONDS = null;
        super.onDetachedFromWindow();
    }
}
