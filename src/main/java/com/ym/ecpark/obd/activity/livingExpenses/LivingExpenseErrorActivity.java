/*
 * Shows an error page, inside the common activity frame with an action bar, whose message comes
 * from the launching intent's error_text extra. init assumes mTvErrorText is already bound. If the
 * extra is absent the text view is given null, which displays as empty text.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;

public class LivingExpenseErrorActivity extends CommonActivity {
    @BindView(R.id.tvErrorText) public TextView mTvErrorText;

    @Override
    protected void init() {
        Intent intent = getIntent();
        String error_text = intent.getStringExtra("error_text");
        mTvErrorText.setText(error_text);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020001007");
        statPageInfo.setCurModel("czh://life_payment_error");
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_living_expense_error;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
