/*
 * Shows a vertical task list from the bundle's "set_data_tag" entry using one provider. Further
 * pages are fetched by asking the host TaskActivity.
 */
package com.ym.ecpark.obd.fragment.member;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.httprequest.httpresponse.member.TaskResponse;
import com.ym.ecpark.obd.activity.member.TaskActivity;
import com.ym.ecpark.obd.adapter.provider.TaskProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务
 */
public class TaskFragment extends BaseCustomListFragment<TaskResponse.Task> {


    /**
     * Keeps the raw bundle value, possibly null. getData then returns a separate empty list, so
     * this field may not match the adapter data.
     */
    private List mData;

    @Override
    protected List getData() {
        mData = (List) mBundle.getSerializable("set_data_tag");
        return mData == null ? new ArrayList() : mData;
    }

    @Override
    protected List providers() {
        List providers = new ArrayList();
        providers.add(new TaskProvider());
        return providers;
    }

    @Override
    public int itemType(TaskResponse.Task task) {
        return 0;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Requires the host to be a TaskActivity, which loads the next page.
     */
    @Override
    protected void loadMore() {
        ((TaskActivity) getActivity()).loadMore();
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected boolean hasLoadMore() {
        // Paging is on, unlike TaskCenterFragment, which uses the same provider without it.
        return true;
    }
}
