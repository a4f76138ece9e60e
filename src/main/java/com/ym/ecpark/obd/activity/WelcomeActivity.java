/*
 * Runs the launch screen: it records launch state, asks for permissions, then shows either a
 * three-page first-run guide or a splash image, which may be a cached, time-limited ad with a skip
 * countdown. Both paths send the init request through requestInit. Its InitCallback caches the
 * response, stores the access token and version name, sets initSucceeded, then loads background
 * ads and, when logged in, user info. The countdown, the skip text, the guide's listener and
 * onResume all lead to tryProceed or enterNextScreen. enterNextScreen picks the next activity from
 * login and profile state and finishes this one. initInProgress and initSucceeded are the shared
 * flags that decide whether the screen may be left early.
 */
package com.ym.ecpark.obd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easypermission.GrantResult;
import com.ym.ecpark.commons.PermissionHelper;
import com.ym.ecpark.commons.storage.prefs.NativeLibrary;
import com.ym.ecpark.commons.storage.prefs.ObjectCache;
import com.ym.ecpark.commons.storage.prefs.UserInfoStore;
import com.ym.ecpark.commons.utils.AppUtils;
import com.ym.ecpark.commons.utils.DataCallback;
import com.ym.ecpark.commons.utils.DeviceInfoUtils;
import com.ym.ecpark.commons.utils.ImageLoader;
import com.ym.ecpark.commons.utils.NetworkUtils;
import com.ym.ecpark.commons.utils.ScreenUtils;
import com.ym.ecpark.commons.utils.ShortcutUtils;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.commons.utils.ViewUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInitData;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BackgroundImgResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.httprequest.utils.Base64;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.member.MineVipActivity;
import com.ym.ecpark.obd.activity.sets.ImproveInfoActivity;
import com.ym.ecpark.obd.adapter.FirstBootAdapter;
import com.ym.ecpark.obd.status.manager.StatusManager;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.DeepLinkBean;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.logic.user.manager.UserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tools.log.file.core.local.writer.FileLogger;

/**
 * Implements View.OnClickListener so one onClick serves both the skip text and the first-run guide
 * adapter, and both route to tryProceed(true).
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once setupSplashAd has shown an ad inside its time window; while it is false, the
     * countdown length is taken from the app's launch time instead.
     */
    private boolean blinkShown;
    private TextView countDownText;
    private ViewPager bootPager;

    private FirstBootAdapter bootAdapter;

    private ImageView guideImage;


    ObjectCache<InitResponse> initCache;

    private ObjectCache<BackgroundImgResponse> backgroundCache;

    private ObjectCache<UserInfoResponse> userInfoCache;

    private ApiInitData initApi;

    private ApiMain mainApi;

    /**
     * Seconds left before the splash leaves on its own. It starts at 2, can be replaced by the
     * ad's close countdown or the launch-time formula, and drops below zero after the final tick.
     */
    private int countDown;

    private ImageView welcomeImage;

    private Handler handler;

    private int pageIndex;

    /**
     * The ad shown by setupSplashAd, kept so a tap on the image can fire its click URLs and deep
     * link; while it is null, taps do nothing.
     */
    private BackgroundImgResponse.AppBlinkResponse blinkAd;

    /**
     * Set only by a successful init response; tryProceed and onResume leave the screen only when
     * it is true.
     */
    boolean initSucceeded;

    /**
     * Set after a tap on the ad opened its deep link, so onResume moves on when the user returns
     * to this activity.
     */
    private boolean deepLinkHandled;

    boolean firstLaunch;

    /**
     * True from requestInit until the response or failure arrives. It is volatile because
     * InitCallback clears it and tryProceed reads it.
     */
    volatile boolean initInProgress;

    /**
     * Each tick shows the remaining seconds and reposts itself one second later; once countDown is
     * below 1, it leaves the screen. With the default 2, it shows 2, then 1, then skips and calls
     * enterNextScreen about two seconds after the first post.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown < 1) {
                countDownText.setText(getString(R.string.skip));
                enterNextScreen();
            } else {
                countDownText.setText(countDown + getString(R.string.second_skip));
                handler.postDelayed(countDownRunnable, 1000);
            }
            // Decrements after every tick, including the final one, so countDown ends at -1.
            countDown--;
        }
    };

    public WelcomeActivity() {
        this.countDown = 2;
        // Bound to the main looper so the countdown runnable touches views on the UI thread, even
        // though startCountDown is called from a ThreadManager task.
        this.handler = new Handler(Looper.getMainLooper());
        this.backgroundCache = null;
        this.bootAdapter = null;
        this.blinkAd = null;
        this.deepLinkHandled = false;
        this.blinkShown = false;
        this.initSucceeded = false;
        this.initInProgress = false;
    }

    /**
     * Stores the current process id under "main_process_id" in NativeLibrary.
     */
    private void recordMainProcessId() {
        int pid = android.os.Process.myPid();
        NativeLibrary.getInstance().putInt("main_process_id", pid);
    }

    /**
     * Sets the first-run flags by comparing the app's version name with the one InitCallback saved
     * after the last successful init. No saved name means both a first run and a first run of this
     * version; a different name means only a first run of this version. On a version's first run,
     * any cached user data is cleared.
     */
    private void updateCacheVersion() {
        String version = AppUtils.getVersionName(this.getApplicationContext());
        // Without a readable version name, no flag is changed.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        String cacheVersion = NativeLibrary.getInstance().getString("cache_version_name");
        if (TextUtils.isEmpty(cacheVersion)) {
            StatusManager.getInstance().setFirstRun(true);
            StatusManager.getInstance().setVersionFirstRun(true);
        } else {
            StatusManager.getInstance().setFirstRun(false);
            if (!cacheVersion.equals(version)) {
                StatusManager.getInstance().setVersionFirstRun(true);
            } else {
                StatusManager.getInstance().setVersionFirstRun(false);
            }
        }
        if (StatusManager.getInstance().isVersionFirstRun() && UserInfoStore.getInstance().isDataCached()) {
            UserInfoStore.getInstance().clearData();
        }
    }

    /**
     * Chooses the next screen, then always finishes this activity.
     */
    private void enterNextScreen() {
        String userId = UserInfoStore.getInstance().getUserId();
        String userName = UserInfoStore.getInstance().getUserName();
        String phone = UserInfoStore.getInstance().getPhone();
        // A logged-in user with an id goes to MainActivity only when both name and phone are
        // stored; otherwise they go to ImproveInfoActivity.
        if (NativeLibrary.getInstance().isLogin()) {
            if (StringUtils.isNotEmpty(userId)) {
                if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(phone)) {
                    AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
                } else {
                    AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), ImproveInfoActivity.class);
                }
            } else {
                AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
                // Logged in but with no stored user id: MineVipActivity also opens on top of
                // MainActivity, but only when guideImage is set and pageIndex is 3.
                if (this.guideImage != null && this.pageIndex == 3) {
                    this.launch(MineVipActivity.class);
                }
            }
        } else {
            AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
        }
        this.finish();
    }

    /**
     * Adds a home-screen shortcut, then clears "icon_status" so runStartupTasks does not add it
     * again on later launches.
     */
    private void createShortcut() {
        ShortcutUtils.createShortcut(this, WelcomeActivity.class.getName(), this.getResources().getString(R.string.app_name), R.drawable.icon, false);
        NativeLibrary.getInstance().putBoolean("icon_status", false);
    }

    /**
     * Requests the background and splash-ad data for this SDK level and screen size, and caches
     * the reply for the next launch's setupSplashAd. Failures are ignored, so the old cache stays
     * in place.
     */
    final void loadBackground() {
        if (this.initApi == null) {
            this.initApi = YmApiRequest.getInstance().create(ApiInitData.class);
        }
        String callParams = new YmRequestParameters(ApiInitData.BACKGROUND_GET, String.valueOf(AppContext.sdkInt), ScreenUtils.getScreenSize(this)).toString();
        this.initApi.getBackground(callParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BackgroundImgResponse>() {
            @Override
            public void onFailure(Call<BackgroundImgResponse> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<BackgroundImgResponse> call, Response<BackgroundImgResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                BackgroundImgResponse background = response.body();
                // Saved before the null check, so an empty body also replaces the cached value.
                WelcomeActivity.this.backgroundCache.save(background);
                if (background == null) {
                    return;
                }

                // Preload images of splash ads that have not expired yet
                List<BackgroundImgResponse.AppBlinkResponse> blinkPages = background.getAppBlinkPages();
                if (blinkPages != null) {
                    long currentTime = System.currentTimeMillis();
                    // Ad end times are compared in seconds; for example, 1,700,000,000,500 ms
                    // becomes 1,700,000,000.
                    long currentSec = currentTime > 0 ? currentTime / 1000 : 0;
                    Iterator<BackgroundImgResponse.AppBlinkResponse> iterator = blinkPages.iterator();
                    while (iterator.hasNext()) {
                        BackgroundImgResponse.AppBlinkResponse blinkPage = iterator.next();
                        if (blinkPage.getEndTime() > currentSec) {
                            // Loads with no target view, only to warm the image cache so the ad
                            // shows quickly on the next launch.
                            ImageLoader.with((ImageView) null).load(blinkPage.getImgUrl(), (ImageLoader.LoadListener) null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the logged-in user's profile and, on success, updates the device-module count, the
     * user-info cache and UserManager.
     */
    final void loadUserInfo() {
        if (this.mainApi == null) {
            this.mainApi = YmApiRequest.getInstance().create(ApiMain.class);
        }
        String callParams = new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiMain.USER_INFO_PARAMS, UserInfoStore.getInstance().getUserParam()).toString();
        this.mainApi.getUserInfo(callParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable throwable) {
                com.orhanobut.logger.Logger.e(throwable.getMessage());
            }

            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                UserInfoResponse resp = response.body();
                if (resp != null && resp.isSuccess()) {
                    try {
                        // A non-numeric deviceModules value throws here and is caught below, so
                        // the cache and UserManager are then left unchanged.
                        UserInfoStore.getInstance().setDeviceModules(Integer.valueOf(resp.getDeviceModules()).intValue());
                        // Clears the cache before saving, so it never keeps fields from an older
                        // profile.
                        WelcomeActivity.this.userInfoCache.clear();
                        WelcomeActivity.this.userInfoCache.save(resp);
                        FileLogger.getInstance().write("bindInfo", "welcome getUserInfo:" + resp.toString());
                        UserManager.getInstance().setUserInfo(resp);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Turns an incoming link's host into a DeepLinkBean saved in ObjectCache. The host may be
     * Base64-encoded, in which case it is decoded first. Missing data, empty hosts and any
     * exception leave the cache untouched.
     */
    private void handleDeepLink() {
        Intent intent = this.getIntent();
        if (intent == null || intent.getData() == null || TextUtils.isEmpty(intent.getData().getHost())) {
            return;
        }
        try {
            String host = intent.getData().getHost();
            boolean isBase64 = Base64.isBase64(host);
            if (isBase64) {
                host = new String(Base64.decode(host, 0));
            }
            boolean hostEmpty = TextUtils.isEmpty(host);
            if (hostEmpty) {
                return;
            }
            ObjectCache deepLinkCache = new ObjectCache(DeepLinkBean.class);
            DeepLinkBean deepLinkBean = new DeepLinkBean();
            // The decoded text is prefixed with a fixed scheme and parsed again, so scheme and
            // host are split properly even when the decoded text carries a path.
            deepLinkBean.setUrl("iauto360://" + host);
            Uri uri = Uri.parse(deepLinkBean.getUrl());
            if (uri != null) {
                deepLinkBean.setScheme(uri.getScheme());
                deepLinkBean.setHost(uri.getHost());
            }
            deepLinkCache.save(deepLinkBean);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used on the path that waits for init, after the token has been refreshed.
     */
    private void loadStartupData() {
        this.loadBackground();
        if (NativeLibrary.getInstance().isLogin()) {
            this.loadUserInfo();
        }
    }

    /**
     * Inflates the guide stub only once; the bootPager null check keeps a second call from
     * inflating the stub again.
     */
    private void showBootGuide() {
        ViewStub stub = (ViewStub) this.findViewById(R.id.vsActWelGuild);
        if (this.bootPager == null) {
            View guideView = stub.inflate();
            FrameLayout guideRoot = (FrameLayout) guideView.findViewById(R.id.flBootRoot);
            this.bootPager = (ViewPager) guideView.findViewById(R.id.vpBootPager);
            this.bootPager.setVisibility(View.VISIBLE);
            this.setupBootPages();
        }
    }

    /**
     * Creates both API clients and the three ObjectCache instances. This must run before
     * startWelcomeFlow, because setupSplashAd and InitCallback read these caches.
     */
    private void initApis() {
        this.initApi = YmApiRequest.getInstance().create(ApiInitData.class);
        this.mainApi = YmApiRequest.getInstance().create(ApiMain.class);
        this.initCache = new ObjectCache(InitResponse.class);
        this.userInfoCache = new ObjectCache(UserInfoResponse.class);
        this.backgroundCache = new ObjectCache(BackgroundImgResponse.class);
    }

    /**
     * Builds three guide pages from one layout, each with its own background image and the
     * developer button hidden.
     */
    private void setupBootPages() {
        List<View> pages = new ArrayList<View>();

        View page1 = View.inflate(this, R.layout.adapter_pager_first_boot, null);
        ImageView imgIntro = page1.findViewById(R.id.ivImage);
        ViewUtils.setImageResource(imgIntro, R.drawable.icon_background_one);
        page1.findViewById(R.id.btnActWelcomeDeveloper).setVisibility(View.GONE);
        pages.add(page1);
        View page2 = View.inflate(this, R.layout.adapter_pager_first_boot, null);
        ImageView imgIntro2 = page2.findViewById(R.id.ivImage);
        ViewUtils.setImageResource(imgIntro2, R.drawable.icon_background_two);
        page2.findViewById(R.id.btnActWelcomeDeveloper).setVisibility(View.GONE);
        pages.add(page2);

        View page3 = View.inflate(this, R.layout.adapter_pager_first_boot, null);
        ImageView imgIntro3 = page3.findViewById(R.id.ivImage);
        Button btnStart = page3.findViewById(R.id.btnActWelcomeDeveloper);
        ViewUtils.setVisibility(btnStart, 8);
        ViewUtils.setImageResource(imgIntro3, R.drawable.icon_background_three);
        pages.add(page3);

        bootAdapter = new FirstBootAdapter(pages);
        bootAdapter.setData(pages);
        bootPager.setAdapter(bootAdapter);
        // Passes the activity as listener; its onClick runs tryProceed(true), which leaves the
        // guide once init has succeeded.
        bootAdapter.setFirstBootListener(this);
    }

    /**
     * Runs on a ThreadManager worker. It records the system code and launch time, adds the
     * shortcut when "icon_status" is set, and starts the countdown only when this is not the first
     * launch, because the first launch waits on the guide instead.
     */
    private void runStartupTasks() {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                NativeLibrary.getInstance().putInt("system_code", AppUtils.getSystemCode());
                NativeLibrary.getInstance().saveLaunchTime(false, System.currentTimeMillis());
                if (NativeLibrary.getInstance().getBoolean("icon_status")) {
                    WelcomeActivity.this.createShortcut();
                }
                if (!WelcomeActivity.this.firstLaunch) {
                    // Safe to call from this worker because the handler posts onto the main
                    // looper.
                    WelcomeActivity.this.startCountDown();
                }
            }
        });
    }

    /**
     * Binds the splash image and countdown text, and resets the "key_hide_vip_label" flag; a
     * failure writing the flag is caught and only printed.
     */
    private void bindViews() {
        this.welcomeImage = (ImageView) this.findViewById(R.id.ivWelcomeImage);
        this.countDownText = (TextView) this.findViewById(R.id.tvCountDown);
        try {
            UserInfoStore.getInstance().putBoolean("key_hide_vip_label", false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Picks the countdown length and splash content, then wires the two click listeners. Only the
     * first cached ad is used, and only while the current second lies strictly between its start
     * and end times.
     */
    private void setupSplashAd() {
        BackgroundImgResponse bgResponse = this.backgroundCache.get();
        long timestamp = System.currentTimeMillis();
        if (timestamp <= 0) {
            timestamp = 0;
        }
        if (bgResponse != null && bgResponse.getAppBlinkPages() != null && !bgResponse.getAppBlinkPages().isEmpty()) {
            BackgroundImgResponse.AppBlinkResponse blinkPage = bgResponse.getAppBlinkPages().get(0);
            long currentSec = timestamp / 1000;
            if (blinkPage != null && blinkPage.getStartTime() < currentSec && blinkPage.getEndTime() > currentSec) {
                ImageLoader.with(this.welcomeImage).load(blinkPage.getImgUrl(), new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA));
                // The ad supplies its own countdown; a value of 0 or less shows the skip text
                // right away, and the first tick then leaves.
                this.countDown = blinkPage.getCloseCountDown();
                this.blinkAd = blinkPage;
                this.countDownText.setVisibility(View.VISIBLE);
                if (this.countDown <= 0) {
                    countDownText.setText(getString(R.string.skip));
                } else {
                    String countDownStr = this.countDown + getString(R.string.second_skip);
                    this.countDownText.setText(countDownStr);
                }
                this.blinkShown = true;
            }
        }

        // Without an ad, keep the splash until about 3 seconds after app start
        if (!this.blinkShown) {
            // For example, if 800 ms have passed since launch, this is (3000 - 800) / 1000 = 2.
            // Once more than 3 seconds have passed, it is 0 or negative, and the first tick leaves
            // at once.
            this.countDown = (int) ((AppContext.launchTime + 3000 - timestamp) / 1000);
        }

        // An ad tap first fires every click-tracking URL, then opens the ad's deep link only if it
        // is non-empty and an init response is cached.
        this.welcomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blinkAd == null) {
                    return;
                }
                List<String> clickUrl = blinkAd.getClickUrl();
                if (clickUrl != null && clickUrl.size() > 0) {
                    for (String url : clickUrl) {
                        YmApiRequest.getInstance().requestWeb(url);
                    }
                }
                String deeplinkUrl = blinkAd.getDeeplinkUrl();
                if (!StringUtils.isNotEmpty(deeplinkUrl) || initCache.get() == null) {
                    return;
                }
                navigate(deeplinkUrl);
                // Stops the countdown so the splash does not leave while the deep link's screen is
                // open; onResume continues once the user returns.
                WelcomeActivity.this.skipCountDown();
                deepLinkHandled = true;
            }
        });
        this.countDownText.setOnClickListener(this);
    }

    /**
     * Called after the permission request, whether it was granted or denied. updateCacheVersion
     * runs before any init, so it compares against the version saved by the previous successful
     * init.
     */
    private void startWelcomeFlow() {
        updateCacheVersion();
        OneKeyLoginController.getInstance().oneKeyLoginInit();
        recordMainProcessId();
        boolean isFirst = NativeLibrary.getInstance().isFirstLaunch();
        firstLaunch = isFirst;
        this.setSwipeBackEnable(false);
        // On the first launch there is no splash ad or countdown; init runs in the background
        // while the guide is shown.
        if (firstLaunch) {
            NativeLibrary.getInstance().setLaunched();
            showBootGuide();
            requestInit(null);
            runStartupTasks();
        } else {
            welcomeImage.setVisibility(View.VISIBLE);
            ViewUtils.setImageResource(welcomeImage, R.drawable.icon_welcome_bg);

            // A logged-in user with no stored access token must wait for init before any other
            // request. The callback path retries every second until init succeeds, then sets up
            // the splash, loads data and starts the countdown.
            if (NativeLibrary.getInstance().isLogin() && TextUtils.isEmpty(NativeLibrary.getInstance().getString("b7hm1ak2163w861g729202s3jpn0410iflq"))) {
                Log.i("accessToken", "token不存在，需要调用init接口刷新token");
                requestInit(new DataCallback<Boolean>() {
                    @Override
                    public void callBack(Boolean aBoolean) {
                        Log.i("accessToken", "调用init接口刷新token成功，开始走正常逻辑");
                        setupSplashAd();
                        loadStartupData();
                        runStartupTasks();
                    }
                });
            } else {
                // Otherwise the splash shows at once and init runs alongside it, without retries.
                Log.i("accessToken", "本地有token，或者没有登录，直接异步调用init接口等，不需要等待init接口调用成功");
                setupSplashAd();
                requestInit(null);
                runStartupTasks();
            }
        }
    }

    /**
     * Posts rather than runs directly, so the first tick happens on the main thread.
     */
    private void startCountDown() {
        this.handler.post(countDownRunnable);
    }

    /**
     * Removes the pending tick so the countdown can no longer call enterNextScreen.
     */
    private void skipCountDown() {
        this.countDownText.setText(R.string.skip);
        this.handler.removeCallbacks(countDownRunnable);
    }

    @Override
    public void onBackPressed() {
        try {
            // Sends the whole task to the background instead of finishing the splash.
            moveTaskToBack(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the skip text and the guide pages come here, passing true so a network-error toast
        // may be shown.
        tryProceed(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before the brought-to-front check, so a deep link is cached even when this activity
        // finishes at once.
        this.handleDeepLink();
        // When the task already existed and was only brought forward, this splash closes without
        // showing anything.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        this.setContentView(R.layout.activity_welcome);
        this.bindViews();
        this.initApis();
        // Either result starts the same flow, so the screen proceeds even when a permission is
        // denied.
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Map<String, GrantResult> grantedMap) {
                startWelcomeFlow();
            }

            @Override
            public void onDenied(String permission) {
                startWelcomeFlow();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so enterNextScreen cannot run after the activity is destroyed.
        this.handler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key presses are consumed here.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after an ad deep link was opened. On return, the screen moves on if init has
        // succeeded; otherwise it shows a network error and stays.
        if (this.deepLinkHandled) {
            if (this.initSucceeded) {
                this.enterNextScreen();
            } else {
                ToastUtils.showNetError();
            }
        }
    }

    /**
     * Leaves the screen if init succeeded, otherwise sends init again without a callback, so that
     * attempt does not retry itself. While a request is in flight, only a toast is shown, which
     * avoids duplicate requests.
     */
    private void tryProceed(boolean showError) {
        if (!initInProgress) {
            if (this.initSucceeded) {
                this.enterNextScreen();
            } else {
                // The toast appears only when a network is available; when offline, init is simply
                // sent again.
                if (showError && NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(R.string.boot_title_net_error);
                }
                this.requestInit(null);
            }
        } else {
            ToastUtils.showToast(R.string.boot_title_net_error);
        }
    }

    /**
     * Builds the init parameters from device, channel, SDK, density and manufacturer data. Any
     * callback passed in is handed to InitCallback, which retries and then calls it once init
     * succeeds.
     */
    private void requestInit(DataCallback<Boolean> requestCallback) {
        initInProgress = true;

        String versionCode = DeviceInfoUtils.getVersionCode();
        String uuid = DeviceInfoUtils.getUuid();
        String channel = AppContext.channel + "";
        String phoneSDKInt = AppContext.sdkInt + "";
        String density = AppContext.getInstance().getResources().getDisplayMetrics().density + "";
        String cid = DeviceInfoUtils.getCid(AppContext.getInstance());
        String mobileManufacturers = android.os.Build.MANUFACTURER;
        if (initApi == null) {
            initApi = YmApiRequest.getInstance().create(ApiInitData.class);
        }
        // A non-empty last parameter asks the server to issue a token; it is used only when the
        // user is logged in but no token is stored.
        boolean needRefreshToken = NativeLibrary.getInstance().isLogin() && TextUtils.isEmpty(NativeLibrary.getInstance().getString("b7hm1ak2163w861g729202s3jpn0410iflq"));
        String params = new YmRequestParameters(ApiInitData.INIT, "", versionCode, "Android", uuid, channel, phoneSDKInt, density, cid, mobileManufacturers, (needRefreshToken ? "userId" : "")).toString();
        initApi.getInitData(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new InitCallback(this, requestCallback));
    }

    /**
     * Handles the init reply for one request. The three retry runnables each call requestInit
     * again with the same callback. They are scheduled only when a callback exists, one second
     * after a failure, so only the blocking token-refresh path retries.
     */
    class InitCallback implements Callback<InitResponse> {
        final WelcomeActivity activity;
        final DataCallback callback;

        class NullBodyRetry implements Runnable {
            final InitCallback initCallback;

            NullBodyRetry(InitCallback initCallback) {
                this.initCallback = initCallback;
            }

            @Override
            public void run() {
                InitCallback holder = this.initCallback;
                holder.activity.requestInit(holder.callback);
            }
        }

        class FailedMsgRetry implements Runnable {
            final InitCallback initCallback;

            FailedMsgRetry(InitCallback initCallback) {
                this.initCallback = initCallback;
            }

            @Override
            public void run() {
                InitCallback holder = this.initCallback;
                holder.activity.requestInit(holder.callback);
            }
        }

        class FailureRetry implements Runnable {
            final InitCallback initCallback;

            FailureRetry(InitCallback initCallback) {
                this.initCallback = initCallback;
            }

            @Override
            public void run() {
                InitCallback holder = this.initCallback;
                holder.activity.requestInit(holder.callback);
            }
        }

        InitCallback(WelcomeActivity activity, DataCallback requestCallback) {
            super();
            this.activity = activity;
            this.callback = requestCallback;
        }

        @Override
        public void onFailure(Call<InitResponse> call, Throwable t) {
            this.activity.initInProgress = false;
            ToastUtils.showNetError();
            if (this.callback != null) {
                ThreadManager.postDelayed(2, new FailureRetry(this), 1000);
            }
        }

        @Override
        public void onResponse(Call<InitResponse> call, Response<InitResponse> response) {
            // Cleared before the destroyed check, so tryProceed is not left blocked by a finished
            // request.
            this.activity.initInProgress = false;
            if (this.activity.destoryed()) {
                return;
            }
            InitResponse body = response.body();
            if (body == null) {
                ToastUtils.showNetError();
                if (this.callback != null) {
                    ThreadManager.postDelayed(2, new NullBodyRetry(this), 1000);
                }
                return;
            }
            if (!body.isSuccess()) {
                ToastUtils.showMessage(body.getMsg());
                if (this.callback != null) {
                    ThreadManager.postDelayed(2, new FailedMsgRetry(this), 1000);
                }
                return;
            }
            // The cached body is what the ad-tap handler checks before opening a deep link.
            this.activity.initCache.save(body);
            // An empty token is never stored, so an earlier token is kept.
            if (!TextUtils.isEmpty(body.accessToken)) {
                NativeLibrary.getInstance().putString("b7hm1ak2163w861g729202s3jpn0410iflq", body.accessToken);
            }

            NativeLibrary.getInstance().putString("key_url_obd_ads", body.URL_OBD_ADS);
            UserInfoStore.getInstance().setFeedbackUrl(body.URL_QUESTION_FEEDBACK);

            this.activity.initSucceeded = true;
            // The version name is stored after every successful init. updateCacheVersion compares
            // against it, and until it exists every launch counts as a first install.
            String ver = AppUtils.getVersionName(AppContext.getInstance());
            NativeLibrary.getInstance().putString("cache_version_name", ver);
            // Background and user info are loaded here on every successful init, including the
            // waiting path, which loads them again through loadStartupData.
            this.activity.loadBackground();
            if (NativeLibrary.getInstance().isLogin()) {
                this.activity.loadUserInfo();
            }
            if (this.callback != null) {
                // Called only after success, so the waiting path in startWelcomeFlow runs its
                // splash setup and countdown only once.
                this.callback.callBack(true);
            }
        }
    }
}
