/*
 * Wraps a SplashViewLoaderCallback as an AdMarker so it can be handed to an AdCollection, and only
 * stores that callback.
 */
package com.ak.torch.plak.loader;

import com.ak.torch.base.ad.AdMarker;

final class LoaderCallbackAdapter implements AdMarker {
    private SplashViewLoaderCallback callbackOwner;

    LoaderCallbackAdapter(SplashViewLoaderCallback callbackOwner) {
        this.callbackOwner = callbackOwner;
    }
}
