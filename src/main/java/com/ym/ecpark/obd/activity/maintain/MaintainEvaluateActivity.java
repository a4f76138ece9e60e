/*
 * Collects a user's star ratings and written comments on a maintenance visit and posts them to the
 * maintenance API. init reads three ids (ospId, staffId, reservationId) from the launching bundle.
 * Tapping the submit button runs canSubmit, then converts each rating to a whole number, shows a
 * progress dialog and sends the request asynchronously. On a successful reply the screen returns
 * RESULT_OK to its caller and closes; otherwise it stays open with a failure toast so the user can
 * try again.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.CustomRatingBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintainEvaluateActivity extends CommonActivity {
    @BindView(R.id.rb_evaluation_attitude)
    CustomRatingBar shopRatingBar;//服务态度
    @BindView(R.id.rb_evaluation_aging)
    CustomRatingBar shopAging;
    @BindView(R.id.rb_evaluation_quality)
    CustomRatingBar shopQualit;
    @BindView(R.id.tvNavigationRightBtn)
    TextView mSubmit;
    @BindView(R.id.activity_maintain_evaluate_osp_attitude)
    CustomRatingBar ospAttitude;//客服态度
    @BindView(R.id.activity_maintain_evaluate_osp_quality)
    CustomRatingBar ospQuality;//保养质量
    @BindView(R.id.activity_maintain_evaluate_osp_efficiency)
    CustomRatingBar ospEfficiency;//保养时效
    @BindView(R.id.activity_maintain_evaluate_shop)
    EditText shopEvaluateEt;//服务门店
    @BindView(R.id.activity_maintain_evaluate_counselor)
    EditText counselorEvaluateEt;//客服
    /**
     * Ids from the launching bundle; each stays null when there is no bundle or the key is absent,
     * and is passed into the request as it is.
     */
    private String ospId;
    private String staffId;
    private String reservationId;

    @Override
    protected int getLayout() {
        return R.layout.activity_maintain_evaluate;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The tvNavigationRightBtn view is reused as the submit button: it gets the submit label
        // and is made visible here.
        mSubmit.setText(R.string.comm_submit);
        mSubmit.setVisibility(View.VISIBLE);
        // getBundle() is called again for each key; with no bundle, all three ids keep their null
        // defaults.
        if (null != getBundle()) {
            ospId = getBundle().getString("ospId");
            reservationId = getBundle().getString("reservationId");
            staffId = getBundle().getString("staffId");
        }
    }

    @OnClick(R.id.tvNavigationRightBtn)
    void onClick(View view) {
        submitEvaluate();
    }

    private void submitEvaluate() {
        if (canSubmit()) {
            // The progress dialog opened here is closed in both callback paths, on a reply and on
            // failure.
            SweetAlertDialogs.getInstance().dialogShow(this);
            // Each rating is scaled by 20 and truncated to an int, so a star step of 3.5 gives
            // "70" and 4.0 gives "80". canSubmit has already ensured every step is at least 0.5,
            // so the smallest value sent is "10".
            String ratingBar = String.valueOf((int) (shopRatingBar.getStarStep() * 20));
            String aging = String.valueOf((int) (shopAging.getStarStep() * 20));
            String quality = String.valueOf((int) (shopQualit.getStarStep() * 20));
            String attitude = String.valueOf((int) (ospAttitude.getStarStep() * 20));
            String ospQualit = String.valueOf((int) (ospQuality.getStarStep() * 20));
            String ospEfficien = String.valueOf((int) (ospEfficiency.getStarStep() * 20));
            ApiMaintenance maintenance = YmApiRequest.getInstance().create(ApiMaintenance.class);
            // The array holds values only, with no names, so their order is what pairs them with
            // PARAMS_EVALUATE; keep that order when editing the list.
            Call call = maintenance.getMaintaininEvaluate(new YmRequestParameters(this, ApiMaintenance.PARAMS_EVALUATE, new String[]{
                    ospId,
                    staffId,
                    ratingBar,//门店服务态度
                    shopEvaluateEt.getText().toString(),//评价内容
                    attitude,
                    ospQualit,
                    ospEfficien,
                    counselorEvaluateEt.getText().toString(),
                    reservationId,
                    aging,
                    quality
            }).toString(), InterfaceParameters.TRANS_PARAM_V);
            // enqueue runs the call off the calling thread and reports back through the callback,
            // so the screen stays responsive while the request is in flight.
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    SweetAlertDialogs.getInstance().dialogCancel(MaintainEvaluateActivity.this);
                    // A null body, which Retrofit gives for non-2xx responses, and a body whose
                    // isSuccess is false are both treated as failure; the HTTP code is logged for
                    // diagnosis.
                    if (response.body() != null && ((BaseResponse) response.body()).isSuccess()) {
                        ToastUtil.toastShow(R.string.maintenance_submit_evaluate_succeed);
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // evaluation was saved, before finish closes the screen.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Logger.d("==> code = " + response.code() + " msg = " + response.message());
                        ToastUtil.toastShow(R.string.maintenance_submit_evaluate_failure);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Network and conversion errors land here; the form stays filled in so it can
                    // be submitted again.
                    SweetAlertDialogs.getInstance().dialogCancel(MaintainEvaluateActivity.this);
                    ToastUtil.toastNetWorkError();
                }
            });
        }
    }

    /**
     * Toasts only the first unrated bar, checked in this order. The return value is what gates
     * submission, and it needs every bar at half a star or more.
     */
    private boolean canSubmit() {
        if (shopRatingBar.getStarStep() < 0.5) {
            ToastUtil.toastShow(getString(R.string.service_quality) + "还没评星!");
        } else if (shopQualit.getStarStep() < 0.5) {
            ToastUtil.toastShow(getString(R.string.in_store_environment) + "还没评星!");
        } else if (shopAging.getStarStep() < 0.5) {
            ToastUtil.toastShow(getString(R.string.maintenance_quality) + "还没评星!");
        } else if (ospAttitude.getStarStep() < 0.5) {
            ToastUtil.toastShow(getString(R.string.evaluation_attitude) + "还没评星!");
        } else if (ospQuality.getStarStep() < 0.5) {
            ToastUtil.toastShow(getString(R.string.evaluation_quality) + "还没评星!");
        } else if (ospEfficiency.getStarStep() < 0.5) {
            ToastUtil.toastShow(getString(R.string.evaluation_aging) + "还没评星!");
        }
        // Checks the same six bars as the toast chain, in a different order; because the terms are
        // joined with AND, any one unrated bar makes the result false.
        return shopRatingBar.getStarStep() >= 0.5 && ospQuality.getStarStep() >= 0.5 && ospAttitude.getStarStep() >= 0.5 && ospEfficiency.getStarStep() >= 0.5 && shopAging.getStarStep() >= 0.5 && shopQualit.getStarStep() >= 0.5;
    }
}
