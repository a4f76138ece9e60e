/*
 * Shows IllegalCity entries in a ListView, reusing row views through a ViewHolder kept in the view
 * tag. The label depends on entranceMarker, given at construction. With 12, cities whose status is
 * "0" get a "(暂不支持)" suffix. With 13, only the plate suffix is shown. Otherwise the label is the
 * name followed by the plate suffix in parentheses. The second text view always shows the city
 * code.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.model.IllegalCity;
import com.ym.ecpark.obd.R;

import java.util.List;

public class IllegalCityListAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private List cityList;
    private int entranceMarker;
    
    public IllegalCityListAdapter(Context c, List cityList, int entranceMarker) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.cityList = cityList;
        this.entranceMarker = entranceMarker;
    }
    
    @Override
    public int getCount() {
        // A null cityList makes this throw NullPointerException.
        return cityList.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the index, not the city. Callers must look the city up in their own list.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters of the layout file's root are
            // not applied by inflate.
            convertView = inflater.inflate(R.layout.listview_illegal_city, null);
            viewHolder = new ViewHolder();
            viewHolder.cityName = (TextView) convertView.findViewById(R.id.provnice_text);
            viewHolder.cityCode = (TextView) convertView.findViewById(R.id.city_id);
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String formatCityName;
        // Marker 12 with any status other than "0" falls through to the last branch. Example: a
        // city with status "1" shows "name(suffix)".
        if (entranceMarker == 12
                && "0".equals(((IllegalCity) cityList.get(position)).getCityStatus())) {
            formatCityName = ((IllegalCity) cityList.get(position)).getCityName() + "(暂不支持)";
        } else if (entranceMarker == 13) {
            formatCityName = ((IllegalCity) cityList.get(position)).getPlateSuffix();
        } else {
            formatCityName = ((IllegalCity) cityList.get(position)).getCityName() + "(" + ((IllegalCity) cityList.get(position)).getPlateSuffix() + ")";
        }

        viewHolder.cityName.setText(formatCityName);
        // Every element is cast to IllegalCity, so any other element type raises
        // ClassCastException here.
        viewHolder.cityCode.setText(((IllegalCity) cityList.get(position)).getCityCode());
        
        return convertView;
    }
    
    public static class ViewHolder {
        TextView cityName;
        TextView cityCode;
    }
    
}
