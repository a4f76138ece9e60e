/*
 * Shows a fixed array of city names in a grid and paints red the one matching the city saved in
 * shared preferences. The saved name is read once at construction, so later changes to the
 * preference are not picked up by this adapter. A view holder caches each cell's text view and its
 * original colours.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.R;

public class CitySetGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] cityLists;
    private String cityName;

    public CitySetGridViewAdapter(Context context, String[] cityLists) {
        inflater = LayoutInflater.from(context);
        this.cityLists = cityLists;
        cityName = CommSharePreferenceUtil.getInstance().getCityName();
    }

    @Override
    public int getCount() {
        return cityLists.length;
    }

    /**
     * getItem returns null and getItemId returns 0 for every position; the city at a position can
     * only be read from the array.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // The default text colours are captured from the freshly inflated view so that
            // recycled cells can be reset after being painted red.
            convertView = inflater.inflate(R.layout.gridview_city_set, null);
            viewHolder = new ViewHolder();
            viewHolder.cityName = convertView.findViewById(R.id.city_name_text);
            viewHolder.defaultColors = viewHolder.cityName.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every "市" is removed from the saved name before comparing, so a saved name ending in it
        // matches an entry without it. Repeating this on later calls changes nothing.
        cityName = cityName.replace("市", "");
        if (cityLists[position].equals(cityName)) {
            viewHolder.cityName.setTextColor(Color.RED);
        } else {
            // The saved colours must be restored because a recycled cell may still be red from
            // another city.
            viewHolder.cityName.setTextColor(viewHolder.defaultColors);
        }

        viewHolder.cityName.setText(cityLists[position]);
        return convertView;
    }

    public static class ViewHolder {
        TextView cityName;
        ColorStateList defaultColors;
    }
}
