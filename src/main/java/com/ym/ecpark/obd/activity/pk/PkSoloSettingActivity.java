/*
 * Lets the user turn automatic PK matching on or off and choose the weekdays it runs on. init
 * fetches the saved setting, and handleGetAutoMatchSetting applies it to the switch, to the
 * enabled state of the date row and to its label. Each user change is sent at once through
 * openAutoMath with an on flag, a rule flag and a comma-separated day list. The changes are a
 * switch toggle, an every-day pick in the first popup, or confirmed custom days in the second
 * popup. The chosen days live in mWeekArray and the last confirmed list in workWeekDay, and both
 * the popups and the label code read and rewrite them.
 */
package com.ym.ecpark.obd.activity.pk;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGetAutoMatchResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.bean.WeekBean;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkSoloSettingActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.llActPkSoloSettingParent) View llActPkSoloSettingParent;
    @BindView(R.id.tvActPkSoloSettingDate) TextView tvActPkSoloSettingDate;
    @BindView(R.id.tvActPkSoloSettingDateTitle) TextView tvActPkSoloSettingDateTitle;
    @BindView(R.id.cbActPkSoloSettingAutoMatch) CheckBox cbActPkSoloSettingAutoMatch;
    @BindView(R.id.rlActPkSoloSettingDate)
    View rlActPkSoloSettingDate;

    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private TextView tvPopChooseContent;
    /**
     * Holds the comma-separated day numbers that were last loaded or confirmed. Null or empty
     * means the every-day rule is in force.
     */
    private String workWeekDay;

    /**
     * Holds the seven day CheckBoxes of the custom popup in Monday-to-Sunday order, so position i
     * lines up with slot i of mWeekArray.
     */
    private List mCbList = new ArrayList<>();
    /**
     * Has one slot per weekday. A non-null slot marks that day as chosen and a null slot marks it
     * as not chosen.
     */
    private WeekBean[] mWeekArray = new WeekBean[7];

    private ApiDrivePk mApiDrivePk;
    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_solo_setting;
    }

    @Override
    protected void init() {
        // The listener returns true for every event, so the CheckBox's own click handling never
        // runs. The checked state is flipped by hand, once, on ACTION_UP.
        cbActPkSoloSettingAutoMatch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    cbActPkSoloSettingAutoMatch.setChecked(!cbActPkSoloSettingAutoMatch.isChecked());
                    if (cbActPkSoloSettingAutoMatch.isChecked()) {
                        setDateLayoutEnable(true);
                        // With no saved days, turning matching on falls back to the every-day
                        // rule. The flag pairs (1, 0) and (1, 1) match the on and rule values that
                        // handleGetAutoMatchSetting reads back.
                        if (TextUtils.isEmpty(workWeekDay)) {
                            tvActPkSoloSettingDate.setText(R.string.comm_every_day);
                            openAutoMath(1, 0, "");
                        } else {
                            openAutoMath(1, 1, workWeekDay);
                        }
                    } else {
                        setDateLayoutEnable(false);
                        openAutoMath(0, 0, "");
                    }
                }
                return true;
            }
        });

        // The API object must exist before getAutoMathSetting runs, because that method uses it
        // straight away.
        mApiDrivePk =  YmApiRequest.getInstance().create(ApiDrivePk.class);
        getAutoMathSetting();
    }

    private void getAutoMathSetting() {
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        // The request carries no extra values, and its string form is what is sent as the signed
        // payload.
        YmRequestParameters parameters = new YmRequestParameters();
        String signData = parameters.toString();
        mApiDrivePk.getAutoMatchSetting(signData, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The loading dialog is dismissed first on every path, failures included. A
                // successful HTTP reply with a null body leaves the screen unchanged and shows no
                // toast.
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        PkGetAutoMatchResponse res = (PkGetAutoMatchResponse) response.body();
                        if (res.isSuccess()) {
                            handleGetAutoMatchSetting(res);
                        } else {
                            ToastUtil.toastShow(res.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void handleGetAutoMatchSetting(PkGetAutoMatchResponse res) {
        if (null == res) {
            return;
        }
        if (res.getOpenAutoMatch() == 0) { //return 0关闭 1开启
            cbActPkSoloSettingAutoMatch.setChecked(false);
            setDateLayoutEnable(false);
            // Clearing the label leaves the date row empty while it is disabled.
            tvActPkSoloSettingDate.setText(null);
        } else {
            cbActPkSoloSettingAutoMatch.setChecked(true);
            setDateLayoutEnable(true);
            if (res.getVersusRule() == 0) { //return 0每一天 1自定义
                tvActPkSoloSettingDate.setText(R.string.comm_every_day);
            } else {
                // The day list is stored before resetCustomWeek is called, because that method
                // reads workWeekDay to mark the days and write the label.
                workWeekDay = res.getDateRange();
                resetCustomWeek();
            }
        }
    }

    /**
     * Enables or disables the date row and greys out both of its texts when it is disabled. The
     * switch handler and the loaded setting call this to keep the row in step with the switch.
     */
    private void setDateLayoutEnable(boolean isEnable) {
        rlActPkSoloSettingDate.setEnabled(isEnable);
        if (isEnable) {
            tvActPkSoloSettingDate.setTextColor(ResourceHelper.getInstance().getColor(R.color.comm_item_text_color));
            tvActPkSoloSettingDateTitle.setTextColor(ResourceHelper.getInstance().getColor(R.color.comm_item_text_color));
        } else {
            tvActPkSoloSettingDate.setTextColor(ResourceHelper.getInstance().getColor(R.color.gray_text));
            tvActPkSoloSettingDateTitle.setTextColor(ResourceHelper.getInstance().getColor(R.color.gray_text));
        }
    }

    /**
     * query is the on/off flag, time is the rule (0 for every day, 1 for custom) and days is the
     * comma list, which is filled only for the custom rule. The screen is updated before the reply
     * arrives, so a failed request shows a toast while the switch and label keep their new state.
     */
    private void openAutoMath(int query, int time, String days) {
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_OPEN_AUTO_MATCH, String.valueOf(query), String.valueOf(time), days);
        String signData = parameters.toString();
        mApiDrivePk.openAutoMatch(signData, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        BaseResponse res = (BaseResponse) response.body();
                        if (res.isSuccess()) {
                            ToastUtil.toastShow("修改成功");
                        } else {
                            ToastUtil.toastShow(res.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @OnClick({R.id.rlActPkSoloSettingDate})
    @Override
    public void onClick(View view) {
        // One handler serves both the date row, which is bound by annotation, and the popup
        // buttons, which showChooseNormalDay and showCustomPop wire to this activity.
        switch (view.getId()) {
            case R.id.rlActPkSoloSettingDate:
                showChooseNormalDay();
                break;
            case R.id.tvPopBack:
                popDismiss(popupWindow2);
                break;
            case R.id.tvPopConfirm:
                String value = getCustomDayValues();
                // An empty list means no day is chosen, so the popup stays open for the user to
                // pick one.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.toastShow("请选择一个选项！");
                } else {
                    // workWeekDay is set before the popup is dismissed. The dismiss listener calls
                    // resetCustomWeek, which rewrites the label from workWeekDay, so this order
                    // makes the label show the new choice.
                    workWeekDay = value;
                    popDismiss(popupWindow2);
                    openAutoMath(1, 1, workWeekDay);
                }
                break;
            case R.id.tvPopCustomDay:
                popDismiss(popupWindow1);
                showCustomPop();
                break;
            case R.id.tvPopLawDay:
                popDismiss(popupWindow1);
                // Clearing the saved days means a later switch toggle also sends the every-day
                // rule.
                workWeekDay = null;
                tvActPkSoloSettingDate.setText(R.string.comm_every_day);
                openAutoMath(1, 0, "");
                break;
        }
    }

    private void showChooseNormalDay() {
        // A new popup is built on each call. The custom-day popup, by contrast, is built once and
        // reused.
        View view = getLayoutInflater().inflate(R.layout.pop_xh_choose_day, null);
        popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvPopLawDay = view.findViewById(R.id.tvPopLawDay);
        tvPopLawDay.setText(R.string.comm_every_day);
        tvPopLawDay.setOnClickListener(this);
        view.findViewById(R.id.tvPopCustomDay).setOnClickListener(this);
        popupWindow1.setAnimationStyle(R.style.bottomPopStyle);
        popupWindow1.setContentView(view);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new ColorDrawable());
        popupWindow1.setFocusable(true);
        // The activity window is dimmed to half alpha while a popup is shown, and the dismiss
        // listener restores full alpha.
        popupWindow1.setOnDismissListener(() -> setBackgroundAlpha(1.f));
        popupWindow1.showAtLocation(llActPkSoloSettingParent, Gravity.BOTTOM, 0, 0);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow1.update();
        }
        setBackgroundAlpha(0.5f);
    }

    private void showCustomPop() {
        // The views, the CheckBox list and the dismiss listener are set up only on the first call;
        // later calls reuse the same popup.
        if (null == popupWindow2) {
            View view = getLayoutInflater().inflate(R.layout.pop_xh_custom_day, null);
            popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.tvPopBack).setOnClickListener(this);
            view.findViewById(R.id.tvPopConfirm).setOnClickListener(this);
            tvPopChooseContent = view.findViewById(R.id.tvPopChooseContent);
            mCbList.clear();
            mCbList.add(view.findViewById(R.id.ctvPopMonday));
            mCbList.add(view.findViewById(R.id.ctvPopTuesday));
            mCbList.add(view.findViewById(R.id.ctvPopWednesday));
            mCbList.add(view.findViewById(R.id.ctvPopThursday));
            mCbList.add(view.findViewById(R.id.ctvPopFriday));
            mCbList.add(view.findViewById(R.id.ctvPopSaturday));
            mCbList.add(view.findViewById(R.id.ctvPopSunday));
            popupWindow2.setAnimationStyle(R.style.bottomPopStyle);
            popupWindow2.setContentView(view);
            popupWindow2.setOutsideTouchable(true);
            popupWindow2.setBackgroundDrawable(new ColorDrawable());
            popupWindow2.setFocusable(true);
            // On dismiss, resetCustomWeek marks the days in workWeekDay and rewrites the date
            // label from them, so the label shows only confirmed or loaded days.
            popupWindow2.setOnDismissListener(() -> {
                setBackgroundAlpha(1.f);
                resetCustomWeek();
            });
        }
        // Each box is first set from its mWeekArray slot. It is then given a listener that fills
        // or clears that same slot and refreshes the popup's summary text.
        for (int i = 0; i < mCbList.size(); i++) {
            CheckBox cb = (CheckBox) mCbList.get(i);
            if (i < mWeekArray.length && null != mWeekArray[i]) {
                cb.setChecked(mWeekArray[i].isChecked);
            }
            final int finalI = i;
            cb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    mWeekArray[finalI] = new WeekBean(finalI);
                } else {
                    mWeekArray[finalI] = null;
                }
                setChooseWeekDay();
            });
        }
        // Fills in the summary for the current selection before the user changes anything.
        setChooseWeekDay();
        popupWindow2.showAtLocation(llActPkSoloSettingParent, Gravity.BOTTOM, 0, 0);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow2.update();
        }
        setBackgroundAlpha(0.5f);
    }

    private void resetCustomWeek() {
        // Does nothing when no days are saved. Each entry is parsed as a day number and shifted
        // down by one to give its slot, so "1,3" marks slots 0 and 2 as checked.
        if (!TextUtils.isEmpty(workWeekDay)) {
            String[] days = workWeekDay.split(",");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < days.length; i++) {
                int index = NumberUtils.parseInt(days[i]) - 1;
                WeekBean week = new WeekBean(index);
                week.isChecked = true;
                mWeekArray[index] = week;
                // The label gets a fixed prefix before the first day and a separator after every
                // day. The trailing separator is removed below, so two days give the prefix, day
                // one, a separator, then day two.
                if (i == 0) {
                    sb.append("每周").append(week.weekDay).append("、");
                } else {
                    sb.append(week.weekDay).append("、");
                }
            }
            if (sb.length() > 0) { sb.deleteCharAt(sb.length() - 1); }
            tvActPkSoloSettingDate.setText(sb.toString());
        }
    }

    /**
     * Scans the slots in index order, so the list comes out in weekday order whatever order the
     * boxes were ticked in. It joins each chosen day's weekIndex with commas and returns an empty
     * string when no slot is set.
     */
    private String getCustomDayValues() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mWeekArray.length; i++) {
            if (null != mWeekArray[i]) {
                sb.append(mWeekArray[i].weekIndex).append(",");
            }
        }
        if (sb.length() > 0) { sb.deleteCharAt(sb.length() - 1); }
        return sb.toString();
    }

    /**
     * Writes the chosen days into the popup's summary text, each with a fixed prefix and joined by
     * commas. It relies on tvPopChooseContent, which showCustomPop assigns when it first builds
     * the popup.
     */
    private void setChooseWeekDay() {
        StringBuilder sbt = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (int i = 0; i < mWeekArray.length; i++) {
            if (null != mWeekArray[i]) {
                sbt.append("星期").append(mWeekArray[i].weekDay).append("，");
                if (index == 0) {
                    sb.append("每周").append(mWeekArray[i].weekDay).append("、");
                } else {
                    sb.append(mWeekArray[i].weekDay).append("、");
                }
                ++index;
            }
        }
        if (sbt.length() > 0) { sbt.deleteCharAt(sbt.length() - 1); }
        tvPopChooseContent.setText(sbt.toString());

        if (sb.length() > 0) { sb.deleteCharAt(sb.length() - 1); }
    }

    /**
     * Changes the alpha of the whole activity window, which dims the screen behind an open popup.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Accepts a null popup. Any exception thrown by dismiss is printed rather than passed on to
     * the caller.
     */
    private void popDismiss(PopupWindow pop) {
        if (null != pop) {
            try {
                pop.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://driver_pk_heads_setting");
        statPageInfo.setTargetId("101020012006");
        return statPageInfo;
    }
}
