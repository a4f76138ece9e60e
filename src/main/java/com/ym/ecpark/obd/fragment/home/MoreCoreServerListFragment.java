/*
 * Shows a fixed vertical list of MoreCoreServerResponse.ModuleClassify entries taken from the
 * fragment's argument bundle, drawn by a single MoreCoreServerProvider. Every entry reports item
 * type 0, the empty-view layout id is 0 and loadMore does nothing, so the list holds exactly what
 * the bundle carried.
 */
package com.ym.ecpark.obd.fragment.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.httprequest.httpresponse.MoreCoreServerResponse;
import com.ym.ecpark.obd.adapter.provider.MoreCoreServerProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreCoreServerListFragment extends BaseCustomListFragment<MoreCoreServerResponse.ModuleClassify> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public List getData() {
        // A missing "set_data_tag" entry yields a new empty list; otherwise the serialized value
        // is cast to a raw List without checking its element type.
        return mBundle.getSerializable("set_data_tag") == null ? new ArrayList<>() : (List) mBundle.getSerializable("set_data_tag");
    }

    @Override
    protected List providers() {
        List data = new ArrayList<>();
        MoreCoreServerProvider provider = new MoreCoreServerProvider();
        data.add(provider);
        return data;
    }

    @Override
    public int itemType(MoreCoreServerResponse.ModuleClassify data) {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    public void loadMore() {

    }

}
