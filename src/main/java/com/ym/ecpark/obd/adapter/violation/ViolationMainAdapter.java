/*
 * Binds violation records to rows with selection support. Each row shows time, behaviour, address,
 * an optional extra message, a state block chosen by canProcess, a checkbox, and styled fine and
 * penalty-point lines. Selection is held in each item's isSelect field, not in the view. The
 * checkbox tag carries the item's index in mData, so its change listener can write back to the
 * data and rebind the list. Rows with canProcess 3 show a tappable block instead of the checkbox,
 * and it opens IllegalOrderPayActivity for that item's instrumentNo.
 */
package com.ym.ecpark.obd.adapter.violation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolationListItem;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.illegal.IllegalOrderPayActivity;
import com.ym.ecpark.obd.widget.XCheckBox;

import java.util.List;

public class ViolationMainAdapter extends BaseQuickAdapter<ViolationListItem, BaseViewHolder> {

    private Context mContext;
    /**
     * A rounded, solid blue background built once in the constructor; the same instance is set on
     * the state layout of every canProcess 3 row.
     */
    private Drawable blueDrawable;

    public ViolationMainAdapter(Context context, List<ViolationListItem> data) {
        super(R.layout.item_violation_main, data);
        this.mContext = context;
        blueDrawable = new DrawableBuilder(context).solid(R.color.color_blue_0b58ee).radius(2).build();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ViolationListItem item) {
        XCheckBox checkBox = baseViewHolder.getView(R.id.cbVioItemselect);

        baseViewHolder.setText(R.id.tvTime, item.violationTime);
        baseViewHolder.setText(R.id.tvAction, item.behaviorDes);
        baseViewHolder.setText(R.id.tvLocation, item.address);

        TextView illegalOrderTipView = baseViewHolder.getView(R.id.tvVioItemIllegalOrderTip);
        View stateLayout = baseViewHolder.getView(R.id.llVioMainItemState);
        TextView deductionTipView = baseViewHolder.getView(R.id.tvVioMainItemDeductionTip);

        // Hides the tip and the state block on every bind because rows are recycled. Only
        // canProcess 3 shows them again; without this reset, a reused row would keep a stale pay
        // block.
        illegalOrderTipView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        // The deduction tip appears only when extraMessage is non-empty; null or "" hides it.
        deductionTipView.setVisibility(TextUtils.isEmpty(item.extraMessage)? View.GONE : View.VISIBLE);

        deductionTipView.setText(item.extraMessage);

        // canProcess selects the state. 1 shows a blue can-handle label with the checkbox. 0 shows
        // a red cannot-handle label and hides the checkbox. 2 shows a blue handling label and
        // hides the checkbox. 3 shows the pay block. Any other value leaves these views as they
        // were.
        if (item.canProcess == 1) {
            baseViewHolder.setTextColor(R.id.tvVioMainItemState, Color.parseColor("#0E8FE8"));//蓝色
            baseViewHolder.setText(R.id.tvVioMainItemState, mContext.getResources().getString(R.string.violation_main_item_can_handle));
            checkBox.setVisibility(View.VISIBLE);
        } else if (item.canProcess == 0) {
            baseViewHolder.setTextColor(R.id.tvVioMainItemState, Color.parseColor("#F74640"));//红色
            baseViewHolder.setText(R.id.tvVioMainItemState, mContext.getResources().getString(R.string.violation_main_item_can_not_handle));
            checkBox.setVisibility(View.GONE);
        } else if (item.canProcess == 2) {
            baseViewHolder.setTextColor(R.id.tvVioMainItemState, Color.parseColor("#0E8FE8"));//蓝色
            baseViewHolder.setText(R.id.tvVioMainItemState, mContext.getResources().getString(R.string.violation_main_item_handling));
            checkBox.setVisibility(View.GONE);
        } else if (item.canProcess == 3) {
            checkBox.setVisibility(View.GONE);
            illegalOrderTipView.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.VISIBLE);
            stateLayout.setBackground(blueDrawable);
            // The lambda captures this item's instrumentNo at bind time, so a tap opens the order
            // for the row as it was last bound.
            stateLayout.setOnClickListener(v -> gotoIllegalOrderPayAct(item.instrumentNo));
        }

        // Both branches set the same tag, the item's position found by indexOf, which compares
        // with equals. Only the checked state depends on isSelect being 1.
        if (item.isSelect == 1) {
            checkBox.setCheckOnlyState(true);
            checkBox.setTag(mData.indexOf(item));
        } else {
            checkBox.setCheckOnlyState(false);
            checkBox.setTag(mData.indexOf(item));
        }
        // A fresh listener is set on each bind. It writes 1 or 0 into isSelect of the item at the
        // tagged index, then refreshes the whole list so every row redraws from its data.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mData.get((int) buttonView.getTag()).isSelect = isChecked ? 1 : 0;
                notifyDataSetChanged();
            }
        });
        checkBox.setClickCheckEnable(false);

        // Builds the fine line in order: the label in #333333, two spaces, a yen sign with size
        // 10, then fineAmount with size 16. The sign and the amount are coloured #F74640.
        baseViewHolder.setText(R.id.tvVioMainItemAmercement, new SpannableUtils()
                .append(mContext.getResources().getString(R.string.violation_main_amercement))
                .setForegroundColor(Color.parseColor("#333333"))
                .append("  ")
                .append("¥")
                .setFontSize(10, true)
                .setForegroundColor(Color.parseColor("#F74640"))
                .append(item.fineAmount)
                .setFontSize(16, true)
                .setForegroundColor(Color.parseColor("#F74640"))
                .create());
        // Builds the points line: the label in #333333, two spaces, penaltyPoint in #F74640, then
        // the literal points suffix in #333333.
        baseViewHolder.setText(R.id.tvVioMainItemDeduction, new SpannableUtils()
                .append(mContext.getResources().getString(R.string.violation_main_deduction))
                .setForegroundColor(Color.parseColor("#333333"))
                .append("  ")
                .append(item.penaltyPoint)
                .setForegroundColor(Color.parseColor("#F74640"))
                .append("分")
                .setForegroundColor(Color.parseColor("#333333"))
                .create());
    }

    /**
     * Does nothing when mContext is null. Otherwise it starts the pay screen with instrumentNo
     * under the extra key infoNo.
     */
    private void gotoIllegalOrderPayAct(String instrumentNo) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, IllegalOrderPayActivity.class);
            intent.putExtra("infoNo", instrumentNo);
            mContext.startActivity(intent);
        }
    }
}
