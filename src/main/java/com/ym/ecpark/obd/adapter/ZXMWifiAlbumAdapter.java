/*
 * Lays out WiFi album entries in a grid of picture items and full-width title rows, sizes every
 * picture from the screen width, and loads it with Glide. When type is 2, the items show full
 * images in square cells and support multi-selection. Other types show thumbnails in a wide cell
 * with a capture label. Selection lives in mArray, keyed by position: chooseAll sets the mode and
 * fills or clears it, each checkbox tap updates it, and getArray hands it to the caller.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiAlbumResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

/**
 * wifi相册适配器
 */
public class ZXMWifiAlbumAdapter extends BaseMultiItemQuickAdapter<ZMXWifiAlbumResponse.ZMXWifiAlbumBean, BaseViewHolder> {

    /**
     * Picture height in pixels, fixed in the constructor; it equals the width when type is 2,
     * otherwise it is the width divided by 1.79.
     */
    private int VIEW_HEIGHT;

    private int VIEW_WIDTH;

    /**
     * Selected items keyed by position; a key is present only while that item is checked.
     */
    private final SparseArray mArray;

    private int mode = -1; //0取消 1全选 -1不显示选择框

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    private final int type;

    public ZXMWifiAlbumAdapter(Context context, int type, List<ZMXWifiAlbumResponse.ZMXWifiAlbumBean> data) {
        super(data);
        // View type 0 is a picture item and 1 is a title row; each bean's getItemType picks which
        // layout is used.
        addItemType(0, R.layout.adapter_zmx_wifi_album);
        addItemType(1, R.layout.adapter_zmx_wifi_album_title);
        this.type = type;
        mArray = new SparseArray();
        if (type == 2) {
            // Three columns less 50dp of margins: on a 1080-pixel screen where dip2px(50) gives
            // 150, (1080 - 150) / 3 - 10 = 300 pixels, used for both sides.
            VIEW_WIDTH = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 50)) / 3F) - 10;
            VIEW_HEIGHT = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 50)) / 3F) - 10;
        } else {
            // Two columns: with 1080 pixels and dip2px(40) giving 120, (1080 - 120) / 2 - 13 = 467
            // wide, and 467 / 1.79 truncates to 260 high.
            VIEW_WIDTH = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 2 - 13;
            VIEW_HEIGHT = (int) (VIEW_WIDTH / 1.79F);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ZMXWifiAlbumResponse.ZMXWifiAlbumBean item) {
        if (0 == helper.getItemViewType()) {
            ImageView ivPic = helper.getView(R.id.ivViewZmxWifiAlbumPic);
            View viewRoot = helper.getView(R.id.flViewZmxWifiAlbumRoot);
            helper.setText(R.id.tvViewZmxWifiAlbumTime, DateUtils.formatTime(item.createTime, "HH:mm:ss") + "摄");
            helper.setText(R.id.tvViewZmxWifiAlbumName, getText(item.type));
            helper.setGone(R.id.tvViewZmxWifiAlbumName, type != 2);
            // Both the image and its root frame get the computed size on every bind, so a recycled
            // view always matches this adapter's cell size.
            ViewGroup.LayoutParams p1 = ivPic.getLayoutParams();
            p1.width = VIEW_WIDTH;
            p1.height = VIEW_HEIGHT;
            ivPic.setLayoutParams(p1);
            p1 = viewRoot.getLayoutParams();
            p1.width = VIEW_WIDTH;
            p1.height = VIEW_HEIGHT;
            viewRoot.setLayoutParams(p1);

            if (type == 2) {
                GlideImageLoader.create(ivPic).loadImgWithThumbnail(item.url, R.drawable.img_picture_load, 0.5f);
            } else {
                GlideImageLoader.create(ivPic).loadImgWithThumbnail(item.thumbnailUrl, R.drawable.img_picture_load_ho, 0.2f);
            }
            CheckBox cb = helper.getView(R.id.cbViewZmxWifiAlbum);
            ImageView ivCheck = helper.getView(R.id.ivViewZmxWifiAlbumCheck);
            // Selection controls appear only for type 2, and only after chooseAll has set a mode
            // other than -1.
            cb.setVisibility((type == 2 && mode != -1) ? View.VISIBLE : View.GONE);
            ivCheck.setVisibility((type == 2 && mode != -1) ? View.VISIBLE : View.GONE);
            if (type == 2) {
                onCheckChoose(cb, ivCheck, helper, item);
            }
        } else {
            helper.setText(R.id.tvViewZmxWifiAlbumTitle, item.title);
        }
    }

    private void onCheckChoose(CheckBox cb, ImageView ivCheck, BaseViewHolder helper, ZMXWifiAlbumResponse.ZMXWifiAlbumBean item) {
        int position = helper.getAdapterPosition();
        // The old listener is detached first, so setting the checked state on a recycled view
        // neither writes into mArray nor notifies the outer listener.
        cb.setOnCheckedChangeListener(null);
        // The bound position goes in the tag, so the tap handler updates the entry for this row.
        cb.setTag(new Integer(position));
        if (mArray.size() > 0) {
            cb.setChecked(mArray.get(position) != null);
            ivCheck.setImageResource(mArray.get(position) != null ? R.drawable.ic_radio_blue_checked : R.drawable.ic_radio_blue_unchecked);
        } else {
            cb.setChecked(false);
            ivCheck.setImageResource(R.drawable.ic_radio_blue_unchecked);
        }
        // Checking adds the item under its position once, unchecking removes it, then the icon is
        // swapped and the caller's listener, if set, is told.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int postion = (int) buttonView.getTag();
            if (isChecked) {
                if (mArray.get(postion) == null) {
                    mArray.put(postion, item);
                }
            } else {
                if (mArray.get(postion) != null) {
                    mArray.remove(postion);
                }
            }
            ivCheck.setImageResource(isChecked ? R.drawable.ic_radio_blue_checked : R.drawable.ic_radio_blue_unchecked);
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Title rows span every column of a staggered grid, so each title sits on its own line
        // above its pictures.
        if (getItemViewType(holder.getLayoutPosition()) == 1) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * Mode 0 or -1 clears the selection, mode 1 selects every picture item (type 0) keyed by its
     * index in mData, and any other value leaves it as is. The list is then redrawn, so checkbox
     * visibility and states follow the new mode.
     */
    public void chooseAll(int mode) {
        this.mode = mode;
        if (mode == 0 || mode == -1) {
            mArray.clear();
        } else if (mode == 1) {
            for (int i = 0; i < mData.size(); i++) {
                ZMXWifiAlbumResponse.ZMXWifiAlbumBean itemBean = mData.get(i);
                if (itemBean.getItemType() == 0) {
                    mArray.put(i, itemBean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public SparseArray getArray() {
        return mArray;
    }

    /**
     * Maps type codes 1 to 6 to their labels; any other code gives an empty string.
     */
    private String getText(int type) {
        if (type == 1) {
            return "前摄";
        } else if (type == 2) {
            return "后摄";
        } else if (type == 3) {
            return "前摄加锁";
        } else if (type == 4) {
            return "后摄加锁";
        } else if (type == 5) {
            return "普通拍摄";
        } else if (type == 6) {
            return "加锁视频";
        }
        return "";
    }
}
