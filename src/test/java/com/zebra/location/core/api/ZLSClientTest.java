package com.zebra.location.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ym.ecpark.obd.JobsSupport;
import com.zebra.location.commons.utils.UuidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The location SDK's client: init, login refused while the service has no valid term, logout, the stored uid. */
@RunWith(RobolectricTestRunner.class)
public class ZLSClientTest {

    private ZLSResult last;

    private final ZLSClient.ApiCallback callback = new ZLSClient.ApiCallback() {
        @Override
        public void onResult(ZLSResult result) {
            last = result;
        }
    };

    @Test
    public void loginIsRefusedWhileExpiredAndLogoutClearsTheStoredUid() throws Exception {
        JobsSupport.backend();
        System.setProperty("zebra.server", System.getProperty("obd.server"));
        Application app = RuntimeEnvironment.getApplication();
        ZLSClient client = ZLSClient.getInstance();
        client.init(app, "app1", true);
        assertTrue(new File(app.getFilesDir(), "zebrasdk_file").isDirectory());
        // nothing has granted the service a term: the daemon is not started and login is refused
        assertNull(shadowOf(app).getNextStartedService());
        client.login("driver_1", callback);
        assertFalse(last.isSuccess());
        assertEquals("SDK服务已过期！", last.getErrMsg());
        client.login("bad uid!", callback);
        assertFalse(last.isSuccess());
        // without a callback too: nothing is sent and no uid is stored
        client.login("driver_3", null);
        JobsSupport.settle();
        assertNull(JobsSupport.request("login"));
        assertEquals("", UuidStore.getUuid(app));

        // a uid kept by an earlier login
        UuidStore.saveUuid("driver_0", app);
        client.getLocalStoredUid(callback);
        assertEquals("driver_0", last.getValue());
        client.logout(callback);
        assertTrue(last.isSuccess());
        client.getLocalStoredUid(callback);
        assertEquals("", last.getValue());
    }
}
