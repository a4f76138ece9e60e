/*
 * Binds a task card: icon, name, status, reward amount and background from the task, plus either a
 * multiplier or a tag label depending on the task id. Task id 1 gets a description with a small
 * colored "了解详情 >" link appended, and its description and multiplier are wired to the listener
 * given through setOnClickListener. Status 2 draws the reward and status in gray, and any other
 * status uses the active colors.
 */
package com.ym.ecpark.obd.adapter.dlife;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTask;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundLinearLayout;
import com.ym.ecpark.obd.widget.RoundTextView;

/**
 * 驾生活 任务列表　adapter
 */
public class DLTaskAdapter extends BaseQuickAdapter<DLTask, BaseViewHolder> {

    /**
     * Read at bind time, so it must be set before rows bind; rows bound earlier keep the old value
     * until they are rebound.
     */
    private View.OnClickListener onClickListener;

    public DLTaskAdapter() {
        super(R.layout.adapter_drive_life_task);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DLTask item) {
        GlideImageLoader.create(helper.getView(R.id.ivViewDriveLifeTaskIcon))
                .loadImage(item.logoUrl, R.drawable.ic_placeholder_round);
        helper.setText(R.id.tvViewDriveLifeTaskName, item.name)
                .setText(R.id.tvViewDriveLifeTaskStatus, item.getStatusStr())
                .setText(R.id.tvViewDriveLifeTaskFactor, "x" + item.tag)
                .setText(R.id.tvViewDriveLifeTaskTag, item.getTaskTagStr())
        ;
        TextView tvViewDriveLifeTaskDesc = helper.getView(R.id.tvViewDriveLifeTaskDesc);

        if (item.questsId == 1) {
            // 正在开车
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // With no description, the string resource is used alone; otherwise four spaces
            // separate the text from the link.
            String originDesc = TextUtils.isEmpty(item.description) ?
                    mContext.getString(R.string.dl_task_driving_desc) : item.description + "    ";
            builder.append(originDesc);
            // The span start is the length before the link is appended. For example, "Drive 10 km"
            // plus four spaces gives 15, so the spans cover characters 15 to 21, which are the six
            // link characters.
            int linkTextStart = builder.length();
            builder.append("了解详情 >");
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 10), false);
            // Both spans run from the link start to the current end, so only the link text is 10
            // sp and colored.
            builder.setSpan(sizeSpan, linkTextStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_a56341));
            builder.setSpan(colorSpan, linkTextStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvViewDriveLifeTaskDesc.setText(builder);
            tvViewDriveLifeTaskDesc.setClickable(true);
            tvViewDriveLifeTaskDesc.setOnClickListener(onClickListener);
            // The multiplier label shares the same listener and, per the setGone below, is visible
            // only for this task id.
            helper.getView(R.id.tvViewDriveLifeTaskFactor).setOnClickListener(onClickListener);
        } else {
            tvViewDriveLifeTaskDesc.setClickable(false);
            tvViewDriveLifeTaskDesc.setText(item.description);
        }
        RoundLinearLayout llItemRoot = helper.getView(R.id.llItemRoot);
        llItemRoot.setBackgroundColor(ContextCompat.getColor(mContext, item.getTaskBg()));
        RoundTextView tvViewDriveLifeTaskStatus = helper.getView(R.id.tvViewDriveLifeTaskStatus);
        // setGone shows the view when the condition holds, so the multiplier appears only for id 1
        // and the tag only for id 2.
        helper.setGone(R.id.tvViewDriveLifeTaskFactor, item.questsId == 1);
        helper.setGone(R.id.tvViewDriveLifeTaskTag, item.questsId == 2);
        ImageView ivViewDriveLifeTaskCoin = helper.getView(R.id.ivViewDriveLifeTaskCoin);
        TextView tvViewDriveLifeTaskValue = helper.getView(R.id.tvViewDriveLifeTaskValue);
        // The amount always gets a leading plus, so an amount of 20 shows "+20".
        tvViewDriveLifeTaskValue.setText("+" + item.amount);
        // Status 2 is the only grayed state; every other status gets the orange coin, the orange
        // amount and the active status border and text color.
        if (item.status == 2) {
            ivViewDriveLifeTaskCoin.setImageResource(R.drawable.ic_coin_16_gray);
            tvViewDriveLifeTaskValue.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
            tvViewDriveLifeTaskStatus.setBorderColor(ContextCompat.getColor(mContext, R.color.gray_text));
            tvViewDriveLifeTaskStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
        } else {
            ivViewDriveLifeTaskCoin.setImageResource(R.drawable.ic_coin_16);
            tvViewDriveLifeTaskValue.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFA012));
            tvViewDriveLifeTaskStatus.setBorderColor(ContextCompat.getColor(mContext, R.color.home_czh_pk_today));
            tvViewDriveLifeTaskStatus.setTextColor(ContextCompat.getColor(mContext, R.color.home_czh_pk_today));
        }
    }
}
