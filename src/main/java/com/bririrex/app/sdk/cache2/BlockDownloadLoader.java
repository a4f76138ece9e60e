/*
 * Downloads one URL into a local file through several concurrent HTTP range requests, each a
 * RangeTask that writes its own byte span into a shared RandomAccessFile at the save path. create
 * keeps a single current loader and stops the previous one first. The constructor starts a main
 * task at offset 0, which learns the content length, sizes the file and records the response
 * headers. ensureRangeDownloaded answers whether the bytes a player asks for are local, and adds
 * tasks to fill gaps. Tasks share the tasks list, fileSize, downloadedBytes and discardedBytes
 * under the loader's monitor, and a task stops when its span reaches the start of another task. On
 * completion or stop, the temp file is renamed to an MD5-named file in the cache directory (for
 * partial data, optionally cut to a duration) and the progress listener is told the outcome.
 */
package com.bririrex.app.sdk.cache2;

import android.text.TextUtils;
import android.util.Log;

import com.bririrex.app.sdk.player.PlayerConfig;
import com.bririrex.app.sdk.cache2.HttpServer.CompletionCallback;
import com.bririrex.app.sdk.cache2.HttpServer.EventListener2;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 多线程下载器
 */
public class BlockDownloadLoader {
    /**
     * The current loader; create replaces it while holding the class lock.
     */
    private static BlockDownloadLoader instance;
    /**
     * Set true by the constructor and cleared by stopAction.
     */
    private boolean running = false;
    /**
     * Stays -1 until the main task reads Content-Length, so the size checks written as
     * getFileSize() > 0 skip the unknown case.
     */
    private long fileSize = -1L;
    /**
     * Gets onCompleted when a task cannot connect, gets no stream or throws; stopAction clears it.
     */
    private CompletionCallback listener;
    /**
     * Receives onProgress, onUpdate, onFinish, onStart and onError. It is set to null after
     * onFinish, onStart or stopAction, so later paths skip it.
     */
    private EventListener2 progressListener; // 进度监听器
    
    /**
     * Byte ranges being fetched or already fetched. addDownloadTask and isFileComplete sort them
     * by start, and the synchronized loader methods read and change them.
     */
    private ArrayList<RangeTask>tasks = new ArrayList<RangeTask>();
    private String url;
    private String savePath;
    /**
     * A cached pool, so each submitted RangeTask runs on its own thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Filled by the main task: an HTTP/1.1 status line, then "key: first value" for each response
     * header, then a blank line.
     */
    public StringBuffer responseHeaders = new StringBuffer();
    
    //下载过程缓存数据
    private boolean cancelled = false;
    /**
     * Bytes credited by every task, after overlap is trimmed. run compares it with fileSize to
     * decide whether to try the early save.
     */
    private long downloadedBytes; // 下载大小
    private File saveDir;
    /**
     * Written bytes of fragment tasks that ensureRangeDownloaded dropped. They still count toward
     * the three-times-file-size download limit.
     */
    private long discardedBytes; // 被废弃大小
    /**
     * Set when a task has already renamed the temp file to the final file, so stopAction only
     * deletes the temp file and does not rename it again.
     */
    private boolean fileSaved; // 文件被保存过
    
    /**
     * Stops the previous loader with isSaveTempFile false, so its stopAction runs on the caller's
     * thread before the new loader exists.
     */
    public static BlockDownloadLoader create(String url, String savePath, CompletionCallback listener) {
        synchronized (BlockDownloadLoader.class) {
            if(null != instance){
                instance.stop(false, 0, false);
                instance = null;
            }
            instance = new BlockDownloadLoader(url, savePath, listener);
            return instance;
        }
    }
    
    /**
     * Starts the main task at offset 0 straight away. The main task is the one that reads the file
     * size.
     */
    private BlockDownloadLoader(String url, String savePath, CompletionCallback listener) {
        running = true;
        setUrl(url);
        setSavePath(savePath);
        setListener(listener);
        
        // add and start main task
        RangeTask task = new RangeTask(0, true, false, -1);
        // The task is added to the list before it is submitted, so the overlap and completeness
        // checks can see it.
        tasks.add(task);
        executor.execute(task);
        task.setRunning(true);
    }
    
    /** 判断当前的写入位置到下一个缓冲可以合拢的时候，但是前一个缓冲连接中断且写入字节为0，并且无剩余的字节可用，则不允许合拢
     * @param curTask
     * @param curRangeStart
     * @param writeLen 当前写入的字节总长度
     * @return 超出后一区间起点的字节数，不可合拢时返回-1
     */
    private synchronized long getOverlapLength(RangeTask curTask, long curRangeStart, long writeLen){
        // Looks for another task whose start falls in (curRangeStart, curRangeStart + writeLen].
        // The first match in list order decides.
        for (RangeTask task : tasks) {
            if(curTask == task)
                continue;
            if(curRangeStart< task.getStart() && (curRangeStart+writeLen)>= task.getStart()){
                //追上区间并连续覆盖即将兼容处，先判断是否有可用数据
                if(task.isRunning || task.getWrittenBytes()>0){
                    VLog.v("FileBlockDownloadLoader", "isSingleThreadDownloadComplete find : "+task.getStart());
                    // Returns how far the write went past that task's start. Example:
                    // curRangeStart 0, writeLen 1,500, other start 1,000 gives 500.
                    return writeLen-(task.getStart()-curRangeStart);
                }//前一个区间被中断下载，速度为0，但之前已下载了数据，所以要保持连接当前下载可以继续拼接
                else{//前一个区间被中断下载，且未下载任何数据，则当前下载字节为0，则不能够被拼接进来
                    // A stopped task with no data is not a valid join point, so -1 lets the
                    // current task keep writing over it.
                    return -1L;
                }
            }
        }
        // No other task starts inside the written span.
        return -1L;
    }
    
    /**
     * isAsyn true means the call already runs on the background thread that stop started.
     * isPlayStop skips the complete-file branch even when the ranges cover the file.
     */
    private void stopAction(boolean isSaveTempFile, long stopDurtion, boolean isAsyn, boolean isPlayStop){
        VLog.v("FileBlockDownloadLoader", "stopAction:"+isSaveTempFile);
        running = false;
        
        long writenNum = 0;
        // Clearing each task's flag makes its read loop exit before the next read. The sum is only
        // logged.
        synchronized (this) {
            for (RangeTask task : tasks) {
                task.setRunning(false);
                writenNum += task.getWrittenBytes();
            }
        }
        VLog.i("FileBlockDownloadLoader", "stop writenNum : " + writenNum);
        // saveDir is still null when the main task never got past connecting, so the cache path is
        // used instead.
        if (null == saveDir)
        {
            saveDir = new File(PlayerConfig.getCachePath());
            if (saveDir != null && !saveDir.exists())
            {
                boolean reMkDirs = saveDir.mkdirs();
                if (!reMkDirs)
                {
                    VLog.v("FileBlockDownloadLoader", "save Foler not exits, reMkDirs = " + reMkDirs);
                }
            }
        }
        long start = System.currentTimeMillis();
        // The complete-file branch renames the temp file to the MD5-named file and reports
        // onFinish with true; otherwise it reports onStart.
        if(!isPlayStop && this.isFileComplete()){//下载完成
            VLog.i("FileBlockDownloadLoader", "Download file complete success url : "+url+"  fileSize : "+getFileSize());
            boolean isCacheExist = false;
            boolean moveFileSuccess = false;
            File saveFile = new File(saveDir, md5Hash(url));
            final File tmpFile = getTempFile();
            if (tmpFile.exists())
            {
                isCacheExist =true;
                // A task already moved the data to the final file through the early save, so only
                // the leftover temp file is removed.
                if(fileSaved){
                    moveFileSuccess = true;
                    VLog.i("FileBlockDownloadLoader", "file bas been saved when download finish !");
                    // When already on the background stop thread, the file is deleted inline;
                    // otherwise deletion goes to a new thread so the caller is not blocked.
                    if(isAsyn){
                        tmpFile.delete();
                    }else{
                        new VRunnable("dele temp file") {
                            @Override
                            public void vrun() {
                                tmpFile.delete();
                            }
                        }.start();
                    }
                }else{
                    // The final name is the MD5 hex of the URL inside saveDir.
                    moveFileSuccess = tmpFile.renameTo(saveFile);
                }
            }
            if(moveFileSuccess){
                VLog.i("FileBlockDownloadLoader", "Set file write complete success !");
                if(null != progressListener)
                    progressListener.onFinish(getUrl(), saveFile.getAbsolutePath(), true);
            }else{
                VLog.i("FileBlockDownloadLoader", "remove video file to save Foler failed! isCacheExist="+isCacheExist);
                if(null != progressListener)
                    progressListener.onStart(getUrl());
            }
        }else{//未完成下载，保存缓存文件
            VLog.i("FileBlockDownloadLoader", "Download file not complete url : "+url+"  fileSize : "+getFileSize());
            // Partial data goes to the listener, or is deleted when no listener exists.
            final File tempFile = new File(getTempFile().getAbsolutePath());
            // With no progress listener nothing will use the partial data, so the temp file is
            // deleted.
            if(null == progressListener){//删除数据
                if(tempFile.exists()){
                    if(isAsyn){
                        tempFile.delete();
                    }else{
                        new VRunnable("dele temp file") {
                            @Override
                            public void vrun() {
                                tempFile.delete();
                            }
                        }.start();
                    }
                }
            }else{//保存文件
                // The caller asked not to keep partial data, so the listener only gets onError.
                if(!isSaveTempFile){
                    progressListener.onError(getUrl());
                }else{
                    // The temp file first becomes "<md5>_temp"; the result the listener sees is
                    // "<md5>_part".
                    File normalFile = new File(saveDir, md5Hash(url)+"_temp");
                    File saveFile = new File(saveDir, md5Hash(url)+"_part");
                    boolean moveFileSuccess = false;
                    boolean isCacheExist = false;
                    if (tempFile.exists()){
                        isCacheExist =true;
                        moveFileSuccess = tempFile.renameTo(normalFile);
                    }
                    if(moveFileSuccess){
                        // stopDurtion is in milliseconds. Example: 4,500 gives end 4.5, and
                        // splitVideo writes the first 4.5 s of _temp into _part. A non-zero return
                        // falls back to renaming the whole _temp file.
                        if(stopDurtion>0){
                            VLog.i("FileBlockDownloadLoader", "split begin:--");
                            long ss_start = System.currentTimeMillis();
                            float begin=0, end=stopDurtion/1000.0f;
                            int ret = VideoLib.getInstance().splitVideo(begin, end, normalFile.getAbsolutePath()
                                , saveFile.getAbsolutePath());
                            moveFileSuccess = (ret==0) ? true:false;
                            VLog.i("FileBlockDownloadLoader", "split end:"+moveFileSuccess+",stopDurtion:"+stopDurtion+",durtion="+end+",cost:"+(System.currentTimeMillis()-ss_start));
                            if(!moveFileSuccess){
                                moveFileSuccess = normalFile.renameTo(saveFile);
                            }
                        }else{
                            moveFileSuccess = normalFile.renameTo(saveFile);
                        }
                    }
                    if(moveFileSuccess){
                        VLog.i("FileBlockDownloadLoader", "Set part video file write success !");
                        if(null != progressListener)
                            progressListener.onFinish(getUrl(), saveFile.getAbsolutePath(), false);
                    }else{
                        VLog.i("FileBlockDownloadLoader", "remove part video file to save Foler failed! isCacheExist="+isCacheExist);
                        if(null != progressListener)
                            progressListener.onStart(getUrl());
                    }
                }
            }
        }
        
        // Both listeners are cleared, so no task callback reaches them after the stop.
        setListener(null);
        VLog.v("FileBlockDownloadLoader", "stop use time : "+String.valueOf(System.currentTimeMillis()-start));
        progressListener= null;
    }
    
    /** 添加一个下载任务
     * @param start
     * @return True: 成功 false：失败
     */
    private synchronized boolean addDownloadTask(long start, boolean isSingleMode, long servStart){
        // Refuses a task whose start equals an existing one. It also refuses once discardedBytes
        // plus the running sum of written bytes exceeds three times a known file size. Example:
        // size 10 MB, discarded 5 MB, written so far 26 MB gives 31 MB > 30 MB, so the task is
        // refused.
        long writenNum = 0;
        for (RangeTask task : tasks) {
            if(start == task.getStart())
                return false;
            writenNum += task.getWrittenBytes();
            if (getFileSize() > 0 && (discardedBytes+writenNum) > getFileSize()*3)
            {
                VLog.i("FileBlockDownloadLoader", "addThreadDownloadTask check writenNum larger than the file size : "+start+",writenNum="+writenNum);
                return false;
            }
        }
        
        VLog.v("FileBlockDownloadLoader", "addThreadDownloadTask  : "+start+",size :"+tasks.size());
        RangeTask task = new RangeTask(start, false,isSingleMode, servStart);
        tasks.add(task);
        // Keeps tasks in start order, which isFileComplete's adjacency check reads.
        Collections.sort(tasks);
        executor.execute(task);
        task.setRunning(true);
        return true;
    }
    
    /**
     * Returns 32 lowercase hex characters for the 16-byte MD5 digest, or null for a null or empty
     * key or when MD5 is unavailable.
     */
    public static String md5Hash(String key) {
        if (TextUtils.isEmpty(key))
        {
            VLog.e("FileBlockDownloadLoader", "md5Hash input key is null");
            return null;
        }
        MessageDigest mDigest = null;
        try
        {
            mDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }
        // getBytes() uses the platform default charset, so the hash depends on it for non-ASCII
        // URLs.
        mDigest.update(key.getBytes());
        final byte[] bytes = mDigest.digest();
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes)
        {
            // Writes two hex digits per byte, high nibble first. Example: byte 0x3a gives "3" then
            // "a", and 0x05 gives "0" then "5", so leading zeros are kept.
            builder.append(Integer.toHexString((b >> 4) & 0x0f));
            builder.append(Integer.toHexString((b >> 0) & 0x0f));
        }
        return builder.toString();
    }
    
    /**分段下载数据
     */
    private class RangeTask implements Comparable, Runnable {
        /**
         * Opened in run and closed in its finally block. Every task opens its own handle on the
         * same save path.
         */
        private RandomAccessFile file;
        
        private long start; 
        /**
         * Bytes written from start. Overlap trimming cuts it back so getEnd stops exactly at the
         * next task's start.
         */
        private long writtenBytes = 0;
        /**
         * Set by the loader and by the task itself; the read loop checks it before each read.
         */
        private boolean isRunning = false;
        private boolean mainTask;
        private boolean isSingleMode;//是否回跳补数据
        private long servStart;//当isSignMode=true属性生效，播放器请求的数据起点位置
        
        public RangeTask(long start, boolean main, boolean isSingleMode, long servStart) {
            this.start = start;
            this.mainTask = main;
            this.isSingleMode = isSingleMode;
            this.servStart = servStart;
        }
        
        public int compareByStart(RangeTask o) {
            if(start > o.getStart()) return 1;
            if(start == o.getStart()) return 0;
            if(start < o.getStart()) return -1;
            return 0;
        }
        
        public long getStart() {
            return start;
        }

        /**
         * Used by ensureRangeDownloaded to trim a fragment. getEnd is start plus writtenBytes, so
         * the end moves by the same amount.
         */
        public void setStart(long start) {
            this.start = start;
        }

        public void setRunning(boolean running) {
            isRunning = running;
        }
        
        public long getWrittenBytes() {
            return writtenBytes;
        }

        /**
         * The end is exclusive: start 100 with 50 bytes written gives 150.
         */
        public long getEnd(){
            return start+ writtenBytes;
        }
        
        @Override
        public int compareTo(Object o) {
            return compareByStart((RangeTask)o);
        }
        
        public boolean isRunning2() {
            return isRunning;
        }

        public boolean isMainTask() {
            return mainTask;
        }

        /**
         * Downloads from start to the end of the resource, or until stopped, trimmed by overlap or
         * over the download limit. Each failure path reports onStart and onCompleted.
         */
        @Override
        public void run() {
            HttpURLConnection client = null;
            InputStream instream = null;
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 20* 1000); // Set the timeout
            HttpConnectionParams.setSoTimeout(httpParams, 20* 1000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192*2);
            
            URL mURL;
            VLog.i("FileBlockDownloadLoader", "[Thread " + Thread.currentThread().getName() + "] start download file range : " + start);

            try {
                mURL = new URL(getUrl());
                client = (HttpURLConnection) mURL.openConnection();            
                client.setConnectTimeout(60*1000);//设置超时时间
                client.setReadTimeout(60*1000);//设置读取超时时间
                client.setRequestMethod("GET");//设置请求方式
                client.setRequestProperty("Accept", "*/*");
                client.setRequestProperty("Referer", url);
                client.setRequestProperty("Charset", "UTF-8");
                client.setRequestProperty("Connection", "Keep-Alive");
                client.setRequestProperty("User-Agent", "ddp/6.0.0");
                // An open-ended range: "bytes=" followed by start and "-" asks for everything from
                // start onward.
                String rangePara = start+"-";
                client.setRequestProperty("Range", "bytes=" + rangePara);
                
                client.connect();
                final int responseCode = client.getResponseCode();
                final long currentLength = client.getContentLength();
                
                // Gives up on a missing or zero length, on any status other than 200 or 206, and
                // on 200 for a nonzero start. A 200 there means the body begins at byte 0, not at
                // start.
                if((currentLength<=0)||(200!=responseCode && 206!=responseCode)||(200==responseCode && start>0)){
                    setRunning(false);
                    if (progressListener != null) {
                        progressListener.onStart(getUrl());
                        progressListener = null;
                    }
                    if (getListener() != null)
                        getListener().onCompleted();
                    return;
                }
                
                instream = client.getInputStream();
                int readByte = -1;
                
                // The main task asks from offset 0, so its content length is the whole file size.
                if (mainTask) { // 只有主线程获取文件信息
                    saveDir = new File(PlayerConfig.getCachePath());
                    if (saveDir != null && !saveDir.exists())
                    {
                        boolean reMkDirs1 = saveDir.mkdirs();
                        if (!reMkDirs1)
                        {
                            VLog.v("FileBlockDownloadLoader", "save Foler not exits, reMkDirs = " + reMkDirs1);
                        }
                    }
                    file = new RandomAccessFile(getSavePath(), "rw");
                    // Pre-sizing the file lets other tasks seek to and write at any offset.
                    file.setLength(currentLength);
                    
                    // 构造HTTP协议头文件
                    // First response line
                    responseHeaders.append("HTTP/1.1 ");
                    if (206 == responseCode || 200 == responseCode)
                        responseHeaders.append(206 == responseCode ? "206 Partial Content" : "200 OK").append("\n");
                    Map<String, List<String>> headers = client.getHeaderFields();
                    Set<String> keys = headers.keySet();
                    for (String key : keys) {
                        List<String> val = headers.get(key);
                        if (val != null && !val.isEmpty())
                            responseHeaders.append(key).append(": ").append(val.get(0)).append("\n");
                    }
                    responseHeaders.append("\n");

                    // Publishes the size that the completion, limit and clamping checks use.
                    setFileSize(currentLength);
                    
                    // 通知进度
                    if (progressListener != null)
                    {
                        progressListener.onProgress(getUrl(), getFileSize());
                    }
                    VLog.i("FileBlockDownloadLoader", "mainTask setFileSize : " + currentLength);
                }
                // 非主任务在此打开缓存文件
                if (null == file)
                {   
                    // Another task may not have set the length yet; it is set only when the file
                    // is empty and the size is known.
                    file = new RandomAccessFile(getSavePath(), "rw");
                    if (0 == file.length() && getFileSize() > 0)
                    {
                        VLog.i("FileBlockDownloadLoader", "set randomaccessfile length : " + getFileSize());
                        file.setLength(getFileSize());
                    }
                }

                if (instream != null) {
                    // Each task writes at its own offset in the shared file.
                    file.seek(start);
                    // The buffer is 1,310,720 bytes (1 MiB plus 256 KiB).
                    byte[] buff = new byte[1024 * 1024 + 256 * 1024];
                    // Ends on end of stream, or when the flag is cleared by stopAction, by overlap
                    // or by the download limit.
                    while (isRunning2()
                            && (readByte = instream.read(buff)) != -1) {
                        if(PlayerConfig.hwDecodeEnabled)
                            Log.v("FileBlockDownloadLoader", "start"+start+",--------------------------------read="+readByte);
                        file.write(buff, 0, readByte);
                        writtenBytes = writtenBytes + readByte;
                        long addedBytes = readByte;
                        //判断是否完成起始点到覆盖位置处的区间覆盖
                        long overlapNum = getOverlapLength( this, start, writtenBytes);
                        boolean areaComplete = false;
                        if(overlapNum>0){
                            areaComplete = true;
                            writtenBytes -= overlapNum;
                            addedBytes -= overlapNum;
                            VLog.v("FileBlockDownloadLoader", "最终完成区间："+"["+start+"--"+(start+writtenBytes)+"--over="+overlapNum+"]");
                            setRunning(false);
                        }
                        // Checked only when no join happened; a true result ends this task as if
                        // its area were done.
                        if(!areaComplete && isDownloadOverLimit()){ //判断总的下载数量超过文件大小的3倍时就退出
                            setRunning(false);
                            areaComplete = true;
                        }
                        // downloadedBytes is shared by all tasks and updated under the loader lock.
                        synchronized (BlockDownloadLoader.this) {
                            downloadedBytes += addedBytes;
                        }
                        // 通知进度
                        EventListener2 updateListener = progressListener;
                        // The listener is read into a local first, so a concurrent null-out
                        // between the check and the call does not matter.
                        if (updateListener != null)
                            updateListener.onUpdate(getUrl(), downloadedBytes);
                        if(areaComplete)
                            break;
                    }
                    VLog.v("FileBlockDownloadLoader",
                            "====download file finish range====: "+start+",write="+writtenBytes+",isRunning()="+isRunning2()+",read="+readByte+" ,downSize="+downloadedBytes+" ,fileSize="+fileSize);
                    // 下载完成
                    if (!cancelled && downloadedBytes >= getFileSize() && progressListener != null && BlockDownloadLoader.this.isFileComplete()) {
                        // The early save runs only when the credited total reaches the size and
                        // the ranges check as contiguous. fileSaved then tells stopAction the
                        // rename is already done.
                        boolean success = false;
                        final File saveFile = new File(saveDir, md5Hash(url));
                        final File tmpFile = getTempFile();
                        if (tmpFile.exists())
                            success = tmpFile.renameTo(saveFile);
                        if (success)
                        {
                            // The listener is nulled after onFinish so the final result is not
                            // reported twice.
                            fileSaved = true;
                            VLog.v("FileBlockDownloadLoader", "video temp file has been save to :" + saveFile.getAbsolutePath());
                            progressListener.onFinish(getUrl(), saveFile.getAbsolutePath(), true);
                            progressListener = null;
                        }
                    }
                } else {
                    VLog.v("FileBlockDownloadLoader", "inputStream is null");
                    setRunning(false);
                    if (progressListener != null)
                    {
                        progressListener.onStart(getUrl());
                        progressListener = null;
                    }
                    if (getListener() != null)
                        getListener().onCompleted();
                }
            } catch (ClientProtocolException e) {
                // Connection or read failures count as a failed start for the listener and as
                // completion for the callback.
                VLog.e("FileBlockDownloadLoader", e);
                if (progressListener != null)
                {
                    progressListener.onStart(getUrl());
                    progressListener = null;
                }
                if (getListener() != null)
                    getListener().onCompleted();
            } catch (IOException e) {
                VLog.e("FileBlockDownloadLoader", e);
                if (progressListener != null)
                {
                    progressListener.onStart(getUrl());
                    progressListener = null;
                }
                if (getListener() != null)
                    getListener().onCompleted();
            } finally {
                // Clearing the flag lets isFileComplete and isDownloadOverLimit drop this task if
                // it wrote nothing.
                setRunning(false);
                try {
                    // If client is null because the URL or connection step failed, the exception
                    // here is ignored.
                    client.disconnect();
                }
                catch (Exception e) {
                }
                IoUtils.closeSilently(instream);
                IoUtils.closeRandomAccessFile(file);
            }
        }
        
    }
    
    /**
     * The cache path string is joined directly with "tmp/", so it must end with a separator for
     * tmp to be a subfolder.
     */
    private File getTempFile() {
        String fileName = md5Hash(url);
        return new File(PlayerConfig.getCachePath() + "tmp/", fileName);
    }
    
    /**
     * Returns true once discardedBytes plus the running sum of written bytes exceeds three times a
     * known file size; with size -1 it returns false.
     */
    private synchronized boolean isDownloadOverLimit(){
        long writenNum = 0;
        for (Iterator<RangeTask> iterator = tasks.iterator(); iterator.hasNext();) {
            RangeTask task = iterator.next();
            writenNum += task.getWrittenBytes();
            // Stopped tasks that wrote nothing are removed during the same pass.
            if(!task.isRunning2() && task.getWrittenBytes()<=0){
                VLog.i("FileBlockDownloadLoader", "checkDownNum Write=0 remove : "+task.getStart());
                iterator.remove();
            }
            if (getFileSize() > 0 && (discardedBytes+writenNum) > getFileSize()*3){
                VLog.i("FileBlockDownloadLoader", "checkDownNum larger than the file size : "+writenNum);
                return true;
            }
        }
        return false;
    }
    
    public void setFileSize(long fileSize) {
        VLog.v("FileBlockDownloadLoader", "===setFileSize : "+fileSize);
        this.fileSize = fileSize;
    }
    
    public void setListener(CompletionCallback listener) {
        this.listener = listener;
    }
    /**
     * Package-private; the listener is reset to null by stopAction and after final callbacks.
     */
    void setProgressListener(EventListener2 listener) {
        progressListener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Saving partial data may rename files and cut video, so that path runs on a new thread with
     * isAsyn true. The other path runs on the caller's thread.
     */
    void stop(final boolean isSaveTempFile, final long stopDurtion, final boolean isPlayStop) {
        VLog.v("FileBlockDownloadLoader", "isSaveTempFile:"+isSaveTempFile+",stopDurtion="+stopDurtion+" isPlayStop:"+isPlayStop);
        if(isSaveTempFile){
            new VRunnable("stop proxy") {
                @Override
                public void vrun() {
                    stopAction(isSaveTempFile, stopDurtion, true, isPlayStop);
                }
            }.start();
        }else{
            stopAction(isSaveTempFile, stopDurtion, false, isPlayStop);
        }
    }
    
    /**
     * True when the sorted ranges, ignoring stopped empty ones, leave no gap and the last one ends
     * exactly at fileSize. Example: size 10,000,000 with [0,5,000,000) and [5,000,000,10,000,000)
     * is complete; a second range starting at 5,100,000 is not.
     */
    public synchronized boolean isFileComplete(){
        VLog.v("FileBlockDownloadLoader", "--isFileCacheFinish--");
        
        Collections.sort(tasks);
        for (Iterator<RangeTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
            RangeTask task = iterator.next();
            VLog.v("FileBlockDownloadLoader", "checkFileCache :  ["+task.getStart()+"--"+task.getEnd()+"]");
            // Stopped empty ranges are dropped so they cannot make a gap look filled; an empty list
            // means not complete.
            if(!task.isRunning2() && task.getWrittenBytes()<=0){
                iterator.remove();
            }
        }
        if(tasks.size()<=0)
            return false;
        // Neighbouring ranges may overlap, since only end < next start counts as a gap.
        for (int i = 0; i < tasks.size(); i++) {
            if(i==tasks.size()-1){
                // With fileSize still -1, no end can match, so the result is false.
                if(tasks.get(i).getEnd() != getFileSize())
                    return false;
            }
            else if(tasks.get(i).getEnd() < tasks.get(i+1).getStart())
                return false;
        }
        return true;
    }
    
    /** 请求本地是否存在数据
     * @param position
     * @param range
     * @param nowLength
     * @return
     */
    public synchronized boolean ensureRangeDownloaded(long position, long range, long nowLength) {
        //待请求区间
        long positionStart = position+range;
        // The request is position + range up to nowLength bytes further. The end is clamped to a
        // known file size so a request past the end can still be satisfied.
        long positionEnd = positionStart+nowLength;
        if(getFileSize()>0 && positionEnd>getFileSize())
            positionEnd=getFileSize();
        if(PlayerConfig.hwDecodeEnabled)
            Log.v("FileBlockDownloadLoader", "positionFileStart="+positionStart+",positionFileEnd="+positionEnd);
        // Case one: the request lies fully inside one range, so it returns true. Case two: the
        // request starts inside a range but runs past its end.
        for (Iterator<RangeTask> iterator = tasks.iterator(); iterator.hasNext();) {
            RangeTask task = iterator.next();
            if(PlayerConfig.hwDecodeEnabled)
                Log.v("FileBlockDownloadLoader", "isExistLocalFileDate:t{Start="+task.getStart()+",Write="+task.getWrittenBytes()+",isRunning"+task.isRunning+"}");
            //请求数据落在现有区间数据中，并且不在其他下载区间中
            if(task.getStart()<= positionStart && positionEnd <= task.getEnd()){
                //完全落在已下区间，且没有后续的下载任务，顺序补齐后续
                if(!task.isRunning2() && task.getEnd()<getFileSize()){
                    // The range is stopped short of the file end, so it starts a continuation at
                    // its end unless some task already begins there.
                    boolean hasFind = true;
                    for (Iterator<RangeTask> task2 = tasks.iterator(); task2.hasNext();) {
                        RangeTask linkTask = task2.next();
                        if(linkTask.getStart() == task.getEnd()){
                            hasFind = false;
                            break;
                        }
                    }
                    if(hasFind){//没有找到后续区间
                        VLog.v("FileBlockDownloadLoader", "完全落在已下区间，且没有后续的下载任务，顺序补齐后续 ："+task.getEnd());
                        // Passes position as servStart with single mode on; addDownloadTask may
                        // still refuse it.
                        addDownloadTask(task.getEnd(), true,position);
                    }
                }
                return true;
            }
            //部分区间落在已下区间，超出部分的请求数据不能当前获取,起点在区间内，后面超出
            if(task.getStart()<=positionStart && positionStart<task.getEnd()
                    && task.getEnd()<positionEnd){
                //文件末尾处
                if(positionEnd>getFileSize() && task.getEnd() == getFileSize()){//文件已经下载完
                    VLog.v("FileBlockDownloadLoader", "文件已经下载完");
                    return true;
                }
                //线程为中断状态，判断是否有连续数据覆盖，如果有，继续等待，如果没有，清除后面区间内碎片数据，且未结束的线程
                if(task.isRunning2()){
                    // The covering range is still growing, so the caller should wait.
                    return false;
                }
                // The missing part runs from the stopped range's end to positionEnd.
                long overPartStart = task.getEnd();
                VLog.v("FileBlockDownloadLoader", "部分数据存在区间，超出部分大小 "+(positionEnd-overPartStart)+"  文件请求start: "
                        +positionStart+"   超出部分start: "+overPartStart+"   超出部分end : "+positionEnd);
                // Some other range covering the whole missing part makes the request servable.
                boolean hasConnictDownload = false;
                for (Iterator<RangeTask> task2 = tasks.iterator(); task2.hasNext();) {
                    RangeTask linkTask = task2.next();
                    if(linkTask.getStart()<=overPartStart 
                        && positionEnd<=linkTask.getEnd()){
                        VLog.v("FileBlockDownloadLoader", "有区间连续覆盖，继续！");
                        hasConnictDownload = true;
                        break;
                    }
                }
                if(!hasConnictDownload){
                    synchronized (tasks) {
                        VLog.v("FileBlockDownloadLoader", "没有连续区间覆盖，清除超出部分内的碎片");
                        for (Iterator<RangeTask> task2 = tasks.iterator(); task2.hasNext();) {
                            RangeTask linkTask = task2.next();
                            // Stopped fragments lying wholly inside the missing part are dropped
                            // and their bytes are added to discardedBytes.
                            if(overPartStart<=linkTask.getStart()
                                && linkTask.getEnd()<positionEnd
                                && !linkTask.isRunning2()){
                                VLog.v("FileBlockDownloadLoader", "发现并删除连接区间内碎片："+linkTask.getStart()+"--"+linkTask.getEnd());
                                discardedBytes +=linkTask.getWrittenBytes();
                                task2.remove();
                            }
                            if(overPartStart<=linkTask.getStart()
                                && linkTask.getStart()<positionEnd
                                && linkTask.getEnd()>positionEnd){
                                VLog.v("FileBlockDownloadLoader", "强行修改不完全碎片："+linkTask.getStart()+"  为  : "+positionEnd);
                                // A fragment straddling positionEnd gets its start moved to
                                // positionEnd. The gap-filling task can then stop there through
                                // getOverlapLength.
                                linkTask.setStart(positionEnd);
                            }
                        }
                        VLog.v("FileBlockDownloadLoader", "部分数据存在区间，启动一条任务补充超出部分:"+overPartStart);
                        // Starts filling from the stopped range's end; the answer stays false
                        // until data arrives.
                        addDownloadTask(overPartStart, true,position);
                        return false;
                    }
                }
                return true;
            }
        }
        //无交集
        for (Iterator<RangeTask> iterator = tasks.iterator(); iterator.hasNext();) {
            RangeTask task = iterator.next();
            // No range contains the start. Example: a running range from 0 ending at 3,000,000
            // makes a request at 3,400,000 wait, since it is within 524,288 bytes; 3,600,000
            // starts a new task.
            if(task.isRunning2() && task.getStart()<=positionStart && task.getEnd()+512*1024>=positionStart){
                VLog.v("FileBlockDownloadLoader", "无交集，距离近等待 : "+positionStart);
                return false;
            }
            VLog.v("FileBlockDownloadLoader", "无交集，发起一条新的连接进行下载 : "+positionStart);
            // Both branches return, so only the first task in list order is examined.
            addDownloadTask(positionStart,false,-1);
            return false;
        }
        // Reached only when the task list is empty.
        VLog.v("FileBlockDownloadLoader", "no match thread task . error .");
        return false;
    }

    public String getUrl() {
        return url;
    }
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
    public String getSavePath() {
        return savePath;
    }
    
    /**
     * Stays -1 until the main task has read the content length.
     */
    public long getFileSize() {
        return fileSize;
    }
    
    public CompletionCallback getListener() {
        return listener;
    }

}
