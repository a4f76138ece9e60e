/*
 * Close handler for the reward video view; it acts only while the owner holds a video ad.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class RewardCloseClickListener implements View.OnClickListener {
    private RewardVideoView owner;

    RewardCloseClickListener(RewardVideoView owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v){
        // When videoAd is null, a click has no effect.
        if(owner.videoAd != null){
            RewardVideoView.access$6600(owner);
            RewardVideoView.access$7200(owner);
            // The ad is released last, after the owner's two helper calls have run.
            owner.videoAd.release();
        }
    }
}
