/*
 * Fills a frame with one of two contents built from a share response item: a panel of earning
 * figures, or a plain block of warning text built in code. init chooses between them by
 * extendType. Both paths first remove all children, so calling init again replaces what was shown
 * instead of adding to it. In the figure panel, each figure row is hidden when its value is empty,
 * and clicking either summary block opens a warning dialog on the current activity. The tip text
 * stored from the item is shared by the panel, the dialog and the warning block.
 */
package com.ym.ecpark.obd.activity.poster;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;

public class PosterEarnView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept from construction for inflation, string and colour lookups, including the ones done
     * later in onClick.
     */
    private final Context context;
    /**
     * Set only by initValueLayout. When it is null or empty, the warning block and the dialog fall
     * back to two string resources joined by a newline.
     */
    private String sharePopTip;

    public PosterEarnView(@NonNull Context context) {
        this(context, null);
    }

    public PosterEarnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * bean must not be null. A type of zero or below shows the warning block. Any positive type
     * shows the figure panel; for example, type 3 takes the second summary block, as does every
     * type other than 1.
     */
    public void init(YmShareResponse.ShareExtendBean bean) {
        if (bean.extendType <= 0) {
            getWarnLayout(context);
        } else {
            initValueLayout(context, bean);
        }
    }

    private void initValueLayout(Context context, YmShareResponse.ShareExtendBean bean) {
        int extendType = bean.extendType;

        // Clears the previous content so that repeated init calls do not stack inflated copies.
        removeAllViews();
        inflate(context, R.layout.view_poster_earn, this);
        sharePopTip = bean.sharePopTip;
        View llViewEarn1Layout = findViewById(R.id.llViewEarn1);
        View llViewEarn2Layout = findViewById(R.id.llViewEarn2);
        View llViewEarnIncome = findViewById(R.id.llViewEarnIncome);
        View llViewEarnLineLeft = findViewById(R.id.llViewEarnLineLeft);
        LinearLayout llViewEarnAreaLayout = findViewById(R.id.llViewEarnArea);
        LinearLayout llViewEarnTopLayout = findViewById(R.id.llViewEarnTop);
        LinearLayout llViewEarnRightLayout = findViewById(R.id.llViewEarnRight);
        View llViewEarnSmartLayout = findViewById(R.id.llViewEarnSmart);
        View llViewEarnActiveLayout = findViewById(R.id.llViewEarnActive);
        View llViewEarnContributionLayout = findViewById(R.id.llViewEarnContribution);
        View ivViewLineContribution = findViewById(R.id.ivViewLineContribution);
        View ivViewLineActive = findViewById(R.id.ivViewLineActive);
        View ivViewLineAreaActive = findViewById(R.id.ivViewLineAreaActive);

        View llViewEarnAreaSmartLayout = findViewById(R.id.llViewEarnAreaSmart);
        View llViewEarnAreaActiveLayout = findViewById(R.id.llViewEarnAreaActive);
        View llViewEarnAreaContributionLayout = findViewById(R.id.llViewEarnAreaContribution);
        View ivViewLineAreaContribution = findViewById(R.id.ivViewLineAreaContribution);

        // Each row and its divider follow the emptiness of one value, as judged by the item's own
        // isEmpty. The two dividers with combined checks below stay visible while either of their
        // two values is present. For example, an empty activeValue with a set contributionValue
        // still shows ivViewLineActive.
        llViewEarnLineLeft.setVisibility(bean.isEmpty(bean.incomeValue)? View.GONE : View.VISIBLE);
        llViewEarnIncome.setVisibility(bean.isEmpty(bean.incomeValue)? View.GONE : View.VISIBLE);
        llViewEarnSmartLayout.setVisibility(bean.isEmpty(bean.smartValue) ? View.GONE : View.VISIBLE);
        llViewEarnActiveLayout.setVisibility(bean.isEmpty(bean.activeValue) ? View.GONE : View.VISIBLE);
        llViewEarnContributionLayout.setVisibility(bean.isEmpty(bean.contributionValue) ? View.GONE : View.VISIBLE);
        llViewEarnAreaSmartLayout.setVisibility(bean.isEmpty(bean.areaSmartValue) ? View.GONE : View.VISIBLE);
        llViewEarnAreaActiveLayout.setVisibility(bean.isEmpty(bean.areaActiveValue) ? View.GONE : View.VISIBLE);
        llViewEarnAreaContributionLayout.setVisibility(bean.isEmpty(bean.areaContributionValue) ? View.GONE : View.VISIBLE);
        ivViewLineContribution.setVisibility(bean.isEmpty(bean.contributionValue) ? View.GONE : View.VISIBLE);
        ivViewLineAreaContribution.setVisibility(bean.isEmpty(bean.areaContributionValue) ? View.GONE : View.VISIBLE);
        ivViewLineAreaActive.setVisibility((bean.isEmpty(bean.areaContributionValue) &&
                bean.isEmpty(bean.areaActiveValue)) ? View.GONE : View.VISIBLE);
        ivViewLineActive.setVisibility((bean.isEmpty(bean.contributionValue) &&
                bean.isEmpty(bean.activeValue)) ? View.GONE : View.VISIBLE);


        // Type 1 shows the first summary block and hides the second, and every other positive type
        // does the reverse, so exactly one of the two is visible.
        llViewEarn1Layout.setVisibility(extendType == 1 ? View.VISIBLE : View.GONE);
        llViewEarn2Layout.setVisibility(extendType == 1 ? View.GONE : View.VISIBLE);

        TextView tvViewEarnItem = findViewById(R.id.tvViewEarnItem);
        TextView tvViewEarnItem1 = findViewById(R.id.tvViewEarnItem1);
        TextView tvViewEarnItem2 = findViewById(R.id.tvViewEarnItem2);
        TextView tvViewEarnItem3 = findViewById(R.id.tvViewEarnItem3);
        TextView tvViewEarnItem4 = findViewById(R.id.tvViewEarnItem4);
        TextView tvViewEarnAreaItem2 = findViewById(R.id.tvViewEarnAreaItem2);
        TextView tvViewEarnAreaItem3 = findViewById(R.id.tvViewEarnAreaItem3);
        TextView tvViewEarnAreaItem4 = findViewById(R.id.tvViewEarnAreaItem4);

        // Concatenating with an empty string turns each figure into text for setText. incomeValue
        // is used as it is.
        String vSmartValue = bean.smartValue + "";
        String vActiveValue = bean.activeValue + "";
        String vContributionValue = bean.contributionValue + "";
        String vIncomeValue = bean.incomeValue;
        String vAreaSmartValue = bean.areaSmartValue + "";
        String vAreaActiveValue = bean.areaActiveValue + "";
        String vAreaContributionValue = bean.areaContributionValue + "";

        // The whole area row disappears only when all three area values are empty; a single
        // non-empty area value keeps it.
        llViewEarnAreaLayout.setVisibility((bean.isEmpty(bean.areaActiveValue) && bean.isEmpty(bean.areaSmartValue) && bean.isEmpty(bean.areaContributionValue)) ? View.GONE : View.VISIBLE);

        tvViewEarnItem.setText(bean.extendContent);
        tvViewEarnItem1.setText(vIncomeValue);
        tvViewEarnItem2.setText(vSmartValue);
        tvViewEarnItem3.setText(vActiveValue);
        tvViewEarnItem4.setText(vContributionValue);
        tvViewEarnAreaItem2.setText(vAreaSmartValue);
        tvViewEarnAreaItem3.setText(vAreaActiveValue);
        tvViewEarnAreaItem4.setText(vAreaContributionValue);

        // Both blocks share this view's onClick, so clicking either one opens the same warning
        // dialog.
        llViewEarn1Layout.setOnClickListener(this);
        llViewEarn2Layout.setOnClickListener(this);

        // The cast assumes llViewEarnRight sits inside a LinearLayout. The weight set here scales
        // it by the larger number of visible items in the two rows.
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) llViewEarnRightLayout.getLayoutParams();
        int weight = getWeight(llViewEarnTopLayout, llViewEarnAreaLayout);
        rightParams.weight = weight;
        llViewEarnRightLayout.setLayoutParams(rightParams);
    }

    /**
     * Reads the current visibility, so it must run after the visibility updates above. It counts
     * the visible LinearLayout children of each row and skips any other child type, whatever its
     * visibility. For example, 3 visible in the top row and 2 in the area row gives 3; 0 and 0
     * gives 0.
     */
    private int getWeight(LinearLayout llViewEarnTopLayout,
                                 LinearLayout llViewEarnAreaLayout) {
        int topCount = llViewEarnTopLayout.getChildCount();
        int areaCount = llViewEarnAreaLayout.getChildCount();
        int topVisible = 0, areaVisible = 0;
        for (int i = 0; i < topCount; i++) {
            View v = llViewEarnTopLayout.getChildAt(i);
            if(v.getVisibility() == View.VISIBLE && v instanceof LinearLayout){
               topVisible++;
            }
        }
        for (int i = 0; i < areaCount; i++) {
            View v = llViewEarnAreaLayout.getChildAt(i);
            if(v.getVisibility() == View.VISIBLE && v instanceof LinearLayout){
               areaVisible++;
            }
        }

        // On a tie it returns areaVisible, which then equals topVisible, so the result is simply
        // the larger of the two counts.
        return topVisible <= areaVisible ?  areaVisible : topVisible;
    }

    /**
     * Builds a vertical title-and-text block in code instead of inflating a layout. It reads
     * sharePopTip without setting it, so the text comes from a tip stored by an earlier
     * positive-type init on this view, or from the fallback strings if there was none.
     */
    private void getWarnLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tvTitle = new TextView(context);
        tvTitle.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 3f));
        // setTextSize with a bare float uses scaled pixels, so the sizes 12 and 10 follow the
        // user's font scale. The colours are opaque ARGB values.
        tvTitle.setTextSize(12f);
        tvTitle.setTextColor(0xff333333);
        String strTitle = context.getString(R.string.warn_tip) + "：";
        tvTitle.setText(strTitle);

        TextView tvContent = new TextView(context);
        tvContent.setTextSize(10f);
        tvContent.setTextColor(0xff999999);
        String content = context.getString(R.string.mall_share_earn_warn_tip_content1) +
                "\n" + context.getString(R.string.mall_share_earn_warn_tip_content2);
        String strContent = TextUtils.isEmpty(sharePopTip) ? content : sharePopTip;
        tvContent.setText(strContent);

        layout.addView(tvTitle);
        layout.addView(tvContent);
        // LayoutParams here is FrameLayout.LayoutParams, because this class is a FrameLayout. The
        // margins are converted from dp so they scale with screen density.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dip2px(context, 15f);
        params.rightMargin = DisplayUtils.dip2px(context, 15f);
        params.topMargin = DisplayUtils.dip2px(context, 27f);
        params.bottomMargin = DisplayUtils.dip2px(context, 20f);
        layout.setLayoutParams(params);

        // Removing right before adding leaves only this block, whatever init showed before.
        removeAllViews();
        addView(layout);
    }

    @Override
    public void onClick(View v) {
        // The same fallback text as the warning block, rebuilt on every click so it reflects the
        // latest sharePopTip.
        String content = context.getString(R.string.mall_share_earn_warn_tip_content1) +
                "\n" + context.getString(R.string.mall_share_earn_warn_tip_content2);
        String strContent = TextUtils.isEmpty(sharePopTip) ? content : sharePopTip;
        // The dialog is attached to the activity that AppManager reports as current. When that
        // activity is destroyed or finishing, no dialog is shown and the click does nothing.
        Activity activity = AppManager.getInstance().currentActivity();
        if(!activity.isDestroyed() && !activity.isFinishing()) {
            YmDialogBuilder.builder(activity)
                    .setTitle(context.getString(R.string.warn_tip))
                    .setContentGravity(Gravity.CENTER_VERTICAL)
                    .setContent(strContent)
                    .setOkText(context.getString(R.string.comm_i_know))
                    .setCancelText(null)
                    .setOkColor(ContextCompat.getColor(context, R.color.colorAccent))
                    .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                        // Both buttons only dismiss the dialog; closing it triggers nothing
                        // further.
                        @Override
                        public void onCancelClick(ComponentDialog dialog, View v) {
                            dialog.disMiss();
                        }

                        @Override
                        public void onConfirmClick(ComponentDialog dialog, View v) {
                            dialog.disMiss();
                        }
                    })
                    .create().show();
        }
    }

}
