/*
 * Turns a native rule's URL query into a Bundle of extras, choosing the fields by the rule's host,
 * and returns an empty Bundle for any other host.
 */
package com.ym.ecpark.router.ext;

import android.net.Uri;
import android.os.Bundle;

import com.ym.ecpark.router.local.data.NativeRule;
import com.ym.ecpark.router.local.filter.INativeParser;

import java.util.ArrayList;

public class NativeParser implements INativeParser {
    /** 解析组装数据 */
    @Override
    public Bundle parseNative(NativeRule nativeRule) {
        Bundle bundle = new Bundle();
        // Two spellings of the image host, with a dot and with an underscore, share one parser.
        switch (nativeRule.ruleHost) {
            case "img.widget.native":
            case "img_widget_native":
                parseImage(bundle, nativeRule.ruleUrl);
                break;
            case "my_navigate"://行车
                parseNavigationRoute(bundle, nativeRule.ruleUrl);
                break;
        }
        return bundle;
    }


    /**
     * Each coordinate and name is copied as a string; a missing query key stores null under that
     * key.
     */
    private void parseNavigationRoute(Bundle bundle, String ruleUrl) {
        Uri uri = Uri.parse(ruleUrl);
        bundle.putString("startLongitude", uri.getQueryParameter("startLongitude"));
        bundle.putString("startLatitude", uri.getQueryParameter("startLatitude"));
        bundle.putString("startName", uri.getQueryParameter("startName"));
        bundle.putString("endLongitude", uri.getQueryParameter("endLongitude"));
        bundle.putString("endLatitude", uri.getQueryParameter("endLatitude"));
        bundle.putString("endName", uri.getQueryParameter("endName"));
    }

    private void parseImage(Bundle bundle, String url) {
        // The single url query value is wrapped in a one-element list under urls, so a missing
        // value gives a list holding null.
        String imgUrl = Uri.parse(url).getQueryParameter("url");
        ArrayList<String> list = new ArrayList<>();
        list.add(imgUrl);
        bundle.putStringArrayList("urls", list);
    }
}
