/*
 * Binds one VVideoView to its video metadata and drives its inline UI: cover image, duration text,
 * resolution and compression labels, cache progress and play state. setVideoInfo fills the fields
 * and puts the view in cover state. Click handlers either start inline playback through the
 * VideoOperateMgr the bean was built with, or open NetworkPlayerActivity with the same data as
 * intent extras. The manager calls onPlayStart, setCacheProgress, onPlayEnd and resetView as
 * playback moves on, and the first, third and fourth also notify the VideoActionListener
 * registered for the bean's activity. While inline playback runs, the bean listens to the flow
 * control service and may show a FlowRemindDialog; the shown flag records whether inline playback
 * is under way and gates several of these paths.
 */
package com.bririrex.app.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.bz.flow.FlowControlService.FlowListener;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.util.ColorUtils;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.FlowRemindDialog;

/**
 *
 * 视频自动处理对象对象
 * 
 */
public class VideoOperateBean implements FlowListener {
    private static String TAG = "VideoOperateBean";
    /**
     * Download and decode size for the cover thumbnail, set by setVideoInfo to half the cover
     * size.
     */
    private int thumbWidth;
    private int thumbHeight;
    public Activity activity;
    public String videoUrl;
    public String localPath;
    public String coverUrl;
    public String coverColor;
    public int coverWidth;
    public int coverHeight;
    public VVideoView videoView;
    public String sportUrl;
    public long sportDuration;
    /**
     * Playback position at which the manager pauses or stops this bean; -1 means no such point, so
     * isSeekReached answers false.
     */
    public long seekTime = -1;
    public boolean resumeOnShow;
    public boolean fullscreen;
    boolean notNeedSport = true;
    /**
     * Cleared by loadCover when the shorter screen side is under 1080 pixels.
     */
    public boolean highResCover = true;
    boolean compressed;
    public VideoOperateMgr manager;
    /**
     * True from onPlayStart until onPlayEnd or resetView; gates flow alerts, the network-play
     * reminder and setLocalPath caching.
     */
    private boolean shown;
    /**
     * At most one reminder dialog is kept; each path that creates a new one dismisses the previous
     * one first.
     */
    private FlowRemindDialog remindDialog;

    /**
     * Used by VideoOperateMgr.addOperateBean; beans built here have the manager and view that the
     * display and playback methods dereference.
     */
    public VideoOperateBean(VideoOperateMgr manager, Activity activity, VVideoView videoView) {
        this.manager = manager;
        this.activity = activity;
        this.videoView = videoView;
        videoView.setOperateBean(this);
    }

    /**
     * Leaves manager and videoView null; the display and playback methods dereference both and
     * need the other constructor.
     */
    public VideoOperateBean(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resolution values above 1 show a label from VideoProcessor plus the compress title, and 4 or
     * more also shows the HD tip; e.g. 2 gives a label without the tip, while 1 clears label, tip
     * and compress title.
     */
    private void updateDisplay(long sportDuration, int resolution, boolean isCompress) {
        videoView.timeText.setText(TimeUtils.format(sportDuration, "mm:ss", true));
        if (resolution > 1) {
            videoView.setResolutionTitle(VideoProcessor.resolutionLabel(resolution));

            if (resolution >= 4) {
                videoView.setHdVideoPlayTipVisiable(true);
            } else {
                videoView.setHdVideoPlayTipVisiable(false);
            }
            updateCompressTitle(isCompress);
        } else {
            videoView.setResolutionTitle(null);
            videoView.setHdVideoPlayTipVisiable(false);
            videoView.setCompressTvTitle(null);
        }
    }

    /**
     * Example: with seekTime 5000, position 4800 gives false and 5200 gives true; with seekTime -1
     * the answer is false whatever the position.
     */
    public boolean isSeekReached(long currentTime) {
        if (seekTime == -1)
            return false;
        if (currentTime >= seekTime) {
            return true;
        }

        return false;
    }

    /**
     * Returns the view to its idle cover state: duration text and cover visible, cache indicator
     * on, surface disabled. It also removes the flow listener that startLocalPlayer added, so flow
     * alerts stop once playback has ended.
     */
    private void showCover(boolean show) {
        videoView.timeText.setVisibility(View.VISIBLE);
        videoView.videoInfoLayout.setBackgroundResource(R.drawable.content_video_bg_img);
        videoView.coverImage.setVisibility(View.VISIBLE);
        videoView.updatePlayCache(true, -1);
        videoView.setSurfaceViewEnable(false);
        SdkManager.getInstance().flowControlService.removeListener(this);
    }

    public void hideCover() {
        videoView.coverImage.setVisibility(View.GONE);
    }

    private void updateCompressTitle(boolean isCompress) {
        if (isCompress) {
            videoView.setCompressTvTitle(activity.getResources().getString(R.string.video_compress_text));
        } else {
            videoView.setCompressTvTitle(activity.getResources().getString(R.string.video_nocompress_text));
        }
    }

    /**
     * 加载封面图
     * 
     * @param coverPath
     */
    public void loadCover(String coverPath, int resolution) {
        // An empty coverPath keeps the current coverUrl, so passing null or an empty string
        // reloads the same cover.
        if (!StringUtils.isEmpty(coverPath)) {
            coverUrl = coverPath;
        }
        DisplayMetrics display = ScreenUtils.getRealDisplayMetrics(activity);
        // Example: a 720x1280 screen gives min 720, below 1080, so highResCover becomes false.
        int min = Math.min(display.widthPixels, display.heightPixels);
        if (min < 1080) {
            highResCover = false;
        }

        // coverUrl有时为本地文件路径有时是网络路径
        if (StringUtils.isNetworkUrl(coverUrl)) {
            // Network covers go through Glide with a placeholder in the cover's color and a URL
            // sized to thumbWidth by thumbHeight.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(new ColorDrawable(Color.parseColor("#" + ColorUtils.normalizeColor(coverColor))));
            String url = RemoteUtils.getImgDownUrls(coverUrl, thumbWidth, thumbHeight);
            Glide.with(activity).load(url).apply(options).into(videoView.coverImage);
        } else {
            // Local files are decoded to a thumbnail on a background thread; path captures
            // coverUrl at start so the result can be checked against the current value when it
            // arrives.
            SystemUtils.asyncTaskExec(new AsyncTask() {
                String path = coverUrl;

                protected Bitmap decodeThumbnail(Object... params) {
                    try {
                        return ImgUtils.getImageThumbnail(path, thumbWidth, thumbHeight);
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the decode gives up with null after requesting GC,
                        // and showThumbnail then sets a null bitmap if the cover has not changed
                        // meanwhile.
                        System.gc();
                    }

                    return null;
                }

                protected void showThumbnail(Bitmap bm) {
                    // 封面已换成其他地址时不再显示
                    if (path != null && path.equals(coverUrl)) {
                        videoView.coverImage.setImageBitmap(bm);
                    }
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return decodeThumbnail(params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    showThumbnail((Bitmap)result);
                }
            });
        }
    }

    /**
     * Order matters: thumbWidth and thumbHeight are derived before loadCover, which sizes the
     * cover request with them, and showCover runs last to put the view in cover state.
     */
    public void setVideoInfo(String videoUrl, String sportUrl, long sportDuration, int resolution, boolean isCompress,
                             String coverUrl, String color, int coverW, int coverH) {
        this.videoUrl = videoUrl;
        this.sportDuration = sportDuration;
        this.coverUrl = coverUrl;
        coverColor = color;
        coverWidth = coverW;
        coverHeight = coverH;
        // Example: a 1080x607 cover gives 540x303, since the float product is truncated to int.
        thumbWidth = (int)(coverWidth * 0.5f);
        thumbHeight = (int)(coverHeight * 0.5f);
        compressed = isCompress;
        this.sportUrl = sportUrl;
        updateDisplay(sportDuration, resolution, isCompress);
        loadCover(coverUrl, resolution);
        showCover(true);
    }

    /**
     * Called from the manager's pauseBean: hides cover and time, shows the play button for the
     * player's state when the view supports OSD or otherwise the cache indicator, and reports
     * onVideoDetach to the activity's listener.
     */
    public void resetView() {
        videoView.timeText.setVisibility(View.GONE);
        videoView.coverImage.setVisibility(View.GONE);
        videoView.videoInfoLayout.setBackgroundResource(0);
        if (videoView.supportOsd) {
            videoView.updatePlayButton(manager.getPlayer().getState());
        }
        else {
            videoView.updatePlayCache(true, -1);
        }
        shown = false;
        VideoActionListener listener = manager.activityCallbacks.get(activity);
         if (listener != null) {
             listener.onVideoDetach(activity, videoView, videoUrl);
         }
    }

    /**
     * Called from stopPlayback and onActivityPause; restores the cover state and reports
     * onVideoAttach to the activity's listener.
     */
    public void onPlayEnd() {
        showCover(resumeOnShow);
        shown = false;
        VideoActionListener listener = manager.activityCallbacks.get(activity);
        if (listener != null) {
            listener.onVideoAttach(activity, videoView, videoUrl);
        }
    }

    /**
     * Called by the manager when playback starts; hides the duration text and cover background,
     * turns the cache indicator off and reports onVideoPrepare with fullscreenMode false.
     */
    public void onPlayStart() {
        videoView.timeText.setVisibility(View.GONE);
        videoView.videoInfoLayout.setBackgroundResource(0);

        videoView.updatePlayCache(false, -1);
        shown = true;
        VideoActionListener listener = manager.activityCallbacks.get(activity);
        if (listener != null) {
            listener.onVideoPrepare(activity, videoView, videoUrl, false);
        }
    }

    /**
     * Example: 100 or more hides the cache indicator, 42 shows it with 42; the manager passes 0
     * when a proxy stream starts.
     */
    public void setCacheProgress(int progress) {
        videoView.timeText.setVisibility(View.GONE);

        if (progress >= 100) {
            videoView.updatePlayCache(false, -1);
        } else {
            videoView.updatePlayCache(true, progress);
        }
    }

    /**
     * Goes through the manager so the player's keep-screen-on flag follows this value.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        manager.setFullscreenState(this);
    }

    /**
     * 横屏状态
     */
    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setNotNeedSport(boolean notNeedSport) {
        this.notNeedSport = notNeedSport;
    }

    /**
     * Equality and hashCode depend only on videoView, so the manager's HashSet holds at most one
     * bean per view and a second bean for the same view is not added.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VideoOperateBean other = (VideoOperateBean)obj;
        if (videoView == null) {
            if (other.videoView != null)
                return false;
        } else if (!videoView.equals(other.videoView))
            return false;
        return true;
    }

    /**
     * Notifies onVideoHdSwitch (the manager lookup is guarded because manager can be null), stops
     * inline playback if it is shown, then opens NetworkPlayerActivity with URLs, duration,
     * compression, sport and cover data as extras.
     */
    private void startNetworkPlayer() {
        VideoActionListener listener = manager != null ? manager.activityCallbacks.get(activity) : null;
        if (listener != null) {
            listener.onVideoHdSwitch(activity, videoView, videoUrl);
        }

        if (shown) {
            manager.stopPlayback(this);
        }

        Intent i = new Intent(activity, NetworkPlayerActivity.class);
        i.putExtra("extra_video_URL", videoUrl);
        i.putExtra("extra_sport_URL", sportUrl);
        i.putExtra("extra_sport_duration", sportDuration);
        i.putExtra("extra_video_is_compress", compressed);
        i.putExtra("extra_video_not_need_sport", notNeedSport);
        i.putExtra("extra_video_cover_URL", coverUrl);
        i.putExtra("extra_video_cover_ImageAve", coverColor);
        i.putExtra("extra_video_cover_coverW", coverWidth);
        i.putExtra("extra_video_cover_coverH", coverHeight);
        activity.startActivity(i);
    }

    /**
     * Reports onVideoPrepare with fullscreenMode true, starts playback through the manager with
     * -1, which skips the seek when a new local source is loaded, and registers for flow alerts
     * until showCover removes the listener.
     */
    private void startLocalPlayer() {
        VideoActionListener listener = manager.activityCallbacks.get(activity);
        if (listener != null) {
            listener.onVideoPrepare(activity, videoView, videoUrl, true);
        }
        manager.startPlayback(this, -1l);
        SdkManager.getInstance().flowControlService.addListener(this);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((videoView == null) ? 0 : videoView.hashCode());
        return result;
    }

    /**
     * When the flow service asks for a reminder, playback waits for the dialog's confirm button;
     * if no dialog can be created it starts at once.
     */
    public void onLocalPlayClick(View v, VVideoView videoView) {
        if (SdkManager.getInstance().flowControlService.shouldRemind(videoUrl)) {
            if (remindDialog != null) {
                remindDialog.dismiss();
            }
            remindDialog = DialogFactory.createFlowRemindDialog(activity, false);
            if (remindDialog != null) {
                remindDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindDialog.dismiss();
                        startLocalPlayer();
                    }
                });
                remindDialog.show();
                return;
            }
        }
        startLocalPlayer();
    }

    /**
     * Has an effect only when this bean's view is the current one; see VideoOperateMgr.pauseBean.
     */
    public void onCloseClick(View v, VVideoView videoView) {
        manager.pauseBean(this);
    }

    /**
     * No reminder while inline playback is shown; otherwise the same confirm-or-start-directly
     * flow as local play.
     */
    public void onNetworkPlayClick(View v, VVideoView videoView) {
        if (shown || !SdkManager.getInstance().flowControlService.shouldRemind(videoUrl)) {
            startNetworkPlayer();
        } else {
            if (remindDialog != null) {
                remindDialog.dismiss();
            }
            remindDialog = DialogFactory.createFlowRemindDialog(activity, false);
            if (remindDialog != null) {
                remindDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindDialog.dismiss();
                        startNetworkPlayer();
                    }
                });
                remindDialog.show();
            } else {
                startNetworkPlayer();
            }
        }
    }

    @Override
    public void onFlowLevel(long level) {
        VLog.v(TAG, "onRemind:" + level);
        SdkManager.getInstance().handler.post(new VRunnable("onRemind " + level) {
            @Override
            public void vrun() {
                // Only acts while inline playback is shown in a live activity; confirm just
                // dismisses and keeps playing, cancel dismisses and stops playback.
                if (activity != null && !activity.isFinishing() && shown) {
                    if (remindDialog != null) {
                        remindDialog.dismiss();
                    }
                    remindDialog = DialogFactory.createFlowRemindDialog(activity, true);
                    if (remindDialog != null) {
                        remindDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                remindDialog.dismiss();
                            }
                        });
                        remindDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                remindDialog.dismiss();
                                manager.stopPlayback(VideoOperateBean.this);
                            }
                        });
                        remindDialog.show();
                    }
                } else {
                    VLog.v(TAG, "activity INVALID");
                }
            }
        });
    }

    /**
     * While inline playback is shown the new path is passed at once to the manager, which plays it
     * through AudioPlayer.
     */
    public void setLocalPath(String path) {
        localPath = path;

        if (shown) {
            manager.cacheVideo(path, true);
        }
    }
}
