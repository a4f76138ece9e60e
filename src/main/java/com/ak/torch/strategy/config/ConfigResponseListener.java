/*
 * Turns the config request's outcome into calls on ConfigLoadCallback. A successful reply stores
 * the new config text through the callback's ConfigStore. HTTP errors, transport exceptions, other
 * status codes, non-10000 codes and unparsable bodies all report failure through onLoadFailed, and
 * no success callback is made.
 */
package com.ak.torch.strategy.config;

import com.ak.base.log.Logger2;
import com.ak.base.net.BaseRequest;
import com.ak.base.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseListener implements RequestListener {
    private ConfigLoadCallback loader;

    ConfigResponseListener(ConfigLoadCallback configLoadCallback) {
        this.loader = configLoadCallback;
    }

    @Override
    public final void onStart(BaseRequest request) {
    }

    @Override
    public final void onHttpError(BaseRequest request, int i) {
        loader.onLoadFailed();
        Logger2.debug("配置文件：stateCode：" + i);
    }

    @Override
    public final void onException(BaseRequest request, Throwable th, String message) {
        loader.onLoadFailed();
        Logger2.debug("配置文件" + message);
    }

    @Override
    public final void onResponse(int statusCode, byte[] bytes) {
        // Only status 200 with code 10000 reaches clearCache. Every other response is logged
        // and reported through onLoadFailed without calling clearCache.
        if (statusCode == 200) {
            try {
                // Decodes the body with the platform default charset, which is UTF-8 on Android.
                String str = new String(bytes);
                Logger2.debug("配置文件data：" + str);
                JSONObject jSONObject = new JSONObject(str);
                jSONObject.optString("message");
                if (jSONObject.optInt("code") == 10000) {
                    // "data" is read with optString, so an object value reaches the store as its
                    // JSON text.
                    loader.configStore.clearCache(jSONObject.optString("data"));
                } else {
                    loader.onLoadFailed();
                }
            } catch (JSONException e) {
                loader.onLoadFailed();
                Logger2.debug("配置文件数据解析异常");
            }
        } else {
            loader.onLoadFailed();
            Logger2.debug("配置文件数据解析异常");
        }
    }
}
