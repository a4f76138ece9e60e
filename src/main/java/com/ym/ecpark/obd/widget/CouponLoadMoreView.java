/*
 * Supplies the layout and view ids that the LoadMoreView base shows for the loading, failed and
 * end footer states, taken from the coupon_list_load_more layout.
 */
package com.ym.ecpark.obd.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ym.ecpark.obd.R;

public class CouponLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.coupon_list_load_more;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.view_list_end;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.view_list_fail;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.view_list_loading;
    }
}
