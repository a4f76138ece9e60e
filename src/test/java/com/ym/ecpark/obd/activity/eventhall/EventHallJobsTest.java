package com.ym.ecpark.obd.activity.eventhall;

import static com.ym.ecpark.obd.activity.ListSteps.clickRow;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickText;
import static com.ym.ecpark.obd.activity.UserSteps.idle;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;
import com.ym.ecpark.obd.activity.eventhall.detail.EventDetailActivity;
import com.ym.ecpark.obd.activity.eventhall.detail.EventRankingActivity;
import com.ym.ecpark.obd.activity.eventhall.detail.EventRankingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import stubs.backend.BackendStandin;

/** Event hall: the current events, an event's leader board, the full ranking and one driver's results; past events. */
@RunWith(RobolectricTestRunner.class)
public class EventHallJobsTest {
    private static final String EVENTS = "{\"count\":1,\"list\":[{\"activityId\":\"a1\",\"title\":\"五一节油赛\","
            + "\"description\":\"比一比谁更省油\",\"beginTime\":\"05-01\",\"endTime\":\"05-05\"}]}";

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    @Test
    public void eventLeadsToItsRankingAndADriversResults() throws Exception {
        BackendStandin.answer("activity/list", EVENTS);
        BackendStandin.answer("activity/detail", "{\"isMore\":\"1\",\"point\":{\"ranking\":3,\"list\":[{\"id\":\"1\","
                + "\"nickname\":\"张三\",\"numerical\":\"98\"}]}}");
        BackendStandin.answer("activity/ranking", "{\"page\":1,\"totalPages\":1,\"list\":[{\"id\":\"1\",\"nickname\":\"张三\","
                + "\"numerical\":\"98\",\"userId\":\"u2\",\"headphone\":\"\",\"plateNumber\":\"粤B1\",\"modelName\":\"大众-朗逸\"}]}");
        BackendStandin.answer("activity/user/detail", "{\"page\":1,\"totalPages\":1,\"total\":\"98\",\"rank\":1,"
                + "\"list\":[{\"numerical\":\"45\",\"date\":\"05-02\"}]}");
        EventHallActivity hall = open(EventHallActivity.class);
        play(() -> shows(hall, "五一节油赛"));
        ArrayList<View> title = new ArrayList<>();
        hall.getWindow().getDecorView().findViewsWithText(title, "五一节油赛", View.FIND_VIEWS_WITH_TEXT);
        ((View) title.get(0).getParent()).findViewById(R.id.item_event_hall_bg_iv).performClick();

        Intent event = started();
        EventDetailActivity detail = open(EventDetailActivity.class, event);
        play(() -> shows(detail, "张三"));
        assertTrue(shows(detail, "您在第3位"));
        click(detail, R.id.ll_fragment_event_detail_ranking);

        EventRankingActivity ranking = open(EventRankingActivity.class, started());
        play(() -> shows(ranking, "张三"));
        clickRow(ranking, "张三");
        Intent driver = started();
        assertEquals("u2", driver.getStringExtra(AppConstant.KEY_ACTIVITY_QUERYUSERID));
        EventRankingDetailActivity results = open(EventRankingDetailActivity.class, driver);
        assertTrue(shows(results, "粤B1"));
        play(() -> shows(results, "05-02"));
        assertTrue(sent("activity/user/detail").contains("u2"));
    }

    @Test
    public void myPlaceOpensTheRankingAtItsPage() throws Exception {
        BackendStandin.answer("activity/list", EVENTS);
        BackendStandin.answer("activity/detail", "{\"isMore\":\"0\",\"point\":{\"ranking\":13,\"list\":[{\"id\":\"1\","
                + "\"nickname\":\"张三\",\"numerical\":\"98\"}]}}");
        EventHallActivity hall = open(EventHallActivity.class);
        play(() -> shows(hall, "五一节油赛"));
        ArrayList<View> title = new ArrayList<>();
        hall.getWindow().getDecorView().findViewsWithText(title, "五一节油赛", View.FIND_VIEWS_WITH_TEXT);
        ((View) title.get(0).getParent()).findViewById(R.id.item_event_hall_bg_iv).performClick();

        EventDetailActivity detail = open(EventDetailActivity.class, started());
        play(() -> shows(detail, "您在第13位"));
        clickText(detail, "您在第13位");
        assertEquals(Arrays.asList(2, 1, 1, 1), started().getIntegerArrayListExtra(AppConstant.KEY_ACTIVITY_RANKING_PAGE));
    }

    @Test
    public void aChangedInviteReloadsTheCurrentEventsFromPageOne() throws Exception {
        BackendStandin.answer("activity/list", EVENTS);
        EventHallActivity hall = open(EventHallActivity.class);
        ArrayList<View> titles = new ArrayList<>();
        play(() -> {
            titles.clear();
            hall.getWindow().getDecorView().findViewsWithText(titles, "五一节油赛", View.FIND_VIEWS_WITH_TEXT);
            return titles.size() == 3;
        });

        int before = lists().size();
        // As the invite tab does when its count changes.
        hall.currentEventFragment.setShouldUpdate(true);
        hall.viewPager.setCurrentItem(1);
        idle();
        hall.viewPager.setCurrentItem(0);
        play(() -> lists().size() > before);
        String reload = lists().get(before).getProperty("field.parameters");
        assertTrue(reload.contains("\"type\":\"1\"") && reload.contains("\"page\":\"1\""));
    }

    private static ArrayList<Properties> lists() {
        ArrayList<Properties> lists = new ArrayList<>();
        try {
            for (Properties r : BackendStandin.requests()) {
                if ("activity/list".equals(r.getProperty("path"))) {
                    lists.add(r);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return lists;
    }

    @Test
    public void pastEventsAreListed() throws Exception {
        BackendStandin.answer("activity/list", EVENTS);
        HistoricalEventsActivity past = open(HistoricalEventsActivity.class);
        play(() -> shows(past, "五一节油赛"));
        assertTrue(sent("activity/list").contains("\"type\":\"4\""));
    }
}
