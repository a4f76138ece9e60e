/*
 * Drives the driving-life main screen: it binds the header (avatar, score, coins), the task and
 * trends tabs, the bubble layer, the ad banner and the recommended-friend gallery, and fills them
 * from the LiveData of a DLMainViewModel it shares with the host activity when it can. init() must
 * build the views and adapters before observing the view model, because each observer writes
 * straight into them, and it ends with refreshMain() to trigger the first load. The coin count
 * lives in drivingCoins, and it is written to user preferences under "key_dl_coins" each time the
 * count itself is updated. Tapping a bubble flows from the bubble layout through callBack into the
 * view model and back, which ends in a coin count-up animation. Conversion events from the event
 * bus also adjust the coins while the fragment is registered.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.BannerMineLoader;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.ContactsManager;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLAdsResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLBubble;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLInfo;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTask;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTrends;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.friendSystem.FriendSysAddFollowActivity;
import com.ym.ecpark.obd.activity.friendSystem.FriendSystemActivity;
import com.ym.ecpark.obd.activity.friendSystem.RecommendGalleryAdapter;
import com.ym.ecpark.obd.activity.main.fragment.CzhFragment;
import com.ym.ecpark.obd.activity.other.ShowImageActivity;
import com.ym.ecpark.obd.activity.pk.PkMainActivity;
import com.ym.ecpark.obd.adapter.dlife.DLTaskAdapter;
import com.ym.ecpark.obd.adapter.dlife.DLTrendsAdapter;
import com.ym.ecpark.obd.bean.TempBean;
import com.ym.ecpark.obd.event.ConversionEvent;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.viewmodel.DLMainViewModel;
import com.ym.ecpark.obd.widget.BubbleLayout;
import com.ym.ecpark.obd.widget.CircleImageView;
import com.ym.ecpark.obd.widget.EmptyView;
import com.ym.ecpark.obd.widget.LinearGallery.LinearGallerySnapHelper;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.RatioTableLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 驾驶人生
 */
public class DLMainFragment extends BaseFragment implements MultiRadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener, CallBack, BaseQuickAdapter.OnItemClickListener {

    /**
     * Plain factory; the fragment takes no arguments, and all data arrives later through the view
     * model.
     */
    public static DLMainFragment createInstance() {
        return new DLMainFragment();
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivActDriveLifeAvatar)
    CircleImageView ivActDriveLifeAvatar;
    @BindView(R.id.igbtActDriveLifeMainBack)
    ImageButton igbtActDriveLifeMainBack;
    @BindView(R.id.igbtActDriveLifeMainSetting)
    ImageButton igbtActDriveLifeMainSetting;
    @BindView(R.id.tvActDriveLifeScore)
    TextView tvActDriveLifeScore;
    @BindView(R.id.tvActDlInfoTitle)
    TextView tvActDlInfoTitle;
    @BindView(R.id.tvActDriveLifeCoin)
    TextView tvActDriveLifeCoin;
    @BindView(R.id.ivActDriveLifeTab1)
    ImageView ivActDriveLifeTab1;
    @BindView(R.id.ivActDriveLifeTab2)
    ImageView ivActDriveLifeTab2;
    @BindView(R.id.ivActDriveLifeTab3)
    ImageView ivActDriveLifeTab3;
    @BindView(R.id.ivActDriveLifeRed)
    ImageView ivActDriveLifeRed;
    @BindView(R.id.tvActDriveLifeTabTag1)
    TextView tvActDriveLifeTabTag1;
    @BindView(R.id.tvActDriveLifeTabTag2)
    TextView tvActDriveLifeTabTag2;
    @BindView(R.id.tvActDriveLifeTabTag3)
    TextView tvActDriveLifeTabTag3;
    @BindView(R.id.tvDlMsgCount)
    TextView tvDlMsgCount;
    @BindView(R.id.rvActDlRecommend)
    RecyclerView rvActDlRecommend;
    @BindView(R.id.llActDlMainCoin)
    View llActDlMainCoin;

    @BindView(R.id.nsvDlMain)
    NestedScrollView nsvDlMain;
    @BindView(R.id.mrgActDriveLifeTab)
    MultiRadioGroup mrgActDriveLifeTab;
    @BindView(R.id.driveBubbleLayout)
    BubbleLayout driveBubbleLayout;
    @BindView(R.id.flActDriveLifeContainer)
    FrameLayout flActDriveLifeContainer;
    @BindView(R.id.llDlCoinContainer)
    View llDlCoinContainer;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.gifDlGifRobot)
    GifImageView gifDlGifRobot;
    @BindView(R.id.viewStub)
    ViewStub viewStub;
    @BindView(R.id.radioButton1)
    RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.llActDlTrendsMore)
    View llActDlTrendsMore;
    @BindView(R.id.bannerActDlContainer)
    Banner bannerActDlContainer;

    private DLTaskAdapter taskAdapter;
    private DLTrendsAdapter trendsAdapter;
    /**
     * Screen width in pixels, cached in initView and reused as the scroll distance that nudges the
     * friend gallery.
     */
    private int sw;
    /**
     * Task multiplier shown in the factor dialog; it stays 1.0 until a task with questsId 1
     * arrives.
     */
    private float factor = 1.0f;
    /**
     * Last known driving score; -1 means none yet, which startScoreAnim renders as "?" and which
     * DLMyScoreActivity receives as is.
     */
    private int drivingScore = -1;
    /**
     * Set after the first count-up animation, so later score updates just set the text.
     */
    private boolean isLoadedScore;
    private int drivingCoins;
    /**
     * True when the last trends list had more than three entries; it decides whether the "more"
     * link shows on the trends tab.
     */
    private boolean isShowTrendsMore;
    private DLMainViewModel viewModel;

    private Context mContext;
    /**
     * False until the first onResume, so that resume does not repeat the refreshMain() already
     * issued in initViewModel; it is reset in onDestroy.
     */
    private boolean isInit;
    private RecommendGalleryAdapter mRecommendPeopleAdapter;

    private String avatarUrl;
    /**
     * Set by the ViewStub inflate listener so the guide is inflated at most once, since a ViewStub
     * cannot be inflated twice.
     */
    private boolean mInflated;
    @BindView(R.id.dlTabPageView1)
    DLTabPageView dlTabPageView1;
    @BindView(R.id.dlTabPageView2)
    DLTabPageView dlTabPageView2;
    /**
     * Set when dlMyScore delivers a score, so that the next updateDLInfo leaves that score in
     * place instead of animating the older one from DLInfo.
     */
    private boolean hasSetScore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dl_main;
    }

    @Override
    protected void init() {
        // The host activity is kept as the context for every later view and dialog call, so this
        // must run before initView.
        mContext = getActivity();
        initView();
        initViewModel();
        // Registration pairs with the unregister in onDestroy; the ConversionEvent handler is live
        // only between these two calls.
        EventBus.getDefault().register(this);

        ContactsManager.getInstance().tryRequestContacts(getActivity());
    }

    @Override
    public void onDestroy() {
        isInit = false;
        EventBus.getDefault().unregister(this);
        if (gifDlGifRobot != null) {
            // Clearing the drawable releases the GIF image before the fragment goes away.
            gifDlGifRobot.setImageDrawable(null);
        }
        super.onDestroy();
    }

    private void initView() {
        // Rounds only the two right-hand corners, at radius 24, of the coin pill.
        llActDlMainCoin.setBackground(new DrawableBuilder(mContext).radius(0, 24, 24, 0).solid(R.color.color_black_transparent).build());
        sw = DisplayUtils.getScreenWidth(mContext);
        // Adds the status bar height to the toolbar's top padding so its content sits below the
        // status bar.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + StatusBarUtil.getStatusBarHeight(mContext), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // Fades the toolbar in as the page scrolls. With a toolbar 100 px tall and scrollY 50,
        // factor is 0.5 and alpha 127, so the background is half-opaque white. This local factor
        // shadows the task-multiplier field.
        nsvDlMain.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int h = toolbar.getHeight();
            float factor = scrollY * 1.0f / h;
            if (factor > 1) {
                factor = 1;
            }
            int alpha = (int) (factor * 255);
            int color = Color.argb(alpha, 255, 255, 255);
            toolbar.setBackgroundColor(color);

            // Scrolling down tints the title and icons dark grey at the same alpha; scrolling up
            // fades white out instead (alpha (1-0.5)*255 = 127 in the example). Once scrollY
            // reaches the toolbar height, both directions use the solid dark text colour.
            if (scrollY >= oldScrollY) {
                setTitleBar(scrollY >= h ? ContextCompat.getColor(mContext, R.color.main_home_text_dark) : Color.argb(alpha, 51, 51, 51));
            } else {
                setTitleBar(scrollY >= h ? ContextCompat.getColor(mContext, R.color.main_home_text_dark) : Color.argb((int) ((1.0f - factor) * 255), 255, 255, 255));
            }
        });
        viewStub.setOnInflateListener((stub, inflated) -> mInflated = true);

        mrgActDriveLifeTab.setOnCheckedChangeListener(this);
        taskAdapter = new DLTaskAdapter();
        // The trends adapter gets the empty view, so a trends tab with no items shows the follow
        // prompt from getEmptyView.
        trendsAdapter = new DLTrendsAdapter(1);
        trendsAdapter.setEmptyView(getEmptyView());
        // Task rows forward their own view clicks into onClick. That is how the task description
        // and factor ids reach the switch, though they are not in the @OnClick list.
        taskAdapter.setOnClickListener(this::onClick);
        taskAdapter.setOnItemClickListener(this);
        trendsAdapter.setOnItemChildClickListener(this);
        dlTabPageView1.setup(taskAdapter);
        dlTabPageView2.setup(trendsAdapter);
        // The bubble layout reports taps through the CallBack interface, handled in
        // callBack(Object).
        driveBubbleLayout.setCallback(this);
        initBanner();
        initFriendView();
        lottieAnimationView.setAnimation("animation/anim_dl_car.json");
        // The car animation is loaded but parked on frame 0; it plays only when a bubble is
        // tapped.
        lottieAnimationView.setFrame(0);

        loadGif("img/img_dl_normal.gif", true);
    }

    /**
     * Passes 0 as the loop argument when cycle is true and 1 otherwise. Callers use true for the
     * idle robot and false for the one-shot pickup GIF.
     */
    private void loadGif(String fileName, boolean cycle) {
        GlideImageLoader.create(gifDlGifRobot).loadAssetGif(fileName, cycle ? 0 : 1);
    }

    private void initBanner() {
        bannerActDlContainer.setBannerStyle(1);
        bannerActDlContainer.setIndicatorGravity(6);
        bannerActDlContainer.setImageLoader(new BannerMineLoader());
        bannerActDlContainer.setDelayTime(3000);
        bannerActDlContainer.setFocusable(false);
        // Banner height is one fifth of the width left after a 30 dp margin. For example, a 1080
        // px screen at density 3 gives (1080 - 90) / 5 = 198 px.
        int bannerWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 30);
        ViewGroup.LayoutParams layoutParams = bannerActDlContainer.getLayoutParams();
        layoutParams.height = bannerWidth / 5;
        bannerActDlContainer.setLayoutParams(layoutParams);
    }

    /**
     * Title text, back icon and settings icon always share one colour, chosen by the scroll
     * listener.
     */
    private void setTitleBar(int color) {
        tvActDlInfoTitle.setTextColor(color);
        igbtActDriveLifeMainBack.setColorFilter(color);
        igbtActDriveLifeMainSetting.setColorFilter(color);
    }

    private void initFriendView() {
        ViewGroup.LayoutParams layoutParams = rvActDlRecommend.getLayoutParams();
        if (layoutParams != null) {
            // The gallery is sized for three cards per screen width at a 126:155 aspect, plus 15
            // dp. Integer math runs left to right, so 1080 px gives 1080/3 = 360, then 360*155/126
            // = 442, plus 45 = 487 px.
            layoutParams.height = DisplayUtils.getScreenWidth(mContext) / 3 * 155 / 126 + DisplayUtils.dip2px(mContext, 15);
        }
        rvActDlRecommend.setLayoutParams(layoutParams);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvActDlRecommend.setLayoutManager(gridLayoutManager);
        // The snap helper makes the horizontal gallery settle on a card after each fling.
        LinearGallerySnapHelper helper = new LinearGallerySnapHelper();
        helper.attachToRecyclerView(rvActDlRecommend);
    }

    /**
     * Shows the first-run guide overlay. It is called only from updateDLBubbleList, and only while
     * the guide preference flag is unset.
     */
    private void inflateGuide() {
        if (!mInflated && viewStub != null) {
            View root = viewStub.inflate();
            // Consuming every touch on the overlay root blocks the page underneath until the
            // confirm button hides it.
            root.findViewById(R.id.llRoot).setOnTouchListener((v, event) -> true);
            LottieAnimationView lottieAnimationView = root.findViewById(R.id.lottieAnimationView);
            ViewGroup.LayoutParams layoutParams = lottieAnimationView.getLayoutParams();
            // Guide animation height keeps a 375:339 ratio to the screen width; for example, 1080
            // px gives 976 px.
            layoutParams.height = DisplayUtils.getScreenWidth(mContext) * 339 / 375;
            lottieAnimationView.setLayoutParams(layoutParams);
            lottieAnimationView.setAnimation("animation/anim_dl_guide.json");
            lottieAnimationView.playAnimation();
            lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
            // Confirm only hides the overlay and stops the looping animation. The preference that
            // keeps the guide away is written elsewhere, once a bubble pickup reports bool2.
            root.findViewById(R.id.rbtnConfirm).setOnClickListener(v -> {
                root.setVisibility(View.GONE);
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.pauseAnimation();
                lottieAnimationView.cancelAnimation();
            });
        }
    }

    private View getEmptyView() {
        EmptyView emptyView = new EmptyView(mContext);
        emptyView.setEmptyImage(R.drawable.img_default_empty2);
        emptyView.setEmptyText(getString(R.string.dl_trends_empty_tip));
        // The empty state's button opens the follow-friends page, the way to get content into the
        // trends feed.
        emptyView.setOnButtonClickListener(v -> launch(FriendSysAddFollowActivity.class));
        emptyView.setButtonText(getString(R.string.dl_trends_attention_tip));
        emptyView.setButtonColor(ContextCompat.getColor(mContext, R.color.home_czh_pk_today));
        emptyView.setButtonBackground(new DrawableBuilder(mContext).strokeWidth(0.5f).radius(14).stroke(R.color.home_czh_pk_today).build());
        emptyView.setButtonSize(133, 28);
        emptyView.setPadding(0, 60, 0, 30);
        return emptyView;
    }

    /**
     * Each LiveData drives one update method. All observers are bound to the fragment's lifecycle,
     * so they stop delivering once it is destroyed.
     */
    private void initViewModel() {
        getViewModel().dlInfo.observe(this, this::updateDLInfo);
        getViewModel().friendResponse.observe(this, this::updateDLFriendList);
        getViewModel().dlTaskList.observe(this, this::updateDLTaskList);
        getViewModel().dlTrendsList.observe(this, this::updateDLTrendsList);
        getViewModel().dlBubbleList.observe(this, this::updateDLBubbleList);
        getViewModel().adsList.observe(this, this::updateBanner);
        getViewModel().dlTrendsUnRead.observe(this, this::updateTrendsUnRead);
        getViewModel().dlCoins.observe(this, this::updateCoins);
        getViewModel().ratioList.observe(this, this::updateRatio);
        // Only non-negative scores are applied. Setting hasSetScore here makes the next DLInfo
        // skip its own score, so this value wins over it.
        getViewModel().dlMyScore.observe(this, integer -> {
            if (integer >= 0) {
                drivingScore = integer;
                hasSetScore = true;
                startScoreAnim(integer);
            }
        });
        // The third tab's tag shows only when the view model posts exactly 1.
        getViewModel().stealLabel.observe(this, integer -> tvActDriveLifeTabTag3.setVisibility(integer == 1 ? View.VISIBLE : View.GONE));
        getViewModel().refreshMain();
    }

    private int unReadMsgCount;

    private void updateTrendsUnRead(Integer totalCount) {
        unReadMsgCount = totalCount;
        // The text shows the unread count only above three. For example, 5 gives "5条未读动态", while 1
        // to 3 fall back to "更多动态"; the red dot appears for any count above zero.
        tvDlMsgCount.setText(totalCount > 3 ? totalCount + "条未读动态" : "更多动态");
        ivActDriveLifeRed.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);

        // A static flag set outside this fragment asks once for the trends tab. It is cleared
        // before checking radioButton2, so a later unread update does not switch tabs again.
        if (CzhFragment.FLAG_DL_TRENDS_CLICK == 1) {
            CzhFragment.FLAG_DL_TRENDS_CLICK = 0;
            radioButton2.setChecked(true);
        }
    }

    /**
     * Lazily resolves the view model. It first reuses the host DLMainActivity's instance so both
     * share the same LiveData, and only when that is null creates one scoped to this fragment.
     */
    private DLMainViewModel getViewModel() {
        if (viewModel == null) {
            DLMainActivity activity = (DLMainActivity) getActivity();
            if (activity != null) {
                viewModel = activity.viewModel;
            }
        }
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this, new DLMainViewModel.DLMainViewModelFactory()).get(DLMainViewModel.class);
        }
        return viewModel;
    }

    /**
     * The Boolean decides whether the label is redrawn. The Integer is always stored and
     * persisted, so a false pair updates the count while leaving the visible text as it is.
     */
    private void updateCoins(Pair<Boolean, Integer> booleanIntegerPair) {
        drivingCoins = booleanIntegerPair.second;
        if (booleanIntegerPair.first) {
            tvActDriveLifeCoin.setText(DLInfo.getCoins(drivingCoins));
        }
        UserSharePreferenceUtil.getInstance().putInt("key_dl_coins", drivingCoins);
    }

    @OnClick({R.id.ivActDriveLifeAvatar, R.id.tvActDriveLifeScore, R.id.viewActDriveLifeScore, R.id.ivActDriveLifeTab1, R.id.ivActDriveLifeTab2, R.id.ivActDriveLifeTab3, R.id.igbtActDriveLifeMainBack, R.id.igbtActDriveLifeMainSetting,
            R.id.llActDlTrendsMore, R.id.llActDlMainCoin, R.id.llActDlFollowMore})
    public void onClick(View view) {
        // Both the ButterKnife-bound header views and the task adapter's child views land here,
        // told apart by view id.
        switch (view.getId()) {
            case R.id.llActDlMainCoin: {
                Bundle bundle = new Bundle();
                // The current coin count is handed over as the "coins" extra.
                bundle.putInt("coins", drivingCoins);
                launch(DLCoinActivity.class, bundle);
                YmStatWrapper.addClickEvent("czh://drive_life_main", "101030023001", "驾驶人生-驾驶币", null);
                break;
            }
            case R.id.llActDlTrendsMore: {
                // The label resets to the plain "more" text at once. The view model is told to
                // mark everything read only when at least three unread items were counted.
                tvDlMsgCount.setText(R.string.dl_trends_more_tip);
                launch(DLTrendsActivity.class);
                if (unReadMsgCount >= 3) {
                    getViewModel().updateAllTrendsUnRead();
                    unReadMsgCount = 0;
                }
                break;
            }
            case R.id.igbtActDriveLifeMainBack:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.igbtActDriveLifeMainSetting:
                launch(DLSettingActivity.class);
                break;
            case R.id.ivActDriveLifeTab1:
                launch(DLAchievementActivity.class);
                tvActDriveLifeTabTag1.setVisibility(View.GONE);
                YmStatWrapper.addClickEvent("czh://drive_life_main", "101030023003", "驾驶人生-成就", null);
                break;
            case R.id.ivActDriveLifeTab2:
                launch(PkMainActivity.class);
                YmStatWrapper.addClickEvent("czh://drive_life_main", "101030023009", "驾驶人生-PK", null);
                break;
            case R.id.ivActDriveLifeTab3:
                launch(DLRankActivity.class);
                tvActDriveLifeTabTag3.setVisibility(View.GONE);
                YmStatWrapper.addClickEvent("czh://drive_life_main", "101030023005", "驾驶人生-排行榜", null);
                break;
            case R.id.ivActDriveLifeAvatar:
                if (mContext != null) {
                    Intent intent = ShowImageActivity.createIntent(mContext, avatarUrl);
                    // Passes the avatar placeholder so the viewer has an image when avatarUrl is
                    // still null.
                    intent.putExtra("image_def_placeholder", R.drawable.ic_avatar_placeholder);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tvActDriveLifeScore:
            case R.id.viewActDriveLifeScore: {
                Bundle bundle = new Bundle();
                // Passes -1 when no score has been received yet.
                bundle.putInt("drivingScore", drivingScore);
                launch(DLMyScoreActivity.class, bundle);
                YmStatWrapper.addClickEvent("czh://drive_life_main", "101030023002", "驾驶人生-驾驶评分", null);
                break;
            }
            case R.id.tvViewDriveLifeTaskDesc:
            case R.id.tvViewDriveLifeTaskFactor:
                // 弹出系数列表
                if (ratioItemList != null) {
                    showFactorDialog(factor, ratioItemList);
                } else {
                    getViewModel().getRatioList();
                }
                break;
            case R.id.llActDlFollowMore:
                launch(FriendSystemActivity.class);
                YmStatWrapper.addClickEvent("czh://drive_life_main", "101030023008", "驾驶人生-我的好友", null);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversionEvent event) {
        // Exchange results go through the dlCoins LiveData, so updateCoins redraws and persists
        // them. Steal and donate adjust the local count by the event's value: with 100 coins, a
        // steal of 20 shows 120 and a donate of 20 shows 80. Any other event type is ignored.
        if ("conversion_driving_exchange_event".equals(event.getType())) {
            getViewModel().dlCoins.setValue(new Pair<>(true, event.getCostValue()));
        } else if ("conversion_driving_steal_event".equals(event.getType())) {
            drivingCoins += event.getCostValue();
            tvActDriveLifeCoin.setText(DLInfo.getCoins(drivingCoins));
            UserSharePreferenceUtil.getInstance().putInt("key_dl_coins", drivingCoins);
        } else if ("conversion_driving_donate_event".equals(event.getType())) {
            drivingCoins -= event.getCostValue();
            tvActDriveLifeCoin.setText(DLInfo.getCoins(drivingCoins));
            UserSharePreferenceUtil.getInstance().putInt("key_dl_coins", drivingCoins);
        }
    }

    @Override
    public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
        // Both pages drop focus before switching visibility.
        dlTabPageView1.setFocusable(false);
        dlTabPageView2.setFocusable(false);
        if (checkedId == R.id.radioButton1) {
            llActDlTrendsMore.setVisibility(View.GONE);
            dlTabPageView1.setVisibility(View.VISIBLE);
            dlTabPageView2.setVisibility(View.GONE);
            radioButton1.setTypeface(Typeface.DEFAULT_BOLD);
            radioButton2.setTypeface(Typeface.DEFAULT);
            radioButton1.setTextSize(18);
            radioButton2.setTextSize(16);
        } else if (checkedId == R.id.radioButton2) {
            // Opening the trends tab reports the ids collected in updateDLTrendsList, which is
            // null when there were none, and clears the red dot. The "more" link follows
            // isShowTrendsMore.
            getViewModel().updateTrendsUnRead(freshNewIds);
            ivActDriveLifeRed.setVisibility(View.GONE);

            llActDlTrendsMore.setVisibility(isShowTrendsMore ? View.VISIBLE : View.GONE);
            dlTabPageView1.setVisibility(View.GONE);
            dlTabPageView2.setVisibility(View.VISIBLE);
            radioButton1.setTypeface(Typeface.DEFAULT);
            radioButton2.setTypeface(Typeface.DEFAULT_BOLD);
            radioButton1.setTextSize(16);
            radioButton2.setTextSize(18);
        }
    }

    /**
     * The text covers three cases without animation: -1 shows "?", 0 shows "0", and any score
     * after the first animated one is set directly. Otherwise the score counts up from 0 over 360
     * ms at a linear rate, once per fragment instance.
     */
    private void startScoreAnim(int score) {
        if (score == -1) {
            if (tvActDriveLifeScore != null) {
                tvActDriveLifeScore.setText("?");
            }
            return;
        }
        if (score == 0) {
            if (tvActDriveLifeScore != null) {
                tvActDriveLifeScore.setText(String.valueOf(score));
            }
            return;
        }
        if (isLoadedScore) {
            if (tvActDriveLifeScore != null) {
                tvActDriveLifeScore.setText(String.valueOf(score));
            }
            return;
        }
        isLoadedScore = true;

        ValueAnimator animator;
        animator = ValueAnimator.ofInt(0, score);
        animator.setDuration(360);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int currentValue = (Integer) animation.getAnimatedValue();
            // The view may be gone by the time a frame fires, so each frame checks it before
            // writing.
            if (tvActDriveLifeScore != null) {
                tvActDriveLifeScore.setText(String.valueOf(currentValue));
            }
        });
        animator.start();
    }

    private void updateDLInfo(DLInfo info) {
        if (info == null) {
            return;
        }
        // Coins go through the LiveData, so updateCoins sets the label from this value. The field
        // and preference are also written directly here.
        getViewModel().dlCoins.setValue(new Pair<>(true, info.drivingCoins));
        avatarUrl = info.photoUrl;
        drivingCoins = info.drivingCoins;
        GlideImageLoader.create(ivActDriveLifeAvatar).loadImage(info.photoUrl, R.drawable.ic_avatar_placeholder);
        UserSharePreferenceUtil.getInstance().putInt("key_dl_coins", drivingCoins);

        // When dlMyScore has already supplied a score, this one DLInfo is skipped and the flag is
        // consumed. The next DLInfo without a fresh dlMyScore animates, or sets, its own score
        // again.
        if (hasSetScore) {
            hasSetScore = false;
        } else {
            // 评分动画
            startScoreAnim(info.drivingScore);
            drivingScore = info.drivingScore;
        }

        tvActDriveLifeTabTag1.setVisibility(info.drivingAchievementStatus == 1 ? View.VISIBLE : View.GONE);
        // The PK tag is hidden when the status string is empty and otherwise shows that string.
        tvActDriveLifeTabTag2.setVisibility(TextUtils.isEmpty(info.getPkStatusStr()) ? View.GONE : View.VISIBLE);
        tvActDriveLifeTabTag2.setText(info.getPkStatusStr());
    }

    private void updateDLFriendList(RecommFriendResponse data) {
        if (data == null || data.recommendFriend == null) {
            return;
        }
        // A new adapter is built on every response rather than reusing the old one.
        mRecommendPeopleAdapter = new RecommendGalleryAdapter(mContext, data.recommendFriend);
        rvActDlRecommend.setAdapter(mRecommendPeopleAdapter);

        // Jumps to position list size × 1000, which is 5000 for five friends, a multiple of the
        // list size. A posted smooth scroll of one screen width then follows.
        rvActDlRecommend.scrollToPosition(data.recommendFriend.size() * 1000);
        mRecommendPeopleAdapter.notifyDataSetChanged();
        ThreadManager.post(2, () -> rvActDlRecommend.smoothScrollBy(sw, 0));
    }

    private void updateDLTaskList(List<DLTask> tasks) {
        if (tasks == null) {
            return;
        }
        // When several tasks have questsId 1, only the first one's tag becomes the factor. Without
        // such a task the factor keeps its previous value.
        if (taskAdapter != null) {
            taskAdapter.setNewData(tasks);
        }

        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).questsId == 1) {
                factor = tasks.get(i).tag;
                break;
            }
        }
    }

    /**
     * Comma-separated freshNewsId values of the shown trends whose isRead is 1, or null when there
     * are none. It is sent to the view model when the trends tab is, or becomes, selected.
     */
    private String freshNewIds;

    private void updateDLTrendsList(List<DLTrends> trendsList) {
        // A null or empty list only hides the "more" link and leaves the adapter's current items
        // in place.
        if (trendsList == null || trendsList.isEmpty() || trendsAdapter == null) {
            llActDlTrendsMore.setVisibility(View.GONE);
            return;
        }
        // 超过3条显示全部
        isShowTrendsMore = trendsList.size() > 3;
        List<DLTrends> resultList = new ArrayList<>();
        int index = 0;
        StringBuilder ids = new StringBuilder();
        // Canceled entries are skipped without using up a slot. The loop stops at the first
        // further non-canceled entry once three are held. For example, with ids 7 (read), 8
        // (canceled) and 9 (read), both 7 and 9 are kept and ids becomes "7,9,".
        while (index < trendsList.size()) {
            DLTrends dlTrends = trendsList.get(index);
            if (dlTrends.canceled != 1) {
                if (resultList.size() < 3) {
                    resultList.add(dlTrends);
                    if (dlTrends.isRead == 1) {
                        ids.append(dlTrends.freshNewsId).append(",");
                    }
                } else {
                    break;
                }
            }

            index++;
        }
        // Drops the trailing comma, so "7,9," becomes "7,9"; an empty builder gives null instead.
        freshNewIds = TextUtils.isEmpty(ids.toString()) ? null : ids.deleteCharAt(ids.length() - 1).toString();
        trendsAdapter.setNewData(resultList);

        // Read ids are reported immediately only when the trends tab is already showing; otherwise
        // onCheckedChanged sends them later.
        if (radioButton2.isChecked()) {
            llActDlTrendsMore.setVisibility(isShowTrendsMore ? View.VISIBLE : View.GONE);
            getViewModel().updateTrendsUnRead(freshNewIds);
        }
    }

    private void updateDLBubbleList(List<DLBubble> bubbleList) {
        // The layout is updated with whatever arrives, including null, before the guide check.
        driveBubbleLayout.update(bubbleList);
        boolean hasGuide = UserSharePreferenceUtil.getInstance().getBoolean("flag_dl_first_guide");
        if (bubbleList == null || bubbleList.isEmpty() || hasGuide) {
            return;
        }
        for (DLBubble bubble : bubbleList) {
            // A bubble with type 5 triggers the guide; the first match is enough.
            if (bubble.bubbleType == 5) {
                inflateGuide();
                break;
            }
        }
    }

    private void updateBanner(List<DLAdsResponse.Ads> adsList) {
        if (adsList == null || adsList.isEmpty()) {
            return;
        }
        // Image URLs are taken in list order, so banner position n maps back to adsList entry n in
        // the click listener.
        List<String> images = new ArrayList<>();
        for (DLAdsResponse.Ads map : adsList) {
            images.add(map.img);
        }
        bannerActDlContainer.setImages(images);
        // Each update replaces the listener with one that captures the new list.
        bannerActDlContainer.setOnBannerListener(position -> {
            DLAdsResponse.Ads ads = adsList.get(position);
            navigate(ads.link);
            YmStatWrapper.addClickEvent("czh://drive_life_main", "101030023007", "广告", "广告列表", ads.id + "");
        });
        bannerActDlContainer.start();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DLTrends dlTrends = (DLTrends) adapter.getItem(position);
        if (view.getId() == R.id.tvViewDriveLifeTrendsStatus) {
            if (dlTrends != null) {
                navigate(dlTrends.getDeepLink());
            }
        } else if (view.getId() == R.id.ivViewDriveLifeTrendsAvatar) {
            // Avatar taps open that user's page through a deep link with fansId, except when the
            // entry's code is 2000.
            if (dlTrends != null && dlTrends.code != 2000) {
                navigate("czh://drive_life_main?userId=" + dlTrends.fansId);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DLTask dlTask = (DLTask) adapter.getItem(position);
        if (dlTask != null) {
            navigate(dlTask.linkUrl);
            // Every task tap navigates. The click stat is recorded only for tasks other than
            // questsId 1 and only when status is not 2.
            if (dlTask.questsId != 1 && dlTask.status != 2) {
                YmStatWrapper.addClickEvent("czh://drive_life_main", "101030023006", "去完成", "驾驶人生-任务列表", dlTask.questsId + "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows init, whose initViewModel already called refreshMain(), so only
        // later resumes refresh.
        if (getViewModel() != null && isInit) {
            getViewModel().refreshMain();
        }
        isInit = true;
    }

    @Override
    public void callBack(Object o) {
        // The bubble layout passes a Pair of the tapped view and its bubble, and the payload is
        // cast to that pair.
        callBack((Pair<View, DLBubble>) o);
    }

    /**
     * Gives feedback at once: the car animation plays, and the pickup GIF runs once before the
     * idle loop is restored after 1000 ms. The view model is then asked to collect the bubble.
     */
    public void callBack(Pair<View, DLBubble> pair) {
        if (lottieAnimationView != null) {
            lottieAnimationView.playAnimation();
        }
        loadGif("img/img_dl_get.gif", false);

        if (gifDlGifRobot != null) {
            gifDlGifRobot.postDelayed(() -> loadGif("img/img_dl_normal.gif", true), 1000);
        }

        getViewModel().bubbleGet(pair.first, pair.second, o -> {
            TempBean tempBean = (TempBean) o;
            // A missing view or result undoes the feedback through resetBubbleState.
            if (driveBubbleLayout == null || tempBean == null || tempBean.t == null) {
                resetBubbleState();
                return;
            }
            // When bool is false the bubble is simply removed. Otherwise it is hidden toward the
            // on-screen position of the coin container, and the end callback passes the added
            // amount on to the coin count-up.
            if (!tempBean.bool) {
                driveBubbleLayout.removeBubble((View) tempBean.t);
            } else {
                int[] loc = new int[2];
                llDlCoinContainer.getLocationOnScreen(loc);
                driveBubbleLayout.hideBubble(tempBean.add, (View) tempBean.t, loc, integer -> onBubbleDisappearAnimatorEnd(tempBean.total, (Integer) integer));

                // A pickup that reports bool2 records that the guide was seen, so
                // updateDLBubbleList stops showing it.
                if (tempBean.bool2) {
                    UserSharePreferenceUtil.getInstance().putBoolean("flag_dl_first_guide", true);
                }
            }
        });
    }

    /**
     * Rewinds the car animation to frame 0 and restores the looping idle GIF.
     */
    private void resetBubbleState() {
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setFrame(0);
        }
        loadGif("img/img_dl_normal.gif", true);
    }

    /**
     * Holds coin count-up animators that are still running, so a new pickup can stop the old one.
     */
    private final List<Animator> ANIMATOR_LIST = new ArrayList<>();

    private void onBubbleDisappearAnimatorEnd(int totalCoin, Integer addCoin) {
        if (!ANIMATOR_LIST.isEmpty()) {
            // Iterates over a copy because cancelling fires onAnimationEnd, which removes that
            // animator from the live list.
            for (Animator animator : new ArrayList<>(ANIMATOR_LIST)) {
                animator.pause();
                animator.cancel();
            }
            ANIMATOR_LIST.clear();
        }
        // Counts from the old total up to the new one. For example, totalCoin 120 and addCoin 20
        // animate 100 to 120 over 360 ms with ease-in-out.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(totalCoin - addCoin, totalCoin);
        valueAnimator.setDuration(360);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            int currentValue = (Integer) animation.getAnimatedValue();
            tvActDriveLifeCoin.setText(DLInfo.getCoins(currentValue));
        });
        valueAnimator.start();
        // The end listener is added after start(). It still fires on end or cancel and removes the
        // animator from the tracking list.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ANIMATOR_LIST.remove(valueAnimator);
            }
        });
        ANIMATOR_LIST.add(valueAnimator);
        // Resets the car and GIF while the count-up is still running.
        resetBubbleState();
    }

    /**
     * Ratio rows cached from the last successful fetch; while null, a tap on the factor views
     * fetches them first.
     */
    private List ratioItemList;

    private void updateRatio(List ratioList) {
        // A null or empty response shows the failure toast and leaves the cache untouched, so the
        // next tap fetches again.
        if (ratioList == null || ratioList.isEmpty()) {
            ToastUtil.toastShow("数据获取失败");
            return;
        }
        ratioItemList = ratioList;
        showFactorDialog(factor, ratioList);
    }

    /**
     * 弹出任务系数dialog
     */
    private void showFactorDialog(float factor, List ratioList) {
        // Returns without showing anything once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }

        YmDialogBuilder ymDialogBuilder = new YmDialogBuilder(getActivity());
        ymDialogBuilder.setDialogBackgroundColor(0).setEdgeMargin(30).setDialogComponent(new DialogBaseComponent(getActivity()) {
            @Override
            public View initView(Context context) {
                View factorView = View.inflate(context, R.layout.dialog_dl_factor, null);
                TextView tvDialogDlFactor = factorView.findViewById(R.id.tvDialogDlFactor);
                RatioTableLayout ratioTableLayout = factorView.findViewById(R.id.ratioTableLayout);
                ratioTableLayout.setup(ratioList);
                // Shows the float as is, so a factor of 1.2 reads "x1.2" and the default reads
                // "x1.0".
                tvDialogDlFactor.setText("x" + factor);
                View tvDialogCancel = factorView.findViewById(R.id.tvDialogCancel);
                tvDialogCancel.setOnClickListener((v) -> getAttachComponentDialog().disMiss());
                return factorView;
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                // The dialog is the screen width minus 60 dp and wraps its content in height.
                int width = DisplayUtils.getScreenWidth(DLMainFragment.this.getActivity()) - DisplayUtils.dip2px(DLMainFragment.this.mContext, 60);
                return new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }).create().show();
    }
}
