/*
 * Binds service shop entries to list rows that show the name, address, distance, a score out of
 * five, three rating bars, an optional hot plan with tag chips, and an icon. A shared ItemListener
 * lets only one shop be checked at a time. It keeps the last checkbox and its data index, updates
 * the isChecked flags of the items, and sets curShopId, which callers read through getCurShopId.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.OspListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CustomRatingBar;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class OspAdapter extends BaseQuickAdapter<OspListResponse.Osp, BaseViewHolder> {

    /**
     * Used to inflate the chip views for the hot plan's item names.
     */
    private Context mContext;

    public OspAdapter(Context context, int layoutResId, List<OspListResponse.Osp> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OspListResponse.Osp item) {
        helper.setText(R.id.item_osp_list_shopName, item.getShopName());
        helper.setText(R.id.item_osp_list_address, item.getAddress());
        helper.setText(R.id.item_osp_list_distance, item.getDistance());
        helper.setText(R.id.tv_shop_info, item.getIntroduction());
        // Stays "0" if parsing the star value throws, and the rating bars below also use it as
        // their fallback.
        String totalScore = "0";
        try {
            // Star values are divided by 20 and formatted to one decimal, so "90" becomes "4.5".
            float score = Float.parseFloat(item.getStar()) / 20;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            totalScore = decimalFormat.format(score);
        } catch (Exception e) {
        }
        helper.setText(R.id.tv_total_score, totalScore + "分");
        OspListResponse.HotPlan hotPlan = item.getHotPlan();
        if (hotPlan != null) {
            helper.getView(R.id.ll_hot_box).setVisibility(View.VISIBLE);
            helper.getView(R.id.v_line).setVisibility(View.VISIBLE);
            helper.setText(R.id.iv_project_name, hotPlan.getPlanName());
            helper.setText(R.id.tv_applicable_mileage, hotPlan.getMileage() + "公里");
            helper.setText(R.id.tv_package_description, hotPlan.getMemo());
            String itemNames = hotPlan.getItemNames();
            if (!TextUtils.isEmpty(itemNames)) {
                // Each comma-separated name becomes one chip in the flex layout.
                List<String> asList = Arrays.asList(itemNames.split(","));
                FlexboxLayout flowLayout = helper.getView(R.id.fl_flow_layout);
                // Rows are reused, so chips left over from a previous item are removed before new
                // ones are added.
                flowLayout.removeAllViews();
                for (int i = 0; i < asList.size(); i++) {
                    View view = View.inflate(mContext, R.layout.layout_osp_project_item, null);
                    TextView tv = view.findViewById(R.id.tv_project);
                    tv.setText(asList.get(i));
                    flowLayout.addView(view);
                }
            } else {
                ((FlexboxLayout) helper.getView(R.id.fl_flow_layout)).removeAllViews();
            }
        } else {
            helper.getView(R.id.ll_hot_box).setVisibility(View.GONE);
            helper.getView(R.id.v_line).setVisibility(View.GONE);
        }
        CustomRatingBar rb1 = (CustomRatingBar) helper.getView(R.id.rb_evaluation_attitude);
        rb1.setClickable(false);
        // The service bar falls back to the total score when its value is empty or "0".
        if (TextUtils.isEmpty(item.getStarService())||"0".equals(item.getStarService())) {
            rb1.setStar(Float.parseFloat(totalScore));
        } else {
            rb1.setStar(Float.parseFloat(item.getStarService()) / 20);
        }
        CustomRatingBar rb2 = (CustomRatingBar) helper.getView(R.id.rb_evaluation_quality);
        rb2.setClickable(false);
        // The other two bars fall back to the total score when either the service value or their
        // own value is empty.
        if (TextUtils.isEmpty(item.getStarService()) || TextUtils.isEmpty(item.getStarEnv())) {
            rb2.setStar(Float.parseFloat(totalScore));
        } else {
            rb2.setStar(Float.parseFloat(item.getStarEnv()) / 20);
        }
        CustomRatingBar rb3 = (CustomRatingBar) helper.getView(R.id.rb_evaluation_aging);
        rb3.setClickable(false);
        if (TextUtils.isEmpty(item.getStarService()) || TextUtils.isEmpty(item.getStarQuality())) {
            rb3.setStar(Float.parseFloat(totalScore));
        } else {
            rb3.setStar(Float.parseFloat(item.getStarQuality()) / 20);
        }
        // A new listener is made on each bind, but all of them change the adapter's shared
        // lastCheckBox, lastPosition and curShopId.
        ItemListener listener = new ItemListener();
        CheckBox cb = helper.getView(R.id.cb_select_shop);
        cb.setTag(item);
        cb.setChecked(item.isChecked());
        cb.setOnClickListener(listener);
        // The listener reads the item from this keyed tag to find its index in getData().
        cb.setTag(R.id.view_data, item);
        helper.getView(R.id.item_osp_list_shop_select).setOnClickListener(listener);
        // The whole row carries its checkbox, so a tap on the row can toggle it.
        helper.getView(R.id.item_osp_list_shop_select).setTag(R.id.view_view, cb);
        ImageView imageView = helper.getView(R.id.item_osp_list_shop_icon);
        if (StringUtil.isNotEmpty(item.getIcon())) {
            GlideImageLoader.create(imageView).loadImage(item.getIcon(), R.drawable.icon_maintenance_repair_placeholder);
        } else {
            imageView.setImageResource(R.drawable.icon_maintenance_repair_placeholder);
        }
    }

    /**
     * The checkbox and data index of the last shop touched, used to uncheck it when another shop
     * is picked.
     */
    private CheckBox lastCheckBox = null;
    private int lastPosition = -1;
    /**
     * The ospId of the checked shop, or null when no shop is checked.
     */
    private String curShopId;

    public String getCurShopId() {
        return curShopId;
    }

    /**
     * Single-choice toggle shared by the checkbox and the row.
     */
    class ItemListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CheckBox cb;
            boolean click = false;
            // A tap on the CheckBox has already toggled it, so click = true skips the manual
            // toggle; a tap on the row toggles the box here instead.
            if (v instanceof CheckBox) {
                cb = (CheckBox) v;
                click = true;
            } else {
                cb = (CheckBox) v.getTag(R.id.view_view);
            }
            OspListResponse.Osp tag = (OspListResponse.Osp) cb.getTag(R.id.view_data);
            int index = getData().indexOf(tag);
            // Same box and same item: the box is only toggled, and the item's flag follows it.
            if (lastCheckBox == cb && index == lastPosition) {
                if (!click) {
                    lastCheckBox.setChecked(!lastCheckBox.isChecked());
                }
                tag.setChecked(lastCheckBox.isChecked());
            } else if (lastCheckBox == cb && index != lastPosition) {
                getData().get(lastPosition).setChecked(false);
                if (!click) {
                    lastCheckBox.setChecked(!lastCheckBox.isChecked());
                }
                lastPosition = index;
                tag.setChecked(lastCheckBox.isChecked());
            } else if (lastCheckBox != cb) {
                if (lastCheckBox != null) {
                    lastCheckBox.setChecked(false);
                    getData().get(lastPosition).setChecked(false);
                }
                lastPosition = index;
                lastCheckBox = cb;
                if (!click) {
                    lastCheckBox.setChecked(!lastCheckBox.isChecked());
                }
                tag.setChecked(lastCheckBox.isChecked());
            }
            // The shop id is set from the final state of the box, so unchecking the only checked
            // shop sets curShopId to null.
            if (lastCheckBox.isChecked()) {
                curShopId = tag.getOspId();
            } else {
                curShopId = null;
            }
        }
    }

}
