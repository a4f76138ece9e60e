/*
 * Shows the user's conversion records in a fragment and loads them from ApiMember.getRecord in
 * pages of 20. init asks for page 1 and attaches a ConversionDialogHelper. The helper reports back
 * through callBack, which starts again from page 1, and loadMore moves on to the next page. The
 * first successful response creates the fragment. Later responses either replace or extend its
 * list, depending on the page counter at the time they arrive.
 */
package com.ym.ecpark.obd.activity.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewStub;

import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionDialogHelper;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionHandler;
import com.ym.ecpark.obd.fragment.member.ConversionRecordFragment;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 兑换记录展示界面
 */
public class ConversionRecordActivity extends CommonActivity implements ConversionHandler, CallBack<Boolean> {
    /**
     * Created lazily on the first initData call and reused for every later page.
     */
    private ApiMember mApiMember;
    /**
     * 1-based page number sent with each request; loadMore raises it, callBack resets it to 1, and
     * initFragment reads it to decide between replacing and extending the list.
     */
    private int page = 1;
    private String pageSize = "20";
    /**
     * Stays null until the first successful response, so the failure paths check it before
     * touching the adapter.
     */
    private ConversionRecordFragment mRecordFragment;
    private ConversionDialogHelper helper;
    @Override
    protected int getLayout() {
        return R.layout.activity_conversion_record;
    }

    @Override
    protected void init() {
        initData();
        (helper = new ConversionDialogHelper()).attach(this);
        helper.setOnResponse(this);

    }

    public ConversionDialogHelper getHelper() {
        return helper;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // helper is only assigned in init, so this line relies on init having run before the
        // activity is destroyed.
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    public ViewStub getInflatedViewStub() {
        return findViewById(R.id.vsActConversionGoodsAddressAdd);
    }

    @Override
    public void onAddressShowing(boolean isShowing) {

    }

    /**
     * The Boolean value is ignored: any response from the helper resets paging and fetches page 1
     * again, and initFragment then routes that result to initListData.
     */
    @SuppressWarnings("all")
    @Override
    public void callBack(Boolean value) {
        page = 1;
        initData();
    }

    private void initData() {
        if (mApiMember == null) {
            mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        }
        // Builds the request string from page and pageSize; with page 3 the values passed are "3"
        // and "20".
        String params = new YmRequestParameters(this, ApiMember.GET_RECORD_PARAMS, page + "", pageSize).toString();
        Call<ConversionRecordResponse> recordCall = mApiMember.getRecord(params, InterfaceParameters.TRANS_PARAM_V);
        recordCall.enqueue(new Callback<ConversionRecordResponse>() {
            @Override
            public void onResponse(Call<ConversionRecordResponse> call, Response<ConversionRecordResponse> response) {
                // A missing body, or one not marked successful, is handled the same way as a
                // network failure.
                if (response.body() != null && response.body().isSuccess()) {
                    initFragment(response.body().getRecordList());
                } else {
                    // The fragment only exists after a successful load, so a failed first request
                    // just shows the toast.
                    if (mRecordFragment != null) {
                        mRecordFragment.getAdapter().loadMoreEnd();
                    }
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<ConversionRecordResponse> call, Throwable t) {
                if (mRecordFragment != null) {
                    mRecordFragment.getAdapter().loadMoreEnd();
                }
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Raises the page before fetching, so initFragment sends the result to upDateList rather than
     * initListData.
     */
    public void loadMore() {
        page++;
        initData();
    }

    /**
     * The first successful result builds the fragment and passes the list in its arguments; later
     * results go to the existing fragment.
     */
    private void initFragment(List list) {
        if (mRecordFragment == null) {
            mRecordFragment = new ConversionRecordFragment();
            Bundle bundle = new Bundle();
            // The cast needs the list's runtime class to be Serializable; otherwise it throws
            // ClassCastException.
            bundle.putSerializable("set_data_tag", (Serializable) list);
            mRecordFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction run even if the response arrives after
            // the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.flActConversionRecord, mRecordFragment).commitAllowingStateLoss();
        } else {
            if (page == 1) {
                mRecordFragment.initListData(list);
            } else {
                mRecordFragment.upDateList(list);
            }
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://exchange_center_record");
        statPageInfo.setTargetId("200030002");
        return statPageInfo;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Passes the goods id to the helper's address lookup; this works only after init has created
     * helper.
     */
    public void setConversionId(String conversionGoodsId) {
        helper.getAddressList(conversionGoodsId);
    }
}
