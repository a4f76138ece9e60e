package com.zebra.location.commons.utils;

import android.content.Context;

/**
 * 本地保存登录的uuid
 */
public class UuidStore {
    private static final String SP_NAME = "zebrasdk_uuid";
    private static final String KEY_UUID = "uuid";

    public static String getUuid(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_UUID, "");
    }

    public static void saveUuid(String uuid, Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_UUID, uuid).apply();
    }
}
