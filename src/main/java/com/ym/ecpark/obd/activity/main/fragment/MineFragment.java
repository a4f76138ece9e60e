/*
 * Renders the "mine" tab: the profile header, VIP level, fan and follow counts, the asset and
 * order tabs, the ad banner, the VIP tip card and a grid of service modules. init() lays out the
 * views, creates a MinePresenter with minePresenterListener, and calls onRefresh(), which starts
 * the presenter requests. Each result comes back through one listener callback, and that callback
 * updates only its own section. userInfo and curHeadUrl are shared between the callbacks and
 * refreshUserInfoLayout, and mOffset/mScrollY are shared between the pull and scroll listeners
 * that move the top background. The presenter exists only after init(), so refreshPartData must
 * not run before it.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.BannerMineLoader;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.httprequest.httpresponse.MineAdResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.FansFollowNumResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OrderListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.ReplaceCardResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserPropertyResponse;
import com.ym.ecpark.httprequest.httpresponse.member.MineTipResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionCenterActivity;
import com.ym.ecpark.obd.activity.friendSystem.FriendSysFanActvity;
import com.ym.ecpark.obd.activity.friendSystem.FriendSystemActivity;
import com.ym.ecpark.obd.activity.friendSystem.OneKeyFollowDialog;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.main.MoreCoreServerActivity;
import com.ym.ecpark.obd.activity.member.GiftActivity;
import com.ym.ecpark.obd.activity.member.MineCouponActivity;
import com.ym.ecpark.obd.activity.member.MineVipActivity;
import com.ym.ecpark.obd.activity.other.MessageCenterActivity;
import com.ym.ecpark.obd.activity.sets.BindObdActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.activity.sets.HadBindObdActivity;
import com.ym.ecpark.obd.activity.sets.SelfInfoActivity;
import com.ym.ecpark.obd.activity.setting.SettingActivity;
import com.ym.ecpark.obd.activity.setting.SettingOrderActivity;
import com.ym.ecpark.obd.adapter.ServiceModuleAdapter;
import com.ym.ecpark.obd.fragment.base.BaseMainFragment;
import com.ym.ecpark.obd.logic.user.manager.UserManager;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.TextIconTab;
import com.ym.ecpark.obd.widget.refresh.SmartRefreshLayout;
import com.ym.ecpark.obd.widget.refresh.api.RefreshFooter;
import com.ym.ecpark.obd.widget.refresh.api.RefreshHeader;
import com.ym.ecpark.obd.widget.refresh.api.RefreshLayout;
import com.ym.ecpark.obd.widget.refresh.constant.RefreshState;
import com.ym.ecpark.obd.widget.refresh.header.GifImageHeader;
import com.ym.ecpark.obd.widget.refresh.listener.OnMultiPurposeListener;
import com.ym.ecpark.obd.widget.refresh.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 个人相关
 */
public class MineFragment extends BaseMainFragment implements View.OnClickListener, OnRefreshListener {

    @BindView(R.id.ivFmMineTopBg)
    ImageView ivFmMineTopBg;//顶部背景
    @BindView(R.id.ibFmMineMessage)
    View ibFmMineMessage;//消息View
    @BindView(R.id.ivFmMineMessageRed)
    ImageView ivFmMineMessageRed;//消息小红点
    @BindView(R.id.ibFmMineSetting)
    View ibFmMineSetting;//设置View
    @BindView(R.id.ivFmMineMessageGiftRed)
    ImageView ivFmMineMessageGiftRed;//礼包小红点
    @BindView(R.id.ivFmMineSettingRed)
    ImageView ivFmMineSettingRed;//设置小红点
    @BindView(R.id.tvFmMineClickToLogin)
    TextView tvFmMineClickToLogin;//未登录时的点击去登陆
    @BindView(R.id.nestSrolMine)
    NestedScrollView mNestSrolMine;//滑动view
    @BindView(R.id.ivFmMineAvatar)
    ImageView ivFmMineAvatar;//头像
    @BindView(R.id.ivFmMineCrown)
    ImageView ivFmMineCrown;//皇冠
    @BindView(R.id.tvFmMineName)
    TextView tvFmMineName;//名称
    @BindView(R.id.tvFmMineEditDes)
    TextView tvFmMineEditDes;//编辑签名
    @BindView(R.id.clFmMineFocusedAndFans)
    View clFmMineFocusedAndFans;//关注和粉丝
    @BindView(R.id.tvFmMineFocusedCount)
    TextView tvFmMineFocusedCount;//关注数量
    @BindView(R.id.tvFmMineFansCount)
    TextView tvFmMineFansCount;//粉丝数量
    @BindView(R.id.tvFmMineFansIncreaseNum)
    TextView tvFmMineFansIncreaseNum;//粉丝增量
    @BindView(R.id.ivFmMineLevelIcon)
    ImageView ivFmMineLevelIcon;//等级图标
    @BindView(R.id.tvFmMineLevelName)
    TextView tvFmMineLevelName;//等级文字
    @BindView(R.id.llFmMineLevel)
    LinearLayout llFmMineLevel;//等级
    @BindView(R.id.cvFmMineAd)
    CardView cvFmMineAd;//广告栏
    @BindView(R.id.bannerFmMineAd)
    Banner bannerFmMineAd;//广告栏轮播
    @BindView(R.id.llFmMineOrderContainer)
    LinearLayout llFmMineOrderContainer;//我的订单Layout
    @BindView(R.id.ivFmMinePropertyLine)
    View ivFmMinePropertyLine;//我的资产下划线
    @BindView(R.id.ivFmMineOrderLine)
    View ivFmMineOrderLine;//我的订单下划线
    @BindView(R.id.clFmMinePropertyContainer)
    View clFmMinePropertyContainer;//我的资产Layout
    @BindView(R.id.rvFmMineOrderContainer)
    RecyclerView rvFmMineOrderContainer;//功能模块
    @BindView(R.id.titFmMineOilPoint)
    TextIconTab titFmMineOilPoint;//油点
    @BindView(R.id.titFmMineOilCoin)
    TextIconTab titFmMineOilCoin;//油币
    @BindView(R.id.titFmMineCoupon)
    TextIconTab titFmMineCoupon;//优惠券
    @BindView(R.id.srlFmMine)
    SmartRefreshLayout srlFmMine;
    @BindView(R.id.tvFmMineCarGoComplete)
    TextView tvFmMineCarGoComplete;//车辆信息完善
    @BindView(R.id.tvFmMineCarMessage)
    TextView tvFmMineCarMessage;//车辆信息
    @BindView(R.id.tvFmMineDeviceTip)
    TextView tvFmMineDeviceTip;//绑定设备tip
    @BindView(R.id.tvFmMineDeviceGoBind)
    TextView tvFmMineDeviceGoBind;//绑定设备
    @BindView(R.id.rgFmMineProperAndOrder)
    MultiRadioGroup rgFmMineProperAndOrder;//我的资产和订单
    @BindView(R.id.fbFmMineOrder)
    RadioButton fbFmMineOrder;//我的订单
    @BindView(R.id.fbFmMineProperty)
    RadioButton fbFmMineProperty;//我的资产
    @BindView(R.id.ivFmMineVipAd)
    ImageView ivFmMineVipAd;//ic vip广告
    @BindView(R.id.cvFmMineVipAd)
    CardView cvFmMineVipAd;//广告栏
    @BindView(R.id.clFmMineServiceParent)
    View clFmMineServiceParent;//核心功能模块
    @BindView(R.id.clFmMineOrderParent)
    View clFmMineOrderParent;//订单列表
    /**
     * Created in initServices, which is the last step of init(); onGetServices pushes module lists
     * into it.
     */
    private ServiceModuleAdapter mServiceAdapter;//核心功能模块适配器

    /**
     * Filled by onGetVipLevel and passed to MineVipActivity under "vipLevelData" when the level
     * row is clicked; it stays null until the first level response arrives.
     */
    private VipLevelResponse mVipLevelResponse;
    /**
     * Set by the updateUserInfo callback; refreshUserInfoLayout reads its OBD update status and
     * treats null as a plain bound device.
     */
    private UserInfoResponse userInfo;
    /**
     * Set together with vipTitle from the tip chosen in onGetTips, and cleared when no tips come
     * back; an empty link makes a click on the VIP card do nothing.
     */
    private String vipLink;//VIP链接
    private String vipTitle;//VIP标题
    /**
     * Set by init(). The first time the fragment is shown, onShowChanged clears it and runs a full
     * refresh; later shows run only refreshPartData. init() also calls onRefresh, so that first
     * show issues a second full round of requests.
     */
    private boolean isInitLoaded;//是否初始化加载

    /**
     * The avatar URL last handed to Glide, so the same image is not reloaded on every layout
     * refresh. It is cleared on logout so the next login reloads the avatar, and the refresh
     * header uses it to decide whether to restore the default avatar.
     */
    private String curHeadUrl;//当前头像Url
    private MinePresenter presenter;//presenter

    /**
     * Current pull-down offset of the refresh header; it is combined with mScrollY as translationY
     * = mOffset - mScrollY to keep the top background in step with both gestures.
     */
    private int mOffset = 0;
    /**
     * Scroll distance clamped to the 200dp threshold of the scroll listener. For example, mOffset
     * 40 and mScrollY 100 give the background a translationY of -60.
     */
    private int mScrollY = 0;

    @Override
    public void onShowChanged(boolean isShow) {
        super.onShowChanged(isShow);
        if (isShow) {
            // The first show after init() does one full refresh. Every later show redraws the user
            // layout from local state and requests only the lighter subset in refreshPartData.
            if ((isInitLoaded)) {
                isInitLoaded = false;
                onRefresh();
            } else {
                refreshUserInfoLayout();
                refreshPartData();
            }
            //如果未展示过，请求一键关注列表
            if (!CommSharePreferenceUtil.getInstance().getBoolean("key_friend_sys_one_key_follow_show", false)) {
                // The preference flag is written only in onGetFriendSysOnKeyFollowList when a
                // non-empty list arrives, so the follow-list request repeats on every show until
                // that happens.
                if (null != presenter) {
                    presenter.getFriendSysOnKeyFollowList();
                }

            }
            // Records a page view each time the tab becomes visible, not only on the first show.
            YmStatWrapper.addPageEvent("czh://my", "200040001");
        }
    }

    /**
     * Receives the presenter results. Each method redraws one section of the page from its
     * response, so the order of the responses does not matter.
     */
    private MinePresenter.MinePresenterListener minePresenterListener = new MinePresenter.MinePresenterListener() {

        @Override
        public void updateUserInfo(UserInfoResponse response) {
            // The response is stored before redrawing, because refreshUserInfoLayout reads the
            // device update status from this field.
            MineFragment.this.userInfo = response;
            refreshUserInfoLayout();
        }

        @Override
        public void updateUserProperty(UserPropertyResponse response) {
            updateUserPropertyView(response);
        }

        @Override
        public void onGetMyOrder(OrderListResponse response) {
            // Order views are inflated with the activity as context, so the callback is dropped
            // once the host activity is gone.
            if (isHostActivityDestory()) return;
            updateOrderLayout(getActivity(), response, llFmMineOrderContainer);
        }

        @Override
        public void onGetBanner(MineAdResponse response) {
            updateBannerLayout(response);
        }

        @Override
        public void onGetGiftPoint(boolean isHas) {
            // This dot's visibility is read back on clicks as the "isNewGift" extra for
            // MineVipActivity and GiftActivity.
            ivFmMineMessageGiftRed.setVisibility(isHas ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onReplaceCardQualification(ReplaceCardResponse response) {

        }

        @Override
        public void onGetVipLevel(VipLevelResponse response) {
            // The level name set here also controls navigation: the level row click does not open
            // MineVipActivity while this text is empty.
            tvFmMineLevelName.setText(response.rankName);
            mVipLevelResponse = response;
            ivFmMineCrown.setVisibility(View.VISIBLE);
            // Ranks 1 to 5 map to bronze, silver, gold, platinum and diamond images; rank 3, for
            // example, shows the gold pendant and the gold medal. Any other rank leaves the
            // previous images in place, although the crown has already been made visible.
            switch (response.rank) {
                case 1:
                    ivFmMineCrown.setImageResource(R.drawable.img_vip_pendant_bronze);
                    ivFmMineLevelIcon.setImageResource(R.drawable.ic_medal_bronze_new);
                    break;
                case 2:
                    ivFmMineCrown.setImageResource(R.drawable.img_vip_pendant_silver);
                    ivFmMineLevelIcon.setImageResource(R.drawable.ic_medal_sliver_new);
                    break;
                case 3:
                    ivFmMineCrown.setImageResource(R.drawable.img_vip_pendant_gold);
                    ivFmMineLevelIcon.setImageResource(R.drawable.ic_medal_gold_new);
                    break;
                case 4:
                    ivFmMineCrown.setImageResource(R.drawable.img_vip_pendant_platnum);
                    ivFmMineLevelIcon.setImageResource(R.drawable.ic_medal_platinum_new);
                    break;
                case 5:
                    ivFmMineCrown.setImageResource(R.drawable.img_vip_pendant_diamond);
                    ivFmMineLevelIcon.setImageResource(R.drawable.ic_medal_diamond_new);
                    break;
            }
        }

        @Override
        public void onGetServices(CoreServiceResponse response) {
            // The whole service section is hidden when the response or its module list is null or
            // empty; the adapter still receives the list whenever the response itself is non-null.
            clFmMineServiceParent.setVisibility(response != null && response.mainModuleList != null && !response.mainModuleList.isEmpty() ? View.VISIBLE : View.GONE);
            if (response != null) {
                mServiceAdapter.setNewData(response.mainModuleList);
            }
        }

        @Override
        public void onGetTips(MineTipResponse response) {
            if (response != null && response.getTipsList() != null && !response.getTipsList().isEmpty()) {
                int size = response.getTipsList().size();
                // Picks one tip at random on each response. With 3 tips the index falls in 0..2; a
                // single tip skips Random and uses index 0.
                int index = size == 1 ? 0 : new Random().nextInt(size);
                MineTipResponse.Tip tip = response.getTipsList().get(index);
                // A tip without an image changes nothing, so the card keeps whatever link, title
                // and image it showed before.
                if (!TextUtils.isEmpty(tip.getImgUrl())) {
                    cvFmMineVipAd.setVisibility(View.VISIBLE);
                    vipLink = tip.getLink();
                    vipTitle = tip.getContent();
                    GlideImageLoader.create(ivFmMineVipAd).loadImage(tip.getImgUrl());
                }
            } else {
                // With no tips at all, the link and title are cleared so that a click on the
                // hidden card cannot navigate.
                vipLink = null;
                vipTitle = null;
                cvFmMineVipAd.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGetFansFollowNum(FansFollowNumResponse response) {
            // A null response keeps the previous counts on screen.
            if (response == null) {
                return;
            }
            tvFmMineFansCount.setText(String.valueOf(response.getFansNum()));
            tvFmMineFocusedCount.setText(String.valueOf(response.getFollowNum()));
            // Only a positive count of fresh fans is shown, as "+N"; for example 5 becomes "+5".
            // Zero or a negative count hides the badge.
            if (response.getFreshFansNum() > 0) {
                ViewUtil.setViewVisible(tvFmMineFansIncreaseNum, View.VISIBLE);
                tvFmMineFansIncreaseNum.setText("+" + (response.getFreshFansNum()));
            } else {
                ViewUtil.setViewVisible(tvFmMineFansIncreaseNum, View.GONE);
            }
        }

        @Override
        public void onCloseRefreshing() {

        }

        @Override
        public void onGetFriendSysOnKeyFollowList(RecommFriendResponse recommFriendResponse) {
            // The recommendFriend list is read without a null check on the response itself. The
            // flag is stored before the dialog is shown so that onShowChanged stops requesting the
            // list.
            List<CarUserInfo> list = recommFriendResponse.recommendFriend;
            if (list != null && !list.isEmpty()) {
                //加载了数据，就不要再请求数据
                CommSharePreferenceUtil.getInstance().putBoolean("key_friend_sys_one_key_follow_show", true);
                // The dialog ignores the back key and outside touches, so it can only be closed
                // through its own controls.
                YmDialogBuilder.builder(getActivity()).setDialogComponent(new OneKeyFollowDialog(getActivity(), recommFriendResponse.recommendFriend))//
                        .setCanBackKeyDismiss(false)//
                        .setOutSideTouchDismiss(false)//
                        .setOverrideDispatchKeyEvent(true) //
                        .create().show();
            }
        }
    };

    @Override
    protected void init() {
        isInitLoaded = true;
        // Falls back to the application context when the fragment is not attached, because the
        // status-bar height lookup needs a context.
        int statusHeight = StatusBarUtil.getStatusBarHeight(getActivity() == null ? AppContext.getInstance().getApplicationContext() : getActivity());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ibFmMineSetting.getLayoutParams();
        // Pushes the settings and message buttons below the status bar by setting their top margin
        // to exactly the bar height.
        params.topMargin = statusHeight;
        ibFmMineSetting.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) ibFmMineMessage.getLayoutParams();
        params.topMargin = statusHeight;
        ibFmMineMessage.setLayoutParams(params);
        params = (ConstraintLayout.LayoutParams) ivFmMineMessageRed.getLayoutParams();
        // The red dots add the bar height to their existing margin to keep their offset from the
        // buttons; for example, a 72px bar and a 10px margin give 82px.
        params.topMargin = statusHeight + params.topMargin;
        ivFmMineMessageRed.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) ivFmMineSettingRed.getLayoutParams();
        params.topMargin = statusHeight + params.topMargin;
        ivFmMineSettingRed.setLayoutParams(params);

        final Context context = getActivity() == null ? AppContext.getInstance().getApplicationContext() : getActivity();
        // When the pull-to-refresh ends, the avatar falls back to the default image if the user is
        // logged in without a known head URL, or to the logged-out image otherwise. The return
        // value comes from super unchanged.
        GifImageHeader header = new GifImageHeader(context) {
            @Override
            public int onFinish(RefreshLayout layout, boolean success) {
                if (isLogin()) {
                    if (TextUtils.isEmpty(curHeadUrl)) {
                        ivFmMineAvatar.setImageResource(R.drawable.ic_profile_avater);
                    }
                } else {
                    ivFmMineAvatar.setImageResource(R.drawable.ic_profile_avater_unlogin);
                }
                return super.onFinish(layout, success);

            }

            @Override
            public void onReleased(RefreshLayout refreshLayout, int offset, int extendHeight) {
                super.onReleased(refreshLayout, offset, extendHeight);
            }
        };
        // The header shows a loading image and the slogan text on a transparent background, so the
        // top background image shows through it.
        header.setLoadingImage(R.drawable.img_mine_loading);
        header.setPrimaryColors(Color.TRANSPARENT);
        header.setTipText(getString(R.string.comm_slogan));
        // Pull-to-refresh calls onRefresh(RefreshLayout), which starts the data requests and
        // closes the header after a fixed delay.
        srlFmMine.setOnRefreshListener(this);
        srlFmMine.setRefreshHeader(header);
        // Only onHeaderMoving does anything here: it records the pull offset and moves the
        // background by that offset minus the current clamped scroll.
        srlFmMine.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                mOffset = offset;
                ivFmMineTopBg.setTranslationY(mOffset - mScrollY);
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        mNestSrolMine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            // 200dp converted to pixels, which is 600px on a 3x density screen. The background
            // follows the scroll only up to this distance.
            private int threshold = DisplayUtils.dip2px(AppContext.getInstance(), 200);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates only while the previous position was below the threshold. For example,
                // with a 600px threshold, a scroll from 500 to 700 sets mScrollY to 600; the next
                // event, at 720, is skipped because lastScrollY is 700. Scrolling back below 600
                // resumes updates one event later, once lastScrollY has dropped under the
                // threshold.
                if (lastScrollY < threshold) {
                    scrollY = Math.min(threshold, scrollY);
                    mScrollY = scrollY > threshold ? threshold : scrollY;
                    ivFmMineTopBg.setTranslationY(mOffset - mScrollY);
                }
                // Stored on every event, tracked or not, so that the check above can detect a
                // return below the threshold.
                lastScrollY = scrollY;
            }
        });
        srlFmMine.setHeaderHeight(85);
        // The presenter must exist before any request; onRefresh checks for it, but
        // refreshPartData does not.
        presenter = new MinePresenter(minePresenterListener);
        presenter.init();
        // The tab and banner setup run before the first requests so that early callbacks find
        // configured views; refreshUserInfoLayout draws the locally cached profile before any
        // network result arrives.
        initPropertyOrderLayout();
        initBanner();
        refreshUserInfoLayout();
        onRefresh();
        initServices();
    }

    /**
     * 初始化我的资产和我的订单
     */
    private void initPropertyOrderLayout() {
        // The starting state matches the asset tab being selected: the asset label is bold at size
        // 16 and the order label is normal at size 14.
        fbFmMineOrder.setTextSize(14);
        fbFmMineProperty.setTextSize(16);
        fbFmMineOrder.setTypeface(Typeface.DEFAULT);
        fbFmMineProperty.setTypeface(Typeface.DEFAULT_BOLD);
        rgFmMineProperAndOrder.setOnCheckedChangeListener(new MultiRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
                // Each tab shows its own container and underline and hides the other pair, then
                // swaps the size and weight of the two labels.
                if (checkedId == R.id.fbFmMineProperty) {
                    ViewUtil.setViewVisible(clFmMinePropertyContainer, View.VISIBLE);
                    ViewUtil.setViewVisible(clFmMineOrderParent, View.GONE);
                    ViewUtil.setViewVisible(ivFmMinePropertyLine, View.VISIBLE);
                    ViewUtil.setViewVisible(ivFmMineOrderLine, View.GONE);
                    fbFmMineOrder.setTextSize(14);
                    fbFmMineProperty.setTextSize(16);
                    fbFmMineOrder.setTypeface(Typeface.DEFAULT);
                    fbFmMineProperty.setTypeface(Typeface.DEFAULT_BOLD);
                } else if (checkedId == R.id.fbFmMineOrder) {
                    // The mirror of the asset branch: the order label becomes bold at size 16 and
                    // the order container and underline are shown.
                    fbFmMineOrder.setTextSize(16);
                    fbFmMineProperty.setTextSize(14);
                    fbFmMineProperty.setTypeface(Typeface.DEFAULT);
                    fbFmMineOrder.setTypeface(Typeface.DEFAULT_BOLD);
                    ViewUtil.setViewVisible(clFmMinePropertyContainer, View.GONE);
                    ViewUtil.setViewVisible(clFmMineOrderParent, View.VISIBLE);
                    ViewUtil.setViewVisible(ivFmMinePropertyLine, View.GONE);
                    ViewUtil.setViewVisible(ivFmMineOrderLine, View.VISIBLE);
                }
            }
        });
    }

    private void initServices() {
        mServiceAdapter = new ServiceModuleAdapter();
        // The adapter span count and the grid manager both use 4 columns and must be kept equal.
        mServiceAdapter.setSpanCount(4);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        rvFmMineOrderContainer.setLayoutManager(manager);
        rvFmMineOrderContainer.setHasFixedSize(true);
        rvFmMineOrderContainer.setAdapter(mServiceAdapter);
        // A click opens the module's deep link and logs its title and module id; it is skipped
        // when the fragment is detached.
        mServiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            CoreServiceResponse.CoreService coreService = mServiceAdapter.getItem(position);
            if (coreService != null && getActivity() != null) {
                navigate(coreService.deeplinkUrl);
                YmStatWrapper.addClickEvent("czh://my", "300040017", coreService.title, "功能模块列表", coreService.moduleId);
            }
        });
    }

    private void initBanner() {
        bannerFmMineAd.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        bannerFmMineAd.setIndicatorGravity(BannerConfig.CENTER);
        bannerFmMineAd.setImageLoader(new BannerMineLoader());
        // The banner pages every 3000 ms and is not focusable, which keeps it from taking focus
        // inside the scroll view.
        bannerFmMineAd.setDelayTime(3000);
        bannerFmMineAd.setFocusable(false);
        // The banner width is the screen width minus 15dp on each side, and the height is one
        // fifth of that width, a 5:1 ratio. For example, a 1080px screen at 3x density gives 990px
        // of width and a height of 198.
        int screenWidth = DisplayUtils.getScreenWidth(AppContext.getInstance().getApplicationContext()) - DisplayUtils.dip2px(AppContext.getInstance().getApplicationContext(), 15 * 2);
        ViewGroup.LayoutParams params = bannerFmMineAd.getLayoutParams();
        params.height = screenWidth / 5;
        bannerFmMineAd.setLayoutParams(params);
    }

    public void refreshUserInfoLayout() {
        // Returns early when the fragment is not attached, because the code below calls
        // getResources and getString.
        if (!isAdded()) {
            return;
        }
        if (isLogin()) {
            // For a bound device, an update status of 1 shows the "change device" label on the
            // round_2 background; any other status, or no user info yet, shows the bind label on
            // round_1.
            if (isBindObd()) {
                if (userInfo != null) {
                    if (userInfo.getObdUpdateStatus() == 1) {
                        tvFmMineDeviceGoBind.setText(R.string.sets_sets_smart_box_change);
                        tvFmMineDeviceGoBind.setTextColor(getResources().getColor(R.color.white));
                        tvFmMineDeviceGoBind.setBackgroundResource(R.drawable.shape_gray_round_2);
                    } else {
                        tvFmMineDeviceGoBind.setText(R.string.sets_sets_smart_box_bind);
                        tvFmMineDeviceGoBind.setBackgroundResource(R.drawable.shape_gray_round_1);
                        tvFmMineDeviceGoBind.setTextColor(Color.WHITE);
                    }
                } else {
                    tvFmMineDeviceGoBind.setText(R.string.sets_sets_smart_box_bind);
                    tvFmMineDeviceGoBind.setBackgroundResource(R.drawable.shape_gray_round_1);
                    tvFmMineDeviceGoBind.setTextColor(Color.WHITE);
                }
                // 如果是变更设备，改tip内容
                if (userInfo != null && userInfo.getObdUpdateStatus() == 1) {
                    // The tip follows the same precedence: the change tip when the status is 1,
                    // otherwise a tip by device type 1 or 2. Any other type leaves the previous
                    // tip text unchanged.
                    tvFmMineDeviceTip.setText(getString(R.string.mine_device_obd_change_tip));
                } else {
                    // 如果是obd绑定
                    if (getBindDeviceType() == 1) {
                        tvFmMineDeviceTip.setText(getString(R.string.mine_device_obd_use_message_tip));
                    } else if (getBindDeviceType() == 2) {
                        // 如果是zmx设备绑定
                        tvFmMineDeviceTip.setText(getString(R.string.mine_device_zmx_use_message_tip));
                    }
                }
            } else {
                // For an unbound user, the go-bind label and the default tip are shown.
                tvFmMineDeviceGoBind.setText(R.string.sets_sets_smart_box_go_bind);
                tvFmMineDeviceGoBind.setBackgroundResource(R.drawable.shape_gray_round_2);
                tvFmMineDeviceGoBind.setTextColor(getResources().getColor(R.color.white));
                // 未绑定，展示默认tip
                tvFmMineDeviceTip.setText(R.string.mine_device_message_tip);
            }


            ViewUtil.setViewVisible(tvFmMineName, View.VISIBLE);
            ViewUtil.setViewVisible(llFmMineLevel, View.VISIBLE);
            ViewUtil.setViewVisible(clFmMineFocusedAndFans, View.VISIBLE);
            String nickName = UserSharePreferenceUtil.getInstance().getNickname();
            tvFmMineName.setText(nickName);
            String url = UserSharePreferenceUtil.getInstance().getHead();
            // The avatar is reloaded only when no URL is cached yet or the stored head URL differs
            // from it, so repeated refreshes do not restart the image load.
            if (StringUtil.isEmpty(curHeadUrl) || !curHeadUrl.equals(url)) {
                curHeadUrl = url;
                GlideImageLoader.create(ivFmMineAvatar).loadCircleImage(url, R.drawable.ic_profile_avater);
            }
            ViewUtil.setViewVisible(tvFmMineClickToLogin, View.GONE);
            // This flag is written by refreshCarComplete, so the layout shows the last car status
            // that was fetched even before a new check returns.
            boolean isComplete = CommSharePreferenceUtil.getInstance().getBoolean("car_message_is_complete", false);
            if (isComplete) {
                tvFmMineCarGoComplete.setText(R.string.mine_fragment_user_car_info_complete);
                tvFmMineCarGoComplete.setBackgroundResource(R.drawable.shape_gray_round_1);
            } else {
                tvFmMineCarGoComplete.setText(R.string.mine_go_complete);
                tvFmMineCarGoComplete.setBackgroundResource(R.drawable.shape_gray_round_2);
            }

            tvFmMineCarMessage.setText(isComplete ? R.string.mine_car_message_tip : R.string.mine_car_message_empty_tip);

            ViewUtil.setImageBitmap(ivFmMineTopBg, R.drawable.img_bj);
            // Each branch sets its own background image first and then its own negative margin,
            // since the two images need different offsets.
            updateTopBgImgMargin();
        } else {
            // Clearing the cached URL makes the next logged-in refresh load the avatar again.
            curHeadUrl = "";
            ViewUtil.setViewVisible(tvFmMineName, View.GONE);
            ViewUtil.setViewVisible(llFmMineLevel, View.GONE);
            ViewUtil.setViewVisible(tvFmMineEditDes, View.GONE);
            ViewUtil.setViewVisible(clFmMineFocusedAndFans, View.GONE);
            ViewUtil.setViewVisible(tvFmMineClickToLogin, View.VISIBLE);
            ViewUtil.setViewVisible(tvFmMineFansIncreaseNum, View.GONE);
            tvFmMineDeviceGoBind.setText(getStringById(R.string.sets_sets_smart_box_go_bind));
            tvFmMineDeviceGoBind.setBackgroundResource(R.drawable.shape_gray_round_2);
            tvFmMineDeviceGoBind.setTextColor(getResources().getColor(R.color.white));
            ivFmMineAvatar.setImageResource(R.drawable.ic_profile_avater_unlogin);
            // The asset values show "-" while logged out; updateUserPropertyView replaces them
            // once the user is logged in.
            titFmMineOilPoint.setContent("-");
            titFmMineOilCoin.setContent("-");
            titFmMineCoupon.setContent("-");
            tvFmMineCarGoComplete.setText(R.string.mine_go_complete);
            tvFmMineCarGoComplete.setBackgroundResource(R.drawable.shape_gray_round_2);
            tvFmMineCarMessage.setText(R.string.mine_car_message_empty_tip);
            tvFmMineDeviceTip.setText(R.string.mine_device_message_tip);
            ViewUtil.setImageBitmap(ivFmMineTopBg, R.drawable.img_mine_top_bg_unlogin);
            updateTopBgImgMargin();
        }
    }

    /**
     * 更新顶部背景图的Margin间距
     */
    private void updateTopBgImgMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivFmMineTopBg.getLayoutParams();
        if (isLogin()) {
            // The negative top margin pulls the background up behind the header: 220dp when logged
            // in and 300dp when logged out, which is -660px versus -900px at 3x density.
            params.topMargin = -DisplayUtils.dip2px(getActivity(), 220);
        } else {
            params.topMargin = -DisplayUtils.dip2px(getActivity(), 300);
        }
        ivFmMineTopBg.setLayoutParams(params);
    }

    private void refreshCarComplete(boolean isComplete) {
        // The flag is persisted before the views change so that refreshUserInfoLayout later shows
        // the same car status.
        CommSharePreferenceUtil.getInstance().putBoolean("car_message_is_complete", isComplete);
        if (isComplete) {
            tvFmMineCarGoComplete.setText(R.string.mine_fragment_user_car_info_complete);
            tvFmMineCarGoComplete.setBackgroundResource(R.drawable.shape_gray_round_1);
            tvFmMineCarMessage.setText(R.string.mine_car_message_tip);
        } else {
            tvFmMineCarGoComplete.setText(R.string.mine_go_complete);
            tvFmMineCarGoComplete.setBackgroundResource(R.drawable.shape_gray_round_2);
            tvFmMineCarMessage.setText(R.string.mine_car_message_empty_tip);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While logged out, the screen shows the default VIP promo image with its card visible and
        // hides the gift, crown and message indicators; while logged in it runs the full layout
        // refresh.
        if (!isLogin()) {
            ivFmMineAvatar.setImageResource(R.drawable.ic_profile_avater_unlogin);
            ivFmMineMessageGiftRed.setVisibility(View.GONE);
            ivFmMineCrown.setVisibility(View.GONE);
            ivFmMineMessageRed.setVisibility(View.GONE);
            cvFmMineVipAd.setVisibility(View.VISIBLE);
            ivFmMineVipAd.setImageResource(R.drawable.img_mine_vip_def);
        } else {
            refreshUserInfoLayout();
        }
    }

    /**
     * Dispatches every bound click. Most targets first call needToLogin and proceed only when it
     * returns false; the fan, follow, settings and service-summary targets skip that check.
     */
    @Override
    @OnClick({R.id.ivFmMineAvatar, R.id.tvFmMineName, R.id.llFmMineLevel, R.id.tvFmMineClickToLogin
            , R.id.titFmMineOilPoint, R.id.titFmMineOilCoin, R.id.titFmMineCoupon, R.id.titFmMineGift
            , R.id.clFmMineDeviceParent, R.id.clFmMineCarParent, R.id.ibFmMineSetting, R.id.ibFmMineMessage
            , R.id.llFollowContainer, R.id.ctlFanContainer, R.id.ivFmMineVipAd, R.id.tvFmMineMyOrderCheck
            , R.id.tvFmMineServiceCheck})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctlFanContainer:
                launch(FriendSysFanActvity.class);
                break;
            case R.id.llFollowContainer:
                launch(FriendSystemActivity.class);
                break;
            case R.id.ibFmMineMessage:
                if (!needToLogin()) {
                    launch(MessageCenterActivity.class, null);
                    YmStatWrapper.addClickEvent("czh://my", "300040002", "消息中心");
                }
                break;
            case R.id.ibFmMineSetting:
                launch(SettingActivity.class);
                YmStatWrapper.addClickEvent("czh://my", "300040001", "设置中心");
                break;
            // Logged-in users go to the bound-device screen, with request code 1111, or to the
            // bind screen. Logged-out users are routed through navigateToComm only once
            // presenter.initDate is set. The stat event is recorded in all of these cases.
            case R.id.clFmMineDeviceParent:
                if (isLogin()) {
                    if (isBindObd()) {
                        launch(HadBindObdActivity.class, null, 1111);
                    } else {
                        launch(BindObdActivity.class, null);
                    }
                } else if (presenter != null && presenter.initDate != null) {
                    navigateToComm();
                }
                YmStatWrapper.addClickEvent("czh://my", "300040013", "智能硬件");
                break;
            case R.id.clFmMineCarParent:
                if (!needToLogin()) {
                    launch(CarManagerActivity.class, null);
                    YmStatWrapper.addClickEvent("czh://my", "300040012", "车辆管理");
                }
                break;
            case R.id.ivFmMineAvatar:
            case R.id.tvFmMineName:
                if (!needToLogin()) {
                    // Opens the profile screen with request code 80.
                    launch(SelfInfoActivity.class, null, 80);
                    YmStatWrapper.addClickEvent("czh://my", "300040003", "个人资料");
                }
                break;
            case R.id.llFmMineLevel:
                if (!needToLogin()) {
                    Bundle bundle = new Bundle();
                    // Passes the gift red-dot state and the cached level response to the VIP
                    // screen.
                    bundle.putBoolean("isNewGift", ivFmMineMessageGiftRed.getVisibility() == View.VISIBLE);
                    bundle.putSerializable("vipLevelData", mVipLevelResponse);
                    String s = tvFmMineLevelName.getText().toString();
                    // With an empty level name nothing is opened, but the click is still recorded
                    // as a stat event.
                    if (StringUtil.isNotEmpty(s)) { //等级名称为空时不跳转
                        launch(MineVipActivity.class, bundle);
                    }
                    YmStatWrapper.addClickEvent("czh://my", "300040004", "我的权益");
                }
                break;
            case R.id.titFmMineGift:
                if (!needToLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewGift", ivFmMineMessageGiftRed.getVisibility() == View.VISIBLE);
                    launch(GiftActivity.class, bundle);
                    YmStatWrapper.addClickEvent("czh://my", "300040008", "我的礼包");
                }
                break;
            case R.id.titFmMineOilPoint:
            case R.id.titFmMineOilCoin:
                if (!needToLogin()) {
                    // Points and coins both open the conversion center, and only after
                    // presenter.initDate is set; the event id and label show which of the two was
                    // tapped.
                    if (presenter != null && presenter.initDate != null) {
                        launch(ConversionCenterActivity.class);
                        YmStatWrapper.addClickEvent("czh://my", v.getId() == R.id.titFmMineOilCoin ? "300040006" : "300040005", v.getId() == R.id.titFmMineOilCoin ? "油币" : "油点");
                    }
                }
                break;
            case R.id.titFmMineCoupon:
                if (!needToLogin()) {
                    if (presenter != null && presenter.initDate != null) {
                        launch(MineCouponActivity.class);
                        YmStatWrapper.addClickEvent("czh://my", "300040007", "优惠劵");
                    }
                }
                break;
            case R.id.ivFmMineVipAd:
                // Requires a login, a link taken from the last tip, and an attached activity.
                if (!needToLogin() && !TextUtils.isEmpty(vipLink) && getActivity() != null) {
                    navigate(vipLink);
                    YmStatWrapper.addClickEvent("czh://my", "300040009", vipTitle, "会员轮播消息", null, vipLink);
                }
                break;
            case R.id.tvFmMineClickToLogin:
                // Called only for its side effect of starting the login flow.
                needToLogin();
                break;
            case R.id.tvFmMineMyOrderCheck:
                if (!needToLogin()) {
                    launch(SettingOrderActivity.class);
                    YmStatWrapper.addClickEvent("czh://my", "300040011", "全部订单");
                }
                break;
            case R.id.tvFmMineServiceCheck:
                launch(MoreCoreServerActivity.class);
                YmStatWrapper.addClickEvent("czh://my", "300040015", "功能汇总");
                break;
            default:
                break;
        }
    }

    public void hasUpdate(boolean hasUpdate) {
        // Shows or hides the red dot on the settings button.
        if (hasUpdate) {
            ViewUtil.setViewVisible(ivFmMineSettingRed, View.VISIBLE);
        } else {
            ViewUtil.setViewVisible(ivFmMineSettingRed, View.GONE);
        }
    }

    /**
     * 有新消息
     */
    public void updateNewMsg(String msgCount) {
        // Can be called from outside before the views are bound, so a null dot view is ignored.
        if (ivFmMineMessageRed == null) {
            return;
        }
        if (TextUtils.isEmpty(msgCount)) {
            ViewUtil.setViewVisible(ivFmMineMessageRed, View.GONE);
            return;
        }
        // For example, "3" shows the dot and "0" hides it; an empty string hides it before any
        // parsing.
        int num = NumberUtils.parseInt(msgCount);
        ViewUtil.setViewVisible(ivFmMineMessageRed, num >= 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        onRefresh();
        // The header is closed 1000 ms after the requests start, whether or not they have
        // finished; the null check covers views unbound during that delay.
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                if (srlFmMine != null) {
                    srlFmMine.finishRefresh();
                }
            }
        }, 1000);
    }

    /**
     * Issues the full set of requests. getUserInfo is skipped when a user is already cached, and
     * each presenter request runs whether or not anyone is logged in.
     */
    public void onRefresh() {
        if (presenter != null) {
            getUserInfo();
            presenter.getUserProperty();
            presenter.getMyOrder();
            presenter.getBanner();
            presenter.getFansFollowNum();
            presenter.getUserVipLevel();
            presenter.getMineTips();
            presenter.getMineServices();
            getNewMsg();
            getCarMessageCompleteStatus();
        }
    }

    /**
     * 刷新车辆信息
     */
    private void getCarMessageCompleteStatus() {
        // Only a logged-in user is checked. A vehicleFlag of 1 marks the car info as complete, and
        // a null response leaves the stored state as it was.
        if (isLogin()) {
            UserUtil.getObdStatus(new String[]{"18"}, new UserUtil.UserDeviceCallback() {
                @Override
                public void getStatus(CheckResponse response) {
                    if (response == null) {
                        return;
                    }
                    refreshCarComplete(response.vehicleFlag == 1);
                }
            });
        }
    }

    /**
     * A lighter refresh for later shows. It leaves out the order list, the service modules, the
     * message count and the car status, and it gates the user info and property requests on login.
     */
    public void refreshPartData() {
        presenter.getBanner();
        presenter.getUserVipLevel();
        presenter.getMineTips();
        presenter.getFansFollowNum();
        getUserInfo();
        getUserProperty();
    }

    private void getUserInfo() {
        // Requests user info only when none is cached; forceRequestUserInfo bypasses that cache
        // check.
        if (presenter != null && isLogin() && UserManager.getInstance().getUserInfo() == null) {
            presenter.getUserInfo();
        }
    }

    public void getUserProperty() {
        if (isLogin() && presenter != null) {
            presenter.getUserProperty();
        }
    }

    public void forceRequestUserInfo() {
        if (presenter != null && isLogin()) {
            presenter.getUserInfo();
        }
    }

    /**
     * 获取新的消息
     */
    private void getNewMsg() {
        // Message counts are fetched through the running MainActivity; if it is not found, nothing
        // is requested.
        MainActivity activity = (MainActivity) AppManager.getInstance().getActivityByName(MainActivity.class);
        if (activity == null) {
            return;
        }
        activity.getUserMsg();
    }

    /**
     * 更新用户资产View
     */
    private void updateUserPropertyView(UserPropertyResponse response) {
        // Empty fields keep the value already on screen, while a null response shows "0" for all
        // three values.
        if (response != null) {
            if (StringUtil.isNotEmpty(response.getCredit1())) {
                titFmMineOilPoint.setContent(response.getCredit1());
            }
            if (StringUtil.isNotEmpty(response.getOilCoin())) {
                titFmMineOilCoin.setContent(response.getOilCoin());
            }
            if (StringUtil.isNotEmpty(response.getYamponNum())) {
                titFmMineCoupon.setContent(response.getYamponNum());
            }
        } else {
            titFmMineOilPoint.setContent("0");
            titFmMineOilCoin.setContent("0");
            titFmMineCoupon.setContent("0");
        }
    }

    /**
     * 更新订单Layout
     */
    private void updateOrderLayout(Context context, OrderListResponse response, LinearLayout container) {
        // Clears the container first so that repeated responses replace the cells instead of
        // adding to them. An empty or missing order list leaves the container empty, with no "all
        // orders" cell.
        if (context == null || container == null || getActivity() == null) {
            return;
        }
        container.removeAllViews();
        if (response == null || response.getOrderList() == null || response.getOrderList().isEmpty()) {
            //do nothing
        } else {
            List<OrderListResponse.OrderInfoBean> list = response.getOrderList();

            List<OrderListResponse.OrderInfoBean> dataList = new ArrayList<>();
            // At most the first 3 orders are shown. For example, 5 orders produce 3 order cells,
            // one 10dp divider and the "all orders" cell, 5 children in all.
            if (list.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    dataList.add(list.get(i));
                }
            } else {
                dataList.addAll(list);
            }
            // Each order cell and the "all orders" cell share this weight of 1, so they split the
            // width that the divider leaves.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            for (OrderListResponse.OrderInfoBean bean : dataList) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.list_item_fragment_mine_order, null);
                ImageView ivFmMineOrderIcon = inflate.findViewById(R.id.ivFmMineOrderIcon);
                TextView tvFmMineOrderText = inflate.findViewById(R.id.tvFmMineOrderText);
                GlideImageLoader.create(ivFmMineOrderIcon).load(bean.getImgUrl(), new RequestOptions().placeholder(new ColorDrawable(getColorById(R.color.main_color_background))));
                tvFmMineOrderText.setText(bean.getTitle());
                inflate.setOnClickListener(v -> {
                    // An order without a deep link is not clickable in effect: the tap is neither
                    // logged nor navigated.
                    if (getContext() != null && !TextUtils.isEmpty(bean.getDeeplinkUrl())) {
                        YmStatWrapper.addClickEvent("czh://my", "300040010", bean.getTitle(), "订单列表");
                        navigate(bean.getDeeplinkUrl());
                    }
                });
                container.addView(inflate, lp);
            }
            // Adds a fixed 10dp divider between the order cells and the "all orders" cell.
            if (dataList.size() > 0) {
                View view = new View(getActivity());
                view.setBackgroundResource(R.drawable.bg_mine_order_driving);
                container.addView(view, new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 10), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            View inflate = LayoutInflater.from(context).inflate(R.layout.list_item_fragment_mine_order, null);
            ImageView ivFmMineOrderIcon = inflate.findViewById(R.id.ivFmMineOrderIcon);
            TextView tvFmMineOrderText = inflate.findViewById(R.id.tvFmMineOrderText);
            ivFmMineOrderIcon.setImageResource(R.drawable.more_order);
            tvFmMineOrderText.setText(R.string.mine_check_all_order);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This cell leads to the same screen and records the same event as the "all
                    // orders" check button in onClick.
                    if (!needToLogin()) {
                        launch(SettingOrderActivity.class);
                        YmStatWrapper.addClickEvent("czh://my", "300040011", "全部订单");
                    }
                }
            });
            container.addView(inflate, lp);
        }

    }

    /**
     * 更新Banner数据
     */
    public void updateBannerLayout(MineAdResponse response) {

        // Returns when the banner view is not bound. A null or empty banner list hides both the
        // banner and its card.
        if (bannerFmMineAd == null) {
            return;
        }
        if (response == null || response.getBanners() == null || response.getBanners().isEmpty()) {
            ViewUtil.setViewVisible(bannerFmMineAd, View.GONE);
            ViewUtil.setViewVisible(cvFmMineAd, View.GONE);
            return;
        }
        ViewUtil.setViewVisible(bannerFmMineAd, View.VISIBLE);
        ViewUtil.setViewVisible(cvFmMineAd, View.VISIBLE);

        List<Object> imgList = new ArrayList<>();
        // Only the image URLs go to the banner; the full response is captured by the click
        // listener below.
        for (MineAdResponse.AdBean model : response.getBanners()) {
            imgList.add(model.imgUrl);
        }
        bannerFmMineAd.setImages(imgList);
        bannerFmMineAd.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is checked against the current list size. A banner without a deep
                // link records no events and does not navigate.
                if (getActivity() != null && response.getBanners() != null && response.getBanners().size() - 1 >= position) {
                    if (StringUtil.isNotEmpty(response.getBanners().get(position).deeplinkUrld)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("moduleId", response.getBanners().get(position).popName);
                        map.put("target", response.getBanners().get(position).deeplinkUrld);
                        map.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                        // Records two events with the ad's name, target and city or ad id, then
                        // opens the deep link.
                        StatManager.getInstance().addCommonEvent("mine_banner", map);
                        YmStatWrapper.addClickEvent("czh://my", "300040016", response.getBanners().get(position).popName, "ads栏目广告", response.getBanners().get(position).adId);
                        navigate(response.getBanners().get(position).deeplinkUrld);
                    }
                }
            }
        });
        // Starts auto-play with the new images.
        bannerFmMineAd.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_me;
    }
}
