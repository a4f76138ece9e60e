package com.ym.ecpark.obd.activity.tire;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.TireUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTireMonitor;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.TireMonitorResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.fragment.tire.TireMatchingFragment;
import com.ym.ecpark.obd.fragment.tire.TireMatchingSucceedFragment;
import com.ym.ecpark.obd.fragment.tire.TireNoMatchingFragment;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 胎压监测：按传感器匹配状态显示 未匹配 / 匹配中(成功、失败) / 四个轮胎的胎压胎温
 * bindStatus：0 未匹配，1 匹配中，2 匹配成功，4 匹配失败，其他为已匹配（显示胎压数据）
 */
public class TireMonitorActivity extends CommonActivity {

    private static final int REQUEST_DETAILS = 2222;

    private ApiTireMonitor api;
    private Fragment mCurFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_tire_monitor;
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
     * 获取胎压监测数据，匹配中的页面每 5 秒调用一次
     */
    public void initData() {
        if (api == null) {
            api = YmApiRequest.getInstance().create(ApiTireMonitor.class);
        }
        String param = new YmRequestParameters(this, ApiTireMonitor.TIRE_MONITOR_PARAMETERS,
                UserSharePreferenceUtil.getInstance().getTerminalId()).toString();
        api.getMonitor(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<TireMonitorResponse>() {
            @Override
            public void onResponse(Call<TireMonitorResponse> call, Response<TireMonitorResponse> response) {
                if (isActivityFinishOrDestroyed()) {
                    return;
                }
                TireMonitorResponse data = response.body();
                if (data == null || !data.isSuccess()) {
                    ToastUtil.toastShow(data == null ? BaseResponse.ERROR_NET_MESSAGE : data.getMsg());
                    return;
                }
                showFragment(data);
            }

            @Override
            public void onFailure(Call<TireMonitorResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 同一种页面只更新数据，否则换成状态对应的页面
     */
    private void showFragment(TireMonitorResponse data) {
        int bindStatus = data.getBindStatus();
        if (bindStatus == 1 || bindStatus == 2 || bindStatus == 4) {
            if (mCurFragment instanceof TireMatchingFragment) {
                ((TireMatchingFragment) mCurFragment).setData(data);
                return;
            }
            replaceFragment(new TireMatchingFragment(), data);
        } else if (bindStatus == 0) {
            replaceFragment(new TireNoMatchingFragment(), data);
        } else {
            if (mCurFragment instanceof TireMatchingSucceedFragment) {
                ((TireMatchingSucceedFragment) mCurFragment).setData(data);
                return;
            }
            replaceFragment(new TireMatchingSucceedFragment(), data);
        }
    }

    private void replaceFragment(Fragment fragment, TireMonitorResponse data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        mCurFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_tire_monitor_content, fragment).commitAllowingStateLoss();
    }

    /**
     * 输入四个传感器的绑定码开始匹配
     */
    public void showAlertDialog() {
        showAlertDialog(null, null, null, null);
    }

    /**
     * 输入四个传感器的绑定码开始匹配，传入的绑定码（匹配失败的）先填入
     */
    public void showAlertDialog(String h1, String h2, String h3, String h4) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_tire_change_dialog, null);
        final EditText[] codeEts = new EditText[]{
                (EditText) view.findViewById(R.id.view_tire_change_dialog_h1),
                (EditText) view.findViewById(R.id.view_tire_change_dialog_h2),
                (EditText) view.findViewById(R.id.view_tire_change_dialog_h3),
                (EditText) view.findViewById(R.id.view_tire_change_dialog_h4)};
        String[] codes = new String[]{h1, h2, h3, h4};
        for (int i = 0; i < codeEts.length; i++) {
            if (codes[i] != null) {
                codeEts[i].setText(codes[i]);
            }
        }
        AlertDialogUtils.getInstance().showCustomViewDialog(this, view, true, null, null);
        view.findViewById(R.id.view_tire_change_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.getInstance().dismiss();
            }
        });
        view.findViewById(R.id.view_tire_change_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] deviceNos = new String[codeEts.length];
                for (int i = 0; i < codeEts.length; i++) {
                    deviceNos[i] = codeEts[i].getText().toString().trim();
                    // 绑定码须与轮胎位置 H1~H4 对应
                    if (!TireUtils.isMatching(deviceNos[i], "H" + (i + 1), true)) {
                        return;
                    }
                }
                AlertDialogUtils.getInstance().dismiss();
                setDevice(deviceNos);
            }
        });
    }

    private void setDevice(String[] deviceNos) {
        if (api == null) {
            api = YmApiRequest.getInstance().create(ApiTireMonitor.class);
        }
        String param = new YmRequestParameters(this, ApiTireMonitor.SET_DEVICE_PARAMETERS,
                UserSharePreferenceUtil.getInstance().getTerminalId(), "",
                deviceNos[0], deviceNos[1], deviceNos[2], deviceNos[3]).toString();
        SweetAlertDialogs.getInstance().dialogShow(this);
        api.setDevice(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(TireMonitorActivity.this);
                BaseResponse body = response.body();
                if (body != null && body.isSuccess()) {
                    initData();
                } else {
                    ToastUtil.toastShow(body == null ? BaseResponse.ERROR_NET_MESSAGE : body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(TireMonitorActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @OnClick(R.id.activity_tire_monitor_setting)
    void onClick(View view) {
        if (view.getId() == R.id.activity_tire_monitor_setting) {
            launch(TireSettingActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页可能更换了传感器
        if (requestCode == REQUEST_DETAILS) {
            initData();
        }
    }
}
