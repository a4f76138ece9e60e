/*
 * Builds and parses URL query strings and launches common system intents (dialer, SMS, external
 * apps) for the SDK's web pages. createUrl splits a URL into base, query and '#' fragment, merges
 * the query with new parameters, and rebuilds it through buildQuery. splitUrl and changeQuery2Map
 * read a query back into a map. isValidUrl checks a URL's host against the whitelist from
 * WoYunWebHelper, and isRequireRefreshToken looks for an access_token parameter.
 */
package com.syrotro.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrotro.sdk.WoYunSDK;
import com.syrotro.sdk.callback.WoYunWebHelper;
import com.syrotro.sdk.log.KLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WoYunStringUtil {

    /**
     * Joins entries as key=value with '&'. Values are UTF-8 URL-encoded, so a space becomes '+',
     * but keys are not. Null-valued entries are skipped and removed from the passed map. For
     * example, {a="x y", b=null} gives "a=x+y" and drops b. A HashMap gives no fixed order.
     */
    private static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                try {
                    if (query.length() > 0) {
                        query.append("&");
                    }
                    query.append(key.toString()).append("=").append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                it.remove();
            }
        }
        return query.toString();
    }


    /**
     * 打开拨号界面
     * @param content 电话号码（包括协议头）  tel:10086
     */
    public static void call(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(content));
        // NEW_TASK lets a non-Activity context start the dialer; content must carry the tel:
        // scheme.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 转换getQuery的数据为Map
     * <p>
     * [name=Tom&age=10&sex=male] || [name=&age=10&sex=]
     *
     * @param query 例如：name=Tom&age=10&sex=male
     */
    private static Map<String, String> changeQuery2Map(String query) {
        Map<String, String> list = new HashMap<String, String>();
        // "name=Tom&age=&sex" gives name→Tom, age→"" and sex→"". "a=b=c" keeps only a→b, and a
        // repeated key keeps its last value. Values are not decoded here.
        String[] entry = query.split("[&]");
        for (String anEntry : entry) {
            String[] pair = anEntry.split("[=]");
            if (pair.length > 1)
                list.put(pair[0], pair[1]);
            else if (pair[0] != null)
                list.put(pair[0], "");
        }
        return list;
    }

    /**
     * 拼装Url
     *
     * @param url    http://www.baidu.com?flag=1#p/tool.01
     * @param params name=Tom&age=10
     */
    public static String createUrl(String url, Map<String, String> params) {
        // A null or empty url is returned unchanged.
        if (url != null && url.length() != 0) {
            url = url.trim();
            String query = null;
            // 获取 url的query
            String[] keyValueArray = url.split("[?]");
            if (keyValueArray.length > 1) {
                if (keyValueArray[1] != null)
                    query = keyValueArray[1];
                url = keyValueArray[0];
            }
            if (query == null) {
                String postfix = "";
                if (url.contains("#") && !url.contains("/#/")) {
                    String[] splits = url.split("[#]");
                    url = splits[0];
                    postfix = splits[1];
                }
                return url + ("?" + buildQuery(params)) + (postfix.equals("") ? "" : ("#" + postfix));
            }
            // 拼装
            String postfix = "";
            if (query.contains("#")) {
                String[] splits = query.split("[#]");
                query = splits[0];
                postfix = splits[1];
            }
            Map<String, String> queryMap = changeQuery2Map(query);
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                try {
                    // Existing values are decoded first because buildQuery encodes them again; a
                    // value that fails to decode is kept as it is.
                    entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            queryMap.putAll(params);
            return url + ("?" + buildQuery(queryMap)) + (postfix.equals("") ? "" : ("#" + postfix));
        }
        return url;
    }

    /**
     * 跳转阿里APP支付
     */
    public static void gotoAli(Context context, String url){
        boolean bool = gotoApp(context, url);
        // gotoAli and gotoWeChat differ only in the log text and the toast message.
        if(!bool){
            KLog.debug("gotoAli:", url);
            Toast.makeText(WoYunSDK.getAppContext(), "未安装支付宝APP，不能唤起支付宝", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 跳转APP(会查询APP,不存在则返回false)
     */
    public static boolean gotoApp(Context context, String url){
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // resolveActivity is null when no installed app handles the URI; nothing is started then
        // and false is returned.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
            return true;
        }
        return false;
    }

    /**
     * 跳转微信
     * @param context
     * @param url
     */
    public static void gotoWeChat(Context context, String url){
        boolean bool = gotoApp(context, url);
        if(!bool){
            KLog.debug("gotoWeChat:", url);
            Toast.makeText(WoYunSDK.getAppContext(), "未安装微信APP，不能唤起微信", Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isLoginPage(String url){
        // This is a plain substring match anywhere in the url, query included.
        if(url.contains("login/login.html")){
            return true;
        }else{
            return false;
        }

    }
    /**
     * 是否需要刷新token
     */
    public static boolean isRequireRefreshToken(String url) {
        Map<String, String> params = splitUrl(url);
        // Returns true when access_token is missing or empty in the query before any '#'.
        if(TextUtils.isEmpty(params.get("access_token")))return true;
        return false;
    }
    /**
     * url是否通过白名单验证（白名单为空时全部通过）
     */
    public static boolean isValidUrl(String url){
        ArrayList<String> whiteList = WoYunWebHelper.getWebInterceptor().getWhiteList();
        // An empty whitelist lets every URL through.
        if(whiteList.isEmpty()) return true;
        String host = Uri.parse(url).getHost();
        for (String item : whiteList) {
            String itemHost = Uri.parse(item.contains("://") ? item : "http://" + item).getHost();
            if (host != null && itemHost != null && (host.equalsIgnoreCase(itemHost)
                    || host.toLowerCase().endsWith("." + itemHost.toLowerCase()))) return true;
        }
        KLog.e("webview 拦截！！！", url);
        return false;
    }

    /**
     * 将一个对象转换成map，用于连接url
     * @param object
     * @return
     */
    public static Map<String, String> objectToMap(Object object){
        if(object == null) return null;
        Map<String, String> map = new HashMap<>();
        // getDeclaredFields covers only the runtime class, not its superclasses, and includes
        // static fields. Null values are left out, and the others use toString.
        for (Field field: object.getClass().getDeclaredFields()){
            field.setAccessible(true);
            String value = null;
            try {
                if(field.get(object) != null) value = field.get(object).toString();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if(value != null) map.put(field.getName(),value);
        }
        return map;
    }

    /**
     * 发送短信
     * @param body
     */
    public static void sendMessage(Context context, String body){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        // smsto: with no number lets the user pick the recipient, and the text goes in the
        // sms_body extra.
        intent.setData(Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /**
     * 分割url，得到query参数
     * <p>
     * [http://shop.example/orderNew/toOrderImpl.html?siteId=SITE_ID&merchantId=14] ||
     * [http://shop.example/orderNew/toOrderImpl.html#orderNew/toLogin.html?requestType?banner&params=11]
     *
     * @param url http://www.baidu.com?flag=1#p/tool.01
     * @return  Map<String, String> params
     */
    public static Map<String, String> splitUrl(String url) {
        // A null or empty url gives an empty map, never null.
        if (url == null || url.length() == 0)return new HashMap<String, String>();
        String query = null;
        // 获取 urlBuilder的query
        String[] keyValueArray = url.trim().split("[?]");
        if (keyValueArray.length > 1 && keyValueArray[1] != null) query = keyValueArray[1];
        if (query == null) return new HashMap<String, String>();
        // Fragment text after '#' is dropped. In
        // "...html#orderNew/toLogin.html?requestType?banner&params=11", only "requestType" is
        // taken as the query, giving {requestType=""}.
        if (query.contains("#")) {
            String[] splits = query.split("[#]");
            query = splits[0];
        }
        return changeQuery2Map(query);
    }
}
