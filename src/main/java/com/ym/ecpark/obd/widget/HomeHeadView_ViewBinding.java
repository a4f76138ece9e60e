/*
 * Binds HomeHeadView's annotated view fields by looking each id up in a source view and casting it
 * to the field's type. unbind later nulls them all out. Binding is meant for the UI thread, and
 * unbinding works only once per binder.
 */
package com.ym.ecpark.obd.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class HomeHeadView_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; a null value is how this binder marks its bindings as cleared.
     */
    private HomeHeadView target;

    @UiThread
    public HomeHeadView_ViewBinding(HomeHeadView target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or has the wrong type. The quoted
        // text names the field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpViewHomeHeadBanner, "field 'mViewPager'", ViewPager.class);
        target.mIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadIndicator, "field 'mIndicatorContainer'", LinearLayout.class);
        target.mServiceContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadService, "field 'mServiceContainer'", LinearLayout.class);
        target.mModuleContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadModule, "field 'mModuleContainer'", LinearLayout.class);
        target.mServiceEmpty = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadServiceEmpty, "field 'mServiceEmpty'", RelativeLayout.class);
        target.mMallTurnTv = Utils.findRequiredViewAsType(source, R.id.tvViewHomeHeadMall, "field 'mMallTurnTv'", TextView.class);
        target.llViewHomeHeadRecommend = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadRecommend, "field 'llViewHomeHeadRecommend'", LinearLayout.class);
        target.recommendContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadRecommendContainer, "field 'recommendContainer'", LinearLayout.class);
        target.recommendMoreTv = Utils.findRequiredViewAsType(source, R.id.tvViewHomeHeadRecommendMore, "field 'recommendMoreTv'", TextView.class);
        target.recommendMoreTitleTv = Utils.findRequiredViewAsType(source, R.id.tvViewHomeHeadRecommendTitle, "field 'recommendMoreTitleTv'", TextView.class);
        target.recommendViewPager = Utils.findRequiredViewAsType(source, R.id.vpViewHomeHeadRecommend, "field 'recommendViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeHeadView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached from the binder before its fields are cleared.
        this.target = null;
        // Nulling each field drops this view's references to the inflated children, including both
        // ViewPagers.
        target.mViewPager = null;
        target.mIndicatorContainer = null;
        target.mServiceContainer = null;
        target.mModuleContainer = null;
        target.mServiceEmpty = null;
        target.mMallTurnTv = null;
        target.llViewHomeHeadRecommend = null;
        target.recommendContainer = null;
        target.recommendMoreTv = null;
        target.recommendMoreTitleTv = null;
        target.recommendViewPager = null;
    }
}
