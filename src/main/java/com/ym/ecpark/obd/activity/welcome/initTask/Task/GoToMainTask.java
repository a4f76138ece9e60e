/*
 * Ends the welcome flow. It clears the welcome views, opens the next screen from the current
 * activity and finishes the welcome activity.
 */
package com.ym.ecpark.obd.activity.welcome.initTask.Task;

import android.widget.FrameLayout;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.sets.ImproveInfoActivity;
import com.ym.ecpark.obd.activity.welcome.initTask.BaseWelcomeTask;
import com.ym.ecpark.obd.activity.welcome.initTask.NextAction;
import com.ym.ecpark.obd.manager.AppManager;

public class GoToMainTask extends BaseWelcomeTask {

    @Override
    public void run(BaseActivity baseActivity, FrameLayout rootView, NextAction nextAction) {
        if (null != mRootView) {
            // Removes any splash or guide views that earlier tasks added to the shared root
            // container.
            mRootView.removeAllViews();
        }
        String activeCode = UserSharePreferenceUtil.getInstance().getActiveCode();
        String modelName = UserSharePreferenceUtil.getInstance().getModelName();
        String totalMileage = UserSharePreferenceUtil.getInstance().getTotalMileage();
        // Only a logged-in user with a non-empty active code but a missing model name or total
        // mileage goes to ImproveInfoActivity (for example: logged in, code present, mileage
        // empty). Every other combination opens MainActivity.
        if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
            if (StringUtil.isNotEmpty(activeCode)) {
                if (StringUtil.isEmpty(modelName) || StringUtil.isEmpty(totalMileage)) {
                    AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), ImproveInfoActivity.class);
                } else {
                    AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
                }
            } else {
                AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
            }
        } else {
            AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
        }
        // The welcome activity is finished only after the launch call, so the next screen is
        // started before it closes.
        if (null != mBaseActivity) {
            mBaseActivity.finish();
        }
    }

    @Override
    public int getTaskId() {
        return 5;
    }

}
