/*
 * Connects FlowQueryActivity's view fields and click handling to its inflated layout, using
 * ButterKnife helpers. The constructor looks up each required view by id in source, assigns
 * fifteen fields on the activity, and attaches debounced click listeners to five views, all of
 * which forward to the activity's single onClick. The five clickable views are kept here so unbind
 * can later detach their listeners. unbind clears the activity's fields and those listeners, and a
 * second call throws.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.commons.view.CircleProgressView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class FlowQueryActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are assigned. unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private FlowQueryActivity target;
    /**
     * Clickable views are kept only so unbind can remove their listeners. The buy button, coupon
     * container and tip close view have no field on the activity, so these references are the only
     * handle to them here.
     */
    private View viewEarlyRenewal;
    private View viewPackageDetails;
    private View viewBuyBtn;
    private View viewCouponCon;
    private View viewTopTipClose;

    /**
     * Each findRequired lookup throws if the id is missing from source, with the quoted
     * description in the message. castView also throws on a wrong view type, so a mismatched
     * layout fails here rather than later as a null or wrongly typed field.
     */
    @UiThread
    public FlowQueryActivity_ViewBinding(final FlowQueryActivity target, View source) {
        this.target = target;

        // Scratch variable, reused for each view that needs both a listener and a retained
        // reference.
        View view;
        target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.cpvActFlowQueryProress, "field 'mCircleProgressView'", CircleProgressView.class);
        target.detailsBtn = Utils.findRequiredViewAsType(source, R.id.tvNavigationRightBtn, "field 'detailsBtn'", TextView.class);
        target.mRlvActFlowTrafficPackage = Utils.findRequiredViewAsType(source, R.id.rlvActFlowTrafficPackage, "field 'mRlvActFlowTrafficPackage'", RecyclerView.class);
        // Fetched untyped first so the same instance can be cast into the field, remembered for
        // unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.rtvActFlowQueryEarlyRenewal, "field 'mRtvActFlowQueryEarlyRenewal' and method 'onClick'");
        target.mRtvActFlowQueryEarlyRenewal = Utils.castView(view, R.id.rtvActFlowQueryEarlyRenewal, "field 'mRtvActFlowQueryEarlyRenewal'", RoundTextView.class);
        viewEarlyRenewal = view;
        // The debounced listener drops rapid repeated clicks. All five listeners call the same
        // target.onClick with the clicked view, so any distinction between them has to come from
        // the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvActFlowQueryRemainingTotal = Utils.findRequiredViewAsType(source, R.id.tvActFlowQueryRemainingTotal, "field 'mTvActFlowQueryRemainingTotal'", TextView.class);
        target.mTvActFlowQueryTotalDesc = Utils.findRequiredViewAsType(source, R.id.tvActFlowQueryTotalDesc, "field 'mTvActFlowQueryTotalDesc'", TextView.class);
        target.mTvActFlowQueryPackageDesc = Utils.findRequiredViewAsType(source, R.id.tvActFlowQueryPackageDesc, "field 'mTvActFlowQueryPackageDesc'", TextView.class);
        target.mTvActFlowQueryCouponDesc = Utils.findRequiredViewAsType(source, R.id.tvActFlowQueryCouponDesc, "field 'mTvActFlowQueryCouponDesc'", TextView.class);
        target.mTvActFlowQueryTrafficPacketDesc = Utils.findRequiredViewAsType(source, R.id.tvActFlowQueryTrafficPacketDesc, "field 'mTvActFlowQueryTrafficPacketDesc'", TextView.class);
        target.mTvActFlowQueryCouponCount = Utils.findRequiredViewAsType(source, R.id.tvActFlowQueryCouponCount, "field 'mTvActFlowQueryCouponCount'", TextView.class);
        target.mIvActFlowQueryCouponExpird = Utils.findRequiredViewAsType(source, R.id.ivActFlowQueryCouponExpird, "field 'mIvActFlowQueryCouponExpird'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rtvActFlowQueryPackageDetails, "field 'mRtvActFlowQueryPackageDetails' and method 'onClick'");
        target.mRtvActFlowQueryPackageDetails = Utils.castView(view, R.id.rtvActFlowQueryPackageDetails, "field 'mRtvActFlowQueryPackageDetails'", RoundTextView.class);
        viewPackageDetails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvActFlowQueryTopTip = Utils.findRequiredViewAsType(source, R.id.tvActFlowQueryTopTip, "field 'mTvActFlowQueryTopTip'", TextView.class);
        target.mRtlContainerTopTip = Utils.findRequiredViewAsType(source, R.id.rtlContainerTopTip, "field 'mRtlContainerTopTip'", RelativeLayout.class);
        target.mTvActFlowQueryPackageTitle = Utils.findRequiredViewAsType(source, R.id.tvActFlowQueryPackageTitle, "field 'mTvActFlowQueryPackageTitle'", TextView.class);
        // Bound for clicks only: the description names no field, and the activity receives no
        // reference to this view.
        view = Utils.findRequiredView(source, R.id.btnActFlowQueryBugBtn, "method 'onClick'");
        viewBuyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rrtlActFlowQueryCouponCon, "method 'onClick'");
        viewCouponCon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActFlowQueryTopTipClose, "method 'onClick'");
        viewTopTipClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reads and nulls the target before anything else, so a second call throws
     * IllegalStateException instead of touching cleared state. It then nulls every field it
     * assigned and detaches the five listeners, so the retained views stop referring to the
     * activity through the anonymous listeners.
     */
    @Override
    public void unbind() {
        FlowQueryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCircleProgressView = null;
        target.detailsBtn = null;
        target.mRlvActFlowTrafficPackage = null;
        target.mRtvActFlowQueryEarlyRenewal = null;
        target.mTvActFlowQueryRemainingTotal = null;
        target.mTvActFlowQueryTotalDesc = null;
        target.mTvActFlowQueryPackageDesc = null;
        target.mTvActFlowQueryCouponDesc = null;
        target.mTvActFlowQueryTrafficPacketDesc = null;
        target.mTvActFlowQueryCouponCount = null;
        target.mIvActFlowQueryCouponExpird = null;
        target.mRtvActFlowQueryPackageDetails = null;
        target.mTvActFlowQueryTopTip = null;
        target.mRtlContainerTopTip = null;
        target.mTvActFlowQueryPackageTitle = null;

        viewEarlyRenewal.setOnClickListener(null);
        viewEarlyRenewal = null;
        viewPackageDetails.setOnClickListener(null);
        viewPackageDetails = null;
        viewBuyBtn.setOnClickListener(null);
        viewBuyBtn = null;
        viewCouponCon.setOnClickListener(null);
        viewCouponCon = null;
        viewTopTipClose.setOnClickListener(null);
        viewTopTipClose = null;
    }
}
