package com.bririrex.app.sdk.bz.update.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 固件更新信息(vupdateinfo 表), 每个型号一条
 */
public class UpdateInfoContract extends BaseDao<UpdateInfo> {

    public static final Uri contentUri = ProviderContract.CONTENT_URI.buildUpon().appendPath("vupdateinfo").build();

    public UpdateInfoContract(Context context) {
        super(context);
    }

    private static ContentValues toValues(UpdateInfo m) {
        ContentValues cv = new ContentValues();
        cv.put("model", m.model);
        cv.put("download_url", m.downloadUrl);
        cv.put("down_part_load_url", m.downPartLoadUrl);
        cv.put("local_file_path", m.localFilePath);
        cv.put("local_part_file_path", m.localPartFilePath);
        cv.put("file_name", m.fileName);
        cv.put("file_part_name", m.filePartName);
        cv.put("version", m.version);
        cv.put("part_version", m.partVersion);
        cv.put("block_id", m.blockId);
        cv.put("block_part_id", m.blockPartId);
        cv.put("block_down_size", m.blockDownSize);
        cv.put("block_part_down_size", m.blockPartDownSize);
        cv.put("md5_code", m.md5Code);
        cv.put("md5_part_code", m.md5PartCode);
        cv.put("is_download", m.isDownload ? 1 : 0);
        cv.put("is_part_download", m.isPartDownload ? 1 : 0);
        cv.put("file_size", m.fileSize);
        cv.put("part_file_size", m.partFileSize);
        cv.put("desc_size", m.descSize);
        cv.put("desc_part_size", m.descPartSize);
        cv.put("big_update_time", m.bigUpdateTime);
        cv.put("small_update_time", m.smallUpdateTime);
        cv.put("update_type", m.updateType);
        cv.put("des", m.des);
        cv.put("des_en", m.desEn);
        cv.put("des_fr", m.desFr);
        cv.put("des_cn", m.desCn);
        cv.put("des_cnt", m.desCnt);
        cv.put("des_it", m.desIt);
        cv.put("des_pt", m.desPt);
        cv.put("des_es", m.desEs);
        cv.put("des_ru", m.desRu);
        cv.put("des_de", m.desDe);
        cv.put("cur_download_size", m.curDownloadSize);
        cv.put("cur_part_download_size", m.curPartDownloadSize);
        cv.put("down_errcode", m.downErrcode);
        cv.put("part_down_errcode", m.partDownErrcode);
        cv.put("down_load_status", m.downLoadStatus);
        cv.put("part_down_load_status", m.partDownLoadStatus);
        cv.put("is_need_update", m.isNeedUpdate ? 1 : 0);
        cv.put("model_version", m.modelVersion);
        cv.put("suggest", m.suggest);
        return cv;
    }

    private static UpdateInfo fromCursor(Cursor c) {
        UpdateInfo m = new UpdateInfo();
        m.id = c.getInt(c.getColumnIndex(_ID));
        m.model = c.getString(c.getColumnIndex("model"));
        m.downloadUrl = c.getString(c.getColumnIndex("download_url"));
        m.downPartLoadUrl = c.getString(c.getColumnIndex("down_part_load_url"));
        m.localFilePath = c.getString(c.getColumnIndex("local_file_path"));
        m.localPartFilePath = c.getString(c.getColumnIndex("local_part_file_path"));
        m.fileName = c.getString(c.getColumnIndex("file_name"));
        m.filePartName = c.getString(c.getColumnIndex("file_part_name"));
        m.version = c.getString(c.getColumnIndex("version"));
        m.partVersion = c.getString(c.getColumnIndex("part_version"));
        m.blockId = c.getString(c.getColumnIndex("block_id"));
        m.blockPartId = c.getString(c.getColumnIndex("block_part_id"));
        m.blockDownSize = c.getString(c.getColumnIndex("block_down_size"));
        m.blockPartDownSize = c.getString(c.getColumnIndex("block_part_down_size"));
        m.md5Code = c.getString(c.getColumnIndex("md5_code"));
        m.md5PartCode = c.getString(c.getColumnIndex("md5_part_code"));
        m.isDownload = c.getInt(c.getColumnIndex("is_download")) == 1;
        m.isPartDownload = c.getInt(c.getColumnIndex("is_part_download")) == 1;
        m.fileSize = c.getLong(c.getColumnIndex("file_size"));
        m.partFileSize = c.getLong(c.getColumnIndex("part_file_size"));
        m.descSize = c.getLong(c.getColumnIndex("desc_size"));
        m.descPartSize = c.getLong(c.getColumnIndex("desc_part_size"));
        m.bigUpdateTime = c.getLong(c.getColumnIndex("big_update_time"));
        m.smallUpdateTime = c.getLong(c.getColumnIndex("small_update_time"));
        m.updateType = c.getInt(c.getColumnIndex("update_type"));
        m.des = c.getString(c.getColumnIndex("des"));
        m.desEn = c.getString(c.getColumnIndex("des_en"));
        m.desFr = c.getString(c.getColumnIndex("des_fr"));
        m.desCn = c.getString(c.getColumnIndex("des_cn"));
        m.desCnt = c.getString(c.getColumnIndex("des_cnt"));
        m.desIt = c.getString(c.getColumnIndex("des_it"));
        m.desPt = c.getString(c.getColumnIndex("des_pt"));
        m.desEs = c.getString(c.getColumnIndex("des_es"));
        m.desRu = c.getString(c.getColumnIndex("des_ru"));
        m.desDe = c.getString(c.getColumnIndex("des_de"));
        m.curDownloadSize = c.getLong(c.getColumnIndex("cur_download_size"));
        m.curPartDownloadSize = c.getLong(c.getColumnIndex("cur_part_download_size"));
        m.downErrcode = c.getInt(c.getColumnIndex("down_errcode"));
        m.partDownErrcode = c.getInt(c.getColumnIndex("part_down_errcode"));
        m.downLoadStatus = c.getInt(c.getColumnIndex("down_load_status"));
        m.partDownLoadStatus = c.getInt(c.getColumnIndex("part_down_load_status"));
        m.isNeedUpdate = c.getInt(c.getColumnIndex("is_need_update")) == 1;
        m.modelVersion = c.getString(c.getColumnIndex("model_version"));
        m.suggest = c.getInt(c.getColumnIndex("suggest"));
        return m;
    }

    @Override
    public void insert(UpdateInfo info) {
        getResolver().insert(contentUri, toValues(info));
    }

    @Override
    public int update(UpdateInfo info) {
        return getResolver().update(contentUri, toValues(info), "model=?", new String[]{info.model});
    }

    public int updateFileSize(String model, long fileSize) {
        ContentValues cv = new ContentValues();
        cv.put("file_size", fileSize);
        return getResolver().update(contentUri, cv, "model=?", new String[]{model});
    }

    public int updatePartFileSize(String model, long fileSize) {
        ContentValues cv = new ContentValues();
        cv.put("part_file_size", fileSize);
        return getResolver().update(contentUri, cv, "model=?", new String[]{model});
    }

    @Override
    public List<UpdateInfo> queryAll() {
        return query(null, null);
    }

    /** 型号的更新信息, 没有时返回null */
    public UpdateInfo queryByModel(String model) {
        if (model == null) {
            return null;
        }
        List<UpdateInfo> list = query("model=? COLLATE NOCASE", new String[]{model});
        return list.isEmpty() ? null : list.get(0);
    }

    private List<UpdateInfo> query(String where, String[] args) {
        List<UpdateInfo> list = new ArrayList<UpdateInfo>();
        Cursor c = getResolver().query(contentUri, null, where, args, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add(fromCursor(c));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }
}
