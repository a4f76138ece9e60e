/*
 * Lets the user pick a time range of one video on a crop seek bar, previews frames and playback of
 * that range, cuts it in the background, and hands the result to ShareVideoFilterActivity.
 * onCreate reads the extras, builds the player, seek bar and quality views, then
 * prepareCropSegments stops the shared VideoProcessor's conversion before prepareVideo extracts a
 * cover, starts playback and loads seek-bar thumbnails. Dragging the handles queues
 * frame-extraction tasks, of which only the newest pending one runs next. Pressing next either
 * cuts the chosen range, which then presses next again on the cut file, or checks the duration
 * limits and moves on. cropStart/cropEnd, videoDuration, cropped and cropVideoPath are shared by
 * these steps and change after a successful cut.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.callback.DownloadCallback;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarHelper;
import com.bririrex.app.ui.video.VideoActionListener;
import com.bririrex.app.ui.video.VideoOperateMgr;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.ToastDialog;
import com.bririrex.app.ui.widget.seekbar.VideoCropSeekBar;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ShareVideoCropActivity extends AbsActionbarActivity implements View.OnClickListener{
    private String videoPath;
    /**
     * Set in initPlayer to a square-width 16:9 box; its width and height are reused as the target
     * size for every cover and frame extraction, so those calls require initPlayer to have run.
     */
    ViewGroup.LayoutParams videoLayoutParams;
    /**
     * Duration of the current file in the seek bar's units; replaced by the cut span after a
     * successful crop, which is what lets the next-button check see the range as "whole".
     */
    private long videoDuration;
    private String resolution;
    private boolean fromSharingExposure = false;
    private boolean fromPlayback = false;

    private boolean extraVideoShare;
    private boolean keepQuality;
    private boolean supportWatermark;
    // 当前视频的上一页传过来的视频质量 videoQualityLevel
    private int qualityLevel = 0;
    // 是否剪切过
    private boolean cropped = false;

    private ToastDialog filterPopup;
    private ActionBar actionBar;
    private View customActionBarView;
    private TextView cropTipsText;
    View nextButton;

    VVideoView videoView;
    private FrameLayout shareVideoLayout;
    private ImageView videoFrameImage;
    private ImageView qualitySettingStatusIcon;// 视频质量的点击icon
    /**
     * Current selected range from the seek bar; both are reset to 0 and videoDuration by
     * resetCropRange and updated as the handles move.
     */
    long cropStart, cropEnd;

    private VideoProcessor videoCropper;
    private String cropVideoPath;

    private VImage videoInfo;
    private View qualitySettingLayout;
    private TextView qualitySettingStatusText;// 视频质量说明文字
    private VideoCropSeekBar cropSeekBar;
    /**
     * Latest frame-extraction task built by onRangeChanging; it is queued rather than run
     * directly.
     */
    AsyncTask<Object, Boolean, Object> seekTask;
    private String coverPath;

    /**
     * Checked by background work and callbacks to stop early; prepareVideo returns -5 when it is
     * set.
     */
    private boolean cancelled;
    /**
     * Copied from isFinishing() in onPause; thumbnail callbacks skip seek-bar updates while the
     * activity is going away.
     */
    private boolean finishing;
    /**
     * At most one frame-extraction task runs at a time; taskQueue holds the ones waiting behind it
     * and is trimmed to the newest before each launch.
     */
    AsyncTask<Object, Boolean, Object> runningTask = null;
    Queue<AsyncTask<Object, Boolean, Object>> taskQueue = new LinkedList<>();

    private long progressInterval = 100;
    /**
     * Start of the range chosen at the end of the last drag, or -1 before any drag; used to
     * restore the playback position when the player is prepared again.
     */
    long seekPosition = -1;
    /**
     * True between a video attaching and its next prepare, so only that prepare restores
     * seekPosition.
     */
    private boolean progressTracking = false;

    /**
     * Runs on the UI thread and drives three delayed actions: hiding the crop tip, opening the
     * filter page, and polling playback progress.
     */
    private WeakHandler<ShareVideoCropActivity> messageHandler = new WeakHandler<ShareVideoCropActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65537: // hide the crop tips
                    showCropTips(false, "");
                    break;
                case 65538: // go to the filter page
                    goToFilter();
                    break;
                case 131074: // track the play progress
                    long curPlayProgress = 0;
                    if(VideoOperateMgr.getInstance().getPlayer() != null){
                        curPlayProgress = VideoOperateMgr.getInstance().getPlayer().getCurrentPosition();
                        VLog.v("ShareVideoCropActivity", "curPlayProgress "+curPlayProgress);
                        cropSeekBar.setProgress(curPlayProgress);
                    }
                    // Reschedules itself every progressInterval (100) so the seek bar follows
                    // playback until the message is removed on attach, prepare or detach.
                    messageHandler.sendEmptyMessageDelayed(131074, progressInterval);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When coming from the sharing-exposure flow the toggle icon is hidden and the text shows the
     * limit tip formatted with 20; otherwise the row is shown only for low-quality video, and
     * INVISIBLE keeps its space in the layout.
     */
    private void initQualitySetting(){
        qualitySettingLayout = findViewById(R.id.quality_setting_ly);
        qualitySettingStatusIcon = findViewById(R.id.quality_setting_status_iv);
        qualitySettingStatusText = findViewById(R.id.quality_setting_status_text);

        qualitySettingStatusIcon.setOnClickListener(this);
        if (fromSharingExposure) {
            qualitySettingStatusIcon.setVisibility(View.GONE);
            qualitySettingStatusText.setTextColor(getResources().getColor(R.color.gray_80));
            String tips = MessageFormat.format(getResources().getString(R.string.share_video_report_crop_tips),
                    20);
            qualitySettingStatusText.setText(tips);
        } else {
            qualitySettingLayout.setVisibility(isLowQuality() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates the range, locks the next button and seek bar, pauses playback, and asks the
     * processor to stop its current conversion; the cut itself starts only from the stop
     * callback's onPause or onCancel, so it never overlaps a running conversion.
     */
    private void cropVideo(long startSeconds, long endSeconds, long duration){
        if(!checkCropRange(startSeconds, endSeconds)){
            return;
        }
        // update ui
        cropTipsText.setVisibility(View.GONE);
        nextButton.setEnabled(false);
        cropSeekBar.setSeekEnable(false);
        cropSeekBar.setWaiting(true);
        VideoOperateMgr.getInstance().updateViewPlay(videoView, false);

        videoCropper.stopConvert2(new DownloadCallback() {
            @Override
            public void onStart(String url) {
            }

            @Override
            public void onProgress(String url, int percent, long downloadSize, long downloadSpeed, Object respObj) {
            }

            @Override
            public void onError(String url, int error, Object respObj) {
            }

            @Override
            public void onSuccess(String url, String filePath, String respStr) {
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onPause(String url) {
                cropAndSave(startSeconds, endSeconds, duration);
            }

            @Override
            public void onCancel(String url) {
                cropAndSave(startSeconds, endSeconds, duration);
            }

            @Override
            public void onFinish(String url) {
            }
        });
    }

    /**
     * A null bitmap hides the still-frame overlay so the video view underneath shows again, as
     * after a drag ends.
     */
    private void setFrameBitmap(Bitmap bitmap){
        if(bitmap == null){
            videoFrameImage.setVisibility(View.GONE);
            return;
        }
        videoFrameImage.setVisibility(View.VISIBLE);
        videoFrameImage.setImageBitmap(bitmap);
    }

    /**
     * Reads the first entry of the path, duration and resolution arrays passed in the intent; if
     * the path or duration array is missing or empty it returns early and videoPath stays null.
     */
    private void readIntentExtras(Bundle savedInstanceState){
        String[] paths=null;
        long[] dr=null;
        String[] result=null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paths = bundle.getStringArray("all_res_list");
            dr = getIntent().getLongArrayExtra("all_duration_list");
            result = getIntent().getStringArrayExtra("all_relution_list");
            fromSharingExposure = bundle.getBoolean("is_from_SharingExposureSelectActivity", false);
            fromPlayback = bundle.getBoolean("is_from_playback", false);
            extraVideoShare = bundle.getBoolean("extra_video_share", false);
        }
        if(paths == null || paths.length <= 0 || dr == null || dr.length <= 0){//初始化失败
            return;
        }
        videoPath = paths[0];
        videoDuration = dr[0];
        // Without a resolution extra the resolution is resolved from the file, with "1920x1080" as
        // the default passed in.
        if(result==null||result.length<=0) {
            resolution = VideoProcessor.resolveResolution(videoPath,"1920x1080");
        }else{
            resolution = result[0];
        }
        VLog.v("ShareVideoCropActivity", "resolution="+resolution+",cvideoDuration="+videoDuration);
        qualityLevel = VideoProcessor.resolutionLevel(resolution);
        // Needs videoDuration already set, since the range end is the full duration.
        resetCropRange();
        // The sharing-exposure flow always starts with the quality option kept on.
        if(fromSharingExposure){
            keepQuality = true;
        }
    }

    /**
     * Extracts a cover frame off the UI thread, then on the UI thread feeds the seek bar, starts
     * playback and requests thumbnails; the extraction's integer result selects what happens next.
     */
    private void prepareVideo(final String path){
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
            @Override
            protected Integer doInBackground(Object[] params) {
                // -5 is used only as a "cancelled" marker, so onPostExecute skips thumbnail
                // generation for it.
                if(cancelled){
                    return -5;
                }
                coverPath = VideoProcessor.getCoverPath(path);
                return VideoProcessor.extractThumbSized(path, coverPath,
                        videoLayoutParams.width, videoLayoutParams.height,0);
            }

            @Override
            protected void onPostExecute(Integer result) {
                nextButton.setEnabled(true);
                cropSeekBar.setVideo(path, videoDuration);
                // Playback starts only when extraction returned 0; any other result except 1118481
                // and -5 still goes on to thumbnail generation without playing.
                if(result == 0){
                    VideoOperateMgr.getInstance().playVideo(videoView,"file://" + path, qualityLevel, false, videoDuration, coverPath, null, videoLayoutParams.width, videoLayoutParams.height);
                }
                // the original video is unusual
                if(result == 1118481){
                    ToastUtils.showLongRes(R.string.video_unusual_text);
                    // Blocks the next button's work in onClick and freezes the handles for the
                    // rest of this screen.
                    unusualVideo = true;
                    cropSeekBar.setSeekEnable(false);
                }else if(result != -5){
                    generateThumbnails(path);
                }
            }
        });
    }

    private void onCropStatusChanged(final String path, final String videoResolution) {
    }

    /**
     * Each shown tip schedules its own hide after 3000 ms through the handler.
     */
    private void showCropTips(boolean show, String msg){
        if(!show) {
            cropTipsText.setVisibility(View.GONE);
            return;
        }
        messageHandler.sendEmptyMessageDelayed(65537, 3000);
        cropTipsText.setVisibility(View.VISIBLE);
        cropTipsText.setText(msg);
    }

    /**
     * Returns false and shows a tip when the span is too long or too short; the upper limit is
     * 20000 in the sharing-exposure flow and 90999 otherwise, the lower 1000. Example: start 5000,
     * end 100000 gives span 95000, over 90999, so the "too long" tip with 90 is shown and no cut
     * happens.
     */
    private boolean checkCropRange(long startSeconds, long endSeconds){
        boolean result = true;
        long span = endSeconds - startSeconds;
        if(span > (fromSharingExposure?20000:
                90999)){
            String tips = fromSharingExposure?MessageFormat.format(getString(R.string.share_video_report_crop_tips),20):
                    MessageFormat.format(getString(R.string.report_video_time_too_long),
                            90);
            showCropTips(true, tips);
            result = false;
        }else if(span < 1000){
            showCropTips(true, MessageFormat.format(getString(R.string.share_video_time_too_short2), 1));
            result = false;
        }
        return result;
    }

    /**
     * Mirrors keepQuality in the icon and text colour, and, only if the popup was already created
     * by toggleQuality, updates its icon and message too.
     */
    private void updateQualityViews() {
        if (keepQuality) {
            qualitySettingStatusIcon.setImageResource(R.drawable.content_icon_sel_picture);
            qualitySettingStatusText.setTextColor(getResources().getColor(R.color.white_full));
            if (filterPopup == null)
                return;
            filterPopup.setIcon(R.drawable.content_icon_sel_picture);
            filterPopup.setMessage(getString(R.string.share_video_filtered_onpen_quality_text));
            filterPopup.cancel(1);
        } else {
            qualitySettingStatusIcon.setImageResource(R.drawable.content_icon_nor_picture);
            qualitySettingStatusText.setTextColor(getResources().getColor(R.color.gray_80));
            if (filterPopup == null)
                return;
            filterPopup.setIcon(R.drawable.content_icon_nor_picture_show);
            filterPopup.setMessage(getString(R.string.share_video_filtered_close_quality_text));
            filterPopup.cancel(1);
        }
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        return false;
    }

    /**
     * Cuts [startSeconds, endSeconds] out of the current file in the background, extracts a cover
     * for the new file, and, outside the sharing-exposure flow, runs SportHandlerMgr analysis when
     * the original file's data status is non-negative.
     */
    private void cropAndSave(final long startSeconds, final long endSeconds, final long duration){
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
            String outputPath = "";
            @Override
            protected Integer doInBackground(Object[] params) {
                // The output name is built from the current path and the range, so cutting an
                // already-cut file yields a new name.
                outputPath = VideoProcessor.buildCropName(getCurrentPath(), startSeconds, endSeconds);
                int ret = VideoProcessor.cutVideo(startSeconds, endSeconds, duration, getCurrentPath(), outputPath, true);
                if (ret == 0){
                    coverPath = VideoProcessor.getCoverPath(outputPath);
                    VideoProcessor.extractThumbSized(outputPath, coverPath,
                            videoLayoutParams.width, videoLayoutParams.height, 0);

                    VVideo vVideo = new VVideo(FileUtils.getFileName(outputPath), FileUtils.getFileUrlNoName(outputPath) + "/");
                    // The new file's duration is the span itself; e.g. a range of 3000 to 13000
                    // gives 10000.
                    vVideo.duration = endSeconds - startSeconds;
                    if (!fromSharingExposure){
                        int status = SportHandHelper.getVideoDataStatus(videoPath);
                        if(status >= 0){
                            SportHandlerMgr.analyseCropVideo(videoPath, outputPath, vVideo);
                        }
                    }
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                VLog.v("ShareVideoCropActivity", "VedioCrop end: newPath:" + outputPath);
                // The controls are unlocked whether the cut succeeded or not.
                nextButton.setEnabled(true);
                cropSeekBar.setWaiting(false);
                cropSeekBar.setSeekEnable(true);
                // On success the cut file becomes the current video and playback switches to it;
                // then pressing next again reaches onClick with cropEnd - cropStart equal to the
                // new videoDuration, so it runs the duration check and moves on instead of cutting
                // again.
                if(ret == 0){
                    cropped = true;
                    cropVideoPath = outputPath;
                    videoDuration = endSeconds - startSeconds;
                    VideoOperateMgr.getInstance().playVideo(videoView,"file://" + cropVideoPath, qualityLevel, false, videoDuration, coverPath, null, videoLayoutParams.width, videoLayoutParams.height);
                    nextButton.performClick();
                }else {
                    ToastUtils.showLongRes(R.string.share_video_opt_faild);
                }
            }
        });
    }

    /**
     * Asks the processor for seek-bar thumbnails; the images arrive through onError's last
     * argument, as a file path, a single Bitmap or a list of Bitmaps.
     */
    private void generateThumbnails(final String videoPath){
        videoCropper.getVideoThumb(videoDuration / 10000.0f, videoPath, null, new DownloadCallback(){
            @Override
            public void onStart(String filePath) {
                // Runs on the UI thread because it resets the seek bar, the crop range and clears
                // the old thumbnails before new ones are added.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        // remove old thumbnails.
                        if (!finishing) {
                            cropSeekBar.reset();// 重置
                            resetCropRange();// 重置开始和结束时间
                            cropSeekBar.getCropThumbnailView().removeAllViews();//清空原来的图片
                        }
                    }
                });
            }
            @Override
            public void onProgress(String filePath, int totalSize, long downloadSize, long downloadSpeed, Object respObj) {

            }

            @Override
            public void onError(String filePath, int code, Object reason) {
                if(finishing){
                    return;
                }
                // A null payload adds nothing to the seek bar.
                if(reason == null){
                    return;
                }
                if(reason instanceof String){
                    cropSeekBar.addThumbnail((String)reason);
                } else if(reason instanceof Bitmap){
                    cropSeekBar.addThumbnail((Bitmap)reason);
                } else if(reason instanceof List<?>){
                    VLog.v("ShareVideoCropActivity", "get bitmap list");
                    @SuppressWarnings("unchecked")
                    ArrayList<Bitmap> images = (ArrayList<Bitmap>)reason;
                    for(Bitmap bitmap : images){
                        cropSeekBar.addThumbnail(bitmap);
                    }
                }
            }

            @Override
            public void onSuccess(String filePath, String remotePath, String p3) {

            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public void onPause(String url) {
                // Thumbnail work ending unlocks the handles; in the sharing-exposure flow it also
                // re-enables next.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if (!finishing) {
                            cropSeekBar.setSeekEnable(true);
                            cropSeekBar.setWaiting(false);
                        }
                        if (fromSharingExposure) {
                            nextButton.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onCancel(String url) {
                if (!finishing) {
                    cropSeekBar.setWaiting(false);
                }
                if (fromSharingExposure) {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void onFinish(String path) {

            }
        });
    }

    /**
     * Source for every crop, preview and frame lookup: the cut file after a successful crop,
     * otherwise the original.
     */
    final String getCurrentPath(){
        if(cropped){
            return cropVideoPath;
        }
        return videoPath;
    }

    private void resetCropRange(){
        setCropStart(0);
        setCropEnd(videoDuration);
    }

    private boolean isLowQuality(){
        // Example: a level of 4 or more counts as low quality and makes the quality row visible.
        return qualityLevel >= 4;
    }

    /**
     * Creates the popup on first use so updateQualityViews can update it, then flips keepQuality.
     */
    private void toggleQuality(){
        if (filterPopup == null) {
            filterPopup = new ToastDialog(this);
        }
        keepQuality = !keepQuality;
        updateQualityViews();
    }

    /**
     * The inverse of checkCropRange applied to the whole videoDuration: returns true, after
     * showing a tip, when the video is over 20000 (sharing exposure) or 90999, or under 1000;
     * onClick proceeds only on false.
     */
    private boolean checkDurationLimit(){
        if(videoDuration > (fromSharingExposure?20000:90999)){
            String tips = fromSharingExposure?MessageFormat.format(getString(R.string.share_video_report_crop_tips), 20)
                    :MessageFormat.format(getString(R.string.report_video_time_too_long), 90);
            showCropTips(true, tips);
            return true;
        } else if(videoDuration < 1000){
            showCropTips(true, MessageFormat.format(getString(R.string.share_video_time_too_short2),1));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.share_video_back_ly){
            finish();
        } else if (view.getId() == R.id.share_video_next) {
            VLog.v("ShareVideoCropActivity", "share_video_next onclick");
            // Set by prepareVideo when the source gave the 1118481 result; nothing proceeds in
            // that case.
            if(unusualVideo){
                ToastUtils.showLongRes(R.string.video_unusual_text);
                return;
            }
            // Any range other than the full length is cut first; a full-length range goes straight
            // to the limit check. Example: duration 60000 with handles at 0 and 60000 skips the
            // cut.
            if(cropEnd - cropStart != videoDuration){
                cropVideo(cropStart, cropEnd, videoDuration);
            }else if(!checkDurationLimit()){
                onNextClicked();
            }
        }else if(view.getId() == R.id.quality_setting_status_iv){
            toggleQuality();
        }
    }

    /**
     * Stops any playing video, takes the shared processor and registers its listener for this
     * video's temp dir, and wires the next button; it must run before the other init steps because
     * actionBar, videoCropper, nextButton and cropTipsText are used by them.
     */
    private void initMediaAndActions(){
        actionBar = getSupportActionBar();
        videoCropper = SdkManager.getInstance().videoProcessor;
        //在点击剪切的时候，需要暂停掉正在播放的视频
        if (VideoOperateMgr.getInstance().getPlayer() != null) {
            VideoOperateMgr.getInstance().getPlayer().stop();
        }
        videoCropper.putListener(VideoProcessor.getTempDir(videoPath));

        nextButton = findViewById(R.id.share_video_next);
        nextButton.setOnClickListener(this);
        cropTipsText = findViewById(R.id.share_video_crop_tips_text);
    }

    private void initCropSeekBar(){
        cropSeekBar = findViewById(R.id.videoCropSeekBar);
        cropSeekBar.setSeekListener(new VideoCropSeekBar.SeekListener(){

            // Per-listener drag state: frames from onRangeChanging are shown only while a drag is
            // in progress.
            private boolean dragEnded = true;
            @Override
            public void onDragStart(VideoCropSeekBar seekBar) {
                dragEnded = false;
            }

            @Override
            public void onDragEnd(VideoCropSeekBar seekBar, long leftMills, long rightMills) {
                dragEnded = true;
                // A drag that ends cancels the frame extraction still running, since the overlay
                // is hidden below and the range is final.
                if(runningTask != null){
                    VLog.v("ShareVideoCropActivity","cancle runTask");
                    runningTask.cancel(true);
                    nextButton.setEnabled(true);
                }
                seekPosition = leftMills;
                setCropStart(leftMills);
                setCropEnd(rightMills);
                try {
                    // Restricts playback to the new range of the current file.
                    VideoOperateMgr.getInstance().setPlayPath(videoView,getCurrentPath(), cropStart, cropEnd);
                } catch (Exception e) {
                    VLog.e("ShareVideoCropActivity", e);
                }
                setFrameBitmap(null);
            }

            @Override
            public void onRangeChanging(VideoCropSeekBar seekBar, final long leftMills, final long rightMills, boolean fromUser) {
                // Keeps the video playing while a handle is being dragged.
                if(!dragEnded){
                    VideoOperateMgr.getInstance().updateViewPlay(videoView, true);
                }
                seekTask = new AsyncTask<Object, Boolean, Object>(){
                    private String coverFile;
                    @Override
                    protected Object doInBackground(Object[] params) {
                        // Files the processor can decode directly give a Bitmap; others are
                        // written to a cover file and give an integer status, 0 meaning the file
                        // can be loaded. The frame time is the left handle if it differs from
                        // cropStart, otherwise the right one: with cropStart 2000, left 2000 and
                        // right 8000, the frame at 8000 is taken.
                        if(VideoProcessor.isMcSupported(getCurrentPath())){
                            return VideoProcessor.extractBitmapAt(getCurrentPath(), cropStart != leftMills? leftMills : rightMills);
                        }
                        coverFile = VideoProcessor.getCover2Path(getCurrentPath());
                        return VideoProcessor.extractThumbSized(getCurrentPath(), coverFile,videoLayoutParams.width, videoLayoutParams.height,
                                cropStart != leftMills?leftMills:rightMills);
                    }

                    @Override
                    protected void onPreExecute() {
                        nextButton.setEnabled(false);
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        // A result arriving after the drag ended is not shown, but the range is
                        // still applied.
                        if(!dragEnded && result != null){
                            if (result instanceof Integer && (Integer)result == 0){
                                setFrameBitmap(ImgUtils.getImageThumbnail(coverFile, videoLayoutParams.width, videoLayoutParams.height));
                            }
                            if(result instanceof Bitmap){
                                setFrameBitmap((Bitmap) result);
                            }
                        }
                        setCropStart(leftMills);
                        setCropEnd(rightMills);
                        nextButton.setEnabled(true);
                        // Launches only the newest waiting task, dropping older positions that are
                        // already out of date.
                        if(taskQueue.size() > 0){
                            while(taskQueue.size() > 1){
                                taskQueue.remove();
                            }
                            runningTask = taskQueue.poll();
                            SystemUtils.asyncTaskExec(runningTask);
                        }
                    }
                };
                // Queues the new position; if nothing is running, the queue is trimmed to this
                // newest task and it starts now, otherwise the running task's onPostExecute starts
                // it later.
                taskQueue.offer(seekTask);
                if(taskQueue.size() > 0 && (runningTask == null || runningTask.getStatus() != AsyncTask.Status.RUNNING)){
                    while(taskQueue.size() > 1){
                        taskQueue.remove();
                    }
                    runningTask = taskQueue.poll();
                    SystemUtils.asyncTaskExec(runningTask);
                }
            }
        });
    }

    /**
     * Sizes the video box to the shorter screen side at 16:9, e.g. 1080x2340 gives width 1080 and
     * height 1080*9/16 = 607, then starts playback and hooks player events to the progress
     * polling.
     */
    private void initPlayer(){
        shareVideoLayout = findViewById(R.id.shareVideoLy);
        videoLayoutParams = shareVideoLayout.getLayoutParams();
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(ShareVideoCropActivity.this);
        videoLayoutParams.width = Math.min(dm.widthPixels, dm.heightPixels);
        videoLayoutParams.height = videoLayoutParams.width*9/16;
        shareVideoLayout.setLayoutParams(videoLayoutParams);

        videoFrameImage = findViewById(R.id.real_video_frame_img);

        videoView = findViewById(R.id.share_video_crop_view);
        videoView.setCoverImage(R.drawable.background_share_video);
        VideoOperateMgr.getInstance().addOperateBean(this,videoView);
        VideoOperateMgr.getInstance().playVideo(videoView,"file://" + getCurrentPath(), qualityLevel, false, videoDuration, coverPath
                , null, videoLayoutParams.width, videoLayoutParams.height);
        videoView.setSupportPause(true);
        videoView.setSupportFullPlay(false);
        videoView.setSurfaceViewEnable(true);
        videoView.setIsSupportSeekBar(false);
        videoView.setSupportSport(false);
        videoView.setSupportShowOsd(false);
        VideoOperateMgr.getInstance().registerCallback(this, new VideoActionListener() {
            @Override
            public void onVideoAttach(Activity activity, VVideoView player, String videoPath) {
                // A newly attached video stops polling and pushes the seek bar's progress to the
                // end until the player is prepared.
                messageHandler.removeMessages(131074);
                cropSeekBar.setProgress(Integer.MAX_VALUE);
                progressTracking = true;
            }

            @Override
            public void onVideoPrepare(Activity activity, VVideoView player, String videoPath, boolean restored) {
                messageHandler.removeMessages(131074);
                messageHandler.sendEmptyMessage(131074);
                // Only a restored player that followed an attach jumps back to where the last drag
                // started.
                if(restored && progressTracking){
                    if(seekPosition != -1){
                        VideoOperateMgr.getInstance().getPlayer().seekTo(seekPosition);
                    }
                }
                progressTracking = false;
            }

            @Override
            public void onVideoHdSwitch(Activity activity, VVideoView player, String title) {

            }

            @Override
            public void onVideoDetach(Activity activity, VVideoView player, String videoPath) {
                messageHandler.removeMessages(131074);
            }
        });
    }

    private boolean unusualVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video_crop_activity);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.color_black_1a1c1e));

        readIntentExtras(savedInstanceState);

        // Setup stops here when the inherited isNeedCreate flag is false.
        if(!isNeedCreate) {
            return;
        }

        // The order below matters: views and the processor come first, the seek bar must exist
        // before prepareCropSegments, and initPlayer's layout params are needed by the background
        // extraction.
        SdkManager.getInstance().mediaCacheManager.init();

        initMediaAndActions();
        updateActionBarMenu();

        initPlayer();
        initCropSeekBar();
        initQualitySetting();
        updateQualityViews();

        prepareCropSegments();// 准备开始裁剪视频
        changeStatusBarColor(R.color.comm_bottom_menu_btn_bg_nor);
    }

    /**
     * Stops the processor's running conversion first; only its onPause or onCancel callback, if
     * not cancelled, starts preparing the original video.
     */
    private void prepareCropSegments(){
        // 剪切视频时不允许跳转到下一页，也不允许拖动进度条
        nextButton.setEnabled(false);
        cropSeekBar.setSeekEnable(false);

        videoCropper.stopConvert2(new DownloadCallback() {
            @Override
            public void onStart(String url) {
            }

            @Override
            public void onProgress(String url, int percent, long downloadSize, long downloadSpeed, Object respObj) {
            }

            @Override
            public void onError(String url, int error, Object respObj) {
            }

            @Override
            public void onSuccess(String url, String filePath, String respStr) {
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public void onPause(String url) {
                if (!cancelled) {
                    prepareVideo(videoPath);// 准备好视频
                }
            }

            @Override
            public void onCancel(String url) {
                if (!cancelled) {
                    prepareVideo(videoPath);// 准备好视频
                }
            }

            @Override
            public void onFinish(String url) {

            }
        });
    }

    /**
     * Does nothing while next is disabled, i.e. during a cut or frame extraction.
     */
    private void onNextClicked(){
        if(!nextButton.isEnabled()){
            return;
        }
        // pause video when next.
        VideoOperateMgr.getInstance().updateViewPlay(videoView, false);

        if(fromSharingExposure){
            // Keeps the cached entry only when it exists and is synced; otherwise videoInfo is
            // null.
            videoInfo = SdkManager.getInstance().mediaCacheManager.photoDao.findByPathChecked(videoPath, true);
            if(videoInfo == null){
                videoInfo = null;
            }else if(!videoInfo.isSynced){
                videoInfo = null;
            }
            String resolution = VideoProcessor.resolveResolution(videoPath, "1920x1080");
            if(resolution == null){
                resolution = "1920x1080";
            }
            onCropStatusChanged(getCurrentPath(), resolution);
        } else {
            goToFilter();
        }
    }

    /**
     * Recomputes the watermark flag from the original file's data status, then sends both the
     * original path and the cut path (still null if nothing was cut) and the current duration to
     * the filter page and closes this one.
     */
    private void goToFilter(){
        cropSeekBar.setWaiting(false);
        messageHandler.removeMessages(65538);
        int status = SportHandHelper.getVideoDataStatus(videoPath);
        supportWatermark = ((status >= 0)?true:false);

        Intent intent = new Intent(this,ShareVideoFilterActivity.class);
        intent.putExtra("extra_video_cover", coverPath);
        intent.putExtra("share_filter_videopath", videoPath);
        intent.putExtra("share_filter_crop_videopath", cropVideoPath);
        intent.putExtra("extra_video_duration", videoDuration);
        intent.putExtra("extra_video_resolution", resolution);
        intent.putExtra("extra_video_iskeepquality", keepQuality);
        intent.putExtra("extra_video_support_watermark", supportWatermark);
        intent.putExtra("extra_video_iscrop", cropped);
        intent.putExtra("extra_video_share", extraVideoShare);
        intent.putExtra("extra_is_from_playback", fromPlayback);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces the action bar content with a custom centered title view; the toolbar's padding and
     * content insets are zeroed so the view can span the full width.
     */
    @Override
    public void updateActionBarMenu(){
        super.updateActionBarMenu();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBarView = getLayoutInflater().inflate(R.layout.share_video_custom_layout, null);

        TextView backTextView =  customActionBarView.findViewById(R.id.share_video_back_tv);
        backTextView.setText(R.string.comm_btn_back);

        TextView title = customActionBarView.findViewById(R.id.edit_title);
        title.setText(R.string.player_title_crop);

        //让自定义标题栏居中显示
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        actionBar.setCustomView(customActionBarView,params);
        ViewParent p = customActionBarView.getParent();
        if (p instanceof Toolbar) {
            Toolbar parent=(Toolbar)p;
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);
        }

        findViewById(R.id.share_video_back_ly).setOnClickListener(this);
        // The save button of the shared layout is hidden but still takes up space here.
        findViewById(R.id.share_video_save_ly).setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded here so later thumbnail callbacks can tell that the activity is closing.
        finishing = isFinishing();
        VideoOperateMgr.getInstance().onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoOperateMgr.getInstance().onActivityStart(this);
    }

    @Override
    protected void onDestroy() {
        // Destroys the handler so pending tip, filter and progress messages stop, and releases the
        // video view.
        super.onDestroy();
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        if (messageHandler != null) {
            messageHandler.destroy();
        }
        videoView.release();
    }

    public void setCropStart(long cropStart) {
        this.cropStart = cropStart;
    }

    public void setCropEnd(long cropEnd) {
        this.cropEnd = cropEnd;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one in goToFilter, clearing the processor's
        // cache.
        VideoProcessor.clearCache();
    }
}
