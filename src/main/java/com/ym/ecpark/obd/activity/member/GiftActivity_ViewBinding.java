/*
 * Binds the refresh layout of GiftActivity from the source view when constructed, and clears that
 * field again when unbind runs.
 */
package com.ym.ecpark.obd.activity.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class GiftActivity_ViewBinding implements Unbinder {
	private GiftActivity target;

	@UiThread
	public GiftActivity_ViewBinding(GiftActivity target, View source) {
		this.target = target;

		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srActGiftRefresh, "field 'mRefreshLayout'",
				SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GiftActivity target = this.target;
		// unbind may run only once, because a second call finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRefreshLayout = null;
	}
}
