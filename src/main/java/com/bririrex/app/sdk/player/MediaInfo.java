/*
 * Plain holder for a media url, start time, duration and playback speed.
 */
package com.bririrex.app.sdk.player;

public class MediaInfo {
    public String url = "";
    public long startTime = 0;
    public long duration = 0;
    public float speed = 1.0f;
}
