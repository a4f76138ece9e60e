/*
 * Tracks one file transfer: callers fill the public size fields, getProgress turns them into a
 * whole percent, and isLockFile tests whether the file name taken from path starts with "L_".
 */
package com.bririrex.app.sdk.bz.media;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

public class TransferTask {
	public String path = "";
	public String name = "";
	public long totalSize = 0;
	public long doneSize = 0;
	public boolean isPaused = false;
	public int state;
	public DeviceInfo sourceFile;

	public TransferTask() {

	}

	public TransferTask(String path, String name) {
		this.path = path;
		this.name = name;
	}

	public int getProgress() {
		// A zero total would divide by zero, so an unknown size reports 0 percent.
		if (totalSize == 0)
			return 0;
		// Multiplying before dividing keeps integer precision, e.g. 250 of 1000 bytes gives 25000
		// / 1000 = 25.
		return (int) (doneSize * 100 / totalSize);
	}

	public boolean isLockFile(){
		if (StringUtils.isEmpty(path))
			return false;
		String fileName = FileUtils.getFileName(path);
		if(fileName.startsWith("L_"))
			return true;
		return false;
	}
}
