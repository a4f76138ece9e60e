/*
 * Shows and toggles the gesture-lock flag stored in shared preferences. onResume reloads the flag
 * each time the screen returns to the front, so a lock set up in SetLockActivity shows on return.
 * Turning the switch off clears the flag at once. Turning it on, or tapping the settings row,
 * opens SetLockActivity. The row is visible only while the lock is on.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

public class PrivacyActivity extends CommonActivity {
    private Button lockBtn;
    private boolean isLock;
    private RelativeLayout mRlPatternSetting;

    @Override
    protected void init() {
        lockBtn = findViewById(R.id.sets_privacy_lock_btn);
        lockBtn.setOnClickListener(clickListener);
        mRlPatternSetting = findViewById(R.id.sets_privacy_lock_setting_ly);
        mRlPatternSetting.setOnClickListener(clickListener);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_privacy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in init so that a change made in SetLockActivity is shown on
        // return.
        isLock = CommSharePreferenceUtil.getInstance().isLock();
        updateLockLayout(isLock);
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.sets_privacy_lock_btn:
                    if (isLock) {
                        CommSharePreferenceUtil.getInstance().setLock(false);
                        updateLockLayout(false);
                        // The field is kept in step with the preference so the next tap takes the
                        // launch branch.
                        isLock = false;
                    } else {
                        // The flag is not changed here; whether the lock got enabled is read from
                        // preferences in onResume.
                        PrivacyActivity.this.launch(SetLockActivity.class);
                    }
                    break;
                case R.id.sets_privacy_lock_setting_ly:
                    PrivacyActivity.this.launch(SetLockActivity.class);
                    break;
            }
        }
    };

    //更新手势密码设置入口条目
    private void updateLockLayout(boolean isLock) {
        if (isLock) {
            lockBtn.setBackgroundResource(R.drawable.ic_btn_switch_selected);
            mRlPatternSetting.setVisibility(View.VISIBLE);
        } else {
            lockBtn.setBackgroundResource(R.drawable.ic_btn_switch_normal);
            mRlPatternSetting.setVisibility(View.GONE);
        }
    }
}
