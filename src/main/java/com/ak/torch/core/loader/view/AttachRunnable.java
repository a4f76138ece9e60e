/*
 * Posted to the main thread by BaseNativeAdView on attach; its run does nothing.
 */
package com.ak.torch.core.loader.view;

final class AttachRunnable implements Runnable {
    private BaseNativeAdView view;

    AttachRunnable(BaseNativeAdView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // 无操作
    }
}
