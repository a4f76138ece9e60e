/*
 * Loads one coupon type's list page by page from the member API and shows it in a child
 * CouponListFragment. The first load runs on the first onResume. Pull-to-refresh, a sort event
 * carrying a time type, and the child's load-more callback each change page or mTimeType and then
 * call initData. A reply for page 1, or one that arrives during a refresh, gives a new child
 * fragment; later pages go to the existing child through upDateList.
 */
package com.ym.ecpark.obd.fragment.coupon;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.member.CouponResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.event.CouponEvent;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.srFmMineCouponRefresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Coupon type from the "typeId" argument. It is sent with every request, passed on to the
     * child and compared against sort events.
     */
    private String mTypeId;
    private String mTimeType;
    private String status = "0";
    /**
     * Page number kept as a decimal string, parsed wherever it must be moved up or down.
     */
    private String page = "1";
    private String pageSize = "20";
    private List mData;
    private ApiMember mApi;
    private boolean isFirst = true;
    private CouponListFragment mListFragment;

    /**
     * Callbacks handed to each child list fragment. loadMore moves page forward by one before
     * requesting, so "3" becomes "4". isRefresh turns pull-to-refresh on or off.
     */
    private CouponLoadMoreListener mCouponLoadMoreListener = new CouponLoadMoreListener() {

        @Override
        public void loadMore() {
            int pages = Integer.parseInt(page);
            page = String.valueOf(pages + 1);
            // The new page value is read inside initData when the request parameters are built.
            initData();
        }

        @Override
        public void isRefresh(boolean isEnabled) {
            mRefreshLayout.setEnabled(isEnabled);
        }
    };


    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_blue);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirst limits the load to the first resume. onCouponEvent can set it back to true to
        // reload on the next resume.
        if (isFirst) {
            isFirst = false;
            initData();
        }
    }

    private void initData() {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiMember.class);
        }
        // The request string carries type, time type, status, page and page size in that order.
        String params = new YmRequestParameters(getContext(), ApiMember.PARAMS_GET_COUPON_LIST, mTypeId, mTimeType, status, page, pageSize).toString();
        mApi.getCouponList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                // Page 1 or an active refresh discards the current child, so a successful reply
                // below builds a fresh one with only the new data. The spinner is stopped for such
                // replies whether they succeed or not.
                if (mRefreshLayout.isRefreshing() || page.equals("1")) {
                    mListFragment = null;
                    mRefreshLayout.setRefreshing(false);
                }
                if (response.body() != null && response.body().isSuccess()) {
                    mData = response.body().getCouponList();
                    if (mListFragment == null) {
                        // The child transaction runs only while this fragment is attached.
                        // commitAllowingStateLoss lets it go through even after state has been
                        // saved.
                        if (isAdded()) {

                            mListFragment = new CouponListFragment();
                            mListFragment.setListener(mCouponLoadMoreListener);
                            Bundle bundle = new Bundle();
                            // The list is passed as Serializable, so getCouponList must return a
                            // List type that implements it.
                            bundle.putSerializable("set_data_tag", (Serializable) mData);
                            bundle.putString("typeId", mTypeId);
                            mListFragment.setArguments(bundle);
                            getChildFragmentManager().beginTransaction().replace(R.id.flFmMineCouponContent, mListFragment).commitAllowingStateLoss();
                        }
                    } else {
                        // Later pages go to the child that already exists, which keeps its scroll
                        // position.
                        mListFragment.upDateList(mData);
                    }
                } else if (mListFragment != null) {
                    // After a failed response the page steps back one, so the next request
                    // retries the same page.
                    mListFragment.loadFail();
                    // Math.max keeps the page at 1 or higher, so "3" becomes "2" and "1" stays
                    // "1".
                    page = String.valueOf(Math.max(1, Integer.parseInt(page) - 1));
                }
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                // Unlike a failed response, a network failure does not discard the child, even on
                // page 1.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (mListFragment != null) {
                    mListFragment.loadFail();
                    page = String.valueOf(Math.max(1, Integer.parseInt(page) - 1));
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponEvent(CouponEvent event) {
        // A coupon_sort event that carries a time type reloads from page 1 at once. Without a time
        // type, an event for this fragment's type only resets page and isFirst, so the reload
        // waits for the next onResume.
        if (event.getType().equals("coupon_sort")) {
            if (StringUtil.isNotEmpty(event.getTimeType())) {
                mTimeType = event.getTimeType();
                page = "1";
                initData();
            } else if (mTypeId.equals(event.getTypeId())) {
                page = "1";
                isFirst = true;
            }

        }
    }

    @Override
    protected void getBundle(Bundle bundle) {
        mTypeId = bundle.getString("typeId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_coupon;
    }

    @Override
    public void onRefresh() {
        // Resetting page to "1" makes onResponse replace the child with a fresh list.
        page = "1";
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in init, so no events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Contract between this fragment and its child list: the child asks for the next page and
     * toggles pull-to-refresh through it.
     */
    public interface CouponLoadMoreListener {

        void loadMore();

        void isRefresh(boolean isEnabled);
    }
}
