package com.ym.ecpark.commons.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * 桌面快捷方式。
 */
public abstract class ShortcutUtils {

    /**
     * 请求在桌面放一个启动 className 的快捷方式；allowDuplicate 为 false 时同名快捷方式只放一次。
     * 桌面不支持时什么也不做。
     */
    public static void createShortcut(Context context, String className, String name, int iconRes, boolean allowDuplicate) {
        if (context == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setComponent(new ComponentName(context, className));
        String id = allowDuplicate ? name + System.currentTimeMillis() : name;
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(launch)
                .build();
        try {
            ShortcutManagerCompat.requestPinShortcut(context, info, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
