/*
 * Receives the result of a draw-feed express ad load from the ad SDK and turns each returned
 * TTNativeExpressAd into a DrawFeedExpressAdCallBack that the caller can render and show. On a
 * normal load, each ad gets an adItem from requester.a.a(), an AdInfoBase built from that item's
 * params, and video and interaction listeners, and is then added to the shared builder. After the
 * loop the builder is marked with true and its result is handed to requester.b.a. Interaction
 * events go to the caller's listener through z6.a, and, whether or not a listener exists, an x4,
 * y4 or k5 object tied to adItem is passed to z5.a().a with the wrapper's Context.
 */
package com.norrinix.wrapper;

import android.view.View;

import com.anyun.immo.k0;
import com.anyun.immo.k5;
import com.anyun.immo.v4;
import com.anyun.immo.x4;
import com.anyun.immo.y4;
import com.anyun.immo.z5;
import com.anyun.immo.z6;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrinix.loader.AdInfoBase;
import com.norrinix.loader.listener.DrawFeedExpressAdCallBack;
import com.norrinix.loader.listener.DrawFeedExpressAdListener;

import java.util.List;

    class TTSDKWrapper$TTAdRequester$14 implements TTAdNative.NativeExpressAdListener {
        /**
         * May be null; each forwarding path below checks it before wrapping the call in z6.a.
         */
        final DrawFeedExpressAdListener listener;
        final TTSDKWrapper.TTAdRequester requester;
        /**
         * Shared across the whole load: each ad's adItem is added with a(adItem), and only after
         * the loop are a(true) and a() called on it.
         */
        final c_2.b_2 builder;

        TTSDKWrapper$TTAdRequester$14(TTSDKWrapper.TTAdRequester requester, DrawFeedExpressAdListener drawFeedExpressAdListener, c_2.b_2 builder) {
            this.requester = requester;
            this.listener = drawFeedExpressAdListener;
            this.builder = builder;
        }

        /**
         * Sets c before the check, so c is set whether the error goes to h() or is reported as a
         * failure; the code i and the message str are passed on, with i as a String, only when
         * requester.a() is false.
         */
        public void onError(int i, String str) {
            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onError : code = " + i + " , msg = " + str);
            this.requester.c = true;
            if (this.requester.a()) {
                this.requester.h();
                return;
            }
            this.requester.onAdRequestFailedCallback("AD_LOAD_FAILED_ON_TIME", String.valueOf(i), str);
        }

        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // Set before the empty check, so c is true for an empty list, for the a() branch and
            // for a normal load alike.
            this.requester.c = true;
            // A null list and an empty list take the same path to requester.c(), and the builder
            // is never touched.
            if (list == null || list.isEmpty()) {
                this.requester.c();
            } else if (this.requester.a()) {
                this.requester.i();
            } else {
                k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onNativeExpressAdLoad adSize : " + list.size());
                for (TTNativeExpressAd tTNativeExpressAd : list) {
                    // Each ad gets its own adItem, and adInfoBase and callBack below are also
                    // per-ad, so every listener in this iteration refers only to this one ad.
                    com.norrinix.ad.b_2 adItem = this.requester.a.a();
                    // Hands the SDK's media extra info for this ad to the wrapper together with
                    // its adItem.
                    TTSDKWrapper.access$7700(this.requester.this$0$, adItem, tTNativeExpressAd.getMediaExtraInfo());
                    final AdInfoBase adInfoBase = new AdInfoBase();
                    adInfoBase.setParams(adItem.h());
                    // Every SDK-facing method here checks isDestroyed() first: once the callback
                    // is destroyed, release and render do nothing and getExpressAdView returns
                    // null.
                    DrawFeedExpressAdCallBack callBack = new DrawFeedExpressAdCallBack() {
                        protected void releaseAd() {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onNativeExpressAdLoad releaseAd");
                            if (isDestroyed()) {
                                k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onNativeExpressAdLoad releaseAd isDestroyed, ignore.");
                            } else {
                                tTNativeExpressAd.destroy();
                            }
                        }

                        public void render() {
                            super.render();
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onNativeExpressAdLoad render");
                            if (isDestroyed()) {
                                k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onNativeExpressAdLoad.render isDestroyed, ignore.");
                            } else {
                                tTNativeExpressAd.render();
                            }
                        }

                        // Left empty, so a resume request on this callback does nothing.
                        public void resumeVideo() {
                        }

                        public AdInfoBase getAdInfo() {
                            return adInfoBase;
                        }

                        public String getUUID() {
                            return adInfoBase.getUuid();
                        }

                        public View getExpressAdView() {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onNativeExpressAdLoad getExpressAdView");
                            if (isDestroyed()) {
                                k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onNativeExpressAdLoad.getExpressAdView isDestroyed, return null.");
                                return null;
                            }
                            // Before the view is returned, a v4 built from adItem is passed to
                            // z5.a().a with the wrapper's Context, and this happens on each call
                            // that gets this far, not only the first.
                            z5.a().a(TTSDKWrapper$TTAdRequester$14.this.requester.this$0$.a, new v4(adItem));
                            return tTNativeExpressAd.getExpressAdView();
                        }
                    };
                    // Links adItem to callBack before any SDK listener is attached to this ad.
                    callBack.registerAdInfo(adItem);
                    // Each video event only passes a message with its arguments to k0.b; nothing
                    // reaches the caller's listener.
                    tTNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        public void onVideoLoad() {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onVideoLoad");
                        }

                        public void onVideoError(int i, int i2) {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onVideoError. errorCode: " + i + ", extraCode: " + i2);
                        }

                        public void onVideoAdStartPlay() {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onVideoAdStartPlay");
                        }

                        public void onVideoAdPaused() {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onVideoAdPaused");
                        }

                        public void onVideoAdContinuePlay() {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onVideoAdContinuePlay");
                        }

                        public void onProgressUpdate(long j, long j2) {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onProgressUpdate. current: " + j + ", duration: " + j2);
                        }

                        public void onVideoAdComplete() {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onVideoAdComplete");
                        }

                        public void onClickRetry() {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onClickRetry");
                        }
                    });
                    // The same value, true, is set for every ad in the list.
                    tTNativeExpressAd.setCanInterruptVideoPlay(true);
                    tTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        public void onAdClicked(View view, int i) {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onAdClicked type = " + i);
                            // Forwarding through z6.a happens only when a listener exists; the x4
                            // object below is built and passed to z5.a().a either way.
                            if (TTSDKWrapper$TTAdRequester$14.this.listener != null) {
                                z6.a(new z6.d_2() {
                                    public void run() {
                                        TTSDKWrapper$TTAdRequester$14.this.listener.onAdClicked(callBack);
                                        k0.b(TTSDKWrapper.m, "reaper_callback onAdClicked. uuid: " + adItem.C0());
                                    }
                                });
                            } else {
                                k0.b(TTSDKWrapper.m, "listener is null, not reaper_callback onAdClicked. uuid: " + adItem.C0());
                            }
                            x4 x4Var = new x4();
                            x4Var.a = adItem;
                            x4Var.f = 1;
                            z5.a().a(TTSDKWrapper$TTAdRequester$14.this.requester.this$0$.a, x4Var);
                            // Last step of a click: the requester also receives adItem through
                            // access$6400.
                            TTSDKWrapper.TTAdRequester.access$6400(TTSDKWrapper$TTAdRequester$14.this.requester, adItem);
                        }

                        public void onAdShow(View view, int i) {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onAdShow");
                            if (TTSDKWrapper$TTAdRequester$14.this.listener != null) {
                                z6.a(new z6.d_2() {
                                    public void run() {
                                        TTSDKWrapper$TTAdRequester$14.this.listener.onAdShow(callBack);
                                        k0.b(TTSDKWrapper.m, "reaper_callback onAdShow. uuid: " + adItem.C0());
                                    }
                                });
                            } else {
                                k0.b(TTSDKWrapper.m, "listener is null, not reaper_callback onAdShow. uuid: " + adItem.C0());
                            }
                            y4 y4Var = new y4();
                            y4Var.a = adItem;
                            y4Var.f = 1;
                            // f() is called on the y4 before it is passed on, a step the x4 path
                            // in onAdClicked does not take.
                            y4Var.f();
                            z5.a().a(TTSDKWrapper$TTAdRequester$14.this.requester.this$0$.a, y4Var);
                        }

                        public void onRenderFail(View view, final String str, final int i) {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onRenderFail: " + str + " , " + i);
                            // Unlike onAdClicked and onAdShow, there is no else branch here, so a
                            // missing listener produces no message.
                            if (TTSDKWrapper$TTAdRequester$14.this.listener != null) {
                                z6.a(new z6.d_2() {
                                    public void run() {
                                        TTSDKWrapper$TTAdRequester$14.this.listener.onRenderFail(callBack, str, i);
                                        k0.b(TTSDKWrapper.m, "reaper_callback onRenderFail. uuid: " + adItem.C0());
                                    }
                                });
                            }
                            // Both render outcomes build their k5 from
                            // callBack.getStartRenderTime(); the failure path adds str and i (as a
                            // String) through a(...), while the success path calls f() instead.
                            k5 k5Var = new k5(callBack.getStartRenderTime());
                            k5Var.a = adItem;
                            k5Var.a(str, String.valueOf(i));
                            z5.a().a(TTSDKWrapper$TTAdRequester$14.this.requester.this$0$.a, k5Var);
                        }

                        public void onRenderSuccess(View view, float f, float f2) {
                            k0.b(TTSDKWrapper.m, "requestDrawFeedExpressAd onRenderSuccess");
                            if (TTSDKWrapper$TTAdRequester$14.this.listener != null) {
                                z6.a(new z6.d_2() {
                                    public void run() {
                                        TTSDKWrapper$TTAdRequester$14.this.listener.onRenderSuccess(callBack);
                                        k0.b(TTSDKWrapper.m, "reaper_callback onRenderSuccess. uuid: " + adItem.C0());
                                    }
                                });
                            }
                            k5 k5Var = new k5(callBack.getStartRenderTime());
                            k5Var.a = adItem;
                            k5Var.f();
                            z5.a().a(TTSDKWrapper$TTAdRequester$14.this.requester.this$0$.a, k5Var);
                        }
                    });
                    // Interaction type 4 is the only type singled out: adItem.a(2) is set, and the
                    // ad and its adItem are passed to access$6100.
                    if (4 == tTNativeExpressAd.getInteractionType()) {
                        adItem.a(2);
                        TTSDKWrapper.TTAdRequester.access$6100(this.requester, adItem, tTNativeExpressAd);
                    }
                    // Runs for every ad, passing its image mode and adItem, before the item is
                    // added to the builder.
                    TTSDKWrapper.access$8300(this.requester.this$0$, tTNativeExpressAd.getImageMode(), adItem);
                    this.builder.a(adItem);
                }
                // Runs once after the loop, so builder.a() is read only after every ad in the list
                // has been added.
                this.builder.a(true);
                this.requester.b.a(this.builder.a());
            }
        }
    }
