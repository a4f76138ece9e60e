/*
 * Developer screen that switches the app's server base URL or its API version string, then
 * restarts the app so the change takes effect. initView shows the three fixed hosts, the current
 * URL and which one it matches. onClick checks the pressed button, stores the target value in
 * mEnvironment and the kind of change in mCheckType, then showDialog asks for confirmation. On OK,
 * checkNetwork writes the value to shared preferences, clears login info, finishes all activities,
 * and restartApp relaunches WelcomeActivity. mEnvironment and mCheckType carry the pending choice
 * from the click to the confirmation.
 */
package com.ym.ecpark.obd.activity.test;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.dialog.YmDialogClickListener;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.manager.AppManager;

public class TestCheckNetworkActivity extends CommonActivity {

    @BindView(R.id.tvActTestCheckNetwork)
    TextView mNetworkTv;
    @BindView(R.id.tvActTestCheckApiVersion)
    TextView mApiVersionTv;
    @BindView(R.id.etActTestCheckApiVersion)
    EditText mCheckApiEt;
    @BindView(R.id.etActTestCheckNetwork)
    EditText mEtActTestCheckNetwork;

    @BindView(R.id.btnActTestCheckApiVersion)
    Button mCheckApiBtn;
    @BindView(R.id.btnActTestResetApiVersion)
    Button mResetApiBtn;

    /**
     * mBaseUrl and mCurrentApiVersion take the AppContext values when the activity is constructed.
     * Later changes to AppContext are not seen here. Each button compares its choice against these
     * values to reject a switch that would change nothing.
     */
    private String mBaseUrl = AppContext.mBaseUrl;
    /**
     * Target of the reset button and the value shown in its label. Reset is refused when the
     * current version already equals this.
     */
    private String mDefaultApiVersion = "9.2";
    private String mCurrentApiVersion = AppContext.mApiVersion;

    /**
     * These constants choose which preference key checkNetwork writes. mCheckType starts at -1,
     * and for that value checkNetwork returns without writing anything or restarting.
     */
    private final int CHECK_NETWORK_TYPE = 0;
    private final int CHECK_API_VERSION_TYPE = 1;
    private final int RESET_API_VERSION_TYPE = 2;
    private int mCheckType = -1;

    /**
     * Pending value, set in onClick and read when OK is pressed. It holds a base URL for network
     * switches and a version string for API changes.
     */
    private String mEnvironment;

    @Override
    protected int getLayout() {
        return R.layout.activity_test_check_network;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        initView();
    }

    /**
     * The environment line uses exact string equality. Any URL that does not match one of the
     * three hosts character for character, including one without the trailing slash, is reported
     * as a custom domain.
     */
    private void initView() {
        StringBuffer sb = new StringBuffer();
        sb.append("开发环境域名：");
        sb.append("https://dev.service.example/");
        sb.append("\n");
        sb.append("测试环境域名：");
        sb.append("https://beta.service.example/");
        sb.append("\n");
        sb.append("正式环境域名：");
        sb.append("https://prod.service.example/");
        sb.append("\n");
        sb.append("当前域名：");
        sb.append(mBaseUrl);
        sb.append("\n");
        if ("https://beta.service.example/".equals(mBaseUrl)) {
            sb.append("当前处于测试环境");
        } else if ("https://prod.service.example/".equals(mBaseUrl)) {
            sb.append("当前处于正式环境");
        } else if ("https://dev.service.example/".equals(mBaseUrl)) {
            sb.append("当前处于开发环境");
        } else {
            sb.append("当前处于自定义域名");
        }
        mNetworkTv.setText(sb.toString());
        mApiVersionTv.setText("当前API版本号：" + mCurrentApiVersion);
        mResetApiBtn.setText("恢复初始API版本（" + mDefaultApiVersion + "）");
    }

    @OnClick({
            R.id.btnActTestCheckDebugNetwork,
            R.id.btnActTestCheckReleaseNetwork,
            R.id.btnActTestCheckBeta,
            R.id.btnActTestResetApiVersion,
            R.id.btnActTestCheckApiVersion,
            R.id.btnActTestCheckCustom})
    void onClick(View v) {
        // Every click starts as a network change. Only the two API-version cases override
        // mCheckType, so a type left by an earlier click never carries over. tips defaults to the
        // API-version restart warning, and each network branch replaces it with the network
        // warning.
        mCheckType = CHECK_NETWORK_TYPE;
        String tips = "切换API版本将会重启应用程序";
        switch (v.getId()) {
            case R.id.btnActTestCheckDebugNetwork:
                // Choosing the environment already in use shows a toast and returns, so no dialog
                // appears and no restart happens.
                if (mBaseUrl.equals("https://dev.service.example/")) {
                    ToastUtil.toastShow("当前已处于开发环境");
                    return;
                }
                mEnvironment = "https://dev.service.example/";
                tips = "切换网络环境将会重启应用程序";
                break;
            case R.id.btnActTestCheckReleaseNetwork:
                if (mBaseUrl.equals("https://prod.service.example/")) {
                    ToastUtil.toastShow("当前已处于正式环境");
                    return;
                }
                mEnvironment = "https://prod.service.example/";
                tips = "切换网络环境将会重启应用程序";
                break;
            case R.id.btnActTestCheckBeta:
                if (mBaseUrl.equals("https://beta.service.example/")) {
                    ToastUtil.toastShow("当前已处于测试环境");
                    return;
                }
                mEnvironment = "https://beta.service.example/";
                tips = "切换网络环境将会重启应用程序";
                break;
            case R.id.btnActTestCheckCustom:
                // Only emptiness is checked. Any other text typed in the field is stored as the
                // base URL exactly as entered.
                String custom = mEtActTestCheckNetwork.getText().toString();
                if (TextUtils.isEmpty(custom)) {
                    ToastUtil.toastShow("自定义域名地址不能为空");
                    return;
                }
                mEnvironment = custom;
                tips = "切换网络环境将会重启应用程序";
                break;
            case R.id.btnActTestCheckApiVersion:
                String version = mCheckApiEt.getText().toString();
                // An empty version returns silently, without the toast the other branches show.
                if (StringUtil.isEmpty(version)) {
                    return;
                }
                // Compared with the version captured at construction. For example, entering "9.2"
                // while that value is "9.2" only toasts.
                if (version.equals(mCurrentApiVersion)) {
                    ToastUtil.toastShow("目前API已是 " + version + " 版本");
                    return;
                }
                mCheckType = CHECK_API_VERSION_TYPE;
                mEnvironment = version;
                break;
            case R.id.btnActTestResetApiVersion:
                if (mDefaultApiVersion.equals(mCurrentApiVersion)) {
                    ToastUtil.toastShow("当前已处于初始API版本号");
                    return;
                }
                mCheckType = RESET_API_VERSION_TYPE;
                mEnvironment = mDefaultApiVersion;
                break;
            default:
                tips = "切换网络环境将会重启应用程序";
                break;
        }

        // Nothing is saved at this point. The dialog only shows tips, and the change is applied
        // only from mOnOkClickListener.
        showDialog(tips);
    }

    /**
     * The listener reads mEnvironment and mCheckType at confirmation time, not at click time. It
     * dismisses the dialog before applying the change, since the app is about to restart.
     */
    private YmDialogClickListener.OnOkClickListener mOnOkClickListener = new YmDialogClickListener.OnOkClickListener() {
        @Override
        public void onOk(ComponentDialog componentDialog, View v) {
            componentDialog.disMiss();
            checkNetwork(mEnvironment);
        }
    };

    /**
     * With mCheckType 0, the value goes under "base_url"; with 1 or 2, it goes under
     * "api_version". For example, resetting from a current "9.3" stores "9.2" under "api_version".
     * After writing, it clears login info, finishes every activity AppManager tracks, and
     * restarts.
     */
    private void checkNetwork(String environment) {
        if (mCheckType == CHECK_NETWORK_TYPE) {
            CommSharePreferenceUtil.getInstance().putString("base_url", environment);
        } else if (mCheckType == CHECK_API_VERSION_TYPE || mCheckType == RESET_API_VERSION_TYPE) {
            CommSharePreferenceUtil.getInstance().putString("api_version", environment);
        } else {
            return;
        }
        SystemUtil.clearLoginInfo(this, "", true, null);
        AppManager.getInstance().finishAllActivity();
        restartApp();
    }

    /**
     * The argument is used only as the dialog's content text. Only the OK button gets a handler
     * here.
     */
    private void showDialog(String environment) {
        YmDialogClickListener ymDialogClickListener = new YmDialogClickListener();
        ymDialogClickListener.setOnOkClickListener(mOnOkClickListener);
        YmDialogBuilder.builder(this)
                .setButtonListener(ymDialogClickListener)
                .setContent(environment)
                .create().show();
    }

    /**
     * The alarm is registered with the system before the process ends, so the system can still
     * fire it after System.exit. The RTC alarm is set for the current time, so it fires right away
     * and starts WelcomeActivity in a fresh process.
     */
    private void restartApp() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // FLAG_IMMUTABLE exists only from API 23, hence the SDK check. FLAG_CANCEL_CURRENT
        // replaces any earlier pending intent with the same request code.
        PendingIntent restartIntent = PendingIntent.getActivity(this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis(), restartIntent);
        // This must stay after mgr.set. If the alarm were not scheduled first, nothing would
        // relaunch the app.
        System.exit(0);
    }
}
