/*
 * Hosts the mall web page inside a UiWebActivity as a UiWebClient subclass. startPage launches it
 * for a page key and title. onCreate sets up the action bar and asks the mall API for that page's
 * URL, and the async callback loads either the returned URL or the bundled error page into the web
 * view. The system back key and the home button close the activity through UserManager; the left
 * button first steps back through web history and closes only when there is none.
 */
package com.ym.ecpark.obd.web.mall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.albetor.sdk.instrumentation.Instrumented;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMall;
import com.ym.ecpark.httprequest.httpresponse.MallUrlResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.other.UiWebActivity;
import com.ym.ecpark.obd.manager.UserManager;
import com.ym.ecpark.obd.web.UiWebClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Instrumented
public class UiWebMall extends UiWebClient {

    public static final String TITLE = "示例商店";

    /**
     * The superclass overload takes the page before the title, so the two arguments keep their
     * order here.
     */
    public static void startPage(Context context, String page, String title) {
        startPage(context, UiWebMall.class, page, title);
    }

    /**
     * Page keys are sent as the request parameter of the mall-URL call in onCreate, so the
     * caller's choice decides which URL the server returns; PAGE_HOME sends an empty value.
     */
    public static final String PAGE_HOME = "";          //首页
    public static final String PAGE_DISCOUNT = "2";     //超低折扣
    public static final String PAGE_ILLEGAL = "1";      //违章代缴

    /**
     * Local asset loaded when the request fails, or when the server reports an error with a
     * message.
     */
    private static final String errorPage = "file:///android_asset/web/ui/error/error.html";

    @Override
    protected void initActionbar(UiWebActivity activity, String title) {
        super.initActionbar(activity, title);

        // Both buttons share clickListener, which dispatches on view id; the right button is made
        // visible and given a home icon because it serves here as the home control.
        ImageView leftFirst = (ImageView) activity.findViewById(R.id.ivNavigationLeftFirst);
        leftFirst.setOnClickListener(clickListener);

        ImageView rightSecond = (ImageView) activity.findViewById(R.id.ivNavigationRightSecond);
        rightSecond.setBackgroundResource(R.drawable.actionbar_home_btn);
        rightSecond.setVisibility(View.VISIBLE);
        rightSecond.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(UiWebActivity activity, final String page, String title) {
        super.onCreate(activity, page, title);
        // The mall's button wiring is applied here, after the base onCreate, so both navigation
        // buttons get clickListener for this activity.
        initActionbar(activity, title);

        // The request is asynchronous: nothing is loaded until one of the callbacks below runs.
        YmApiRequest request = YmApiRequest.getInstance();
        request.create(ApiMall.class)
                .getMallUrl(new YmRequestParameters(getActivity(), ApiMall.PARAM_GET_MALL_URL, page).toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<MallUrlResponse>() {
                    @Override
                    public void onResponse(Call<MallUrlResponse> call, Response<MallUrlResponse> response) {
                        MallUrlResponse mallUrlResponse = response.body();
                        // A null body only shows the generic request error and leaves the web view
                        // unchanged.
                        if (mallUrlResponse != null) {
                            if (mallUrlResponse.isSuccess()) {
                                String mallUrl = mallUrlResponse.mallUrl;
                                // A successful reply with an empty URL also leaves the web view
                                // unchanged.
                                if (StringUtils.isNotEmpty(mallUrl)) {
                                    loadUrl(mallUrl);
                                }
                            } else {
                                // The error page is loaded only together with a non-empty server
                                // message; a failed reply without a message changes nothing on
                                // screen.
                                if (StringUtils.isNotEmpty(mallUrlResponse.getMessage())) {
                                    ToastUtils.showToast(mallUrlResponse.getMessage());
                                    loadUrl(errorPage);
                                }
                            }
                        } else {
                            ToastUtils.showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<MallUrlResponse> call, Throwable t) {
                        // Network or conversion failures always show the generic error and switch
                        // to the error page.
                        ToastUtils.showRequestError();
                        loadUrl(errorPage);
                    }
                });
    }

    @Override
    protected Boolean onBackPressed(UiWebActivity activity) {
        // The back key closes the activity at once, without the web-history step the left button
        // takes; true is returned after finishing it.
        UserManager.getInstance().finishActivity(activity);
        return true;
    }

    /**
     * 监听事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivNavigationLeftFirst: //后退
                    // Back first pops the web view's own history, e.g. two pages deep it takes two
                    // presses to reach the first page; only there does a press close the activity.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        UserManager.getInstance().finishActivity(getActivity());
                    }
                    break;
                case R.id.ivNavigationRightSecond: //主页
                    // Home closes the activity from any depth of web history.
                    UserManager.getInstance().finishActivity(getActivity());
                    break;
            }
        }
    };
}
