/*
 * Displays recommended car owners as cards with avatar, gender icon, nickname, a label for why
 * each was recommended, and a follow button. Tapping a card opens the item's link. Tapping the
 * follow button sends a follow or unfollow request. On success the callback changes the item's
 * attentionType, isMutual and isDoFollowAnimation in place and rebinds that row.
 * changeFollowStatus then picks the button state from those fields, plays the animation once and
 * clears the flag.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

import java.util.List;

public class FriendRecommendListAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {
    /**
     * Held so that follow calls can cast it to Activity; passing a non-Activity context makes a
     * follow-button tap throw ClassCastException.
     */
    private Context mContext;

    public FriendRecommendListAdapter(Context context, List<CarUserInfo> data) {
        super(R.layout.item_city_owner_list, data);
        this.mContext = context;
        //列表点击
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only non-null rows navigate; the row's link string is handed to the router
                // unchanged.
                if (adapter.getData().get(position) != null) {
                    CarUserInfo item = (CarUserInfo) adapter.getData().get(position);
                    DeepEngine.getInstance().navigate(mContext, item.link);
                }

            }
        });

        //关注、取关、互相关注
        this.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is captured when the tap happens and is reused later by the
                // asynchronous callbacks below to rebind that row.
                List<CarUserInfo> list = getData();
                if (list == null || list.isEmpty()) {
                    return;
                }
                final CarUserInfo tempItem = list.get(position);
                if (tempItem == null) {
                    return;
                }
                //取关
                if (tempItem.attentionType == 1) {
                    FollowRequestUtils.getInstance().unFollow((Activity) mContext, tempItem.userId, new FollowRequestUtils.Callback() {
                        @Override
                        public void error() {
                        }

                        @Override
                        public void success(StatusResponse response) {
                            // The row changes only when the server reports status 1; any other
                            // status, or error(), leaves the button as it was.
                            if (response.getStatus() == 1) {
                                tempItem.attentionType = 0;
                                tempItem.isDoFollowAnimation = true;
                                notifyItemChanged(position);
                            }
                        }
                    });
                } else {
                    //加关注
                    FollowRequestUtils.getInstance().follow((Activity) mContext, tempItem.userId, tempItem.recommendSource, new FollowRequestUtils.Callback() {
                        @Override
                        public void error() {
                        }

                        @Override
                        public void success(StatusResponse response) {
                            // Unlike unfollow, no status check is made: any success response marks
                            // the row followed and copies isMutual, so the button can switch to
                            // the mutual-follow state without reloading.
                            tempItem.attentionType = 1;
                            tempItem.isMutual = response.getIsMutual();
                            // The flag is set before notifyItemChanged so the rebind in
                            // changeFollowStatus plays the transition once.
                            tempItem.isDoFollowAnimation = true;
                            notifyItemChanged(position);
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CarUserInfo item) {
        GlideImageLoader.create(helper.getView(R.id.ivActOwnerAvatar)).load(item.avatar, new
                RequestOptions()
                .error(R.drawable.ic_profile_avater)
                .placeholder(R.drawable.ic_profile_avater)
                .format(DecodeFormat.PREFER_ARGB_8888));
        // Gender 0 hides the icon (setGone with false means GONE); 1 shows the male image and any
        // other nonzero value shows the female image.
        if (item.gender == 0) {
            helper.setGone(R.id.ivActOwnerGender, false);
        } else {
            helper.setGone(R.id.ivActOwnerGender, true);
            helper.setImageResource(R.id.ivActOwnerGender, item.gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
        }
        helper.setText(R.id.tvActOwnerNickName, item.nickName);
        helper.setText(R.id.rtvActOwnerTip, getRecommendStr(item.recommendSource));
        // Registering the follow container as a child click target is what routes its taps to the
        // OnItemChildClickListener set in the constructor.
        helper.addOnClickListener(R.id.rtlFollowStatusContainer);
        changeFollowStatus(helper, item);
    }

    /**
     * Picks one of three button states: attentionType 0 gives UNFOLLOW; otherwise isMutual 1 gives
     * EACH_OTHER_FOLLOW, and any other value gives FOLLOW. When isDoFollowAnimation is set, the
     * state is applied with animation and the flag is cleared. Later rebinds, for example after
     * scrolling, then show the state without replaying the animation.
     */
    private void changeFollowStatus(BaseViewHolder helper, CarUserInfo item) {
        FollowStatusView rtlFollowStatusContainer = helper.getView(R.id.rtlFollowStatusContainer);
        if (item.attentionType == 0) { //未关注
            if (item.isDoFollowAnimation) {
                rtlFollowStatusContainer.setFollowStatusWithAnim(FollowStatusView.FollowStatus.UNFOLLOW, item.gender);
                item.isDoFollowAnimation = false;
            } else {
                rtlFollowStatusContainer.setFollowStatus(FollowStatusView.FollowStatus.UNFOLLOW, item.gender);
            }
        } else { //已关注
            if (item.isMutual == 1) { //相互关注
                if (item.isDoFollowAnimation) {
                    rtlFollowStatusContainer.setFollowStatusWithAnim(FollowStatusView.FollowStatus.EACH_OTHER_FOLLOW, item.gender);
                    item.isDoFollowAnimation = false;
                } else {
                    rtlFollowStatusContainer.setFollowStatus(FollowStatusView.FollowStatus.EACH_OTHER_FOLLOW, item.gender);
                }
            } else {  //单向关注
                if (item.isDoFollowAnimation) {
                    rtlFollowStatusContainer.setFollowStatusWithAnim(FollowStatusView.FollowStatus.FOLLOW, item.gender);
                    item.isDoFollowAnimation = false;
                } else {
                    rtlFollowStatusContainer.setFollowStatus(FollowStatusView.FollowStatus.FOLLOW, item.gender);
                }
            }
        }
    }

    /**
     * Maps recommendSource to the label shown on the card; codes 7, 8 and 10 reuse the labels of
     * 1, 2 and 5, and code 9 or any unlisted code yields an empty label.
     */
    private String getRecommendStr(int code) {
        switch (code) {
            case 1:
                return "可能认识的人";
            case 2:
                return "手机联系人";
            case 3:
                return "PK过";
            case 4:
                return "同车系车主";
            case 5:
                return "同城车主";
            case 6:
                return "系统推荐";
            case 7:
                return "可能认识的人";
            case 8:
                return "手机联系人";
            case 10:
                return "同城车主";
        }
        return "";
    }
}
