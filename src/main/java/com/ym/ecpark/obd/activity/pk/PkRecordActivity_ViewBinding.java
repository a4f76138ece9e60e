/*
 * Wires the views of a PkRecordActivity layout into that activity's fields and releases them
 * again. The constructor looks up each required view by id in the given source view, casts it to
 * the field's declared type and stores it on the target. The back icon and the rule text also get
 * debounced click listeners that forward to the target's onClick. unbind must run after the
 * constructor: it nulls every bound field, detaches both click listeners and clears the target, so
 * a second call throws.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.HomeScrollView;
import com.ym.ecpark.obd.widget.RoundLinearLayout;

public class PkRecordActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private PkRecordActivity target;
    /**
     * These two views are kept only so unbind can detach the click listeners registered on them.
     */
    private View viewActTitleBack;
    private View viewPkRule;

    /**
     * Must run on the main thread, as the UiThread annotation marks. Each required lookup throws
     * if the id is absent from source and names the field in its message, so a layout missing any
     * of these ids fails here rather than later with a null field.
     */
    @UiThread
    public PkRecordActivity_ViewBinding(final PkRecordActivity target, View source) {
        this.target = target;

        View view;
        // The back icon is found once as a plain View so that the same reference can be cast into
        // the field, remembered for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.ivActTitleBack, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.ivActTitleBack, "field 'mIvBack'", ImageView.class);
        viewActTitleBack = view;
        // Debounced so that a rapid repeat tap does not reach onClick twice. Both listeners share
        // the target's single onClick, so that method must tell the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvAcTitle = Utils.findRequiredViewAsType(source, R.id.tvAcTitle, "field 'mTvAcTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvPkRule, "field 'mTvPkRule' and method 'onClick'");
        target.mTvPkRule = Utils.castView(view, R.id.tvPkRule, "field 'mTvPkRule'", TextView.class);
        viewPkRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCtlTopContainer = Utils.findRequiredViewAsType(source, R.id.ctlTopContainer, "field 'mCtlTopContainer'", ConstraintLayout.class);
        target.mRcyRecord = Utils.findRequiredViewAsType(source, R.id.rcyRecord, "field 'mRcyRecord'", RecyclerView.class);
        // This container and llWinMostBrandContainer, rtlTitleContainer and vTitleLine are stored
        // as plain View, so no cast is made for them.
        target.llWinMostPeopleContainer = Utils.findRequiredView(source, R.id.llWinMostPeopleContainer, "field 'llWinMostPeopleContainer'");
        target.mRcyWinMostPeople = Utils.findRequiredViewAsType(source, R.id.rcyWinMostPeople, "field 'mRcyWinMostPeople'", RecyclerView.class);
        target.llWinMostBrandContainer = Utils.findRequiredView(source, R.id.llWinMostBrandContainer, "field 'llWinMostBrandContainer'");
        target.mRcyWinMostBrand = Utils.findRequiredViewAsType(source, R.id.rcyWinMostBrand, "field 'mRcyWinMostBrand'", RecyclerView.class);
        target.mLlWinMostContainer = Utils.findRequiredViewAsType(source, R.id.llWinMostContainer, "field 'mLlWinMostContainer'", LinearLayout.class);
        target.mRllStreakContainer = Utils.findRequiredViewAsType(source, R.id.rllStreakContainer, "field 'mRllStreakContainer'", RoundLinearLayout.class);
        target.mIvCurrentStatus = Utils.findRequiredViewAsType(source, R.id.ivCurrentStatus, "field 'mIvCurrentStatus'", ImageView.class);
        target.mTvCurrentStatus = Utils.findRequiredViewAsType(source, R.id.tvCurrentStatus, "field 'mTvCurrentStatus'", TextView.class);
        target.mTvLoseCount = Utils.findRequiredViewAsType(source, R.id.tvLoseCount, "field 'mTvLoseCount'", TextView.class);
        target.mTvWinCount = Utils.findRequiredViewAsType(source, R.id.tvWinCount, "field 'mTvWinCount'", TextView.class);
        target.mTvDrawCount = Utils.findRequiredViewAsType(source, R.id.tvDrawCount, "field 'mTvDrawCount'", TextView.class);

        target.rtlTitleContainer = Utils.findRequiredView(source, R.id.rtlTitleContainer, "field 'rtlTitleContainer'");
        target.nslFullContainer = Utils.findRequiredViewAsType(source, R.id.nslFullContainer, "field 'nslFullContainer'", HomeScrollView.class);
        target.vTitleLine = Utils.findRequiredView(source, R.id.vTitleLine, "field 'vTitleLine'");
    }

    @Override
    public void unbind() {
        PkRecordActivity target = this.target;
        // Unbinding twice is rejected because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvAcTitle = null;
        target.mTvPkRule = null;
        target.mCtlTopContainer = null;
        target.mRcyRecord = null;
        target.llWinMostPeopleContainer = null;
        target.mRcyWinMostPeople = null;
        target.llWinMostBrandContainer = null;
        target.mRcyWinMostBrand = null;
        target.mLlWinMostContainer = null;
        target.mRllStreakContainer = null;
        target.mIvCurrentStatus = null;
        target.mTvCurrentStatus = null;
        target.mTvLoseCount = null;
        target.mTvWinCount = null;
        target.mTvDrawCount = null;
        target.rtlTitleContainer = null;
        target.nslFullContainer = null;
        target.vTitleLine = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        viewActTitleBack.setOnClickListener(null);
        viewActTitleBack = null;
        viewPkRule.setOnClickListener(null);
        viewPkRule = null;
    }
}
