/*
 * Binds HomeListHeaderView's five recommendation fields by id from a source view and clears them
 * again on unbind. Each lookup requires the view to exist with the expected type. The binder keeps
 * the target only until unbind, which can succeed just once.
 */
package com.ym.ecpark.obd.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class HomeListHeaderView_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private HomeListHeaderView target;

    @UiThread
    public HomeListHeaderView_ViewBinding(HomeListHeaderView target, View source) {
        this.target = target;
        // Each lookup fails if the id is absent from the source or the view is not of the given
        // class. The quoted field name appears in that error.
        target.recommendViewPager = Utils.findRequiredViewAsType(source, R.id.vpViewHomeHeadRecommend, "field 'recommendViewPager'", ViewPager.class);
        target.llViewHomeHeadRecommend = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadRecommend, "field 'llViewHomeHeadRecommend'", LinearLayout.class);
        target.recommendContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadRecommendContainer, "field 'recommendContainer'", LinearLayout.class);
        target.recommendMoreTv = Utils.findRequiredViewAsType(source, R.id.tvViewHomeHeadRecommendMore, "field 'recommendMoreTv'", TextView.class);
        target.recommendMoreTitleTv = Utils.findRequiredViewAsType(source, R.id.tvViewHomeHeadRecommendTitle, "field 'recommendMoreTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeListHeaderView target = this.target;
        // Unbinding twice throws an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the fields releases the header's references to its inflated child views.
        target.recommendViewPager = null;
        target.llViewHomeHeadRecommend = null;
        target.recommendContainer = null;
        target.recommendMoreTv = null;
        target.recommendMoreTitleTv = null;
    }
}
