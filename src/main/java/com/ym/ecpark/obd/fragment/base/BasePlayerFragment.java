/*
 * Base for fragments that play the video at mPlayUrl in an IjkVideoView. A subclass must call
 * initView with a view containing ijk_video_view before onActivityCreated, because initPlayer then
 * sets the error and prepared listeners and starts or pauses based on getUserVisibleHint. mIsStart
 * records that a path was loaded, so later play(true) calls resume instead of reloading.
 */
package com.ym.ecpark.obd.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ym.ecpark.obd.R;

import tv.danmaku.ijk.media.player2.IMediaPlayer;
import tv.danmaku.ijk.media.player2.IjkMediaPlayer;
import tv.danmaku.ijk.media.player2.ui.MediaControllerUI;
import tv.danmaku.ijk.media.player2.widget.IjkVideoView;

public abstract class BasePlayerFragment extends Fragment implements IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener {
    protected IjkVideoView mVideoView;

    /**
     * True from the first startToPlay with a non-empty URL until onDestroyView clears it.
     */
    protected boolean mIsStart;

    protected String mPlayUrl;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPlayer();
    }

    private void initPlayer() {
        // Native libraries are loaded before the view's listeners are set or playback starts.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer2.so");

        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);

        play(getUserVisibleHint());
    }

    protected void initView(View view) {
        mVideoView = view.findViewById(R.id.ijk_video_view);

        MediaControllerUI controllerUI = new MediaControllerUI();
        mVideoView.setMediaControllerUI(controllerUI);
    }

    /**
     * Does nothing while mPlayUrl is null or empty. Otherwise it pauses any current playback
     * before setting the new path and starting.
     */
    protected void startToPlay() {
        if (mVideoView == null) return;
        if (!TextUtils.isEmpty(mPlayUrl)) {
            mIsStart = true;
            mVideoView.pause();
            mVideoView.setVideoPath(mPlayUrl);
            mVideoView.start();
        }
    }

    /**
     * play(true) loads and starts the URL the first time and only resumes after that. play(false)
     * pauses.
     */
    protected void play(boolean play) {
        if (mVideoView == null) return;
        if (play) {
            if (!mIsStart) {
                startToPlay();
            } else {
                mVideoView.resume();
            }
        } else {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mVideoView) {
            mVideoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mVideoView) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With background play enabled, the view only enters background mode. Otherwise playback
        // is stopped and the player released. Either way mIsStart is cleared, so the next play
        // reloads the URL.
        if (mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.enterBackground();
        } else {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        }

        IjkMediaPlayer.native_profileEnd();
        mIsStart = false;
    }
}
