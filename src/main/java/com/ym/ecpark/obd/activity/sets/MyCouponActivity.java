/*
 * Lists the user's coupons in a ListView inside a SwipyRefreshLayout, backed by a MyCouponAdapter
 * over mData. A top pull resets paging and passes page 1 to upDate, and any other pull passes the
 * page after mPage. showEnd lazily builds a no-more-data text footer and adds it only when the
 * list has none, and removeEnd takes it off again.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.MyCouponAdapter;

import java.util.ArrayList;

public class MyCouponActivity extends CommonActivity implements
        SwipyRefreshLayout.OnRefreshListener {
    @BindView(R.id.swprly_sets_mycoupon)
    SwipyRefreshLayout mSwipyRefreshLayout;

    @BindView(R.id.lv_sets_mycoupon)
    ListView mListView;

    private MyCouponAdapter mAdapter;

    private ArrayList mData;

    /**
     * Last page number loaded; a top refresh resets it to 0, and a bottom refresh requests mPage +
     * 1.
     */
    private int mPage = 0;

    private TextView mFootView;

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_mycoupon;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.blue);
        mData = new ArrayList();
        mAdapter = new MyCouponAdapter(this, mData);
        // The footer is added before setAdapter so that the ListView wraps the adapter and footers
        // can be added and removed later, which older Android versions require; it is then removed
        // so the list opens without it.
        showEnd();
        mListView.setAdapter(mAdapter);
        removeEnd();
    }

    private void removeEnd() {
        if (mListView == null || mFootView == null) {
            return;
        }
        int count = mListView.getFooterViewsCount();
        if (count < 1) {
            return;
        }
        mListView.removeFooterView(mFootView);
    }

    private void showEnd() {
        // Built once and reused; the 12 dp bottom padding is converted to pixels.
        if (mFootView == null) {
            mFootView = new TextView(this);
            mFootView.setGravity(Gravity.CENTER);
            mFootView.setTextColor(0xFF404040);
            mFootView.setTextSize(13);
            mFootView.setPadding(0, 0, 0, DateUtils.convertDpToPixel(this, 12));
            mFootView.setText(getString(R.string.comm_data_no_more));
            // The footer spans the list width.
            mFootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        int count = mListView.getFooterViewsCount();
        if (count < 1) {
            mListView.addFooterView(mFootView);
            mListView.requestLayout();
            mListView.postInvalidate();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        mSwipyRefreshLayout.setRefreshing(true);
        int page = 1;
        // Example: with mPage 2 a bottom pull requests page 3, while a top pull requests page 1
        // whatever mPage holds.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            mPage = 0;
            page = 1;
        } else {
            page = mPage + 1;
        }
        upDate(page);
    }

    private void upDate(final int page) {

    }
}
