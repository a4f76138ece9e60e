/*
 * Maps Resfrag records to and from rows of the story table at STORY_URI through the content
 * resolver. Reading builds each Resfrag from a cursor row. When the row has a positive track_id,
 * the linked motion track is loaded through a MotionTrackStore created on first use. If that
 * track's creation time differs from the row's create_time, the track's time wins and is written
 * back to the row. Inserts write every field plus the track link, then read back the new row id.
 * Updates rewrite the same fields except the track link.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.List;

public class ResfragProvider extends BaseDao {
    /**
     * Created on the first row that links a track; stays null if no row read so far has one.
     */
    private MotionTrackStore trackDao;

    protected ResfragProvider() {
        super(null);
    }

    public static final Uri STORY_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("story").build();

    public static List<WhereClause> createDefaultColumns() {
        List<WhereClause> list = new ArrayList<WhereClause>();
        list.add(new WhereClause("", "", 0));
        list.add(new WhereClause("", "", 0));
        return list;
    }

    private Resfrag cursorToResfrag(Cursor cursor) {
        Resfrag story = new Resfrag();


        story.id = cursor.getLong(cursor.getColumnIndex("_id"));
        story.title = cursor.getString(cursor.getColumnIndex("title"));
        story.des = cursor.getString(cursor.getColumnIndex("des"));
        story.enshrineCount = cursor.getLong(cursor.getColumnIndex("enshrineCount"));
        story.commitDate = cursor.getLong(cursor.getColumnIndex("create_time"));
        story.location = cursor.getString(cursor.getColumnIndex("location"));
        story.isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1;
        story.trackFileSize = cursor.getLong(cursor.getColumnIndex("track_file_size"));
        // A track_id of 0 or below means no linked track, so story.track stays null and commitDate
        // keeps the row value.
        long trackId = cursor.getLong(cursor.getColumnIndex("track_id"));
        if (trackId > 0) {
            if (trackDao == null) {
                trackDao = new MotionTrackStore(mContext);
            }
            story.track = trackDao.findById(trackId);
            // 以轨迹的创建时间为准,不一致时同步到数据库
            if (story.track != null && story.track.createTime != story.commitDate) {
                story.commitDate = story.track.createTime;
                ContentValues cv = new ContentValues();
                cv.put("create_time", story.commitDate);
                // This writes to the database during a read. For example, row create_time 1000 and
                // track createTime 1200 set commitDate to 1200 both in memory and in the row.
                mContext.getContentResolver().update(STORY_URI, cv, "_id=?", new String[]{story.id + ""});
            }
        }

        return story;
    }

    @Override
    public List<Resfrag> queryAll() {
        ContentResolver cr = mContext.getContentResolver();
        // A null cursor yields an empty list rather than null; the cursor is closed only after
        // every row is mapped.
        Cursor cursror = cr.query(STORY_URI, null, null, null, null);
        List<Resfrag> stories = new ArrayList<Resfrag>();
        if (cursror != null) {
            while (cursror.moveToNext()) {
                stories.add(cursorToResfrag(cursror));
            }
            cursror.close();
        }
        return stories;
    }

    public void insertResfrag(Resfrag story) {

        ContentValues cv = new ContentValues();
        cv.put("title", story.title);
        cv.put("des", story.des);
        cv.put("enshrineCount", story.enshrineCount);
        cv.put("create_time", story.commitDate);
        cv.put("location", story.location);
        cv.put("is_deleted", story.isDeleted ? 1 : 0);
        cv.put("track_file_size", story.trackFileSize);
        // The track link is written only for a track whose id is above 0; otherwise track_id is
        // left out of the insert.
        if (story.track != null && story.track.id > 0) {
            cv.put("track_id", story.track.id);
        }

        ContentResolver cr = mContext.getContentResolver();
        cr.insert(STORY_URI, cv);

        // story.id comes from queryLastInsertRowid on STORY_URI, not from the Uri that insert
        // returns.
        story.id = queryLastInsertRowid(STORY_URI);
    }

    public int updateResfrag(Resfrag story) {

        ContentValues cv = new ContentValues();
        cv.put("title", story.title);
        cv.put("des", story.des);
        cv.put("enshrineCount", story.enshrineCount);
        cv.put("create_time", story.commitDate);
        cv.put("location", story.location);
        cv.put("is_deleted", story.isDeleted ? 1 : 0);
        cv.put("track_file_size", story.trackFileSize);

        // Matches on _id and returns the number of rows changed. track_id is not written, so
        // relinking a track on an existing record is not saved here.
        return mContext.getContentResolver().update(STORY_URI, cv, "_id=?", new String[]{story.id + ""});
    }

    @Override
    public void insert(Object obj) {
        // These overrides cast directly, so passing anything other than a Resfrag throws
        // ClassCastException.
        insertResfrag((Resfrag) obj);
    }

    @Override
    public int update(Object obj) {
        return updateResfrag((Resfrag) obj);
    }

}
