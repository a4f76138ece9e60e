/*
 * Lets the user type a keyword, search for points of interest with the Baidu search SDK, and pick
 * one to return to the caller. Each text change resets the page index and queries page 0 in the
 * city passed in the launch bundle. The list fragment asks for more pages through loadMore, which
 * advances the index and queries again. Results arrive asynchronously in poiListener, which fills
 * or extends the fragment's list. Selecting an item ends the activity with that item as its
 * result.
 */
package com.ym.ecpark.obd.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.poi.PoiListFragment;
import com.ym.ecpark.obd.fragment.poi.PoiSearchListFragment;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends CommonActivity implements PoiListFragment.Callback {
    private PoiSearchListFragment listFragment;
    /**
     * Created in init and released in onDestroy; every query goes through this instance, so all
     * results arrive at poiListener.
     */
    private PoiSearch mPoiSearch;
    private String city;
    /**
     * Zero-based page number sent with each query. It is reset to 0 on new text, and poiListener
     * uses it to tell a fresh list from an appended page.
     */
    private int index;
    private String key;

    @Override
    protected int getLayout() {
        return R.layout.activity_poi_search;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        // A missing or empty city makes searchPoi do nothing, so no search is ever sent.
        city = getBundle().getString("city");
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        listFragment = new PoiSearchListFragment();
        listFragment.setCallback(this);
        Bundle bundle = new Bundle();
        // The fragment is given an empty list under this key before any result exists.
        bundle.putParcelableArrayList("set_data_tag", new ArrayList<PoiInfo>());
        listFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_poi_search_content, listFragment).commitAllowingStateLoss();
    }

    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null result or a not-found error turns load-more off. The branches below may turn
            // it on again only for a non-empty list.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                listFragment.getAdapter().setEnableLoadMore(false);
            }
            List<PoiInfo> mlist = result == null ? null : result.getAllPoi();
            if (mlist != null && !mlist.isEmpty()) {
                // Page 0 replaces the list, and later pages append only the entries that have an
                // address.
                if (index == 0) {
                    // The first entry of the first page is dropped when it has no address
                    if (TextUtils.isEmpty(mlist.get(0).getAddress())) {
                        mlist.remove(0);
                        // If the dropped entry was the only one, the next page is requested at
                        // once. The empty list is still shown with load-more off until that page
                        // arrives and is appended, since index is then 1.
                        if (mlist.isEmpty()) {
                            index++;
                            searchPoi();
                        }
                    }
                    listFragment.initListData(mlist);
                    listFragment.getAdapter().setEnableLoadMore(mlist.size() > 0);
                } else {
                    List<PoiInfo> minfo = new ArrayList<>();
                    for (PoiInfo poi : mlist) {
                        if (!TextUtils.isEmpty(poi.getAddress())) {
                            minfo.add(poi);
                        }
                    }
                    listFragment.upDateList(minfo);
                    listFragment.getAdapter().setEnableLoadMore(minfo.size() > 0);
                }
            } else {
                listFragment.getAdapter().setEnableLoadMore(false);
            }
            // Ends the fragment's loading state in every branch, including empty and failed
            // results.
            listFragment.getAdapter().loadMoreComplete();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {

        }
    };

    @OnTextChanged(value = R.id.activity_poi_search_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void textChanged(Editable editable, int start, int before, int count) {
        // Every keystroke starts a new query from page 0 with the whole current text.
        index = 0;
        key = editable.toString();
        searchPoi();
    }


    private void searchPoi() {
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(key)) {
            // cityLimit(false) does not restrict results to the given city.
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key.toString()).cityLimit(false).pageNum(index));
        }
    }

    @OnClick({R.id.activity_poi_search_back})
    void onClick(View v) {
        if (v.getId() == R.id.activity_poi_search_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPoiSearch.destroy();
    }

    @Override
    public void loadMore() {
        // Called by the fragment when it wants more rows. The page that arrives is appended, since
        // index is then above 0.
        index++;
        searchPoi();
    }


    @Override
    public void selectItem(PoiInfo item) {
        Intent mintent = new Intent();
        mintent.putExtra("poiInfo", item);
        // The caller reads the chosen PoiInfo from the "poiInfo" extra under this result code.
        setResult(1052688, mintent);
        finish();
    }


}
