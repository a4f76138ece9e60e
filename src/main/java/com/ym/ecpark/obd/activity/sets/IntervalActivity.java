/*
 * Lets the user pick a maintenance interval on a MySeekbar and save it to the server. The starting
 * value comes from the "cycle_mileage" extra. It defaults to 5000 when the extra is missing, empty
 * or not a number, and is pushed into the seek bar on its first layout pass. The nav-bar save
 * button sends the bar's current value. On success, the value goes back to the caller under the
 * same "cycle_mileage" key and the activity finishes.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.MySeekbar;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 维护周期设置
 *
 */
public class IntervalActivity extends CommonActivity {

    @BindView(R.id.sets_interval_msb)
    MySeekbar mMySeekBar;
    private OnSeekBarReadyListener mSeekbarReadyListener;
    /**
     * Starting interval handed to the layout listener; it is only used in init.
     */
    private int mDefaultValu;
    private ApiMaintain mApiMaintain;

    @Override
    protected void init() {
        setNavBarRightTextBtn(getResources().getString(R.string.comm_save_btn), new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        mApiMaintain = YmApiRequest.getInstance().create(ApiMaintain.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String cycleMileage = extras.getString("cycle_mileage");
            // Example: "8000" gives 8000, while a value that StringUtil.isNumber rejects falls
            // back to 5000.
            if (StringUtil.isNotEmpty(cycleMileage) && StringUtil.isNumber(cycleMileage)) {
                mDefaultValu = Integer.parseInt(cycleMileage);
            } else {
                mDefaultValu = 5000;
            }
        } else {
            mDefaultValu = 5000;
        }
        mSeekbarReadyListener = new OnSeekBarReadyListener(mDefaultValu);
        // The value is applied from a global layout callback rather than directly. The listener
        // removes itself after the first layout pass, or at onPause if that comes first.
        mMySeekBar.getViewTreeObserver().addOnGlobalLayoutListener(mSeekbarReadyListener);

    }

    private void saveData() {
        // Final, so the success callback returns exactly the value that was sent, even if the bar
        // moves while the request is running.
        final int setValue = mMySeekBar.getCurrentValue();
        // The interval goes as a single string element under the PARAM_SET_INTERVAL action.
        mApiMaintain.setInterval(
                new YmRequestParameters(
                        this,
                        ApiMaintain.PARAM_SET_INTERVAL,
                        new String[]{"" + setValue}).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A reply that arrives after this activity stops being current is dropped, so no
                // toast or finish happens on a screen the user has left.
                if (!AppManager.getInstance().isCurrent(IntervalActivity.this)) {
                    return;
                }

                BaseResponse resp = response.body();
                // A null body is ignored without any message.
                if (resp == null) return;

                // Any server message is shown whether or not the save succeeded.
                if (resp.getMsg() != null) {
                    ToastUtil.toastShow(resp.getMsg());
                }
                if (resp.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("cycle_mileage", "" + setValue);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!AppManager.getInstance().isCurrent(IntervalActivity.this)) {
                    return;
                }
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener and
        // behaves the same way.
        mMySeekBar.getViewTreeObserver().removeGlobalOnLayoutListener(mSeekbarReadyListener);
    }

    /**
     * Moves the seek bar to the starting value on the first layout pass.
     */
    private class OnSeekBarReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Starting value, fixed at construction.
         */
        private int mDefaultValue;

        public OnSeekBarReadyListener(int defaultValue) {
            this.mDefaultValue = defaultValue;
        }

        @Override
        public void onGlobalLayout() {
            // Unregisters before applying the value, so later layout passes, including any that
            // setToValue triggers, cannot reset the user's choice.
            mMySeekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            mMySeekBar.setToValue(mDefaultValue);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_interval;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
