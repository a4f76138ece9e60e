/*
 * Sends one POST to the config endpoint with a UTF-8 JSON body that holds a filled
 * ConfigRequestData under "data" and an "authName". fetch() only queues the request on the shared
 * RequestQueue, and the result reaches the listener given to the constructor.
 */
package com.ak.torch.strategy.config;

import com.ak.base.log.Logger2;
import com.ak.base.net.BaseRequest;
import com.ak.base.net.PostRequest;
import com.ak.base.net.RequestListener;
import com.ak.base.net.RequestParams;
import com.ak.base.net.RequestQueue;

import org.json.JSONObject;

public final class ConfigFetcher {
    private RequestListener listener;

    public ConfigFetcher(RequestListener requestListener) {
        this.listener = requestListener;
    }

    public final void fetch() {
        BaseRequest request = new PostRequest(new RequestParams("https://api-ext.config-host.example/external/app/info", ConfigFetcher.buildRequestBody()));
        request.setListener(this.listener);
        RequestQueue.getInstance().add(request);
        Logger2.debug("配置文件：去服务端获取配置文件");
    }

    private static byte[] buildRequestBody() {
        byte[] bytes;
        JSONObject jSONObject = new JSONObject();
        try {
            ConfigRequestData configRequestData = new ConfigRequestData();
            configRequestData.fill();
            jSONObject.put("data", configRequestData);
            jSONObject.put("authName", "YOUR_AUTH_NAME");
            bytes = jSONObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            bytes = new byte[0];
        }
        return bytes;
    }
}
