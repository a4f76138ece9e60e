package com.ym.ecpark.obd.activity.invited;

import static com.ym.ecpark.obd.activity.ListSteps.clickRow;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.ListSteps.screen;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ym.ecpark.commons.utils.DriverTimer;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveSettingResponse;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;
import com.ym.ecpark.obd.event.DriverEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendStandin;

/** Driving together: creating a fleet, the fleet page, its settings (name, members), the rankings and titles. */
@RunWith(RobolectricTestRunner.class)
public class InvitedJobsTest {
    private static final String MEMBERS = "[{\"userId\":\"10001\",\"nickName\":\"我\",\"role\":\"1\"},"
            + "{\"userId\":\"20002\",\"nickName\":\"张三\",\"role\":\"0\"},{\"userId\":\"30003\",\"nickName\":\"李四\",\"role\":\"0\"}]";

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    @Test
    public void userWithoutFleetCreatesOne() throws Exception {
        InvitedHomeActivity home = open(InvitedHomeActivity.class);
        click(home, R.id.activity_driving_home_create);
        click(home, R.id.invited_dialog_alert_cancel_btn);
        sent("appointDrive/create");
        play(home::isFinishing);
        assertEquals(DriveHomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void fleetPageAndSettingsRenameAndRemove() throws Exception {
        BackendStandin.answer("appointDrive/index", "{\"fleetName\":\"周末自驾\",\"validDate\":\"05-31\",\"memberNum\":3,"
                + "\"memberInfoViews\":" + MEMBERS.replace("\"role\":\"1\"", "\"role\":\"1\",\"gps\":[[113.93,22.54]]") + "}");
        BackendStandin.answer("appointDrive/settingIndex", "{\"role\":\"1\",\"fleetName\":\"周末自驾\",\"fleetNo\":\"886622\","
                + "\"hasFleetName\":1,\"members\":" + MEMBERS + "}");
        BackendStandin.answer("appointDrive/kick", "{\"members\":[{\"userId\":\"10001\",\"nickName\":\"我\"}]}");
        DriveHomeActivity fleet = open(DriveHomeActivity.class);
        play(() -> shows(fleet, "3人"));
        assertTrue(shows(fleet, "周末自驾"));

        click(fleet, R.id.ivNavigationRightFirst);
        DriveSettingActivity settings = open(DriveSettingActivity.class, started());
        play(() -> shows(settings, "886622"));
        click(settings, R.id.activity_drive_setting_ll_fleet_name);
        ChangeFleetNameActivity rename = open(ChangeFleetNameActivity.class, started());
        assertEquals("周末自驾", text(rename, R.id.activity_change_fleet_name_et));
        type(rename, R.id.activity_change_fleet_name_et, "五一出游");
        click(rename, R.id.tvNavigationRightBtn);
        assertTrue(sent("appointDrive/setFleet").contains("五一出游"));

        // as the settings' "移除" cell opens it: the members, then the invite and remove cells
        List<DriveSettingResponse.MemberInfoView> members = new Gson().fromJson("{\"members\":" + MEMBERS.replace("]",
                ",{\"userId\":\"-1\"},{\"userId\":\"-2\"}]") + "}", DriveSettingResponse.class).getMembers();
        DeleteMemberActivity remove = open(DeleteMemberActivity.class,
                screen(DeleteMemberActivity.class).putExtra("members", new ArrayList<>(members)));
        clickRow(remove, "张三");
        click(remove, R.id.tvNavigationRightBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(sent("appointDrive/kick").contains("20002"));
    }

    @Test
    public void followingAMemberWhoseReplyHasNoPositionsKeepsTheMapGoing() throws Exception {
        BackendStandin.answer("appointDrive/index", "{\"fleetName\":\"周末自驾\",\"memberNum\":3,\"memberInfoViews\":"
                + MEMBERS.replace("\"role\":\"1\"", "\"role\":\"1\",\"gps\":[[113.93,22.54]]")
                        .replace("\"role\":\"0\"}", "\"role\":\"0\",\"sessionId\":5,\"gps\":null}") + "}");
        Steps steps = new Steps();
        EventBus.getDefault().register(steps);
        // as the fleet page drives it: the whole fleet first, then the user follows 张三 (20002)
        HashMap markers = new HashMap();
        DriverTimer timer = new DriverTimer();
        timer.requestIndexInfo(markers, "", "0", 0);
        play(() -> steps.of(markers).size() > 0);
        timer.restartRequestIndex("20002", "0", 0);
        play(() -> steps.of(markers).stream().anyMatch(e -> e.driverFollow != null));
        timer.destroy();
        EventBus.getDefault().unregister(steps);
        assertEquals(5, steps.of(markers).stream().filter(e -> e.driverFollow != null).findFirst().get().driverFollow.sessionId);
    }

    public static class Steps {
        final List<DriverEvent> events = new ArrayList<>();

        @Subscribe
        public void on(DriverEvent event) {
            events.add(event);
        }

        List<DriverEvent> of(Map markers) {
            List<DriverEvent> mine = new ArrayList<>();
            for (DriverEvent event : new ArrayList<>(events)) {
                if (event.mMarkerItems == markers) {
                    mine.add(event);
                }
            }
            return mine;
        }
    }

    @Test
    public void rankingsShowTheChampionAndTitles() throws Exception {
        BackendStandin.answer("appointDrive/rankingListAll", "{\"userRank\":2,\"memberRanks\":[{\"nickName\":\"张三\",\"score\":\"98\"},"
                + "{\"nickName\":\"我\",\"score\":\"90\"}]}");
        BackendStandin.answer("appointDrive/driveMedals", "{\"driveMedals\":[{\"titleType\":1,\"owner\":\"张三\",\"record\":\"120公里\"}]}");
        RankingsActivity rankings = open(RankingsActivity.class);
        play(() -> "张三".equals(text(rankings, R.id.tv_champion_name)));
        assertEquals("98", text(rankings, R.id.tv_champion_fraction));

        click(rankings, R.id.iv_list_title);
        TitleListActivity titles = open(TitleListActivity.class, started());
        play(() -> shows(titles, "120公里"));
    }

    @Test
    public void leavingTheRankingsBeforeTheyArriveIsQuiet() throws Exception {
        BackendStandin.answer("appointDrive/rankingListActivity", "{\"activityStatus\":0,\"role\":1}");
        ActivityController<RankingsActivity> screen = Robolectric.buildActivity(RankingsActivity.class).setup();
        RankingsActivity rankings = screen.get();
        play(() -> count("appointDrive/rankingListActivity") == 1);
        View page = rankings.getSupportFragmentManager().getFragments().get(1).getView();
        pickAnEndTimeAYearOn(rankings, page);
        // the activity starts with the user far down its ranking, but the user leaves before the answers come
        StringBuilder ranks = new StringBuilder();
        for (int rank = 1; rank <= 30; rank++) {
            ranks.append(rank > 1 ? "," : "").append("{\"nickName\":\"车友").append(rank).append("\",\"score\":\"").append(100 - rank).append("\"}");
        }
        BackendStandin.answer("appointDrive/rankingListActivity", "{\"activityStatus\":2,\"role\":1,\"userRank\":30,\"memberRanks\":[" + ranks + "]}");
        page.findViewById(R.id.btn_start_activity).performClick();
        screen.pause().stop().destroy();
        play(() -> count("appointDrive/rankingListActivity") == 2);
        Thread.sleep(300);
        UserSteps.idle();
        assertEquals("", ((TextView) page.findViewById(R.id.tv_champion_name)).getText().toString());
    }

    @Test
    public void startingTheActivityAgainSendsTheSameEndTime() throws Exception {
        BackendStandin.answer("appointDrive/rankingListActivity", "{\"activityStatus\":0,\"role\":1}");
        RankingsActivity rankings = open(RankingsActivity.class);
        View page = rankings.getSupportFragmentManager().getFragments().get(1).getView();
        pickAnEndTimeAYearOn(rankings, page);
        page.findViewById(R.id.btn_start_activity).performClick();
        String first = sent("appointDrive/setActivity");
        // the reload still finds no activity, so the user taps start again with the same times
        play(() -> count("appointDrive/rankingListActivity") == 2);
        page.findViewById(R.id.btn_start_activity).performClick();
        play(() -> count("appointDrive/setActivity") == 2);
        assertEquals(first, sent("appointDrive/setActivity"));
    }

    @Test
    public void aNewActivityAfterTheLastAsksForItsEndTimeAgain() throws Exception {
        BackendStandin.answer("appointDrive/rankingListActivity", "{\"activityStatus\":0,\"role\":1}");
        RankingsActivity rankings = open(RankingsActivity.class);
        play(() -> count("appointDrive/rankingListActivity") == 1);
        View page = rankings.getSupportFragmentManager().getFragments().get(1).getView();
        pickAnEndTimeAYearOn(rankings, page);
        // the activity starts, and the reload finds it ended; its founder starts a new one
        BackendStandin.answer("appointDrive/rankingListActivity", "{\"activityStatus\":3,\"role\":1}");
        page.findViewById(R.id.btn_start_activity).performClick();
        play(() -> count("appointDrive/rankingListActivity") == 2 && page.findViewById(R.id.tv_activity_end_hint).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.btn_again_activity).performClick();
        UserSteps.idle();
        UserSteps.clickText(rankings, "确认发起");
        page.findViewById(R.id.btn_start_activity).performClick();
        UserSteps.idle();
        assertEquals("请选择活动结束时间!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("appointDrive/setActivity"));
    }

    private static long count(String path) {
        try {
            return BackendStandin.requests().stream().filter(r -> path.equals(r.getProperty("path"))).count();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user picks the end time a year on from the one offered. */
    private static void pickAnEndTimeAYearOn(RankingsActivity rankings, View page) {
        page.findViewById(R.id.tv_end_time).performClick();
        UserSteps.idle();
        NumberPicker year = JobsSupport.find(rankings.findViewById(android.R.id.content), NumberPicker.class);
        year.setValue(year.getValue() + 1);
        UserSteps.clickText(rankings, "确定");
    }
}
