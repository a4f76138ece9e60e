/*
 * Runs the membership level screen: a scrolling list of claimable welfare items under a header
 * view that shows the user's level data, with a toolbar that fades in as the list scrolls. Level
 * data comes from the launching intent or from the server, and each first load (opening,
 * pull-to-refresh) resets paging to page 1, reloads the list and may show a one-time level-update
 * dialog. Claims start as EventBus events posted while this screen is in front; each is sent to
 * the server, and the item's status is updated on success. The header view, adapter and the shared
 * apiMember instance must exist before any of these paths run.
 */
package com.ym.ecpark.obd.activity.member;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ReceiveLuckyBagResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipRightsInfo;
import com.ym.ecpark.httprequest.httpresponse.member.VipUpdateResponse;
import com.ym.ecpark.httprequest.httpresponse.member.WelfareResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.member.WelfareAdapter;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.event.BenefitEvent;
import com.ym.ecpark.obd.event.FlagEvent;
import com.ym.ecpark.obd.event.WelfareEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.MineVipHeaderView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.TrapezoidColorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for the toolbar views, which are bound through the OnClick
 * annotation, and for the two comparison-dialog buttons, which setupLevelData binds by hand. It
 * also drives adapter paging and the pull-to-refresh gesture.
 */
public class MineVipActivity extends CommonActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tlActMineVipBar)
    Toolbar mToolbar;
    @BindView(R.id.tvActMineVipExplain)
    TextView mineTopExplainTv;
    @BindView(R.id.tvActMineVipTitle)
    TextView mineTopTitleTv;
    @BindView(R.id.ivActMineVipBack)
    ImageView mineTopBackIv;
    @BindView(R.id.rvActMineVipList)
    RecyclerView rvActMineVipList;
    @BindView(R.id.srfActMineVipList)
    SwipeRefreshLayout srfActMineVipList;
    @BindView(R.id.trapezoidColorView)
    TrapezoidColorView trapezoidColorView;
    /**
     * Holds the header and the paged welfare rows; created once in setupRecyclerView and reused
     * for every page.
     */
    private WelfareAdapter mWelfareAdapter;
    private MineVipHeaderView mVipHeaderView;
    /**
     * Copied from the latest level response in setVipData and used to colour the trapezoid
     * background.
     */
    private int mVipRank;
    /**
     * One-based page index sent with each welfare request; reset to 1 on a first load, raised on
     * load-more and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Kept as a string because it is passed straight into the request parameters; the list-end
     * check in getWelfareData compares against the same value, 10.
     */
    private String pageSize = "10";
    /**
     * Created lazily by getWelfareData and then shared by receiveWelfare and receiveLuckyBag,
     * which use it without a null check and so depend on a welfare load having started first.
     */
    private ApiMember apiMember;
    private VipLevelResponse mVipLevelResponse;
    /**
     * Kept so that onClick can dismiss the comparison dialog from its buttons; stays null until
     * that dialog is first shown.
     */
    private ComponentDialog vipUpdateDialog;

    /**
     * Lets other code ask for a level reload; the flag is read and cleared in the next onResume.
     */
    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    private boolean isNeedRefresh;

    @Override
    @OnClick({R.id.ivActMineVipBack, R.id.tvActMineVipExplain})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActMineVipBack:
                finish();
                break;
            case R.id.tvActMineVipExplain:
                YmStatWrapper.addClickEvent("czh://vip_center", "300020013", "\u6743\u76ca\u8bf4\u660e");
                new SpLocalCache<>(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object o) {
                        if (null != o) {
                            InitResponse response = (InitResponse) o;
                            navigate(response.MEMBER_PROMOTION_STATE_H5);
                        }
                    }
                });
            // Both comparison-dialog buttons dismiss the dialog first; the left one then replays a
            // click on the explanation text, so it reuses that branch's stats event and
            // navigation.
            case R.id.btnDialogVipLevelRight:
                if (vipUpdateDialog != null)
                    vipUpdateDialog.disMiss();
                break;
            case R.id.btnDialogVipLevelLeft:
                if (vipUpdateDialog != null)
                    vipUpdateDialog.disMiss();
                mineTopExplainTv.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the toolbar look on every scroll step from a ratio of the scroll distance to 452,
     * capped at 1; for example, a scroll of 226 gives 0.5 and one of 904 gives 1.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            float minValue = 452;
            float radio = getScrollYDistance() / minValue;
            if (radio > 1) radio = 1;
            else radio = getScrollYDistance() / minValue;
            if (mVipHeaderView != null) {
                // Passes the raw distance, not the ratio, so the header can apply its own scroll
                // effect.
                mVipHeaderView.setActivityScrollY(getScrollYDistance());
            }
            // Re-initialises the immersion bar on each scroll so the status bar takes the
            // toolbar's colour and switches to dark icons once the ratio passes 0.8.
            ImmersionBar.with(MineVipActivity.this)
                    .statusBarColorTransform(R.color.white)
                    .addViewSupportTransformColor(mToolbar)
                    .navigationBarColor(R.color.main_color_background)
                    .statusBarDarkFont(radio > 0.8, 0.2f)
                    .navigationBarDarkIcon(true)
                    .init();
            // Alpha grows with the ratio: 0 keeps the toolbar transparent, 0.5 gives alpha 127 on
            // white, and 1 makes it opaque.
            mToolbar.setBackgroundColor(Color.argb((int) (255 * radio), 255, 255, 255));
            // The trapezoid alpha is 0.4 minus the ratio, with the value at exactly 0 forced to
            // fully opaque; a ratio of 0.1 gives 0.3, and any ratio of 0.4 or more hides it.
            float value = 1 - radio - 0.6f;
            trapezoidColorView.setAlpha(value <= 0 ? 0 : (radio == 0 ? 1 : value));
            // Uses the same 0.8 threshold as the status-bar font so that the title, explanation
            // text and back icon turn dark at the same moment the bar does.
            if (radio > 0.8) {
                mineTopTitleTv.setTextColor(getResources().getColor(R.color.black));
                mineTopExplainTv.setTextColor(getResources().getColor(R.color.black));
                mineTopBackIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_navbar_back));
            } else {
                mineTopTitleTv.setTextColor(getResources().getColor(R.color.white));
                mineTopExplainTv.setTextColor(getResources().getColor(R.color.white));
                mineTopBackIv.setImageDrawable(getResources().getDrawable(R.drawable.vip_back_white));
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_new_mine_vip;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy; the subscriber must stay registered for exactly
        // this activity's lifetime.
        EventBus.getDefault().register(this);

        ImmersionBar.with(this)
                .statusBarView(R.id.viewActMineVipTopBar)
                .navigationBarColor(R.color.main_color_background)
                .navigationBarDarkIcon(true)
                .init();

        // The launching screen may pass level data in under this key to skip the first network
        // round trip; when it is missing, the branch below fetches it instead.
        mVipLevelResponse = (VipLevelResponse) getIntent().getSerializableExtra("vipLevelData");

        ViewGroup.LayoutParams layoutParams = trapezoidColorView.getLayoutParams();
        // Adds 20 dp to the trapezoid's layout height, in pixels for this screen's density, before
        // it is first laid out.
        int minHeight = DisplayUtils.dip2px(getApplicationContext(), 20);
        layoutParams.height += minHeight;
        trapezoidColorView.setLayoutParams(layoutParams);

        srfActMineVipList.setOnRefreshListener(this);
        srfActMineVipList.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));

        // Must run before setVipData, which binds the header and loads rows through the adapter
        // that this call creates.
        setupRecyclerView();
        if (null == mVipLevelResponse) {
            requestLevelData(true);
        } else {
            setVipData(mVipLevelResponse, true);
        }
    }

    private void setupRecyclerView() {
        rvActMineVipList.setLayoutManager(new LinearLayoutManager(this));
        rvActMineVipList.addOnScrollListener(onScrollListener);
        mWelfareAdapter = new WelfareAdapter();
        rvActMineVipList.setAdapter(mWelfareAdapter);

        mVipHeaderView = new MineVipHeaderView(this);
        mWelfareAdapter.addHeaderView(mVipHeaderView);
        TextView footerTv = new TextView(this);
        footerTv.setText(R.string.list_load_end);
        footerTv.setGravity(Gravity.CENTER);
        footerTv.setTextSize(14);
        footerTv.setPadding(0, 30, 0, 30);
        mWelfareAdapter.addFooterView(footerTv);
        mWelfareAdapter.setOnLoadMoreListener(this, rvActMineVipList);
    }

    /**
     * Always rebinds the header and trapezoid; only a first load (isFirst) resets to page 1,
     * reloads welfare rows and checks for the level-update dialog, so a resume-triggered reload
     * leaves the list as it is.
     */
    private void setVipData(VipLevelResponse vipLevelResponse, boolean isFirst) {
        mVipLevelResponse = vipLevelResponse;
        mVipRank = mVipLevelResponse.rank;
        mVipHeaderView.bind(this, vipLevelResponse, isFirst);
        trapezoidColorView.setLevel(mVipRank);
        if (isFirst) {
            page = 1;
            getWelfareData();
            showNewVersionData();
        }
    }

    /**
     * Fetches fresh level data and hands it to setVipData with the given isFirst flag. On failure
     * only the refresh spinner is stopped, and the header keeps its previous data.
     */
    private void requestLevelData(boolean isFirst) {
        YmApiRequest.getInstance().create(ApiMember.class)
                .getVipInfo(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<VipLevelResponse>() {
                    @Override
                    protected void onSuccess(VipLevelResponse response) {
                        setVipData(response, isFirst);
                    }

                    @Override
                    protected void onFailure(String requestId, String msg) {
                        super.onFailure(requestId, msg);
                        srfActMineVipList.setRefreshing(false);
                    }

                    @Override
                    protected boolean isDestroy() {
                        // Reports the activity's destroyed state to the callback handler.
                        return isDestroyed();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh is treated as a first load, so the level, page 1 of the list and the
        // update-dialog check all run again; the spinner stops when the welfare response or the
        // level failure arrives.
        requestLevelData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after starting the request, so a reload requested once runs once, on
        // the first resume after setNeedRefresh(true).
        if (isNeedRefresh) {
            requestLevelData(false);
            isNeedRefresh = false;
        }
        // Called on every resume, not only when a reload was requested.
        if (mVipHeaderView != null)
            mVipHeaderView.getRedPoint();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before requesting; if that page fails, getWelfareData steps the index back so
        // the next load-more asks for the same page again.
        page++;
        getWelfareData();
    }

    /**
     * Estimates scroll as the header height, once the header is off screen, minus the top of the
     * first visible item. This is exact only while that item is at position 0, the header; past it
     * the result is a lower bound. For example, a header with top -100 gives 100. Returns 0 when no
     * child is laid out yet.
     */
    private int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvActMineVipList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int headerHeight = position == 0 ? 0 : mVipHeaderView.getHeight();
        return headerHeight - firstVisiableChildView.getTop();
    }

    /**
     * Loads one page of welfare rows: page 1 replaces the adapter data and later pages append to
     * it. A page with fewer than 10 rows, or none, ends paging, so 10 rows keeps load-more on and
     * 7 rows shows the list-end state.
     */
    private void getWelfareData() {
        if (apiMember == null) {
            apiMember = YmApiRequest.getInstance().create(ApiMember.class);
        }
        String param = new YmRequestParameters(ApiMember.PARAMS_GET_WELFARE_PARAMS, page + "", pageSize).toString();
        apiMember.getWelfare(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<WelfareResponse>() {

            @Override
            public void onResponse(Call<WelfareResponse> call, Response<WelfareResponse> response) {
                // Stops the pull-to-refresh spinner on every response, good or bad, since a
                // refresh always ends with this request.
                srfActMineVipList.setRefreshing(false);
                WelfareResponse body = response.body();
                if (body != null && body.isSuccess()) {
                    List<WelfareResponse.Welfare> list = body.getWelfareList();
                    if (page == 1) {
                        // On page 1 the list is passed as is, even when null, so a refresh
                        // replaces old rows; later pages add only a non-null list.
                        mWelfareAdapter.setNewData(list);
                    } else {
                        if (list != null)
                            mWelfareAdapter.addData(list);
                    }
                    mWelfareAdapter.loadMoreComplete();
                    if (list == null || (list.size() < 10)) {
                        mWelfareAdapter.loadMoreEnd();
                    }
                    // Load-more is switched back on only when a full page arrived, which matches
                    // the loadMoreEnd condition above.
                    mWelfareAdapter.setEnableLoadMore(list != null && list.size() >= 10);
                } else if (mWelfareAdapter != null) {
                    // Any unsuccessful body rolls back a page advanced by onLoadMoreRequested;
                    // page 1 is never lowered below 1.
                    if (page > 1) page--;
                    mWelfareAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<WelfareResponse> call, Throwable throwable) {
                srfActMineVipList.setRefreshing(false);
                if (mWelfareAdapter != null) {
                    if (page > 1) page--;
                    mWelfareAdapter.loadMoreFail();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Claim events are acted on only while this activity is the current one, so a claim is not
        // sent while another screen is in front. FlagEvent is handled below without that check, so
        // the header's sign state updates even from the background.
        if (AppManager.getInstance().isCurrent(this)) {
            if (event instanceof WelfareEvent) {
                WelfareEvent p = (WelfareEvent) event;
                receiveWelfare(p.getPosition(), p.getData());
            } else if (event instanceof BenefitEvent) {
                BenefitEvent p = (BenefitEvent) event;
                // BenefitEvent uses its type string to pick between claiming a lucky bag here and
                // letting the header handle a free-flow benefit.
                if ("benefit_event".equals(p.getType())) {
                    receiveLuckyBag(p.getPosition(), p.getModel());
                } else if ("benefit_flow_event".equals(p.getType())) {
                    if (mVipHeaderView != null) {
                        mVipHeaderView.getFreeFlow(p.getPosition(), p.getModel());
                    }
                }
            }
        }
        if (event instanceof FlagEvent) {
            if (mVipHeaderView != null)
                mVipHeaderView.onSignSuccess();
        }
    }

    /**
     * Claims the lucky bag for one privilege. On success the model's status becomes 2 and the
     * header shows the returned package list; a body that reports failure shows its message, and a
     * missing body or network error shows the generic network toast.
     */
    private void receiveLuckyBag(int position, VipRightsInfo mData) {
        String p = new YmRequestParameters(ApiMember.GET_LUCKY_BAG_PARAMS, mData.getPrivilegeId()).toString();

        apiMember.getLuckyBag(p, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<ReceiveLuckyBagResponse>() {
            @Override
            public void onResponse(Call<ReceiveLuckyBagResponse> call, Response<ReceiveLuckyBagResponse> response) {
                ReceiveLuckyBagResponse body = response.body();
                if (body != null) {
                    if (response.body().isSuccess()) {
                        mData.setStatus(2);
                        mVipHeaderView.popupGift(position, body.packageList, body.userGiftPackageId);
                    } else {
                        ToastUtil.toastShow(response.body().getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<ReceiveLuckyBagResponse> call, Throwable throwable) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Claims one welfare row while a progress dialog blocks the screen. On success the row's
     * status becomes 1 and the adapter row at that position is replaced; the server message is
     * shown whether or not it succeeded.
     */
    private void receiveWelfare(int position, WelfareResponse.Welfare mData) {
        SweetAlertDialogs.getInstance().dialogShow(this);
        String p = new YmRequestParameters(ApiMember.PARAMS_RECEIVE_WELFARE_PARAMS, mData.getId()).toString();
        apiMember.receiveWelfare(p, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse body = response.body();
                if (body != null) {
                    if (body.isSuccess()) {
                        mData.setStatus(1);
                        mWelfareAdapter.setData(position, mData);
                    }
                    ToastUtil.toastShow(response.body().getMsg());
                } else {
                    ToastUtil.toastNetWorkError();
                }
                // Closes the progress dialog on both outcomes of onResponse and in onFailure, so
                // it never stays open after the request ends.
                SweetAlertDialogs.getInstance().dialogCancel(MineVipActivity.this);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(MineVipActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the header release its own resources before the activity stops receiving events.
        if (mVipHeaderView != null) {
            mVipHeaderView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Identifies this page to the statistics layer, using the same model string as the
        // explanation click event.
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh://vip_center");
        pageInfo.setTargetId("200020001");
        return pageInfo;
    }

    /**
     * Asks the server about a level-system update only until one request succeeds; the stored flag
     * is set on success whether or not a window is shown, so a failed request is retried on the
     * next first load.
     */
    private void showNewVersionData() {
        if (!UserSharePreferenceUtil.getInstance().getBoolean("vip_version_update_data_flag")) {
            YmApiRequest.getInstance().create(ApiMember.class).getVipVersionData(new YmRequestParameters().toString(),
                    InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<VipUpdateResponse>() {
                @Override
                protected void onSuccess(VipUpdateResponse response) {
                    UserSharePreferenceUtil.getInstance().putBoolean("vip_version_update_data_flag", true);
                    if (response.openWindow)
                        showVipNewVersionDialog(response);
                }

                @Override
                protected void onFailure(String requestId, String msg) {
                }
            });
        }
    }

    /**
     * Shows an image with a single button that cannot be closed with the back key or by touching
     * outside; the button is the only way out, and it opens the level comparison dialog.
     */
    private void showVipNewVersionDialog(VipUpdateResponse vipUpdateResponse) {
        YmDialogBuilder.builder(this)
                .setCanBackKeyDismiss(false)
                .setOutSideTouchDismiss(false)
                .setEdgeMargin(0)
                .setDialogBackgroundColor(Color.TRANSPARENT)
                .setDialogComponent(new DialogBaseComponent(this) {
                    @Override
                    public View initView(Context context) {
                        ImageView ivGuideView = new ImageView(context);
                        // The image needs an id so that the button's ALIGN_BOTTOM rule can refer
                        // to it.
                        ivGuideView.setId(R.id.iv_guide_view);
                        Button button = new Button(context);
                        button.setTextColor(Color.WHITE);
                        button.setText(R.string.vip_check_my_level_title);
                        button.setTextSize(16);
                        button.setBackground(new DrawableBuilder(context)
                                .radius(30)
                                .solid(R.color.color_blue_0b58ee)
                                .build());
                        button.setOnClickListener(v -> {
                            getAttachComponentDialog().disMiss();
                            showLevelComparedDialog(vipUpdateResponse);
                        });
                        int buttonWidth = DisplayUtils.dip2px(context, 244);
                        int buttonHeight = DisplayUtils.dip2px(context, 45);
                        int bottomMargin = DisplayUtils.dip2px(context, 20);
                        ivGuideView.setImageResource(R.drawable.img_vip_level_update);
                        ViewGroup container = new RelativeLayout(context);
                        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup
                                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth,
                                buttonHeight);
                        buttonLayoutParams.bottomMargin = bottomMargin;
                        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        // Pins the button to the image's bottom edge, raised by the 20 dp margin
                        // and centred horizontally, so it sits over the lower part of the image.
                        buttonLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_guide_view);
                        container.addView(ivGuideView, imageLayoutParams);
                        container.addView(button, buttonLayoutParams);
                        return container;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        // Lets the dialog content fill the width with its height set by the
                        // content, matching the zero edge margin above.
                        return new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                    }
                })
                .create().show();
    }

    /**
     * Builds the before-and-after level dialog and stores it in vipUpdateDialog, so the activity's
     * onClick can dismiss it when one of its buttons is pressed.
     */
    private void showLevelComparedDialog(VipUpdateResponse vipUpdateResponse) {
        vipUpdateDialog = YmDialogBuilder.builder(this)
                .setCanBackKeyDismiss(false)
                .setDialogBackgroundColor(Color.TRANSPARENT)
                .setEdgeMargin(0)
                .setDialogComponent(new DialogBaseComponent(this) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(context, R.layout.dialog_vip_level_update, null);
                        setupLevelData(view, vipUpdateResponse);
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                    }
                })
                .create();
        vipUpdateDialog.show();
    }

    /**
     * Fills the comparison layout: the new rank and experience on one side and the old on the
     * other, each coloured by its rank through the same getLevelColor lookup. Both buttons route
     * to the activity's onClick.
     */
    private void setupLevelData(View view, VipUpdateResponse vipUpdateResponse) {
        TextView tvBeforeLevel = view.findViewById(R.id.tvDialogVipLevelBeforeRank);
        TextView tvBeforeLevelExp = view.findViewById(R.id.tvDialogVipLevelBeforeExp);
        TextView tvAfterLevel = view.findViewById(R.id.tvDialogVipLevelAfterRank);
        TextView tvAfterLevelExp = view.findViewById(R.id.tvDialogVipLevelAfterExp);
        ImageView ivAfterLevelImage = view.findViewById(R.id.ivDialogVipLevelAfter);
        ImageView ivBeforeLevelImage = view.findViewById(R.id.ivDialogVipLevelBefore);
        Button btnLeft = view.findViewById(R.id.btnDialogVipLevelLeft);
        Button btnRight = view.findViewById(R.id.btnDialogVipLevelRight);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // The left button is filled and the right one outlined, both with a radius of 30 and the
        // same blue.
        btnLeft.setBackground(new DrawableBuilder(MineVipActivity.this)
                .radius(30)
                .solid(R.color.color_blue_0b58ee)
                .build());
        btnRight.setBackground(new DrawableBuilder(MineVipActivity.this)
                .radius(30)
                .stroke(R.color.color_blue_0b58ee)
                .strokeWidth(0.5f)
                .solid(android.R.color.transparent)
                .build());

        // Experience lines read as the localised label, a full-width colon and then the number.
        tvAfterLevelExp.setText(getString(R.string.vip_exp) + "：" + vipUpdateResponse.newExp);
        tvAfterLevel.setText(vipUpdateResponse.newRankName);
        tvAfterLevel.setTextColor(VipLevelResponse.getLevelColor(vipUpdateResponse.newRank));
        tvAfterLevelExp.setTextColor(VipLevelResponse.getLevelColor(vipUpdateResponse.newRank));
        GlideImageLoader.create(ivAfterLevelImage).loadImage(vipUpdateResponse.newImgUrl);


        tvBeforeLevelExp.setText(getString(R.string.vip_exp) + "：" + vipUpdateResponse.oldExp);
        tvBeforeLevel.setText(vipUpdateResponse.oldLevelName);
        tvBeforeLevelExp.setTextColor(VipLevelResponse.getLevelColor(vipUpdateResponse.oldRank));
        tvBeforeLevel.setTextColor(VipLevelResponse.getLevelColor(vipUpdateResponse.oldRank));
        GlideImageLoader.create(ivBeforeLevelImage).loadImage(vipUpdateResponse.oldImgUrl);
    }
}
