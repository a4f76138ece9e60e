/*
 * Connects TrafficReportLaunchActivity's annotated fields and its onClick handler to views in the
 * inflated layout. The constructor looks up each view by id and assigns it to the activity,
 * failing if a required view is missing or has the wrong type. It routes each of the seven
 * clickable views to the activity's single onClick through a debouncing listener. unbind reverses
 * this: it clears every field, detaches every listener and drops its own references. It must be
 * called at most once, since a second call throws.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.commons.view.NestedWebView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class TrafficReportLaunchActivity_ViewBinding implements Unbinder {
	private TrafficReportLaunchActivity target;

	/**
	 * References to the seven clickable views are kept only so unbind can detach their listeners
	 * later.
	 */
	private View joinView;
	private View chooseView;
	private View myReportView;
	private View realInfoView;
	private View startBindView;
	private View courseView;
	private View topView;

	@UiThread
	public TrafficReportLaunchActivity_ViewBinding(TrafficReportLaunchActivity target, View source) {
		this.target = target;

		target.mCustomWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mCustomWebView'", NestedWebView.class);
		target.cbActTrafficReportLaunchChoose = Utils.findRequiredViewAsType(source, R.id.cbActTrafficReportLaunchChoose, "field 'cbActTrafficReportLaunchChoose'", CheckBox.class);
		// The join button is both a bound field and a click target, so it is found once, cast to
		// RoundTextView for the field, and reused for the listener.
		View view = Utils.findRequiredView(source, R.id.tvActTrafficReportJoin, "field 'tvActTrafficReportJoin' and method 'onClick'");
		target.tvActTrafficReportJoin = Utils.castView(view, R.id.tvActTrafficReportJoin, "field 'tvActTrafficReportJoin'", RoundTextView.class);
		joinView = view;
		// The debouncing listener drops further clicks on any debounced view until the main thread
		// has handled the current one. This keeps a double tap from, for example, launching a
		// screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.tvActTrafficReportLaunchChoose = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportLaunchChoose, "field 'tvActTrafficReportLaunchChoose'", TextView.class);
		target.tvActTrafficReportLaunchBindSummary = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportLaunchBindSummary, "field 'tvActTrafficReportLaunchBindSummary'", TextView.class);
		target.rlActTrafficReportJoinContainer = Utils.findRequiredView(source, R.id.rlActTrafficReportJoinContainer, "field 'rlActTrafficReportJoinContainer'");
		target.clActTrafficReportMainContainer = Utils.findRequiredView(source, R.id.clActTrafficReportMainContainer, "field 'clActTrafficReportMainContainer'");
		target.rlActTrafficReportBindContainer = Utils.findRequiredView(source, R.id.rlActTrafficReportBindContainer, "field 'rlActTrafficReportBindContainer'");
		// The remaining views are click targets only, with no field on the activity, so the local
		// variable is reused for each one.
		view = Utils.findRequiredView(source, R.id.llActTrafficReportLaunchChoose, "method 'onClick'");
		chooseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.llActTrafficReportLaunchMyReport, "method 'onClick'");
		myReportView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.llActTrafficReportLaunchRealInfo, "method 'onClick'");
		realInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvActTrafficReportLaunchStartBind, "method 'onClick'");
		startBindView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.llActTrafficReportLaunchCourse, "method 'onClick'");
		courseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.flActTrafficReportLaunchTop, "method 'onClick'");
		topView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		TrafficReportLaunchActivity target = this.target;
		// A second unbind throws instead of passing silently, because the target has already been
		// cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared before anything else, so any later unbind call trips the guard
		// above.
		this.target = null;

		target.mCustomWebView = null;
		target.cbActTrafficReportLaunchChoose = null;
		target.tvActTrafficReportJoin = null;
		target.tvActTrafficReportLaunchChoose = null;
		target.tvActTrafficReportLaunchBindSummary = null;
		target.rlActTrafficReportJoinContainer = null;
		target.clActTrafficReportMainContainer = null;
		target.rlActTrafficReportBindContainer = null;

		// Detaching the listeners removes the references each view held to the activity through
		// its anonymous listener.
		joinView.setOnClickListener(null);
		joinView = null;
		chooseView.setOnClickListener(null);
		chooseView = null;
		myReportView.setOnClickListener(null);
		myReportView = null;
		realInfoView.setOnClickListener(null);
		realInfoView = null;
		startBindView.setOnClickListener(null);
		startBindView = null;
		courseView.setOnClickListener(null);
		courseView = null;
		topView.setOnClickListener(null);
		topView = null;
	}
}
