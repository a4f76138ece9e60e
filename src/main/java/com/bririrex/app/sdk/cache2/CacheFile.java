/*
 * Keeps a local copy of one remote file and serves it to a socket while the file is still being
 * fetched. The local file is named by the MD5 hash of the url. Downloaded ranges are tracked as
 * Split records in a list sorted by start. startDownload picks the next missing range with
 * createSplit, asks the server for it with an HTTP Range request and hands the body to
 * downloadStream, which writes it at the split's offset and then chains on to the next gap.
 * streamToSocket reads the same file on another thread and checks isDataReady against the split
 * list before each chunk; it can also restart the download at the read position or ask the manager
 * to prefetch the next playlist item. fileLock covers the wait for the file to exist, downloadLock
 * allows one download per object at a time, and splitsLock is held while merging, checking
 * readiness and inserting into the list.
 */
package com.bririrex.app.sdk.cache2;

import android.util.Log;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * <! 视频文件的缓存信息 >
 */
public class CacheFile {

    /** the full file of the cache file. */
    public File         cacheFile;

    /**
     * The url that is use by the manager to get the cached name of the video
     * file.
     */
    public String       url;

    /**
     * Set by mergeSplits to the result of isComplete. Once it is true, downloadStream stops
     * chaining to further splits and hands this object to the manager.
     */
    public boolean      downloadComplete = false;

    /** The splits that indicates the start and end bytes of each download part. */
    protected List<Split> splits  = new LinkedList<Split>();

    /**
     * This flag is set to stop the running download of the file.
     */
    public boolean      stopRequested    = false;
    /**
     * This flag is set to true while a download of this file runs and set to
     * false once that it finished.
     */
    public boolean      downloading;

    /**
     * Total length in bytes as given by the caller. The local file is pre-sized to it and it is
     * the upper bound of every split, so it decides where completion and end of file are detected.
     */
    public long fileSize = 0;
    /**
     * Gets this object back through addCacheFile when a download stops or completes, and runs the
     * prefetch of the next playlist item.
     */
    private CacheManager manager = null;
    /**
     * 
     * Constructor
     * 
     * @param cacheDir
     * @param url
     * @param filesize
     * @param manager
     * @throws IOException
     */
    public CacheFile(String cacheDir, String url,long filesize, CacheManager manager) throws IOException {
        // Equal urls map to the same path, and equals and hashCode compare only this path.
        cacheFile = new File(cacheDir, MD5Utils.md5hash(url));
        this.fileSize = filesize;
        this.url = url;
        this.manager = manager;
        VLog.v("CacheFile","created new cache file:"+cacheFile.getCanonicalPath()+",size:"+fileSize);
    }

    /**
     * Notified by downloadStream once the file has been opened and sized, so a reader in
     * streamToSocket that is waiting for the file to exist can go on.
     */
    private Object fileLock = new Object();
    /**
     * Held for the whole of startDownload, including the chained downloads it starts from
     * downloadStream on the same thread; this works because Java monitors are reentrant.
     */
    private Object downloadLock = new Object();
    /**
     * mergeSplits replaces the list object, which is why the lock is a separate object rather than
     * the list itself.
     */
    private Object splitsLock = new Object();
    /**
     * Lets streamToSocket ask for the next file's prefetch at most once per call. It is reset when
     * that call ends.
     */
    private boolean preDownloadStarted = false;
    /**
     * 
     * This method is blocking while the file is downloaded
     * 
     * @param in
     * @param curSplit
     */
    private void downloadStream(InputStream in, Split curSplit) {
        // Clears any stop request left from an earlier run. This is why stopDownload keeps setting
        // the flag while it waits.
        stopRequested = false;
        int bufferSize = 1024 * 1024 * 1; // one mega byte buffer
        byte[] buffer = new byte[bufferSize];
        RandomAccessFile raf = null;
        int readed = 0;
        try {
            raf = new RandomAccessFile(cacheFile, "rw");
            
            // resize the file length to that of the cached file
            raf.setLength(fileSize);
            // The file now exists at full length, so readers waiting in streamToSocket are woken.
            // They still read only the ranges that isDataReady reports as written.
            synchronized (fileLock) {
                fileLock.notifyAll();
            }
            // Writes land at the split's own offset, so several splits can fill separate regions
            // of the same pre-sized file.
            long seekPos = curSplit.start;
            raf.seek(seekPos);
            Log.v("CacheFile", "down seekPos:" + seekPos);
            // loop and read the data until we are done
            while (!stopRequested && (readed = in.read(buffer, 0, bufferSize)) != -1 && !stopRequested) {
                raf.write(buffer, 0, readed);
                // Counts the bytes actually written for this split, so [start, position) is on
                // disk. isDataReady compares read requests against this value.
                curSplit.position += readed;
                Log.v("CacheFile", "write pos:" + curSplit.position + ",file point:" + raf.getFilePointer());
            }
        } catch (IOException e) {
            VLog.e("CacheFile", e);
        } finally {
            Log.v("CacheFile", "download end seekPos.");
            // Clamps the count if the server sent more than the expected length. The split's end
            // then shrinks to what was written, so the unwritten rest becomes a gap that
            // createSplit can hand out again.
            if (curSplit.position > fileSize) {
                curSplit.position = fileSize;
            }
            curSplit.end = curSplit.position;
            mergeSplits();
            
            IoUtils.closeRandomAccessFile(raf);
            IoUtils.closeSilently(in);
            // The download goes on only when no stop was asked for and gaps remain; it recurses
            // into startDownload from the new end. Example: with fileSize 1000, this split 0..400
            // sits next to a filled split 400..1000. They merge into 0..1000, isComplete turns
            // true, and the file goes to the manager instead.
            boolean completed = !stopRequested && !downloadComplete;
            if (completed) {
                // File not finished.
                // Start downloading file from position readed
                Log.v("CacheFile", "start to download next split.");
                startDownload(curSplit.end);
            }else {
                manager.addCacheFile(this);
                Log.v("CacheFile", "end download.");
            }
        }
    }

    /**
     * Byte range of one download. [start, position) is on disk and end is the exclusive limit it
     * may grow to.
     */
    class Split implements Comparable {
        long start = 0;
        long position = 0;
        long end = 0;

        /**
         * Orders by start only, and splits with equal start compare as equal. Collections.sort is
         * stable, so such splits keep their current order.
         */
        public int compareStart(Split another) {
            if (another.start > start)
                return -1;
            else if (another.start < start)
                return 1;
            return 0;
        }
        
        @Override
        public int compareTo(Object o) {
            return this.compareStart((Split)o);
        }
    }

    private void logSplits(List<Split> splits){
        Log.v("CacheFile","-------------------------");
        int idx = 0;
        for (Split split : splits) {
            Log.v("CacheFile",idx+""+"----"+split.start+"/"+split.position+"/"+split.end);
            idx++;
        }
        Log.v("CacheFile","-------------------------");
    }
    
    /**
     * Tells whether reqSize bytes from startPos are on disk. It checks the split that holds
     * startPos and, if that split is fully written, the split directly after it. Example: fileSize
     * 1000, splits 0/300/300 and 300/1000/1000, startPos 200, reqSize 500. The request end 700 is
     * past 300, but the first split is full and the second starts at 300 and has reached fileSize,
     * so the answer is true.
     */
    private boolean isDataReady(long startPos, int reqSize) {
        synchronized (splitsLock) {
        logSplits(splits);
        int idx = 0;
        for (Split split : splits) {
            if(startPos>=split.start && startPos<split.position){
                long reqEndPos = startPos+reqSize;
                // A split that has reached fileSize satisfies any request length, because the read
                // simply returns fewer bytes at the end of the file.
                if(reqEndPos<=split.position || split.position == fileSize ){
                    Log.v("CacheFile","true split:"+split.start+"/"+split.position+
                            "-----startPos:"+startPos+",end:"+reqEndPos);
                    return true;
                }else if(split.position == split.end && idx<splits.size()-1 
                        && splits.get(idx+1).start==split.end
                        && (reqEndPos<=splits.get(idx+1).position || splits.get(idx+1).position == fileSize )){
                    Log.v("CacheFile","true split:"+split.start+"/"+split.position+
                            "-----startPos:"+startPos+",end:"+reqEndPos);
                    return true;
                }
            }
            idx++;
        }
        // Past the last byte the caller is let through, so its raf.read returns -1 and the copy
        // loop ends.
        if(startPos>=fileSize){
            Log.v("CacheFile","file read end,startPos:"+startPos+",filesize:"+fileSize);
            return true;
        }else{
            Log.v("CacheFile","false :-----startPos:"+startPos+",end:"+(startPos+reqSize));
            return false;
        }
        }
    }

    /**
     * Creates the split to download from startPos, or null if nothing is left to download.
     */
    private Split createSplit(long startPos) {
        // Walks the list in start order. A gap before the next split becomes a new split that ends
        // where that split starts. A start inside an existing split jumps to that split's end and
        // tries again. Example: fileSize 1000, splits 0..300 and 600..1000. startPos 100 retries
        // at 300 and yields a new split 300..600; startPos 700 lands in a split that ends at
        // fileSize, so the result is null.
        for (int i = 0; i < splits.size(); i++) {
            Split split = splits.get(i);
            if (startPos < split.start) {
                Split newSplit = new Split();
                newSplit.start = startPos;
                newSplit.position = newSplit.start;
                newSplit.end = split.start;
                // Inserted at index i to keep the list sorted by start.
                synchronized (splitsLock) { splits.add(i,newSplit); }
                return newSplit;
            }else if(startPos < split.end){
                if(split.end == fileSize){
                    return null;
                }
                return createSplit(split.end);
            }
        }
            
        Split newSplit;
        
        // Past the last split, the new split runs to fileSize; an empty list always gets one.
        if(splits.size()<=0){
            newSplit = new Split();
        }else if(startPos<fileSize){
            newSplit = new Split();
        }else{
            return null;
        }
         
        newSplit.start = startPos;
        newSplit.position = newSplit.start;
        newSplit.end = fileSize;
        synchronized (splitsLock) { splits.add(newSplit); }
        return newSplit;
    }
    
    private boolean isComplete(){
        
        // Complete only when the merges have left a single split that runs from 0 to fileSize.
        if(splits.size()==1 && splits.get(0).start == 0 && splits.get(0).end == fileSize){
            return true;
        }
        
        return false;
    }
    
    /**
     * Sorts by start and folds each split into the previous one when the previous split ends
     * exactly where it starts, then recomputes downloadComplete. Example: 0/400/400 and
     * 400/1000/1000 become the single split 0/1000/1000, which isComplete accepts when fileSize is
     * 1000.
     */
    private void mergeSplits() {
        synchronized (splitsLock) {
        // sort the splits
        Collections.sort(splits);
        // merge the splits that end or start at the same position
        Split toMerge;
        List<Split> merged = new ArrayList<Split>();
        Split m;
        for (int i = 0; i < splits.size(); i++) {
            toMerge = splits.get(i);
            if (i != 0 && (m = merged.get(merged.size() - 1)).end == toMerge.start) {
                m.end = toMerge.end;
                m.position = toMerge.end;
            } else {
                merged.add(toMerge);
            }
        }
        if(merged.size()>0){
            splits = merged;
        }
        
        downloadComplete = isComplete();
        }
    }

    /**
     * True only when position lies in the written part of a split that has already reached
     * fileSize, meaning everything from position to the end of the file is on disk. Otherwise
     * streamToSocket restarts the download at position.
     */
    private boolean isPositionDownloaded(long position) {

        logSplits(splits);
        for (Split split : splits) {
            if( position>=split.start && position<split.position && split.position==fileSize){
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * This method blocks while stopping file download.
     * 
     */
    public synchronized void stopDownload() {
        VLog.v("","download stopped start.");
        stopRequested = true;
        // Waits at most 5120 ms in 500 ms steps for downloading to drop. The loop runs while the
        // budget stays positive, so it sleeps up to 11 times, about 5.5 s, and then returns even
        // if the download is still running.
        int totalCostTime = 1024 * 5;
        // We'll wait until the file stops loading. NOTE: Usually there
        // shouldn't be other threads calling this method, but we never know.
        int sleepTime = 500;
        while (downloading && totalCostTime > 0) {
            // Set again on every round because downloadStream clears the flag when it begins,
            // which would undo a request made just before it started.
            stopRequested = true;
            VThreadUtil.sleep(sleepTime);
            totalCostTime -= sleepTime;
        }
        VLog.v("","download stopped end.");
    }

    /**
     * Downloads the file from the split that contains startPos. This method
     * blocks while the download runs.
     */
    public void startDownload(final long startPos) {
        // Only one download per object at a time. A second caller blocks here until the first one,
        // with all the splits it chains into, has finished.
        synchronized(downloadLock){
            // Returns early only when both flags are set. A complete file that is not downloading
            // still reaches createSplit, which returns null for it.
            if(downloadComplete && downloading){
                Log.d("CacheFile","all down or is downing.");
                return;
            }
            
            Split split = createSplit(startPos);
            if(split == null){
                VLog.d("CacheFile","nothing need to be downed in file:"+url);
                return;
            }
            
            long mStartPos = split.start;
            long endPos = split.end;
            
            Log.d("CacheFile","start download,startPos:"+mStartPos+"/endpos:"+endPos+"/"+fileSize+"---request pos:"+startPos);
            
            if(mStartPos<0){
                return;
            }
            
            // Set before connecting so that stopDownload and streamToSocket see the download as
            // running. It is cleared in finally however the attempt ends.
            downloading = true;
            HttpURLConnection conn = null;
            try {
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(1024*10);
                conn.setReadTimeout(1024*10);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept","*/*");
                conn.setRequestProperty("Referer", u.toString());
                conn.setRequestProperty("Charset", "UTF-8");
                // The HTTP range end is inclusive, hence end - 1: a split 300..600 asks for
                // bytes=300-599.
                conn.setRequestProperty("Range", "bytes=" + mStartPos + "-" + (endPos - 1));
                conn.setRequestProperty("Connection", "keep-alive");
                Log.d("CacheFile","download http input stream.");
                // Any request other than the whole file must get a 206 answer. A full-body answer
                // starts at byte 0 and would be written at the split's offset, so the attempt is
                // dropped instead.
                if (!(mStartPos == 0 && endPos == fileSize)
                        && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("partial content expected, code:" + conn.getResponseCode());
                }
                InputStream is = conn.getInputStream();
                downloadStream(is,split);
            } catch (Exception e) {
                VLog.e("CacheFile", e);
                // On failure the split keeps only what was written, so a later createSplit offers
                // the remainder again.
                split.end = split.position;
                mergeSplits();
            } finally {
                downloading = false;
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        
    }
    
    /**
     * Serves this video file from the given position to the socket, waiting
     * for data that is still being downloaded.
     */
    public void streamToSocket(final Socket socket, final long position) {
        // If the tail from position is not fully on disk yet, a task on the manager's executor
        // stops the current download and starts one from position. That executor exists only after
        // CacheManager.initExecutor has run. Reading starts at once on this thread and does not
        // wait for the task.
        if(!isPositionDownloaded(position)){
            Log.d("CacheFile","start Read ,need down data ,pos:"+position);
            
            CacheManager.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    stopDownload();
                    startDownload(position);
                }
            });
        }
        
        Log.d("CacheFile","start Read Data,pos:"+position);
        

        // initialize all streams just in case
        OutputStream baos = null;
        RandomAccessFile raf = null;
        // we copy from file
        try {
            // The existence check and the wait use the same lock that downloadStream notifies on
            // after creating the file. The reader therefore wakes once the file is sized, or after
            // 15 s at most. If the file is still missing then, opening it throws and the catch
            // ends the call.
            synchronized (fileLock) {
                if (!cacheFile.exists()) {
                    try {
                        fileLock.wait(15000);
                    } catch (InterruptedException e) {

                    }
                }
            }
            // open a random access file so that we
            // can read while its being written
            raf = new RandomAccessFile(cacheFile, "r");
            raf.seek(position);
            baos = socket.getOutputStream();
            // The last copied position will take note of were we are
            long lastCopiedPos = 0;
            int byteBufferSize = 1024 * 20;
            byte[] byteBuffer = new byte[byteBufferSize];
            // failed data checks in a row
            int retryCount = 0;
            while (true) {
                // Each chunk needs a full 20 KB window, or the end of the file, on disk before it
                // is read. The stream ends after 500 misses in a row, 20 ms apart (about 10 s plus
                // check time), or when the socket is closed.
                if (!isDataReady(position + lastCopiedPos, byteBufferSize)) {
                    Log.v("CacheFile", "data is not ready");
                    VThreadUtil.sleep(20);
                    retryCount++;
                    if (retryCount >= 500 || socket.isClosed()) {
                        Log.v("CacheFile", "data check time out or socket is closed.: " + retryCount);
                        break;
                    }
                    continue;
                }
                // Reset after every successful check, so the limit counts only misses in a row.
                retryCount = 0;

                int bytesCopied = raf.read(byteBuffer, 0, byteBufferSize);

                if (-1 == bytesCopied) {
                    Log.v("CacheFile", "read data from file error -1.");
                    break;
                }
                lastCopiedPos = lastCopiedPos + bytesCopied;
                Log.v("CacheFile","rsp player size:"+lastCopiedPos+",file point:"+ raf.getFilePointer());
                // Write to buffer - will block if the player only reads a little bit.
                baos.write(byteBuffer, 0, bytesCopied);

                // Flushes whenever the sent total is a multiple of 40960 bytes. With full
                // 20480-byte chunks that is at 40960, 81920 and so on, so after every second
                // chunk.
                if (0 == lastCopiedPos % (2 * byteBufferSize)) {
                    baos.flush();
                }

                // When fewer than 10 MiB of this file remain past the read point and nothing is
                // downloading, the next playlist item is prefetched once through the manager on
                // the executor.
                if( !downloading && !preDownloadStarted && (fileSize - raf.getFilePointer())<(10*1024*1024)){
                    preDownloadStarted = true;
                    CacheManager.getInstance().executor.execute(new Runnable(){
                        
                        @Override
                        public void run() {
                            Log.v("","pre download ....");
                            manager.preDownloadNext(CacheFile.this);
                        }
                       });
                }
            }
            
        } catch (IOException e) {
            VLog.e("CacheFile",e);
        } finally {
            IoUtils.closeSilently(baos);
            IoUtils.closeRandomAccessFile(raf);
            // Cleared so that a later call to this method can trigger a prefetch again.
            preDownloadStarted=false;
            Log.d("CacheFile","end Read Data,pos:"+position);
        }
    }

    /**
     * Equality and hash use only the cache path, so two objects for the same url count as one
     * entry in the manager's HashSet.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CacheFile other = (CacheFile) obj;
        if (cacheFile == null) {
            if (other.cacheFile != null)
                return false;
        } else if (!cacheFile.equals(other.cacheFile))
            return false;
        return true;
    }

    /**
     * Kept consistent with equals by hashing the cache path alone.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cacheFile == null) ? 0 : cacheFile.hashCode());
        return result;
    }
    
    
}
