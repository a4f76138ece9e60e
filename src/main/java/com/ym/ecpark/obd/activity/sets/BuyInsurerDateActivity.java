/*
 * Lets the user choose an insurer and the date the insurance was bought, then saves both to the
 * server. init reads any earlier values and a company list from the launching Intent. getNames
 * turns that list into display strings, and findViewById wires two text views to a single-choice
 * dialog and a managed date picker. The fields mYear, mMonth and mDay carry the date from the
 * click handler through onPrepareDialog to onDateSet. insurerName, insurerId and insurerBuyDate
 * hold what the save button checks and posts, and a successful reply returns the chosen values to
 * the caller as the activity result.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarService;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.model.AppSosCompany;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyInsurerDateActivity extends CommonActivity {

	/**
	 * Display names, index for index with appSosCompanies; left null when no company list arrived.
	 */
	private String[] insurerNames;
	private ArrayList appSosCompanies;
	private TextView insurerBuyDateTv;
	private TextView insurerNameTv;
	private String insurerName;
	/**
	 * Set only when a company is picked in the dialog; an insurer name passed in through the
	 * Intent does not fill it.
	 */
	private String insurerId;

	/**
	 * The month is zero-based, as Calendar and DatePicker give it; updateDisplay adds one when it
	 * formats the date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String insurerBuyDate;
	private String userId;

	@Override
	protected void init() {
		Intent intent = getIntent();
		if (intent != null) {
			// Empty strings are skipped, so the field stays null and the view keeps its layout
			// text.
			if (StringUtil.isNotEmpty(intent.getStringExtra("insurer_name"))) {
				insurerName = getIntent().getStringExtra("insurer_name");
			}

			if (StringUtil.isNotEmpty(intent.getStringExtra("insurer_buy_date"))) {
				insurerBuyDate = getIntent().getStringExtra("insurer_buy_date");
			}
			if (intent.getSerializableExtra("sos_companys") != null) {
				// The raw list is kept, and each element is cast to AppSosCompany when it is read.
				appSosCompanies = (ArrayList) intent.getSerializableExtra("sos_companys");
			}
		}

		userId = UserSharePreferenceUtil.getInstance().getUserId();
		// Must run before findViewById so the insurer dialog has names to show.
		getNames();
		findViewById();
	}

	private void getNames() {
		if (appSosCompanies != null && appSosCompanies.size() > 0) {
			insurerNames = new String[appSosCompanies.size()];
			for (int i = 0; i < appSosCompanies.size(); i++) {
				insurerNames[i] = ((AppSosCompany) appSosCompanies.get(i)).getRescueCompanyName();
			}
		}
	}

	private void findViewById() {
		setNavBarRightTextBtn(getResources().getString(R.string.btn_save), mOnButtonClickListener);

		insurerBuyDateTv = (TextView) findViewById(R.id.sets_buyinsurerdate_insurer_buy_date_tv);
		if (StringUtil.isNotEmpty(insurerBuyDate)) {
			insurerBuyDateTv.setText(insurerBuyDate);
		}
		insurerBuyDateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker always opens on today's date, not on a date already shown.
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// This is managed dialog id 1: Android builds it through onCreateDialog the first
				// time and calls onPrepareDialog on every show.
				showDialog(1);
			}
		});

		insurerNameTv = (TextView) findViewById(R.id.sets_buyinsurerdate_insurer_name_tv);
		if (StringUtil.isNotEmpty(insurerName)) {
			insurerNameTv.setText(insurerName);
		}
		insurerNameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				insurerAlertDialog();
			}
		});
	}

	private void insurerAlertDialog() {
		AlertDialog.Builder insurerBuilder = new AlertDialog.Builder(this);
		// Item 0 is marked checked every time, whatever insurer is current. The index which is
		// used in both insurerNames and appSosCompanies, so the two must keep the same length and
		// order.
		insurerBuilder.setSingleChoiceItems(insurerNames, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				insurerName = insurerNames[which];

				insurerId = ((AppSosCompany) appSosCompanies.get(which)).getRescueCompanyId();

				insurerNameTv.setText(insurerName);
			}
		});
		AlertDialog sexAlert = insurerBuilder.create();
		sexAlert.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private void updateDisplay() {
		// mMonth is zero-based, so month index 0 with day 5 gives "...-1-5", which DateUtil turns
		// from pattern yyyy-M-d into yyyy-MM-dd as "...-01-05".
		insurerBuyDate = mYear + "-" + (mMonth + 1) + "-" + mDay;

		String selectDate = DateUtil.getFormatTime(insurerBuyDate, "yyyy-M-d", "yyyy-MM-dd");

		insurerBuyDate = selectDate;
		insurerBuyDateTv.setText(insurerBuyDate);
	}

	private NavigationBarBuilder.OnButtonClickListener mOnButtonClickListener = new NavigationBarBuilder.OnButtonClickListener() {

		@Override
		public void onClick(View v) {

			// The date is checked before the insurer, so each click shows at most one toast.
			if (StringUtil.isEmpty(insurerBuyDate)) {
				ToastUtil.toastShow(getResources().getString(R.string.toast_error_date_isnull));
			} else if (StringUtil.isEmpty(insurerName)) {
				ToastUtil.toastShow(getResources().getString(R.string.toast_error_insurer_name_isnull));
			} else {
				setInsurerBuyDate();
			}
		}
	};

	private void setInsurerBuyDate() {
		// 请求网络操作
		Call call = YmApiRequest.getInstance().create(ApiCarService.class).updateCarService(
				new YmRequestParameters(ApiCarService.SETTING_UPDATE_CAR_SERVICES, String.valueOf(1), insurerBuyDate, insurerName, insurerId).toString(),
				InterfaceParameters.TRANS_PARAM_V);

		SweetAlertDialogs.getInstance().dialogShow(this);

		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				// A reply for a screen that is no longer current is dropped whole: no result, no
				// toast, and the loading dialog is not cancelled here.
				if (!AppManager.getInstance().isCurrent(BuyInsurerDateActivity.this)) {
					return;
				}
				SweetAlertDialogs.getInstance().dialogCancel(BuyInsurerDateActivity.this);
				BaseResponse result = (BaseResponse) response.body();
				if (result != null) {
					if (result.isSuccess()) {
						Intent intent = new Intent();
						intent.setClass(BuyInsurerDateActivity.this, CarManagerActivity.class);
						intent.putExtra("insurer_buy_date", insurerBuyDate);
						intent.putExtra("insurer_name", insurerName);
						// The caller gets the saved date and name through the result extras;
						// insurerId is not returned.
						setResult(RESULT_OK, intent);
						finish();
					}
					// This also runs after finish, so a success message is still toasted.
					if (StringUtil.isNotEmpty(result.getMsg())) {
						ToastUtil.toastShow(result.getMsg());
					}

				} else {
					// An empty body is handled the same way as a network error.
					ToastUtil.toastNetWorkError();
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				ToastUtil.toastNetWorkError();
				SweetAlertDialogs.getInstance().dialogCancel(BuyInsurerDateActivity.this);
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_sets_buyinsurerdate;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

}
