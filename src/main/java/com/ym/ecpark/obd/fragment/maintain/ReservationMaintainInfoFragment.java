/*
 * First step of a repair booking: the user enters a name, picks a time and a repair type, and may
 * add a remark. init parses the serviceType bundle entry into parallel id and label arrays used by
 * the type dialog. Each edit, time pick or type pick calls getUserInfo. That method copies the
 * inputs into the activity's shared ReservationMaintainInfo and tells the activity whether the
 * second page is allowed. The next button is enabled only when getUserInfo returns non-null.
 * Tapping it repeats that check before asking the activity to move to page 1.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.dialog.MultipleChoiceDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.ReservationMaintainActivity;
import com.ym.ecpark.obd.bean.ReservationMaintainInfo;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.TimeWidget;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保养预约维修第一页 信息填写
 */
public class ReservationMaintainInfoFragment extends BaseFragment implements TextWatcher {
    @BindView(R.id.fragment_reservation_info_name)
    EditText reservationInfoName;
    @BindView(R.id.fragment_reservation_info_remark)
    EditText reservationInfoRemark;
    @BindView(R.id.fragment_reservation_info_time)
    TextView reservationInfoTime;
    @BindView(R.id.fragment_reservation_info_next)
    TextView reservationNextBtn;
    @BindView(R.id.fragment_reservation_info_type_tv)
    TextView reservationInfoTypeTv;
    @BindView(R.id.fragment_reservation_info_type)
    LinearLayout reservationInfoType;

    /**
     * A new picker is created on each tap of the time field.
     */
    private TimeWidget timeWidget;
    /**
     * types[i] is the label shown in the dialog and typeIds[i] its id, so one index links them.
     */
    private String[] types;
    private String[] typeIds;
    /**
     * Whatever the time view shows before a pick is never taken as a reservation time.
     */
    private boolean isSelectDate = false;
    /**
     * Null until a type is picked. getUserInfo returns null while it is null or empty.
     */
    private String typeId;


    private Bundle mBundle;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reservation_info;
    }

    @Override
    protected void init() {

            reservationInfoType.setVisibility(View.VISIBLE);
            // Example: "1,Engine;2,Brakes" gives typeIds {"1","2"} and types {"Engine","Brakes"}.
            // Each entry needs an id, a comma and a label, and getBundle must have stored a bundle
            // holding serviceType before init runs.
            String[] type1 = mBundle.getString("serviceType").split(";");
            types = new String[type1.length];
            typeIds = new String[type1.length];
            for (int i = 0; i < type1.length; i++) {
                String[] tp = type1[i].split(",");
                typeIds[i] = tp[0];
                types[i] = tp[1];
            }


        // After this, every change to the name field re-runs getUserInfo.
        reservationInfoName.addTextChangedListener(this);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @OnClick({R.id.fragment_reservation_info_time, R.id.fragment_reservation_info_next
            ,R.id.fragment_reservation_info_type})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_reservation_info_next:
                // The check runs again here, which also writes the latest inputs into the
                // activity's info before the page changes.
                if (null != getUserInfo()) {
                    ((ReservationMaintainActivity) getActivity()).next(1);
                }
                break;
            case R.id.fragment_reservation_info_time:
                timeWidget = new TimeWidget(getActivity());
                // Hides the keyboard raised by the name field so it doesn't stay over the picker.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(reservationInfoName.getWindowToken(),0);
                timeWidget.toShow("请选择预约时间", new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Minute precision in 24-hour form, for example a pick at 2:05 pm ends in
                        // "14:05".
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String time = sf.format(date);
                        reservationInfoTime.setText(time);

                        isSelectDate = true;
                        // Picking a time alone enables next only if the name and type are already
                        // set.
                        reservationNextBtn.setEnabled(null == getUserInfo() ? false : true);
                    }
                });
                break;
            case R.id.fragment_reservation_info_type:
                selectType();
                break;
        }
    }

    /**
     * Each call overwrites the fields of the activity's info object, even when it returns null,
     * and updates the activity's second-page flag to match.
     */
    public ReservationMaintainInfo getUserInfo() {
        ReservationMaintainInfo info = ((ReservationMaintainActivity) getActivity()).getInfo();

        // 时间
        String time = "";
        if (isSelectDate) {
            time = reservationInfoTime.getText().toString();
        }
        info.setReserveTime(time);
        // 姓名
        info.setCallName(reservationInfoName.getText().toString());
        // type
        info.setServiceId(typeId);

        // Stores the label now shown, while serviceId holds the matching id.
        info.setRepairName(reservationInfoTypeTv.getText().toString());
        // 备注
        info.setRemark(reservationInfoRemark.getText().toString());

        // The remark is optional, but the time, name and type are required. Example: a name and a
        // time with no type picked gives null and setSecondPage(false).
        if (StringUtil.isEmpty(time) || StringUtil.isEmpty(info.getCallName()) || TextUtils.isEmpty(typeId)) {
            ((ReservationMaintainActivity)getActivity()).setSecondPage(false);
            return null;
        }
        ((ReservationMaintainActivity)getActivity()).setSecondPage(true);
        return info;
    }

    private void selectType() {
        // Indices 0..n-1, for example {0,1,2} for three types, passed with the labels to the
        // dialog.
        int[] selectIndex = new int[typeIds.length];
        for (int i = 0; i < typeIds.length; i++) {
            selectIndex[i] = i;
        }
        // 维修分类选择
        AlertDialogs.createAlertDialog(getActivity(), "请选择维修类型",
                 types,
                selectIndex,
                false,
                new MultipleChoiceDialog.MultipleChoiceListener() {

                    @Override
                    public void onListener(int which) {
                        // which indexes both arrays, so the shown label and the stored id stay
                        // paired.
                        reservationInfoTypeTv.setText(types[which]);
                        typeId = typeIds[which];
                        reservationNextBtn.setEnabled(null == getUserInfo() ? false : true);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-validates on every keystroke, so clearing the name disables next right away.
        reservationNextBtn.setEnabled(null == getUserInfo() ? false : true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
