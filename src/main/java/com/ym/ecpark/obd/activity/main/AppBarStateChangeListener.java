/*
 * Turns the raw vertical offsets of an AppBarLayout into a three-state expanded, collapsed or
 * in-between signal. onOffsetUpdated fires on every offset. onStateChanged fires only when the
 * derived state differs from the last one. Example: with a scroll range of 300, an offset of 0 is
 * EXPANDED, -150 is IDLE and -300 is COLLAPSED.
 */
package com.ym.ecpark.obd.activity.main;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "AppBarStateChangeListen";
    /**
     * Starting at IDLE means an initial partial offset reports no change, while a first offset of
     * 0 reports EXPANDED.
     */
    private State currentState = State.IDLE;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        onOffsetUpdated(appBarLayout);
        if (offset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onOffsetUpdated(AppBarLayout appBarLayout);
}
