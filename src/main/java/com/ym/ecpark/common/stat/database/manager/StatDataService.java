package com.ym.ecpark.common.stat.database.manager;

import android.content.Context;

import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;

/**
 * 统计数据的本地存储入口。数据库在第一次使用时用统计配置里的 Context 打开。
 */
public class StatDataService {

    private static StatDataService sInstance;

    private StatItemDaoManager mStatItemDaoManager;

    private StatDataService() {
    }

    public static synchronized StatDataService getInstance() {
        if (sInstance == null) {
            sInstance = new StatDataService();
        }
        return sInstance;
    }

    /** 统计配置还没有 Context 时，返回的管理器不读写任何数据。 */
    public synchronized StatItemDaoManager getStatItemDaoManager() {
        if (mStatItemDaoManager == null || !mStatItemDaoManager.isOpen()) {
            YmStatConfig config = YmStatHelper.getInstance().getConfig();
            Context context = config == null ? null : config.getContext();
            mStatItemDaoManager = new StatItemDaoManager(context);
        }
        return mStatItemDaoManager;
    }
}
