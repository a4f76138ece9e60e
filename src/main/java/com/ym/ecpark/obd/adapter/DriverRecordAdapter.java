/*
 * Feeds a list widget with one row per driving record, with the row count fixed by the four record
 * codes in typeMap. getView takes the server map at that position when present, rounds its maximum
 * value to a whole number and appends a unit chosen by code. Otherwise it shows the name from the
 * resource array and a "-" placeholder value. reflashAdapter replaces the list and redraws.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

public class DriverRecordAdapter extends BaseAdapter{
	private ArrayList recordList;
	
	private LayoutInflater layoutInflater;
	private String[] nameArray = null;
	/**
	 * typeMap maps a record code to its type label and sets the row count; suffixMap maps the same
	 * codes to the unit appended to the value.
	 */
	private HashMap typeMap;
	private HashMap suffixMap;
	public DriverRecordAdapter(Context context,ArrayList recordList) {
		this.recordList = recordList;
		layoutInflater = LayoutInflater.from(context);
		typeMap =  new HashMap();
		typeMap.put("RECORD_AVERAGE_SPEED","最快平均车速");
		typeMap.put("RECORD_MILEAGE","最远行驶距离");
		typeMap.put("RECORD_IDLE","最少原地怠速");
		typeMap.put("RECORD_SINGLE_DRIVE_TIME","最长行车时间");

		suffixMap = new HashMap();
		suffixMap.put("RECORD_AVERAGE_SPEED","公里/小时");
		suffixMap.put("RECORD_MILEAGE","公里");
		suffixMap.put("RECORD_IDLE","%");
		suffixMap.put("RECORD_SINGLE_DRIVE_TIME","分钟"); 
		
		// Fallback names indexed by row position; the array needs at least four entries to cover
		// every row.
		nameArray = context.getResources().getStringArray(R.array.record_name);
	}

	public int getCount() {
		return typeMap.size();
	}

	public Object getItem(int position) {
		if (null != recordList && recordList.size() > position) {
			return recordList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.myrecord_list_layout, null);
		} else {
			view = convertView;
		}
		
		HashMap map = null;
		if(null!=recordList && recordList.size()>0)
		{
			if(recordList.size()>position){
				map = (HashMap) recordList.get(position);
			}
		}	
		
		String name = "";//名称
		String type = "";//类型：最快平均车速
		String value = "";//数值
		String unit = "";//单位
		String gainTime = "";//时间
		boolean isNew = false;
		
		TextView nameText = (TextView) view.findViewById(R.id.myrecord_name);
		TextView typeText = (TextView) view.findViewById(R.id.myrecord_type);
		TextView valueText = (TextView) view.findViewById(R.id.myrecord_value);
		TextView gainTimeText = (TextView) view.findViewById(R.id.myrecord_gain_time);
		ImageView recordNewImg = (ImageView)view.findViewById(R.id.img_myrecord_list_new);
		
		if(null!=map)
		{
			name = map.get("name").toString();
	        value = map.get("maxValue").toString();
	        // The unit lookup runs outside any try block, so the code must be one of the four keys
	        // in suffixMap.
	        unit = suffixMap.get(map.get("code").toString()).toString();
	        if(StringUtil.isNotEmpty(value)){
	        	try {  
					double maxValue = Double.parseDouble(value);
					// Only positive values are rounded; zero, negatives and text that fails to
					// parse keep the raw string, and parse errors are caught.
					if (maxValue > 0) { 
				           // Rounds half up to zero decimals, e.g. "12.5" becomes "13", "12.4"
				           // becomes "12" and "45.0" becomes "45".
				           value = new BigDecimal(maxValue).divide(new BigDecimal(1), 0, RoundingMode.HALF_UP).toString();
					}
				} catch (Exception e) {
					e.printStackTrace();   
				}  
	        }
			// A missing key here is swallowed silently, and a failure on an earlier key also skips
			// the later ones, so they keep their defaults.
			try {
				gainTime = map.get("gainTime").toString();
				type = typeMap.get(map.get("code").toString()).toString();
				isNew = Boolean.parseBoolean(map.get("isNew").toString());
			} catch (Exception e) {
			}
		}else{
			// Fallback row: the resource name is used for both the name and the type label.
			name = nameArray[position];
			type = name;
		}
		
		nameText.setText(name);
		// With no gain time and a value of "0" or empty, the value shows as "-" with no unit; a
		// fallback row always lands here because both stay empty.
		if(StringUtil.isEmpty(gainTime) && (value.equals("0") || StringUtil.isEmpty(value) ) )
		{
			value = "-";
			unit = "";
		}
		gainTimeText.setText(gainTime);
		valueText.setText(value+unit);
		typeText.setText(type);
		if(isNew)
		{
			recordNewImg.setVisibility(View.VISIBLE);
		}
		else
		{
			recordNewImg.setVisibility(View.GONE);
		}
		return view;
	}

	public void reflashAdapter(ArrayList recordList)
	{
		this.recordList = recordList;
		notifyDataSetChanged();
	}
}
