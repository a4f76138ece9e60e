/*
 * Lets the user edit an engine number and save it to the server. init fills the field from the
 * "enginNo" intent extra and creates the ApiCarManager client. The action-bar save button then
 * checks that the text is not empty and sends it under the key "plateEnginno". On a successful
 * reply the same text goes back to the caller as an "enginNo" result extra and the screen
 * finishes. Replies that arrive when AppManager no longer reports this screen as current are
 * dropped.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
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
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发动机号码设置
 */
public class EnginNoSetActivity extends CommonActivity {

    @BindView(R.id.tvNavigationRightBtn)
    TextView btnSave;

    @BindView(R.id.edt_set_enginno)
    EditText edtEninNo;
    /**
     * Created in init, so onClickBtnSave depends on init having run first.
     */
    private ApiCarManager mApiCarManager;

    @Override
    protected int getLayout() {
        return R.layout.activity_set_enginno;
    }

    @Override
    protected void init() {
        btnSave.setText(getResources().getString(R.string.comm_save_btn));
        btnSave.setVisibility(View.VISIBLE);
        // A missing or empty extra leaves the field as the layout defines it.
        String enginNo = getIntent().getStringExtra("enginNo");
        if (StringUtil.isNotEmpty(enginNo)) {
            edtEninNo.setText(enginNo);
        }
        mApiCarManager = YmApiRequest.getInstance().create(ApiCarManager.class);
    }

    /**
     * Only a zero-length string fails; text made only of spaces passes as it is.
     */
    private boolean checkEnginNo(String enginNo) {
        if (enginNo.length() <= 0) {
            ToastUtil.toastShow(getResources().getString(R.string.comm_check_enginno_complete));
            return false;
        }
        return true;
    }


    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @OnClick(R.id.tvNavigationRightBtn)
    void onClickBtnSave(View view) {
        final String enginNo = edtEninNo.getText().toString();
        if (!checkEnginNo(enginNo))
            return;

        YmRequestParameters params = new YmRequestParameters(this, new String[]{"plateEnginno"}, enginNo);
        mApiCarManager.edtEnginno(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Drops the reply unless AppManager reports this screen as current, so no toast or
                // result is issued for a screen that has moved on.
                if (!AppManager.getInstance().isCurrent(EnginNoSetActivity.this))
                    return;
                BaseResponse bs = (BaseResponse) response.body();
                // A null body gives the generic network-error toast. A body that reports failure
                // shows the server's message and keeps the screen open for another try.
                if (bs != null) {
                    if (bs.isSuccess()) {
                        Intent intent = new Intent();
                        // enginNo was captured as final before the call, so the caller receives
                        // exactly the text that was submitted.
                        intent.putExtra("enginNo", enginNo);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.toastShow(bs.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (AppManager.getInstance().isCurrent(EnginNoSetActivity.this)) {
                    ToastUtil.toastNetWorkError();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
