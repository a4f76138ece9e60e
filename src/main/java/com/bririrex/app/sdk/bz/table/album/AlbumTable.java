/*
 * Stores and reads VAlbum records under the valbum path of the provider's content URI through the
 * ContentResolver. Each read runs a query, builds one VAlbum per cursor row from the _id,
 * album_name, device_name and create_date columns, and closes the cursor; a null cursor yields an
 * empty list. Inserts write the three data columns and then look up the new row id, so the album
 * carries its id before it is registered with VAlbum. The Object-typed insert, update and queryAll
 * overrides delegate to these typed methods.
 */
package com.bririrex.app.sdk.bz.table.album;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>相册列表Table</p>
 *
 */
public class AlbumTable extends BaseDao {
    public static final Uri albumUri = ProviderContract.CONTENT_URI.buildUpon().appendPath("valbum").build();
    
    public AlbumTable(Context context) {
        super(context);
    }
    
    public static List<WhereClause> defaultRows() {
        return null;  
    }
    
    public List<VAlbum> queryById(int id){
        List<VAlbum> albums = new ArrayList<VAlbum>();
        // The id is bound as a string selection argument, and matches come back in descending _id
        // order.
        Cursor cursor = mContext.getContentResolver().query(albumUri, null, "_id=?", new String[]{""+id}, "_id desc");    
        if(cursor != null){
            while(cursor.moveToNext()){
                VAlbum albumInfo = new VAlbum();
                albumInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                albumInfo.name = cursor.getString(cursor.getColumnIndex("album_name"));
                albumInfo.devName = cursor.getString(cursor.getColumnIndex("device_name"));
                albumInfo.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                albums.add(albumInfo);
            }
            cursor.close();
        }
        
        return albums;
    }
    
    public List<VAlbum> queryByDevice(String deviceName){
        List<VAlbum> albums = new ArrayList<VAlbum>();
        // Returns every album for the device, highest _id first; an unmatched name gives an empty
        // list.
        Cursor cursor = mContext.getContentResolver().query(albumUri, null, "device_name=?", new String[]{deviceName}, "_id desc");    
        if(cursor != null){
            while(cursor.moveToNext()){
                VAlbum albumInfo = new VAlbum();
                albumInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                albumInfo.name = cursor.getString(cursor.getColumnIndex("album_name"));
                albumInfo.devName = cursor.getString(cursor.getColumnIndex("device_name"));
                albumInfo.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                albums.add(albumInfo);
            }
            cursor.close();
        }
        
        return albums;
    }
    
    public void insertAlbum(VAlbum albumInfo){
        ContentValues values = new ContentValues();
        values.put("album_name", albumInfo.name);
        values.put("device_name", albumInfo.devName);
        values.put("create_date", albumInfo.createTime);
        mContext.getContentResolver().insert(albumUri, values);
        // The new row id is looked up after the insert and narrowed to int, so the album passed in
        // carries its database id before it is registered below.
        albumInfo.id = (int)queryLastInsertRowid(albumUri);
        VAlbum.addAlbum(albumInfo);
    }
    
    public int updateAlbum(VAlbum albumInfo){
        ContentValues values = new ContentValues();
        values.put("album_name", albumInfo.name);
        values.put("device_name", albumInfo.devName);
        values.put("create_date", albumInfo.createTime);
        // Rewrites all three data columns of the row whose _id equals albumInfo.id and returns the
        // changed row count, 0 when no such row exists.
        return mContext.getContentResolver().update(albumUri, values, "_id=?", new String[]{""+albumInfo.id});
    }
    
    /**
     * Returns the first album from queryById, or null when no row has that id.
     */
    public VAlbum findAlbum(int albumInfoId) {
        VAlbum tmp = null;
        List<VAlbum> list = queryById(albumInfoId);
        if(list !=null && !list.isEmpty()){
            tmp = list.get(0);
        }
        return tmp;
    }

    @Override
    public void insert(Object info) {
        // A non-VAlbum argument fails with ClassCastException here.
        insertAlbum((VAlbum)info);
    }

    @Override
    public List<VAlbum> queryAll() {
        List<VAlbum> albums = new ArrayList<VAlbum>();
        // No selection or sort order, so all rows come back in the provider's default order.
        Cursor cursor = mContext.getContentResolver().query(albumUri, null, null, null, null);    
        if(cursor != null){
            while(cursor.moveToNext()){
                VAlbum albumInfo = new VAlbum();
                albumInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                albumInfo.name = cursor.getString(cursor.getColumnIndex("album_name"));
                albumInfo.devName = cursor.getString(cursor.getColumnIndex("device_name"));
                albumInfo.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                albums.add(albumInfo);
            }
            cursor.close();
        }
        return albums;
    }

    @Override
    public int update(Object info) {
        // Like insert, casts to VAlbum and returns the updated row count.
        return updateAlbum((VAlbum)info);
    }
}
