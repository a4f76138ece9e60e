package com.ym.ecpark.obd.activity.pk;

import static com.ym.ecpark.obd.activity.UserSteps.clickText;
import static com.ym.ecpark.obd.activity.UserSteps.idle;
import static com.ym.ecpark.obd.activity.UserSteps.request;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

/** The driving PK screens of a signed-in user, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PkJobsTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    /** A test that fails right after a tap leaves ButterKnife's one-tap-per-frame guard shut for the rest of the JVM. */
    @After
    public void reopenTapGuard() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Test
    public void firstVisitPagesThroughTheGuideThenShowsTheRecord() throws Exception {
        BackendStandin.answer("drive/versus/open", "{\"status\":1}");
        BackendStandin.answer("drive/versus/person/info", "{\"userId\":\"10001\",\"win\":3,\"draw\":1,\"lose\":2}");
        PkMainActivity main = open(PkMainActivity.class, null);
        View guide = main.findViewById(R.id.flBootRoot).findViewById(R.id.ivActMainGuideImage);
        TextView win = main.findViewById(R.id.tvActPkMainAchievementWin);
        assertTrue(guide.isShown() && !win.isShown());
        for (int page = 0; page < 4; page++) {
            guide.performClick();
        }
        assertEquals(View.GONE, main.findViewById(R.id.flBootRoot).getVisibility());
        assertTrue(win.isShown());
        waitFor(() -> win.getText().length() > 0);
        assertEquals("3胜", win.getText().toString());
        assertEquals("2负", ((TextView) main.findViewById(R.id.tvActPkMainAchievementLose)).getText().toString());

        main.findViewById(R.id.tvActPkMainMyAchievement).performClick();
        BackendStandin.answer("drive/versus/my/booty", "{\"win\":5,\"lose\":1,\"draw\":0}");
        PkRecordActivity record = next(PkRecordActivity.class);
        TextView wins = record.findViewById(R.id.tvWinCount);
        waitFor(() -> "5".contentEquals(wins.getText()));
        assertEquals("5", wins.getText().toString());
    }

    @Test
    public void autoJoinRuleChangeIsSent() throws Exception {
        BackendStandin.answer("pk/getcyclerule", "{\"cycle\":{\"status\":1,\"rule\":0}}");
        PkAutoJoinSetActivity screen = open(PkAutoJoinSetActivity.class, null);
        waitFor(() -> ((CheckBox) screen.findViewById(R.id.cb_pk_autojoin_set)).isChecked());
        screen.findViewById(R.id.rb_pk_autojoin_rule_workday).performClick();
        JSONObject sent = params("pk/setcyclerule");
        assertEquals("1", sent.getString("status"));
        assertEquals("1", sent.getString("rule"));
    }

    @Test
    public void tomorrowSoloChallengesAnOpponentAndAcceptsAChallenger() throws Exception {
        BackendStandin.answer("drive/versus/choose/opponent/list",
                "{\"totalRecords\":1,\"list\":[{\"userId\":\"u7\",\"nickName\":\"阿七\",\"win\":1,\"isChallenged\":0}]}");
        BackendStandin.answer("drive/versus/challenge-me/list",
                "{\"list\":[{\"userId\":\"u8\",\"nickName\":\"阿八\",\"matched\":0}]}");
        PkTomorrowSoloActivity solo = open(PkTomorrowSoloActivity.class, null);
        ViewGroup opponents = solo.findViewById(R.id.llActPkTomorrowSoloChooseOpponentContainer);
        waitFor(() -> opponents.getChildCount() > 0);
        assertEquals("阿七", ((TextView) opponents.getChildAt(0).findViewById(R.id.tvItemName)).getText().toString());
        opponents.getChildAt(0).findViewById(R.id.tvItemStatus).performClick();
        assertEquals("u7", params("drive/versus/challenge").getString("opponentId"));

        // "see all" lists who challenged me; accepting asks to confirm first
        solo.findViewById(R.id.tvActPkTomorrowSoloLookupAll).performClick();
        PkChallengeMeListActivity list = next(PkChallengeMeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvActChallengeMeList);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        row(rows, 0).findViewById(R.id.tvItemStatus).performClick();
        clickText(list, list.getString(R.string.comm_alert_btn));
        assertEquals("u8", params("drive/versus/challenge/accept").getString("challengerId"));
    }

    @Test
    public void soloSettingTurnsAutoMatchOn() throws Exception {
        BackendStandin.answer("drive/versus/auto-match/conf", "{\"openAutoMatch\":0}");
        PkTomorrowSoloActivity solo = open(PkTomorrowSoloActivity.class, null);
        solo.findViewById(R.id.ivActPkTomorrowSoloSetting).performClick();
        PkSoloSettingActivity setting = next(PkSoloSettingActivity.class);
        // the stored setting (off) greys the date row out
        waitFor(() -> !setting.findViewById(R.id.rlActPkSoloSettingDate).isEnabled());
        View box = setting.findViewById(R.id.cbActPkSoloSettingAutoMatch);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        JSONObject sent = params("drive/versus/auto-match/open");
        assertEquals("1", sent.getString("openAutoMatch"));
        assertEquals("0", sent.getString("versusRule"));
        assertEquals(setting.getString(R.string.comm_every_day),
                ((TextView) setting.findViewById(R.id.tvActPkSoloSettingDate)).getText().toString());
    }

    @Test
    public void launchingAGroupInvitesTheFollowsPickedInSearch() throws Exception {
        BackendStandin.answer("socialContact/follow-list-all", "{\"followFriends\":["
                + "{\"userId\":\"u2\",\"nickName\":\"张三\",\"initial\":\"Z\"},"
                + "{\"userId\":\"u3\",\"nickName\":\"李四\",\"initial\":\"L\"}]}");
        PkGroupLaunchActivity launch = open(PkGroupLaunchActivity.class, null);
        waitFor(() -> request("socialContact/follow-list-all") != null
                && ((RecyclerView) launch.findViewById(R.id.act_lv)).getAdapter().getItemCount() == 2);
        ((EditText) launch.findViewById(R.id.etActPkGroupLaunchName)).setText("周末车队");
        launch.findViewById(R.id.rlActPkGroupLaunchAvatarContainer).performClick();
        clickText(launch, "使用默认头像");

        launch.findViewById(R.id.tvActPkGroupLaunchSearch).performClick();
        PkFollowSearchActivity search = next(PkFollowSearchActivity.class);
        ((EditText) search.findViewById(R.id.etActPkFollowSearch)).setText("张");
        RecyclerView found = search.findViewById(R.id.act_lv);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).findViewById(R.id.llItemParent).performClick();
        search.findViewById(R.id.tvActPkFollowSearchAction).performClick();
        assertTrue(search.isFinishing());

        idle();
        launch.findViewById(R.id.tvActPkGroupLaunchAction).performClick();
        JSONObject sent = params("driver/individual/createpersonGroup");
        assertEquals("周末车队", sent.getString("groupName"));
        assertEquals("u2", new JSONArray(sent.getString("users")).getJSONObject(0).getString("userId"));
        waitFor(launch::isFinishing);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void ownerManagesHisGroupFromTheGroupList() throws Exception {
        BackendStandin.answer("driver/individual/groupList", "{\"list\":[{\"groupId\":\"g1\",\"groupName\":\"车友群\",\"memberCount\":2}]}");
        BackendStandin.answer("driver/individual/week", "{\"groupName\":\"车友群\",\"list\":[]}");
        BackendStandin.answer("driver/individual/groupSetting", "{\"groupId\":\"g1\",\"groupName\":\"车友群\",\"ownerId\":\"10001\","
                + "\"isGroupOwner\":1,\"list\":[{\"userId\":\"10001\",\"nickName\":\"我\"},{\"userId\":\"u2\",\"nickName\":\"张三\"}]}");
        PkGroupListActivity groups = open(PkGroupListActivity.class, null);
        RecyclerView list = groups.findViewById(R.id.rvActPkGroupList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.llItemParent).performClick();
        PkPersonalGroupActivity group = next(PkPersonalGroupActivity.class);
        TextView title = group.findViewById(R.id.tvActPkPersonGroupTitle);
        waitFor(() -> "车友群".contentEquals(title.getText()));
        assertEquals("g1", params("driver/individual/week").getString("groupId"));

        group.findViewById(R.id.ivActPkPersonGroupSetting).performClick();
        PkSettingMemberActivity setting = next(PkSettingMemberActivity.class);
        TextView name = setting.findViewById(R.id.tvGroupName);
        waitFor(() -> "车友群".contentEquals(name.getText()));
        // members, then the invite and the delete tiles
        RecyclerView members = setting.findViewById(R.id.rvActPkSettingMemberList);
        assertEquals(4, members.getAdapter().getItemCount());

        setting.findViewById(R.id.llGroupName).performClick();
        PkGroupModifyActivity modify = next(PkGroupModifyActivity.class);
        ((EditText) modify.findViewById(R.id.etModifyGroupName)).setText("新群名");
        modify.findViewById(R.id.tvNavigationRightBtn).performClick();
        waitFor(modify::isFinishing);
        assertEquals("新群名", params("driver/individual/editGroup").getString("groupName"));
        assertEquals("新群名", name.getText().toString());

        // the delete tile lists the members but the owner
        row(members, 3).findViewById(R.id.llItemParent).performClick();
        PkMemberDeleteActivity delete = next(PkMemberDeleteActivity.class);
        RecyclerView deletable = delete.findViewById(R.id.act_lv);
        assertEquals(1, deletable.getAdapter().getItemCount());
        BackendStandin.reset();
        row(deletable, 0).findViewById(R.id.llItemParent).performClick();
        delete.findViewById(R.id.tvActPkMemberSearchAction).performClick();
        clickText(delete, delete.getString(R.string.comm_alert_btn));
        JSONObject sent = params("driver/individual/editGroup");
        assertEquals("5", sent.getString("editType"));
        assertTrue(sent.getString("userIds").contains("u2"));
    }

    @Test
    public void invitingFollowsIntoAGroup() throws Exception {
        BackendStandin.answer("socialContact/follow-list-all", "{\"followFriends\":[{\"userId\":\"u5\",\"nickName\":\"王五\",\"initial\":\"W\"}]}");
        Bundle extras = new Bundle();
        extras.putString("group_id", "g1");
        extras.putString("owner_id", "10001");
        PkMemberAddActivity add = open(PkMemberAddActivity.class, extras);
        RecyclerView list = add.findViewById(R.id.act_lv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.llItemParent).performClick();
        add.findViewById(R.id.tvActPkMemberSearchAction).performClick();
        JSONObject sent = params("driver/individual/editGroup");
        assertEquals("4", sent.getString("editType"));
        assertEquals("[\"u5\"]", sent.getString("userIds"));
    }

    @Test
    public void memberEditListsTheFollows() throws Exception {
        BackendStandin.answer("socialContact/follow-list-all", "{\"followFriends\":[{\"userId\":\"u5\",\"nickName\":\"王五\",\"initial\":\"W\"}]}");
        PkMemberEditActivity edit = open(PkMemberEditActivity.class, null);
        RecyclerView list = edit.findViewById(R.id.act_lv);
        // 30 sample entries, then the follows the backend gives (asked again on resume)
        waitFor(() -> list.getAdapter().getItemCount() > 30);
        assertTrue(list.getAdapter().getItemCount() > 30);
    }

    @Test
    public void acceptingAGroupInvitation() throws Exception {
        BackendStandin.answer("driver/invitation/recordList", "{\"recordNum\":1,\"list\":[{\"recordId\":\"r1\",\"groupId\":\"g9\","
                + "\"groupName\":\"邀请群\",\"memberCount\":3,\"inviteNickname\":\"老王\",\"status\":0}]}");
        PkInviteRecordActivity screen = open(PkInviteRecordActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rvActPkInviteRecordList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("1条", ((TextView) screen.findViewById(R.id.tvActPkInviteRecordCount)).getText().toString());
        TextView state = row(list, 0).findViewById(R.id.tvItemState);
        state.performClick();
        JSONObject sent = params("driver/invitation/updateType");
        assertEquals("r1", sent.getString("recordId"));
        assertEquals("2", sent.getString("status"));
        waitFor(() -> screen.getString(R.string.comm_has_accept).contentEquals(
                ((TextView) row(list, 0).findViewById(R.id.tvItemState)).getText()));
        assertEquals(screen.getString(R.string.comm_has_accept),
                ((TextView) row(list, 0).findViewById(R.id.tvItemState)).getText().toString());
    }

    @Test
    public void officialGroupShowsItsLeadersAndChangesDistrict() throws Exception {
        BackendStandin.answer("drive/versus/group/curweek/top3", "{\"startTime\":1700000000,\"endTime\":1700500000,\"highestUser\":["
                + "{\"userId\":\"a\",\"nickName\":\"一号\",\"score\":90},{\"userId\":\"b\",\"nickName\":\"二号\",\"score\":80},"
                + "{\"userId\":\"c\",\"nickName\":\"三号\",\"score\":70}]}");
        Bundle extras = new Bundle();
        PkGroupInfo info = new Gson().fromJson("{\"groupId\":\"o1\",\"groupName\":\"天河区车友群\",\"cityName\":\"广州\"}", PkGroupInfo.class);
        extras.putSerializable("groupInfo", info);
        PkOfficialGroupActivity group = open(PkOfficialGroupActivity.class, extras);
        TextView first = group.findViewById(R.id.tvActPkOfficialGroupFirstName);
        waitFor(() -> "一号".contentEquals(first.getText()));
        assertEquals("一号", first.getText().toString());
        assertEquals("天河区车友群", ((TextView) group.findViewById(R.id.tvActPkOfficialGroupTitle)).getText().toString());

        group.findViewById(R.id.ivActPkOfficialGroupSetting).performClick();
        PkOfficialGroupSettingActivity setting = next(PkOfficialGroupSettingActivity.class);
        assertEquals("广州", ((TextView) setting.findViewById(R.id.tvActPkOfficialGroupSettingCity)).getText().toString());
        setting.findViewById(R.id.rlActPkOfficialGroupSettingCity).performClick();
        Intent pick = org.robolectric.Shadows.shadowOf(setting).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("userSetCityName", "深圳"));
        clickText(setting, setting.getString(R.string.comm_alert_btn));
        assertEquals("深圳", params("drive/versus/district/change").getString("newDistrict"));
        waitFor(setting::isFinishing);
        assertEquals("深圳", ((TextView) setting.findViewById(R.id.tvActPkOfficialGroupSettingCity)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return UserSteps.open(screen, extras == null ? intent : intent.putExtras(extras));
    }

    /** Opens the screen the last tap started, with the intent it was started with. */
    static <T extends Activity> T next(Class<T> screen) {
        idle();
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return UserSteps.open(screen, intent);
    }

    /** The row at a position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static JSONObject params(String path) throws Exception {
        return new JSONObject(sent(path));
    }
}
