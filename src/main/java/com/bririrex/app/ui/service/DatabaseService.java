package com.bririrex.app.ui.service;

import android.content.Context;

import com.bririrex.app.sdk.provider.DatabaseHelper;
import com.bririrex.app.sdk.utils.VLog;

/**
 * Opens the SDK's database once at start-up (on the SDK's handler, before the managers read it),
 * so its tables are created or upgraded before the first provider call.
 */
public class DatabaseService {
    private static final String TAG = "DatabaseService";

    public static void init(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext());
        try {
            helper.getWritableDatabase();
        } catch (Exception e) {
            VLog.e(TAG, "open database failed", e);
        } finally {
            helper.close();
        }
    }
}
