/*
 * A TextView that reports a touch as consumed only when linkHit is set during super.onTouchEvent,
 * and that never reports a focusable view inside it.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/*
  TextView that reports a touch as consumed only when linkHit was set while handling it.
 */
public class TextViewFixTouchConsume extends AppCompatTextView {

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Cleared before each event, so a link hit from an earlier event cannot carry over.
        linkHit = false;
        boolean res = super.onTouchEvent(event);

        // While this flag is true, the superclass result is ignored and only linkHit decides
        // whether the event counts as consumed.
        if (dontConsumeNonUrlClicks) {
            return linkHit;
        }
        return res;

    }

    boolean dontConsumeNonUrlClicks = true;

    /**
     * Reporting no focusable content lets an enclosing list row keep handling focus and clicks.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    boolean linkHit;
}
