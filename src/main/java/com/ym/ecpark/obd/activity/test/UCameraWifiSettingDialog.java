/*
 * Dialog content where the user enters a Wi-Fi name and password. On save, if both fields are
 * non-empty, it stores them as "name;password" under the key "obd_wifi_info" in shared
 * preferences, shows a toast and dismisses the attached dialog; otherwise it only shows a toast
 * asking for input.
 */
package com.ym.ecpark.obd.activity.test;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;

public class UCameraWifiSettingDialog extends DialogBaseComponent {
    private View mRoot;
    private Button mSave;
    private EditText mName;
    private EditText mPwd;

    public UCameraWifiSettingDialog(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        // The view is inflated and wired only once; later calls return the same view with its
        // existing listener.
        if(mRoot == null){
            mRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_u_camera_input_wifi_info,null,false);
            mSave = mRoot.findViewById(R.id.btnUCameraSave);
            mName = mRoot.findViewById(R.id.edtUCameraWifiName);
            mPwd = mRoot.findViewById(R.id.edtUCameraWifiPwd);
            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = mName.getText().toString();
                    String pwd = mPwd.getText().toString();
                    if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)){
                        ToastUtil.toastShow("配置成功");
                        // For name "Car" and password "1234" the stored value is "Car;1234".
                        CommSharePreferenceUtil.getInstance().putString("obd_wifi_info",name + ";" + pwd);
                        getAttachComponentDialog().disMiss();
                    }else {
                        ToastUtil.toastShow("请输入wifi名称或者密码");
                    }
                }
            });
        }
        return mRoot;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Integer division runs before the multiply: a 1080-pixel screen gives 1080/5=216, then
        // 216*4=864 pixels wide; a 1084-pixel screen also gives 864.
        return new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(getContext())/5*4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
