/*
 * Shows two RankingFragment pages, a total list and an activities list, in a ViewPager with a tab
 * header and an underline. init creates both fragments and gives them to the pager adapter in
 * position order. It then listens to page events. While a swipe is in progress, the underline
 * follows the finger across half of the screen width. When the pager settles, the underline snaps
 * into place. Selecting a page recolors the two tab labels and tells only the visible fragment to
 * keep its animation running. Tapping a tab label jumps straight to its page.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.eventhall.detail.RankingPagerAdapter;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class RankingsActivity extends CommonActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_total_list)
    TextView totalList;
    @BindView(R.id.tv_activities_list)
    TextView activitiesList;
    @BindView(R.id.bottom_line)
    RelativeLayout bottomLine;

    /**
     * Read in init. Each tab takes half of this width, so all underline positions are multiples of
     * screenWidth / 2.
     */
    private int screenWidth = 0;

    /**
     * Raw list whose order matches pager positions 0 and 1. The loop in onPageSelected casts every
     * element to RankingFragment.
     */
    private List mFragmentList;

    @Override
    protected void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        RankingFragment totalRankingList = new RankingFragment();
        totalRankingList.setType(RankingFragment.Type.TOTAL_LIST);
        RankingFragment activitiesRankingList = new RankingFragment();
        activitiesRankingList.setType(RankingFragment.Type.ACTIVITIES_LIST);
        mFragmentList = new ArrayList();
        mFragmentList.add(totalRankingList);
        mFragmentList.add(activitiesRankingList);
        RankingPagerAdapter rankingPagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(rankingPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the offset in pixels is nonzero the page is mid-swipe and the underline
                // follows it. With screenWidth 1080, position 0 and positionOffset 0.5, the line
                // spans 270 to 810.
                if (positionOffsetPixels != 0) {
                    int startPos = (int) ((position + positionOffset) * screenWidth / 2.0F);
                    int endPos = (int) ((position + 1 + positionOffset) * screenWidth / 2.0F);
                    bottomLine.layout(startPos, 0, endPos, bottomLine.getHeight());
                } else {
                    // An offset of zero pixels means the pager is resting on this position, so the
                    // underline snaps to that tab's half of the screen.
                    changeIndex(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The line's parent gravity is set as well: left for page 0 and right for page 1.
                LinearLayout parent = (LinearLayout) bottomLine.getParent();
                switch (position) {
                    case 0:
                        totalList.setTextColor(getResources().getColor(R.color.colorAccent));
                        activitiesList.setTextColor(getResources().getColor(R.color.gray_light));
                        parent.setGravity(Gravity.LEFT);
                        break;
                    case 1:
                        totalList.setTextColor(getResources().getColor(R.color.gray_light));
                        activitiesList.setTextColor(getResources().getColor(R.color.colorAccent));
                        parent.setGravity(Gravity.RIGHT);
                        break;
                }
                // Only the fragment at the selected position is passed false. Every other fragment
                // is passed true and stops its animator.
                for (int i = 0; i < mFragmentList.size(); i++) {
                    RankingFragment rankingFragment = (RankingFragment) mFragmentList.get(i);
                    if (i == position) {
                        rankingFragment.isStopAnimator(false);
                    } else {
                        rankingFragment.isStopAnimator(true);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Uses integer arithmetic. With screenWidth 1080 and position 1, the line spans 540 to 1080.
     * With an odd width such as 1081, position 1 starts at 540 because the division rounds down.
     */
    private void changeIndex(int position) {
        int startPos = position * screenWidth / 2;
        int endPos = (position + 1) * screenWidth / 2;
        bottomLine.layout(startPos, 0, endPos, bottomLine.getHeight());
    }

    @OnClick({R.id.tv_total_list,R.id.tv_activities_list})
    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_total_list:
                // Passing false jumps to the page without smooth scrolling. The page-change
                // listener still receives the selection and updates the tab colors.
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.tv_activities_list:
                viewPager.setCurrentItem(1,false);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back is passed to AppManager.finishActivity instead of the superclass's default
        // handling.
        AppManager.getInstance().finishActivity();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rankings;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
