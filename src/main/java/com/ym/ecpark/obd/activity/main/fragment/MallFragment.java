/*
 * Hosts the shop page in a WebComponent inside the main screen. The page address comes from the
 * cached init response. It is loaded once, the first time the fragment is shown while the user is
 * logged in, and every show also records a page view event. Lifecycle, back and activity result
 * events are passed on to the web component.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BaseMainFragment;
import com.ym.ecpark.router.web.view.WebComponent;

import java.util.Map;

/**
 * 商城
 */

public class MallFragment extends BaseMainFragment {
    @BindView(R.id.webComponent)
    WebComponent mWebComponent;
    @BindView(R.id.viewItemStatusBar)
    View viewItemStatusBar;

    /**
     * 地址
     */
    private String url = "";
    /**
     * Set once the lazy load has started, so later shows do not load again. It is cleared if the
     * activity is gone when the cache result arrives, so the next show retries.
     */
    private boolean mInit = false;

    @Override
    protected void init() {
        mWebComponent.setEnabled(true);
        if (getActivity() != null) {
            mWebComponent.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            // Sizes the placeholder view to exactly the status bar height.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
                ViewGroup.LayoutParams layoutParam = viewItemStatusBar.getLayoutParams();
                layoutParam.height = statusBarHeight;
                viewItemStatusBar.setLayoutParams(layoutParam);
        }
    }

    @Override
    public void onShowChanged(boolean show) {
        super.onShowChanged(show);
        if (show) {
            if (isLogin() && !mInit) {
                mInit = true;
                SpLocalCache localCache = new SpLocalCache(InitResponse.class);
                localCache.read(new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object object) {
                        // With no activity attached, nothing is loaded and the flag is reset so a
                        // later show tries again.
                        if (getActivity() == null) {
                            mInit = false;
                            return;
                        }
                        InitResponse initResponse = (InitResponse) object;
                        // If nothing is cached, url keeps its current value.
                        if (initResponse != null) {
                            url = initResponse.URL_MALL_COMPATIBLE;
                        }
                        mWebComponent.loadUrl(4, url);
                    }
                });
            }
            // A page view event is logged on every show, whether or not the user is logged in.
            YmStatExtendsValue extendsValue = new YmStatExtendsValue();
            extendsValue.setCurModel("mall");
            Map extendsMap = JsonUtil.objToMap(extendsValue, YmStatExtendsValue.class);
            YmStatHelper.getInstance().addCommonEvent("mall", "page", "PageView", extendsMap);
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
            // The reload is requested through the component's extend hook.
            mWebComponent.onExtend("tag_extends_reload");
        }
    }

    /**
     * True when the web component can go back, so the back press should go to the page.
     */
    public boolean shouldInterceptBack() {
        if (mWebComponent != null) {
            return mWebComponent.canBack();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebComponent != null) {
            mWebComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mall;
    }
}
