/*
 * Lets the user choose a city in one of two ways and hands the choice back to the calling screen.
 * The first way is a fixed grid of hot cities read from string-array resources. The second way
 * fetches a province list from the server and, when a province is tapped, fetches that province's
 * cities and shows them in a pick dialog. init reads the resource arrays, wires both views and
 * then starts the province request. A province tap starts the city request. Both paths end the
 * same way: result code 2 with "city_name" and "province_name" extras, then finish.
 */
package com.ym.ecpark.obd.activity.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.WeatherCityResponse;
import com.ym.ecpark.httprequest.httpresponse.WeatherProvinceResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.adapter.CitySetGridViewAdapter;
import com.ym.ecpark.obd.adapter.WeatherProvinceAdapter;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置所在城市Activity
 */
public class CitySetActivity extends CommonActivity {

    /**
     * Province names from the last successful province response. The list click handler casts each
     * item to String and sends it as the city request payload.
     */
    private List weatherProvinceList;
    /**
     * Replaced by every successful city response. The dialog click reads the chosen name from this
     * list by its row index.
     */
    private List cityList;
    /**
     * Parallel to hotProvince: the grid click reads both arrays at the same position, so the two
     * resource arrays must have the same length and order.
     */
    private String[] hotCityNames;
    private String[] hotProvince;
    private GridView hotCityGV;
    private ListView provincesLV;

    @Override
    protected int getLayout() {
        return R.layout.activity_cityset;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        hotCityNames = getResources().getStringArray(R.array.hot_city_names);
        hotProvince = getResources().getStringArray(R.array.hot_province);

        // Must run before setAdapter, because it assigns hotCityGV. It must also come before the
        // province request, whose callback uses provincesLV.
        findViewById();
        CitySetGridViewAdapter adapter = new CitySetGridViewAdapter(this, hotCityNames);
        hotCityGV.setAdapter(adapter);

        getWeatherProvince();

    }

    /**
     * 获取省份
     */
    private void getWeatherProvince() {

        // Province request with no method name and an empty payload. The loading dialog shown
        // below is dismissed in both onResponse and onFailure.
        Call weatherHttpRequest = YmApiRequest.getInstance().create(ApiMain.class).getWeatherProvince(new YmRequestParameters(null, "").toString(), InterfaceParameters.TRANS_PARAM_V);
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.dialog_loading_request_info), mContext);
        weatherHttpRequest.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                // A null body gets the generic system-error toast. An unsuccessful body shows its
                // message only if the message is not empty.
                WeatherProvinceResponse weatherProvinceResponse = (WeatherProvinceResponse) response.body();
                if (weatherProvinceResponse != null) {
                    if (weatherProvinceResponse.isSuccess()) {
                        weatherProvinceList = weatherProvinceResponse.getProvinceList();
                        // With a null list the ListView keeps no adapter, so nothing can be tapped
                        // and the click guard below finds a null list.
                        if (weatherProvinceList != null) {
                            WeatherProvinceAdapter adapter = new WeatherProvinceAdapter(CitySetActivity.this, weatherProvinceList);
                            provincesLV.setAdapter(adapter);
                        }
                    } else {
                        if (StringUtil.isNotEmpty(weatherProvinceResponse.getMsg())) {
                            ToastUtil.toastShow(weatherProvinceResponse.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only closes the loading dialog; no message is shown and the
                // list stays empty.
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });

    }

    /**
     * provinceName is final so the dialog's click listener can put it into the result.
     */
    private void getWeatherCity(final String provinceName) {
        // Sends the chosen province name as the payload, tagged with WEATHER_CITY_GET.
        Call weatherHttpRequest = YmApiRequest.getInstance().create(ApiMain.class).getWeatherCity(new YmRequestParameters(ApiMain.WEATHER_CITY_GET, provinceName).toString(), InterfaceParameters.TRANS_PARAM_V);
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.dialog_loading_request_info), mContext);
        weatherHttpRequest.enqueue(new Callback() {

            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                WeatherCityResponse weatherCityResponse = (WeatherCityResponse) response.body();
                if (weatherCityResponse != null) {
                    if (weatherCityResponse.isSuccess()) {
                        cityList = weatherCityResponse.getCityList();
                        if (cityList != null) {
                            WeatherProvinceAdapter adapter = new WeatherProvinceAdapter(CitySetActivity.this, cityList);
                            AlertDialog.Builder builder = new AlertDialog.Builder(CitySetActivity.this);
                            builder.setTitle("选择城市");
                            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                    Intent intent = new Intent();
                                    // which is the tapped row of the dialog, whose adapter was
                                    // built from this same cityList.
                                    intent.putExtra("city_name", (String) cityList.get(which));
                                    intent.putExtra("province_name", provinceName);
                                    intent.setClass(CitySetActivity.this, MainActivity.class);
                                    // Result code 2 matches the hot-city path, so the caller reads
                                    // both extras the same way whichever path was used.
                                    setResult(2, intent);
                                    finish();
                                    ToastUtil.toastShow("设置成功");
                                }
                            });
                            builder.show();
                        }
                    } else {
                        if (StringUtil.isNotEmpty(weatherCityResponse.getMsg())) {
                            ToastUtil.toastShow(weatherCityResponse.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastSystemError();
                }
            }

            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });
    }


    /**
     * This no-argument overload only wires the two views. Inside it, this.findViewById(id) still
     * calls the framework lookup by id.
     */
    private void findViewById() {
        hotCityGV = (GridView) this.findViewById(R.id.city_set_hot_city_gridview);

        //itemclick事件
        hotCityGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes both parallel arrays. For example, the third grid cell returns
                // hotCityNames[2] together with hotProvince[2].
                intent.putExtra("city_name", hotCityNames[position]);
                intent.putExtra("province_name", hotProvince[position]);
                intent.setClass(CitySetActivity.this, MainActivity.class);
                CitySetActivity.this.setResult(2, intent);
                CitySetActivity.this.finish();
                ToastUtil.toastShow("设置成功");
            }
        });

        provincesLV = (ListView) this.findViewById(R.id.city_set_city_lv);
        provincesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before provinces have loaded, and any position outside the list.
                if (weatherProvinceList != null && position >= 0 && position < weatherProvinceList.size()) {
                    String provinceName = (String) weatherProvinceList.get(position);
                    getWeatherCity(provinceName);
                }
            }
        });
    }
}
