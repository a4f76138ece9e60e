/*
 * Shows the user's mobile data balance and sells top-up packets from one screen. Each onResume
 * calls initData, which fetches the index response; setData then fills the balance views, the
 * coupon row and the three-column packet grid, and preselects the first packet. The screen shares
 * two fields: mFlowQueryIndexResponse, the last fetched response, and mCurrentUserFlowPacket, the
 * packet to buy. Buying takes three steps in order: showPrePayDialog asks for confirmation,
 * showPayDialog shows the price, and pay sends the order and opens the returned cashier URL. The
 * pay dialog is kept in a field so the success callback can close it.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.GridSpacingItemDecoration;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.view.CircleProgressView;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFlow;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowPackagePayResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowQueryIndexResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.sets.FlowDetailActivity;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Views are bound through ButterKnife from the layout returned by getLayout, so every view field
 * is usable once init runs.
 */
public class FlowQueryActivity extends CommonActivity {
    @BindView(R.id.tvActFlowQueryRemainingTotal)
    public TextView mTvActFlowQueryRemainingTotal;
    @BindView(R.id.tvActFlowQueryPackageTitle)
    public TextView mTvActFlowQueryPackageTitle;
    @BindView(R.id.rtvActFlowQueryPackageDetails)
    public RoundTextView mRtvActFlowQueryPackageDetails;
    @BindView(R.id.rtvActFlowQueryEarlyRenewal)
    public RoundTextView mRtvActFlowQueryEarlyRenewal;
    @BindView(R.id.rlvActFlowTrafficPackage)
    public RecyclerView mRlvActFlowTrafficPackage;
    @BindView(R.id.cpvActFlowQueryProress)
    public CircleProgressView mCircleProgressView;
    @BindView(R.id.tvActFlowQueryTotalDesc)
    TextView mTvActFlowQueryTotalDesc;
    @BindView(R.id.tvActFlowQueryPackageDesc)
    TextView mTvActFlowQueryPackageDesc;
    @BindView(R.id.tvActFlowQueryCouponDesc)
    TextView mTvActFlowQueryCouponDesc;
    @BindView(R.id.tvActFlowQueryTrafficPacketDesc)
    TextView mTvActFlowQueryTrafficPacketDesc;
    @BindView(R.id.rtlContainerTopTip)
    public RelativeLayout mRtlContainerTopTip;
    @BindView(R.id.tvActFlowQueryTopTip)
    public TextView mTvActFlowQueryTopTip;
    @BindView(R.id.tvActFlowQueryCouponCount)
    TextView mTvActFlowQueryCouponCount;
    @BindView(R.id.ivActFlowQueryCouponExpird)
    ImageView mIvActFlowQueryCouponExpird;
    @BindView(R.id.tvNavigationRightBtn)
    public TextView detailsBtn;
    /**
     * Created in init and used by every request on this screen: loading the index, paying, and
     * sending the tip-close flag.
     */
    private ApiFlow mApiFlow;
    /**
     * Stays null until the first successful fetch, so handlers that read it check for null first.
     */
    private FlowQueryIndexResponse mFlowQueryIndexResponse;
    /**
     * The packet the buy flow charges for. setData sets it to the first packet, a grid click
     * replaces it, and showPrePayDialog does nothing while it is null.
     */
    private FlowQueryIndexResponse.UserFlowPacket mCurrentUserFlowPacket;
    /**
     * Created on the first setData call and reused on later refreshes, so the grid's layout
     * manager and spacing are set only once.
     */
    TrafficPackageAdapter mTrafficPackageAdapter;
    /**
     * Kept so that a successful pay response can close the payment sheet and clear this reference.
     */
    private ComponentDialog mPayComponentDialog;



    /**
     * Sets up the API client and turns the navigation bar's right button into a link to the flow
     * detail screen. It also starts the device data check, which is stored in the field declared
     * further down.
     */
    @Override
    protected void init() {
        mApiFlow = YmApiRequest.getInstance().create(ApiFlow.class);
        detailsBtn.setText("流量详情");
        detailsBtn.setVisibility(View.VISIBLE);
        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(FlowDetailActivity.class);
            }
        });

        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, true);
    }

    /**
     * Reloads on every resume rather than in init, so the balance is fetched again whenever the
     * user comes back to this screen, for example after leaving for the cashier page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initData();
    }

    /**
     * Shows the shared loading dialog, then requests the index with default parameters. Both
     * callbacks close the dialog first. On success the response goes to setData; on failure the
     * base handler runs and a generic network-error toast follows.
     */
    private void initData() {
        SweetAlertDialogs.getInstance().dialogShow(this);
        String mParams = new YmRequestParameters().toString();
        mApiFlow.getFlowIndex(mParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<FlowQueryIndexResponse>() {

            @Override
            protected void onSuccess(FlowQueryIndexResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(FlowQueryActivity.this);

                setData(response);

            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                SweetAlertDialogs.getInstance().dialogCancel(FlowQueryActivity.this);

                super.onFailure(errorCode, errorMessage);

                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Stores the response before anything else, because the grid click handler, the detail dialog
     * and the tip-close handler all read it later.
     */
    private void setData(FlowQueryIndexResponse response) {
        this.mFlowQueryIndexResponse = response;

        // The balance block depends on userFlowDataInfo, but the coupon row and the packet grid
        // below are refreshed even when it is absent.
        if (response.userFlowDataInfo != null) {
            mCircleProgressView.setProgress(response.userFlowDataInfo.flowPercent);
            // The number is formatted without a unit and "G" is appended through SpannableUtils.
            // For example, residualData 2048 becomes "2" followed by "G".
            mTvActFlowQueryRemainingTotal.setText(new SpannableUtils().append(formatFlowUnit(mFlowQueryIndexResponse.userFlowDataInfo.residualData,false)).append("G").setFontSize(20,true).create());

            mTvActFlowQueryTotalDesc.setText(formatFlowUnit(mFlowQueryIndexResponse.userFlowDataInfo.totalData,true));
            mTvActFlowQueryPackageDesc.setText(formatFlowUnit(mFlowQueryIndexResponse.userFlowDataInfo.dataPackage,true));
            mTvActFlowQueryCouponDesc.setText(formatFlowUnit(mFlowQueryIndexResponse.userFlowDataInfo.flowTicketData,true));
            mTvActFlowQueryTrafficPacketDesc.setText(formatFlowUnit(mFlowQueryIndexResponse.userFlowDataInfo.flowPacketData,true));

            // Fills the end time into the base-package title resource string.
            mTvActFlowQueryPackageTitle.setText(String.format(getResources().getString(R.string.flow_info_base_package),response.userFlowDataInfo.endTime));
            // comboStatus 1 shows the soon-expired text and 2 shows the expired text. Any other
            // non-zero value shows the container with whatever text it held. A status of 0 leaves
            // the container's visibility unchanged.
            if (response.userFlowDataInfo.comboStatus != 0) {
                mRtlContainerTopTip.setVisibility(View.VISIBLE);


                switch (response.userFlowDataInfo.comboStatus) {
                    case 1:
                        mTvActFlowQueryTopTip.setText(getResources().getString(R.string.flow_info_query_soon_expired_tip));

                        break;
                    case 2:
                        mTvActFlowQueryTopTip.setText(getResources().getString(R.string.flow_info_query_expired_tip));
                }
            }

        }

        // For example, couponCount 3 produces the coupon label followed by " x 3".
        mTvActFlowQueryCouponCount.setText(getResources().getString(R.string.flow_info_query_coupon_count) + " x " + response.couponCount);
        // The expired badge appears only when couponStatus is 1.
        mIvActFlowQueryCouponExpird.setVisibility(response.couponStatus == 1 ? View.VISIBLE : View.GONE);

        // The first response builds the adapter. Later responses reset the highlight to position 0
        // so it matches the packet reselected at the end of this method.
        if (mTrafficPackageAdapter == null) {
            mTrafficPackageAdapter = new TrafficPackageAdapter(this, mFlowQueryIndexResponse.packageList);
            // Moves the highlight, takes the clicked packet as the one to buy, and redraws every
            // cell so the old selection loses its styling.
            mTrafficPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ((TrafficPackageAdapter) adapter).setSelectPosition(position);
                    if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                        mCurrentUserFlowPacket = (FlowQueryIndexResponse.UserFlowPacket) adapter.getData().get(position);
                    }

                    adapter.notifyDataSetChanged();
                }
            });

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            mRlvActFlowTrafficPackage.setLayoutManager(gridLayoutManager);
            // Runs only in the first-time branch. addItemDecoration stacks decorations, so adding
            // one on every refresh would widen the spacing each time.
            mRlvActFlowTrafficPackage.addItemDecoration(new GridSpacingItemDecoration(3, 40, false));
            mRlvActFlowTrafficPackage.setAdapter(mTrafficPackageAdapter);
        } else {
            mTrafficPackageAdapter.setSelectPosition(0);
            mTrafficPackageAdapter.setNewData(mFlowQueryIndexResponse.packageList);
        }

        // Keeps the buy target aligned with the highlighted cell at position 0. If the new list is
        // empty, the earlier choice stays.
        if (mFlowQueryIndexResponse.packageList != null && !mFlowQueryIndexResponse.packageList.isEmpty()) {
            mCurrentUserFlowPacket = mFlowQueryIndexResponse.packageList.get(0);
        }
    }

    /**
     * Treats the input as megabytes and shows gigabytes with at most two decimals. Values of 0 or
     * below give "0"; values above 0 up to 5 are forced to "0.01" because, for example, 5 / 1024 ≈
     * 0.0049 would format as "0". 1536 gives "1.5" and 1000 gives "0.98".
     */
    private String formatFlowUnit(double data,boolean hasUnit) {
        String unit = hasUnit ? "G" : "";
        if (data <= 0) {
            return "0" + unit;
        } else if (data <= 5) {
            return "0.01"+unit;
        } else {
            DecimalFormat df = new DecimalFormat("0.##");
            return df.format((data / 1024.0))+unit;
        }

    }

    /**
     * One handler for the buy button, the coupon row, the tip close icon, early renewal and
     * package details.
     */
    @OnClick({R.id.btnActFlowQueryBugBtn, R.id.rrtlActFlowQueryCouponCon, R.id.ivActFlowQueryTopTipClose, R.id.rtvActFlowQueryEarlyRenewal, R.id.rtvActFlowQueryPackageDetails})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActFlowQueryBugBtn:
                showPrePayDialog();
                break;
            case R.id.rtvActFlowQueryPackageDetails:
                showPackageDetailDialog();
                break;
            case R.id.rtvActFlowQueryEarlyRenewal:
                launch(FlowPackageActivity.class);
                break;
            // The tip is hidden locally in every case. Only the soon-expired state (comboStatus 1)
            // also reports the close to the server, along with finalEndTime, and that reply is
            // ignored. Because setData shows the container again for any non-zero status, the next
            // resume can bring the tip back.
            case R.id.ivActFlowQueryTopTipClose:

                mRtlContainerTopTip.setVisibility(View.GONE);
                if (mFlowQueryIndexResponse!=null){
                    if (mFlowQueryIndexResponse.userFlowDataInfo!=null){
                        if (mFlowQueryIndexResponse.userFlowDataInfo.comboStatus==1){
                            String param=new YmRequestParameters(null,ApiFlow.FLOW_QUERY_EXPIRD_TYPE,mFlowQueryIndexResponse.finalEndTime).toString();
                            mApiFlow.setComboSwitch(param,InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
                                @Override
                                protected void onSuccess(BaseResponse response) {

                                }

                                @Override
                                protected void onFailure(String errorCode, String errorMessage) {
                                    super.onFailure(errorCode, errorMessage);
                                }
                            });
                            

                        }
                    }
                }
                break;
            case R.id.rrtlActFlowQueryCouponCon:
                launch(FlowCouponActivity.class);
                break;
        }
    }

    /**
     * Entry point of the buy flow and the only caller of showPayDialog. The null check here is
     * what lets the later steps read the current packet without checking it again.
     */
    private void showPrePayDialog() {

        if (mCurrentUserFlowPacket == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        long quota = mCurrentUserFlowPacket.quotaUnit != 2 ? mCurrentUserFlowPacket.quota : mCurrentUserFlowPacket.quota;
        // Confirming closes this dialog before the payment sheet opens, so the two never show at
        // the same time.
        YmDialogBuilder builder = YmDialogBuilder.builder(this).setTitle("")
                .setContent(getResources().getString(R.string.flow_info_query_buy_dialog_tip_1))
                .setOkText(getResources().getString(R.string.flow_info_confirm_buy))
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        showPayDialog();
                    }
                });

        ComponentDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The price is in cents divided by 100 and turned into a string with String.valueOf. So 990
     * shows "9.9" and 1000 shows "10.0", unlike the grid's "10". The sheet sits at the bottom and
     * closes on an outside touch but not on the back key.
     */
    private void showPayDialog() {
        mPayComponentDialog = new YmDialogBuilder(this)
                .setDialogComponent(new FlowQueryPayCompoment(this, String.valueOf(mCurrentUserFlowPacket.actualPrice / 100d), new FlowQueryPayCompoment.OnPayClickListener() {
                    @Override
                    public void onPay() {
                        // Sends the same string as both the total price and the amount paid.
                        pay(mCurrentUserFlowPacket.id, String.valueOf(mCurrentUserFlowPacket.actualPrice / 100d), String.valueOf(mCurrentUserFlowPacket.actualPrice / 100d));
                    }
                }))
                .setOutSideTouchDismiss(true)
                .setGravity(Gravity.BOTTOM)
                .setCanBackKeyDismiss(false)
                .setEdgeMargin(0)
                .create();
        mPayComponentDialog.show();

    }

    /**
     * Opens a dialog listing the user's current packages. If nothing has loaded yet or the list is
     * empty, the click does nothing.
     */
    private void showPackageDetailDialog() {
        if (mFlowQueryIndexResponse == null) {
            return;
        }
        List<FlowQueryIndexResponse.UserFlowPackage> userFlowLists = mFlowQueryIndexResponse.userFlowList;
        if (userFlowLists == null || userFlowLists.isEmpty()) {
            return;
        }
        FlowQueryPackageCompoment flowQueryPackageCompoment = new FlowQueryPackageCompoment(this);
        flowQueryPackageCompoment.setUserFlowPackages(userFlowLists);

        ComponentDialog dialog = new YmDialogBuilder(this)
                .setDialogComponent(flowQueryPackageCompoment)
                .setOutSideTouchDismiss(true)
                .create();
        dialog.show();
    }

    /**
     * Shows the loading dialog and submits the order with the pay type constant, the packet id and
     * both prices. On success it closes the loading dialog and the payment sheet, then navigates
     * to cashierUrl if one came back. On failure it shows the server's message and leaves the
     * sheet open, so the user can tap pay again.
     */
    private void pay(String packageId, String totalPrice, String payAmount) {
        SweetAlertDialogs.getInstance().dialogShow(FlowQueryActivity.this);
        String mParams = new YmRequestParameters(null,ApiFlow.FLOW_QUERY_PAY_TYPE,packageId,totalPrice,payAmount).toString();
        mApiFlow.flowQueryIndexPay(mParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<FlowPackagePayResponse>() {

            @Override
            protected void onSuccess(FlowPackagePayResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(FlowQueryActivity.this);

                // 跳转到收银台
                if (mPayComponentDialog != null) {
                    mPayComponentDialog.disMiss();
                    mPayComponentDialog = null;
                }
                if (TextUtils.isEmpty(response.cashierUrl)) return;
                navigate(response.cashierUrl);
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);

                SweetAlertDialogs.getInstance().dialogCancel(FlowQueryActivity.this);

                ToastUtil.toastShow(errorMessage);
            }
        });
    }

    /**
     * Created and started in init; nothing else on this screen reads it.
     */
    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    /**
     * Gives this screen a fixed target id and model path for page statistics.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("200170001");
        statPageInfo.setCurModel("czh://flow_info");
        return statPageInfo;
    }

    /**
     * Single-choice grid of purchasable packets. The highlight comes only from mSelectPosition, so
     * callers must refresh the adapter after changing it, as the click handler and setNewData do.
     */
    private class TrafficPackageAdapter extends BaseQuickAdapter<FlowQueryIndexResponse.UserFlowPacket, BaseViewHolder> {
        private Context mContext;

        //记录当前选中的位置
        private int mSelectPosition = 0;

        public void setSelectPosition(int mSelectPosition) {
            this.mSelectPosition = mSelectPosition;
        }


        public TrafficPackageAdapter(Context context, List<FlowQueryIndexResponse.UserFlowPacket> packages) {
            super(R.layout.item_flow_query_discount_package_layout, packages);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, FlowQueryIndexResponse.UserFlowPacket item) {
            helper.setGone(R.id.ivTrafficPackageHot, item.recommend == 1);
            helper.setText(R.id.tvTrafficPackageTotal, getFormatFlowCount(item.quota, item.quotaUnit));
            helper.setText(R.id.tvTrafficPackageRealPrice, "¥" + formatPrice(item.actualPrice));
            helper.setText(R.id.tvTrafficPackageOriginalPrice, "原价¥" + formatPrice(item.originalPrice));
            ((TextView) helper.getView(R.id.tvTrafficPackageOriginalPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Compares against the holder's adapter position, so after the data changes the
            // highlight follows the position and not a particular packet.
            if (helper.getAdapterPosition() == mSelectPosition) {
                helper.setGone(R.id.ivTrafficPackageSelect, true);
                helper.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_flow_query_discount_package_selected));
                helper.setTextColor(R.id.tvTrafficPackageTotal, Color.parseColor("#0B58EE"));
                helper.setTextColor(R.id.tvTrafficPackageRealPrice, Color.parseColor("#0B58EE"));
                helper.setTextColor(R.id.tvTrafficPackageOriginalPrice, Color.parseColor("#0B58EE"));
            } else {
                helper.setGone(R.id.ivTrafficPackageSelect, false);
                helper.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_flow_query_discount_package_unselected));
                helper.setTextColor(R.id.tvTrafficPackageTotal, Color.parseColor("#333333"));
                helper.setTextColor(R.id.tvTrafficPackageRealPrice, Color.parseColor("#383C41"));
                helper.setTextColor(R.id.tvTrafficPackageOriginalPrice, Color.parseColor("#999999"));
            }
        }

        /**
         * Converts cents to yuan and drops trailing zeros: 1990 gives "19.9" and 1000 gives "10".
         */
        private String formatPrice(double wholePrice) {
            DecimalFormat df = new DecimalFormat("0.##");
            return df.format(wholePrice / 100.0);
        }


        //获取格式化流量大小
        private String getFormatFlowCount(long flowCount, int flowCountType) {
            switch (flowCountType) {
                case 2:
                    return flowCount + "G";
                default:
                    return flowCount + "MB";
            }
        }


    }


    @Override
    protected int getLayout() {
        return R.layout.activity_flow_query_new;
    }

    /**
     * The action bar is needed because init uses its right-hand button for the detail link.
     */
    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
