/*
 * Supplies the seven day cells of one week page from a slice of the picker's shared date list and
 * keeps at most one selected position. The picker calls setSelectPosition on taps, selectDate for
 * selection from code and clearSelect when the selection moves to another page. Each of these
 * changes redraws through notifyDataSetChanged. getView styles each cell from the selection and
 * from the entity's today, flag, after-today and red-dot state.
 */
package com.ym.ecpark.obd.widget.calendarpicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.model.DateEntity;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;

    public class WeekPickerAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * -1 means no cell on this page is selected.
         */
        private int mSelectPosition = -1; //被选中的项的位置
        /**
         * Holds the same DateEntity objects as the picker's list rather than copies, so changes
         * made there show here on the next redraw.
         */
        private ArrayList mOnePageData = new ArrayList();// 通过页码得到一个页面的数据源

        public WeekPickerAdapter(Context context, ArrayList allData, int currentId, int pageCount) {
            this.mContext = context;
            // The slice starts at page index times page size; page 3 with 7 per page reads entries
            // 21 to 27, so allData must hold at least (currentId + 1) * pageCount entries or get
            // throws.
            int tempCount = currentId * pageCount;
            for (int i = 0; i < pageCount; i++) {
                mOnePageData.add((DateEntity) allData.get(tempCount));
                tempCount++;
            }
        }

        @Override
        public int getCount() {
            return mOnePageData.size();
        }

        @Override
        public DateEntity getItem(int position) {
            return (DateEntity) mOnePageData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are unique only within one page.
            return position;
        }

        /**
         * 设置选中的项
         */
        public boolean setSelectPosition(int pos) {
            // Days after today cannot be selected; returning false without a redraw lets the
            // caller keep the selection on another page.
            if (((DateEntity) mOnePageData.get(pos)).isAfterToday()) {
                return false;
            } else {
                mSelectPosition = pos;
            }
            notifyDataSetChanged();

            return true;
        }

        public DateEntity selectDate(String date) {
            DateEntity d = null;

            int i = 0;
            // Linear scan for the first cell whose date string matches exactly.
            for (; i < mOnePageData.size(); i++) {
                d = (DateEntity) mOnePageData.get(i);
                if (d.getDate().equals(date)) {
                    break;
                }
            }
            // 本页没有该日期
            if (i >= mOnePageData.size()) {
                return null;
            }

            // There is no after-today check here, so any date on the page can be highlighted this
            // way.
            mSelectPosition = i;
            notifyDataSetChanged();

            return d;
        }

        /**
         * 清除选中日期
         */
        public void clearSelect() {
            // Skips the redraw when nothing is selected.
            if (mSelectPosition == -1) {
                return;
            }

            mSelectPosition = -1;

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View viewStand = null;
            DateEntity dateStand = (DateEntity) mOnePageData.get(position);
            // Reuses a recycled cell and its ViewHolder, inflating only when no convertView is
            // given.
            if (convertView == null) {
                holder = new ViewHolder();
                viewStand = View.inflate(mContext, R.layout.item_gv_week_day, null);
                holder.mDayTv = (TextView) viewStand.findViewById(R.id.tvItemWeekDay);
                holder.ivItemRed = (ImageView) viewStand.findViewById(R.id.ivItemRed);
                viewStand.setTag(holder);
            } else {
                viewStand = convertView;
                holder = (ViewHolder) viewStand.getTag();
            }
            // Today shows the label 今 in place of its day number.
            if (dateStand.isToday()) {
                holder.mDayTv.setText("今");
            } else {
                holder.mDayTv.setText(String.valueOf(dateStand.getDay()));
            }
            // The selected cell gets the selection background and hides its red dot. Other cells
            // take the first matching style: today, then flagged, then after today, then default
            // black.
            if (mSelectPosition == position) {
                holder.mDayTv.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mDayTv.setBackgroundResource(R.drawable.shape_round_select_week);
                holder.ivItemRed.setImageResource(0);
            } else {
                // Any unselected cell whose entity has showRed set shows the dot; resource 0
                // clears the image.
                holder.ivItemRed.setImageResource(dateStand.isShowRed() ? R.drawable.ic_red_point : 0);
                if (dateStand.isToday()) {
                    holder.mDayTv.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                    holder.mDayTv.setBackgroundResource(R.drawable.shape_round_week_today);
                } else if (dateStand.isFlag()) {
                    holder.mDayTv.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                    holder.mDayTv.setBackgroundResource(R.color.transparent);
                } else if (dateStand.isAfterToday()) {
                    holder.mDayTv.setTextColor(mContext.getResources().getColor(R.color.comm_text));
                    holder.mDayTv.setBackgroundResource(R.color.transparent);
                } else {
                    holder.mDayTv.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.mDayTv.setBackgroundResource(R.color.transparent);
                }

            }
            return viewStand;
        }

        /**
         * Caches the two child views of one cell and is stored as that cell's tag.
         */
        private class ViewHolder {
            TextView mDayTv;
            ImageView ivItemRed;
        }
    }
