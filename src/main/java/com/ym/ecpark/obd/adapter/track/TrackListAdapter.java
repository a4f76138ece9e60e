/*
 * Binds trip records to list rows. Each row shows a start-end time range, the two addresses,
 * mileage and driving time, a delete button whose clicks are reported back through the adapter,
 * and a score icon chosen from getTotalDes.
 */
package com.ym.ecpark.obd.adapter.track;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackHomeResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class TrackListAdapter extends BaseQuickAdapter<TrackHomeResponse.Trajectories, BaseViewHolder> {

    public TrackListAdapter(int layoutResId, List<TrackHomeResponse.Trajectories> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackHomeResponse.Trajectories item) {
        // Joins the two times with a hyphen; for example, start 08:10 and end 09:05 give
        // "08:10-09:05".
        helper.setText(R.id.tvItemTrackTime, item.getStartTime() + "-" + item.getEndTime());
        helper.setText(R.id.tvItemTrackStartAdd, item.getStartAddress());
        helper.setText(R.id.tvItemTrackEndAdd, item.getEndAddress());
        helper.setText(R.id.tvItemTrackMileage, item.getTotalMileage());
        helper.setText(R.id.tvItemTrackDriveDuration, item.getDrivingTime());
        // Registers the delete view as a child click, so taps reach the adapter's item-child click
        // listener rather than the row's item click.
        helper.addOnClickListener(R.id.tvItemTrackDelete);

        // Maps scores 0 to 5 onto six score icons. Any other value sets no image, so a reused row
        // keeps the icon it last showed.
        switch (item.getTotalDes()) {
            case 0:
                helper.setImageResource(R.id.ivItemTrackScore, R.drawable.ic_track_score_none);
                break;
            case 1:
                helper.setImageResource(R.id.ivItemTrackScore, R.drawable.ic_track_score_poor);
                break;
            case 2:
                helper.setImageResource(R.id.ivItemTrackScore, R.drawable.ic_track_score_bad);
                break;
            case 3:
                helper.setImageResource(R.id.ivItemTrackScore, R.drawable.ic_track_score_normal);
                break;
            case 4:
                helper.setImageResource(R.id.ivItemTrackScore, R.drawable.ic_track_score_good);
                break;
            case 5:
                helper.setImageResource(R.id.ivItemTrackScore, R.drawable.ic_track_score_great);
                break;
            default:
                break;
        }
    }
}
