/*
 * File helpers used by the router. They check whether a path exists, build a shareable Uri for an
 * app-private file, and copy a raw resource into a directory. The copy runs copyFilesFromRaw,
 * which validates its input and creates the directory, and then readInputStream, which replaces
 * the target file and closes the stream. I/O errors are printed and never thrown, so callers
 * cannot tell whether a copy succeeded.
 */
package com.ym.ecpark.router.ext;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RawRes;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * description: 文件工具类
 */
public abstract class FileUtil {

    public static boolean isExist(File directory){
        if(directory == null){
            return false;
        }else {
            return directory.exists();
        }

    }

    public static boolean isExist(String directory){
        // A null or empty path counts as missing instead of being resolved against the working
        // directory.
        if(TextUtils.isEmpty(directory)){
            return false;
        }

        File file = new File(directory);
        return isExist(file);
    }

    /**
     * Android 7.0，不允许在应用外使用 file:/// URI
     * @param context 上下文对象
     * @param file 文件实体
     * @return 文件URI
     */
    public static Uri createUriFromPrivateFile(Context context, File file) {

        if(file == null){
            return null;
        }

        Uri imageUri;
        // From API 24 (Android N), FileProvider builds a content Uri. The authority must match a
        // provider declared in the manifest, or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileProvider";
            imageUri = FileProvider.getUriForFile(context,  authority, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    public static void copyFilesFromRaw(Context context, @RawRes int resId, String fileName, String directory) {
        // Any missing argument makes the call a silent no-op; resId 0 is never a valid resource
        // id.
        if(context == null || resId == 0 || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(directory)){
            return;
        }

        InputStream inputStream = context.getResources().openRawResource(resId);

        File file = new File(directory);
        if(!file.exists()){
            file.mkdirs();
        }

        String pathName = directory + File.separator + fileName;
        readInputStream(pathName,inputStream);
    }

    /**
     * Takes ownership of inputStream: it is closed in the finally block on every path, even on
     * failure.
     */
    public static void readInputStream(String storageFile,InputStream inputStream) {
        File file = new File(storageFile);
        try {
            // Any existing file is deleted so the copy replaces it instead of appending. If the
            // delete fails, the file still exists and nothing is written.
            if(file.exists()){
                file.delete();
            }
            if(!file.exists()){
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // The buffer is sized from available(), with at least 1 byte so that a zero
                    // estimate cannot make read() return 0 forever. The loop then copies until end
                    // of stream.
                    byte[] buffer = new byte[Math.max(inputStream.available(), 1)];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
