/*
 * Binds one fuel-analysis row: the date, the cost and four figures (mileage, average consumption,
 * average cost, idle share) shown in MultiTextLayout cells. Any row whose isNow flag is 0 is
 * collapsed so that it takes no space in the list.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.httprequest.httpresponse.FuelAnalysisResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;
import com.ym.ecpark.obd.widget.MultiTextLayout;

public class FuelUseAnalysisProvider extends BaseItemProvider {
    /**
     * Row margins in pixels, converted from 5 dp and 12.5 dp once per provider instance using the
     * application context.
     */
    private int topMargin = DisplayUtils.dip2px(AppContext.getInstance(), 5);
    private int bottomMargin = DisplayUtils.dip2px(AppContext.getInstance(), 12.5f);

    @Override
    public void convert(BaseViewHolder helper, Object _data, int position) {
        convert(helper, (FuelAnalysisResponse.FuelAnalysisInfo) _data, position);
    }

    public void convert(BaseViewHolder helper, FuelAnalysisResponse.FuelAnalysisInfo data, int position) {
        helper.setText(R.id.tvItemFuelAnalysisTime, data.getDate());
        helper.setText(R.id.tvItemFuelAnalysisCost, DoubleUtil.formatDouble(data.cost));

        MultiTextLayout mtlMileage = helper.getView(R.id.mtlItemFuelAnalysisMileage);
        MultiTextLayout mtlOilConsume = helper.getView(R.id.mtlItemFuelAnalysisOilConsume);
        MultiTextLayout mtlPrice = helper.getView(R.id.mtlItemFuelAnalysisPrice);
        MultiTextLayout mtlRatio = helper.getView(R.id.mtlItemFuelAnalysisRatio);

        // Mileage goes through String.valueOf, while the other three figures go through
        // DoubleUtil.formatDouble.
        mtlMileage.text1(String.valueOf(data.mileage));
        mtlOilConsume.text1(DoubleUtil.formatDouble(data.avgOilConsume));
        mtlPrice.text1(DoubleUtil.formatDouble(data.averageCost));
        mtlRatio.text1(DoubleUtil.formatDouble(data.idlePercent));

        // A row with isNow 0 is hidden and also given zero height and zero margins. Any other
        // value shows the row with WRAP_CONTENT height and the stored margins.
        helper.itemView.setVisibility(data.isNow == 0 ? View.GONE : View.VISIBLE);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.height = (data.isNow == 0) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The margins read the visibility set above, so that call must stay before these lines.
        params.topMargin = helper.itemView.getVisibility() == View.VISIBLE ? topMargin : 0;
        params.bottomMargin = helper.itemView.getVisibility() == View.VISIBLE ? bottomMargin : 0;
        // Setting the params again makes the new height and margins take effect on the recycled
        // view.
        helper.itemView.setLayoutParams(params);
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.adapter_fuel_use_analysis;
    }
}
