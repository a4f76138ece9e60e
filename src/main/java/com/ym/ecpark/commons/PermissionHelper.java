package com.ym.ecpark.commons;

import android.app.Activity;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;

import java.util.Map;

/**
 * 启动时申请存储权限；授权结果或被拒绝的权限回调给调用方。
 */
public abstract class PermissionHelper {

    public interface PermissionCallback {
        void onResult(Map<String, GrantResult> grantedMap);

        void onDenied(String permission);
    }

    public static void requestPermissions(Activity activity, final PermissionCallback callback) {
        EasyPermission.with(activity)
                .addPermissions(Permission.Group.STORAGE)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> result) {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }

                    @Override
                    public void onCancel(String stopPermission) {
                        if (callback != null) {
                            callback.onDenied(stopPermission);
                        }
                    }
                });
    }
}
