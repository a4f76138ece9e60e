/*
 * Static helpers for file paths: taking the last path segment, checking existence, deleting one
 * file or the direct children of a directory, and creating directories and files. createFile
 * relies on createDir and isExist, so a file is created only after its parent directory exists or
 * has been made.
 */
package com.ym.ecpark.commons.utils;

import android.text.TextUtils;

import java.io.File;

public abstract class FileUtils {

	/**
	 * 根据文件全路径获取文件名
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		if (StringUtil.isEmpty(path))
			return "";
		// lastIndexOf returns -1 when no separator is present, so adding 1 gives 0 and the whole
		// path comes back. For example, "a/b/c.txt" gives "c.txt", and a path ending in a
		// separator gives "".
		return path.substring(path.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 根据文件路径判断文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	public static boolean checkFilePathExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 删除文件夹，只能删除下级的文件，下级的文件夹不删除
	 * 
	 * @param path
	 *            文件夹路径
	 */
	public static void deleteDirectory(String path) {
		if (StringUtil.isEmpty(path))
			return;

		File dir = new File(path);
		if (dir.isDirectory()) {
			File[] listFiles = dir.listFiles();
			// Each direct child gets one delete call and nothing recurses. A child directory that
			// still has entries fails to delete and stays, and the directory itself is never
			// removed.
			for (File file : listFiles) {
				try {
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件，要求提供全路径
	 * 
	 * @param path
	 */
	public static boolean deleteFile(String path) {
		if (StringUtil.isNotEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				return file.delete();
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 创建目录文件
	 * 
	 * @param path
	 * @return boolean 存在或新建返回true，出错新建失败返回false
	 */
	public static boolean createDir(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		// An existing path returns true even when it is a plain file rather than a directory.
		if (isExist(file)) {
			return true;
		} else {
			try {
				return file.mkdirs();
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * 创建文件
	 * 
	 * @param path
	 * @param filePath
	 * @return
	 */
	public static File createFile(String path, String filePath) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(filePath))
			return null;
		if (!FileUtils.createDir(path))
			return null;
		File thumFile = new File(path, filePath);
		// An existing file is returned unchanged. Only a missing one is created, empty.
		if (!FileUtils.isExist(thumFile)) {
			try {
				if (!thumFile.createNewFile())
					return null;
			} catch (Exception e) {
				return null;
			}
		}
		return thumFile;
	}

	/**
	 * 判断目录文件是否存在
	 * 
	 * @param matchFil
	 * @return boolean 目录文件或空间，存在返回 true，出错返回false
	 */
	public static boolean isExist(File matchFil) {
		if (null == matchFil) {
			return false;
		} else {
			return matchFil.exists();
		}
	}

	/**
	 * 文件路径状态
	 */
	public enum PathStatus {
		SUCCESS,// 创建成功
		EXITS,// 文件已存在
		ERROR// 创建失败
	}
}
