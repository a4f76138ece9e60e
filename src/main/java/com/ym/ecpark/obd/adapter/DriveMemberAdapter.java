/*
 * Shows drive group members as avatars in a BaseQuickAdapter; refreshData puts an invitation entry
 * with user id "-1" at the front. setSelectItem records the index of a member by user id, and
 * clearSelect turns highlighting off until the next setSelectItem call; each triggers a full
 * rebind when it changes the state. convert draws the avatar or invitation icon, the name, a
 * captain flag for role "1", a status icon for drive status "0" to "3", and a blue border on the
 * row whose adapter position equals the selected index.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveHomeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class DriveMemberAdapter extends BaseQuickAdapter<DriveHomeResponse.MemberInfoView, BaseViewHolder> {
    private Context mContext;
    /**
     * The list that setSelectItem searches; it starts as the constructor's data and is replaced by
     * refreshData.
     */
    private List    memberInfoViewList;
    /**
     * Index of the highlighted member; setSelectItem never stores 0, so 0 means no highlight.
     */
    private int     selectPosition  = 0;//选中位置
    private List    positionList    = new ArrayList();//点击位置
    /**
     * When true, every border is drawn white whatever selectPosition holds.
     */
    private boolean isClearSelect   = false;//是否清除选择筛选

    public DriveMemberAdapter(Context context, int layoutResId,
                              List<DriveHomeResponse.MemberInfoView> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.memberInfoViewList = data;
    }

    /**
     * Mutates the caller's list by inserting the invitation entry at index 0, so passing the same
     * list twice adds two invitation entries.
     */
    public void refreshData(List<DriveHomeResponse.MemberInfoView> data) {
        DriveHomeResponse.MemberInfoView item = new DriveHomeResponse.MemberInfoView();
        item.setUserId("-1");
        item.setNickName("邀请");
        data.add(0, item);
        this.memberInfoViewList = data;
        notifyDataSetChanged();
    }

    /**
     * <br>Description: 根据用户id选中对应成员并返回其位置，未找到或为首项时返回-1
     */
    public int setSelectItem(String userId) {
        isClearSelect = false;//设置不清除选择筛选
        if (StringUtil.isEmpty(userId)) return -1;
        // The scan runs to the end, so the last match wins, and 0 doubles as not found, which also
        // rejects a match at index 0; e.g. ids [-1, a, b] with b gives 2, and with -1 gives -1.
        int position = 0;
        for (int i = 0; i < memberInfoViewList.size(); i++) {
            if (userId.equals(((DriveHomeResponse.MemberInfoView) memberInfoViewList.get(i)).getUserId())) {
                position = i;
            }
        }
        //未找到或为首项
        if (position <= 0) return -1;
        // Only a found index updates selectPosition and rebinds; because isClearSelect was already
        // reset, a miss lets the earlier highlight return at the next rebind.
        selectPosition = position;
        notifyDataSetChanged();
        return selectPosition;
    }

    /**
     * <br>Description: 清除选择，取消选中者选中取消
     */
    public void clearSelect() {
        // selectPosition is kept; only the flag hides the highlight until setSelectItem resets it.
        isClearSelect = true;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DriveHomeResponse.MemberInfoView item) {
        ImageView img_captain_flag = holder.getView(R.id.item_drive_member_img_captain_flag);
        ImageView img_status = holder.getView(R.id.item_drive_member_img_status);
        RoundImageView img_head = holder.getView(R.id.item_drive_member_img_head);
        // The border width is set on every bind; the colour is decided further down.
        img_head.setBorderWidth(5);
        try {
            // A null user id throws inside this try. The exception is printed and the rest of the
            // row is not bound.
            if (item.getUserId().equals("-1")) {
                //邀请
                img_head.setBorderColor(mContext.getResources().getColor(R.color.white));
                img_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.map_pop_invitation));
            } else {
                //其他人
                if (StringUtil.isNotEmpty(item.getAvatar())) {
                    GlideImageLoader.create(img_head).loadImage(item.getAvatar(),
                            R.drawable.map_pop_placeholder);
                } else {
                    img_head.setImageResource(R.drawable.map_pop_placeholder);
                }
            }
            holder.setText(R.id.item_drive_member_tv_name, item.getNickName());

            //判断是否是队长
            if ("1".equals(item.getRole())) {
                img_captain_flag.setVisibility(View.VISIBLE);
            } else {
                img_captain_flag.setVisibility(View.GONE);
            }
            //车辆状态 0：熄火，1：行驶中，2：拔出，3：无信号
            switch (item.getDriveStatus() == null ? "" : item.getDriveStatus()) {
                case "0":
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageDrawable(AppManager.getInstance().currentActivity().getResources().getDrawable(R.drawable.bot_pop_tag_icon_flameout));
                    break;
                case "1":
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageDrawable(AppManager.getInstance().currentActivity().getResources().getDrawable(R.drawable.bot_pop_tag_icon_driving));
                    break;
                case "2":
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageDrawable(AppManager.getInstance().currentActivity().getResources().getDrawable(R.drawable.bot_pop_tag_icon_pullout));
                    break;
                case "3":
                    img_status.setVisibility(View.VISIBLE);
                    img_status.setImageDrawable(AppManager.getInstance().currentActivity().getResources().getDrawable(R.drawable.bot_pop_tag_icon_nosignal));
                    break;
                default:
                    img_status.setVisibility(View.GONE);
            }
            // Blue only when highlighting is not cleared, selectPosition lies in 1..getItemCount
            // and equals this row's adapter position; every other case is white, including the
            // invitation row at 0.
            if (!isClearSelect) {
                if (selectPosition > 0 && selectPosition <= getItemCount()) {
                    if (holder.getAdapterPosition() == selectPosition) {
                        img_head.setBorderColor(mContext.getResources().getColor(R.color.main_color_blue));
                    } else {
                        img_head.setBorderColor(mContext.getResources().getColor(R.color.white));
                    }
                } else {
                    img_head.setBorderColor(mContext.getResources().getColor(R.color.white));
                }
            } else {
                img_head.setBorderColor(mContext.getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
