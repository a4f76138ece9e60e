/*
 * Renders activity-type messages (view type 7) as rows with a banner image, unread dot, title,
 * date and arrow, and handles taps on them. onClick forwards the tap to the optional listener,
 * then marks the message read and refreshes the adapter so that the next convert hides the dot.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.model.MessageInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

public class MessageActivityProvider extends BaseItemProvider {
	private OnItemClickListener mOnItemClickListener;
	/**
	 * A single grey drawable, created in the constructor, is reused for every image load instead
	 * of allocating one per row.
	 */
	private ColorDrawable mColorDrawable;

	public MessageActivityProvider() {
		mColorDrawable = new ColorDrawable(Color.parseColor("#D8D8D8"));
	}

	@Override
	protected int viewType() {
		return 7;
	}

	@Override
	public int layout() {
		return R.layout.listview_message_type_activity_item;
	}

	@Override
	public void convert(BaseViewHolder helper, Object data, int position) {
		convert(helper, (MessageInfo) data, position);
	}
	
	@Override
	public void onClick(BaseViewHolder helper, Object data, int position) {
		onClick(helper, (MessageInfo) data, position);
	}
	
	public void convert(BaseViewHolder helper, MessageInfo item, int position) {
		GlideImageLoader.create((ImageView) helper.getView(R.id.ivRvMessageCenterActTop))
				.loadImage(item.getImgUrl(), mColorDrawable, mColorDrawable);
		// The dot is visible only when the read status is exactly "0"; any other value, including
		// null, hides it.
		helper.setGone(R.id.ivRvMessageCenterActPot, "0".equals(item.getReadStatus()));
		helper.setText(R.id.tvRvMessageCenterActTitle, item.getMsgContent());
		helper.setText(R.id.ivRvMessageCenterActDate, item.getCreateTime());
		helper.setGone(R.id.ivRvMessageCenterActArrow, item.isMessageCanClick());
	}

	public void onClick(BaseViewHolder helper, MessageInfo item, int position) {
		super.onClick(helper, item, position);
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(item, position);
		}
		// The read status is set after the listener call, so the listener still sees the item as
		// unread. notifyDataSetChanged then rebinds every row, not only this one.
		item.setReadStatus("1");
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(MessageInfo msg, int position);
	}

}
