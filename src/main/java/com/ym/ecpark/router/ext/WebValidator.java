/*
 * Serves native calls made from web pages. dispatch() routes each call by its extension method
 * name to handlers for kick-out, proxied API requests, payment, the user ticket and user info. The
 * other IValidator methods fetch a third-party token and intercept payment URLs. Calls of type 101
 * carry their arguments as URI query parameters, while other types carry a JSON object. Several
 * handlers put their result data in place of a placeholder word ("response" or "info") inside the
 * method string and pass both to the ICallback. Building an instance also registers a new
 * ExtendHandler with the WebFactory singleton.
 */
package com.ym.ecpark.router.ext;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiGetToken;
import com.ym.ecpark.httprequest.httpresponse.GetTokenResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.router.web.factory.WebFactory;
import com.ym.ecpark.router.web.interf.ICallback;
import com.ym.ecpark.router.web.interf.IValidator;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebValidator implements IValidator {
    /**
     * Drops overlapping requestToken calls; it is cleared in both network callbacks.
     */
    private boolean isRequesting;

    public WebValidator() {
        // Each construction replaces the factory's extend handler with a fresh ExtendHandler.
        WebFactory.getInstance().setExtendHandler(new ExtendHandler());
    }

    @Override
    public void dispatch(int type, int tagType, String extMethod, String method, String content, ICallback callback) {
        switch (extMethod) {
            case "kickout_function_native":
                kickOut(type, content);
                break;
            case "request_function_native":
                requestApi(type, content, method, callback);
                break;
            case "pay_function_native":
                pay(type, content);
                break;
            case "user_ticket_function_native":
                getUserTicket(method, callback);
                break;
            case "skip_cnpay_function_native":
                if (callback != null) {
                    callback.callback(true, extMethod, null);
                }
                break;
            case "alipay_function_native":
                alipay(method, content, callback);
                break;
            case "logout_function_native":
                logout();
                break;
            case "user_info_function_native":
                getUserInfo(type, method, callback);
                break;
            default:
                break;
        }
    }

    /**
     * API请求
     *
     * @param type
     * @param content
     * @param method
     * @param callback
     */
    public void requestApi(int type, String content, String method, ICallback callback) {
        try {
            String path;
            String params;
            if (type == 101) {
                Uri uri = Uri.parse(content);
                path = uri.getQueryParameter("path");
                params = uri.getQueryParameter("params");
            } else {
                JSONObject jsonObject = getJson(content);
                path = jsonObject.optString("request_path");
                params = jsonObject.optString("request_params");
            }
            YmApiRequest.getInstance().requestWeb(path, params, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // An empty body is reported as a code-400 JSON error, put in place of
                    // "response" in the method string and passed with a false flag.
                    if (TextUtils.isEmpty((CharSequence) response.body())) {
                        String errorData = "{\"code\":\"400\",\"message\":\"data is null\"}";
                        String methodData = method.replace("response", errorData);
                        callback.callback(false, methodData, errorData);
                        return;
                    }
                    String body = (String) response.body();
                    // The body is converted by JsonUtil.convertToOldData before it is wrapped, so
                    // pages receive it in that converted form.
                    body = JsonUtil.convertToOldData(body);
                    String responseStr;
                    // Type 101 pages receive the body as a single-quoted string literal; other
                    // types receive it wrapped by ResponseData.getResponse with status 200.
                    if (type == 101) {
                        responseStr = "'" + body + "'";
                    } else {
                        responseStr = ResponseData.getResponse(200, body);
                    }
                    // String.replace swaps every occurrence, matching case: the method
                    // "onResult(response)" with a type-101 body {"a":1} becomes
                    // onResult('{"a":1}').
                    String api = method.replace("response", responseStr);
                    callback.callback(true, api, responseStr);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // JSONObject.quote escapes the failure message so the error text stays a valid
                    // JSON string value.
                    String errorData = "{\"code\":\"400\",\"message\":" + JSONObject.quote(t.getMessage()) + "}";
                    String methodData = method.replace("response", errorData);
                    callback.callback(false, methodData, errorData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方请求Token
     *
     * @param message
     * @param callback
     */
    @Override
    public void requestToken(String message, ICallback callback) {
        // A call made while a request is pending returns without ever calling its callback.
        if (isRequesting) return;
        isRequesting = true;
        ApiGetToken apiGetToken = YmApiRequest.getInstance().create(ApiGetToken.class);
        String params = new YmRequestParameters(AppContext.getInstance().getApplicationContext(), ApiGetToken.GET_TOKEN, message).toString();
        apiGetToken.getToken(params,
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                isRequesting = false;
                if (null != response.body()) {
                    GetTokenResponse tokenResponse = (GetTokenResponse) response.body();
                    // An unsuccessful response or an empty token ends with no callback; a null
                    // body shows a toast instead.
                    if (!tokenResponse.isSuccess()) {
                        return;
                    }
                    String token = tokenResponse.token;
                    String lastLoginTime = UserSharePreferenceUtil.getInstance().getLastLoginTime();
                    if (StringUtil.isEmpty(token)) {
                        return;
                    }
                    // The last login time is added as a query parameter: "abc" becomes
                    // "abc?lastLoginTime=T", and "abc?x=1" becomes "abc?x=1&lastLoginTime=T".
                    token = token + (token.contains("?") ? "&" : "?") + "lastLoginTime=" + lastLoginTime;
                    callback.callback(true, null, token);
                } else {
                    ToastUtil.toastShow(R.string.comm_network_get_date_error);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                isRequesting = false;
                callback.callback(false, null, null);
            }
        });
    }

    @Override
    public boolean interceptPayUrl(String payUrl, ICallback callback) {
        Activity currentActivity = AppManager.getInstance().currentActivity();
        // With no current activity, the URL is not intercepted and false is returned.
        if (currentActivity == null) {
            return false;
        }
        // Returns the interceptor's own answer; the callback later gets the return URL only when
        // the pay result carries a non-empty one.
        return new PayTask(currentActivity)
                .payInterceptorWithUrl(payUrl, true, (H5PayResultModel result) -> {
                    if (result != null) {
                        String code = result.getResultCode();
                        String returnUrl = result.getReturnUrl();
                        LogHelper.getInstance().i("iAuto360_webview", "CustomBrowserAdapter onPayResult  resultCode = " + code + " returnUrl = " + returnUrl);
                        if (callback != null && !TextUtils.isEmpty(returnUrl))
                            callback.callback(true, null, returnUrl);
                    }
                });

    }

    /**
     * The error_code is 1001 when logged out, 1002 when logged in with an empty ticket, and 1000
     * otherwise. The method string is passed unchanged, and the success flag is true in every
     * case.
     */
    public void getUserTicket(String method, ICallback callback) {
        WebTicketHelper.get().getCurrentTicket(new WebTicketHelper.OnTicketGetListener() {
            @Override
            public void onTicketGet(WebTicketHelper.WebTicketRespone result) {
                String data = ResponseData.getSuccessfulResponse(
                        new String[]{"user_ticket", "expires_time", "error_code"},
                        result.userTicket, String.valueOf(result.expiresTime),
                        CommSharePreferenceUtil.getInstance().getIsLogin()
                                ? ((TextUtils.isEmpty(result.userTicket)) ? "1002" : "1000") : "1001");
                callback.callback(true, method, data);

            }
        });
    }

    public void getUserInfo(int type, String method, ICallback callback) {
        // Type 101 builds a single-quoted JSON user object and puts it in place of "info" in the
        // method string. The mobile number falls back to the stored user name when empty. If a
        // JSONException occurs, no callback is made.
        if (type == 101) {
            String userId = UserSharePreferenceUtil.getInstance().getUserId();
            String mobileNumber = CommSharePreferenceUtil.getInstance().getString("mobile_number");
            if (TextUtils.isEmpty(mobileNumber)) {
                mobileNumber = UserSharePreferenceUtil.getInstance().getUserName();
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("userId", userId);
                obj.put("userName", mobileNumber);
                obj.put("isOilPoint", "");
                obj.put("versionName", "9.99.99");
                String data = "'" + obj.toString() + "'";
                method = method.replace("info", data);
                callback.callback(true, method, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Other types get the version, platform, channel mark, nickname and avatar wrapped by
            // ResponseData.getSuccessfulResponse, put in place of "info" the same way.
            String data = ResponseData.getSuccessfulResponse(
                    new String[]{"version", "platform", "channel_mark", "name", "avatar"},
                    "9.99.99", InterfaceParameters.PLATFORM_VALUE,
                    InterfaceParameters.CHANNEL_MARK_VALUE, UserSharePreferenceUtil.getInstance().getNickname(),
                    UserSharePreferenceUtil.getInstance().getHead());
            method = method.replace("info", data);
            callback.callback(true, method, data);
        }
    }

    /**
     * Type 101 takes the message from the "message" query parameter; other types use the raw
     * content as the message. The current activity is passed to exitLogin even when it is null.
     */
    public void kickOut(int type, String content) {
        String errMsg = content;
        if (type == 101) {
            Uri uri = Uri.parse(content);
            errMsg = uri.getQueryParameter("message");
        }
        Activity activity = AppManager.getInstance().currentActivity();
        YmApiRequest.exitLogin(activity, false, errMsg);
    }

    public void logout() {

    }

    public void pay(int type, String content) {
        String businessCode;
        String source;
        // Type 101 reads business_code and source from the query; JSON content reads orderId and
        // source, and returns early when it does not parse.
        if (type == 101) {
            Uri uri = Uri.parse(content);
            businessCode = uri.getQueryParameter("business_code");
            source = uri.getQueryParameter("source");
        } else {
            JSONObject jsonObject = getJson(content);
            if (jsonObject == null) {
                return;
            }
            businessCode = jsonObject.optString("orderId");
            source = jsonObject.optString("source");
        }
        ToastUtil.toastShow("pay info businessCode = " + businessCode + ", source = " + source);
    }

    /**
     * Needs JSON content with a non-empty orderString, or the call ends silently. The payment runs
     * on a ThreadManager worker rather than the caller's thread, because payV2 returns only when
     * the payment flow finishes.
     */
    private void alipay(String method, String content, ICallback callback) {
        JSONObject json = getJson(content);
        if (json == null) {
            return;
        }
        String orderString = json.optString("orderString");
        if (TextUtils.isEmpty(orderString)) {
            return;
        }
        ThreadManager.execute(() -> {
            Activity currentActivity = AppManager.getInstance().currentActivity();
            if (currentActivity == null) {
                return;
            }
            Map<String, String> result;
            try {
                PayTask task = new PayTask(currentActivity);
                result = task.payV2(orderString, true);
                JSONObject obj = new JSONObject();
                // Each result entry is copied into a JSON object and wrapped with status 200. A
                // null or empty result, a missing activity or an exception ends with no callback,
                // and the method string is passed as is.
                if (result != null && !result.isEmpty()) {
                    Iterator<Map.Entry<String, String>> iterator = result.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        obj.put(entry.getKey(), entry.getValue());
                    }
                    String data = ResponseData.getResponse(200, obj.toString());
                    callback.callback(true, method, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns null instead of throwing when the message is not valid JSON, so callers must check
     * for null before reading fields.
     */
    private JSONObject getJson(String message) {
        JSONObject object = null;
        try {
            object = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
