/*
 * Stores and reads device-binding rows through the content resolver at CONTENT_URI. Each
 * StatusInfo maps onto columns: message to uuid, detail to bindmac, level to status, and code to
 * the _id key. The generic insert and update overrides cast their argument and delegate to
 * insertDevice and updateDevice, while queryAll rebuilds a StatusInfo from every row.
 */
package com.bririrex.app.sdk.bind.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.status.StatusInfo;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.List;

/*
 * 设备绑定和UUID的对应关系表
 * */
public class DevUuidDao extends BaseDao {
    public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("devuuid").build();
    protected DevUuidDao() {
        super(null);
    }

    @Override
    public void insert(Object obj){
        // The cast throws ClassCastException if anything other than a StatusInfo is passed, and
        // update behaves the same way.
        this.insertDevice((StatusInfo)obj);
    }

    @Override
    public int update(Object obj){
        return this.updateDevice((StatusInfo)obj);
    }

    public static List<WhereClause> queryDevices() {
        return null;
    }

    public void insertDevice(StatusInfo dev) {
        ContentValues values = new ContentValues();
        values.put("uuid",dev.message);
        values.put("bindmac",dev.detail);
        values.put("status",dev.level);
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    //查询全部记录
    @Override
    public List<StatusInfo> queryAll() {
        List<StatusInfo> list = new ArrayList<StatusInfo>();
        String selection = null;
        String[] selectionArgs = null;
        // With a null selection every row is returned, and a null cursor yields an empty list
        // rather than null.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI,null, selection, selectionArgs, null);
        if(cursor != null) {
            while (cursor.moveToNext()) {
                StatusInfo dev = new StatusInfo();
                dev.code = cursor.getInt(cursor.getColumnIndex("_id"));
                dev.message = cursor.getString(cursor.getColumnIndex("uuid"));
                dev.detail = cursor.getString(cursor.getColumnIndex("bindmac"));
                dev.level = cursor.getInt(cursor.getColumnIndex("status"));
                list.add(dev);
            }
            cursor.close();
        }
        return list;
    }

    public int updateDevice(StatusInfo dev) {
        ContentValues values = new ContentValues();
        values.put("uuid",dev.message);
        values.put("bindmac",dev.detail);
        values.put("status",dev.level);
        // Rows are matched by _id, so code must hold the id that queryAll read back; the return
        // value is the number of rows changed, which is 0 when no row has that id.
        String selection = "_id=?";
        String[] selectionArgs = new String[]{dev.code + ""};
        return mContext.getContentResolver().update(CONTENT_URI,values,selection,selectionArgs);
    }
}
