/*
 * Hosts a web page in a main-screen fragment, loading its address from a locally cached
 * InitResponse. init tints the web component's color scheme, disables it, and sizes a spacer view
 * to the status bar height. The first time the fragment is shown to a logged-in user,
 * onShowChanged reads the cache asynchronously and loads STIMULATE_INDEX_URL. The mInit flag keeps
 * that to one load until onRefresh clears it. Lifecycle and activity-result events are passed on
 * to the web component, and back presses can go to its own history.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BaseMainFragment;
import com.ym.ecpark.router.web.view.WebComponent;

public class StimulateFragment extends BaseMainFragment {

    @BindView(R.id.webComponent)
    WebComponent mWebComponent;
    @BindView(R.id.viewItemStatusBar)
    View viewItemStatusBar;

    /**
     * Keeps its last value when a later cache read returns null, so a reload reuses the previous
     * address, or "" if none was ever read.
     */
    private String url = "";
    /**
     * Set before the asynchronous read starts, so further show events while the read is pending
     * don't start a second one.
     */
    private boolean mInit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_stimulate;
    }

    @Override
    protected void init() {
        // With no attached activity nothing is styled and the spacer keeps its layout height.
        if (getActivity() != null) {
            mWebComponent.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            mWebComponent.setEnabled(false);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams lp = viewItemStatusBar.getLayoutParams();
            // For example, a 72 px status bar gives the spacer a height of 72 px, pushing the
            // content below it.
            lp.height = statusBarHeight;
            viewItemStatusBar.setLayoutParams(lp);
        }
    }

    @Override
    public void onShowChanged(boolean show) {
        super.onShowChanged(show);
        if (show && isLogin()) {
            if (!mInit) {
                mInit = true;
                new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object object) {
                        // The callback can arrive after the fragment has detached; clearing mInit
                        // lets the next show try again.
                        if (getActivity() == null) {
                            mInit = false;
                            return;
                        }
                        InitResponse initResponse = (InitResponse) object;
                        if (initResponse != null) {
                            url = initResponse.STIMULATE_INDEX_URL;
                        }
                        // Runs even when nothing was cached, loading whatever url already holds.
                        mWebComponent.loadUrl(4, url);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebComponent != null) {
            mWebComponent.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebComponent != null) {
            mWebComponent.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebComponent != null) {
            mWebComponent.onDestroy();
        }
    }

    public void reload() {
        if (mWebComponent != null) {
            mWebComponent.onRefresh();
        }
    }

    public boolean shouldInterceptBack() {
        // True only when the view is bound and the page can go back, so the caller should step
        // back in the page instead of leaving.
        return mWebComponent != null && mWebComponent.canBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebComponent != null) {
            mWebComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the flag without loading anything; the next show to a logged-in user reads the cache
     * and loads again. reload() instead refreshes the current page directly.
     */
    public void onRefresh() {
        mInit = false;
    }
}
