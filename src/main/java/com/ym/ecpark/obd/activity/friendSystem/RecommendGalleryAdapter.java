/*
 * Binds recommended users to the cards of a looping gallery. Each card shows a label for the
 * recommendation source, the avatar, a gender icon, the nickname and a follow-status button.
 * Tapping the avatar or nickname opens the user's link through DeepEngine. Tapping the button
 * calls FollowRequestUtils to follow or unfollow the user. On success, the CarUserInfo item is
 * changed in place, the button animates to its new state and the optional listener is told.
 * Because the context is cast to Activity for those requests, it must be an Activity.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.LinearGallery.GalleryLoopAdapter;
import com.ym.ecpark.router.DeepEngine;

import java.util.List;

/**
 * Follow state lives in the CarUserInfo objects themselves, so a card rebound later shows any
 * change made here.
 */
public class RecommendGalleryAdapter extends GalleryLoopAdapter<CarUserInfo> {

    /**
     * Stays null when the two-argument constructor is used, and then follow changes notify no one.
     */
    private OnFollowStatusChangeListener mOnFollowStatusChangeListener;

    public RecommendGalleryAdapter(Context context, List<CarUserInfo> data) {
        super(context, R.layout.layout_act_friend_sys_recommend, data);
    }

    public RecommendGalleryAdapter(Context context, List<CarUserInfo> data, OnFollowStatusChangeListener onFollowStatusChangeListener) {
        super(context, R.layout.layout_act_friend_sys_recommend, data);
        mOnFollowStatusChangeListener = onFollowStatusChangeListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final CarUserInfo item) {
        //设置标签内容
        helper.setText(R.id.rtvLeftTopTag, getRecommendStr(item.recommendSource));
        //设置头像
        GlideImageLoader.create((ImageView) helper.getView(R.id.ivAvatar))
                .load(item.avatar, new RequestOptions()
                        .error(R.drawable.ic_avatar_placeholder)
                        .placeholder(R.drawable.ic_avatar_placeholder)
                        .format(DecodeFormat.PREFER_ARGB_8888));
        //设置性别图标
        if (item.gender == 0) {
            // In BaseQuickAdapter, setGone(id, false) hides the view as GONE, so users with gender
            // 0 show no icon and no space is kept for it.
            helper.setGone(R.id.ivGender, false);
        } else {
            helper.setGone(R.id.ivGender, true);
            // Any non-zero gender other than 1 gets the female icon.
            helper.setImageResource(R.id.ivGender, item.gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
        }
        //设置用户名称
        helper.setText(R.id.tvNickName, item.nickName);
        //当前关注类型
        final FollowStatusView rtlRightContainer = helper.getView(R.id.rtlRightContainer);
        // During binding, the status is set without animation, so scrolling does not replay it.
        changeFollowStatus(rtlRightContainer, item, false);
        //设置事件
        helper.setOnClickListener(R.id.llAvatarCon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入个人主页
                DeepEngine.getInstance().navigate(mContext, item.link);
            }
        });
        // Both the avatar container and the nickname open the same profile link.
        helper.setOnClickListener(R.id.tvNickName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入个人主页
                DeepEngine.getInstance().navigate(mContext, item.link);
            }
        });
        // attentionType 1 means already followed, so a tap unfollows; any other value makes a tap
        // follow.
        rtlRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.attentionType == 1) {
                    FollowRequestUtils.getInstance().unFollow((Activity) mContext, item.userId, new FollowRequestUtils.Callback() {
                        @Override
                        public void success(StatusResponse response) {
                            // The unfollow path changes the item only when the response status is
                            // 1.
                            if (response.getStatus() == 1) {
                                item.attentionType = 0;
                                changeFollowStatus(rtlRightContainer, item, true);
                                if (mOnFollowStatusChangeListener != null) {
                                    mOnFollowStatusChangeListener.onUnFollowSuccess();
                                }
                            }
                        }

                        @Override
                        public void error() {

                        }
                    });
                } else {
                    FollowRequestUtils.getInstance().follow((Activity) mContext, item.userId, item.recommendSource, new FollowRequestUtils.Callback() {
                        @Override
                        public void success(StatusResponse response) {
                            // The follow path takes the success callback as enough, and copies
                            // isMutual so the button can show mutual follow.
                            item.attentionType = 1;
                            item.isMutual = response.getIsMutual();
                            changeFollowStatus(rtlRightContainer, item, true);
                            if (mOnFollowStatusChangeListener != null) {
                                mOnFollowStatusChangeListener.onFollowSuccess();
                            }
                        }

                        @Override
                        public void error() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Maps attentionType and isMutual to a button state: 0 gives UNFOLLOW, while 1 gives
     * EACH_OTHER_FOLLOW when isMutual is 1 and FOLLOW otherwise. Any other attentionType leaves
     * the view as it was. isAnim picks the animated setter, which is used only after a user
     * action.
     */
    private void changeFollowStatus(FollowStatusView followStatusView, CarUserInfo item, boolean isAnim) {
        if (item.attentionType == 0) {
            if (isAnim) {
                followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.UNFOLLOW, item.gender);
            } else {
                followStatusView.setFollowStatus(FollowStatusView.FollowStatus.UNFOLLOW, item.gender);
            }
        } else if (item.attentionType == 1) {
            if (item.isMutual == 1) {
                if (isAnim) {
                    followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.EACH_OTHER_FOLLOW, item.gender);
                } else {
                    followStatusView.setFollowStatus(FollowStatusView.FollowStatus.EACH_OTHER_FOLLOW, item.gender);
                }
            } else {
                if (isAnim) {
                    followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.FOLLOW, item.gender);
                } else {
                    followStatusView.setFollowStatus(FollowStatusView.FollowStatus.FOLLOW, item.gender);
                }
            }
        }
    }

    /**
     * 获取推荐来源
     * @param recommendSource 推荐来源类型
     */
    private String getRecommendStr(int recommendSource) {
        // Several codes share a label (1 and 7, 2 and 8, 5 and 10), and any unlisted code, such as
        // 9, gives an empty tag.
        switch (recommendSource) {
            case 1:
            case 7:
                return "可能认识的人";
            case 2:
            case 8:
                return "手机联系人";
            case 3:
                return "PK过";
            case 4:
                return "同车系车主";
            case 5:
            case 10:
                return "同城车主";
            case 6:
                return "系统推荐";
            default:
                return "";
        }
    }

    /**
     * Called only after a follow or unfollow request succeeds and the card has been updated.
     */
    public interface OnFollowStatusChangeListener {
        void onFollowSuccess();

        void onUnFollowSuccess();
    }
}
