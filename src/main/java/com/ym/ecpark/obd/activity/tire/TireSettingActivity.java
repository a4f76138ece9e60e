/*
 * Shows tire alert settings as check boxes, loads them from the tire monitor API and saves each
 * click back. initData fetches the settings. On success a SettingMode wraps the returned response
 * and initView copies its app, sms and buzzing codes into the boxes. A click writes 1 or 0 into
 * that response through SettingMode.setCode, and requestSet then sends all eleven codes at once. A
 * confirmed save reloads everything through initData, while any failure undoes the click with
 * rollback, so the boxes and the held response stay in step.
 */
package com.ym.ecpark.obd.activity.tire;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTireMonitor;
import com.ym.ecpark.httprequest.httpresponse.SetSettingResponse;
import com.ym.ecpark.httprequest.httpresponse.TireSettingResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * There are four alert groups, each with a master box and per-channel boxes; the low-pressure
 * group has only an app box, and the sensor box stands alone.
 */
public class TireSettingActivity extends CommonActivity {
    /**
     * Both low-pressure boxes map to the same field, tirePressLowRemind.app, in setCode.
     */
    @BindView(R.id.activity_tire_setting_low) CheckBox settingLow;
    @BindView(R.id.activity_tire_setting_low_app) CheckBox settingLowApp;

    @BindView(R.id.activity_tire_setting_over_low) CheckBox settingOverLow;
    @BindView(R.id.activity_tire_setting_over_low_app) CheckBox settingOverLowApp;
    @BindView(R.id.activity_tire_setting_over_low_sms) CheckBox settingOverLowSms;
    @BindView(R.id.activity_tire_setting_over_low_buzzing) CheckBox settingOverLowBuzzing;
    /**
     * This text is hidden when the group's buzzingStatus is 1 and shown otherwise; see initView.
     */
    @BindView(R.id.activity_tire_setting_over_low_buzzing_status) TextView overLowBuzzingStatus;

    @BindView(R.id.activity_tire_setting_over_high) CheckBox settingHigh;
    @BindView(R.id.activity_tire_setting_over_high_app) CheckBox settingHighApp;
    @BindView(R.id.activity_tire_setting_over_high_sms) CheckBox settingHighSms;
    @BindView(R.id.activity_tire_setting_over_high_buzzing) CheckBox settingHighBuzzing;
    @BindView(R.id.activity_tire_setting_over_high_buzzing_status) TextView overHighBuzzingStatus;

    @BindView(R.id.activity_tire_setting_temp_high) CheckBox settingTempHigh;
    @BindView(R.id.activity_tire_setting_temp_high_app) CheckBox settingTempHighApp;
    @BindView(R.id.activity_tire_setting_temp_high_sms) CheckBox settingTempHighSms;
    @BindView(R.id.activity_tire_setting_temp_high_buzzing) CheckBox settingTempHighBuzzing;
    @BindView(R.id.activity_tire_setting_temp_high_buzzing_status) TextView tempHighBuzzingStatus;

    @BindView(R.id.activity_tire_setting_sensor) CheckBox settingSensor;

    /**
     * Created lazily by initData or requestSet, whichever runs first.
     */
    private ApiTireMonitor api;
    /**
     * The last successful body from getSetting. SettingMode holds this same object and mutates it
     * on clicks.
     */
    private TireSettingResponse settingResponse;
    /**
     * The box of the latest click, read by requestSet when it sends.
     */
    private CheckBox curCheck;
    /**
     * Stays null until the first successful load, which makes onClick ignore any earlier clicks.
     */
    private SettingMode settingMode;
    /**
     * Holds the four master boxes in the index order SettingMode.check expects: 0 low, 1 over-low,
     * 2 over-high, 3 temperature.
     */
    private List masterChecks;
    /**
     * Group codes taken before the latest click changed them. It is null when the clicked box is
     * not one of the three multi-channel masters.
     */
    private int[] prevCodes;

    @Override
    protected int getLayout() {
        return R.layout.activity_tire_setting;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        initData();
    }

    /**
     * Fetches the settings and rebuilds the whole screen from them. It also runs after each
     * confirmed save, so the boxes show what the server returned.
     */
    private void initData() {
        if (api == null) {
            api = YmApiRequest.getInstance().create(ApiTireMonitor.class);
        }

        String param = new YmRequestParameters(null, "").toString();
        api.getSetting(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<TireSettingResponse>() {
            @Override
            public void onResponse(Call<TireSettingResponse> call, Response<TireSettingResponse> response) {
                // A missing or unsuccessful body leaves settingMode as it was, so any earlier
                // state, or null, stays in place.
                if (response.body() == null || !response.body().isSuccess()) {
                    return;
                }
                settingResponse = response.body();
                if (settingResponse != null) {
                    // A fresh SettingMode replaces any earlier one, so later clicks edit the
                    // newest response.
                    settingMode = new SettingMode(settingResponse);
                    initComponent();
                }
            }

            @Override
            public void onFailure(Call<TireSettingResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilt on every load. The add order fixes the indexes passed to check.
     */
    private void initComponent(){
        masterChecks = new ArrayList();
        masterChecks.add(settingLow);
        masterChecks.add(settingOverLow);
        masterChecks.add(settingHigh);
        masterChecks.add(settingTempHigh);

        initView();
    }

    private void initView(){
        // setChecked does not fire the click listener, so refreshing boxes here sends no requests.
        for (int i = 0; i < masterChecks.size(); i++){
            ((CheckBox)masterChecks.get(i)).setChecked(settingMode.check(i));
        }
        // Each channel box is checked only when its code is exactly 1, while masters use check,
        // which accepts any positive code. For example, a code of 2 ticks the master but leaves
        // the channel box unticked.
        settingLowApp.setChecked(settingMode.getSettingResponse().tirePressLowRemind.app == 1);

        settingOverLowApp.setChecked(settingMode.getSettingResponse().tirePressOverLowRemind.app == 1);
        settingOverLowSms.setChecked(settingMode.getSettingResponse().tirePressOverLowRemind.sms == 1);
        settingOverLowBuzzing.setChecked(settingMode.getSettingResponse().tirePressOverLowRemind.buzzing == 1);

        settingHighApp.setChecked(settingMode.getSettingResponse().tirePressOverHighRemind.app == 1);
        settingHighSms.setChecked(settingMode.getSettingResponse().tirePressOverHighRemind.sms == 1);
        settingHighBuzzing.setChecked(settingMode.getSettingResponse().tirePressOverHighRemind.buzzing == 1);

        settingTempHighApp.setChecked(settingMode.getSettingResponse().tireTempOverHighRemind.app == 1);
        settingTempHighSms.setChecked(settingMode.getSettingResponse().tireTempOverHighRemind.sms == 1);
        settingTempHighBuzzing.setChecked(settingMode.getSettingResponse().tireTempOverHighRemind.buzzing == 1);

        settingSensor.setChecked(settingMode.getSettingResponse().sensorLowPower.app == 1);

        // The status text is hidden when buzzingStatus is 1 and shown for any other value.
        overLowBuzzingStatus.setVisibility(settingMode.getSettingResponse().tirePressOverLowRemind.buzzingStatus == 1? View.GONE: View.VISIBLE);
        overHighBuzzingStatus.setVisibility(settingMode.getSettingResponse().tirePressOverHighRemind.buzzingStatus == 1? View.GONE: View.VISIBLE);
        tempHighBuzzingStatus.setVisibility(settingMode.getSettingResponse().tireTempOverHighRemind.buzzingStatus == 1? View.GONE: View.VISIBLE);

    }

    @OnClick({R.id.activity_tire_setting_low, R.id.activity_tire_setting_low_app,
            R.id.activity_tire_setting_over_low, R.id.activity_tire_setting_over_low_app, R.id.activity_tire_setting_over_low_sms, R.id.activity_tire_setting_over_low_buzzing,
            R.id.activity_tire_setting_over_high, R.id.activity_tire_setting_over_high_app, R.id.activity_tire_setting_over_high_sms, R.id.activity_tire_setting_over_high_buzzing,
            R.id.activity_tire_setting_temp_high, R.id.activity_tire_setting_temp_high_app, R.id.activity_tire_setting_temp_high_sms, R.id.activity_tire_setting_temp_high_buzzing,
            R.id.activity_tire_setting_sensor})
    void onClick(View view){
        // Views that are not a CheckBox are skipped, since the code below reads their checked
        // state.
        if (!(view instanceof CheckBox)) {
            return;
        }

        // requestSet captures curCheck when it sends, so its callbacks act on the box that
        // sent that request, even if another box is clicked before the response arrives.
        curCheck = (CheckBox) view;
        // Android toggles the box before the click listener runs, so isChecked already holds the
        // new state; a box just ticked gives 1.
        int code = curCheck.isChecked() ? 1 : 0;
        if (settingMode != null) {
            // The snapshot must come before setCode, because for a master box setCode overwrites
            // all three channel codes at once. For example, over-low codes {1,0,1} are saved
            // first, and unticking then sets {0,0,0}.
            prevCodes = settingMode.channelCodes(curCheck.getId());
            // The held response is changed before the request, because requestSet builds its
            // parameters from it.
            settingMode.setCode(curCheck.getId(), code);
            requestSet();
        }
    }

    /**
     * Sends the full set of codes, not just the changed one, and then either reloads or rolls back
     * depending on the reply.
     */
    private void requestSet() {
        final CheckBox check = curCheck;
        final int[] prev = prevCodes;
        if (api == null) {
            api = YmApiRequest.getInstance().create(ApiTireMonitor.class);
        }

        // The low group and the sensor send only their app code, while the other three groups send
        // app, sms and buzzing, giving eleven values in the same group order initView reads them.
        TireSettingResponse res = settingMode.getSettingResponse();
        String param = new YmRequestParameters(this, ApiTireMonitor.SET_SETTING_PARAMS, new String[]{
                String.valueOf(res.tirePressLowRemind.app),

                String.valueOf(res.tirePressOverLowRemind.app),
                String.valueOf(res.tirePressOverLowRemind.sms),
                String.valueOf(res.tirePressOverLowRemind.buzzing),

                String.valueOf(res.tirePressOverHighRemind.app),
                String.valueOf(res.tirePressOverHighRemind.sms),
                String.valueOf(res.tirePressOverHighRemind.buzzing),

                String.valueOf(res.tireTempOverHighRemind.app),
                String.valueOf(res.tireTempOverHighRemind.sms),
                String.valueOf(res.tireTempOverHighRemind.buzzing),

                String.valueOf(res.sensorLowPower.app)
        }).toString();
        api.setSetting(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<SetSettingResponse>() {
            @Override
            public void onResponse(Call<SetSettingResponse> call, Response<SetSettingResponse> response) {
                // A missing or unsuccessful body counts as a failed save.
                if (response.body() == null || !response.body().isSuccess()) {
                    rollback(check, prev);
                    return;
                }

                // A successful body counts as a saved change only when status is 1; any other
                // status undoes the click.
                if (response.body().status != 1) {
                    rollback(check, prev);
                } else {
                    // Reloading also refreshes the channel boxes, which a master click changed
                    // only in the held response and not on screen.
                    initData();
                }
            }

            @Override
            public void onFailure(Call<SetSettingResponse> call, Throwable t) {
                rollback(check, prev);
            }
        });
    }

    /**
     * Flips the box back and restores the codes the response held before the click.
     */
    private void rollback(CheckBox check, int[] prev) {
        // For example, a box ticked by the click (code 1) is unticked here and its code set back
        // to 0.
        check.setChecked(!check.isChecked());
        // For a master box this first writes the reverted code to all three channels, so
        // restoreChannels must run after it to bring back mixed values. For example, with prev
        // {1,0,1}, the click set {0,0,0}, the re-tick sets {1,1,1}, and the restore gives {1,0,1}.
        settingMode.setCode(check.getId(), check.isChecked() ? 1 : 0);
        // prev is null for every non-master box and for the low-pressure master, whose single code
        // setCode already restores.
        if (prev != null) {
            settingMode.restoreChannels(check.getId(), prev);
        }
    }

    /**
     * Maps box ids to fields of one TireSettingResponse and edits that object in place. The
     * activity reads the same object through getSettingResponse when it builds requests.
     */
    private class SettingMode{
        private TireSettingResponse settingResponse;

        public SettingMode(TireSettingResponse settingResponse) {
            this.settingResponse = settingResponse;
        }

        public TireSettingResponse getSettingResponse() {
            return settingResponse;
        }

        /**
         * A master id sets its group's app, sms and buzzing codes together, while a channel id
         * sets only its own field. Ids not listed change nothing.
         */
        private void setCode(int id, int code){
            switch (id){
                case R.id.activity_tire_setting_low:
                case R.id.activity_tire_setting_low_app:
                    settingResponse.tirePressLowRemind.app = code;
                    break;
                case R.id.activity_tire_setting_over_low:
                    settingResponse.tirePressOverLowRemind.app = code;
                    settingResponse.tirePressOverLowRemind.sms = code;
                    settingResponse.tirePressOverLowRemind.buzzing = code;
                    break;
                case R.id.activity_tire_setting_over_low_app:
                    settingResponse.tirePressOverLowRemind.app = code;
                    break;
                case R.id.activity_tire_setting_over_low_sms:
                    settingResponse.tirePressOverLowRemind.sms = code;
                    break;
                case R.id.activity_tire_setting_over_low_buzzing:
                    settingResponse.tirePressOverLowRemind.buzzing = code;
                    break;

                case R.id.activity_tire_setting_over_high:
                    settingResponse.tirePressOverHighRemind.app = code;
                    settingResponse.tirePressOverHighRemind.sms = code;
                    settingResponse.tirePressOverHighRemind.buzzing = code;
                    break;
                case R.id.activity_tire_setting_over_high_app:
                    settingResponse.tirePressOverHighRemind.app = code;
                    break;
                case R.id.activity_tire_setting_over_high_sms:
                    settingResponse.tirePressOverHighRemind.sms = code;
                    break;
                case R.id.activity_tire_setting_over_high_buzzing:
                    settingResponse.tirePressOverHighRemind.buzzing = code;
                    break;

                case R.id.activity_tire_setting_temp_high:
                    settingResponse.tireTempOverHighRemind.app = code;
                    settingResponse.tireTempOverHighRemind.sms = code;
                    settingResponse.tireTempOverHighRemind.buzzing = code;
                    break;
                case R.id.activity_tire_setting_temp_high_app:
                    settingResponse.tireTempOverHighRemind.app = code;
                    break;
                case R.id.activity_tire_setting_temp_high_sms:
                    settingResponse.tireTempOverHighRemind.sms = code;
                    break;
                case R.id.activity_tire_setting_temp_high_buzzing:
                    settingResponse.tireTempOverHighRemind.buzzing = code;
                    break;

                case R.id.activity_tire_setting_sensor:
                    settingResponse.sensorLowPower.app = code;
                    break;
            }
        }

        /**
         * A master counts as on when any of its channel codes is positive. For example, app 0, sms
         * 1 and buzzing 0 sum to 1, so the box is checked. Indexes outside 0 to 3 give false.
         */
        public boolean check(int index){
            boolean result = false;
            switch (index){
                case 0:
                    result = settingResponse.tirePressLowRemind.app > 0;
                    break;
                case 1:
                    result = (settingResponse.tirePressOverLowRemind.app + settingResponse.tirePressOverLowRemind.sms + settingResponse.tirePressOverLowRemind.buzzing) > 0;
                    break;
                case 2:
                    result = (settingResponse.tirePressOverHighRemind.app + settingResponse.tirePressOverHighRemind.sms + settingResponse.tirePressOverHighRemind.buzzing) > 0;
                    break;
                case 3:
                    result = (settingResponse.tireTempOverHighRemind.app + settingResponse.tireTempOverHighRemind.sms + settingResponse.tireTempOverHighRemind.buzzing) > 0;
                    break;
            }
            return result;
        }

        /** Returns the app, sms and buzzing codes of a master box's group, or null for any other id. */
        private int[] channelCodes(int id){
            switch (id){
                case R.id.activity_tire_setting_over_low:
                    return new int[]{settingResponse.tirePressOverLowRemind.app, settingResponse.tirePressOverLowRemind.sms, settingResponse.tirePressOverLowRemind.buzzing};
                case R.id.activity_tire_setting_over_high:
                    return new int[]{settingResponse.tirePressOverHighRemind.app, settingResponse.tirePressOverHighRemind.sms, settingResponse.tirePressOverHighRemind.buzzing};
                case R.id.activity_tire_setting_temp_high:
                    return new int[]{settingResponse.tireTempOverHighRemind.app, settingResponse.tireTempOverHighRemind.sms, settingResponse.tireTempOverHighRemind.buzzing};
            }
            // Returning null tells rollback there is nothing to restore beyond the clicked box's
            // own code.
            return null;
        }

        /** Writes codes taken by channelCodes back into the group of the given master id. */
        private void restoreChannels(int id, int[] codes){
            // Expects at least three codes in app, sms, buzzing order, as channelCodes builds
            // them. Ids other than the three masters change nothing.
            switch (id){
                case R.id.activity_tire_setting_over_low:
                    settingResponse.tirePressOverLowRemind.app = codes[0];
                    settingResponse.tirePressOverLowRemind.sms = codes[1];
                    settingResponse.tirePressOverLowRemind.buzzing = codes[2];
                    break;
                case R.id.activity_tire_setting_over_high:
                    settingResponse.tirePressOverHighRemind.app = codes[0];
                    settingResponse.tirePressOverHighRemind.sms = codes[1];
                    settingResponse.tirePressOverHighRemind.buzzing = codes[2];
                    break;
                case R.id.activity_tire_setting_temp_high:
                    settingResponse.tireTempOverHighRemind.app = codes[0];
                    settingResponse.tireTempOverHighRemind.sms = codes[1];
                    settingResponse.tireTempOverHighRemind.buzzing = codes[2];
                    break;
            }
        }

    }
}
