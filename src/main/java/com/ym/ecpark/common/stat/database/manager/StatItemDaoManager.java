package com.ym.ecpark.common.stat.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计事件表（stat_item）的读写，值均以参数传入 SQL。
 */
public class StatItemDaoManager {

    private static final String DB_NAME = "ym_stat.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "stat_item";

    private final SQLiteOpenHelper mHelper;

    StatItemDaoManager(Context context) {
        mHelper = context == null ? null : new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                        + "id TEXT PRIMARY KEY, target_id TEXT, target_type TEXT, action TEXT, "
                        + "alterable_params TEXT, extra TEXT, uploaded INTEGER DEFAULT 0, "
                        + "create_time INTEGER, update_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    boolean isOpen() {
        return mHelper != null;
    }

    /** 按 id 插入，已有同 id 的行则替换。 */
    public synchronized void insertOrReplaceItem(StatItemCacheBean bean) {
        if (mHelper == null || bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("target_id", bean.getTargetId());
        values.put("target_type", bean.getTargetType());
        values.put("action", bean.getAction());
        values.put("alterable_params", bean.getTargetAlterableParams());
        values.put("extra", bean.getExtra());
        values.put("uploaded", bean.getUploaded());
        values.put("create_time", bean.getCreateTime());
        values.put("update_time", bean.getUpdateTime());
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 最早的至多 limit 条未上报事件，按创建时间先后。 */
    public synchronized List<StatItemCacheBean> getNotUnloadStatItemCacheBeanList(int limit) {
        List<StatItemCacheBean> list = new ArrayList<>();
        if (mHelper == null) {
            return list;
        }
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, "uploaded = ?", new String[]{"0"},
                null, null, "create_time ASC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                StatItemCacheBean bean = new StatItemCacheBean();
                bean.setId(c.getString(c.getColumnIndexOrThrow("id")));
                bean.setTargetId(c.getString(c.getColumnIndexOrThrow("target_id")));
                bean.setTargetType(c.getString(c.getColumnIndexOrThrow("target_type")));
                bean.setAction(c.getString(c.getColumnIndexOrThrow("action")));
                bean.setTargetAlterableParams(c.getString(c.getColumnIndexOrThrow("alterable_params")));
                bean.setExtra(c.getString(c.getColumnIndexOrThrow("extra")));
                bean.setUploaded(c.getInt(c.getColumnIndexOrThrow("uploaded")));
                bean.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
                bean.setUpdateTime(c.getLong(c.getColumnIndexOrThrow("update_time")));
                list.add(bean);
            }
        }
        return list;
    }

    /** 把这些事件标记为已上报。 */
    public synchronized void setStatItemUploaded(List beans) {
        if (mHelper == null || beans == null) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (Object o : beans) {
                StatItemCacheBean bean = (StatItemCacheBean) o;
                ContentValues values = new ContentValues();
                values.put("uploaded", 1);
                values.put("update_time", now);
                db.update(TABLE, values, "id = ?", new String[]{bean.getId()});
                bean.setUploaded(1);
                bean.setUpdateTime(now);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 删除已上报的事件。 */
    public synchronized void deleteUploadedStatItemCacheBeanList() {
        if (mHelper == null) {
            return;
        }
        mHelper.getWritableDatabase().delete(TABLE, "uploaded = ?", new String[]{"1"});
    }
}
