/*
 * Feeds a list widget with one row per medal, where the row count comes from the nine medal codes
 * in iconMap rather than from the data list. getView fills each row from the server map at that
 * position when one exists, and picks a coloured or grey icon by award count. When there is no
 * such map it falls back to the resource string arrays and the grey icon table, indexed by
 * position. reflashAdapter swaps in a new list and redraws, so rows move from fallback to server
 * data once a response arrives.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.DriverMedalResponse;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DriverMedalAdapter extends BaseAdapter{
	/**
	 * Raw list of HashMap entries, one per medal, read by position; it may be null or shorter than
	 * getCount, and then those rows use the local fallback tables.
	 */
	private ArrayList medaList;
	private LayoutInflater layoutInflater;

	/**
	 * Fallback grey icons indexed by row position, used only when no server map covers that
	 * position; its nine entries match getCount, so positions 0 to 8 stay in range.
	 */
	private int[] iconInt = {R.drawable.icon_mymedal_gray_7, R.drawable.icon_mymedal_gray_2, R.drawable.icon_mymedal_gray_1, R.drawable.icon_mymedal_gray_6,
			R.drawable.icon_mymedal_gray_5, R.drawable.icon_mymedal_gray_4, R.drawable.icon_mymedal_gray_3, R.drawable.icon_mymedal_gray_8, R.drawable.icon_mymedal_gray_9};
	/**
	 * Name, experience value and description arrays are loaded in the constructor and indexed by
	 * position in the fallback path, so each needs at least as many entries as iconMap.
	 */
	private String[] valueArray = null;
	private String[] nameArray = null;
	private String[] descriptionArray = null;
	private HashMap iconMap;
	private HashMap iconGrayMap;
	
	public DriverMedalAdapter(Context context,ArrayList medaList) {
		layoutInflater = LayoutInflater.from(context);
		this.medaList = medaList;
		// Maps a medal code from the response to its coloured icon, shown once the medal has been
		// won; its size also sets getCount.
		iconMap = new HashMap();
		iconMap.put("MEDAL_ROOKIE",R.drawable.icon_mymedal_9);
		iconMap.put("MEDAL_IDLE",R.drawable.icon_mymedal_1);
		iconMap.put("MEDAL_START_CAR",R.drawable.icon_mymedal_2);
		iconMap.put("MEDAL_DRIVING_KING",R.drawable.icon_mymedal_3);
		iconMap.put("MEDAL_DRIVING_ACE",R.drawable.icon_mymedal_4);
		iconMap.put("MEDAL_SLOWLY_BREAK",R.drawable.icon_mymedal_5);
		iconMap.put("MEDAL_SLOWLY_ACCELERATE",R.drawable.icon_mymedal_6);
		iconMap.put("MEDAL_FOUR_WEEK_NO_VIOLATION",R.drawable.icon_mymedal_7);
		iconMap.put("MEDAL_I_AM_RIDER",R.drawable.icon_mymedal_8);
		
		// The same codes mapped to grey icons, for medals not yet won.
		iconGrayMap = new HashMap();
		iconGrayMap.put("MEDAL_ROOKIE",R.drawable.icon_mymedal_gray_9);
		iconGrayMap.put("MEDAL_IDLE",R.drawable.icon_mymedal_gray_1);
		iconGrayMap.put("MEDAL_START_CAR",R.drawable.icon_mymedal_gray_2);
		iconGrayMap.put("MEDAL_DRIVING_KING",R.drawable.icon_mymedal_gray_3);
		iconGrayMap.put("MEDAL_DRIVING_ACE",R.drawable.icon_mymedal_gray_4);
		iconGrayMap.put("MEDAL_SLOWLY_BREAK",R.drawable.icon_mymedal_gray_5);
		iconGrayMap.put("MEDAL_SLOWLY_ACCELERATE",R.drawable.icon_mymedal_gray_6);
		iconGrayMap.put("MEDAL_FOUR_WEEK_NO_VIOLATION",R.drawable.icon_mymedal_gray_7);
		iconGrayMap.put("MEDAL_I_AM_RIDER",R.drawable.icon_mymedal_gray_8);
		
		nameArray = context.getResources().getStringArray(R.array.medal_name);
		valueArray = context.getResources().getStringArray(R.array.medal_value);
		descriptionArray = context.getResources().getStringArray(R.array.medal_description);
	}

	public int getCount() {
		// Fixed by the number of medal codes, not by medaList, so rows beyond the list still
		// render from the fallback tables.
		return iconMap.size();
	}

	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or shorter than position.
		return (null != medaList && medaList.size() > position) ? medaList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.mymedal_list_layout, null);
		} else {
			view = convertView;
		}
		// Defaults kept when data is missing: count 0 selects grey styling, iconId 0 clears the
		// icon, and an empty isNew hides the badge.
		String mname = null;
		String mvalue = null;
		String mdescription = null;
		int iconId = 0;
		String isNew = "";
		int count = 0;
		
		HashMap map = null;
		// A map is taken only when position is inside the list; otherwise map stays null and the
		// fallback branch runs.
		if(null!=medaList && medaList.size()>0)
		{
			if(medaList.size()>position){
				map = (HashMap) medaList.get(position);
			}
		}	
		

		TextView medalListExp = ((TextView) view.findViewById(R.id.mymedal_list_exp));
		TextView medalListExpValue = (TextView) view.findViewById(R.id.mymedal_list_exp_value);
		TextView medalListName = (TextView) view.findViewById(R.id.mymedal_list_name);
		TextView medalListDetail = (TextView) view.findViewById(R.id.mymedal_list_detail);
		TextView medalListNum = (TextView) view.findViewById(R.id.mymedal_list_num);
		ImageView medalListIcon = (ImageView) view.findViewById(R.id.mymedal_list_icon);
		ImageView medalListNewImg = (ImageView)view.findViewById(R.id.mymedal_list_new_img);
		
		if(null!=map)
		{
	        isNew = map.get("isNew").toString();
	        mvalue = map.get(DriverMedalResponse.EXP).toString();
	        mdescription = map.get(DriverMedalResponse.DETAIL).toString();
	        // A missing or non-numeric count is caught and leaves count at 0, which renders the
	        // medal as not yet won.
	        try{
		        String countStr = map.get(DriverMedalResponse.NUMBER).toString();//获奖次数
		        count = Integer.parseInt(countStr);
	        }catch (Exception e) {
	        	e.printStackTrace();
			}
	        
			mname = map.get(DriverMedalResponse.NAME).toString();
			if(count>0)//获奖后获取彩色的图标
			{
				try{
					// An unknown code makes the map lookup return null, the toString call throws
					// and is caught, and iconId stays 0, so the icon is cleared.
					if(StringUtil.isNotEmpty(iconMap.get(map.get(DriverMedalResponse.CODE).toString()).toString()))
					{
						iconId = Integer.parseInt(iconMap.get(map.get(DriverMedalResponse.CODE).toString()).toString());
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else{//未获奖时获取未获奖的暗色图标
				try{
					if(StringUtil.isNotEmpty(iconMap.get(map.get(DriverMedalResponse.CODE).toString()).toString()))
					{
						// The grey icon is read from iconGrayMap for the same code.
						iconId = Integer.parseInt(iconGrayMap.get(map.get(DriverMedalResponse.CODE).toString()).toString());
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

		}else{
			// Fallback row: icon and texts come from the local tables at this position, and count
			// stays 0, so the row is styled as not yet won.
			iconId = iconInt[position];
	        mvalue = valueArray[position];
	        mdescription = descriptionArray[position];
			mname = nameArray[position];
		}
		if(count>0)//获奖后显示金色
		{
			medalListNum.setTextColor(Color.parseColor("#febe20"));
			medalListExpValue.setTextColor(Color.parseColor("#febe20"));
			medalListExp.setTextColor(Color.parseColor("#febe20"));
		}else{//未获奖显示灰色
			medalListNum.setTextColor(Color.parseColor("#adadad"));
			medalListExpValue.setTextColor(Color.parseColor("#adadad"));
			medalListExp.setTextColor(Color.parseColor("#adadad"));
		}
		
		medalListExpValue.setText("+ "+mvalue);
		// Example: number "3" in the map gives count 3 and the text "X 3"; a fallback row always
		// shows "X 0".
		medalListNum.setText("X "+count);
		medalListDetail.setText(mdescription);
		medalListName.setText(mname);
		// iconId 0 means every lookup failed; the ImageView is then cleared.
		if(iconId>0)
		{
			medalListIcon.setImageResource(iconId);
		}else{
			medalListIcon.setImageDrawable(null);
		}
		
		// The badge shows only for the exact string "true". The GONE branch matters because a
		// recycled row may still show the badge from an earlier item.
		if(StringUtil.isNotEmpty(isNew) && "true".equals(isNew))
		{
			medalListNewImg.setVisibility(View.VISIBLE);
		}else{
			medalListNewImg.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * Replaces the list reference and asks the list widget to rebind its rows.
	 */
	public void reflashAdapter(ArrayList medaList)
	{
		this.medaList = medaList;
		notifyDataSetChanged();
	}
}
