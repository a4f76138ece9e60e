/*
 * Binds route cards for past traffic jams. Each card shows a time range, start and end addresses,
 * the jam duration, the jam distance and a right-hand label for the points reward. setRightText
 * picks one of four label states from jamPoints, the award flag and the expiry time.
 * updateAwardStatus changes the stored item and rebinds its row, so the label moves to the awarded
 * state.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamRouteResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

public class TrafficJamRouteCardAdapter extends BaseQuickAdapter<TrafficJamRouteResponse.JamRouteItem, BaseViewHolder> {

    public TrafficJamRouteCardAdapter() {
        super(R.layout.adapter_traffic_jam_route_card_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrafficJamRouteResponse.JamRouteItem item) {
        View cardView = helper.getView(R.id.cvItemJamRouteParent);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) cardView.getLayoutParams();
        // Only the first card gets a 15dp top margin; every other card is reset to 0 so recycled
        // cards do not keep it.
        lp.topMargin = DisplayUtils.dip2px(AppContext.getInstance(), helper.getAdapterPosition() == 0 ? 15 : 0);
        cardView.setLayoutParams(lp);
        setRightText(helper.getView(R.id.tvItemJamRouteRight), item);
        // Both timestamps use the month-day hour:minute pattern, joined by a dash.
        helper.setText(R.id.tvItemJamRouteTime, DateUtils.formatTime(item.getStartTime(), "MM-dd HH:mm") + " - " + DateUtils.formatTime(item.getEndTime(), "MM-dd HH:mm"));
        helper.setText(R.id.tvItemJamRouteStart, item.getStartAddr());
        // The next two texts are capped. jamTime is in seconds: exactly 86400 shows the one-day
        // label, more shows the over-one-day label, and anything less is formatted by DateUtils.
        // jamMileage is in metres: for example, 12345 becomes 12.345 before formatting and km is
        // appended, while 1,000,000 gives 1000 > 999 and shows the over-999-km label.
        helper.setText(R.id.tvItemJamRouteEnd, item.getEndAddr());
        //满24小时
        helper.setText(R.id.tvItemJamRouteDuration, item.getJamTime() * 1000L == 24 * 60 * 60 * 1000L
                ? "1天" : item.getJamTime() > 24 * 60 * 60
                ? ">1天" : DateUtils.formatSecondsInLocal(item.getJamTime()));
        //满999公里
        helper.setText(R.id.tvItemJamRouteDistance, (item.getJamMileage() / 1000f) > 999
                ? ">999公里" : DoubleUtil.formatValue(item.getJamMileage() / 1000f) + AppContext.getInstance().getString(R.string.unit_km));
        // Lets taps on the right-hand label reach the adapter's child-click callback.
        helper.addOnClickListener(R.id.tvItemJamRouteRight);
    }

    private void setRightText(TextView rvRight, TrafficJamRouteResponse.JamRouteItem item) {
        // The background is cleared first, so on recycled rows only the claimable state ends up
        // with the rounded background.
        rvRight.setBackgroundDrawable(null);
        boolean isAward = item.isAwardStatus();
        // Zero or negative points win over the award flag: the row shows the no-award text
        // whatever isAwardStatus says.
        if (item.getJamPoints() <= 0) {
            rvRight.setTextSize(12);
            rvRight.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.comm_text));
            rvRight.setText(R.string.traffic_jam_no_award);
        } else if (isAward) {//已领奖
            rvRight.setTextSize(10);
            rvRight.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.comm_alert_text));
            // 16sp converted to pixels is applied only to the first line, and the whole text is
            // made bold. For example, 1500 points gives "+>999", a line break, then the oil point
            // label.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                    AppContext.getInstance().getResources().getDisplayMetrics());
            String first = "+" + (item.getJamPoints() > 999 ? ">999" : item.getJamPoints() + "") + "\n";
            String second = AppContext.getInstance().getString(R.string.str_oil_point);
            SpannableStringBuilder builder = new SpannableStringBuilder(first + second);
            builder.setSpan(new AbsoluteSizeSpan(size), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rvRight.setText(builder);
        } else {//可领取
            // Current time in whole seconds, compared with awardExpiredTime as seconds. Reaching
            // the expiry time exactly already counts as expired.
            long nowTime = System.currentTimeMillis() / 1000L;
            if (nowTime >= item.getAwardExpiredTime()) {
                //奖励过期
                rvRight.setTextSize(12);
                rvRight.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.comm_text_black));
                rvRight.setText(R.string.traffic_jam_award_expired);
            } else {
                rvRight.setTextSize(10);
                rvRight.setTextColor(Color.WHITE);
                rvRight.setText(R.string.traffic_jam_award_get);
                rvRight.setBackgroundResource(R.drawable.shape_round_orange);
            }
        }
    }

    /**
     * Changes the model in place and rebinds that row, which reruns setRightText with the new
     * flag. position must be a valid index into getData(), or get throws.
     */
    public void updateAwardStatus(int position, boolean isAwardStatus) {
        getData().get(position).setAwardStatus(isAwardStatus);
        notifyItemChanged(position);
    }
}
