/*
 * Both constructors call initList, which runs init(-20) before subscribing, so no message can
 * trigger refreshFiles before the list is set up. Each subscribed message leads to the same
 * refreshFiles(false) reload, and every other type is ignored. onDestroy runs the parent's cleanup
 * first and then removes this listener from both the media cache manager and watermarkMgr, and
 * msgArrival always returns false.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.VLog;

/**
 * List display fixed to album -20. It reloads on three album manager messages and one watermarkMgr
 * message.
 */
public class AlbumVideoModeView2New extends AlbumListDisplay {
    public AlbumVideoModeView2New(Context context) {
        super(context);
        initList();
    }

    public AlbumVideoModeView2New(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册
        SdkManager.getInstance().mediaCacheManager.unregisterListener(this);
        SdkManager.getInstance().watermarkMgr.unregisterListener(this);
    }

    public void initList() {
        // 初始化配置
        init(-20);
        SdkManager.getInstance().mediaCacheManager.registerListener(196611, this);
        SdkManager.getInstance().mediaCacheManager.registerListener(197892, this);
        SdkManager.getInstance().mediaCacheManager.registerListener(198657, this);
        SdkManager.getInstance().watermarkMgr.registerListener(18874386, this);
    }

    @Override
    public boolean msgArrival(int msgType, Object data) {
        VLog.v("AlbumListDisplay", "msgArrival " + msgType);
        switch (msgType) {
        case 196611:
        case 197892:
        case 198657:
        case 18874386:
            refreshFiles(false);
            break;
        }
        return false;
    }
}
