package com.ym.ecpark.obd.activity.license;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** Driving licences: the list, a licence's details and deleting it, adding one. */
@RunWith(RobolectricTestRunner.class)
public class LicenseJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void listOpensTheDetailsWhichDeleteTheLicence() throws Exception {
        BackendStandin.answer("licence/list", "{\"lisCount\":3,\"lisList\":[{\"lisName\":\"张三\",\"lisId\":\"440101199001011234\","
                + "\"acPoints\":2,\"licenceId\":\"L1\"}]}");
        LicenseListActivity list = open(LicenseListActivity.class);
        waitFor(() -> shows(list, "张三"));
        clickRow(list, "张三");
        Intent details = started();
        assertEquals("L1", details.getStringExtra("license_id"));

        BackendStandin.answer("licence/query", "{\"lisName\":\"张三\",\"lisId\":\"440101199001011234\",\"acPoints\":2}");
        LicenseDetailActivity detail = open(LicenseDetailActivity.class, details);
        waitFor(() -> text(detail, R.id.tvDriveNameDetail).length() > 0);
        assertEquals("张三", text(detail, R.id.tvDriveNameDetail));
        assertTrue(text(detail, R.id.tvAllScoreDetail).startsWith("2"));

        click(detail, R.id.ivNavigationRightSecond);
        clickText(detail, detail.getString(R.string.comm_confirm_delete));
        waitFor(detail::isFinishing);
        assertTrue(sent("licence/delete").contains("L1"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void addingSendsTheLicenceAndShowsTheFieldTheBackendRefuses() throws Exception {
        AddLicenseActivity add = open(AddLicenseActivity.class);
        type(add, R.id.etAddDriver, "李四");
        type(add, R.id.etDriveLicenseNumber, "123");
        type(add, R.id.etDriveArchiveNumber, "4401");
        BackendStandin.answer("licence/add", "{\"code\":\"10001\",\"msg\":\"\",\"data\":{\"lisIdError\":\"证号有误\"}}");
        click(add, R.id.btnAddLicense);
        waitFor(() -> text(add, R.id.tvErrorDriveLicense).length() > 0);
        assertEquals("证号有误", text(add, R.id.tvErrorDriveLicense));
        assertEquals(View.VISIBLE, add.findViewById(R.id.tvErrorDriveLicense).getVisibility());
        assertTrue(sent("licence/add").contains("李四"));

        BackendStandin.answer("licence/add", "{}");
        click(add, R.id.btnAddLicense);
        waitFor(add::isFinishing);
        assertEquals(LicenseListActivity.class.getName(), started().getComponent().getClassName());
    }
}
