/*
 * Shows the detail of one PK match inside a web view. startPage opens a blank asset page that
 * carries the pkId, and onCreate reads that id back from the origin URL and requests the match
 * detail. On success the response is stored and a local HTML page is chosen by match status and
 * loaded. When that page finishes, onPageFinished pushes the stored result into it through
 * updateUi. Links with a "button:" scheme raised by the page are handled natively, and the
 * action-bar share button opens a share dialog created in onCreate.
 */
package com.ym.ecpark.obd.web.pk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.albetor.sdk.instrumentation.Instrumented;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.utils.ImageUtils;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.commons.weixin.WeixinManager;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.PkDetailResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.other.ShowImageActivity;
import com.ym.ecpark.obd.activity.other.UiWebActivity;
import com.ym.ecpark.obd.web.UiWebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Instrumented
public class UiWebPkDetailClient extends UiWebClient {
    // match.status: 2 显示赛前页面, 3、4 显示对战页面
    private static final String PAGE_DETAIL_BEFORE = "file:///android_asset/web/ui/pk_detail_before/index.html";
    private static final String PAGE_DETAIL_FIGHTING = "file:///android_asset/web/ui/pk_detail_fighting/index.html";

    /**
     * Assigned only after a successful response; onPageFinished reads it on every page load to
     * hand the data to the page that just loaded.
     */
    private PkDetailResponse mPkDetailResponse;
    private ApiDrivePk mApiDrivePk;
    /**
     * initActionbar runs inside super.onCreate and onCreate before this is assigned, but the click
     * listener reads the field only when tapped, so by then it holds the dialog created at the end
     * of onCreate.
     */
    private ShareDialog shareDialog;

    /**
     * The pkId rides as a query parameter on the blank placeholder page so onCreate can read it
     * back from originUrl; it is appended as given, without encoding.
     */
    public static void startPage(Context context, String pkId) {
        startPage(context, UiWebPkDetailClient.class, "file:///android_asset/web/ui/empty.html?pkId=" + pkId, context.getString(R.string.pk_detail_title));
    }

    private void onAvatarClicked(Activity activity, String imageUrl) {
        Intent intent;
        // With no avatar URL, the bundled default head image is decoded from assets and passed as
        // a one-item bitmap list instead of a URL.
        if (StringUtils.isEmpty(imageUrl)) {//该用户未设置头像
            Bitmap bitmap = ImageUtils.loadAssetBitmap(activity, "web/ui/pk/images/touxiang.png");
            ArrayList<Bitmap> images = new ArrayList<>();
            images.add(bitmap);
            intent = ShowImageActivity.createIntent(activity, images);
        } else {
            intent = ShowImageActivity.createIntent(activity, imageUrl);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.head_top_left_in, R.anim.head_top_left_out);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("button:")) {
            if(!url.startsWith("button://")) {
                url = url.replace("button:", "button://");
            }

            String methodName = getMethodName(url);
            Uri uri = Uri.parse(url);

            switch (methodName) {
                case "avatar":
                    String imageUrl = uri.getQueryParameter("url");
                    onAvatarClicked(getActivity(), imageUrl);
                    break;
            }
            // Every "button:" link is consumed, including method names with no case, so the
            // WebView never tries to navigate to one.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The placeholder page is not counted as finished, and its history entry is cleared so
        // going back cannot land on the blank page.
        if (url.contains("file:///android_asset/web/ui/empty.html")) {
            isPageFinished = false;
            view.clearHistory();
        } else {
            isPageFinished = true;
        }

        // On the placeholder this is normally still null; once the status page loads after a
        // successful request, the stored result is sent to it.
        if (mPkDetailResponse != null) {
            updateUi(mWebView, mPkDetailResponse.getResult());
        }
    }

    @Override
    protected void onCreate(UiWebActivity activity, String originUrl, String url) {
        super.onCreate(activity, originUrl, url);
        initActionbar(activity, activity.getString(R.string.pk_detail_title));
        Uri uri = Uri.parse(originUrl);
        // The id comes from the originUrl built by startPage, not from the currently loaded url.
        String pkId = uri.getQueryParameter("pkId");
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);

        YmRequestParameters requestParameters = new YmRequestParameters(activity,
                ApiDrivePk.PARAM_PK_ID, pkId);
        mApiDrivePk.getPkDetail(requestParameters.toString(), InterfaceParameters.TRANS_PARAM_V).
                enqueue(new Callback<PkDetailResponse>() {
            @Override
            public void onResponse(Call<PkDetailResponse> call, Response<PkDetailResponse> response) {
                PkDetailResponse pkDetailResponse = response.body();

                // A missing body is dropped without any message, so the blank page stays.
                if (pkDetailResponse == null) {
                    return;
                }

                if (pkDetailResponse.isSuccess()) {//请求成功
                    mPkDetailResponse = pkDetailResponse;
                    onRequestSuccess(activity, pkDetailResponse);
                } else {//请求失败
                    ToastUtils.showToast(pkDetailResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PkDetailResponse> call, Throwable t) {
                ToastUtils.showRequestFailure();
            }
        });

        shareDialog = new ShareDialog(activity);
        WeixinManager.Holder.getInstance().bindShare(activity, shareDialog, "224");
    }

    @Override
    protected void initActionbar(UiWebActivity activity, String title) {
        super.initActionbar(activity, title);
        TextView shareBtn = (TextView) activity.findViewById(R.id.tvNavigationRightBtn);
        shareBtn.setText(activity.getString(R.string.btn_share));
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });
        shareBtn.setVisibility(View.VISIBLE);
    }

    private void onRequestSuccess(Activity activity, PkDetailResponse pkDetailResponse) {
        // Status 0 shows a not-found toast, 2 loads the pre-match page, and 3 or 4 load the
        // fighting page; any other value leaves the blank page with no message.
        switch (pkDetailResponse.match.status) {
            case 0:
                ToastUtils.showToast("这场比赛不存在");
                break;
            case 2:
                loadUrl(PAGE_DETAIL_BEFORE);
                break;
            case 3:
                loadUrl(PAGE_DETAIL_FIGHTING);
                break;
            case 4:
                loadUrl(PAGE_DETAIL_FIGHTING);
                break;
        }
    }

}
