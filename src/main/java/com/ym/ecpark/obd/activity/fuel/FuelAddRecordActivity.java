/*
 * Lets the user add a new fuel record, or edit one passed in the launching intent as "data", with
 * a date, unit price, fuel amount and total cost. The three number fields are linked. Text
 * watchers keep each field's latest text and a changed flag. When a field gains focus, or the
 * keyboard reports state 0, onCalculate runs: it either multiplies amount by unit price into the
 * total or divides the total by unit price into the amount. Save sends the fields to the add
 * endpoint or the set endpoint, depending on whether a record was passed in. Delete calls the
 * delete endpoint and is shown only for manual records; any successful request returns RESULT_OK
 * and finishes the screen.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.DecimalInputTextWatcher;
import com.ym.ecpark.commons.KeyboardWatcher;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.OptionPickerUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelRecordResponse;
import com.ym.ecpark.model.DoubleModel;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelAddRecordActivity extends CommonActivity implements KeyboardWatcher.KeyboardStateListener {

    @BindView(R.id.llActFuelAddParent)
    LinearLayout llActFuelAddParent;
    @BindView(R.id.llActFuelAddDate)
    LinearLayout llActFuelAddDate;
    @BindView(R.id.ivActFuelAddArrow)
    ImageView ivActFuelAddArrow;
    @BindView(R.id.tvActFuelAddDate)
    TextView tvActFuelAddDate;
    @BindView(R.id.etActFuelAddUnit)
    EditText etActFuelAddUnit;
    @BindView(R.id.etActFuelAddAmount)
    EditText etActFuelAddAmount;
    @BindView(R.id.etActFuelAddYuan)
    EditText etActFuelAddYuan;
    @BindView(R.id.btnActFuelAddSave)
    Button btnActFuelAddSave;
    /**
     * True when no record arrived in the intent. It chooses the title, the save endpoint and the
     * empty id sent on save, and whether stat events and page info are reported.
     */
    private boolean isNewAdd;

    private OptionPickerUtil optionPickerUtil;
    /**
     * Holds the selected record time in milliseconds. saveRecord converts it to seconds, and the
     * date picker both starts from it and replaces it.
     */
    private Date mDate;
    private KeyboardWatcher keyboardWatcher;

    @Override
    protected int getLayout() {
        return R.layout.acivity_fuel_add_record;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // A null extra means a new record; a non-null one means an edit.
        FuelRecordResponse.FuelRecordInfo data = (FuelRecordResponse.FuelRecordInfo) getIntent().getSerializableExtra("data");
        isNewAdd = data == null;
        // Only manual records (isManual == 1) get the delete button in the nav bar and a tappable
        // date row; other edited records keep their time fixed.
        boolean isManual = data != null && data.isManual == 1;
        getNavBarRightBtnTv().setVisibility(isManual ? View.VISIBLE : View.GONE);
        getNavBarRightBtnTv().setText(isManual ? getString(R.string.comm_del_btn) : null);
        getNavBarRightBtnTv().setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        getNavBarTitleTv().setText(isNewAdd ? R.string.fuel_add_record_title : R.string.fuel_edit_record_title);

        keyboardWatcher = new KeyboardWatcher();
        // Registered on the root layout so onState hears keyboard changes; it is unregistered in
        // onDestroy.
        keyboardWatcher.register(llActFuelAddParent, this);

        if (data != null) {
            recordId = data.addOilId;
            mDate = new Date(data.getAddTime());
            tvActFuelAddDate.setText(DateUtils.getDateTimeFromMilli(data.getAddTime()));
            etActFuelAddYuan.setText(DoubleUtil.formatDouble(data.totalPrice));
            etActFuelAddUnit.setText(DoubleUtil.formatDouble(data.unitPrice));
            etActFuelAddAmount.setText(DoubleUtil.formatDouble(data.rise));
            llActFuelAddDate.setClickable(data.isManual == 1);
            ivActFuelAddArrow.setVisibility(data.isManual == 1 ? View.VISIBLE : View.GONE);
            // The prefilled values are set before the watchers below are attached, so checkInput
            // has not run yet and the button is enabled directly.
            btnActFuelAddSave.setEnabled(true);
        } else {
            long current = System.currentTimeMillis();
            mDate = new Date(current);
            tvActFuelAddDate.setText(DateUtils.getDateTimeFromMilli(current));
        }
        // These fields already hold "" from their declarations below, because field initialisers
        // run before init. Here they take the prefilled text when editing, while the last* fields
        // stay "", so the first change event on a prefilled field is compared against "".
        unitInputStr = etActFuelAddUnit.getText().toString();
        amountInputStr = etActFuelAddAmount.getText().toString();
        sumInputStr = etActFuelAddYuan.getText().toString();
        // The hints are saved so they can be put back when a field is emptied; each watcher clears
        // its hint while the field has text.
        amountHint = etActFuelAddAmount.getHint();
        unitHint = etActFuelAddUnit.getHint();
        sumHint = etActFuelAddYuan.getHint();
        // The 2 is passed to DecimalInputTextWatcher, whose super call runs first. The override
        // then records the text, so both user typing and setText calls from onCalculate pass
        // through here.
        etActFuelAddAmount.addTextChangedListener(new DecimalInputTextWatcher(etActFuelAddAmount, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                amountInputStr = s.toString();
                // The flag only says whether this change event differs from the previous one seen
                // for this field, so rewriting the same text, as onCalculate may do, resets it to
                // false. Example: lastAmount is "4" and typing "0" gives "40" and true; a later
                // setText("40") gives false.
                amountChanged = !lastAmount.equals(amountInputStr);
                if (amountChanged)
                    lastAmount = amountInputStr;
                if (!TextUtils.isEmpty(amountInputStr)) {
                    etActFuelAddAmount.setHint(null);
                } else {
                    etActFuelAddAmount.setHint(amountHint);
                }
                // Runs on every change so the save button follows the state of all three fields.
                checkInput();
            }
        });
        etActFuelAddUnit.addTextChangedListener(new DecimalInputTextWatcher(etActFuelAddUnit, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                unitInputStr = s.toString();
                unitChanged = !lastUnit.equals(unitInputStr);
                if (unitChanged)
                    lastUnit = unitInputStr;
                if (!TextUtils.isEmpty(unitInputStr)) {
                    etActFuelAddUnit.setHint(null);
                } else {
                    etActFuelAddUnit.setHint(unitHint);
                }
                checkInput();
            }
        });
        etActFuelAddYuan.addTextChangedListener(new DecimalInputTextWatcher(etActFuelAddYuan, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                sumInputStr = s.toString();
                sumChanged = !lastSum.equals(sumInputStr);
                if (sumChanged)
                    lastSum = sumInputStr;
                if (!TextUtils.isEmpty(sumInputStr)) {
                    etActFuelAddYuan.setHint(null);
                } else {
                    etActFuelAddYuan.setHint(sumHint);
                }
                checkInput();
            }
        });
        // Runs only when a field gains focus. Passing null as sum makes onCalculate derive the
        // total from amount times unit price. Passing the sum text makes it derive the amount from
        // total divided by unit price, whenever the unit price is above zero.
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            if (hasFocus) {
                // 监听金额或单位哪一个获得焦点
                if (v == etActFuelAddAmount) {
                    // After a unit price change, moving into the amount field recomputes the total
                    // from the new price, instead of overwriting the amount from the old total.
                    if (unitChanged) {
                        onCalculate(etActFuelAddAmount.getText().toString(), etActFuelAddUnit.getText().toString(), null);
                    } else {
                        onCalculate(etActFuelAddAmount.getText().toString(), etActFuelAddUnit.getText().toString(), etActFuelAddYuan.getText().toString());
                    }
                } else if (v == etActFuelAddUnit) {
                    // Mirrors the amount case: a changed amount produces a new total, otherwise
                    // the amount is re-derived from the total and the unit price.
                    if (amountChanged) {
                        onCalculate(etActFuelAddAmount.getText().toString(), etActFuelAddUnit.getText().toString(), null);
                    } else {
                        onCalculate(etActFuelAddAmount.getText().toString(), etActFuelAddUnit.getText().toString(), etActFuelAddYuan.getText().toString());
                    }
                } else {
                    // 总价获得焦点  单价、数量是否有变化
                    if (!unitChanged && !amountChanged) {
                        // Neither input has changed, so the total is kept and the amount is
                        // re-derived from it; if either input changed, the total is recalculated
                        // instead.
                        onCalculate(etActFuelAddAmount.getText().toString(), etActFuelAddUnit.getText().toString(), etActFuelAddYuan.getText().toString());
                    } else {
                        onCalculate(etActFuelAddAmount.getText().toString(), etActFuelAddUnit.getText().toString(), null);
                    }
                }
            }
        };
        // One listener serves all three fields and tells them apart by view identity.
        etActFuelAddAmount.setOnFocusChangeListener(onFocusChangeListener);
        etActFuelAddUnit.setOnFocusChangeListener(onFocusChangeListener);
        etActFuelAddYuan.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Latest text per field, kept by the watchers. onState reads the focused field's value from
     * here and the other fields' values from the views.
     */
    private String amountInputStr = "";
    private String lastAmount = "";
    private String unitInputStr = "";
    private String lastUnit = "";
    private String sumInputStr = "";
    private String lastSum = "";
    private boolean amountChanged, unitChanged, sumChanged;
    private CharSequence amountHint, unitHint, sumHint;

    @Override
    public void onState(int state) {
        // Only state 0 from KeyboardWatcher triggers a recalculation; other states are ignored.
        // With focus on amount or unit price the total is recomputed. With focus on the total, the
        // amount passed in is null, so it stays 0 inside onCalculate and is then re-derived from
        // total divided by unit price.
        if (state == 0) {
            if (etActFuelAddAmount.hasFocus()) {
                onCalculate(amountInputStr, etActFuelAddUnit.getText().toString(), null);
            } else if (etActFuelAddUnit.hasFocus()) {
                onCalculate(etActFuelAddAmount.getText().toString(), unitInputStr, null);
            } else if (etActFuelAddYuan.hasFocus()) {
                onCalculate(null, etActFuelAddUnit.getText().toString(), sumInputStr);
            }
        }
    }

    /**
     * 油量 * 单价 = 金额
     */
    private void onCalculate(String amount, String unit, String sum) {
        // Each non-empty input is normalised by DoubleUtil.formatValue and written back, and a
        // zero or negative value becomes "". Each setText here re-enters that field's watcher,
        // which updates its changed flag and the save button. Any exception is printed and
        // swallowed, so fields set before it keep their new text.
        try {
            double amoutD = 0d;
            double unitD = 0d;
            if (!TextUtils.isEmpty(amount)) {
                DoubleModel d = DoubleUtil.formatValue(amount);
                amoutD = d.dValue;
                etActFuelAddAmount.setText(amoutD <= 0 ? "" : d.sValue);
            }
            if (!TextUtils.isEmpty(unit)) {
                DoubleModel d = DoubleUtil.formatValue(unit);
                unitD = d.dValue;
                etActFuelAddUnit.setText(unitD <= 0 ? "" : d.sValue);
            }
            if (!TextUtils.isEmpty(sum)) {
                DoubleModel d = DoubleUtil.formatValue(sum);
                double sumD = d.dValue;
                etActFuelAddYuan.setText(sumD <= 0 ? "" : d.sValue);
                // If the unit price is 0 or empty, the amount is left untouched. Example: sum
                // "300" and unit "7.5" give 300 / 7.5 = 40.0, which is formatted and written to
                // the amount field.
                if (unitD > 0) {
                    DoubleModel m = DoubleUtil.formatValue(String.valueOf(sumD / unitD));
                    double amountD = m.dValue;
                    etActFuelAddAmount.setText(amountD <= 0 ? "" : m.sValue);
                }
            } else {
                // An empty amount or unit price leaves its value at 0, so the product is 0 and the
                // total is cleared. Example: amount "40" and unit "7.5" give 300.0, which passes
                // through formatValue before it is shown.
                double total = amoutD * unitD;
                if (total <= 0) {
                    etActFuelAddYuan.setText("");
                } else {
                    DoubleModel n = DoubleUtil.formatValue(String.valueOf(total));
                    etActFuelAddYuan.setText(n.sValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkInput() {
        // Enabled only when amount, total and unit price are all non-empty; the numbers themselves
        // are not checked here.
        btnActFuelAddSave.setEnabled(!TextUtils.isEmpty(etActFuelAddAmount.getText()) && !TextUtils.isEmpty(etActFuelAddYuan.getText())
                && !TextUtils.isEmpty(etActFuelAddUnit.getText()));
    }

    @OnClick({R.id.ivNavigationLeftFirst, R.id.btnActFuelAddSave, R.id.tvNavigationRightBtn, R.id.llActFuelAddDate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivNavigationLeftFirst://返回
                finish();
                break;
            case R.id.btnActFuelAddSave:
                // Blocks repeat taps while the request runs. onFailure, or a rejected record,
                // makes the button clickable again, and a successful response finishes the screen.
                btnActFuelAddSave.setClickable(false);
                // Stat events are reported only when an existing record is edited.
                if (!isNewAdd) {
                    StatManager.getInstance().addCommonEvent("fuel_click_oil_record_save");
                    addYmStatCommonEvent("czh_100030", getString(R.string.fuel_save_record_title));
                }
                saveRecord();
                break;
            case R.id.tvNavigationRightBtn:
                StatManager.getInstance().addCommonEvent("fuel_click_oil_record_delete");
                addYmStatCommonEvent("czh_100029", getString(R.string.fuel_delete_record_title));
                showDeleteRecordDialog();
                break;
            case R.id.llActFuelAddDate:
                showDatePicker(view);
                break;
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Page stats exist only for the edit screen; for a new record this returns null.
        if (!isNewAdd) {
            StatPageInfo info = new StatPageInfo();
            info.setCurModel("czh");
            info.setTargetId("czh_100028");
            return info;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Skipped if init never created the watcher.
        if (keyboardWatcher != null) {
            keyboardWatcher.unregister();
        }
        super.onDestroy();
    }

    /**
     * Builds the event's extra fields with element "icon", model "czh" and the given display name
     * as entry id. It converts them to a map and reports them under the act id as a "Clicked"
     * event.
     */
    private void addYmStatCommonEvent(String act, String name) {
        YmStatExtendsValue value = new YmStatExtendsValue();
        value.setCurElement("icon");
        value.setCurModel("czh");
        value.setCurEntryBizId(name);
        Map map = JsonUtil.objToMap(value, YmStatExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent(act, "icon", "Clicked", map);
    }

    private void showDeleteRecordDialog() {
        // The dialog is built on AppManager's current activity. Cancel only dismisses it; confirm
        // dismisses it and then calls requestDelete.
        new YmDialogBuilder(AppManager.getInstance().currentActivity())
                .setTitle(getString(R.string.fuel_delete_record_title)).setTitleSize(18).setTitleColor(ContextCompat.getColor(this, R.color.low_black))
                .setContent(getString(R.string.fuel_delete_record_tip)).setContentGravity(Gravity.LEFT)
                .setOkText(getString(R.string.comm_alert_btn)).setOkColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCancelText(getString(R.string.comm_cancel))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(@NonNull ComponentDialog componentDialog, @NonNull View view) {
                        componentDialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(@NonNull ComponentDialog componentDialog, @NonNull View view) {
                        componentDialog.disMiss();
                        requestDelete();
                    }
                }).create().show();
    }

    /**
     * Set only in init from the passed record's addOilId, so it stays null for a new record. In
     * that case the delete button is hidden and saveRecord sends "" instead.
     */
    private String recordId;

    private void requestDelete() {
        // The record id is sent under the single parameter name "oilId".
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"oilId"}, recordId);
        YmApiRequest.getInstance().create(ApiFuel.class).deleteFuelRecord(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // On success this sets RESULT_OK and finishes. An unsuccessful body shows
                        // its own message, and a missing body shows the network error text. Unlike
                        // saving, no loading dialog or button state is involved.
                        if (response.body() != null && response.body().isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else
                            ToastUtil.toastShow(response.body() != null ? response.body().getMsg() : getString(R.string.toast_network_error));
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    private void saveRecord() {
        // The server receives seconds, because integer division drops the milliseconds; for
        // example, 90500 ms becomes 90. The null branch falls back to the current time.
        long time = mDate == null ? System.currentTimeMillis() / 1000 : mDate.getTime() / 1000;
        // Values are matched by position to the names in FUEL_SET_RECORD_PARAMS: time, unit price,
        // amount, total and record id. They are sent as the fields' current text, without parsing
        // them again.
        YmRequestParameters parameters = new YmRequestParameters(ApiFuel.FUEL_SET_RECORD_PARAMS, String.valueOf(time),
                etActFuelAddUnit.getText().toString(), etActFuelAddAmount.getText().toString(), etActFuelAddYuan.getText().toString(), isNewAdd ? "" : recordId);
        // The loading dialog opened here is cancelled in every callback below, before the result
        // is handled.
        SweetAlertDialogs.getInstance().dialogShow(this);
        // New records use addFuelRecord and edits use setFuelRecord; apart from the endpoint, both
        // sets of callbacks behave the same.
        if (isNewAdd) {
            YmApiRequest.getInstance().create(ApiFuel.class).addFuelRecord(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            SweetAlertDialogs.getInstance().dialogCancel(FuelAddRecordActivity.this);
                            if (response.body() != null && response.body().isSuccess()) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.toastShow(response.body() != null ? response.body().getMsg() : getString(R.string.toast_network_error));
                                btnActFuelAddSave.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            SweetAlertDialogs.getInstance().dialogCancel(FuelAddRecordActivity.this);
                            ToastUtil.toastNetWorkError();
                            btnActFuelAddSave.setClickable(true);
                        }
                    });
        } else {
            YmApiRequest.getInstance().create(ApiFuel.class).setFuelRecord(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            SweetAlertDialogs.getInstance().dialogCancel(FuelAddRecordActivity.this);
                            if (response.body() != null && response.body().isSuccess()) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.toastShow(response.body() != null ? response.body().getMsg() : getString(R.string.toast_network_error));
                                btnActFuelAddSave.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            SweetAlertDialogs.getInstance().dialogCancel(FuelAddRecordActivity.this);
                            ToastUtil.toastNetWorkError();
                            btnActFuelAddSave.setClickable(true);
                        }
                    });
        }

    }

    private void showDatePicker(View view) {
        // The picker helper is created on first use and reused afterwards.
        if (optionPickerUtil == null)
            optionPickerUtil = new OptionPickerUtil();
        // The picker starts at the current mDate. The chosen date replaces mDate, updates the
        // label and closes the dialog, and the next save sends the new value.
        optionPickerUtil.showTimePickerView(false, this, view,
                mDate, getString(R.string.fuel_choose_date), (date, v) -> {
                    mDate = date;
                    tvActFuelAddDate.setText(DateUtils.getDateTimeFromMilli(date.getTime()));
                    optionPickerUtil.dismissDialog();
                });
    }
}
