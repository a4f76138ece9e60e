/*
 * Shows the four leaderboards of one event (score, mileage, fuel, hard braking) as pages of a
 * ViewPager. An icon tab row is kept in step with the visible page. The intent supplies the event
 * id, title, the board to open first and a list of four starting pages. Only the opened board uses
 * its page from that list. init must run its steps in order: the title view, then the intent data,
 * then the lists, then the fragments. The last step builds four EventRankingFragment instances,
 * wires the pager and selects the initial page. A link opens the score rules page, using a rules
 * URL read from the locally cached init response.
 */
package com.ym.ecpark.obd.activity.eventhall.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.eventhall.detail.DetailChildViewPagerAdapter;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class EventRankingActivity extends CommonActivity {
    @BindView(R.id.child_detail_ViewPager)              ViewPager childDetailViewPager; //子界面
    @BindView(R.id.child_score_iv_info)                 ImageView childScoreIvInfo; //得分
    @BindView(R.id.child_score_top_info)                TextView childScoreTopInfo;
    @BindView(R.id.child_mileage_iv_info)               ImageView childMileageIvInfo; //里程
    @BindView(R.id.child_mileage_top_info)              TextView childMileageTopInfo;
    @BindView(R.id.child_fuel_consumption_iv_info)      ImageView childFuleIvInfo; //油耗
    @BindView(R.id.child_fuel_consumption_top_info)     TextView childFuelTopInfo;
    @BindView(R.id.child_jicha_iv_info)                 ImageView childJichaIvInfo; //急差
    @BindView(R.id.child_jicha_top_info)                TextView childJichaTopInfo;
    @BindView(R.id.child_detail_score_rule_tv)          TextView childDetailScoreRuleTv;

    private TextView tvTitle;   //顶部标题
    /**
     * Fragments in pager order; the position of each equals its board type minus one.
     */
    private List mFragmentList;
    /**
     * Passed to the pager adapter but never filled.
     */
    private List mTitleList;
    private SpLocalCache mInitCache;

    private String eventId;
    /**
     * Starting page for each board, indexed by type minus one. Only the entry of the opened board
     * is read.
     */
    private ArrayList mPages;
    private String rankingType;
    private String eventTitle;

    EventRankingFragment childScoreFragment;
    EventRankingFragment childMileageFragment;
    EventRankingFragment childFuelConsumptionFragment;
    EventRankingFragment childJiChaFragment;

    /**
     * Order matters here: getIntentData writes the title into tvTitle, and initFragment adds to
     * the lists created by initList. The cache is only used later, when the rules link is clicked.
     */
    protected void init() {
        tvTitle = getNavBarTitleTv();
        getIntentData();
        initList();
        initFragment();
        mInitCache = new SpLocalCache(InitResponse.class);
    }

    /**
     * A missing type falls back to the score board. Each type "1" to "4" selects page 0 to 3
     * without animation, and any other value leaves the pager where it is.
     */
    private void setCurrentItem(){
        if(StringUtil.isEmpty(rankingType)){
            rankingType = "1";  //默认得分
        }
        switch (rankingType){
            case "1":
                childDetailViewPager.setCurrentItem(0, false);
                break;
            case "2":
                childDetailViewPager.setCurrentItem(1, false);
                break;
            case "3":
                childDetailViewPager.setCurrentItem(2, false);
                break;
            case "4":
                childDetailViewPager.setCurrentItem(3, false);
                break;
        }
    }


    protected int getLayout() {
        return R.layout.activity_event_ranking;
    }


    private void getIntentData(){
        Intent intent = getIntent();   //获取前面传过来的数据
        eventId = intent.getStringExtra(AppConstant.KEY_ACTIVITY_ID);
        rankingType  = intent.getStringExtra(AppConstant.KEY_ACTIVITY_RANKING_TYPE);
        // Expected to hold four integers, one page per board, as built by EventDetailFragment.
        mPages = intent.getIntegerArrayListExtra(AppConstant.KEY_ACTIVITY_RANKING_PAGE);
        // 增加活动主题
        eventTitle   = intent.getStringExtra(AppConstant.KEY_ACTIVITY_TITLE);
        tvTitle.setText(eventTitle);

    }

    private void initList() {
        mFragmentList = new ArrayList();
        mTitleList = new ArrayList();
    }

    /**
     * Each fragment gets the event id, its own fixed type and a starting page. For example,
     * rankingType "2" with pages [3, 2, 1, 1] starts the mileage board at page 2 and the other
     * three at page 1.
     */
    private void initFragment(){
        childScoreFragment = new EventRankingFragment();
        Bundle firstBundle = new Bundle();
        firstBundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        // Only the board the user came from opens at the page holding their rank; the rest begin
        // at page 1.
        if("1".equals(rankingType)){
            firstBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE, (Integer)mPages.get(0));
        }else{
            firstBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE, 1);
        }
        firstBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE,  "1");
        childScoreFragment.setArguments(firstBundle);
        mFragmentList.add(childScoreFragment);


        childMileageFragment = new EventRankingFragment();
        Bundle secondBundle = new Bundle();
        secondBundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        if("2".equals(rankingType)){
            secondBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE,(Integer)mPages.get(1));
        }else{
            secondBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE, 1);
        }
        secondBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE,  "2");
        childMileageFragment.setArguments(secondBundle);
        mFragmentList.add(childMileageFragment);


        childFuelConsumptionFragment = new EventRankingFragment();
        Bundle thirdBundle = new Bundle();
        thirdBundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        if("3".equals(rankingType)){
            thirdBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE, (Integer)mPages.get(2));
        }else{
            thirdBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE, 1);
        }
        thirdBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE,  "3");
        childFuelConsumptionFragment .setArguments(thirdBundle);
        mFragmentList.add(childFuelConsumptionFragment);


        childJiChaFragment = new EventRankingFragment();
        Bundle fourthBundle = new Bundle();
        fourthBundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        if("4".equals(rankingType)){
            fourthBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE, (Integer)mPages.get(3));
        }else{
            fourthBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE, 1);
        }
        fourthBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE,  "4");
        childJiChaFragment .setArguments(fourthBundle);
        mFragmentList.add(childJiChaFragment);

        // The adapter gets the list only after all four fragments are added, so pager positions 0
        // to 3 match types "1" to "4".
        DetailChildViewPagerAdapter adapter = new DetailChildViewPagerAdapter(getSupportFragmentManager(),
                mFragmentList, mTitleList);
        childDetailViewPager.setAdapter(adapter);
        // 设置ViewPager预加载的页面数量
        childDetailViewPager.setOffscreenPageLimit(4);
        // Tab icons update only when the offset is exactly 0, that is when the pager rests on a
        // page, not at each frame in between.
        childDetailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //切换Tab的时机应该在界面滑动停止时，左右均是一样的
                if(positionOffset == 0) {
                    switchTab(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The underline is set up and the initial page chosen only after the adapter and listener
        // are in place.
        initTextView();

        // 设置当前item
        setCurrentItem();
    }


    /*
        子ViewPager滑动时切换Tab图标
         */
    private void switchTab(int position) {
        // Lights the icon of the given page and resets the other three; any position other than 0,
        // 1 or 2 lights the fourth tab.
        if(position == 0) {
            childScoreIvInfo.setImageResource(R.drawable.icon_event_hall_fraction_pressed);
            childMileageIvInfo.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
            childFuleIvInfo.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
            childJichaIvInfo.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
        }else if(position == 1) {
            childScoreIvInfo.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
            childMileageIvInfo.setImageResource(R.drawable.icon_event_hall_mileage_pressed);
            childFuleIvInfo.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
            childJichaIvInfo.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
        }else if(position == 2) {
            childScoreIvInfo.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
            childMileageIvInfo.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
            childFuleIvInfo.setImageResource(R.drawable.icon_event_hall_oil_pressed);
            childJichaIvInfo.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
        }else {
            childScoreIvInfo.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
            childMileageIvInfo.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
            childFuleIvInfo.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
            childJichaIvInfo.setImageResource(R.drawable.icon_event_hall_skid_pressed);
        }
    }

    private void initTextView(){
        // Adds the underline flag to the paint's existing flags.
        childDetailScoreRuleTv.getPaint().setFlags(childDetailScoreRuleTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * ButterKnife binds the four tab containers and the rules text to this one handler.
     */
    @OnClick({ R.id.child_score_rly,
               R.id.child_mileage_rly,
               R.id.child_fuel_rly,
               R.id.child_jicha_rly,
               R.id.child_detail_score_rule_tv } )
    void onClick(View view){
        switch(view.getId()){
            case R.id.child_score_rly:
                scoreOnclick();
                break;
            case R.id.child_mileage_rly:
                mileageOnclick();
                break;
            case R.id.child_fuel_rly:
                fuelOnclick();
                break;
            case R.id.child_jicha_rly:
                jichaOnclick();
                break;
            case R.id.child_detail_score_rule_tv:
                ruleOnclick();
                break;
        }
    }

    private void scoreOnclick(){
        // Each tab jumps straight to its page without a scroll animation. The tab icons then
        // follow through the pager listener.
        childDetailViewPager.setCurrentItem(0, false);
    }

    private void mileageOnclick(){
        childDetailViewPager.setCurrentItem(1, false);
    }

    private void fuelOnclick(){
        childDetailViewPager.setCurrentItem(2, false);
    }

    private void jichaOnclick(){
        childDetailViewPager.setCurrentItem(3, false);
    }

    /**
     * 跳转到得分规则页面
     */
    private void ruleOnclick(){
        // Ignores the click unless AppManager reports this activity as the current one.
        if (!AppManager.getInstance().isCurrent(this)) {
            return;
        }

        //读取
        mInitCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object response) {
                // A missing cached init response means the click does nothing.
                if (response != null) {
                    InitResponse initResponse = (InitResponse) response;
                    String url = initResponse.URL_ACTIVITY_RULE;//活动规则
                    // Opens the rules URL from the cached init response, titled with the score
                    // rules label.
                    navigate(url, "得分规则");
                }
            }
        });
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
