/*
 * Drives a ListView city picker with a located-city row, a nested grid of hot cities, and city
 * rows that show a letter header only at the start of each letter group. A tap on any of these
 * calls OnCityClickListener.onClick with province, city, district and code. Rows that lack
 * province or code look them up in allCities. locationState sets the label and tap action of the
 * location row. The SectionIndexer methods turn first letters into character codes to find where
 * each group starts.
 */
package com.ym.ecpark.obd.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.AllCityResponse;
import com.ym.ecpark.httprequest.httpresponse.HotCityResponse;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker list. Row 0 is the current location and row 1 is the hot city grid. Rows 2 and up
 * are allCities, offset by 2. allCities is expected to be grouped by first letter.
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * 1 shows a permission prompt and its tap asks the listener to handle location; 2 shows a
     * locating label; 3 shows currentCityName when it is not empty; any other case shows a failure
     * label.
     */
    private int locationState;
    private String currentCityName;
    private String currentCityCode;
    private String currentProvinceName;
    private String currentDistrictName;
    /**
     * The empty list is only a default; the constructor and refresh replace it.
     */
    private List hotCities = new ArrayList();
    private List allCities;

    private OnCityClickListener mListener;
    private final int VIEW_TYPE_COUNT = 3;
    private final int VIEW_TYPE_LOCATION_CITY = 0;
    private final int VIEW_TYPE_HOT_CITY = 1;
    private final int VIEW_TYPE_ALL_CITY = 2;

    public CityListAdapter(Context context, int locationState, String currentCityName, String currentCityCode,
                           String currentProvinceName, String currentDistrictName, List hotCities, List allCities) {
        this.mContext = context;
        this.locationState = locationState;
        this.currentCityName = currentCityName;
        this.currentCityCode = currentCityCode;
        this.currentProvinceName = currentProvinceName;
        this.currentDistrictName = currentDistrictName;
        this.hotCities = hotCities;
        this.allCities = allCities;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Neither setter redraws the list, so the caller must call notifyDataSetChanged for the
     * location row to show the new value.
     */
    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    public void setLocationState(int locationState) {
        this.locationState = locationState;
    }

    @Override
    public int getCount() {
        // Two fixed rows come before the full city list, so an empty allCities still shows location
        // and hot cities.
        return allCities.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // For row 1 this gives hotCities.get(0), the first hot city, because position - 1 is 0
        // there.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOCATION_CITY:
                return currentCityName;
            case VIEW_TYPE_HOT_CITY:
                return hotCities.get(position - 1);
            case VIEW_TYPE_ALL_CITY:
                return allCities.get(position - 2);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows 0 and 1 keep their own type and every row from 2 on is a city row, so row 5 gives
        // type 2.
        if (position <= VIEW_TYPE_ALL_CITY) {
            return position;
        }
        return VIEW_TYPE_ALL_CITY;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, so the convertView passed in is never reused.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOCATION_CITY:
                convertView = inflater.inflate(R.layout.listview_item_location_city, parent, false);
                TextView lcTv = (TextView) convertView.findViewById(R.id.listview_item_location_city_tv);
                lcTv.setText(getCurrentCityShowName());
                lcTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // In state 2 or any state other than 1 and 3, the tap does nothing.
                            if (locationState == 1) {
                                mListener.onLocationCityClick();
                            } else if (locationState == 3 && StringUtil.isNotEmpty(currentCityName)) {
                                for (AllCityResponse.CityInfo cityInfo : (List<AllCityResponse.CityInfo>) allCities) {
                                    if (cityInfo.cityName.equals(currentCityName)) {
                                        currentCityCode = cityInfo.cityCode;
                                        currentProvinceName = cityInfo.provinceOfCity;
                                        break;
                                    }
                                }
                                mListener.onClick(currentProvinceName, currentCityName, currentDistrictName, currentCityCode);
                            }
                        }
                    }
                });
                break;
            case VIEW_TYPE_HOT_CITY:
                convertView = inflater.inflate(R.layout.listview_item_hot_city, parent, false);
                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.listview_item_hot_city_rv);
                // The grid has four columns; nested scrolling is off, so the grid does not scroll
                // apart from the outer list.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setNestedScrollingEnabled(false);
                BaseQuickAdapter<HotCityResponse.CityInfo, BaseViewHolder> adapter = new HotCityAdapter(R.layout.item_rv_hot_city, hotCities);
                recyclerView.setAdapter(adapter);
                adapter.setNewData(hotCities);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (mListener != null) {
                            // A hot city is matched to allCities by cityCode, so the province comes
                            // from that list. When no code matches, the click is ignored.
                            HotCityResponse.CityInfo cityInfo = (HotCityResponse.CityInfo) hotCities.get(position);
                            AllCityResponse.CityInfo allCityInfo = null;
                            for (AllCityResponse.CityInfo _cityInfo : (List<AllCityResponse.CityInfo>) allCities) {
                                if (_cityInfo.cityCode.equals(cityInfo.cityCode)) {
                                    allCityInfo = _cityInfo;
                                    break;
                                }
                            }
                            if (allCityInfo != null) {
                                // Picks from the hot grid always send an empty district.
                                mListener.onClick(allCityInfo.provinceOfCity, allCityInfo.cityName, "", allCityInfo.cityCode);
                            }
                        }
                    }
                });
                break;
            case VIEW_TYPE_ALL_CITY:
                convertView = inflater.inflate(R.layout.item_rv_all_city, parent, false);
                CityViewHolder vh = new CityViewHolder();
                vh.letterTv = (TextView) convertView.findViewById(R.id.item_rv_all_city_tv_title);
                vh.cityNameTv = (TextView) convertView.findViewById(R.id.item_rv_all_city_tv_city);
                // The row index minus the two fixed rows gives the index into allCities, so row 3
                // reads allCities[1].
                int locationPosition = position - 2;
                String city = ((AllCityResponse.CityInfo) allCities.get(locationPosition)).cityName;
                vh.cityNameTv.setText(city);
                // A header shows only when this city is the first in allCities with its letter.
                // For [Beijing B, Baoding B, Changsha C], index 1 has section 66 and the first
                // match is 0, so its header is hidden; index 2 is the first C, so its header
                // shows.
                int section = getSectionForPosition(locationPosition);
                if (locationPosition == getPositionForSection(section)) {
                    vh.letterTv.setVisibility(View.VISIBLE);
                    vh.letterTv.setText(((AllCityResponse.CityInfo) allCities.get(locationPosition)).firstLetter);
                } else {
                    vh.letterTv.setVisibility(View.GONE);
                }
                vh.cityNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // The city is read from allCities at tap time, so a refresh before the
                            // tap changes which city is sent.
                            AllCityResponse.CityInfo cityInfo = (AllCityResponse.CityInfo) allCities.get(position - 2);
                            mListener.onClick(cityInfo.provinceOfCity, cityInfo.cityName, "", cityInfo.cityCode);
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    public String getCurrentCityShowName() {
        if (locationState == 1) {
            return "点击获取定位权限";
        } else if (locationState == 2) {
            return "正在获取当前城市";
        } else if (locationState == 3 && StringUtil.isNotEmpty(currentCityName)) {
            return currentCityName;
        } else {
            return "定位失败";
        }
    }

    /**
     * Replaces both lists and redraws; the located city fields and locationState are kept.
     */
    public void refresh(List hotCities, List allCities) {
        this.hotCities = hotCities;
        this.allCities = allCities;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; the lookups below use character codes instead.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first letter, so "B" gives 66. The position is
        // relative to allCities, not to the list rows.
        String firstLetter = ((AllCityResponse.CityInfo) allCities.get(position)).firstLetter;
        return firstLetter.toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < allCities.size(); i++) {
            char firstChar = ((AllCityResponse.CityInfo) allCities.get(i)).firstLetter.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the two text views of a city row while getView binds it; it is not stored on the view.
     */
    private class CityViewHolder {
        TextView letterTv;
        TextView cityNameTv;
    }

    /**
     * onClick receives each chosen city; onLocationCityClick fires only from the location row when
     * locationState is 1.
     */
    public interface OnCityClickListener {
        void onClick(String provinceName, String cityName, String districtName, String cityCode);

        void onLocationCityClick();
    }

    /**
     * While no listener is set, every tap in the list is ignored.
     */
    public void setCityClickListener(OnCityClickListener listener) {
        this.mListener = listener;
    }

}
