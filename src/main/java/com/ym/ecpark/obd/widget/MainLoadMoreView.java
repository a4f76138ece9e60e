/*
 * Supplies the footer layout and view ids that the list adapter's load-more feature shows and
 * hides.
 */
package com.ym.ecpark.obd.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ym.ecpark.obd.R;

public class MainLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.home_view_list_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.view_list_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.view_list_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        // 0 gives no view id for the load-end state.
        return 0;
    }
}
