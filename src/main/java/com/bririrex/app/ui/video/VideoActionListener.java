/*
 * Per-activity callbacks that VideoOperateBean fires as its inline video is attached, prepared,
 * detached or handed to the network player.
 */
package com.bririrex.app.ui.video;

import android.app.Activity;

import com.bririrex.app.ui.widget.VVideoView;

public interface VideoActionListener {
    void onVideoAttach(Activity activity, VVideoView videoView, String videoPath);

    /**
     * fullscreenMode is false when inline playback has started and true when the user chose local
     * playback.
     */
    void onVideoPrepare(Activity activity, VVideoView videoView, String videoPath, boolean fullscreenMode);

    void onVideoDetach(Activity activity, VVideoView videoView, String videoPath);

    void onVideoHdSwitch(Activity activity, VVideoView videoView, String videoUrl);
}
