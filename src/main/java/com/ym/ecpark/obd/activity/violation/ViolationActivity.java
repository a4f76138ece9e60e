/*
 * Shows the user's traffic-violation summary and list, lets them select violations that can be
 * processed and submit them for online handling, and routes them to renewal, free activation, car
 * management, add-car or order pages. Each onResume calls initData, which sends three independent
 * requests: the main index for header status, counts and list; the customer-service entry; and the
 * scrolling notice text. The index response is kept in mIllegalIndexResponse, which drives both
 * header rendering and the click handler's branches. Selection state lives on the
 * ViolationListItem objects in mData, and updateSelectStatus recomputes select-all, the total fine
 * and the submit flag from them after every change.
 */
package com.ym.ecpark.obd.activity.violation;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.CarInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalIndexResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalNoticeResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalProcessResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolationInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolationListItem;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.sets.AddCarActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.adapter.violation.ViolationMainAdapter;
import com.ym.ecpark.obd.widget.LinearGradientButton;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.XCheckBox;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 违章处理主页面
 */

public class ViolationActivity extends CommonActivity {

    private TextView mTvVioMainCarNum;
    private RoundTextView mTvVioMainViolationTipbtn;
    private TextView mTvVioMainViolationEmptyTip;
    private TextView mTvVioMainViolationTip;
    private RoundTextView mOrderListJump;
    private RelativeLayout mRtlVioMainVioTipContainer;
    private RoundTextView mRtvVioMainCarManJump;

    /**
     * Header counters for pending violations, total fine and total deduction points, all written
     * through setViolationHeadNumber.
     */
    private TextView mDeduction, mAmercrement, mNotHandle;

    private TextView mTotalAmercement;
    private LinearGradientButton mSubmitBtn;
    private XCheckBox mAllSelect;
    private TextView mTvActViolationBottomMessage;
    private View mRtlVioMainBottomContainer;

    private ViolationMainAdapter mViolationMainAdapter;
    /**
     * Raw list of ViolationListItem taken from the latest index response; null or empty until a
     * response with items arrives, and item clicks, select-all and submit all read and mutate the
     * flags on these items.
     */
    private List mData;
    /**
     * Gates the online-handle click; written only by setSubmitEnable, so the button stays
     * clickable but does nothing while this is false.
     */
    private boolean isSubmitEnable = false;
    /**
     * Recounted from zero on each updateSelectStatus pass, so it only holds the count of selected
     * processable items from the latest pass.
     */
    private int mCurrentSelectCount = 0;
    /**
     * First adapter header, inflated in init and holding the status tip, counters, plate number
     * and jump buttons.
     */
    private FrameLayout mHeadLayout;

    private RecyclerView mRecyclerView;

    /**
     * Error and empty-page views live inside the ViewStub and stay null until the stub is first
     * inflated, which is why setEmptyVisible null-checks each one.
     */
    private LinearGradientButton mLgbVioMainErrorBtn;
    private ImageView mIvVioMainEmpty;
    private TextView mTvVioMainEmpty;
    private TextView mTvVioMainError;
    private RelativeLayout rtlErrorContainer;

    /**
     * Notice strip inside the second header; hidden by setupFlipper when the notice list is null
     * or empty.
     */
    private View clFlipper;
    private TextView tvNotice;

    private ViewStub vioVsEmpty;
    /**
     * Set by the stub's inflate listener so setViolationListData inflates the empty view only
     * once; a ViewStub cannot be inflated a second time.
     */
    private boolean isEmptyInflated;

    private LinearLayout llVioMainCustomerSer;
    private TextView tvVioMainCustomerSer;
    /**
     * Filled by setViolationInfo from the customer-service response; null until that response
     * succeeds.
     */
    private String violationCustomSerUrl;

    /**
     * Created lazily by whichever of dredgeIllegal, initData or submit runs first, then reused.
     */
    private ApiIllegalRemind mApi;
    private IllegalIndexResponse mIllegalIndexResponse;//违章列表返回结果
    /**
     * Read from the cached init response in init; stays null if nothing was cached.
     */
    private String mRenewUrl;//续费url
    private String mFeedbackUrl;//问题反馈链接
    private TextView mTvVioMainBottomTips;

    /**
     * Single listener shared by the header buttons, customer-service entry, submit button and
     * error-page button, dispatching on view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rtvOrderListJump://订单列表
                    StatManager.getInstance().addCommonEvent("violation_click_order_list");
                    statClick("home_100009", "违章订单", null);
                    // When the index reports listStatus 1, the same status for which the error
                    // page offers adding a car, the order-list jump opens the add-car page
                    // instead.
                    if (mIllegalIndexResponse != null) {
                        if (mIllegalIndexResponse.getListStatus() == 1) {
                            launch(AddCarActivity.class);
                            return;
                        }
                    }
                    launch(ViolationActivity.this, ViolationOrderListActivity.class);
                    break;
                case R.id.rtvVioMainCarManJump://车辆管理
                    StatManager.getInstance().addCommonEvent("violation_click_car_man");
                    statClick("home_100008", "车辆管理", null);
                    launch(CarManagerActivity.class);
                    break;
                case R.id.llVioMainCustomerSer://客服咨询
                    statClick("home_100012", "点击咨询", null);
                    StatManager.getInstance().addCommonEvent("violation_click_custom_ser");
                    navigate(violationCustomSerUrl);
                    break;
                case R.id.tvVioMainOnlineHandle://在线办理
                    // Clicks while no item is selected are ignored; the dimmed colors from
                    // setSubmitEnable are the only visual cue.
                    if (isSubmitEnable) {
                        StatManager.getInstance().addCommonEvent("violation_click_online_submit");
                        statClick("home_100013", "在线办理", null);
                        submit();
                    }
                    break;
                case R.id.tvVioMainViolationbtn://状态按钮
                    // The status button depends on the index response, so clicks before the first
                    // response arrives do nothing.
                    if (mIllegalIndexResponse == null) {
                        return;
                    }
                    // remindStatus 0 with a bound OBD device opens renewal when
                    // isExistObdServiceTime is 0 and otherwise runs the free claim; without a
                    // bound device it opens the renewal URL as the activation step. Status 1 and 2
                    // both open renewal but report different stat ids; any other value does
                    // nothing.
                    switch (mIllegalIndexResponse.getRemindStatus()) {
                        case 0:
                            if (UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                                if (mIllegalIndexResponse.getIsExistObdServiceTime() == 0) {
                                    StatManager.getInstance().addCommonEvent("violation_click_ex_renewal");
                                    statClick("home_100019", "已到期马上续费", mRenewUrl);
                                    navigate(mRenewUrl);
                                } else {
                                    StatManager.getInstance().addCommonEvent("violation_click_get_free");
                                    statClick("home_100011", "免费领取", null);
                                    dredgeIllegal();
                                }
                            } else {
                                StatManager.getInstance().addCommonEvent("violation_click_open_now");
                                statClick("home_100010", "马上开通", mRenewUrl);
                                navigate(mRenewUrl);
                            }
                            break;
                        case 1:
                            StatManager.getInstance().addCommonEvent("violation_click_n_ex_renewal");
                            statClick("home_100014", "未到期马上续费", mRenewUrl);
                            navigate(mRenewUrl);
                            break;
                        case 2:
                            StatManager.getInstance().addCommonEvent("violation_click_ex_renewal");
                            statClick("home_100019", "已到期马上续费", mRenewUrl);
                            navigate(mRenewUrl);
                            break;
                    }
                    break;
                case R.id.lgbVioMainErrorBtn://错误页按钮
                    if (mIllegalIndexResponse == null) {
                        return;
                    }
                    // Only status 1 (add a car) and 4 (feedback) act here; statuses 2 and 3 hide
                    // this button in setViolationListData.
                    switch (mIllegalIndexResponse.getListStatus()) {
                        case 1:
                            launch(AddCarActivity.class);
                            break;
                        case 4:
                            // The feedback page opens only when a non-empty feedback URL was
                            // stored at init.
                            if (!TextUtils.isEmpty(mFeedbackUrl)) {
                                String title = getStringById(R.string.sets_problemfeedback_title);
                                navigate(mFeedbackUrl, title);
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void init() {
        // Inflated without a parent so it can be attached to the adapter as a header view.
        mHeadLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.layout_violation_main_head, null, false);
        mOrderListJump = (RoundTextView) mHeadLayout.findViewById(R.id.rtvOrderListJump);
        mOrderListJump.setCornerFlag(5);
        // An arrow character is appended to the label text.
        mOrderListJump.setText(getResources().getString(R.string.violation_order_list) + ">");//自己加个箭头
        mTvVioMainViolationTipbtn = (RoundTextView) mHeadLayout.findViewById(R.id.tvVioMainViolationbtn);
        mTvVioMainViolationTip = (TextView) mHeadLayout.findViewById(R.id.tvVioMainViolationTip);
        mTvVioMainViolationEmptyTip = (TextView) mHeadLayout.findViewById(R.id.tvVioMainNoViolationTip);
        mRtlVioMainVioTipContainer = (RelativeLayout) mHeadLayout.findViewById(R.id.rtlViolationMainTip);
        mRtvVioMainCarManJump = (RoundTextView) mHeadLayout.findViewById(R.id.rtvVioMainCarManJump);
        mDeduction = (TextView) mHeadLayout.findViewById(R.id.tvVioMainDeduction);
        mAmercrement = (TextView) mHeadLayout.findViewById(R.id.tvVioMainAmercement);
        mNotHandle = (TextView) mHeadLayout.findViewById(R.id.tvVioMainNotHandle);
        mTvVioMainCarNum = (TextView) mHeadLayout.findViewById(R.id.tvVioMainCarNum);
        mRecyclerView = (RecyclerView) findViewById(R.id.rcvVioMainList);
        mSubmitBtn = (LinearGradientButton) findViewById(R.id.tvVioMainOnlineHandle);
        mTotalAmercement = (TextView) findViewById(R.id.tvActViolationTotalAmercement);
        mAllSelect = (XCheckBox) findViewById(R.id.cbActVioMainAllselect);
        mTvActViolationBottomMessage = (TextView) findViewById(R.id.tvActViolationBottomMessage);
        mRtlVioMainBottomContainer = findViewById(R.id.rtlVioMainBottomContainer);
        llVioMainCustomerSer = (LinearLayout) findViewById(R.id.llVioMainCustomerSer);
        tvVioMainCustomerSer = (TextView) findViewById(R.id.tvVioMainCustomerSer);
        mTvVioMainBottomTips = (TextView) findViewById(R.id.tvVioMainBottomTips);

        llVioMainCustomerSer.setOnClickListener(mOnClickListener);
        mTvVioMainViolationTipbtn.setOnClickListener(mOnClickListener);
        mOrderListJump.setOnClickListener(mOnClickListener);
        mRtvVioMainCarManJump.setOnClickListener(mOnClickListener);
        mSubmitBtn.setOnClickListener(mOnClickListener);

        // Select-all applies the checked state to every item with canProcess 1, then
        // updateSelectStatus recomputes the real submit flag, the total fine and the checkbox
        // state from the items.
        mAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no items, toggling the box changes neither the items nor the submit state.
                if (mData != null && mData.isEmpty() == false) {
                    if (isChecked) {
                        setSubmitEnable(true);
                    } else {
                        setSubmitEnable(false);
                    }
                    for (int i = 0; i < mData.size(); i++) {
                        ViolationListItem item = (ViolationListItem) mData.get(i);
                        if (item.canProcess == 1)
                            item.isSelect = isChecked ? 1 : 0;
                    }

                    updateSelectStatus();
                    mViolationMainAdapter.notifyDataSetChanged();
                }
            }
        });

        // The renewal link comes from the locally cached init response rather than from the index
        // request.
        new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object res) {
                if (res != null) {
                    InitResponse initResponse = (InitResponse) res;
                    mRenewUrl = initResponse.RENEWAL_VIOLATION_H5;
                }
            }
        });

        // Read once per init; the error button's feedback branch checks it for emptiness before
        // navigating.
        mFeedbackUrl = UserSharePreferenceUtil.getInstance().getFeedBackUrl();
        setupRv();
    }

    /**
     * Builds a vertical list with two headers, the status header and then a notice header that
     * also holds the empty/error stub, backed by an initially empty adapter list.
     */
    private void setupRv() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViolationMainAdapter = new ViolationMainAdapter(this, new ArrayList());
        mViolationMainAdapter.addHeaderView(mHeadLayout);

        View notice = getLayoutInflater().inflate(R.layout.adapter_header_violation_notif, null);
        clFlipper = notice.findViewById(R.id.clFlipper);
        tvNotice = (TextView) notice.findViewById(R.id.tvNotice);
        vioVsEmpty = (ViewStub) notice.findViewById(R.id.vioVsEmpty);
        // Recording inflation here lets setViolationListData reuse the inflated views on later
        // empty results.
        vioVsEmpty.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isEmptyInflated = true;
            }
        });
        mViolationMainAdapter.addHeaderView(notice);

        mRecyclerView.setAdapter(mViolationMainAdapter);
        // Tapping a row flips isSelect between 0 and 1 only for items with canProcess 1, for
        // example 1 becomes 0; other rows ignore taps. The list is redrawn and the selection
        // totals are then recomputed.
        mViolationMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mData.get(position) != null) {
                    if (((ViolationListItem) mData.get(position)).canProcess == 1) {//此时CheckBox可用
                        int isSelect = ((ViolationListItem) mData.get(position)).isSelect;
                        ((ViolationListItem) mData.get(position)).isSelect = isSelect == 1 ? 0 : 1;
                        mViolationMainAdapter.notifyDataSetChanged();
                        updateSelectStatus();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_violation_main;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * The page reloads on every resume, for example after returning from car management or a
     * payment page, with the loading dialog shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData(true);
    }

    /**
     * Page-level stat info reported with the same home module used by statClick.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("home");
        statPageInfo.setTargetId("home_100002");
        statPageInfo.setCurrEntryBizId("违章查询详情页");
        return statPageInfo;
    }

    /**
     * 免费领取
     */
    private void dredgeIllegal() {
        if (null == mApi) {
            mApi = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
        }

        SweetAlertDialogs.getInstance().dialogShow(this);

        YmRequestParameters r = new YmRequestParameters(this, null, "");
        String p = r.toString();
        mApi.getCarInfo(p, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<CarInfoResponse>() {
            @Override
            public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                CarInfoResponse carInfo = response.body();
                // A null body or an unsuccessful car-info result just closes the dialog with no
                // toast.
                if (carInfo != null) {
                    if (carInfo.isSuccess()) {
                        YmRequestParameters rp = new YmRequestParameters(ApiIllegalRemind.POST_ILLEGAL_OPEN,
                                carInfo.getPlateNumber(), carInfo.getCurPlateType(),
                                carInfo.getPlateEnginno(), carInfo.getPlateVin());
                        String pp = rp.toString();
                        mApi.setIllegalOpen(pp, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // A successful activation reloads the index so the header switches
                                // out of the not-yet-opened state.
                                if (response.body() != null) {
                                    if (response.body().isSuccess()) {
                                        //重新拉数据
                                        initData(false);
                                    } else {
                                        SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                                        ToastUtil.toastShow(response.body().getMsg());
                                    }
                                } else {
                                    SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                                    ToastUtil.toastNetWorkError();
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                                ToastUtil.toastNetWorkError();
                            }
                        });
                    } else {
                        SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                    }
                } else {
                    SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<CarInfoResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * isShowDialog is false when the caller already has the loading dialog open, as dredgeIllegal
     * does.
     */
    private void initData(boolean isShowDialog) {
        if (isShowDialog) {
            SweetAlertDialogs.getInstance().dialogShow(this);
        }
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
        }
        YmRequestParameters r = new YmRequestParameters(this, null, "");
        String p = r.toString();
        mApi.getViolationMain(p, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<IllegalIndexResponse>() {
            @Override
            public void onResponse(Call<IllegalIndexResponse> call, Response<IllegalIndexResponse> response) {
                // Responses arriving after the activity is finishing or destroyed are dropped
                // before any view is touched.
                if (isActivityFinishOrDestroyed()) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                // A null body keeps the previously shown data and only toasts a network error.
                if (response.body() == null) {
                    ToastUtil.toastNetWorkError();
                    return;
                }
                // Stored before the success check, so even an unsuccessful response replaces the
                // copy the click handler reads.
                mIllegalIndexResponse = response.body();
                if (mIllegalIndexResponse.isSuccess()) {//成功时刷新头部和列表数据
                    // setViolationHeadNumber below reads listStatus from the field assigned above,
                    // so that assignment must come first.
                    updateViolationHeadUserStatus(mIllegalIndexResponse);
                    // An empty plate number leaves the previously shown plate in place.
                    if (!TextUtils.isEmpty(response.body().getPlateNumber())) {
                        mTvVioMainCarNum.setText(response.body().getPlateNumber());
                    }
                    // Java picks the int or long overload of setViolationHeadNumber from each
                    // getter's return type.
                    setViolationHeadNumber(mNotHandle, response.body().getIllegalNum());
                    setViolationHeadNumber(mAmercrement, response.body().getFineAmountCount());
                    setViolationHeadNumber(mDeduction, response.body().getPenaltyPointCount());
                    mTvActViolationBottomMessage.setText(response.body().getBottomMessage());
                    String bottomTips = response.body().getBottomTips();
                    // Bottom tips are hidden entirely when empty instead of showing a blank line.
                    if (TextUtils.isEmpty(bottomTips)) {
                        ViewUtil.setViewVisible(mTvVioMainBottomTips, View.GONE);
                    } else {
                        ViewUtil.setViewVisible(mTvVioMainBottomTips, View.VISIBLE);
                        mTvVioMainBottomTips.setText(bottomTips);
                    }
                    setViolationListData(mIllegalIndexResponse);
                } else {
                    // On an unsuccessful result only a non-empty server message is toasted;
                    // otherwise the page stays silent.
                    if (!TextUtils.isEmpty(response.body().getMsg())) {
                        ToastUtil.toastShow(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<IllegalIndexResponse> call, Throwable t) {
                if (isActivityFinishOrDestroyed()) {
                    return;
                }
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
            }
        });

        // 获取 人工服务信息
        mApi.getViolationInfo(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new
                CallbackHandler<ViolationInfoResponse>() {
                    @Override
                    protected void onSuccess(ViolationInfoResponse result) {
                        setViolationInfo(result);
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {

                    }
                });

        // 获取 通知
        mApi.getViolationNotice(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new
                CallbackHandler<IllegalNoticeResponse>() {
                    @Override
                    protected void onSuccess(IllegalNoticeResponse result) {
                        setupFlipper(result.noticeList);
                    }
                });
    }

    /**
     * 确认办理
     */
    private void submit() {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
        }
        if (mData == null || mData.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < mData.size(); i++) {
            ViolationListItem item = (ViolationListItem) mData.get(i);
            if (item.canProcess == 1 && item.isSelect == 1) {
                builder.append(item.violationId).append(",");
            }
        }
        SweetAlertDialogs.getInstance().dialogShow(this);

        // The substring drops the trailing comma left by the loop.
        YmRequestParameters rp = new YmRequestParameters(this, ApiIllegalRemind.SET_ILLEGAL_PROCESS,
            builder.substring(0, builder.length() - 1));
        String p = rp.toString();
        mApi.setIllegalProcess(p, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<IllegalProcessResponse>() {
            @Override
            public void onResponse(Call<IllegalProcessResponse> call, Response<IllegalProcessResponse> response) {
                if (isActivityFinishOrDestroyed()) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                // On success the returned processing URL is opened; an unsuccessful body just
                // closes the dialog.
                if (response.body() != null && response.body().isSuccess()) {
                    navigate(response.body().getIllegalProcessUrl());
                }
            }

            @Override
            public void onFailure(Call<IllegalProcessResponse> call, Throwable t) {
                if (isActivityFinishOrDestroyed()) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(ViolationActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * isOpen 0 hides the customer-service entry; the URL is still stored for the click handler.
     */
    private void setViolationInfo(ViolationInfoResponse res) {
        violationCustomSerUrl = res.url;
        llVioMainCustomerSer.setVisibility(res.isOpen == 0 ? View.GONE : View.VISIBLE);
        tvVioMainCustomerSer.setText(res.documents);
    }

    /**
     * Renders the list area from listStatus. Statuses 1 to 4 hide the bottom bar and show an error
     * message, with a button only for 1 and 4. Any other status shows the list with the bottom bar
     * when items exist, or the plain empty illustration when none do.
     */
    private void setViolationListData(IllegalIndexResponse response) {
        List<ViolationListItem> items = response.getViolationList();
        mData = items;
        int statusMsg = response.getListStatus();
        boolean isEmpty = mData == null || mData.isEmpty();
        // Empty results clear the adapter and inflate the stub the first time; later empty results
        // reuse its views.
        if (isEmpty) {
            mViolationMainAdapter.setNewData(new ArrayList());
            if (!isEmptyInflated) {
                View viewErrorContainer = vioVsEmpty.inflate();
                mLgbVioMainErrorBtn = (LinearGradientButton) viewErrorContainer.findViewById(R.id.lgbVioMainErrorBtn);
                mIvVioMainEmpty = (ImageView) viewErrorContainer.findViewById(R.id.ivVioMainEmpty);
                mTvVioMainEmpty = (TextView) viewErrorContainer.findViewById(R.id.tvVioMainEmpty);
                mTvVioMainError = (TextView) viewErrorContainer.findViewById(R.id.tvVioMainError);
                rtlErrorContainer = (RelativeLayout) viewErrorContainer.findViewById(R.id.rtlErrorContainer);
            }
            mLgbVioMainErrorBtn.setOnClickListener(mOnClickListener);
        }
        // Still null if the stub was never inflated, meaning every result so far contained items.
        if (rtlErrorContainer != null) {
            rtlErrorContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        switch (statusMsg) {
            case 1:
                mRtlVioMainBottomContainer.setVisibility(View.GONE);
                setEmptyVisible(true, getString(R.string.violation_main_vio_error_car_miss),
                        R.string.violation_main_vio_error_car_miss_btn, true);
                break;
            case 2:
                mRtlVioMainBottomContainer.setVisibility(View.GONE);
                setEmptyVisible(true, getString(R.string.violation_main_vio_error_request_too_fast), -1, false);
                break;
            case 3:
                mRtlVioMainBottomContainer.setVisibility(View.GONE);
                setEmptyVisible(true, getString(R.string.violation_main_vio_error_not_support), -1, false);
                break;
            case 4:
                mRtlVioMainBottomContainer.setVisibility(View.GONE);
                // Status 4 prefers the server's error message and falls back to the missing-car
                // text when it is absent or empty.
                setEmptyVisible(true,
                        (mIllegalIndexResponse != null) && (!TextUtils.isEmpty(mIllegalIndexResponse.getErrorMsg())) ? mIllegalIndexResponse.getErrorMsg() : getResources().getString(R.string.violation_main_vio_error_car_miss),
                        R.string.violation_main_vio_error_feedback, true);
                break;
            default:
                if (isEmpty) {
                    mRtlVioMainBottomContainer.setVisibility(View.GONE);
                    setEmptyVisible(false, null, -1, false);
                } else {
                    mRtlVioMainBottomContainer.setVisibility(View.VISIBLE);
                    mViolationMainAdapter.setNewData(mData);
                    // The whole list arrives in one response, so paging is turned off.
                    mViolationMainAdapter.setEnableLoadMore(false);
                    // Recomputes the select-all state, total fine and submit flag for the freshly
                    // loaded items.
                    updateSelectStatus();
                }
                break;
        }
    }

    /**
     * isError shows the error text and hides the empty image and empty text, or the reverse.
     * btnContent -1 keeps the button's current label, and errorContent null keeps the current
     * message.
     */
    private void setEmptyVisible(boolean isError, String errorContent, int btnContent, boolean isVisibleBt) {
        if (mIvVioMainEmpty != null) mIvVioMainEmpty.setVisibility(isError ? View.GONE : View.VISIBLE);
        if (mTvVioMainEmpty != null) mTvVioMainEmpty.setVisibility(isError ? View.GONE : View.VISIBLE);
        if (mTvVioMainError != null) {
            mTvVioMainError.setVisibility(isError ? View.VISIBLE : View.GONE);
            if (errorContent != null) mTvVioMainError.setText(errorContent);
        }
        if (mLgbVioMainErrorBtn != null) {
            mLgbVioMainErrorBtn.setVisibility(isVisibleBt ? View.VISIBLE : View.GONE);
            if (btnContent != -1) mLgbVioMainErrorBtn.setText(getResources().getString(btnContent));
        }
    }

    /**
     * Builds one long marquee string: leading padding, then each notice message followed by a
     * padding run, except after the last. A TextView with marquee ellipsizing scrolls only while
     * selected, so setSelected(true) is applied together with the text.
     */
    private void setupFlipper(List<IllegalNoticeResponse.Notice> notices) {
        if ((notices == null) || notices.isEmpty()) {
            if (clFlipper != null) {
                clFlipper.setVisibility(View.GONE);
            }
            return;
        }

        if (clFlipper != null) {
            clFlipper.setVisibility(View.VISIBLE);
        }

        StringBuilder content = new StringBuilder();

        // The leading padding is sized from a six-character literal, giving 80 - 6 = 74 spaces.
        content.append(getChars("abceee"));

        int size = notices.size();
        for (int i = 0; i < size; i++) {
            String msgContent = notices.get(i).msgContent;
            content.append(msgContent);

            // The gap after each message is 80 minus that message's length, so shorter messages
            // are followed by wider gaps.
            if (i != size - 1) {// 不是最后一个
                content.append(getChars(msgContent));
            }
        }

        if (tvNotice != null) {
            tvNotice.setSelected(true);
            tvNotice.setText(content.toString());
        }
    }

    /**
     * Returns a run of spaces: 80 for null, 80 minus the length otherwise, with a floor of 10. For
     * example a 30-character message gives 50 spaces, and an 85-character one gives 10.
     */
    private char[] getChars(String s) {
        int size = 80;
        if (s != null) {
            size = 80 - s.toCharArray().length;
        }

        if (size <= 0) {
            size = 10;
        }

        char[] ret = new char[size];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = ' ';
        }
        return ret;
    }

    private void setTotalAmercement(long amercement) {
        NumberFormat f = new DecimalFormat("#.00");
        // "#.00" would render zero as ".00", so zero and negative totals are shown as "0"; 150
        // becomes "150.00".
        String stringFormat = amercement > 0 ? f.format(amercement) : "0";
        // The label is grey and small, and the currency sign and amount are red, with the amount
        // at the larger size.
        SpannableUtils spannableUtils = new SpannableUtils()
                .append(getResources().getString(R.string.violation_main_total_amercement))
                .setForegroundColor(Color.parseColor("#999999"))
                .setFontSize(12, true)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(Color.parseColor("#F74640"))
                .append(stringFormat)
                .setFontSize(20, true)
                .setForegroundColor(Color.parseColor("#F74640"));
        mTotalAmercement.setText(spannableUtils.create());
    }

    /**
     * Shows the number in blue with the default typeface only when the index reports listStatus 0
     * and the value is not negative; otherwise, or before any response, it shows a grey bold "--".
     * For example -1 gives "--" and 3 gives "3".
     */
    private void setViolationHeadNumber(TextView tvInfo, int value) {
        if (mIllegalIndexResponse != null && mIllegalIndexResponse.getListStatus() == 0) {
            if (value < 0) {
                tvInfo.setTextColor(Color.parseColor("#D9D9D9"));
                tvInfo.setTypeface(Typeface.DEFAULT_BOLD);
                tvInfo.setText("--");
            } else {
                tvInfo.setTextColor(Color.parseColor("#0E8FE8"));
                tvInfo.setTypeface(Typeface.DEFAULT);
                tvInfo.setText(String.valueOf(value));
            }
        } else {
            tvInfo.setTextColor(Color.parseColor("#D9D9D9"));
            tvInfo.setTypeface(Typeface.DEFAULT_BOLD);
            tvInfo.setText("--");
        }
    }

    /**
     * Long variant with the same rules, used when the response getter returns a long.
     */
    private void setViolationHeadNumber(TextView tvInfo, long value) {
        if (mIllegalIndexResponse != null && mIllegalIndexResponse.getListStatus() == 0) {
            if (value < 0) {
                tvInfo.setTextColor(Color.parseColor("#D9D9D9"));
                tvInfo.setTypeface(Typeface.DEFAULT_BOLD);
                tvInfo.setText("--");
            } else {
                tvInfo.setTextColor(Color.parseColor("#0E8FE8"));
                tvInfo.setTypeface(Typeface.DEFAULT);
                tvInfo.setText(String.valueOf(value));
            }
        } else {
            tvInfo.setTextColor(Color.parseColor("#D9D9D9"));
            tvInfo.setTypeface(Typeface.DEFAULT_BOLD);
            tvInfo.setText("--");
        }
    }

    /**
     * A non-zero listStatus shows only the empty tip and hides the status bar. Otherwise
     * remindStatus 0 shows the free-claim prompt for a bound OBD device when isExistObdServiceTime
     * is 1, and the activation prompt in all other cases. Status 1 and 2 show an orange expiry
     * line and a renewal button; any other status leaves the bar's text unchanged.
     */
    private void updateViolationHeadUserStatus(IllegalIndexResponse response) {
        if (response == null) {
            return;
        }
        int msg = response.getListStatus();
        if (msg != 0) {//不为0时显示空提示，隐藏状态提示栏
            mTvVioMainViolationEmptyTip.setVisibility(View.VISIBLE);
            mRtlVioMainVioTipContainer.setVisibility(View.GONE);
            return;
        } else {
            mTvVioMainViolationEmptyTip.setVisibility(View.GONE);
            mRtlVioMainVioTipContainer.setVisibility(View.VISIBLE);
        }

        switch (response.getRemindStatus()) {
            case 0:
                if (UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                    if (response.getIsExistObdServiceTime() == 1) {
                        mTvVioMainViolationTip.setTextColor(Color.parseColor("#F74640"));
                        mTvVioMainViolationTip.setText(getResources().getString(R.string.violation_main_vio_user_status_not_get_tip));
                        mTvVioMainViolationTipbtn.setBackgroundColor(Color.parseColor("#F74640"));
                        mTvVioMainViolationTipbtn.setText(getResources().getString(R.string.violation_main_vio_user_status_get_free));
                    } else {
                        mTvVioMainViolationTip.setTextColor(Color.parseColor("#F74640"));
                        mTvVioMainViolationTip.setText(getResources().getString(R.string.violation_main_vio_user_status_not_open_tip));
                        mTvVioMainViolationTipbtn.setBackgroundColor(Color.parseColor("#F74640"));
                        mTvVioMainViolationTipbtn.setText(getResources().getString(R.string.violation_main_vio_user_status_open));
                    }
                } else {
                    mTvVioMainViolationTip.setTextColor(Color.parseColor("#F74640"));
                    mTvVioMainViolationTip.setText(getResources().getString(R.string.violation_main_vio_user_status_not_open_tip));
                    mTvVioMainViolationTipbtn.setBackgroundColor(Color.parseColor("#F74640"));
                    mTvVioMainViolationTipbtn.setText(getResources().getString(R.string.violation_main_vio_user_status_open));
                }
                break;
            case 1:
            case 2:
                mTvVioMainViolationTip.setTextColor(Color.parseColor("#FFA012"));
                // The expiry sentence is set only when an end time is present; otherwise the
                // previous tip text stays.
                if (!TextUtils.isEmpty(response.getIllegalEndTime())) {
                    String dateStr;
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // The end time is an epoch-milliseconds string and is formatted in the
                    // device's default time zone. A value that is not a decimal long makes
                    // Long.parseLong throw.
                    long lt = Long.parseLong(response.getIllegalEndTime());
                    Date date = new Date(lt);
                    dateStr = formatter.format(date);
                    mTvVioMainViolationTip.setText(String.format(getResources().getString(R.string.violation_main_vio_user_expired), dateStr));
                }
                mTvVioMainViolationTipbtn.setBackgroundColor(Color.parseColor("#FFA012"));
                mTvVioMainViolationTipbtn.setText(getResources().getString(R.string.violation_main_vio_user_status_renewal));
                break;
        }
    }

    /**
     * 刷新选择状态
     */
    private void updateSelectStatus() {
        // With no items the checkbox and submit button are switched off; the total fine text is
        // left as it was.
        if (mData == null || mData.isEmpty()) {
            mAllSelect.setCheckOnlyState(false);
            setSubmitEnable(false);
            return;
        }
        mCurrentSelectCount = 0;
        long totalFee = 0;
        int processCanSelectCount = 0;
        for (int i = 0; i < mData.size(); i++) {
            ViolationListItem itemData = (ViolationListItem) mData.get(i);
            // The count includes only processable items flagged isSelect.
            // Select-all shows checked only when at least one item is selected and the count
            // equals the number of processable items.
            if (itemData.canProcess == 1 && itemData.isSelect == 1) {
                mCurrentSelectCount++;
                // fineAmount is parsed as a whole-number string, for example two selected items of
                // "200" and "100" total 300, shown as "300.00".
                totalFee += Long.parseLong(itemData.fineAmount);
            }
            if (itemData.canProcess == 1) {
                processCanSelectCount++;
            }
        }
        // For example, 3 processable items with all 3 selected check the box, 2 of 3 clear it, and
        // 0 of 0 also leave it cleared because the count must be above zero.
        if (mCurrentSelectCount > 0 && mCurrentSelectCount == processCanSelectCount) {
            mAllSelect.setCheckOnlyState(true);
        } else {
            mAllSelect.setCheckOnlyState(false);
        }

        setTotalAmercement(totalFee);
        // Submit is enabled whenever at least one processable item is selected, even if select-all
        // is unchecked.
        if (mCurrentSelectCount > 0) {
            setSubmitEnable(true);
        } else {
            setSubmitEnable(false);
        }
    }

    /**
     * Stores the flag read by the click handler and swaps the button's gradient: a brighter blue
     * pair when enabled and a paler pair when disabled.
     */
    private void setSubmitEnable(boolean enable) {
        isSubmitEnable = enable;
        if (enable) {
            mSubmitBtn.setColors(new int[]{Color.parseColor("#2EC3FD"), Color.parseColor("#44A9EF")});
        } else {
            mSubmitBtn.setColors(new int[]{Color.parseColor("#ade6fe"), Color.parseColor("#b4ddf9")});
        }
    }

    /**
     * 埋点
     */
    private void statClick(String targetId, String entryBizId, String curUrl) {
        YmStatExtendsValue ymStatExtendsValue = new YmStatExtendsValue();
        ymStatExtendsValue.setCurElement("icon");
        ymStatExtendsValue.setCurModel("home");
        if (!TextUtils.isEmpty(curUrl)) {
            ymStatExtendsValue.setCurUrl(curUrl);
        }
        ymStatExtendsValue.setCurEntryBizId(entryBizId);
        Map extendsMap = JsonUtil.objToMap(ymStatExtendsValue, YmStatExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent(targetId, "icon", "Clicked", extendsMap);
    }
}
