/*
 * Shows service-duration tasks as rows of title, description, day count, icon and an operation
 * button whose look depends on the item's status. convert styles each row by its adapter position:
 * the first data row shows the section title, and the last row hides its divider and gets a bottom
 * margin. setDrawable maps status -1, 0 and 1 to a button background, text colour and text.
 * notifyItem rewrites one item's status from its jobType and rebinds just that row.
 */
package com.ym.ecpark.obd.adapter.member;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.ServiceDurationResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

public class ServiceContinuedAdapter extends BaseQuickAdapter<ServiceDurationResponse.ServiceInfo, BaseViewHolder> {

    ///边框宽度
    private final int STROKE_WIDTH = DisplayUtils.dip2px(AppContext.getInstance(), 0.5f);
    /**
     * Bottom margin for the last row, converted once from 12 dp when the adapter is built.
     */
    private final int bottomMargin = DisplayUtils.dip2px(AppContext.getInstance(), 12);

    public ServiceContinuedAdapter() {
        super(R.layout.adapter_service_continuted_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceDurationResponse.ServiceInfo item) {
        View parentView = holder.getView(R.id.clItemServiceDurationParent);

        holder.setText(R.id.tvItemServiceDurationName, item.title)
                .setText(R.id.tvItemServiceDurationDes, item.desc)
                .setText(R.id.tvItemServiceDurationDay, mContext.getString(R.string.service_duration_day, item.days));

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) parentView.getLayoutParams();
        // Every other row gets zero, so a recycled view that was last before doesn't keep the
        // margin. Example: with one header, three items and nothing else counted, getItemCount()
        // is 4 and only position 3 gets the margin.
        params.bottomMargin = holder.getAdapterPosition() == getItemCount() - 1 ? bottomMargin : 0;
        parentView.setLayoutParams(params);

        View titleView = holder.getView(R.id.tvItemServiceDurationTitle);
        View lineView = holder.getView(R.id.viewItemServiceLine);
        lineView.setVisibility(holder.getAdapterPosition() == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        // Adapter positions include headers, so the row at getHeaderLayoutCount() is the first
        // data item and the only one that shows the title.
        titleView.setVisibility(holder.getAdapterPosition() == getHeaderLayoutCount() ? View.VISIBLE : View.GONE);

        TextView operation = holder.getView(R.id.tvItemServiceDurationOperation);
        setDrawable(item.status, operation);

        // Button clicks are delivered through the base adapter's child-click listener rather than
        // being handled here.
        holder.addOnClickListener(R.id.tvItemServiceDurationOperation);

        GlideImageLoader.create(holder.<ImageView>getView(R.id.ivItemServiceDurationIcon)).loadImage(item.picPath);
    }

    ///按状态(-1、0、1)设置操作按钮的背景和文字
    private void setDrawable(int status, TextView operationTv) {
        Drawable drawable = null;
        switch (status) {
            case -1:
                drawable = new DrawableBuilder(mContext)
                        .shape(0)
                        .radius(14)
                        .solid(android.R.color.white)
                        .stroke(R.color.color_F98B3E)
                        .strokeWidth(STROKE_WIDTH)
                        .build();

                operationTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_F98B3E));
                operationTv.setText(R.string.comm_go_finish);
                break;
            case 0:
                drawable = new DrawableBuilder(mContext)
                        .shape(0)
                        .radius(14)
                        .solid(R.color.color_F98B3E)
                        .build();

                operationTv.setTextColor(Color.WHITE);
                operationTv.setText(R.string.comm_not_finish);
                break;
            case 1:
                drawable = new DrawableBuilder(mContext)
                        .shape(0)
                        .radius(14)
                        .solid(R.color.color_EEEAED)
                        .build();
                operationTv.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
                operationTv.setText(R.string.comm_finished);
                break;
        }
        operationTv.setBackground(drawable);
    }

    public void notifyItem(int position){
        ServiceDurationResponse.ServiceInfo info = getItem(position);
        if (info != null) {
            // jobType 1 moves the item to status 1, anything else to -1; status 0 is never
            // produced here.
            info.status = info.jobType == 1 ? 1 : -1;
            // position is a data index, so the header count is added to reach the adapter
            // position; e.g. data index 2 with one header refreshes row 3.
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }
}
