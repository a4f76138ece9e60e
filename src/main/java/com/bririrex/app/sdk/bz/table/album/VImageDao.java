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
import java.util.List;

public class VImageDao extends BaseDao {
    public static final Uri VIMAGE_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("vimage").build();

    public VImageDao(Context context) {
        super(context);
    }

    public static List<WhereClause> createPlaceholderAlbums() {
        List<WhereClause> list = new ArrayList<>();
        list.add(new WhereClause("", "", null));
        list.add(new WhereClause("", "", null));
        list.add(new WhereClause("", "", null));
        return list;
    }

    private List<VImage> readCursor(Cursor cursor) {
        return readCursorFiltered(cursor, true);
    }

    // When checkExists is set, rows whose file is missing on disk are skipped.
    private List<VImage> readCursorFiltered(Cursor cursor, boolean checkExists) {
        List<VImage> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("file_path"));
                int type = cursor.getInt(cursor.getColumnIndex("file_type"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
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
                    image.name = FileUtils.getFileName(path);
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

    public int updateFilePath(String str, String str2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_path", str2);
        return this.mContext.getContentResolver().update(VIMAGE_URI, contentValues, "file_path=?", new String[]{str});
    }

    public VImage findByTimeAndName(long j, String str) {
        String[] strArr = {"0", "1", String.valueOf(j)};
        List<VImage> readCursor = readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and create_date=?", strArr, "create_date desc limit 0, 10"));
        if (readCursor.isEmpty()) {
            return null;
        }
        for (VImage image : readCursor) {
            if (FileUtils.getFileName(image.localUrl).split("_")[0].equals(str)) {
                return image;
            }
        }
        return null;
    }

    public VImage findByPath(String str) {
        return findByPathChecked(str, false);
    }

    public VImage findByPathChecked(String str, boolean isUnderFile) {
        if (str == null) {
            return null;
        }
        String[] strArr = {str};
        List<VImage> readCursorFiltered = readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "file_path=?", strArr, "create_date desc limit 0, 1"), isUnderFile);
        if (readCursorFiltered.isEmpty()) {
            return null;
        }
        return readCursorFiltered.get(0);
    }

    public ArrayList<String> getPathsExcludingName(int i, String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        String str2 = "album_id=? and file_path NOT LIKE ?";
        String[] strArr = {"" + i, "%" + str + "%"};
        String[] strArr2 = {"file_path"};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr2, str2, strArr, null);
        if (query != null) {
            while (query.moveToNext()) {
                arrayList.add(query.getString(query.getColumnIndex("file_path")));
            }
            query.close();
        }
        return arrayList;
    }

    public List<VImage> listFinishedNotDeleted(int i) {
        String[] strArr = {"0", "1"};
        if (i <= 0) {
            i = 1;
        }
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=?", strArr, "create_date desc limit 0, " + i));
    }

    public List<VImage> listByAlbumLimited(int i, int i2) {
        String[] strArr = {"0", "0", String.valueOf(i)};
        if (i2 <= 0) {
            i2 = 1;
        }
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and is_deleted=? and album_id=?", strArr, "create_date desc limit 0, " + i2), false);
    }

    public List<VImage> listByAlbumAndTypes(int i, int i2, int[] iArr) {
        StringBuilder sb = new StringBuilder();
        for (int i3 = 0; i3 < iArr.length; i3++) {
            sb.append(iArr[i3]);
            if (i3 != iArr.length - 1) {
                sb.append(",");
            }
        }
        String[] strArr = {"0", "0", String.valueOf(i), sb.toString()};
        if (i2 <= 0) {
            i2 = 1;
        }
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and is_deleted=? and album_id=? and file_type=?", strArr, "create_date desc limit 0, " + i2), false);
    }

    public List<VImage> listByTypesExcluded(int i, int[] iArr) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < iArr.length; i2++) {
            sb.append(iArr[i2]);
            if (i2 != iArr.length - 1) {
                sb.append(",");
            }
        }
        String[] strArr = {"0", "1", sb.toString()};
        if (i <= 0) {
            i = 1;
        }
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type<>?", strArr, "create_date desc limit 0, " + i));
    }

    public List<VImage> listByAlbumAndDateRange(long j, long j2, long j3) {
        String[] strArr = {String.valueOf(j), "0", String.valueOf(j2 - 1), String.valueOf(j3 + 1)};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "album_id=? and is_deleted=? and create_date>? and create_date<?", strArr, "create_date desc"));
    }

    public List<VImage> listAll(boolean z) {
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, null, null, "create_date desc"), z);
    }

    public List<VImage> listFaves(boolean z, int i) {
        String[] strArr = {"1", String.valueOf(z ? 1 : 0)};
        if (i <= 0) {
            i = 1;
        }
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and fave=?", strArr, "create_date desc limit 0, " + i));
    }

    public List<VImage> listNotOfTypes(int[] iArr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < iArr.length; i++) {
            sb.append(iArr[i]);
            if (i != iArr.length - 1) {
                sb.append(",");
            }
        }
        String[] strArr = {"0", "1", sb.toString()};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type<>?", strArr, "create_date desc"));
    }

    public void insertImage(VImage image) {
        insertImage(image, false);
    }

    public void insertImage(VImage image, boolean z) {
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
        if (z) {
            image.id = (int) queryLastInsertRowid(VIMAGE_URI);
        }
    }

    public void scanFiles(String[] strArr) {
        if (SdkConfig.isMediaScanEnabled() && strArr != null && strArr.length > 0) {
            try {
                MediaScannerConnection.scanFile(this.mContext, strArr, null, null);
                for (String str : strArr) {
                    Uri fromFile = Uri.fromFile(new File(str));
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile);
                    SdkManager.getInstance().context.sendBroadcast(intent);
                    if (!hasPath(str)) {
                        this.mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{str});
                    }
                }
            } catch (Exception e) {
                VLog.e("VImageDao.scanFileByPath", e);
            }
        }
    }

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

    public int deleteByPath(String str) {
        int delete = this.mContext.getContentResolver().delete(VIMAGE_URI, "file_path=?", new String[]{str});
        scanFiles(new String[]{str});
        return delete;
    }

    public VImage findByVideoName(String str, boolean z) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        String[] strArr = {str, "null"};
        List<VImage> readCursorFiltered = readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "attachVideoName=? and latitude!=?", strArr, "create_date desc limit 0, 1"), z);
        if (readCursorFiltered.isEmpty()) {
            return null;
        }
        return readCursorFiltered.get(0);
    }

    public List<VImage> listFinishedVisible() {
        String[] strArr = {"0", "1"};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=?", strArr, "create_date desc"));
    }

    public List<VImage> listFavesFinished(boolean z) {
        String[] strArr = {"1", String.valueOf(z ? 1 : 0)};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and fave=?", strArr, "create_date desc"));
    }

    public List<VImage> listByAlbumVisible(int i) {
        String[] strArr = {"0", String.valueOf(i)};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and album_id=?", strArr, "create_date desc"), false);
    }

    public List<VImage> listByAlbumVisibleLimited(int i, int i2) {
        String[] strArr = {"0", String.valueOf(i)};
        if (i2 <= 0) {
            i2 = 1;
        }
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and album_id=?", strArr, "create_date desc limit 0, " + i2), false);
    }

    public List<VImage> listByAlbumAndTypesFinished(int i, int[] iArr) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < iArr.length; i2++) {
            sb.append(iArr[i2]);
            if (i2 != iArr.length - 1) {
                sb.append(",");
            }
        }
        String[] strArr = {"0", "0", String.valueOf(i), sb.toString()};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and is_deleted=? and album_id=? and file_type=?", strArr, "create_date desc"), false);
    }

    public VImage findLatest() {
        String[] strArr = {"0", "1"};
        List<VImage> readCursor = readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=?", strArr, "create_date desc limit 0, 1"));
        if (readCursor.isEmpty()) {
            return null;
        }
        return readCursor.get(0);
    }

    public boolean hasPath(String str) {
        boolean z = false;
        try {
            String str2 = "file_path LIKE ?";
            String[] strArr = {"file_path"};
            Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr, str2, new String[]{"%" + str + "%"}, "create_date desc limit 0, 1");
            if (query != null) {
                z = query.moveToNext();
                query.close();
            }
        } catch (Exception unused) {
        }
        return z;
    }

    public List<VImage> listFavesByAlbum(int i) {
        String[] strArr = {"0", "1", String.valueOf(i)};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "fave=? and is_deleted=? and album_id=?", strArr, "create_date desc"), false);
    }

    public List<VImage> listVisibleOfTypeLimited(int i, int i2) {
        String[] strArr = {"0", "1", String.valueOf(i)};
        if (i2 <= 0) {
            i2 = 1;
        }
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type=?", strArr, "create_date desc limit 0, " + i2));
    }

    public int countFinished() {
        String[] strArr = {"0", "1"};
        String[] strArr2 = {"count(*) as my_number"};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr2, "is_deleted=? and is_down_finish=?", strArr, null);
        int i = 0;
        if (query != null) {
            while (query.moveToNext()) {
                i = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return i;
    }

    public List<VImage> listByAlbumFinished(int i) {
        String[] strArr = {"0", String.valueOf(i)};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and album_id=?", strArr, "create_date desc"), false);
    }

    /** 相册内已下载到手机的文件(本地文件存在) */
    public List<VImage> queryFiles(int i) {
        String[] strArr = {"1", String.valueOf(i)};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and album_id=?", strArr, "create_date desc"));
    }

    public List<VImage> listByAlbumFinishedNotDeleted(int i) {
        String[] strArr = {"0", "0", String.valueOf(i)};
        return readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_down_finish=? and is_deleted=? and album_id=?", strArr, "create_date desc"), false);
    }

    public int countByAlbumFinished(int i) {
        String[] strArr = {"count(*) as my_number"};
        String[] strArr2 = {"0", "0", String.valueOf(i)};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr, "is_down_finish=? and is_deleted=? and album_id=?", strArr2, null);
        int i2 = 0;
        if (query != null) {
            while (query.moveToNext()) {
                i2 = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return i2;
    }

    public VImage findLatestByAlbum(int i) {
        String[] strArr = {"0", String.valueOf(i)};
        List<VImage> readCursorFiltered = readCursorFiltered(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and album_id=?", strArr, "create_date desc limit 0, 1"), false);
        if (readCursorFiltered.isEmpty()) {
            return null;
        }
        return readCursorFiltered.get(0);
    }

    public int countByAlbumVisible(int i) {
        String[] strArr = {"0", String.valueOf(i)};
        String[] strArr2 = {"count(*) as my_number"};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr2, "is_deleted=? and album_id=?", strArr, null);
        int i2 = 0;
        if (query != null) {
            while (query.moveToNext()) {
                i2 = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return i2;
    }

    public List<VImage> listFinishedOfType(int i) {
        String[] strArr = {"0", "1", String.valueOf(i)};
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type=?", strArr, "create_date desc"));
    }

    public VImage findLatestFinishedOfType(int i) {
        String[] strArr = {"0", "1", String.valueOf(i)};
        List<VImage> readCursor = readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, "is_deleted=? and is_down_finish=? and file_type=?", strArr, "create_date desc limit 0, 1"));
        if (readCursor.isEmpty()) {
            return null;
        }
        return readCursor.get(0);
    }

    public int countFinishedOfType(int i) {
        String[] strArr = {"0", "1", String.valueOf(i)};
        String[] strArr2 = {"count(*) as my_number"};
        Cursor query = this.mContext.getContentResolver().query(VIMAGE_URI, strArr2, "is_deleted=? and is_down_finish=? and file_type=?", strArr, null);
        int i2 = 0;
        if (query != null) {
            while (query.moveToNext()) {
                i2 = query.getInt(query.getColumnIndex("my_number"));
            }
            query.close();
        }
        return i2;
    }

    public int deleteByAlbum(int i) {
        String[] strArr = {"0", "" + i};
        int delete = this.mContext.getContentResolver().delete(VIMAGE_URI, "is_down_finish=? and album_id=?", strArr);
        scanFiles(null);
        return delete;
    }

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

    @Override
    public void insert(Object obj) {
        insertImage((VImage) obj);
    }

    @Override
    public List<VImage> queryAll() {
        return readCursor(this.mContext.getContentResolver().query(VIMAGE_URI, null, null, null, "create_date desc"));
    }

    @Override
    public int update(Object obj) {
        return updateImage((VImage) obj);
    }
}
