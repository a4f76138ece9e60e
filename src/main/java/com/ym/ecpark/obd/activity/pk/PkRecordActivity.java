/*
 * Shows the signed-in user's personal PK record: win, draw and loss totals, a streak banner, a
 * list of past bouts, and two grids ranking the people and car brands the user beat most. init
 * sets up a transparent status bar, a title bar that fades in as the page scrolls, and the bout
 * list with its empty view. It then reads the rule link from the local cache and starts three
 * independent requests. Each request's callback fills only its own views, so they may finish in
 * any order. The two inner adapters turn response items into rows.
 */
package com.ym.ecpark.obd.activity.pk;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.GridSpacingItemDecoration;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkPersonalRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkSoloRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkWinMostResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.HomeScrollView;
import com.ym.ecpark.obd.widget.RoundLinearLayout;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人战绩
 */
public class PkRecordActivity extends CommonActivity {


    /**
     * 个人统计 ↓
     */
    @BindView(R.id.ivCurrentStatus)
    ImageView mIvCurrentStatus;
    /**
     * Streak text from the record response; setStreakStatus writes it only when that text is
     * non-empty.
     */
    @BindView(R.id.tvCurrentStatus)
    TextView mTvCurrentStatus;
    /**
     * Streak banner, hidden when the server sends no streak text; its background and icon depend
     * on totalPkResult.
     */
    @BindView(R.id.rllStreakContainer)
    RoundLinearLayout mRllStreakContainer;

    /**
     * Win, draw and loss counts are written by requestPersonalSummary as bold text enlarged to
     * size 24.
     */
    @BindView(R.id.tvWinCount)
    TextView mTvWinCount;
    @BindView(R.id.tvDrawCount)
    TextView mTvDrawCount;
    @BindView(R.id.tvLoseCount)
    TextView mTvLoseCount;


    /**
     * Vertical list of past bouts, filled by mPkRecordAdapter.
     */
    @BindView(R.id.rcyRecord)
    RecyclerView mRcyRecord;

    /**
     * 战绩数据 ↓
     */
    private ApiDrivePk mApiDrivePk;
    /**
     * Created with no data in init, so its empty view shows until a non-empty record list arrives.
     */
    private PkRecordAdapter mPkRecordAdapter;

    /**
     * 标题 ↓
     */
    @BindView(R.id.tvAcTitle)
    TextView mTvAcTitle;
    /**
     * Tinted by setTitleBar together with the title text and the rule link, so all three switch
     * color at once.
     */
    @BindView(R.id.ivActTitleBack)
    ImageView mIvBack;
    /**
     * Opens mPkRuleUrl when tapped, once the cached value has been read.
     */
    @BindView(R.id.tvPkRule)
    TextView mTvPkRule;

    /**
     * 顶部uI ↓
     */
    @BindView(R.id.ctlTopContainer)
    ConstraintLayout mCtlTopContainer;
    /**
     * Title bar drawn over the scrolling content; its background alpha follows the scroll offset
     * from 0 to 255.
     */
    @BindView(R.id.rtlTitleContainer)
    View rtlTitleContainer;
    /**
     * Divider under the title bar, shown only after the page has scrolled past the title bar's
     * height.
     */
    @BindView(R.id.vTitleLine)
    View vTitleLine;
    /**
     * Scroll container whose callback drives the title bar fade and color switch.
     */
    @BindView(R.id.nslFullContainer)
    HomeScrollView nslFullContainer;

    /**
     * Three-column grid of the people beaten most, rebuilt in setWinMostResponse.
     */
    @BindView(R.id.rcyWinMostPeople)
    RecyclerView mRcyWinMostPeople;
    /**
     * Three-column grid of the brands beaten most, rebuilt in setWinMostResponse.
     */
    @BindView(R.id.rcyWinMostBrand)
    RecyclerView mRcyWinMostBrand;
    /**
     * Made visible when the win-most request succeeds, even when the list is empty and only the
     * empty message shows.
     */
    @BindView(R.id.llWinMostPeopleContainer)
    View llWinMostPeopleContainer;
    /**
     * Made visible on the same success path as the people section.
     */
    @BindView(R.id.llWinMostBrandContainer)
    View llWinMostBrandContainer;

    /**
     * pk规则链接 ↓
     */
    private String mPkRuleUrl;

    @BindView(R.id.llWinMostContainer)
    LinearLayout mLlWinMostContainer;

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_record;
    }

    /**
     * The layout carries its own title bar (title, back icon, rule link), so the base action bar
     * is turned off.
     */
    @Override
    protected boolean hasActionBar() {
        return false;
    }



    /**
     * Order matters: the API proxy and the list adapter must exist before initAllData, whose
     * callbacks use both.
     */
    @Override
    protected void init() {
        // Single API proxy used by all three data requests.
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        // Makes the status bar fully transparent with dark icons, so the header is visible behind
        // it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarAlpha(0.0f)
                .init();
        int sbHeight = StatusBarUtil.getStatusBarHeight(this);
        final int standardHeight = DisplayUtils.dip2px(this, 20);
        // Top padding is the status bar height capped at 20dp. At a density of 3, 20dp is 60px, so
        // a 72px status bar gives 60px of padding and a 54px one gives 54px.
        int paddingTop = sbHeight > standardHeight ? standardHeight : sbHeight;
        rtlTitleContainer.setPadding(0, paddingTop, 0, 0);
        Drawable background = rtlTitleContainer.getBackground();
        if (background != null) {
            // mutate() keeps the alpha change on this view's drawable instead of on shared
            // drawable state; the bar starts fully transparent.
            background.mutate().setAlpha(0);
        }
        // At rest the title sits over the header, so it starts white.
        setTitleBar(Color.WHITE);
        nslFullContainer.setCallback(new HomeScrollView.Callback() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Height is read on each scroll event rather than cached, because the view may not
                // be measured yet during init.
                int rtlTitleHeight = rtlTitleContainer.getHeight();
                Drawable background = rtlTitleContainer.getBackground();
                if (background != null) {
                    // Alpha equals the scroll offset capped at 255: t=100 gives 100 and t=400
                    // gives 255, so the bar is opaque after 255px of scroll.
                    int viewAlpha = t < 255 ? t : 255;
                    background.mutate().setAlpha(viewAlpha);
                }
                // Once the offset reaches the title bar height (for example t=150 with a 150px
                // bar), the title turns dark and the divider appears; scrolling back above it
                // restores white and hides the divider.
                if (t >= rtlTitleHeight) {
                    @ColorInt final int titleTextColor = ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark);
                    setTitleBar(titleTextColor);
                    ViewUtil.setViewVisible(vTitleLine, View.VISIBLE);
                } else {
                    setTitleBar(Color.WHITE);
                    ViewUtil.setViewVisible(vTitleLine, View.GONE);
                }
            }
        });

        /*********************************************************************
         * pk record ↓
         *********************************************************************/
        mRcyRecord.setLayoutManager(new LinearLayoutManager(this));
        // A null list leaves the adapter empty, which lets the empty view below take effect.
        mPkRecordAdapter = new PkRecordAdapter(null);
        mRcyRecord.setAdapter(mPkRecordAdapter);
        mPkRecordAdapter.bindToRecyclerView(mRcyRecord);
        // Inflated without a parent; its pick button opens the page for choosing tomorrow's
        // opponent.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_pk_solo_record_empty, null);
        emptyView.findViewById(R.id.rlPickPkPeople).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(PkTomorrowSoloActivity.class);
            }
        });
        mPkRecordAdapter.setEmptyView(emptyView);

        // The cache read may complete later; until it does, tapping the rule link does nothing.
        initPkRuleUrl();
        // The three requests do not depend on each other; only the record request shows a loading
        // dialog.
        initAllData();
    }

    private void setTitleBar(@ColorInt int color) {
        // Text views and the back icon's color filter all take the same color, so the title bar
        // reads as one unit.
        mTvAcTitle.setTextColor(color);
        mIvBack.setColorFilter(color);
        mTvPkRule.setTextColor(color);
    }

    private void initPkRuleUrl() {
        new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object response) {
                // A missing cache entry leaves mPkRuleUrl null, so the rule link stays inactive.
                if (response == null) return;
                InitResponse initResponse = (InitResponse) response;
                mPkRuleUrl = initResponse.CZH_PK_RULE_URL;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initAllData() {
        requestPersonalSummary();
        requestPkRecord();
        requestWinMostData();
    }

    /**
     * 个人统计数据
     */
    private void requestPersonalSummary() {
        // The same empty parameter object, serialized to a string, is sent by all three requests.
        String param = new YmRequestParameters(null, "").toString();
        mApiDrivePk.getDrivingPkPersonalSummary(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<PkPersonalRecordResponse>() {
            @Override
            protected void onSuccess(PkPersonalRecordResponse response) {
                // Each count is turned into a string before styling, so a count of 0 shows as "0"
                // rather than leaving the layout text.
                mTvWinCount.setText(new SpannableUtils().append(response.win + "")
                        .setFontSize(24, true)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .create());
                mTvDrawCount.setText(new SpannableUtils().append(response.draw + "")
                        .setFontSize(24, true)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .create());
                mTvLoseCount.setText(new SpannableUtils().append(response.lose + "")
                        .setFontSize(24, true)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .create());
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                // Failure is left to the base handler; the count views keep whatever the layout
                // shows.
                super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * 请求 pk记录
     */
    private void requestPkRecord() {
        // The loading dialog opens before the call is queued and is closed in both onSuccess and
        // onFailure, so it cannot stay open after a reply.
        SweetAlertDialogs.getInstance().dialogShow(this);
        String param = new YmRequestParameters(null, "").toString();
        mApiDrivePk.getDrivingPkRecord(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<PkSoloRecordResponse>() {
            @Override
            protected void onSuccess(PkSoloRecordResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(PkRecordActivity.this);
                // 设置 连胜...
                setStreakStatus(response.totalPkResult, response.totalWin);
                // Only a non-empty list replaces the adapter data; a null or empty list keeps the
                // current rows, which at first means the empty view.
                if (response.list != null && !response.list.isEmpty()) {
                    mPkRecordAdapter.setNewData(response.list);
                }
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                SweetAlertDialogs.getInstance().dialogCancel(PkRecordActivity.this);
                super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * 请求 战胜最多的 人、品牌 排行
     */
    private void requestWinMostData() {
        String param = new YmRequestParameters(null, "").toString();
        mApiDrivePk.getDrivingPkWinMostInfo(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<PkWinMostResponse>() {
            @Override
            protected void onSuccess(PkWinMostResponse response) {
                // All view work for both grids is delegated to setWinMostResponse.
                PkRecordActivity.this.setWinMostResponse(response);
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Builds a new adapter for each grid on every call; a null response or an empty list gives
     * that grid an adapter with no data, so its empty message shows.
     */
    private void setWinMostResponse(PkWinMostResponse response) {
        // 战胜最多人
        PkWinMostAdapter win$peopleAdapter;
        ViewUtil.setViewVisible(llWinMostPeopleContainer, View.VISIBLE);
        if (response != null && response.winMost != null && !response.winMost.isEmpty()) {
            // Items are copied into a List<MultiItemEntity>, the element type PkWinMostAdapter
            // takes; convert casts them back by item type.
            win$peopleAdapter = new PkWinMostAdapter(Arrays.asList(response.winMost.toArray(new MultiItemEntity[response.winMost.size()])));
        } else {
            win$peopleAdapter = new PkWinMostAdapter(null);
        }
        // Each section inflates its own empty view so it can show its own message, here for
        // beating nobody.
        View emptyView1 = LayoutInflater.from(this).inflate(R.layout.layout_pk_record_empty_default, null);
        TextView tvEmptyText1 = emptyView1.findViewById(R.id.tvEmptyText);
        tvEmptyText1.setText(getResources().getString(R.string.no_win_anyone));
        win$peopleAdapter.setEmptyView(emptyView1);
        // Three columns with a spacing decoration for the same three spans.
        mRcyWinMostPeople.setLayoutManager(new GridLayoutManager(this, 3));
        mRcyWinMostPeople.addItemDecoration(new GridSpacingItemDecoration(3, 5, false));
        mRcyWinMostPeople.setAdapter(win$peopleAdapter);

        // 战胜最多品牌
        PkWinMostAdapter win$BrandAdapter;
        // The brand section mirrors the people section, using the brand list and its own empty
        // message.
        ViewUtil.setViewVisible(llWinMostBrandContainer, View.VISIBLE);
        if (response != null && response.winMostBrand != null && !response.winMostBrand.isEmpty()) {
            win$BrandAdapter = new PkWinMostAdapter(Arrays.asList(response.winMostBrand.toArray(new MultiItemEntity[response.winMostBrand.size()])));
        } else {
            win$BrandAdapter = new PkWinMostAdapter(null);
        }
        View emptyView2 = LayoutInflater.from(this).inflate(R.layout.layout_pk_record_empty_default, null);
        TextView tvEmptyText2 = emptyView2.findViewById(R.id.tvEmptyText);
        tvEmptyText2.setText(getResources().getString(R.string.no_win_any_brand));
        win$BrandAdapter.setEmptyView(emptyView2);
        mRcyWinMostBrand.setLayoutManager(new GridLayoutManager(this, 3));
        mRcyWinMostBrand.addItemDecoration(new GridSpacingItemDecoration(3, 5, false));
        mRcyWinMostBrand.setAdapter(win$BrandAdapter);
    }

    /**
     * 设置 连胜...
     *
     * @param totalPkResult 0:平  1:胜 2:负
     * @param totalWin      文案
     */
    private void setStreakStatus(int totalPkResult, String totalWin) {
        // Null or empty streak text hides the whole banner, whatever the result code.
        if (TextUtils.isEmpty(totalWin)) {
            // totalWin没内容
            mRllStreakContainer.setVisibility(View.GONE);
        } else {
            mRllStreakContainer.setVisibility(View.VISIBLE);
            mTvCurrentStatus.setText(totalWin);
            // 1 is win, 2 is loss and 0 is draw, each with its own background and face icon; any
            // other code leaves the background and icon as they were.
            switch (totalPkResult) {
                case 1:
                    // happy
                    mRllStreakContainer.setBackgroundColor(Color.parseColor("#FF7D53"));
                    mIvCurrentStatus.setImageResource(R.drawable.icon_pk_record_streak_happy);
                    break;
                case 2:
                    mRllStreakContainer.setBackgroundColor(Color.parseColor("#D9D9D9"));
                    mIvCurrentStatus.setImageResource(R.drawable.icon_pk_record_streak_unhappy);
                    break;
                case 0:
                    mRllStreakContainer.setBackgroundColor(Color.parseColor("#FFBF12"));
                    mIvCurrentStatus.setImageResource(R.drawable.icon_pk_record_streak_draw);
                    break;
            }
        }
    }


    /**
     * Identifies this page to the statistics layer by a page scheme and a fixed target id.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://driver_pk_record");
        info.setTargetId("101020012002");
        return info;
    }

    @OnClick({R.id.ivActTitleBack, R.id.tvPkRule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivActTitleBack:
                finish();
                break;
            case R.id.tvPkRule:
                // Taps are ignored until the cached rule link has been read and is non-empty.
                if (TextUtils.isEmpty(mPkRuleUrl)) return;
                navigate(mPkRuleUrl);
                break;
            default:
                break;
        }
    }

    /**
     * ***************************************************
     * ***************************************************
     * *********** 个人战绩 多彩列表适配器 ↓ ******************
     * ***************************************************
     * ***************************************************
     */
    private class PkRecordAdapter extends BaseQuickAdapter<PkSoloRecordResponse.PkSoloRecordInfo, BaseViewHolder> {

        /**
         * One "MM/dd" formatter reused for every row instead of being built on each bind.
         */
        private SimpleDateFormat mSimpleDateFormat;

        public PkRecordAdapter(@Nullable List<PkSoloRecordResponse.PkSoloRecordInfo> data) {
            super(R.layout.layout_pk_solo_record_item, data);
            mSimpleDateFormat = new SimpleDateFormat("MM/dd");
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PkSoloRecordResponse.PkSoloRecordInfo item) {
            // versusDate is treated as seconds; multiplying by 1000L converts it to milliseconds
            // in long arithmetic, so large second counts do not overflow int.
            helper.setText(R.id.tvMonthAndDay, mSimpleDateFormat.format(new Date(item.versusDate * 1000L)));
            // The year is shown only for bouts outside the current year; for those rows it is
            // computed from the same timestamp.
            if (!DateUtils.isCurrentYear(item.versusDate * 1000L)) {
                // In this adapter library setGone(id, true) makes the view visible and false hides
                // it with GONE.
                helper.setGone(R.id.tvYear, true);

                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(item.versusDate * 1000L);
                int year = instance.get(Calendar.YEAR);

                helper.setText(R.id.tvYear, year + "");
            } else {
                helper.setGone(R.id.tvYear, false);
            }
            // Background and label both come from versusShow, using the same mapping, so they
            // always agree.
            helper.setBackgroundRes(R.id.tvPkStatus, getWinStatusResId(item.versusShow));
            helper.setText(R.id.tvPkStatus, getWinStatusString(item.versusShow));

            ImageView ivAvatar = helper.getView(R.id.ivAvatar);
            GlideImageLoader.create(ivAvatar).loadCircleImage(item.avatar, R.drawable.ic_avatar_placeholder);
            // Tapping the avatar opens that opponent's driving-life page by scheme; an empty
            // userId makes the tap do nothing.
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String friendId = item.userId;
                    if (TextUtils.isEmpty(friendId)) return;
                    String trueScheme = "czh://drive_life_main?userId=" + friendId;
                    navigate(trueScheme);
                }
            });
            int gender = item.gender;
            // Gender 0 hides the icon; 1 shows the male icon and any other value shows the female
            // icon.
            if (gender == 0) {
                helper.setGone(R.id.ivGender, false);
            } else {
                helper.setImageResource(R.id.ivGender, gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
            }
            helper.setText(R.id.tvNickName, item.nickName);
            helper.setText(R.id.tvFrom, getFromString(item.versusType));

            // Compares the row position with the last data index, so only the final row hides its
            // divider; with three rows, position 2 hides it.
            if (helper.getAdapterPosition() == getData().size() - 1) {
                // 最后一个元素不显示分割线
                helper.setGone(R.id.line, false);
            } else {
                helper.setGone(R.id.line, true);
            }
        }

        // 0:平 2:负 其他:胜
        private int getWinStatusResId(int versusShow) {
            if (versusShow == 0) {
                return R.drawable.bg_pk_record_status_draw;
            } else if (versusShow == 2) {
                return R.drawable.bg_pk_record_status_lose;
            } else {
                return R.drawable.bg_pk_record_status_win;
            }
        }

        /**
         * Mirrors getWinStatusResId: 0 gives draw, 2 gives loss, and anything else, such as 1,
         * gives win.
         */
        private String getWinStatusString(int versusShow) {
            if (versusShow == 0) {
                return mContext.getResources().getString(R.string.driver_pk_record_status_draw);
            } else if (versusShow == 2) {
                return mContext.getResources().getString(R.string.driver_pk_record_status_lose);
            } else {
                return mContext.getResources().getString(R.string.driver_pk_record_status_win);
            }
        }

        // 0:系统推荐 1:我发起挑战 其他:挑战我
        private String getFromString(int versusType) {
            if (versusType == 0) {
                return mContext.getResources().getString(R.string.driver_pk_record_from_system_recommend);
            } else if (versusType == 1) {
                return mContext.getResources().getString(R.string.driver_pk_record_from_mine_challenge);
            } else {
                return mContext.getResources().getString(R.string.driver_pk_record_from_challenge_me);
            }
        }
    }

    /**
     * ***************************************************
     * ***************************************************
     * *********** 战胜最多 多彩列表适配器 ↓ ******************
     * ***************************************************
     * ***************************************************
     */

    private class PkWinMostAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * Shared by the people grid and the brand grid; both use one item layout, and the item
         * type decides which views are shown.
         */
        public PkWinMostAdapter(@Nullable List<MultiItemEntity> data) {
            super(R.layout.layout_pk_win_most_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // Type 1 binds a person and type 2 binds a brand; any other type binds nothing and
            // leaves the row as inflated.
            int itemType = item.getItemType();
            switch (itemType) {
                case 1:
                    // 人
                    convertWinMostPeople(helper, (PkWinMostResponse.WinMostPeopleInfo) item);
                    break;
                case 2:
                    // 品牌
                    convertWinMostBrand(helper, (PkWinMostResponse.WinMostBrandInfo) item);
                    break;
            }
        }

        /**
         * 战胜最多人的
         */
        private void convertWinMostPeople(BaseViewHolder helper, final PkWinMostResponse.WinMostPeopleInfo item) {
            // The rank badge comes from the row position, so the badge follows list order from the
            // server.
            helper.setImageResource(R.id.ivTopRank, getRankResId(helper.getAdapterPosition()));

            // Shows the avatar block and hides the brand image; the brand binder does the
            // opposite, so only one appears in the shared layout.
            helper.setGone(R.id.flAvatarContainer, true);
            helper.setGone(R.id.ivWinMostBrand, false);

            ImageView avatarView = helper.getView(R.id.ivWinMostAvatar);
            GlideImageLoader.create(avatarView).loadCircleImage(item.avatar, R.drawable.ic_avatar_placeholder);
            // Same profile navigation as in the bout list; an empty userId makes the tap do
            // nothing.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String friendId = item.userId;
                    if (TextUtils.isEmpty(friendId)) return;
                    String trueScheme = "czh://drive_life_main?userId=" + friendId;
                    navigate(trueScheme);
                }
            });
            helper.setText(R.id.tvNickname, item.nickName);
            int gender = item.gender;
            if (gender == 0) {
                helper.setGone(R.id.ivGender, false);
            } else {
                helper.setImageResource(R.id.ivGender, gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
            }
            TextView tvWinCount = helper.getView(R.id.tvWinCount);
            // The win count goes between the two fixed text pieces, each piece with its own color.
            tvWinCount.setText(new SpannableUtils()
                    .append("战胜")
                    .setForegroundColor(Color.parseColor("#999999"))
                    .append(item.winCount)
                    .setForegroundColor(Color.parseColor("#0B5BEE"))
                    .append("次")
                    .setForegroundColor(Color.parseColor("#999999"))
                    .create());
        }

        /**
         * 战胜最多品牌的
         */
        private void convertWinMostBrand(BaseViewHolder helper, PkWinMostResponse.WinMostBrandInfo item) {
            helper.setImageResource(R.id.ivTopRank, getRankResId(helper.getAdapterPosition()));

            // The reverse of the people binder: the avatar block is hidden and the brand logo is
            // shown.
            helper.setGone(R.id.flAvatarContainer, false);
            helper.setGone(R.id.ivWinMostBrand, true);
            // Loads the brand logo with a default brand image as the placeholder.
            GlideImageLoader.create(((ImageView) helper.getView(R.id.ivWinMostBrand))).loadImage(item.brandAvatar, R.drawable.set_bg_sets_brand_default);
            helper.setText(R.id.tvNickname, item.brandName);
            TextView tvWinCount = helper.getView(R.id.tvWinCount);
            tvWinCount.setText(new SpannableUtils()
                    .append("战胜")
                    .setForegroundColor(Color.parseColor("#999999"))
                    .append(item.winCount)
                    .setForegroundColor(Color.parseColor("#0B5BEE"))
                    .append("次")
                    .setForegroundColor(Color.parseColor("#999999"))
                    .create());
        }

        /**
         * Position 0 gets the first-place badge and 1 the second; every later position gets the
         * third badge, so a fourth item would also show third.
         */
        private int getRankResId(int adapterPosition) {
            if (adapterPosition == 0) {
                return R.drawable.icon_pk_record_rank_one;
            } else if (adapterPosition == 1) {
                return R.drawable.icon_pk_record_rank_two;
            } else {
                return R.drawable.icon_pk_record_rank_three;
            }
        }
    }
}
