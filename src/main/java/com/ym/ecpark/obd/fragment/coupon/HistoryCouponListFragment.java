/*
 * Lists one page of coupons given by its parent through the arguments bundle, and asks the parent
 * for more pages through the listener. It reads the status back to pick which empty view to show.
 * It also watches scrolling so the parent can turn pull-to-refresh on only while the list sits at
 * its top.
 */
package com.ym.ecpark.obd.fragment.coupon;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.httprequest.httpresponse.member.CouponResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.HistoryCouponProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;
import com.ym.ecpark.obd.widget.CouponLoadMoreView;

import java.util.ArrayList;
import java.util.List;

//历史优惠券列表
public class HistoryCouponListFragment extends BaseCustomListFragment<CouponResponse.Coupon> {


    private String status;
    private HistoryCouponFragment.CouponLoadMoreListener mListener;
    private List mData;


    @Override
    protected void init() {
        super.init();
        getList().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An empty list keeps the offset at 0, which counts as being at the top, so
                // pulling down to refresh stays enabled.
                int topOffset = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    topOffset = recyclerView.getChildAt(0).getTop();
                }
                if (mListener != null) {
                    // A first attached child whose top is at or below the list edge passes true; a
                    // child scrolled partly out of view, with a top of -12 for example, passes
                    // false.
                    mListener.isRefresh(topOffset >= 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The load-more footer is replaced only after the base adapter exists, which is why the
        // super call comes first.
        getAdapter().setLoadMoreView(new CouponLoadMoreView());
    }

    @Override
    public int itemType(CouponResponse.Coupon coupon) {
        // Every coupon maps to type 0, so the single HistoryCouponProvider below draws all rows.
        return 0;
    }

    @Override
    protected List getData() {
        // status is set only here, so getEmptyViewLayout depends on getData having run first.
        status = mBundle.getString("status");
        mData = (List) mBundle.getSerializable("set_data_tag");
        // A missing list in the arguments yields an empty list instead of null.
        return null == mData ? new ArrayList() : mData;
    }


    public void setListener(HistoryCouponFragment.CouponLoadMoreListener listener) {
        mListener = listener;
    }

    @Override
    protected List providers() {
        List providers = new ArrayList<>();
        HistoryCouponProvider provider = new HistoryCouponProvider();
        providers.add(provider);
        return providers;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getEmptyViewLayout() {
        // Status "1" gets its own empty layout, and every other value gets the alternate one.
        if (status.equals("1")) {
            return R.layout.empty_history_coupon_item;
        } else {
            return R.layout.empty_history_coupon_item1;
        }
    }

    @Override
    protected void loadMore() {
        // mListener must be set before load-more fires; the parent sets it before it attaches this
        // fragment.
        mListener.loadMore();
    }

}
