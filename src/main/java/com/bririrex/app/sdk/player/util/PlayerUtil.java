package com.bririrex.app.sdk.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;

import java.io.File;

/**
 * 播放器工具
 */
public class PlayerUtil {

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int dipToPx(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return ImgUtils.saveBitmapToFile(bitmap, path);
    }

    /** 本地存在的视频文件才能生成缩略图 */
    public static boolean canCreateThumbnail(String mediaPath) {
        if (mediaPath == null) {
            return false;
        }
        String path = mediaPath.startsWith("file://") ? mediaPath.substring(7) : mediaPath;
        return FileUtils.isVideo(path) && new File(path).isFile();
    }
}
