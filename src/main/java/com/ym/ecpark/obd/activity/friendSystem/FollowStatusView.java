/*
 * Draws a follow button in code: a rounded, bordered background with a Lottie icon and a label
 * laid over it. setFollowStatus switches at once between the unfollowed, followed and mutual
 * looks. setFollowStatusWithAnim instead plays a 1.2 second change into the followed or mutual
 * look. One ValueAnimator drives the background color, the icon progress and the label fade, and
 * when it ends or is cancelled, setFollowStatus applies the exact target state. mAnimator is the
 * only animation state kept, and each new transition or unfollow cancels the running one first.
 * The gender value only chooses the wording of the unfollowed label.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class FollowStatusView extends RelativeLayout {
    
    private RoundTextView     rtvFollowStatusBG;
    private RelativeLayout    mTextLLContainer;
    private LottieAnimationView ivFollowStatus;
    private TextView          tvFollowStatus;
    
    /**
     * The running transition, or null when there is none. Its end and cancel callbacks clear it,
     * so a later call knows nothing is pending.
     */
    private ValueAnimator     mAnimator;
    
    // 关注界面状态类型
    public enum FollowStatus {
        // 已关注
        FOLLOW,
        // 未关注
        UNFOLLOW,
        // 相互关注
        EACH_OTHER_FOLLOW,
    }
    
    public FollowStatusView(Context context) {
        super(context);
        initView();
    }
    
    public FollowStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public FollowStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    /**
     * Stacks the layers in order: the rounded background fills the view, then a container covering
     * the same area holds the icon at the left with the label to its right. Turning clipChildren
     * off lets the container's children draw outside their own bounds.
     */
    private void initView() {
        
        rtvFollowStatusBG = new RoundTextView(getContext());
        rtvFollowStatusBG.setBackgroundColor(Color.WHITE);
        rtvFollowStatusBG.setBorderColor(Color.parseColor("#F3F4F5"));
        rtvFollowStatusBG.setBorderWidth(1);
        rtvFollowStatusBG.setCorner(14f);
        rtvFollowStatusBG.setIsWithBorder(true);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rtvFollowStatusBG, bgParams);
        
        mTextLLContainer = new RelativeLayout(getContext());
        mTextLLContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTextLLContainer.setClipChildren(false);
        RelativeLayout.LayoutParams contentLLParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTextLLContainer, contentLLParams);
        
        ivFollowStatus = new LottieAnimationView(getContext());
        // The icon gets a fixed id so that the label's RIGHT_OF rule below can refer to it. Both
        // places must use the same value.
        ivFollowStatus.setId(74564);
        // Starts with the unfollowed icon until a caller sets the real state.
        ivFollowStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_owner_no_follow));
        RelativeLayout.LayoutParams ivFollowStatusParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(getContext(), 28.0f),
                DisplayUtils.dip2px(getContext(), 28.0f));
        ivFollowStatusParams.leftMargin = DisplayUtils.dip2px(getContext(), 6);
        ivFollowStatusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mTextLLContainer.addView(ivFollowStatus, ivFollowStatusParams);
        
        tvFollowStatus = new TextView(getContext());
        tvFollowStatus.setGravity(Gravity.CENTER);
        tvFollowStatus.setTextColor(Color.parseColor("#ff979797"));
        tvFollowStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        RelativeLayout.LayoutParams ivTipsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ivTipsParams.addRule(RelativeLayout.RIGHT_OF, 74564);
        ivTipsParams.rightMargin = DisplayUtils.dip2px(getContext(), 3);
        mTextLLContainer.addView(tvFollowStatus, ivTipsParams);
        
    }
    
    /**
     * Only FOLLOW and EACH_OTHER_FOLLOW animate. Each loads its own Lottie file and then runs the
     * shared transition. UNFOLLOW stops any running transition, removes the icon's animator
     * listeners and applies the still look at once.
     */
    public void setFollowStatusWithAnim(final FollowStatus followStatus, final int gender) {
        switch (followStatus) {
            case FOLLOW:
                ivFollowStatus.setAnimation("animation/change_follow.json");
                startBgAndTextAnim(followStatus, gender);
                break;
            case EACH_OTHER_FOLLOW:
                ivFollowStatus.setAnimation("animation/change_each_follow.json");
                startBgAndTextAnim(followStatus, gender);
                break;
            case UNFOLLOW:
                if (mAnimator != null) {
                    mAnimator.cancel();
                    mAnimator = null;
                }
                ivFollowStatus.removeAllAnimatorListeners();
                ivFollowStatus.clearAnimation();
                // This runs after the cancel above, whose onAnimationCancel applies the old target
                // state. Coming last, the unfollowed look is the one that stays.
                setFollowStatus(followStatus, gender);
                break;
        }
    }
    
    private void startBgAndTextAnim(final FollowStatus followStatus, final int gender) {
        // Cancelling first fires onAnimationCancel, which snaps the view to the previous target
        // before the new transition starts.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // A single 0 to 1 value over 1200 ms drives every part, so the icon frame and the colors
        // stay in step.
        mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mAnimator.setDuration(1200);
        final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Despite its name, this is the animated fraction from 0 to 1, not a time.
                float currentPlayTime = (float) animation.getAnimatedValue();
                // The background moves from the unfollowed fill color to white over the whole run.
                // At 0.25 each color channel is a quarter of the way to white.
                int evaluatedColor = (int) argbEvaluator.evaluate(currentPlayTime,
                        Color.parseColor("#0B58EE"),
                        Color.parseColor("#ffffff"));
                rtvFollowStatusBG.setBackgroundColor(evaluatedColor);
                
                // Lottie progress also runs from 0 to 1, so the icon plays once in exact step with
                // the colors.
                ivFollowStatus.setProgress(currentPlayTime);
                
                // In the first half the white label fades to transparent: at 0.25, the fraction
                // 0.25 / 0.5 = 0.5 gives half alpha. The second half rescales (value - 0.5) / 0.5
                // back to the 0 to 1 range, so 0.75 gives 0.5 while the new text fades in.
                if (currentPlayTime <= 0.5) {
                    int textColor = (int) argbEvaluator.evaluate(currentPlayTime / 0.5f,
                            Color.parseColor("#ffffffff"),
                            Color.parseColor("#00ffffff"));
                    tvFollowStatus.setTextColor(textColor);
                    
                }
                else {
                    // The text is only swapped in the second half, when it starts out fully
                    // transparent. Mutual ends on the same text and color that setFollowStatus
                    // uses for EACH_OTHER_FOLLOW; every other state ends on those of FOLLOW.
                    if (followStatus == FollowStatus.EACH_OTHER_FOLLOW) {
                        int textColor = (int) argbEvaluator.evaluate((currentPlayTime - 0.5f) / 0.5f,
                                Color.parseColor("#00FFA012"),
                                Color.parseColor("#ffFFA012"));
                        tvFollowStatus.setTextColor(textColor);
                        tvFollowStatus.setText(getContext().getResources().getString(R.string.friend_system_each_other_follow));
                    }
                    else {
                        int textColor1 = (int) argbEvaluator.evaluate((currentPlayTime - 0.5f) / 0.5f,
                                Color.parseColor("#00979797"),
                                Color.parseColor("#ff979797"));
                        tvFollowStatus.setTextColor(textColor1);
                        tvFollowStatus.setText(getContext().getResources().getString(R.string.friend_system_had_follow));
                    }
                }
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            
            }
        
            // End and cancel both snap to the exact final look, so no half-blended colors remain.
            // Clearing mAnimator stops the next call from cancelling a finished animator.
            @Override
            public void onAnimationEnd(Animator animation) {
                setFollowStatus(followStatus, gender);
                mAnimator = null;
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                setFollowStatus(followStatus, gender);
                mAnimator = null;
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            
            }
        });
        mAnimator.start();
    }
    
    /**
     * Applies a state at once. Unfollowed is a filled background with no border and white,
     * gender-worded text. Followed and mutual are white with a thin border and differ in icon,
     * text and text color. Each case resets border, background and text, which overwrites anything
     * left by a transition. It does not stop a running transition, whose next frame and end
     * callback will write over these values.
     */
    public void setFollowStatus(FollowStatus followStatus, int gender) {
        switch (followStatus) {
            case FOLLOW:
                ivFollowStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_owner_follow));
                rtvFollowStatusBG.setIsWithBorder(true);
                rtvFollowStatusBG.setBackgroundColor(Color.WHITE);
                rtvFollowStatusBG.setBorderColor(Color.parseColor("#F3F4F5"));
                tvFollowStatus.setText(getContext().getResources().getString(R.string.friend_system_had_follow));
                tvFollowStatus.setTextColor(Color.parseColor("#979797"));
                break;
            case UNFOLLOW:
                ivFollowStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_owner_no_follow));
                rtvFollowStatusBG.setIsWithBorder(false);
                rtvFollowStatusBG.setBackgroundColor(Color.parseColor("#0B58EE"));
                tvFollowStatus.setText(getFollowTipString(gender));
                tvFollowStatus.setTextColor(Color.WHITE);
                break;
            case EACH_OTHER_FOLLOW:
                ivFollowStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_owner_each_other_follow));
                rtvFollowStatusBG.setIsWithBorder(true);
                rtvFollowStatusBG.setBackgroundColor(Color.WHITE);
                rtvFollowStatusBG.setBorderColor(Color.parseColor("#F3F4F5"));
                tvFollowStatus.setText(getContext().getResources().getString(R.string.friend_system_each_other_follow));
                tvFollowStatus.setTextColor(Color.parseColor("#FFA012"));
                break;
        }
    }
    
    /**
     * Gender 1 and 2 pick the two gendered wordings. Any other value, including 0, falls back to
     * the neutral one.
     */
    private String getFollowTipString(int gender) {
        switch (gender) {
            case 1:
                return "关注他";
            case 2:
                return "关注她";
        }
        return "关注TA";
    }
}
