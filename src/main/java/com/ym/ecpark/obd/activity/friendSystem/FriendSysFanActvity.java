/*
 * Shows the user's fans as a paged list, grouped under a new-fans header and an all-fans header.
 * init wires the adapter and starts the first load. refreshData requests one more page, sending
 * the followTime of the last loaded fan. handlerData flattens each reply into header rows and user
 * rows in mDatas, the list the adapter reads. FanAdapter draws the headers with their totals and
 * each user row with avatar, gender, new-fan tag and a follow button that toggles following and
 * redraws the row.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FanListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.DeepEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendSysFanActvity extends CommonActivity {

    @BindView(R.id.rcyActFriendSysFan)
    public RecyclerView rcyActFriendSysFan;
    private FanAdapter mFanAdapter;
    private ApiFriendSystem mApiFriendSystem;
    /**
     * Backing list shared with FanAdapter, which is built around it in init. handlerData appends
     * FanItemWrapper rows here directly, and they appear after notifyDataSetChanged. Header rows
     * have null data, so each read of .data must check for null.
     */
    private List mDatas = new ArrayList();
    /**
     * Sent to the server as "1" while true, else "0". It is cleared only after a successful reply,
     * so if the first request fails the next one still sends "1" and installs the empty view.
     */
    private boolean isFirstRequest = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_friend_sys_fan;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);

        rcyActFriendSysFan.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, notifyItemChanged after a follow toggle redraws the row in place
        // instead of running the default change animation.
        rcyActFriendSysFan.setItemAnimator(null);

        mFanAdapter = new FanAdapter(mDatas);
        mFanAdapter.setLoadMoreView(new CustomLoadMoreView());
        mFanAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging passes false, so only the first load shows the blocking loading dialog.
                refreshData(false);
            }
        }, rcyActFriendSysFan);

        mFanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only plain user rows open a profile link; header rows are skipped by the type
                // check, and a null data field is also skipped.
                if (adapter.getData().get(position) != null) {
                    FanItemWrapper wrapper = (FanItemWrapper) adapter.getData().get(position);
                    if (wrapper.type == FanItemWrapper.TYPE_NORMAL_CAR_USER_ITEM) {
                        if(wrapper.data != null) {
                            DeepEngine.getInstance().navigate(getApplicationContext(), wrapper.data.link);
                        }
                    }
                }
            }
        });
        rcyActFriendSysFan.setAdapter(mFanAdapter);

        refreshData(true);
    }

    private void refreshData(boolean showLoading) {
        if (showLoading) {
            SweetAlertDialogs.getInstance().dialogShow(this);
        }
        // Lets the callback know whether this call opened the loading dialog and so must dismiss
        // it.
        final boolean finalShowLoading = showLoading;
        String lastDataTime = "";
        // The cursor stays empty when nothing is loaded yet. After any non-empty page the last row
        // is always a user row, because each loop pass in handlerData ends by adding one.
        if (!mDatas.isEmpty() && ((FanItemWrapper)mDatas.get(mDatas.size() - 1)).data != null) {
            lastDataTime = ((FanItemWrapper)mDatas.get(mDatas.size() - 1)).data.followTime;
        }
        // Sends the last followTime, "10" and the first-request flag.
        String paramsStr = new YmRequestParameters(null, ApiFriendSystem.PARAMS_FAN_LIST, lastDataTime, "10", isFirstRequest ? "1" : "0").toString();
        mApiFriendSystem.getFanList(paramsStr, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<FanListResponse>() {
            @Override
            protected void onSuccess(FanListResponse response) {
                if (finalShowLoading) {
                    SweetAlertDialogs.getInstance().dialogCancel(FriendSysFanActvity.this);
                }
                // The empty view is built once, on the first successful reply. The adapter shows
                // it whenever mDatas is empty.
                if (isFirstRequest) {
                    View emptyView = LayoutInflater.from(FriendSysFanActvity.this).inflate(R.layout.layout_empty_default_center_margin, null);
                    TextView errorText = (TextView)emptyView.findViewById(R.id.tvErrorText);
                    errorText.setText(getResources().getString(R.string.friend_system_fan_empty_list));
                    ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                    emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_friend_sys_empty_list));
                    mFanAdapter.setEmptyView(emptyView);
                    isFirstRequest = false;
                }
                // A non-empty list means this reply is for a load-more: an empty fansList ends
                // paging, otherwise rows are appended and the load marked complete. When the list
                // is empty the reply is handled unconditionally, which still stores the totals.
                if (mDatas != null && !mDatas.isEmpty()) {
                    if (response.fansList != null && !response.fansList.isEmpty()) {
                        handlerData(response);
                        mFanAdapter.loadMoreComplete();
                    } else {
                        mFanAdapter.loadMoreEnd();
                    }
                } else {
                    handlerData(response);
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (finalShowLoading) {
                    SweetAlertDialogs.getInstance().dialogCancel(FriendSysFanActvity.this);
                }
                // Only a failed load-more is reported to the adapter, so its footer can offer a
                // retry. A failed first load just dismisses the dialog.
                if (mDatas != null && !mDatas.isEmpty()) {
                    mFanAdapter.loadMoreFail();
                }
            }
        });
    }

    private void handlerData(FanListResponse response) {
        // Totals are stored before the empty check, so they update even when the page has no fans.
        mFanAdapter.mTotalNewFanCount = response.totalNewFans;
        mFanAdapter.mTotalFanCount = response.totalOldFans;

        if (response.fansList == null || response.fansList.isEmpty()) {
            return;
        }
        // fansStatus 1 marks a new fan. The new-fan header is added only when the list is empty.
        // The all-fans header is added when the list is empty or the previous row is a new fan.
        // Example: a first page with statuses [1,1,0] gives new header, user, user, all header,
        // user. A later page starting with 0 after a status-0 row adds no header.
        for (CarUserInfo info : response.fansList) {
            FanItemWrapper wrapper = new FanItemWrapper();
            if (info.fansStatus == 1) {
                if (mDatas.isEmpty()) {
                    wrapper = new FanItemWrapper();
                    wrapper.type = FanItemWrapper.TYPE_NEW_FAN_HEADER;
                    mDatas.add(wrapper);
                }
            } else {
                if (mDatas.isEmpty() || (((FanItemWrapper)mDatas.get(mDatas.size() - 1)).data != null
                        && ((FanItemWrapper)mDatas.get(mDatas.size() - 1)).data.fansStatus == 1)) {
                    wrapper = new FanItemWrapper();
                    wrapper.type = FanItemWrapper.TYPE_NORMAL_FAN_HEADER;
                    mDatas.add(wrapper);
                }
            }
            wrapper = new FanItemWrapper();
            wrapper.type = FanItemWrapper.TYPE_NORMAL_CAR_USER_ITEM;
            wrapper.data = info;
            mDatas.add(wrapper);
        }
        // Rows were appended in bulk, so the whole adapter is refreshed.
        mFanAdapter.notifyDataSetChanged();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo pageInfo = new StatPageInfo();
        // Identifiers this page reports for statistics.
        pageInfo.setTargetId("101020022007");
        pageInfo.setCurModel("czh://friend_sys_my_fan");
        return pageInfo;
    }

    /**
     * Multi-type adapter over mDatas. Both header types share one layout, and user rows use the
     * user-list layout. handlerData writes the two totals and handlerHeaderType reads them.
     */
    private class FanAdapter extends BaseMultiItemQuickAdapter<FanItemWrapper, BaseViewHolder> {

        public int mTotalNewFanCount = 0;
        public int mTotalFanCount = 0;

        public FanAdapter(List<FanItemWrapper> data) {
            super(data);
            addItemType(FanItemWrapper.TYPE_NEW_FAN_HEADER, R.layout.layout_friend_fan_header);
            addItemType(FanItemWrapper.TYPE_NORMAL_FAN_HEADER, R.layout.layout_friend_fan_header);
            addItemType(FanItemWrapper.TYPE_NORMAL_CAR_USER_ITEM, R.layout.layout_friend_sys_user_list);

            // Fires only for views registered with addOnClickListener in convert, here the follow
            // container. An attentionType of 1 means the fan is already followed, so a click
            // unfollows; any other value follows.
            setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    final List wrappers = getData();
                    if (wrappers == null || wrappers.isEmpty()) {
                        return;
                    }
                    FanItemWrapper wrap = (FanItemWrapper) wrappers.get(position);
                    final CarUserInfo item = wrap.data;
                    if (item == null) {
                        return;
                    }
                    if (item.attentionType == 1) {
                        FollowRequestUtils.getInstance().unFollow(FriendSysFanActvity.this, item.userId, new FollowRequestUtils.Callback() {
                            @Override
                            public void success(StatusResponse response) {
                                // Unfollow changes the row only when the response status is 1, but
                                // a follow success is applied with no status check. Both set
                                // isDoFollowAnimation so the next bind animates the change once.
                                if (response.getStatus() == 1) {
                                    item.attentionType = 0;
                                    item.isDoFollowAnimation = true;
                                    notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void error() {
                            }
                        });
                    } else {
                        FollowRequestUtils.getInstance().follow(FriendSysFanActvity.this, item.userId, item.recommendSource, new FollowRequestUtils.Callback() {
                            @Override
                            public void success(StatusResponse response) {
                                item.attentionType = 1;
                                item.isMutual = response.getIsMutual();
                                item.isDoFollowAnimation = true;
                                notifyItemChanged(position);
                            }

                            @Override
                            public void error() {
                            }
                        });
                    }

                }
            });
        }

        @Override
        protected void convert(BaseViewHolder holder, FanItemWrapper wrapper) {
            // Every non-user type is a header row and is drawn from the totals, not from
            // wrapper.data.
            if (holder.getItemViewType() != FanItemWrapper.TYPE_NORMAL_CAR_USER_ITEM) {
                handlerHeaderType(holder);
                return;
            }
            final CarUserInfo info = wrapper.data;
            if (info == null) {
                return;
            }
            GlideImageLoader.create((ImageView) holder.getView(R.id.rivAvatar)).load(info.avatar, new RequestOptions()
                    .error(R.drawable.ic_avatar_placeholder)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .format(DecodeFormat.PREFER_ARGB_8888)
            );

            // In BaseViewHolder, setGone(id, true) makes the view visible. Gender 0 hides the
            // icon, 1 shows the male icon and any other value the female one.
            if (info.gender == 0) {
                holder.setGone(R.id.ivGender, false);
            } else {
                holder.setGone(R.id.ivGender, true);
                holder.setImageResource(R.id.ivGender, info.gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
            }

            // The new-fan tag is visible only for fansStatus 1.
            if (info.fansStatus == 1) {
                holder.setGone(R.id.tvNewTip, true);
            } else {
                holder.setGone(R.id.tvNewTip, false);
            }

            // Routes taps on the follow container to the child-click listener registered in the
            // constructor.
            holder.addOnClickListener(R.id.rtlRightContainer);

            holder.setText(R.id.tvName, info.nickName);
            changeFollowStatus(holder, info);
        }

        /**
         * Maps attentionType and isMutual to a FollowStatus. It animates only when
         * isDoFollowAnimation is set and clears the flag, so rebinds during scrolling draw without
         * animation. Any attentionType other than 0 or 1 leaves the recycled view as it was last
         * drawn.
         */
        private void changeFollowStatus(BaseViewHolder holder, CarUserInfo info) {
            FollowStatusView followStatusView = holder.getView(R.id.rtlRightContainer);
            if (info.attentionType == 0) {
                if (info.isDoFollowAnimation) {
                    followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.UNFOLLOW, info.gender);
                    info.isDoFollowAnimation = false;
                } else {
                    followStatusView.setFollowStatus(FollowStatusView.FollowStatus.UNFOLLOW, info.gender);
                }
            } else if (info.attentionType == 1) {
                if (info.isMutual == 1) {
                    if (info.isDoFollowAnimation) {
                        followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.EACH_OTHER_FOLLOW, info.gender);
                        info.isDoFollowAnimation = false;
                    } else {
                        followStatusView.setFollowStatus(FollowStatusView.FollowStatus.EACH_OTHER_FOLLOW, info.gender);
                    }
                } else {
                    if (info.isDoFollowAnimation) {
                        followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.FOLLOW, info.gender);
                        info.isDoFollowAnimation = false;
                    } else {
                        followStatusView.setFollowStatus(FollowStatusView.FollowStatus.FOLLOW, info.gender);
                    }
                }
            }
        }

        /**
         * Header text is the localized label, a space and the matching total. The all-fans header
         * shows its vLine view except at adapter position 0, that is, whenever a new-fan section
         * comes before it.
         */
        private void  handlerHeaderType(BaseViewHolder holder) {
            if (holder.getItemViewType() == FanItemWrapper.TYPE_NEW_FAN_HEADER) {

                holder.setText(R.id.tvHeader, getResources().getString(R.string.friend_system_new_fan_header) + " " + mTotalNewFanCount);
            } else {
                holder.setText(R.id.tvHeader, getResources().getString(R.string.friend_system_all_fan_header) + " " + mTotalFanCount);
                if (holder.getAdapterPosition() != 0) {
                    holder.setGone(R.id.vLine, true);
                } else {
                    holder.setGone(R.id.vLine, false);
                }
            }
        }
    }

    private class FanItemWrapper implements Serializable, MultiItemEntity {
        //1.新增粉丝头, 2.历史粉丝头, 3.粉丝item 注意这里的顺序指代
        public static final int TYPE_NEW_FAN_HEADER = 1;
        public static final int TYPE_NORMAL_FAN_HEADER = 2;
        public static final int TYPE_NORMAL_CAR_USER_ITEM = 3;
        /**
         * Rows default to a user row; handlerData sets type explicitly for headers.
         */
        public int type = TYPE_NORMAL_CAR_USER_ITEM;
        public CarUserInfo data;

        @Override
        public int getItemType() {
            return type;
        }
    }
}
