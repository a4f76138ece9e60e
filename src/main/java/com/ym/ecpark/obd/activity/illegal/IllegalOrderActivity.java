/*
 * Shows the fee breakdown of one violation ticket, lets the user take coins off the total, and
 * submits the order for payment. init sets up the input background, keyboard scrolling and a text
 * watcher, then reads the serialized "data" extra and passes it to setData. setData fills the
 * rows, stores the amounts, computes calculateFirstValue and installs the input limits. The
 * watcher depends on those stored values: it turns each typed coin count into a discount of one
 * hundredth and rewrites the total from calculateFirstValue. The pay click sends the stored
 * amounts and the coin count, then opens the returned cashier URL.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.InputFilterMinMax;
import com.ym.ecpark.commons.TextWatcherAdapter;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.SoftKeyBroadManager;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalOrderPayResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalOrderResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.LeftRightItem;

public class IllegalOrderActivity extends CommonActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.etActIllegalOrderInput)
    EditText etActIllegalOrderInput;
    @BindView(R.id.tvActIllegalOrderPayReal)
    TextView tvActIllegalOrderPayReal;
    @BindView(R.id.tvActIllegalOrderDiscount)
    TextView tvActIllegalOrderDiscount;
    @BindView(R.id.tvActIllegalOrderOilCoin)
    TextView tvActIllegalOrderOilCoin;
    @BindView(R.id.cbActIllegalOrderOilCoinCheck)
    CheckBox cbActIllegalOrderOilCoinCheck;
    @BindView(R.id.lriActIllegalOrderTotal)
    LeftRightItem lriActIllegalOrderTotal;
    @BindView(R.id.lriActIllegalOrderVipDiscount)
    LeftRightItem lriActIllegalOrderVipDiscount;
    @BindView(R.id.lriActIllegalOrderPublishInfoNum)
    LeftRightItem lriActIllegalOrderPublishInfoNum;
    @BindView(R.id.lriActIllegalOrderCarNum)
    LeftRightItem lriActIllegalOrderCarNum;
    @BindView(R.id.lriActIllegalOrderPublishDate)
    LeftRightItem lriActIllegalOrderPublishDate;
    @BindView(R.id.lriActIllegalOrderAddress)
    LeftRightItem lriActIllegalOrderAddress;
    @BindView(R.id.lriActIllegalOrderPublishPay)
    LeftRightItem lriActIllegalOrderPublishPay;
    @BindView(R.id.lriActIllegalOrderDelayPay)
    LeftRightItem lriActIllegalOrderDelayPay;
    @BindView(R.id.lriActIllegalOrderTipFee)
    LeftRightItem lriActIllegalOrderTipFee;
    @BindView(R.id.rlActIllegalOrderRoot)
    RelativeLayout rlActIllegalOrderRoot;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvActIllegalOrderPayBtn)
    TextView tvActIllegalOrderPayBtn;

    /**
     * Coin count last parsed from the input, with 0f passed as the fallback. Only its integer part
     * feeds the discount and the request, and it is updated even when the watcher then rejects the
     * value.
     */
    private float inputValue;
    /**
     * Coin balance from payInfo.userOil. It caps the input, sets the remaining-coins label and
     * decides whether the checkbox is enabled.
     */
    private int originalOilCoin;
    private SoftKeyBroadManager softKeyBroadManager;
    private int BOTTOM_HEIGHT;
    /**
     * Time in milliseconds of the last accepted pay click; any click within 1000 ms of it is
     * ignored.
     */
    private long downTime;
    /**
     * Amount due before coins: ticket fine plus overdue fine plus service fee minus member
     * discount. It is set in setData and is the base the watcher subtracts from.
     */
    private float calculateFirstValue;

    // 违章order id
    private String vioidOrderId;
    // 缴费编号
    private String judgementId;
    // 罚款金额
    private int ticketFine;
    // 逾期罚款
    private float overdueFine;
    // 服务费
    private float serviceFine;
    // 优惠
    private float memberDiscounts;
    // 支付总金额
    private float totalFine;

    @Override
    protected int getLayout() {
        return R.layout.activity_illegal_order;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        BOTTOM_HEIGHT = DisplayUtils.dip2px(this, 54.0f);
        // Rounded outline for the coin input with radius 18 and a 0.5 stroke that changes colour
        // when selected and keeps the plain stroke when disabled, over a transparent fill.
        Drawable drawable = new DrawableBuilder(this).shape(1)
                .radius(18).strokeWidth(0.5f).stroke(R.color.coupon_popup_window_item)
                .selectStroke(R.color.color_blue_0b58ee).solid(android.R.color.transparent)
                .disEnableColor(android.R.color.transparent)
                .disEnableStroke(R.color.coupon_popup_window_item)
                .focusedColor(android.R.color.transparent).build();
        etActIllegalOrderInput.setBackground(drawable);
        cbActIllegalOrderOilCoinCheck.setOnCheckedChangeListener(this);
        // Watches the root layout for the soft keyboard and is released in onDestroy.
        softKeyBroadManager = new SoftKeyBroadManager(rlActIllegalOrderRoot);
        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                // Scrolls by the input's on-screen y position so the field moves up out of the
                // keyboard's way; the screen position is used directly as the scroll offset.
                int[] location = new int[2];
                etActIllegalOrderInput.getLocationOnScreen(location);
                scrollView.scrollTo(0, location[1]);
            }

            @Override
            public void onSoftKeyboardClosed() {
                scrollView.scrollTo(0, 0);
            }
        });
        etActIllegalOrderInput.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // 扣除的油券
                inputValue = NumberUtils.parseFloat(s.toString().trim(), 0f);

                // Every 100 whole coins take 1 off the total: typing 250 gives 2.5, and a
                // fractional 12.7 is cut to 12, giving 0.12.
                float discount = ((int) inputValue) / 100f;
                float calc = calculateFirstValue - discount;
                // Both checks run before any label changes. On failure a toast shows, and the
                // discount, remaining coins, totalFine and displayed total all keep their last
                // accepted values.
                if (inputValue > originalOilCoin) {
                    ToastUtil.toastShow(getString(R.string.illegal_order_oil_coin_input_err1));
                    return;
                }
                // Rejects a discount larger than the amount due. For example, calculateFirstValue
                // 2.00 with 300 coins gives 2.00 - 3.00 = -1.00.
                if (calc < 0) {
                    ToastUtil.toastShow(getString(R.string.illegal_order_oil_coin_input_err2));
                    return;
                }
                int leftOilCoin = originalOilCoin - (int) inputValue;

                tvActIllegalOrderDiscount.setText("-￥" + DoubleUtil.formatDouble(discount));
                tvActIllegalOrderOilCoin.setText(getString(R.string.illegal_order_left_oil_coin, leftOilCoin));

                // totalFine is parsed back from the formatted string so the value sent matches the
                // displayed text. For example, 150 minus 250 coins gives 147.5 in both.
                String res = DoubleUtil.formatDouble(calc);
                totalFine = NumberUtils.parseFloat(res);
                lriActIllegalOrderTotal.setContent("￥" + res);
                tvActIllegalOrderPayReal.setText(res);
            }
        });

        // Without the "data" extra setData is skipped, so every amount stays 0 and no input
        // filters are installed.
        IllegalOrderResponse data = (IllegalOrderResponse) getIntent().getSerializableExtra("data");
        if (data != null) {
            setData(data);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before init assigned the manager.
        if (softKeyBroadManager != null) {
            softKeyBroadManager.destroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tvActIllegalOrderPayBtn})
    void onClick(View v) {
        // Accepts a click only if more than 1000 ms have passed since the last accepted one. The
        // button then stays unclickable until the request callback's onBefore restores it.
        if ((System.currentTimeMillis() - downTime) > 1000) {
            downTime = System.currentTimeMillis();
            tvActIllegalOrderPayBtn.setClickable(false);
            ApiIllegalRemind api = YmApiRequest.getInstance().create(ApiIllegalRemind.class);
            // Builds the request from the stored fields in this fixed order. Floats are converted
            // by string concatenation, e.g. 12.5f becomes "12.5", while the coin count is sent as
            // an integer, so 250.0 becomes "250".
            YmRequestParameters params = new YmRequestParameters(ApiIllegalRemind.PAY_ORDER_INFO
                    , new String[]{
                    judgementId,
                    vioidOrderId,
                    ticketFine + "",
                    overdueFine + "",
                    serviceFine + "",
                    memberDiscounts + "",
                    ((int) inputValue) + "",
                    totalFine + ""
            });
            api.commitOrderInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V)
                    .enqueue(new CallbackHandler<IllegalOrderPayResponse>() {
                        @Override
                        protected void onSuccess(IllegalOrderPayResponse result) {
                            // Only a non-empty cashier URL opens the payment page, reports
                            // RESULT_OK and closes this screen; otherwise the screen stays open.
                            if (!TextUtils.isEmpty(result.cashierUrl)) {
                                navigate(result.cashierUrl);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        protected void onBefore() {
                            // This is the only place that makes the button clickable again after
                            // the click disabled it.
                            tvActIllegalOrderPayBtn.setClickable(true);
                        }
                    });
        }
    }

    /**
     * Does nothing without ticketInfo. The amounts, totals and coin input filters are set only
     * when payInfo is also present; otherwise they keep their defaults.
     */
    private void setData(IllegalOrderResponse data) {
        if (data.ticketInfo != null) {
            vioidOrderId = data.ticketInfo.vioidOrderId;
            // The payment number comes from the "infoNo" intent extra rather than the response,
            // and it is written back into ticketInfo. Its row is filled, masked by replace4, only
            // when the number is non-empty.
            judgementId = getIntent().getStringExtra("infoNo");
            data.ticketInfo.judgementId = judgementId;
            if (!TextUtils.isEmpty(judgementId)) {
                lriActIllegalOrderPublishInfoNum.setContent(StringUtil.replace4(data.ticketInfo.judgementId));
            }
            lriActIllegalOrderCarNum.setContent(data.ticketInfo.plateNumber);
            lriActIllegalOrderPublishDate.setContent(data.ticketInfo.violationTime);
            lriActIllegalOrderAddress.setContent(data.ticketInfo.violationAddress);

            // Each detail row is hidden when its value is empty.
            lriActIllegalOrderCarNum.setVisibility(TextUtils.isEmpty(data.ticketInfo.plateNumber) ? View.GONE : View.VISIBLE);
            lriActIllegalOrderPublishDate.setVisibility(TextUtils.isEmpty(data.ticketInfo.violationTime) ? View.GONE : View.VISIBLE);
            lriActIllegalOrderAddress.setVisibility(TextUtils.isEmpty(data.ticketInfo.violationAddress) ? View.GONE : View.VISIBLE);

            if (data.ticketInfo.payInfo != null) {
                originalOilCoin = data.ticketInfo.payInfo.userOil;
                ticketFine = data.ticketInfo.payInfo.ticketFine;
                overdueFine = data.ticketInfo.payInfo.overdueFine;
                serviceFine = data.ticketInfo.payInfo.serviceFine;
                memberDiscounts = data.ticketInfo.payInfo.memberDiscounts;

                lriActIllegalOrderPublishPay.setContent("￥" + DoubleUtil.formatDouble(data.ticketInfo.payInfo.ticketFine));
                lriActIllegalOrderDelayPay.setContent("￥" + DoubleUtil.formatDouble(data.ticketInfo.payInfo.overdueFine));
                lriActIllegalOrderTipFee.setContent("￥" + DoubleUtil.formatDouble(data.ticketInfo.payInfo.serviceFine));
                lriActIllegalOrderVipDiscount.setText(data.ticketInfo.payInfo.rankName + "减免", "-￥" + DoubleUtil.formatDouble(data.ticketInfo.payInfo.memberDiscounts));
                tvActIllegalOrderOilCoin.setText(getString(R.string.illegal_order_left_oil_coin, originalOilCoin));
                // With a zero balance the checkbox is disabled, so the coin input cannot be
                // switched on through it.
                cbActIllegalOrderOilCoinCheck.setEnabled(originalOilCoin > 0);

                IllegalOrderResponse.IllegalPayInfo payInfo = data.ticketInfo.payInfo;
                // For example, ticket 200, overdue 0, service 15 and member discount 5 give 210.
                calculateFirstValue = payInfo.ticketFine + payInfo.overdueFine + payInfo.serviceFine - payInfo.memberDiscounts;
                String res = DoubleUtil.formatDouble(calculateFirstValue);
                // Stored unrounded here, while the watcher stores the formatted and reparsed
                // value.
                totalFine = calculateFirstValue;
                lriActIllegalOrderTotal.setContent("￥" + res);
                tvActIllegalOrderPayReal.setText(res);

                // Largest coin count the filter accepts. It is the whole balance unless the
                // balance is worth more than the amount due. For example, 50000 coins (500.00)
                // against 210.00 lowers the limit to 21000 and passes false as the filter's third
                // argument, while a balance of 3000 stays 3000.
                float limit = originalOilCoin;
                boolean includeMin = true;
                if ((originalOilCoin / 100f) > calculateFirstValue) {
                    limit = calculateFirstValue * 100;
                    includeMin = false;
                }
                InputFilterMinMax min = new InputFilterMinMax(0f
                        , limit
                        , includeMin);
                min.setCallback(() -> {
                    ToastUtil.toastShow(R.string.illegal_order_oil_coin_input_err1);
                });
                // The length filter allows as many characters as the balance has digits, e.g. 4
                // for 3000. The range filter follows it, and its callback shows the over-limit
                // toast.
                etActIllegalOrderInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        String.valueOf(originalOilCoin).length()), min});
            }
        }
    }

    /**
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking disables and clears the input. The cleared text fires the watcher with 0
        // coins, which restores the total to calculateFirstValue, and the discount label is then
        // set to zero explicitly.
        if (isChecked) {
            etActIllegalOrderInput.setEnabled(true);
        } else {
            etActIllegalOrderInput.setEnabled(false);
            etActIllegalOrderInput.setText(null);
            tvActIllegalOrderDiscount.setText("-￥0.00");
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Page identifiers reported for statistics.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://illegal_order_info");
        statPageInfo.setTargetId("200180002");
        return statPageInfo;
    }
}
