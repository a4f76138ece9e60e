/*
 * Connects a RankingFragment to the views of its inflated layout, and connects the fragment's
 * onClick handler to seven views in that layout. The constructor looks up each id under source and
 * writes the view into a field of the fragment. For each clickable view, it attaches a debouncing
 * listener that forwards the click to target.onClick. Each clickable view is also kept in a field
 * of this object. unbind later reverses both steps: it nulls the fragment's view fields and
 * detaches every listener. It may be called only once for each binding.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.GalaxyView;
import com.ym.ecpark.obd.widget.RoundImageView;

public class RankingFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind runs. A null value means the bindings have already been cleared, and
     * unbind checks for that.
     */
    private RankingFragment target;

    /**
     * Each view that has a listener is kept here, including the three that have no field on the
     * fragment, so that unbind can detach every listener.
     */
    private View againActivityView;
    private View scoringRulesView;
    private View startTimeView;
    private View endTimeView;
    private View rulesOfActivityView;
    private View startActivityView;
    private View listTitleView;

    /**
     * Must run on the UI thread after the fragment's layout has been inflated, with source as its
     * root. Every lookup here is required, so the layout must contain all the listed ids. The
     * quoted description names the field or method in the error raised when an id is missing.
     */
    @UiThread
    public RankingFragment_ViewBinding(final RankingFragment target, View source) {
        this.target = target;

        View view;
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", RelativeLayout.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hint'", TextView.class);
        target.activityEndHint = Utils.findRequiredViewAsType(source, R.id.tv_activity_end_hint, "field 'activityEndHint'", TextView.class);
        target.activityEndTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_end_time, "field 'activityEndTime'", TextView.class);
        target.initiatingActivities = Utils.findRequiredViewAsType(source, R.id.layout_initiating_activities, "field 'initiatingActivities'", RelativeLayout.class);
        target.rankingList = Utils.findRequiredViewAsType(source, R.id.rankingList, "field 'rankingList'", RecyclerView.class);
        // When a view is both a field and a click target, it is found once untyped and then cast.
        // The field and the listener therefore refer to the same instance.
        view = Utils.findRequiredView(source, R.id.btn_again_activity, "field 'againActivity' and method 'onClick'");
        target.againActivity = Utils.castView(view, R.id.btn_again_activity, "field 'againActivity'", Button.class);
        againActivityView = view;
        // The debouncing listener filters rapid repeated clicks. All seven click targets call the
        // same target.onClick, so that method has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.floatingLayer = Utils.findRequiredViewAsType(source, R.id.layout_floating_layer, "field 'floatingLayer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_scoring_rules, "field 'scoringRules' and method 'onClick'");
        target.scoringRules = Utils.castView(view, R.id.tv_scoring_rules, "field 'scoringRules'", TextView.class);
        scoringRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.floatingLayerId = Utils.findRequiredViewAsType(source, R.id.tv_floating_layer_id, "field 'floatingLayerId'", TextView.class);
        target.floatingLayerName = Utils.findRequiredViewAsType(source, R.id.tv_floating_layer_name, "field 'floatingLayerName'", TextView.class);
        target.floatingLayerTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_floating_layer_total_score, "field 'floatingLayerTotalScore'", TextView.class);
        target.floatingLayerHeadImage = Utils.findRequiredViewAsType(source, R.id.item_riv_floating_layer_head, "field 'floatingLayerHeadImage'", RoundImageView.class);
        target.floatingLayerChampion =  Utils.findRequiredViewAsType(source, R.id.iv_floating_layer_champion, "field 'floatingLayerChampion'", ImageView.class);
        target.championName = Utils.findRequiredViewAsType(source, R.id.tv_champion_name, "field 'championName'", TextView.class);
        target.championFraction = Utils.findRequiredViewAsType(source, R.id.tv_champion_fraction, "field 'championFraction'", TextView.class);
        target.championHead = Utils.findRequiredViewAsType(source, R.id.riv_champion_head, "field 'championHead'", RoundImageView.class);
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.rl_head_layout, "field 'headLayout'", RelativeLayout.class);
        target.galaxyView = Utils.findRequiredViewAsType(source, R.id.gv_view, "field 'galaxyView'", GalaxyView.class);
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'startTime' and method 'onClick'");
        target.startTime = Utils.castView(view,R.id.tv_start_time, "field 'startTime'",TextView.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'endTime' and method 'onClick'");
        target.endTime = Utils.castView(view,R.id.tv_end_time, "field 'endTime'",TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // This view and the next two are only click targets, with no field on the fragment. The
        // local field is the only reference kept to them, and unbind uses it.
        view =Utils.findRequiredView(source, R.id.tv_rules_of_activity, "method 'onClick'");
        rulesOfActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_activity, "method 'onClick'");
        startActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =Utils.findRequiredView(source, R.id.iv_list_title, "method 'onClick'");
        listTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }


    @Override
    public void unbind() {
        // Reading target and clearing it before any other work means a second call throws instead
        // of touching the views again.
        RankingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references to views of a layout that is being
        // torn down.
        target.layoutNoData = null;
        target.hint = null;
        target.activityEndHint = null;
        target.activityEndTime = null;
        target.initiatingActivities = null;
        target.rankingList = null;
        target.againActivity = null;
        target.floatingLayer = null;
        target.scoringRules = null;
        target.floatingLayerId = null;
        target.floatingLayerName = null;
        target.floatingLayerTotalScore = null;
        target.floatingLayerHeadImage = null;
        target.floatingLayerChampion = null;
        target.championName = null;
        target.championFraction = null;
        target.championHead = null;
        target.headLayout = null;
        target.galaxyView = null;
        target.startTime = null;
        target.endTime = null;

        // Each anonymous listener captured target. Removing the listeners breaks the link from
        // these views back to the fragment.
        againActivityView.setOnClickListener(null);
        againActivityView = null;
        scoringRulesView.setOnClickListener(null);
        scoringRulesView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        rulesOfActivityView.setOnClickListener(null);
        rulesOfActivityView = null;
        startActivityView.setOnClickListener(null);
        startActivityView = null;
        listTitleView.setOnClickListener(null);
        listTitleView = null;

    }

}
