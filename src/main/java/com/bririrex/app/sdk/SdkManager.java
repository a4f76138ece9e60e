/*
 * Creates the SDK's services and drives them through their lifecycle calls, each call on its own
 * thread. initAll needs context to be set first; it builds every service into a list, runs
 * onCreate on all of them in parallel and blocks until each finishes, then does the same for
 * onStart2. Only after that does it clear initializing, so isReady can return true. A final
 * background thread starts onDestroy for each service in the same parallel way without waiting.
 * The public fields expose the created services, two of them as second names for the same object.
 */
package com.bririrex.app.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bririrex.app.sdk.bz.alarm.manager.JacAlarmManager;
import com.bririrex.app.sdk.bz.cache.service.CacheManager;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.bz.cloud.CloudManager;
import com.bririrex.app.sdk.config.ConfigMgr;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.bz.ddsport.util.WatermarkMgr;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.feedback.service.FeedbackService;
import com.bririrex.app.sdk.bz.flow.FlowControlService;
import com.bririrex.app.sdk.live.playback.LiveVideoService;
import com.bririrex.app.sdk.bz.location.service.LocationController;
import com.bririrex.app.sdk.bz.location.service.TrackService;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.bz.paiyouq.track.TrackManager;
import com.bririrex.app.sdk.bz.resmgr.theme.ThemeResourceManager;
import com.bririrex.app.sdk.bz.statistic.service.FunctionCountService;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.bz.trackRank.controller.TrackRankController;
import com.bririrex.app.sdk.bz.update.UpdateManager;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.misc.SingleFileCache;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.d.gl.TimeFormat;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;

/*******************************************************************************
 * Description: 运控类管理
 ******************************************************************************/
public class SdkManager {
    private static volatile SdkManager instance;
    /**
     * Static and set by the constructor, so it becomes true as soon as the first instance is
     * built.
     */
    private static volatile boolean initialized;
    /**
     * True from construction until both blocking phases of initAll have finished; isReady reports
     * false meanwhile.
     */
    private boolean initializing = true;
    public Activity activity;
    public Handler handler;
    public Context context;
    /**
     * Pairs a lifecycle code (1 onCreate, 2 onStart2, 3 onDestroy) with a completion flag; done is
     * volatile because a worker thread writes it while waitForSteps polls it on the caller's
     * thread.
     */
    private static class InitStep {
        int step;
        volatile boolean done;
        InitStep(int step) {
            this.step = step;
        }
    }
    /**
     * 进程名称
     */
    public String processName = "";
    public ConfigMgr configMgr;
    public JacAlarmManager alarmManager;
    public PhoneAbilityManager phoneAbilityManager;
    /** 接收加载好的配置 */
    public PhoneAbilityManager configHandler;
    public DeviceConnectManager deviceConnectManager;
    public CacheManager cacheManager;
    public CloudManager cloudManager;
    public MediaCacheManager mediaCacheManager;
    public LiveVideoService liveVideoService;
    public AccountService accountService;
    public LocationController locationController;
    public TrackService trackService;
    /** 轨迹数据收集: 同trackService */
    public TrackService collectService;
    public FeedbackService feedbackService;
    public VideoProcessor videoProcessor;
    public VodService vodService;
    public FunctionCountService functionCountService;
    public StatisticService statisticService;
    public FlowControlService flowControlService;
    public UpdateManager updateManager;
    public WatermarkMgr watermarkMgr;
    public ThemeResourceManager themeManager;
    public TrackRankController trackRankController;
    public TrackManager trackManager;

    public SdkManager(){
        initialized = true;
        initializing = true;
    }
    public static SdkManager getInstance(){
        // The lock is taken when there is no instance or the static flag is false, but a new
        // instance is built only when none exists, so an existing instance is returned as it is.
        if(instance == null || !initialized){
            synchronized (SdkManager.class) {
                if(instance == null){
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    private InitStep startInitStep(final InitStep step, final MessageService service) {
        // Each call starts its own thread, named from the step code and service.tag, so one phase
        // runs all services concurrently; the same step object is returned for the caller to poll.
        new VRunnable("doInitOnThread_" + step.step + "_" + service.tag) {
            protected void onEnd() {
                super.onEnd();
                // Outside debug, done is set in onEnd. In debug it is set inside vrun once the
                // call finishes, whether it returns or throws.
                if (!SdkConfig.debugMode) {
                    step.done = true;
                }
            }
            public void vrun() {
                try {
                    switch (step.step) {
                        case 1:
                            service.onCreate();
                            break;
                        case 2:
                            service.onStart2();
                            break;
                        case 3:
                            service.onDestroy();
                            break;
                        // An unknown code calls nothing, yet the step is still marked done through
                        // the same paths as the others.
                        default:
                            break;
                    }
                } finally {
                    if (SdkConfig.debugMode) {
                        step.done = true;
                    }
                }
            }
        }.start();
        return step;
    }

    /**
     * Polls every 10 ms: a pass stops at the first unfinished step, sleeps, and starts again from
     * the beginning, returning only when a full pass finds every step done. An empty list returns
     * at once, and there is no timeout.
     */
    private void waitForSteps(ArrayList<InitStep> steps) {
        boolean hasDoing = true;
        while (hasDoing) {
            hasDoing = false;
            for (InitStep step : steps) {
                if (!step.done) {
                    hasDoing = true;
                    TimeUtils.sleep(10);
                    break;
                }
            }
        }
    }

    public void initCacheManagers() {
        // Both managers are built with context, so it must be set before this is called.
        cacheManager = new CacheManager(context);
        themeManager = new ThemeResourceManager(context);
    }

    /**
     * 清掉不必要到日志
     */
    public void cleanLogs() {
        SingleFileCache.clearCache(false);
        LogcatUtils.cleanLogcatFile(VLog.FolderPath, 5);
    }

    public void initAll() {
        // Final because the phase-3 runnable below reads it after initAll returns; list order is
        // the order in which threads start in each phase, not an order of completion.
        final ArrayList<MessageService> services = new ArrayList<MessageService>();
        ArrayList<InitStep> steps = new ArrayList<SdkManager.InitStep>();
        // t is reset after each log, so each logged number is the duration of that phase alone.
        long t = System.currentTimeMillis();
        // The camera's date format (sent with the time sync) is read before any service talks to it.
        TimeFormat.init(context);
        services.add(alarmManager = new JacAlarmManager(context));
        services.add(configMgr = new ConfigMgr(context));
        services.add(phoneAbilityManager = new PhoneAbilityManager(context));
        // configHandler is not a separate service: it refers to the same object as
        // phoneAbilityManager, so that object gets each lifecycle call only once.
        configHandler = phoneAbilityManager;
        services.add(deviceConnectManager = new DeviceConnectManager(context));
        services.add(liveVideoService = new LiveVideoService(context));
        services.add(mediaCacheManager = new MediaCacheManager(context));
        services.add(accountService = new AccountService(context));
        services.add(locationController = new LocationController(context));
        services.add(trackService = new TrackService(context));
        // collectService likewise refers to trackService and is not added to the list a second
        // time.
        collectService = trackService;
        // TrackManager and FlowControlService come from getInstance rather than a constructor, so
        // the list holds whatever instance those calls return.
        services.add(trackManager = TrackManager.getInstance(context));
        services.add(feedbackService = new FeedbackService(context));
        services.add(videoProcessor = new VideoProcessor(context));
        services.add(vodService = new VodService(context));
        services.add(functionCountService = new FunctionCountService(context));
        services.add(statisticService = new StatisticService(context));
        services.add(flowControlService = FlowControlService.getInstance(context));
        services.add(trackRankController = new TrackRankController(context));
        services.add(watermarkMgr = new WatermarkMgr(context));
        services.add(cloudManager = new CloudManager(context));
        services.add(updateManager = new UpdateManager(context));
        VLog.v("firstInit", "******* step 1 --- new ******* " + (System.currentTimeMillis() - t));
        t = System.currentTimeMillis();
        for (MessageService service : services) {
            InitStep step = new InitStep(1);
            step = startInitStep(step, service);
            steps.add(step);
        }
        // Blocks until every onCreate has finished, so no service's onStart2 can start before all
        // services are created.
        this.waitForSteps(steps);
        // The list is cleared so that the next wait covers only phase-2 steps.
        steps.clear();
        VLog.v("firstInit", "******* step 2 --- preInit ******* " + (System.currentTimeMillis() - t));
        t = System.currentTimeMillis();

        for (MessageService service : services) {
            InitStep step = new InitStep(2);
            step = startInitStep(step, service);
            steps.add(step);
        }
        this.waitForSteps(steps);
        // Set only after all onStart2 calls have finished, which is when isReady can first return
        // true.
        initializing = false;
        VLog.v("firstInit", "******* step 3 --- init ******* " + (System.currentTimeMillis() - t));

        // Runs on its own thread so initAll returns without waiting; it starts one more thread per
        // service for onDestroy and keeps no handle to the steps, so nothing waits for them.
        new VRunnable("doInitOnThread_start_init_data") {
            public void vrun() {
                for (MessageService service : services) {
                    InitStep step = new InitStep(3);
                    step = startInitStep(step, service);
                }
            }
        }.start();
    }
    public boolean isReady() {
        // True only when an instance has been built, context has been set and both blocking phases
        // of initAll are over; before initAll runs, initializing is still true, so this returns
        // false.
        return initialized && context != null && !initializing;
    }
}
