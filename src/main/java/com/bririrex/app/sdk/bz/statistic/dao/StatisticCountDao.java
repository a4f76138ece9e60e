/*
 * Stores statistic counters in a content provider table reached through CONTENT_URI, one row per
 * name, code and date, with an is_need_update flag for rows still to be uploaded. All reads and
 * writes go through the context's ContentResolver, and each query maps cursor columns onto
 * StatisticCountInfo the same way, turning the flag column into isNeedUpload. insert and update
 * are the BaseDao entry points; they cast and forward to insertCount and to updateCount, which
 * adds to an existing row's count instead of replacing it.
 */
package com.bririrex.app.sdk.bz.statistic.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class StatisticCountDao extends BaseDao {

    /**
     * Provider base URI with the "statisticcount" path appended.
     */
    public static final  Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("statisticcount").build();

    public StatisticCountDao(Context ctx) {
        super(ctx);
    }

    /**
     * Returns null, so callers get no clauses from this class.
     */
    public static List<WhereClause> listProviders(){
        return null;
    }
    
    @Override
    public void insert(Object entity) {
        // A non-StatisticCountInfo entity throws ClassCastException here, and likewise in update.
        insertCount((StatisticCountInfo) entity);
    }
    @Override
    public int update(Object entity) {
        
        return updateCount((StatisticCountInfo) entity);
    }
    @Override
    public List<StatisticCountInfo> queryAll() {
        
        List<StatisticCountInfo> mInfos = new ArrayList<StatisticCountInfo>();
        // Null projection and selection: every column of every row; a null cursor yields an empty
        // list.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        StatisticCountInfo info;
        
        if (cursor != null) {
            while (cursor.moveToNext()) {
                info = new StatisticCountInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.code = cursor.getInt(cursor.getColumnIndex("code"));
                // The flag reads as true only when the column holds 1.
                info.isNeedUpload = cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1;
                info.configType = cursor.getInt(cursor.getColumnIndex("config_type"));
                info.count = cursor.getInt(cursor.getColumnIndex("count"));
                info.date = cursor.getLong(cursor.getColumnIndex("date"));
                mInfos.add(info);
            }
            cursor.close();
        }
        return mInfos;
    }
    
    public StatisticCountInfo findCount(String name,int code,long date){
        // Numbers go in as strings in the selection args, e.g. code 7 and date 1700000000000
        // become "7" and "1700000000000"; only the first matching row is read, and null is
        // returned when none matches or the cursor is null.
        String where = "name=? and code=? and date=?";
        String[] selectionArgs = {name,code+"",date+""};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, selectionArgs, null);
        StatisticCountInfo info = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                info = new StatisticCountInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.code = cursor.getInt(cursor.getColumnIndex("code"));
                info.isNeedUpload = cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1;
                info.configType = cursor.getInt(cursor.getColumnIndex("config_type"));
                info.count = cursor.getInt(cursor.getColumnIndex("count"));
                info.date = cursor.getLong(cursor.getColumnIndex("date"));
            }
            cursor.close();
        }
        return info;
    }
    
    /**
     * Always adds a new row without checking for one with the same key; updateCount is the path
     * that adds to an existing row.
     */
    public void insertCount(StatisticCountInfo info){
        ContentValues values = new ContentValues();
        values.put("name", info.name);
        values.put("code", info.code);
        values.put("config_type", info.configType);
        values.put("count", info.count);
        values.put("date", info.date);
        // Stored through the boolean overload; queryNeedUpload looks for rows where this column
        // equals "1".
        values.put("is_need_update", info.isNeedUpload);
        mContext.getContentResolver().insert(CONTENT_URI, values);
        
    }
    
    /**
     * Count accumulates: a stored 3 plus an incoming 2 becomes 5, while name, code, config type,
     * date and flag are overwritten from info; the row is targeted by the _id of the first match.
     */
    public int updateCount(StatisticCountInfo info){
        ContentValues values = new ContentValues();
        values.put("name", info.name);
        values.put("code", info.code);
        values.put("config_type", info.configType);
        StatisticCountInfo dbInfo = findCount(info.name, info.code, info.date);
        if (dbInfo!=null) {
            values.put("count",dbInfo.count+info.count);
            values.put("date", info.date);
            values.put("is_need_update", info.isNeedUpload);
            String where = "_id=?";
            String[] selectionArgs = {dbInfo.id+""};
            return mContext.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
        }
        // No row with this name, code and date: nothing changes and -1 is returned, so callers can
        // tell this from 0 rows updated.
        VLog.e("StatisticCountDao", "dbInfo == null, can not update.");
        return -1;
    }

    public int deleteCount(String name, int code, long date) {
        String where = "name=? and code=? and date=?";
        String[] selectionArgs = {name,code+"",date+""};
        // Removes every row matching the key and returns how many were deleted.
        return mContext.getContentResolver().delete(CONTENT_URI, where, selectionArgs);
    }

    public List<StatisticCountInfo> queryNeedUpload() {
        
        List<StatisticCountInfo> mInfos = new ArrayList<StatisticCountInfo>();
        String where = "is_need_update=?";
        // Only rows whose flag column equals 1, mapped the same way as in queryAll.
        String[] selectionArgs = {1+""};
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, where, selectionArgs, null);
        StatisticCountInfo info;
        
        if (cursor != null) {
            while (cursor.moveToNext()) {
                info = new StatisticCountInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.code = cursor.getInt(cursor.getColumnIndex("code"));
                info.isNeedUpload = cursor.getInt(cursor.getColumnIndex("is_need_update")) == 1;
                info.configType = cursor.getInt(cursor.getColumnIndex("config_type"));
                info.count = cursor.getInt(cursor.getColumnIndex("count"));
                info.date = cursor.getLong(cursor.getColumnIndex("date"));
                mInfos.add(info);
            }
            cursor.close();
        }
        return mInfos;
    }

}
