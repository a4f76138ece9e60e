/*
 * Plays one audio URL at a time through a single MediaPlayer held by the lazily created instance
 * from getInstance. playing and sourcePath decide whether play prepares again: a new URL or a
 * stopped player goes through reset, setDataSource and a blocking prepare, while the same URL
 * after pause only calls start. stop and release both clear playing.
 */
package com.bririrex.app.sdk.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.VLog;

public class AudioPlayer {
    private String sourcePath = null;
    private static String TAG = "AudioPlayer";
    private MediaPlayer mediaPlayer;
    private static AudioPlayer instance;
    private boolean playing;
    private int retryCount = 0;
    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void play(final String url, final boolean loop) {
        // A null or empty URL stops playback and clears sourcePath, so the next non-empty URL is
        // prepared afresh.
        if (url == null|| url.isEmpty()){
            stop();
            sourcePath ="";
            return;
        }
        try {
            // pause leaves playing true, so playing the same URL again skips preparation and
            // resumes from where it paused.
            if (!url.equals(sourcePath) || playing == false) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setLooping(loop);
                mediaPlayer.prepare();
            }
            mediaPlayer.start();
            sourcePath = url;
            playing = true;
            retryCount = 0;
        } catch (Exception e) {
            VLog.e(TAG, e);
            // A failure releases the player, creates a new one and retries recursively. There are
            // at most three attempts in all, and retryCount is cleared on success or when they run out.
            if (++retryCount < 3) {
                VLog.e(TAG, ":replay again");
                release();
                mediaPlayer = new MediaPlayer();
                play(url, loop);
            } else {
                retryCount = 0;
            }
        }
    }

    public void pause() {
        try {
            if (playing && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    public void stop() {
        try {
            if (playing && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // Cleared even when stop threw, so the next play prepares again.
        playing = false;
    }

    public void release() {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        playing = false;
    }
}
