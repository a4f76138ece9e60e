/*
 * Parses router URLs into the pieces the jumper and interceptor need. These are the method name
 * between "://" and "?", the target after the first "url=" in non-http links, and a WebRule. The
 * rule's type, title and title-bar menu are read from query parameters. The query keys for the
 * menu come from WebConfigure's parser builder.
 */
package com.ym.ecpark.router.web.factory;

import android.net.Uri;
import android.text.TextUtils;

import com.ym.ecpark.router.web.data.TitleMenuItem;
import com.ym.ecpark.router.web.data.WebConfigure;
import com.ym.ecpark.router.web.data.WebRule;
import com.ym.ecpark.router.web.interf.IWebParser;

import java.util.ArrayList;
import java.util.List;

public class WebParser implements IWebParser {

    @Override
    public WebRule parseToWebEntity(WebRule webRule, String url, String urlOrigin, Integer type, String title) {
        if (webRule != null && TextUtils.isEmpty(urlOrigin)) {
            return webRule;
        } else if (webRule != null && !TextUtils.isEmpty(url) && url.equals(urlOrigin)) {
            return webRule;
        }
        if (TextUtils.isEmpty(urlOrigin)) {
            urlOrigin = url;
        }
        Uri uri = Uri.parse(urlOrigin);
        if (webRule == null) {
            webRule = new WebRule();
        }
        webRule.webUrl = url;
        // With no explicit type, "type" is read if present and non-empty, else "wapp_type". A
        // missing or non-numeric value gives 1, so ?wapp_type=3 yields 3 and ?type=x yields 1.
        if (type == null || type == -1) {
            String key = TextUtils.isEmpty(uri.getQueryParameter("type")) ?
                    "wapp_type" : "type";
            String queryParameter = uri.getQueryParameter(key);
            if (queryParameter == null) {
                webRule.webType = 1;
            } else {
                try {
                    webRule.webType = Integer.parseInt(queryParameter);
                } catch (Exception e) {
                    webRule.webType = 1;
                }
            }
        } else {
            webRule.webType = type;
        }
        // An explicit title wins, then the "title" query, then "wapp_title", which may leave
        // webTitle null.
        if (TextUtils.isEmpty(title)) {
            String key = TextUtils.isEmpty(uri.getQueryParameter("title")) ?
                    "wapp_title" : "title";
            webRule.webTitle = uri.getQueryParameter(key);
        } else {
            webRule.webTitle = title;
        }
        List<TitleMenuItem> menuItems = webRule.menuItems;
        // Menu items already on the rule are kept; only a null or empty list is replaced by items
        // built from the configured query key.
        if (menuItems == null || menuItems.isEmpty()) {
            String queryParameter = uri.getQueryParameter(
                    WebConfigure.getInstance().getParserBuilder().getWebRightItemKeyStyle()
            );
            webRule.menuItems = getMenuItems(uri, urlOrigin, webRule, queryParameter);
        }
        return webRule;
    }

    /**
     * A menu style of "1" builds a link item, and "2" builds a share item that also copies its
     * data into ruleExtend. Anything else, including null, builds a single refresh item with
     * typeId 0.
     */
    private List getMenuItems(Uri uri, String urlOrigin, WebRule webData, String queryParameter) {
        List list = new ArrayList();
        if (String.valueOf(1).equals(queryParameter)) {
            String webRightItemKeyLinkSubChar = WebConfigure.getInstance().getParserBuilder().getWebRightItemKeyLinkSubChar();
            String webRightItemKeyUrlSubChar = WebConfigure.getInstance().getParserBuilder().getWebRightItemKeyUrlSubChar();
            String webRightItemKeyTitle = WebConfigure.getInstance().getParserBuilder().getWebRightItemKeyTitle();
            // The link URL is the part of urlOrigin after the first link marker and before the
            // last URL marker. With markers "L=" and "&U" and origin a?L=x&U=1, begin is 2+2=4,
            // end is 5, and the slice is "x".
            int beginIndex = urlOrigin.indexOf(webRightItemKeyLinkSubChar) + webRightItemKeyLinkSubChar.length();
            int endIndex = urlOrigin.lastIndexOf(webRightItemKeyUrlSubChar);
            String showUrl = urlOrigin.substring(beginIndex, endIndex);//需要展示出的 url
            String menuTitle = uri.getQueryParameter(webRightItemKeyTitle);//需要展示出的 文字
            TitleMenuItem item = new TitleMenuItem();
            item.itemAction = showUrl;
            item.typeId = 1;
            item.itemName = menuTitle;
            list.add(item);
        } else if (String.valueOf(2).equals(queryParameter)) {
            String webRightItemKeyShare = WebConfigure.getInstance().getParserBuilder().getWebRightItemKeyShare();
            String shareData = uri.getQueryParameter(webRightItemKeyShare);//分享数据
            TitleMenuItem item = new TitleMenuItem();
            item.itemAction = "menu_action_share";
            item.typeId = 2;
            item.itemName = "分享";
            item.itemExtend = shareData;
            webData.ruleExtend = shareData;
            list.add(item);
        } else {
            TitleMenuItem item = new TitleMenuItem();
            item.itemAction = "menu_action_refresh";
            item.typeId = 0;
            list.add(item);
        }
        return list;
    }

    @Override
    public String parseMethodName(String action) {
        String method;
        if (action.contains("?")) {
            int start = action.indexOf("://");
            int end = action.indexOf("?");
            method = action.substring(start + 3, end);
        } else {
            method = action.substring(action.indexOf("://") + 3);
        }
        return method;
    }

    @Override
    public String parseWebUrl(String url) {
        if (url.startsWith("http") || url.startsWith("https")) {
            //do nothing
        } else {
            // non-http links carry the target after the first "url="
            int index = url.indexOf("url=");
            if (index != -1) {
                index += 4;
                url = url.substring(index);
            }
        }
        return url;
    }
}
