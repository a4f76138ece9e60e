/*
 * Binds ordinary messages (view type 0) to list rows and switches them between normal and edit
 * mode. setEditMode only stores a flag, which takes effect on the next convert, so callers must
 * rebind the list after changing it. In edit mode each row shows a checkbox reflecting the item's
 * check state and hides the arrow. A type2 of 11 replaces the time line with a purchase block that
 * has an optional profit price.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.model.MessageInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;
import com.ym.ecpark.obd.widget.XCheckBox;

public class MessageNormalProvider extends BaseItemProvider {
	private OnItemClickListener mOnItemClickListener;
	private boolean mIsEditMode;

	@Override
	protected int viewType() {
		return 0;
	}

	@Override
	public int layout() {
		return R.layout.listview_message_type_normal_item;
	}

	@Override
	public void convert(BaseViewHolder helper, Object data, int position) {
		convert(helper, (MessageInfo) data, position);
	}
	
	@Override
	public void onClick(BaseViewHolder helper, Object data, int position) {
		onClick(helper, (MessageInfo) data, position);
	}
	
	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setEditMode(boolean isEditMode) {
		mIsEditMode = isEditMode;
	}
	
	public void convert(BaseViewHolder helper, MessageInfo item, int position) {
		item.getReadStatus();
		helper.setText(R.id.message_list_items_info_tv, item.getMsgContent());
		helper.setText(R.id.message_list_items_time_tv, item.getCreateTime());
		helper.setText(R.id.tvMessageListBuyDate, item.getCreateTime());

		// Stores the item's target as the row container's tag, overwriting the value left by the
		// previous item when the view is recycled.
		helper.setTag(R.id.bg_message_items_llayout, item.getTarget());

		// 设置能不能点
		if (item.isMessageCanClick()) {
			helper.setGone(R.id.ivMessageCenterArrow, true);
		} else {
			helper.setGone(R.id.ivMessageCenterArrow, false);
		}

		// 设置编辑状态：CheckBox
		if (mIsEditMode) {
			helper.setChecked(R.id.message_list_items_select_cb, item.isCheck());
			helper.setGone(R.id.message_list_items_select_cb, true);
			helper.setGone(R.id.ivMessageCenterArrow, false);
		} else {
			helper.setGone(R.id.message_list_items_select_cb, false);
		}
		XCheckBox check = helper.getView(R.id.message_list_items_select_cb);
		check.setClickCheckEnable(false);

		// Example: type2 11 with profit "5" shows the purchase block and the price and hides the
		// time text. Type2 11 with an empty profit hides the price. Any other type2 hides both and
		// shows the time.
		helper.setGone(R.id.llMessageListBuyParent, item.getType2() == 11);
		helper.setGone(R.id.message_list_items_time_tv, item.getType2() != 11);
		if (item.getType2() == 11 && !TextUtils.isEmpty(item.getProfit())) {
			helper.setText(R.id.message_list_item_shop_wisdom_price, item.getProfit());
			helper.setGone(R.id.message_list_item_shop_wisdom_price, true);
		} else {
			helper.setGone(R.id.message_list_item_shop_wisdom_price, false);
		}
	}
	
	public void onClick(BaseViewHolder helper, MessageInfo item, int position) {
		super.onClick(helper, item, position);
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(helper, item, position);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(BaseViewHolder helper, MessageInfo msg, int position);
	}

}
