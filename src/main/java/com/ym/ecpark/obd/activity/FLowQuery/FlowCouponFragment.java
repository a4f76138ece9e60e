/*
 * Shows one page-by-page list of flow coupons, filtered by a type code taken from the fragment's
 * arguments, with pull-to-refresh and load-more both going through refreshData. The field
 * mPageSize holds the page number that all three paths share: showing the fragment or pulling to
 * refresh resets it to 1, load-more adds one, and a failed later page takes one back off so the
 * next try asks for the same page. refreshData keeps the page it asked for, replaces the whole
 * list when page 1 comes back and appends any later page. Tapping the state button of an unused
 * coupon opens a confirm dialog. Confirming calls applyCoupon, which posts the request and marks
 * the row used in place.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFlow;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowCouponResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.Calendar;
import java.util.List;

public class FlowCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    //流量优惠券列表
    @BindView(R.id.srlFlowCoupon)
    SwipeRefreshLayout mSwipyRefreshLayout;
    @BindView(R.id.rvFlowCouponList)
    public RecyclerView mRvView;
    private FlowCouponAdapter mFlowCouponAdapter;

    /**
     * Sent as the type parameter of every list request. getBundle overwrites it from the "type"
     * argument and falls back to 3 when the key is absent.
     */
    private int mType = 3;//优惠券类型：0-未使用，1-已使用，2-已过期，3-全部
    /**
     * Holds the page number to request, starting at 1. The page size is the fixed "10" in
     * refreshData.
     */
    private int mPageSize = 1;//页码，每页10条

    private ApiFlow mApiFlow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flow_coupon;

    }

    @Override
    protected void init() {
        // refreshData and applyCoupon both call through this field, so they rely on init having
        // run first.
        mApiFlow = YmApiRequest.getInstance().create(ApiFlow.class);
        //刷新控件
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.main_color_blue);
        //RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRvView.setLayoutManager(manager);
        // The adapter starts with no rows. The first page arrives through setNewData in
        // refreshData.
        mFlowCouponAdapter = new FlowCouponAdapter(null);
        mFlowCouponAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Binding to mRvView makes scrolling to the end of the list call onLoadMoreRequested.
        mFlowCouponAdapter.setOnLoadMoreListener(this, mRvView);
        // Shown while the adapter holds no rows, for example when page 1 returns no coupons.
        mFlowCouponAdapter.setEmptyView(R.layout.layout_flow_coupon_list_empty_view);
        mRvView.setAdapter(mFlowCouponAdapter);
        //点击事件
        mFlowCouponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<FlowCouponResponse.Coupon> couponListTemp = adapter.getData();
                // A null entry at the tapped position is ignored.
                if (null == couponListTemp.get(position)) {
                    return;
                }
                final FlowCouponResponse.Coupon couponItem = couponListTemp.get(position);
                // Only status 0 goes on. Taps on used (1) or expired (2) rows return here, even
                // though every row registers the button as clickable.
                if (couponItem.status != 0) {//只有未使用的才可点击
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. From the 27th onward
                // the dialog names the next month; on 28 December, 12 + 1 = 13 wraps to 1.
                int showYearMonth = calendar.get(Calendar.MONTH) + 1;//从0开始
                if (calendar.get(Calendar.DAY_OF_MONTH) >= 27) {//27号及以后显示下个月
                    showYearMonth = showYearMonth + 1;
                    if (showYearMonth > 12) {
                        showYearMonth = 1;
                    }
                }
                // The tip string is formatted with the coupon unit and the month number worked out
                // above.
                YmDialogBuilder.builder(getActivity())
                        .setTitle("")
                        .setContent(String.format(getActivity().getResources().getString(R.string.flow_info_coupon_dialog_show_tip), couponItem.couponUnit, String.valueOf(showYearMonth)))
                        .setOkText(getActivity().getResources().getString(R.string.flow_info_coupon_dialog_confirm_text))
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                                // The confirm dialog is dismissed first, and applyCoupon then
                                // shows its own loading dialog.
                                applyCoupon(couponItem);
                            }
                        })
                        .create().show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShowChanged(boolean isShow) {
        super.onShowChanged(isShow);
        // unbind in the view binding sets this field to null, so the check skips the reload when
        // the views are not bound.
        if (isShow && mSwipyRefreshLayout != null) {
            // Every time the fragment becomes visible, the list reloads from page 1 with the
            // spinner showing.
            mSwipyRefreshLayout.setRefreshing(true);
            mPageSize = 1;
            refreshData();
        }
    }
    //刷新  异步加载
    private void refreshData() {
        // Kept in a local so the response is handled for the page that was asked for, even if
        // mPageSize changes before the reply arrives.
        final int requestPage = mPageSize;
        // The positional arguments are the request type constant, "0", the coupon type, the page
        // number and a page size of 10.
        final String params = new YmRequestParameters(null, ApiFlow.FLOW_COUPON_TYPE, "0", String.valueOf(mType), String.valueOf(mPageSize), "10").toString();
        mApiFlow.getFlowCouponList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<FlowCouponResponse>() {
            @Override
            protected void onSuccess(FlowCouponResponse flowCouponResponse) {
                // For a later page, a non-empty list is appended and load-more stays on. A null or
                // empty list calls loadMoreEnd, which stops further load-more requests.
                if (requestPage > 1) {//分页
                    if (flowCouponResponse.couponList != null && !flowCouponResponse.couponList.isEmpty()) {
                        mFlowCouponAdapter.addData(flowCouponResponse.couponList);
                        mFlowCouponAdapter.loadMoreComplete();
                    } else {
                        mFlowCouponAdapter.loadMoreEnd();
                    }
                } else {
                    mSwipyRefreshLayout.setRefreshing(false);
                    // Page 1 replaces every row, so any pages loaded earlier are dropped.
                    mFlowCouponAdapter.setNewData(flowCouponResponse.couponList);
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                ToastUtil.toastNetWorkError();
                // This takes back the increment from onLoadMoreRequested. For example, page 3
                // fails and mPageSize drops to 2, so a retry raises it to 3 again.
                if (mPageSize > 1) {
                    //加载失败，重试时仍请求同一页
                    mPageSize = mPageSize - 1;
                    mFlowCouponAdapter.loadMoreFail();
                } else {
                    // When page 1 fails, the rows already shown stay as they are and only the
                    // spinner stops.
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    //立即使用
    private void applyCoupon(final FlowCouponResponse.Coupon couponItem) {
        // The loading dialog stays up until either callback cancels it.
        SweetAlertDialogs.getInstance().dialogShow(getActivity());
        // The coupon is identified by both its id and its couponId.
        final String params = new YmRequestParameters(null, ApiFlow.FLOW_APPLY_COUPON_TYPE, couponItem.id, couponItem.couponId).toString();
        mApiFlow.applyCoupon(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                SweetAlertDialogs.getInstance().dialogCancel(getActivity());
                // Setting status to 1 locally makes convert redraw the row as used, and the click
                // handler then rejects it, with no reload of the list.
                couponItem.status = 1;
                mFlowCouponAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String code, String message) {
                SweetAlertDialogs.getInstance().dialogCancel(getActivity());
                super.onFailure(code, message);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        if (bundle != null) {
            mType = bundle.getInt("type", 3);
        }
    }
    //刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh always starts again from page 1, and setNewData then replaces the list.
        mPageSize = 1;
        refreshData();
    }
    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request. onFailure lowers it again if that page fails.
        mPageSize = mPageSize + 1;
        refreshData();
    }
    //适配器
    private class FlowCouponAdapter extends BaseQuickAdapter<FlowCouponResponse.Coupon, BaseViewHolder> {

        public FlowCouponAdapter(List<FlowCouponResponse.Coupon> data) {
            super(R.layout.item_flow_coupon_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlowCouponResponse.Coupon item) {
            RoundTextView btn = helper.getView(R.id.tvCouponFlowStateBtn);
            helper.setText(R.id.tvCouponName, item.couponName);
            // The expiry label is the prefix string followed directly by the expiry time from the
            // server.
            helper.setText(R.id.tvCouponExpriedTime, mContext.getResources().getString(R.string.flow_info_coupon_expired_time_ex) + item.couponExpireTime);
            helper.setText(R.id.tvCouponFlowCount, item.couponUnit);
            // This routes taps on the state button to the onItemChildClick listener set in init.
            helper.addOnClickListener(R.id.tvCouponFlowStateBtn);
            // The status picks the button text and colours. Expired rows (2) also grey out all
            // three text views.
            switch (item.status) {
                case 0:
                    btn.setText(mContext.getResources().getString(R.string.flow_info_coupon_title_goto_use));
                    int greenColor = Color.parseColor("#0B58EE");
                    btn.setTextColor(greenColor);
                    btn.setBorderColor(greenColor);
                    helper.setTextColor(R.id.tvCouponName, Color.parseColor("#333333"));
                    helper.setTextColor(R.id.tvCouponExpriedTime, Color.parseColor("#999999"));
                    helper.setTextColor(R.id.tvCouponFlowCount, Color.parseColor("#383C41"));
                    break;
                case 1:
                    btn.setText(mContext.getResources().getString(R.string.flow_info_coupon_title_all_use));
                    int whiteGrayColor = Color.parseColor("#D9D9D9");
                    btn.setTextColor(whiteGrayColor);
                    btn.setBorderColor(whiteGrayColor);
                    helper.setTextColor(R.id.tvCouponName, Color.parseColor("#333333"));
                    helper.setTextColor(R.id.tvCouponExpriedTime, Color.parseColor("#999999"));
                    helper.setTextColor(R.id.tvCouponFlowCount, Color.parseColor("#383C41"));
                    break;
                case 2:
                    btn.setText(mContext.getResources().getString(R.string.flow_info_coupon_title_expired));
                    int expiredColor = Color.parseColor("#CCCCCC");
                    btn.setTextColor(expiredColor);
                    btn.setBorderColor(expiredColor);
                    helper.setTextColor(R.id.tvCouponName, expiredColor);
                    helper.setTextColor(R.id.tvCouponExpriedTime, expiredColor);
                    helper.setTextColor(R.id.tvCouponFlowCount, expiredColor);
                    break;

            }
        }
    }
}
