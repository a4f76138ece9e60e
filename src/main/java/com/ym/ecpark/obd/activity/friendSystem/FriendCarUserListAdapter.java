/*
 * Binds a list of CarUserInfo rows to the user-list layout and turns taps on each row's follow
 * button into follow or unfollow requests. The child-click listener set in the constructor reads
 * attentionType and picks FollowRequestUtils.unFollow or follow. On success it updates the item
 * and sets isDoFollowAnimation before notifyItemChanged. The next convert then plays the
 * transition once through changeFollowStatus and clears the flag. convert also loads the avatar,
 * shows the gender icon and the new tip, and colors every case-insensitive match of the current
 * search text in the nickname.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.obd.R;

import java.util.List;

public class FriendCarUserListAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {
    
    private Activity        mActivity;
    /**
     * Decides on each bind whether a row's follow button is visible; it is shown by default.
     */
    private boolean         isShowFollowBtn = true;
    /**
     * Set through updateSearchText; null or empty turns highlighting off. Rows only pick up a
     * change on their next bind.
     */
    private String          mCurrentSearchText;
    
    
    public FriendCarUserListAdapter(Activity activity, List<CarUserInfo> data) {
        super(R.layout.layout_friend_sys_user_list, data);
        this.mActivity = activity;
        // Registered once here. It only fires because convert adds rtlRightContainer as a click
        // target on each bind.
        setOnItemChildClickListener(new OnItemChildClickListener() {
            
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                final List<CarUserInfo> data = getData();
                if (data != null && !data.isEmpty()) {
                    // The callbacks below capture position and pass it to notifyItemChanged after
                    // the reply arrives, so the row at that position is the one that gets rebound.
                    final CarUserInfo item = data.get(position);
                    if (item == null) {
                        return;
                    }
                    // attentionType 1 means the user is already followed, so the tap asks to
                    // unfollow, behind the confirmation dialog. Any other value follows directly.
                    if (item.attentionType == 1) {
                        FollowRequestUtils.getInstance().unFollow(mActivity, item.userId,
                                new FollowRequestUtils.Callback() {
                                    @Override
                                    public void success(StatusResponse response) {
                                        // The change is applied only when the returned status is
                                        // 1. Failures leave the row as it was.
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
                    }
                    else {
                        FollowRequestUtils.getInstance().follow(mActivity, item.userId, item.recommendSource,
                                new FollowRequestUtils.Callback() {
                                    @Override
                                    public void success(StatusResponse response) {
                                        // isMutual is taken from the response, and it decides
                                        // between the followed and the mutual look in
                                        // changeFollowStatus.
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
            }
        });
    }
    
    @Override
    protected void convert(BaseViewHolder helper, CarUserInfo item) {
        GlideImageLoader.create(((ImageView) helper.getView(R.id.rivAvatar)))
                .load(
                        item.avatar,
                        new RequestOptions()
                                .error(R.drawable.ic_avatar_placeholder)
                                .placeholder(R.drawable.ic_avatar_placeholder)
                                .format(DecodeFormat.PREFER_ARGB_8888));
        // Gender 0 hides the icon. 1 shows the male image, and any other non-zero value shows the
        // female one.
        if (item.gender == 0) {
            helper.setGone(R.id.ivGender, false);
        }
        else {
            helper.setGone(R.id.ivGender, true);
            helper.setImageResource(R.id.ivGender, item.gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
        }
        // A fansStatus of 1 shows the new tip; every other value hides it.
        if (item.fansStatus == 1) {
            helper.setGone(R.id.tvNewTip, true);
        }
        else {
            helper.setGone(R.id.tvNewTip, false);
        }
        // Gives the plain nickname, or a styled copy with the matches colored.
        CharSequence stringSearch = getHighLightSearchStirng(item.nickName);
        helper.setText(R.id.tvName, stringSearch);
        if (isShowFollowBtn) {
            helper.setGone(R.id.rtlRightContainer, true);
        }
        else {
            helper.setGone(R.id.rtlRightContainer, false);
        }
        helper.addOnClickListener(R.id.rtlRightContainer);
        changeFollowStatus(helper, item);
    }
    
    /**
     * Maps attentionType 0 to unfollowed, and 1 to followed, or to mutual when isMutual is 1.
     * Other attentionType values leave the view as it was last bound. When isDoFollowAnimation is
     * set, the animated setter runs and the flag is cleared, so rebinding after a scroll does not
     * play it again.
     */
    private void changeFollowStatus(BaseViewHolder helper, CarUserInfo item) {
        FollowStatusView followStatusView = helper.getView(R.id.rtlRightContainer);
        if (item.attentionType == 0) {
            if (item.isDoFollowAnimation) {
                followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.UNFOLLOW, item.gender);
                item.isDoFollowAnimation = false;
            }
            else {
                followStatusView.setFollowStatus(FollowStatusView.FollowStatus.UNFOLLOW, item.gender);
            }
        }
        else if (item.attentionType == 1) {
            if (item.isMutual == 1) {
                if (item.isDoFollowAnimation) {
                    followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.EACH_OTHER_FOLLOW, item.gender);
                    item.isDoFollowAnimation = false;
                }
                else {
                    followStatusView.setFollowStatus(FollowStatusView.FollowStatus.EACH_OTHER_FOLLOW, item.gender);
                }
            }
            else {
                if (item.isDoFollowAnimation) {
                    followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.FOLLOW, item.gender);
                    item.isDoFollowAnimation = false;
                }
                else {
                    followStatusView.setFollowStatus(FollowStatusView.FollowStatus.FOLLOW, item.gender);
                }
            }
        }
    }
    
    public void setShowFollowBtn(boolean showFollowBtn) {
        isShowFollowBtn = showFollowBtn;
    }
    
    public void updateSearchText(String searchText) {
        mCurrentSearchText = searchText;
    }
    
    /**
     * Only checks that the search text occurs anywhere, ignoring case. The actual coloring is done
     * by createSpannableStringBuilder across the whole name. If anything throws, the plain name is
     * returned.
     */
    private CharSequence getHighLightSearchStirng(String orgnalStr) {
        CharSequence resultStirng = orgnalStr;
        if (!TextUtils.isEmpty(mCurrentSearchText) && !TextUtils.isEmpty(orgnalStr)) {
            try {
                int begin =
                        orgnalStr.toLowerCase().indexOf(mCurrentSearchText.toLowerCase());
                if (begin != -1) {
                    resultStirng = createSpannableStringBuilder(orgnalStr, 0, orgnalStr.length() - 1);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultStirng;
    }
    
    /**
     * Scans from begin and colors each match. After each hit the index moves on by only one, so
     * overlapping matches are found too: "aa" in "aaa" colors the ranges 0 to 2 and 1 to 3.
     * Matches that start after end are skipped.
     */
    private SpannableStringBuilder createSpannableStringBuilder(String str, int begin, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        try {
            int strBatBegin = begin;
            int strBatEnd = end;
            String regex = mCurrentSearchText;
            int index = str.toLowerCase().indexOf(regex.toLowerCase(), strBatBegin);
            while (index != -1 && index <= strBatEnd) {
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)),
                        index, index + regex.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                index++;
                index = str.toLowerCase().indexOf(regex.toLowerCase(), index);
            }
        }
        catch (Exception e) {}
        return style;
    }
    
}
