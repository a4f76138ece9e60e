/*
 * Builds one day's card for a sign-in strip, entirely in code. The card is a rounded frame with a
 * 58dp background strip along its bottom. Over it sits a vertical column: a top bubble, a centre
 * icon or text, and a bottom tick or day label. The constructors read the range attribute before
 * init() so the bottom label can show it. updateStatus then switches the views between a checked
 * and an unchecked look from a SignPack, choosing text, a Glide-loaded image or a Lottie animation
 * for the centre. A click passes the range, checked flag and pack from the last updateStatus call
 * to the registered listener.
 */
package com.ym.ecpark.obd.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.member.SignInInfoResponse;
import com.ym.ecpark.obd.R;

public class SignCardView extends RoundFrameLayout {
    private TextView mTopBubble;
    private LottieAnimationView mCenterIv;
    private TextView mCenterTv;
    private ImageView mBottomIv;
    private TextView mBottomTv;
    private final int BUBBLE_ID = 345720;
    private final int CENTER_IV_ID = 345721;
    private final int CENTER_TV_ID = 345728;
    private final int BOTTOM_IV_ID = 345729;
    private final int BOTTOM_TV_ID = 345730;
    private RoundTextView mCardBGView;
    /**
     * Day count taken from the range attribute; it stays 0 with the one-argument constructor and
     * is only read, never changed, after construction.
     */
    private int mRange;
    /**
     * Set by updateStatus and handed to the listener on click; false until the first update.
     */
    private boolean isCheck = false;
    private SignInInfoResponse.SignPack mSignPack;
    private OnSignCardClickListener mOnSignCardClickListener;
    /**
     * Side in dp shared by the centre animation view and the centre text view, so the two swap
     * within the same square.
     */
    private int CENTER_IV_SIZE = 25;

    /**
     * No attributes here, so mRange stays 0 and the bottom label built in init shows 0.
     */
    public SignCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public SignCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The range must be read before init(), because init writes mRange into the bottom label
        // once and only the unchecked branch of updateStatus rewrites it later.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignCardView);
            if (typedArray != null) {
                int indexCount = typedArray.getIndexCount();
                int attr;
                // Walks only the attributes actually set, so an absent range leaves mRange at 0.
                for (int i = 0; i < indexCount; i++) {
                    attr = typedArray.getIndex(i);
                    if (attr == R.styleable.SignCardView_range) {
                        mRange = typedArray.getInteger(attr, 0);
                    }
                }
                // The TypedArray goes back to its pool here and must not be touched afterwards.
                typedArray.recycle();
            }
        }
        init();
    }


    /**
     * Same attribute parsing as the two-argument constructor, with a default style attribute
     * passed through.
     */
    public SignCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignCardView);
            if (typedArray != null) {
                int indexCount = typedArray.getIndexCount();
                int attr;
                for (int i = 0; i < indexCount; i++) {
                    attr = typedArray.getIndex(i);
                    if (attr == R.styleable.SignCardView_range) {
                        mRange = typedArray.getInteger(attr, 0);
                    }
                }
                typedArray.recycle();
            }
        }
        init();
    }

    /**
     * Builds the view tree once. Child order matters because a FrameLayout draws later children on
     * top: the background strip is added first and the content column last.
     */
    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at click time, so the listener gets whatever the latest
                // updateStatus stored; before any update the pack passed is null.
                if (mOnSignCardClickListener != null) {
                    mOnSignCardClickListener.onSignCardClick(mRange, isCheck, mSignPack);
                }
            }
        });
        setRadius(2f);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        mCardBGView = new RoundTextView(getContext());
        mCardBGView.setCorner(2f);
        mCardBGView.setBackgroundColor(Color.parseColor("#F3F4F5"));
        // The background fills only the bottom 58dp of the card, so the bubble above it sits on no
        // fill.
        FrameLayout.LayoutParams mBGLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 58));
        mBGLayoutParams.gravity = Gravity.BOTTOM;
        addView(mCardBGView, mBGLayoutParams);

        mTopBubble = new TextView(getContext());
        mTopBubble.setId(BUBBLE_ID);
        // INVISIBLE rather than GONE keeps the bubble's height in the column, so the icon and
        // label stay in place whether or not a bubble is shown.
        mTopBubble.setVisibility(INVISIBLE);
        mTopBubble.setGravity(Gravity.CENTER);
        mTopBubble.setBackground(getContext().getResources().getDrawable(R.drawable.bg_act_sign_card_top));
        mTopBubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mTopBubble.setText("7油点");
        mTopBubble.setTextColor(Color.WHITE);
        parent.addView(mTopBubble, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCenterIv = new LottieAnimationView(getContext());
        mCenterIv.setId(CENTER_IV_ID);
        LinearLayout.LayoutParams mCenterIvParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), CENTER_IV_SIZE), DisplayUtils.dip2px(getContext(), CENTER_IV_SIZE));
        mCenterIvParams.gravity = Gravity.CENTER_HORIZONTAL;
        parent.addView(mCenterIv, mCenterIvParams);

        mCenterTv = new TextView(getContext());
        mCenterTv.setGravity(Gravity.CENTER);
        mCenterTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mCenterTv.setId(CENTER_TV_ID);
        // Starts with the unchecked centre background, the same resource updateStatus restores for
        // prizeType 4 on an unchecked card.
        mCenterTv.setBackgroundResource(R.drawable.icon_sign_card_normal_uncheck);
        LinearLayout.LayoutParams mCenterTvParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), CENTER_IV_SIZE), DisplayUtils.dip2px(getContext(), CENTER_IV_SIZE));
        mCenterTvParams.gravity = Gravity.CENTER_HORIZONTAL;
        parent.addView(mCenterTv, mCenterTvParams);

        mBottomIv = new ImageView(getContext());
        mBottomIv.setId(BOTTOM_IV_ID);
        // The tick stays hidden until a checked update swaps it in for the day label.
        mBottomIv.setVisibility(GONE);
        mBottomIv.setImageResource(R.drawable.icon_sign_card_bottom_check);
        LinearLayout.LayoutParams mBottomIvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mBottomIvParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Same margins as the day label, so swapping one for the other keeps the spacing around
        // it.
        mBottomIvParams.bottomMargin = DisplayUtils.dip2px(getContext(), 5);
        mBottomIvParams.topMargin = DisplayUtils.dip2px(getContext(), 7);
        parent.addView(mBottomIv, mBottomIvParams);

        mBottomTv = new TextView(getContext());
        mBottomTv.setGravity(Gravity.BOTTOM);
        mBottomTv.setId(BOTTOM_TV_ID);
        // Uses mRange as the constructor left it; a range of 3, for example, shows 3 followed by
        // the suffix.
        mBottomTv.setText(mRange + "天");
        mBottomTv.setVisibility(VISIBLE);
        mBottomTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBottomTv.setTextColor(Color.parseColor("#9A9A9A"));
        LinearLayout.LayoutParams mBottomTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mBottomTvParams.gravity = Gravity.CENTER_HORIZONTAL;
        mBottomTvParams.bottomMargin = DisplayUtils.dip2px(getContext(), 5);
        mBottomTvParams.topMargin = DisplayUtils.dip2px(getContext(), 7);
        parent.addView(mBottomTv, mBottomTvParams);
        // Added last so the column draws over the background strip and fills the whole frame.
        addView(parent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    public void setOnSignCardClickListener(OnSignCardClickListener onSignCardClickListener) {
        this.mOnSignCardClickListener = onSignCardClickListener;
    }

    public int getRange() {
        return mRange;
    }

    public interface OnSignCardClickListener {
        void onSignCardClick(int range, boolean isCheck, SignInInfoResponse.SignPack signPack);
    }

    /**
     * signPack must be non-null because both branches read its fields directly, and isNext is only
     * consulted when isCheck is false. Each branch sets the visibility of all five child views, so
     * calls may repeat and alternate freely.
     */
    public void updateStatus(boolean isCheck, boolean isNext, SignInInfoResponse.SignPack signPack) {
        this.mSignPack = signPack;

        if (isCheck) {
            this.isCheck = true;
            mCardBGView.setBackgroundResource(R.drawable.bg_sign_card_check);
            mBottomIv.setVisibility(VISIBLE);
            mBottomTv.setVisibility(GONE);
            mTopBubble.setVisibility(INVISIBLE);

            mCenterIv.setVisibility(GONE);
            mCenterTv.setVisibility(VISIBLE);
            mCenterTv.setBackgroundResource(R.drawable.icon_sign_card_normal_check);
            mCenterTv.setTextColor(Color.parseColor("#FF6B17"));
            // Centre choice when checked: prizeType 4 shows text, otherwise the first non-empty of
            // isSignImage, image and jsonImage wins. With none set, the centre text keeps its
            // earlier text. For prizeType 4, prizeNum 5 shows +5, while prizeNum 0 clears the
            // text.
            if (mSignPack.prizeType == 4) {
                if (mSignPack.prizeNum > 0) {
                    mCenterTv.setText("+" + mSignPack.prizeNum);
                } else {
                    mCenterTv.setText("");
                }
            } else if (!TextUtils.isEmpty(mSignPack.isSignImage)) {
                mCenterIv.setVisibility(VISIBLE);
                mCenterTv.setVisibility(GONE);
                // Glide loads asynchronously and passes the drawable to the callback, so the icon
                // appears after this call returns; dontAnimate skips Glide's fade-in.
                Glide.with(getContext())
                        .load(mSignPack.isSignImage)
                        .apply(new RequestOptions().dontAnimate())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mCenterIv.setImageDrawable(resource);
                            }
                        });
            } else if (!TextUtils.isEmpty(mSignPack.image)) {
                mCenterIv.setVisibility(VISIBLE);
                mCenterTv.setVisibility(GONE);
                Glide.with(getContext())
                        .load(mSignPack.image)
                        .apply(new RequestOptions().dontAnimate())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mCenterIv.setImageDrawable(resource);
                            }
                        });
            } else if (!TextUtils.isEmpty(mSignPack.jsonImage)) {
                mCenterIv.setVisibility(VISIBLE);
                mCenterTv.setVisibility(GONE);
                // Exceptions from the animation are printed and swallowed, leaving the centre view
                // visible but possibly blank.
                try {
                    mCenterIv.setAnimationFromUrl(mSignPack.jsonImage);
                    // A checked card shows one still frame of the animation instead of playing it.
                    mCenterIv.setFrame(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            this.isCheck = false;
            // Only the next day gets the unchecked drawable and a white label; other days fall
            // back to the flat grey fill and grey label set in init.
            if (isNext) {
                mCardBGView.setBackgroundResource(R.drawable.bg_sign_card_uncheck);
                mBottomTv.setTextColor(Color.WHITE);
            } else {
                mCardBGView.setBackgroundColor(Color.parseColor("#F3F4F5"));
                mBottomTv.setTextColor(Color.parseColor("#9A9A9A"));
            }
            mCenterIv.setVisibility(GONE);
            mCenterTv.setVisibility(VISIBLE);
            mBottomIv.setVisibility(GONE);
            mBottomTv.setVisibility(VISIBLE);
            mBottomTv.setText(mRange + "天");
            // The bubble appears only for prizeType 1; prizeNum 7, for example, gives 7 followed
            // by the suffix. Other types hide the bubble but keep its space.
            if (mSignPack.prizeType == 1) {
                mTopBubble.setVisibility(VISIBLE);
                mTopBubble.setText(mSignPack.prizeNum + "油点");
            } else {
                mTopBubble.setVisibility(INVISIBLE);
            }
            // The unchecked order differs from the checked one: after prizeType 4, jsonImage is
            // tried first, then image, then isSignImage.
            if (mSignPack.prizeType == 4) {
                mCenterIv.setVisibility(GONE);
                mCenterTv.setVisibility(VISIBLE);
                mCenterTv.setTextColor(Color.parseColor("#383C41"));
                if (mSignPack.prizeNum > 0) {
                    mCenterTv.setText("+" + mSignPack.prizeNum);
                } else {
                    mCenterTv.setText("");
                }
                mCenterTv.setBackgroundResource(R.drawable.icon_sign_card_normal_uncheck);
            } else if (!TextUtils.isEmpty(mSignPack.jsonImage)) {
                mCenterIv.setVisibility(VISIBLE);
                mCenterTv.setVisibility(GONE);
                try {
                    mCenterIv.setAnimationFromUrl(mSignPack.jsonImage);
                    // On an unchecked card the animation restarts and loops indefinitely, unlike
                    // the single frame shown when checked.
                    mCenterIv.setRepeatMode(ValueAnimator.RESTART);
                    mCenterIv.setRepeatCount(ValueAnimator.INFINITE);
                    mCenterIv.playAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(mSignPack.image)) {
                mCenterIv.setVisibility(VISIBLE);
                mCenterTv.setVisibility(GONE);
                Glide.with(getContext())
                        .load(mSignPack.image)
                        .apply(new RequestOptions().dontAnimate())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mCenterIv.setImageDrawable(resource);
                            }
                        });
            } else if (!TextUtils.isEmpty(mSignPack.isSignImage)) {
                mCenterIv.setVisibility(VISIBLE);
                mCenterTv.setVisibility(GONE);
                Glide.with(getContext())
                        .load(mSignPack.isSignImage)
                        .apply(new RequestOptions().dontAnimate())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mCenterIv.setImageDrawable(resource);
                            }
                        });
            }
        }

    }
}
