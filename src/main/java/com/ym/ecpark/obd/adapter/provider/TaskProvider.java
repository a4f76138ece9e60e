/*
 * Binds today's tasks to item_task rows and turns each status button into an event source. convert
 * fills the title, description and rewards, styles the button by status, and attaches a listener.
 * That listener posts a TaskEvent on the default EventBus, asking either to fetch the reward or to
 * start the task. One lastClickTime per provider debounces clicks across all rows.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.TaskResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;
import com.ym.ecpark.obd.event.TaskEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 今日任务
 */
public class TaskProvider extends BaseItemProvider {
    /**
     * 上次点击的时间
     */
    private long lastClickTime = 0;

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_task;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        convert(helper, (TaskResponse.Task) data, position);
    }

    public void convert(BaseViewHolder helper, TaskResponse.Task data, int position) {
        helper.setText(R.id.tvItemTaskTitle, data.getName())
                .setText(R.id.tvItemTaskDesc, data.getDesc());

        // Task id "111" gets the most-prefix string in front of both reward values; all other
        // tasks show the raw rewards.
        if ("111".equals(data.getTaskId())) {//特殊任务，有最多
            helper.setText(R.id.tvItemTaskOilReward, mContext.getResources().getString(R.string.task_shop_exchange_most) + data.getOilReward())
                    .setText(R.id.tvItemTaskExpReward, mContext.getResources().getString(R.string.task_shop_exchange_most) + data.getExpReward());
        } else {
            helper.setText(R.id.tvItemTaskOilReward, data.getOilReward())
                    .setText(R.id.tvItemTaskExpReward, data.getExpReward());
        }

        GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemTaskIcon)).loadCircleImage(data.getImgUrl(), 0);

        final TextView tvTaskStatus = helper.getView(R.id.tvItemTaskStatus);

        // Status 0 uses the unfinished drawable with blue text. Status 1 builds a top-to-bottom
        // blue gradient with 14dp corners and white text. Status 2 uses a transparent background,
        // with the today-finished label when lifeCycleType is 1 and the plain finished label
        // otherwise. Any other status leaves the button as the recycled row had it.
        switch (data.getStatus()) {
            case 0:
                tvTaskStatus.setText(mContext.getResources().getString(R.string.task_mission_status_not_finish));
                tvTaskStatus.setBackgroundResource(R.drawable.btn_task_no_finish);
                tvTaskStatus.setTextColor(mContext.getResources().getColor(R.color.color_blue_0b58ee));
                break;
            case 1:
                tvTaskStatus.setText(mContext.getResources().getString(R.string.task_mission_status_get_reward));
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#1897FD"), Color.parseColor("#0B58EE")});
                drawable.setCornerRadius(DisplayUtils.dip2px(mContext, 14f));
                tvTaskStatus.setBackground(drawable);
                tvTaskStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case 2:
                if (data.getLifeCycleType() == 1) {
                    tvTaskStatus.setText(mContext.getResources().getString(R.string.task_mission_status_today_finish));
                    tvTaskStatus.setBackgroundResource(R.color.transparent);
                    tvTaskStatus.setTextColor(mContext.getResources().getColor(R.color.comm_text));
                } else {
                    tvTaskStatus.setText(mContext.getResources().getString(R.string.task_mission_status_finish));
                    tvTaskStatus.setBackgroundResource(R.color.transparent);
                    tvTaskStatus.setTextColor(mContext.getResources().getColor(R.color.comm_text));
                }
                break;
        }

        tvTaskStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: clicks at 5000 and 5600 ms are 600 ms apart, so the second is dropped;
                // a click at 6100 ms is 1100 ms after 5000 and passes. Because the field is
                // shared, a tap on one row also blocks other rows for a second.
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }

                // The time is recorded before the status check, so tapping a finished task also
                // starts the one-second window.
                lastClickTime = System.currentTimeMillis();

                if (data.getStatus() == 2)
                    return;
                TaskEvent event;
                // The status is read at click time from the captured item. Status 1 asks for the
                // reward; any other status except 2, which returned above, asks to initialise the
                // task.
                if (data.getStatus() == 1) {
                    event = new TaskEvent("GET_RECEIVE_AWARD");
                } else {
                    event = new TaskEvent("GET_INIT_TASK");
                }
                // The layout position is read at click time, not at bind, so the event carries the
                // row's current position.
                event.setPosition(helper.getLayoutPosition());
                event.setData(data);
                EventBus.getDefault().post(event);
            }
        });
    }

}
