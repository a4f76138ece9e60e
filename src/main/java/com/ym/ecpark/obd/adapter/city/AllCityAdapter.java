/*
 * Binds city entries to list rows and shows a letter header above the first city of each
 * initial-letter group. A section is the upper-cased first character of a city's firstLetter.
 * getSectionForPosition reads it from the current data, and getPositionForSection scans from the
 * top for the first city with that character. A row therefore shows its header only when it is
 * that first match. Both lookups refresh the cities field from getData().
 */
package com.ym.ecpark.obd.adapter.city;

import android.view.View;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.AllCityResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class AllCityAdapter extends BaseQuickAdapter implements SectionIndexer {

	private List<AllCityResponse.CityInfo> cities;

	@Override
	protected void convert(BaseViewHolder holder, Object item) {
		bindCity(holder, (AllCityResponse.CityInfo) item);
	}

	protected void bindCity(BaseViewHolder holder, AllCityResponse.CityInfo cityInfo) {
		holder.setText(R.id.item_rv_all_city_tv_city, cityInfo.cityName);
		int position = holder.getLayoutPosition();
		// With data Anqing "a", Anshan "a", Baotou "b": position 1 maps to section 'A', whose
		// first match is 0, so its header is hidden.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.getView(R.id.item_rv_all_city_tv_title).setVisibility(View.VISIBLE);
			holder.setText(R.id.item_rv_all_city_tv_title, cityInfo.firstLetter);
		} else {
			holder.getView(R.id.item_rv_all_city_tv_title).setVisibility(View.GONE);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCityCount(); i++) {
			char chars = cities.get(i).firstLetter.toUpperCase().charAt(0);
			if (chars == section) {
				return i;
			}
		}
		// No city starts with that section character.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		cities = getData();
		return cities.get(position).firstLetter.toUpperCase().charAt(0);
	}

	private int getCityCount() {
		cities = getData();
		return cities == null || cities.size() == 0 ? 0 : cities.size();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	protected AllCityAdapter() {
		super(0);
	}
}
