package com.ym.ecpark.obd.activity.tire;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.TireUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTireDetail;
import com.ym.ecpark.httprequest.api.ApiTireMonitor;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.TireDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.chart.CustomLineChart;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单个轮胎详情：胎压、胎温、状态和近期胎压/胎温曲线；可更换该位置的传感器
 * 参数 "code" 为轮胎位置（H1~H4），"state" 为该轮胎的状态
 */
public class TireMonitorDetailsActivity extends CommonActivity {

    @BindView(R.id.activity_tire_monitor_details_spinner)
    Spinner mSpinner;
    @BindView(R.id.activity_tire_monitor_details_lineChart)
    CustomLineChart mLineChart;
    @BindView(R.id.activity_tire_monitor_details_status_desc1)
    TextView desc1;
    @BindView(R.id.activity_tire_monitor_details_status_desc2)
    TextView desc2;
    @BindView(R.id.activity_tire_monitor_details_status_desc3)
    TextView desc3;
    @BindView(R.id.activity_tire_monitor_details_status_lastUpdate)
    TextView lastUpdate;
    @BindView(R.id.activity_tire_monitor_details_status_icon)
    ImageView statusIcon;
    @BindView(R.id.activity_tire_monitor_details_barometric)
    TextView barometric;
    @BindView(R.id.activity_tire_monitor_details_temperature)
    TextView temperature;
    @BindView(R.id.activity_tire_monitor_container)
    LinearLayout tireMonitorContainer;
    @BindView(R.id.activity_tire_monitor_details_spinner_container)
    LinearLayout spinnerContainer;
    @BindView(R.id.activity_tire_monitor_details_no_lineChart)
    LinearLayout noLineChart;
    @BindView(R.id.activity_tire_monitor_details_status)
    TextView detailsStatusTv;
    @BindView(R.id.activity_tire_monitor_details_status_explain)
    TextView detailsExplainStatusTv;
    @BindView(R.id.activity_tire_monitor_details_matching_ing)
    LinearLayout matchingContainer;
    @BindView(R.id.activity_tire_monitor_details_matching_succeed)
    LinearLayout matchingSucceedContainer;
    @BindView(R.id.activity_tire_monitor_details_change)
    Button deviceChange;
    @BindView(R.id.activity_tire_monitor_details_again_change)
    Button againChange;

    private String code;
    private TireDetailResponse detail;
    private InitResponse initDate;
    private SpLocalCache initCache = new SpLocalCache(InitResponse.class);

    @Override
    protected int getLayout() {
        return R.layout.activity_tire_monitor_details;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        code = mBundle.getString("code");
        initCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object cacheValue) {
                if (cacheValue != null) {
                    initDate = (InitResponse) cacheValue;
                }
            }
        });
        // 曲线：0 胎压，1 胎温
        mSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.item_tire_chart_spinner,
                new String[]{"胎压", "胎温"}));
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        initData();
    }

    private void initData() {
        String param = new YmRequestParameters(this, ApiTireDetail.TIRE_DETAIL_PARAMETERS,
                UserSharePreferenceUtil.getInstance().getTerminalId(), code).toString();
        YmApiRequest.getInstance().create(ApiTireDetail.class).getDetail(param, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<TireDetailResponse>() {
                    @Override
                    public void onResponse(Call<TireDetailResponse> call, Response<TireDetailResponse> response) {
                        if (isActivityFinishOrDestroyed()) {
                            return;
                        }
                        TireDetailResponse body = response.body();
                        if (body == null || !body.isSuccess()) {
                            ToastUtil.toastShow(body == null ? BaseResponse.ERROR_NET_MESSAGE : body.getMsg());
                            return;
                        }
                        detail = body;
                        initView();
                    }

                    @Override
                    public void onFailure(Call<TireDetailResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * bindStatus 1 匹配中、2 匹配成功，其他显示该轮胎的数据
     */
    private void initView() {
        matchingContainer.setVisibility(detail.getBindStatus() == 1 ? View.VISIBLE : View.GONE);
        matchingSucceedContainer.setVisibility(detail.getBindStatus() == 2 ? View.VISIBLE : View.GONE);
        if (detail.getBindStatus() == 1 || detail.getBindStatus() == 2) {
            tireMonitorContainer.setVisibility(View.GONE);
            return;
        }
        tireMonitorContainer.setVisibility(View.VISIBLE);
        if (StringUtil.isNotEmpty(detail.getLastActiveTime())) {
            lastUpdate.setText(DateUtil.formatLongDateMMddHHmmss(Long.parseLong(detail.getLastActiveTime())));
        }
        barometric.setText(lastValue(detail.getPresList()));
        temperature.setText(lastValue(detail.getTempList()));
        detailsExplainStatusTv.setText(detail.getStatusDesc());
        // 状态码同 TireMonitorView：0 正常，13/31 异常，11/12/21 警告，-1 失联，多个以 "-" 分隔
        String status = StringUtil.isEmpty(detail.getStatus()) ? "-1" : detail.getStatus();
        String[] states = status.split("-");
        TextView[] descs = new TextView[]{desc1, desc2, desc3};
        int level = 0;
        for (int i = 0; i < descs.length; i++) {
            String label = i < states.length ? stateLabel(states[i]) : null;
            descs[i].setText(label);
            descs[i].setVisibility(label == null ? View.GONE : View.VISIBLE);
            if (i < states.length) {
                level = Math.max(level, stateLevel(states[i]));
            }
        }
        if ("-1".equals(status)) {
            statusIcon.setImageResource(R.drawable.icon_tire_pressure_details_gray);
            detailsStatusTv.setText("失联");
        } else if (level == 2) {
            statusIcon.setImageResource(R.drawable.icon_tire_pressure_details_red);
            detailsStatusTv.setText("警告");
        } else if (level == 1) {
            statusIcon.setImageResource(R.drawable.icon_tire_pressure_details_yellow);
            detailsStatusTv.setText("异常");
        } else {
            statusIcon.setImageResource(R.drawable.icon_tire_pressure_details_green);
            detailsStatusTv.setText("正常");
        }
        showChart();
    }

    private static String lastValue(String list) {
        if (StringUtil.isEmpty(list)) {
            return "-";
        }
        String[] values = list.split(",");
        return values[values.length - 1];
    }

    private static int stateLevel(String state) {
        switch (state) {
            case "11":
            case "12":
            case "21":
                return 2;
            case "13":
            case "31":
                return 1;
            default:
                return 0;
        }
    }

    private static String stateLabel(String state) {
        switch (state) {
            case "11":
                return "胎压过高";
            case "12":
                return "胎压过低";
            case "13":
                return "胎压偏低";
            case "21":
                return "胎温过高";
            case "31":
                return "传感器电量低";
            default:
                return null;
        }
    }

    /**
     * 按选择显示胎压或胎温曲线，没有数据时显示空布局
     */
    private void showChart() {
        if (detail == null) {
            return;
        }
        String list = mSpinner.getSelectedItemPosition() == 1 ? detail.getTempList() : detail.getPresList();
        List<Entry> entries = new ArrayList<>();
        if (StringUtil.isNotEmpty(list)) {
            String[] values = list.split(",");
            for (int i = 0; i < values.length; i++) {
                try {
                    entries.add(new Entry(i, Float.parseFloat(values[i])));
                } catch (NumberFormatException e) {
                    // 无效的点不画
                }
            }
        }
        if (entries.isEmpty()) {
            noLineChart.setVisibility(View.VISIBLE);
            mLineChart.setVisibility(View.GONE);
            return;
        }
        noLineChart.setVisibility(View.GONE);
        mLineChart.setVisibility(View.VISIBLE);
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(getResources().getColor(R.color.tire_chart_line));
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        mLineChart.setData(new LineData(dataSets));
        mLineChart.invalidate();
    }

    void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.activity_tire_monitor_details_change:
            case R.id.activity_tire_monitor_details_again_change:
                showChangeDialog();
                break;
            case R.id.activity_tire_monitor_details_ing_question:
            case R.id.activity_tire_monitor_details_succeed_question:
                if (initDate != null) {
                    navigate(initDate.URL_QUESTIONS);
                }
                break;
        }
    }

    /**
     * 输入该位置新传感器的绑定码
     */
    private void showChangeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_tire_change_dialog, null);
        final int[] ids = new int[]{R.id.view_tire_change_dialog_h1, R.id.view_tire_change_dialog_h2,
                R.id.view_tire_change_dialog_h3, R.id.view_tire_change_dialog_h4};
        final int index = positionIndex();
        for (int i = 0; i < ids.length; i++) {
            view.findViewById(ids[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        final EditText codeEt = (EditText) view.findViewById(ids[index]);
        AlertDialogUtils.getInstance().showCustomViewDialog(this, view, true, null, null);
        view.findViewById(R.id.view_tire_change_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.getInstance().dismiss();
            }
        });
        view.findViewById(R.id.view_tire_change_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceNo = codeEt.getText().toString().trim();
                if (!TireUtils.isMatching(deviceNo, "H" + (index + 1), true)) {
                    return;
                }
                AlertDialogUtils.getInstance().dismiss();
                changeDevice(index, deviceNo);
            }
        });
    }

    /**
     * 轮胎位置 H1~H4 对应 0~3，无法识别时为 0
     */
    private int positionIndex() {
        if (code != null && code.length() == 2 && (code.charAt(0) == 'H' || code.charAt(0) == 'h')) {
            int index = code.charAt(1) - '1';
            if (index >= 0 && index < 4) {
                return index;
            }
        }
        return 0;
    }

    private void changeDevice(int index, String deviceNo) {
        String[] deviceNos = new String[]{"", "", "", ""};
        deviceNos[index] = deviceNo;
        String param = new YmRequestParameters(this, ApiTireMonitor.SET_DEVICE_PARAMETERS,
                UserSharePreferenceUtil.getInstance().getTerminalId(), code,
                deviceNos[0], deviceNos[1], deviceNos[2], deviceNos[3]).toString();
        YmApiRequest.getInstance().create(ApiTireMonitor.class).setDevice(param, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse body = response.body();
                        if (body != null && body.isSuccess()) {
                            setResult(Activity.RESULT_OK);
                            initData();
                        } else {
                            ToastUtil.toastShow(body == null ? BaseResponse.ERROR_NET_MESSAGE : body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }
}
