/*
 * Shows a vertical task list read from the bundle's "set_data_tag" entry, with one provider for
 * every item. Paging is switched off and loadMore is empty.
 */
package com.ym.ecpark.obd.fragment.member;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.httprequest.httpresponse.member.TaskResponse;
import com.ym.ecpark.obd.adapter.provider.TaskProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心
 */
public class TaskCenterFragment extends BaseCustomListFragment<TaskResponse.Task> {


    /**
     * Holds whatever the bundle held, possibly null. In that case getData returns a new empty list
     * instead, so this field and the adapter's data can differ.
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

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected boolean hasLoadMore() {
        // Paging is off, so the empty loadMore is not part of this list's flow and all tasks come
        // from the bundle.
        return false;
    }

}
