/*
 * Lists service-duration history rows: description, receive time formatted from milliseconds, and
 * a day-count tip in which the number itself is drawn at a larger size.
 */
package com.ym.ecpark.obd.adapter.member;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.httprequest.httpresponse.ServiceDurationResponse;
import com.ym.ecpark.obd.R;

public class ServiceDurationDetailAdapter extends BaseQuickAdapter<ServiceDurationResponse.ServiceInfo, BaseViewHolder> {


    public ServiceDurationDetailAdapter() {
        super(R.layout.adapter_service_duration_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceDurationResponse.ServiceInfo item) {
        holder.setText(R.id.tvItemServiceName, item.desc)
                .setText(R.id.tvItemServiceTime, DateUtils.getDateTimeFromMilli(Long.valueOf(item.getReceiveTime())));

        TextView daysTv = holder.getView(R.id.tvItemServiceDay);
        daysTv.setText(getDayStr(mContext.getString(R.string.service_add_days_tip, item.days), item.days));
    }

    /**
     * Enlarges the first occurrence of the day's digits in the formatted text. Example: text
     * "added 15 days" with day 15 gives start 6 and end 8, so only "15" gets the span. If the same
     * digits appear earlier in the text, that earlier run is enlarged instead; if they are absent,
     * start is -1 and setSpan throws.
     */
    private SpannableStringBuilder getDayStr(String text, int day) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(String.valueOf(day));
        int end = start + String.valueOf(day).length();
        ///天数以 20sp 显示,sp 转换成 px
        builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, mContext.getResources().getDisplayMetrics())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
