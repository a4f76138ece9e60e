/*
 * Shows the album list display set up with init(-10) and reloads it through refreshFiles(false)
 * whenever the media cache manager delivers message 196611. Both constructors register through
 * initList, and onDestroy removes that registration after the parent's own cleanup.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;

import com.bririrex.app.sdk.SdkManager;

public class AlbumPhotosModeView2New extends AlbumListDisplay {

    public AlbumPhotosModeView2New(Context context) {
        super(context);
        initList();
    }

    public AlbumPhotosModeView2New(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().mediaCacheManager.unregisterListener(this);
    }

    public void initList() {
        // 初始化配置
        init(-10);
        SdkManager.getInstance().mediaCacheManager.registerListener(196611, this);
    }

    @Override
    public boolean msgArrival(int msgType, Object data) {
        if (196611 == msgType) {
            refreshFiles(false);
        }
        return false;
    }
}
