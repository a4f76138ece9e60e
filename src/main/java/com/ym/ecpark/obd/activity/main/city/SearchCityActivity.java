/*
 * Lets the user pick a city by typing, and returns the choice to the calling activity. The full
 * city list comes from a locally cached response and is flattened once in init. Every text change
 * reruns the filter over it and refills resultCityList, which the adapter shares, so positions in
 * the click handler index straight into that list. Tapping a result sets RESULT_OK with the city's
 * name, code and province, then closes the screen.
 */
package com.ym.ecpark.obd.activity.main.city;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.AllCityResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends CommonActivity {

	@BindView(R.id.act_search_city_tv_cancel)
	TextView mCancelTv;
	@BindView(R.id.act_search_city_et)
	EditText mSearchEt;
	@BindView(R.id.act_search_city_rv)
	RecyclerView mResultRv;

	private CityListAdapter mAdapter;


	private SpLocalCache<AllCityResponse> allCityCache;
	private AllCityResponse allCityResponse;
	/**
	 * Holds every cached city in cache order as a raw list; entries are cast to CityInfo when
	 * searched.
	 */
	private List cityList = new ArrayList<>();
	/**
	 * Holds the current matches and is also the adapter's backing list, so it must change only
	 * together with a setNewData call.
	 */
	private List<AllCityResponse.CityInfo> resultCityList = new ArrayList<>();

	@Override
	protected int getLayout() {
		return R.layout.activity_search_city;
	}

	@Override
	protected void init() {
		// Data is loaded before the adapter is built so that the first keystroke can already
		// search.
		initData();
		mResultRv.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new CityListAdapter(R.layout.item_rv_all_city, resultCityList);
		mAdapter.setOnItemClickListener(onItemClickListener);
		mResultRv.setAdapter(mAdapter);
		mSearchEt.addTextChangedListener(textWatcher);
	}


	@Override
	protected boolean hasActionBar() {
		return false;
	}

	/* 获取所有城市缓存数据*/
	private void initData() {
		allCityCache = new SpLocalCache<>(AllCityResponse.class);
		// With no cache, cityList stays empty and every search returns early, leaving the list
		// blank.
		allCityResponse = allCityCache.read();
		if (allCityResponse != null) {
			if (allCityResponse.allCities != null && !allCityResponse.allCities.isEmpty()) {
				for (int i = 0; i < allCityResponse.allCities.size(); i++) {
					// Each group's listCity entries are appended in order, so groups with 2 and 3
					// cities give 5 entries.
					for (int j = 0; j < allCityResponse.allCities.get(i).listCity.size(); j++) {
						cityList.add(allCityResponse.allCities.get(i).listCity.get(j));
					}
				}
			}
		}
	}

	/*
	 * 选中城市，返回结果
	 * */
	private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			Intent intent = new Intent();
			// The extras "cityName", "cityCode" and "provinceName" make up the result the caller
			// receives.
			intent.putExtra("cityName", resultCityList.get(position).cityName);
			intent.putExtra("cityCode", resultCityList.get(position).cityCode);
			intent.putExtra("provinceName",resultCityList.get(position).provinceOfCity);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	/*
	 * 监听搜索输入框
	 * */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// The whole current text is searched on each change, not just the edited part.
			String searchKey = charSequence.toString();
			searchCity(searchKey);
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	/* 中文直接模糊匹配，英文按首字母和简拼匹配*/
	private void searchCity(String searchKey) {
		// Returning before the clear keeps any earlier results when there is nothing to search.
		if (cityList.isEmpty()) {
			return;
		}
		resultCityList.clear();
		if (StringUtil.isNotEmpty(searchKey)) {
			// Keys that StringUtil.isEnglish accepts are upper-cased and matched on letters; any
			// other key, such as a Chinese fragment, is matched as a substring of the city name.
			if (StringUtil.isEnglish(searchKey)) {
				searchKey = searchKey.toUpperCase();
				// A single letter matches on the first letter: "b" becomes "B" and keeps every
				// city whose firstLetter is B.
				if (searchKey.length() == 1) {
					for (int i = 0; i < cityList.size(); i++) {
						if (((AllCityResponse.CityInfo) cityList.get(i)).firstLetter.toUpperCase().equals(searchKey)) {
							resultCityList.add(((AllCityResponse.CityInfo) cityList.get(i)));
						}
					}
				} else {
					// Longer keys must share the first letter and also appear inside the simple
					// spelling: "bj" keeps cities whose firstLetter is B and whose simpleLetter
					// contains "BJ".
					for (int i = 0; i < cityList.size(); i++) {
						if (((AllCityResponse.CityInfo) cityList.get(i)).firstLetter.toUpperCase().equals(searchKey.substring(0, 1))) {
							if (((AllCityResponse.CityInfo) cityList.get(i)).simpleLetter.toUpperCase().contains(searchKey)) {
								resultCityList.add(((AllCityResponse.CityInfo) cityList.get(i)));
							}
						}
					}
				}

			} else {
				for (int i = 0; i < cityList.size(); i++) {
					if (((AllCityResponse.CityInfo) cityList.get(i)).cityName.contains(searchKey)) {
						resultCityList.add(((AllCityResponse.CityInfo) cityList.get(i)));
					}
				}
			}
		}
		// This also runs for an empty key, so deleting the text empties the list.
		mAdapter.setNewData(resultCityList);
	}


	@OnClick(R.id.act_search_city_tv_cancel)
	void onClick() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// The first back press clears the search box, which empties the results through the
		// watcher; only a back press with an empty box leaves the screen.
		if (StringUtil.isNotEmpty(mSearchEt.getText().toString())) {
			mSearchEt.setText("");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows each matched city by its name only.
	 */
	private class CityListAdapter extends BaseQuickAdapter<AllCityResponse.CityInfo, BaseViewHolder> {


		public CityListAdapter(int layoutResId, List<AllCityResponse.CityInfo> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, AllCityResponse.CityInfo item) {
			helper.setText(R.id.item_rv_all_city_tv_city, item.cityName);
		}
	}
}
