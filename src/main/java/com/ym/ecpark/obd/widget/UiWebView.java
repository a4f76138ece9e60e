/*
 * A WebView whose loadUrl first trades any URL containing an SSO token placeholder for a
 * server-issued URL and loads that, with lastLoginTime appended. javascript: and file URLs, and
 * any without a placeholder, load straight away. The token path is asynchronous, so nothing new
 * loads until the request returns; a failed request loads a bundled error page.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiGetToken;
import com.ym.ecpark.httprequest.httpresponse.GetTokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UiWebView extends WebView {
    public interface TokenCallback {
        void onTokenUrl(String tokenUrl);
    }

    /**
     * Created with each view instance, at construction.
     */
    private ApiGetToken apiGetToken = YmApiRequest.getInstance().create(ApiGetToken.class);

    public UiWebView(Context context) {
        super(context);
    }

    public UiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        // These prefixes are checked first, so a javascript or file URL loads unchanged even if it
        // holds a placeholder.
        if (url.startsWith("javascript:") || url.startsWith("file")) {
            super.loadUrl(url);
        } else if (url.contains("{[ssotoken]}") || url.contains("__ssotoken__")) {
            loadTokenUrl(url, new TokenCallback() {

                @Override
                public void onTokenUrl(String tokenUrl) {
                    UiWebView.super.loadUrl(tokenUrl);
                }
            });
        } else {
            super.loadUrl(url);
        }

    }

    /**
     * The whole original URL is sent as the request parameter; the returned token field is then
     * loaded as the full URL, not substituted into the original.
     */
    public void loadTokenUrl(String url, final TokenCallback callback) {
        YmRequestParameters requestParameters = new YmRequestParameters(getContext(),
                ApiGetToken.GET_TOKEN, url);
        apiGetToken.getToken(requestParameters.toString(), InterfaceParameters.TRANS_PARAM_V).
                enqueue(new Callback<GetTokenResponse>() {
                    @Override
                    public void onResponse(Call<GetTokenResponse> call, Response<GetTokenResponse> response) {
                        GetTokenResponse getTokenResponse = response.body();
                        // A missing body or an empty token ends here without calling back, so the
                        // view stays on its current page.
                        if (getTokenResponse == null) {
                            return;
                        }

                        String token = getTokenResponse.token;
                        String lastLoginTime = UserSessionManager.getInstance().getLastLoginTime();

                        if (StringUtils.isEmpty(token)) {
                            return;
                        }

                        // The separator depends on whether a query already exists: "a/p" becomes
                        // "a/p?lastLoginTime=T" and "a/p?x=1" becomes "a/p?x=1&lastLoginTime=T".
                        if (!token.contains("?")) {
                            token += "?";
                        } else {
                            token += "&";
                        }
                        String tokenUrl = token + "lastLoginTime=" + lastLoginTime;

                        callback.onTokenUrl(tokenUrl);
                    }

                    @Override
                    public void onFailure(Call<GetTokenResponse> call, Throwable t) {
                        // Only a transport failure reaches here, and it shows the bundled error
                        // page through the same callback.
                        callback.onTokenUrl("file:///android_asset/web/ui/error/error.html");
                    }
                });
    }
}
