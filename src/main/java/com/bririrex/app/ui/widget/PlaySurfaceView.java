package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririrex.app.sdk.cache2.HttpServer;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.PlayerFactory;

/**
 * 播放一个视频的画面: 播放器画在SurfaceView上, 中间的播放按钮播放/暂停;
 * 给出下载监听时经本地代理(HttpServer)播放, 边播边缓存
 */
public class PlaySurfaceView extends FrameLayout {

    public interface OnPlayClickListener {
        /** 播放按钮让视频开始播放 */
        void onPlayClick(View v, PlaySurfaceView playSurfaceView);

        /** 播放按钮让视频暂停 */
        void onPauseClick(View v, PlaySurfaceView playSurfaceView);

        /** 点击画面 */
        void onSurfaceClick(View v, PlaySurfaceView playSurfaceView);
    }

    /** 系统MediaPlayer(硬解) */
    private static final int DECODER_NATIVE = 2;

    public AbsMediaPlayer player;
    protected final SurfaceView surfaceView;
    protected final ImageView playButton;
    protected HttpServer proxy;
    protected HttpServer.EventListener2 proxyListener;
    private String playingUrl;
    private boolean supportPause = true;
    private OnPlayClickListener onPlayClickListener;

    public PlaySurfaceView(Context context) {
        this(context, null);
    }

    public PlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playButton = new ImageView(context);
        playButton.setVisibility(GONE);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        player = PlayerFactory.createPlayer(surfaceView, context, DECODER_NATIVE, true);
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlayClickListener != null) {
                    onPlayClickListener.onSurfaceClick(v, PlaySurfaceView.this);
                }
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay(v);
            }
        });
    }

    private void togglePlay(View v) {
        if (player.isPlaying()) {
            if (!supportPause) {
                return;
            }
            player.pause();
            playButton.setVisibility(VISIBLE);
            if (onPlayClickListener != null) {
                onPlayClickListener.onPauseClick(v, this);
            }
        } else {
            player.play();
            playButton.setVisibility(GONE);
            if (onPlayClickListener != null) {
                onPlayClickListener.onPlayClick(v, this);
            }
        }
    }

    /**
     * 从startMills(毫秒)起播放url; listener不为null时经本地代理播放并把下载进度报给它
     */
    public void play(String url, long startMills, HttpServer.EventListener2 listener) {
        playingUrl = url;
        stopProxy();
        String source = url;
        if (listener != null) {
            proxy = new HttpServer(url, null);
            proxy.setListener(listener);
            proxyListener = listener;
            source = String.format("http://127.0.0.1:%s/%s", proxy.getPort(), url);
        }
        player.getOption(source, 2);
        if (startMills > 0) {
            player.seekTo(startMills);
        }
        player.play();
        playButton.setVisibility(GONE);
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public AbsMediaPlayer getMediaPlayer() {
        return player;
    }

    /** 是否硬解 */
    public void setHwDecodeMode(boolean hardware) {
        player.setDecodeMode(hardware ? 1 : 0);
    }

    public void setSupportPause(boolean supportPause) {
        this.supportPause = supportPause;
    }

    public void setPlayLoop(boolean loop) {
        player.setLooping(loop);
    }

    public void setPlayCacheBtnBackground(int resId) {
        playButton.setBackgroundResource(resId);
    }

    public void setSurfaceViewSize(int width, int height) {
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = width;
        params.height = height;
        surfaceView.setLayoutParams(params);
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.onPlayClickListener = listener;
    }

    private void stopProxy() {
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }
    }

    public void release() {
        player.stop();
        player.release();
        stopProxy();
    }

    public void destroy() {
        release();
        removeAllViews();
    }
}
