/*
 * Shows one car wash coupon passed in the "coupon" intent extra. init looks up the views, reads
 * the extra and fills them. The coupon's consume status picks the card background and whether four
 * of the texts are gray or white. If the extra is missing, the views keep their layout content.
 */
package com.ym.ecpark.obd.activity.carwash;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.model.CarWashCoupon;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

/**
 * @Description: 洗车券详情
 */

public class CarWashCouponDetailsActivity extends CommonActivity {
    /**
     * Deserialized from the intent extra; it is null when the launcher put no coupon there.
     */
    private CarWashCoupon coupon;
    private RelativeLayout relayout;
    private TextView insureNameText;
    private TextView serialNoText;
    private TextView autoCodeText;
    private TextView useTiemText;
    private TextView contentText;

    @Override
    protected int getLayout() {
        return R.layout.activity_carwash_carwashcoupondetails;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        findViewById();
    }

    private void findViewById() {
        relayout= (RelativeLayout) findViewById(R.id.carwash_cell_relayout);
        insureNameText= (TextView) findViewById(R.id.insure_name_text);
        serialNoText= (TextView) findViewById(R.id.serial_no_text);
        autoCodeText= (TextView) findViewById(R.id.vcodeTv);
        useTiemText= (TextView) findViewById(R.id.user_time_text);
        contentText= (TextView) findViewById(R.id.content_text);
        coupon = (CarWashCoupon) getIntent().getSerializableExtra("coupon");
        setInitData();
    }

    private void setInitData() {
        if (coupon == null) {
            return;
        }
        String consumeStatus=coupon.getConsumeStatus();
        // Status "1" and status "2" each get their own background with gray text. Any other value,
        // including null, gets the third background with white text.
        if ("1".equals(consumeStatus)) {
            relayout.setBackgroundResource(R.drawable.bg_carwash_cell_used);
            setTextColorGray();
        }else if ("2".equals(consumeStatus)) {
            relayout.setBackgroundResource(R.drawable.bg_carwash_cell_pasdue);
            setTextColorGray();
        }else {
            relayout.setBackgroundResource(R.drawable.bg_carwash_cell_use);
            setTextColorWhile();
        }
        String insureName = coupon.getProductName();
        // Each field is written only when it differs from the empty string. The serial number,
        // code and end date are prefixed with their label strings.
        if (!"".equals(insureName)) {
            insureNameText.setText(insureName);
        }
        String serialNo = coupon.getSerialNumber();
        if (!"".equals(serialNo)) {
            String codes = getResources().getString(R.string.carwash_carwashcoupon_serial_number);
            serialNoText.setText(codes+serialNo);
        }
        String code = coupon.getVcode();
        if (!"".equals(code)) {
            String codes = getResources().getString(R.string.carwash_carwashcoupon_captcha);
            autoCodeText.setText(codes+code);
        }
        String useTime = coupon.getEndDate();
        if (!"".equals(useTime)) {
            String validity = getResources().getString(R.string.carwash_carwashcoupon_maturity);
            useTiemText.setText(validity+useTime);
        }
        String contentMessage = coupon.getDescp();
        if (!"".equals(contentMessage)) {
            contentText.setText(contentMessage);
        }
    }
    /**
     * Recolors the same four views as setTextColorGray; contentText keeps its layout color in both
     * cases.
     */
    public void setTextColorWhile(){
        insureNameText.setTextColor(Color.WHITE);
        serialNoText.setTextColor(Color.WHITE);
        autoCodeText.setTextColor(Color.WHITE);
        useTiemText.setTextColor(Color.WHITE);
    }
    public void setTextColorGray(){
        insureNameText.setTextColor(Color.GRAY);
        serialNoText.setTextColor(Color.GRAY);
        autoCodeText.setTextColor(Color.GRAY);
        useTiemText.setTextColor(Color.GRAY);
    }
}
