/*
 * A guide screen for the activation code. It blanks the navigation title and closes itself when
 * its button is tapped.
 */
package com.ym.ecpark.obd.activity;

import android.view.View;
import android.widget.TextView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

/**
 * 说明: 激活码教程页面
 */

public class GuideActivationCodeActivity extends CommonActivity {
    private TextView mTitle ;
    @Override
    protected void init() {
        mTitle = findViewById(R.id.tvNavigationTitle);
        // Sets the title to an empty string rather than leaving whatever text the layout gives it.
        mTitle.setText("");
        mGoBtn = findViewById(R.id.tvActGuideActCode);
        mGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the one that opened it.
                finish();
            }
        });
    }

    private TextView mGoBtn;


    @Override
    protected int getLayout() {
        return R.layout.activity_guide_activation_code;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
