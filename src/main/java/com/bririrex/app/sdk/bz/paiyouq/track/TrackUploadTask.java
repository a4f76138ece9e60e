/*
 * Pairs an upload result with its TrackUploader and MotionTrack; uploader.super() supplies the
 * outer instance that the inner class UploadResult needs.
 */
package com.bririrex.app.sdk.bz.paiyouq.track;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;

class TrackUploadTask extends TrackUploader.UploadResult {
    final TrackUploader uploader;
    final MotionTrack track;

    TrackUploadTask(TrackUploader uploader, MotionTrack track) {
        uploader.super();
        this.uploader = uploader;
        this.track = track;
    }
}
