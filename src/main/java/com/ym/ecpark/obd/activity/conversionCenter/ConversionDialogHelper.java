/*
 * Runs the dialogs of a goods-redemption flow. These cover confirming a redemption, choosing or
 * typing a shipping address, and entering a phone or account number for virtual goods, plus
 * notices for success and logistics. attach must be called first: it stores the activity, the
 * inline form's ViewStub and the handler, and creates the three region lists that onDestroy later
 * clears. getAddressList fetches the saved addresses and, by their count, opens the add form, a
 * single-address confirm dialog or a radio list. Confirming in any of these calls uploadAddress,
 * which posts the address with the stored conversionLogId and reports through the callback from
 * setOnResponse. The province, city and district picker is filled lazily by requestAddressList and
 * convertAddressData, which flatten a tree into three index-aligned lists.
 */
package com.ym.ecpark.obd.activity.conversionCenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.TextWatcherAdapter;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.OptionPickerUtil;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.AddressDelivery;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.AddressDeliveryResponse;
import com.ym.ecpark.httprequest.httpresponse.member.AddressListResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.AddressItem;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the buttons of all its address dialogs and as the radio group's
 * listener, so onClick tells sources apart only by view id.
 */
public class ConversionDialogHelper implements View.OnClickListener, MultiRadioGroup.OnCheckedChangeListener {
    /**
     * When false, showConvertDialog passes a null title to the builder.
     */
    private boolean showConvertTitle = true;

    /**
     * The three lists have the shape OptionsPickerView.setPicker takes: options2Items[i] holds the
     * cities of options1Items[i], and options3Items[i][j] holds the districts of city j in
     * province i.
     */
    private List<AddressListResponse.AddressParent> options1Items;
    private List<ArrayList<AddressListResponse.AddressChild>> options2Items;
    private List<ArrayList<ArrayList<AddressListResponse.AddressObject>>> options3Items;

    /**
     * If no provinces are loaded yet, this shows a loading dialog (only when show is set and fewer
     * than three attempts were made) and starts requestAddressList. A successful load calls back
     * here. Otherwise it opens the picker only when a tap on the area field is pending.
     */
    private void showCityPop(boolean show) {
        if (options1Items == null || options1Items.isEmpty()) {
            if (show && mActivity != null) {
                // After three counted attempts requestAddressList returns without sending, so
                // nothing would cancel a spinner shown here.
                if (requestCount < 3) {
                    SweetAlertDialogs.getInstance().dialogShow(mActivity);
                }
            }
            requestAddressList(show);
            return;
        }
        // addressClick is set only by a tap on the area field and is cleared below. A background
        // preload that finishes with no tap pending therefore does not pop the picker.
        if (!addressClick) return;
        if (optionPickerUtil == null) optionPickerUtil = new OptionPickerUtil();
        if (mActivity == null || options1Items.isEmpty()) return;

        // The callback builds both the visible text and the area string. Picking names A, B, C
        // with aids 1, 2, 3 gives the text "ABC" and addressArea "A/B/C:1/2/3". With no district
        // it gives "A/B:1/2".
        OptionsPickerView addCarPickerView = optionPickerUtil.getMultiOptionsPickerView(mActivity, AppContext.getInstance().getString(R.string.comm_finish), AppContext.getInstance().getString(R.string.comm_alert_cancel_btn), ContextCompat.getColor(AppContext.getInstance(), R.color.comm_text), ContextCompat.getColor(AppContext.getInstance(), R.color.colorAccent), (options1, option2, options3, v) -> {
            StringBuilder sb = new StringBuilder();
            String tx1 = "";
            String tx2 = "";
            String tx3 = "";
            if (options1Items.size() > 0) {
                tx1 = options1Items.get(options1).value;
                String id1 = options1Items.get(options1).aid;
                String id2 = "";
                String id3 = "";
                // A province without cities leaves tx2 and id2 empty, yet the separators are still
                // appended, giving "A/:1/".
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    tx2 = options2Items.get(options1).get(option2).value;
                    id2 = options2Items.get(options1).get(option2).aid;
                }
                // The district is read only when the chosen city has a non-empty district list.
                if (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0) {
                    tx3 = options3Items.get(options1).get(option2).get(options3).value;
                    id3 = options3Items.get(options1).get(option2).get(options3).aid;
                }
                sb.append(tx1)
                        .append("/")
                        .append(tx2);
                if (!TextUtils.isEmpty(tx3)) sb.append("/").append(tx3);
                sb.append(":").append(id1).append("/").append(id2);

                if (!TextUtils.isEmpty(id3)) sb.append("/").append(id3);

            }
            // The field text joins the names with no separator. addressArea keeps the slash form
            // that the server receives.
            String s = tx1 + tx2 + tx3;
            tvDialogInputReceiverAddress1.setText(s);
            // uploadAddress sends this string as the area of a newly typed address.
            // showDefaultAddressDialog later turns it back into text by splitting at ":".
            addressArea = sb.toString();
            Logger.t("GoodsDetail").d(s + " # " + addressArea);
        });

        addCarPickerView.setPicker(options1Items, options2Items, options3Items);
        addCarPickerView.show();
        // Clearing the flag means the next picker needs another tap on the area field.
        addressClick = false;
    }

    /**
     * isRunning keeps load requests from overlapping. requestCount counts finished attempts,
     * successful or not, and load attempts stop at three. showInputAddressDialog and onDestroy
     * reset the count.
     */
    private boolean isRunning;
    private int requestCount;

    /**
     * Sends at most one region request at a time. On success it converts the data and calls
     * showCityPop(show) again. If the server returns an empty list, convertAddressData stores
     * nothing, so showCityPop asks again; this repeats until requestCount reaches three.
     */
    private void requestAddressList(final boolean show) {
        if (isRunning) return;
        if (requestCount >= 3) return;
        isRunning = true;
        YmApiRequest
                .getInstance()
                .create(ApiMember.class)
                .getConversionAddressList(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The count is raised before the result is checked, so failed, rejected
                        // and empty loads each use up one of the three tries.
                        requestCount++;
                        // A reply arriving after onDestroy goes through the error branch, so
                        // nothing is written into the cleared lists.
                        if (response.body() == null || !((AddressListResponse) response.body()).isSuccess() || isDestroy) {
                            if (mActivity != null) {
                                SweetAlertDialogs.getInstance().dialogCancel(mActivity);
                            }
                            ToastUtil.toastNetWorkError();
                            isRunning = false;
                            return;
                        }
                        if (mActivity != null) {
                            SweetAlertDialogs.getInstance().dialogCancel(mActivity);
                        }
                        isRunning = false;
                        convertAddressData((AddressListResponse) response.body());
                        // Passing show through keeps the spinner rule the same on the second pass.
                        // The picker itself opens only if a tap is pending.
                        showCityPop(show);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        requestCount++;
                        if (mActivity != null) {
                            SweetAlertDialogs.getInstance().dialogCancel(mActivity);
                        }
                        isRunning = false;
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Stores the province list itself as options1Items. For each province it appends one city list
     * and one list of per-city district lists, so index i refers to the same province in all three
     * lists. Null children become empty lists, keeping the indexes aligned. The lists are appended
     * to, not cleared, so alignment depends on loads running only while options1Items is empty.
     */
    private void convertAddressData(AddressListResponse response) {
        if (response.addressList == null || response.addressList.isEmpty()) return;
        try {
            options1Items = response.addressList;
            int size = options1Items.size();
            for (int i = 0; i < size; i++) {
                int c = options1Items.get(i).children == null ? 0 : options1Items.get(i).children.size();
                ArrayList<AddressListResponse.AddressChild> cityList = new ArrayList<>();
                ArrayList<ArrayList<AddressListResponse.AddressObject>> city_AreaList = new ArrayList<>();
                for (int j = 0; j < c; j++) {
                    AddressListResponse.AddressChild cty = options1Items.get(i).children.get(j);
                    cityList.add(cty);
                    ArrayList<AddressListResponse.AddressObject> city_AreaList_temp = new ArrayList<>();
                    if (options1Items.get(i).children.get(j).children != null) {
                        city_AreaList_temp.addAll(options1Items.get(i).children.get(j).children);
                    }
                    city_AreaList.add(city_AreaList_temp);
                }
                options2Items.add(cityList);
                options3Items.add(city_AreaList);
            }
        } catch (Exception e) {
            // Any exception from malformed data is logged and swallowed, leaving whatever was
            // appended before it.
            Logger.t("GoodsDetail").e("==== e: " + e.getMessage());
        }
    }

    /**
     * Kept so onClick can dismiss it before uploading or before opening the add form.
     */
    private ComponentDialog mAddressDialog;

    /**
     * Shows the name, phone and readable address of the only saved address. Its change button
     * routes through onClick to the empty add form, and its confirm button uploads addr.
     */
    private void showDefaultAddressDialog(final AddressDelivery addr) {
        if (mActivity == null) {
            return;
        }
        mAddressDialog = new YmDialogBuilder(mActivity)
                .setDialogBackgroundColor(0)
                .setEdgeMargin(0)
                .setDialogComponent(new DialogBaseComponent(mActivity) {
                    @Override
                    public View initView(Context context) {
                        String area = "";
                        if (!TextUtils.isEmpty(addr.area)) {
                            // For the area "A/B/C:1/2/3", the part before ":" is "A/B/C" and
                            // dropping the slashes gives "ABC", to which the street is appended.
                            // An empty area leaves only the street.
                            area = addr.area.split(":")[0].replace("/", "");
                        }
                        area = area + addr.address;
                        View view = View.inflate(mActivity, R.layout.dialog_address_default, null);
                        ((TextView) view.findViewById(R.id.tvDialogName)).setText(addr.name);
                        ((TextView) view.findViewById(R.id.tvDialogPhone)).setText(addr.mobile);
                        ((TextView) view.findViewById(R.id.tvDialogAddress)).setText(area);
                        view.findViewById(R.id.tvDialogChangeAddress).setOnClickListener(ConversionDialogHelper.this);
                        view.findViewById(R.id.tvDialogAddressConfirm).setOnClickListener(ConversionDialogHelper.this);
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        // The dialog is as wide as the screen, and its height follows its content.
                        return new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(AppContext.getInstance()), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                })
                .create();
        mAddressDialog.show();
    }

    /**
     * Assigned inside initView of the multi-address dialog. initRadios adds rows to it.
     */
    private MultiRadioGroup rgDialogMultiAddressChoose;
    private ComponentDialog mMultiAddressDialog;

    /**
     * Lists each saved address as a radio row, and checking one sets addr through
     * onCheckedChanged. The add button opens the empty form unless 20 or more are saved. The
     * confirm button uploads addr, or shows a toast when addr is still null.
     */
    private void showMultiAddressDialog(List list) {
        if (mActivity == null) {
            return;
        }
        mMultiAddressDialog = new YmDialogBuilder(mActivity)
                .setEdgeMargin(0)
                .setDialogBackgroundColor(0)
                .setDialogComponent(new DialogBaseComponent(mActivity) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(mActivity, R.layout.dialog_multi_address, null);
                        rgDialogMultiAddressChoose = (MultiRadioGroup) view.findViewById(R.id.rgDialogMultiAddressChoose);
                        rgDialogMultiAddressChoose.setOnCheckedChangeListener(ConversionDialogHelper.this);
                        view.findViewById(R.id.tvDialogMultiAddressAdd).setOnClickListener(ConversionDialogHelper.this);
                        view.findViewById(R.id.tvDialogMultiAddressConfirm).setOnClickListener(ConversionDialogHelper.this);
                        // This must run after rgDialogMultiAddressChoose is assigned just above,
                        // because initRadios adds its rows to that group.
                        initRadios(list);
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(AppContext.getInstance()), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                })
                .create();
        mMultiAddressDialog.show();
    }

    /**
     * Stores list so onCheckedChanged can map a radio id back to an address. Row i gets id i+10,
     * so the third address has id 12. When the activity is gone, the application context builds
     * the rows.
     */
    private void initRadios(List list) {
        this.list = list;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Context ctx = this.mActivity;
            if (ctx == null) {
                ctx = AppContext.getInstance().getApplicationContext();
            }
            AddressItem addressItem = new AddressItem(ctx);
            // onCheckedChanged subtracts the same offset of 10. Changing it here means changing it
            // there.
            addressItem.setRadioId(i+10);
            addressItem.setData((AddressDelivery)list.get(i));
            rgDialogMultiAddressChoose.addView(addressItem, new MultiRadioGroup.LayoutParams(MultiRadioGroup.LayoutParams.MATCH_PARENT, MultiRadioGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * This is the address sent when not adding a new one. The single-address path or a radio
     * selection sets it, and a successful upload clears it back to null.
     */
    private AddressDelivery addr;
    /**
     * onDestroy clears this list.
     */
    private List list;

    @Override
    public void onCheckedChanged(MultiRadioGroup group, int checkId) {
        Logger.t("ConversionGoods").d("checkId: "+checkId);
        if(this.list == null || this.list.isEmpty()) return;
        // For example, id 12 selects index 2. Ids below 10 give a negative index and are ignored.
        int i = checkId - 10;
        if (i < 0) return;
        addr = (AddressDelivery) this.list.get(i);
    }

    /**
     * Handles every click from the inline add form, the single-address dialog and the
     * multi-address dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDialogInputReceiverAddress1:
                // The keyboard is closed so it does not cover the picker. addressClick marks the
                // tap as pending in case the region data is still loading.
                if (mActivity != null) SystemUtil.closeKeyboard(mActivity);
                addressClick = true;
                showCityPop(true);
                break;
            case R.id.tvDialogMultiAddressAdd:
                // isMultiMax is set by convertGoods when 20 or more addresses are saved.
                if (isMultiMax) {
                    ToastUtil.toastShow(R.string.convert_address_multi_max_tip);
                    return;
                }
                if (mMultiAddressDialog != null) mMultiAddressDialog.disMiss();
                showInputAddressDialog(true, true);
                break;
            case R.id.tvDialogMultiAddressConfirm:
                // uploadAddress itself dismisses the multi-address dialog, and it only shows a
                // toast when no radio has been checked.
                uploadAddress(false);
                break;
            case R.id.tvDialogAddressConfirm:
                if (mAddressDialog != null) mAddressDialog.disMiss();
                uploadAddress(false);
                break;
            case R.id.tvDialogChangeAddress:
                if (mAddressDialog != null) mAddressDialog.disMiss();
                showInputAddressDialog(true, true);
                break;
            case R.id.tvDialogAddressAddConfirm:
                // Requires a trimmed name, a phone and a picked area before going on.
                if (TextUtils.isEmpty(etDialogInputReceiverName.getText().toString().trim()) || TextUtils.isEmpty(etDialogInputReceiverPhone.getText().toString()) || TextUtils.isEmpty(tvDialogInputReceiverAddress1.getText().toString()) || TextUtils.isEmpty(etDialogInputReceiverName.getText().toString().trim())) {
                    ToastUtil.toastShow(R.string.convert_address_empty_tip);
                    return;
                }
                if (!StringUtil.isPhoneNumber(etDialogInputReceiverPhone.getText().toString())) {
                    ToastUtil.toastShow(R.string.convert_address_phone_err_tip);
                    return;
                }
                // isNewAddr holds the flag from the last showInputAddressDialog call. The calls
                // that open the form pass true, so this posts the typed fields as a new address.
                uploadAddress(isNewAddr);
                break;
        }
    }

    /**
     * Held weakly, so this helper alone does not keep the handler reachable. Every use checks
     * get() for null.
     */
    private WeakReference mHandler;

    /**
     * Must be called before any other method. It replaces the three region lists with new empty
     * ones. The inflate listener sets isInflated, which stops showInputAddressDialog from
     * inflating the stub a second time, and that would fail once the stub has left its parent.
     */
    public void attach(ConversionHandler h) {
        mHandler = new WeakReference(h);
        mActivity = h.getActivity();
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        vsActConversionGoodsAddressAdd = h.getInflatedViewStub();
        vsActConversionGoodsAddressAdd.setOnInflateListener((stub, inflated) -> {
            isInflated = true;
        });
    }

    public void showConvertTitle(boolean showConvertTitle) {
        this.showConvertTitle = showConvertTitle;
    }

    /**
     * This becomes null after onDestroy. Most entry points return early in that case, and network
     * callbacks skip their dialog calls.
     */
    private Activity mActivity;
    /**
     * This is checked by the callbacks of requests still in flight when the helper is destroyed.
     */
    private boolean isDestroy;
    /**
     * isRequesting blocks a second upload until the first one answers. addressClick records a
     * pending tap on the area field.
     */
    private boolean isRequesting, addressClick;
    private OptionPickerUtil optionPickerUtil;

    /**
     * Pending requests are not cancelled. Their callbacks instead check isDestroy or mActivity.
     * This needs attach to have run, since it calls clear on the region lists.
     */
    public void onDestroy() {
        isDestroy = true;
        mActivity = null;
        requestCount = 0;
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        if (list != null) list.clear();
    }

    // ====================== 请求收货地址 ↓=========================

    public void getAddressList(String conversionLogId) {
        // Stored for uploadAddress, which sends it as the first parameter.
        this.conversionLogId = conversionLogId;
        // The cached list is reused unless hasNew is set. A successful add sets it, so the next
        // call fetches the list again and includes the new address.
        if (addrList != null && !hasNew) {
            convertGoods(addrList);
            return;
        }
        YmApiRequest
                .getInstance()
                .create(ApiMember.class)
                .getAddressList(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<AddressDeliveryResponse>() {
                    @Override
                    public void onResponse(Call<AddressDeliveryResponse> call, Response<AddressDeliveryResponse> response) {
                        // On failure addrList keeps its earlier value, and no dialog opens.
                        if (response.body() == null || !response.body().isSuccess() || isDestroy) {
                            ToastUtil.toastNetWorkError();
                            return;
                        }
                        hasNew = false;
                        addrList = response.body().getDataList();
                        convertGoods(addrList);
                    }

                    @Override
                    public void onFailure(Call<AddressDeliveryResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    private boolean isNewAddr;
    private boolean hasNew;
    private List addrList;
    private String addressArea;
    private String conversionLogId;
    private boolean isMultiMax;

    /**
     * Zero addresses opens the add form, and one preselects it as addr and shows the confirm
     * dialog. Two or more open the radio list with addr left as it was, so a row must be checked
     * before confirming.
     */
    private void convertGoods(List addrList) {
        int size = addrList == null ? 0 : addrList.size();
        // For example, 20 saved addresses set isMultiMax, and the add button then only shows a
        // tip.
        isMultiMax = size >= 20;
        if (size == 0) {//无收货地址，弹出添加地址框
            showInputAddressDialog(true, true);
        } else if (size == 1) {//只有一个收货地址，直接弹确认框并设置该地址为默认地址，并带修改按钮
            addr = (AddressDelivery) addrList.get(0);
            showDefaultAddressDialog(addr);
        } else {//>1
            showMultiAddressDialog(addrList);
        }
    }

    // ====================== 请求收货地址 ↑=========================


    // ====================== 兑换完成 ↓=========================

    private CallBack callback;

    /**
     * uploadAddress passes true after a successful upload and false after a failed or rejected
     * one. After onDestroy it passes nothing.
     */
    public void setOnResponse(CallBack cb) {
        this.callback = cb;
    }

    /**
     * The cancel text is null, and both handlers only dismiss the dialog.
     */
    public void showSuccessDialog(String s) {
        if (mActivity == null) return;
        YmDialogBuilder
                .builder(mActivity)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setTitle(AppContext.getInstance().getString(R.string.warn_tip))
                .setTitleSize(18)
                .setContent(s)
                .setOkText(AppContext.getInstance().getString(R.string.comm_i_know))
                .setOkColor(ContextCompat.getColor(mActivity, R.color.colorAccent))
                .setCancelText(null)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }
                })
                .create()
                .show();
    }

    // ====================== 兑换完成 ↑=========================


    // ====================== 添加收货地址 ↓=========================

    private FrameLayout flActConversionGoodsAddressDialog;
    /**
     * These views are found after the stub is inflated, so they stay null until
     * showInputAddressDialog first runs.
     */
    private EditText etDialogInputReceiverPhone;
    private EditText etDialogInputReceiverAddress, etDialogInputReceiverName;
    private TextView tvDialogInputReceiverAddress1;
    private ViewStub vsActConversionGoodsAddressAdd;
    private boolean isInflated;

    /**
     * Fades the inline form in (0 to 1) or out (1 to 0) over 400 ms. The form is made visible in
     * both cases so the fade-out starts from a visible view. The handler is told true at the start
     * of either direction and false only after a hide finishes. After a hide the form is set to
     * GONE and its fields are emptied.
     */
    private void showInputAddressDialog(final boolean show, boolean isNewAddr) {
        this.isNewAddr = isNewAddr;
        if (!isInflated) {
            // Inflating also fires the listener set in attach, which sets isInflated so later
            // calls skip this block.
            View root = vsActConversionGoodsAddressAdd.inflate();
            flActConversionGoodsAddressDialog = (FrameLayout) root.findViewById(R.id.flActConversionGoodsAddressDialog);
            etDialogInputReceiverName = (EditText) root.findViewById(R.id.etDialogInputReceiverName);
            etDialogInputReceiverPhone = (EditText) root.findViewById(R.id.etDialogInputReceiverPhone);
            etDialogInputReceiverAddress = (EditText) root.findViewById(R.id.etDialogInputReceiverAddress);
            tvDialogInputReceiverAddress1 = (TextView) root.findViewById(R.id.tvDialogInputReceiverAddress1);
            tvDialogInputReceiverAddress1.setOnClickListener(this);
            root.findViewById(R.id.tvDialogAddressAddConfirm).setOnClickListener(this);
            // 拦截点击事件，防止穿透到下层
            flActConversionGoodsAddressDialog.setOnClickListener(v -> {
            });
        }
        flActConversionGoodsAddressDialog.setVisibility(View.VISIBLE);
        if (mHandler != null && mHandler.get() != null) {
            ((ConversionHandler) mHandler.get()).onAddressShowing(true);
        }
        final ObjectAnimator animator = ObjectAnimator.ofFloat(flActConversionGoodsAddressDialog, View.ALPHA, show ? 0f : 1f, show ? 1f : 0f);
        animator.setDuration(400L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    if (mHandler != null && mHandler.get() != null) {
                        ((ConversionHandler) mHandler.get()).onAddressShowing(false);
                    }
                    // The fields are cleared only after the fade, so uploadAddress can still read
                    // them right after asking for the hide. addressArea is not reset here.
                    flActConversionGoodsAddressDialog.setVisibility(View.GONE);
                    etDialogInputReceiverAddress.setText(null);
                    etDialogInputReceiverPhone.setText(null);
                    etDialogInputReceiverName.setText(null);
                    tvDialogInputReceiverAddress1.setText(null);
                }
            }
        });
        animator.start();
        // Each open or close gives the picker three fresh load attempts. The preload passes false,
        // so no spinner appears.
        requestCount = 0;
        if (options1Items == null || options1Items.isEmpty()) {
            requestAddressList(false);
        }
    }

    /**
     * With isAdd it sends the form fields, addressArea and the flag "1". Otherwise it sends the
     * fields of addr with its stored area and the flag "0". Before sending it hides the form
     * (always when adding, otherwise only if the form is showing), dismisses the multi-address
     * dialog, closes the keyboard and shows a spinner.
     */
    private void uploadAddress(final boolean isAdd) {
        if (!isAdd && addr == null) {
            ToastUtil.toastShow(R.string.convert_address_empty_tip2);
            return;
        }
        // A tap while an upload is pending is ignored until the reply clears the flag.
        if (isRequesting) return;
        isRequesting = true;
        if (!isAdd) {
            if (flActConversionGoodsAddressDialog != null && flActConversionGoodsAddressDialog.getVisibility() == View.VISIBLE) {
                showInputAddressDialog(false, false);
            }
        } else {
            showInputAddressDialog(false, false);
        }
        if (mMultiAddressDialog != null) mMultiAddressDialog.disMiss();
        if (mActivity != null) {
            SystemUtil.closeKeyboard(mActivity);
            SweetAlertDialogs.getInstance().dialogShow(mActivity);
        }
        String s = isAdd ? "1" : "0";
        // The fields are read after the hide has started, which is safe because they are cleared
        // only when the 400 ms fade ends.
        String userName = isAdd ? etDialogInputReceiverName.getText().toString().trim() : addr.name;
        String phone = isAdd ? etDialogInputReceiverPhone.getText().toString() : addr.mobile;
        String addr2 = isAdd ? etDialogInputReceiverAddress.getText().toString().trim() : addr.address;
        String area = isAdd ? addressArea : addr.area;
        YmApiRequest
                .getInstance()
                .create(ApiMember.class)
                .addAddress(
                        new YmRequestParameters(ApiMember.ADDRESS_ADD_PARAMS, new String[]{conversionLogId, s, userName, phone, addr2, area}).toString(),
                        InterfaceParameters.TRANS_PARAM_V
                )
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (mActivity != null) {
                            SweetAlertDialogs.getInstance().dialogCancel(mActivity);
                        }
                        // The lock is released before the isDestroy check, so a late reply still
                        // unlocks. In that case the callback is not invoked.
                        isRequesting = false;
                        if (isDestroy) return;
                        if (response.body() == null) {
                            ToastUtil.toastNetWorkError();
                            if (callback != null) callback.callBack(false);
                            return;
                        }
                        if (response.body().isSuccess()) {
                            // A successful add marks the cached list as stale for the next
                            // getAddressList. A confirmed existing address keeps the cache.
                            hasNew = isAdd;
                            addr = null;
                            showSuccessDialog(AppContext.getInstance().getString(R.string.convert_success_tip2));
                            if (callback != null) callback.callBack(true);
                        } else {
                            // A rejected upload shows the server's message and reports false.
                            ToastUtil.toastShow(response.body().getMsg());
                            if (callback != null) callback.callBack(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (mActivity != null) {
                            SweetAlertDialogs.getInstance().dialogCancel(mActivity);
                        }
                        isRequesting = false;
                        if (callback != null) callback.callBack(false);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    // ====================== 添加收货地址 ↑=========================


    public void showLogisticsDialog(String title, String content) {
        // Shows the title and content together. The cancel button, labelled copy, copies only
        // content to the clipboard and then shows a toast.
        if (mActivity == null) return;
        YmDialogBuilder
                .builder(mActivity)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setTitle(mActivity.getString(R.string.convert_record_logistics))
                .setContent(title + "\n" + content)
                .setOkText(mActivity.getString(R.string.comm_i_know))
                .setCancelText(mActivity.getString(R.string.comm_copy))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        if (mActivity != null) AndroidUtils.copy(mActivity, content);
                        ToastUtil.toastShow(R.string.comm_copy_success);
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }
                })
                .create()
                .show();
    }

    // ====================== 虚拟充值 ↓=========================

    public void showVirtualGoodsDialog(final String phone, final CallBack cb) {
        // cb receives a String either way: the given phone on confirm, or a validated new number
        // from showInputPhoneDialog when the user chooses to change it.
        if (mActivity == null) return;
        YmDialogBuilder
                .builder(mActivity)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setTitle(ResourceHelper.getInstance().getString(R.string.gift_exchange_success_short))
                .setContent(ResourceHelper.getInstance().getString(R.string.convert_send_sms_tip, phone))
                .setOkText(ResourceHelper.getInstance().getString(R.string.convert_confirm_phone))
                .setOkColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue))
                .setCancelText(ResourceHelper.getInstance().getString(R.string.convert_change_phone))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        // The same cb is passed on, so a changed number reaches the caller the
                        // same way a confirmed one does.
                        showInputPhoneDialog(cb);
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        if (cb != null) cb.callBack(phone);
                    }
                })
                .create()
                .show();
    }

    /**
     * Asks for a new phone number and passes it to cb only when it is non-empty and passes
     * StringUtil.isPhoneNumber. The dialog stays open on invalid input.
     */
    private void showInputPhoneDialog(final CallBack cb) {
        if (mActivity == null) return;
        new YmDialogBuilder(mActivity)
                .setDialogComponent(new DialogBaseComponent(mActivity) {

                    @Override
                    public View initView(Context context) {
                        View root = View.inflate(mActivity, R.layout.dialog_phone_number_input, null);
                        View llParent = root.findViewById(R.id.llDialogParent);
                        ViewGroup.LayoutParams lp = llParent.getLayoutParams();
                        // The inner layout is stretched to the screen width after inflation.
                        lp.width = DisplayUtils.getScreenWidth(mActivity);
                        llParent.setLayoutParams(lp);
                        EditText et = (EditText) root.findViewById(R.id.etDialogInputPhone);
                        root.findViewById(R.id.tvDialogPhoneConfirm).setOnClickListener(v -> {
                            String phone = et.getText().toString();
                            if (TextUtils.isEmpty(phone)) {
                                ToastUtil.toastShow(R.string.convert_input_phone_hint);
                                return;
                            }
                            if (!StringUtil.isPhoneNumber(phone)) {
                                ToastUtil.toastShow(R.string.convert_address_phone_err_tip);
                                return;
                            }
                            // The attached dialog is dismissed before cb runs, so any dialog
                            // opened by cb appears on top.
                            if (getAttachComponentDialog() != null) getAttachComponentDialog().disMiss();
                            if (cb != null) cb.callBack(phone);
                        });
                        return root;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                })
                .create()
                .show();
    }

    // ====================== 虚拟充值 ↑=========================

    // ====================== 确认兑换 ↓=========================

    public void showConvertDialog(String title, final String articleId, final CallBack cb) {
        // On confirm, cb receives articleId before the dialog is dismissed. The content is a
        // formatted string containing title.
        if (mActivity == null) return;
        YmDialogBuilder
                .builder(mActivity)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setTitle(showConvertTitle ? ResourceHelper.getInstance().getString(R.string.gift_exchange_now) : null)
                .setTitleSize(18)
                .setContent(ResourceHelper.getInstance().getString(R.string.convert_dialog_title, title))
                .setOkText(ResourceHelper.getInstance().getString(R.string.convert_confirm))
                .setOkColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue))
                .setCancelText(ResourceHelper.getInstance().getString(R.string.convert_cancel))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        // cb gets the id unchanged, with nothing else from this dialog.
                        if (cb != null) cb.callBack(articleId);
                        dialog.disMiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Assigned in initView of the goodType 2 dialog and read by its confirm button.
     */
    private EditText etNumber;

    /**
     * 显示兑换虚拟道具的dialog
     */
    public void showConvertVirtualDialog(final int goodType, final String mobile, final String articleId, final CallBack cb) {
        // Type 2 asks for a number to be typed in, and any other type shows the given mobile for
        // confirmation. Both end by passing Pair(articleId, number) to cb.
        if (mActivity == null) return;
        if (goodType == 2) {//需要手动输入号码
            YmDialogBuilder
                    .builder(mActivity)
                    .setDialogComponent(new DialogBaseComponent(mActivity) {
                        @Override
                        public View initView(Context ctx) {
                            View view = View.inflate(ctx, R.layout.dialog_convert_virtual_input, null);
                            TextView tvDialogConfirm = (TextView) view.findViewById(R.id.tvDialogConfirm);
                            etNumber = (EditText) view.findViewById(R.id.etNumber);
                            etNumber.addTextChangedListener(new TextWatcherAdapter() {
                                @Override
                                public void afterTextChanged(Editable s) {
                                    // The confirm button is enabled and clickable only while the
                                    // field has text.
                                    boolean b = s.toString().length() > 0;
                                    tvDialogConfirm.setEnabled(b);
                                    tvDialogConfirm.setClickable(b);
                                }
                            });
                            view.findViewById(R.id.tvDialogCancel).setOnClickListener(v -> getAttachComponentDialog().disMiss());
                            tvDialogConfirm.setOnClickListener(v -> {
                                String content = etNumber.getText().toString().trim();
                                if (TextUtils.isEmpty(content)) {
                                    ToastUtil.toastShow("输入内容不能为空哦！");
                                    return;
                                }
                                // The pattern needs a first digit from 1 to 9 and then 4 to 14
                                // more digits, so 5 to 15 digits in total. "12345" passes, while
                                // "01234" and "1234" fail.
                                if (!content.matches("^[1-9]\\d{4,14}$")) {
                                    ToastUtil.toastShow("请输入合法的号码！");
                                    return;
                                }
                                getAttachComponentDialog().disMiss();
                                // The trimmed text is sent, the same value the pattern checked.
                                if (cb != null) cb.callBack(new Pair(articleId, content));
                            });
                            return view;
                        }

                        @Override
                        public ViewGroup.LayoutParams getLayoutParams() {
                            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    })
                    .create()
                    .show();
        } else {
            YmDialogBuilder
                    .builder(mActivity)
                    .setDialogComponent(new DialogBaseComponent(mActivity) {
                        @Override
                        public View initView(Context ctx) {
                            View view = View.inflate(ctx, R.layout.dialog_convert_phone, null);
                            TextView tvTips = (TextView) view.findViewById(R.id.tvPhoneTips);
                            TextView tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                            tvTips.setText(ResourceHelper.getInstance().getString(R.string.convert_dialog_virtual_title));
                            if (goodType == 5
                                    || goodType == 4) {//类型4和5使用另一提示文字
                                tvTips.setText(ResourceHelper.getInstance().getString(R.string.convert_dialog_virtual_title2));
                            }
                            tvPhone.setText(mobile);
                            view.findViewById(R.id.tvDialogCancel).setOnClickListener(v -> getAttachComponentDialog().disMiss());
                            view.findViewById(R.id.tvDialogConfirm).setOnClickListener(v -> {
                                getAttachComponentDialog().disMiss();
                                // The mobile is sent unchanged, paired with articleId as in the
                                // type 2 branch.
                                if (cb != null) cb.callBack(new Pair(articleId, mobile));
                            });
                            return view;
                        }

                        @Override
                        public ViewGroup.LayoutParams getLayoutParams() {
                            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    })
                    .create()
                    .show();
        }
    }

    // ====================== 确认兑换 ↑=========================
}
