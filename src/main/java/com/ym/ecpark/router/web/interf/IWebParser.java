package com.ym.ecpark.router.web.interf;

import com.ym.ecpark.router.web.data.WebRule;

/**
 * Web url param parser by H5 service
 */
public interface IWebParser {

    String parseWebUrl(String webUrl);

    /**
     * controlType is a boxed Integer, as in IJumper.jumpWithUrl.
     */
    WebRule parseToWebEntity(WebRule webRule, String url, String packageName, Integer controlType, String params);

    String parseMethodName(String methodName);
}
