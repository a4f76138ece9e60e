/*
 * Lists car brands under letter headers and indexes sections by letter for fast scrolling. A
 * section is the char code of a brand's upper-cased first letter, so 'B' is section 66. getView
 * shows the header only on the first brand of its section, found by a linear scan, and hides the
 * divider on that row. Brands that share a letter fall under one header only if the list is
 * ordered by letter. Row clicks go to an optional listener with the position and the brand.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.NewCarBrandResponse;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

public class CarBrandListAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List list;
    private OnCarBrandItemClickListener onCarBrandItemClickListener;

    /**
     * The given list is kept and later cleared and refilled in place by updateListView. The
     * caller's list therefore changes too, and it must support clear and addAll.
     */
    public CarBrandListAdapter(Context context, List list) {
        new ArrayList<>();
        mContext = context;
        this.list = list;
    }

    public void updateListView(List list) {
        this.list.clear();
        // A null list just empties the adapter.
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewCarBrandResponse.Brand mContent = (NewCarBrandResponse.Brand) list.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.carbrand_list_item, null);
            viewHolder.tvTitle = convertView.findViewById(R.id.carbrand_list_item_title);
            viewHolder.tvLetter = convertView.findViewById(R.id.carbrand_list_item_catalog);
            viewHolder.ivLogo = convertView.findViewById(R.id.carbrand_list_item_logo);
            viewHolder.mDividerLine = convertView.findViewById(R.id.vCarBrandInfoActLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final int section = getSectionForPosition(position);

        // For example, with Audi, BMW and Benz all lettered by their initial, Benz at position 2
        // is in section 66, which resolves to position 1. Benz therefore gets no header and shows
        // the divider instead.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.firstLetter);
            viewHolder.mDividerLine.setVisibility(View.GONE);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.mDividerLine.setVisibility(View.VISIBLE);
        }

        viewHolder.tvTitle.setText(((NewCarBrandResponse.Brand) this.list.get(position)).brandName);
        String logoUrl = ((NewCarBrandResponse.Brand) list.get(position)).logoUrl;
        // A missing logo hides the image view instead of loading a placeholder.
        if (StringUtil.isNotEmpty(logoUrl)) {
            viewHolder.ivLogo.setVisibility(View.VISIBLE);
            GlideImageLoader.create(viewHolder.ivLogo).loadImage(logoUrl, R.drawable.set_bg_sets_brand_default);
        } else {
            viewHolder.ivLogo.setVisibility(View.GONE);
        }
        // The listener is read at click time, so one set after the rows are drawn still receives
        // clicks.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCarBrandItemClickListener != null)
                    onCarBrandItemClickListener.onClick(position, mContent);
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first position whose letter matches the section, skipping blank letters, or
        // -1 when none match.
        int count = this.list.size();
        for (int i = 0; i < count; i++) {
            String sortStr = ((NewCarBrandResponse.Brand) this.list.get(i)).firstLetter;

            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                // Compares a char with an int, so the section index is matched against the
                // letter's char code.
                if (firstChar == sectionIndex) {
                    return i;
                }
            } else {
                continue;
            }

        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A null or empty letter throws inside the try block, so -1 is returned.
        // getPositionForSection(-1) then never matches, and that row gets no header.
        int i = -1;
        try {
            i = ((NewCarBrandResponse.Brand) list.get(position)).firstLetter.toUpperCase().charAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public void setOnCarBrandItemClickListener(OnCarBrandItemClickListener onCarBrandItemClickListener) {
        this.onCarBrandItemClickListener = onCarBrandItemClickListener;
    }

    public interface OnCarBrandItemClickListener {
        void onClick(int position, NewCarBrandResponse.Brand bean);
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView ivLogo;
        View mDividerLine;
    }
}
