/*
 * Shows each IllegalProvince's name in a single text view of a ListView row. Row views are reused
 * through a ViewHolder stored in the view tag. Every element is cast to IllegalProvince, so a list
 * holding other types raises ClassCastException while binding.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.model.IllegalProvince;
import com.ym.ecpark.obd.R;

import java.util.List;

public class IllegalProvinceAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private List weatherProvinceLists;
    
    public IllegalProvinceAdapter(Context c, List weatherProvinceLists) {
        inflater = LayoutInflater.from(c);
        this.weatherProvinceLists = weatherProvinceLists;
    }
    
    @Override
    public int getCount() {
        // A null list makes this throw NullPointerException.
        return weatherProvinceLists.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the index rather than the province, so callers read the province from their own
        // list.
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
            // Inflated without a parent, so inflate does not apply the layout parameters of the
            // root in listview_city_set.
            convertView = inflater.inflate(R.layout.listview_city_set, null);
            viewHolder = new ViewHolder();
            viewHolder.provinceName = (TextView) convertView.findViewById(R.id.provnice_text);
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        String name = ((IllegalProvince) weatherProvinceLists.get(position)).getProvinceName();
        
        // Recycled rows are overwritten here, so a stale name never remains.
        viewHolder.provinceName.setText(name);
        
        return convertView;
    }
    
    public static class ViewHolder {
        TextView provinceName;
    }
    
}
