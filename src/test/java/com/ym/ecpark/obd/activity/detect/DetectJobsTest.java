package com.ym.ecpark.obd.activity.detect;

import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.ListSteps.screen;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickText;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.model.DTCDetail;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.backend.BackendStandin;

/** Car check: the self-check with its data, the fault lists, an item's detail and the coolant alarm threshold. */
@RunWith(RobolectricTestRunner.class)
public class DetectJobsTest {

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    @Test
    public void selfCheckShowsTheDataThenTheFaultsAndTheirHistory() throws Exception {
        BackendStandin.answer("detect/data-list", "{\"updateTime\":\"05-01 10:00\",\"currentFaultCodeCount\":2,"
                + "\"obdIsInserted\":1,\"isIgnition\":0,\"dataList\":[{\"name\":\"水温\",\"value\":\"90℃\"}]}");
        BackendStandin.answer("detect/fault-codes", "{\"updateTime\":\"05-01 10:00\",\"faultCodes\":"
                + "[{\"faultId\":\"f1\",\"faultCode\":\"P0301\",\"definitionCn\":\"一缸失火\"}]}");
        BackendStandin.answer("detect/fault-code", "{\"list\":[{\"faultCode\":\"P0420\",\"definitionCn\":\"催化效率低\"}]}");
        CheckCarActivity check = open(CheckCarActivity.class);
        play(() -> shows(check, "90℃"));
        assertEquals("2", text(check, R.id.tvActCheckCarDataFault));
        assertTrue(shows(check, "水温"));

        click(check, R.id.llActCheckCarDataFault);
        CheckFaultActivity faults = open(CheckFaultActivity.class, started());
        play(() -> shows(faults, "P0301"));
        assertTrue(shows(faults, "一缸失火"));

        click(faults, R.id.tvNavigationRightBtn);
        Intent history = started();
        assertEquals("05-01 10:00", history.getStringExtra("updateTime"));
        HistoryCodeDetailActivity past = open(HistoryCodeDetailActivity.class, history);
        play(() -> shows(past, "P0420"));
        assertTrue(sent("detect/fault-code").contains("\"isCurrent\":\"0\""));
    }

    @Test
    public void coolantAlarmThresholdIsChosenAndSaved() throws Exception {
        BackendStandin.answer("detect/detail", "{\"referenceRange\":\"80-105℃\",\"definition\":\"冷却液温度\"}");
        BackendStandin.answer("alarm/coolantTempAlarm/get", "{\"coolantTempAlarmStatus\":1,\"coolantTempAlarmThreshold\":110}");
        com.ym.ecpark.obd.bean.CheckCarDataBean item = new com.ym.ecpark.obd.bean.CheckCarDataBean();
        item.name = "水温";
        item.value = "90℃";
        CheckCarConditionActivity detail = open(CheckCarConditionActivity.class,
                screen(CheckCarConditionActivity.class).putExtra("data", item));
        play(() -> shows(detail, "80-105℃"));
        play(() -> text(detail, R.id.tvActCheckCarTempValue).startsWith("110"));
        assertTrue(sent("detect/detail").contains("水温"));

        // the engine table comes from the start-up settings the app keeps
        InitResponse init = new InitResponse();
        init.U_SET_ALARM_COOLANTTEMP_OPTION = "[{\"key\":\"涡轮增压\",\"value\":\"118℃\"}]";
        new SpLocalCache<>(InitResponse.class).save(init);
        click(detail, R.id.flActCheckCarTemp);
        WarnTemperatureSelectActivity select = open(WarnTemperatureSelectActivity.class, started());
        assertTrue(text(select, R.id.tvTemperature).startsWith("110"));
        assertTrue(shows(select, "118℃"));
        click(select, R.id.tvNavigationRightBtn);
        play(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(sent("alarm/coolantTempAlarm/update").contains("110"));
    }

    @Test
    public void statisticsChartShowsTheAverage() throws Exception {
        BackendStandin.answer("detect/statistics", "{\"avg\":\"92\",\"content\":\"水温正常\","
                + "\"dateRange\":\"05.01-05.30\",\"dateList\":\"['05.01']\",\"valueList\":\"[92]\"}");
        DetectChartActivity chart = open(DetectChartActivity.class,
                screen(DetectChartActivity.class).putExtra("entrance_marker", "1"));
        assertEquals("水温", text(chart, R.id.tvNavigationTitle));
        WebView web = chart.findViewById(R.id.driver_evaluating_chart_wb);
        play(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("平均值 92℃"));
    }
    @Test
    public void systemCodeIsIgnored() throws Exception {
        ArrayList<DTCDetail> codes = new Gson().fromJson("[{\"faultId\":\"f7\",\"faultCode\":\"P0301\",\"system\":2}]",
                new TypeToken<ArrayList<DTCDetail>>() { }.getType());
        SystemCodeListActivity list = open(SystemCodeListActivity.class, screen(SystemCodeListActivity.class)
                .putExtra("system_code_title", "动力系统").putExtra("system_code_list", codes));
        assertTrue(shows(list, "故障码：P0301"));
        click(list, R.id.detect_dtcdetail_ignore_reminder_btn);
        clickText(list, list.getString(R.string.dialog_alert_okbtn_ignore_reminder));
        assertTrue(sent("detect/update/remind").contains("f7"));
        play(() -> shows(list, "已忽略提醒"));
    }
}
