/*
 * Plays either a live TCP stream or recorded files through one player interface, using an
 * android.media based NativeMediaPlayer for recordings. Type 0 requests go to a
 * TcpDirectMediaPlayer and all other types go to the native player, and the public live flag
 * routes nearly every later call to one of the two. A mode change makes getOption tear down the
 * old delegate on a background AsyncTask, flip live and recreate the surface on the UI thread,
 * then start playback on a pool thread. A sequence number drops superseded requests. On a native
 * player error the player is replaced and the current file is retried once.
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
 * 视频录像直接播放
 *
 */
public class TcpAndMediaPlayer extends AbsMediaPlayer implements SegmentListener, IDecoderListener {
    /**
     * Chooses the delegate; within this class only getOption's onPostExecute changes it, after
     * teardown.
     */
    public  boolean live = true;
    /**
     * Recorded-file delegate; switchDecoder replaces it, so it is read afresh on each call.
     */
    AbsMediaPlayer player;
    TcpDirectMediaPlayer hwPlayer;
    /**
     * Kept so that switchDecoder can give the replacement player the same completion handling.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private List<? extends MediaInfo> playlist;
    /**
     * Built lazily by startPlayback for proxied remote URLs; release stops it and clears it.
     */
    private MediaProxyServer proxy;
    public boolean proxyEnabled = false;
    /**
     * Paths with this prefix already point at the local proxy and are not rewritten.
     */
    public String localUrlPrefix = "http://127.0.0.1";
    public String httpPrefix = "http";
    /**
     * Remote URL of the current recorded file before any proxy rewrite; onDone and the error retry
     * use it.
     */
    private String currentUrl = "";
    /**
     * Set only by live starts and never cleared in this class.
     */
    private String lastLiveUrl = "";
    private String hostAddress = "";
    /**
     * Bumped by every getOption call; the async steps compare their captured value against it.
     */
    int mediaSeq = 0;

    public TcpAndMediaPlayer(SurfaceView view, Context context) {
        super(view, context);
        hwPlayer = new TcpDirectMediaPlayer(view, context, true);
        player = new NativeMediaPlayer(view, context);
        player.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onDone();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled. The retry uses type 1 and autoPlay
                // false and calls startPlayback directly, so it skips getOption's teardown and
                // sequence check.
                PlayerConfig.softDecodeEnabled = true;
                switchDecoder(true);
                try {
                    startPlayback(currentUrl, 1, false);
                } catch (PlayerException ex) {
                    VLog.e("TcpAndMediaPlayerLib", ex);
                }
                return true;
            }
        });
        if (proxyEnabled) {
            proxy = new MediaProxyServer();
            proxy.openServerSocket();
            proxy.start2();
        }
    }

    /** This player shows the second (rear) camera. */
    private boolean isSencond;

    public TcpAndMediaPlayer(SurfaceView view, Context context, boolean isSencond) {
        this(view, context);
        this.isSencond = isSencond;
    }

    private void startPlayback(String path, int type, Boolean autoPlay) {
        if (live) {
            lastLiveUrl = path;
            hwPlayer.getOption(path, type);
        } else {
            currentUrl = path;
            if (!path.startsWith(httpPrefix)) {
                path = "http://" + hostAddress + "/" + path;
                currentUrl = path;
            }

            if (proxyEnabled && !path.startsWith(localUrlPrefix)) {
                if (proxy == null) {
                    proxy = new MediaProxyServer();
                    proxy.openServerSocket();
                    proxy.start2();
                }
                String fileName = FileUtils.getFileName(path);
                // The host is set on every request, so a later setPath applies to the next proxied
                // file.
                proxy.setHost(hostAddress);
                path = String.format("http://127.0.0.1:%s/%s", proxy.getPort(), "---" + fileName);
            }
            player.getOption(path, type, autoPlay);
        }
    }

    /**
     * softDecode is only logged. The new player receives only the stored completion listener.
     */
    private void switchDecoder(boolean softDecode) {
        VLog.v("TcpAndMediaPlayerLib", "playback switch to softdecode?" + softDecode);
        player.release();
        player = new NativeMediaPlayer(surfaceView, context);
        // No error listener: the retry is made once, and a further error is reported by the
        // player itself (4097).
        player.setOnCompletionListener(completionListener);
        // Hiding and showing the SurfaceView makes Android destroy and recreate its surface, so
        // the new instance binds to a fresh one.
        surfaceView.setVisibility(View.GONE);
        refreshSurface();
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getOption(String path, int type) {
        return getOption(path, type, true);
    }

    @Override
    public synchronized int getOption(final String path, final int type, final boolean autoPlay) {
        mediaSeq++;
        // The shadowing copy is compared later. For example, calls 5 and 6 in quick succession
        // leave the field at 6, so call 5's task returns early and never starts playback.
        final int mediaSeq = this.mediaSeq;
        VLog.v("TcpAndMediaPlayerLib", "set media:" + path + ",is live:" + live + ",playType:" + type);
        // play type 0 is live
        final boolean tempLive = (0 == type) ? true : false;
        // A mode change, where live differs from tempLive, always takes the asynchronous teardown
        // path.
        if (live != tempLive || (!TextUtils.isEmpty(lastLiveUrl.trim()) && lastLiveUrl != path)) {
            // doInBackground tears down off the UI thread; onPostExecute then runs on the UI
            // thread, where the view can be toggled.
            VasyncTaskUtil.asyncTaskExec(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (mediaSeq != TcpAndMediaPlayer.this.mediaSeq) return null;
                    // stop the active player and detach the surface callbacks
                    if (live) {
                        // A hardware-decoding hwPlayer is released and in the other cases only
                        // stopped; the object itself is kept and reused.
                        if (hwPlayer.decoder != null) {
                            if (hwPlayer.decoder.isHwDecode()) {
                                hwPlayer.release();
                            }
                            else
                                hwPlayer.stop();
                        }
                        else
                            hwPlayer.stop();
                    } else {
                        if (proxyEnabled)
                            CacheManager.getInstance().clearCache();
                        player.release();
                    }
                    // Callbacks are detached so that neither old delegate reacts to the surface
                    // recreation in onPostExecute.
                    hwPlayer.surfaceView.getHolder().removeCallback(hwPlayer.surfaceCallback);
                    player.surfaceView.getHolder().removeCallback(player.surfaceCallback);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Rechecked because a newer getOption call may have run during teardown.
                    if (mediaSeq != TcpAndMediaPlayer.this.mediaSeq) return;
                    // After this every routed call, including refreshSurface just below, goes to
                    // the new mode.
                    TcpAndMediaPlayer.this.live = tempLive;
                    surfaceView.setVisibility(View.GONE);
                    refreshSurface();
                    surfaceView.setVisibility(View.VISIBLE);
                    // A pool thread keeps the delegate's setup off the UI thread.
                    VThreadPool.start(new VRunnable("set_media") {
                        @Override
                        public void vrun() {
                            try {
                                startPlayback(path, type, autoPlay);
                            } catch (PlayerException e) {
                                VLog.e("TcpAndMediaPlayerLib", e);
                            }
                        }
                    });
                }

            });
        } else {
            // Same mode: a recorded file is restarted in place, after the playlist is handed to
            // the cache and the cache is cleared when the proxy is on; live requests go straight
            // to hwPlayer without a stop.
            if (!live) {
                if (proxyEnabled) {
                    CacheManager.getInstance().setPlaylist(playlist);
                    CacheManager.getInstance().clearCache();
                }
                player.release();
                // Sleeps 100 ms on the calling thread while getOption's lock is still held.
                VThreadUtil.sleep(100);
            }
            startPlayback(path, type, autoPlay);
        }
        // Always 0; results arrive later through the delegates.
        return 0;
    }

    @Override
    public void setDisplayMode(int mode) {
        // Applied to the wrapper and to both delegates so that the one activated later already has
        // it; the size and decode-mode setters below do the same.
        super.setDisplayMode(mode);
        if (hwPlayer != null) {
            hwPlayer.setDisplayMode(mode);
        }
        if (player != null) {
            player.setDisplayMode(mode);
        }
    }

    @Override
    public void seekTo(long position) {
        // Always goes to the recorded player, whatever live says.
        player.seekTo(position);
    }

    @Override
    public void setSegments(List<? extends MediaInfo> list) {
        // Only stored; getOption hands it to CacheManager when a recorded file restarts with the
        // proxy on.
        this.playlist = list;
    }

    @Override
    public boolean setDataSource(String path) {
        // Routes on live alone, with no mode switch or teardown.
        if (live) {
            return hwPlayer.setDataSource(path);
        }
        return player.setDataSource(path);
    }

    @Override
    public void onDone() {
        // Reports the end of the current file through the shared EventHandler with event code 4098
        // and, under key "url", the file name taken from the remote currentUrl, even when playback
        // went through the proxy.
        Bundle bundle = new Bundle();
        String fileName = FileUtils.getFileName(currentUrl);
        bundle.putString("url", fileName);
        VLog.v("TcpAndMediaPlayerLib", "the url is end ,switch next,cur is:" + fileName);
        EventHandler.getInstance().callback(4098, bundle);
    }

    @Override
    public void setParentWidth(int w) {
        super.setParentWidth(w);
        if (hwPlayer != null) {
            hwPlayer.setParentWidth(w);
        }
        if (player != null) {
            player.setParentWidth(w);
        }
    }

    @Override
    public void setPath(String path) {
        // Stored as the host used to build URLs for relative paths and for the proxy.
        this.hostAddress = path;
    }

    @Override
    public void setParentHeight(int h) {
        super.setParentHeight(h);
        if (hwPlayer != null) {
            hwPlayer.setParentHeight(h);
        }
        if (player != null) {
            player.setParentHeight(h);
        }
    }

    @Override
    public void setDecodeMode(int mode) {
        this.decodeMode = mode;
        if (hwPlayer != null) {
            hwPlayer.setDecodeMode(mode);
        }
        if (player != null) {
            player.setDecodeMode(mode);
        }
    }

    @Override
    public void decodeEnd(int errorCode) {
        // Decoder callbacks belong to the live pipeline and are dropped in recorded mode.
        if (live) {
            hwPlayer.decodeEnd(errorCode);
        }
    }

    @Override
    public void formatChanged(VMediaVideoFormater format) {
        if (live) {
            hwPlayer.formatChanged(format);
        }
    }

    @Override
    public int getVideoWidth() {
        if (live) {
            // Size getters read the active delegate's public fields directly.
            return hwPlayer.videoWidth;
        } else {
            return player.videoWidth;
        }
    }

    @Override
    public int getVideoHeight() {
        if (live) {
            return hwPlayer.videoHeight;
        }
        return player.videoHeight;
    }

    @Override
    public int getVisibleWidth() {
        if (live) {
            return hwPlayer.visibleWidth;
        }
        return player.visibleWidth;
    }

    @Override
    public int getVisibleHeight() {
        if (live) {
            return hwPlayer.visibleHeight;
        }
        return player.visibleHeight;
    }

    @Override
    public void refreshSurface() {
        if (live) {
            hwPlayer.refreshSurface();
        } else {
            player.refreshSurface();
        }
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (live) {
            return  hwPlayer.getCurrentPosition();
        } else {
            return player.getCurrentPosition();
        }
    }

    @Override
    public void play() {
        VLog.v("TcpAndMediaPlayerLib", "lib play");
        if (!live) {
            player.play();
        } else {
            hwPlayer.play();
        }
        // The wrapper's state is set after delegating, but getState reports the delegate's state
        // instead.
        state = PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        VLog.v("TcpAndMediaPlayerLib", "lib pause");
        if (!live) {
            player.pause();
        } else {
            hwPlayer.pause();
        }
        state = PlayerState.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if (live) {
            hwPlayer.stop();
        } else {
            player.stop();
        }
        state =PlayerState.PLAYER_STOP;
    }

    @Override
    public void release() {
        // Releases both delegates regardless of mode; proxy is nulled so that startPlayback would
        // create a new one.
        hwPlayer.release();
        player.release();
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }
        state =PlayerState.PLAYER_END;
    }

    @Override
    public boolean isPlaying() {
        if (live) {
            return hwPlayer.isPlaying();
        }
        return player.isPlaying();
    }

    @Override
    public PlayerState getState() {
        // Reads the delegate's own state, not the field set by play, pause, stop and release.
        if (live) {
            return hwPlayer.getState();
        }
        return player.getState();
    }

    @Override
    public boolean isPrepared() {
        if (live) {
            return hwPlayer.isPrepared();
        }
        return player.isPrepared();
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap bmp) {
        if (live) {
            hwPlayer.onDecodeFristFrame(bmp);
        }
    }

}
