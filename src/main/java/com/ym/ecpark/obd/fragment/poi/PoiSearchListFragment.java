/*
 * Shows POI search results with their own row layout and view ids, while sharing the parent's
 * selection fields and callback. Unlike the parent list, it selects nothing until the user taps a
 * row. It notifies the callback only when the selection actually changes.
 */
package com.ym.ecpark.obd.fragment.poi;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;

public class PoiSearchListFragment extends PoiListFragment {
    public PoiSearchListFragment() {
    }

    /**
     * This version does not handle isFirst, so binding row 0 selects nothing.
     */
    public void convert(BaseViewHolder helper, final PoiInfo item) {
        helper.setText(R.id.item_poi_search_name, item.name).setText(R.id.item_poi_search_address, item.address).setVisible(R.id.item_poi_search_check, this.info != null && this.info.uid.equals(item.uid));
        final ImageView curCheckImage = (ImageView)helper.getView(R.id.item_poi_search_check);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(PoiSearchListFragment.this.info == null) {
                    PoiSearchListFragment.this.info = item;
                    PoiSearchListFragment.this.checkImage = curCheckImage;
                    PoiSearchListFragment.this.checkImage.setVisibility(View.VISIBLE);
                    PoiSearchListFragment.this.callback.selectItem(PoiSearchListFragment.this.info);
                } else if(!PoiSearchListFragment.this.info.uid.equals(item.uid)) {
                    PoiSearchListFragment.this.checkImage.setVisibility(View.GONE);
                    PoiSearchListFragment.this.checkImage = curCheckImage;
                    PoiSearchListFragment.this.info = item;
                    PoiSearchListFragment.this.checkImage.setVisibility(View.VISIBLE);
                    PoiSearchListFragment.this.callback.selectItem(PoiSearchListFragment.this.info);
                }
                // The list is refreshed even when the tapped row was already selected, but in that
                // case the callback is not told.
                PoiSearchListFragment.this.listAdapter.notifyDataSetChanged();

            }
        });
    }

    public int getItemLayout() {
        return R.layout.item_poi_search;
    }
}
