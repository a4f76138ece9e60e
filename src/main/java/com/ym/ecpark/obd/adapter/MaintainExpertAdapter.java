/*
 * Shows messages from ItemData in a chat-style list: mItemType picks the left layout (0) or the
 * right layout (1). An optional header (type 2) sits at position 0 by way of a null placeholder
 * that showHeader inserts into the data list itself. Positions map directly to list indices, so
 * while the header shows, every message sits one index later in the caller's list.
 */
package com.ym.ecpark.obd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.obd.R;

import java.util.List;

public class MaintainExpertAdapter extends RecyclerView.Adapter<MaintainExpertAdapter.ViewHolder> {

    private List mData;
    /**
     * Tracks whether the null placeholder is currently at index 0. showHeader keeps the list and
     * this flag in step.
     */
    private boolean isHeaderShow = false;

    public static class ItemData {
        /**
         * Returned unchanged as the view type, so it must be 0 or 1 for a message row to be
         * created with its views.
         */
        public int mItemType;
        public String mMsgTime;
        public String mMsg;
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvMsgTime;
        private ImageView mIvAvatar;
        private TextView mTvMsg;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // The header layout (type 2) has no views looked up, so its fields stay null.
            switch (viewType) {
                case 0:
                    mTvMsgTime = (TextView) itemView.findViewById(R.id.tv_item_maintain_expert_left_time);
                    mIvAvatar = (ImageView)itemView.findViewById(R.id.iv_item_maintain_expert_left_avatar);
                    mTvMsg = (TextView)itemView.findViewById(R.id.tv_item_maintain_expert_left_words);
                    break;
                case 1:
                    mTvMsgTime = (TextView) itemView.findViewById(R.id.tv_item_maintain_expert_right_time);
                    mIvAvatar = (ImageView)itemView.findViewById(R.id.iv_item_maintain_expert_right_avatar);
                    mTvMsg = (TextView)itemView.findViewById(R.id.tv_item_maintain_expert_right_words);
                    break;
                default:
                    break;
            }
        }
    }

    public MaintainExpertAdapter(List data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_maintain_expert_left, parent, false);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_maintain_expert_right, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_maintain_expert_list, parent, false);
                break;
            default:
                break;
        }
        if (v != null) {
            return new ViewHolder(v, viewType);
        }
        // A view type other than 0, 1 or 2 inflates nothing, and null is returned.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int realPos = position;
        // Row 0 is the header while it shows and has nothing to bind. Because the placeholder
        // fills index 0, the position needs no offset.
        if (isHeaderShow && realPos < 1) {
            return;
        }

        ItemData item = (ItemData)mData.get(realPos);
        holder.mTvMsgTime.setText(item.mMsgTime);
        holder.mTvMsg.setText(item.mMsg);
    }

    /**
     * 获取条目类型，显示header时第一条为headerview
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The null placeholder at index 0 is never cast while the header shows.
        if ((position < 1) && isHeaderShow) {
            return 2;
        } else {
            return ((ItemData)mData.get(position)).mItemType;
        }
    }

    @Override
    public int getItemCount() {
        // While the header shows, the count includes the placeholder.
        return mData.size();
    }

    //是否显示头部
    public void showHeader(boolean show) {
        // Insert and remove happen only when the state changes, so repeated calls with the same
        // value never add a second placeholder or drop a real message.
        if (isHeaderShow && !show) {//列表中移除第一条数据
            mData.remove(0);
        }

        //显示header时，list.add(0,null)占位
        if (!isHeaderShow && show) {
            mData.add(0, null);
        }
        isHeaderShow = show;
        // The whole list is redrawn, since every message position shifted by one.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the header is toggled.
        return position;
    }
}
