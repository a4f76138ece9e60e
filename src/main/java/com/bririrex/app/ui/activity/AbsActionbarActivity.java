/*
 * Base activity that connects each subclass to the shared SDK services when it is created. It
 * applies screen transitions and status-bar and action-bar styling, and forces the app locale onto
 * the resource configuration. onResume and onPause refresh the global config and record per-visit
 * online seconds. If the subclass asked for sensor rotation while the system auto-rotate setting
 * was off, they also turn that setting on and off again, first asking for write-settings
 * permission through a dialog whose result returns in onActivityResult. onStart and onStop add
 * each visit to a running-time total kept in preferences, and onStop may restore the default
 * network. An optional gesture detector turns long flings into onHorizontalSlide and
 * onVerticalSlide calls, and onDestroy releases listeners, dialogs and weak tools.
 */
package com.bririrex.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.bz.resmgr.theme.ThemeResourceManager;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.LoginGuard;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarHelper;
import com.bririrex.app.ui.util.weaktool.WeakToolHost;
import com.bririrex.app.ui.util.weaktool.WeakTool;
import com.bririrex.app.ui.util.weaktool.WeakToolManager;
import com.bririrex.app.ui.video.VideoOperateMgr;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.BaseDialog;

public abstract class AbsActionbarActivity extends AppCompatActivity implements MsgArrivalListener, WeakToolHost {
    /**
     * Replaced in onCreate by the runtime subclass's simple name, so log lines carry the concrete
     * activity class.
     */
    private String TAG = "AbsActionbarActivity";
    /**
     * Separate log tag used only by updateAppRunningTime.
     */
    private String TAGTIME = "RunningTime";
    //不启用ActionBar的上一次重力感应是否开启
    private boolean oldGrivateSwitch = true;
    /**
     * True after enableAutoGrivate asked for sensor or fixed-landscape orientation; together with
     * a false oldGrivateSwitch it enables the auto-rotate writes.
     */
    protected boolean isAutoGrivate = false;
    protected boolean isNeedCreate = true;
    /**
     * True from onResume until onStop; exposed through isActivityShow().
     */
    private boolean isActivityShow = false;
    private boolean isDestroy = false;
    protected NetworkMgr netMgr;
    protected PhoneAbilityManager phoneMgr;
    protected AccountService accountService;
    private GestureDetector mGestureDetector;
    private SlideGestureListener onGestureListener;
    private WeakToolManager weakMgr;
    /**
     * Millisecond timestamps taken in onPause and onResume; onLineTime holds the whole seconds
     * between them.
     */
    private long onPauseTime;
    private long onResumeTime;
    private int onLineTime;
    /**
     * Set in onCreate; before that getContext falls back to the application context.
     */
    private Context mContext;

    /**
     * Holds a color resource id, not a color value; it is resolved when the status view is created
     * or recolored.
     */
    private int statusBarColorResource = R.color.comm_theme_color;
    /**
     * Created once by openStatusBarMdStyle; a non-null value means the view is already in the
     * decor view, so later calls add nothing.
     */
    private View statusView;
    /**
     * Built in onCreate and reused for every write-settings prompt; onResume and onPause
     * dereference it, so they rely on onCreate having run.
     */
    private TwoButtonDialog confirmDlg;

    /**
     * Start of the span opened in onStart; activityRunningTime is its length, measured in onStop.
     */
    private long lastActivityRunningTime;
    private long activityRunningTime;
    /**
     * True from launching the write-settings screen until onActivityResult or a failed launch.
     * While true, onStop keeps the current network and the lifecycle hooks do not show the prompt
     * again.
     */
    private boolean isInOpenWriteSettingPermission = false;

    /**
     * 是否支持手势返回(手势返回触发调用onHorizontalSlide方法)
     */
    private boolean isSupportGestureDetectorFinish = false;

    /**
     * Registered in onCreate for code 655620. When an account service exists and offline mode is
     * off, it calls verifyPhone if the current user's temporary contact is empty. It returns false
     * in every branch.
     */
    private MsgArrivalListener phoneBindListener = new MsgArrivalListener() {
        @Override
        public boolean msgArrival(int what, Object arg2) {
            if (what == 655620) {
                if (accountService == null || SdkConfig.offlineMode) {
                    return false;
                }
                User user = accountService.getCurrentUser();
                if (user != null) {
                    if (StringUtils.isEmpty(user.getTemporaryContact())) {
                        verifyPhone();
                    }
                }
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDestroy = false;
        TAG = getClass().getSimpleName();
        mContext = this;
        VLog.v(TAG, "onCreate");
        checkInitStatus();
        // Runs before super.onCreate so the opening transition applies to this activity;
        // subclasses choose it by overriding getOpenEnter and getOpenExit.
        overridePendingTransition(getOpenEnter(), getOpenExit());
        super.onCreate(savedInstanceState);
        SdkManager sdkMgr = SdkManager.getInstance();
        phoneMgr = sdkMgr.phoneAbilityManager;
        // Dereferences phoneMgr, so the SDK manager must already hold a phone ability manager when
        // any subclass is created.
        netMgr = phoneMgr.netChecker;
        accountService = sdkMgr.accountService;
        // Skipped in offline mode, matching the listener's own guard; onDestroy unregisters
        // whenever accountService is non-null.
        if (accountService != null && !SdkConfig.offlineMode) {
            accountService.registerListener(655620, phoneBindListener);
        }
        // Reads the system auto-rotate flag, defaulting to 0 when absent, so the state from before
        // this activity touches it is remembered.
        int x = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (x == 0)
            oldGrivateSwitch = false;
        else
            oldGrivateSwitch = true;
        // Paired with onActivityDestroy in onDestroy.
        VideoOperateMgr.getInstance().addActiveActivity(this);
        if (SdkConfig.isFixedLandscape()) {
            // For fixed-landscape builds, enableAutoGrivate takes its landscape branch whatever
            // the arguments, and the window goes full screen.
            enableAutoGrivate(true, false);
            super.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The cancel button is hidden, so the prompt offers only its confirm action, whose
        // listener showSystemWriteSettingDialog sets on each showing.
        confirmDlg = DialogFactory.createMessageDialog(getContext(), this.getString(R.string.open_write_setting_permission_hint));
        confirmDlg.setCancelVisible(false);
        // Default status bar color; checkUpdateActionBarBg may replace it with a theme color.
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.actionbar_bg));
        if (getSupportActionBar() != null) {
            //隐藏actionBar与内容间的分割线

            getSupportActionBar().setElevation(0);
            // Called only inside this null check, because checkUpdateActionBarBg uses
            // getSupportActionBar() without checking it.
            checkUpdateActionBarBg();


        }
        // If the resources' locale differs from SdkConfig.currentLocale, it is overwritten and
        // pushed back through updateConfiguration, so later resource lookups use the app-chosen
        // language.
        Configuration config = getContext().getResources().getConfiguration();
        if (config != null && !config.locale.equals(SdkConfig.currentLocale)) {
            VLog.v(TAG, "onConfigurationChanged newConfig.locale = " + config.locale + ", GlobalConfig.curLocale = " + SdkConfig.currentLocale);
            config.locale = SdkConfig.currentLocale;
            getContext().getResources().updateConfiguration(config, null);
        }
    }

    private void checkStatusBarColorIfNeedOpenMdStyle() {
        int flag = getWindow().getAttributes().flags;
        boolean isFullScreen = (flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        boolean isHideStatusBar = getWindow().hasFeature(Window.FEATURE_NO_TITLE);
        if (!isFullScreen && !isHideStatusBar) {
            openStatusBarMdStyle();
        }

    }

    /**
     * Returns early unless the theme has a custom color. The background is changed only for one
     * app type that has a navigation bar drawable.
     */
    private void checkUpdateActionBarBg() {
        ThemeResourceManager mgr = SdkManager.getInstance().themeManager;
        if (!mgr.hasCustomColor) {
            return;
        }
        if (mgr.navBarBackground != null && SdkConfig.appType == SdkConfig.AppType.DDPai) {
            getSupportActionBar().setBackgroundDrawable(mgr.navBarBackground);

            String color = mgr.updateColor;

            // The status bar takes the theme's updateColor when it is non-empty; for example, a
            // null updateColor falls back to comm_theme_color.
            StatusBarHelper.setStatusBarColor(this, color != null && !TextUtils.isEmpty(color) ? mgr.parseColor(color) : getResources().getColor(R.color.comm_theme_color));
        }
    }

    public int getOpenEnter() {
        return R.anim.window_horizontal_open_enter;
    }

    /**
     * Subclasses answer whether onResume should reconnect the device Wi-Fi.
     */
    protected abstract boolean isAutoRestoreAPDeviceWifi();

    @Override
    protected void onStart() {
        VLog.v(TAG, "onStart");
        super.onStart();
        // Opens the running-time span that updateAppRunningTime closes in onStop.
        lastActivityRunningTime = System.currentTimeMillis();
    }

    @Override
    protected void onRestart() {
        VLog.v(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        VLog.v(TAG, "onResume");
        isActivityShow = true;
        super.onResume();
        // Paired with onPauseTime to compute the online seconds.
        onResumeTime = System.currentTimeMillis();
        checkInitStatus();
        //更新当前页面的Activity
        VApplication.getInstance().currentActivity = this;
        // 尝试更新一次全局属性配置
        if (SdkConfig.appType != SdkConfig.AppType.Custom_roadeyes) {
            // Skipped for one app type; onPause follows the same rule.
            SdkConfig.refreshConfig();
        }
        // With the screen off it returns before the Wi-Fi reconnect, ability report and
        // auto-rotate handling; the timestamp and current activity are already updated.
        if(SystemUtils.isScreenOff(this)) return;
        // 重新连接设备WiFi
        if (isAutoRestoreAPDeviceWifi() && netMgr != null) {
            netMgr.reconnectDevice();
        }

        //更新APP能力信息
        if (phoneMgr != null) {
            phoneMgr.abilityReporter.notifyRunSceneChanged();
        }

        // Example: auto-rotate is off at creation, so oldGrivateSwitch is false, and the subclass
        // called enableAutoGrivate(true, ...). Here the setting is written to 1, or on API 23+
        // without write permission the prompt opens with request code 27. onPause writes 0 back,
        // so the system setting is on only while this activity is in front.
        if (!oldGrivateSwitch && isAutoGrivate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !android.provider.Settings.System.canWrite(this)) {
                if (!confirmDlg.isShowing() && !isInOpenWriteSettingPermission) {
                    showSystemWriteSettingDialog(27);
                }
            } else {
                android.provider.Settings.System.putInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            }
        }
    }

    private void checkInitStatus() {
    }

    @Override
    protected void onPause() {
        VLog.v(TAG, "onPause");
        super.onPause();
        onPauseTime = System.currentTimeMillis();
        //统计APP在线时长信息
        if (SdkManager.getInstance().statisticService != null) {
            // Integer division to seconds: resume at 10,000 ms and pause at 12,500 ms gives 2.
            // Visits under one second give 0 and are not recorded.
            onLineTime = (int) ((onPauseTime - onResumeTime) / 1000);
            if (onLineTime > 0) {
                SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.OTHER_ONLINE_TIME, onLineTime));
            }
        }
        //更新全局属性配置
        if (SdkConfig.appType != SdkConfig.AppType.Custom_roadeyes) {
            SdkConfig.refreshConfig();
        }
        // Mirrors onResume, but restores 0 and uses request code 28 for the permission prompt.
        if (!oldGrivateSwitch && isAutoGrivate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !android.provider.Settings.System.canWrite(this)) {
                if (!confirmDlg.isShowing() && !isInOpenWriteSettingPermission) {
                    showSystemWriteSettingDialog(28);
                }
            } else {
                android.provider.Settings.System.putInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            }
        }
    }

    /**
     * The stored preference becomes true on the first confirm and persists. After that this method
     * returns at once and the prompt is not shown again, whether or not the permission was
     * granted.
     */
    private void showSystemWriteSettingDialog(final int requestCode) {
        Boolean isAllow = (Boolean) PreferenceHelper.getValue("is_allow_system_setting_tagboolean", Boolean.FALSE);
        if (isAllow) return;
        // Set when the settings screen is started. It keeps onStop from restoring the default
        // network while the user is in the settings screen.
        confirmDlg.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDlg.dismiss();
                PreferenceHelper.putValue("is_allow_system_setting_tagboolean", Boolean.TRUE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + AbsActionbarActivity.this.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        isInOpenWriteSettingPermission = true;
                        // The request code comes back in onActivityResult, which applies the
                        // matching auto-rotate value.
                        startActivityForResult(intent, requestCode);
                    } catch (ActivityNotFoundException e) {
                        // A failed launch clears the flag so onStop resumes restoring the network;
                        // the error is only logged.
                        isInOpenWriteSettingPermission = false;
                        VLog.e(TAG, e.toString());
                    }
                }
            }
        });
        confirmDlg.show();
    }


    @Override
    protected void onStop() {
        VLog.v(TAG, "onStop");
        isActivityShow = false;
        super.onStop();
        checkInitStatus();
        // The default network is restored only when the config requires a network and the
        // write-settings screen is not what covered this activity.
        if (netMgr != null && SdkConfig.isNetworkRequired() && !isInOpenWriteSettingPermission) {
            netMgr.restoreOriginalNetworkDefault();
        }
        //更新APP能力信息
        if (phoneMgr != null) {
            phoneMgr.abilityReporter.notifyRunSceneChanged();
        }

        updateAppRunningTime();

    }

    /**
     * 更新app总运行时长
     */
    private void updateAppRunningTime() {
        // Example: onStart at 5,000 ms and onStop at 65,000 ms adds 60,000 ms to the stored total,
        // so 100,000 becomes 160,000. The total is kept in milliseconds and starts from 0 when
        // nothing is stored.
        activityRunningTime = System.currentTimeMillis() - lastActivityRunningTime;
        long totalTime = (Long) PreferenceHelper.getValue("app_last_running_time_taglong", Long.valueOf(0L));
        totalTime = totalTime + activityRunningTime;
        PreferenceHelper.putValue("app_last_running_time_taglong", totalTime);
        VLog.v(TAGTIME, TAG + " running time: " + activityRunningTime);
        VLog.v(TAGTIME, "app total running time: " + totalTime);
    }

    @Override
    public void finish() {
        VLog.v(TAG, "finish");
        super.finish();
        // The closing transition is set after super.finish, using the overridable close animation
        // getters.
        overridePendingTransition(getCloseEnter(), getCloseExit());
    }

    @Override
    public void onBackPressed() {
        VLog.v(TAG, "onBackPressed");
        // Exceptions from the default back handling are logged and swallowed instead of ending the
        // app.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        VLog.v(TAG, "onDestroy");
        // Set before teardown so isDestroy() already reports true while the cleanup below runs.
        isDestroy = true;
        BaseDialog.clearDialogs(this);
        checkInitStatus();
        VideoOperateMgr.getInstance().onActivityDestroy(this);
        LoginGuard.clearActivity(this);
        if (accountService != null) {
            accountService.unregisterListener(phoneBindListener);
        }
        if (weakMgr != null) {
            // Runs only if addWeakTool was ever called, since the manager is created lazily.
            weakMgr.releaseAll(true);
        }
        super.onDestroy();
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is reported as handled, so it never reaches the default key handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public int getOpenExit() {
        return R.anim.window_horizontal_open_exit;
    }

    public int getCloseEnter() {
        return R.anim.window_horizontal_close_enter;
    }

    public int getCloseExit() {
        return R.anim.window_horizontal_close_exit;
    }

    /**
     * Returns this activity after onCreate, otherwise the application context; the result of
     * VApplication.getInstance() is discarded.
     */
    public final Context getContext() {
        Context context = mContext;
        if (context == null) {
            VApplication.getInstance();
            context = VApplication.getAppContext();
        }
        return context;
    }

    /**
     * @return true 表示处理了这个事件，不需要再传递
     */
    public boolean onHorizontalSlide(boolean isDirectionToLeft, int offset) {
        if (isDirectionToLeft) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Default does nothing and leaves the event unconsumed; subclasses override it to react.
     */
    public boolean onVerticalSlide(boolean isToTop, int offset) {
        return false;
    }

    /**
     * Enabling creates the listener and detector once and reuses them. Disabling drops only the
     * detector, and dispatchTouchEvent then skips gesture handling entirely.
     */
    public void setGestureEnable(boolean isEnable) {
        if (isEnable) {
            if (onGestureListener == null) {
                onGestureListener = new SlideGestureListener();
            }
            if (mGestureDetector == null) {
                mGestureDetector = new GestureDetector(this, onGestureListener);
            }
        } else {
            mGestureDetector = null;
        }
    }

    /**
     * Turns flings into slide callbacks. When a slide callback returns true, the handled flag
     * makes dispatchTouchEvent swallow the rest of that gesture.
     */
    private class SlideGestureListener implements GestureDetector.OnGestureListener {
        private boolean handled = false;

        @Override
        public boolean onDown(MotionEvent e) {
            // Reset at the start of every gesture, so a consumed fling does not block the next
            // touch sequence; the detector sees the down event before dispatchTouchEvent checks
            // the flag.
            handled = false;
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent,
                               float velocityX, float velocityY) {
           // velocityX/秒（像素/秒）
            if(isSupportGestureDetectorFinish && TouchUtils.isHorizontalSwipe(firstEvent, secondEvent, 30)) {
                int offsetX = (int) (firstEvent.getX() - secondEvent.getX());
                if (Math.abs(velocityX) > 0 && Math.abs(offsetX) >= 80) {
                    handled = onHorizontalSlide(offsetX >= 0 ? false : true, Math.abs(offsetX));
                    return handled;
                }
            }
            // Vertical branch. offsetY is start minus end, so y going from 500 to 300 gives 200
            // and passes false with offset 200. Moving downward passes true.
            if(TouchUtils.isHorizontalSwipeByAngle(firstEvent, secondEvent, 30)) {
                int offsetY = (int) (firstEvent.getY() - secondEvent.getY());
                if (Math.abs(velocityY) > 0 && Math.abs(offsetY) >= 80) {
                    handled = onVerticalSlide(offsetY >= 0 ? false : true, Math.abs(offsetY));
                    return handled;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Returning true here has no effect on dispatch, because dispatchTouchEvent ignores
            // the detector's return value.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
            // Events are consumed only after a slide callback returned true; otherwise they
            // continue to the normal dispatch.
            if (onGestureListener != null && onGestureListener.handled) {
                return true;
            }
        }
        // Exceptions thrown during normal dispatch are logged and the event is reported as
        // consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            VLog.v(TAG, e.toString());
            return true;
        }
    }

    public void backAction() {
    }

    public boolean isActivityShow() {
        return isActivityShow;
    }

    /**
     * Posts to the application's main handler even when already on the main thread, so the
     * runnable runs later rather than inline; null is ignored.
     */
    public void runOnUi(Runnable run) {
        if (run != null)
            VApplication.getInstance().mainHandler.post(run);
    }

    public void runOnUiDelayed(Runnable run, long delay) {
        if (run != null)
            VApplication.getInstance().mainHandler.postDelayed(run, delay);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The locale is replaced before super so the framework applies the app-chosen language
        // rather than the system one.
        if (newConfig != null && !newConfig.locale.equals(SdkConfig.currentLocale)) {
            VLog.v(TAG, "onConfigurationChanged newConfig.locale = " + newConfig.locale + ", GlobalConfig.curLocale = " + SdkConfig.currentLocale);
            newConfig.locale = SdkConfig.currentLocale;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A fixed-landscape config overrides both arguments. Otherwise isGrivate selects sensor
     * orientation, or else defaultHorizontal picks landscape or portrait. isAutoGrivate records
     * which path was taken.
     */
    public void enableAutoGrivate(boolean isGrivate, boolean defaultHorizontal) {
        if (SdkConfig.isFixedLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isAutoGrivate = true;
            return;
        }
        if (isGrivate) {
            //设置为跟随手机方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            isAutoGrivate = true;
        } else {
            if (defaultHorizontal) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            isAutoGrivate = false;
        }
    }

    public void updateActionBarMenu() {

    }

    private View createStatusView(int color) {
        // The platform's status bar height is looked up by name; the created view is kept in
        // statusView as well as returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int status_height = getResources().getDimensionPixelSize(resourceId);
        statusView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, status_height);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(color);

        return statusView;
    }

    /**
     * Makes the status bar translucent and adds a colored view of its height to the decor view. It
     * also sets the first child of the content frame to fit system windows so it is padded below
     * the bar. This needs a content view already set, and only the first call does anything.
     */
    public void openStatusBarMdStyle() {
        if (statusView == null) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusView = createStatusView(getResources().getColor(statusBarColorResource));
            ViewGroup mContentView = (ViewGroup) window.getDecorView();
            mContentView.addView(statusView);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this
                    .findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * Adds only the translucent flag, with no colored view behind it.
     */
    public void setStatusBarTransnalucent() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Takes a color resource id. If the status view exists it is recolored now; otherwise the id
     * is used when openStatusBarMdStyle creates it.
     */
    public void changeStatusBarColor(int statusBarColor) {
        statusBarColorResource = statusBarColor;
        if (statusView != null) {
            statusView.setBackgroundColor(getResources().getColor(statusBarColorResource));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every returning request, so onStop restores the network normally again.
        isInOpenWriteSettingPermission = false;
        // Code 27 comes from the onResume path and turns auto-rotate on; code 28 comes from
        // onPause and turns it off. Either write happens only if the permission was granted.
        if (requestCode == 27) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.provider.Settings.System.canWrite(this)) {
                android.provider.Settings.System.putInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            }
        } else if (requestCode == 28) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.provider.Settings.System.canWrite(this)) {
                android.provider.Settings.System.putInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            }
        }
    }

    private void verifyPhone() {
    }

    /**
     * Default does nothing; the account service receives phoneBindListener, not this method.
     */
    @Override
    public boolean msgArrival(int what, Object arg2) {
        return false;
    }

    public void onMsg(int what, Object arg2) {

    }

    @Override
    public void addWeakTool(WeakTool tool) {
        // Created on first use; removeWeakTool before any add is a no-op.
        if (weakMgr == null) {
            weakMgr = new WeakToolManager();
        }
        weakMgr.addWeakTool(tool);
    }

    @Override
    public void removeWeakTool(WeakTool tool) {
        if (weakMgr != null) {
            weakMgr.removeWeakTool(tool);
        }
    }

    /**
     * Enables the horizontal fling branch, which also needs setGestureEnable(true) to receive
     * events.
     */
    public void setSupportGestureDetectorFinish(boolean supportGestureDetectorFinish) {
        isSupportGestureDetectorFinish = supportGestureDetectorFinish;
    }

    /**
     * Replaces the action bar title with a centered TextView and hides the built-in title. The
     * text size is given in pixels because getDimensionPixelSize returns pixels.
     */
    public void setTitleCenter(ActionBar actbar, String title) {
        actbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
        View view = new TextView(this);
        ((TextView) view).setText(title);
        ((TextView) view).setTextColor(getResources().getColor(R.color.actionbar_title));
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_20));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) view).setGravity(Gravity.CENTER);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actbar.setCustomView(view, layoutParams);
        actbar.setDisplayShowTitleEnabled(false);
    }
}
