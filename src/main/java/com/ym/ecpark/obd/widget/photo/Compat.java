/*
 * Static entry point that forwards postOnAnimation calls unchanged to SDK16.
 */
package com.ym.ecpark.obd.widget.photo;

import android.view.View;

public abstract class Compat {

    public static void postOnAnimation(View view, Runnable runnable) {
        SDK16.postOnAnimation(view, runnable);
    }
}
