/*
 * Previews a video and lets the user pick background music, mute the original sound, choose a
 * watermark and toggle a sport data overlay. Then it re-encodes the video to save it or publish
 * it. onCreate reads intent extras, sizes the views and starts playback through VideoOperateMgr.
 * onResume builds a SportHandlerMgr whose analysis may switch the overlay on. A save or publish
 * tap runs startZip, which hands zipCallBack to the sport handler. zipCallBack stops any running
 * conversion and then starts processVideo with videoOperateListener, which reports progress and
 * finishes or fails the job. Shared flags such as processing, homePressed, mute, musicPath and
 * addOverlay tie these callbacks, MsgHandler and the click handlers together.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.callback.DownloadCallback;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkModel;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.ddsport.util.WatermarkMgr;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.util.CacheHolder;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ShareUtils2;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarHelper;
import com.bririrex.app.ui.video.VideoActionListener;
import com.bririrex.app.ui.video.VideoOperateBean;
import com.bririrex.app.ui.video.VideoOperateMgr;
import com.bririrex.app.ui.widget.LinearLayoutForListView.BaseListAdapter2;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.ToastDialog;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareVideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {

    private static final String TAG = "ShareVideoFilterActivity";

    /**
     * Delay in milliseconds between PROGRESS_UPDATE polls.
     */
    private long progressInterval = 50;
    private WaitingDialog progressDialog = null;
    /**
     * Playback position in units of 1000/progressDivisor ms; polling only raises it, and
     * selectMusic, onVideoPrepare and SWITCH_PATH reset it to 0.
     */
    private int progress;
    private Button publishButton;
    private Button saveButton;
    private VVideoView videoView;
    private View watermarkLayout;
    private View musicLayout;
    private View watermarkTitle;
    private View musicTitle;
    private View titleLine;

    private View watermarkTitleLine;
    private View musicTitleLine;
    private RelativeLayout watermarkContainer;
    /**
     * 16:9 preview height derived from screenWidth in initVideoLayout.
     */
    private int videoHeight;

    private ImageView watermarkIcon;
    private TextView watermarkText;
    private ImageView musicIcon;
    private TextView musicText;
    LinearLayoutForListView watermarkList;
    private LinearLayoutForListView musicList;
    private BaseListAdapter2<MusicItem> musicAdapter;

    private List<MusicItem> musicItems = new ArrayList<>();
    /**
     * true shows the music panel in updateTabs; when true, a changed music choice also counts as
     * an edit on re-save.
     */
    private boolean musicTabSelected;
    private int screenWidth;
    /**
     * Passed to processVideo and buildCropNameByType. selectWatermark, toggleSuperRes and the
     * analysis callback set it; the home-key receiver clears it.
     */
    private boolean addOverlay;
    private boolean supportWatermark;
    private boolean keepQuality;
    private ToastDialog toast;
    private FrameLayout containerLayout;
    /**
     * With 1, progress counts whole seconds.
     */
    private int progressDivisor = 1;
    private SportHandlerView sportView;
    private ImageView sportToggle;
    private SportHandlerMgr sportHandler;
    private SportHandlerView waterSportView;
    /**
     * Whether the sport overlay view is on; toggleSuperRes flips it and the analysis callback in
     * initWaterView can turn it on.
     */
    private boolean superResEnabled = false;
    BaseListAdapter2<WatermarkModel> watermarkAdapter;
    /**
     * Filled by ShareVideoFilterActivity$5; index 0 is drawn as "none" by WatermarkAdapter and
     * selectWatermark treats position 0 as no overlay.
     */
    List<WatermarkModel> watermarkModels = new ArrayList<>();
    private boolean shareMode;
    /**
     * 0 means no watermark; resumeProgress and pauseProgress do nothing while it is 0.
     */
    private int selectedWatermarkIndex = 0;
    /**
     * Snapshot of super-res, mute and music taken after a successful save; onClick compares
     * against it to skip re-encoding when nothing changed.
     */
    private boolean savedSrState = true;
    private boolean savedMuteState = true;
    private int savedMusicIndex = 0;
    private boolean editedDone = false;
    private ActionBar actionBar;
    private String coverPath;
    private long videoDuration;
    private String videoResolution;
    private boolean fromPlayback = false;
    private ViewGroup.LayoutParams videoLayoutParams;
    private View selectedWatermarkItem;
    private View selectedMusicItem;
    private ImageView muteIcon;
    WatermarkMgr watermarkManager;
    private VideoProcessor videoManager;
    /**
     * true between the two SWITCH_PATH messages; selectWatermark ignores taps while it is set.
     */
    private boolean waitingPlay;
    /**
     * Set when no current VideoOperateBean existed to take the music path; onVideoPrepare applies
     * it once one does.
     */
    private boolean audioPathPending = false;
    /**
     * Same deferral as audioPathPending, for the mute state.
     */
    private boolean mutePending = false;
    boolean paused = false;

    /**
     * One music choice; path is relative and selectMusic prefixes StoragePaths.musicDir.
     */
    static class MusicItem {
        private int iconRes;
        private String title;
        private String path;

        public MusicItem(String title, int icon, String path) {
            this.iconRes = icon;
            this.title = title;
            this.path = path;
        }
    }

    private int longSide;
    private int shortSide;

    /**
     * Re-tapping the selected item still updates addOverlay, because that assignment comes before
     * the same-index check. Otherwise it moves the selection highlight and clears the watermark
     * container. Index 0 stops progress polling and replays the input at once. Any other index
     * stops the view, updates its play cache and posts SWITCH_PATH after 100 ms, starting
     * MsgHandler's two-step switch.
     */
    final void selectWatermark(View itemView, int pos) {
        // A switch already in progress blocks new selections.
        if (waitingPlay) return;
        addOverlay = pos != 0;
        if (selectedWatermarkIndex == pos) return;
        if (selectedWatermarkItem != null) {
            ((ImageView) selectedWatermarkItem.findViewById(R.id.img_watermark_item_select))
                    .setImageResource(0);
        }
        if (itemView != null) {
            ((ImageView) itemView.findViewById(R.id.img_watermark_item_select))
                    .setImageResource(R.drawable.share_video_filter_water_select);
            selectedWatermarkItem = itemView;
        }

        selectedWatermarkIndex = pos;
        filterChanged = false;
        watermarkContainer.removeAllViews();
        if (selectedWatermarkIndex == 0) {
            messageHandler.removeMessages(MsgHandler.PROGRESS_UPDATE);
            VideoOperateMgr.getInstance().setPlayPath(videoView, getInputPath(), 0, -1);
        } else {
            VideoOperateMgr.getInstance().updateViewPlay(videoView, false);
            videoView.updatePlayCache(true, 1);
            messageHandler.sendEmptyMessageDelayed(MsgHandler.SWITCH_PATH, 100);
        }
    }

    /**
     * Position 0 means no music, so musicPath becomes null. The path goes to the current bean, or
     * is deferred through audioPathPending when none exists. The highlight moves and playback
     * restarts from the input, so the new audio is heard.
     */
    private void selectMusic(View itemView, int pos) {
        if (selectedMusicIndex == pos) return;
        selectedMusicIndex = pos;
        filterChanged = false;
        if (pos == 0) {
            musicPath = null;
        } else {
            musicPath = StoragePaths.musicDir + ((MusicItem) musicAdapter.getItem(pos)).path;
        }
        VideoOperateBean b = VideoOperateMgr.getInstance().getCurrentBean();
        if (b != null) {
            audioPathPending = false;
            b.setLocalPath(musicPath);
        } else {
            // Applied later by onVideoPrepare.
            audioPathPending = true;
            VLog.i(TAG, "set audiopath faild:" + musicPath);
        }
        if (selectedMusicItem != null) {
            ((TextView) selectedMusicItem.findViewById(R.id.txt_music_item))
                    .setTextColor(getResources().getColor(R.color.gray_80));
            ((ImageView) selectedMusicItem.findViewById(R.id.img_music_item)).setImageBitmap(null);
        }
        if (itemView != null) {
            ((TextView) itemView.findViewById(R.id.txt_music_item))
                    .setTextColor(getResources()
                            .getColor(R.color.white_full));
            ((ImageView) itemView.findViewById(R.id.img_music_item))
                    .setImageResource(R.drawable.music_pic_pre);
            selectedMusicItem = itemView;
        }
        // Progress is reset only while a watermark is active, the only case where progress polling
        // runs.
        if (selectedWatermarkIndex != 0) {
            progress = 0;
            updateProgress();
        }
        VideoOperateMgr.getInstance().setPlayPath(videoView, getInputPath(), 0, -1);
    }

    /**
     * Enabling sets both superResEnabled and addOverlay and shows sportView. Disabling clears both
     * and hides it. The toast icon and message are always set, but toast.cancel(Toast.LENGTH_LONG)
     * is only called when showIcon is true.
     */
    private void toggleSuperRes(boolean showIcon) {
        if (superResEnabled) {
            addOverlay = false;
            sportView.setVisibility(View.GONE);
            sportToggle.setImageResource(R.drawable.btn_sr_share_close);
            ensureToast();
            toast.setIcon(R.drawable.share_sr_video_close);
            toast.setMessage(getString(R.string.share_video_sr_close_succeed));
            if (showIcon) {
                toast.cancel(Toast.LENGTH_LONG);
            }
            superResEnabled = false;
        } else {
            sportView.setVisibility(View.VISIBLE);
            sportToggle.setImageResource(R.drawable.btn_sr_share_open);
            ensureToast();
            toast.setIcon(R.drawable.share_sr_video_open);
            toast.setMessage(getString(R.string.share_video_sr_open_succeed));
            if (showIcon) {
                toast.cancel(Toast.LENGTH_LONG);
            }
            superResEnabled = true;
            addOverlay = true;
        }
    }

    /**
     * Weakly bound handler driving delayed playback, watermark switching and progress polling.
     */
    private MsgHandler messageHandler = new MsgHandler(this);

    private static class MusicAdapter extends BaseListAdapter2<MusicItem> {
        public MusicAdapter(Context context, List<MusicItem> list) {
            super(context, list);
        }

        /**
         * Inflates a new row on every call; the icon goes into the background and the title into
         * the text view.
         */
        @Override
        public View getView(int index) {
            View v = getLayoutInflater2().inflate(R.layout.item_music_layout, null);
            ImageView music_iv = (ImageView) v.findViewById(R.id.img_music_item);
            TextView music_name = (TextView) v.findViewById(R.id.txt_music_item);
            MusicItem item = (MusicItem) getItem(index);
            music_iv.setBackgroundResource(item.iconRes);
            music_name.setText(item.title);
            return v;
        }
    }


    static class WatermarkAdapter extends BaseListAdapter2<WatermarkModel> {
        public WatermarkAdapter(Context context, List<WatermarkModel> list) {
            super(context, list);
        }

        /**
         * Index 0 always shows the "none" drawable, whatever its model holds. Other rows decode
         * the model's icon file; if the path is null or decoding fails, the image stays empty.
         */
        @Override
        public View getView(int index) {
            View v = getLayoutInflater2().inflate(R.layout.item_watermark_template_layout, null);
            ImageView watermark_iv = (ImageView) v.findViewById(R.id.img_watermark_item);
            WatermarkModel item = (WatermarkModel) getItem(index);

            if(index == 0){
                watermark_iv.setImageResource(R.drawable.share_video_filter_water_none);
            }else {
                Bitmap iconBitmap = null;
                if(item.getFilePath(item.iconName) != null){
                    iconBitmap  = BitmapFactory.decodeFile(item.getFilePath(item.iconName));
                }
                if(iconBitmap != null){
                    watermark_iv.setImageBitmap(iconBitmap);
                }
            }
            return v;
        }
    }

    /**
     * Must run before initData, which sets the publish and save buttons' visibility.
     */
    private void initViews() {
        actionBar = getSupportActionBar();
        videoView = findViewById(R.id.share_video_crop_view);
        videoView.setSupportSport(false);
        videoView.setCoverImage(R.drawable.background_share_video);
        publishButton = findViewById(R.id.share_video_publish_bt);
        saveButton = findViewById(R.id.share_video_save_bt);
        publishButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        containerLayout = findViewById(R.id.shareVideoLy);
        // Kept so initVideoLayout can resize the video view in place.
        videoLayoutParams = videoView.getLayoutParams();

        muteIcon = findViewById(R.id.share_video_mute_iv);
        muteIcon.setOnClickListener(this);
        watermarkList = findViewById(R.id.share_video_watermark_List);
        musicList = findViewById(R.id.share_video_music_List);

        watermarkLayout = findViewById(R.id.share_video_watermark_layout);
        musicLayout = findViewById(R.id.share_video_music_layout);
        watermarkTitle = findViewById(R.id.share_video_watermark_title);
        musicTitle = findViewById(R.id.share_video_music_title);
        titleLine = findViewById(R.id.share_video_tilte_line);
        watermarkTitleLine = findViewById(R.id.share_video_watermark_title_select_line);
        musicTitleLine = findViewById(R.id.share_video_music_title_select_line);


        watermarkIcon = findViewById(R.id.share_video_watermark_img);
        watermarkText = findViewById(R.id.share_video_watermark_text);
        musicIcon = findViewById(R.id.share_video_music_img);
        musicText = findViewById(R.id.share_video_music_text);
        watermarkContainer = findViewById(R.id.share_video_file_watermark_layout);

        watermarkTitle.setOnClickListener(this);
        musicTitle.setOnClickListener(this);
        sportToggle = findViewById(R.id.share_video_sportview_iv);
        sportView = findViewById(R.id.sport_view_lay);
        waterSportView = findViewById(R.id.sport_view_lay_water);
        sportToggle.setOnClickListener(this);
    }

    /**
     * Replaces the action bar with a full-width custom view. The Toolbar's padding and insets are
     * zeroed so the layout reaches both edges. The top save entry is hidden unless shareMode is
     * set.
     */
    @Override
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View mActionBarView = getLayoutInflater().inflate(R.layout.share_video_custom_layout, null);
        ((TextView) mActionBarView.findViewById(R.id.share_video_back_tv)).setText(R.string.album_fragment_select_file_back);
        ((TextView) mActionBarView.findViewById(R.id.edit_title)).setText(R.string.share_video_cut);
        ((ImageView) mActionBarView.findViewById(R.id.share_video_back_iv)).setImageResource(R.drawable.web_browser_exit_btn_nor);
        ((TextView) mActionBarView.findViewById(R.id.share_video_save_text)).setText(R.string.share_travels_cover_title);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        actionBar.setCustomView(mActionBarView, lp);
        ViewParent parent = mActionBarView.getParent();
        if (parent instanceof Toolbar) {
            Toolbar tb = (Toolbar) parent;
            tb.setPadding(0, 0, 0, 0);
            tb.setContentInsetsAbsolute(0, 0);
        }
        findViewById(R.id.share_video_back_ly).setOnClickListener(this);
        findViewById(R.id.share_video_save_ly).setOnClickListener(this);

        if (!shareMode) {
            findViewById(R.id.share_video_save_ly).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        confirmCancel();
    }

    /**
     * In share mode this overwrites supportWatermark with false for the rest of the activity's
     * life; initData calls it for that side effect.
     */
    private boolean isWatermarkSupported() {
        if (shareMode) {
            supportWatermark = false;
        }
        return supportWatermark;
    }

    /**
     * Starts on the music tab and hides the watermark tab header and its separator lines.
     */
    private void initWatermarkUi() {
        musicTabSelected = true;
        watermarkTitle.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        watermarkTitleLine.setVisibility(View.GONE);
        WatermarkMgr.WatermarkHolder watermarkDao = SdkManager.getInstance().watermarkMgr.modelRef;
    }

    /**
     * Builds exactly 8 items, so both string arrays must hold at least 8 entries. Registers the
     * playback callbacks that pause, resume and defer state.
     */
    private void initMusicList() {
        int[] musicImage = {R.drawable.music_pic_0, R.drawable.music_pic_1,
                R.drawable.music_pic_2, R.drawable.music_pic_3, R.drawable.music_pic_4,
                R.drawable.music_pic_5, R.drawable.music_pic_6, R.drawable.music_pic_7};
        String[] musicTileDesc = getResources().getStringArray(R.array.music_names);
        String[] musicPathDesc = getResources().getStringArray(R.array.music_paths);
        for (int i = 0; i < 8; i++) {
            MusicItem item = new MusicItem(musicTileDesc[i], musicImage[i], musicPathDesc[i]);
            musicItems.add(item);
        }
        musicAdapter = new MusicAdapter(this, musicItems);
        musicList.setAdapter(musicAdapter);
        musicList.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // When isMcSupported holds, picking a track with sound on mutes the original, e.g.
                // mute false with position 3 makes toggleMute set mute true. Picking "none" while
                // muted unmutes only if the user had not muted by hand (muteSynced false).
                if(VideoProcessor.isMcSupported(getInputPath())){
                    if(position > 0 && !mute ){
                        toggleMute(false);
                    }
                    if(position == 0 && mute && !muteSynced){
                        toggleMute(false);
                    }
                }
                selectMusic(view, position);
            }
        });

        // Attach and detach pause progress polling. Prepare resets progress and restarts polling,
        // and on a first play it also applies deferred music and mute state and re-shows the sport
        // view.
        VideoOperateMgr.getInstance().registerCallback(this, new VideoActionListener() {
            @Override
            public void onVideoHdSwitch(Activity activity, VVideoView view, String filePath) {
            }

            @Override
            public void onVideoAttach(Activity activity, VVideoView view, String filePath) {
                paused = true;
                pauseProgress();
            }

            @Override
            public void onVideoPrepare(Activity activity, VVideoView view, String filePath,
                                       boolean replaying) {
                paused = false;
                progress = 0;
                VideoOperateMgr.getInstance().getHandler().sendEmptyMessage(4068);
                resumeProgress();
                // Replays skip the deferred-state step.
                if (replaying) return;

                if (audioPathPending) {
                    VideoOperateBean bean = VideoOperateMgr.getInstance().getCurrentBean();
                    if (bean != null) {
                        audioPathPending = false;
                        bean.setLocalPath(musicPath);
                    }
                }
                if (mutePending) {
                    VideoOperateBean bean = VideoOperateMgr.getInstance().getCurrentBean();
                    if (bean != null) {
                        mutePending = false;
                        bean.setFullscreen(mute);
                    }
                }

                // Re-shows the overlay view only when the toggle is visible and the overlay is on.
                if (sportToggle.getVisibility() == View.VISIBLE && superResEnabled) {
                    if (sportView.getVisibility() == View.GONE) {
                        sportView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onVideoDetach(Activity activity, VVideoView view, String filePath) {
                paused = true;
                pauseProgress();
            }
        });
    }

    /**
     * START_PLAY is posted once from onCreate. SWITCH_PATH runs in two passes 100 ms apart.
     * PROGRESS_UPDATE re-posts itself every progressInterval until removed.
     */
    private class MsgHandler extends WeakHandler<ShareVideoFilterActivity> {

        public static final int START_PLAY = 4353;
        public static final int SWITCH_PATH = 65538;
        public static final int PROGRESS_UPDATE = 131074;

        public MsgHandler(ShareVideoFilterActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_PLAY:
                    VideoOperateMgr.getInstance().setPlayPath(videoView, getInputPath(), 0, -1);
                    break;
                case SWITCH_PATH:
                    if (!waitingPlay) {
                        checkWatermark();
                    }
                    // The first message only arms the switch; the delayed second one replays the video
                    if (!waitingPlay) {
                        waitingPlay = true;
                        messageHandler.sendEmptyMessageDelayed(SWITCH_PATH, 100);
                    } else {
                        // Second pass: clears the flag, drops any queued SWITCH_PATH, resets
                        // progress and replays. Timeline: selectWatermark posts at t=0, the first
                        // pass at t=100 re-posts, and the replay happens at t=200.
                        waitingPlay = false;
                        messageHandler.removeMessages(SWITCH_PATH);
                        progress = 0;
                        watermarkContainer.removeAllViews();

                        VideoOperateMgr.getInstance().setPlayPath(videoView, getInputPath(), 0, -1);
                    }
                    break;
                case PROGRESS_UPDATE:
                    if (VideoOperateMgr.getInstance().getPlayer() != null) {
                        long curPlayProgress = VideoOperateMgr.getInstance().getPlayer().getCurrentPosition();
                        VLog.v(TAG, "curPlayProgress:" + curPlayProgress);
                        // E.g. position 2500 ms with divisor 1 gives 2500/1000 = 2; progress is
                        // only raised, never lowered here.
                        int progressNow = (int) (curPlayProgress / (1000 / progressDivisor));
                        if (progressNow > progress) {
                            progress = progressNow;
                            VLog.v(TAG, "curPlayProgress:" + progress + " " + progressDivisor);
                            updateProgress();
                        }
                    }
                    // Re-posted every time, so the loop runs until removeMessages or destroy stops
                    // it.
                    messageHandler.sendEmptyMessageDelayed(PROGRESS_UPDATE, progressInterval);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set by videoOperateListener.onSuccess when sourceUrl is non-empty. It decides the rename
     * direction after encoding and whether buildOutputPath adds "_H".
     */
    private boolean isEncodeEX;
    /**
     * Passed to sportHandler.startWaterBitmap. When called, it starts an AsyncTask that clears the
     * processor cache and calls stopConvert2. Encoding begins only from that stop request's
     * onPause or onCancel callback, and both do the same thing. Each marks outputPath with status
     * 1, registers videoOperateListener and starts processVideo.
     */
    private VCallBack zipCallBack = new VCallBack() {
        @Override
        public Object callBack(Object result) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {
                    videoManager = SdkManager.getInstance().videoProcessor;
                    VideoProcessor.clearCache();
                    videoManager.stopConvert2(new DownloadCallback() {
                        @Override
                        public void onStart(String sourcePath) {
                            VLog.v(TAG, "videoMgr.stop(new VideoOperateListener() onStart");
                        }

                        @Override
                        public void onProgress(String sourcePath, int current, long total,
                                long max, Object arg) {
                        }

                        @Override
                        public void onError(String sourcePath, int progress, Object extra) {

                        }

                        @Override
                        public void onSuccess(String sourcePath, String targetFile, String sourceUrl) {
                        }

                        @Override
                        public boolean isCancelled() {
                            return false;
                        }

                        @Override
                        public void onPause(String targetFile) {
                            VLog.v(TAG, "videoMgr.stop(new VideoOperateListener() onFinish");
                            videoManager.setStatus(outputPath, 1);
                            VLog.v(TAG, "start to zipVideo:mute=" + mute + ",isKeepQuality="
                                    + keepQuality + ",curSeltMusicPos=" + selectedMusicIndex + "zipVideo="
                                    + getInputPath() + " zipOutputFile=" + outputPath);
                            videoManager.putListener(outputPath, videoOperateListener);
                            // mute, musicPath and addOverlay are read when this callback runs, not
                            // when save was tapped.
                            videoManager.processVideo(getInputPath(), outputPath, keepQuality, addOverlay, mute,
                                    musicPath, videoDuration, videoResolution, videoOperateListener);
                        }

                        @Override
                        public void onCancel(String targetFile) {
                            VLog.v(TAG, "videoMgr.stop(new VideoOperateListener() onError");
                            videoManager.setStatus(outputPath, 1);
                            VLog.v(TAG, "start to zipVideo:mute=" + mute + ",isKeepQuality="
                                    + keepQuality + ",curSeltMusicPos=" + selectedMusicIndex + "zipVideo="
                                    + getInputPath() + " zipOutputFile=" + outputPath);
                            videoManager.putListener(outputPath, videoOperateListener);
                            videoManager.processVideo(getInputPath(), outputPath, keepQuality, addOverlay, mute,
                                    musicPath, videoDuration, videoResolution, videoOperateListener);
                        }

                        @Override
                        public void onFinish(String targetFile) {

                        }
                    });
                   return 0;
                }
            });
            return null;
        }
    };

    /**
     * Listener for the encode job. onProgress and onError only refresh the percentage. onPause
     * completes the job: it saves, renames and shares. onCancel and onFinish report failure, and
     * onSuccess sets isEncodeEX.
     */
    private DownloadCallback videoOperateListener = new DownloadCallback() {


        @Override
        public void onStart(String sourcePath) {
            // The sport handler receives the processor as its recycle listener once encoding
            // starts.
            sportHandler.setRecycleListener(videoManager);
        }

        @Override
        public void onProgress(String sourcePath, int progress, long current, long total, Object arg) {
            // After the home key aborted an overlay job, progress is neither applied nor shown.
            if (homePressed) return;
            VLog.v(TAG, "curZipProgress " + current + " progress=" + progress + " max=16843062");

            // Lets the sport handler drop overlay bitmaps already used, based on current and
            // total.
            sportHandler.removeExpiredBitmaps(current,total);
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setMessage(String.format(
                                getString(R.string.share_video_compressing),
                                progress > 100 ? 100+"%" : progress + "%"));
                    }
                }
            });
        }

        @Override
        public void onPause(String targetFile) {
            // Cleared before the homePressed check, so save and publish become usable again even
            // when the rest is skipped.
            processing = false;
            if (homePressed) return;
            VLog.d(TAG, "------onFinish-------targetFile:" + targetFile + " isHomeOnclick:" + homePressed);
            if (musicPath != null) {
                statMusicOverlay();
            }
            if (addOverlay) {
                statDataOverlay();
            }
            // Save mode copies the result to a timestamped path beside the source. The copy is
            // tried up to 4 times, the first try plus 3 retries with 200 ms sleeps.
            if (saveMode) {
                String saveName = buildOutputPath();
                File file = new File(saveName);
                int errorCount = 0;
                boolean isCopyOK;
                while (true) {
                    isCopyOK = FileUtils.copyFile(targetFile, saveName);
                    if (isCopyOK || errorCount >= 3) break;
                    VThreadUtil.sleep(200);
                    errorCount ++;
                }
                VLog.v(TAG, "saveName = " + saveName + " isCopyOK=" + isCopyOK);
                // If every copy fails, the media registration and the delayed finishing step below
                // are skipped.
                if (!isCopyOK) return;
                VVideo vFile = new VVideo(file);
                vFile.duration = VideoProcessor.getVideoDuration(saveName);
                vFile.isSynced = true;
                // Inserted or updated depending on whether a record already exists for this path.
                if(SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(vFile.localUrl) == null){
                    SdkManager.getInstance().mediaCacheManager.videoDao.insert(vFile);
                }else{
                    SdkManager.getInstance().mediaCacheManager.videoDao.update(vFile);
                }
                SdkManager.getInstance().mediaCacheManager.videoDao.scanFiles(new String[]{vFile.localUrl});
                vFile.cacheImgUrl = vFile.getThumbPath(true);

                // The cover image becomes the saved video's thumbnail.
                FileUtils.copyFile(coverPath, vFile.cacheImgUrl);
                SdkManager.getInstance().mediaCacheManager.sendMessage(197892, null);
            }

            // Runs on the main handler 200 ms later. The output file is renamed to or from the
            // sport naming scheme: a non-EX encode of a sport input gets the sport display name,
            // and an EX encode of a sport-named output has the suffix stripped. outputPath changes
            // only if the file exists and the rename succeeds.
            VApplication.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isEncodeEX && SportUtils.isSportFile(getInputPath())
                            && !SportUtils.isSportFile(outputPath)){
                        String mapVideo = FileUtils.getFileUrlNoName(outputPath) + "/"
                                + SportUtils.getSportDisplayName(FileUtils.getFileName(outputPath));
                        if(FileUtils.isFileExist(outputPath) && new File(outputPath).renameTo(new File(mapVideo))){
                            outputPath = mapVideo;
                        }
                        VLog.v(TAG, "!isEncodeEX getOptFile = " + getInputPath() + ", zipOutputFile = " + outputPath);
                    }

                    if(isEncodeEX && SportUtils.isSportFile(outputPath)){
                        String mapVideo =  FileUtils.getFileUrlNoName(outputPath)
                                + "/" + SportUtils.stripSportSuffix(FileUtils.getFileName(outputPath));
                        if(FileUtils.isFileExist(outputPath) && new File(outputPath).renameTo(new File(mapVideo))){
                            outputPath = mapVideo;
                        }
                    }

                    if (progressDialog != null) progressDialog.dismiss();
                    SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.
                            STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_VIDEO_SUCCESS));
                    // Save mode stores the current settings as the saved snapshot. Outside share
                    // mode it also empties compressDir except ".nomedia" and opens the share flow
                    // for outputPath. Publish mode calls onSaveDone instead.
                    if (saveMode) {
                        savedSrState = superResEnabled;
                        savedMuteState = mute;
                        savedMusicIndex = selectedMusicIndex;
                        editedDone = true;
                        ensureToast();
                        toast.setIcon(R.drawable.share_video_filtered_save_img);
                        toast.setMessage(getString(R.string.share_video_filtered_text));
                        toast.cancel(Toast.LENGTH_LONG);
                        if(!shareMode){
                            FileUtils.DeleteFolder(StoragePaths.compressDir, new String[]{".nomedia"});
                            openEditor();
                        }
                    } else {
                        onSaveDone();
                    }
                }
            }, 200);

        }

        @Override
        public void onError(String sourcePath, int progress, Object extra) {
            if (homePressed) return;
            VLog.v(TAG, "setAddOverlayBitmap progress " + progress);
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setMessage(String.format(
                                getString(R.string.share_video_compressing),
                                progress > 100 ? 100+"%" : progress + "%"));
                    }
                }
            });
        }

        // Without an overlay this only clears processing; with one it dismisses the dialog and
        // shows the unsupported message.
        @Override
        public void onCancel(String targetFile) {
            processing = false;
            if (homePressed) return;
            VLog.i(TAG, "video overlay onError() isHomeOnclick:" + homePressed);
            if (!addOverlay) return;

            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showLongRes(R.string.share_video_filter_unsupport);
                }
            });
        }

        // Same failure message as onCancel, but shown whether or not addOverlay is set.
        @Override
        public void onFinish(String targetFile) {
            processing = false;
            VLog.i(TAG, "video overlay onInterrupt() isHomeOnclick:" + homePressed + " isAddOverlay:" + addOverlay);
            if (homePressed) return;
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showLongRes(R.string.share_video_filter_unsupport);
                }
            });
        }

        @Override
        public void onSuccess(String sourcePath, String targetFile, String sourceUrl) {
            if(!StringUtils.isEmpty(sourceUrl)){
                VLog.v(TAG,"sour:"+targetFile+" ,tag:"+sourceUrl+" ,targetFile:"+sourcePath);
                isEncodeEX = true;
            }
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    };

    /**
     * Creates the ToastDialog lazily and reuses it.
     */
    private void ensureToast() {
        if (toast == null) {
            toast = new ToastDialog(this);
        }
    }

    private void statMusicOverlay() {
        SdkManager.getInstance().statisticService
                .record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_MUSIC_OVERLAY));
    }

    private void statDataOverlay() {
        SdkManager.getInstance().statisticService
                .record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DATA_OVERLAY));
    }

    /**
     * On confirm it sets cancelled and stops all conversions. It deletes the temp folder for
     * videoPath (not the cropped path), re-initialises the media cache and clears the processor
     * cache. Mc conversion is stopped only when a sport handler exists, and then the activity
     * finishes.
     */
    private void confirmCancel() {
        final TwoButtonDialog dialog = DialogFactory.createMessageDialog(this, getString(R.string.share_video_filter_cancel));
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                dialog.dismiss();
                videoManager.stopAllConvert();
                videoManager.deleteTempFolder(VideoProcessor.getTempDir(videoPath));
                SdkManager.getInstance().mediaCacheManager.init();
                VideoProcessor.clearCache();
                if (sportHandler != null) {
                    videoManager.stopMcConvert();
                }
                finish();
            }
        });
        dialog.autoDismiss = true;
        dialog.show();
    }

    /**
     * Shares outputPath as a file URL together with videoDuration.
     */
    private void openEditor() {
        ShareUtils2.getInstance().shareWithDuration(this, false, "", Uri.parse(VVideo.toFileUrl(outputPath)), videoDuration, ShareUtils2.TYPE_VIDEO);
    }

    private void onSaveDone() {

    }

    /**
     * Removing first keeps a single polling chain running; with no watermark selected nothing is
     * polled.
     */
    private void resumeProgress() {
        if (selectedWatermarkIndex == 0) return;
        messageHandler.removeMessages(MsgHandler.PROGRESS_UPDATE);
        messageHandler.sendEmptyMessage(MsgHandler.PROGRESS_UPDATE);
    }

    private void pauseProgress() {
        if (selectedWatermarkIndex == 0) return;
        messageHandler.removeMessages(MsgHandler.PROGRESS_UPDATE);
    }

    private void updateProgress() {
    }

    private void checkWatermark() {
        watermarkModels.get(selectedWatermarkIndex);
    }


    /**
     * Reads "watermarkJSON.txt" from the default watermark folder; the result may be null and
     * callers check it.
     */
    final WatermarkModel loadDefaultWatermark() {
        String path = StoragePaths.waterDefaultDir + "watermarkJSON.txt";
        VLog.v(TAG, "defaultWaterPath:" + path);
        return watermarkManager.readWatermarkModel(path, true);
    }

    /**
     * Flips mute, then applies it to the current bean via setFullscreen or defers it through
     * mutePending. The icon always updates; the toast only when showIcon is true.
     */
    private void toggleMute(boolean showIcon) {
        mute = !mute;
        VideoOperateBean b = VideoOperateMgr.getInstance().getCurrentBean();
        if (b != null) {
            mutePending = false;
            b.setFullscreen(mute);
        } else {
            mutePending = true;
            VLog.i(TAG, "set mute faild:" + musicPath);
        }
        if (mute) {
            muteIcon.setImageResource(R.drawable.content_icon_sel_voice);
            if (!showIcon) return;
            ensureToast();
            toast.setIcon(R.drawable.share_video_voice_close);
            toast.setMessage(getString(R.string.share_video_music_close_succeed));
            toast.cancel(Toast.LENGTH_LONG);
        } else {
            muteIcon.setImageResource(R.drawable.content_icon_nor_voice);
            if (!showIcon) return;
            ensureToast();
            toast.setIcon(R.drawable.share_video_voice_open);
            toast.setMessage(getString(R.string.share_video_music_open_succeed));
            toast.cancel(Toast.LENGTH_LONG);
        }
    }

    /**
     * Stops the preview. With keepQuality on, a music track chosen and sound on, mute is forced to
     * true: e.g. keepQuality true, selectedMusicIndex 2, mute false gives mute true. outputPath is
     * then derived from the input path and addOverlay.
     */
    private void prepareZip() {
        VideoOperateMgr.getInstance().updateViewPlay(videoView, false);
        if (keepQuality && !mute && selectedMusicIndex == 0) {

        } else if (keepQuality && selectedMusicIndex != 0 && !mute) {
            mute = true;
            VLog.i(TAG, "force mute!");
        }
        outputPath = VideoProcessor.buildCropNameByType(getInputPath(), addOverlay);
    }

    /**
     * The encode starts only when sportHandler exists, which onResume creates. isForceEncoderH264
     * is a static flag and stays true after this activity ends.
     */
    private void startZip() {
        VLog.v(TAG, "doCopyAndZipShare");
        prepareZip();
        progressDialog = WaitingDialog.show(this,
                String.format(getString(R.string.share_video_compressing), ""));
        progressDialog.cancel(600);
        if (sportHandler != null) {
            VideoResampler.isForceEncoderH264 = true;
            sportHandler.setKeepSize(keepQuality);
            sportHandler.setEnabled(superResEnabled);
            sportHandler.startWaterBitmap(zipCallBack);
        }
    }

    /**
     * 2162689 is the message id registered with the video processor in onCreate and closes the
     * activity; the result is always false.
     */
    @Override
    public boolean msgArrival(int what, Object arg) {
        super.msgArrival(what, arg);
        switch (what) {
            case 18874385:
                onRefreshUi();
                break;
            case 2162689:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    private void onRefreshUi() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_video_sportview_iv:
                toggleSuperRes(true);
                break;
            case R.id.share_video_back_ly:
                confirmCancel();
                break;
            case R.id.share_video_save_ly:
            case R.id.share_video_save_bt:

                // Taps are ignored until the window has first gained focus and while a job is
                // running.
                if (!windowFocused || processing) {
                    return;
                }
                // processing is set before the filterChanged check; that early return leaves it
                // set until onResume or a listener callback clears it.
                processing = true;
                saveMode = true;
                if (filterChanged && shareMode) {
                    ToastUtils.showLongRes(R.string.share_video_filtered_text);
                    return;
                }
                // After a successful save, only the controls in use are compared: super-res when
                // its toggle is visible, mute when its icon is visible, music when that tab is
                // active. If none differ, the existing output is shared without re-encoding.
                if (editedDone) {
                    boolean changed = false;
                    if (sportToggle.getVisibility() == View.VISIBLE) {
                        if (savedSrState != superResEnabled) {
                            changed = true;
                        }
                    }
                    if (muteIcon.getVisibility() == View.VISIBLE) {
                        if (savedMuteState != mute) {
                            changed = true;
                        }
                    }
                    if (musicTabSelected) {
                        if (selectedMusicIndex != savedMusicIndex) {
                            changed = true;
                        }
                    }
                    if (!changed) {
                        openEditor();
                        return;
                    }
                }
                startZip();
                break;
            case R.id.share_video_mute_iv:
                toggleMute(true);
                // Records an explicit mute choice; the music click handler reads it.
                muteSynced = mute;
                // Unmuting by hand clears the music choice when mc is supported and a track is
                // set; itemView is null, so no row is highlighted afterwards.
                if (!muteSynced) {
                    if (VideoProcessor.isMcSupported(getInputPath()) && musicPath != null) {
                        selectMusic(null, 0);
                    }
                }

                break;
            case R.id.share_video_watermark_title:
                musicTabSelected = false;
                updateTabs();
                break;
            case R.id.share_video_music_title:
                // Without watermark support the music tab header ignores taps.
                if (!supportWatermark) {
                    return;
                }
                musicTabSelected = true;
                updateTabs();
                break;
            case R.id.share_video_publish_bt:
                if (!windowFocused || processing) {
                    return;
                }
                processing = true;
                // Publish encodes unless filterChanged is set, in which case onSaveDone runs
                // instead.
                saveMode = false;
                if (filterChanged) {
                    onSaveDone();
                } else {
                    startZip();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only ever set to true, on the first focus gain.
     */
    private boolean windowFocused;
    /**
     * Guards against a second job; the listener's finish and failure callbacks and onResume clear
     * it.
     */
    private boolean processing = false;
    private boolean cancelled;

    /**
     * Swaps text colours, icons, underline and panel visibility between the music and watermark
     * tabs.
     */
    private void updateTabs() {
        if (musicTabSelected) {
            musicText.setTextColor(getResources().getColor(R.color.white));
            musicIcon.setImageResource(R.drawable.share_video_filter_music_pre);

            watermarkText.setTextColor(getResources().getColor(R.color.black));
            watermarkIcon.setImageResource(R.drawable.share_video_filter_watermark_nor);
            watermarkTitleLine.setVisibility(View.GONE);
            musicTitleLine.setVisibility(View.VISIBLE);
            watermarkLayout.setVisibility(View.GONE);
            musicLayout.setVisibility(View.VISIBLE);
        } else {
            musicText.setTextColor(getResources().getColor(R.color.black));
            musicIcon.setImageResource(R.drawable.share_video_filter_music_nor);

            watermarkText.setTextColor(getResources().getColor(R.color.white));
            watermarkIcon.setImageResource(R.drawable.share_video_filter_watermark_pre);
            watermarkLayout.setVisibility(View.VISIBLE);
            musicLayout.setVisibility(View.GONE);

            watermarkTitleLine.setVisibility(View.VISIBLE);
            musicTitleLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * initViews must run before initData, and initData before initVideoLayout, which needs the
     * paths and resolution and starts playback. START_PLAY sets the play path again 200 ms later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video_filter_activity);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.color_black_1a1c1e));
        initViews();
        initData();
        initVideoLayout();
        onRefreshUi();
        initMusicList();
        updateActionBarMenu();
        SdkManager.getInstance().videoProcessor.registerListener(2162689, this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Unregistered in onDestroy.
        registerReceiver(homeReceiver, filter);
        videoView.coverImage.setVisibility(View.GONE);

        messageHandler.sendEmptyMessageDelayed(MsgHandler.START_PLAY, 200);
    }


    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Persists the watermark list under the cache key that ShareVideoFilterActivity$5 falls
        // back to.
        if(watermarkManager.watermarkList != null){
            VLog.v(TAG, "save watermarkResList cacheObject");
            CacheHolder.thumbCache.saveObject("obj_watermark_list", watermarkManager.watermarkList);
        }

        SdkManager.getInstance().videoProcessor.unregisterListener((MsgArrivalListener) this);
        if (messageHandler != null) {
            messageHandler.destroy();
        }
        if (sportHandler != null) {
            sportHandler.release();
        }
        videoView.release();
        unregisterReceiver(homeReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoOperateMgr.getInstance().onActivityPause(this);
        // The sport handler is released here and rebuilt by onResume.
        if (sportHandler != null) {
            sportHandler.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new sport handler and clears homePressed and processing.
        initWaterView();
        homePressed = false;
        processing = false;
    }

    /**
     * Share mode turns the overlay off first. The analysis callback enables the toggle and the
     * overlay only when the result is true and supportWatermark holds, which share mode has
     * already forced false.
     */
    private void initWaterView() {
        if (shareMode) {
            superResEnabled = false;
        }
        sportHandler = new SportHandlerMgr(sportView, waterSportView, VideoOperateMgr.getInstance().getPlayer());
        sportHandler.startAnalyse(getInputPath(), null, videoDuration, new VCallBack() {
            @Override
            public Object callBack(Object result) {
                if ((Boolean) result && supportWatermark) {
                    sportToggle.setVisibility(View.VISIBLE);
                    superResEnabled = true;
                    addOverlay = superResEnabled;
                }
                VLog.v(TAG, "initNewWaterView:" + superResEnabled);
                return superResEnabled;
            }
        });
    }

    private void initData() {
        watermarkManager = SdkManager.getInstance().watermarkMgr;
        videoPath = getIntent().getStringExtra("share_filter_videopath");
        cropVideoPath = getIntent().getStringExtra("share_filter_crop_videopath");
        videoDuration = getIntent().getLongExtra("extra_video_duration", 0);
        videoResolution = getIntent().getStringExtra("extra_video_resolution");
        coverPath = getIntent().getStringExtra("extra_video_cover");
        // Extras default to false, 0 or null when absent.
        supportWatermark = getIntent().getBooleanExtra("extra_video_support_watermark",false);
        keepQuality = getIntent().getBooleanExtra("extra_video_iskeepquality", false);
        cropped = getIntent().getBooleanExtra("extra_video_iscrop", false);
        shareMode = getIntent().getBooleanExtra("extra_video_share", false);
        fromPlayback = getIntent().getBooleanExtra("extra_is_from_playback", false);

        publishButton.setVisibility(shareMode ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(shareMode ? View.GONE : View.VISIBLE);
        videoManager = SdkManager.getInstance().videoProcessor;
        // Called for its side effect on supportWatermark.
        isWatermarkSupported();
        initWatermarkUi();

        updateTabs();
    }

    /**
     * Sizes from the screen's short side, e.g. a 1080x2400 screen gives screenWidth 1080 and
     * videoHeight 9*1080/16 = 607. Full screen needs keepQuality and resolution level 6; then the
     * container is 1080*10/16 = 675 high and the title area gets 675-607 = 68.
     */
    private void initVideoLayout() {
        int resLevel = VideoProcessor.resolutionLevel(videoResolution);
        DisplayMetrics metrics = ScreenUtils.getRealDisplayMetrics(this);
        longSide = metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        shortSide = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        VLog.v(TAG, "videoLanWidth:" + longSide + " videoLanHeight:" + shortSide);
        screenWidth = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        videoHeight = 9 * screenWidth / 16;
        videoLayoutParams.width = screenWidth;
        videoLayoutParams.height = videoHeight;
        videoView.setLayoutParams(videoLayoutParams);
        boolean fullScreen = (keepQuality && resLevel == 6);
        ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
        lp.width = screenWidth;
        lp.height = fullScreen ? screenWidth * 10 / 16 : videoHeight;//预览缩放高度
        containerLayout.setLayoutParams(lp);
        sportView.setViewWidthAndHight(screenWidth, videoHeight);

        ViewGroup.LayoutParams params = waterSportView.getLayoutParams();
        params.width = lp.width;
        params.height = lp.height;
        waterSportView.setLayoutParams(params);
        if (fullScreen) {
            waterSportView.setTitleLayout(lp.height - videoHeight);
        }

        VideoOperateMgr.getInstance().addOperateBean(this, videoView);
        // Playback uses the cropped path when cropped is set.
        VideoOperateMgr.getInstance().playVideo(videoView, "file://" + getInputPath(), resLevel, false, videoDuration,
                coverPath, null, videoLayoutParams.width,videoLayoutParams.height);
        videoView.setSupportPause(true);
        videoView.setSupportFullPlay(false);
        videoView.setSurfaceViewEnable(true);
        videoView.setIsSupportSeekBar(false);
        videoView.setSupportShowOsd(false);

        ViewGroup.LayoutParams watermarkParams = watermarkContainer.getLayoutParams();
        watermarkParams.width = screenWidth;
        watermarkParams.height = videoHeight;
        watermarkContainer.setLayoutParams(watermarkParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            windowFocused = true;
        }
    }

    /**
     * The cropped file is used only when the "extra_video_iscrop" extra was true.
     */
    private String getInputPath() {
        return cropped ? cropVideoPath : videoPath;
    }

    /**
     * Directory and extension always come from videoPath, not the cropped path. The prefix is
     * "f_sport_" with an overlay or when the source name already contains it, else "f_video_",
     * followed by a 14-digit local timestamp. A sport-named input encoded without isEncodeEX gets
     * "_H", e.g. f_video_<timestamp>_H.mp4.
     */
    private String buildOutputPath() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = dateFormat.format(Long.valueOf(System.currentTimeMillis()));
        String tag = addOverlay ? "f_sport_" : "f_video_";
        String fileName = tag + timestamp;

        if(FileUtils.getFileName(videoPath).contains("f_sport_")){
            fileName = "f_sport_" + timestamp;
        }

        if(SportUtils.isSportFile(FileUtils.getFileName(getInputPath())) && !isEncodeEX){
            fileName = fileName + "_H";
        }
        return FileUtils.getFileUrlNoName(videoPath) + "/" + fileName
                + "." + FileUtils.getFileExtension(videoPath);
    }

    /**
     * Acts only for ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey".
     */
    private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {//表示按了home键,程序到了后台
                        VLog.v(TAG, "homeReceiver on down ok");
                        // OR with addOverlay, so homePressed becomes true only when an overlay is
                        // on, and stays true until onResume.
                        homePressed |= addOverlay;
                        if (SdkManager.getInstance().videoProcessor != null) {
                            // Aborts an overlay job: closes the dialog, clears addOverlay, stops
                            // mc conversion and releases the sport handler.
                            if (addOverlay) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                addOverlay = false;
                                SdkManager.getInstance().videoProcessor.stopMcConvert();
                                if (sportHandler != null) {
                                    sportHandler.release();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private boolean homePressed;
    private boolean mute;
    private boolean muteSynced;
    private String videoPath;
    private String cropVideoPath;
    private String outputPath;
    private String musicPath;
    private int selectedMusicIndex = 0;
    private boolean cropped;
    private boolean saveMode;
    /**
     * Checked by save and publish; selectWatermark and selectMusic reset it to false.
     */
    private boolean filterChanged;
}
