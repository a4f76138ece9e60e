/*
 * Checks two fixed permission sets, storage plus camera and fine plus coarse location. When any of
 * them are not granted, it starts WebPermissionActivity with the missing names in the
 * "needRequest" string-list extra. Both methods return true only when that activity was started.
 * false means nothing is missing or the device is below API 23, where permissions are granted at
 * install.
 */
package com.syrotro.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.syrotro.sdk.activity.WebPermissionActivity;

import java.util.ArrayList;

/**
 *  说明：请求权限工具
 */

public class PermissionUtils {
    /**
     * 检查相应权限是否开启
     */
    public static boolean checkPermission(Activity activity) {
        String [] permissionNeed = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // Runtime permission checks exist only from Android 6.0 (API 23).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needRequest = new ArrayList<>();
            for(int i = 0; i < permissionNeed.length; i++){
                String permission = permissionNeed[i];
                // Only ungranted permissions are collected, so the activity asks for just those.
                if(ContextCompat.checkSelfPermission(activity,permission)
                        != PackageManager.PERMISSION_GRANTED){
                    needRequest.add(permission);
                }
            }
            if(needRequest.size() > 0) {
                Intent intent = new Intent(activity, WebPermissionActivity.class);
                intent.putStringArrayListExtra("needRequest", needRequest);
                activity.startActivity(intent);
                // true means a request screen was opened, not that the permissions are granted, so
                // the caller must check again later.
                return true;
            }
        }
        return false;
    }

    /**
     * 检查相应权限是否开启
     */
    public static boolean checkPermission_GPS(Activity activity) {
        // Same flow as checkPermission, for the location pair that LocationUtils.request needs.
        String [] permissionNeed = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needRequest = new ArrayList<>();
            for(int i = 0; i < permissionNeed.length; i++){
                String permission = permissionNeed[i];
                if(ContextCompat.checkSelfPermission(activity,permission)
                        != PackageManager.PERMISSION_GRANTED){
                    needRequest.add(permission);
                }
            }
            if(needRequest.size() > 0) {
                Intent intent = new Intent(activity, WebPermissionActivity.class);
                intent.putStringArrayListExtra("needRequest", needRequest);
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

}
