/*
 * Lets the user choose one of two sex values and saves the choice on the server. The current value
 * from user preferences decides which check icon is shown. Tapping a row sets the pending value
 * and sends it through the ApiUserInfo client created in init. When the server confirms, the value
 * is written to preferences and the screen finishes with RESULT_OK; an error reply shows the
 * server message or a network toast, and the screen stays open.
 */
package com.ym.ecpark.obd.activity.sets;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiUserInfo;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SexActivity extends CommonActivity {

    @BindView(R.id.sets_sex_male_iv)
    ImageView maleIv;
    @BindView(R.id.sets_sex_female_iv)
    ImageView femaleIv;

    /**
     * Holds the stored value at first, then the last tapped value; the success callback writes
     * this value to preferences.
     */
    private String mSex;

    /**
     * Created in init before the row listeners are attached, so it is always set when a click
     * arrives.
     */
    private ApiUserInfo mApi;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the two rows share this listener, so any view other than the male row is the
            // female row.
            if (v.getId() == R.id.sets_sex_male_ly) {
                mSex = "男";
            } else {
                mSex = "女";
            }
            // Each tap sends its own request immediately; there is no separate confirm step.
            mApi.setSex(
                    new YmRequestParameters(SexActivity.this, ApiUserInfo.SET_SEX, new String[]{mSex}).toString(),
                    InterfaceParameters.TRANS_PARAM_V).enqueue(callback);
        }
    };

    /**
     * A raw Callback shared by every request, so the body has to be cast to BaseResponse.
     */
    private Callback callback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            BaseResponse baseResponse = (BaseResponse) response.body();
            // A null body, for example from a non-2xx status, is treated as a network error.
            if (baseResponse != null) {
                if (baseResponse.isSuccess()) {
                    Log.e("baseResponse", ""+baseResponse.isSuccess());
                    // Local preferences change only after the server reports success, so they stay
                    // in step with the server.
                    UserSharePreferenceUtil.getInstance().setSex(mSex);
                    // Tells a caller that started this screen for a result that the value changed.
                    setResult(RESULT_OK);
                    finish();
                } else if (StringUtil.isNotEmpty(baseResponse.getMsg())) {
                    ToastUtil.toastShow(baseResponse.getMsg());
                }
            } else {
                ToastUtil.toastNetWorkError();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            ToastUtil.toastNetWorkError();
        }
    };

    @Override
    protected void init() {
        mApi = YmApiRequest.getInstance().create(ApiUserInfo.class);
        findViewById(R.id.sets_sex_male_ly).setOnClickListener(clickListener);
        findViewById(R.id.sets_sex_female_ly).setOnClickListener(clickListener);
        // Only the icon matching the stored value becomes visible; an unset or different value
        // shows neither icon.
        mSex = UserSharePreferenceUtil.getInstance().getSex();
        if ("男".equals(mSex)) {
            maleIv.setVisibility(View.VISIBLE);
        } else if ("女".equals(mSex)) {
            femaleIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_sex;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
