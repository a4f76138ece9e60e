/*
 * Lists rescue records of type SosRecord and uses a single EmergencyRecordProvider for every row.
 * The first page comes from the fragment arguments under "set_data_tag". Further pages are
 * requested by calling moreList on the hosting EmergencyRecordActivity. A dedicated empty layout
 * is shown when there are no records.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.httprequest.httpresponse.SosRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.emergency.EmergencyRecordActivity;
import com.ym.ecpark.obd.adapter.provider.EmergencyRecordProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

public class EmergencyRecordListFragment extends BaseCustomListFragment<SosRecordResponse.SosRecord> {

    private List mData;

    @Override
    protected List getData() {
        // Falls back to a fresh empty list when no arguments carried data, so the list never
        // starts as null.
        return mData == null ? new ArrayList() : mData;
    }

    @Override
    protected void getBundle(Bundle args) {
        if (args != null) {
            // The stored list becomes the initial rows returned by getData.
            mData = (List) args.getSerializable("set_data_tag");
        }
    }

    @Override
    protected List providers() {
        List list = new ArrayList();
        list.add(new EmergencyRecordProvider());
        return list;
    }


    @Override
    public int itemType(SosRecordResponse.SosRecord sosRecord) {
        // Every record maps to view type 0, which matches the one provider registered in
        // providers.
        return 0;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    protected void loadMore() {
        // The cast assumes EmergencyRecordActivity is the host.
        EmergencyRecordActivity parent = (EmergencyRecordActivity) getActivity();
        parent.moreList();
    }

    @Override
    protected int getEmptyViewLayout() {
        return R.layout.view_emergency_record_empty;
    }

}
