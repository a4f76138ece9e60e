package com.ym.ecpark.obd.activity.conversionCenter;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** The exchange centre: goods for oil points, a good's detail and exchanging it, the oil point log. */
@RunWith(RobolectricTestRunner.class)
public class ConversionCenterJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        BackendStandin.answer("main/userproperty", "{\"oilCoin\":\"20\",\"credit1\":\"500\"}");
    }

    @Test
    public void centreListsGoodsAndTheDetailExchangesOne() throws Exception {
        BackendStandin.answer("vip/conversion/list", "{\"conversionGoodsList\":[{\"conversionId\":\"g1\",\"goodsName\":\"洗车券\","
                + "\"value\":100,\"type\":1,\"goodsType\":1,\"remainStock\":5}]}");
        ConversionCenterActivity centre = open(ConversionCenterActivity.class);
        waitFor(() -> shows(centre, "洗车券"));
        clickRow(centre, "洗车券");
        Intent goods = started();
        assertEquals(ConversionGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());

        BackendStandin.answer("vip/conversion/detail", "{\"goodsName\":\"洗车券\",\"value\":100,\"type\":1,\"goodsType\":1,\"remainStock\":5}");
        ConversionGoodsDetailActivity detail = open(ConversionGoodsDetailActivity.class, goods);
        String now = detail.getString(R.string.gift_exchange_now);
        waitFor(() -> request("vip/conversion/detail") != null && text(detail, R.id.btnActConversionGoodsConvert).equals(now));
        click(detail, R.id.btnActConversionGoodsConvert);
        BackendStandin.answer("vip/conversion/exchange", "{\"conversionLogId\":\"log1\"}");
        clickText(detail, detail.getString(R.string.convert_confirm));
        assertTrue(sent("vip/conversion/exchange").contains("g1"));
        waitFor(() -> shows(detail, detail.getString(R.string.convert_success_tip1)));
        assertTrue(shows(detail, detail.getString(R.string.convert_success_tip1)));
    }

    @Test
    public void oilPointTileOpensThePointLog() throws Exception {
        ConversionCenterActivity centre = open(ConversionCenterActivity.class);
        waitFor(() -> request("main/userproperty") != null);
        click(centre, R.id.llActConversionPoint);
        Intent log = started();
        assertEquals(1, log.getIntExtra("type", 0));
        BackendStandin.answer("vip/credit-logs", "{\"creditCount\":\"500\",\"creditLogs\":[{\"desc\":\"签到奖励\",\"value\":\"+5\","
                + "\"time\":\"2024-01-01\"}]}");
        OilDetailActivity points = open(OilDetailActivity.class, log);
        waitFor(() -> shows(points, "签到奖励"));
        assertTrue(shows(points, "签到奖励"));
    }
}
