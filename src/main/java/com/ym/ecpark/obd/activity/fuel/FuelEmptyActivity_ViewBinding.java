/*
 * Binds FuelEmptyActivity's set button and back navigation button to its onClick through
 * debouncing click listeners. Each view is kept here so unbind can detach its listener, and no
 * view is stored in the activity. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FuelEmptyActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which marks the bindings as cleared.
	 */
	private FuelEmptyActivity target;

	private View btnActFuelEmptySetView;
	private View ivNavigationLeftFirstView;

	@UiThread
	public FuelEmptyActivity_ViewBinding(FuelEmptyActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btnActFuelEmptySet, "method 'onClick'");
		btnActFuelEmptySetView = view;
		// Debouncing drops a repeat tap that comes before the previous click has been reset, so
		// the settings screen is not launched twice by a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivNavigationLeftFirst, "method 'onClick'");
		ivNavigationLeftFirstView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// The listeners hold target, so they are removed before the view references are dropped.
		btnActFuelEmptySetView.setOnClickListener(null);
		btnActFuelEmptySetView = null;
		ivNavigationLeftFirstView.setOnClickListener(null);
		ivNavigationLeftFirstView = null;
	}
}
