package com.ym.ecpark.commons.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;

import java.util.Map;

/**
 * 定位、存储权限的检查与申请，以及引导去系统设置页打开权限的对话框。
 */
public abstract class YmPermissionUtils {

    public interface OnRequestPermissionListener {
        void onGrant(String permission, boolean isGranted);
    }

    private static boolean granted(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 精确或粗略定位任一已授权。 */
    public static boolean checkLocationPermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** 与 {@link #checkLocationPermission(Context)} 相同；第二个参数不影响结果。 */
    public static boolean checkLocationPermission(Context context, Boolean unused) {
        return checkLocationPermission(context);
    }

    public static boolean checkStoragePermission(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 与 {@link #checkStoragePermission(Context)} 相同；第二个参数不影响结果。 */
    public static boolean checkStoragePermission(Context context, boolean unused) {
        return checkStoragePermission(context);
    }

    /**
     * 申请定位权限，结果以 ACCESS_FINE_LOCATION 回调；取消视为未授权。
     */
    public static void requestLocationPermission(Context context, final OnRequestPermissionListener listener) {
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onGrant(Manifest.permission.ACCESS_FINE_LOCATION, checkLocationPermission(context));
            }
            return;
        }
        EasyPermission.with((Activity) context)
                .addPermissions(Permission.Group.LOCATION)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> result) {
                        if (listener != null) {
                            listener.onGrant(Manifest.permission.ACCESS_FINE_LOCATION,
                                    result != null && (result.get(Manifest.permission.ACCESS_FINE_LOCATION) == GrantResult.GRANT
                                            || result.get(Manifest.permission.ACCESS_COARSE_LOCATION) == GrantResult.GRANT));
                        }
                    }

                    @Override
                    public void onCancel(String stopPermission) {
                        if (listener != null) {
                            listener.onGrant(stopPermission, false);
                        }
                    }
                });
    }

    /**
     * 提示缺少权限（正文为 msgRes）：确认时打开本应用的系统设置页并回调 onConfirmClick，取消回调 onCancelClick。
     */
    public static void showPermissionDialog(final Activity activity, int msgRes, final ButtonComponent.OnButtonClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new YmDialogBuilder(activity)
                .setContent(activity.getString(msgRes))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        if (listener != null) {
                            listener.onCancelClick(dialog, v);
                        }
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onConfirmClick(dialog, v);
                        }
                    }
                })
                .create()
                .show();
    }
}
