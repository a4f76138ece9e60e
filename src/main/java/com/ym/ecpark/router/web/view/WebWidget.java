/*
 * Hosts a web page and forwards page events, progress, error display, refresh, back and close
 * requests to the web view and widgets supplied by a WebWidgetFactory. Every operation fetches its
 * parts through getWebWidgetFactory and skips any part that is null. Back handling checks four
 * things in order: the parent WebComponent's registered lifecycle, an intercept from the web view,
 * the web view's own history, and finally closing.
 */
package com.ym.ecpark.router.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.router.web.data.BackType;
import com.ym.ecpark.router.web.factory.WebJumperFactory;
import com.ym.ecpark.router.web.factory.WebWidgetFactory;
import com.ym.ecpark.router.web.interf.ILifeCycle;
import com.ym.ecpark.router.web.interf.IWebComponent;
import com.ym.ecpark.router.web.interf.IWebUI;

public class WebWidget extends RelativeLayout implements IWebComponent, IWebUI {

    private WebWidgetFactory mWebWidgetFactory;

    public WebWidget(@NonNull Context context) {
        this(context, null);
    }

    public WebWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs for every constructor, since the two shorter ones delegate here.
        keepFontSize(context);
    }

    /**
     * Resets the context's shared Resources to a default Configuration, so the font scale goes
     * back to 1.0 for everything using those resources, not just this view.
     */
    private void keepFontSize(Context context) {
        Resources res = context.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
    }

    @Override
    public void onRefresh() {
        if (getWebWidgetFactory().getWebView() != null){
            getWebWidgetFactory().getWebView().reload();
        }
    }

    /**
     * 设置web修饰的具体实现
     */
    protected void setWebWidgetFactory(WebWidgetFactory factory) {
        mWebWidgetFactory = factory;
    }

    @Override
    public WebWidgetFactory getWebWidgetFactory() {
        // When no factory has been set, a new one is built on each call, so nothing stored on that
        // fallback is kept between calls.
        return mWebWidgetFactory != null ? mWebWidgetFactory : new WebWidgetFactory();
    }

    public ILifeCycle getLifeCycle() {
        return getWebWidgetFactory().getWebView();
    }

    /**
     * Updates the title before reporting the finished progress; on failure the title widget also
     * gets onPageStarted afterwards. Only a successful load notifies a parent WebComponent.
     */
    public void onPageFinished(boolean success, int progress, String title, String url, boolean isFullPage) {
        if (getWebWidgetFactory().getTitleWidget() != null) {
            getWebWidgetFactory().getTitleWidget().setTitle(title);
            getWebWidgetFactory().getTitleWidget().onPageFinished(progress, url, isFullPage);
            if (!success) {
                getWebWidgetFactory().getTitleWidget().onPageStarted(progress, url);
            }
        }
        if (success) {
            ViewParent parent = getParent();
            if (parent instanceof WebComponent) {
                ((WebComponent) parent).onExtend("onPageFinished");
            }
        }
    }

    public void updateProgress(int newProgress) {
        if (getWebWidgetFactory().getProgressWidget() != null) {
            getWebWidgetFactory().getProgressWidget().updateProgress(newProgress);
        }
    }

    public void showError(boolean show) {
        if (getWebWidgetFactory().getEmptyWidget() != null) {
            getWebWidgetFactory().getEmptyWidget().showView(show);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Navigation goes through the WebJumperFactory singleton with 10 as its first argument,
        // not through this widget's web view.
        WebJumperFactory.getInstance().jumpWithDeep(10, getContext(), url);
    }

    /**
     * For original web type 4 this query also navigates: it calls goBack and returns true only
     * when history exists and the title is visible. Other types just report canGoBack without
     * moving.
     */
    public boolean canBack() {
        if (getWebWidgetFactory().getWebView() == null){
            return false;
        }else if (getWebWidgetFactory().getWebView().getOriginalWebType() == 4) {
            if (getWebWidgetFactory().getWebView().canGoBack() && getWebWidgetFactory().getTitleWidget() != null && getWebWidgetFactory().getTitleWidget().isTitleVisible()) {
                getWebWidgetFactory().getWebView().goBack();
                return true;
            } else {
                return false;
            }
        }
        return getWebWidgetFactory().getWebView().canGoBack();
    }

    @Override
    public boolean back(BackType type) {
        // A lifecycle registered on the parent gets the first chance to consume the back press.
        if (getParent() instanceof  WebComponent){
            WebComponent component = (WebComponent) getParent();
            if (component.getRegisterLifeCycle() != null && component.getRegisterLifeCycle().isLifeHolderBack(type)){
                return true;
            }
        }

        // The web view is asked with BACK_TITLE_BAR whatever type was passed in; an intercept
        // answer ends handling with true.
        if (getWebWidgetFactory().getWebView() != null && getWebWidgetFactory().getWebView().getBackType(BackType.BACK_TITLE_BAR) == BackType.BACK_INTERCEPT) {
            return true;
        } else if (getWebWidgetFactory().getWebView() != null && getWebWidgetFactory().getWebView().canGoBack()) {
            getWebWidgetFactory().getWebView().goBack();
            return true;
        } else {
            // BACK_NOT_CLOSE leaves the page open, but false is returned in both cases, so the
            // caller learns nothing was consumed.
            if (type != BackType.BACK_NOT_CLOSE) {
                close();
            }
            return false;
        }
    }

    @Override
    public void close() {
        // A web view intercept stops the close. For original type 4 it reloads with 0 instead.
        // Otherwise it finishes the hosting Activity, if the context is one.
        if (getWebWidgetFactory().getWebView() != null && getWebWidgetFactory().getWebView().getBackType(BackType.BACK_CLOSE) == BackType
                .BACK_INTERCEPT) {
            return;
        } else if (getWebWidgetFactory().getWebView() != null && getWebWidgetFactory().getWebView().getOriginalWebType() == 4) {
            getWebWidgetFactory().getWebView().reloadUrl(0);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onAction(String uri) {
        // Without a web view the action is dropped silently.
        if (getWebWidgetFactory().getWebView() != null){
            getWebWidgetFactory().getWebView().onAction(uri);
        }
    }

}
