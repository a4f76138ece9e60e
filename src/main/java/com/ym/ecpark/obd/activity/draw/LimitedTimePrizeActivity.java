/*
 * Drives the limited-time lottery screen through a PrizeController. init wires pull-to-refresh,
 * the rules button and three adapters, then sets mStatus. It is HISTORY when a PrizeHistoryEntity
 * arrives in the intent, which is rendered at once; it is PUSH when a scheme extra is present, and
 * NORMAL otherwise. onResume acts on mStatus: PUSH opens the scheme if the status list has items,
 * NORMAL reloads through the controller, HISTORY refreshes the detail by drawId. EventBus
 * registration spans init to onDestroy. The ticket list toggles between its first three entries
 * and the full list.
 */
package com.ym.ecpark.obd.activity.draw;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.draw.adapter.PrizeGetAdapter;
import com.ym.ecpark.obd.activity.draw.adapter.PrizeNumberListAdapter;
import com.ym.ecpark.obd.activity.draw.adapter.PrizeStatusAdapter;
import com.ym.ecpark.obd.activity.draw.entity.DrawActivityDetailBean;
import com.ym.ecpark.obd.activity.draw.entity.PrizeActivityStatus;
import com.ym.ecpark.obd.activity.draw.entity.PrizeBean;
import com.ym.ecpark.obd.activity.draw.entity.PrizeHistoryEntity;
import com.ym.ecpark.obd.activity.draw.entity.TicketInfoListBean;
import com.ym.ecpark.obd.event.WXResultEvent;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 限时抽奖
 */
public class LimitedTimePrizeActivity extends CommonActivity {

    //中奖记录列表
    @BindView(R.id.rvPrizeStatusList)
    RecyclerView mRvPrizeStatusList;
    //中奖名单列表
    @BindView(R.id.rvGetPrizeNumberList)
    RecyclerView mRvGetPrizeNumberList;
    //我的抽奖码列表
    @BindView(R.id.rvPrizeNumberList)
    RecyclerView mRvPrizeNumberList;
    //倒计时分钟： 两个投图片
    @BindView(R.id.ivPrizeMinuteOne)
    ImageView mIvPrizeMinuteOne;
    @BindView(R.id.ivPrizeMinuteTwo)
    ImageView mIvPrizeMinuteTwo;
    //倒计时秒： 两个投图片
    @BindView(R.id.ivPrizeSecondOne)
    ImageView mIvPrizeSecondOne;
    @BindView(R.id.ivPrizeSecondTwo)
    ImageView mIvPrizeSecondTwo;
    /**
     * Hour digits use two images, like the minute and second digits above.
     */
    @BindView(R.id.ivPrizeHourOne)
    ImageView mIvPrizeHourOne;
    @BindView(R.id.ivPrizeHourTwo)
    ImageView mIvPrizeHourTwo;
    //倒计时开奖日期时间
    @BindView(R.id.tvOpenPrizeDate)
    TextView mTvOpenPrizeDate;
    //奖品图片:正常 历史记录
    @BindView(R.id.ivPrizePhoto)
    ImageView mIvPrizePhoto;
    //查看全部 查看更多抽奖码按钮
    @BindView(R.id.tvDrawViewAll)
    TextView mTvDrawViewAll;
    //点击领取标签
    @BindView(R.id.clvDrawGetLotteryCode)
    View mClvDrawGetLotteryCode;
    //中奖名单抽奖签名：随机码
    @BindView(R.id.tvDrawCodeTitle)
    TextView mTvDrawCodeTitle;

    //奖品名称
    @BindView(R.id.tvPrizeName)
    TextView mTvPrizeName;
    //奖品图片加载失败圖片
    @BindView(R.id.ivPrizeErrorPhoto)
    ImageView mIvPrizeErrorPhoto;
    //奖品图片加载失败文字
    @BindView(R.id.tvPrizeImageLoadError)
    TextView mTvPrizeImageLoadError;


    @BindView(R.id.tvDrawNoLotteryCode)
    TextView mTvDrawNoLotteryCode;
    //导航条 规则文案
    protected TextView mNavBarRightBtnTv;

    @BindView(R.id.slScroll)
    NestedScrollView mSlScroll;
    @BindView(R.id.vDrawInfo)
    View mVDrawInfo;
    @BindView(R.id.llOpenPrizeDateLayout)
    View mLlOpenPrizeDateLayout;

    @BindView(R.id.rlNullPrizeLayout)
    View mRlNullPrizeLayout;
    @BindView(R.id.llCountDownLayout)
    View mLlCountDownLayout;

    @BindView(R.id.llPrizeNavigationBarLayout)
    View mLlPrizeNavigationBarLayout;

    //抽奖码
    @BindView(R.id.llDrawCodeLayout)
    View mLlDrawCodeLayout;
    //剩下几个时间，活动结束倒计时
    @BindView(R.id.llDrawCountDownLayout)
    View mLlDrawCountDownLayout;
    //抽奖码块
    @BindView(R.id.clvMyPrizeNumberLayout)
    LinearLayout mClvMyPrizeNumberLayout;

    @BindView(R.id.tvDrawStateTitle)
    TextView mTvDrawStateTitle;
    @BindView(R.id.viewDefault)
    View mViewDefault;
    @BindView(R.id.srlRefresh)
    SwipeRefreshLayout mSrlRefresh;
    //我的抽奖码
    @BindView(R.id.tvDrawMyCodeTitle)
    TextView mTvDrawMyCodeTitle;
    @BindView(R.id.tvPrizeLuckyNumber)
    TextView mTvPrizeLuckyNumber;
    //奖品图片-阻挡左侧
    @BindView(R.id.viewBlockLeft)
    View mViewBlockLeft;
    //奖品图片-阻挡右侧
    @BindView(R.id.viewBlockRight)
    View mViewBlockRight;
    @BindView(R.id.llPrizeTimeoutHintLayout)
    View mLlPrizeTimeoutHintLayout;

    /**
     * Created in init. The refresh listener, onEvent and resetMyTicket check it for null, but
     * onDestroy uses it without a check.
     */
    private PrizeController mPrizeController;//视图适配 生命周期
    /**
     * True while the full ticket list is shown. tvDrawViewAll toggles it and resetMyTicket sets it
     * back to false.
     */
    private boolean isExpand = false;//是否展开抽奖码
    /**
     * Non-null only when the activity was opened with a serialized history entry under
     * "INTENT_KEY".
     */
    private PrizeHistoryEntity historyEntity = null;
    public PrizeActivityStatus getStatus() {
        return mStatus;
    }

    /**
     * Set only on the history path. onResume passes it to refreshDrawHistoryDetail.
     */
    protected String drawId = null;
    protected PrizeStatusAdapter mPrizeStatusAdapter;
    protected PrizeGetAdapter mPrizeGetAdapter;
    protected PrizeNumberListAdapter mPrizeNumberListAdapter;
    /**
     * Starts as NORMAL. It becomes HISTORY in init or PUSH in getScheme, and onResume drops PUSH
     * back to NORMAL when the status list is empty.
     */
    protected PrizeActivityStatus mStatus = PrizeActivityStatus.NORMAL;

    @Override
    protected void init() {
        // Needed for onEvent to receive WXResultEvent, and paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        mSrlRefresh.setColorSchemeResources(R.color.main_color_blue);
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                if (mPrizeController != null) {
                    mPrizeController.initData();
                }

                // The spinner is cleared right after initData is called, without waiting for any
                // result.
                mSrlRefresh.setRefreshing(false);
            }
        });
        mNavBarRightBtnTv = getNavBarRightBtnTv();
        mNavBarRightBtnTv.setTextColor(getColorById(R.color.comm_alert_text));
        setNavBarRightTextBtn(getString(R.string.lottery_rules), new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // The rules link is read from the button's tag, which the history branch fills
                // with the entry's URL. With no tag, navigate gets null.
                String rule = (String) view.getTag();
                navigate(rule);
            }
        });
        mPrizeStatusAdapter = new PrizeStatusAdapter();
        mPrizeStatusAdapter.bindToRecyclerView(mRvPrizeStatusList);
        mPrizeGetAdapter = new PrizeGetAdapter();
        mRvGetPrizeNumberList.setAdapter(mPrizeGetAdapter);
        mPrizeNumberListAdapter = new PrizeNumberListAdapter();
        mPrizeNumberListAdapter.bindToRecyclerView(mRvPrizeNumberList);
        mPrizeController = new PrizeController(this);
        // Shown before the branch. The history branch dismisses it once it has handed the detail
        // to the controller.
        mPrizeController.showLoadingDialog(R.color.main_color_background);
        historyEntity = (PrizeHistoryEntity) getIntent().getSerializableExtra("INTENT_KEY");

        if (null != historyEntity) {
            mStatus = PrizeActivityStatus.HISTORY;
            PrizeBean data = historyEntity.getDetail();
            // History mode hides the lottery navigation bar and the default view and shows the
            // fixed open date.
            ViewUtil.setViewVisible(mLlPrizeNavigationBarLayout, View.GONE);
            ViewUtil.setViewVisible(mLlOpenPrizeDateLayout, View.VISIBLE);
            ViewUtil.setViewVisible(mViewDefault, View.GONE);
            DrawActivityDetailBean detailBean = data.getAppDrawActivityDetail();
            drawId = detailBean.getId();
            long openTime = detailBean.getOpenPriceTime();
            // openPriceTime is treated as seconds and scaled to milliseconds for DateUtil, e.g.
            // 1500 becomes 1500000.
            openTime = openTime * 1000;
            mTvOpenPrizeDate.setText(DateUtil.longToString(openTime));
            // The request start time and server time are given to the controller before the detail
            // itself is passed to onChange.
            mPrizeController.setRequestTime(historyEntity.getStartTime());
            mPrizeController.refreshServerTime(detailBean);
            mPrizeController.onChange(data);
            // A history entry cannot be pulled to refresh. onResume refreshes it through drawId
            // instead.
            mSrlRefresh.setEnabled(false);
            mNavBarRightBtnTv.setTag(historyEntity.getUrl());
            mPrizeController.dismissLoadingDialog();

        } else {
            // Null tells getScheme to read the launch intent.
            getScheme(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can switch the status to PUSH. An empty scheme leaves the current status as
        // it is.
        getScheme(intent);
    }

    private void getScheme(Intent intent) {
        Intent inte = (null == intent) ? getIntent() : intent;
        String scheme = inte.getStringExtra("INTENT_SCHEME_KEY");
        // An empty or missing scheme leaves mStatus unchanged, yet the adapter still receives the
        // value below.
        if (!TextUtils.isEmpty(scheme)) {
            mStatus = PrizeActivityStatus.PUSH;
        }
        mPrizeStatusAdapter.setScheme(scheme);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (PrizeActivityStatus.PUSH == mStatus) {
            // After goScheme the status stays PUSH, so neither loading branch below runs on this
            // resume.
            if (mPrizeStatusAdapter.getRealItemCount() > 0) {
                mPrizeStatusAdapter.goScheme();
            } else {
                // Falling back to NORMAL lets the check just below call initData on this same
                // resume.
                mStatus = PrizeActivityStatus.NORMAL;
            }
        }

        if (PrizeActivityStatus.NORMAL == mStatus) {
            mPrizeController.initData();
        } else if (PrizeActivityStatus.HISTORY == mStatus) {
            mPrizeController.refreshDrawHistoryDetail(drawId);
        }
        // A "czh_draw" event with the stored city name and code is logged on every resume.
        addStat();
    }

    private void addStat() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cityName", CommSharePreferenceUtil.getInstance().getCityName());
        properties.put("cityCode", CommSharePreferenceUtil.getInstance().getCityCode());
        StatManager.getInstance().addCommonEvent("czh_draw", properties);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WXResultEvent event) {
        if (null != mPrizeController) {
            // Every WXResultEvent completes the controller's share task, whatever the event
            // contains.
            mPrizeController.completeTask(mPrizeController.shareTaskId);

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy. Both controller timers are stopped after
        // it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mPrizeController.stopCountDownTimer();
        mPrizeController.stopServerTimer();
    }

    // 重置抽奖码状态
    public void resetMyTicket() {
        if (null == mPrizeController) {
            return;
        }
        // Collapsing restores the small arrow and the "view all" text.
        isExpand = false;
        mTvDrawViewAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_small, 0);
        mTvDrawViewAll.setText(R.string.view_all_sweepstakes);

        List<TicketInfoListBean> list = mPrizeController.ticketList;
        // For example, 5 tickets show the first 3 with the button visible. Three or fewer show the
        // whole list with the button hidden. A null list passes null to the adapter and hides the
        // button.
        boolean isVisible = list != null && list.size() > 3;
        if (isVisible) {
            // subList is a view over the controller's ticket list, not a separate list.
            mPrizeNumberListAdapter.setNewData(list.subList(0, 3));
        } else {
            mPrizeNumberListAdapter.setNewData(list);
        }
        mTvDrawViewAll.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tvDrawViewAll, R.id.tvPrizeImageLoadError, R.id.tvCheckPreviousLottery, R.id.flDrawPast})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDrawViewAll: {
                // Each tap flips between the expanded and collapsed states.
                isExpand = !isExpand;
                if (isExpand) {
                    mTvDrawViewAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow, 0);
                    mTvDrawViewAll.setText(R.string.collapse);
                    List<TicketInfoListBean> list = mPrizeController.ticketList;
                    // If the ticket list is null, expanding keeps whatever rows were already
                    // shown.
                    if (list != null) {
                        mPrizeNumberListAdapter.setNewData(list);
                    }
                } else {
                    // Collapsing reuses resetMyTicket so the trimmed list and button state match
                    // the initial layout.
                    resetMyTicket();
                }
            }
            break;
            case R.id.tvPrizeImageLoadError: {
                // The failed image's URL is read from the error text's tag and passed back to the
                // controller for a retry.
                String url = (String) view.getTag();
                mPrizeController.loadPrizeImage(url);
            }
            break;
            // Both views fall through to the same case. It opens PrizePastActivity with the rules
            // URL from the nav button's tag, which may be null.
            case R.id.flDrawPast:
            case R.id.tvCheckPreviousLottery: {
                Intent intent = new Intent(this, PrizePastActivity.class);
                String rule = (String) mNavBarRightBtnTv.getTag();
                intent.putExtra("rule_url", rule);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setTargetId("101020031001");
        info.setCurModel("限时抽奖-页面显示");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_limited_time_prize;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
