/*
 * Binds the traffic restriction activity's views and click handling, and releases them again. The
 * constructor looks up each required view in source by id, casts it where a typed field needs it,
 * and stores it in a field of the activity. Eight of those views also get a click listener that
 * forwards to the activity's single onClick. Each of these eight views is kept in a private field
 * so unbind can later remove its listener. unbind works only once: it nulls every activity field
 * set here and detaches every stored listener. GZTrafficRestriActivity_ViewBinding extends this
 * class and calls its constructor and unbind.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;

public class BaseTrafficRestrictionActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings are already cleared and makes a
     * second unbind throw.
     */
    private BaseTrafficRestrictionActivity target;

    /**
     * Each of these fields keeps one view that was given a click listener, because unbind must
     * reach that view again to remove it.
     */
    private View view7f091358;
    private View view7f09135a;
    private View view7f091353;
    private View view7f091350;
    private View view7f090913;
    private View view7f090912;
    private View view7f090f19;
    private View view7f09133e;

    /**
     * Annotated to run on the UI thread. Each findRequired call fails with an exception if the id
     * is absent from source, so the layout must contain every id used here; the quoted text names
     * the field or method for that error message.
     */
    @UiThread
    public BaseTrafficRestrictionActivity_ViewBinding(final BaseTrafficRestrictionActivity target, View source) {
        this.target = target;

        // Reused for each view that also gets a listener; it is copied into its own field before
        // the next lookup overwrites it.
        View view;
        target.mRtlActTrafficRestrTopContainer = Utils.findRequiredViewAsType(source, R.id.rtlActTrafficRestrTopContainer, "field 'mRtlActTrafficRestrTopContainer'", RelativeLayout.class);
        // Looked up as a plain View, then cast, because this one view both fills a typed field and
        // gets a click listener.
        view = Utils.findRequiredView(source, R.id.tvActTrafficRestrCityName, "field 'mTvActTrafficRestrCityName' and method 'onClick'");
        target.mTvActTrafficRestrCityName = Utils.castView(view, R.id.tvActTrafficRestrCityName, "field 'mTvActTrafficRestrCityName'", TextView.class);
        view7f091358 = view;
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // has reset it, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the final constructor parameter rather than this.target, so the call still
                // reaches the activity after unbind has cleared the field; onClick must tell the
                // views apart by v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActTrafficRestrPlateNum, "field 'mTvActTrafficRestrPlateNum' and method 'onClick'");
        target.mTvActTrafficRestrPlateNum = Utils.castView(view, R.id.tvActTrafficRestrPlateNum, "field 'mTvActTrafficRestrPlateNum'", TextView.class);
        view7f09135a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActTrafficRestLimitRule, "field 'mLimitRuleTitle' and method 'onClick'");
        target.mLimitRuleTitle = Utils.castView(view, R.id.tvActTrafficRestLimitRule, "field 'mLimitRuleTitle'", TextView.class);
        view7f091353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActTrafficRestEventRule, "field 'mEventRuleTitle' and method 'onClick'");
        target.mEventRuleTitle = Utils.castView(view, R.id.tvActTrafficRestEventRule, "field 'mEventRuleTitle'", TextView.class);
        view7f091350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are bound for field access only and get no listener.
        target.mEventRuleContainer = Utils.findRequiredViewAsType(source, R.id.llActTrafficRestEventRuleContainer, "field 'mEventRuleContainer'", LinearLayout.class);
        target.mLimitRuleContainer = Utils.findRequiredViewAsType(source, R.id.llActTrafficRestLimitRuleContainer, "field 'mLimitRuleContainer'", LinearLayout.class);
        target.mVpActTrafficRestr = Utils.findRequiredViewAsType(source, R.id.vpActTrafficRestr, "field 'mVpActTrafficRestr'", ViewPager.class);
        target.mTvActTrafficMouth = Utils.findRequiredViewAsType(source, R.id.tvActTrafficMouth, "field 'mTvActTrafficMouth'", TextView.class);
        // Kept as a plain View, so no cast or type check is made.
        target.mLineActTrafficRestr = Utils.findRequiredView(source, R.id.lineActTrafficRestr, "field 'mLineActTrafficRestr'");
        target.mTvActTrafficYearAndWeekDay = Utils.findRequiredViewAsType(source, R.id.tvActTrafficYearAndWeekDay, "field 'mTvActTrafficYearAndWeekDay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivActTrafficRestNextMonth, "field 'mIvActTrafficRestNextMonth' and method 'onClick'");
        target.mIvActTrafficRestNextMonth = Utils.castView(view, R.id.ivActTrafficRestNextMonth, "field 'mIvActTrafficRestNextMonth'", ImageView.class);
        view7f090913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActTrafficRestLastMonth, "field 'mIvActTrafficRestLastMonth' and method 'onClick'");
        target.mIvActTrafficRestLastMonth = Utils.castView(view, R.id.ivActTrafficRestLastMonth, "field 'mIvActTrafficRestLastMonth'", ImageView.class);
        view7f090912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRvActTrafficRestlimitRuleBox = Utils.findRequiredViewAsType(source, R.id.rvActTrafficRestlimitRuleBox, "field 'mRvActTrafficRestlimitRuleBox'", RecyclerView.class);
        target.mRvActTrafficRestlimitEventRuleBox = Utils.findRequiredViewAsType(source, R.id.rvActTrafficRestlimitEventRuleBox, "field 'mRvActTrafficRestlimitEventRuleBox'", RecyclerView.class);
        target.mTvActTrafficRestLimitRuleRegion = Utils.findRequiredViewAsType(source, R.id.tvActTrafficRestLimitRuleRegion, "field 'mTvActTrafficRestLimitRuleRegion'", TextView.class);
        target.mTvActTrafficRestLimitRuleDescTitle = Utils.findRequiredViewAsType(source, R.id.tvActTrafficRestLimitRuleDescTitle, "field 'mTvActTrafficRestLimitRuleDescTitle'", TextView.class);
        target.mTvActTrafficRestLimitRuleDesc = Utils.findRequiredViewAsType(source, R.id.tvActTrafficRestLimitRuleDesc, "field 'mTvActTrafficRestLimitRuleDesc'", TextView.class);
        target.mTvActTrafficRestLimitTime = Utils.findRequiredViewAsType(source, R.id.tvActTrafficRestLimitTime, "field 'mTvActTrafficRestLimitTime'", TextView.class);
        target.mTvActTrafficRestEventTime = Utils.findRequiredViewAsType(source, R.id.tvActTrafficRestEventTime, "field 'mTvActTrafficRestEventTime'", TextView.class);
        target.mTvActTrafficRestEventRuleDesc = Utils.findRequiredViewAsType(source, R.id.tvActTrafficRestEventRuleDesc, "field 'mTvActTrafficRestEventRuleDesc'", TextView.class);
        target.mIvActTrafficRestrLimitState = Utils.findRequiredViewAsType(source, R.id.ivActTrafficRestrLimitState, "field 'mIvActTrafficRestrLimitState'", ImageView.class);
        // The map view comes from the Baidu map SDK; it is bound like any other view here.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mvActTrafficRest, "field 'mMapView'", MapView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.slActTraffic, "field 'mScrollView'", ScrollView.class);
        // These last two views get only a click listener and no field on the activity, so their
        // private field here is the only reference unbind has to them.
        view = Utils.findRequiredView(source, R.id.rtvActTrafficRestrChangeCity, "method 'onClick'");
        view7f090f19 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActTrafficOpenTrafficWarn, "method 'onClick'");
        view7f09133e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Undoes everything the constructor did; the subclass clears its own fields before calling
     * this.
     */
    @Override
    public void unbind() {
        BaseTrafficRestrictionActivity target = this.target;
        // A repeated unbind ends here, before any field or listener is touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a failure below still leaves this binding marked as used.
        this.target = null;

        // Nulls every activity field set in the constructor so the activity keeps no reference to
        // the view tree after unbind.
        target.mRtlActTrafficRestrTopContainer = null;
        target.mTvActTrafficRestrCityName = null;
        target.mTvActTrafficRestrPlateNum = null;
        target.mLimitRuleTitle = null;
        target.mEventRuleTitle = null;
        target.mEventRuleContainer = null;
        target.mLimitRuleContainer = null;
        target.mVpActTrafficRestr = null;
        target.mTvActTrafficMouth = null;
        target.mLineActTrafficRestr = null;
        target.mTvActTrafficYearAndWeekDay = null;
        target.mIvActTrafficRestNextMonth = null;
        target.mIvActTrafficRestLastMonth = null;
        target.mRvActTrafficRestlimitRuleBox = null;
        target.mRvActTrafficRestlimitEventRuleBox = null;
        target.mTvActTrafficRestLimitRuleRegion = null;
        target.mTvActTrafficRestLimitRuleDescTitle = null;
        target.mTvActTrafficRestLimitRuleDesc = null;
        target.mTvActTrafficRestLimitTime = null;
        target.mTvActTrafficRestEventTime = null;
        target.mTvActTrafficRestEventRuleDesc = null;
        target.mIvActTrafficRestrLimitState = null;
        target.mMapView = null;
        target.mScrollView = null;

        // Each listener holds the activity, so it is detached before the stored view is dropped;
        // otherwise the view would keep calling onClick on an unbound activity.
        view7f091358.setOnClickListener(null);
        view7f091358 = null;
        view7f09135a.setOnClickListener(null);
        view7f09135a = null;
        view7f091353.setOnClickListener(null);
        view7f091353 = null;
        view7f091350.setOnClickListener(null);
        view7f091350 = null;
        view7f090913.setOnClickListener(null);
        view7f090913 = null;
        view7f090912.setOnClickListener(null);
        view7f090912 = null;
        view7f090f19.setOnClickListener(null);
        view7f090f19 = null;
        view7f09133e.setOnClickListener(null);
        view7f09133e = null;
    }
}
