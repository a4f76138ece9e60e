/*
 * Wraps a native server library in a Java thread. The static loadLibrary and initialize calls
 * prepare the native side. startSync or startAsync then store a NativeLibrary settings provider
 * and start the thread; its run method passes the provider's settings bytes to the native
 * startServer and reports the return code to the static ServiceCallback. Per-instance startStatus
 * holds the start state, and isRunning reads it to gate shutdown and hijack detection. The methods
 * that drive the native side, apart from loadLibrary and the version and ABI queries, return early
 * while the static abnormalState flag is set, and they rethrow native failures as MaaException.
 */
package com.albetor.ndk;

import android.content.Context;
import android.util.Log;

import com.albetor.sdk.service.ServiceCallback;
import com.albetor.sdk.util.Logger;
import com.albetor.sdk.util.MaaException;
import com.albetor.sdk.util.NetworkUtils;

import shared.sdk.core.config.flags.FeatureFlags;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class WSPXServer extends Thread {

    private static final String TAG = Logger.makeTag("");

    /**
     * Static, so every instance shares it; getStatus reads it, and waitForStart treats any
     * positive value as a successful start.
     */
    private static final AtomicInteger serverStatus = new AtomicInteger(-1);
    /**
     * Set only when loadLibrary succeeds; until then shutdown, requestHijackDetection and
     * setDebugLog return without touching the native side.
     */
    private static boolean libraryLoaded = false;
    private static boolean abnormalState = false;
    /**
     * Static, so each new WSPXServer replaces the callback that run reports to, for all instances.
     */
    private static ServiceCallback callback;
    /**
     * Null until startSync or startAsync stores it, so run, notifyNetworkChanged and
     * updateSettings need one of those calls first.
     */
    private NativeLibrary settingsProvider;
    /**
     * Start state: -1 not started, 0 running, 2 the thread died or was interrupted during the
     * wait, 3 the wait timed out, 6 shutdown requested.
     */
    private AtomicInteger startStatus;

    public WSPXServer(ServiceCallback wspxCallback) {
        super("Thread-WSPX");
        callback = wspxCallback;
        // Starting at -1 lets exactly the first startSync or startAsync call start the thread.
        this.startStatus = new AtomicInteger(-1);
    }

    /**
     * Returns 0 on success, -1 when the native library cannot be linked and -2 for any other
     * failure, including a throwing queryAbi call inside the try.
     */
    public static int loadLibrary(Context context) {
        try {
            NativeLibrary.load(context, "");
            Log.i("", String.format(Locale.US, "Current CPU is %s", queryAbi()));
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "please copy libcom.maa.wspxld.so to your libs", e);
            return -1;
        } catch (Throwable e) {
            Log.e(TAG, "unable to loadLibrary libcom.maa.wspxld.so", e);
            return -2;
        }

        libraryLoaded = true;
        return 0;
    }

    public static String queryVersion() throws MaaException {
        try {
            return getVersion();
        } catch (Throwable e) {
            throw new MaaException("getVersion", e);
        }
    }

    public static String queryAbi() throws MaaException {
        try {
            return getABI();
        } catch (Throwable e) {
            throw new MaaException("", e);
        }
    }

    private static native String getVersion();

    private static native String getABI();

    public static int getStatus() {
        return serverStatus.get();
    }

    public final void shutdown() throws MaaException {
        // There is nothing to stop unless the library is loaded and the start state is 0.
        if (!libraryLoaded || !isRunning()) {
            return;
        }

        if (abnormalState) {
            Logger.debug("NDK is in an abnormal state.");
            return;
        }

        // Setting 6 before stopServer makes isRunning false at once, even if the native stop then
        // throws.
        startStatus.set(6);

        try {
            stopServer();
        } catch (Throwable e) {
            throw new MaaException("stopServer", e);
        }
    }

    public final void notifyNetworkChanged() throws MaaException {
        if (abnormalState) {
            Logger.debug("NDK is in an abnormal state.");
            return;
        }

        // A null settings array skips the native call instead of passing null through.
        byte[] settings = this.settingsProvider.getSettings();
        if (settings == null) {
            Logger.debug("settings is null, cancel notify network change");
            return;
        }

        try {
            notifyNetworkChange(settings);
        } catch (Throwable e) {
            throw new MaaException("notifyNetworkChange", e);
        }
    }

    public final boolean updateSettings() throws MaaException {
        if (abnormalState) {
            Logger.debug("NDK is in an abnormal state.");
            return false;
        }

        byte[] settings = this.settingsProvider.getSettings();
        if (settings == null) {
            return false;
        }

        try {
            // Only a native result of 0 counts as success; any other code returns false, as do the
            // abnormal and null-settings cases above.
            return notifyUpdateSettings(settings) == 0;
        } catch (Throwable e) {
            throw new MaaException("notifyUpdateSettings", e);
        }
    }

    @Override
    public void run() {
        Logger.debug("WSPXServer run");
        // Runs on the thread started by startSync or startAsync; without settings the thread ends
        // and onServerStopped is never called.
        byte[] settings = this.settingsProvider.getSettings();
        if (settings == null) {
            Log.e("", "settings is null, cancel start server");
            return;
        }

        try {
            // The native return code goes to onServerStopped; a code of 0 also resets the start
            // state to -1, so isRunning then reports false.
            int status = startServer(settings);
            Log.w(TAG, status + "");
            if (status == 0) {
                this.startStatus.set(-1);
            }
            callback.onServerStopped(status);
        } catch (Throwable e) {
            // A throw from startServer or the callback is only logged, so onServerStopped may not
            // be reached.
            Log.e(TAG, "call startServer", e);
        }
    }

    /**
     * Passes a fixed log level of 5, the crash-collection choice, the library path and the app
     * files directory to native init and returns its result, or -1 while abnormal.
     */
    public static int initialize(Context ctx, boolean collectCrashLog) throws MaaException {
        if (abnormalState) {
            Logger.debug("InitWSPX failed because NDK is in an abnormal state.");
            return -1;
        }

        try {
            String libPath = NetworkUtils.getLibraryPath(ctx) + "";
            String filePath = ctx.getFilesDir().getAbsolutePath();

            int logLevel = 5;

            boolean collecting = true;
            // Crash collection stays on only when the feature flag allows it and the caller asked
            // for it.
            if (FeatureFlags.isCrashCollectionDisabled() || !collectCrashLog) {
                collecting = false;
            }

            Logger.info(TAG, "initWSPX: logLevel=%d, collectCrash=%b, libPath=%s, filesPath=%s",
                    logLevel, collectCrashLog, libPath, filePath);

            int initResult = init(logLevel, collecting, libPath, filePath);
            return initResult;
        } catch (Throwable e) {
            Log.e(TAG, "WSPX init error", e);
            throw new MaaException("init", e);
        }
    }

    private static native int init(int logLevel, boolean collectCrashLog, String libPath,
            String filePath);

    public static String getEmptyValue() {
        return "";
    }

    private native int startServer(byte[] settings);

    private native int stopServer();

    private native int notifyNetworkChange(byte[] settings);

    private native int notifyUpdateSettings(byte[] settings);

    public final boolean isRunning() {
        return this.startStatus.get() == 0;
    }

    private native void setBypassRemoteProxy(boolean bypass);

    public final void setViaProxy(boolean viaProxy) throws MaaException {
        if (abnormalState) {
            Logger.debug("NDK is in an abnormal state.");
            return;
        }

        try {
            // The native flag is the inverse: viaProxy true sets bypass false, and viaProxy false
            // sets bypass true.
            setBypassRemoteProxy(!viaProxy);
        } catch (Throwable e) {
            throw new MaaException("setBypassRemoteProxy", e);
        }
    }

    // The timeout argument is not used; the wait is always up to 2 seconds.
    public final int startSync(NativeLibrary settingsProvider, long timeoutMillis) {
        if (abnormalState) {
            return 5;
        }

        // Any state but -1 means a start was already tried, so the stored status is returned
        // instead of starting the thread again.
        if (this.startStatus.get() != -1) {
            Log.w(TAG, "startSync: already started");
            return this.startStatus.get();
        }

        this.settingsProvider = settingsProvider;

        start();

        // Blocks the caller for about 2 seconds at most; because the result is stored, 0 marks the
        // server as running.
        this.startStatus.set(waitForStart(2 * 1000));
        return this.startStatus.get();
    }

    public final int startAsync(NativeLibrary settingsProvider) {
        if (abnormalState) {
            return 5;
        }

        if (this.startStatus.get() != -1) {
            return this.startStatus.get();
        }

        this.settingsProvider = settingsProvider;

        start();
        // Marks the server running as soon as the thread starts, without waiting, so isRunning is
        // true even if the native start later fails.
        this.startStatus.set(0);
        return this.startStatus.get();
    }

    // Polls every 50 ms until the native server reports a positive status or the thread dies.
    private int waitForStart(long timeoutMillis) {
        try {
            // The first 10 ms join gives the new thread time to begin; an interrupt here is
            // reported as 2, the same as a dead thread.
            super.join(10L);
        } catch (InterruptedException e) {
            Logger.debug(TAG, "WSPX thread exit", e);
            return 2;
        }

        // The cast applies to timeoutMillis before the division, so the 2000 ms from startSync
        // gives 40 rounds of up to 50 ms, about 2 seconds before 3 is returned.
        int loopTime = (int) timeoutMillis / 50;
        for (int i = 0; i < loopTime; i++) {
            if (!isAlive()) {
                return 2;
            }
            if (serverStatus.get() > 0) {
                return 0;
            }
            try {
                // join serves as the sleep and returns early if the thread ends, which the next
                // isAlive check reports as 2; interrupts here are ignored.
                super.join(50L);
            } catch (InterruptedException ignored) {

            }
        }

        return 3;
    }

    private native void startHijackDetection(String[] jDomains);

    /**
     * Sends the domains to the native side only when the library is loaded, the state is normal
     * and the server is running; otherwise it returns silently.
     */
    public final void requestHijackDetection(String[] domains) throws MaaException {
        if (!libraryLoaded) {
            return;
        }

        if (abnormalState) {
            Logger.debug("NDK is in an abnormal state.");
            return;
        }

        if (!isRunning()) {
            Logger.info("NDK is not start");
            return;
        }

        try {
            startHijackDetection(domains);
        } catch (Throwable e) {
            throw new MaaException("startHijackDetection", e);
        }
    }

    private native void setDebugLogSettings(int level, String logTag);

    /**
     * Needs the library loaded but not a running server.
     */
    public final void setDebugLog(int level, String logTag) throws MaaException {
        if (!libraryLoaded) {
            return;
        }

        if (abnormalState) {
            Logger.debug("NDK is in an abnormal state.");
            return;
        }

        try {
            setDebugLogSettings(level, logTag);
        } catch (Throwable e) {
            throw new MaaException("setDebugLogSettings", e);
        }
    }
}
