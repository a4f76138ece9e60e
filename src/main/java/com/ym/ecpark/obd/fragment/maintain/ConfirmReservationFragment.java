/*
 * Final confirmation page of a reservation flow that runs in one of two modes picked by the
 * bundle's type: 2 pairs with ReservationMaintainActivity and a repair submission, any other value
 * with ReservationUpkeepActivity and an upkeep submission. Each time the page becomes visible it
 * takes the info object from the host activity, fetches next-step data, writes car model, phone
 * and mileage into that object and shows it. The confirm button converts the shown time to epoch
 * seconds and submits; success returns RESULT_OK and closes the host activity. type must be read
 * from the bundle before the page is shown, since visibility, confirm and display all branch on
 * it.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.NextStepResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.ReservationMaintainActivity;
import com.ym.ecpark.obd.activity.maintain.ReservationUpkeepActivity;
import com.ym.ecpark.obd.bean.ReservationMaintainInfo;
import com.ym.ecpark.obd.bean.ReservationUpkeepInfo;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmReservationFragment extends BaseFragment {
    @BindView(R.id.fragment_confirm_reservation_name)
    TextView confirmReservationName;
    @BindView(R.id.fragment_confirm_reservation_phone)
    TextView confirmReservationPhone;
    @BindView(R.id.fragment_confirm_reservation_car)
    TextView confirmReservationCar;
    @BindView(R.id.fragment_confirm_reservation_mileage)
    TextView confirmReservationMileage;
    @BindView(R.id.fragment_confirm_reservation_shop)
    TextView confirmReservationShop;
    @BindView(R.id.fragment_confirm_reservation_counselor)
    TextView confirmReservationCounselor;
    @BindView(R.id.fragment_confirm_reservation_set)
    TextView confirmReservationSetMeal;
    @BindView(R.id.fragment_confirm_reservation_set_title)
    TextView confirmReservationSetMealTitle;
    @BindView(R.id.fragment_confirm_reservation_time)
    TextView confirmReservationTime;
    @BindView(R.id.fragment_confirm_reservation_remark)
    TextView confirmReservationRemark;

    /**
     * Only one of these two is used, chosen by type; each is set in setUserVisibleHint right
     * before initData writes server values into it.
     */
    private ReservationMaintainInfo rMaintainInfo;
    private ReservationUpkeepInfo rUpkeepInfo;
    /**
     * Defaults to 0, which selects the upkeep path; only the value 2 selects the repair path.
     */
    private int type = 0;

    /**
     * 故障代码
     */
    private String faultCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_reservation;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        // Writes to a bound view, so views must be bound by the time this runs. For type 2 the
        // meal title label becomes the repair-type caption, and a missing faultCode becomes an
        // empty string so the repair request always carries a value.
        type = bundle.getInt("type", 0);
        if (type == 2) {
            confirmReservationSetMealTitle.setText("维修类型：");
            faultCode = bundle.getString("faultCode");
            if (faultCode == null) {
                faultCode = "";
            }
        }
    }

    @Override
    protected void init() {
    }

    /**
     * Fetches next-step data behind a progress dialog that is dismissed first in both the response
     * and failure callbacks. Needs the info field matching type to be set already, which
     * setUserVisibleHint does just before calling this.
     */
    private void initData() {
        SweetAlertDialogs.getInstance().dialogShow(getContext());
        ApiMaintenance api = YmApiRequest.getInstance().create(ApiMaintenance.class);
        Call<NextStepResponse> call = api.getNextstep(new YmRequestParameters(getContext(), null, "").toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<NextStepResponse>() {
            @Override
            public void onResponse(Call<NextStepResponse> call, Response<NextStepResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(getContext());
                NextStepResponse result = response.body();
                // A null body or isSuccess false goes to the else branch, which toasts the server
                // message when a body exists and the HTTP status message otherwise.
                if (result != null && result.isSuccess()) {
                    if (type == 2) {
                        // Repair info stores mileage through setCurMileage while upkeep info uses
                        // setMileage; both take result.getCurMileage().
                        rMaintainInfo.setCarModelId(result.getCarModelId());
                        rMaintainInfo.setCarModel(result.getCarModel());
                        rMaintainInfo.setUserPhone(result.getUserPhone());
                        rMaintainInfo.setCurMileage(result.getCurMileage());
                        setInfo(rMaintainInfo);
                    } else {
                        rUpkeepInfo.setCarModel(result.getCarModel());
                        rUpkeepInfo.setCarModelId(result.getCarModelId());
                        rUpkeepInfo.setUserPhone(result.getUserPhone());
                        rUpkeepInfo.setMileage(result.getCurMileage());
                        setInfo(rUpkeepInfo);
                    }
                } else {
                    ToastUtil.toastShow(result != null ? result.getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<NextStepResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(getContext());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers a fetch, so each return to this page refetches and
        // redisplays. The host activity must be the class matching type, or the cast fails.
        if (isVisibleToUser) {
            if (type == 2) {
                rMaintainInfo = ((ReservationMaintainActivity) getActivity()).getInfo();
            } else {
                rUpkeepInfo = ((ReservationUpkeepActivity) getActivity()).getInfo();
            }
            initData();
        }
    }

    @OnClick({R.id.fragment_confirm_reservation_btn})
    void onClick(View view) {
        // The single bound button dispatches by type, following the same branches as
        // setUserVisibleHint.
        switch (view.getId()) {
            case R.id.fragment_confirm_reservation_btn:
                if (type == 2) {
                    maintainConfirm();
                } else {
                    upKeepConfirm();
                }
                break;
        }
    }

    /**
     * 保养确认预约
     */
    private void upKeepConfirm() {
        // The progress dialog is shown and later dismissed on AppManager's current activity, so
        // show and cancel refer to the same host.
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        ApiMaintenance apiMaintenance = YmApiRequest.getInstance().create(ApiMaintenance.class);
        // getTime turns the display string into epoch seconds for the request; rUpkeepInfo itself
        // keeps the formatted text.
        String reserveTime = getTime(rUpkeepInfo.getReserveTime());
        YmRequestParameters parameters = new YmRequestParameters(getContext(), ApiMaintenance.PARAMS_SUBMIT_RESERVATION, rUpkeepInfo.getUserName(), rUpkeepInfo.getUserPhone(), rUpkeepInfo.getCarModel(), rUpkeepInfo.getCarModelId(), rUpkeepInfo.getMyospId(), rUpkeepInfo.getSaId(), rUpkeepInfo.getPlanId(), reserveTime, rUpkeepInfo.getRemark(), rUpkeepInfo.getItemIds());
        Call<BaseResponse> call = apiMaintenance.submitReservation(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                // On success the host gets RESULT_OK before finishing so its caller can react; a
                // non-success body toasts only the HTTP status message, not the body's own
                // message.
                if (response.body() != null && response.body().isSuccess()) {
                    ToastUtil.toastShow(R.string.maintenance_reservation_succeed);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    ToastUtil.toastShow(response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 维修确认预约
     */
    private void maintainConfirm() {
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        ApiMaintenance apiMaintenance = YmApiRequest.getInstance().create(ApiMaintenance.class);
        // Converted locally; rMaintainInfo keeps its display-format time.
        String reserveTime = getTime(rMaintainInfo.getReserveTime());
        // faultCode comes first among the repair values; this path runs only for type 2, where
        // getBundle has already replaced a missing fault code with an empty string.
        YmRequestParameters parameters = new YmRequestParameters(getContext(), ApiMaintenance.PARAMS_SUBMIT_REPAIR,
                faultCode,
                rMaintainInfo.getCallName(),
                rMaintainInfo.getUserPhone(),
                rMaintainInfo.getCarModel(),
                rMaintainInfo.getCarModelId(),
                rMaintainInfo.getServiceId(),
                rMaintainInfo.getMyOspId(),
                rMaintainInfo.getStaffId(),
                reserveTime,
                rMaintainInfo.getRemark());
        Call<BaseResponse> call = apiMaintenance.submitRepair(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                if (response.body() != null && response.body().isSuccess()) {
                    ToastUtil.toastShow(R.string.maintenance_reservation_succeed);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    ToastUtil.toastShow(response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and returns whole seconds since the epoch
     * as a string: a parsed 1,500,000,000,000 ms gives "1500000000". If parsing fails the
     * exception is only printed and the current time is used, with its milliseconds truncated by
     * the division.
     */
    private String getTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();

        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * Shows upkeep info; a null or empty counselor name or plan name is shown as "无" instead of a
     * blank field.
     */
    public void setInfo(ReservationUpkeepInfo info) {
        confirmReservationName.setText(info.getUserName());
        confirmReservationRemark.setText(info.getRemark());
        confirmReservationTime.setText(info.getReserveTime());
        confirmReservationShop.setText(info.getShopName());
        confirmReservationCounselor.setText(info.getSaName() == null || "".equals(info.getSaName()) ? "无" : info.getSaName());
        confirmReservationSetMeal.setText(info.getPlanName() == null || "".equals(info.getPlanName()) ? "无" : info.getPlanName());
        confirmReservationCar.setText(info.getCarModel());
        confirmReservationMileage.setText(info.getMileage());
        confirmReservationPhone.setText(info.getUserPhone());
    }

    /**
     * Repair variant: the name comes from getCallName, the meal slot shows the repair name with no
     * placeholder, and mileage comes from getCurMileage; only the counselor falls back to "无".
     */
    public void setInfo(ReservationMaintainInfo info) {
        confirmReservationName.setText(info.getCallName());
        confirmReservationRemark.setText(info.getRemark());
        confirmReservationTime.setText(info.getReserveTime());
        confirmReservationShop.setText(info.getShopName());
        confirmReservationCounselor.setText(info.getSaName() == null || "".equals(info.getSaName()) ? "无" : info.getSaName());
        confirmReservationSetMeal.setText(info.getRepairName());
        confirmReservationCar.setText(info.getCarModel());
        confirmReservationMileage.setText(info.getCurMileage());
        confirmReservationPhone.setText(info.getUserPhone());
    }
}
