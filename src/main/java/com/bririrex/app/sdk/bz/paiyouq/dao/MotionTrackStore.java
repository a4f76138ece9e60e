/*
 * Stores driving track rows through the content provider at CONTENT_URI and ties each row to GPS
 * point rows kept by TrackPointDao. A track owns the points of its device whose times fall between
 * create_date and create_date plus total_time times 1000, and that window is used both to load and
 * to delete them. Reading a row also tallies event points, fills placeholder start or end
 * addresses and writes them back, and derives a score when the stored one is 0. Removal is either
 * soft, by flagging is_deleted and resetting remote_svr_id, or hard, deleting files, points and
 * row together.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackGradeInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 行车轨迹地址操作
 */
public class MotionTrackStore extends BaseDao<MotionTrack> {
    /**
     * Provider URI for track rows, the contract's base URI with the path segment "track"; every
     * query, update, insert and delete here goes to it.
     */
    public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("track").build();
    /**
     * Point store used to read, add and remove the GPS and event points that fall in a track's
     * time window.
     */
    private TrackPointDao gpsStore;

    public MotionTrackStore(Context context) {
        super(context);
        gpsStore = new TrackPointDao(context);
    }

    @Override
    public void insert(MotionTrack e) {
        // Delegates to saveTrack, which also writes the new row id back into e.id.
        saveTrack(e);
    }

    @Override
    public List<MotionTrack> queryAll() {
        // No selection, so rows flagged is_deleted are returned too, and each row also triggers
        // the point queries in readTrack.
        Cursor c = getResolver().query(CONTENT_URI, null, null, null, null);

        List<MotionTrack> trackList = new ArrayList<MotionTrack>();
        if (c != null) {
            while (c.moveToNext()) {
                MotionTrack t = readTrack(c);
                trackList.add(t);
            }
            c.close();
        }
        return trackList;
    }

    @Override
    public int update(MotionTrack e) {
        // Delegates to updateTrack and returns the number of rows matched by e.id.
        return updateTrack(e);
    }

    public static List<WhereClause> buildColumns() {
        List<WhereClause> wcList = new ArrayList<WhereClause>();
        wcList.add(new WhereClause("", "", null));
        wcList.add(new WhereClause("", "", 0));
        wcList.add(new WhereClause("", "", 0));
        wcList.add(new WhereClause("", "", 0));
        wcList.add(new WhereClause("", "", 0));
        wcList.add(new WhereClause("", "", 0));
        wcList.add(new WhereClause("", "", 0));
        wcList.add(new WhereClause("", "", ""));
        wcList.add(new WhereClause("", "", null));
        wcList.add(new WhereClause("", "", null));
        wcList.add(new WhereClause("", "", -1));
        wcList.add(new WhereClause("", "", 0));
        wcList.add(new WhereClause("", "", 1));
        return wcList;
    }

    /**
     * 设置轨迹远端服务器轨迹ID
     *
     * @param remoteSvrId 远端服务器轨迹ID
     * @param localId
     * @return 更新成功的数据个数
     */
    public int setRemoteSvrId(long localId, long remoteSvrId) {
        // Returns 0 when no row has this local id. deleteBeyond writes -1 here, which moves a row
        // out of findUnsynced's remote_svr_id>0 set and into findUnsyncedByDevice's
        // remote_svr_id<0 set.
        ContentValues v = new ContentValues();
        v.put("remote_svr_id", remoteSvrId);
        return getResolver().update(CONTENT_URI, v, "_id=?", new String[]{localId + ""});
    }

    public int setResourcePath(long id, String path) {
        ContentValues v = new ContentValues();
        v.put("resource_path", path);
        return getResolver().update(CONTENT_URI, v, "_id=?", new String[]{id + ""});
    }

    public int setDone(long id, boolean done) {
        ContentValues v = new ContentValues();
        v.put("is_done", done ? 1 : 0);
        return getResolver().update(CONTENT_URI, v, "_id=?", new String[]{id + ""});
    }

    public int updateDuration(String devBssid, GpsTrack finishedTrack) {
        ContentValues v = new ContentValues();
        // Integer division drops the remainder, so a duration of 65500 stores 65. The row is found
        // by create_date equal to the track's start and by device, not by _id.
        v.put("total_time", (finishedTrack.duration / 1000));
        String[] args = {String.valueOf(finishedTrack.start), devBssid};

        //插入结束点
        TrackPointData point = new TrackPointData();
        point = new TrackPointData();
        // Type 1 points are never removed by readTrackDetailed's gpsFirst/gpsLast filter, which
        // only drops other types. With start 1000000 and duration 65500 the point's time is
        // 1065500.
        point.type = 1;
        point.time = finishedTrack.start + finishedTrack.duration;
        point.devBssid = devBssid;
        // The point is saved before the track row is updated, and whether or not the update below
        // matches any row.
        gpsStore.saveOrUpdate(point, finishedTrack.start, finishedTrack.duration);

        // Returns 0 when no track has this create_date and device.
        return getResolver().update(CONTENT_URI, v, "create_date=? and device_bssid=?", args);
    }

    public int setStartOrEndPos(boolean isStart, long id, String pos) {
        ContentValues v = new ContentValues();
        // isStart picks the column, true for start_pos and false for end_pos; readTrackDetailed
        // calls this to persist addresses filled from type 7 and 8 points.
        v.put(isStart ? "start_pos" : "end_pos", pos);
        return getResolver().update(CONTENT_URI, v, "_id=?", new String[]{id + ""});
    }

    public MotionTrack findById(long id) {
        // Only the first row is read, and null is returned when no row has this id or the cursor
        // is null.
        Cursor c = getResolver().query(CONTENT_URI, null, "_id=?", new String[]{id + ""}, "_id desc");
        MotionTrack track = null;
        if (c != null) {
            if (c.moveToNext()) {
                track = readTrack(c);
            }
            c.close();
        }
        return track;
    }

    public MotionTrack findByResourcePath(String path) {
        // Exact match on resource_path; only the first matching row is used, in the provider's
        // default order.
        Cursor c = getResolver().query(CONTENT_URI, null, "resource_path=?", new String[]{path}, null);
        MotionTrack track = null;
        if (c != null) {
            if (c.moveToNext()) {
                track = readTrack(c);
            }
            c.close();
        }
        return track;
    }

    public MotionTrack findByDeviceAndTime(String bssid, long gpsCreateTime) {
        // Matches create_date exactly, the same key updateDuration uses, and returns null when
        // nothing matches.
        Cursor c = getResolver().query(CONTENT_URI, null, "device_bssid=? and create_date=?", new String[]{bssid, String.valueOf(gpsCreateTime)}, null);
        MotionTrack track = null;
        if (c != null) {
            if (c.moveToNext()) {
                track = readTrack(c);
            }
            c.close();
        }
        return track;
    }

    public MotionTrack findByDeviceAndGpsPath(String bssid, String fileName) {
        // The % on both sides matches fileName anywhere in gps_path, so a short name can match
        // several tracks and only the first is returned; a % or _ inside fileName also acts as a
        // wildcard.
        Cursor c = getResolver().query(CONTENT_URI, null, "device_bssid=? and gps_path LIKE ?", new String[]{bssid, "%" + fileName + "%"}, null);
        MotionTrack track = null;
        if (c != null) {
            if (c.moveToNext()) {
                track = readTrack(c);
            }
            c.close();
        }
        return track;
    }

    /**
     * 删除超出给定个数的行车记录
     *
     * @param maxCount
     */
    public void deleteBeyond(int maxCount) {
        // Counts with the same filter findRecentCompleted uses, so no rows are loaded when the
        // limit is not exceeded.
        int finished = countFinished();
        if (finished <= maxCount) return;
        ArrayList<MotionTrack> trackList = findRecentCompleted();
        // Checked again because the list comes from a second query and its size can differ from
        // the count.
        if (trackList.size() <= maxCount) return;
        // The list is newest first, so entries from index maxCount on are the oldest: with
        // maxCount 20 and 23 finished tracks, indexes 20, 21 and 22 are flagged. Rows, points and
        // files stay; only is_deleted and remote_svr_id change.
        for (int i = maxCount; i < trackList.size(); i++) {
            MotionTrack t = trackList.get(i);
            setDeleted(t.id, true);
            // 服务器轨迹ID标记为 -1
            setRemoteSvrId(t.id, -1);
        }
    }

    /**
     * 保存一条行车记录
     *
     * @param track
     */
    public void saveTrack(MotionTrack track) {
        // score_drive is not written here or in updateTrack, so readTrackDetailed computes a score
        // whenever that column reads 0.
        ContentValues v = new ContentValues();
        v.put("thumb_url", track.thumbUrl);
        v.put("start_pos", track.startPos);
        v.put("end_pos", track.endPos);
        v.put("gps_path", track.gpsDataPath);
        v.put("device_bssid", track.devBssid);
        v.put("total_time", track.totalTime);
        v.put("avg_speed", track.avgSpeed);
        v.put("peak_speed", track.peakSpeed);
        v.put("total_mileage", track.totalMileage);
        v.put("create_date", track.createTime);
        v.put("is_deleted", track.isDeleted ? 1 : 0);
        v.put("is_done", track.isDone ? 1 : 0);
        v.put("top_elevation", track.topElevation);
        v.put("average_elevation", track.averageElevation);
        v.put("add_elevation", track.addElevation);
        v.put("total_elevation_str", track.totalElevationStr);
        v.put("resource_path", track.resourcePath);
        v.put("remote_gps_datas", track.remoteGpsDatas);
        v.put("remote_svr_id", track.remoteSvrId);
        v.put("IS_REMOTE_UPDATE_OK", track.isRemoteUpdateOk);
        v.put("sensor_status", track.sensorStatus);
        getResolver().insert(CONTENT_URI, v);
        // The new id is read back by a separate query after the insert, so callers can use
        // track.id straight away.
        track.id = queryLastInsertRowid(CONTENT_URI);
    }

    /**
     * 设置一条行车记录的缩略图地址
     *
     * @param id
     * @param path
     * @return 更新成功的数据个数
     */
    public int setThumbUrl(long id, String path) {
        ContentValues v = new ContentValues();
        v.put("thumb_url", path);
        // A null path clears the column, which removeMissingThumbs uses for thumbnails whose file
        // is gone.
        return getResolver().update(CONTENT_URI, v, "_id=?", new String[]{id + ""});
    }

    /**
     * 标记一条行车记录为已删除状态
     *
     * @param isDeleted
     * @param id
     * @return 更新成功的数据个数
     */
    public int setDeleted(long id, boolean isDeleted) {
        ContentValues v = new ContentValues();
        v.put("is_deleted", isDeleted ? 1 : 0);
        // Soft delete: only the flag changes, while points, files and the row remain until
        // deleteTrack removes them.
        return getResolver().update(CONTENT_URI, v, "_id=?", new String[]{id + ""});
    }


    /**
     * 更新一条行车记录
     *
     * @param track
     * @return 更新成功的数据个数
     */
    public int updateTrack(MotionTrack track) {
        // Overwrites every listed column from the object by _id, so a null field clears the stored
        // value; the counters and score filled in by readTrackDetailed are not written.
        ContentValues v = new ContentValues();
        v.put("thumb_url", track.thumbUrl);
        v.put("start_pos", track.startPos);
        v.put("end_pos", track.endPos);
        v.put("gps_path", track.gpsDataPath);
        v.put("device_bssid", track.devBssid);
        v.put("total_time", track.totalTime);
        v.put("avg_speed", track.avgSpeed);
        v.put("peak_speed", track.peakSpeed);
        v.put("total_mileage", track.totalMileage);
        v.put("create_date", track.createTime);
        v.put("is_deleted", track.isDeleted ? 1 : 0);
        v.put("is_done", track.isDone ? 1 : 0);
        v.put("top_elevation", track.topElevation);
        v.put("average_elevation", track.averageElevation);
        v.put("add_elevation", track.addElevation);
        v.put("total_elevation_str", track.totalElevationStr);
        v.put("resource_path", track.resourcePath);
        v.put("remote_gps_datas", track.remoteGpsDatas);
        // 添加远端服务器轨迹ID
        v.put("remote_svr_id", track.remoteSvrId);
        v.put("IS_REMOTE_UPDATE_OK", track.isRemoteUpdateOk);
        v.put("sensor_status", track.sensorStatus);
        return getResolver().update(CONTENT_URI, v, "_id=?", new String[]{track.id + ""});
    }

    /**
     * 查找已有服务器端轨迹ID且已标记删除的行车记录
     */
    public ArrayList<MotionTrack> findUnsynced() {
        // Selects rows that already have a server id greater than 0 and are flagged deleted; rows
        // reset to -1 by deleteBeyond fall outside this set.
        String sel = "remote_svr_id>? and is_deleted=?";
        ArrayList<MotionTrack> trackList = new ArrayList<MotionTrack>();

        Cursor c = getResolver().query(CONTENT_URI, null, sel, new String[]{"0", "1"}, null);
        if (c != null) {
            while (c.moveToNext()) {
                MotionTrack t = readTrack(c);
                trackList.add(t);
            }
            c.close();
        }
        return trackList;
    }

    /**
     * 指定的gps数据文件名在行车轨迹表里是否存在
     *
     * @param gpsfile gps文件名
     */
    public boolean existsInGpsPath(String gpsfile) {
        return existsInColumn(gpsfile, "gps_path");
    }

    /**
     * 指定的字符串在特定的列里面是否存在
     *
     * @param str    要匹配的字符串
     * @param column 列名
     */
    public boolean existsInColumn(String str, String column) {
        // column is placed into the SQL text as given, so it has to be a real column name, while
        // str is a bound argument wrapped in % for a substring match.
        String where = column + " LIKE ?";
        // The limit is appended to the sort order so at most one row is fetched, since only
        // whether a row exists matters.
        Cursor c = getResolver().query(CONTENT_URI, new String[]{column}, where, new String[]{"%" + str + "%"}, "_id desc limit 0, 1");
        boolean exist = false;
        if (c != null) {
            exist = c.moveToNext();
            c.close();
        }
        return exist;
    }

    /**
     * 统计可用的行车记录个数
     */
    public int countFinished() {
        int count = 0;
        // Filter: not deleted, total_time above 30 and is_done set. The loop keeps the last row's
        // value, and count stays 0 when the cursor is null.
        Cursor data = getResolver().query(CONTENT_URI, new String[]{"count(*) as my_number"},
                "is_deleted=? and total_time>? and is_done=?", new String[]{"0", String.valueOf(30), "1"},
                null);
        if (data != null) {
            while (data.moveToNext()) {
                count = data.getInt(data.getColumnIndex("my_number"));
            }
            data.close();
        }
        return count;
    }

    /**
     * 获取最近的已完成行车记录
     */
    public ArrayList<MotionTrack> findRecentCompleted() {
        ArrayList<MotionTrack> rets = new ArrayList<MotionTrack>();
        // Same filter as countFinished, newest create_date first; deleteBeyond depends on this
        // order.
        Cursor data = getResolver().query(CONTENT_URI, null,
                "is_deleted=? and total_time>? and is_done=?", new String[]{"0", String.valueOf(30), "1"},
                "create_date desc");
        if (data != null) {
            while (data.moveToNext()) {
                rets.add(readTrack(data));
            }
            data.close();
        }
        return rets;
    }

    /**
     * 删除一个行车轨迹
     *
     * @param exist
     */
    public int deleteTrack(MotionTrack exist) {
        // Null input deletes nothing and returns 0. Points are then removed by the same device and
        // time window readTrackDetailed loads them with, taken from exist's fields, so exist needs
        // current createTime and totalTime.
        if (exist == null) return 0;
        // 删除与之关联的gps点表
        gpsStore.deleteBetween(exist.devBssid, exist.createTime, exist.createTime + exist.totalTime * 1000);
        // 删除一些实体文件
        {
            // Network URLs are skipped here, while gpsDataPath below is deleted without that
            // check.
            if (exist.resourcePath != null &&
                    !StringUtils.isNetworkUrl(exist.resourcePath)) {//网络路径不删除
                FileUtils.deleteFile(exist.resourcePath);
            }
        }
        FileUtils.deleteFile(exist.gpsDataPath);
        // 删除数据库记录
        return getResolver().delete(CONTENT_URI, "_id=?", new String[]{exist.id + ""});
    }

    /**
     * Exact match, so every row holding oldPath gets newPath; returns how many rows changed.
     */
    public int updateGpsPath(String oldPath, String newPath) {
        ContentValues v = new ContentValues();
        v.put("gps_path", newPath);
        return getResolver().update(CONTENT_URI, v, "gps_path=?", new String[]{oldPath});
    }

    public ArrayList<MotionTrack> findUnsyncedByDevice(String devBssid) {
        // Selects one device's deleted rows whose server id is below 0, which includes those
        // deleteBeyond marked with -1.
        String sel = "remote_svr_id<? and is_deleted=? and device_bssid=?";
        ArrayList<MotionTrack> trackList = new ArrayList<MotionTrack>();
        Cursor c = getResolver().query(CONTENT_URI, null, sel, new String[]{"0", "1", devBssid}, null);
        if (c != null) {
            while (c.moveToNext()) {
                MotionTrack t = readTrack(c);
                trackList.add(t);
            }
            c.close();
        }
        return trackList;
    }

    /**
     * 重置缩略图文件已不存在的轨迹的缩略图地址
     */
    public void removeMissingThumbs() {
        // Rows are collected and the cursor closed before any update, so setThumbUrl never runs
        // while the cursor is open.
        Cursor c = getResolver().query(CONTENT_URI, null, "thumb_url IS NOT NULL", null, null);
        ArrayList<MotionTrack> tracks = new ArrayList<MotionTrack>();
        if (c != null) {
            while (c.moveToNext()) {
                MotionTrack t = readTrackDetailed(c, false);
                tracks.add(t);
            }
            c.close();
        }

        for (MotionTrack t : tracks) {
            // thumbUrl is checked as a local file path; any value that does not name an existing
            // file, a network URL included, is cleared.
            File file = new File(t.thumbUrl);
            if (!file.exists()) {
                setThumbUrl(t.id, null);
            }
        }
    }

    private MotionTrack readTrack(Cursor c) {
        // Every read goes through readTrackDetailed, so each loaded row costs three extra point
        // queries.
        return readTrackDetailed(c, true);
    }

    private MotionTrack readTrackDetailed(Cursor c, boolean fillPointData) {
        MotionTrack t = new MotionTrack();
        t.id = c.getLong(c.getColumnIndex("_id"));
        t.thumbUrl = c.getString(c.getColumnIndex("thumb_url"));
        t.startPos = c.getString(c.getColumnIndex("start_pos"));
        t.endPos = c.getString(c.getColumnIndex("end_pos"));
        t.gpsDataPath = c.getString(c.getColumnIndex("gps_path"));
        t.devBssid = c.getString(c.getColumnIndex("device_bssid"));
        t.totalTime = c.getLong(c.getColumnIndex("total_time"));
        t.avgSpeed = c.getInt(c.getColumnIndex("avg_speed"));
        t.peakSpeed = c.getInt(c.getColumnIndex("peak_speed"));
        t.totalMileage = c.getInt(c.getColumnIndex("total_mileage"));
        t.createTime = c.getLong(c.getColumnIndex("create_date"));
        t.isDeleted = c.getInt(c.getColumnIndex("is_deleted")) == 1;
        t.isDone = c.getInt(c.getColumnIndex("is_done")) == 1;
        t.score = c.getInt(c.getColumnIndex("score_drive"));
        t.topElevation = c.getDouble(c.getColumnIndex("top_elevation"));
        t.averageElevation = c.getDouble(c.getColumnIndex("average_elevation"));
        t.addElevation = c.getDouble(c.getColumnIndex("add_elevation"));
        t.totalElevationStr = c.getString(c.getColumnIndex("total_elevation_str"));
        t.resourcePath = c.getString(
                c.getColumnIndex("resource_path"));
        t.remoteGpsDatas = c.getString(c.getColumnIndex("remote_gps_datas"));
        t.remoteSvrId = c.getLong(c.getColumnIndex("remote_svr_id"));
        t.isRemoteUpdateOk = c.getInt(c.getColumnIndex("IS_REMOTE_UPDATE_OK")) == 1;
        t.sensorStatus = c.getInt(c.getColumnIndex("sensor_status"));
        // 把空对象改为空字符串
        if (t.startPos == null) {
            t.startPos = "";
        }

        if (t.endPos == null) {
            t.endPos = "";
        }

        //查询gps地址点
        t.trackPointDatas = gpsStore.queryByRange(t.devBssid, t.createTime, t.createTime + t.totalTime * 1000);
        t.gpsFirst = gpsStore.findEarliest(t.devBssid, t.createTime, t.createTime + t.totalTime * 1000);
        t.gpsLast = gpsStore.findLatest(t.devBssid, t.createTime, t.createTime + t.totalTime * 1000);
        for (Iterator<TrackPointData> iterator = t.trackPointDatas.iterator(); iterator.hasNext(); ) {
            TrackPointData p = iterator.next();
            // 类型0和1以外的点超出首末gps点时间范围则舍弃
            if (p.type != 0 &&
                    p.type != 1) {
                if (t.gpsFirst != null &&
                        t.gpsFirst.time > p.time) {
                    iterator.remove();
                    continue;
                } else if (t.gpsLast != null &&
                        t.gpsLast.time < p.time) {
                    iterator.remove();
                    continue;
                }
            }
            // Each remaining point of type 3, 4, 5 or 6 adds one to photoNum, turnNum,
            // accelerationNum or brakesNum respectively.
            switch (p.type) {
                case 3:
                    t.photoNum++;
                    break;
                case 4:
                    t.turnNum++;
                    break;
                case 5:
                    t.accelerationNum++;
                    break;
                case 6:
                    t.brakesNum++;
                    break;
                case 7:
                    // 用该点地址补全起点位置
                    if (p.location != null && !"////".equals(p.location)) {
                        if (t.startPos.contains("////")) {
                            t.startPos = p.location;
                            setStartOrEndPos(true, t.id, t.startPos);
                        }
                    }
                    break;
                case 8:
                    // 用该点地址补全终点位置
                    if (p.location != null && !"////".equals(p.location)) {
                        if (t.endPos.contains("////")) {
                            t.endPos = p.location;
                            setStartOrEndPos(false, t.id, t.endPos);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // A score of 0 becomes 100 plus the rounded sum of computeScore for turnNum,
        // accelerationNum and brakesNum, clamped to 0..100; a sum of -12.4 rounds to -12 and gives
        // 88. The result is not written back.
        if (t.score == 0) {
            int adjust = Math.round(TrackGradeInfo.computeScore(4, t.turnNum)
                    + TrackGradeInfo.computeScore(5, t.accelerationNum)
                    + TrackGradeInfo.computeScore(6, t.brakesNum));
            t.score = 100 + adjust;
            if (t.score < 0) {
                t.score = 0;
            } else if (t.score > 100) {
                t.score = 100;
            }
        }
        return t;
    }
}
