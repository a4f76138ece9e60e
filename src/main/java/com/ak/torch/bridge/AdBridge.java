/*
 * Turns integer accept codes received through invoke into ad-loading work. Most codes choose a
 * requester class by the request's strategy number, start it and return, and a strategy with no
 * matching class gets a failure callback with code 1104002 and a fixed message instead. Other
 * codes build a splash ad wrapper, load an ad space through AdSpaceManager, or set up a
 * third-party SDK by platform number. The class holds no per-request state, so one shared instance
 * serves every caller.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.base.util.SdkSupportChecker;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.AdRequester;
import com.ak.torch.plak.ad.adapter.AkSplashAdAdapter;
import com.ak.torch.plak.loader.AkRewardVideoRequest;
import com.ak.torch.plak.loader.AkSplashRequest;
import com.ak.torch.plak.loader.NativeAdLoader;
import com.ak.torch.plak.loader.NativeAdPreloadLoader;
import com.ak.torch.plak.loader.SemiNativeAdLoader;
import com.ak.torch.plak.loader.SplashLoader;
import com.ak.torch.plak.loader.SplashLoaderLauncher;
import com.ak.torch.plak.loader.SplashViewLoader;
import com.ak.torch.plak.splashcache.AdSpaceManager;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.req.CSJDrawFeedRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJInterstitialRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeSemiRequesterAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRenderSplashRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRewardVideoRequestAdapter;
import com.ak.torch.plgdtapi.ad.request.GdtApiFeedRequest;
import com.ak.torch.plgdtapi.ad.request.GdtApiNativeRequest;
import com.ak.torch.plgdtapi.ad.request.GdtApiRewardVideoRequest;
import com.ak.torch.plgdtapi.ad.request.GdtApiSemiNativeRequest;
import com.ak.torch.plgdtapi.ad.request.GdtApiSplashRequest;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSemiNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSplashRequestAdapter;
import com.ak.torch.plhuaweisdk.HuaWeiConfig;
import com.ak.torch.plhuaweisdk.adapter.req.HuaWeiNativeRequesterAdapter;
import com.ak.torch.plhuaweisdk.adapter.req.HuaWeiSplashRequestAdapter;
import com.ak.torch.plinmobiapi.ad.request.InmobiFeedRequest;
import com.ak.torch.plinmobiapi.ad.request.InmobiNativeRequest;
import com.ak.torch.plinmobiapi.ad.request.InmobiSemiNativeRequest;
import com.ak.torch.plinmobiapi.ad.request.InmobiSplashRequest;
import com.ak.torch.plopposdk.OppoConfig;
import com.ak.torch.plopposdk.adapter.req.OppoNativeRequestAdapter;
import com.ak.torch.plopposdk.adapter.req.OppoSplashRequestAdapter;
import com.ak.torch.plvivosdk.VivoConfig;
import com.ak.torch.plvivosdk.adapter.req.VivoNativeRequestAdapter;
import com.ak.torch.plvivosdk.adapter.req.VivoSplashRequestAdapter;
import com.ak.torch.plxiaomisdk.MiConfig;
import com.ak.torch.plxiaomisdk.adapter.req.MiSplashRequestAdapter;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;

/**
 * Stateless apart from the singleton field, so concurrent invoke calls do not interfere through
 * this class.
 */
public class AdBridge implements BridgeObject {

    /**
     * volatile makes a thread that reads a non-null value here also see the fully constructed
     * object, which the unlocked first check in getInstance relies on.
     */
    private static volatile AdBridge instance;

    /**
     * Private so the only way to get an AdBridge is getInstance.
     */
    private AdBridge() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops a second
     * thread that also passed the outer check from replacing the first thread's instance.
     */
    public static AdBridge getInstance() {
        if (null == instance) {
            synchronized (AdBridge.class) {
                if (null == instance) {
                    instance = new AdBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int acceptCode, Object... args) {
        // Arguments are positional and cast without checks, so a wrong type throws
        // ClassCastException and a short array throws ArrayIndexOutOfBoundsException. Only codes
        // 102007, 102009, 102010 and 102014 produce a return value. Every other code, including
        // any code not listed, returns null.
        switch (acceptCode) {
            case 102007:
                return createSplashAd((Integer)args[0], (JSONObject)args[1]);
            case 102008:
                createAd((Context)args[0], (AdRequest)args[1], (AdRequestListener)args[2]);
                break;
            case 102009:
                // The requester comes back unstarted and with no view loader listener, and it is
                // null for an unmatched strategy, so the caller must check it and call request
                // itself.
                return createSplashRequest((AdRequest)args[0], (Activity)args[1], (String)args[2], (String)args[3], (AdRequestListener)args[4], null);
            case 102010:
                return createFeedAndRequest((AdRequest)args[0], (Integer)args[1], (AdRequestListener)args[2]);
            case 102011:
                // The (boolean) cast unboxes args[1], so a null there throws NullPointerException
                // before load runs.
                AdSpaceManager.getInstance().load((TorchAdSpace)args[0],(boolean)args[1]);
                break;
            case 102013:
                initialSdk((Integer)args[0], (String)args[1]);
                break;
            case 102014:
                // The argument order is swapped relative to the constructor: args[1] is the model
                // and args[0] is the int.
                return new TorchNativeSplashAd(new AkSplashAdAdapter((BaseAdModel)args[1], (int)args[0]));
            case 102015:
                // args[4] is never read; the splash type comes from args[5], so the array needs at
                // least six entries.
                createSplashViewAndRequest((AdRequest)args[0], (Activity)args[1], (FrameLayout)args[2], (AdRequestListener)args[3], (Integer)args[5]);
                break;
            case 102016:
                createInterstitialAndRequest((AdRequest)args[0], (Activity)args[1], (AdRequestListener)args[2]);
                break;
            case 102017:
                // args[3] is skipped. The Boolean is unboxed into a boolean parameter, so a null
                // args[4] throws NullPointerException.
                createRewardVideoAndRequest((AdRequest)args[0], (Activity)args[1], (AdRequestListener)args[2], (Boolean)args[4]);
                break;
            case 102018:
                // args[1] is skipped; the listener is taken from args[2].
                createDrawFeedAndRequest((AdRequest)args[0], (AdRequestListener)args[2]);
                break;
            case 102019:
                createSemiNativeAndRequest((AdRequest)args[0], (AdRequestListener)args[1]);
                break;
        }
        return null;
    }

    /**
     * Strategy 7 is the only branch that uses ctx. For example, strategy 5 matches no case, so
     * request stays null and the listener gets the failure result.
     */
    private void createAd(Context ctx, AdRequest adRequest,
                          AdRequestListener requestListener) {
        AdRequester request = null;
        switch (adRequest.getStrategyNum()) {
            case 1: // AK
                request = new NativeAdPreloadLoader(adRequest, requestListener);
                break;
            case 2: // GDT api
                request = new GdtApiNativeRequest(adRequest, requestListener);
                break;
            case 3: // InMobi
                request = new InmobiNativeRequest(adRequest, requestListener);
                break;
            case 4: // OPPO
                request = new OppoNativeRequestAdapter(adRequest, requestListener);
                break;
            case 7: // vivo
                request = new VivoNativeRequestAdapter(ctx, adRequest, requestListener);
                break;
            case 6: // GDT sdk
                request = new GdtSdkNativeRequestAdapter(adRequest, requestListener);
                break;
            case 9: // CSJ
                request = new CSJNativeRequestAdapter(adRequest, requestListener);
                break;
        }

        if (null != request) {
            request.request();
            // Returning here keeps a started request from also getting the unsupported-type
            // callback below.
            return;
        }
        // The listener is not null-checked here, so it must be non-null whenever the strategy
        // matches no case.
        requestListener.onRequestResult(adRequest.getStrategyNum(), false, 1104002, "not support the ad type.");

    }

    /**
     * Handles strategies 1, 2, 3, 6, 9 and 10. The variable is typed Object, so each chosen class
     * must implement AdRequester or the cast before request throws ClassCastException.
     */
    private void createSemiNativeAndRequest(AdRequest adRequest, AdRequestListener requestListener) {
        Object adRequestObj = null;
        switch (adRequest.getStrategyNum()) {
            case 1: // AK
                adRequestObj = new SemiNativeAdLoader(adRequest, requestListener);
                break;
            case 2: // GDT api
                adRequestObj = new GdtApiSemiNativeRequest(adRequest, requestListener);
                break;
            case 3: // InMobi
                adRequestObj = new InmobiSemiNativeRequest(adRequest, requestListener);
                break;
            case 9: // CSJ
                adRequestObj = new CSJNativeSemiRequesterAdapter(adRequest, requestListener);
                break;
            case 6: // GDT sdk
                adRequestObj = new GdtSdkSemiNativeRequestAdapter(adRequest, requestListener);
                break;
            case 10: // HuaWei
                adRequestObj = new HuaWeiNativeRequesterAdapter(adRequest, requestListener);
                break;
        }
        // Same contract as createAd: start the request and return, or fall through to the failure
        // callback.
        if (null != adRequestObj) {
            ((AdRequester) adRequestObj).request();
            return;
        }
        requestListener.onRequestResult(adRequest.getStrategyNum(), false, 1104002, "not support the ad type.");

    }

    private BaseAdModel createSplashAd(int adSource, JSONObject jsonObject) {
        throw new NullPointerException();
    }

    // Only creates the splash requester; the caller starts the request.
    private static AdRequester createSplashRequest(AdRequest adRequest,
                                                   Activity act, String appId, String appKey,
                                                   AdRequestListener requestListener,
                                                   TorchAdViewLoaderListener viewLoaderListener) {
        // Strategies not listed, such as 0, leave this null. The method then returns null without
        // calling the listener, so unlike the other paths no failure is reported here.
        Object splashRequest = null;
        switch (adRequest.getStrategyNum()) {
            case 3: // InMobi
                splashRequest = new InmobiSplashRequest(adRequest, requestListener);
                break;
            case 2: // GDT api
                splashRequest = new GdtApiSplashRequest(adRequest, requestListener);
                break;
            case 7: // vivo
                // Only strategies 7 and 4 use appId and appKey. The other branches ignore both
                // strings.
                splashRequest = new VivoSplashRequestAdapter(adRequest, act, appId, appKey, requestListener, viewLoaderListener);
                break;
            case 4: // OPPO
                splashRequest = new OppoSplashRequestAdapter(adRequest, act, appId, appKey, requestListener, viewLoaderListener);
                break;
            case 9: // CSJ
                splashRequest = new CSJRenderSplashRequestAdapter(adRequest, act, requestListener, viewLoaderListener);
                break;
            case 6: // GDT sdk
                splashRequest = new GdtSdkSplashRequestAdapter(adRequest, act, requestListener, viewLoaderListener);
                break;
            case 5: // Xiaomi
                splashRequest = new MiSplashRequestAdapter(adRequest, act, requestListener, viewLoaderListener);
                break;
            case 10: // HuaWei
                splashRequest = new HuaWeiSplashRequestAdapter(adRequest, act, requestListener, viewLoaderListener);
                break;
            case 1: // AK
                splashRequest = new AkSplashRequest(adRequest, requestListener);
                break;
        }

        return (AdRequester) splashRequest;
    }


    /**
     * Strategy 1 receives width directly. Strategies 2 and 3 are refused when width is 1. For
     * example, strategy 2 with width 1 leaves object null, fires the failure callback and returns
     * null.
     */
    private AdRequester createFeedAndRequest(AdRequest adRequest, int width, AdRequestListener requestListener) {

        AdRequester object = null;
        switch (adRequest.getStrategyNum()) {
            case 1: // AK
                object = new SplashLoader(adRequest, width, requestListener);
                break;
            case 2: // GDT api
                // A width of exactly 1 falls to the failure callback below even though the
                // strategy itself is listed.
                if (width != 1) {
                    object = new GdtApiFeedRequest(adRequest, requestListener);
                }
                break;
            case 3: // InMobi
                if (width != 1) {
                    object = new InmobiFeedRequest(adRequest, requestListener);
                }
                break;
        }
        if (null != object) {
            object.request();
        } else {
            requestListener.onRequestResult(adRequest.getStrategyNum(), false, 1104002, "not support the ad type.");
        }

        // The caller gets the already-started requester, or null when the failure callback was
        // sent.
        return object;
    }

    /**
     * Only strategy 1 is supported. splashType and container go to SplashViewLoader, and every
     * other strategy gets the failure callback.
     */
    private void createSplashViewAndRequest(AdRequest adRequest, Activity activity,
                                            FrameLayout container,
                                            AdRequestListener requestListener,
                                            int splashType) {
        AdRequester request = null;
        switch (adRequest.getStrategyNum()) {
            case 1: // AK
                request = new SplashViewLoader(adRequest, activity, container, requestListener, null, splashType);
                break;
        }
        if (null != request) {
            request.request();
        } else {
            requestListener.onRequestResult(adRequest.getStrategyNum(), false, 1104002, "not support the ad type.");
        }
    }

    /**
     * Strategies 1 and 9 are supported. Both receive a null fourth argument, and all others get
     * the failure callback.
     */
    private void createInterstitialAndRequest(AdRequest adRequest, Activity act,
                                              AdRequestListener requestListener) {
        Object adRequestObj = null;
        switch (adRequest.getStrategyNum()) {
            case 1: // AK
                adRequestObj = new SplashLoaderLauncher(adRequest, requestListener, act, null);
                break;
            case 9: // CSJ
                adRequestObj = new CSJInterstitialRequestAdapter(act, adRequest, requestListener, null);
                break;
        }
        if (null != adRequestObj) {
            ((AdRequester) adRequestObj).request();
        } else {
            requestListener.onRequestResult(adRequest.getStrategyNum(), false, 1104002, "not support the ad type.");
        }
    }

    /**
     * This is the only path that checks the listener for null. With an unmatched strategy and a
     * null listener, the method returns without doing anything.
     */
    private void createDrawFeedAndRequest(AdRequest adRequest,
                                          AdRequestListener requestListener) {
        Object adRequestObj = null;
        switch (adRequest.getStrategyNum()) {
            case 1: // AK
                adRequestObj = new NativeAdLoader(adRequest, requestListener);
                break;
            case 9: // CSJ
                adRequestObj = new CSJDrawFeedRequestAdapter(adRequest, requestListener);
                break;
        }
        if (null != adRequestObj) {
            ((AdRequester) adRequestObj).request();
        } else if (null != requestListener) {
            requestListener.onRequestResult(adRequest.getStrategyNum(), false, 1104002, "not support the ad type.");
        }
    }


    /**
     * conv2Bitmap reaches the strategy 1 and 2 requesters only. The strategy 9 adapter does not
     * receive it.
     */
    private void createRewardVideoAndRequest(AdRequest adRequest, Activity act,
                                             AdRequestListener requestListener,
                                             boolean conv2Bitmap) {
        Object adRequestObj = null;
        switch (adRequest.getStrategyNum()) {
            case 1: // AK
                adRequestObj = new AkRewardVideoRequest(adRequest, act, requestListener, null, conv2Bitmap);
                break;
            case 2: // GDT api
                adRequestObj = new GdtApiRewardVideoRequest(adRequest, act, requestListener, null, conv2Bitmap);
                break;
            case 9: // CSJ
                adRequestObj = new CSJRewardVideoRequestAdapter(adRequest, act, requestListener, null);
                break;
        }
        if (null != adRequestObj) {
            ((AdRequester) adRequestObj).request();
        } else {
            requestListener.onRequestResult(adRequest.getStrategyNum(), false, 1104002, "not support the ad type.");
        }
    }


    /**
     * platform uses the same numbering as the strategy switches. Each init runs only when its
     * SdkSupportChecker test passes, so a platform whose check fails is skipped with no error or
     * callback. Platforms not listed, such as 1, 2, 3 and 6, do nothing.
     */
    private void initialSdk(int platform, String appId) {
        switch (platform) {
            case 4: // OPPO
                if (SdkSupportChecker.isOppoSdkAvailable()) {
                    // The second argument to OppoConfig.init is always null from this path.
                    OppoConfig.init(appId, null);
                }
                break;
            case 7: // vivo
                if (SdkSupportChecker.isVivoSdkAvailable()) {
                    VivoConfig.init(appId);
                }
                break;
            case 5: // Xiaomi
                if (SdkSupportChecker.isMiSdkAvailable()) {
                    MiConfig.init(appId);
                }
                break;
            case 9: // CSJ
                if (SdkSupportChecker.isCsjSdkAvailable()) {
                    CSJConfig.init(appId);
                }
                break;
            case 10: // HuaWei
                if (SdkSupportChecker.isHuaWeiSdkAvailable()) {
                    // Platform 10 initializes without appId, so the string passed for it is
                    // ignored.
                    HuaWeiConfig.init();
                }
                break;
        }

    }
}
