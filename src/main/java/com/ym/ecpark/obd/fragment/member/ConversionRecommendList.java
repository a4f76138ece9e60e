/*
 * Shows a sideways-scrolling list of recommendation items read from the fragment bundle's
 * "set_data_tag" entry. One provider renders every item and no paging is done here.
 */
package com.ym.ecpark.obd.fragment.member;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.adapter.provider.ConversionRecommendProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class ConversionRecommendList extends BaseCustomListFragment<ConversionRecommendResponse.Recommend> {

    @Override
    protected List getData() {
        // A missing entry becomes a fresh empty list, so the base class is never handed null.
        return mBundle.getSerializable("set_data_tag") == null ? new ArrayList() : (List) mBundle.getSerializable("set_data_tag");
    }

    @Override
    protected List providers() {
        List list = new ArrayList();
        list.add(new ConversionRecommendProvider());
        return list;
    }

    @Override
    public int itemType(ConversionRecommendResponse.Recommend recommend) {
        // All items share type 0, since only one provider is registered.
        return 0;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the recommendations out in a single row instead of stacking
        // them.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return linearLayoutManager;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    /**
     * Left empty because this list shows only what the bundle supplied.
     */
    @Override
    protected void loadMore() {

    }
}
