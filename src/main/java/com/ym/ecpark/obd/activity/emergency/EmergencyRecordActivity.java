/*
 * Loads the user's emergency rescue records in pages of five and shows them in a list fragment.
 * Every onResume restarts at page 1, moreList advances the page, and requestData sends the page
 * number and size to the rescue API. A successful reply goes to initFragment, which creates the
 * fragment on the first data, replaces its list for page 1 and appends for later pages.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.os.Bundle;

import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiRescue;
import com.ym.ecpark.httprequest.httpresponse.SosRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.fragment.emergency.EmergencyRecordListFragment;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:紧急救援记录页
 */
public class EmergencyRecordActivity extends CommonActivity {
	/**
	 * One-based page of the last request; onResume resets it and moreList increments it.
	 */
	private int page = 1;
	private int pageNum = 5;   //每页显示数量
	private ApiRescue mApi;
	private EmergencyRecordListFragment listFragment;

	@Override
	protected int getLayout() {
		return R.layout.activity_emergency_record;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		requestData();
	}

	@Override
	protected void init() {

	}

	public void requestData() {
		// The API client is created once and reused for later pages.
		if (mApi == null) {
			mApi = YmApiRequest.getInstance().create(ApiRescue.class);
		}
		mApi.rescueRecord(new YmRequestParameters(this, ApiRescue.SOS_RECORD_PARAMS, page + "", pageNum + "").toString(),
				InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<SosRecordResponse>() {

			@Override
			public void onResponse(Call<SosRecordResponse> call, Response<SosRecordResponse> response) {
				SosRecordResponse sosResp = response.body();
				// Replies that are empty or not successful are ignored, so the list stays as it
				// was.
				if (sosResp != null && sosResp.isSuccess()) {
					initFragment(sosResp.getSosRecords());
				}
			}

			@Override
			public void onFailure(Call<SosRecordResponse> call, Throwable t) {
				// A failed request rolls the page back, so a failed page 3 returns the counter to
				// 2 and the next moreList asks for page 3 again; page 1 is never lowered.
				if (page > 1) {
					page--;
				}
			}
		});
	}

	public void moreList() {
		page++;
		requestData();
	}

	private void initFragment(List sosRecords) {
		// The first successful reply creates the fragment and passes the records as its arguments;
		// the cast requires the list to be Serializable.
		if (listFragment == null) {
			listFragment = new EmergencyRecordListFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("set_data_tag", (Serializable) sosRecords);
			listFragment.setArguments(bundle);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.flActEmergencyRecord, listFragment)
					.commitAllowingStateLoss();
		} else {
			// After that, page 1 (as on each resume) replaces the shown records and any later page
			// is appended.
			if (page == 1) {
				listFragment.initListData(sosRecords);
			} else {
				listFragment.upDateList(sosRecords);
			}
		}
	}

}
