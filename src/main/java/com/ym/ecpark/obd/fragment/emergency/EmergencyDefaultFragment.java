/*
 * Shows the vehicle's rescue service status and lets the user pick a rescue type, then either
 * opens an apply screen or dials the rescue phone. getBundle stores the arguments that init reads
 * to fill the plate, VIN and expiry views and to enable or disable the call button. init then
 * starts two independent async requests: one caches the insurance companies, the other builds up
 * to five tag views and may preselect one. Tag clicks share selectIndex, selectTv and
 * selectRescueType, and these later drive the call flow. A link inside the tips text leads through
 * checkHasCompany, showCompanyDialog and changeCompany to choose, save and confirm a rescue
 * company.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiRescue;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueCompanieResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueCompanyResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueTypeResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.emergency.EmergencyActivity;
import com.ym.ecpark.obd.activity.emergency.EmergencyApplyActivity;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyDefaultFragment extends BaseFragment {
    @BindView(R.id.llFmEmergencyTagContainer)
    LinearLayout mEmergencyTagContainer;
    @BindView(R.id.tvFmEmergencyTips)
    TextView mEmergencyTipsTv;
    @BindView(R.id.tvFmEmergencyHomeDefaultDate)
    TextView expireDateTv;
    @BindView(R.id.tvFmEmergencyHomeDefaultNo)
    TextView plateNoTv;
    @BindView(R.id.tvFmEmergencyHomeDefaultVin)
    TextView plateVinTv;
    @BindView(R.id.btnFmEmergencyHomeDefault)
    Button mEmergencyHomeBtn;
    /**
     * Created lazily by initData or changeCompany; checkHasCompany uses it without a null check,
     * so it relies on init having already run.
     */
    private ApiRescue apiRescue;
    /**
     * Raw arguments kept after getBundle so turnApply can later copy the address, contact and
     * location keys out of them.
     */
    private Bundle mBundle;
    private RescueResponse mData;
    private String selectType;
    /**
     * When this is 3, checkItemState preselects the tag whose alias equals selectType; any other
     * value leaves nothing selected.
     */
    private int choice;
    private OptionPickerUtil mOptionPickerUtil;
    private OptionsPickerView pickerView;
    /**
     * Null until requestRescueCompany succeeds; callers check for null and empty before opening
     * the company picker.
     */
    private List companieList;
    /**
     * Parallel to companieList in the same order, so a picker index into these names also indexes
     * the matching company object.
     */
    private List companyStrList;
    /**
     * Empty unless there are more than five types; then it holds the type at index 4 followed by
     * every later one. Example: 7 types gives [type4, type5, type6].
     */
    private List rescueTypeMoreList = new ArrayList<>();
    /**
     * Types behind the tag views in tag order, so a view's integer tag indexes this list directly;
     * it holds at most five entries.
     */
    private List rescueTypesList = new ArrayList<>();
    private RescueTypeResponse.RescueType selectRescueType;
    /**
     * Tag of the highlighted view, or -1 when none is highlighted; 4 means the last slot, whether
     * chosen directly or through the picker.
     */
    private int selectIndex = -1;
    private TextView selectTv;
    /**
     * Shared click handler for every tag view; it reads the integer tag that requestRescueItem set
     * on each view.
     */
    private View.OnClickListener itemOnClickListener = v -> {
        // Tags 0 to 3 select their own type directly. Tag 4 also does so when rescueTypeMoreList is
        // empty; otherwise it is the shared last slot and acts through the picker.
        if ((int) v.getTag() < 4 || rescueTypeMoreList.isEmpty()) {
            //如果点击的控件非选中，要判断处于选中的控件，其背景需要改变为 白色
            if (selectIndex != (int) v.getTag()) {
                // The previous highlight is reset only when a different tag is clicked; clicking
                // the current tag again leaves it blue.
                if (null != selectTv) {
                    selectTv.setBackgroundResource(R.drawable.bg_rescue_item_white);
                    selectTv.setTextColor(getResources().getColor(R.color.comm_text));
                }
            }
            //选中型号信息提示栏
            selectRescueType = (RescueTypeResponse.RescueType) rescueTypesList.get((int) v.getTag());
            selectIndex = (int) v.getTag();
            selectTv = (TextView) v;
            selectTv.setBackgroundResource(R.drawable.bg_rescue_item_blue);
            selectTv.setTextColor(getResources().getColor(R.color.white));
            mEmergencyTipsTv.setText(selectRescueType.getSosServeTypeDesc());
            changeTipsContent();
            // Restores the last slot's label to the "more" text, because a picker choice rewrote
            // it to an alias that is no longer selected.
            TextView moreTv = (TextView) mEmergencyTagContainer.getChildAt(4);
            if (null != moreTv && rescueTypeMoreList.size() > 0) {
                moreTv.setText(this.getStringById(R.string.emergency_evaluate_work_dialog_more));
            }
        } else {
            if (rescueTypeMoreList.size() > 0) {
                // Aliases are built in the same order as rescueTypeMoreList, so the picker's
                // options1 index selects the matching type.
                List list = new ArrayList<>();
                for (int i = 0; i < rescueTypeMoreList.size(); i++) {
                    list.add(((RescueTypeResponse.RescueType) rescueTypeMoreList.get(i)).getSosServeTypeAlias());
                }
                pickerView = mOptionPickerUtil.getSingleOptionsPickerView(getContext(), getString(R.string.emergency_rescue_item_more), list, (options1, options2, options3, v1) -> {
                    TextView tv = (TextView) mEmergencyTagContainer.getChildAt(4);
                    tv.setText(((RescueTypeResponse.RescueType) rescueTypeMoreList.get(options1)).getSosServeTypeAlias());
                    selectRescueType = ((RescueTypeResponse.RescueType) rescueTypeMoreList.get(options1));

                    // If slot 4 is already highlighted, only its text and selectRescueType change,
                    // and the highlight and selectTv stay as they are.
                    if (selectIndex != 4) {
                        //如果点击的控件非选中，要判断处于选中的控件，其背景需要改变为 白色
                        if (selectIndex != (int) v.getTag()) {
                            if (null != selectTv) {
                                selectTv.setBackgroundResource(R.drawable.bg_rescue_item_white);
                                selectTv.setTextColor(getResources().getColor(R.color.comm_text));
                            }
                        }
                        selectIndex = 4;
                        selectTv = tv;
                        selectTv.setBackgroundResource(R.drawable.bg_rescue_item_blue);
                        selectTv.setTextColor(getResources().getColor(R.color.white));
                    }

                    if (null != selectRescueType) {
                        mEmergencyTipsTv.setText(selectRescueType.getSosServeTypeDesc());
                        changeTipsContent();
                    }
                });
                // Always opens the picker on the first option rather than on the alias currently
                // shown.
                pickerView.setSelectOptions(0);
                pickerView.show();
            }
        }
    };
    /**
     * Read from the arguments; a value of 2 disables the call button in init, whatever the OBD
     * state is.
     */
    private int mBlackListStatus = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emergency_home_default;
    }

    @Override
    protected void init() {
        // Without arguments the plate, VIN and date views keep their layout defaults, and the
        // button's state is not touched here.
        if (null != mData) {
            plateNoTv.setText(getString(R.string.emergency_insurance_plate_no, mData.getPlateNo() + ""));
            plateVinTv.setText(getString(R.string.emergency_insurance_vehicle_no, mData.getPlateVin() + ""));
            // A value of 0 disables the button. Any other value enables it, although onClick only
            // acts when the value is exactly 1.
            if (mData.getIsExistObdServiceTime() == 0) {//无obd
                mEmergencyHomeBtn.setText(getStringById(R.string.emergency_emergency_server_stop));
                mEmergencyHomeBtn.setEnabled(false);
                expireDateTv.setText(R.string.emergency_serve_no_obd);
            } else {
                mEmergencyHomeBtn.setText(getStringById(R.string.emergency_emergency_call_rescue));
                mEmergencyHomeBtn.setEnabled(true);
                expireDateTv.setText(getString(R.string.emergency_serve_expire_date, mData.getDueTime()));
            }
        }

        // Runs after the OBD branch so that it overrides the enable applied there.
        if (mBlackListStatus == 2) {//禁止使用
            mEmergencyHomeBtn.setEnabled(false);
        }
        // Created before any click can happen; both the tag listener and the company flow use it
        // to build pickers.
        mOptionPickerUtil = new OptionPickerUtil();
        initData();
    }

    /**
     * Shows the given company's name with confirm and cancel buttons. Confirm dials the SOS
     * number; cancel opens the company picker, whose choice goes through changeCompany and, on
     * success, brings this dialog back with the new company.
     */
    private void showCompanyDialog(RescueCompanieResponse.InsuranceCompanie companie) {
        View dialog = null;
        try {
            dialog = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.dialog_company, null);
        } catch (Exception e) {
        }
        // An inflation failure is swallowed above, so the method simply shows nothing.
        if (dialog == null) return;
        TextView tv = (TextView) dialog.findViewById(R.id.tvDlCompanyName);
        tv.setText(companie.getRescueCompanyName());
        AlertDialogUtils.getInstance().showCustomViewDialog(getContext(), dialog, true, new int[]{R.id.btnDlEmergencyOrderConfirm, R.id.btnDlEmergencyOrderCancel},
                new AlertDialogUtils.DialogListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before either action, so the picker or the dial
                        // dialog never stacks on top of it.
                        AlertDialogUtils.getInstance().dismiss();
                        switch (v.getId()) {
                            case R.id.btnDlEmergencyOrderCancel:
                                // If companies have not loaded or the list is empty, cancel just
                                // closes the dialog.
                                if (null != companieList && companieList.size() > 0) {
                                    pickerView = mOptionPickerUtil.getSingleOptionsPickerView(getContext(), getString(R.string.emergency_rescue_company), companyStrList, (options1, options2, options3, v1) -> {
                                        RescueCompanieResponse.InsuranceCompanie companie = (RescueCompanieResponse.InsuranceCompanie) companieList.get(options1);
                                        changeCompany(companie);
                                    });
                                    pickerView.setSelectOptions(0);
                                    pickerView.show();
                                }
                                break;
                            case R.id.btnDlEmergencyOrderConfirm:

                                callOut();
                                break;
                        }
                    }
                });
    }

    /**
     * Sends the chosen company's id to the server. On a successful body it reopens
     * showCompanyDialog for that company so the user can confirm it. A null body, an unsuccessful
     * result or a transport failure all show the generic network error toast.
     */
    private void changeCompany(RescueCompanieResponse.InsuranceCompanie company) {
        if (apiRescue == null)
            apiRescue = YmApiRequest.getInstance().create(ApiRescue.class);
        YmRequestParameters params = new YmRequestParameters(ApiRescue.SAVE_COMPANY_PARAMS, company.getRescueCompanyId());
        apiRescue.saveCompany(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (null != response.body() && ((BaseResponse) response.body()).isSuccess()) {
                    showCompanyDialog(company);
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Both requests are queued back to back and complete in any order; neither depends on the
     * other's result.
     */
    private void initData() {
        if (apiRescue == null)
            apiRescue = YmApiRequest.getInstance().create(ApiRescue.class);
        requestRescueCompany();
        requestRescueItem();
    }

    /**
     * Caches the company list for the pickers. A failure or an unsuccessful body leaves the cached
     * lists as they were, which is null if they never loaded.
     */
    private void requestRescueCompany() {
        YmRequestParameters params = new YmRequestParameters(getContext(), null, "");
        apiRescue.getInsurance(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (null != response.body() && ((RescueCompanieResponse) response.body()).isSuccess()) {// 缓存网络返回的救援公司
                    // New lists replace the old ones on every success, so a later response never
                    // appends duplicates.
                    companieList = new ArrayList<>();
                    companieList.addAll(((RescueCompanieResponse) response.body()).getInsuranceCompanies());
                    // Names are collected in the same order as companieList so the two lists stay
                    // index-aligned.
                    companyStrList = new ArrayList<>();
                    for (int i = 0; i < companieList.size(); i++) {
                        companyStrList.add(((RescueCompanieResponse.InsuranceCompanie) companieList.get(i)).getRescueCompanyName());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Fetches rescue types and rebuilds the tag row. The first five become equal-width tag views.
     * Any overflow goes to rescueTypeMoreList, which the fifth tag reaches through a picker.
     */
    private void requestRescueItem() {
        YmRequestParameters params = new YmRequestParameters(getContext(), null, "");
        apiRescue.getRescueType(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (null != response.body() && ((RescueTypeResponse) response.body()).isSuccess()) {
                    RescueTypeResponse rescueTypeResponse = (RescueTypeResponse) response.body();
                    // A null type list leaves the existing tags and lists untouched.
                    if (rescueTypeResponse.getSosServeType() != null) {
                        List list = new ArrayList<RescueTypeResponse.RescueType>();
                        list.addAll(rescueTypeResponse.getSosServeType());
                        // Everything is cleared before rebuilding so a repeated response does not
                        // add duplicate tags or list entries.
                        rescueTypeMoreList.clear();
                        rescueTypesList.clear();
                        mEmergencyTagContainer.removeAllViews();
                        // With no reliable activity, the lists and the container stay empty after
                        // the clears above, so no tags are shown.
                        if (null != getReliableActivity()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (i < 5) {
                                    TextView mTextView = new TextView(getReliableActivity());
                                    mTextView.setTextSize(14);
                                    mTextView.setGravity(Gravity.CENTER);
                                    mTextView.setBackgroundResource(R.drawable.bg_rescue_item_white);
                                    mTextView.setTextColor(getColorById(R.color.comm_text));
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                    params.weight = 1;
                                    // Weight 1 with zero width splits the row evenly; the 9dp gap
                                    // sits after each tag except the fifth.
                                    params.rightMargin = i != 4 ? DisplayUtils.dip2px(getReliableActivity(), 9) : 0;
                                    mTextView.setLayoutParams(params);
                                    String itemStr = "";
                                    //条目超过5个的情况
                                    if (list.size() > 5) {
                                        // The fifth tag shows the "more" label instead of its
                                        // alias, yet rescueTypesList still stores list.get(4) for
                                        // that slot.
                                        itemStr = i == 4 ? getStringById(R.string.emergency_evaluate_work_dialog_more) : ((RescueTypeResponse.RescueType) list.get(i)).getSosServeTypeAlias();
                                    } else {
                                        itemStr = ((RescueTypeResponse.RescueType) list.get(i)).getSosServeTypeAlias();
                                    }
                                    rescueTypesList.add((RescueTypeResponse.RescueType) list.get(i));
                                    mTextView.setTag(i);
                                    mTextView.setText(itemStr);
                                    mEmergencyTagContainer.addView(mTextView);
                                    mTextView.setOnClickListener(itemOnClickListener);
                                } else {
                                    // Example with 7 types: at i=5 the list is still empty, so
                                    // list.get(4) is added and then list.get(5); at i=6
                                    // list.get(6) follows. With exactly five types this branch
                                    // never runs and slot 4 acts as a normal tag.
                                    if (rescueTypeMoreList.size() == 0) {
                                        rescueTypeMoreList.add((RescueTypeResponse.RescueType) list.get(4));
                                    }
                                    rescueTypeMoreList.add((RescueTypeResponse.RescueType) list.get(i));
                                }
                            }
                            // Preselection runs only after the tags exist, because it clicks or
                            // edits the child views.
                            checkItemState();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * choice 为3时，按传入的 selectType 自动选中对应的条目
     */
    private void checkItemState() {
        if (choice != 3) {
            return;
        }
        if (StringUtil.isNotEmpty(selectType)) {
            for (int i = 0; i < rescueTypesList.size(); i++) {
                // Slot 4 counts as a direct match only when there is no overflow; otherwise its
                // type is also the first entry of rescueTypeMoreList and is matched by the second
                // loop.
                if ((i < 4 || rescueTypeMoreList.isEmpty()) && selectType.equals(((RescueTypeResponse.RescueType) rescueTypesList.get(i)).getSosServeTypeAlias())) {
                    TextView textView = (TextView) mEmergencyTagContainer.getChildAt(i);
                    // performClick runs the shared listener, so the highlight and tips update
                    // exactly as they would for a user tap.
                    textView.performClick();
                    return;
                }
            }
            // Overflow matches are applied directly, without opening the picker, by writing the
            // alias onto slot 4 and highlighting it.
            for (int i = 0; i < rescueTypeMoreList.size(); i++) {
                if (selectType.equals(((RescueTypeResponse.RescueType) rescueTypeMoreList.get(i)).getSosServeTypeAlias())) {
                    TextView tv = (TextView) mEmergencyTagContainer.getChildAt(4);
                    tv.setText(((RescueTypeResponse.RescueType) rescueTypeMoreList.get(i)).getSosServeTypeAlias());
                    selectRescueType = ((RescueTypeResponse.RescueType) rescueTypeMoreList.get(i));

                    // No earlier highlight is reset here, so this relies on nothing having been
                    // selected yet on this pass.
                    selectIndex = 4;
                    selectTv = tv;
                    selectTv.setBackgroundResource(R.drawable.bg_rescue_item_blue);
                    selectTv.setTextColor(getResources().getColor(R.color.white));

                    if (null != selectRescueType) {
                        mEmergencyTipsTv.setText(selectRescueType.getSosServeTypeDesc());
                        changeTipsContent();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Makes the company label inside the tips text clickable, and does so only if the label occurs
     * in the text. Clicking it starts checkHasCompany.
     */
    private void changeTipsContent() {
        String content = mEmergencyTipsTv.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        int index = content.indexOf(getStringById(R.string.emergency_rescue_company));
        if (index == -1) {//没有找到 下面操作都无效
            return;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                checkHasCompany();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.main_color_blue));
                ds.setUnderlineText(true);
            }
        };
        // The span starts at the label's first occurrence and covers a fixed six characters from
        // there.
        spannableString.setSpan(clickableSpan, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmergencyTipsTv.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the text
        // only looks like a link.
        mEmergencyTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Asks the server for the user's saved company. If one exists, its confirm dialog is shown; if
     * none is set, the company picker opens. A failed request or an unsuccessful body does
     * nothing.
     */
    private void checkHasCompany() {
        YmRequestParameters params = new YmRequestParameters(getContext(), null, "");
        apiRescue.getCompany(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (null != response.body() && ((RescueCompanyResponse) response.body()).isSuccess()) {
                    if (((RescueCompanyResponse) response.body()).getInsuranceCompany() != null) {
                        // The three fields are copied into the list item type because
                        // showCompanyDialog and changeCompany take that type.
                        RescueCompanieResponse.InsuranceCompanie insuranceCompanie = new RescueCompanieResponse.InsuranceCompanie();
                        insuranceCompanie.setPhone(((RescueCompanyResponse) response.body()).getInsuranceCompany().getRescueCompanyPhone());
                        insuranceCompanie.setRescueCompanyId(((RescueCompanyResponse) response.body()).getInsuranceCompany().getRescueCompanyId());
                        insuranceCompanie.setRescueCompanyName(((RescueCompanyResponse) response.body()).getInsuranceCompany().getRescueCompanyName());
                        showCompanyDialog(insuranceCompanie);
                    } else {
                        //未设置救援公司时弹出单选列表
                        if (null != companieList && companieList.size() > 0) {
                            pickerView = mOptionPickerUtil.getSingleOptionsPickerView(getContext(), getString(R.string.emergency_rescue_company), companyStrList, (options1, options2, options3, v1) -> {
                                RescueCompanieResponse.InsuranceCompanie companie = (RescueCompanieResponse.InsuranceCompanie) companieList.get(options1);
                                changeCompany(companie);
                            });
                            pickerView.setSelectOptions(0);
                            pickerView.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    @Override
    protected void getBundle(Bundle bundle) {
        // A null bundle leaves every field at its default, so choice and mBlackListStatus stay 0
        // and mData stays null.
        if (null != bundle) {
            mBundle = bundle;
            mData = (RescueResponse) bundle.getSerializable("data");
            selectType = mBundle.getString("selectType");
            mBlackListStatus = bundle.getInt("blackListStatus");
            choice = bundle.getInt("choice");
        }
    }

    @OnClick({R.id.btnFmEmergencyHomeDefault, R.id.llFmEmergencyHomeDefaultDetail})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFmEmergencyHomeDefault://呼叫救援
                // Acts only when OBD service exists, with a value of 1; otherwise the tap does
                // nothing.
                if (null != mData && mData.getIsExistObdServiceTime() == 1) {//有obd服务时间
                    // Without a selected type, a one-button notice is shown, since setOkText(null)
                    // leaves only the cancel text, and the order dialog is skipped.
                    if (selectRescueType == null) {
                        YmDialogBuilder.builder(getActivity())
                                .setContent(getStringById(R.string.emergency_evaluate_submit_content))
                                .setCancelText(getStringById(R.string.emergency_evaluate_submit_confirm))
                                .setOutSideTouchDismiss(false).setCancelColor(getColorById(R.color.main_color_blue))
                                .setOkText(null).create().show();
                        return;
                    }
                    showSubmitOrderDialog();
                }
                break;
            case R.id.llFmEmergencyHomeDefaultDetail://进入车机救援详情
                // Opens the service description taken from mData; this does nothing while there is
                // no data.
                if (null != mData)
                    navigate(mData.getServiceDesc());
                break;
        }
    }

    /**
     * Shows the order confirmation for the current plate and VIN. onClick calls it only after
     * checking that mData is non-null, and the code below relies on that.
     */
    private void showSubmitOrderDialog() {
        View dialog = null;
        try {
            dialog = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.dialog_new_emergency_order, null);
        } catch (Exception e) {
        }
        if (dialog == null) return;
        CheckBox cbOpen = (CheckBox) dialog.findViewById(R.id.cbDlEmergencyOrder);
        TextView tv = (TextView) dialog.findViewById(R.id.tvDlEmergencyOrderMsg);
        String emergencyAgreementStr = this.getString(R.string.emergency_emergency_submit_order_dialog, mData.getPlateNo(), mData.getPlateVin());
        tv.setText(emergencyAgreementStr);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnDlEmergencyOrderConfirm);
        // Confirm starts disabled, and the checkbox listener below is the only thing that toggles
        // it.
        btnOk.setEnabled(false);
        //同意了协议才能点击确定按钮
        cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnOk.setEnabled(true);
                    cbOpen.setTextColor(getResources().getColor(R.color.main_color_blue));
                } else {
                    btnOk.setEnabled(false);
                    cbOpen.setTextColor(getResources().getColor(R.color.textview_dark));
                }
            }
        });
        AlertDialogUtils.getInstance().showCustomViewDialog(getContext(), dialog, true, new int[]{R.id.btnDlEmergencyOrderConfirm, R.id.btnDlEmergencyOrderCancel},
                new AlertDialogUtils.DialogListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogUtils.getInstance().dismiss();
                        if (v.getId() == R.id.btnDlEmergencyOrderConfirm) {
                            //有工单时进入申请页，否则直接拨打电话
                            if (mData.getHasWorkOrder() == 1) {
                                turnApply();
                            } else {
                                callOut();
                            }
                        }
                    }
                });
    }

    /**
     * Shows the SOS number with a dial button. Confirm uses ACTION_DIAL, which opens the dialer
     * with the number filled in and does not place the call itself.
     */
    private void callOut() {
        String mesg = mData.getSosPhone();
        String okText = getResources().getString(R.string.comm_dial);
        YmDialogBuilder.builder(getActivity()).setContent(mesg).setOkText(okText).setButtonListener(new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog component, View view) {
                component.disMiss();
            }

            @Override
            public void onConfirmClick(ComponentDialog component, View view) {
                component.disMiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mData.getSosPhone()));
                startActivity(intent);
            }
        }).setOutSideTouchDismiss(false).setOkColor(getResources().getColor(R.color.main_color_blue)).create().show();
    }


    /**
     * Forwards location and contact fields from the original arguments, plus the selected type's
     * value, to the apply screen. A missing key yields null for strings and 0.0 for doubles.
     */
    private void turnApply() {
        Bundle bundle = new Bundle();
        bundle.putString("sosPhone", mData.getSosPhone());//救援电话
        bundle.putString("district", mBundle.getString("district"));//所在区
        bundle.putString("street", mBundle.getString("street"));//街道
        bundle.putString("province", mBundle.getString("province"));//省份
        bundle.putString("city", mBundle.getString("city"));//城市
        bundle.putString("address", mBundle.getString("address"));//车主地址
        bundle.putString("vin", mBundle.getString("vin"));//车辆vin码
        bundle.putString("plate", mBundle.getString("plate"));//车牌号
        bundle.putString("phone", mBundle.getString("phone"));//车主电话
        bundle.putDouble("latitude", mBundle.getDouble("latitude"));
        bundle.putDouble("longitude", mBundle.getDouble("longitude"));
        // selectRescueType is non-null here because onClick returns early when nothing is
        // selected.
        bundle.putInt("selectRescueType", selectRescueType.getSosServeTypeVal());
        // Request code 32 is the one onActivityResult checks for.
        launch(EmergencyApplyActivity.class, bundle, 32);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the apply screen triggers the reload; the cast requires the host
        // activity to be an EmergencyActivity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 32) {
                ((EmergencyActivity) getActivity()).initData();
            }
        }
    }

    /**
     * Builds single-column pickers that use a custom header layout. The last built view is stored
     * in a field so the header buttons' lambdas can reach it.
     */
    private class OptionPickerUtil {

        private OptionsPickerView mOptionsPickerView;

        public OptionPickerUtil() {
        }

        public OptionsPickerView getSingleOptionsPickerView(Context context, final String title, final List list, OnOptionsSelectListener listener) {
            // The custom layout replaces the library's default header, so its own final and back
            // buttons must be wired here.
            mOptionsPickerView = new OptionsPickerBuilder(context, listener).setLayoutRes(R.layout.view_rescue_picker_single_options, view -> {
                        Button finalButton = (Button) view.findViewById(R.id.btnViewRescueOptionsFinal);
                        TextView titleTv = (TextView) view.findViewById(R.id.tvViewRescueOptionsTitle);
                        Button backButton = (Button) view.findViewById(R.id.btnViewRescueOptionsBack);
                        finalButton.setOnClickListener(v -> {
                            // returnData passes the current selection to the listener given to the
                            // builder, and that must happen before dismiss closes the view.
                            mOptionsPickerView.returnData();
                            mOptionsPickerView.dismiss();
                        });
                        // Back only dismisses, so the listener never fires and the selection is
                        // left unchanged.
                        backButton.setOnClickListener(v -> mOptionsPickerView.dismiss());
                        titleTv.setText(title);
                    }).setDividerColor(ContextCompat.getColor(context, R.color.color_e5e5e5))
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.color_222222)).setContentTextSize(16)
                    .setLineSpacingMultiplier(3f).build();
            // Passing a single list gives one column, which is why callbacks read only options1.
            mOptionsPickerView.setPicker(list);
            return mOptionsPickerView;
        }
    }
}
