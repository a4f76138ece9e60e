/*
 * Lets the user pick a car brand from a header grid of hot brands and a pinyin-sorted list with a
 * letter sidebar, then saves the chosen model to the server. init wires the header, list, footer,
 * scroll and sidebar listeners. It then draws any cached NewCarBrandResponse through setData, and
 * getData fetches a fresh list that overwrites the cache and redraws through updateUi. Tapping a
 * brand or the search button opens another screen under one shared request code, and
 * onActivityResult passes the returned model to setCarModelInfo, which closes this screen with a
 * result. The car-library type lives in the CarManagerUtils singleton, and curType mirrors it so
 * onResume can put it back.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.CarBrandPinyinComparator;
import com.ym.ecpark.commons.utils.CarManagerUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarBrandInfo;
import com.ym.ecpark.httprequest.api.ApiCarManager;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.NewCarBrandResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.CarBrandGridAdapter;
import com.ym.ecpark.obd.adapter.CarBrandListAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.MyGridView;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SideBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 该类负责选择车辆品牌
 */
public class CarBrandInfoActivity extends CommonActivity {
    @BindView(R.id.sets_carbrandinfo_lv)
    ListView mListView;
    @BindView(R.id.sets_carbrandinfo_toast)
    RoundTextView mCurrText;
    @BindView(R.id.sets_carbrandinfo_sb)
    SideBar mSideBar;
    @BindView(R.id.ivActSetsCarChoose)
    ImageView mCarChooseIv;
    /**
     * updateUi makes mHeadContainer visible once the response has any brand, and shows
     * mHeaderHotContainer only while at least one brand is marked hot.
     */
    private LinearLayout mHeadContainer, mHeaderHotContainer;
    private NewCarBrandResponse mCarBrandResponse;
    /**
     * Logo of the brand last opened through go2CarSubBrand, or "" after the search button is used;
     * onActivityResult copies it into the returned intent.
     */
    private String mLogoUrl = "";
    /**
     * mCarBrands is replaced by brandResponse.brandList in updateUi, so the list adapter only sees
     * it through updateListView; mCarBrandGrids is the same list the grid adapter was built with
     * and is cleared and refilled in place.
     */
    private List mCarBrands, mCarBrandGrids;
    private CarBrandListAdapter mListAdapter;
    private CarBrandGridAdapter mGridAdapter;
    private LocalCache mCarBrandCache;
    private CarBrandPinyinComparator mPinyinComparator;
    /**
     * First visible list position seen by the last onScroll call; starting at -1 makes the first
     * callback always update the sidebar.
     */
    private int mLastVisableItem = -1;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rtvActCarBrandSearchBtn) {
                //车型搜索
                Intent intent = new Intent(CarBrandInfoActivity.this, CarBrandSearchActivity.class);
                mLogoUrl = "";
                // The same request code as go2CarSubBrand, so onActivityResult handles both
                // screens in one case.
                startActivityForResult(intent, 14627);
            }
        }
    };
    private AdapterView.OnItemClickListener onCarBrandGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewCarBrandResponse.Brand brand = (NewCarBrandResponse.Brand) mGridAdapter.getItem(position);
            go2CarSubBrand(brand);
        }
    };
    private CarBrandListAdapter.OnCarBrandItemClickListener onCarBrandListItemClickListener = new CarBrandListAdapter.OnCarBrandItemClickListener() {
        @Override
        public void onClick(int position, NewCarBrandResponse.Brand brand) {
            go2CarSubBrand(brand);
        }
    };
    private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // "热" is the entry sortForSideBar always puts first; position 0 is the header view
            // that holds the hot-brand grid.
            if (s.equals("热")) {
                mListView.setSelection(0);
            } else {
                // Returns an adapter position, or -1 when no brand starts with that letter, in
                // which case the list does not move.
                int position = mListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // ListView positions count the one header added in init, so one is added; if
                    // the first "B" brand is adapter item 3, the list jumps to position 4.
                    mListView.setSelection(position + 1);
                }
            }
        }
    };
    /**
     * Set when the user switches library, so the next successful load can toast which library is
     * now active; cleared after that toast or when the response body is null.
     */
    private boolean isClickChange = false;
    /**
     * Captured when the activity is constructed and refreshed by changeType; onResume writes it
     * back to the singleton, so a type changed elsewhere is restored when this screen returns.
     */
    private int curType = CarManagerUtils.getInstance().getCurrType();

    protected int getLayout() {
        return R.layout.activity_sets_carbrand;
    }

    @Override
    protected void init() {
        // Inflated without a parent because the ListView takes it as a header view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.carbrand_head, null);
        View carBrandSearch = headerView.findViewById(R.id.rtvActCarBrandSearchBtn);
        carBrandSearch.setOnClickListener(onClickListener);
        mHeadContainer = headerView.findViewById(R.id.carbrand_head_container);
        mHeaderHotContainer = headerView.findViewById(R.id.llViewCarHeaderHotContainer);
        MyGridView gridView = headerView.findViewById(R.id.carbrand_head_grid);
        mCarBrandGrids = new ArrayList();
        mGridAdapter = new CarBrandGridAdapter(this, mCarBrandGrids);
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemClickListener(onCarBrandGridItemClickListener);
        // The header is added before setAdapter, an order that older Android versions require.
        mListView.addHeaderView(headerView);
        mCarBrands = new ArrayList();
        mListAdapter = new CarBrandListAdapter(this, mCarBrands);
        mListAdapter.setOnCarBrandItemClickListener(onCarBrandListItemClickListener);
        mListView.setAdapter(mListAdapter);
        View footView = LayoutInflater.from(this).inflate(R.layout.list_foot_item_no_more, null, true);
        mListView.addFooterView(footView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 滑动更新SIDEBAR
                if (mLastVisableItem == firstVisibleItem) {
                    if (firstVisibleItem == 0) {
                        View iew = mListView.getChildAt(0);
                        if (iew != null && iew.getTop() == 0) {
                            mSideBar.setChoose("热");
                        }
                    }
                    return;
                }

                mLastVisableItem = firstVisibleItem;
                // Subtracts the header count to turn a list position into a brand index; the
                // header gives -1 and the footer gives size(), and the bounds check skips both.
                int index = firstVisibleItem - mListView.getHeaderViewsCount();
                if (mCarBrands != null && index >= 0 && index < mCarBrands.size()) {
                    NewCarBrandResponse.Brand brand = (NewCarBrandResponse.Brand) mCarBrands.get(index);
                    if (brand != null && !TextUtils.isEmpty(brand.firstLetter)) {
                        mSideBar.setChoose(brand.firstLetter);
                    }
                }
            }
        });
        mPinyinComparator = new CarBrandPinyinComparator();
        mSideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        mSideBar.setTextView(mCurrText);
        // Cached data is drawn first so the screen is not empty while getData waits; the network
        // result then replaces it.
        setData();
        getData();
    }

    private void setData() {
        mCarBrandCache = new LocalCache(NewCarBrandResponse.class);
        // A non-null cached response is kept in mCarBrandResponse and drawn; when nothing is
        // cached the screen stays empty until getData returns.
        mCarBrandCache.get(new CallBack() {
            @Override
            public void callBack(Object data) {
                NewCarBrandResponse carBrandInfo = (NewCarBrandResponse) data;
                if (carBrandInfo != null) {
                    mCarBrandResponse = carBrandInfo;
                    updateUi(mCarBrandResponse);
                }
            }
        });
    }

    private void updateUi(final NewCarBrandResponse brandResponse) {
        // The handler is bound to the calling thread's Looper, so the redraw runs after the
        // current message, whichever of setData or getData called it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (brandResponse != null) {
                    mCarBrands = brandResponse.brandList;
                    mCarBrandGrids.clear();
                    if (mCarBrands != null && mCarBrands.size() > 0) {
                        List<String> list = new ArrayList<String>();
                        // Collects each non-empty first letter for the sidebar and copies every
                        // brand with hot == 1 into the grid list, refreshing the grid adapter on
                        // each pass.
                        for (int i = 0; i < mCarBrands.size(); i++) {
                            String letter = ((NewCarBrandResponse.Brand) mCarBrands.get(i)).firstLetter;
                            int hot = ((NewCarBrandResponse.Brand) mCarBrands.get(i)).hot;
                            if (StringUtil.isNotEmpty(letter)) {
                                list.add(letter);
                            }
                            if (hot == 1) {
                                mCarBrandGrids.add((NewCarBrandResponse.Brand) mCarBrands.get(i));
                            }

                            mGridAdapter.updateGridView(mCarBrandGrids);
                            mHeadContainer.setVisibility(View.VISIBLE);
                        }
                        // The letters are de-duplicated and sorted for the sidebar; the brands are
                        // then sorted with the pinyin comparator so the list groups by the same
                        // letters.
                        String[] fromList = sortForSideBar(list);
                        mSideBar.setPinyin(fromList);
                        Collections.sort(mCarBrands, mPinyinComparator);
                        mListAdapter.updateListView(mCarBrands);
                    }

                    // Also hides the hot section when the new list is null or empty, because
                    // mCarBrandGrids was cleared above.
                    if (mCarBrandGrids.size() > 0) {
                        mHeaderHotContainer.setVisibility(View.VISIBLE);
                    } else {
                        mHeaderHotContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 获取车型信息
     */
    private void getData() {
        // Shows a progress dialog and requests the brand list for the library type currently held
        // by CarManagerUtils.
        String progressMsg = getResources().getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(progressMsg, this);
        YmApiRequest.getInstance().create(ApiCarBrandInfo.class).
                getCarBrand(new YmRequestParameters(this, ApiCarBrandInfo.CAR_RELATION_BRAND, "", "1", CarManagerUtils.getInstance().getCurrType() + "").toString(), InterfaceParameters.TRANS_PARAM_V).
                enqueue(new Callback<NewCarBrandResponse>() {
                    @Override
                    public void onResponse(Call<NewCarBrandResponse> call, Response<NewCarBrandResponse> response) {
                        // Once another activity is in front, the response is dropped without
                        // touching this screen.
                        if (!AppManager.getInstance().isCurrent(CarBrandInfoActivity.this)) {
                            return;
                        }
                        SweetAlertDialogs.getInstance().dialogCancel(CarBrandInfoActivity.this);
                        NewCarBrandResponse brandResponse = response.body();
                        if (brandResponse != null) {
                            if (brandResponse.isSuccess()) {
                                mCarBrandResponse = brandResponse;
                                // The cache is replaced by each successful response, so the next
                                // visit draws it straight away.
                                mCarBrandCache.remove();
                                mCarBrandCache.save(mCarBrandResponse);
                                updateUi(mCarBrandResponse);
                                if (isClickChange) {
                                    // The toast names the library that is now active after the
                                    // switch.
                                    if (CarManagerUtils.getInstance().getCurrType() == CarManagerUtils.CAR_LIBS_TYPE_1)
                                        ToastUtil.toastShow("已切换至乘用车型库");
                                    else
                                        ToastUtil.toastShow("已切换至商用车型库");
                                    isClickChange = false;
                                }
                            } else {
                                // A failed response that carries a message shows a generic system
                                // error toast instead of that message.
                                if (StringUtil.isNotEmpty(brandResponse.getMsg())) {
                                    ToastUtil.toastSystemError();
                                }
                            }
                        } else {
                            // Retrofit gives a null body for non-2xx responses, which is reported
                            // as a network error.
                            ToastUtil.toastNetWorkError();
                            isClickChange = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<NewCarBrandResponse> call, Throwable t) {
                        if (AppManager.getInstance().isCurrent(CarBrandInfoActivity.this)) {
                            SweetAlertDialogs.getInstance().dialogCancel(CarBrandInfoActivity.this);
                            ToastUtil.toastSystemError();
                        }
                    }
                });
    }

    /**
     * Opens the sub-brand screen with the brand's id, name and select type, and remembers its logo
     * for the result.
     */
    private void go2CarSubBrand(NewCarBrandResponse.Brand brand) {

        //子品牌界面
        Intent intent = new Intent(CarBrandInfoActivity.this, CarBrandSelectActivity.class);
        intent.putExtra("brand_id", brand.brandId);
        intent.putExtra("car_subbrand_name", brand.brandName);
        intent.putExtra("car_brand_select_type", CarBrandSelectActivity.CarBrandSelectType.CarSubBrand.getType());
        mLogoUrl = brand.logoUrl;
        startActivityForResult(intent, 14627);
    }

    /**
     * 侧边栏数据
     */
    private String[] sortForSideBar(List<String> list) {
        // The HashSet drops duplicate letters and the list is then sorted alphabetically; "热" is
        // inserted afterwards so it stays first, e.g. [B, A, B] becomes ["热", A, B].
        HashSet<String> hs = new HashSet<String>(list);
        list.clear();
        list.addAll(hs);
        Collections.sort(list);
        list.add(0, "热");
        return list.toArray(new String[list.size()]);
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave this screen open with nothing saved.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The search screen and the sub-brand screen share this request code, so both take
            // this path. mLogoUrl holds the brand last opened here, or "" after a search.
            case 14627:
                Intent intent = data;
                // The logo is added to the child's intent, which setCarModelInfo returns with
                // setResult, so the caller gets model and logo together.
                intent.putExtra("brand_logo_url", mLogoUrl);
                setCarModelInfo(intent.getStringExtra("modelId"), intent.getStringExtra("modelName"), intent);
                break;
            default:

                break;
        }
    }

    /**
     * Sends the model id and name to the server; on success it stores them locally and returns the
     * intent with RESULT_OK, on failure it returns RESULT_CANCELED, and both paths finish this
     * screen.
     */
    private void setCarModelInfo(String modelId, String modelName, final Intent intent) {
        String progressMsg = getResources().getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(progressMsg, this);
        String params = new YmRequestParameters(ApiCarManager.SETTING_CARMODEL_SET,
                modelId, modelName).toString();
        YmApiRequest.getInstance().create(ApiCarManager.class)
                .setCarModel(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected boolean isDestroy() {
                // Tells CallbackHandler whether this activity is already finishing or destroyed.
                return isActivityFinishOrDestroyed();
            }

            @Override
            protected void onSuccess(BaseResponse data) {
                try {
                    // Only the model name and id are set, with empty strings for the other fields;
                    // the try keeps a local save error from stopping the result below.
                    UserSharePreferenceUtil.getInstance().setCarInfo("", "", "", "", "", modelName, modelId, "", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtil.isNotEmpty(data.getMsg())) {
                    ToastUtil.toastShow(data.getMsg());
                }

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onBefore() {
                // Dismisses the progress dialog opened at the start of setCarModelInfo.
                SweetAlertDialogs.getInstance().dialogCancel(CarBrandInfoActivity.this);
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @OnClick(R.id.ivActSetsCarChoose)
    void onClick(View v) {
        if (v.getId() == R.id.ivActSetsCarChoose) {
            // The flag is set before reloading so the response can show which library is now
            // active.
            isClickChange = true;
            changeType();
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CarManagerUtils.getInstance().setCurrType(curType);
    }

    private void changeType() {
        // Switches the singleton's library type, shows the matching icon, and records the new type
        // in curType so onResume keeps it.
        CarManagerUtils.getInstance().change();
        if (CarManagerUtils.getInstance().getCurrType() == CarManagerUtils.CAR_LIBS_TYPE_1)
            mCarChooseIv.setImageResource(R.drawable.car_choose_1_icon);
        else
            mCarChooseIv.setImageResource(R.drawable.car_choose_2_icon);
        curType = CarManagerUtils.getInstance().getCurrType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CarManagerUtils.getInstance().destroy();
    }

}
