/*
 * Screen for trying network requests by hand and for toggling the Maa status. On init it gives the
 * shared TestYmApiRequest singleton a log listener, and each message is appended to the message
 * TextView on the main thread. One button sends a check-app request carrying the package version
 * name. The other button POSTs to a URL the user types in, with form parameters built from the
 * JSON typed into a second box and wrapped by YmRequestParameters. The checkbox writes the Maa
 * status through StatusManager and then restarts the app 300 ms later.
 */
package com.ym.ecpark.obd.activity.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCheckApp;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.status.manager.StatusManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class TestNetConnectActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tvActTestNetMessage)
    TextView mTvActTestNetMessage;
    @BindView(R.id.etActTestNetPath)
    EditText mEtActTestNetPath;
    @BindView(R.id.etActTestNetParam)
    EditText mEtActTestNetParam;
    @BindView(R.id.cbActTestNetMaa)
    CheckBox mCbActTestNetMaa;

    /**
     * Bound to the main looper so that log messages and the delayed restart can touch views
     * whatever thread they come from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // The listener lives on a process-wide singleton, so it keeps a reference to this
        // activity's TextView. Each message is posted to the main thread and appended on its own
        // line.
        TestYmApiRequest.getInstance().setLogListener(new TestYmApiRequest.ILogListener() {
            @Override
            public void log(final String message) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvActTestNetMessage.append(message + "\n");
                    }
                });

            }
        });

        // Initial state comes from StatusManager, not from saved view state.
        mCbActTestNetMaa.setChecked(StatusManager.getInstance().isMaaEnable());
        // 设置状态时，先消费事件，确定有效后再设置状态。
        mCbActTestNetMaa.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event other than ACTION_UP keeps the CheckBox from
                // toggling itself, so each tap is handled exactly once, on release.
                if(event.getAction() != MotionEvent.ACTION_UP){
                    return true;
                }

                ToastUtil.toastShow("正在重启，重启后生效");
                // The box is flipped by hand because the default click handling never runs; the
                // status is then read from the new checked state.
                mCbActTestNetMaa.setChecked(!mCbActTestNetMaa.isChecked());
                // Checked is stored as status 1 and unchecked as status 2.
                if (mCbActTestNetMaa.isChecked()) {
                    StatusManager.getInstance().setMaaStatus(1);
                } else {
                    StatusManager.getInstance().setMaaStatus(2);
                }
                // The status is written before the restart is scheduled, so the restarted app
                // reads the new value.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtil.restartApp(mContext);
                    }
                }, 300);
                return true;
            }
        });
    }

    /**
     * Both buttons are routed here through the generated binder; any other id falls through and
     * does nothing.
     */
    @OnClick({R.id.btnActTestNetConnect, R.id.btnActTestNetSelfConnect})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActTestNetConnect:
                testConnect();
                break;
            case R.id.btnActTestNetSelfConnect:
                testSelfConnect();
                break;
        }
    }

    private void testConnect() {
        // The log view is cleared so that it shows only this run's messages.
        mTvActTestNetMessage.setText("");
        ApiCheckApp apiCheckApp = TestYmApiRequest.getInstance().create(ApiCheckApp.class);
        // Keys and values pair up by index, so this single value matches the first key in
        // CHECK_APP_PARAMETERS.
        String[] values = {SystemUtil.getPackageInfo(mContext).versionName};
        String[] keys = ApiCheckApp.CHECK_APP_PARAMETERS;
        apiCheckApp.check(new YmRequestParameters(keys, values).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    private void testSelfConnect() {
        mTvActTestNetMessage.setText("");
        String testNetPath = mEtActTestNetPath.getText().toString();
        // Stops with a toast before any request is built when the URL box is blank.
        if (TextUtils.isEmpty(testNetPath)) {
            ToastUtil.toastShow("請輸入url地址");
            return;
        }

        ApiTest apiTest = TestYmApiRequest.getInstance().create(ApiTest.class);

        String realParams = null;
        String params = mEtActTestNetParam.getText().toString();
        if (TextUtils.isEmpty(params)) {
            // Blank parameter text still sends a parameters field, built from a null map.
            realParams = new YmRequestParameters(null).toString();
        } else {
            try {
                // Parsing into a JSONObject first means text that is not a JSON object throws
                // JSONException and ends here with a toast. The map is then built from the
                // re-serialised text.
                JSONObject jsonParams = new JSONObject(params);
                Map paramsMap = JsonUtil.jsonToMap(jsonParams.toString());
                realParams = new YmRequestParameters(paramsMap).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.toastShow("请求参数必须是Json结构");
                return;
            }
        }

        // Guards against the wrapped parameters serialising to an empty string.
        if (TextUtils.isEmpty(realParams)) {
            ToastUtil.toastShow("请求参数有误");
            return;
        }

        // The typed path is passed through @Url, so it sets the request target for this call only.
        Call<BaseResponse> selfTest = apiTest.testNet(testNetPath, realParams, InterfaceParameters.TRANS_PARAM_V);
        selfTest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, final retrofit2.Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Retrofit interface with the target supplied per call. It sends a form-encoded POST with
     * exactly two fields, "parameters" and "v".
     */
    public interface ApiTest {
        @FormUrlEncoded
        @POST
        Call<BaseResponse> testNet(@Url String url, @Field("parameters") String parameters, @Field("v") String v);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_test_net_connect;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
