/*
 * Lets the user turn the coolant temperature alarm on or off and choose its threshold, keeping the
 * server copy and the screen in step. The coolantTempAlarm field holds the last config confirmed
 * by the server or returned by WarnTemperatureSelectActivity. updateViews redraws the screen from
 * it, so each path that may have flipped the checkbox ends in updateViews. Switching off saves
 * status 0 at once. Switching on first asks for confirmation and then saves status 1, or opens the
 * threshold picker under request code 101 when the status is -1. Until a config has loaded, the
 * content stays hidden and toggles are ignored.
 */
package com.ym.ecpark.obd.activity.detect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.commons.utils.DialogManager;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.commons.utils.ViewUtils;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.check.CoolantTempAlarmResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.check.CheckManager;
import com.ym.ecpark.obd.check.bean.CoolantTempAlarmBean;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 爱车体检设置
 */
@NBSInstrumented
public class CheckSettingActivity extends CommonActivity implements View.OnClickListener, TraceFieldInterface {

    @BindView(R.id.cb_warn_temperature_monitor)
    CheckBox mCbWarnTemperatureMonitor;
    //预警温度栏
    @BindView(R.id.rl_warn_temperature)
    View mRlWarnTemperature;
    @BindView(R.id.ll_content_wrapper)
    View mllContentWrapper;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.tv_warn_temperature)
    TextView mTvWarnTemperature;

    /**
     * Null until the first successful load. It is replaced only after a successful save or a valid
     * picker result, never by a toggle alone.
     */
    private CoolantTempAlarmBean coolantTempAlarm;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_check_setting;
    }

    protected boolean isNeedCheckLocked() {
        return true;
    }

    @Override
    protected void init() {
        // Both areas stay hidden until updateViews has a loaded config to show.
        ViewUtils.setVisibility(mllContentWrapper, View.GONE);
        ViewUtils.setVisibility(mRlWarnTemperature, View.GONE);

        // Returning true consumes every touch, so the CheckBox never toggles itself. Its state
        // changes only through toggleWarnTemperature on ACTION_UP and through updateViews.
        mCbWarnTemperatureMonitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggleWarnTemperature();
                }
                return true;
            }
        });


        loadCoolantTempAlarm();
    }

    public void loadCoolantTempAlarm() {
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.comm_loading_data), mContext, false);
        CheckManager.getInstance().getCoolantTempAlarm(new Callback<CoolantTempAlarmResponse>() {

            @Override
            public void onResponse(Call<CoolantTempAlarmResponse> call, Response<CoolantTempAlarmResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                CoolantTempAlarmResponse body = response.body();
                // A null body or unsuccessful result leaves coolantTempAlarm unchanged, so on the
                // first load the content stays hidden.
                if (body != null && body.isSuccess()) {
                    coolantTempAlarm = body.getCoolantTempAlarmBean();
                    updateViews();
                } else {
                    ToastUtils.showDefaultError();
                }

            }

            @Override
            public void onFailure(Call<CoolantTempAlarmResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtils.showDefaultError();
            }
        });
    }

    /**
     * Takes a fresh bean built by the caller rather than editing the stored one, so a failed save
     * leaves coolantTempAlarm as it was.
     */
    private void saveCoolantTempAlarm(final CoolantTempAlarmBean coolantTempAlarm) {
        if (coolantTempAlarm == null) {
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.comm_loading_data), mContext, false);
        CheckManager.getInstance().updateCoolantTempAlarm(coolantTempAlarm, new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                BaseResponse body = response.body();
                if (body != null) {
                    if (body.isSuccess()) {
                        // Only at this point does the saved bean replace the stored config.
                        CheckSettingActivity.this.coolantTempAlarm = coolantTempAlarm;
                    } else {
                        ToastUtils.show(body.getMessage());
                    }
                } else {
                    ToastUtils.showDefaultError();
                }
                // Runs on every outcome. After a failure it resets the checkbox to the stored
                // state, undoing the flip made in toggleWarnTemperature.
                updateViews();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtils.showDefaultError();
                // Performs the same resync as onResponse, so a network failure also puts the
                // checkbox back.
                updateViews();
            }
        });
    }

    /**
     * Renders the screen from coolantTempAlarm alone. Status 1 means on: the box is checked, the
     * threshold row is shown and the reminder sentence is built from the threshold. Any other
     * status, including 0 and -1, shows the unchecked state with the default tip. For example, a
     * threshold of 105 displays as 105 followed by the R.string.unit_temperature text, and that
     * same string is highlighted inside the reminder.
     */
    private void updateViews() {
        if (coolantTempAlarm == null) {
            ViewUtils.setVisibility(mllContentWrapper, View.GONE);
            return;
        }
        ViewUtils.setVisibility(mllContentWrapper, View.VISIBLE);
        //更新是否开启
        if (coolantTempAlarm.getCoolantTempAlarmStatus() == 1) {
            mCbWarnTemperatureMonitor.setChecked(true);
            ViewUtils.setVisibility(mRlWarnTemperature, View.VISIBLE);
            String thresholdStr = String.valueOf(coolantTempAlarm.getCoolantTempAlarmThreshold()) + getString(R.string.unit_temperature);
            mTvWarnTemperature.setText(thresholdStr);
            SpannableStringBuilder remindSpan = new SpannableUtils().append("车辆如果检测到水温超出").setColor(0xFF383C41).append(thresholdStr).setColor(0xFF169BF7).append("，示例APP会收到提醒").setColor(0xFF383C41).build();
            mTvRemind.setText(remindSpan);
        } else {
            mCbWarnTemperatureMonitor.setChecked(false);
            ViewUtils.setVisibility(mRlWarnTemperature, View.GONE);
            mTvRemind.setText(R.string.warn_temperature_open_tips);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also redraws after the picker returns, because Android delivers onActivityResult before
        // onResume.
        updateViews();
    }


    /**
     * Shows the confirmation dialog for switching the alarm on. Its OK button stays disabled until
     * the dialog's own checkbox is ticked, and unticking disables it again.
     */
    private void showWarnTemperatureDialog() {
        View view = null;
        try {
            view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.dialog_warn_temperature, null);
        } catch (Exception e) {
        }
        if (view == null) {
            return;
        }
        final CheckBox cb = (CheckBox) view.findViewById(R.id.dialog_warn_temperature_open_cb);
        final Button okBtn = (Button) view.findViewById(R.id.dialog_warn_temperature_open_btn_ok);
        okBtn.setEnabled(false);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    okBtn.setEnabled(true);
                } else {
                    okBtn.setEnabled(false);
                }
            }
        });
        DialogManager.getInstance().showDialog(mContext, view, true, new int[]{R.id.dialog_warn_temperature_open_btn_ok, R.id.dialog_warn_temperature_open_btn_cancel}, new DialogManager.DialogClickListener() {
            @Override
            public void onViewClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The dialog is dismissed before either button's action runs.
                DialogManager.getInstance().dismiss();
                switch (view.getId()) {
                    case R.id.dialog_warn_temperature_open_btn_ok:
                        if (coolantTempAlarm != null) {
                            if (coolantTempAlarm.getCoolantTempAlarmStatus() == -1) {
                                //状态为-1时先选择预警温度
                                openTemperatureSelect();
                            } else {
                                // Builds a new bean with status 1, the current user id and the
                                // stored threshold. The stored config changes only if this save
                                // succeeds.
                                CoolantTempAlarmBean coolantTempAlarm1 = new CoolantTempAlarmBean();
                                coolantTempAlarm1.setCoolantTempAlarmStatus(1);
                                coolantTempAlarm1.setUserId(UserSessionManager.getInstance().getUserId());
                                coolantTempAlarm1.setCoolantTempAlarmThreshold(coolantTempAlarm.getCoolantTempAlarmThreshold());
                                saveCoolantTempAlarm(coolantTempAlarm1);
                            }
                        }
                        break;
                    case R.id.dialog_warn_temperature_open_btn_cancel:
                        // Cancel redraws from the stored config, which unchecks the box that
                        // toggleWarnTemperature had flipped on.
                        updateViews();
                        break;
                    default:
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void openTemperatureSelect() {
        Bundle bundle = new Bundle();
        if (coolantTempAlarm != null) {
            // The picker receives the current config when one exists, and its result returns
            // through onActivityResult under request code 101.
            bundle.putSerializable("warn_temperature_set", coolantTempAlarm);
        }
        launch(WarnTemperatureSelectActivity.class, bundle, 101);
    }

    @OnClick(R.id.rl_warn_temperature)
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.rl_warn_temperature) {
            openTemperatureSelect();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void toggleWarnTemperature() {
        if (coolantTempAlarm == null) {
            return;
        }
        // Reads the checkbox before flipping it, so changeTo is the state the user asked for.
        boolean changeTo = !mCbWarnTemperatureMonitor.isChecked();
        mCbWarnTemperatureMonitor.setChecked(changeTo);
        if (changeTo) {
            // Switching on waits for confirmation in the dialog, while switching off saves
            // straight away.
            showWarnTemperatureDialog();
        } else {
            // Saves status 0 together with the stored threshold and current user id, so turning
            // the alarm off keeps the chosen threshold for later.
            CoolantTempAlarmBean coolantTempAlarm1 = new CoolantTempAlarmBean();
            coolantTempAlarm1.setCoolantTempAlarmStatus(0);
            coolantTempAlarm1.setCoolantTempAlarmThreshold(coolantTempAlarm.getCoolantTempAlarmThreshold());
            coolantTempAlarm1.setUserId(UserSessionManager.getInstance().getUserId());
            saveCoolantTempAlarm(coolantTempAlarm1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 101 that carries a CoolantTempAlarmBean replaces the
        // stored config. Cancelling the picker leaves the config as it was.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Serializable serializableExtra = data.getSerializableExtra("warn_temperature_set");
            if (serializableExtra != null && serializableExtra instanceof CoolantTempAlarmBean) {
                coolantTempAlarm = ((CoolantTempAlarmBean) serializableExtra);
                updateViews();
            }
        }
    }

    /**
     * Each lifecycle override reports its stage to the NBS monitors before calling the superclass.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
