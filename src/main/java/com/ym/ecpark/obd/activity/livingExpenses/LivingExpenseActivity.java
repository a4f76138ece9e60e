/*
 * Shows the user's utility payment accounts in three horizontal rows, one for each bill type 1, 2
 * and 3, and lets the user open, add or delete accounts. Each onResume fetches the account list
 * from ApiLivingExpense and then fills or hides each row. A row's adapter is created the first
 * time that type has accounts and is reused after that. Each row's manager button moves through
 * shared states: with no accounts it opens SelectPaymentUnitActivity, with accounts it shows an
 * add/delete popup, and choosing delete puts the adapter into edit mode until the button is tapped
 * again. Tapping a card checks its bill and opens the add-account, bill or error screen, while
 * tapping its delete icon asks for confirmation and then calls removeAccount.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLivingExpense;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseAccountResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCheckAccountBillResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;

/**
 * State is kept in parallel fields for types 1, 2 and 3, and every handler switches on the type to
 * pick the matching row, arrow, button and adapter. A new type therefore needs a case in initData,
 * handleAccountBtnClick, the popup's delete handler and removeAccount.
 */
public class LivingExpenseActivity extends CommonActivity {

    @BindView(R.id.ivTitleBack)
    public ImageView mIvTitleBack;
    @BindView(R.id.tvTitleRight)
    public TextView mTvTitleRight;

    /**
     * Each arrow is visible while its row is in normal mode and set INVISIBLE in delete mode, so
     * the space it takes stays in the layout.
     */
    @BindView(R.id.ivActLivingExpenseElectricityArrow)
    public ImageView mIvActLivingExpenseElectricityArrow;
    @BindView(R.id.ivActLivingExpenseWaterArrow)
    public ImageView mIvActLivingExpenseWaterArrow;
    @BindView(R.id.ivActLivingExpenseGasArrow)
    public ImageView mIvActLivingExpenseGasArrow;

    /**
     * These buttons show add-account, manage-account or cancel text, but handleAccountBtnClick
     * decides what to do from the adapter state, not from the text.
     */
    @BindView(R.id.tvActLivingExpenseEleMan)
    public TextView mEleManagerBtn;
    @BindView(R.id.tvActLivingExpenseWaterMan)
    public TextView mWaterManagerBtn;
    @BindView(R.id.tvActLivingExpenseGasMan)
    public TextView mGasManagerBtn;

    /**
     * Each row gets a horizontal LinearLayoutManager in init, so cards scroll sideways.
     */
    @BindView(R.id.rvActLivingExpenseElectricity)
    public RecyclerView mRvActLivingExpenseElectricity;
    @BindView(R.id.rvActLivingExpenseWater)
    public RecyclerView mRvActLivingExpenseWater;
    @BindView(R.id.rvActLivingExpenseGas)
    public RecyclerView mRvActLivingExpenseGas;

    private ApiLivingExpense mApiLivingExpense;
    /**
     * An adapter stays null until a response brings a non-empty list for its type, and every
     * handler treats null as "no accounts".
     */
    private LivingExpenseAccountAdapter mEleAccountAdapter;
    private LivingExpenseAccountAdapter mWaterAccountAdapter;
    private LivingExpenseAccountAdapter mGasAccountAdapter;
    /**
     * Holds the popup that is open now; an option handler dismisses it and sets the field back to
     * null before acting.
     */
    private PopupWindow mCurrentPopupWindow;

    @Override
    protected int getLayout() {
        return R.layout.activity_living_expense;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        // Only sets up the API client and the layout managers; loading the data is left to
        // onResume.
        mApiLivingExpense = YmApiRequest.getInstance().create(ApiLivingExpense.class);
        mRvActLivingExpenseElectricity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvActLivingExpenseWater.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvActLivingExpenseGas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so accounts added or deleted on a launched screen appear when
        // the user comes back.
        initData();
    }

    private void initData() {
        // The loading dialog opened here is cancelled in both onSuccess and onFailure.
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmRequestParameters paramObject = new YmRequestParameters(null, "");
        String params = paramObject.toString();
        mApiLivingExpense.getAccountList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<LivingExpenseAccountResponse>() {
            @Override
            protected void onSuccess(LivingExpenseAccountResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseActivity.this);
                // A null or empty type list leaves every row as it was.
                if(response.accountTypeList != null && !response.accountTypeList.isEmpty()){
                    for(LivingExpenseAccountResponse.LivingExpenseTypeInfo info : response.accountTypeList){
                        // Only bill types 1 to 3 are handled and any other value is skipped. A
                        // type missing from the response keeps the UI it had before.
                        switch (info.billType){
                            case 1: //电
                                if (info.accountList != null && !info.accountList.isEmpty()) {
                                    mRvActLivingExpenseElectricity.setVisibility(View.VISIBLE);
                                    mIvActLivingExpenseElectricityArrow.setVisibility(View.VISIBLE);
                                    mEleManagerBtn.setText(getResources().getString(R.string.living_expense_home_manager_account));
                                    // The adapter is built only once per type. Later refreshes
                                    // swap in the new list and turn edit mode off, so delete icons
                                    // from an earlier session don't survive a reload.
                                    if(mEleAccountAdapter == null){
                                        mEleAccountAdapter = createLivingExpenseAccountAdapter(info.accountList, 1);
                                        mRvActLivingExpenseElectricity.setAdapter(mEleAccountAdapter);
                                    } else {
                                        mEleAccountAdapter.setEditMode(false);
                                        mEleAccountAdapter.setNewData(info.accountList);
                                    }
                                } else {
                                    // With no accounts the row is hidden and the button offers to
                                    // add one. An existing adapter is handed the response's list
                                    // instead of keeping the accounts it showed before.
                                    mRvActLivingExpenseElectricity.setVisibility(View.GONE);
                                    mEleManagerBtn.setText(getResources().getString(R.string.living_expense_home_add_account));
                                    if(mEleAccountAdapter != null){
                                        mEleAccountAdapter.setEditMode(false);
                                        mEleAccountAdapter.setNewData(info.accountList);
                                    }
                                }
                                break;
                            case 2: //水
                                // Same handling as type 1, applied to the second row's list,
                                // arrow, button and adapter.
                                if (info.accountList != null && !info.accountList.isEmpty()) {
                                    mRvActLivingExpenseWater.setVisibility(View.VISIBLE);
                                    mIvActLivingExpenseWaterArrow.setVisibility(View.VISIBLE);
                                    mWaterManagerBtn.setText(getResources().getString(R.string.living_expense_home_manager_account));
                                    if(mWaterAccountAdapter == null){
                                        mWaterAccountAdapter = createLivingExpenseAccountAdapter(info.accountList, 2);
                                        mRvActLivingExpenseWater.setAdapter(mWaterAccountAdapter);
                                    } else {
                                        mWaterAccountAdapter.setEditMode(false);
                                        mWaterAccountAdapter.setNewData(info.accountList);
                                    }
                                } else {
                                    mRvActLivingExpenseWater.setVisibility(View.GONE);
                                    mWaterManagerBtn.setText(getResources().getString(R.string.living_expense_home_add_account));
                                    if(mWaterAccountAdapter != null){
                                        mWaterAccountAdapter.setEditMode(false);
                                        mWaterAccountAdapter.setNewData(info.accountList);
                                    }
                                }
                                break;
                            case 3: //气
                                // Same handling as type 1, applied to the third row's widgets and
                                // adapter.
                                if (info.accountList != null && !info.accountList.isEmpty()) {
                                    mRvActLivingExpenseGas.setVisibility(View.VISIBLE);
                                    mIvActLivingExpenseGasArrow.setVisibility(View.VISIBLE);
                                    mGasManagerBtn.setText(getResources().getString(R.string.living_expense_home_manager_account));
                                    if(mGasAccountAdapter == null){
                                        mGasAccountAdapter = createLivingExpenseAccountAdapter(info.accountList, 3);
                                        mRvActLivingExpenseGas.setAdapter(mGasAccountAdapter);
                                    } else {
                                        mGasAccountAdapter.setEditMode(false);
                                        mGasAccountAdapter.setNewData(info.accountList);
                                    }
                                } else {
                                    mRvActLivingExpenseGas.setVisibility(View.GONE);
                                    mGasManagerBtn.setText(getResources().getString(R.string.living_expense_home_add_account));
                                    if(mGasAccountAdapter != null){
                                        mGasAccountAdapter.setEditMode(false);
                                        mGasAccountAdapter.setNewData(info.accountList);
                                    }
                                }
                                break;
                        }
                    }
                }

            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                // The dialog is cancelled and the server's message is shown as a toast; the rows
                // keep what they showed before.
                super.onFailure(errorCode, errorMessage);
                SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseActivity.this);
                ToastUtil.toastShow(errorMessage);
            }
        });
    }

    @OnClick({R.id.ivTitleBack, R.id.tvTitleRight, R.id.tvActLivingExpenseEleMan, R.id.tvActLivingExpenseWaterMan, R.id.tvActLivingExpenseGasMan})
    public void onClick(View v) {
        // Each manager button passes its own bill type, and the tapped view is used as the anchor
        // for the popup.
        switch (v.getId()) {
            case R.id.ivTitleBack: {
                finish();
                break;
            }
            case R.id.tvTitleRight: {
                launch(LivingExpenseRecordActivity.class);
                break;
            }
            case R.id.tvActLivingExpenseWaterMan: {
                handleAccountBtnClick((TextView)v, 2);
                break;
            }
            case R.id.tvActLivingExpenseGasMan: {
                handleAccountBtnClick((TextView)v, 3);
                break;
            }
            case R.id.tvActLivingExpenseEleMan: {
                handleAccountBtnClick((TextView)v, 1);
                break;
            }
        }
    }

    /**
     * The button acts in one of three ways. If the type's adapter is in edit mode, it only leaves
     * edit mode. If the type has no accounts, it opens SelectPaymentUnitActivity at once.
     * Otherwise it shows an add/delete popup below the button. Example: a water row with two
     * accounts shows the popup, then choosing delete enters edit mode, and the next tap takes the
     * first branch and restores the row.
     */
    public void handleAccountBtnClick(TextView targetTextView, int type){
        switch (type){
            case 1: {
                // The edit-mode check comes first, so while icons are showing the button works as
                // cancel and no popup opens.
                if(mEleAccountAdapter != null && mEleAccountAdapter.isEditMode){
                    mEleAccountAdapter.setEditMode(false);
                    mIvActLivingExpenseElectricityArrow.setVisibility(View.VISIBLE);
                    mEleManagerBtn.setText(getResources().getString(R.string.living_expense_home_manager_account));
                    return;
                }
                // A null adapter or an empty list skips the popup and goes straight to choosing a
                // payment unit, passing the type under the "type" key.
                if(mEleAccountAdapter == null || mEleAccountAdapter.getData().isEmpty()){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    launch(SelectPaymentUnitActivity.class, bundle);
                    return;
                }
                break;
            }
            case 2: {
                if(mWaterAccountAdapter != null && mWaterAccountAdapter.isEditMode){
                    mWaterAccountAdapter.setEditMode(false);
                    mIvActLivingExpenseWaterArrow.setVisibility(View.VISIBLE);
                    mWaterManagerBtn.setText(getResources().getString(R.string.living_expense_home_manager_account));
                    return;
                }
                if(mWaterAccountAdapter == null || mWaterAccountAdapter.getData().isEmpty()){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    launch(SelectPaymentUnitActivity.class, bundle);
                    return;
                }
                break;
            }
            case 3:{
                if(mGasAccountAdapter != null && mGasAccountAdapter.isEditMode){
                    mGasAccountAdapter.setEditMode(false);
                    mIvActLivingExpenseGasArrow.setVisibility(View.VISIBLE);
                    mGasManagerBtn.setText(getResources().getString(R.string.living_expense_home_manager_account));
                    return;
                }
                if(mGasAccountAdapter == null || mGasAccountAdapter.getData().isEmpty()){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    launch(SelectPaymentUnitActivity.class, bundle);
                    return;
                }
                break;
            }
        }
        // Reached when the matching adapter has accounts and is not in edit mode. A type outside 1
        // to 3 also falls through to here.
        View selectDropdownView = LayoutInflater.from(mContext).inflate(R.layout.layout_activity_living_expense_popwindow, null);
        TextView tvAdd = (TextView)selectDropdownView.findViewById(R.id.tvAddAccount);
        TextView tvDelete = (TextView)selectDropdownView.findViewById(R.id.tvDeleteAccount);
        // Add closes the popup first, then opens the payment-unit screen for the same type, just
        // like the empty-row case.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCurrentPopupWindow != null){
                    mCurrentPopupWindow.dismiss();
                    mCurrentPopupWindow = null;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                launch(SelectPaymentUnitActivity.class, bundle);
            }
        });
        // Delete closes the popup, then puts the type's adapter into edit mode so every card shows
        // its delete icon. The arrow is hidden and the button reads cancel, so the next tap on it
        // takes the edit-mode branch above.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCurrentPopupWindow != null){
                    mCurrentPopupWindow.dismiss();
                    mCurrentPopupWindow = null;
                }
                switch (type){
                    case 1:{
                        if(mEleAccountAdapter != null){
                            mEleAccountAdapter.setEditMode(true);
                            mIvActLivingExpenseElectricityArrow.setVisibility(View.INVISIBLE);
                            mEleManagerBtn.setText(getResources().getString(R.string.cancel));
                        }
                        break;
                    }
                    case 2:{
                        if(mWaterAccountAdapter != null){
                            mWaterAccountAdapter.setEditMode(true);
                            mIvActLivingExpenseWaterArrow.setVisibility(View.INVISIBLE);
                            mWaterManagerBtn.setText(getResources().getString(R.string.cancel));
                        }
                        break;
                    }
                    case 3:{
                        if(mGasAccountAdapter != null){
                            mGasAccountAdapter.setEditMode(true);
                            mIvActLivingExpenseGasArrow.setVisibility(View.INVISIBLE);
                            mGasManagerBtn.setText(getResources().getString(R.string.cancel));
                        }
                        break;
                    }
                }

            }
        });
        // The popup is focusable and has a transparent background, so it takes focus and closes
        // when the user taps outside it.
        mCurrentPopupWindow = new PopupWindow(selectDropdownView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mCurrentPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is anchored under the button that was tapped.
        mCurrentPopupWindow.showAsDropDown(targetTextView);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setTargetId("101020001002");//水电煤列表页 生活缴费
        info.setCurModel("czh://living_expenses");
        return info;
    }

    /**
     * Builds a row adapter for one bill type. It wires a delete-icon click to a confirmation
     * dialog and removeAccount, and a card click to a bill check on the server. The type is
     * captured by both listeners, so it is fixed for the adapter's lifetime.
     */
    public LivingExpenseAccountAdapter createLivingExpenseAccountAdapter(final List list, final int type) {
        LivingExpenseAccountAdapter adapter = new LivingExpenseAccountAdapter(list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Child clicks come only from ivAccountDelete, which convert registers. The
                // position is captured now and used only after the user confirms.
                new YmDialogBuilder(LivingExpenseActivity.this)
                        .setContent(LivingExpenseActivity.this.getResources().getString(R.string.living_expense_home_account_delete_dialog_content))
                        .setOkText(LivingExpenseActivity.this.getResources().getString(R.string.comm_alert_confirm_btn))
                        .setOkColor(Color.parseColor("#0B58EE"))
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                                // The dialog is closed before the delete request starts, which
                                // shows its own loading dialog.
                                removeAccount(type, adapter, position);
                            }
                        }).create().show();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The account is read from the adapter that was clicked, using the position it
                // reported.
                final LivingExpenseAccountResponse.AccountInfo info = (LivingExpenseAccountResponse.AccountInfo) adapter.getData().get(position);
                SweetAlertDialogs.getInstance().dialogShow(LivingExpenseActivity.this);
                // The check request sends the check-bill constant, the account id, two empty
                // strings around the bill type, and the type number converted to a string.
                YmRequestParameters paramObject = new YmRequestParameters(null, ApiLivingExpense.PARAMS_CHECK_ACCOUNT_BILL, info.accountId,
                        "", type + "", "");
                String params = paramObject.toString();
                mApiLivingExpense.checkAccountBill(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<LivingExpenseCheckAccountBillResponse>() {
                    @Override
                    protected void onSuccess(LivingExpenseCheckAccountBillResponse response) {
                        SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseActivity.this);
                        // A searchResultType of 2 opens the add-account screen with the returned
                        // bussCode as payment_unit_id and the account id. Any other value opens
                        // the bill screen with the whole response serialized under "data".
                        if(response.searchResultType == 2){
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", type);
                            bundle.putString("payment_unit_id", response.bussCode);
                            bundle.putString("account_id", info.accountId);
                            launch(LivingExpenseAddAccountActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", type);
                            bundle.putSerializable("data", response);
                            launch(LivingExpenseAccountBillActivity.class, bundle);
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        // Unlike the other requests, a failure here opens the error screen with
                        // the message instead of showing a toast.
                        SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("error_text", errorMessage);
                        launch(LivingExpenseErrorActivity.class, bundle);
                    }
                });
            }
        });
        return adapter;
    }

    /**
     * Deletes one account on the server and, on success, removes it from the type's adapter. An
     * emptied row is then reset to its no-accounts state.
     */
    private void removeAccount(final int type, final BaseQuickAdapter adapter, final int position){
        // The account is read before the request, from the adapter's list as it stands when the
        // user confirms.
        final LivingExpenseAccountResponse.AccountInfo info = (LivingExpenseAccountResponse.AccountInfo) adapter.getData().get(position);
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmRequestParameters paramObject = new YmRequestParameters(null, ApiLivingExpense.PARAMS_DELETE_ACCOUNT, info.accountId);
        String params = paramObject.toString();
        mApiLivingExpense.deleteAccount(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseActivity.this);
                switch (type){
                    case 1:{
                        if(mEleAccountAdapter != null){
                            // The local list changes only after the server reports success, so a
                            // failed delete leaves the card in place.
                            mEleAccountAdapter.remove(position);
                            // After the last account is removed, the row is hidden, the arrow
                            // comes back and edit mode ends. The button again offers to add an
                            // account, so the next tap goes straight to SelectPaymentUnitActivity.
                            if(mEleAccountAdapter.getData().isEmpty()){
                                mRvActLivingExpenseElectricity.setVisibility(View.GONE);
                                mIvActLivingExpenseElectricityArrow.setVisibility(View.VISIBLE);
                                mEleAccountAdapter.setEditMode(false);
                                mEleManagerBtn.setText(getResources().getString(R.string.living_expense_home_add_account));
                            }
                        }
                        break;
                    }
                    case 2:{
                        if(mWaterAccountAdapter != null){
                            mWaterAccountAdapter.remove(position);
                            if(mWaterAccountAdapter.getData().isEmpty()){
                                mRvActLivingExpenseWater.setVisibility(View.GONE);
                                mIvActLivingExpenseWaterArrow.setVisibility(View.VISIBLE);
                                mWaterAccountAdapter.setEditMode(false);
                                mWaterManagerBtn.setText(getResources().getString(R.string.living_expense_home_add_account));
                            }
                        }
                        break;
                    }
                    case 3:{
                        if(mGasAccountAdapter != null){
                            mGasAccountAdapter.remove(position);
                            if(mGasAccountAdapter.getData().isEmpty()){
                                mRvActLivingExpenseGas.setVisibility(View.GONE);
                                mIvActLivingExpenseGasArrow.setVisibility(View.VISIBLE);
                                mGasAccountAdapter.setEditMode(false);
                                mGasManagerBtn.setText(getResources().getString(R.string.living_expense_home_add_account));
                            }
                        }
                        break;
                    }
                }

            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                SweetAlertDialogs.getInstance().dialogCancel(LivingExpenseActivity.this);
                ToastUtil.toastShow(errorMessage);
            }
        });
    }

    /**
     * Binds account cards for one row, sizing each card to the screen and showing delete icons
     * when edit mode is on.
     */
    private class LivingExpenseAccountAdapter extends BaseQuickAdapter<LivingExpenseAccountResponse.AccountInfo, BaseViewHolder>{

        /**
         * The activity reads this field directly to decide whether a button tap should end edit
         * mode.
         */
        private boolean isEditMode;
        /**
         * Computed once when the adapter is built. For example, on a 1080-pixel-wide screen where
         * 80dp converts to 240 pixels, each card is 840 pixels wide, which leaves part of the next
         * card visible.
         */
        private int itemWidth = DisplayUtils.getScreenWidth(LivingExpenseActivity.this) - DisplayUtils.dip2px(LivingExpenseActivity.this, 80);

        /**
         * notifyDataSetChanged rebinds every item, so each card's delete icon follows the new
         * mode.
         */
        public void setEditMode(boolean isEdit) {
            isEditMode = isEdit;
            notifyDataSetChanged();
        }

        public LivingExpenseAccountAdapter(List<LivingExpenseAccountResponse.AccountInfo> data) {
            super(R.layout.layout_activity_living_expense_account, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LivingExpenseAccountResponse.AccountInfo item) {
            // Each card gets a fresh size of itemWidth by 92dp before its margin is chosen.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, DisplayUtils.dip2px(LivingExpenseActivity.this, 92));
            if(getData() != null && getData().size() > 0){
                // A single card gets a 16dp left margin. In a longer list the first card gets 20dp
                // and each later card gets 6dp; for example, with three cards the margins are 20,
                // 6 and 6dp.
                if(getData().size() == 1){
                    params.leftMargin = DisplayUtils.dip2px(LivingExpenseActivity.this, 16);
                    helper.itemView.setLayoutParams(params);
                } else {
                    if(helper.getAdapterPosition() == 0){
                        params.leftMargin = DisplayUtils.dip2px(LivingExpenseActivity.this, 20);
                        helper.itemView.setLayoutParams(params);
                    } else {
                        params.leftMargin = DisplayUtils.dip2px(LivingExpenseActivity.this, 6);
                        helper.itemView.setLayoutParams(params);
                    }
                }
            }
            helper.setText(R.id.tvLivingExpenseAccountName, item.accountName);
            helper.setText(R.id.tvLivingExpenseAccountTitleName, item.accountNameKey + ":");
            helper.setText(R.id.tvLivingExpenseAccountNum, item.accountNumber);
            helper.setText(R.id.tvLivingExpenseAccountTitleNum, item.accountNumberKey + ":");
            // In this adapter library the setGone flag means visible, so the delete icon shows
            // only in edit mode.
            if(isEditMode){
                helper.setGone(R.id.ivAccountDelete, true);
            } else {
                helper.setGone(R.id.ivAccountDelete, false);
            }
            // Registers the delete icon as a child-click target, which sends its taps to the
            // OnItemChildClickListener set in createLivingExpenseAccountAdapter.
            helper.addOnClickListener(R.id.ivAccountDelete);
        }
    }
}
