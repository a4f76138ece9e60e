/*
 * Presents one player while holding two: an ijk-based livePlayer that loops, chosen for playType
 * 0, and an IjkPlayer for recorded files, with each call forwarded by isLive. getOption either
 * plays straight away on the caller's thread after a 3000 ms pause, or switches asynchronously. In
 * that switch a background task releases the playback player (when leaving playback) and detaches
 * surface callbacks, then onPostExecute flips isLive, cycles the surface and starts playMedia on a
 * pool thread. A sequence number discards superseded switches. A playback error triggers one
 * soft-decode retry, and completion raises event 4098 with the finished file name.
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

import ddpai.tv.danmaku.ijk.media.player.IMediaPlayer;

import java.util.List;

import org.videolan.libvlc.EventHandler;

/**
 * 播放器代理
 *
 */
public class RtspSwitchPlayer extends AbsMediaPlayer implements SegmentListener, IDecoderListener {
    //LOG的主题
    public static final String TAG="RtspAndIjkPlayerLib";
    /**
     * Kept across switches: the asynchronous switch never releases it, and only release() does.
     */
    RtspIjkPlayer livePlayer;
    /**
     * Reassigned by switchToSoftDecode, so callers must not hold on to an earlier reference.
     */
    AbsMediaPlayer playbackPlayer;
    /**
     * Started in the constructor or lazily by the first proxied playback; release stops it and
     * clears the field.
     */
    private MediaProxyServer proxyServer;
    /**
     * Changed only in onPostExecute after the switch work, so forwarding methods keep targeting
     * the old player until then.
     */
    public boolean isLive = true;//true表示是直播流

    /**
     * The constructor reads this while it still has its initial value; when it is set afterwards,
     * the first proxied playback starts the proxy server.
     */
    public boolean useProxy = false;
    /**
     * Playback URLs already beginning with this are not wrapped by the proxy again.
     */
    public String localPrefix = "http://127.0.0.1";
    /**
     * A plain prefix test, so "https" also passes; other URLs are joined to hostName.
     */
    public String httpScheme = "http";

    /**
     * Full playback URL before the proxy rewrite; used by retryPlayback and onDone.
     */
    private String currentUrl = "";
    /**
     * Set by playMedia in live mode; it decides whether getOption can take the direct path.
     */
    private String liveUrl = "";
    /**
     * Set through setPath; it serves as both the prefix host for relative paths and the host given
     * to the proxy.
     */
    private String hostName = "";
    private List<? extends MediaInfo> mediaList;

    public RtspSwitchPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        livePlayer = new RtspIjkPlayer(surfaceView,context);
        // The live player is set to loop as soon as it is built, so a finished live source
        // restarts rather than completing.
        livePlayer.setLooping(true);
        playbackPlayer = new IjkPlayer(surfaceView,context);
        playbackPlayer.setSizeLocked(true);
        // The playback player is registered with ijk-typed listeners, so completion and error
        // arrive through IMediaPlayer callbacks.
        if(playbackPlayer instanceof IjkPlayer) {
            ((IjkPlayer) playbackPlayer).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer formatter) {
                    VLog.v(TAG,"player --onCompletioned--");
                    onDone();
                }
            });
            ((IjkPlayer) playbackPlayer).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    VLog.e(TAG,"player err:"+what+",extra:"+extra);
                    // The first error leads to one soft-decode retry; returning true marks it
                    // handled.
                    retryPlayback();
                    return true;
                }
            });
        }else{
            playbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer formatter) {
                    onDone();
                }
            });
            playbackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer iMediaPlayer, int what, int extra) {
                    return true;
                }
            });
        }
        if (useProxy) {
            proxyServer = new MediaProxyServer();
            proxyServer.openServerSocket();
            proxyServer.start2();
        }
    }

    private void playMedia(final String url, final int playType, final Boolean restoreLastPlaybackEnable) throws PlayerException {
        if (isLive) {
            liveUrl = url;
            // Live URLs go to the live player exactly as given.
            livePlayer.getOption(url, playType);
        } else {
            currentUrl = url;//原始回放地址
            String playbackUrl = url;
            if (!playbackUrl.startsWith(httpScheme)) {
                playbackUrl = "http://" + hostName + "/" + url;
                currentUrl=playbackUrl;//原始回放地址
            }
            if (useProxy && !playbackUrl.startsWith(localPrefix)) {//开启缓存
                // Covers useProxy turned on after construction, when the constructor did not start
                // the server.
                if (proxyServer == null) {
                    proxyServer = new MediaProxyServer();
                    proxyServer.openServerSocket();
                    proxyServer.start2();
                }
                String fileName = FileUtils.getFileName(playbackUrl);
                // The proxied URL keeps only the file name, so the host is supplied separately
                // here.
                proxyServer.setHost(hostName);
                playbackUrl = String.format("http://127.0.0.1:%s/%s", proxyServer.getPort(), "---" + fileName);
            }
            playbackPlayer.getOption(playbackUrl, playType, restoreLastPlaybackEnable);
        }
    }

    /**
     * Releases the current playback player first, then builds and wires its replacement before
     * cycling the surface. isSoft only reaches the log.
     */
    private void switchToSoftDecode(boolean isSoft) {
        VLog.v(TAG, "playback switch to softdecode?" + isSoft);
        playbackPlayer.release();
        playbackPlayer = new IjkPlayer(surfaceView, this.context);
        playbackPlayer.setSizeLocked(true);
        attachPlaybackListeners((IjkPlayer) playbackPlayer);
        // Hiding then showing the SurfaceView makes it destroy and recreate its surface for the
        // new player.
        surfaceView.setVisibility(View.GONE);
        refreshSurface();
        surfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * No error listener: the retry is made once, and a further error is reported by the player
     * itself (4097).
     */
    private void attachPlaybackListeners(IjkPlayer player) {
        // Completion of the replacement player still reaches onDone, so moving on to the next file
        // keeps working after a retry.
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer formatter) {
                VLog.v(TAG,"player --onCompletioned--");
                onDone();
            }
        });
    }

    /**
     * Enables soft decoding globally through the static flag, so later players are affected too.
     * It then replays currentUrl as playback type 1 without restoring the last position.
     * currentUrl lacks the proxy address, so playMedia re-proxies it when useProxy is set.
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
        // The two-argument form requests restoring the last playback position.
        return getOption(url, playType, true);
    }

    /**
     * Bumped under the lock by each request; the captured seq lets background stages drop out once
     * a newer request has arrived.
     */
    int requestSeq = 0;
    @Override
    public synchronized int getOption(final String url, final int playType, final boolean restoreLastPlaybackEnable) throws PlayerException {
        final int seq = ++requestSeq;
        VLog.v(TAG, "set media:" + url + ",is live:" + isLive + ",playType:" + playType);
        // playType 0 selects live; any other value selects playback.
        final boolean newIsLive = (playType == 0);
        if (isLive == newIsLive) {
            // The direct path needs an unchanged mode plus either a blank liveUrl or a url that is
            // the same String instance as liveUrl, since == compares references.
            if (TextUtils.isEmpty(liveUrl.trim())||liveUrl==url) {
                // When staying in playback, the cache is reset and the player released
                // synchronously, with a 100 ms pause before restart.
                if (!isLive) {
                    if(useProxy) {
                        CacheManager.getInstance().setPlaylist(mediaList);
                        CacheManager.getInstance().clearCache();//清理缓存
                    }
                    playbackPlayer.release();
                    VThreadUtil.sleep(100);
                }
                // The caller's thread then waits 3000 ms while holding the object lock, so other
                // getOption calls block until it finishes.
                VThreadUtil.sleep(3000);
                playMedia(url, playType, restoreLastPlaybackEnable);
                return 0;
            }
        }
        // Returns 0 straight away; release happens in the background, then surface work in
        // onPostExecute, then playMedia on a pool thread.
        VasyncTaskUtil.asyncTaskExec(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                if(seq != requestSeq){
                    return null;
                }
                VLog.v(TAG, "player --curIsLive " + isLive);
                // Only the playback player is released when leaving playback; a live-to-playback
                // switch leaves the live player running.
                if (!isLive){
                    if(useProxy) {
                        CacheManager.getInstance().clearCache();//清理缓存
                    }
                    playbackPlayer.release();
                }
                // Both surface callbacks are removed without null checks, so each player's
                // surfaceView and holder must exist here; the live player uses surfaceCallback4.
                livePlayer.surfaceView.getHolder().removeCallback(livePlayer.surfaceCallback4);
                playbackPlayer.surfaceView.getHolder().removeCallback(playbackPlayer.surfaceCallback);
                return null;
            }
            @Override
            protected void onPostExecute(Object result) {
                if(seq != requestSeq){
                    return;
                }
                // Flipped before refreshSurface so the refresh and surface cycle reach the newly
                // selected player.
                isLive = newIsLive;
                surfaceView.setVisibility(View.GONE);
                refreshSurface();
                surfaceView.setVisibility(View.VISIBLE);
                final String setUrl = url;
                // playMedia runs on a pool thread rather than the main thread.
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
        // Always goes to the playback player, even in live mode.
        playbackPlayer.seekTo(msec);
    }

    @Override
    public void onDone() {
        // The bundle's "url" entry holds only the file name of currentUrl.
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
        // Stores the host used for relative playback paths and for the proxy.
        this.hostName = filePath;
    }

    @Override
    public float getLeftVolume() {
        // Read only from the playback player, and only when it is an IjkPlayer; otherwise 0 is
        // returned.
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
        // Until an asynchronous switch reaches onPostExecute, this reflects the old player.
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
        // The base decodeMode field is also updated, alongside both players.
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
        // Decoder callbacks are forwarded only while live is selected.
        if (isLive) {
            livePlayer.decodeEnd(isFormatChangeEnd);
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
            // A format change only asks the live player to lay out again; the format itself is not
            // passed on.
            livePlayer.requestLayout();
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
        // The wrapper state is set after forwarding, regardless of the selected player's outcome.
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
            livePlayer.stop();
        } else {
            playbackPlayer.stop();
        }
        state = PlayerState.PLAYER_STOP;
    }

    @Override
    public void release() {
        // Releases both players and the proxy, which is the only place where the live player is
        // released.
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
        // Only stored here; it is given to CacheManager at the next direct-path playback with
        // useProxy set.
        this.mediaList = segments;
    }
}
