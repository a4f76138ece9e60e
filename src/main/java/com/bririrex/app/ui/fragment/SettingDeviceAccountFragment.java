package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 记录仪Wi-Fi名称和密码的修改页: 名称有改动时发送新名称, 填了密码(至少8位)时发送新密码
 */
public class SettingDeviceAccountFragment extends AbsFragment {
    private static final int MIN_PASSWORD_LENGTH = 8;
    private DeviceInfo device;
    private String password;
    private EditText nameEdit;
    private EditText passwordEdit;

    /** password: 密码框的初始内容 */
    public void init(DeviceInfo device, String password) {
        this.device = device;
        this.password = password;
    }

    @Override
    public String getTitle() {
        return getStringRes(R.string.setting_title_device_account);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(getActivity());
        nameEdit.setSingleLine();
        nameEdit.setHint(R.string.setting_device_wifi_name_hint);
        nameEdit.setText(device.ssid);
        passwordEdit = new EditText(getActivity());
        passwordEdit.setSingleLine();
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setHint(R.string.setting_device_wifi_pwd_hint);
        passwordEdit.setText(password);
        Button saveButton = new Button(getActivity());
        saveButton.setText(R.string.comm_btn_confirm1);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(nameEdit);
        layout.addView(passwordEdit);
        layout.addView(saveButton);
        return layout;
    }

    private void save() {
        final String name = nameEdit.getText().toString().trim();
        final String newPassword = passwordEdit.getText().toString();
        if (name.isEmpty()) {
            ToastUtils.showShortRes(R.string.setting_device_wifi_name_hint);
            return;
        }
        if (!newPassword.isEmpty() && newPassword.length() < MIN_PASSWORD_LENGTH) {
            ToastUtils.showShortRes(R.string.setting_device_wifi_pwd_hint);
            return;
        }
        final boolean nameChanged = !name.equals(device.ssid);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                DeviceConnectManager manager = SdkManager.getInstance().deviceConnectManager;
                if (nameChanged && manager.modifyAuthUser(device, name).faultNo != 0) {
                    return false;
                }
                return newPassword.isEmpty() || manager.modifyAuthPwd(device, newPassword).faultNo == 0;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (!success) {
                    ToastUtils.showShortRes(R.string.comm_msg_save_failed);
                    return;
                }
                if (nameChanged) {
                    device.ssid = name;
                }
                if (!newPassword.isEmpty()) {
                    device.wifiPwd = newPassword;
                }
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }.execute();
    }
}
