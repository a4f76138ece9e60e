/*
 * Contract for a holder of a native ad view: it binds the view to a listener, exposes the view,
 * its container and a video listener, and releases them on destroy.
 */
package com.ak.torch.base;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.listener.OnNativeAdListener;
import com.ak.torch.base.listener.TorchVideoLifecycleListener;

import java.util.List;

public interface NativeAdContainer {
    View getAdView();

    void bindAdView(List lts, View adView, OnNativeAdListener listener);

    void destroy();

    ViewGroup getAdContainer();

    TorchVideoLifecycleListener getVideoListener();
}
