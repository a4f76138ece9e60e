/*
 * Runs a crop-and-download screen over a device's recorded video. It plays back a chosen timeline
 * point and builds a download URL that covers up to five minutes from the current play position.
 * It then streams that URL through the video view with a download listener, moves the finished
 * file into the local library and replays it in a loop. One WeakHandler with numbered messages
 * drives every periodic task, and operatState selects what updateViewsForState shows.
 * bindExternalViews and setSurfaceSize must run before startPlayback, which dereferences device
 * and sizes views from the surface size.
 */
package com.bririrex.app.ui.handlerview;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.download.DeviceDownloadManager;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.playback.file.DevFileInfo;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.live.playback.LiveVideoService;
import com.bririrex.app.sdk.live.playback.ThumbCache;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.d.gl.LocaleFeatures;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.cache2.HttpServer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.VideoCropActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.util.LoginGuard;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ShareUtils2;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.CropVideoView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for its own views: initViews registers this instance on the overlay
 * toggle, download, finish, share, report and delete views, and onClick dispatches on the view id.
 */
public class CropVideoDownHanler implements View.OnClickListener{
	private static final String TAG = "CropVideoDownHanler";
	
	private View osdView;
	private VideoCropActivity activity;

	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageView backButton;
	private View normalBottomLayout, playbackBottomLayout;
	
	private View surfaceParentLayout;
    private CropVideoView videoView;
    private int surfaceWidth,surfaceHeight;

	private TimeCropSeekBar cropSeekBar;
	
	private View downInfoLayout;
	private TextView startTimeText, endTimeText;
	private SeekBar playerSeekBar;
	private ProgressBar downProgressBar;
	private TextView downedTimeText,downSpeedText;
	
	private View downInfoBarLayout;
	private View downInfoText;
	private View controlLayout;
	
	public RelativeLayout downButtonLayout, finishButtonLayout;
	private ImageView shareImage, reportImage, deleteImage;
	private View reportLayout;
	private View downStateImage;
	private TextView startLabel, endLabel;
	
	/**
	 * Set by onPlayerTick when the position reaches videoDuration, and cleared when the player is
	 * next seen playing at position 0, which schedules message 4 to restart playback.
	 */
	private boolean reachedEnd;
	
	// 播放时间
	private long playedTime;
	// 下载进度
	private float downProgressRatio;

	/**
	 * Created by finishDown with a 60 timeout. Save success, the listener's onStart/onError,
	 * hideCropView and release each dismiss it and null it.
	 */
	WaitingDialog loadingDialog;
	/**
	 * True from the moment finishDown shows the dialog until a save result, listener error or
	 * hide, so a second finish tap returns early.
	 */
	private boolean waitingStop;
	
	// 视频路径
	private String saveUrl;
	/**
	 * saveUrl and savedFile are filled only after the downloaded file is placed locally; message 4
	 * restarts the player only when savedFile is non-null, and share, report and delete all use
	 * saveUrl.
	 */
	private VVideo savedFile;
	// 文件大小
	private long fileMaxLength;
	// 下载片段大小
	private long downLoadVideoSize;
	// 上一次统计速度时的下载大小
	private long lastDownLoadVideoSize;
	/**
	 * Seconds of the crop downloaded so far, computed as cropDuration times the downloaded byte
	 * ratio in updateDownSpeed. The finish button requires at least 5, and the value becomes part
	 * of the saved file name.
	 */
	private long downTimeLength;
	/**
	 * Millisecond duration of the saved local file, read from the file after the move;
	 * onPlayerTick falls back to the player's duration when this is still 0 or less.
	 */
	private long videoDuration;
	private MediaCacheManager downloadManager = SdkManager.getInstance().mediaCacheManager;
	private LiveVideoService fileManager = SdkManager.getInstance().liveVideoService;
	/**
	 * Set only by bindExternalViews; most methods dereference it and its top online device without
	 * a null check.
	 */
	private DeviceInfo device;
	
	/**
	 * Returned to every sport-handler callback and flipped by the overlay toggle button.
	 */
	private boolean srToggleOn = true;
	public ImageView srToggleButton;
	private SportHandlerMgr sportHandler;
	/**
	 * Whether sport overlay data is available. In mode 0 it turns on at the first track point
	 * found; in mode 1 initSrSport sets it from the file's data status.
	 */
	private boolean srPreviewEnabled;
	public SportHandlerView srSportView;

	/**
	 * startPlayback picks mode 1 when DeviceFeatures reports model type 1 for device.model2,
	 * otherwise mode 0.
	 */
	private int downMode = 0; //0预览，1回放
	/**
	 * Last overlay frame index drawn by updateSportView; 0 means no frame yet, which disables the
	 * jump guard there.
	 */
	private int sportFrameIndex;
	/**
	 * Stored in seconds; every use multiplies it by 1000 to get milliseconds.
	 */
	private long heartbeatStartTime = 0;
	/**
	 * Frames per second for the overlay, used as the divisor in 1000 / frameRate, so it must stay
	 * above 0; startPlayback falls back to 1 when the device reports 0, and initSrSport sets 10.
	 */
	private int frameRate = 1;
	/**
	 * Set in buildDownUrl to "L_" plus the start timestamp and reused by saveFile to name the
	 * stored video.
	 */
	private String fileNamePrefix;
	/**
	 * Makes layoutSurface size the views only once per instance.
	 */
	private boolean layoutAdjusted;
	
	//循环数据
	private long currentPlayTime;
	/**
	 * Device files covered by the current crop, in list order with the start file first;
	 * calcPlayableDuration appends to it and resetData clears it.
	 */
	private List<DevFileInfo> cropFiles = new ArrayList<DevFileInfo>();
	/**
	 * Index into cropFiles of the file the download or playback progress is currently inside.
	 */
	private int currentFileIndex;
	/**
	 * Highest frame index already handled by onUpdate or updatePlaybackSport; a frame is processed
	 * only when its index exceeds this.
	 */
	private int lastPlaybackFrame;
	/**
	 * Milliseconds already skipped inside the first crop file, in device time (player offset times
	 * ratio).
	 */
	private long startOffset;
	/**
	 * Crop-timeline second at which the current file ends; crossing it advances currentFileIndex.
	 */
	private long nextFileSwitchTime;
	/**
	 * Frame index at the last file switch, so frames count from the start of the new file.
	 */
	private long fileSwitchFrame;
	/**
	 * Millisecond offset passed to the player at playback start; updateSportView subtracts it
	 * while in the playback state.
	 */
	private long playbackStartTime;
	/**
	 * Track points keyed by download frame index, written by onDownTimeChange and replayed by
	 * updateSportView while downloading.
	 */
	private Map<Integer, GpsRmcInfo> srInfoByIndex = new HashMap<Integer, GpsRmcInfo>();
	/**
	 * Crop second at which the first file with a ratio other than 1 begins, or -1 when there is
	 * none; for a 40 s playable start file followed by a ratio-2 file it becomes 40.
	 */
	private long compressIndex = -1;
	/**
	 * Set in mode 1 once the download runs more than 3 s past compressIndex. It switches the saved
	 * name prefix to "f_shrink_" and suppresses overlay analysis.
	 */
	private boolean compressed;
	
	/**
	 * initViews runs immediately, so osdView must already hold the crop layout; with a null
	 * osdView every view field stays null.
	 */
	public CropVideoDownHanler(View osdView, VideoCropActivity activity) {
		this.osdView = osdView;
		this.activity = activity;
		initViews();
	}
	
	/**
	 * Message codes: 1 steps the timeline seek bar, 2 ticks the saved-file player, 3 refreshes
	 * download speed, 4 restarts playback, 5 blinks the download indicator, 6 refreshes the
	 * overlay every 30 ms, 7 shows the overlay, and 8 follows playback for the mode-1 overlay.
	 */
	private WeakHandler<CropVideoDownHanler> handler = new WeakHandler<CropVideoDownHanler>(this){
		@Override
		public void handleMessage(Message msg) {
			if(handler == null) {
				return;
			}
			switch (msg.what) {
				case 1:
					updateSeekProgress();
					// Removing before re-posting keeps a single pending message 1, even if
					// startPlayback sends another; the chain ends as soon as the state leaves
					// playback.
					handler.removeMessages(1);
					if(CropVideoDownHanler.this.isPlayback()){
						handler.sendEmptyMessageDelayed(1, loopDelay);
					}
					break;
				case 2:
					onPlayerTick();
					break;
				case 3:
					updateDownSpeed();
					break;
				case 4:
					handler.removeMessages(4);
					if(savedFile != null){
						VLog.v(TAG,"looping....");
						videoView.player.play();
					}
					break;
				case 5:
					blinkDownState();
					break;
				case 6:
					updateSportView();
					// The 30 ms loop continues until stopHeartbeat removes message 6 or release
					// destroys the handler.
					handler.sendEmptyMessageDelayed(6, 30);
					break;
				case 7:
					if(DeviceFeatures.getModelType(device.model2) != 1) {
						showSportView();
					}
					break;
				case 8:
					handler.removeMessages(8);
					// Reschedules itself every seekDelay ms; resetData and saveDownloadedFile
					// remove it.
					updatePlaybackSport(videoView.player.getCurrentPosition());
					handler.sendEmptyMessageDelayed(8, seekDelay);
					break;
			}
		}
	};
	
	
	/**
	 * loopDelay (ms) paces messages 1 and 2; seekDelay (ms) delays messages 4 and 8.
	 */
	protected int loopDelay = 1000;
	protected int seekDelay = 50;
	//显示状态
	public enum ViewState { 
		hide,  //时间轴状态
		playback, //回播状态
		downing, //下载状态
		downed, //下载完成状态
		error, //下载出错
		cancel; //取消下载
	}
	public ViewState operatState = ViewState.hide;
	
	/**
	 * Player position (ms) at the last seek-bar step; 0 means the next call only records a new
	 * reference point.
	 */
	private long lastPlayerTime = 0;
	/**
	 * Crop length in seconds. It defaults to 300 and is replaced by calcPlayableDuration, which
	 * uses the real total when the files run out before the maximum.
	 */
	private long cropDuration = 300;// 全部下载时间
	/**
	 * 本地更新手势时间
	 */
	private boolean seeking = false;
	
	/**
	 * When set, buildDownUrl appends "_S" to the requested file name.
	 */
	private boolean useSubStream = false;
	
	/**
	 * Called at the start of startPlayback. It clears the download counters and per-file tracking,
	 * and drops pending messages 1, 2, 3, 5 and 8; message 6 is left to stopHeartbeat.
	 */
	private void resetData(){
		//重置数据
		VLog.v(TAG,"reset data");
		// Restores the default before calcPlayableDuration may shorten it for the next download.
		cropDuration = 300;
		fileMaxLength = 0;
		downLoadVideoSize = 0;
		lastDownLoadVideoSize = 0;
		downProgressRatio = 0;
		downTimeLength = 0;
		downStateBlinkCount = 0;
		// Runs after downTimeLength is zeroed, so the downloaded-time text shows 00:00.
		updateDownInfo(0);
		updateDownProgress(true);
		
		downStateImage.setVisibility(View.VISIBLE);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(8);

		handler.removeMessages(5);	

		currentPlayTime = 0;
		cropFiles.clear();
		currentFileIndex = 0;
		lastPlaybackFrame = 0;
		startOffset = 0;
		nextFileSwitchTime = 0;
		fileSwitchFrame = 0;

	}

    /**
     * 调整图传容器大小
     */
    private void layoutSurface() {
        // Sizes the video view, overlay and background frame from surfaceWidth/surfaceHeight,
        // which setSurfaceSize must have set first.
        if (layoutAdjusted) {
            return;
        }
        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        vlp.height = surfaceHeight;
        vlp.width = surfaceWidth;
        videoView.setLayoutParams(vlp);
        videoView.setcurrentDev(device);


        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) srSportView.getLayoutParams();
        // The overlay is inset 8 dp from the video on each axis.
        slp.height = surfaceHeight - ScreenUtils.dpToPx(activity,8.0F);
        slp.width = surfaceWidth - ScreenUtils.dpToPx(activity,8.0F);
        srSportView.setLayoutParams(slp);

        VLog.v(TAG, "playVideo sufaceLayout width=" + vlp.width + " height=" + vlp.height);
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) osdView.findViewById(R.id.video_bg).getLayoutParams();
        // The background frame extends 3 dp past the video on every side, so it is 6 dp wider and
        // taller in total.
        int diff = ScreenUtils.dpToPx(activity, 3.0F);
        clp.height = surfaceHeight + diff * 2;
        clp.width = surfaceWidth + diff * 2;
        osdView.findViewById(R.id.video_bg).setLayoutParams(clp);
        layoutAdjusted = true;
    }
	
	/**
	 * 构建下载地址
	 */
    private String buildDownUrl() {
		// 当前播放地址
		final String playingUrl = videoView.getPlayingUrl();
		// Derives the download start from the file and position now playing. It also fills
		// cropFiles, compressIndex, cropDuration and startOffset as side effects, and returns null
		// on any failure.
		VLog.v(TAG, "playingUrl:"+playingUrl);
		// 当前播放时间
		long playeredTime = videoView.player.getCurrentPosition();
		//当前播放文件名
		String playingfilename = FileUtils.getFileName(playingUrl);
		VLog.v(TAG, "playingfilename=" + playingfilename+",playeredTime="+playeredTime);
		// 开始下载文件
		DevFileInfo startFile = findStartFile(playingfilename, playeredTime);
        if (startFile == null) {
        	VLog.i(TAG, "get startFile is null");
            return null;
        }
        VLog.v(TAG, "get startFile :"+startFile.toString());
        // 如果下载的文件名字一样，使用当前播放的时间戳，否则从下一个文件开头开始
        long playerTimeOffset = startFile.name
                .equalsIgnoreCase(FileUtils.getFileName(playingUrl)) ? playeredTime
                : 0;

        // 为了防止时间戳误差，减去0.5s的偏移;
        playerTimeOffset = (playerTimeOffset - 500) > 0 ? (playerTimeOffset - 500) : 0;

        // Reset before calcPlayableDuration may set the compression marker again.
        compressIndex = -1;
        compressed = false;
        // 获取播放时间戳
        long startDownTime = startFile.startTime * 1000 + (long)(playerTimeOffset * startFile.ratio);
		// Example: startTime 1000 s, ratio 2 and playeredTime 10500 ms give an offset of 10000
		// after the 500 ms margin, so startDownTime is 1,000,000 + 20,000 ms and startOffset is
		// 20,000.
		startOffset = (long)(playerTimeOffset * startFile.ratio);


        VLog.v(TAG, "playVideo geturl startDownTime=" + TimeUtils.format(startDownTime, "yyyyMMddHHmmss", false) + " offset=" + playerTimeOffset);
        // 获取可播放时长
		long realPlaybackDuration = calcPlayableDuration(startFile, playerTimeOffset, 5, 5 * 60);
        VLog.v(TAG, "realPlaybackDuration=" + realPlaybackDuration);
        // -100 means less than 5 s is available and shows a toast; other negative values fail
        // silently.
        if (0 > realPlaybackDuration) {
			VLog.v(TAG,"get realPlaybackDuration <0");
			if (-100 == realPlaybackDuration) {
				ToastUtils.showLongRes(R.string.play_live_file_too_small);
			}
        	return null;
        }

        DeviceInfo mdev = this.device;
        if (mdev == null || mdev.getTopOnlineDevice() == null) {
        	VLog.v(TAG,"mdev==null");
        	return null;
        }
        String extName = "";
        fileNamePrefix = "L_" + TimeUtils.format(startDownTime, "yyyyMMddHHmmss", false);
        String playbackFileName = fileNamePrefix + "_"
                    + realPlaybackDuration;

        // Name layout: fileNamePrefix, "_", the device-time length, then optional "_A" (SR
        // support) and "_S" (sub stream), then the extension.
        if (device.getTopOnlineDevice().isSrSupported()) {
            playbackFileName += "_A";
        }
        if (useSubStream) {
        	playbackFileName += "_S";
        }
        
        // The extension depends only on isOwnerBound: ".flv" when not bound, ".mp4" when bound.
        if (!device.getTopOnlineDevice().isOwnerBound()) {
        	extName = ".flv";
        } else {
        	extName = ".mp4";
        }
        playbackFileName +=extName;
        String url = device.getTopOnlineDevice().buildDownloadUrl(playbackFileName);
        VLog.v(TAG, "crop down  Url="+url);
		return url;
	}

	/**
	 * 获取可播放时长
	 * @param startFile 开始文件
	 * @param offset 开始文件中的播放偏移(ms)
	 * @param minDuration 最短时长(s)
	 * @param maxDuration 最长时长(s)
	 * @return 负数表示失败，-100表示时长不足
	 */
    private long calcPlayableDuration(DevFileInfo startFile,
			long offset, long minDuration, long maxDuration) {
		// Walks the device file list from startFile, adding each file's playable seconds ((endTime
		// - startTime) / ratio) until the total passes maxDuration. It returns the span in device
		// seconds from the crop start to the crop end, and appends each visited file to cropFiles.
		if(null == startFile) {
			VLog.v(TAG,"startFile == null");
			return -1;
		}
		VLog.v(TAG,"startFile =" + startFile.toString() +",offset="+offset);
		List<DevFileInfo> devfileList = fileManager.getDevVideoFiles(device.getTopOnlineDevice());
		if (devfileList == null || devfileList.isEmpty()) {
			return -2;
		}
		try {
            // 开始文件中已跳过的时长(秒)
			long startFileSkipped = (long)(offset * startFile.ratio) / 1000;
			boolean startFound = false;
			long startFilePlayDuration = 0;
			DevFileInfo endFile = null;
			for (int i = 0; i < devfileList.size(); i++) {
				DevFileInfo fileInfo = devfileList.get(i);
				if (!startFound && startFile.equals(fileInfo)) {
					// Only the remainder of the start file counts: a 60 s file at ratio 2 with
					// offset 10000 ms contributes 30 - 10 = 20 playable seconds.
					startFilePlayDuration += (long)((startFile.endTime - startFile.startTime) / startFile.ratio
							- offset / 1000);
					cropFiles.add(startFile);
					// A start file whose ratio is not 1 puts the compression marker at crop second
					// 0.
					if(startFile.ratio != 1 && compressIndex == -1){
						compressIndex = 0;
					}
					VLog.v(TAG," start PlayDuration+=" + startFilePlayDuration + " "+startFile.name);
					startFound = true;
				}
				// Every file after the start file adds its full playable length; files before it
				// are ignored.
				if (startFound && !startFile.equals(fileInfo)) {
					if(fileInfo.ratio != 1 && compressIndex == -1){
						compressIndex = startFilePlayDuration;
					}
					startFilePlayDuration += (long)((fileInfo.endTime - fileInfo.startTime) / fileInfo.ratio);
					cropFiles.add(fileInfo);
					VLog.v(TAG,"totalPlayDuration+=" + startFilePlayDuration + " "+ fileInfo.name);
				}
				// The file whose length carries the total over maxDuration becomes endFile and
				// ends the walk.
				if (startFilePlayDuration > maxDuration) {
					endFile = fileInfo;
					VLog.v(TAG,
							"has find  the end endFile=" + endFile.toString()
									+ ",totalPlayDuration="+ startFilePlayDuration);
					break;
				}
			}
			// 需要检测播放总时长
			if (startFilePlayDuration < minDuration) {
				VLog.v(TAG,"totalPlayDuration =" + startFilePlayDuration + ",minPlayDuration="+minDuration);
				return -100;
			}

			// 所有文件不足最大时长，下载到最后一个文件结束
			if(endFile == null){
				cropDuration = startFilePlayDuration;
				return devfileList.get(devfileList.size() - 1).endTime - startFile.startTime - startFileSkipped;
			}
			cropDuration = maxDuration;
			// The overshoot past maxDuration is converted back to device seconds: endTime 1400,
			// start 1000, skipped 20, total 320 at ratio 1 gives 1400 - 1000 - 20 - 20 = 360.
			return endFile.endTime - startFile.startTime - startFileSkipped
					- (long)((startFilePlayDuration - maxDuration) * endFile.ratio);
		} catch (Exception e) {
			return -1;
		}
	}
	
	// 更新状态信息
	private void updateDownInfo(int secondProgress){
		// secondProgress is a percentage 0–100; downedTimeText shows downTimeLength as mm:ss.
		if(downProgressBar == null || downedTimeText == null || startTimeText == null){
			return;
		}
		// 设置第二progress 
		downProgressBar.setSecondaryProgress(secondProgress);
		String downduration = formatTime(downTimeLength*1000l);
		downedTimeText.setText(downduration);
		
		VLog.v(TAG,"updateDownInfo:" + downProgressRatio + " " + downduration +" "+downedTimeText.getText().toString()+" "+downTimeLength);
	}

    /**
     * 下载时间改变时
     * @param time
     */
    private void onDownTimeChange(long time,int dIndex){
        // Shifts the crop time by LivePlayerActivity.TIMEZONE_OFFSET before looking up a track
        // point.
        time =  time - LivePlayerActivity.TIMEZONE_OFFSET;
		GpsRmcInfo info = SdkManager.getInstance().trackService.findRoutePointByTime(time);
		VLog.v(TAG, "onDownTimeChange  time:" + time+" "+dIndex+" "+info);
        if (info != null && sportHandler != null) {
        	// The first point found enables the overlay and posts message 7 so the overlay is
        	// shown from the handler.
        	if (!srPreviewEnabled) {
        		srPreviewEnabled = true;
        		handler.sendEmptyMessage(7);
        	}
			// Stored by frame index so updateSportView can replay the same point while the
			// download continues.
			srInfoByIndex.put(dIndex, info);
			sportHandler.updateCropVideo(info,true);
		}
	}

	private void startPlaybackFile(PlaybackPoint point) {
		// The overlay start time is the time parsed from the file's base name plus the point's
		// offset.
		if (StringUtils.isEmpty(point.playerUrl) || videoView.player == null) {
			return;
		}
		long startTime = SportUtils.parseFileTime(SportUtils.getSportBaseName(point.playerUrl)) + point.offset;
		initSrSport(point.playerUrl, startTime);
	}

	private void analyzeSrDataAsync(final String url) {
        new VTask<Object, Object>() {
            @Override
            protected Object doBackground(Object param) {
                // Analysis runs only when the file name parses to scale 1 and no compression has
                // been detected. The track directory is StoragePaths.trackDir plus the trimmed
                // device bssid.
                if (PlaybackFileInfo.parseScale(FileUtils.getFileName(url)) == 1 && !compressed) {
                    return sportHandler.analyseSrData(url, StoragePaths.trackDir + FileUtils.forceTrimFileName(device.bssid), false);
                }
                return null;
            }

            @Override
            protected void doPost(Object result) {
                VLog.v(TAG, "AnalysisSrDataDowning --> " + (result != null));
                // A non-null SR_S_FEATURE_INFO shows the overlay and toggle; null disables the
                // handler and hides both.
                if (result != null) {
                    SR_S_FEATURE_INFO sr = (SR_S_FEATURE_INFO) result;
                    srSportView.setSrData(sr, 0l);
                    sportHandler.setEnabled(true);
                    srSportView.setVisibility(View.VISIBLE);
                    srToggleButton.setVisibility(View.VISIBLE);
                } else {
                    sportHandler.setEnabled(false);
                    srSportView.setVisibility(View.GONE);
                    srToggleButton.setVisibility(View.GONE);
                }
            }
        };
    }
	
	/**
	 * 保存下载的文件
	 */
	private void saveDownloadedFile(final String sourceUrl,final String localPath){
		// Empty paths show the error toast and, unless the activity is finishing, hide the crop
		// view through the SDK handler.
		if (StringUtils.isEmpty(sourceUrl) || StringUtils.isEmpty(localPath)) {
			ToastUtils.showLongRes(R.string.play_live_crop_down_video_error);
			if (!activity.isFinishing()) {
				SdkManager.getInstance().handler.post(new Runnable() {
					@Override
					public void run() {
						hideCropView();
						if (sportHandler != null) {
							srSportView.setVisibility(View.GONE);
							srToggleButton.setVisibility(View.GONE);
						}
					}
				});
			}
			return;
		}
		// The download is over, so the blink, speed and playback-overlay loops stop here.
		handler.removeMessages(5);
		handler.removeMessages(3);
		handler.removeMessages(8);

		// When the page is finishing, both file-name variants are deleted: for "x_temp.mp4" the
		// two paths are "x_part.mp4" and "x_temp.mp4".
		if(activity.isFinishing()){
			// 页面已关闭，删除下载的临时文件
			String path = FileUtils.getFileUrlNoName(localPath) + "/";
			String fileName = FileUtils.getFileName(localPath);
			String tempName = path + fileName.replace("_temp", "_part");
			String partName = path + fileName.replace("_part", "_temp");
			FileUtils.deleteFile(tempName);
			FileUtils.deleteFile(partName);
			return;
		}
		// saveFile runs in doInBackground and onSaved in onPostExecute, so the UI is updated only
		// after the move and database work finish.
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Boolean>() {
			VVideo xvideo = null;

			@Override
			protected Boolean doInBackground(Object... params){
				return saveFile( params);
			}

			@Override
			protected void onPostExecute(Boolean result){
				onSaved( result);
			}
			
			 private Boolean saveFile(Object... params){
				// Name is fileNamePrefix, "_", downTimeLength in seconds, then the source URL's
				// extension.
				String name = fileNamePrefix + "_" + downTimeLength
						+ "." + FileUtils.getFileExtension(sourceUrl);
				// String.replace changes every "L_" in the name, not only the leading one.
				if(compressed && compressIndex >= 0){
					name = name.replace("L_", "f_shrink_");
				}
				xvideo = new VVideo(name, device.getTopOnlineDevice());

				File localFile = new File(xvideo.localUrl);
				// 视频本地已经存在了, 就不本地视频保存
				if (localFile.exists()) {
					saveUrl = xvideo.localUrl;
					savedFile = xvideo;
					return true;
				}
				// 移动视频到本地目录
				boolean flag = new File(localPath).renameTo(localFile) ;
				for(int i = 0; i < 3; i ++){
					if(flag){
						break;
					}
					VThreadUtil.sleep(200);
					flag = new File(localPath).renameTo(localFile) ;
				}
				
				if(!flag) {
					VLog.v(TAG,"start to copy fail");
					return false;
				}
				videoDuration = VideoProcessor.getVideoDuration(xvideo.localUrl);
				VLog.v(TAG,"video save name:"+name
						+ " duration" + videoDuration + ",path:" + xvideo.localUrl+",sour:"+sourceUrl);
				// 统计添加 视频下载结束统计
				SdkManager.getInstance().statisticService.record(
						new StatisticCountInfo(
								StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_END));
				// 统计添加 视频下载时长统计
				reportDownDuration(videoDuration / 1000);
				xvideo.duration = videoDuration;
				saveUrl = xvideo.localUrl;
				// db
				xvideo.isSynced = true;
				if (downloadManager.videoDao.findByPath(xvideo.localUrl) == null) {
					downloadManager.videoDao.insert(xvideo);
				} else {
					downloadManager.videoDao.update(xvideo);
				}
				
				savedFile = xvideo;
				// 通知新增文档
				downloadManager.videoDao.scanFiles(new String[]{xvideo.localUrl});
				SdkManager.getInstance().mediaCacheManager.indexWorker.refresh();
				
				if (sportHandler != null) {
					// Mode 1 resets the overlay to the file's creation time and pauses it. Preview
					// with track runs only when the data status is 0 or higher and no compression
					// was detected.
					if (downMode == 1) {
						sportHandler.resetCreateTime(xvideo.createTime);
						sportHandler.pause();
                        int priviewType = SportHandHelper.getPictureVideoDataStatus(device, xvideo.localUrl);
						VLog.v(TAG, "save priview type:" + priviewType);
						if (compressed) {
							priviewType = -1;
						}
						if (priviewType >= 0) {
                            sportHandler.setShowTrack(true);
							sportHandler.setNeedShowTrack(true);
							sportHandler.setVideoDuration(xvideo.duration);
							sportHandler.initPreviewData(device, xvideo.localUrl, 0, true, new VCallBack() {
								@Override
								public Object callBack(Object targetObject) {
									if ((Boolean) targetObject) {
										srToggleButton.setVisibility(View.VISIBLE);
									} else {
										srSportView.setVisibility(View.GONE);
										srToggleButton.setVisibility(View.GONE);
									}
									return srToggleOn;
								}
							});
						} else {
                        	// The hide is posted to handler rather than changed directly inside
                        	// the background task.
                        	handler.post(new Runnable() {
								@Override
								public void run() {
									srSportView.setVisibility(View.GONE);
									srToggleButton.setVisibility(View.GONE);
								}
							});
						}
					} else if (srPreviewEnabled) {
						// Mode 0 with overlay data stores the crop and starts analysis of the
						// saved file, passing srToggleOn back through the callback.
						sportHandler.saveCropVideo(xvideo.localUrl);
						sportHandler.startAnalyse(xvideo.localUrl, null, videoDuration, new VCallBack() {
							@Override
							public Object callBack(Object targetObject) {
								return srToggleOn;
							}
						});
					}
				}

				return true;
			}

			private void onSaved(Boolean post){
				// Results arriving after the activity is destroyed or the view was closed are
				// dropped.
				if (activity.isDestroy() || isHidden()) {
					return;
				}
				if (post) {
					operatState=ViewState.downed;
					waitingStop = false;
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}

					// The player seek bar switches to the saved file's duration, and the local
					// copy starts from 0.
					setMaxTime(videoDuration);
					setPlayedTime(0);
					updateViewsForState();
					videoView.play(xvideo.localUrl,0,null);
				} else {
					VLog.v(TAG,"end to copy fail:"+localPath);
					ToastUtils.showLongRes(R.string.play_live_crop_down_video_error);
					hideCropView();
				}

			}
		});
		
	}
	
	/*定义下载监听*/
	private DeviceDownloadManager.DownloadCallback downloadStopListener; //多路ipc需要，之前操作完成
	/**
	 * 下载监听
	 */
	private HttpServer.EventListener2 downListener = new HttpServer.EventListener2() {
		// Passed to videoView.play as the download listener. onProgress records the total size and
		// starts messages 3 and 8, onUpdate maps bytes to crop time, and onFinish hands the file
		// to saveDownloadedFile. onStart and onError dismiss the waiting dialog and hide the crop
		// view; onStart also shows the error toast.
		@Override
		public void onStart(String url) {
			VLog.v(TAG, "listener onDownError="+url);
			waitingStop = false;
			if(loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			
			ToastUtils.showLongRes(R.string.play_live_crop_down_video_error);
			
			if(!activity.isDestroy()) {
				SdkManager.getInstance().handler.post(new Runnable() {
					@Override
					public void run() {
						hideCropView();
					}
				});
			}
		}

		@Override
		public void onProgress(String url, long fileMaxLenth) {
			VLog.v(TAG, "listener onStart="+url+" fileMaxLenth="+fileMaxLenth);
			// Total byte size; onUpdate and updateDownSpeed divide by it to get the downloaded
			// ratio.
			fileMaxLength = fileMaxLenth;
			if(!activity.isDestroy()) {
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(8);
			}
		}

		@Override
		public void onFinish(String url, String localPath, boolean complete) {
			VLog.v(TAG, "listener onFinish=" +url+" ,"+localPath+" "+complete);
			saveDownloadedFile(url, localPath);
		}

		@Override
		public void onError(String url) {
			VLog.v(TAG, "listener onCanceled="+url);
			waitingStop = false;
			if(loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if(!activity.isDestroy()) {
				SdkManager.getInstance().handler.post(new Runnable() {
					@Override
					public void run() {
						hideCropView();
					}
				});
			}
		}



		@Override
		public void onUpdate(String url,long loadedSize) {
			// Mode 0 converts downloaded bytes into crop milliseconds: 5 MB of 20 MB with
			// cropDuration 300 gives 75,000 ms, which at frameRate 10 is frame 750.
			downLoadVideoSize = loadedSize;
			if (downMode == 0) {
				if (downLoadVideoSize > fileMaxLength) {
					downLoadVideoSize = fileMaxLength;
				}

				// 正在下载不断刷新界面
				long currentDownTimeLength = (long)((double) downLoadVideoSize
						/ fileMaxLength * cropDuration * 1000);
				int currentIndex = (int)(currentDownTimeLength/(1000/frameRate));
				// Work is done only on a new frame and while files remain in cropFiles.
				if (currentIndex > lastPlaybackFrame && currentFileIndex < cropFiles.size()) {
					lastPlaybackFrame = currentIndex;
					DevFileInfo curInfo = cropFiles.get(currentFileIndex);
					long curOffset = 0;
					// Only the first file carries the start offset, and its end point is its
					// playable length minus the skipped seconds.
					if (currentFileIndex == 0) {
						curOffset = startOffset;
						nextFileSwitchTime = (long)((curInfo.endTime - curInfo.startTime) / curInfo.ratio) - startOffset / 1000;
					}
					// 下载进度进入下一个文件
					if (currentDownTimeLength / 1000 >= nextFileSwitchTime) {
						nextFileSwitchTime += (long)((curInfo.endTime - curInfo.startTime) / curInfo.ratio);
						currentFileIndex++;
						fileSwitchFrame = currentIndex;
						if (currentFileIndex < cropFiles.size()) {
							curInfo = cropFiles.get(currentFileIndex);
						}
					}
					// File start ms plus offset plus elapsed frames, then rounded down to a frame
					// boundary: start 1000 s, offset 20,000 and 30 frames at 100 ms give
					// 1,023,000.
					currentPlayTime = curInfo.startTime * 1000 + curOffset + (lastPlaybackFrame - fileSwitchFrame) * (1000/frameRate);
					currentPlayTime = currentPlayTime / (1000 / frameRate) * (1000 / frameRate);
					onDownTimeChange(currentPlayTime,lastPlaybackFrame);
					VLog.v(TAG,"onDownloadProgressChanged="+currentPlayTime+" "+(lastPlaybackFrame-fileSwitchFrame) +" "+currentFileIndex+" "+curOffset+" "+curInfo);
				}
			} else if (downMode == 1) {
				// Mode 1 only watches for the compressed section.
				if (compressIndex >= 0 && !compressed) {
					if (downLoadVideoSize > fileMaxLength) {
						downLoadVideoSize = fileMaxLength;
					}
					long currentDownTimeLength = (long)((double) downLoadVideoSize
							/ fileMaxLength * cropDuration * 1000);
					// 下载超过变速文件开始位置3秒后视为已压缩
					if (currentDownTimeLength - compressIndex * 1000 > 3000) {
						compressed = true;
						VLog.v(TAG, "downFileHasCompress true");
					}
				}
			}
		}
	};
	
	// 刷新状态
	private int downStateBlinkCount = 0;
	/**
	 * Reschedules every 500 ms until message 5 is removed. The counter runs 1 (hide, reset to -1),
	 * 0 (show), 1 (hide), so the indicator toggles each tick.
	 */
	private void blinkDownState(){
		handler.sendEmptyMessageDelayed(5, 500);
		downStateBlinkCount++;
		if(downStateBlinkCount >= 1) {
			downStateImage.setVisibility(View.GONE);
			downStateBlinkCount = -1;
		}else {
			downStateImage.setVisibility(View.VISIBLE);
		}
		VLog.v(TAG, "listener DownloadProgress="+downLoadVideoSize+" "+fileMaxLength);
	}
	
	/**
	 * Hiding uses INVISIBLE for the info views, which keeps their layout space, but GONE for the
	 * control layout.
	 */
	private void switchDownInfoView(boolean visible){
		// 下载时界面
		osdView.findViewById(R.id.down_info_bar_layout).setVisibility(visible?View.VISIBLE:View.INVISIBLE);
		osdView.findViewById(R.id.downed_lenth_layout).setVisibility(visible?View.VISIBLE:View.INVISIBLE);
		downInfoText.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	    controlLayout.setVisibility(visible?View.VISIBLE:View.GONE);

	}
	
	/**
	 * Negative values are clamped to 0; the seek bar takes the value in milliseconds cast to int.
	 */
	private void setPlayedTime(long playtime){
		if(playtime < 0){
			playtime = 0;
		}
		playedTime = playtime;
		if(playerSeekBar != null){
			playerSeekBar.setProgress((int)playedTime);
		}
		if(startTimeText != null){
			startTimeText.setText(formatTime(playedTime));
		}
		
	}
	
	// 播放文件时长
	private void setMaxTime(long max){
		// Negative durations are ignored and leave the previous maximum.
		if(max < 0){
			VLog.v(TAG,"max < 0");
			return ;
		}
		if(playerSeekBar != null){
			playerSeekBar.setMax((int)max);
		}
		if(endTimeText != null){
			endTimeText.setText(formatTime(max));
		}
	}
	
	// 下载总时长
	private void setDownMax(long max){
		// The progress bar always works in percent; max only feeds the end-time text.
		if(downProgressBar == null || endTimeText == null ){
			return;
		}
		downProgressBar.setMax(100);
		endTimeText.setText(formatTime(max));
	}

	// 更新下载进度条，reset为true时清零
	private void updateDownProgress(boolean reset) {
		// Progress is the player position as a percentage of its duration: 15,000 of 60,000 ms
		// gives 25.
		if (downProgressBar == null || startTimeText == null) {
			return;
		}
		if (reset) {
			downProgressBar.setProgress(0);
			startTimeText.setText(formatTime(0));
			return;
		}
		long duration = videoView.player.getDuration();
		long position = videoView.player.getCurrentPosition();
		downProgressBar.setProgress((int) ((float) position / duration * 100.0F));
		startTimeText.setText(formatTime(position));
		VLog.v(TAG, "updateDownInfo second value=" + position + " " + duration);
	}
	
	/**
	 * Uses the absolute value and wraps minutes at 60, dropping hours: 3,725,000 ms becomes
	 * "02:05".
	 */
	private String formatTime(long time){
		time = Math.abs(time)/1000;
		int sec = (int) (time % 60);
		return String.format("%02d:%02d", (int) (time / 60 % 60), sec);
	}

	/**
	 * Only mode 0 with a player and sport handler qualifies. At player position 0 it pushes the
	 * first overlay point at start seconds times 1000, and a true result lets startPlayback start
	 * message 6.
	 */
	private boolean startHeartbeat(long start) {
	    if (videoView.player == null || sportHandler == null) return false;
	    if (downMode != 0) return false;
		heartbeatStartTime = start;
		VLog.v(TAG, "startHeartbeatTimer " + heartbeatStartTime + " " + TimeUtils.formatFull(heartbeatStartTime * 1000, false));
		if (videoView.player.getCurrentPosition() == 0) {
			sportFrameIndex = 0;
			onPlayTimeChange(heartbeatStartTime * 1000);
		}
		return true;
	}

	/**
	 * Buckets are 30 s wide: 95 s records bucket 4. Values of 0 or less, or above 300, keep the
	 * first bucket.
	 */
	private void reportDownDuration(long time){//时间
		VLog.v(TAG, "staticVideoLength downTimeLenth = "+time);
		StatisticConstant.STATISTIC_COUNT_INFO infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_1;
		if(0 < time && time <=30){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_1;
		}else if(30 < time && time <=60){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_2;
		}else if(60 < time && time <=90){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_3;
		}else if(90 < time && time <=120){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_4;
		}else if(120 < time && time <=150){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_5;
		}else if(150 < time && time <=180){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_6;
		}else if(180 < time && time <=210){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_7;
		}else if(210 < time && time <=240){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_8;
		}else if(240 < time && time <=270){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_9;
		}else if(270 < time && time <=300){
			infos = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_10;
		}
		SdkManager.getInstance().statisticService.record(new StatisticCountInfo(infos));
	}

	/**
	 * 初始化主窗口界面
	 */
	private void initViews(){
		// With no osdView every field stays null and later calls that touch views would fail.
		if(null == osdView){
			VLog.i(TAG, "null == mOsdView,return");
			return;
		}
		srSportView = (SportHandlerView) osdView.findViewById(R.id.sport_view_lay);
		srToggleButton = (ImageView) osdView.findViewById(R.id.btn_sr_toggle);
		srToggleButton.setOnClickListener(this);
		surfaceParentLayout = osdView.findViewById(R.id.surface_parent_layout);
		downInfoLayout = osdView.findViewById(R.id.down_info_layout);
		startTimeText= (TextView) osdView.findViewById(R.id.corp_start_time_text);
		endTimeText= (TextView) osdView.findViewById(R.id.corp_end_time_text);
		playerSeekBar= (SeekBar) osdView.findViewById(R.id.player_timeseek_bar);
		downProgressBar= (ProgressBar) osdView.findViewById(R.id.crop_down_progressbar);
		downedTimeText= (TextView) osdView.findViewById(R.id.corp_downed_time_text);
		downSpeedText= (TextView) osdView.findViewById(R.id.crop_down_speed_text);
		downInfoBarLayout=osdView.findViewById(R.id.crop_video_down_info_layout);
		downInfoText= osdView.findViewById(R.id.crop_video_down_info_text);
		controlLayout= osdView.findViewById(R.id.crop_video_ctrl_layout);
		
		downButtonLayout = (RelativeLayout)osdView.findViewById(R.id.crop_video_down_btn_layout);
		finishButtonLayout = (RelativeLayout)osdView.findViewById(R.id.crop_video_finish_btn_layout);
		videoView =(CropVideoView) osdView.findViewById(R.id.corpvideoView);
		shareImage = (ImageView)osdView.findViewById(R.id.crop_video_share_img);
		reportImage = (ImageView)osdView.findViewById(R.id.crop_video_report_img);
		deleteImage = (ImageView)osdView.findViewById(R.id.crop_video_delete_img);
		reportLayout = osdView.findViewById(R.id.crop_video_report_layout);
	
		downStateImage  = osdView.findViewById(R.id.down_state_img);
		startLabel = (TextView)osdView.findViewById(R.id.crop_video_down_text);
		endLabel = (TextView)osdView.findViewById(R.id.crop_video_finish_text);
		downButtonLayout.setOnClickListener(this);
		finishButtonLayout.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		reportImage.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		// Gives the video view a back-reference to this handler.
		videoView.setCropVideoDownHanler(this);
		downButtonLayout.setEnabled(false);
		
		
		downProgressBar.setMax(100);

		//初始化语言
		initTexts();
		//语言版本
		if(!LocaleFeatures.isChineseMode(null) || SdkConfig.isCustomSdk()){
			this.reportLayout.setVisibility(View.GONE);
		}
		playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				VLog.v(TAG, "playerSeekBar onStopTrackingTouch");
				seeking = false;
				sportFrameIndex = 0;

				if (videoView != null && videoView.player != null) {
					videoView.player.seekTo((long) seekBar.getProgress());
					if (!videoView.player.isPlaying()) {
						videoView.player.play();
					}
				}
				if (sportHandler!=null) sportHandler.resetProgress();
				updatePlayerProgress();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While seeking is true, onPlayerTick stops rescheduling message 2.
				seeking = true;
				sportFrameIndex = 0;
				VLog.v(TAG, "playerSeekBar onStartTrackingTouch");
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				VLog.v(TAG, "playerSeekBar onProgressChanged");
			}
		});
		
	}
	private void initTexts() {
		// Start and finish labels get text only for simplified Chinese and US locales; other
		// locales show them blank.
		if (Locale.SIMPLIFIED_CHINESE.equals(SdkConfig.currentLocale) || Locale.US.equals(SdkConfig.currentLocale) ) {
			startLabel.setText(R.string.play_live_crop_downed_start);
			endLabel.setText(R.string.play_live_crop_downed_end);
		}else{
			startLabel.setText("");
			endLabel.setText("");
		}
	}
	
	/**
	 * Runs only in the downed state. It keeps the player seek bar in step with the saved file and
	 * reschedules while playing and not seeking.
	 */
	private void onPlayerTick(){
		if(operatState != ViewState.downed){
			VLog.v(TAG,"operatState:"+operatState);
			return ;
		}
		// 计算进度
		if(videoDuration <= 0) { 
			videoDuration = videoView.player.getDuration(); // 如果未获取到时长，主动更新一次值
			setMaxTime(videoDuration);
		}
		long curime = videoView.player.getCurrentPosition();
		// Positions at or past the end are clamped and flag the end for the loop check below.
		if (curime >=videoDuration) {
			VLog.w(TAG,"curime > videoDuration:"+curime+","+videoDuration);
			curime = videoDuration;
			reachedEnd = true;
		}
		setPlayedTime(curime);
		if(AbsMediaPlayer.PlayerState.PLAYER_PLAYING == videoView.player.getState() && !seeking){
			handler.sendEmptyMessageDelayed(2, loopDelay);	
		}
		VLog.v(TAG, "Message Player status="+videoView.player.getState()+" "+videoDuration+" "+curime +" "+seeking+" "+videoView.player.isPlaying());
		videoView.setState(videoView.player.getState());
		
		// 播放到结尾后重新开始时循环播放
		if(reachedEnd && AbsMediaPlayer.PlayerState.PLAYER_PLAYING == videoView.player.getState() && curime <= 0){
			reachedEnd = false;

			handler.sendEmptyMessageDelayed(4, seekDelay);
		}

	}

    /**
     * Sets sport type 0 and the current frame rate as the interval before showing the overlay and
     * toggle.
     */
    private void showSportView() {
        sportHandler.setSportType(0);
        sportHandler.setInterval(frameRate);
		srSportView.setVisibility(View.VISIBLE);
		srToggleButton.setVisibility(View.VISIBLE);
    }

	private void initSrSport(String url, final long createTime) {
		int priviewType;
		// Files whose name does not parse to scale 1 get status -1; only a status of 7 enables the
		// overlay.
		if (PlaybackFileInfo.parseScale(FileUtils.getFileName(url)) == 1) {
			priviewType = SportHandHelper.getPictureVideoDataStatus(device, url);
		} else {
			priviewType = -1;
		}
		VLog.v(TAG, "initSrSport priview type:" + priviewType);
		srPreviewEnabled = priviewType == 7;
		if (!srPreviewEnabled) {
			if (sportHandler != null) {
				sportHandler.setEnabled(false);
				sportHandler.resetCreateTime(createTime);
				srSportView.setVisibility(View.GONE);
				srToggleButton.setVisibility(View.GONE);
			}
			return;
		}
		// Enabled previews run at 10 frames per second, which also changes the frame arithmetic
		// elsewhere.
		frameRate = 10;
		sportHandler.setInterval(10);
		sportHandler.setShowTrack(false);
		sportHandler.initPreviewData(device, url, createTime, false, new VCallBack() {
			@Override
			public Object callBack(Object targetObject) {
				if ((Boolean) targetObject) {
					srToggleButton.setVisibility(View.VISIBLE);
				} else {
					srSportView.setVisibility(View.GONE);
					srToggleButton.setVisibility(View.GONE);
				}
				// createTime is applied only when positive; onPlayStart passes -1, so it is
				// skipped there.
				if (createTime > 0) {
					srSportView.setCreateTime(createTime);
				}
				return srToggleOn;
			}
		});
	}

	/**
	 * Matches names case-insensitively. It keeps the file while its length in ms exceeds the
	 * played ms times ratio; a 60 s file at ratio 1 with 61,000 ms played yields the next file. It
	 * returns null on no match, no next file or any exception.
	 */
	private DevFileInfo findStartFile(String fileName, long playedTime) {
		if (StringUtils.isEmpty(fileName)) {
			return null;
		}
		try {
			List<DevFileInfo> devFiles = fileManager.getDevVideoFiles(device.getTopOnlineDevice());
			for (int i = 0; i < devFiles.size(); i++) {
				DevFileInfo info = devFiles.get(i);
				if (info != null && info.name.equalsIgnoreCase(fileName)) {
					if ((info.endTime - info.startTime) * 1000 > playedTime * info.ratio) {
						return info;
					}
					// 当前文件已播放完，使用下一个文件
					VLog.v(TAG, "try get  next file");
					int next = i + 1;
					if (next < devFiles.size()) {
						VLog.v(TAG, "get next file");
						return devFiles.get(next);
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	// 回放模式下根据播放进度更新运动数据帧
	private void updatePlaybackSport(long position) {
		// Mode 1 only. Frame index is position divided by frame length: at frameRate 10, 2,350 ms
		// is frame 23.
		if (downMode != 1) {
			return;
		}
		long frameDuration = 1000 / frameRate;
		int index = (int) (position / frameDuration);
		int lastFrame = lastPlaybackFrame;
		// A jump of more than 5 frames, for example after a seek, is skipped unless no frame has
		// been drawn yet.
		if (lastFrame != 0 && index - lastFrame > 5) {
			return;
		}
		if (index > lastFrame && currentFileIndex < cropFiles.size()) {
			lastPlaybackFrame = index;
			DevFileInfo curInfo = cropFiles.get(currentFileIndex);
			int fileIndex = currentFileIndex;
			long curOffset;
			if (fileIndex == 0) {
				curOffset = startOffset;
				nextFileSwitchTime = (long) ((curInfo.endTime - curInfo.startTime) / curInfo.ratio) - curOffset / 1000;
			} else {
				curOffset = 0;
			}
			long seconds = position / 1000;
			long switchTime = nextFileSwitchTime;
			// Crossing the file end advances to the next crop file and starts overlay analysis for
			// it.
			if (seconds >= switchTime) {
				nextFileSwitchTime = switchTime + (long) ((curInfo.endTime - curInfo.startTime) / curInfo.ratio);
				currentFileIndex = fileIndex + 1;
				fileSwitchFrame = index;
				if (currentFileIndex < cropFiles.size()) {
					analyzeSrDataAsync(cropFiles.get(currentFileIndex).name);
				}
			}
			// Frame in the current file is the offset's frames plus frames since the last switch.
			long frame = curOffset / frameDuration + (lastPlaybackFrame - fileSwitchFrame);
			srSportView.updateFrame((int) frame);
		}
	}

	// 显示下载速度
	private void showDownSpeed() {
		// Bytes since the previous tick; updateDownSpeed calls this once a second, so the figure
		// is per second.
		TextView speedText = downSpeedText;
		if (speedText == null) {
			return;
		}
		speedText.setText(FileUtils.showFileSize(downLoadVideoSize - lastDownLoadVideoSize) + "/S");
	}

	// 每秒刷新下载进度和速度
	private void updateDownSpeed() {
		// Example: 5 MB of 20 MB with cropDuration 300 gives ratio 0.25, downTimeLength 75 and
		// secondary progress 25. lastDownLoadVideoSize must be updated after showDownSpeed, or the
		// speed would always read 0.
		handler.removeMessages(3);
		long size = downLoadVideoSize;
		long max = fileMaxLength;
		if (size > max) {
			downLoadVideoSize = max;
		}
		float ratio = (float) downLoadVideoSize / max;
		downProgressRatio = ratio;
		downTimeLength = (int) (cropDuration * ratio);
		updateDownInfo((int) (ratio * 100.0F));
		updateDownProgress(false);
		showDownSpeed();
		lastDownLoadVideoSize = downLoadVideoSize;
		VLog.v(TAG, "DownloadProgress=" + downLoadVideoSize + " " + fileMaxLength);
		handler.sendEmptyMessageDelayed(3, 1000);
	}
	
	/**
	 * Returns to the timeline: pauses the video, clears waiting state, stops the overlay loop,
	 * deletes temporary overlay files, then hides osdView through updateViewsForState.
	 */
	public void hideCropView(){
		VLog.v(TAG,"hideCropView");
		if (sportHandler!=null) sportHandler.resetProgress();
		videoView.pause();
		operatState = ViewState.hide;
		waitingStop = false;

		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		stopHeartbeat();
		if (sportHandler != null) {
            sportHandler.cleanTempFile();
		}
		updateViewsForState();
	}
	
	/**
	 * 适应画面的显示大小
	 * @param width
	 * @param height
	 */
	public void setSurfaceSize(int width, int height){
        // Leaves 50 px of height and keeps 16:9: height 770 gives 720 × 1280.
        surfaceHeight = height - 50;
        surfaceWidth = surfaceHeight * 16 / 9;
	}
	
    /**
     * time is in seconds. It resets state, locates the containing device file, pauses other
     * downloads, plays from the file offset and starts seek-bar stepping.
     */
    public void startPlayback(long time) {
        resetData();
        layoutSurface();
        PlaybackPoint pts = findPlaybackPoint(time);
        if (pts == null) {
            VLog.v(TAG, "get playback point failed.");
            return;
        }
        VLog.v(TAG, "startPlayBack:" + TimeUtils.format(time * 1000, "yyyyMMddHHmmss", false) + "," + pts);
        //关闭下载线程
        stopSuperDownload(null,false);

        operatState = ViewState.playback;
        updateViewsForState();
        // The video view's own controls stay hidden during timeline playback.
        videoView.controlLayout.setVisibility(View.GONE);
        videoView.play(pts.playerUrl, pts.offset, null);
        playbackStartTime = pts.offset;
        handler.sendEmptyMessage(1);
        srPreviewEnabled = false;
        sportFrameIndex = 0;
        srInfoByIndex.clear();
        // Created once and reused on later playbacks.
        if (sportHandler == null) {
            sportHandler = new SportHandlerMgr(srSportView, null, videoView.player);
        }
        if (DeviceFeatures.getModelType(device.model2) == 1){
            downMode = 1;
            sportHandler.setSportType(1);
            startPlaybackFile(pts);
        } else {
            // Uses the larger of the default and maximum frame rates, with 1 when both are 0.
            int tFrameRate = Math.max(device.getTopOnlineDevice().defaultFrameRate, device.getTopOnlineDevice().maxFrameRate);
            frameRate = tFrameRate != 0 ? tFrameRate : 1;
            downMode = 0;
            srSportView.setVisibility(View.GONE);
            srToggleButton.setVisibility(View.GONE);
            sportHandler.cleanTempFile();
            sportHandler.setSportType(downMode);
            if (startHeartbeat(time)) {
                handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Must run before startPlayback or any view state change, since those dereference device and
     * these views.
     */
    public void bindExternalViews(DeviceInfo device, TextView titleText, ImageView backButton, TimeCropSeekBar cropSeekBar,
            RelativeLayout titleLayout, View normalBottomLayout, View playbackBottomLayout) {
        this.device = device;
        this.titleText = titleText;
        this.cropSeekBar = cropSeekBar;
        this.backButton = backButton;
        this.titleLayout = titleLayout;
        this.normalBottomLayout = normalBottomLayout;
        this.playbackBottomLayout = playbackBottomLayout;
    }

    public void onPlayStart(String url, long time) {
        // Mode 1 rereads the overlay data for the new URL; mode 0 restarts the heartbeat from the
        // given time.
        if (downMode == 1) {
            initSrSport(url, -1);
        } else {
            playbackStartTime = 0;
            startHeartbeat(time);
        }
    }

    /**
     * Read by buildDownUrl when naming the next download.
     */
    public void setUseSubStream(boolean use) {
    	useSubStream = use;
    }
	
    public void onPlayTimeChange(long time) {
        // Applies the same timezone shift as onDownTimeChange before looking up the track point.
        time = time - LivePlayerActivity.TIMEZONE_OFFSET;
        GpsRmcInfo info = SdkManager.getInstance().trackService.findRoutePointByTime(time);
        VLog.v(TAG, "onPlayTimeChange  time:" + time + " " + sportFrameIndex + " " + info);
        if (sportHandler != null) {
        	if (!srPreviewEnabled && null != info) {
        		srPreviewEnabled = true;
				if(DeviceFeatures.getModelType(device.model2) != 1) {
				 showSportView();
			 	}
        	}
            // The point may be null; it is passed to updateCropVideo either way.
            sportHandler.updateCropVideo(info, false);
        }
	}

	public void onBackgroundChanged(boolean bg) {
		// Returns at once when bg is true; otherwise it marks inBackground and saves the player
		// position that resumeBackground replays from.
		if(bg) {
			return;
		}
		inBackground = true;
		if(videoView.player != null) {
			playedTime = videoView.player.getCurrentPosition();
			VLog.v(TAG, "playTimeWhenIntoBg="+playedTime);
		}
	}
	
	/**
	 * Read by resumeBackground to decide whether to replay.
	 */
	private boolean inBackground;
	
	/**
	 * 已经下载完成
	 * @return
	 */
	public boolean isDowned() {
		
		// True only after a successful save or finishDown without a proxy.
		return operatState == ViewState.downed;
	}

	public PlaybackPoint findPlaybackPoint(long time) {
		// Binary search over files assumed ordered by startTime. For files 100–160 and 200–260,
		// time 230 hits the second file, 300 falls back to the last file, and 180 or 50 give null;
		// an empty list also gives null.
		List<DevFileInfo> devFiles = fileManager.getDevVideoFiles(device.getTopOnlineDevice());
		int low = 0, high = devFiles.size() - 1, mid = -1, midkeep;
		// 二分查找包含该时间的文件
        while (true) {
            if (low > high) {
                midkeep = mid;
                mid = -1;
                break;
            }
            mid = (low +  high)/2;
            if (time < devFiles.get(mid).startTime) {
				high = mid - 1;
				continue;
			}
			if (time <= devFiles.get(mid).endTime) {
                midkeep = mid;
				break;
			}
			low = mid + 1;
        }
        if (-1 == mid && -1 != midkeep && midkeep <= high) {
        	VLog.i(TAG, "PlaybackFile seekTime is out of list");
            mid = midkeep;
        }
        try {
			if(-1 != mid && devFiles.size() > mid){
				DevFileInfo info = devFiles.get(mid);
				PlaybackPoint pts = new PlaybackPoint();
				pts.playerUrl = device.getTopOnlineDevice().buildDownloadUrl(info.name);
				pts.fileName = info.name;
				// Offset in ms is the ceiling of elapsed device seconds over ratio: time 230,
				// start 200 and ratio 2 give 15,000.
				pts.offset = (int)Math.ceil((time - info.startTime) / info.ratio) * 1000;
				return pts;
			}
		}catch (Exception e){

		}

		return null;
	}

	public boolean isDowning() {
		// True between startDownload and the save result or a hide.
		return operatState == ViewState.downing;
	}
	
	/**
	 * 时间轴状态
	 * @return
	 */
	public boolean isPlayback() {
		
		// True from startPlayback until a download starts or the view is hidden.
		return operatState == ViewState.playback;
	}
	
	/**
	 * 主页面状态
	 * @return
	 */
	public boolean isHidden() {
		// Also used by onSaved to drop a result after the user closed the crop view.
		return operatState == ViewState.hide;
	}
	
	protected void updateSeekProgress(){
		// Advances the timeline bar by one unit each time the player moves at least one unit's
		// worth of seconds; a position of 0 or less restarts the reference.
		long curPlayerTime= videoView.player.getCurrentPosition();
		long pass = 0;
		if(curPlayerTime <= 0){
			lastPlayerTime = 0;
		}
		// Seconds per bar unit: a 600 span over a max of 300 gives 2.0, so 2,100 ms of play
		// advances one unit.
		float step = (float)(cropSeekBar.maxTime - cropSeekBar.minTime)/cropSeekBar.getMax();
		if(lastPlayerTime != 0){
			pass = curPlayerTime-lastPlayerTime;
		}else {
			lastPlayerTime = curPlayerTime;
		}
		VLog.v(TAG,"updatebackPlayer="+curPlayerTime+" "+ pass +" "+cropSeekBar.getProgress()+" "+step+" "+cropSeekBar.getMax()+" "+videoView.player.getDuration());
		// 由于时间累计不是立即的，需要处理时间误差
		if(pass/1000.0f >=step){
			lastPlayerTime = curPlayerTime;
			int progress = cropSeekBar.getProgress() + 1;
			cropSeekBar.setProgress(progress);
		}
	}

    public void updateSportView() {
        // In playback the start offset is removed so frames count from the play start. Example at
        // frameRate 10: 1,234 ms gives frame 12 and time 1,200.
        long time = videoView.player.getCurrentPosition();
        if (isPlayback()) {
            time = time - playbackStartTime;
		}
		int fps = (int)(time/(1000/frameRate));
		// Jumps of more than 5 frames are skipped once a frame has been drawn.
		if (sportFrameIndex != 0 && fps - sportFrameIndex > 5) {
            return;
		}
		if (fps > sportFrameIndex) {
			int currentIndex = sportFrameIndex;
            int last = 1000 / frameRate * fps;
            VLog.v(TAG, "updateSportView:" + fps + " " + currentIndex + " " + last);
			sportFrameIndex = fps;
            // While downloading it replays points stored by onDownTimeChange; otherwise it looks
            // up the point at heartbeat start plus the elapsed frames.
            if (isDowning()) {
				sportHandler.updateCropVideo(srInfoByIndex.get(sportFrameIndex), false);
			} else {
				onPlayTimeChange(heartbeatStartTime * 1000 + last);
			}
		}
	}

    /**
     * Result of findPlaybackPoint: the device file name, its download URL, and the millisecond
     * offset to start playing at.
     */
    static class PlaybackPoint {
        /**
         * 文件名
         */
        public String fileName;
        /**
         * 文件播放偏移(ms)
         */
        public long offset;
        /**
         * 文件播放地址
         */
        public String playerUrl;

        @Override
        public String toString() {
            return "{name:" + fileName + ",offset:" + offset + " playerUrl=" + playerUrl + "}";
        }
    }
	
	/**
	 * 控制播放状态--修改，控件状态显示
	 * 播放界面--点击下载开始界面--点击结束下载界面--点击返回。由时间轴退出
	 */
	private void updateViewsForState() {
		// Each state sets the visibility of its own views and of the external views from
		// bindExternalViews. Entering downed also records the cut statistic.
		switch (operatState) {
			case hide:
				osdView.setVisibility(View.GONE);

				normalBottomLayout.setVisibility(View.VISIBLE);
				playbackBottomLayout.setVisibility(View.GONE);

				titleLayout.setVisibility(View.VISIBLE);
				controlLayout.setVisibility(View.GONE);
				// The title's first child is hidden or shown, and the second child, cast to
				// TextView, gets the time label, only when there are at least two children.
				if (titleLayout.getChildCount() > 1) {
					titleLayout.getChildAt(0).setVisibility(View.VISIBLE);
					((TextView)titleLayout.getChildAt(1)).setText(R.string.play_live_current_time_info);
				}
				cropSeekBar.ctrlPopupEnabled = true;
				cropSeekBar.setVisibility(View.VISIBLE);
				// 返回键
				backButton.setImageResource(R.drawable.player_back_menu_btn);
				// 修改状态
				if(titleText != null) {
					titleText.setText(R.string.play_live_crop_downed_back_title_text);
				}
				break;

		case playback:
			osdView.setVisibility(View.VISIBLE);

			normalBottomLayout.setVisibility(View.VISIBLE);
			playbackBottomLayout.setVisibility(View.VISIBLE);

			titleLayout.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.GONE);
			if (titleLayout.getChildCount() > 1) {
				titleLayout.getChildAt(0).setVisibility(View.INVISIBLE);
				((TextView)titleLayout.getChildAt(1)).setText(R.string.play_live_current_time_info_2);
			}
				// Playback shows the download button and hides the download info rows.
				downButtonLayout.setVisibility(View.VISIBLE);
				finishButtonLayout.setVisibility(View.GONE);				
				switchDownInfoView(false);
				cropSeekBar.ctrlPopupEnabled=true;
				cropSeekBar.setVisibility(View.VISIBLE);
				// 返回键
				backButton.setImageResource(R.drawable.player_back_menu_btn);
				// 修改状态
				if(titleText != null) {
					titleText.setText(R.string.play_live_crop_downed_back_title_text);
				}
				break;
			
		case downing:
			switchDownInfoView(true);
			osdView.setVisibility(View.VISIBLE);

			normalBottomLayout.setVisibility(View.GONE);
			playbackBottomLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.INVISIBLE);
			downButtonLayout.setVisibility(View.GONE);
			finishButtonLayout.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.GONE);
			downInfoBarLayout.setVisibility(View.VISIBLE);
			downInfoText.setVisibility(View.VISIBLE);
			playerSeekBar.setVisibility(View.GONE);
			downProgressBar.setVisibility(View.VISIBLE);
			cropSeekBar.ctrlPopupEnabled=false;
			cropSeekBar.setVisibility(View.GONE);
			backButton.setImageResource(R.drawable.player_close_menu_btn);
			// 修改状态
			if(titleText != null) {
				titleText.setText(R.string.play_live_crop_downed_cancel_title_text);
			}
			break;

		case downed:
			switchDownInfoView(true);
			osdView.setVisibility(View.VISIBLE);

			normalBottomLayout.setVisibility(View.GONE);
			playbackBottomLayout.setVisibility(View.GONE);

			titleLayout.setVisibility(View.INVISIBLE);
			downButtonLayout.setVisibility(View.GONE);
			finishButtonLayout.setVisibility(View.GONE);
			controlLayout.setVisibility(View.VISIBLE);
			downInfoBarLayout.setVisibility(View.GONE);
			downInfoText.setVisibility(View.GONE);
			playerSeekBar.setVisibility(View.VISIBLE);
			downProgressBar.setVisibility(View.GONE);
			cropSeekBar.ctrlPopupEnabled=false;
			cropSeekBar.setVisibility(View.GONE);
			backButton.setImageResource(R.drawable.player_close_menu_btn);
			// 修改状态
			if(titleText != null) {
				titleText.setText(R.string.comm_close);
			}
			reportCutStat();
			break;
		}
	
	}

	/**
	 * 上报裁剪统计
	 */
	private void reportCutStat() {
		SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_CUT));
	}
	
	private void deleteVideo(){
		if (saveUrl == null) {
            VLog.i(TAG, "saveUrl==null");
			return ; 
		}
		final String filePath = saveUrl.replace("file://", "");
		final TwoButtonDialog dialog = DialogFactory.createMessageDialog(activity, activity
				.getString(R.string.delete_video_confirm));
		dialog.cancelable = true;
		dialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (downloadManager.deleteFileByPath(filePath)) {
					ToastUtils.showShortRes(R.string.album_msg_all_file_deleted);
                    if (activity.closeOnExit) {
                        activity.finish();
                    } else {
                        hideCropView();
                    }
				} else {
					ToastUtils.showShortRes(R.string.comm_file_del_failed);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}  
	
	// 处理举报
	private boolean reportPending;

	/**
	 * 举报视频
	 */
	private void reportVideo() {
		// The small-stream check runs first, then the null path check, then the pending flag; only
		// then does the share-interval check run, which calls reportCallback.
		if(VVideo.isThumbVideo(saveUrl)) {
			ToastUtils.showLongRes(R.string.report_select_video_is_smallstream);
			return;
		}
		if (saveUrl == null) {
			ToastUtils.showLongRes(R.string.play_live_file_null);
			VLog.i(TAG, "report saveUrl==null");
			return;
		}		
		if(reportPending){
			return;
		}

		ShareUtils2.checkShareInterval(activity, new LoginGuard.LoginCallback() {
			@Override
			public void onLoginResult(boolean suc) {
				reportCallback();
			}
		});


	}

	// 举报回调，暂无实现
	private void reportCallback(){
	}
	
	
	/**
	 * The toggle flips overlay visibility and its icon. The finish button needs at least 5
	 * downloaded seconds. Share pauses playback and shares the saved file with its duration.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_sr_toggle) {
			if (sportHandler != null) {
				srToggleOn = sportHandler.toggleVisibility();
				srToggleButton.setImageResource(srToggleOn ? R.drawable.btn_player_sr_review_open : R.drawable.btn_player_sr_review_close);
			}

		}else if (v.getId() == R.id.crop_video_down_btn_layout) {
			// 开始下载
			startDownload();
		}
		if(v.getId() == R.id.crop_video_finish_btn_layout){
			if(downTimeLength < 5){
				VLog.i(TAG, "playDowning Progress downTimeLenth<5");
				ToastUtils.showLongRes(R.string.play_live_file_too_small);
				return;
			}else {
				finishDown();			
			}
		}
		if(v.getId() == R.id.crop_video_share_img){
			if (saveUrl != null) {
				videoView.pause();
				ShareUtils2.getInstance().shareWithDuration(activity, false, "",
						Uri.parse(VVideo.toFileUrl(saveUrl)), videoDuration, ShareUtils2.TYPE_VIDEO);
			}else{
				VLog.i(TAG, "showShare saveUrl==null");
			}
		}
		if(v.getId() == R.id.crop_video_report_img){
			reportVideo();
		}
		if(v.getId() == R.id.crop_video_delete_img){
			deleteVideo();
		}
	}

    /**
     * Runs setSuperDownload(device, false) under the given task name; restartDownloads starts it
     * with the top online device.
     */
    static class SetSuperDownloadEnableTask extends VRunnable {
        private DeviceInfo device;

        public SetSuperDownloadEnableTask(String name, DeviceInfo device) {
			super(name);
			this.device = device;
		}

		@Override
		public void vrun() {
			SdkManager.getInstance().deviceConnectManager.setSuperDownload(device, false);
		}

	}

	/**
	 * Resetting the frame index keeps the next overlay update from being treated as a jump.
	 */
	private void stopHeartbeat() {
		VLog.v(TAG, "stopHeartbeatTimer");
		handler.removeMessages(6);
        sportFrameIndex = 0;
	}
	
	/**
	 * Releases the player first, then restores device downloads, closes the dialog and overlay,
	 * and destroys the handler last so no message runs afterwards.
	 */
	public void release(){
		// 释放播放器
		videoView.release();
		stopHeartbeat();
		// 重新打开关闭的下载
		restartDownloads();
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (sportHandler != null) {
			sportHandler.release();
		}
		handler.destroy();
	}

	public void updatePlayerProgress() {
		// Removing first keeps a single tick chain running.
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * 停止设备的其他下载任务，call在停止完成后回调
	 * @param call 停止完成回调
	 * @param stopSessions 是否同时停止文件列表的下载
	 */
    private boolean stopSuperDownload(DeviceDownloadManager.DownloadCallback call, boolean stopSessions) {
		// Enables super download on a background runnable and, with stopSessions, stops file-list
		// sessions for the top and related device. It pauses the media notifier when there is no
		// related device. It returns true only when a device download manager took the callback;
		// then the caller waits for onDownloadStart.
		if (device == null || device.getTopOnlineDevice() == null) {
			return false;
		}
    	new VRunnable("setSuperDownloadEnable") {
			@Override
			public void vrun() {
				SdkManager.getInstance().deviceConnectManager.setSuperDownload(device.getTopOnlineDevice(), true);
			}
		}.start();
        if (stopSessions) {
            ThumbCache fileMgr = fileManager.getSession(device.getTopOnlineDevice());
            if (fileMgr != null) {
                fileMgr.stopDownload();
            }
            if (device.isParentOnline()) {
                fileMgr = device.getTopOnlineDevice().isSrSupported() ? fileManager.getSession(device) : fileManager.getSession(device.getFirstChildDevice());
                if (fileMgr != null) {
                    fileMgr.stopDownload();
                }
            }
        }
    
		if(!device.hasRelatedDevice()) {
			//暂停切片任务
			 downloadManager.mediaNotifier.pauseDevice(null) ;
		}
		DeviceDownloadManager deviceMgr = downloadManager.mediaNotifier.getDeviceMgr(device.getTopOnlineDevice());
		if (deviceMgr != null) {
            deviceMgr.setCallback(call);
            if (device.isParentOnline()) {
                deviceMgr = device.getTopOnlineDevice().isSrSupported() ? downloadManager.mediaNotifier.getDeviceMgr(device) : downloadManager.mediaNotifier.getDeviceMgr(device.getFirstChildDevice());
                if (deviceMgr != null) {
                    deviceMgr.setCallback((DeviceDownloadManager.DownloadCallback) null);
                }
            }
            return true;
        }
		return false;
	}

	public void startDownload() {
		// The start statistic is recorded before the downing guard, so repeated taps still count.
		SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_START));
        if (isDowning()) {
            VLog.v(TAG, "startDownload--isDownLoading");
			return;
        }
        VLog.v(TAG, "startDownload--");


		SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_CUT));
		// Stops early when the phone's storage ability reports unavailable.
		if (!SdkManager.getInstance().phoneAbilityManager.hwAbility.isAvailable()) {
			ToastUtils.showShortRes(R.string.play_live_file_exit_down_storage_doorsill_hint);
			return;
		}
		// 构建url地址
		final String url = buildDownUrl();
		if (url == null) {
			return;
		}
		// When other downloads have to stop first, playback of the download URL starts from this
		// callback after a 100 ms pause.
		downloadStopListener = new DeviceDownloadManager.DownloadCallback() {
            @Override
            public void onVideoDone() {
                VLog.v(TAG, "onVideoDownLoadStop");
            }

            @Override
            public void onImageDone() {
                VLog.v(TAG, "onImageDownLoadStop");
            }

            @Override
            public void onDownloadStart() {
                VLog.v(TAG, "onDownLoadStopComplete");
                VThreadUtil.sleep(100);
                videoView.play(url, 0, downListener);
            }
		};
		boolean rst = stopSuperDownload(downloadStopListener,true);
		operatState = ViewState.downing;
		updateViewsForState();
		setDownMax(cropDuration*1000l);
		// 没有需要等待停止的下载时直接开始
		if(!rst) {
			VLog.v(TAG,"stopRst:"+rst);
			videoView.play(url, 0, downListener);	
		}
		sportFrameIndex = 0;
		// Starts the blinking download indicator.
		handler.sendEmptyMessage(5);
		videoView.bottomLayout.setVisibility(View.GONE);

        // Mode 1 sets the overlay's create time from the download name and pauses the overlay
        // while downloading.
        if (downMode == 1) {
            long fileTime = SportUtils.parseFileTime(SportUtils.getSportBaseName(url));
			srSportView.setCreateTime(fileTime);
            sportHandler.pause();
			sportHandler.setNeedShowTrack(false);
            if (compressIndex >=0) {
				VLog.v(TAG, "compressFileIndex:"+compressIndex);
            }
        }
	}

	public void finishDown() {
		// Records the end statistic before the waiting guard, so a repeated tap still counts.
		VLog.v(TAG, "playVideo downTimeLenth="+downTimeLength*1000l);
		SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_END));
		if(waitingStop) {
			VLog.v(TAG, "isWaitingStop");
			return;
		}
		
		// 提示等待
		loadingDialog = WaitingDialog.show(activity, activity
				.getString(R.string.play_live_save_crop_video));
		loadingDialog.setTimeout(60);
		waitingStop = true;
		
		// 保存文件
		if(videoView.getProxy() == null) {
			operatState = ViewState.downed;
			updateViewsForState();
			waitingStop = false;
		}else {
			videoView.cutVideo(downTimeLength*1000l);
		}
		reportDownDuration(downTimeLength);
		stopHeartbeat();
	}
	
	public void resumeBackground(){
		// Replays the current URL at the position saved by onBackgroundChanged. When already
		// playing, it first passes that position to the player as option 2.
		if(inBackground) {
			String playingUrl = videoView.getPlayingUrl();
			if(videoView.isPlaying() && videoView.player != null && !StringUtils.isEmpty(playingUrl)) {
				videoView.player.setOption(playingUrl, 2, playedTime);
			}
			HttpServer.EventListener2 listener = videoView.getProxyDownListener();
			videoView.play(playingUrl, playedTime, listener);
		}
		
	}


	/**
	 * Reverses stopSuperDownload: disables super download, resets the device manager, reloads
	 * queues when the device needs a restart, and restarts file-list sessions for the top and
	 * related device.
	 */
	public void restartDownloads() {

		if (device == null || device.getTopOnlineDevice() == null) {
			return;
		}
		new SetSuperDownloadEnableTask("setSuperDownloadEnable", device.getTopOnlineDevice()).start();
			DeviceDownloadManager deviceMgr = downloadManager.mediaNotifier.getDeviceMgr(device.getTopOnlineDevice());
			if (deviceMgr != null) {
                deviceMgr.resetAll();
			}
            // Queue reloads run only when the top device has needRestart set and a manager exists.
            if (device.getTopOnlineDevice().needRestart && deviceMgr != null) {
                deviceMgr.reloadQueues();
                if (device.isParentOnline()) {
					deviceMgr = device.getTopOnlineDevice().isSrSupported() ? downloadManager.mediaNotifier.getDeviceMgr(device) : downloadManager.mediaNotifier.getDeviceMgr(device.getFirstChildDevice());
                    if (deviceMgr != null) {
                        deviceMgr.reloadQueues();
                    }
                } else {
                    VLog.i(TAG, "deviceDownloadMgr==null restart all");
                    try {
                        downloadManager.mediaNotifier.hasActiveTasks((DeviceInfo) null);
                    }catch (Exception e){
                        VLog.e(TAG, e);
                    }
                }
            }
			//重新启动文件列表下载
            ThumbCache fileMgr = fileManager.getSession(device.getTopOnlineDevice());
            if (fileMgr != null) {
                fileMgr.startDownload(device.getTopOnlineDevice());
            }
            // The related device is the device itself when the top device supports SR, otherwise
            // its first child.
            if (device.isParentOnline()) {
                DeviceInfo relatedDevice;
                if (device.getTopOnlineDevice().isSrSupported()) {
                    fileMgr = fileManager.getSession(device);
                    relatedDevice = device;
                } else {
                    fileMgr = fileManager.getSession(device.getFirstChildDevice());
                    relatedDevice = device.getFirstChildDevice();
                }
                if (fileMgr != null) {
                    fileMgr.startDownload(relatedDevice);
                }
            }

	}
	
}
