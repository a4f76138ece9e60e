/*
 * Downloads media over HTTP into a cache folder on external storage and can add the results to the
 * system media store. One singleton holds a single lazily built OkHttpClient that every download
 * path shares. checkFile and getLocalFile look up a video by a name built from the URL's hash, and
 * checkFile starts saveFileInLocal on a miss; that request is enqueued, and onDownloadResponse
 * writes the stream and reports to the handler. download writes to a caller-given path and keeps
 * the expected length in shared preferences so it can spot a partial file, batchDownload fetches a
 * list in order on a background thread, and saveImage writes a bitmap as a JPEG off the calling
 * thread.
 */
package com.ym.ecpark.commons.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.interf.DownloadHandler;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The only instance state is the HTTP client, so every download made through this class shares one
 * connection pool and one set of timeouts.
 */
public class FileChecker {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile FileChecker sInstance;
    private OkHttpClient mOkHttpClient;

    private FileChecker() {
    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static FileChecker getInstance() {
        if (sInstance == null) {
            synchronized (FileChecker.class) {
                if (sInstance == null) {
                    sInstance = new FileChecker();
                }
            }
        }

        return sInstance;
    }

    /**
     * 各种媒体的缓存目录
     */
    public File getMediaCacheFile() {
        // Resolves to <external storage root>/iauto360/mediaCache and creates any missing parents,
        // so every lookup and save that calls it makes sure the folder exists.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator +
                "iauto360" +
                "/mediaCache";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * The name depends only on the URL's hashCode, so the same URL always maps to the same file;
     * that is what lets checkFile and getLocalFile find an earlier download. A negative hash gives
     * a name like "-12345.mp4".
     */
    private String getVideoFileName(String url) {
        return url.hashCode() + ".mp4";
    }

    /**
     * The current millis are added, so each picture download writes a new file and never reuses an
     * earlier one.
     */
    private String getPicFileName(String url) {
        return url.hashCode() + "_" + System.currentTimeMillis() + ".jpg";
    }


    /**
     * 校验文件
     */
    public String checkFile(String requester, DownloadHandler handler) {
        // Only the unmounted state stops the lookup here; any other storage state goes on to the
        // file check.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) return null;
        File file = new File(getMediaCacheFile(), getVideoFileName(requester));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        WeakReference<DownloadHandler> handlerWeakReference = new WeakReference<DownloadHandler>(handler);
        // Starts an asynchronous video download (mediaType 1). onDownloadResponse names the saved
        // file from the URL with the same rule, so it lands at the path just checked and a later
        // call returns it. This call returns null at once, and the result arrives through the
        // handler.
        saveFileInLocal(AppContext.getInstance().getApplicationContext(), 1, file, requester, handlerWeakReference.get());

        return null;
    }


    /**
     * get File From Local
     * 读取本地文件
     */
    public String getLocalFile(String requester) {
        // Same lookup as checkFile, but a miss only returns null and starts no download.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) return null;
        File file = new File(getMediaCacheFile(), getVideoFileName(requester));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }


    /**
     * save the picture or video to Local
     * <p/>
     * 保存文件到本地
     *
     * @param mediaType 1 video , 2 pic，文件类型
     * @param file      文件
     * @param url       资源地址
     * @param callback  回调
     */
    public void saveFileInLocal(final Context context, final int mediaType, final File file, final String url, final DownloadHandler callback) {
        // The callbacks run on OkHttp's threads. On a transport failure the passed file is deleted
        // if it exists. The success path ignores that file and works out its own target in
        // onDownloadResponse.
        getOkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
                if (file != null && file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                onDownloadResponse(call, response, mediaType, url, callback, context);
            }

        });
    }


    private OkHttpClient getOkHttpClient() {
        // Built on first use, with 30-second connect, read and write timeouts that then apply to
        // every request this class makes.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    private void onDownloadResponse(Call call, Response response, int mediaType, String url, DownloadHandler callback, Context context) {
        // A missing or non-2xx response is closed to free the connection and reported as a
        // failure, and nothing is written to disk.
        if (response == null || !response.isSuccessful()) {
            Logger.t("FileChecker").i("onDownloadResponse: " + response);
            if (response != null) {
                response.close();
            }
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // mediaType 1 gives the stable video name; any other value gives a new timestamped .jpg
        // name.
        String filename = mediaType == 1 ? getVideoFileName(url) : getPicFileName(url);
        File f = new File(getMediaCacheFile(), filename);
        InputStream input = null;
        FileOutputStream out = null;
        try {
            input = response.body().byteStream();
            out = new FileOutputStream(f);
            // contentLength is -1 when the server sends no length, and progress is reported only
            // when it is positive. Example: with 4,000,000 bytes, the first full 1 MiB read gives
            // 1,048,576 / 4,000,000 ≈ 0.262, reported as 26.
            long contentLength = response.body().contentLength();
            byte[] buffer = new byte[1024 * 1024];
            int bytes;
            int total = 0;
            while ((bytes = input.read(buffer)) != -1) {
                out.write(buffer, 0, bytes);
                total += bytes;
                int progress = (int) ((total * 1.0f / contentLength) * 100);
                if (callback != null && contentLength > 0) {
                    callback.onProgress(progress);
                }

                // This is checked after each chunk. A destroyed handler gets the partial file
                // deleted and receives neither success nor failure; the finally block still closes
                // both streams.
                if (callback != null && callback.isDestroy()) {
                    f.delete();
                    return;
                }
            }
            out.flush();
            // The album write and onSuccess happen only when a handler is given: saveToAlbum 1
            // means video, 2 means picture, any other value means neither. An exception from the
            // album write lands in the catch, which reports failure and deletes the file.
            if (callback != null) {
                if (callback.saveToAlbum() == 1) {
                    writeVideoToDB(context, f);
                } else if (callback.saveToAlbum() == 2) {
                    writePicToDB(context, f);
                }
                callback.onSuccess(f.getAbsolutePath());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure();
            }
            f.delete();
        } finally {
            // Runs on every exit from the copy, including the early return for a destroyed
            // handler.
            try {
                if (out != null) out.close();
                if (input != null) input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The name has no timestamp, so the same extra always maps to the same file, and saveImage
     * treats an existing file as already saved.
     */
    private File makePicturesFile(final String extra) {
        String filename = extra.hashCode() + ".jpg";
        File dir = getMediaCacheFile();
        if (!dir.exists()) {
            dir.mkdir();
        }
        return new File(dir, filename);
    }

    public void saveImage(final Context context, final String extra, final Bitmap bitmap, final CallBack back) {
        // An empty extra returns without calling back at all.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        final File file = makePicturesFile(extra);
        // An existing file is reported at once on the caller's thread, and the bitmap is not
        // compressed again.
        if (file.exists()) {
            if (back != null) {
                back.callBack(file.getAbsolutePath());
            }
            return;
        }
        // Compression and the media-store insert run on ThreadManager. i becomes 1 only after
        // every step succeeds, so back gets the path on success or null after any exception.
        ThreadManager.execute(() -> {
            int i = 0;
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                writePicToDB(context, file);
                i = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (back != null) {
                back.callBack(i != 0 ? file.getAbsolutePath() : null);
            }
        });
    }


    /**
     * 写入图片到数据库 ，媒体库
     */
    private void writePicToDB(Context context, File file) throws FileNotFoundException {
        // insertImage adds an entry to the Images store from the file at this path. The broadcast
        // then asks the media scanner to index that same file.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.sendBroadcast(intent);
    }

    /**
     * 保存视频到数据库 ，媒体库
     */
    private void writeVideoToDB(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        long time = System.currentTimeMillis();
        // The returned content URI, not a file URI, is what the scan broadcast carries.
        ContentValues values = getVideoContentValues(file, time);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }


    private ContentValues getVideoContentValues(File file, long time) {
        // The keys are MediaStore column names. All three dates get the same time, and _size is
        // read from disk, so the file must be fully written before this call.
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }


    /**
     * 下载
     */
    public void download(final String url, final String path, final DownloadHandler callback) {
        // Only path is checked here; an empty path fails at once and sends no request.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // The key is the URL's hashCode as a string. Its stored value holds the expected length
        // while a download is under way.
        final String CACHE_KEY = "" + url.hashCode();
        final File f = new File(path);
        // An existing file at path counts as complete and is reported as a success without any
        // request, unless a stored expected length left by an unfinished download differs from it.
        if (f.exists() && f.length() == CommSharePreferenceUtil.getInstance().getLong(CACHE_KEY, f.length())) {
            if (callback != null) {
                callback.onSuccess(path);
            }
            return;
        }
        // Example for the check above: a stored 5,000,000 against a 2,000,000-byte file fails the
        // match, so the whole file is fetched again.
        getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                InputStream input = null;
                FileOutputStream out = null;
                try {
                    input = response.body().byteStream();
                    // FileOutputStream truncates an existing file, so a repeated download always
                    // starts again from byte zero.
                    out = new FileOutputStream(f);
                    long contentLength = response.body().contentLength();
                    //记录文件总长度，下载结束后移除
                    CommSharePreferenceUtil.getInstance().putLong(CACHE_KEY, contentLength);
                    byte[] buffer = new byte[1024 * 1024];
                    int bytes;
                    long total = 0;
                    while ((bytes = input.read(buffer)) != -1) {
                        out.write(buffer, 0, bytes);
                        total += bytes;

                        int progress = (int) ((total * 1.0f / contentLength) * 100);
                        // Here the destroy check comes before progress. The file is deleted but
                        // the stored length stays; since the file is gone, the next call downloads
                        // again anyway.
                        if (callback != null && callback.isDestroy()) {
                            f.delete();
                            return;
                        }
                        if (callback != null && contentLength > 0) {
                            callback.onProgress(progress);
                        }
                    }
                    out.flush();
                    // The key is removed only after a full copy, so a key that is still present
                    // marks an unfinished download.
                    CommSharePreferenceUtil.getInstance().removeKey(CACHE_KEY);
                    if (callback != null) {
                        callback.onSuccess(f.getAbsolutePath());
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    f.delete();
                    // On any error both the partial file and its stored length are removed, so the
                    // next call starts clean.
                    CommSharePreferenceUtil.getInstance().removeKey(CACHE_KEY);
                } finally {
                    try {
                        if (out != null) out.close();
                        if (input != null) input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 批量下载
     */
    public void batchDownload(final String dir, final List<String> urlList, final DownloadHandler callback) {
        // A null or empty list, or an empty dir, gives a single onFailure and starts no thread.
        if (urlList == null || urlList.isEmpty() || TextUtils.isEmpty(dir)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        File downloadDir = new File(dir);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // One URL means byte-level progress and a one-element success list. More than one
                // URL means per-file progress and a list built up across the loop.
                final boolean isSingle = urlList.size() == 1;
                ArrayList<String> successList = new ArrayList<>();
                for (int i = 0; i < urlList.size(); i++) {
                    final int index = i;
                    final String url = urlList.get(index);
                    // A URL that yields no file name is skipped without any callback.
                    String filename = FileUtils.getFileName(url);
                    if (TextUtils.isEmpty(filename)) {
                        continue;
                    }
                    final File f = new File(dir + "/" + filename);
                    // Any existing file is deleted first, so unlike download nothing already on
                    // disk is reused.
                    if (f.exists()) {
                        f.delete();
                    }
                    final Call call = getOkHttpClient().newCall(new Request.Builder().url(url).build());
                    try {
                        // execute blocks this background thread, so the files are fetched one
                        // after another in list order.
                        final Response response = call.execute();
                        if (response == null || !response.isSuccessful() || response.body() == null) {
                            if (response != null) {
                                response.close();
                            }
                            // With a handler, one failed HTTP response ends the whole batch after
                            // a single onFailure. Without a handler, the loop moves on to the next
                            // URL.
                            if (callback != null) {
                                callback.onFailure();
                                return;
                            }
                            continue;
                        }
                        InputStream input = null;
                        FileOutputStream out = null;
                        try {
                            input = response.body().byteStream();
                            out = new FileOutputStream(f);
                            long contentLength = response.body().contentLength();
                            byte[] buffer = new byte[1024 * 1024];
                            int bytes;
                            long total = 0;
                            while ((bytes = input.read(buffer)) != -1) {
                                out.write(buffer, 0, bytes);
                                // With several URLs the bytes are copied without per-chunk
                                // progress or destroy checks.
                                if (!isSingle) {
                                    continue;
                                }
                                total += bytes;
                                int progress = (int) ((total * 1.0f / contentLength) * 100);
                                if (callback != null && callback.isDestroy()) {
                                    return;
                                }
                                if (callback != null && contentLength > 0) {
                                    callback.onProgress(progress);
                                }

                            }
                            out.flush();
                            if (!isSingle) {
                                if (callback == null) continue;
                                // Progress counts finished files. Example: with 3 URLs, finishing
                                // index 1 gives 2/3 × 100 = 66.67, reported as 66.
                                int count = (int) ((index + 1) * 1.0f / urlList.size() * 100);
                                callback.onProgress(count);

                                if (callback.saveToAlbum() == 2) {
                                    writePicToDB(AppContext.getInstance(), f);
                                } else if (callback.saveToAlbum() == 1) {
                                    writeVideoToDB(AppContext.getInstance(), f);
                                }

                                // A destroyed handler ends the batch once the current file is
                                // written and registered. onSuccess with the list is sent only
                                // when the file at the last index is done.
                                if (!callback.isDestroy()) {
                                    successList.add(f.getAbsolutePath());
                                    if ((index + 1) == urlList.size()) {
                                        callback.onSuccess(successList);
                                    }
                                    continue;
                                }
                                return;
                            }
                            // In single mode onSuccess is called before the album write, so the
                            // handler hears of success before the file reaches the media store.
                            if (callback != null) {
                                ArrayList<String> singleList = new ArrayList<>();
                                singleList.add(f.getAbsolutePath());
                                callback.onSuccess(singleList);
                                if (callback.saveToAlbum() == 2) {
                                    writePicToDB(AppContext.getInstance(), f);
                                } else if (callback.saveToAlbum() == 1) {
                                    writeVideoToDB(AppContext.getInstance(), f);
                                }
                            }
                        } catch (Exception e) {
                            // A copy or album error reports failure and deletes the partial file,
                            // but the loop goes on with the next URL.
                            if (callback != null) {
                                callback.onFailure();
                            }
                            if (f.exists()) {
                                f.delete();
                            }
                        } finally {
                            try {
                                if (out != null) out.close();
                                if (input != null) input.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Errors thrown by execute itself, such as timeouts, are reported as a
                        // failure, and the loop continues.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            }
        });

    }

}
