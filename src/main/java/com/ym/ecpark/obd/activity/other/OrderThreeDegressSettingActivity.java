/*
 * Shows and changes one on/off setting held on the server through a single checkbox. init attaches
 * the change listener, then loads the current state under a loading dialog and sets the box from
 * the "switchStatus" field of the response data. Each change to the box sends the new value as "1"
 * or "0". If that request fails, the box is set back to its previous state.
 */
package com.ym.ecpark.obd.activity.other;

import android.text.TextUtils;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMall;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.XCheckBox;

import org.json.JSONObject;

/**
 * 订单三级开关设置界面
 *
 */

public class OrderThreeDegressSettingActivity extends CommonActivity {

  @BindView(R.id.cbOrderThreeDegreeSetting)
  public XCheckBox mCbOrderThreeDegreeSetting;

  @Override
  protected int getLayout() {
    return R.layout.activity_order_three_degress;
  }

  @Override
  protected boolean hasActionBar() {
    return true;
  }

  @Override
  protected void init() {
    mCbOrderThreeDegreeSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setOrderThreeDegreeSwitch(isChecked);
      }
    });
    //查询开关
    SweetAlertDialogs.getInstance().dialogShow(this);
    YmApiRequest.getInstance().create(ApiMall.class)
        .checkOrderThreeDegreeSwitich(new YmRequestParameters(null, "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
      @Override
      protected void onSuccess(BaseResponse baseResponse) {
        SweetAlertDialogs.getInstance().dialogCancel(OrderThreeDegressSettingActivity.this);
        // Empty data leaves the box unchanged; a missing switchStatus reads as 0, so only a value
        // of 1 shows as checked.
        if (!TextUtils.isEmpty(baseResponse.getData())) {
          try {
            JSONObject obj = new JSONObject(baseResponse.getData());
            int result = obj.optInt("switchStatus", 0);
            mCbOrderThreeDegreeSetting.setCheckOnlyState(result == 1);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      protected void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        SweetAlertDialogs.getInstance().dialogCancel(OrderThreeDegressSettingActivity.this);
      }
    });
  }

  //设置开关
  private void setOrderThreeDegreeSwitch(final boolean isChecked) {
    SweetAlertDialogs.getInstance().dialogShow(this);
    // isChecked true sends "1" and false sends "0", under ApiMall.PARAM_SET_SWITCH.
    String newStatus = isChecked ? "1" : "0";
    YmApiRequest.getInstance().create(ApiMall.class)
        .setOrderThreeDegreeSwitich(new YmRequestParameters(ApiMall.PARAM_SET_SWITCH, newStatus).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
      // Both callbacks close the loading dialog; a failure also restores the previous checkbox state.
      @Override
      protected void onSuccess(BaseResponse baseResponse) {
        SweetAlertDialogs.getInstance().dialogCancel(OrderThreeDegressSettingActivity.this);
      }

      @Override
      protected void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        SweetAlertDialogs.getInstance().dialogCancel(OrderThreeDegressSettingActivity.this);
        mCbOrderThreeDegreeSetting.setCheckOnlyState(!isChecked);
      }
    });
  }
}
