/*
 * Lets the user set a licence plate and a city for traffic-restriction reminders, then saves both
 * to the server. init reads the plate from the intent and the stored city from shared preferences,
 * then loads the province/city/district tree into three parallel lists that feed the picker.
 * refreshUserSettingInfo runs from init and from every onResume and replaces the plate and the
 * remind flag with the server's values. Once a plate is known, the edit field is locked and the
 * plate can only be changed through the car-manager link. The confirm button checks the input,
 * skips saving when nothing changed, may ask for an acknowledgement first, and onSaveSetting posts
 * the data, stores the city locally, then either finishes or opens a result page.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.OptionPickerUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficRestriction;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.dialog.SimpleProvincePop;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.ClearEditText;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 功能描述: 限行尾号设置页面
 */

public class TrafficRestrSettingActivity extends CommonActivity {

    @BindView(R.id.tvActTrfficRestPlate)
    public TextView mTvActTrfficRestPlate;
    @BindView(R.id.edtActTrfficRestPlate)
    public ClearEditText mEdtActTrfficRestPlate;
    @BindView(R.id.rtlActTrafficRestrSelectCity)
    public RelativeLayout mRtlActTrafficRestrSelectCity;
    @BindView(R.id.tvActTrfficRestSelectCity)
    public TextView mTvActTrfficRestSelectCity;
    @BindView(R.id.tvActTrfficRestCarPlateSetting)
    public TextView mTvActTrfficRestCarPlateSetting;
    @BindView(R.id.tvNavigationRightBtn)
    TextView mConfirmBtn;


    private String mOriginPlateNum = "";//进来时的带省份简写的车牌
    private String mOriginCityName = "";//进来时的城市名称
    private String mProvinceCode = "京";//存储当前车牌的省份简写
    private String mPlateNum = "";
    private boolean needJump = false;//是否需要跳转限行车辆查询页面

    private SimpleProvincePop mSimpleProvincePop;
    private OptionPickerUtil optionPickerUtil;
    private List options1Items = new ArrayList();//省份列表
    /**
     * Holds one CityInfo list per province, at the same index as the province in options1Items; a
     * province without cities gets an empty list, so the indices stay aligned.
     */
    private List options2Items = new ArrayList();
    /**
     * Holds one entry per province, each a list with one AreaInfo list per city; a city without
     * districts gets a single blank AreaInfo, so the picker's third column always has an item.
     */
    private List options3Items = new ArrayList();

    /**
     * Starts from the stored preferences and is replaced by the picker; the name and code are both
     * sent on save, and the name also decides which result page opens afterwards.
     */
    private String mCurrentSelectCityName = "";
    private String mCurrentSelectCityCode = "";

    private boolean hasPlateNum = false;//默认没有 车牌号
    private boolean isOpenRemind = false;//默认没有开启 限行提醒


    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_traffic_restr_setting;
    }


    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://traffic_restriction");
        statPageInfo.setTargetId("200080002");
        return statPageInfo;
    }

    @Override
    protected void init() {
        refreshUserSettingInfo();
        mOriginPlateNum = getIntent().getStringExtra("plateNum");
        needJump = getIntent().getBooleanExtra("needJump",false);
        // The city at entry is kept apart from mCurrentSelectCityName so that saving can tell
        // whether the user changed it.
        mOriginCityName = CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_name");
        mEdtActTrfficRestPlate.setAlphabetToUpperCase(true);

        // Example: the extra "京A12345" gives mProvinceCode "京" and mPlateNum "A12345". The full
        // plate is shown read-only, right-aligned, without its clear icon, and the province badge
        // is hidden in favour of the change-plate link.
        if (StringUtil.isNotEmpty(mOriginPlateNum)) {
            hasPlateNum = true;
            mProvinceCode = mOriginPlateNum.substring(0, 1);
            mPlateNum = mOriginPlateNum.replace(mProvinceCode, "");
            mEdtActTrfficRestPlate.setText(mOriginPlateNum);
            mEdtActTrfficRestPlate.setClearDrawableVisible(false);
            mEdtActTrfficRestPlate.setClearIconVisible(false);
            mEdtActTrfficRestPlate.setEnabled(false);
            mEdtActTrfficRestPlate.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            mTvActTrfficRestPlate.setVisibility(View.INVISIBLE);
            mTvActTrfficRestCarPlateSetting.setVisibility(View.VISIBLE);
        }
        // These read the same keys that onSaveSetting writes, so an unchanged selection equals
        // mOriginCityName.
        mCurrentSelectCityCode = CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_code");
        mCurrentSelectCityName = CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_name");
        mTvActTrfficRestPlate.setBackground(new DrawableBuilder(this)
                .radius(3)
                .solid(R.color.color_blue_0b58ee)
                .build());
        // With no stored city, the layout's default text stays, and saving is refused until a city
        // is picked.
        if (!TextUtils.isEmpty(mCurrentSelectCityName))
            mTvActTrfficRestSelectCity.setText(mCurrentSelectCityName);

        mConfirmBtn.setText(getResources().getString(R.string.comm_alert_confirm_btn));
        mConfirmBtn.setVisibility(View.VISIBLE);

        //获取所有城市列表
        Call<TrafficRestrCityList> call = YmApiRequest.getInstance().create(ApiTrafficRestriction.class)
                .getTrafficRestrCity(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V);
        // The loading dialog is cancelled in both the success and the failure callback.
        SweetAlertDialogs.getInstance().dialogShow(this);
        call.enqueue(new CallbackHandler<TrafficRestrCityList>() {
            @Override
            protected void onSuccess(TrafficRestrCityList dataRes) {
                SweetAlertDialogs.getInstance().dialogCancel(TrafficRestrSettingActivity.this);
                // Until this arrives (or if the request fails), options1Items stays empty and
                // showCityPop does nothing.
                options1Items = dataRes.infoList;
                for (TrafficRestrCityList.ProvinceInfo provinceInfo : dataRes.infoList) {
                    List<TrafficRestrCityList.CityInfo> cityList = provinceInfo.city != null
                            ? provinceInfo.city : new ArrayList<TrafficRestrCityList.CityInfo>();
                    options2Items.add(cityList);
                    // Every province adds exactly one entry to options2Items and one to
                    // options3Items, so index p means the same province in all three lists.
                    List<List<TrafficRestrCityList.AreaInfo>> districtLists = new ArrayList<>();
                    for (TrafficRestrCityList.CityInfo cityInfo : cityList) {
                        List<TrafficRestrCityList.AreaInfo> districtList = cityInfo.districts;
                        if (districtList != null && !districtList.isEmpty()) {
                            districtLists.add(cityInfo.districts);
                        } else {//没有区县时补一个空项
                            List<TrafficRestrCityList.AreaInfo> list = new ArrayList<>();
                            list.add(new TrafficRestrCityList.AreaInfo());
                            districtLists.add(list);
                        }
                    }
                    options3Items.add(districtLists);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                SweetAlertDialogs.getInstance().dialogCancel(TrafficRestrSettingActivity.this);
                super.onFailure(code, msg);
            }
        });

    }


    @Override
    protected void onResume() {
        // Reloading here picks up a plate set on another screen, such as the car manager, when the
        // user returns.
        super.onResume();
        refreshUserSettingInfo();
    }

    private void refreshUserSettingInfo() {
        Call<TrafficResrtrInfoRespone> callInfo = YmApiRequest.getInstance().create(ApiTrafficRestriction.class)
                .getTrafficRestrUserInfo(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V);
        callInfo.enqueue(new CallbackHandler<TrafficResrtrInfoRespone>() {
            @Override
            protected void onSuccess(TrafficResrtrInfoRespone dataRes) {
                // Only a remindStatus of 1 turns reminders on; any other value turns them off.
                isOpenRemind = dataRes.remindStatus == 1;
                // Set only when the server returns a plate. Otherwise the earlier plate and
                // hasPlateNum keep their values.
                if (StringUtil.isNotEmpty(dataRes.plateNumber)) {
                    mOriginPlateNum = dataRes.plateNumber;
                    hasPlateNum = true;
                    mProvinceCode = mOriginPlateNum.substring(0, 1);
                    mPlateNum = mOriginPlateNum.replace(mProvinceCode, "");
                    mEdtActTrfficRestPlate.setText(mOriginPlateNum);
                    mEdtActTrfficRestPlate.setClearDrawableVisible(false);
                    mEdtActTrfficRestPlate.setClearIconVisible(false);
                    mEdtActTrfficRestPlate.setEnabled(false);
                    mEdtActTrfficRestPlate.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    mTvActTrfficRestPlate.setVisibility(View.INVISIBLE);
                    mTvActTrfficRestCarPlateSetting.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.rtlActTrafficRestrSelectCity, R.id.tvActTrfficRestPlate, R.id.tvNavigationRightBtn
            , R.id.tvActTrfficRestCarPlateSetting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvActTrfficRestPlate:
                SystemUtil.closeKeyboard(this);
                onClickCode(mProvinceCode, view);
                break;
            case R.id.rtlActTrafficRestrSelectCity:
                showCityPop();//选择城市
                break;
            case R.id.tvActTrfficRestCarPlateSetting:
                //更换车牌，跳转到 车辆管家
                AppManager.getInstance().finishActivity(NGZTrafficRestriActivity.class);
                AppManager.getInstance().finishActivity(GZTrafficRestriActivity.class);
                launch(CarManagerActivity.class);
                finish();
                break;

            case R.id.tvNavigationRightBtn://保存设置
                //车牌号为大写
                final String finalPlateNum = (hasPlateNum ? mOriginPlateNum : mProvinceCode + mEdtActTrfficRestPlate.getText()).toUpperCase();
                if (TextUtils.isEmpty(mCurrentSelectCityName)
                        || TextUtils.isEmpty(finalPlateNum)) {
                    ToastUtil.toastShow(getResources().getString(R.string.traffic_restr_setting_not_correct));
                } else {
                    if (!StringUtil.isVehicleNo(finalPlateNum)) {
                        ToastUtil.toastShow(getResources().getString(R.string.traffic_restr_input_plate_number_tip));
                        return;
                    }
                    // When both the city and the plate equal their values at entry, the page
                    // closes without sending anything.
                    if (mCurrentSelectCityName.equals(mOriginCityName)
                            && finalPlateNum.equals(mOriginPlateNum)) {//如果没有改变，直接finish，不保存接口
                        finish();
                        break;
                    }
                    // An extra notice is shown only when the selected city equals this fixed name,
                    // the preferences show no bound OBD device, and reminders are on. Only its OK
                    // button goes on to save; the cancel path just dismisses.
                    if (mCurrentSelectCityName.equals("\u5e7f\u5dde\u5e02")
                            && !UserSharePreferenceUtil.getInstance().getIsBindObd()
                            && isOpenRemind) {

                        YmDialogBuilder.builder(this)
                                .setTitle(getResources().getString(R.string.comm_prompt))
                                .setOutSideTouchDismiss(false)
                                .setContent(getResources().getString(R.string.traffic_restr_gz_not_bind_device_content))
                                .setCancelText(null)
                                .setOkText(getResources().getString(R.string.comm_i_know))
                                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                    @Override
                                    public void onCancelClick(ComponentDialog dialog, View v) {
                                        dialog.disMiss();
                                    }

                                    @Override
                                    public void onConfirmClick(ComponentDialog dialog, View v) {
                                        dialog.disMiss();
                                        onSaveSetting(finalPlateNum);
                                    }
                                }).create().show();
                    } else {
                        onSaveSetting(finalPlateNum);
                    }

                }
                break;

        }
    }

    /**
     * Posts the plate together with the current city name and code. On success, the city is stored
     * under the keys init reads. Without needJump the page just closes; otherwise the two
     * restriction pages are closed and one of them is relaunched with the saved plate.
     */
    private void onSaveSetting(String plateNum) {
        Call<BaseResponse> call = YmApiRequest.getInstance().create(ApiTrafficRestriction.class)
                .saveTrafficRestrUserInfo(new YmRequestParameters(null,ApiTrafficRestriction.SAVE_TRAFFIC_USERINFO,
                                plateNum, mCurrentSelectCityName, mCurrentSelectCityCode)
                                .toString(),
                        InterfaceParameters.TRANS_PARAM_V);
        SweetAlertDialogs.getInstance().dialogShow(this);
        call.enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse dataRes) {
                SweetAlertDialogs.getInstance().dialogCancel(TrafficRestrSettingActivity.this);
                try {
                    CommSharePreferenceUtil.getInstance().putString("key_traffic_restriction_city_name", mCurrentSelectCityName);
                    CommSharePreferenceUtil.getInstance().putString("key_traffic_restriction_city_code", mCurrentSelectCityCode);
                    if (!needJump) {
                        finish();
                    } else {
                        AppManager.getInstance().finishActivity(NGZTrafficRestriActivity.class);
                        AppManager.getInstance().finishActivity(GZTrafficRestriActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("plateNum",plateNum);
                        // Any city other than the fixed name opens NGZTrafficRestriActivity; that
                        // name opens GZTrafficRestriActivity.
                        if (!mCurrentSelectCityName.equals("\u5e7f\u5dde\u5e02"))
                        {
                            launch(NGZTrafficRestriActivity.class,bundle);
                        }else
                        {
                            launch(GZTrafficRestriActivity.class,bundle);
                        }
                        finish();
                    }

                } catch (Exception ex) {
                }
            }
            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                SweetAlertDialogs.getInstance().dialogCancel(TrafficRestrSettingActivity.this);

            }
        });
    }

    private void onClickCode(String provinceCode, View view) {
        // The popup is built once and then reused; its listener stores the chosen code and shows
        // it on the badge, which is prepended to the typed text when saving.
        if (mSimpleProvincePop == null) {
            mSimpleProvincePop = new SimpleProvincePop(this);
            mSimpleProvincePop.setOnCheckedListener(code -> {
                mProvinceCode = code;
                mTvActTrfficRestPlate.setText(code);
            });
        }
        // The current code is passed in so the popup can open on the selection that is already
        // made.
        mSimpleProvincePop.show(provinceCode, view);
    }

    private void showCityPop() {
        // Returns silently until the city list has loaded, so a failed load leaves the picker
        // closed.
        if (null == options1Items || options1Items.isEmpty())
            return;
        SystemUtil.closeKeyboard(this);
        if (optionPickerUtil == null) {
            optionPickerUtil = new OptionPickerUtil();
        }
        //返回的分别是三个级别的选中位置
        OptionsPickerView pvMultiOptions = optionPickerUtil.getMultiOptionsPickerView(this, AppContext.getInstance().getString(R.string.comm_finish)
                , AppContext.getInstance().getString(R.string.comm_alert_cancel_btn),
                ContextCompat.getColor(AppContext.getInstance(), R.color.comm_text),
                ContextCompat.getColor(AppContext.getInstance(), R.color.colorAccent),
                (options1, options2, options3, v) -> {
                    //返回的分别是三个级别的选中位置
                    String item1Name = "";
                    String item1Code = "";
                    String item2Name = "";
                    String item2Code = "";
                    String item3Name = "";
                    String item3Code = "";
                    // The picker reports three indices into the parallel lists; a district is
                    // preferred, and the city is used when the district name or code is empty.
                    if (options1Items.size() <= 0) {
                        return;
                    }
                    item1Name = ((TrafficRestrCityList.ProvinceInfo) options1Items.get(options1)).provinceName;
                    item1Code = ((TrafficRestrCityList.ProvinceInfo) options1Items.get(options1)).provinceCode;
                    // The city is read only when this province has cities; otherwise item2Name and
                    // item2Code stay empty.
                    if (options2Items.size() > 0
                            && ((List) options2Items.get(options1)).size() > 0) {
                        item2Name = ((TrafficRestrCityList.CityInfo) ((List) options2Items.get(options1)).get(options2)).cityName;
                        item2Code = ((TrafficRestrCityList.CityInfo) ((List) options2Items.get(options1)).get(options2)).cityCode;
                    }
                    // Because every city has at least one AreaInfo, this lookup only fails the
                    // check when the province has no cities.
                    if (options2Items.size() > 0
                            && ((List) options3Items.get(options1)).size() > 0
                            && ((List) ((List) options3Items.get(options1)).get(options2)).size() > 0) {
                        item3Name = ((TrafficRestrCityList.AreaInfo) ((List) ((List) options3Items.get(options1)).get(options2)).get(options3)).districtName;
                        item3Code = ((TrafficRestrCityList.AreaInfo) ((List) ((List) options3Items.get(options1)).get(options2)).get(options3)).districtCode;
                    }
                    // Example: a city whose only district is the blank placeholder has an empty
                    // item3Name, so the city's own name and code are used. When both levels are
                    // empty, the earlier selection stays.
                    if (TextUtils.isEmpty(item3Name) || TextUtils.isEmpty(item3Code)) {
                        if (!TextUtils.isEmpty(item2Name) && !TextUtils.isEmpty(item2Code)) {
                            mCurrentSelectCityName = item2Name;
                            mCurrentSelectCityCode = item2Code;
                            mTvActTrfficRestSelectCity.setText(item2Name);
                        }
                    } else {
                        mCurrentSelectCityName = item3Name;
                        mCurrentSelectCityCode = item3Code;
                        mTvActTrfficRestSelectCity.setText(item3Name);
                    }

                });
        // The three lists must be passed together, since the picker uses the first column's index
        // to choose rows in the second and third.
        pvMultiOptions.setPicker(options1Items, options2Items, options3Items);
        pvMultiOptions.show();
    }


}
