/*
 * Shows three event lists (current, newly invited and all) as pages of a ViewPager with tab labels
 * and a sliding underline. init reads the screen width, adds a history button, then builds the
 * three EventHallFragment pages, each told its type through arguments, and opens the page named by
 * the intent extra "index". Listeners on the first two fragments keep the new-invitation badge in
 * step: the current list reports the starting count, and the invitation list reports new totals or
 * decreases and flags the current list to refresh. The underline is placed from the scroll offset
 * in thirds of the screen width.
 */
package com.ym.ecpark.obd.activity.eventhall;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.eventhall.EventHallViewpagerAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class EventHallActivity extends CommonActivity {

    @BindView(R.id.current_top_info)
    TextView currentTopInfo;
    @BindView(R.id.new_top_info)
    TextView newTopInfo;
    @BindView(R.id.all_top_info)
    TextView allTopInfo;
    @BindView(R.id.bottom_line)
    TextView bottomLine;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.new_invited_count_tv)
    TextView newInvitedCountTv;

    /**
     * Count on the new-invitation badge; reported totals set it and invCountDecrease lowers it.
     */
    private int mInvCount;

    /**
     * Page fragments in tab order, handed to the pager adapter.
     */
    private List mFragmentList;

    /**
     * Screen width in pixels; each tab's underline span is one third of it.
     */
    private int screenWidth = 0;

    private int currentIndex = 0;

    EventHallFragment currentEventFragment, allEventFragment, newInviteFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_event_hall;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The width must be read before the pager listener computes underline positions.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initView();
        initList();
        initFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        //右按钮（历史记录）
        setNavBarImgBtn(103, R.drawable.ic_navbar_history, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View btn) {
                //历史记录
                launch(HistoricalEventsActivity.class, null);
            }
        });
    }

    private void initList() {
        mFragmentList = new ArrayList<>();
    }

    private void initFragment() {
        // The requested start page is clamped to 0..2, so 5 becomes 2 and -1 becomes 0, since only
        // three pages exist.
        currentIndex = getIntent().getIntExtra("index", 0);
        if (currentIndex > 2) {
            currentIndex = 2;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }

        //当前有效活动
        currentEventFragment = new EventHallFragment();
        Bundle currentBundle = new Bundle();
        currentBundle.putSerializable(AppConstant.KEY_ACTIVITY_TYPE, 1);
        currentEventFragment.setArguments(currentBundle);
        mFragmentList.add(currentEventFragment);
        currentEventFragment.setOnInvCountChangeListener(new EventHallFragment.OnInvCountChangeListener() {
            @Override
            public void invCountUpdate(int invCount) {

            }

            @Override
            public void getInvCount(int invCount) {
                mInvCount = invCount;
                if (invCount > 0) {
                    newInvitedCountTv.setVisibility(View.VISIBLE);
                    newInvitedCountTv.setText(invCount > 99 ? "99+" : "" + invCount);
                } else {
                    newInvitedCountTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void invCountDecrease(int invCount) {

            }
        });
        //新邀请（待参加）
        newInviteFragment = new EventHallFragment();
        Bundle newInviteBundle = new Bundle();
        newInviteBundle.putSerializable(AppConstant.KEY_ACTIVITY_TYPE, 2);
        newInviteFragment.setArguments(newInviteBundle);
        mFragmentList.add(newInviteFragment);
        newInviteFragment.setOnInvCountChangeListener(new EventHallFragment.OnInvCountChangeListener() {
            @Override
            public void invCountUpdate(int invCount) {
                // Marks the current list to refresh and replaces the badge count with the reported
                // total.
                currentEventFragment.setShouldUpdate(true);
                mInvCount = invCount;
                if (mInvCount > 0) {
                    newInvitedCountTv.setVisibility(View.VISIBLE);
                    newInvitedCountTv.setText(mInvCount > 99 ? "99+" : "" + mInvCount);
                } else {
                    newInvitedCountTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void getInvCount(int invCount) {

            }

            @Override
            public void invCountDecrease(int invCount) {
                currentEventFragment.setShouldUpdate(true);
                // Subtracts the reported amount: 3 minus 1 shows 2, and 3 minus 3 hides the badge.
                mInvCount -= invCount;
                if (mInvCount > 0) {
                    newInvitedCountTv.setVisibility(View.VISIBLE);
                    newInvitedCountTv.setText(mInvCount > 99 ? "99+" : "" + mInvCount);
                } else {
                    newInvitedCountTv.setVisibility(View.GONE);
                }
            }
        });
        //全部
        allEventFragment = new EventHallFragment();
        Bundle allBundle = new Bundle();
        allBundle.putSerializable(AppConstant.KEY_ACTIVITY_TYPE, 3);
        allEventFragment.setArguments(allBundle);
        mFragmentList.add(allEventFragment);

        EventHallViewpagerAdapter mAdapter = new EventHallViewpagerAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(mAdapter);
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // When a page settles, the underline's parent aligns it left, center or right for
                // pages 0, 1 and 2.
                LinearLayout parent = ((LinearLayout) bottomLine.getParent());
                switch (index) {
                    case 0:
                        parent.setGravity(Gravity.LEFT);
                        break;
                    case 1:
                        parent.setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        parent.setGravity(Gravity.RIGHT);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int index, float position, int positionOffset) {
                // The float argument is the fraction toward the next page and the int one the
                // pixel offset. While moving, a 1080 px screen at page 0 with fraction 0.5 gives a
                // line from 180 to 540; at rest (offset zero) changeIndex snaps it to the page's
                // third.
                if (positionOffset != 0) {
                    int left = (int) ((position + index) * screenWidth / 3);
                    int top = 0;
                    int right = (int) ((position + index + 1) * screenWidth / 3);
                    int bottom = bottomLine.getWidth();
                    bottomLine.layout(left, top, right, bottom);
                } else {
                    changeIndex(index);
                }
            }

            @Override
            public void onPageScrollStateChanged(int index) {

            }

        });
        viewPager.setCurrentItem(currentIndex);
    }

    private void changeIndex(int index) {

        // Snaps the line to the given third; page 1 on a 1080 px screen gives 360 to 720.
        int left = index * screenWidth / 3;
        int top = 0;
        int right = (index + 1) * screenWidth / 3;
        int bottom = bottomLine.getHeight();
        bottomLine.layout(left, top, right, bottom);
    }

    @OnClick({R.id.current_top_info, R.id.new_top_info, R.id.all_top_info})
    void onClick(View btn) {
        switch (btn.getId()) {
            //当前有效活动
            case R.id.current_top_info:
                // Tab labels jump straight to their page without the slide animation.
                viewPager.setCurrentItem(0, false);
                break;
            //待参加活动（新邀）
            case R.id.new_top_info:
                viewPager.setCurrentItem(1, false);
                break;
            //全部
            case R.id.all_top_info:
                viewPager.setCurrentItem(2, false);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through AppManager.finishActivity instead of the default handling.
        AppManager.getInstance().finishActivity();
    }
}
