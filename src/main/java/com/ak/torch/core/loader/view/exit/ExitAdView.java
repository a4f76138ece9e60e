/*
 * Native ad view for the exit placement whose orientation is reported as fixed.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.torch.core.loader.view.BaseNativeAdView;

public final class ExitAdView extends BaseNativeAdView {

    @Override
    protected final boolean isOrientationFixed(){
        return true;
    }
}
