/*
 * Connects a FuelAddRecordActivity to the views in its layout. The constructor looks up each
 * required view by resource id and stores it in a field of the activity. It also attaches
 * debouncing click listeners to the date row, the save button and the two navigation buttons, and
 * each listener forwards the tap to the activity's onClick. Those four views are also kept in this
 * object, so unbind can later detach their listeners. unbind is meant to run once after
 * construction, and a second call throws.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class FuelAddRecordActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind, and null here is the sign that the bindings are already gone.
	 */
	private FuelAddRecordActivity target;

	/**
	 * Kept only so unbind can remove the click listeners. The two navigation views have no
	 * matching field in the activity.
	 */
	private View llActFuelAddDateView;
	private View btnActFuelAddSaveView;
	private View tvNavigationRightBtnView;
	private View ivNavigationLeftFirstView;

	@UiThread
	public FuelAddRecordActivity_ViewBinding(FuelAddRecordActivity target, View source) {
		this.target = target;

		View view;
		// A missing id, or a view of the wrong type, makes this throw, so a layout lacking any of
		// these ids fails at binding time rather than later.
		target.ivActFuelAddArrow = Utils.findRequiredViewAsType(source, R.id.ivActFuelAddArrow, "field 'ivActFuelAddArrow'", ImageView.class);
		// Lookup and cast are separate steps because the same view is stored as a field and also
		// given a listener.
		view = Utils.findRequiredView(source, R.id.llActFuelAddDate, "field 'llActFuelAddDate' and method 'onClick'");
		target.llActFuelAddDate = Utils.castView(view, R.id.llActFuelAddDate, "field 'llActFuelAddDate'", LinearLayout.class);
		llActFuelAddDateView = view;
		// The debouncing listener ignores a click that arrives before the previous click's reset
		// has run on the main thread, so a rapid double tap reaches onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.llActFuelAddParent = Utils.findRequiredViewAsType(source, R.id.llActFuelAddParent, "field 'llActFuelAddParent'", LinearLayout.class);
		target.tvActFuelAddDate = Utils.findRequiredViewAsType(source, R.id.tvActFuelAddDate, "field 'tvActFuelAddDate'", TextView.class);
		target.etActFuelAddUnit = Utils.findRequiredViewAsType(source, R.id.etActFuelAddUnit, "field 'etActFuelAddUnit'", EditText.class);
		target.etActFuelAddAmount = Utils.findRequiredViewAsType(source, R.id.etActFuelAddAmount, "field 'etActFuelAddAmount'", EditText.class);
		target.etActFuelAddYuan = Utils.findRequiredViewAsType(source, R.id.etActFuelAddYuan, "field 'etActFuelAddYuan'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btnActFuelAddSave, "field 'btnActFuelAddSave' and method 'onClick'");
		target.btnActFuelAddSave = Utils.castView(view, R.id.btnActFuelAddSave, "field 'btnActFuelAddSave'", Button.class);
		btnActFuelAddSaveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		// Bound only for its click; the activity gets no field for this view.
		view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "method 'onClick'");
		tvNavigationRightBtnView = view;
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
		// A local copy lets the activity's fields be cleared after this.target has been set to
		// null.
		FuelAddRecordActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivActFuelAddArrow = null;
		target.llActFuelAddDate = null;
		target.llActFuelAddParent = null;
		target.tvActFuelAddDate = null;
		target.etActFuelAddUnit = null;
		target.etActFuelAddAmount = null;
		target.etActFuelAddYuan = null;
		target.btnActFuelAddSave = null;

		// The listeners are removed because each one holds target; this stops the views from
		// calling into an unbound activity.
		llActFuelAddDateView.setOnClickListener(null);
		llActFuelAddDateView = null;
		btnActFuelAddSaveView.setOnClickListener(null);
		btnActFuelAddSaveView = null;
		tvNavigationRightBtnView.setOnClickListener(null);
		tvNavigationRightBtnView = null;
		ivNavigationLeftFirstView.setOnClickListener(null);
		ivNavigationLeftFirstView = null;
	}
}
