/*
 * Reads and writes video records in the app's own content-provider table at videoUri. It turns
 * cursor rows into VVideo objects and VVideo fields into ContentValues. Most list and find methods
 * build a where clause from fixed flag values (is_deleted, is_down_finish, fave, album_id,
 * file_type), sort newest first by create_date, and pass the cursor to parseCursor, which reads
 * and closes it. Which parseCursor overload a method calls decides whether rows whose file is
 * missing on disk are dropped. Deleting by path ends in scanFiles, which asks the system media
 * scanner to refresh and removes the MediaStore video entry once no record here matches the path.
 */
package com.bririrex.app.sdk.bz.table.album;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * VIDEO DAO
 */
public class VideoDao extends BaseDao {

    /**
     * Content URI of the video table, built once at class load by appending the "vvideo" segment
     * to the provider's base URI. Every query, insert, update and delete in this class targets it.
     */
    public static final Uri videoUri;

    static {
        videoUri = ProviderContract.CONTENT_URI.buildUpon().appendPath("vvideo").build();
    }

    public VideoDao(Context mContext) {
        super(mContext);
    }

    /**
     * Builds a new list on each call with four WhereClause entries, the last holding 0 instead of
     * null, so each caller gets its own list and may change it freely.
     */
    public static List<WhereClause> defaultRows() {
        List<WhereClause> rows = new ArrayList<>();

        rows.add(new WhereClause("", "", null));
        rows.add(new WhereClause("", "", null));
        rows.add(new WhereClause("", "", null));
        rows.add(new WhereClause("", "", 0));

        return rows;
    }

    /**
     * cursor to object
     */
    private List<VVideo> parseCursor(Cursor c) {
        // Default form: rows whose file_path no longer names an existing file are dropped.
        return parseCursor(c, true);
    }

    /**
     * Walks the whole cursor, maps each row to a VVideo by column name, and always closes the
     * cursor in the finally block. A null cursor yields an empty list. When filterNotExist is
     * true, rows whose file is missing are skipped before any object is built. An exception while
     * reading ends the loop, and the list built up to that point is returned.
     */
    private List<VVideo> parseCursor(Cursor c, boolean filterNotExist) {
        List<VVideo> mVVideos = new ArrayList<>();
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    String path = c.getString(c.getColumnIndex("file_path"));
                    int type = c.getInt(c.getColumnIndex("file_type"));
                    int id = c.getInt(c.getColumnIndex("_id"));
                    // The existence check runs right after the three key columns are read, so a
                    // skipped row costs only those reads and one file lookup.
                    if (filterNotExist && !new File(path).exists()) {
                        continue;
                    }
                    VVideo photo = new VVideo();
                    photo.id = id;
                    photo.localUrl = path;
                    photo.type = type;
                    photo.fileSize = c.getLong(c.getColumnIndex("file_size"));
                    photo.albumsId = c.getInt(c.getColumnIndex("album_id"));
                    photo.groupId = c.getInt(c.getColumnIndex("story_id"));
                    // Flag columns are stored as integers, and only the value 1 reads as true. A
                    // stored 0, 2 or any other value reads as false.
                    photo.isNew = c.getInt(c.getColumnIndex("new")) == 1;
                    photo.isFave = c.getInt(c.getColumnIndex("fave")) == 1;
                    photo.isDeleted = c.getInt(c.getColumnIndex("is_deleted")) == 1;
                    photo.isSynced = c.getInt(c.getColumnIndex("is_down_finish")) == 1;
                    photo.location = c.getString(c.getColumnIndex("location"));
                    photo.longitude = c.getString(c.getColumnIndex("longitude"));
                    photo.latitude = c.getString(c.getColumnIndex("latitude"));
                    photo.createTime = c.getLong(c.getColumnIndex("create_date"));
                    photo.codeRate = c.getInt(c.getColumnIndex("codeRate"));
                    photo.duration = c.getLong(c.getColumnIndex("duration"));
                    photo.extraInfo = c.getString(c.getColumnIndex("des"));
                    photo.flag = c.getInt(c.getColumnIndex("obtain_thumburl"));
                    // name is not a stored column; it is derived from the path each time a row is
                    // read.
                    photo.name = FileUtils.getFileName(photo.localUrl);

                    // A thumbnail is generated only for a finished download that is either not
                    // deleted or faved. A deleted, non-faved video that is synced gets none.
                    // initThumbVideo below runs for every row either way.
                    if(!photo.isDeleted || photo.isFave){  //未删除或已收藏
                        if(photo.isSynced){  //同步完成后,才生成
                            photo.generateThumb();
                        }
                    }
                    photo.initThumbVideo();

                    mVVideos.add(photo);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return mVVideos;
    }


    /**
     * @param filePath
     * @param obtainThumUrl
     * @return
     */
    public int updateFilePath(String filePath, int obtainThumUrl) {
        ContentValues values = new ContentValues();
        values.put("obtain_thumburl", obtainThumUrl);

        int rows = mContext.getContentResolver().update(
                videoUri,
                values,
                "file_path=?",
                new String[]{filePath});
        return rows;
    }

    /***
     * @param oldPath
     * @param newPath
     */
    public int updateFilePath(String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put("file_path", newPath);

        int rows = mContext.getContentResolver().update(
                videoUri,
                values, "file_path=?",
                new String[]{oldPath});
        return rows;

    }

    /**
     * Passes false as the existence filter, so a record is returned even when its file is gone.
     */
    public VVideo findByPath(String path) {
        return findByPath(path, false);
    }

    /**
     * Returns the newest row with exactly this path, or null for a null path or no match. The
     * boolean goes to parseCursor as its file-existence filter; it is not part of the where
     * clause, so deleted rows come back either way. With true, a match whose file is missing
     * yields null.
     */
    public VVideo findByPath(String path, boolean isDeleted) {
        if (path == null) return null;
        String where = "file_path=?";
        String[] whereArgs = new String[]{path};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, 1");
        List<VVideo> results = parseCursor(c, isDeleted);
        return results.isEmpty() ? null : results.get(0);
    }


    /**
     * 查找指定时间段内的单个视频的文件路径
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     */
    public String findPathByDate(long beginTime, long endTime, String filterStr) {
        String filterStrPattern = "%" + filterStr + "%";
        String where = "file_path LIKE ? and create_date>=? and create_date<=?";

        String[] whereArgs = new String[]{filterStrPattern, String.valueOf(beginTime), String.valueOf(endTime)};
        String[] queryColumn = new String[]{"file_path"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                queryColumn,
                where,
                whereArgs,
                "create_date desc limit 0, 1");
        String result = null;

        try {
            if (c != null) {
                // Only the first row is read; the break leaves the loop right after it.
                while (c.moveToNext()) {
                    result = c.getString(c.getColumnIndex("file_path"));
                    break;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns the raw paths of one album whose path does not contain filterStr. Rows are not
     * parsed, sorted or checked on disk, and the list is empty when the cursor is null.
     */
    public ArrayList<String> listPathsByAlbum(int albumId, String filterStr) {
        ArrayList<String> results = new ArrayList<>();
        String filterStrPattern = "%" + filterStr + "%";
        String where = "album_id=? and file_path NOT LIKE ?";
        String[] whereArgs = new String[]{albumId + "", filterStrPattern}; //相册ID
        String[] queryColumn = new String[]{"file_path"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                queryColumn,
                where,
                whereArgs,
                null);

        try {
            if (c != null) {
                while (c.moveToNext()) {
                    String path = c.getString(c.getColumnIndex("file_path"));
                    results.add(path);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return results;
    }

    /**
     * 提供下载完成的，取前N个，按时间排序
     */
    public List<VVideo> listRecent(int limit) {
        String where = "is_deleted=? and is_down_finish=?";
        String[] whereArgs = new String[]{"0", "1"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, " + (limit > 0 ? limit : 1));
        return parseCursor(c);
    }

    /**
     * 提供未下载完成的，取前N个，按时间排序
     */
    public List<VVideo> listByAlbumLimit(int albumId, int limit) {
        String where = "is_down_finish=? and is_deleted=? and album_id=?";
        String[] whereArgs = new String[]{"0", "0", albumId + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, " + (limit > 0 ? limit : 1));
        return parseCursor(c, false);
    }

    /**
     * 提供未下载完成的，按类型取前N个，按时间排序
     */
    public List<VVideo> listByAlbumAndTypes(int albumId, int limit, int[] types) {
        StringBuilder str = new StringBuilder();
        List<String> args = new ArrayList<>(Arrays.asList("0", "0", albumId + ""));
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            str.append("?");
            args.add(type + "");
            // Breaking on the last index keeps a trailing comma out of the placeholder list.
            if (i == types.length - 1) {
                break;
            }
            str.append(",");
        }
        String typeStr = str.toString();
        String where = "is_down_finish=? and is_deleted=? and album_id=? and file_type IN (" + typeStr + ")";
        String[] whereArgs = args.toArray(new String[0]);
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, " + (limit > 0 ? limit : 1));
        return parseCursor(c, false);
    }

    /**
     * 提供下载完成的，取前N个，按时间排序
     */
    public List<VVideo> listByTypes(int limit, int[] types) {
        StringBuilder str = new StringBuilder();
        List<String> args = new ArrayList<>(Arrays.asList("0", "1"));
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            str.append("?");
            args.add(type + "");
            if (i == types.length - 1) {
                break;
            }
            str.append(",");
        }
        String typeStr = str.toString();

        String where = "is_deleted=? and is_down_finish=? and file_type NOT IN (" + typeStr + ")";
        String[] whereArgs = args.toArray(new String[0]);
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, " + (limit > 0 ? limit : 1));
        return parseCursor(c);
    }

    /**
     * 通过相册ID收集未删除的
     */
    public List<VVideo> listByAlbumId(long id) {
        String where = "is_deleted=? and album_id=?";
        String[] whereArgs = new String[]{"0", id + ""}; //相册ID
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c, false);
    }

    /**
     * 相册内已下载到手机的文件(本地文件存在)
     */
    public List<VVideo> queryFiles(long id) {
        String where = "is_down_finish=? and album_id=?";
        String[] whereArgs = new String[]{"1", id + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c);
    }

    /**
     * All rows, newest first. The parameter is the existence filter: true drops rows whose file is
     * missing, false keeps every row.
     */
    public List<VVideo> listAll(boolean equalString) {
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                null,
                null,
                "create_date desc");
        return parseCursor(c, equalString);
    }

    /**
     * 按收藏状态取前N个，按创建时间排序
     */
    public List<VVideo> listFaves(boolean isVideo, int limit) {
        String where = "is_down_finish=? and fave=?";
        String[] whereArgs = new String[]{"1", isVideo ? "1" : "0"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, " + (limit > 0 ? limit : 1));
        return parseCursor(c);
    }

    /**
     * 按类型筛选已下载完成的
     */
    public List<VVideo> listByTypesAll(int[] types) {
        StringBuilder str = new StringBuilder();
        List<String> args = new ArrayList<>(Arrays.asList("0", "1"));
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            str.append("?");
            args.add(type + "");
            if (i == types.length - 1) {
                break;
            }
            str.append(",");
        }
        String typeStr = str.toString();
        String where = "is_deleted=? and is_down_finish=? and file_type NOT IN (" + typeStr + ")";
        String[] whereArgs = args.toArray(new String[0]);
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c);
    }

    /**
     * Inserts the row and then fills photo.id.
     */
    public void insertVideo(VVideo photo) {
        insertVideo(photo, true);
    }

    /**
     * Insert Local
     */
    public void insertVideo(VVideo photo, boolean getId) {
        // Insert Local
        ContentValues values = new ContentValues();
        // Every persisted VVideo field is copied except id, which the provider assigns. name and
        // the thumbnail state are not stored, so parseCursor rebuilds them on read.
        values.put("file_path", photo.localUrl);
        values.put("file_size", photo.fileSize);
        values.put("file_type", photo.type);
        values.put("album_id", photo.albumsId);
        values.put("story_id", photo.groupId);
        values.put("new", photo.isNew ? 1 : 0);
        values.put("fave", photo.isFave ? 1 : 0);
        values.put("is_deleted", photo.isDeleted ? 1 : 0);
        values.put("is_down_finish", photo.isSynced ? 1 : 0);
        values.put("location", photo.location);
        values.put("longitude", photo.longitude);
        values.put("latitude", photo.latitude);
        values.put("create_date", photo.createTime);
        values.put("duration", photo.duration);
        values.put("des", photo.extraInfo);
        values.put("codeRate", photo.codeRate);
        values.put("obtain_thumburl", photo.flag);

        mContext.getContentResolver().insert(
                videoUri,
                values);
        // The id is read only after the insert returns. It comes from BaseDao's
        // queryLastInsertRowid for videoUri and is narrowed to int. With getId false, photo.id
        // keeps its previous value.
        if (getId) {
            photo.id = (int) queryLastInsertRowid(videoUri);
        }
    }

    /**
     * Does nothing unless SdkConfig enables media scanning and the array is non-empty. For each
     * path it requests a scan, broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE through SdkManager's
     * context, and checks this table for the path. An exception is logged and skips the remaining
     * paths.
     */
    public void scanFiles(String[] paths) {
        if (SdkConfig.isMediaScanEnabled() && paths != null && paths.length > 0) {
            try {
                MediaScannerConnection.scanFile(mContext, paths, null, null);
                for (String path : paths) {
                    Uri uri = Uri.fromFile(new File(path));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    SdkManager.getInstance().context.sendBroadcast(intent);
                    // existsPath matches by substring, so a record whose path merely contains this
                    // one keeps the MediaStore entry alive. When called from deleteByPath after
                    // the row is gone, the check usually fails, and the MediaStore entry whose
                    // DATA equals the path is removed.
                    boolean exist = existsPath(path);
                    if (!exist) {//删除记录
                        mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{path});
                    }
                }
            } catch (Exception e) {
                VLog.e("VVideoDao.scanFileByPath", e);
            }
        }
    }

    /**
     * Overwrites every stored column, file_path included, on the row whose _id equals photo.id.
     * Returns the number of changed rows, which is 0 when no row has that id.
     */
    public int updateVideo(VVideo photo) {
        ContentValues values = new ContentValues();
        values.put("file_path", photo.localUrl);
        values.put("file_size", photo.fileSize);
        values.put("file_type", photo.type);
        values.put("album_id", photo.albumsId);
        values.put("story_id", photo.groupId);
        values.put("new", photo.isNew ? 1 : 0);
        values.put("fave", photo.isFave ? 1 : 0);
        values.put("is_deleted", photo.isDeleted ? 1 : 0);
        values.put("is_down_finish", photo.isSynced ? 1 : 0);
        values.put("location", photo.location);
        values.put("longitude", photo.longitude);
        values.put("latitude", photo.latitude);
        values.put("create_date", photo.createTime);
        values.put("duration", photo.duration);
        values.put("des", photo.extraInfo);
        values.put("codeRate", photo.codeRate);
        values.put("obtain_thumburl", photo.flag);

        return mContext.getContentResolver().update(
                videoUri, values, "_id=?", new String[]{photo.id + ""});
    }

    /**
     * Returns obtain_thumburl from the first row with this exact path, or 0 when there is no row.
     * A stored 0 and a missing row look the same to the caller.
     */
    public int getThumbUrl(String filePath) {
        String where = "file_path=?";
        String[] whereArgs = new String[]{filePath};
        String[] queryColumn = new String[]{"obtain_thumburl"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                queryColumn,
                where,
                whereArgs,
                null);
        int result = 0;
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    result = c.getInt(c.getColumnIndex("obtain_thumburl"));
                    break;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Every completed, non-deleted video, newest first, with missing files dropped. This is the
     * uncapped form of listRecent.
     */
    public List<VVideo> listCompleted() {
        String where = "is_deleted=? and is_down_finish=?";
        String[] whereArgs = new String[]{"0", "1"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c);
    }

    /**
     * 获取相册内未下载完成的文件
     */
    public List<VVideo> listByAlbumFinished(int albums) {
        // Selects rows with is_down_finish=0 in one album, deleted or not, newest first, with no
        // existence filter.
        String where = "is_down_finish=? and album_id=?";
        String[] whereArgs = new String[]{"0", albums + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c, false);
    }

    /**
     * 获取相册内未删除的文件，取前N个
     */
    public List<VVideo> listByAlbumDeleted(int albums, int limit) {
        // Non-deleted rows of one album in any download state, capped at limit (1 when limit is 0
        // or below), with no existence filter.
        String where = "is_deleted=? and album_id=?";
        String[] whereArgs = new String[]{"0", albums + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, " + (limit > 0 ? limit : 1));
        return parseCursor(c, false);
    }

    public List<VVideo> listByAlbumTypes(int albumId, int[] types) {
        // Uncapped form of listByAlbumAndTypes: unfinished, non-deleted rows of the album whose
        // file_type is in types.
        StringBuilder str = new StringBuilder();
        List<String> args = new ArrayList<>(Arrays.asList("0", "0", albumId + ""));
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            str.append("?");
            args.add(type + "");
            if (i == types.length - 1) {
                break;
            }
            str.append(",");
        }
        String typeStr = str.toString();
        String where = "is_down_finish=? and is_deleted=? and album_id=? and file_type IN (" + typeStr + ")";
        String[] whereArgs = args.toArray(new String[0]);
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c, false);
    }

    /**
     * 获取相册内未收藏且已删除的文件
     */
    public List<VVideo> listFavesByAlbum(long albumId) {
        // Matches fave=0 together with is_deleted=1 in one album, newest first, with no existence
        // filter.
        String where = "fave=? and is_deleted=? and album_id=?";
        String[] whereArgs = new String[]{"0", "1", albumId + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c, false);
    }

    /**
     * 根据收藏状态查询已下载完成的文件
     */
    public List<VVideo> listFavesFinished(boolean isVideo) {
        // Uncapped form of listFaves. isVideo again chooses the fave value, and missing files are
        // dropped.
        String where = "is_down_finish=? and fave=?";
        String[] whereArgs = new String[]{"1", isVideo ? "1" : "0"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c);
    }

    /**
     * Matches on file_path, taken from photo.localUrl, instead of _id, and never writes file_path
     * or id. Every row sharing that path receives the same values. Returns the number of matched
     * rows.
     */
    public int updateVideoByPath(VVideo photo) {
        ContentValues values = new ContentValues();
        values.put("file_size", photo.fileSize);
        values.put("file_type", photo.type);
        values.put("album_id", photo.albumsId);
        values.put("story_id", photo.groupId);
        values.put("new", photo.isNew ? 1 : 0);
        values.put("fave", photo.isFave ? 1 : 0);
        values.put("is_deleted", photo.isDeleted ? 1 : 0);
        values.put("is_down_finish", photo.isSynced ? 1 : 0);
        values.put("location", photo.location);
        values.put("longitude", photo.longitude);
        values.put("latitude", photo.latitude);
        values.put("create_date", photo.createTime);
        values.put("duration", photo.duration);
        values.put("des", photo.extraInfo);
        values.put("codeRate", photo.codeRate);
        values.put("obtain_thumburl", photo.flag);

        int rows = mContext.getContentResolver().update(
                videoUri,
                values, "file_path=?",
                new String[]{photo.localUrl});
        return rows;
    }

    public int deleteByPath(String path) {
        // The table row goes first, so the scan that follows sees no record and removes the
        // MediaStore entry. The file on disk is not deleted here. The return value counts rows
        // removed from this table only.
        int result = mContext.getContentResolver().delete(videoUri, "file_path=?", new String[]{path});
        scanFiles(new String[]{path});
        return result;
    }

    /***
     * 加载最新的一条数据
     */
    public VVideo findLatest() {
        // Newest completed, non-deleted row. Missing files are dropped after the one-row limit, so
        // if the newest file is gone this returns null even when older files exist.
        String where = "is_deleted=? and is_down_finish=?";
        String[] whereArgs = new String[]{"0", "1"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, 1");
        List<VVideo> results = parseCursor(c);
        return results.isEmpty() ? null : results.get(0);
    }

    public List<VVideo> listByAlbumActive(int albumId) {
        // Unfinished, non-deleted rows of one album, uncapped and with no existence filter.
        // countByAlbum counts the same set.
        String where = "is_down_finish=? and is_deleted=? and album_id=?";
        String[] whereArgs = new String[]{"0", "0", albumId + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c, false);
    }

    public VVideo findLatestByAlbum(int album) {
        // Newest non-deleted row of an album in any download state. With no existence filter, it
        // is returned even when its file is missing.
        String where = "is_deleted=? and album_id=?";
        String[] whereArgs = new String[]{"0", album + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, 1");
        List<VVideo> results = parseCursor(c, false);
        return results.isEmpty() ? null : results.get(0);
    }

    /***
     * 按类型获取前N个，按时间排序
     */
    public List<VVideo> listByTypeLimit(int type, int limit) {
        // Exact file_type match among completed, non-deleted rows, capped at limit (1 when limit
        // is 0 or below), with missing files dropped.
        String where = "is_deleted=? and is_down_finish=? and file_type=?";
        String[] whereArgs = new String[]{"0", "1", type + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, " + (limit > 0 ? limit : 1));
        return parseCursor(c);
    }

    /***
     * count
     */
    public int countCompleted() {
        // Counts completed, non-deleted rows in the table without checking the disk, so the count
        // can exceed listCompleted().size() when files are missing. The count(*) projection
        // returns a single row, read through its alias. The result is 0 when the cursor is null.
        String where = "is_deleted=? and is_down_finish=?";
        String[] whereArgs = new String[]{"0", "1"};
        String[] queryColumns = new String[]{"count(*) as my_number"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                queryColumns,
                where,
                whereArgs,
                null);
        int result = 0;
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    result = c.getInt(c.getColumnIndex("my_number"));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /***
     * count
     */
    public int countByAlbumActive(int album) {
        // Counts non-deleted rows of one album in any download state, which is the set
        // listByAlbumDeleted returns before its cap.
        String where = "is_deleted=? and album_id=?";
        String[] whereArgs = new String[]{"0", album + ""};
        String[] queryColumns = new String[]{"count(*) as my_number"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                queryColumns,
                where,
                whereArgs,
                null);
        int result = 0;
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    result = c.getInt(c.getColumnIndex("my_number"));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public int countByAlbum(int album) {
        // Counts the rows listByAlbumActive returns. Neither method checks the disk, so the two
        // always agree.
        String[] queryColumns = new String[]{"count(*) as my_number"};
        String where = "is_down_finish=? and is_deleted=? and album_id=?";
        String[] whereArgs = new String[]{"0", "0", album + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                queryColumns,
                where,
                whereArgs,
                null);
        int result = 0;
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    result = c.getInt(c.getColumnIndex("my_number"));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /***
     * 按类型获取已下载完成的文件
     */
    public List<VVideo> listByType(int type) {
        // Uncapped form of listByTypeLimit: all completed, non-deleted rows of one type, with
        // missing files dropped.
        String where = "is_deleted=? and is_down_finish=? and file_type=?";
        String[] whereArgs = new String[]{"0", "1", type + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc");
        return parseCursor(c);
    }

    /**
     * 按类型查询最新的一条
     */
    public VVideo findLatestByType(int type) {
        // As in findLatest, returns null when the newest row of this type has no file on disk,
        // even if older ones do.
        String where = "is_deleted=? and is_down_finish=? and file_type=?";
        String[] whereArgs = new String[]{"0", "1", type + ""};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                where,
                whereArgs,
                "create_date desc limit 0, 1");
        List<VVideo> results = parseCursor(c);
        return results.isEmpty() ? null : results.get(0);
    }

    /***
     * 获取类型数据总数
     */
    public int countByType(int type) {
        // Counts table rows of one type with no disk check, so it can exceed
        // listByType(type).size().
        String where = "is_deleted=? and is_down_finish=? and file_type=?";
        String[] whereArgs = new String[]{"0", "1", type + ""};
        String[] queryColumns = new String[]{"count(*) as my_number"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                queryColumns,
                where,
                whereArgs,
                null);
        int result = 0;
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    result = c.getInt(c.getColumnIndex("my_number"));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * True when any row's path contains path as a substring. For example, "/sd/v1.mp4" also
     * matches a stored "/sd/v1.mp4.bak". Only getCount is checked; no row is read, and at most one
     * row is fetched.
     */
    public boolean existsPath(String path) {
        String filterStrPattern = "%" + path + "%";
        String where = "file_path LIKE ?";

        String[] queryColumn = new String[]{"file_path"};
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                queryColumn,
                where,
                new String[]{filterStrPattern},
                "create_date desc limit 0, 1");
        boolean result = false;

        try {
            if (c != null) {
                result = c.getCount()>0;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * BaseDao entry point. It inserts and fills the id, and throws ClassCastException for anything
     * other than a VVideo.
     */
    @Override
    public void insert(Object entity) {
        insertVideo((VVideo) entity);
    }

    public int deleteByAlbum(int albumId) {
        // Deletes only the unfinished rows of the album; completed rows stay.
        String where = "is_down_finish=? and album_id=?";
        String[] whereArgs = new String[]{"0", albumId + ""};
        int result = mContext.getContentResolver().delete(videoUri, where, whereArgs);
        scanFiles(null);
        return result;
    }

    /**
     * Returns all rows newest first with missing files dropped, the same as listAll(true).
     */
    @Override
    public List<VVideo> queryAll() {
        Cursor c = mContext.getContentResolver().query(
                videoUri,
                null,
                null,
                null,
                "create_date desc");
        return parseCursor(c);
    }

    /**
     * BaseDao entry point. It updates by _id through updateVideo and throws ClassCastException for
     * anything other than a VVideo.
     */
    @Override
    public int update(Object entity) {
        return updateVideo((VVideo) entity);
    }

}
