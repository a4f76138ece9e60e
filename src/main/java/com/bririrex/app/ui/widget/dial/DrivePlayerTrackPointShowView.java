/*
 * Shows a temporary animated icon for each kind of driving event received from the track service
 * and removes it after a countdown. Construction inflates the layout and registers for message
 * type 721157; msgArrival posts each message to handler, whose thread calls handlePoint to add an
 * icon or extend its countdown by 6. A timer task per icon decrements the countdown on each run
 * and, once it reaches 0, sends a code from 0 to 4 that tells handler which timer to cancel and
 * which icon to remove. The countdowns are shared between timer tasks and handler's thread;
 * handlePoint, the accelerate task and handler's accelerate case lock on the view. Detaching
 * unregisters the listener.
 */
package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.TimerTask;

public class DrivePlayerTrackPointShowView extends LinearLayout implements MsgArrivalListener{
    /**
     * 加速显示view
     */
    private ImageView accelerateView;
    /**
     * 急刹显示view
     */
    private ImageView brakeView;
    /**
     * 急转显示view
     */
    private ImageView turnView;
    /**
     * 接触车辆估计获取图片显示view
     */
    private ImageView captureView;
    /**
     * 车辆性能测试view
     */
    private ImageView propertyView;

    /**
     * Container inside the inflated layout that receives the icons, appended in arrival order.
     */
    private LinearLayout trackPointLayout;

    /**
     * One timer per icon kind, alive only while its icon is shown; the cancel methods null it.
     */
    private VTimer accelerateTimer;
    private VTimer brakeTimer;
    private VTimer turnTimer;
    private VTimer captureTimer;
    private VTimer propertyTimer;

    /**
     * Remaining timer runs before each icon is removed; set to 6 when the icon appears and raised
     * by 6 for each repeat event.
     */
    private long accelerateCountdown;
    private long brakeCountdown;
    private long turnCountdown;
    private long captureCountdown;
    private long propertyCountdown;

    /**
     * Runs the Runnables posted by msgArrival and receives removal codes from the timer tasks: 0
     * accelerate, 1 brake, 2 turn, 3 capture, 4 property. Each case stops its timer first so no
     * more codes are sent, removes the icon, and clears the field so the next event of that kind
     * builds a new icon.
     */
    WeakHandler<DrivePlayerTrackPointShowView> handler = new WeakHandler<DrivePlayerTrackPointShowView>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Re-checks under the lock: an accelerate event handled after the task sent
                    // code 0 may have raised the countdown, and then the icon and timer are kept.
                    synchronized (DrivePlayerTrackPointShowView.this) {
                        if (accelerateCountdown > 0) break;
                    }
                    cancelAccelerateTimer();
                    trackPointLayout.removeView(accelerateView);
                    accelerateView = null;
                    break;
                case 1:
                    cancelBrakeTimer();
                    trackPointLayout.removeView(brakeView);
                    brakeView = null;
                    break;
                case 2:
                    cancelTurnTimer();
                    trackPointLayout.removeView(turnView);
                    turnView = null;
                    break;
                case 3:
                    cancelCaptureTimer();
                    trackPointLayout.removeView(captureView);
                    captureView = null;
                    break;
                case 4:
                    cancelPropertyTimer();
                    trackPointLayout.removeView(propertyView);
                    propertyView = null;
                    break;
                default:
                    break;
            }
        }
    };

    public DrivePlayerTrackPointShowView(Context context) {
        super(context);
        initView(context);
    }

    public DrivePlayerTrackPointShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DrivePlayerTrackPointShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Registration happens here for every constructor; the matching unregister is in
     * onDetachedFromWindow.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.widget_player_track_point_layout, this);
        trackPointLayout = (LinearLayout) findViewById(R.id.track_ponint_ll);
        SdkManager.getInstance().trackService.registerListener(721157, this);
    }

    /**
     * Types 5, 6, 4, 3 and 2 map to accelerate, brake, turn, capture and property; any other type
     * is ignored. Synchronized so the accelerate task and handler see a consistent
     * accelerateCountdown.
     */
    private synchronized void handlePoint(TrackPointData trackPointData) {
        switch (trackPointData.type) {
            case 5:
                // First event of a kind builds the icon, starts its frame animation, appends it
                // and starts the countdown; a repeat while the icon is shown only adds 6, so two
                // events give 12.
                if(accelerateView == null) {
                    accelerateCountdown = 6;
                    accelerateView = new ImageView(getContext());
                    accelerateView.setImageResource(R.drawable.sport_player_accelerate_anim);
                    ((AnimationDrawable)accelerateView.getDrawable()).start();
                    trackPointLayout.addView(accelerateView);
                    startAccelerateTimer();
                }else {
                   accelerateCountdown += 6;
                }
                break;
            case 6:
                if(brakeView == null) {
                    brakeCountdown = 6;
                    brakeView = new ImageView(getContext());
                    brakeView.setImageResource(R.drawable.sport_player_brake_anim);
                    ((AnimationDrawable)brakeView.getDrawable()).start();
                    trackPointLayout.addView(brakeView);
                    startBrakeTimer();
                }else {
                   brakeCountdown += 6;
                }
                break;
            case 4:
                if(turnView == null) {
                    turnCountdown = 6;
                    turnView = new ImageView(getContext());
                    turnView.setImageResource(R.drawable.sport_player_turn_anim);
                    ((AnimationDrawable)turnView.getDrawable()).start();
                    trackPointLayout.addView(turnView);
                    startTurnTimer();
                }else {
                   turnCountdown += 6;
                }
                break;
            case 3:
                if(captureView == null) {
                    captureCountdown = 6;
                    captureView = new ImageView(getContext());
                    captureView.setImageResource(R.drawable.sport_player_capture_anim);
                    ((AnimationDrawable)captureView.getDrawable()).start();
                    trackPointLayout.addView(captureView);
                    startCaptureTimer();
                }else {
                   captureCountdown += 6;
                }
                break;
            case 2:
                if(propertyView == null) {
                    propertyCountdown = 6;
                    propertyView = new ImageView(getContext());
                    propertyView.setImageResource(R.drawable.sport_player_property_anim);
                    ((AnimationDrawable)propertyView.getDrawable()).start();
                    trackPointLayout.addView(propertyView);
                    startPropertyTimer();
                }else {
                   propertyCountdown += 6;
                }
                break;
        }
    }

    /**
     * Cancels any earlier timer so one task drives the countdown. With delay 0, period 1000 and
     * countdown 6, the first six runs count 6 down to 0 and the seventh, about six seconds in,
     * sends code 0; later runs keep sending it until handler cancels the timer.
     */
    private void startAccelerateTimer() {
        cancelAccelerateTimer();

        accelerateTimer = new VTimer("sport_acc_");
        accelerateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (DrivePlayerTrackPointShowView.this) {
                    if(accelerateCountdown <= 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        --accelerateCountdown;
                    }
                }
            }
        }, 0, 1000);
    }
    /**
     * Does nothing when no timer exists; otherwise stops and purges it and drops the reference so
     * the start method creates a fresh one.
     */
    private void cancelAccelerateTimer() {
        if (accelerateTimer != null) {
            accelerateTimer.cancel();
            accelerateTimer.purge();
            accelerateTimer = null;
        }
    }

    /**
     * Same countdown scheme as the accelerate timer, sending code 1.
     */
    private void startBrakeTimer() {
        cancelBrakeTimer();

        brakeTimer = new VTimer("sport_brake_");
        brakeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(brakeCountdown <= 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    --brakeCountdown;
                }
            }
        }, 0, 1000);
    }

    private void cancelBrakeTimer() {
        if (brakeTimer != null) {
            brakeTimer.cancel();
            brakeTimer.purge();
            brakeTimer = null;
        }
    }

    /**
     * Same countdown scheme as the accelerate timer, sending code 2.
     */
    private void startTurnTimer() {
        cancelTurnTimer();

        turnTimer = new VTimer("sport_turn_");
        turnTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(turnCountdown <= 0) {
                    handler.sendEmptyMessage(2);
                } else {
                   --turnCountdown;
                }
            }
        }, 0, 1000);
    }

    private void cancelTurnTimer() {
        if (turnTimer != null) {
            turnTimer.cancel();
            turnTimer.purge();
            turnTimer = null;
        }
    }

    /**
     * Same countdown scheme as the accelerate timer, sending code 3.
     */
    private void startCaptureTimer() {
        cancelCaptureTimer();

        captureTimer = new VTimer("sport_capture_");
        captureTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(captureCountdown <= 0) {
                    handler.sendEmptyMessage(3);
                } else {
                   --captureCountdown;
                }
            }
        }, 0, 1000);
    }

    /**
     * Same countdown scheme as the accelerate timer, sending code 4.
     */
    private void startPropertyTimer() {
        cancelPropertyTimer();

        propertyTimer = new VTimer("sport_property_");
        propertyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(propertyCountdown <= 0) {
                    handler.sendEmptyMessage(4);
                } else {
                    --propertyCountdown;
                }
            }
        }, 0, 1000);
    }

    private void cancelCaptureTimer() {
        if (captureTimer != null) {
            captureTimer.cancel();
            captureTimer.purge();
            captureTimer = null;
        }
    }

    private void cancelPropertyTimer() {
        if (propertyTimer != null) {
            propertyTimer.cancel();
            propertyTimer.purge();
            propertyTimer = null;
        }
    }

    @Override
    public boolean msgArrival(int msgType, Object model) {
        // The model is cast to TrackPointData on handler's thread, so a failed cast or any other
        // exception from handlePoint is logged and dropped there.
        if (msgType == 721157) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        handlePoint((TrackPointData) model);
                    } catch (Exception e) {
                        VLog.e("DrivePlayerTrackPointShowView", e);
                    }
                }
            });
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further events from reaching this view after it leaves the window.
        SdkManager.getInstance().trackService.unregisterListener(this);
    }
}
