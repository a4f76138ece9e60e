/*
 * Lets the user rename a fleet: init shows a Save button in the navigation bar, fills the text box
 * from the incoming bundle and creates the API client. A TextWatcher copies every edit into the
 * fleetName field and enables Save only while that text is not empty. A Save click sends the name
 * to the server with a loading dialog; on success it posts a DriverEvent with the new name and
 * closes the screen. onDestroy cancels a request that is still pending.
 */
package com.ym.ecpark.obd.activity.invited;

import android.os.BaseBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.event.DriverEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeFleetNameActivity extends CommonActivity {

    @BindView(R.id.tvNavigationRightBtn)
    TextView saveBtn;
    @BindView(R.id.activity_change_fleet_name_et)
    EditText fleetNameEt;

    /**
     * Created in init, so it must run before any Save click.
     */
    private ApiInviteDrive mApi;
    /**
     * Holds the latest request only, so onDestroy can cancel it.
     */
    private Call baseResponseCall;
    /**
     * Shared between the watcher, which writes it, and the Save click, which reads it.
     */
    private String fleetName;

    @Override
    protected int getLayout() {
        return R.layout.activity_change_fleet_name;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setText("保存");
        // The watcher is attached before the prefill below, so setText fires onTextChanged, which
        // stores the name and enables Save.
        fleetNameEt.addTextChangedListener(textWatcher);

        BaseBundle bundle = getBundle();
        if (bundle != null) {
            // A value under this key that is not a String makes the cast throw ClassCastException.
            fleetName = (String) bundle.get("fleetName");
            if (StringUtil.isNotEmpty(fleetName)) {
                fleetNameEt.setText(fleetName);
                // Puts the cursor after the last character of the prefilled name.
                fleetNameEt.setSelection(fleetNameEt.getText().toString().length());
            }
        }
        mApi = YmApiRequest.getInstance().create(ApiInviteDrive.class);
    }

    /**
     * Set when the activity object is built, so it already exists when init adds it.
     */
    private TextWatcher textWatcher=new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Overwritten on every edit, so Save sends the current text; clearing the box to ""
            // disables the button.
            fleetName = s.toString();
            if(StringUtil.isNotEmpty(fleetName)){
                saveBtn.setEnabled(true);
            } else {
                saveBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @OnClick(R.id.tvNavigationRightBtn)
    void onClick() {
        setFleetName(fleetName);
    }

    @Override
    protected void onDestroy() {
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * 车队昵称
     */
    private void setFleetName(final String fleetName) {
        // An empty name returns before the dialog, so no request starts.
        if (StringUtil.isEmpty(fleetName)) {
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        // The name is sent under the FLEET_NAME key.
        String _params = new YmRequestParameters(ApiInviteDrive.FLEET_NAME, fleetName).toString();
        baseResponseCall = mApi.setFleetName(_params, InterfaceParameters.TRANS_PARAM_V);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                // Retrofit gives a null body for non-2xx replies; the dialog above is closed in
                // every case.
                BaseResponse baseResponse = response.body();
                // A null body shows nothing. Any body shows its message. Only success posts the
                // event and closes the screen.
                if (baseResponse != null) {
                    ToastUtil.toastShow(baseResponse.getMsg());
                    if (baseResponse.isSuccess()) {
                        // The event carries the new name so other screens can show it.
                        DriverEvent driverEvent = new DriverEvent("change_fleet_name");
                        driverEvent.setFleetName(fleetName);
                        EventBus.getDefault().post(driverEvent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // cancel() from onDestroy ends here; returning early skips the dialog and the
                // error toast for a screen that is closing.
                if (call.isCanceled()) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }
}
