/*
 * Queues log records from any thread and writes them asynchronously. Each level method checks the
 * record's level against the current threshold, and add puts a VLogInfo on logQueue and wakes
 * logThread. The worker drains the queue, appends a formatted line to the current file and echoes
 * the message to logcat. Files rotate among vlog_1 to vlog_10 under FolderPath, each capped at
 * FILE_MAX_SIZE bytes, and getLogFile picks the file for every line. FolderPath, SYS_LOG_PATH,
 * level and logIndex are shared static state, and readLog, getLogZip and the delete methods all
 * work on that same folder.
 */
package com.bririrex.app.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 异步写日志
 */
public class VLog {

    /** 日志级别:不输打印日志 **/
    public static final int NO_LOG = -1;

    /** Starting index of the log */
    private static int logIndex = 1;
    /** 日志单个文件的最大长度 **/
    public static final int FILE_MAX_SIZE = 262144;
    /** 日志打包的最大长度 **/
    public static final int ZIP_FILE_MAX_SIZE = 524288;
    /** 日志打印级别,默认为Log.info */
    private static int level = Log.INFO;
    
    /**
     * Inserted after the time stamp in every file line, and at the start of every logcat tag and
     * of the tag checked by isLoggable.
     */
    public static String progressName = "[UI]";
    
    /**
     * getLogPath reads this on each call, so a change made through udateStoragePath takes effect
     * on the next line written.
     */
    public static String FolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bririrex.vcameraclient/log/";
    public static String LogName = "/vlog_";
    
    /**
     * Added to the archive by getLogZip when the file exists; udateStoragePath rebuilds it from
     * the new folder.
     */
    public static String SYS_LOG_PATH = FolderPath+"/vyou_sys.txt";

    /**
     * Falls back to \n when no system property has the key given here.
     */
    public final static String LINE_SPLIT = System.getProperty("line.seperator", "\n");

    /**
     * 本类日志标签
     **/
    protected static final String H_LOG_TAG = "VLog";

    /**
     * Shared between callers of add and the worker; every add and every removal holds its lock.
     */
    private static final LinkedList<VLogInfo> logQueue = new LinkedList<VLogInfo>();
    /**
     * Single worker that drains logQueue; add calls resume to start it or cut its sleep short, and
     * setExecutor decides whether it starts on a pool thread.
     */
    private static final VStepRunnable logThread = new VStepRunnable("log_thread") {

        private VLogInfo currentInfo;
        // Used only on the worker thread, which matters because SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss");

        @Override
        public void onStep() {
            // Drains every queued record in one step, so a burst of adds is written in the order
            // it was queued.
            while (!logQueue.isEmpty()) {
                // Refreshing the step time per record keeps resume from treating a long drain as a
                // stalled worker and interrupting it.
                resetStepTime();
                synchronized (logQueue) {
                    currentInfo = logQueue.removeFirst();
                }
                if(currentInfo == null) return;

                // A null message becomes msg-null, so the concatenations below and the logcat
                // calls always get text.
                if(currentInfo.msg == null) {
                    currentInfo.msg = "msg-null";
                }
                if(currentInfo.throwable != null) {
                    // The stack trace goes on the next line of the same record, so it shares one
                    // file entry and one logcat call.
                    currentInfo.msg = currentInfo.msg + LINE_SPLIT + (getStackTraceString(currentInfo.throwable));
                }

                // An empty or null tag shows as [tag-null]; any other tag is wrapped in brackets,
                // and both the file line and the logcat tag reuse that form.
                if(currentInfo.tag == null || currentInfo.tag.length() == 0) {
                    currentInfo.tag = "[tag-null]";
                } else {
                    currentInfo.tag = "[" + currentInfo.tag + "]";
                }
                // Each file line reads [time][progressName][tag][LEVEL][thread] message; for
                // example, an INFO record tagged Net from thread main gives
                // [time][UI][Net][INFO][main] followed by the message.
                writeToFile("[" + dateFormat.format(currentInfo.time) + "]" + progressName + currentInfo.tag + getLevelName(currentInfo.level)
                        + "[" + currentInfo.threadName + "] " + currentInfo.msg + LINE_SPLIT);

                String tag = VLog.progressName + "[" + currentInfo.threadName + "]" + currentInfo.tag;
                // ASSERT is echoed with Log.e; an unknown level is still written to the file, as
                // [UNKNOW], but is not echoed.
                switch (currentInfo.level) {
                case Log.DEBUG:
                    Log.d(tag, currentInfo.msg);
                    break;
                case Log.INFO:
                    Log.i(tag, currentInfo.msg);
                    break;
                case Log.ERROR:
                    Log.e(tag, currentInfo.msg);
                    break;
                case Log.WARN:
                    Log.w(tag, currentInfo.msg);
                    break;
                case Log.VERBOSE:
                    Log.v(tag, currentInfo.msg);
                    break;
                case Log.ASSERT:
                    Log.e(tag, currentInfo.msg);
                    break;
                default:
                    break;
                }
            }

        }
    };

    private VLog() {
    }

    /**
     * Returns 0 for every enqueue, whereas the level wrappers return -1 when the level is filtered
     * out; the record is written later on the worker.
     */
    public static int add(int logLevel, String tag, String msg, Throwable e) {
        VLogInfo logInfo = new VLogInfo(logLevel, tag,msg, e);
        synchronized (logQueue) {
            logQueue.add(logInfo);
        }
        // Starts the worker when it is stopped; otherwise interrupts it when it is sleeping or has
        // not updated its step time within its interrupt period.
        logThread.resume();
        return 0;
    }

    /**
     * Opens the file in append mode for each line and closes it afterwards, since getLogFile may
     * switch files between two calls.
     */
    private static void writeToFile(String info) {
        Writer writer = null;
        try {
            File file = new File(getLogFile());
            // Recreates the log folder on first use or after it was deleted.
            file.getParentFile().mkdirs();
            writer = new FileWriter(file, true);
            // A failed open or write drops the line silently; only a failed close reaches logcat.
            writer.append(info);
        } catch (IOException e) {
            // 写入失败时忽略
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(H_LOG_TAG, "Close file handler falied.", e);
                }
            }
        }
    }

    private static boolean shouldLog(int logLevel) {
        // Android levels rise from VERBOSE to ASSERT, so under the default INFO threshold d and v
        // return -1 while i, w, e and wtf are queued.
        return logLevel >= VLog.level;
    }

    /**
     * 生成日志文件的路径
     * @param index
     * @return
     */
    private static String getLogPath(int index){
    	return FolderPath + LogName + index + ".txt";
    }
    
    /**
     * 判断日志是否可输出
     * 
     * @param tag
     * @param level
     * @return true 则可输出
     */
    public static boolean isLoggable(String tag, int level) {
    	
    	// Builds the tag from the calling thread's name, without bracketing tag, and does not
    	// consult VLog's own level threshold.
    	return Log.isLoggable(progressName+"["+Thread.currentThread().getName()+"]"+tag, level);
    }

    public static int d(String tag, int msg) {
        if (shouldLog(Log.DEBUG)) {
            // The int and boolean overloads log the value's text form.
            return add(Log.DEBUG, tag, String.valueOf(msg), null);
        } else {

            return -1;
        }
    }

    public static int d(String tag, String msg) {
        if (shouldLog(Log.DEBUG)) {
            return add(Log.DEBUG, tag, msg, null);
        } else {

            return -1;
        }
    }

    public static int d(String tag, String msg, Throwable e) {
        if (shouldLog(Log.DEBUG)) {
            return add(Log.DEBUG, tag, msg, e);
        } else {
            return -1;
        }
    }

    public static int d(String tag, boolean msg) {
        if (shouldLog(Log.DEBUG)) {
            return add(Log.DEBUG, tag, String.valueOf(msg), null);
        } else {
            return -1;
        }
    }

    private static String getLevelName(int level) {
        switch (level) {
        case Log.VERBOSE:
            return "[VERBOSE]";
        case Log.DEBUG:
            return "[DEBUG]";
        case Log.INFO:
            return "[INFO]";
        case Log.WARN:
            return "[WARN]";
        case Log.ERROR:
            return "[ERROR]";
        case Log.ASSERT:
            return "[ASSERT]";
        default:
            break;
        }

        return "[UNKNOW]";
    }

    /**
     * 删除FolderPath目录下除zip文件外的文件
     */
    public static void delCrashFiles () {
    	// listFiles returns null when the folder is missing or unreadable, and then nothing is
    	// deleted; File.delete fails on a non-empty subfolder.
    	File[] files = new File(FolderPath).listFiles();
    	if(files != null) {
    		for(File file:files) {
    			if(!file.getName().endsWith(".zip")){
    				file.delete();
    			}
    		}
    	}
    }
    
    /**
     * 手动删除10个日志文件
     */
    public static void delFile(){
    	
    	// Only vlog_1 to vlog_10 are removed, and logIndex is left as is, so the next line
    	// recreates the file at the same index.
    	for (int i = 1; i <=10; i++) {
    		
    		File logFile=new File(getLogPath(i));
            if (logFile.exists()) {
            	logFile.delete();
            }
		}
    }
    
    /**
	 * 删除日志目录
	 */
	public static void deleteLogs() {

		FileUtils.DeleteFolder(VLog.FolderPath, null);
	}

    public static int e(String tag, String msg) {
        if (shouldLog(Log.ERROR)) {
            return add(Log.ERROR, tag, msg, null);
        } else {
            return -1;
        }
    }

    public static int e(String tag, String msg, Throwable e) {
        if (shouldLog(Log.ERROR)) {
            return add(Log.ERROR, tag, msg, e);
        } else {

            return -1;
        }
    }

    public static int e(String tag, Throwable e) {
        if (shouldLog(Log.ERROR)) {
            // With no message, the worker stores msg-null followed by the stack trace.
            return add(Log.ERROR, tag, null, e);
        } else {

            return -1;
        }
    }

    public synchronized static String getLogFile() {
        // When set, an overflowing vlog_1 is cleared and reused instead of advancing to vlog_2.
        boolean fi = false;
        // 按大小分日志
        if (1 == logIndex) {
            // The scan runs whenever logIndex is 1, at first use and after the rotation wraps; it
            // takes the first missing file, otherwise it remembers the least recently modified of
            // the ten.
            long lastModify = -1;
            int lastIndex = 1;
            for (int i = 1; i <= 10; i++) {
                File log = new File(getLogPath(i));
                if(!log.exists()){
                	logIndex = i;
                	break;
                }
                if (log.lastModified() < lastModify || -1 == lastModify) {
                    lastModify = log.lastModified();
                    lastIndex = i;
                }
            }
            // With all ten present, the index is set just before the oldest file; for example,
            // oldest vlog_5 gives logIndex 4, and once vlog_4 passes the limit, vlog_5 is deleted
            // and reused.
            if(1 == logIndex && 1 != lastIndex){
            	logIndex = lastIndex - 1;
            }else if(1 == logIndex){
            	// Reached when vlog_1 is missing or is itself the oldest.
            	fi = true;
            }  
        }
        String file = getLogPath(logIndex);
        File log = new File(file);
        // File.length is 0 for a missing file, so a fresh index never overflows; past 262144 bytes
        // the next index is used, wrapping from 10, or from a flagged 1, back to 1.
        if (log.length() > FILE_MAX_SIZE) {
        	int index;
        	if(fi || logIndex >= 10){
        		index = 1;
        	}else{
        		index = logIndex + 1;
        	}
        	logIndex = index;
            file = getLogPath(logIndex);
            log = new File(file);
            // The chosen file is deleted before reuse, so its older contents are lost and writing
            // starts from empty.
            if (log.exists()) {
            	log.delete();
            }
        }

        return file;
    }

    /**打包zip日志*/
    public synchronized static File getLogZip(String outPutName, String pwd) {
    	// Every non-zip entry in the folder goes into the archive, and every earlier zip there is
    	// deleted first.
    	List<File> fileList = new ArrayList<File>();
    	File[] files = new File(FolderPath).listFiles();
    	if(files != null) {
    		for(File file:files) {
    			if(file.getName().endsWith(".zip")){
    				file.delete();
    			} else {
    				fileList.add(file);
    			}
    		}
    	}
    	
    	File sysFile = new File(SYS_LOG_PATH);
    	if(sysFile.exists()){
    		fileList.add(sysFile);
    	}
    	
        String logZipFile = FolderPath + "/" + outPutName + ".zip";
        File zipFile = new File(logZipFile);
        // An existing archive of the same name is deleted before FileUtils.zipFiles writes the new
        // one with pwd.
        if (!zipFile.getParentFile().exists()) {
        	zipFile.getParentFile().mkdirs();
		} else {
			zipFile.delete();
		}
        FileUtils.zipFiles(fileList, zipFile, pwd);
        // Returns null when no archive was written or it reached ZIP_FILE_MAX_SIZE (524288 bytes),
        // so callers must handle null.
        if(zipFile.exists() && zipFile.length() < ZIP_FILE_MAX_SIZE){
        	return zipFile;
        }
        
        return null;
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static int i(String tag, String msg) {
        if (shouldLog(Log.INFO)) {
            return add(Log.INFO, tag, msg, null);
        } else {

            return -1;
        }
    }

    public static int i(String tag, String msg, Throwable e) {
        if (shouldLog(Log.INFO)) {
            return add(Log.INFO, tag, msg, e);
        } else {

            return -1;
        }
    }

    public static int println(int priority, String tag, String msg) {
        if(msg==null){
            // println goes straight to logcat, skipping the queue, the file and the level
            // threshold; VStepRunnable uses it for its own start, end and error messages.
            msg = "msg-null";
        }

        return Log.println(priority, tag, msg);
    }

    /** 读取日志*/
    public static String readLog() {
        File targetFile = null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            // getLogFile may rotate first: if the current file is over the limit, the next file is
            // deleted, and being absent it yields an empty result.
            targetFile = new File(getLogFile());

            if (targetFile.exists()) {
                // No line break follows the header, so the first log line runs on directly after
                // the path.
                sb.append("-------------" + targetFile.getCanonicalPath());
                reader = new BufferedReader(new FileReader(targetFile));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + LINE_SPLIT);
                }
            }

            if (sb.length() >= 0) {
                return sb.toString();
            }else {
                return "";
            }
        } catch (IOException ex) {
            // A read failure is queued as an error record through this class, and an empty string
            // is returned.
            e(H_LOG_TAG, ex);
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    e(H_LOG_TAG, ex);
                }
            }
        }
    }

    public static void setExecutor(ExecutorService executor) {
        // VThreadPool calls this after replacing its pool; the executor is used only when the
        // worker next starts from stopped.
        logThread.setExecutor(executor);
    }
    
    /**
     * logIndex is kept, so writing resumes at the same index number in the new folder.
     */
    public static void udateStoragePath(String newPath){
    	FolderPath = newPath;
    	SYS_LOG_PATH = FolderPath+"/vyou_sys.txt";
    }
    
    public static void updateLevel(boolean online) {
        // true lets every level through; false restores the INFO default, which drops debug and
        // verbose records.
        level = online?Log.VERBOSE:Log.INFO;
    }

    public static int v(String tag, String msg) {
        if (shouldLog(Log.VERBOSE)) {
            return add(Log.VERBOSE, tag, msg, null);
        } else {

            return -1;
        }
    }

    public static int v(String tag, String msg, Throwable e) {
        if (shouldLog(Log.VERBOSE)) {
            return add(Log.VERBOSE, tag, msg, e);
        } else {

            return -1;
        }
    }

    public static int w(String tag, String msg) {
        if (shouldLog(Log.WARN)) {
            return add(Log.WARN, tag, msg, null);
        } else {

            return -1;
        }
    }

    public static int w(String tag, String msg, Throwable e) {
        if (shouldLog(Log.WARN)) {
            return add(Log.WARN, tag, msg, e);
        } else {

            return -1;
        }
    }

    public static int w(String tag, Throwable e) {
        if (shouldLog(Log.WARN)) {
            return add(Log.WARN, tag, null, e);
        } else {

            return -1;
        }
    }

    public static int wtf(String tag, String msg) {
        if (shouldLog(Log.ASSERT)) {
            return add(Log.ASSERT, tag, msg, null);
        } else {

            return -1;
        }
    }

    public static int wtf(String tag, String msg, Throwable e) {
        if (shouldLog(Log.ASSERT)) {
            return add(Log.ASSERT, tag, msg, e);
        } else {

            return -1;
        }
    }

    public static int wtf(String tag, Throwable e) {
        if (shouldLog(Log.ASSERT)) {
            // A throwable with no message yields msg-null followed by the stack trace.
            return add(Log.ASSERT, tag, e.getMessage(), e);
        } else {

            return -1;
        }
    }

}
