/*
 * Plays either a live TCP stream or recorded files through one player interface. Type 0 requests
 * go to a TcpDirectMediaPlayer and all other types go to an IjkPlayer. The public live flag then
 * routes nearly every later call to one of the two. When the mode or live source changes,
 * getOption tears the active player down on a background AsyncTask, flips live and recreates the
 * surface on the UI thread, then starts playback on a pool thread; a per-call sequence number lets
 * only the newest request finish. Recorded paths may be relative to the host given by setPath, and
 * may be rerouted through a local MediaProxyServer.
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
 * 视频录像直接播放，播放器是IJK
 *
 */
public class TcpAndIjkPlayer extends AbsMediaPlayer implements SegmentListener, IDecoderListener {
    /**
     * Chooses the delegate: true routes to hwPlayer and false to player. Within this class only
     * onPostExecute in getOption changes it, after the old delegate was torn down, so until then
     * calls keep going to the old mode.
     */
    public  boolean live = true;
    /**
     * Recorded-file delegate; switchDecoder replaces this instance after an error, so it is read
     * afresh on every call rather than cached.
     */
    AbsMediaPlayer player;
    /**
     * Live-stream delegate, created once and never reassigned; it is released only by release() or
     * by the hardware-decode teardown branch in getOption, then reused.
     */
    TcpDirectMediaPlayer hwPlayer;
    /**
     * Stored by setSegments and handed to CacheManager only when a recorded file is restarted in
     * place with the proxy enabled.
     */
    private List<? extends MediaInfo> playlist;
    /**
     * Created lazily by startPlayback for the first proxied remote URL; release stops it and
     * clears it so a later request builds a new one.
     */
    private MediaProxyServer proxy;
    /**
     * Read by each startPlayback, so turning it on later makes following recorded URLs go through
     * the local proxy.
     */
    public boolean proxyEnabled = false;
    /**
     * A path with this prefix already points at the local proxy and is not rewritten again.
     */
    public String localUrlPrefix = "http://127.0.0.1";
    /**
     * Paths that do not start with this are treated as relative to hostAddress.
     */
    public String httpPrefix = "http";
    /**
     * Full remote URL of the current recorded file before any proxy rewrite; onDone takes the
     * reported name from it and the error retry replays it.
     */
    private String currentUrl = "";
    /**
     * Last URL handed to the live player. It is never cleared here, so once it is set, every
     * request for a different path takes the teardown path in getOption.
     */
    private String lastLiveUrl = "";
    /**
     * Set by setPath; used as the host for relative paths and as the proxy's upstream.
     */
    private String hostAddress = "";
    /**
     * Bumped by every getOption call; the async steps compare their captured copy against it to
     * drop superseded requests.
     */
    int mediaSeq = 0;

    public TcpAndIjkPlayer(SurfaceView view, Context context) {
        super(view, context);
        hwPlayer = new TcpDirectMediaPlayer(view, context, true);
        player = new IjkPlayer(view, context);
        player.setSizeLocked(true);
        // The IJK player reports through IMediaPlayer callbacks rather than
        // android.media.MediaPlayer ones, so it needs its own listener types.
        if (player instanceof IjkPlayer) {
            ((IjkPlayer) player).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    onDone();
                }
            });
            ((IjkPlayer) player).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Swaps in a fresh IJK instance and replays the current URL; returning true
                    // marks the error as handled.
                    onPlayerError();
                    return true;
                }
            });
        } else {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    onDone();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onPlayerError();
                    return true;
                }
            });
        }
        // The proxy can also be created later, on demand, by startPlayback.
        if (proxyEnabled) {
            proxy = new MediaProxyServer();
            proxy.openServerSocket();
            proxy.start2();
        }
    }

    /** This player shows the second (rear) camera. */
    private boolean isSencond;

    public TcpAndIjkPlayer(SurfaceView view, Context context, boolean isSencond) {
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
                // The host is set again on every request, so a later setPath takes effect on the
                // next proxied file.
                proxy.setHost(hostAddress);
                path = String.format("http://127.0.0.1:%s/%s", proxy.getPort(), "---" + fileName);
            }
            player.getOption(path, type, autoPlay);
        }
    }

    /**
     * Replaces player with a fresh IjkPlayer. softDecode is only logged here; onPlayerError sets
     * PlayerConfig.softDecodeEnabled before calling this.
     */
    private void switchDecoder(boolean softDecode) {
        VLog.v("TcpAndIjkPlayerLib", "playback switch to softdecode?" + softDecode);
        player.release();
        IjkPlayer ijkPlayer = new IjkPlayer(surfaceView, context);
        ijkPlayer.setSizeLocked(true);
        // No error listener: the retry is made once, and a further error is reported by the
        // player itself (4097).
        ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                onDone();
            }
        });
        player = ijkPlayer;
        // Hiding and showing the SurfaceView makes Android destroy and recreate its surface, so
        // the new instance binds to a fresh one; refreshSurface in between acts on whichever
        // delegate live selects.
        surfaceView.setVisibility(View.GONE);
        refreshSurface();
        surfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Retries currentUrl once on the new instance with type 1 and autoPlay false. currentUrl
     * already carries the http prefix, so it is not prefixed again, but it is routed through the
     * proxy again when that is enabled. The retry calls startPlayback directly, bypassing
     * getOption's sequence number and teardown.
     */
    private void onPlayerError() {
        PlayerConfig.softDecodeEnabled = true;
        switchDecoder(true);
        try {
            startPlayback(currentUrl, 1, false);
        } catch (PlayerException ex) {
            VLog.e("TcpAndIjkPlayerLib", ex);
        }
    }

    @Override
    public int getOption(String path, int type) {
        // Short form that passes autoPlay as true.
        return getOption(path, type, true);
    }

    @Override
    public synchronized int getOption(final String path, final int type, final boolean autoPlay) {
        mediaSeq++;
        // The local copy shadows the field and is checked again later. For example, calls numbered
        // 3 and 4 in quick succession leave the field at 4, so call 3's task finds 3 ≠ 4 and stops
        // before any teardown or playback.
        final int mediaSeq = this.mediaSeq;
        VLog.v("TcpAndIjkPlayerLib", "set media:" + path + ",is live:" + live + ",playType:" + type);
        // play type 0 is live
        final boolean tempLive = (0 == type) ? true : false;
        // A switch is needed when the mode changes, or when a live URL was recorded and path is
        // not equal to it. Teardown then runs off the calling thread.
        if (live != tempLive || (!TextUtils.isEmpty(lastLiveUrl.trim()) && !lastLiveUrl.equals(path))) {
            // doInBackground runs off the UI thread; onPostExecute then runs on the UI thread,
            // where the view can be toggled.
            VasyncTaskUtil.asyncTaskExec(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (mediaSeq != TcpAndIjkPlayer.this.mediaSeq) return null;
                    // stop the active player and detach the surface callbacks
                    if (live) {
                        // A hardware-decoding hwPlayer is fully released, and in the other cases
                        // it is only stopped; either way the same object is reused afterwards.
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
                        if (proxyEnabled) {
                            CacheManager.getInstance().clearCache();
                        }
                        player.release();
                    }
                    // Detaching both callbacks keeps the old delegates from reacting when
                    // onPostExecute destroys and recreates the surface.
                    if (hwPlayer.surfaceView != null && hwPlayer.surfaceView.getHolder() != null)
                        hwPlayer.surfaceView.getHolder().removeCallback(hwPlayer.surfaceCallback);
                    if (player.surfaceView != null && player.surfaceView.getHolder() != null)
                        player.surfaceView.getHolder().removeCallback(player.surfaceCallback);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Checked again because a newer getOption call may have arrived while teardown
                    // ran.
                    if (mediaSeq != TcpAndIjkPlayer.this.mediaSeq) return;
                    // From here on every routed call goes to the new mode, including the
                    // refreshSurface just below.
                    TcpAndIjkPlayer.this.live = tempLive;
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.GONE);
                    }
                    refreshSurface();
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                    // Starting on a pool thread keeps the delegate's setup off the UI thread.
                    VThreadPool.start(new VRunnable("set_media") {
                        @Override
                        public void vrun() {
                            try {
                                startPlayback(path, type, autoPlay);
                            } catch (PlayerException e) {
                                VLog.e("TcpAndIjkPlayerLib", e);
                            }
                        }
                    });
                }

            });
        } else {
            // Same mode with no recorded live URL, or with the same one. Playback is restarted in
            // place; live goes straight to hwPlayer.
            if (!live) {
                // This is the only place the playlist reaches the cache, just before the cache is
                // cleared.
                if (proxyEnabled) {
                    CacheManager.getInstance().setPlaylist(playlist);
                    CacheManager.getInstance().clearCache();
                }
                player.release();
                // Blocks the calling thread for 100 ms while getOption's lock is still held.
                VThreadUtil.sleep(100);
            }
            // In live mode hwPlayer is asked again with the same URL, without being stopped first.
            startPlayback(path, type, autoPlay);
        }
        return 0;
    }

    @Override
    public void setDisplayMode(int mode) {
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
        // Always goes to the recorded player, even while live is true.
        player.seekTo(position);
    }

    @Override
    public void setSurfaceView(SurfaceView surface) {
        super.setSurfaceView(surface);
        if (hwPlayer != null) {
            hwPlayer.setSurfaceView(surface);
        }
        if (player != null) {
            player.setSurfaceView(surface);
        }
    }

    @Override
    public void setSegments(List<? extends MediaInfo> list) {
        // Only stored here; getOption reads it when a recorded file restarts with the proxy on.
        this.playlist = list;
    }

    @Override
    public void setSurfaceOnBottom(boolean isBottom) {
        super.setSurfaceOnBottom(isBottom);
        if (hwPlayer != null) {
            hwPlayer.setSurfaceOnBottom(isBottom);
        }
        if (player != null) {
            player.setSurfaceOnBottom(isBottom);
        }
    }

    @Override
    public boolean setDataSource(String path) {
        // Routes on live alone; unlike getOption, it does not switch modes or tear anything down.
        if (live) {
            return hwPlayer.setDataSource(path);
        }
        return player.setDataSource(path);
    }

    @Override
    public void onDone() {
        // Reports the end of the current file through the shared EventHandler, with event code
        // 4098 and the file name taken from currentUrl under key "url". Because currentUrl keeps
        // the remote form, the name is the remote file's even when it was played through the
        // proxy.
        Bundle bundle = new Bundle();
        String fileName = FileUtils.getFileName(currentUrl);
        bundle.putString("url", fileName);
        VLog.v("TcpAndIjkPlayerLib", "the url is end ,switch next,cur is:" + fileName);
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
        // The value is used as a host for building URLs, not as a file path.
        this.hostAddress = path;
    }

    @Override
    public void setLooping(boolean looping) {
        // Looping exists only on the IJK player; any other delegate ignores the request.
        if (player != null && player instanceof IjkPlayer) {
            ((IjkPlayer) player).setLooping(looping);
        }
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
    public void setBufferSize(int size) {
        // Buffer settings reach only the recorded player; hwPlayer never receives them.
        if (player != null) {
            player.setBufferSize(size);
        }
    }

    @Override
    public void setDecodeMode(int mode) {
        // Kept on the wrapper as well as on both delegates.
        this.decodeMode = mode;
        if (hwPlayer != null) {
            hwPlayer.setDecodeMode(mode);
        }
        if (player != null) {
            player.setDecodeMode(mode);
        }
    }

    @Override
    public void setMaxBuffer(int maxSize) {
        if (player != null) {
            player.setMaxBuffer(maxSize);
        }
    }

    @Override
    public void decodeEnd(int errorCode) {
        // Decoder callbacks belong to the live pipeline and are dropped while recorded files play.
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
            // Each size getter reads the active delegate's public fields directly.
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
        VLog.v("TcpAndIjkPlayerLib", "lib play");
        if (!live) {
            player.play();
        } else {
            hwPlayer.play();
        }
        // The wrapper's state is set after delegating, but getState reports the active delegate's
        // state instead.
        state = PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        VLog.v("TcpAndIjkPlayerLib", "lib pause");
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
        // build a new one.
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
        // Reads the delegate's state, not the state field that play, pause, stop and release set.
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

    @Override
    public int getRotation() {
        // IJK-only values; 0 is returned when the delegate is of another type.
        if (player != null && player instanceof IjkPlayer) {
            return ((IjkPlayer) player).getRotation();
        }
        return 0;
    }

    @Override
    public float getLeftVolume() {
        if (player != null && player instanceof IjkPlayer) {
            return ((IjkPlayer) player).getLeftVolume();
        }
        return 0f;
    }

    @Override
    public float getRightVolume() {
        if (player != null && player instanceof IjkPlayer) {
            return ((IjkPlayer) player).getRightVolume();
        }
        return 0f;
    }

    @Override
    public int getBufferPercent() {
        // Only the recorded player is asked, even in live mode.
        if (player != null) {
            return player.getBufferPercent();
        }
        return 0;
    }
}
