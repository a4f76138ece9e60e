/*
 * Shows the detail page for one car-check data item passed in the "data" intent extra, plus an
 * optional grid of related items from "dataList". It then fetches the item's explanation from the
 * server and the user's coolant temperature alarm setting. Toggling the checkbox either opens a
 * confirmation dialog (turning on) or sends status 0 to the server (turning off). The dialog's OK
 * button then sends status 1 or, for status -1, opens WarnTemperatureSelectActivity with request
 * code 101. Every server reply and every result from that screen ends in updateTempUI, which
 * redraws the alarm views from mCoolantTempAlarmBean. isNoNeedToChanged links the dialog buttons
 * to the dismiss listener.
 */
package com.ym.ecpark.obd.activity.detect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDetect;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckCarDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.check.CoolantTempAlarmResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.bean.CheckCarDataBean;
import com.ym.ecpark.obd.check.bean.CoolantTempAlarmBean;
import com.ym.ecpark.obd.widget.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick serves the bound temperature frame and both
 * buttons inside the alarm dialog, told apart by view id.
 */
public class CheckCarConditionActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.llContentContainer2)
    View llContentContainer2;
    @BindView(R.id.llContentContainer3)
    View llContentContainer3;

    @BindView(R.id.glTempContainer)
    GridLayout glTempContainer;

    @BindView(R.id.cbActCheckCarTemp)
    CheckBox cbActCheckCarTemp;
    @BindView(R.id.tvActCheckCarTempTip)
    TextView tvActCheckCarTempTip;
    @BindView(R.id.tvActCheckCarTempValue)
    TextView tvActCheckCarTempValue;
    @BindView(R.id.tvActCheckCarTempName)
    TextView tvActCheckCarTempName;
    @BindView(R.id.tvActCheckCarValue)
    TextView tvActCheckCarValue;
    @BindView(R.id.flActCheckCarTemp)
    View flActCheckCarTemp;

    @BindView(R.id.tvActCheckCarDataDefinition)
    TextView tvActCheckCarDataDefinition;
    @BindView(R.id.tvActCheckCarDataRange)
    TextView tvActCheckCarDataRange;
    @BindView(R.id.tvActCheckCarUpdateTime)
    TextView tvActCheckCarUpdateTime;
    @BindView(R.id.tvActCheckCarName)
    TextView tvActCheckCarName;

    /**
     * The most recently built alarm dialog, kept so onClick can dismiss it from either dialog
     * button.
     */
    private ComponentDialog componentDialog;
    /**
     * Set true by the dialog's OK button just before dismissing, so onDialogDismiss keeps the
     * checkbox checked. When it is false at dismiss time (cancel, or any other dismissal), the
     * checkbox flip is undone. onDialogDismiss resets it to false after reading it.
     */
    private boolean isNoNeedToChanged;
    /**
     * Last known alarm setting; null until getCoolantTempAlarm succeeds or the select screen
     * returns one, and updateTempUI does nothing while it is null.
     */
    private CoolantTempAlarmBean mCoolantTempAlarmBean;

    /**
     * Key sent to the detail request; taken from data.projectId, or from data.name when projectId
     * is empty.
     */
    private String projectId;
    private String itemValue;
    private String projectName;

    @Override
    protected void init() {
        // Read before the null check so the touch listener below is installed even when no data
        // was passed.
        CheckCarDataBean data = (CheckCarDataBean) getIntent().getSerializableExtra("data");
        // The listener returns true for every event, so the CheckBox never toggles itself. Only
        // ACTION_UP calls onCheckedChanged, which flips the state by hand together with the dialog
        // or server call.
        cbActCheckCarTemp.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onCheckedChanged();
            }
            return true;
        });
        // Without data nothing else is filled in: no name, no grid and no server requests.
        if (data == null) {
            return;
        }
        // Example: projectId "" and name "X" give projectId "X"; a non-empty projectId is used as
        // is.
        projectId = TextUtils.isEmpty(data.projectId) ? data.name : data.projectId;
        itemValue = data.value;
        projectName = data.name;
        List<CheckCarDataBean> dataList = new ArrayList<>();
        // A missing "dataList" extra still calls setupTempGrid with an empty list, which sets the
        // name and hides the grid.
        if (getIntent().getSerializableExtra("dataList") != null) {
            List<CheckCarDataBean> tempList = (List<CheckCarDataBean>) getIntent().getSerializableExtra("dataList");
            if (tempList != null) {
                dataList.addAll(tempList);
                setupTempGrid(dataList);
            }
        } else {
            setupTempGrid(dataList);
        }

        tvActCheckCarValue.setText(itemValue);

        // The two requests run independently and update separate views, so their completion order
        // does not matter.
        getNormalData();
        getCoolantTempAlarm();
    }

    void getNormalData() {
        // projectId is sent under the parameter key "name".
        String param = new YmRequestParameters(new String[]{"name"}, projectId).toString();
        YmApiRequest.getInstance().create(ApiDetect.class).getCheckCarDetail(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CheckCarDetailResponse>() {
            @Override
            protected void onSuccess(CheckCarDetailResponse data) {
                setupNormalUI(data);
            }
        });
    }

    private void setupNormalUI(CheckCarDetailResponse data) {
        // A null updateTime shows as "--" inside the formatted last-update string.
        tvActCheckCarUpdateTime.setText(getString(R.string.detect_fault_last_update_time, data.updateTime == null ? "--" : data.updateTime));
        tvActCheckCarDataRange.setText(data.referenceRange);
        tvActCheckCarDataDefinition.setText(data.definition);
        // The reminder section is only ever made visible here, never hidden, so when hasReminding
        // is false the layout's own visibility applies.
        if (data.hasReminding) {
            llContentContainer3.setVisibility(View.VISIBLE);
        }
        // The reference-range section is shown only when the server sent a non-empty range.
        llContentContainer2.setVisibility(TextUtils.isEmpty(data.referenceRange) ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the grid from scratch on each call, because removeAllViews clears earlier cells. An
     * empty or null list hides the grid.
     */
    void setupTempGrid(List<CheckCarDataBean> dataList) {
        tvActCheckCarName.setText(projectName);
        glTempContainer.removeAllViews();
        if (dataList == null || dataList.isEmpty()) {
            glTempContainer.setVisibility(View.GONE);
            return;
        }
        // More than two items use 3 columns, and each cell gets a third of the screen width minus
        // 60dp; one or two items use 2 columns at half width. Example: 1080px screen, 60dp = 180px
        // at density 3, 900px left; 5 items give 300px cells, 2 items give 450px.
        glTempContainer.setColumnCount(dataList.size() > 2 ? 3 : 2);
        int width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 60);
        if (dataList.size() > 2) {
            width = width / 3;
        } else {
            width = width / 2;
        }
        for (int i = 0; i < dataList.size(); i++) {
            CheckCarDataBean itemData = dataList.get(i);
            String value = itemData.value;
            // isResult is true only for an empty value, which makes getTempItem draw the no-result
            // badge.
            View item = getTempItem(value, itemData.name, TextUtils.isEmpty(value), i);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.setGravity(Gravity.CENTER);
            item.setLayoutParams(layoutParams);
            glTempContainer.addView(item);
        }
    }

    @OnClick({R.id.flActCheckCarTemp})
    @Override
    public void onClick(View view) {
        // Opens the threshold selection screen with the current setting, if known. The reply
        // arrives in onActivityResult under request code 101.
        if (view.getId() == R.id.flActCheckCarTemp) {
            Bundle bundle = new Bundle();
            if (mCoolantTempAlarmBean != null) {
                bundle.putSerializable("warn_temperature_set", mCoolantTempAlarmBean);
            }
            launch(WarnTemperatureSelectActivity.class, bundle, 101);
        } else if (view.getId() == R.id.dialog_warn_temperature_open_btn_ok) {
            // Set before disMiss so the dismiss listener keeps the checkbox checked.
            isNoNeedToChanged = true;
            if (componentDialog != null) {
                componentDialog.disMiss();
            }
            if (mCoolantTempAlarmBean != null) {
                // Status -1 sends the user to pick a threshold first. Any other status sends
                // status 1 with the existing threshold. When no setting is loaded, the dialog
                // closes with the box checked and no request is sent.
                if (mCoolantTempAlarmBean.getCoolantTempAlarmStatus() == -1) {
                    startWarnTemperatureSelectActivity();
                } else {
                    CoolantTempAlarmBean bean = new CoolantTempAlarmBean();
                    bean.setCoolantTempAlarmStatus(1);
                    bean.setUserId(UserSharePreferenceUtil.getInstance().getUserId());
                    bean.setCoolantTempAlarmThreshold(mCoolantTempAlarmBean.getCoolantTempAlarmThreshold());
                    updateCoolantTempAlarm(bean);
                }
            }
        } else if (view.getId() == R.id.dialog_warn_temperature_open_btn_cancel) {
            // Leaving the flag false makes onDialogDismiss revert the checkbox to unchecked.
            isNoNeedToChanged = false;
            if (componentDialog != null) {
                componentDialog.disMiss();
            }
        }
    }

    /**
     * Flips the checkbox manually, because the touch listener blocks the default toggle. Turning
     * on only shows the dialog, with the box checked while it is open. Turning off sends status 0
     * at once, keeping the known threshold. If that request fails, updateTempUI restores the
     * previous state from mCoolantTempAlarmBean.
     */
    void onCheckedChanged() {
        boolean checkedChanged = !cbActCheckCarTemp.isChecked();
        cbActCheckCarTemp.setChecked(checkedChanged);
        if (checkedChanged) {
            showOpenWarnTemperatureDialog();
        } else {
            CoolantTempAlarmBean bean = new CoolantTempAlarmBean();
            bean.setCoolantTempAlarmStatus(0);
            if (mCoolantTempAlarmBean != null) {
                bean.setCoolantTempAlarmThreshold(mCoolantTempAlarmBean.getCoolantTempAlarmThreshold());
            }
            bean.setUserId(UserSharePreferenceUtil.getInstance().getUserId());
            updateCoolantTempAlarm(bean);
        }
    }

    private void showOpenWarnTemperatureDialog() {
        componentDialog = YmDialogBuilder.builder(this)
                .setDialogBackgroundColor(Color.TRANSPARENT)
                .setComponentDialogListener(new ComponentDialogListener() {

                    @Override
                    public void onDialogShow() {

                    }

                    @Override
                    public void onDialogDismiss() {
                        // Consumes the flag set by the OK button; any other dismissal undoes the
                        // flip made in onCheckedChanged.
                        if (isNoNeedToChanged) {
                            isNoNeedToChanged = false;
                        } else {
                            cbActCheckCarTemp.setChecked(!cbActCheckCarTemp.isChecked());
                        }
                    }
                })
                .setDialogComponent(new DialogBaseComponent(this) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(context, R.layout.dialog_warn_temperature, null);
                        final CheckBox box = view.findViewById(R.id.dialog_warn_temperature_open_cb);
                        final Button button = view.findViewById(R.id.dialog_warn_temperature_open_btn_ok);
                        // OK starts disabled and greyed. The dialog's own checkbox enables it and
                        // recolors both views together, so OK can only be pressed after that box
                        // is checked.
                        button.setEnabled(false);
                        box.setTextColor(ContextCompat.getColor(CheckCarConditionActivity.this.getApplicationContext(), R.color.comm_text));
                        button.setTextColor(ContextCompat.getColor(CheckCarConditionActivity.this.getApplicationContext(), R.color.comm_edit_board));
                        box.setOnCheckedChangeListener((buttonView, isChecked) -> {

                            if (isChecked) {
                                box.setTextColor(ContextCompat.getColor(CheckCarConditionActivity.this.getApplicationContext(), R.color.colorAccent));
                                button.setTextColor(ContextCompat.getColor(CheckCarConditionActivity.this.getApplicationContext(), R.color.colorAccent));
                                button.setEnabled(true);
                            } else {
                                box.setTextColor(ContextCompat.getColor(CheckCarConditionActivity.this.getApplicationContext(), R.color.comm_text));
                                button.setTextColor(ContextCompat.getColor(CheckCarConditionActivity.this.getApplicationContext(), R.color.comm_edit_board));
                                button.setEnabled(false);
                            }
                        });
                        // Both buttons route to the activity's onClick, which matches them by
                        // their ids.
                        button.setOnClickListener(CheckCarConditionActivity.this);
                        view.findViewById(R.id.dialog_warn_temperature_open_btn_cancel).setOnClickListener(CheckCarConditionActivity.this);
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }).create();
        componentDialog.show();
    }

    /**
     * Same launch as clicking the temperature frame: request code 101, with the current setting
     * attached when known.
     */
    private void startWarnTemperatureSelectActivity() {
        Bundle bundle = new Bundle();
        if (mCoolantTempAlarmBean != null) {
            bundle.putSerializable("warn_temperature_set", mCoolantTempAlarmBean);
        }
        launch(WarnTemperatureSelectActivity.class, bundle, 101);
    }

    private void getCoolantTempAlarm() {
        // Request carries only the default parameters; the reply replaces the whole local setting.
        String param = new YmRequestParameters().toString();
        YmApiRequest.getInstance().create(ApiDetect.class).getCoolantTempAlarm(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CoolantTempAlarmResponse>() {
            @Override
            protected void onSuccess(CoolantTempAlarmResponse data) {
                mCoolantTempAlarmBean = data.getCoolantTempAlarmBean();
                updateTempUI();
            }
        });
    }

    /**
     * A null bean sends nothing and leaves the UI as it is.
     */
    private void updateCoolantTempAlarm(final CoolantTempAlarmBean bean) {
        if (bean == null) {
            return;
        }
        YmRequestParameters parameters = new YmRequestParameters(bean, CoolantTempAlarmBean.class);
        String param = parameters.toString();
        YmApiRequest.getInstance().create(ApiDetect.class).updateCoolantTempAlarm(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                // The sent bean becomes the local setting only after the server accepts it. On
                // failure the UI is redrawn from the previous setting, which undoes the checkbox
                // change.
                mCoolantTempAlarmBean = bean;
                updateTempUI();
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                updateTempUI();
            }
        });
    }

    /**
     * Status 1 checks the box, shows the temperature frame and puts the threshold plus unit into
     * the value and the tip. Example: threshold 105 gives "105" followed by the unit string. Any
     * other status (0 or -1) unchecks the box, hides the frame and shows the default tip.
     */
    private void updateTempUI() {
        if (mCoolantTempAlarmBean == null) {
            return;
        }
        if (mCoolantTempAlarmBean.getCoolantTempAlarmStatus() == 1) {
            cbActCheckCarTemp.setChecked(true);
            flActCheckCarTemp.setVisibility(View.VISIBLE);
            String temp = mCoolantTempAlarmBean.getCoolantTempAlarmThreshold() + getString(R.string.unit_temperature);
            tvActCheckCarTempValue.setText(temp);
            tvActCheckCarTempTip.setText(getString(R.string.warn_temperature_open_tips2, temp));
        } else {
            cbActCheckCarTemp.setChecked(false);
            flActCheckCarTemp.setVisibility(View.GONE);
            tvActCheckCarTempTip.setText(R.string.warn_temperature_open_tips);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request 101 with RESULT_OK, and only when the "warn_temperature_set" extra
        // really is a CoolantTempAlarmBean; otherwise the current setting stays.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            Serializable serializable = data.getSerializableExtra("warn_temperature_set");
            if (serializable instanceof CoolantTempAlarmBean) {
                mCoolantTempAlarmBean = (CoolantTempAlarmBean) serializable;
                updateTempUI();
            }
        }
    }

    /**
     * Builds one grid cell: a value or no-result badge stacked above the item name, bottom-aligned
     * and centered.
     */
    View getTempItem(String item, String name, boolean isResult, int index) {
        LinearLayout parent = new LinearLayout(this);
        parent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        parent.setOrientation(LinearLayout.VERTICAL);
        // Top padding is 15dp for indices 0 to 2 (the first row when there are 3 columns) and 10dp
        // for later cells; bottom padding is always 15dp.
        parent.setPadding(0, DisplayUtils.dip2px(getApplicationContext(), index < 3 ? 15 : 10), 0, DisplayUtils.dip2px(getApplicationContext(), 15));
        RoundTextView roundTextView = new RoundTextView(this);
        String noValue = getString(R.string.detect_check_no_result);
        // The value is shown in large text only when it is non-empty and differs from the
        // no-result string. Otherwise a small rounded badge with the no-result text replaces it.
        if (!isResult && (!TextUtils.isEmpty(item) && !noValue.equals(item))) {
            roundTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.comm_item_text_color));
            roundTextView.setTextSize(18);
            roundTextView.setText(item);
        } else {
            roundTextView.setCorner(2);
            roundTextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.store_bottom_bg2));
            roundTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            roundTextView.setTextSize(10);
            roundTextView.setText(noValue);
            int padding = DisplayUtils.dip2px(getApplicationContext(), 2);
            roundTextView.setPadding(padding, padding, padding, padding);
        }
        roundTextView.setGravity(Gravity.CENTER);
        TextView itemName = new TextView(this);
        itemName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.comm_text));
        itemName.setTextSize(12);
        // The gap above the name depends only on isResult, so a value equal to the no-result
        // string gets the badge but the 3dp gap rather than 8dp.
        itemName.setPadding(0, DisplayUtils.dip2px(getApplicationContext(), isResult ? 8 : 3), 0, 0);
        itemName.setText(name);
        itemName.setGravity(Gravity.CENTER);
        parent.addView(roundTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(itemName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return parent;
    }

    @Override
    protected int getLayout() {
        return R.layout.acivity_check_car_condition;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Returns fixed page identifiers for statistics on every call.
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://check_car_fault_condition");
        info.setTargetId("101020005004");
        return info;
    }

}
