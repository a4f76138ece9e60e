/*
 * Shows the vehicle details passed in the "car_info" extra for confirmation and, on submit, sends
 * them through openIllegalRemind. init reads the extra, then findViewById wires both buttons,
 * copies the fields out of IllegalCarInfo and builds one title/info row for each field that has a
 * value. The request reads the fields stored by findViewById, so that method must run first. On
 * success the car info is saved, ViolationActivity is opened, and both IllegalCarInfoActivity and
 * this screen are closed.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.model.IllegalCarInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.violation.ViolationActivity;
import com.ym.ecpark.obd.adapter.ConfirmPromptListAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmPromptActivity extends CommonActivity {

    /**
     * Rows for the list view; each row is a HashMap with "title" and "info" keys, so a missing
     * engine number, for example, leaves three rows.
     */
    private List list = new ArrayList();
    /**
     * list中显示类容
     */
    private ConfirmPromptListAdapter adapter;
    private String plateNumber;
    private String vinCode;
    private String engineNo;
    private String plateType;
    /**
     * plateTypeNo and cityNo are never shown in the list but are sent with the request.
     */
    private String plateTypeNo;
    private String cityNo;

    //确定提交按钮
    private Button submitBtn;
    private ListView infoLv;
    private IllegalCarInfo carInfo;

    @Override
    protected void init() {
        carInfo = (IllegalCarInfo) getIntent().getSerializableExtra("car_info");
        findViewById();
    }

    private void findViewById() {
        submitBtn = (Button) findViewById(R.id.illegal_confimprompt_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a network connection only a toast appears and no request is made.
                if (NetworkUtil.isNetworkAvailable(ConfirmPromptActivity.this)) {
                    openIllegalRemind();
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }
        });

        findViewById(R.id.illegal_confimprompt_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        infoLv = (ListView) findViewById(R.id.illegal_confimprompt_lv);
        // With no extra, every field stays null, the list stays empty and the adapter shows no
        // rows.
        if (carInfo != null) {
            Map map;
            plateNumber = carInfo.getPlateNo();
            vinCode = carInfo.getRackNo();
            engineNo = carInfo.getEngineNo();
            plateType = carInfo.getCarType();
            plateTypeNo = carInfo.getCarTypeNo();
            cityNo = carInfo.getCityNo();

            // Rows are added in a fixed order (plate, frame, engine, plate type), each only when
            // its value is not empty.
            if (StringUtil.isNotEmpty(plateNumber)) {
                map = new HashMap();
                map.put("title", "车牌号");
                map.put("info", plateNumber);
                list.add(map);
            }
            if (StringUtil.isNotEmpty(vinCode)) {
                map = new HashMap();
                map.put("title", "车架号");
                map.put("info", vinCode);
                list.add(map);
            }
            if (StringUtil.isNotEmpty(engineNo)) {
                map = new HashMap();
                map.put("title", "发动机号");
                map.put("info", engineNo);
                list.add(map);
            }
            if (StringUtil.isNotEmpty(plateType)) {
                map = new HashMap();
                map.put("title", "牌号类型");
                map.put("info", plateType);
                list.add(map);
            }
        }

        adapter = new ConfirmPromptListAdapter(this, list);
        infoLv.setAdapter(adapter);
    }

    private void openIllegalRemind() {
        // Parameters go in the order city, plate, plate type number, engine, frame, followed by an
        // empty string.
        Call call = YmApiRequest.getInstance().create(ApiIllegalRemind.class)
                .openIllegalRemind(new YmRequestParameters(ApiIllegalRemind.ILLEGAL_REMIND_OPEN, cityNo, plateNumber,
                        plateTypeNo, engineNo, vinCode, "").toString(), InterfaceParameters.TRANS_PARAM_V);
        String loadingMsg = getApplication().getString(R.string.dialog_loading_request_info);
        // 显示进度条
        SweetAlertDialogs.getInstance().dialogShow(loadingMsg, this);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // 隐藏进度条
                SweetAlertDialogs.getInstance().dialogCancel(ConfirmPromptActivity.this);
                // Retrofit leaves the body null on a non-success HTTP status, so that case gets
                // the system-error toast.
                BaseResponse baseData = (BaseResponse) response.body();
                if (baseData != null) {
                    if (baseData.isSuccess()) {
                        //保存车辆信息
                        UserSharePreferenceUtil.getInstance().setCarInfo(plateNumber, vinCode, engineNo, plateType, plateTypeNo, "", "", "", false);
                        launch(ViolationActivity.class, null);
                        // The earlier IllegalCarInfoActivity is closed through AppManager before
                        // this screen finishes.
                        AppManager.getInstance().finishActivity(IllegalCarInfoActivity.class);
                        finish();
                    }
                    // A non-empty server message is shown on success and failure alike; a failed
                    // result with no message shows nothing.
                    if (StringUtil.isNotEmpty(baseData.getMsg())) {
                        ToastUtil.toastShow(baseData.getMsg());
                    }
                } else {// 系统错误
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // 隐藏进度条
                SweetAlertDialogs.getInstance().dialogCancel(ConfirmPromptActivity.this);
                // Any transport failure shows the network-error toast and keeps this screen open
                // for a retry.
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_illegal_confirmprompt;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
