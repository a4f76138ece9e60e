/*
 * Holds a fixed content URI and picks the file-provider authority string from the static
 * SdkConfig.appType.
 */
package com.bririrex.app.sdk.provider;

import android.net.Uri;

import com.bririrex.app.sdk.AppPackage;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.VLog;

public class ProviderContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ami_app.apps.camera.c05");
    
    /**
     * Starts from a fixed default, which any app type not matched below returns. The
     * Custom_ami_app branch appends ".fileProvider" to AppPackage.packageName, so package "x.y"
     * gives "x.y.fileProvider", and uses a fixed string when the name is null.
     */
    public static String getAuthority() {
        String authority = "com.tima.jac.superapp.fileProvider";
        if (SdkConfig.appType == SdkConfig.AppType.Custom_jac_app){
            //hardcoded for jac project
            authority = "com.tima.jac.superapp.fileProvider";
        }else if (SdkConfig.appType == SdkConfig.AppType.Custom_ami_app){
            if (AppPackage.packageName != null) {
                authority = AppPackage.packageName +".fileProvider";
            } else {
                authority = "com.ym.ecpark.obd.fileProvider";
            }
        }else if (SdkConfig.appType == SdkConfig.AppType.Custom_tuhu_app){
            //hardcoded for tuhu app
            authority = "cn.TuHu.android.fileProvider";
        }
        VLog.v("VYDdpContract", "photo_rui:" + authority);
        return authority;
    }
    
}
