/*
 * Service that owns the single persisted VConfig row. It loads the row, or creates it, in
 * onCreate, increments the use counter and hands the config to the SDK's config handler. The other
 * methods read this cached object and write every change back through configDb, so onCreate must
 * run before them.
 */
package com.bririrex.app.sdk.config;

import android.content.Context;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.config.dao.ConfigContract;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.bz.event.handler2.FeatureChecker;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.Locale;

public class ConfigMgr extends MessageService {
    public VConfig              config;
    public ConfigContract configDb;
    
    public ConfigMgr(Context context) {
        super(context);
    }
    
    @Override
    public void onCreate() {
        configDb = new ConfigContract(context);
        try {
            List<VConfig> configs = configDb.queryAll();
            // Only the first stored row is used. When none exists, a default is inserted and
            // re-read so config refers to the row as stored.
            if (configs.size() > 0) {
                config = configs.get(0);
            }
            else{
                config = new VConfig();
                configDb.insert(config);
                configs = configDb.queryAll();
                if (!configs.isEmpty()) {
                    config = configs.get(0);
                }
            }
            //APP启用次数
            config.appUseTimes+=1;
            configDb.update(config);
        }
        catch (Exception e) {
            VLog.e("ConfigMgr", e);
        }
        // This is called even if loading threw, so the handler may receive whatever config holds
        // at that point.
        SdkManager.getInstance().configHandler.onConfigLoaded(config);
    }
    
    @Override
    public void onDestroy() {

    }
    
    /**
     * 返回上次使用的语言,如果是第一次使用，则返回默认语言
     */
    public Locale init() {
        // Without a saved language, the SDK's default locale is used. Country may be null when a
        // language is set.
        if (null == config || config.language == null) {
            return SdkConfig.localeConfig.defaultLocale;
        }
        return new Locale(config.language, config.country);
    }
    
    /**
     * 设置语言，并且记录起来
     * 
     * @param targetLocale
     */
    public boolean setLanguage(Locale targetLocale) {
        // The choice is saved only if LanguageManager accepted the locale. When no config is
        // loaded, a new row is inserted instead of updated.
        if (LanguageManager.setLanguage(context, targetLocale)) {
            if (config != null) {
                config.language = targetLocale.getLanguage();
                config.country = targetLocale.getCountry();
                configDb.update(config);
            }
            else {
                config = new VConfig();
                config.language = targetLocale.getLanguage();
                config.country = targetLocale.getCountry();
                configDb.insert(config);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void onStart2() {
        
    }
    
    public VConfig getConfig() {
        return config;
    }

    /**
     * 设置配置, 并且记录起来
     */
    public void setConfig(VConfig cfg) {
        config = cfg;
        configDb.update(cfg);
    }

    /**
     * 两次分享之间至少间隔的秒数
     */
    public long getShareInterval() {
        // Fixed at 60 seconds, and no config field is read.
        return 60;
    }

    /**
     * 是否允许下载文件
     */
    public boolean isAutoDownFileEnabled(){
        // When the two flags agree, that value is used. When they differ, an online check picks
        // autoDownFile if online and autoDownFileBackup if offline. With the defaults (true and
        // false), the result is true online and false offline.
        if (config.autoDownFile == config.autoDownFileBackup) {
			return config.autoDownFile;
		}
		if (FeatureChecker.isOnline(null)) {
			return config.autoDownFile;
		}
		return config.autoDownFileBackup;
    }
    
    /**
     * 设置是否允许下载文件
     */
    public void setAutoDownFile(boolean enable){
    	// Setting both flags to the same value makes the result independent of the online check.
    	config.autoDownFile = enable;
		config.autoDownFileBackup = enable;
        configDb.update(config);
    }
}
