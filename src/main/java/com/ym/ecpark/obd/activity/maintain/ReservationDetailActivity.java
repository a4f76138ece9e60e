/*
 * Shows one maintenance reservation and the single action its status allows. init takes the
 * reservation id from the launch bundle and loads the details. The response fills the text views
 * and stores the shop id, status and staff id, which the action button uses later. Status 0 or 1
 * offers cancellation after a confirm dialog, and status 2 opens the evaluation screen. A
 * successful evaluation (request code 1, RESULT_OK) reloads the details. Both network calls share
 * one lazily created api instance and show a progress dialog while pending.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ReservationDetailResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 预约详情
 */
public class ReservationDetailActivity extends CommonActivity {
  private Bundle mBundle;
  private String reservationId;
  @BindView(R.id.activity_reservation_detail_status)
  TextView statusTv;
  @BindView(R.id.activity_reservation_detail_create_time)
  TextView createTimeTv;
  @BindView(R.id.activity_reservation_detail_type)
  TextView typeTv;
  @BindView(R.id.activity_reservation_detail_shop_name)
  TextView shopNameTv;
  @BindView(R.id.activity_reservation_detail_address)
  TextView addressTv;
  @BindView(R.id.activity_reservation_detail_counselor_name)
  TextView counselorNameTv;
  @BindView(R.id.activity_reservation_detail_set_meal)
  TextView setMealTv;
  @BindView(R.id.activity_reservation_detail_arrive_time)
  TextView arriveTimeTv;
  @BindView(R.id.activity_reservation_detail_remark)
  TextView remarkTv;
  @BindView(R.id.activity_reservation_detail_btn)
  TextView operateBtn;
  @BindView(R.id.activity_reservation_detail_set_meal_container)
  LinearLayout setContainer;
  @BindView(R.id.activity_reservation_detail_counselor_container)
  LinearLayout counselorContainer;
  /**
   * Stays 0 until the detail response arrives. It drives both the button label set in getStatus
   * and the branch taken in onClick.
   */
  private int status;
  /**
   * Filled from the detail response. Evaluation needs only ospId and reservationId, so staffId may
   * be null.
   */
  private String ospId, staffId;
  /**
   * Created on first use by initData or cancel and reused afterwards.
   */
  private ApiMaintenance api;

  @Override
  protected void init() {
    mBundle = getBundle();
    reservationId = mBundle.getString("id");
    initData();
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_reservation_detail;
  }

  @Override
  protected boolean hasActionBar() {
    return true;
  }

  private void initData() {
    // Without an id nothing is requested and the screen keeps its layout defaults.
    if (null != reservationId) {
      SweetAlertDialogs.getInstance().dialogShow(this);
      if (null == api) {
        api = YmApiRequest.getInstance().create(ApiMaintenance.class);
      }
      String param = new YmRequestParameters(this, ApiMaintenance.PARAM_RESERVATION_DETAIL, reservationId).toString();
      api.getReservationDetail(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<ReservationDetailResponse>() {

        @Override
        public void onResponse(Call<ReservationDetailResponse> call, Response<ReservationDetailResponse> response) {
          SweetAlertDialogs.getInstance().dialogCancel(ReservationDetailActivity.this);
          ReservationDetailResponse result = response.body();
          if (null != result && result.isSuccess()) {
            // A section is hidden only when its value is null; an empty string still shows the row
            // with blank text.
            if (null == result.getStaffName()) {
              counselorContainer.setVisibility(View.GONE);
            } else {
              counselorNameTv.setText(result.getStaffName());
            }
            if (null == result.getMaintainPlan()) {
              setContainer.setVisibility(View.GONE);
              setMealTv.setVisibility(View.GONE);
            } else {
              setMealTv.setText(result.getMaintainPlan());
            }
            ospId = result.getOspId();
            status = result.getStatus();
            staffId = result.getStaffId();
            // getStatus also relabels or hides the action button, so it must run on every load for
            // the button to match the new status.
            statusTv.setText(getStatus(status));
            createTimeTv.setText(result.getCreateTime());
            typeTv.setText(result.getReserveTypeDesc());
            shopNameTv.setText(result.getShopName());
            addressTv.setText(result.getShopAddress());
            arriveTimeTv.setText(result.getReserveTime());
            remarkTv.setText(result.getRemark());
          }
        }

        @Override
        public void onFailure(Call<ReservationDetailResponse> call, Throwable t) {
          SweetAlertDialogs.getInstance().dialogCancel(ReservationDetailActivity.this);
          ToastUtil.toastNetWorkError();
        }
      });
    }
  }

  /**
   * Status 3, 4 or any other value does nothing on tap. Before the details arrive, status is still
   * 0, so a tap then opens the cancel dialog.
   */
  @OnClick(R.id.activity_reservation_detail_btn)
  void onClick(View view) {
    switch (status) {
      case 0:
      case 1:
        YmDialogBuilder.builder(this).setContent(getString(R.string.maintenance_reservation_quit)).setButtonListener(new ButtonComponent.OnButtonClickListener() {
          @Override
          public void onCancelClick(ComponentDialog componentDialog, View view) {
            componentDialog.disMiss();
          }

          @Override
          public void onConfirmClick(ComponentDialog componentDialog, View view) {
            componentDialog.disMiss();
            cancel();
          }
        }).setOutSideTouchDismiss(false).create().show();
        break;
      case 2:
        gotoEvaluate();
        break;
    }
  }

  private void cancel() {
    SweetAlertDialogs.getInstance().dialogShow(this);
    if (null == api) {
      api = YmApiRequest.getInstance().create(ApiMaintenance.class);
    }
    // The cancel request carries only the reservation id and is built with the same parameter key
    // as the detail request.
    String param = new YmRequestParameters(this, ApiMaintenance.PARAM_RESERVATION_DETAIL, reservationId).toString();
    api.cancelReservation(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {

      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        SweetAlertDialogs.getInstance().dialogCancel(ReservationDetailActivity.this);
        if (null != response.body() && response.body().isSuccess()) {
          ToastUtil.toastShow(R.string.maintenance_reservation_cancel_succeed);
          // Finishing on success returns to the previous screen instead of refreshing this one.
          finish();
        } else {
          ToastUtil.toastShow(R.string.maintenance_reservation_cancel_failure);
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        SweetAlertDialogs.getInstance().dialogCancel(ReservationDetailActivity.this);
        ToastUtil.toastNetWorkError();
      }
    });
  }

  private void gotoEvaluate() {
    // ospId is set only by the detail response, so this does nothing until the details have
    // loaded.
    if (null != ospId && null != reservationId) {
      Bundle bundle = new Bundle();
      bundle.putString("ospId", ospId);
      bundle.putString("reservationId", reservationId);
      bundle.putString("staffId", staffId);
      // Request code 1 is matched in onActivityResult to trigger a reload.
      launch(MaintainEvaluateActivity.class, bundle, 1);
    }
  }

  /**
   * Maps status to a display label and, as a side effect, sets up the action button. For 0 and 1
   * the button reads cancel and for 2 it reads evaluate. For 3 it is restyled as a plain finished
   * label, and for 4 it is hidden. Any other value returns an empty string and leaves the button
   * untouched.
   */
  private String getStatus(int status) {
    String statusStr = "";
    switch (status) {
      case 0:
        operateBtn.setText("取消预约");
        statusStr = "未接受";
        break;
      case 1:
        operateBtn.setText("取消预约");
        statusStr = "已接受";
        break;
      case 2:
        operateBtn.setText("去评价");
        statusStr = "未评价";
        break;
      case 3:
        operateBtn.setText("已评价");
        operateBtn.setTextColor(getResources().getColor(R.color.comm_textview_dark));
        operateBtn.setBackgroundColor(getResources().getColor(R.color.white));
        statusStr = "已完成";
        break;
      case 4:
        operateBtn.setVisibility(View.GONE);
        statusStr = "已取消";
        break;
    }
    return statusStr;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return from the evaluation screen reloads, which fetches the new status
    // and relabels the button.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      initData();
    }
  }
}
