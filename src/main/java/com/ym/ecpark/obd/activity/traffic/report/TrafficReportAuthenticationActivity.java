/*
 * Collects a real name, phone number and ID number and submits them after local checks. A shared
 * text watcher makes the finish button blue and clickable only while all three fields have text.
 * Tapping finish validates each value with StringUtil. Failures list the bad fields in an error
 * row, while valid input is sent with saveRealInfo. On success the page closes any open bind and
 * launch pages, starts a new launch page and finishes itself.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficReport;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.ClearEditText;
import com.ym.ecpark.obd.widget.EditTextUpperCaseTransInformation;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户实名认证界面
 */
public class TrafficReportAuthenticationActivity extends CommonActivity implements View.OnClickListener {
    /**
     * The three input fields; their text is read afresh each time the button state is checked or a
     * save starts.
     */
    @BindView(R.id.etActTrafficReportAuthenticationName)
    ClearEditText etActTrafficReportAuthenticationName;
    @BindView(R.id.etActTrafficReportAuthenticationNumber)
    ClearEditText etActTrafficReportAuthenticationNumber;
    @BindView(R.id.etActTrafficReportAuthenticationID)
    ClearEditText etActTrafficReportAuthenticationID;

    /**
     * Error row; it is hidden with INVISIBLE, so its space stays reserved in the layout.
     */
    @BindView(R.id.llActTrafficReportAuthenticationErrorMessage)
    View llActTrafficReportAuthenticationErrorMessage;
    @BindView(R.id.tvActTrafficReportAuthenticationErrorMessage)
    TextView tvActTrafficReportAuthenticationErrorMessage;

    /**
     * Finish button; its clickable flag and background colour follow checkFinishTextAvail.
     */
    @BindView(R.id.tvActTrafficAuthenticationFinish)
    TextView tvActTrafficAuthenticationFinish;

    /**
     * Created once in init and reused for each save request.
     */
    private ApiTrafficReport mApiTrafficReport;

    @Override
    protected void init() {
        // One watcher is shared by all three fields, so an edit in any of them re-evaluates the
        // button.
        final TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change; only this callback does any work.
                resolveFinishTextState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        //添加监听
        etActTrafficReportAuthenticationName.addTextChangedListener(tw);
        etActTrafficReportAuthenticationNumber.addTextChangedListener(tw);
        etActTrafficReportAuthenticationID.addTextChangedListener(tw);

        // A transformation method changes only how the ID is displayed, not the stored text, which
        // is why startSaveUserInfo uppercases the value itself.
        etActTrafficReportAuthenticationID.setTransformationMethod(new EditTextUpperCaseTransInformation());

        mApiTrafficReport = YmApiRequest.getInstance().create(ApiTrafficReport.class);
    }

    /**
     * 处理完成按钮状态
     */
    private void resolveFinishTextState() {
        // The button is blue and clickable when all three fields have text, and grey and not
        // clickable otherwise.
        if (checkFinishTextAvail()) {
            tvActTrafficAuthenticationFinish.setClickable(true);
            tvActTrafficAuthenticationFinish.setBackgroundColor(
                    ResourceHelper.getInstance().getColor(R.color.main_color_blue));
        } else {
            tvActTrafficAuthenticationFinish.setClickable(false);
            tvActTrafficAuthenticationFinish.setBackgroundColor(
                    ResourceHelper.getInstance().getColor(R.color.gray_text));
        }
    }

    /**
     * 检查完成按钮是否可用
     */
    private boolean checkFinishTextAvail() {
        // Only emptiness is checked here; format checks happen in startSaveUserInfo.
        if (TextUtils.isEmpty(etActTrafficReportAuthenticationName.getEditableText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(etActTrafficReportAuthenticationNumber.getEditableText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(etActTrafficReportAuthenticationID.getEditableText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * 保存身份信息
     */
    private void startSaveUserInfo() {
        // Repeats the emptiness check, so a tap that arrives while a field is empty does nothing.
        if (!checkFinishTextAvail()) {
            return;
        }
        String name = etActTrafficReportAuthenticationName.getEditableText().toString();
        String phone = etActTrafficReportAuthenticationNumber.getEditableText().toString();
        String id = etActTrafficReportAuthenticationID.getEditableText().toString();
        if (!TextUtils.isEmpty(id)) {
            // Uppercased before validation and sending, so a lowercase letter in the ID is checked
            // and submitted as uppercase.
            id = id.toUpperCase();
        }
        boolean isOkName = StringUtil.isChineseName(name);
        boolean isOkPhone = StringUtil.isPhoneNumber(phone);
        boolean isOkID = StringUtil.isIdNumber(id);
        // All three values must pass; if any fails, no request is sent.
        if (isOkName && isOkPhone && isOkID) { //身份信息符合规范
            // Clears any message left from an earlier failed attempt.
            hideErrorLayout(); //隐藏错误区域
            SweetAlertDialogs.getInstance().dialogShow(mContext);
            YmRequestParameters ymRequestParameters = new YmRequestParameters(
                    ApiTrafficReport.PARAMS_SAVE_USER_INFO, name, phone, id);
            mApiTrafficReport.saveRealInfo(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {

                @Override
                protected void onSuccess(BaseResponse response) {
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    // Closing any existing bind and launch pages before the launch leaves a single
                    // fresh launch page.
                    if (AppManager.getInstance().isHasActivity(TrafficReportBindActivity.class)) {
                        AppManager.getInstance().finishActivity(TrafficReportBindActivity.class);
                    }
                    if (AppManager.getInstance().isHasActivity(TrafficReportLaunchActivity.class)) {
                        AppManager.getInstance().finishActivity(TrafficReportLaunchActivity.class);
                    }

                    launch(TrafficReportLaunchActivity.class);
                    finish();
                }

                @Override
                protected void onFailure(String code, String msg) {
                    // Only the dialog is closed here; the entered values stay, so the user can
                    // retry.
                    super.onFailure(code, msg);
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                }
            });
        } else {
            // Collects only the failing field labels, in the fixed order name, phone, ID.
            List<String> resultList = new ArrayList<>();
            if (!isOkName) {
                resultList.add("姓名");
            }
            if (!isOkPhone) {
                resultList.add("手机号");
            }
            if (!isOkID) {
                resultList.add("身份证号");
            }
            StringBuffer sb = new StringBuffer();
            // Joins the labels with the Chinese enumeration comma. For example, a bad name and ID
            // give "姓名、身份证号有误，请重新输入", and a bad phone alone gives "手机号有误，请重新输入".
            for (int i = 0; i < resultList.size(); i++) {
                if (i != 0) {
                    sb.append("、");
                }
                sb.append(resultList.get(i));
            }
            sb.append("有误，请重新输入");
            showErrorLayout(sb.toString());
        }
    }

    /**
     * 显示错误提示
     */
    private void showErrorLayout(String errorStr) {
        ViewUtil.setViewVisible(llActTrafficReportAuthenticationErrorMessage, View.VISIBLE);
        tvActTrafficReportAuthenticationErrorMessage.setText(errorStr);
    }

    /**
     * 隐藏错误提示
     */
    private void hideErrorLayout() {
        // INVISIBLE rather than GONE keeps the layout from shifting when the message toggles.
        ViewUtil.setViewVisible(llActTrafficReportAuthenticationErrorMessage, View.INVISIBLE);
    }

    @Override
    @OnClick({R.id.tvActTrafficAuthenticationFinish})
    public void onClick(View v) {
        // Only the finish button is bound to this handler.
        switch (v.getId()) {
            case R.id.tvActTrafficAuthenticationFinish:
                startSaveUserInfo();
                break;
        }
    }

    /**
     * Returns a fixed model string and target id that identify this page.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://traffic_report_verified");
        statPageInfo.setTargetId("101020035009");
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_traffic_report_authentication;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
