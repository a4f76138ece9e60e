/*
 * Dialog offering automatic join schedules: every day, workdays, weekends, or off. Each tap sends
 * the chosen status and rule to the server. On success the dialog closes and the values are copied
 * into the cached settings object. mIsRequesting blocks further taps while a request is in flight.
 */
package com.ym.ecpark.obd.activity.pk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.PkAutoJoinSettingsResponse;
import com.ym.ecpark.obd.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkJoinSuccessDialog extends Dialog implements View.OnClickListener {

    private TextView tvPkEveryday;
    private TextView tvPkWorkday;
    private TextView tvPkWeekend;
    private TextView tvPkNone;

    /**
     * Rule values are 0 for every day, 1 for workdays and 2 for weekends. Status is 1 for on and 0
     * for off.
     */
    private int mRule = 0;
    private int mStatus = 0;

    private ApiDrivePk mApi;
    private SpLocalCache mCache;

    /**
     * Filled from the local cache when data exists. It is updated in memory after a successful
     * request.
     */
    private PkAutoJoinSettingsResponse mPkAutoJoinSettingsResponse;

    /**
     * True from sending a request until either callback runs. Taps during that time are ignored.
     */
    private boolean mIsRequesting = false;

    public PkJoinSuccessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pk_join_success);

        tvPkEveryday = findViewById(R.id.tv_pk_join_dialog_everyday);
        tvPkWorkday = findViewById(R.id.tv_pk_join_dialog_workday);
        tvPkWeekend = findViewById(R.id.tv_pk_join_dialog_weekend);
        tvPkNone = findViewById(R.id.tv_pk_join_dialog_none);

        tvPkEveryday.setOnClickListener(this);
        tvPkWorkday.setOnClickListener(this);
        tvPkWeekend.setOnClickListener(this);
        tvPkNone.setOnClickListener(this);

        mApi = YmApiRequest.getInstance().create(ApiDrivePk.class);

        mCache = new SpLocalCache(PkAutoJoinSettingsResponse.class);
        // When the cache holds nothing, the field stays null until a successful request creates
        // it.
        mCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object data) {
                if (data != null) {
                    mPkAutoJoinSettingsResponse = (PkAutoJoinSettingsResponse) data;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (mIsRequesting) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_pk_join_dialog_none:
                // Choosing none changes only the status, so the previous rule is sent with it. For
                // example, after a failed weekend tap, tapping none sends status 0 with rule 2.
                mStatus = 0;
                break;
            case R.id.tv_pk_join_dialog_everyday:
                mStatus = 1;
                mRule = 0;
                break;
            case R.id.tv_pk_join_dialog_workday:
                mStatus = 1;
                mRule = 1;
                break;
            case R.id.tv_pk_join_dialog_weekend:
                mStatus = 1;
                mRule = 2;
                break;
            default:
                // Unknown views return before a request is built, so the in-flight flag is never
                // set for them.
                return;
        }
        YmRequestParameters params = new YmRequestParameters(view.getContext(), ApiDrivePk.PARAM_AUTO_JOIN,
                "" + mStatus,
                "" + mRule);
        mIsRequesting = true;
        mApi.setAutoJoin(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                mIsRequesting = false;
                BaseResponse resp = response.body();
                // A null body clears the flag but shows no message, and the dialog stays open.
                if (resp == null) {
                    return;
                }
                if (resp.isSuccess()) {
                    dismiss();
                    // The settings object is created when the cache had none, then given the
                    // values just accepted by the server.
                    if (mPkAutoJoinSettingsResponse == null) {
                        mPkAutoJoinSettingsResponse = new PkAutoJoinSettingsResponse();
                    }
                    mPkAutoJoinSettingsResponse.cycle.rule = mRule;
                    mPkAutoJoinSettingsResponse.cycle.status = mStatus;
                } else {
                    ToastUtil.toastShow(resp.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mIsRequesting = false;
                ToastUtil.toastNetWorkError();
            }
        });
    }


}
