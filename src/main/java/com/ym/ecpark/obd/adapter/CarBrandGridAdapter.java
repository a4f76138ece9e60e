/*
 * Grid adapter that shows car brand logos and names, reusing recycled cells through a Holder kept
 * in the view tag. updateGridView swaps in a whole new list and redraws.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.NewCarBrandResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class CarBrandGridAdapter extends BaseAdapter {

    private Context mContext;
    private List list;

    public CarBrandGridAdapter(Context context, List list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference instead of copying it. A null list is allowed and shows an
     * empty grid.
     */
    public void updateGridView(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates only when no recycled view is passed in. Otherwise the Holder in the tag
        // provides the child views without another lookup.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.carbrand_grid_item, null);
            holder.itemIv = convertView.findViewById(R.id.carbrand_gride_item_iv);
            holder.itemTv = convertView.findViewById(R.id.carbrand_gride_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both logo and name are rebound on every call, because a recycled cell still shows its
        // previous brand.
        String logoUrl = ((NewCarBrandResponse.Brand) list.get(position)).logoUrl;
        GlideImageLoader.create(holder.itemIv).loadImage(logoUrl, R.drawable.set_bg_sets_brand_default);
        holder.itemTv.setText(((NewCarBrandResponse.Brand) list.get(position)).brandName);
        return convertView;
    }

    private class Holder {
        ImageView itemIv;
        TextView itemTv;
    }
}
