/*
 * Drives the main settings menu. Each time the screen resumes, it refreshes the view state: it
 * hides the test entry, shows the update dot when an update is available, and fills in the user
 * name only when logged in. It also reloads the help URL from the cached init response and the
 * feedback URL from user preferences. A single onClick dispatches by view ID. Some entries open
 * other screens, several only after a login check, while the help, feedback and privacy summary
 * entries open web pages. An entry with no URL does nothing.
 */
package com.ym.ecpark.obd.activity.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.AppUpdateUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.AccountActivity;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.sets.AboutActivity;
import com.ym.ecpark.obd.activity.sets.SecurityActivity;
import com.ym.ecpark.obd.activity.test.TestActivity;

public class SettingActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tvActSettingUsername)
    TextView mUserNameTv;

    @BindView(R.id.ivActSettingUpdateTips)
    ImageView mIvActSettingUpdateTips;
    private String mFeedbackUrl;
    private String mQuestionUrl;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Left empty because all setup happens in onResume, so values that change on other screens,
     * such as login state or the update flag, are shown fresh on return.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        initView();
        initData();

    }

    private void initData() {
        new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object o) {
                if (o == null) {
                    LogHelper.getInstance().e("iAuto360_track", "SettingActivity readCacheComplete is null");
                    return;
                }
                InitResponse response = (InitResponse) o;
                LogHelper.getInstance().i("iAuto360_track", "SettingActivity readCacheComplete response = " + response);
                 // Only the help URL comes from this cache read; the feedback URL is read from
                 // preferences just below.
                 mQuestionUrl = response.URL_QUESTIONS;
            }
        });

        // Reread on every resume; startFeedback checks it for empty before use.
        mFeedbackUrl = UserSharePreferenceUtil.getInstance().getFeedBackUrl();

    }

    private void initView() {
        // Hidden on every resume, so the test case in onClick cannot be reached through this
        // layout.
        findViewById(R.id.fragment_main_model_me_test).setVisibility(View.GONE);
        // update check
        if (AppUpdateUtil.getInstance().canUpdate()) {
            mIvActSettingUpdateTips.setVisibility(View.VISIBLE);
        } else {
            mIvActSettingUpdateTips.setVisibility(View.GONE);
        }
        // user name
        if (isLogin()) {
            mUserNameTv.setText(UserSharePreferenceUtil.getInstance().getUserName());
        } else {
            // Cleared explicitly because the same view survives across resumes, and a logout would
            // otherwise leave the previous name showing.
            mUserNameTv.setText("");
        }
    }

    @Override
    @OnClick({R.id.fragment_main_model_me_test, R.id.fragment_main_model_me_about,
            R.id.fragment_main_model_me_safety, R.id.fragment_main_model_me_question,
            R.id.fragment_main_model_me_feedback, R.id.fragment_main_push_setting, R.id.fragment_main_model_me_manager, R.id.fragment_main_model_me_privacy_policy_summary})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_main_model_me_manager:
                if (!needToLogin()) {
                    launch(AccountActivity.class);
                }
                break;
            case R.id.fragment_main_push_setting:
                launch(NotificationSettingActivity.class);
                break;
            case R.id.fragment_main_model_me_feedback:
                startFeedback();
                break;
            case R.id.fragment_main_model_me_question:
                LogHelper.getInstance().i("iAuto360_track", "SettingActivity onClick mQuestionUrl = " + mQuestionUrl);
                // The URL is set only by the cache callback, so until it arrives, or if the cache
                // is empty, the tap is ignored. Returning here ends onClick just as break would.
                if (TextUtils.isEmpty(mQuestionUrl)) {
                    return;
                }

                Resources res = getResources();
                String title = res.getString(R.string.sets_about_comm_question);
                navigate(mQuestionUrl, title);
                break;
            case R.id.fragment_main_model_me_safety:
                if (!needToLogin()) {
                    launch(SecurityActivity.class, null);
                }
                break;
            case R.id.fragment_main_model_me_about:
                Bundle bundle = new Bundle();
                // The About screen receives the installed version name and the update flag under
                // the keys "version" and "hasNew".
                bundle.putString("version", SystemUtil.getPackageInfo(AppContext.getInstance()).versionName);
                bundle.putBoolean("hasNew", AppUpdateUtil.getInstance().canUpdate());
                launch(AboutActivity.class, bundle);
                break;
            case R.id.fragment_main_model_me_test:
                launch(TestActivity.class);
                break;

            // Unlike the help entry, this URL is read from the cache on each tap instead of being
            // kept in a field. Nothing happens when no cached response exists.
            case R.id.fragment_main_model_me_privacy_policy_summary: {
                new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object o) {
                        if(null != o){
                            InitResponse response = (InitResponse) o;
                            navigate(response.CZH_YSZCZY_URL);
                        }
                    }
                });

            }
            break;
            default:
                break;

        }
    }

    /**
     * The login check runs before the URL is examined; when login is needed, nothing else here
     * runs, and an empty URL then ends the tap silently.
     */
    private void startFeedback() {
        if (!needToLogin()) {
            LogHelper.getInstance().i("iAuto360_track", "SettingActivity onClick mFeedbackUrl = " + mFeedbackUrl);
            if (TextUtils.isEmpty(mFeedbackUrl)) {
                return;
            }

            String title = getStringById(R.string.sets_problemfeedback_title);
            navigate(mFeedbackUrl, title);
        }
    }
}
