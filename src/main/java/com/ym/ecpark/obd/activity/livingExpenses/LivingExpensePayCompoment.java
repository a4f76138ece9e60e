/*
 * Dialog component for paying an electricity, water or gas bill with an optional coin discount,
 * where 100 coins equal one yuan. initView builds the views and listeners, and initData fills in
 * the bill amount, the coin cap and the bill type. The pay button then hands the amounts to a
 * listener. The edit field's watcher clamps input to mMaxCoinCanUse, sets mCostCoin and
 * mCoinDiscountPrice, and calls calculatePrice to refresh mFinalPayPrice. The coin checkbox
 * enables or disables that field and resets the discount. initData must run before payment so that
 * mArrears and the cap are set.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCheckAccountBillResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.XCheckBox;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class LivingExpensePayCompoment extends DialogBaseComponent {
    LivingExpenseCheckAccountBillResponse mCheckAccountBillResponse;

    private EditText mEdtText;
    private TextView mCoinDiscountView;
    private TextView mFinalPriceView;
    private TextView mUserCoinLimitTv;

    private ImageView mIvLivingExpenDialogType;
    private TextView mTvLivingExpenDialogType;

    /**
     * mArrears is the bill in yuan and mCoinDiscountPrice the coin discount rounded to cents.
     * mFinalPayPrice is their difference, and mCostCoin is the whole coins entered. mMaxCoinCanUse
     * caps input and stays 0 until initData runs with a non-null response.
     */
    private double mFinalPayPrice;
    private double mCoinDiscountPrice;
    private double mArrears;
    private int mCostCoin;
    private int mMaxCoinCanUse;

    private OnPayClickListener mOnPayClickListener;

    public LivingExpensePayCompoment(Context context) {
        super(context);
        // switchCoinInputState dereferences mEdtText and mCoinDiscountView, so both must already
        // be set when this runs; it starts the dialog with coin input disabled.
        switchCoinInputState(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View initView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_living_expense_pay_dialog, null);

        mEdtText = view.findViewById(R.id.edtLivingExpensCoin);
        View confirmBtn = view.findViewById(R.id.tvLivingExpensConfirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPayClickListener != null) {
                    // Amounts go out through String.valueOf, not formatNumber, so a bill of 100
                    // arrives as 100.0 and the coin count as a plain integer string.
                    mOnPayClickListener.onPayClick(String.valueOf(mArrears), String.valueOf(mCostCoin), String.valueOf(mFinalPayPrice));
                }
            }
        });

        mTvLivingExpenDialogType = view.findViewById(R.id.tvLivingExpenDialogType);
        mIvLivingExpenDialogType = view.findViewById(R.id.ivLivingExpenDialogType);
        mCoinDiscountView = view.findViewById(R.id.tvLivingExpensTotalDiscount);
        mFinalPriceView = view.findViewById(R.id.tvLivingExpensPayPrice);
        mUserCoinLimitTv = view.findViewById(R.id.tvMemberDiscountTip);
        mCoinDiscountView.requestFocus();
        // 金币
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE); //设置填充颜色
        gd.setCornerRadius(DisplayUtils.dip2px(context, 17)); //设置四角的曲率
        gd.setStroke(1, Color.parseColor("#ff0b58ee"));// 设置边框
        mEdtText.setBackground(gd);

        //文本变化监听，发现输入大于可用金币时，自动改为最大可用金币数
        mEdtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                double inputCoin = StringUtil.strToDouble(content);
                // The input is clamped before anything is computed. With a cap of 350 and input
                // 500, the text becomes 350, and that setText runs this watcher again, where 350
                // is in range, so the replacement cannot loop. A cap of 0 or below clears the
                // field instead.
                if (inputCoin > mMaxCoinCanUse) {
                    inputCoin = mMaxCoinCanUse;
                    if (inputCoin <= 0) {
                        content = "";
                    } else {
                        content = "" + mMaxCoinCanUse;
                    }
                    mEdtText.setText(content);
                    mEdtText.setSelection(content.length());
                }
                // The cast drops any fraction. For example 12.7 becomes 12 coins, which is a
                // discount of 0.12 after dividing by 100 and rounding half-up to two places.
                mCostCoin = (int) (inputCoin);
                mCoinDiscountPrice = mCostCoin / 100.0;
                BigDecimal bigDecimal = new BigDecimal(mCoinDiscountPrice);
                mCoinDiscountPrice = bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
                ((TextView) getView().findViewById(R.id.tvLivingExpensTotalDiscount)).setText("-¥" + formatNumber(mCoinDiscountPrice));

                calculatePrice();
            }
        });

        final XCheckBox payTypeCB = view.findViewById(R.id.cbLivingExpenseUseCoin);
        payTypeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchCoinInputState(isChecked);
            }
        });
        return view;
    }

    public void initData(LivingExpenseCheckAccountBillResponse checkAccountBillResponse, double arrears, int billNum) {
        mCheckAccountBillResponse = checkAccountBillResponse;
        mArrears = arrears;
        // A null response returns before any view is filled or the price is recomputed. mArrears
        // is already stored, and the coin cap keeps its previous value.
        if (mCheckAccountBillResponse == null) return;
        View view = getView();

        ((TextView) view.findViewById(R.id.tvRechargeTotalCount)).setText("¥" + formatNumber(mArrears));
        BigDecimal bigDecimal = new BigDecimal(mArrears);
        mUserCoinLimitTv.setText(String.format(getContext().getResources().getString(R.string.living_expense_bill_max_coin_count),
                mCheckAccountBillResponse.memberName, String.valueOf(mCheckAccountBillResponse.memberCoinLimit)));
        // Converts the bill to coins: 123.456 rounds to 123.46 and moves to 12346. With a member
        // limit of 5000 and 3000 coins held, the next line sets mMaxCoinCanUse to 3000.
        double coinLimit = Math.min(mCheckAccountBillResponse.memberCoinLimit, bigDecimal.setScale(2, RoundingMode.HALF_UP).movePointRight(2).doubleValue());
        //剩余金币和会员限制金币的最小值，就是实际可用金币数
        mMaxCoinCanUse = (int) Math.min(coinLimit, mCheckAccountBillResponse.userCoin);
        ((TextView) view.findViewById(R.id.tvLivingExpensRemainingCoin)).setText(String.format(getContext().getResources().getString(R.string.flow_info_package_coin_left), mCheckAccountBillResponse.userCoin + ""));

        // Any other billNum leaves the type text and icon as they are.
        switch (billNum) {
            // 1：电费 2：水费 3：燃气费
            case 1:
                mTvLivingExpenDialogType.setText(getContext().getString(R.string.living_expense_home_pay_electricity_bill));
                mIvLivingExpenDialogType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_ele_logo));
                break;
            case 2:
                mTvLivingExpenDialogType.setText(getContext().getString(R.string.living_expense_home_pay_water_bill));
                mIvLivingExpenDialogType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_water_logo));
                break;
            case 3:
                mTvLivingExpenDialogType.setText(getContext().getString(R.string.living_expense_home_pay_gas_bill));
                mIvLivingExpenDialogType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_activity_living_expense_bill_dialog_gas_logo));
                break;
        }
        // Recomputes the final price from the new mArrears and the current discount.
        calculatePrice();
    }

    /**
     * 设置点击支付按钮后的回调
     */
    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        mOnPayClickListener = onPayClickListener;
    }

    // 切换金币输入状态。
    private void switchCoinInputState(boolean isEnable) {
        // Both states clear the field, which also runs the text watcher, and show a zero discount.
        // They differ only in border and hint colour and in whether the field is editable, so
        // unchecking drops any coins already entered.
        if (isEnable) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.WHITE); //设置填充颜色
            gd.setCornerRadius(DisplayUtils.dip2px(getContext(), 17)); //设置四角的曲率
            gd.setStroke(1, Color.parseColor("#ff0b58ee"));// 设置边框
            mEdtText.setBackground(gd);
            mEdtText.setHintTextColor(Color.parseColor("#ff0b58ee"));
            mEdtText.setEnabled(true);
            mEdtText.setText("");
            mCoinDiscountPrice = 0;
            mCoinDiscountView.setText("-¥" + formatNumber(mCoinDiscountPrice));
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.WHITE); //设置填充颜色
            gd.setCornerRadius(DisplayUtils.dip2px(getContext(), 17)); //设置四角的曲率
            gd.setStroke(1, Color.parseColor("#D9D9D9"));// 设置边框
            mEdtText.setBackground(gd);
            mEdtText.setHintTextColor(Color.parseColor("#D9D9D9"));
            mEdtText.setEnabled(false);
            mEdtText.setText("");
            mCoinDiscountPrice = 0;
            mCoinDiscountView.setText("-¥" + formatNumber(mCoinDiscountPrice));
        }
    }

    /**
     * 计算实际支付价格
     */
    private void calculatePrice() {
        // Subtracts in double, then rounds half-up to cents; for example 123.46 minus 30.00 gives
        // 93.46.
        mFinalPayPrice = new BigDecimal(mArrears - mCoinDiscountPrice).setScale(2, RoundingMode.HALF_UP).doubleValue();
        mFinalPriceView.setText(new SpannableUtils().append("¥").setFontSize(12, true).append(formatNumber(mFinalPayPrice)).setFontSize(18, true).create());
    }

    private String formatNumber(double value) {
        // DecimalFormat rounds half-even and always keeps two decimals, so 3.5 shows as 3.50.
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    public interface OnPayClickListener {
        /**
         * Receives the bill total, the coins used and the amount left to pay, all as strings.
         */
        void onPayClick(String fullPrice, String goldDiscountCount, String finalPrice);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The dialog content fills its parent in both directions.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
