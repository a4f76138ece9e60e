/*
 * Shows one driving record that has no evaluation and lets the user delete it. init reads the
 * serialized Evaluation from the intent extra "DriverLog", binds the views, and then fills them,
 * so the views exist before showData writes to them. Tapping the delete link opens a confirmation,
 * and confirming sends the delete request through deleteEvaluation. driverLog is the state shared
 * by the display path and the delete path.
 */
package com.ym.ecpark.obd.activity.driver;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDriverEvaluate;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverLogResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverDetailNoEvaluateActivity extends CommonActivity {
	private TextView driverTimeTv;
	private TextView mileageTv;
	private TextView fuelTv;
	private TextView speedTv;
	private TextView experienceTv;
	private TextView delTrackTv;

	/**
	 * Null when the "DriverLog" extra is absent. showData and the confirm handler both return
	 * early in that case.
	 */
	private DriverLogResponse.Evaluation driverLog;

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_driver_driverdetailnoevaluate;
	}

	@Override
	protected void init() {
		driverLog = (DriverLogResponse.Evaluation)getIntent().getSerializableExtra("DriverLog");
		// Must run before showData, because showData writes to these TextViews and they would
		// still be null otherwise.
		findViewById();
		showData(driverLog);
	}

	/**
	 * A private no-argument overload of the Activity method. The calls inside it take an id, so
	 * they resolve to the framework findViewById(int), not back to this method.
	 */
	private void findViewById()
	{
		driverTimeTv = findViewById(R.id.driver_driverdetailnoevaluate_time_tv);
		mileageTv = findViewById(R.id.driver_driverdetailnoevaluate_mileage_tv);
		fuelTv = findViewById(R.id.driver_driverdetailnoevaluate_fuel_tv);
		speedTv = findViewById(R.id.driver_driverdetailnoevaluate_speed_tv);
		experienceTv = findViewById(R.id.driver_driverdetailnoevaluate_experience_tv);
		delTrackTv = findViewById(R.id.driver_driverdetailnoevaluate_delete_track_tv);
		// The only interactive view on this screen. The listener is a field initialised before
		// init runs, so it is non-null here.
		delTrackTv.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			// The outer click only opens the confirmation dialog. The inner listener runs when the
			// user confirms, and only that listener starts the delete.
			AlertDialogs.alertDeleteTrack(DriverDetailNoEvaluateActivity.this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (driverLog == null)
						return;
					String id = driverLog.getEvaluationId();
					long evaluationId = NumberUtils.parseLong(id);
					// An id that parses to 0 is never sent to the server, so a missing or
					// unreadable evaluation id ends silently without any message.
					if (evaluationId == 0)
						return;
					deleteEvaluation(evaluationId);
				}
			});
		}
	};

	/**
	 * Shows a loading dialog, then sends the delete request; any answer closes the dialog. On
	 * success it returns RESULT_OK with the id as the string extra "id" and closes the screen.
	 */
	private void deleteEvaluation(final long evaluationId)
	{
		// The request body is built from the delete method name and the id as a decimal string,
		// sent together with the version parameter.
		Call<BaseResponse> call = YmApiRequest.getInstance().create(ApiDriverEvaluate.class).deleteEvaluation(
				new YmRequestParameters(ApiDriverEvaluate.EVALUATION_DELETE, String.valueOf(evaluationId)).toString(),
		InterfaceParameters.TRANS_PARAM_V);
		String loadMsg = getResources().getString(R.string.dialog_loading_submit);
		// The dialog is shown before enqueue so that both callbacks have an open dialog to close,
		// whatever the outcome.
		SweetAlertDialogs.getInstance().dialogShow(loadMsg, mContext);
		call.enqueue(new Callback<BaseResponse>() {
			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				SweetAlertDialogs.getInstance().dialogCancel(mContext);
				BaseResponse r = response.body();
				// With Retrofit, body() is null for a non-2xx reply or an empty body, and both
				// cases show the generic system error.
				if (r == null) {
					ToastUtil.toastSystemError();
				} else if (r.isSuccess()) {
					Intent intent = new Intent();
					intent.putExtra("id", String.valueOf(evaluationId));
					setResult(RESULT_OK, intent);
					AppManager.getInstance().finishActivity();
				} else {
					// A server-side failure with an empty message closes the dialog and shows
					// nothing, leaving the screen as it was.
					if (StringUtil.isNotEmpty(r.getMsg()))
						ToastUtil.toastShow(r.getMsg());
				}
			}

			@Override
			public void onFailure(Call<BaseResponse> call, Throwable e) {
				SweetAlertDialogs.getInstance().dialogCancel(mContext);
				ToastUtil.toastNetWorkError();
			}
		});
	}
	
	private void showData(DriverLogResponse.Evaluation log)
	{
		if (log == null)
			return;
		
		// For start "…08:30:00" and end "…09:15:00", characters 11 to 15 give "<MMdd>
		// 08:30~09:15". A short string or a null end time throws, leaving this empty.
		String startTime = "";
		if (StringUtil.isNotEmpty(log.getStartTime())) {
			startTime = "";
			try {
				// Times are expected as "yyyy-MM-dd HH:mm..."; keep an empty prefix if they are not
				startTime = DateUtil.getMMdd(log.getStartTime()) + " " + log.getStartTime().substring(11, 16)
						+ "~" + log.getEndTime().substring(11, 16);
			} catch (Exception e) {
			}
		}
		// The duration is appended even when the time range failed, so the text may begin with a
		// space followed by the duration.
		startTime += " 全程约";
		// The driving time is truncated to an int before formatting, so any fractional part is
		// dropped.
		int time = (int) log.getDrivingTime();
		String timeFormat = DateUtil.driveTimeFormat(time);
		startTime += timeFormat;
		driverTimeTv.setText(startTime);

		String s1 = log.getTotalMileage();
		String s12 = getResources().getString(R.string.driver_driverdetail_mileage_description);
		// The "%d" in the resource is replaced as literal text rather than with String.format, so
		// a decimal like "12.5" is inserted as is. A null or empty value shows "-".
		if (StringUtil.isNotEmpty(s1))
			s12 = s12.replace("%d", s1);
		else
			s12 = s12.replace("%d", "-");
		// Html.fromHtml renders any markup in the resource string, so the filled value appears
		// inside that styling.
		mileageTv.setText(Html.fromHtml(s12));

		s1 = log.getFuelConsumption();
		s12 = getResources().getString(R.string.driver_driverdetail_fuel_description);
		if (StringUtil.isNotEmpty(s1))
			s12 = s12.replace("%d", s1);
		else
			s12 = s12.replace("%d", "-");
		fuelTv.setText(Html.fromHtml(s12));

		s1 = log.getAvgSpeed();
		s12 = getResources().getString(R.string.driver_driverdetail_speed_description);
		if (StringUtil.isNotEmpty(s1))
			s12= s12.replace("%d", s1);
		else
			s12 = s12.replace("%d", "-");
		speedTv.setText(Html.fromHtml(s12));

		// Experience is always shown as "0" here, regardless of the record.
		s1 = "0";
		s12 = getResources().getString(R.string.driver_driverdetail_experience_description);
		s12 = s12.replace("%d", s1);
		experienceTv.setText(Html.fromHtml(s12));
	}
}
