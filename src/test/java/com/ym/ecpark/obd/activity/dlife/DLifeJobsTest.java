package com.ym.ecpark.obd.activity.dlife;

import static com.ym.ecpark.obd.activity.ListSteps.clickRow;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.ListSteps.screen;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickText;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.request;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.backend.BackendStandin;

/** Driving life: coins and the gift exchange, achievements and medals, score, ranking, news, settings, opening it. */
@RunWith(RobolectricTestRunner.class)
public class DLifeJobsTest {

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    @Test
    public void coinsBuyAGiftAndTheRecordShowsIt() throws Exception {
        BackendStandin.answer("driver/life/my-drivingCoins", "{\"drivingCoins\":500}");
        BackendStandin.answer("driver/life/conversion/list", "{\"conversionGoodsList\":[{\"conversionId\":\"g1\","
                + "\"goodsName\":\"洗车券\",\"value\":300,\"remainStock\":5,\"goodsType\":1}]}");
        BackendStandin.answer("vip/conversion/detail", "{\"goodsName\":\"洗车券\",\"value\":300,\"remainStock\":5,\"goodsType\":1}");
        BackendStandin.answer("driver/life/conversion/exchange", "{\"conversionLogId\":\"log1\"}");
        BackendStandin.answer("driver/life/conversion/record", "{\"recordList\":[{\"goodsName\":\"洗车券\",\"value\":300}]}");
        DLCoinActivity coins = open(DLCoinActivity.class, screen(DLCoinActivity.class).putExtra("coins", 500));
        play(() -> shows(coins, "洗车券"));
        assertEquals("500", text(coins, R.id.tvActDlCoinAmount));

        clickRow(coins, "洗车券");
        Intent gift = started();
        assertEquals("g1", gift.getStringExtra("conversionId"));
        DLExchangeActivity exchange = open(DLExchangeActivity.class, gift);
        play(() -> text(exchange, R.id.tvRemain).contains("5"));
        assertTrue(exchange.findViewById(R.id.btnActConversionGoodsConvert).isEnabled());
        click(exchange, R.id.btnActConversionGoodsConvert);
        clickText(exchange, exchange.getString(R.string.convert_confirm));
        assertTrue(sent("driver/life/conversion/exchange").contains("g1"));
        play(() -> text(exchange, R.id.tvRemain).contains("4"));

        click(coins, R.id.llActDlExchangedRecordTitle);
        DLExchangeRecordActivity record = open(DLExchangeRecordActivity.class, started());
        play(() -> shows(record, "洗车券"));
    }

    @Test
    public void achievementsOpenAMedal() throws Exception {
        BackendStandin.answer("driver/life/medal/list", "{\"totalMedals\":10,\"totalUserMedals\":1,"
                + "\"list\":[{\"medalId\":\"3\",\"medalName\":\"早起达人\",\"userMedalLevel\":1}]}");
        BackendStandin.answer("driver/life/record/list", "{\"list\":[{\"type\":1,\"value\":12500}]}");
        BackendStandin.answer("driver/life/medal/detail", "{\"medalId\":3,\"medalName\":\"早起达人\",\"userMedalLevel\":0,"
                + "\"currentValue\":2,\"medalLevelList\":[{\"level\":1,\"description\":\"早上7点前出车5次\",\"conditionValue\":5}]}");
        DLAchievementActivity achievements = open(DLAchievementActivity.class);
        play(() -> shows(achievements, "早起达人"));
        assertTrue(text(achievements, R.id.tvActDlAchievementAmount).contains("1/10"));

        clickRow(achievements, "早起达人");
        DLMedalDetailActivity medal = open(DLMedalDetailActivity.class, started());
        play(() -> shows(medal, "早上7点前出车5次"));
        assertTrue(text(medal, R.id.tvItemDlMedalTime).endsWith("2/5"));
    }

    @Test
    public void scoreRankNewsAndSettingsShowTheBackendsData() throws Exception {
        BackendStandin.answer("driver/life/my-drivingscore", "{\"avgScore\":8,\"countryRank\":\"61%\",\"cityRank\":\"72%\"}");
        BackendStandin.answer("driver/life/index/rank", "{\"list\":[{\"rankSeq\":2,\"nickname\":\"我自己\",\"coin\":80},"
                + "{\"rankSeq\":1,\"nickname\":\"张三\",\"coin\":90}]}");
        BackendStandin.answer("driver/life/fresh-news/get-page", "{\"list\":[{\"code\":1000,\"subCode\":1001,\"content\":\"张三关注了你\"}]}");
        BackendStandin.answer("driver/life/setting-show", "{\"coinNotice\":1,\"personalDataShow\":3,\"drivingScoreShow\":1}");

        DLMyScoreActivity score = open(DLMyScoreActivity.class, screen(DLMyScoreActivity.class).putExtra("drivingScore", 8));
        play(() -> text(score, R.id.tvActDlScoreResult1).contains("61%"));
        DLTrendsActivity news = open(DLTrendsActivity.class);
        play(() -> shows(news, "张三关注了你"));

        DLSettingActivity settings = open(DLSettingActivity.class);
        String[] ranges = settings.getResources().getStringArray(R.array.dl_setting_visible_range);
        play(() -> ranges[1].contentEquals(text(settings, R.id.tvActDriveLifeSettingTabMyInfoStatus)));
        click(settings, R.id.cbActDriveLifeSettingTab);
        assertTrue(sent("driver/life/setting").contains("\"coinNotice\":\"0\""));

        DLRankActivity rank = open(DLRankActivity.class);
        play(() -> shows(rank, "张三"));
        assertTrue(shows(rank, "张三"));
        assertTrue(shows(rank, "我自己"));
    }

    @Test
    public void aFullFirstRankPageLoadsTheNextPage() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append("{\"rankSeq\":").append(i).append(",\"nickname\":\"车主").append(i).append("\",\"coin\":1}");
        }
        BackendStandin.answer("driver/life/index/rank", "{\"list\":[" + page + "]}");
        DLRankActivity rank = open(DLRankActivity.class);
        play(() -> shows(rank, "车主2"));

        ArrayList<View> row = new ArrayList<>();
        rank.getWindow().getDecorView().findViewsWithText(row, "车主2", View.FIND_VIEWS_WITH_TEXT);
        View list = row.get(0);
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        RecyclerView rows = (RecyclerView) list;
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        play(() -> request("driver/life/index/rank").getProperty("field.parameters").contains("\"page\":\"2\""));
    }

    @Test
    public void newUserCompletesTheInfoAndOpensDrivingLife() throws Exception {
        BackendStandin.answer("main/userSocial-Info", "{\"gender\":1,\"nickName\":\"老王\"}");
        BackendStandin.answer("driver/life/open-drivinglife", "{\"openStatus\":1}");
        DLInfoActivity info = open(DLInfoActivity.class);
        play(() -> "老王".equals(text(info, R.id.cetDlNickName)));
        assertEquals("男", text(info, R.id.tvInfoGender));
        type(info, R.id.cetDlNickName, "小王");
        click(info, R.id.btnDlOpen);
        assertTrue(sent("yj/set/nickname").contains("小王"));
        sent("driver/life/open-drivinglife");
    }
}
