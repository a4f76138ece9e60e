/*
 * Interstitial ad view that closes the ad on a complete back-key press.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.ak.torch.core.ad.TorchNativeAd;

/**
 * <p>插屏视图类，按返回键时关闭插屏广告</p>
 */
public final class InterstitialAdView extends com.ak.torch.core.loader.view.common.BaseAdView implements View.OnKeyListener {
	/** 插屏广告显示类 */
	private Dialog dialog;
	/** 判断backkey是否点击 */
	private boolean keyDown;
	private TorchNativeAd nativeAd;

	/**
	 * 关闭插屏广告并通知适配器
	 * */
	public final void dismiss() {
		// The adapter gets onAdClosed only once, because nativeAd is cleared right after the call.
		if(nativeAd != null && nativeAd.getINativeAdapter() != null) {
			nativeAd.getINativeAdapter().onAdClosed(0);
			nativeAd = null;
		}

		// A dialog that is not showing is left in place, and its field is kept.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Keys other than back still return true, so this listener swallows them.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return true;
		}
		// Closing needs a back down followed by an up; an up event with no earlier down is
		// ignored.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			keyDown = true;
		} else if (event.getAction() == KeyEvent.ACTION_UP && keyDown) {
			keyDown = false;
			dismiss();
		}
		return true;
	}

	protected InterstitialAdView() {
		super(null);
	}
}
