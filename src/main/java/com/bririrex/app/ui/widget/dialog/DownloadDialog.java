/*
 * Progress dialog that downloads one URL to a local file on an AsyncTask and shows the transfer in
 * its bar. Downloader callbacks run off the UI thread and post messages 4097 to 4100 to the
 * handler, which resets, advances, completes or fails the dialog on the UI thread. download()
 * reports failure with a toast, while downloadWithTask() hands failure to a ResultCallback. Both
 * check the finished file's length against the recorded size and delete the file when they
 * disagree. A successful file is registered with the SDK media cache and passed to FileCallback.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ToastUtils;

import java.io.File;
import java.text.MessageFormat;

public class DownloadDialog extends ProgressBarDialog {
    /**
     * Size reported through the transfer callback's onProgress; written on the download thread and
     * read on the UI thread as the 100% reference.
     */
    private long totalSize = 0;
    /**
     * Passed to each downloader as bufferSizeLevel.
     */
    private int  threadCount = 2;
    /**
     * Set by downloadWithTask and kept afterwards, so later failures on this dialog also go to
     * that callback instead of a toast.
     */
    private ResultCallback downloadTask;
    //@formatter:off
    protected WeakHandler<DownloadDialog> handler = new WeakHandler<DownloadDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 4098: {
                        updateProgress((long) msg.obj);
                        break;
                    }
                    case 4097: {
                        initViews();
                        break;
                    }
                    case 4099: {
                        onDownloadSuccess((String) msg.obj);
                        break;
                    }
                    case 4100:{
                        onDownloadFailed((String) msg.obj);
                        break;
                    }
                }
            } catch (Exception e) {}
        }
    };
    public FileCallback callback;
    /** 自动关闭: 结果回调接手失败时也关闭对话框 */
    public boolean autoClose;

    public DownloadDialog(Context context, int layoutResID, String dlgName) {
        super(context, layoutResID, dlgName);
    }

    private void initViews() {
        setProgress(0, formatProgress(totalSize, 0));
    }

    private void onDownloadSuccess(String filePath) {
        setProgress(100, formatProgress(totalSize, totalSize));
        // FileCallback runs only if the file is actually on disk; the dialog closes either way.
        if (callback != null && new File(filePath).exists()) callback.onFileSaved(filePath);
        dismiss();
    }

    private void onDownloadFailed(String fileName) {
        // With a result callback, it gets Boolean.FALSE and the dialog stays open unless autoClose
        // is set.
        if (downloadTask != null) {
            downloadTask.onResult(Boolean.FALSE);
            if (autoClose) dismiss();
        }
        else {
            dismiss();
            ToastUtils.showLong(MessageFormat.format(context.getString(R.string.down_remote_file_failed), fileName));
        }
    }

    public void updateProgress(long curSize) {
        // The percentage is computed in long arithmetic before the int cast: 2500 of 10000 gives
        // 25. A totalSize of 0 throws ArithmeticException.
        setProgress((int) (100 * curSize / totalSize), formatProgress(totalSize, curSize));
    }

    /**
     * 下载文件，下载完成后调用file callback接口
     */
    public void download(final String url, final String filePath, final boolean fromFind, final DeviceInfo device) {
        // Passes 180 to the base dialog's setTimeout; downloadWithTask does not.
        setTimeout(180);
        final HttpDownloader downloader = new HttpDownloader(true, 25);
        downloader.bufferSizeLevel = threadCount;
        final String fileName = FileUtils.getFileName(filePath);
        final File file = new File(filePath);
        // isCancelled always returns false, so the downloader is never asked to stop through this
        // callback.
        final TransferCallback callback = new TransferCallback() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onError(DownloadError errorCode) {
                Message msg = Message.obtain();
                msg.what = 4100;
                msg.obj = fileName;
                handler.sendMessage(msg);
            }

            @Override
            public void onFileName(String fileName) {
            }

            @Override
            public void onMessage(String fileName) {
                // 文件过小或长度不符视为下载失败
                if (totalSize < 1000L || (file.exists() && file.length() != totalSize)) {
                    // Reported through the same 4100 path as a transfer error, then the bad file
                    // is removed. For example, a totalSize of 500 fails even when the file length
                    // matches.
                    onError(null);
                    if (file.exists()) {file.delete();}
                    return;
                }
                Message msg = handler.obtainMessage(4099, fileName);
                handler.sendMessage(msg);
                // The file is added to the media cache right after success is posted, still on the
                // download thread.
                SdkManager.getInstance().mediaCacheManager.addFile(file, fromFind, device);
            }

            @Override
            public void onProgress(long progress) {
                // Stores the callback's value as the total size and posts 4097, so the bar
                // restarts at zero against it.
                totalSize = progress;
                handler.sendEmptyMessage(4097);
            }

            @Override
            public void onTotal(long total) {
                // The value is treated as bytes received so far and becomes the bar position via
                // updateProgress.
                Message msg = Message.obtain();
                msg.what = 4098;
                msg.obj = total;
                handler.sendMessage(msg);
            }
        };
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return downloadInBackground(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the UI thread after the background download returns.
                finishDownload((Boolean) o);
            }

            private Boolean downloadInBackground(Object[] params) {
                try {
                    // An exception from download() turns into false; a normal return gives true,
                    // whatever the check in onMessage found.
                    downloader.download(url, file, callback, false);
                } catch (Exception e) {
                    VLog.e("VDialog", e);
                    return false;
                }
                return true;
            }

            private void finishDownload(Boolean result) {
                // The dialog closes first, whatever the outcome.
                dismiss();
                // This reads failed or length mismatch. A mismatched file is deleted even when
                // download returned normally.
                if (result == false
                        || (file.exists() && file.length()!= totalSize)) {
                    file.delete();
                    ToastUtils.showLong(MessageFormat.format(context.getString(R.string.down_remote_file_failed), fileName));
                }
            }
        };
        SystemUtils.asyncTaskExec(task);
    }

    public void downloadWithTask(final String url, final String filePath, final boolean fromFind, final DeviceInfo device, ResultCallback resultCallback) {
        downloadTask = resultCallback;
        final HttpDownloader downloader = new HttpDownloader(true, 25);
        downloader.bufferSizeLevel = threadCount;
        final String fileName = FileUtils.getFileName(filePath);
        final File file = new File(filePath);
        final TransferCallback callback = new TransferCallback() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onError(DownloadError errorCode) {
                Message msg = Message.obtain();
                msg.what = 4100;
                msg.obj = fileName;
                handler.sendMessage(msg);
            }

            @Override
            public void onFileName(String fileName) {
            }

            @Override
            public void onMessage(String fileName) {
                // 文件过小或长度不符视为下载失败
                if (totalSize < 1000L || (file.exists() && file.length() != totalSize)) {
                    // Same completion check as in download().
                    onError(null);
                    if (file.exists()) {file.delete();}
                    return;
                }
                Message msg = handler.obtainMessage(4099, fileName);
                handler.sendMessage(msg);
                SdkManager.getInstance().mediaCacheManager.addFile(file, fromFind, device);
            }

            @Override
            public void onProgress(long progress) {
                totalSize = progress;
                handler.sendEmptyMessage(4097);
            }

            @Override
            public void onTotal(long total) {
                Message msg = Message.obtain();
                msg.what = 4098;
                msg.obj = total;
                handler.sendMessage(msg);
            }
        };
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return downloadInBackground(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                finishDownload((Boolean) o);
            }

            private Boolean downloadInBackground(Object[] params) {
                try {
                    downloader.download(url, file, callback, false);
                } catch (Exception e) {
                    VLog.e("VDialog", e);
                    return false;
                }
                return true;
            }

            private void finishDownload(Boolean result) {
                dismiss();
                // && binds tighter than ||, so a thrown download alone is not enough. It must also
                // have a totalSize under 1000 bytes, unless the file exists with the wrong length.
                // For example, a throw with totalSize 5000 and no file deletes nothing and shows
                // no toast.
                if (result == false && totalSize < 1000L
                        || (file.exists() && file.length()!= totalSize)) {
                    file.delete();
                    ToastUtils.showLong(MessageFormat.format(context.getString(R.string.down_remote_file_failed), fileName));
                }
            }
        };
        SystemUtils.asyncTaskExec(task);
    }

    public void setThreadCount(int threadCount) {
        // Takes effect for downloads started after the call.
        this.threadCount = threadCount;
    }

    //@formatter:on
    public interface FileCallback {
        void onFileSaved(String filePath);
    }
}
