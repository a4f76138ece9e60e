/*
 * Shows a payment dialog for one flow package, with its price, a member discount, an optional coin
 * deduction and the final amount. initData picks the package item by index, works out the member
 * discount and how many coins may be used, then fills the labels. The coin field's watcher holds
 * input to that cap and turns every 100 coins into one currency unit off the price. The checkbox
 * turns the field on or off and clears it, and the confirm button hands the id and the computed
 * amounts to the registered listener. Each change ends in calculatePrice, which refreshes the
 * final total.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowPackageInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.XCheckBox;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FlowPackagePayCompoment extends DialogBaseComponent {
    private EditText  mEdtText;
    private TextView mCoinDiscountView, mFinalPriceView;
    private int mCoin;
    private String mRankName;
    private double mDiscount;
    private FlowPackageInfo mCurrentFlowPackageInfo;
    private int mSelectIndex;
    FlowPackageInfo.PackageItem mItem;
    private double mMemberDiscountPrice;
    private double mCoinDiscountPrice, mFinalPayPrice;
    /**
     * mMaxCoinCanUse is the lesser of the coin balance and the price left after the member
     * discount, counted in hundredths.
     */
    private int mCostCoin, mMaxCoinCanUse;
    private OnPayClickListener mOnPayClickListener;
    public FlowPackagePayCompoment(Context context) {
        super(context);
        // The field starts disabled with a zero coin discount. This call reads mEdtText and
        // mCoinDiscountView, so both must be assigned before it runs.
        switchCoinInputState(false);
    }

    @Override
    public android.view.ViewGroup.LayoutParams getLayoutParams() {
        // Lets the dialog content fill its parent in both directions.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_flow_package_pay_dialog,null);
        mEdtText = view.findViewById(R.id.edtDialogFlowPackageCoin);
        view.findViewById(R.id.ivDialogFlowPackageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without calling the pay listener.
                getAttachComponentDialog().disMiss();
            }
        });
        view.findViewById(R.id.tvFlowQueryConfirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing until a listener is set and initData has found an item.
                if(mOnPayClickListener != null && mItem != null) {
                    // String.valueOf on a double gives forms such as "24.0", not the "0.##" form
                    // used in the labels.
                    mOnPayClickListener.onPayClick(mItem.id, String.valueOf(mItem.getActualPrice()), String.valueOf(mMemberDiscountPrice), String.valueOf(mCostCoin), String.valueOf(mFinalPayPrice));
                }
            }
        });
        mCoinDiscountView =  view.findViewById(R.id.tvDialogFlowPackageTotalDiscount);
        mFinalPriceView = view.findViewById(R.id.tvFlowQueryPayPrice);
        mCoinDiscountView.requestFocus();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DisplayUtils.dip2px(context, 17));
        drawable.setStroke(1, Color.parseColor("#ff0b58ee"));
        mEdtText.setBackground(drawable);

        mEdtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double costCoin = StringUtil.strToDouble(s.toString());
                // Input above the cap is cut back to it. Example: with a cap of 500, typing 800
                // rewrites the text to "500" and puts the cursor at the end.
                if(costCoin > mMaxCoinCanUse) {
                    costCoin = mMaxCoinCanUse;
                    // If the cap is zero the field is emptied rather than showing "0".
                    String maxCoin = costCoin > 0 ? "" + mMaxCoinCanUse : "";
                    // setText here runs this watcher again, but the new value equals the cap, so
                    // the second pass does not rewrite the text.
                    mEdtText.setText(maxCoin);
                    mEdtText.setSelection(maxCoin.length());
                }
                // Any fraction in the typed value is dropped. Example: 250 coins give a deduction
                // of 2.50, rounded half up to two places.
                mCostCoin = (int) costCoin;
                mCoinDiscountPrice = mCostCoin / 100.0;
                BigDecimal tmp = new BigDecimal(mCoinDiscountPrice);
                mCoinDiscountPrice = tmp.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                // This finds the same view already held in mCoinDiscountView.
                TextView view = getView().findViewById(R.id.tvDialogFlowPackageTotalDiscount);
                view.setText("-\u00a5" + formatNumber(mCoinDiscountPrice));
                calculatePrice();
            }
        });
        XCheckBox checkBox = view.findViewById(R.id.cbDialogFlowPackageUseCoin);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchCoinInputState(isChecked);
            }
        });
        return view;
    }

    /**
     * Call this after the view exists, since it writes straight into child views. discount uses a
     * ten-point scale: 8 means paying 80%, so the member discount is price × (1 − discount/10). If
     * comboList does not hold selectIndex, mItem and the labels stay as they were.
     */
    public void initData(int coin, String rankName, double discount, FlowPackageInfo currentFlowPackageInfo, int selectIndex) {
        mCoin = coin;
        mRankName = rankName;
        mDiscount = discount;
        mCurrentFlowPackageInfo = currentFlowPackageInfo;
        mSelectIndex = selectIndex;
        if(mCurrentFlowPackageInfo != null && mCurrentFlowPackageInfo.comboList.size() > mSelectIndex) {
            mItem = mCurrentFlowPackageInfo.comboList.get(mSelectIndex);
            View view = getView();
            TextView textView = view.findViewById(R.id.tvDialogFlowPackageMember);
            textView.setText(String.format(getContext().getResources().getString(R.string.flow_info_package_pay_dialog_member_tip), mRankName, String.valueOf(mDiscount)));
            textView = view.findViewById(R.id.tvDialogFlowPackageName);
            textView.setText(getDurationString());
            textView = view.findViewById(R.id.tvDialogFlowPackagePrice);
            textView.setText("\u00A5" + formatNumber(mItem.getActualPrice()));
            FrameLayout frameLayout = view.findViewById(R.id.flDialogFlowPackagePrice);
            double currentPrice = mItem.getActualPrice();
            // A negative discount means no member price. It becomes 10, which gives a zero
            // discount, and the member price row is hidden.
            if(mDiscount < 0) {
                mDiscount = 10;
                frameLayout.setVisibility(View.GONE);
            }
            // Example: a price of 30 with discount 8 gives 30 − 0.8×30 = 6.00.
            mMemberDiscountPrice = currentPrice - (mDiscount / 10) * currentPrice;
            BigDecimal tmp = new BigDecimal(mMemberDiscountPrice);
            mMemberDiscountPrice = tmp.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

            // BigDecimal subtraction gives the price after the discount, here 24.00.
            // Math.round(24.00×100) = 2400, so a balance of 500 coins caps use at 500.
            tmp = new BigDecimal(currentPrice);
            BigDecimal b = tmp.subtract(new BigDecimal(mMemberDiscountPrice));
            double tmpInt = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            mMaxCoinCanUse = (int) Math.min(mCoin, Math.round(tmpInt * 100));
            textView = view.findViewById(R.id.tvDialogFlowPackageMemberDiscount);
            textView.setText("-\u00a5" + formatNumber(mMemberDiscountPrice));
            textView = view.findViewById(R.id.tvDialogFlowPackageRemainingCoin);
            textView.setText(String.format(getContext().getResources().getString(R.string.flow_info_package_coin_left), "" + mCoin));
            calculatePrice();
        }
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        mOnPayClickListener = onPayClickListener;
    }

    /**
     * Both states give the field a rounded, outlined look, blue when on and grey when off. Both
     * clear the text and reset the coin discount. Clearing the text also runs the watcher added in
     * initView.
     */
    private void switchCoinInputState(boolean checked) {
        if(checked) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setCornerRadius(DisplayUtils.dip2px(getContext(), 17));
            drawable.setStroke(1, Color.parseColor("#ff0b58ee"));
            mEdtText.setBackground(drawable);
            mEdtText.setHintTextColor(Color.parseColor("#ff0b58ee"));
            mEdtText.setEnabled(true);
            mEdtText.setText("");
            mCoinDiscountPrice = 0;
            mCoinDiscountView.setText("-\u00a5" + formatNumber(mCoinDiscountPrice));
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setCornerRadius(DisplayUtils.dip2px(getContext(), 17));
            drawable.setStroke(1, Color.parseColor("#D9D9D9"));
            mEdtText.setBackground(drawable);
            mEdtText.setHintTextColor(Color.parseColor("#D9D9D9"));
            mEdtText.setEnabled(false);
            mEdtText.setText("");
            mCoinDiscountPrice = 0;
            mCoinDiscountView.setText("-\u00a5" + formatNumber(mCoinDiscountPrice));
        }
    }

    /**
     * The final price is the list price minus the member and coin discounts, rounded half up to
     * two places. Example: 30 − 6 − 5 = 19.00, shown as "¥19", with a 12-size symbol and an
     * 18-size amount. With no item the list price counts as 0.
     */
    private void calculatePrice() {
        double actualPrice = mItem == null ? 0 : mItem.getActualPrice();
        BigDecimal tmp = new BigDecimal(actualPrice - mMemberDiscountPrice - mCoinDiscountPrice);
        mFinalPayPrice = tmp.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        mFinalPriceView.setText(new SpannableUtils().append("\u00A5").setFontSize(12, true).append(formatNumber(mFinalPayPrice)).setFontSize(18, true).create());
    }

    /**
     * "0.##" drops trailing zeros: 6.50 shows as "6.5" and 6.00 as "6".
     */
    private String formatNumber(double num) {
        DecimalFormat decimalFormat= new DecimalFormat("0.##");
        return decimalFormat.format(num);
    }
    /**
     * durationUnit 1 means days, 3 means years and any other value means months. quotaUnit 1 gives
     * "M" and any other value gives "G". Example: duration 3, unit 2, quota 5, quotaUnit 2 gives
     * "3个月/5G每月".
     */
    private String getDurationString() {
        if(mItem == null) {
            return "-";
        }
        String durationString = "";
        switch (mItem.durationUnit) {
            case 1: // day
                durationString = mItem.duration + "个日/" + mItem.quota + (mItem.quotaUnit == 1 ? "M" : "G") + "每日";
                break;
            case 3: // year
                durationString = mItem.duration + "个年/" + mItem.quota + (mItem.quotaUnit == 1 ? "M" : "G") + "每年";
                break;
            default: // month
                durationString = mItem.duration + "个月/" + mItem.quota + (mItem.quotaUnit == 1 ? "M" : "G") + "每月";
                break;
        }
        return durationString;
    }

    /**
     * All amounts reach the listener as strings. currentPrice is the final amount after both
     * discounts.
     */
    public interface OnPayClickListener {
        void onPayClick(String id, String packagePrice, String discountPrice, String coin, String currentPrice);
    }
}
