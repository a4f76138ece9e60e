package com.ym.ecpark.router.web.interf;

import android.content.Context;

import com.ym.ecpark.router.web.data.WebRule;

/**
 * jumpWithUrl takes a boxed Integer controlType, the same type that IWebParser.parseToWebEntity
 * accepts.
 */
public interface IJumper {

    /**
     * Jump collection
     *
     * @param context
     * @param webRule
     */
    void jumpWithData(Context context, WebRule webRule);

    /**
     * jump
     *
     * @param context
     * @param webUrl
     * @param controlType
     * @param params
     * @return
     */
    boolean jumpWithUrl(Context context, String webUrl, Integer controlType, String params);

    /**
     * jump
     *
     * @param context
     * @param webRule
     */
    void jumpWithFilter(Context context, WebRule webRule);

    boolean jumpToExternal(Context context, String url);

    void jumpWithDeep(int requestCode, Context context, String url);
}
