/*
 * Tracks mobile-data bytes used since the service started and reports when usage crosses
 * successive multiples of a byte threshold. onStart2 loads an optional threshold from config.info
 * and snapshots the mobile byte counters as baseFlow, which getUsedFlow subtracts. Adding the
 * first listener starts a timer that polls usage every three seconds and calls listeners while the
 * computed level is above lastRemindLevel. Removing the last listener, or the level-remind
 * preference turning false, stops the timer and clears the listeners. shouldRemind and
 * isLevelRemind answer the same question on demand.
 */
package com.bririrex.app.sdk.bz.flow;

import android.content.Context;
import android.net.TrafficStats;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlowControlService extends MessageService{
    public interface FlowListener{
        public void onFlowLevel(long flow);
    }

    private static String TAG       = "FlowControlService";

    private static FlowControlService instance;

    /**
     * Threshold per level in bytes, 200 MB by default; setLevel replaces it, including from
     * config.info.
     */
    private long                      levelBytes            = 200 * 1024 * 1024;
    private boolean                   levelSet;
    private long                      baseFlow;
    /**
     * Highest level already acknowledged; it starts at 0 and only isLevelRemind(true) raises it.
     */
    private long                      lastRemindLevel;

    private List<FlowListener>        listeners2;
    private long                      timerPeriod           = 3 * 1000;
    private boolean                   timerStarted;
    private VTimer                    flowTimer;

    private FlowControlService(Context context){
        super(context);
    }

    /**
     * Lazily creates the single instance under the class lock. The context from the first call is
     * the one kept, and later arguments are ignored.
     */
    public static FlowControlService getInstance(Context context){
        synchronized (FlowControlService.class) {
            if (instance == null) {
                instance = new FlowControlService(context);
            }
            return instance;
        }
    }

    /**
     * Divides by 1024 per step and picks the first unit whose quotient is positive. Example: 500
     * gives mb 0, so 500B; 2048 gives mb 2 and gb 0, so 2KB; 5242880 gives mb 5120 and gb 5, and
     * 5120*10/1024/10.0 gives 5.0MB. The *10 and /10.0 pair keeps one decimal.
     */
    public static String formatFlow(long flow){
        VLog.v(TAG, "flow=" + flow);
        long mb = flow / 1024;
        if (mb <= 0){
            return flow + "B";
        }
        long gb = mb / 1024;
        if (gb <= 0){
            return mb + "KB";
        }
        if (gb / 1024 <= 0){
            return (mb * 10/ 1024/10.0) + "MB";
        }
        return (gb * 10 / 1024/10.0) + "GB";
    }

    /**
     * Returns -1 for no usage; otherwise it counts how many times the remainder stays positive
     * after repeated subtraction of levelBytes. With 200 MB levels, 100 MB gives 0, 400 MB gives 1
     * (the second subtraction leaves exactly 0) and 450 MB gives 2.
     */
    private long calcLevel(long flow){
        long level = 0;
        if (flow <= 0) level = -1;
        else{
            int lv = 1;
            flow -= levelBytes;
            while(flow > 0){
                level = lv;
                lv++;
                flow -= levelBytes;
            }
        }
        return level;
    }

    /**
     * Reads flow_remind_level from config.info in the app directory as megabytes; for example, 300
     * becomes 314572800 bytes via setLevel. A missing file, a read error or a non-numeric value
     * leaves the threshold unchanged.
     */
    private void loadLocalConfig(){
        FileInputStream is = null;
        Properties p = new Properties();
        String levelStr = null;
        try {
            String filePath = StoragePaths.appDir + "config.info";
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                return;
            }
            is = new FileInputStream(file);
            p.load(is);
            levelStr = p.getProperty("flow_remind_level");

        } catch (Exception e) {
            VLog.e("GlobalConfig.initLocalConfigFile", e);
        } finally {
            IoUtils.closeSilently(is);
        }
        if (!StringUtils.isEmpty(levelStr) && StringUtils.isNumbers(levelStr)) {
            setLevel(Long.parseLong(levelStr) * 1024 * 1024);
        }
    }

    private long getTotalMobileFlow(){
        long txFlow = TrafficStats.getMobileTxBytes();
        long rxFlow = TrafficStats.getMobileRxBytes();
        // Sum of sent and received mobile bytes as reported by TrafficStats, which counts since
        // device boot, hence the baseFlow subtraction in getUsedFlow.
        long totalFlow = txFlow + rxFlow;
        VLog.v(TAG, "getTotalMobileFlow=" + totalFlow);
        return totalFlow;
    }

    private void startFlowTimer(){
        // Guarded by timerStarted so repeated addListener calls schedule only one task.
        if (timerStarted) return;

        flowTimer = new VTimer("FlowMeterTimer");
        TimerTask timerTask = new TimerTask(){

            @Override
            public void run(){
                boolean tag1 = (Boolean) PreferenceHelper.getValue("app_is_flow_control_level_tagboolean",
                        true);
                // Turning off the level-remind preference ends polling and drops every listener,
                // not just this tick.
                if (!tag1){
                    stopFlowTimer();
                    return;
                }
                long flow = getUsedFlow();
                long fl = calcLevel(flow);
                VLog.v(TAG, "lastRemindLevel=" + lastRemindLevel + "fl=" + fl);
                // lastRemindLevel is not changed here, so listeners receive the used byte count on
                // every tick while the level stays above it.
                if (fl > lastRemindLevel && listeners2.size() > 0){
                    for (FlowListener l : listeners2) {
                        l.onFlowLevel(flow);
                    }
                }
            }
        };
        // The first run comes after one period, then every timerPeriod (3000 ms).
        flowTimer.schedule(timerTask, timerPeriod, timerPeriod);
        timerStarted = true;
    }

    private void stopFlowTimer(){
        VLog.v(TAG, "stopFlowMeterTimer");
        if (flowTimer != null) flowTimer.cancel();
        flowTimer = null;
        timerStarted = false;
        // Listeners are cleared too, so anyone still interested must add itself again, which
        // restarts the timer.
        listeners2.clear();
    }

    @Override
    public void onCreate(){
        listeners2 = new CopyOnWriteArrayList<>();
    }

    public void setLevel(long levelBytes){
        VLog.v(TAG, "setLevel=" + levelBytes);
        this.levelBytes = levelBytes;
        levelSet = true;
    }

    public void addListener(FlowListener l){
        if (l == null) return;
        // Duplicates are ignored. The list is copy-on-write, so the timer thread can iterate while
        // listeners are added or removed.
        if (!listeners2.contains(l)) listeners2.add(l);

        if (!timerStarted) startFlowTimer();
    }

    public void setFirstRemind(boolean tag){
        VLog.v(TAG, " setFirstRemind isRemind =" + tag);
        PreferenceHelper.putValue("app_is_flow_control_first_tagboolean", tag);

    }

    /**
     * Returns false for empty or non-network URLs, for URLs already in the video cache, and when
     * the network is not ready or is not metered. Otherwise it reminds when the first-remind flag is
     * set or a new level has been crossed.
     */
    public boolean shouldRemind(String url){
        if (StringUtils.isEmpty(url)) return false;
        boolean isNet = StringUtils.isNetworkUrl(url);
        if (!isNet) return false;
        // A cached copy is looked up by the MD5 hash of the URL in the video cache directory; a
        // hit means no mobile data would be used.
        File f = new File(StoragePaths.videoCacheDir + StringUtils.md5hash(url));
        if (f.exists()) return false;
        boolean is = SdkManager.getInstance().phoneAbilityManager.netChecker.isNetworkConnected();
        if (!is) return false;
        boolean isMetered = SdkManager.getInstance().phoneAbilityManager.netChecker.isMetered();
        if (!isMetered) return false;
        // The first-remind preference (true when unset) wins before any level check.
        // isLevelRemind(false) then checks without recording the level.
        boolean tag = init();
        if (tag) return true;
        tag = isLevelRemind(false);
        if (tag) return true;
        return false;
    }

    @Override
    public void onStart2(){
        loadLocalConfig();
        // The snapshot is taken after the config load, and usage is measured from this point.
        baseFlow = getTotalMobileFlow();
    }

    @Override
    public void onDestroy(){

    }

    public void removeListener(FlowListener l){
        if (l == null) return;
        listeners2.remove(l);
        // Stopping on an empty list also resets timerStarted, so a later addListener starts a
        // fresh timer.
        if (listeners2.size() <= 0) stopFlowTimer();
    }

    /**
     * With setFirst true, the current level is recorded, so the same level will not trigger again
     * until usage crosses the next one. With false, state is left untouched.
     */
    public boolean isLevelRemind(boolean setFirst){
        boolean tag = (Boolean) PreferenceHelper.getValue("app_is_flow_control_level_tagboolean", true);
        if (!tag){
            return false;
        }
        long flow = getUsedFlow();
        long fl = calcLevel(flow);
        VLog.v(TAG, "isLevelRemind lastRemindLevel=" + lastRemindLevel + "fl=" + fl);
        if (fl > lastRemindLevel){
            if (setFirst) lastRemindLevel = fl;
            return true;
        }
        return false;
    }

    public void setLevelRemind(boolean tag){
        VLog.v(TAG, " setLevelRemind isRemind =" + tag);
        PreferenceHelper.putValue("app_is_flow_control_level_tagboolean", tag);
    }

    /**
     * Reads the first-remind preference, which is true when never set.
     */
    public boolean init(){
        return (Boolean) PreferenceHelper.getValue("app_is_flow_control_first_tagboolean", true);
    }

    public long getUsedFlow(){
        long currFlow = getTotalMobileFlow();
        long flow = currFlow - baseFlow;
        VLog.v(TAG, "usedFlow=" + flow);
        return flow;
    }
}
