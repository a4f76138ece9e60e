/*
 * Lists province names in a ListView using the view-holder pattern. The first time a row is built,
 * its layout is inflated and its TextView is cached in the view's tag; recycled rows read the
 * holder back from the tag. The list is raw-typed, and each element is cast to CharSequence when
 * bound.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.obd.R;

import java.util.List;

public class WeatherProvinceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List weatherProvinceLists;

    public WeatherProvinceAdapter(Context context, List weatherProvinceLists) {
        this.inflater = LayoutInflater.from(context);
        this.weatherProvinceLists = weatherProvinceLists;
    }

    @Override
    public int getCount() {
        return weatherProvinceLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView == null){
            // The layout is inflated with a null parent, so the root's XML layout params are not
            // applied.
            convertView = inflater.inflate(R.layout.listview_city_set,null);
            vh = new ViewHolder();
            vh.provinceName = (TextView) convertView.findViewById(R.id.provnice_text);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Each element must be a CharSequence, or this cast throws ClassCastException.
        vh.provinceName.setText((CharSequence) weatherProvinceLists.get(position));
        return convertView;
    }
    public static class ViewHolder {
        TextView provinceName;
    }
}
