/*
 * Shows the detail page for one of five fuel-consumption factors. init reads a zero-based "target"
 * index and a "highOrLow" value from the launching intent. It uses the index to pick the title
 * from the fuel_reasons array and the icon from icons, then asks the server for the diagnostic
 * text. The request sends the index plus one, so intent index 0 goes out as factor 1. A loading
 * dialog is shown before the request and closed on both response and failure, and a successful
 * result is rendered into infoTv as HTML.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.FuelConsumpInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 油耗分析5个图标对应的详情页面
 */
public class FuelConsumpReasonActivity extends CommonActivity {

	/**
	 * Assigned in findViewById and written by the network callback, so it must be set before the
	 * request goes out.
	 */
	private TextView infoTv;
	
	/**
	 * Zero-based index into both fuel_reasons and icons. A value below 0 or above 4 throws when an
	 * array is indexed during init.
	 */
	private int targer;
	private String title;
	/**
	 * The order must match the fuel_reasons array and the server's factor numbers 1–5, shifted
	 * down by one.
	 */
	private int[] icons = new int[] {R.drawable.fuel_reasons_idling_ic, R.drawable.fuel_reasons_throttle_ic,
			R.drawable.fuel_reasons_brakes_ic, R.drawable.fuel_reasons_average_speed_ic,
			R.drawable.fuel_reasons_water_temperature_ic};

	@Override
	protected void init() {
		targer = getIntent().getIntExtra("target", 0);
		// Passed unchanged as the second request parameter, and defaults to 0 when the extra is
		// absent.
		int highOrLow = getIntent().getIntExtra("highOrLow", 0);
		title = getResources().getStringArray(R.array.fuel_reasons)[targer];

		// Runs before the request so that title is shown and infoTv is non-null by the time the
		// response arrives.
		findViewById();
		getFuelConsumeInfo(targer + 1, highOrLow);
	}

	private void findViewById(){
		getNavBarTitleTv().setText(title);

		ImageView iv = (ImageView) findViewById(R.id.fuel_fuelconsumpreason_img);
		iv.setBackgroundResource(icons[targer]);

		infoTv = (TextView) findViewById(R.id.fuel_fuelconsumpreason_tv);
	}

	/**
	 * 获取油耗诊断数据 ,targets：1-怠速，2-急加速，3-急减速，4-平均车速，5-车辆水温
	 */
	private void getFuelConsumeInfo(int targets, int highOrLow) {
		SweetAlertDialogs.getInstance().dialogShow(FuelConsumpReasonActivity.this);

		// The parameters are serialized in order as method name, factor number and highOrLow.
		String params = new YmRequestParameters(ApiFuel.FUELEXPERT_GET_RESULT, String.valueOf(targets), String.valueOf(highOrLow)).toString();
		Call<FuelConsumpInfoResponse> call = YmApiRequest.getInstance().create(ApiFuel.class)
				.getFuelConsumeInfo(params, InterfaceParameters.TRANS_PARAM_V);
		call.enqueue(new Callback<FuelConsumpInfoResponse>() {

			@Override
			public void onResponse(Call<FuelConsumpInfoResponse> call,
					Response<FuelConsumpInfoResponse> response) {
				SweetAlertDialogs.getInstance().dialogCancel(FuelConsumpReasonActivity.this);

				FuelConsumpInfoResponse fuelResponse = response.body();
				// A null body is treated as a network error. A body that is not successful and has
				// an empty message shows nothing at all.
				if (fuelResponse != null) {
					if (fuelResponse.isSuccess()) {
						// The result is HTML markup and is displayed with its formatting.
						infoTv.setText(Html.fromHtml(fuelResponse.getFuelResult()));
					} else  if (StringUtil.isNotEmpty(fuelResponse.getMsg())) {
						ToastUtil.toastShow(fuelResponse.getMsg());
					}
				}  else {
					ToastUtil.toastNetWorkError();
				}
			}

			@Override
			public void onFailure(Call<FuelConsumpInfoResponse> call, Throwable t) {
				SweetAlertDialogs.getInstance().dialogCancel(FuelConsumpReasonActivity.this);
				ToastUtil.toastNetWorkError();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_fuel_fuelconsumpreason;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

}
