/*
 * Shows one living-expense bill. init reads the bill id from the intent, and initData fetches the
 * record details to fill the icon, title, amounts, status, unit, account and order fields. A
 * waiting-to-pay status reveals the retry button. Its onClick asks the server to recharge the same
 * bill id and, when a cashier URL comes back, opens it through DeepEngine before closing this
 * screen. Both requests show a progress dialog that each of their callbacks dismisses.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLivingExpense;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpensePayResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseRecordDetailsResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.DeepEngine;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class LivingExpenseBillDetailActivity extends CommonActivity {

    @BindView(R.id.ivBillType) public ImageView mIvBillType;
    @BindView(R.id.tvBillType) public TextView mTvBillType;
    @BindView(R.id.btnRetryRecharge) public RoundTextView mBtnRetryRecharge;
    @BindView(R.id.tvBillCount) public TextView mTvBillCount;
    @BindView(R.id.tvBillStatus) public TextView mTvBillStatus;
    @BindView(R.id.tvBillTotalCount) public TextView mTvBillTotalCount;
    @BindView(R.id.tvBillOilDeduction) public TextView mTvBillOilDeduction;
    @BindView(R.id.tvBillPaymentUnit) public TextView mTvBillPaymentUnit;
    @BindView(R.id.tvBillUserNumTitle) public TextView mTvBillUserNumTitle;
    @BindView(R.id.tvBillUserNum) public TextView mTvBillUserNum;
    @BindView(R.id.tvBillUserName) public TextView mTvBillUserName;
    @BindView(R.id.tvBillCreateTime) public TextView mTvBillCreateTime;
    @BindView(R.id.tvBillOrderId) public TextView mTvBillOrderId;

    private ApiLivingExpense mApiLivingExpense;
    private int mCurrentType = 1;
    /**
     * Bill id from the "billId" extra. Both the details request and the recharge request use it.
     */
    private String mCurrentBillId;

    @Override
    protected int getLayout() {
        return R.layout.activity_living_expense_bill_details;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {

        mApiLivingExpense = YmApiRequest.getInstance().create(ApiLivingExpense.class);
        mCurrentBillId = getIntent().getStringExtra("billId");

        // 网络请求账单详情
        initData();
    }

    private void initData() {

        // Without a bill id no request is made, and the layout keeps its default contents.
        if (TextUtils.isEmpty(mCurrentBillId)) {
            return;
        }

        SweetAlertDialogs.getInstance().dialogShow(this);

        String paramsStr = new YmRequestParameters(null, ApiLivingExpense.PARAMS_GET_RECORD_DETAILS,
                mCurrentBillId)
                .toString();

        mApiLivingExpense.getRecordDetails(paramsStr, InterfaceParameters.TRANS_PARAM_V).enqueue(
                new CallbackHandler<LivingExpenseRecordDetailsResponse>() {
                    @Override
                    protected void onSuccess(LivingExpenseRecordDetailsResponse response) {
                        SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseBillDetailActivity.this);

                        // 根据返回的billType设置水电燃资源图标以及名称
                        switch (response.billType) {
                            // billType 1, 2 and 3 select the electricity, water and gas icon and
                            // title. Any other value leaves both unchanged.
                            case 1:
                                mIvBillType.setImageDrawable(getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_ele_logo));
                                mTvBillType.setText(getResources().getString(R.string.living_expense_home_pay_electricity_bill));
                                break;
                            case 2:
                                mIvBillType.setImageDrawable(getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_water_logo));
                                mTvBillType.setText(getResources().getString(R.string.living_expense_home_pay_water_bill));
                                break;
                            case 3:
                                mIvBillType.setImageDrawable(getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_gas_logo));
                                mTvBillType.setText(getResources().getString(R.string.living_expense_home_pay_gas_bill));
                                break;
                            default:
                                break;
                        }

                        // Appends the currency sign and then actualAmount, each followed by its
                        // own setFontSize call with 20 and 30, so the two parts get different
                        // sizes.
                        mTvBillCount.setText(new SpannableUtils().append("¥")
                                .setFontSize(20, true)
                                .append(response.actualAmount)
                                .setFontSize(30, true).create());

                        // Status 9 is wait-to-pay, grey, and also shows the retry button. 1 is
                        // paying (grey), 2 is success (blue), 3 is failed (red) and 0 is closed
                        // (red). Any other code leaves the status text as laid out.
                        switch (response.billStatus) {
                            case 9:
                                mTvBillStatus.setText(getResources().getString(R.string.living_expense_bill_record_status_wait_pay));
                                mTvBillStatus.setTextColor(Color.parseColor("#999999"));

                                // 显示 重新充值 按钮
                                mBtnRetryRecharge.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                mTvBillStatus.setText(getResources().getString(R.string.living_expense_bill_record_status_paying));
                                mTvBillStatus.setTextColor(Color.parseColor("#999999"));
                                break;
                            case 2:
                                mTvBillStatus.setText(getResources().getString(R.string.living_expense_bill_record_status_success));
                                mTvBillStatus.setTextColor(Color.parseColor("#0B58EE"));
                                break;
                            case 3:
                                mTvBillStatus.setText(getResources().getString(R.string.living_expense_bill_record_status_faild));
                                mTvBillStatus.setTextColor(Color.parseColor("#F74640"));
                                break;
                            case 0:
                                mTvBillStatus.setText(getResources().getString(R.string.living_expense_bill_record_status_pay_close));
                                mTvBillStatus.setTextColor(Color.parseColor("#F74640"));
                                break;
                            default:
                                break;
                        }

                        //原价
                        mTvBillTotalCount.setText("¥" + response.billOriginalAmount);
                        //油卷抵扣
                        double billDiscountAmount = (new BigDecimal(response.usingCoin)).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        // usingCoin is divided by 100 and rounded half up to two places. For
                        // example, 1250 becomes 12.5, which formatNumber shows as -¥12.50.
                        mTvBillOilDeduction.setText("-" + "¥" + formatNumber(billDiscountAmount));
                        mTvBillPaymentUnit.setText(response.bussName);
                        mTvBillUserNumTitle.setText(response.accountNumberKey);
                        mTvBillUserNum.setText(response.accountNumber);
                        mTvBillCreateTime.setText(response.createTime);
                        mTvBillOrderId.setText(response.billId);

                        // 户主姓名
                        if (!TextUtils.isEmpty(response.accountName)) {
                            // Masks the holder's name by replacing its first character with *. A
                            // three-character name keeps its last two characters, and a
                            // one-character name shows only *. When the name is empty, the field
                            // is left as laid out.
                            if (response.accountName.length() <= 1) {
                                mTvBillUserName.setText("*");
                            } else {
                                mTvBillUserName.setText("*" + response.accountName.substring(1));
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String codeStr, String message) {
                        super.onFailure(codeStr, message);
                        SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseBillDetailActivity.this);
                        ToastUtil.toastShow(message);
                    }
                });
    }

    /**
     * Always prints two decimals, so 12.5 becomes "12.50" and 0.0 becomes "0.00".
     */
    private String formatNumber(double number) {
        DecimalFormat df = new DecimalFormat("0.00");
        return "" + df.format(number);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020001006");
        statPageInfo.setCurModel("czh://life_payment_bill_detail");
        return statPageInfo;
    }

    @OnClick(R.id.btnRetryRecharge)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRetryRecharge:
                // This local instance shadows the field of the same name; both come from the same
                // factory call.
                ApiLivingExpense mApiLivingExpense = YmApiRequest.getInstance().create(ApiLivingExpense.class);
                SweetAlertDialogs.getInstance().dialogShow(this);
                // Recharges using the same bill id that loaded this page.
                String reqStr = new YmRequestParameters(null, ApiLivingExpense.PARAMS_RECHARGE_BILL, mCurrentBillId).toString();
                mApiLivingExpense.rechargeBill(reqStr, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<LivingExpensePayResponse>() {
                    @Override
                    protected void onSuccess(LivingExpensePayResponse response) {
                        SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseBillDetailActivity.this);

                        // 跳转到交易页面
                        if (!TextUtils.isEmpty(response.cashierUrl)) {
                            // With no cashier URL nothing is opened, but the screen still closes
                            // right after.
                            DeepEngine.getInstance().navigate(LivingExpenseBillDetailActivity.this, response.cashierUrl);
                        }

                        // 关闭当前页面
                        finish();
                    }

                    @Override
                    protected void onFailure(String codeStr, String message) {
                        super.onFailure(codeStr, message);
                        SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseBillDetailActivity.this);
                        // On failure the screen stays open, so the retry button can be pressed
                        // again.
                        ToastUtil.toastShow(message);
                    }
                });

                break;
            default:
                break;
        }
    }
}
