/*
 * Drives a RecyclerView of share options in which exactly one item is checked once data has been
 * set. setData copies a non-empty list, clears every isCheck flag and checks the first item. Each
 * tap clears all flags, checks the tapped item and redraws the whole list. Rows are RoundTextViews
 * built in code, given half the leftover screen width by the view holder and styled from each
 * item's flag. Callers read the selection through getData, which returns the adapter's own list.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.FindAutoTraceShareSelectRespone;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//轨迹分享选择页面的适配器
public class FindAutoShareAdapter extends RecyclerView.Adapter<FindAutoShareAdapter.FindAutoShareViewHolder> {

    /**
     * The adapter's own list, but the item objects are the caller's, so changing their check flags
     * also changes what the caller sees.
     */
    private List mData = new ArrayList();
    private Context mContext;

    public FindAutoShareAdapter (Context context) {
        mContext = context;
    }

    public void setData (List data) {
        // A null or empty list is ignored, so the previous data and selection stay in place.
        if(data != null && !data.isEmpty()) {
            mData.clear();
            mData.addAll(data);
            // Elements are cast to FindAutoTraceShareInfo, so the list must hold only that type.
            if(mData != null && mData.size() > 0 && mData.get(0) != null) {
                Iterator temp = mData.iterator();
                while (temp.hasNext()) {
                    FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo info = (FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo)temp.next();
                    info.isCheck = false;
                }
                FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo firstInfo = (FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo)mData.get(0);
                firstInfo.isCheck = true;
            }
            notifyDataSetChanged();
        }
    }

    public List<FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo> getData() {
        return mData;
    }

    @Override
    public FindAutoShareAdapter.FindAutoShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; the item view is a bare RoundTextView whose layout params are set
        // when it is bound.
        RoundTextView viewTemp = new RoundTextView(mContext);
        FindAutoShareAdapter.FindAutoShareViewHolder view = new FindAutoShareViewHolder(viewTemp);
        return view;
    }

    @Override
    public void onBindViewHolder(FindAutoShareAdapter.FindAutoShareViewHolder holder, final int position) {
        // Declared final so the click listener below can mark this exact item as checked.
        final FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo info = (FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo)mData.get(position);
        holder.setContent(info.content);
        holder.setCheckState(info.isCheck);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one keeps a single selection;
                // notifyDataSetChanged rebinds all rows so the old choice loses its highlight.
                Iterator temp = mData.iterator();
                while (temp.hasNext()) {
                    FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo info = (FindAutoTraceShareSelectRespone.FindAutoTraceShareInfo)temp.next();
                    info.isCheck = false;
                }
                info.isCheck = true;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class FindAutoShareViewHolder extends RecyclerView.ViewHolder {

        private RoundTextView mTag;
        private int itemWidth;

        public FindAutoShareViewHolder(View view) {
            super(view);
            mTag = (RoundTextView)view;
            // Screen width minus two border margins and two item spaces, then halved. Example: a
            // 1080 px screen with 30 px margins and 20 px spaces gives (1080 - 60 - 40) / 2 = 490
            // px.
            itemWidth = ((DisplayUtils.getScreenWidth(mContext)) - 2 * ((int)mContext.getResources().getDimension(R.dimen.car_trace_share_border_margin)) - 2 * ((int)mContext.getResources().getDimension(R.dimen.car_trace_share_item_space))) / 2 ;
        }

        public void setContent (String content) {
            mTag.setText(content);
        }

        /**
         * Both states set every style property and new layout params, so a recycled view carries
         * nothing over; only the colours differ, and both use a height of 44 dp and a top margin
         * of 15 dp.
         */
        public void setCheckState (boolean isCheck) {
            if(isCheck) {
                mTag.setBorderColor(Color.parseColor("#1E93F7"));
                mTag.setBorderWidth(1);
                mTag.setBackgroundColor(Color.parseColor("#101E93F7"));
                mTag.setIsWithBorder(true);
                mTag.setCorner(1);
                mTag.setTextColor(Color.parseColor("#1E93F7"));
                mTag.setGravity(Gravity.CENTER);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, DisplayUtils.dip2px(mContext, 44));
                params.topMargin = DisplayUtils.dip2px(mContext, 15);
                mTag.setLayoutParams(params);
            } else {
                mTag.setBorderColor(Color.parseColor("#CCCCCC"));
                mTag.setBorderWidth(1);
                mTag.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mTag.setIsWithBorder(true);
                mTag.setCorner(1);
                mTag.setTextColor(Color.parseColor("#000000"));
                mTag.setGravity(Gravity.CENTER);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, DisplayUtils.dip2px(mContext, 44));
                params.topMargin = DisplayUtils.dip2px(mContext, 15);
                mTag.setLayoutParams(params);
            }
        }
    }
}
