/*
 * Binds the home list fragment's views from a source view hierarchy into fields of
 * HomeListFragment, and attaches debounced click handlers to four of them. The constructor runs
 * once per inflated layout and fills every field; unbind() later nulls them and detaches the
 * listeners. All four handlers forward to the same target.onClick(v), so the fragment must tell
 * the views apart by the clicked view's id. Binding and unbinding are one-shot: a second unbind()
 * throws.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.HomeScrollView;
import com.ym.ecpark.obd.widget.HomeViewPager;
import com.ym.ecpark.obd.widget.TabRadioLayout;

public class HomeListFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It is set to null by unbind(), and that null is what makes a second
     * unbind() call fail.
     */
    private HomeListFragment target;

    /**
     * Views that get click listeners are kept here so unbind() can remove those listeners. The
     * fragment's own fields are nulled by then and can't be used for that.
     */
    private View viewLocationCity;

    private View viewMsg;

    private View viewHeadMall;

    private View viewOilMore;

    @UiThread
    public HomeListFragment_ViewBinding(final HomeListFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each view that needs both a field cast and a listener.
        View view;
        target.recommendViewPager = Utils.findRequiredViewAsType(source, R.id.vpViewHomeHeadRecommend, "field 'recommendViewPager'", HomeViewPager.class);
        target.mBannerViewPager = Utils.findRequiredViewAsType(source, R.id.vpViewHomeHeadBanner, "field 'mBannerViewPager'", ViewPager.class);
        target.mIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadIndicator, "field 'mIndicatorContainer'", LinearLayout.class);
        target.mServiceContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadService, "field 'mServiceContainer'", LinearLayout.class);
        target.mServiceEmpty = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadServiceEmpty, "field 'mServiceEmpty'", RelativeLayout.class);
        target.mModuleContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadModule, "field 'mModuleContainer'", LinearLayout.class);
        target.mMallList = Utils.findRequiredViewAsType(source, R.id.rvViewHomeMallList, "field 'mMallList'", RecyclerView.class);
        target.mMallContainer = Utils.findRequiredViewAsType(source, R.id.rlHomeListMallContainer, "field 'mMallContainer'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.svFmHomeList, "field 'mScrollView'", HomeScrollView.class);
        target.mHomeHeadContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadContainer, "field 'mHomeHeadContainer'", LinearLayout.class);
        // Looked up as a plain View with no cast, so any widget type with this id is accepted.
        target.llFmMainHomeTopBar = Utils.findRequiredView(source, R.id.llFmMainHomeTopBar, "field 'llFmMainHomeTopBar'");
        target.viewFmMainHomeLine = Utils.findRequiredView(source, R.id.viewFmMainHomeLine, "field 'viewFmMainHomeLine'");
        // The same view backs a field and a click handler, so it is fetched once and then cast,
        // rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.tvFmMainHomeLocationCity, "field 'mLocationCityTv' and method 'onClick'");
        target.mLocationCityTv = Utils.castView(view, R.id.tvFmMainHomeLocationCity, "field 'mLocationCityTv'", TextView.class);
        viewLocationCity = view;
        // Debounced so that rapid repeat taps do not each reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRedPoint = Utils.findRequiredViewAsType(source, R.id.ivFmMainHomeRedPoint, "field 'mRedPoint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivFmMainHomeMsg, "field 'msgContainer' and method 'onClick'");
        target.msgContainer = Utils.castView(view, R.id.ivFmMainHomeMsg, "field 'msgContainer'", ImageView.class);
        viewMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mOilContainer = Utils.findRequiredViewAsType(source, R.id.llViewHomeOilContainer, "field 'mOilContainer'", LinearLayout.class);
        target.mOilTitleTv = Utils.findRequiredViewAsType(source, R.id.tvViewHomeOilTitle, "field 'mOilTitleTv'", TextView.class);
        target.mOilContent = Utils.findRequiredViewAsType(source, R.id.llViewHomeOilContent, "field 'mOilContent'", LinearLayout.class);
        target.tabRadioLayout = Utils.findRequiredViewAsType(source, R.id.tabRadioLayout, "field 'tabRadioLayout'", TabRadioLayout.class);
        target.stickyTabRadioLayout = Utils.findRequiredViewAsType(source, R.id.stickyTabRadioLayout, "field 'stickyTabRadioLayout'", TabRadioLayout.class);
        target.llViewHomeHeadRecommend = Utils.findRequiredViewAsType(source, R.id.llViewHomeHeadRecommend, "field 'llViewHomeHeadRecommend'", LinearLayout.class);
        target.recommendMoreTv = Utils.findRequiredViewAsType(source, R.id.tvViewHomeHeadRecommendMore, "field 'recommendMoreTv'", TextView.class);
        target.recommendMoreTitleTv = Utils.findRequiredViewAsType(source, R.id.tvViewHomeHeadRecommendTitle, "field 'recommendMoreTitleTv'", TextView.class);
        // Click-only views: no fragment field is assigned, and the view is kept only in this
        // binding so its listener can be removed.
        view = Utils.findRequiredView(source, R.id.tvViewHomeHeadMall, "method 'onClick'");
        viewHeadMall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvViewHomeOilMore, "method 'onClick'");
        viewOilMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local because this.target is cleared next, before the fragment's fields are
        // nulled.
        HomeListFragment target = this.target;
        if (target == null) {
            // Guards against double unbinding. Callers must call unbind() at most once per
            // binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recommendViewPager = null;
        target.mBannerViewPager = null;
        target.mIndicatorContainer = null;
        target.mServiceContainer = null;
        target.mServiceEmpty = null;
        target.mModuleContainer = null;
        target.mMallList = null;
        target.mMallContainer = null;
        target.mScrollView = null;
        target.mHomeHeadContainer = null;
        target.llFmMainHomeTopBar = null;
        target.viewFmMainHomeLine = null;
        target.mLocationCityTv = null;
        target.mRedPoint = null;
        target.msgContainer = null;
        target.mOilContainer = null;
        target.mOilTitleTv = null;
        target.mOilContent = null;
        target.tabRadioLayout = null;
        target.stickyTabRadioLayout = null;
        target.llViewHomeHeadRecommend = null;
        target.recommendMoreTv = null;
        target.recommendMoreTitleTv = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the fragment after unbind.
        viewLocationCity.setOnClickListener(null);
        viewLocationCity = null;
        viewMsg.setOnClickListener(null);
        viewMsg = null;
        viewHeadMall.setOnClickListener(null);
        viewHeadMall = null;
        viewOilMore.setOnClickListener(null);
        viewOilMore = null;
    }
}
