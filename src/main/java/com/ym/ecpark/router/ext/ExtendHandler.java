/*
 * Supplies the app-specific hooks that the web layer calls through IExtendHandler. It decides
 * whether an extension applies to a URL and which Referer header a page gets. It also parses the
 * collect-menu action, wraps callback results in ResponseData, answers permission requests, and
 * registers or unregisters web activities with AppManager. The only state is the Referer map,
 * which is loaded on first use and then reused on later calls.
 */
package com.ym.ecpark.router.ext;

import android.app.Activity;
import android.content.Context;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.httprequest.ClientConfigResponse;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.web.data.WebExtends;
import com.ym.ecpark.router.web.interf.ICallback;
import com.ym.ecpark.router.web.interf.IExtendHandler;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: web相关的拓展能力
 */
public class ExtendHandler implements IExtendHandler {


    /**
     * Cached Referer map from the client configuration. It stays null until ClientConfigResponse
     * returns one, so a null result is fetched again on the next call.
     */
    private Map configureReferer;

    @Override
    public boolean isExtendsFlag(String ruleUrl, int deepConfine) {
        // Returns false only when deepConfine is 10000 and the URL-decoded rule URL carries the
        // XJBridge open key under either "openkey=" or "openKey=". A decoding exception is
        // swallowed and the result falls through to true.
        if(deepConfine == 10000){
            try{
                if(URLDecoder.decode(ruleUrl, "UTF-8").contains("openkey="+ XJBridge.getXjOpenKey()) ||
                        URLDecoder.decode(ruleUrl, "UTF-8").contains("openKey="+ XJBridge.getXjOpenKey())){
                    return false;
                }
            }catch (Exception e){
            }
        }
        return true;
    }

    @Override
    public Map getWebExtraHeaders(String ruleUrl) {
        try{
            // The open-key check runs on the decoded URL, but the configured-host match below uses
            // the raw ruleUrl.
            String tempUrl = URLDecoder.decode(ruleUrl, "UTF-8");
            // A URL carrying the open key always gets the fixed Referer and skips the configured
            // map entirely.
            if(tempUrl.contains("openkey="+ XJBridge.getXjOpenKey()) || tempUrl.contains("openKey="+ XJBridge.getXjOpenKey())){
                final Map<String,String> webHeaders = new HashMap<>();
                //打开网页时，追加Referer信息
                webHeaders.put("Referer", "https://static.am.xiaojukeji.com");
                return webHeaders;
            }

            if( configureReferer == null ){
                configureReferer = ClientConfigResponse.getH5RefererMap();
            }

            // The first entry whose key is a substring of ruleUrl supplies the Referer. If no key
            // matches, an empty map is returned rather than null.
            if( configureReferer != null && !configureReferer.isEmpty() ){
                Map<String,String> webHeaders  = new HashMap<>();

                // The raw map is cast to String entries. A key or value of another type would
                // throw here, and the catch below would then return null.
                for (Map.Entry<String,String> entry : ((Set<Map.Entry<String,String>>) configureReferer.entrySet())){
                    //打开网页时，追加Referer信息
                    if (entry.getKey() != null &&ruleUrl.contains(entry.getKey())){
                        webHeaders.put("Referer", entry.getValue());
                        break;
                    }
                }
                return webHeaders;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        // Reached when no configured map exists or it is empty.
        return null;
    }

    @Override
    public WebExtends getWebExtends(String extendActionName, String extendParams) {
        // Only the "menu_action_collect" action is handled; every other name yields null. Missing
        // JSON keys become 0 or an empty string through optBoolean and optString, but malformed
        // JSON returns null.
        if("menu_action_collect".equals(extendActionName)){
            WebExtends webExtends = new WebExtends();
            try{
                JSONObject jsonObject = new JSONObject(extendParams);
                // For example, {"isShow":true,"isCollect":false} gives extends1 = 1 and extends2 =
                // 0.
                webExtends.extends1 = jsonObject.optBoolean("isShow")? 1:0;
                webExtends.extends2 = jsonObject.optBoolean("isCollect")? 1:0;
                webExtends.name = "goodsId";
                webExtends.object = jsonObject.optString("goodsId");
                webExtends.sExtends = jsonObject.optString("callback");
            }catch (JSONException exception){
                return null;
            }

            return webExtends;
        }

        return null;
    }

    @Override
    public String getWebCallbackResult(String result) {
        // Success results are always wrapped with code 200; wrapper below lets the caller choose
        // the code.
        return ResponseData.getResponse(200,result);
    }

    @Override
    public String getExtendsStr( String key) {
        String str;
        // "LastLoginTime" is the only supported key; any other key returns null.
        if("LastLoginTime".equals(key)){
            str = UserSharePreferenceUtil.getInstance().getLastLoginTime();
        }else{
            str = null;
        }
        return str;
    }

    @Override
    public String wrapper(int code,String data) {
        return ResponseData.getResponse(code,data);
    }

    @Override
    public void requestPermissions( Activity activity,
                                    String[] permissions, final ICallback callback) {
        // The callback receives true when the permissions are granted and false when one is
        // cancelled, with null for the other two arguments. A null callback is skipped.
        EasyPermission.with(activity)
                .addPermissions(permissions)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> outcome) {
                        //所有权限通过
                        if (callback != null) {
                            callback.callback( true,null,null);
                        }
                    }

                    @Override
                    public void onCancel(String cancelPermission) {
                        //某些权限被拒绝
                        if (callback != null) {
                            callback.callback(false,null,null);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Must be paired with onActivityDestroy so that AppManager's activity list does not keep
        // destroyed activities.
        AppManager.getInstance().addActivity(activity);
        StatusBarUtil.setupStatusBar(activity, true);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AppManager.getInstance().removeActivity(activity);
    }

    @Override
    public void immersionDark(Context context, boolean isNightModeOpened) {
        // A non-Activity context is ignored, because the status bar can only be set on an
        // Activity.
        if(context instanceof Activity){
            StatusBarUtil.setupStatusBar((Activity) context,isNightModeOpened);
        }
    }

    @Override
    public String getExtendsPartUrl(int type) {
        // Only type 81000 maps to a path; every other type returns null.
        if(type == 81000){
            return "/wap/cashier/desk";
        }
        return null;
    }
}
