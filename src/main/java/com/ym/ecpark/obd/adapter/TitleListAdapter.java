/*
 * Binds ranking medal rows. Owner and record text are copied from the item, while titleType
 * chooses the medal's title string, condition text, title color and badge drawable. Types 0 to 6
 * each have a fixed set of these. Any other type leaves those four views as the recycled row's
 * previous binding left them.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.TitleListResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class TitleListAdapter  extends BaseQuickAdapter<TitleListResponse.DriveMedals, BaseViewHolder> {

    /**
     * The caller supplies the layout, which must contain every view id that convert sets:
     * tv_acquirer, tv_recording, tv_condition_title, tv_condition and iv_badge.
     */
    public TitleListAdapter(int layoutResId, List<TitleListResponse.DriveMedals> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleListResponse.DriveMedals item) {
        helper.setText(R.id.tv_acquirer, item.getOwner());
        helper.setText(R.id.tv_recording, item.getRecord());
        // Every case sets the same four views, so a row recycled from one medal type to another
        // keeps no trace of the old color or badge.
        switch (item.getTitleType()){
            case 0:
                // All title colors are fully opaque ARGB values. Setting the color before the
                // text, as here, or after it, as in the other cases, gives the same result.
                helper.setTextColor(R.id.tv_condition_title,Color.argb(255,87,102,217));
                helper.setText(R.id.tv_condition_title,R.string.conceptual_running);
                helper.setText(R.id.tv_condition,R.string.the_fastest_average_speed);
                // The badge is applied as the view's background, not as its image source.
                helper.setBackgroundRes(R.id.iv_badge,R.drawable.icon_medal_sportscar_medium);
                break;
            case 1:
                helper.setText(R.id.tv_condition_title,R.string.shared_bicycle);
                helper.setTextColor(R.id.tv_condition_title,Color.argb(255,255,200,31));
                helper.setText(R.id.tv_condition,R.string.average_speed_is_the_slowest);
                helper.setBackgroundRes(R.id.iv_badge,R.drawable.icon_ranking_medal_bicycle);
                break;
            case 2:
                helper.setText(R.id.tv_condition_title,R.string.peak_BRT);
                helper.setTextColor(R.id.tv_condition_title,Color.argb(255,255,166,38));
                helper.setText(R.id.tv_condition,R.string.step_on_the_brakes_at_the_most);
                helper.setBackgroundRes(R.id.iv_badge,R.drawable.icon_medal_bus_medium);
                break;
            case 3:
                helper.setText(R.id.tv_condition_title,R.string.jet_rocket);
                helper.setTextColor(R.id.tv_condition_title,Color.argb(255,255,102,2));
                helper.setText(R.id.tv_condition,R.string.step_on_the_most_throttle);
                helper.setBackgroundRes(R.id.iv_badge,R.drawable.icon_medal_rocket_medium);
                break;
            case 4:
                helper.setText(R.id.tv_condition_title,R.string.long_distance_train);
                helper.setTextColor(R.id.tv_condition_title,Color.argb(255,132,204,201));
                helper.setText(R.id.tv_condition,R.string.the_longest_mileage);
                helper.setBackgroundRes(R.id.iv_badge,R.drawable.icon_medal_highiron_medium);
                break;
            case 5:
                helper.setText(R.id.tv_condition_title,R.string.qinghai_Xizang_high_iron);
                helper.setTextColor(R.id.tv_condition_title,Color.argb(255,19,181,177));
                helper.setText(R.id.tv_condition,R.string.the_longest_running_time);
                helper.setBackgroundRes(R.id.iv_badge,R.drawable.icon_medal_train_medium);
                break;
            case 6:
                helper.setText(R.id.tv_condition_title,R.string.nostalgic_old_car);
                helper.setTextColor(R.id.tv_condition_title,Color.argb(255,136,171,218));
                helper.setText(R.id.tv_condition,R.string.the_average_oil_consumption_is_the_lowest);
                helper.setBackgroundRes(R.id.iv_badge,R.drawable.icon_medal_oldcar_medium);
                break;
        }
    }
}
