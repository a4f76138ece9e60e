/*
 * Feeds EventListResponse.EventItem rows to an AdapterView from an untyped list. getView builds a
 * ViewHolder over item_event_hall, fills it through update, then wires clicks that go to the
 * single OnItemClickListener set from outside. The isNew flag, fixed at construction, decides
 * whether each row also gets a visible accept button with its own click handler.
 */
package com.ym.ecpark.obd.adapter.eventhall;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.EventListResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class EventHallListAdapter extends BaseAdapter {
    private Context mContext;
    private boolean isNew;

    /**
     * Elements must be EventListResponse.EventItem, since getView and the click handlers cast
     * them.
     */
    private List mData;

    private OnItemClickListener onItemClickListener;

    public EventHallListAdapter(Context context, List data, boolean isNew) {
        this.mData = data;
        this.mContext = context;
        this.isNew = isNew;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and builds a new holder; the passed convertView is
        // replaced rather than reused.
        convertView = View.inflate(mContext, R.layout.item_event_hall, null);
        ViewHolder holder = new ViewHolder(convertView, isNew);
        convertView.setTag(holder);
        holder.update((EventListResponse.EventItem) mData.get(position));
        onClick(holder, isNew, position);
        return convertView;
    }

    /**
     * Listeners capture the position and look the item up in mData at click time, and they read
     * onItemClickListener at that moment, so setOnItemClickListener must have been called before
     * the user taps.
     */
    private void onClick(ViewHolder holder, boolean isNew, final int position) {
        // The accept button is found only when isNew is true, so it is touched only on this
        // branch.
        if (isNew) {
            holder.receiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onAcceptClick(position, (EventListResponse.EventItem) mData.get(position));
                }
            });
        }
        holder.activityBgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, (EventListResponse.EventItem) mData.get(position));
            }
        });
    }

    /**
     * Holds the looked-up child views of one row so update can fill them.
     */
    public static class ViewHolder {
        private View mView;
        private boolean isNew;
        private TextView activityNameTv;
        private TextView activityCountTv;
        private TextView activityContentTv;
        private ImageView activityBgIv;
        private TextView activityBgTv;
        private TextView activityEtTv;
        private Button receiveBtn;

        public ViewHolder(View view, boolean isNew) {
            mView = view;
            activityNameTv = (TextView) mView.findViewById(R.id.item_event_hall_title_tv);
            activityCountTv = (TextView) mView.findViewById(R.id.item_event_hall_count_tv);
            activityContentTv = (TextView) mView.findViewById(R.id.item_event_hall_content_tv);
            activityBgIv = (ImageView) mView.findViewById(R.id.item_event_hall_bg_iv);
            activityBgTv = (TextView) mView.findViewById(R.id.item_event_hall_bt_tv);
            activityEtTv = (TextView) mView.findViewById(R.id.item_event_hall_et_tv);
            // receiveBtn and the holder's isNew stay unset unless isNew is true, which keeps
            // update from touching the button otherwise.
            if (isNew) {
                receiveBtn = (Button) mView.findViewById(R.id.item_event_hall_accept_btn);
                this.isNew = isNew;
            }
        }

        public void update(EventListResponse.EventItem da) {
            activityNameTv.setText(da.title);
            // The member count is shown after a fixed text label.
            activityCountTv.setText("人数:" + da.memberCount);
            activityContentTv.setText(da.description);
            activityBgTv.setText(da.beginTime);
            activityEtTv.setText(da.endTime);
            if (isNew) {
                receiveBtn.setVisibility(View.VISIBLE);
            }
            Resources resources = mView.getResources();
            // The background image loads from backgroupImg, with two white ColorDrawables from
            // R.color.white passed as the loader's other drawables.
            GlideImageLoader.create(activityBgIv).loadImage(da.backgroupImg, new ColorDrawable(resources.getColor(R.color.white)), new ColorDrawable(resources.getColor(R.color.white)));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, EventListResponse.EventItem eventItem);

        void onAcceptClick(int position, EventListResponse.EventItem eventItem);
    }

}
