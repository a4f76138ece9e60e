/*
 * Plays one recording from a camera device full screen, streamed from the device or from a local
 * copy already downloaded, and lets the user step to the neighbouring recording, download the
 * current one, snapshot a frame, and crop, share or delete a local copy. onCreate resolves the
 * device and starting file from the intent extras. resolvePlayUrl picks a local path or a device
 * URL and records isLocalFile, filePath and duration, and playFile starts playback from zero.
 * Control bar, surface and popup callbacks all route into these methods, while download progress
 * and completion arrive through downloadListener and are posted to the main handler. onStop saves
 * the bar's progress for onResume to replay from, and releaseResources unregisters everything,
 * from onStop when finishing and again from onDestroy.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.table.BaseTable;
import com.bririrex.app.sdk.download.DeviceDownloadManager;
import com.bririrex.app.sdk.download.DownloadMgr;
import com.bririrex.app.sdk.bz.media.TransferTask;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.playback.file.DevFileInfo;
import com.bririrex.app.sdk.live.playback.PlayEventListener;
import com.bririrex.app.sdk.live.playback.ThumbCache;
import com.bririrex.app.sdk.connect.ConnectListener;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ShareUtils2;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.player.VideoControlBar;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * 回看界面，播放设备端单个文件，可下载到本地，或直接播放本地已下载的文件
 */
public class PlaybackDownOneFileActivity extends AbsActionbarActivity implements View.OnClickListener, EventListener2 {
	private static final String TAG = "PlaybackDownOneFileActivity";
	private PlaySurfaceView playSurfaceView;
	private EventHandler vlcEventHandler;
	private MediaCtrlLineLayouter mediaCtrlLayouter;
	private View controllerView;
	private VideoControlBar controller;
	/**
	 * Set only by resolvePlayUrl when a local file has a row in the video table, and passed on by
	 * crop and share; choosing a device URL leaves the previous value in place.
	 */
	private long duration;
	private ConnectListener cameraWifiListener;
	/**
	 * Read only in onCreate, where it decides whether frameCheckTimer is created at all.
	 */
	private boolean frameCheckEnabled = false;
	private VTimer frameCheckTimer;

	/** 设备信息 */
	private DeviceInfo device;
	/** 设备端可回看文件列表（从LiveVideoService获取） */
	private List<DevFileInfo> playbackFiles;
	/** 当前正在播放的设备端文件信息 */
	private DevFileInfo currentFile;
	/** 当前播放文件的URL路径（本地路径或设备播放URL） */
	private String playUrl;
	/** 播放文件的绝对路径（用于删除、分享等操作） */
	private String filePath;
	/** 当前播放的视频文件是否为本地文件（已下载到本地） */
	private boolean isLocalFile;
	/** 是否从"最新录制"入口进入 */
	private boolean newestFileMode;
	/** 应用进入后台前是否需要恢复播放 */
	private boolean needResumePlay;
	/** 暂停状态标记 */
	private boolean pausedForDownload;
	/** 应用进入后台前保存的播放进度（ms） */
	private long savedPlayTime;

	/**
	 * 在设备端文件列表中查找文件
	 * mode参数支持三种模式：
	 *   2 - 精确查找，返回与fileName完全匹配的文件（用于初始加载）
	 *   4 - 查找上一个文件，返回当前文件的前一个
	 *   8 - 查找下一个文件，返回当前文件的后一个
	 *
	 * @param fileName 视频文件名（用于精确匹配或确定基准位置）
	 * @param mode     查找模式：8查下一个、4查上一个、2精确匹配
	 * @return 目标文件信息，未找到时返回null
	 */
	private DevFileInfo findAdjacentFile(String fileName, int mode) {
		// 始终从LiveVideoService重新获取文件列表，保证引用最新
		playbackFiles = SdkManager.getInstance().liveVideoService.getDevVideoFiles(device);
		// The refresh reassigns playbackFiles, so later lookups use whatever the service returns
		// now; a null or empty list gives null for every mode.
		if(playbackFiles == null || playbackFiles.isEmpty()) {
			return null;
		}

		// 精确匹配模式：直接逐一对比文件名，找到即返回
		if(mode == 2) {
			// The first entry whose name equals fileName wins, so with duplicate names the earlier
			// one is returned; a null fileName never matches because equals(null) is false.
			for(int i = 0; i < playbackFiles.size(); i++) {
				String cmpName = playbackFiles.get(i).name;
				if(cmpName.equals(fileName)) {
					VLog.v(TAG, "playback file name = "+cmpName);
					return playbackFiles.get(i);
				}
			}
		} else {
			for(int i = 0; i < playbackFiles.size(); i++) {
				String cmpName = playbackFiles.get(i).name;
				// The match index is shifted by one: with names [a, b, c] and fileName b, mode 4
				// returns a and mode 8 returns c. A mode other than 2, 4 or 8 never matches and
				// returns null.
				if((mode == 4 || mode == 8) && cmpName.equals(fileName)) {
					int posit = (mode == 4?i-1:(mode == 8?i+1:-1));
					// 相邻位置越界时继续查找
					if(posit < 0 || posit >= playbackFiles.size()) {
						continue;
					}
					VLog.v(TAG, "playback file name = "+cmpName);
					return playbackFiles.get(posit);
				}
			}
		}
		return null;
	}

	/**
	 * UI消息处理Handler，使用弱引用防止内存泄漏
	 * 处理VLC播放器事件和截图预览消息
	 */
	private WeakHandler<PlaybackDownOneFileActivity> uiHandler = new WeakHandler<PlaybackDownOneFileActivity>(this) {
		@Override
		public void handleMessage(Message msg) {
			// Messages come both from the VLC EventHandler this handler is added to in
			// initListeners and from showSnapshotThumb.
			switch (msg.what) {
				case 265: {
					// 播放器暂停事件，同步更新UI为暂停状态
					setPausedState(true);
					break;
				}

				// Message 200 is posted by showSnapshotThumb 5000 ms after a thumbnail appears, so
				// the preview clears itself about five seconds later.
				case 200: {
					// 截图预览缩略图的自动隐藏逻辑
					if(snapshotImage != null) {
						snapshotImage.setImageBitmap(null);
						snapshotImage.setVisibility(View.GONE);
					}
					break;
				}
				default:
					break;
			}
		}
	};

	// ==================== 播放器点击回调（来自PlaySurfaceView） ====================
	/**
	 * 视频画面点击回调，更新播放按钮图标和控制栏显隐
	 */
	private PlaySurfaceView.OnPlayClickListener surfaceListener = new PlaySurfaceView.OnPlayClickListener() {
		@Override
		public void onPlayClick(View v, PlaySurfaceView play) {
			// Returns early while the surface has no player yet, leaving the icon as it was.
			AbsMediaPlayer player = playSurfaceView.getMediaPlayer();
			if(player == null) {
				return;
			}
			// 根据当前播放状态更新播放按钮图标
			if(player.isPlaying()) {
				controller.setPauseImage(R.drawable.player_sel_slide_pause);
			} else {
				controller.setPauseImage(R.drawable.player_sel_slide_play);
			}
		}
		@Override
		public void onPauseClick(View v, PlaySurfaceView play) {
			AbsMediaPlayer player = playSurfaceView.getMediaPlayer();
			if(player != null) {
				// 根据暂停状态或播放状态更新播放按钮图标
				if(player.isPlaying() || pausedForDownload) {
					controller.setPauseImage(R.drawable.player_sel_slide_pause);
				} else {
					controller.setPauseImage(R.drawable.player_sel_slide_play);
				}
			}
			// 处于暂停状态时，清除暂停标记并刷新控制栏
			if(pausedForDownload) {
				pausedForDownload = false;
				controller.setKeepShowing(false);
				controller.scheduleRefresh();
			}
		}
		@Override
		public void onSurfaceClick(View v, PlaySurfaceView play) {
			// 切换控制栏显示/隐藏
			if(controller.isShowing()) {
				controller.hide();
			} else {
				controller.show();
			}
			// 关闭更多菜单（如果展开中）
			dismissMoreMenu();
		}
	};

	/**
	 * 播放控制栏操作回调，处理切换文件、播放/暂停、返回操作
	 */
	private VideoControlBar.VideoActionListener controllerCallback = new VideoControlBar.VideoActionListener() {
		@Override
		public void onNextClick(View v, VVideoView mediaPlay) {
			// 切换到下一个文件
			if(null == currentFile) {
				VLog.v(TAG, "current playback file is null");
				return;
			}
			// Mode 8 finds the file after the current one by name; if there is none, currentFile
			// and playback stay unchanged.
			DevFileInfo fileInfo = findAdjacentFile(currentFile.name, 8);
			if(null == fileInfo) {
				ToastUtils.showLong(getString(R.string.playback_video_empty));
				return;
			}
			// 从"最新录制"进入时，切换后取消该标记并通知刷新列表
			if(newestFileMode) {
				newestFileMode = false;
				SdkManager.getInstance().mediaCacheManager.sendMessage(197892, device);
			}
			// currentFile is replaced before resolvePlayUrl updates playUrl, filePath, isLocalFile
			// and duration. updateControllerState has to follow it because it reads isLocalFile.
			currentFile = fileInfo;
			playFile(resolvePlayUrl(currentFile.name));
			updateControllerState();
			setPausedState(false);
		}
		@Override
		public void onPauseClick(View v, VVideoView mediaPlay) {
			AbsMediaPlayer player = playSurfaceView.getMediaPlayer();
			if(player != null) {
				// 切换播放/暂停，并刷新按钮图标
				if(player.isPlaying()) {
					// The icon follows the new state: after pause the play icon, after play the
					// pause icon.
					player.pause();
					controller.setPauseImage(R.drawable.player_sel_slide_play);
				} else {
					player.play();
					controller.setPauseImage(R.drawable.player_sel_slide_pause);
				}
			}
			// 处于暂停状态时，点击可解除暂停
			if(pausedForDownload) {
				setPausedState(false);
			}
		}
		@Override
		public void onLastVideoClick(View v, VVideoView mediaPlay) {
			// 切换到上一个文件
			if(null == currentFile) {
				VLog.v(TAG, "current playback file is null");
				return;
			}
			// Mode 4 gives the previous file; this direction neither clears newestFileMode nor
			// sends the refresh message.
			DevFileInfo fileInfo = findAdjacentFile(currentFile.name, 4);
			if(null == fileInfo) {
				ToastUtils.showLong(getString(R.string.playback_video_empty));
				return;
			}
			currentFile = fileInfo;
			playFile(resolvePlayUrl(currentFile.name));
			updateControllerState();
			setPausedState(false);
		}

        @Override
        public void onBackClick(View v, VVideoView mediaPlay) {
			finish();
        }
    };

	/**
	 * 播放控制栏的快捷操作（下载/快照）回调
	 */
	private VideoControlBar.ActionListener downloadSnapListener = new VideoControlBar.ActionListener() {
		@Override
		public void onDownloadClick() {
			VLog.v(TAG, "onPlaybackDownload");
			// The bar is hidden before startDownload shows the progress dialog.
			controller.hide();
			// 发起下载当前播放的设备端文件
			startDownload();
		}
		@Override
		public void onSnapClick() {
			VLog.v(TAG, "onPlaybackSnap");
			controller.hide();
			// 从播放画面截图
			takeSnapshot();
		}
	};

    /** 更多菜单与分享回调，更多菜单由 {@link #showMoreMenu()} 展示 */
	private VideoControlBar.MenuListener controllerMenuListener = new VideoControlBar.MenuListener() {
		// Toggles the popup: a showing popup is dismissed, otherwise showMoreMenu inflates a new
		// one each time.
		@Override
		public void onMoreMenuClick(View v) {
			if(null != moreMenuPopup && moreMenuPopup.isShowing()) {
				dismissMoreMenu();
			} else {
				showMoreMenu();
			}
		}

		// Shares filePath as a file URL together with duration; both are set only by
		// resolvePlayUrl when it chose a local file.
		@Override
		public void onShareMenuClick(View v) {
			// 分享当前视频
			ShareUtils2.getInstance().shareWithDuration(PlaybackDownOneFileActivity.this, false, "",
			                                           Uri.parse(VVideo.toFileUrl(filePath)), duration, ShareUtils2.TYPE_VIDEO);
		}
	};

	/** 更多菜单弹窗实例，用于剪辑、举报、删除操作面板 */
    private PopupWindow moreMenuPopup;

	/**
	 * 设备状态回调：当播放所依赖的设备断开连接时，提示并退出此页面。
	 */
	@Override
	public void onConnected(DeviceInfo event) {
		// Events are ignored once the activity is finishing.
		if(isFinishing()) {
			return;
		}
		// 仅当断开的设备是当前设备时，提示后退出本页
		if(device != null && event.devUuid.equalsIgnoreCase(device.devUuid)) {
			ToastUtils.showLong(MessageFormat.format(getString(R.string.device_msg_disconncet), event.getName()));
			finish();
		}
	}

	@Override
	public void onDisconnected(DeviceInfo event) {

	}

	/**
	 * 当前设备连接方式为1时自动恢复设备Wi-Fi。
	 */
	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		// linkMode 1 returns true; any other mode, or a null device after a failed intent lookup,
		// returns false.
		return device != null && device.linkMode == 1;
	}

	/**
	 * 截取当前播放画面进行截图操作。
	 * AsyncTask说明：
	 *  - doInBackground 在异步任务执行，使用MediaPlayer截图保存到本地。
	 *  - onPostExecute 在主线程，根据截图结果更新UI或提示错误。
	 */
	private boolean snapshotInProgress = false;
	private void takeSnapshot() {
		// snapshotInProgress blocks a second request until onPostExecute clears it, so only one
		// capture task runs at a time.
		if(snapshotInProgress) {
			ToastUtils.showLong("截图中，请稍后...");
			return;
		}
		snapshotInProgress = true;
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
			String path = "";
			// albumDevice and preFix are evaluated when the task object is built, on the calling
			// thread, from the same isChildOfParent test: true gives this device and B_, false
			// gives the root online device and A_.
			DeviceInfo albumDevice = device.getRootOnlineDevice().isChildOfParent() ? device : device.getRootOnlineDevice();
			String preFix = (device.getRootOnlineDevice().isChildOfParent() ? "B_" : "A_");

			@Override
			protected Integer doInBackground(Object... params) {
                // Success needs both a true result from the player call with the target path and a
                // file now existing at that path; only then is the file added to the media cache
                // under albumDevice and 0 returned.
                boolean setRst = playSurfaceView.getMediaPlayer().setDataSource(path);
                // 截图完成后校验本地文件是否存在，成功后加入本地文件
                File downedFile = new File(path);
                VLog.v(TAG, "snapshot:rst=" + setRst + "," + path + ",downedFile.exists()" + downedFile.exists());
                if(setRst && downedFile.exists()) {
                    SdkManager.getInstance().mediaCacheManager.addFile(downedFile, false, albumDevice);
                    return 0;
                }
                return -1;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// The flag is cleared on both outcomes; on success the thumbnail is shown, which
				// also schedules message 200.
				snapshotInProgress = false;
				if(result != 0) {
					ToastUtils.showLongRes(R.string.snap_plabck_fail);
				} else {
					showSnapshotThumb(path);
				}
			}

			@Override
			protected void onPreExecute() {
				String timeString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				// This runs on the main thread before doInBackground, so the background step and
				// onPostExecute both see this path. Example: a root online device that reports
				// isChildOfParent gives B_, then the 14-digit time, then .jpg.
				path = StoragePaths.buildCameraTypedDir(albumDevice, 0) + preFix + timeString + ".jpg";
			}
		});
	}

	/**
	 * 退出本界面前需要释放所有注册的监听器、Handler等资源，防止内存泄漏。
	 */
    private void releaseResources() {
		// Called from onStop when finishing and again from onDestroy, so each step here can run
		// twice. Removing pending uiHandler messages drops a delayed 200 so it does not touch the
		// views after release.
		SdkManager.getInstance().deviceConnectManager.removeDeviceListener(this);
		SdkManager.getInstance().phoneAbilityManager.netChecker.removeListener(cameraWifiListener);
		if(vlcEventHandler != null) {
			vlcEventHandler.removeHandler(uiHandler);
			// Nulling the field makes a second call skip this step.
			vlcEventHandler = null;
		}
		if(uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		if(playSurfaceView != null) {
			playSurfaceView.release();
	    }
		if(controller != null) {
			controller.unregisterHandler();
		}
		if(device != null) {
			SdkManager.getInstance().liveVideoService.removeListener(device.deviceId);
		}
		// downloadManager is always assigned, because onCreate runs initListeners even after
		// parseIntentExtras has called finish.
		downloadManager.unregisterListener(downloadListener);
		dismissMoreMenu();
	}

	/**
	 * 根据是否为本地文件更新控制栏按钮显隐
	 */
	final void updateControllerState() {
		// A local file shows the menu and hides the snapshot layout, and a device stream does the
		// reverse. Run this after resolvePlayUrl so isLocalFile matches the file being played.
		controller.setEnabled(true);
		controller.setMenuVisibility(isLocalFile ? View.VISIBLE : View.GONE);
		controller.setSnapLayoutVisibility(isLocalFile ? View.GONE : View.VISIBLE);
		controller.scheduleRefresh();
	}

	/**
	 * 显示更多菜单，复用 {@link R.layout#player_local_more_menu_layout}。
	 */
    private void showMoreMenu() {
		// measure(0, 0) passes UNSPECIFIED specs, so the popup takes the layout's natural width
		// while its height fills the parent.
		View popupView = View.inflate(this, R.layout.player_local_more_menu_layout, null);
		popupView.measure(0, 0);
		moreMenuPopup = new PopupWindow(popupView, popupView.getMeasuredWidth(), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup is anchored below the more button inside the inflated controller view.
		moreMenuPopup.showAsDropDown(controllerView.findViewById(R.id.iv_more_menu));
		popupView.setBackgroundColor(ContextCompat.getColor(this, R.color.comm_transparent_00));
		// All item clicks come back to this activity's onClick. The root view catches taps outside
		// the items and only dismisses.
		popupView.findViewById(R.id.more_menu_filter_layout).setOnClickListener(this);
		popupView.findViewById(R.id.more_menu_report_layout).setOnClickListener(this);
		popupView.findViewById(R.id.more_menu_delete_layout).setOnClickListener(this);
		popupView.findViewById(R.id.root).setOnClickListener(this);
		// The report item is hidden, so only crop and delete can be reached from the menu.
		popupView.findViewById(R.id.more_menu_report_layout).setVisibility(View.GONE);
    }
    
    /**
	 * 释放 {@link #moreMenuPopup}。
	 */
    private void dismissMoreMenu() {
	    // The reference is nulled only when the popup was showing; a popup closed some other way
	    // keeps its reference until showMoreMenu replaces it.
	    if(null != moreMenuPopup && moreMenuPopup.isShowing()) {
			moreMenuPopup.dismiss();
			moreMenuPopup = null;
	    }
    }

    @Override
    public void onClick(View v) {
		if(v.getId() == R.id.more_menu_filter_layout) {
		    dismissMoreMenu();
		    startVideoCrop();
		} else if(v.getId() == R.id.more_menu_report_layout) {
		    dismissMoreMenu();
		    onReportClick();
		} else if(v.getId() == R.id.more_menu_delete_layout) {
		    dismissMoreMenu();
		    confirmDelete();
		} else if(v.getId() == R.id.root) {
		    dismissMoreMenu();
        } else if(v.getId() == R.id.sanpshot_img_show) {
		    String[] listData = new String[1];
		    listData[0] = (String) v.getTag();
		    Intent intent = new Intent(this, ImagePagerActivity.class);
		    intent.putExtra("imgs_extr", listData);
		    intent.putExtra("img_pos", 0);
		    startActivity(intent);
		}
    }
    
	/**
	 * 启动视频裁剪 Activity（{@link ShareVideoCropActivity}）。
	 */
    private void startVideoCrop() {
		// The single local file and its duration are passed as one-element arrays, with a flag
		// marking the call as coming from playback.
		Intent intent = new Intent(PlaybackDownOneFileActivity.this, ShareVideoCropActivity.class);
		String[] liveResList = new String[1];
		liveResList[0] = filePath;
		intent.putExtra("all_res_list", liveResList);
		long[] liveDurationList = new long[] { duration };
		intent.putExtra("all_duration_list", liveDurationList);
		intent.putExtra("is_from_playback", true);
		startActivity(intent);
    }

    private void onReportClick() {

    }

	/**
	 * 删除前弹窗确认，防止误操作。
	 */
    private void confirmDelete() {
	    final String path = filePath.replace("file://", "");
		final TwoButtonDialog dialog = DialogFactory.createMessageDialog(PlaybackDownOneFileActivity.this, getString(R.string.delete_video_confirm));
		dialog.cancelable = true;
		dialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only a successful delete sends 197892 for this device and closes the screen;
				// after a failure the dialog is gone and playback continues.
				if(SdkManager.getInstance().mediaCacheManager.deleteFileByPath(path)) {
					ToastUtils.showShortRes(R.string.album_msg_all_file_deleted);
					SdkManager.getInstance().mediaCacheManager.sendMessage(197892, device);
					finish();
				} else {
					ToastUtils.showShortRes(R.string.comm_file_del_failed);
				}
			}
		});
		dialog.show();
    }

	/**
	 * 从保存的播放进度恢复播放（设备重连或回到前台时调用）。
	 */
	private void resumePlayback() {
		// Replays the URL the surface last played, starting at savedPlayTime. The player option is
		// set only when a player and a non-empty URL exist, but play is called either way.
		VLog.v(TAG, "continuePlayVideo play time = "+savedPlayTime);
		String playUrl = playSurfaceView.getPlayingUrl();
		AbsMediaPlayer player = playSurfaceView.getMediaPlayer();
		if(player != null && !StringUtils.isEmpty(playUrl)) {
			player.setOption(playUrl, 2, savedPlayTime);
		}
        playSurfaceView.play(playUrl, savedPlayTime, null);
	}

	private DownloadMgr downloadManager;
	private BaseTable downloadListener;
	private ImageView snapshotImage;
	private ProgressDialog progressDialog;
	public void showSnapshotThumb(String path) {
		// The thumbnail is scaled to capture_thumb_width in both dimensions, and the path is kept
		// as the tag so a tap can open the full image.
		snapshotImage.setVisibility(View.VISIBLE);
		snapshotImage.setTag(path);
		snapshotImage.setImageBitmap(ImgUtils.getImageThumbnail(path, getResources().getDimensionPixelSize(R.dimen.capture_thumb_width), getResources().getDimensionPixelSize(R.dimen.capture_thumb_width)));
		if(uiHandler != null) {
			uiHandler.sendEmptyMessageDelayed(200, 5000);
		}
	}

	/**
	 * 将下载进度更新到进度条弹窗上。
	 * 在主线程中把百分比格式化为本地化文字显示。
	 */
	private void showDownloadPercent(final int percent) {
		// Posted to the main handler so dialog updates run on the main thread whatever thread
		// reports progress; nothing happens if the dialog is absent or closed.
		VApplication.getInstance().mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(progressDialog != null && progressDialog.isShowing()) {
					String msg = MessageFormat.format(getString(R.string.operate_file_percent), percent);
					progressDialog.updateProgress(percent, msg);
				}
			}
		});
	}

	/**
	 * 下载完成后更新本地文件表，并在主线程处理UI操作。
	 * 1. 更新本地文件表中该文件的状态（type=4）。
	 * 2. 进度弹窗显示中时，显示下载完成，弹窗关闭后播放已下载的文件。
	 * 3. 否则直接播放已下载的文件。
	 */
	private void onDownloadFinished(final TransferTask task) {
		// The table update runs on the calling thread before the UI post; type 4 is written only
		// if a row exists for task.path.
		VVideo oldVideo = SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(task.path);
		if(oldVideo !=null) {
			oldVideo.type = 4;
			SdkManager.getInstance().mediaCacheManager.videoDao.update((oldVideo));
		}
		VApplication.getInstance().mainHandler.post(new Runnable() {
			@Override
			public void run() {
				VLog.v(TAG, "finishDownload");
				// If the dialog is up, playing the new file waits for its delayed dismissal;
				// otherwise it starts at once. Both paths resolve by file name, and when the file
				// is in the local directory the bar switches to local mode.
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.showFinished(getString(R.string.dialog_download_finish_des));
					progressDialog.dismissAfterDelay();
					progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							playFile(resolvePlayUrl(FileUtils.getFileName(task.path)));
							updateControllerState();
							setPausedState(false);
							progressDialog = null;
						}
					});
				} else {
					playFile(resolvePlayUrl(FileUtils.getFileName(task.path)));
					updateControllerState();
					setPausedState(false);
				}
			}
		});
	}

	/**
	 * 切换暂停状态，同步更新控制栏状态以及播放按钮图标。
	 */
	private void setPausedState(boolean paused) {
		// Paused keeps the bar on screen with the play icon; unpaused lets it auto-hide again with
		// the pause icon. Several callers use this to override the icon set just before.
		if(paused) {
			pausedForDownload = true;
			controller.setKeepShowing(true);
			controller.setPauseImage(R.drawable.player_sel_slide_play);
		} else {
			pausedForDownload = false;
			controller.setKeepShowing(false);
			controller.setPauseImage(R.drawable.player_sel_slide_pause);
		}
	}

	/**
	 * 设置下载相关的准备工作：
	 * 1. 异步设置设备的下载标记（setNeedDownload）。
	 * 2. 按需停止回看会话中的下载任务。
	 * 3. 设置设备下载管理器的回调。
	 *
	 * @param callback 下载进度回调
	 * @param stopPlaybackSessions 是否停止回看会话中的下载任务
	 * @return 设置成功返回true，设备无效或无下载管理器时返回false
	 */
	private boolean applyDownloadStrategy(DeviceDownloadManager.DownloadCallback callback, boolean stopPlaybackSessions) {
		// Returns false with no side effects when the device or its root online device is missing.
		if(device == null || device.getRootOnlineDevice() == null) {
			return false;
		}
		// 异步任务中设置设备的下载标记
		new VRunnable("setSuperDownloadEnable") {
			@Override
			public void vrun() {
				DeviceDownloadManager needDownMgr = SdkManager.getInstance().mediaCacheManager.mediaNotifier.getDeviceMgr(device.getRootOnlineDevice());
				if(needDownMgr != null) {
					needDownMgr.setNeedDownload(true);
				}
			}
		}.start();
		// 停止回看会话中的下载任务
		if(stopPlaybackSessions) {
			ThumbCache session = SdkManager.getInstance().liveVideoService.getSession(device.getRootOnlineDevice());
			if(session != null) {
				session.stopDownload();
			}
			if(device.hasRelatedDevice()) {
				// When the root online device reports isChildOfParent, this device itself is used;
				// otherwise its first child device is.
				session = SdkManager.getInstance().liveVideoService.getSession(device.getRootOnlineDevice().isChildOfParent() ? device : device.getFirstChildDevice());
				if(session != null) {
					session.stopDownload();
				}
			}
		}
		// For a device without concurrent download, the notifier is paused with pauseDevice(null)
		// before the callback is attached.
		if(!device.supportsConcurrentDownload()) {
			SdkManager.getInstance().mediaCacheManager.mediaNotifier.pauseDevice(null);
		}
		DeviceDownloadManager deviceMgr = SdkManager.getInstance().mediaCacheManager.mediaNotifier
					.getDeviceMgr(device.getRootOnlineDevice());
		if(deviceMgr == null) {
			return false;
		}
		// The callback goes to the root device's manager while the related device's manager gets
		// null, so only one of them reports. onCreate passes null here, which clears both.
		deviceMgr.setCallback(callback);
		if(device.hasRelatedDevice()) {
			deviceMgr = SdkManager.getInstance().mediaCacheManager.mediaNotifier
					.getDeviceMgr(device.getRootOnlineDevice().isChildOfParent() ? device : device.getFirstChildDevice());
			if(deviceMgr != null) {
				deviceMgr.setCallback((DeviceDownloadManager.DownloadCallback) null);
			}
		}
		return true;
	}

	/**
	 * 取消下载：停止当前文件的下载任务并关闭进度弹窗。
	 */
	private void onDownloadCancelled() {
		// Builds a checked VVideo from playUrl's file name, the same name startDownload queued,
		// and asks the manager to stop it.
		List<VBaseFile> files = new ArrayList<VBaseFile>(1);
		VVideo vd = new VVideo(FileUtils.getFileName(playUrl), device);
		vd.isCheck = true;
		files.add(vd);
		downloadManager.stopFiles(files);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_playback_down_onefile);
		getSupportActionBar().hide();
		// Order matters: views first, since parsing configures and plays through playSurfaceView,
		// then listeners, then the bar state, which reads the isLocalFile value set during
		// parsing.
		initViews();
		// onCreate keeps running if parsing calls finish; initListeners then skips the playback
		// listener and applyDownloadStrategy returns false for a null device.
		parseIntentExtras();
		initListeners();
		updateControllerState();
		// A null callback with no session stop sets the need-download flag and detaches the
		// download callbacks.
		applyDownloadStrategy(null, false);
		// When enabled, player statistics are logged every 1000 ms after a first delay of 1000 ms;
		// onDestroy cancels the timer.
		if(frameCheckEnabled) {
			frameCheckTimer = new VTimer("check_frame");
			frameCheckTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (playSurfaceView != null && playSurfaceView.getMediaPlayer() != null) {
						// 输出帧率与解码帧率
						float fpsOutput = playSurfaceView.getMediaPlayer().getLeftVolume();
						float fpsDecode = playSurfaceView.getMediaPlayer().getRightVolume();
						VLog.i(TAG, "statistics: fpsDecode=" + fpsDecode + " fpsOutput=" + fpsOutput);
					}
				}
			}, 1000, 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		// releaseResources may already have run from onStop; the timer is cancelled here either
		// way.
		releaseResources();
		super.onDestroy();
		if(frameCheckTimer != null) {
			frameCheckTimer.cancel();
			frameCheckTimer = null;
			VLog.v(TAG, "cancel check timer.");
		}
	}
	
	/** 初始化视图组件：
	 *  - {@link PlaySurfaceView} 播放视频
	 *  - {@link MediaCtrlLineLayouter} 挂载控制条布局
	 *  - 创建{@link VideoControlBar} */
    private void initViews() {
		playSurfaceView = (PlaySurfaceView) findViewById(R.id.play_surface_view);
		mediaCtrlLayouter = (MediaCtrlLineLayouter) findViewById(R.id.osd_control_view);
		snapshotImage = (ImageView) findViewById(R.id.sanpshot_img_show);
		controllerView = View.inflate(this, R.layout.playback_onefile_down_controller_layout, null);
		mediaCtrlLayouter.addView(controllerView);
		controller = new VideoControlBar(PlaybackDownOneFileActivity.this, playSurfaceView.getMediaPlayer(), mediaCtrlLayouter);
		mediaCtrlLayouter.setSimpleMediaCtrl(controller);
		// 初始隐藏控制栏，由点击画面触发显隐
		controller.hide();
		// 保持屏幕常亮
		ScreenUtils.setKeepScreenOn(this, true);
    }
    
    /**
	 * 从目标URL启动播放器播放文件（从头开始）。
     */
    final void playFile(String url) {
		// Always starts at position 0; resumePlayback is the only path that starts at another
		// position.
		playSurfaceView.play(url, 0, null);
	}

	/**
	 * 初始化监听器：
	 * 1. 注册控制栏回调和VLC事件。
	 * 2. 注册设备状态监听和相机Wi-Fi连接监听，连接后恢复播放。
	 * 3. 绑定截图预览点击。
	 * 4. 注册下载监听，更新下载进度与结果。
	 */
    private void initListeners() {
		// downloadManager is the same notifier that applyDownloadStrategy asks for per-device
		// managers.
		downloadManager = SdkManager.getInstance().mediaCacheManager.mediaNotifier;
        playSurfaceView.setOnPlayClickListener(surfaceListener);
        controller.setVideoActionListener(controllerCallback);
        controller.setActionListener(downloadSnapListener);
        controller.setMenuListener(controllerMenuListener);
		// uiHandler is added to the shared VLC EventHandler here and removed again in
		// releaseResources.
		vlcEventHandler =  EventHandler.getInstance();
		vlcEventHandler.addHandler(uiHandler);
		SdkManager.getInstance().deviceConnectManager.addDeviceListener(PlaybackDownOneFileActivity.this);
		snapshotImage.setOnClickListener(this);
	    // Only onDeviceInfo acts: each report received while not finishing replays from
	    // savedPlayTime.
	    cameraWifiListener = new ConnectListener() {
			@Override
			public void onStateChanged(boolean connected) {}

		    @Override
		    public void onDeviceInfo(DeviceInfo deviceInfo) {
				if (!isFinishing()) {
					VLog.v(TAG, "onCameraWifiConnected initData");
					resumePlayback();
				}
		    }

		    @Override
		    public void onConnectInfo(NetworkInfo2 netInfo) {

		    }
	    };
		SdkManager.getInstance().phoneAbilityManager.netChecker.addListener(cameraWifiListener);
		if(device!=null) {
			PlayEventListener listener = new PlayEventListener() {
				@Override
				public void onEvent(int msgWhat, Object data) {
					// Event 0 from the playback service sends the same 197892 message that the
					// next button and delete send.
					if(msgWhat == 0){
						VLog.v(TAG, "notify playback list refresh");
						SdkManager.getInstance().mediaCacheManager.sendMessage(197892, PlaybackDownOneFileActivity.this.device);
					}
				}
			};
			SdkManager.getInstance().liveVideoService.putListener(device.deviceId, listener);
		}

        // Every callback except onCreate ignores tasks where isLockFile is true. onOpen reports
        // progress, onDowngrade closes the dialog with an error toast, onClose toasts a
        // cancellation and onUpgrade hands off to onDownloadFinished.
        downloadListener = new BaseTable() {
			@Override
			public void onCreate(TransferTask task) {
			}

			@Override
			public void onOpen(TransferTask task) {
				if(task.isLockFile()) {
					return;
				}
				showDownloadPercent(task.getProgress());
			}

			@Override
			public void onDowngrade(TransferTask task) {
				if(task.isLockFile())return;
				dismissDownloadDialog();
				ToastUtils.showShort(MessageFormat.format(getString(R.string.download_msg_fiel_down_error), FileUtils.getFileName(task.path)));
			}

			@Override
			public void onClose(TransferTask task) {
				if(task.isLockFile())return;
				ToastUtils.showShort(MessageFormat.format(getString(R.string.download_msg_cancel_down_success), FileUtils.getFileName(task.path)));
			}

			@Override
			public void onUpgrade(TransferTask task) {
				if(task.isLockFile()) {
					return;
				}
				onDownloadFinished(task);
			}
		};
		downloadManager.registerListener(downloadListener);
    }
    
    /**
	 * 解析Intent携带的参数，确定播放列表和起始文件：
	 * 1. 接收 "extra_uuid" 和 "extra_bssid" 用于确定设备；
	 * 2. 接收 "key_playback_name" 用于确定从哪里开始播放；
	 * 3. 接收 "key_newest_playback_file" 标识是否从"最新录制"进入；
	 * 4. 从设备端可回看文件列表中查找目标文件，未找到则提示并退出。
     */
    private void parseIntentExtras() {
		String uuid = getIntent().getStringExtra("extra_uuid");
		String bssid = getIntent().getStringExtra("extra_bssid");
		String playbackFilename = getIntent().getStringExtra("key_playback_name");
		newestFileMode = getIntent().getBooleanExtra("key_newest_playback_file", false);
		device = SdkManager.getInstance().deviceConnectManager.getDeviceByUuidAndBssid(uuid, bssid);
		VLog.v(TAG, "device uuid = "+uuid+", bssid = "+bssid);
		if(null == device) {
			VLog.v(TAG, "device is null");
			finish();
			return ;
		}
		// This first fetch only checks for an empty list; findAdjacentFile fetches the list again.
		playbackFiles = SdkManager.getInstance().liveVideoService.getDevVideoFiles(device);
		if(playbackFiles == null || playbackFiles.isEmpty()) {
			VLog.v(TAG, "device playback file is empty");
			finish();
			return;
		}
		// 以精确名称查找用户选中的文件作为起始播放项
		currentFile = findAdjacentFile(playbackFilename, 2);
		if(null == currentFile) {
			ToastUtils.showLong(getString(R.string.playback_video_empty));
			VLog.v(TAG, "playback file is null");
			finish();
			return;
		} 
		// Player options are set before the first play so that it uses them: hardware decode,
		// pausing allowed, no looping.
		playSurfaceView.setPlayCacheBtnBackground(R.drawable.device_sel_play_btn);
		playSurfaceView.setHwDecodeMode(true);
		playSurfaceView.setSupportPause(true);
		playSurfaceView.setPlayLoop(false);
		playFile(resolvePlayUrl(currentFile.name));
    }
    
	/**
	 * 解析实际播放的资源URL：
	 * 1. 优先从本地已下载目录查找，记录文件路径和时长；
	 * 2. 未找到则使用设备播放URL。
	 */
    private String resolvePlayUrl(String fileName) {
		// The local candidate is the camera directory built with argument 1 plus the file name. If
		// that file exists it is played, otherwise the device's own URL is used, and the stream
		// branch leaves filePath and duration from the last local file.
		playUrl = StoragePaths.buildCameraTypedDir(device, 1) + fileName;
		if(new File(playUrl).exists()) {
			isLocalFile = true;
			filePath = playUrl;
			VVideo video = SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(filePath);
			if(video != null) {
				duration = video.duration;
			}
		} else {
			isLocalFile = false;
			playUrl = device.buildPlayUrl(fileName);
		}
		return playUrl;
    }

    /**
	 * 在播放器生命周期下恢复播放状态：
	 * 1. 应用进入后台（onStop）时，保存当前播放进度；
	 * 2. 回到前台（onResume）时，根据保存的进度恢复播放；
     */
	@Override
	protected void onResume() {
		super.onResume();
		// needResumePlay is set only by onStop, so the first onResume after onCreate does not
		// replay.
		if(needResumePlay) {
			needResumePlay = false;
			resumePlayback();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(isFinishing()) {
			releaseResources();
			return;
		}
		needResumePlay = true;
		// The bar's current progress is stored as the position onResume restores from. A
		// finishing activity skips this and releases resources instead.
		savedPlayTime = controller.getCurrentProgress();
		VLog.v(TAG, "on Stop save current play time = "+savedPlayTime);
	}
	
	private void showDownloadDialog() {
		// Each call creates a new dialog and replaces the previous reference; both the
		// close-button callback and the back key cancel the download.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCloseButtonVisible(true);
		progressDialog.setMaxProgress(100);
		progressDialog.setTitle(MessageFormat.format(getString(R.string.operate_file_percent), 0));
		progressDialog.setDescription(MessageFormat.format(getString(R.string.dialog_operate_file_des),
		                                                   getString(R.string.dialog_operate_file_download)));
		progressDialog.setCallback(new VCallBack() {
			@Override
			public Object callBack(Object obj) {
				onDownloadCancelled();
				return null;
			}
		});
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode ==  KeyEvent.KEYCODE_BACK) {//KEYCODE_BACK按下
					onDownloadCancelled();
				}
				// Returning false lets the dialog still handle the back key normally after
				// cancelling.
				return false;
			}
		});
		progressDialog.show();
	}
	
	private void dismissDownloadDialog() {
		VApplication.getInstance().mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Clearing progressDialog means a later onDownloadFinished plays the file at once
				// instead of waiting for a dismissal.
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	private void startDownload() {
		// Pauses playback and clears pausedForDownload before the dialog appears. It then queues
		// one checked, cached VVideo of type 3, named after playUrl, for this device; progress and
		// completion come back through downloadListener.
		VLog.v(TAG, "download:" + playUrl);
		AbsMediaPlayer mediaPlayer = playSurfaceView.getMediaPlayer();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			controller.setPauseImage(R.drawable.player_sel_slide_play);
		}
		if(pausedForDownload) {
			setPausedState(false);
		}
		showDownloadDialog();
		List<VBaseFile> files = new ArrayList<VBaseFile>(1);
		VVideo vd = new VVideo(FileUtils.getFileName(playUrl), device);
		vd.isCheck = true;
		vd.type = 3;
		vd.isCached = true;
		VLog.v(TAG, "video = "+vd);
		files.add(vd);
		downloadManager.startFiles(files);
	}
}
