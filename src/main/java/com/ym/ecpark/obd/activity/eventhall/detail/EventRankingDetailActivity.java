/*
 * Shows one participant's ranking detail for an event: a header with avatar, nickname, plate and
 * model, and a four-page ViewPager of ranking fragments with a row of tab icons above it. init
 * reads the launch Intent and fills the header. It then builds four EventRankingDetailFragment
 * pages that share the event and user IDs but carry ranking types "1" to "4", and opens the page
 * matching the requested type. Tab rows and swipes both drive the same pager, and the icons are
 * redrawn from the pager's scroll callback, so the pager position alone decides which tab is
 * highlighted. Tapping the avatar opens its current image in ShowImageActivity.
 */
package com.ym.ecpark.obd.activity.eventhall.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.other.ShowImageActivity;
import com.ym.ecpark.obd.adapter.eventhall.detail.DetailChildViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventRankingDetailActivity extends CommonActivity implements View.OnClickListener {



  /**
   * Pages in pager order: index 0..3 matches ranking type "1".."4", an order that setCurrentItem,
   * switchTab and the click handlers all rely on.
   */
  private List mFragmentList;
  /**
   * Handed to the adapter as its title list; nothing in this class adds to it.
   */
  private List mTitleList;
  private EventRankingDetailFragment scoreFragment;
  private EventRankingDetailFragment mileageFragment;
  private EventRankingDetailFragment fuelFragment;
  private EventRankingDetailFragment jiChaFragment;

  @BindView(R.id.ranking_score_iv_info)
  ImageView rankingScoreInfoIv;

  @BindView(R.id.ranking_score_top_info)
  TextView rankingScoreInfoTop;

  @BindView(R.id.ranking_mileage_iv_info)
  ImageView rankingMileageInfoIv;

  @BindView(R.id.ranking_mileage_top_info)
  TextView rankingMileageInfoTop;

  @BindView(R.id.ranking_fuel_consumption_iv_info)
  ImageView rankingFuelInfoIv;

  @BindView(R.id.ranking_fuel_consumption_top_info)
  TextView rankingFuelInfoTop;


  @BindView(R.id.ranking_jicha_iv_info)
  ImageView rankingJichaInfoIv;


  @BindView(R.id.ranking_jicha_top_info)
  TextView rankingJichaInfoTop;

  @BindView(R.id.ranking_detail_ViewPager)
  ViewPager rankingDetailViewPager;

  @BindView(R.id.event_ranking_detail_photo_iv)
  ImageView rankingDetailHeadphone;

  @BindView(R.id.event_ranking_detail_nickname_tv)
  TextView rankingDetailNickname;

  @BindView(R.id.event_ranking_detail_lp_tv)
  TextView rankingDetailLp;

  @BindView(R.id.event_ranking_detail_cartype_tv)
  TextView rankingDetailModel;

  /**
   * Values read from the launch Intent; any extra that is missing stays null.
   */
  private String eventId;
  private String rankingType;
  private String queryUserId;
  private String headphoneUrl;
  private String nickName;
  private String plateNumber;
  private String modelName;

  @Override
  protected int getLayout() {
    return R.layout.activity_event_ranking_detail;
  }

  @Override
  protected boolean hasActionBar() {
    return true;
  }

  @Override
  protected void init() {
    // Intent data is read first because the fragment bundles copy eventId and queryUserId and
    // setCurrentItem reads rankingType.
    getIntentData();
    mFragmentList = new ArrayList<>();
    mTitleList = new ArrayList<>();
    initFragment();
  }

  private void initFragment() {

    scoreFragment = new EventRankingDetailFragment();
    Bundle scoreBundle = new Bundle();
    // Only the ranking type differs between the four bundles; a null eventId or queryUserId is
    // passed on as null.
    scoreBundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId );
    scoreBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, "1" );
    scoreBundle.putSerializable(AppConstant.KEY_ACTIVITY_QUERYUSERID, queryUserId );
    scoreFragment.setArguments(scoreBundle);
    mFragmentList.add(scoreFragment);

    mileageFragment = new EventRankingDetailFragment();
    Bundle mileageBundle = new Bundle();
    mileageBundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId );
    mileageBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, "2" );
    mileageBundle.putSerializable(AppConstant.KEY_ACTIVITY_QUERYUSERID, queryUserId );
    mileageFragment.setArguments(mileageBundle);
    mFragmentList.add(mileageFragment);


    fuelFragment = new EventRankingDetailFragment();
    Bundle fuelBundle = new Bundle();
    fuelBundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId );
    fuelBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, "3" );
    fuelBundle.putSerializable(AppConstant.KEY_ACTIVITY_QUERYUSERID, queryUserId );
    fuelFragment.setArguments(fuelBundle);
    mFragmentList.add(fuelFragment);

    jiChaFragment = new EventRankingDetailFragment();
    Bundle jiChaBundle = new Bundle();
    jiChaBundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId );
    jiChaBundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, "4" );
    jiChaBundle.putSerializable(AppConstant.KEY_ACTIVITY_QUERYUSERID, queryUserId );
    jiChaFragment.setArguments(jiChaBundle);
    mFragmentList.add(jiChaFragment);

    // The adapter receives this same fragment list, so the order in which pages were added above
    // fixes their indexes.
    DetailChildViewPagerAdapter adapter = new DetailChildViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
    rankingDetailViewPager.setAdapter(adapter);
    // A limit of 4 exceeds the 3 other pages, so whichever page is current, all four fragments
    // stay created and are not rebuilt when switching tabs.
    rankingDetailViewPager.setOffscreenPageLimit(4);
    // The listener is added before setCurrentItem below, so the initial jump also reaches
    // switchTab.
    rankingDetailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset 0 means the pager rests exactly on position; during a swipe from page 1 to 2 the
        // offsets are fractional, and the icons keep page 1's state until page 2 settles.
        if (positionOffset == 0) {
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
    setCurrentItem();
  }

  private void setCurrentItem() {
    // A missing or empty type falls back to "1", the first page.
    if(StringUtil.isEmpty(rankingType)){
      rankingType = "1";
    }
    // A type outside "1".."4" matches no case and leaves the pager where it is, which on first
    // launch is page 0.
    switch (rankingType) {
      case "1":
        // Passing false jumps straight to the page without a scroll animation.
        rankingDetailViewPager.setCurrentItem(0, false);
        break;
      case "2":
        rankingDetailViewPager.setCurrentItem(1, false);
        break;
      case "3":
        rankingDetailViewPager.setCurrentItem(2, false);
        break;
      case "4":
        rankingDetailViewPager.setCurrentItem(3, false);
        break;
    }
  }

  /**
   * Exactly one icon gets its pressed image and the other three their normal image; a position
   * outside 0..3 changes nothing.
   */
  private void switchTab(int position) {
    if (position == 0) {
      rankingScoreInfoIv.setImageResource(R.drawable.icon_event_hall_fraction_pressed);
      rankingMileageInfoIv.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
      rankingFuelInfoIv.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
      rankingJichaInfoIv.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
    } else if (position == 1) {
      rankingScoreInfoIv.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
      rankingMileageInfoIv.setImageResource(R.drawable.icon_event_hall_mileage_pressed);
      rankingFuelInfoIv.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
      rankingJichaInfoIv.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
    } else if (position == 2) {
      rankingScoreInfoIv.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
      rankingMileageInfoIv.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
      rankingFuelInfoIv.setImageResource(R.drawable.icon_event_hall_oil_pressed);
      rankingJichaInfoIv.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
    } else if (position == 3) {
      rankingScoreInfoIv.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
      rankingMileageInfoIv.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
      rankingFuelInfoIv.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
      rankingJichaInfoIv.setImageResource(R.drawable.icon_event_hall_skid_pressed);
    }
  }


  /**
   * Each tab row moves the pager without animation; the icons then follow through the scroll
   * listener rather than being set here.
   */
  @OnClick({R.id.ranking_score_rly, R.id.ranking_mileage_rly, R.id.ranking_fuel_rly, R.id.ranking_jicha_rly})
  void onItemClick(View v) {
    switch (v.getId()) {
      case R.id.ranking_score_rly:
        scoreOnclick();
        break;
      case R.id.ranking_mileage_rly:
        mileageOnclick();
        break;
      case R.id.ranking_fuel_rly:
        fuelOnclick();
        break;
      case R.id.ranking_jicha_rly:
        jichaOnclick();
        break;
    }
  }

  private void scoreOnclick() {
    rankingDetailViewPager.setCurrentItem(0, false);
  }

  private void mileageOnclick() {
    rankingDetailViewPager.setCurrentItem(1, false);
  }

  private void fuelOnclick() {
    rankingDetailViewPager.setCurrentItem(2, false);
  }

  private void jichaOnclick() {
    rankingDetailViewPager.setCurrentItem(3, false);
  }

  private void getIntentData() {
    // getStringExtra returns null for any key not present in the Intent.
    Intent intentTemp = getIntent();
    eventId = intentTemp.getStringExtra(AppConstant.KEY_ACTIVITY_ID);
    rankingType = intentTemp.getStringExtra(AppConstant.KEY_ACTIVITY_RANKING_TYPE);
    queryUserId = intentTemp.getStringExtra(AppConstant.KEY_ACTIVITY_QUERYUSERID);

    // The header extras use literal keys rather than AppConstant keys, so callers must use these
    // exact strings.
    headphoneUrl = intentTemp.getStringExtra("headphone");
    nickName = intentTemp.getStringExtra("nickname");
    plateNumber= intentTemp.getStringExtra("plateNumber");
    modelName = intentTemp.getStringExtra("modelName");

    // updateUi runs here, before the fragment pages are built.
    updateUi();
  }

  private void updateUi() {
    // The header is filled only when all four extras are present; otherwise it keeps the layout
    // defaults and the avatar gets no click listener, so the full-screen view cannot open.
    if(headphoneUrl == null || nickName == null || plateNumber == null || modelName == null) {
      return;
    }
    rankingDetailNickname.setText(nickName);
    rankingDetailLp.setText(plateNumber);
    rankingDetailModel.setText(modelName);
    GlideImageLoader.create(rankingDetailHeadphone).loadImage(headphoneUrl, R.drawable.icon_user_big);
    // Registering this activity as the avatar's listener routes taps to onClick below; the avatar
    // is not among the ButterKnife click bindings.
    rankingDetailHeadphone.setOnClickListener(this);
  }

  private void showHeadDialog() {
    // Converts whatever drawable the avatar shows at tap time into a Bitmap, which is sent as a
    // one-item list.
    Bitmap map = BitmapUtils.drawableToBitmap(rankingDetailHeadphone.getDrawable());
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    bitmaps.add(map);
    startActivity(ShowImageActivity.createIntent(this, bitmaps));
    // Called right after startActivity so these enter and exit animations replace the default
    // transition.
    overridePendingTransition(R.anim.head_top_right_in, R.anim.head_top_right_out);
  }

  @Override
  public void onClick(View v) {
    // Only the avatar is handled here; the tab rows go to onItemClick instead.
    if (v.getId() == R.id.event_ranking_detail_photo_iv) {
      showHeadDialog();
    }
  }
}
