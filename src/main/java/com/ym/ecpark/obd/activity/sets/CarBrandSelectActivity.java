/*
 * One activity screen serves three levels of a car list: sub-brand, series and model. Each
 * instance reads its level and the earlier picks from Intent extras, asks the server for that
 * level's entries and shows them in a RecyclerView. Tapping a sub-brand or series row opens a new
 * instance of this same activity one level deeper with startActivityForResult. Tapping a model row
 * returns the model id and a display name, either at once or after a warning dialog. A RESULT_OK
 * from a deeper level or from the search page is passed up unchanged and each instance finishes,
 * so the whole stack closes together. The level held in mCurrentCarSelectType steers the title,
 * the request, the list choice, click handling and row text size.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.DialogManager;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.CheckBoxComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.CarManagerUtils;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarBrandInfo;
import com.ym.ecpark.httprequest.httpresponse.NewCarBrandResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.BreadcrumbView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarBrandSelectActivity extends CommonActivity {

    /** 下一层级及搜索页面的请求码 */
    private static final int CARBRAND_SELECT_REQUESTCODE = 14627;

    /** 品牌列表数据适配器 */
    private CarBrandSelectAdapter mCarBrandSelectAdapter;
    private RecyclerView mCarBrandListView;
    private BreadcrumbView mBreadcrumbView;
    private TextView mTitle;

    private TextView tvActCarBrandSearchBtn;

    /** 当前所处哪个层级的列表 */
    private CarBrandSelectType mCurrentCarSelectType;
    /** 上一层级的车品牌brandId */
    private long mBrandId;
    /** 上一层级的车品牌子品牌名称 */
    private String mCarSubbrandName;
    /** 上一层级的车系名称 */
    private String mCarSeriesName;
    /** 上一层级的车型名称 */
    private String mCarModelName;


    /**
     * The numbers 2, 3 and 4 go to the server as the level parameter and between instances as the
     * "car_brand_select_type" extra.
     */
    public enum CarBrandSelectType {
        /** 子品牌*/
        CarSubBrand(2),
        /** 车系*/
        CarSeries(3),
        /** 车型*/
        CarModel(4);

        int type;
        CarBrandSelectType(int value) {
            this.type = value;
        }
        public int getType() {
            return type;
        }

        /**
         * Any unknown code falls back to the first level, so typeOf(7) returns CarSubBrand.
         */
        public static CarBrandSelectType typeOf(int type) {
            switch (type) {
                case 2:
                    return CarSubBrand;
                case 3:
                    return CarSeries;
                case 4:
                    return CarModel;
                default:
                    return CarSubBrand;
            }
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_car_brand_select;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Reads the level and earlier picks, sets the title, wires the search button, then starts the
     * list request. The fields must be set before fetchData, since the request is built from them.
     */
    @Override
    protected void init() {
        mCarBrandListView = findViewById(R.id.rvActCarbrandList);
        tvActCarBrandSearchBtn = findViewById(R.id.tvActCarBrandSearchBtn);
        mBreadcrumbView = findViewById(R.id.bcvActCarbrandBreadcurm);



        mTitle = findViewById(R.id.tvNavigationTitle);
        mCarBrandListView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        if(null != intent) {
            // When the extra is absent, the default is type 2, so a caller that only opens this
            // page starts at the sub-brand level.
            mCurrentCarSelectType =CarBrandSelectType.typeOf( getIntent().getIntExtra("car_brand_select_type", CarBrandSelectType.CarSubBrand.getType()));
            // -1 when no parent id was passed; it is still sent to the server as "-1".
            mBrandId = intent.getLongExtra("brand_id", -1);
            mCarSubbrandName = intent.getStringExtra("car_subbrand_name");
            // An empty string replaces null because this name is concatenated into the model
            // display name, where null would print as "null".
            if(mCarSubbrandName == null){
                mCarSubbrandName = "";
            }
            mCarSeriesName = intent.getStringExtra("car_series_name");
            mCarModelName = intent.getStringExtra("car_model_name");

            // The path always has three slots. On shallower levels the series and model slots are
            // still null, because they are filled only as the user goes deeper.
            mBreadcrumbView.setPath(new String[]{mCarSubbrandName, mCarSeriesName, mCarModelName});
        }

        switch (mCurrentCarSelectType) {
            case CarSubBrand:
                mTitle.setText(getResources().getString(R.string.car_brand_sub_brand_title));
                break;
            case CarSeries:
                mTitle.setText(getResources().getString(R.string.car_brand_series_title));
                break;
            case CarModel:
                mTitle.setText(getResources().getString(R.string.car_brand_model_title));
                break;
        }


        // The search page shares the request code with the next level, so a model picked there is
        // forwarded up the stack the same way.
        tvActCarBrandSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //到搜索页面查询
                Intent intent = new Intent(CarBrandSelectActivity.this, CarBrandSearchActivity.class);
                startActivityForResult(intent, CARBRAND_SELECT_REQUESTCODE);
            }
        });

        fetchData();
    }

    /**
     * 业务请求数据 .
     */
    public void fetchData() {
        // The request carries the relation-brand action, the parent id, the level code and the
        // current car type from CarManagerUtils, each as a string.
        YmApiRequest.getInstance().create(ApiCarBrandInfo.class).getCarBrand(new YmRequestParameters(this
                , ApiCarBrandInfo.CAR_RELATION_BRAND, String.valueOf(mBrandId)
                , String.valueOf(mCurrentCarSelectType.getType()), CarManagerUtils.getInstance().getCurrType() + "").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<NewCarBrandResponse>() {
                    @Override
                    public void onResponse(Call<NewCarBrandResponse> call, Response<NewCarBrandResponse> response) {
                        // The reply must carry a non-empty data string. Otherwise, and on any
                        // exception while the list is built, only the network-error toast appears
                        // and no adapter is set.
                        if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getData())) {
                            try {
                                // A new adapter is created for each reply, so the list shows only
                                // this level's entries.
                                mCarBrandSelectAdapter = new CarBrandSelectAdapter(getAdapterData(response.body()));

                                mCarBrandSelectAdapter.setOnItemClickListener(mOnItemChildClickListener);
                                // A "no more" footer view follows the last row.
                                mCarBrandSelectAdapter.setFooterView(LayoutInflater.from(CarBrandSelectActivity.this).inflate(R.layout.list_foot_item_no_more, null, true));

                                mCarBrandListView.setAdapter(mCarBrandSelectAdapter);
                            } catch (Exception ex) {
                                ToastUtil.toastNetWorkError();
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewCarBrandResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }


    /**
     * Picks the one list in the reply that matches this page's level. A raw List is used because
     * the three lists hold different element types.
     */
    private List getAdapterData(NewCarBrandResponse data) {
        List list = new ArrayList();
        switch (mCurrentCarSelectType) {
            case CarSubBrand:
                list.addAll(data.subBrandList);
                break;
            case CarSeries:
                list.addAll(data.seriesList);
                break;
            case CarModel:
                list.addAll(data.modelList);
                break;
        }
        return list;
    }


    /**
     * Builds the extras for the next level from the tapped row, or handles the final model choice
     * and returns without opening a page.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            CarBrandSelectType carBrandSelectType = CarBrandSelectType.CarSubBrand;
            long currentBrandId = -1;
            String currentSubbrandName = null;
            String currentSeriesName = null;
            String currentModelName = null;
            // The extras shift by one level as the user goes deeper. At the sub-brand level the
            // row's manufacturersName goes into "car_series_name". At the series level the row's
            // seriesName goes into "car_model_name". So on the model page, mCarModelName holds the
            // series picked one step earlier.
            switch (mCurrentCarSelectType) {
                case CarSubBrand:
                    NewCarBrandResponse.SubBrand subBrand = (NewCarBrandResponse.SubBrand)adapter.getData().get(position);
                    currentBrandId = subBrand.manufacturersId;
                    currentSubbrandName = mCarSubbrandName;
                    currentSeriesName = subBrand.manufacturersName;
                    carBrandSelectType = CarBrandSelectType.CarSeries;
                    break;
                case CarSeries:
                    NewCarBrandResponse.Series series = (NewCarBrandResponse.Series)adapter.getData().get(position);
                    currentBrandId = series.seriesId;
                    currentSubbrandName = mCarSubbrandName;
                    currentSeriesName = mCarSeriesName;
                    currentModelName = series.seriesName;

                    carBrandSelectType = CarBrandSelectType.CarModel;
                    break;
                case CarModel:
                    NewCarBrandResponse.Model model = (NewCarBrandResponse.Model)adapter.getData().get(position);
                    // A null row is ignored, and the page stays open.
                    if(model == null ) {
                        return;
                    }

                    String modelName = model.modelName;
                    long modelId = model.modelId;
                    String modelYear = StringUtil.isNotEmpty(model.year)?"["+model.year+"]" : "";
                    // For example, sub-brand "A", series "B", year "2019" and model "C" give "A B"
                    // here and "A B [2019] C" below. With an empty year the result is "A B  C",
                    // with two spaces.
                    String carBrandSeriesAndType = mCarSubbrandName + " " + mCarModelName;
                    String carBrandName = carBrandSeriesAndType + " " + modelYear + " " + modelName;

                    String compatibilityDesc = model.compatibilityDesc;

                    // Only the value 1 counts as compatible. Any other value opens the warning
                    // dialog instead.
                    if(model.isCompatibility == 1) {//兼容
                        // 把车型ID和名称返回给调用者界面
                        Intent intent = new Intent();
                        // The id is sent as a string, and "modelName" holds the sub-brand and
                        // series text, not the model name.
                        intent.putExtra("modelId", String.valueOf(modelId));
                        intent.putExtra("modelName", carBrandSeriesAndType);
                        setResult(RESULT_OK, intent);

                        // 关闭当前界面
                        finish();
                    } else {//不兼容
                        //车品牌提示弹窗

                        SpannableStringBuilder spanContent = new SpannableUtils().append(getResources().getString(R.string.car_brand_model_dialog_user_car)).appendLine().appendLine()
                                .append(carBrandName).setForegroundColor(Color.RED).appendLine().appendLine()
                                .append(getResources().getString(R.string.car_brand_model_dialog_warn_tip)).appendLine().appendLine()
                                .append(compatibilityDesc).setForegroundColor(Color.RED).create();

                        ComponentDialog componentDialog = YmDialogBuilder.builder(CarBrandSelectActivity.this)
                                .setTitle(getResources().getString(R.string.comm_warning_title))
                                .setContent(spanContent)
                                .setContentGravity(Gravity.LEFT)
                                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                    @Override
                                    public void onCancelClick(ComponentDialog component, View v) {
                                        //选择其他车
                                        DialogManager.getInstance().disMiss(component);
                                    }

                                    @Override
                                    public void onConfirmClick(ComponentDialog component, View v) {
                                        //仍要匹配
                                        DialogManager.getInstance().disMiss(component);
                                        Intent intent = new Intent();
                                        intent.putExtra("modelId", String.valueOf(modelId));
                                        intent.putExtra("modelName", carBrandSeriesAndType);
                                        setResult(RESULT_OK, intent);
                                        finish();

                                    }
                                })
                                .setCheckBoxEnable(false, getResources().getString(R.string.car_brand_model_dialog_had_know_risk), null)
                                .create();

                        // The tags must match the ones the dialog builder gives its components. OK
                        // starts disabled, and the checkbox change listener below enables it only
                        // while the box is checked.
                        ButtonComponent buttonComponent = (ButtonComponent)componentDialog.findDialogBaseComponentByTag("ymDialogBtn");
                        buttonComponent.setOkBtnEnable(false);
                        CheckBoxComponent checkComponent = (CheckBoxComponent)componentDialog.findDialogBaseComponentByTag("ymDialogCheckbox");
                        checkComponent.setOnCheckChangeListener(new CheckBoxComponent.OnCheckChangeListener() {
                            @Override
                            public void onCheckChange(ComponentDialog dialog, boolean isChecked) {
                                if(buttonComponent!=null) {
                                    buttonComponent.setOkBtnEnable(isChecked);
                                }
                            }
                        });
                        componentDialog.show();
                    }
                    // The model level is the last one, so it never falls through to open another
                    // page.
                    return;
            }

            //打开新页面
            Intent intent = new Intent(CarBrandSelectActivity.this, CarBrandSelectActivity.class);
            intent.putExtra("brand_id", currentBrandId);
            intent.putExtra("car_subbrand_name", currentSubbrandName);
            intent.putExtra("car_series_name", currentSeriesName);
            intent.putExtra("car_model_name", currentModelName);
            intent.putExtra("car_brand_select_type", carBrandSelectType.getType());
            startActivityForResult(intent, CARBRAND_SELECT_REQUESTCODE);
        }
    };

    /**
     * Any result other than RESULT_OK, such as pressing back on the child page, keeps this level
     * open so another entry can be picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CARBRAND_SELECT_REQUESTCODE:
                // Passing the child's data up unchanged and finishing makes each level do the same
                // in turn, so the first caller receives the model extras.
                setResult(RESULT_OK, data);
                finish(); //所有层级一起结束
                break;
            default:
                break;
        }
    }

    /**
     * The adapter is an inner class so convert can read the page's current level.
     */
    public class CarBrandSelectAdapter extends BaseQuickAdapter<NewCarBrandResponse.BaseCarBrand, BaseViewHolder> {

        public CarBrandSelectAdapter(List data) {
            super(R.layout.list_item_car_brand_select, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewCarBrandResponse.BaseCarBrand item) {

            // Only the model level shrinks the row text to 13sp. The other levels keep the
            // layout's size, and one page never mixes levels.
            if(mCurrentCarSelectType == CarBrandSelectType.CarModel) {
                TextView tvItCarBrandItemText= helper.getView(R.id.tvItCarBrandItemText);
                tvItCarBrandItemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            helper.setText(R.id.tvItCarBrandItemText, item.getName());

            // indexOf searches for the first element equal to the item, once for each bound row. A
            // match with the last index hides the divider under the final row.
            if (null != this.getData() && this.getData().indexOf(item) == this.getData().size() - 1) {
                helper.setVisible(R.id.vItCarBrandListLine, false);
            } else {
                helper.setVisible(R.id.vItCarBrandListLine, true);
            }
        }
    }
}
