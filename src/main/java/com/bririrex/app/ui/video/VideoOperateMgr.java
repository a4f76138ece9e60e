/*
 * Singleton that owns one shared media player and routes it to whichever VVideoView is current,
 * keeping one VideoOperateBean per registered view. Activities must be added with
 * addActiveActivity before their views or listeners can be registered, and onActivityPause and
 * onActivityDestroy tear their beans down. startPlayback either resumes the current source or
 * stops the old bean and loads a new one: a cached file, a local proxy stream or a local URL.
 * Player events come back on playerHandler and move the current bean through start, pause and
 * stop. currentView is the shared state that decides the current bean: stopPlayback clears it,
 * pauseBean keeps it.
 */
package com.bririrex.app.ui.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.AudioPlayer;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.cache2.HttpServer;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.VVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.videolan.libvlc.EventHandler;

/**
 *
 * 视频自动处理对象管理器
 * 
 */
public class VideoOperateMgr {
    private static final String TAG = "VideoOperateMgr";
    /**
     * Lazily created instance; see getInstance.
     */
    private static VideoOperateMgr _this;
    /**
     * Last bean passed to startPlayback; unlike getCurrentBean it survives stopPlayback and is
     * cleared only in onActivityDestroy.
     */
    private VideoOperateBean currentBean;
    /**
     * One bean per view, since VideoOperateBean equality is by view.
     */
    private HashSet<VideoOperateBean> operateBeans;
    /**
     * One listener per activity; beans look theirs up by their own activity.
     */
    HashMap<Activity, VideoActionListener> activityCallbacks;
    /**
     * Gate for addOperateBean and registerCallback; filled by addActiveActivity and emptied per
     * activity on destroy.
     */
    private HashSet<Activity> activeActivities;

    /**
     * Proxy for the current network stream; a new stream or stopPlayback stops and drops the
     * previous one.
     */
    private ProxyStreamTask proxyTask;
    /**
     * View now bound to the player; getCurrentBean resolves the bean from it, and stopPlayback
     * sets it to null.
     */
    private VVideoView currentView;
    /**
     * URL last loaded into the player; startPlayback compares against it to skip reloading the
     * same source.
     */
    private String currentPath;
    private AbsMediaPlayer player;
    /**
     * Receives player events while registered with EventHandler, plus messages it posts to itself;
     * each message acts on getCurrentBean and is dropped when there is none.
     */
    private WeakHandler<VideoOperateMgr> playerHandler = new WeakHandler<VideoOperateMgr>(this) {

        @Override
        public void handleMessage(Message msg) {
            VideoOperateBean bean = getCurrentBean();
            if (bean == null)
                return;
            switch (msg.what) {
                case 259: { // 缓存
                    // The payload is a Bundle whose cache_value is passed on as cache progress.
                    Bundle values = (Bundle)msg.obj;
                    bean.setCacheProgress(values.getInt("cache_value"));
                    break;
                }
                // Marks playback started, applies keep-screen-on, plays the bean's localPath
                // through playbackManager and starts the 4068 polling loop.
                case 260: {
                    bean.onPlayStart();
                    setFullscreenState(bean);
                    playbackManager.play(bean.localPath, true);
                    playerHandler.sendEmptyMessage(4068);
                    break;
                }
                case 261: {
                    pauseBean(bean);
                    break;
                }
                // 265 and 266 both stop the bean and cancel the polling loop; 266 is also what
                // proxyListener sends when the proxy completes.
                case 265: {
                    VLog.v(TAG, "MediaPlayerEndReached");
                    stopPlayback(bean);
                    playerHandler.removeMessages(4068);
                    break;
                }
                case 266: {
                    VLog.i(TAG, "MediaPlayerEndReached");
                    stopPlayback(bean);
                    playerHandler.removeMessages(4068);
                    break;
                }
                // Pauses, rather than stops, once the position reaches the bean's seekTime; before
                // that the event is ignored.
                case 268: {
                    if (!bean.isSeekReached(player.getCurrentPosition())) {
                        return;
                    }
                    pauseBean(bean);
                    break;
                }
                // Same start steps as 260, but first sizes the player to the view and hides the
                // cover 200 ms later through 515, and does not start the polling loop.
                case 274: {
                    setupPlayerView(bean);
                    bean.onPlayStart();
                    playerHandler.sendEmptyMessageDelayed(515, 200);
                    setFullscreenState(bean);
                    playbackManager.play(bean.localPath, true);
                    break;
                }
                case 515: {
                    bean.hideCover();
                    break;
                }
                // Polls every 300 ms until the position reaches seekTime, then stops playback;
                // with seekTime -1 it keeps reposting until another message removes it.
                case 4068: {
                    if (!bean.isSeekReached(player.getCurrentPosition())) {
                        playerHandler.sendEmptyMessageDelayed(4068, 300);
                    } else {
                        stopPlayback(bean);
                        playerHandler.removeMessages(4068);
                    }
                    break;
                }
                default:
                    break;

            }
        }
    };
    /**
     * Sends 266 when the proxy reports completion, so the end of a proxied stream takes the same
     * stop path as a player end event.
     */
    private HttpServer.CompletionCallback proxyListener = new HttpServer.CompletionCallback() {
        @Override
        public void onCompleted() {
            Message msg = Message.obtain();
            msg.what = 266;
            playerHandler.sendMessage(msg);
        }
    };

    /**
     * Record looked up by findProxyTask; playVideoWithPath copies cdnUrl and cached from it onto a
     * bean.
     */
    public static class PathEntry {
        public String localPath;
        public String cdnUrl;
        public boolean cached;
    }

    private HashSet<PathEntry> proxyTasks;
    private AudioPlayer playbackManager;
    private static NetworkMgr cdnClient;

    /**
     * Creates the instance on first call; the shared player is made in the constructor.
     */
    public static VideoOperateMgr getInstance() {
        if (_this == null) {
            synchronized (VideoOperateMgr.class) {
                _this = new VideoOperateMgr();
            }
        }
        return _this;
    }

    private VideoOperateMgr() {
        player = PlayerFactory.createPlayer(null, VApplication.getAppContext(), 4, false);
        operateBeans = new HashSet<>();
        proxyTasks = new HashSet<>();
        activityCallbacks = new HashMap<>();
        activeActivities = new HashSet<>();
        playbackManager = AudioPlayer.getInstance();
    }

    /**
     * Takes the SDK's network checker only when the SDK is ready; while cdnClient is null,
     * uncached network videos get no source in setMediaPath.
     */
    public static final void initCdnClient() {
        if (SdkManager.getInstance().isReady()) {
            cdnClient = SdkManager.getInstance().phoneAbilityManager.netChecker;
        }
    }

    /**
     * Chooses the source for a network video: a cached file under videoCacheDir named by the MD5
     * of the URL is played directly; otherwise, when cdnClient is set, a ProxyStreamTask is made
     * and the player is pointed at it once the network check allows. Reads currentBean, so
     * startPlayback must set it first.
     */
    private void setMediaPath(String mediaPath, boolean scale) {
        String cdnPath;
        String path;

        // 关闭原流
        if (proxyTask != null) {
            proxyTask.stop();
            proxyTask = null;
        }

        File file = new File(StoragePaths.videoCacheDir + StringUtils.md5hash(mediaPath));
        if (file.exists()) {
            path = VVideo.toFileUrl(file.getAbsolutePath());
            player.getOption(path, 2);
        } else if (cdnClient != null) {
            currentBean.setCacheProgress(0);
            cdnPath = SdkManager.getInstance().vodService.getPlayUrl(mediaPath);
            // The task is captured in the callback below so each connect callback can see whether
            // this task was later stopped by a newer stream or by stopPlayback.
            proxyTask = new ProxyStreamTask(cdnPath, proxyListener);
            cdnClient.checkNetworkConnected(new ConnectCallback() {
                ProxyStreamTask task = proxyTask;

                @Override
                public void onException(int type) {}

                @Override
                public void onConnectResult(boolean success, boolean timeoutConn) {
                    if (success && task != null && !task.isStopped()) {
                        try {
                            int quality = scale ? 3500 : 4500;
                            String path = SdkManager.getInstance().vodService.getPlayUrl(mediaPath);
                            VLog.v(TAG, "setMediaPath videoCdnPath = " + path);
                            player.getOption(String.format("http://127.0.0.1:%s/%s", task.getPort(), path),
                                3, quality);
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                    }
                }

                @Override
                public boolean onPreConn(boolean firstTime, boolean timeoutConn) {
                    if (task != null && !task.isStopped()) {
                        if (firstTime) {
                            try {
                                int quality = scale ? 3500 : 4500;
                                String path = SdkManager.getInstance().vodService.getPlayUrl(mediaPath);
                                VLog.v(TAG, "setMediaPath videoCdnPath = " + path);
                                player.getOption(String.format("http://127.0.0.1:%s/%s", task.getPort(), path),
                                    3, quality);
                            } catch (Exception e) {
                                VLog.e(TAG, e);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }

                    return true;
                }

                @Override
                public boolean onConnecting() {
                    return task == null || task.isStopped();
                }
            });

        }
    }

    /**
     * Fits the player to the view's current size; used before starting in the 274 message path.
     */
    private void setupPlayerView(VideoOperateBean bean) {
        player.setDisplayMode(2);
        player.setSurfaceOnBottom(true);
        player.setParentWidth(bean.videoView.getWidth());
        player.setParentHeight(bean.videoView.getHeight());
    }

    /**
     * Ignored unless addActiveActivity ran first for this activity; a second bean for an already
     * known view is not added.
     */
    public void addOperateBean(Activity activity, VVideoView videoView) {
        if (!activeActivities.contains(activity))
            return;
        operateBeans.add(new VideoOperateBean(this, activity, videoView));

    }

    /**
     * Also ignored for activities not added as active; a later call replaces the earlier listener.
     */
    public void registerCallback(Activity activity, VideoActionListener listener) {
        if (!activeActivities.contains(activity))
            return;
        activityCallbacks.put(activity, listener);
    }

    /**
     * 播放视频
     * 
     * @param videoView
     * @param videoUrl
     */
    public void playVideo(VVideoView videoView, String videoUrl, int resolution, boolean isCompress, long sportDuration,
                          String coverUrl, String color, int coverW, int coverH) {
        // Same as playVideoWithPath with no sport URL.
        playVideoWithPath(videoView, null, videoUrl, resolution, isCompress, sportDuration, coverUrl, color, coverW,
            coverH);
    }

    /**
     * Returns the first entry whose localPath equals url, or null for a null or empty url or no
     * match.
     */
    public PathEntry findProxyTask(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        for (PathEntry e : proxyTasks) {
            if (e.localPath.equals(url)) {
                return e;
            }
        }

        return null;
    }

    /**
     * @param videoView
     * @param videoUrl
     */
    public void playVideoWithPath(VVideoView videoView, String sportUrl, String videoUrl, int resolution,
                                  boolean isCompress, long sportDuration, String coverUrl, String color, int coverW, int coverH) {

        if (!StringUtils.isEmpty(videoUrl) && !StringUtils.isNetworkUrl(videoUrl) && !videoUrl.startsWith("file://")) {
            videoUrl = "file://" + videoUrl;
        }

        // A bean already playing in this view is stopped before its info is replaced; only the
        // first matching bean is updated, and nothing starts playing here.
        VideoOperateBean bean = getCurrentBean();
        if (bean != null && bean.videoView.equals(videoView)) {
            stopPlayback(bean);
        }
        for (VideoOperateBean operateBean : operateBeans) {
            if (!videoView.equals(operateBean.videoView))
                continue;
            operateBean.setVideoInfo(videoUrl, sportUrl, sportDuration, resolution, isCompress, coverUrl, color, coverW,
                coverH);
            PathEntry d = findProxyTask(videoUrl);
            if (d != null) {
                // 恢复缓存
                operateBean.localPath = d.cdnUrl;
                operateBean.fullscreen = d.cached;
            }
            break;
        }
    }

    /**
     * Returns null when nothing is bound to the player, as after stopPlayback or before the first
     * startPlayback.
     */
    public VideoOperateBean getCurrentBean() {
        if (currentView == null)
            return null;
        for (VideoOperateBean bean : operateBeans) {
            if (currentView.equals(bean.videoView))
                return bean;
        }
        return null;
    }

    /**
     * 设置播放地址
     * 
     * @param videoView
     * @return
     */
    public boolean setPlayPath(VVideoView videoView, String videoUrl, long time, long seek) {
        // Rewrites bare paths like playVideoWithPath, stores the URL and seek limit on the view's
        // bean and starts playback at time; returns false for an empty URL or an unknown view.
        if (StringUtils.isEmpty(videoUrl))
            return false;
        if (!StringUtils.isNetworkUrl(videoUrl) && !videoUrl.startsWith("file://")) {
            videoUrl = "file://" + videoUrl;
        }
        for (VideoOperateBean bean : operateBeans) {
            if (videoView.equals(bean.videoView)) {
                bean.videoUrl = videoUrl;
                bean.seekTime = seek;
                startPlayback(bean, time);
                return true;
            }
        }
        return false;
    }

    /**
     * 切换当前播放视频状态
     * 
     * @param videoView
     */
    public void updateViewPlay(VVideoView videoView, boolean vlcOnly) {
        VideoOperateBean bean = getCurrentBean();
        if (bean == null)
            return;
        // A null videoView acts on whatever bean is current; vlcOnly pauses and keeps the view
        // bound, otherwise playback stops.
        if (videoView != null && !videoView.equals(bean.videoView))
            return;

        if (vlcOnly) {
            pauseBean(bean);
            return;
        }

        stopPlayback(bean);
    }

    public void cacheVideo(String path, boolean leftFull) {
        // Plays path through the shared AudioPlayer.
        playbackManager.play(path, true);
    }

    /**
     * Two paths: when the same bean is current with the same URL, the source is kept and the
     * player seeks to timeSeek and plays; otherwise the old bean is stopped, the player moves to
     * this bean's surface with looping on and a new source is loaded. Returns false for an empty
     * URL or when any step throws.
     */
    boolean startPlayback(VideoOperateBean videoOperateBean, long timeSeek) {
        String url;
        if (StringUtils.isEmpty(videoOperateBean.videoUrl))
            return false;
        try {
            VideoOperateBean playingBean = getCurrentBean();
            // Set before the branch because setMediaPath reads currentBean to show cache progress.
            currentBean = videoOperateBean;
            // Same bean and URL: resume at timeSeek without reloading the source.
            if (playingBean == videoOperateBean && videoOperateBean.videoUrl.equals(currentPath)) {
                VLog.v(TAG, "videoOperateBean:" + videoOperateBean.videoUrl + ",seekTime:" + timeSeek);
                EventHandler.getInstance().addHandler(playerHandler);
                videoOperateBean.videoView.setSurfaceViewEnable(true);
                player.seekTo(timeSeek);
                player.play();
            } else {
                // stopPlayback does nothing for a null playingBean or one whose view is not
                // current.
                stopPlayback(playingBean);
                EventHandler.getInstance().addHandler(playerHandler);
                videoOperateBean.videoView.setSurfaceViewEnable(true);
                currentPath = videoOperateBean.videoUrl;
                currentView = videoOperateBean.videoView;
                player.switchSurface(currentView.surfaceView);
                player.setLooping(true);
                VLog.v(TAG, "StringUtils.isNetworkUrl(videoOperateBean.videoUrl) = "
                             + StringUtils.isNetworkUrl(videoOperateBean.videoUrl) + ", videoOperateBean.videoUrl = "
                             + videoOperateBean.videoUrl);

                // Network URLs take the cache-or-proxy route with compressed as the quality
                // switch; local URLs seek first when timeSeek is 0 or more and are resolved
                // through vodService.
                if (StringUtils.isNetworkUrl(videoOperateBean.videoUrl)) {
                    setMediaPath(videoOperateBean.videoUrl, videoOperateBean.compressed);
                } else {
                    if (timeSeek >= 0) {
                        player.seekTo(timeSeek);
                    }
                    VLog.v(TAG, "setMediaPath videoOperateBean.videoUrl = " + videoOperateBean.videoUrl);
                    url = SdkManager.getInstance().vodService.getPlayUrl(videoOperateBean.videoUrl);
                    player.getOption(url, 2);
                }
            }
            return true;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    /**
     * Acts only on the bean whose view is current; currentView stays set, so a later startPlayback
     * with the same bean and URL takes the resume branch.
     */
    void pauseBean(VideoOperateBean videoOperateBean) {
        if (videoOperateBean != null && currentView != null && currentView.equals(videoOperateBean.videoView)) {
            if (player.isPlaying()) {
                player.pause();
            }
            videoOperateBean.resetView();
            playbackManager.pause();
        }
    }

    /**
     * Acts only on the bean whose view is current; clearing currentView makes getCurrentBean
     * return null, removing the handler stops player events reaching any bean, and stopping the
     * proxy marks it stopped for pending connect callbacks.
     */
    void stopPlayback(VideoOperateBean videoOperateBean) {
        if (videoOperateBean != null && currentView != null && currentView.equals(videoOperateBean.videoView)) {
            currentView = null;
            EventHandler.getInstance().removeHandler(playerHandler);
            if (player.isPlaying()) {
                player.stop();
            }
            videoOperateBean.onPlayEnd();
            playbackManager.pause();
            if (proxyTask != null) {
                proxyTask.stop();
                proxyTask = null;
            }
        }
    }

    /**
     * Stops the current bean if it belongs to the activity, then returns every bean of that
     * activity to cover state, the stopped one included.
     */
    public void onActivityPause(Activity activity) {
        VideoOperateBean bean = getCurrentBean();
        if (bean != null && bean.activity == activity) {
            stopPlayback(getCurrentBean());
        }
        for (VideoOperateBean videoOperateBean : operateBeans) {
            if (activity != videoOperateBean.activity)
                continue;
            videoOperateBean.onPlayEnd();
        }
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
        activeActivities.remove(activity);

        VideoOperateBean bean;
        // Beans are collected and removed after the loop, since removing from a HashSet while
        // iterating it throws ConcurrentModificationException.
        ArrayList<VideoOperateBean> removeList = new ArrayList<>();
        for (VideoOperateBean operateBean : operateBeans) {
            if (operateBean.activity == activity) {
                stopPlayback(operateBean);
                removeList.add(operateBean);
            }
        }

        bean = currentBean;
        // The shared player is released and replaced only when the last current bean belonged to this activity.
        if (bean != null && bean.activity == activity) {
            currentBean = null;

            // The replacement player is made with the same arguments as the one from the
            // constructor.
            if (player != null) {
                player.release();
                player.setSurfaceView(null);
                player = PlayerFactory.createPlayer(null, VApplication.getAppContext(), 4, false);
            }
        }

        activityCallbacks.remove(activity);
        operateBeans.removeAll(removeList);
        playerHandler.clear();
    }

    /**
     * 
     * 设置播放器全屏状态
     * 
     * @param bean
     */
    public void setFullscreenState(VideoOperateBean bean) {
        // Keeps the screen on exactly while the bean is in fullscreen; null is ignored.
        if (bean == null) {
            return;
        }
        player.setKeepScreenOn(bean.isFullscreen());
    }

    /**
     * Must run before addOperateBean or registerCallback for the same activity.
     */
    public void addActiveActivity(Activity activity) {
        activeActivities.add(activity);
    }

    public AbsMediaPlayer getPlayer() {
        return player;
    }

    public Handler getHandler() {
        return playerHandler;
    }
}
