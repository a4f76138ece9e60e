/*
 * Runs a two-step picker: at start it loads the province list into a ListView; tapping a province
 * requests that province's cities and shows them in a dialog. Picking a city returns a result to
 * the caller and finishes. The entrance_marker extra decides what is returned: with 12 it returns
 * city name, code and plate suffix, and rejects cities whose status is "0"; with 13 it returns
 * only the plate suffix. Each request shows a loading dialog, which is cancelled in its callbacks
 * when this activity is still the current one.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.IllegalCityResponse;
import com.ym.ecpark.httprequest.httpresponse.IllegalProvinceResponse;
import com.ym.ecpark.model.IllegalCity;
import com.ym.ecpark.model.IllegalProvince;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.IllegalCityListAdapter;
import com.ym.ecpark.obd.adapter.IllegalProvinceAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查询违章备选城市页面
 */
public class IllegalCityActivity extends CommonActivity {
    /**
     * Read once in init; only 12 and 13 match a branch in the city dialog, so with the default 0 a
     * city tap neither returns a result nor closes the dialog.
     */
    private int entranceMarker;
    private ListView cityLv;
    /**
     * Raw list filled from the province response; items are cast to IllegalProvince when a row is
     * clicked.
     */
    private List illegalProvinceList;
    /**
     * Raw list of the last fetched province's cities; the dialog handler looks items up here by
     * position and casts them to IllegalCity.
     */
    private List illegalCityList;

    @Override
    protected int getLayout() {
        return R.layout.activity_illegal_illegalcity;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        entranceMarker = intent.getIntExtra("entrance_marker", 0);

        findViewById();
        getPlateProvince();
    }

    // get plate province
    private void getPlateProvince() {
        // The province request has no method name and an empty argument, unlike the city request,
        // which sends PLATE_REGION_CITY_GET with the province id.
        Call<IllegalProvinceResponse> plateProvinceCall = YmApiRequest.getInstance().create(ApiIllegalRemind.class).getPlateProvince
                (new YmRequestParameters(null, "").toString(), InterfaceParameters.TRANS_PARAM_V);
        // Shown before enqueueing; each callback cancels it once the current-activity check
        // passes.
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.dialog_loading_request_info), mContext);
        plateProvinceCall.enqueue(new Callback<IllegalProvinceResponse>() {
            @Override
            public void onResponse(Call<IllegalProvinceResponse> call, Response<IllegalProvinceResponse> response) {
                //Activity地址已经变了，不是发起该请求时的实例，则不继续处理
                if (!AppManager.getInstance().isCurrent(IllegalCityActivity.this)) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                IllegalProvinceResponse result = response.body();

                // Three outcomes: success fills the list, a server failure shows its message if
                // any, and a missing body shows a generic system error.
                if (result != null) {
                    if (result.isSuccess()) {
                        // Stored in the field so row clicks can map a list position back to a
                        // province id.
                        illegalProvinceList = result.getProvinceList();
                        if (illegalProvinceList != null) {
                            IllegalProvinceAdapter adapter = new IllegalProvinceAdapter(IllegalCityActivity.this,
                                    IllegalCityActivity.this.illegalProvinceList);
                            cityLv.setAdapter(adapter);
                        }
                    } else {
                        if (StringUtil.isNotEmpty(result.getMsg())) {
                            ToastUtil.toastShow(result.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call<IllegalProvinceResponse> call, Throwable t) {
                //Activity地址已经变了，不是发起该请求时的实例，则不继续处理
                if (!AppManager.getInstance().isCurrent(IllegalCityActivity.this)) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void findViewById() {
        cityLv = (ListView) findViewById(R.id.illegal_illegalcity_lv);
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check ignores taps that don't map to a loaded province, such as
                // before the list has arrived.
                if (illegalProvinceList != null && position >= 0 && position < illegalProvinceList.size()) {
                    String provinceId = ((IllegalProvince) illegalProvinceList.get(position))
                            .getProvinceId();
                    getPlateCity(provinceId);
                }
            }
        });
    }

    // get plate city
    private void getPlateCity(String provinceId) {
        Call<IllegalCityResponse> plateCityCall = YmApiRequest.getInstance().create(ApiIllegalRemind.class).getPlateCity
                (new YmRequestParameters(ApiIllegalRemind.PLATE_REGION_CITY_GET, provinceId).toString(),
                        InterfaceParameters.TRANS_PARAM_V);
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.dialog_loading_request_info), mContext);
        plateCityCall.enqueue(new Callback<IllegalCityResponse>() {
            @Override
            public void onResponse(Call<IllegalCityResponse> call, Response<IllegalCityResponse> response) {
                //Activity地址已经变了，不是发起该请求时的实例，则不继续处理
                if (!AppManager.getInstance().isCurrent(IllegalCityActivity.this)) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                IllegalCityResponse result = response.body();

                if (result != null) {
                    if (result.isSuccess()) {
                        // Each province tap replaces this field; the dialog's click handler reads
                        // it at tap time, so indexes refer to the latest city list.
                        illegalCityList = result.getCityList();
                        if (illegalCityList != null) {
                            // The adapter gets entranceMarker as well as the cities, so the rows
                            // it builds can depend on how the page was opened.
                            IllegalCityListAdapter adapter = new IllegalCityListAdapter(IllegalCityActivity.this,
                                    illegalCityList, entranceMarker);
                            AlertDialog.Builder carTypeAlertDialog = new AlertDialog.Builder(IllegalCityActivity.this);
                            carTypeAlertDialog.setTitle("选择城市");
                            carTypeAlertDialog.setAdapter(adapter,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (entranceMarker == 12) {// enter from the city_selected icon in vehicle_infromation page
                                                // A city with status "0" only triggers a toast; the
                                                // dialog stays open so another city can be picked.
                                                if ("0".equals(((IllegalCity) illegalCityList.get(which)).getCityStatus())) {// The selected city does not support the operation
                                                    String cityRightInfo = "暂不支持该城市，请重新选择";
                                                    ToastUtil.toastShow(cityRightInfo);
                                                } else {
                                                    dialog.cancel();
                                                    Intent intent = new Intent();
                                                    intent.setClass(IllegalCityActivity.this, IllegalCarInfoActivity.class);
                                                    // These extra keys are the ones
                                                    // IllegalCarInfoActivity reads in onActivityResult
                                                    // for request code 0.
                                                    intent.putExtra("cityName", ((IllegalCity) illegalCityList.get(which))
                                                            .getCityName());
                                                    intent.putExtra("cityCode", ((IllegalCity) illegalCityList.get(which))
                                                            .getCityCode());
                                                    intent.putExtra("plateSuffix", ((IllegalCity) illegalCityList.get(which))
                                                            .getPlateSuffix());
                                                    // The result is set before finish so the caller
                                                    // receives RESULT_OK with these extras.
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            } else if (entranceMarker == 13) {// enter from the province_selected icon in vehicle_infromation page
                                                dialog.cancel();
                                                Intent intent = new Intent();
                                                intent.setClass(IllegalCityActivity.this, IllegalCarInfoActivity.class);
                                                // Only the plate suffix is returned, which the
                                                // caller uses as the plate prefix under request code
                                                // 1.
                                                intent.putExtra("plateSuffix", ((IllegalCity) illegalCityList.get(which))
                                                        .getPlateSuffix());
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        }

                                    });
                            carTypeAlertDialog.show();
                        }
                    } else {
                        if (StringUtil.isNotEmpty(result.getMsg())) {
                            ToastUtil.toastShow(result.getMsg());
                        }
                    }
                } else {
                    // A missing body shows a system error, while a transport failure in onFailure
                    // shows a network error.
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call<IllegalCityResponse> call, Throwable t) {
                //Activity地址已经变了，不是发起该请求时的实例，则不继续处理
                if (!AppManager.getInstance().isCurrent(IllegalCityActivity.this)) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }
}
