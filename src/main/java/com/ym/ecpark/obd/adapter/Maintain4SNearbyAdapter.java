/*
 * Lists nearby 4S shops from ItemData and always adds one trailing row. Type 0 is a shop row. Type
 * 1 is a "no more data" footer, which is also the only row when the list is null. Type 2 is a
 * blank view used when the list is empty. onBindViewHolder stores each ItemData in its holder. The
 * row click reads the title, subtitle and phone from that ItemData to open MaintainMy4SActivity.
 * The navigation area opens GoNavigationDialog with the subtitle text as the address.
 */
package com.ym.ecpark.obd.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.commons.dialog.GoNavigationDialog;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.MaintainMy4SActivity;

import java.util.List;

public class Maintain4SNearbyAdapter extends RecyclerView.Adapter<Maintain4SNearbyAdapter.ViewHolder> {

    private List mData;
    /**
     * Child views are looked up only for type 0. Footer and blank holders keep every view field
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTvTitle;
        public TextView mTvSubtitle;
        public TextView mTvDistance;
        private View mLlNavi;
        private ItemData mItemData;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 0:
                    mTvTitle = (TextView) itemView.findViewById(R.id.tv_item_maintain_4snearby_title);
                    mTvSubtitle = (TextView)itemView.findViewById(R.id.tv_item_maintain_4snearby_subtitle);
                    mTvDistance = (TextView)itemView.findViewById(R.id.tv_item_maintain_4snearby_distance);
                    mLlNavi = itemView.findViewById(R.id.ll_maintain_4snearby_navigation);
                    // The holder is the navigation area's listener, and onClick tells it apart by
                    // view id.
                    mLlNavi.setOnClickListener(this);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the ItemData set by the most recent bind, so after recycling a
                            // click follows the shop now shown, not the one first bound.
                            String title = getItemData().mTitle;
                            String subtitle = getItemData().mSubtile;
                            String tel = getItemData().mTel;
                            MaintainMy4SActivity.start(v.getContext(), 68,title,subtitle,tel);
                        }
                    });

                    break;
                case 1:
                    itemView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_maintain_4snearby_navigation) {
                if (mTvSubtitle == null) {
                    return;
                }
                if (mTvSubtitle.getText() == null) {
                    return;
                }
                // The address is whatever the subtitle view shows, which binding set from
                // mSubtile.
                final String address = mTvSubtitle.getText().toString();
                if (address == null) {
                    return;
                }

                GoNavigationDialog goNavigationDialog = new GoNavigationDialog(v.getContext(), address);
                goNavigationDialog.show();
            }
        }

        public ItemData getItemData() {
            return mItemData;
        }

        public void setItemData(ItemData item) {
            mItemData = item;
        }
    }

    public Maintain4SNearbyAdapter(List data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder vh = null;
        switch (viewType) {
            case 0:
                View vNormal = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_maintain_4snearby_list, parent, false);
                vh = new ViewHolder(vNormal, 0);
                break;
            case 1:
                // The footer is built in code: centred, 13sp, full width, with 20 px top and
                // bottom padding.
                TextView tvNoMore = new TextView(parent.getContext());
                tvNoMore.setGravity(Gravity.CENTER);
                tvNoMore.setTextColor(0xFF404040);
                tvNoMore.setPadding(0, 20, 0, 20);
                tvNoMore.setTextSize(13f);
                tvNoMore.setText(parent.getContext().getString(R.string.comm_data_no_more));
                ViewGroup.LayoutParams lp =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvNoMore.setLayoutParams(lp);
                vh = new ViewHolder(tvNoMore, 1);
                break;
            case 2:
                //用于显示无数据列表界面
                View vEmptyView = new View(parent.getContext());
                vh = new ViewHolder(vEmptyView, 2);
                break;
            // Any other view type leaves vh null, and null is returned.
            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mData == null) {
            return;
        }
        // The trailing footer or blank row has position equal to the list size. Returning here
        // keeps binding away from that holder's null text views.
        if (mData.size() <= position) {
            return;
        }

        ItemData item = (ItemData)mData.get(position);
        holder.setItemData(item);
        holder.mTvTitle.setText(item.mTitle);
        holder.mTvSubtitle.setText(item.mSubtile);
        holder.mTvDistance.setText(item.mDistance);
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, getItemCount is 1, and that single row is the footer.
        if (mData == null && position == 0) {
            return 1;
        }
        // 列表为空时，在位置0显示空布局
        if (position == 0 && position == mData.size()) {
            // An empty list gives count 1, so row 0 is the blank view instead of the footer. With
            // 3 items, positions 0 to 2 are shops and position 3 is the footer.
            return 2;
        }
        if (position == mData.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 1;
        }
        // One extra row for the footer or blank view.
        return mData.size()+1;
    }

    public void setData(List data) {
        // Only replaces the reference. The caller must call a notify method for the list to
        // redraw.
        this.mData = data;
    }

    public static class ItemData {
        public String mTitle;
        public String mSubtile;
        public String mDistance;
        public String mTel;
    };
}
