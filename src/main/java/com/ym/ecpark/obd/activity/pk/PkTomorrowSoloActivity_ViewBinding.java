/*
 * Binds the views of a PK solo screen's layout into fields of PkTomorrowSoloActivity and routes
 * five clickable views to the activity's single onClick method. The constructor looks up each id
 * inside the given source view, casts it where a type is needed, and stores it on the target.
 * Views that get a click listener are also kept in this object's own fields so that unbind can
 * detach those listeners later. unbind clears every target field and listener and may run only
 * once; a second call throws.
 */
package com.ym.ecpark.obd.activity.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.R;

public class PkTomorrowSoloActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind sets it to null, which is how a
     * repeated unbind is detected.
     */
    private PkTomorrowSoloActivity target;

    /**
     * These five fields hold the views given click listeners, so unbind can reset their listeners;
     * the last one has no matching field on the target, so this is its only reference here.
     */
    private View view7f0908fe;
    private View view7f0908fd;
    private View view7f0912f7;
    private View view7f0912fa;
    private View view7f0915e3;

    /**
     * Must run on the UI thread with the inflated layout as source; every lookup is required, so a
     * missing id or wrong view type stops binding with the description string in the Butter Knife
     * error.
     */
    @UiThread
    public PkTomorrowSoloActivity_ViewBinding(PkTomorrowSoloActivity target, View source) {
        this.target = target;

        // Temporary holder reused for each view that needs both a typed field and a click
        // listener.
        View view;
        target.tbActPkTomorrowSoloTitle = Utils.findRequiredViewAsType(source, R.id.tbActPkTomorrowSoloTitle, "field 'tbActPkTomorrowSoloTitle'", Toolbar.class);
        target.ablActPkTomorrowSoloTop = Utils.findRequiredViewAsType(source, R.id.ablActPkTomorrowSoloTop, "field 'ablActPkTomorrowSoloTop'", AppBarLayout.class);
        // Clickable views follow a fixed order: find once, cast for the target field, keep the raw
        // view for unbind, then attach the listener.
        view = Utils.findRequiredView(source, R.id.ivActPkTomorrowSoloTitleBack, "field 'ivActPkTomorrowSoloTitleBack' and method 'onClick'");
        target.ivActPkTomorrowSoloTitleBack = Utils.castView(view, R.id.ivActPkTomorrowSoloTitleBack, "field 'ivActPkTomorrowSoloTitleBack'", ImageView.class);
        view7f0908fe = view;
        // Butter Knife's debouncing listener ignores a click that follows too closely after
        // another, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener here forwards to the same target.onClick, so the activity must
                // tell the views apart from the passed view, for example by its id.
                target.onClick(p0);
            }
        });
        target.tvActPkTomorrowSoloTitle = Utils.findRequiredViewAsType(source, R.id.tvActPkTomorrowSoloTitle, "field 'tvActPkTomorrowSoloTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivActPkTomorrowSoloSetting, "field 'ivActPkTomorrowSoloSetting' and method 'onClick'");
        target.ivActPkTomorrowSoloSetting = Utils.castView(view, R.id.ivActPkTomorrowSoloSetting, "field 'ivActPkTomorrowSoloSetting'", ImageView.class);
        view7f0908fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivActPkTomorrowSoloLeftAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkTomorrowSoloLeftAvatar, "field 'ivActPkTomorrowSoloLeftAvatar'", ImageView.class);
        target.ivActPkTomorrowSoloLeftGender = Utils.findRequiredViewAsType(source, R.id.ivActPkTomorrowSoloLeftGender, "field 'ivActPkTomorrowSoloLeftGender'", ImageView.class);
        target.tvActPkTomorrowSoloLeftName = Utils.findRequiredViewAsType(source, R.id.tvActPkTomorrowSoloLeftName, "field 'tvActPkTomorrowSoloLeftName'", TextView.class);
        target.tvActPkTomorrowSoloLeftResult = Utils.findRequiredViewAsType(source, R.id.tvActPkTomorrowSoloLeftResult, "field 'tvActPkTomorrowSoloLeftResult'", TextView.class);
        target.ivActPkTomorrowSoloRightAvatar = Utils.findRequiredViewAsType(source, R.id.ivActPkTomorrowSoloRightAvatar, "field 'ivActPkTomorrowSoloRightAvatar'", ImageView.class);
        target.ivActPkTomorrowSoloRightGender = Utils.findRequiredViewAsType(source, R.id.ivActPkTomorrowSoloRightGender, "field 'ivActPkTomorrowSoloRightGender'", ImageView.class);
        target.tvActPkTomorrowSoloRightName = Utils.findRequiredViewAsType(source, R.id.tvActPkTomorrowSoloRightName, "field 'tvActPkTomorrowSoloRightName'", TextView.class);
        // No type is checked for this lookup, so the target field only needs to accept a plain
        // View.
        target.llActPkTomorrowSoloRightResultContainer = Utils.findRequiredView(source, R.id.llActPkTomorrowSoloRightResultContainer, "field 'llActPkTomorrowSoloRightResultContainer'");
        target.tvActPkTomorrowSoloRightResult = Utils.findRequiredViewAsType(source, R.id.tvActPkTomorrowSoloRightResult, "field 'tvActPkTomorrowSoloRightResult'", TextView.class);
        target.llActPkTomorrowSoloChallengeMeParent = Utils.findRequiredView(source, R.id.llActPkTomorrowSoloChallengeMeParent, "field 'llActPkTomorrowSoloChallengeMeParent'");
        target.llActPkTomorrowSoloChallengeMeContainer = Utils.findRequiredViewAsType(source, R.id.llActPkTomorrowSoloChallengeMeContainer, "field 'llActPkTomorrowSoloChallengeMeContainer'", LinearLayout.class);
        target.llActPkTomorrowSoloChallengeMeEmptyContainer = Utils.findRequiredView(source, R.id.llActPkTomorrowSoloChallengeMeEmptyContainer, "field 'llActPkTomorrowSoloChallengeMeEmptyContainer'");
        target.llActPkTomorrowSoloChooseOpponentParent = Utils.findRequiredView(source, R.id.llActPkTomorrowSoloChooseOpponentParent, "field 'llActPkTomorrowSoloChooseOpponentParent'");
        target.llActPkTomorrowSoloChooseOpponentContainer = Utils.findRequiredViewAsType(source, R.id.llActPkTomorrowSoloChooseOpponentContainer, "field 'llActPkTomorrowSoloChooseOpponentContainer'", LinearLayout.class);
        target.tvActPkTomorrowSoloMatchResult = Utils.findRequiredViewAsType(source, R.id.tvActPkTomorrowSoloMatchResult, "field 'tvActPkTomorrowSoloMatchResult'", TextView.class);
        target.llPkTomorrowSoloChooseOpponentEmptyContainer = Utils.findRequiredView(source, R.id.llPkTomorrowSoloChooseOpponentEmptyContainer, "field 'llPkTomorrowSoloChooseOpponentEmptyContainer'");
        view = Utils.findRequiredView(source, R.id.tvActPkTomorrowSoloChooseOpponentRefresh, "field 'tvActPkTomorrowSoloChooseOpponentRefresh' and method 'onClick'");
        target.tvActPkTomorrowSoloChooseOpponentRefresh = Utils.castView(view, R.id.tvActPkTomorrowSoloChooseOpponentRefresh, "field 'tvActPkTomorrowSoloChooseOpponentRefresh'", TextView.class);
        view7f0912f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActPkTomorrowSoloLookupAll, "field 'tvActPkTomorrowSoloLookupAll' and method 'onClick'");
        target.tvActPkTomorrowSoloLookupAll = Utils.castView(view, R.id.tvActPkTomorrowSoloLookupAll, "field 'tvActPkTomorrowSoloLookupAll'", TextView.class);
        view7f0912fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivActPkTomorrowSoloRightPerson = Utils.findRequiredViewAsType(source, R.id.ivActPkTomorrowSoloRightPerson, "field 'ivActPkTomorrowSoloRightPerson'", ImageView.class);
        target.vTitleLine = Utils.findRequiredView(source, R.id.vTitleLine, "field 'vTitleLine'");
        // This view gets only a listener and no target field, which is why the description names
        // just the method.
        view = Utils.findRequiredView(source, R.id.tvPkTomorrowSoloChooseOpponentMore, "method 'onClick'");
        view7f0915e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Releases the bindings: the activity's view fields are set to null and the five click
     * listeners removed, so the listeners, which capture target, are no longer held by the views.
     */
    @Override
    public void unbind() {
        PkTomorrowSoloActivity target = this.target;
        // Guards against a second unbind; target is cleared first so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views; reading these fields after unbind
        // gives null.
        target.tbActPkTomorrowSoloTitle = null;
        target.ablActPkTomorrowSoloTop = null;
        target.ivActPkTomorrowSoloTitleBack = null;
        target.tvActPkTomorrowSoloTitle = null;
        target.ivActPkTomorrowSoloSetting = null;
        target.ivActPkTomorrowSoloLeftAvatar = null;
        target.ivActPkTomorrowSoloLeftGender = null;
        target.tvActPkTomorrowSoloLeftName = null;
        target.tvActPkTomorrowSoloLeftResult = null;
        target.ivActPkTomorrowSoloRightAvatar = null;
        target.ivActPkTomorrowSoloRightGender = null;
        target.tvActPkTomorrowSoloRightName = null;
        target.llActPkTomorrowSoloRightResultContainer = null;
        target.tvActPkTomorrowSoloRightResult = null;
        target.llActPkTomorrowSoloChallengeMeParent = null;
        target.llActPkTomorrowSoloChallengeMeContainer = null;
        target.llActPkTomorrowSoloChallengeMeEmptyContainer = null;
        target.llActPkTomorrowSoloChooseOpponentParent = null;
        target.llActPkTomorrowSoloChooseOpponentContainer = null;
        target.tvActPkTomorrowSoloMatchResult = null;
        target.llPkTomorrowSoloChooseOpponentEmptyContainer = null;
        target.tvActPkTomorrowSoloChooseOpponentRefresh = null;
        target.tvActPkTomorrowSoloLookupAll = null;
        target.ivActPkTomorrowSoloRightPerson = null;
        target.vTitleLine = null;

        // Each kept view must be non-null here, which holds because the constructor sets all five
        // or fails before finishing.
        view7f0908fe.setOnClickListener(null);
        view7f0908fe = null;
        view7f0908fd.setOnClickListener(null);
        view7f0908fd = null;
        view7f0912f7.setOnClickListener(null);
        view7f0912f7 = null;
        view7f0912fa.setOnClickListener(null);
        view7f0912fa = null;
        view7f0915e3.setOnClickListener(null);
        view7f0915e3 = null;
    }
}
