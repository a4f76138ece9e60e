/*
 * Holds the process-wide application state in a lazily created singleton. init stores the
 * Application, configures the SDK, creates the main Handler, replaces the VM policy and registers
 * a thumbnail callback that saves thumbnails on the handler's thread. initUi builds the UI message
 * handler afterwards, and getAppContext works only once init has stored the Application.
 * startFluencyChecker adds a watchdog whose task alternates between the timer thread and
 * mainHandler to measure how long the main thread stays unresponsive.
 */
package com.bririrex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.thumb.ThumbCallBack;
import com.bririrex.app.ui.UiMsgHandler;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ToastUtils;

import java.util.TimerTask;

/*******************************************************************************
 * Description: 应用实例
 ******************************************************************************/
public class VApplication {
    private static VApplication instance;
    private static Application application;
    private VTimer fluencyTimer;
    public Activity currentActivity;
    public Handler mainHandler = null;
    public UiMsgHandler uiManager;
    /**
     * sdk 是否已经初始化
     */
    public boolean initialized = false;
    public boolean paused = false;
    public boolean enabled = true;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static VApplication getInstance(){
        if(instance == null){
            synchronized (VApplication.class) {
                if(instance == null)instance = new VApplication();
            }
        }
        return instance;
    }
    public static Application getApplication(){
        return application;
    }
    /**
     * Valid only after init has stored the Application; before that, application is null and this
     * call throws NullPointerException.
     */
    public static Context getAppContext(){
        return application.getApplicationContext();
    }

    /**
     * 初始化组件
     */
    private void initComponents(){
        SdkConfig.init(application);

        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one; the thumbnail callback and the fluency checker both post to it.
        mainHandler = new Handler();
        if (Build.VERSION.SDK_INT>=24) {
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(vmPolicy);
        }

        VLog.v("VApplication", "init application.");

        VideoProcessor.getInstance(VApplication.getAppContext()).setThumbCallBack(new ThumbCallBack() {
            
            @Override
            public int thumbCall(final VVideo video, final String srcVideoPath) {
                // Saving is moved to the handler's thread, and the callback returns 0 at once,
                // before the thumbnail is written.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DrawableUtils.saveVideoThumb(getAppContext(), video, srcVideoPath);
                    }
                });
                return 0;
            }
        });
    }

    public void initUi() {
        uiManager = new UiMsgHandler(VApplication.getAppContext());
    }
    /**
     * app 初始化
     * @param app
     */
    public void init(Application app){
        // Later calls return immediately; application is assigned before initComponents because
        // SdkConfig.init and getAppContext both read it.
        if(initialized)return;
        application = app;

        initComponents();
        initialized = true;
    }

    public void startFluencyChecker(){
        // Only one checker is ever started; further calls return once fluencyTimer is set.
        if(fluencyTimer != null)return;
        fluencyTimer = new VTimer("VApplication_Fluency_Checker");
        fluencyTimer.schedule(new FluencyChecker("VApplication_Fluency_Checker"), 30, 30);
    }
    /**
     * On a thread named threadName, the task stamps lastTick, clears idle and posts itself to
     * mainHandler; when the main thread runs that copy it sets idle, so blockedMs is the time
     * since the post.
     */
    class FluencyChecker extends TimerTask{
        long lastTick = System.currentTimeMillis();
        String threadName;
        Thread mainThread;
        volatile boolean idle = true;
        int busyThresholdMs = 200;
        int checkIntervalMs = 30;
        long lastReportTime;
        int reportIntervalMs = 500;
        long blockedMs;
        FluencyChecker(String name){
            threadName = name;
            // Captures the thread that calls startFluencyChecker; its stack trace is what gets
            // logged when the checker reports.
            mainThread = Thread.currentThread();
        }
        void checkBusy(){
            blockedMs = System.currentTimeMillis() - lastTick;
            if(blockedMs<busyThresholdMs)return;
            // Reports are throttled to one per reportIntervalMs; a lastReportTime of 0 means
            // nothing has been reported since the last post, so the first report goes out at once.
            if(lastReportTime != 0 && (System.currentTimeMillis() - lastReportTime < reportIntervalMs))return;
            lastReportTime = System.currentTimeMillis();

            // For example, a blockedMs of 350 is only logged, while 800 is logged and also shown
            // as a long toast; anything under busyThresholdMs (200) was already dropped above.
            if(blockedMs < reportIntervalMs){
                VLog.e("VApplication", "Main_Thread too busy(ms): " + blockedMs + "\n"
                        + LogcatUtils.getThreadTrace(mainThread));
            } else{
                VLog.e("VApplication", "Main_Thread too busy(ms): " + blockedMs + "\n"
                        + LogcatUtils.getThreadTrace(mainThread));
                ToastUtils.showLong("Main_Thread too busy(ms): " + blockedMs);
            }
        }
        @Override
        public void run() {
            // runs on the main thread when posted, marking it as responsive
            if(!Thread.currentThread().getName().equals(threadName)){
                idle = true;
                return;
            }

            // While the posted copy has not yet run on the main thread, this keeps polling every
            // checkIntervalMs, so a stalled main thread holds the task here and each pass may
            // report.
            while(!idle){
                if(Debug.isDebuggerConnected())return;
                checkBusy();
                TimeUtils.sleep(checkIntervalMs);
            }

            // While a debugger is attached, the task returns without posting; the next timer run
            // checks again, so checking resumes after it detaches.
            if(Debug.isDebuggerConnected())return;
            // idle is cleared and lastTick taken before posting, so the main thread can set idle
            // only after the new measurement has started.
            idle = false;
            lastReportTime = 0;
            lastTick = System.currentTimeMillis();
            mainHandler.post(this);
        }
        
    }
}
