/*
 * Fetches the agent's SDK menu configuration off the main thread and opens the page for the entry
 * whose config code was passed as the task's first argument. doInBackground posts the user's agent
 * id, with the token in the query string, and getObj picks the matching entry from the returned
 * JSON list. onPostExecute tells three outcomes apart: null means the request or parsing failed,
 * an entry with a null id means no match, and any other entry is turned into a route URL and
 * opened. The caller must call execute with the config code as its first argument.
 */
package com.syrotro.sdk.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.syrotro.sdk.WoYunSDK;
import com.syrotro.sdk.bean.WoYunMenu;
import com.syrotro.sdk.bean.WoYunMenuReq;
import com.syrotro.sdk.bean.WoYunUser;
import com.syrotro.sdk.config.C;
import com.syrotro.sdk.exception.WoYunApiException;
import com.syrotro.sdk.log.KLog;
import com.syrotro.sdk.utils.GsonUtil;
import com.syrotro.sdk.utils.HttpUtil;
import com.syrotro.sdk.utils.RouteUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuTask extends AsyncTask<String, Void, WoYunMenu> {

    /**
     * Held weakly, so the page opens only if the context is still reachable when the result
     * arrives; toasts use the app context instead.
     */
    private WeakReference<Context> mContext;
    private WoYunUser woYunUser;
    /**
     * May be null. onPostExecute then creates a map, and it always writes access_token into it, so
     * a caller-supplied map is changed.
     */
    private Map<String, String> urlParams;

    public MenuTask(WoYunUser woYunUser, Context context, Map<String, String> params) {
        this.woYunUser = woYunUser;
        this.mContext = new WeakReference<>(context);
        this.urlParams = params;
    }

    /**
     * Returns the first entry whose config code matches. An empty list yields a placeholder
     * carrying only the config code. If the JSON parses to null, the loop throws, and
     * doInBackground turns that into a null result.
     */
    private WoYunMenu getObj(String configCode, String newData) {
        List<WoYunMenu> data = GsonUtil.getInstance().fromJson(newData, new TypeToken<List<WoYunMenu>>() {
        }.getType());
        for (WoYunMenu woYunMenu : data) {
            if (TextUtils.equals(configCode, woYunMenu.getConfigCode())) {
                return woYunMenu;
            }
        }
        KLog.e("该产品（" + configCode + "）未上市");
        WoYunMenu menu = new WoYunMenu();
        menu.setConfigCode(configCode);
        return menu;
    }

    @Override
    protected WoYunMenu doInBackground(String... strings) {
        // The token goes into the query string, and the agent id goes in the JSON body built
        // below.
        String url = C.getHost() + "/openapi/dec-common/partnerSdkConfig/getAgentPartnerSdk?access_token=" + woYunUser.getToken();
        WoYunMenuReq woYunMenuReq = new WoYunMenuReq();
        woYunMenuReq.setId(woYunUser.getAgentId());
        try {
            // Every failure, including a missing strings[0] or bad JSON, is logged and becomes
            // null, which onPostExecute shows as a "request failed" toast.
            String s = HttpUtil.sendPost4Data(url, GsonUtil.getInstance().toJson(woYunMenuReq));
            return getObj(strings[0], s);
        } catch (WoYunApiException e) {
            KLog.e(e.getMessage());
            return null;
        } catch (Exception e) {
            KLog.e(e.getMessage());
            return null;
        }

    }

    @Override
    protected void onPostExecute(WoYunMenu menu) {
        if (menu == null) {
            Toast.makeText(WoYunSDK.getAppContext(), "请求失败，请稍后再试", Toast.LENGTH_LONG).show();
            return;
        }
        // Catches the placeholder from getObj, and any real entry whose id is null; both are
        // reported as the product not being launched.
        if (menu.getId() == null) {
            Toast.makeText(WoYunSDK.getAppContext(), "该产品（" + menu.getConfigCode() + "）未上市", Toast.LENGTH_LONG).show();
            return;
        }
        if (mContext.get() != null) {
            KLog.json(GsonUtil.getInstance().toJson(menu));
            if (urlParams == null) {
                urlParams = new HashMap<>();
            }
            // The current token overrides any access_token the caller supplied, before RouteUtil
            // builds the final URL from the menu, the user and these parameters.
            urlParams.put("access_token", woYunUser.getToken());
            String url = RouteUtil.createUrl(menu, woYunUser, urlParams);
            KLog.debug("最终URL：", url);
            RouteUtil.gotoPage(mContext.get(), url);
        } else {
            KLog.e("上下文被回收,无法打视图");
        }
    }

}
