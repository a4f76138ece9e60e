/*
 * Drives a sport-data overlay on recorded video. Track data is loaded in background tasks, either
 * as an SR_S_FEATURE_INFO result or as a list of GPS points, and is pushed to a main view shown
 * over playback and to an optional second view. A handler then polls the player to move the main
 * view forward. The second view can also be rendered into bitmaps keyed by time in milliseconds on
 * a worker thread, which removeExpiredBitmaps hands to a VideoProcessor. Cropped track points go
 * to a temporary gpx file that saveCropVideo copies into the sport directory. The usual order is:
 * construct with views and player, call analyseVideo or startAnalyse, then startWaterBitmap;
 * release stops the work and clears the state.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.callback.DownloadCallback;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.location.service.GpsUtils;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.ScreenUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频测速控制类（支持图片化）
 */
public class SportHandlerMgr {

  private static final String TAG = "SportHandlerMgr";

  /**
   * Receives live updates from updateProgress while the video plays.
   */
  private SportHandlerView mainView;
  /**
   * Off-screen copy of the overlay that createWaterBitmap draws into bitmaps; when null, bitmap
   * capture fails at once.
   */
  private SportHandlerView waterView;
  /**
   * Read by handler message 131074 for the current position and, when videoDuration is 0, for the
   * duration.
   */
  private AbsMediaPlayer mediaPlayer;
  /** 视频截图*/
  private Map<Integer, Bitmap> waterBitmaps;
  /** 是否激活*/
  private boolean enabled = true;
  /** 运动类型*/
  private int sportType = 0;
  /** 采样频率，默认1*/
  private int interval = 1;

  /**
   * Milliseconds per sample, used as the bitmap key step. joinWaterBitmap recomputes it from
   * interval, so interval 10 gives 100 ms.
   */
  private int frameInterval = 1000 / interval;
  /**
   * Compared with the bitmap map size when the capture thread starts.
   */
  private int maxCount = 10;
  /** 是否停止*/
  private boolean stopped;
  /** 分析数据量*/
  private int dataSize;
  /**
   * Set by startWaterBitmap and called with true by handler message 1 once capture has buffered
   * enough bitmaps, failed or stopped.
   */
  private VCallBack callBack;
  /** 已经截取的图片*/
  private int captureIndex;
  /**
   * Passed to bitmap rendering, and told about video metadata read failures with code -1.
   */
  private DownloadCallback errorListener;
  /**
   * Set when capture cannot go on (no view or no data), which makes message 1 finish its wait.
   */
  private boolean waterFailed;
  /** 增强型轨迹*/
  private boolean isSrData = true;
  /**
   * In milliseconds. updateProgress compares it with the player position, and advanceProgress
   * divides it by 1000.
   */
  private long videoDuration;
  /**
   * Cached map size that the capture loop reads to pause at 10 buffered bitmaps; each map change
   * updates it.
   */
  private int waterBitmapSize;
  /**
   * Period for both handler polls and for the capture loop's sleep.
   */
  private long delayMillis = 50;
  /**
   * Last sample index pushed to the main view. It only grows until resetProgress sets it back to
   * 0.
   */
  private int lastSecond;
  private boolean dataReady = false;
  /**
   * Output size for captured bitmaps, set by refreshVideoSize.
   */
  private int srcWidth;
  private int srcHeight;
  /**
   * Receives each bitmap whose key matches the playback time in removeExpiredBitmaps.
   */
  private VideoProcessor recycleListener;
  private boolean fullScreen;
  private boolean showTrack = true;

  /**
   * Passed to the data-status lookup in startAnalyse.
   */
  private boolean srMode;
  private String videoPath;
  private boolean paused;
  /**
   * Appended to by updateCropVideo, copied by saveCropVideo and deleted by cleanTempFile.
   */
  private static final String TEMP_SPORT_FILE = StoragePaths.tmpDir + "tempSportFileUrl.gpx";
  /**
   * Opened lazily in append mode, so points collect across calls until the file is closed.
   */
  private FileWriter tempWriter;
  /**
   * When true, refreshVideoSize skips the 1920x1080 cap.
   */
  private boolean keepSize;

  /**
   * Two self-repeating polls. Message 1 waits for bitmap capture and message 131074 tracks
   * playback; each posts itself again after delayMillis unless it returns early.
   */
  private WeakHandler<SportHandlerMgr> messageHandler = new WeakHandler<SportHandlerMgr>(this) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      int delay = -1;
      switch (msg.what) {
        case 1:
          // Drops any other pending copy so only one wait chain is running.
          messageHandler.removeMessages(1);
          // Reports true when five bitmaps are buffered, or when capture failed or was stopped;
          // the callback gets true in all three cases.
          if (waterBitmaps.size() >= 5 ||waterFailed || stopped) {
            callBack.callBack(true);
            return;
          }
          // The delay variable holds the message id to post again, not a time.
          delay = 1;
          break;
        case 131074:
          if (mediaPlayer == null) {
            VLog.v(TAG, "mediaPlayerLib == null");
            return;
          }
          if (dataReady
              && dataReady) {
            if (mediaPlayer.getState()!=AbsMediaPlayer.PlayerState.PLAYER_END){
              updateProgress(mediaPlayer.getCurrentPosition());
            }
          }
          // A paused poll does not post itself again; resumeHandler restarts it.
          if (paused) return;
          delay = 131074;
          break;
        default:
          break;
      }
      if (delay > 0) {
        messageHandler.sendEmptyMessageDelayed(delay, delayMillis);
      }
    }
  };

  /**
   * resetState clears the stop flags and progress before any analysis or capture.
   */
  public SportHandlerMgr(SportHandlerView main, SportHandlerView copy, AbsMediaPlayer player) {
    this.mainView = main;
    this.waterView = copy;
    this.mediaPlayer = player;
    resetState();
  }

  public SportHandlerMgr() {}

  /**
   * Forces interval to 10 before delegating, so later sample steps are 100 ms and updateProgress
   * maps positions in 100 ms steps.
   */
  public SR_S_FEATURE_INFO analyseSrData(String srFilePath, String savePathGpx, boolean cropVideo) {
    setInterval(10);
    return SportHandHelper.analysisSrData(srFilePath, savePathGpx, cropVideo, interval);
  }

  /**
   * 分析裁剪视频
   * @param videoPath 地址
   * @param savePath 地址
   * @param video 视频对象
   */
  public static void analyseCropVideo(String videoPath, String savePath, VVideo video) {
    //数据分析
    String sportPath = SportHandHelper.getSportPathByStatus(videoPath);
    VLog.v("SportHandlerMgr", "AnalysisCropVideo srcVideoPath:" + videoPath + " saveNamePath:"
        + savePath + " sportPath:" + sportPath);
    // Nothing happens when no sport file is found for the video.
    if (!StringUtils.isEmpty(sportPath)) {
      File file = new File(sportPath);
      if (file.exists()) {
        if (FileUtils.getFileName(sportPath).contains("")) {
          SportHandHelper.analysisSrData(savePath, sportPath, true, 10);
        } else if (FileUtils.getFileName(sportPath).contains("normal_")) {
          // Normal track: points are read, then saved with the parsed end value as a sport file
          // named from savePath with index 0.
          List<GpsRmcInfo> rmcInfos = SportHandHelper.analysisNormalData(sportPath, video);
          //保存成sport文件到目录
          int endTime = SportHandHelper.parseGpsEndTime(sportPath);
          String destPath =
              StoragePaths.sportDir + SportHandHelper.getSportFileName(0, savePath);
          SportHandHelper.saveSportData(destPath, rmcInfos, endTime);
        }
      }
    }
  }

  public void setVideoDuration(long duration){
    this.videoDuration = duration;
  }

  /**
   * Maps the playback time to a key: it is floored to the sample step, then taken modulo duration.
   * With a 100 ms step, time 1234 and duration 60000 the key is 1200. A matching bitmap goes to
   * recycleListener, smaller keys are dropped as stale, and larger keys are kept.
   */
  public void removeExpiredBitmaps(long currentTime,long duration) {
    if (waterBitmaps == null) return;
    int maxKey = 0;
    for (Map.Entry<Integer, Bitmap> itemEntry : waterBitmaps.entrySet()) {
      int key = itemEntry.getKey();
      long  currKey = currentTime / frameInterval * frameInterval % duration;
      maxKey = maxKey > key ? maxKey : key;
      // When the wrapped key is 0, every key at or below the raw time is handed over too.
      if (key == currKey || (currKey == 0 && currentTime >= key)) {
        Bitmap bitmap = waterBitmaps.remove(key);
        if (recycleListener!=null){
          recycleListener.setOverlayBitmap(bitmap);
        }
      } else if (key < currKey) {
        waterBitmaps.remove(key);
      }
      // Keeps the cached size in step, so the capture loop can resume once the count falls below
      // 10.
      waterBitmapSize = waterBitmaps.size();
    }
  }
  /**
   *  初始化数据和状态（预览模式）
   * @param device 设备信息
   * @param path 数据路径
   * @param time 起始时间
   * @param isSr 为true使用sr数据，否则使用普通数据
   */
  public void initPreviewData(final DeviceInfo device, final String path, final long time,
      final boolean isSr, final VCallBack callBack) {
    // An empty path fails at once, on the caller's thread.
    if (StringUtils.isEmpty(path)) {
      VLog.e(TAG, "initData faile:" + path);
      callBack.callBack(false);
      return;
    }

    // Analysis runs in doBackground and its result is applied in doPost.
    new VTask<Object, Object>() {
      @Override
      protected Object doBackground(Object param) {
        //数据分析
        String destFile =
            StoragePaths.externalTrackDir + FileUtils.forceTrimFileName(device.bssid);
        // isSr is passed on as the cropVideo flag.
        return analyseSrData(path, destFile, isSr);
      }

      @Override
      protected void doPost(Object result) {
        VLog.v(TAG, "AnalysisSrDataPreview --> " + (result != null));
        if (result != null && mainView != null) {
          // The callback's return value decides whether the main view is shown or left invisible.
          boolean canShow = (boolean) callBack.callBack(true);
          mainView.setVisibility(canShow ? View.VISIBLE : View.INVISIBLE);
          // A time of 0 or less falls back to the time parsed from the data file's base name.
          long fileTime = time <= 0 ? SportUtils.parseFileTime(SportUtils.getSportBaseName(path))
              : time;
          applyData(result, path, fileTime);
          enabled = true;
          dataReady = true;
          // Starts playback polling; applyData has already called it once, and this call restarts
          // the chain.
          resumeHandler();
        } else {
          callBack.callBack(false);
          return;
        }
      }
    };
  }

  /**
   * 更新视频剪辑
   * @param info
   * @param forceToFile 强制进入文件模式
   */
  public void updateCropVideo(GpsRmcInfo info, boolean forceToFile) {
    // A null point is ignored.
    if (info==null){
      return;
    }
    VLog.v(TAG, "updateCropVideoNormal:" + info.toString());

    // Points go to the live view unless there is no main view or forceToFile is set; in those
    // cases they are appended to the temporary gpx file.
    if (mainView != null && !forceToFile) {
      mainView.updateSportInfo(info);
    } else {
      try {
        // Append mode keeps earlier points in the file until cleanTempFile deletes it.
        if (null == tempWriter ) {
          tempWriter = new FileWriter(TEMP_SPORT_FILE, true);
        }
        SportHandHelper.writeTrackPoints(tempWriter, info);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 设置错误监听器
   * @param errorListener
   */
  public void setErrorListener(DownloadCallback errorListener) {
    this.errorListener = errorListener;
  }

  public void setRecycleListener(VideoProcessor listener) {
    this.recycleListener = listener;
  }

  /**
   * 开始生成水印图片
   * @param callBack
   */
  public void startWaterBitmap(final VCallBack callBack) {
    // Stored before the null check so that handler message 1 reports through this callback.
    this.callBack = callBack;
    if (callBack == null) {
      VLog.v(TAG, "joinWaterBitmap callBack is null");
      return;
    }

    // A disabled manager reports false without starting capture.
    if (!enabled) {
      callBack.callBack(false);
      return;
    }
    joinWaterBitmap();
  }

  /**
   * 保存裁剪数据
   * @param videoPath
   */
  public void saveCropVideo(final String videoPath) {
    // Only acts when a temporary file is open and the manager is enabled; otherwise the call does
    // nothing.
    if (tempWriter != null && enabled) {
      try {
        // Writes the closing entry, using the current interval.
        SportHandHelper.writeGpsEndTime(tempWriter, interval);
      } catch (IOException e) {
        // On a write failure the writer is closed and the temporary file is deleted.
        IoUtils.closeSilently(tempWriter);
        cleanTempFile();
      } finally {
        // Clears the reference so the next updateCropVideo opens a new writer.
        IoUtils.closeSilently(tempWriter);
        tempWriter = null;
      }
      String destFile = StoragePaths.sportDir + SportHandHelper.getSportFileName(0, videoPath);
      VLog.v(TAG, "savePath=" + destFile);
      SportHandHelper.copySportFile(TEMP_SPORT_FILE, destFile);
      return;
    }
  }

  /**
   * 导出sport文件
   * @param srcPath
   * @param saveNamePath
   */
  public void exportSportFile(String srcPath, String saveNamePath) {
    // Tries the plain base name first, then the "normal_"-prefixed one, and copies the first that
    // exists from the temp directory to the sport directory. If neither exists, nothing is copied.
    String baseName = SportUtils.getSportBaseName(saveNamePath);
    String srcFile = (StoragePaths.tmpDir + "" + baseName + "");
    String destFile = (StoragePaths.sportDir + "" + baseName + "");
    if (new File(srcFile).exists()) {
      SportHandHelper.copySportFile(srcFile, destFile);
      return;
    }
    srcFile = (StoragePaths.tmpDir + "normal_" + baseName + "");
    destFile = (StoragePaths.sportDir + "normal_" + baseName + "");
    if (new File(srcFile).exists()) {
      SportHandHelper.copySportFile(srcFile, destFile);
      return;
    }
  }

  /**
   * 开始解析（分析状态）
   * @param videoPath 视频路径
   * @param sportPath sport路径
   * @param videoDuration 播放时长
   * @param callBack 回调
   */
  public void startAnalyse(final String videoPath, final String sportPath, long videoDuration,
      final VCallBack callBack) {
    if (StringUtils.isEmpty(videoPath)) {
      VLog.e(TAG, "initData faile:" + this.videoDuration + " " + videoPath + " " + sportPath);
      callBack.callBack(false);
      return;
    }
    // Data already applied reports success without analysing again; release clears dataReady.
    if (dataReady) {
      callBack.callBack(true);
      return;
    }
    this.videoPath = videoPath;
    // A duration of 0 keeps the previous value; the background step reads the duration from the
    // file if it is still 0.
    if (0 != videoDuration) {
      this.videoDuration = videoDuration;
    }

    new VTask<Object, Object>() {
      @Override
      protected Object doBackground(Object param) {
        //数据分析
        int analyStatus = SportHandHelper.getSportDataStatusByPath(videoPath, srMode);
        VLog.v(TAG,
            "startAnlyData = " + analyStatus + " videoPath:" + videoPath + " " + srMode
                + "" + sportPath);
        Object resultData = null;
        if (analyStatus < 0) {
          return null;
        }
        enabled = true;
        // The outer field is named explicitly because the parameter shadows it.
        if (SportHandlerMgr.this.videoDuration == 0) {
          SportHandlerMgr.this.videoDuration = VideoProcessor.getVideoDuration(videoPath);
        }
        if (analyStatus == 1
            || analyStatus == 5
            || analyStatus == 7) {
          resultData = analyseSrData(videoPath, SportHandHelper.getSportPathByStatus(videoPath),
              analyStatus == 7);
        } else if (analyStatus == 0
            || analyStatus == 4
            || analyStatus == 8) {
          resultData = loadNormalData(videoPath, SportHandHelper.getSportPathByStatus(videoPath),
              analyStatus == 8);
        }
        return resultData;
      }

      @Override
      protected void doPost(Object result) {
        VLog.v(TAG, "startAnlyData " + result);
        if (result != null && mainView != null) {
          Object canShow = callBack.callBack(true);
          // A null callback result counts as visible.
          boolean isVisible = canShow == null ? true : (boolean) canShow;
          mainView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
          long fileTime = SportUtils.parseFileTime(SportUtils.getSportBaseName(videoPath));
          applyData(result, videoPath, fileTime);
        } else {
          callBack.callBack(false);
          return;
        }
      }
    };
  }

  /**
   * 应用数据
   * @param srData 数据
   * @param videoPath 视频路径
   * @param createTime 创建时间
   */
  private void applyData(Object srData, String videoPath, long createTime) {
    // Dispatches on the result's runtime type. Both branches set dataSize, feed both views and set
    // isSrData, which later chooses between updateFrame and seekToPoint.
    if (srData instanceof SR_S_FEATURE_INFO) {
      SR_S_FEATURE_INFO info = (SR_S_FEATURE_INFO) srData;
      this.dataSize = info.length;
      mainView.setSrData(info, createTime);
      if (waterView != null) {
        waterView.setSrData(info, createTime);
      }
      this.isSrData = true;
    } else if (srData instanceof List) {
      List<GpsRmcInfo> rmcInfos = (List<GpsRmcInfo>) srData;
      this.dataSize = rmcInfos.size();
      mainView.setNormalData(rmcInfos);
      if (waterView != null) {
        waterView.setNormalData(rmcInfos);
      }
      this.isSrData = false;
    }
    // Marks data ready and starts playback polling.
    dataReady = true;
    resumeHandler();
  }

  /**
   * 加载普通轨迹数据
   * @param videoPath 视频地址
   * @param gpxPath gpx地址
   */
  private List<GpsRmcInfo> loadNormalData(String videoPath, String gpxPath, boolean tryGpx) {
    // With tryGpx the points come from the video itself; otherwise interval is replaced by the
    // value parsed from the gpx file, points are loaded for the window starting at the file time
    // and spanning videoDuration, and they are resampled at that interval.
    if (tryGpx) {
      return SportHandHelper.saveAndLoadSportData(videoPath);
    } else if (!StringUtils.isEmpty(gpxPath)) {
      interval = SportHandHelper.parseGpsEndTime(gpxPath);
      long fileTime = SportUtils.parseFileTime(SportUtils.getSportBaseName(videoPath));
      List<GpsRmcInfo> infos =
          SportHandHelper.loadTracksByTimeRange(gpxPath, fileTime, videoDuration);
      return GpsUtils.resampleGps(infos, fileTime, videoDuration, interval);
    } else {
      // No gpx path means no data, and startAnalyse then reports false.
      return null;
    }
  }

  /**
   * With a null path the view size is used; otherwise the size comes from the video metadata. A
   * failure reports -1 and returns before the cap and layout steps, so the previous sizes stay.
   */
  private void refreshVideoSize(String videoPath) {
    if (videoPath == null) {
      srcWidth = waterView.getWidth();
      srcHeight = waterView.getHeight();
    } else {
      try {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videoPath);
        srcWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        srcHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        VLog.v(TAG, "srcWidth：" + srcWidth + " srcHeight" + srcHeight);
      } catch (Exception e) {
        VLog.d(TAG, "srcWidth Exception");
        if (errorListener != null) {
          errorListener.onError(videoPath, -1, null);
        }
        return;
      }
    }

    // Each dimension is capped on its own: 3840x2160 becomes 1920x1080, and a portrait 1080x1920
    // becomes 1080x1080.
    int limitWidth = Math.min(srcWidth, 1920);
    int limitHeight = Math.min(srcHeight, 1080);

    if (!keepSize) {
      //普通裁剪限制1080P
      srcWidth = limitWidth;
      srcHeight = limitHeight;
    }

    // Only resizes the view when the navigation bar is taller than 10 px.
    if (fullScreen) {
      int navBarHeight =
          ScreenUtils.getNavBarHeight(SdkManager.getInstance().context, true);
      if (navBarHeight > 10) {
        DisplayMetrics realDm =
            ScreenUtils.getRealDisplayMetrics(SdkManager.getInstance().context);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) waterView.getLayoutParams();
        lp.width = waterView.getWidth();
        // Matches the real screen's aspect ratio, multiplying before dividing. A width of 2000 on
        // a 2400x1080 screen gives 900.
        lp.height = lp.width * realDm.heightPixels / realDm.widthPixels;
        if (PhoneAbilityManager.abilityChecked){
          lp.height = realDm.heightPixels;
          // Full real height at 16:9; for example 1080 gives 1920, and the right margin absorbs
          // the difference from the view width.
          lp.width = lp.height * 16 / 9;
          waterView.setRightLayout(waterView.getWidth() - lp.width);
        }else{
          waterView.setRightLayout(navBarHeight);
        }
        waterView.setLayoutParams(lp);
        waterView.setFixationView(false);
        waterView.setViewWidthAndHight(lp.width, lp.height);
        waterView.setFixationView(true);
      }
    }
  }

  /**
   * 取消创建水印
   */
  public void cancelWaterBitmap() {
    // Stops the capture loop; handler message 1 then reports true on its next poll.
    stopped = true;
    if (waterBitmaps != null) {
      waterBitmaps.clear();
    }
  }

  /**
   * 创建水印（原理：view => bitmap => map）
   * @param value 值
   */
  private void createWaterBitmap(int value) {
    if (waterView == null) {
      VLog.i(TAG, "createWaterBitmap fail,waterView == null");
      waterFailed = true;
      stopped = true;
      return;
    }
    // With no data, one bitmap is still rendered at key 0 before capture stops.
    if (dataSize == 0 || waterView == null) {
      waterFailed = true;
      stopped = true;
      saveWaterBitmap(0);
      VLog.i(TAG, "createWaterBitmap fail, dataSizes == 0");
      return;
    }
    // value is a sample index; going past dataSize ends capture.
    if (value<= dataSize && !stopped) {
      waterView.setVideoDuration(videoDuration);
      if (isSrData) {
        waterView.updateFrame(value);
        // Shows totals near the last sample. With interval 10 and dataSize 300 the limit is 30,
        // and value 280 gives 28+2, which reaches it.
        if (videoDuration > 0 && (value / interval) + 2 >= (this.dataSize / interval)) {
          waterView.showTotals();
        }
      } else {
        waterView.seekToPoint(value, interval);
      }
      // Each rendered frame is stored under its time key.
      saveWaterBitmap(value);
    } else {
      stopped = true;
    }
  }

  /**
   * The type is stored even without a main view, but it is then not forwarded to either view.
   */
  public void setSportType(int sportType) {
    this.sportType = sportType;
    if (mainView==null){
      return;
    }
    mainView.setSportType(sportType);
    if (waterView != null) {
      waterView.setSportType(sportType);
    }
  }

  private void updateProgress(long progress) {
    // Converts milliseconds to a sample index. With interval 10 the step is 100 ms, so progress
    // 2350 gives 23.
    int value = (int) (progress / (1000 / interval));
    if (!dataReady || mainView == null) {
      return;
    }
    // Position 0 counts as a restart: lastSecond and the animations are reset, and polling is
    // restarted.
    if (progress == 0) {
      resetProgress();
    }
    // A missing duration is taken from the player on first use.
    if (videoDuration == 0) {
      videoDuration = this.mediaPlayer.getDuration();
    }
    // Only forward steps are drawn; after seeking back, nothing updates until the position passes
    // lastSecond or a reset happens.
    if (value <= lastSecond || paused) {
      return;
    }
    mainView.setVideoDuration(videoDuration);
    lastSecond = value;
    if (isSrData) {
      mainView.updateFrame(lastSecond);
      // Totals appear within 2 s of the end: with a 60000 ms video, from position 58000 on.
      if (showTrack && videoDuration > 0 && progress + 2000 >= videoDuration
          && progress - 2000 < videoDuration) {
        mainView.showTotals();
      }
    } else {
      mainView.seekToPoint(lastSecond, interval);
    }
  }

  /**
   * 保存水印
   * @param progress
   */
  private void saveWaterBitmap(int progress) {
    // Renders at srcWidth x srcHeight. A null result is skipped, so that index gets no bitmap.
    Bitmap srcBitmap =
        MapUtils.makeBitmapFromView(this.waterView, srcWidth, srcHeight, errorListener);
    if (srcBitmap == null) {
      VLog.v(TAG, "null == bitmap：" + progress);
      return;
    }
    // Key is the index times the step in milliseconds; index 23 at 100 ms gives 2300, matching the
    // lookup in removeExpiredBitmaps.
    waterBitmaps.put(progress * frameInterval, srcBitmap);
    waterBitmapSize = waterBitmaps.size();
    VLog.v(TAG, "waterBitmapSize:" + waterBitmapSize + " index:" + progress + " key:"
        + (progress * frameInterval) + " dataSizes:" + dataSize);
  }

  private void resetState() {
    stopped = false;
    waterFailed = false;
    lastSecond = 0;
  }

  /**
   * 重置创建时间
   * @param createTime
   */
  public void resetCreateTime(long createTime) {
    // Clears both views and zeroes the duration so it is fetched again.
    if (mainView != null) {
      mainView.clearData();
      mainView.setCreateTime(createTime);
    }
    if (waterView != null) {
      waterView.clearData();
      waterView.setCreateTime(createTime);
    }
    videoDuration =0;
  }

  /**
   * 视频解析
   * @param videoPath
   * @param sportPath sport路径
   */
  public void analyseVideo(final String videoPath, final String sportPath,
      final long videoDuration, final VCallBack callBack) {
    if (StringUtils.isEmpty(videoPath)) {
      callBack.callBack(false);
      return;
    }
    this.videoDuration = videoDuration;
    // A negative local state means the data must be fetched or unpacked first; otherwise analysis
    // starts directly.
    int analyStatus = SportHandHelper.getLocalDataState(videoPath);
    if (analyStatus < 0) {
      prepareUnzipData(videoPath, sportPath, callBack);
    } else {
      startAnalyse(videoPath, sportPath, videoDuration, callBack);
    }
  }

  /**
   * 开始分析
   * @param videoPath 视频地址
   * @param sportPath 轨迹地址
   * @param callBack 回调
   */
  private void prepareUnzipData(final String videoPath, String sportPath, final VCallBack callBack) {
    // The local copy lives in the temp directory under the remote file's name.
    final String localSportPath =
        StoragePaths.tmpDir + FileUtils.getFileName(sportPath);
    File localSportFile = new File(localSportPath);
    if (localSportFile.exists()) {
      // An existing archive is unpacked; on failure it is deleted, so the next call downloads it
      // again.
      boolean isAnalyse = CommonUtil.unZip(localSportPath, StoragePaths.sportTmpDir, true);
      if (!isAnalyse) {
        FileUtils.deleteFile(localSportPath);
        VLog.e(TAG, localSportPath + " unTar fail. delete it.");
        callBack.callBack(false);
        return;
      }
      int analyStatus = SportHandHelper.getLocalDataState(videoPath);
      boolean canAnalyse = analyStatus >= 0;
      if (canAnalyse) {
        // Passes 0 so the stored duration is kept or read from the file.
        startAnalyse(videoPath, localSportPath, 0, callBack);
      } else {
        callBack.callBack(false);
      }
      return;
    } else if (StringUtils.isEmpty(sportPath)) {
      callBack.callBack(false);
      return;
    }

    //开启下载sport文件
    SportHandHelper.downloadSportFile(sportPath, localSportFile, new VCallBack() {
      @Override
      public Object callBack(Object p) {
        // Starts analysis without checking the download callback's argument.
        startAnalyse(videoPath, localSportPath, 0, callBack);
        return false;
      }
    });
  }

  /**
   * 加入水印图片
   */
  private void joinWaterBitmap() {
    if (waterView == null) {
      VLog.d(TAG, "null==waterView");
      callBack.callBack(false);
    } else {
      // The map is filled by the capture thread started below; a concurrent map lets other callers
      // remove entries meanwhile.
      if (waterBitmaps == null) {
        waterBitmaps = new ConcurrentHashMap<Integer, Bitmap>();
      } else {
        waterBitmaps.clear();
      }
      refreshVideoSize(videoPath);
      waterBitmapSize = 0;
      captureIndex = 0;
      // Forces a measure and layout pass at the view's current size, so it has bounds before it is
      // drawn into bitmaps.
      int measuredWidth = View.MeasureSpec.makeMeasureSpec(waterView.getWidth(), View.MeasureSpec.EXACTLY);
      int measuredHeight = View.MeasureSpec.makeMeasureSpec(waterView.getHeight(), View.MeasureSpec.EXACTLY);
      waterView.measure(measuredWidth, measuredHeight);
      waterView.layout(0, 0, waterView.getMeasuredWidth(), waterView.getMeasuredHeight());
      waterView.hideTotalPanel();
      stopped = false;
      waterFailed = false;
      // Recomputed here because analysis may have changed interval since construction.
      frameInterval = 1000 / interval;
      new VRunnable("create_water_bitmap_thread") {
        @Override
        public void vrun() {
          boolean overflow = waterBitmaps.size() < maxCount ? true : false;
          while (!stopped && overflow) {
            // Renders ahead while fewer than 10 bitmaps are buffered; otherwise it sleeps, waiting
            // for removeExpiredBitmaps to consume some.
            if (waterBitmapSize < 10) {
              createWaterBitmap(captureIndex);
              captureIndex++;
            } else {
              VThreadUtil.sleep(delayMillis);
            }
          }
        }
      }.start();

      // The first completion check runs after three polling periods, 150 ms by default.
      messageHandler.sendEmptyMessageDelayed(1, delayMillis * 3);
    }
  }

  /**
   * 清除临时文件
   */
  public void cleanTempFile() {
    // Deletes the file only while a writer is open and the manager is enabled.
    if (this.tempWriter != null && this.enabled) {
      IoUtils.closeSilently(tempWriter);
      tempWriter = null;
      FileUtils.deleteFile(TEMP_SPORT_FILE);
    }
  }

  /**
   * 释放资源
   */
  public void release() {
    stopped = true;
    if (waterBitmaps != null) {
      waterBitmaps.clear();
    }
    if (mainView != null) {
      mainView.clearMessages();
    }
    if (waterView != null) {
      waterView.hideTotalPanel();
      waterView.clearMessages();
    }

    waterBitmapSize = 0;
    captureIndex = 0;
    messageHandler.clear();
    // Clearing dataReady makes the next startAnalyse load the data again.
    dataReady = false;
    cleanTempFile();
  }

  /**
   * Takes effect in updateProgress at once, and for bitmap keys at the next joinWaterBitmap.
   */
  public void setInterval(int interval) {
    this.interval = interval;
  }

  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  public void setKeepSize(boolean keep) {
    this.keepSize = keep;
  }

  public void resetProgress(){
    lastSecond= 0;
    if (mainView != null) {
      mainView.resetAnimations();
    }
    resumeHandler();
  }

  public void setShowTrack(boolean showTrack){
    this.showTrack = showTrack;
  }

  public void pause(){
    this.paused = true;
    messageHandler.removeMessages(131074);
  }

  public void setNeedShowTrack(boolean b) {
    mainView.setNeedShowTrack(b);
  }

  /**
   * Pending polls are removed first so only one 131074 chain runs.
   */
  private void resumeHandler() {
    paused = false;
    messageHandler.removeMessages(131074);
    if (enabled && dataReady) {
      messageHandler.sendEmptyMessage(131074);
    }
  }

  /**
   * Draws the next frame without changing lastSecond, so the next progress update is not skipped.
   */
  public void advanceProgress(){
    if (dataReady && mainView!=null && lastSecond < videoDuration/1000){
      mainView.updateFrame(lastSecond + 1);
    }
  }

  /**
   * Disabling stops polling; enabling again does not restart it until resumeHandler runs through
   * applyData or resetProgress.
   */
  public void setEnabled(boolean isEnable) {
    enabled = isEnable;
    if (!isEnable){
      messageHandler.removeMessages(131074);
    }
  }

  /**
   * 显示或隐藏
   */
  public boolean toggleVisibility() {
    // Hides with GONE rather than INVISIBLE and returns the new visibility.
    if (mainView.getVisibility() == View.VISIBLE) {
      mainView.setVisibility(View.GONE);
      return false;
    } else {
      mainView.setVisibility(View.VISIBLE);
      return true;
    }
  }

  public void setSrMode(boolean srMod) {
    this.srMode = srMod;
  }
}
