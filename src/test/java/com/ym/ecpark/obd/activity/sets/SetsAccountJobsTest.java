package com.ym.ecpark.obd.activity.sets;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.userdebug.UserDebugActivity;
import com.ym.ecpark.obd.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.backend.BackendStandin;

/** The "me" settings: profile, nickname, level, bindings, about, privacy lock, security and closing the account. */
@RunWith(RobolectricTestRunner.class)
public class SetsAccountJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void profileShowsTheUserAndTheNicknameIsChanged() throws Exception {
        BackendStandin.answer("setting/get/info", "{\"nickname\":\"老王\",\"sex\":\"男\",\"grade\":\"3\"}");
        SelfInfoActivity profile = open(SelfInfoActivity.class);
        waitFor(() -> text(profile, R.id.sets_selfinfo_nickname_tv).equals("老王"));
        assertEquals("lv.3", text(profile, R.id.sets_selfinfo_level_tv));

        click(profile, R.id.sets_selfinfo_nickname_ly);
        Intent nickIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        NicknameActivity nick = open(NicknameActivity.class, nickIntent);
        assertEquals("老王", text(nick, R.id.sets_nickname_et));
        type(nick, R.id.sets_nickname_et, "小王");
        click(nick, R.id.tvNavigationRightBtn);
        waitFor(nick::isFinishing);
        assertTrue(sent("yj/set/nickname").contains("小王"));
        assertEquals("小王", UserSharePreferenceUtil.getInstance().getNickname());

        click(profile, R.id.sets_selfinfo_level_ly);
        BackendStandin.answer("grade/my", "{\"grade\":\"3\",\"needexp\":\"120\",\"logs\":[]}");
        MyLevelActivity level = open(MyLevelActivity.class, started());
        waitFor(() -> text(level, R.id.level_lv_value_tv).equals("3"));
        assertEquals("距离下一级还需120经验", text(level, R.id.levelExpenrenceRemain));
    }

    @Test
    public void signingOutFromTheProfileForgetsTheUser() throws Exception {
        SelfInfoActivity profile = open(SelfInfoActivity.class);
        click(profile, R.id.sets_sets_logout_rlayout);
        clickText(profile, profile.getString(R.string.dialog_ok_btn));
        waitFor(() -> !CommSharePreferenceUtil.getInstance().getIsLogin());
        assertFalse(CommSharePreferenceUtil.getInstance().getIsLogin());
    }

    @Test
    public void nicknameWithAvatarNeedsAPictureFirst() throws Exception {
        NickNameSetActivity set = open(NickNameSetActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NickNameSetActivity.class).putExtra("nickName", "车友"));
        assertEquals("车友", text(set, R.id.edit_selfinfo_preview_nickname));
        click(set, R.id.btn_selfinfo_preview_finish);
        assertEquals(null, request("yj/set/nickname"));
        click(set, R.id.tvNavigationRightBtn);
        assertEquals(5, shadowOf(set).getResultCode());
    }

    @Test
    public void bindingsShowWeChatAndOpenTheBoxBinding() throws Exception {
        BackendStandin.answer("setting/get/bind", "{\"weChatName\":\"微信车友\"}");
        MyBindActivity bind = open(MyBindActivity.class);
        waitFor(() -> text(bind, R.id.sets_mybind_weixin_tv).equals("微信车友"));
        assertEquals("13800000000", text(bind, R.id.sets_mybind_phone_tv));
        assertEquals(bind.getString(R.string.sets_mybind_unbind), text(bind, R.id.sets_mybind_box_tv));
        click(bind, R.id.sets_mybind_box_ly);
        assertEquals(BindObdActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndFiveTapsOpenDebugging() throws Exception {
        AboutActivity about = open(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)
                .putExtra("version", "6.2.0").putExtra("hasNew", true));
        assertEquals("6.2.0", text(about, R.id.activity_sets_about_version));
        assertEquals(View.VISIBLE, about.findViewById(R.id.ivActAboutUpdate).getVisibility());
        for (int i = 0; i < 5; i++) {
            click(about, R.id.ivActAbortAppIcon);
        }
        click(about, R.id.rtlActAboutUserDebug);
        assertEquals(UserDebugActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aDrawnPatternLocksTheAppAndTheSwitchUnlocksIt() throws Exception {
        PrivacyActivity privacy = open(PrivacyActivity.class);
        click(privacy, R.id.sets_privacy_lock_btn);
        SetLockActivity lock = open(SetLockActivity.class, started());
        LockPatternView pattern = lock.findViewById(R.id.sets_lock_pattern);
        draw(pattern, 0, 1, 2, 5, 8);
        click(lock, R.id.sets_lock_complete_tv);
        assertTrue(lock.isFinishing());
        assertTrue(CommSharePreferenceUtil.getInstance().isLock());
        assertEquals(5, CommSharePreferenceUtil.getInstance().getLockPattern().size());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(privacy);
        click(privacy, R.id.sets_privacy_lock_btn);
        assertFalse(CommSharePreferenceUtil.getInstance().isLock());
    }

    @Test
    public void securityMasksThePhoneAndTheGesturePasswordNeedsTheLoginPassword() throws Exception {
        CommSharePreferenceUtil.getInstance().putString("mobile_number", "13812345678");
        SecurityActivity security = open(SecurityActivity.class);
        assertEquals("138******5678", text(security, R.id.tvActSetsPhoneNum));
        click(security, R.id.sets_security_gesturepwd_ly);
        VerifyPasswordActivity verify = open(VerifyPasswordActivity.class, started());
        BackendStandin.answer("password/check-password", "{\"status\":1}");
        type(verify, R.id.sets_verify_pwd_et, "secret1");
        click(verify, R.id.sets_verify_pwd_complate);
        waitFor(verify::isFinishing);
        assertTrue(sent("password/check-password").contains("secret1"));
        assertEquals(PrivacyActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void closingTheAccountWaitsFifteenSecondsAndNeedsTheSmsCode() throws Exception {
        AccountLogoffActivity logoff = open(AccountLogoffActivity.class);
        View confirm = logoff.findViewById(R.id.btnActAccountLogoffConfirm);
        click(logoff, R.id.cbActAccountLogoffCheck);
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(confirm.isEnabled());

        click(logoff, R.id.btnActAccountLogoffConfirm);
        click(logoff, R.id.tvDialogLogoffSend);
        assertTrue(sent("vcode/arm-disptch").contains("13800000000"));
        type(logoff, R.id.etDialogLogoffCode, "246810");
        click(logoff, R.id.tvDialogLogoffConfirm);
        waitFor(() -> !CommSharePreferenceUtil.getInstance().getIsLogin());
        assertTrue(sent("cancel-account").contains("246810"));
        assertFalse(CommSharePreferenceUtil.getInstance().getIsLogin());
    }

    @Test
    public void couponListOpensEmpty() throws Exception {
        MyCouponActivity coupons = open(MyCouponActivity.class);
        assertEquals(0, ((android.widget.ListView) coupons.findViewById(R.id.lv_sets_mycoupon)).getAdapter().getCount());
    }

    /** Drags a finger over the cells given as 0..8 (row by row). */
    private static void draw(LockPatternView view, int... cells) {
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * w;
            float y = (cells[i] / 3 + 0.5f) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
