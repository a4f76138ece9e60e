/*
 * Shows one rescue record from the bundle's "data" entry and lets the user rate it with stars and
 * optional text before submitting. init fills the item and time labels and starts the rating at
 * zero. It also sets a listener that picks a caption for each whole star and a watcher that shows
 * the text length against 140. The submit button refuses a zero rating. It then sends the record's
 * assistance number, the whole-star count and the text through ApiRescue.submitEvaluate, and
 * closes the screen only on a successful response.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiRescue;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.SosRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.CustomRatingBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyEvaluateActivity extends CommonActivity {
    @BindView(R.id.tvActEvaluateItem)
    TextView mEvaluateItemTv;
    @BindView(R.id.tvActEvaluateTime)
    TextView mEvaluateTimeTv;
    @BindView(R.id.sbActEvaluateRating)
    CustomRatingBar mEvaluateRating;
    @BindView(R.id.tvActEvaluateContent)
    TextView mActEvaluateContentTv;
    @BindView(R.id.tvActEvaluateContentNum)
    TextView mActEvaluateContentNumTv;
    @BindView(R.id.etActEvaluateContent)
    EditText mActEvaluateContentEt;

    /**
     * A new instance is created on every submit, so this field holds nothing before the first
     * submit.
     */
    private ApiRescue apiRescue;
    private SosRecordResponse.SosRecord mData;
    /**
     * Comes from the record's assistance number. It stays null without a record, and then
     * submitEvaluate does nothing.
     */
    private String orderNum;

    @Override
    protected int getLayout() {
        return R.layout.activity_emergency_evaluate;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // With no bundle, init returns before the rating listener and counter watcher are
        // installed.
        if (mBundle == null) {
            return;
        } else {
            mData = (SosRecordResponse.SosRecord) mBundle.getSerializable("data");
            if (mData != null) {
                orderNum = mData.getAssistanceNo();
                mEvaluateItemTv.setText(mData.getRescueItem());
                // The format string takes the start time and the completion time. An empty
                // completion time shows "--".
                mEvaluateTimeTv.setText(getResources().getString(R.string.emergency_evaluate_time, mData.getTime(), StringUtil.isNotEmpty(mData.getAccomplishTime()) ? mData.getAccomplishTime() : "--"));
            }
        }
        // The rating starts at star step 0, which onClick treats as not yet rated.
        mEvaluateRating.setStarStep(0F);
        mEvaluateRating.setOnRatingChangeListener(rating -> {
            // The cast truncates, so a value such as 3.5 would pick the caption for 3. Values
            // outside 1–5 leave the caption unchanged.
            int tempRating = (int) rating;
            if (tempRating == 1) {
                mActEvaluateContentTv.setText(getStringById(R.string.emergency_evaluate_star_1));
            } else if (tempRating == 2) {
                mActEvaluateContentTv.setText(getStringById(R.string.emergency_evaluate_star_2));
            } else if (tempRating == 3) {
                mActEvaluateContentTv.setText(getStringById(R.string.emergency_evaluate_star_3));
            } else if (tempRating == 4) {
                mActEvaluateContentTv.setText(getStringById(R.string.emergency_evaluate_star_4));
            } else if (tempRating == 5) {
                mActEvaluateContentTv.setText(getStringById(R.string.emergency_evaluate_star_5));
            }
        });
        mActEvaluateContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the full current length, not the change arguments. For example,
                // 25 characters shows "25/140".
                int num = mActEvaluateContentEt.getText().toString().length();
                mActEvaluateContentNumTv.setText(num + "/140");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btnActEvaluateSubmit})
    void onClick(View v) {
        if (v.getId() == R.id.btnActEvaluateSubmit) {
            // An exact comparison with zero. Any non-zero rating counts as rated.
            if (mEvaluateRating.getStarStep() == 0.0f) {
                ToastUtil.toastShow(getStringById(R.string.emergency_evaluate_submit_tips));
                return;
            }
            submitEvaluate();
        }
    }

    private void submitEvaluate() {
        // Without an assistance number, no request is sent and the user sees no message.
        if (StringUtil.isNotEmpty(orderNum)) {
            apiRescue = YmApiRequest.getInstance().create(ApiRescue.class);
            // The parameters are ordered as assistance number, rating, and text. The rating is
            // truncated to a whole number string, so 4.0 is sent as "4".
            String params = new YmRequestParameters(mContext, ApiRescue.SUBMIT_EVALUATE_PARAMS, orderNum, "" + (int) mEvaluateRating.getStarStep(), "" + mActEvaluateContentEt.getText().toString()).toString();
            apiRescue.submitEvaluate(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Only a non-null body that reports success closes the screen. An unsuccessful
                    // body gets the same network-error toast as a transport failure.
                    if (response.body() != null && ((BaseResponse) response.body()).isSuccess()) {
                        finish();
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
}
