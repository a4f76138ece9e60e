/*
 * Plays one video named by intent extras, either from a local file or from a network URL, with an
 * optional sport-data overlay drawn over the picture. initMpLib reads the extras and creates the
 * player, and initOsd builds the on-screen controller around it. For a network URL, onResume calls
 * playVideo. If an md5-named cached copy exists, playVideo plays that file; otherwise it starts a
 * ProxyStreamTask and hands a MyConnChecker to the network manager, which later plays the stream
 * from 127.0.0.1. A WeakHandler registered with the libvlc EventHandler turns numeric player
 * events into stop, pause or replay calls on the shared AudioPlayer and hides the cover. onPause
 * saves the playing position for onResume, and onDestroy unregisters the handler and stops the
 * player and the proxy task.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.AudioPlayer;
import com.bririrex.app.sdk.player.PlayerException;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.cache2.HttpServer;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.NetworkMediaController;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.video.ProxyStreamTask;
import com.bririrex.app.ui.video.VideoOperateMgr;
import com.bririrex.app.ui.widget.dialog.FlowRemindDialog;

import java.io.File;

import org.videolan.libvlc.EventHandler;

public class NetworkPlayerActivity extends AbsPlayerActivity {

    /**
     * Process-wide player from AudioPlayer.getInstance; only the event handler below drives it.
     */
    private AudioPlayer playerManager;
    private FlowRemindDialog loadingDialog;
    /**
     * Set in onResume for local paths only; while it is null, the stop and replay events below do
     * nothing to playerManager.
     */
    private VideoOperateMgr.PathEntry playRecord;
    /**
     * Position saved by onPause while playing; -1 means there is nothing to restore, so onResume
     * skips the seek.
     */
    private long resumePosition = -1L;
    String playUrl;
    ProxyStreamTask downloadTask;
    /**
     * Chooses the delay passed to playUrlRange: 3000 when true, 4000 otherwise.
     */
    boolean compressed;
    private String coverUrl, coverImageAve;
    /**
     * Default to 1920x1080 when the cover size extras are missing.
     */
    private int coverWidth, coverHeight;

    // Player events are dispatched by their numeric EventHandler codes
    private WeakHandler<NetworkPlayerActivity> messageHandler = new WeakHandler<NetworkPlayerActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Codes 262, 265 and 266 share the stop branch, 259 and 261 pause, 260 and 274 replay
            // playRecord's cdnUrl, and 515 hides the cover.
            switch (msg.what) {
                case 262:
                case 265:
                case 266: {
                    if (null != playRecord) {
                        playerManager.stop();
                    }
                }
                break;
                case 259:
                case 261: {
                    playerManager.pause();
                }
                break;
                case 260:
                case 274: {
                    if (null != playRecord) {
                        playerManager.play(playRecord.cdnUrl, true);
                    }
                    // Only 274 schedules 515, so the cover is hidden 200 ms after that replay and
                    // stays as it is after a 260 replay.
                    if (msg.what == 274) {
                        messageHandler.sendEmptyMessageDelayed(515, 200);
                    }
                }
                break;
                case 515: {
                    showVideoCover(false, coverUrl, coverImageAve, coverWidth, coverHeight);
                }
                break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 播放器监听
     */
    private HttpServer.CompletionCallback playerListener = new HttpServer.CompletionCallback() {
        @Override
        public void onCompleted() {
            // Reports completion as code 266 on uiHandler, the same value the event handler above
            // treats as a stop.
            uiHandler.sendEmptyMessage(266);
        }
    };


    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVideoCover(true, coverUrl, coverImageAve, coverWidth, coverHeight);
        playerManager = AudioPlayer.getInstance();

        // Paired with removeHandler in onDestroy, so the EventHandler singleton stops delivering
        // events once the activity is gone.
        EventHandler.getInstance().addHandler(messageHandler);
    }

    /**
     * 播放
     */
    private void playVideo(String url) {
        // Stops any earlier proxy task first, so at most one proxy stream is kept in downloadTask.
        if(downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        // The cache name is videoCacheDir followed by the md5 of the URL, so the same URL always
        // maps to the same file and an already-cached video plays from disk in mode 2.
        File file = new File(StoragePaths.videoCacheDir + StringUtils.md5hash(url));
        if(file.exists()){
            playUrl = VVideo.toFileUrl(file.getAbsolutePath());
            mediaCtrl.playUrl(playUrl, 2);
        } else {
            // When nothing is cached, playback waits for the network check; MyConnChecker builds
            // the proxy URL once the connection allows it.
            downloadTask = new ProxyStreamTask(url, playerListener);
            MyConnChecker checker = new MyConnChecker(downloadTask, url);
            netMgr.checkInternetAsync(checker);
        }
    }
    
    // Starts playback through the local proxy once the network is usable
    private class MyConnChecker implements Comparable {
        ProxyStreamTask downloadTask;
        String url;
        /**
         * Set when playback starts, so the several callback paths below start it at most once per
         * checker; cleared again if starting throws.
         */
        boolean started;

        public MyConnChecker(ProxyStreamTask task, String url) {
            downloadTask = task;
            this.url = url;
        }

        /**
         * needCheck false asks netMgr.checkNetworkConnected and starts from its callbacks, while
         * true starts at once if the task is alive; every path returns 0, and a null Boolean would
         * fail on unboxing.
         */
        public int checkAndPlay(Boolean needCheck) {
            if(!needCheck) {
                netMgr.checkNetworkConnected(new ConnectCallback() {
                    // Ignored once playback has started; otherwise it starts only when connected
                    // and the task is still running.
                    public void onConnectResult(boolean connected, boolean cloud) {
                        if(started) {
                            return;
                        }
                        if (connected) {
                            if(downloadTask == null || downloadTask.isStopped()) {
                                return;
                            }

                            try{
                                // The flag is set before the URL is built and cleared again if
                                // starting fails, so a later callback can still start playback.
                                started = true;
                                playUrl = String.format("http://127.0.0.1:%s/%s", downloadTask.getPort(), url);
                                int delay = compressed ? 3000 : 4000;
                                mediaCtrl.playUrlRange(playUrl, 3, delay);
                            } catch (Exception e){
                                started = false;
                                VLog.e("NetworkPlayerActivity", e);
                            }
                        }
                    }
                    public void onException(int exptCode) {
                    }
                    // Starts playback as soon as connStart is reported, before onConnectResult
                    // arrives; returns false only while a live task is still waiting for
                    // connStart.
                    public boolean onPreConn(boolean connStart, boolean isCoudNet) {
                        if(downloadTask == null || downloadTask.isStopped()) {
                            return true;
                        }
                        if (connStart) {
                            if(!started) {
                                if(downloadTask == null || downloadTask.isStopped()) {
                                    return true;
                                }

                                try{
                                    started = true;
                                    playUrl = String.format("http://127.0.0.1:%s/%s", downloadTask.getPort(), url);
                                    int delay = compressed ? 3000 : 4000;
                                    mediaCtrl.playUrlRange(playUrl, 3, delay);
                                } catch (Exception e){
                                    started = false;
                                    VLog.e("NetworkPlayerActivity", e);
                                }
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                    // Returns true only when the task is missing or stopped.
                    public boolean onConnecting() {
                        if(downloadTask == null || downloadTask.isStopped()) {
                            return true;
                        }
                        return false;
                    }
                });
                return 0;
            }

            // Direct path taken when needCheck is true: it skips a missing, stopped or
            // already-started task.
            if(downloadTask == null || downloadTask.isStopped()) {
                return 0;
            }
            if(started) {
                return 0;
            }

            if(downloadTask != null && !downloadTask.isStopped()) {
            try{
                started = true;
                playUrl = String.format("http://127.0.0.1:%s/%s", downloadTask.getPort(), url);
                int delay = compressed ? 3000 : 4000;
                mediaCtrl.playUrlRange(playUrl, 3, delay);
            } catch (Exception e){
                started = false;
                VLog.e("NetworkPlayerActivity", e);
            }
            }

            return 0;
        }

        @Override
        public int compareTo(Object o) {
            return checkAndPlay((Boolean) o);
        }
    }
    
    public String getVideoPath() {
        return strVideoPath;
    }
    
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Saves the position only while playing; if the player is paused, resumePosition keeps its
        // earlier value.
        if(mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_PLAYING) {
            resumePosition = mLib.getCurrentPosition();
            mLib.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Network URLs go through playVideo on every resume, which first stops any proxy task
            // left from before.
            if(StringUtils.isNetworkUrl(strVideoPath)) {
                playVideo(strVideoPath);
            } else {
                if(strVideoPath != null && !strVideoPath.startsWith("file://")) {
                    strVideoPath = "file://" + strVideoPath;
                }
                mLib.getOption(strVideoPath, 2);
                playRecord = VideoOperateMgr.getInstance().findProxyTask(strVideoPath);
                playUrl = strVideoPath;
            }

            // resumePosition is not reset after the seek, so later resumes seek to the same point
            // unless onPause stores a new one.
            if(-1 != resumePosition) {
                mLib.seekTo(resumePosition);
            }
        } catch (PlayerException e) {
            e.printStackTrace();
        }
        // The sport overlay is shown again only when initOsd enabled the sport data and the view
        // was inflated.
        if(((NetworkMediaController)mediaCtrl).sportDataChecked && sportHandlerView != null) {
            sportHandlerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initMpLib() {
        strVideoPath = getIntent().getStringExtra("extra_video_URL");
        compressed = getIntent().getBooleanExtra("extra_video_is_compress", false);
        mLib = PlayerFactory.createPlayer(mSurfaceView, this, 4, false);
        mLib.refreshSurface();
        // Looping is on, so the video restarts at its end.
        mLib.setLooping(true);
        mLib.setSurfaceOnBottom(true);
        this.coverUrl = getIntent().getStringExtra("extra_video_cover_URL");
        this.coverImageAve = getIntent().getStringExtra("extra_video_cover_ImageAve");
        this.coverWidth = getIntent().getIntExtra("extra_video_cover_coverW",1920);
        this.coverHeight = getIntent().getIntExtra("extra_video_cover_coverH",1080);
    }

    @Override
    protected void initOsd() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mediaCtrlView = (LinearLayout) findViewById(R.id.control_surface_view);
        mediaCtrlView.removeAllViews();

        View mediaCtrls = null;
        // On OutOfMemoryError it runs gc and inflates once more, and a second failure propagates;
        // any other exception leaves mediaCtrls null, which finishes the activity below.
        try{
            mediaCtrls = inflater.inflate(R.layout.player_network_osd, null);
        }catch(OutOfMemoryError e){
            System.gc();
            mediaCtrls = inflater.inflate(R.layout.player_network_osd, null);
        }catch(Exception e){
            VLog.e("NetworkPlayerActivity", e);
        }
        if(null == mediaCtrls){
            finish();
            return;
        }
        mediaCtrlView.addView(mediaCtrls);
        mediaCtrl = new NetworkMediaController(this, mLib, mediaCtrlView);
        mediaCtrl.showView();
        mediaCtrl.setFileName(strVideoPath);
        ((MediaCtrlLineLayouter)mediaCtrlView).setMediaCtrl(mediaCtrl);
        String sportUrl = getIntent().getStringExtra("extra_sport_URL");
        long sportDuration = getIntent().getLongExtra("extra_sport_duration", 0);
        boolean isNeedSport = getIntent().getBooleanExtra("extra_video_not_need_sport", true);
        boolean isShowTitle = getIntent().getBooleanExtra("extra_video__title_visibi", true);
        VLog.v("NetworkPlayerActivity", "isNeedSport:"+isNeedSport+" sportUrl:"+sportUrl+" duration:"+sportDuration);
        // The flag is also true when the extra is absent; in that case the controller gets the
        // sport URL and duration and the overlay is set up.
        if(isNeedSport) {
            ((NetworkMediaController)mediaCtrl).setRemoteInfo(sportUrl, sportDuration);
            ((NetworkMediaController)mediaCtrl).sportDataChecked = true;
            setupSportView((NetworkMediaController) mediaCtrl);
        }
        mediaCtrl.setTitleVisible(isShowTitle);
        playBtn.setVisibility(View.VISIBLE);
        // Clicks on the play button are forwarded to the controller with a null second argument.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaCtrl.handleViewClick(v, null);
            }
        });
    }

    /**
     * 设置运动数据view
     */
    private void setupSportView(NetworkMediaController handlerCtrl) {
        // A ViewStub can inflate only once, so this must run at most once per activity; the
        // overlay is then found by its inflated id.
        ViewStub viewStub = findViewById(R.id.sport_view_lay_stub);
        viewStub.inflate();
        sportHandlerView = findViewById(R.id.sport_view_lay);
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(getContext());
        // Sizes the overlay to the real full-screen metrics, not the app window.
        sportHandlerView.setViewWidthAndHight(dm.widthPixels, dm.heightPixels);
        sportHandlerView.setFixationView(true);
        SportHandlerMgr sportHandlerMgr = new SportHandlerMgr(sportHandlerView, null, mLib);
        handlerCtrl.startDownloadTask(sportHandlerMgr, strVideoPath);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is unregistered before it is destroyed, so no event reaches a destroyed
        // handler through the EventHandler.
        EventHandler.getInstance().removeHandler(this.messageHandler);
        if (messageHandler != null) {
            messageHandler.destroy();
        }
        // Exceptions during teardown are swallowed, so the dialog below is still dismissed.
        try{
            if(mLib != null) {
                mLib.stop();
                mLib = null;
            }
            if(downloadTask != null) {
                downloadTask.stop();
                downloadTask = null;
            }
        }catch(Exception e){}

        if(null != loadingDialog){
            loadingDialog.dismiss();
        }
    }
}
