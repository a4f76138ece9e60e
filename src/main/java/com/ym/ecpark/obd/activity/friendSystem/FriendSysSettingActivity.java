/*
 * Shows a settings screen with one switch for the user's privacy status, kept in step with the
 * server. init shows a loading dialog and queries the current status. It sets the switch from the
 * reply and closes the dialog on both success and failure. It then attaches a listener that sends
 * each toggle to the server. mApiFriendSystem is created first in init, and both the query and
 * every toggle update use it.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.text.TextUtils;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.XCheckBox;

import org.json.JSONObject;

public class FriendSysSettingActivity extends CommonActivity {

    /**
     * Created at the start of init, so it exists before the status query and before any toggle can
     * fire.
     */
    private ApiFriendSystem mApiFriendSystem;

    @BindView(R.id.cbPhoneSetting)
    XCheckBox mCbPhoneSetting;

    @Override
    protected void init() {
        SweetAlertDialogs.getInstance().dialogShow(this);

        mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);

        // The status query sends no arguments beyond the empty string given here.
        String requestParams = new YmRequestParameters(null, "").toString();
        mApiFriendSystem.checkUserPrivacyStatus(requestParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(FriendSysSettingActivity.this);
                // With empty or missing data the switch keeps the state set by the layout.
                if (TextUtils.isEmpty(response.getData())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // A missing userPrivacyStatus key falls back to 1, which shows as on. Any
                    // other value shows as off: {"userPrivacyStatus":0} gives isOpen false, and no
                    // key gives true.
                    boolean isOpen = jsonObject.optInt("userPrivacyStatus", 1) == 1;
                    // If the data is not valid JSON, the exception is swallowed and the switch is
                    // left unchanged.
                    mCbPhoneSetting.setCheckOnlyState(isOpen);
                } catch (Exception ignore) {
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                SweetAlertDialogs.getInstance().dialogCancel(FriendSysSettingActivity.this);
                super.onFailure(code, message);
            }
        });

        mCbPhoneSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is sent as a string: checking the switch sends "1", unchecking
                // sends "0".
                String requestParams = new YmRequestParameters(null, ApiFriendSystem.PARAMS_SET_USERPRIVACY, isChecked ? "1" : "0").toString();
                // The reply is not read. A failure also restores the previous switch state.
                mApiFriendSystem.setUserPrivacyStatus(requestParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        mCbPhoneSetting.setCheckOnlyState(!isChecked);
                    }
                });
            }
        });

    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        // The target id and the route string identify this screen in page statistics.
        info.setTargetId("101020022005");
        info.setCurModel("czh://friend_sys_setting");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_friend_sys_setting;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
