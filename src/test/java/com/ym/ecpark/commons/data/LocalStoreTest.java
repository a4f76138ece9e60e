package com.ym.ecpark.commons.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.easysql.operation.WhereBuilder;
import com.ym.ecpark.commons.notification.PushLocalData;
import com.ym.ecpark.commons.storage.prefs.ObjectCache;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Local storage the screens read back: the per-type response cache and the EasySql tables. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void cachedResponseIsReadBackByEveryCacheOfItsTypeAndClearedOnLogout() {
        InitResponse init = new InitResponse();
        init.CZH_PK_RULE_URL = "http://127.0.0.1/pk-rule";
        new SpLocalCache<>(InitResponse.class).save(init);

        final String[] delivered = new String[1];
        new SpLocalCache<>(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack<InitResponse>() {
            @Override
            public void readCacheComplete(InitResponse data) {
                delivered[0] = data.CZH_PK_RULE_URL;
            }
        });
        assertEquals("http://127.0.0.1/pk-rule", delivered[0]);
        // the welcome screen's cache of the same type sees the same entry
        assertEquals("http://127.0.0.1/pk-rule", new ObjectCache<>(InitResponse.class).get().CZH_PK_RULE_URL);

        // logging out clears the user's data, and with it every cache saved through SpLocalCache
        UserSharePreferenceUtil.getInstance().clearData();
        assertNull(new SpLocalCache<>(InitResponse.class).read());
    }

    @Test
    public void easySqlStoresRowsAndQueriesThemWithBoundValues() {
        EasySql db = EasySql.getDefault();
        db.curd(PushLocalData.class).deleteAll();
        db.curd(PushLocalData.class).insert(push("m1", 1000));
        db.curd(PushLocalData.class).insert(push("m2", 2000));
        // a value that would break hand-built SQL is only ever a parameter
        db.curd(PushLocalData.class).insert(push("x' OR '1'='1", 3000));

        assertEquals(1, db.query(PushLocalData.class).where("msgId", "=", "m1").count());
        assertEquals(0, db.query(PushLocalData.class).where("msgId", "=", "' OR '1'='1").count());
        List<PushLocalData> between = db.query(PushLocalData.class)
                .where("createTime", "BETWEEN", new long[]{1500, 3500})
                .orderBy("createTime", true).all();
        assertEquals(2, between.size());
        assertEquals("x' OR '1'='1", between.get(0).getMsgId());
        assertEquals("m2", between.get(1).getMsgId());

        PushLocalData first = db.query(PushLocalData.class).where("msgId", "=", "m1").first();
        first.setTitle("read");
        db.curd(PushLocalData.class).update(first);
        assertEquals("read", db.query(PushLocalData.class).where("msgId", "=", "m1").first().getTitle());

        // MainActivity drops pushes older than ten days this way
        db.curd(PushLocalData.class).deleteBy(WhereBuilder.b("createTime", "<", 2500));
        assertEquals(1, db.query(PushLocalData.class).count());
    }

    private static PushLocalData push(String msgId, long createTime) {
        PushLocalData data = new PushLocalData();
        data.setMsgId(msgId);
        data.setTitle("title");
        data.setCreateTime(createTime);
        return data;
    }
}
