/*
 * Downloads one HTTP file into a local file by splitting it into equal byte ranges, each fetched
 * by its own SegmentDownloadThread. The constructor makes a probe GET to read the content length
 * and compute the per-segment size, optionally seeding progress from saved per-segment offsets.
 * download() preallocates the target file, starts a thread for each unfinished segment, then polls
 * in a loop, restarting failed segments, reporting progress to the callback and handling
 * cancellation. Segment threads report back through updateSegmentOffset and addDownloadedBytes,
 * which share the offsets map and byte counter with the polling loop. getSegmentInfo turns the
 * offsets into strings that the string constructor can parse to resume later.
 */
package com.bririrex.app.sdk.download.parallel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文件多线程下载类
 * 
 * 
 */
public class ParallelDownloader {
    private static final String TAG = "ParallelDownloader";

    private String url;
    private File targetFile;
    /**
     * Sum of bytes received across all segments, including bytes restored from saved offsets;
     * volatile so the polling loop in download() sees increments made by segment threads.
     */
    private volatile long downloadedBytes = 0;
    /**
     * One slot per segment, indexed from 0 while segment ids and offset keys run from 1; a null
     * slot means no thread was started for that segment.
     */
    private SegmentDownloadThread[] segmentThreads;
    /**
     * Restart budget shared by all segments rather than kept per segment; once it reaches 20, the
     * next unfinished pass stops every thread and reports an error.
     */
    private int retryCount = 0;
    /**
     * 各线程已下载的位置信息；
     */
    public Map<Integer, Long> segmentOffsets;
    /**
     * 文件总大小
     */
    private long fileSize = 0;
    /**
     * 每个线程总共需要完成的文件大小；
     */
    private long segmentSize;
    /**
     * 是否全部完成
     */
    public boolean finished;

    /**
     * Starts a fresh download: parseSegmentInfo(null, null) yields null offsets, which download()
     * treats as starting over.
     */
    public ParallelDownloader(String url, File targetFile, int segmentCount) throws DownloadException {
        this(url, parseSegmentInfo(null, null), targetFile, segmentCount);
    }

    /**
     * Resumes from the two comma-separated strings produced by getSegmentInfo.
     */
    public ParallelDownloader(String url, String startPositions, String finishedPositions, File targetFile,
            int segmentCount) throws DownloadException {
        this(url, parseSegmentInfo(startPositions, finishedPositions), targetFile, segmentCount);
    }

    /**
     * 
     * 创建一个文件下载器.
     * 
     * @param url
     *            被下载文件的地址
     * @param segmentOffsets
     *            已完成分段的下载进度
     * @param targetFile
     *            保存文件名称
     * @param segmentCount
     *            分片线程数量
     * @throws DownloadException
     */
    public ParallelDownloader(String url, Map<Integer, Long> segmentOffsets, File targetFile, int segmentCount)
            throws DownloadException {
        // Makes sure the parent directory exists before any network work, so later
        // RandomAccessFile opens in rw mode can create the file.
        FileUtils.createIfNoExists(targetFile.getParent());
        HttpURLConnection conn = null;
        InputStream inStream = null;

        try {
            this.url = url;
            URL serverUrl = new URL(this.url);
            this.targetFile = targetFile;
            /*
             * 创建线程数组segmentThreads，保存segmentCount个线程
             */
            segmentThreads = new SegmentDownloadThread[segmentCount];
            // This probe request only reads the status and headers; the segment threads open their
            // own ranged connections later.
            conn = (HttpURLConnection) serverUrl.openConnection();
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Referer", this.url);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");

            // 连接服务器
            conn.connect();
            logResponseHeaders(conn);
            int responseCode = conn.getResponseCode();
            // For status codes of 400 or above getInputStream throws, so those cases surface as
            // code -1 through the generic catch rather than 4099.
            inStream = conn.getInputStream();
            if (responseCode != HttpURLConnection.HTTP_OK){
                logMessage("responseCode: " + responseCode);
                throw new DownloadException(4099);
            }
            /*
             * 文件的大小
             */
            this.fileSize = conn.getContentLength();
            logMessage("orignfileSize: " + fileSize);
            // 获取文件大小错误
            if (fileSize <= 0){
                throw new DownloadException(4098);
            }

            this.segmentOffsets = segmentOffsets;
            // Ceiling division: fileSize 10 with 3 segments gives 10/3 + 1 = 4, so the ranges are
            // 0-3, 4-7 and 8-11, the last clamped to 9 by the segment thread.
            segmentSize = (int) (fileSize % segmentThreads.length == 0 ? fileSize / segmentThreads.length : fileSize
                    / segmentThreads.length + 1);
            // Saved offsets count only when there is one per segment, keyed 1..n like the segment
            // thread ids; their sum seeds downloadedBytes so progress resumes from the bytes
            // already on disk.
            if (segmentOffsets != null && segmentOffsets.size() == segmentThreads.length) {
                for (int i = 0; i < segmentThreads.length; i++) {
                    downloadedBytes += this.segmentOffsets.get(i + 1);
                }
                VLog.v(TAG, "has downlod size:" + downloadedBytes);
            }

        } catch (DownloadException e) {
            // Codes raised above pass through unchanged; any other failure, such as a malformed
            // URL or an I/O error, is wrapped with code -1.
            throw e;
        } catch (Exception e) {
            throw new DownloadException(-1, e);
        } finally {
            // The connection is released whether setup succeeded or not; the stream is closed
            // inside the same null check because it can only exist once conn does.
            if (conn != null) {
                conn.disconnect();
                IoUtils.closeSilently(inStream);
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Long> parseSegmentInfo(String startPositions, String finishedPositions) {
        // Pairs the i-th id with the i-th offset, e.g. "1,2" and "100,0" give {1=100, 2=0}. If
        // either string is empty it returns null, which makes download() start from scratch. The
        // loop runs over the offsets, so the ids string needs at least as many entries.
        Map<Integer, Long> offsets = null;

        if (!TextUtils.isEmpty(startPositions) && !TextUtils.isEmpty(finishedPositions)) {
            VLog.v(TAG, "download info:" + startPositions + "," + finishedPositions);
            offsets = new HashMap<Integer, Long>();
            String[] startPosition = startPositions.split(",");
            String[] finishedPosition = finishedPositions.split(",");
            for (int i = 0; i < finishedPosition.length; i++) {
                offsets.put(Integer.valueOf(startPosition[i]), Long.valueOf(finishedPosition[i]));
            }
        }
        return offsets;
    }

    /**
     * Gets the response headers of the specified connection.
     * 
     * @param conn
     *            the connection.
     * @return the response headers.
     */
    public static Map<String, String> getResponseHeaders(HttpURLConnection conn) {

        // Walks header indexes from 0 until getHeaderField returns null. On HttpURLConnection,
        // index 0 is normally the status line with a null key. LinkedHashMap keeps the server's
        // order, but a repeated header name keeps only its last value.
        int i = 0;
        Map<String, String> headers = new LinkedHashMap<String, String>();

        while (true) {
            String fieldValue = conn.getHeaderField(i);
            if (fieldValue == null) {
                // no more header
                break;
            }
            String fieldKey = conn.getHeaderFieldKey(i);
            headers.put(fieldKey, fieldValue);

            i++;
        }

        return headers;
    }

    /**
     * 日志信息打印
     * 
     * @param msg
     */
    private static void logMessage(String msg) {
        VLog.v(TAG, msg);

    }

    /**
     * 通知下载结果
     * 
     * @param cancelled
     * @param complete
     * @param error
     * @param observer
     *          返回下载结果
     */
    private void notifyResult(boolean cancelled, boolean complete, boolean error, TransferCallback observer) {
        // 下载出现错误
        if (error) {
            // Outcomes are checked in the order error, cancelled, complete, so a run that hit the
            // retry limit reports onError even if it also ended cancelled; only a clean completion
            // sets finished.
            if (observer != null) {
                observer.onError(new DownloadError(4099));
            }
        } else if (cancelled) {
            if (observer != null) {
                observer.onFileName(FileUtils.getFileName(url));
            }
        } else if (complete) {
            finished = true;
            if (observer != null) {
                observer.onMessage(FileUtils.getFileName(url));
            }
        }
    }

    /**
     * Logs the response headers of the specified connection.
     * 
     * @param conn
     *            the connection.
     */
    public static void logResponseHeaders(HttpURLConnection conn) {

        Map<String, String> headers = getResponseHeaders(conn);

        for (Map.Entry<String, String> entry : headers.entrySet()) {

            StringBuilder builder = new StringBuilder();

            // The status line entry has a null key and is logged as its value alone.
            if (entry.getKey() != null) {
                builder.append(entry.getKey());
                builder.append(":");
            }

            builder.append(entry.getValue());

            logMessage(builder.toString());
        }
    }

    public long getFileSize() {
        return this.fileSize;
    }

    /**
     * 
     * 开始下载文件
     * 
     * @return 已下载文件大小
     */
    @SuppressLint("UseSparseArrays")
    public long download(TransferCallback callBack) throws IOException {
        VLog.v(TAG, "Start to parallel download file: " + url);

        URL serviceUrl = new URL(url);
        // With no saved progress, any leftover target file is deleted and every segment id 1..n
        // starts at offset 0. A saved map of the wrong size is also reset to zeros, but in that
        // case the existing file is kept and overwritten in place.
        if (segmentOffsets == null) {
            if (targetFile.exists()) {
                targetFile.delete();
            }
            segmentOffsets = new HashMap<Integer, Long>();
            for (int i = 0; i < segmentThreads.length; i++) {
                segmentOffsets.put(i + 1, 0L);
            }
        } else {
            if (segmentOffsets.size() != segmentThreads.length) {
                // 重新下载
                segmentOffsets.clear();
                for (int i = 0; i < segmentThreads.length; i++) {
                    segmentOffsets.put(i + 1, 0L);
                }
            }
        }

        // 将下载的文件设置成跟网络文件一样大小；要不下载分段前面大后面小的问题
        RandomAccessFile randOut = null;
        try {
            // Preallocating the full size lets every segment thread seek straight to its own start
            // offset and write independently of the others.
            randOut = new RandomAccessFile(targetFile, "rw");
            if (this.fileSize > 0) {
                randOut.setLength(this.fileSize);
            }
        } finally {
            IoUtils.closeSilently(randOut);
        }
        if (callBack != null) {
            // onProgress receives the total file size once, before any segment starts.
            callBack.onProgress(fileSize);
        }
        for (int i = 0; i < segmentThreads.length; i++) {
            // A segment gets a thread only if its saved offset is below segmentSize and the
            // overall byte count is not yet complete; otherwise its slot is left null and the
            // polling loop counts it as done.
            if (segmentOffsets.get(i + 1) < segmentSize && downloadedBytes < fileSize) {
                segmentThreads[i] = new SegmentDownloadThread(this, serviceUrl, targetFile, segmentSize,
                        segmentOffsets.get(i + 1), i + 1, fileSize);
                segmentThreads[i].setPriority(5);
                segmentThreads[i].setName("download_thread_" + i);
                segmentThreads[i].start();
            } else {
                segmentThreads[i] = null;
            }
        }
        boolean isComplete = false;
        VThreadUtil.sleep(1000);
        boolean error = false;
        boolean cancelled = false;
        int lastProgress = -1;
        // Each pass assumes completion and clears that assumption for any segment still running,
        // or failed without a restart; cancelled is recomputed from the threads' own flags on
        // every pass.
        while (!isComplete) {
            isComplete = true;
            boolean waited = false;
            cancelled = false;
            for (int i = 0; i < segmentThreads.length; i++) {
                if (segmentThreads[i] == null || segmentThreads[i].isComplete() || segmentThreads[i].cancelled) {
                    if (segmentThreads[i] != null && segmentThreads[i].cancelled) {
                        cancelled = true;
                    }
                    continue;
                } else if (segmentThreads[i].failed) {
                    VLog.d(TAG, "thread i" + i + "iserror");
                    // A failed segment is replaced by a new thread that resumes from the last
                    // offset it reported through updateSegmentOffset; waited makes this pass sleep
                    // one second instead of 100 ms.
                    if (retryCount < 20) {
                        VLog.d(TAG,"thread i" + i + "restart");
                        // 重新下载
                        segmentThreads[i] = new SegmentDownloadThread(this, serviceUrl, targetFile, segmentSize,
                                segmentOffsets.get(i + 1), i + 1, fileSize);
                        segmentThreads[i].setPriority(5);
                        segmentThreads[i].start();
                        isComplete = false;
                        waited = true;
                        retryCount++;
                        continue;
                    }

                }
                isComplete = false;
            }
            // Once the shared budget is spent, every thread is asked to stop. Threads that already
            // ended in failure get cancelled set by requestStop, so later passes skip them and the
            // loop can end, with error staying true.
            if(!isComplete&&retryCount>=20&&!error){
                for (SegmentDownloadThread thread : segmentThreads) {
                    if (thread != null) {
                        thread.requestStop();
                    }
                }
                error = true;
            }
           
            long sleepTime = 100;
            // Progress is a whole percent, e.g. 1500 of 2000 bytes gives 75, and onTotal with the
            // raw byte count fires only when that percent changes.
            int progress =fileSize>0 ?(int)(downloadedBytes*100/fileSize):0;
            if (callBack != null && progress != lastProgress) {
                callBack.onTotal(downloadedBytes);
                lastProgress = progress;
            }

            // cancel transfer
            if (callBack != null && callBack.isCancelled()) {
                stopSegments();
                cancelled = true;
                break;
            }

            if (waited) {
                sleepTime = 1000;
            }

            VThreadUtil.sleep(sleepTime);
        } 
        // After any cancellation this waits in 50 ms steps until every started thread has ended,
        // so file handles are closed before the result is reported.
        while (cancelled) {
            boolean canFinish = true;
            for (SegmentDownloadThread thread : segmentThreads) {
                if (thread != null && !thread.ended) {
                    canFinish = false;
                    VThreadUtil.sleep(50);
                    break;
                }
            }
            if (canFinish)
                break;
        }
        notifyResult(cancelled, isComplete, error, callBack);
        VLog.v(TAG, "End to parallel download file:" + url + ",download isStopped:" + cancelled + ",is err:"
                + error);
        // The returned count includes bytes restored from saved offsets, not just bytes fetched in
        // this call.
        return this.downloadedBytes;
    }

    /**
     * 增加下载的数据大小；
     * 
     * @param size
     *            本次数据下载的大小；
     */
    protected synchronized void addDownloadedBytes(int size) {
        // Called from every segment thread; synchronized so concurrent increments of the volatile
        // counter are not lost.
        downloadedBytes += size;
    }

    /**
     * 更新某个线程的已下载位置，当该下载线程出现异常时，则依此为根据重新下载;
     * 
     * @param threadId
     * @param begin
     */
    protected synchronized void updateSegmentOffset(int threadId, long begin) {
        // Stores the bytes done within that segment, not an absolute file position; a restarted
        // thread resumes from this value.
        segmentOffsets.put(threadId, begin);
    }

    /**
     * 获取当前文件下载进度
     */
    public String[] getSegmentInfo() {
        // Builds matching id and offset lists from one pass over the map, so the i-th entries
        // belong together, e.g. {1=100, 2=0} gives "1,2" and "100,0". parseSegmentInfo reverses
        // this. It needs segmentOffsets to be set, either by a resume constructor or by
        // download().
        String ids = "";
        String offsets = "";
        boolean first = true;
        for (Integer i : segmentOffsets.keySet()) {
            if (first) {
                ids += i;
                offsets += String.valueOf(segmentOffsets.get(i));
                first = false;
            } else {
                ids += ("," + i);
                offsets += ("," + segmentOffsets.get(i));
            }
        }
        String[] result = { ids, offsets };
        return result;
    }

    // 停止所有未完成的线程;
    public void stopSegments() {
        // Only threads that have not finished their range are asked to stop; their run loops then
        // mark them cancelled.
        for (int i = 0; i < segmentThreads.length; i++) {
            if (segmentThreads[i] != null && !segmentThreads[i].isComplete()) {
                segmentThreads[i].requestStop();
            }
        }
    }

}
