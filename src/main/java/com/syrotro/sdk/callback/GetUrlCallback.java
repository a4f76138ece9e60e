/*
 * Callback that receives a menu once its access URL has been fetched.
 */
package com.syrotro.sdk.callback;

import com.syrotro.sdk.bean.WoYunMenu;

public interface GetUrlCallback {

    /**
     * 获取访问URL成功后调用
     */
    void success(WoYunMenu woYunMenu);
}
