/*
 * Fills a GridView of driving report tiles, pairing each position's value from valueList with a
 * fixed icon from iconList and with a title and unit from the driver_details_title and
 * driver_details_unit string arrays. The count comes from valueList alone, so its entries must
 * line up with those arrays by index and number no more than the shortest of them. notifyData
 * swaps in a new value list and rebinds.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.obd.R;

import java.util.List;

/**
 * 行车报告--GridView的Adapter
 */
public class DriverDetailsGridViewAdapter extends BaseAdapter {
	private LayoutInflater mlayoutInflater;
	private Context        context;
	private List           valueList;
	private String[]       titleList;
	private String[]       unitList;
	/**
	 * Thirteen icons in tile order; position n uses iconList[n], so a valueList longer than 13
	 * indexes past the end.
	 */
	private int[]          iconList = { R.drawable.driver_mileage_ic,
			R.drawable.driver_fuel_ic, R.drawable.driver_speed_ic,
			R.drawable.driver_fastest_speed_ic,
			R.drawable.driver_emergency_throttle_ic,
			R.drawable.driver_emergency_brakes_ic,
			R.drawable.driver_fatigue_driving_ic,
			R.drawable.driver_speeding_ic,
			R.drawable.driver_started_hot_car_ic, R.drawable.driver_experience_ic,
			R.drawable.driver_oiltype_ic, R.drawable.driver_oilcost_ic,
			R.drawable.driver_carbon_emissions_ic };

	/**
	 * The title and unit arrays are loaded once, here, from the context's resources.
	 */
	public DriverDetailsGridViewAdapter(Context context, List<String> valueList) {
		this.context = context;
		this.valueList = valueList;
		mlayoutInflater = LayoutInflater.from(context);
		titleList = this.context.getResources().getStringArray(
				R.array.driver_details_title);
		unitList = this.context.getResources().getStringArray(
				R.array.driver_details_unit);
	}

	@Override
	public int getCount() {
		// valueList must not be null; it alone sets the tile count.
		return valueList.size();
	}

	@Override
	public Object getItem(int position) {
		return valueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with the parent for layout params but without attaching, and caches the
			// children in the tag for recycled tiles.
			convertView = mlayoutInflater.inflate(
					R.layout.gridview_driver_driverdetails, parent, false);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.gridview_driver_driverdetails_icon_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.gridview_driver_driverdetails_title_tv);
			holder.value = (TextView) convertView
					.findViewById(R.id.gridview_driver_driverdetails_value_tv);
			holder.unit = (TextView) convertView
					.findViewById(R.id.gridview_driver_driverdetails_unit_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setBackgroundResource(iconList[position]);
		holder.title.setText(titleList[position]);
		// Entries are cast to CharSequence, so valueList must hold strings or other CharSequence
		// values.
		holder.value.setText((CharSequence) valueList.get(position));
		holder.unit.setText(unitList[position]);
		return convertView;
	}

	/**
	 * Replaces the list reference rather than copying it, then rebinds all tiles.
	 */
	public void notifyData(List valueList) {
		this.valueList = valueList;
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		public ImageView icon;
		public TextView  title;
		public TextView  value;
		public TextView  unit;
	}
}
