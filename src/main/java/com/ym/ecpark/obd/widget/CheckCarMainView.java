/*
 * Shows an in-progress vehicle check: a title, a card with a tip strip above a list of step rows,
 * and a car image group at the bottom that slides up and plays a ripple and a scan line. setup
 * reads the box-inserted and ignition flags, picks the tip text and card height, builds the step
 * list and posts checkRunnable. checkRunnable adds one row every 320 ms, then shows the tip if
 * needed and calls onFinish. onFinish slides the image group down, stops the animations, hides
 * this view and hands it to the callback. onFailed only shows an error tip and slides the images
 * in; detaching cancels the pending step and stops animations.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.CheckCarDataResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.CheckCarInitialAdapter;
import com.ym.ecpark.obd.bean.CheckCarInitialBean;
import com.ym.ecpark.obd.widget.animator.SlideInUpAnimator;

import java.util.ArrayList;
import java.util.List;

public class CheckCarMainView extends RelativeLayout {
    private RecyclerView recyclerView;
    private CheckCarInitialAdapter checkCarInitialAdapter;
    private RoundLinearLayout tipLl;
    private View cardView;
    private FrameLayout animationFl;
    private TextView tipTv;
    private ScanImageView carImageView;
    private LottieAnimationView lottieAnimationView;
    /**
     * Holds CheckCarInitialBean rows built by setup, in display order; checkRunnable reads it by
     * index and casts each entry back.
     */
    private List itemList = new ArrayList();
    private CallBack callback;
    /**
     * Both flags stay -1 until setup copies them from the response; the code treats 1 as yes and 0
     * as no.
     */
    private int isIgnition = -1;
    private int obdIsInserted = -1;

    public CheckCarMainView(@NonNull Context context) {
        this(context, null);
    }

    public CheckCarMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds every child view once, so fields such as tipLl, tipTv and animationFl are non-null
     * after construction.
     */
    private void init(Context context) {
        setBackgroundResource(R.drawable.shape_bg_check_fault_main);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleTv = new TextView(context);
        titleTv.setId(R.id.tv_title_text);
        titleTv.setText(R.string.detect_check_title0);
        titleTv.setTextSize(25F);
        titleTv.setTextColor(ContextCompat.getColor(context, R.color.low_black));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils.dip2px(context, 40);
        layoutParams.leftMargin = DisplayUtils.dip2px(context, 25);

        // getCardView also assigns tipLl, tipTv, recyclerView and checkCarInitialAdapter as side
        // effects.
        cardView = getCardView(context);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 200F));
        layoutParams2.leftMargin = DisplayUtils.dip2px(context, 25F);
        layoutParams2.rightMargin = DisplayUtils.dip2px(context, 25F);
        layoutParams2.topMargin = DisplayUtils.dip2px(context, 10);
        // Works because titleTv was given this id above; without it the card would sit at the top
        // over the title.
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.tv_title_text);

        animationFl = new FrameLayout(context);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);

        lottieAnimationView = new LottieAnimationView(context);
        // Load errors for the ripple asset end in this empty listener, so the ripple is simply
        // left blank.
        lottieAnimationView.setFailureListener(throwable -> {
            // ignore it
        });
        lottieAnimationView.setAnimation("animation/car_ripple.json");
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);

        carImageView = new ScanImageView(context);
        carImageView.setImageResource(R.drawable.img_car_appearance_part);
        carImageView.setLineColor(ContextCompat.getColor(context, R.color.white50));
        carImageView.setLineWidth(1.5F);


        // 屏幕高度不超过1920时固定图片尺寸
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int imageHeight = LayoutParams.WRAP_CONTENT, imageWidth = LayoutParams.WRAP_CONTENT;
        // Screens up to 1920 px tall get a fixed 220 dp by about 170.94 dp image, a
        // width-to-height ratio of about 0.777; taller screens use the drawable's own size.
        if (screenHeight <= 1920) {
            imageHeight = DisplayUtils.dip2px(context, 220);
            imageWidth = DisplayUtils.dip2px(context, 170.94017F);
        }
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        layoutParams6.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A negative margin pushes the ripple below the frame's bottom edge: 140 dp on screens up
        // to 1920 px tall, 120 dp otherwise.
        layoutParams5.bottomMargin = -DisplayUtils.dip2px(context, screenHeight <= 1920 ? 140 : 120);

        ImageView carStructure = new ImageView(context);
        carStructure.setImageResource(R.drawable.img_car_structure_part);
        animationFl.addView(lottieAnimationView, layoutParams5);
        // Both images share layoutParams6 so the scan image lies exactly over the structure image;
        // it is added later, so it draws on top.
        animationFl.addView(carStructure, layoutParams6);
        animationFl.addView(carImageView, layoutParams6);
        // Kept hidden until startImageAnimation's start callback shows it, so the group never
        // appears before sliding in.
        animationFl.setVisibility(GONE);


        addView(titleTv, layoutParams);
        addView(cardView, layoutParams2);
        addView(animationFl, layoutParams3);
    }

    /**
     * Returns a CardView wrapping a RelativeLayout: the tip strip at the top and the step list
     * filling the rest below it.
     */
    private View getCardView(Context context) {
        // 检测进度卡片
        int padding = DisplayUtils.dip2px(context, 6);
        tipLl = new RoundLinearLayout(context);
        tipLl.setRadius(6f);
        tipLl.setBackgroundColor(Color.parseColor("#DDE6F1"));
        tipLl.setPadding(padding, padding, padding, padding);
        ImageView tipIv = new ImageView(context);
        tipIv.setImageResource(R.drawable.ic_message_note_gray);
        tipTv = new TextView(context);
        tipTv.setTextColor(ContextCompat.getColor(context, R.color.color_6B84A0));
        tipTv.setTextSize(12F);
        tipTv.setPadding(DisplayUtils.dip2px(context, 4F), 0, 0, 0);
        tipTv.setText(R.string.detect_check_tip1);
        tipLl.addView(tipIv);
        tipLl.addView(tipTv);
        tipLl.setVisibility(GONE);
        // The recycler's BELOW rule refers to this id, so it must stay set.
        tipLl.setId(R.id.ll_tip_view);

        int cardPadding = DisplayUtils.dip2px(context, 15);
        recyclerView = new RecyclerView(context);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Rows fill from the bottom of the list, so each new row appears at the bottom and earlier
        // rows move up.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setPadding(0, DisplayUtils.dip2px(context, 15), 0, 0);
        // Each added row slides up over 300 ms.
        SlideInUpAnimator itemAnimator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        itemAnimator.setAddDuration(300L);
        itemAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        recyclerView.setItemAnimator(itemAnimator);
        checkCarInitialAdapter = new CheckCarInitialAdapter();
        recyclerView.setAdapter(checkCarInitialAdapter);

        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtils.dip2px(context, 8);
        layoutParams3.leftMargin = margin;
        layoutParams3.rightMargin = margin;
        layoutParams3.topMargin = margin;

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.ll_tip_view);
        layoutParams2.leftMargin = cardPadding;
        layoutParams2.rightMargin = cardPadding;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.addView(tipLl, layoutParams3);
        relativeLayout.addView(recyclerView, layoutParams2);

        CardView tipCardView = new CardView(context);
        tipCardView.setRadius(6f);
        tipCardView.setCardElevation(0f);
        tipCardView.addView(relativeLayout);
        return tipCardView;
    }

    /**
     * Does not post checkRunnable, so no rows are added and onFinish is never reached from here;
     * the image group stays shown.
     */
    public void onFailed(String errorMsg) {
        if (tipLl != null) {
            tipLl.setVisibility(VISIBLE);
            tipTv.setText(errorMsg);
        }
        if (animationFl != null) {
            startImageAnimation();
        }
    }

    /**
     * A null response returns before any field changes, so no animation starts. itemList is only
     * appended and tempCount never resets, so rows play out only on the first call.
     */
    public void setup(CheckCarDataResponse resultData, CallBack cb) {
        if (resultData == null) {
            return;
        }
        callback = cb;

        isIgnition = resultData.isIgnition;
        obdIsInserted = resultData.obdIsInserted;
        // Box not inserted: card 180 dp with tip1. Inserted but ignition off: card 238 dp with
        // tip2. Otherwise the tip is GONE and the card keeps its 200 dp. INVISIBLE keeps the tip's
        // space so the list still sits below it; checkRunnable makes the tip VISIBLE at the end.
        if (obdIsInserted == 0) {
            tipLl.setVisibility(INVISIBLE);
            tipTv.setText(R.string.detect_check_tip1);
            RelativeLayout.LayoutParams lps = (LayoutParams) cardView.getLayoutParams();
            lps.height = DisplayUtils.dip2px(getContext(), 180);
            cardView.setLayoutParams(lps);
        } else {
            if (isIgnition == 0) {
                tipLl.setVisibility(INVISIBLE);
                tipTv.setText(R.string.detect_check_tip2);
                RelativeLayout.LayoutParams lps = (LayoutParams) cardView.getLayoutParams();
                lps.height = DisplayUtils.dip2px(getContext(), 238);
                cardView.setLayoutParams(lps);
            } else {
                tipLl.setVisibility(GONE);
            }
        }

        // The first three rows are always added. For example, inserted=1 and ignition=1 gives five
        // rows, inserted=1 and ignition=0 gives four, and inserted=0 gives three. Status rows pass
        // their flag as the third argument; plain rows pass -1.
        CheckCarInitialBean itemBean1 = new CheckCarInitialBean("引擎初始化", null, -1);
        itemList.add(itemBean1);

        CheckCarInitialBean itemBean2 = new CheckCarInitialBean("加载诊断数据库", null, -1);
        itemList.add(itemBean2);

        CheckCarInitialBean itemBean4 = new CheckCarInitialBean("判断连接智能盒状态", obdIsInserted == 1 ? "已连接" : "已拔出", obdIsInserted);
        itemList.add(itemBean4);
        if (resultData.obdIsInserted == 1) {
            CheckCarInitialBean itemBean3 = new CheckCarInitialBean("检查车辆当前是否点火", resultData.isIgnition == 1 ? "已点火" : "已熄火", resultData.isIgnition);
            itemList.add(itemBean3);
            if (resultData.isIgnition == 1) {
                CheckCarInitialBean itemBean5 = new CheckCarInitialBean("开始全面检测车辆状况", null, -1);
                itemList.add(itemBean5);
            }
        }

        // The adapter gets the final row count before any row is added.
        checkCarInitialAdapter.setMaxItemCount(itemList.size());
        startImageAnimation();
        // Posting defers the first row to the message queue, after this call returns.
        post(checkRunnable);
    }

    /**
     * Moves the group from one parent height below its place (Y delta +1 relative to the parent)
     * back to 0 in 300 ms. fillAfter holds the end position.
     */
    private void startImageAnimation() {
        // 创建位移动画
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, +1, Animation.RELATIVE_TO_PARENT, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationFl.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The ripple and scan start only after the slide ends, so they run with the group
                // in its final place.
                if (lottieAnimationView != null) {
                    lottieAnimationView.playAnimation();
                }
                if (carImageView != null) {
                    carImageView.startScan();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationFl.startAnimation(animation);
    }

    /**
     * Index of the next row to add; 100 marks the list as done and triggers onFinish on the next
     * run.
     */
    private int tempCount;
    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace for three rows: runs at 0, 320 and 640 ms add rows 0 to 2; the run at 960 ms
            // finds index 3 out of range and sets 100; the run at 1260 ms calls onFinish.
            if (tempCount == 100) {
                // 停止检测
                // 延迟隐藏检测
                if (obdIsInserted == 0) {
                    // Shows the tip reserved as INVISIBLE in setup; when the box is inserted and
                    // ignition is on, the tip stays GONE.
                    tipLl.setVisibility(VISIBLE);
                } else {
                    if (isIgnition == 0) {
                        tipLl.setVisibility(VISIBLE);
                    }
                }
                onFinish();
            } else {
                if (checkCarInitialAdapter != null) {
                    // Any index outside the list, negative included, ends the sequence.
                    if (tempCount > -1 && tempCount < itemList.size()) {
                        checkCarInitialAdapter.addData((CheckCarInitialBean) itemList.get(tempCount));
                        // The repost only queues the next run, so incrementing after it still
                        // takes effect before that run.
                        postDelayed(this, 320);
                        tempCount++;
                    } else {
                        tempCount = 100;
                        CheckCarMainView.this.postDelayed(this, 300);
                    }
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a queued checkRunnable so it cannot add rows or start onFinish after the view
        // leaves the window.
        if (checkRunnable != null) {
            removeCallbacks(checkRunnable);
        }
        stop();
    }

    /**
     * Shared by detach and the end of onFinish. It stops the scan line, and it limits, pauses and
     * clears the ripple.
     */
    private void stop() {
        if (carImageView != null) {
            carImageView.stopScan();
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.setRepeatCount(1);
            lottieAnimationView.pauseAnimation();
            lottieAnimationView.clearAnimation();
        }
    }

    /**
     * Slides the group from its place down by one parent height. It waits 1000 ms first, so the
     * last row stays visible for a moment.
     */
    private void onFinish() {
        // 创建位移动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, +1);

        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stop();
                // The whole view is hidden before the callback runs, and the callback receives
                // this view.
                setVisibility(View.GONE);

                if (callback != null) {
                    callback.callBack(CheckCarMainView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setStartOffset(1000L);
        animationFl.startAnimation(animation);
    }
}
