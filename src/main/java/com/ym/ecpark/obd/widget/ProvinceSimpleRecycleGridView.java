/*
 * Shows the province short names from the car_province_simple_names string array as an 8-column
 * grid of checkable cells on a black background, and tracks one checked cell. A tap (onItemClick)
 * and a programmatic setData both check the new cell and uncheck the one recorded in oldPosition,
 * which the two paths share. Only a tap reports the name to the OnCheckedListener. The provinces
 * list and the adapter's items are built from the same array in the same order, so an index into
 * one is a position in the other.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车牌号归属地省名
 */
public class ProvinceSimpleRecycleGridView extends FrameLayout implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView rvActPlateNumberGrid;
    private ProvinceNameAdapter mAdapter;

    public ProvinceSimpleRecycleGridView(Context context) {
        this(context, null);
    }

    public ProvinceSimpleRecycleGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        rvActPlateNumberGrid = new RecyclerView(context);
        mAdapter = new ProvinceNameAdapter();
        // The span count here must match columnNum below, because the gap formula assumes eight
        // columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 8);
        int columnNum = 8;
        int horizontalPadding = 30;
        // 列间距 = (屏幕宽度 - 各列宽度之和) / (列数 + 1)
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // For example, with a 1080-pixel screen and dip2px returning 90 for 30, the gap is (1080 −
        // 90 × 8) / 9 = 360 / 9 = 40 pixels. The 1f makes the division floating-point before it is
        // rounded.
        float valPadding = (screenWidth - DisplayUtils.dip2px(context, horizontalPadding) * columnNum) / (columnNum + 1f);
        // The rounded gap goes to the adapter, which applies it to every cell in convert.
        mAdapter.setPadding(Math.round(valPadding));

        rvActPlateNumberGrid.setHasFixedSize(true);
        rvActPlateNumberGrid.setLayoutManager(layoutManager);
        rvActPlateNumberGrid.setAdapter(mAdapter);
        rvActPlateNumberGrid.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mAdapter.setOnItemClickListener(this);

        setBackgroundColor(Color.BLACK);

        int topPadding = 30, bottomPadding = 15;
        setPadding(0, DisplayUtils.dip2px(context, topPadding), 0, DisplayUtils.dip2px(context, bottomPadding));
        addView(rvActPlateNumberGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(VISIBLE);
        // 构造数据源
        List<ProvinceBean> beanList = new ArrayList<>();
        String[] strings = getResources().getStringArray(R.array.car_province_simple_names);
        // Kept as a list so setData can turn a name back into its grid index with indexOf.
        provinces = Arrays.asList(strings);

        //遍历
        for (int i = 0; i < strings.length; i++) {
            ProvinceBean provinceBean = new ProvinceBean();
            provinceBean.setProvinceName(strings[i]);
            beanList.add(provinceBean);
        }
        mAdapter.setNewData(beanList);
    }

    /**
     * Checks the cell whose name equals province without notifying the listener. It does nothing
     * if the names are not loaded, if the argument is null or empty, or if the name is not in the
     * list. For example, if oldPosition is 3 and the name sits at index 5, cell 3 is unchecked and
     * redrawn, cell 5 is checked and redrawn, and oldPosition becomes 5.
     */
    public void setData(String province) {
        ProvinceBean provinceBean = null;
        //获取位置
        int located;
        if (provinces == null || provinces.size() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(province)) {
            return;
        }
        located = provinces.indexOf(province);
        if (located == -1) {
            return;
        }

        provinceBean = mAdapter.getItem(located);

        if (provinceBean != null) {
            // No old cell is cleared when none was checked yet or when the same cell is set again,
            // so a repeated call leaves that cell checked.
            ProvinceBean oldBean = oldPosition == -1 || oldPosition == located ? null : mAdapter.getItem(oldPosition);
            if (oldBean != null) {
                oldBean.setCheck(false);
                mAdapter.notifyItemChanged(oldPosition);
            }
            provinceBean.setCheck(true);
            oldPosition = located;
            mAdapter.notifyItemChanged(located);

        }
    }

    /**
     * Binds each ProvinceBean to the adapter_car_plate_type layout, drawing its name and its
     * checked state.
     */
    private class ProvinceNameAdapter extends BaseQuickAdapter<ProvinceBean, BaseViewHolder> {
        private int padding;

        ProvinceNameAdapter() {
            super(R.layout.adapter_car_plate_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProvinceBean item) {
            CheckedTextView ctvName = helper.getView(R.id.ctvItemCityName);
            ctvName.setText(item.getProvinceName());
            ctvName.setChecked(item.isCheck());

            View parent = helper.getView(R.id.flItemCityParent);
            // Half the gap on each side leaves a full gap between two neighbouring cells, and the
            // full gap sits under each row.
            parent.setPadding(padding / 2, 0, padding / 2, padding);
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }
    }

    private OnCheckedListener onCheckedListener;
    /**
     * Name of the cell last tapped; setData does not change it.
     */
    private String provinceCode;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProvinceBean provinceBean = mAdapter.getItem(position);
        if (provinceBean != null) {
            provinceCode = provinceBean.getProvinceName();
            provinceBean.setCheck(true);
            mAdapter.notifyItemChanged(position, provinceBean);
            if (onCheckedListener != null) {
                onCheckedListener.onChecked(provinceCode);
            }
        }

        // A second tap on the checked cell stops here, after the cell was checked and reported
        // again.
        if (oldPosition == position) {
            return;
        }
        // The previous cell is unchecked and redrawn only when one was recorded.
        ProvinceBean rawPlateHolder = oldPosition == -1 ? null : mAdapter.getItem(oldPosition);
        if (rawPlateHolder != null) {
            rawPlateHolder.setCheck(false);
            mAdapter.notifyItemChanged(oldPosition, rawPlateHolder);
        }
        oldPosition = position;// 当前最新的就是最新的
    }

    /**
     * Index of the checked cell, shared by onItemClick and setData; -1 means no cell is checked
     * yet.
     */
    private int oldPosition = -1;
    private List provinces;

    /**
     * Receives the name of a tapped cell.
     */
    public interface OnCheckedListener {
        void onChecked(String provinceCode);
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    /**
     * Per-cell model holding the name shown and whether the cell is drawn checked.
     */
    private class ProvinceBean {
        /**
         * 省名简称
         */
        private String provinceName;

        /**
         * 是否选中
         */
        private boolean isCheck;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
