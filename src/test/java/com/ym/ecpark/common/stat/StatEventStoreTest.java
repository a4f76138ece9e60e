package com.ym.ecpark.common.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;
import com.ym.ecpark.common.stat.database.manager.StatDataService;
import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.common.stat.utils.StatNetworkHelper;
import com.ym.ecpark.common.stat.utils.StatNetworkUtil;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A click the app reports is kept in the local stat table until an upload succeeds; events carry the network type. */
@RunWith(RobolectricTestRunner.class)
public class StatEventStoreTest {

    @Test
    public void reportedClickIsStoredAndStaysQueuedWhenTheUploadFails() throws Exception {
        // nothing listens on port 9, so the upload right after the first event fails
        System.setProperty("ym.stat.server", "http://127.0.0.1:9");
        YmStatHelper.getInstance().init(new YmStatConfig.StatConfigBuilder(
                RuntimeEnvironment.getApplication()).setInitiatorId("10001").build());

        YmStatWrapper.addClickEvent("czh://my", "300040001", "设置中心");

        List<StatItemCacheBean> queued = awaitQueued();
        assertEquals(1, queued.size());
        StatItemCacheBean item = queued.get(0);
        assertEquals("300040001", item.getTargetId());
        assertEquals("Clicked", item.getAction());
        assertEquals("czh://my", new JSONObject(item.getExtra()).getString("curModel"));
        assertTrue(item.getTargetAlterableParams().contains("10001"));
        Thread.sleep(500);
        assertEquals(1, StatDataService.getInstance().getStatItemDaoManager()
                .getNotUnloadStatItemCacheBeanList(10).size());
    }

    @Test
    public void networkTypeFollowsTheSystemsConnectivityBroadcast() {
        YmStatHelper.getInstance().init(new YmStatConfig.StatConfigBuilder(
                RuntimeEnvironment.getApplication()).setInitiatorId("10001").build());
        // an earlier test's helper listens on that test's application
        ReflectionHelpers.setStaticField(StatNetworkHelper.class, "sInstance", null);
        StatNetworkHelper helper = StatNetworkHelper.getInstance();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        int type = StatNetworkUtil.getNetworkType(RuntimeEnvironment.getApplication());
        assertNotEquals(0, type);
        assertEquals(type, helper.getNetworkType());
    }

    private static List<StatItemCacheBean> awaitQueued() throws InterruptedException {
        List<StatItemCacheBean> list = null;
        for (int i = 0; i < 100; i++) {
            list = StatDataService.getInstance().getStatItemDaoManager().getNotUnloadStatItemCacheBeanList(10);
            if (!list.isEmpty()) {
                break;
            }
            Thread.sleep(50);
        }
        return list;
    }
}
