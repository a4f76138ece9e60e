/*
 * Lets the user pick a year ticket purchase date and saves it to the server as service index 3.
 * The date arrives from the Intent and is changed through a managed date picker. mYear, mMonth and
 * mDay pass the choice from the click handler through onPrepareDialog to onDateSet, which formats
 * it into yearTicketBuyDate. Save posts the date and, on success, returns it to the caller as the
 * activity result. The response handler always cancels the loading dialog before it checks whether
 * the screen is current.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyYearTicketDateActivity extends CommonActivity {
	private TextView yearTicketBuyDateTv;
	private String yearTicketBuyDate;

	private int mYear;
	private int mMonth;
	private int mDay;
	private String userId;

	@Override
	protected void init() {
		// This is null when the caller sends no date; only picking one then allows saving.
		yearTicketBuyDate = getIntent().getStringExtra("year_ticket_buy_date");

		userId = UserSharePreferenceUtil.getInstance().getUserId();
		findViewById();
	}

	private void findViewById() {
		setNavBarRightTextBtn(getResources().getString(R.string.btn_save), new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before sending.
                if (StringUtil.isEmpty(yearTicketBuyDate)) {
                    ToastUtil.toastShow(getResources().getString(R.string.toast_error_date_isnull));
                } else {
                    // Index 3 marks this date for the shared update call, and name and id are sent
                    // empty.
                    setInsurerBuyDate(3, yearTicketBuyDate);
                }
            }
        });
	
		yearTicketBuyDateTv = (TextView) findViewById(R.id.sets_buyyearticketdate_year_ticket_buy_date_tv);
		if (StringUtil.isNotEmpty(yearTicketBuyDate)) {
			yearTicketBuyDateTv.setText(yearTicketBuyDate);
		}
		yearTicketBuyDateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker starts on today's date, not on the one displayed.
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				showDialog(1);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	private void updateDisplay() {
		// Month index 2 with day 9 gives "...-3-9", which DateUtil converts from yyyy-M-d to
		// "...-03-09".
		yearTicketBuyDate = mYear + "-" + (mMonth + 1) + "-" + mDay;

		String selectDate = DateUtil.getFormatTime(yearTicketBuyDate, "yyyy-M-d", "yyyy-MM-dd");

		yearTicketBuyDate = selectDate;
		yearTicketBuyDateTv.setText(yearTicketBuyDate);
	}

	private void setInsurerBuyDate(int index, String buyDate) {
		// 请求网络操作

		Call call = YmApiRequest.getInstance().create(ApiCarService.class).updateCarService(
				new YmRequestParameters(ApiCarService.SETTING_UPDATE_CAR_SERVICES, String.valueOf(index), buyDate, "", "").toString(),
				InterfaceParameters.TRANS_PARAM_V);

		SweetAlertDialogs.getInstance().dialogShow(this);

		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				// This runs before the current-screen check, so the loading dialog also closes for
				// late replies.
				SweetAlertDialogs.getInstance().dialogCancel(BuyYearTicketDateActivity.this);
				// Responses that arrive after this screen stops being current still return the
				// saved date, but show no toast.
				boolean isCurrent = AppManager.getInstance().isCurrent(BuyYearTicketDateActivity.this);
				BaseResponse result = (BaseResponse) response.body();
				if (result != null) {
					if (result.isSuccess()) {
						Intent intent = new Intent();
						intent.setClass(BuyYearTicketDateActivity.this, CarManagerActivity.class);
						intent.putExtra("year_ticket_buy_date", yearTicketBuyDate);
						setResult(RESULT_OK, intent);
						// finish runs whether or not isCurrent is true.
						finish();
					}
					if (isCurrent && StringUtil.isNotEmpty(result.getMsg())) {
						ToastUtil.toastShow(result.getMsg());
					}

				} else if (isCurrent) {
					ToastUtil.toastNetWorkError();
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				// A failure toasts even when the screen is no longer current.
				ToastUtil.toastNetWorkError();
				SweetAlertDialogs.getInstance().dialogCancel(BuyYearTicketDateActivity.this);
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_sets_buyyearticketdate;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

}
