/*
 * Shows PoiInfo search results, each row with its name and address, and lets the user pick at most
 * one of them by tapping its row. The pick is held in info and read back through getInfo. Tapping
 * the picked row again clears the pick, and tapping another row moves the pick there. getData
 * supplies an empty list, setNewData fills the rows, and load-more requests go to the hosting
 * EmergencyPoiSearchActivity.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.emergency.EmergencyPoiSearchActivity;
import com.ym.ecpark.obd.fragment.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class EmergencyPoiSearchFragment extends BaseListFragment<PoiInfo> {
    /**
     * The selected place, or null when nothing is picked; rows are matched against it by uid, not
     * by reference.
     */
    private PoiInfo info;

    public PoiInfo getInfo() {
        return info;
    }

    @Override
    public List getData() {
        return new ArrayList();
    }

    @Override
    public void convert(BaseViewHolder helper, final PoiInfo item) {
        helper.setText(R.id.item_emergency_poi_name, item.name)
                .setText(R.id.item_emergency_poi_address, item.address)
                .setVisible(R.id.item_emergency_poi_check, info != null && info.uid.equals(item.uid));
        final ImageView curCheckImage = (ImageView) helper.getView(R.id.item_emergency_poi_check);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. If nothing is picked, this item is picked. If the picked
                // item is tapped again, the pick is cleared. If a different item is tapped, the
                // pick moves; with A picked, tapping B hides A's mark, sets info to B and shows
                // B's mark.
                if (info == null) {
                    info = item;

                    checkImage = curCheckImage;
                    checkImage.setVisibility(View.VISIBLE);
                } else {
                    // checkImage still holds the previous row's mark here, so it is hidden before
                    // the code decides whether to clear the pick or move it.
                    checkImage.setVisibility(View.GONE);
                    if (info.uid.equals(item.uid)) {
                        checkImage = null;
                        info = null;
                    } else {
                        checkImage = curCheckImage;

                        info = item;
                        checkImage.setVisibility(View.VISIBLE);
                    }
                }
                // Rebinding every row reapplies the uid check in convert, which corrects the marks
                // on views recycled since checkImage was stored.
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Check-mark view of the row that is currently picked, kept so the next tap can hide it
     * directly; it is null whenever info is null.
     */
    private ImageView checkImage;

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    public void loadMore() {
        // The cast assumes EmergencyPoiSearchActivity hosts this fragment; the request for the
        // next page is handed to it.
        EmergencyPoiSearchActivity parent = (EmergencyPoiSearchActivity) getActivity();
        parent.loadMore();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_emergency_poi;
    }

    /**
     * Replaces the adapter's rows but keeps info, so the mark reappears if the new data has a row
     * with the same uid.
     */
    public void setNewData(List data) {
        listAdapter.setNewData(data);
    }
}
