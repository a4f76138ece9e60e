/*
 * Turns a URL or a WebRule into an activity launch. jumpWithUrl accepts either a JSON rule or a
 * URL. A URL is unwrapped by the parser, offered to the adapter as a local page when it is not
 * http, and otherwise converted into a WebRule. jumpWithFilter fills an existing rule in place
 * from its URL before making the same local-or-web choice. jumpWithData starts the activity for
 * the rule and, if that start throws, falls back to an external browsable VIEW intent.
 */
package com.ym.ecpark.router.web.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.data.TitleMenuItem;
import com.ym.ecpark.router.web.data.WebConstant;
import com.ym.ecpark.router.web.data.WebRule;
import com.ym.ecpark.router.web.interf.IAdapter;
import com.ym.ecpark.router.web.interf.IJumper;
import com.ym.ecpark.router.web.interf.IWebParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebJumper implements IJumper {
    private IAdapter mAdapter;
    private final IWebParser mParser;

    WebJumper(IWebParser parser, IAdapter adapter) {
        mParser = parser;
        this.mAdapter = adapter;
    }

    /**
     * Clearing the component and selector makes the system resolve the intent from the URI and the
     * browsable category alone. A failed start returns false instead of throwing.
     */
    @Override
    public boolean jumpToExternal(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean jumpWithUrl(Context context, String url, Integer webType, String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (!Utils.isUrlValid(url)) {
                WebRule rule = new WebRule();
                JSONObject object = new JSONObject(url);
                rule.webInterceptType = object.optInt("intercept_type");
                rule.webUrl = object.optString("wapp_url");
                rule.webTitle = object.optString("wapp_title");
                rule.webType = object.optInt("wapp_type");
                rule.ruleExtend = object.optString("page_params");
                jumpWithData(context, rule);
                return true;
            }
            String webUrl = mParser.parseWebUrl(url);
            // Non-http targets are offered to the adapter first; a web rule is built only if the
            // adapter does not open them.
            if (!Utils.isHttpUrl(webUrl) && jumpToLocal(context, webUrl)) {
                return true;
            }
            // A null webType lets the parser read the type from the URL's query.
            WebRule rule = mParser.parseToWebEntity(null, webUrl, url, webType, title);
            if (rule != null) {
                jumpWithData(context, rule);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WebJumper", " jumpWithUrl ex: " + e);
        }
        return false;
    }

    /**
     * Changes the rule passed in. webUrl and ruleUrl become the unwrapped URL, an empty title is
     * taken from the wapp_title query, and a non-empty ruleExtend becomes the menu items. Parser
     * errors are swallowed, so the jump still happens with the fields set so far.
     */
    @Override
    public void jumpWithFilter(Context context, WebRule rule) {
        String url = mParser.parseWebUrl(rule.webUrl);
        rule.webUrl = url;
        rule.ruleUrl = url;
        if (TextUtils.isEmpty(rule.webTitle)) {
            rule.webTitle = Utils.getQueryParameterSafely(url, "wapp_title");
        }
        rule.shouldOverrideImageScale = Utils.parseInt(Utils.getQueryParameterSafely(url, "key_active_image_scale_js"));
        if (!TextUtils.isEmpty(rule.ruleExtend)) {
            rule.menuItems = parseRuleExtendToItems(rule.ruleExtend);
        }
        try {
            // ruleOriginalUrl is passed as urlOrigin, and the parser returns the rule untouched
            // when that value is empty or equals url. Only rules built from a different original
            // URL get their type, title and default menu filled from it.
            mParser.parseToWebEntity(rule, url, rule.ruleOriginalUrl, -1, rule.webTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!Utils.isHttpUrl(url) && jumpToLocal(context, url)) {
            return;
        }
        jumpWithData(context, rule);
    }

    /**
     * Each array element becomes a menu item whose typeId is its index. A string that is not a
     * JSON array yields an empty list.
     */
    private List parseRuleExtendToItems(String ruleExtend) {
        List result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(ruleExtend);
            for (int i = 0; i < array.length(); i++) {
                TitleMenuItem item = new TitleMenuItem();
                JSONObject object = array.optJSONObject(i);
                item.typeId = i;
                item.itemIcon = object.optString("icon");
                item.itemName = object.optString("title");
                item.itemAction = object.optString("action");
                item.itemExtend = object.optString("ext");
                result.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The adapter's boolean result decides whether the caller stops here or goes on to open a web
     * page.
     */
    public boolean jumpToLocal(Context context, String url) {
        return mAdapter.open(-20, 0, url, null);
    }

    @Override
    public void jumpWithDeep(int contract, Context context, String url) {
        mAdapter.open(contract, 0, url, null);
    }

    /**
     * For webType 3 the intent carries the rule's own URL with YM_DL_ACTION and no extras. Every
     * other type opens WEB_JUMP_PATH and carries the whole rule, its URL and its lifecycle name as
     * extras.
     */
    @Override
    public void jumpWithData(Context context, WebRule rule) {
        Intent intent;
        if (rule.webType == 3) {
            Uri uri = Uri.parse(rule.webUrl);
            intent = new Intent(WebConstant.YM_DL_ACTION, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Uri uri = Uri.parse(WebConstant.WEB_JUMP_PATH);
            intent = new Intent(WebConstant.YM_DL_ACTION, uri);
            intent.putExtra("key_web_data", rule);
            intent.putExtra("key_web_url", rule.webUrl);
            intent.putExtra("key_web_lifecycle", rule.lifecycleName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("WebJumper", "jumpWithData ex: " + e);
            jumpToExternal(context, rule.webUrl);
        }
    }
}
