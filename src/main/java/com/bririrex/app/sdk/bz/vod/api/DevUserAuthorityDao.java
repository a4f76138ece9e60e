/*
 * Reads and writes rows that link a device UUID to a user id and nickname, through the content
 * provider at the "DevUserAuthorityModel" path. queryAll loads every row, including its _id.
 * updateModel uses that _id to target a single row, and deleteByDevUuid removes every row for one
 * device. The generic insert and update calls cast their argument and forward it.
 */
package com.bririrex.app.sdk.bz.vod.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.vod.model.DevUserAuthorityModel;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备与用户的权限关系表
 *
 */
public class DevUserAuthorityDao extends BaseDao {
    public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("DevUserAuthorityModel").build();
    public static List<WhereClause> defaultEntries() {
        return null;
    }

    public DevUserAuthorityDao(Context context) {
        super(context);
    }

    @Override
    public List<DevUserAuthorityModel> queryAll(){
        List<DevUserAuthorityModel> result = new ArrayList<DevUserAuthorityModel>();
        ContentResolver resolver = mContext.getContentResolver();
        // With no projection, selection or sort order, this returns all columns and all rows in
        // the provider's default order.
        Cursor cursor = resolver.query(CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return result;
        }
        while (cursor.moveToNext()) {
            DevUserAuthorityModel bean = new DevUserAuthorityModel();
            // The _id read here is the key that updateModel later matches on.
            bean.id = cursor.getInt(cursor.getColumnIndex("_id"));
            bean.devUuid = cursor.getString(cursor.getColumnIndex("dev_uuid"));
            bean.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
            bean.nickName = cursor.getString(cursor.getColumnIndex("user_nickname"));

            result.add(bean);
        }
        // The cursor is closed only after every row has been copied; a null cursor yields an empty
        // list.
        cursor.close();
        return result;
    }

    public int deleteByDevUuid(String uuid){
        ContentResolver resolver = mContext.getContentResolver();
        // Returns the number of rows removed, which is 0 when no row has that UUID.
        return resolver.delete(CONTENT_URI, "dev_uuid=?", new String[]{uuid});
    }

    public void insertModel(DevUserAuthorityModel bean){
        ContentValues cv = new ContentValues();
        // _id is not put, so the provider assigns it. The returned URI is not read, so the bean's
        // id field stays as it was.
        cv.put("dev_uuid", bean.devUuid);
        cv.put("user_id", bean.userId);
        cv.put("user_nickname", bean.nickName);
        ContentResolver resolver = mContext.getContentResolver();
        resolver.insert(CONTENT_URI, cv);
    }

    public int updateModel(DevUserAuthorityModel bean){
        ContentValues cv = new ContentValues();
        cv.put("dev_uuid", bean.devUuid);
        cv.put("user_id", bean.userId);
        cv.put("user_nickname", bean.nickName);
        ContentResolver resolver = mContext.getContentResolver();
        // The int id is turned into a string bind argument, for example 7 → "7". The result is the
        // number of rows changed, which is 0 if no row has that _id.
        return resolver.update(CONTENT_URI, cv, "_id=?", new String[]{bean.id + ""});
    }

    @Override
    public void insert(Object bean) {
        insertModel((DevUserAuthorityModel)bean);
    }

    @Override
    public int update(Object bean) {
        return updateModel((DevUserAuthorityModel)bean);
    }
}
