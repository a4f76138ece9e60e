package com.ym.ecpark.obd.adapter.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.ImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.VipBenefitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.event.MessageEvent;
import com.ym.ecpark.router.DeepEngine;

import org.greenrobot.eventbus.EventBus;

/**
 * Renders benefit items with name, description, icon, lock and click-icon state, and routes taps.
 * Mode 1 shows the lock and ignores taps. Otherwise a tap on a flag-1, status-0 item posts a
 * "benefit_event" MessageEvent on EventBus carrying the model and its position, and a tap on any
 * other item navigates to the item's link through DeepEngine. colorLevel, fixed per adapter, picks
 * the title colour for every row.
 */
public class VipBenefitItemAdapter extends BaseQuickAdapter {

	private int mode;
	private int colorLevel;

	@Override
	protected void convert(BaseViewHolder helper, final Object item) {
		bindBenefit(helper, (VipBenefitResponse.VipBenefitListModel) item);
	}

	protected void bindBenefit(final BaseViewHolder holder, final VipBenefitResponse.VipBenefitListModel model) {
		TextView tvName = (TextView) holder.getView(R.id.tvItemBenefitName);
		TextView tvDesc = (TextView) holder.getView(R.id.tvItemBenefitDesc);
		tvName.setText(model.getName());
		tvDesc.setText(model.getDesc());
		setTextColorByLevel(tvName);
		ImageView ivIcon = (ImageView) holder.getView(R.id.ivItemBenefitIcon);
		ImageLoader.with(ivIcon).load(model.getImg());

		//锁lock
		holder.setVisible(R.id.ivItemBenefitClickLock, mode == 1);

		// The click icon is shown only for flag-1, status-0 items and hidden for all others.
		if (model.getFlag() == 1) {
			holder.setVisible(R.id.ivItemBenefitClickIcon, model.getStatus() == 0);
		} else {
			holder.setVisible(R.id.ivItemBenefitClickIcon, false);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locked mode makes the whole row inert, whatever the flag or status.
				if (mode != 1) {
					if (model.getFlag() == 1 && model.getStatus() == 0) {
						MessageEvent event = new MessageEvent("benefit_event");
						event.setData(model);
						// The position is read at tap time, so it matches the row's current place
						// even if items moved after binding.
						event.setPosition(holder.getAdapterPosition());
						EventBus.getDefault().post(event);
					} else {
						DeepEngine.getInstance().navigate(mContext, model.getLink());
					}
				}
			}
		});
	}

	/**
	 * 根据等级设置会员权益字体颜色
	 * @param tv 权益标题控件
	 */
	private void setTextColorByLevel(TextView tv) {
		// Levels outside 1 to 5, including the default 0, leave the title's existing colour
		// untouched.
		switch (colorLevel) {
		case 1:
			tv.setTextColor(0xFFDDE3EB);
			break;
		case 2:
			tv.setTextColor(0xFFDDDDDD);
			break;
		case 3:
			tv.setTextColor(0xFFFFF6E3);
			break;
		case 4:
			tv.setTextColor(0xFFFBEDE5);
			break;
		case 5:
			tv.setTextColor(0xFFF6FCFF);
			break;
		}
	}

	/**
	 * Leaves mode and colorLevel at 0, so rows are unlocked and titles keep their layout colour.
	 */
	protected VipBenefitItemAdapter() {
		super(0);
	}

	/** mode 1 locks the benefits; colorLevel (1 to 5) colours their titles */
	protected VipBenefitItemAdapter(int mode, int colorLevel) {
		super(0);
		this.mode = mode;
		this.colorLevel = colorLevel;
	}
}
