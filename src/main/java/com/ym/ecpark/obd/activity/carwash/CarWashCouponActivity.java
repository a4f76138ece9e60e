/*
 * Shows the user's car wash coupons in a paged list and loads further pages from the coupon API as
 * the user scrolls to the bottom. The list treats each page as ten entries. getCarWashCouponList
 * sends the current pageNum, and its callback gives the returned coupons to the adapter and
 * records the server's total. It removes the load-more footer once no page is left, or when the
 * result is empty or fails. Refresh and scroll loading start a request only while isLoading is
 * false. Refresh rebuilds the list and adapter and restarts at page 1. Tapping a coupon opens its
 * details screen.
 */
package com.ym.ecpark.obd.activity.carwash;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarCoupon;
import com.ym.ecpark.httprequest.httpresponse.CarWashCouponResponse;
import com.ym.ecpark.model.CarWashCoupon;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.CarWashCouponAdapter;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 洗车券
 */

public class CarWashCouponActivity extends CommonActivity {
    private ListView contentLv;
    /**
     * Reassigned to each response's coupon list and passed to adapter.changeAdapter.
     */
    private List couponLists;
    private CarWashCouponAdapter adapter;
    private TextView messageTv;
    private String userId;
    /**
     * One-based page sent with each request. Pages remain while totals > pageNum * 10.
     */
    private int pageNum = 1;
    /**
     * Total coupon count reported by the last response; it is 0 until the first response arrives.
     */
    private int totals;
    private View loadMoreView;
    /**
     * Set before each request and cleared in both callbacks, so refresh and scroll loading wait
     * while a request is pending.
     */
    private boolean isLoading = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_carwash_carwashcoupon;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        userId=UserSharePreferenceUtil.getInstance().getUserId();
        findViewById();
    }

    private void findViewById() {
        // Refresh is ignored while a request is pending. Otherwise it puts the footer back if it
        // was removed, swaps in a new empty list and adapter so old rows disappear, and reloads
        // from page 1.
        setNavBarImgBtn(103, R.drawable.ic_navbar_refresh, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading){
                    if(contentLv.getFooterViewsCount()<1){
                        contentLv.addFooterView(loadMoreView);
                    }
                    couponLists = new ArrayList();
                    adapter = new CarWashCouponAdapter(CarWashCouponActivity.this, couponLists);
                    contentLv.setAdapter(adapter);
                    pageNum = 1;
                    getCarWashCouponList();
                }

            }
        });
        contentLv = (ListView) findViewById(R.id.carwash_carwashcoupon_lv);
        loadMoreView = getLayoutInflater().inflate(R.layout.listview_load_more, null);
        contentLv.addFooterView(loadMoreView);
        contentLv.setDivider(null);
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the load-more footer row opens nothing.
                if (view.equals(loadMoreView)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("coupon", (CarWashCoupon) adapter.getItem(position));
                launch(CarWashCouponDetailsActivity.class, bundle);
            }
        });

        contentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // This runs only when scrolling stops with the last row, which may be the
                    // footer, visible. Example: with totals 25, after page 2 the check 25 > 20
                    // passes and page 3 is fetched. After page 3, 25 > 30 fails and the footer is
                    // removed instead.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (totals > pageNum * 10 && !isLoading) {
                            pageNum++;
                            getCarWashCouponList();
                        }else if (!isLoading) {
                            contentLv.removeFooterView(loadMoreView);
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        messageTv = (TextView) findViewById(R.id.carwash_carwashcoupon_message_tv);
        couponLists = new ArrayList();
        adapter = new CarWashCouponAdapter(this, couponLists);
        contentLv.setAdapter(adapter);
        getCarWashCouponList();
    }

    private void getCarWashCouponList() {
        messageTv.setVisibility(View.GONE);
        isLoading =  true;
        ApiCarCoupon carCoupon = YmApiRequest.getInstance().create(ApiCarCoupon.class);
        carCoupon.getCarWashCouponList(new YmRequestParameters(ApiCarCoupon.CAR_WASH_COUPON,String.valueOf(pageNum)).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Cleared first so a later refresh or scroll can start a new request, whatever
                // this response holds.
                isLoading =  false;
                CarWashCouponResponse carWashCouponResponse= (CarWashCouponResponse) response.body();
                if (carWashCouponResponse!=null){
                    couponLists = carWashCouponResponse.getCouponLists();
                    totals = carWashCouponResponse.getTotal();
                    // A page with coupons goes to the adapter. The footer is dropped once this
                    // page reaches the total; for example, totals 8 on page 1 gives 8 <= 10.
                    if (couponLists!=null&&couponLists.size()>0){
                        adapter.changeAdapter(couponLists);
                        if (totals<=pageNum*10){
                            contentLv.removeFooterView(loadMoreView);
                        }
                    }else {
                        String message = getResources().getString(R.string.carwash_carwashcoupon_no_data);
                        messageTv.setText(message);
                        messageTv.setVisibility(View.VISIBLE);
                        contentLv.removeFooterView(loadMoreView);
                    }
                }else {
                    String message = getResources().getString(R.string.toast_network_request_error);
                    messageTv.setText(message);
                    messageTv.setVisibility(View.VISIBLE);
                    contentLv.removeFooterView(loadMoreView);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure keeps the rows already shown, shows the error text and removes the
                // footer.
                isLoading =  false;
                String message = getResources().getString(R.string.toast_network_request_error);
                messageTv.setText(message);
                messageTv.setVisibility(View.VISIBLE);
                contentLv.removeFooterView(loadMoreView);
            }
        });
    }
}
