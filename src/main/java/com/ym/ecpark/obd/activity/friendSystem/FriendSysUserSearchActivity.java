/*
 * Runs a user search screen with paging. An empty search box shows a two-column recommendation
 * grid, fetched once in init. Typing resets to page 1, clears the results and searches for the new
 * text. Scrolling to the end raises page and searches the same text again. searchText keeps only
 * the newest call running and records the adapter list and page at send time. The reply then
 * either fills a first page (or the empty view) or appends a later page. changeShowView picks
 * which of the three containers is visible.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.TextWatcherAdapter;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.SearchUserponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.ClearEditText;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.router.DeepEngine;

import java.util.List;

import retrofit2.Call;

public class FriendSysUserSearchActivity extends CommonActivity {

    /**
     * Arguments for changeShowView. Each value makes exactly one of the search list, the recommend
     * container and the empty container visible.
     */
    private final int TYPE_SHOW_LIST_VIEW = 1;
    private final int TYPE_SHOW_RECOMMEND_VIEW = 2;
    private final int TYPE_SHOW_EMPTY_LIST_VIEW = 3;

    private ApiFriendSystem mApiFriendSystem;

    private FriendCarUserListAdapter mFriendSearchUserListAdapter;

    @BindView(R.id.cetActSearch)
    ClearEditText mEditText;

    @BindView(R.id.clvSearchList)
    RecyclerView mRcyList;

    @BindView(R.id.clvRecommendList)
    RecyclerView mClvRecommendList;

    @BindView(R.id.clEmptyListContainer)
    ConstraintLayout mEmptyContainer;

    @BindView(R.id.llRecommendContainer)
    LinearLayout mLlRecommendContainer;

    /**
     * The text last typed; load-more uses it to fetch further pages of the same query.
     */
    private String mCurrentSearchText = "";
    /**
     * The page to request next, starting at 1. Each text change resets it, load-more raises it,
     * and a failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * Holds only the newest search call. It is cancelled when a newer search starts and set to
     * null when its reply arrives.
     */
    private Call mLastRequestCall;

    @Override
    protected void init() {
        StatusBarUtil.setupStatusBar(this, true);
        ViewUtil.setViewVisible(findViewById(R.id.vImmersive), View.VISIBLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // An empty box switches to recommendations and sends no new search.
                if (editable.length() <= 0) {
                    changeShowView(TYPE_SHOW_RECOMMEND_VIEW);
                } else {
                    changeShowView(TYPE_SHOW_LIST_VIEW);
                    // Page and adapter are reset before searchText runs, so searchText sees an
                    // empty list and treats the reply as a first page.
                    page = 1;
                    mFriendSearchUserListAdapter.setNewData(null);
                    mCurrentSearchText = editable.toString();
                    searchText(mCurrentSearchText);
                }
            }
        });

        mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);

        mRcyList.setLayoutManager(new LinearLayoutManager(this));
        mRcyList.setItemAnimator(null);


        mClvRecommendList.setLayoutManager(new GridLayoutManager(this, 2));
        mClvRecommendList.setItemAnimator(null);


        mFriendSearchUserListAdapter = new FriendCarUserListAdapter(this, null);
        mFriendSearchUserListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing mRcyList ties load-more to scrolling of the search list.
        mFriendSearchUserListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request. onFailure lowers it again if this page fails.
                page++;
                searchText(mCurrentSearchText);
            }
        }, mRcyList);
        mFriendSearchUserListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null entries are skipped; otherwise the entry's link is opened through
                // DeepEngine.
                if (adapter.getData().get(position) != null) {
                    CarUserInfo searchFriendInfo = (CarUserInfo) adapter.getData().get(position);
                    DeepEngine.getInstance().navigate(getApplicationContext(), searchFriendInfo.link);
                }
            }
        });
        mRcyList.setAdapter(mFriendSearchUserListAdapter);

        // Recommendations are requested once here, whatever the box later contains.
        requestRecommend();
    }

    private void requestRecommend() {

        String requestParams = new YmRequestParameters(null, ApiFriendSystem.PARAMS_RECOMMEND_FRIEND, "0", "10").toString();
        mApiFriendSystem.getRecommendFriend(requestParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<RecommFriendResponse>() {
            @Override
            protected void onSuccess(RecommFriendResponse response) {
                // Once the activity is destroyed the reply is dropped, so no adapter is set on
                // released views.
                if (destoryed()) return;
                FriendRecommendListAdapter recommendAdapter = new FriendRecommendListAdapter(FriendSysUserSearchActivity.this, response.recommendFriend);
                mClvRecommendList.setAdapter(recommendAdapter);
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
            }
        });
    }

    private void searchText(final String searchText) {

        // The adapter gets the text before the empty check, so it also receives an empty query.
        mFriendSearchUserListAdapter.updateSearchText(searchText);

        if (TextUtils.isEmpty(searchText)) {
            return;
        }

        // Cancelling the previous call leaves only the newest search running. This stops results
        // for older text from arriving after newer ones.
        if (mLastRequestCall != null) {
            mLastRequestCall.cancel();
        }

        // Both values are taken at send time. The callbacks use data to tell a first page (empty)
        // from a load-more, and requestPage to see whether page has moved since.
        final List<CarUserInfo> data = mFriendSearchUserListAdapter.getData();
        final int requestPage = page;

        String requestParams = new YmRequestParameters(null, ApiFriendSystem.PARAMS_SEARCH_USER, String.valueOf(page), "10", searchText).toString();
        mLastRequestCall = mApiFriendSystem.searchUser(requestParams, InterfaceParameters.TRANS_PARAM_V);
        mLastRequestCall.enqueue(new CallbackHandler<SearchUserponse>() {
            @Override
            protected void onSuccess(SearchUserponse response) {

                mLastRequestCall = null;

                // Example: typing "ab" clears the adapter, so data is empty. A reply with 3 users
                // shows the list with them, and an empty reply shows the empty view. On a
                // load-more with 10 rows, a non-empty reply is appended and an empty one ends
                // loading.
                if (data == null || data.isEmpty()) {
                    if (response.carOwnerInfo == null || response.carOwnerInfo.isEmpty()) {
                        changeShowView(TYPE_SHOW_EMPTY_LIST_VIEW);
                    } else {
                        changeShowView(TYPE_SHOW_LIST_VIEW);
                        mFriendSearchUserListAdapter.setNewData(response.carOwnerInfo);
                    }
                } else {
                    if (response.carOwnerInfo == null || response.carOwnerInfo.isEmpty()) {
                        mFriendSearchUserListAdapter.loadMoreEnd();
                    } else {
                        mFriendSearchUserListAdapter.addData(response.carOwnerInfo);
                        mFriendSearchUserListAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onFailure(String code, String message) {

                mLastRequestCall = null;

                super.onFailure(code, message);

                // A first-page failure changes nothing. A load-more failure rolls page back only
                // if it still equals the page sent. Example: page 3 fails while page is 3, so page
                // becomes 2 and the next load-more asks for 3 again. If new text has meanwhile
                // reset page to 1, then 3 != 1 and page is kept.
                if (data != null && !data.isEmpty()) {
                    if (page == requestPage) {
                        page--;
                    }
                    mFriendSearchUserListAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * A type other than the three constants changes no visibility.
     */
    private void changeShowView(int type) {
        switch (type) {
            case TYPE_SHOW_RECOMMEND_VIEW:
                mRcyList.setVisibility(View.GONE);
                mLlRecommendContainer.setVisibility(View.VISIBLE);
                mEmptyContainer.setVisibility(View.GONE);

                break;
            case TYPE_SHOW_LIST_VIEW:
                mRcyList.setVisibility(View.VISIBLE);
                mLlRecommendContainer.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.GONE);
                break;
            case TYPE_SHOW_EMPTY_LIST_VIEW:
                mRcyList.setVisibility(View.GONE);
                mLlRecommendContainer.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.tvCancel})
    public void onClick(View view) {
        final int id = view.getId();
        // Only tvCancel is bound to this method, and it closes the screen.
        if (id == R.id.tvCancel) {
            FriendSysUserSearchActivity.this.finish();
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        // The target id and the route string identify this screen in page statistics.
        info.setTargetId("101020022002");
        info.setCurModel("czh://friend_sys_user_search");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_friend_sys_user_search;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }
}
