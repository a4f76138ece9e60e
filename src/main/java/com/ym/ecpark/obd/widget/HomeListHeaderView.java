/*
 * Inflates the child-home header layout into this LinearLayout, binds its recommendation views,
 * and sizes the recommendation pager to the screen width. The pager is made 365 by 145 dp on
 * screens wider than 365 dp and 335 by 145 dp otherwise. It is set so that neighbouring pages draw
 * outside its bounds and several pages stay attached at once.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ym.ecpark.commons.utils.DensityUtils;
import com.ym.ecpark.obd.R;

public class HomeListHeaderView extends LinearLayout {


    @BindView(R.id.vpViewHomeHeadRecommend)
    ViewPager recommendViewPager;
    @BindView(R.id.llViewHomeHeadRecommend)
    LinearLayout llViewHomeHeadRecommend;
    @BindView(R.id.llViewHomeHeadRecommendContainer)
    LinearLayout recommendContainer;
    @BindView(R.id.tvViewHomeHeadRecommendMore)
    TextView recommendMoreTv;
    @BindView(R.id.tvViewHomeHeadRecommendTitle)
    TextView recommendMoreTitleTv;

    public HomeListHeaderView(Context context) {
        super(context);
        // inflate with this as root attaches the layout and returns this view, so the bind runs
        // against the header itself.
        ButterKnife.bind(inflate(context, R.layout.view_home_child_head, this));
        initLayout();
    }

    private void initLayout() {
        adjustRecommendLayout();
    }

    /**
     * 推荐产品
     */
    private void adjustRecommendLayout() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width in dp is pixels divided by density, truncated. For example, 1080 px at density
        // 3.0 gives 360 dp, which falls to the narrow branch.
        int screenWidthDp = (int) (metrics.widthPixels / metrics.density);//屏幕宽度（dp)
        // New RelativeLayout params are built from the pager's current ones, then their width and
        // height are overwritten.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(recommendViewPager.getLayoutParams());
        if (screenWidthDp > 365) {
            param.width = DensityUtils.dp2px(getContext(), 365);
            param.height = DensityUtils.dp2px(getContext(), 145);
        } else {
            param.width = DensityUtils.dp2px(getContext(), 335);
            param.height = DensityUtils.dp2px(getContext(), 145);
        }
        recommendViewPager.setLayoutParams(param);
        // Turning clipping off lets the side pages show beyond the pager's width. Together with an
        // offscreen limit of 3, up to three pages on each side stay attached.
        recommendViewPager.setClipChildren(false);
        recommendViewPager.setOffscreenPageLimit(3);
    }


}
