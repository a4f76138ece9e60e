/*
 * Stores TrackPointData rows in the content provider under contentUri and reads them back.
 * fromCursor and toContentValues map the same columns in both directions, except _id, which is
 * only read. Inserts therefore let the provider assign the id, and updates leave it unchanged.
 * Range queries compare time against start-1 and end+1, so both ends are inclusive. saveOrUpdate
 * looks up a stored counterpart through findExisting, then either inserts the new point or
 * overwrites the stored one, keeping the earlier or later timestamp depending on point type.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class TrackPointDao extends BaseDao<TrackPointData> {
    /**
     * ProviderContract.CONTENT_URI with the path segment trackpoint appended; every query, insert,
     * update and delete here targets it.
     */
    public static final Uri contentUri = ProviderContract.CONTENT_URI.
            buildUpon().appendPath("trackpoint").build();

    public TrackPointDao(Context context) {
        super(context);
    }

    private TrackPointData fromCursor(Cursor cursor){
        TrackPointData v = new TrackPointData();
        // Columns are looked up by name, so these names must match the keys written in
        // toContentValues.
        v.id = cursor.getLong(cursor.getColumnIndex("_id"));
        v.type = cursor.getInt(cursor.getColumnIndex("point_type"));
        v.gpsType = cursor.getInt(cursor.getColumnIndex("gps_type"));
        v.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        v.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        v.time = cursor.getLong(cursor.getColumnIndex("time"));
        v.speed = cursor.getInt(cursor.getColumnIndex("speed"));
        v.elevation = cursor.getInt(cursor.getColumnIndex("elevation"));
        v.location = cursor.getString(cursor.getColumnIndex("location"));
        v.imgName = cursor.getString(cursor.getColumnIndex("img_loca_name"));
        v.imgRemotePath = cursor.getString(cursor.getColumnIndex("img_remote_path"));
        v.averageColor = cursor.getString(cursor.getColumnIndex("average_color"));
        v.carPropertyData = cursor.getString(cursor.getColumnIndex("car_property_data"));
        v.devBssid = cursor.getString(cursor.getColumnIndex("dev_bssid"));
        return v;
    }

    public static List<WhereClause> getWhereClauses(){
        // Returns a new empty list on each call, so no filter clauses are supplied.
        return new ArrayList<>();
    }

    private ContentValues toContentValues(TrackPointData v){
        // _id is deliberately not put, so insert lets the provider assign it and update never
        // changes it.
        ContentValues values = new ContentValues();
        values.put("point_type", v.type);
        values.put("gps_type", v.gpsType);
        values.put("latitude", v.latitude);
        values.put("longitude", v.longitude);
        values.put("time", v.time);
        values.put("speed", v.speed);
        values.put("elevation", v.elevation);
        values.put("location", v.location);
        values.put("img_loca_name", v.imgName);
        values.put("img_remote_path", v.imgRemotePath);
        values.put("average_color", v.averageColor);
        values.put("car_property_data", v.carPropertyData);
        values.put("dev_bssid", v.devBssid);
        return values;
    }

    @Override
    public void insert(TrackPointData v) {
        insertPoint(v);
    }

    public void insertPoint(TrackPointData v){
        mContext.getContentResolver().insert(contentUri, toContentValues(v));
        // The new row's id is read back and written into v, so the same object can later be passed
        // to updatePoint.
        v.id = queryLastInsertRowid(contentUri);
    }

    /**
     * 查询最早的全局事件
     */
    public TrackPointData findEarliest(String devBssid, long start, long end){
        String where = "dev_bssid=? and time>? and time<? and point_type=?";
        // Bounds are inclusive: start=100, end=200 gives time>99 and time<201, matching 100
        // through 200, restricted to point_type 7.
        String[] selectionArgs = new String[]{devBssid, String.valueOf(start - 1), String.valueOf(end + 1), String.valueOf(7)};
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, where, selectionArgs, null);
        TrackPointData earliest = null;
        if(cursor != null) {
            while (cursor.moveToNext()){
                TrackPointData td = fromCursor(cursor);
                // The strict comparison keeps the first row read among equal times; null is
                // returned when nothing matches or the cursor is null.
                if(earliest == null || earliest.time > td.time){
                    earliest = td;
                }
            }
            cursor.close();
        }
        return earliest;
    }

    /**
     * 查询最后的全局事件
     */
    public TrackPointData findLatest(String devBssid, long start, long end){
        String where = "dev_bssid=? and time>? and time<? and point_type=?";
        // Same inclusive window as findEarliest, but restricted to point_type 8.
        String[] selectionArgs = new String[]{devBssid, String.valueOf(start - 1), String.valueOf(end + 1), String.valueOf(8)};
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, where, selectionArgs, null);
        TrackPointData latest = null;
        if(cursor != null) {
            while (cursor.moveToNext()){
                TrackPointData td = fromCursor(cursor);
                // Keeps the row with the largest time; on ties the first row read wins.
                if(latest == null || latest.time < td.time){
                    latest = td;
                }
            }
            cursor.close();
        }
        return latest;
    }

    /**
     * 根据设备id和时间段查询轨迹点
     */
    public List<TrackPointData> queryByRange(String devBssid, long start, long end){
        String where = "dev_bssid=? and time>? and time<?";
        String[] selectionArgs = new String[]{devBssid, String.valueOf(start-1), String.valueOf(end+1)};
        // No sort order is passed, so rows of every type come back in provider order.
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, where, selectionArgs, null);
        List<TrackPointData> points = new ArrayList<>();
        if(cursor != null){
            while (cursor.moveToNext()){
                TrackPointData v = fromCursor(cursor) ;
                points.add(v) ;
            }
            cursor.close();
        }
        // Returns an empty list rather than null when nothing matches.
        return points;
    }

    @Override
    public int update(TrackPointData v) {
        return updatePoint(v);
    }

    public int updatePoint(TrackPointData v){
        String where = "_id=?";
        // Matches by row id and returns the count of rows changed, which is 0 if that id is not
        // stored.
        String[] selectionArgs = new String[]{"" + v.id};
        return mContext.getContentResolver().update(contentUri, toContentValues(v), where, selectionArgs);
    }

    @Override
    public List<TrackPointData> queryAll() {
        // Returns rows of every device and type.
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, null, null, null);
        List<TrackPointData> points = new ArrayList<>();
        if(cursor != null) {
            while (cursor.moveToNext()) {
                TrackPointData td = fromCursor(cursor);
                points.add(td) ;
            }
            cursor.close();
        }
        return points;
    }

    public void saveOrUpdate(TrackPointData v, long start, long end){
        if(v == null){
            return;
        }
        TrackPointData point = findExisting(v, start, end);
        // With no stored counterpart the point is inserted and v.id is filled in.
        if(point == null){
            insertPoint(v);
        }else {
            boolean keepExisting;
            // keepExisting true means v is discarded. For types 0 and 7, with stored time 1000,
            // incoming 1200 is dropped, incoming 900 replaces it, and an equal time overwrites.
            switch (v.type){
                case 0:
                case 7:
                {
                    // 以最早的一条为准
                    keepExisting = v.time > point.time;
                    break;
                }
                case 1:
                case 8:
                {
                    // 以最后一条为准
                    keepExisting = v.time < point.time;
                    break;
                }
                default:
                    // Any other type always overwrites the stored row it matched.
                    keepExisting = false;
                    break;
            }
            if(keepExisting){
                VLog.v("TrackPointDao", "update error [" + start + "," + end + "] dataTime:" + v.time + " dataType:" + v.type);
                return;
            }
            VLog.v("TrackPointDao", "update ok [" + start + ", " + end + "] dataTime:" + v.time + " dataType:" + v.type);
            // Only these fields are copied; type, gpsType, location and devBssid keep their stored
            // values.
            point.latitude = v.latitude;
            point.longitude = v.longitude;
            point.elevation = v.elevation;
            point.speed = v.speed;
            point.time = v.time;
            point.carPropertyData = v.carPropertyData;
            // A null imgName keeps the stored image fields as they are.
            if(v.imgName != null && !v.imgName.equals(point.imgName)){
                // 图片有变化，则重置图片相关参数
                point.imgName = v.imgName;
                point.imgRemotePath = null;
                point.averageColor = null;
            }
            // The update targets the stored row through its id read by fromCursor.
            updatePoint(point);
        }
    }

    // 按轨迹点类型查找已存在的同类记录
    private TrackPointData findExisting(TrackPointData v, long start, long end){
        String where;
        String[] selectionArgs;
        switch (v.type){
            // Types 0/1 and 7/8 build the same query: same device and type, with time from start
            // up to the bound computed from start and end.
            case 0:
            case 1:
            {
                where = "dev_bssid=? and point_type=? and time>? and time<?";
                selectionArgs = new String[]{v.devBssid, String.valueOf(v.type), String.valueOf(start - 1), String.valueOf(start + end + 1)};
                break;
            }
            case 7:
            case 8:
            {
                where = "dev_bssid=? and point_type=? and time>? and time<?";
                selectionArgs = new String[]{v.devBssid, String.valueOf(v.type), String.valueOf(start - 1), String.valueOf(start + end + 1)};
                break;
            }
            case 2:
            {
                where = "dev_bssid=? and car_property_data=?";
                selectionArgs = new String[]{v.devBssid, v.carPropertyData};
                break;
            }
            default: {
                where = "dev_bssid=? and point_type=? and time=?";
                selectionArgs = new String[]{v.devBssid, String.valueOf(v.type), String.valueOf(v.time)};
                break;
            }
        }
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, where, selectionArgs, null);
        TrackPointData td = null;
        if(cursor != null) {
            // Only the first returned row is used; with no sort order, which one that is depends
            // on the provider.
            if(cursor.moveToNext()){
               td = fromCursor(cursor);
            }
            cursor.close();
        }
        return td;
    }

    public int deleteBetween(String devBssid, long start, long end){
        String where = "dev_bssid=? and time>? and time<?";
        // Both bounds are widened by one second. For example, start=5000 deletes rows from time
        // 4001 upward. The delete applies to every type of the given device.
        String[] selectionArgs = new String[]{devBssid, String.valueOf(start - 1000L), String.valueOf(end + 1000L)};
        // Returns the count of rows the provider reports as deleted.
        return mContext.getContentResolver().delete(contentUri, where, selectionArgs);
    }
}
