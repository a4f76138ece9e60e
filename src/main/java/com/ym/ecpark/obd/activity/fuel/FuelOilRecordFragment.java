/*
 * Shows the user's fuel records as a paged list and expects to be hosted by FuelNewActivity,
 * because its callbacks cast the host to that type. init shows the add button in the empty view
 * and calls onRefresh, which resets mPage to 1; loadMore advances mPage; both paths fetch through
 * requestData. Each request asks for ten records, and only the newest call in mCall may update the
 * list. A first page replaces the adapter's data and a later page is appended. The adapter is then
 * told whether more pages remain, and the host's setFabGone gets whether the list is empty.
 * Tapping an item's edit action opens FuelAddRecordActivity with that record.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.FuelRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.FuelAddRecordProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelOilRecordFragment extends BaseCustomListFragment<FuelRecordResponse.FuelRecordInfo> implements FuelAddRecordProvider.OnItemClickListener {
    /**
     * Holds the latest list request. requestData cancels the previous call before replacing it,
     * and callbacks from any other call are ignored.
     */
    private Call mCall;
    /**
     * One-based page number sent to the server. A failed page decrements it again, so a retry asks
     * for the same page.
     */
    private int mPage = 1;

    public static FuelOilRecordFragment newInstance() {
        return new FuelOilRecordFragment();
    }

    @Override
    protected void init() {
        super.init();
        // Nested scrolling is enabled so the list scrolls together with an enclosing scrolling
        // parent.
        mList.setNestedScrollingEnabled(true);
        // The empty layout's button is made visible so a user with no records can still add one.
        // 88 is the request code handed to launch.
        View btnItemFuelUseAnalysis = getAdapter().getEmptyView().findViewById(R.id.btnItemFuelUseAnalysis);
        btnItemFuelUseAnalysis.setVisibility(View.VISIBLE);
        btnItemFuelUseAnalysis.setOnClickListener(v -> {
            if (getActivity() != null) {
                launch(FuelAddRecordActivity.class, null, 88);
            }
        });
        // Loads page 1 as soon as the list is set up.
        onRefresh();
    }

    @Override
    protected List getData() {
        // The list starts empty; rows only ever come from requestData.
        return new ArrayList<>();
    }

    @Override
    protected List providers() {
        // A single provider draws every row and reports item clicks to this fragment.
        FuelAddRecordProvider fuelMoneyAnalysisProvider = new FuelAddRecordProvider();
        fuelMoneyAnalysisProvider.setOnItemClickListener(this);
        List list = new ArrayList<>();
        list.add(fuelMoneyAnalysisProvider);
        return list;
    }

    @Override
    public int itemType(FuelRecordResponse.FuelRecordInfo fuelRecordInfo) {
        // Every record maps to type 0, the only provider registered in providers.
        return 0;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    protected void loadMore() {
        // mPage is incremented before the request, and both failure paths undo this.
        mPage++;
        requestData();
    }

    @Override
    public void onItemClick(FuelRecordResponse.FuelRecordInfo item, int position) {
        if (item != null) {
            StatManager.getInstance().addCommonEvent("fuel_click_oil_record_edit");// 点击油耗记录列表条目的编辑按钮
            addYmStatCommonEvent("czh_100026", getString(R.string.fuel_edit_record_title));
            Bundle bundle = new Bundle();
            // The whole record is passed as a Serializable under "data", so the add-record screen
            // receives the record being edited.
            bundle.putSerializable("data", item);
            launch(FuelAddRecordActivity.class, bundle, 88);
        }
    }

    /**
     * Sends a click event with element "icon", model "czh" and the given entry id. The extends
     * bean is converted to a map for YmStatHelper.
     */
    private void addYmStatCommonEvent(String targetId, String curEntryBizId) {
        YmStatExtendsValue extendsValue = new YmStatExtendsValue();
        extendsValue.setCurElement("icon");
        extendsValue.setCurModel("czh");
        extendsValue.setCurEntryBizId(curEntryBizId);
        Map extendsMap = JsonUtil.objToMap(extendsValue, YmStatExtendsValue.class);

        YmStatHelper.getInstance().addCommonEvent(targetId, "icon", "Clicked", extendsMap);
    }

    @Override
    protected int getEmptyViewLayout() {
        return R.layout.adapter_fuel_record_empty;
    }

    /**
     * Public so callers outside the fragment can reload from page 1.
     */
    public void onRefresh() {
        mPage = 1;
        requestData();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending call keeps its callback from reaching the adapter or the activity
        // after the view is gone.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroyView();
    }

    private void requestData() {
        // The page size is fixed at 10, and the callback compares the returned count with the same
        // 10 to detect the last page.
        String param = new YmRequestParameters(ApiFuel.FUEL_LIST_PARAMS, String.valueOf(10), String.valueOf(mPage)).toString();
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = YmApiRequest.getInstance().create(ApiFuel.class).getFuelRecordList(param, InterfaceParameters.TRANS_PARAM_V);
        mCall.enqueue(new Callback<FuelRecordResponse>() {
            @Override
            public void onResponse(Call<FuelRecordResponse> call, Response<FuelRecordResponse> response) {
                // Responses from a superseded or cancelled call are dropped, so a refresh that
                // overlaps a load-more cannot mix pages.
                if (call != mCall || call.isCanceled()) {
                    return;
                }
                if (response == null || !response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                    // A failed page puts mPage back to where it was before the attempt. For
                    // example, if loading page 3 fails, mPage returns to 2.
                    mPage--;
                    if (getAdapter() != null) {
                        getAdapter().loadMoreFail();
                    }
                    if (getActivity() != null) {
                        ((FuelNewActivity) getActivity()).setFabGone(getAdapter() != null && getAdapter().getData().isEmpty(), true);
                    }
                    return;
                }

                List<FuelRecordResponse.FuelRecordInfo> fuelRecordInfoList = response.body().list;
                // A short or missing list ends paging: 7 records on page 2 means no page 3 is
                // requested. Exactly 10 records keeps load-more active even if nothing follows.
                boolean isEnd = fuelRecordInfoList == null || fuelRecordInfoList.size() < 10;
                if (mPage == 1) {
                    if (getActivity() != null) {
                        ((FuelNewActivity) getActivity()).setFabGone(fuelRecordInfoList == null || fuelRecordInfoList.isEmpty(), true);
                    }
                    if (getAdapter() != null) {
                        getAdapter().setNewData(fuelRecordInfoList);
                    }
                } else {
                    if (getAdapter() != null) {
                        // On a later page a null list is appended as an empty list, so addData
                        // always receives a list.
                        if (fuelRecordInfoList == null) {
                            fuelRecordInfoList = new ArrayList<>();
                        }
                        getAdapter().addData(fuelRecordInfoList);
                    }
                }

                if (getAdapter() != null) {
                    if (isEnd) {
                        // The flag is true only when the first page was already the last one.
                        getAdapter().loadMoreEnd(mPage == 1);
                    } else {
                        getAdapter().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<FuelRecordResponse> call, Throwable t) {
                if (call != mCall || call.isCanceled()) {
                    return;
                }
                // Applies the same page rollback and empty-list check as an unsuccessful response.
                mPage--;
                if (getAdapter() != null) {
                    getAdapter().loadMoreFail();
                }
                if (getActivity() != null) {
                    ((FuelNewActivity) getActivity()).setFabGone(getAdapter() != null && getAdapter().getData().isEmpty(), true);
                }
            }
        });
    }
}
