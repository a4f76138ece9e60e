/*
 * Shows a two-level list. Each group row (view type 0) shows a year-month, a date range and a
 * monthly MB total. Tapping a group row expands or collapses its child rows (view type 1). Each
 * child row shows a day number, a daily MB value and a horizontal bar sized against its parent
 * group's dayCostMax. Only one group stays open at a time: curPosition holds the open group's
 * adapter position. len counts the entries supplied so far, so getItemCount() minus len gives the
 * child rows currently inserted. Appends must go through addData so len stays in step.
 */
package com.ym.ecpark.obd.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.sets.FlowDetailActivity;

import java.util.Collection;
import java.util.List;

public class FlowDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private boolean isFrist = true;
    private int curPosition = -1;//初始化默认当前展开条目为-1，即无展开条目。
    /**
     * Count of entries passed to the constructor and to addData. The click handler subtracts it
     * from getItemCount() to find how many expanded rows are on screen.
     */
    private int len = 0;

    public FlowDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        len = data.size();
        //给每种类型设置标识
        addItemType(0, R.layout.item_flow_detail_time_bucket);
        // These type numbers are the same ones convert switches on, so group items must report 0
        // and child items 1.
        addItemType(1, R.layout.item_flow_detail_time_details);
    }

    /**
     * 为每个item填充数据，在该方法中你可以通过 ViewHolder 对象判断是哪种类型的 item，从而进行 view 的赋值。
     *
     * @param holder
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {

        switch (holder.getItemViewType()) {
            case 0:
                final FlowDetailActivity.FlowDetailItemLvOne lvOne = (FlowDetailActivity.FlowDetailItemLvOne) item;
                holder.setText(R.id.item_flow_detail_yearMonth, lvOne.yearMonth)

                        .setText(R.id.item_flow_detail_date, lvOne.fromDate + "-" + lvOne.endDate)

                        .setText(R.id.item_flow_detail_flowNum, lvOne.monthCost + "MB")

                        .itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read when the click happens, not at bind time, because
                        // expanding or collapsing other groups shifts positions after the row was
                        // bound.
                        int pos = holder.getAdapterPosition();
                        // Tapping the open group closes it and leaves no group open.
                        if (lvOne.isExpanded()) {
                            collapse(pos);//折叠
                            curPosition = -1;//收缩时没有展开的
                        } else {//点击展开自己, 只能展开一条数据
                            if (curPosition != -1) {//折叠其它的
                                //折叠时候如果折叠的position 小于要展开的position ,需要展开的位置要 - 折叠的条目数量, 如果折叠的position 大于或者等于要展开的position ,则直接执行下面的position
                                //获取折叠的条目数量
                                int num = getItemCount() - len;
                                // If the open group lies above the tapped one, its children sit
                                // between them, so the tapped group moves up by that many rows
                                // once they are removed. Example: groups at 0,4,5,6,7 with group 0
                                // open (3 children), len 5, count 8, num 3; tapping 5 gives newPos
                                // 2.
                                int newPos = pos > curPosition ? pos - num : pos;
                                if (curPosition == -1) {  //表示都没有折叠,现在是第一个.那么需要先折叠第一个条目
                                    if (pos != 0) {
                                        collapse(0);
                                    }
                                } else if (curPosition >= 0) {
                                    // The open group is collapsed only after newPos is computed,
                                    // because num depends on its children still being in the list.
                                    collapse(curPosition);
                                }
                                pos = newPos;
                            }
                            expand(pos);
                            // Stores the position the group actually has after the other group was
                            // collapsed.
                            curPosition = pos;
                        }

                    }
                });

                break;
            case 1:
                FlowDetailActivity.FlowDetailItemLvTwo lvTwo = (FlowDetailActivity.FlowDetailItemLvTwo) item;
                //父布局项
                FlowDetailActivity.FlowDetailItemLvOne parent = (FlowDetailActivity.FlowDetailItemLvOne) getData().get(getParentPosition(lvTwo));
                // Bars are scaled against the parent group's largest day. Text that is not a
                // number makes parseFloat throw NumberFormatException.
                float dayCostMax = Float.parseFloat(parent.dayCostMax);

                //计算子item的占比条宽度
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(metrics);
                // A bar never exceeds 60% of the screen width when dailyCost is at most
                // dayCostMax.
                float margin = metrics.widthPixels * 0.6f;//占比条的最大宽度

                //获取子item的日流量
                float dailyCost = Float.parseFloat(lvTwo.dailyCost);

                LinearLayout.LayoutParams param = null;
                View v = holder.getView(R.id.item_flow_detail_time_view);
                // Width is dailyCost/dayCostMax of the maximum, truncated to int, with a fixed 16
                // px height. Example: a 1080 px screen gives a 648 px maximum, and 5 MB of a 20 MB
                // maximum gives 162 px.
                param = new LinearLayout.LayoutParams((int) ((dailyCost / dayCostMax) * margin), 16);
                param.gravity = Gravity.CENTER_VERTICAL;
                v.setLayoutParams(param);

                holder.setText(R.id.item_flow_detail_time_dateNum, lvTwo.dateNum)
                        .setText(R.id.item_flow_detail_time_dailyCost, lvTwo.dailyCost + "MB");

                break;

        }
    }

    @Override
    public void addData(Collection<? extends MultiItemEntity> newData) {
        super.addData(newData);
        // Keeps len equal to the supplied entries, so the expanded-row count stays correct after
        // paging.
        len += newData.size();
    }
}
