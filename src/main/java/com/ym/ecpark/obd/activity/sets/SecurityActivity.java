/*
 * Security settings screen. It shows the bound phone number with its middle part masked and opens
 * screens for changing the phone, changing the password, setting a gesture password and closing
 * the account. The number is read from preferences again on every resume, and password changes are
 * refused with a toast for account type 1.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.ChangePhoneActivity;
import com.ym.ecpark.obd.activity.account.ModifyPasswordActivity;
import com.ym.ecpark.obd.activity.base.CommonActivity;

public class SecurityActivity extends CommonActivity {


    @BindView(R.id.tvActSetsPhoneNum)
    TextView mPhoneNumTv;

    /**
     * The last phone number read from preferences; it is refreshed in onResume.
     */
    private String mPhone;

    @Override
    protected void init() {
    }

    @Override
    protected void onResume() {
        // Because the number is read in onResume rather than init, the masked number updates after
        // returning from the change-phone screen.
        super.onResume();
        mPhone = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        // Only 11-character values are masked. An empty value, or one of any other length, leaves
        // the text view as the layout set it.
        if(!StringUtil.isEmpty(mPhone) && mPhone.length()==11){
            // show the number with its middle digits masked
            String maskedPhone = mPhone.substring(0, 3)+ "******" + mPhone.substring(7, mPhone.length());
            // For example, 12345678901 keeps "123" and "8901", giving "123******8901": six
            // asterisks replace the four digits at positions 3 to 6.
            mPhoneNumTv.setText(maskedPhone);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_security;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @OnClick({R.id.rlActSetsChangeBindPhone, R.id.sets_security_modifypwd_ly,R.id.sets_security_gesturepwd_ly,R.id.sets_security_account_logoff})
    void onClick(View view){
        switch(view.getId()){
            case R.id.rlActSetsChangeBindPhone:
                launch(ChangePhoneActivity.class);
                break;
            case R.id.sets_security_account_logoff:
                launch(AccountLogoffActivity.class);
                break;
            case R.id.sets_security_gesturepwd_ly:
                // The gesture-password row opens VerifyPasswordActivity first, not the pattern
                // screen directly.
                launch(VerifyPasswordActivity.class);
                break;
            case R.id.sets_security_modifypwd_ly:
                // account type 1 may not change the password
                if (CommSharePreferenceUtil.getInstance().getAccountType() == 1) {
                    ToastUtil.toastShow(getResources().getString(R.string.virtual_account_refuse_control));
                } else {
                    launch(ModifyPasswordActivity.class, null);
                }
                break;
            default:break;
        }
    }

}
