/*
 * Shows the push-notification settings page. On start it labels the brand row with the device
 * brand and reads the cached init response to get a URL for the brand's push settings page.
 * Tapping the brand row opens that URL in a titled page. Tapping the check row opens the
 * notification check screen only when needToLogin returns false. The URL field is filled only by
 * the cache callback, so brand taps before it arrives, or when the cache is empty, do nothing.
 */
package com.ym.ecpark.obd.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.PhoneInfoUtils;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

public class NotificationSettingActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tvActNotificationSettingBrand)
    TextView mTvActNotificationSettingBrand;
    private String mBrandSettingUrl;

    @Override
    protected void init() {

        initView();
        initData();
    }

    private void initData() {
        new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object o) {
                if (o == null) {
                    LogHelper.getInstance().e("iAuto360_track", "NotificationSettingActivity readCacheComplete is null");
                    return;
                }
                InitResponse response = (InitResponse) o;
                LogHelper.getInstance().i("iAuto360_track", "NotificationSettingActivity readCacheComplete response = " + response);
                // The only place the URL is set; a null cached response leaves it unset and the
                // brand row inert.
                mBrandSettingUrl = response.CZH_MOBILE_PUSH_CONFIG;
            }
        });

    }

    private void initView() {
        // init BrandName
        String brandName = PhoneInfoUtils.getInstance().getBrandName();
        LogHelper.getInstance().i("iAuto360_track", "NotificationSettingActivity initView brandName = " + brandName);
        // A missing brand, or "unknown" in any letter case, gets the plain label. Any other brand
        // is shown in brackets in front of it, so brand Foo gives "[Foo]" followed by the push
        // label text.
        if (TextUtils.isEmpty(brandName) || "unknown".equalsIgnoreCase(brandName)) {
            mTvActNotificationSettingBrand.setText(ResourceHelper.getInstance().getString(R.string.sets_mobile_push));
        } else {
            mTvActNotificationSettingBrand.setText("[" + brandName + "]" + ResourceHelper.getInstance().getString(R.string.sets_mobile_push));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    @OnClick({R.id.rlActNotificationSettingBrand, R.id.rlActNotificationSettingCheck})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlActNotificationSettingBrand:
                startBrandSettingPage();
                break;
            case R.id.rlActNotificationSettingCheck:
                // The check screen opens only when needToLogin returns false.
                if (!needToLogin()) {
                    launch(NotificationCheckActivity.class);
                }
                break;
            default:
                break;
        }
    }

    private void startBrandSettingPage() {
        // An empty or unset URL means no cached value has arrived, so the tap is ignored instead
        // of opening a page with no address.
        if (!TextUtils.isEmpty(mBrandSettingUrl)) {
            String title = getStringById(R.string.sets_push);
            navigate(mBrandSettingUrl, title);
        }

    }
}
