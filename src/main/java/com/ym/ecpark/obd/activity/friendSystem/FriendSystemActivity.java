/*
 * Drives the friend home screen: a horizontal snapping gallery of recommended users at the top and
 * a paged vertical list of followed users below, both filled from ApiFriendSystem requests. init
 * wires the views and adapters and fetches the first recommendation batch, while onResume clears
 * and refetches the follow list each time the screen returns. Follow-list pages are chained by
 * sending the followTime of the last loaded item as the cursor for the next request. The adapter's
 * load-more callback, the resume hook and follow or unfollow events in the gallery all lead to
 * that same fetch. The app bar offset switches the title bar between white and dark, and the
 * settings icon opens a popup menu that dims the window.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.utils.ContactsManager;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FollowListResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.LinearGallery.LinearGallerySnapHelper;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.DeepEngine;

import java.util.List;

/**
 * 好友系统首页
 */
public class FriendSystemActivity extends CommonActivity {

    /**
     * The views below are filled in from the layout by FriendSystemActivity_ViewBinding and set
     * back to null by its unbind.
     */
    @BindView(R.id.tbActFriendSysTitle)
    public Toolbar mTbActFriendSysTitle;

    @BindView(R.id.vpActFriendSysList)
    RecyclerView mCycleActFriendSysFollowList;

    @BindView(R.id.vpRecommendPeople)
    public RecyclerView mVpRecommendPeople;

    @BindView(R.id.ivActFriendSysSetting)
    public ImageView mIvActFriendSysSetting;

    @BindView(R.id.tvAcFriendSysTitle)
    TextView mTvAcFriendSysTitle;

    @BindView(R.id.ablActFriendSysTop)
    AppBarLayout mAblActFriendSysTop;
    @BindView(R.id.ivActFriendSysTitleBack)
    ImageView mIvActFriendSysTitleBack;
    @BindView(R.id.llFollowEmptyContainer)
    LinearLayout mLlFollowEmptyContainer;
    @BindView(R.id.vTitleLine)
    View vTitleLine;
    @BindView(R.id.ivBgImg)
    ImageView mBGImg;

    /**
     * Holds the settings popup while it is open; each menu item dismisses it and resets this to
     * null before launching its screen.
     */
    private PopupWindow mCurrentPopupWindow;

    /**
     * Blocks overlapping recommendation requests: it is set before the call and cleared in both
     * the success and failure callbacks.
     */
    private boolean isRefreshRecommend = false;
    private ApiFriendSystem mApiFriendSystem;
    /**
     * A new instance replaces this on each successful recommendation response that has at least
     * one user.
     */
    private RecommendGalleryAdapter mRecommendPeopleAdapter;
    /**
     * Its data list is both what the follow list shows and the source of the paging cursor in
     * refreshFollowData.
     */
    FriendCarUserListAdapter mFriendFollowListAdapter;

    @Override
    protected int getLayout() {
        return R.layout.acivity_friend_system_index;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // Top padding is the status bar height capped at 20dp; e.g. a 72px bar with 20dp equal to
        // 60px gives 60px, and a 48px bar stays 48px.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        int maxTopPadding = DisplayUtils.dip2px(this, 20);
        mTbActFriendSysTitle.setPadding(0, statusBarHeight > maxTopPadding ? maxTopPadding : statusBarHeight, 0, 0);
        mAblActFriendSysTop.addOnOffsetChangedListener(offsetChangedListener);

        mCycleActFriendSysFollowList.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, added or replaced rows appear without change animations.
        mCycleActFriendSysFollowList.setItemAnimator(null);

        ViewGroup.LayoutParams layoutParams = mVpRecommendPeople.getLayoutParams();
        // Integer math runs left to right: a 1080px screen gives 1080/3 = 360, 360*153 = 55080,
        // 55080/126 = 437, and 15dp is then added.
        if(layoutParams != null) {
            // 按屏幕宽度的三分之一和 153:126 的比例计算推荐卡片高度
            layoutParams.height = DisplayUtils.getScreenWidth(this) / 3 * 153 / 126 + DisplayUtils.dip2px(this, 15);
        }
        mVpRecommendPeople.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVpRecommendPeople.setLayoutManager(layoutManager);
        LinearGallerySnapHelper snapHelper = new LinearGallerySnapHelper();
        snapHelper.attachToRecyclerView(mVpRecommendPeople);

        mFriendFollowListAdapter = new FriendCarUserListAdapter(this, null);
        // Supplies the layout and the ids of the loading, failed and end views that the adapter
        // shows in its footer.
        mFriendFollowListAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.view_list_load_more;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.view_firend_sys_follow_list_end; // 所有用户都加载完时的到底提示
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.view_list_fail;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.view_list_loading;
            }
        });
        mCycleActFriendSysFollowList.setAdapter(mFriendFollowListAdapter);
        // When the footer is reached, the adapter calls back and refreshFollowData asks for the
        // page after the last loaded item.
        mFriendFollowListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshFollowData();
            }
        }, mCycleActFriendSysFollowList);

        mFriendFollowListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CarUserInfo> dataList = adapter.getData();
                // Skips the click if the list is empty or the entry at that position is null.
                if (dataList == null || dataList.isEmpty() || dataList.get(position) == null) {
                    return;
                }

                CarUserInfo carUserInfo = (CarUserInfo) adapter.getData().get(position);
                // Opens the tapped user's link through DeepEngine.
                DeepEngine.getInstance().navigate(getApplicationContext(), carUserInfo.link);
            }
        });

        // Only the gallery is fetched here; the follow list is loaded by onResume.
        requestRecommend(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume and reloads the follow list from the start.
        reloadFollowData();
        ContactsManager.getInstance().tryRequestContacts(this);
    }

    /**
     * Switches the title bar at half the collapse range; e.g. with a total scroll range of 400 the
     * threshold is 200, so an offset of -250 gives the dark title with the divider line, and -100
     * gives the white title with no line.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (layout, verticalOffset) -> {
        int alphaOffset = layout.getTotalScrollRange() / 2;
        if (Math.abs(verticalOffset) >= alphaOffset) {
            setTitleBar(ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark));
            vTitleLine.setVisibility(View.VISIBLE);
        } else {
            setTitleBar(Color.WHITE);
            vTitleLine.setVisibility(View.GONE);
        }
    };

    /**
     * Applies one color to the title text and tints both the settings and back icons with it.
     */
    private void setTitleBar(int color) {
        mTvAcFriendSysTitle.setTextColor(color);
        mIvActFriendSysSetting.setColorFilter(color);
        mIvActFriendSysTitleBack.setColorFilter(color);
    }

    /**
     * isFirstInit picks how the new gallery is positioned: true on the first load from init, false
     * when the change-batch button asks for a new set.
     */
    private void requestRecommend(boolean isFirstInit) {
        if (isRefreshRecommend) {
            return;
        }
        isRefreshRecommend = true;

        YmRequestParameters yrp = new YmRequestParameters(null, ApiFriendSystem.PARAMS_RECOMMEND_FRIEND, "0", "10");
        mApiFriendSystem.getRecommendFriend(yrp.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(
                new CallbackHandler<RecommFriendResponse>() {
                    @Override
                    protected void onSuccess(RecommFriendResponse response) {
                        // The flag is cleared before the destroyed check, so a response that
                        // arrives after the screen is gone still releases the guard.
                        isRefreshRecommend = false;
                        if (destoryed()) {
                            return;
                        }
                        List<CarUserInfo> recommendFriendList = response.recommendFriend;
                        // An empty or null result keeps the gallery that is already shown.
                        if (recommendFriendList == null || recommendFriendList.isEmpty()) {
                            return;
                        }
                        // Following or unfollowing someone in the gallery rebuilds the follow list
                        // from its first page.
                        mRecommendPeopleAdapter = new RecommendGalleryAdapter(
                                FriendSystemActivity.this, response.recommendFriend, new RecommendGalleryAdapter.OnFollowStatusChangeListener() {
                            @Override
                            public void onFollowSuccess() {
                                reloadFollowData();
                            }

                            @Override
                            public void onUnFollowSuccess() {
                                reloadFollowData();
                            }
                        });

                        mVpRecommendPeople.setAdapter(mRecommendPeopleAdapter);

                        // The first load jumps to position 1000 with an offset of 5% of the screen
                        // width, which is 54px on a 1080px screen. A new batch instead jumps to
                        // 997 times the list size (9970 for 10 users) and then smooth-scrolls one
                        // screen width to the right.
                        if (isFirstInit) {
                            ((LinearLayoutManager) mVpRecommendPeople.getLayoutManager()).scrollToPositionWithOffset(1000, (int) (DisplayUtils.getScreenWidth(FriendSystemActivity.this) * 0.05));
                        } else {
                            mVpRecommendPeople.getLayoutManager().scrollToPosition(997 * response.recommendFriend.size());
                            mVpRecommendPeople.smoothScrollBy(DisplayUtils.getScreenWidth(FriendSystemActivity.this), 0);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        // Clears the guard so the next change-batch tap can send a request, then
                        // defers to the base handler.
                        isRefreshRecommend = false;
                        super.onFailure(code, message);
                    }
                }
        );
    }

    /**
     * Clearing the adapter first makes refreshFollowData see an empty list, so it sends an empty
     * cursor and takes the first-page branch.
     */
    private void reloadFollowData() {
        mFriendFollowListAdapter.setNewData(null);
        refreshFollowData();
    }

    private void refreshFollowData() {
        // The list is captured before the request, and both callbacks use this snapshot to choose
        // between appending a page and showing the first page. If the last loaded item has
        // followTime T, the request carries T. An empty list sends "".
        final List<CarUserInfo> data = mFriendFollowListAdapter.getData();
        String followTime = "";
        if (data != null && !data.isEmpty()) {
            followTime = data.get(data.size() - 1).followTime;
        }

        // A progress dialog is shown for every page, including load-more pages, and is cancelled
        // in both callbacks.
        SweetAlertDialogs.getInstance().dialogShow(this);

        // Asks for pages of 10 after the given followTime cursor.
        YmRequestParameters yrp = new YmRequestParameters(null, ApiFriendSystem.PARAMS_FOLLOW_LIST, followTime, "10", "");
        mApiFriendSystem.getFollowList(yrp.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(
                new CallbackHandler<FollowListResponse>() {
                    @Override
                    protected void onSuccess(FollowListResponse response) {
                        SweetAlertDialogs.getInstance().dialogCancel(FriendSystemActivity.this);
                        // A non-empty snapshot means this was a load-more: rows are appended, or
                        // the footer switches to its end view when nothing more comes back.
                        if (data != null && !data.isEmpty()) {
                            // 加载更多
                            if (response.followFriend != null && !response.followFriend.isEmpty()) {// 有数据
                                mLlFollowEmptyContainer.setVisibility(View.GONE);
                                mCycleActFriendSysFollowList.setVisibility(View.VISIBLE);
                                mFriendFollowListAdapter.addData(response.followFriend);
                                mFriendFollowListAdapter.loadMoreComplete();
                            } else {// 无数据，加载完了
                                mFriendFollowListAdapter.loadMoreEnd();
                            }

                        } else {
                            // An empty first page shows the empty container in place of the list.
                            if (response.followFriend == null || response.followFriend.isEmpty()) {
                                mLlFollowEmptyContainer.setVisibility(View.VISIBLE);
                                mCycleActFriendSysFollowList.setVisibility(View.GONE);

                            } else {
                                // 初始化
                                mLlFollowEmptyContainer.setVisibility(View.GONE);
                                mCycleActFriendSysFollowList.setVisibility(View.VISIBLE);
                                mFriendFollowListAdapter.setNewData(response.followFriend);

                            }
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        SweetAlertDialogs.getInstance().dialogCancel(FriendSystemActivity.this);
                        super.onFailure(code, message);
                        // Only a failed load-more changes the adapter, by switching its footer to
                        // the fail view; a failed first page leaves the views as they were.
                        if (data != null && !data.isEmpty()) {
                            // 加载更多
                            mFriendFollowListAdapter.loadMoreFail();

                        }
                    }
                }
        );
    }


    /**
     * Dispatches the five click targets bound by the view binding: two open other friend screens,
     * one finishes, one opens the settings popup, and one requests a new recommendation batch.
     */
    @OnClick({R.id.tvActFriendSysAddMoreFriend, R.id.rtvFindMoreUser, R.id.ivActFriendSysTitleBack,
            R.id.ivActFriendSysSetting, R.id.tvActFriendSysChangeBatch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rtvFindMoreUser:
                // 发现更多爱车车友
                launch(FriendSysAddFollowActivity.class);
                break;
            case R.id.ivActFriendSysTitleBack:
                finish();
                break;
            case R.id.ivActFriendSysSetting:
                showSettingPopWindow(view);
                break;
            case R.id.tvActFriendSysChangeBatch:
                requestRecommend(false);
                break;
            case R.id.tvActFriendSysAddMoreFriend:
                launch(FriendSysFollowSearchActivity.class);
                break;
        }
    }


    /**
     * Builds a focusable popup from its own layout with two entries, settings and add-more-users,
     * anchored under the settings icon.
     */
    private void showSettingPopWindow(View parent) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_activity_friend_sys_popwindow, null);
        TextView tvSetting = (TextView) contentView.findViewById(R.id.tvSetting);
        TextView tvAddMoreUser = (TextView) contentView.findViewById(R.id.tvAddMoreUser);
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPopupWindow != null) {
                    mCurrentPopupWindow.dismiss();
                    mCurrentPopupWindow = null;
                }
                launch(FriendSysSettingActivity.class);

            }
        });
        tvAddMoreUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPopupWindow != null) {
                    mCurrentPopupWindow.dismiss();
                    mCurrentPopupWindow = null;
                }
                launch(FriendSysAddFollowActivity.class);
            }
        });
        mCurrentPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Shows the popup below the anchor, shifted 95dp to the left of the anchor's left edge.
        mCurrentPopupWindow.showAsDropDown(parent, -DisplayUtils.dip2px(getApplicationContext(), 95f), 0);
        // The window is dimmed to 0.6 alpha while the popup is shown, and the dismiss listener
        // restores full opacity however the popup closes.
        mCurrentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.6f);
    }


    /**
     * Sets the whole activity window's alpha and adds the dim-behind flag; any exception is
     * ignored, so the window may be left unchanged.
     */
    public void backgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
        }
    }

    /**
     * Returns fixed statistics identifiers for this page: a target id and a model string.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020022006");
        statPageInfo.setCurModel("czh://friend_sys_my_follow");
        return statPageInfo;
    }
}
