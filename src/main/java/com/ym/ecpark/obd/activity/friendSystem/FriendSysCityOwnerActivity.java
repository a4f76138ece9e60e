/*
 * Shows recommended owners in the user's stored city as a two-column grid. init builds the adapter
 * with no data, an empty-state view and a footer button, then loads the first batch. Each load,
 * from init or a footer tap, shows a loading dialog and queries the friend API with the stored
 * city code. On success it replaces the adapter's data; on failure it only closes the dialog and
 * keeps the current list.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import retrofit2.Call;

public class FriendSysCityOwnerActivity extends CommonActivity {
    @BindView(R.id.rcyActCityOwnerList)
    RecyclerView mRcyActCityOwnerList;
    FriendRecommendListAdapter mFriendRecommendListAdapter;
    /**
     * Created lazily on the first request and reused for later reloads.
     */
    private ApiFriendSystem apiFriendSystem;

    @Override
    protected void init() {
        mRcyActCityOwnerList.setLayoutManager(new GridLayoutManager(this, 2));
        // With no item animator, notifyItemChanged from a follow tap rebinds the card in place, so
        // only the follow button's own animation is seen.
        mRcyActCityOwnerList.setItemAnimator(null);
        // Starts with no data so the empty view shows until the first response arrives.
        mFriendRecommendListAdapter = new FriendRecommendListAdapter(this, null);
        mFriendRecommendListAdapter.addFooterView(createFooterChangePatchView());
        mFriendRecommendListAdapter.setEmptyView(R.layout.view_owner_list_empty, mRcyActCityOwnerList);
        mRcyActCityOwnerList.setAdapter(mFriendRecommendListAdapter);
        requestData(false);
    }

    /**
     * Builds the "change batch" footer in code: 50dp high with 15dp top and side margins and 10dp
     * bottom margin, text centred with a refresh icon on its right. Tapping it reloads and scrolls
     * back to the top.
     */
    private View createFooterChangePatchView() {
        RelativeLayout rootView = new RelativeLayout(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 50));
        layoutParams.topMargin = DisplayUtils.dip2px(this, 15);
        layoutParams.leftMargin = DisplayUtils.dip2px(this, 15);
        layoutParams.bottomMargin = DisplayUtils.dip2px(this, 10);
        layoutParams.rightMargin = DisplayUtils.dip2px(this, 15);
        rootView.setBackgroundResource(R.drawable.bg_owner_change_btn);
        rootView.setLayoutParams(layoutParams);
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.friend_system_index_change_other_patch);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(getResources().getColor(R.color.main_color_blue));
        textView.setCompoundDrawablePadding(DisplayUtils.dip2px(this, 4));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_owner_refresh), null);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(textView, layoutParams1);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
        return rootView;
    }

    private void requestData(final boolean scroll2Top) {
        SweetAlertDialogs.getInstance().dialogShow(this);
        if (apiFriendSystem == null) {
            this.apiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);
        }
        // The request names the recommend-friend call with fixed "1" and "10" arguments and the
        // stored city code, serialised to a string body.
        String postStr = new YmRequestParameters(ApiFriendSystem.PARAMS_RECOMMEND_FRIEND, "1", "10", CommSharePreferenceUtil.getInstance().getCityCode()).toString();
        apiFriendSystem.getRecommendFriend(postStr, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<RecommFriendResponse>() {

            @Override
            protected void onSuccess(RecommFriendResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(FriendSysCityOwnerActivity.this);
                // setNewData replaces the whole list rather than appending, so each reload shows a
                // fresh batch.
                mFriendRecommendListAdapter.setNewData(response.recommendFriend);
                // Only footer-triggered reloads scroll; the initial load keeps the list at its
                // natural top.
                if (scroll2Top)
                    mRcyActCityOwnerList.scrollToPosition(0);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Only the dialog is closed; the grid keeps whatever it showed before.
                SweetAlertDialogs.getInstance().dialogCancel(FriendSysCityOwnerActivity.this);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_city_owner;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020022004");
        statPageInfo.setCurModel("czh://friend_sys_same_city_recommend");
        return statPageInfo;
    }
}
