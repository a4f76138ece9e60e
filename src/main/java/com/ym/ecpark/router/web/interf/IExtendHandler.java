package com.ym.ecpark.router.web.interf;

import android.app.Activity;
import android.content.Context;

import com.ym.ecpark.router.web.data.WebExtends;

import java.util.Map;

/**
 * Business project framework Handler
 */
public interface IExtendHandler {

    /**
     * WebView wraps up some JS, and the business project is also easy to interact with the JS so that the JS business project also calls the interface
     *
     * @param methodID
     * @param jsonStr
     * @return
     */
    String wrapper(int methodID, String jsonStr);

    String getWebCallbackResult(String title);

    String getExtendsStr(String extendsStr);

    String getExtendsPartUrl(int index);

    WebExtends getWebExtends(String url, String jsonParam);

    boolean isExtendsFlag(String extendsStr, int method);

    /**
     * This is a raw Map, so header key and value types are not checked.
     */
    Map getWebExtraHeaders(String url);

    /**
     * EmptyWidget.showView calls this with true each time it runs, whether it shows or hides
     * itself.
     */
    void immersionDark(Context context, boolean flag);

    void requestPermissions(Activity activity, String[] permissions, ICallback callback);

    void onActivityCreate(Activity activity);

    void onActivityDestroy(Activity activity);
}
