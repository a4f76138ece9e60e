/*
 * Presents one player to callers while holding two: livePlayer for live streams (playType 0) and
 * playbackPlayer for recorded files, and forwards each call to the one that isLive selects.
 * getOption is the entry point. If the mode is unchanged and no live URL has been recorded yet, it
 * starts playMedia at once on the caller's thread. Otherwise a background task releases the old
 * player and detaches both surface callbacks; then onPostExecute flips isLive, cycles the surface
 * and runs playMedia on a pool thread. A playback error triggers one soft-decode retry through a
 * fresh IjkPlayer, and a playback completion raises event 4098 carrying the file name.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.cache2.CacheManager;
import com.bririrex.app.sdk.cache2.MediaProxyServer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VasyncTaskUtil;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.List;

import org.videolan.libvlc.EventHandler;

/**
 * 播放器代理
 *
 */
public class RtspDecodePlayer extends AbsMediaPlayer implements SegmentListener, IDecoderListener {
    //LOG的主题
    public static final String TAG="RtspDecodAndIjkPlayerLib";
    /**
     * Handles live streams and is selected whenever isLive is true; its decoderHandle is polled
     * during a switch away from live.
     */
    RtspDirectMediaPlayer livePlayer;
    /**
     * Replaced by a new IjkPlayer in switchToSoftDecode, so code must read this field each time
     * rather than keep an earlier reference.
     */
    AbsMediaPlayer playbackPlayer;
    /**
     * Created in the constructor or lazily by the first proxied playback; release stops it and
     * sets it to null, so a later proxied playback builds a new one.
     */
    private MediaProxyServer proxyServer;
    /**
     * Changed only in getOption's onPostExecute, after the old player is released, so every
     * forwarding method keeps using the old player until a switch completes.
     */
    public boolean isLive = true;//true表示是直播流

    /**
     * The constructor reads this at its initial value; when it is set later, the first proxied
     * playback starts the proxy server.
     */
    public boolean useProxy = false;
    /**
     * A playback URL that already starts with this is played directly, so a proxy address passed
     * back in is not wrapped a second time.
     */
    public String localPrefix = "http://127.0.0.1";
    /**
     * Plain prefix test, so "https" URLs also pass unchanged; anything else is taken as a path
     * under hostName.
     */
    public String httpScheme = "http";

    /**
     * Full playback URL before any proxy rewrite; retryPlayback replays it and onDone reports its
     * file name.
     */
    private String currentUrl = "";
    /**
     * Written only by playMedia in live mode; while it is blank, getOption can take the direct
     * path without a background switch.
     */
    private String liveUrl = "";
    /**
     * Set by setPath; used both as the host for relative playback paths and as the host given to
     * the proxy server.
     */
    private String hostName = "";
    /**
     * Handed to CacheManager as the playlist when a proxied playback is started on the direct
     * path.
     */
    private List<? extends MediaInfo> mediaList;

    /**
     * Both players draw on the same SurfaceView, which is why a switch must release one player and
     * detach its surface callback before the other starts.
     */
    public RtspDecodePlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        livePlayer = new RtspDirectMediaPlayer(surfaceView,context);
        playbackPlayer = new IjkPlayer(surfaceView,context);
        playbackPlayer.setSizeLocked(true);
        playbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer formatter) {
                // Completion of a recorded file is reported upward through onDone rather than
                // handled here.
                onDone();
            }
        });
        playbackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer iMediaPlayer, int what, int extra) {
                // The first playback error causes a single soft-decode retry; returning true marks
                // the error as handled.
                retryPlayback();
                return true;
            }
        });
        if (useProxy) {
            proxyServer = new MediaProxyServer();
            proxyServer.openServerSocket();
            proxyServer.start2();
        }
    }

    private void playMedia(final String url, final int playType, final Boolean restoreLastPlaybackEnable) throws PlayerException {
        if (isLive) {
            liveUrl = url;
            // Live URLs are used as given, with no host prefix and no proxy.
            livePlayer.getOption(url, playType);
        } else {
            currentUrl = url;//原始回放地址
            String playbackUrl = url;
            if (!playbackUrl.startsWith(httpScheme)) {
                playbackUrl = "http://" + hostName + "/" + url;
                currentUrl=playbackUrl;//原始回放地址
            }
            if (useProxy && !playbackUrl.startsWith(localPrefix)) {//开启缓存
                // Covers useProxy being switched on after construction.
                if (proxyServer == null) {
                    proxyServer = new MediaProxyServer();
                    proxyServer.openServerSocket();
                    proxyServer.start2();
                }
                String fileName = FileUtils.getFileName(playbackUrl);
                // The local URL keeps only the file name, so the host has to be given to the proxy
                // separately.
                proxyServer.setHost(hostName);
                playbackUrl = String.format("http://127.0.0.1:%s/%s", proxyServer.getPort(), "---" + fileName);
            }
            // restoreLastPlaybackEnable only reaches the playback player; the live call takes no
            // such flag.
            playbackPlayer.getOption(playbackUrl, playType, restoreLastPlaybackEnable);
        }
    }

    /**
     * Releases the current playback player before building its replacement, so only one playback
     * player is attached to the surface. isSoft is only logged.
     */
    private void switchToSoftDecode(boolean isSoft) {
        VLog.v(TAG, "playback switch to softdecode?" + isSoft);
        playbackPlayer.release();
        playbackPlayer = new IjkPlayer(surfaceView, this.context);
        playbackPlayer.setSizeLocked(true);
        // No error listener: the retry is made once, and a further error is reported by the
        // player itself (4097).
        playbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer formatter) {
                onDone();
            }
        });
        // Hiding and reshowing a SurfaceView destroys and recreates its surface, so the new player
        // receives a fresh surface rather than the one the released player used.
        surfaceView.setVisibility(View.GONE);
        refreshSurface();
        surfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the static soft-decode flag for every player created afterwards. It then rebuilds the
     * playback player and replays currentUrl as playback (type 1). Because currentUrl holds the
     * non-proxied address, playMedia rewrites it again when useProxy is set.
     */
    private void retryPlayback() {
        PlayerConfig.softDecodeEnabled = true;
        switchToSoftDecode(true);
        try {
            playMedia(currentUrl, 1, false);
        }catch (PlayerException ex) {
            VLog.e(TAG,ex);
        }
    }
    @Override
    public int getOption(String url, int playType) throws PlayerException {
        // The two-argument form always asks for the last playback position to be restored.
        return getOption(url, playType, true);
    }

    /**
     * Incremented under the object lock by each getOption call. The background task and
     * onPostExecute compare it with their captured seq and drop out if a newer request arrived.
     * Example: calls A (seq 1) and B (seq 2) in quick succession, so A's task sees 2 and stops,
     * and only B switches.
     */
    int requestSeq = 0;
    @Override
    public synchronized int getOption(final String url, final int playType, final boolean restoreLastPlaybackEnable) throws PlayerException {
        final int seq = ++requestSeq;
        VLog.v(TAG, "set media:" + url + ",is live:" + isLive + ",playType:" + playType);
        // playType 0 means live; every other value is treated as playback.
        final boolean newIsLive = (playType == 0);
        // The direct path needs the same mode and a blank liveUrl. Because liveUrl is only ever
        // assigned, once a live URL has been played, every later call takes the asynchronous path,
        // even within the same mode.
        if (isLive == newIsLive) {
            if (TextUtils.isEmpty(liveUrl.trim())) {
                // In playback mode, the cache is reset and the player released synchronously, and
                // the caller's thread waits 100 ms while holding the lock before restarting.
                if (!isLive) {
                    if(useProxy) {
                        CacheManager.getInstance().setPlaylist(mediaList);
                        CacheManager.getInstance().clearCache();//清理缓存
                    }
                    playbackPlayer.release();
                    VThreadUtil.sleep(100);
                }
                playMedia(url, playType, restoreLastPlaybackEnable);
                return 0;
            }
        }
        // The switch runs in stages: release off the main thread, surface work in onPostExecute,
        // then playMedia on a pool thread. getOption returns 0 before any of this completes.
        VasyncTaskUtil.asyncTaskExec(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                if(seq != requestSeq){
                    return null;
                }
                // isLive still holds the old mode here, so this releases the player being left.
                if (isLive) {
                    livePlayer.release();
                    if (livePlayer.decoderHandle != null) {
                        // Waits in 200 ms steps for as long as the live decoder reports it is
                        // still started, then 200 ms more, before the surface is handed over.
                        while (livePlayer.decoderHandle.isStartDecoder) {
                            VLog.v(TAG, "isStartDecoder false");
                            VThreadUtil.sleep(200);
                        }
                    }
                    VThreadUtil.sleep(200);
                } else {
                    if(useProxy) {
                        CacheManager.getInstance().clearCache();//清理缓存
                    }
                    playbackPlayer.release();
                }
                // Both players' surface callbacks are removed whatever the old mode was, so
                // neither reacts when the surface is recreated below.
                if(livePlayer.surfaceView != null && livePlayer.surfaceView.getHolder()!=null) {
                    livePlayer.surfaceView.getHolder().removeCallback(livePlayer.surfaceCallback);
                }
                if(playbackPlayer.surfaceView != null && playbackPlayer.surfaceView.getHolder()!=null) {
                    playbackPlayer.surfaceView.getHolder().removeCallback(playbackPlayer.surfaceCallback);
                }
                return null;
            }
            @Override
            protected void onPostExecute(Object result) {
                if(seq != requestSeq){
                    return;
                }
                // Flipped before refreshSurface so that the refresh and the surface cycle reach
                // the newly selected player.
                isLive = newIsLive;
                if(surfaceView !=null) {
                    surfaceView.setVisibility(View.GONE);
                }
                refreshSurface();
                if(surfaceView !=null) {
                    surfaceView.setVisibility(View.VISIBLE);
                }
                final String setUrl = url;
                // playMedia runs on a pool thread, so the main thread is not held by the player
                // setup.
                VThreadPool.start(new VRunnable("set_media"){
                    @Override
                    public void vrun() {
                        try {
                            playMedia(setUrl, playType, restoreLastPlaybackEnable);
                        }catch (PlayerException ex) {
                            VLog.e(TAG,ex);
                        }
                    }
                });
            }
        });
        return 0;
    }

    @Override
    public void setDisplayMode(int mode) {
        super.setDisplayMode(mode);
        if (livePlayer != null) {
            livePlayer.setDisplayMode(mode);
        }
        if (playbackPlayer != null) {
            playbackPlayer.setDisplayMode(mode);
        }
    }

    @Override
    public void seekTo(long msec) {
        // Always goes to the playback player, whatever the current mode.
        playbackPlayer.seekTo(msec);
    }

    @Override
    public void onDone() {
        // Bundle key "url" carries only the file name of currentUrl, not the full address.
        final Bundle b = new Bundle(); b.putString("url", FileUtils.getFileName(currentUrl));
        VLog.v(TAG,"the url is end ,switch next,cur is:"+FileUtils.getFileName(currentUrl));
        EventHandler.getInstance().callback(4098,b);

    }

    @Override
    public void setParentWidth(int parentWidth) {
        super.setParentWidth(parentWidth);
        if (livePlayer != null) {
            livePlayer.setParentWidth(parentWidth);
        }
        if (playbackPlayer != null) {
            playbackPlayer.setParentWidth(parentWidth);
        }
    }

    @Override
    public void setPath(String filePath) {
        // The value stored is the host used for relative playback paths and the proxy, not a file
        // path.
        this.hostName = filePath;
    }

    @Override
    public float getLeftVolume() {
        // Volume, looping and rotation are read from or set on the playback player only, and only
        // when it is an IjkPlayer; otherwise the getters return 0.
        if (playbackPlayer != null && playbackPlayer instanceof IjkPlayer) {
            return ((IjkPlayer) playbackPlayer).getLeftVolume();
        }
        return 0;
    }

    @Override
    public float getRightVolume() {
        if (playbackPlayer != null && playbackPlayer instanceof IjkPlayer) {
            return ((IjkPlayer) playbackPlayer).getRightVolume();
        }
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {
        if (playbackPlayer != null && playbackPlayer instanceof IjkPlayer) {
            ((IjkPlayer) playbackPlayer).setLooping(looping);
        }
    }
    @Override
    public PlayerState getState() {
        // During an asynchronous switch this still reports the old player until onPostExecute
        // flips isLive.
        if (isLive) {
            return livePlayer.getState();
        } else {
            return playbackPlayer.getState();
        }
    }

    @Override
    public void setParentHeight(int parentHeight) {
        super.setParentHeight(parentHeight);
        if (livePlayer != null) {
            livePlayer.setParentHeight(parentHeight);
        }
        if (playbackPlayer != null) {
            playbackPlayer.setParentHeight(parentHeight);
        }
    }

    @Override
    public int getVisibleHeight() {
        if (isLive) {
            return livePlayer.visibleHeight;
        } else {
            return playbackPlayer.visibleHeight;
        }
    }

    @Override
    public void setDecodeMode(int mode) {
        // The base decodeMode field is updated as well as both players.
        decodeMode = mode;
        if (livePlayer != null) {
            livePlayer.setDecodeMode(mode);
        }
        if (playbackPlayer != null) {
            playbackPlayer.setDecodeMode(mode);
        }
    }

    @Override
    public void decodeEnd(int isFormatChangeEnd) {
        // Decoder callbacks are forwarded only in live mode; in playback mode they are dropped.
        if (isLive) {
            livePlayer.decodeEnd(isFormatChangeEnd);
        }
    }

    @Override
    public void setBufferSize(int size) {
        // Buffer settings and buffer percent concern the playback player only, even while live is
        // selected.
        if (playbackPlayer != null) {
            playbackPlayer.setBufferSize(size);
        }
    }

    @Override
    public int getBufferPercent() {
        if (playbackPlayer != null) {
            return playbackPlayer.getBufferPercent();
        }
        return 0;
    }

    @Override
    public void setMaxBuffer(int bufferSize) {
        if (playbackPlayer != null) {
            playbackPlayer.setMaxBuffer(bufferSize);
        }
    }

    @Override
    public int getVisibleWidth() {
        if (isLive) {
            return livePlayer.visibleWidth;
        } else {
            return playbackPlayer.visibleWidth;
        }
    }

    @Override
    public int getVideoHeight() {
        if (isLive) {
            return livePlayer.videoHeight;
        } else {
            return playbackPlayer.videoHeight;
        }
    }

    @Override
    public void formatChanged(VMediaVideoFormater format) {
        if (isLive) {
            livePlayer.formatChanged(format);
        }
    }

    @Override
    public int getVideoWidth() {
        if (isLive) {
            return livePlayer.videoWidth;
        } else {
            return playbackPlayer.videoWidth;
        }
    }

    @Override
    public void refreshSurface() {
        if (isLive) {
            livePlayer.refreshSurface();
        }else{
            playbackPlayer.refreshSurface();
        }
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        super.setSurfaceView(surfaceView);
        if (livePlayer != null) {
            livePlayer.setSurfaceView(surfaceView);
        }
        if (playbackPlayer != null) {
            playbackPlayer.setSurfaceView(surfaceView);
        }
    }

    @Override
    public boolean setDataSource(String path) {
        if (isLive) {
            return livePlayer.setDataSource(path);
        } else {
            return playbackPlayer.setDataSource(path);
        }
    }

    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public void play() {
        VLog.v(TAG, "lib play");
        if (!isLive) {
            playbackPlayer.play();
        } else {
            livePlayer.play();
        }
        // The wrapper state is set after forwarding, whatever the selected player did.
        state = PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        VLog.v(TAG, "lib pause");
        if (!isLive) {
            playbackPlayer.pause();
        } else {
            livePlayer.pause();
        }
        state = PlayerState.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if (isLive) {
            VLog.v(TAG,"stop livePlayer");
            livePlayer.stop();
        } else {
            VLog.v(TAG,"stop playbackPlayer");
            playbackPlayer.stop();
        }
        state = PlayerState.PLAYER_STOP;
    }

    @Override
    public void release() {
        // Releases both players, whichever is active, and stops the proxy so a later proxied
        // playback starts a new one.
        livePlayer.release();
        playbackPlayer.release();
        if (proxyServer != null) {
            proxyServer.stop();
            proxyServer = null;
        }
        state = PlayerState.PLAYER_END;
    }

    @Override
    public boolean isPlaying() {
        if (isLive) {
            return livePlayer.isPlaying();
        } else {
            return playbackPlayer.isPlaying();
        }
    }

    @Override
    public boolean isPrepared() {
        if (isLive) {
            return livePlayer.isPrepared();
        } else {
            return playbackPlayer.isPrepared();
        }
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap bitmap) {
        if(isLive) {
            livePlayer.onDecodeFristFrame(bitmap);
        }
    }

    @Override
    public long getCurrentPosition() {
        if(isLive) {
            return livePlayer.getCurrentPosition();
        } else {
            return playbackPlayer.getCurrentPosition();
        }
    }

    @Override
    public int getRotation() {
        if (playbackPlayer != null && playbackPlayer instanceof IjkPlayer) {
            return ((IjkPlayer) playbackPlayer).getRotation();
        }
        return 0;
    }

    @Override
    public void setSurfaceOnBottom(boolean isOnBottom) {
        super.setSurfaceOnBottom(isOnBottom);
        if (livePlayer != null) {
            livePlayer.setSurfaceOnBottom(isOnBottom);
        }
        if (playbackPlayer != null) {
            playbackPlayer.setSurfaceOnBottom(isOnBottom);
        }
    }

    @Override
    public void setSegments(List<? extends MediaInfo> segments) {
        // Stored only; read at the next direct-path playback request when useProxy is set.
        this.mediaList = segments;
    }
}
