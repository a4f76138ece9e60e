/*
 * Loads the flow package catalogue once from the server and lets the user pick a package group and
 * then one of its duration items. The groups appear in a three-column grid, and the items of the
 * selected group appear in a vertical list. Both click listeners keep three shared values in step:
 * mFlowPackageInfos, mCurrentFlowPackageInfo and mCurrentSelectIndex. The buy button opens a
 * confirmation dialog, then a bottom payment dialog, and its pay callback sends the order. On
 * success the activity either finishes or opens the returned cashier URL.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.ComponentDialogListener;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.GridSpacingItemDecoration;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFlow;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowPackageInfo;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowPackagePayResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description：流量充值入口
 */

public class FlowPackageActivity extends CommonActivity {

    /**
     * Grid of package groups, one cell per parsed group; init gives it three columns.
     */
    @BindView(R.id.rvFlowPackage)
    RecyclerView mFlowPackageView;

    /**
     * Vertical list of the selected group's duration items; a group click swaps its data.
     */
    @BindView(R.id.rvFlowPackageDuration)
    RecyclerView mFlowPackageDurationView;

    @BindView(R.id.tvActFlowPackageTimeExpire)
    TextView mTvActFlowPackageTimeExpire;

    /**
     * Built only on the first call to setupPackageList and reused after that; its backing list is
     * mFlowPackageInfos.
     */
    private FlowPackageAdapter mFlowPackageAdapter;

    private FlowPackageItemAdapter mFlowPackageItemAdapter;

    /**
     * Raw list of FlowPackageInfo groups in server order; it is cleared and refilled on each
     * successful parse.
     */
    private List mFlowPackageInfos = new ArrayList();

    /**
     * Created in init before initData, because initData uses it right away.
     */
    private ApiFlow mApiFlow;

    //套餐类型月包、年包的索引
    private int mCurrentSelectIndex = -1;

    //金币数
    private int mCoin;

    //套餐过期时间
    private String mEndTime;

    //vip等级
    private String mRankName;

    //折扣率
    private double mDiscount;

    //选中的不同包的信息
    private FlowPackageInfo mCurrentFlowPackageInfo;

    /**
     * Kept so the pay callback can dismiss the dialog; it is set back to null once dismissed.
     */
    private ComponentDialog mPayDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_flow_package;
    }

    /**
     * Both RecyclerViews get their layout managers before initData runs, so setupPackageList only
     * has to attach adapters.
     */
    @Override
    protected void init() {
        mApiFlow = YmApiRequest.getInstance().create(ApiFlow.class);
        GridLayoutManager manager = new GridLayoutManager(this.getApplicationContext(), 3);
        mFlowPackageView.setLayoutManager(manager);
        // Three columns with 40 spacing, matching the column count above; the false argument turns
        // off edge spacing.
        mFlowPackageView.addItemDecoration(
                new GridSpacingItemDecoration(3, 40, false));

        LinearLayoutManager itemManager = new LinearLayoutManager(this);
        mFlowPackageDurationView.setLayoutManager(itemManager);
        initData();
    }

    /**
     * Shows the progress dialog and fetches the catalogue. On success it reads the account fields
     * and builds the groups, each with its items, then hands off to setupPackageList.
     */
    private void initData() {
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmRequestParameters parameters = new YmRequestParameters(null,
                ApiFlow.FLOW_TYPE, "1");
        mApiFlow.getFlowPackage(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(FlowPackageActivity.this);
                // With no data the method returns after hiding progress, so the fields keep their
                // defaults and no list is shown.
                if (TextUtils.isEmpty(response.getData())) {
                    return;
                }

                try {
                    JSONObject mainJson = new JSONObject(response.getData());
                    // Each missing field falls back to a default: coin 0, empty endTime and
                    // rankName, discount 0.
                    mCoin = mainJson.optInt("coin", 0);
                    mEndTime = mainJson.optString("endTime", "");
                    mRankName = mainJson.optString("rankName", "");
                    mDiscount = mainJson.optDouble("discount", 0);
                    JSONArray jsonArray = mainJson.optJSONArray("comboList");
                    // If comboList is missing or empty, the old list and UI stay untouched and
                    // setupPackageList is not called.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Clearing first stops a repeated load from adding the groups twice.
                        mFlowPackageInfos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                FlowPackageInfo flowPackageInfo = new FlowPackageInfo();
                                flowPackageInfo.type = jsonObject.optString("type", "");

                                JSONArray itemJson = jsonObject.optJSONArray("list");
                                if (itemJson != null && itemJson.length() > 0) {
                                    for (int j = 0; j < itemJson.length(); j++) {
                                        JSONObject mItemJsonObject = itemJson.getJSONObject(j);
                                        FlowPackageInfo.PackageItem packageItem = new FlowPackageInfo.PackageItem();
                                        packageItem.id = mItemJsonObject.optString("id", "");
                                        packageItem.actualPrice = mItemJsonObject.optString("actualPrice", "");
                                        packageItem.originalPrice = mItemJsonObject.optString("originalPrice", "");
                                        // Only a recommend value of exactly 1 counts as
                                        // recommended; 0, 2 or a missing field all give false.
                                        int flag = mItemJsonObject.optInt("recommend", 0);
                                        packageItem.recommend = (flag == 1);
                                        packageItem.quota = mItemJsonObject.optLong("quota", 0L);
                                        packageItem.quotaUnit = mItemJsonObject.optInt("quotaUnit", 0);
                                        packageItem.dataValue = mItemJsonObject.optLong("dataValue", 0L);
                                        packageItem.duration = mItemJsonObject.optInt("duration", 0);
                                        // A missing durationUnit becomes 2, which
                                        // getDurationString shows as months.
                                        packageItem.durationUnit = mItemJsonObject.optInt("durationUnit", 2);
                                        flowPackageInfo.comboList.add(packageItem);
                                    }
                                    // Both branches add the group, so a group with no list still
                                    // gets a grid cell, just with no items appended.
                                    mFlowPackageInfos.add(flowPackageInfo);
                                } else {
                                    mFlowPackageInfos.add(flowPackageInfo);
                                }
                            }
                        }
                        setupPackageList();
                    }
                } catch (Exception ex) {
                    // Any exception while parsing, such as a list element that is not an object,
                    // shows the network-error toast. Groups parsed before the failure stay in the
                    // list, and setupPackageList is skipped.
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            protected void onFailure(String errCode, String errMsg) {
                // Base handling runs first, then the progress dialog is closed.
                super.onFailure(errCode, errMsg);
                SweetAlertDialogs.getInstance().dialogCancel(FlowPackageActivity.this);
            }
        });
    }

    /**
     * Fills the expiry text, then marks the first group as selected and current, and attaches both
     * adapters. Each adapter is created only on the first call.
     */
    private void setupPackageList() {
        // mEndTime is placed into the format string, so an empty endTime still produces the text,
        // just without a date.
        mTvActFlowPackageTimeExpire.setText(String.format(getResources().getString(R.string.flow_info_package_expired_tip), mEndTime));
        // On every call the first group becomes current, whatever was selected before.
        if (mFlowPackageInfos != null && !mFlowPackageInfos.isEmpty()) {
            ((FlowPackageInfo) mFlowPackageInfos.get(0)).isSelect = true;
            mCurrentFlowPackageInfo = (FlowPackageInfo) mFlowPackageInfos.get(0);
            if (mFlowPackageAdapter == null) {
                mFlowPackageAdapter = new FlowPackageAdapter(mFlowPackageInfos);
                mFlowPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // All flags are cleared before the clicked group is set, so exactly one
                        // cell is highlighted.
                        Iterator infoIterator = mFlowPackageInfos.iterator();

                        while (infoIterator.hasNext()) {
                            FlowPackageInfo info = (FlowPackageInfo) infoIterator.next();
                            info.isSelect = false;
                        }

                        ((FlowPackageInfo) mFlowPackageInfos.get(position)).isSelect = true;
                        mCurrentFlowPackageInfo = (FlowPackageInfo) mFlowPackageInfos.get(position);
                        List<FlowPackageInfo.PackageItem> packageItems = ((FlowPackageInfo) mFlowPackageInfos.get(position)).comboList;
                        // Switching groups always selects that group's first item. An empty group
                        // sets the index to -1, which makes showPayDialog do nothing. Example:
                        // picking item 2 in group A, switching to B and back to A leaves item 0
                        // selected.
                        if (packageItems != null && !packageItems.isEmpty()) {
                            Iterator itemIterator = packageItems.iterator();

                            while (itemIterator.hasNext()) {
                                FlowPackageInfo.PackageItem item = (FlowPackageInfo.PackageItem) itemIterator.next();
                                item.isSelect = false;
                            }

                            packageItems.get(0).isSelect = true;
                            mCurrentSelectIndex = 0;
                        } else {
                            mCurrentSelectIndex = -1;
                        }

                        // The item list now shows the clicked group's own comboList, so item
                        // clicks change that group's items.
                        mFlowPackageItemAdapter.setNewData(packageItems);
                        mFlowPackageAdapter.notifyDataSetChanged();
                        mFlowPackageItemAdapter.notifyDataSetChanged();
                    }
                });
            }

            mFlowPackageView.setAdapter(mFlowPackageAdapter);
            // The initial item data is the first group's comboList.
            if (mFlowPackageItemAdapter == null) {
                List<FlowPackageInfo.PackageItem> packageItems = ((FlowPackageInfo) mFlowPackageInfos.get(0)).comboList;
                // If the first group has no items, mCurrentSelectIndex keeps its current value,
                // which is -1 on a first load.
                if (packageItems.size() > 0) {
                    packageItems.get(0).isSelect = true;
                    mCurrentSelectIndex = 0;
                }

                mFlowPackageItemAdapter = new FlowPackageItemAdapter(((FlowPackageInfo) mFlowPackageInfos.get(0)).comboList);
                mFlowPackageItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The data is whichever group's list was set last, so the position indexes
                        // into mCurrentFlowPackageInfo's comboList.
                        FlowPackageItemAdapter itemAdapter = (FlowPackageItemAdapter) adapter;
                        Iterator itemIterator = ((List) itemAdapter.getData()).iterator();

                        while (itemIterator.hasNext()) {
                            FlowPackageInfo.PackageItem item = (FlowPackageInfo.PackageItem) itemIterator.next();
                            item.isSelect = false;
                        }

                        // This index, together with mCurrentFlowPackageInfo, is what showPayDialog
                        // passes to the payment component.
                        mCurrentSelectIndex = position;
                        itemAdapter.getData().get(position).isSelect = true;
                        mFlowPackageItemAdapter.notifyDataSetChanged();
                    }
                });
            }

            mFlowPackageDurationView.setAdapter(mFlowPackageItemAdapter);
        }
    }

    /**
     * Keeps at most two decimals and drops trailing zeros: 30.0 gives "30", 12.5 gives "12.5",
     * 19.999 rounds to "20".
     */
    private String formatNumber(double number) {
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(number);
    }

    /**
     * Returns a new object each call, with a fixed target id and model string for page statistics.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo mStatPageInfo = new StatPageInfo();
        mStatPageInfo.setTargetId("200170004");
        mStatPageInfo.setCurModel("czh://flow_continue");
        return mStatPageInfo;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Called through the debouncing listener set up in the view binding. It asks for confirmation
     * before any payment UI appears.
     */
    @OnClick({R.id.btnActFlowQueryBugBtn})
    public void onClick(View v) {
        if (v.getId() == R.id.btnActFlowQueryBugBtn) {
            // Cancel only closes this dialog. Confirm closes it, then opens the payment dialog.
            YmDialogBuilder.builder(this).setTitle("")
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
                    }).create().show();
        }
    }

    /**
     * Builds the payment component from the current account values and selection, and shows it as
     * a bottom dialog. Nothing is shown unless a group and an item index are both set.
     */
    private void showPayDialog() {
        if (mCurrentFlowPackageInfo != null && mCurrentSelectIndex != -1) {
            FlowPackagePayCompoment flowPackagePayCompoment = new FlowPackagePayCompoment(this);
            // Coin count, rank name and discount come from the last catalogue parse.
            flowPackagePayCompoment.initData(mCoin, mRankName, mDiscount, mCurrentFlowPackageInfo, mCurrentSelectIndex);
            flowPackagePayCompoment.setOnPayClickListener(new FlowPackagePayCompoment.OnPayClickListener() {
                @Override
                public void onPayClick(String itemId, String orderId, String paymentMethod, String isUseCoin, String couponId) {
                    // The component supplies every order field, and they go straight into pay
                    // unchanged.
                    pay(itemId, orderId, paymentMethod, isUseCoin, couponId);
                }
            });
            // A touch outside or the back key can dismiss the dialog. Dismissal always runs the
            // listener below.
            mPayDialog = new YmDialogBuilder(this)
                    .setPriority(125).setDialogComponent(flowPackagePayCompoment)
                    .setOutSideTouchDismiss(true).setGravity(Gravity.BOTTOM).setCanBackKeyDismiss(true)
                    .setEdgeMargin(0)
                    .setComponentDialogListener(new ComponentDialogListener() {
                        @Override
                        public void onDialogShow() {

                        }

                        @Override
                        public void onDialogDismiss() {
                            // Closes the soft keyboard, which the payment component may have
                            // opened, whichever way the dialog closed.
                            SystemUtil.closeKeyboard(FlowPackageActivity.this);
                        }
                    }).create();
            mPayDialog.setOverrideDispatchKeyEvent(true);
            mPayDialog.show();
        }
    }

    /**
     * Sends the order with the five strings from the payment component. The response decides
     * between finishing the activity here and moving on to the cashier URL.
     */
    private void pay(String itemId, String orderId, String paymentMethod, String isUseCoin, String couponId) {
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmRequestParameters parameters = new YmRequestParameters(null,
                ApiFlow.FLOW_PAY_TYPE, itemId, orderId, paymentMethod, isUseCoin, couponId);
        mApiFlow.flowPackagePay(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<FlowPackagePayResponse>() {
            @Override
            protected void onSuccess(FlowPackagePayResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(FlowPackageActivity.this);
                // A payPrice of zero or less means nothing is left to pay by cash. For example,
                // "0" or "0.00" closes the dialog, shows the server message and finishes the
                // activity.
                if (StringUtil.strToDouble(response.payPrice) <= 0) {
                    if (mPayDialog != null) {
                        mPayDialog.disMiss();
                        mPayDialog = null;
                    }
                    ToastUtil.toastShow(response.getMsg());
                    finish();
                    return;
                }

                // With a positive price but no cashier URL, the method returns and the payment
                // dialog stays open.
                if (TextUtils.isEmpty(response.cashierUrl)) {
                    return;
                }
                // Navigation starts before the dialog is dismissed and its reference cleared.
                navigate(response.cashierUrl);
                if (mPayDialog != null) {
                    mPayDialog.disMiss();
                    mPayDialog = null;
                }
            }

            @Override
            protected void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                SweetAlertDialogs.getInstance().dialogCancel(FlowPackageActivity.this);
                // Any failure closes progress and shows the network-error toast after the base
                // handling.
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Grid cell for one group. It shows the type text and swaps the text and background colours by
     * isSelect.
     */
    private class FlowPackageAdapter extends BaseQuickAdapter<FlowPackageInfo, BaseViewHolder> {

        public FlowPackageAdapter(List list) {
            super(R.layout.item_flow_package_detils_layout, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlowPackageInfo item) {
            // The group's type string goes into the view with this id, which also serves as the
            // coloured cell.
            helper.setText(R.id.tvTrafficPackageOriginalPrice, item.type);
            RoundTextView packageType = (RoundTextView) helper.getView(R.id.tvTrafficPackageOriginalPrice);
            if (item.isSelect) {
                packageType.setBackgroundColor(Color.parseColor("#0048D5"));
                packageType.setTextColor(Color.WHITE);
            } else {
                packageType.setTextColor(Color.parseColor("#0048D5"));
                packageType.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Row for one duration item. It shows the duration text, recommend badge, struck-through
     * original price, actual price and a selection background.
     */
    private class FlowPackageItemAdapter extends BaseQuickAdapter<FlowPackageInfo.PackageItem, BaseViewHolder> {

        public FlowPackageItemAdapter(List list) {
            super(R.layout.item_flow_package_duration_layout, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlowPackageInfo.PackageItem item) {
            helper.setText(R.id.tvFlowPackageDuration, getDurationString(item));
            // The recommend flag goes straight into setGone for the badge view.
            if (item.recommend) {
                helper.setGone(R.id.rtvActFlowPackageRecommend, true);
            } else {
                helper.setGone(R.id.rtvActFlowPackageRecommend, false);
            }

            TextView mTvOriginalPrice = (TextView) helper.getView(R.id.tvFlowPackageOriginPrice);
            // The flags are set on every bind because views are recycled. setFlags replaces all
            // paint flags, so anti-aliasing is set again together with the strike-through.
            mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Both prices go through formatNumber: if a getter yields 30.0, the row shows ¥30.
            helper.setText(R.id.tvFlowPackageOriginPrice, "¥" + formatNumber(item.getOriginalPrice()));
            helper.setText(R.id.tvFlowPackageRealPrice, "¥" + formatNumber(item.getActualPrice()));
            if (item.isSelect) {
                helper.setBackgroundRes(R.id.ivFlowPackageSelect, R.drawable.message_center_edit_selected_bg);
            } else {
                helper.setBackgroundRes(R.id.ivFlowPackageSelect, R.drawable.message_center_edit_unselect_bg);
            }
        }

        /**
         * Unit 1 is days, 2 is months, 3 is years, and any other value falls back to months. For
         * example, duration 3 with unit 2 gives "3个月".
         */
        private String getDurationString(FlowPackageInfo.PackageItem item) {
            String str = "";
            switch (item.durationUnit) {
                case 1:
                    str = item.duration + "个日";
                    break;
                case 2:
                    str = item.duration + "个月";
                    break;
                case 3:
                    str = item.duration + "个年";
                    break;
                default:
                    str = item.duration + "个月";
                    break;
            }

            return str;
        }
    }
}
