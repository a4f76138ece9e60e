/*
 * Shows a paged list of past coupons for one status, with pull-to-refresh and load-more. Each
 * request goes through initData, and the shared callback handles its result. On a first page or a
 * refresh, the callback builds a new HistoryCouponListFragment from the returned list. On later
 * pages, it hands the list to the existing child. The child calls back through
 * CouponLoadMoreListener to ask for the next page and to switch pull-to-refresh on or off. The
 * page counter is held as a string and changed on both sides of a request.
 */
package com.ym.ecpark.obd.fragment.coupon;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.member.CouponResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//history coupon
public class HistoryCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.srFmHistoryCouponRefresh)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Sent with each request and passed to the child list; getBundle replaces the default, and a
     * missing "status" key leaves it null.
     */
    private String status = "0";
    private String page = "1";
    private String pageSize = "20";

    private ApiMember mApi;
    private List mData;
    private HistoryCouponListFragment mListFragment;


    private CouponLoadMoreListener mCouponLoadMoreListener = new CouponLoadMoreListener() {

        @Override
        public void loadMore() {
            // Advances the page before the request is sent, so "1" becomes "2"; onFailure rolls it
            // back if the request fails.
            page = Integer.parseInt(page) + 1 + "";
            initData();
        }

        @Override
        public void isRefresh(boolean isRefresh) {
            // The child passes true only while its first item is at the top, so pulling down
            // mid-list scrolls instead of refreshing.
            mRefreshLayout.setEnabled(isRefresh);
        }
    };

    //加载数据后创建或更新列表
    private Callback<CouponResponse> mCallback = new Callback<CouponResponse>() {
        @Override
        public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
            // A refresh or a first-page load drops the old child reference, so a successful
            // response builds a fresh list fragment instead of updating the stale one.
            if (mRefreshLayout.isRefreshing() || page.equals("1")) {
                mListFragment = null;
                mRefreshLayout.setRefreshing(false);
            }
            // A null body or a failed status leaves the current list unchanged, and the page
            // counter is not rolled back here.
            if (response.body() != null && response.body().isSuccess()) {
                mData = response.body().getCouponList();
                if (mListFragment == null) {
                    // Without this check, getChildFragmentManager would be used after the host is
                    // detached, and mListFragment would stay null until the next response.
                    if (isAdded()) {
                        mListFragment = new HistoryCouponListFragment();
                        mListFragment.setListener(mCouponLoadMoreListener);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("set_data_tag", (Serializable) mData);
                        bundle.putString("status", status);
                        mListFragment.setArguments(bundle);
                        // commitAllowingStateLoss lets the swap go through even after the host's
                        // state is saved, at the cost of losing it if the state is restored.
                        getChildFragmentManager().beginTransaction().replace(R.id.flFmHistoryCouponContent, mListFragment).commitAllowingStateLoss();
                    }
                } else {
                    mListFragment.upDateList(mData);
                }
            }
        }

        @Override
        public void onFailure(Call<CouponResponse> call, Throwable t) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // Only a failed load-more undoes the increment, for example from "3" back to "2", so
            // that retrying asks for the same page.
            if (!page.equals("1")) {
                page = Integer.parseInt(page) - 1 + "";
                if (mListFragment != null) {
                    mListFragment.getAdapter().loadMoreFail();
                }
            }
        }
    };

    @Override
    protected void init() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_blue);
        initData();
    }

    private void initData() {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiMember.class);
        }
        // The status, page and size go into the parameter string in this order, for example "0",
        // "1", "20" on the first load.
        String params = new YmRequestParameters(getContext(), ApiMember.PARAMS_GET_COUPON_LIST, null, null, status, page, pageSize).toString();
        mApi.getCouponList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(mCallback);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        status = bundle.getString("status");
    }

    @Override
    public void onRefresh() {
        // Resetting to "1" makes onResponse rebuild the child list rather than update it.
        this.page = "1";
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_coupon;
    }


    public interface CouponLoadMoreListener {

        void loadMore();

        void isRefresh(boolean isRefresh);
    }

}
