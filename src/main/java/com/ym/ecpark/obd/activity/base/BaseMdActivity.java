/*
 * Gives a screen a fixed collapsing app bar layout and, in init, inflates the subclass's content
 * below the bar and its optional header into the collapsing toolbar. An app bar offset listener
 * recolors the back, right and title controls: white while the bar is expanded or partly
 * collapsed, the dark text color once fully collapsed. When toolbarDividerVisible is true, the
 * divider is shown only in that collapsed state. The bound views are filled by ButterKnife in
 * CommonActivity.onCreate before init runs.
 */
package com.ym.ecpark.obd.activity.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.obd.R;

/**
 * MD样式
 */
public abstract class BaseMdActivity extends CommonActivity {
    @BindView(R.id.ctlActToolbar)
    protected CollapsingToolbarLayout ctlActToolbar;

    @BindView(R.id.ablActAppBar)
    protected AppBarLayout ablActAppBar;

    @BindView(R.id.clActToolbarContainer)
    protected ConstraintLayout clActToolbarContainer;

    @BindView(R.id.clActRootLayout)
    protected CoordinatorLayout clActRootLayout;

    @BindView(R.id.tvActTitle)
    TextView tvActTitle;

    @BindView(R.id.tvActRight)
    TextView tvActRight;

    @BindView(R.id.igbtActBack)
    ImageButton igbtActBack;

    @BindView(R.id.igbtActRight)
    ImageButton igbtActRight;
    @BindView(R.id.viewLine)
    View viewLine;
    @Override
    protected boolean hasActionBar() {
        // No NavigationBarBuilder is made, so CommonActivity's nav bar getters are not usable
        // here; the title lives in tvActTitle instead.
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_md_container;
    }

    @Override
    protected void init() {
        // ImmersionBar uses viewStatusBar as the status-bar spacer, with dark status bar text and
        // dark navigation bar icons over the background color.
        ImmersionBar.with(this)
                .statusBarView(R.id.viewStatusBar)
                .navigationBarColor(R.color.main_color_background)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        // getTitle here returns the title that initTitle set earlier in CommonActivity.onCreate.
        tvActTitle.setText(getTitle());

        igbtActBack.setOnClickListener(v -> finish());

        // 0 means no content. The layout is inflated without a parent, so its root layout params
        // are dropped and replaced by MATCH_PARENT ones whose ScrollingViewBehavior places it
        // under the app bar and ties its scrolling to the bar's collapse.
        if (getContentRes() != 0) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT);
            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            clActRootLayout.addView(LayoutInflater.from(this).inflate(getContentRes(), null), params);
        }

        if(getCollapsingContent()!=0){
            CollapsingToolbarLayout.LayoutParams headerLayoutParams= new CollapsingToolbarLayout.LayoutParams(
                    CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
                    CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT);
            // Index 0 puts the header first among the CollapsingToolbarLayout children, so it is
            // drawn below the views the layout already holds.
            ctlActToolbar.addView(LayoutInflater.from(this).inflate(getCollapsingContent(), null), 0, headerLayoutParams);
        }

        ablActAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and -totalScrollRange when fully collapsed;
                // with a range of 300, an offset of -300 gives the dark color and -299 still gives
                // white.
                setTitleBar(Math.abs(verticalOffset) >=
                        appBarLayout.getTotalScrollRange() ? ContextCompat.getColor(
                        mContext.getApplicationContext(), R.color.main_home_text_dark) : Color.WHITE);
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if(toolbarDividerVisible()&&viewLine!=null) {
                        viewLine.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if(toolbarDividerVisible()&&viewLine!=null) {
                        viewLine.setVisibility(View.GONE);
                    }
                }
            }
            private void setTitleBar(int color) {
                if (igbtActBack != null) {
                    igbtActBack.setColorFilter(color);
                }
                if (igbtActRight != null) {
                    igbtActRight.setColorFilter(color);
                }
                if (tvActTitle != null) {
                    tvActTitle.setTextColor(color);
                }
                if (tvActRight != null) {
                    tvActRight.setTextColor(color);
                }
            }
        });
    }

    /**
     * 内容区域id
     *
     * @return resId
     */
    protected abstract int getContentRes();
    /**
     * 折叠区域id
     *
     * @return resId
     */
    protected abstract int getCollapsingContent();

    /**
     * toolbar下面的分割线是否可见
     */
    protected boolean toolbarDividerVisible() {
        // With the default false, the listener never changes viewLine's visibility.
        return false;
    }

    @Override
    protected void setNavTitle(String title) {
        // Writes to tvActTitle instead of the navigation builder; unlike CommonActivity's version,
        // an empty title is still set.
        if (tvActTitle != null) {
            tvActTitle.setText(title);
        }
    }

}
