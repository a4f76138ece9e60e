package com.ym.ecpark.commons.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.httprequest.httpresponse.UploadResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.utils.HttpUploader;
import com.ym.ecpark.obd.AppContext;

import java.io.File;
import java.io.FileOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传一张图片到初始化配置给出的上传地址（InitResponse.URL_UPLOAD_HEADPHOTO），回调上传后的地址；失败回调 null。
 * 传入 Bitmap 时先按 compressQuality 压成 JPEG 临时文件，否则上传 UploadInfo.path 指向的文件。
 */
public class UploadDirectlyRequest {

    /** 上传参数：业务类型、JPEG 压缩质量（0-100）、本地文件路径。 */
    public static class UploadInfo {
        public String bizType;
        public int compressQuality = 100;
        public String path;
    }

    private static final UploadDirectlyRequest sInstance = new UploadDirectlyRequest();

    private CallBack<String> mPending;

    private UploadDirectlyRequest() {
    }

    public static UploadDirectlyRequest getInstance() {
        return sInstance;
    }

    public void upload(Bitmap bitmap, UploadInfo info, final CallBack<String> callBack) {
        mPending = callBack;
        File file = null;
        if (bitmap != null) {
            file = new File(AppContext.getInstance().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, info == null ? 100 : info.compressQuality, out);
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                file = null;
            }
        } else if (info != null && !TextUtils.isEmpty(info.path)) {
            file = new File(info.path);
        }
        InitResponse init = new SpLocalCache<>(InitResponse.class).read();
        String endpoint = init == null ? null : init.URL_UPLOAD_HEADPHOTO;
        final File uploadFile = file;
        final boolean temporary = bitmap != null;
        if (file == null || !file.exists() || TextUtils.isEmpty(endpoint)) {
            if (temporary && file != null) {
                file.delete();
            }
            deliver(callBack, null);
            return;
        }
        HttpUploader.getInstance(endpoint).upload(file, new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                if (temporary) {
                    uploadFile.delete();
                }
                UploadResponse body = response.body();
                deliver(callBack, body != null && "200".equals(body.status) ? body.url : null);
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                if (temporary) {
                    uploadFile.delete();
                }
                deliver(callBack, null);
            }
        });
    }

    private void deliver(CallBack<String> callBack, String url) {
        if (callBack != null && callBack == mPending) {
            mPending = null;
            callBack.callBack(url);
        }
    }

    /** 页面销毁时调用：之后到达的结果不再回调。 */
    public void recycle() {
        mPending = null;
    }
}
