/*
 * Shows a list of strings in a RecyclerView, with an optional header view before the data rows and
 * an optional footer view after them. Each position maps to a header, footer or normal view type,
 * and the count adds one slot for each extra view that is present. Only normal rows are bound,
 * with the data index shifted by one when a header exists.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.obd.R;

import java.util.List;

public class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.ViewHolder> {

    public List datas;
    private View mHeaderView, mFooterView;
    /**
     * Type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int HEADER_TYPE = 0, FOOTER_TYPE = 1, NORMAL_TYPE = 2;

    @Override
    public int getItemViewType(int position) {
        //第二步，添加ItemViewType
        if (mHeaderView != null || mFooterView != null) {//头部或脚部不为null时，按位置区分类型
            // Position 0 is the header slot only when a header exists; otherwise it is a normal
            // row.
            if (position == 0) {
                return mHeaderView != null ? HEADER_TYPE : NORMAL_TYPE;
            }
            if (position == getItemCount() - 1 && mFooterView != null)
                return FOOTER_TYPE;
            return NORMAL_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        //第三步，按类型填充不同布局
        View layout = null;
        // Header and footer holders wrap the stored view objects themselves rather than inflating
        // new ones; unknown types fall back to the normal row layout.
        switch (viewType) {
            case HEADER_TYPE:
                layout = mHeaderView;
                break;
            case FOOTER_TYPE:
                layout = mFooterView;
                break;
            case NORMAL_TYPE:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
                break;
            default:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
                break;

        }
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //第四步，只有普通布局需要绑定数据，有头部时数据下标减1
        switch (getItemViewType(position)) {
            case HEADER_TYPE:
                break;
            case FOOTER_TYPE:
                break;
            case NORMAL_TYPE:
                // Example with a header and three items: positions 1 to 3 read datas[0] to
                // datas[2]. Each element is cast to CharSequence, so datas must hold only text
                // values.
                if (mHeaderView != null) {
                    holder.mTextView.setText((CharSequence) datas.get(position - 1));
                } else {
                    holder.mTextView.setText((CharSequence) datas.get(position));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        //第五步，总数加上头部和脚部的个数
        if (mHeaderView == null && mFooterView == null) {
            // A null datas gives 0 rows even when header or footer views are set.
            return datas != null ? datas.size() : 0;
        } else if (mHeaderView == null && mFooterView != null) {
            return datas != null ? datas.size() + 1 : 0;
        } else if (mHeaderView != null && mFooterView == null) {
            return datas != null ? datas.size() + 1 : 0;
        } else {
            // With both extras and three items the count is 5: header at 0, rows at 1 to 3, footer
            // at 4.
            return datas != null ? datas.size() + 2 : 0;
        }
    }

    //第六步，这里也是一个普通的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        /**
         * Header and footer are told apart by identity, and their holders keep mTextView null;
         * normal rows look up tv_index in the list_item layout.
         */
        public ViewHolder(View view) {
            super(view);
            //剔除两种情况
            if (view == mHeaderView) return;
            if (view == mFooterView) return;
            //获取到非头部和脚部内控件
            mTextView = (TextView) view.findViewById(R.id.tv_index);
        }
    }
}
