/*
 * Shows and edits a vehicle's safety reminder settings: vibration monitoring and its sensitivity,
 * start/stop alarm, voice broadcast, collision warning with its level, and three emergency contact
 * numbers. init renders the cached SafeStatusResponse first and then replaces it with the server's
 * answer. onResume refetches the collision settings on each return to the foreground, and falls
 * back to their cache when the network fails. Checkbox taps undo the box's own toggle, send the
 * requested state, and flip the box again only when the server reports success; they then patch
 * mData and the cache. Turning on vibration monitoring or collision help goes through a warning
 * screen first, and its RESULT_OK in onActivityResult sends the request; contact, sensitivity and
 * level edits also come back through onActivityResult, keyed by request code.
 */
package com.ym.ecpark.obd.activity.remind;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCollision;
import com.ym.ecpark.httprequest.api.ApiSafe;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CollisionWarningResponse;
import com.ym.ecpark.httprequest.httpresponse.SafeStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.sets.AddEmergencyContactActivity;
import com.ym.ecpark.obd.activity.sets.CollisionDetectionTypeActivity;
import com.ym.ecpark.obd.activity.sets.DeleteEmergencyContactActivity;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;
import com.ym.ecpark.obd.zmx.ZMXXhHelperActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Request codes used with startActivityForResult and matched in onActivityResult: 86 add contact,
 * 87 delete contact, 88 collision help warning, 89 collision level, 94 sensitivity, 95 vibration
 * warning.
 */
public class SafeActivity extends CommonActivity {

    /**
     * Created in init and reused by the status fetch and every toggle request.
     */
    private ApiSafe mApiSafe;
    /**
     * Recreated by initData, closeEmergencyHelp and openEmergencyHelp before each collision
     * request.
     */
    private ApiCollision mApiCollision;
    /**
     * Created in init; onDestroy notifies it that this activity is being destroyed.
     */
    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    @BindView(R.id.tv_remind_safe_shake_cue)
    TextView tvShakeCue; // 震动提醒提示文字

    @BindView(R.id.tv_remind_safe_shake_setting)
    TextView tvShakeSetting; // 震动提醒去设置文字

    @BindView(R.id.item_remind_safe_shake_sensitivity)
    View itemSensitivity; // 震动检测灵敏度

    @BindView(R.id.tv_remind_shake_sensitivity)
    TextView tvSensitivity; // 震动检测灵敏度

    @BindView(R.id.cb_remind_safe_shake_monitor)
    CheckBox cbShakeMonitor; // 震动检测设置

    @BindView(R.id.pb_remind_safe_shake_monitor)
    ProgressBar pbShakeMonitor; // 震动检测设置

    @BindView(R.id.pb_remind_safe_car_startup)
    ProgressBar pbStartupRmd; // 起停

    @BindView(R.id.cb_remind_safe_car_startup)
    CheckBox cbStartupRmd;

    @BindView(R.id.pb_remind_safe_voice)
    ProgressBar pbVoiceRmd; // 语音播报

    @BindView(R.id.cb_remind_safe_voice)
    CheckBox cbVoiceRmd;

    @BindView(R.id.collision_warning_sets_container)
    LinearLayout mSetContainer;

    @BindView(R.id.sets_security_emergencyhelp_pb)
    ProgressBar mProgressBar;

    @BindView(R.id.sets_security_emergencyhelp_cb)
    CheckBox mCheckBox;

    @BindView(R.id.remind_paramsetting_contact_moblie_tv)
    TextView emergencyContactTv;

    @BindView(R.id.remind_paramsetting_contact_moblie_tv2)
    TextView emergencyContactTv2;

    @BindView(R.id.remind_paramsetting_contact_moblie_tv3)
    TextView emergencyContactTv3;

    @BindView(R.id.tv_remind_safe_driving_shake_cue)
    TextView drivingShakeCueTv;

    @BindView(R.id.collision_warning_sets_type_tv)
    TextView mTypeTv;

    /**
     * Filled from the cached InitResponse and stays null when that cache is empty; both clickable
     * disclaimer links open it.
     */
    private String disclaimerUrl;
    /**
     * Cache for CollisionWarningResponse, created lazily in onResume; it is separate from cache,
     * which holds SafeStatusResponse.
     */
    private SpLocalCache mCache;
    /**
     * Latest collision settings, taken from the server, the cache or the level screen; they are
     * passed to CollisionDetectionTypeActivity and guard the emergency-help toggle.
     */
    private CollisionWarningResponse mResponse;
    private InitResponse  initResponse;
    /**
     * Working copies of the three contact labels, written by getIsSet and sent to the delete
     * screen.
     */
    private String mobileNo1, mobileNo2, mobileNo3;

    /**
     * Latest safe status shown on screen; the toggle callbacks patch its appAlarm and write it
     * back through cache.
     */
    private SafeStatusResponse mData;
    private SpLocalCache cache;

    /**
     * Renders a SafeStatusResponse onto the vibration, sensitivity, start/stop and voice controls;
     * init, onActivityResult and doOpenShakeMonitor call it after each change.
     */
    private void updateUI(SafeStatusResponse data) {

        // 振动是否开启
        switch (data.appAlarm.vibrationMonitoringStatus) {
            // Status codes: "0" is off, "1" is on with a sensitivity row, "2" is on but still
            // needs setup; any other value leaves these controls as they were.
            case "0": // 震动检测关闭
                cbShakeMonitor.setChecked(false);
                itemSensitivity.setVisibility(View.GONE);
                tvShakeCue.setText(getString(R.string.remind_safe_shake_cue));
                tvShakeSetting.setVisibility(View.GONE);

                break;

            // The cue text for this case is set further down, in the sensitivity switch.
            case "1": // 震动检测打开，显示“震动检测灵敏度”
                cbShakeMonitor.setChecked(true);
                itemSensitivity.setVisibility(View.VISIBLE);
                tvShakeSetting.setVisibility(View.GONE);

                break;

            case "2": // 震动检测打开，提示设置
                cbShakeMonitor.setChecked(true);
                itemSensitivity.setVisibility(View.GONE);
                tvShakeCue.setText(getString(R.string.remind_safe_shake_setting));
                tvShakeSetting.setVisibility(View.VISIBLE);

                break;

        }

        // 灵敏度设置
        if ("1".equals(data.appAlarm.vibrationMonitoringStatus)) {
            // The link spans from the first occurrence of the marker substring to the end of the
            // text. The string resource must contain that marker, because indexOf would return -1
            // and setSpan does not accept a negative start.
            final String shakeCue = getString(R.string.remind_safe_after_open_shake_cue);
            SpannableString spStringCue = new SpannableString(shakeCue);
            spStringCue.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);//设置有下划线
                    ds.setColor(getResources().getColor(R.color.blue_statement));
                }

                @Override
                public void onClick(View widget) {
                    // Reads disclaimerUrl when tapped, so a URL loaded from the init cache after
                    // rendering still applies.
                    navigate(disclaimerUrl);

                }
            }, shakeCue.indexOf("\u300a\u514d\u8d23\u58f0\u660e\u300b"), shakeCue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // A transparent highlight stops the text from flashing a colour when the link is
            // pressed.
            tvShakeCue.setHighlightColor(getResources().getColor(R.color.transparent));

            // Codes "1", "5" and "2" show the high, mid and low labels with the clickable cue.
            // Codes "6", "4" and "3" show their own setting-labelled strings with the setup prompt
            // instead. Any other code shows the high label and leaves the cue text unchanged.
            switch (data.appAlarm.vibrationSensitivity) {
                case "1":
                    tvSensitivity.setText(R.string.comm_high);

                    // LinkMovementMethod is what routes taps to the ClickableSpan; without it the
                    // text only looks like a link.
                    tvShakeCue.setMovementMethod(LinkMovementMethod.getInstance());
                    tvShakeCue.setText(spStringCue);

                    break;
                case "6":
                    tvSensitivity.setText(R.string.remind_safe_shake_sensitivity_mid_setting);

                    tvShakeCue.setText(getString(R.string.remind_safe_shake_setting));
                    break;
                case "5":
                    tvSensitivity.setText(R.string.comm_mid);

                    tvShakeCue.setMovementMethod(LinkMovementMethod.getInstance());
                    tvShakeCue.setText(spStringCue);

                    break;

                case "4":
                    tvSensitivity.setText(R.string.remind_safe_shake_sensitivity_low_setting);

                    tvShakeCue.setText(getString(R.string.remind_safe_shake_setting));
                    break;

                case "2":
                    tvSensitivity.setText(R.string.comm_low);

                    tvShakeCue.setMovementMethod(LinkMovementMethod.getInstance());
                    tvShakeCue.setText(spStringCue);


                    break;
                case "3":
                    tvSensitivity.setText(R.string.remind_safe_shake_sensitivity_high_setting);

                    tvShakeCue.setText(getString(R.string.remind_safe_shake_setting));
                    break;

                default:
                    tvSensitivity.setText(R.string.comm_high);
                    break;
            }

        }

        // 起停
        if (data.appAlarm.carStartAlarmStatus.equals("0")) {
            cbStartupRmd.setChecked(false);
        } else {
            cbStartupRmd.setChecked(true);
        }

        // 语音播报
        if (data.appAlarm.voiceBroadcastStatus.equals("0")) {
            cbVoiceRmd.setChecked(false);
        } else {
            cbVoiceRmd.setChecked(true);
        }
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_safe;
    }

    @Override
    protected void init() {

        mApiSafe = YmApiRequest.getInstance().create(ApiSafe.class);

        // 缓存
        cache = new SpLocalCache(SafeStatusResponse.class);
        cache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object result) {

                if (result != null) {
                    mData = (SafeStatusResponse) result;
                }

                if (mData == null) {
                    mData = new SafeStatusResponse();
                }

                updateUI(mData);
            }
        });
        // Only the disclaimer URL is taken from the cached init data.
        SpLocalCache initCache = new SpLocalCache(InitResponse.class);
        initCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object result) {
                if (null != result) {
                    initResponse = (InitResponse)result;
                    disclaimerUrl = initResponse.ALARM_DISCLAIMER;

                }
            }
        });

        // Only a successful body replaces mData, is saved and is rendered, so a failed reply keeps
        // the cached view on screen.
        mApiSafe.getStatus(new YmRequestParameters(this, null).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null) {
                    SafeStatusResponse resp = (SafeStatusResponse) response.body();

                    if (resp.isSuccess()) {
                        mData = resp;
                        cache.save(mData);
                        updateUI(mData);
                    }
                } else {
                    ToastUtil.toastShow(R.string.comm_network_get_date_error);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });

        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built once and kept across resumes; initData needs it for both its save and its read
        // paths.
        if (null == mCache) {
            mCache = new SpLocalCache(CollisionWarningResponse.class);
        }
        // Runs on every resume, so coming back from any child screen refetches the collision
        // settings.
        initData();

    }

    /**
     * Notifies the checker created in init that this activity is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZmxDeviceDataChecker.onActivityDestory();
    }

    /**
     * A successful reply replaces mResponse, renders it and saves it. A transport failure falls
     * back to the cached copy instead.
     */
    private void initData() {
        mApiCollision = YmApiRequest.getInstance().create(ApiCollision.class);
        mApiCollision.getCollision(new YmRequestParameters(this, null).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Ignores the reply unless AppManager reports this activity as current, so a late
                // reply does not touch a screen the user has left.
                if (!AppManager.getInstance().isCurrent(SafeActivity.this)) {
                    return;
                }
                CollisionWarningResponse res = (CollisionWarningResponse) response.body();
                if (null != res) {
                    if (res.isSuccess()) {
                        mResponse = res;
                        updateCollisionUI(mResponse);
                        mCache.save(mResponse);
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (!AppManager.getInstance().isCurrent(SafeActivity.this)) {
                    return;
                }
                // The cache is read only on transport failure, and the error toast is shown
                // whether or not it holds data.
                mCache.read(new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object result) {
                        if (null != result) {
                            mResponse = (CollisionWarningResponse) result;
                            if (null != mResponse) {
                                updateCollisionUI(mResponse);
                            }
                        }
                    }
                });
                ToastUtil.toastNetWorkError();
            }
        });

    }

    /**
     * Sets the help checkbox, settings container, cue text, level label and three contact labels
     * from res, then saves res into mCache.
     */
    private void updateCollisionUI(CollisionWarningResponse res) {
        if (null == res) {
            return;
        }

        // Only status 1 counts as enabled; any other value shows the collapsed, informational
        // state.
        if (res.collisionStatus == 1) {
            mCheckBox.setChecked(true);
            mSetContainer.setVisibility(View.VISIBLE);
            final String shakeCue = getResources().getString(R.string.remind_safe_driving_shake_cue);
            SpannableString spStringCue = new SpannableString(shakeCue);
            spStringCue.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);//设置有下划线
                    ds.setColor(getResources().getColor(R.color.blue_statement));
                }

                @Override
                public void onClick(View widget) {
                    // Unlike the vibration cue, this link does nothing until a non-empty
                    // disclaimerUrl is loaded.
                    if (StringUtil.isNotEmpty(disclaimerUrl)) {
                        navigate(disclaimerUrl);
                    }
                }
            }, shakeCue.indexOf("\u300a\u514d\u8d23\u58f0\u660e\u300b"), shakeCue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            drivingShakeCueTv.setHighlightColor(getResources().getColor(R.color.transparent));
            drivingShakeCueTv.setMovementMethod(LinkMovementMethod.getInstance());
            drivingShakeCueTv.setText(spStringCue);
        } else {
            mCheckBox.setChecked(false);
            drivingShakeCueTv.setText(getResources().getString(R.string.remind_collision_info));
            mSetContainer.setVisibility(View.GONE);
        }
        // Level 1 shows the minor label and 0 the strong label; case 0 falls into default, which
        // only breaks. Any other value leaves the previous label.
        switch (res.collisionLevelStatus) {
            case 1:
                mTypeTv.setText(getString(R.string.sets_security_minor_collision));
                break;
            case 0:
                mTypeTv.setText(getString(R.string.sets_security_strong_collision));
            default:
                break;
        }

        // An empty number shows the placeholder string; getIsSet later compares each label with
        // that same string to detect an empty slot.
        if (StringUtil.isNotEmpty(res.ecNumber)) {
            emergencyContactTv.setText(res.ecNumber);
        } else {
            emergencyContactTv.setText(getString(R.string.reming_paramsetting_mr));
        }
        if(StringUtil.isNotEmpty(res.ecNumber2)){
            emergencyContactTv2.setText(res.ecNumber2);
        }else{
            emergencyContactTv2.setText(getString(R.string.reming_paramsetting_mr));
        }
        if(StringUtil.isNotEmpty(res.ecNumber3)){
            emergencyContactTv3.setText(res.ecNumber3);
        }else{
            emergencyContactTv3.setText(getString(R.string.reming_paramsetting_mr));
        }
        // Because the save happens here, every render updates the cache, including renders from
        // the level screen and the help toggles.
        mCache.save(res);
    }

    /**
     * ButterKnife binds this one handler to all listed views, and it dispatches on the view id.
     */
    @OnClick({R.id.sets_security_emergencyhelp_cb, R.id.item_remind_safe_shake_sensitivity,
            R.id.cb_remind_safe_shake_monitor, R.id.cb_remind_safe_car_startup, R.id.cb_remind_safe_voice,
            R.id.collision_warning_sets_type_ly,
            R.id.remind_paramsetting_contact_moblie_rlayout2,
            R.id.remind_paramsetting_contact_moblie_rlayout3,
            R.id.remind_paramsetting_contact_moblie_rlayout,
            R.id.tvActSafeXhEntrance})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.collision_warning_sets_type_ly:
                onCollisionWarningClick();
                break;
            case R.id.remind_paramsetting_contact_moblie_rlayout:
                onContactMobile1Click();
                break;
            case R.id.remind_paramsetting_contact_moblie_rlayout2:
                onContactMobile2Click();
                break;
            case R.id.remind_paramsetting_contact_moblie_rlayout3:
                onContactMobile3Click();
                break;
            case R.id.sets_security_emergencyhelp_cb:
                onCbEmergencyhelpClick();
                break;
            case R.id.item_remind_safe_shake_sensitivity:
                onItemSensitivityClicked();
                break;

            case R.id.cb_remind_safe_shake_monitor:
                onCbShakeMonitorClicked();
                break;

            case R.id.cb_remind_safe_car_startup:
                onCbStartupRmdClicked();
                break;

            case R.id.cb_remind_safe_voice:
                onCbVoiceRmdClicked();
                break;
            case R.id.tvActSafeXhEntrance:
                launch(ZMXXhHelperActivity.class);
                break;
        }
    }

    /**
     * Opens the picker with the current sensitivity code; its result comes back as request 94.
     * Without loaded status data the tap does nothing.
     */
    private void onItemSensitivityClicked() {
        if (null == mData) {
            return;
        }
        if (null == mData.appAlarm) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sensitivity", mData.appAlarm.vibrationSensitivity);
        Intent intent = new Intent(this, ShakeSensitivityActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 94);
    }

    /**
     * The CheckBox has already toggled itself when this runs. Turning on (box now checked) is
     * undone and sent through the warning screen, whose OK result (95) calls
     * doOpenShakeMonitor(true). Turning off calls doOpenShakeMonitor(false) at once.
     */
    private void onCbShakeMonitorClicked() {

        if (cbShakeMonitor.isChecked()) {
            cbShakeMonitor.setChecked(!cbShakeMonitor.isChecked());

            Intent intent = new Intent(this, ShakeSensWarningActivity.class);
            startActivityForResult(intent, 95);
        } else {
            doOpenShakeMonitor(false);
        }
    }

    /**
     * The tap has already toggled the box, so it is flipped back and status carries the state the
     * user asked for. Example: box off, the tap checks it, the revert unchecks it, and status
     * becomes "1". On success the box flips to checked and carStartAlarmStatus becomes "1".
     */
    private void onCbStartupRmdClicked() {

        cbStartupRmd.setChecked(!cbStartupRmd.isChecked());

        final String status = !cbStartupRmd.isChecked() ? "1" : "0";
        mApiSafe.edtStartupRmd(new YmRequestParameters(this, new String[]{"status"}, status).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse resp = (BaseResponse) response.body();
                if (null != resp) {
                    if (resp.isSuccess()) {
                        // This second flip brings the box to the requested state, and only after
                        // the server reports success.
                        cbStartupRmd.setChecked(!cbStartupRmd.isChecked());

                        if (mData != null && mData.appAlarm != null) {
                            mData.appAlarm.carStartAlarmStatus = status;

                            cache.save(mData);
                        }
                    }
                } else {
                    ToastUtil.toastNetWorkError();

                }

                // Hidden on every reply path; a null body or a failure leaves the box in its
                // reverted state.
                pbStartupRmd.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                pbStartupRmd.setVisibility(View.GONE);

                ToastUtil.toastNetWorkError();

            }
        });

        // Shown after enqueue. Retrofit delivers callbacks on the main thread later, so they
        // cannot hide it before this line runs.
        pbStartupRmd.setVisibility(View.VISIBLE);
    }

    /**
     * Same revert-then-confirm pattern as onCbStartupRmdClicked, applied to voiceBroadcastStatus.
     */
    private void onCbVoiceRmdClicked() {

        cbVoiceRmd.setChecked(!cbVoiceRmd.isChecked());

        final String status = !cbVoiceRmd.isChecked() ? "1" : "0";
        mApiSafe.edtVoiceRmd(new YmRequestParameters(this, new String[]{"status"}, status).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse resp = (BaseResponse) response.body();

                if (null != resp) {
                    if (resp.isSuccess()) {
                        cbVoiceRmd.setChecked(!cbVoiceRmd.isChecked());

                        if (mData != null && mData.appAlarm != null)
                            mData.appAlarm.voiceBroadcastStatus = status;
                        cache.save(mData);
                    }
                } else {

                    ToastUtil.toastNetWorkError();

                }

                pbVoiceRmd.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                pbVoiceRmd.setVisibility(View.GONE);

                ToastUtil.toastNetWorkError();

            }
        });

        pbVoiceRmd.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current settings, which are still null before the first reply arrives; the level
     * screen's result comes back as request 89.
     */
    private void onCollisionWarningClick() {
        startActivityForResult(CollisionDetectionTypeActivity.createIntent(this, mResponse),
                89);
    }

    /**
     * Slots "1", "2" and "3" map to the three contact rows and labels.
     */
    private void onContactMobile1Click() {
        addEmergencyContact("1");
    }

    private void onContactMobile2Click() {
        addEmergencyContact("2");
    }

    private void onContactMobile3Click() {
        addEmergencyContact("3");
    }

    /**
     * The tap has toggled the box, so it is set back to the current state until the server
     * confirms. Enabled help is turned off directly. Disabled help goes through the warning screen
     * (88) first. Without loaded settings the tap is ignored.
     */
    private void onCbEmergencyhelpClick() {
        if (null == mResponse) {
            return;
        }
        if (mResponse.collisionStatus == 1) {
            mCheckBox.setChecked(true);
            closeEmergencyHelp();
        } else {
            showEmergencyHelp();
            mCheckBox.setChecked(false);

        }
    }

    private void showEmergencyHelp() {
        Intent intent = new Intent(this, ShakeSensWarningActivity.class);
        startActivityForResult(intent, 88);
    }

    /**
     * Sends "0" under ApiCollision.SET_COLLISION. On success it records status 0 in user
     * preferences and re-renders, which unchecks the box and hides the settings.
     */
    private void closeEmergencyHelp() {
        mProgressBar.setVisibility(View.VISIBLE);
        mApiCollision = YmApiRequest.getInstance().create(ApiCollision.class);
        mApiCollision.setCollision(new YmRequestParameters(this, ApiCollision.SET_COLLISION, "0").toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse res = (BaseResponse) response.body();
                if (null != res) {
                    if (res.isSuccess()) {
                        UserSharePreferenceUtil.getInstance().setCollisionStatus(0);
                        if (null == mResponse) {
                            return;
                        }
                        mResponse.collisionStatus = 0;
                        updateCollisionUI(mResponse);
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * getIsSet returns 0 when the slot label shows a number and 1 when it shows the placeholder. A
     * filled slot opens the delete screen (87) with all three numbers; an empty slot opens the add
     * screen (86). Example: slot 2 is tapped while the labels read placeholder, number,
     * placeholder; getIsSet(2) returns 0, mobileNo1 and mobileNo3 become "", and mobileNo2 keeps
     * the number.
     */
    private void addEmergencyContact(String string) {
        Intent intent = new Intent();
        // string must be "1", "2" or "3"; parseInt throws on anything non-numeric.
        if (getIsSet(Integer.parseInt(string)) == 0) {
            intent.setClass(this, DeleteEmergencyContactActivity.class);
            intent.putExtra("lxrNo", string);
            // Every slot is read from its label; an empty slot goes as "".
            if (getIsSet(1) == 1) mobileNo1 = "";
            if (getIsSet(2) == 1) mobileNo2 = "";
            if (getIsSet(3) == 1) mobileNo3 = "";
            intent.putExtra("mobileNo1", mobileNo1);
            intent.putExtra("mobileNo2", mobileNo2);
            intent.putExtra("mobileNo3", mobileNo3);
            startActivityForResult(intent, 87);
        } else {
            intent.setClass(this, AddEmergencyContactActivity.class);
            intent.putExtra("lxrNo", string);
            startActivityForResult(intent, 86);
        }

    }

    /**
     * As a side effect, copies the slot's label text into the matching mobileNo field. Any number
     * other than 1 or 2 reads slot 3.
     */
    private int getIsSet(int munber) {
        int i = 0;
        if (munber == 1) {
            mobileNo1 = emergencyContactTv.getText().toString();
            if (mobileNo1.equals(getResources().getString(R.string.reming_paramsetting_mr)))
                i = 1;

        } else if (munber == 2) {
            mobileNo2 = emergencyContactTv2.getText().toString();
            if (mobileNo2.equals(getResources().getString(R.string.reming_paramsetting_mr)))
                i = 1;

        } else {
            mobileNo3 = emergencyContactTv3.getText().toString();
            if (mobileNo3.equals(getResources().getString(R.string.reming_paramsetting_mr)))
                i = 1;
        }
        return i;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen changes nothing, whatever the request code.
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 94:
                // Replaces mData with a fresh copy read from cache, sets the returned sensitivity
                // on it and re-renders; when the cache is empty the result is dropped.
                final String sensitivity = data.getStringExtra("sensitivity");
                cache.read(new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object result) {

                        if (result != null) {
                            mData = (SafeStatusResponse) result;

                            if (mData == null) {
                                mData = new SafeStatusResponse();
                            }
                            mData.appAlarm.vibrationSensitivity = sensitivity;
                            updateUI(mData);
                        }
                    }
                });
                break;

            // The warning screen was accepted, so the vibration monitor is now switched on.
            case 95:
                doOpenShakeMonitor(true);
                break;
        }
        if (data != null) {
            // Delete result: the field is cleared, and the label shows the number the screen
            // returned, or the placeholder when none came back.
            if (requestCode == 87) {
                int lxrNo = Integer.parseInt(data.getStringExtra("lxrNo"));
                String no = data.getStringExtra("mobileNo");
                if (lxrNo == 1) {
                    mobileNo1 = "";
                    emergencyContactTv.setText(StringUtil.isEmpty(no) ? getResources().getString(R.string.reming_paramsetting_mr) : no);
                }
                if (lxrNo == 2) {
                    mobileNo2 = "";
                    emergencyContactTv2.setText(StringUtil.isEmpty(no) ? getResources().getString(R.string.reming_paramsetting_mr) : no);
                }
                if (lxrNo == 3) {
                    mobileNo3 = "";
                    emergencyContactTv3.setText(StringUtil.isEmpty(no) ? getResources().getString(R.string.reming_paramsetting_mr) : no);
                }

            } else if (requestCode == 86) {
                int lxrNo = Integer.parseInt(data.getStringExtra("lxrNo"));
                String no = data.getStringExtra("mobileNo");
                if (lxrNo == 1) {
                    mobileNo1 = no;
                    emergencyContactTv.setText(no);
                }
                if (lxrNo == 2) {
                    mobileNo2 = no;
                    emergencyContactTv2.setText(no);

                }
                if (lxrNo == 3) {
                    mobileNo3 = no;
                    emergencyContactTv3.setText(no);

                }
            }
        }
        // Emergency help is turned on only after the warning screen returns OK.
        if (requestCode == 88) {
            openEmergencyHelp();
        }
        // The level screen returns the edited settings as a serializable extra, and these replace
        // mResponse.
        if (requestCode == 89) {
            mResponse = (CollisionWarningResponse) data.getSerializableExtra("CollisionWarningResponse");
            updateCollisionUI(mResponse);
        }
    }

    /**
     * Sends "1". mResponse was non-null when onCbEmergencyhelpClick started this flow. On success
     * status 1 is stored in preferences and rendered, which shows the settings container.
     */
    private void openEmergencyHelp() {
        mProgressBar.setVisibility(View.VISIBLE);
        mApiCollision = YmApiRequest.getInstance().create(ApiCollision.class);
        mApiCollision.setCollision(new YmRequestParameters(this, ApiCollision.SET_COLLISION, "1").toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse res = (BaseResponse) response.body();
                if (null != res) {
                    if (res.isSuccess()) {
                        UserSharePreferenceUtil.getInstance().setCollisionStatus(1);
                        mResponse.collisionStatus = 1;
                        updateCollisionUI(mResponse);
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * first=true requests on and first=false requests off. The box is set opposite to the request,
     * and status is derived from the box: first=true gives unchecked and status "1"; first=false
     * gives checked and status "0".
     */
    private void doOpenShakeMonitor(boolean first) {
        cbShakeMonitor.setChecked(!first);

        final String status = !cbShakeMonitor.isChecked() ? "1" : "0";
        mApiSafe.edtShakeMonitor(new YmRequestParameters(this, new String[]{"status"}, status).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The home event is posted on every reply, before the body is checked for success.
                HomeEvent homeEvent = new HomeEvent("USER_OBD_EVENT");
                homeEvent.setCzh(true);
                EventBus.getDefault().post(homeEvent);

                BaseResponse resp = (BaseResponse) response.body();

                if (null != resp) {
                    if (resp.isSuccess() && mData != null) {
                        // On success the box flips to the requested state; updateUI below then
                        // sets it again from the stored status.
                        cbShakeMonitor.setChecked(!cbShakeMonitor.isChecked());

                        if (mData.appAlarm == null) {
                            mData.appAlarm = new SafeStatusResponse.AppAlarm();
                        }

                        // Turning on stores "2", so updateUI shows the setup prompt rather than
                        // the sensitivity row; turning off stores "0".
                        if (status.equals("1"))
                        {
                            mData.appAlarm.vibrationMonitoringStatus = "2";
                        } else {
                            mData.appAlarm.vibrationMonitoringStatus = "0";
                        }

                        updateUI(mData);

                        cache.save(mData);
                    }
                } else {

                    ToastUtil.toastNetWorkError();
                }

                // Hidden on every reply path, whether or not the body was usable.
                pbShakeMonitor.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                pbShakeMonitor.setVisibility(View.GONE);

                ToastUtil.toastNetWorkError();
            }
        });

        // Shown after enqueue, in the same way as the other toggles.
        pbShakeMonitor.setVisibility(View.VISIBLE);
    }
}
