/*
 * Drives the on-screen controls for a camera's live and recorded video on top of
 * LivePlaybackController. It keeps a thumbnail cover flow, the time seek bar and an optional crop
 * range bar pointing at the same moment, and Integer.MAX_VALUE stands for the live edge in times,
 * thumbs and seekPosition3. Device settings such as image quality, display mode, mic and event
 * clips are read or written on AsyncTask background threads, and the menu icons are redrawn in
 * onPostExecute. Thumbnail-strip mode (inCropMode), orientation changes and new playback lists
 * flow through setCropMode, updateVideoLayout and setMediaList. initPlayer must run first, because
 * it binds every view and makes the listener registrations that release removes.
 */
package com.bririrex.app.ui.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.device.param.DevParamsRequest;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.DeviceParamInfo;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VFolder;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.playback.service.status.PlaybackStatus;
import com.bririrex.app.sdk.live.playback.PlayEventListener;
import com.bririrex.app.sdk.live.playback.ThumbCache.ThumbInfo;
import com.bririrex.app.sdk.live.playback.ThumbCache.ThumbListener;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.MediaInfo;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.PlaybackVideoListActivity;
import com.bririrex.app.ui.activity.VideoCropActivity;
import com.bririrex.app.ui.util.OverlayState;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.CheckItemAdapter;
import com.bririrex.app.ui.widget.PopupAnchorHelper;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.coverflow.CoverFlow;
import com.bririrex.app.ui.widget.coverflow.CoverFlowAdapter;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.ShareCameraDialog;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements ThumbListener so the session's thumbnail list arrives in onThumbsUpdated, and
 * MsgArrivalListener for the two SDK codes registered in initPlayer. Both callbacks pass their
 * view work to messageHandler instead of changing views in place.
 */
public class LiveMediaController extends LivePlaybackController implements ThumbListener, MsgArrivalListener {
    protected ImageView menuPlayerCropBtn, menuDownFile;
    /**
     * Recorded files last given to setMediaList. Null or empty means there is no playback data:
     * the seek bar is disabled and the crop and cut buttons only show a toast.
     */
    private List<PlaybackFileInfo> playbackFileList;
    private View contentAreaLayout;
    private ImageView recodeModeIcon;
    private FrameVerticalShowView verticalShowView;
    private PopupWindow h265Popup;
    private View controlBarLayout, ctrlMenuRight, ctrlMenuRightJac, playbackFlowOut;
    private ImageView thumbCloseBtn;
    private CoverFlow playbackFlow;
    private CoverFlowAdapter thumbAdapter;
    private ImageView menuPicOnVideo, menuDisplayMode, menuVideoQuality, menuVideoCropBtn;
    private LinearLayout menuQualitySelectLayout;
    private TextView qualityText;
    private ImageView menuShareCamera, shareLine, stopShareBtn;
    private RelativeLayout crop2kBtn;
    private int statusBarHeight, gpsLayoutHeight, titleHeight;
    private View centerVerticalLine;
    private RelativeLayout timeInfoLayout;
    private ImageView h265WarnIcon;
    /**
     * Thumb picked in the cover flow while inCropMode is true. applyPendingThumb turns it into a
     * seek when the centred item is clicked or the controls hide, and it is set back to null once
     * used or when the strip mode is left.
     */
    private ThumbInfo pendingThumb = null;
    /**
     * True while the thumbnail strip replaces the content area. Only setCropMode writes it. While
     * it is true, setSeekProgress, scheduleRefresh, onStreamClosed and scheduleHide take their
     * special branches.
     */
    private boolean inCropMode = false;
    /**
     * Whether recorded data exists. It is set from the file list in setMediaList and
     * onPlayerStateChanged, and from the thumb list in onThumbsUpdated. It gates entry to the
     * strip in syncCropState and the crop buttons in onClick.
     */
    private boolean hasPlaybackData = false;
    /**
     * Filled only for devices whose model is unknown. cropTotal is the sum of every file's
     * duration, and setTimeText uses it to show elapsed/total text instead of a wall-clock time.
     */
    private long lastCropStart = 0, cropTotal = 0;
    /**
     * Set when the user closes the H.265 popup through its icon. showH265Warning then stays silent
     * until the icon is tapped again and this flag is cleared.
     */
    private boolean h265WarnDismissed = false;

    public LiveMediaController(AbsActionbarActivity activity, AbsMediaPlayer player,
            View anchor) {
        super(activity, player, anchor);
    }

    /**
     * Sets the 2K playback label from deviceConfig.lowQualityPlayback. It runs at init and again,
     * posted to the UI thread, whenever msgArrival swaps deviceConfig for another device's params.
     */
    private void updateQualityText() {
        if (deviceConfig.lowQualityPlayback){
            qualityText.setText(R.string.palyer_2k_palyback_qualit_of_nd);
        } else{
            qualityText.setText(R.string.palyer_2k_palyback_qualit_of_hd);
        }
    }

    /**
     * Hides menu buttons that the app type or device does not use, then may push the display mode
     * back to 0 through autoSwitchQuality.
     */
    private void updateMenuVisibility() {
        if(SdkConfig.appType == SdkConfig.AppType.Custom_NE){
            menuPicOnVideo.setVisibility(View.GONE);
            menuVideoQuality.setVisibility(View.GONE);
            menuDisplayMode.setVisibility(View.GONE);
        }

        // A model type of 1 or a set phone-ability flag hides the display-mode button.
        // onMediaItemChanged applies the same rule on each layout change, so the two checks must
        // stay in step.
        if(DeviceFeatures.getModelType(device.model2) == 1 || PhoneAbilityManager.abilityChecked){
            menuDisplayMode.setVisibility(View.GONE);
        }

        autoSwitchQuality();
    }

    /**
     * Only acts when PhoneAbilityManager.abilityChecked is set. A device already in display mode 0
     * is left alone, so no needless write is sent. Any other mode gets command 3 with param 0.
     */
    private void autoSwitchQuality() {
        if(PhoneAbilityManager.abilityChecked){
            if(deviceConfig.displayMode == 0){
                return ;
            }
            sendSettingCommand(3, 0, null);
        }
    }

    /**
     * Queries ten general parameters off the UI thread and copies them into deviceConfig. Back on
     * the UI thread it redraws the mic, event-clip, display-mode and quality icons. When faultNo
     * is not 0, nothing is redrawn and the old icons stay.
     */
    private void refreshQualityIcons() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            // The device itself is queried when its top online device reports isChildOfParent,
            // otherwise the top device is queried. The same choice recurs throughout this class.
            // This field initialiser runs when the task object is built, on the calling thread.
            DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice();

            @Override
            protected Integer doInBackground(Object... params) {
                String[] params2 = {"wdr_enable", "image_quality", "mic_switch",
                        "event_before_time", "event_after_time", "display_mode", "video_download_mode",
                        "tar_download_mode", "video_codec", "record_resolution"};
                Result ret = downloadManager.queryGeneralParams(mdev, params2);
                if (ret.faultNo == 0) {
                    // applyDeviceParams runs on the background thread and fills deviceConfig
                    // before onPostExecute reads it.
                    applyDeviceParams(ret);
                }
                return ret.faultNo;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == 0) {
                    micButton.setImageResource(deviceConfig.soundEnabled ? R.drawable.player_sel_mic_on : R.drawable.player_sel_mic_off);
                    verticalShowView.setMicState(deviceConfig.soundEnabled);

                    // The icon is off only when both times are 0. For example, before 0 and after
                    // 5 gives event 1, which is the pressed icon.
                    int event = deviceConfig.eventBefore == deviceConfig.eventAfter && deviceConfig.eventBefore == 0 ? 0 : 1;
                    menuPicOnVideo.setImageResource(event != 0 ? R.drawable.player_videoandpic_btn_pre : R.drawable.player_videoandpic_btn_nor);

                    int displayMode = deviceConfig.displayMode == 0 ? R.drawable.player_sel_displaymode_16_9 : R.drawable.player_sel_displaymode_24_10;
                    menuDisplayMode.setImageResource(displayMode);

                    if (device.getTopOnlineDevice().isChildOfParent()) {
                        menuDisplayMode.setImageResource(R.drawable.player_sel_displaymode_16_9);
                    }

                    // FHD is the starting value. It is kept, for example, when graphicQC is 1 on a
                    // 2K or 1296p device.
                    int resId = R.drawable.player_sel_videoquality_fhd;
                    int defaultResId;
                    // A matching custom tag gives the icon, and an unmatched value (0) falls back
                    // to FHD. For 2K/1296p devices this default is replaced again below.
                    if (device.getTopOnlineDevice().params.customQuality) {
                        defaultResId = getQualityResId(device.getTopOnlineDevice(), deviceConfig.graphicQC);
                        if (defaultResId == 0) {
                            defaultResId = R.drawable.player_sel_videoquality_fhd;
                        }
                    } else if (device.getTopOnlineDevice().isSupport2kPlus()) {
                        defaultResId = R.drawable.player_sel_videoquality_2k_plus;
                        if (deviceConfig.graphicQC == 1) {
                            defaultResId = R.drawable.player_sel_videoquality_2k;
                        } else if (deviceConfig.graphicQC == 2) {
                            defaultResId = R.drawable.player_sel_videoquality_fhd;
                        }
                    } else {
                        defaultResId = R.drawable.player_sel_videoquality_fhd;
                    }

                    // Worked mapping: on a 2K device, graphicQC 0 shows the 2K icon, 1 keeps FHD
                    // and 2 shows HD. On a device with neither 2K nor 1296p, 0 shows defaultResId,
                    // 1 shows HD and 2 shows SD.
                    if (mdev.isSupport2k() || mdev.isSupport1296p()) {
                        defaultResId = mdev.isSupport2k() ? R.drawable.player_sel_videoquality_2k : R.drawable.player_sel_videoquality_1296p;
                        if (deviceConfig.graphicQC == 2) {
                            resId = R.drawable.player_sel_videoquality_hd;
                        } else if (deviceConfig.graphicQC != 1) {
                            resId = defaultResId;
                        }
                    } else {
                        if (deviceConfig.graphicQC == 1) {
                            resId = R.drawable.player_sel_videoquality_hd;
                        } else if (deviceConfig.graphicQC == 2) {
                            resId = R.drawable.player_sel_videoquality_sd;
                        } else {
                            resId = defaultResId;
                        }
                    }

                    // The sub device always shows the HD quality icon
                    if (device.getTopOnlineDevice().isChildOfParent()) {
                        resId = R.drawable.player_sel_videoquality_hd;
                    }
                    menuVideoQuality.setImageResource(resId);
                }
            }
        });
    }

    /**
     * Seeks to seekTime for the thumb chosen in strip mode, then leaves the strip. With no pending
     * thumb, or an empty strip, it re-seeks at the current bar progress instead.
     */
    private void applyPendingThumb(){
        if (pendingThumb != null && playbackFlow.getCount() > 0){
            Math.abs(pendingThumb.time / 1000L - seekTime);
            // For the live thumb the position stays at the bar's maximum, which is the live edge
            // used by updateTimeDisplay and setTimeText.
            int position = seekBar.getMax();
            if (!pendingThumb.isLive){
                // For a recorded thumb, the position comes from seekTime. A non-positive result
                // falls back to the current progress, and a result at max is pulled back by one so
                // it does not land on the live position. For example, with max 1000, 1000 becomes
                // 999.
                position = ((TimeSeekbar)seekBar).getProgressByTime(seekTime);
                if (position <= 0)
                    position = seekBar.getProgress();
                if (position >= seekBar.getMax() )
                    position-=1;
            }
            seekAndRefresh(position, seekTime, true);
            // Called with hideBar false, so syncCropState takes its else branch: it leaves strip
            // mode, hides the crop bar and clears pendingThumb.
            syncCropState(false, false, false);
        } else{
            seekAndRefresh(seekBar.getProgress(), seekTime, true);
        }
        // Cleared on both paths, so a later onHide cannot apply the same thumb a second time.
        pendingThumb = null;
    }

    /**
     * Hides the controls, then asks the surface view to open the quality menu with the current
     * graphicQC preselected. Nothing opens when frameLayout is null.
     */
    private void switchQualityWithCheck() {
        setViewVisible(false);

        if(frameLayout != null && frameLayout.verticalShowView != null){
            frameLayout.surfaceView.showQualityMenu(deviceConfig.graphicQC);
        }
    }

    /**
     * Same as switchQualityWithCheck, but opens the display-mode menu with
     * deviceConfig.displayMode preselected.
     */
    private void switchDisplayModeWithCheck() {
        setViewVisible(false);
        if(frameLayout != null && frameLayout.verticalShowView != null){
            frameLayout.surfaceView.showDisplayModeMenu(deviceConfig.displayMode);
        }
    }

    /**
     * Runs inside doInBackground. It returns 0 when the device is not connected or the query
     * succeeds, and -1 only when both attempts fail. The onClick callers ignore this value and
     * check isMainUser afterwards.
     */
    private Integer fetchDefaultUser() {
        Integer result = 0;
        if(!device.isConnected){
            return result;
        }
        String[] params = {"default_user"};
        JsonResult ret = downloadManager.queryGeneralParams(device, params);

        // A failed query is retried exactly once before giving up.
        if(ret.faultNo != 0){
            ret = downloadManager.queryGeneralParams(device, params);
        }

        if(ret.faultNo == 0){
            JSONObject json = JsonUtils.unpackGeneralRes2Comm(ret.json);
            // A missing key falls back to a single space. The new value is stored, and message
            // 262401 is sent with the device, only when it differs from defaultUser.
            String user = json.optString("default_user", " ");
            if(!user.equals(device.defaultUser)){
                device.defaultUser = user;
                downloadManager.sendMessage(262401, device);
            }
            return result;
        }
        return -1;
    }

    /** 回到直播状态 */
    private void resetPlayState() {
        // Integer.MAX_VALUE is the live marker. syncCropState turns it into seekBar.getMax()
        // before converting it to a time.
        seekPosition3 = Integer.MAX_VALUE;
        playMode2 = 1;
    }

    /**
     * Flips the record button before the request, sends the opposite of recordState.recordOn, then
     * redraws from recordState.recordOn whatever the fault code. The icon therefore ends up
     * matching that field rather than the request.
     */
    private void toggleRecording() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent()? device : device.getTopOnlineDevice();

            @Override
            protected Integer doInBackground(Object... params) {
                Result rst = taskManager.setVideoRecord(mdev, mdev.recordState.recordOn ? 0 : 1);
                return rst.faultNo;
            }

            @Override
            protected void onPostExecute(Integer result) {
                onPlayingChanged(mdev.recordState.recordOn);
            }

            @Override
            protected void onPreExecute() {
                onPlayingChanged(!mdev.recordState.recordOn);
            }
        });
    }

    /**
     * Builds the bottom menu only once. If popupWindow already exists it returns and the existing
     * menu is reused, and the caller in onClick then calls scheduleShow.
     */
    private void showDownloadMenu() {
        if(popupWindow != null)
            return;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticService memuEventService = SdkManager.getInstance().statisticService;
                if (v.getId() == R.id.down_img_layout) {
                    // The folder is fetched only when the tag is missing or holds zero files. A
                    // populated folder stays cached on the view between opens.
                    if (menuDownFile.getTag() == null || ((VFolder) menuDownFile.getTag()).fileNum == 0) {
                        VFolder folder = getDeviceFolder(device.getTopOnlineDevice());
                        menuDownFile.setTag(folder);
                    }
                    // The picture option forwards to menuDownFile's click, and the video option
                    // forwards to the crop button, which opens VideoCropActivity when data exists.
                    // Each choice is counted through the statistics service.
                    menuDownFile.performClick();
                    popupWindow.dismiss();
                    StatisticCountInfo info = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_PHONE);
                    memuEventService.record(info);
                }else if(v.getId() == R.id.down_video_layout){
                    menuVideoCropBtn.performClick();
                    popupWindow.dismiss();
                    StatisticCountInfo info = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO);
                    memuEventService.record(info);
                }else if(v.getId() == R.id.cancel_dlg_layout){
                    popupWindow.dismiss();
                }else if(v.getId() == R.id.buttom_layout){
                    popupWindow.dismiss();
                }
            }
        };
        View v = View.inflate(activity, R.layout.player_buttom_dlg_menu_layout, null);
        v.findViewById(R.id.down_img_layout).setOnClickListener(listener);
        v.findViewById(R.id.down_video_layout).setOnClickListener(listener);
        v.findViewById(R.id.cancel_dlg_layout).setOnClickListener(listener);
        v.findViewById(R.id.buttom_layout).setOnClickListener(listener);
        popupWindow = new BottomDialog(activity, v, true);
        popupWindow.setDimBackground(true);
    }

    /**
     * Dragging the left edge of the crop range, or seeking the crop bar, moves the cover flow to
     * the thumbnail at that time. The right edge does not move the strip. This is set up only when
     * crop is enabled and the bar exists.
     */
    private void initCropSeekListeners() {
        cropSeekBar.setOnRangeSeekListener(new TimeCropSeekBar.OnRangeSeekListener() {
            @Override
            public void onRangeChanged(TimeCropSeekBar cropSeekBar, long minTime, long maxTime) {

            }

            @Override
            public void onRangeChanging(TimeCropSeekBar cropSeekBar, long minTime, long maxTime, boolean isLeft) {
                if (isLeft) {
                    // A minTime of -1 is skipped, so the strip keeps its current selection.
                    if(minTime != -1){
                        int position = downloadTask.getThumbIndexByTime(minTime);
                        playbackFlow.setSelection(position);
                    }
                }
            }

            @Override
            public void onRangeSeekFinished(TimeCropSeekBar cropSeekBar, long minTime, long maxTime) {

            }
        });

        cropSeekBar.setOnSeekListener(new TimeCropSeekBar.OnSeekListener() {
            @Override
            public void onSeekStart(TimeCropSeekBar cropSeekBar) {
            }

            @Override
            public void onSeekProgress(TimeCropSeekBar cropSeekBar, int time, boolean isLeft) {
                if (isLeft) {
                    // progressToTime yields seconds and getThumbIndexByTime takes milliseconds, hence the
                    // factor of 1000.
                    int position = downloadTask.getThumbIndexByTime(cropSeekBar.progressToTime(time)*1000L);
                    playbackFlow.setSelection(position);
                }
            }
        });
    }

    /**
     * Sends the opposite of deviceConfig.soundEnabled. On success it flips soundEnabled on the
     * chosen device's params, shows a toast and redraws the record-mode icon. The deviceConfig
     * local in onPostExecute shadows the field.
     */
    private void toggleMicSwitch() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                DevParamsRequest paramInfo = new DevParamsRequest();
                paramInfo.stringParams.put("mic_switch", deviceConfig.soundEnabled ? "off" : "on");
                Result ret = downloadManager.saveGeneralParams(device, paramInfo);
                return ret.faultNo;
            }
            @Override
            protected void onPostExecute(Integer result) {
                DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice();
                DeviceParamInfo deviceConfig = mdev.params;
                if(result == 0){
                    deviceConfig.soundEnabled = !deviceConfig.soundEnabled;
                    ToastUtils.showShortRes(deviceConfig.soundEnabled ? R.string.recode_state_open : R.string.recode_state_close);
                    setRecordState(deviceConfig.soundEnabled);
                }else{
                    ToastUtils.showShortRes(R.string.comm_msg_set_failed);
                }
            }
        });
    }

    /**
     * Compares the quality, written as a decimal string, with index 1 of each tag pair in the
     * order 2K+, 2K, 1296p, FHD, HD, SD. The first match wins, and 0 is returned when none match.
     * Callers read 0 as "fall back to FHD".
     */
    private int getQualityResId(DeviceInfo device, int quality) {
        int resId = 0;
        if(("" + quality).equals(device.params.quality2kPlusTag[1])){
            resId = R.drawable.player_sel_videoquality_2k_plus;
        }else if(("" + quality).equals(device.params.quality2kTag[1])){
            resId =  R.drawable.player_sel_videoquality_2k;
        }else if(("" + quality).equals(device.params.quality1296pTag[1])){
            resId =  R.drawable.player_sel_videoquality_1296p;
        }else if(("" + quality).equals(device.params.qualityFhdTag[1])){
            resId =  R.drawable.player_sel_videoquality_fhd;
        }else if(("" + quality).equals(device.params.qualityHdTag[1])){
            resId =  R.drawable.player_sel_videoquality_hd;
        }else if(("" + quality).equals(device.params.qualitySdTag[1])){
            resId =  R.drawable.player_sel_videoquality_sd;
        }
        return resId;

    }

    /**
     * time is in seconds and aroTextTime is a seek-bar progress, not a time. The text, the strip
     * selection and the bar are set together. A time at or past live pins all three to the last
     * (live) thumb and the bar's maximum.
     */
    private void updateTimeDisplay(long time, int aroTextTime) {
        seekTimeText.setText(TimeUtils.formatFull(time * 1000L, false));
        // getThumbIndexByTime returns Integer.MAX_VALUE for times at or past live.
        int selectedItem = downloadTask.getThumbIndexByTime(time * 1000L);

        if(selectedItem == Integer.MAX_VALUE){
            seekTimeText.setText(activity.getResources().getString(R.string.play_mode_live));
            playbackFlow.setSelection(playbackFlow.getCount() - 1);
            seekBar.setProgress(seekBar.getMax());
        }else{
            playbackFlow.setSelection(selectedItem);
            seekBar.setProgress(aroTextTime);
        }
    }

    /** Reads the device parameters from a query result. */
    private void applyDeviceParams(Result ret) {
        JSONObject json = JsonUtils.unpackGeneralRes2Comm(((JsonResult)ret).json);
        deviceConfig.eventBefore = json.optInt("event_before_time");
        deviceConfig.eventAfter = json.optInt("event_after_time");
        deviceConfig.graphicQC = JsonUtils.turnString2Int(json, "image_quality", new String[]{"high","middle", "low"}, new int[]{0, 1,2});
        deviceConfig.wdrSwitch = JsonUtils.turn2Boolean(json, "wdr_enable", "on");
        deviceConfig.soundEnabled = JsonUtils.turn2Boolean(json, "mic_switch", "on");
        deviceConfig.displayMode = json.optInt("display_mode");
        deviceConfig.videoDownloadMode = JsonUtils.turnString2Int(json, "video_download_mode", new String[]{"na", "single", "cut"}, new int[]{0, 1, 2});
        deviceConfig.tarDownloadMode = JsonUtils.turnString2Int(json, "tar_download_mode", new String[]{"na", "single", "tgz", "privateformat"}, new int[]{0, 1, 2, 3});
        deviceConfig.videoCodec = JsonUtils.turnString2Int(json, "video_codec", new String[]{"na", "h265", "h264"}, new int[]{0, 1, 2});
        String resolution = json.optString("record_resolution");
        deviceConfig.parseParamTags(resolution);
    }

    /**
     * Sums the durations in fileInfos, and takes the start time from playbackFileList's first
     * entry. setMediaList stores the list before calling this, so both names refer to the same
     * list. For example, durations 60, 120 and 30 give cropTotal 210.
     */
    private void updateCropTotals(List<PlaybackFileInfo> fileInfos) {
        if (playbackFileList != null && playbackFileList.size() != 0){
            cropTotal = 0;
            lastCropStart = playbackFileList.get(0).startTime;
            for(PlaybackFileInfo fileInfo : fileInfos){
                cropTotal += fileInfo.duration;
            }
        } else {
            lastCropStart = 0;
            cropTotal = 0;
        }
    }

    private void setCropDataSource(List<PlaybackFileInfo> fileInfos) {
        // A null list is skipped here, while setMediaList still passes null to the time seek bar.
        if (cropEnabled && cropSeekBar != null && fileInfos != null) {
            cropSeekBar.setDataSource(fileInfos);
        }
    }

    private void postThumbRefresh(boolean onlyWidget) {
        if(onlyWidget)
            return ;
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The stop-share button is visible only while the device's VOD side reports that it is
     * sharing.
     */
    public void loadDeviceTag() {
        if (device.vodDevice.isSharing()) {
            stopShareBtn.setVisibility(View.VISIBLE);
        } else {
            stopShareBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the thumbnails, not the bar. The screen's long side is used in landscape and the short
     * side in portrait, split into 8 or 5 columns, with height at 96/160 of the width. For
     * example, a 1080-wide portrait screen gives 216 by 129, and a 2400-long landscape gives 300
     * by 180.
     */
    public void updateControlBarVisibility() {
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(activity);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int columns;
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(widthPixels < heightPixels)
                widthPixels = heightPixels;
            columns = 8;
        }else{
            if(widthPixels > heightPixels)
                widthPixels = heightPixels;
            columns = 5;
        }
        int itemWidth = widthPixels / columns;
        int desHeight = itemWidth * 96 / 160;

        if (thumbAdapter != null){
            VLog.v("VyLiveMediaCtrller","updateThumbImgSize,width:"+itemWidth+",desHeight:"+desHeight);
            thumbAdapter.setItemSize(itemWidth, desHeight);
        }
    }

    /**
     * When isVertical is set, the controller fills its parent. Otherwise it takes half of the long
     * screen side minus the status bar, then minus the GPS strip and, outside strip mode, the
     * title height, and it sits below the title.
     */
    public void updateVideoLayout() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (isVertical){
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
        } else{
            if (!inCropMode){
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Worked example: long side 2400, status bar 80, GPS 200 and title 150 give 1160 -
                // 200 - 150 = 810 px with topMargin 150. In strip mode the same screen gives 960
                // px with topMargin 0.
                params.height = (Math.max(dm.widthPixels, dm.heightPixels)-statusBarHeight)/2-gpsLayoutHeight-titleHeight;
                params.topMargin = titleHeight;
            }else{
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                params.height = (Math.max(dm.widthPixels, dm.heightPixels)-statusBarHeight)/2-gpsLayoutHeight;
                params.topMargin = 0;
            }

        }
        view.setLayoutParams(params);

        if (!SdkConfig.lightMode) {
            centerVerticalLine.setVisibility((isVertical && !inCropMode) ? View.VISIBLE : View.GONE);
        }

        view.findViewById(R.id.back_img_btn).setVisibility(isVertical ? View.VISIBLE: View.GONE);
    }

    /**
     * Closes the overlay on the surface view. hideWithCallback calls it when isOverlayActive
     * reports an active overlay.
     */
    protected void releaseSurface() {
        if (frameLayout != null && frameLayout.surfaceView != null) {
            frameLayout.surfaceView.closeOverlay();
        }
    }

    /**
     * Any popup that is showing is dismissed first, so only one exists. Nothing is shown once the
     * user has dismissed it through the icon.
     */
    public void showH265Warning(){
        dismissH265Warning();
        if (h265WarnDismissed){
            return;
        }
        View view = View.inflate(activity, R.layout.view_h265_warn_layout, null);
        view.setBackgroundResource(R.drawable.bg_h265_pop);
        TextView tvSetting = (TextView) view.findViewById(R.id.tv_h265_setting);
        tvSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissH265Warning();
                Intent intent = new Intent(activity, DeviceSettingActivity.class);
                intent.putExtra("key_setting_h265", true);
                intent.putExtra("key_is_from_camera", true);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                activity.startActivity(intent);
            }
        });
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The view is measured unconstrained to get its natural width. The popup is placed so its
        // right edge meets the icon's left edge at the same top. For example, an icon at x=900 and
        // a 600 px popup give x=300.
        view.measure(0, 0);
        h265WarnIcon.measure(0, 0);
        h265Popup = new PopupWindow(view, view.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        h265Popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        h265Popup.update();
        h265Popup.setAnimationStyle(android.R.style.Animation_Dialog);
        int locations2[] = new int[2];
        h265WarnIcon.getLocationOnScreen(locations2);
        VLog.v("VyLiveMediaCtrller","left = "+locations2[0] +", top = "+locations2[1] );
        h265Popup.showAtLocation(h265WarnIcon, Gravity.NO_GRAVITY, locations2[0]- h265Popup.getWidth(), locations2[1]);
    }

    /**
     * Drops the reference only when the popup was showing. A popup that was built but never shown
     * is simply replaced by the next showH265Warning.
     */
    public void dismissH265Warning(){
        if (h265Popup != null && h265Popup.isShowing()){
            h265Popup.dismiss();
            h265Popup = null;
        }
    }

    /**
     * Returns false when there is no playbackSource. Otherwise SportUtils decides whether the
     * current URL is supported.
     */
    public boolean isPlaybackUrlValid(){
        if (playbackSource != null){
            VLog.v("VyLiveMediaCtrller", "playback url = " + playbackSource.getCurrentUrl());
            return SportUtils.isSupportedUrl(playbackSource.getCurrentUrl());
        }
        return false;
    }

    /**
     * Light mode always counts as low-bitrate. Otherwise it needs videoDownloadMode 1, which is
     * "single" in applyDeviceParams, and device type 0. onClick then sends the download button to
     * the file-list screen.
     */
    public boolean isLowBitratePlayback(){
        if (SdkConfig.lightMode){
            return true;
        }
        return (device.params.videoDownloadMode == 1) && (device.type == 0);
    }

    @Override
    protected void initPlayer() {
        // The base views used below, such as view, seekBar and micButton, come from the
        // superclass, so super runs first.
        super.initPlayer();

        menuVideoCropBtn = (ImageView) view.findViewById(R.id.video_crop_btn);
        cropSeekBar = (TimeCropSeekBar)view.findViewById(R.id.crop_seekbar_lay);
        if (cropEnabled && cropSeekBar != null) {
            initCropSeekListeners();
        }

        menuVideoCropBtn.setOnClickListener(this);

        contentAreaLayout = view.findViewById(R.id.content_area_layout);
        controlBarLayout = view.findViewById(R.id.control_bar_lay);
        ctrlMenuRight = view.findViewById(R.id.ctrl_menu_right);
        ctrlMenuRightJac = view.findViewById(R.id.ctrl_menu_right_jac);
        timeCurrentLayout = view.findViewById(R.id.paly_seekbar_lay);
        timeInfoLayout = (RelativeLayout) view.findViewById(R.id.time_current_layout);
        centerVerticalLine = view.findViewById(R.id.center_vertical_line);
        playbackFlowOut = view.findViewById(R.id.playback_flow_out);

        thumbCloseBtn = (ImageView) view.findViewById(R.id.thumb_close);
        thumbCloseBtn.setOnClickListener(this);
        playbackFlow = (CoverFlow) view.findViewById(R.id.playback_flow);
        thumbAdapter = new CoverFlowAdapter(activity);
        thumbAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Thumbnail size is set before the adapter is attached to the cover flow.
        updateControlBarVisibility();
        playbackFlow.setAdapter(thumbAdapter);

        // These three registrations deliver onThumbsUpdated and msgArrival. release removes each
        // one, and switchDevice moves the session listener to the new device's session.
        this.downloadTask.registerListener(this, true);
        SdkManager.getInstance().liveVideoService.registerListener(264450, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(265221, this);

        playbackFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Only a click on the centred item acts; a click on a side item just lets the flow
                // select it. Acting applies the pending thumb, hides the controls and closes the
                // crop popups.
                if(position >= 0 && (position == playbackFlow.getSelectedItemPosition())){
                    applyPendingThumb();
                    hide(true);
                    if(cropEnabled && cropSeekBar != null){
                        cropSeekBar.dismissCtrlPopups();
                    }
                }
            }
        });
        playbackFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Every interaction with the strip sets refreshCount back to 0.
                refreshCount = 0;
                Object item = playbackFlow.getSelectedItem();
                // Only in strip mode: the selected thumb becomes pendingThumb, and message 2
                // carries its time in seconds. The last item (live) sends Integer.MAX_VALUE
                // instead; for example, a thumb at 3600500 ms sends 3600.
                if (item != null && inCropMode){
                    pendingThumb = (ThumbInfo) item;
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 2;
                    if (position < (playbackFlow.getCount()-1)){
                        int thumbSeconds = (int) (pendingThumb.time/1000L);
                        msg.arg1 = thumbSeconds;
                    } else{
                        msg.arg1 = Integer.MAX_VALUE;
                    }
                    msg.arg2 = 0;
                    messageHandler.sendMessage(msg);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                refreshCount = 0;
            }
        });
        playbackFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touch down closes the crop popups. Touch up with crop enabled swaps the time
                // text for the crop bar. Each path returns false, so the cover flow still receives
                // the gesture for scrolling.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    cropSeekBar.dismissCtrlPopups();
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    if(!cropEnabled){
                        return false;
                    }
                    if(cropSeekBar == null)
                        return false;

                    cropSeekBar.setVisibility(View.VISIBLE);
                    timeCurrentLayout.setVisibility(View.INVISIBLE);
                }else{
                    return false;
                }
                dismissPreviews();
                return false;
            }
        });

        playbackFlow.onScrollListener = new CoverFlow.OnScrollListener() {
            @Override
            public void onScrolled() {
                refreshCount = 0;
            }
        };

        playbackFlowOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCount = 0;
            }
        });

        menuPicOnVideo = (ImageView) view.findViewById(R.id.menu_pic_on_video);
        menuPicOnVideo.setOnClickListener(this);

        menuDisplayMode = (ImageView) view.findViewById(R.id.menu_display_mode);
        menuDisplayMode.setOnClickListener(this);

        menuVideoQuality = (ImageView)view.findViewById(R.id.menu_videoquality);
        menuVideoQuality.setOnClickListener(this);

        menuPlayerCropBtn = (ImageView)view.findViewById(R.id.menu_player_crop_btn);
        menuPlayerCropBtn.setOnClickListener(this);

        menuDownFile = (ImageView)view.findViewById(R.id.menu_down_file);
        menuDownFile.setOnClickListener(this);

        crop2kBtn = (RelativeLayout) view.findViewById(R.id.menu_palyback_2k_crop_btn);
        crop2kBtn.setOnClickListener(this);

        menuQualitySelectLayout = (LinearLayout) view.findViewById(R.id.menu_palyback_2k_select_qualitvideo);
        menuQualitySelectLayout.setOnClickListener(this);

        qualityText = (TextView)view.findViewById(R.id.menu_palyback_qualitvideo_tv);
        updateQualityText();

        stopShareBtn = (ImageView)view.findViewById(R.id.stop_share_btn);
        stopShareBtn.setOnClickListener(this);

        menuShareCamera = (ImageView)view.findViewById(R.id.menu_share_camera);
        menuShareCamera.setOnClickListener(this);
        shareLine = (ImageView)view.findViewById(R.id.share_line);

        // Seeking is not allowed while the SD card is being formatted
        ((TimeSeekbar)seekBar).setAllowTouchListener(new TimeSeekbar.AllowTouchListener() {
            @Override
            public boolean allowTouch() {
                // allowTouch checks the SD-format flag on the same child-or-top device choice used
                // elsewhere, and refuses the drag with a toast while formatting.
                DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice();
                if(mdev.deviceInfoCache.isSdcardFormating){
                    ToastUtils.showShortRes(R.string.storage_con_dev_sdcard_format_disallow);
                    return  false;
                }else{
                    return true;
                }
            }
        });
        // Must follow the menu bindings above, because both calls touch menuPicOnVideo,
        // menuDisplayMode and menuVideoQuality.
        updateMenuVisibility();
        refreshQualityIcons();

        Resources resources = activity.getResources();
        // The status bar height is read from the platform's own dimen resource. updateVideoLayout
        // subtracts it from the screen's long side.
        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
        statusBarHeight = resources.getDimensionPixelSize(resourceId);
        gpsLayoutHeight = (int) resources.getDimension(R.dimen.player_live_vertical_gps_layout_height);
        titleHeight = (int) resources.getDimension(R.dimen.player_live_vertical_title_height);

        h265WarnIcon = (ImageView) view.findViewById(R.id.iv_h265_warn);
        h265WarnIcon.setOnClickListener(this);
        view.findViewById(R.id.menu_snapshot_mode_layout).setOnClickListener(this);
        view.findViewById(R.id.menu_recode_mode_layout).setOnClickListener(this);
        recodeModeIcon = (ImageView) view.findViewById(R.id.menu_recode_mode);
        view.findViewById(R.id.back_img_btn).setOnClickListener(this);
        // The record-mode icon starts from soundEnabled, and toggleMicSwitch keeps the two in step
        // afterwards.
        setRecordState(deviceConfig.soundEnabled);
    }

    /**
     * Command 5 writes image quality (param 0/1/2 becomes high/middle/low), 3 writes display_mode
     * as an int, and 9 and 14 send the caller's request unchanged. Each write goes to the top
     * online device. Any other cmd sends nothing, and result 0 leads to no icon change.
     */
    public void sendSettingCommand(int cmd, int param, DevParamsRequest cmdParam){
        // Image quality may only be switched again after a minimum interval
        if(cmd == 5) {
            // When another quality switch is not yet allowed, a long toast is posted and nothing
            // is sent.
            if(!DeviceFeatures.isAllowSwitchImageQualityNow(device)){
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongRes(R.string.not_switch_frequency);
                    }
                });
                return;
            }
            if(DeviceFeatures.isUnknownModelOrEmpty(device)) {
                DeviceFeatures.setLastImageQualitySwitchTime(System.currentTimeMillis());
            }
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int result = 0;
                switch(cmd){
                    case 5:{
                        DevParamsRequest paramInfo = new DevParamsRequest();
                        String imageQuality = JsonUtils.turnInt2String(param, new int[]{0,1,2}, new String[]{"high","middle", "low"});
                        paramInfo.stringParams.put("image_quality", imageQuality);

                        Result ret = downloadManager.saveGeneralParams(device.getTopOnlineDevice(), paramInfo);
                        result = ret.faultNo;
                        break;
                    }
                    case 3:{
                        DevParamsRequest paramInfo = new DevParamsRequest();
                        paramInfo.intParams.put("display_mode", param);
                        Result ret = downloadManager.saveGeneralParams(device.getTopOnlineDevice(), paramInfo);
                        result = ret.faultNo;
                        break;
                    }
                    case 9:
                    case 14:{
                        Result ret = downloadManager.saveGeneralParams(device.getTopOnlineDevice(), cmdParam);
                        result =ret.faultNo;
                        break;
                    }
                }
                // The new quality is forwarded to the live channels only after the device accepted
                // it.
                if(result == 0 && cmd == 5){
                    SdkManager.getInstance().liveVideoService.forwardToChannels(param);
                }
                return result;
            }
            @Override
            protected void onPostExecute(Integer result) {
                // The quality popup closes whatever the result.
                if(resolutionPopup != null){
                    resolutionPopup.dismiss();
                    resolutionPopup = null;
                }

                DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice();
                DeviceParamInfo deviceConfig = mdev.params;
                int strRs = -1;
                if(result == 0){
                    if(cmd == 3){
                        deviceConfig.displayMode = param;
                        if(deviceConfig.displayMode == 0){
                            menuDisplayMode.setImageResource(R.drawable.player_sel_displaymode_16_9);
                        }else{
                            menuDisplayMode.setImageResource(R.drawable.player_sel_displaymode_24_10);
                        }

                        if(device.getTopOnlineDevice().isChildOfParent()){
                            menuDisplayMode.setImageResource(R.drawable.player_sel_displaymode_16_9);
                        }
                    }else if(cmd == 5){
                        // graphicQC changes only on success, so the icon only shows a quality the
                        // device accepted.
                        deviceConfig.graphicQC = param;
                        int resId = R.drawable.player_sel_videoquality_fhd;

                        if (device.getTopOnlineDevice().params.customQuality){
                            if(getQualityResId(device.getTopOnlineDevice(), deviceConfig.graphicQC) != 0){
                                resId = getQualityResId(device.getTopOnlineDevice(), deviceConfig.graphicQC);
                            }
                        } else {
                            // Same icon rules as refreshQualityIcons, except that a child device
                            // with 2K+ or 2K also qualifies here. For example, graphicQC 1 on a
                            // 2K+ device shows the 2K icon, and 2 shows FHD.
                            if(device.getTopOnlineDevice().isSupport2kPlus() || (device.getTopOnlineDevice().isChildOfParent() && device.isSupport2kPlus())){
                                resId = R.drawable.player_sel_videoquality_2k_plus;
                                if(deviceConfig.graphicQC == 1){
                                    resId = R.drawable.player_sel_videoquality_2k;
                                }else if(deviceConfig.graphicQC == 2){
                                    resId = R.drawable.player_sel_videoquality_fhd;
                                }
                            }else if(device.getTopOnlineDevice().isSupport1296p() || device.getTopOnlineDevice().isSupport2k() || (device.getTopOnlineDevice().isChildOfParent() && device.isSupport2k())){
                                int defaultResId = device.getTopOnlineDevice().isSupport2k() ? R.drawable.player_sel_videoquality_2k
                                        : R.drawable.player_sel_videoquality_1296p;
                                if(deviceConfig.graphicQC == 2){
                                    resId = R.drawable.player_sel_videoquality_hd;
                                }else if(deviceConfig.graphicQC != 1){
                                    resId = defaultResId;
                                }
                            }else{
                                if(deviceConfig.graphicQC == 1){
                                    resId = R.drawable.player_sel_videoquality_hd;
                                }else if(deviceConfig.graphicQC == 2){
                                    resId = R.drawable.player_sel_videoquality_sd;
                                }
                            }
                        }

                        // The sub device always shows the HD quality icon
                        if (device.getTopOnlineDevice().isChildOfParent()) {
                            resId = R.drawable.player_sel_videoquality_hd;
                        }
                        menuVideoQuality.setImageResource(resId);
                    } else if (cmd == 14) {
                        // After a successful command 14 the local event times are flipped to 5/5
                        // or 0/0, based on eventBefore, rather than read back from the device.
                        if (deviceConfig.eventBefore == 0) {
                            deviceConfig.eventAfter = 5;
                            deviceConfig.eventBefore = 5;
                        } else {
                            deviceConfig.eventAfter = 0;
                            deviceConfig.eventBefore = 0;
                        }

                        int id = R.drawable.player_videoandpic_btn_nor;
                        if (deviceConfig.eventBefore != 0) {
                            id = R.drawable.player_videoandpic_btn_pre;
                        }
                        menuPicOnVideo.setImageResource(id);

                        strRs = deviceConfig.eventBefore != 0? R.string.comm_msg_set_videoandimg_success: R.string.comm_msg_set_videoandimg_unset_success;
                    }else if(cmd == 9){
                        deviceConfig.soundEnabled = !deviceConfig.soundEnabled;
                        int resId = R.drawable.player_sel_mic_on;
                        if(!deviceConfig.soundEnabled){
                            resId = R.drawable.player_sel_mic_off;
                        }
                        micButton.setImageResource(resId);
                    }
                }else{
                    // A toast appears on failure and after command 14. Commands 3, 5 and 9 succeed
                    // silently.
                    strRs = R.string.comm_msg_set_failed;
                }
                if(strRs != -1){
                    ToastUtils.showShortRes(strRs);
                }
            }
        });
    }

    @Override
    public void setSeekProgress(long playedTime) {
        if(inCropMode){
            return ;
        }
        super.setSeekProgress(playedTime);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 4098:
                if(msg.obj != null){
                    Bundle bundle = (Bundle) msg.obj;
                    String url = bundle.getString("url");
                    MediaInfo mediaInfo = playbackSource.findMedia(url);
                    // A URL that playbackSource cannot find is treated as live. The state is reset
                    // and the time text gets the MAX_VALUE live sentinel.
                    if(mediaInfo == null){
                        resetPlayState();
                        setTimeText(seekTimeText, 2147483647L, 0);
                    }else{
                        setTimeText(seekTimeText, mediaInfo.startTime, 0);
                        // playMode 2 is reported as playback, and any other mode as live.
                        taskManager.sendMessage(851971, playMode == 2 ? PlayEventListener.PlayMode.playback : PlayEventListener.PlayMode.live);
                    }
                }
                break;
            case 15:
                if(msg.obj != null){
                    // The list is copied into a new ArrayList, so the controller's list is
                    // separate from the sender's.
                    List<PlaybackFileInfo> sourceList = new ArrayList<PlaybackFileInfo>();
                    sourceList.addAll((List<PlaybackFileInfo>) msg.obj);
                    setMediaList(sourceList);
                }else{
                    setMediaList((List<PlaybackFileInfo>) null);
                }
                break;
            case 16:
                if(msg.obj != null){
                    try{
                        // The start time arrives as a String. A parse failure is logged and the
                        // message is dropped.
                        long startTime = Long.parseLong((String) msg.obj);
                        resumeAt(startTime);
                    }catch(Exception e){
                        VLog.e("VyLiveMediaCtrller", e);
                    }
                }
                break;
            case 17: {
                if (msg.obj != null) {
                    VLog.v("VyLiveMediaCtrller", device != null ? "CMD_PLAYBACK_STATUS_UPDATE mdev = " + device.toString() : "CMD_PLAYBACK_STATUS_UPDATE mdev == null ");
                    VLog.v("VyLiveMediaCtrller",
                            ((PlaybackStatus) msg.obj).dev != null ? "CMD_PLAYBACK_STATUS_UPDATE ((PLAYBACK_STATUS) msg.obj).dev = " + ((PlaybackStatus) msg.obj).dev : "CMD_PLAYBACK_STATUS_UPDATE ((PLAYBACK_STATUS) msg.obj).dev == null ");
                    // The status applies when it is for this device's top online device, or when
                    // the device has a related device.
                    if (device != null && (device.getTopOnlineDevice().equals(((PlaybackStatus) msg.obj).dev) || device.hasRelatedDevice())) {
                        onPlaybackStatusChanged((PlaybackStatus) msg.obj, true);
                    }else{
                        VLog.v("VyLiveMediaCtrller", "mdev == null || !mdev.getTopOnlineDevice().equals(((PLAYBACK_STATUS) msg.obj).dev)");
                    }
                }
                break;
            }
        }
    }

    /** A playback status for the shown device switches the play mode. */
    private void onPlaybackStatusChanged(PlaybackStatus status, boolean refresh) {
        // A status with no mode is ignored.
        if (status.mode != null) {
            onPlayModeChanged(status.mode, refresh);
        }
    }

    @Override
    public void handleViewClick(View v, ResultCallback resultCallback) {
        super.handleViewClick(v, resultCallback);
        int id = v.getId();
        if(id != R.id.menu_share_camera && id != R.id.menu_down_new
                && id != R.id.circle_video_layout)
            return;
        View point = null;
        if (id == R.id.menu_share_camera) {
            point = menuShareCamera;
        } else if (id == R.id.menu_down_new || id == R.id.circle_video_layout) {
            point = menuDownFile;
        }
        point.performClick();
    }

    @Override
    public void onSeekStart(SeekBar bar) {
        super.onSeekStart(bar);
        view.findViewById(R.id.iv_h265_warn).setVisibility(View.GONE);
        dismissH265Warning();

        syncCropState(true, false, false);
    }

    @Override
    protected void setTimeText(TextView textView, long timeInSeconds, int update) {
        VLog.v("VyLiveMediaCtrller","updateTextViewWithTimeFormat totalSecond :"+timeInSeconds);
        if(timeInSeconds == 0)
            return ;
        timeInfoLayout.setVisibility(View.VISIBLE);
        seekTime = timeInSeconds;

        if (timeInSeconds == 2147483647L || timeInSeconds == seekBar.getMax()){
            textView.setText(activity.getResources().getString(R.string.play_mode_live));
            playbackFlow.setSelection(playbackFlow.getCount() - 1);
            seekBar.setProgress(seekBar.getMax());
            if (cropEnabled && cropSeekBar != null){
                cropSeekBar.setProgressMax(isVertical);
            }
            return;
        }

        // The crop bar follows the strip's selected thumb, with its millisecond time turned into
        // seconds in baseSeconds.
        if (cropEnabled && cropSeekBar != null) {
            Object item = playbackFlow.getSelectedItem();
            if (item != null) {
                baseSeconds = ((ThumbInfo) item).time / 1000L;
                cropSeekBar.setProgressByTime(baseSeconds);
            }
        }
        // Negative times are shown by their magnitude.
        timeInSeconds = Math.abs(timeInSeconds);
        String timeShowText;
        if (DeviceFeatures.isModelUnknown(device.getTopOnlineDevice())){
            if (cropTotal > 0){
                // Unknown models show elapsed/total. Elapsed is datePrec times progress, capped
                // one second below cropTotal. For example, datePrec 2, progress 50 and cropTotal
                // 210 give 100 of 210 seconds.
                long total = ((TimeSeekbar)seekBar).getDatePrec()*seekBar.getProgress();
                if (total >= cropTotal){
                    total = cropTotal-1;
                }
                timeShowText = TimeUtils.generateTime(total*1000)+"/"
                        +TimeUtils.generateTime(cropTotal*1000);
            } else{
                timeShowText = "";
            }
        }else{
            timeShowText = TimeUtils.formatFull(timeInSeconds*1000, false);
        }
        textView.setText(timeShowText);

        // update 1 means the bar is being dragged, so the strip follows it. update 0 means the
        // time came from playback, so the bar follows the time.
        if(update == 1){
            // Dragging the progress bar also moves the thumbnail selection
            DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice();

            // Nothing is moved once the session has been asked to stop.
            if(SdkManager.getInstance().liveVideoService.getSession(mdev).stopRequested){
                return ;
            }

            if(playbackFlow.getCount() > 0){
                int pos = playbackFlow.getSelectedItemPosition();
                pos =  this.downloadTask.getThumbIndexByTime(timeInSeconds*1000);
                VLog.v("VyLiveMediaCtrller", "set thumb form bar pos is :" + pos);
                // A time past the last recorded thumb recurses with the live sentinel, which
                // returns through the live branch above.
                if (pos == Integer.MAX_VALUE){
                    setTimeText(textView, 2147483647L, update);
                    return ;
                }
                playbackFlow.setSelection(pos);
            }
        }else if (update == 0){
            int syncProgress = ((TimeSeekbar) seekBar).getProgressByTime(timeInSeconds);
            // -1 means the time has no position on the bar, so the bar is left unchanged.
            if (syncProgress != -1)
                seekBar.setProgress(syncProgress);
            else
                VLog.v("VyLiveMediaCtrller", "syncProgress == -1, not setProgress.");
        }
    }

    @Override
    public void onMediaItemChanged(FrameInfo frameInfo, boolean isVertical) {
        super.onMediaItemChanged(frameInfo, isVertical);
        this.isVertical = isVertical;
        updateControlBarVisibility();
        postThumbRefresh(true);
        menuPicOnVideo.setVisibility(isVertical? View.VISIBLE : View.GONE);
        int mode = DeviceFeatures.getModelType(device.model2);
        if(mode == 1 || PhoneAbilityManager.abilityChecked){
            menuDisplayMode.setVisibility(View.GONE);
        }else {
            menuDisplayMode.setVisibility(isVertical? View.VISIBLE : View.GONE);
        }
        menuVideoQuality.setVisibility(isVertical? View.VISIBLE : View.GONE);

        // The right control bar shows only for a 2K device with small-stream support in playback
        // mode (playMode 2).
        controlBarRight.setVisibility((device.getTopOnlineDevice().isSupport2k() && device.getTopOnlineDevice().isSmallStreamSupported() && (playMode == 2)) ? View.VISIBLE : View.GONE);
        if(device.getFirstChildDevice() != null && device.getFirstChildDevice().isSupport2k() && device.getTopOnlineDevice().isSmallStreamSupported() && playMode == 2) {
            if(isVertical){
                controlBarLeft.setVisibility(View.GONE);
            }
        }

        controlBarRight.setBackgroundColor(isVertical? activity.getResources().getColor(R.color.comm_transparent_aa) : Color.TRANSPARENT);

        if(isVertical){
            // With the ability flag and a non-zero display mode, the parent is forced to 16:9 on
            // the screen height. For example, 1080 gives 1920 wide.
            if(PhoneAbilityManager.abilityChecked && deviceConfig.displayMode !=0) {
                int screenHeight = ScreenUtils.getRealDisplayMetrics(SdkManager.getInstance().context).heightPixels;
                int screenWidth = screenHeight * 16/9;
                callback.setParentWidth(screenWidth);
                callback.setParentHeight(screenHeight);
            }
        }else{
            // Leaving the isVertical layout closes any open quality popup.
            if(resolutionPopup != null){
                resolutionPopup.dismiss();
                resolutionPopup = null;
            }
        }

        updateVideoLayout();

        if (!SdkConfig.lightMode) {
            // The right menu shows only when isVertical is set and strip mode is off. setCropMode
            // applies the same rule.
            ctrlMenuRight.setVisibility(inCropMode || !isVertical ? View.GONE : View.VISIBLE);
        }

        ctrlMenuRightJac.setVisibility(isVertical ? View.VISIBLE : View.GONE);
        controlBarLayout.setVisibility(isVertical ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeInfoLayout.getLayoutParams();
        float dimension = isVertical ? activity.getResources().getDimension(R.dimen.player_live_time_landspace_height)
                    : activity.getResources().getDimension(R.dimen.player_live_vertical_gps_layout_height);
        params.topMargin = (int) dimension;
        timeInfoLayout.setLayoutParams(params);
    }

    @Override
    protected void onPlayerStateChanged(AbsMediaPlayer.PlayerState state) {
        super.onPlayerStateChanged(state);

        if (playbackFileList == null || playbackFileList.size() == 0){
            seekBar.setEnabled(false);
            hasPlaybackData = false;
        } else {
            seekBar.setEnabled(true);
            hasPlaybackData = true;
        }
        postThumbRefresh(false);
    }

    public void setFrameVerShow(FrameVerticalShowView verticalShowView) {
        this.verticalShowView = verticalShowView;
    }

    /** 设备画面的旋转角度: 横屏截图预览按它旋转(竖屏的由FrameVerticalShowView旋转) */
    public void setRotation(int rotation) {
        if (frameLayout != null && frameLayout.surfaceView != null) {
            frameLayout.surfaceView.findViewById(R.id.sanpshot_img_show).setRotation(rotation);
        }
    }

    @Override
    public void onThumbsUpdated(List<ThumbInfo> updates) {
        VLog.v("VyLiveMediaCtrller", "updateThumb: " + updates.size() + "play seekbar max:" + seekBar.getMax());
        int total = updates.size();

        ThumbInfo[] result;
        if (updates.size() > 0){
            result = updates.toArray(new ThumbInfo[total+1]);
            // The live thumb uses Integer.MAX_VALUE as its time, the same sentinel that
            // getThumbIndexByTime and setTimeText treat as live.
            ThumbInfo liveThumb = new ThumbInfo("/assets/live_thumb.png", 2147483647L);
            liveThumb.isLive = true;
            result[total] = liveThumb;
            hasPlaybackData = true;
        }else{
            result = new ThumbInfo[0];
            hasPlaybackData = false;
        }

        postThumbRefresh(false);
        final ThumbInfo[] finalResult = result;
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // The old selection is read before the adapter is replaced. Its position is then
                // looked up by time in a second post, after the new items are set. With no prior
                // selection, the last (live) item is selected.
                Object selectItem = playbackFlow.getSelectedItem();
                thumbAdapter.setItems(finalResult);
                if(selectItem != null && messageHandler != null){
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int selectItemPosition = thumbAdapter.findPositionById(((ThumbInfo)selectItem).time);
                            playbackFlow.setSelection(selectItemPosition, false);
                        }
                    });
                }else{
                    playbackFlow.setSelection(finalResult.length - 1, false);
                }
            }
        });
    }

    @Override
    protected void scheduleRefresh(boolean clearPrevious) {
        if(inCropMode){
            messageHandler.sendEmptyMessageDelayed(3, refreshDelay);
            return ;
        }
        if(!trackingTouch){
            int progress = seekBar.getProgress();
            int shouldProgress = progress+1;
            if(shouldProgress > seekBar.getMax())
                shouldProgress = seekBar.getMax();
            seekBar.setProgress(shouldProgress);
        }
        super.scheduleRefresh(clearPrevious);
    }

    /**
     * Does nothing in light mode. The time row shows only with a signal and no SD format in
     * progress. Strip mode is entered only when requested and the card is not formatting.
     */
    public void setCropMode(boolean heartMode, boolean signalAvail){
        if(SdkConfig.lightMode)
            return ;

        DeviceInfo mDev = device.getTopOnlineDevice();
        if(signalAvail && !mDev.deviceInfoCache.isSdcardFormating){
            timeInfoLayout.setVisibility(View.VISIBLE);
        }else{
            timeInfoLayout.setVisibility(View.GONE);
        }

        if(heartMode && !mDev.deviceInfoCache.isSdcardFormating){
            inCropMode = true;
            contentAreaLayout.setVisibility(View.GONE);
            playbackFlowOut.setVisibility(View.VISIBLE);
        }else{
            inCropMode = false;
            contentAreaLayout.setVisibility(View.VISIBLE);
            playbackFlowOut.setVisibility(View.GONE);
        }
        if(frameLayout != null && frameLayout.verticalShowView != null){
            frameLayout.verticalShowView.setMenuVisible(!inCropMode);
        }

        if (!SdkConfig.lightMode) {
            ctrlMenuRight.setVisibility(!inCropMode && isVertical ? View.VISIBLE : View.GONE);
        }

        // The layout is worked out again because the title offset in updateVideoLayout depends on
        // inCropMode.
        updateVideoLayout();
    }

    /**
     * With hideBar and data, it enters strip mode on a live-enabled device not already in it,
     * seeks to seekPosition3 and, when bMeetingTime is set, syncs the time display. An empty strip
     * leaves the mode instead. Without hideBar or data, it leaves strip mode and resets the crop
     * bar and pendingThumb.
     */
    public void syncCropState(boolean hideBar, boolean bMeetingTime, boolean togglePlayOrPause) {
        if(hideBar && hasPlaybackData) {
            DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent()? device: device.getTopOnlineDevice();
            if(mdev.capacity.isLiveEnabled && !inCropMode){
                if (playbackFlow.getCount() <= 0){
                    setCropMode(false, true);
                    return;
                }else{
                    setCropMode(true, true);
                }

                // A zero seekPosition3 is treated as unset and is replaced by the current bar
                // position.
                if(seekPosition3 == 0){
                    seekPosition3 = seekBar.getProgress();
                }

                seekAndRefresh(seekPosition3, -1L, false);

                if (bMeetingTime && !SdkManager.getInstance().liveVideoService.getSession(mdev).stopRequested) {
                    // The live marker MAX_VALUE is swapped for the bar's max before the progress
                    // is turned into seconds. The raw seekPosition3 is passed as the progress.
                    updateTimeDisplay((long) (int) ((TimeSeekbar) seekBar).getTimeByProgress(seekPosition3==Integer.MAX_VALUE?seekBar.getMax():seekPosition3), seekPosition3);
                }
            }
        } else {
            // The no-files toast appears only when togglePlayOrPause is set.
            if(togglePlayOrPause)
                ToastUtils.showLongRes(R.string.camera_no_playback_files_tip);

            setCropMode(false, false);
            if (cropEnabled && cropSeekBar != null) {
                cropSeekBar.dismissCtrlPopups();
                cropSeekBar.setVisibility(View.INVISIBLE);
                timeCurrentLayout.setVisibility(View.VISIBLE);
            }
            pendingThumb = null;
        }
    }

    @Override
    public boolean hideWithCallback(boolean livePlay, ResultCallback resultCallback) {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }

        boolean can_hide = true;
        if (inCropMode){
            if(cropEnabled && ((cropSeekBar != null && cropSeekBar.touching) || ((TimeSeekbar)seekBar).isTouching)){
                return false;
            }
            // Leaving strip mode restores the bar to seekPosition3 and schedules the hide instead
            // of hiding now.
            syncCropState(false, false, false);
            seekBar.setProgress(seekPosition3);
            scheduleHide();
            can_hide = false;
        }

        if(isOverlayActive()){
            releaseSurface();
            can_hide = false;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            can_hide = false;
        }
        if (can_hide && isShowing()) {
            hide(livePlay);
        }
        // On every path past the touch check, the callback receives Boolean.FALSE.
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
        return can_hide;
    }

    @Override
    protected void onStreamClosed() {
        if(!inCropMode)
            super.onStreamClosed();
    }

    @Override
    public void onHeartbeat(int connCount, long times) {
        super.onHeartbeat(connCount, times);
        activity.onMsg(android.R.attr.label, times);
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        Log.v("VyLiveMediaCtrller", "seek bar end...................." + progress);
        DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent()? device :device.getTopOnlineDevice();
        seekAndRefresh(progress, -1L, !mdev.capacity.isLiveEnabled || playbackFlow.getCount() <= 0);
    }

    @Override
    protected void onDeviceSwitched(DeviceInfo deviceInfo) {
        if(deviceInfo == null){
            return ;
        }

        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra("extra_uuid", deviceInfo.devUuid);
        intent.putExtra("extra_bssid", deviceInfo.bssid);
        activity.startActivity(intent);
    }

    /**
     * The list is stored even when seekBar is not yet bound. Crop totals are computed only for
     * unknown models. A null or empty list disables the bar, and both branches pass the list on to
     * it.
     */
    public void setMediaList(List<PlaybackFileInfo> fileInfos){
        playbackFileList = fileInfos;
        if(DeviceFeatures.isModelUnknown(device.getTopOnlineDevice())){
            updateCropTotals(fileInfos);
        }
        if(seekBar == null)
            return ;

        if (playbackFileList == null || playbackFileList.size() == 0){
            seekBar.setEnabled(false);
            hasPlaybackData = false;
            ((TimeSeekbar)seekBar).setDataSource(playbackFileList);
        } else {
            ((TimeSeekbar)seekBar).setDataSource(playbackFileList);
            seekBar.setEnabled(true);
            hasPlaybackData = true;
        }
        setCropDataSource(fileInfos);
        postThumbRefresh(false);

    }

    @Override
    public void onHide(boolean livePlay) {
        super.onHide(livePlay);

        if(pendingThumb != null && !livePlay && activity.isActivityShow() && inCropMode){
            applyPendingThumb();
        }
        setCropMode(false, false);
        pendingThumb = null;

        if(frameLayout != null){
            frameLayout.updateOsdShow(false);
        }

        if(cropEnabled && cropSeekBar != null){
            cropSeekBar.dismissCtrlPopups();
        }
    }

    public void setRecordState(boolean isOpen){
        recodeModeIcon.setImageResource(isOpen?R.drawable.recode_hor_state_open:R.drawable.recode_hor_state_close);
    }

    @Override
    public void onShowStart() {
        if(!isLive()){
            long date = getDuration();
            seekTime = date;
            ((TimeSeekbar)seekBar).setProgressByDate(date);
        }

        super.onShowStart();

        syncCropState(false, false, false);
        micButton.setImageResource(deviceConfig.soundEnabled ? R.drawable.player_sel_mic_on : R.drawable.player_sel_mic_off);

        // Equivalent to the rule in refreshQualityIcons: the icon is off only when both event
        // times are 0.
        int resId = deviceConfig.eventBefore != deviceConfig.eventAfter || deviceConfig.eventBefore!=0 ? 1 : 0;
        menuPicOnVideo.setImageResource(resId != 0? R.drawable.player_videoandpic_btn_pre:R.drawable.player_videoandpic_btn_nor);

        resId = deviceConfig.displayMode == 0 ? R.drawable.player_sel_displaymode_16_9 : R.drawable.player_sel_displaymode_24_10;
        menuDisplayMode.setImageResource(resId);
        if (device.getTopOnlineDevice().isChildOfParent()) {
            menuDisplayMode.setImageResource(R.drawable.player_sel_displaymode_16_9);
        }

        resId = R.drawable.player_sel_videoquality_fhd;
        DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent()? device : device.getTopOnlineDevice();

        if(mdev.params.customQuality){
            if(getQualityResId(mdev, deviceConfig.graphicQC)!=0){
                resId = getQualityResId(mdev, deviceConfig.graphicQC);
            }
        }else{
            // 2K+ branch: graphicQC 1 shows 2K, 2 keeps FHD, and any other value shows 2K+.
            if(mdev.isSupport2kPlus()){
                if(deviceConfig.graphicQC == 1){
                    resId = R.drawable.player_sel_videoquality_2k;
                }else if(deviceConfig.graphicQC != 2){
                    resId = R.drawable.player_sel_videoquality_2k_plus;
                }
            }else if(mdev.isSupport1296p() || mdev.isSupport2k()){
                int defaultResId = mdev.isSupport2k()? R.drawable.player_sel_videoquality_2k : R.drawable.player_sel_videoquality_1296p;
                if(deviceConfig.graphicQC == 2){
                    resId = R.drawable.player_sel_videoquality_hd;
                }else if(deviceConfig.graphicQC != 1){
                    resId = defaultResId;
                }
            }else{
                if(deviceConfig.graphicQC == 1){
                    resId = R.drawable.player_sel_videoquality_hd;
                }else if(deviceConfig.graphicQC == 2){
                    resId = R.drawable.player_sel_videoquality_sd;
                }
            }
        }

        // The sub device always shows the HD quality icon
        if (device.getTopOnlineDevice().isChildOfParent()) {
            resId = R.drawable.player_sel_videoquality_hd;
        }
        menuVideoQuality.setImageResource(resId);

        PlayerFrameLayout layout = frameLayout;
        if(layout != null){
            layout.updateOsdShow(true);
        }
    }

    @Override
    public void release() {
        super.release();
        downloadTask.unregisterListener(this);
        SdkManager.getInstance().liveVideoService.unregisterListener(this);
        SdkManager.getInstance().deviceConnectManager.unregisterListener(this);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        recButton.setImageResource(playing ? R.drawable.player_sel_rec_stop : R.drawable.player_sel_rec);
    }

    @Override
    public void onSnapshotClick() {
        if(DeviceFeatures.isBlankDevice(device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice())){
            ToastUtils.showShortRes(R.string.down_capture_ddp_need_v3);
            return;
        }

        if (!CommonUtil.sdCardIsAvailable()) {
            ToastUtils.showLongRes(R.string.no_sdcard_des);
            return;
        }

        SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW_PHONE));

        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            String path = "";
            DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice();
            // Child devices get a B_ prefix and others A_. The file name is the prefix plus a
            // yyyyMMddHHmmss stamp and .jpg.
            String prefix = device.getTopOnlineDevice().isChildOfParent() ? "B_" : "A_";

            @Override
            protected Integer doInBackground(Object... params) {
                if (playMode == 1) {
                    SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW_PHONE));
                    return SdkManager.getInstance().liveVideoService.captureLiveImage(device.getTopOnlineDevice(), new ResultCallback() {
                        @Override
                        public Object onResult(Object data) {
                            Message msg = Message.obtain();
                            msg.what = 8194;
                            msg.obj = data;
                            messageHandler.sendMessage(msg);
                            return data;
                        }
                    }).faultNo;
                }
                SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK_CUT));
                // path is built in onPreExecute on the UI thread, before doInBackground reads it.
                // Success needs both a true result and an existing file.
                boolean rst = callback.setDataSource(path);
                File downedFile = new File(path);
                VLog.v("VyLiveMediaCtrller", "snapshot:rst="+rst+","+path+",downedFile.exists()"+downedFile.exists());
                if (rst && downedFile.exists()) {
                    SdkManager.getInstance().mediaCacheManager.addFile(downedFile, false, mdev);
                    return 0;
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                if(ret != 0){
                    ToastUtils.showLongRes(R.string.snapshot_failed);
                }else{
                    if(playMode != 1){
                        if(activity.isActivityShow() && !activity.isFinishing()){
                            ((AbsPlayerActivity)activity).showCaptureThumb(path);
                        }
                        SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK_CUT_SUCCESS));
                    }else{
                        SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PREVIEW_PHONE_SUCCESS));
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                String curDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                path = StoragePaths.buildCameraTypedDir(mdev, 0) + prefix + curDate + ".jpg";
            }
        });
    }

    @Override
    public void onMenuClick() {
        DeviceInfo mdev = downloadManager.getCurConnectDev();
        ShareCameraDialog dialog = new ShareCameraDialog(activity, mdev);
        dialog.setFriendsShareEnabled(mdev != null && !mdev.isOwnerBound());
        dialog.show();
    }

    @Override
    public boolean msgArrival(int msgFrom, Object msg) {
        if(activity.isFinishing() || messageHandler == null){
            return true;
        }
        switch (msgFrom) {
            case 264450:
                Message msg2 = Message.obtain();
                msg2.what = 8194;
                msg2.obj = msg;
                messageHandler.sendMessage(msg2);
                break;
            case 265221:
                // A device-connect event refreshes deviceConfig from the chosen device's params
                // and updates the label on the UI thread.
                DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent()? device : device.getTopOnlineDevice();
                deviceConfig = mdev.params;
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateQualityText();
                    }
                });
                break;
        }
        return false;
    }

    @Override
    public void scheduleHide() {
        if(inCropMode){
            messageHandler.removeMessages(69633);
            messageHandler.removeMessages(69634);
            messageHandler.sendEmptyMessageDelayed(69634, 500L);
            dismissPreviews();
        }else{
            super.scheduleHide();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.player_menu_rec) {
            toggleRecording();
            return;
        }
        if (id == R.id.thumb_close) {
            // The H.265 hint is reached only when the controls did not hide and the device is in
            // playMode 2 with videoCodec 1 (h265), a decode level equal to supportFlag and a
            // supported playback URL.
            if (hideWithCallback(true, null)
                    || (playMode != 2 || device.params.videoCodec != 1
                    || PhoneAbilityManager.decodeLevel != PhoneAbilityManager.supportFlag || !isPlaybackUrlValid())
                    || (device.params.videoCodec != 1 || PhoneAbilityManager.decodeLevel != PhoneAbilityManager.supportFlag)) {
                return;
            }
            // In portrait the vertical view shows the tip. Otherwise the warning icon and its
            // popup appear.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                verticalShowView.showH265Tip();
                return;
            }
            h265WarnIcon.setVisibility(View.VISIBLE);
            showH265Warning();
            return;
        }
        if (id == R.id.stop_share_btn) {
            onPause();
            return;
        }
        if (id == R.id.menu_share_camera) {
            onMenuClick();
            return;
        }
        if (id == R.id.menu_player_crop_btn || id == R.id.video_crop_btn
                || id == R.id.menu_palyback_2k_crop_btn) {
            // With data, the crop buttons hide the controls and open VideoCropActivity at the
            // bar's current date. Without data, a toast appears only when the list is known to be
            // empty; a null list stays silent.
            if (hasPlaybackData) {
                hide(true);
                Intent intent = new Intent(activity, VideoCropActivity.class);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                intent.putExtra("VideoCropActivity_time_thumb_initial", ((TimeSeekbar) seekBar).getCurDate());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                return;
            }
            if (playbackFileList != null && playbackFileList.isEmpty()) {
                ToastUtils.showLongRes(R.string.camera_no_playback_files_tip);
            }
            return;
        }
        if (id == R.id.menu_down_file) {
            // Low-bitrate devices go to the playback file list. Others get the bottom download
            // menu.
            if (isLowBitratePlayback()) {
                Intent intent = new Intent(activity, PlaybackVideoListActivity.class);
                int fileListKey = VAlbum.getAlbumIdByFile(device);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                intent.putExtra("file_list_key", fileListKey);
                intent.putExtra("is_special_config_cam", true);
                activity.startActivity(intent);
                return;
            }
            showDownloadMenu();
            if (popupWindow != null) {
                popupWindow.scheduleShow();
            }
            return;
        }
        // Child devices ignore the button. When a user check is needed, the default user is
        // refreshed in the background and only the main user may go on.
        if (id == R.id.menu_display_mode) {
            if (device.getTopOnlineDevice().isChildOfParent()) {
                return;
            }
            if (!SdkConfig.needsUserCheck()) {
                switchDisplayModeWithCheck();
                return;
            }
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {
                    return fetchDefaultUser();
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (!device.isMainUser() && !device.hasMainUser()) {
                        ToastUtils.showLongRes(R.string.device_setting_no_main_user_tip_text);
                        return;
                    }
                    if (!device.isMainUser() && device.hasMainUser()) {
                        ToastUtils.showLongRes(R.string.device_setting_not_main_user_tip_text);
                        return;
                    }
                    switchDisplayModeWithCheck();
                }
            });
            return;
        }
        if (id == R.id.menu_videoquality) {
            if (device.getTopOnlineDevice().isChildOfParent()) {
                return;
            }
            // In playback mode, two specific model names refuse a quality switch with a toast.
            if (playMode == 2 && ("DDPai miniONE".equals(DeviceFeatures.getModelName(device))
                    || "DDPai mix3".equals(DeviceFeatures.getModelName(device)))) {
                ToastUtils.showShort(activity.getString(R.string.in_playback_unsupport_switch));
                return;
            }
            if (!SdkConfig.needsUserCheck()) {
                switchQualityWithCheck();
                return;
            }
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {
                    return fetchDefaultUser();
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (!device.isMainUser() && !device.hasMainUser()) {
                        ToastUtils.showLongRes(R.string.device_setting_no_main_user_tip_text);
                        return;
                    }
                    if (!device.isMainUser() && device.hasMainUser()) {
                        ToastUtils.showLongRes(R.string.device_setting_not_main_user_tip_text);
                        return;
                    }
                    switchQualityWithCheck();
                }
            });
            return;
        }
        // Index 0 is high and 1 is low quality. Re-picking the current entry does nothing. A new
        // pick sets the flag and label, then restarts playback of the top device through
        // LivePlayerActivity.
        if (id == R.id.menu_palyback_2k_select_qualitvideo) {
            String[] items = activity.getResources().getStringArray(R.array.video_qualit_for_playback);
            final CheckItemAdapter adapter = new CheckItemAdapter(activity, items,
                    R.layout.player_sub_menu_line, deviceConfig.lowQualityPlayback ? 1 : 0);
            View menuView = View.inflate(activity, R.layout.menu_2k_videoqualit_select, null);
            ListView listView = (ListView) menuView.findViewById(R.id.select_item_view);
            listView.setAdapter(adapter);
            resolutionPopup = new PopupAnchorHelper().showLeftWithOffset(activity, menuQualitySelectLayout, menuView, 0, 10);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                    boolean lowQuality = deviceConfig.lowQualityPlayback;
                    if ((lowQuality && position == 1) || (!lowQuality && position == 0)) {
                        return;
                    }
                    adapter.setSelectedIndex(position);
                    if (position == 1) {
                        deviceConfig.lowQualityPlayback = true;
                        qualityText.setText(R.string.palyer_2k_palyback_qualit_of_nd);
                    } else {
                        deviceConfig.lowQualityPlayback = false;
                        qualityText.setText(R.string.palyer_2k_palyback_qualit_of_hd);
                    }
                    ((LivePlayerActivity) activity).isSwitchResolution = true;
                    ((LivePlayerActivity) activity).playDeviceByMediaCtrller(device.getTopOnlineDevice());
                    resolutionPopup.dismiss();
                }
            });
            return;
        }
        // Toggles event clips between 5/5 and 0/0 seconds through command 14. On success,
        // sendSettingCommand flips the local times from eventBefore alone.
        if (id == R.id.menu_pic_on_video) {
            DevParamsRequest request = new DevParamsRequest();
            if (deviceConfig.eventBefore == 0 && deviceConfig.eventAfter == 0) {
                request.intParams.put("event_before_time", 5);
                request.intParams.put("event_after_time", 5);
            } else {
                request.intParams.put("event_before_time", 0);
                request.intParams.put("event_after_time", 0);
            }
            sendSettingCommand(14, 0, request);
            return;
        }
        // Sends the opposite of soundEnabled through command 9. When a user check is needed, the
        // send waits for the default-user refresh and the main-user checks.
        if (id == R.id.menu_player_mic) {
            if (!SdkConfig.needsUserCheck()) {
                DevParamsRequest request = new DevParamsRequest();
                request.stringParams.put("mic_switch", deviceConfig.soundEnabled ? "off" : "on");
                sendSettingCommand(9, 0, request);
                return;
            }
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {
                    return fetchDefaultUser();
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (!device.isMainUser() && !device.hasMainUser()) {
                        ToastUtils.showLongRes(R.string.device_setting_no_main_user_tip_text);
                        return;
                    }
                    if (!device.isMainUser() && device.hasMainUser()) {
                        ToastUtils.showLongRes(R.string.device_setting_not_main_user_tip_text);
                        return;
                    }
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("mic_switch", deviceConfig.soundEnabled ? "off" : "on");
                    sendSettingCommand(9, 0, request);
                }
            });
            return;
        }
        // Tapping the icon while the popup shows closes it and records that the user dismissed it.
        // Tapping it otherwise clears that record and shows the popup.
        if (id == R.id.iv_h265_warn) {
            if (h265Popup != null && h265Popup.isShowing()) {
                h265WarnDismissed = true;
                dismissH265Warning();
                return;
            }
            h265WarnDismissed = false;
            showH265Warning();
            return;
        }
        // Toggles the mic switch, which also redraws the record-mode icon.
        if (id == R.id.menu_recode_mode_layout) {
            toggleMicSwitch();
        }
    }

    @Override
    public boolean canInteract() {
        if(OverlayState.enabled){
            return false;
        }
        return super.canInteract();
    }

    @Override
    protected int getPauseIcon() {
        return R.drawable.player_sel_slide_pause;
    }

    @Override
    protected int getPlayIcon() {
        return R.drawable.player_sel_slide_play;
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        setMediaList(SdkManager.getInstance().liveVideoService.getPlaybackList(device.getTopOnlineDevice()));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice();
        PlayerFrameLayout layout = frameLayout;
        if(layout != null){
            layout.setCurOprDevice(mdev);
            frameLayout.updateOsdShow(isShowing());
        }

        if(mdev.isSupportedByRecord()){
            playPauseButton.setVisibility(playMode == 1 ? View.GONE : View.VISIBLE);
            recButton.setVisibility(playMode == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        DeviceInfo mdev = downloadManager.getCurConnectDev();
        if (SdkManager.getInstance().vodService.stopShare(mdev.vodDevice, true) == 0) {
            ToastUtils.showShortRes(R.string.device_share_camera_stop_success);
        }
    }

    @Override
    public void switchDevice() {
        VLog.v("VyLiveMediaCtrller", "switchDev");
        if (device != null) {
            downloadTask.unregisterListener(this);
            downloadTask = SdkManager.getInstance().liveVideoService.getSession(device.getTopOnlineDevice());
            DeviceInfo mdev = device.getTopOnlineDevice().isChildOfParent() ? device : device.getTopOnlineDevice();

            deviceConfig = mdev.params;
            // The time must be read before setMediaList replaces the bar's data. For example,
            // progress 400 becomes a time T, which is then mapped to the nearest progress on the
            // new list.
            long lastSeekPosDate = ((TimeSeekbar)seekBar).getTimeByProgress(seekPosition3);

            setMediaList(SdkManager.getInstance().liveVideoService.getPlaybackList(device.getTopOnlineDevice()));
            VLog.v("VyLiveMediaCtrller", "before update lastSetPlayedProgress = " + seekPosition3 + ", time = " + lastSeekPosDate);
            seekPosition3 = ((TimeSeekbar)seekBar).getNearestProgress(lastSeekPosDate);
            seekBar.setProgress(seekPosition3);
            VLog.v("VyLiveMediaCtrller", "after update lastSetPlayedProgress = "+ seekPosition3 + ", " + TimeUtils.formatFull(lastSeekPosDate*1000L, false));
            downloadTask = SdkManager.getInstance().liveVideoService.getSession(device.getTopOnlineDevice());
            this.downloadTask.registerListener(this, true);
            refreshQualityIcons();

            if(callback2 != null){
                callback2.onResult(playMode);
            }
            hideWithCallback(true,null);
        }
    }
}
