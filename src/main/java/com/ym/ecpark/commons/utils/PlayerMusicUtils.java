/*
 * Plays audio files through one shared MediaPlayer held in static state, with its lifecycle
 * methods synchronized on the class. init creates the player and installs a completion callback.
 * startPlay plays a path from the beginning, and release frees the player so that the next init
 * creates a fresh one. startPlay does nothing until init has run.
 */
package com.ym.ecpark.commons.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public abstract class PlayerMusicUtils {
    private static MediaPlayer player;
    private static MediaPlayer.OnCompletionListener listener;

    public static synchronized void init() {
        init(null);
    }

    public static synchronized void init(MediaPlayer.OnCompletionListener l) {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放的音乐流
        }
        // The wrapper installed below reads this static field when playback ends. Calling init
        // again therefore swaps the callback, and null leaves only the log line.
        listener = l;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                System.out.println("文件播放完毕");
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
    }

    /**
     * 开始播放
     *
     * @param path
     */
    public static synchronized void startPlay(String path) throws IOException {
        if (path == null) {
            return;
        }
        // Stops any track still playing before the player is reset for the new path.
        stopPlay();
        if (player != null) {
            // reset returns the player to idle, which setDataSource requires. prepare is
            // synchronous and blocks until the source is ready. IO errors go to the caller.
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        }
    }

    /**
     * 停止播放
     */
    public synchronized static void stopPlay() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * 释放对象
     */
    public synchronized static void release() {
        // After release, startPlay does nothing until init is called again.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        listener = null;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
