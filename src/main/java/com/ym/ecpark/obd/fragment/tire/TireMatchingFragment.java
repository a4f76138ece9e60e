/*
 * Shows tire sensor matching for four wheels from a TireMonitorResponse. The bind status chooses
 * the status text and which containers are visible, and each wheel's comma-separated reading fills
 * its pressure, temperature and binding-code views. For statuses 1 and 2 it schedules a delayed
 * call into the hosting TireMonitorActivity to reload data, and a new response can be passed back
 * through setData. Status 4 stops polling, and so does reaching 100 attempts. The latest binding
 * code for each wheel is kept and handed to the activity's dialog when the failure button is
 * pressed.
 */
package com.ym.ecpark.obd.fragment.tire;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.TireMonitorResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.tire.TireMonitorActivity;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

public class TireMatchingFragment extends BaseFragment {

    @BindView(R.id.fragment_tire_matching_status_explain)
    TextView tireStatusExplainTv;
    @BindView(R.id.fragment_tire_matching_status)
    TextView tireStatusTv;
    @BindView(R.id.fragment_tire_matching_failure)
    Button matchingFailure;

    @BindView(R.id.fragment_tire_matching_ing)
    LinearLayout matchingContainer;
    @BindView(R.id.fragment_tire_matching_succeed)
    LinearLayout matchingSucceedContainer;

    @BindView(R.id.fragment_tire_matching_code_1)
    TextView codeTv1;
    @BindView(R.id.fragment_tire_matching_temperature_1)
    TextView temperatureTv1;
    @BindView(R.id.fragment_tire_matching_barometric_1)
    TextView barometricTv1;

    @BindView(R.id.fragment_tire_matching_code_2)
    TextView codeTv2;
    @BindView(R.id.fragment_tire_matching_temperature_2)
    TextView temperatureTv2;
    @BindView(R.id.fragment_tire_matching_barometric_2)
    TextView barometricTv2;

    @BindView(R.id.fragment_tire_matching_code_3)
    TextView codeTv3;
    @BindView(R.id.fragment_tire_matching_temperature_3)
    TextView temperatureTv3;
    @BindView(R.id.fragment_tire_matching_barometric_3)
    TextView barometricTv3;

    @BindView(R.id.fragment_tire_matching_code_4)
    TextView codeTv4;
    @BindView(R.id.fragment_tire_matching_temperature_4)
    TextView temperatureTv4;
    @BindView(R.id.fragment_tire_matching_barometric_4)
    TextView barometricTv4;

    private Bundle mBundle;
    /**
     * Only the values 1, 2 and 4 are handled. Any other value leaves the status views unchanged
     * and schedules no poll.
     */
    private int bindStatus;
    private boolean isPolling = false;
    private TireMonitorResponse tireMonitorResponse;
    private SpLocalCache initCache = new SpLocalCache(InitResponse.class);
    private InitResponse initDate;
    /**
     * Latest binding code per wheel, from front left to rear right. A code stays in place when a
     * later reading carries none.
     */
    private String h1Error, h2Error, h3Error, h4Error;
    /**
     * Counts every poll request made while the fragment lives, and setData never resets it, so at
     * most 100 polls are ever posted.
     */
    private int pollingCurCount = 0;
    private Handler mHandler = new Handler();
    /**
     * A single reused Runnable, so onDestroy can remove whatever post is still pending.
     */
    private PollingRun pollingRun;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_matching;
    }

    @Override
    protected void init() {
        // mBundle is set only in getBundle, so that must run before init, and the bundle must hold
        // the response under "data".
        tireMonitorResponse = (TireMonitorResponse) mBundle.getSerializable("data");
        bindStatus = tireMonitorResponse.getBindStatus();

        // initDate is set only when the cache returns a value. The question buttons read their URL
        // from it.
        initCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object cacheValue) {
                InitResponse result = (InitResponse) cacheValue;
                if (result != null) {
                    initDate = result;
                }
            }
        });

        initView();
    }

    @Override
    protected void getBundle(Bundle bundle) {
        mBundle = bundle;
    }


    public void setData(TireMonitorResponse data) {
        tireMonitorResponse = data;
        bindStatus = tireMonitorResponse.getBindStatus();
        initView();
    }

    private void initView() {
        // The wheel rows and stored codes are filled before the status branch runs, so they always
        // match the current response.
        setCode();
        switch (bindStatus) {
            case 1:
                isPolling = true;
                tireStatusTv.setText(R.string.tire_matching_status);
                tireStatusTv.setTextColor(getResources().getColor(R.color.black));
                tireStatusExplainTv.setText(R.string.tire_matching_tips);
                tireStatusExplainTv.setVisibility(View.VISIBLE);

                matchingContainer.setVisibility(View.VISIBLE);
                matchingSucceedContainer.setVisibility(View.GONE);
                matchingFailure.setVisibility(View.GONE);
                // Only one poll is scheduled per refresh, so polling keeps going only as long as
                // new data keeps arriving through setData.
                pollingRequest();
                break;
            case 2:
                isPolling = true;
                tireStatusTv.setText(R.string.tire_matching_succeed_status);
                tireStatusTv.setTextColor(getResources().getColor(R.color.black));
                tireStatusExplainTv.setText(R.string.tire_matching_succeed_tips);
                tireStatusExplainTv.setVisibility(View.VISIBLE);

                matchingContainer.setVisibility(View.GONE);
                matchingFailure.setVisibility(View.VISIBLE);
                matchingSucceedContainer.setVisibility(View.VISIBLE);
                pollingRequest();
                break;
            case 4:
                isPolling = false;
                tireStatusTv.setText(R.string.tire_matching_failure_status);
                tireStatusTv.setTextColor(getResources().getColor(R.color.comm_red));
                tireStatusExplainTv.setVisibility(View.GONE);

                matchingFailure.setVisibility(View.VISIBLE);
                matchingContainer.setVisibility(View.VISIBLE);
                matchingSucceedContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void pollingRequest() {
        pollingCurCount++;
        // Example: the 100th call still posts, while the 101st sees a count of 101 and stops.
        if (isPolling && pollingCurCount <= 100) {
            if(pollingRun == null){
                pollingRun = new PollingRun();
            }
            // Posting the same Runnable again queues another run and does not replace an earlier
            // pending one.
            mHandler.postDelayed(pollingRun, 5 * 1000);
        }
    }

    private class PollingRun implements Runnable {
        @Override
        public void run() {
            ((TireMonitorActivity) getActivity()).initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending poll, so no reload is triggered after the fragment is destroyed.
        if(pollingRun != null){
            mHandler.removeCallbacks(pollingRun);
        }
    }

    @OnClick({R.id.fragment_tire_matching_failure, R.id.fragment_tire_matching_ing_question, R.id.fragment_tire_matching_succeed_question})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_tire_matching_failure:       //匹配失败提示
                ((TireMonitorActivity) getActivity()).showAlertDialog(h1Error, h2Error, h3Error, h4Error);
                break;
            case R.id.fragment_tire_matching_ing_question:  //常见问题
            case R.id.fragment_tire_matching_succeed_question:  //常见问题
                navigate(initDate.URL_QUESTIONS);
                break;
        }
    }

    private void setCode() {
        splitData(barometricTv1, temperatureTv1, codeTv1, tireMonitorResponse.getFrontLeft(), h1Error);
        splitData(barometricTv2, temperatureTv2, codeTv2, tireMonitorResponse.getFrontRight(), h2Error);
        splitData(barometricTv3, temperatureTv3, codeTv3, tireMonitorResponse.getRearLeft(), h3Error);
        splitData(barometricTv4, temperatureTv4, codeTv4, tireMonitorResponse.getRearRight(), h4Error);
    }

    /**
     * The data needs at least two comma fields, in the form pressure,temperature and then
     * optionally a code as the last field. Example: "230,28,A1B2C3" shows 230 and 28 and stores
     * A1B2C3 as the code. The err parameter is only a local copy; the right hNError field is found
     * by comparing codeView identity.
     */
    private void splitData(TextView barometricView, TextView temperatureView, TextView codeView, String data, String err) {
        barometricView.setText("");
        temperatureView.setText("");
        // Clearing first matters for the code view: when the new reading has no code, it is left
        // blank instead of keeping the old code.
        codeView.setText("");
        String[] s = data.split(",");
        barometricView.setText(s[0]);       //胎压
        temperatureView.setText(s[1]);      //温度
        // The last field counts as a code only when it is longer than 3 characters. With exactly
        // two fields the temperature itself is tested, so "230,28" yields no code.
        if (StringUtil.isNotEmpty(s[s.length - 1]) && s[s.length - 1].length() > 3) {    //绑定码
            codeView.setText("\u7ed1\u5b9a\u7801:" + s[s.length - 1]);
            err = s[s.length - 1];
            if (codeView == codeTv1) {
                h1Error = err;
            } else if (codeView == codeTv2) {
                h2Error = err;
            } else if (codeView == codeTv3) {
                h3Error = err;
            } else if (codeView == codeTv4) {
                h4Error = err;
            }
        }
    }

}
