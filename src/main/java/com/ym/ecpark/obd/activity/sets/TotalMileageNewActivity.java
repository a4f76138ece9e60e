/*
 * Shows the car's total mileage and lets the user edit it, or switch between automatic odometer
 * reading (mileage type 1, as the code's own comments label it) and manual setting. On init it
 * queries device status and stores the result in mCheckResponse. That field is the shared state:
 * every later click, dialog and request reads it and returns early while it is null. Successful
 * server replies change that object in place, then save the total to user preferences, redraw
 * through updateLayout, and publish the new total through EventBus and the activity result. The
 * first time a user opens the screen on a car that supports auto reading but is set to manual, a
 * prompt suggests switching, and the prompt is then remembered.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogGroupComponent;
import com.garnotro.component.core.DialogLinearComponent;
import com.google.gson.Gson;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.InputComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ChangeMileageTypeResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.event.MileageChangeEvent;
import com.ym.ecpark.obd.logic.user.manager.UserManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one onClick serves both clickable views; clicks do nothing
 * until the first status query has filled mCheckResponse.
 */
public class TotalMileageNewActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.rlActMileageMode)
    View mRlActMileageMode;
    @BindView(R.id.tvActMileageTips)
    TextView mTvActMileageTips;
    @BindView(R.id.tvActMileageCurrentValue)
    TextView mTvActMileageCurrentValue;
    @BindView(R.id.tvActMileageMode)
    TextView mTvActMileageMode;
    @BindView(R.id.llMileageContent)
    View mLlMileageContent;

    /**
     * Latest device status; null until the first successful query. Change requests update this
     * object's fields directly instead of querying again, so it must be kept in step with what the
     * server accepted.
     */
    private CheckResponse mCheckResponse;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_total_mileage_new;
    }

    @Override
    protected void init() {
        initData();
    }

    private void initData() {
        checkCarMileageCanRead();
    }

    /**
     * Shows a loading dialog, asks for status types 1, 2 and 12, then stores and draws the result.
     * The auto-switch prompt needs every one of these: the type is not 1 (manual),
     * carMileageStatus is 1, mileageRead is nonzero, the device is bound (1), it is inserted (1),
     * and the per-user flag is not yet set.
     */
    private void checkCarMileageCanRead() {
        String[] checkTypes = new String[]{"1", "2", "12"};
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        getObdStatus(checkTypes, new UserUtil.UserDeviceCallback() {
            @Override
            public void getStatus(CheckResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                // getObdStatus already turns failed bodies into null, so the isSuccess test here
                // is a second guard; both cases show the network error toast and leave the content
                // as it was.
                if (response == null || !response.isSuccess()) {
                    ToastUtil.toastNetWorkError();
                } else {
                    mCheckResponse = response;
                    updateLayout(mCheckResponse);
                    if (mCheckResponse.getMileageType() != 1
                            && mCheckResponse.getCarMileageStatus() == 1
                            && mCheckResponse.getMileageRead() != 0
                            && mCheckResponse.getObdBindStatus() == 1
                            && mCheckResponse.getInsertedStatus() == 1) {
                        // The key includes the user id, so each account sees the prompt once at
                        // most; showSwitchAutoMileageDialog writes this flag.
                        if (!CommSharePreferenceUtil.getInstance().getBoolean("has_show_auto_switch_dialog_"
                                + UserManager.getInstance().getUserId())) {
                            showSwitchAutoMileageDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Static so other code can reuse it. Returns true only when carMileageStatus is 1 and
     * mileageRead is nonzero: status 1 with a read value of 0 gives false, and a null response
     * gives false.
     */
    public static boolean isSupportAutoMileage(CheckResponse checkResponse) {
        if (checkResponse == null) {
            return false;
        }
        return checkResponse.getCarMileageStatus() == 1
                && checkResponse.getMileageRead() != 0;
    }

    /**
     * Gson turns the type array into a JSON array string, e.g. {"1","12"} becomes ["1","12"],
     * which is sent as the check-type parameter. The callback gets the body only when it is
     * non-null and successful. An empty body, a failed body and a transport failure all deliver
     * null, so callers only need to test for null.
     */
    public static void getObdStatus(String[] queryType, final UserUtil.UserDeviceCallback userDeviceCallback) {
        String types = new Gson().toJson(queryType);
        YmApiRequest.getInstance().create(ApiMain.class).getCheck(new YmRequestParameters(
                ApiMain.CHECK_TYPE, types).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<CheckResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CheckResponse> call,
                                           @NonNull Response<CheckResponse> response) {
                        CheckResponse re = response.body();
                        if (re != null && re.isSuccess()) {
                            userDeviceCallback.getStatus(re);
                        } else {
                            userDeviceCallback.getStatus(null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CheckResponse> call, @NonNull Throwable t) {
                        userDeviceCallback.getStatus(null);
                    }
                });
    }

    /**
     * Draws one of three states. In auto mode, the tip links to manual. In manual mode, the tip
     * quotes the readable value and links to auto. When reading is unsupported, only the value is
     * shown, with the mode row and tip hidden. A null response hides the whole content block.
     */
    private void updateLayout(CheckResponse response) {
        if (response == null) {
            ViewUtil.setViewVisible(mLlMileageContent, View.GONE);
            return;
        }
        ViewUtil.setViewVisible(mLlMileageContent, View.VISIBLE);
        if (isSupportAutoMileage(response)) {
            if (response.getMileageType() == 1) {
                // 自动读取
                ViewUtil.setViewVisible(mRlActMileageMode, View.VISIBLE);
                ViewUtil.setViewVisible(mTvActMileageCurrentValue, View.VISIBLE);
                mTvActMileageMode.setText(R.string.car_mileage_mode_auto);
                long total = response.getCurrTotalMileage();
                // A total of 0 shows the no-data text instead of "0KM"; a total of 12345 shows
                // "12345KM".
                if (total == 0) {
                    mTvActMileageCurrentValue.setText(R.string.comm_alert_no_data);
                } else {
                    mTvActMileageCurrentValue.setText(String.valueOf(total) + "KM");
                }
                // Grey explanation followed by the link text in blue; tapping tvActMileageTips
                // then calls switchMileageMode, which opens the manual-value dialog.
                SpannableStringBuilder spannable = new SpannableUtils().append("当前为自动设置里程模式。若读取里程数跟实际里程表里程不一致，你可以")
                        .setForegroundColor(0xFF666666).append(getStringById(R.string.car_mileage_mode_tips_manual))
                        .setForegroundColor(0xFF0E8FE8).create();
                // If the built text is empty the tip keeps whatever it showed before.
                if (TextUtils.isEmpty(spannable)) {
                    return;
                }
                mTvActMileageTips.setText(spannable);
            } else {
                // 手动设置
                ViewUtil.setViewVisible(mRlActMileageMode, View.VISIBLE);
                ViewUtil.setViewVisible(mTvActMileageCurrentValue, View.VISIBLE);
                mTvActMileageMode.setText(R.string.car_mileage_mode_manual);
                long total = response.getCurrTotalMileage();
                if (total == 0) {
                    mTvActMileageCurrentValue.setText(R.string.comm_alert_no_data);
                } else {
                    mTvActMileageCurrentValue.setText(String.valueOf(total) + "KM");
                }
                // The readable value is put into the message, e.g. a reading of 52000 gives
                // "(读取里程：52000KM)". The blue link text that follows leads to a direct switch to
                // auto mode.
                SpannableStringBuilder spannable = new SpannableUtils().append(String.format("当前为手动设置里程模式。你的车型支持自动读取车辆里程表的里程数" +
                                "（读取里程：%sKM），建议你切换为", response.getMileageRead()))
                        .setForegroundColor(0xFF666666).append(getStringById(R.string.car_mileage_mode_tips_auto))
                        .setForegroundColor(0xFF0E8FE8).create();
                if (TextUtils.isEmpty(spannable)) {
                    return;
                }
                mTvActMileageTips.setText(spannable);
            }
        } else {
            // 不支持自动读取，显示纯文本
            ViewUtil.setViewVisible(mRlActMileageMode, View.GONE);
            ViewUtil.setViewVisible(mTvActMileageTips, View.GONE);
            long total = response.getCurrTotalMileage();
            if (total == 0) {
                mTvActMileageCurrentValue.setText(R.string.comm_alert_no_data);
            } else {
                mTvActMileageCurrentValue.setText(String.valueOf(total) + "KM");
            }
        }
    }

    /**
     * Editing the current mileage is allowed in manual mode or when auto reading is unsupported.
     * In auto mode (type 1) a tap on the value row is ignored, because the value comes from the
     * odometer.
     */
    @OnClick({R.id.rlActMileageCurrent, R.id.tvActMileageTips})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlActMileageCurrent:
                // 修改当前里程
                if (mCheckResponse == null) {
                    return;
                }
                if (isSupportAutoMileage(mCheckResponse)) {
                    if (mCheckResponse.getMileageType() != 1) {
                        showSetMileageDialog(false);
                    }
                } else {
                    showSetMileageDialog(false);
                }
                break;
            case R.id.tvActMileageTips:
                // 切换模式
                switchMileageMode();
                break;
            default:
                break;
        }
    }

    /**
     * Leaving auto mode needs a user-chosen value, so the input dialog opens in switch mode. From
     * any other type it asks for auto mode directly, passing the current total and the readable
     * value, with no input.
     */
    private void switchMileageMode() {
        if (mCheckResponse == null) {
            return;
        }
        if (mCheckResponse.getMileageType() == 1) {
            showSetMileageDialog(true);
        } else {
            changeMileageType(1,
                    mCheckResponse.getCurrTotalMileage(),
                    mCheckResponse.getMileageRead()
            );
        }
    }

    /**
     * Opens a numeric input limited to 6 characters, so 999999 is the largest value that can be
     * typed. isSwitchMileageType decides what confirm does: true asks for manual mode with the
     * typed value, false only updates the total. Tapping outside does not close it.
     */
    private void showSetMileageDialog(boolean isSwitchMileageType) {
        if (mCheckResponse == null) {
            return;
        }
        InputComponentDialog inputComponentDialog = new InputComponentDialog(this);
        inputComponentDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        inputComponentDialog.getEtInput().setFilters(filters);

        DialogGroupComponent rootComponent = new DialogLinearComponent(this,
                1, inputComponentDialog);
        ButtonComponent btnPanelComponent = new ButtonComponent(this, 3,
                new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        // The dialog closes before checking the input, so after an invalid value
                        // the toast appears and the user must open the dialog again.
                        dialog.disMiss();
                        String text = inputComponentDialog.getInputText();
                        LogHelper.getInstance().w("iAuto360_http",
                                "TotalMileageNewActivity onConfirmClick text = " + text);
                        if (!checkTotalMileage(text)) {
                            return;
                        }
                        if (mCheckResponse == null) {
                            return;
                        }
                        // Runs only after checkTotalMileage has accepted the text; the parsed
                        // value is logged next to the raw text.
                        long newMileage = NumberUtils.parseLong(text);
                        LogHelper.getInstance().w("iAuto360_http",
                                "TotalMileageNewActivity onConfirmClick newMileage = " + newMileage);
                        if (isSwitchMileageType) {
                            // 切换为手动设置
                            if (mCheckResponse.getCarMileageStatus() == 1
                                    && mCheckResponse.getMileageType() == 1) {
                                changeMileageType(0,
                                        mCheckResponse.getCurrTotalMileage(),
                                        newMileage);
                            }
                        } else {
                            // 修改当前里程
                            updateMaintainTotalMileage(newMileage, mCheckResponse.getCurrTotalMileage());
                        }
                    }
                }, getStringById(R.string.cancel), getStringById(R.string.comm_alert_btn));
        btnPanelComponent.setOkBtnColor(0xFF0E8FE8);
        rootComponent.addChildComponent(btnPanelComponent);
        YmDialogBuilder.builder(this)
                .setPriority(100)
                .setDialogComponent(rootComponent)
                .setOutSideTouchDismiss(false)
                .create().show();
    }

    /**
     * Saves the in-memory total as a string in user preferences. Exceptions are printed and
     * swallowed so the calling success path still redraws the screen.
     */
    private void updateLocalMileage() {
        if (mCheckResponse == null) {
            return;
        }
        try {
            UserSharePreferenceUtil.getInstance().setTotalMileage(
                    String.valueOf(mCheckResponse.getCurrTotalMileage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the total two ways: a MileageChangeEvent on the default EventBus for listeners now
     * active, and RESULT_OK with a "totalMileage" extra for the screen that started this one. Both
     * read mCheckResponse, so it must be updated before this is called.
     */
    private void notifyMileageChange() {
        if (mCheckResponse == null) {
            return;
        }
        MileageChangeEvent mileageChangeEvent = new MileageChangeEvent("mileage_change",
                mCheckResponse.getCurrTotalMileage()
        );
        EventBus.getDefault().post(mileageChangeEvent);
        Intent intent = new Intent();
        intent.putExtra("totalMileage", String.valueOf(mCheckResponse.getCurrTotalMileage()));
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Empty and non-numeric text get the same toast message and are both rejected.
     */
    private boolean checkTotalMileage(String text) {
        String toastString = getResources().getString(R.string.sets_totalmileage_isnull);
        if (StringUtil.isEmpty(text)) {
            ToastUtil.toastShow(toastString);
            return false;
        }
        if (!StringUtil.isNumber(text)) {
            ToastUtil.toastShow(toastString);
            return false;
        }
        return true;
    }

    /**
     * The readable value is shown in blue between grey text. The shown flag is written right after
     * show(), whatever the user picks, so cancelling also stops later prompts for this user.
     */
    private void showSwitchAutoMileageDialog() {
        if (mCheckResponse == null) {
            return;
        }
        String mileageRead = String.valueOf(mCheckResponse.getMileageRead());
        SpannableStringBuilder spannableStringBuilder = new SpannableUtils()
                .append("你的车型支持自动读取车辆里程表的里程数(读取里程:")
                .setForegroundColor(0xFF666666)
                .append(mileageRead).setForegroundColor(0xFF0E8FE8)
                .append("KM),是否切换为自动读取里程？")
                .setForegroundColor(0xFF666666)
                .create();
        YmDialogBuilder.builder(this)
                .setPriority(100)
                .setTitle("自动读取车辆里程")
                .setOutSideTouchDismiss(false)
                .setContentGravity(Gravity.LEFT)
                .setContent(spannableStringBuilder)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        // Confirming asks for auto mode with the current total and the readable
                        // value, the same request the manual-mode tip link sends.
                        changeMileageType(1,
                                mCheckResponse.getCurrTotalMileage(),
                                mCheckResponse.getMileageRead()
                        );
                    }
                })
                .setOkColor(0xFF0E8FE8)
                .create().show();
        CommSharePreferenceUtil.getInstance().putBoolean("has_show_auto_switch_dialog_"
                + UserManager.getInstance().getUserId(), true);
    }

    /**
     * 修改里程类型
     * @param mileageType 类型
     * @param currTotalMileage 当前总里程
     * @param newMileage 新的里程数，切换到手动是，需要选择当前里程
     */
    private void changeMileageType(int mileageType, long currTotalMileage, long newMileage) {
        if (mCheckResponse == null) {
            return;
        }
        // The loading dialog is closed in both callbacks, so it never stays open after a reply or
        // a failure.
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        YmApiRequest.getInstance().create(ApiCarManager.class).
                changeMileageType(
                        new YmRequestParameters(ApiCarManager.PARAMS_CHANGE_MILEAGE_TYPE,
                                String.valueOf(mileageType),
                                String.valueOf(currTotalMileage),
                                String.valueOf(newMileage)).toString(),
                        InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<ChangeMileageTypeResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChangeMileageTypeResponse> call,
                                   @NonNull Response<ChangeMileageTypeResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response == null) {
                    ToastUtil.toastNetWorkError();
                } else {
                    ChangeMileageTypeResponse cmtr = response.body();
                    if (cmtr != null && cmtr.isSuccess()) {
                        // For auto (1), both the read value and the current total take the
                        // server's mileageRead. For manual, the total becomes the user's
                        // newMileage and the type is 0; e.g. switching to manual with 48000 stores
                        // 48000. The order after that matters: saving, redrawing and notifying all
                        // read the updated mCheckResponse.
                        if (mileageType == 1) {
                            // 刷新当前总里程和里程读取数
                            mCheckResponse.setMileageRead(cmtr.getMileageRead());
                            mCheckResponse.setCurrTotalMileage(cmtr.getMileageRead());
                            mCheckResponse.setMileageType(1);
                        } else {
                            // 刷新当前总里程
                            mCheckResponse.setMileageRead(cmtr.getMileageRead());
                            mCheckResponse.setCurrTotalMileage(newMileage);
                            mCheckResponse.setMileageType(0);
                        }
                        updateLocalMileage();
                        updateLayout(mCheckResponse);
                        notifyMileageChange();
                    } else {
                        // A null or failed body gets the same network error toast as a transport
                        // failure, and nothing changes.
                        ToastUtil.toastNetWorkError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChangeMileageTypeResponse> call, @NonNull Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * The request sends the current total first and then the new one, the reverse of this method's
     * argument order. It uses a raw Call, so the body is cast to BaseResponse to read its success
     * flag.
     */
    private void updateMaintainTotalMileage(final long newMileage, long currTotalMileage) {
        Call call = YmApiRequest.getInstance().create(ApiCarManager.class)
                .updateCarMileage(new YmRequestParameters(ApiCarManager.SETTING_UPDATE_MILEAGE,
                                String.valueOf(currTotalMileage),
                                String.valueOf(newMileage)).toString(),
                        InterfaceParameters.TRANS_PARAM_V);

        String loadingTips = getApplication()
                .getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(loadingTips, this);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call,
                                   @NonNull final Response response) {
                // mContext is cast to Activity only to close the loading dialog.
                final Activity activity = (Activity) mContext;
                SweetAlertDialogs.getInstance().dialogCancel(activity);
                // On a reply that is not 2xx, or a body reporting failure, nothing is updated and
                // no message is shown.
                if (response != null) {
                    // On a non-2xx reply or a body that reports failure nothing is updated and no
                    // message is shown.
                    if (response.isSuccessful() && response.body() != null && ((BaseResponse) response.body()).isSuccess()) {
                        try {
                            // The total is changed only when status is loaded, but
                            // notifyMileageChange is still called and returns early on its own
                            // when status is null.
                            if (mCheckResponse != null) {
                                mCheckResponse.setCurrTotalMileage(newMileage);
                                updateLocalMileage();
                                updateLayout(mCheckResponse);
                            }
                            notifyMileageChange();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A null Response gets the system error toast rather than the network one used
                    // in onFailure.
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(TotalMileageNewActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }
}
