/*
 * Lets the user search places by keyword within the city passed in the launching intent, shows the
 * matches page by page in a list fragment, and returns the chosen place. Each text change resets
 * to page 0 and queries the Baidu POI search, and loadMore asks for the next page. onGetPoiResult
 * drops entries without an address, then either replaces or appends the fragment's data and
 * switches its load-more state. Tapping the done button reverse-geocodes the selected place's
 * location, and the geocoder listener hands that result back to the caller and closes the screen.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.fragment.emergency.EmergencyPoiSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class EmergencyPoiSearchActivity extends CommonActivity implements OnGetPoiSearchResultListener {

    private EmergencyPoiSearchFragment searchFragment;
    /**
     * Reverse-geocodes the place picked when the done button is tapped; its result ends the
     * activity.
     */
    private GeoCoder geoCoder;
    /**
     * city comes from the launching intent; key is the latest search text and stays null until the
     * first text change.
     */
    private String city, key;
    /**
     * Zero-based page for the current keyword, shared by searchPoi, loadMore and onGetPoiResult to
     * tell a first page from an appended one.
     */
    private int index;
    private PoiSearch mPoiSearch;

    @BindView(R.id.rlTitleRoot)
    RelativeLayout rlTitleRoot;
    @BindView(R.id.tvNavigationRightBtn)
    TextView saveBtn;

    private OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {

        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        // Returns the reverse-geocode result under the extra "data" with RESULT_OK and finishes,
        // so the caller receives the place for the location picked in the list.
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            Intent intent = new Intent();
            intent.putExtra("data", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_emergency_poi_search;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        ViewGroup.LayoutParams params = rlTitleRoot.getLayoutParams();
        // Sets the title bar to 71 dp, converted to pixels for this device's density.
        params.height = DisplayUtils.dip2px(this, 71.f);
        rlTitleRoot.setLayoutParams(params);

        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setText("完成");

        city = getIntent().getStringExtra("city");
        // Both search clients are created here and released in onDestroy; POI results come back to
        // this activity and geocode results to geoListener.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoListener);

        searchFragment = new EmergencyPoiSearchFragment();
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of losing this transaction on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_emergency_poi_search_content, searchFragment)
                .commitAllowingStateLoss();
    }

    @OnTextChanged(value = R.id.activity_emergency_poi_search_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void textChanged(Editable editable, int start, int before, int count) {
        // A new keyword starts over at page 0 so onGetPoiResult replaces the list rather than
        // appending to it.
        index = 0;
        key = editable.toString();
        searchPoi();
    }

    private void searchPoi() {
        // Empty text sends no request, so the last results stay on screen.
        if (key.length() > 0) {
            mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(key.toString()).cityLimit(false).pageNum(index));
        }
    }

    /**
     * Requests the page after the last one with the same keyword and city; onGetPoiResult appends
     * the answer.
     */
    public void loadMore() {
        index++;
        searchPoi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPoiSearch.destroy();
        geoCoder.destroy();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or a not-found error turns off load more; a null result then also falls
        // through to the empty branch below.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            searchFragment.getAdapter().setEnableLoadMore(false);
        }
        List<PoiInfo> lstPoiInfo = result == null ? null : result.getAllPoi();
        if (lstPoiInfo != null && !lstPoiInfo.isEmpty()) {
            // On the first page only the leading entry is checked: if it has no address it is
            // dropped, so a list of 10 with an address-less head becomes 9.
            if (index == 0) {
                if (TextUtils.isEmpty(lstPoiInfo.get(0).getAddress())) {
                    lstPoiInfo.remove(0);
                    // If that leaves nothing, the next page is requested at once, while the empty
                    // list below clears the view and disables load more until that page arrives
                    // and is appended.
                    if (lstPoiInfo.isEmpty()) {
                        index++;
                        searchPoi();
                    }
                }
                searchFragment.setNewData(lstPoiInfo);
                searchFragment.getAdapter().setEnableLoadMore(lstPoiInfo.size() > 0);
            } else {
                // Later pages drop every entry without an address and append the rest; load more
                // stays on only while a page still yields something.
                List<PoiInfo> newList = new ArrayList<>();
                for (PoiInfo info : lstPoiInfo) {
                    if (!TextUtils.isEmpty(info.getAddress())) {
                        newList.add(info);
                    }
                }
                searchFragment.upDateList(newList);
                searchFragment.getAdapter().setEnableLoadMore(newList.size() > 0);
            }
        } else {
            searchFragment.getAdapter().setEnableLoadMore(false);
        }
        // Ends the adapter's loading state whichever branch ran.
        searchFragment.getAdapter().loadMoreComplete();
    }

    @OnClick(R.id.tvNavigationRightBtn)
    void onClick(View view) {
        // Only a place chosen in the fragment can be submitted; otherwise the tap does nothing.
        if (searchFragment != null && searchFragment.getInfo() != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(searchFragment.getInfo().location));
        }
    }
}
