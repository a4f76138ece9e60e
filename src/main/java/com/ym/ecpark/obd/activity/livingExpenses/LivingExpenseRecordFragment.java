/*
 * Shows a paged, pull-to-refresh list of living-expense payment records for one bill category, and
 * opens a bill detail screen when a row is tapped. The category comes from the arguments bundle in
 * getBundle and is turned into the server's code by getRecordType. Page 1 is fetched whenever the
 * fragment becomes shown or the user pulls down, and later pages are fetched when the adapter asks
 * for more. refreshData is the single network path: mPageSize decides whether a response replaces
 * the list or is appended. On failure a later page is rolled back so the next load-more asks for
 * it again.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLivingExpense;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.List;

public class LivingExpenseRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.srlFlowCoupon)
    SwipeRefreshLayout mSwipyRefreshLayout;

    @BindView(R.id.rvFlowCouponList)
    public RecyclerView mRvView;


    private LivingExpenseRecordAdapter mLivingExpenseRecordAdapter;
    /**
     * Category code, turned into the server's code by getRecordType; 4 stands for all categories.
     * It is overwritten from the "type" bundle argument in getBundle.
     */
    private int mType = 4;  // 缴费记录类型, 默认全部,电(1)、水(2)、气（3）、全部（4）

    /**
     * Holds the 1-based page number sent with each request; the page size itself is fixed at 10 in
     * refreshData. A value of 1 means a fresh load that replaces the whole list.
     */
    private int mPageSize = 1;
    private ApiLivingExpense mApiLivingExpense;

    @Override
    protected void init() {
        mApiLivingExpense = YmApiRequest.getInstance().create(ApiLivingExpense.class);

        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.main_color_blue);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvView.setLayoutManager(linearLayoutManager);

        // The adapter starts with no data, and rows arrive only through setNewData or addData in
        // refreshData. The load-more footer and the listener bound to mRvView make the adapter
        // call onLoadMoreRequested when the end of the list is reached.
        mLivingExpenseRecordAdapter = new LivingExpenseRecordAdapter(null);
        mLivingExpenseRecordAdapter.setLoadMoreView(new CustomLoadMoreView());
        mLivingExpenseRecordAdapter.setOnLoadMoreListener(this, mRvView);
        // The adapter shows this view while its data is empty, for example after a page-1 response
        // with a null or empty billList.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_default, null);
        TextView tvEmptyText = (TextView) emptyView.findViewById(R.id.tvEmptyText);
        tvEmptyText.setText(getResources().getString(R.string.living_expense_bill_record_no_data));
        mLivingExpenseRecordAdapter.setEmptyView(emptyView);
        mRvView.setAdapter(mLivingExpenseRecordAdapter);

        mLivingExpenseRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's BillInfo supplies the billId that is passed to the detail
                // screen under the key "billId".
                LivingExpenseRecordResponse.BillInfo info = (LivingExpenseRecordResponse.BillInfo) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("billId", info.billId);
                launch(LivingExpenseBillDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onShowChanged(boolean showChanged) {
        super.onShowChanged(showChanged);
        // Each time the fragment becomes visible, the list reloads from page 1 with the spinner
        // shown. The null check skips this when the views are not bound yet.
        if (showChanged) {
            if (mSwipyRefreshLayout != null) {
                mSwipyRefreshLayout.setRefreshing(true);
                mPageSize = 1;
                refreshData();
            }
        }
    }


    private void refreshData() {
        // The request parameters are, in order, the record type string, the page number and a page
        // size of 10. For example, the third load-more with mType 1 sends "1", "3", "10".
        String params = new YmRequestParameters(null, ApiLivingExpense.PARAMS_GET_RECORD_LIST, getRecordType(), String.valueOf(mPageSize), "10").toString();
        mApiLivingExpense.getRecordList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<LivingExpenseRecordResponse>() {
            @Override
            protected void onSuccess(LivingExpenseRecordResponse data) {
                // Pages after the first are appended. A null or empty list ends paging through
                // loadMoreEnd, so no further load-more requests fire.
                if (mPageSize > 1) {
                    if (data.billList == null || data.billList.isEmpty()) {
                        mLivingExpenseRecordAdapter.loadMoreEnd();
                    } else {
                        mLivingExpenseRecordAdapter.addData(data.billList);
                        mLivingExpenseRecordAdapter.loadMoreComplete();
                    }
                } else {
                    // Page 1 replaces the whole list, so a refresh drops any appended pages. A
                    // null billList leaves the adapter empty, which shows the empty view.
                    mSwipyRefreshLayout.setRefreshing(false);
                    mLivingExpenseRecordAdapter.setNewData(data.billList);
                }
            }

            @Override
            protected void onFailure(String responseCode, String errorMessage) {
                super.onFailure(responseCode, errorMessage);
                ToastUtil.toastNetWorkError();
                // A failed later page steps the counter back, so the next load-more asks for the
                // same page again. For example, a failure on page 3 leaves mPageSize at 2, and the
                // retry increments it back to 3.
                if (mPageSize > 1) {
                    mPageSize--;
                    mLivingExpenseRecordAdapter.loadMoreFail();
                } else {
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Maps the local code to the server's code: 4 ("all") becomes "0", and any other value is sent
     * as is, so 2 becomes "2".
     */
    private String getRecordType() {
        if (mType == 4) {
            return "0";
        } else {
            return "" + mType;
        }
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        if (bundle != null) {
            // Without a "type" key the value falls back to 3; without a bundle, mType keeps its
            // initial 4. The pager adapter always supplies the key.
            mType = bundle.getInt("type", 3);
        }
    }


    @Override
    public void onRefresh() {
        mPageSize = 1;
        refreshData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flow_coupon;
    }

    @Override
    public void onLoadMoreRequested() {
        mPageSize++;
        refreshData();
    }

    /**
     * Binds one BillInfo row: the time, the status label and its color, the category name and
     * icon, the amount and the account fields.
     */
    private class LivingExpenseRecordAdapter extends BaseQuickAdapter<LivingExpenseRecordResponse.BillInfo, BaseViewHolder> {

        public LivingExpenseRecordAdapter(List<LivingExpenseRecordResponse.BillInfo> data) {
            super(R.layout.item_living_expense_record_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, LivingExpenseRecordResponse.BillInfo item) {

            holder.setText(R.id.tvBillTime, item.createTime);

            // Only statuses 0, 1, 2, 3 and 9 set the status text and color. Any other value leaves
            // the label as this holder last showed it.
            switch (item.billStatus) {
                case 0:// 支付关闭
                    holder.setText(R.id.tvBillStatus, getContext().getResources().getString(R.string.living_expense_bill_record_status_pay_close));
                    holder.setTextColor(R.id.tvBillStatus, Color.parseColor("#F74640"));
                    break;
                case 1:// 支付中
                    holder.setText(R.id.tvBillStatus, getContext().getResources().getString(R.string.living_expense_bill_record_status_paying));
                    holder.setTextColor(R.id.tvBillStatus, Color.parseColor("#999999"));
                    break;

                case 2:// 充值成功
                    holder.setText(R.id.tvBillStatus, getContext().getResources().getString(R.string.living_expense_bill_record_status_success));
                    holder.setTextColor(R.id.tvBillStatus, Color.parseColor("#0B58EE"));
                    break;

                case 3:// 充值失败
                    holder.setText(R.id.tvBillStatus, getContext().getResources().getString(R.string.living_expense_bill_record_status_faild));
                    holder.setTextColor(R.id.tvBillStatus, Color.parseColor("#F74640"));
                    break;

                case 9:// 待支付
                    holder.setText(R.id.tvBillStatus, getContext().getResources().getString(R.string.living_expense_bill_record_status_wait_pay));
                    holder.setTextColor(R.id.tvBillStatus, Color.parseColor("#999999"));
                    break;
                default:
                    break;
            }

            TextView tvBillType = holder.getView(R.id.tvBillType);
            // Categories 1, 2 and 3 set the name and a left-side icon. Any other value leaves the
            // view as this holder last showed it.
            switch (item.billType) {
                case 1:// 电费
                    tvBillType.setText(getContext().getString(R.string.living_expense_home_pay_electricity_bill));
                    tvBillType.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_ele_logo), null, null, null);
                    break;
                case 2:// 水费
                    tvBillType.setText(getContext().getString(R.string.living_expense_home_pay_water_bill));
                    tvBillType.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_water_logo), null, null, null);
                    break;
                case 3:// 燃气费
                    tvBillType.setText(getContext().getString(R.string.living_expense_home_pay_gas_bill));
                    tvBillType.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_gas_logo), null, null, null);
                    break;
                default:
                    break;
            }

            // The amount gets a minus and yuan-sign prefix, so an actualAmount of "25.00" shows as
            // "-¥ 25.00".
            holder.setText(R.id.tvBillAmount, "-¥ " + item.actualAmount);

            holder.setText(R.id.tvBillAccountName, item.accountName);
            holder.setText(R.id.tvBillAccountNumKey, item.accountNumberKey);
            holder.setText(R.id.tvBillAccountNum, item.accountNumber);
        }

    }
}
