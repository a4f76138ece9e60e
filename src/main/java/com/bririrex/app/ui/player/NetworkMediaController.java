/*
 * Drives the player controls for a video opened by NetworkPlayerActivity, which may be a network
 * URL, a cached copy or a local file. Each refresh tick sizes the seek bar to the player's
 * duration and shows the clamped position. Message 265 replays the activity's current path and
 * fills the bar. The downloaded flag is set when a copy already exists in the camera-typed
 * directory. It decides whether the download button shows and whether a click reports the file as
 * saved, copies the cache into place or opens a download dialog. setRemoteInfo should come before
 * startDownloadTask, which passes the file size to the sport-data controller and shows the
 * sport-data switch only for videos it reports as carrying data.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.PlayerException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.DownloadDialog;

import java.io.File;
import java.text.MessageFormat;

public class NetworkMediaController extends PlayerMediaController {
    private TextView         timeTotalView;
    private String           remotePath;
    private View downloadTitleView;
    private ImageView sprotDaaSwitch;
    /**
     * Public state of the sport-data overlay, flipped by the switch button and returned from the
     * analyseVideo callback.
     */
    public boolean sportDataChecked = false;
    /**
     * Only ever set to true in this class, so once a local copy has been seen, later checks are
     * skipped and the download button stays hidden.
     */
    private boolean downloaded= false;
    /**
     * Size given through setRemoteInfo and forwarded to analyseVideo; it stays 0 if setRemoteInfo
     * was not called first.
     */
    private long fileSize;

    public NetworkMediaController(AbsActionbarActivity activity, AbsMediaPlayer player, View view) {
        super(activity, player, view);
    }

    @Override
    protected void scheduleRefresh(boolean onlyforSeeking) {
        super.scheduleRefresh(onlyforSeeking);
        // While the user drags the seek bar, the labels and bar are left alone so the playing
        // position does not overwrite the drag.
        if(trackingTouch){
            return;
        }
        setTimeText(timeTotalView, callback.getDuration(), 1);
        // The max is reset only when it differs from the duration, so the bar's range follows a
        // duration that becomes known after playback starts.
        if(callback.getDuration() != seekBar.getMax()){
            seekBar.setMax((int)callback.getDuration());
        }
        long curTime = callback.getCurrentPosition();
        // Clamps the position so a player reporting, for example, 10200 against a duration of
        // 10000 still shows 10000 and a full bar.
        if (curTime > callback.getDuration()) {
            curTime = callback.getDuration();
        }
        setTimeText(seekTimeText, curTime, 1);
        seekBar.setProgress((int)curTime);
    }

    /**
     * 播放完成时候处干净控制栏。
     */
    @Override
    protected void onMessage(Message msg) {
        // Message 265 is handled as playback completion: the activity's current path is replayed,
        // the bar is pinned at its max and the current-time label copies the total-time label.
        if(msg.what == 265){
            stopHeartbeatTimer();
            seekBar.setProgress(seekBar.getMax());
            seekTimeText.setText(timeTotalView.getText());
            // The sport-data controller exists only after startDownloadTask; its progress is
            // advanced and then reset for the next run.
            if(ddsController != null) {
                ddsController.advanceProgress();
                ddsController.resetProgress();    
            }
        }
    }
    
    private void setSeekListener() {
        // Only network URLs not yet marked are checked; the local name is built the same way as in
        // onClick, so both agree on where a download lands.
        if(StringUtils.isNetworkUrl(currentUrl) && !downloaded) {
            //如果远程文件已下载过，不应再下载了。
            String localRemoteFileName = SportHandHelper.getNetworkVideoPath(currentUrl, remotePath);
            // Without full decode ability the sport suffix is stripped from the name, matching the
            // name used when saving.
            if(PhoneAbilityManager.decodeLevel != PhoneAbilityManager.LEVEL_ENABLED){
                localRemoteFileName = SportUtils.stripSportSuffix(localRemoteFileName);
            }
            // The same directory call is used by onClick and showDownloadDialog as the save
            // location.
            String localRemoteFilePath = StoragePaths.buildCameraTypedDir((DeviceInfo) null, 1)+localRemoteFileName;
            File localRemoteFile = new File(localRemoteFilePath);
            if(localRemoteFile.exists()){
                downloaded = true;
            }
        }
    }

    @Override
    public void setAutoRotate(boolean left) {
        // If hideWithCallback returns true, the activity finishes at once with result 102;
        // otherwise the callback finishes it later, but only when it receives true, after hiding
        // the controls.
        if (hideWithCallback(true, new ResultCallback() {
            @Override
            public Object onResult(Object param) {
                boolean ret = (Boolean)param;
                if (ret) {
                    NetworkMediaController.this.hide(true);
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
    public void onShowStart() {
        // The path is re-read from the activity each time the controls show, so the download state
        // is rechecked for the current video before the button's visibility is chosen.
        currentUrl = ((NetworkPlayerActivity)activity).getVideoPath();
        setSeekListener();
        downloadTitleView.setVisibility(StringUtils.isNetworkUrl(currentUrl) && !downloaded ? View.VISIBLE : View.GONE);
        super.onShowStart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.title_download){//下载按钮
            // The cache file is keyed by the md5 hash of the URL, the same key playUrl looks for.
            File file = new File(StoragePaths.videoCacheDir+StringUtils.md5hash(currentUrl));
            String name = SportHandHelper.getNetworkVideoPath(currentUrl, remotePath);
            if(PhoneAbilityManager.decodeLevel != PhoneAbilityManager.LEVEL_ENABLED){
                name = SportUtils.stripSportSuffix(name);
            }
            String path = StoragePaths.buildCameraTypedDir((DeviceInfo) null, 1)+name;
            if(downloaded){
                ToastUtils.showLong(
                    activity.getString(R.string.download_msg_video_lock_already_down));
            } else {
                // Sport data is exported alongside the video only when both the remote name and
                // the sport controller are known.
                if(remotePath != null && ddsController != null){
                    ddsController.exportSportFile(remotePath, currentUrl);
                }
                // An already cached copy is copied into place and registered with the media cache
                // instead of being fetched again; the toast reports success or failure by file
                // name.
                if (file.exists()) {
                    boolean res = FileUtils.copyFile(file.getAbsolutePath(), path);
                    String txt = "";
                    if (res) {
                        SdkManager.getInstance().mediaCacheManager.addFile(new File(path), true, null);
                        txt = String.format(activity.getString(R.string.download_msg_down_success), name);
                    } else {
                        txt = MessageFormat.format(activity.getString(R.string.down_remote_file_failed), name);
                    }
                    ToastUtils.showLong(txt);
                } else {
                    // With no cache, the file is downloaded from the network into the same path.
                    showDownloadDialog(currentUrl, name);
                }
            }
        } else if (v.getId() == R.id.sport_data_switch) {
            // The result of toggleVisibility becomes the new checked state, and the icon follows
            // it.
            if(ddsController != null) {
                sportDataChecked = ddsController.toggleVisibility();
                sprotDaaSwitch.setImageResource(sportDataChecked ? R.drawable.btn_player_sr_review_open : R.drawable.btn_player_sr_review_close);
            }
        }
    }

    protected void showDownloadDialog(final String downloadUrl, final String fileName) {
        String title = activity.getString(R.string.down_capture_progress_ing);
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(activity);
        DownloadDialog downloadDialog = new DownloadDialog(activity, 100, title);
        // The default size is half the screen width by 40% of its height; in portrait it becomes
        // 93.6% by 25%, so 1080 x 2340 gives a 1010 x 585 dialog after truncation.
        double widthFactor = 0.5;
        double heightFactor = 0.4;
        if (dm.widthPixels < dm.heightPixels) {
            widthFactor = 0.936;
            heightFactor = 0.25;
        }
        downloadDialog.setDialogSize((int) (dm.widthPixels * widthFactor),
                (int) (dm.heightPixels * heightFactor));
        // A saved file is announced by name and counted as a download statistic.
        downloadDialog.callback = new DownloadDialog.FileCallback() {
            @Override
            public void onFileSaved(String downloadFilePath) {
                String message = String.format(
                        activity.getString(R.string.download_msg_down_success), fileName);
                ToastUtils.showLong(message);
                onPlayTimeChange();
            }
        };
        downloadDialog.setMaxProgress(100);
        // The download starts only while the activity is shown and not finishing; otherwise the
        // dialog is built but nothing is fetched.
        if(activity.isActivityShow() && !activity.isFinishing()){
            String localRemoteFilePath = StoragePaths.buildCameraTypedDir((DeviceInfo) null, 1)+fileName;
            downloadDialog.setThreadCount(1);
            downloadDialog.download(downloadUrl, localRemoteFilePath,true, null);
        }
    }

    private void onPlayTimeChange() {
        // Records one community video download count with the statistic service.
        StatisticCountInfo countInfo = new StatisticCountInfo(
                StatisticConstant.STATISTIC_COUNT_INFO.COMMUNITY_DOWNLOAD_VIDEO);
        SdkManager.getInstance().statisticService.record(countInfo);
    }

    @Override
    public void initPlayer() {
        timeTotalView = (TextView)view.findViewById(R.id.time_total);
        seekTimeText = (TextView)view.findViewById(R.id.time_current);
        sprotDaaSwitch = (ImageView)view.findViewById(R.id.sport_data_switch);
        downloadTitleView = view.findViewById(R.id.title_download);

        // Wires the download, sport-data and full-screen buttons to onClick, then checks for an
        // existing local copy.
        downloadTitleView.setOnClickListener(this);
        sprotDaaSwitch.setOnClickListener(this);
        fullScreenButton = (ImageView)view.findViewById(R.id.full_srceen_adater_img);
        fullScreenButton.setOnClickListener(this);
        setSeekListener();
    }
    
    private void stopHeartbeatTimer() {
        // Re-reads the activity's path and replays it through playUrl.
        currentUrl = ((NetworkPlayerActivity) this.activity).getVideoPath();
        playUrl(currentUrl);
    }
    
    private void playUrl(String url){
        VLog.v("NetworkMediaCtrller", "play another url.");
        // Any current playback is stopped before a new source is opened.
        if(callback.isPlaying()){
            callback.stop();
        }
        try {
            if(url.startsWith("file://")){
                callback.getOption(url, getPlayMode(),false);
            }else {
                // 有本地缓存时播放缓存文件
                String cacheFilePath = StoragePaths.videoCacheDir+StringUtils.md5hash(url);
                File cacheFile = new File(cacheFilePath);
                if(cacheFile.exists()){
                    callback.getOption(VVideo.toFileUrl(cacheFile.getAbsolutePath()), 2);
                }else {
                    NetworkPlayerActivity activity=(NetworkPlayerActivity) this.activity;
                    callback.getOption(activity.getPlayUrl(), 1);
                }
            }
        } catch (PlayerException e) {
            // Player errors are only logged; setFileName still runs with the requested URL.
            VLog.e("NetworkMediaCtrller", e);
        }
        setFileName(url);
    }

    public void startDownloadTask(SportHandlerMgr controller, String originUrl){
        ddsController= controller;
        // The controller is kept for later clicks, messages and release. The callback shows the
        // sport-data switch only when analyseVideo reports data, and returns the current checked
        // state.
        ddsController.analyseVideo(originUrl,null, fileSize,new VCallBack() {
            @Override
            public Object callBack(Object params) {
                boolean isDataVideo= (boolean)params;
                if(isDataVideo){
                    sprotDaaSwitch.setVisibility(View.VISIBLE);
                }else {
                    sprotDaaSwitch.setVisibility(View.GONE);
                }
                return sportDataChecked;
            }
        });
    }

    public void setRemoteInfo(String name,long size){
        remotePath = name;
        fileSize=size;
    }

    @Override
    public void release() {
        super.release();
        // The sport controller is released too when one was attached.
        if(ddsController != null) {
            ddsController.release();
        }
    }
}
