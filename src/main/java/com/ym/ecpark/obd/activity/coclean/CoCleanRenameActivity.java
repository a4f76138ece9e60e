/*
 * Renames the device that CoCleanManager reports as currently bound, using the text typed into the
 * rename field. Tapping the save button runs rename, which checks the text and picks a path by the
 * device's connect mode. WiFi devices are renamed through a server request and updated locally
 * only on a confirmed reply; Bluetooth devices are updated locally at once. Both paths post a
 * rename_success event carrying the new name and close the screen.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.coclean.StatusRespone;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.ConnectMode;
import com.ym.ecpark.obd.event.CoCleanEvent;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoCleanRenameActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.tvNavigationRightBtn)
    TextView mSaveBtn;
    @BindView(R.id.et_rename)
    EditText mEtRename;

    private CoCleanDeviceInfo mDeviceInfo;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_co_clean_rename;
    }

    @Override
    protected void init() {
        mSaveBtn.setText(getResources().getString(R.string.comm_save_btn));
        mSaveBtn.setVisibility(View.VISIBLE);

        // Without a bound device there is nothing to rename, so the screen closes before the user
        // can type.
        mDeviceInfo = CoCleanManager.getInstance().getCurrentBindDevice();
        if (mDeviceInfo == null){
            finish();
            return;
        }
    }

    @OnClick({R.id.tvNavigationRightBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNavigationRightBtn:
                rename();
                break;
            default:
                break;
        }
    }

    private void rename(){
        if(mDeviceInfo == null){
            return;
        }
        String name = mEtRename.getText().toString();
        // An empty field is refused with a message. Any connect mode other than WiFi or Bluetooth
        // falls through and does nothing.
        if (TextUtils.isEmpty(name)){
            ToastUtil.toastShow(R.string.device_name_can_not_be_blank);
            return;
        }
        if (mDeviceInfo.getConnectMode() == ConnectMode.WIFI){
            renameWifiDevice(name);
        } else if (mDeviceInfo.getConnectMode() == ConnectMode.BlueTooth){
            renameBluetoothDevice(name);
        }
    }

    private void renameWifiDevice(final String name){
        if (mDeviceInfo == null || TextUtils.isEmpty(mDeviceInfo.getDeviceId())){
            return;
        }
        if (TextUtils.isEmpty(name)){
            return;
        }
        // The loading dialog stays up until one of the two callbacks dismisses it.
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.btn_coclean_connecting), this, true);
        CoCleanManager.getInstance().rename(name, mDeviceInfo.getDeviceId(), new Callback<StatusRespone>() {
            @Override
            public void onResponse(Call<StatusRespone> call, Response<StatusRespone> response) {
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanRenameActivity.this);
                StatusRespone statusRespone = response.body();
                // Success needs a body, a successful flag and status 1 together; a reply missing
                // any of them is reported as a network error and leaves the local name unchanged.
                if (statusRespone != null && statusRespone.isSuccess() && statusRespone.getStatus() == 1){
                    if (mDeviceInfo != null){
                        mDeviceInfo.setName(name);
                        CoCleanManager.getInstance().updateCoCleanDevice(mDeviceInfo);
                    }
                    ToastUtil.toastShow(R.string.comm_modify_success);
                    notifyRenameSuccess(name);
                    finish();
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<StatusRespone> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanRenameActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void renameBluetoothDevice(String name){
        if (mDeviceInfo == null){
            return;
        }
        if (TextUtils.isEmpty(name)){
            return;
        }
        // No request is sent here: the name is changed only on the stored device record.
        mDeviceInfo.setName(name);
        CoCleanManager.getInstance().updateCoCleanDevice(mDeviceInfo);
        ToastUtil.toastShow(R.string.comm_modify_success);
        notifyRenameSuccess(name);
        finish();
    }

    /**
     * Listeners such as the settings screen update the name they show from this event; an empty
     * name posts nothing.
     */
    private void notifyRenameSuccess(String name){
        if (TextUtils.isEmpty(name)){
            return;
        }
        CoCleanEvent event = new CoCleanEvent("rename_success");
        event.setName(name);
        EventBus.getDefault().post(event);
    }
}
