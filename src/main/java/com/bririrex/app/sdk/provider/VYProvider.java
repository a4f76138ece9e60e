/*
 * Serves the app's SQLite tables through one content provider authority: a static UriMatcher turns
 * each URI into an integer code, and the code picks the table. Each table has a collection code
 * and an item code one higher, whose second path segment is the row _id. query resolves either
 * kind through buildMatchQuery, while update and delete go through buildTableQuery, which knows
 * only collection codes. insert names each table itself and answers with that table's URI constant
 * plus the id. Writes notify observers of the request URI, and applyBatch wraps a list of
 * operations in one transaction.
 */
package com.bririrex.app.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bririrex.app.sdk.bz.table.album.AlbumTable;
import com.bririrex.app.sdk.bz.table.album.VImageDao;
import com.bririrex.app.sdk.bz.table.album.VideoDao;
import com.bririrex.app.sdk.bootscreen.BootScreenProvider;
import com.bririrex.app.sdk.bz.config.dao.ConfigContract;
import com.bririrex.app.sdk.device.DeviceProvider;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackContract;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackMsgContract;
import com.bririrex.app.sdk.bz.paiyouq.dao.MotionTrackStore;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResfragProvider;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.statistic.dao.StatisticCountDao;
import com.bririrex.app.sdk.bz.statistic.dao.StatisticStatusDao;
import com.bririrex.app.sdk.bz.update.data.UpdateInfoContract;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bind.data.DevUuidDao;
import com.bririrex.app.sdk.bz.vod.api.BoughtRatePlanDao;
import com.bririrex.app.sdk.bz.vod.api.DevUserAuthorityDao;
import com.bririrex.app.sdk.bz.vod.api.LocalSaveUserOptDao;

import java.util.ArrayList;

/**
 * 数据共享组件
 *
 */
public class VYProvider extends ContentProvider{
	                               
	/**
	 * Built once and shared by all instances. A URI that matches no pattern yields NO_MATCH (-1),
	 * which every switch below sends to its throwing default. Path segments compare
	 * case-sensitively, so BoughtRatePlan matches only with that capitalization.
	 */
	private static final UriMatcher uriMatcher = buildUriMatcher();
	/**
	 * Set in onCreate, and every other method dereferences it, so no request may be handled before
	 * onCreate has run.
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * Maps only collection codes to table names; it serves update and delete. The table name can
	 * differ from the URI path: devuuid writes to uuid, device to vdev and vupdateinfo to vupdate.
	 */
	private QueryBuilder2 buildTableQuery(Uri uri) {
		QueryBuilder2 builder = new QueryBuilder2();
		String tableName = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "vdev";
			break;
			
		case 257:
			tableName = "valbum";
			break;
			
		case 513:
			tableName = "vvideo";
			break;
		
		case 769:
			tableName = "vimage";
			break;

		case 2049:
			tableName = "track";
	        break;
	        
		case 3585:
			tableName = "trackpoint";
	        break;
	        
		case 1025:
			tableName = "vupdate";
	        break;
	        
		case 1281:
			tableName = "vconfig";
	        break;
	        
		case 1537:
			tableName = "user";
	        break;
	        
		case 2305:
			tableName = "story";
			break;
			
		case 1793:
			tableName = "uuid";
			break;
			
		case 2561:
			tableName = "interact";
			break;
		case 2817:
			tableName = "push";
			break;
		case 3073:
			tableName = "feedback";
			break;
		case 3329:
			tableName = "feedbackmsg";
			break;
		case 3841:
			tableName = "boughtrateplan";
			break;
		case 4097:
			tableName = "appbootscreen";
			break;
		case 4353:
			tableName = "localsaveuseroptbean";
			break;
		case 4609:
			tableName = "devuserauthoritymodel";
			break;
		case 4865:
			tableName = "statisticcount";
	        break;
		case 5121:
			tableName = "statisticstatus";
	        break; 
		default:
			// Item URIs land here too. For example, an update on vvideo/7 matches 514, which has
			// no case above, so it throws with "Unknown uri for 514".
			throw new UnsupportedOperationException("Unknown uri for " + uriMatcher.match(uri) + ": " + uri);
		}
		return builder.from(tableName);
	}
	
	/**
	 * Each table gets a collection code and an item code one higher, and the item pattern's *
	 * accepts any single segment as the row id. For example, trackpoint maps to 3585 and
	 * trackpoint/12 to 3586.
	 */
	private static UriMatcher buildUriMatcher() {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		String authority = "com.ami_app.apps.camera.c05";
		matcher.addURI(authority, "device", 1);
		matcher.addURI(authority, "device/*", 2);
		matcher.addURI(authority, "valbum", 257);
		matcher.addURI(authority, "valbum/*", 258);
		matcher.addURI(authority, "vvideo", 513);
		matcher.addURI(authority, "vvideo/*", 514);
		matcher.addURI(authority, "vimage", 769);
		matcher.addURI(authority, "vimage/*", 770);
		matcher.addURI(authority, "vupdateinfo", 1025);
		matcher.addURI(authority, "vupdateinfo/*", 1026);
		matcher.addURI(authority, "vconfig", 1281);
		matcher.addURI(authority, "vconfig/*", 1282);
		matcher.addURI(authority, "user", 1537);
		matcher.addURI(authority, "user/*", 1538);
		matcher.addURI(authority, "track", 2049);
		matcher.addURI(authority, "track/*", 2050);
		matcher.addURI(authority, "trackpoint", 3585);
		matcher.addURI(authority, "trackpoint/*", 3586);
		matcher.addURI(authority, "story", 2305);
		matcher.addURI(authority, "story/*", 2306);
		matcher.addURI(authority, "devuuid", 1793);
		matcher.addURI(authority, "devuuid/*", 1794);
		matcher.addURI(authority, "feedback", 3073);
		matcher.addURI(authority, "feedback/*", 3074);
		matcher.addURI(authority, "feedbackmsg", 3329);
		matcher.addURI(authority, "feedbackmsg/*", 3330);
		matcher.addURI(authority, "BoughtRatePlan", 3841);
		matcher.addURI(authority, "BoughtRatePlan/*", 3842);
		matcher.addURI(authority, "appbootscreen", 4097);
		matcher.addURI(authority, "appbootscreen/*", 4098);
		matcher.addURI(authority, "LocalSaveUserOptBean", 4353);
		matcher.addURI(authority, "LocalSaveUserOptBean/*", 4354);
		matcher.addURI(authority, "DevUserAuthorityModel", 4609);
		matcher.addURI(authority, "DevUserAuthorityModel/*", 4610);
		matcher.addURI(authority, "statisticcount", 4865);
		matcher.addURI(authority, "statisticcount/*", 4866);
		matcher.addURI(authority, "statisticstatus", 5121);
		matcher.addURI(authority, "statisticstatus/*", 5122);
		return matcher;
	}
	
	/**
	 * Used only by query, so reads accept item URIs as well as collection URIs. A story/5 URI has
	 * path segments [story, 5], so segment 1 supplies "5", bound as the _id argument rather than
	 * written into the SQL. query adds the caller's selection afterwards.
	 */
	private QueryBuilder2 buildMatchQuery(Uri uri, int match) {
		QueryBuilder2 builder = new QueryBuilder2();
		switch (match) {
		case 2305:
			return builder.from("story");
			
		case 2306:{
			String id = uri.getPathSegments().get(1);
			return builder.from("story").where("_id=?", id);
		}
		case 3585:
			return builder.from("trackpoint");
			
		case 3586:{
			String id = uri.getPathSegments().get(1);
			return builder.from("trackpoint").where("_id=?", id);
		}
		case 2049:
			return builder.from("track");
			
		case 2050:{
			String id = uri.getPathSegments().get(1);
			return builder.from("track").where("_id=?", id);
		}
		case 769:
			return builder.from("vimage");
			
		case 770:{
			String id = uri.getPathSegments().get(1);
			return builder.from("vimage").where("_id=?", id);
		}
		case 513:
			return builder.from("vvideo");
			
		case 514:{
			String id = uri.getPathSegments().get(1);
			return builder.from("vvideo").where("_id=?", id);
		}
		case 257:
			return builder.from("valbum");
			
		case 258:{
			String id = uri.getPathSegments().get(1);
			return builder.from("valbum").where("_id=?", id);
		}
		case 1:
			return builder.from("vdev");
			
		case 2:{
			String id = uri.getPathSegments().get(1);
			return builder.from("vdev").where("_id=?", id);
		}
		case 1025:
			return builder.from("vupdate");
			
		case 1026:{
			String id = uri.getPathSegments().get(1);
			return builder.from("vupdate").where("_id=?", id);
		}
		case 1281:
			return builder.from("vconfig");
			
		case 1282:{
			String id = uri.getPathSegments().get(1);
			return builder.from("vconfig").where("_id=?", id);
		}
		case 1537:
			return builder.from("user");
			
		case 1538:{
			String id = uri.getPathSegments().get(1);
			return builder.from("user").where("_id=?", id);
		}
		case 1793:
			return builder.from("uuid");
			
		case 1794:{
			String id = uri.getPathSegments().get(1);
			return builder.from("uuid").where("_id=?", id);
		}
		case 3073:
			return builder.from("feedback");
		case 3074:{
			String id = uri.getPathSegments().get(1);
			return builder.from("feedback").where("_id=?", id);
		}
		case 3329:
			return builder.from("feedbackmsg");
		case 3330:{
			String id = uri.getPathSegments().get(1);
			return builder.from("feedbackmsg").where("_id=?", id);
		}
		case 3841:
			return builder.from("boughtrateplan");
		case 3842:{
			String id = uri.getPathSegments().get(1);
			return builder.from("boughtrateplan").where("_id=?", id);
		}
		case 4097:
			return builder.from("appbootscreen");
		case 4098:{
			String id = uri.getPathSegments().get(1);
			return builder.from("appbootscreen").where("_id=?", id);
		}
		case 4353:
			return builder.from("localsaveuseroptbean");
		case 4354:{
			String id = uri.getPathSegments().get(1);
			return builder.from("localsaveuseroptbean").where("_id=?", id);
		}
		case 4609:
			return builder.from("devuserauthoritymodel");
		case 4610:{
			String id = uri.getPathSegments().get(1);
			return builder.from("devuserauthoritymodel").where("_id=?", id);
		}
		case 4865:
			return builder.from("statisticcount");
		case 4866:{
			String id = uri.getPathSegments().get(1);
			return builder.from("statisticcount").where("_id=?", id);
		}
		case 5121:
			return builder.from("statisticstatus");
		case 5122:{
			String id = uri.getPathSegments().get(1);
			return builder.from("statisticstatus").where("_id=?", id);
		}
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	/**
	 * Runs the operations in list order against this provider. Each apply call reaches back into
	 * insert, update or delete here, and each of those notifies observers before the batch has
	 * committed.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final int size = operations.size();
			// Filled in order, so operation i can back-reference only results 0 to i-1 when it
			// resolves its values.
			final ContentProviderResult[] results = new ContentProviderResult[size];
			for (int i = 0; i < size; i++) {
				results[i] = operations.get(i).apply(this, results, i);
			}
			
			// Reached only if no operation threw. Otherwise endTransaction in finally closes the
			// transaction without it being marked successful, SQLite rolls it back, and the
			// exception propagates to the caller.
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}
	
	@Override
	public int delete(Uri uri, String where, String[] args) {
		// A delete on ProviderContract.CONTENT_URI touches no table and always reports one row.
		if (ProviderContract.CONTENT_URI.equals(uri)) {
			return 1;
		}
		
		int delCount = 0;
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Item URIs throw inside buildTableQuery, so a single row must be deleted through where
		// and args on its collection URI.
		QueryBuilder2 builder = buildTableQuery(uri).where(where, args);
		delCount = builder.delete(db);
		// Observers are notified even when no row matched and delCount is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return delCount;
	}
	

	/**
	 * Collection codes return a cursor.dir type and item codes a cursor.item type. The subtype
	 * keeps the URI path's spelling, such as BoughtRatePlan or devuuid, rather than the table
	 * name.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.vy.app.device";
		case 2:
			return "vnd.android.cursor.item/vnd.vy.app.device";
		case 257:
			return "vnd.android.cursor.dir/vnd.vy.app.valbum";
		case 258:
			return "vnd.android.cursor.item/vnd.vy.app.valbum";
		case 513:
			return "vnd.android.cursor.dir/vnd.vy.app.vvideo";
		case 514:
			return "vnd.android.cursor.item/vnd.vy.app.vvideo";
		case 769:
			return "vnd.android.cursor.dir/vnd.vy.app.vimage";
		case 770:
			return "vnd.android.cursor.item/vnd.vy.app.vimage";
		case 1025:
			return "vnd.android.cursor.dir/vnd.vy.app.vupdateinfo";
		case 1026:
			return "vnd.android.cursor.item/vnd.vy.app.vupdateinfo";
		case 1281:
			return "vnd.android.cursor.dir/vnd.vy.app.vconfig";
		case 1282:
			return "vnd.android.cursor.item/vnd.vy.app.vconfig";
		case 1537:
			return "vnd.android.cursor.dir/vnd.vy.app.user";
		case 1538:
			return "vnd.android.cursor.item/vnd.vy.app.user";
		case 2049:
			return "vnd.android.cursor.dir/vnd.vy.app.track";
		case 2050:
			return "vnd.android.cursor.item/vnd.vy.app.track";
		case 3585:
	        return "vnd.android.cursor.dir/vnd.vy.app.trackpoint";
	    case 3586:
	        return "vnd.android.cursor.item/vnd.vy.app.trackpoint";
	    case 2305:
	        return "vnd.android.cursor.dir/vnd.vy.app.story";
	    case 2306:
	        return "vnd.android.cursor.item/vnd.vy.app.story";
	    case 1793:
			return "vnd.android.cursor.dir/vnd.vy.app.devuuid";
		case 1794:
			return "vnd.android.cursor.item/vnd.vy.app.devuuid";
		case 3073:
			return "vnd.android.cursor.dir/vnd.vy.app.feedback";
		case 3074:
			return "vnd.android.cursor.item/vnd.vy.app.feedback";
		case 3329:
			return "vnd.android.cursor.dir/vnd.vy.app.feedbackmsg";
		case 3330:
			return "vnd.android.cursor.item/vnd.vy.app.feedbackmsg";
		case 3841:
			return "vnd.android.cursor.dir/vnd.vy.app.BoughtRatePlan";
		case 3842:
			return "vnd.android.cursor.item/vnd.vy.app.BoughtRatePlan";
		case 4097:
			return "vnd.android.cursor.dir/vnd.vy.app.appbootscreen";
		case 4098:
			return "vnd.android.cursor.item/vnd.vy.app.appbootscreen";
		case 4353:
			return "vnd.android.cursor.dir/vnd.vy.app.LocalSaveUserOptBean";
		case 4354:
			return "vnd.android.cursor.item/vnd.vy.app.LocalSaveUserOptBean";
		case 4609:
			return "vnd.android.cursor.dir/vnd.vy.app.DevUserAuthorityModel";
		case 4610:
			return "vnd.android.cursor.item/vnd.vy.app.DevUserAuthorityModel";
		case 4865:
	        return "vnd.android.cursor.dir/vnd.vy.app.statisticcount";
	    case 4866:
	        return "vnd.android.cursor.item/vnd.vy.app.statisticcount";
	    case 5121:
	        return "vnd.android.cursor.dir/vnd.vy.app.statisticstatus";
	    case 5122:
	        return "vnd.android.cursor.item/vnd.vy.app.statisticstatus";
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}
	

	/**
	 * Accepts only collection URIs, and an item URI throws in the default case. insertOrThrow
	 * raises SQLException when a row cannot be written, so the notification in that case is
	 * skipped and no URI is returned.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// a column name the code leaves blank can't be named in SQL: its value stays out of the write (README, Known limits)
		values.remove("");
		// Each table case sets it to that table's URI constant from its DAO or contract class,
		// rather than taking it from the request.
		final Uri uriOut;
		// Each table case overwrites it with the row id from insertOrThrow. The starting -1 never
		// reaches the return, because the default case throws.
		long rowId = -1;
		int match = uriMatcher.match(uri);
		switch (match) {
		case 257:
			rowId = db.insertOrThrow("valbum", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = AlbumTable.albumUri;
			break;
			
		case 1:
			rowId = db.insertOrThrow("vdev", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = DeviceProvider.deviceUri;
			break;
			
		case 513:
			rowId = db.insertOrThrow("vvideo", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = VideoDao.videoUri;
			break;
			
		case 769:
			rowId = db.insertOrThrow("vimage", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = VImageDao.VIMAGE_URI;
			break;
			
		case 1025:
			rowId = db.insertOrThrow("vupdate", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = UpdateInfoContract.contentUri;
			break;
			
		case 1281:
			rowId = db.insertOrThrow("vconfig", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = ConfigContract.contentUri;
			break;
			
		case 1537:
			rowId = db.insertOrThrow("user", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = UserDao.CONTENT_URI;
			break;
			
		case 2049:
			rowId = db.insertOrThrow("track", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = MotionTrackStore.CONTENT_URI;
			break;
			
		case 3585:
			rowId = db.insertOrThrow("trackpoint", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = TrackPointDao.contentUri;
			break;
			
		case 2305:
			rowId = db.insertOrThrow("story", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = ResfragProvider.STORY_URI;
			break;
			
		case 1793:
			rowId = db.insertOrThrow("uuid", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = DevUuidDao.CONTENT_URI;
			break;
			
		case 3073:
			rowId = db.insertOrThrow("feedback", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = FeedbackContract.FEEDBACK_URI;
			break;
		case 3329:
			rowId = db.insertOrThrow("feedbackmsg", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = FeedbackMsgContract.MSG_URI;
			break;
		case 3841:
			rowId = db.insertOrThrow("boughtrateplan", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = BoughtRatePlanDao.CONTENT_URI;
			break;
		case 4097:
			rowId = db.insertOrThrow("appbootscreen", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = BootScreenProvider.contentUri;
			break;
		case 4353:
			rowId = db.insertOrThrow("localsaveuseroptbean", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = LocalSaveUserOptDao.CONTENT_URI;
			break;
		case 4609:
			rowId = db.insertOrThrow("devuserauthoritymodel", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = DevUserAuthorityDao.CONTENT_URI;
			break;
		case 4865:
			rowId = db.insertOrThrow("statisticcount", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = StatisticCountDao.CONTENT_URI;
			break;
		case 5121:
			rowId = db.insertOrThrow("statisticstatus", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			uriOut = StatisticStatusDao.CONTENT_URI;
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		
		// The id is the "_id" value the caller put in values, else the new row id; for example,
		// vvideo with _id 7 gives videoUri/7.
		String id = values.getAsString("_id");
		return uriOut.buildUpon().appendPath(id != null ? id : String.valueOf(rowId)).build();
	}

	/**
	 * Only builds the helper, and the database is fetched on each call. Returning true reports
	 * that the provider loaded.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where,
			String[] selectionArgs, String orderBy) {
		// The caller owns the returned cursor and must close it. An unmatched URI throws from
		// buildMatchQuery before any query is run.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		int match = uriMatcher.match(uri);
		QueryBuilder2 builder = buildMatchQuery(uri, match);
		builder = builder.where(where, selectionArgs);
		return builder.query(db, projection, orderBy);
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] args) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// a column name the code leaves blank can't be named in SQL: its value stays out of the write (README, Known limits)
		values.remove("");
		// Unlike query, update accepts only collection URIs. An item URI such as user/3 (1538)
		// throws here, so callers pick rows through where and args.
		QueryBuilder2 builder = buildTableQuery(uri);
		builder = builder.where(where, args);
		int updateCount = 0;
		updateCount = builder.update(db, values);
		// Observers of the request URI are notified even when updateCount is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return updateCount;
	}
}
