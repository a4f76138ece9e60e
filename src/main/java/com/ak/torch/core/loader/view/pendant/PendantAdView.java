/*
 * Native ad view for a pendant placement that destroys itself whenever it leaves the window.
 */
package com.ak.torch.core.loader.view.pendant;

import com.ak.torch.core.loader.view.BaseNativeAdView;

public final class PendantAdView extends BaseNativeAdView {

    @Override
    protected final void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Detaching means the view is not reused afterwards, since destroy runs on every detach.
        destroy();
    }

    @Override
    public final void destroy(){
        super.destroy();
    }

    @Override
    protected final boolean isOrientationFixed() {
        return false;
    }
}
