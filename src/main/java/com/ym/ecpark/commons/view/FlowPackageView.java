/*
 * Shows the flow package shop. On construction it fetches the offer data and parses it into
 * categories that each hold priced packages. It lists the categories, and the packages of the
 * selected category, in two two-column grids. Selection lives in the isSelect flags of the parsed
 * objects plus mCurrentFlowPackageInfo and mCurrentSelectIndex, which both click listeners keep in
 * step. The buy button opens a confirmation dialog, then a bottom pay sheet built from the coin
 * count, rank, discount and current selection. The sheet's pay callback sends the order request,
 * which ends in a cashier page or a server message.
 */
package com.ym.ecpark.commons.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.ym.ecpark.obd.activity.FLowQuery.FlowPackagePayCompoment;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.DeepEngine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs AppManager to have a current activity when created, because init calls
 * getApplicationContext on it for the layout managers. The loading and pay dialogs are also shown
 * on that activity.
 */
public class FlowPackageView extends LinearLayout {
    private View mView;
    @BindView(R.id.rvFlowPackage)
    RecyclerView mFlowPackageView;
    @BindView(R.id.rvFlowPackageDuration)
    RecyclerView mFlowPackageDurationView;
    @BindView(R.id.tvActFlowPackageTimeExpire)
    TextView mTvActFlowPackageTimeExpire;

    // 优惠套餐 Adapter
    private FlowPackageAdapter mFlowPackageAdapter;
    // 优惠套餐时长 Adapter
    private FlowPackageItemAdapter mFlowPackageItemAdapter;

    /**
     * Index of the chosen package inside mCurrentFlowPackageInfo.comboList; -1 means nothing can
     * be bought, and showPayDialog then does nothing.
     */
    private int mCurrentSelectIndex = -1;

    /**
     * The same list object is handed to mFlowPackageAdapter, so refilling it in place changes what
     * that adapter shows.
     */
    private List<FlowPackageInfo> mFlowPackageInfos = new ArrayList<>();

    /**
     * The selected category, first set to the first category in setupPackageList and then changed
     * by category clicks.
     */
    private FlowPackageInfo mCurrentFlowPackageInfo;
    /**
     * Kept so the pay response can close the sheet; set back to null once dismissed.
     */
    private ComponentDialog mPayDialog;

    /**
     * Header values from the package response, passed on to the pay sheet in showPayDialog.
     */
    private int mCoin;
    private String mEndTime;
    private String mRankName;
    private double mDiscount;

    private ApiFlow mApiFlow;

    public FlowPackageView(Context context) {
        this(context, null);
    }

    public FlowPackageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowPackageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root adds the layout to this view and returns this view, so
        // binding mView fills the bound fields of this class.
        mView = View.inflate(getContext(), R.layout.view_flow_package, this);
        // Binding must come before init, which uses the bound RecyclerViews.
        ButterKnife.bind(mView);
        init();
    }

    private void init() {
        mApiFlow = YmApiRequest.getInstance().create(ApiFlow.class);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppManager.getInstance().currentActivity().getApplicationContext(), 2);
        mFlowPackageView.setLayoutManager(gridLayoutManager);
        mFlowPackageView.addItemDecoration(new GridSpacingItemDecoration(2, 40, false));

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(AppManager.getInstance().currentActivity().getApplicationContext(), 2);
        mFlowPackageDurationView.setLayoutManager(gridLayoutManager2);
        mFlowPackageDurationView.addItemDecoration(new GridSpacingItemDecoration(2, 40, false));
        // The request starts straight from the constructor, so each new instance loads the package
        // data once.
        initData();
    }

    private void initData() {
        // This loading dialog is closed in both onSuccess and onFailure below.
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        mApiFlow.getFlowPackage(new YmRequestParameters(null, ApiFlow.FLOW_TYPE, "1").toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler() {
            @Override
            protected void onSuccess(Object response) {
                // The generic callback casts to BaseResponse and forwards to the typed overload
                // below.
                onSuccess((BaseResponse) response);
            }

            protected void onSuccess(BaseResponse baseResponse) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                // Empty data ends here, leaving the lists unchanged and no adapters attached.
                if (TextUtils.isEmpty(baseResponse.getData())) {
                    return;
                }
                try {
                    // baseResponse.getData() 是 JSON 字符串，数据类型是 JSON 对象，包含了所有的套餐信息
                    JSONObject jsonObject = new JSONObject(baseResponse.getData());
                    // 金币数
                    mCoin = jsonObject.optInt("coin", 0);
                    // 优惠到期时间
                    mEndTime = jsonObject.optString("endTime", "");
                    // 等级名称
                    mRankName = jsonObject.optString("rankName", "");
                    // 折扣
                    mDiscount = jsonObject.optDouble("discount", 0);
                    // 流量卡优惠套餐信息列表
                    JSONArray jsonArray = jsonObject.optJSONArray("comboList");
                    // A missing or empty comboList keeps the previous categories. The list is
                    // cleared, and the grids filled, only when at least one category arrives.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mFlowPackageInfos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object != null) {
                                FlowPackageInfo packageInfo = new FlowPackageInfo();
                                // 优惠套餐类型名称
                                packageInfo.type = object.optString("type", "");

                                // 具体有哪些优惠套餐
                                JSONArray itemArray = object.optJSONArray("list");
                                // A category whose list is missing or empty is still added, just
                                // without packages. Selecting it later sets mCurrentSelectIndex to
                                // -1.
                                if (itemArray != null && itemArray.length() > 0) {
                                    for (int j = 0; j < itemArray.length(); j++) {
                                        JSONObject priceObject = itemArray.getJSONObject(j);

                                        // Only a recommend value of 1 marks a package as
                                        // recommended; a missing or any other value gives false.
                                        FlowPackageInfo.PackageItem packageItem = new FlowPackageInfo.PackageItem();
                                        // 套餐 id
                                        packageItem.id = priceObject.optString("id", "");
                                        // 套餐实际价格
                                        packageItem.actualPrice = priceObject.optString("actualPrice", "");
                                        // 套餐原价
                                        packageItem.originalPrice = priceObject.optString("originalPrice", "");
                                        // 是否为推荐
                                        packageItem.recommend = priceObject.optInt("recommend", 0) == 1;
                                        // 流量额度
                                        packageItem.quota = priceObject.optLong("quota", 0);
                                        // 流量单位
                                        packageItem.quotaUnit = priceObject.optInt("quotaUnit", 0);
                                        // 数据流量
                                        packageItem.dataValue = priceObject.optLong("dataValue", 0);
                                        // 有效时间值
                                        packageItem.duration = priceObject.optInt("duration", 0);
                                        // 有效时间单位 1:日 3:年 其他:月
                                        packageItem.durationUnit = priceObject.optInt("durationUnit", 2);

                                        // Without a durationUnit the default 2 falls to the month
                                        // branch of getDurationString, so a duration of 6 shows as
                                        // "6个月".
                                        packageInfo.comboList.add(packageItem);
                                    }
                                    // 加入优惠套餐分类
                                    mFlowPackageInfos.add(packageInfo);
                                } else {
                                    mFlowPackageInfos.add(packageInfo);
                                }
                            }
                        }
                        // Called once, after every category has been parsed.
                        setupPackageList();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // On failure the lists stay as they were and no adapters are attached.
                SweetAlertDialogs.getInstance().dialogCancel(getContext());
            }
        });
    }

    /**
     * Selects the first category and its first package, then attaches both adapters to their
     * grids.
     */
    private void setupPackageList() {
        mTvActFlowPackageTimeExpire.setText(getResources().getString(R.string.flow_info_package_expired_tip_1));

        if (mFlowPackageInfos != null && !mFlowPackageInfos.isEmpty()) {
            // 优惠套餐默认选中第一个
            mFlowPackageInfos.get(0).isSelect = true;
            mCurrentFlowPackageInfo = mFlowPackageInfos.get(0);

            // 优惠套餐适配器
            if (mFlowPackageAdapter == null) {
                // Created only on the first call. Later calls reuse this adapter, which holds
                // mFlowPackageInfos itself, so the refilled list shows after setAdapter.
                mFlowPackageAdapter = new FlowPackageAdapter(mFlowPackageInfos);
                // mFlowPackageItemAdapter is created further down in this same method, so it
                // exists before any click reaches this listener.
                mFlowPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Clears every category flag, then selects only the tapped category.
                        for (FlowPackageInfo packageInfo : mFlowPackageInfos) {
                            packageInfo.isSelect = false;
                        }
                        mFlowPackageInfos.get(position).isSelect = true;
                        mCurrentFlowPackageInfo = mFlowPackageInfos.get(position);

                        List<FlowPackageInfo.PackageItem> comboList = mFlowPackageInfos.get(position).comboList;
                        // Switching category always resets the package choice to the first
                        // package, or to -1 when the category has none. For example, tapping a
                        // category with three packages gives index 0, and one with no packages
                        // gives -1.
                        if (comboList != null && !comboList.isEmpty()) {
                            for (FlowPackageInfo.PackageItem item : comboList) {
                                item.isSelect = false;
                            }
                            comboList.get(0).isSelect = true;
                            mCurrentSelectIndex = 0;
                        } else {
                            mCurrentSelectIndex = -1;
                        }
                        // The package grid is given the tapped category's own list, so its item
                        // clicks then change that category's PackageItem flags.
                        mFlowPackageItemAdapter.setNewData(comboList);

                        // Both grids are redrawn so the old highlights disappear.
                        mFlowPackageAdapter.notifyDataSetChanged();
                        mFlowPackageItemAdapter.notifyDataSetChanged();
                    }
                });
            }
            mFlowPackageView.setAdapter(mFlowPackageAdapter);

            // 优惠套餐时长适配器
            if (mFlowPackageItemAdapter == null) {
                List<FlowPackageInfo.PackageItem> comboList = mFlowPackageInfos.get(0).comboList;
                // If the first category has no packages, mCurrentSelectIndex keeps its starting
                // value of -1.
                if (comboList.size() > 0) {
                    comboList.get(0).isSelect = true;
                    mCurrentSelectIndex = 0;
                }
                mFlowPackageItemAdapter = new FlowPackageItemAdapter(mFlowPackageInfos.get(0).comboList);
                mFlowPackageItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The adapter argument is the package adapter, whose data is whichever
                        // category list was last set.
                        FlowPackageItemAdapter flowPackageItemAdapter = (FlowPackageItemAdapter) adapter;
                        for (FlowPackageInfo.PackageItem item : flowPackageItemAdapter.getData()) {
                            item.isSelect = false;
                        }
                        // The position in the shown list is also the index into
                        // mCurrentFlowPackageInfo.comboList, because the category listener sets
                        // both from the same category.
                        mCurrentSelectIndex = position;
                        flowPackageItemAdapter.getData().get(position).isSelect = true;
                        mFlowPackageItemAdapter.notifyDataSetChanged();
                    }
                });
            }
            mFlowPackageDurationView.setAdapter(mFlowPackageItemAdapter);
        }
    }

    /**
     * FlowPackageView_ViewBinding attaches this method to the buy button, which is the only id it
     * can receive.
     */
    @OnClick(R.id.btnViewFlowQueryBugBtn)
    public void onClick(View view) {
        if (view.getId() == R.id.btnViewFlowQueryBugBtn) {
            YmDialogBuilder.builder(AppManager.getInstance().currentActivity())
                    .setTitle("")
                    .setContent(getResources().getString(R.string.flow_info_query_buy_dialog_tip_1))
                    .setOkText(getResources().getString(R.string.flow_info_confirm_buy))
                    .setOkColor(getResources().getColor(R.color.main_color_blue))
                    .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                        @Override
                        public void onCancelClick(ComponentDialog componentDialog, View view) {
                            componentDialog.disMiss();
                        }

                        @Override
                        public void onConfirmClick(ComponentDialog componentDialog, View view) {
                            // The confirmation dialog closes before the pay sheet opens.
                            componentDialog.disMiss();
                            showPayDialog();
                        }
                    }).create().show();
        }
    }

    private void showPayDialog() {
        // The sheet does not open when no category is selected or the selected category has no
        // package.
        if (mCurrentFlowPackageInfo == null || mCurrentSelectIndex == -1) {
            return;
        }
        FlowPackagePayCompoment cardView = new FlowPackagePayCompoment(getContext());
        // The sheet reads the selection as a category plus an index, so both must refer to the
        // same category.
        cardView.initData(mCoin, mRankName, mDiscount, mCurrentFlowPackageInfo, mCurrentSelectIndex);
        cardView.setOnPayClickListener(new FlowPackagePayCompoment.OnPayClickListener() {

            @Override
            public void onPayClick(String comboId, String payType, String money, String coin, String skipId) {
                // The sheet returns every order field as a string, and they go unchanged into the
                // pay request.
                pay(comboId, payType, money, coin, skipId);
            }
        });

        // Stored before show so that pay can close the sheet once the order is answered.
        mPayDialog = new YmDialogBuilder(AppManager.getInstance().currentActivity())
                .setPriority(125)
                .setDialogComponent(cardView)
                .setOutSideTouchDismiss(true)
                .setGravity(Gravity.BOTTOM)
                .setCanBackKeyDismiss(true)
                .setEdgeMargin(0)
                .setComponentDialogListener(new ComponentDialogListener() {
                    @Override
                    public void onDialogShow() {
                    }

                    @Override
                    public void onDialogDismiss() {
                        // The keyboard is hidden however the sheet is closed, by touching outside,
                        // the back key or code.
                        SystemUtil.closeKeyboard(AppManager.getInstance().currentActivity());
                    }
                }).create();
        mPayDialog.setOverrideDispatchKeyEvent(true);
        mPayDialog.show();
    }

    /**
     * Sends the order for the chosen package; the payPrice in the response decides whether the
     * cashier page follows.
     */
    private void pay(String comboId, String payType, String money, String coin, String skipId) {
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        mApiFlow.flowPackagePay(new YmRequestParameters(null, ApiFlow.FLOW_PAY_TYPE, comboId, payType, money, coin, skipId).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler() {
            @Override
            protected void onSuccess(Object response) {
                // Cast to the pay response type and forwarded to the typed overload below.
                onSuccess((FlowPackagePayResponse) response);
            }

            protected void onSuccess(FlowPackagePayResponse baseResponse) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                // A payPrice of zero or below means no cashier step: the sheet closes and the
                // server message is shown. For example, "0" gives 0 and ends here, while "12.5"
                // goes on to the cashier URL.
                if (StringUtil.strToDouble(baseResponse.payPrice) <= 0) {
                    if (mPayDialog != null) {
                        mPayDialog.disMiss();
                        mPayDialog = null;
                    }
                    ToastUtil.toastShow(baseResponse.getMsg());
                    return;
                }
                // With no cashierUrl the method returns and the sheet stays open.
                if (TextUtils.isEmpty(baseResponse.cashierUrl)) {
                    return;
                }
                // The cashier URL is handed to DeepEngine for navigation, and the sheet is closed
                // afterwards.
                DeepEngine.getInstance().navigate(getContext(), baseResponse.cashierUrl);
                if (mPayDialog != null) {
                    mPayDialog.disMiss();
                    mPayDialog = null;
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // The loading dialog closes and a network error toast is shown; the pay sheet
                // stays open.
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }

        });
    }

    /**
     * Category grid: each cell shows the type name. The selected cell gets the check icon, the
     * selected background and the highlight text colour; the others get the plain background and
     * grey text.
     */
    private class FlowPackageAdapter extends BaseQuickAdapter<FlowPackageInfo, BaseViewHolder> {
        public FlowPackageAdapter(List<FlowPackageInfo> data) {
            super(R.layout.item_flow_package_detils_layout_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlowPackageInfo item) {
            helper.setText(R.id.tvTrafficPackageOriginalPrice, item.type);
            if (item.isSelect) {
                // In BaseQuickAdapter, setGone with true shows the view and with false hides it,
                // so only the selected cell shows its check icon.
                helper.setGone(R.id.ivTrafficPackageSelect, true);
                helper.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_flow_query_discount_package_selected));
                helper.setTextColor(R.id.tvTrafficPackageOriginalPrice, Color.parseColor("#0B58EE"));
            } else {
                helper.setGone(R.id.ivTrafficPackageSelect, false);
                helper.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_flow_query_discount_package_unselected));
                helper.setTextColor(R.id.tvTrafficPackageOriginalPrice, Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Package grid: each cell shows the duration, a recommend badge when flagged, the
     * struck-through original price and the actual price, with the same selection styling as the
     * categories.
     */
    private class FlowPackageItemAdapter extends BaseQuickAdapter<FlowPackageInfo.PackageItem, BaseViewHolder> {
        public FlowPackageItemAdapter(List<FlowPackageInfo.PackageItem> data) {
            super(R.layout.item_flow_package_duration_layout_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlowPackageInfo.PackageItem item) {
            helper.setText(R.id.tvFlowPackageDuration, getDurationString(item));
            if (item.recommend) {
                helper.setGone(R.id.rtvActFlowPackageRecommend, true);
            } else {
                helper.setGone(R.id.rtvActFlowPackageRecommend, false);
            }

            TextView originalTextView = helper.getView(R.id.tvFlowPackageOriginPrice);
            // setFlags replaces all paint flags, so strike-through and anti-aliasing are both set
            // here.
            originalTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            helper.setText(R.id.tvFlowPackageOriginPrice, "原价¥" + formatNumber(item.getOriginalPrice()));
            helper.setText(R.id.tvFlowPackageRealPrice, "¥" + formatNumber(item.getActualPrice()));

            if (item.isSelect) {
                helper.setGone(R.id.ivActFlowPackageSelect, true);
                helper.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_flow_query_discount_package_selected));
            } else {
                helper.setGone(R.id.ivActFlowPackageSelect, false);
                helper.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_flow_query_discount_package_unselected));
            }
        }

        /**
         * Picks the unit word from durationUnit: 1 gives days, 3 gives years and any other value
         * gives months. For example, a duration of 1 with unit 3 gives "1个年".
         */
        private String getDurationString(FlowPackageInfo.PackageItem packageItem) {
            switch (packageItem.durationUnit) {
                case 1:
                    return packageItem.duration + "个日";
                case 3:
                    return packageItem.duration + "个年";
                default:
                    return packageItem.duration + "个月";
            }
        }
    }

    /**
     * Keeps at most two decimals and drops trailing zeros: 10.0 gives "10", 12.5 gives "12.5" and
     * 3.456 gives "3.46".
     */
    private String formatNumber(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(num);
    }
}
