/*
 * Hosts the app's five main pages in a non-swiping ViewPager, drives them from a MultiRadioGroup
 * tab bar with Lottie icons, and starts a long chain of timed background jobs. onCreate binds
 * views, builds the API services, the fragments and the MainViewModel, then registers for EventBus
 * and schedules startup work through ThreadManager. A tab press moves the pager, and the pager's
 * page callback runs switchTab. switchTab re-checks the radio button, replays that tab's animation
 * and stores the index in mCurrentTab. Many other methods read mCurrentTab. EventBus events and
 * MainViewModel callbacks share curEvent and isInit to decide which fragments to refresh after
 * user info arrives.
 */
package com.ym.ecpark.obd.activity.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.baidu.mobstat.StatService;
import com.garnotro.DialogManager;
import com.garnotro.component.ComponentDialogListener;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.ym.ecpark.common.log.local.OnLogClearListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.easysql.operation.WhereBuilder;
import com.ym.ecpark.commons.log.uploader.LogUpLoadManager;
import com.ym.ecpark.commons.notification.PushLocalData;
import com.ym.ecpark.commons.push.PushManager;
import com.ym.ecpark.commons.push.PushUtil;
import com.ym.ecpark.commons.request.CollisionStatusRequest;
import com.ym.ecpark.commons.request.ForceNoticeRequest;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.ActivityUtils;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.AppUpdateUtil;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UCameraUtils;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.ClientConfigResponse;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiAd;
import com.ym.ecpark.httprequest.api.ApiGift;
import com.ym.ecpark.httprequest.api.ApiInitData;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.AdsResponse;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ForceNoticeResponse;
import com.ym.ecpark.httprequest.httpresponse.NewGiftResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.invited.JoinFleet;
import com.ym.ecpark.obd.activity.main.fragment.CzhFragment;
import com.ym.ecpark.obd.activity.main.fragment.HomeFragment;
import com.ym.ecpark.obd.activity.main.fragment.MallFragment;
import com.ym.ecpark.obd.activity.main.fragment.MineFragment;
import com.ym.ecpark.obd.activity.main.fragment.StimulateFragment;
import com.ym.ecpark.obd.activity.sets.ImproveInfoActivity;
import com.ym.ecpark.obd.ad.AdDialog;
import com.ym.ecpark.obd.adapter.eventhall.EventHallViewpagerAdapter;
import com.ym.ecpark.obd.dialog.CarWaterDialog;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.event.CityChangeEvent;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.event.LockEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.CrashManager;
import com.ym.ecpark.obd.manager.DeepLinkBean;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.GiftDialog;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.NoScrollViewPager;
import com.ym.ecpark.router.ext.WebTicketHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CheckUpdateCallback so the update check started in checkUpdate reports back through
 * hasUpdate, and OnCheckedChangeListener so tab presses arrive in onCheckedChanged.
 */
public class MainActivity extends BaseActivity implements AppUpdateUtil.CheckUpdateCallback, MultiRadioGroup.OnCheckedChangeListener {

    /**
     * Page indexes follow the order in initFragment: 0 home, 1 mall, 2 czh, 3 mine, 4 stimulate.
     * The adapter is attached only 100 ms after creation, so early setCurrentItem calls act on an
     * empty pager.
     */
    @BindView(R.id.activity_main_view_pager)
    NoScrollViewPager mainViewPager;

    /**
     * Index of the selected page, written only by the onXxxSelected methods and starting at 0.
     * Lottie fallbacks read it to pick pressed or normal icons, statMainTabClick uses it as the
     * source tab, and getUserMsg and onBackPressed branch on it.
     */
    private int mCurrentTab;

    @BindView(R.id.rgActMainTabs)
    MultiRadioGroup rgActMainTabs;

    /**
     * Only four tabs have Lottie icons; the stimulate tab has none, so selecting it freezes all
     * four.
     */
    @BindView(R.id.lavActMainHome)
    LottieAnimationView lavActMainHome;
    @BindView(R.id.lavActMainMall)
    LottieAnimationView lavActMainMall;
    @BindView(R.id.lavActMainCzh)
    LottieAnimationView lavActMainCzh;
    @BindView(R.id.lavActMainMine)
    LottieAnimationView lavActMainMine;
    /**
     * Badge over the czh tab, toggled through showCzhRed and hidden whenever that tab is selected
     * or the user logs out.
     */
    @BindView(R.id.ivActCzhRed)
    ImageView ivActCzhRed;
    @BindView(R.id.rbActMainHome)
    RadioButton rbActMainHome;


    /**
     * Each flag is set to true only in onLottieLoadFailure and is never cleared, so once a tab's
     * animation fails to load, that tab shows static drawables for the rest of the activity's
     * life.
     */
    private boolean isLottieHomeFailed;
    private boolean isLottieCzhFailed;
    private boolean isLottieMallFailed;
    private boolean isLottieMineFailed;


    /**
     * Type of the most recent EventBus event; userInfoListener switches on it to choose which
     * fragments to refresh when fresh user info arrives.
     */
    private String curEvent;

    private HomeFragment mHomeFragment;
    private MallFragment mMallFragment;
    private CzhFragment mCzhFragment;
    private MineFragment mMineFragment;
    private StimulateFragment mStimulateFragment;
    /**
     * Every touch reaching dispatchTouchEvent is offered to these listeners first; the list holds
     * them until they unregister.
     */
    private ArrayList<FragmentTouchListener> mFragmentTouchListeners = new ArrayList<>();


    /**
     * Fragments in page order; its size of 5 also sets the offscreen page limit to 4, so every
     * page stays alive.
     */
    private List mFragmentList = new ArrayList<>();
    private MainViewModel mainViewModel;
    /**
     * Set to true whenever a non-home tab is checked through onCheckedChanged. The home button's
     * click listener passes its negation to setTopOffset and then clears it.
     */
    private boolean isForwardCheckedNotHome;
    /**
     * Last clipboard text that was broadcast, used to suppress repeats. A repeat resets it to "",
     * so identical text alternates: "A" broadcasts, "A" again is swallowed, and a third "A"
     * broadcasts again.
     */
    private String tempClClipboard = "";
    private ClipboardManager clipboardManager;
    /**
     * SharedPreferences-backed cache of UserInfoResponse, cleared and rewritten on every
     * successful user info fetch.
     */
    private SpLocalCache userInfoCache = new SpLocalCache(UserInfoResponse.class);
    private ApiAd apiAd = null;
    private ApiGift mApiGift;
    /**
     * Copied from a USER_LOGIN_EVENT HomeEvent and reset to false in every onResume. While it is
     * true, checkIsSetCar is skipped after user info arrives.
     */
    private boolean isNotSetPwd;
    /**
     * True while the home tab shows the "置顶" label and the ic_tabbar_top animation. It only
     * changes through setActMainHomeIcon while home is the current tab.
     */
    private boolean isTopping = false;

    /**
     * Ensures that dismissing a type-4 gift dialog triggers at most one extra getUserGift call per
     * activity instance.
     */
    private boolean yxDiaIsShow = false;

    /**
     * Registered by registerClipEvents about 4 s after creation and removed in onDestroy.
     * setPackage limits the broadcast to receivers inside this app.
     */
    private ClipboardManager.OnPrimaryClipChangedListener cilChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            // With no clip at all, the method returns without touching tempClClipboard, so the
            // repeat memory survives.
            if (!clipboardManager.hasPrimaryClip()) {
                return;
            }
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return;
            }
            CharSequence charSequence = clipData.getItemAt(0).getText();
            // A clip without text clears the memory, so the next text clip is broadcast even if it
            // matches the previous one.
            if (charSequence == null) {
                tempClClipboard = "";
                return;
            }
            String clipBoardText = charSequence.toString();
            if (!tempClClipboard.equals(clipBoardText)) {
                tempClClipboard = clipBoardText;
                Intent intent = new Intent();
                intent.setAction("com.ym.ecpark.obd.broadcast.clipboard");
                intent.putExtra("clipboard", tempClClipboard);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } else {
                tempClClipboard = "";
            }

        }
    };


    /**
     * Receives the results of mainViewModel.requestUserInfo. The cache is rewritten before the
     * fragment null check, so it still updates after onDestroy has nulled the fragments.
     */
    private MainModel.UserInfoListener userInfoListener = new MainModel.UserInfoListener() {
        @Override
        public void onSuccessful(UserInfoResponse response) {
            userInfoCache.clear();
            userInfoCache.save(response);
            if (mHomeFragment == null || mCzhFragment == null || mMineFragment == null) {
                return;
            }
            // The mine page is refreshed only once its own views are initialised.
            if (mMineFragment.isInited()) {
                mMineFragment.refreshUserInfoLayout();
                mMineFragment.onRefresh();
            }
            // isInit starts true and is cleared only inside onHomeEvent, right after curEvent is
            // assigned. Event-specific refreshes therefore run only for fetches that follow such
            // an event, and isInit never returns to true.
            if (!isInit) {
                switch (curEvent) {
                    case "USER_LOGIN_EVENT":
                        mHomeFragment.refreshData();
                        mCzhFragment.onRefresh();
                        // The collision status request goes out only for users who have an OBD
                        // bound.
                        if (UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                            CollisionStatusRequest.getCollisionStatus((Context) AppManager.getInstance().getActivityByName(MainActivity.class));
                        }
                        break;
                    case "USER_HEAD_EVENT":
                        mMineFragment.refreshUserInfoLayout();
                        break;
                    default:
                        break;
                }
            }
            // The car-info completeness check is skipped when the login event reported that no
            // password is set.
            if (!isNotSetPwd) {
                checkIsSetCar();
            }
        }

        @Override
        public void onFailure(String message) {
            Logger.e(message);
        }
    };
    /**
     * Declared after the listener that reads it; the field starts true once construction runs,
     * before any callback can fire.
     */
    private boolean isInit = true;


    /**
     * Passes the raw message-count string from mainViewModel.requestUserMsg to the home and mine
     * pages for display.
     */
    private MainModel.NewMsgCountListener newMsgCountListener = new MainModel.NewMsgCountListener() {
        @Override
        public void onSuccessful(String response) {
            if (mHomeFragment != null && mMineFragment.isAdded()) {
                mHomeFragment.updateNewMessage(response);
            }
            if (mMineFragment != null && mMineFragment.isAdded()) {
                mMineFragment.updateNewMsg(response);
            }
        }

        @Override
        public void onFailure(String message) {
        }
    };


    /**
     * requestWindowFeature must come before setContentView, as Android requires. initView runs
     * before init because the delayed jobs that init schedules use the bound views, API services
     * and fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogHelper.getInstance().i("iAuto360_track", "MainActivity " + "onCreate ");
        LogHelper.getInstance().writeLocalLog("iAuto360_track", "MainActivity " + "onCreate ");
        StatusBarUtil.setupStatusBar(this, true);
        setContentView(R.layout.activity_main_new);
        initView();
        init();
    }

    /**
     * resolveUserId runs first so crash and statistics reports carry the user before any
     * background job starts. The czh click flag is reset on every launch and set again when that
     * tab is opened. The isRegistered guard prevents EventBus from throwing on a second
     * registration.
     */
    private void init() {
        resolveUserId();

        UserSharePreferenceUtil.getInstance().putBoolean("KEY_TAB_CZH_DL_CLICK", false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AlertDialogs.showExitDialog(this, getIntent());
        // The water dialog flag is read here and in onNewIntent, and onDestroy clears it, so the
        // dialog shows only while some other code keeps the flag set.
        if (CommSharePreferenceUtil.getInstance().getBoolean("should_show_water_dialog")) {
            CarWaterDialog.getsInstance().show(AppManager.getInstance().currentActivity(), "");
        }
        delayStart();
    }

    /**
     * A new intent delivered to the running activity can re-show the water dialog and switch tabs
     * through its "tag" extra, without rebuilding anything.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (CommSharePreferenceUtil.getInstance().getBoolean("should_show_water_dialog")) {
            CarWaterDialog.getsInstance().show(AppManager.getInstance().currentActivity(), "");
        }
        selectedTab(intent);
    }

    /**
     * Maps the intent's "tag" extra to a page index. An empty or missing tag, or a pager that is
     * not bound yet, does nothing. "mall" and any unrecognised tag need a login; otherwise the
     * login flow starts with the intent's extras. For example, "mine" calls setCurrentItem(3),
     * which reaches switchTab(3) through the page listener.
     */
    private void selectedTab(Intent intent) {
        String tag = intent.getStringExtra("tag");
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (mainViewPager == null) {
            return;
        }
        switch (tag) {
            case "home":
                mainViewPager.setCurrentItem(0);
                break;
            case "mall":
                /*判断是否已登录*/
                if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
                    mainViewPager.setCurrentItem(1);
                } else {
                    OneKeyLoginController.getInstance().gotoLogin(intent.getExtras());
                }
                break;
            case "obd":
                mainViewPager.setCurrentItem(2);
                break;
            case "mine":
                mainViewPager.setCurrentItem(3);
                break;
            default:
                /*判断是否已登录*/
                if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
                    mainViewPager.setCurrentItem(4);
                } else {
                    OneKeyLoginController.getInstance().gotoLogin(intent.getExtras());
                }
                break;

        }
    }

    private void initView() {
        ButterKnife.bind(this);
        rgActMainTabs.setOnCheckedChangeListener(this);

        initLottieAnim();
        // Acts only when home is already the current tab and is in the topping state. The tap
        // sends the scroll request to the home page and then reverts the icon to the normal home
        // animation and label.
        rbActMainHome.setOnClickListener(v -> {
            if (mCurrentTab == 0) {
                if (isTopping && mHomeFragment != null) {
                    mHomeFragment.setTopOffset(!isForwardCheckedNotHome);
                    setActMainHomeIcon(false);
                    isForwardCheckedNotHome = false;
                }
            }
        });
        initApi();
        initFragment();
        initMainViewModel();

    }

    /**
     * Returns the AssetManager of the activity's Resources. Lottie's setAnimation loads its JSON
     * files through this asset lookup.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * Ties a Lottie failure callback to the view it was set on, so onLottieLoadFailure can tell
     * which tab failed.
     */
    private class LottieCallListener implements LottieListener<Throwable> {

        private LottieAnimationView view;


        LottieCallListener(LottieAnimationView view) {
            this.view = view;
        }


        @Override
        public void onResult(Throwable result) {
            if (view != null) {
                onLottieLoadFailure(view);
            }
        }
    }

    /**
     * Matches the failed view by identity and uses its page index (home 0, mall 1, czh 2, mine 3)
     * to choose a pressed or normal static icon. For example, if the mall animation fails while
     * mCurrentTab is 1, icon_mall_pressed is shown.
     */
    private void onLottieLoadFailure(LottieAnimationView view) {
        if (view == lavActMainHome) {
            isLottieHomeFailed = true;
            lavActMainHome.setImageResource(mCurrentTab == 0 ? R.drawable.icon_home_pressed : R.drawable.icon_home_normal);
        } else if (view == lavActMainCzh) {
            isLottieCzhFailed = true;
            lavActMainCzh.setImageResource(mCurrentTab == 2 ? R.drawable.icon_chezhihui_pressed : R.drawable.icon_chezhihui_normal);
        } else if (view == lavActMainMall) {
            isLottieMallFailed = true;
            lavActMainMall.setImageResource(mCurrentTab == 1 ? R.drawable.icon_mall_pressed : R.drawable.icon_mall_normal);
        } else if (view == lavActMainMine) {
            isLottieMineFailed = true;
            lavActMainMine.setImageResource(mCurrentTab == 3 ? R.drawable.icon_mine_pressed : R.drawable.icon_mine_normal);
        }
    }

    /**
     * Redraws the static icon only for tabs whose animation failed, choosing pressed or normal
     * from mCurrentTab; working Lottie views are left alone.
     */
    private void resetLottieImage() {
        if (isLottieHomeFailed) {
            lavActMainHome.setImageResource(mCurrentTab == 0 ? R.drawable.icon_home_pressed : R.drawable.icon_home_normal);
        }
        if (isLottieCzhFailed) {
            lavActMainCzh.setImageResource(mCurrentTab == 2 ? R.drawable.icon_chezhihui_pressed : R.drawable.icon_chezhihui_normal);
        }
        if (isLottieMallFailed) {
            lavActMainMall.setImageResource(mCurrentTab == 1 ? R.drawable.icon_mall_pressed : R.drawable.icon_mall_normal);
        }
        if (isLottieMineFailed) {
            lavActMainMine.setImageResource(mCurrentTab == 3 ? R.drawable.icon_mine_pressed : R.drawable.icon_mine_normal);
        }
    }

    /**
     * Null until initLottieAnim runs; resetLottieAnim returns early while it is null or empty.
     */
    private List<LottieAnimationView> lottieViews;

    /**
     * Failure listeners are attached before setAnimation, so an asset that fails during loading is
     * still reported. The home icon starts at frame 15, and the other icons keep their default
     * frame.
     */
    private void initLottieAnim() {
        lavActMainMall.setFailureListener(new LottieCallListener(lavActMainMall));
        lavActMainCzh.setFailureListener(new LottieCallListener(lavActMainCzh));
        lavActMainMine.setFailureListener(new LottieCallListener(lavActMainMine));
        lavActMainHome.setFailureListener(new LottieCallListener(lavActMainHome));

        lavActMainMall.setAnimation("animation/anim_main_mall.json");
        lavActMainCzh.setAnimation("animation/anim_main_czh.json");
        lavActMainMine.setAnimation("animation/anim_main_mine.json");
        lavActMainHome.setAnimation("animation/anim_main_home.json");
        lavActMainHome.setFrame(15);
        lottieViews = new ArrayList<>();
        lottieViews.add(lavActMainHome);
        lottieViews.add(lavActMainMine);
        lottieViews.add(lavActMainMall);
        lottieViews.add(lavActMainCzh);
    }

    /*顶部置顶设置*/
    public void setActMainHomeIcon(boolean isTopping) {
        if (mCurrentTab == 0) {
            if (this.isTopping != isTopping) {
                this.isTopping = isTopping;
                if (isTopping) {
                    lavActMainHome.setAnimation("animation/ic_tabbar_top.json");
                    rbActMainHome.setText("置顶");
                } else {
                    lavActMainHome.setAnimation("animation/anim_main_home.json");
                    rbActMainHome.setText("首页");
                }
                resetLottieAnim(lavActMainHome);
            }
        }
    }

    /**
     * Each step stops the chain early. Without a stored mobile number, nothing is set. With one,
     * the crash reporter and StatService receive it as the user id. The statistics initiator id is
     * filled from the stored user id only when a config exists and has no initiator yet. The
     * builder copies the existing config, so only that field changes. This runs at startup and
     * again on every login event.
     */
    private void resolveUserId() {
        String uniqueColumn = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        if (TextUtils.isEmpty(uniqueColumn)) return;
        AppContext.resolveLogHelper();
        CrashManager.getInstance().setUserId(uniqueColumn);
        StatService.setUserId(this.mContext, uniqueColumn);
        String initiatorId = UserSharePreferenceUtil.getInstance().getUserId();
        if (TextUtils.isEmpty(initiatorId)) return;
        YmStatConfig statConfig = YmStatHelper.getInstance().getConfig();
        if (statConfig == null) return;
        if (!TextUtils.isEmpty(statConfig.getInitiatorId())) return;
        YmStatConfig newConfig = new YmStatConfig.StatConfigBuilder(statConfig).setInitiatorId(initiatorId).build();
        YmStatHelper.getInstance().init(newConfig);
    }

    /**
     * Every job goes to ThreadManager queue 2 and runs when its delay expires, not in source
     * order. The order is: push 150 ms, membership 200 ms, force notice 300 ms, deep link 400 ms,
     * collision 500 ms, update and config 800 ms, gift 2 s, clipboard 4 s, logs 6 s, ad and build
     * check 8 s, camera 9 s, stat upload 10 s, voice 12 s, notification cleanup 14 s.
     */
    private void delayStart() {
        /*推送初始化*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                startPush();
            }
        }, 150L);

        /*请求强制通知*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                ForceNoticeRequest.getInstance().getForceNotice(CommSharePreferenceUtil.getInstance().getCityCode(), true);
            }
        }, 300L);

        /*获取用户礼包*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                getUserGift();
            }
        }, 2000L);

        /*切换新版会员*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                getUserBenefits();
            }
        }, 200L);

        /*处理第三方跳转*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                handlerThirdPartyJump();
            }
        }, 400L);

        /*获取碰撞状态*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                // Collision status needs both a logged-in user and a bound OBD. This is the same
                // test userInfoListener applies after a login.
                if (CommSharePreferenceUtil.getInstance().getIsLogin() && UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                    CollisionStatusRequest.getCollisionStatus((Context) AppManager.getInstance().getActivityByName(MainActivity.class));
                }
            }
        }, 500L);

        /*APP更新、客户端配置、推送状态*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                checkUpdate();
                initClientConfig();
                checkPushState();
            }
        }, 800L);

        /*显示广告*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                initAD();
            }
        }, 8000L);

        /*监听 粘贴板*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                registerClipEvents();
            }
        }, 4000L);

        /*删除过期的本地日志文件*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                // The cached client config read here is whatever initClientConfig last saved,
                // which may be from an earlier run. After a successful cleanup, logFlag 1 starts
                // the log upload and any other value deletes the zipped logs. After a failed
                // cleanup, only the upload branch remains.
                clearOverdueLocalLog(new OnLogClearListener() {
                    @Override
                    public void onLogClearSuccess() {
                        //读取缓存的客户端配置
                        new LocalCache<ClientConfigResponse>(ClientConfigResponse.class).get(new CallBack<ClientConfigResponse>() {
                            @Override
                            public void callBack(ClientConfigResponse clientConfigResponse) {
                                // A missing cached config skips both the upload and the deletion.
                                if (clientConfigResponse != null) {
                                    if (clientConfigResponse.logFlag == 1) {
                                        LogUpLoadManager.getInstance().start(AppContext.getInstance());
                                    } else {
                                        LogUpLoadManager.getInstance().deleteLogZipDocument(AppManager.getInstance().currentActivity());
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onLogClearFailed(int code, String msg) {
                        new LocalCache<ClientConfigResponse>(ClientConfigResponse.class).get(new CallBack<ClientConfigResponse>() {
                            @Override
                            public void callBack(ClientConfigResponse clientConfigResponse) {
                                if (clientConfigResponse != null && clientConfigResponse.logFlag == 1) {
                                    LogUpLoadManager.getInstance().start(AppContext.getInstance());
                                }
                            }
                        });
                    }
                });
            }
        }, 6000L);

        /*检查构建类型*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                checkBuildType();
            }
        }, 8000L);

        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                // Only this job and the stat-upload job check whether the activity has been
                // destroyed before running.
                if (destoryed()) {
                    return;
                }
                UCameraUtils.initUCamreaInfo();
            }
        }, 9000L);

        /*开启统计上传*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                if (destoryed()) {
                    return;
                }
                YmStatHelper.getInstance().startUpload();
            }
        }, 10000L);

        /*拷贝语音文件*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                PushUtil.copyPushVoiceToSDCard();
            }
        }, 12000L);

        /*清理本地保存的旧推送消息*/
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                clearNotificationShow();
            }
        }, 14000L);

    }

    /**
     * 检查构建类型，与已保存的构建类型不一致时提示退出
     */
    private void checkBuildType() {
        if (!TextUtils.isEmpty("release")) {
            String buildType = CommSharePreferenceUtil.getInstance().getString("build_type");
            if (!TextUtils.isEmpty(buildType)) {
                if (!"release".equals(buildType)) {
                    showForceExitDialog();
                }
            } else {
                CommSharePreferenceUtil.getInstance().putString("build_type", "release");
            }
        }
    }

    /**
     * 删除10天前的本地推送消息记录
     */
    private void clearNotificationShow() {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                long ago = System.currentTimeMillis() - 864000000L;
                EasySql.getDefault().curd(PushLocalData.class).deleteBy(WhereBuilder.b("createTime", "<", ago));
            }
        });
    }

    /**
     * 显示强制退出弹窗
     */
    private void showForceExitDialog() {
        AlertDialogUtils.getInstance().show(mContext, "", "发现测试和正式环境覆盖安装，可能导致数据串号导致异常，请卸载后重新安装", getString(R.string.btn_ok), new AlertDialogUtils.DialogListener() {
            @Override
            public void onClick(View view) {
                AlertDialogUtils.getInstance().dismiss();
                finish();
            }
        });
    }

    /**
     * Cleanup is delegated to LogHelper, which reports through the listener so delayStart can
     * decide whether to upload or delete logs.
     */
    private void clearOverdueLocalLog(OnLogClearListener listener) {
        LogHelper.getInstance().clearOverdueLocalLog(listener);
    }

    /**
     * Creates the Retrofit service proxies once. initView calls this before any delayed job can
     * use them.
     */
    private void initApi() {
        apiAd = YmApiRequest.getInstance().create(ApiAd.class);
        mApiGift = YmApiRequest.getInstance().create(ApiGift.class);
    }

    /**
     * Sends the stored city code as the only parameter. A dialog appears only when the body holds
     * a non-empty pop-ad list. Network failures and empty bodies are ignored.
     */
    private void initAD() {
        String[] hirerParamsArray = ApiAd.PARAMETER_POP_ADS;
        String[] parameterValues = new String[]{CommSharePreferenceUtil.getInstance().getCityCode()};
        String params = new YmRequestParameters(null, hirerParamsArray, parameterValues).toString();

        apiAd.getPopAds(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<AdsResponse>() {
            @Override
            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                AdsResponse adsResponse = response.body();
                if (adsResponse != null && adsResponse.getPopAds() != null) {
                    List<AdsResponse.PopAdsBean> list = adsResponse.getPopAds();
                    if (list.size() > 0) {
                        showAdDialog(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdsResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Same flow as initAD but against getNewPopAds. It is called from the login event rather than
     * from startup.
     */
    private void initNewAD() {
        String[] hirerParamsArray = ApiAd.PARAMETER_POP_ADS;
        String[] parameterValues = new String[]{CommSharePreferenceUtil.getInstance().getCityCode()};
        String params = new YmRequestParameters(null, hirerParamsArray, parameterValues).toString();
        apiAd.getNewPopAds(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<AdsResponse>() {
            @Override
            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                AdsResponse adsResponse = response.body();
                if (adsResponse != null && adsResponse.getPopAds() != null) {
                    List<AdsResponse.PopAdsBean> list = adsResponse.getPopAds();
                    if (list.size() > 0) {
                        showAdDialog(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdsResponse> call, Throwable t) {
            }
        });
    }


    /*已登录且未切换过时，切换到新版会员*/
    private void getUserBenefits() {
        if (!UserSharePreferenceUtil.getInstance().getBoolean("vip_new_version_flag")) {
            if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
                ApiMember api = YmApiRequest.getInstance().create(ApiMember.class);
                String params = new YmRequestParameters().toString();
                api.switchToNewVip(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse dataBean) {
                        UserSharePreferenceUtil.getInstance().putBoolean("vip_new_version_flag", true);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                    }
                });
            }
        }
    }

    /**
     * A response that is missing, unsuccessful or has type 0 shows nothing, and network failures
     * are ignored.
     */
    private void getUserGift() {
        String allArgs = new YmRequestParameters(this, null, "").toString();
        mApiGift.getNewGift(allArgs, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<NewGiftResponse>() {
            @Override
            public void onResponse(Call<NewGiftResponse> call, Response<NewGiftResponse> response) {
                NewGiftResponse newGiftResponse = response.body();
                if (null != newGiftResponse && newGiftResponse.isSuccess() && newGiftResponse.getType() != 0) {
                    showGiftDialog(newGiftResponse);
                }
            }

            @Override
            public void onFailure(Call<NewGiftResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Returns without showing anything if the activity is unavailable. Type-4 gifts cannot be
     * closed by an outside touch, and no gift can be closed with the back key. Closing a type-4
     * gift fetches gifts once more, guarded by yxDiaIsShow, and a show event is recorded for type
     * 4.
     */
    private void showGiftDialog(NewGiftResponse newGiftResponse) {
        if (null == newGiftResponse || ActivityUtils.isActivityUnavailable(this)) {//防止异常
            return;
        }
        GiftDialog giftDialog = new GiftDialog(this, newGiftResponse);
        YmDialogBuilder ymDialogBuilder = new YmDialogBuilder(MainActivity.this);
        ymDialogBuilder.setPriority(135);
        ymDialogBuilder.setDialogComponent(giftDialog);
        if (newGiftResponse.getType() == 4) {
            ymDialogBuilder.setOutSideTouchDismiss(false);
        } else {
            ymDialogBuilder.setOutSideTouchDismiss(true);
        }
        ymDialogBuilder.setCanBackKeyDismiss(false);
        ymDialogBuilder.setEdgeMargin(0);
        ymDialogBuilder.setDialogBackgroundColor(getResources().getColor(R.color.transparent));
        ymDialogBuilder.setComponentDialogListener(new ComponentDialogListener() {
            @Override
            public void onDialogShow() {
            }

            @Override
            public void onDialogDismiss() {
                if (newGiftResponse.getType() == 4) {
                    if (!yxDiaIsShow) {
                        yxDiaIsShow = true;
                        getUserGift();
                    }
                }
            }
        });
        DialogManager.getInstance().show(ymDialogBuilder.create());
        if (newGiftResponse.getType() == 4) {
            YmStatWrapper.addPushShowEvent("czh://main", "101042028001");
        }
    }

    /**
     * The ad dialog uses the same priority and transparent background as the gift dialog. Neither
     * an outside touch nor the back key closes it. The list is handed over before the dialog is
     * queued with DialogManager.
     */
    private void showAdDialog(List<AdsResponse.PopAdsBean> popAdsList) {
        if (popAdsList == null || popAdsList.isEmpty()) {
            return;
        }
        if (ActivityUtils.isActivityUnavailable(this)) {
            return;
        }
        AdDialog adDialog = new AdDialog(this);
        YmDialogBuilder ymDialogBuilder = new YmDialogBuilder(MainActivity.this);
        ymDialogBuilder.setPriority(135);
        ymDialogBuilder.setDialogComponent(adDialog);
        ymDialogBuilder.setOutSideTouchDismiss(false);
        ymDialogBuilder.setCanBackKeyDismiss(false);
        ymDialogBuilder.setEdgeMargin(0);
        ymDialogBuilder.setDialogBackgroundColor(getResources().getColor(R.color.transparent));
        adDialog.setData(popAdsList);
        DialogManager.getInstance().show(ymDialogBuilder.create());
    }

    /**
     * The result arrives through hasUpdate, which this activity implements.
     */
    private void checkUpdate() {
        AppUpdateUtil.getInstance().checkAppUpdate(this, true, false, this);
    }

    /**
     * Sends the QbSdk TBS version as the request parameter. Only a successful response is saved to
     * LocalCache, which the log-cleanup job reads later.
     */
    private void initClientConfig() {
        ApiInitData apiInit = YmApiRequest.getInstance().create(ApiInitData.class);
        String allArgs = new YmRequestParameters(null, ApiInitData.PARAMS_CLIENT_CONFIG, String.valueOf(QbSdk.getTbsVersion(this))).toString();
        apiInit.getClientConfig(allArgs, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<ClientConfigResponse>() {
            @Override
            public void onResponse(Call<ClientConfigResponse> call, Response<ClientConfigResponse> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                ClientConfigResponse baseResponse = response.body();
                if (baseResponse.isSuccess()) {
                    new LocalCache<ClientConfigResponse>(ClientConfigResponse.class).save(baseResponse);
                }
            }

            @Override
            public void onFailure(Call<ClientConfigResponse> call, Throwable t) {
            }
        });
    }


    /**
     * For a logged-in user, the clip already on the clipboard is checked once through
     * JoinFleet.checkClip. After that, changes go to cilChangedListener. That initial text is not
     * stored in tempClClipboard, so copying the same text again still broadcasts.
     */
    private void registerClipEvents() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
            String clipboard = getClipboardData(clipboardManager);
            if (StringUtil.isNotEmpty(clipboard)) {
                JoinFleet.checkClip(MainActivity.this, clipboard);
            }
        }
        clipboardManager.addPrimaryClipChangedListener(cilChangedListener);
    }

    /**
     * Returns null when there is no manager or no clip. It returns "" when the clip has no items,
     * or when the first item has no text, because the resulting NullPointerException is caught.
     */
    private String getClipboardData(ClipboardManager clipboardManager) {
        if (clipboardManager == null) {
            return null;
        }
        if (!clipboardManager.hasPrimaryClip()) {
            return null;
        }
        String val = "";
        ClipData cd = clipboardManager.getPrimaryClip();
        if (cd != null && cd.getItemCount() > 0) {
            try {
                val = cd.getItemAt(0).getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * The two listeners are the only path by which the view model's user-info and message-count
     * results reach the fragments.
     */
    private void initMainViewModel() {
        mainViewModel = new MainViewModel();
        mainViewModel.init();
        mainViewModel.initListener(userInfoListener, newMsgCountListener);
    }

    /**
     * Opens ImproveInfoActivity when the user is logged in, has an active code, and is missing
     * either the model name or the total mileage. For example, active code "X", model "" and
     * mileage "100" launches it; with both filled, nothing happens.
     */
    private void checkIsSetCar() {
        String vin = UserSharePreferenceUtil.getInstance().getActiveCode();
        String modelName = UserSharePreferenceUtil.getInstance().getModelName();
        String initiateMileage = UserSharePreferenceUtil.getInstance().getTotalMileage();
        if (CommSharePreferenceUtil.getInstance().getIsLogin()
                && StringUtil.isNotEmpty(vin)
                && (StringUtil.isEmpty(modelName) || StringUtil.isEmpty(initiateMileage))) {
            AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), ImproveInfoActivity.class);
        }
    }

    /**
     * Resetting isNotSetPwd here limits a no-password login to the user info fetch that follows
     * it. An expired web ticket is renewed, a pending deep link is consumed, and message counts
     * are refreshed on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isNotSetPwd = false;
        if (WebTicketHelper.get().isExpired()) {
            WebTicketHelper.get().update(true, null);
        }
        handlerThirdPartyJump();
        getUserMsg();
    }

    /**
     * Runs on the main thread. curEvent is recorded before the switch so userInfoListener can
     * later see which event caused the fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(BaseEvent event) {
        curEvent = event.getType();
        switch (event.getType()) {
            case "CAR_INFO_EVENT":
                isInit = false;
                // Clearing isInit lets the user info that comes back run the event-specific branch
                // in userInfoListener.
                mainViewModel.requestUserInfo();
                break;
            case "USER_OBD_EVENT":
                isInit = false;
                if (mHomeFragment != null) {
                    mHomeFragment.refreshData();
                }
                // Expects a HomeEvent here. It jumps to the mine page unless that page is already
                // shown or the event is flagged as czh.
                if (mCurrentTab != 3 && !((HomeEvent) event).isCzh()) {
                    mainViewPager.setCurrentItem(3);
                }
                if (mMineFragment != null) {
                    mMineFragment.forceRequestUserInfo();
                }
                break;
            case "USER_LOGIN_EVENT":
                LogHelper.getInstance().i("iAuto360_track", "MainActivity " + "onHomeEvent ");
                LogHelper.getInstance().writeLocalLog("iAuto360_track", "MainActivity " + "onHomeEvent ");
                if (event instanceof HomeEvent) {
                    isNotSetPwd = ((HomeEvent) event).isNotSetPwd;
                }
                // After a login, location, user info, force notice, membership switch, identity,
                // push registration, new pop ads and the web pages of mall and stimulate are all
                // refreshed. A gift is fetched only when the HomeEvent reports a login.
                mHomeFragment.startLocation();
                mainViewModel.requestUserInfo();
                ForceNoticeRequest.getInstance().getForceNotice(CommSharePreferenceUtil.getInstance().getCityCode(), true);
                getUserBenefits();
                if (event instanceof HomeEvent && ((HomeEvent) event).isLogin()) {
                    getUserGift();
                }
                resolveUserId();
                startPush();
                initNewAD();
                if (mMallFragment != null) {
                    mMallFragment.reload();
                }
                if (mStimulateFragment != null) {
                    mStimulateFragment.reload();
                }
                break;
            // On logout, home restarts location and reloads, czh redraws its data, and the czh
            // badge is hidden.
            case "USER_LOGOUT_EVENT":
                if (mHomeFragment != null) {
                    mHomeFragment.startLocation();
                    mHomeFragment.refreshData();
                }
                if (mCzhFragment != null) {
                    mCzhFragment.setViewData();
                }
                showCzhRed(false);
                break;
            case "REFRESH_USER_INFO":
            case "BIND_WX_EVENT":
                //绑定微信成功回调
                isInit = false;
                if (mHomeFragment != null) {
                    mHomeFragment.refreshData();
                }
                if (mCzhFragment != null) {
                    mCzhFragment.onRefresh();
                }
                if (mStimulateFragment != null) {
                    mStimulateFragment.onRefresh();
                }
                break;
            case "USER_HEAD_EVENT":
                isInit = false;
                mainViewModel.requestUserInfo();
                break;
            case "lock_event":
                if (event instanceof LockEvent) {
                    // An unlock result of 1 opens the force-notice page from the cached
                    // ForceNoticeResponse. With nothing cached, the handler returns.
                    if (((LockEvent) event).getUnlockResult() == 1) { //Call the switch to the forced notice page after the verification is successful.
                        ForceNoticeResponse noticeResponse = (ForceNoticeResponse) new SpLocalCache(ForceNoticeResponse.class).read();
                        if (null == noticeResponse) {
                            return;
                        }
                        ForceNoticeRequest.getInstance().openForceNoticePage(noticeResponse);
                    }
                }
                break;
            case "SELECT_CITY_CHANGE":
                // Forwards the chosen city name and code to the home page only when the event
                // really is a CityChangeEvent.
                if (mHomeFragment != null && event instanceof CityChangeEvent) {
                    CityChangeEvent cityChangeEvent = (CityChangeEvent) event;
                    mHomeFragment.onSelectCityChange(cityChangeEvent.userSetCityName, cityChangeEvent.currentCityCode);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Message counts are requested only for a logged-in user while home or mine is shown, since
     * only those pages show them.
     */
    public void getUserMsg() {
        if (mainViewModel != null) {
            if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
                //只有 首页和我的页面用到了
                if (mCurrentTab == 0 || mCurrentTab == 3) {
                    mainViewModel.requestUserMsg();
                }
            }
        }
    }

    /**
     * The add order fixes every page index used in this class. The adapter, page listener and
     * first page are set up 100 ms later on ThreadManager queue 2.
     */
    private void initFragment() {
        mHomeFragment = new HomeFragment();
        mFragmentList.add(mHomeFragment);

        mMallFragment = new MallFragment();
        mFragmentList.add(mMallFragment);

        mCzhFragment = new CzhFragment();
        mFragmentList.add(mCzhFragment);

        mMineFragment = new MineFragment();
        mFragmentList.add(mMineFragment);

        mStimulateFragment = new StimulateFragment();
        mFragmentList.add(mStimulateFragment);

        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                EventHallViewpagerAdapter eventHallViewpagerAdapter = new EventHallViewpagerAdapter(getSupportFragmentManager(), mFragmentList);
                mainViewPager.setAdapter(eventHallViewpagerAdapter);
                // A limit of size − 1, which is 4 here, keeps all five pages attached instead of
                // recreating them on tab switches.
                mainViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
                mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Every page change, whether from a tab press, an intent or an event,
                        // passes through switchTab. That keeps the radio group, the icons and
                        // mCurrentTab in step.
                        switchTab(position);
                    }
                });
                mainViewPager.setCurrentItem(0);
            }
        }, 100L);

    }


    @Override
    protected void onDestroy() {
        // Nulling these references makes late userInfoListener and hasUpdate callbacks return
        // early. The clipboard listener and EventBus registration are removed so the destroyed
        // activity receives nothing more. The water flag is cleared so the dialog does not
        // reappear on the next start.
        mHomeFragment = null;
        mCzhFragment = null;
        mMineFragment = null;
        if (mainViewModel != null) {
            mainViewModel.stopLocation();
        }
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(cilChangedListener);
        }
        EventBus.getDefault().unregister(this);
        AppUpdateUtil.getInstance().clearReferences();
        CommSharePreferenceUtil.getInstance().putBoolean("should_show_water_dialog", false);
        super.onDestroy();
    }


    /**
     * The statistic is recorded before the pager moves, so statMainTabClick still sees the
     * previous tab in mCurrentTab. If stimulate needs a login, home is checked instead, which
     * re-enters this method with the home id.
     */
    @Override
    public void onCheckedChanged(MultiRadioGroup multiRadioGroup, int id) {
        switch (id) {
            case R.id.rbActMainHome:
                statMainTabClick(mCurrentTab, 0);
                mainViewPager.setCurrentItem(0, false);
                break;
            case R.id.rbActMainCzh:
                isForwardCheckedNotHome = true;
                statMainTabClick(mCurrentTab, 2);
                mainViewPager.setCurrentItem(2, false);
                break;
            case R.id.rbActMainMall:
                isForwardCheckedNotHome = true;
                statMainTabClick(mCurrentTab, 1);
                mainViewPager.setCurrentItem(1, false);
                break;
            case R.id.rbActMainMine:
                isForwardCheckedNotHome = true;
                statMainTabClick(mCurrentTab, 3);
                mainViewPager.setCurrentItem(3, false);
                break;
            case R.id.rbActMainStimulate:
                if (!mStimulateFragment.needToLogin()) {
                    isForwardCheckedNotHome = true;
                    statMainTabClick(mCurrentTab, 4);
                    mainViewPager.setCurrentItem(4, false);
                } else {
                    rgActMainTabs.check(R.id.rbActMainHome);
                }
                break;
        }
    }


    /**
     * Logs one click event per switch among tabs 0–3, tagged with the source tab. For example,
     * going from 2 to 1 logs the mall event under tag "obd". Same-tab presses and any switch to or
     * from tab 4 log nothing.
     */
    private void statMainTabClick(int fromTab, int toTab) {
        switch (fromTab) {
            case 0: /*首页*/
                switch (toTab) {
                    case 1:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=home", "101030014004", "tab_商城");
                        break;
                    case 2:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=home", "101030014003", "tab_车智汇");
                        break;
                    case 3:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=home", "101030014005", "tab_我的");
                        break;
                }
                break;
            case 1: /*商城*/
                switch (toTab) {
                    case 0:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=mall", "101030014002", "tab_首页");
                        break;
                    case 2:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=mall", "101030014003", "tab_车智汇");
                        break;
                    case 3:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=mall", "101030014005", "tab_我的");
                        break;
                }
                break;
            case 2: /*车智汇*/
                switch (toTab) {
                    case 0:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=obd", "101030014002", "tab_首页");
                        break;
                    case 1:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=obd", "101030014004", "tab_商城");
                        break;
                    case 3:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=obd", "101030014005", "tab_我的");
                        break;
                }
                break;
            case 3: /*我的*/
                switch (toTab) {
                    case 0:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=mine", "101030014002", "tab_首页");
                        break;
                    case 1:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=mine", "101030014004", "tab_商城");
                        break;
                    case 2:
                        YmStatWrapper.addClickEvent("czh://main_tab?tag=mine", "101030014003", "tab_车智汇");
                        break;
                }

                break;
        }
    }

    /**
     * Indexes beyond 4 are ignored, leaving mCurrentTab unchanged.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                onHomeSelected();
                break;
            case 1:
                onMallSelected();
                break;
            case 2:
                onCzhSelected();
                break;
            case 3:
                onMineSelected();
                break;
            case 4:
                onStimulateSelected();
                break;
        }
    }

    /**
     * Forwards the data only when the class name equals CzhFragment's, and only while that
     * fragment still exists.
     */
    public void setExtendsObj(Object data, Class cl) {
        if (cl != null && mCzhFragment != null && cl.getName().equals(mCzhFragment.getClass().getName())) {
            mCzhFragment.onGetDlTrends(data);
        }
    }


    private void onHomeSelected() {
        // Re-checking the radio button keeps the tab bar in step when the page changed without a
        // tab press, for example from selectedTab or an event. The label reflects isTopping. Note
        // that resetLottieAnim runs while mCurrentTab still holds the old index.
        rgActMainTabs.check(R.id.rbActMainHome);
        resetLottieAnim(lavActMainHome);
        rbActMainHome.setText(isTopping ? "置顶" : "首页");
        mCurrentTab = 0;
    }

    /**
     * The mall page is selected even when logged out. In that case the login flow opens on top of
     * it.
     */
    private void onMallSelected() {
        rgActMainTabs.check(R.id.rbActMainMall);
        resetLottieAnim(lavActMainMall);
        rbActMainHome.setText("首页");
        mCurrentTab = 1;
        if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {
            OneKeyLoginController.getInstance().gotoLogin(null);
        }
    }

    /**
     * Falls back to the home tab while stimulate needs a login. Otherwise all four Lottie tabs are
     * rewound to frame 0 and failed ones show their normal icon, since no icon belongs to tab 4.
     */
    private void onStimulateSelected() {
        if (mStimulateFragment != null && !mStimulateFragment.needToLogin()) {
            rgActMainTabs.check(R.id.rbActMainStimulate);
            for (LottieAnimationView lottieView : this.lottieViews) {
                lottieView.pauseAnimation();
                lottieView.clearAnimation();
                lottieView.setFrame(0);
            }
            resetLottieImage();
            rbActMainHome.setText("首页");
            mCurrentTab = 4;
        } else {
            onHomeSelected();
        }
    }

    /**
     * Opening czh hides its badge and records that the tab was opened, a flag that init resets on
     * every launch.
     */
    private void onCzhSelected() {
        rgActMainTabs.check(R.id.rbActMainCzh);
        resetLottieAnim(lavActMainCzh);
        rbActMainHome.setText("首页");
        mCurrentTab = 2;
        showCzhRed(false);
        UserSharePreferenceUtil.getInstance().putBoolean("KEY_TAB_CZH_DL_CLICK", true);
    }

    private void onMineSelected() {
        rgActMainTabs.check(R.id.rbActMainMine);
        resetLottieAnim(lavActMainMine);
        rbActMainHome.setText("首页");
        mCurrentTab = 3;
    }

    /**
     * Plays the chosen tab's animation and pauses the others, rewinding them to frame 0. It then
     * redraws static icons for tabs whose animation failed. Any exception from Lottie is caught
     * and printed, so tab switching continues.
     */
    private void resetLottieAnim(LottieAnimationView currentLottie) {
        if (this.lottieViews == null || this.lottieViews.isEmpty()) {
            return;
        }
        try {
            for (LottieAnimationView animView : this.lottieViews) {
                if (animView == currentLottie) {
                    animView.playAnimation();
                } else {
                    animView.pauseAnimation();
                    animView.clearAnimation();
                    animView.setFrame(0);
                }
            }
            resetLottieImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * The mall and stimulate pages may consume the back press, for example to step back inside
     * their own content. Otherwise the task moves to the background instead of finishing, so the
     * activity and its pages stay alive.
     */
    @Override
    public void onBackPressed() {

        // when click back, intercept current fragment
        if (mCurrentTab == 1
                && mMallFragment != null
                && mMallFragment.shouldInterceptBack()) {
            return;
        }

        if (mCurrentTab == 4
                && mStimulateFragment != null
                && mStimulateFragment.shouldInterceptBack()) {
            return;
        }
        try {
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the update result to the mine page, and drops it once onDestroy has nulled that
     * page.
     */
    @Override
    public void hasUpdate(boolean b) {
        if (null == mMineFragment) {
            return;
        }
        mMineFragment.hasUpdate(b);
    }


    private void checkPushState() {
        PushUtil.checkPushState();
    }

    /**
     * The stored system_code chooses the vendor SDK. The default of 0, or any unlisted code, falls
     * through to no vendor registration. startJPush runs immediately, the vendor SDK 500 ms later
     * and Baidu push 1200 ms later, all queued on ThreadManager queue 2. This runs at startup and
     * after every login.
     */
    private void startPush() {
        final int systemCode = CommSharePreferenceUtil.getInstance().getInt("system_code", 0);
        LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "startPush systemCode = " + systemCode);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "startPush systemCode = " + systemCode);
        startJPush();
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                // Code 1002 registers MiPushClient, 1003 enables HMS push, 1004 uses
                // HeytapPushManager and 1005 uses vivo's PushClient. The Heytap, vivo and HMS
                // paths later report their tokens to PushUtil under the same code.
                switch (systemCode) {
                    case 1002:
                        LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "start mi push");
                        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "start mi push");
                        MiPushClient.registerPush(AppContext.getInstance(), "MI_PUSH_APP_ID_PLACEHOLDER", "MI_PUSH_APP_KEY_PLACEHOLDER");
                        String miRegId = MiPushClient.getRegId(MainActivity.this.mContext);
                        LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "startPush miRegId = " + miRegId);
                        break;
                    case 1003:
                        LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "start huawei push");
                        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "start huawei push");
                        openHWPush();
                        break;
                    case 1004:
                        startOppoPush();
                        break;
                    case 1005:
                        startVivoPush();
                        break;
                    default:
                        break;
                }
            }
        }, 500L);

        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                startBaiduPush();
            }
        }, 1200L);

    }


    /**
     * init must come before isSupportPush, and a device without support stops here. Only a
     * registration with code 0 and a non-empty id is forwarded to PushUtil under 1004. Any
     * exception during registration is caught and logged.
     */
    private void startOppoPush() {
        HeytapPushManager.init(getApplicationContext(), false);
        if (!HeytapPushManager.isSupportPush()) {
            return;
        }
        LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "startOppoPush ");
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "startOppoPush ");
        PushManager.getInstance().createPushChannel(getApplicationContext());
        try {
            HeytapPushManager.register(getApplicationContext(), "OPPO_PUSH_APP_KEY_PLACEHOLDER", "OPPO_PUSH_APP_SECRET_PLACEHOLDER", new ICallBackResultService() {
                @Override
                public void onRegister(int code, String registerID) {
                    LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "startOppoPush onRegister registerID = " + registerID + " responseCode = " + code);
                    LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "startOppoPush onRegister registerID = " + registerID + " responseCode = " + code);
                    if (code == 0 && !TextUtils.isEmpty(registerID)) {
                        PushUtil.sendPushMessage(1004, registerID);
                    }
                }

                @Override
                public void onUnRegister(int code) {

                }

                @Override
                public void onGetPushStatus(int code, int status) {

                }

                @Override
                public void onGetNotificationStatus(int code, int status) {

                }

                @Override
                public void onSetPushTime(int code, String result) {

                }
            });
            HeytapPushManager.requestNotificationPermission();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "startOppoPush e = " + e);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "startOppoPush e = " + e);
        }
    }

    /**
     * Starts Baidu push with the application context. It is logged to logcat only, not to the
     * local log file.
     */
    private void startBaiduPush() {
        LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "startBaiduPush ");
        com.baidu.android.pushservice.PushManager.startWork(getApplicationContext(), 0, "BAIDU_PUSH_API_KEY_PLACEHOLDER");
    }

    /**
     * initialize must come before isSupport. When turnOnPush reports state 0, the registration id
     * is read and, if non-empty, forwarded to PushUtil under 1005.
     */
    private void startVivoPush() {
        LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "startVivoPush ");
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "startVivoPush ");
        PushClient.getInstance(AppContext.getInstance()).initialize();
        if (!PushClient.getInstance(AppContext.getInstance()).isSupport()) {
            return;
        }
        IPushActionListener iPushActionListener = new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogHelper.getInstance().i("iAuto360_push", "MainActivity startVivoPush onStateChanged state = " + state);
                LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity startVivoPush onStateChanged state = " + state);
                if (state == 0) {
                    String regId = PushClient.getInstance(AppContext.getInstance()).getRegId();
                    LogHelper.getInstance().i("iAuto360_push", "MainActivity startVivoPush onStateChanged regId = " + regId);
                    LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity startVivoPush onStateChanged regId = " + regId);
                    if (!TextUtils.isEmpty(regId)) {
                        PushUtil.sendPushMessage(1005, regId);
                    }
                }
            }
        };
        PushClient.getInstance(AppContext.getInstance()).turnOnPush(iPushActionListener);
    }


    /**
     * Reports a freshly generated token under code 1001 on every call, so each startup or login
     * sends a new value.
     */
    private void startJPush() {
        String jPushRegId = generateMockJPushToken();
        PushUtil.sendPushMessage(1001, jPushRegId);
    }

    /**
     * Builds the 32 hex digits of a random UUID with its dashes removed, then "_" and the current
     * time in milliseconds. Every call gives a different value.
     */
    public static String generateMockJPushToken() {
        return UUID.randomUUID().toString().replace("-", "") + "_" + System.currentTimeMillis();
    }

    /**
     * Enabling push and fetching the token run independently. The token request does not wait for
     * turnOnPush to finish, and the completion listener only logs the outcome.
     */
    private void openHWPush() {
        PushManager.getInstance().createPushChannel(mContext);
        HmsMessaging.getInstance(getApplicationContext()).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task == null) {
                    return;
                }
                if (task.isSuccessful()) {
                    LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "turnOnPush success ");
                    LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "turnOnPush success ");
                } else {
                    if (task.getException() != null) {
                        LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "turnOnPush e = " + task.getException().getMessage());
                        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "turnOnPush e = " + task.getException().getMessage());
                    }
                }
            }
        });
        getHwPushToken();
    }


    /**
     * HmsInstanceId.getToken is a blocking call, so it runs as a task on ThreadManager queue 1.
     * The app id comes from the AGConnect config key client/app_id. A non-empty token is forwarded
     * to PushUtil under 1003, and an ApiException is logged without retrying.
     */
    private void getHwPushToken() {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(MainActivity.this.mContext).getString("client/app_id");
                    //设置appid和推送的SCOPE
                    String token = HmsInstanceId.getInstance(MainActivity.this.mContext).getToken(appId, "HCM");
                    LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "getHwPushToken token = " + token + " appId = " + appId);
                    LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "getHwPushToken token = " + token + " appId = " + appId);
                    if (!TextUtils.isEmpty(token)) {
                        PushUtil.sendPushMessage(1003, token);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    LogHelper.getInstance().i("iAuto360_push", "MainActivity " + "getHwPushToken e = " + e);
                    LogHelper.getInstance().writeLocalLog("iAuto360_push", "MainActivity " + "getHwPushToken e = " + e);
                }
            }
        });
    }


    /**
     * The stored deep link is cleared after being read, whether or not it had a URL, so each link
     * is opened at most once. This runs 400 ms after creation and on every resume, and any
     * exception is caught and printed.
     */
    private void handlerThirdPartyJump() {
        try {
            SpLocalCache<DeepLinkBean> mSpLocalCache = new SpLocalCache<>(DeepLinkBean.class);
            DeepLinkBean mDeepLinkBean = mSpLocalCache.read();
            if (mDeepLinkBean != null && !TextUtils.isEmpty(mDeepLinkBean.getUrl())) {
                navigate(mDeepLinkBean.getUrl());
            }
            mSpLocalCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards results to the mall and stimulate pages, but only while each is added to the
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMallFragment != null && mMallFragment.isAdded()) {
            mMallFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mStimulateFragment != null && mStimulateFragment.isAdded()) {
            mStimulateFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Resource 0 clears the image when hiding. The null check covers calls made before the views
     * are bound.
     */
    public void showCzhRed(boolean isShow) {
        if (ivActCzhRed != null) {
            ivActCzhRed.setImageResource(isShow ? R.drawable.icon_red_with_white : 0);
            ivActCzhRed.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * dispatchTouchEvent ignores the returned boolean, so a listener cannot consume or block a
     * touch.
     */
    public interface FragmentTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }


    /**
     * The list holds listeners until they are removed, so each caller must unregister when its
     * view goes away.
     */
    public void registerFragmentTouchListener(FragmentTouchListener listener) {
        mFragmentTouchListeners.add(listener);
    }

    public void unRegisterFragmentTouchListener(FragmentTouchListener listener) {
        mFragmentTouchListeners.remove(listener);
    }

    /**
     * Each listener sees every touch first, then normal dispatch proceeds regardless of their
     * results.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (FragmentTouchListener listener : mFragmentTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
