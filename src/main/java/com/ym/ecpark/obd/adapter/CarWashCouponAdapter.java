/*
 * Fills a ListView with car-wash coupon cards, one card per entry in the list passed to the
 * constructor. getView reuses a recycled row through its ViewHolder tag, or inflates a new row and
 * tags it. It then fills in the product name, serial number, end date and verification code. The
 * consume status picks the card background and text colours. changeAdapter appends more coupons to
 * the same list and refreshes the list view.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.model.CarWashCoupon;
import com.ym.ecpark.obd.R;

import java.util.List;

public class CarWashCouponAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to CarWashCoupon in getView; changeAdapter adds to this
     * same list object.
     */
    private List couponLists;

    public CarWashCouponAdapter(Context context, List couponLists) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.couponLists = couponLists;
    }

    @Override
    public int getCount() {
        return couponLists.size();
    }

    @Override
    public Object getItem(int position) {
        return couponLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.carwash_cell, null);
            holder = new ViewHolder();
            holder.relayout = convertView.findViewById(R.id.carwash_cell_relayout);
            holder.insureNameText = convertView.findViewById(R.id.insure_name_text);
            holder.serialNoText = convertView.findViewById(R.id.serial_no_text);
            holder.userTimeText = convertView.findViewById(R.id.user_time_text);
            holder.vCodeText = convertView.findViewById(R.id.vcodeTv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * 洗车卡名称
         */
        String productName = ((CarWashCoupon) couponLists.get(position)).getProductName();
        // The name is set only when it is not the empty string; a null name still reaches setText.
        if (!"".equals(productName)) {
            holder.insureNameText.setText(productName);
        }

        /**
         * 洗车卡序列号
         */
        String serialNumber = ((CarWashCoupon) couponLists.get(position)).getSerialNumber();
        if (!"".equals(serialNumber)) {
            // The serial number is shown after a fixed label, and only when it is not the empty
            // string.
            holder.serialNoText.setText("序列号：" + serialNumber);
        }


        // "1" 已经使用 "2" 已经过期
        String consumeStatus = ((CarWashCoupon) couponLists.get(position)).getConsumeStatus();
        //使用截止日期
        String endDate = ((CarWashCoupon) couponLists.get(position)).getEndDate();
        //失效日期
        holder.userTimeText.setText("到期日：" + endDate);
        // Both status "1" and status "2" grey out every text and differ only in background; any
        // other status, null included, gets the active background with white text.
        if ("1".equals(consumeStatus)) {
            holder.relayout.setBackgroundResource(R.drawable.bg_carwash_cell_used);
            holder.insureNameText.setTextColor(Color.GRAY);
            holder.serialNoText.setTextColor(Color.GRAY);
            holder.userTimeText.setTextColor(Color.GRAY);
            holder.vCodeText.setTextColor(Color.GRAY);
        } else if ("2".equals(consumeStatus)) {
            holder.relayout.setBackgroundResource(R.drawable.bg_carwash_cell_pasdue);
            holder.insureNameText.setTextColor(Color.GRAY);
            holder.serialNoText.setTextColor(Color.GRAY);
            holder.userTimeText.setTextColor(Color.GRAY);
            holder.vCodeText.setTextColor(Color.GRAY);
        } else {
            holder.relayout.setBackgroundResource(R.drawable.bg_carwash_cell_use);
            holder.insureNameText.setTextColor(Color.WHITE);
            holder.serialNoText.setTextColor(Color.WHITE);
            holder.userTimeText.setTextColor(Color.WHITE);
            holder.vCodeText.setTextColor(Color.WHITE);
        }

        /**
         *  验证码
         */
        String vcode = ((CarWashCoupon) couponLists.get(position)).getVcode();
        // The verification code is always shown, so a null code appears after the label as the
        // text "null".
        holder.vCodeText.setText("验证码：" + vcode);

        return convertView;
    }

    /**
     * Appends the given coupons after the current ones instead of replacing them, then tells the
     * view to rebuild its rows.
     */
    public void changeAdapter(List couponLists) {
        this.couponLists.addAll(couponLists);
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one inflated row, so they are not looked up again on reuse.
     */
    public static class ViewHolder {
        RelativeLayout relayout;
        TextView insureNameText;
        TextView serialNoText;
        TextView userTimeText;
        TextView vCodeText;
    }
}
