/*
 * Routes integer-coded download commands to the DownloadManager2 singleton. dispatch reads the
 * action from args[0] and then does one of three things: it installs the ApkListener, returns the
 * current ApkListener, or looks up an ad task in TaskRepository and pauses, cancels or starts that
 * task's APK download. Pause, cancel and start act only on tasks whose strategy has source type 1
 * and a non-empty download URL. Every path except action 101 returns null, including unknown
 * action codes and unknown task keys.
 */
package com.ak.torch.download;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.repository.TaskRepository;
import com.ak.torch.download.extend.DownloadManager2;

/**
 * Torch-App下载包处理
 */
public abstract class DownloadBridge {
	public static Object dispatch(Object... args) {
		if (args != null && args.length > 0) {
			// args[0] must be an Integer; unboxing anything else throws before any action runs.
			int action = (int) args[0];
			// 100:设置监听器 101:读取监听器 21:开始下载 22:暂停下载 23:取消下载
			switch (action) {
				case 100:
					// A call with only the action code, such as dispatch(100), passes null through
					// as the listener.
					if (args.length == 1) {
						setApkListener(null);
					} else {
						setApkListener((ApkListener) args[1]);
					}
					break;
				case 101:
					return DownloadManager2.getInstance().getApkListener();
				case 22:
					String taskKey = (String) args[1];
					Logger2.debug("pauseDownload: key" + taskKey);
					// An unknown key returns null at once, so nothing is paused and nothing is
					// logged beyond the debug line.
					BaseAdModel task = TaskRepository.getTask(taskKey);
					if (null == task) {
						return null;
					}
					if (task.getStrategy().getSourceType() == 1
							&& !TextUtils.isEmpty(task.getStrategy().getAppInfo().downloadUrl)) {
						DownloadManager2.getInstance().pauseTask(task);
					}
					break;
				case 23:
					taskKey = (String) args[1];
					Logger2.debug("cancelDownload: key" + taskKey);
					task = TaskRepository.getTask(taskKey);
					if (null == task) {
						return null;
					}
					if (task.getStrategy().getSourceType() == 1
							&& !TextUtils.isEmpty(task.getStrategy().getAppInfo().downloadUrl)) {
						DownloadManager2.getInstance().cancelTask(task);
					}
					break;
				case 21:
					// Start reads its task key from args[2], not args[1] as pause and cancel do,
					// so callers must pass at least three arguments.
					String taskKey2 = (String) args[2];
					Logger2.debug("startDownload: key" + taskKey2);
					BaseAdModel task2 = TaskRepository.getTask(taskKey2);
					if (null == task2) {
						return null;
					}
					if (task2.getStrategy().getSourceType() == 1
							&& !TextUtils.isEmpty(task2.getStrategy().getAppInfo().downloadUrl)) {
						// The URL handed to startTask is the one stored on the task, with op type
						// 1.
						DownloadManager2.getInstance().startTask(taskKey2, task2.getStrategy().getAppInfo().downloadUrl, 1);
					}
					break;
				default:
					break;
			}
		}
		return null;
	}

	/**
	 * 设置下载过程监听器
	 *
	 * @param listener
	 */
	private static void setApkListener(ApkListener listener) {
		Logger2.debug("setAPKListener");
		if (null != listener) {
			DownloadManager2.getInstance().setApkListener(listener);
		} else {
			DownloadManager2.getInstance().setApkListener(null);
		}
	}
}
