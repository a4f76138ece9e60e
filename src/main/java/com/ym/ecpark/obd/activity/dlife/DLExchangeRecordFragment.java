/*
 * Shows a paged list of exchange records, requested ten per page from getDlRecordList, with an
 * empty view for an empty first page and a footer tip once a short page arrives. Clicks on child
 * views inside a row branch on the record's status: they open an order-detail URL, fetch logistics
 * and show them in a dialog, or ask the helper for an address list. initData creates the
 * ConversionDialogHelper, attaches this fragment as its ConversionHandler and registers callBack,
 * which reloads from page 1. onDestroy releases the helper. mPage and mAdapter are inherited from
 * BaseRecyclerFragment.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionDialogHelper;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionHandler;
import com.ym.ecpark.obd.adapter.dlife.DLExchangeRecordAdapter;
import com.ym.ecpark.obd.fragment.base.BaseRecyclerFragment;
import com.ym.ecpark.obd.widget.EmptyView;
import com.ym.ecpark.router.DeepEngine;

import java.util.List;

import org.json.JSONObject;

/**
 * 行驶生活兑换记录
 *
 */
public class DLExchangeRecordFragment extends BaseRecyclerFragment<ConversionRecordResponse.Record> implements
        ConversionHandler, CallBack<Boolean>, BaseQuickAdapter.OnItemChildClickListener {

    private ConversionDialogHelper helper;
    private EmptyView emptyView;

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new DLExchangeRecordAdapter();
    }

    @Override
    protected void initView() {
        // Swipe refresh is turned off, so the list reloads through callBack rather than through a
        // gesture.
        swipeRefreshLayout.setEnabled(false);
        mAdapter.setOnItemChildClickListener(this);
        // The empty view starts hidden, and onSuccess shows it when the first page is empty.
        mAdapter.setEmptyView(getEmptyView());
    }

    private void enableFooter() {
        // The footer is inflated without a parent and gets 50dp of extra top padding, converted to
        // pixels for the device density.
        View view = View.inflate(mContext, R.layout.layout_footer_tips, null);
        int offset = DisplayUtils.dip2px(mContext, 50f);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + offset, view.getPaddingRight(), view.getPaddingBottom());
        TextView tvEmpty = view.findViewById(R.id.tvFooterTips);
        // Sets the footer's tip text.
        tvEmpty.setText("\u4ec5\u5c55\u793a\u6700\u8fd1\u534a\u5e74\u6570\u636e");
        mAdapter.setFooterView(view);
    }

    private View getEmptyView() {
        // Kept in a field so that onSuccess can switch its visibility.
        emptyView = new EmptyView(mContext);
        emptyView.setEmptyImage(R.drawable.img_default_empty2);
        emptyView.setEmptyText(getString(R.string.comm_alert_no_data));
        // These padding values are raw pixels, not dp.
        emptyView.setPadding(0, 60, 0, 30);
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    protected void initData() {
        // The helper must exist before any row is clicked. Attaching this fragment as the handler
        // lets the helper fetch the host's view stub through getInflatedViewStub.
        helper = new ConversionDialogHelper();
        helper.attach(this);
        // Registers this fragment as the CallBack, so a result from the helper arrives in
        // callBack.
        helper.setOnResponse(this);
        getData();
    }

    @Override
    public void onDestroy() {
        if (helper != null) {
            helper.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and onFailure steps it back.
        mPage++;
        getData();
    }

    private void getData() {
        // Every value is sent as a string: the current page, a page size of 10 and type "3".
        YmRequestParameters parameters = new YmRequestParameters(
                new String[]{"page", "pageSize", "type"},
                mPage + "", String.valueOf(10), "3");
        YmApiRequest.getInstance().create(ApiDLife.class)
                .getDlRecordList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<ConversionRecordResponse>() {
                    @Override
                    protected void onSuccess(ConversionRecordResponse response) {
                        // The first page replaces the adapter's data, and later pages append to
                        // it.
                        if (mPage == 1) {
                            List<ConversionRecordResponse.Record> recordList = response.getRecordList();
                            if (emptyView != null) {
                                // The empty view shows only when the first page is null or empty.
                                emptyView.setVisibility((recordList == null || recordList.isEmpty()) ? View.VISIBLE : View.GONE);
                            }
                            mAdapter.setNewData(response.getRecordList());
                        } else if (response.getRecordList() != null) {
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                            mAdapter.addData(response.getRecordList());
                        }
                        mAdapter.loadMoreComplete();
                        // Example: a page of 10 records keeps load-more enabled, while a page of 7
                        // records or a null list disables it and adds the footer. When the last
                        // full page holds exactly 10 records, the next request returns fewer and
                        // ends paging.
                        mAdapter.setEnableLoadMore(response.getRecordList() != null && response.getRecordList().size() >= 10);
                        if ((response.getRecordList() == null || response.getRecordList().size() < 10)) {
                            enableFooter();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // Reverting the page makes the next load-more retry the same page number.
                        --mPage;
                        mAdapter.loadMoreFail();
                    }
                });
    }


    @Override
    public ViewStub getInflatedViewStub() {
        if (getActivity() != null) {
            // The cast assumes the host is a DLExchangeRecordActivity.
            return ((DLExchangeRecordActivity) getActivity()).vsActConversionGoodsAddressAdd;
        }
        // Returns null once the fragment is detached from its activity.
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onAddressShowing(boolean showing) {

    }

    @Override
    public void callBack(Boolean response) {
        // Resets to the first page, so onSuccess replaces the list instead of appending to it.
        mPage = 1;
        getData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item, for example at a position outside the data, is ignored.
        ConversionRecordResponse.Record item = (ConversionRecordResponse.Record) adapter.getItem(position);
        if (item == null) {
            return;
        }
        int status = item.getStatus();
        // Only statuses 4, 3 and 5 act, and any other status does nothing.
        switch (status) {
            case 4:
                if (getActivity() != null) {
                    // Navigation happens only while the fragment is attached to an activity.
                    DeepEngine.getInstance().navigate(mContext, item.getMallOrderDetailUrl());
                }
                break;
            case 3:
                requestLogisticsMessage(item.getConversionLogId());
                break;
            case 5:
                if (helper != null) {
                    helper.getAddressList(item.getConversionLogId());
                }
                break;
        }
    }

    private void requestLogisticsMessage(String conversionLogId) {
        // The request carries only the record's conversionLogId.
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"conversionLogId"},
                conversionLogId);
        YmApiRequest.getInstance().create(ApiMember.class).getConversionLogisticsNumber(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                try {
                    // Missing keys give empty strings through optString. A parse failure is
                    // handled here and no dialog is shown.
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // The dialog is built from the expressName and expressOrderNo values of the
                    // response data.
                    if (helper != null) {
                        helper.showLogisticsDialog(jsonObject.optString("expressName"), jsonObject.optString("expressOrderNo"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Rethrows any throwable, checked ones included, without wrapping it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }
}
