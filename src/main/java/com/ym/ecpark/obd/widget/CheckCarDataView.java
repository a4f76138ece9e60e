/*
 * Presents a vehicle check report. refreshUi takes a CheckCarDataResponse and fills in the update
 * time, the fault-code count and a tip banner. It also builds item views in code for three grids:
 * general readings from dataList, and two temperature groups from catalyzatorTemplateList and
 * oxygenSensingList. The last response is kept so that the group cards' click handler can pass the
 * matching list to CheckCarConditionActivity, while the fault row opens CheckFaultActivity.
 * Navigation goes through CommonActivity.launch and happens only when the view's context is a
 * CommonActivity; start plays a slide-in animation independent of the data.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.CheckCarDataResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.detect.CheckCarConditionActivity;
import com.ym.ecpark.obd.activity.detect.CheckFaultActivity;
import com.ym.ecpark.obd.bean.CheckCarDataBean;

import java.io.Serializable;

public class CheckCarDataView extends FrameLayout implements View.OnClickListener {

    TextView tvActCheckCarDataUpdateTime;

    ImageView ivActCheckCarDataFaultTag;
    TextView tvActCheckCarDataFault;
    View cdActCheckCarDataTempContainer;
    View cdActCheckCarDataO2TempContainer;
    GridLayout glActCheckCarDataContainer;
    GridLayout glActCheckCarDataTempContainer;
    GridLayout glActCheckCarDataO2TempContainer;
    LinearLayout llActCheckCarDataTip;
    TextView tvActCheckCarDataTip;

    /**
     * Holds the last response given to refreshUi. It is null until then, and in that case the
     * group cards open their screen without a "dataList" extra.
     */
    private CheckCarDataResponse response;

    public CheckCarDataView(@NonNull Context context) {
        this(context, null);
    }

    public CheckCarDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates into this view itself, so the lookups below search the inflated children. The fault
     * row and both group cards get this class as their click listener.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_check_car_data_view, this);
        findViewById(R.id.llActCheckCarDataFault).setOnClickListener(this);
        cdActCheckCarDataTempContainer = findViewById(R.id.cdActCheckCarDataTempContainer);
        cdActCheckCarDataTempContainer.setOnClickListener(this);
        cdActCheckCarDataO2TempContainer = findViewById(R.id.cdActCheckCarDataO2TempContainer);
        cdActCheckCarDataO2TempContainer.setOnClickListener(this);

        llActCheckCarDataTip = findViewById(R.id.llActCheckCarDataTip);
        tvActCheckCarDataTip = findViewById(R.id.tvActCheckCarDataTip);

        ivActCheckCarDataFaultTag = findViewById(R.id.ivActCheckCarDataFaultTag);
        tvActCheckCarDataFault = findViewById(R.id.tvActCheckCarDataFault);
        tvActCheckCarDataUpdateTime = findViewById(R.id.tvActCheckCarDataUpdateTime);
        glActCheckCarDataContainer = findViewById(R.id.glActCheckCarDataContainer);
        glActCheckCarDataTempContainer = findViewById(R.id.glActCheckCarDataTempContainer);
        glActCheckCarDataO2TempContainer = findViewById(R.id.glActCheckCarDataO2TempContainer);
    }

    public void start(){
        // Y moves from one parent height (1 relative to parent) to 0, so the view slides up from
        // below into its laid-out place over 350 ms, easing in and out.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(350);
        startAnimation(translateAnimation);
    }

    public void refreshUi(CheckCarDataResponse response) {
        this.response = response;
        tvActCheckCarDataUpdateTime.setText(getContext().getString(R.string.detect_fault_last_update_time, response.updateTime));
        // The count is concatenated with an empty string so that setText gets a CharSequence; the
        // int overload would read the number as a string resource id.
        tvActCheckCarDataFault.setText(response.currentFaultCodeCount + "");
        // The tag image appears only for a positive fault count; zero or less clears it.
        if (response.currentFaultCodeCount > 0) {
            ivActCheckCarDataFaultTag.setImageResource(R.drawable.img_fault_code_tag);
        } else {
            ivActCheckCarDataFaultTag.setImageDrawable(null);
        }
        // obdIsInserted == 0 is checked first, so tip3 wins even when isIgnition is also 0. The
        // banner hides only when neither field is 0.
        if (response.obdIsInserted == 0) {
            llActCheckCarDataTip.setVisibility(VISIBLE);
            tvActCheckCarDataTip.setText(R.string.detect_check_tip3);
        } else if (response.isIgnition == 0) {
            llActCheckCarDataTip.setVisibility(VISIBLE);
            tvActCheckCarDataTip.setText(R.string.detect_check_tip4);
        } else {
            llActCheckCarDataTip.setVisibility(GONE);
            tvActCheckCarDataTip.setText(null);
        }
        if (response.dataList != null) {
            // Three columns share the screen width minus 74 dp of margins (10 + 12 + 12 + 20 * 2).
            // On a 1080 px screen where 74 dp is 222 px, each item is (1080 - 222) / 3 = 286 px,
            // and integer division drops any remainder.
            int itemWidth = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), (10f + 12f + 12f + 20f * 2))) / 3;
            // LayoutParams here is FrameLayout's, and it serves only as a template for width and
            // margins.
            LayoutParams layoutParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 12f);
            layoutParams.rightMargin = DisplayUtils.dip2px(getContext(), 12f);
            for (int i = 0; i < response.dataList.size(); i++) {
                CheckCarDataBean dataBean = response.dataList.get(i);
                View item = getNormalItem(dataBean);
                // Each child gets its own GridLayout.LayoutParams copied from the shared template,
                // because one params object must not be attached to several views.
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(layoutParams);
                lp.setGravity(Gravity.CENTER);
                glActCheckCarDataContainer.addView(item, lp);
            }
        }
        // The temperature grids subtract 80 dp (10 + 15 * 2 + 10 + 15 * 2) instead. With 80 dp as
        // 240 px on a 1080 px screen, each item is (1080 - 240) / 3 = 280 px.
        int itemWidth = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), (10 + 15 * 2 + 10 + 15 * 2))) / 3;
        if (response.catalyzatorTemplateList != null) {
            LayoutParams layoutParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 10f);
            for (int i = 0; i < response.catalyzatorTemplateList.size(); i++) {
                CheckCarDataBean dataBean = response.catalyzatorTemplateList.get(i);
                View item = getTempItem(dataBean);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(layoutParams);
                lp.setGravity(Gravity.CENTER);
                glActCheckCarDataTempContainer.addView(item, lp);

            }
        }
        // The catalyzatorTemplateList card is shown only for a non-null, non-empty list; the
        // oxygenSensingList card below follows the same rule written in inverted form.
        cdActCheckCarDataTempContainer.setVisibility(response.catalyzatorTemplateList != null && !response.catalyzatorTemplateList.isEmpty() ? VISIBLE : GONE);
        if (response.oxygenSensingList != null) {
            LayoutParams layoutParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 10f);
            for (int i = 0; i < response.oxygenSensingList.size(); i++) {
                CheckCarDataBean dataBean = response.oxygenSensingList.get(i);
                View item = getTempItem(dataBean);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(layoutParams);
                lp.setGravity(Gravity.CENTER);
                glActCheckCarDataO2TempContainer.addView(item, lp);
            }
        }
        cdActCheckCarDataO2TempContainer.setVisibility(response.oxygenSensingList == null || response.oxygenSensingList.isEmpty() ? GONE : VISIBLE);


    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when the context is a CommonActivity; in any other host the tap
        // does nothing.
        if (v.getId() == R.id.llActCheckCarDataFault) {
            if (getContext() instanceof CommonActivity) {
                ((CommonActivity) getContext()).launch(CheckFaultActivity.class);
            }
        } else if (v.getId() == R.id.cdActCheckCarDataO2TempContainer) {
            if (getContext() instanceof CommonActivity) {
                // This bean is filled with only a name string, and the group's readings travel
                // separately under "dataList".
                CheckCarDataBean bean = new CheckCarDataBean();
                bean.name = getContext().getString(R.string.detect_check_item_temp_ox);
                Bundle bundle = new Bundle();
                if (response != null) {
                    // The cast requires the runtime list to implement Serializable; a null list is
                    // still put under the key.
                    bundle.putSerializable("dataList", (Serializable) response.oxygenSensingList);
                }
                bundle.putSerializable("data", bean);
                ((CommonActivity) getContext()).launch(CheckCarConditionActivity.class, bundle);
            }
        } else if (v.getId() == R.id.cdActCheckCarDataTempContainer) {
            if (getContext() instanceof CommonActivity) {
                Bundle bundle = new Bundle();
                CheckCarDataBean bean = new CheckCarDataBean();
                bean.name = getContext().getString(R.string.detect_check_item_temp_sy);
                if (response != null) {
                    bundle.putSerializable("dataList", (Serializable) response.catalyzatorTemplateList);
                }
                bundle.putSerializable("data", bean);
                ((CommonActivity) getContext()).launch(CheckCarConditionActivity.class, bundle);
            }
        }
    }
    /**
     * Builds one general-reading card: a 40 dp image loaded from imgUrl, with a warning tag
     * overlaid when isAbnormal, followed by the name and the value stacked vertically. These sit
     * inside a CardView with no elevation and a 6 px corner radius.
     */
    private View getNormalItem(CheckCarDataBean dataBean) {
        ImageView tag = new ImageView(getContext());
        if (dataBean.isAbnormal) {
            tag.setImageResource(R.drawable.ic_message_warn);
        } else {
            tag.setImageDrawable(null);
        }
        ImageView ivQr = new ImageView(getContext());
        TextView tvName = new TextView(getContext());
        tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.low_black));
        tvName.setTextSize(12f);
        tvName.setText(dataBean.name);
        tvName.setSingleLine();
        tvName.setGravity(Gravity.CENTER);
        RoundTextView tvValue = new RoundTextView(getContext());
        tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_367aff));
        tvValue.setTextSize(12f);
        int padding = DisplayUtils.dip2px(getContext(), 2f);
        String noResult = getContext().getString(R.string.detect_check_no_result);
        // An empty value, or one already equal to the no-result string, is shown as that string in
        // a smaller 10 sp chip with 2 dp padding, a background color and a 2f corner. Any other
        // value is shown unchanged at 12 sp.
        if (TextUtils.isEmpty(dataBean.value) || noResult.equals(dataBean.value)) {
            tvValue.setText(noResult);
            tvValue.setPadding(padding, padding, padding, padding);
            tvValue.setTextSize(10f);
            tvValue.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.store_bottom_bg2));
            tvValue.setCorner(2f);
        } else {
            tvValue.setText(dataBean.value);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        FrameLayout qrLayout = new FrameLayout(getContext());
        int qrSize = DisplayUtils.dip2px(getContext(), 40f);
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(qrSize, qrSize);
        FrameLayout.LayoutParams tagLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tag sits at the right edge, and because FrameLayout defaults to top gravity, it
        // lands in the top-right corner over the image.
        tagLayoutParams.gravity = Gravity.RIGHT;
        GlideImageLoader.create(ivQr).loadImage(dataBean.imgUrl, R.drawable.ic_placeholder_round);
        qrLayout.addView(ivQr, imgLayoutParams);
        qrLayout.addView(tag, tagLayoutParams);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qrParams.topMargin = DisplayUtils.dip2px(getContext(), 20f);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = DisplayUtils.dip2px(getContext(), 18f);
        LinearLayout.LayoutParams value2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        value2Params.topMargin = DisplayUtils.dip2px(getContext(), 5f);
        value2Params.bottomMargin = DisplayUtils.dip2px(getContext(), 6f);
        root.addView(qrLayout, qrParams);
        root.addView(tvName, nameParams);
        root.addView(tvValue, value2Params);
        CardView cardView = new CardView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        cardView.addView(root, layoutParams);
        cardView.setCardElevation(0);
        cardView.setRadius(6f);
        // Unlike the group cards, a single item opens CheckCarConditionActivity with only this
        // bean under "data" and no "dataList".
        cardView.setOnClickListener(v -> {
            if (getContext() instanceof CommonActivity) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataBean);
                ((CommonActivity) getContext()).launch(CheckCarConditionActivity.class, bundle);
            }
        });

        return cardView;
    }

    /**
     * Builds a plain name-over-value pair for the temperature grids, with a 10 sp name and no
     * click listener of its own.
     */
    private View getTempItem(CheckCarDataBean dataBean) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tvName = new TextView(getContext());
        tvName.setTextSize(10f);
        tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.comm_text));
        tvName.setText(dataBean.name);
        RoundTextView tvValue = new RoundTextView(getContext());
        tvValue.setTextSize(12f);
        tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_367aff));
        int padding = DisplayUtils.dip2px(getContext(), 2f);
        String noResult = getContext().getString(R.string.detect_check_no_result);
        // Uses the same no-result rule as getNormalItem: empty values, or values already equal to
        // no-result, become the padded 10 sp chip.
        if (TextUtils.isEmpty(dataBean.value) || noResult.equals(dataBean.value)) {
            tvValue.setText(noResult);
            tvValue.setPadding(padding, padding, padding, padding);
            tvValue.setTextSize(10f);
            tvValue.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.store_bottom_bg2));
            tvValue.setCorner(2f);
        } else {
            tvValue.setText(dataBean.value);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 2 dp padding value also serves as the gap between the name and the value.
        lp.topMargin = padding;
        root.addView(tvName);
        root.addView(tvValue, lp);
        return root;
    }
}
