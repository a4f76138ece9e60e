/*
 * Shows the maintenance home screen, which has two tip icons and a list of reservation records.
 * The data is reloaded from the server each time the activity resumes and on swipe-to-refresh.
 * Both triggers call initData, which sends the request asynchronously. Its callback toggles the
 * tip icons, and initAdapter builds the list on the first successful reply and swaps in new
 * records on later ones. Every reply, successful or not, stops the refresh spinner, and taps on
 * the upkeep, repair and "more" entries each open their own screen.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.MaintenanceHomeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.ReservationAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintenanceActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.activity_maintenance_vehicle_upkeep_tip)
    ImageView vehicleUpkeepTip;

    @BindView(R.id.activity_maintenance_vehicle_maintain_tip)
    ImageView vehicleMaintainTip;

    @BindView(R.id.activity_maintenance_order_list)
    RecyclerView mList;
    @BindView(R.id.activity_maintenance_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Stays true until a successful reply has built the list, so failed loads before that leave
     * the next success to do the setup.
     */
    private boolean isFirst = true;
    /**
     * Null until the first successful reply, and the else branch of initAdapter relies on it
     * having been created by then.
     */
    private ReservationAdapter mAdapter;


    @Override
    protected int getLayout() {
        return R.layout.activity_maintenance;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Without this registration a swipe would show the spinner but never reach onRefresh, and
        // the spinner would never be stopped.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color_blue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the reload runs on every resume and not just the first start, coming back from
        // another screen shows current records and tip flags.
        initData();
    }

    private void initData() {
        // enqueue runs the call off the UI thread, and Retrofit on Android posts the callbacks
        // back to the main thread, which lets them touch views directly.
        YmApiRequest.getInstance().create(ApiMaintenance.class).getMaintenanceHome(
                new YmRequestParameters(this, null, "").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<MaintenanceHomeResponse>() {
                    @Override
                    public void onResponse(Call<MaintenanceHomeResponse> call, Response<MaintenanceHomeResponse> response) {
                        MaintenanceHomeResponse maintenanceResponse = response.body();
                        // A null body and a body whose isSuccess is false are both reported as a
                        // network error, and the list and icons keep their old state.
                        if (maintenanceResponse != null && maintenanceResponse.isSuccess()) {
                            // Only a flag value of exactly 1 shows an icon; 0 or any other value
                            // hides it.
                            vehicleUpkeepTip.setVisibility(maintenanceResponse.getMaintainHasMsg() == 1 ? View.VISIBLE : View.GONE);
                            vehicleMaintainTip.setVisibility(maintenanceResponse.getRepairHasMsg() == 1 ? View.VISIBLE : View.GONE);

                            initAdapter(maintenanceResponse);
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                        // This runs on both branches so a failed refresh does not leave the
                        // spinner running.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<MaintenanceHomeResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @OnClick({R.id.activity_maintenance_vehicle_upkeep, R.id.activity_maintenance_vehicle_maintain, R.id.activity_maintenance_order_more})
    void onClick(View v) {
        // One handler serves all three bound ids; the default branch is never reached for them.
        switch (v.getId()) {
            case R.id.activity_maintenance_vehicle_upkeep://车辆保养
                launch(this, VehicleUpkeepActivity.class);
                break;
            case R.id.activity_maintenance_vehicle_maintain://车辆维修
                launch(this, VehicleMaintainActivity.class);
                break;
            case R.id.activity_maintenance_order_more://更多
                launch(this, ReservationMoreActivity.class);
                break;
            default:
                break;
        }
    }

    private void initAdapter(MaintenanceHomeResponse response) {
        // The first success sets the layout manager, adapter, item click and empty view once.
        // Later calls only replace the data.
        if (isFirst) {
            isFirst = false;
            mList.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ReservationAdapter(this, R.layout.item_reservation_more, response.getReserveRecords());
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    // The record id passed to the detail screen is the clicked item view's tag,
                    // cast to String.
                    bundle.putString("id", (String) view.getTag());
                    launch(ReservationDetailActivity.class, bundle);
                }
            });
            mList.setAdapter(mAdapter);
            // The empty view is placed in the list's parent and is shown by the adapter when the
            // record list is empty.
            mAdapter.setEmptyView(R.layout.view_maintenance_empty, (ViewGroup) mList.getParent());
        } else {
            // Later successes replace the whole record list rather than appending to it.
            mAdapter.setNewData(response.getReserveRecords());
        }

    }

    @Override
    public void onRefresh() {
        // Goes through the same path as onResume, so the callback ends the refresh animation.
        initData();
    }
}
