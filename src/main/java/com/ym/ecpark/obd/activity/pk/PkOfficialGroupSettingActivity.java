/*
 * Lets the user move their official pk group to another district by choosing a city and confirming
 * the change. init reads the current group from the launch bundle and shows its city; a tap on the
 * city row opens the city picker for a result, a non-empty result opens a confirmation dialog, and
 * confirming sends the change request with the device's current coordinates. On a successful reply
 * the label is updated, a PkGroupEvent is posted so other screens can reload, and the activity
 * finishes.
 */
package com.ym.ecpark.obd.activity.pk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.main.city.SelectCityActivity;
import com.ym.ecpark.obd.activity.main.fragment.HomePresenter;
import com.ym.ecpark.obd.event.PkGroupEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkOfficialGroupSettingActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Created in init and used only by changeDistrict.
     */
    private ApiDrivePk mApiDrivePk;
    @BindView(R.id.tvActPkOfficialGroupSettingCity)
    TextView tvActPkOfficialGroupSettingCity;
    /**
     * Group passed in by the caller under "groupInfo"; when absent the city label keeps its layout
     * default.
     */
    private PkGroupInfo mPkGroupInfo;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_official_group_setting;
    }

    @Override
    protected void init() {
        // init runs after the views are bound, so the label set just below is already available.
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        mPkGroupInfo = (PkGroupInfo) getBundle().getSerializable("groupInfo");
        if (mPkGroupInfo != null) {
            tvActPkOfficialGroupSettingCity.setText(mPkGroupInfo.getCityName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The ButterKnife annotation routes clicks on the city row here; the id check keeps other
     * sources of onClick from opening the picker.
     */
    @OnClick({R.id.rlActPkOfficialGroupSettingCity})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlActPkOfficialGroupSettingCity) {
            selectCity();
        }
    }

    /**
     * Passes the located city, province and district held in HomePresenter's static fields so the
     * picker can offer the current location, and uses request code 101, which onActivityResult
     * must match.
     */
    private void selectCity() {
        Intent intent = new Intent();
        intent.setClass(mContext, SelectCityActivity.class);
        intent.putExtra("locCityName", HomePresenter.locCityName);
        intent.putExtra("locProvinceName", HomePresenter.locProvinceName);
        intent.putExtra("locDistrictName", HomePresenter.locDistrictName);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the city screen continues; a cancelled pick or another
        // request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // The picker returns the chosen city under "userSetCityName"; the returned city code
            // is only logged and is not sent to the server.
            String userSelectCityName = data.getStringExtra("userSetCityName");
            String currentCityCode = data.getStringExtra("currentCityCode");
            LogHelper.getInstance().i("iAuto360_track", "PkOfficialGroupSettingActivity" +
                    " onActivityResult userSetCityName = " + userSelectCityName + "" + " currentCityCode = " + currentCityCode);
            showConfirmDialog(userSelectCityName);
        }
    }

    /**
     * An empty or null city name stops here, so no dialog appears when the picker returned nothing
     * usable.
     */
    private void showConfirmDialog(String newDistrict) {
        if (TextUtils.isEmpty(newDistrict)) {
            return;
        }
        // The text warns that changing the district leaves the current group and joins the new
        // district's group; nothing is sent unless the user confirms.
        YmDialogBuilder.builder(this).setContent("更换所在地区会退出当前车友群，且自动加入更换后的地区车友群。")
                       .setOkText(getString(R.string.comm_alert_btn))
                       .setCancelText(getString(R.string.comm_alert_cancel_btn))
                       .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                           @Override
                           public void onCancelClick(ComponentDialog dialog, View view) {
                               dialog.disMiss();
                           }

                           @Override
                           public void onConfirmClick(ComponentDialog dialog, View view) {
                               dialog.disMiss();
                               changeDistrict(newDistrict);
                           }
                       }).create().show();
    }

    /**
     * The empty check repeats the dialog's guard so this method stays valid if called directly.
     */
    private void changeDistrict(final String newDistrict) {
        if (TextUtils.isEmpty(newDistrict)) {
            return;
        }
        // Coordinates come from the last location LocationUtil holds and are sent as decimal
        // strings.
        double longitude = LocationUtil.getInstance().getLongitude();
        double latitude = LocationUtil.getInstance().getLatitude();
        // The values are positional: district name, then longitude, then latitude, matching the
        // parameter list named by PARAM_CHANGE_DISTRICT.
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_CHANGE_DISTRICT,
                new String[]{newDistrict, String.valueOf(longitude), String.valueOf(latitude)});
        mApiDrivePk.changeDistrict(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                   .enqueue(new Callback<BaseResponse>() {
                       @Override
                       public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                           // Three outcomes: a transport or HTTP failure shows the network-error
                           // toast, a server refusal shows the server's message, and success
                           // updates the screen.
                           if (response.isSuccessful()) {
                               // A successful HTTP reply with no body ends silently, with no toast
                               // and no change on screen.
                               if (response.body() == null) {
                                   return;
                               }
                               BaseResponse body = response.body();
                               if (body.isSuccess()) {
                                   ToastUtil.toastShow("修改成功");
                                   // The label is updated before finish so it matches the request
                                   // for the moment the screen stays visible.
                                   tvActPkOfficialGroupSettingCity.setText(newDistrict);
                                   // Posting "group_change_district" on the default EventBus lets
                                   // subscribers such as the group screen reload for the new
                                   // district.
                                   PkGroupEvent pkEvent = new PkGroupEvent("group_change_district");
                                   EventBus.getDefault().post(pkEvent);
                                   finish();
                               } else {
                                   ToastUtil.toastShow(body.getMsg());
                               }
                           } else {
                               ToastUtil.toastNetWorkError();
                           }
                       }

                       @Override
                       public void onFailure(Call<BaseResponse> call, Throwable t) {
                           // A network failure leaves the screen and the old district in place, so
                           // the user can try again.
                           ToastUtil.toastNetWorkError();
                       }
                   });
    }

    /**
     * Page statistics info naming this screen as the current module together with its fixed target
     * id.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://driver_pk_group_setting");//当前模块(当前页面)
        info.setTargetId("101020012003");
        return info;

    }
}
