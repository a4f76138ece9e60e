/*
 * Builds and drives a scrolling home screen made of a looping image banner with dot indicators,
 * rows of core services, a recommendation pager, a three-slot fuel station strip, server-supplied
 * module widgets and a two-column mall grid. Data arrives through public setters such as
 * setBanner, setServiceContainer, getCzhRecommend, getOilList, parseModuleDataFinish, setMallData
 * and getTabLayoutData, and each one shows or hides its section. Clicks go out through the
 * Callback or navigate and are reported as statistics events. A row of navigation tabs links tabs
 * and sections in both directions: choosing a tab scrolls to its section, and scrolling selects
 * the tab of the section in view. A sticky copy of that row replaces the top bar once the header
 * has scrolled away, and the isNoNeedUpdateScroll flag stops the two directions from feeding back
 * into each other.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.transformer.HomeBannerTransformer;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.PhoneInfoUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.AdvertisementResponse;
import com.ym.ecpark.httprequest.httpresponse.CarWashResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.HomeNavigationBarResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.main.MainGoodsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.adapter.BannerLoopAdapter;
import com.ym.ecpark.obd.adapter.CoreServiceAdapter;
import com.ym.ecpark.obd.adapter.CzhRecommendAdapter;
import com.ym.ecpark.obd.adapter.HomeMallAdapter;
import com.ym.ecpark.obd.fragment.base.FrameFragment;
import com.ym.ecpark.obd.main.module.widget.BaseHomeModuleWidget;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.CustomRoundImageView;
import com.ym.ecpark.obd.widget.HomeScrollView;
import com.ym.ecpark.obd.widget.HomeViewPager;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.TabRadioLayout;
import com.ym.ecpark.obd.widget.ViewPagerScroller;
import com.ym.ecpark.obd.widget.refresh.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListFragment extends FrameFragment {
    /**
     * Receives the navigation actions the fragment does not handle itself; setCallback must be
     * called before any bound header view or fuel station item is clicked, because callback is
     * used without a null check.
     */
    public interface Callback {
        void oilMore(String url);

        void oilDetailLink(String stationId, String oilCode);

        void onMallClick();

        void turnMessageCenter();

        void selectCity();
    }

    @BindView(R.id.llFmMainHomeTopBar)
    View llFmMainHomeTopBar;

    @BindView(R.id.rlHomeListMallContainer)
    RelativeLayout mMallContainer;
    @BindView(R.id.rvViewHomeMallList)
    RecyclerView mMallList;
    @BindView(R.id.svFmHomeList)
    HomeScrollView mScrollView;
    @BindView(R.id.vpViewHomeHeadBanner)
    ViewPager mBannerViewPager;

    @BindView(R.id.llViewHomeHeadService)
    LinearLayout mServiceContainer;

    @BindView(R.id.llViewHomeHeadServiceEmpty)
    RelativeLayout mServiceEmpty;
    /**
     * 活动Banner
     */
    @BindView(R.id.llViewHomeHeadIndicator)
    LinearLayout mIndicatorContainer;
    @BindView(R.id.llViewHomeHeadContainer)
    public LinearLayout mHomeHeadContainer;
    @BindView(R.id.stickyTabRadioLayout)
    TabRadioLayout stickyTabRadioLayout;
    @BindView(R.id.tabRadioLayout)
    TabRadioLayout tabRadioLayout;
    @BindView(R.id.tvViewHomeOilTitle)
    TextView mOilTitleTv;
    @BindView(R.id.llViewHomeOilContent)
    LinearLayout mOilContent;
    @BindView(R.id.llViewHomeOilContainer)
    LinearLayout mOilContainer;
    /**
     * Navigation bars actually shown as tabs, in display order; index i here matches the position
     * tag read in onTabChange and the value stored for the same template id in tabIndexMaps.
     */
    private List tempTabs;
    /**
     * Maps a shown tab's template id to its index; scrollToTab selects the fixed sections 100, 400
     * and 200 only when their id is present here, that is, when setupTabs kept that tab.
     */
    private Map tabIndexMaps = new HashMap();
    @BindView(R.id.llViewHomeHeadModule)
    public LinearLayout mModuleContainer;

    private BannerLoopAdapter mBannerLoopAdapter;
    private List mImageViews;

    @BindView(R.id.tvFmMainHomeLocationCity)
    public TextView mLocationCityTv;

    @BindView(R.id.ivFmMainHomeMsg)
    public ImageView msgContainer;


    //功能娄层
    @BindView(R.id.llViewHomeHeadRecommend)
    LinearLayout llViewHomeHeadRecommend;

    @BindView(R.id.ivFmMainHomeRedPoint)
    public ImageView mRedPoint;

    // 推荐
    @BindView(R.id.tvViewHomeHeadRecommendMore)
    TextView recommendMoreTv;
    @BindView(R.id.tvViewHomeHeadRecommendTitle)
    TextView recommendMoreTitleTv;
    @BindView(R.id.vpViewHomeHeadRecommend)
    HomeViewPager recommendViewPager;

    //tab模块相关
    private SmartRefreshLayout mRefreshLayout;
    private float touchDownY = 0;

    public void setSmartRefreshLayout(SmartRefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
    }

    /*
     记录当前tab，防止重复点击埋点
     */
    private String currentTempId = "";

    public HomeListFragment(@NonNull Context context) {
        this(context, null);
    }

    public HomeListFragment(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeListFragment(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the setup steps in order: cached init data first so that setupTabs can read it later,
     * then banner and recommend sizing, then the tab and scroll listeners, and finally the mall
     * grid. The mall adapter receives the adResponse list itself, so setMallData refills that same
     * list and the click handler indexes into it by position.
     */
    @Override
    protected void init() {
        initData();
        initBanner();
        initRecommend();
        initTabList();

        mallAdapter = new HomeMallAdapter(R.layout.item_home_mall_goods, adResponse);
        // Two columns, so four goods fill two rows.
        mMallList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mMallList.setAdapter(mallAdapter);
        mallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Legacy event keyed by ad id and title, plus the city saved in shared
                // preferences.
                Map map = new HashMap();
                map.put("moduleId", adResponse.get(position).getAdId());
                map.put("target", adResponse.get(position).getTitle());
                map.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                StatManager.getInstance().addCommonEvent("home_mall", map);

                navigate(adResponse.get(position).getAdUrl());
                MainGoodsResponse.AdResponse ad = adResponse.get(position);
                //新事件
                String resId = String.valueOf(ad.getAdId());
                YmStatExtendsValue statExtendsValue = new YmStatExtendsValue();
                statExtendsValue.setCurElement("icon");
                statExtendsValue.setCurUrl(ad.getAdUrl());
                statExtendsValue.setCurModel("home");
                YmStatWrapper.addClickEvent("czh://main", "300060008", adResponse.get(position).getTitle(), "商城特卖", adResponse.get(position).getAdId());
                // Location id for the mall section is the number of module widgets plus 3 when
                // both containers are bound, otherwise 4; with two module widgets this gives 5.
                int curSubjectLocationId = HomeListFragment.this.mModuleContainer != null && HomeListFragment.this.llViewHomeHeadRecommend != null
                        ? HomeListFragment.this.mModuleContainer.getChildCount() + 3 : 4;
                statExtendsValue.setCurSubjectLocationId(String.valueOf(curSubjectLocationId));
                statExtendsValue.setCurSubjectBizId("商城特卖");
                // Entry position is one-based, so the first grid item reports 1.
                statExtendsValue.setCurEntryLocationId(String.valueOf(position + 1));
                statExtendsValue.setCurEntryBizId(ad.getTitle());
                Map<String, Object> stringObjectMap = JsonUtil.objToMap(statExtendsValue, YmStatExtendsValue.class);
                YmStatHelper.getInstance().addCommonEvent(resId, "icon", "Clicked", stringObjectMap);
            }
        });
    }

    /**
     * Cache of an InitResponse saved earlier; initData reads it into initDate.
     */
    private SpLocalCache initCache = new SpLocalCache<InitResponse>(InitResponse.class);
    protected InitResponse initDate;

    /**
     * initDate stays null until the cache callback delivers a non-null InitResponse, and a null
     * result leaves any previous value in place. setupTabs adds tabs only when initDate holds a
     * non-empty CZH_INFORMATION_H5_URL, so tabs appear only if this read has produced such a value
     * before setupTabs runs.
     */
    private void initData() {
        initCache.read((SpLocalCache.LocalCacheCallBack) initResponse -> {
            InitResponse init = (InitResponse) initResponse;
            if (init == null) {
                return;
            }
            initDate = init;

        });
    }

    /**
     * Registers the activity-level touch listener, which onDestroy removes again. It also keeps
     * the in-list and sticky tab rows checked in step and hooks the scroll listener that drives
     * the top bar, the divider, the sticky tabs and automatic tab selection.
     */
    private void initTabList() {
        if (null != getActivity() && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.registerFragmentTouchListener(fragmentTouchListener);
        }
        tabRadioLayout.setOnCheckChangedListener(this::onCheckedChanged);
        stickyTabRadioLayout.setOnCheckChangedListener(this::onStickyCheckedChanged);

        // 监听滚动事件
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Past one full screen height of scrolling, the activity switches its home icon; on a
            // 2340 px screen this happens from scrollY 2341.
            int screenHeight = PhoneInfoUtils.getInstance().getScreenHeight();
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setActMainHomeIcon(mScrollView.getScrollY() > screenHeight);
            }
            if (scrollY == 0) {
                viewFmMainHomeLine.setVisibility(View.GONE);
            } else {
                // The divider appears only past half the top bar height; a 120 px bar shows it
                // from scrollY 61.
                viewFmMainHomeLine.setVisibility(scrollY > (llFmMainHomeTopBar.getHeight() / 2) ? View.VISIBLE : View.GONE);
            }
            // Once the head container has scrolled out, the sticky tabs replace the top bar when the tab row is shown.
            if (scrollY >= mHomeHeadContainer.getHeight() && tabRadioLayout.getVisibility() == View.VISIBLE) {
                stickyTabRadioLayout.setVisibility(View.VISIBLE);
                llFmMainHomeTopBar.setVisibility(View.GONE);
            } else {
                stickyTabRadioLayout.setVisibility(View.GONE);
                llFmMainHomeTopBar.setVisibility(View.VISIBLE);
            }
            // scrollY - oldScrollY is positive when scrolling down and negative when scrolling up,
            // and scrollToTab relies on that sign.
            scrollToTab(scrollY, scrollY - oldScrollY);
        });
    }

    /**
     * Mirrors the selection into the sticky row before handling it, so the two rows always show
     * the same tab.
     */
    private void onCheckedChanged(MultiRadioGroup group, int checkedId) {
        stickyTabRadioLayout.check(checkedId);
        onTabChange(group, checkedId);
    }

    /**
     * Same as onCheckedChanged but in the other direction, from the sticky row into the in-list
     * row.
     */
    private void onStickyCheckedChanged(MultiRadioGroup group, int checkedId) {
        tabRadioLayout.check(checkedId);
        onTabChange(group, checkedId);
    }

    /**
     * Reads the tab view's tag as an index into tempTabs; a missing view or an index at or beyond
     * the tempTabs size is ignored. For a valid index it scrolls to the section, then sends the
     * navigation click event only when the template id differs from currentTempId. Reselecting the
     * same tab, or re-entering from the mirrored row, therefore logs only once.
     */
    private void onTabChange(MultiRadioGroup group, int checkedId) {
        View view = group.findViewById(checkedId);

        int position = -1;
        if (view != null) {
            position = (int) view.getTag();
        }

        int maxSize = (tempTabs == null) ? 0 : tempTabs.size();
        if (position != -1 && position < maxSize) {
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(true);
            }
            tabScrollToPosition(position);

            String templateId = tempTabs == null ? "" : ((HomeNavigationBarResponse.NavigationBar) tempTabs.get(position)).templateId;
            String barTitle = tempTabs == null ? "" : ((HomeNavigationBarResponse.NavigationBar) tempTabs.get(position)).barTitle;
            if (currentTempId != null && !currentTempId.equals(templateId)) {
                currentTempId = templateId;
                YmStatWrapper.addClickEvent("czh://main", "101030032002", barTitle, "首页定位导航栏", templateId);
            }
        }
    }

    /**
     * Set while tabs are checked from code (tabChecked, setupTabs) so that the resulting
     * onTabChange does not scroll the list; it is cleared again after 100 or 300 ms.
     */
    private boolean isNoNeedUpdateScroll;

    /**
     * Scroll targets by template id: 100 goes to the recommend section, 200 to the mall container,
     * 400 to the top of the list, and any other id to its recorded top inside the module container
     * plus that container's own top. For example, a module at 400 px inside a container whose top
     * is 1200 px scrolls to 1600. Ids with no entry in moduleMaps cause no scroll.
     */
    private void tabScrollToPosition(int position) {
        if (isNoNeedUpdateScroll) {
            return;
        }
        isNoNeedUpdateScroll = false;

        String templateId = tempTabs == null ? "" : ((HomeNavigationBarResponse.NavigationBar) tempTabs.get(position)).templateId;
        switch (templateId) {
            case "100":
                mScrollView.smoothScrollTo(0, (int) llViewHomeHeadRecommend.getY());
                break;
            case "200":
                mScrollView.smoothScrollTo(0, (int) mMallContainer.getY());
                break;
            case "400":
                mScrollView.smoothScrollTo(0, 0);
                break;
            default:
                if (moduleMaps != null && moduleMaps.get(templateId) != null) {
                    mScrollView.smoothScrollTo(0, moduleMaps.get(templateId) + mModuleContainer.getTop());
                }
                break;
        }
    }

    /**
     * 根据滚动位置选中对应模块的tab
     *
     * @param offY 当前滚动距离
     * @param delY 本次滚动增量
     */
    private void scrollToTab(int offY, int delY) {
        // Reaching offset 0 while moving up always selects the first tab, whatever section that
        // tab stands for.
        if ((offY == 0) && (delY < 0) && tempTabs != null && !tempTabs.isEmpty() && tempTabs.get(0) != null) {
            HomeNavigationBarResponse.NavigationBar navigationBar = (HomeNavigationBarResponse.NavigationBar) tempTabs.get(0);
            if (navigationBar != null) {
                tabChecked(navigationBar.templateId);
            }
            return;
        }
        // The recommend tab wins while the offset lies inside the recommend block, or anywhere
        // above its bottom when the oil strip is hidden; with top 800 and height 500 it is
        // selected for offsets 801 to 1299.
        if (llViewHomeHeadRecommend.getVisibility() == View.VISIBLE && (offY > llViewHomeHeadRecommend.getTop() || mOilContainer.getVisibility() == View.GONE)
                && (offY < (llViewHomeHeadRecommend.getTop() + llViewHomeHeadRecommend.getHeight()))) {
            if (tabIndexMaps.get("100") != null) {
                tabChecked("100");
            }
        } else if (mOilContainer.getVisibility() == View.VISIBLE && offY >= 0 && offY < mOilContainer.getHeight()) {
            if (tabIndexMaps.get("400") != null) {
                tabChecked("400");
            }
        } else if (mMallContainer.getVisibility() == View.VISIBLE && offY >= mMallContainer.getY()) {
            if (tabIndexMaps.get("200") != null) {
                tabChecked("200");
            }
        } else if (offY >= mModuleContainer.getTop() && offY < mMallContainer.getY()) {
            if (moduleMaps == null) {
                return;
            }
            // Module tabs switch only inside a 30 px window that starts at each module's top in
            // scroll coordinates. With the container top at 1200 and a module at 400, offsets 1600
            // to 1629 select it, and outside those windows the current tab stays checked. The
            // template id must also belong to a shown tab.
            for (Map.Entry<String, Integer> entry : moduleMaps.entrySet()) {
                int result = mModuleContainer.getTop() + entry.getValue();
                if (offY >= result && offY - result < 30) {    // 算法 mModuleContainer.top+模块容器中相应的模块的top=滚动块中对应模块的top
                    if (tempTabs == null || tempTabs.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < tempTabs.size(); i++) {
                        if (((HomeNavigationBarResponse.NavigationBar) tempTabs.get(i)).templateId.equals(entry.getKey())) {
                            tabChecked(entry.getKey());
                            return;
                        }
                    }
                }
            }
        } else if (delY > 0 && mMallContainer.getVisibility() == View.VISIBLE && offY >= mMallContainer.getY()) {
            if (tabIndexMaps.get("200") != null) {
                tabChecked("200");
            }
        }
    }

    /**
     * checked 对应模块
     *
     * @param key
     */
    private void tabChecked(String key) {
        // Returns early when the tab is already checked, so the flag and timer are not reset on
        // every scroll frame. Otherwise it checks both rows with isNoNeedUpdateScroll set, so the
        // onTabChange this triggers does not call smoothScrollTo against the user's own scroll;
        // the flag clears 100 ms later.
        int id = this.tabRadioLayout.generateTabId(key);
        if (tabRadioLayout.getCheckedId() == id) {
            return;
        }
        isNoNeedUpdateScroll = true;
        tabRadioLayout.check(id);
        stickyTabRadioLayout.check(id);

        postDelayed(() -> {
            isNoNeedUpdateScroll = false;
        }, 100);

    }

    /**
     * 根据未读消息数显示红点
     */
    public void updateNewMessage(String size) {
        // Hidden for an empty count and shown for a parsed count of 1 or more, so "3" shows the
        // red point and "0" hides it.
        if (mRedPoint == null) {
            return;
        }
        if (TextUtils.isEmpty(size)) {
            mRedPoint.setVisibility(View.GONE);
            return;
        }
        int length = NumberUtils.parseInt(size);
        mRedPoint.setVisibility(length >= 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Scrolls to the top either at once or animated. The scroll listener then runs as for any
     * scroll, and an upward move that ends at 0 selects the first tab.
     */
    public void setTopOffset(boolean isAnim) {
        if (isAnim) {
            mScrollView.smoothScrollTo(0, 0);
        } else {
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Starts a fresh moduleMaps and keeps the widget list, then waits for the next layout of the
     * module container to record where each module sits. Until that layout happens moduleMaps is
     * empty, so tab targets for modules are unknown.
     */
    public void parseModuleDataFinish(List list) {
        moduleMaps = new HashMap();
        widgetList = list;
        mModuleContainer.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    /**
     * One-shot listener that treats widget i as child i of the module container and stores that
     * child's top under the widget's template id, then removes itself. If anything throws, the
     * exception is printed and the listener stays registered, so the next layout tries again.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                for (int i = 0; i < widgetList.size(); i++) {
                    moduleMaps.put(((BaseHomeModuleWidget) widgetList.get(i)).getBean().getTemplateId(), mModuleContainer.getChildAt(i).getTop());
                }
                mModuleContainer.removeOnLayoutChangeListener(onLayoutChangeListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Width in dp is pixels divided by density: 1080 px at density 3 gives 360 dp, which is not
     * above 365, so the pager gets 335 x 145 dp, while wider screens get 365 x 145 dp. The pager
     * is also told which scroll view it sits in.
     */
    private void initRecommend() {
        recommendViewPager.setParent(mScrollView);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = (int) (dm.widthPixels / dm.density);
        //根据屏幕宽度 设置适当比例的item宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(recommendViewPager.getLayoutParams());
        if (width > 365) {
            lp.width = DisplayUtils.dip2px(getContext(), 365);
            lp.height = DisplayUtils.dip2px(getContext(), 145);
        } else {
            lp.width = DisplayUtils.dip2px(getContext(), 335);
            lp.height = DisplayUtils.dip2px(getContext(), 145);
        }
        recommendViewPager.setLayoutParams(lp);

        // Unclipped children together with three offscreen pages let the neighbouring cards draw
        // beside the current one.
        recommendViewPager.setClipChildren(false);

        recommendViewPager.setOffscreenPageLimit(3);
    }

    private CzhRecommendAdapter czhRecommendAdapter;

    /**
     * Hides the recommend block for a null response or an empty list; otherwise it sets the title
     * and a new adapter. The More link is wired before the list check, so it is set even when the
     * block ends up hidden. setupTabs drops tab 100 while this block is hidden, so this should run
     * before the tab data is applied.
     */
    public void getCzhRecommend(CarWashResponse carWashResponse) {
        if (carWashResponse == null) {
            llViewHomeHeadRecommend.setVisibility(View.GONE);
            return;
        }
        recommendMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmStatWrapper.addClickEvent("czh://main", "300060006", "更多");
                navigate(carWashResponse.getLink());
            }
        });
        if (carWashResponse.getList() != null && carWashResponse.getList().size() > 0) {
            recommendMoreTitleTv.setText(carWashResponse.getTitle());
            llViewHomeHeadRecommend.setVisibility(View.VISIBLE);
            czhRecommendAdapter = new CzhRecommendAdapter(getContext(), carWashResponse);
            recommendViewPager.setAdapter(czhRecommendAdapter);
        } else {
            llViewHomeHeadRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * Observes touches passed on by MainActivity. It records the raw Y on down and sets
     * scrollState to 2 on down, 1 on move and 0 on up or cancel. Returning false leaves the event
     * unconsumed.
     */
    MainActivity.FragmentTouchListener fragmentTouchListener = new MainActivity.FragmentTouchListener() {

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = ev.getRawY();
                    scrollState = 2;
                    break;
                case MotionEvent.ACTION_MOVE:
                    scrollState = 1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    scrollState = 0;
                    break;

            }
            return false;
        }
    };


    /**
     * Forwards header clicks to the Callback; oilMore receives the link saved by the last
     * getOilList call, which is null if no oil response has arrived.
     */
    @OnClick({R.id.tvFmMainHomeLocationCity, R.id.ivFmMainHomeMsg, R.id.tvViewHomeHeadMall, R.id.tvViewHomeOilMore})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvViewHomeHeadMall:
                callback.onMallClick();
                break;
            case R.id.tvViewHomeOilMore:
                callback.oilMore(oilUrl);
                break;
            case R.id.ivFmMainHomeMsg:
                callback.turnMessageCenter();
                break;
            case R.id.tvFmMainHomeLocationCity:
                callback.selectCity();
                break;


        }
    }

    /**
     * Sizes the banner like the recommend pager but taller: 365 x 172 dp above 365 dp of screen
     * width, otherwise 335 x 156 dp, centred horizontally. The custom scroller stretches each page
     * change to 1000 ms, and touching the pager pauses auto-play until three seconds after the
     * finger lifts.
     */
    private void initBanner() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = (int) (dm.widthPixels / dm.density);
        //根据屏幕宽度 设置适当比例的item宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBannerViewPager.getLayoutParams();
        if (width > 365) {
            lp.width = DisplayUtils.dip2px(getContext(), 365);
            lp.height = DisplayUtils.dip2px(getContext(), 172);
        } else {
            lp.width = DisplayUtils.dip2px(getContext(), 335);
            lp.height = DisplayUtils.dip2px(getContext(), 156);
        }

        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mBannerViewPager.setLayoutParams(lp);

        mBannerViewPager.setClipChildren(false);

        mBannerViewPager.setOffscreenPageLimit(3);

        mBannerViewPager.setPageTransformer(false, new HomeBannerTransformer());
        //通过这个设置动画更加平滑
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        //控制时长
        scroller.setScrollDuration(1000);
        //开始
        scroller.initViewPagerScroll(mBannerViewPager);
        // Moves the dot indicator on each page change; this listener stays attached for the life
        // of the view.
        mBannerViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:        //手指按在屏幕上，停止滚动
                    case MotionEvent.ACTION_MOVE:
                        stopBannerAnimation();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mBannerHandler.postDelayed(bannerRunnable, 3000);
                        break;
                }
                return false;
            }
        });
        // Auto-play is armed even before setBanner supplies an adapter; the runnable does nothing
        // until one is set.
        startBannerAnimation();
    }

    /**
     * 在定位tab上进行显示/隐藏控制
     *
     * @param tabs
     */
    public void getTabLayoutData(List<HomeNavigationBarResponse.NavigationBar> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            tabRadioLayout.setVisibility(View.GONE);
            stickyTabRadioLayout.setVisibility(View.GONE);
            return;
        }
        ThreadManager.postDelayed(2, () -> setupTabs(tabs), 2000);
    }

    /**
     * Filters the navigation bars: 200 is dropped when there are no mall ads, 100 when the
     * recommend block is hidden and 400 when the oil strip is hidden. A bar is added only when
     * initDate holds a non-empty CZH_INFORMATION_H5_URL, and ids other than 100, 200 and 400 also
     * need an entry in moduleMaps. Kept bars get consecutive indexes, so bars 100, 200 and 300
     * with 200 dropped map 100 to 0 and 300 to 1.
     */
    private void setupTabs(List<HomeNavigationBarResponse.NavigationBar> navigationBars) {
        tabIndexMaps = new HashMap();
        tempTabs = new ArrayList<>();
        List<TabRadioLayout.Tab> tabs = new ArrayList<>();
        int tabIndex = 0;
        for (int i = 0; i < navigationBars.size(); i++) {
            if (navigationBars.get(i).templateId.equals("200") && adResponse.size() == 0) {
                continue;
            }
            if (navigationBars.get(i).templateId.equals("100") && llViewHomeHeadRecommend.getVisibility() == View.GONE) {
                continue;
            }
            if (navigationBars.get(i).templateId.equals("400") && mOilContainer.getVisibility() == View.GONE) {
                continue;
            }
            if (initDate != null && !StringUtil.isEmpty(initDate.CZH_INFORMATION_H5_URL)) {
                if (navigationBars.get(i).templateId.equals("100") || navigationBars.get(i).templateId.equals("400") || navigationBars.get(i).templateId.equals("200")) {

                } else {
                    boolean isMore = false;
                    for (Map.Entry<String, Integer> entry : moduleMaps.entrySet()) {
                        if (entry.getKey().equals(navigationBars.get(i).templateId)) {
                            isMore = true;
                        }
                    }
                    if (!isMore) {
                        continue;
                    }
                }
                HomeNavigationBarResponse.NavigationBar navigationBar = navigationBars.get(i);
                tabs.add(new TabRadioLayout.Tab(navigationBar.barTitle, navigationBar.templateId));
                tabIndexMaps.put(navigationBar.templateId, tabIndex++);
                tempTabs.add(navigationBar);
            }
        }
        tabRadioLayout.setVisibility(View.VISIBLE);
        // Suppresses scrolling from onTabChange for 300 ms while both rows are rebuilt from the
        // same tab list.
        isNoNeedUpdateScroll = true;
        tabRadioLayout.setup(tabs);
        stickyTabRadioLayout.setup(tabs);
        postDelayed(() -> {
            isNoNeedUpdateScroll = false;
        }, 300);
    }

    private String oilUrl;

    /**
     * Always fills three equal-weight slots. Stations beyond the third are not shown, and missing
     * ones leave invisible placeholders, so a single station still takes a third of the width. The
     * link and title are stored even when the list is empty and the strip is hidden.
     */
    public void getOilList(OilListResponse oilListResponse) {
        oilUrl = null;
        if (oilListResponse != null) {
            oilUrl = oilListResponse.link;
            mOilTitleTv.setText(oilListResponse.title);
        }
        if (oilListResponse == null || oilListResponse.stationList == null || oilListResponse.stationList.size() <= 0) {
            mOilContainer.setVisibility(View.GONE);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        mOilContent.removeAllViews();
        mOilContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < 3; i++) {
            View oilItem = View.inflate(getActivity(), R.layout.view_home_oil_item, null);
            RoundTextView rtvViewOilLeftTop = (RoundTextView) oilItem.findViewById(R.id.rtvViewOilLeftTop);
            RoundTextView rtvViewOilRightBottom = (RoundTextView) oilItem.findViewById(R.id.rtvViewOilRightBottom);
            TextView viewTvOilStoreName = (TextView) oilItem.findViewById(R.id.viewTvOilStoreName);
            TextView viewTvOilNumber = (TextView) oilItem.findViewById(R.id.viewTvOilMoney);
            RoundTextView tvViewOilStoreDiscount = (RoundTextView) oilItem.findViewById(R.id.rtvViewOilStoreDiscount);
            RoundTextView rtvViewOilStoreTip = (RoundTextView) oilItem.findViewById(R.id.rtvViewOilStoreTip);
            CustomRoundImageView ivViewOilStore = (CustomRoundImageView) oilItem.findViewById(R.id.ivViewOilStore);
            ivViewOilStore.setmBorderRadius(8);
            if (oilListResponse.stationList.size() > i) {
                OilListResponse.Oil oil = oilListResponse.stationList.get(i);
                GlideImageLoader.create(ivViewOilStore).loadImage(oil.getLogo());
                viewTvOilStoreName.setText(oil.getStationName());
                double distance = oil.getDistance();
                // Two decimals with at least one integer digit, so 1.5 gives 1.50 and 0.456 gives
                // 0.46. The price cut below uses the same format: official 7.80 minus discount
                // 7.20 shows 0.60.
                NumberFormat df = new DecimalFormat("######0.00");
                rtvViewOilRightBottom.setText(df.format(distance) + "km");
                viewTvOilNumber.setText("" + df.format(oil.getDiscountPrice()));

                /* 标签 */
                if (StringUtil.isNotEmpty(oil.getTag())) {
                    rtvViewOilLeftTop.setText(oil.getTag());
                    rtvViewOilLeftTop.setVisibility(View.VISIBLE);
                } else {
                    rtvViewOilLeftTop.setVisibility(View.GONE);
                }

                /* 直降，官价-折扣价 */
                tvViewOilStoreDiscount.setText("直降" + df.format(oil.getOfficialPrice() - oil.getDiscountPrice()));
                String mark = oil.getMark();
                if (!TextUtils.isEmpty(mark)) {
                    rtvViewOilStoreTip.setVisibility(View.VISIBLE);
                    rtvViewOilStoreTip.setText(mark);
                } else {
                    rtvViewOilStoreTip.setVisibility(View.GONE);
                }
                // Reports both the new and the legacy click event with the station tag, or an
                // empty string when it has none, then hands the station id and oil code to the
                // Callback.
                oilItem.setOnClickListener(v -> {

                    YmStatWrapper.addClickEvent("czh://main", "300060011", oil.getStationName(), "油站门店", oil.getSourceId() + "", new String[]{"tag"}, StringUtil.isNotEmpty(oil.getTag()) ? oil.getTag() : "");
                    Map map = new HashMap();
                    map.put("tag", StringUtil.isNotEmpty(oil.getTag()) ? oil.getTag() : "");
                    StatManager.getInstance().addCommonEvent("home_oil_item", map);
                    this.callback.oilDetailLink(oil.getStationId(), oil.getOilCode());
                });
            } else {
                //显示空白iew
                oilItem.setVisibility(View.INVISIBLE);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // Leaves a 13 dp gap after the first two slots and none after the third.
            lp.rightMargin = i == 2 ? 0 : DisplayUtils.dip2px(getContext(), 13);
            oilItem.setLayoutParams(lp);
            mOilContent.addView(oilItem);
        }
    }

    /**
     * 重新开始banner自动轮播
     */
    private void startBannerAnimation() {
        // Removing first keeps at most one advance pending from this path, so repeated onShow
        // calls do not speed up auto-play.
        mBannerHandler.removeCallbacks(bannerRunnable);
        mBannerHandler.postDelayed(bannerRunnable, 3000);
    }

    /**
     * When visible, logs a page view and restarts auto-play; when hidden, cancels the pending
     * advance.
     */
    public void onShow(boolean isShow) {
        if (isShow) {
            YmStatWrapper.addPageEvent("czh://main", "200060001");
            startBannerAnimation();
        } else {
            stopBannerAnimation();
        }
    }

    private void stopBannerAnimation() {
        mBannerHandler.removeCallbacks(bannerRunnable);
    }

    /**
     * Raw adapter position last selected; the runnable advances from it, and the indicator
     * compares against it to learn the direction of the page change.
     */
    private int curBannerPosition;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            View otherImageViews = null;
            View currImageView = null;
            int tempPosition = position % bannerCount;
            // The dot to reset is the neighbour the pager came from. With 3 banners, moving
            // forward to position 11 activates dot 2 and resets dot 1, and moving back to 10
            // activates dot 1 and resets dot 2. Moving forward onto dot 0 resets dot 2.
            int otherTempPosition = curBannerPosition > position ? (tempPosition == bannerCount - 1 ? 0 : tempPosition + 1) : (tempPosition == 0 ? bannerCount - 1 : tempPosition - 1);

            otherImageViews = (ImageView) mImageViews.get(otherTempPosition);
            currImageView = (ImageView) mImageViews.get(tempPosition);
            otherImageViews.setBackgroundResource(R.drawable.ic_viewpager_unactivated);
            currImageView.setBackgroundResource(R.drawable.ic_viewpager_active);
            curBannerPosition = position;
        }
    };
    /**
     * Main-looper handler, so the runnable changes the pager on the UI thread.
     */
    private Handler mBannerHandler = new Handler(Looper.getMainLooper());
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances one page every 3 s while the next position is below the adapter count. Once
            // it reaches the end, no further advance is posted until startBannerAnimation or a
            // touch release posts one.
            if (mBannerViewPager != null && mBannerViewPager.getAdapter() != null) {
                curBannerPosition++;
                if (mBannerViewPager.getAdapter().getCount() > curBannerPosition) {
                    ViewPager pager = mBannerViewPager;
                    pager.setCurrentItem(curBannerPosition);
                    mBannerHandler.postDelayed(bannerRunnable, 3000);
                }
            }
        }
    };

    private boolean isHasPagerListener = false;

    /**
     * Exposure listener registered by the latest setBanner call, kept so that the next call can
     * remove it.
     */
    private ViewPager.OnPageChangeListener mBannerExposureListener;

    private AdvertisementResponse mBannerResponse;

    /**
     * Builds parallel lists of ids, image urls, deep links and click urls with one entry per
     * banner, plus one indicator dot each, the first marked active. Dots are hidden for a single
     * banner. A new adapter is set on each call, and the pager then starts at the middle of the
     * adapter count, so a count of 6 starts at page 3, or at 0 when there is only one page.
     */
    public void setBanner(AdvertisementResponse response) {
        if (getContext() == null) {
            return;
        }
        mBannerResponse = response;
        List<String> urlList = new ArrayList<>();
        mImageViews = new ArrayList<>();
        List<String> deepLinkList = new ArrayList<>();
        List ids = new ArrayList<>();
        List<List<String>> clickUrls = new ArrayList<>();
        mIndicatorContainer.removeAllViews();
        if (mBannerResponse.getBanners().size() > 1) {
            mIndicatorContainer.setVisibility(View.VISIBLE);
        } else {
            mIndicatorContainer.setVisibility(View.GONE);
        }
        for (int i = 0; i < mBannerResponse.getBanners().size(); i++) {
            clickUrls.add(mBannerResponse.getBanners().get(i).getClickUrl());
            urlList.add(mBannerResponse.getBanners().get(i).getAdImg());
            String deepLink = StringUtil.isNotEmpty(mBannerResponse.getBanners().get(i).getAdUrl()) ? mBannerResponse.getBanners().get(i).getAdUrl() : "";
            deepLinkList.add(deepLink);
            ids.add(mBannerResponse.getBanners().get(i).getAdId());
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != mBannerResponse.getBanners().size() - 1) {
                // Leaves a 20 dp gap after each dot except the last.
                params.setMargins(0, 0, DisplayUtils.dip2px(getContext(), 20), 0);
            }
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.ic_viewpager_active);
            } else {
                imageView.setBackgroundResource(R.drawable.ic_viewpager_unactivated);
            }
            mImageViews.add(imageView);
            mIndicatorContainer.addView(imageView);
        }
        // bannerCount feeds the modulo in the indicator listener, so it has to match the number of
        // dots created above.
        setBannerCount(mBannerResponse.getBanners().size());
        if (mBannerLoopAdapter == null) {
            mBannerLoopAdapter = new BannerLoopAdapter(getContext(), ids, urlList, deepLinkList, clickUrls);
            mBannerViewPager.setAdapter(mBannerLoopAdapter);
        } else {
            mBannerLoopAdapter = new BannerLoopAdapter(getContext(), ids, urlList, deepLinkList, clickUrls);
            mBannerViewPager.setAdapter(mBannerLoopAdapter);
        }
        mBannerViewPager.setCurrentItem(mBannerLoopAdapter.getCount() > 1 ? mBannerLoopAdapter.getCount() / 2 : 0);
        // The exposure listener is replaced on each setBanner call so it reads the current lists.
        if (mBannerExposureListener != null) {
            mBannerViewPager.removeOnPageChangeListener(mBannerExposureListener);
            isHasPagerListener = false;
        }
        if (!isHasPagerListener) {
            mBannerExposureListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the raw position back to a banner index; position 7 with 3 banners
                    // reports banner 1 with entry location 2.
                    if (urlList != null && !urlList.isEmpty()) {
                        if (position >= urlList.size()) {
                            position = position % urlList.size();
                        }
                        String resId = String.valueOf(ids.get(position));
                        YmStatExtendsValue statExtendsValue = new YmStatExtendsValue();
                        statExtendsValue.setCurElement("icon");
                        statExtendsValue.setCurUrl(deepLinkList.get(position));
                        statExtendsValue.setCurModel("home");
                        statExtendsValue.setCurSubjectLocationId(String.valueOf(1));
                        statExtendsValue.setCurSubjectBizId("首页Banner");
                        statExtendsValue.setCurEntryLocationId(String.valueOf(position + 1));
                        statExtendsValue.setCurEntryBizId("");
                        Map<String, Object> stringObjectMap = JsonUtil.objToMap(statExtendsValue, YmStatExtendsValue.class);
                        YmStatHelper.getInstance().addCommonEvent(resId, "icon", "Appear", stringObjectMap);
                    }
                }
            };
            mBannerViewPager.addOnPageChangeListener(mBannerExposureListener);
            isHasPagerListener = true;
        }
    }

    /**
     * Clears the old rows and shows the empty placeholder for a null or empty response; otherwise
     * it lays out the services.
     */
    public void setServiceContainer(CoreServiceResponse response) {
        mServiceContainer.removeAllViews();
        if (response == null || response.mainModuleList == null || response.mainModuleList.size() <= 0) {
            mServiceEmpty.setVisibility(View.VISIBLE);
            mServiceContainer.setVisibility(View.GONE);
            return;
        }
        mServiceEmpty.setVisibility(View.GONE);
        mServiceContainer.setVisibility(View.VISIBLE);
        normalServiceLayout(response.mainModuleList);
    }

    /**
     * 设置服务内容显示，每行5个，按服务个数分行
     *
     * @param serviceList
     */
    private void normalServiceLayout(ArrayList serviceList) {
        if (serviceList == null || getContext() == null) {
            return;
        }
        mServiceContainer.removeAllViews();
        // Rows are the ceiling of size divided by 5, so 12 services give rows of 5, 5 and 2, each
        // its own five-column RecyclerView.
        int total = serviceList.size() % 5 == 0 ? serviceList.size() / 5 : serviceList.size() / 5 + 1;
        for (int i = 0; i < total; i++) {
            int start = i * 5;
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            ArrayList<CoreServiceResponse.CoreService> serviceInfoList = new ArrayList<>();
            for (int j = start; j < (i + 1) * 5 && j < serviceList.size(); j++) {
                serviceInfoList.add((CoreServiceResponse.CoreService) serviceList.get(j));
            }
            CoreServiceAdapter adapter = new CoreServiceAdapter(serviceInfoList);
            // Position is relative to this row's adapter, so getItem returns the service tapped in
            // this row.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                CoreServiceResponse.CoreService item = adapter.getItem(position);
                if (item != null) {
                    YmStatWrapper.addClickEvent("czh://main", "300060004", item.title, "综合服务区", item.moduleId);
                    navigate(item.deeplinkUrl);
                }
            });
            recyclerView.setAdapter(adapter);
            mServiceContainer.addView(recyclerView);
        }
    }

    /**
     * Shared with mallAdapter and read by setupTabs, so it is only refilled in place and never
     * reassigned.
     */
    private List<MainGoodsResponse.AdResponse> adResponse = new ArrayList<>();
    private HomeMallAdapter mallAdapter;

    public int getBannerCount() {
        return bannerCount;
    }

    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    /**
     * Number of banners from the last setBanner call; it is the modulus for the indicator, so
     * onPageSelected needs it above zero.
     */
    private int bannerCount;
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    /**
     * Replaces the ads in place and shows the mall only when there is at least one. The grid reads
     * the same list, so setNewData displays the new items, and a later setupTabs keeps tab 200
     * only if ads remain.
     */
    public void setMallData(MainGoodsResponse response, boolean isRefresh) {
        adResponse.clear();
        adResponse.addAll(response.getAds());
        if (adResponse.size() > 0) {
            mMallContainer.setVisibility(View.VISIBLE);
        } else {
            mMallContainer.setVisibility(View.GONE);
        }
        mallAdapter.setNewData(adResponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tempTabs != null) {
            tempTabs.clear();
        }
        if (tabIndexMaps != null) {
            tabIndexMaps.clear();
        }
        if (moduleMaps != null) {
            moduleMaps.clear();
        }
        mBannerHandler.removeCallbacks(bannerRunnable);
        if (null != getActivity() && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.unRegisterFragmentTouchListener(fragmentTouchListener);
        }
    }

    @BindView(R.id.viewFmMainHomeLine)
    View viewFmMainHomeLine;
    /**
     * Maps a template id to the top of that module inside mModuleContainer; the layout listener
     * fills it, and it is null until parseModuleDataFinish runs.
     */
    private Map<String, Integer> moduleMaps;
    /**
     * Module widgets in the same order as the children of mModuleContainer.
     */
    private List widgetList;

    /**
     * Touch phase written by fragmentTouchListener: 2 on down, 1 on move, 0 on up or cancel.
     */
    private int scrollState = 0;
}
