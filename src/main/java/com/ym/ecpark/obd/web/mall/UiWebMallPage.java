/*
 * Opens the mall's home page in the separate WebBrowser component rather than in an in-app
 * UiWebClient. A single shared instance requests the home page's URL from the mall API, and when
 * the asynchronous call ends openWeb launches the browser with either that URL or the bundled
 * error page. Each openPage call with a non-null context therefore ends in one browser launch,
 * whatever the outcome.
 */
package com.ym.ecpark.obd.web.mall;

import android.content.Context;

import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMall;
import com.ym.ecpark.httprequest.httpresponse.MallUrlResponse;
import com.ym.ecpark.wappbrowser.WebBrowser;
import com.ym.ecpark.wappbrowser.BrowserOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UiWebMallPage {

    private static UiWebMallPage instance;

    private UiWebMallPage() {
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static UiWebMallPage getInstance() {
        if (instance == null) {
            instance = new UiWebMallPage();
        }
        return instance;
    }

    public static final String PAGE_HOME = "";          //首页
    private static final String errorPage = "file:///android_asset/web/ui/error/error.html";

    /**
     * A null context returns before any request is sent; the context is captured by the callback
     * and used later to launch the browser.
     */
    public void openPage(final Context mContext, final String title) {
        if (mContext == null) {
            return;
        }
        YmApiRequest request = YmApiRequest.getInstance();
        request.create(ApiMall.class)
                .getMallUrl(new YmRequestParameters(mContext, ApiMall.PARAM_GET_MALL_URL, PAGE_HOME).toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<MallUrlResponse>() {
                    @Override
                    public void onResponse(Call<MallUrlResponse> call, Response<MallUrlResponse> response) {
                        // The URL starts as the error page and is replaced only by a non-empty URL
                        // from a successful reply, so every other outcome, with or without a
                        // toast, still opens the error page.
                        String url = errorPage;
                        MallUrlResponse mallUrlResponse = response.body();
                        if (mallUrlResponse != null) {
                            if (mallUrlResponse.isSuccess()) {
                                String mallUrl = mallUrlResponse.mallUrl;
                                if (StringUtils.isNotEmpty(mallUrl)) {
                                    url = mallUrl;
                                }
                            } else {
                                if (StringUtils.isNotEmpty(mallUrlResponse.getMessage())) {
                                    ToastUtils.showToast(mallUrlResponse.getMessage());
                                }
                            }
                        } else {
                            ToastUtils.showRequestError();
                        }
                        openWeb(title, url, mContext);
                    }

                    @Override
                    public void onFailure(Call<MallUrlResponse> call, Throwable t) {
                        ToastUtils.showRequestError();
                        // After the generic toast, the failure path opens the same error page that
                        // onResponse falls back to.
                        openWeb(title, errorPage, mContext);
                    }
                });
    }

    private void openWeb(String title, String url, Context mContext) {
        // Both arguments are guarded; with the callers above the URL is never empty, since it
        // falls back to the error page.
        if (mContext == null || StringUtils.isEmpty(url)) {
            return;
        }
        // Options carry the caller's title and the resolved URL into WebBrowser, which performs
        // the launch.
        BrowserOptions options = new BrowserOptions.Builder()
                .setType(1)
                .setTitle(title)
                .setUrl(url)
                .build();
        WebBrowser.getInstance().open(mContext, options);
    }
}
