/*
 * Binds each GPS jam point of a route to a timeline row. The row shows the start time as hour and
 * minute, an HTML legend built from the road name and jam duration, and a vertical divider told
 * its place in the list.
 */
package com.ym.ecpark.obd.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamGps;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.VerticalViewDivider;

public class TrafficJamRouteItemAdapter extends BaseQuickAdapter<TrafficJamGps, BaseViewHolder> {

    public TrafficJamRouteItemAdapter() {
        super(R.layout.adapter_traffic_jam_route_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrafficJamGps item) {
        // The string resource is formatted with the road name and the jam seconds written as local
        // text. It is parsed as HTML below, so the resource can carry markup.
        String jamLegend = mContext.getString(R.string.traffic_jam_route_item, item.getRoadName(), DateUtils.formatSecondsInLocal(item.getTjTime()));
        // startTime is treated as seconds and converted to milliseconds as a long.
        helper.setText(R.id.tvItemJamTime, DateUtils.getHourMinute(item.getStartTime() * 1000L));
        TextView tvContent = helper.getView(R.id.tvItemJamContent);
        tvContent.setText(Html.fromHtml(jamLegend));
        VerticalViewDivider divider = helper.getView(R.id.viewItemJamDivider);
        // The divider gets the row's adapter position and the total item count so it can set its
        // circle color for that place.
        divider.setCircleColor(helper.getAdapterPosition(), getItemCount());
    }
}
