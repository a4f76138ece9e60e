/*
 * Shows and edits a commute-helper setting: home and company addresses, an off-work and an on-work
 * time range, and a working-day choice. init picks one of two endpoints, then the response fills
 * the text views and seeds two lazily created JSON bodies, homeJs and companyJs. Address picks
 * return through onActivityResult and time ranges come from a four-wheel picker; both write into
 * those JSON bodies, which submit() sends together. Working days are chosen in two bottom popups
 * and sent at once by requestLawDay, apart from submit. mWeekArray is shared by the checkbox
 * listeners, resetCustomWeek, setChooseWeekDay and getCustomDayValues.
 */
package com.ym.ecpark.obd.activity.xh;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.XhHelperSettingResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.bean.TimeBean;
import com.ym.ecpark.obd.bean.WeekBean;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.picker.CustomOptionsPickView;
import com.ym.ecpark.obd.widget.picker.CustomOptionsPickerBuilder;
import com.ym.ecpark.obd.widget.picker.OnOptionsSelectChangeListenerWrapper;
import com.ym.ecpark.obd.widget.picker.OnOptionsSelectListenerWrapper;
import com.ym.ecpark.obd.zmx.ZMXXhSettingHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so that one onClick handles both the ButterKnife-bound views and the
 * popup views, whose listeners are set to this by hand.
 */
public class XHAddressSetActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.ivActXhHelperHomeIcon)
    ImageView ivActXhHelperHomeIcon;
    @BindView(R.id.ivActXhHelperCompanyIcon)
    ImageView ivActXhHelperCompanyIcon;
    @BindView(R.id.tvActXhHelperHomeLocation)
    TextView tvActXhHelperHomeLocation;
    @BindView(R.id.tvActXhHelperCompany)
    TextView tvActXhHelperCompany;
    @BindView(R.id.tvActXhHelperOffTime)
    TextView tvActXhHelperOffTime;
    @BindView(R.id.btnActXhAddressConfirm)
    Button btnActXhAddressConfirm;
    @BindView(R.id.tvActXhHelperOnTime)
    TextView tvActXhHelperOnTime;
    @BindView(R.id.tvActXhHelperNormalDay)
    TextView tvActXhHelperNormalDay;

    /**
     * Holds the seven weekday CheckBoxes of the custom-day popup, Monday first, so list index i
     * pairs with mWeekArray[i]; filled only when popupWindow2 is first built.
     */
    private List mCbList = new ArrayList();
    /**
     * Slot i is non-null while day i is selected and null while it is not; every reader walks
     * slots 0 to 6 in order, so output is always Monday-to-Sunday.
     */
    private WeekBean[] mWeekArray = new WeekBean[7];

    /**
     * items1 and items2 are the start hour and start minute wheels, filled once by initTimeList;
     * items3 and items4 are the end wheels, cleared and rebuilt by resetOptionsItems for each
     * start value.
     */
    private List items1 = new ArrayList();
    private List items2 = new ArrayList();
    private List items3 = new ArrayList();
    private List items4 = new ArrayList();

    /**
     * popupWindow1 is rebuilt on each showChooseNormalDay call, while popupWindow2 is built once
     * and reused, keeping its checkboxes and tvPopChooseContent.
     */
    private PopupWindow popupWindow1, popupWindow2;
    private TextView tvPopChooseContent;
    /**
     * Row summary for the custom days, rebuilt by setChooseWeekDay and copied into
     * tvActXhHelperNormalDay when the custom popup is confirmed.
     */
    private String weekDayStr;
    private ApiZmx mApi;

    /**
     * Snapshot of the four texts as loaded from the server; submit compares the current texts
     * against it to skip an unchanged form.
     */
    private String homeAddrText;
    private String companyAddrText;
    private String offTimeText;
    private String onTimeText;
    private String workWeekDay;
    /**
     * True only when all four loaded texts were non-empty; finishAct uses it to pick the activity
     * result.
     */
    private boolean hasSetAddressInfo;

    /**
     * Request bodies for setAddress; null until first use, so always reach them through
     * getCompanyJs and getHomeJs.
     */
    private JSONObject companyJs;
    private JSONObject homeJs;

    @Override
    protected void init() {
        ImmersionBar.with(this).statusBarView(R.id.viewActXhAddressTopBar)
                .navigationBarColor(R.color.main_color_background).navigationBarDarkIcon(true).init();
        /*已绑定OBD且设备类型为2时使用绑定接口获取，否则用未绑定的接口*/
        boolean actualBindObd = UserSharePreferenceUtil.getInstance().getIsBindObd();
        int deviceType = UserSharePreferenceUtil.getInstance().getDeviceType();
        boolean bindDeviceFlag = actualBindObd && deviceType == 2;
        // Fills the start wheels before any picker can open; it appends without clearing, so it
        // must run only once.
        initTimeList();
        requestSettingData(bindDeviceFlag);
        btnActXhAddressConfirm.setBackground(
                new DrawableBuilder(this).radius(2).solid(R.color.color_blue_0b58ee).build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also creates mApi, which requestLawDay and submit use later, so this request has to be made
     * before either of them.
     */
    private void requestSettingData(boolean bindDeviceFlag) {
        mApi = YmApiRequest.getInstance().create(ApiZmx.class);
        Call<XhHelperSettingResponse> call = bindDeviceFlag ? mApi.getHelperSetting(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V) : mApi.getHelperSettingWithoutBind(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<XhHelperSettingResponse>() {
            @Override
            public void onResponse(Call<XhHelperSettingResponse> call, Response<XhHelperSettingResponse> response) {
                // A missing body leaves the form blank and hasSetAddressInfo false, with no toast.
                if (null == response || null == response.body()) {
                    return;
                }
                XhHelperSettingResponse body = response.body();
                // resetJson runs first so that the JSON bodies already carry the server's
                // addresses and times; an edit to one field then leaves the others intact in the
                // submitted body.
                resetJson(body.getHomeAddrBean(), body.getCompanyAddrBean(), body.getGowTime(), body.getGtwTime());
                loadSetting(body);
            }

            @Override
            public void onFailure(Call<XhHelperSettingResponse> call, Throwable e) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    //将信息显示到页面上
    private void loadSetting(XhHelperSettingResponse setting) {
        homeAddrText = setting.getHomeAddress();
        companyAddrText = setting.getCompanyAddress();
        offTimeText = setting.getGowTime();
        onTimeText = setting.getGtwTime();
        // Example: a home address, a company address and an on time but an empty off time give
        // false, so leaving still reports RESULT_CANCELED.
        hasSetAddressInfo = !TextUtils.isEmpty(homeAddrText) && !TextUtils.isEmpty(companyAddrText)
                && !TextUtils.isEmpty(offTimeText) && !TextUtils.isEmpty(onTimeText);

        tvActXhHelperHomeLocation.setText(setting.getHomeAddress());
        tvActXhHelperCompany.setText(setting.getCompanyAddress());
        tvActXhHelperOffTime.setText(setting.getGowTime());
        tvActXhHelperOnTime.setText(setting.getGtwTime());
        if (setting.getWorkingDayType() == -1) { // ""
            tvActXhHelperNormalDay.setText(null);
        } else if (setting.getWorkingDayType() == 0) { // 法定
            tvActXhHelperNormalDay.setText(R.string.zmx_xh_helper_law_day);
        } else { // 自定义--需进行转换
            // Kept as the server's comma list of 1-based day numbers; resetCustomWeek turns, say,
            // "1,3" into mWeekArray slots 0 and 2 and the row text.
            workWeekDay = setting.getWorkingDay();
            resetCustomWeek();
        }
    }

    @OnClick({R.id.llActXhHelperGoHomeItem, R.id.ivNavigationLeftFirst,
            R.id.llActXhHelperCompanyItem, R.id.llActXhHelperNormalDayItem,
            R.id.llActXhHelperOnTimeItem, R.id.llActXhHelperOffTimeItem,
            R.id.btnActXhAddressConfirm})
    @Override
    public void onClick(View v) {
        // Only the two address cases use extras; their "type" matches the request code, which
        // onActivityResult uses to tell home from company.
        Bundle extras = new Bundle();
        switch (v.getId()) {
            case R.id.ivNavigationLeftFirst:
                finishAct();
                break;
            case R.id.llActXhHelperGoHomeItem: // 家地址
                extras.putInt("type", 100);
                launch(ZMXXhSettingHomeActivity.class, extras, 100);
                break;
            case R.id.llActXhHelperCompanyItem: // 公司地址
                extras.putInt("type", 200);
                launch(ZMXXhSettingHomeActivity.class, extras, 200);
                break;
            case R.id.llActXhHelperNormalDayItem: // 常用通勤日
                showChooseNormalDay();
                break;
            case R.id.llActXhHelperOnTimeItem:// 上班 选择时间
                showOnTimePickerDialog(getString(R.string.zmx_xh_helper_on_time));
                break;
            case R.id.llActXhHelperOffTimeItem:// 下班 选择时间
                showOffTimePickerDialog(getString(R.string.zmx_xh_helper_go_off_time));
                break;
            case R.id.btnActXhAddressConfirm:
                submit();
                break;
            // These ids live in the popup layouts, not in the bound layout; they reach this method
            // through the listeners set in showChooseNormalDay and showCustomPop.
            case R.id.tvPopLawDay:
                popDismiss(popupWindow1);
                // The row text is set before the request; requestLawDay's failure path clears it
                // again.
                tvActXhHelperNormalDay.setText(R.string.zmx_xh_helper_law_day);
                requestLawDay(0, null);
                break;
            case R.id.tvPopCustomDay:
                popDismiss(popupWindow1);
                showCustomPop();
                break;

            case R.id.tvPopBack:
                popDismiss(popupWindow2);
                break;
            case R.id.tvPopConfirm:
                String workingDay = getCustomDayValues();
                // getCustomDayValues returns an empty string when no slot is selected, so
                // confirming with nothing checked keeps the popup open.
                if (TextUtils.isEmpty(workingDay)) {
                    ToastUtil.toastShow("请选择一个选项！");
                    return;
                }
                // Must be set before the dismiss, because popupWindow2's dismiss listener calls
                // resetCustomWeek, which reads workWeekDay; dismissing via tvPopBack leaves it at
                // the last confirmed value.
                workWeekDay = workingDay;
                popDismiss(popupWindow2);

                // Set after the dismiss so that weekDayStr, built from the live selection, is the
                // final text in the row.
                tvActXhHelperNormalDay.setText(weekDayStr);
                requestLawDay(1, workingDay);
                break;
        }
    }

    /**
     * Joins the weekIndex of each selected slot with commas and then drops the trailing comma, so
     * two selected days give "a,b" and none gives "".
     */
    private String getCustomDayValues() {
        StringBuilder workingDay = new StringBuilder();
        for (int i = 0; i < mWeekArray.length; i++) {
            WeekBean weekBean = mWeekArray[i];
            if (null != weekBean) {
                workingDay.append(weekBean.weekIndex).append(",");
            }
        }
        if (workingDay.length() > 0) {
            workingDay.deleteCharAt(workingDay.length() - 1);
        }
        return workingDay.toString();
    }

    /**
     * type 0 sends the statutory choice with a null day list; type 1 sends the custom comma list.
     * Both go as the named pairs workingDayType and workingDay.
     */
    private void requestLawDay(final int type, String weekDay) {
        mApi.setWorkDays(new YmRequestParameters(new String[]{"workingDayType", "workingDay"}, type + "", weekDay).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                // Uses the server message when present, otherwise a fixed success text.
                ToastUtil.toastShow(TextUtils.isEmpty(response.getMsg()) ? "设置成功！" : response.getMsg());
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                // On failure the row is cleared for both types, while workWeekDay and mWeekArray
                // keep what was chosen.
                super.onFailure(errorCode, errorMsg);
                if (type == 0) {
                    tvActXhHelperNormalDay.setText(null);
                } else {
                    // TODO 恢复之前设置的？
                    tvActXhHelperNormalDay.setText(null);
                }
            }
        });
    }

    /**
     * Tolerates a popup that was never built.
     */
    private void popDismiss(PopupWindow popupWindow) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Dims the whole activity window: each popup sets 0.5 when shown, and its dismiss listener
     * restores 1.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The window and checkbox list are created only on the first call, but the checked states and
     * listeners are applied again on every show.
     */
    private void showCustomPop() {
        if (popupWindow2 == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_xh_custom_day, null);
            popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.tvPopBack).setOnClickListener(this);
            view.findViewById(R.id.tvPopConfirm).setOnClickListener(this);
            tvPopChooseContent = view.findViewById(R.id.tvPopChooseContent);
            // Insertion order Monday to Sunday fixes the index mapping to mWeekArray.
            mCbList.clear();
            mCbList.add((CheckBox) view.findViewById(R.id.ctvPopMonday));
            mCbList.add((CheckBox) view.findViewById(R.id.ctvPopTuesday));
            mCbList.add((CheckBox) view.findViewById(R.id.ctvPopWednesday));
            mCbList.add((CheckBox) view.findViewById(R.id.ctvPopThursday));
            mCbList.add((CheckBox) view.findViewById(R.id.ctvPopFriday));
            mCbList.add((CheckBox) view.findViewById(R.id.ctvPopSaturday));
            mCbList.add((CheckBox) view.findViewById(R.id.ctvPopSunday));
            popupWindow2.setAnimationStyle(R.style.bottomPopStyle);
            popupWindow2.setContentView(view);
            popupWindow2.setOutsideTouchable(true);
            // A background drawable is set together with outside touch so that a tap outside the
            // popup dismisses it.
            popupWindow2.setBackgroundDrawable(new ColorDrawable());
            popupWindow2.setFocusable(true);
            //关闭时恢复背景并刷新已选的通勤日
            popupWindow2.setOnDismissListener(() -> {
                setBackgroundAlpha(1f);
                resetCustomWeek();
            });
        }

        //设置每个子布局的事件监听器
        for (int index = 0; index < mCbList.size(); index++) {
            final CheckBox checkBox = (CheckBox) mCbList.get(index);
            // Guards the mWeekArray lookup should the list ever hold more views than the array has
            // slots.
            if (index < mWeekArray.length) {
                WeekBean weekBean = mWeekArray[index];
                if (null != weekBean) {
                    // Only selected slots are pushed onto the boxes; a null slot leaves its box as
                    // it is.
                    checkBox.setChecked(weekBean.isChecked);
                }
            }
            final int dayIndex = index;
            // Each toggle replaces the slot with a fresh WeekBean or nulls it, then refreshes both
            // summaries at once.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mWeekArray[dayIndex] = new WeekBean(dayIndex);
                } else {
                    mWeekArray[dayIndex] = null;
                }
                setChooseWeekDay();
            });
        }
        // Fills the popup's summary for the current selection before the first toggle.
        setChooseWeekDay();
        //设置菜单显示的位置
        popupWindow2.showAtLocation(btnActXhAddressConfirm, Gravity.BOTTOM, 0, 0);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow2.update();
        }
        //设置背景色为半透明
        setBackgroundAlpha(0.5f);
    }

    /**
     * Parses the 1-based numbers in workWeekDay into slots n-1, marks each checked, and builds the
     * row text. For "1,3" the text is "每周", the weekDay of slot 0, "、", then the weekDay of slot
     * 2. Slots not listed are left untouched, and an empty workWeekDay changes nothing.
     */
    private void resetCustomWeek() {
        if (!TextUtils.isEmpty(workWeekDay)) {
            String[] days = workWeekDay.split(",");
            int index;
            WeekBean weekBean;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < days.length; i++) {
                index = NumberUtils.parseInt(days[i]) - 1;
                weekBean = new WeekBean(index);
                weekBean.isChecked = true;
                mWeekArray[index] = weekBean;
                if (i == 0) {
                    stringBuilder.append("每周").append(weekBean.weekDay).append("、");
                } else {
                    stringBuilder.append(weekBean.weekDay).append("、");
                }
            }
            // Removes the trailing "、" left by the last day.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            tvActXhHelperNormalDay.setText(stringBuilder.toString());
        }
    }

    /**
     * Builds two texts in one pass over mWeekArray: the popup line, each day prefixed with "星期"
     * and joined by "，", and weekDayStr, with "每周" only before the first day (j counts the days)
     * and joined by "、". It writes tvPopChooseContent, so it may run only after popupWindow2 has
     * been built.
     */
    private void setChooseWeekDay() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        int j = 0;
        for (int i = 0; i < mWeekArray.length; i++) {
            WeekBean weekBean = mWeekArray[i];
            if (null != weekBean) {
                stringBuilder.append("星期").append(weekBean.weekDay).append("，");

                if (j == 0) {
                    stringBuilder2.append("每周").append(weekBean.weekDay).append("、");
                } else {
                    stringBuilder2.append(weekBean.weekDay).append("、");
                }
                j++;
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        tvPopChooseContent.setText(stringBuilder.toString());

        if (stringBuilder2.length() > 0) {
            stringBuilder2.deleteCharAt(stringBuilder2.length() - 1);
        }
        weekDayStr = stringBuilder2.toString();
    }

    /**
     * Builds a fresh two-option popup each time; both options route back to onClick via this.
     */
    private void showChooseNormalDay() {
        View view = getLayoutInflater().inflate(R.layout.pop_xh_choose_day, null);
        popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tvPopLawDay).setOnClickListener(this);
        view.findViewById(R.id.tvPopCustomDay).setOnClickListener(this);
        popupWindow1.setAnimationStyle(R.style.bottomPopStyle);
        popupWindow1.setContentView(view);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new ColorDrawable());
        popupWindow1.setFocusable(true);
        //关闭时恢复背景
        popupWindow1.setOnDismissListener(() -> setBackgroundAlpha(1f));
        //设置菜单显示的位置
        popupWindow1.showAtLocation(btnActXhAddressConfirm, Gravity.BOTTOM, 0, 0);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow1.update();
        }
        //设置背景色为半透明
        setBackgroundAlpha(0.5f);
    }

    /**
     * The working-day row is checked for emptiness but not compared for changes, because
     * requestLawDay has already sent the working days on their own.
     */
    private void submit() {
        // 表单内容不全
        if (TextUtils.isEmpty(tvActXhHelperHomeLocation.getText().toString())
                || TextUtils.isEmpty(tvActXhHelperCompany.getText().toString())
                || TextUtils.isEmpty(tvActXhHelperOffTime.getText().toString())
                || TextUtils.isEmpty(tvActXhHelperOnTime.getText().toString())
                || TextUtils.isEmpty(tvActXhHelperNormalDay.getText().toString())) {
            ToastUtil.toastShow(R.string.xh_input_empty_err);
            return;
        }
        // 表单内容未改变
        if (tvActXhHelperHomeLocation.getText().toString().equals(homeAddrText)
                && tvActXhHelperCompany.getText().toString().equals(companyAddrText)
                && tvActXhHelperOffTime.getText().toString().equals(offTimeText)
                && tvActXhHelperOnTime.getText().toString().equals(onTimeText)) {
            // With nothing changed, finishAct chooses the result just as the back button does.
            finishAct();
            return;
        }
        // 提交地址设置
        btnActXhAddressConfirm.setEnabled(false);
        btnActXhAddressConfirm.setClickable(false);
        SweetAlertDialogs.getInstance().dialogShow(this);
        // Sends both bodies as JSON strings under the names company and home, carrying whatever
        // resetJson, onActivityResult and the picker last stored.
        mApi.setAddress(new YmRequestParameters(new String[]{"company", "home"}, getCompanyJs().toString(), getHomeJs().toString()).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onBefore() {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                ToastUtil.toastShow(response.getMsg());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                btnActXhAddressConfirm.setEnabled(true);
                btnActXhAddressConfirm.setClickable(true);
            }
        });
    }

    /**
     * Routed through finishAct so that the back key reports the same result as the navigation
     * button.
     */
    @Override
    public void onBackPressed() {
        finishAct();
    }

    private void finishAct() {
        // RESULT_OK only when all five rows show text and the server had supplied a complete
        // setting; otherwise RESULT_CANCELED.
        setResult(isFormEmpty() || !hasSetAddressInfo ? RESULT_CANCELED : RESULT_OK);
        finish();
    }

    /**
     * Kept in a field so that resetItemList and the cancel listener can reach the open picker.
     */
    private CustomOptionsPickView pickView;
    /**
     * Quarter-hour minute steps; resetOptionsItems treats a start minute equal to the last entry
     * as having no later minute in that hour.
     */
    private final int[] MIN_ARR = {0, 15, 30, 45};

    /**
     * type 0 writes the on-time row and companyJs, type 1 the off-time row and homeJs. The wheels
     * start at the bean's option1 to option4, with 0 for a null bean, and the chosen text has the
     * form "HH:MM~HH:MM" made from the four wheel items.
     */
    private void showCustomPicker(int type, String title, TimeBean timeBean) {
        int option1 = null == timeBean ? 0 : timeBean.option1;
        int option2 = null == timeBean ? 0 : timeBean.option2;
        int option3 = null == timeBean ? 0 : timeBean.option3;
        int option4 = null == timeBean ? 0 : timeBean.option4;
        int color222 = ContextCompat.getColor(this, R.color.color_222222);
        pickView = new CustomOptionsPickerBuilder(this, new OnOptionsSelectListenerWrapper() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                // The row text and JSON are updated 300 ms after the selection, through a post on
                // the on-time view.
                tvActXhHelperOnTime.postDelayed(() -> {
                    StringBuilder stringBuilder = new StringBuilder();

                    stringBuilder.append(items1.get(options1)).append(":").append(items2.get(options2)).append("~")
                            .append(items3.get(options3)).append(":").append(items4.get(options4));
                    if (type == 0) {
                        tvActXhHelperOnTime.setText(stringBuilder.toString());
                        // A null PoiInfo makes putJsValue update only the "time" key.
                        putJsValue(getCompanyJs(), null, stringBuilder.toString());
                    } else {
                        tvActXhHelperOffTime.setText(stringBuilder.toString());
                        putJsValue(getHomeJs(), null, stringBuilder.toString());
                    }
                }, 300);
            }

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

            }
        }).setLayoutRes(R.layout.layout_custom_picker_time, null).setTitleText(title)
                .setTitleBgColor(Color.WHITE).setContentTextSize(16)
                .setCancelText(getString(R.string.comm_alert_cancel_btn))
                .setSubmitText(getString(R.string.comm_alert_confirm_btn)).setCenterSeparator(true)
                .setSelectOptions(option1, option2, option3, option4)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_e5e5e5))
                .setTitleColor(color222).setCancelColor(color222).setLineSpacingMultiplier(3.0f)
                .setOnCancelClickListener(view -> pickView.dismiss()).setSubmitColor(color222)
                .setTextColorCenter(color222).isRestoreItem(false).isCenterLabel(false)
                .setLabels("点", "分", "点", "分")
                .setOutSideColor(ContextCompat.getColor(this, R.color.half_alpha_black))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListenerWrapper() {
                    // Each wheel move rebuilds the two end wheels for the new start; the size
                    // checks are needed because items3 and items4 may have just shrunk below the
                    // old positions.
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3, int options4) {
                        TimeBean timeBean = new TimeBean();
                        timeBean.item1 = (String) items1.get(options1);
                        timeBean.item2 = (String) items2.get(options2);

                        if (options3 < items3.size()) {
                            timeBean.item3 = (String) items3.get(options3);
                        }

                        if (options4 < items4.size()) {
                            timeBean.item4 = (String) items4.get(options4);
                        }

                        resetItemList(timeBean);
                    }

                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                }).build();
        pickView.setNPicker(items1, items2, items3, items4);
        pickView.show();
    }

    /**
     * items1 gets the 24 hours 0 to 23 and items2 the four MIN_ARR minutes, each passed through
     * StringUtil.addZero.
     */
    private void initTimeList() {
        for (int i = 0; i < 24; i++) {
            items1.add(StringUtil.addZero(i));
        }
        for (int j = 0; j < MIN_ARR.length; j++) {
            items2.add(StringUtil.addZero(MIN_ARR[j]));
        }
    }

    /**
     * Rebuilds the end wheels so that the end can only come after the start. items3 runs from the
     * start hour to 24; when the start minute is the last step and the start hour is 23 or equals
     * the end hour, the start hour itself is skipped and clickMax is set. Example: start 08:45,
     * end 08 gives items3 "09".."24" and all four minutes.
     */
    private void resetOptionsItems(TimeBean timeBean) {
        int hour1 = NumberUtils.parseInt(timeBean.item1);
        int minutes1 = NumberUtils.parseInt(timeBean.item2);
        int hour2 = NumberUtils.parseInt(timeBean.item3);

        items3.clear();
        boolean clickMax = false;
        for (int i = hour1; i <= 24; i++) {
            if (minutes1 == MIN_ARR[MIN_ARR.length - 1] && (hour1 == 23 || hour1 == hour2)) {// 说明这个时候第二个不予许选择同一个数值
                clickMax = true;
                if (i == hour1) {
                    continue;
                }
            }
            items3.add(StringUtil.addZero(i));
        }
        // A saved end hour missing from the new list falls back to the first entry.
        timeBean.option3 = items3.indexOf(timeBean.item3) < 0 ? 0 : items3.indexOf(timeBean.item3);

        items4.clear();
        for (int k = 0; k < MIN_ARR.length; k++) {
            // An end hour of 24, or a start at 23 with the last minute step, allows only the first
            // minute step, so the range ends on the hour.
            if (hour2 == 24 || (minutes1 == MIN_ARR[MIN_ARR.length - 1] && (hour1 >= 23))) {
                items4.add(StringUtil.addZero(MIN_ARR[0]));
                break;
            }
            int minutes = MIN_ARR[k];
            // A later end hour, or a start hour just skipped, offers every minute; an end in the
            // same hour keeps only later minutes, so 08:30 to 08 leaves just 45.
            if (clickMax || ((hour2 > hour1) && timeBean.option3 != -1)) {
                items4.add(StringUtil.addZero(minutes));
            } else {
                if (minutes > minutes1) {
                    items4.add(StringUtil.addZero(minutes));
                }
            }
        }
        // As with the hour, an end minute no longer offered falls back to position 0.
        timeBean.option4 = items4.indexOf(timeBean.item4) >= 0 ? items4.indexOf(timeBean.item4) : 0;

    }

    /**
     * time = 08:00~09:00
     *
     * @param type 0 = 上班，1 = 下班
     * time ：18:00~19:00
     */
    private TimeBean getTimeBean(int type, String time) {
        // An empty row gets a default range, 08:00~09:00 for type 0 and 18:00~19:00 for type 1,
        // with wheel positions found by index lookup and 0 when not found.
        if (TextUtils.isEmpty(time)) {
            TimeBean timeBean = new TimeBean();
            String item1 = type == 0 ? "08" : "18";
            String item2 = "00";
            String item3 = type == 0 ? "09" : "19";
            String item4 = "00";

            timeBean.item1 = item1;
            timeBean.item2 = item2;
            timeBean.item3 = item3;
            timeBean.item4 = item4;

            timeBean.option1 = items1.indexOf(item1) < 0 ? 0 : items1.indexOf(timeBean.item1);
            timeBean.option2 = items2.indexOf(item2) >= 0 ? items2.indexOf(timeBean.item2) : 0;
            return timeBean;
        }
        TimeBean timeBean = null;
        // Malformed text is caught and still returns the bean, filled only up to the part that
        // failed; option3 and option4 are always left for resetOptionsItems.
        try {
            timeBean = new TimeBean();
            String[] times = time.split("~");
            String first = times[0];
            String last = times[1];
            timeBean.item1 = first.split(":")[0];
            timeBean.item2 = first.split(":")[1];
            timeBean.item3 = last.split(":")[0];
            timeBean.item4 = last.split(":")[1];
            timeBean.option1 = items1.indexOf(timeBean.item1) < 0 ? 0 : items1.indexOf(timeBean.item1);
            timeBean.option2 = items2.indexOf(timeBean.item2) >= 0 ? items2.indexOf(timeBean.item2) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeBean;
    }

    /**
     * Pushes the rebuilt lists into wheels 3 and 4, then moves them to the positions that
     * resetOptionsItems chose.
     */
    private void resetItemList(TimeBean timeBean) {
        resetOptionsItems(timeBean);

        if (null != pickView) {
            pickView.setNPicker(3, items3);
        }
        if (null != pickView) {
            pickView.setNPicker(4, items4);
        }
        int item3 = timeBean.option3;
        int item4 = timeBean.option4;

        pickView.setSelectOptions(item3, item4);
    }

    /**
     * 类型选择 0 = 上班，1 = 下班
     */
    private void showOnTimePickerDialog(String title) {
        // resetOptionsItems must run before showCustomPicker, because it builds items3 and items4
        // and the option3 and option4 that the picker takes as its lists and start positions.
        String time = tvActXhHelperOnTime.getText().toString();
        TimeBean timeBean = getTimeBean(0, time);
        // 重新设置选择时间
        resetOptionsItems(timeBean);
        showCustomPicker(0, title, timeBean);
    }

    /**
     * 类型选择 0 = 上班，1 = 下班
     */
    private void showOffTimePickerDialog(String title) {
        String time = tvActXhHelperOffTime.getText().toString();
        // Same order as showOnTimePickerDialog, but for the off-time row and type 1.
        TimeBean timeBean = getTimeBean(1, time);
        resetOptionsItems(timeBean);
        showCustomPicker(1, title, timeBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with data counts; a cancelled pick leaves both the row and the
        // JSON as they were.
        if (!(resultCode == RESULT_OK && null != data)) {
            return;
        }
        PoiInfo poiInfo = data.getParcelableExtra("poiInfo");
        switch (requestCode) {
            // The home pick is stored with the off-time text and the company pick with the on-time
            // text, the same pairing resetJson and showCustomPicker use; the row shows the POI
            // name.
            case 100:
                tvActXhHelperHomeLocation.setText(poiInfo.getName());
                putJsValue(getHomeJs(), poiInfo, tvActXhHelperOffTime.getText().toString());
                break;
            case 200:
                tvActXhHelperCompany.setText(poiInfo.getName());
                putJsValue(getCompanyJs(), poiInfo, tvActXhHelperOnTime.getText().toString());
                break;
        }
    }

    /**
     * Copies the server's address beans into the JSON bodies, with longitude and latitude as
     * strings. A null bean skips its address keys. The times are always put, and since org.json
     * removes a key that is put with null, a missing server time leaves no "time" key.
     */
    private void resetJson(XhHelperSettingResponse.XhAddressBean homeAddrBean, XhHelperSettingResponse.XhAddressBean companyAddrBean,
                           String gowTime, String gtwTime) {
        try {
            if (null != homeAddrBean) {
                getHomeJs().put("provinceName", homeAddrBean.provinceName);
                getHomeJs().put("cityName", homeAddrBean.cityName);
                getHomeJs().put("areaName", homeAddrBean.areaName);
                getHomeJs().put("address", homeAddrBean.address);
                getHomeJs().put("longitude", homeAddrBean.lng + "");
                getHomeJs().put("latitude", homeAddrBean.lat + "");
            }
            if (null != companyAddrBean) {
                getCompanyJs().put("provinceName", companyAddrBean.provinceName);
                getCompanyJs().put("cityName", companyAddrBean.cityName);
                getCompanyJs().put("areaName", companyAddrBean.areaName);
                getCompanyJs().put("address", companyAddrBean.address);
                getCompanyJs().put("longitude", companyAddrBean.lng + "");
                getCompanyJs().put("latitude", companyAddrBean.lat + "");
            }
            getCompanyJs().put("time", gtwTime);
            getHomeJs().put("time", gowTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a PoiInfo, all six address keys are replaced from it, and "address" takes the POI name;
     * an empty time is skipped so that the stored time survives an address-only edit.
     */
    private void putJsValue(JSONObject js, PoiInfo poiInfo, String time) {
        try {
            if (null != poiInfo) {
                js.put("provinceName", poiInfo.getProvince());
                js.put("cityName", poiInfo.getCity());
                js.put("areaName", poiInfo.getArea());
                js.put("address", poiInfo.getName());
                js.put("longitude", poiInfo.getLocation().longitude + "");
                js.put("latitude", poiInfo.getLocation().latitude + "");
            }
            if (!TextUtils.isEmpty(time)) {
                js.put("time", time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first access so that resetJson, putJsValue and submit all share one instance per
     * address.
     */
    private JSONObject getCompanyJs() {
        if (null == companyJs) {
            companyJs = new JSONObject();
        }
        return companyJs;
    }

    private JSONObject getHomeJs() {
        if (null == homeJs) {
            homeJs = new JSONObject();
        }
        return homeJs;
    }

    /**
     * The same five rows that submit checks; an empty one makes finishAct return RESULT_CANCELED.
     */
    private boolean isFormEmpty() {
        return TextUtils.isEmpty(tvActXhHelperHomeLocation.getText()) ||
                TextUtils.isEmpty(tvActXhHelperCompany.getText())
                || TextUtils.isEmpty(tvActXhHelperOffTime.getText()) ||
                TextUtils.isEmpty(tvActXhHelperOnTime.getText()) ||
                TextUtils.isEmpty(tvActXhHelperNormalDay.getText());
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Builds a new descriptor on each call from a fixed model path and target id.
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://zmx_xh_helper");
        info.setTargetId("200090002");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_xh_address_set;
    }

    /**
     * No action bar is used; the top area is the status bar view that ImmersionBar sets in init.
     */
    @Override
    protected boolean hasActionBar() {
        return false;
    }
}
