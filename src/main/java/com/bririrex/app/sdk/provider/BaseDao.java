/*
 * Base for data-access classes that work through the ContentResolver of the stored Context, with
 * subclasses supplying insert, update and queryAll. Each shared helper runs one single-value query
 * by passing an SQL expression as the projection: a row count, last_insert_rowid(), or the top _id
 * of a descending sort. Each closes its cursor and falls back to 0 or -1 when the resolver returns
 * null or no row.
 */
package com.bririrex.app.sdk.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.List;

/**
 * 基础DAO
 *
 */
public abstract class BaseDao<T> implements BaseColumns{
	protected Context mContext;
	
	public BaseDao (Context mContext) {
		this.mContext = mContext;
	}
	
	public ContentResolver getResolver(){
		return mContext.getContentResolver();
	}
	
	public abstract void insert(T t);
	
	public abstract int update(T t);
	
	public abstract List<T> queryAll();
	
	public int queryCount(Uri uri){
		//查询总数
		int number= 0;
		String[] arr={"count(*) as my_number"};
		Cursor cursor = mContext.getContentResolver().query(uri, arr, null,null, null);
		if(null != cursor){
			while (cursor.moveToNext()) {
				number = cursor.getInt(cursor.getColumnIndex("my_number"));
			}
			cursor.close();
		}
		return number;
	}
	
	/**
	 * 查询最后一次插入的记录ID
	 * @param uri 通过内容提供者通道执行查询
	 */
	protected final long queryLastInsertRowid(Uri uri) {
		long rowId = -1;
		
		String[] arr = {"last_insert_rowid()"};
		Cursor cursor = mContext.getContentResolver().query(uri, arr, null, null, null);
		if(null != cursor){
			if(cursor.moveToFirst()){
		    	rowId = cursor.getInt(0);
		    }
			cursor.close();
		}
		return rowId;
	}
	
	/**
	 * 
	 * @param uri 如：VideoDao.videoUri
	 */
	public long queryMaxRowid(Uri uri){
		long rowId = -1;
		String[] arr = {_ID};
		// The limit clause rides on the sort order, keeping only the first row of the descending
		// sort, which is the largest _id.
		String sortOrder = _ID + " desc limit 0, 1";
		Cursor cursor = mContext.getContentResolver().query(uri, arr, null,null, sortOrder);
		if(null != cursor){
			if(cursor.moveToFirst()){
		    	rowId = cursor.getInt(0);
		    }
			cursor.close();
		}
		return rowId;
	}
	
	
}
