/*
 * Shows a full-screen, one-time image guide over an activity: drawable ids added with addResources
 * become pages of a NoScrollViewPager placed on the window's decor view. The helper and its
 * adapter share the same resource list, and a page-click callback from the adapter decides whether
 * to advance or remove the overlay. In mode 1 swiping is disabled, so tapping is the only way
 * forward; tapping the last page removes the guide.
 */
package com.ym.ecpark.commons;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;

import com.ym.ecpark.obd.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageGuideHelper {
    /**
     * Holds drawable resource ids as boxed Integers; the adapter receives this same list and casts
     * each entry back to Integer.
     */
    private List mRes = new ArrayList<>();
    /**
     * Mode 1 means tap-to-advance with swiping off; any other value enables swiping and tapping
     * only dismisses on the last page.
     */
    private int mMode = 1;

    public ImageGuideHelper addResources(@DrawableRes int res) {
        mRes.add(res);
        return this;
    }

    public void attach(Activity activity) {
        // Nothing is shown when there is no activity or no page was added, so an empty guide never
        // covers the screen.
        if (activity == null || mRes.isEmpty()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        final NoScrollViewPager viewPager = new NoScrollViewPager(activity);
        if (mMode == 1) {
            viewPager.setScroll(false);
            viewPager.setSmoothScrollEnable(false);
        } else {
            viewPager.setScroll(true);
        }
        viewPager.setClipChildren(false);
        ImageGuideAdapter adapter = new ImageGuideAdapter(activity, mRes);
        // Example with three images: tapping page 0 or 1 moves to the next page in mode 1, tapping
        // page 2 removes the pager from the decor view.
        adapter.setOnPageClickListener(position -> {
            if (position == mRes.size() - 1) {
                decorView.removeView(viewPager);
            } else if (mMode == 1) {
                viewPager.setCurrentItem(position + 1);
            }
        });
        viewPager.setAdapter(adapter);
        // Adding to the decor view with MATCH_PARENT makes the guide cover the whole window, above
        // the activity's own content.
        decorView.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static class ImageGuideAdapter extends PagerAdapter {
        private Context mContext;
        private List mData;
        private OnPageClickListener mOnPageClickListener;

        public ImageGuideAdapter(Context context, List data) {
            mContext = context;
            mData = data;
        }

        public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
            mOnPageClickListener = onPageClickListener;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The ScrollView wrapper lets an image taller than the screen scroll vertically, since
            // the image is MATCH_PARENT wide and WRAP_CONTENT tall with bounds adjusted.
            ScrollView scrollView = new ScrollView(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            imageView.setImageDrawable(mContext.getResources().getDrawable((Integer) mData.get(position)));
            scrollView.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(position);
                    }
                }
            });
            // The ScrollView is the page key, which is why isViewFromObject compares by identity
            // and destroyItem removes it directly.
            return scrollView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public interface OnPageClickListener {
            void onPageClick(int position);
        }
    }
}
