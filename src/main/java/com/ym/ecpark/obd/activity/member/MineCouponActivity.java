/*
 * Shows current coupons in scrollable tabs: a fixed "全部" page followed by one page per coupon type
 * fetched from the server. init sets up the refresh layout, the history button and the tabs, then
 * starts the request. A successful reply goes to initInfo, then initViewPager, then reflex, which
 * resizes each tab to its text. After a failed reply, pull-to-refresh is enabled, and onRefresh
 * repeats the request. A separate "全部" header mirrors page 0 through a page-scroll listener and
 * jumps to page 0 on click. The sort popup reports each choice as a CouponEvent on EventBus.
 */
package com.ym.ecpark.obd.activity.member;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.member.CouponTypeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.member.CouponAdapter;
import com.ym.ecpark.obd.bean.PagerInfo;
import com.ym.ecpark.obd.event.CouponEvent;
import com.ym.ecpark.obd.fragment.coupon.CouponFragment;
import com.ym.ecpark.obd.widget.CouponPopupWindow;
import com.ym.ecpark.obd.widget.CouponTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onRefresh from this interface is the retry path after a failed type load.
 */
public class MineCouponActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tlActMineCoupon)
    CouponTabLayout mTabLayout;
    @BindView(R.id.vpActMineCoupon)
    ViewPager mViewPager;
    @BindView(R.id.rlActMineCouponSort)
    RelativeLayout mCouponSort;
    @BindView(R.id.tvNavigationRightBtn)
    TextView mBarRightTv;
    @BindView(R.id.tvActMineCouponAll)
    TextView mCouponTagAll;
    @BindView(R.id.viewActMineCouponAllLine)
    View mCouponTagAllLine;
    @BindView(R.id.viewActMineCouponAllVerticalLine)
    View mCouponTagAllVLine;
    @BindView(R.id.rlActMineCouponAll)
    RelativeLayout couponAll;
    @BindView(R.id.srActMineCouponRefresh)
    SwipeRefreshLayout mRefreshLayout;
    private CouponAdapter mCouponAdapter;
    /**
     * Created on the first initData call and reused by later retries.
     */
    private ApiMember mApi;
    /**
     * initInfo appends to this list without clearing it; the same instance goes to CouponAdapter.
     */
    private List mInfoList = new ArrayList();
    /**
     * Built on the first tap on the sort area and reused for every later tap.
     */
    private CouponPopupWindow mCouponPopupWindow;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_coupon;
    }

    @Override
    protected void init() {
        // Pull-to-refresh starts off; only the error paths in initData turn it on, so a swipe acts
        // purely as a retry.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_blue);
        mBarRightTv.setVisibility(View.VISIBLE);
        mBarRightTv.setText(getResources().getString(R.string.member_system_history_coupon_title));
        initTab();
        initData();
        // A scroll offset x above 0 means the tab strip has scrolled left under the "全部" header,
        // so a vertical divider is shown. For example, x = 15 shows it and x = 0 hides it again.
        mTabLayout.setListener(new CouponTabLayout.CouponTabLayoutListener() {
            @Override
            public void onScrollChanged(CouponTabLayout scrollView, int x, int y, int oldx,
                    int oldy) {
                if (x > 0) {
                    mCouponTagAllVLine.setVisibility(View.VISIBLE);
                } else {
                    mCouponTagAllVLine.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化TAB
     */
    private void initTab() {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Scrollable, because the number of tabs depends on how many coupon types the server
        // returns.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Same layout assumption as in HistoryCouponActivity: the strip is child 0, and
                // each tab holds its TextView at index 1.
                LinearLayout tabLayout = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabView = (LinearLayout) tabLayout.getChildAt(tab.getPosition());
                TextView mTvChild = (TextView) tabView.getChildAt(1);
                mTvChild.setTextAppearance(MineCouponActivity.this, R.style.TabLayoutTextStyle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabLayout = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabView = (LinearLayout) tabLayout.getChildAt(tab.getPosition());
                TextView mTvChild = (TextView) tabView.getChildAt(1);
                mTvChild.setTextSize(16.0f);
                mTvChild.setTextAppearance(MineCouponActivity.this, R.style.TabLayoutTextSize);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 请求优惠券类型数据
     */
    private void initData() {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiMember.class);
        }
        String params = new YmRequestParameters(this, null, "").toString();
        mApi.getCouponTypeList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // The spinner is stopped in both outcomes, because a retry may have been started
                // by a swipe.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A missing body or isSuccess() false is treated like a network failure: refresh
                // is enabled as a retry, the "全部" header is hidden, and an error toast is shown.
                if (response.body() == null || !((CouponTypeResponse) response.body()).isSuccess()) {
                    mRefreshLayout.setEnabled(true);
                    couponAll.setVisibility(View.GONE);
                    ToastUtil.toastNetWorkError();
                    return;
                }
                // On success, refresh is switched off again, so this success path fills the pages
                // through a retry only after failures, never by a second swipe.
                mRefreshLayout.setEnabled(false);
                couponAll.setVisibility(View.VISIBLE);
                initInfo(((CouponTypeResponse) response.body()).getCouponTypeList());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                mRefreshLayout.setEnabled(true);
                couponAll.setVisibility(View.GONE);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 初始化Pager数据
     */
    private void initInfo(List<CouponTypeResponse.CouponType> couponTypes) {
        // The "全部" page is always first and uses typeId "0"; the page-0 checks in initViewPager
        // and the couponAll click both depend on this position.
        PagerInfo pagerInfo = new PagerInfo();
        pagerInfo.setTitle("全部");
        pagerInfo.setCls(CouponFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("typeId", "0");
        pagerInfo.setBundle(bundle);
        mInfoList.add(pagerInfo);
        // A null list yields only the "全部" page; two server types give three pages, "全部" plus the
        // types in server order.
        if (couponTypes != null) {
            for (int i = 0; i < couponTypes.size(); i++) {
                PagerInfo info = new PagerInfo();
                info.setCls(CouponFragment.class);
                info.setTitle(couponTypes.get(i).getTypeName());
                Bundle bundle2 = new Bundle();
                bundle2.putString("typeId", couponTypes.get(i).getTypeId());
                info.setBundle(bundle2);
                mInfoList.add(info);
            }
        }
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mCouponAdapter = new CouponAdapter(this.getSupportFragmentManager(), this, mInfoList);
        // An exception from setAdapter is printed and swallowed, and tab setup continues anyway.
        try {
            mViewPager.setAdapter(mCouponAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTabLayout.setupWithViewPager(mViewPager);
        // Only position 0 is handled. While swiping from page 0 to page 1, position is 0 and
        // positionOffsetPixels is above 0, so the header turns grey and normal weight with a white
        // underline. Resting on page 0 gives offset 0, so it turns blue and bold. On later pages
        // nothing changes, so the header keeps its last page-0 state.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                if (position == 0) {
                    if (positionOffsetPixels > 0) {
                        mCouponTagAll.setTextColor(
                                getResources().getColor(R.color.comm_item_text_color));
                        mCouponTagAllLine.setBackgroundColor(
                                getResources().getColor(R.color.white));
                        mCouponTagAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        mCouponTagAll.setTextColor(
                                getResources().getColor(R.color.coupon_main_blue));
                        mCouponTagAllLine.setBackgroundColor(
                                getResources().getColor(R.color.coupon_main_blue));
                        mCouponTagAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must follow setupWithViewPager, because the tab views it resizes are created there.
        reflex(mTabLayout);
    }

    /**
     * The work is posted to the TabLayout's message queue, so it runs after the current pass and
     * usually sees laid-out tabs. A tab whose text width is still 0 is measured with measure(0,
     * 0), an UNSPECIFIED spec that yields the text's natural width.
     */
    public void reflex(final TabLayout tabLayout) {
        //调整每个tab的宽度与文字等宽，并设置左右间距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //tabLayout的第一个子View即tab容器
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = DisplayUtils.dip2px(tabLayout.getContext(), 10.0f);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的textView属性 tab的字数不固定一定用反射取textView
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Padding is cleared so that the tab width equals the text width, and the
                        // spacing comes only from the margins set below.
                        tabView.setPadding(0, 0, 0, 0);
                        //字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距为10dp  注意这里不能使用Padding because  测量时内容宽度已经不包含padding了
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // If dp10 came out as 30 px, a tab whose text is 120 px wide becomes 120
                        // px wide with 30 px on each side, taking 180 px of the strip in all.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        // setLayoutParams requests a new layout, so the new width and margins take
                        // effect on the next pass.
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The binding class attaches one listener per id, and each listener forwards here; the view id
     * chooses the action.
     */
    @OnClick({R.id.rlActMineCouponSort, R.id.tvNavigationRightBtn, R.id.rlActMineCouponAll})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlActMineCouponSort:
                showPopupWindow();
                break;
            case R.id.tvNavigationRightBtn:
                launch(HistoryCouponActivity.class);
                break;
            case R.id.rlActMineCouponAll:
                // Page 0 is always the "全部" page built first in initInfo.
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    private void showPopupWindow() {
        if (mCouponPopupWindow == null) {
            // The callback closes the popup and posts a CouponEvent with key "coupon_sort" and the
            // tapped position as a string; for example, position 2 is posted as "2".
            mCouponPopupWindow =
                    new CouponPopupWindow(this, new CouponPopupWindow.CouponPopupWindowCallback() {
                        @Override
                        public void onClick(int position) {
                            mCouponPopupWindow.dismiss();
                            CouponEvent couponEvent = new CouponEvent("coupon_sort", position + "");
                            EventBus.getDefault().post(couponEvent);
                        }
                    });
            // Losing focus on the popup content also closes the popup.
            mCouponPopupWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        mCouponPopupWindow.dismiss();
                    }
                }
            });

        }
        // The popup opens below the sort area, moved 5 px up from the default drop-down position.
        mCouponPopupWindow.showAsDropDown(mCouponSort, 0, -5);
    }

    @Override
    public void onRefresh() {
        // Reachable only while refresh is enabled, which happens only after a failed or
        // unsuccessful type request.
        initData();
    }
}
