/*
 * Shows one group's weekly personal driving ranking: a podium for the top three, a paged list for
 * the other members, and a pinned bar for the current user's own rank. init wires the views and
 * listeners, reads groupId and groupName from the bundle, and calls requestData, which starts the
 * ranking request and the share-info request. A successful ranking response flows through
 * handlePersonGroupCurWeekRank into the podium views, handleMyself and setAdapterList. Load-more
 * requests refetch a larger cumulative list by raising mPageCount, and only the new tail is
 * appended. The app bar offset listener and the RecyclerView scroll listener both re-run
 * checkMySelfLayoutVisible, so the own-rank bar appears only while the user's row is off screen.
 */
package com.ym.ecpark.obd.activity.pk;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.share.manager.ShareManager;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.ShareGetResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkPersonGroupRankInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkPersonalGroupRankResponse;
import com.ym.ecpark.model.ShareInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.RoundRelativeLayout;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkPersonalGroupActivity extends CommonActivity implements View.OnClickListener {

  /**
   * Podium views for first, second and third place; handlePersonGroupCurWeekRank fills them with
   * member data, and showNoTop3View resets them to placeholder images.
   */
  @BindView(R.id.ivActPkPersonGroupFirstAvatar)
  ImageView ivActPkPersonGroupFirstAvatar;
  @BindView(R.id.tvActPkPersonGroupFirstName)
  TextView tvActPkPersonGroupFirstName;
  @BindView(R.id.tvActPkPersonGroupFirstScore)
  RoundTextView tvActPkPersonGroupFirstScore;
  @BindView(R.id.ivActPkPersonGroupFirstGender)
  ImageView ivActPkPersonGroupFirstGender;
  @BindView(R.id.ivActPkPersonGroupSecondAvatar)
  ImageView ivActPkPersonGroupSecondAvatar;
  @BindView(R.id.tvActPkPersonGroupSecondName)
  TextView tvActPkPersonGroupSecondName;
  @BindView(R.id.tvActPkPersonGroupSecondScore)
  RoundTextView tvActPkPersonGroupSecondScore;
  @BindView(R.id.ivActPkPersonGroupSecondGender)
  ImageView ivActPkPersonGroupSecondGender;
  @BindView(R.id.ivActPkPersonGroupThirdAvatar)
  ImageView ivActPkPersonGroupThirdAvatar;
  @BindView(R.id.tvActPkPersonGroupThirdName)
  TextView tvActPkPersonGroupThirdName;
  @BindView(R.id.tvActPkPersonGroupThirdScore)
  RoundTextView tvActPkPersonGroupThirdScore;
  @BindView(R.id.ivActPkPersonGroupThirdGender)
  ImageView ivActPkPersonGroupThirdGender;
  @BindView(R.id.rvActPkPersonGroupEmptyContainer)
  View rvActPkPersonGroupEmptyContainer;
  @BindView(R.id.rvActPkPersonGroupRankTextContainer)
  View rvActPkPersonGroupRankTextContainer;
  @BindView(R.id.rvActPkPersonGroupList)
  RecyclerView mRecyclerView;
  @BindView(R.id.ablActPkPersonGroupTop)
  AppBarLayout ablActPkPersonGroupTop;
  @BindView(R.id.ivActPersonGroupTitleBack)
  ImageView ivActPersonGroupTitleBack;
  @BindView(R.id.tvActPkPersonGroupTitle)
  TextView tvActPkPersonGroupTitle;
  @BindView(R.id.ivActPkPersonGroupShare)
  ImageView ivActPkPersonGroupShare;
  @BindView(R.id.ivActPkPersonGroupSetting)
  ImageView ivActPkPersonGroupSetting;
  @BindView(R.id.tbActPkPersonGroupTitle)
  public Toolbar tbActPkPersonGroupTitle;
  @BindView(R.id.vTitleLine)
  View vTitleLine;
  @BindView(R.id.ivActPkPersonGroupFirstCrown)
  ImageView ivActPkPersonGroupFirstCrown;
  @BindView(R.id.ivActPkPersonGroupSecondCrown)
  ImageView ivActPkPersonGroupSecondCrown;
  @BindView(R.id.ivActPkPersonGroupThirdCrown)
  ImageView ivActPkPersonGroupThirdCrown;
  /**
   * Views of the pinned own-rank bar; handleMyself fills them and checkMySelfLayoutVisible toggles
   * the parent's visibility.
   */
  @BindView(R.id.rlActPkPersonGroupSelfRankParent)
  View rlActPkPersonGroupSelfRankParent;
  @BindView(R.id.tvActPkPersonGroupSelfRank)
  TextView tvActPkPersonGroupSelfRank;
  @BindView(R.id.ivActPkPersonGroupSelfAvatar)
  ImageView ivActPkPersonGroupSelfAvatar;
  @BindView(R.id.ivActPkPersonGroupSelfGender)
  ImageView ivActPkPersonGroupSelfGender;
  @BindView(R.id.tvActPkPersonGroupSelfMileage)
  TextView tvActPkPersonGroupSelfMileage;
  @BindView(R.id.tvActPkPersonGroupSelfScore)
  TextView tvActPkPersonGroupSelfScore;
  @BindView(R.id.tvActPkPersonGroupSelfNoDrive)
  TextView tvActPkPersonGroupSelfNoDrive;
  @BindView(R.id.tvActPkPersonGroupSelfScoreUnit)
  TextView tvActPkPersonGroupSelfScoreUnit;

  /**
   * Created in init over mShowRankList; after the first load, setNewData gives it a separate list,
   * and later rows reach it through addData.
   */
  private PersonalGroupRankAdapter mAdapter;
  private ApiDrivePk mApiDrivePk;
  /**
   * Last successful ranking response; null until one arrives, which also keeps the settings button
   * and the own-rank bar inactive.
   */
  private PkPersonalGroupRankResponse mPkPersonalGroupRankResponse;
  private LinearLayoutManager mLinearLayoutManager;
  /**
   * Rows per page; a request asks for mPageSize * mPageCount rows in total, so with page count 2
   * it asks for 40.
   */
  private int mPageSize = 20;
  /**
   * One-based page counter, raised before each load-more request and lowered again by
   * onLoadMoreFailed when that request fails.
   */
  private int mPageCount = 1;
  /**
   * Absolute app bar offset and its total scroll range in pixels, both written by
   * offsetChangedListener; when the offset reaches the range, the header is fully collapsed.
   */
  private int mTopVerticalOffset = 0;
  private int mTotalScrollRange = 0;
  /**
   * Screen height, header height (358 dp) and list row height (70 dp) in pixels, set in init and
   * used to estimate where the own row lies while the header is still expanded.
   */
  private int mScreenHeight = 0;
  private int mTopHeight = 0;
  private int mItemHeight = 0;
  /**
   * Rows already given to the adapter; its size marks where each cumulative response's new rows
   * begin.
   */
  private List mShowRankList = new ArrayList<>();
  /**
   * Share payload from requestShare; the share button stays inert while this is null.
   */
  private ShareInfo mShareInfo;
  private String mGroupId;
  private String mGroupName;
  @BindView(R.id.tvActPkPersonGroupDate)
  TextView tvActPkPersonGroupDate;

  /**
   * Runs on every app bar offset change. It stores the offset for the visibility checks and
   * switches the title bar to dark once half the range has scrolled away. For example, with a 600
   * px range, an offset of -320 gives 320 >= 300, so the dark text colour is used; at -200 the bar
   * stays white.
   */
  private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
    mTopVerticalOffset = Math.abs(verticalOffset);
    mTotalScrollRange = appBarLayout.getTotalScrollRange();
    int totalScrollRange = appBarLayout.getTotalScrollRange() / 2;
    if (Math.abs(verticalOffset) >= totalScrollRange) {
      setTitleBar(ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark));
    } else {
      setTitleBar(Color.WHITE);
    }
    checkMySelfLayoutVisible();
    checkRankTextLayoutVisible(mTopVerticalOffset, mTotalScrollRange, 0);
  };

  @Override
  protected int getLayout() {
    return R.layout.activity_pk_personal_group;
  }

  @Override
  protected boolean hasActionBar() {
    return false;
  }

  @Override
  protected void init() {
    ImmersionBar.with(this).statusBarDarkFont(true).init();
    int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
    int topMargin = DisplayUtils.dip2px(this, 20);
    // Toolbar top padding is the smaller of the status bar height and 20 dp. For example, a 60 px
    // status bar against a 20 dp value of 60 px at density 3 gives 60; a 75 px status bar is
    // capped at 60.
    tbActPkPersonGroupTitle.setPadding(0, statusBarHeight > topMargin ? topMargin : statusBarHeight, 0, 0);
    ablActPkPersonGroupTop.addOnOffsetChangedListener(offsetChangedListener);
    setTitleBar(Color.WHITE);
    mLinearLayoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(mLinearLayoutManager);
    // Scrolling the list moves the own row in or out of view, so the own-rank bar is checked again
    // on each scroll step.
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkMySelfLayoutVisible();
        checkRankTextLayoutVisible(mTopVerticalOffset, mTotalScrollRange, dy);
      }
    });
    mAdapter = new PersonalGroupRankAdapter(mShowRankList);
    mAdapter.setLoadMoreView(new CustomLoadMoreView());
    // The adapter footer triggers this. The page counter is raised first, so the request asks for
    // one more page of cumulative rows without the blocking dialog.
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        mPageCount++;
        getPersonGroupCurWeekRank(false);
      }
    });
    mRecyclerView.setAdapter(mAdapter);
    // Both extras may be absent. A missing group name keeps the layout's title until the response
    // sets its own, and a missing groupId makes requestShare skip.
    mGroupId = getBundle().getString("groupId");
    mGroupName = getBundle().getString("groupName");
    if (!TextUtils.isEmpty(mGroupName)) {
      tvActPkPersonGroupTitle.setText(mGroupName);
    }
    mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
    mScreenHeight = DisplayUtils.getScreenHeight(mContext);
    mTopHeight = DisplayUtils.dip2px(mContext, 358);
    mItemHeight = DisplayUtils.dip2px(mContext, 70);
    // Guarded so a repeated init does not register twice; onDestroy unregisters with the matching
    // check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    requestData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BaseEvent baseEvent) {
    if (baseEvent == null) {
      return;
    }
    if ("group_quit_or_dismiss".equals(baseEvent.getType())) {
      finish();
    }
  }

  /**
   * White means the header is expanded: the divider line is hidden and the title, back, setting
   * and share icons are tinted white. Any other colour shows the divider and tints everything with
   * that colour.
   */
  private void setTitleBar(int color) {
    if (color == Color.WHITE) {
      ViewUtil.setViewVisible(vTitleLine, View.GONE);
    } else {
      ViewUtil.setViewVisible(vTitleLine, View.VISIBLE);
    }
    tvActPkPersonGroupTitle.setTextColor(color);
    ivActPersonGroupTitleBack.setColorFilter(color);
    ivActPkPersonGroupSetting.setColorFilter(color);
    ivActPkPersonGroupShare.setColorFilter(color);
  }

  /**
   * Handles every successful response, whether from the first load or from load-more. A null
   * response, an empty list, or a first entry with score -1 shows the empty state and podium
   * placeholders. Otherwise the top three go on the podium when all three exist with scores other
   * than -1, and the remaining rows go to setAdapterList.
   */
  private void handlePersonGroupCurWeekRank(PkPersonalGroupRankResponse response) {
    if (response == null) {
      ViewUtil.setViewVisible(rvActPkPersonGroupEmptyContainer, View.VISIBLE);
      ViewUtil.setViewVisible(mRecyclerView, View.GONE);
      showNoTop3View();
      return;
    }
    mPkPersonalGroupRankResponse = response;
    tvActPkPersonGroupTitle.setText(response.getGroupName());
    // handleMyself runs before checkMySelfLayoutVisible, so the bar is filled before it is made
    // visible. mPkPersonalGroupRankResponse is assigned just above because the check reads it.
    handleMyself(response.getMyself());
    checkMySelfLayoutVisible();
    // Start and end times are multiplied by 1000, so they are treated as seconds since the epoch
    // and converted to milliseconds for formatting.
    tvActPkPersonGroupDate.setText(DateUtils.getMMddString(response.getStartTime() * 1000L) + " ~ "
        + DateUtils.getMMddString(response.getEndTime() * 1000L));
    List<PkPersonGroupRankInfo> list = response.getList();
    if (list == null || list.isEmpty()) {
      ViewUtil.setViewVisible(rvActPkPersonGroupEmptyContainer, View.VISIBLE);
      ViewUtil.setViewVisible(mRecyclerView, View.GONE);
      showNoTop3View();
      return;
    }
    PkPersonGroupRankInfo firstRankInfo = list.get(0);
    if (firstRankInfo.getScore() == -1) {
      ViewUtil.setViewVisible(rvActPkPersonGroupEmptyContainer, View.VISIBLE);
      ViewUtil.setViewVisible(mRecyclerView, View.GONE);
      showNoTop3View();
      return;
    }
    ViewUtil.setViewVisible(rvActPkPersonGroupEmptyContainer, View.GONE);
    ViewUtil.setViewVisible(mRecyclerView, View.VISIBLE);
    int listSize = list.size();
    boolean isShowTop3 = true;
    // The podium is used only when the list has at least three entries and none of the first three
    // has score -1. In any other case, for example two entries or a third entry scoring -1, the
    // whole list goes to the adapter unchanged.
    if (listSize >= 3) {
      for (int i = 0; i < 3; i++) {
        if (list.get(i).getScore() == -1) {
          isShowTop3 = false;
          break;
        }
      }
    } else {
      isShowTop3 = false;
    }
    if (!isShowTop3) {
      showNoTop3View();
      List showList = new ArrayList();
      showList.addAll(list);
      setAdapterList(showList, listSize);
      return;
    }
    if (listSize < 3) {
      return;
    }
    // Ring padding of 2 dp around each podium avatar, paired with the ring background set below.
    int width15 = DisplayUtils.dip2px(mContext, 2);
    String nickId = UserSharePreferenceUtil.getInstance().getUserId();
    PkPersonGroupRankInfo rankInfo = list.get(0);
    // When the logged-in user's id matches the member id, the name slot shows the fixed "me"
    // string instead of the nickname; the same check is repeated for second and third place.
    if (!TextUtils.isEmpty(nickId) && nickId.equals(firstRankInfo.getGroupMemberId())) {
      tvActPkPersonGroupFirstName.setText(R.string.comm_i);
    } else {
      tvActPkPersonGroupFirstName.setText(rankInfo.getNickName());
    }
    tvActPkPersonGroupFirstScore.setText(rankInfo.getScore() + "分"+ "\n" + NumberUtils.formatFloat(rankInfo.getMileage()) + "KM");
    ViewUtil.setImageViewGender(ivActPkPersonGroupFirstGender, rankInfo.getGender());
    GlideImageLoader.create(ivActPkPersonGroupFirstAvatar)
        .loadCircleImage(rankInfo.getAvatar(), R.drawable.ic_avatar_placeholder);
    // The first-place avatar grows to 66 dp, and second and third use 48 dp. This overrides the
    // larger placeholder sizes that showNoTop3View may have applied earlier.
    ViewGroup.LayoutParams layoutParams = ivActPkPersonGroupFirstAvatar.getLayoutParams();
    layoutParams.width = DisplayUtils.dip2px(mContext, 66);
    layoutParams.height = DisplayUtils.dip2px(mContext, 66);
    ivActPkPersonGroupFirstAvatar.setPadding(width15, width15, width15, width15);
    ivActPkPersonGroupFirstAvatar.setBackgroundResource(R.drawable.img_touxiang_quan);
    // Tapping a podium avatar opens that member's page with the member id as a query parameter. It
    // does nothing when the id is empty.
    ivActPkPersonGroupFirstAvatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String groupMemberId = rankInfo.getGroupMemberId();
        if (TextUtils.isEmpty(groupMemberId)) {
          return;
        }
        navigate("czh://drive_life_main?userId=" + groupMemberId);
      }
    });
    PkPersonGroupRankInfo secondRankInfo = list.get(1);
    if (!TextUtils.isEmpty(nickId) && nickId.equals(secondRankInfo.getGroupMemberId())) {
      tvActPkPersonGroupSecondName.setText(R.string.comm_i);
    } else {
      tvActPkPersonGroupSecondName.setText(secondRankInfo.getNickName());
    }
    tvActPkPersonGroupSecondScore.setText(secondRankInfo.getScore() + "分"+ "\n" + NumberUtils.formatFloat(secondRankInfo.getMileage()) + "KM");
    ViewUtil.setImageViewGender(ivActPkPersonGroupSecondGender, secondRankInfo.getGender());
    GlideImageLoader.create(ivActPkPersonGroupSecondAvatar)
        .loadCircleImage(secondRankInfo.getAvatar(), R.drawable.ic_avatar_placeholder);
    layoutParams = ivActPkPersonGroupSecondAvatar.getLayoutParams();
    layoutParams.width = DisplayUtils.dip2px(mContext, 48);
    layoutParams.height = DisplayUtils.dip2px(mContext, 48);
    ivActPkPersonGroupSecondAvatar.setPadding(width15, width15, width15, width15);
    ivActPkPersonGroupSecondAvatar.setBackgroundResource(R.drawable.img_touxiang_quan);
    ivActPkPersonGroupSecondAvatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String groupMemberId = secondRankInfo.getGroupMemberId();
        if (TextUtils.isEmpty(groupMemberId)) {
          return;
        }
        navigate("czh://drive_life_main?userId=" + groupMemberId);
      }
    });
    PkPersonGroupRankInfo thirdRankInfo = list.get(2);
    if (!TextUtils.isEmpty(nickId) && nickId.equals(thirdRankInfo.getGroupMemberId())) {
      tvActPkPersonGroupThirdName.setText(R.string.comm_i);
    } else {
      tvActPkPersonGroupThirdName.setText(thirdRankInfo.getNickName());
    }
    tvActPkPersonGroupThirdScore.setText(thirdRankInfo.getScore() + "分" + "\n" + NumberUtils.formatFloat(thirdRankInfo.getMileage()) + "KM");
    ViewUtil.setImageViewGender(ivActPkPersonGroupThirdGender, thirdRankInfo.getGender());
    GlideImageLoader.create(ivActPkPersonGroupThirdAvatar)
        .loadCircleImage(thirdRankInfo.getAvatar(), R.drawable.ic_avatar_placeholder);
    layoutParams = ivActPkPersonGroupThirdAvatar.getLayoutParams();
    layoutParams.width = DisplayUtils.dip2px(mContext, 48);
    layoutParams.height = DisplayUtils.dip2px(mContext, 48);
    ivActPkPersonGroupThirdAvatar.setPadding(width15, width15, width15, width15);
    ivActPkPersonGroupThirdAvatar.setBackgroundResource(R.drawable.img_touxiang_quan);
    ivActPkPersonGroupThirdAvatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String groupMemberId = thirdRankInfo.getGroupMemberId();
        if (TextUtils.isEmpty(groupMemberId)) {
          return;
        }
        navigate("czh://drive_life_main?userId=" + groupMemberId);
      }
    });
    // The top three are already on the podium, so the list gets entries from index 3 on. With 20
    // entries, 17 rows are passed, while totalSize stays 20 for the end-of-data check.
    List showList = new ArrayList();
    showList.addAll(list.subList(3, list.size()));
    setAdapterList(showList, listSize);
  }

  /**
   * Appends only what is new from a cumulative response. The first call (with mShowRankList empty)
   * replaces the adapter data. Later calls add showList entries past the old size. For example, 17
   * existing rows and a new showList of 37 add 20 rows. Load-more ends when mPageCount * mPageSize
   * exceeds totalSize. For example, page 2 with 35 total rows gives 40 > 35, so the end is
   * reached; with exactly 40 rows, loading may continue.
   */
  private void setAdapterList(List showList, int totalSize) {
    // An empty or null list returns before loadMoreComplete or loadMoreEnd is called.
    if (showList == null || showList.isEmpty()) {
      return;
    }
    int showListSize = showList.size();
    if (mShowRankList.isEmpty()) {
      mShowRankList.addAll(showList);
      mAdapter.setNewData(showList);
      mAdapter.notifyDataSetChanged();
    } else {
      int curPage = mPageCount * mPageSize;
      int oldSize = mShowRankList.size();
      List addList = new ArrayList();
      // When the response is not longer than what is shown, nothing is added, but the footer state
      // below is still updated.
      if (oldSize < showListSize) {
        addList.addAll(showList.subList(oldSize, showListSize));
        mShowRankList.addAll(addList);
      }
      if (!addList.isEmpty()) {
        mAdapter.addData(addList);
      }
      if (curPage > totalSize) {
        mAdapter.loadMoreEnd();
      } else {
        mAdapter.loadMoreComplete();
      }
    }
  }

  /**
   * Resets the podium to placeholder images (img_1, img_2, img_3) with larger fixed sizes, no
   * padding or ring background, and no click listener. It also anchors each image above its base
   * view and hides names, gender icons and crowns. The score text becomes a fixed placeholder
   * string.
   */
  private void showNoTop3View() {
    ViewGroup.LayoutParams layoutParams;
    RelativeLayout.LayoutParams params;
    int width0 = 0;
    layoutParams = ivActPkPersonGroupFirstAvatar.getLayoutParams();
    layoutParams.width = DisplayUtils.dip2px(mContext, 71);
    layoutParams.height = DisplayUtils.dip2px(mContext, 102);
    ivActPkPersonGroupFirstAvatar.setPadding(width0, width0, width0, width0);
    ivActPkPersonGroupFirstAvatar.setBackgroundResource(0);
    ivActPkPersonGroupFirstAvatar.setImageResource(R.drawable.img_1);
    ivActPkPersonGroupFirstAvatar.setOnClickListener(null);
    // The cast relies on the avatars being children of a RelativeLayout in this layout; the ABOVE
    // rule places each image on its podium base.
    params = (RelativeLayout.LayoutParams) ivActPkPersonGroupFirstAvatar.getLayoutParams();
    params.addRule(RelativeLayout.ABOVE, R.id.ivActPkPersonGroupFirstBg);
    params.bottomMargin = width0;
    ViewUtil.setViewVisible(ivActPkPersonGroupFirstGender, View.GONE);
    ViewUtil.setViewVisible(tvActPkPersonGroupFirstName, View.GONE);
    tvActPkPersonGroupFirstScore.setText(R.string.please_look_forward_to);
    ViewUtil.setViewVisible(ivActPkPersonGroupFirstCrown, View.GONE);
    layoutParams = ivActPkPersonGroupSecondAvatar.getLayoutParams();
    layoutParams.width = DisplayUtils.dip2px(mContext, 57);
    layoutParams.height = DisplayUtils.dip2px(mContext, 83);
    ivActPkPersonGroupSecondAvatar.setPadding(width0, width0, width0, width0);
    ivActPkPersonGroupSecondAvatar.setBackgroundResource(0);
    ivActPkPersonGroupSecondAvatar.setImageResource(R.drawable.img_2);
    ivActPkPersonGroupSecondAvatar.setOnClickListener(null);
    params = (RelativeLayout.LayoutParams) ivActPkPersonGroupSecondAvatar.getLayoutParams();
    params.addRule(RelativeLayout.ABOVE, R.id.ivActPkPersonGroupSecondBg);
    params.bottomMargin = width0;
    ViewUtil.setViewVisible(ivActPkPersonGroupSecondGender, View.GONE);
    ViewUtil.setViewVisible(tvActPkPersonGroupSecondName, View.GONE);
    tvActPkPersonGroupSecondScore.setText(R.string.please_look_forward_to);
    ViewUtil.setViewVisible(ivActPkPersonGroupSecondCrown, View.GONE);
    layoutParams = ivActPkPersonGroupThirdAvatar.getLayoutParams();
    layoutParams.width = DisplayUtils.dip2px(mContext, 57);
    layoutParams.height = DisplayUtils.dip2px(mContext, 83);
    ivActPkPersonGroupThirdAvatar.setPadding(width0, width0, width0, width0);
    ivActPkPersonGroupThirdAvatar.setBackgroundResource(0);
    ivActPkPersonGroupThirdAvatar.setImageResource(R.drawable.img_3);
    ivActPkPersonGroupThirdAvatar.setOnClickListener(null);
    params = (RelativeLayout.LayoutParams) ivActPkPersonGroupThirdAvatar.getLayoutParams();
    params.addRule(RelativeLayout.ABOVE, R.id.ivActPkPersonGroupThirdBg);
    params.bottomMargin = width0;
    ViewUtil.setViewVisible(ivActPkPersonGroupThirdGender, View.GONE);
    ViewUtil.setViewVisible(tvActPkPersonGroupThirdName, View.GONE);
    tvActPkPersonGroupThirdScore.setText(R.string.please_look_forward_to);
    ViewUtil.setViewVisible(ivActPkPersonGroupThirdCrown, View.GONE);
  }

  /**
   * Fills the own-rank bar from the response's own entry. A null entry leaves the bar's views as
   * they are.
   */
  private void handleMyself(PkPersonGroupRankInfo myself) {
    if (myself == null) {
      return;
    }
    GlideImageLoader.create(ivActPkPersonGroupSelfAvatar).loadCircleImage(myself.getAvatar(), R.drawable.ic_avatar_placeholder);
    ivActPkPersonGroupSelfAvatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String groupMemberId = myself.getGroupMemberId();
        if (TextUtils.isEmpty(groupMemberId)) {
          return;
        }
        navigate("czh://drive_life_main?userId=" + groupMemberId);
      }
    });
    ViewUtil.setImageViewGender(ivActPkPersonGroupSelfGender, myself.getGender());
    int rank = myself.getRank();
    // Ranks below 10 get a leading zero, so rank 7 shows "07" and rank 12 shows "12".
    if (rank < 10) {
      tvActPkPersonGroupSelfRank.setText("0" + rank);
    } else {
     tvActPkPersonGroupSelfRank.setText(String.valueOf(rank));
    }
    // A mileage of zero or less shows a fixed zero-distance text instead of a formatted value.
    if (myself.getMileage() > 0) {
      tvActPkPersonGroupSelfMileage.setText("行驶"+ NumberUtils.formatFloat(myself.getMileage()) + "KM");
    } else {
      tvActPkPersonGroupSelfMileage.setText("行驶0KM");
    }
    // A positive score shows the number and its unit. Zero or less hides both and shows the
    // no-drive label.
    if (myself.getScore() > 0) {
      ViewUtil.setViewVisible(tvActPkPersonGroupSelfNoDrive, View.GONE);
      ViewUtil.setViewVisible(tvActPkPersonGroupSelfScore, View.VISIBLE);
      ViewUtil.setViewVisible(tvActPkPersonGroupSelfScoreUnit, View.VISIBLE);
      tvActPkPersonGroupSelfScore.setText(String.valueOf(myself.getScore()));
    } else {
      ViewUtil.setViewVisible(tvActPkPersonGroupSelfNoDrive, View.VISIBLE);
      ViewUtil.setViewVisible(tvActPkPersonGroupSelfScore, View.GONE);
      ViewUtil.setViewVisible(tvActPkPersonGroupSelfScoreUnit, View.GONE);
    }
  }

  /**
   * Decides whether the pinned own-rank bar is visible. It is hidden when there is no response, no
   * list, no own entry, a first entry with score -1, or an own rank of 1 to 3 (already on the
   * podium). Otherwise it is shown only while the own row is out of view.
   */
  private void checkMySelfLayoutVisible() {
    if (mPkPersonalGroupRankResponse == null) {
      ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.GONE);
      return;
    }
    List<PkPersonGroupRankInfo> list = mPkPersonalGroupRankResponse.getList();
    if (list == null || list.isEmpty()) {
      ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.GONE);
      return;
    }
    PkPersonGroupRankInfo firstRankInfo = list.get(0);
    if (firstRankInfo.getScore() == -1) {
      ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.GONE);
      return;
    }
    PkPersonGroupRankInfo rankInfo = mPkPersonalGroupRankResponse.getMyself();
    if (rankInfo == null) {
      ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.GONE);
      return;
    }
    int rank = rankInfo.getRank();
    if (rank < 4) {
      ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.GONE);
      return;
    }
    // position of the own item in the list, which starts after the top three
    rank -= 4;
    // Once the header is fully collapsed the layout manager's positions are used. The bar shows
    // only while the own row lies above the first or below the last visible row.
    if (mTopVerticalOffset >= mTotalScrollRange) {
      // These positions are adapter positions, which match the rank-4 index only while the list
      // holds ranks from 4 upward in order.
      int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
      int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
      if (rank < firstPosition || rank > lastPosition) {
        ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.VISIBLE);
      } else {
        ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.GONE);
      }
    } else {
      // While the header is expanded, the row's top on screen is estimated as index * row height
      // plus the part of the header still showing. For example, at density 1, rank 7 gives index
      // 3: with offset 0, top = 210 + 358 = 568 and bottom = 638. On a 640 px screen the row fits,
      // so the bar is hidden; on a 600 px screen it is shown.
      int top = rank * mItemHeight + (mTopHeight - mTopVerticalOffset);
      int bottom = (rank + 1) * mItemHeight + (mTopHeight - mTopVerticalOffset);
      if (top < 0 || bottom > mScreenHeight) {
        ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.VISIBLE);
      } else {
        ViewUtil.setViewVisible(rlActPkPersonGroupSelfRankParent, View.GONE);
      }
    }
  }

  /**
   * Called once from init; the ranking and share requests run independently of each other.
   */
  private void requestData() {
    getPersonGroupCurWeekRank(true);
    requestShare();
  }

  /**
   * Requests the cumulative ranking of mPageSize * mPageCount rows for mGroupId. The blocking
   * dialog shows only when dialogShow is true, which is the first load. Load-more passes false and
   * relies on the adapter footer instead.
   */
  private void getPersonGroupCurWeekRank(boolean dialogShow) {
    if (dialogShow) {
      SweetAlertDialogs.getInstance().dialogShow(mContext);
    }
    String busGroupId = mGroupId;
    String curWeekTime = "";
    int page = mPageSize * mPageCount;
    String paramsEncry = new YmRequestParameters(ApiDrivePk.PARAM_GET_PERSON_GROUP_CUR_WEEK_RANK, new String[]{busGroupId,
        curWeekTime, String.valueOf(page)}).toString();
    Call<PkPersonalGroupRankResponse> call = mApiDrivePk.getPersonGroupCurWeekRank(paramsEncry,
        InterfaceParameters.TRANS_PARAM_V);
    call.enqueue(new Callback<PkPersonalGroupRankResponse>() {
      @Override
      public void onResponse(Call<PkPersonalGroupRankResponse> call, Response<PkPersonalGroupRankResponse> response) {
        if (dialogShow) {
          SweetAlertDialogs.getInstance().dialogCancel(mContext);
        }
        // HTTP errors, a missing body, a server-side failure flag and transport failures all end
        // in onLoadMoreFailed, which only acts on load-more calls.
        if (!response.isSuccessful()) {
          ToastUtil.toastNetWorkError();
          onLoadMoreFailed(dialogShow);
          return;
        }
        if (response.body() == null) {
          ToastUtil.toastNetWorkError();
          onLoadMoreFailed(dialogShow);
          return;
        }
        PkPersonalGroupRankResponse rankResponse = response.body();
        if (rankResponse.isSuccess()) {
          handlePersonGroupCurWeekRank(rankResponse);
        } else {
          ToastUtil.toastShow(rankResponse.getMsg());
          onLoadMoreFailed(dialogShow);
        }
      }

      @Override
      public void onFailure(Call<PkPersonalGroupRankResponse> call, Throwable t) {
        if (dialogShow) {
          SweetAlertDialogs.getInstance().dialogCancel(mContext);
        }
        ToastUtil.toastNetWorkError();
        onLoadMoreFailed(dialogShow);
      }
    });
  }

  /**
   * Undoes the page increment from the load-more listener and marks the footer as failed, so a
   * retry asks for the same page. For example, a failed page 3 returns the counter to 2, and the
   * next attempt raises it to 3 again. First-load failures leave the counter alone.
   */
  private void onLoadMoreFailed(boolean dialogShow) {
    if (!dialogShow) {
      mPageCount--;
      mAdapter.loadMoreFail();
    }
  }

  /**
   * Asks the share manager for share data using a JSON body with groupId and, when present,
   * groupName. The share icon is shown only when share info arrives; a failure or empty reply
   * hides it.
   */
  private void requestShare() {
    if (TextUtils.isEmpty(mGroupId)) {
      return;
    }
    JSONObject obj = new JSONObject();
    try {
      obj.put("groupId", mGroupId);
      if (!TextUtils.isEmpty(mGroupName)) {
        obj.put("groupName", mGroupName);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ShareManager.getInstance()
        .requestShare("pkPersonalGroup", obj.toString(), new CallbackHandler<ShareGetResponse>() {
          @Override
          protected void onSuccess(ShareGetResponse response) {
            if (response != null && response.getShareInfo() != null) {
              mShareInfo = response.getShareInfo();
              ViewUtil.setViewVisible(ivActPkPersonGroupShare, View.VISIBLE);
            } else {
              ViewUtil.setViewVisible(ivActPkPersonGroupShare, View.GONE);
            }
          }

          @Override
          protected void onFailure(String retCode, String desc) {
            ViewUtil.setViewVisible(ivActPkPersonGroupShare, View.GONE);
          }
        });
  }

  @OnClick({R.id.ivActPersonGroupTitleBack, R.id.tvActPkPersonGroupRankExplanation,
      R.id.ivActPkPersonGroupShare,
      R.id.ivActPkPersonGroupSetting})
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivActPersonGroupTitleBack:
        finish();
        break;
      case R.id.tvActPkPersonGroupRankExplanation:
        showRankExplanationDialog();
        break;
      case R.id.ivActPkPersonGroupShare:
        if (mShareInfo == null) {
          return;
        }
        ShareManager.getInstance().showShareDialog(this, mShareInfo);
        break;
      case R.id.ivActPkPersonGroupSetting:
        // Settings open only after a ranking response has loaded, and they pass the same groupId
        // that this screen received.
        if (mPkPersonalGroupRankResponse == null) {
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("groupId", mGroupId);
        launch(PkSettingMemberActivity.class, bundle);
        break;
      default:
        break;
    }
  }

  /**
   * Shows the ranking explanation text with a single acknowledge button; both button callbacks
   * just dismiss the dialog.
   */
  private void showRankExplanationDialog() {
    YmDialogBuilder.builder(this).setContent(ResourceHelper.getInstance().getString(R.string.drive_rank_explanation_detail))
        .setCancelText(null).setOkText(ResourceHelper.getInstance().getString(R.string.comm_know)).setButtonListener(new ButtonComponent.OnButtonClickListener() {
      @Override
      public void onCancelClick(ComponentDialog dialog, View view) {
        dialog.disMiss();
      }

      @Override
      public void onConfirmClick(ComponentDialog dialog, View view) {
        dialog.disMiss();
      }
    }).create().show();
  }

  @Override
  public StatPageInfo getStatPageInfo() {
    StatPageInfo statPageInfo = new StatPageInfo();
    statPageInfo.setCurModel("czh://driver_pk_personal_group_detail");
    statPageInfo.setTargetId("101020012020");
    return statPageInfo;
  }

  /**
   * Row adapter for ranks 4 and below, or for all ranks when the podium is not used. It binds
   * rank, avatar, name, distance, gender and score, and highlights the row of the logged-in user.
   */
  private class PersonalGroupRankAdapter extends BaseQuickAdapter<PkPersonGroupRankInfo, BaseViewHolder> {

    public PersonalGroupRankAdapter(List data) {
      super(R.layout.item_pk_personal_group_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final PkPersonGroupRankInfo item) {
      if (item == null) {
        return;
      }
      TextView rankView = holder.getView(R.id.tvItemRank);
      int rank = item.getRank();
      // Same leading-zero rule as the own-rank bar, so rank 5 shows "05".
      if (rank < 10) {
        rankView.setText("0" + rank);
      } else {
        rankView.setText(String.valueOf(rank));
      }
      ImageView avatarView = holder.getView(R.id.ivItemAvatar);
      GlideImageLoader.create(avatarView).loadCircleImage(item.getAvatar(), R.drawable.ic_avatar_placeholder);
      avatarView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String groupMemberId = item.getGroupMemberId();
          if (TextUtils.isEmpty(groupMemberId)) {
            return;
          }
          navigate("czh://drive_life_main?userId=" + groupMemberId);
        }
      });
      TextView nameView = holder.getView(R.id.tvItemNickname);
      nameView.setText(item.getNickName());
      if (item.getMileage() > 0) {
        holder.setText(R.id.tvItemDistance, "行驶"+ NumberUtils.formatFloat(item.getMileage()) + "KM");
      } else {
        holder.setText(R.id.tvItemDistance, "行驶0KM");
      }
      ImageView genderView = holder.getView(R.id.ivItemGender);
      ViewUtil.setImageViewGender(genderView, item.getGender());
      TextView scoreView = holder.getView(R.id.tvItemScore);
      TextView scoreUnit = holder.getView(R.id.tvItemScoreUnit);
      TextView noDriveView = holder.getView(R.id.tvItemNoDrive);
      // A positive score shows the number and unit. Any other score shows the no-drive label in
      // their place.
      if (item.getScore() > 0) {
        ViewUtil.setViewVisible(noDriveView, View.GONE);
        ViewUtil.setViewVisible(scoreView, View.VISIBLE);
        ViewUtil.setViewVisible(scoreUnit, View.VISIBLE);
        scoreView.setText(String.valueOf(item.getScore()));
      } else {
        ViewUtil.setViewVisible(noDriveView, View.VISIBLE);
        ViewUtil.setViewVisible(scoreView, View.GONE);
        ViewUtil.setViewVisible(scoreUnit, View.GONE);
      }
      RoundRelativeLayout llItemParent = holder.getView(R.id.llItemParent);
      String nickId = UserSharePreferenceUtil.getInstance().getUserId();
      // Rows are recycled, so both branches set text colours, name, corner radius and background
      // explicitly; otherwise a reused row could keep the highlight of the user's own row.
      if (!TextUtils.isEmpty(nickId)) {
        if (nickId.equals(item.getGroupMemberId())) {
          rankView.setTextColor(ResourceHelper.getInstance().getColor(R.color.color_FFA012));
          nameView.setTextColor(ResourceHelper.getInstance().getColor(R.color.color_FFA012));
          noDriveView.setTextColor(ResourceHelper.getInstance().getColor(R.color.color_FFA012));
          nameView.setText(R.string.comm_i);
          llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.color_fff8ed));
          // Only the first adapter position gets 18 dp rounded top corners, so the list's first
          // row has rounded top edges; every other row is square.
          if (holder.getAdapterPosition() == 0) {
            float corner18 = DisplayUtils.dip2px(mContext, 18);
            llItemParent.setRadius(corner18, corner18, 0, 0);
            llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.color_fff8ed));
          } else {
            llItemParent.setRadius(0, 0, 0, 0);
            llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.color_fff8ed));
          }
        } else {
          rankView.setTextColor(ResourceHelper.getInstance().getColor(R.color.gray_text));
          nameView.setTextColor(ResourceHelper.getInstance().getColor(R.color.text_color));
          noDriveView.setTextColor(ResourceHelper.getInstance().getColor(R.color.gray_text));
          nameView.setText(item.getNickName());
          if (holder.getAdapterPosition() == 0) {
            float corner18 = DisplayUtils.dip2px(mContext, 18);
            llItemParent.setRadius(corner18, corner18, 0, 0);
            llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.white));
          } else {
            llItemParent.setRadius(0, 0, 0, 0);
            llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.white));
          }
        }
      }
    }
  }

  /**
   * Receives the header offset, scroll range and scroll delta from both the app bar listener
   * (delta 0) and the list scroll listener.
   */
  private void checkRankTextLayoutVisible(int topVerticalOffset, int totalScrollRange, int dy) {
  }

}
