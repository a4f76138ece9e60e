package com.ym.ecpark.obd.activity.userdebug;

import static com.ym.ecpark.obd.JobsSupport.click;
import static com.ym.ecpark.obd.JobsSupport.findText;
import static com.ym.ecpark.obd.JobsSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The debug screens reached from "about": log switch, developer gate, push tests, the codec tool. */
@RunWith(RobolectricTestRunner.class)
public class UserDebugJobsTest {

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        JobsSupport.signIn();
    }

    @Test
    public void logSwitchAndDeveloperGate() {
        UserDebugActivity debug = Robolectric.buildActivity(UserDebugActivity.class).setup().get();
        CheckBox log = debug.findViewById(R.id.cbLogSwitch);
        boolean was = log.isChecked();
        int level = LogHelper.getInstance().getConfig().getLogLevel();
        long t = SystemClock.uptimeMillis();
        log.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(!was, log.isChecked());
        assertNotEquals(level, LogHelper.getInstance().getConfig().getLogLevel());

        for (int i = 0; i < 5; i++) {
            debug.findViewById(R.id.tvNavigationTitle).performClick(); // five quick taps on the title
        }
        EditText word = debug.getWindow().getDecorView().findViewById(R.id.etInput);
        word.setText("wrong");
        click(findText(debug, debug.getString(R.string.comm_alert_btn)));
        assertEquals("口令错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, debug.findViewById(R.id.llDeveloper).getVisibility());
    }

    @Test
    public void pushTestsShowALocalAndAskForANetPush() {
        TestNotificationPushActivity push = Robolectric.buildActivity(TestNotificationPushActivity.class).setup().get();
        click(push, R.id.btnActTestPush);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("异常震动提醒", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
        click(push, R.id.btnActTestNetPush);
        JobsSupport.waitFor(() -> JobsSupport.request("api/newpushappmsg") != null);
        assertTrue(JobsSupport.request("api/newpushappmsg").getProperty("body").contains("10001"));
    }

    @Test
    public void codecToolEncodesDecodesAndCopies() {
        TestCryptActivity crypt = Robolectric.buildActivity(TestCryptActivity.class).setup().get();
        ((EditText) crypt.findViewById(R.id.etSourceText)).setText("{\"a\":1}");
        click(crypt, R.id.btnEncrypt);
        String encoded = ((android.widget.TextView) crypt.findViewById(R.id.tvResult)).getText().toString();
        assertNotEquals("{\"a\":1}", encoded);
        ((EditText) crypt.findViewById(R.id.etSourceText)).setText(encoded);
        click(crypt, R.id.btnDecrypt);
        assertEquals("{\"a\":1}", ((android.widget.TextView) crypt.findViewById(R.id.tvResult)).getText().toString());
        click(crypt, R.id.btnCopy);
        ClipboardManager clip = (ClipboardManager) crypt.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("{\"a\":1}", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
