package com.ym.ecpark.common.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;
import com.ym.ecpark.common.stat.database.manager.StatDataService;
import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A click the app reports is kept in the local stat table until an upload succeeds. */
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
