/*
 * Lets the user test whether push notifications reach the device. The local test posts a
 * notification from the app itself. It uses either a YmNotification with its own channel and
 * sound, or MessageNotification, depending on the stored system_code. The net test asks the server
 * through ApiPush to run a check, then shows the returned text and an action button. Each test
 * button disables itself and counts down through a self-reposting runnable on the main handler, 5
 * seconds for local and 10 for net, and onDestroy removes both runnables. The status from the net
 * response decides whether the action button updates a remind setting through ApiZmx or opens the
 * feedback page.
 */
package com.ym.ecpark.obd.activity.setting;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.notification.MessageNotification;
import com.ym.ecpark.commons.notification.YmNotification;
import com.ym.ecpark.commons.push.PushData;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.NotificationUtils;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiPush;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.NotificationNetCheckResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationCheckActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Static, so it keeps counting across instances in the process. It is pre-incremented for each
     * local test, so every PendingIntent gets a new request code.
     */
    private static int sPendingId;

    @BindView(R.id.tvActNotificationCheckLocalPush)
    TextView mTvActNotificationCheckLocalPush;
    @BindView(R.id.tvActNotificationCheckNetPush)
    TextView mTvActNotificationCheckNetPush;
    @BindView(R.id.tvActNotificationCheckResult)
    TextView mTvActNotificationCheckResult;
    @BindView(R.id.tvActNotificationCheckResultAction)
    TextView mTvActNotificationCheckResultAction;
    @BindView(R.id.tvActNotificationContactCustomer)
    TextView mTvActNotificationContactCustomer;

    /**
     * Bound to the main looper, so the countdown runnables can update the buttons directly.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Seconds left before the local button is enabled again. checkLocal resets it to 5 on each
     * tap.
     */
    private int mLocalCountDown = 5;
    private int mNetCountDown = 10;

    /**
     * Stays -1 until a successful net response stores its status. Only the value 2 changes what
     * the action button does.
     */
    private int mNetCheckStatus = -1;
    /**
     * Read once in init. If it is empty, startFeedback does nothing.
     */
    private String mFeedbackUrl;

    @Override
    protected int getLayout() {
        return R.layout.activity_notification_check;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        initView();

        mFeedbackUrl = UserSharePreferenceUtil.getInstance().getFeedBackUrl();
    }

    @Override
    protected void onDestroy() {
        // A tick that is still queued would otherwise run and touch the views after the activity
        // is gone.
        mMainHandler.removeCallbacks(mLocalRunnable);
        mMainHandler.removeCallbacks(mNetRunnable);
        super.onDestroy();
    }

    private void initView() {

        // Only the appended contact text is clickable, and it opens the feedback page. The span
        // needs the LinkMovementMethod set below to receive taps.
        SpannableStringBuilder sp = new SpannableUtils()
                .append("点击按钮后如果没有收到推送消息请")
                .setForegroundColor(ResourceHelper.getInstance().getColor(R.color.comm_item_text_color))
                .append(getString(R.string.emergency_record_contact))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        startFeedback();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The link is drawn in blue and without the default underline.
                        ds.setColor(ResourceHelper.getInstance().getColor(R.color.color_blue_0b58ee));
                        ds.setUnderlineText(false);
                    }
                })
                .create();
        mTvActNotificationContactCustomer.setMovementMethod(LinkMovementMethod.getInstance());
        mTvActNotificationContactCustomer.setText(sp);
    }

    @OnClick({R.id.tvActOpenNotificationSetting, R.id.tvActOpenVolumeSetting, R.id.tvActNotificationCheckNetPush,
            R.id.tvActNotificationCheckLocalPush, R.id.tvActNotificationCheckResultAction})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActOpenNotificationSetting:
                NotificationUtils.startNotificationSetting(this);
                break;
            case R.id.tvActOpenVolumeSetting:
                // Some devices may have no activity for the sound settings action. The resulting
                // exception is caught and shown as a toast instead of crashing.
                try {
                    startActivity(new Intent(new Intent(Settings.ACTION_SOUND_SETTINGS)));
                } catch (Exception e) {
                    ToastUtil.toastShow("无法打开系统音量设置");
                }
                break;
            case R.id.tvActNotificationCheckLocalPush:
                checkLocal();
                StatManager.getInstance().addCommonEvent("local_push_test");
                break;
            case R.id.tvActNotificationCheckNetPush:
                checkNet();
                StatManager.getInstance().addCommonEvent("net_push_test");
                break;
            case R.id.tvActNotificationCheckResultAction:
                startResultAction();
                break;

            default:
                break;

        }
    }

    private void checkLocal() {
        // The old tick is removed before a new one is posted, so the countdown never runs two
        // chains at once.
        mMainHandler.removeCallbacks(mLocalRunnable);
        mMainHandler.postDelayed(mLocalRunnable, 1000);
        mTvActNotificationCheckLocalPush.setEnabled(false);
        mLocalCountDown = 5;
        // The literal 5 matches the reset value just above, so the first tick after one second
        // shows 4.
        mTvActNotificationCheckLocalPush.setText(getString(R.string.comm_countdown, String.valueOf(5)));
        startLocalCheck();
    }

    private Runnable mLocalRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the count starts at 5, and ticks at 1 to 4 seconds show 4, 3, 2 and 1. The
            // fifth tick reaches 0, restores the label and enables the button. The clamp keeps any
            // extra run from going below 0.
            mLocalCountDown--;
            if (mLocalCountDown < 0) {
                mLocalCountDown = 0;
            }
            if (mLocalCountDown > 0) {
                mTvActNotificationCheckLocalPush.setText(getString(R.string.comm_countdown, String.valueOf(mLocalCountDown)));
                mTvActNotificationCheckLocalPush.setEnabled(false);
                mMainHandler.removeCallbacks(mLocalRunnable);
                mMainHandler.postDelayed(mLocalRunnable, 1000);
            } else {
                mTvActNotificationCheckLocalPush.setText(R.string.sets_notification_check_local);
                mTvActNotificationCheckLocalPush.setEnabled(true);
                mMainHandler.removeCallbacks(mLocalRunnable);
            }
        }
    };

    private void checkNet() {
        mMainHandler.removeCallbacks(mNetRunnable);
        mMainHandler.postDelayed(mNetRunnable, 1000);
        mTvActNotificationCheckNetPush.setEnabled(false);
        mNetCountDown = 10;
        mTvActNotificationCheckNetPush.setText(getString(R.string.comm_countdown, String.valueOf(mNetCountDown)));
        // The old result is cleared and the action button hidden before the new request, so a
        // stale result never sits next to a new countdown.
        mTvActNotificationCheckResult.setText("");
        ViewUtil.setViewVisible(mTvActNotificationCheckResultAction, View.GONE);
        startNetCheck();

    }

    private void startLocalCheck() {
        LogHelper.getInstance().i("iAuto360_push", "NotificationCheckActivity startLocalCheck soundlh.caf");
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "NotificationCheckActivity startLocalCheck soundlh.caf");


        // A missing key gives 0, which takes the MessageNotification branch.
        int systemCode = CommSharePreferenceUtil.getInstance().getInt("system_code", 0);
        if (systemCode == 1003 || systemCode == 1002) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            // FLAG_CANCEL_CURRENT cancels any matching PendingIntent that is still pending, and
            // the fresh request code keeps earlier test notifications from being reused.
            PendingIntent mainPendingIntent = PendingIntent.getActivity(this, ++sPendingId, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
            YmNotification.Builder builder = new YmNotification.Builder(this)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle("本地推送测试")
                    .setContentText("发起了一个点火推送测试")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setLargeIcon(largeIcon)
                    .setTicker("发起了一个点火推送测试")
                    .setChannelId("pre233", "车辆启动语音")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("发起了一个点火推送测试")
                            .setBigContentTitle("本地推送测试")
                            .setSummaryText(null))
                    .setContentIntent(mainPendingIntent)
                    .setAutoCancel(true);

            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // This replaces the small icon set at the start of the builder chain, so notifiicon is
            // the one used.
            builder.setSmallIcon(R.drawable.notifiicon);

            // Channels exist only from API 26. Below that, the notification is sent without a
            // channel object. The id and name here match the ones passed to setChannelId above.
            if (currentapiVersion >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel("pre233", "车辆启动语音", NotificationManager.IMPORTANCE_HIGH);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setLegacyStreamType(5).setUsage(5).build();
                // The sound is the raw lpc resource, addressed through an android.resource URI
                // built from the package name.
                Uri url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.lpc);
                notificationChannel.setSound(url, att);
                notificationChannel.setDescription("汽车点火提醒");
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300});

                builder.setNotificationChannel(notificationChannel);
            }

            YmNotification notification = builder.create();
            notification.send();
        } else {
            PushData pushData = new PushData();
            pushData.setContent("发起了一个点火推送测试");
            pushData.setTitle("本地推送测试");
            // The current time in milliseconds gives each test message a different id.
            pushData.setMsgId(String.valueOf(System.currentTimeMillis()));
            pushData.setSound("soundlh.caf");
            pushData.setTarget(7);
            pushData.setType("17");
            LogHelper.getInstance().i("iAuto360_push", "NotificationCheckActivity startLocalCheck soundlh.caf");
            LogHelper.getInstance().writeLocalLog("iAuto360_push", "NotificationCheckActivity startLocalCheck soundlh.caf");
            // The notification id 1001 is fixed, so each new local test goes out under the same id
            // as the previous one.
            MessageNotification.notify(this, pushData, 1001);
        }
    }

    private void startNetCheck() {
        // The request carries no user input, only an empty parameter object and the transport
        // version.
        Call<NotificationNetCheckResponse> call = YmApiRequest.getInstance().create(ApiPush.class).startNetCheck(
                new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<NotificationNetCheckResponse>() {
            @Override
            public void onResponse(Call<NotificationNetCheckResponse> call, Response<NotificationNetCheckResponse> response) {
                // A null response is ignored without a toast. A body that cannot be parsed, such
                // as from a non-2xx reply, arrives as null and gets the network error toast.
                if (response == null) {
                    return;
                }

                final NotificationNetCheckResponse notificationResponse = response.body();

                if (notificationResponse != null) {
                    if (notificationResponse.isSuccess()) {
                        // The status must be stored first, because refreshCheckNetResultLayout and
                        // startResultAction both read the field.
                        mNetCheckStatus = notificationResponse.getStatus();
                        refreshCheckNetResultLayout(notificationResponse);
                    } else {
                        ToastUtil.toastShow(notificationResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<NotificationNetCheckResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void refreshCheckNetResultLayout(NotificationNetCheckResponse notificationResponse) {
        if (notificationResponse == null) {
            return;
        }
        mTvActNotificationCheckResult.setText(notificationResponse.getContent());
        ViewUtil.setViewVisible(mTvActNotificationCheckResultAction, View.VISIBLE);
        // Both branches use the same blue outline and text colour. Only the label changes: status
        // 2 gets the enable label, and every other status gets the contact label.
        if (mNetCheckStatus == 2) {
            mTvActNotificationCheckResultAction.setText("点击开启");
            mTvActNotificationCheckResultAction.setBackgroundResource(R.drawable.rect_stroke_blue);
            mTvActNotificationCheckResultAction.setTextColor(getResources().getColor(R.color.color_blue_0b58ee));
        } else {
            mTvActNotificationCheckResultAction.setText(R.string.emergency_contact_order);
            mTvActNotificationCheckResultAction.setBackgroundResource(R.drawable.rect_stroke_blue);
            mTvActNotificationCheckResultAction.setTextColor(getResources().getColor(R.color.color_blue_0b58ee));
        }
    }

    private void startResultAction() {
        // Status 2 turns the remind setting on. Any other value opens feedback, including -1 when
        // no check has succeeded yet.
        if (mNetCheckStatus == 2) {
            openPushVoiceSetting();
        } else {
            startFeedback();
        }
    }

    private void openPushVoiceSetting() {
        // The update is sent as the fixed values 10 and 1 under the ApiZmx.XH_STATUS_UPDATE key.
        Call<BaseResponse> call = YmApiRequest.getInstance().create(ApiZmx.class).updateRemindStatus(
                new YmRequestParameters(ApiZmx.XH_STATUS_UPDATE,
                        String.valueOf(10),
                        String.valueOf(1)).toString(),
                InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response == null) {
                    return;
                }

                // There are two checks: HTTP success first, then the body's own success flag. An
                // HTTP error and a missing body both give the network error toast.
                if (response.isSuccessful()) {
                    BaseResponse bean = response.body();
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            mTvActNotificationCheckResult.setText("语音播报功能已开启");
                            // The button is greyed but stays clickable. mNetCheckStatus is still
                            // 2, so another tap sends the same update again.
                            mTvActNotificationCheckResultAction.setText("已开启");
                            mTvActNotificationCheckResultAction.setBackgroundResource(R.drawable.rect_stroke_gray);
                            mTvActNotificationCheckResultAction.setTextColor(getResources().getColor(R.color.gray_text));
                        } else {
                            ToastUtil.toastShow(bean.getMsg());
                        }
                    } else {
                        ToastUtil.toastNetWorkError();
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void startFeedback() {
        // Stops before logging or navigating when needToLogin() returns true.
        if (needToLogin()) {
            return;
        }

        LogHelper.getInstance().i("iAuto360_track", "SettingActivity onClick mFeedbackUrl = " + mFeedbackUrl);

        // A null or empty feedback URL does nothing, with no message to the user.
        if (!TextUtils.isEmpty(mFeedbackUrl)) {
            String title = getStringById(R.string.sets_problemfeedback_title);
            navigate(mFeedbackUrl, title);
        }
    }

    /**
     * The same countdown as the local one, but starting from 10. The tenth tick restores the net
     * button's label and enables it again.
     */
    private Runnable mNetRunnable = new Runnable() {
        @Override
        public void run() {
            mNetCountDown--;
            if (mNetCountDown < 0) {
                mNetCountDown = 0;
            }
            if (mNetCountDown > 0) {
                mTvActNotificationCheckNetPush.setText(getString(R.string.comm_countdown, String.valueOf(mNetCountDown)));
                mTvActNotificationCheckNetPush.setEnabled(false);
                mMainHandler.removeCallbacks(mNetRunnable);
                mMainHandler.postDelayed(mNetRunnable, 1000);
            } else {
                mTvActNotificationCheckNetPush.setText(R.string.sets_notification_check_net);
                mTvActNotificationCheckNetPush.setEnabled(true);
                mMainHandler.removeCallbacks(mNetRunnable);
            }
        }
    };
}
