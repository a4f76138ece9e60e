/*
 * Hosts a page with a navigation bar whose back arrow walks the web history before closing, and an
 * optional home button that closes the page at once. Both ways out set RESULT_OK for a caller that
 * used startPageForResult. The launch helpers record whether the home button is shown in a static
 * flag, and initActionbar reads it when the page is created.
 */
package com.ym.ecpark.obd.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.other.UiWebActivity;
import com.ym.ecpark.obd.manager.UserManager;

@NBSInstrumented
public class UiWebStaticPage extends UiWebClient implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance, and the launch helper called last decides
     * it. It is written after the launch request returns and read when the hosted activity's
     * onCreate reaches initActionbar.
     */
    private static boolean showHome = false;

    public static void startPage(Context context, String url, String title, boolean show) {
        startPage(context, UiWebStaticPage.class, url, title);
        showHome = show;
    }

    public static void startPageForResult(Activity activity, String url, String title, boolean show, int resultCode) {
        startPageForResult(activity, UiWebStaticPage.class, url, title, resultCode);
        showHome = show;
    }

    @Override
    protected void initActionbar(UiWebActivity activity, String title) {
        super.initActionbar(activity, title);
        ImageView ivRightSecond = (ImageView) activity.findViewById(R.id.ivNavigationRightSecond);
        ivRightSecond.setBackgroundResource(R.drawable.actionbar_home_btn);
        ivRightSecond.setVisibility(View.VISIBLE);
        ivRightSecond.setOnClickListener(this);

        ImageView ivLeftFirst = (ImageView) activity.findViewById(R.id.ivNavigationLeftFirst);
        ivLeftFirst.setOnClickListener(this);

        ImageView ivNavigationRightSecond = (ImageView) activity.findViewById(R.id.ivNavigationRightSecond);
        if (!showHome) {
            ivNavigationRightSecond.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(UiWebActivity activity, String url, String title) {
        // The base onCreate sets the layout but does not build the action bar, so initActionbar
        // must run after it, once the navigation views exist.
        super.onCreate(activity, url, title);
        mActivity = activity;
        initActionbar(activity, title);
    }

    @Override
    public void onDestroy(UiWebActivity activity) {
        super.onDestroy(activity);
        mActivity = null;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
        case R.id.ivNavigationLeftFirst:
            // Back walks the page's own history first and only closes the activity at the first
            // entry.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                // RESULT_OK is set even when closing by back, so a caller of startPageForResult
                // receives OK either way.
                getActivity().setResult(Activity.RESULT_OK);
                UserManager.getInstance().finishActivity(getActivity());
            }
            break;
        case R.id.ivNavigationRightSecond:
            getActivity().setResult(Activity.RESULT_OK);
            UserManager.getInstance().finishActivity(getActivity());
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(UiWebActivity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
    }
}
