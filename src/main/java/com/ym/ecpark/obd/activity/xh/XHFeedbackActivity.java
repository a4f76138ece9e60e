/*
 * Screen where the user types feedback text and sends it to the server. The send button stays
 * disabled until the text holds a non-blank character, and a counter shows the current length out
 * of 1000. A clickable span inside the contact tip opens the feedback URL stored in user
 * preferences. Sending disables the button, shows a loading dialog and posts the trimmed text;
 * success shows the server message and closes the screen, while failure re-enables the button for
 * another attempt.
 */
package com.ym.ecpark.obd.activity.xh;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;

public class XHFeedbackActivity extends CommonActivity {


    @BindView(R.id.tvActXhHelperFeedbackTextCount)
    TextView tvActXhHelperFeedbackTextCount;
    @BindView(R.id.etActXhHelperFeedbackContent)
    EditText etActXhHelperFeedbackContent;
    @BindView(R.id.btnActXhFeedbackConfirm)
    Button btnActXhFeedbackConfirm;
    @BindView(R.id.tvActXhHelperFeedbackContactTip)
    TextView tvActXhHelperFeedbackContactTip;


    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_xh_feedback;
    }

    @Override
    protected void init() {

        btnActXhFeedbackConfirm.setBackground(new DrawableBuilder(this)
                .radius(2)
                .solid(R.color.color_blue_0b58ee)
                .build()
        );
        //默认禁用
        btnActXhFeedbackConfirm.setEnabled(false);
        // Alpha 0.4 is the disabled look; afterTextChanged and the request callbacks switch it
        // between 0.4 and 1.
        btnActXhFeedbackConfirm.setAlpha(0.4f);
        // ImmersionBar fits the status bar using viewActXhFeedbackTopBar as its placeholder view.
        ImmersionBar.with(this).statusBarView(R.id.viewActXhFeedbackTopBar).init();
        etActXhHelperFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button starts disabled and its enabled state is updated here on each edit.
                // Spaces alone count as empty, matching the trimmed text commit() sends.
                btnActXhFeedbackConfirm.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                btnActXhFeedbackConfirm.setAlpha(btnActXhFeedbackConfirm.isEnabled()?1.0f:0.4f);
                // The counter uses the untrimmed length, so typing "ab " shows 3/1000 while the
                // enable check sees only "ab". The 1000 is display text and is not enforced here.
                tvActXhHelperFeedbackTextCount.setText(s.toString().length()+"/"+"1000");

            }
        });


        String tip = getString(R.string.zmx_xh_feedback_contact_tip);
        String textLink = getString(R.string.contact_text);
        // lastIndexOf picks the last occurrence, so the link lands on the final copy of the
        // contact text if the tip contains it more than once; end is that start plus the contact
        // text's length.
        int start = tip.lastIndexOf(textLink);
        int end = start + textLink.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(tip);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The URL is read when the link is tapped, not when the screen is built.
                navigate(UserSharePreferenceUtil.getInstance().getFeedBackUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                // The link is drawn in plain blue with no underline.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvActXhHelperFeedbackContactTip.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvActXhHelperFeedbackContactTip.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @OnClick({R.id.ivActXhFeedbackBackBtn, R.id.btnActXhFeedbackConfirm})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivActXhFeedbackBackBtn:
                // The keyboard tied to the input field is closed before the screen finishes.
                SystemUtil.closeKeyboard(this, etActXhHelperFeedbackContent);
                finish();
                break;
            case R.id.btnActXhFeedbackConfirm:
                commit();
                break;

            default:
                break;
        }

    }

    private void commit() {

        // Disabling right away blocks a second submit while the request is in flight; only
        // onFailure turns the button back on.
        btnActXhFeedbackConfirm.setEnabled(false);
        btnActXhFeedbackConfirm.setClickable(false);
        btnActXhFeedbackConfirm.setAlpha(0.4f);

        SweetAlertDialogs.getInstance().dialogShow(this);
        // Trimmed, matching the non-blank check that enabled the button.
        String content = etActXhHelperFeedbackContent.getText().toString().trim();

        ApiZmx apiZmx = YmApiRequest.getInstance().create(ApiZmx.class);

        // The text is sent as a single "content" parameter, serialized by
        // YmRequestParameters.toString().
        Call<BaseResponse> call = apiZmx.submitFeedback(new YmRequestParameters(new String[]{"content"}, new String[]{content}).toString(), InterfaceParameters.TRANS_PARAM_V);

        call.enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onBefore() {
                // Closes the loading dialog opened at the start of commit().
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                ToastUtil.toastShow(response.getMsg());
                // Success ends the screen and leaves the button disabled.
                finish();
            }

            @Override
            protected void onFailure(String retcode, String retMsg) {
                // The base failure handling runs first; then the button returns to its enabled,
                // clickable, fully opaque state.
                super.onFailure(retcode, retMsg);

                btnActXhFeedbackConfirm.setEnabled(true);
                btnActXhFeedbackConfirm.setClickable(true);
                btnActXhFeedbackConfirm.setAlpha(1f);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public StatPageInfo getStatPageInfo() {

        // The page reports a fixed module path and target id.
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://zmx_xh_helper");
        info.setTargetId("200090003");
        return info;
    }
}
