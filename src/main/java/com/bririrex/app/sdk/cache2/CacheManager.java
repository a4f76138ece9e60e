/*
 * Single shared registry of CacheFile objects for the player. It creates them in a cache directory
 * under the configured cache path, remembers which one is current, and stops the previous file's
 * download whenever another becomes current. It owns the thread pool on which CacheFile schedules
 * restarts and prefetches. When a file nears its end, preDownloadNext looks it up in the playlist
 * and starts downloading the entry that follows it. initExecutor has to run before
 * CacheFile.streamToSocket uses the pool, and setPlaylist before a prefetch can find anything.
 */
package com.bririrex.app.sdk.cache2;

import android.util.Log;

import com.bririrex.app.sdk.player.MediaInfo;
import com.bririrex.app.sdk.player.PlayerConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * <! 缓存文件管理 >
 */
public class CacheManager {
	
    private static CacheManager instance;

    /**
     * Holds every CacheFile handed out or returned by a finished download. Set membership follows
     * CacheFile.equals, which compares the cache path.
     */
    protected Set<CacheFile> cacheFiles = new HashSet<CacheFile>();
    
    private String cacheDir;
    
    /**
     * Created by initExecutor and dropped by shutdownExecutor; it is null outside that window.
     */
    public ThreadPoolExecutor executor;
    
    /**
     * Read only by preDownloadNext; while it is null no prefetch happens.
     */
    private List<? extends MediaInfo> playlist;

    /**
     * Sends a GET and returns the Content-Length value, or -1 when the header is absent or the
     * request throws. The body is never read, and the connection is closed in finally.
     */
    private long getRemoteFileSize(String url){
        HttpURLConnection conn = null;
        try {
            // 利用HttpURLConnection对象从网络中获取网页数据
          URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(1024*10);
            conn.setReadTimeout(1024*10);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept","*/*");
            conn.setRequestProperty("Referer", u.toString());
            conn.setRequestProperty("Charset", "UTF-8");
             conn.setRequestProperty(
             "User-Agent",
             "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            
            // 连接，从远程获取资源
            int len = conn.getContentLength();
            
            return len;
        } catch (Exception e){
            VLog.e("HttpMediaFileCacheMgr", e);
        }finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        
        return -1;
        
    }
    
	/**
	 * Creates the single instance lazily under the class lock, so concurrent first calls still
	 * share one object.
	 */
	public static CacheManager getInstance() {

        synchronized (CacheManager.class) {
	    	if (instance == null) {
	    		instance = new CacheManager();
			}
		}
		return instance;
	}

	private CacheManager() {
	    
	    // The directory name is appended directly to the configured path, so that path is expected
	    // to end with a separator.
	    this.cacheDir = PlayerConfig.getCachePath()+"cache/";
		FileUtils.createIfNoExists(this.cacheDir);
	}
	
	private CacheFile currentFile;

	/**
	 * Creates a new cache file.
	 */
	private CacheFile switchCurrentFile(String url, long filesize) {
		// The outgoing current file is kept in the set and its download is stopped, which can wait
		// about 5.5 s, before the new file replaces it.
		if (currentFile != null) {
		    cacheFiles.add(currentFile);
			currentFile.stopDownload();
		}
		try {
			currentFile = createCacheFile(url, filesize);
        } catch (IOException e) {
            // Returns null when the new file's path cannot be resolved; currentFile then keeps its
            // old value.
            return null;
        }
		return currentFile;
	}
	
	/**
     * This method creates a specific cache file. The file name is the MD5
     * hash of the url.
     * 
     * @param url
     * @return the cache file from the specified url.
     */
    private CacheFile createCacheFile(String url,long filesize)  throws IOException {
        return new CacheFile(cacheDir, url,filesize, this);
    }
	
	

	/**
	 * Gets (or create) a cache file of the specified url.
	 * 
	 * @param url
	 * @return
	 */
	public synchronized CacheFile getOrCreateCacheFile(String url, long filesize) {
	    VLog.v("HttpMediaFileCacheMgr","getOrCreateCacheFile file:"+url);
		// The lookup is a linear scan that compares urls ignoring case. A hit reuses that object
		// together with its split list.
		CacheFile cacheFile = null;
		// First try to find current file and use it.
		for (CacheFile cf : cacheFiles) {
			if (cf.url.equalsIgnoreCase(url)) {// find current file in cache
				cacheFile = cf;
                VLog.v("HttpMediaFileCacheMgr", "find cached file:" + url);
				break;
			}
		}
		if (cacheFile == null) {
			// If not found, switch to a new cache.
			cacheFile = this.switchCurrentFile(url, filesize);
			if (cacheFile == null) {
				return null;
			}
			cacheFiles.add(cacheFile);
		}
		// Whatever is current at this point, including the file just found, has its download
		// stopped before the result becomes current.
		if(currentFile != null){
			currentFile.stopDownload();
		}
		this.currentFile = cacheFile;
		return cacheFile;
	}
	
	/**
	 * Called by CacheFile when a download ends; the set absorbs duplicates.
	 */
	public void addCacheFile(CacheFile c){
	    if(c!=null){
	        this.cacheFiles.add(c);
	    }
	}
	
	public void setPlaylist(List<? extends MediaInfo> playlist){
	    this.playlist = playlist;
	}
	
	public void initExecutor(){
	    if(this.executor == null){
	        // Four core threads over an unbounded queue. The pool never grows past four, because
	        // extra threads are only added when the queue refuses a task.
	        this.executor = new ThreadPoolExecutor(4, 8, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	    }
	}
	
	/**
	 * Finds cf in the playlist by its file name. When another entry follows, it gets that entry's
	 * size from its url, built from cf's url without the name, and starts downloading it from byte
	 * 0 on the calling thread. Nothing starts when the size is not positive or the current file is
	 * already downloading. Only the first matching entry is used.
	 */
	public void preDownloadNext(CacheFile cf){
	    String fileName = FileUtils.getFileName(cf.url);
	    if(playlist == null){
	        return;
	    }
	    long startPos = 0;
	    for(int i=0;i<playlist.size();i++){
	        if( playlist.get(i).url.equalsIgnoreCase(fileName) && i+1<playlist.size()){
	            String url = FileUtils.getFileUrlNoName(cf.url)+"/"+playlist.get(i+1).url;
	            long nextFileSize = getRemoteFileSize(url);
	            Log.v("HttpMediaFileCacheMgr","the file size is :"+nextFileSize);
	            if(nextFileSize > 0){
	                if(currentFile!=null && currentFile.downloading){
	                    return;
	                }
	                // The next file becomes current here, which stops the download of the file
	                // that was current before.
	                CacheFile nextFile = getOrCreateCacheFile(url, nextFileSize);
	                if(nextFile != null && !nextFile.downloading){
	                    nextFile.startDownload(startPos);
	                }
	            }
	            break;
	        }
	    }
	}
	public synchronized CacheFile getCurrentFile() {
		return currentFile;
	}
	
	/*
     * Stops the executor and drops it.
     */
    public void shutdownExecutor(){
        // purge drops cancelled tasks from the queue, and shutdown lets queued tasks finish while
        // accepting no new ones. Nulling the field lets initExecutor build a fresh pool.
        if(this.executor!=null){
            this.executor.purge();
            this.executor.shutdown();
            this.executor = null;
        }
    }

	
	/**
	 * Stops the current file's download and then deletes every known file from disk. A failed
	 * deletion is logged and the loop moves on to the next file.
	 */
	public synchronized void clearCache() {
	    if(currentFile!=null){
	        currentFile.stopDownload();
	    }
		for (CacheFile f : cacheFiles) {
			try {
				FileUtils.deleteFile(f.cacheFile.getCanonicalPath());
			} catch (Exception e) {
			    VLog.e("HttpMediaFileCacheMgr", e);
			}
		}
		// The set is emptied after every file has been tried, even when a deletion above threw.
		cacheFiles.clear();
	}

}
