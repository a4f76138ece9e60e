package com.ym.ecpark.obd.activity.medal;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandin;

/** My medals: the list from the backend, and a newly lit medal is announced. */
@RunWith(RobolectricTestRunner.class)
public class MedalJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void medalsAreListedAndANewOneIsAnnounced() throws Exception {
        BackendStandin.answer("medal/my", "{\"nickName\":\"老司机\",\"medals\":[{\"gainStatus\":1,\"notifyStatus\":0,"
                + "\"medal\":{\"medalId\":1,\"medalName\":\"千里行\",\"medalDesc\":\"累计行驶1000公里\"}}]}");
        MyMedalListActivity medals = open(MyMedalListActivity.class);
        waitFor(() -> text(medals, R.id.tv_my_honour_head_nickname).length() > 0);
        assertEquals("老司机", text(medals, R.id.tv_my_honour_head_nickname));
        assertTrue(shows(medals, "累计行驶1000公里"));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEarnedMedalIsWornWhenNoneWasWorn() throws Exception {
        BackendStandin.answer("medal/my", "{\"medals\":[{\"gainStatus\":1,\"notifyStatus\":1,\"carryStatus\":0,"
                + "\"medal\":{\"medalId\":1,\"medalDesc\":\"累计行驶1000公里\"}}]}");
        MyMedalListActivity medals = open(MyMedalListActivity.class);
        waitFor(() -> shows(medals, "累计行驶1000公里"));
        clickRow(medals, "累计行驶1000公里");
        waitFor(() -> medals.findViewById(R.id.iv_list_pk_mymedallist_current).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, medals.findViewById(R.id.iv_list_pk_mymedallist_current).getVisibility());
    }
}
