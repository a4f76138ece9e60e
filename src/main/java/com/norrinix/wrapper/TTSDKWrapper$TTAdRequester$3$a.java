/*
 * Wraps one TTDrawFeedAd as a NativeDrawFeedAdCallBack so the caller can show it inside its own
 * layout. showAdView adds the SDK's ad view to the given container, inflates the layout named by
 * the NativeViewBinder, fills in whichever title, description, button, icon and ad-source views
 * that layout contains, adds the layout to the same container, and then registers the container
 * for interaction. Clicks, creative clicks and shows are forwarded through z6.a to parent.val$b
 * when it is set, and each also passes an x4 or y4 holding adItem to z5.a().a with the wrapper's
 * Context.
 */
package com.norrinix.wrapper;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anyun.immo.k0;
import com.anyun.immo.x4;
import com.anyun.immo.y4;
import com.anyun.immo.z5;
import com.anyun.immo.z6;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.norrinix.loader.AdInfoBase;
import com.norrinix.loader.NativeViewBinder;
import com.norrinix.loader.listener.NativeDrawFeedAdCallBack;
import com.norrinix.loader.view.AdSourceView;

import java.util.ArrayList;
import java.util.List;

    class TTSDKWrapper$TTAdRequester$3$a extends NativeDrawFeedAdCallBack {
        final AdInfoBase adInfoBase;
        final com.norrinix.ad.b_2 adItem;
        final TTDrawFeedAd drawFeedAd;
        final TTSDKWrapper$TTAdRequester$3 parent;

        TTSDKWrapper$TTAdRequester$3$a(TTSDKWrapper$TTAdRequester$3 anonymousClass3, AdInfoBase adInfoBase, TTDrawFeedAd tTDrawFeedAd, com.norrinix.ad.b_2 d) {
            this.parent = anonymousClass3;
            this.adInfoBase = adInfoBase;
            this.drawFeedAd = tTDrawFeedAd;
            this.adItem = d;
        }

        /**
         * Returns null both when the ad has no icon and when the icon has no URL, so callers need
         * only one null check.
         */
        private String iconUrl() {
            TTImage icon = this.drawFeedAd.getIcon();
            return (icon == null || icon.getImageUrl() == null) ? null : icon.getImageUrl();
        }

        public AdInfoBase getAdInfo() {
            return this.adInfoBase;
        }

        public String getUUID() {
            return this.adInfoBase.getUuid();
        }

        public void setCanInterruptVideoPlay(boolean z) {
            k0.b(TTSDKWrapper.m, "NativeDrawFeedAd setCanInterruptVideoPlay " + z);
            this.drawFeedAd.setCanInterruptVideoPlay(z);
        }

        /**
         * A null bitmap is dropped silently; the SDK is called only with a non-null one.
         */
        public void setPauseIcon(Bitmap bitmap, int i) {
            if (bitmap != null) {
                this.drawFeedAd.setPauseIcon(bitmap, i);
            }
        }

        public View showAdView(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, NativeViewBinder nativeViewBinder) {
            k0.b(TTSDKWrapper.m, "ttNativeExpressAd showAdView");
            // The SDK's ad view is added first and the inflated layout second, so the layout comes
            // later in the container's child order.
            viewGroup.addView(this.drawFeedAd.getAdView());
            // Inflated without a parent so that layoutParams is applied only when the layout is
            // added to viewGroup below.
            View inflate = LayoutInflater.from(this.parent.this$1.this$0$.a).inflate(nativeViewBinder.getLayoutId(), null, false);
            TextView textView = (TextView) inflate.findViewById(nativeViewBinder.getTitleTextView());
            TextView textView2 = (TextView) inflate.findViewById(nativeViewBinder.getDescTextView());
            Button button = (Button) inflate.findViewById(nativeViewBinder.getCreativeButton());
            // The first list collects the title and description, the second the button, and they
            // become the second and third arguments of registerViewForInteraction; a view missing
            // from the layout is skipped, so either list can be empty.
            List<View> arrayList = new ArrayList<>();
            List<View> arrayList2 = new ArrayList<>();
            if (textView != null) {
                textView.setText(this.drawFeedAd.getTitle());
                arrayList.add(textView);
            }
            if (textView2 != null) {
                textView2.setText(this.drawFeedAd.getDescription());
                arrayList.add(textView2);
            }
            if (button != null) {
                button.setText(this.drawFeedAd.getButtonText());
                arrayList2.add(button);
            }
            ImageView imageView = (ImageView) inflate.findViewById(nativeViewBinder.getIconImageView());
            if (imageView != null) {
                loadAdIcon(imageView);
            }
            AdSourceView adSourceView = (AdSourceView) inflate.findViewById(nativeViewBinder.getAdSourceView());
            if (adSourceView != null) {
                // Stores the SDK's ad logo on adItem before adItem is given to
                // AdSourceView.inflate.
                this.adItem.a(this.drawFeedAd.getAdLogo());
                adSourceView.inflate(this.adItem);
            }
            viewGroup.addView(inflate, layoutParams);
            // Registers the whole container, not just the inflated layout, so both the SDK view
            // and the layout sit inside the registered group.
            registerInteraction(viewGroup, arrayList, arrayList2);
            return inflate;
        }

        /**
         * Prefers the icon URL, loaded into the ImageView through Glide; when iconUrl() returns
         * null, the ad logo bitmap is shown instead.
         */
        private void loadAdIcon(ImageView imageView) {
            k0.b(TTSDKWrapper.m, "NativeDrawFeedAd loadAdIcon");
            if (iconUrl() != null) {
                com.bumptech.glide.Glide.with(this.parent.this$1.this$0$.a).load(iconUrl()).into(imageView);
                return;
            }
            imageView.setImageBitmap(this.drawFeedAd.getAdLogo());
        }

        private void registerInteraction(@NonNull ViewGroup viewGroup, @NonNull List<View> list, @Nullable List<View> list2) {
            this.drawFeedAd.registerViewForInteraction(viewGroup, list, list2, new TTNativeAd.AdInteractionListener() {
                public void onAdClicked(View view, TTNativeAd tTNativeAd) {
                    k0.b(TTSDKWrapper.m, "NativeDrawFeedAd onAdClicked");
                    // When parent.val$b is null nothing is forwarded, but the x4 step below still
                    // runs.
                    if (TTSDKWrapper$TTAdRequester$3$a.this.parent.val$b != null) {
                        z6.a(new z6.d_2() {
                            public void run() {
                                TTSDKWrapper$TTAdRequester$3$a.this.parent.val$b.onAdClicked(TTSDKWrapper$TTAdRequester$3$a.this);
                            }
                        });
                    }
                    x4 x4Var = new x4();
                    x4Var.a = TTSDKWrapper$TTAdRequester$3$a.this.adItem;
                    x4Var.f = 1;
                    z5.a().a(TTSDKWrapper$TTAdRequester$3$a.this.parent.this$1.this$0$.a, x4Var);
                }

                // The x4 built here is the same as the one in onAdClicked, with f set to 1; only
                // the listener method that is called differs.
                public void onAdCreativeClick(View view, TTNativeAd tTNativeAd) {
                    k0.b(TTSDKWrapper.m, "NativeDrawFeedAd onAdCreativeClick");
                    if (TTSDKWrapper$TTAdRequester$3$a.this.parent.val$b != null) {
                        z6.a(new z6.d_2() {
                            public void run() {
                                TTSDKWrapper$TTAdRequester$3$a.this.parent.val$b.onAdCreativeClick(TTSDKWrapper$TTAdRequester$3$a.this);
                            }
                        });
                    }
                    x4 x4Var = new x4();
                    x4Var.a = TTSDKWrapper$TTAdRequester$3$a.this.adItem;
                    x4Var.f = 1;
                    z5.a().a(TTSDKWrapper$TTAdRequester$3$a.this.parent.this$1.this$0$.a, x4Var);
                }

                public void onAdShow(TTNativeAd tTNativeAd) {
                    k0.b(TTSDKWrapper.m, "NativeDrawFeedAd onAdShow");
                    if (TTSDKWrapper$TTAdRequester$3$a.this.parent.val$b != null) {
                        z6.a(new z6.d_2() {
                            public void run() {
                                TTSDKWrapper$TTAdRequester$3$a.this.parent.val$b.onAdShow(TTSDKWrapper$TTAdRequester$3$a.this);
                            }
                        });
                    }
                    y4 y4Var = new y4();
                    y4Var.a = TTSDKWrapper$TTAdRequester$3$a.this.adItem;
                    y4Var.f = 1;
                    // f() is called on the y4 before it is passed on, as in the express path's
                    // onAdShow.
                    y4Var.f();
                    z5.a().a(TTSDKWrapper$TTAdRequester$3$a.this.parent.this$1.this$0$.a, y4Var);
                }
            });
        }
    }
