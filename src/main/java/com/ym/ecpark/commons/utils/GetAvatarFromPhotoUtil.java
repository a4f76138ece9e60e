package com.ym.ecpark.commons.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ym.ecpark.obd.AppContext;

import java.io.File;

/**
 * 拍照、相册选图与裁剪头像的 Intent。拍照与裁剪结果写入同一个临时文件，路径与 Uri 由本类保存，
 * 供 onActivityResult 读取。
 */
public abstract class GetAvatarFromPhotoUtil {

    private static final String AUTHORITY = "com.ym.ecpark.obd.fileProvider";

    private static File sImageFile;
    private static Uri sImageUri;

    private static File newImageFile() {
        Context context = AppContext.getInstance();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File avatarDir = new File(dir, "avatar");
        avatarDir.mkdirs();
        sImageFile = new File(avatarDir, "avatar_" + System.currentTimeMillis() + ".jpg");
        sImageUri = Uri.fromFile(sImageFile);
        return sImageFile;
    }

    /** 拍照，照片写入新的临时文件（{@link #getImagePath()}）。 */
    public static Intent getCaptureIntent() {
        File file = newImageFile();
        Uri output = FileProvider.getUriForFile(AppContext.getInstance(), AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent getGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 按 width x height 裁剪 source；结果写到 {@link #getImageUri()}（没有时新建）。
     */
    public static Intent getCropImageIntent(Uri source, int width, int height) {
        if (sImageUri == null) {
            newImageFile();
        }
        Uri output = FileProvider.getUriForFile(AppContext.getInstance(), AUTHORITY, sImageFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 拍照的照片就是 sImageFile，同样经 FileProvider 交给裁剪应用读取
        intent.setDataAndType(sImageUri.equals(source) ? output : source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Uri getImageUri() {
        return sImageUri;
    }

    public static String getImagePath() {
        return sImageFile == null ? null : sImageFile.getAbsolutePath();
    }

    public static void clearImageUri() {
        sImageUri = null;
        sImageFile = null;
    }
}
