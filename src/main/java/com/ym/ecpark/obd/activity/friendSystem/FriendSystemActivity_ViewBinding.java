/*
 * Connects FriendSystemActivity to its layout. The constructor finds each required view in source,
 * stores it in the matching activity field, and gives the five clickable views debounced listeners
 * that forward to the activity's onClick. References to those five views are kept so unbind can
 * detach the listeners again. unbind nulls every bound field and listener, and it may run only
 * once: a second call throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ym.ecpark.obd.R;

public class FriendSystemActivity_ViewBinding implements Unbinder {
    private FriendSystemActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View settingView;
    private View findMoreUserView;
    private View changeBatchView;
    private View addMoreFriendView;
    private View titleBackView;

    /**
     * Must run on the UI thread. A required view missing from source makes the lookup throw, with
     * the quoted description naming the field or method in the message.
     */
    @UiThread
    public FriendSystemActivity_ViewBinding(final FriendSystemActivity target, View source) {
        this.target = target;

        View view;
        target.mVpRecommendPeople = Utils.findRequiredViewAsType(source, R.id.vpRecommendPeople, "field 'mVpRecommendPeople'", RecyclerView.class);
        target.mTbActFriendSysTitle = Utils.findRequiredViewAsType(source, R.id.tbActFriendSysTitle, "field 'mTbActFriendSysTitle'", Toolbar.class);
        // The settings and back icons are both fields and click targets, so each is looked up once
        // as a plain View and then cast.
        view = Utils.findRequiredView(source, R.id.ivActFriendSysSetting, "field 'mIvActFriendSysSetting' and method 'onClick'");
        target.mIvActFriendSysSetting = Utils.castView(view, R.id.ivActFriendSysSetting, "field 'mIvActFriendSysSetting'", ImageView.class);
        settingView = view;
        // DebouncingOnClickListener drops a quick repeated click before forwarding the click to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvAcFriendSysTitle = Utils.findRequiredViewAsType(source, R.id.tvAcFriendSysTitle, "field 'mTvAcFriendSysTitle'", TextView.class);
        target.mAblActFriendSysTop = Utils.findRequiredViewAsType(source, R.id.ablActFriendSysTop, "field 'mAblActFriendSysTop'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.ivActFriendSysTitleBack, "field 'mIvActFriendSysTitleBack' and method 'onClick'");
        target.mIvActFriendSysTitleBack = Utils.castView(view, R.id.ivActFriendSysTitleBack, "field 'mIvActFriendSysTitleBack'", ImageView.class);
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCycleActFriendSysFollowList = Utils.findRequiredViewAsType(source, R.id.vpActFriendSysList, "field 'mCycleActFriendSysFollowList'", RecyclerView.class);
        target.mLlFollowEmptyContainer = Utils.findRequiredViewAsType(source, R.id.llFollowEmptyContainer, "field 'mLlFollowEmptyContainer'", LinearLayout.class);
        // vTitleLine is a plain View, so no type cast is needed.
        target.vTitleLine = Utils.findRequiredView(source, R.id.vTitleLine, "field 'vTitleLine'");
        target.mBGImg = Utils.findRequiredViewAsType(source, R.id.ivBgImg, "field 'mBGImg'", ImageView.class);
        // These three views have no field on the activity and exist here only as click targets.
        view = Utils.findRequiredView(source, R.id.rtvFindMoreUser, "method 'onClick'");
        findMoreUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActFriendSysChangeBatch, "method 'onClick'");
        changeBatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActFriendSysAddMoreFriend, "method 'onClick'");
        addMoreFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied and cleared first, so a repeated call finds null and throws instead
        // of clearing twice.
        FriendSystemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpRecommendPeople = null;
        target.mTbActFriendSysTitle = null;
        target.mIvActFriendSysSetting = null;
        target.mTvAcFriendSysTitle = null;
        target.mAblActFriendSysTop = null;
        target.mIvActFriendSysTitleBack = null;
        target.mCycleActFriendSysFollowList = null;
        target.mLlFollowEmptyContainer = null;
        target.vTitleLine = null;
        target.mBGImg = null;

        // Detaching the listeners stops stale clicks from reaching onClick after the activity
        // fields have been set to null.
        settingView.setOnClickListener(null);
        settingView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        findMoreUserView.setOnClickListener(null);
        findMoreUserView = null;
        changeBatchView.setOnClickListener(null);
        changeBatchView = null;
        addMoreFriendView.setOnClickListener(null);
        addMoreFriendView = null;
    }
}
