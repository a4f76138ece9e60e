/*
 * A test screen with four buttons for runtime-permission checks. One requests storage access and
 * then saves a remote image. One reads phone identifiers. One asks two helpers for location, and
 * one opens the permission settings page. Every click goes to onClick, which picks its action by
 * view id. Permission and location results arrive later through listener callbacks, which show
 * toasts or write log lines. The screen needs no setup of its own beyond choosing its layout and
 * turning on the action bar.
 */
package com.ym.ecpark.obd.activity.test;

import android.os.Environment;
import android.view.View;

import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.stat.utils.StatLocationHelper;
import com.ym.ecpark.commons.utils.FileChecker;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.PermissionPageUtils;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import java.io.File;
import java.util.Map;

public class TestPermissionActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Only these four ids are routed here, by the binding class. A new button needs its id both in
     * this list and in the switch below.
     */
    @OnClick({
            R.id.btnActPermissionPhoneState,
            R.id.btnActPermissionLocation,
            R.id.btnActPermissionStorage,
            R.id.btnActOpenPermissionPage
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActPermissionStorage:
                // Storage access is checked as a whole permission group, not as one permission.
                if (!EasyPermission.isPermissionGrant(mContext, Permission.Group.STORAGE)) {
                    // The user's answer arrives later through the listener, so this click ends
                    // here and the lines after this block do not run without storage access.
                    EasyPermission.with(this)
                            .addPermissions(Permission.Group.STORAGE)
                            .request(new PermissionRequestListener() {
                                @Override
                                public void onGrant(Map<String, GrantResult> perm) {
                                    // The callback checks the group state again rather than
                                    // reading the result map. Success therefore means the whole
                                    // storage group is now granted.
                                    if (EasyPermission.isPermissionGrant(mContext, Permission.Group.STORAGE)) {
                                        ToastUtil.toastShow("获取权限成功");
                                    } else {
                                        ToastUtil.toastShow("获取权限失败");
                                    }
                                }

                                // A cancelled request shows the same failure toast as a denied
                                // one.
                                @Override
                                public void onCancel(String perm) {
                                    ToastUtil.toastShow("获取权限失败");
                                }
                            });
                    // This denial is logged as soon as the request is made, before the user has
                    // answered.
                    LogHelper.getInstance().i("iAuto360_track", "TestPermissionActivity onClick storage permission deny");
                    break;
                }

                // Returns when the app's external cache directory is unavailable, so nothing is
                // logged or saved. Returning here has the same effect as breaking, because nothing
                // follows the switch.
                File file = mContext.getExternalCacheDir();
                if (file == null) {
                    return;
                }
                LogHelper.getInstance().i("iAuto360_track", "TestPermissionActivity onClick file.getPath = " + file.getPath());
                LogHelper.getInstance().writeLocalLog("ym_test", "TestPermissionActivity onClick 11");

                // A null shared-storage root also stops the click before the download.
                File sdFile = Environment.getExternalStorageDirectory();
                if (sdFile == null) {
                    return;
                }
                String sdPath = sdFile.getPath();
                LogHelper.getInstance().i("iAuto360_track", "TestPermissionActivity onClick sdPath sdPath = " + sdPath);

                String qqUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1603250417&di=adfb5692e863879ec6b8f9cca93c6584&src=http://pic.feizl.com/upload/allimg/170614/1QR95224-5.jpg";
                // The image URL and the context are the only non-null values passed here.
                FileChecker.getInstance().saveFileInLocal(mContext, 2, null, qqUrl, null);
                break;
            case R.id.btnActPermissionPhoneState:
                // Phone state is checked by its plain permission string rather than a group
                // constant.
                if (!EasyPermission.isPermissionGrant(mContext, "android.permission.READ_PHONE_STATE")) {
                    EasyPermission.with(this)
                            .addPermissions("android.permission.READ_PHONE_STATE")
                            .request(new PermissionRequestListener() {
                                @Override
                                public void onGrant(Map<String, GrantResult> perm) {
                                    // This reads the result for this one permission. If the map
                                    // holds no entry for it, the callback ends with no toast and
                                    // no log.
                                    GrantResult grantResult = perm.get("android.permission.READ_PHONE_STATE");
                                    if (grantResult == null) {
                                        return;
                                    }
                                    // Compares the numeric values of the grant results, not the
                                    // result objects themselves.
                                    if (grantResult.getValue() == GrantResult.GRANT.getValue()) {
                                        String imei = PhoneInfoUtil.getIMEI(mContext);
                                        String phoneId = PhoneInfoUtil.getH5DeviceId(mContext);
                                        LogHelper.getInstance().i("iAuto360_track", "TestPermissionActivity onClick imei = " + imei);
                                        LogHelper.getInstance().i("iAuto360_track", "TestPermissionActivity onClick deviceId = " + phoneId);
                                    } else {
                                        ToastUtil.toastShow("无法申请权限");
                                    }
                                }

                                @Override
                                public void onCancel(String perm) {
                                    ToastUtil.toastShow("用户拒绝给权限");
                                }
                            });
                } else {
                    // Already granted: logs the same two identifiers as the grant callback. Both
                    // copies must change together.
                    String imei = PhoneInfoUtil.getIMEI(mContext);
                    String phoneId = PhoneInfoUtil.getH5DeviceId(mContext);
                    LogHelper.getInstance().i("iAuto360_track", "TestPermissionActivity onClick imei = " + imei);
                    LogHelper.getInstance().i("iAuto360_track", "TestPermissionActivity onClick deviceId = " + phoneId);
                }
                break;
            case R.id.btnActPermissionLocation:
                // The location result arrives later in this callback, and a null location is
                // ignored. The statistics helper's location request after this block runs at once,
                // without waiting for this result.
                LocationUtil.getInstance().requestLocation(this, new LocationUtil.ResultLocationListener() {
                    @Override
                    public void onLocation(BDLocation bdLocation) {
                        if (bdLocation == null) {
                            return;
                        }
                        LogHelper.getInstance().i("iAuto360_track", "TestPermissionActivity onLocation latitude = " + bdLocation.getLatitude()
                                + " longitude = " + bdLocation.getLongitude() + " city = " + bdLocation.getCity());
                    }
                });

                // 位置信息
                StatLocationHelper.getInstance().requestLocation();
                break;
            case R.id.btnActOpenPermissionPage:
                // A new helper is created on each click, bound to the activity context, before it
                // opens the permission page.
                PermissionPageUtils pageUtils = new PermissionPageUtils(mContext);
                pageUtils.jumpPermissionPage();
                break;
            default:
                break;
        }
    }

    /**
     * Needs no setup, because the button clicks are wired by the binding class.
     */
    @Override
    protected void init() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_test_permission;
    }

    @Override
    protected boolean hasActionBar() {
        // Returns true to turn on the action bar for this screen.
        return true;
    }
}
