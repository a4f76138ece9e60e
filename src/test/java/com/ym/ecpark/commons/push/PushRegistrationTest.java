package com.ym.ecpark.commons.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

import stubs.backend.BackendStandin;

/** Push sign-up: a signed-in user's app binds to push and sends the channel id it got to the backend as a token. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void signInBindsPushAndUploadsTheChannelId() throws Exception {
        BackendStandin.reset();
        UserSharePreferenceUtil.getInstance().setNameAndUserId("13800000000", "10001");
        // the bind result reaches the app's BaiduPushReceiver from the main thread
        shadowOf(Looper.getMainLooper()).idle();

        String token = PushUtil.getPushToken(1008);
        assertFalse(TextUtils.isEmpty(token));
        JSONObject sent = new JSONObject(awaitUpload().getProperty("field.parameters"));
        assertTrue(sent.getString("ymUserId").equals("10001"));
        JSONArray models = new JSONArray(sent.getString("modelList"));
        boolean listed = false;
        for (int i = 0; i < models.length(); i++) {
            listed |= "1008".equals(models.getJSONObject(i).getString("subModel"))
                    && token.equals(models.getJSONObject(i).getString("subToken"));
        }
        assertTrue(listed);
    }

    private static Properties awaitUpload() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Properties request : BackendStandin.requests()) {
                if ("push/collection/jpush".equals(request.getProperty("path"))) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no push token upload reached the backend");
    }
}
