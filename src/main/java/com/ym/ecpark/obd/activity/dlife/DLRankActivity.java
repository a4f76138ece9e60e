/*
 * Shows two ranking pages in a pager with smooth scrolling turned off, under a collapsible header
 * whose tab bar exists in two copies: one inside the scrolling content and one pinned overlay.
 * init() styles the status bar and calls setupTab(), which builds the pages and a scroll listener
 * that fades the title bar and swaps which tab bar is visible. Checking a button in either copy
 * goes through onCheckedChanged, which switches the page, resets scrolling and checks the same tab
 * in both copies.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.FragmentsAdapter;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.NoScrollViewPager;
import com.ym.ecpark.obd.widget.ScrollableLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * CancelAdapt is AutoSize's marker that exempts this activity from its screen density adaptation.
 */
public class DLRankActivity extends CommonActivity implements CancelAdapt, MultiRadioGroup.OnCheckedChangeListener {

  @BindView(R.id.llTitleLayout)
  View llTitleLayout;
  @BindView(R.id.llTabLayoutFake)
  View llTabLayoutFake;
  @BindView(R.id.llTabLayoutReal)
  View llTabLayoutReal;
  @BindView(R.id.scrollableLayout)
  ScrollableLayout scrollableLayout;

  @BindView(R.id.tvNavigationTitle)
  TextView tvNavigationTitle;
  @BindView(R.id.mrgActDlRankTitle)
  MultiRadioGroup mrgActDlRankTitle;
  @BindView(R.id.mrgActDlRankTitleFake)
  MultiRadioGroup mrgActDlRankTitleFake;
  @BindView(R.id.vpActDlRankContainer)
  NoScrollViewPager vpActDlRankContainer;

  @BindView(R.id.ivNavigationLeftFirst)
  ImageView ivNavigationLeftFirst;

  @BindView(R.id.radioButton1)
  RadioButton radioButton1;
  @BindView(R.id.radioButton2)
  RadioButton radioButton2;
  @BindView(R.id.radioButton1Fake)
  RadioButton radioButton1Fake;
  @BindView(R.id.radioButton2Fake)
  RadioButton radioButton2Fake;
  /**
   * Raw list handed to FragmentsAdapter; index 0 is dlRankFragment1 and index 1 is
   * dlRankFragment2, matching pager items 0 and 1.
   */
  private List fragmentList;
  private DLRankFragment dlRankFragment1;
  private DLRankFragment dlRankFragment2;

  @Override
  protected int getLayout() {
    return R.layout.activity_dl_rank;
  }

  @Override
  protected boolean hasActionBar() {
    return false;
  }

  @Override
  protected void init() {
    ImmersionBar.with(this)
        .statusBarView(R.id.viewStatusBar)
        .statusBarDarkFont(true)
        .init();
    setupTab();
  }

  private void setupTab() {
    // titleHeight is the title bar plus the status bar; switchY is how far the content must scroll
    // for a point 145 dp down it to reach the title bar's bottom. If 40 dp and 145 dp give 120 and
    // 435 px and the status bar is 72 px, titleHeight is 192 and switchY is 243.
    final int titleHeight = DisplayUtils.dip2px(mContext, 40) + StatusBarUtil.getStatusBarHeight(mContext);
    final int switchY = DisplayUtils.dip2px(mContext, 145) - titleHeight;

    // The first tab's page is created with argument 2 and the second with 1, so radioButton1 shows
    // the page made with 2.
    dlRankFragment1 = DLRankFragment.createInstance(2);
    dlRankFragment2 = DLRankFragment.createInstance(1);
    fragmentList = new ArrayList();
    fragmentList.add(dlRankFragment1);
    fragmentList.add(dlRankFragment2);
    List tabStringList = Arrays.asList(getResources().getStringArray(R.array.dl_rank_tab));

    vpActDlRankContainer.setSmoothScrollEnable(false);
    vpActDlRankContainer.setAdapter(new FragmentsAdapter(getSupportFragmentManager(),
        fragmentList, tabStringList));
    mrgActDlRankTitle.setOnCheckedChangeListener(this);
    mrgActDlRankTitleFake.setOnCheckedChangeListener(this);
    // An empty click listener still makes each group clickable, so taps on it are consumed instead
    // of falling through to the content under the pinned copy.
    mrgActDlRankTitleFake.setOnClickListener(view -> {
    });
    mrgActDlRankTitle.setOnClickListener(view -> {
    });
    // The scroll helper needs the page that holds the inner scrollable view; page 0 is shown
    // first, so it starts with dlRankFragment1.
    scrollableLayout.getHelper().setCurrentScrollableContainer(dlRankFragment1);

    scrollableLayout.setOnScrollChangedListener(
        (x, y, oldX, oldY) -> {
          // offsetPercent rises from 0 at the top to 1 once y reaches titleHeight, then stays at
          // 1; with titleHeight 192, y = 96 gives 0.5 and a white background of alpha 127.
          float offsetPercent = y * 1.0f / titleHeight;
          if (offsetPercent > 1) offsetPercent = 1f;

          int alpha = (int) (offsetPercent * 255);
          int bgColor = Color.argb(alpha, 255, 255, 255);
          llTitleLayout.setBackgroundColor(bgColor);

          // Scrolling down fades the title text in as dark gray, and past switchY shows the pinned
          // tab bar; INVISIBLE keeps the real bar's space so the content does not shift.
          if (y >= oldY) {
            int txtColor = y >= titleHeight ?
                ContextCompat.getColor(mContext, R.color.main_home_text_dark) :
                Color.argb(alpha, 51, 51, 51);
            setTitleBar(txtColor);

            if (y >= switchY) {
              llTabLayoutFake.setVisibility(View.VISIBLE);
              llTabLayoutReal.setVisibility(View.INVISIBLE);
            }
          } else {
            // Scrolling up fades the text toward white, with alpha falling from 255 as
            // offsetPercent grows; below switchY the pinned copy is removed and the real bar
            // restored.
            int txtColor = y >= titleHeight ?
                ContextCompat.getColor(mContext, R.color.main_home_text_dark) :
                Color.argb((int) ((1.0f - offsetPercent) * 255), 255, 255, 255);
            setTitleBar(txtColor);

            if (y < switchY) {
              llTabLayoutFake.setVisibility(View.GONE);
              llTabLayoutReal.setVisibility(View.VISIBLE);
            }
          }
          // The title text appears only once the header has scrolled a full titleHeight; below
          // that it is cleared.
          tvNavigationTitle.setText(y >= titleHeight ? "好友排行榜" : null);
        });
  }

  @OnClick({R.id.ivNavigationLeftFirst})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivNavigationLeftFirst:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
    // The outer layout is returned to the top before the page changes, so the newly shown page
    // starts with the header expanded.
    scrollableLayout.scrollTo(0, 0);
    if (checkedId == R.id.radioButton1 || checkedId == R.id.radioButton1Fake) {
      vpActDlRankContainer.setCurrentItem(0);
      if (dlRankFragment1 != null) {
        scrollableLayout.getHelper().setCurrentScrollableContainer(dlRankFragment1);
        scrollableLayout.getHelper().scrollToTop();
      }
      // Both copies of the chosen tab are checked, so the pinned and inline bars show the same
      // selection whichever one was tapped.
      radioButton1.setChecked(true);
      radioButton1Fake.setChecked(true);
    } else if (checkedId == R.id.radioButton2 || checkedId == R.id.radioButton2Fake) {
      vpActDlRankContainer.setCurrentItem(1);
      if (dlRankFragment2 != null) {
        scrollableLayout.getHelper().setCurrentScrollableContainer(dlRankFragment2);
        scrollableLayout.getHelper().scrollToTop();
      }
      radioButton2.setChecked(true);
      radioButton2Fake.setChecked(true);
    }
  }

  private void setTitleBar(int txtColor) {
    tvNavigationTitle.setTextColor(txtColor);
    ivNavigationLeftFirst.setColorFilter(txtColor);
  }

  @Override
  public StatPageInfo getStatPageInfo() {
    // Fixed page model and target id reported for this screen through getStatPageInfo.
    StatPageInfo info = new StatPageInfo();
    info.setCurModel("czh://drive_life_rank");
    info.setTargetId("101020023003");
    return info;
  }
}
