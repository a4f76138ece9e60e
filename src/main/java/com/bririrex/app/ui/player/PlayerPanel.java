/*
 * Base class for player overlay panels. show marks the panel started, makes its view visible,
 * optionally schedules an automatic hide and notifies visibility listeners. hide runs the subclass
 * hook, hides the view and notifies the listeners. Subclasses supply onHide and onShow and may
 * hook into onShowStart and onShowEnd.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;

import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.ui.activity.AbsActionbarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器面板
 */

public abstract class PlayerPanel {
    public View view;
    protected AbsActionbarActivity activity;
    //播放控制接口
    protected AbsMediaPlayer callback;
    private boolean started = false;
    private List<VisibilityListener> visibilityListeners = new ArrayList<VisibilityListener>();
    public interface VisibilityListener{
        void onVisibilityChanged(boolean visible);
    }

    private static final int FADE_OUT = 1;
    /**
     * A FADE_OUT message hides the panel with the immediate flag false; this is how a timed show
     * ends.
     */
    private WeakHandler<PlayerPanel> handler = new WeakHandler<PlayerPanel>(this){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case FADE_OUT:
                    hide(false);
                    break;
            }
        }
    };

    public PlayerPanel(AbsActionbarActivity activity,AbsMediaPlayer  callback, View view) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    public abstract void onHide(boolean animation);
    public void onShowStart(){}
    public void onShowEnd(){}

    public void setCallback(AbsMediaPlayer  callback) {
        this.callback = callback;
    }

    public void addVisibilityListener(VisibilityListener listener){
        visibilityListeners.add(listener);
    }

    /**
     * The panel is hidden first; the callback then always receives false, and the method always
     * returns true.
     */
    public boolean hideWithCallback(boolean immediately, ResultCallback callback) {
        hide(immediately);
        if(null != callback)callback.onResult(false);
        return true;
    }

    /**
     * Listeners are told after the view is gone, and started is cleared last, so isShowing is
     * still true during onHide and the listener calls.
     */
    public void hide(boolean immediately) {
        onHide(immediately);
        setViewVisible(false);
        for(VisibilityListener listener : visibilityListeners){
                listener.onVisibilityChanged(false);
        }
        started = false;
    }

    public void show(int timeout){
        onShowStart();
        started = true;
        setViewVisible(true);
        // Zero schedules no auto-hide. A nonzero timeout replaces any pending fade-out, so
        // repeated shows restart the countdown: show(3000) followed by show(5000) hides five
        // seconds after the second call.
        if(0 != timeout){
            handler.removeMessages(FADE_OUT);
            handler.sendMessageDelayed(handler.obtainMessage(FADE_OUT), timeout);
        }
        onShowEnd();
        for(VisibilityListener listener : visibilityListeners){
            listener.onVisibilityChanged(true);
        }
    }

    protected void setViewVisible(boolean visible){
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void release(){
        handler.removeMessages(FADE_OUT);
        handler.clear();
        // Listeners are cleared before the final hide, so releasing a panel that is showing runs
        // onHide without notifying anyone.
        visibilityListeners.clear();
        if(isShowing())hide(false);
    }

    public void show() {
        show(0);
    }

    public void showView(){
            onShow(view);
            setViewVisible(false);
    }

    public boolean isShowing(){
        return started;
    }

    public boolean canShow(){
        return true;
    }

    protected abstract void onShow(View view);
}
