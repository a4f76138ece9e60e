package com.ym.ecpark.obd.widget.photo;

import android.view.View;

public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
