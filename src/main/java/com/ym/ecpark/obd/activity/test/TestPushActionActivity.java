/*
 * A test screen showing push diagnostics. Its text starts as three lines: the user id, the push
 * model list and the first system code. If the user is logged in, a server status request later
 * appends the alarm settings to that text. On Android O and later, the screen lists the
 * notification channels each time it resumes. Each silent channel gets a link to its system
 * settings. Three buttons copy a push token, chosen by pass code, to the clipboard.
 */
package com.ym.ecpark.obd.activity.test;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.push.PushUtil;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.NotificationUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiSafe;
import com.ym.ecpark.httprequest.httpresponse.SafeStatusResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestPushActionActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Created in init before getSafeStatus uses it.
     */
    private ApiSafe mApiSafe;
    /**
     * Built once in init. The status callback uses it as the prefix, so the shown text keeps these
     * header lines.
     */
    private String mPushAction;
    @BindView(R.id.channelRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvActTestPushAction)
    TextView mPushActionTv;
    private PushVoiceSettingAdapter mPushVoiceSettingAdapter;

    @Override
    protected void init() {
        mApiSafe = YmApiRequest.getInstance().create(ApiSafe.class);
        mPushAction = getAction();
        mPushActionTv.setText(mPushAction);
        // Only the layout manager is set here. The adapter is attached by updateChannelList.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The status request runs only for a logged-in user. Otherwise the text shows just the
        // header lines.
        if (isLogin()) {
            getSafeStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so sound changes made in system settings show up when the user
        // comes back.
        updateChannelList();
    }

    private void updateChannelList() {
        // The notification-channel API exists only from Android O. On older devices the list never
        // gets an adapter and stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = mContext.getSystemService(NotificationManager.class);
            List<NotificationChannel> channelList = manager.getNotificationChannels();
            // A new adapter is built on every reload rather than refreshing the old one's data.
            mPushVoiceSettingAdapter = new PushVoiceSettingAdapter(channelList);
            mRecyclerView.setAdapter(mPushVoiceSettingAdapter);
        }
    }

    private void getSafeStatus() {
        YmRequestParameters parameters = new YmRequestParameters(this, null);
        mApiSafe.getStatus(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<SafeStatusResponse>() {
            @Override
            public void onResponse(Call<SafeStatusResponse> call, Response<SafeStatusResponse> response) {
                SafeStatusResponse resp = response.body();
                // Any null body, failed result or missing alarm block leaves the header text
                // unchanged.
                if (resp == null || !resp.isSuccess() || resp.appAlarm == null) {
                    return;
                }
                // getAction ends every line with a newline, so "safe data : " starts its own line
                // below the header.
                StringBuilder builder = new StringBuilder(mPushAction);
                builder.append("safe data : ")
                        .append("\n")
                        .append("carStartAlarmStatus = ")
                        .append(resp.appAlarm.carStartAlarmStatus)
                        .append(",\n")
                        .append("voiceBroadcastStatus = ")
                        .append(resp.appAlarm.voiceBroadcastStatus)
                        .append(",\n")
                        .append("vibrationMonitoringStatus = ")
                        .append(resp.appAlarm.vibrationMonitoringStatus)
                        .append(",\n")
                        .append("vibrationSensitivity = ")
                        .append(resp.appAlarm.vibrationSensitivity);
                // Replaces the whole text, not just the status part. This works because the
                // builder started from the header.
                mPushActionTv.setText(new String(builder));
            }

            // Failures are ignored, and the header text stays as it was.
            @Override
            public void onFailure(Call<SafeStatusResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Builds three labelled lines, each ending in a newline. Example: user id, then push token,
     * then push pass code, in that order.
     */
    private String getAction() {
        StringBuilder builder = new StringBuilder();
        builder.append("user id : ")
                .append(UserSharePreferenceUtil.getInstance().getUserId())
                .append("\n")
                .append("push token : ")
                .append(PushUtil.getModelList())
                .append("\n")
                .append("push pass code : ")
                .append(PushUtil.getFirstSystemCode())
                .append("\n");
        return new String(builder);
    }

    /**
     * Only these three ids are routed here. The switch must cover each one.
     */
    @OnClick({R.id.btnActTestPushActionCopyBaiduToken, R.id.btnActTestPushActionCopyJiToken, R.id.btnActTestPushActionCopySystemToken})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnActTestPushActionCopySystemToken:
                // The system button uses the code stored under "system_code". The other two
                // buttons pass fixed codes.
                copyPushToken(CommSharePreferenceUtil.getInstance().getInt("system_code"));
                break;
            case R.id.btnActTestPushActionCopyBaiduToken:
                copyPushToken(1008);
                break;
            case R.id.btnActTestPushActionCopyJiToken:
                copyPushToken(1001);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty token shows a failure toast and copies nothing. Any other token is copied
     * and confirmed with a success toast.
     */
    private void copyPushToken(int passCode) {
        String pushToken = PushUtil.getPushToken(passCode);
        if (TextUtils.isEmpty(pushToken)) {
            ToastUtil.toastShow("获取失败");
        } else {
            AndroidUtils.copy(this, pushToken);
            ToastUtil.toastShow("复制成功");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_test_push_action;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Shows one row per notification channel: its name, whether it has a sound, and a link to its
     * settings when it has none.
     */
    private class PushVoiceSettingAdapter extends BaseQuickAdapter<NotificationChannel, BaseViewHolder> {

        public PushVoiceSettingAdapter(List<NotificationChannel> data) {
            super(R.layout.adapter_push_voice_setting, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NotificationChannel item) {
            // Checked again because the channel getters require Android O. The adapter is only
            // created there anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((TextView) helper.getView(R.id.channelName)).setText(item.getName());
                TextView tvVoiceState = (TextView) helper.getView(R.id.channelVoiceState);
                TextView tvChannelSetting = (TextView) helper.getView(R.id.channelSetting);
                // A channel with no sound set counts as silent, and its row shows the button that
                // opens that channel's settings.
                if (item.getSound() == null) {
                    tvVoiceState.setText("铃声未开启");
                    tvChannelSetting.setVisibility(View.VISIBLE);
                    tvChannelSetting.setText("去开启");
                    tvChannelSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the settings for this row's own channel, using the item
                            // captured when the row was bound.
                            NotificationUtils.openChannelSetting(mContext, item.getId());
                        }
                    });
                } else {
                    tvVoiceState.setText("铃声已开启");
                    // Hidden here so a reused row that last showed a silent channel does not keep
                    // its button.
                    tvChannelSetting.setVisibility(View.GONE);
                }
            }
        }
    }
}
