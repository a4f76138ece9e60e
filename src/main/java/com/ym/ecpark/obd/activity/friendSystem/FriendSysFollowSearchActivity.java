/*
 * Searches the user's followed friends by text. Each edit starts a fresh first-page search and
 * cancels any request still pending. Load-more repeats the current query, sending the followTime
 * of the last result. changeShowView switches between an initial hint panel, an empty-result panel
 * and the list. Tapping a row opens that user's link, and the adapter's follow button is hidden.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FollowListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.ClearEditText;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.router.DeepEngine;

import retrofit2.Call;

public class FriendSysFollowSearchActivity extends CommonActivity {

    @BindView(R.id.clvList)
    RecyclerView mRcyList;

    @BindView(R.id.cetActFollow)
    ClearEditText mEditText;

    @BindView(R.id.clInitTipContainer)
    ConstraintLayout mInitContainer;

    @BindView(R.id.clEmptyListContainer)
    ConstraintLayout mEmptyContainer;

    @BindView(R.id.llRcyContainer)
    LinearLayout mLlRcyContainer;

    /**
     * View states passed to changeShowView; exactly one container is visible in each.
     */
    private final int TYPE_SHOW_LIST_VIEW = 1;
    private final int TYPE_SHOW_INIT_VIEW = 2;
    private final int TYPE_SHOW_EMPTY_LIST_VIEW = 3;

    private String mCurrentSearchText = "";
    private ApiFriendSystem mApiFriendSystem;
    /**
     * Paging cursor: null or empty means the next reply is a first page. Otherwise it holds the
     * followTime of the last loaded result and is sent with the request.
     */
    private String lastDataTime;
    private FriendCarUserListAdapter mFriendSearchFollowListAdapter;
    private int mCurrentStatusType = TYPE_SHOW_INIT_VIEW; //用于控制rcyView和emptyview的显示转化
    /**
     * The pending request. It is cancelled before a new search starts or when the text is cleared,
     * so only the latest query can reach the callback. It is set back to null when that request
     * finishes.
     */
    private Call mLastRequestCall;

    @OnClick({R.id.tvCancel, R.id.rtvGotoAdd, R.id.rtvGotoAddInit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.rtvGotoAdd:
            case R.id.rtvGotoAddInit:
                launch(FriendSysAddFollowActivity.class);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_friend_sys_follow_search;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        StatusBarUtil.setupStatusBar(this, true);
        ViewUtil.setViewVisible(findViewById(R.id.vImmersive), View.VISIBLE);
        mEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Clearing the text cancels the pending call and returns to the hint panel. Any
                // other edit resets the cursor, so the reply replaces the list instead of
                // appending. Example: typing "ab" fires twice, and the request for "a" is
                // cancelled when "ab" is sent.
                if (s.length() <= 0) {
                    if (mLastRequestCall != null) {
                        mLastRequestCall.cancel();
                    }
                    changeShowView(TYPE_SHOW_INIT_VIEW);
                } else {
                    lastDataTime = "";
                    mCurrentSearchText = s.toString();
                    searchText(mCurrentSearchText);
                }
            }
        });
        mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);

        mRcyList.setLayoutManager(new LinearLayoutManager(this));
        mRcyList.setItemAnimator(null);

        // Starts with no data; setNewData fills it on the first non-empty reply.
        mFriendSearchFollowListAdapter = new FriendCarUserListAdapter(this, null);
        mFriendSearchFollowListAdapter.setShowFollowBtn(false);
        mFriendSearchFollowListAdapter.setLoadMoreView(new CustomLoadMoreView());
        mFriendSearchFollowListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Continues the current query from lastDataTime.
                searchText(mCurrentSearchText);
            }
        }, mRcyList);

        mFriendSearchFollowListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData().get(position) != null) {
                    CarUserInfo info = (CarUserInfo) adapter.getData().get(position);
                    DeepEngine.getInstance().navigate(getApplicationContext(), info.link);
                }
            }
        });

        mRcyList.setAdapter(mFriendSearchFollowListAdapter);
    }

    private void searchText(String searchStr) {
        // The adapter is told the query before the empty check, so it gets the query even when no
        // request is made.
        mFriendSearchFollowListAdapter.updateSearchText(searchStr);
        if (TextUtils.isEmpty(searchStr)) {
            return;
        }
        if (mLastRequestCall != null) {
            mLastRequestCall.cancel();
        }
        // Sends the cursor, "10" and the search text.
        String paramsStr = new YmRequestParameters(null, ApiFriendSystem.PARAMS_FOLLOW_LIST, lastDataTime, "10", searchStr).toString();
        mLastRequestCall = mApiFriendSystem.getFollowList(paramsStr, InterfaceParameters.TRANS_PARAM_V);
        mLastRequestCall.enqueue(new CallbackHandler<FollowListResponse>() {
            @Override
            protected void onSuccess(FollowListResponse response) {
                mLastRequestCall = null;
                //判断是否是第一次
                if (TextUtils.isEmpty(lastDataTime)) {
                    // First page: an empty result shows the empty panel. Otherwise the list is
                    // replaced with setNewData and the cursor moves to the last item's followTime.
                    // On later pages an empty result ends paging; otherwise rows are appended and
                    // the cursor moves forward.
                    if (response.followFriend == null || response.followFriend.isEmpty()) {
                        changeShowView(TYPE_SHOW_EMPTY_LIST_VIEW);
                    } else {
                        changeShowView(TYPE_SHOW_LIST_VIEW);
                        mFriendSearchFollowListAdapter.setNewData(response.followFriend);
                        lastDataTime = response.followFriend.get(response.followFriend.size() - 1).followTime;
                    }
                } else {
                    if (response.followFriend == null || response.followFriend.isEmpty()) {
                        mFriendSearchFollowListAdapter.loadMoreEnd();
                    } else {
                        mFriendSearchFollowListAdapter.addData(response.followFriend);
                        mFriendSearchFollowListAdapter.loadMoreComplete();
                        lastDataTime = response.followFriend.get(response.followFriend.size() - 1).followTime;
                    }
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                // The call reference is cleared before the base handler runs. Only a load-more
                // failure is reported to the adapter; a failed first page leaves the current panel
                // showing.
                mLastRequestCall = null;
                super.onFailure(errorCode, errorMsg);
                if (!TextUtils.isEmpty(lastDataTime)) {
                    mFriendSearchFollowListAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 转换页面显示
     * @param type  [TYPE_SHOW_INIT_VIEW, TYPE_SHOW_EMPTY_LIST_VIEW, TYPE_SHOW_LIST_VIEW]
     */
    private void changeShowView(int type) {
        // The requested state is stored even for a value that matches no case, and in that case
        // visibility stays as it was.
        mCurrentStatusType = type;
        switch (type) {
            case TYPE_SHOW_INIT_VIEW:
                mLlRcyContainer.setVisibility(View.GONE);
                mInitContainer.setVisibility(View.VISIBLE);
                mEmptyContainer.setVisibility(View.GONE);
                break;

            case TYPE_SHOW_LIST_VIEW:
                mLlRcyContainer.setVisibility(View.VISIBLE);
                mInitContainer.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.GONE);
                break;

            case TYPE_SHOW_EMPTY_LIST_VIEW:
                mLlRcyContainer.setVisibility(View.GONE);
                mInitContainer.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo pageInfo = new StatPageInfo();
        // Identifiers this page reports for statistics.
        pageInfo.setTargetId("101020022003");
        pageInfo.setCurModel("czh://friend_sys_follow_search");
        return pageInfo;
    }


}
