/*
 * Builds the form for adding a living-expense account. init reads the type, payment unit id and
 * name, and account id from the intent. initData then fetches that unit's supplement fields, and
 * initView turns each field into a labelled EditText row and each tip into a line of text. Every
 * EditText carries its SupplementInfo as its tag, which is how onClick maps typed text back to a
 * field. onClick serializes the field/value pairs to a JSON array and sends them with the unit id
 * and type. On success it opens the bill screen and closes this one; on failure it opens the error
 * screen.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLivingExpense;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseAdditionalinfoResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCheckAccountBillResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新增账户
 */
public class LivingExpenseAddAccountActivity extends CommonActivity {

    @BindView(R.id.tvLivingExpenPaymentUnit) public TextView mTvPaymentUnitName;
    /**
     * Holds one horizontal row per supplement field, with plain divider Views between rows.
     * onClick walks these children to collect the input.
     */
    @BindView(R.id.llAdditionInfoCon) public LinearLayout mAdditionalInfoContainer;
    /**
     * Receives one TextView per tip entry and is cleared on every initView call.
     */
    @BindView(R.id.llMoreTipContainer) public LinearLayout mMoreTipContainer;

    private ApiLivingExpense mApiLivingExpense;
    /**
     * Bill type from the "type" extra, defaulting to 1. It is sent as text in the check request
     * and passed on to the bill screen.
     */
    private int mCurrentType;
    private String mPaymentUnitId;
    private String mPaymentUnitName;
    /**
     * Null when no "account_id" extra is given. It is only used in the supplement request.
     */
    private String mAccountId;

    @Override
    protected int getLayout() {
        return R.layout.activity_living_expense_add_account;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mApiLivingExpense = YmApiRequest.getInstance().create(ApiLivingExpense.class);
        mCurrentType = getIntent().getIntExtra("type", 1);
        mPaymentUnitId = getIntent().getStringExtra("payment_unit_id");
        mPaymentUnitName = getIntent().getStringExtra("payment_unit_name");
        mAccountId = getIntent().getStringExtra("account_id");

        // Shows the intent's unit name at once. initView replaces it with the server's companyName
        // once fields arrive.
        mTvPaymentUnitName.setText(mPaymentUnitName);

        // 网络请求添加账户的补充字段相关
        initData();
    }

    private void initData() {

        // Every callback below dismisses this progress dialog, so the dialog closes whether the
        // request succeeds or fails.
        SweetAlertDialogs.getInstance().dialogShow(this);

        // The request string is built from the supplement action constant followed by the unit id
        // and the account id.
        String paramsStr = new YmRequestParameters(null, ApiLivingExpense.PARAMS_GET_SUPPLEMENT,
                mPaymentUnitId, mAccountId)
                .toString();
        mApiLivingExpense.getSupplement(paramsStr, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<LivingExpenseAdditionalinfoResponse>() {
            @Override
            protected void onSuccess(LivingExpenseAdditionalinfoResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseAddAccountActivity.this);
                initView(response);
            }

            @Override
            protected void onFailure(String codeStr, String message) {
                super.onFailure(codeStr, message);
                SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseAddAccountActivity.this);
                // No retry is made: on failure the form stays empty and only the server message is
                // shown.
                ToastUtil.toastShow(message);
            }
        });
    }

    /**
     * Rebuilds both containers from the response.
     */
    private void initView(LivingExpenseAdditionalinfoResponse response) {

        // 刷新后先移除
        mAdditionalInfoContainer.removeAllViews();
        // Clearing first means a second call replaces the rows instead of appending to them.
        mMoreTipContainer.removeAllViews();

        List<LivingExpenseAdditionalinfoResponse.SupplementInfo> supplementList = response.supplementList;
        // With no fields it returns before companyName and the tips are applied. The title then
        // keeps the intent's name, and no tips show even if tipList has entries.
        if (supplementList == null || supplementList.isEmpty()) {
            return;
        }

        mTvPaymentUnitName.setText(response.companyName);

        // 动态添加View
        for (int i=0; i<response.supplementList.size(); i++) {
            // Each field gets a 50dp-high horizontal row holding a label on the left and an input
            // on the right.
            LivingExpenseAdditionalinfoResponse.SupplementInfo info = response.supplementList.get(i);
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(this, 50));

            // 查询月不显示
            if ("query_month".equals(info.field)) {
                ll.setVisibility(View.GONE);
            }
            // The query_month row is hidden but still added, so onClick still reads and validates
            // its EditText.
            mAdditionalInfoContainer.addView(ll, paramsLL);

            // 说明文字
            TextView tvLabel = new TextView(this);
            tvLabel.setTextColor(Color.parseColor("#ff333333"));
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvLabel.setGravity(Gravity.CENTER);
            tvLabel.setText(info.label);
            LinearLayout.LayoutParams llpLabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llpLabel.leftMargin = DisplayUtils.dip2px(this, 15);
            ll.addView(tvLabel, llpLabel);

            // 用户输入
            EditText etInputNum = new EditText(this);
            // The hint is the shared input prompt string followed by the field's label.
            etInputNum.setHint(getResources().getString(R.string.living_expense_payment_unit_input_hint) + info.label);
            etInputNum.setMaxLines(10);
            etInputNum.setBackground(null);
            // A server-supplied value wins. Otherwise a query_month field is prefilled with
            // DateUtil.getLastMonth(), which keeps the hidden row from failing the empty check in
            // onClick.
            if (!TextUtils.isEmpty(info.value)) {
                etInputNum.setText(info.value);
            } else {
                if ("query_month".equals(info.field)) {
                    etInputNum.setText(DateUtil.getLastMonth());
                }
            }
            // This tag links the EditText to its SupplementInfo. onClick reads label and field
            // through it and writes inputStr back into it.
            etInputNum.setTag(info);
            etInputNum.setTextColor(Color.parseColor("#ff353535"));
            etInputNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            etInputNum.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams llpET = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llpET.leftMargin = DisplayUtils.dip2px(this, 23);
            llpET.rightMargin = DisplayUtils.dip2px(this, 15);
            ll.addView(etInputNum, llpET);

            // 添加分隔线
            if (i != response.supplementList.size() - 1) {
                // Dividers go only between rows: with three fields, lines follow rows 0 and 1 but
                // not row 2. Because they are plain Views, onClick skips them.
                View viewLine = new View(this);
                viewLine.setBackgroundColor(Color.parseColor("#D9D9D9"));
                LinearLayout.LayoutParams llpViewLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 0.5f));
                llpViewLine.leftMargin = DisplayUtils.dip2px(this, 15);
                llpViewLine.rightMargin = DisplayUtils.dip2px(this, 15);
                mAdditionalInfoContainer.addView(viewLine, llpViewLine);
            }
        }

        // tip
        for (LivingExpenseAdditionalinfoResponse.SupplementInfo info : response.tipList) {
            // Each tip is shown as its label, a colon, then its field text, in grey 12sp with an
            // 8dp top margin.
            TextView tvTip = new TextView(this);
            tvTip.setTextColor(Color.parseColor("#ff999999"));
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvTip.setGravity(Gravity.LEFT);
            tvTip.setText(info.label + ":" + info.field);
            tvTip.setMaxLines(10);
            LinearLayout.LayoutParams llpTip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llpTip.topMargin = DisplayUtils.dip2px(this, 8);
            mMoreTipContainer.addView(tvTip, llpTip);
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Reports this page's analytics target id and model path to the base class.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020001005");
        statPageInfo.setCurModel("czh://life_payment_add_account");
        return statPageInfo;
    }

    @OnClick(R.id.btnCheckOrder)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCheckOrder:
                List<LivingExpenseAdditionalinfoResponse.SupplementInfo> supplementList = new ArrayList<>();
                // Only LinearLayout children are field rows; divider Views fail this check and are
                // skipped.
                for (int i=0; i<mAdditionalInfoContainer.getChildCount(); i++) {
                    if (!(mAdditionalInfoContainer.getChildAt(i) instanceof LinearLayout)) {
                        continue;
                    }
                    ViewGroup viewGroup = (ViewGroup) mAdditionalInfoContainer.getChildAt(i);
                    for (int j=0; j<viewGroup.getChildCount(); j++) {
                        if (!(viewGroup.getChildAt(j) instanceof EditText)) {
                            continue;
                        }
                        EditText et = (EditText) viewGroup.getChildAt(j);
                        // The first empty field stops the whole submission. If that field has a
                        // tag, a toast names its label. No request is sent, and rows after it are
                        // not read.
                        if (et.getText() == null || et.getText().length() <= 0) {
                            if (et.getTag() != null) {
                                LivingExpenseAdditionalinfoResponse.SupplementInfo supplementInfo = (LivingExpenseAdditionalinfoResponse.SupplementInfo) et.getTag();
                                ToastUtil.toastShow(getResources().getString(R.string.living_expense_payment_unit_input_toast_tip) + supplementInfo.label);
                            }
                            return;
                        } else {
                            LivingExpenseAdditionalinfoResponse.SupplementInfo supplementInfo = (LivingExpenseAdditionalinfoResponse.SupplementInfo) et.getTag();
                            if (supplementInfo != null) {
                                // The Editable itself is stored in inputStr and later put under
                                // "value", so two rows give JSON like
                                // [{"field":"a","value":"1"},{"field":"b","value":"2"}].
                                supplementInfo.inputStr = et.getText();
                                supplementList.add(supplementInfo);
                            }
                        }
                    }
                }

                // Stays empty if building the JSON throws. The request is still sent, with an
                // empty string in place of the array.
                String checkParamStr = "";
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (LivingExpenseAdditionalinfoResponse.SupplementInfo supplementInfo : supplementList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("field", supplementInfo.field);
                        jsonObject.put("value", supplementInfo.inputStr);
                        jsonArray.put(jsonObject);
                    }
                    checkParamStr = jsonArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 向服务器发请求验证
                SweetAlertDialogs.getInstance().dialogShow(this);

                // The parameters are the check action, an empty value, the unit id, the type as
                // text, and the JSON array, in that order.
                String paramsStr =
                        new YmRequestParameters(null, ApiLivingExpense.PARAMS_CHECK_ACCOUNT_BILL,
                                "", mPaymentUnitId, String.valueOf(mCurrentType), checkParamStr)
                                .toString();

                mApiLivingExpense.checkAccountBill(paramsStr, InterfaceParameters.TRANS_PARAM_V).enqueue(
                        new CallbackHandler<LivingExpenseCheckAccountBillResponse>() {
                            @Override
                            protected void onSuccess(LivingExpenseCheckAccountBillResponse response) {
                                SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseAddAccountActivity.this);
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", mCurrentType);
                                // The whole response is passed to the bill screen as a
                                // Serializable under "data", with the same type under "type".
                                bundle.putSerializable("data", response);
                                launch(LivingExpenseAccountBillActivity.class, bundle);
                                // Finishing removes this form from the back stack, so going back
                                // from the bill screen does not return here.
                                finish();
                            }

                            @Override
                            protected void onFailure(String codeStr, String message) {
                                super.onFailure(codeStr, message);
                                SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseAddAccountActivity.this);
                                Bundle bundle = new Bundle();
                                bundle.putString("error_text", message);
                                // Unlike the success path, this screen is not finished, so the
                                // user can come back from the error screen and edit the inputs.
                                launch(LivingExpenseErrorActivity.class, bundle);
                            }
                        });

                break;
            default:
                break;
        }
    }
}
