package com.ym.ecpark.obd.activity.friendSystem;

import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Checkable;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubs.backend.BackendStandin;

/** Friends: the people I follow and searching them, finding and following new car owners (search, same city, contacts), fans, privacy. */
@RunWith(RobolectricTestRunner.class)
public class FriendSystemJobsTest {

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    @Test
    public void followedFriendsAreListedAndSearched() throws Exception {
        BackendStandin.answer("socialContact/follow-list", "{\"followFriend\":[{\"userId\":\"u1\",\"nickName\":\"张三\",\"attentionType\":1}]}");
        FriendSystemActivity friends = open(FriendSystemActivity.class);
        play(() -> shows(friends, "张三"));

        click(friends, R.id.tvActFriendSysAddMoreFriend);
        FriendSysFollowSearchActivity search = open(FriendSysFollowSearchActivity.class, started());
        type(search, R.id.cetActFollow, "张");
        play(() -> shows(search, "张三"));
        assertTrue(sent("socialContact/follow-list").contains("\"searchParam\":\"张\""));
    }

    @Test
    public void followedFriendsAreCurrentOnReturn() throws Exception {
        BackendStandin.answer("socialContact/follow-list", "{\"followFriend\":[{\"userId\":\"u1\",\"nickName\":\"张三\",\"attentionType\":1}]}");
        ActivityController<FriendSystemActivity> screen = Robolectric.buildActivity(FriendSystemActivity.class).setup().visible();
        FriendSystemActivity friends = screen.get();
        play(() -> shows(friends, "张三"));

        BackendStandin.answer("socialContact/follow-list", "{\"followFriend\":[{\"userId\":\"u6\",\"nickName\":\"孙八\",\"attentionType\":1}]}");
        screen.pause().resume();
        play(() -> shows(friends, "孙八"));
        assertFalse(shows(friends, "张三"));
    }

    @Test
    public void newCarOwnersAreFoundAndFollowed() throws Exception {
        BackendStandin.answer("socialContact/search", "{\"carOwnerInfo\":[{\"userId\":\"u2\",\"nickName\":\"李四\",\"attentionType\":0}]}");
        BackendStandin.answer("socialContact/recommend-friend-list", "{\"recommendFriend\":[{\"userId\":\"u3\",\"nickName\":\"王五\"}]}");
        BackendStandin.answer("socialContact/syn-address-book-info", "{\"carOwnerInfo\":[{\"userId\":\"u4\",\"nickName\":\"赵六\",\"initial\":\"Z\"}]}");
        FriendSysAddFollowActivity add = open(FriendSysAddFollowActivity.class);
        click(add, R.id.tvActFollowSearch);
        FriendSysUserSearchActivity search = open(FriendSysUserSearchActivity.class, started());
        type(search, R.id.cetActSearch, "李");
        play(() -> shows(search, "李四"));
        ArrayList<View> name = new ArrayList<>();
        search.getWindow().getDecorView().findViewsWithText(name, "李四", View.FIND_VIEWS_WITH_TEXT);
        View row = name.get(0);
        while (row.findViewById(R.id.rtlRightContainer) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.rtlRightContainer).performClick();
        assertTrue(sent("socialContact/follow").contains("u2"));

        CommSharePreferenceUtil.getInstance().setCityNameAndCityCode("深圳市", "440300");
        click(add, R.id.llActCityOwenBtn);
        FriendSysCityOwnerActivity city = open(FriendSysCityOwnerActivity.class, started());
        play(() -> shows(city, "王五"));
        assertTrue(sent("socialContact/recommend-friend-list").contains("440300"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(add, R.id.llPhoneContact);
        FriendSysContactActivity contacts = open(FriendSysContactActivity.class, started());
        play(() -> shows(contacts, "赵六"));
    }

    @Test
    public void fansAreListed() throws Exception {
        BackendStandin.answer("socialContact/fans-list", "{\"totalNewFans\":1,\"fansList\":[{\"userId\":\"u5\",\"nickName\":\"钱七\",\"fansStatus\":1}]}");
        FriendSysFanActvity fans = open(FriendSysFanActvity.class);
        play(() -> shows(fans, "钱七"));
    }

    @Test
    public void phoneNumberFindingIsSwitchedOff() throws Exception {
        BackendStandin.answer("socialContact/user-privacy-status", "{\"userPrivacyStatus\":1}");
        FriendSysSettingActivity settings = open(FriendSysSettingActivity.class);
        Checkable phone = settings.findViewById(R.id.cbPhoneSetting);
        play(phone::isChecked);
        click(settings, R.id.cbPhoneSetting);
        assertFalse(phone.isChecked());
        assertTrue(sent("socialContact/set-user-privacy").contains("\"status\":\"0\""));
    }
}
