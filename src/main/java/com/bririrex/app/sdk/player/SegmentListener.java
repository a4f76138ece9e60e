/*
 * Interface that receives a media segment list, a path, and completion.
 */
package com.bririrex.app.sdk.player;

import java.util.List;

public interface SegmentListener {
    void setSegments(List<? extends MediaInfo> medias);

    void setPath(String mediaPath);

    void onDone();
}
