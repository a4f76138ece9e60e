/*
 * Posted to the main thread by notifyClosed in BaseNativeAdView; its run does nothing.
 */
package com.ak.torch.core.loader.view;

final class DetachRunnable implements Runnable {

    private BaseNativeAdView view;

    DetachRunnable(BaseNativeAdView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // 无操作
    }
}
