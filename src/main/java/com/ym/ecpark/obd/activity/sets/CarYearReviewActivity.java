/*
 * An Android screen for picking a vehicle's annual inspection date and saving it to the server.
 * The current date comes in as the "car_year_review" intent extra and is shown in a text view.
 * Tapping the view opens date dialog 1, which starts on today's date. A picked date replaces the
 * shared carYearReview string. The Save button sends that string as car-service type 4. On
 * success, the screen returns the date in a RESULT_OK intent and finishes.
 */
package com.ym.ecpark.obd.activity.sets;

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
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarYearReviewActivity extends CommonActivity {

    private TextView carYearReviewTv;
    /**
     * May be null or empty when no extra was passed. Save then only shows a toast, and nothing is
     * sent until a date is picked.
     */
    private String carYearReview;
    private String userId;
    /**
     * mMonth is zero-based, as Calendar and DatePicker use it, so updateDisplay adds one before
     * formatting.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private android.app.DatePickerDialog.OnDateSetListener mDateSetListener = new android.app.DatePickerDialog.OnDateSetListener() { // 显示日期

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The fields must be set before updateDisplay, which builds the text from them.
            mYear = year;
            mMonth = month;
            mDay = day;
            updateDisplay();
        }
    };

    @Override
    protected void init() {
        carYearReview = getIntent().getStringExtra("car_year_review");
        userId = UserSharePreferenceUtil.getInstance().getUserId();
        initView();
    }

    private void initView() {
        setNavBarRightTextBtn(getString(R.string.btn_save), new NavigationBarBuilder.OnButtonClickListener() {

            @Override
            public void onClick(View view) {

                // This guard keeps an empty date from reaching the request.
                if (StringUtil.isEmpty(carYearReview)) {
                    ToastUtil.toastShow(getResources().getString(R.string.toast_error_date_isnull));
                } else {
                    setInsurerBuyDate(4, carYearReview);
                }
            }
        });
        carYearReviewTv = (TextView) findViewById(R.id.sets_caryearreview_examined_date_tv);
        if (StringUtil.isNotEmpty(carYearReview)) {
            carYearReviewTv.setText(carYearReview);
        }
        carYearReviewTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap resets the fields to today, so the picker opens on today rather than on
                // the saved or last picked date.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                showDialog(1);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_caryearreview;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                // Id 1 is the only dialog; any other id yields null.
                return new android.app.DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 1:
                ((android.app.DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay); // 设置时间
                break;
        }
    }

    private void updateDisplay() {
        // For mMonth 2 and mDay 5 the input is "year-3-5". Parsing with yyyy-M-d and reformatting
        // gives "year-03-05", the zero-padded form that is displayed, sent and returned.
        carYearReview = DateUtil.getFormatTime(mYear + "-" + (mMonth + 1) + "-" + mDay, "yyyy-M-d", "yyyy-MM-dd");
        carYearReviewTv.setText(carYearReview);
    }

    /**
     * 设置车辆服务数据
     *
     * @param type 服务类型
     */
    private void setInsurerBuyDate(int type, String date) {

        // The parameters are the type as a string, the date and two empty strings.
        Call<BaseResponse> call = YmApiRequest.getInstance().create(ApiCarService.class).updateCarService(new YmRequestParameters(ApiCarService.SETTING_UPDATE_CAR_SERVICES, String.valueOf(type), date, "", "").toString(), InterfaceParameters.TRANS_PARAM_V);
        // The spinner opens before enqueue; both callbacks cancel it.
        SweetAlertDialogs.getInstance().dialogShow(this);
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(CarYearReviewActivity.this);
                BaseResponse baseResponse = response.body();
                if (null != baseResponse) {
                    // Any server message is toasted whether or not the call succeeded. On success
                    // it shows after finish is requested.
                    if (baseResponse.isSuccess()) {
                        Intent intent = new Intent();
                        intent.setClass(CarYearReviewActivity.this, CarManagerActivity.class);
                        intent.putExtra("car_year_review", carYearReview);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    if (StringUtil.isNotEmpty(baseResponse.getMsg())) {
                        ToastUtil.toastShow(baseResponse.getMsg());
                    }
                } else
                    ToastUtil.toastNetWorkError();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(CarYearReviewActivity.this);
            }
        });
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
