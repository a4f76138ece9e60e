/*
 * Feeds a generic list fragment base with its parts: two item providers, a LinearLayoutManager
 * (vertical by default), and a view type read straight from each item. The list starts empty and
 * no extra view setup is done.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.obd.activity.main.entity.HomeChildItem;
import com.ym.ecpark.obd.adapter.provider.HomeChildFirstProvider;
import com.ym.ecpark.obd.adapter.provider.HomeChildSecondProvider;
import com.ym.ecpark.obd.adapter.provider.base.ItemProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeChildListFragment extends BaseCustomListFragment<HomeChildItem> {

    @Override
    protected List<ItemProvider> getItemProviders() {
        List<ItemProvider> itemProviders = new ArrayList<>();
        itemProviders.add(new HomeChildFirstProvider());
        itemProviders.add(new HomeChildSecondProvider());
        return itemProviders;
    }

    @Override
    public int getItemViewType(HomeChildItem item) {
        // The view type is whatever the item reports, so each item's type must be one that one of
        // the providers above can render.
        return item.getItemType();
    }

    @Override
    protected List<HomeChildItem> getData() {
        // A fresh empty list is returned on each call, so nothing is shown until data is supplied
        // some other way.
        return new ArrayList<>();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getEmptyLayoutId() {
        // Zero is not a valid Android resource id, so no empty layout resource is named here.
        return 0;
    }
}
