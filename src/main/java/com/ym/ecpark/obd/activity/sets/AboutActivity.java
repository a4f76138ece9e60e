/*
 * About screen that shows the app version and an update marker, links to the privacy, protocol and
 * contact pages, a check-for-update row, and a hidden debug entry that five quick taps on the app
 * icon unlock. init loads a cached InitResponse through SpLocalCache; every link handler reads its
 * URL from that object and does nothing while it is null. The version text comes from the launch
 * bundle's "version" extra, or from the installed package when that extra is missing. The debug
 * unlock state lives only in this instance's fields, so a newly created screen starts with the
 * entry hidden again.
 */
package com.ym.ecpark.obd.activity.sets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.AppUpdateUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.userdebug.UserDebugActivity;

/**
 * 关于界面
 */
public class AboutActivity extends CommonActivity {

    @BindView(R.id.activity_sets_about_version)
    TextView versionTv;
    @BindView(R.id.ivActAboutUpdate)
    ImageView ivActAboutUpdate;

    /**
     * Stays null until the cache callback delivers a non-null object; every handler that reads a
     * URL from it checks for null first.
     */
    private InitResponse initResponse;
    private String appVersion;
    @BindView(R.id.ivActAbortAppIcon)
    ImageView mAppIcon;
    @BindView(R.id.rtlActAboutUserDebug)
    RelativeLayout mUserDebugItem;
    /**
     * Time of the previous icon tap in milliseconds; a gap of more than 500 ms between taps
     * restarts the count.
     */
    private long mLastClickAppIconTime = 0;
    private int mCurClickCount = 0;

    /**
     * Set once the fifth quick tap lands and never cleared by this class, so further icon taps are
     * ignored after that.
     */
    private boolean mUserDebugOpen = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_about;
    }

    @Override
    protected void init() {
        // Calls the private no-argument overload below, which sets up the click listeners and
        // reads the launch bundle, not the framework lookup by id.
        findViewById();
        SpLocalCache spLocalCache = new SpLocalCache(InitResponse.class);
        // If the callback delivers null, initResponse stays null and the link rows and texts do
        // nothing when tapped.
        spLocalCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object obj) {
                if (obj != null) {
                    initResponse = (InitResponse) obj;
                }
            }
        });

        TextView tvActAboutPrivatePolicy = findViewById(R.id.tvActAboutPrivatePolicy);
        TextView tvActAboutUserProtocol = findViewById(R.id.tvActAboutUserProtocol);
        // Both link texts are wrapped in Chinese title brackets around the localized string.
        tvActAboutPrivatePolicy.setText("《" + getString(R.string.login_private_statement) + "》");
        tvActAboutUserProtocol.setText("《" + getString(R.string.login_czh_user_protocol) + "》");
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Both texts reach this handler through the generated binding; each branch opens its URL only
     * when the cached response has loaded.
     */
    @OnClick({R.id.tvActAboutPrivatePolicy, R.id.tvActAboutUserProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvActAboutPrivatePolicy:
                if (initResponse != null) {
                    navigate(initResponse.URL_PRIVACY);
                }
                break;
            case R.id.tvActAboutUserProtocol:
                if (initResponse != null) {
                    navigate(initResponse.URL_PROTOCOL);
                }
                break;
        }
    }

    private void findViewById() {
        // The update check runs only when a network is available; otherwise a network-error toast
        // is shown.
        RelativeLayout chack_updata_rlayout = (RelativeLayout) findViewById(R.id.sets_about_chack_updata_rlayout);
        chack_updata_rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(AboutActivity.this)) {
                    AppUpdateUtil.getInstance().checkAppUpdate(AboutActivity.this, false, true, null);
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }
        });

        final RelativeLayout privacy_statement_rlayout = (RelativeLayout) findViewById(
                R.id.sets_about_privacy_statement_rlayout);
        privacy_statement_rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a loaded response and a non-empty URL are needed; this row uses a different
                // response field from the privacy-policy text handled in onClick.
                if (initResponse != null && StringUtil.isNotEmpty(initResponse.CZH_REGOLAMENT_DEL_PROTOCOLLO)) {
                    String url = initResponse.CZH_REGOLAMENT_DEL_PROTOCOLLO;
                    String title = getResources().getString(R.string.sets_about_privacy_statement);
                    navigate(url, title);
                }
            }
        });

        final RelativeLayout contact_us_rlayout = (RelativeLayout) findViewById(R.id.sets_about_contact_us_rlayout);
        contact_us_rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initResponse != null && StringUtil.isNotEmpty(initResponse.URL_CONTACT_US)) {
                    String url = initResponse.URL_CONTACT_US;
                    String title = getResources().getString(R.string.sets_about_contact_us);
                    navigate(url, title);
                }
            }
        });

        Bundle bundle = getBundle();
        // The launch extras supply the "version" and "hasNew" keys read here.
        appVersion = bundle.getString("version");
        // An absent or empty extra falls back to the installed package's versionName.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = SystemUtil.getPackageInfo(AppContext.getInstance()).versionName;
        }
        versionTv.setText(appVersion);

        // Bundle.getBoolean returns false for a missing key, so the update marker is hidden unless
        // the launcher passes true.
        if (bundle.getBoolean("hasNew")) {
            ivActAboutUpdate.setVisibility(View.VISIBLE);
        } else {
            ivActAboutUpdate.setVisibility(View.GONE);
        }
        // mUserDebugOpen is always false at this point in init, so the debug row starts hidden.
        if (mUserDebugOpen) {
            mUserDebugItem.setVisibility(View.VISIBLE);
        } else {
            mUserDebugItem.setVisibility(View.GONE);
        }
        mUserDebugItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(UserDebugActivity.class);
            }
        });

        mAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once unlocked, icon taps no longer count.
                if (mUserDebugOpen) return;
                // Each gap is measured from the previous tap, not the first one. With taps at 0,
                // 300, 600, 900 and 1200 ms the count reaches 5; the third and fourth taps show 2
                // and 1 taps remaining, and the fifth unlocks. A 600 ms pause resets the count, so
                // the next tap counts as 1.
                if (System.currentTimeMillis() - mLastClickAppIconTime > 500) {
                    mCurClickCount = 0;
                }
                mLastClickAppIconTime = System.currentTimeMillis();
                mCurClickCount++;
                if (mCurClickCount >= 5) {
                    mUserDebugOpen = true;
                    mUserDebugItem.setVisibility(View.VISIBLE);
                    ToastUtil.toastShow("已经开启了开发调试功能！");
                } else if (mCurClickCount >= 3) {
                    ToastUtil.toastShow("还需要快速点击" + (5 - mCurClickCount) + "下，即可开启用户调试功能");
                }
            }
        });
    }

}
