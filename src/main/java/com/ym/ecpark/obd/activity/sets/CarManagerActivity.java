/*
 * Shows a list of vehicle settings whose rows come from a string array, and fills each row's text
 * from two records: the basic car record (mResponse) and the plate-type record (mNewTypeResponse).
 * Each record is first read from a local cache, then fetched from the server; a successful fetch
 * overwrites its cache and updates rows through the private notifyItemChanged helper. Tapping a
 * row either passes its current value to CarItemJumper or, for row 4, opens a plate-type picker
 * that sends the choice to the server. Edit results update mResponse in place and save it, and
 * showTopTip recomputes the top tip and a completion flag from whether any row still shows the
 * placeholder text.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CarManageResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelOilResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.CarTypeInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.fuel.ApiFuel;
import com.ym.ecpark.obd.adapter.BaseListAdapter;
import com.ym.ecpark.obd.adapter.CarListAdapter;
import com.ym.ecpark.obd.bean.ItemBean;
import com.ym.ecpark.obd.manager.CarItemJumper;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarManagerActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rvActCarManagerList)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvActCarManagerTopTip)
    TextView tvActCarManagerTopTip;
    /**
     * Holds the ItemBean rows; row positions are fixed, so positions 0 to 11 used below always
     * mean the same field.
     */
    private CarListAdapter mAdapter;
    private ApiCarManager mApi;
    /**
     * Latest basic car record, from the cache or the network. It is edited in place by edit
     * results and saved back. It stays null if neither source has answered, which makes
     * onItemClick pass null or defaults and makes onActivityResult ignore results.
     */
    private CarManageResponse mResponse;
    /**
     * Plate-type list plus the current code and name; the picker is only offered once this is
     * non-null with a non-empty list.
     */
    private CarTypeInfoResponse mNewTypeResponse;
    private CarItemJumper mJumper;
    /**
     * Read synchronously with get(), unlike mLocalCache below, which is read through a callback.
     */
    private LocalCache mTypeCache;
    private SpLocalCache mLocalCache;
    /**
     * Reset to -1 (nothing checked) each time the picker opens, and read by the picker's getView
     * to colour the checked row.
     */
    private int index = -1; // 选中的位置


    @Override
    protected int getLayout() {
        return R.layout.activity_sets_carmanage;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The adapter must exist before loadCache and the requests run, because every row update
        // goes through mAdapter.
        mAdapter = new CarListAdapter(getCarList());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        mApi = YmApiRequest.getInstance().create(ApiCarManager.class);
        mJumper = new CarItemJumper(this);

        // 车辆基本信息加载本地缓存
        loadCache();
        // 车辆基本信息请求网络并覆盖缓存
        requestList();
        // 车辆类型,请求网络并覆盖缓存
        getPlateTypeNew();
    }

    /**
     * Builds one row per string in the array, using the array index as itemId and the shared
     * placeholder text as content. Rows 4, 6 and 10 also get flag set to true. Rows whose content
     * is never replaced keep the placeholder, which showTopTip counts as unset.
     */
    private List getCarList() {
        List<ItemBean> list = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.car_set_list);
        String defaultText = getString(R.string.comm_click_setting);
        for (int i = 0, length = array.length; i < length; i++) {
            ItemBean bean = new ItemBean();
            bean.itemName = array[i];
            bean.itemId = i;
            bean.itemContent = defaultText;
            if (i == 4 || i == 6 || i == 10) {
                bean.flag = true;
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 车辆基本信息： 读取本地缓存
     */
    private void loadCache() {
        // The basic record is read asynchronously, so rows may be filled after init returns. A
        // non-null result becomes mResponse and fills the rows.
        mLocalCache = new SpLocalCache(CarManageResponse.class);
        mLocalCache.read(localCache -> {
            if (localCache != null) {
                updateList(mResponse = (CarManageResponse) localCache);
            }
        });
        mTypeCache = new LocalCache(CarTypeInfoResponse.class);
        // Shows the cached plate-type name at row 4 only when it is non-empty. Otherwise row 4
        // keeps whatever updateList put there.
        mNewTypeResponse = (CarTypeInfoResponse) mTypeCache.get();
        if (null != mNewTypeResponse && StringUtil.isNotEmpty(mNewTypeResponse.getCurPlateName()))
            notifyItemChanged(4, mNewTypeResponse.getCurPlateName());

    }

    /**
     * 车辆基本信息： 请求网络覆盖本地缓存
     */
    private void requestList() {
        String params = new YmRequestParameters(this, null).toString();
        mApi.getCarInfo(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<CarManageResponse>() {
                    @Override
                    protected void onSuccess(CarManageResponse response) {
                        // Replaces mResponse wholesale and saves it. This overwrites edits kept in
                        // memory only if they arrive before this response.
                        mResponse = response;
                        // 覆盖本地缓存
                        mLocalCache.save(mResponse);
                        updateList(mResponse);
                    }
                });
    }

    /*
     * 车型用另一个接口获取
     * */
    private void getPlateTypeNew() {
        // Unlike requestList, this passes an extra empty string to YmRequestParameters.
        String params = new YmRequestParameters(this, null, "").toString();
        mApi.getPlateTypeNew(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<CarTypeInfoResponse>() {
                    @Override
                    protected void onSuccess(CarTypeInfoResponse response) {
                        mNewTypeResponse = response;
                        // Clears the old plate-type entry before saving the new response.
                        mTypeCache.remove();
                        mTypeCache.save(response);
                        // Rows and the basic record are only touched when the server reports a
                        // non-empty current plate name; otherwise only the cache changes.
                        if (StringUtil.isNotEmpty(mNewTypeResponse.getCurPlateName())) {
                            notifyItemChanged(4, mNewTypeResponse.getCurPlateName());
                            // 拿到了【车型】信息，更新顶部提示
                            showTopTip();
                            if (mResponse != null) {
                                // Copies the plate name into the basic record so its cache agrees
                                // with row 4 when it is next loaded.
                                mResponse.plateType = mNewTypeResponse.getCurPlateName();
                                mLocalCache.save(mResponse);
                            }

                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                    }
                });
    }

    /**
     * Writes each non-empty field of the record into its fixed row and leaves rows for empty
     * fields unchanged. Mileage gets "km" appended and oil type gets "#", e.g. currTotalMileage
     * "12000" shows as "12000km" and oilType "92" as "92#".
     */
    private void updateList(CarManageResponse response) {
        if (StringUtil.isNotEmpty(response.carModelName)) { // 车款
            notifyItemChanged(5, response.carModelName);
        }
        if (StringUtil.isNotEmpty(response.currTotalMileage)) { // 当前里程
            notifyItemChanged(6, response.currTotalMileage + "km");
        }
        if (StringUtil.isNotEmpty(response.plateNumber)) { // 车牌号
            notifyItemChanged(0, response.plateNumber);
        }
        if (StringUtil.isNotEmpty(response.plateVin)) { // VIN码
            notifyItemChanged(1, response.plateVin);
        }
        if (StringUtil.isNotEmpty(response.plateEnginno)) { // 发动机号
            notifyItemChanged(2, response.plateEnginno);
        }
        if (StringUtil.isNotEmpty(response.drivingLicence)) { // 行驶证证号
            notifyItemChanged(3, response.drivingLicence);
        }
        // 车型
        if (StringUtil.isNotEmpty(response.plateType) && !StringUtil.isNumeric(response.plateType)) {
            notifyItemChanged(4, response.plateType);
        }
        if (StringUtil.isNotEmpty(response.insurerBuyDate)) { // 投保日期
            notifyItemChanged(7, response.insurerBuyDate);
        }
        if (StringUtil.isNotEmpty(response.taxFeeBuyDate)) { // 纳税日期
            notifyItemChanged(8, response.taxFeeBuyDate);
        }
        if (StringUtil.isNotEmpty(response.yearTicketBuyDate)) { // 年票日期
            notifyItemChanged(9, response.yearTicketBuyDate);
        }
        if (StringUtil.isNotEmpty(response.carYearReview)) { // 年审日期
            notifyItemChanged(10, response.carYearReview);
        }
        if (StringUtil.isNotEmpty(response.oilType)) { // 油号
            notifyItemChanged(11, response.oilType + "#");
        }
        // 所有项都填写了才隐藏提示
        showTopTip();
    }

    /**
     * The tip is visible while at least one row's content equals the placeholder string exactly.
     * The negation of that result is stored under "car_message_is_complete". Rows whose content
     * was set to some other value, including null, count as filled.
     */
    private void showTopTip() {
        //提醒信息
        boolean isNotSet = false;
        for (ItemBean itemBean : mAdapter.getData()) {
            if (getString(R.string.comm_click_setting).equals(itemBean.itemContent)) {
                isNotSet = true;
                break;
            }
        }

        tvActCarManagerTopTip.setVisibility(isNotSet ? View.VISIBLE : View.GONE);

        CommSharePreferenceUtil.getInstance().putBoolean("car_message_is_complete", !isNotSet);
    }

    /**
     * Changes the row's content text, then asks the adapter to rebind only that position with the
     * item as payload. A null item, for example at a position past the end of the data, is
     * skipped.
     */
    private void notifyItemChanged(int position, String text) {
        ItemBean item = mAdapter.getItem(position);
        if (item == null) return;
        item.itemContent = text;
        mAdapter.notifyItemChanged(position, item);
    }

    /**
     * A value counts as set only if it is non-empty and is not the placeholder text shown in
     * unfilled rows.
     */
    private boolean isItemSet(String value) {
        return !StringUtil.isEmpty(value) && !getString(R.string.comm_click_setting).equals(value);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each case passes the row's stored value from mResponse, or null when mResponse is
        // missing or the value is unset, so the target screen can tell an edit from a first entry.
        switch (position) {
            case 0:
                mJumper.jumpToPlateNo(mResponse != null && isItemSet(mResponse.plateNumber) ? mResponse.plateNumber : null);
                break;
            case 1:
                mJumper.jumpToPlateVin(mResponse != null && isItemSet(mResponse.plateVin) ? mResponse.plateVin : null);
                break;
            case 2:
                mJumper.jumpToEngineNo(mResponse != null && isItemSet(mResponse.plateEnginno) ? mResponse.plateEnginno : null);
                break;
            case 3:
                mJumper.jumpToDrivingLicenceNo(mResponse != null && isItemSet(mResponse.drivingLicence) ? mResponse.drivingLicence : null);
                break;
            case 4:// 车型
                carTypeAlertDialog();
                break;
            case 5:
                mJumper.jumpToCarModel();
                break;
            case 6:
                // Mileage is passed only when it is numeric, otherwise "0". For example, "12000"
                // is passed as is, while null or "abc" becomes "0".
                mJumper.jumpToMileage(mResponse != null && StringUtil.isNumeric(mResponse.currTotalMileage) ? mResponse.currTotalMileage : "0");
                break;
            case 7:
                // Insurance passes the insurer name, buy date and company list; each falls back to
                // null independently.
                mJumper.jumpToInsurer(
                        mResponse != null && isItemSet(mResponse.insurerName) ? mResponse.insurerName : null,
                        mResponse != null && isItemSet(mResponse.insurerBuyDate) ? mResponse.insurerBuyDate : null,
                        mResponse != null ? mResponse.appSosCompanys : null
                );
                break;
            case 8:
                mJumper.jumpToTax(mResponse != null && isItemSet(mResponse.taxFeeBuyDate) ? mResponse.taxFeeBuyDate : null);
                break;
            case 9:
                mJumper.jumpToTicket(mResponse != null && isItemSet(mResponse.yearTicketBuyDate) ? mResponse.yearTicketBuyDate : null);
                break;
            case 10:
                mJumper.jumpToAnnual(mResponse != null && isItemSet(mResponse.carYearReview) ? mResponse.carYearReview : null);
                break;
            case 11:
                mJumper.jumpToOil();
                break;
        }
    }

    /**
     * 车辆选择的对话框
     */
    private void carTypeAlertDialog() {
        // Does nothing until the plate-type record has been loaded and its list is non-empty.
        if (null == mNewTypeResponse || mNewTypeResponse.getPlateTypeList().isEmpty()) {
            return;
        }
        List<CarTypeInfoResponse.PlateType> list = mNewTypeResponse.getPlateTypeList();
        index = -1;
        // Finds the list position whose code equals the current plate-type code. If nothing
        // matches or the code is empty, index stays -1 and no row is pre-checked.
        for (int i = 0; i < list.size(); i++) {
            if (StringUtil.isNotEmpty(mNewTypeResponse.getCurPlateType()) && mNewTypeResponse.getCurPlateType().equals(list.get(i).getCode())) {
                index = i;
                break;
            }
        }
        int padding = DisplayUtils.dip2px(this, 15);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setSingleChoiceItems(
                        // 直接修改里面的item
                        new BaseListAdapter(list) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // Builds a fresh padded TextView on every call instead of reusing
                                // convertView. The checked row (index) is drawn blue and the
                                // others dark.
                                TextView tvItemText = new TextView(parent.getContext());
                                tvItemText.setPadding(padding, padding, padding, padding);
                                tvItemText.setTextSize(16);
                                tvItemText.setText(((CarTypeInfoResponse.PlateType) getItem(position)).getItemText());
                                tvItemText.setTextColor(
                                        ContextCompat.getColor(mContext,
                                                index == position ? R.color.color_blue_0b58ee : R.color.main_home_text_dark)
                                );
                                return tvItemText;
                            }
                        },                              // set the adapter
                        index,                                  // selected index
                        (dialog, which) -> {
                            // The dialog closes first, and the selected code and name are then
                            // sent to the server.
                            dialog.cancel();
                            requestToSetPlateType(list.get(which).getCode(), list.get(which).getTypeName());
                        }              // do something when selected
                );

        builder.create().show();
    }

    private void requestToSetPlateType(String code, String itemName) {
        // A loading dialog is shown before the request and dismissed in onBefore.
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        String param = new YmRequestParameters(new String[]{"plateType"}, code).toString();
        mApi.edtPlateType(param, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // On success, the plate-type record takes the new code and name, so the
                        // picker pre-checks it next time.
                        if (null != mNewTypeResponse) {
                            mNewTypeResponse.setCurPlateType(code);
                            mNewTypeResponse.setCurPlateName(itemName);
                            mTypeCache.save(mNewTypeResponse);
                        }
                        // Row 4 and the tip are refreshed only when the basic record exists.
                        // Without it, the change is cached but row 4 still shows the old text.
                        if (mResponse != null) {
                            mResponse.plateType = itemName;
                            mLocalCache.save(mResponse);
                            // 刷新到界面
                            notifyItemChanged(4, itemName);
                            showTopTip();
                        }
                    }


                    @Override
                    protected boolean isDestroy() {
                        return isActivityFinishOrDestroyed();
                    }

                    @Override
                    protected void onBefore() {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored when the edit was cancelled or no basic record is loaded yet,
        // because every case writes into mResponse.
        if (mResponse == null || resultCode != RESULT_OK) return;
        // Each request code maps to one extra key, one mResponse field and one row position, for
        // example 12 reads "plateNum" into plateNumber and row 0. Empty values are ignored.
        switch (requestCode) {
            case 12:// 车牌号编辑
                String plateNo = data.getStringExtra("plateNum");
                if (StringUtil.isNotEmpty(plateNo)) {
                    mResponse.plateNumber = plateNo;
                    notifyItemChanged(0, plateNo);
                }
                break;
            case 13:// Vin编辑
                String vin = data.getStringExtra("plateVin");
                if (StringUtil.isNotEmpty(vin)) {
                    mResponse.plateVin = vin;
                    notifyItemChanged(1, vin);
                }
                break;
            case 14:// 发动机编辑
                String enginNo = data.getStringExtra("enginNo");
                if (StringUtil.isNotEmpty(enginNo)) {
                    mResponse.plateEnginno = enginNo;
                    notifyItemChanged(2, enginNo);
                }
                break;
            case 16:// 驾驶证号
                String drivingLicence = data.getStringExtra("drivingLicence");
                if (StringUtil.isNotEmpty(drivingLicence)) {
                    mResponse.drivingLicence = drivingLicence;
                    notifyItemChanged(3, drivingLicence);
                }
                break;
            case 15:// 油号编辑
                String oilType = data.getStringExtra("oilType");
                if (StringUtil.isNotEmpty(oilType)) {
                    mResponse.oilType = oilType;
                    notifyItemChanged(11, oilType + "#");
                }
                break;
            case 2:// 车险
                String insurerBuyDate = data.getStringExtra("insurer_buy_date");
                String insurerName = data.getStringExtra("insurer_name");
                // Insurance is applied only when both the buy date and the insurer name are
                // non-empty. Only the date is shown, at row 7.
                if (StringUtil.isNotEmpty(insurerBuyDate) && StringUtil.isNotEmpty(insurerName)) {
                    mResponse.insurerBuyDate = insurerBuyDate;
                    mResponse.insurerName = insurerName;
                    notifyItemChanged(7, insurerBuyDate);
                }
                break;
            case 3:// 纳税
                String taxFeeBuyDate = data.getStringExtra("tax_fee_buy_date");
                if (StringUtil.isNotEmpty(taxFeeBuyDate)) {
                    mResponse.taxFeeBuyDate = taxFeeBuyDate;
                    notifyItemChanged(8, taxFeeBuyDate);
                }
                break;
            case 4: // 年票
                String yearTicketBuyDate = data.getStringExtra("year_ticket_buy_date");
                if (StringUtil.isNotEmpty(yearTicketBuyDate)) {
                    mResponse.yearTicketBuyDate = yearTicketBuyDate;
                    notifyItemChanged(9, yearTicketBuyDate);
                }
                break;
            case 5: // 年审
                String yearCheck = data.getStringExtra("car_year_review");
                if (StringUtil.isNotEmpty(yearCheck)) {
                    mResponse.carYearReview = yearCheck;
                    notifyItemChanged(10, yearCheck);
                }
                break;
            case 1:// 当前里程
                String totalMileage = data.getStringExtra("totalMileage");
                if (StringUtil.isNotEmpty(totalMileage)) {
                    mResponse.currTotalMileage = totalMileage;
                    notifyItemChanged(6, totalMileage + "km");
                }
                break;
            case 0:// 车款
                // Unlike the other cases, the model name is stored and shown without an emptiness
                // check. A new model also triggers a fresh oil-type request.
                String modelName = data.getStringExtra("modelName");
                mResponse.carModelName = modelName;
                notifyItemChanged(5, modelName);
                requestOilType();
                break;
        }
        // Runs for every request code, including codes not matched above, so the cache and tip are
        // rewritten even when nothing changed.
        mLocalCache.save(mResponse);
        showTopTip();
    }

    // 车款变更后，重新获取油号
    private void requestOilType() {
        // Uses a plain Retrofit Callback rather than CallbackHandler. Success therefore means a
        // non-null body whose isSuccess() is true, and failures are ignored silently.
        YmApiRequest.getInstance().create(ApiFuel.class)
                .getFuelTank(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<FuelOilResponse>() {
                    @Override
                    public void onResponse(Call<FuelOilResponse> call, Response<FuelOilResponse> response) {
                        if (response.body() != null && response.body().isSuccess()) {//需要更新显示的数据
                            // Although named modelName, this holds the returned oil type. It is
                            // written to the record and to row 11 with "#" appended, e.g. "95"
                            // shows as "95#".
                            String modelName = response.body().oilType;
                            if (StringUtil.isNotEmpty(modelName)) {
                                mResponse.oilType = modelName;
                                notifyItemChanged(11, modelName + "#");
                                if (mLocalCache != null) mLocalCache.save(mResponse);
                                showTopTip();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FuelOilResponse> call, Throwable t) {
                    }
                });
    }
}
