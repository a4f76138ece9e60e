package com.ym.ecpark.router.web.interf;

import com.ym.ecpark.router.web.data.BackType;

/**
 * Change the url or close activity
 */
public interface IWebUI {

    void loadUrl(String url);

    void onAction(String extendKey);

    /**
     * Same shape as WebComponent.back, which returns false when it has no web widget.
     */
    boolean back(BackType backType);

    void close();
}
