/*
 * Shows the logged-in user's cached profile and a summary of the device, each in its own TextView,
 * and copies either text to the clipboard on tap. init fills both views once; setUserInfo and
 * setDevicesInfo also keep the shown strings in mUserInfo and mDevicesInfo, which onClick later
 * copies.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

public class TestInfoActivity extends CommonActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_test_info;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @BindView(R.id.tvActTestUserInfo)
    TextView mUserInfoTv;
    @BindView(R.id.tvActTestDevicesInfo)
    TextView mDevicesInfoTv;
    private UserInfoResponse mUserInfoResponse;
    /**
     * Set only when setUserInfo finds a logged-in user with a cached profile; the not-logged-in
     * branch and a missing cache both leave it null, and onClick copies whatever is here.
     */
    private String mUserInfo;
    private String mDevicesInfo;
    @Override
    protected void init() {
        setUserInfo();
        setDevicesInfo(getDevicesInfo());
    }

    /**
     * Reads the cached UserInfoResponse only when the login flag is set. If the cache read yields
     * null the method returns early and the TextView keeps its layout text; otherwise the content
     * is "userId = " plus the id, a comma and newline, then the response's toString.
     */
    private void setUserInfo() {
        if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
            mUserInfoResponse = (UserInfoResponse) new SpLocalCache(UserInfoResponse.class).read();
            if (mUserInfoResponse == null) { return; }
            String content = "userId = " + UserSharePreferenceUtil.getInstance().getUserId() + "," + "\n" + mUserInfoResponse.toString();
            mUserInfoTv.setText(content);
            mUserInfo = content;
        } else {
            // Shows a not-logged-in label without setting mUserInfo.
            mUserInfoTv.setText("未登录");
        }
    }

    /**
     * When StringUtil.isNotEmpty rejects str, both the field and the TextView stay unchanged.
     */
    private void setDevicesInfo(String str) {
        if (StringUtil.isNotEmpty(str)) {
            mDevicesInfo = str;
            mDevicesInfoTv.setText(str);
        }
    }

    /**
     * Builds a seven-line summary, each line ending in a newline except the last; the resolution
     * line reads width*height / dpi, e.g. 1080*1920 / 480dpi. The app version line is a fixed
     * literal rather than read from the package.
     */
    private String getDevicesInfo() {
        String androidVersion = PhoneInfoUtils.getInstance().getAndroidVersion();
        String screenResolution = AppContext.screenWidth + "*" + AppContext.screenHeight + " / " + PhoneInfoUtils.getInstance().getScreenDensityDpi() + "dpi";

        StringBuilder builder = new StringBuilder();
        builder.append("phone brand：" + PhoneInfoUtils.getInstance().getBrand() + "\n")
                .append("phone model：" + PhoneInfoUtils.getInstance().getModel() + "\n")
                .append("system version：" + PhoneInfoUtils.getInstance().getDisplaySystemVersion() + "\n")
                .append("android version：Android " + androidVersion + "\n")
                .append("IMEI ：" + PhoneInfoUtil.getIMEI(AppContext.getInstance()) + "\n")
                .append("app version：" + "9.99.99" + "\n")
                .append("screen resolution：" + screenResolution);
        // Copies the builder's current contents into a String.
        return new String(builder);
    }


    /**
     * Package-private so the binding in the same package can call it; this class does not
     * implement View.OnClickListener.
     */
    @OnClick({R.id.tvActTestCopyUserInfo, R.id.tvActTestCopyDevicesInfo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvActTestCopyDevicesInfo:
                AndroidUtils.copy(this, mDevicesInfo);
                break;
            case R.id.tvActTestCopyUserInfo:
                AndroidUtils.copy(this, mUserInfo);
                break;
            default:
                break;
        }
    }

}
