/*
 * Fetches one byte range of a remote file with an HTTP Range request and writes it into the shared
 * target file at the matching offset. Segment n covers bytes (n-1)*segmentLength through
 * n*segmentLength-1, clamped to the file end. The thread resumes from position, the bytes already
 * done within that range. As data arrives it reports each chunk to its ParallelDownloader, then
 * sets completed, cancelled or failed for the downloader's polling loop; ended is set last, after
 * the streams are closed.
 */
package com.bririrex.app.sdk.download.parallel;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载分片
 * 
 */
public class SegmentDownloadThread extends Thread {
    /**
     * 该线程正在下载文件的URL
     */
    private URL url;
    /**
     * 下载文件存放的位置
     */
    private File targetFile;
    /**
     * 本分片已经下载的位置
     */
    private long position;

    /**
     * Full file length, used only to clamp the last segment's end byte.
     */
    private long totalSize;
    /**
     * 本分片线程需要完成的总大小
     */
    private long segmentLength;
    /**
     * 该线程的序号.
     */
    private int threadIndex = -1;
    /**
     * 该标识用于保存该线程是否已经完成了文件的下载.
     */
    private volatile boolean completed = false;

    /**
     * 该标识用于保存该线程是否被主动停止；
     */
    public volatile boolean cancelled = false;

    /**
     * 该标识用于保存该线程是否由于某种原因而下载失败；
     */
    public volatile boolean failed = false;

    /**
     * Set by requestStop and checked before connecting, before opening the file and between reads.
     */
    private volatile boolean stopRequested = false;
    /**
     * 该对象表示文件下载器，类ParallelDownloader用于控制所有的下载线程
     */
    private ParallelDownloader downloader;

    /**
     * Set in finally after the streams are closed; the downloader waits on it after a cancel.
     */
    public volatile boolean ended = false;

    public SegmentDownloadThread(ParallelDownloader downloader, URL url, File targetFile, long segmentSize, long position,
            int threadIndex, long totalSize) {
        this.url = url;
        this.targetFile = targetFile;
        this.segmentLength = segmentSize;
        this.downloader = downloader;
        this.threadIndex = threadIndex;
        this.position = position;
        this.totalSize = totalSize;
    }

    /**
     * 下载是否完成.
     */
    public boolean isComplete() {
        // The position test covers a full-length segment; the last, shorter segment never reaches
        // segmentLength and relies on the completed flag.
        return this.completed || position >= segmentLength;
    }

    /**
     * 请求停止本线程的下载；线程已结束但未完成时标记为已停止
     */
    public void requestStop() {
        // A thread that has already ended without finishing is marked cancelled here at once,
        // since its run method can no longer do so.
        stopRequested = true;

        if (ended && !isComplete()) {
            cancelled = true;
        }

        // 将该下载线程的休眠唤醒；
        interrupt();
    }

    @Override
    public void run() {
        // A segment whose saved position already covers its length does nothing and leaves every
        // flag, including ended, unset.
        if (position < segmentLength) {
            HttpURLConnection segmentURLConnection = null;
            InputStream inputStream = null;
            RandomAccessFile outputStream = null;
            try {
                if (stopRequested) {
                    cancelled = true;
                    return;
                }
                segmentURLConnection = (HttpURLConnection) url.openConnection();
                segmentURLConnection.setConnectTimeout(60000);
                segmentURLConnection.setReadTimeout(60000);
                segmentURLConnection.setRequestMethod("GET");
                segmentURLConnection.setRequestProperty("Accept", "*/*");
                segmentURLConnection.setRequestProperty("Referer", url.toString());
                segmentURLConnection.setRequestProperty("Charset", "UTF-8");
                // Example with segmentLength 4: thread 2 at position 1 asks for bytes 5-7; thread
                // 3 of a 10-byte file would end at 11 and is clamped to 9.
                long start =  (threadIndex-1) * segmentLength + position, end = threadIndex * segmentLength - 1;
                if(end>=totalSize){//最后一片后面有可能超过实际文件大小需要调整
                    end=totalSize-1;
                }
                segmentURLConnection.setRequestProperty("Range", "bytes=" + start + "-" + end);
                segmentURLConnection
                        .setRequestProperty(
                                "User-Agent",
                                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                segmentURLConnection.setRequestProperty("Connection", "Keep-Alive");
                inputStream = segmentURLConnection.getInputStream();
                int bufLength = 1024;
                byte buffer[] = new byte[bufLength];
                VLog.v("ParallelDownloadThread", "Thread " + threadIndex + " start download from position "
                        + start+",end:"+end);
                int hasRead;

                // Opened in rw mode without truncation, so bytes from other segments are kept. If
                // a stop has already arrived, the file is never opened, and the read loop below
                // also exits before touching it.
                if (!stopRequested) {
                    outputStream = new RandomAccessFile(targetFile, "rw");
                    // 移动本分段下载文件的开始位置；
                    outputStream.seek(start);
                }

                // Each chunk updates the local position and the downloader's offset map before the
                // shared byte counter, so a restart resumes right after the last written byte.
                while (!stopRequested && (hasRead = inputStream.read(buffer, 0, bufLength)) != -1) {
                    outputStream.write(buffer, 0, hasRead);
                    position += hasRead;
                    // 更新下载器中该线程已经完成的下载大小；
                    downloader.updateSegmentOffset(threadIndex, position);
                    // 更新下载器中总共已经下载的文件的大小；
                    downloader.addDownloadedBytes(hasRead);
                }

                // End of stream marks the segment complete only when the whole range has arrived.
                if (stopRequested) {
                    cancelled = true;
                } else if ((threadIndex - 1) * segmentLength + position > end) {
                    completed = true;
                } else {
                    failed = true;
                }

            } catch (Exception e) {
                if (stopRequested) {
                    cancelled = true;
                } else {
                    failed = true;
                }

                // Setting position to -1 keeps isComplete false, while the downloader's map still
                // holds the last good offset for a retry.
                position = -1;
                VLog.e("ParallelDownloadThread", e);
                return;
            } finally {
                if (segmentURLConnection != null) {
                    segmentURLConnection.disconnect();
                }
                IoUtils.closeSilently(inputStream);
                IoUtils.closeSilently(outputStream);
                // The 100 ms pause runs before ended is set, so a waiting downloader sees ended
                // only after both streams are closed.
                VThreadUtil.sleep(100);
                ended = true;
            }
        }
    }
}
