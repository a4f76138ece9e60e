/*
 * Shows the plate and VIN from the car-info screen and asks the user to accept the rescue terms
 * before activating the service. init fills the labels and makes the bracketed title in the
 * consent text a link that opens serviceDesc. Ticking the checkbox enables the activate button,
 * which sends the shown plate and VIN through ApiRescue.rescueDredge. On success a dialog appears,
 * and its confirm sets RESULT_OK and finishes, which the caller handles as request 66.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiRescue;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyExplainActivity extends CommonActivity {
    @BindView(R.id.tvActEmergencyExplainVin)
    TextView mVinTv;
    @BindView(R.id.tvActEmergencyExplainNo)
    TextView mNoTv;
    @BindView(R.id.tvActEmergencyExplainRead)
    TextView mExplainReadTv;
    @BindView(R.id.cbActEmergencyExplain)
    CheckBox mExplainCb;
    @BindView(R.id.btnActEmergencyDredge)
    Button mDredgeBtn;

    private String serviceDesc;
    private int isExistObdServiceTime;

    @Override
    protected int getLayout() {
        return R.layout.activity_emergency_explain;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Without a bundle, the labels keep their layout text and serviceDesc stays null, so the
        // link does nothing.
        if(getBundle() != null) {
            mVinTv.setText(getBundle().getString("plateVin"));
            mNoTv.setText(getBundle().getString("plateNo"));
            serviceDesc = getBundle().getString("serviceDesc");
            isExistObdServiceTime = getBundle().getInt("isExistObdServiceTime");
        }
        String descTxt = getResources().getString(R.string.emergency_emergency_read_explain);
        SpannableString content = new SpannableString(descTxt);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the color is set, and super is not called, so the default link underline is
                // not applied.
                ds.setColor(getResources().getColor(R.color.main_color_blue));
            }

            @Override
            public void onClick(View widget) {
                // Tapping the link does nothing when no service description was passed in.
                if (StringUtil.isNotEmpty(serviceDesc)) {
                    navigate(serviceDesc);
                }
            }
        };

        // The resource text must contain this bracketed title. The span runs from its first
        // occurrence to the end of the string.
        int startSelection = descTxt.indexOf("《救援服务说明》");
        int endSelection = descTxt.length();
        content.setSpan(clickableSpan, startSelection, endSelection, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the tap background that LinkMovementMethod would otherwise
        // draw.
        mExplainReadTv.setHighlightColor(getResources().getColor(R.color.transparent));
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        mExplainReadTv.setMovementMethod(LinkMovementMethod.getInstance());
        mExplainReadTv.setText(content);
    }

    @OnClick({R.id.cbActEmergencyExplain, R.id.btnActEmergencyDredge})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbActEmergencyExplain:
                // The button follows the checkbox on every tap. Its state before the first tap
                // comes from the layout.
                mDredgeBtn.setEnabled(mExplainCb.isChecked());
                break;
            case R.id.btnActEmergencyDredge:
                dredge();
                break;
        }
    }

    private void dredge() {
        ApiRescue apiRescue = YmApiRequest.getInstance().create(ApiRescue.class);
        // The request sends the label text, which holds the joined plate and VIN passed from the
        // car-info screen.
        String params = new YmRequestParameters(this, ApiRescue.DREDGE_PARAMS, mNoTv.getText().toString(), mVinTv.getText().toString()).toString();
        apiRescue.rescueDredge(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse baseResponseResponse = (BaseResponse) response.body();
                if (baseResponseResponse != null) {
                    if (baseResponseResponse.isSuccess()) {
                        // Only the confirm button has an action. Confirming reports success to the
                        // caller and closes this screen.
                        new YmDialogBuilder(EmergencyExplainActivity.this).setPriority(100).setContent("开通救援服务成功!").setCancelText(null).setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onConfirmClick(ComponentDialog dialog, View view) {
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onCancelClick(ComponentDialog dialog, View view) {
                            }
                        }).create().show();
                    } else {
                        // A rejected request shows the server's message. A missing body falls back
                        // to the generic network-error toast.
                        ToastUtil.toastShow(baseResponseResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }
}
