package com.ym.ecpark.obd.activity.sets;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.ym.ecpark.httprequest.httpresponse.CollisionWarningResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.remind.SafeActivity;
import com.ym.ecpark.obd.activity.remind.ShakeSensWarningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandin;

/** Crash help: the emergency contacts and the collision level, from the security page; the crash-help switch. */
@RunWith(RobolectricTestRunner.class)
public class SetsSafetyJobsTest {

    private SafeActivity safe;

    @Before
    public void setUp() throws Exception {
        signIn();
        BackendStandin.answer("alarm/get/collision", "{\"collisionStatus\":1,\"collisionLevelStatus\":0,\"ecNumber\":\"\","
                + "\"ecNumber2\":\"13900000002\"}");
        safe = open(SafeActivity.class);
        waitFor(() -> text(safe, R.id.remind_paramsetting_contact_moblie_tv2).equals("13900000002"));
    }

    @Test
    public void anEmergencyContactIsAddedAndAnotherRemoved() throws Exception {
        click(safe, R.id.remind_paramsetting_contact_moblie_rlayout);
        Intent addIntent = shadowOf(safe).getNextStartedActivityForResult().intent;
        AddEmergencyContactActivity add = open(AddEmergencyContactActivity.class, addIntent);
        type(add, R.id.remind_emergencycontact_mobilno_et, "13900000001");
        click(add, R.id.tvNavigationRightBtn);
        waitFor(add::isFinishing);
        assertTrue(sent("alarm/update/number").contains("\"ecNumber\":\"13900000001\""));
        shadowOf(safe).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("13900000001", text(safe, R.id.remind_paramsetting_contact_moblie_tv));

        click(safe, R.id.remind_paramsetting_contact_moblie_rlayout2);
        Intent deleteIntent = shadowOf(safe).getNextStartedActivityForResult().intent;
        DeleteEmergencyContactActivity delete = open(DeleteEmergencyContactActivity.class, deleteIntent);
        assertEquals("13900000002", text(delete, R.id.remind_emergencycontact_mobilno_et));
        click(delete, R.id.delete_btn);
        waitFor(delete::isFinishing);
        assertTrue(sent("alarm/update/number").contains("\"ecNumber2\":\"\""));
        shadowOf(safe).receiveResult(deleteIntent, Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        assertEquals(safe.getString(R.string.reming_paramsetting_mr), text(safe, R.id.remind_paramsetting_contact_moblie_tv2));
    }

    @Test
    public void removingAContactKeepsTheOtherContacts() throws Exception {
        BackendStandin.answer("alarm/get/collision", "{\"collisionStatus\":1,\"collisionLevelStatus\":0,\"ecNumber\":\"13900000001\","
                + "\"ecNumber2\":\"13900000002\"}");
        SafeActivity page = open(SafeActivity.class);
        waitFor(() -> text(page, R.id.remind_paramsetting_contact_moblie_tv).equals("13900000001"));
        click(page, R.id.remind_paramsetting_contact_moblie_rlayout2);
        DeleteEmergencyContactActivity delete = open(DeleteEmergencyContactActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent);
        click(delete, R.id.delete_btn);
        waitFor(delete::isFinishing);
        String sent = sent("alarm/update/number");
        assertTrue(sent, sent.contains("\"ecNumber\":\"13900000001\"") && sent.contains("\"ecNumber2\":\"\"")
                && sent.contains("\"ecNumber3\":\"\""));
    }

    @Test
    public void aRefusedContactShowsTheServersMessage() throws Exception {
        BackendStandin.answer("alarm/update/number", "{\"code\":\"10001\",\"msg\":\"号码无效\"}");
        click(safe, R.id.remind_paramsetting_contact_moblie_rlayout);
        AddEmergencyContactActivity add = open(AddEmergencyContactActivity.class, shadowOf(safe).getNextStartedActivityForResult().intent);
        type(add, R.id.remind_emergencycontact_mobilno_et, "13900000001");
        click(add, R.id.tvNavigationRightBtn);
        waitFor(() -> "号码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("号码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theCollisionLevelIsChosen() throws Exception {
        click(safe, R.id.collision_warning_sets_type_ly);
        Intent typeIntent = shadowOf(safe).getNextStartedActivityForResult().intent;
        CollisionDetectionTypeActivity level = open(CollisionDetectionTypeActivity.class, typeIntent);
        click(level, R.id.collision_detection_minor_collision_ly);
        waitFor(level::isFinishing);
        assertTrue(sent("alarm/update/status/vls").contains("\"level\":\"1\""));
        shadowOf(safe).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(level).getResultIntent());
        assertEquals(safe.getString(R.string.sets_security_minor_collision), text(safe, R.id.collision_warning_sets_type_tv));
    }

    @Test
    public void crashHelpIsSwitchedOnAfterTheWarning() throws Exception {
        CollisionWarningResponse off = new CollisionWarningResponse();
        CollisionWarningActivity help = open(CollisionWarningActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CollisionWarningActivity.class).putExtra("CollisionWarningResponse", off));
        CheckBox box = help.findViewById(R.id.sets_security_emergencyhelp_cb);
        click(help, R.id.sets_security_emergencyhelp_cb);
        Intent warning = shadowOf(help).getNextStartedActivityForResult().intent;
        assertEquals(ShakeSensWarningActivity.class.getName(), warning.getComponent().getClassName());
        shadowOf(help).receiveResult(warning, Activity.RESULT_OK, null);
        waitFor(box::isChecked);
        assertTrue(sent("alarm/update/status/collision").contains("\"collisionStatus\":\"1\""));
    }
}
