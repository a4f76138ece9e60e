/*
 * Binds member rows in a BaseQuickAdapter list where members can be marked for removal. Each row
 * shows the avatar or a placeholder, a selection icon and background that follow the item's select
 * flag, and the nickname.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveSettingResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class DeleteMemberAdapter extends BaseQuickAdapter<DriveSettingResponse.MemberInfoView, BaseViewHolder> {
	private Context    mContext;

	public DeleteMemberAdapter(Context context, int layoutResId, List<DriveSettingResponse.MemberInfoView> data) {
		super(layoutResId, data);
		this.mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder holder, DriveSettingResponse.MemberInfoView item) {
		ImageView img_head = holder.getView(R.id.item_drive_delete_member_img_head);
		// An exception while loading the avatar or styling the selection is printed and the rest
		// of this block skipped, but the nickname below is still set.
		try {
			// An empty avatar URL shows the placeholder directly; otherwise the same placeholder
			// is given to the loader.
			if (StringUtil.isNotEmpty(item.getAvatar())) {
				GlideImageLoader.create(img_head).loadImage(item.getAvatar(),
						R.drawable.map_pop_placeholder);
			} else {
				img_head.setImageResource(R.drawable.map_pop_placeholder);
			}
			// Both branches set the icon and the background, so a recycled row never keeps the
			// selection look of the row it showed before.
			if (item.getIsSelect()) {
				holder.setImageResource(R.id.item_drive_delete_member_img_select,
						R.drawable.remove_icon_selected);
				holder.setBackgroundColor(R.id.item_drive_delete_member_rl_item,
						mContext.getResources().getColor(R.color.invited_drive_select_background));
			} else {
				holder.setImageResource(R.id.item_drive_delete_member_img_select,
						R.drawable.remove_icon_default);
				holder.setBackgroundColor(R.id.item_drive_delete_member_rl_item,
						mContext.getResources().getColor(R.color.white));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.setText(R.id.item_drive_delete_member_tv_name, item.getNickName());
	}
}
