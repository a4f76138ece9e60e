package com.ym.ecpark.obd.activity.driver;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDriverEvaluate;
import com.ym.ecpark.httprequest.httpresponse.EvaluationStatisticResponse;
import com.ym.ecpark.httprequest.httpresponse.StatisticsResponse;
import com.ym.ecpark.model.Statistics;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * 功能描述：驾驶评价单项（热车、怠速、急刹车、急加速）的近期统计图表
 * 参数 "itemType"：1 热车，2 怠速，3 急刹车，4 急加速
 * </p>
 */
public class DriverChartActivity extends CommonActivity {

    /**
     * 统计周期，入口都不传，取最近一个周期
     */
    private static final String PERIOD_TYPE = "1";

    private WebView chartWebView;
    private String itemType;

    @Override
    protected int getLayout() {
        return R.layout.activity_driver_driverchart;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        itemType = mBundle.getString("itemType");
        getNavBarTitleTv().setText(getItemName(itemType));
        setNavBarImgBtn(103, R.drawable.ic_navbar_refresh, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                getStatistic();
            }
        });
        chartWebView = (WebView) findViewById(R.id.driver_evaluating_chart_wb);
        chartWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = chartWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置不跳转第三方浏览器
        chartWebView.setWebViewClient(new WebViewClient());
        getStatistic();
    }

    private String getItemName(String type) {
        switch (StringUtil.strToInt(type)) {
            case 1:
                return "热车";
            case 2:
                return "怠速";
            case 3:
                return "急刹车";
            case 4:
                return "急加速";
            default:
                return "";
        }
    }

    private void getStatistic() {
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.dialog_loading_request_info), this);
        YmApiRequest.getInstance().create(ApiDriverEvaluate.class)
                .getEvaluationStatisticChartData(new YmRequestParameters(ApiDriverEvaluate.EVALUATION_STATISTIC, itemType, PERIOD_TYPE).toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<EvaluationStatisticResponse>() {
                    @Override
                    public void onResponse(Call<EvaluationStatisticResponse> call, Response<EvaluationStatisticResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(DriverChartActivity.this);
                        EvaluationStatisticResponse body = response.body();
                        if (body == null) {
                            ToastUtil.toastSystemError();
                        } else if (!body.isSuccess()) {
                            if (StringUtil.isNotEmpty(body.getMsg())) {
                                ToastUtil.toastShow(body.getMsg());
                            }
                        } else {
                            // 结果与检测统计 (/detect/statistics) 相同，按 StatisticsResponse 解析
                            StatisticsResponse statistics = new StatisticsResponse();
                            try {
                                statistics.setResponseResult(body.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadChart(statistics.getStatistics());
                        }
                    }

                    @Override
                    public void onFailure(Call<EvaluationStatisticResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(DriverChartActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * 按统计数据画折线图（每日值和平均值），下方为建议
     */
    private void loadChart(Statistics statistics) {
        String avg = "0";
        String content = "暂无数据";
        String dateList = "[]";
        String valueList = "[]";
        String dateRange = "";
        if (statistics != null) {
            avg = statistics.getAvg();
            content = statistics.getContent();
            dateList = statistics.getDateList();
            valueList = statistics.getValueList();
            dateRange = statistics.getDateRange();
        }
        String html = "<!doctype html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'>"
                + "<title>统计图表</title><script type='text/javascript' src='web/charts.js'></script>"
                + "<link rel='stylesheet' href='web/styles.css' type='text/css'></head><body><div class='chart'>"
                + "<div class='web_title'>" + dateRange + "</div><div class='web_value'>平均值 " + avg + "</div>"
                + "<canvas id='canvas' height='250px' width='280px'></canvas></div>"
                + "<script type='text/javascript'>var valueData=" + valueList + ";var timeData=" + dateList + ";"
                + "var avgData=[];for(var i=0;i<valueData.length;i++){avgData.push(" + avg + ");}"
                + "new Chart(document.getElementById('canvas').getContext('2d')).Line({labels:timeData,datasets:["
                + "{fillColor:'rgba(220,220,220,0)',strokeColor:'rgba(80,191,234,1)',data:valueData},"
                + "{fillColor:'rgba(64,216,125,0)',strokeColor:'rgba(79,192,234,0.5)',data:avgData}]},{scaleOverlay:true});</script>"
                + "<div class='web_suggestions'>" + content + "</div></body></html>";
        // 图表脚本和样式在 assets/web 下，与检测统计图表相同
        chartWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }
}
