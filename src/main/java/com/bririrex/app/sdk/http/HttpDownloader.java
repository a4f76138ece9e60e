/*
 * Downloads a URL into a file and reports progress through TransferCallback. download picks a
 * buffer size and opens a registered task through openConnection2. It rejects responses without a
 * positive Content-Length, then copyStream copies the body while throttling progress reports and
 * polling for cancellation. The integer copyStream returns (0 done, 4100 cancelled, 4097 short)
 * decides which callback fires. Once a connection is opened, each path out of download passes
 * through closeConnection, which unregisters and disconnects the task.
 */
package com.bririrex.app.sdk.http;

import android.net.Uri;

import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载器，支持下载过程回调.
 */
public class HttpDownloader{
	protected final int connectTimeout = 30000;
	protected final int readTimeout = 30000;
	/**
	 * 緩存大小等級，1：高，其他：普通
	 */
	public int bufferSizeLevel = 2;
	/**
	 * Minimum interval between progress checks in copyStream.
	 */
	private int throttleMillis = 100;// 状态更新间隔(毫秒)
	private boolean noThrottle;// 限流开关
	/**
	 * Number of progress buckets over the whole length. onTotal fires only when the bucket
	 * changes.
	 */
	private int progressSteps;// 进度条
	
	public HttpDownloader() {
		// The default enables throttling and uses 100 progress steps.
		this(false, 100);
	}

    public HttpDownloader(boolean noThrottle, int progressSteps) {
		this.noThrottle = noThrottle;
		// progressSteps is clamped to 10..500, so 1000 becomes 500 and 0 becomes 10.
		if(progressSteps > 500){
			progressSteps = 500;
		}
		if(progressSteps < 10){
			progressSteps = 10;
		}
		this.progressSteps = progressSteps;
	}

	/**
	 * Returns 0 on completion, 4100 when the listener reports cancellation, or 4097 when fewer
	 * bytes arrived than contentLength.
	 */
	private int copyStream(HttpConnectionTask task, InputStream in, OutputStream out, int contentLength,
			 int bufferSize, File destFile, TransferCallback listener) throws IOException {
		byte[] buffer = new byte[bufferSize];
		task.totalLength = contentLength;

		long startTime = System.currentTimeMillis();
		int allCount = 0;
		int totalSteps = -1;
		while (true) {
			int readCount = 0;
			// 限流
			if (!noThrottle && System.currentTimeMillis() - startTime >= throttleMillis) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}

			readCount = in.read(buffer, 0, bufferSize);
			if (readCount == -1) break;
			allCount += readCount;
			out.write(buffer, 0, readCount);
			task.downloadedBytes = allCount;

			// Progress is reported only after throttleMillis has passed since the last report.
			// Reads in between just keep copying.
			if(System.currentTimeMillis() - startTime < throttleMillis){
				continue;
			}
			 // 更新状态
			startTime = System.currentTimeMillis();
			if (listener != null) {
				if (listener.isCancelled()){
					// 4100: 用户取消
					return 4100;
				}
				// The multiply is done in long to avoid int overflow. With 100 steps, 2,500,000 of
				// 10,000,000 bytes gives p = 25.
				int p = (contentLength <= 0) ? 0 : (int)((long)allCount * progressSteps / contentLength);
				if (p != totalSteps){
					totalSteps = p;
					listener.onTotal((long) allCount);
				}
			}
			VLog.v("HttpDownloader", "contentLength:"+contentLength +"allCount:"+allCount +" count:"+readCount+" "+destFile.getName());
		}
		// One missing byte is tolerated. With contentLength 1000, 999 bytes returns 0 while 998
		// returns 4097.
		if (contentLength > allCount + 1) {
			VLog.v("HttpDownloader", "contentLength:"+contentLength +"allCount:"+allCount);
			// 4097: 下载长度不足
			return 4097;
		}
		return 0;
	}
	
	/**
	 * Unregisters first, then ignores any exception from reading the response code or
	 * disconnecting, so cleanup never throws.
	 */
	private void closeConnection(HttpConnectionTask task){
		task.unregister();
        try {
            task.connection.getResponseCode();
        } catch (Exception e) {
        }
        try {
        	task.connection.disconnect();
        } catch (Exception e) {
        }
	}
	
	protected HttpConnectionTask openConnection2(String url) throws IOException {
		String temp = url;
		// Uri.encode leaves the listed characters untouched, so existing %-escapes and URL
		// delimiters survive while spaces and other characters are percent-encoded. The task keeps
		// the unencoded URL.
		url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		URL resUrl = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) resUrl.openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		// Setting Accept-Encoding explicitly stops Android's HttpURLConnection from requesting
		// gzip on its own, so the reported content length matches the bytes read.
		connection.setRequestProperty("Accept-Encoding", "");
		return new HttpConnectionTask(temp, connection).register();
	}
    
    public void download(String url, File dest, TransferCallback listener, boolean isUseDoubleBuffer) throws IOException {
        // The normal buffer is 8192 bytes, or 819,200 at level 1. Doubling gives 16,384 or
        // 1,638,400.
        int buffSize = 8192;
		if (bufferSizeLevel == 1) {
		    buffSize = 10 * 80 * 1024;
		}
		if(isUseDoubleBuffer){
		    buffSize = 2 * buffSize;
		}
		
       // The parent directory is created before connecting, so FileOutputStream can open dest.
       FileUtils.createIfNoExists(dest.getParent());
        
       HttpConnectionTask task = openConnection2(url);
       URLConnection connection = task.connection;
       InputStream  in;
       // getInputStream sends the request and surfaces HTTP or network errors, so the connection
       // is closed before rethrowing.
       try {
           in = connection.getInputStream();
       } catch (IOException e) {
           closeConnection(task);
           throw e;
       }
       int contentLength = connection.getContentLength();
       VLog.v("HttpDownloader",url+"::content Length--:"+contentLength);
        // An unknown length (-1, such as a chunked response) or zero is rejected with 4098 and an
        // IOException.
        if(contentLength <= 0){
        	closeConnection(task);
            if (listener != null) {
                listener.onError(new DownloadError("the content Length is null." , 4098));
            }
            throw new IOException("the content Length is null"+contentLength);
        }
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try {
            bin = new BufferedInputStream(in, buffSize);
            if(null != listener){
                // onProgress receives the total length before any bytes are copied.
                listener.onProgress(contentLength);
            }
            bout = new BufferedOutputStream(new FileOutputStream(dest), buffSize);
            int resultCode = 0;
            resultCode = copyStream(task, bin, bout, contentLength, buffSize, dest, listener);
            // bout is closed explicitly so that flush or write failures propagate instead of being
            // swallowed in finally.
            bout.close();
            IoUtils.closeSilently(bin);
             // 4100 is returned only when a listener exists, so listener is non-null in this
             // branch.
             if (resultCode == 4100){
                 listener.onFileName(url);
             }else if (resultCode == 0) {
                 if (null != listener){
                     listener.onMessage(dest.getCanonicalPath());
                 }
             } else {
                 if (listener != null) {
                     listener.onError(new DownloadError("the download size is not equal contentLength:"+contentLength , resultCode));
                 }
                 throw new IOException("the download size is not equal contentLength:"+contentLength);
             }
        } finally {
            // Runs for success, cancellation and short downloads alike. Closing the already closed
            // streams again is tolerated by closeSilently.
            closeConnection(task);
            IoUtils.closeSilently(bout);
            IoUtils.closeSilently(bin);
        }
    }
	
}
