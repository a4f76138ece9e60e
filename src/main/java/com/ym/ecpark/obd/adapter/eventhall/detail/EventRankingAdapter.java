/*
 * ListView adapter that draws ranking rows from a list of EventRankingResponse.RankingItem
 * entries. getView inflates the row layout only when no recycled view is passed in, and stores a
 * ViewHolder in the view's tag. Otherwise it reuses the holder from the tag. In both cases the
 * holder's update fills every field from the item at that position. The current user's row gets an
 * orange background with white text, and the others get a transparent background.
 */
package com.ym.ecpark.obd.adapter.eventhall.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.EventRankingResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class EventRankingAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Elements are cast to EventRankingResponse.RankingItem in getView; getCount throws if the
	 * list is null.
	 */
	private List mData;
	public EventRankingAdapter(Context context, List data) {
		mData = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an item's id changes whenever it moves in the
		// list.
		return position;
	}

	//从Adapter通过View.setTag(Object)传递到View
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		//当view不为null时，说明view是被其他ListView的Adapter实体类对象缓存的View，同样可以使用
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_fragment_event_raking, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// This also runs for recycled views, so update must reset everything it may have changed
		// for a previous row.
		holder.update((EventRankingResponse.RankingItem)mData.get(position));
		return view;
	}

	/**
	 * Caches the row's child views so they are looked up once per inflated row rather than on
	 * every getView call.
	 */
	public static class ViewHolder {
		private View mView;
		private TextView tvActivityId;
		private TextView tvNickname;
		private TextView tvData;
		private TextView tvPlateNum;
		private TextView tvCartype;
		private ImageView ivAvatar;
		private ImageView carAvatar;

		public ViewHolder(View view) {
			mView = view;
			//这里享元模式
			tvActivityId = (TextView) view.findViewById(R.id.detail_item_tv_no);
			tvNickname = (TextView) view.findViewById(R.id.detail_item_tv_name);
			tvData = (TextView) view.findViewById(R.id.detail_item_tv_dw);
			tvPlateNum = (TextView) view.findViewById(R.id.detail_item_tv_lp);
			tvCartype = (TextView) view.findViewById(R.id.detail_item_tv_cartype);
			ivAvatar = (ImageView) view.findViewById(R.id.detail_item_iv);
			carAvatar = (ImageView) view.findViewById(R.id.detail_item_iv_carlogo);
		}
		public void update(EventRankingResponse.RankingItem rankingItem) {

			// isMe is compared with the string "1", so any other value, including null, takes the
			// else branch.
			if("1".equals(rankingItem.isMe) && mView != null) {
				mView.setBackgroundResource(R.color.orange);
				tvActivityId.setTextColor(mView.getContext().getResources().getColor(R.color.white));
				tvNickname.setTextColor(mView.getContext().getResources().getColor(R.color.white));
				tvData.setTextColor(mView.getContext().getResources().getColor(R.color.white));
				tvPlateNum.setTextColor(mView.getContext().getResources().getColor(R.color.white));
				tvCartype.setTextColor(mView.getContext().getResources().getColor(R.color.white));
			}else{
				// Both branches set the background and all five text colors, so a row recycled
				// from the current user's entry loses its highlight.
				mView.setBackgroundResource(R.color.transparent);
				tvActivityId.setTextColor(mView.getContext().getResources().getColor(R.color.orange));
				tvNickname.setTextColor(mView.getContext().getResources().getColor(R.color.black));
				tvData.setTextColor(mView.getContext().getResources().getColor(R.color.orange));
				tvPlateNum.setTextColor(mView.getContext().getResources().getColor(R.color.black));
				tvCartype.setTextColor(mView.getContext().getResources().getColor(R.color.black));
			}


			String carTypeStr = "";
			//车型名称  "modelName": "大众-帕萨特",
			if(StringUtil.isNotEmpty(rankingItem.modelName) && rankingItem.modelName.contains("-")) {
				// Keeps the text after the first hyphen: for "大众-帕萨特" indexOf returns 2, so
				// substring(3) gives "帕萨特"; a name without a hyphen leaves the model empty.
				carTypeStr = rankingItem.modelName.substring(rankingItem.modelName.indexOf("-")+1);
			}

			tvActivityId.setText(rankingItem.id);
			tvNickname.setText(rankingItem.nickname);
			tvData.setText(rankingItem.numerical);
			tvPlateNum.setText(rankingItem.plateNumber);
			tvCartype.setText(carTypeStr);
			// The user avatar falls back to icon_user_big, while the car logo is loaded with no
			// placeholder.
			GlideImageLoader.create(ivAvatar).loadImage(rankingItem.headphone, R.drawable.icon_user_big);
			GlideImageLoader.create(carAvatar).loadImage(rankingItem.carAvatar);
		}
	}
}
