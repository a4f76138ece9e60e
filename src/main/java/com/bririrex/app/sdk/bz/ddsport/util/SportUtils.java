/*
 * Static helpers for sport-record files: timestamp formatting, reading a file's last line,
 * downloading and unzipping a sport archive, renaming, deleting and naming sport files. Name
 * handling centres on finding the first underscore-separated token of exactly 14 digits and
 * treating it as the file's timestamp key, which getSportBaseName, formatFileTime and
 * deleteSportFile all rely on. The download and rename helpers run on their own VRunnable threads,
 * so they return at once and report only through the callback or the file system.
 */
package com.bririrex.app.sdk.bz.ddsport.util;

import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SportUtils{
	
	/**
	 * 时间戳格式化
	 * 
	 * @param timestamp
	 * @param format
	 */
	public static String formatTime(long timestamp, String format) {
		// A new SimpleDateFormat is built on each call because the class is not thread-safe, and
		// this method may be called from the background threads used elsewhere here.
		// Locale.ENGLISH keeps month and day names fixed whatever the device locale is, and
		// DateFormat.format accepts the long as a Number of epoch milliseconds.
		Format display_f = new SimpleDateFormat(format, Locale.ENGLISH);
		return display_f.format(timestamp);
	}

	/**
	 * 读取文件最后一行
	 * 
	 * @param filePath
	 */
	public static String readLastLine(String filePath){
		String lastLine = "";
		try {
			RandomAccessFile randomFile = new RandomAccessFile(filePath, "r");
			long fileLength = randomFile.length();
			if (fileLength == 0){
				return "";
			}
			// The scan begins at the final byte but decrements before each read, so a trailing
			// newline is skipped. For "ab\ncd\n" (length 6) it reads index 4, then 3, then finds
			// '\n' at index 2, and readLine from index 3 returns "cd".
			long readIndex = fileLength - 1;
			// Index 0 is still checked, because the loop decrements from 1 to 0 before seeking. If
			// no newline is found, as with a single line that has no line break, lastLine stays
			// empty.
			while (readIndex > 0){
				readIndex--;
				randomFile.seek(readIndex);
				if (randomFile.readByte() == '\n') {
					// RandomAccessFile.readLine turns each byte into one char, so multi-byte text
					// is not decoded.
					lastLine = randomFile.readLine();
					break;
				}
			}
			randomFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastLine;
	}

	/**
	 * 下载并解压sport文件
	 * 
	 * @param url
	 * @param out
	 * @param callBack
	 */
	public static void downloadSportFile(final String url, final File out,
			final VCallBack callBack) {
		// The download runs on a separate thread, and the caller hears the outcome only through
		// callBack.callBack(true or false).
		new VRunnable("down_sport_file") {
			@Override
			public void vrun() {
				TransferCallback downCallback = new TransferCallback() {
					@Override
					public void onProgress(long pos) {
					}

					@Override
					public void onFileName(String fileName) {
					}

					@Override
					public void onMessage(String message) {
						// The message is treated as the path of the downloaded file.
						File file = new File(message);
						// A file under 100 bytes is treated as a failed download: it is deleted
						// and reported as false before any unzip is tried.
						if (file.length() < 100) {
							file.delete();
							VLog.e("SportUtils",
									message + " file length exception.");
							callBack.callBack(false);
							return;
						}
						VLog.v("SportUtils", "onFinish downedFile:" + message);
						// The archive is unpacked into StoragePaths.sportTmpDir. If unpacking
						// fails, the archive is deleted so the next attempt starts clean.
						boolean success = CommonUtil.unZip(message,
								StoragePaths.sportTmpDir, true);
						if (!success) {
							FileUtils.deleteFile(message);
							VLog.e("SportUtils",
									message + " unTar fail. delete it.");
							callBack.callBack(false);
							return;
						}
						callBack.callBack(true);
					}

					@Override
					public void onError(DownloadError errno) {
						// This only logs. callBack is not invoked from here, so on this path the
						// caller gets no result.
						VLog.e("SportUtils", " file download error" + errno);
					}

					@Override
					public void onTotal(long total) {
					}

					@Override
					public boolean isCancelled() {
						// Returning false means this callback never asks the downloader to stop.
						return false;
					}
				};
				HttpDownloader downloader = new HttpDownloader();
				try {
					downloader.download(url, out, downCallback, true);
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException thrown by download itself is reported as false.
					callBack.callBack(false);
				}
			}
		}.start();
	}

	/**
	 * 重命名sport文件夹
	 * 
	 * @param inPath
	 * @param outPath
	 */
	public static void renameSportFile(final String inPath, final String outPath) {
		new VRunnable("sport_file_rename") {
			@Override
			public void vrun() {
				File inFolderFile = new File(inPath);
				if (!inFolderFile.exists()) {
					VLog.v("SportUtils", "outFolderFile.exists() = false");
					return;
				}
				// This also runs on its own thread. A missing source folder is logged and nothing
				// is renamed.
				inFolderFile.renameTo(new File(outPath));
			}
		}.start();
	}

	/**
	 * 返回sport基本文件名
	 * 
	 * @param fileName
	 */
	public static String getSportBaseName(String fileName) {
		// The first token that is exactly 14 characters long and numeric becomes the base. If no
		// token matches, the whole name from getUrlFileName is returned.
		String result = FileUtils.getUrlFileName(fileName);
		String[] fileNameArr = result.split("_");
		int start_i = -1;
		for (int i = 0; i < fileNameArr.length; i++) {
			if (fileNameArr[i].length() == 14
					&& StringUtils.isNumeric(fileNameArr[i])) {
				start_i = i;
				result = fileNameArr[i];
				break;
			}
		}
		if (start_i == -1) {
			return result;
		}
		// The base keeps trailing tokens only when one or two follow it. "p_12345678901234_a_b"
		// gives "12345678901234_a_b", "p_12345678901234_a" gives "12345678901234_a", and
		// "p_12345678901234_a_b_c" gives only "12345678901234".
		if (fileNameArr.length == start_i + 3) {
			result = result + "_" + fileNameArr[start_i + 1] + "_"
					+ fileNameArr[start_i + 2];
		}
		if (fileNameArr.length == start_i + 2) {
			result = result + "_" + fileNameArr[start_i + 1];
		}
		
		return result;
	}
	
	/**
	 * 解析文件时间
	 * @param name
	 */
	public static long parseFileTime(String name){
		// The current time is the fallback, so any split or parse exception yields the time of the
		// call rather than an error.
		long time = System.currentTimeMillis();
		DateFormat df = new SimpleDateFormat("");
		try {
			String s =name.split("_")[0];
			time = df.parse(s).getTime();
		} catch (Exception e) {
			
		}
		return time;
	}
	
	/**
	 * 格式化文件时间
	 * @param name
	 */
	public static String formatFileTime(String name){
		// If no 14-digit token exists, time stays 0 and that value is formatted.
		long time = 0;
		int start_i = -1;
		String[] fileNameArr = name.split("_");
		for (int i = 0; i < fileNameArr.length; i++) {
			if (fileNameArr[i].length() == 14
					&& StringUtils.isNumeric(fileNameArr[i])) {
				start_i = i;
				name = fileNameArr[i];
				break;
			}
		}
		if (start_i != -1) {
			DateFormat df = new SimpleDateFormat("");
			try {
				time = df.parse(name).getTime();
			} catch (Exception e) {
					// A token that is found but cannot be parsed falls back to the current time.
					time = System.currentTimeMillis();
			}
		}
		return formatTime(time,"");
	}

	/**
	 * 删除sport文件
	 * 
	 * @param fileName
	 */
	public static void deleteSportFile(String fileName) {
		if(StringUtils.isEmpty(fileName)){
			return;
		}
		String basePath = SportUtils.getSportBaseName(fileName);
		// The "normal_"-prefixed file in sportDir is tried first. If it exists, only it is deleted
		// and the unprefixed path is not touched.
		String normalPath = StoragePaths.sportDir + "normal_" + basePath
				+ "";
		VLog.v("SportUtils", "deleteSportFile:" + fileName + " " + normalPath);
		File normalFile = new File(normalPath);
		if (normalFile.exists()) {
			normalFile.delete();
			return;
		}
		// This unprefixed path is the second candidate and is used only when the prefixed file is
		// absent.
		String normalPathOld = StoragePaths.sportDir + "" + basePath
				+ "";
		VLog.v("SportUtils", "deleteSportFile:" + fileName + " " + normalPathOld);
		File normalFileOld = new File(normalPathOld);
		if (normalFileOld.exists()) {
			normalFileOld.delete();
		}
	}
	
	/**
	 * 判断播放地址是否可用(非空)
	 * @param url
	 */
	public static boolean isSupportedUrl(String url){
		return !StringUtils.isEmpty(url);
	}

	/**
	 * 判断是否运动记录的虚拟文件 
	 * @param fileName
	 */
	public static boolean isSportFile(String fileName){
		// Null or empty names are rejected. Otherwise only the segment after the last underscore
		// is tested.
		if(StringUtils.isEmpty(fileName)){
			return false;
		}
		String[] array = fileName.split("_");
		if (array.length > 0) {
			String label = array[array.length - 1];
			if (!StringUtils.isEmpty(label)) {
				if (label.toUpperCase().contains("")) {
					return true;
				}
			}

		}
		return false;
	}
	
	/**
	 * 运动记录的虚拟文件 名称
	 * @param fileName
	 */
	public static String getSportDisplayName(String fileName){
		// Names that isSportFile accepts are returned unchanged. Other names are rebuilt from
		// FileUtils' base name and extension.
		if (isSportFile(fileName)) {
			return fileName;
		}else {
			return FileUtils.getFileNameNoEx(fileName)+ "" + FileUtils.getFileExtension(fileName);
		}
	}
	

	/**
	 * 运动记录虚拟文件 基础名称
	 * @param name
	 */
	public static String stripSportSuffix(String name) {
		// Names that are not sport files are returned as given. For sport files, the part before
		// the marker index is kept and "." plus the original extension is appended.
		if (!isSportFile(name) || StringUtils.isEmpty(name)) {
			return name;
		}
		int index = name.toUpperCase().indexOf("");
		if (index == -1) {
			return name;
		}
		String displayName = name.substring(0, index) + "."
				+ FileUtils.getFileExtension(name);
		return displayName;
	}
}
