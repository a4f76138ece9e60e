/*
 * Callback the host app calls with a refreshed user; GetTokenCallbackImpl is the shown
 * implementation.
 */
package com.syrotro.sdk.callback;

import com.syrotro.sdk.bean.WoYunUser;

public interface GetTokenCallback {
    /**
     * 更新用户凭证成功后调用
     */
    void success(WoYunUser woYunUser);
}
