/*
 * Drives the home page header: a looping banner pager with dot indicators and view tracking, and a
 * block of service icons split into rows of five. setBanner rebuilds the dots from the response,
 * stores banner images, links and ids in fields, installs a new BannerLoopAdapter on each call and
 * centres the pager. The page listener is registered once and reads those fields, so it always
 * sees the lists from the latest setBanner call. setServiceContainer shows an empty placeholder or
 * builds one RecyclerView per row of five. If a BannerCallback is present it gets the pager on the
 * first adapter set and the new dots on every call. The @BindView fields are filled by
 * HomeHeadView_ViewBinding.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.sdk.router.DeepLinkRouter;
import com.app.sdk.stat.event.core.StatManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.commons.stat.report.StatReporter;
import com.ym.ecpark.commons.utils.BeanMapUtils;
import com.ym.ecpark.commons.utils.DensityUtils;
import com.ym.ecpark.commons.utils.ImageLoadUtils;
import com.ym.ecpark.commons.utils.StringCheckUtils;
import com.ym.ecpark.httprequest.httpresponse.AdvertisementResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse.CoreService;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.BannerLoopAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeHeadView extends LinearLayout {

    @BindView(R.id.vpViewHomeHeadBanner)
    ViewPager mViewPager;
    @BindView(R.id.llViewHomeHeadIndicator)
    LinearLayout mIndicatorContainer;
    @BindView(R.id.llViewHomeHeadService)
    LinearLayout mServiceContainer;
    @BindView(R.id.llViewHomeHeadModule)
    LinearLayout mModuleContainer;
    @BindView(R.id.llViewHomeHeadServiceEmpty)
    RelativeLayout mServiceEmpty;
    @BindView(R.id.tvViewHomeHeadMall)
    public TextView mMallTurnTv;

    @BindView(R.id.llViewHomeHeadRecommend)
    LinearLayout llViewHomeHeadRecommend;
    @BindView(R.id.llViewHomeHeadRecommendContainer)
    LinearLayout recommendContainer;
    @BindView(R.id.tvViewHomeHeadRecommendMore)
    TextView recommendMoreTv;
    @BindView(R.id.tvViewHomeHeadRecommendTitle)
    TextView recommendMoreTitleTv;
    @BindView(R.id.vpViewHomeHeadRecommend)
    ViewPager recommendViewPager;

    /**
     * Guards the single registration of the page listener across repeated setBanner calls.
     */
    private boolean pageListenerAdded = false;
    private BannerLoopAdapter bannerAdapter;
    private AdvertisementResponse advertisement;
    /**
     * Holds the banner count from the last setBanner call, not the pager's looped page count.
     */
    private int bannerCount;
    private BannerCallback bannerCallback;
    /**
     * These three lists are parallel and indexed by real banner position. setBanner replaces them
     * with new lists instead of changing them in place.
     */
    private List<String> bannerImgs = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    private List<String> bannerIds = new ArrayList<>();

    public HomeHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBannerCount() {
        return bannerCount;
    }

    public LinearLayout getModuleContainer() {
        return mModuleContainer;
    }

    public LinearLayout getRecommendContainer() {
        return recommendContainer;
    }

    /**
     * Expects a non-null response with a non-null banner list, because both are dereferenced
     * without checks. The lists built here are handed both to the adapter and to the fields.
     */
    public void setBanner(AdvertisementResponse response) {
        this.advertisement = response;
        List<String> adImgs = new ArrayList<>();
        List<ImageView> indicators = new ArrayList<>();
        List<String> adUrls = new ArrayList<>();
        List<String> adIds = new ArrayList<>();
        List<List<String>> clickUrls = new ArrayList<>();
        // The old dots are removed first so that repeated calls do not add to them.
        mIndicatorContainer.removeAllViews();
        // indicator个数控制隐藏显示
        if (advertisement.getBanners().size() > 1) {
            mIndicatorContainer.setVisibility(VISIBLE);
        } else {
            mIndicatorContainer.setVisibility(GONE);
        }
        for (int i = 0; i < advertisement.getBanners().size(); i++) {
            clickUrls.add(advertisement.getBanners().get(i).getClickUrl());
            adImgs.add(advertisement.getBanners().get(i).getAdImg());
            // An ad URL that fails StringCheckUtils.isNotEmpty is stored as "", so tracking later
            // reads a non-null URL.
            adUrls.add(StringCheckUtils.isNotEmpty(advertisement.getBanners().get(i).getAdUrl()) ? advertisement.getBanners().get(i).getAdUrl() : "");
            adIds.add(advertisement.getBanners().get(i).getAdId());
            ImageView indicator = new ImageView(getContext());
            indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every dot except the last gets a 20dp right margin. For example, with 3 banners dots
            // 0 and 1 get the gap and dot 2 does not.
            if (i != advertisement.getBanners().size() - 1) {
                lp.setMargins(0, 0, DensityUtils.dip2px(getContext(), 20), 0);
            }
            indicator.setLayoutParams(lp);
            // 高亮第一个点
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.ic_viewpager_active);
            } else {
                indicator.setBackgroundResource(R.drawable.ic_viewpager_unactivated);
            }
            indicators.add(indicator);
            mIndicatorContainer.addView(indicator);
        }
        setBannerCount(advertisement.getBanners().size());
        bannerImgs = adImgs;
        bannerUrls = adUrls;
        bannerIds = adIds;
        // onBannerPagerReady fires only when the first adapter is created. Later calls swap in a
        // new adapter without notifying the callback.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerLoopAdapter(getContext(), adIds, adImgs, adUrls, clickUrls);
            mViewPager.setAdapter(bannerAdapter);
            if (bannerCallback != null) {
                bannerCallback.onBannerPagerReady(mViewPager);
            }
        } else {
            bannerAdapter = new BannerLoopAdapter(getContext(), adIds, adImgs, adUrls, clickUrls);
            mViewPager.setAdapter(bannerAdapter);
        }
        // Unlike the pager callback, the indicators are passed on every call, so the receiver
        // always gets the freshly built dots. After this the pager starts at half the adapter
        // count (a count of 10 starts on page 5), or at 0 when the count is 0 or 1.
        if (bannerCallback != null) {
            bannerCallback.onIndicatorsReady(indicators);
        }
        // 将当前item设置到count的一半，用于循环。
        mViewPager.setCurrentItem(bannerAdapter.getCount() > 1 ? (bannerAdapter.getCount() / 2) : 0);
        // The listener is added only once, so repeated setBanner calls don't stack duplicate
        // trackers. It reads the lists from the latest call.
        if (!pageListenerAdded) {
            // 页面切换监听
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // The early return on an empty list also avoids a modulo by zero below.
                    if (bannerImgs == null || bannerImgs.isEmpty()) {
                        return;
                    }
                    // Maps a looped pager position back to a banner index. For example, with 3
                    // banners page 7 gives 7 % 3 = 1.
                    i = i >= bannerImgs.size() ? i % bannerImgs.size() : i;
                    //埋点
                    String pageId = String.valueOf(bannerIds.get(i));
                    YmStatExtendsValue extendsValue = new YmStatExtendsValue();
                    extendsValue.setCurElement("icon");
                    extendsValue.setCurUrl(bannerUrls.get(i));
                    extendsValue.setCurModel("home");
                    extendsValue.setCurSubjectLocationId(String.valueOf(1));
                    extendsValue.setCurSubjectBizId("首页Banner");
                    // Entry location is reported 1-based, so banner index 0 is reported as "1".
                    extendsValue.setCurEntryLocationId(String.valueOf(i + 1));
                    extendsValue.setCurEntryBizId("");
                    // The tracking bean is flattened into a string map and sent as an "Appear"
                    // event keyed by the banner id.
                    Map<String, String> map = BeanMapUtils.toStringMap(extendsValue, YmStatExtendsValue.class);
                    StatManager.getEventTracker().track(pageId, "icon", "Appear", map);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            pageListenerAdded = true;
        }

    }

    /**
     * Called by setBanner with the banner list size. Calling it directly only changes what
     * getBannerCount returns.
     */
    public void setBannerCount(int size) {
        this.bannerCount = size;
    }

    /**
     * 添加综合服务图标
     */
    public void setServiceContainer(CoreServiceResponse response) {
        // Clearing happens before the checks so that an empty response leaves no stale rows
        // behind.
        mServiceContainer.removeAllViews();
        // A null response, a null list or an empty list all show the placeholder and hide the
        // container.
        if (response == null || response.mainModuleList == null || response.mainModuleList.size() <= 0) {
            mServiceEmpty.setVisibility(VISIBLE);
            mServiceContainer.setVisibility(GONE);
            return;
        }
        mServiceEmpty.setVisibility(GONE);
        mServiceContainer.setVisibility(VISIBLE);
        populateServices(response.mainModuleList);
    }

    private void populateServices(ArrayList<CoreService> serviceList) {
        mServiceContainer.removeAllViews();
        int pageSize = 5;
        // Ceiling division: 12 services give 12 / 5 + 1 = 3 rows, and 10 give exactly 2.
        int page = serviceList.size() % pageSize == 0 ?
                serviceList.size() / pageSize :
                serviceList.size() / pageSize + 1;
        for (int i = 0; i < page; i++) {
            RecyclerView service = new RecyclerView(getContext());
            // The span count equals pageSize, so each RecyclerView lays its at most five items out
            // as a single row.
            service.setLayoutManager(new GridLayoutManager(getContext(), 5));
            List<CoreService> datas = new ArrayList<>();
            // Takes the slice for row i. For example, with 12 services row 2 gets only indices 10
            // and 11.
            for (int j = i * pageSize; j < (i + 1) * pageSize && j < serviceList.size(); j++) {
                datas.add(serviceList.get(j));
            }
            service.setAdapter(new ServiceAdapter(R.layout.item_core_service_new, datas));
            mServiceContainer.addView(service);
        }
    }

    /**
     * 综合服务图标适配器
     */
    private class ServiceAdapter extends BaseQuickAdapter<CoreService, BaseViewHolder> {
        public ServiceAdapter(@LayoutRes int layoutResId, @Nullable List<CoreService> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CoreService item) {
            // A null item is left unbound, with no text, icon or click listener.
            if (item != null) {
                helper.setText(R.id.tvItemServiceTitle, item.title);
                ImageLoadUtils.with((ImageView) helper.getView(R.id.ivItemServiceIcon)).loadWithPlaceholder(item.imgUrl, R.drawable.nav_loading);
                // The corner badge is loaded only when superscriptContent is non-empty.
                if (StringCheckUtils.isNotEmpty(item.superscriptContent)) {
                    ImageLoadUtils.with((ImageView) helper.getView(R.id.ivItemServiceCorner)).loadImage(item.superscriptContent);
                }
                // A click first reports the stat event with the item's title and module id, then
                // opens the item's deeplink using the adapter's context.
                helper.itemView.setOnClickListener(v -> {
                    StatReporter.reportClick("czh://main", "300060004",
                            item.title, "综合服务区", item.moduleId);
                    DeepLinkRouter.getInstance().open(mContext, item.deeplinkUrl);
                });
            }
        }
    }

    /**
     * Lets a host react to banner setup: once with the pager when it first gets an adapter, and
     * after every setBanner with the new dot views.
     */
    public interface BannerCallback {
        void onBannerPagerReady(final ViewPager pager);

        void onIndicatorsReady(List<ImageView> indicators);
    }

}
