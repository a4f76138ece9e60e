package com.bririrex.app.sdk.bz.config.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用设置(vconfig 表), 只有一条
 */
public class ConfigContract extends BaseDao<VConfig> {

    public static final Uri contentUri = ProviderContract.CONTENT_URI.buildUpon().appendPath("vconfig").build();

    public ConfigContract(Context context) {
        super(context);
    }

    private static ContentValues toValues(VConfig m) {
        ContentValues cv = new ContentValues();
        cv.put("language", m.language);
        cv.put("country", m.country);
        cv.put("auto_down_file_on_wifi", m.autoDownFileOnWifi ? 1 : 0);
        cv.put("auto_down_file_on_bg_run", m.autoDownFileOnBgRun ? 1 : 0);
        cv.put("show_player_dial", m.showPlayerDial ? 1 : 0);
        cv.put("app_storage_size", m.appStorageSize);
        cv.put("app_storage_path", m.appStoragePath);
        cv.put("down_full1080p", m.downFull1080p ? 1 : 0);
        cv.put("support_native_play", m.supportNativePlay);
        cv.put("support_thumb", m.supportThumb ? 1 : 0);
        cv.put("app_use_times", m.appUseTimes);
        cv.put("crash_num", m.crashNum);
        cv.put("auto_wifi_ctrl", m.autoWifiCtrl ? 1 : 0);
        cv.put("auto_down_file", m.autoDownFile ? 1 : 0);
        cv.put("auto_down_file_backup", m.autoDownFileBackup ? 1 : 0);
        cv.put("is_adpt_mi_wifi", m.isAdptMiWifi ? 1 : 0);
        return cv;
    }

    private static VConfig fromCursor(Cursor c) {
        VConfig m = new VConfig();
        m.id = c.getInt(c.getColumnIndex(_ID));
        m.language = c.getString(c.getColumnIndex("language"));
        m.country = c.getString(c.getColumnIndex("country"));
        m.autoDownFileOnWifi = c.getInt(c.getColumnIndex("auto_down_file_on_wifi")) == 1;
        m.autoDownFileOnBgRun = c.getInt(c.getColumnIndex("auto_down_file_on_bg_run")) == 1;
        m.showPlayerDial = c.getInt(c.getColumnIndex("show_player_dial")) == 1;
        m.appStorageSize = c.getLong(c.getColumnIndex("app_storage_size"));
        m.appStoragePath = c.getString(c.getColumnIndex("app_storage_path"));
        m.downFull1080p = c.getInt(c.getColumnIndex("down_full1080p")) == 1;
        m.supportNativePlay = c.getInt(c.getColumnIndex("support_native_play"));
        m.supportThumb = c.getInt(c.getColumnIndex("support_thumb")) == 1;
        m.appUseTimes = c.getInt(c.getColumnIndex("app_use_times"));
        m.crashNum = c.getInt(c.getColumnIndex("crash_num"));
        m.autoWifiCtrl = c.getInt(c.getColumnIndex("auto_wifi_ctrl")) == 1;
        m.autoDownFile = c.getInt(c.getColumnIndex("auto_down_file")) == 1;
        m.autoDownFileBackup = c.getInt(c.getColumnIndex("auto_down_file_backup")) == 1;
        m.isAdptMiWifi = c.getInt(c.getColumnIndex("is_adpt_mi_wifi")) == 1;
        return m;
    }

    @Override
    public void insert(VConfig config) {
        getResolver().insert(contentUri, toValues(config));
    }

    @Override
    public int update(VConfig config) {
        return getResolver().update(contentUri, toValues(config), _ID + "=?", new String[]{String.valueOf(config.id)});
    }

    @Override
    public List<VConfig> queryAll() {
        List<VConfig> list = new ArrayList<VConfig>();
        Cursor c = getResolver().query(contentUri, null, null, null, null);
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
