/*
 * Pages pop-up ad images for AdDialog and removes the first one with a shrink animation. setData
 * copies the list in. instantiateItem inflates each page, sets the image margins, loads a rounded
 * image, logs a show event for position 0 and wires clicks to the ad's link. The adapter remembers
 * the view at position 0 so removeView can scale it down. Only when that animation ends is entry 0
 * dropped and the pager refreshed. Because getItemPosition returns POSITION_NONE, each refresh
 * rebuilds every page, and mFirstView then points at the new first ad.
 */
package com.ym.ecpark.obd.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ym.ecpark.common.stat.bean.YmStatMessageExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.httpresponse.AdsResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdsAdapter extends PagerAdapter {
    /**
     * The adapter owns this copy: setData replaces its contents instead of keeping the caller's
     * list, and getAdapterData hands out this same list.
     */
    private List mData = new ArrayList();
    /**
     * Fraction of the pager width used by every page; getPageWidth returns it for all positions.
     */
    private float mPageWidth = 1f;
    /**
     * View built for position 0 and the target of removeView; it is null until the first page is
     * instantiated.
     */
    private View mFirstView = null;
    /**
     * Set while the shrink runs, so a removeView during the animation is ignored.
     */
    private boolean mIsStartAnim = false;
    private int mScreenWidth = 0;
    private AdDialog mAdDialog = null;

    public AdsAdapter() {
        mScreenWidth = DisplayUtils.getScreenWidth(AppContext.getInstance());
    }

    public void setAdDialog(AdDialog dialog) {
        mAdDialog = dialog;
    }

    public void setPageWidth(float width) {
        mPageWidth = width;
    }

    /**
     * 设置数据并刷新页面
     */
    public void setData(List list) {
        // A null list is ignored and the current ads stay in place.
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeView() {
        // Does nothing until a first page has been instantiated.
        if (mFirstView != null) {
            startAnim(mFirstView);
        }
    }

    private void startAnim(View view) {
        if (mIsStartAnim) {
            return;
        }

        final ImageView imageView = view.findViewById(R.id.ad_iv_image);

        // Shrinks to a tenth on both axes around the image centre, which is given in absolute
        // pixels. For example, a 300×200 image pivots at (150, 100).
        Animation animation = new ScaleAnimation(
                1f, 0.1f, 1f, 0.1f,
                Animation.ABSOLUTE, imageView.getWidth() / 2f,
                Animation.ABSOLUTE, imageView.getHeight() / 2f);
        animation.setDuration(300);
        // Keeps the shrunken state until the rebuild replaces the page, so the image doesn't
        // spring back to full size in between.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIsStartAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Always drops index 0, matching mFirstView, whichever page is currently showing.
                mData.remove(0);
                // Once one ad is left it fills the pager, as setData does for a single ad.
                if (mData.size() == 1) {
                    mPageWidth = 1.f;
                }
                notifyDataSetChanged();
                mIsStartAnim = false;
            }
        });
        view.startAnimation(animation);
    }

    public List getAdapterData() {
        return mData;
    }

    @Override
    public float getPageWidth(int position) {
        return mPageWidth;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AdsResponse.PopAdsBean datasBean = (AdsResponse.PopAdsBean) mData.get(position);

        View view = View.inflate(container.getContext(), R.layout.adapter_ads, null);

        ImageView imageView = view.findViewById(R.id.ad_iv_image);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();

        //根据屏幕宽度计算边距
        final int leftMargin = (mScreenWidth - layoutParams.width) / 2;
        // One ad gets equal side margins. With several ads, the first page is inset by leftMargin
        // and the others by half a tenth of the screen. For example, on a 1080 px screen with a
        // 900 px image, leftMargin is (1080 − 900) / 2 = 90 and the other pages get 1080 / 10 / 2
        // = 54.
        final int margin = mScreenWidth / 10;
        if (getCount() == 1) {
            layoutParams.setMargins(leftMargin, 0, leftMargin, 0);
        } else {
            if (position == 0) {
                layoutParams.setMargins(leftMargin, 0, 0, 0);
            } else {
                layoutParams.setMargins(margin / 2, 0, 0, 0);
            }
        }

        if (position == 0) {
            mFirstView = view;
        }
        GlideImageLoader.create(imageView)
                .loadRoundImage(datasBean.getAdImg(), R.drawable.loading_01, 10, 0);

        // The show event is logged only when position 0 is built. Since each data change rebuilds
        // all pages, every ad that moves to the front is logged then.
        if (position == 0) {
            YmStatMessageExtendsValue messageExtendsValue = new YmStatMessageExtendsValue();
            messageExtendsValue.setCurUrl(datasBean.getAdUrl());
            messageExtendsValue.setSource("activity");
            messageExtendsValue.setBusinessId(datasBean.getAdId());
            Map<String, String> map = JsonUtil.objToMap(messageExtendsValue, YmStatMessageExtendsValue.class);
            YmStatHelper.getInstance().addCommonEvent("400120003", "message", "PushShow", map);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String adUrl = datasBean.getAdUrl();
                // An empty URL makes the click do nothing: no navigation, no next ad, no event.
                // Only the first ad's page moves on, since nextAd closes and removes the first ad.
                if (!TextUtils.isEmpty(adUrl)) {
                    DeepEngine.getInstance().navigate(v.getContext(), adUrl);
                    if (position == 0 && null != mAdDialog) {
                        mAdDialog.nextAd();
                    }
                    YmStatMessageExtendsValue messageExtendsValue = new YmStatMessageExtendsValue();
                    messageExtendsValue.setCurUrl(datasBean.getAdUrl());
                    messageExtendsValue.setSource("activity");
                    messageExtendsValue.setBusinessId(datasBean.getAdId());

                    Map<String, String> map = JsonUtil.objToMap(messageExtendsValue, YmStatMessageExtendsValue.class);
                    YmStatHelper.getInstance().addCommonEvent("400120002", "message", "PushClick", map);
                }
            }
        });
        // The view is both added and returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every page to be destroyed and rebuilt on notifyDataSetChanged, so margins and
        // mFirstView are recomputed after a removal.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
