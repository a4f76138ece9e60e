/*
 * A ViewFlipper that moves its children vertically: each incoming child slides up from below while
 * the outgoing one slides out upward, optionally fading. The XML constructor reads auto start,
 * fade, animation length and flip interval from attributes, then init builds the two animation
 * sets from them.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.ym.ecpark.obd.R;

public class TranslateViewFlipper extends ViewFlipper {

    private boolean autoPlay;
    private boolean alpha;
    private int animationDuration;
    private int flipInterval;

    /**
     * This constructor skips init, so no in or out animation is set and the fields stay at their
     * zero defaults.
     */
    public TranslateViewFlipper(Context context) {
        super(context);
    }

    public TranslateViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TranslateViewFlipper);
        // Defaults: auto play and alpha on, a 1000 ms animation and a 3500 ms interval.
        autoPlay = typedArray.getBoolean(R.styleable.TranslateViewFlipper_animation_auto_play, true);
        alpha = typedArray.getBoolean(R.styleable.TranslateViewFlipper_translate_alpha, true);
        animationDuration = typedArray.getInt(R.styleable.TranslateViewFlipper_animation_duration, 1000);
        flipInterval = typedArray.getInt(R.styleable.TranslateViewFlipper_flip_interval, 3500);
        // Recycled only after all four values are read, since a TypedArray cannot be read after
        // recycling.
        typedArray.recycle();

        init();
    }

    private void init() {
        // With auto start on, ViewFlipper starts flipping by itself once attached to a window,
        // every flipInterval ms.
        setAutoStart(autoPlay);
        setFlipInterval(flipInterval);

        //set in animation
        AnimationSet in = new AnimationSet(true);
        // Y moves from one parent height below to zero offset while X stays fixed. For example, in
        // a 40px-tall flipper the child starts 40px down.
        TranslateAnimation inA = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        in.setDuration(animationDuration);
        in.addAnimation(inA);
        // The fade takes the set's duration, so it runs exactly as long as the slide.
        if (alpha) {
            AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);
            in.addAnimation(inAlpha);
        }

        setInAnimation(in);
        //set out animation
        AnimationSet out = new AnimationSet(true);
        // Mirrors the in animation, going from zero to one parent height upward, so the outgoing
        // and incoming children move together.
        TranslateAnimation outA = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        out.setDuration(animationDuration);
        out.addAnimation(outA);
        if (alpha) {
            AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
            out.addAnimation(outAlpha);
        }
        setOutAnimation(out);
    }

}
