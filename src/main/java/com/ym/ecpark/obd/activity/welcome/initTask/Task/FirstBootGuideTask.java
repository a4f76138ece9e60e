/*
 * Shows the three-page first-launch guide when the stored splash state says it should, and
 * otherwise passes straight to the next task. When the guide is shown, the task records the splash
 * version code, builds the pager, requests init data and runs initOther. The success callback
 * stores the app version under cache_version_name, the key PermissionTask reads to detect a first
 * run or an upgrade. The guide's button only lets the user on to task 5 once init data has
 * succeeded, and retries the request otherwise.
 */
package com.ym.ecpark.obd.activity.welcome.initTask.Task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.welcome.initTask.BaseWelcomeTask;
import com.ym.ecpark.obd.activity.welcome.initTask.NextAction;
import com.ym.ecpark.obd.adapter.FirstBootAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstBootGuideTask extends BaseWelcomeTask {

    private ViewPager vpBootPager;

    @Override
    public void run(BaseActivity baseActivity, FrameLayout rootView, NextAction nextAction) {
        if (CommSharePreferenceUtil.getInstance().shouldShowSplashImg()) {
            // The splash version code is recorded as soon as the guide is chosen, before the init
            // request has any result.
            CommSharePreferenceUtil.getInstance().updateSplashVersionCode();
            //初始化引导页
            initBootGuild();
            //获取App一些配置
            getInitData(mInitSuccessCallBack);
            //其他初始化逻辑
            initOther();
        } else {
            nextAction.next();
        }
    }

    //获取初始化配置成功的回调
    private CallBack mInitSuccessCallBack = new CallBack() {
        @Override
        public void callBack(Object o) {
            String versionCode = SystemUtil.getVersion(AppContext.getInstance());
            CommSharePreferenceUtil.getInstance().putString("cache_version_name", versionCode);
        }
    };

    private void initBootGuild() {
        FrameLayout view = (FrameLayout) LayoutInflater.from(mBaseActivity).inflate(R.layout.layout_welcome_guild, null);
        mRootView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        vpBootPager = view.findViewById(R.id.vpBootPager);
        // The pager is made visible explicitly, so the layout's initial visibility for vpBootPager
        // does not matter.
        vpBootPager.setVisibility(View.VISIBLE);
        initFirstBootView();
    }

    private void initFirstBootView() {
        // Builds three pages from the same layout, each with a different background and with the
        // developer button hidden.
        List<View> viewList = new ArrayList<>();
        View query = View.inflate(mBaseActivity, R.layout.adapter_pager_first_boot, null);
        ImageView ivImage = query.findViewById(R.id.ivImage);
        ViewUtil.setImageBitmap(ivImage, R.drawable.icon_background_one);
        query.findViewById(R.id.btnActWelcomeDeveloper).setVisibility(View.GONE);
        viewList.add(query);

        query = View.inflate(mBaseActivity, R.layout.adapter_pager_first_boot, null);
        ImageView ivImage2 = query.findViewById(R.id.ivImage);
        ViewUtil.setImageBitmap(ivImage2, R.drawable.icon_background_two);
        query.findViewById(R.id.btnActWelcomeDeveloper).setVisibility(View.GONE);
        viewList.add(query);

        query = View.inflate(mBaseActivity, R.layout.adapter_pager_first_boot, null);
        ImageView ivImage3 = query.findViewById(R.id.ivImage);
        ViewUtil.setViewVisible((Button) query.findViewById(R.id.btnActWelcomeDeveloper), View.GONE);
        ViewUtil.setImageBitmap(ivImage3, R.drawable.icon_background_three);
        viewList.add(query);

        final FirstBootAdapter firstBootAdapter = new FirstBootAdapter(viewList);
        firstBootAdapter.setData(viewList);
        vpBootPager.setAdapter(firstBootAdapter);

        firstBootAdapter.setFirstBootListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击逻辑
                if (isExecute) {
                    ToastUtil.toastShow(R.string.boot_title_net_error);
                } else {
                    // With init data loaded, the click skips to task 5. Otherwise it shows the
                    // toast and repeats the request with the same callback, so the user has to tap
                    // again after that request succeeds.
                    if (mInitSuccess) {
                        mNextAction.skipToTask(5);
                    } else {
                        ToastUtil.toastShow(R.string.boot_title_net_error);
                        getInitData(mInitSuccessCallBack);
                    }
                }
            }
        });
    }

    @Override
    public int getTaskId() {
        return 2;
    }

}
