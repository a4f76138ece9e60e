/*
 * Feeds a ViewPager with one page per store in a CarWashResponse, building each page from scratch
 * in instantiateItem and removing it in destroyItem. Each page is inflated from view_car_wash and
 * filled with the store's photo, name, distance, opening hours and comma-separated service tags.
 * The store's type code then styles the bottom panel, either as a highlighted text block (types 1
 * to 3) or as a star rating with a score (type 4). mViews keeps one slot per store, holding the
 * live page view while it is attached and null once it is destroyed. Tapping a page logs two
 * statistics events and routes to the store's detail URL through DeepEngine.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.CarWashResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CustomRoundImageView;
import com.ym.ecpark.obd.widget.StarBar;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CzhRecommendAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * One slot per store, pre-filled with null in the constructor so that set(index, view) in
     * instantiateItem and destroyItem never needs to grow the list; a slot holds the attached page
     * or null.
     */
    private List mViews;
    /**
     * Source of the store list and of the title reported in click statistics; its list is read
     * again on every call, so getCount follows the list's current size.
     */
    private CarWashResponse carWashResponse;

    /**
     * The response must not be null; a null store list leaves mViews empty, which matches a
     * getCount of 0, so no page is ever instantiated.
     */
    public CzhRecommendAdapter(Context context, CarWashResponse response) {
        this.mContext = context;
        this.carWashResponse = response;
        mViews = new ArrayList();
        if (response.getList() != null){
            for (int i=0;i<response.getList().size();i++){
                mViews.add(null);
            }
        }
    }

    @Override
    public int getCount() {
        return carWashResponse.getList() == null ? 0 : carWashResponse.getList().size();
    }

    /**
     * instantiateItem returns the page view itself as the key object, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps positions at or past the list size back into range, e.g. position 7 with 5 stores
        // gives 2; this value is used only to index mViews.
        int newPosition = (position >= carWashResponse.getList().size()) ? (position % carWashResponse.getList().size()) : position;

        // The store is looked up by the raw position; ViewPager positions stay below getCount,
        // which is the list size, so here newPosition equals position.
        CarWashResponse.Store store = carWashResponse.getList().get(position);

        // 创建View
        View view = View.inflate(mContext,R.layout.view_car_wash,null);
        // 获取子view
        CustomRoundImageView ivViewCarWashStore = view.findViewById(R.id.ivViewCarWashStore);
        // Gives the store photo a border radius of 8 before the image is loaded into it.
        ivViewCarWashStore.setmBorderRadius(8);
        TextView tvViewCarStoreName = view.findViewById(R.id.tvViewCarStoreName);
        StarBar rbViewCarStoreEvaluate = view.findViewById(R.id.rbViewCarStoreEvaluate);
        TextView tvViewCarStoreEvaluateScore = view.findViewById(R.id.tvViewCarStoreEvaluateScore);
        LinearLayout llViewCarWashTagContainer = view.findViewById(R.id.llViewCarWashTagContainer);
        TextView tvViewCarStoreTime = view.findViewById(R.id.tvViewCarStoreTime);
        TextView tvViewCarStoreDistance = view.findViewById(R.id.tvViewCarStoreDistance);

        RelativeLayout rlViewCarStoreIntroduce = view.findViewById(R.id.rlViewCarStoreIntroduce);
        TextView tvViewCarStoreEvaluateType = view.findViewById(R.id.tvViewCarStoreEvaluateType);
        TextView tvViewCarStoreEvaluateContent = view.findViewById(R.id.tvViewCarStoreEvaluateContent);
        LinearLayout llViewCarStoreEvaluateContainer = view.findViewById(R.id.llViewCarStoreEvaluateContainer);

        // The type code picks the panel style: types 1 to 3 show the store's content text in that
        // type's colour and hide the rating row, while type 4 hides the text and shows the star
        // bar and score; any other value matches no case and leaves the layout as inflated.
        switch (carWashResponse.getList().get(position).getType()) {
            case 1:
                tvViewCarStoreEvaluateContent.setVisibility(View.VISIBLE);
                llViewCarStoreEvaluateContainer.setVisibility(View.GONE);
                rlViewCarStoreIntroduce.setBackgroundResource(R.color.store_bottom_bg1);
                tvViewCarStoreEvaluateType.setTextColor(mContext.getResources().getColor(R.color.white));
                tvViewCarStoreEvaluateType.setText(mContext.getResources().getString(R.string.home_store_bottom_type1));
                tvViewCarStoreEvaluateType.setBackgroundResource(R.color.store_evaluate_type_bg1);
                tvViewCarStoreEvaluateContent.setText(store.getContent());
                tvViewCarStoreEvaluateContent.setTextColor(mContext.getResources().getColor(R.color.store_evaluate_type_bg1));

                break;
            case 2:
                tvViewCarStoreEvaluateContent.setVisibility(View.VISIBLE);
                llViewCarStoreEvaluateContainer.setVisibility(View.GONE);
                rlViewCarStoreIntroduce.setBackgroundResource(R.color.store_bottom_bg2);
                tvViewCarStoreEvaluateType.setTextColor(mContext.getResources().getColor(R.color.white));
                tvViewCarStoreEvaluateType.setText(mContext.getResources().getString(R.string.home_store_bottom_type2));
                tvViewCarStoreEvaluateType.setBackgroundResource(R.color.store_evaluate_type_bg2);
                tvViewCarStoreEvaluateContent.setText(store.getContent());
                tvViewCarStoreEvaluateContent.setTextColor(mContext.getResources().getColor(R.color.store_evaluate_type_bg2));
                break;
            case 3:
                tvViewCarStoreEvaluateContent.setVisibility(View.VISIBLE);
                llViewCarStoreEvaluateContainer.setVisibility(View.GONE);
                rlViewCarStoreIntroduce.setBackgroundResource(R.color.store_bottom_bg3);
                tvViewCarStoreEvaluateType.setTextColor(mContext.getResources().getColor(R.color.white));
                tvViewCarStoreEvaluateType.setText(mContext.getResources().getString(R.string.home_store_bottom_type3));
                tvViewCarStoreEvaluateType.setBackgroundResource(R.color.store_evaluate_type_bg3);
                tvViewCarStoreEvaluateContent.setText(store.getContent());
                tvViewCarStoreEvaluateContent.setTextColor(mContext.getResources().getColor(R.color.store_evaluate_type_bg3));

                break;
            case 4:
                tvViewCarStoreEvaluateContent.setVisibility(View.GONE);
                llViewCarStoreEvaluateContainer.setVisibility(View.VISIBLE);
                rlViewCarStoreIntroduce.setBackgroundResource(R.color.store_bottom_bg4);
                tvViewCarStoreEvaluateType.setTextColor(mContext.getResources().getColor(R.color.store_evaluate_type));
                tvViewCarStoreEvaluateType.setText(mContext.getResources().getString(R.string.home_store_bottom_type4));
                tvViewCarStoreEvaluateType.setBackgroundResource(R.color.store_evaluate_type_bg4);
                // Type 4 uses its own label colour instead of white, and the score is shown twice:
                // as stars and as its string form followed by 分.
                rbViewCarStoreEvaluate.setStarMark(store.getScore());
                tvViewCarStoreEvaluateScore.setText(store.getScore() + "分");

                break;
        }


        // Photo, name, distance and hours are set for every type, after the type-specific styling.
        GlideImageLoader.create(ivViewCarWashStore).loadImage(store.getPhotoUrl());
        tvViewCarStoreName.setText(store.getName());
        tvViewCarStoreDistance.setText(store.getDistance());
        // Prefixes the hours with a fixed label; string concatenation turns a null value into the
        // text null.
        tvViewCarStoreTime.setText("营业时间 " + store.getServiceTime());

        // Tags are built only for a non-empty serviceNames string; splitting on commas gives one
        // tag per piece, e.g. "A,B,C" gives three tag views, and String.split drops trailing empty
        // pieces.
        if (StringUtil.isNotEmpty(store.getServiceNames())) {
            String[] tags = store.getServiceNames().split(",");
            for (int i = 0; i < tags.length; i++) {
                View tagView = View.inflate(mContext, R.layout.view_car_wash_tag, null);
                // Each tag wraps its content and gets a 6 dp right margin, converted to pixels, to
                // space it from the next; the container is freshly inflated, so tags never pile up
                // across binds.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.rightMargin = DisplayUtils.dip2px(mContext, 6);
                TextView tvViewCarWashTagName = tagView.findViewById(R.id.tvViewCarWashTagName);
                tvViewCarWashTagName.setText(tags[i]);
                llViewCarWashTagContainer.addView(tagView, linearLayoutParams);
            }
        }

        // The click runs in this order: a click event with the store name and sid, navigation to
        // the detail URL, then a common event whose extra values describe where the page sits.
        view.setOnClickListener((v) -> {
            YmStatWrapper.addClickEvent("czh://main", "300060005", store.getName(),
                    "附近门店", store.getSid());
            DeepEngine.getInstance().navigate(mContext, store.getToShopDetailUrl());

            YmStatExtendsValue value = new YmStatExtendsValue();
            value.setCurElement("icon");
            value.setCurUrl(store.getToShopDetailUrl());
            value.setCurModel("home");
            // Location ids are derived from the page index, e.g. position 0 reports subject
            // location "3" and entry location "1".
            value.setCurSubjectLocationId(String.valueOf(position+3));
            value.setCurSubjectBizId(carWashResponse.getTitle());
            value.setCurEntryLocationId(String.valueOf(position + 1));
            value.setCurEntryBizId(store.getName());

            // The extends value is converted to a map, which is the form passed to YmStatHelper.
            Map extendValueMap = JsonUtil.objToMap(value, YmStatExtendsValue.class);
            YmStatHelper.getInstance().addCommonEvent("home_100001", "icon",
                    "Clicked",extendValueMap);
        });

        // The page is attached to the container before its slot is recorded, and it is returned as
        // the pager's key object.
        container.addView(view);
        mViews.set(newPosition, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Uses the same wrapping as instantiateItem, so the slot filled for this position is the
        // one cleared.
        int newPosition = (position >= carWashResponse.getList().size()) ? (position % carWashResponse.getList().size()) : position;
        mViews.set(newPosition, null);
    }
}
