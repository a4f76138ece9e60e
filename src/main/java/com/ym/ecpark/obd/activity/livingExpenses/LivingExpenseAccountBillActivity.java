/*
 * Shows one utility bill check result as label/value rows and lets the user pay it. The intent's
 * type extra picks electricity, water or gas. init reads the intent, sets the type logo and text,
 * and installs the amount filter before initView builds the rows. For an overdue bill, initView
 * locks the amount field to the arrears. The recharge button either takes that locked amount or
 * validates a typed one into mArrears. It then opens a bottom pay dialog whose callback runs
 * doPay, which places the order and goes to the returned cashier URL.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.CashierInputFilter;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLivingExpense;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCheckAccountBillResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpensePayResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.RoundLinearLayout;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.DeepEngine;

import java.text.DecimalFormat;

public class LivingExpenseAccountBillActivity extends CommonActivity {

    @BindView(R.id.btnRecharge)
    public RoundTextView mBtnRecharge;
    @BindView(R.id.rllBillDetailsContainer)
    public RoundLinearLayout mRllBillDetailsContainer;
    @BindView(R.id.ivBillTypeLogo)
    ImageView mIvBillTypeLogo;
    @BindView(R.id.tvBillTypeText)
    TextView mTvBillTypeText;
    @BindView(R.id.edtBillInput)
    EditText mInputEdt;
    @BindView(R.id.tvRechargeTitle)
    TextView mTvRechargeTitle;
    /**
     * Amount handed to the pay component. initView sets it from the amountstr row, and a validated
     * typed amount replaces it when recharge is tapped.
     */
    private double mArrears;// 欠费
    private LivingExpenseCheckAccountBillResponse mCheckAccountBillResponse;
    /**
     * Becomes true only when the bill is overdue (billsDueType 1). The recharge button then pays
     * the arrears without reading the input.
     */
    private boolean isArrearsNotEditable = false;// 缴费金额是否不可编辑
    /**
     * 1 electricity, 2 water, 3 gas, following the init switch. It defaults to 1 when the extra is
     * absent and is sent as the bill type in doPay.
     */
    private int mCurrentType = 1;
    /**
     * Kept so the pay callback can dismiss the dialog it belongs to.
     */
    private ComponentDialog mPayDialog;

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setTargetId("101020001001");
        info.setCurModel("czh://life_payment_check");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_living_expense_account_bill;
    }

    @Override
    protected void init() {
        // A type outside 1 to 3 leaves the logo and type text as the layout defines them, since
        // the switch has no default branch.
        mCurrentType = getIntent().getIntExtra("type", 1);
        mCheckAccountBillResponse = (LivingExpenseCheckAccountBillResponse) getIntent().getSerializableExtra("data");
        switch (mCurrentType) {
            case 1:// 电
                mIvBillTypeLogo.setImageDrawable(getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_ele_logo));
                mTvBillTypeText.setText(getResources().getString(R.string.living_expense_account_bill_type_ele_text));
                break;
            case 2:// 水
                mIvBillTypeLogo.setImageDrawable(getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_water_logo));
                mTvBillTypeText.setText(getResources().getString(R.string.living_expense_account_bill_type_water_text));
                break;
            case 3:// 燃气
                mIvBillTypeLogo.setImageDrawable(getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_gas_logo));
                mTvBillTypeText.setText(getResources().getString(R.string.living_expense_account_bill_type_gas_text));
                break;
        }

        InputFilter[] inputFilters = new InputFilter[]{new CashierInputFilter()};
        mInputEdt.setFilters(inputFilters);
        initView();
    }

    /**
     * 重置界面
     */
    private void initView() {
        // Clearing first stops rows from doubling if this runs again. A null response or an empty
        // list leaves the container empty and mArrears unchanged.
        mRllBillDetailsContainer.removeAllViews();
        if (mCheckAccountBillResponse == null) {
            return;
        }
        if (mCheckAccountBillResponse.resultDataList == null || mCheckAccountBillResponse.resultDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mCheckAccountBillResponse.resultDataList.size(); i++) {
            LivingExpenseCheckAccountBillResponse.AccountBillInfo info = mCheckAccountBillResponse.resultDataList.get(i);
            RelativeLayout parent = new RelativeLayout(this);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row gets a 20dp top margin, and only the last also gets a 20dp bottom margin.
            // This keeps the gap between rows at one margin while still leaving space under the
            // list.
            if (i == (mCheckAccountBillResponse.resultDataList.size() - 1)) {
                lp1.bottomMargin = DisplayUtils.dip2px(this, 20);
            }
            lp1.topMargin = DisplayUtils.dip2px(this, 20);
            mRllBillDetailsContainer.addView(parent, lp1);

            TextView keyTv = new TextView(this);
            keyTv.setTextColor(Color.parseColor("#ff999999"));
            keyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            keyTv.setText(info.field);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            parent.addView(keyTv, lp2);

            TextView valueTv = new TextView(this);
            valueTv.setTextColor(Color.parseColor("#ff333333"));
            // Values are limited to about ten ems on one line, right-aligned and ellipsized at the
            // end, so a long value cannot run into its label.
            valueTv.setEms(10);
            valueTv.setSingleLine();
            valueTv.setGravity(Gravity.RIGHT);
            valueTv.setEllipsize(TextUtils.TruncateAt.END);
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            parent.addView(valueTv, lp3);
            // Only the entry named amountstr carries the amount. Its value is parsed into mArrears
            // and shown with a yuan sign: 12.5 shows as ¥12.50, or as -¥12.50 in red when overdue.
            if ("amountstr".equals(info.name)) {
                // 欠费金额
                mArrears = StringUtil.strToDouble(info.value);
                // Overdue bill: the input is filled with the arrears and disabled, and the title
                // and button switch to the pay-now texts.
                if (mCheckAccountBillResponse.billsDueType == 1) {// 账单欠费
                    valueTv.setTextColor(Color.parseColor("#F74640"));
                    isArrearsNotEditable = true;
                    mTvRechargeTitle.setText(getResources().getString(R.string.living_expense_account_bill_need_recharge_title));
                    mBtnRecharge.setText(getResources().getString(R.string.living_expense_bill_pay_now));
                    mInputEdt.setText(formatNumber(mArrears));
                    mInputEdt.setEnabled(false);
                    valueTv.setText("-\u00a5" + formatNumber(mArrears));
                } else {
                    valueTv.setText("\u00a5" + formatNumber(mArrears));
                }
            } else {
                valueTv.setText(info.value);
            }
        }
    }

    /**
     * Always two decimals, with a new formatter per call: 3 becomes 3.00 and 0.5 becomes 0.50.
     */
    private String formatNumber(double value) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    @OnClick({R.id.ivTitleBack, R.id.btnRecharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack:// 返回
                finish();
                break;
            case R.id.btnRecharge:// 充值
                // A positive locked arrears amount is paid as is. Otherwise the typed amount must
                // lie between 1 and 100000. An overdue bill with 0 arrears also falls through
                // here, and its disabled field holding 0.00 fails the too-low check.
                if (mArrears > 0 && isArrearsNotEditable) {
                    showPayDialog();
                } else {
                    String inputStr = mInputEdt.getText().toString();
                    double inputValue = StringUtil.strToDouble(inputStr);
                    // Example: an empty field or 0.5 shows the too-low toast, 100001 shows the
                    // not-allowed toast, and 50 sets mArrears to 50 and opens the dialog.
                    if (TextUtils.isEmpty(inputStr) || inputValue < 1) {
                        ToastUtil.toastShow(getResources().getString(R.string
                                .living_expense_bill_pay_num_too_low));
                        return;
                    }
                    if (inputValue > 100000) {
                        ToastUtil.toastShow(getResources().getString(R.string
                                .living_expense_bill_pay_num_not_allow));
                        return;
                    }
                    mArrears = inputValue;
                    showPayDialog();
                }
                break;
        }
    }

    private void showPayDialog() {
        // A new component and dialog are built on each tap from the current response, amount and
        // type.
        LivingExpensePayCompoment compoment = new LivingExpensePayCompoment(this);
        compoment.initData(mCheckAccountBillResponse, mArrears, mCurrentType);
        compoment.setOnPayClickListener(new LivingExpensePayCompoment.OnPayClickListener() {
            @Override
            public void onPayClick(String agentPayEnumCode, String agreeNo, String payWay) {
                // doPay shows its loading dialog before this dismisses the pay sheet, so the page
                // stays covered while the request runs.
                doPay(agentPayEnumCode, agreeNo, payWay);
                mPayDialog.disMiss();
            }
        });
        // Bottom-anchored dialog that closes on an outside touch or the back key. Any dismissal
        // also closes the soft keyboard.
        mPayDialog = new YmDialogBuilder(this)
                .setPriority(125)
                .setDialogComponent(compoment)
                .setOutSideTouchDismiss(true)
                .setGravity(Gravity.BOTTOM)
                .setCanBackKeyDismiss(true)
                .setEdgeMargin(0)
                .setComponentDialogListener(new ComponentDialogListener() {
                    @Override
                    public void onDialogShow() {
                    }

                    @Override
                    public void onDialogDismiss() {
                        SystemUtil.closeKeyboard(LivingExpenseAccountBillActivity.this);
                    }
                }).create();
        mPayDialog.setOverrideDispatchKeyEvent(true);
        mPayDialog.show();
    }

    /**
     * Sends the agreement number, pay code, pay way, bill type and the response's order id. The
     * loading dialog shown here is cancelled on both success and failure.
     */
    private void doPay(String agentPayEnumCode, String agreeNo, String payWay) {
        ApiLivingExpense livingExpense = YmApiRequest.getInstance().create(ApiLivingExpense.class);
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmRequestParameters parameters = new YmRequestParameters(
                null,
                ApiLivingExpense.PARAMS_PAY_BILL,
                agreeNo,
                agentPayEnumCode,
                payWay,
                String.valueOf(mCurrentType),
                mCheckAccountBillResponse.orderId
        );
        livingExpense.payBill(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<LivingExpensePayResponse>() {
                    @Override
                    protected void onSuccess(LivingExpensePayResponse response) {
                        SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseAccountBillActivity.this);
                        // Navigates only when a cashier URL comes back. The page finishes after
                        // any successful response.
                        if (!TextUtils.isEmpty(response.cashierUrl)) {
                            DeepEngine.getInstance().navigate(LivingExpenseAccountBillActivity.this, response.cashierUrl);
                        }
                        // 结束当前页面。
                        finish();
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMsg) {
                        // On failure the page stays open and the server's message is shown as a
                        // toast.
                        super.onFailure(errorCode, errorMsg);
                        SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseAccountBillActivity.this);
                        ToastUtil.toastShow(errorMsg);
                    }
                });
    }
}
