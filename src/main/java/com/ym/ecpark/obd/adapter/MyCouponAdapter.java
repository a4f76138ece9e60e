/*
 * List adapter for coupon rows that keeps an untyped list and the Context used for inflation.
 * getCount treats a null list as empty, while getItem and getView index into the list directly.
 * getView inflates the coupon row layout only when no recycled view is given, stores a Viewholder
 * in the view's tag and reads it back on reuse. The Viewholder caches the coupon image and the
 * round status image.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.model.MyCouponModel;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundImageView;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
    private Context     context;
    private List        mData;

    public  MyCouponAdapter(Context context,List mData) {
        this.context   = context;
        this.mData = mData;

    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        Viewholder viewholder ;

        if (view == null) {
            // Inflated with no parent, so the row root's layout attributes are not resolved
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_sets_mycoupon_listview , null);
            viewholder = new Viewholder(view);
            view.setTag(viewholder);
        }else{
            viewholder = (Viewholder) view.getTag();
        }
        MyCouponModel myCouponModel = (MyCouponModel) mData.get(i);

        viewholder.update(null);
        return view;
    }

    public class Viewholder{
        ImageView  couponUrl;
        RoundImageView    statusUrl;
        private View view;


        public Viewholder(View view) {
            couponUrl = view.findViewById(R.id.iv_item_sets_mycoupon);
            statusUrl = view.findViewById(R.id.riv_item_sets_mycoupon_status);
            this.view = view;
        }

        public void update(MyCouponModel myCouponModel) {
            Resources res = view.getResources();
            GlideImageLoader.create(couponUrl);
            // 没有可加载的优惠券数据
            throw null;
        }
    }
}
