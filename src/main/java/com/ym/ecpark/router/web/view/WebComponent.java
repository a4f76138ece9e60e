/*
 * Pull-to-refresh container around a WebWidget built by its own WebWidgetFactory, configured from
 * XML attributes for refresh, title, progress and spinner colour. Each lifecycle call goes first
 * to the widget's life cycle and then to an optional life cycle registered with WebJumperFactory.
 * That registered life cycle is found under the key in the creation bundle and unregistered on
 * destroy. Scroll callbacks from the web view decide when the swipe gesture is allowed, and
 * progress callbacks decide when the spinner shows. A URL whose immerse parameter equals 1
 * switches the title bar into immersive mode.
 */
package com.ym.ecpark.router.web.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.data.BackType;
import com.ym.ecpark.router.web.data.WebRule;
import com.ym.ecpark.router.web.factory.WebFactory;
import com.ym.ecpark.router.web.factory.WebJumperFactory;
import com.ym.ecpark.router.web.factory.WebWidgetFactory;
import com.ym.ecpark.router.web.interf.ILifeCycle;
import com.ym.ecpark.router.web.interf.IWebComponent;
import com.ym.ecpark.router.web.interf.OnCustomWebViewExtentListener;

/**
 * WebView + title of the combination of components
 * By default it includes a Title and a WebView
 */
public class WebComponent extends SwipeRefreshLayout implements ILifeCycle, IWebComponent, OnCustomWebViewExtentListener {

    /**
     * Lifecycle key read from the creation bundle; it is used to look up the registered life cycle
     * and to unregister it in onDestroy.
     */
    private String KEY_LIFECYCLE;
    /**
     * Optional host life cycle that receives most calls after the widget's own.
     */
    protected ILifeCycle mRegisterLifeCycle;
    private WebWidget mWebWidget;
    private WebWidgetFactory mWebWidgetFactory;
    /**
     * isLoading is true only from a pull-to-refresh until progress reaches 100. refreshEnable
     * keeps the wanted refresh state while the layout itself is switched on and off during
     * scrolling.
     */
    private boolean isLoading, refreshEnable, titleEnable, progressEnable;
    private int refreshColor;

    /**
     * When true, scroll offsets are passed to the title widget.
     */
    private boolean mEnableImmersive = false;

    public WebComponent(@NonNull Context context) {
        this(context, null);
    }

    public WebComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attribute defaults are refresh off, title on, progress on and a red spinner.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WebComponent);
        refreshEnable = ta.getBoolean(R.styleable.WebComponent_web_refresh_enable, false);
        titleEnable = ta.getBoolean(R.styleable.WebComponent_web_title_enable, true);
        progressEnable = ta.getBoolean(R.styleable.WebComponent_web_progress_enable, true);
        refreshColor = ta.getColor(R.styleable.WebComponent_web_refresh_color, Color.RED);
        ta.recycle();
        // The overridden setEnabled applies the attribute to the layout and to refreshEnable.
        setEnabled(refreshEnable);
        setColorSchemeColors(refreshColor);
        // init must run after the attributes are read, because the widget is built from
        // titleEnable and progressEnable.
        init(context);
    }

    private void init(Context context) {
        mWebWidgetFactory = new WebWidgetFactory();
        mWebWidgetFactory.setOnCustomWebViewExtentListener(this);
        mWebWidget = mWebWidgetFactory.getWebWidget(context, titleEnable, progressEnable);
        mWebWidget.setWebWidgetFactory(mWebWidgetFactory);
        addView(mWebWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        // Registering itself makes a pull call onRefresh, which starts the tracked loading state.
        setOnRefreshListener(this);
    }

    public void setEnableImmersive(boolean enableImmersive) {
        mEnableImmersive = enableImmersive;
        // Immersive mode turns off fitsSystemWindows so content can draw under the system bars.
        setFitsSystemWindows(!enableImmersive);
    }

    public void loadUrl(int webType, String webUrl) {
        WebRule webEntity = new WebRule();
        webEntity.webType = webType;
        webEntity.webUrl = webUrl;
        // The type and URL are wrapped in a WebRule under key_web_data and go through the full
        // onCreate path; this bundle has no key_web_lifecycle entry.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_web_data", webEntity);
        onCreate(getContext(), bundle);
    }

    /**
     * Change the setting to control whether Actionbar and progress Bar rely on the two. Layout file.
     * @param isEnabled
     */
    public void setTitleEnable(boolean isEnabled) {
        // The flag is read only when init builds the widget inside the constructor.
        this.titleEnable = isEnabled;
    }

    public void setProgressEnable(boolean isEnabled) {
        this.progressEnable = isEnabled;
    }

    /**
     * Enables or disables the layout and sets refreshEnable to the given value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshEnable = enabled;
    }

    @Override
    public WebWidgetFactory getWebWidgetFactory() {
        return mWebWidgetFactory;
    }

    @Override
    public void onRefresh() {
        // Marks a user-started load so onWebViewProgress will drive the spinner until 100.
        isLoading = true;
        if (mWebWidget != null) {
            mWebWidget.onRefresh();
        }
    }

    public ILifeCycle getLifeCycle() {
        return mWebWidget != null ? mWebWidget.getLifeCycle() : null;
    }

    public ILifeCycle getRegisterLifeCycle() {
        return mRegisterLifeCycle;
    }

    @Override
    public void onCustomScrollChange(View view, int l, int t, int oldl, int oldt) {
        if (view instanceof CustomWebView) {
            CustomWebView webView = (CustomWebView) view;
            // The swipe is allowed only when refresh is wanted and the page sits at scroll 0.
            // super.setEnabled is called so that refreshEnable keeps the wanted state.
            if (refreshEnable && webView.getWebScrollY() == 0) {
                if (!isEnabled()) {
                    super.setEnabled(true);
                }
            } else {
                if (isEnabled()) {
                    super.setEnabled(false);
                }
            }

            if (mEnableImmersive && getWebWidgetFactory()!=null && getWebWidgetFactory().getTitleWidget() != null) {
                // In immersive mode the title widget is updated with the scroll offset on every
                // scroll.
                int scrollY = webView.getWebScrollY();

                getWebWidgetFactory().getTitleWidget().setupImmerse(scrollY);
            }
        }
    }

    @Override
    public boolean onWebViewProgress(View webView, int newProgress) {
        // Progress outside a pull-to-refresh is ignored and reported as not handled.
        if (!isLoading) {
            return false;
        }
        // At 100 or more the spinner stops and loading ends; below 100 the spinner is shown if it
        // is not already.
        if (newProgress >= 100) {
            setRefreshing(false);
            isLoading = false;
        } else {
            if (!isRefreshing()) {
                setRefreshing(true);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        // The widget's life cycle is created first with the same bundle and is used here without a
        // null check.
        getLifeCycle().onCreate(context, bundle);
        if (bundle != null) {
            KEY_LIFECYCLE = bundle.getString("key_web_lifecycle");
            // A life cycle registered under this key, if any, is created after the widget's own.
            mRegisterLifeCycle = WebJumperFactory.getInstance().getLifeCycle(KEY_LIFECYCLE);
            // The widget's life cycle and the widget itself, as root layout, are handed to both
            // life cycles.
            setWebRoot(getLifeCycle(), mWebWidget);
            if (mRegisterLifeCycle != null) {
                mRegisterLifeCycle.onCreate(context, bundle);
            }

            // immersive
            if (getWebWidgetFactory()!=null && getWebWidgetFactory().getWebView() != null && getWebWidgetFactory().getWebView().getWebRule() != null) {
                String url = getWebWidgetFactory().getWebView().getWebRule().webUrl;
                // For example, a URL with immerse=1 turns immersive mode on and sets the title to
                // its unscrolled state (0). With immerse=0 or no parameter, the mode stays off.
                if (!TextUtils.isEmpty(url) && Utils.hasParams(url, "immerse") && "1".equals(Utils.getQueryParameter(url, "immerse"))) {
                    setEnableImmersive(true);

                    if (getWebWidgetFactory()!=null && getWebWidgetFactory().getTitleWidget() != null) {
                        getWebWidgetFactory().getTitleWidget().setEnableImmersive(true);
                        getWebWidgetFactory().getTitleWidget().setupImmerse(0);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Each lifecycle step goes to the widget's life cycle first and then to the registered
        // one, skipping whichever is null.
        if (getLifeCycle() != null) {
            getLifeCycle().onStart();
        }
        if (mRegisterLifeCycle != null) {
            mRegisterLifeCycle.onStart();
        }
    }

    @Override
    public void onResume() {
        if (getLifeCycle() != null) {
            getLifeCycle().onResume();
        }
        if (mRegisterLifeCycle != null) {
            mRegisterLifeCycle.onResume();
        }
    }

    @Override
    public void onPause() {
        if (getLifeCycle() != null) {
            getLifeCycle().onPause();
        }
        if (mRegisterLifeCycle != null) {
            mRegisterLifeCycle.onPause();
        }
    }

    @Override
    public void onStop() {
        if (getLifeCycle() != null) {
            getLifeCycle().onStop();
        }
        if (mRegisterLifeCycle != null) {
            mRegisterLifeCycle.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (getLifeCycle() != null) {
            getLifeCycle().onDestroy();
        }
        if (mRegisterLifeCycle != null) {
            mRegisterLifeCycle.onDestroy();
            // Cleared so no later call reaches it.
            mRegisterLifeCycle = null;
        }
        // The key is unregistered even when no life cycle was found for it.
        WebJumperFactory.getInstance().unregister(KEY_LIFECYCLE);
    }

    public boolean canBack() {
        return mWebWidget != null ? mWebWidget.canBack() : false;
    }

    public boolean back(BackType backType) {
        return mWebWidget != null ? mWebWidget.back(backType) : false;
    }

    @Override
    public boolean isLifeHolderBack(BackType backType) {
        // Never intercepts back handling for the host.
        return false;
    }

    @Override
    public void setWebRoot(ILifeCycle lifeCycle, RelativeLayout webRootlayout) {
        if (getLifeCycle() != null) {
            getLifeCycle().setWebRoot(lifeCycle, webRootlayout);
        }
        if (mRegisterLifeCycle != null) {
            // The registered life cycle always receives this component's widget as root, not the
            // layout passed in.
            mRegisterLifeCycle.setWebRoot(lifeCycle, mWebWidget);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (getLifeCycle() != null) {
            // Only the widget loads the URL; the registered life cycle is not told.
            getLifeCycle().loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getLifeCycle() != null) {
            getLifeCycle().onActivityResult(requestCode, resultCode, data);
        }
        // Results also reach the app-wide adapter, between the widget and the registered life
        // cycle.
        if (WebFactory.getInstance().getAdapter() != null) {
            WebFactory.getInstance().getAdapter().onActivityResult(requestCode, resultCode, data);
        }
        if (mRegisterLifeCycle != null) {
            mRegisterLifeCycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the widget's life cycle saves state.
        if (getLifeCycle() != null) {
            getLifeCycle().onSaveInstanceState(outState);
        }
    }

    @Override
    public void onExtend(String extendKey) {
        // The registered life cycle sees every key first.
        if (mRegisterLifeCycle != null) {
            mRegisterLifeCycle.onExtend(extendKey);
        }

        // tag_extends_reload also reloads the page through reloadUrl, passing 5000.
        if ("tag_extends_reload".equals(extendKey)) {
            if (getWebWidgetFactory() != null && getWebWidgetFactory().getWebView() != null) {
                getWebWidgetFactory().getWebView().reloadUrl(5000);
            }
        }
    }
}
