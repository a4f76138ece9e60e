/*
 * Shows a 30-day statistics chart for one vehicle detection item, chosen by the "entrance_marker"
 * intent extra ("1" water temperature, "2" battery voltage, "3" engine load). init sets the title
 * from that type and requests statistics through Retrofit, and the refresh button repeats the same
 * request. A successful response fills the shared string fields, then setWebView configures the
 * WebView and loadingWeb builds one self-contained HTML page. That page combines the inlined
 * charts.js, an asset stylesheet link, a title block, a per-type chart script and the suggestion
 * text. A Handler message delayed by 800 ms then loads that page into the WebView.
 */
package com.ym.ecpark.obd.activity.detect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDetect;
import com.ym.ecpark.httprequest.httpresponse.StatisticsResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * 功能描述：显示检测数据统计信息
 * </p>
 */
public class DetectChartActivity extends CommonActivity {
    /**
     * Navigation bar title view; showInfo writes the item name into it.
     */
    private TextView titleTv;
    private WebView chartWebView;

    /**
     * Script tag wrapping the full text of web/charts.js from assets, built once in findViewById
     * and placed in the head of every generated page so the Chart constructor exists before the
     * chart script runs.
     */
    private String jsUrl;
    private String linkCss;
    /**
     * The last page built by loadingWeb; mHandler reads it when its delayed message arrives, so it
     * always loads the latest build.
     */
    private String html;
    /**
     * Average value from the server, or "0"; it is spliced unquoted into the title text and thirty
     * times into the JavaScript average-line array.
     */
    private String avg;
    private String dateRange;
    /**
     * Suggestion text placed verbatim as HTML at the bottom of the page.
     */
    private String suggestions;
    /**
     * Date labels from the server; like speedData it is inserted unquoted as a JavaScript
     * expression, so the server is expected to send an array literal such as ["01","02"].
     */
    private String timeData;
    private String speedData;
    /**
     * "1", "2" or "3" pick the title, unit, band bounds and chart script; any other value gives an
     * empty title and a page without a chart script.
     */
    private String itemType;

    @Override
    protected int getLayout() {
        // Layout that must contain the WebView driver_evaluating_chart_wb looked up in
        // findViewById.
        return R.layout.activity_driver_driverchart;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The type is read first because findViewById's refresh listener, showInfo and the request
        // all use it; findViewById must run before showInfo, which writes to titleTv.
        itemType = getIntent().getStringExtra("entrance_marker");
        findViewById();
        showInfo(itemType);
        getDetectStatistics(itemType);
    }

    private void findViewById() {
        titleTv = getNavBarTitleTv();
        // Refresh reuses the stored itemType, so it re-fetches the same item and rebuilds the page
        // only if the new request succeeds.
        setNavBarImgBtn(103, R.drawable.ic_navbar_refresh, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                getDetectStatistics(itemType);
            }
        });

        chartWebView = (WebView) findViewById(R.id.driver_evaluating_chart_wb);
        chartWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // If the asset cannot be read, getFromAssets returns an empty string and the page gets an
        // empty script tag.
        jsUrl = "<script type='text/javascript'>" + getFromAssets("web/charts.js") + "</script>";
        linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/web/styles.css\" type=\"text/css\">";
    }

    /**
     * Called only from a successful response, so each refresh reapplies these settings before the
     * page is rebuilt from the freshly set fields.
     */
    private void setWebView() {
        WebSettings webSettings = chartWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // getDir returns, creating it if needed, a private app directory named netCache, used here
        // as the WebView database path.
        String cacheDirPath = getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置不跳转第三方浏览器
        chartWebView.setWebViewClient(new WebViewClient());
        // 设置WebViewClient进行页面跳转
        chartWebView.setWebViewClient(new MonitorWebClient());
        // Passes the fields that onResponse has just assigned.
        loadingWeb(itemType, timeData, speedData, avg, dateRange);
    }

    /**
     * Builds the page in a fixed order: the head with charts.js and the stylesheet, the title
     * block, a 280x250 canvas with id 'canvas' that the chart script draws into, the script
     * itself, then the suggestions. The canvas must come before the script because the script
     * looks it up by id when it runs.
     */
    private void loadingWeb(String type, String time, String speed, String avg, String date) {
        html = "<!doctype html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><meta content=' width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' name='viewport'>" +
                "<title>统计图表</title>" + jsUrl + linkCss + "</head><body><div class='chart'><div class='chart_content'>" +
                "<div id='average_speed_tips'>" + getCharTitle(type, avg, date) + "</div><div id='average_speed_line'><div id='average_speed_canvas'><canvas id='canvas' height='250px' width='280px'></canvas></div>" +
                "</div></div></div>" + getCharScript(type, time, speed, avg) + "<div class='web_suggestions'>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + suggestions + "</div>" +
                "</body></html>";

        // The page is loaded through the Handler after 800 ms rather than immediately; the message
        // code 0 is not inspected by handleMessage.
        mHandler.sendEmptyMessageDelayed(0, 800);
    }

    /**
     * 重新加载WebView
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread whose Looper the no-argument Handler bound to when the activity was
        // created, and loads whatever html holds at delivery time. If two refreshes queue
        // messages, both load the newest page.
        @Override
        public void handleMessage(Message msg) {
            try {
                // A null base URL and the "utf-8" encoding make the WebView treat the string as a
                // full HTML document; any exception is printed and the old content stays.
                chartWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps link navigation inside this WebView and swaps a failed page for a short retry message.
     */
    private class MonitorWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //加载URL链接地址内容
            view.loadUrl(url);
            // Returning true tells the WebView that the app handled the URL; because it has
            // already called loadUrl itself, links open here and not in an outside browser.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Each cleanup step has its own try block, so a failure in one still lets the
            // following steps and the message page run.
            try {
                chartWebView.stopLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                chartWebView.clearView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chartWebView.canGoBack()) {
                chartWebView.goBack();
            }
            // Message page text: "Page not found, please refresh and try again."
            String alertHTML = "<div style='width:100%;height:80%;padding-top:jp20%'><center>找不到页面,请刷新重试！</center></div>";
            chartWebView.loadDataWithBaseURL(null, alertHTML, "text/html", "utf-8", null);
        }
    }

    private void getDetectStatistics(String type) {
        // The request parameters combine the DETECT_STATISTICS action with the item type,
        // serialized to a string, and TRANS_PARAM_V is sent beside them.
        Call<StatisticsResponse> getStatistics = YmApiRequest.getInstance().create(ApiDetect.class)
                .getDetectStatistics(new YmRequestParameters(ApiDetect.DETECT_STATISTICS, type).toString(),
                        InterfaceParameters.TRANS_PARAM_V);
        String message = getApplication().getString(R.string.dialog_loading_request_info);
        // The loading dialog is shown before enqueue, and both onResponse and onFailure cancel it,
        // so every request outcome closes it.
        SweetAlertDialogs.getInstance().dialogShow(message, this);
        getStatistics.enqueue(new Callback<StatisticsResponse>() {
            @Override
            public void onResponse(Call<StatisticsResponse> call, Response<StatisticsResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(DetectChartActivity.this);
                // Retrofit gives a null body for a non-2xx HTTP status or an empty body, and that
                // leads to the generic system-error toast.
                StatisticsResponse getStatusResponse = response.body();
                if (null != getStatusResponse) {
                    if (getStatusResponse.isSuccess()) {
                        if (getStatusResponse.getStatistics() != null) {
                            avg = getStatusResponse.getStatistics().getAvg();
                            suggestions = getStatusResponse.getStatistics().getContent();
                            timeData = getStatusResponse.getStatistics().getDateList();
                            speedData = getStatusResponse.getStatistics().getValueList();
                            dateRange = getStatusResponse.getStatistics().getDateRange();
                        } else {
                            // A successful reply without statistics still draws a page: average 0,
                            // suggestion "暂无数据" (no data yet), and placeholder dates, values and
                            // range.
                            avg = "0";
                            suggestions = "暂无数据";
                            timeData = "--";
                            speedData = "0";
                            dateRange = "0";
                        }
                        // Only the success path rebuilds the page; on a server error or a failed
                        // request the previous chart stays visible.
                        setWebView();
                    } else {
                        // A server failure is shown only when its message is non-empty; otherwise
                        // nothing tells the user.
                        if (StringUtil.isNotEmpty(getStatusResponse.getMsg())) {
                            ToastUtil.toastShow(getStatusResponse.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call<StatisticsResponse> call, Throwable t) {
                // Network failure: show a toast and close the loading dialog, leaving the fields
                // and page unchanged.
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(DetectChartActivity.this);
            }
        });
    }

    private void showInfo(String type) {
        // The type is parsed to an int for the switch; any result other than 1, 2 or 3 leaves the
        // title empty.
        int mod = StringUtil.strToInt(type);
        String typeStr;
        switch (mod) {
            case 1:
                typeStr = "水温";
                break;
            case 2:
                typeStr = "电瓶电压";
                break;
            case 3:
                typeStr = "发动机负荷";
                break;
            default:
                typeStr = "";
                break;
        }
        titleTv.setText(typeStr);
    }

    /**
     * Builds the header: "最近30天" (last 30 days), the date range, "平均值" (average) with a unit
     * chosen by type, and a two-item legend for the standard value and the user's average. For
     * example, type "2" with avg "12.6" renders "平均值 12.6伏".
     */
    private String getCharTitle(String type, String avg, String date) {
        return "<div class='web_title'>" + "最近30天" + "</div><div class='web_title'>" +
                date + "</div><div class='web_value'> " + "平均值 " + avg +
                ("1".equals(type) ? "℃" :
                "2".equals(type) ? "伏" :
                        "3".equals(type) ? "%" : "") + "</div>" +
                        "<div class='web_unit'><div style='float:left; width:90px; color:#9eb557; background:url(file:///android_asset/web/icon_qwe.png) no-repeat right;'>标准值 </div><div " +
                        "style='float:left; width:100px; color:#50c0e9; background:url(file:///android_asset/web/icon_qweer.png) no-repeat right;'>您的平均值</div></div>";
    }

    /**
     * The three branches produce the same script and differ only in the reference band and unit
     * label: "1" is 80 to 105 ℃, "2" is 11 to 15 伏, "3" is 20 to 70 %; any other mark gives no
     * script.
     */
    private String getCharScript(String mark, String time, String speed, String avg) {
        if ("1".equals(mark)) {
            // The script's getCount scans the data to set maxSpeed and total, but always returns 6
            // scale steps. getValue makes the step width ceil(maxSpeed/5), or 1 when maxSpeed is
            // under 6: a maximum of 93 gives 93/5 = 18.6 > 18, so 19, and a maximum of 14 gives 3.
            // The band datasets have 30 slots with only the first and last set, and the opaque
            // white fill of the lower-bound set covers the green fill beneath it. The average line
            // repeats avg 30 times.
            return "<script type='text/javascript'>" +
                    "var speedData=" + speed + ";" + "var timeData= " + time + ";" +
                    "var total = 0;" +
                    "var maxSpeed=0;" +
                    "function getCount(speed){" +
                    "for(var i=0;i<speed.length;i++){" +
                    "if(parseInt(speed[i])>maxSpeed){" +
                    "maxSpeed=speed[i];" +
                    "}" +
                    "total = total + speed[i];" +
                    "}" +
                    "return 6;" +
                    "};" +
                    "function getValue(maxSpeed){ " +
                    "if(maxSpeed<6){" +
                    "return 1;" +
                    "}" +
                    "else{if(maxSpeed/5 > parseInt(maxSpeed/5)){" +
                    "return parseInt(maxSpeed/5)+1;" +
                    "}else{" +
                    "return parseInt(maxSpeed/5);" +
                    "}}" +
                    "};" +
                    "var num = getCount(speedData);" +
                    "var value = getValue(maxSpeed);" +
                    "var avgValue = total/speedData.length;" +
                    "var lineChartData = {labels : timeData," + "datasets : [{"
                    + "label: '" + "最大范围线" + "',"
                    + "fillColor : 'rgba(223,237,178,0.8)',"
                    + "strokeColor : 'rgba(255,255,255,0)',"
                    + "pointColor : 'rgba(220,220,220,0)',"
                    + "pointHighlightFill: '#fff'," +
                    "\tdata : [105.0,,,,,,,,,,,,,,,,,,,,,,,,,,,,,105.0]"
                    + "},"
                    + "{label: '" + "最小范围线" + "',"
                    + "fillColor : 'rgba(255,255,255,1)',"
                    + "strokeColor : 'rgba(255,255,255,0)',"
                    + "pointColor : 'rgba(220,220,220,0)',"
                    + "pointHighlightFill: '#fff'," +
                    "data : [80.0,,,,,,,,,,,,,,,,,,,,,,,,,,,,,80.0]"
                    + "},"
                    + "{label: '" + "实际线" + "',"
                    + "fillColor : 'rgba(220,220,220,0)',"
                    + "strokeColor : 'rgba(80,191,234,1)',"
                    + "pointColor : 'rgba(80,191,234,0)',"
                    + "pointStrokeColor : 'rgba(80,191,234,0)',"
                    + "data : speedData"
                    + "},"
                    + "{label: '" + "平均值线" + "',"
                    + "fillColor : 'rgba(64,216,125,0)',"
                    + "strokeColor : 'rgba(79,192,234,0.5)',"
                    + "pointColor : 'rgba(255,255,255,0)',"
                    + "pointHighlightFill: '#eee',"
                    + "pointDot:'false',"
                    + "dottedLine:'true',"
                    + "dottedLinePattern:'3',"
                    + "data : [" + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + ","
                    + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + ","
                    + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "]"
                    + "}"
                    + "]"
                    + "};"
                    + "var myLine = new Chart(document.getElementById('canvas').getContext('2d')).Line(lineChartData,{'scaleSteps' : num,'scaleStepWidth': value,'pointDot' : true,'unit':'℃' ,scaleOverlay : true,'scaleLineWidth':1, scaleLineColor : 'rgba(0,0,0,0.4)'});" +
                    "</script>";
        } else if ("2".equals(mark)) {
            // Battery-voltage variant: the band runs from 11.0 to 15.0 and the y-axis unit label
            // is 伏; the scaling logic is the same as the first branch.
            return "<script type='text/javascript'>" +
                    "var speedData=" + speed + ";" + "var timeData= " + time + ";" +
                    "var total = 0;" +
                    "var maxSpeed=0;" +
                    "function getCount(speed){" +
                    "for(var i=0;i<speed.length;i++){" +
                    "if(parseInt(speed[i])>maxSpeed){" +
                    "maxSpeed=speed[i];" +
                    "}" +
                    "total = total + speed[i];" +
                    "}" +
                    "return 6;" +
                    "};" +
                    "function getValue(maxSpeed){ " +
                    "if(maxSpeed<6){" +
                    "return 1;" +
                    "}" +
                    "else{if(maxSpeed/5 > parseInt(maxSpeed/5)){" +
                    "return parseInt(maxSpeed/5)+1;" +
                    "}else{" +
                    "return parseInt(maxSpeed/5);" +
                    "}}" +
                    "};" +
                    "var num = getCount(speedData);" +
                    "var value = getValue(maxSpeed);" +
                    "var avgValue = total/speedData.length;" +
                    "var lineChartData = {labels : timeData," + "datasets : [{"
                    + "label: '" + "最大范围线" + "',"
                    + "fillColor : 'rgba(223,237,178,0.8)',"
                    + "strokeColor : 'rgba(255,255,255,0)',"
                    + "pointColor : 'rgba(220,220,220,0)',"
                    + "pointHighlightFill: '#fff'," +
                    "\tdata : [15.0,,,,,,,,,,,,,,,,,,,,,,,,,,,,,15.0]"
                    + "},"
                    + "{label: '" + "最小范围线" + "',"
                    + "fillColor : 'rgba(255,255,255,1)',"
                    + "strokeColor : 'rgba(255,255,255,0)',"
                    + "pointColor : 'rgba(220,220,220,0)',"
                    + "pointHighlightFill: '#fff'," +
                    "data : [11.0,,,,,,,,,,,,,,,,,,,,,,,,,,,,,11.0]"
                    + "},"
                    + "{label: '" + "实际线" + "',"
                    + "fillColor : 'rgba(220,220,220,0)',"
                    + "strokeColor : 'rgba(80,191,234,1)',"
                    + "pointColor : 'rgba(80,191,234,0)',"
                    + "pointStrokeColor : 'rgba(80,191,234,0)',"
                    + "data : speedData"
                    + "},"
                    + "{label: '" + "平均值线" + "',"
                    + "fillColor : 'rgba(64,216,125,0)',"
                    + "strokeColor : 'rgba(79,192,234,0.5)',"
                    + "pointColor : 'rgba(255,255,255,0)',"
                    + "pointHighlightFill: '#eee',"
                    + "pointDot:'false',"
                    + "dottedLine:'true',"
                    + "dottedLinePattern:'3',"
                    + "data : [" + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + ","
                    + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + ","
                    + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "]"
                    + "}"
                    + "]"
                    + "};"
                    + "var myLine = new Chart(document.getElementById('canvas').getContext('2d')).Line(lineChartData,{'scaleSteps' : num,'scaleStepWidth': value,'pointDot' : true,'unit':'伏' ,scaleOverlay : true,'scaleLineWidth':1, scaleLineColor : 'rgba(0,0,0,0.4)'});" +
                    "</script>";
        } else if ("3".equals(mark)) {
            // Engine-load variant: the band runs from 20.0 to 70.0 and the unit label is %; the
            // scaling logic is the same as the first branch.
            return "<script type='text/javascript'>" +
                    "var speedData=" + speed + ";" + "var timeData= " + time + ";" +
                    "var total = 0;" +
                    "var maxSpeed=0;" +
                    "function getCount(speed){" +
                    "for(var i=0;i<speed.length;i++){" +
                    "if(parseInt(speed[i])>maxSpeed){" +
                    "maxSpeed=speed[i];" +
                    "}" +
                    "total = total + speed[i];" +
                    "}" +
                    "return 6;" +
                    "};" +
                    "function getValue(maxSpeed){ " +
                    "if(maxSpeed<6){" +
                    "return 1;" +
                    "}" +
                    "else{if(maxSpeed/5 > parseInt(maxSpeed/5)){" +
                    "return parseInt(maxSpeed/5)+1;" +
                    "}else{" +
                    "return parseInt(maxSpeed/5);" +
                    "}}" +
                    "};" +
                    "var num = getCount(speedData);" +
                    "var value = getValue(maxSpeed);" +
                    "var avgValue = total/speedData.length;" +
                    "var lineChartData = {labels : timeData," + "datasets : [{"
                    + "label: '" + "最大范围线" + "',"
                    + "fillColor : 'rgba(223,237,178,0.8)',"
                    + "strokeColor : 'rgba(255,255,255,0)',"
                    + "pointColor : 'rgba(220,220,220,0)',"
                    + "pointHighlightFill: '#fff'," +
                    "\tdata : [70.0,,,,,,,,,,,,,,,,,,,,,,,,,,,,,70.0]"
                    + "},"
                    + "{label: '" + "最小范围线" + "',"
                    + "fillColor : 'rgba(255,255,255,1)',"
                    + "strokeColor : 'rgba(255,255,255,0)',"
                    + "pointColor : 'rgba(220,220,220,0)',"
                    + "pointHighlightFill: '#fff'," +
                    "data : [20.0,,,,,,,,,,,,,,,,,,,,,,,,,,,,,20.0]"
                    + "},"
                    + "{label: '" + "实际线" + "',"
                    + "fillColor : 'rgba(220,220,220,0)',"
                    + "strokeColor : 'rgba(80,191,234,1)',"
                    + "pointColor : 'rgba(80,191,234,0)',"
                    + "pointStrokeColor : 'rgba(80,191,234,0)',"
                    + "data : speedData"
                    + "},"
                    + "{label: '" + "平均值线" + "',"
                    + "fillColor : 'rgba(64,216,125,0)',"
                    + "strokeColor : 'rgba(79,192,234,0.5)',"
                    + "pointColor : 'rgba(255,255,255,0)',"
                    + "pointHighlightFill: '#eee',"
                    + "pointDot:'false',"
                    + "dottedLine:'true',"
                    + "dottedLinePattern:'3',"
                    + "data : [" + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + ","
                    + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + ","
                    + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "," + avg + "]"
                    + "}"
                    + "]"
                    + "};"
                    + "var myLine = new Chart(document.getElementById('canvas').getContext('2d')).Line(lineChartData,{'scaleSteps' : num,'scaleStepWidth': value,'pointDot' : true,'unit':'%' ,scaleOverlay : true,'scaleLineWidth':1, scaleLineColor : 'rgba(0,0,0,0.4)'});" +
                    "</script>";
        } else {
            // With no chart script, the page keeps its title block and an empty canvas.
            return "";
        }
    }

    /**
     * Reads a whole asset file into a string decoded as UTF-8. It returns "" when the open or read
     * throws, and it closes the stream in every case where it was opened.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        InputStream in = null;
        try {
            in = getResources().getAssets().open(fileName);
            // 获取文件的字节数
            if (in != null) {
                // The buffer is sized from available() and then filled by a single read call.
                int lenght = in.available();
                // 创建byte数组
                byte[] buffer = new byte[lenght];
                // 将文件中的数据读到byte数组中
                in.read(buffer);
                // EncodingUtils is the Apache HTTP helper that decodes the bytes with the named
                // charset.
                result = EncodingUtils.getString(buffer, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The close runs after both the normal path and the catch, so the stream is released even
        // when reading fails.
        if (null != in) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
