/*
 * Starts the camera or gallery from a weakly held activity and hands a (requestCode, file path)
 * pair to a caller's callback. camera() asks for the camera permission behind an explanation
 * dialog, targets a timestamp-named jpg under AppConstant.BROWSER_IMAGE_PATH and remembers that
 * path; openGallery() starts an image picker. The owning activity must forward its
 * onActivityResult here: 2020 is the camera, 2030 the gallery, whose content URI is resolved to a
 * file path on a worker thread before the callback runs.
 */
package com.ym.ecpark.obd.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.router.ext.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class PhotoSelectManager {

    /**
     * Weak so the manager does not keep a finished activity alive; each use checks get() for null
     * first.
     */
    private WeakReference mActivity;
    /**
     * Camera output path, set before launch, checked on result and cleared on cancel.
     */
    private String mPhotoPath;

    public PhotoSelectManager(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void camera() {
        // The explanation dialog sits on the application context and is closed in both grant and
        // cancel callbacks; the request itself uses AppManager's current activity, not mActivity.
        PermissionDialog permissionDialog = new PermissionDialog();
        permissionDialog.showCustomDialog(AppContext.getInstance(), "相机权限说明", "为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");
        final PermissionDialog customDialog = permissionDialog;
        EasyPermission.with(AppManager.getInstance().currentActivity())
                .addPermission(Manifest.permission.CAMERA).request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map result) {
                customDialog.closeDialog();
                // No CAMERA entry in the result map means nothing to do.
                if (result.get(Manifest.permission.CAMERA) == null) {
                    return;
                }

                if (result.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                    try {
                        String path = AppConstant.BROWSER_IMAGE_PATH;
                        String name = System.currentTimeMillis() + ".jpg";
                        File destDir = new File(path);
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }
                        // Plain concatenation, so BROWSER_IMAGE_PATH must end with a path
                        // separator.
                        mPhotoPath = path + name;
                        if (mActivity.get() != null) {
                            // The camera app writes through this URI; a null URI stops here with a
                            // toast.
                            Uri uri = FileUtil.createUriFromPrivateFile((Context) mActivity.get(), new File(mPhotoPath));

                            if (uri == null) {
                                ToastUtil.toastShow("拍照异常！");
                                return;
                            }
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // From Android N on, the camera app is granted read access to the
                            // content URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            ((Activity) mActivity.get()).startActivityForResult(camera, 2020);
                        }
                    } catch (Exception e) {
                        ToastUtil.toastShow("拍照异常！");
                    }
                }

            }

            @Override
            public void onCancel(String manifest) {
                customDialog.closeDialog();
            }
        });
    }

    /**
     * Request code 2030 must match the gallery branch of onActivityResult.
     */
    public void openGallery() {
        try {
            if (mActivity.get() != null) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) mActivity.get()).startActivityForResult(intent, 2030);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data, CallBack callBack) {
        // Camera result: OK delivers the stored path only if the file now exists; cancel drops the
        // path so a stale one is never delivered.
        if (requestCode == 2020) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result with no file on disk is reported as a capture error.
                if (!TextUtils.isEmpty(mPhotoPath) && FileUtil.isExist(mPhotoPath)) {
                    if (mActivity.get() != null) {
                        if (callBack != null) {
                            callBack.callBack(new Pair<>(requestCode, mPhotoPath));
                        }
                    }
                } else {
                    ToastUtil.toastShow("拍照异常！");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mPhotoPath = null;
            }
        } else if (requestCode == 2030) {
            // Gallery result: the picked URI's DATA column is read off the main thread.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    final String[] proj = {MediaStore.Images.Media.DATA};
                    if (mActivity.get() != null) {
                        ThreadManager.execute(() -> {
                            Cursor cursor = null;
                            try {
                                cursor = ((Activity) mActivity.get()).getContentResolver().query(uri, proj, null, null, null);
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(proj[0]);
                                String selectedImgPath = cursor.getString(columnIndex);
                                // deliver the result on the main thread
                                ThreadManager.post(2, () -> {
                                    if (callBack != null) {
                                        // A null column value reaches the callback as a null pair,
                                        // so callers must accept null.
                                        Pair<Integer, String> pair = selectedImgPath == null ? null : new Pair<>(requestCode, selectedImgPath);
                                        callBack.callBack(pair);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on success and failure alike, so the cursor is always
                                // released.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

}
