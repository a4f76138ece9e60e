/*
 * Drives the control bar for local video playback. It wires buttons in the player view to
 * previous/next, quality switching, loop mode, share, delete and the more menu, and it keeps the
 * seek bar and time labels in step with the player on each refresh. It also runs a sport-data
 * overlay flow: startSrEdit shows a progress UI and asks ddsController to render overlay bitmaps,
 * and srCallback then starts videoProcessor on a background task that writes to zipOutputPath.
 * srOverlayListener reports progress and restores the edit UI on cancel or finish; on pause it
 * copies the output to a timestamped file, records it in the video DAO and plays it.
 * interactionLocked is shared across these steps, and initPlayer and bindSrViews must run before
 * the views they set are used.
 */
package com.bririrex.app.ui.player;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.bz.callback.DownloadCallback;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.AbsMediaPlayer.PlayerState;
import com.bririrex.app.sdk.player.PlayerException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.util.LoginGuard;
import com.bririrex.app.ui.util.ShareUtils2;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.CheckItemAdapter;
import com.bririrex.app.ui.widget.PopupAnchorHelper;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

/**
 * 本地媒体播放界面控制条
 */
public class PlayerMediaCtrl extends PlayerMediaController {
    /**
     * When true, onProgress, onCancel, onFinish and onPause of srOverlayListener return at once,
     * so no UI, file or database work happens for that callback.
     */
    public boolean homeClicked;
    /**
     * Player length as read in scheduleRefresh, in milliseconds as the /1000 in buildSaveName and
     * the 30-second check in startSrEdit imply; it feeds the total-time label, the seek bar
     * maximum, sharing and cropping.
     */
    private long duration;

    private ImageView rewButton;
    private ImageView fastForwardButton;
    private LinearLayout qualityLayout;

    // 画质切换按钮
    private TextView qualityTextView;
    private ImageView moreButton;
    private TextView totalTimeText;
    // 循环模式
    private ImageView cycleModeButton;
    private ImageView shareButton;
    private ImageView deleteButton;
    /**
     * Database record for currentUrl, reloaded by refreshVideo only when the path changes; it
     * stays null if the DAO has no row for the path.
     */
    private VVideo video;

    /**
     * 循环模式，0 不循环，1 单个循环，2 全部循环
     */
    public int cycleMode = 0;
    /**
     * When true, confirming the delete dialog toggles the favourite flag and closes the screen
     * instead of deleting the file.
     */
    private boolean skipDelete = false;
    /**
     * When true, clicks on the report menu entry return without doing anything.
     */
    private boolean reporting = false;
    private ImageView srEditButton;
    /**
     * Holds the result of ddsController.toggleVisibility and picks the edit button icon;
     * resetSrEditUi sets it back to false.
     */
    public boolean srReviewOpen = true;

    public boolean srEnabled;

    /**
     * Assigned from outside; updatePlayStateIcon shows or hides it according to the player state.
     */
    public ImageView playStateIcon;

    /**
     * Quality popup created by showQualitySwitchMenu; onHide dismisses it and clears the
     * reference.
     */
    protected PopupWindow subMenuWindow;
    /**
     * These overlay views stay null until bindSrViews sets them; resetSrEditUi, showSrProgress and
     * showSrEditUi dereference them directly.
     */
    protected SportHandlerView sportHandlerView;
    protected ImageView srAddButton;
    protected ProgressBar progressBar;
    protected View loadingView;
    protected View Player;

    /**
     * Keeps the constructor's activity with its AbsActionbarActivity type so startSrEdit can test
     * whether it is a LocalPlayerActivity.
     */
    private final AbsActionbarActivity actionbarActivity;

    /**
     * Returns the screen to plain playback after an overlay has been saved. It hides the sport
     * view, both overlay buttons and the progress views, and it restores both control bars. Unlike
     * showSrEditUi, it also closes the review state and may bring back the full-screen button.
     */
    private void resetSrEditUi() {
        sportHandlerView.setVisibility(View.GONE);
        srReviewOpen = false;
        srAddButton.setVisibility(View.GONE);
        srEditButton.setVisibility(View.GONE);
        // 隐藏进度条
        loadingView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // 全屏按钮恢复可见
        if (PhoneAbilityManager.abilityChecked && fullScreenButton != null) {
            fullScreenButton.setVisibility(View.VISIBLE);
        }
        Player.findViewById(R.id.controlbar_right).setVisibility(View.VISIBLE);
        Player.findViewById(R.id.controlbar_bottom).setVisibility(View.VISIBLE);
    }

    /**
     * Set when an overlay run ends while interactionLocked is still true; from then on startSrEdit
     * only shows the unsupported-filter toast.
     */
    private boolean filterUnsupported = false;
    /**
     * Taken from SdkManager in initPlayer; the overlay callbacks and showLockedWarning use it.
     */
    private VideoProcessor videoProcessor;

    /**
     * Output path of the overlay encoding. srCallback uses it as the key for the processor's
     * status and listener, so it must be set before that callback runs.
     */
    private String zipOutputPath;

    /**
     * refreshVideo runs first so that video.localUrl matches currentUrl before the output name is
     * derived from it.
     */
    private void prepareZipOutput() {
        refreshVideo();

        zipOutputPath = VideoProcessor.buildOutputName(video.localUrl, false);
    }

    /**
     * Records one count for the data-overlay feature; onPause calls it only after the copy to the
     * save path succeeds.
     */
    private void reportOverlayStatistic() {
        SdkManager.getInstance().statisticService
                .record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DATA_OVERLAY));
    }

    /**
     * 生成叠加后视频的保存路径
     */
    private String buildSaveName() {
        refreshVideo();
        // Integer division truncates the seconds (45300 / 1000 = 45). Two saves within the same
        // second of the same clip produce the same name.
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + "_"
                + duration / 1000L + "." + FileUtils.getFileExtension(video.localUrl);
        String saveName = FileUtils.getFileUrlNoName(video.localUrl) + "/f_sport_" + name;
        VLog.v("LocalMediaCtrller", "saveName:" + saveName);
        return saveName;
    }


    /**
     * Passed to ddsController.startWaterBitmap in startSrEdit. When invoked, it moves the encoding
     * into AsyncTask.doInBackground, so the caller's thread is not blocked by processVideo.
     */
    private VCallBack srCallback = new VCallBack() {
        @Override
        public Object callBack(Object arg) {
            SystemUtils.asyncTaskExec(new AsyncTask() {
                @Override
                protected Integer doInBackground(Object... params) {
                    // Marks zipOutputPath with status 1 and registers srOverlayListener under it
                    // before processing starts.
                    videoProcessor.setStatus(zipOutputPath, 1);
                    // Set from the background thread. While it is true, setAutoRotate shows the
                    // warning instead of leaving, and onCancel and onFinish treat the end of the
                    // run as a failure. It is passed into processVideo, so that argument is true
                    // here.
                    interactionLocked = true;
                    VLog.v("LocalMediaCtrller", "start to zipVideo:" + video.localUrl + " zipOutputFile="
                            + zipOutputPath);
                    videoProcessor.putListener(zipOutputPath, srOverlayListener);
                    String resolution = VideoProcessor.resolveResolution(video.localUrl, "1920x1080");
                    videoProcessor.processVideo(video.localUrl, zipOutputPath,
                            false, interactionLocked, false, null, video.duration,
                            resolution, srOverlayListener);
                    return 0;
                }
            });
            return null;
        }
    };


    /**
     * Given to both videoProcessor and ddsController.setErrorListener, so both the encoder and the
     * bitmap rendering report through these methods. onPause, not onSuccess, carries the
     * completion work.
     */
    private DownloadCallback srOverlayListener = new DownloadCallback() {

        @Override
        public void onStart(String url) {
            // 给播放器提供回收监听。
            ddsController.setRecycleListener(videoProcessor);
        }

        @Override
        public void onProgress(final String url, final int progress, long readLength, long contentLength,
                               Object tag) {
            VLog.v("LocalMediaCtrller", "onProgressChagnedDetail " + readLength + " " + progress + " " + contentLength
                    + " isHomeOnclick:" + homeClicked);
            if (homeClicked) {
                return;
            }
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        // Clamps the value to 2..100, matching the initial 2 set in
                        // showSrProgress: -5 and 0 give 2, 57 stays 57, and 130 gives 100.
                        int pro = progress > 100 ? 100 : (progress < 2 ? 2 : progress);
                        progressBar.setProgress(pro);
                    }
                }
            });
            ddsController.removeExpiredBitmaps(readLength, contentLength);
        }

        @Override
        public boolean isCancelled() {
            // Always reports not cancelled to the caller.
            return false;
        }

        @Override
        public void onCancel(String url) {
            VLog.i("LocalMediaCtrller", "video overlay onError:" + url + " isHomeOnclick:" + homeClicked);
            if (homeClicked) {
                return;
            }
            // Only an end that arrives while the run is still locked counts as a failure; an end
            // after the lock is cleared just restores the UI.
            if (interactionLocked) {
                // 转换出错处理
                if ("makebitmap_view_error".equals(url)) {
                    if (videoProcessor != null) {
                        videoProcessor.stopMcConvert();
                    }
                    ddsController.cancelWaterBitmap();
                }
                filterUnsupported = true;
                ToastUtils.showLongRes(R.string.share_video_filter_unsupport);
            }
            interactionLocked = false;
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSrEditUi();
                }
            });
        }

        // Same handling as onCancel but without the bitmap-rendering branch.
        @Override
        public void onFinish(String url) {
            VLog.i("LocalMediaCtrller", "video overlay onInterrupt() isHomeOnclick:" + homeClicked);
            if (homeClicked) {
                return;
            }
            if (interactionLocked) {
                filterUnsupported = true;
                ToastUtils.showLongRes(R.string.share_video_filter_unsupport);
            }
            interactionLocked = false;
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSrEditUi();
                }
            });
        }

        @Override
        public void onSuccess(String oldUrl, String newUrl, String newMd5) {
        }

        @Override
        public void onError(String url, int reason, Object tag) {

        }

        @Override
        public void onPause(final String url) {
            if (homeClicked) {
                return;
            }
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongRes(R.string.video_sport_opr_success);
                    if (progressBar != null) {
                        progressBar.setProgress(100);
                    }
                }
            });
            interactionLocked = false;
            // buildSaveName calls refreshVideo, so the name is based on the record for currentUrl.
            final String saveName = buildSaveName();
            File svfile = new File(saveName);
            boolean isCopyOK = false;
            int failCount = 0;
            // The copy is evaluated before the count test, so up to four attempts run with three
            // 200 ms sleeps between them: failCount goes 0→1→2→3, and the fourth failed copy ends
            // the loop.
            while (!(isCopyOK = FileUtils.copyFile(url, saveName)) && failCount < 3) {
                VThreadUtil.sleep(200);
                failCount++;
            }
            VLog.v("LocalMediaCtrller", "saveName = " + saveName + " isCopyOK=" + isCopyOK);
            // When every attempt fails, no statistic, database row, thumbnail or playback follows.
            if (!isCopyOK) {
                return;
            }
            reportOverlayStatistic();
            final VVideo newVideo = new VVideo(svfile);
            newVideo.duration = VideoProcessor.getVideoDuration(saveName);
            newVideo.isSynced = true;
            // Inserts a row for a new path or updates the existing one, so a name collision within
            // the same second overwrites the earlier record.
            if (SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(newVideo.localUrl) == null) {
                SdkManager.getInstance().mediaCacheManager.videoDao.insertVideo(newVideo);
            } else {
                SdkManager.getInstance().mediaCacheManager.videoDao.updateVideo(newVideo);
            }
            // 刷新本地保存
            SdkManager.getInstance().mediaCacheManager.videoDao
                    .scanFiles(new String[]{newVideo.localUrl});

            // Reuses the source video's cached thumbnail when one exists; otherwise it extracts
            // one from the new file with the 160x90 size and the 3.0f argument.
            newVideo.cacheImgUrl = newVideo.getThumbPath(true);
            if (video.cacheImgUrl != null) {
                FileUtils.copyFile(video.cacheImgUrl, newVideo.cacheImgUrl);
            } else {
                VideoProcessor.extractThumbAt(newVideo.localUrl, newVideo.cacheImgUrl,
                        "160x90", 3.0f);
            }

            // Releases ddsController before the posted UI reset so the overlay renderer is done
            // before the new file is played.
            ddsController.release();
            SdkManager.getInstance().mediaCacheManager.sendMessage(197892, null);

            // View changes and playback are posted to the main handler, as in the other callbacks,
            // because this method does blocking file work.
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    resetSrEditUi();
                    playVideo(newVideo.localUrl);
                }
            });
        }
    };

    /**
     * Keeps the activity in actionbarActivity besides passing it to the superclass.
     */
    public PlayerMediaCtrl(AbsActionbarActivity activity, AbsMediaPlayer player, View view) {
        super(activity, player, view);
        actionbarActivity = activity;
    }

    private void reportAfterLogin() {
    }

    private void showDeleteConfirm() {
        final String path = currentUrl.replace("file://", "");
        final TwoButtonDialog dialog = DialogFactory.createMessageDialog(activity, activity.getString(R.string.delete_video_confirm));
        dialog.cancelable = true;
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipDelete) {
                    toggleFavorite();
                    ToastUtils.showShortRes(R.string.album_msg_all_file_deleted);
                    activity.finish();
                } else if (!SdkManager.getInstance().mediaCacheManager.deleteFileByPath(path)) {
                    ToastUtils.showShortRes(R.string.comm_file_del_failed);
                } else {
                    ToastUtils.showShortRes(R.string.album_msg_all_file_deleted);
                    activity.finish();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 关注或取消关注当前视频
     */
    private void toggleFavorite() {
        VLog.v("LocalMediaCtrller", "favVideoAction mVideo = " + video);
        if (video != null) {
            VVideo stored = SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(currentUrl.replace("file://", ""));
            stored.isFave = !video.isFave;
            SdkManager.getInstance().mediaCacheManager.videoDao.updateVideo(stored);
            refreshAfterChange(true);
            video.isFave = !video.isFave;
            VLog.v("LocalMediaCtrller", "mVideo = " + video);
        }
    }

    /**
     * 分享当前视频
     */
    private void shareVideo() {
        // Passes currentUrl as a Uri together with duration from the last refresh.
        ShareUtils2.getInstance().shareWithDuration(activity, false, "", Uri.parse(currentUrl),
                duration, ShareUtils2.TYPE_VIDEO);
    }

    /**
     * 加载更多菜单按钮
     */
    private void showMoreButton() {
        refreshVideo();
        deleteButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * @Title: updateQualityLabel
     * @Description: 更新切换画质按钮
     */
    private void updateQualityLabel() {
        if (currentUrl == null) return;
        VLog.d("LocalMediaCtrller", "updateQualitSwitchMenu:videoPath:" + currentUrl);
        VLog.d("LocalMediaCtrller", "VVideo.isThumbVideo(videoPath):" + VVideo.isThumbVideo(currentUrl));
        boolean show2kVideo = !VVideo.isThumbVideo(currentUrl) ? VVideo.getThumbVideoPath(currentUrl) != null
                : VVideo.getBigVideoPath(currentUrl) != null;
        if (show2kVideo) {
            qualityTextView.setVisibility(View.VISIBLE);
        } else {
            VLog.d("LocalMediaCtrller", "VVideo.getThumbVideo(videoPath) = null");
            qualityTextView.setVisibility(View.GONE);
        }
        if (VVideo.isThumbVideo(currentUrl)) {
            qualityTextView.setText(R.string.palyer_2k_palyback_qualit_of_nd);
        } else {
            qualityTextView.setText(R.string.palyer_2k_palyback_qualit_of_hd);
        }
    }

    /**
     * 修改循环播放模式
     */
    private void switchCycleMode() {
        // Pre-increment then modulo 3 rotates the mode 0→1→2→0.
        cycleMode = (++cycleMode) % 3;
        int resId = R.drawable.player_sel_cycle_off;
        int resTip = R.string.player_recycle_off;
        if (cycleMode == 2) {
            resId = R.drawable.player_sel_cycle_all;
            resTip = R.string.player_recycle_all;
        } else if (cycleMode == 1) {
            resId = R.drawable.player_sel_cycle_one;
            resTip = R.string.player_recycle_one;
        }
        cycleModeButton.setImageResource(resId);
        ToastUtils.showShortRes(resTip);
    }

    /**
     * 点击下一个按钮触发方法
     */
    private void playNext() {
        // Assumes the activity is a LocalPlayerActivity; the cast throws otherwise. playVideo also
        // sets currentUrl, so the assignment here is repeated there.
        currentUrl = ((LocalPlayerActivity) activity).nextVideoPath();
        playVideo(currentUrl);
    }

    /**
     * 当正在处理视频时
     */
    private void showLockedWarning() {
        // 添加字幕处理时提示
        TwoButtonDialog dialog = DialogFactory.createMessageDialog(activity,
                activity.getString(R.string.sr_adding_text_tip));
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionLocked = false;
                if (videoProcessor != null) {
                    videoProcessor.stopMcConvert();
                }
                dialog.dismiss();
                activity.setResult(102);
                activity.finish();
            }
        });
        dialog.cancelable = true;
        dialog.show();
    }

    /**
     * 前往视频裁剪分享
     */
    private void openShareCrop() {
        String[] allDir = new String[]{currentUrl.replace("file://", "")};
        long[] durationList = new long[]{duration};
        Intent intent = new Intent(activity, ShareVideoCropActivity.class);
        intent.putExtra("all_res_list", allDir);
        intent.putExtra("extra_video_support_watermark", true);
        intent.putExtra("all_duration_list", durationList);
        activity.startActivity(intent);
    }

    /**
     * 重新获取video
     */
    private void refreshVideo() {
        if (currentUrl == null)
            return;
        String path = currentUrl.replace("file://", "");
        if (video == null || !path.equals(video.localUrl)) {
            video = SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(path);
        }
        VLog.v("LocalMediaCtrller", "updateFaveMenu localPath = " + path + ", mVideo = " + video);
    }

    /**
     * Returns false when the file name contains any of the four prefixes, for example files saved
     * by buildSaveName. It dereferences video, so a record must exist for the path.
     */
    private boolean isOriginalVideo() {
        refreshVideo();
        String name = FileUtils.getFileName(video.localUrl);
        return !(name.contains("f_video_") || name.contains("f_network_")
                || name.contains("f_sport_") || name.contains("f_share_"));
    }

    /**
     * 播放
     */
    private void playVideo(String videoPath) {
        VLog.v("LocalMediaCtrller", "play another url." + SdkManager.getInstance().phoneAbilityManager.netChecker.isConnectedToDevice());
        if (callback.isPlaying()) {
            callback.stop();
        }
        try {
            if (!SdkManager.getInstance().phoneAbilityManager.netChecker.isConnectedToDevice()) {
                callback.getOption(videoPath, getPlayMode(), false);
            }
        } catch (PlayerException e) {
            VLog.e("LocalMediaCtrller", e);
        }
        ((LocalPlayerActivity) activity).setStrVideoPath(videoPath);
        setFileName(videoPath);
        currentUrl = videoPath;
        updateQualityLabel();
        refreshAfterChange(false);
        showMoreButton();
    }

    @Override
    protected void scheduleRefresh(boolean fromUser) {
        super.scheduleRefresh(fromUser);
        if (trackingTouch)
            return;
        duration = callback.getDuration();
        setTimeText(totalTimeText, duration, 1);
        if (callback.getDuration() != seekBar.getMax()) {
            seekBar.setMax((int) duration);
        }
        long position = callback.getCurrentPosition();
        if (position > duration) {
            position = duration;
        }
        setTimeText(seekTimeText, position, 1);
        seekBar.setProgress((int) position);
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 265) {
            if (cycleMode != 0) {// 循环播放
                playByMode(cycleMode);
            }
            seekBar.setProgress(seekBar.getMax());
            seekTimeText.setText(totalTimeText.getText());
        }
        updatePlayStateIcon();
    }

    @Override
    public void onShowStart() {
        super.onShowStart();
        refreshAfterChange(false);
        showMoreButton();
        updateQualityLabel();
    }

    /**
     * 根据播放模式开始播放
     *
     * @param playMode 播放模式
     */
    private void playByMode(int playMode) {
        if (playMode == 2) {
            playPrevious();
        } else {
            playVideo(currentUrl);
        }
    }

    protected void playPrevious() {
        currentUrl = ((LocalPlayerActivity) activity).prevVideoPath();
        playVideo(currentUrl);
    }

    /**
     * 重新获取当前视频信息
     */
    private void refreshAfterChange(boolean fromAsync) {
        refreshVideo();
    }

    @Override
    public void initPlayer() {
        srEditButton = (ImageView) view.findViewById(R.id.sr_edit_btn);
        srEditButton.setOnClickListener(this);
        seekTimeText = ((TextView) view.findViewById(R.id.time_current));
        totalTimeText = (TextView) view.findViewById(R.id.time_total);
        cycleModeButton = (ImageView) view.findViewById(R.id.continuous_play_menu);
        cycleModeButton.setOnClickListener(this);
        cycleModeButton
                .setImageResource(cycleMode == 0 ? R.drawable.player_sel_cycle_off : (cycleMode == 1
                                ? R.drawable.player_sel_cycle_one
                                : R.drawable.player_sel_cycle_all)
                );
        shareButton = (ImageView) view.findViewById(R.id.share_menu);
        shareButton.setOnClickListener(this);

        deleteButton = (ImageView) view.findViewById(R.id.del_menu);
        deleteButton.setOnClickListener(this);
        rewButton = (ImageView) view.findViewById(R.id.rew);
        rewButton.setOnClickListener(this);
        fastForwardButton = (ImageView) view.findViewById(R.id.ffwd);
        fastForwardButton.setOnClickListener(this);
        qualityTextView = (TextView) view.findViewById(R.id.menu_palyback_qualitvideo_tv);
        qualityLayout = (LinearLayout) view.findViewById(R.id.ll_qualitvideo);
        qualityLayout.setOnClickListener(this);

        int num = ((LocalPlayerActivity) activity).getVideoCount();
        if (num <= 1) {
            rewButton.setVisibility(View.GONE);
            fastForwardButton.setVisibility(View.GONE);
        }

        moreButton = (ImageView) view.findViewById(R.id.more_menu);
        moreButton.setOnClickListener(this);
        videoProcessor = SdkManager.getInstance().videoProcessor;

        fullScreenButton = (ImageView) view.findViewById(R.id.full_srceen_adater_img);
        fullScreenButton.setOnClickListener(this);

    }

    @Override
    public void handleViewClick(View v, ResultCallback callback) {
        if (v.getId() == R.id.more_menu_delete_layout) {
            showDeleteConfirm();
        } else if (v.getId() == R.id.more_menu_report_layout) {
            if (VVideo.isThumbVideo(currentUrl)) {
                ToastUtils.showLongRes(R.string.report_select_video_is_smallstream);
                return;
            }
            if (reporting) {
                return;
            }
            ShareUtils2.checkShareInterval(activity, new LoginGuard.LoginCallback() {
                @Override
                public void onLoginResult(boolean success) {
                    reportAfterLogin();
                }
            });
        } else if (v.getId() == R.id.more_menu_filter_layout) {
            SdkManager.getInstance().statisticService
                    .record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_VIDEO));
            openShareCrop();
        } else if (v.getId() == R.id.root) {
            {
                hide(true);
            }
        } else {
            super.handleViewClick(v, callback);
        }
    }

    /**
     * 显示画质切换菜单
     * @Title: showQualitSwitchMenu
     */
    private void showQualitySwitchMenu() {
        String[] menuItems = activity.getResources().getStringArray(
                R.array.video_qualit_for_playback);
        final CheckItemAdapter sMenuAdapter = new CheckItemAdapter(activity, menuItems,
                R.layout.player_sub_menu_line, VVideo.isThumbVideo(currentUrl) ? 1 : 0);
        View rootView = View.inflate(activity, R.layout.menu_2k_videoqualit_select, null);
        ListView menuLv = (ListView) rootView.findViewById(R.id.select_item_view);
        menuLv.setAdapter(sMenuAdapter);
        // 显示菜单
        subMenuWindow = new PopupAnchorHelper().showBesideAnchor(activity, qualityTextView,
                rootView);
        menuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                String url = null;
                if (position == 1) {
                    if (!VVideo.isThumbVideo(currentUrl)) {
                        url = VVideo.getThumbVideoPath(currentUrl);
                        if (url == null) {
                            ToastUtils.showShortRes(R.string.live_player_video_qualit_switch_no_nd);
                        }
                    }
                } else {
                    if (VVideo.isThumbVideo(currentUrl)) {
                        url = VVideo.getBigVideoPath(currentUrl);
                        if (url == null) {
                            ToastUtils.showShortRes(R.string.live_player_video_qualit_switch_no_fhd);
                        }
                    }
                }
                if (url != null) {
                    currentUrl = url;
                    playVideo(url);
                    sMenuAdapter.setSelectedIndex(position);
                }
                VLog.v("LocalMediaCtrller", "after switch videoPath:" + currentUrl);
                subMenuWindow.dismiss();
            }
        });
    }

    /**
     * Does nothing without ddsController. After the unsupported and length checks, it sets the
     * output path, shows progress, stops the player, hides the activity's play-pause icon,
     * configures the controller with srOverlayListener, and starts rendering with srCallback,
     * which later launches the encoding.
     */
    private void startSrEdit() {
        if (ddsController != null) {
            if (filterUnsupported) {
                ToastUtils.showLongRes(R.string.share_video_filter_unsupport);
                return;
            }
            // A 30999 ms clip passes; 31000 ms or more opens the crop screen instead, and the
            // toast is formatted with 30.
            if (duration > 30999L) {
                String[] allDir = new String[]{currentUrl.replace("file://", "")};
                Intent intent = new Intent(activity, ShareVideoCropActivity.class);
                intent.putExtra("all_res_list", allDir);
                intent.putExtra("all_duration_list", new long[]{duration});
                activity.startActivity(intent);
                String format = activity.getString(R.string.report_video_time_too_long);
                String msg = MessageFormat.format(format, 30);
                ToastUtils.showLong(msg);
                return;
            }
            // Must run before startWaterBitmap so zipOutputPath and video are set when srCallback
            // uses them.
            prepareZipOutput();
            showSrProgress();
            callback.stop();
            if (actionbarActivity instanceof LocalPlayerActivity) {
                ((LocalPlayerActivity) actionbarActivity).ivPlayPause.setVisibility(View.GONE);
            }
            playPauseButton.setImageResource(getPlayIcon());
            ddsController.setFullScreen(true);
            ddsController.setErrorListener(srOverlayListener);
            ddsController.setKeepSize(false);
            ddsController.setEnabled(true);
            VLog.v("LocalMediaCtrller", "addSROverlay:" + video.localUrl);
            ddsController.startWaterBitmap(srCallback);
        }
    }

    /**
     * 显示生成字幕的进度条
     */
    private void showSrProgress() {
        // 隐藏进度条以外的组件
        loadingView.setVisibility(View.VISIBLE);
        // Starts at 2, the same floor onProgress clamps to.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(2);
        srAddButton.setVisibility(View.GONE);
        Player.findViewById(R.id.controlbar_right).setVisibility(View.GONE);
        Player.findViewById(R.id.controlbar_bottom).setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.GONE);
    }

    /**
     * Set from outside to turn delete confirmation into a favourite toggle.
     */
    public void setSkipDelete(boolean skipDelete) {
        this.skipDelete = skipDelete;
    }

    @Override
    public void setAutoRotate(boolean landscape) {
        if (interactionLocked) {
            showLockedWarning();
            return;
        }
        if (hideWithCallback(true, new ResultCallback() {
            @Override
            public Object onResult(Object arg) {
                if ((Boolean) arg) {
                    hide(true);
                    activity.setResult(102);
                    activity.finish();
                }
                return null;
            }
        })) {
            activity.setResult(102);
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sr_edit_btn) {
            if (ddsController != null) {
                srReviewOpen = ddsController.toggleVisibility();
                srEditButton
                        .setImageResource(srReviewOpen ? R.drawable.btn_player_sr_review_open
                                : R.drawable.btn_player_sr_review_close);
            }
        } else if (v.getId() == R.id.sr_add_btn) {
            startSrEdit();
        }
        if (v.getId() == R.id.rew) {
            playPrevious();
        }
        if (v.getId() == R.id.ffwd) {
            playNext();
        }
        if (v.getId() == R.id.ll_qualitvideo) {
            showQualitySwitchMenu();
        }
        if (v.getId() == R.id.continuous_play_menu) {// 切换循环模式
            switchCycleMode();
        }
        if (v.getId() == R.id.fav_video_menu) {// 关注本视频
            toggleFavorite();
        }
        if (v.getId() == R.id.share_menu) {// 分享本视频
            SdkManager.getInstance().statisticService
                    .record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_SHARE_NUM));
            shareVideo();
        }
        if (v.getId() == R.id.del_menu) {// 删除本视频
            showDeleteConfirm();
        }
        if (v.getId() == R.id.more_menu) { //显示更多菜单
            hide(true);
            if (frameLayout != null && frameLayout.surfaceView != null) {
                frameLayout.surfaceView.showMoreMenu(true, isOriginalVideo());
            }
        }
    }

    /**
     * The ImageView passed as srEditButton is stored in srAddButton and gets this controller as
     * its click listener; the field srEditButton is the one found in initPlayer.
     */
    public void bindSrViews(SportHandlerView sportView, ImageView srEditButton,
                            ProgressBar progressBar, View loadingView, View playerView) {
        this.sportHandlerView = sportView;
        this.srAddButton = srEditButton;
        this.progressBar = progressBar;
        this.loadingView = loadingView;
        this.Player = playerView;
        srEditButton.setOnClickListener(this);
    }

    /**
     * Sets the overlay controller that startSrEdit, the sr_edit_btn click and the listener
     * callbacks use.
     */
    public void setDdsController(SportHandlerMgr ddsController) {
        this.ddsController = ddsController;
    }

    @Override
    public void onHide(boolean animationAble) {
        if (subMenuWindow != null) {
            subMenuWindow.dismiss();
            subMenuWindow = null;
        }
    }

    /**
     * The icon is visible for idle, pause, end, error and playback end, and hidden for prepared
     * and playing; other states leave it unchanged. The visibility checks skip redundant set
     * calls.
     */
    public void updatePlayStateIcon() {
        if (playStateIcon == null || callback == null) {
            return;
        }
        PlayerState playerState = callback.getState();
        if (playerState == PlayerState.PLAYER_IDLE) {
            if (playStateIcon.getVisibility() == View.GONE)
                playStateIcon.setVisibility(View.VISIBLE);
        } else if (playerState == PlayerState.PLAYER_PREPARED) {
            if (playStateIcon.getVisibility() == View.VISIBLE)
                playStateIcon.setVisibility(View.GONE);
        } else if (playerState == PlayerState.PLAYER_PLAYING) {
            if (playStateIcon.getVisibility() == View.VISIBLE)
                playStateIcon.setVisibility(View.GONE);
        } else if (playerState == PlayerState.PLAYER_PAUSE) {
            if (playStateIcon.getVisibility() == View.GONE)
                playStateIcon.setVisibility(View.VISIBLE);
        } else if (playerState == PlayerState.PLAYER_END) {
            if (playStateIcon.getVisibility() == View.GONE)
                playStateIcon.setVisibility(View.VISIBLE);
        } else if (playerState == PlayerState.PLAYER_ERR) {
            if (playStateIcon.getVisibility() == View.GONE)
                playStateIcon.setVisibility(View.VISIBLE);
        } else if (playerState == PlayerState.PLAYER_PLAYBACK_END) {
            if (playStateIcon.getVisibility() == View.GONE)
                playStateIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the sport view and both overlay buttons again and hides progress. Unlike
     * resetSrEditUi, it leaves srReviewOpen and the full-screen button unchanged.
     */
    public void showSrEditUi() {
        sportHandlerView.setVisibility(View.VISIBLE);
        srAddButton.setVisibility(View.VISIBLE);
        srEditButton.setVisibility(View.VISIBLE);
        // 隐藏进度条
        loadingView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        Player.findViewById(R.id.controlbar_right).setVisibility(View.VISIBLE);
        Player.findViewById(R.id.controlbar_bottom).setVisibility(View.VISIBLE);
    }

    /**
     * Stores the flag; the edit button is made visible whatever the value.
     */
    public void setSrEnabled(boolean enable) {
        srEnabled = enable;
        srEditButton.setVisibility(View.VISIBLE);
    }
}
