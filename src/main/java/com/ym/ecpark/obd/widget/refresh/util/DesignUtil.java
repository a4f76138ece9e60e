/*
 * Links a refresh layout to content that is a CoordinatorLayout. For such content it turns off
 * nested scrolling on the refresh layout, and every AppBarLayout child then reports its collapse
 * state to the listener whenever its offset changes.
 */
package com.ym.ecpark.obd.widget.refresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.widget.refresh.api.RefreshKernel;
import com.ym.ecpark.obd.widget.refresh.listener.CoordinatorLayoutListener;

public abstract class DesignUtil {

    public static void checkCoordinatorLayout(View content, RefreshKernel refreshKernelImp, final CoordinatorLayoutListener listener) {
        try {
            if (content instanceof CoordinatorLayout) {
                refreshKernelImp.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup group = (ViewGroup) content;
                // Walks the children from last to first, and every AppBarLayout found gets its own
                // offset listener, not just the first one.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View view = group.getChildAt(i);
                    if (view instanceof AppBarLayout) {
                        ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                                // The offset is 0 when fully expanded and falls to minus the
                                // scroll range when collapsed: with a range of 300, offset 0 gives
                                // (true, false) and offset -300 gives (false, true).
                                listener.onCoordinatorUpdate(offset >= 0, appBarLayout.getTotalScrollRange() + offset <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            // Any error is printed and ignored, and whatever was set up before it stays in place.
            e.printStackTrace();
        }
    }
}
