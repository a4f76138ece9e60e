/*
 * Keeps one OfflineSplashController per ad space id and starts it the first time that space is
 * loaded. load() ignores empty ids and ids already registered, so the refresh flag given on the
 * first load for a space stays in force. getController returns null for spaces that were never
 * loaded.
 */
package com.ak.torch.plak.splashcache;

import android.text.TextUtils;

import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;

/**
 * 负责各个广告位的控制
 */
public class AdSpaceManager {
    private static volatile AdSpaceManager instance;
    /**
     * 所有的广告位
     */
    private HashMap<String, OfflineSplashController> spaceMap = new HashMap<>();

    /**
     * 获取AdSpaceManager单例对象
     */
    public static AdSpaceManager getInstance() {
        // Double-checked locking on the class; the volatile field makes the created instance
        // visible to other threads.
        if(instance == null) {
            synchronized (AdSpaceManager.class) {
                if (instance == null) {
                    instance = new AdSpaceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载广告位
     * @param adSpace 待加载的广告位
     */
    public final synchronized void load(TorchAdSpace adSpace, boolean refresh) {
        if(TextUtils.isEmpty(adSpace.getmAdSpaceId())) {
            return;
        }
        // A repeat load for the same id does nothing, so each controller starts at most once and
        // later refresh values are ignored.
        if(spaceMap.containsKey(adSpace.getmAdSpaceId())) {
            return;
        }
        OfflineSplashController controller = new OfflineSplashController(adSpace);
        spaceMap.put(adSpace.getmAdSpaceId(), controller);
        // start runs while this manager's lock is held, and schedules the first preload for the
        // space.
        controller.start(refresh);
    }

    /**
     * 获得广告位控制器
     * @param spaceId 广告位Id
     */
    public final OfflineSplashController getController(String spaceId) {
        // Returns null when no controller has been registered for the id.
        return spaceMap.get(spaceId);
    }
}
