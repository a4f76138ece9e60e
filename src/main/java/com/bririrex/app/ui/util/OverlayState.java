/*
 * Holds static fields for an overlay view: its window manager, context, pending ids, an enabled
 * switch, a count, a threshold of -47 and a visibility flag.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class OverlayState {
    
    private static WindowManager windowManager;
    private static View overlayView;
    private static Context context;
    private static List<Integer> pendingIds = new ArrayList<>();

    public static Boolean enabled = false;
    private static int count = 0;
    private static int threshold = -47;
    private static boolean visible = false;
}
