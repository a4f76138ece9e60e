/*
 * Lets the user pick a city from a server-supplied list and returns that choice to the calling
 * screen. init shows a progress dialog and requests the list for the "type" extra. On success,
 * handleData sorts the cities with CityPinyinComparator, builds the side bar from their distinct
 * first letters and installs CityListAdapter. Scrolling highlights the side-bar letter of the top
 * visible city, and touching a side-bar letter jumps to the first city under that letter. Tapping
 * a city finishes with RESULT_OK and the city's name and code as extras.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLivingExpense;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCityResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SideBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 选择城市
 */
public class SelectSupportCityActivity extends CommonActivity {

    /**
     * SelectSupportCityActivity_ViewBinding assigns these three fields directly by layout id, so
     * they cannot be private.
     */
    @BindView(R.id.act_select_city_lv)
    public RecyclerView mCityListView;
    @BindView(R.id.act_select_city_tv_dialog)
    public TextView mCenterTipView;//侧边选中泡泡
    @BindView(R.id.act_select_city_sidebar)
    public SideBar mSideBar;

    /**
     * Stays null until a non-empty list arrives; the side-bar listener checks it, so touches made
     * before then do nothing.
     */
    private CityListAdapter mCityListAdapter;
    private ApiLivingExpense mApiLivingExpense;
    /**
     * Taken from the "type" extra, with a default of 1, and sent as the only value of the
     * city-list request.
     */
    private int mType;
    /**
     * Holds the response list after it is sorted in place. The scroll listener indexes it by the
     * layout manager's first visible position, so its order must match the rows on screen.
     */
    private List mCityList;
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    protected void init() {
        mApiLivingExpense = YmApiRequest.getInstance().create(ApiLivingExpense.class);
        mType = getIntent().getIntExtra("type", 1);

        // The dialog is dismissed in both the success and the failure callback of getCityList.
        SweetAlertDialogs.getInstance().dialogShow(SelectSupportCityActivity.this);
        getCityList(mType);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mCityListView.setLayoutManager(mLinearLayoutManager);
        mCityListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is synced until data has arrived; an empty or failed response leaves
                // mCityList null.
                if (mCityList != null && !mCityList.isEmpty()) {
                    int index = mLinearLayoutManager.findFirstVisibleItemPosition();
                    LivingExpenseCityResponse.CityInfo cityInfo = (LivingExpenseCityResponse.CityInfo) mCityList.get(index);
                    if (cityInfo != null && !TextUtils.isEmpty(cityInfo.firstLetter)) {
                        // Keeps the side bar in step with the list, e.g. when the top visible row
                        // is a city under "B", the letter "B" is marked.
                        mSideBar.setChoose(cityInfo.firstLetter);
                    }
                }
            }
        });
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                mCenterTipView.setText(s);
                // The bubble is given the touched letter before the lookup, so it updates even
                // when no city matches.
                mSideBar.setTextView(mCenterTipView);
                if (mCityListAdapter == null) return;
                // 该字母首次出现的位置
                int position = mCityListAdapter.getPositionForSection(s.charAt(0));
                // -1 means no city starts with this letter, so the list stays where it is.
                if (position != -1) {
                    mCityListView.scrollToPosition(position);
                }
            }
        });
    }

    /**
     * Sends type as the single request value. Success passes the response to handleData, and
     * failure shows the server message in a toast.
     */
    private void getCityList(int type) {
        YmRequestParameters parameters = new YmRequestParameters(null, ApiLivingExpense.PARAMS_GET_CITY_LIST, "" + type);
        mApiLivingExpense.getCityList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<LivingExpenseCityResponse>() {

            @Override
            protected void onSuccess(LivingExpenseCityResponse result) {
                SweetAlertDialogs.getInstance().dialogCancel(SelectSupportCityActivity.this);
                handleData(result);
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                SweetAlertDialogs.getInstance().dialogCancel(SelectSupportCityActivity.this);
                ToastUtil.toastShow(msg);
            }
        });
    }

    private void handleData(LivingExpenseCityResponse result) {

        List<LivingExpenseCityResponse.CityInfo> cityList = result.cityList;
        // An empty or missing list leaves the screen blank, with no adapter set and mCityList
        // still null.
        if (cityList == null || cityList.isEmpty()) return;

        mCityList = result.cityList;
        // Sorting has to happen before the adapter is built. convert and getPositionForSection
        // treat the first row carrying a letter as the start of that letter's group.
        Collections.sort(mCityList, new CityPinyinComparator());
        setSideBarData(result.cityList);

        mCityListAdapter = new CityListAdapter(result.cityList);
        mCityListView.setAdapter(mCityListAdapter);
        mCityListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's own data, which is the sorted list, so position points
                // at the row that was tapped.
                LivingExpenseCityResponse.CityInfo cityInfo = (LivingExpenseCityResponse.CityInfo) adapter.getData().get(position);

                Intent intent = new Intent();
                intent.putExtra("selectCityName", cityInfo.cityName);
                intent.putExtra("selectCityCode", cityInfo.cityCode);
                // The caller reads selectCityName and selectCityCode when the result is RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 设置右侧字母导航条
     */
    private void setSideBarData(List cityList) {
        if (cityList == null || cityList.size() == 0) {
            return;
        }

        // Cities with a null or empty first letter add nothing to the side bar.
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            if (StringUtil.isNotEmpty(((LivingExpenseCityResponse.CityInfo) cityList.get(i)).firstLetter)) {
                tempList.add(((LivingExpenseCityResponse.CityInfo) cityList.get(i)).firstLetter);
            }
        }

        // 去重
        HashSet h = new HashSet(tempList);
        // The HashSet drops duplicates but loses order, so the letters are sorted again
        // afterwards. For example, B, A, B becomes A, B.
        tempList.clear();
        tempList.addAll(h);
        Collections.sort(tempList);

        String[] strings = tempList.toArray(new String[tempList.size()]);
        mSideBar.setPinyin(strings);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_living_expense_select_city;
    }

    /**
     * 获取页面统计信息
     *
     * @return 返回页面所需统计的数据
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020001009");
        statPageInfo.setCurModel("czh://life_payment_select_city");
        return statPageInfo;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Shows one row per city, with a letter title shown only on the first row of each letter
     * group.
     */
    private class CityListAdapter extends BaseQuickAdapter<LivingExpenseCityResponse.CityInfo, BaseViewHolder> {

        public CityListAdapter(List data) {
            super(R.layout.item_rv_all_city, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LivingExpenseCityResponse.CityInfo item) {

            int position = helper.getAdapterPosition();
            helper.setText(R.id.item_rv_all_city_tv_city, item.cityName);
            // The title is shown only when this row is the first one for its letter. For rows A,
            // A, B, positions 0 and 2 show a title and position 1 does not. setGone with true
            // shows the title, and false hides it.
            if (!TextUtils.isEmpty(item.firstLetter) && position == getPositionForSection(item.firstLetter.toUpperCase().charAt(0))) {
                helper.setGone(R.id.item_rv_all_city_tv_title, true);
                helper.setText(R.id.item_rv_all_city_tv_title, item.firstLetter);
            } else {
                helper.setGone(R.id.item_rv_all_city_tv_title, false);
            }
        }

        /**
         * Scans the data from the top and compares the upper-cased first character of each city's
         * letter with section as a char code. It returns the first match, or -1 when nothing
         * matches. Blank letters are skipped, and each call costs a full pass in the worst case.
         */
        public int getPositionForSection(int section) {
            List<LivingExpenseCityResponse.CityInfo> sb = getData();
            for (int i = 0; i < sb.size(); i++) {
                String sortStr = sb.get(i).firstLetter;
                if (TextUtils.isEmpty(sortStr)) continue;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * 根据城市首字母排序，"@"排最前，"#"排最后
     */
    public class CityPinyinComparator implements Comparator<LivingExpenseCityResponse.CityInfo> {

        /**
         * "@" sorts first and "#" sorts last; other letters use String.compareTo, so "A" vs "C"
         * gives -2. Null or blank letters sort after all others and compare equal to each other.
         */
        @Override
        public int compare(LivingExpenseCityResponse.CityInfo o1, LivingExpenseCityResponse.CityInfo o2) {

            String str1 = o1.firstLetter;
            String str2 = o2.firstLetter;
            int flag;
            if (!isEmpty(str1) && !isEmpty(str2)) {
                if (str1.equals(str2)) {
                    return 0;
                } else if (str1.equals("@") || str2.equals("#")) {
                    return -1;
                } else if (str1.equals("#") || str2.equals("@")) {
                    return 1;
                } else {
                    flag = str1.compareTo(str2);
                }
            } else {
                // Reached when at least one letter is blank. Boolean.compare gives -1 for (false,
                // true), so the city with a letter comes first.
                flag = Boolean.compare(isEmpty(str1), isEmpty(str2));
            }
            return flag;
        }

        /**
         * Treats whitespace-only text as blank, so " " counts the same as null.
         */
        private boolean isEmpty(String str) {
            if (null != str && !"".equals(str.trim())) {
                return false;
            } else {
                return true;
            }
        }
    }
}
