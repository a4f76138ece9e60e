package com.ym.ecpark.router.web.client;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.ext.WBH5FaceVerifySDK;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.data.WebConfigure;
import com.ym.ecpark.router.web.factory.WebFactory;
import com.ym.ecpark.router.web.interf.IHostDelegate;
import com.ym.ecpark.router.web.interf.ILifeCycle;

import java.io.File;
import java.util.Map;

/**
 * 浏览器状态代理，处理js和页面状态
 */
public class CustomWebChromeClient extends WebChromeClient {

    /**
     * Pending callback from onShowFileChooser. It is answered with a Uri array, or null, and
     * cleared once a result or cancel arrives.
     */
    private ValueCallback mFilePathCallback;
    /**
     * Path of the camera output file. A request 200 result succeeds only if this is set and the
     * file exists.
     */
    private String mPhotoPath;
    /**
     * Pending callback from openFileChooser, answered with a single Uri rather than an array.
     */
    private ValueCallback mUploadFile; // android 5.0版本以下使用
    /**
     * Ensures the location permission is requested at most once per client instance.
     */
    private boolean hasCheckPermission = false;
    /**
     * Replaced by the delegate's context whenever that context is an Activity in the file-choice
     * paths.
     */
    private Activity mActivity;
    private final IHostDelegate mDelegate;

    public CustomWebChromeClient(Activity activity, IHostDelegate delegate) {
        this.mActivity = activity;
        this.mDelegate = delegate;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Titles that start like a URL or with app-site are skipped, so only real page titles
        // reach the delegate. The title must be non-null.
        if (!title.startsWith("app-site")
                && !title.startsWith("http://")
                && !title.startsWith("https://")) {
            mDelegate.onPageFinished(title, mDelegate.getUrl());
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mDelegate.onProgressChanged(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // Geolocation is granted to the origin without being retained, before and regardless of
        // the system permission check below.
        callback.invoke(origin, true, false);
        Log.i("ABEN", "CustomWebChromeClient onGeolocationPermissionsShowPrompt ");
        if (!hasCheckPermission) {
            // Set before the request, so a denied or failed request is not asked again.
            hasCheckPermission = true;
            // 动态获取定位权限
            try {
                if (mActivity != null && !YmPermissionUtils.checkLocationPermission(mActivity)) {
                    EasyPermission.with(mActivity)
                            .addPermissions(Permission.Group.LOCATION)
                            .request(new PermissionRequestListener() {
                                // Even on grant the permission is checked again, and the reminder
                                // dialog is shown if it is still missing. A cancel shows the
                                // dialog directly.
                                @Override
                                public void onGrant(Map permissionsResult) {
                                    // 再次校验权限
                                    if (!YmPermissionUtils.checkLocationPermission(mActivity, false)) {
                                        // 未给权限出示弹框
                                        YmPermissionUtils.showPermissionDialog(mActivity, R.string.remind_location_tip, null);
                                    }
                                }

                                @Override
                                public void onCancel(String refuseToastTip) {
                                    YmPermissionUtils.showPermissionDialog(mActivity, R.string.remind_location_tip, null);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }


    @Override
    public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture) {
        // Stored before the face-verify SDK is tried, whereas mFilePathCallback is stored only
        // after the SDK declines.
        mUploadFile = uploadFile;
        Activity activity = null;
        if (mDelegate.getContext() instanceof Activity) {
            activity = (Activity) mDelegate.getContext();
        }

        if (activity != null) {
            // The face-verify SDK is tried first. True means it took over the request, so no
            // picker is opened.
            boolean succ = WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadFile, acceptType, activity);
            if (succ) {
                return;
            }
        }

        openFileChoose(acceptType);
    }

    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        Activity activity = null;
        if (mDelegate.getContext() instanceof Activity) {
            activity = (Activity) mDelegate.getContext();
        }

        if (activity != null) {
            boolean succ = WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, activity, fileChooserParams);
            if (succ) {
                return true;
            }
        }

        String acceptType = null;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }

        mFilePathCallback = filePathCallback;
        openFileChoose(acceptType);
        // Returning true tells the web view that the callback will be answered later, by
        // onActivityResult or uploadFileCancel.
        return true;
    }

    /**
     * 根据acceptType，打开不同类型的文件
     *
     * @param acceptType
     */
    private void openFileChoose(String acceptType) {
        if (TextUtils.isEmpty(acceptType)) {
            openFileChoose(mDelegate.getContext());
        } else if ("image/*".equals(acceptType)) {
            showChooseImageDialog(mDelegate);
        } else {
            openFileChoose(mDelegate.getContext());
        }
    }


    /**
     * 不显示自定义视图，直接通知隐藏
     *
     * @param view
     * @param webChromeClientCustomViewCallback
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback webChromeClientCustomViewCallback) {
        super.onShowCustomView(view, webChromeClientCustomViewCallback);
        webChromeClientCustomViewCallback.onCustomViewHidden();
    }

    @Override
    public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback webChromeClientCustomViewCallback) {
        super.onShowCustomView(view, i, webChromeClientCustomViewCallback);
        webChromeClientCustomViewCallback.onCustomViewHidden();
    }

    /**
     * Returns false when there is no Activity to start the picker from, or when starting it
     * throws.
     */
    private boolean openFileChoose(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        if (mActivity == null) return false;

        try {
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            // Started from mActivity, so that activity's onActivityResult must pass request 100
            // back to this client.
            mActivity.startActivityForResult(intent, 100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setUploadPath(String uploadPath) {
        mPhotoPath = uploadPath;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Face-verify results are checked first, and the SDK consumes the result when it claims
        // it. Request 100 (document or album) uses data.getData(). Request 200 (camera) ignores
        // data and reads the file at mPhotoPath.
        boolean succ = WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data);
        if (succ) {
            return;
        }

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadFile != null) {
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        mUploadFile.onReceiveValue(uri);
                    } else {
                        // An OK result without a Uri still answers with null, so the file input
                        // does not wait forever.
                        mUploadFile.onReceiveValue(null);
                    }
                    mUploadFile = null;
                }

                if (mFilePathCallback != null) {
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        mFilePathCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        mFilePathCallback.onReceiveValue(null);
                    }
                    mFilePathCallback = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                uploadFileCancel();
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing path, or a file that does not exist, is treated as a cancel.
                if (TextUtils.isEmpty(mPhotoPath) || !Utils.isExist(mPhotoPath)) {
                    uploadFileCancel();
                    return;
                }

                if (mUploadFile != null) {
                    // The photo is handed over as a FileProvider Uri on Android N and newer, and
                    // as a file Uri otherwise.
                    Uri imageUri = Utils.createUriFromPrivateFile(mDelegate.getContext(), new File(mPhotoPath));
                    mUploadFile.onReceiveValue(imageUri);
                    mPhotoPath = null;
                    mUploadFile = null;
                }
                if (mFilePathCallback != null) {
                    Uri imageUri = Utils.createUriFromPrivateFile(mDelegate.getContext(), new File(mPhotoPath));
                    mFilePathCallback.onReceiveValue(new Uri[]{imageUri});
                    mPhotoPath = null;
                    mFilePathCallback = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                uploadFileCancel();
                mPhotoPath = null;
            }
        }

    }

    /**
     * 弹出拍照选择框
     *
     * @param delegate
     */
    private void showChooseImageDialog(final ILifeCycle delegate) {
        final Context context = delegate.getContext();
        // The dialog style comes from the WebConfigure builder. The sheet is pinned to the bottom
        // at the full display width.
        final Dialog dialog = new Dialog(context, WebConfigure.getInstance().getBuilder().getDialogStyle());
        dialog.setContentView(R.layout.web_dialog_camera_gallery_select);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        if (mActivity == null) return;

        WindowManager windowManager = mActivity.getWindowManager();
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Window w = dialog.getWindow();
            if (w != null) {
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = display.getWidth();
                dialog.getWindow().setAttributes(lp);
            }
        }
        TextView tvCamera = (TextView) dialog.findViewById(R.id.tvCamera);
        tvCamera.setOnClickListener(v -> {
            dialog.dismiss();
            startCamera(delegate);
        });

        TextView tvSelectFromAlbum = (TextView) dialog.findViewById(R.id.tvSelectFromAlbum);
        tvSelectFromAlbum.setOnClickListener(v -> {
            dialog.dismiss();
            startImageChoose(mActivity);
        });

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> dialog.cancel());
        // A cancel through the button or the back key is reported to the delegate as a request 100
        // cancel. The dismiss call after a choice does not fire this listener.
        dialog.setOnCancelListener(dialog1 -> delegate.onActivityResult(100, Activity.RESULT_CANCELED, null));
        dialog.show();
    }

    private void startCamera(ILifeCycle delegate) {
        Activity activity = (Activity) delegate.getContext();
        if (activity == null) return;

        // The camera permission is requested only through the extend handler. Without one,
        // choosing the camera does nothing further.
        if (WebFactory.getInstance().getExtendHandler() != null) {
            PermissionDialog dlgPermission = new PermissionDialog();
            dlgPermission.showCustomDialog(
                    activity,
                    "相机权限说明",
                    "为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");
            // The explanation dialog stays up while the request runs and closes on its answer. A
            // denial cancels the pending upload before the toast is shown.
            WebFactory.getInstance().getExtendHandler().requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, (granted, permission, result) -> {
                            dlgPermission.closeDialog();
                            if (!granted) {
                                uploadFileCancel();
                            }
                            if (granted) {
                                takePicture(delegate);
                            } else if (WebFactory.getInstance().getAdapter() != null) {
                                WebFactory.getInstance().getAdapter().toast("请开启相册权限！");
                            }
                        }
            );
        }
    }

    /**
     * 调用系统相机拍照
     */
    private void takePicture(final ILifeCycle delegate) {
        try {
            Activity activity = (Activity) delegate.getContext();
            String uploadImageDirPath = WebConfigure.getInstance().getBuilder().getWebImagePath();
            // The timestamp name gives each capture its own file. The directory path is joined
            // directly, so it must end with a separator.
            String fileName = System.currentTimeMillis() + ".jpg";
            File fileSavePath = new File(uploadImageDirPath);
            if (!fileSavePath.exists()) {
                fileSavePath.mkdirs();
            }
            String uploadImagePath = uploadImageDirPath + fileName;
            Uri imageUri = Utils.createUriFromPrivateFile(activity, new File(uploadImagePath));
            if (imageUri == null) {
                // Without a Uri the camera is not opened, and the delegate gets a request 200
                // cancel instead.
                delegate.onActivityResult(200, Activity.RESULT_CANCELED, null);
                return;
            }

            // The output path goes to the delegate before the camera starts, because request 200
            // later reads mPhotoPath rather than the returned intent.
            delegate.onExtend(uploadImagePath);

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开系统相册选择图片
     *
     * @param activity
     */
    private void startImageChoose(Activity activity) {
        try {
            // Album picks reuse request 100, so they come back through the same data-Uri branch as
            // the document picker.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消文件上传
     */
    private void uploadFileCancel() {
        // Answers each pending callback with null and clears it, so the page's file input is
        // released and the next request starts without a stale callback.
        if (mUploadFile != null) {
            mUploadFile.onReceiveValue(null);
            mUploadFile = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }
}
