/*
 * Shows the bound device's name and lets the user rename or unbind it. init registers with
 * EventBus and onDestroy unregisters, so while the screen exists, a rename_success event posted by
 * the rename screen updates both name labels. The unbind button asks for confirmation first. A
 * confirmed unbind calls CoCleanManager, and on status 1 it posts unbind_success and closes the
 * screen.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.coclean.StatusRespone;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.event.CoCleanEvent;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoCleanSettingActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.btn_unbind)
    Button mBtnUnbind;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;

    private CoCleanDeviceInfo mDeviceInfo;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_co_clean_setting;
    }

    @Override
    protected void init() {
        // Registration comes before the device check, so even a screen that closes at once is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mDeviceInfo = CoCleanManager.getInstance().getCurrentBindDevice();
        if (mDeviceInfo == null){
            finish();
            return;
        }
        mTvName.setText(mDeviceInfo.getName());
        mTvDeviceName.setText(mDeviceInfo.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_unbind, R.id.rl_device_name})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_unbind:
                showUnbindDialog();
                break;
            case R.id.rl_device_name:
                // The rename screen is opened with no extras; it fetches the bound device itself.
                launch(CoCleanRenameActivity.class, null);
                break;
        }
    }

    private void showUnbindDialog() {
        AlertDialogUtils.getInstance().show(
                mContext, "", getString(R.string.confirm_unbind_device),
                getString(R.string.btn_ok), new AlertDialogUtils.DialogListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialogUtils.getInstance().dismiss();
                        unbindDevice();
                    }
        });
    }

    private void unbindDevice(){
        if (mDeviceInfo == null){
            return;
        }
        // The loading dialog is dismissed in the callback whatever the status.
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.btn_coclean_connecting), this, true);

        CoCleanManager.getInstance().unbindDevice(mDeviceInfo, new CallBack<StatusRespone>() {
            @Override
            public void callBack(StatusRespone object) {
                SweetAlertDialogs.getInstance().dialogCancel(CoCleanSettingActivity.this);
                // Only status 1 counts as unbound; any other status shows a failure message and
                // keeps the screen open.
                if(object.getStatus() == 1){
                    ToastUtil.toastShow(R.string.sets_unbindobd_succeed);
                    CoCleanEvent event = new CoCleanEvent("unbind_success");
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    ToastUtil.toastShow(R.string.sets_unbindobd_failure);
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the labels can be set directly. Events of other types, such
     * as unbind_success, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoCleanEvent event) {
        Log.i("ABEN", "CoCleanSettingActivity onEvent event = " + event);
        if (event == null){
            return;
        }
        String type = event.getType();
        if (TextUtils.isEmpty(type)){
            return;
        }
        if ("rename_success".equals(type)){
            if (mDeviceInfo != null){
                // The new name is written into this screen's own device record as well as into
                // both labels.
                mDeviceInfo.setName(event.getName());
                mTvName.setText(mDeviceInfo.getName());
                mTvDeviceName.setText(mDeviceInfo.getName());
            }
        }
    }
}
