/*
 * Binds event notifications showing a type name, date, time, address and up to three square media
 * thumbnails. The view type decides which thumbnails appear. Type 1 shows the picture only and
 * type 2 the first video slot only. Type 3 loads the picture and first video slot from the HD URL,
 * and type 4 adds the front and back view paths in the two video slots. Any other value hides all
 * three. Click listeners on the three image views are registered as child clicks.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.RvmEventResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

public class ZMXEventNotificationMainAdapter extends BaseQuickAdapter<RvmEventResponse.RvmEventNotificationItem, BaseViewHolder> {

    /**
     * Computed once per adapter: screen width minus 48dp, split into three. Example: 1080px wide
     * at 3x density gives 48dp = 144px, so (1080 - 144) / 3 = 312px.
     */
    private final int picSize = (DisplayUtils.getScreenWidth(AppContext.getInstance()) - DisplayUtils.dip2px(AppContext.getInstance(), 48)) / 3;

    public ZMXEventNotificationMainAdapter() {
        super(R.layout.adapter_rvm_en_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, RvmEventResponse.RvmEventNotificationItem item) {
        helper.setText(R.id.tvItemRvmENTypeName, RvmEventResponse.RvmEventNotificationItem.getTypeName(item.getActionType()));
        // Both timestamps are converted with Long.valueOf before formatting, the server time as a
        // short date and the action time as a full date-time.
        helper.setText(R.id.tvItemRvmENTime, DateUtils.getShortDate(Long.valueOf(item.getServerTime())));
        helper.setText(R.id.tvItemRvmENDetailTime, DateUtils.getDateTimeFromMilli(Long.valueOf(item.getActionTime())));
        helper.setText(R.id.tvItemRvmENDetailAddress, item.getAddress());
        // The divider is hidden on the last row. Example: with 5 rows, position 4 is not below 4,
        // so no line shows.
        helper.setVisible(R.id.viewItemRvmENLine, helper.getAdapterPosition() < getItemCount() - 1);
        // All three media views are sized square on every bind, whether or not they will be shown.
        setPicLayoutParams(helper, R.id.ivItemRvmENPic);
        setPicLayoutParams(helper, R.id.ivItemRvmENVideo);
        setPicLayoutParams(helper, R.id.ivItemRvmENVideo2);
        helper.addOnClickListener(R.id.ivItemRvmENVideo);
        helper.addOnClickListener(R.id.ivItemRvmENVideo2);
        helper.addOnClickListener(R.id.ivItemRvmENPic);

        switch (item.getViewType()) {
            case 1:
                loadImage(helper.getView(R.id.ivItemRvmENPic), item.getHdUrl());
                helper.setVisible(R.id.cvItemRvmEnPic, true);
                helper.setVisible(R.id.cvItemRvmEnVideo, false);
                helper.setVisible(R.id.cvItemRvmEnVideo2, false);
                break;
            case 2:
                // Only this case sets the placeholder before loading.
                helper.setImageResource(R.id.ivItemRvmENVideo, R.drawable.img_picture_load);
                loadImage(helper.getView(R.id.ivItemRvmENVideo), item.getHdUrl());
                helper.setVisible(R.id.cvItemRvmEnVideo, true);
                helper.setVisible(R.id.cvItemRvmEnPic, false);
                helper.setVisible(R.id.cvItemRvmEnVideo2, false);
                break;
            case 3:
                loadImage(helper.getView(R.id.ivItemRvmENPic), item.getHdUrl());
                loadImage(helper.getView(R.id.ivItemRvmENVideo), item.getHdUrl());
                helper.setVisible(R.id.cvItemRvmEnPic, true);
                helper.setVisible(R.id.cvItemRvmEnVideo, true);
                helper.setVisible(R.id.cvItemRvmEnVideo2, false);
                break;
            case 4:
                loadImage(helper.getView(R.id.ivItemRvmENPic), item.getHdUrl());
                loadImage(helper.getView(R.id.ivItemRvmENVideo), item.getFrontViewPath());
                loadImage(helper.getView(R.id.ivItemRvmENVideo2), item.getBackViewPath());
                helper.setVisible(R.id.cvItemRvmEnPic, true);
                helper.setVisible(R.id.cvItemRvmEnVideo, true);
                helper.setVisible(R.id.cvItemRvmEnVideo2, true);
                break;
            // Unknown view types hide every media card and load nothing.
            default:
                helper.setVisible(R.id.cvItemRvmEnVideo, false);
                helper.setVisible(R.id.cvItemRvmEnVideo2, false);
                helper.setVisible(R.id.cvItemRvmEnPic, false);
                break;
        }
    }

    private void loadImage(ImageView imageView, String MediaSource) {
        // The placeholder drawable and a 0.1f thumbnail value are passed with the source.
        GlideImageLoader.create(imageView).loadImgWithThumbnail(MediaSource, R.drawable.img_picture_load, 0.1f);
    }

    /**
     * Changes the view's existing layout params in place to a picSize square, then reapplies them
     * so the change takes effect.
     */
    private void setPicLayoutParams(BaseViewHolder helper, int RVMEnPic) {
        View viewRVMEnPic = helper.getView(RVMEnPic);
        ViewGroup.LayoutParams layoutParams = viewRVMEnPic.getLayoutParams();
        layoutParams.height = layoutParams.width = picSize;
        viewRVMEnPic.setLayoutParams(layoutParams);
    }
}
