/*
 * Searches the car catalogue by a typed name and passes a picked result on to
 * CarBrandSelectActivity. Every search path reads the edit text and calls getSearchResult: the
 * search button, the keyboard's search or Enter key, and the CarManagerUtils callback
 * onClick(int). getSearchResult rejects an empty name, shows a progress dialog and queries the
 * server with the name and the current library type. The first answer builds the list adapter with
 * its footer and empty view, and later answers only refill it. Choosing an item opens the
 * selection screen for a result, and a RESULT_OK from that screen is handed to this screen's
 * caller before this screen finishes.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.CarManagerUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarBrandInfo;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CarBrandBeanConverter;
import com.ym.ecpark.model.CarSearchItem;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.CarBrandSearchListAdapter;
import com.ym.ecpark.obd.widget.ClearEditText;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarBrandSearchActivity extends CommonActivity implements CarManagerUtils.Callback {

    @BindView(R.id.sets_carbrand_search_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvActCarSearchBtn)
    TextView mSearchBtn;
    @BindView(R.id.edtActCarSearch)
    ClearEditText mEdtActCarSearch;
    @BindView(R.id.ivNavigationLeftFirst)
    ImageView mBackBtn;
    @BindView(R.id.flActCarBrandFeekback)
    LinearLayout mFeedback;
    private CarBrandSearchListAdapter mCarBrandSearchListAdapter;
    /**
     * Library type taken when the activity is constructed. After each response with a body it is
     * compared with the type CarManagerUtils now reports, then updated, so the switch toast shows
     * once per change.
     */
    private int curType = CarManagerUtils.getInstance().getCurrType();

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_carbrand_search;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mSearchBtn.setOnClickListener(onClickListener);
        mFeedback.setOnClickListener(onClickListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mEdtActCarSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key. The event is null for
                // plain IME actions, so it is checked before its key code is read.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A key press delivers both down and up events; only the down runs the search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    String name = mEdtActCarSearch.getText().toString();
                    getSearchResult(name);

                    //关闭输入框
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // peekDecorView can return null before the window decor exists, and then the
                    // keyboard is left as it is.
                    View focusView = getWindow().peekDecorView();
                    if (null != focusView) {
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Set on the adapter when the first response creates it, so it only fires for items from a
     * search.
     */
    private CarBrandSearchListAdapter.OnCarBrandItemClickListener onItemClickListener = new CarBrandSearchListAdapter.OnCarBrandItemClickListener() {
        @Override
        public void onClick(int position, CarSearchItem carSearchItem) {
            if (carSearchItem == null) {
                return;
            }

            try {
                Intent intent = new Intent(CarBrandSearchActivity.this, CarBrandSelectActivity.class);
                CarBrandSelectActivity.CarBrandSelectType carBrandSelectType = CarBrandSelectActivity.CarBrandSelectType.CarSubBrand;
                // Chooses the level the select screen opens at. Type 2 keeps the CarSubBrand
                // default, 3 opens at CarSeries and 4 opens at CarModel. Any other type also keeps
                // CarSubBrand and adds no name extras.
                switch (carSearchItem.getType()) {
                    case 2: {
                        //品牌
                        intent.putExtra("car_subbrand_name", carSearchItem.getName());
                        break;
                    }
                    case 3: {
                        //车系
                        carBrandSelectType = CarBrandSelectActivity.CarBrandSelectType.CarSeries;
                        if (!TextUtils.isEmpty(carSearchItem.getName())) {
                            // A name such as "A-B" splits into sub-brand "A" and series "B". A
                            // name with no dash, or with more than one, is sent whole as the
                            // series name.
                            String[] name = carSearchItem.getName().split("-");
                            if (name != null && name.length == 2) {
                                intent.putExtra("car_subbrand_name", name[0]);
                                intent.putExtra("car_series_name", name[1]);
                            } else {
                                intent.putExtra("car_series_name", carSearchItem.getName());
                            }
                        }

                        break;
                    }
                    case 4: {
                        //车型
                        carBrandSelectType = CarBrandSelectActivity.CarBrandSelectType.CarModel;
                        if (!TextUtils.isEmpty(carSearchItem.getName())) {
                            // Only a three-part name such as "A-B-C" fills sub-brand, series and
                            // model. Any other shape is sent whole as the model name.
                            String[] name = carSearchItem.getName().split("-");
                            if (name != null && name.length == 3) {
                                intent.putExtra("car_subbrand_name", name[0]);
                                intent.putExtra("car_series_name", name[1]);
                                intent.putExtra("car_model_name", name[2]);
                            } else {
                                intent.putExtra("car_model_name", carSearchItem.getName());
                            }
                        }
                        break;
                    }
                }

                // parseLong throws NumberFormatException for a null or non-numeric id. The catch
                // below takes it, so no screen opens.
                intent.putExtra("brand_id", Long.parseLong(carSearchItem.getId()));
                intent.putExtra("car_brand_select_type", carBrandSelectType.getType());
                // This request code is matched in onActivityResult to pass the chosen result back.
                startActivityForResult(intent, 14627);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both the search button and the feedback row, so the view id
            // decides the action.
            if (v.getId() == R.id.tvActCarSearchBtn) {
                String name = mEdtActCarSearch.getText().toString();
                getSearchResult(name);
            } else if (v.getId() == R.id.flActCarBrandFeekback) {
                //意见反馈
                launch(CarInfoFeedbackActivity.class);
            }
        }
    };

    /**
     * 搜索接口
     */
    private void getSearchResult(final String name) {
        // When StringUtil.isEmpty reports the name empty, the user gets a toast and no request or
        // dialog is started.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.toastShow(getResources().getString(R.string.car_brand_search_text_empty));
            return;
        }

        // The request carries the search method constant, the typed name and the current library
        // type as a string.
        Call<BaseResponse> call = YmApiRequest.getInstance().create(ApiCarBrandInfo.class)
                .getCarBrandSearch(new YmRequestParameters(this,
                        ApiCarBrandInfo.CAR_RELATION_BRAND_SEARCH, name, CarManagerUtils.getInstance().getCurrType() + "")
                                .toString(),
                        InterfaceParameters.TRANS_PARAM_V);

        SweetAlertDialogs.getInstance().dialogShow(this);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Once the activity reports it is destroyed, the response is dropped before any
                // view is touched.
                if (destoryed()) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(CarBrandSearchActivity.this);

                BaseResponse baseResponse = response.body();
                // The adapter is built lazily on the first response, so the footer and empty view
                // are inflated once. Later searches reuse it through updateData.
                if (mCarBrandSearchListAdapter == null) {
                    mCarBrandSearchListAdapter = new CarBrandSearchListAdapter(name);
                    mCarBrandSearchListAdapter.setOnCarBrandItemClickListener(onItemClickListener);
                    View footer = LayoutInflater.from(CarBrandSearchActivity.this).inflate(R.layout.list_foot_item_change_car, null, true);
                    TextView tvChangerCarLibsText = (TextView) footer.findViewById(R.id.tvChangerCarLibsText);
                    // The footer text and the empty-view text are both wired through
                    // CarManagerUtils with this activity as the callback, which is how
                    // onClick(int) reaches this screen.
                    CarManagerUtils.getInstance().setCarType(CarBrandSearchActivity.this,
                            tvChangerCarLibsText, CarBrandSearchActivity.this, true);
                    mCarBrandSearchListAdapter.setFooterView(footer);
                    mCarBrandSearchListAdapter.bindToRecyclerView(mRecyclerView);
                    View emptyView = LayoutInflater.from(CarBrandSearchActivity.this).inflate(R.layout.include_car_select_search_empty_view, null, true);
                    TextView tvCarBrandEmptyTip = (TextView) emptyView.findViewById(R.id.tvCarBrandEmptyTip);
                    CarManagerUtils.getInstance().setCarType(CarBrandSearchActivity.this,
                            tvCarBrandEmptyTip, CarBrandSearchActivity.this, false);
                    mCarBrandSearchListAdapter.setEmptyView(emptyView);
                }

                // Retrofit gives a null body for a non-2xx response, which leads to the empty view
                // and a network error toast.
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        closeInput(mEdtActCarSearch);

                        ArrayList<CarSearchItem> carSearchItem = CarBrandBeanConverter.convertToSearchList(baseResponse.getData());
                        mCarBrandSearchListAdapter.updateData(name, carSearchItem);

                        // Results hide the feedback row. A null or empty list shows the empty view
                        // and the feedback row instead.
                        if (carSearchItem != null && carSearchItem.size() > 0) {
                            mFeedback.setVisibility(View.GONE);
                        } else {
                            showEmptyView(name);
                        }
                    } else {
                        // A failed answer always shows the empty view. The network error toast is
                        // added only when the server sent no message.
                        if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                            showEmptyView(name);
                        } else {
                            showEmptyView(name);
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    // Checked after either a success or a failure with a body, so a library change
                    // reported during the request is announced with a toast.
                    if (curType != CarManagerUtils.getInstance().getCurrType()) {
                        curType = CarManagerUtils.getInstance().getCurrType();
                        if (curType == CarManagerUtils.CAR_LIBS_TYPE_1) {
                            // 乘用车
                            ToastUtil.toastShow("已切换至乘用车型库");
                        } else {
                            // 商用车
                            ToastUtil.toastShow("已切换至商用车型库");
                        }
                    }

                } else {
                    showEmptyView(name);
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // No destroyed check or list change here. The dialog closes, a toast shows, and
                // the earlier results stay.
                SweetAlertDialogs.getInstance().dialogCancel(CarBrandSearchActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Needs mCarBrandSearchListAdapter to exist. The only calls come from onResponse after the
     * adapter has been created. Passing a null list clears the shown results.
     */
    private void showEmptyView(String name) {
        mCarBrandSearchListAdapter.updateData(name, null);
        mFeedback.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any result other than RESULT_OK, such as a cancel, returns without acting.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case 14627: {
                // Forwards the select screen's data unchanged and closes this screen, so a pick
                // made there also ends the search.
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    /**
     * 关闭键盘和输入法
     */
    private void closeInput(View view) {
        InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow is only called when the input method service exists and reports
        // itself active.
        if (null != imm && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(int oldCurType) {
        // Reruns the current search text so the list follows the library type CarManagerUtils now
        // reports.
        getSearchResult(mEdtActCarSearch.getText().toString());
    }

}
