/*
 * Fills one license row per record. Driver name and license number are set on every row. The
 * record's query flag then decides whether the score, total, label, last-query time and arrow are
 * shown, or only the never-queried placeholder. Exceptions inside the visibility and score block
 * are printed and swallowed, so one bad record leaves its row half-bound instead of failing the
 * whole list.
 */
package com.ym.ecpark.obd.activity.license;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.liscense.LicenseListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.List;

public class LicenseListAdapter extends
        BaseQuickAdapter<LicenseListResponse.License, BaseViewHolder> {

    /**
     * Query-flag value for a license that has been checked. Any other value, not only NEVER_QUERY,
     * takes the placeholder branch.
     */
    private final int IS_QUERY = 1;
    private final int NEVER_QUERY = 0;
    /**
     * Used to resolve the blue and red colours for zero and positive points.
     */
    private Context mContext;

    public LicenseListAdapter(int layoutResId, List data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, LicenseListResponse.License item) {
        helper.setText(R.id.tvDriverNameLicenseList, item.getLisName());
        helper.setText(R.id.tvLicenseNumberLicenseList, item.getLisId());
        TextView score = helper.getView(R.id.tvScoreLicenseList);
        TextView allScore = helper.getView(R.id.tvAllScoreLicenseList);
        TextView scroeText = helper.getView(R.id.tvScoreTextLicenseList);
        TextView lastQueryTime = helper.getView(R.id.tvLastQueryTimeLicenseList);
        ImageView arror = helper.getView(R.id.ivArrow);
        RelativeLayout noQuery = helper.getView(R.id.RlNeverQueryLicenseList);
        try {
            // Both branches set every view's visibility explicitly because rows are reused.
            // Without that, a row last bound to the other state would keep its old views.
            if (item.getIsQuery() == IS_QUERY) {
                noQuery.setVisibility(View.GONE);
                score.setVisibility(View.VISIBLE);
                allScore.setVisibility(View.VISIBLE);
                scroeText.setVisibility(View.VISIBLE);
                lastQueryTime.setVisibility(View.VISIBLE);
                arror.setVisibility(View.VISIBLE);

                // Non-negative points are shown as a number: 0 in blue, and for example 3 in red.
                // A negative value shows a red dash, whose colour comes from the current
                // activity's resources rather than mContext.
                if (item.getAcPoints() >= 0) {
                    score.setText(item.getAcPoints() + "");
                    if (item.getAcPoints() == 0) {
                        score.setTextColor(mContext.getResources()
                                .getColor(R.color.main_color_blue));
                    } else {
                        score.setTextColor(mContext.getResources().getColor(R.color.red));
                    }
                } else {
                    score.setText("-");
                    score.setTextColor(AppManager.getInstance()
                            .currentActivity()
                            .getResources()
                            .getColor(R.color.red));
                }
                lastQueryTime.setText(item.getLastQueryTime());
            } else {
                score.setVisibility(View.GONE);
                allScore.setVisibility(View.GONE);
                scroeText.setVisibility(View.GONE);
                lastQueryTime.setVisibility(View.GONE);
                arror.setVisibility(View.GONE);
                noQuery.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
