/*
 * Lets the user pick a fuel grade from the string array R.array.sets_oiltype shown in a ListView.
 * A tap strips "#" from the entry and sends it to the server through ApiOil while a progress
 * dialog shows. A successful reply stores the grade in user preferences and returns it to the
 * caller as the "oilType" extra with RESULT_OK. Any server message shows as a toast, a missing
 * body shows a system-error toast, and a failed request shows a network-error toast.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiOil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置油号.
 */
public class OilTypeSetActivity extends CommonActivity {

    /**
     * Entries from R.array.sets_oiltype, in list order, so a row position indexes straight into
     * this array.
     */
    private String[] oilTypes;
    /**
     * Grade chosen by the last tap, with "#" removed; setOilType sends it and the success path
     * stores it.
     */
    private String oilType;
    private String userId;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_oiltypeset;
    }

    @Override
    protected void init() {
        userId = UserSharePreferenceUtil.getInstance().getUserId();
        oilTypes = getResources().getStringArray(R.array.sets_oiltype);
        findViewById();
    }

    private void findViewById() {
        ListView sets_oilTypeSetListView = (ListView) findViewById(R.id.sets_oiltypeset_lv);
        sets_oilTypeSetListView.setAdapter(new ArrayAdapter<String>(OilTypeSetActivity.this,
                R.layout.listview_sets_oiltypeset, R.id.listview_sets_oiltypeset_title_tv, oilTypes));
        sets_oilTypeSetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, an entry "95#" is sent and saved as "95".
                oilType = oilTypes[position].replace("#", "");
                setOilType();
            }
        });
    }

    //提交选中的油号
    private void setOilType() {
        ApiOil apiOil = YmApiRequest.getInstance().create(ApiOil.class);
        YmRequestParameters requestParameters = new YmRequestParameters(ApiOil.SETTING_OIL_TYPE_SET, oilType);
        Call<BaseResponse> call = apiOil.setOilType(requestParameters.toString(), InterfaceParameters.TRANS_PARAM_V);

        SweetAlertDialogs.getInstance().dialogShow(this);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // When this activity is no longer the current one, the reply is dropped before the
                // dialog, preferences or result are touched.
                if (!AppManager.getInstance().isCurrent(OilTypeSetActivity.this)) return;
                SweetAlertDialogs.getInstance().dialogCancel(OilTypeSetActivity.this);
                BaseResponse responseBean = response.body();
                if (responseBean != null) {
                    // Success also needs a non-empty grade, so an entry made only of "#"
                    // characters is never stored or returned.
                    if (responseBean.isSuccess() && StringUtil.isNotEmpty(oilType)) {
                        UserSharePreferenceUtil.getInstance().setOilType(oilType);
                        Intent intent = new Intent();
                        intent.putExtra("oilType", oilType);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    // The server message is shown whether or not the change succeeded, including
                    // just before the screen finishes.
                    if (StringUtil.isNotEmpty(responseBean.getMsg())) {
                        ToastUtil.toastShow(responseBean.getMsg());
                    }
                } else {
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A failed request dismisses the dialog without the current-activity check used in
                // onResponse.
                SweetAlertDialogs.getInstance().dialogCancel(OilTypeSetActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }
}
