package com.ym.ecpark.obd.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 横向卡片画廊：LinearGallerySnapHelper 让滑动停在卡片中间，GalleryLoopAdapter 让卡片循环滚动
 */
public class LinearGallery {

    private LinearGallery() {
    }

    public static class LinearGallerySnapHelper extends LinearSnapHelper {
    }

    /**
     * 循环列表：数据多于一条时条目数视为无限，位置按数据条数取余
     */
    public abstract static class GalleryLoopAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

        public GalleryLoopAdapter(Context context, int layoutResId, List<T> data) {
            super(layoutResId, data);
            mContext = context;
        }

        public int getRealCount() {
            return getData().size();
        }

        @Override
        public int getItemCount() {
            int count = getRealCount();
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            int count = getRealCount();
            if (count == 0) {
                return;
            }
            convert(holder, getData().get(position % count));
        }
    }
}
