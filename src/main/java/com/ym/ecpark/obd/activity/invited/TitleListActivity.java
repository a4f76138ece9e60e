/*
 * Displays a list of driving titles for one event. Before any data arrives, it fills the list with
 * seven placeholder rows. It then sends a request for the personal titles of that event, using the
 * gameType value from the bundle. When the request returns, each medal in the response overwrites
 * the owner and record of the matching placeholder. The list is refreshed, or a network-error
 * toast is shown if the call fails.
 */
package com.ym.ecpark.obd.activity.invited;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.TitleListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.TitleListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TitleListActivity extends CommonActivity {

    @BindView(R.id.rv_title_list)
    RecyclerView titleList;
    private TitleListAdapter adapter = null;

    @Override
    protected void init() {

        int eventId;
        // With no bundle, the event id falls back to 0 and is still sent with the request.
        if (mBundle == null) {
            eventId = 0;
        } else {
            eventId = mBundle.getInt("gameType");
        }

        // The adapter is built on this same list, so adding rows to it and calling
        // notifyDataSetChanged is enough to show them.
        List<TitleListResponse.DriveMedals> driveMedalsList = new ArrayList<TitleListResponse.DriveMedals>();
        titleList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new TitleListAdapter(R.layout.adapter_title_list,driveMedalsList);
        titleList.setAdapter(adapter);
        // Seven placeholders with titleType 0 to 6 give each index a row before the response
        // arrives. They use the same placeholder text for owner and record.
        for (int i = 0; i < 7; i++) {
            TitleListResponse.DriveMedals driveMedals = new TitleListResponse.DriveMedals();
            driveMedals.setOwner("无");
            driveMedals.setRecord("无");
            driveMedals.setTitleType(i);
            driveMedalsList.add(driveMedals);
        }
        adapter.notifyDataSetChanged();

        // The request runs asynchronously. Its callback updates the adapter's data in place
        // instead of replacing the list.
        YmApiRequest.getInstance().inviteDriveCreate(ApiInviteDrive.class)
                .personalTitle(new YmRequestParameters(this, ApiInviteDrive.PERSONAL_TITLE_PARAMS, String.valueOf(eventId)).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<TitleListResponse>() {
                    @Override
                    public void onResponse(Call<TitleListResponse> call, Response<TitleListResponse> response) {
                        TitleListResponse titleListResponse = response.body();
                        // If the body is empty, the method returns without refreshing, so the
                        // placeholders stay as they are.
                        if (titleListResponse == null) return;
                        List<TitleListResponse.DriveMedals> driveMedals = titleListResponse.getDriveMedals();
                        if (driveMedals != null) {
                            for (TitleListResponse.DriveMedals medals : driveMedals) {
                                // titleType from the server counts from 1. A medal with titleType
                                // 3 updates the row at index 2, and that row keeps its own
                                // placeholder titleType of 2.
                                int titleType = medals.getTitleType() - 1;
                                TitleListResponse.DriveMedals item = adapter.getData().get(titleType);
                                item.setRecord(medals.getRecord());
                                item.setOwner(medals.getOwner());
                            }
                        }
                        // Runs even when the medal list is null, so the placeholders are redrawn
                        // unchanged.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<TitleListResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_title_list;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
