/*
 * Keeps status statistics in the provider table at CONTENT_URI, one row per name, code and uuid,
 * each holding a type, config type, config value and an upload flag. Every call goes through the
 * context's ContentResolver, and cursor rows are mapped onto StatisticStatusInfo with
 * is_need_update read as isNeedUpload. Unlike the counter table, updateStatus replaces each column
 * with the given values, and markUploaded chains findStatus and updateStatus to clear the flag
 * once a row has been sent.
 */
package com.bririrex.app.sdk.bz.statistic.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.List;

public class StatisticStatusDao extends BaseDao {

    /**
     * Provider base URI with the "statisticstatus" path appended.
     */
    public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("statisticstatus").build();

    public StatisticStatusDao(Context ctx) {
        super(ctx);
    }

    /**
     * Returns null, so callers get no clauses from this class.
     */
    public static List<WhereClause> listProviders() {
        return null;
    }

    
    
    @Override
    public void insert(Object entity) {
        // A non-StatisticStatusInfo entity throws ClassCastException here, and likewise in update.
        insertStatus((StatisticStatusInfo)entity);
        
    }

    @Override
    public int update(Object entity) {
        return updateStatus((StatisticStatusInfo) entity);
    }

    public StatisticStatusInfo findStatus(String name, int code,String uuid) { 

        // Key lookup; code is passed as a string, e.g. 7 becomes "7", and only the first matching
        // row is read, giving null when none matches or the cursor is null.
        String where = "name=? and code=? and uuid=?";
        String[] selectionArgs = { name, code + "", uuid };
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, selectionArgs, null);
        StatisticStatusInfo info = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                info = new StatisticStatusInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.code = cursor.getInt(cursor.getColumnIndex("code"));
                info.configType = cursor.getInt(cursor.getColumnIndex("config_type"));
                info.isNeedUpload = cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1;
                info.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                info.type = cursor.getInt(cursor.getColumnIndex("type"));
                info.configValue = cursor.getString(cursor.getColumnIndex("config_value"));
            }
            cursor.close();
        }
        return info;
    }

    /**
     * Adds a new row without checking whether the key already exists; use updateStatus to change
     * one.
     */
    public void insertStatus(StatisticStatusInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", info.name);
        values.put("code", info.code);
        values.put("config_type", info.configType);
        values.put("uuid", info.uuid);
        values.put("type", info.type);
        values.put("config_value", info.configValue);
        // Stored through the boolean overload; queryNeedUpload matches rows where this column
        // equals "1".
        values.put("is_need_update", info.isNeedUpload);
        mContext.getContentResolver().insert(CONTENT_URI, values);

    }

    public int updateStatus(StatisticStatusInfo info) {
        // Rows are matched by key rather than _id, so every row with this name, code and uuid is
        // rewritten; the key columns are written back with the same values.
        String where = "name=? and code=? and uuid=?";
        String[] selectionArgs = { info.name, info.code + "", info.uuid };
        ContentValues values = new ContentValues();
        values.put("name", info.name);
        values.put("code", info.code);
        values.put("config_type", info.configType);
        values.put("uuid", info.uuid);
        values.put("type", info.type);
        values.put("config_value", info.configValue);
        values.put("is_need_update", info.isNeedUpload);
        // Returns the number of rows changed, 0 when no row has this key.
        return mContext.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
    }

    public int markUploaded(String name,int code,String uuid){
        // -1 covers both a missing row and a row already marked, so -1 alone does not mean the
        // write failed; example: a flagged row gives updateStatus's count, normally 1, and a
        // second call on it gives -1.
        StatisticStatusInfo info = findStatus(name, code, uuid);
        if (info!=null&&info.isNeedUpload) {
            info.isNeedUpload = false;
            return updateStatus(info);
        } 
        return -1 ;
     }
    
    public List<StatisticStatusInfo> queryNeedUpload() {

        List<StatisticStatusInfo> mInfos = new ArrayList<StatisticStatusInfo>();
        String where = "is_need_update=?";
        // Only rows whose flag column equals 1, with the same mapping as queryAll.
        String[] selectionArgs = { 1 + "" };
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, selectionArgs, null);
        StatisticStatusInfo info;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                info = new StatisticStatusInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.code = cursor.getInt(cursor.getColumnIndex("code"));
                info.isNeedUpload = cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1;
                info.configType = cursor.getInt(cursor.getColumnIndex("config_type"));
                info.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                info.type = cursor.getInt(cursor.getColumnIndex("type"));
                info.configValue = cursor.getString(cursor.getColumnIndex("config_value"));
                mInfos.add(info);
            }
            cursor.close();
        }
        return mInfos;
    }

    @Override
    public List<StatisticStatusInfo> queryAll() {
        List<StatisticStatusInfo> mInfos = new ArrayList<StatisticStatusInfo>();
        // Null projection and selection: every column of every row; a null cursor yields an empty
        // list.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        StatisticStatusInfo info;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                info = new StatisticStatusInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.code = cursor.getInt(cursor.getColumnIndex("code"));
                info.isNeedUpload = cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1;
                info.configType = cursor.getInt(cursor.getColumnIndex("config_type"));
                info.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                info.type = cursor.getInt(cursor.getColumnIndex("type"));
                info.configValue = cursor.getString(cursor.getColumnIndex("config_value"));
                mInfos.add(info);
            }
            // Closed once the loop has read all rows; the returned objects no longer depend on the
            // cursor.
            cursor.close();
        }
        return mInfos;
    }

}
