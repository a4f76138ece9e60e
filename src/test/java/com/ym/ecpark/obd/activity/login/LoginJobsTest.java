package com.ym.ecpark.obd.activity.login;

import static com.ym.ecpark.obd.JobsSupport.click;
import static com.ym.ecpark.obd.JobsSupport.findText;
import static com.ym.ecpark.obd.JobsSupport.nextStarted;
import static com.ym.ecpark.obd.JobsSupport.sent;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.setting.NotificationSettingActivity;
import com.ym.ecpark.obd.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The lock screen and the first car details after login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        JobsSupport.signIn();
    }

    /** Draws a pattern through the cells' centres (cell = row * 3 + column). */
    private static void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void returningToTheAppAsksForThePattern() {
        CommSharePreferenceUtil.getInstance().setLockPattern(LockPatternView.stringToPattern("0125"));
        CommSharePreferenceUtil.getInstance().setLock(true);
        ActivityController<NotificationSettingActivity> screen =
                Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        screen.pause().stop(); // the app goes to the background
        screen.start().resume();
        assertEquals(LockActivity.class.getName(), nextStarted());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        LockPatternView pattern = lock.findViewById(R.id.login_lock_pattern);
        draw(pattern, 0, 1, 2);
        assertFalse(lock.isFinishing()); // a wrong pattern keeps the screen
        JobsSupport.settle();
        draw(pattern, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(lock).getResultCode());
        assertFalse(AppContext.getInstance().isStartLockActivity());
    }

    @Test
    public void savingTheCarDetailsOpensTheHome() {
        UserSharePreferenceUtil.getInstance().setCarInfo("", "", "", "", "", "大众 朗逸", "m1", "", false);
        SetVehicleInformationActivity set = Robolectric.buildActivity(SetVehicleInformationActivity.class).setup().get();
        assertNotNull(findText(set, "大众 朗逸"));
        ((EditText) set.findViewById(R.id.login_setvehicleinformation_totalmileage_et)).setText("12000");
        click(set, R.id.login_setvehicleinformation_save_btn);
        assertTrue(sent("setting/required/set").contains("12000"));
        waitFor(set::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals("12000", UserSharePreferenceUtil.getInstance().getTotalMileage());
    }
}
