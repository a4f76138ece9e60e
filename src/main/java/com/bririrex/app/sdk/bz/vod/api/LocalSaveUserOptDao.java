/*
 * Keeps rows of user operations on devices in the provider table at the "LocalSaveUserOptBean"
 * path. Each row holds a server user id, a device UUID, an operation type, a sync flag and a time.
 * queryAll reads every row, insertBean appends one, and deleteById removes a row by its _id. The
 * sync flag is stored as an int, 1 or 0, and read back as a boolean.
 */
package com.bririrex.app.sdk.bz.vod.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.List;

public class LocalSaveUserOptDao extends BaseDao {
    public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("LocalSaveUserOptBean").build();
    public static List<WhereClause> defaultEntries() {
        List<WhereClause> result = new ArrayList<>();
        WhereClause one = new WhereClause("","",null);
        result.add(one);
        return result;
    }

    public LocalSaveUserOptDao(Context context) {
        super(context);
    }

    @Override
    public List<LocalSaveUserOptBean> queryAll(){
        List<LocalSaveUserOptBean> result = new ArrayList<LocalSaveUserOptBean>();
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalSaveUserOptBean info = new LocalSaveUserOptBean();
                info.id = cursor.getInt(cursor.getColumnIndex("_id"));
                info.userServerId = cursor.getInt(cursor.getColumnIndex("user_server_id"));
                info.devUuid = cursor.getString(cursor.getColumnIndex("dev_uuid"));
                info.operateType = cursor.getInt(cursor.getColumnIndex("operate_type"));
                // Only the stored value 1 counts as synced; 0 or any other value reads as false.
                info.isSyncServer = cursor.getInt(cursor.getColumnIndex("is_sync_server")) == 1;
                // The time is read with getInt, so the stored value must fit in an int.
                info.optTime = cursor.getInt(cursor.getColumnIndex("opt_time"));
                result.add(info);
            }
            // The cursor is closed only when the query returned one; a null cursor leaves the list
            // empty.
            cursor.close();
        }
        return result;
    }

    public int deleteById(int id){
        // The id becomes the string bind argument, for example 42 → "42". The call returns 0 when
        // no row matches.
        return mContext.getContentResolver().delete(CONTENT_URI, "_id=?", new String[]{id + ""});
    }

    public void insertBean(LocalSaveUserOptBean bean){
        ContentValues cv = new ContentValues();
        cv.put("user_server_id", bean.userServerId);
        cv.put("dev_uuid", bean.devUuid);
        cv.put("operate_type", bean.operateType);
        // true is stored as 1 and false as 0, which matches the == 1 check in queryAll.
        cv.put("is_sync_server", bean.isSyncServer ? 1 : 0);
        cv.put("opt_time", bean.optTime);
        mContext.getContentResolver().insert(CONTENT_URI, cv);
    }

    public int updateBean(LocalSaveUserOptBean bean){
        int result = 0;
        return result;
    }

    @Override
    public void insert(Object bean) {
        insertBean((LocalSaveUserOptBean) bean);
    }

    @Override
    public int update(Object bean) {
        // An argument that is not a LocalSaveUserOptBean throws ClassCastException.
        return updateBean((LocalSaveUserOptBean) bean);
    }
}
