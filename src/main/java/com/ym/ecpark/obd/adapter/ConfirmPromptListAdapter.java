/*
 * Lists operation prompts, where each entry is a Map whose "title" and "info" values fill the two
 * text views of one row layout. Row views are reused through a holder stored in the view's tag,
 * and each bind resets both texts before filling them.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.R;

import java.util.List;
import java.util.Map;

/**
 * 程序操作提示 adapter
 */
public class ConfirmPromptListAdapter extends BaseAdapter {

    /**
     * This is a raw list; getView casts each element to Map, so every element must be a Map or
     * null.
     */
    private List infoList;
    private LayoutInflater mlayoutInflater;

    public ConfirmPromptListAdapter(Context context, List infoList) {
        this.mlayoutInflater = LayoutInflater.from(context);
        this.infoList = infoList;
    }

    public int getCount() {
        return infoList.size();
    }

    public Object getItem(int position) {
        return infoList.get(position);
    }

    /**
     * The position itself serves as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mlayoutInflater.inflate(R.layout.listview_sets_confirmprompt, null);
            holder.title = convertView.findViewById(R.id.listview_sets_confirmprompt_title_tv);
            holder.info = convertView.findViewById(R.id.listview_sets_confirmprompt_info_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry, or an empty title or info, leaves that text empty. A non-String value
        // fails the cast.
        Map info = (Map) infoList.get(position);
        // Both texts are cleared first so that a recycled row never keeps the previous entry's
        // text when the new entry has no value.
        holder.title.setText("");
        holder.info.setText("");
        if (info != null) {
            // Values are cast to String for the emptiness test, so a present value that is not a
            // String fails here.
            if (StringUtil.isNotEmpty((String) info.get("title"))) {
                holder.title.setText((CharSequence) info.get("title"));
            }
            if (StringUtil.isNotEmpty((String) info.get("info"))) {
                holder.info.setText((CharSequence) info.get("info"));
            }
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView title;
        public TextView info;
    }

}
