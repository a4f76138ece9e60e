/*
 * Collects the reservation time, contact name and remark for an upkeep reservation and decides
 * whether the next step may start. Every check goes through getUserInfo. It copies the widget
 * values into the activity's shared ReservationUpkeepInfo and reports the result to the activity
 * through setThirdPage. It returns the info only when both time and name are non-empty. It runs on
 * each change to the name field, after a time is picked and when next is clicked, so the next
 * button's enabled state follows the latest input.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.ReservationUpkeepActivity;
import com.ym.ecpark.obd.bean.ReservationUpkeepInfo;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.TimeWidget;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReservationUpkeepInfoFragment extends BaseFragment implements TextWatcher {
    @BindView(R.id.fragment_reservation_info_name)
    EditText reservationInfoName;
    @BindView(R.id.fragment_reservation_info_remark)
    EditText reservationInfoRemark;
    @BindView(R.id.fragment_reservation_info_time)
    TextView reservationInfoTime;
    @BindView(R.id.fragment_reservation_info_next)
    TextView reservationInfoNext;

    /**
     * Holds the arguments passed to getBundle; nothing else in this class reads it.
     */
    private Bundle mBundle;
    private TimeWidget timeWidget;
    /**
     * Set when a date is picked and never reset, so any text in the time field before the first
     * pick counts as no time.
     */
    private boolean isSelectDate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reservation_info;
    }

    @Override
    protected void init() {
        // Only the name field is watched; a change to the remark is read the next time getUserInfo
        // runs.
        reservationInfoName.addTextChangedListener(this);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @OnClick({R.id.fragment_reservation_info_next, R.id.fragment_reservation_info_time})
    void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard of the name field before the time picker opens.
            case R.id.fragment_reservation_info_time:
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(reservationInfoName.getWindowToken(), 0);
                timeWidget = new TimeWidget(getActivity());
                timeWidget.toShow("请选择预约时间", new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Formats the date as year-month-day followed by the hour on a 24-hour
                        // clock and the minute, in the default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String time = sdf.format(date);
                        reservationInfoTime.setText(time);
                        isSelectDate = true;
                        // The check runs again after a pick, because the name may already be
                        // filled in.
                        reservationInfoNext.setEnabled(getUserInfo() != null);
                    }
                });
                break;
            case R.id.fragment_reservation_info_next:
                // Validity is worked out again here rather than taken from the button's state; the
                // activity's next is called with index 2.
                if (getUserInfo() != null) {
                    ((ReservationUpkeepActivity) getActivity()).next(2);
                }
                break;
        }
    }

    /**
     * Each call has side effects: it overwrites the reserve time, user name and remark on the
     * activity's info object and sets its third-page flag, so it is not a read-only check.
     * Example: a picked time with an empty name writes both values, sets the flag to false and
     * returns null.
     */
    public ReservationUpkeepInfo getUserInfo() {
        ReservationUpkeepInfo info = ((ReservationUpkeepActivity) getActivity()).getInfo();
        String time = isSelectDate ? reservationInfoTime.getText().toString() : "";
        info.setReserveTime(time);
        info.setUserName(reservationInfoName.getText().toString());
        info.setRemark(reservationInfoRemark.getText().toString());

        // The remark may be empty; only time and name are required.
        if (StringUtil.isEmpty(time) || StringUtil.isEmpty(info.getUserName())) {
            ((ReservationUpkeepActivity) getActivity()).setThirdPage(false);
            return null;
        }
        ((ReservationUpkeepActivity) getActivity()).setThirdPage(true);
        return info;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        reservationInfoNext.setEnabled(getUserInfo() != null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
