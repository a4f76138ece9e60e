/*
 * Reads, counts, inserts, updates and deletes rows of the provider's vimage table through the
 * application's ContentResolver at VIMAGE_URI, converting between rows and VImage objects. Query
 * methods build selections from fixed flag values (is_deleted, is_down_finish, fave, album_id,
 * file_type) and append any row limit to the sort string. Most list and find methods then hand the
 * cursor to readCursorFiltered, which owns and closes it. Writes copy VImage fields into
 * ContentValues. A path delete then calls scanFiles, which uses hasPath to decide whether to also
 * drop the matching MediaStore image row.
 */
package com.bririrex.app.sdk.bz.table.album;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VImageDao extends BaseDao {
    /**
     * Content URI of the vimage table, built by appending the vimage path segment to the
     * provider's base CONTENT_URI; every read and write on this table in the class targets it.
     */
    public static final Uri VIMAGE_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("vimage").build();

    public VImageDao(Context context) {
        super(context);
    }

    /**
     * Returns a new mutable list holding three WhereClause objects built from the same arguments,
     * so callers may add to or change it without affecting later calls.
     */
    public static List<WhereClause> createPlaceholderAlbums() {
        List<WhereClause> list = new ArrayList<>();
        list.add(new WhereClause("", "", null));
        list.add(new WhereClause("", "", null));
        list.add(new WhereClause("", "", null));
        return list;
    }

    /**
     * Default row reader that drops rows whose file_path no longer exists on disk; used by the
     * methods that must return only files present locally.
     */
    private List<VImage> readCursor(Cursor cursor) {
        return readCursorFiltered(cursor, true);
    }

    // When checkExists is set, rows whose file is missing on disk are skipped.
    private List<VImage> readCursorFiltered(Cursor cursor, boolean checkExists) {
        // Takes ownership of the cursor: it is read to the end and closed here, so callers must
        // not reuse it. A null cursor, which a ContentResolver query can return, yields an empty
        // list. Every column read below must be in the cursor, so callers pass a null projection;
        // getColumnIndex returns -1 for a missing column and the getter then fails.
        List<VImage> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("file_path"));
                int type = cursor.getInt(cursor.getColumnIndex("file_type"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // The existence check runs before the remaining columns are read, so a skipped row
                // costs only the three reads above.
                if (!checkExists || new File(path).exists()) {
                    VImage image = new VImage();
                    image.localUrl = path;
                    image.type = type;
                    image.id = id;
                    image.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                    image.albumsId = cursor.getInt(cursor.getColumnIndex("album_id"));
                    image.groupId = cursor.getInt(cursor.getColumnIndex("story_id"));
                    image.isNew = cursor.getInt(cursor.getColumnIndex("is_new")) == 1;
                    image.isFave = cursor.getInt(cursor.getColumnIndex("fave")) == 1;
                    image.isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1;
                    image.isSynced = cursor.getInt(cursor.getColumnIndex("is_down_finish")) == 1;
                    image.location = cursor.getString(cursor.getColumnIndex("location"));
                    image.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    image.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    image.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
                    image.attachVideoUrl = cursor.getString(cursor.getColumnIndex("attachVideoName"));
                    image.attachImage = cursor.getString(cursor.getColumnIndex("attachImgName"));
                    image.extraInfo = cursor.getString(cursor.getColumnIndex("des"));
                    // The display name is derived from the path rather than stored in a column.
                    image.name = FileUtils.getFileName(path);
                    // refreshInfo runs only for synced rows that are either not deleted or still
                    // marked fave; for example, a deleted, synced, non-fave row is returned with
                    // only its stored column values.
                    if ((!image.isDeleted || image.isFave) && image.isSynced) {
                        image.refreshInfo();
                    }
                    list.add(image);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Rewrites the path of every row whose file_path equals oldPath exactly and returns how many
     * rows changed; zero means no row had that path.
     */
    public int updateFilePath(String oldPath, String newPath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_path", newPath);
        return this.mContext.getContentResolver().update(VIMAGE_URI, contentValues, "file_path=?", new String[]{oldPath});
    }

    /**
     * Looks at up to ten visible, finished rows with exactly this create_date and returns the
     * first whose file name, cut at its first underscore, equals namePrefix. For a file named
     * abc_01.jpg the prefix is abc; a name without an underscore is compared whole. Rows whose
     * files are missing are dropped before the comparison.
     */
    public VImage findByTimeAndName(long createTime, String namePrefix) {
        // Arguments line up with the selection: is_deleted 0, is_down_finish 1, then the create
        // time.
        String[] strArr = {"0", "1", String.valueOf(createTime)};
        List<VImage> readCursor = readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and create_date=?", strArr, "create_date desc limit 0, 10"));
        if (readCursor.isEmpty()) {
            return null;
        }
        for (VImage image : readCursor) {
            if (FileUtils.getFileName(image.localUrl).split("_")[0].equals(namePrefix)) {
                return image;
            }
        }
        return null;
    }

    /**
     * Path lookup without the on-disk check, so a row is returned even if its file is gone.
     */
    public VImage findByPath(String path) {
        return findByPathChecked(path, false);
    }

    public VImage findByPathChecked(String path, boolean checkExists) {
        // A null path returns null at once instead of being bound as a selection argument.
        if (path == null) {
            return null;
        }
        String[] strArr = {path};
        // When several rows share the path, the newest by create_date wins. With checkExists set,
        // a newest row whose file is missing gives null rather than an older row, since only one
        // row is fetched.
        List<VImage> readCursorFiltered = readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "file_path=?", strArr, "create_date desc limit 0, 1"), checkExists);
        if (readCursorFiltered.isEmpty()) {
            return null;
        }
        return readCursorFiltered.get(0);
    }

    /**
     * Returns the raw file_path of every row in the album whose path does not contain name
     * anywhere, in provider order; LIKE treats percent and underscore inside name as wildcards.
     * Only file_path is projected, so the cursor is read here directly rather than through
     * readCursorFiltered.
     */
    public ArrayList<String> getPathsExcludingName(int albumId, String name) {
        ArrayList<String> arrayList = new ArrayList<>();
        String where = "album_id=? and file_path NOT LIKE ?";
        String[] strArr = {"" + albumId, "%" + name + "%"};
        String[] strArr2 = {"file_path"};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr2, where, strArr, null);
        if (query != null) {
            while (query.moveToNext()) {
                arrayList.add(query.getString(query.getColumnIndex("file_path")));
            }
            query.close();
        }
        return arrayList;
    }

    public List<VImage> listFinishedNotDeleted(int limit) {
        String[] strArr = {"0", "1"};
        // A limit of zero or less is raised to 1, so the appended limit clause always asks for at
        // least one row; the same clamp appears in every limited list method.
        if (limit <= 0) {
            limit = 1;
        }
        // The limit is appended to the sort-order string: limit 5 gives create_date desc limit 0,
        // 5, meaning offset 0 and at most five rows, newest first.
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=?", strArr, "create_date desc limit 0, " + limit));
    }

    public List<VImage> listByAlbumLimited(int albumId, int limit) {
        // Here is_down_finish and is_deleted are both bound to 0, unlike the list methods that
        // require is_down_finish 1, and the file check is off.
        String[] strArr = {"0", "0", String.valueOf(albumId)};
        if (limit <= 0) {
            limit = 1;
        }
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and is_deleted=? and album_id=?", strArr, "create_date desc limit 0, " + limit), false);
    }

    /**
     * Builds one placeholder per type for the IN list. For albumId 7 and types {2, 5} the
     * placeholders are ?,? and the arguments become 0, 0, 7, 2, 5, matching is_down_finish,
     * is_deleted, album_id and then the types in order.
     */
    public List<VImage> listByAlbumAndTypes(int albumId, int limit, int[] types) {
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>(Arrays.asList("0", "0", String.valueOf(albumId)));
        for (int i = 0; i < types.length; i++) {
            sb.append("?");
            args.add(String.valueOf(types[i]));
            if (i != types.length - 1) {
                sb.append(",");
            }
        }
        String[] strArr = args.toArray(new String[0]);
        if (limit <= 0) {
            limit = 1;
        }
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and is_deleted=? and album_id=? and file_type IN (" + sb + ")", strArr, "create_date desc limit 0, " + limit), false);
    }

    /**
     * Builds placeholders the same way as listByAlbumAndTypes, but uses NOT IN and has no album
     * filter. The fixed arguments 0 and 1 bind is_deleted and is_down_finish, and rows with
     * missing files are dropped.
     */
    public List<VImage> listByTypesExcluded(int limit, int[] types) {
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>(Arrays.asList("0", "1"));
        for (int i = 0; i < types.length; i++) {
            sb.append("?");
            args.add(String.valueOf(types[i]));
            if (i != types.length - 1) {
                sb.append(",");
            }
        }
        String[] strArr = args.toArray(new String[0]);
        if (limit <= 0) {
            limit = 1;
        }
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type NOT IN (" + sb + ")", strArr, "create_date desc limit 0, " + limit));
    }

    public List<VImage> listByAlbumAndDateRange(long albumId, long startTime, long endTime) {
        // The bounds are widened by one because the selection uses strict comparisons, which makes
        // the range inclusive: start 100 and end 200 bind create_date>99 and create_date<201,
        // matching 100 through 200.
        String[] strArr = {String.valueOf(albumId), "0", String.valueOf(startTime - 1), String.valueOf(endTime + 1)};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "album_id=? and is_deleted=? and create_date>? and create_date<?", strArr, "create_date desc"));
    }

    /**
     * No selection, so every row is returned, deleted or not, newest first; checkExists alone
     * decides whether missing files are dropped.
     */
    public List<VImage> listAll(boolean checkExists) {
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, null, null, "create_date desc"), checkExists);
    }

    /**
     * Only is_down_finish and fave are filtered, so deleted rows are included; fave true binds 1,
     * false binds 0.
     */
    public List<VImage> listFaves(boolean fave, int limit) {
        String[] strArr = {"1", String.valueOf(fave ? 1 : 0)};
        if (limit <= 0) {
            limit = 1;
        }
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and fave=?", strArr, "create_date desc limit 0, " + limit));
    }

    /**
     * Unlimited form of listByTypesExcluded with the same NOT IN placeholder building and argument
     * order.
     */
    public List<VImage> listNotOfTypes(int[] types) {
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>(Arrays.asList("0", "1"));
        for (int i = 0; i < types.length; i++) {
            sb.append("?");
            args.add(String.valueOf(types[i]));
            if (i != types.length - 1) {
                sb.append(",");
            }
        }
        String[] strArr = args.toArray(new String[0]);
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type NOT IN (" + sb + ")", strArr, "create_date desc"));
    }

    public void insertImage(VImage image) {
        insertImage(image, false);
    }

    /**
     * Writes every VImage column except _id, which the provider assigns. When readId is set, the
     * new id is taken from BaseDao's queryLastInsertRowid for VIMAGE_URI and cast to int; the Uri
     * returned by insert is not used.
     */
    public void insertImage(VImage image, boolean readId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_path", image.localUrl);
        contentValues.put("file_size", Long.valueOf(image.fileSize));
        contentValues.put("file_type", Integer.valueOf(image.type));
        contentValues.put("album_id", Integer.valueOf(image.albumsId));
        contentValues.put("story_id", Integer.valueOf(image.groupId));
        contentValues.put("is_new", Integer.valueOf(image.isNew ? 1 : 0));
        contentValues.put("fave", Integer.valueOf(image.isFave ? 1 : 0));
        contentValues.put("is_deleted", Integer.valueOf(image.isDeleted ? 1 : 0));
        contentValues.put("is_down_finish", Integer.valueOf(image.isSynced ? 1 : 0));
        contentValues.put("location", image.location);
        contentValues.put("longitude", image.longitude);
        contentValues.put("latitude", image.latitude);
        contentValues.put("create_date", Long.valueOf(image.createTime));
        contentValues.put("des", image.extraInfo);
        contentValues.put("attachVideoName", image.attachVideoUrl);
        contentValues.put("attachImgName", image.attachImage);
        ContentResolver contentResolver = this.mContext.getContentResolver();
        contentResolver.insert(VIMAGE_URI, contentValues);
        if (readId) {
            image.id = (int) queryLastInsertRowid(VIMAGE_URI);
        }
    }

    /**
     * Does nothing unless media scanning is enabled in SdkConfig and paths holds at least one
     * entry, so a null or empty array returns at once.
     */
    public void scanFiles(String[] paths) {
        if (SdkConfig.isMediaScanEnabled() && paths != null && paths.length > 0) {
            try {
                // Asks the system scanner to scan all paths in one call, then also sends a scan
                // broadcast for each path through the SdkManager context.
                MediaScannerConnection.scanFile(this.mContext, paths, null, null);
                for (String path : paths) {
                    Uri fromFile = Uri.fromFile(new File(path));
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile);
                    SdkManager.getInstance().context.sendBroadcast(intent);
                    // When the path no longer matches any row here, for example right after
                    // deleteByPath removed it, the MediaStore image row whose _data equals the
                    // path is deleted too. hasPath matches by substring, so a remaining row whose
                    // path merely contains this one keeps the MediaStore entry.
                    if (!hasPath(path)) {
                        this.mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
                    }
                }
            } catch (Exception e) {
                // Any exception, including one thrown partway through the loop, is logged and
                // stops processing of the remaining paths.
                VLog.e("VImageDao.scanFileByPath", e);
            }
        }
    }

    /**
     * Overwrites every stored column, file_path included, for the row whose _id equals image.id,
     * and returns the number of rows changed, which is zero if that id does not exist.
     */
    public int updateImage(VImage image) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_path", image.localUrl);
        contentValues.put("file_size", Long.valueOf(image.fileSize));
        contentValues.put("file_type", Integer.valueOf(image.type));
        contentValues.put("album_id", Integer.valueOf(image.albumsId));
        contentValues.put("story_id", Integer.valueOf(image.groupId));
        contentValues.put("is_new", Integer.valueOf(image.isNew ? 1 : 0));
        contentValues.put("fave", Integer.valueOf(image.isFave ? 1 : 0));
        contentValues.put("is_deleted", Integer.valueOf(image.isDeleted ? 1 : 0));
        contentValues.put("is_down_finish", Integer.valueOf(image.isSynced ? 1 : 0));
        contentValues.put("location", image.location);
        contentValues.put("longitude", image.longitude);
        contentValues.put("latitude", image.latitude);
        contentValues.put("create_date", Long.valueOf(image.createTime));
        contentValues.put("attachVideoName", image.attachVideoUrl);
        contentValues.put("attachImgName", image.attachImage);
        contentValues.put("des", image.extraInfo);
        return this.mContext.getContentResolver().update(VIMAGE_URI, contentValues, "_id=?", new String[]{"" + image.id});
    }

    /**
     * The row is deleted before scanFiles runs, so the hasPath check in scanFiles no longer finds
     * this path and can remove the MediaStore entry as well. The returned count covers only the
     * table delete.
     */
    public int deleteByPath(String path) {
        int delete = this.mContext.getContentResolver().delete(VIMAGE_URI, "file_path=?", new String[]{path});
        scanFiles(new String[]{path});
        return delete;
    }

    /**
     * Returns the newest row whose attachVideoName equals videoName exactly; a null or empty name
     * returns null without a query.
     */
    public VImage findByVideoName(String videoName, boolean checkExists) {
        if (videoName == null || videoName.isEmpty()) {
            return null;
        }
        // The second argument is the literal text null, so rows whose latitude holds that text are
        // excluded; under SQL rules, a row whose latitude is SQL NULL also fails the !=
        // comparison.
        String[] strArr = {videoName, "null"};
        List<VImage> readCursorFiltered = readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "attachVideoName=? and latitude!=?", strArr, "create_date desc limit 0, 1"), checkExists);
        if (readCursorFiltered.isEmpty()) {
            return null;
        }
        return readCursorFiltered.get(0);
    }

    /**
     * Unlimited counterpart of listFinishedNotDeleted: visible, finished rows, newest first, with
     * missing files dropped.
     */
    public List<VImage> listFinishedVisible() {
        String[] strArr = {"0", "1"};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=?", strArr, "create_date desc"));
    }

    public List<VImage> listFavesFinished(boolean fave) {
        String[] strArr = {"1", String.valueOf(fave ? 1 : 0)};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and fave=?", strArr, "create_date desc"));
    }

    /**
     * Includes rows in any download state and keeps rows whose files are missing.
     */
    public List<VImage> listByAlbumVisible(int albumId) {
        String[] strArr = {"0", String.valueOf(albumId)};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and album_id=?", strArr, "create_date desc"), false);
    }

    public List<VImage> listByAlbumVisibleLimited(int albumId, int limit) {
        String[] strArr = {"0", String.valueOf(albumId)};
        if (limit <= 0) {
            limit = 1;
        }
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and album_id=?", strArr, "create_date desc limit 0, " + limit), false);
    }

    public List<VImage> listByAlbumAndTypesFinished(int albumId, int[] types) {
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>(Arrays.asList("0", "0", String.valueOf(albumId)));
        for (int i = 0; i < types.length; i++) {
            sb.append("?");
            args.add(String.valueOf(types[i]));
            if (i != types.length - 1) {
                sb.append(",");
            }
        }
        String[] strArr = args.toArray(new String[0]);
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and is_deleted=? and album_id=? and file_type IN (" + sb + ")", strArr, "create_date desc"), false);
    }

    /**
     * Newest visible, finished row whose file exists. Because only one row is fetched, a newest
     * row with a missing file yields null instead of an older match.
     */
    public VImage findLatest() {
        String[] strArr = {"0", "1"};
        List<VImage> readCursor = readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=?", strArr, "create_date desc limit 0, 1"));
        if (readCursor.isEmpty()) {
            return null;
        }
        return readCursor.get(0);
    }

    /**
     * Substring match: the path is wrapped in percent signs, so a shorter path also matches rows
     * whose paths contain it, and percent or underscore characters in the path act as wildcards.
     * Any query failure is swallowed and reported as false.
     */
    public boolean hasPath(String path) {
        boolean found = false;
        try {
            String where = "file_path LIKE ?";
            String[] strArr = {"file_path"};
            Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr, where, new String[]{"%" + path + "%"}, "create_date desc limit 0, 1");
            if (query != null) {
                // One row is enough; moveToNext reports whether the limited cursor has any row at
                // all.
                found = query.moveToNext();
                query.close();
            }
        } catch (Exception unused) {
        }
        return found;
    }

    /**
     * Fave rows of the album, bound as fave 1 and is_deleted 0, in any download state and without
     * the file check.
     */
    public List<VImage> listFavesByAlbum(int albumId) {
        String[] strArr = {"0", "1", String.valueOf(albumId)};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "fave=? and is_deleted=? and album_id=?", strArr, "create_date desc"), false);
    }

    public List<VImage> listVisibleOfTypeLimited(int type, int limit) {
        String[] strArr = {"0", "1", String.valueOf(type)};
        if (limit <= 0) {
            limit = 1;
        }
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type=?", strArr, "create_date desc limit 0, " + limit));
    }

    /**
     * count(*) yields a single row, so the loop reads one value; with a null cursor the result
     * stays 0.
     */
    public int countFinished() {
        String[] strArr = {"0", "1"};
        String[] strArr2 = {"count(*) as my_number"};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr2, "is_deleted=? and is_down_finish=?", strArr, null);
        int count = 0;
        if (query != null) {
            while (query.moveToNext()) {
                count = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return count;
    }

    /**
     * Binds is_down_finish 0 with no is_deleted filter, so deleted rows of the album are included.
     */
    public List<VImage> listByAlbumFinished(int albumId) {
        String[] strArr = {"0", String.valueOf(albumId)};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and album_id=?", strArr, "create_date desc"), false);
    }

    /** 相册内已下载到手机的文件(本地文件存在) */
    public List<VImage> queryFiles(int albumId) {
        // Same selection shape as listByAlbumFinished, but with is_down_finish bound to 1 and rows
        // passed through readCursor.
        String[] strArr = {"1", String.valueOf(albumId)};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and album_id=?", strArr, "create_date desc"));
    }

    public List<VImage> listByAlbumFinishedNotDeleted(int albumId) {
        String[] strArr = {"0", "0", String.valueOf(albumId)};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and is_deleted=? and album_id=?", strArr, "create_date desc"), false);
    }

    /**
     * Counts the rows that listByAlbumFinishedNotDeleted returns, using the same selection and
     * arguments.
     */
    public int countByAlbumFinished(int albumId) {
        String[] strArr = {"count(*) as my_number"};
        String[] strArr2 = {"0", "0", String.valueOf(albumId)};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr, "is_down_finish=? and is_deleted=? and album_id=?", strArr2, null);
        int count = 0;
        if (query != null) {
            while (query.moveToNext()) {
                count = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return count;
    }

    /**
     * Newest non-deleted row of the album in any download state, returned even when its file is
     * missing.
     */
    public VImage findLatestByAlbum(int albumId) {
        String[] strArr = {"0", String.valueOf(albumId)};
        List<VImage> readCursorFiltered = readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and album_id=?", strArr, "create_date desc limit 0, 1"), false);
        if (readCursorFiltered.isEmpty()) {
            return null;
        }
        return readCursorFiltered.get(0);
    }

    /**
     * Counts the same rows that listByAlbumVisible returns.
     */
    public int countByAlbumVisible(int albumId) {
        String[] strArr = {"0", String.valueOf(albumId)};
        String[] strArr2 = {"count(*) as my_number"};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr2, "is_deleted=? and album_id=?", strArr, null);
        int count = 0;
        if (query != null) {
            while (query.moveToNext()) {
                count = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return count;
    }

    public List<VImage> listFinishedOfType(int type) {
        String[] strArr = {"0", "1", String.valueOf(type)};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type=?", strArr, "create_date desc"));
    }

    public VImage findLatestFinishedOfType(int type) {
        String[] strArr = {"0", "1", String.valueOf(type)};
        List<VImage> readCursor = readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type=?", strArr, "create_date desc limit 0, 1"));
        if (readCursor.isEmpty()) {
            return null;
        }
        return readCursor.get(0);
    }

    /**
     * Counts the rows that listFinishedOfType selects before readCursor's file check, so the count
     * can exceed that list's size when files are missing.
     */
    public int countFinishedOfType(int type) {
        String[] strArr = {"0", "1", String.valueOf(type)};
        String[] strArr2 = {"count(*) as my_number"};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr2, "is_deleted=? and is_down_finish=? and file_type=?", strArr, null);
        int count = 0;
        if (query != null) {
            while (query.moveToNext()) {
                count = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return count;
    }

    /**
     * Removes only the album's rows whose is_down_finish is 0; rows marked 1 are kept.
     */
    public int deleteByAlbum(int albumId) {
        String[] strArr = {"0", "" + albumId};
        int delete = this.mContext.getContentResolver().delete(VIMAGE_URI, "is_down_finish=? and album_id=?", strArr);
        scanFiles(null);
        return delete;
    }

    /**
     * Writes the same columns as updateImage except file_path, which serves as the key instead of
     * _id. Every row with that exact path is updated, and the count is returned.
     */
    public int updateImageFields(VImage image) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_size", Long.valueOf(image.fileSize));
        contentValues.put("file_type", Integer.valueOf(image.type));
        contentValues.put("album_id", Integer.valueOf(image.albumsId));
        contentValues.put("story_id", Integer.valueOf(image.groupId));
        contentValues.put("is_new", Integer.valueOf(image.isNew ? 1 : 0));
        contentValues.put("fave", Integer.valueOf(image.isFave ? 1 : 0));
        contentValues.put("is_deleted", Integer.valueOf(image.isDeleted ? 1 : 0));
        contentValues.put("is_down_finish", Integer.valueOf(image.isSynced ? 1 : 0));
        contentValues.put("location", image.location);
        contentValues.put("longitude", image.longitude);
        contentValues.put("latitude", image.latitude);
        contentValues.put("create_date", Long.valueOf(image.createTime));
        contentValues.put("des", image.extraInfo);
        contentValues.put("attachVideoName", image.attachVideoUrl);
        contentValues.put("attachImgName", image.attachImage);
        return this.mContext.getContentResolver().update(VIMAGE_URI, contentValues, "file_path=?", new String[]{image.localUrl});
    }

    /**
     * BaseDao entry points cast their argument to VImage, so any other type throws
     * ClassCastException; insert delegates without reading back the new id.
     */
    @Override
    public void insert(Object obj) {
        insertImage((VImage) obj);
    }

    /**
     * Returns the same rows as listAll(true): every row, newest first, with missing files dropped.
     */
    @Override
    public List<VImage> queryAll() {
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, null, null, "create_date desc"));
    }

    /**
     * Updates by _id through updateImage and returns its row count.
     */
    @Override
    public int update(Object obj) {
        return updateImage((VImage) obj);
    }
}
