/*
 * Home-tab header view that inflates one layout, looks up its child views and fills them from
 * server responses. It fills the PK and group blocks in onPkResponse, the driving-coin block in
 * onDlPartResponse and showDlPart, and the unread-news row in onDlTrends; displayOnLogout resets
 * these blocks. The host fragment is held weakly after bind, and getHost returns null until then,
 * so host-dependent clicks do nothing before bind runs. onClick routes every registered child by
 * view id, checking login and OBD binding from shared preferences before it navigates through
 * DeepEngine or asks the host to launch an activity. Two flippers share the class: a news flipper
 * driven by showDlPart and attach/detach, and a goods flipper filled on the first response that
 * has goods.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.httpresponse.PKInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLInfo;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLPartResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTrends;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLUnTrendsResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.pk.PkMainActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.widget.RaiseButton;
import com.ym.ecpark.obd.widget.RoundConstraintLayout;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.TranslateViewFlipper;
import com.ym.ecpark.obd.zmx.ZMXXhHelperActivity;
import com.ym.ecpark.router.DeepEngine;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * One onClick serves every child registered in init and initDlPk; the view id decides the action.
 */
public class CzhHeaderView extends FrameLayout implements View.OnClickListener {

    private TextView tvFirst;
    private TextView tvZonMiddle;
    private TextView tvZoneThird;
    private TextView tvZoneTips;
    private View tvPkNoJoin;
    private TextView tvZoneNoJoin;
    private View clPkInfoContainer;
    private View clZoneContainer;
    private RaiseButton raiseBPkCheckMore;
    private RaiseButton raiseBZoneCheckMore;
    private ImageView mCzhUserIcon;
    private ImageView mCzhRivalIcon;


    private TextView mPkUserScoreTv;
    private TextView mPkRivalScoreTv;


    /**
     * Raw-typed soft reference to the host fragment; it stays null until bind, and getHost casts
     * it back to CzhFragment.
     */
    private SoftReference mFragment;

    /**
     * Looked up once in init; this class only registers click listeners on some of these public
     * views and never sets their text.
     */
    public TextView mCarAddressTv;

    public TextView mXiaoHuiBubbleTv;

    public RelativeLayout mRtlFmMainCzhCarInfoCon;

    public TextView mTvFmCzhButtomBtn;
    public TextView mTvFmMainCzhCarBrandName;
    public TextView mTvFmMainCzhCarMileage;
    public TextView mTvFmMainCzhTopCarNum;
    public TextView mTvFmMainCzhTopTrafficRestriction;
    public TextView mCzhBottomTip;
    public ImageView mCzhBottomTipBg;
    public LottieAnimationView mCzhBottomTipIcon;

    public TextView mCzhCenterBtn;
    public TextView mCzhCenterTip;
    public LottieAnimationView mLavBottomTipBg;
    public LottieAnimationView mXiaohuiView;

    public RelativeLayout mRtlDrivingWeeklyContainer;
    public TextView mTvWeeklyContent;
    public RoundTextView mRtvWeeklyCheckDetails;

    public RoundConstraintLayout mRclCzhDrivingDataContainer;
    public TextView mTotalMileage;
    public TextView mTotalTime;
    public TextView mTotalRisk;

    private TranslateViewFlipper translateViewFlipper;
    private TranslateViewFlipper translateGoodsFlipper;
    private TextView tvDlCoinTips;
    private TextView tvDlCoins;
    private TextView tvDlCoinsUnit;
    private View llDlCoinTips;
    private TextView tvDlDrivingCoins;
    private ImageView ivDlEmpty;
    private View llDlRootContainer;
    private View viewDlGuide;
    private ImageView civAvatar;
    private TextView tvDlCoinTime;
    private ImageView ivDlDrivingStatus;

    /**
     * Recomputed on every onDlPartResponse and true only when the response lists at least one
     * good.
     */
    private boolean goodsClickable;//当前有推荐商品
    /**
     * Last coin total received, also written to preferences under key_dl_coins.
     */
    private int drivingCoins;

    /**
     * Last value given to showDlPart, where 0 means the block is off and any other value means on.
     */
    private int isDlOn;

    public CzhHeaderView(Context context) {
        // Delegates with null attributes so both constructors reach init.
        this(context, null);
    }

    public CzhHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view itself, so every findViewById below can find the layout's
        // children; the lookups must follow this call.
        inflate(context, R.layout.adapter_czh_module_header, this);
        mXiaoHuiBubbleTv = findViewById(R.id.tvFmCzhXiaohuiBubble);
        mCarAddressTv = findViewById(R.id.tvFmCzhCarAddress);
        mCzhBottomTip = findViewById(R.id.tvFmMainCzhBottomTip);
        mCzhBottomTipBg = findViewById(R.id.tvFmMainCzhBottomTipBg);
        mCzhBottomTipIcon = findViewById(R.id.lavFmCzhBottomTipIcon);
        mCzhCenterBtn = findViewById(R.id.tvFmCzhCenterBtn);
        mCzhCenterTip = findViewById(R.id.tvFmCzhCenterTip);
        mXiaohuiView = findViewById(R.id.lavFmCzhXiaohuiView);
        mLavBottomTipBg = findViewById(R.id.lavFmCzhBottomTipBg);
        mTvFmMainCzhTopCarNum = findViewById(R.id.tvFmMainCzhTopCarNum);
        mTvFmCzhButtomBtn = findViewById(R.id.tvFmCzhButtomBtn);
        mRtlFmMainCzhCarInfoCon = findViewById(R.id.rtlFmMainCzhCarInfoCon);
        mTvFmMainCzhCarBrandName = findViewById(R.id.tvFmMainCzhCarBrandName);
        mTvFmMainCzhCarMileage = findViewById(R.id.tvFmMainCzhCarMileage);
        mTvFmMainCzhTopTrafficRestriction = findViewById(R.id.tvFmMainCzhTopTrafficRestriction);

        mRtlDrivingWeeklyContainer = findViewById(R.id.rtlDrivingWeeklyContainer);
        mTvWeeklyContent = findViewById(R.id.tvWeeklyContent);
        mRtvWeeklyCheckDetails = findViewById(R.id.rtvWeeklyCheckDetails);


        mRclCzhDrivingDataContainer = findViewById(R.id.rclCzhDrivingDataContainer);

        // All taps are handled in onClick by id; the lookup order here does not matter.
        mXiaohuiView.setOnClickListener(this);
        mXiaoHuiBubbleTv.setOnClickListener(this);
        mXiaohuiView.setOnClickListener(this);
        mRclCzhDrivingDataContainer.setOnClickListener(this);
        mTvFmMainCzhTopCarNum.setOnClickListener(this);
        mRtlFmMainCzhCarInfoCon.setOnClickListener(this);
        mTvFmMainCzhTopTrafficRestriction.setOnClickListener(this);
        findViewById(R.id.ivFmMainCzhTopBg).setOnClickListener(this);

        // This part shares the driving-coin branch in onClick with the empty image, tips row and
        // check-more view.
        findViewById(R.id.rllDlPart1).setOnClickListener(this);


        // Group, PK and driving-coin views are looked up here; the today-driving totals come
        // after.
        initDlPk();
        initDrivingTodayView();
    }

    private void initDlPk() {
        translateViewFlipper = findViewById(R.id.translateViewFlipper);
        translateGoodsFlipper = findViewById(R.id.translateGoodsFlipper);
        // The goods flipper is started by onDlPartResponse only after it has added pages, so auto
        // start would begin with no children.
        translateGoodsFlipper.setAutoStart(false);//默认不自动轮播
        // Goods rotate every 4000 ms once started.
        translateGoodsFlipper.setFlipInterval(4000);

        ivDlEmpty = findViewById(R.id.ivDlEmpty);
        tvDlCoinTips = findViewById(R.id.tvDlCoinTips);
        tvDlCoins = findViewById(R.id.tvDlCoins);
        tvDlCoinsUnit = findViewById(R.id.tvDlCoinsUnit);
        ivDlDrivingStatus = findViewById(R.id.ivDlDrivingStatus);
        tvDlDrivingCoins = findViewById(R.id.tvDlDrivingCoins);
        tvZoneTips = findViewById(R.id.tvZoneTips);

        tvFirst = findViewById(R.id.tvFirst);
        tvZonMiddle = findViewById(R.id.tvZonMiddle);
        tvZoneThird = findViewById(R.id.tvZoneThird);

        tvPkNoJoin = findViewById(R.id.tvPkNoJoin);
        tvZoneNoJoin = findViewById(R.id.tvZoneNoJoin);

        clPkInfoContainer = findViewById(R.id.clPkInfoContainer);
        clZoneContainer = findViewById(R.id.clZoneContainer);
        raiseBPkCheckMore = findViewById(R.id.raiseBPkCheckMore);
        raiseBZoneCheckMore = findViewById(R.id.raiseBZoneCheckMore);
        raiseBPkCheckMore.setOnClickListener(this);
        ivDlEmpty.setOnClickListener(this);
        findViewById(R.id.viewDlCheckMore).setOnClickListener(this);
        findViewById(R.id.flPkPart).setOnClickListener(this);
        findViewById(R.id.flGroupPart).setOnClickListener(this);
        llDlRootContainer = findViewById(R.id.llDlRootContainer);
        llDlCoinTips = findViewById(R.id.llDlCoinTips);
        tvDlCoinTime = findViewById(R.id.tvDlCoinTime);
        viewDlGuide = findViewById(R.id.viewDlGuide);
        civAvatar = findViewById(R.id.civAvatar);

        raiseBZoneCheckMore.setOnClickListener(this);

        mCzhUserIcon = findViewById(R.id.ivFmMainCzhPkUserIcon);
        mCzhRivalIcon = findViewById(R.id.ivFmMainCzhPkRivalIcon);
        mPkUserScoreTv = findViewById(R.id.tvFmMainCzhPkUserScore);
        mPkRivalScoreTv = findViewById(R.id.tvFmMainCzhPkRivalScore);

        // 窄屏时减小小组标题右侧内边距
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Screens 720 px wide or narrower get a 10 dp right padding; onPkResponse later sets this
        // padding again from the group name length, overriding it.
        if (metrics.widthPixels <= 720) {
            tvZoneTips.setPadding(tvZoneTips.getPaddingLeft(), tvZoneTips.getPaddingTop(), DisplayUtils.dip2px(getContext(), 10f), tvZoneTips.getPaddingBottom());
        }
    }

    /**
     * 退出登录时重置PK、小组和驾驶通区域的展示
     */
    public void displayOnLogout(boolean hasOpen) {
        // When true, only the PK block is restored and the group and driving-coin blocks keep
        // their current state; when false, all three blocks are reset.
        if (hasOpen) {
            clPkInfoContainer.setVisibility(View.VISIBLE);
            tvPkNoJoin.setVisibility(View.GONE);
            raiseBPkCheckMore.setText(R.string.pk_check_more);
        } else {
            /*PK区域*/
            clPkInfoContainer.setVisibility(View.GONE);
            tvPkNoJoin.setVisibility(View.VISIBLE);
            raiseBPkCheckMore.setText(R.string.pk_pick_opponent);

            /*小组区域*/
            clZoneContainer.setVisibility(GONE);
            tvZoneNoJoin.setVisibility(VISIBLE);
            tvZoneTips.setText(R.string.pk_car_group);
            tvZoneNoJoin.setText(R.string.pk_group_empty_tips);
            raiseBZoneCheckMore.setText(R.string.pk_join_group);

            /*驾驶通*/
            showDlPart(0);//此时默认为没开启
            llDlCoinTips.setVisibility(GONE);
            civAvatar.setVisibility(GONE);
        }
    }


    public void onPkResponse(PKInfoResponse response) {
        // A null response leaves every view as it was.
        if (response == null) {
            return;
        }
        // Only the group branch reads this; the PK block is shown whether or not the user drove
        // this week.
        boolean notDriven = response.hasDrived == 0;
        // With no own entry, the PK block keeps its earlier visibility and values.
        if (response.myself != null) {
            clPkInfoContainer.setVisibility(View.VISIBLE);
            tvPkNoJoin.setVisibility(View.GONE);
            raiseBPkCheckMore.setText(R.string.pk_check_more);
            GlideImageLoader.create(mCzhUserIcon).loadImage(response.myself.avatar, R.drawable.ic_avatar_placeholder);
            // Negative scores are shown as 0, so a score of -5 displays "0".
            mPkUserScoreTv.setText(String.valueOf(Math.max(response.myself.score, 0)));
        }

        // A missing opponent hides the battle block even when the user's own entry was just
        // filled.
        if (response.opponent != null) {
            GlideImageLoader.create(mCzhRivalIcon).loadImage(response.opponent.avatar, R.drawable.ic_avatar_placeholder);
            mPkRivalScoreTv.setText(String.valueOf(Math.max(response.opponent.score, 0)));
        } else {
            //如果对手信息为空，则不显示对战，显示未应战
            clPkInfoContainer.setVisibility(View.GONE);
            tvPkNoJoin.setVisibility(View.VISIBLE);
        }

        // Right padding is 23 dp, or 10 dp for group names of at least 5 characters; a 5-letter
        // name gets 10 dp, a 4-letter name 23 dp.
        float marginRight = 23.0F;
        if (!TextUtils.isEmpty(response.groupName) && response.groupName.length() >= 5) {
            marginRight = 10.0F;
        }
        tvZoneTips.setPadding(tvZoneTips.getPaddingLeft(), tvZoneTips.getPaddingTop(), DisplayUtils.dip2px(getContext(), marginRight), tvZoneTips.getPaddingBottom());

        String groupName = "";
        // Identity 1 shows a percentage, 2 shows a rank, and any other value shows the join-group
        // prompt.
        switch (response.groupIdentify) {
            case 1:

                // Names longer than 6 characters are cut to their first 6 plus "...", so an
                // 8-character name shows 6 characters and the dots; an empty or null name is
                // passed through unchanged.
                if (!TextUtils.isEmpty(response.groupName) && response.groupName.length() > 6) {
                    groupName = response.groupName.substring(0, 6) + "...";
                } else {
                    groupName = response.groupName;
                }
                tvZoneTips.setText(groupName);

                raiseBZoneCheckMore.setText(R.string.pk_check_more);
                if (notDriven) {
                    //如果本周没开车，显示未开车，无需显示超过百分比数
                    tvZoneNoJoin.setText("\u672c\u5468\u672a\u5f00\u8f66");
                    clZoneContainer.setVisibility(GONE);
                    tvZoneNoJoin.setVisibility(VISIBLE);
                    // Leaves the method early; nothing follows the switch, so this ends the same
                    // way a break would.
                    return;
                }
                clZoneContainer.setVisibility(VISIBLE);
                tvZoneNoJoin.setVisibility(GONE);
                tvFirst.setText("\u672c\u5468\u8d85\u8fc7");
                tvZoneThird.setText("\u7684\u7fa4\u53cb");
                // overPercent is a string parsed to float and rounded half up, so "66.5" becomes
                // 67 and displays "67%".
                int percentage = Math.round(DoubleUtil.parseFloat(response.overPercent));
                tvZonMiddle.setText(percentage + "%");

                break;
            case 2:
                if (!TextUtils.isEmpty(response.groupName) && response.groupName.length() > 6) {
                    groupName = response.groupName.substring(0, 6) + "...";
                } else {
                    groupName = response.groupName;
                }
                tvZoneTips.setText(groupName);
                raiseBZoneCheckMore.setText(R.string.pk_check_more);
                if (notDriven) {
                    //如果本周没开车，显示未开车，无需显示名次
                    tvZoneNoJoin.setText("\u672c\u5468\u672a\u5f00\u8f66");
                    clZoneContainer.setVisibility(GONE);
                    tvZoneNoJoin.setVisibility(VISIBLE);
                    return;
                }
                clZoneContainer.setVisibility(VISIBLE);
                tvZoneNoJoin.setVisibility(GONE);


                tvFirst.setText("\u672c\u5468\u540d\u6b21");
                tvZoneThird.setText("\u540d");
                int rank = response.rank;
                // Rank is shown as received, with no clamping.
                tvZonMiddle.setText(String.valueOf(rank));
                break;
            default:

                tvZoneTips.setText(R.string.pk_car_group);
                clZoneContainer.setVisibility(GONE);
                tvZoneNoJoin.setVisibility(VISIBLE);
                tvZoneNoJoin.setText(R.string.pk_group_empty_tips);
                raiseBZoneCheckMore.setText(R.string.pk_join_group);
                break;
        }
    }

    private void initDrivingTodayView() {
        mTotalMileage = findViewById(R.id.tvDrivingTotalMileage);
        mTotalTime = findViewById(R.id.tvDrivingTotalTime);
        mTotalRisk = findViewById(R.id.tvDrivingTotalRisk);
    }

    public void bind(CzhFragment fragment) {
        // A soft reference lets the fragment be reclaimed under memory pressure; after that,
        // getHost returns null.
        mFragment = new SoftReference<>(fragment);
    }

    private CzhFragment getHost() {
        // Null when bind was never called or the reference was cleared; every caller checks before
        // use.
        return mFragment != null ? (CzhFragment) mFragment.get() : null;
    }

    /**
     * 根据开启状态切换驾驶通区域的展示
     */
    public void showDlPart(int isOn) {
        // Stored before the branch so the value matches whatever the views show.
        isDlOn = isOn;
        // Off shows the empty image with its open prompt, hides the content and stops the news
        // flipper; on does the reverse.
        if (isOn == 0) {
            ivDlEmpty.setVisibility(VISIBLE);
            ivDlEmpty.setImageResource(R.drawable.img_dl_open_bg);
            llDlRootContainer.setVisibility(GONE);
            translateViewFlipper.stopFlipping();
        } else {
            ivDlEmpty.setVisibility(GONE);
            // Clearing the drawable while the image is hidden drops the view's reference to the
            // bitmap.
            ivDlEmpty.setImageDrawable(null);
            llDlRootContainer.setVisibility(VISIBLE);
            translateViewFlipper.startFlipping();
        }
    }


    /**
     * 返回动态状态
     */
    public void onDlTrends(DLUnTrendsResponse response) {
        // With no unread item, the row and avatar are hidden and the listener is removed so the
        // hidden row cannot react to taps.
        if (response == null || response.todayUnreadOne == null) {
            llDlCoinTips.setVisibility(GONE);
            civAvatar.setVisibility(GONE);
            llDlCoinTips.setOnClickListener(null);
            return;
        }

        // The host activity's red dot is shown only while the KEY_TAB_CZH_DL_CLICK flag is false
        // and both host and activity exist.
        boolean isClick = UserSharePreferenceUtil.getInstance().getBoolean("KEY_TAB_CZH_DL_CLICK");
        if (getHost() != null && getHost().getActivity() != null) {
            if (!isClick) {
                ((MainActivity) getHost().getActivity()).showCzhRed(true);
            }
        }

        DLTrends todayUnreadOne = response.todayUnreadOne;
        llDlCoinTips.setVisibility(VISIBLE);
        llDlCoinTips.setOnClickListener(this);
        // The news id travels on the row's tag, since onClick passes this view to the host's
        // performDlClick.
        llDlCoinTips.setTag(String.valueOf(todayUnreadOne.freshNewsId));
        // The formatted creation time is followed by a full-width comma so the content text reads
        // on after it.
        tvDlCoinTime.setText(DateUtils.formatSecondInTrends(todayUnreadOne.createTime) + "，");
        tvDlCoinTips.setText(todayUnreadOne.content);
        // Code 2000 hides both the arrow and the avatar; any other code shows them, but only code
        // 1000 loads a new avatar image.
        viewDlGuide.setVisibility(todayUnreadOne.code == 2000 ? GONE : VISIBLE);
        civAvatar.setVisibility(todayUnreadOne.code == 2000 ? GONE : VISIBLE);
        if (todayUnreadOne.code == 1000) {
            GlideImageLoader.create(civAvatar).loadImage(todayUnreadOne.fansAvatar, R.drawable.ic_avatar_placeholder);
            //  让头像的左边距紧贴小箭头
            viewDlGuide.post(() -> {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) civAvatar.getLayoutParams();
                params.leftMargin = viewDlGuide.getLeft();
                civAvatar.setLayoutParams(params);
            });
        }
    }

    /**
     * 驾驶通信息
     */
    public void onDlPartResponse(DLPartResponse response) {
        if (response == null) {
            return;
        }
        // The record flag is true only when isOn is 1; the cache flag is set to true on every
        // non-null response.
        UserSharePreferenceUtil.getInstance().putBoolean("key_flag_dl_has_record", response.isOn == 1);
        UserSharePreferenceUtil.getInstance().putBoolean("flag_dl_cache_open_status", true);
        showDlPart(response.isOn);

        drivingCoins = response.drivingCoins;
        UserSharePreferenceUtil.getInstance().putInt("key_dl_coins", drivingCoins);

        int receiveCoins = response.receiveCoins;
        // Positive unclaimed coins show the coin image and a text whose suffix depends on
        // isExpireSoon being 1; otherwise the text is hidden and the image depends on hasDriving
        // being 0.
        if (receiveCoins > 0) {
            String coins = DLInfo.getCoins(receiveCoins);
            String s = response.isExpireSoon == 1 ? coins + "驾驶币即将过期" : coins + "驾驶币未领取";
            ivDlDrivingStatus.setImageResource(R.drawable.img_dl_drive_coin);
            tvDlDrivingCoins.setVisibility(VISIBLE);
            tvDlDrivingCoins.setText(s);
        } else {
            tvDlDrivingCoins.setVisibility(GONE);
            ivDlDrivingStatus.setImageResource(response.hasDriving == 0
                    ? R.drawable.img_dl_drive_active : R.drawable.img_dl_drive_normal);
        }
        String coins;
        int coinsTemp = response.drivingCoins;
        // Negative totals show "0"; totals below 10000 show as is; larger totals are divided by
        // 10000 and formatted, so 25000 passes 2.5 to formatDouble.
        if (coinsTemp < 0) {
            coins = "0";
        } else if (coinsTemp < 10000) {
            coins = String.valueOf(coinsTemp);
        } else {
            coins = DoubleUtil.formatDouble(coinsTemp / 10000.0);
        }
        tvDlCoins.setText(coins);
        // Uses the same 10000 threshold as the text above, so the unit label appears exactly when
        // the scaled value is shown.
        tvDlCoinsUnit.setVisibility(response.drivingCoins >= 10000 ? VISIBLE : GONE);

        //商品
        goodsClickable = response.goods != null && !response.goods.isEmpty();
        // An empty or missing goods list leaves any existing goods pages untouched.
        if (goodsClickable) {
            int size = response.goods.size();
            // Existing pages are refilled in place for each index the new list covers; no page is
            // added or removed and flipping is not restarted.
            if (translateGoodsFlipper.getChildCount() > 0) {
                //复用已有子页刷新内容
                for (int i = 0; i < translateGoodsFlipper.getChildCount(); i++) {
                    View view = translateGoodsFlipper.getChildAt(i);
                    if (view != null && i < response.goods.size()) {
                        setupGoods(response, i, view);
                    }
                }
            } else {
                //动态添加
                for (int i = 0; i < size; i++) {
                    // One page is inflated per good, and flipping starts once all of them are
                    // added.
                    View view = View.inflate(getContext(), R.layout.include_item_dl_goods, null);
                    setupGoods(response, i, view);
                    translateGoodsFlipper.addView(view);
                }
                translateGoodsFlipper.startFlipping();
            }
        }
    }

    /**
     * index must be valid for response.goods; each child view is null-checked, so a page missing
     * one of them still gets the others.
     */
    private void setupGoods(DLPartResponse response, int index, View view) {
        TextView tvName = view.findViewById(R.id.tvDlGoodsName);
        TextView tvValue = view.findViewById(R.id.tvDlGoodsValue);
        ImageView ivGoods = view.findViewById(R.id.ivDlGoodsImage);
        ConversionRecommendResponse.Recommend recommend = response.goods.get(index);
        if (ivGoods != null) {
            // The image is loaded with rounded corners over a transparent placeholder.
            GlideImageLoader.create(ivGoods).loadRoundImage(recommend.getImg(), android.R.color.transparent, 2, 0);
        }
        if (tvName != null) {
            tvName.setText(recommend.getGoodsName());
        }
        if (tvValue != null) {
            tvValue.setText(recommend.getShowValue());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the news flipper while the view is off screen.
        if (translateViewFlipper != null) {
            translateViewFlipper.stopFlipping();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the news flipper on every attach, whatever value showDlPart last received.
        if (translateViewFlipper != null) {
            translateViewFlipper.startFlipping();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lavFmCzhXiaohuiView:
            case R.id.tvFmCzhXiaohuiBubble: {
                // A logged-out user is sent to navigateToComm; otherwise a stat event is logged,
                // the click_xiao_hui flag is set and the host launches the helper screen.
                if (!CommSharePreferenceUtil.getInstance().getIsLogin() && getContext() != null) {
                    DeepEngine.getInstance().navigateToComm(getContext());
                    return;
                }
                YmStatWrapper.addClickEvent("czh://function", "300070004", "小汇助手");
                CommSharePreferenceUtil.getInstance().putBoolean("click_xiao_hui", true);
                if (getHost() != null)
                    getHost().launch(ZMXXhHelperActivity.class);
                break;
            }

            case R.id.rclCzhDrivingDataContainer: {
                // Needs both host and activity; login goes through OneKeyLoginController, an
                // unbound OBD goes to navigateToComm, and only then does the route page open.
                if (getHost() != null && getHost().getActivity() != null) {
                    if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {    //未登录跳登录
                        OneKeyLoginController.getInstance().gotoLogin(null);
                        return;
                    }
                    if (!UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                        DeepEngine.getInstance().navigateToComm(getHost().getActivity());
                        return;
                    }
                    DeepEngine.getInstance().navigate(getHost().getActivity(), "czh://my_route");
                }
                break;
            }


            case R.id.ivFmMainCzhTopBg:
                if (getHost() != null) {
                    getHost().performTopBgClick();
                }
                break;
            case R.id.tvFmMainCzhTopCarNum:
            case R.id.rtlFmMainCzhCarInfoCon:
                if (getHost() != null) {
                    // The car manager opens only when the host's needToLogin returns false.
                    if (!getHost().needToLogin()) {
                        getHost().launch(CarManagerActivity.class);
                    }
                }
                break;
            case R.id.tvFmMainCzhTopTrafficRestriction:
                if (getHost() != null) {
                    if (getHost().getActivity() != null) {
                        DeepEngine.getInstance().navigate(getHost().getActivity(), "czh://traffic_restriction");
                    }
                }
                break;
            case R.id.raiseBPkCheckMore://去PK中心
            case R.id.flPkPart: {
                // Both the login and OBD checks redirect to navigateToComm and stop; the stat
                // events below run only after both checks pass, even when the host is null.
                if (!CommSharePreferenceUtil.getInstance().getIsLogin() && getContext() != null) {
                    DeepEngine.getInstance().navigateToComm(getContext());
                    return;
                }

                if (!UserSharePreferenceUtil.getInstance().getIsBindObd() && getContext() != null) {
                    DeepEngine.getInstance().navigateToComm(getContext());
                    return;
                }
                if (getHost() != null)
                    getHost().launch(PkMainActivity.class);

                YmStatExtendsValue ymStatExtendsValue = new YmStatExtendsValue();
                ymStatExtendsValue.setCurElement("icon");
                ymStatExtendsValue.setCurModel("czh");
                // Location ids are sent as strings.
                ymStatExtendsValue.setCurSubjectLocationId(String.valueOf(1));
                ymStatExtendsValue.setCurSubjectBizId("车主活动");
                ymStatExtendsValue.setCurEntryBizId("今日PK");
                ymStatExtendsValue.setCurEntryLocationId(String.valueOf(3));
                // The stat bean is converted to a map for the common event call.
                Map params = JsonUtil.objToMap(ymStatExtendsValue, YmStatExtendsValue.class);
                YmStatHelper.getInstance().addCommonEvent("czh_100001", "icon", "Clicked", params);

                YmStatWrapper.addClickEvent("czh://function", "300070005", "驾驶PK");
                break;
            }
            case R.id.raiseBZoneCheckMore://进入PK大厅
            case R.id.flGroupPart: {
                // Same login and OBD gate as the PK entry, but this entry records no stat events.
                if (!CommSharePreferenceUtil.getInstance().getIsLogin() && getContext() != null) {
                    DeepEngine.getInstance().navigateToComm(getContext());
                    return;
                }
                if (!UserSharePreferenceUtil.getInstance().getIsBindObd() && getContext() != null) {
                    DeepEngine.getInstance().navigateToComm(getContext());
                    return;
                }
                if (getHost() != null) {
                    getHost().launch(PkMainActivity.class);
                }
                break;
            }

            case R.id.ivDlEmpty:
            case R.id.llDlCoinTips:
            case R.id.rllDlPart1:
            case R.id.viewDlCheckMore:
                // Tapping the tips row hides it and the avatar before handing off to the host, so
                // the row stays hidden until the next onDlTrends.
                if (v.getId() == R.id.llDlCoinTips) {
                    llDlCoinTips.setVisibility(GONE);
                    civAvatar.setVisibility(GONE);
                }
                if (getHost() != null) {
                    getHost().performDlClick(v);
                }
                break;
            default:
                break;
        }
    }
}
