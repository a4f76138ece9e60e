/*
 * Base for ad requests. buildRequest pairs the URL from getUrl() with the body a subclass supplies
 * through getRequestBody(), then sets the request's download switches according to the ad
 * position. Static helpers build failed AdResponse objects whose type field carries the error
 * code. logError reports an ErrorEvent with the code, the message and the throwable.
 */
package com.ak.torch.core.request;

import android.text.TextUtils;

import com.ak.base.http.HttpRequest;
import com.ak.torch.base.callback.RequestCallback;
import com.ak.torch.base.config.DownloadSwitch;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdResponse;
import com.ak.torch.core.event.ErrorEvent;

import java.util.List;

public abstract class BaseAdRequest implements RequestCallback {
    protected AdRequest config;

    public BaseAdRequest(AdRequest requestConfig) {
        config = requestConfig;
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest request = new HttpRequest(getUrl(), getRequestBody());
        new String(request.getBody());
        // Position 7 gets ALLOW as the primary switch and DENY as the secondary; every other
        // position gets PROMPT and PROMPT_ASK.
        if (config.getPosition() == 7) {
            request.setPrimarySwitch(DownloadSwitch.ALLOW);
            request.setSecondarySwitch(DownloadSwitch.DENY);
        } else {
            request.setPrimarySwitch(DownloadSwitch.PROMPT);
            request.setSecondarySwitch(DownloadSwitch.PROMPT_ASK);
        }
        return request;
    }

    /**
     * Fills type, message and data on the given response and returns the same object, so callers
     * can assign the result directly.
     */
    protected static AdResponse populate(AdResponse response, int message, String message1, List data) {
        response.type = message;
        response.message = message1;
        response.data = data;
        return response;
    }

    /**
     * Every failure response built by these helpers has null data.
     */
    protected static AdResponse createError(int code, String message) {
        AdResponse result = new AdResponse();
        result.state = AdResponse.Status.FAILED;
        result = populate(result, code, message, null);
        return result;
    }

    protected static AdResponse createJsonError(int code) {
        AdResponse response = new AdResponse();
        response.state = AdResponse.Status.FAILED;
        response = populate(response, code, "JSON解析错误", null);
        return response;
    }

    protected static AdResponse createEmptyAdError(int code) {
        AdResponse response = new AdResponse();
        response.state = AdResponse.Status.FAILED;
        response = populate(response, code, "广告数据为空", null);
        return response;
    }

    protected static AdResponse createDecryptError(Throwable e) {
        AdResponse response = new AdResponse();
        response.state = AdResponse.Status.FAILED;
        // e must not be null, since its message is read into the response text.
        response = populate(response, 11000003, "decrypt failed: " + e.getMessage(), null);
        return response;
    }

    public static void logError(int errCode, String errorMsg, Throwable e) {
        ErrorEvent event = new ErrorEvent(errCode, errorMsg);
        event.setThrowable(e);
        if (!TextUtils.isEmpty(null)) {
            event.setTag(null);
        }
        if (!TextUtils.isEmpty(null)) {
            event.setDetail(null);
        }
        event.report();
    }

    public abstract byte[] getRequestBody();
}
