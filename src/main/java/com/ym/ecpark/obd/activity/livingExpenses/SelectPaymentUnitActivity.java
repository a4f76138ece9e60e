/*
 * Lists the payment companies that serve a city for one bill category, and opens the add-account
 * screen with the tapped company. The category comes from the "type" intent extra. The city starts
 * as the stored city name and can be changed through the city picker, whose result feeds the same
 * initData call. initData shows a progress dialog, requests the list, and hands the response to
 * initView, which updates the city label and the list only when companies come back.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLivingExpense;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.PaymentUnitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;

/**
 * Describe :生活缴费选择缴费单位页面
 */

public class SelectPaymentUnitActivity extends CommonActivity {

    @BindView(R.id.tvCurrentCity)
    public TextView mCurrentCity;// 当前城市

    @BindView(R.id.tvSelectCityBtn)
    public TextView mSelectCityBtn;

    @BindView(R.id.rvLivingExpenseSelectCity)
    public RecyclerView mCityRecycleView;


    private SelectCityAdapter mSelectCityAdapter;

    /**
     * Request code that matches the city picker's result in onActivityResult.
     */
    private final int GET_SUPPORT_CITY = 101;
    /**
     * Bill category sent to the server and forwarded to both the city picker and the add-account
     * screen. It defaults to 1 when the extra is absent.
     */
    private int mType;

    private ApiLivingExpense mApiLivingExpense;

    @OnClick({R.id.tvSelectCityBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSelectCityBtn:
                // Passes the current category to the city picker; the chosen city name comes back
                // through onActivityResult.
                Intent intent = new Intent(SelectPaymentUnitActivity.this, SelectSupportCityActivity.class);
                intent.putExtra("type", mType);
                startActivityForResult(intent, GET_SUPPORT_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        mApiLivingExpense = YmApiRequest.getInstance().create(ApiLivingExpense.class);

        mType = getIntent().getIntExtra("type", 1);

        mCityRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mSelectCityAdapter = new SelectCityAdapter(null);
        mSelectCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped company's code and name are passed on as "payment_unit_id" and
                // "payment_unit_name", along with the category.
                PaymentUnitResponse.company company = (PaymentUnitResponse.company) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                bundle.putString("payment_unit_id", company.bussCode);
                bundle.putString("payment_unit_name", company.bussName);
                launch(LivingExpenseAddAccountActivity.class, bundle);
            }
        });
        // The adapter shows this view while its list is empty, which lasts until a response with
        // companies arrives.
        View emptyView = LayoutInflater.from(SelectPaymentUnitActivity.this).inflate(R.layout.layout_empty_default, null);
        emptyView.setBackgroundColor(Color.parseColor("#F3F4F5"));
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_empty_xiaohui));
        TextView tvEmptyText = (TextView) emptyView.findViewById(R.id.tvEmptyText);
        tvEmptyText.setText(getResources().getString(R.string.living_expense_select_payment_unit_empty_tip));
        mSelectCityAdapter.setEmptyView(emptyView);

        mCityRecycleView.setAdapter(mSelectCityAdapter);
        // The first lookup uses the city name stored in shared preferences.
        initData(CommSharePreferenceUtil.getInstance().getCityName());
    }

    private void initData(final String cityName) {
        SweetAlertDialogs.getInstance().dialogShow(this);
        // The parameters are, in order, the city name and then the category code as a string, so
        // type 2 is sent as "2".
        String params = new YmRequestParameters(null, ApiLivingExpense.PARAMS_CITY_NAME, cityName, String.valueOf(mType)).toString();
        mApiLivingExpense.getPaymentUnitByCityCode(params,InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<PaymentUnitResponse>() {
            @Override
            protected void onSuccess(PaymentUnitResponse data) {
                // The dialog is dismissed on both success and failure, before the response is
                // handled.
                SweetAlertDialogs.getInstance().dialogCancel(SelectPaymentUnitActivity.this);
                initView(cityName, data);
            }

            @Override
            protected void onFailure(String responseCode, String errorMessage) {
                super.onFailure(responseCode, errorMessage);
                SweetAlertDialogs.getInstance().dialogCancel(SelectPaymentUnitActivity.this);
                // The server's error message is shown to the user unchanged.
                ToastUtil.toastShow(errorMessage);
            }
        });


    }

    private void initView(String cityName, PaymentUnitResponse data) {
        // An empty or missing company list leaves the city label and the current rows untouched,
        // and only changes the button to ask for a city. A city without companies therefore does
        // not replace the previous city's list.
        if (data != null && data.companyList != null && !data.companyList.isEmpty()) {
            mSelectCityBtn.setText(getResources().getString(R.string.living_expense_select_payment_unit_change_city));
            mCurrentCity.setText(cityName);
            mSelectCityAdapter.setNewData(data.companyList);
        } else {
            mSelectCityBtn.setText(getResources().getString(R.string.living_expense_select_payment_unit_please_sele_city));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker starts a new lookup; a cancelled picker
        // keeps the current state.
        if (resultCode == RESULT_OK) {
            if (requestCode == GET_SUPPORT_CITY) {
                // The picker returns the chosen city under the key "selectCityName".
                initData(data.getStringExtra("selectCityName"));
            }
        }

    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020001008");
        statPageInfo.setCurModel("czh://life_payment_select_company");
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_living_expense_payment_unit;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }


    /**
     * Each row shows one company name, and the divider is hidden on the last row.
     */
    private class SelectCityAdapter extends BaseQuickAdapter<PaymentUnitResponse.company, BaseViewHolder> {

        public SelectCityAdapter(List<PaymentUnitResponse.company> data) {
            super(R.layout.layout_item_payment_unit_city, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PaymentUnitResponse.company item) {
            // The last row hides its divider and every other row shows it. Setting both cases also
            // resets a recycled row that was last before.
            if(holder.getAdapterPosition()==getData().size()-1){
                holder.setGone(R.id.line,false);
            }else{
                holder.setGone(R.id.line,true);
            }

            holder.setText(R.id.tvCity, item.bussName);
        }
    }
}
