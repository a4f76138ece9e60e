/*
 * Shows the list of traffic-jam milestone records. onCreate reads the "level" extra, builds a
 * RecyclerView with the record adapter and passes the level to it, then asks the server once for
 * the medal list. The activity is its own Retrofit callback. A good response replaces the
 * adapter's data, and any failure shows the generic network toast and leaves the list unchanged.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamMilestoneResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.TrafficJamMilestoneRecordAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficJamMilestoneRecordActivity extends BaseActivity implements
    Callback<TrafficJamMilestoneResponse> {

  /**
   * Comes from the "level" intent extra and is 0 when the extra is absent. It is given to the
   * adapter before any rows arrive.
   */
  private int level;
  private RecyclerView rvActTrafficJamMileStoneRecord;
  private TrafficJamMilestoneRecordAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_traffic_jam_milestone_record);
    setupImmersive(findViewById(R.id.rlRoot));

    level = getIntent().getIntExtra("level", 0);

    findViewById(R.id.imgBtnActTrafficJamNavBack).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    rvActTrafficJamMileStoneRecord = findViewById(R.id.rvActTrafficJamMileStoneRecord);
    // Tells the RecyclerView that changes to its content never resize it, so it can skip a layout
    // pass on updates.
    rvActTrafficJamMileStoneRecord.setHasFixedSize(true);
    rvActTrafficJamMileStoneRecord.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new TrafficJamMilestoneRecordAdapter();
    rvActTrafficJamMileStoneRecord.setAdapter(mAdapter);
    // The level is set right after the adapter is attached, so it is already in place when
    // loadData's result calls setNewData.
    mAdapter.setLevel(level);

    loadData();
  }

  @Override
  public StatPageInfo getStatPageInfo() {
    StatPageInfo statPageInfo = new StatPageInfo();
    statPageInfo.setCurModel("home");
    statPageInfo.setTargetId("200010006");
    statPageInfo.setCurrEntryBizId(getString(R.string.traffic_jam_level));
    return statPageInfo;
  }

  private void loadData() {
    ApiTrafficJam apiTrafficJam = YmApiRequest.getInstance().create(ApiTrafficJam.class);
    // The request carries no extra parameters, only the common ones that YmRequestParameters
    // builds.
    String params = new YmRequestParameters(null).toString();
    // enqueue runs the call asynchronously, and Retrofit on Android delivers onResponse or
    // onFailure on the main thread, so the adapter can be updated directly.
    apiTrafficJam.getJamMetal(params, InterfaceParameters.TRANS_PARAM_V).enqueue(this);
  }

  @Override
  public void onResponse(Call<TrafficJamMilestoneResponse> call,
      Response<TrafficJamMilestoneResponse> response) {
    // Any one of these fails the load: no response, no body, a non-2xx HTTP status, or a body
    // whose success flag is false. The current list is then kept.
    if (response == null || response.body() == null || !response.isSuccessful()
        || !response.body().isSuccess()) {
      ToastUtil.toastNetWorkError();
      return;
    }
    // The server list replaces whatever the adapter held.
    mAdapter.setNewData(response.body().list);
  }

  @Override
  public void onFailure(Call<TrafficJamMilestoneResponse> call, Throwable t) {
    // Reached when no HTTP response was obtained, for example on a network error. The toast is the
    // same one used for server-side failures.
    ToastUtil.toastNetWorkError();
  }
}
