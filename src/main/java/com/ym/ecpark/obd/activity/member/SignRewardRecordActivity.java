/*
 * Shows a paged list of sign reward records, with one action button per row. The adapter's convert
 * picks each button's label from the record's status and rwType, and also stores that choice in
 * the record's btnStatus. The click listener reads btnStatus and rwType to fetch an exchange list,
 * follow a deep link, or run an ExchangePackHandler flow. When a flow finishes, the list reloads
 * from page 1. mPageSize is the page number shared by getData, its callbacks and
 * onLoadMoreRequested.
 */
package com.ym.ecpark.obd.activity.member;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.RewardRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.router.DeepEngine;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;

public class SignRewardRecordActivity extends CommonActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rcyList)
    public RecyclerView mRcyList;
    private RewardRecordAdapter mRewardRecordAdapter;
    /**
     * Created once in init and used by both getData and getExchangeList.
     */
    private ApiMember mApiMember;
    @BindView(R.id.clEmptyListContainer)
    ConstraintLayout mEmptyView;

    /**
     * Keeps a second exchange-list request from starting while one is pending. Both callbacks
     * clear it.
     */
    private volatile boolean isRequestExchangeGift = false;

    /**
     * Holds the 1-based page number, which getData sends together with a fixed page size of "10".
     */
    private int mPageSize = 1;//列表页数

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh://task_reward_record");
        pageInfo.setTargetId("101020033001");
        return pageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sign_reward_record;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mApiMember = YmApiRequest.getInstance().create(ApiMember.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcyList.setLayoutManager(layoutManager);
        mRewardRecordAdapter = new RewardRecordAdapter(null);
        mRewardRecordAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRewardRecordAdapter.setOnLoadMoreListener(this, mRcyList);
        // Handles taps on a row's button, which convert registers with addOnClickListener.
        mRewardRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData() != null && adapter.getData().get(position) != null) {
                    RewardRecordResponse.RewardRecordInfo info = (RewardRecordResponse.RewardRecordInfo) adapter.getData().get(position);
                    if (info == null) {
                        return;
                    }

                    //点击领取、去兑换按钮执行的操作
                    if (info.btnStatus == 2 || info.btnStatus == 3) {
                        int rwType = info.rwType;
                        // Types 5 and 6 fetch an exchange list, type 8 follows jumpUrl, and type 7
                        // or any type above 8 goes through ExchangePackHandler. Types below 5 do
                        // nothing here. For example, rwType 9 skips the 8 branch and reaches the
                        // ExchangePackHandler branch.
                        if (rwType == 5 || rwType == 6) {
                            getExchangeList(info.recordId, rwType);
                        } else if (rwType == 8) {
                            DeepEngine.getInstance().navigate(SignRewardRecordActivity.this, info.jumpUrl);
                        } else if (rwType >= 7) {
                            new ExchangePackHandler(SignRewardRecordActivity.this).setOnLogicalBusinessListener(new ExchangePackHandler.OnLogicalBusinessListener() {
                                @Override
                                public void OnLogicalBusinessDone() {
                                    //刷新数据
                                    mPageSize = 1;
                                    getData();
                                }
                            }).handlerRewardRecordExchange(info.recordId, info.rwType, info.rwTitle, info.rwContent, info.rwName);
                        }
                    } else {
                        //请求异常只能显示提示框
                        if (info.btnStatus == 4) {
                            ToastUtil.toastShow(R.string.task_center_reward_record_tip_get_fault);
                        }
                    }
                }
            }
        });
        mRcyList.setAdapter(mRewardRecordAdapter);


        getData();
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the base class behavior.
        super.onResume();
    }

    /**
     * Requests the page in mPageSize with size 10. Page 1 replaces the rows and toggles the empty
     * view. Later pages are appended, and an empty or null later page ends loading. A short but
     * non-empty page still calls loadMoreComplete, so the next scroll requests one more page,
     * which then comes back empty and ends loading.
     */
    private void getData() {
        String signRewardParam = new YmRequestParameters(null, ApiMember.PARAMS_GET_SIGN_REWARD_LIST, String.valueOf(mPageSize), "10").toString();
        mApiMember.getSignRewardList(signRewardParam, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<RewardRecordResponse>() {
            @Override
            protected void onSuccess(RewardRecordResponse response) {
                if (mPageSize > 1) {
                    if (response.mResult == null || response.mResult.isEmpty()) {
                        mRewardRecordAdapter.loadMoreEnd();
                        return;
                    }

                    mRewardRecordAdapter.addData(response.mResult);
                    mRewardRecordAdapter.loadMoreComplete();
                } else {
                    if (response.mResult == null || response.mResult.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }

                    mRewardRecordAdapter.setNewData(response.mResult);
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // Only later pages roll back the page number, so a retried load-more asks for the
                // same page. A failed page 1 relies on the base handler's failure handling.
                if (mPageSize > 1) {
                    mPageSize--;
                    mRewardRecordAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Asks for the exchange packs of the given reward type and parses the JSON data as a list of
     * ExchangePack. It passes that list and the record id to ExchangePackHandler, and reloads page
     * 1 when the handler finishes.
     */
    private void getExchangeList(String recordId, int type) {
        if (isRequestExchangeGift) {
            return;
        }
        isRequestExchangeGift = true;
        String exchangeListParam = new YmRequestParameters(null, ApiMember.PARAMS_GET_EXCHANGE_LIST, type + "").toString();
        mApiMember.getExchangeList(exchangeListParam, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                // Cleared first, so the early returns and the exception path below cannot leave
                // the guard stuck.
                isRequestExchangeGift = false;
                if (TextUtils.isEmpty(response.getData())) {
                    return;
                }
                try {
                    Type exchangeListType = new TypeToken<List<ExchangePack>>() {
                    }.getType();
                    List<ExchangePack> exchangeGiftPackList = new Gson().fromJson(response.getData(), exchangeListType);
                    // Stops when nothing came back or when the activity is finishing or destroyed.
                    if (exchangeGiftPackList == null || exchangeGiftPackList.isEmpty() || isActivityFinishOrDestroyed()) {
                        return;
                    }
                    new ExchangePackHandler(SignRewardRecordActivity.this).setRecordId(recordId).handler(exchangeGiftPackList, false, new ExchangePackHandler.OnLogicalBusinessListener() {
                        @Override
                        public void OnLogicalBusinessDone() {
                            //刷新数据
                            mPageSize = 1;
                            getData();
                        }
                    });
                } catch (Exception e) {
                    Log.e("SignRewardRecordActivity", "getExchangeList handle data error", e);
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                isRequestExchangeGift = false;
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request and is rolled back on failure.
        mPageSize++;
        getData();
    }

    /**
     * Binds one reward record per row: its date, its detail text and the action button.
     */
    private class RewardRecordAdapter extends BaseQuickAdapter<RewardRecordResponse.RewardRecordInfo, BaseViewHolder> {
        /**
         * Formats dates as year/month/day. This instance is shared by every row the adapter binds.
         */
        private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

        public RewardRecordAdapter(@Nullable List<RewardRecordResponse.RewardRecordInfo> data) {
            super(R.layout.layout_sign_reward_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RewardRecordResponse.RewardRecordInfo item) {
            // createTime is in seconds and is multiplied by 1000L to get milliseconds, so the
            // product is computed as a long. For example, 1,000,000 seconds becomes 1,000,000,000
            // ms.
            helper.setText(R.id.tvTime, mSimpleDateFormat.format(item.createTime * 1000L));
            helper.setText(R.id.tvContent, item.rwDetail);

            RoundTextView rtvBtn = helper.getView(R.id.rtvBtn);
            helper.addOnClickListener(R.id.rtvBtn);

            //按钮状态 1：已领取 2：去领取 3：去兑换 4：请求异常重试
            switch (item.status) {
                case 0:
                    if ((item.rwType >= 1 && item.rwType <= 4) || item.rwType >= 8) {
                        updateBtnStatus(item, rtvBtn, 2);
                    } else if (item.rwType >= 5 && item.rwType <= 7) {
                        updateBtnStatus(item, rtvBtn, 2);
                    }
                    break;
                case 1:
                    if ((item.rwType >= 1 && item.rwType <= 4) || item.rwType >= 8) {
                        updateBtnStatus(item, rtvBtn, 1);
                    } else if (item.rwType == 5 || item.rwType == 6) {
                        updateBtnStatus(item, rtvBtn, 3);
                    } else if (item.rwType == 7) {
                        updateBtnStatus(item, rtvBtn, 2);
                    }
                    break;
                case 2:
                    updateBtnStatus(item, rtvBtn, 4);
                    break;
                case 3:
                    if (item.rwType >= 5 && item.rwType <= 7) {
                        updateBtnStatus(item, rtvBtn, 1);
                    }
                    break;
                case 4:
                    if (item.rwType >= 5 && item.rwType <= 7) {
                        updateBtnStatus(item, rtvBtn, 4);
                    }
                    break;
                default:
                    break;

            }
        }

        /**
         * @param status 按钮状态 1：已领取 2：去领取 3：去兑换 4：请求异常重试
         */
        private void updateBtnStatus(RewardRecordResponse.RewardRecordInfo item, RoundTextView rtvBtn, int status) {
            // Besides styling the button, each case writes btnStatus onto the record, and that
            // value decides what the click listener does. State 1 is the only one drawn without a
            // border.
            switch (status) {
                case 1:
                    rtvBtn.setText(mContext.getResources().getString(R.string.task_center_reward_record_btn_get));
                    rtvBtn.setTextColor(Color.parseColor("#9A9A9A"));
                    rtvBtn.setIsWithBorder(false);
                    item.btnStatus = 1;
                    break;
                case 2:
                    rtvBtn.setText(mContext.getResources().getString(R.string.task_center_reward_record_btn_go_get));
                    rtvBtn.setTextColor(Color.parseColor("#0B5EEF"));
                    rtvBtn.setIsWithBorder(true);
                    rtvBtn.setBorderColor(Color.parseColor("#0B5EEF"));
                    item.btnStatus = 2;
                    break;
                case 3:
                    rtvBtn.setText(mContext.getResources().getString(R.string.task_center_reward_record_btn_go_exchange));
                    rtvBtn.setTextColor(Color.parseColor("#0B5EEF"));
                    rtvBtn.setIsWithBorder(true);
                    rtvBtn.setBorderColor(Color.parseColor("#0B5EEF"));
                    item.btnStatus = 3;
                    break;
                case 4:
                    rtvBtn.setText(mContext.getResources().getString(R.string.task_center_reward_record_btn_get_fault));
                    rtvBtn.setTextColor(Color.parseColor("#F74640"));
                    rtvBtn.setIsWithBorder(true);
                    rtvBtn.setBorderColor(Color.parseColor("#F74640"));
                    item.btnStatus = 4;
                    break;
            }
        }
    }
}
