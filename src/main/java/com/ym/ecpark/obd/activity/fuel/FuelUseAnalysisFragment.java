/*
 * Shows a paged list of fuel-analysis records under a summary header that is filled from the first
 * page. init builds the header and the empty view and then calls onRefresh, which cancels any
 * pending call, resets to page 1 and calls requestData. loadMore moves to the next page and calls
 * the same method. The request callback replaces the list on page 1, appends on later pages and
 * rolls the page counter back on failure. The three trend flags are stored from the page-1
 * response before setHeaderData reads them through getDrawable.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.FuelAnalysisResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.FuelUseAnalysisProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;
import com.ym.ecpark.obd.widget.MultiTextLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelUseAnalysisFragment extends BaseCustomListFragment<FuelAnalysisResponse.FuelAnalysisInfo> {
    private TextView tvItemFuelAnalysisMonthHistory;
    /**
     * Summary value views, found in initHeaderView and written only by setHeaderData.
     */
    private MultiTextLayout totalCostText, mileageText, consumeText, priceText, ratioText;

    /**
     * Page number sent with each request, starting at 1; it is raised before a load-more request
     * and lowered again when that request fails, so the next attempt asks for the same page.
     */
    private int mPage = 1;
    /**
     * Trend flags copied from the page-1 response only; getDrawable turns 1 into an up icon and 2
     * into a down icon.
     */
    private int costFlag, oilFlag, idleFlag;
    /**
     * Latest request, kept so onRefresh can cancel it before starting a new first-page load.
     */
    private Call mCall;

    public static FuelUseAnalysisFragment newInstance() {
        return new FuelUseAnalysisFragment();
    }

    @Override
    protected void init() {
        super.init();
        mList.setNestedScrollingEnabled(true);
        View view = initHeaderView();
        getAdapter().addHeaderView(view);
        // The empty view comes from getEmptyViewLayout; its image and text are replaced here with
        // the driving-record empty message.
        ImageView emptyImage = getAdapter().getEmptyView().findViewById(R.id.ivItemFuelUseAnalysis);
        TextView emptyText = getAdapter().getEmptyView().findViewById(R.id.tvItemFuelUseAnalysis);
        emptyText.setText(R.string.fuel_empty_driving_record);
        emptyImage.setImageResource(R.drawable.ic_error_driving_record);
        // The first load runs last, after the header views exist, because the page-1 response
        // writes into them.
        onRefresh();
    }

    private View initHeaderView() {
        View view = View.inflate(getContext(), R.layout.adapter_fuel_use_analysis_header, null);
        totalCostText = view.findViewById(R.id.mtlItemFuelAnalysisMonthOilFee);
        mileageText = view.findViewById(R.id.mtlItemFuelAnalysisMonthMileage);
        consumeText = view.findViewById(R.id.mtlItemFuelAnalysisMonthOilConsume);
        priceText = view.findViewById(R.id.mtlItemFuelAnalysisMonthPrice);
        ratioText = view.findViewById(R.id.mtlItemFuelAnalysisSpeed);
        tvItemFuelAnalysisMonthHistory = view.findViewById(R.id.tvItemFuelAnalysisMonthHistory);
        return view;
    }

    @Override
    protected List getData() {
        return new ArrayList();
    }

    @Override
    protected List providers() {
        List list = new ArrayList();
        list.add(new FuelUseAnalysisProvider());
        return list;
    }

    @Override
    protected int getEmptyViewLayout() {
        return R.layout.adapter_fuel_record_empty;
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void loadMore() {
        mPage++;
        requestData();
    }

    @Override
    public int itemType(FuelAnalysisResponse.FuelAnalysisInfo data) {
        return 0;
    }

    public void onRefresh() {
        // When the fragment is not attached, no request starts and the page number stays
        // unchanged.
        if (!isAdded()) {
            return;
        }
        if (mCall != null) {
            // A cancelled call reaches onFailure with isCanceled true and returns early, so its
            // page rollback cannot disturb the new page-1 request.
            mCall.cancel();
        }
        mPage = 1;
        requestData();
    }

    private void requestData() {
        // Asks for 10 records of page mPage; the same 10 is the size below which the list counts
        // as finished.
        mCall = YmApiRequest.getInstance().create(ApiFuel.class)
                .getFuelOilAnalysisList(new YmRequestParameters(ApiFuel.FUEL_LIST_PARAMS, String.valueOf(10), String.valueOf(mPage)).toString(),
                        InterfaceParameters.TRANS_PARAM_V);
        mCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A missing response, an HTTP error, an empty body and an unsuccessful result are
                // all handled as a failed load.
                if (response == null || !response.isSuccessful() || response.body() == null ||
                        !((FuelAnalysisResponse) response.body()).isSuccess()) {
                    mPage--;
                    getAdapter().loadMoreFail();
                    return;
                }
                List<FuelAnalysisResponse.FuelAnalysisInfo> temp = ((FuelAnalysisResponse) response.body()).list;
                // Example: a page with 7 records, or with no list at all, ends loading, while
                // exactly 10 records leaves more pages open.
                boolean isEnd = temp == null || temp.size() < 10;
                if (mPage == 1) {
                    costFlag = ((FuelAnalysisResponse) response.body()).costFlag;
                    oilFlag = ((FuelAnalysisResponse) response.body()).oilFlag;
                    idleFlag = ((FuelAnalysisResponse) response.body()).idleFlag;
                    if (temp != null && !temp.isEmpty()) {
                        FuelAnalysisResponse.FuelAnalysisInfo header = temp.get(0);
                        // The header is filled only when the first record has isNow equal to 0,
                        // and the history label shows only when page 1 holds more than one record.
                        if (header.isNow == 0) {
                            tvItemFuelAnalysisMonthHistory.setVisibility(temp.size() > 1 ? View.VISIBLE : View.GONE);
                            setHeaderData(header);
                        }
                    }
                    // Page 1 replaces the adapter data, while later pages append and turn a null
                    // list into an empty one.
                    getAdapter().setNewData(temp);
                } else {
                    getAdapter().addData(temp == null ? new ArrayList() : temp);
                }

                if (isEnd) {
                    // Reports whether the end was reached while still on the first page.
                    getAdapter().loadMoreEnd(mPage == 1);
                } else {
                    getAdapter().loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                mPage--;
                getAdapter().loadMoreFail();
            }
        });
    }

    private void setHeaderData(FuelAnalysisResponse.FuelAnalysisInfo infos) {
        totalCostText.text1(DoubleUtil.formatDouble(infos.cost));
        priceText.text1(DoubleUtil.formatDouble(infos.averageCost));
        consumeText.text1(DoubleUtil.formatDouble(infos.avgOilConsume));
        ratioText.text1(DoubleUtil.formatDouble(infos.idlePercent));
        mileageText.text1(String.valueOf(infos.mileage));

        // Only price, idle ratio and consumption get trend icons, each from the flag stored with
        // page 1.
        priceText.setText1Drawable(getDrawable(costFlag));
        ratioText.setText1Drawable(getDrawable(idleFlag));
        consumeText.setText1Drawable(getDrawable(oilFlag));
    }

    /**
     * Maps flag 1 to the up icon, 2 to the down icon and any other value to 0.
     */
    private int getDrawable(int flag) {
        switch (flag) {
            case 1:
                return R.drawable.ic_fuel_up;
            case 2:
                return R.drawable.ic_fuel_down;
            default:
                break;
        }
        return 0;
    }
}
