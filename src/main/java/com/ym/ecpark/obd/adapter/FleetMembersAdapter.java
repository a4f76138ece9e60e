/*
 * Binds fleet member entries to rows of the given layout through BaseQuickAdapter, showing each
 * member's avatar and nickname. Two reserved user ids turn a row into the invite or remove entry,
 * with a fixed icon in place of an avatar.
 */
package com.ym.ecpark.obd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveSettingResponse;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

public class FleetMembersAdapter extends BaseQuickAdapter<DriveSettingResponse.MemberInfoView,BaseViewHolder> {
    private List<DriveSettingResponse.MemberInfoView> memberInfoViewList = new ArrayList<>();

    public FleetMembersAdapter(int layoutResId, List<DriveSettingResponse.MemberInfoView> data) {
        super(layoutResId, data);
        // Holds the same list instance that was passed to the base class.
        this.memberInfoViewList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DriveSettingResponse.MemberInfoView item) {
        ImageView headImg = helper.getView(R.id.item_drive_setting_fleet_img_head);
        // Any exception while choosing the image, such as one from a null user id, is caught and
        // printed, so the nickname below is still set.
        try {
            // "-1" 为邀请入口，"-2" 为移除入口
            if (item.getUserId().equals("-1")) {
                headImg.setImageResource(R.drawable.set_invitation_default);
            } else if(item.getUserId().equals("-2")){
                headImg.setImageResource(R.drawable.set_remove_default);
            } else if (StringUtil.isNotEmpty(item.getAvatar())) {
                // Members with an avatar URL load it through the image loader, which is passed the
                // placeholder resource; others get the placeholder directly.
                GlideImageLoader.create(headImg).loadImage(item.getAvatar(), R.drawable.map_pop_placeholder);
            } else {
                headImg.setImageResource(R.drawable.map_pop_placeholder);
            }
        } catch (Exception e) {
            e.printStackTrace();// 头像加载异常
        }

        helper.setText(R.id.item_drive_setting_fleet_tv_nick_name, item.getNickName());
    }
}
