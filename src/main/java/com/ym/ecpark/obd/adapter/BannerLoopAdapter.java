/*
 * Feeds a looping banner. With more than one image it reports ten thousand times the real count,
 * and each virtual position maps back to a real index by modulo. The five lists are parallel and
 * indexed by that real index: images, deep links, module ids, per-banner lists of click URLs, and
 * live views. A click requests every click URL, navigates to the deep link and records three stats
 * events. mViews holds the view for each real index; it is set on create and cleared on destroy.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 轮播适配器
 */
public class BannerLoopAdapter extends PagerAdapter {
    private Context mContext;
    private List mData;
    private List mDeepLinkList;
    private List mIds;
    private List mClickUrl;
    private List mViews;

    public BannerLoopAdapter(Context ctx, List ids, List data, List deepLinkList, List clickUrl) {
        mContext = ctx;
        mData = data;
        mDeepLinkList = deepLinkList;
        mIds = ids;
        mClickUrl = clickUrl;
        // One null slot per image, so mViews.set can address any real index.
        mViews = new ArrayList();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mViews.add(null);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 30000 pages so the banner can keep scrolling. A single image
        // gives 1 page, so a lone banner does not loop.
        return mData.size() > 1 ? mData.size() * 10000 : mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Virtual position 7 with 3 images maps to 7 % 3 = 1.
        if (position >= mData.size()) {
            position %= mData.size();
        }
        final int select = position;
        View view = View.inflate(mContext, R.layout.view_main_home_banner, null);
        ImageView ivAvatar = view.findViewById(R.id.ivViewMainHomeBanner);
        // Disk caching is off, and corners are rounded by 2 dp converted to pixels.
        GlideImageLoader.create(ivAvatar).load(
                (String) mData.get(select),
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new RoundedCornersTransformation(DisplayUtils.dip2px(mContext, 2f), 0))
        );
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click URLs are optional. A null outer list, a null entry or an empty entry skips
                // these requests.
                if (null != mClickUrl && null != mClickUrl.get(select) && ((List) (mClickUrl.get(select))).size() > 0) {
                    List<String> thridClickList = (List<String>) mClickUrl.get(select);
                    for (String url : thridClickList) {
                        YmApiRequest.getInstance().requestWeb(url);
                    }
                }
                DeepEngine.getInstance().navigate(mContext, (String) mDeepLinkList.get(select));

                //页面埋点
                Map<String, String> map = new HashMap<>();
                map.put("moduleId", (String) mIds.get(select));
                map.put("target", (String) mDeepLinkList.get(select));
                map.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                StatManager.getInstance().addCommonEvent("home_banner", map);

                //新埋点
                String code = String.valueOf(mIds.get(select));

                YmStatExtendsValue ext = new YmStatExtendsValue();
                ext.setCurElement("icon");
                ext.setCurUrl((String) mDeepLinkList.get(select));
                ext.setCurModel("home");
                ext.setCurSubjectLocationId(String.valueOf(1));
                ext.setCurSubjectBizId("首页Banner");
                // The entry location is 1-based: the first banner reports 1.
                ext.setCurEntryLocationId(String.valueOf(select + 1));
                ext.setCurEntryBizId("");

                Map<String, String> map3 = JsonUtil.objToMap(ext, YmStatExtendsValue.class);
                YmStatHelper.getInstance().addCommonEvent(code, "icon", "Clicked", map3);

                YmStatWrapper.addClickEvent("czh://main", "300060003", null, "ads广告栏目", code);

            }
        });
        container.addView(view);
        // Stored by real index, so virtual pages that share an index write to the same slot.
        mViews.set(select, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Uses the same modulo mapping as instantiateItem to find the slot to clear.
        int select = position;
        if (select >= mData.size()) {
            select = position % mData.size();
        }
        mViews.set(select, null);
    }
}
