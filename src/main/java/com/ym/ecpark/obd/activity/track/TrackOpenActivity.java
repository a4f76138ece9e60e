/*
 * Shows a page that asks the user to turn on the evaluation switch. The page has a navigation bar
 * that fades in on scroll and a tappable privacy-policy link. init builds the views first, then
 * reads the destination page, trip record version and evaluation id from the start bundle. Tapping
 * agree shows a progress dialog and sends the switch request; on success jumpMyTrack opens a track
 * list or detail screen chosen by mDstPage and traceRecordsVersion, and the page closes. Tapping
 * disagree just closes the page. The scroll listener and setTitleBar recolour navContainer,
 * navLine and the bar's buttons together as the content scrolls.
 */
package com.ym.ecpark.obd.activity.track;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrack;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

/**
 * 行程开启页面
 */

public class TrackOpenActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Assigned by TrackOpenActivity_ViewBinding and set back to null by its unbind; holds the
     * privacy sentence with its clickable span.
     */
    @BindView(R.id.tvActTrackOpenPrivacy)
    TextView tvActTrackOpenPrivacy;

    /**
     * Scroll container whose vertical offset drives the nav bar fade; looked up by id in initView
     * rather than bound.
     */
    private NestedScrollView nsvBaseScrollView;
    /**
     * Its background alpha is set in the scroll listener, from fully transparent at offset zero to
     * opaque at one bar height.
     */
    private View navContainer;
    /**
     * Divider under the bar, shown only once the bar is fully opaque.
     */
    private View navLine;

    /**
     * 行程版本
     */
    private int traceRecordsVersion = -1;
    /**
     * 评分id
     */
    private String mEvaluationId;
    /**
     * 归属页面
     */
    private int mDstPage = -1;


    @Override
    protected void init() {
        initView();
        initData();
    }

    /**
     * Copies the three start values into the fields that jumpMyTrack reads after a successful
     * request; the -1 field defaults are replaced here by whatever the bundle returns.
     */
    private void initData() {
        mDstPage = getBundle().getInt("dst_page");
        traceRecordsVersion = getBundle().getInt("trace_records_version");
        mEvaluationId = getBundle().getString("evaluation_id");
    }

    private void initView() {
        // The title text is hidden, though setTitleBar still recolours it.
        getNavBarTitleTv().setVisibility(View.GONE);
        nsvBaseScrollView = findViewById(R.id.nsvBaseScrollView);
        navContainer = getNavContainer();
        navLine = getNavBarLine();
        // Starts with white buttons and icons, matching the fully transparent bar at scroll offset
        // zero.
        setTitleBar(Color.WHITE);
        int initColor = Color.argb(0, 255, 255, 255);
        navContainer.setBackgroundColor(initColor);
        ViewUtil.setViewVisible(navLine, View.GONE);
        nsvBaseScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade distance equals the bar's own height, so the bar is opaque once the
                // content has scrolled that many pixels.
                int height = navContainer.getHeight();
                // Example: height 200 and scrollY 50 give rate 0.25 and alpha 63; scrollY 300
                // gives 1.5, which is clamped to 1, so alpha tops out at 255.
                float rate = (float) scrollY * 1.0f / height;
                if (rate > 1) {
                    rate = 1;
                }
                int alpha = (int) (rate * 255);
                int argb = Color.argb(alpha, 255, 255, 255);
                navContainer.setBackgroundColor(argb);
                if (rate == 1) {
                    ViewUtil.setViewVisible(navLine, View.VISIBLE);
                } else {
                    ViewUtil.setViewVisible(navLine, View.GONE);
                }
                // Scrolling down, or no vertical change, fades the controls in as grey 51,51,51
                // with the bar's alpha. Scrolling up uses white whose alpha falls as the bar
                // fills, e.g. rate 0.25 gives alpha 191. Past one bar height both branches use the
                // dark resource colour.
                if (scrollY >= oldScrollY) {
                    setTitleBar(scrollY >= height ? ContextCompat.getColor(mContext, R.color.main_home_text_dark) : Color.argb(alpha, 51, 51, 51));
                } else {
                    setTitleBar(scrollY >= height ? ContextCompat.getColor(mContext, R.color.main_home_text_dark) : Color.argb((int) ((1 - rate) * 255), 255, 255, 255));
                }
            }
        });
        // Built in three parts so only the middle policy title is blue and clickable; the text
        // around it is grey.
        SpannableStringBuilder builder = new SpannableUtils()
                .append("您可以阅读").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.color_9A9A9A))
                .append("《隐私权政策》").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue)).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        navigate("http://resources.example/agreements/details/privacy-policy.html");
                    }

                    // Draws the link in the paint's link colour without the default underline.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                })
                .append("了解完整隐私保护").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.color_9A9A9A)).create();
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // policy link would not open.
        tvActTrackOpenPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvActTrackOpenPrivacy.setText(builder);
    }

    /**
     * Applies one colour to every nav bar text as its text colour and to every nav bar icon as a
     * colour filter, so buttons, icons and title change together.
     */
    private void setTitleBar(int index) {
        getNavBarLeftBtnTv().setTextColor(index);
        getNavBarLeftFirstIv().setColorFilter(index);
        getNavBarLeftSecondIv().setColorFilter(index);
        getNavBarTitleTv().setTextColor(index);
        getNavBarRightBtnTv().setTextColor(index);
        getNavBarRightFirstIv().setColorFilter(index);
        getNavBartRightSecondIv().setColorFilter(index);
    }

    /**
     * Reached through the listeners that TrackOpenActivity_ViewBinding installs on both buttons;
     * any other id falls through to the empty default.
     */
    @Override
    @OnClick({R.id.tvActTrackOpenAgree, R.id.tvActTrackOpenDisagree})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActTrackOpenAgree:
                /*
                 * 打开评分开关
                 */
                openTrack();
                break;
            case R.id.tvActTrackOpenDisagree:
                // Declining closes the page without sending any request.
                finish();
                break;
            default:
        }
    }

    /**
     * 打开评分开关
     */
    private void openTrack() {
        // The dialog opened here is closed in both callbacks, so it is dismissed whether the
        // request succeeds or fails.
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        YmApiRequest.getInstance().create(ApiTrack.class)
                .evaluationSwitch(new YmRequestParameters(this, ApiTrack.PARAM_EVALUATION_SWITCH, String.valueOf(1), "",
                        String.valueOf(0)).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                // Opens the target screen first, then closes this page.
                jumpMyTrack();
                finish();
            }

            @Override
            protected void onFailure(String code, String msg) {
                // The page stays open after a failure, so the user can tap agree again.
                super.onFailure(code, msg);
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });
    }

    /**
     * 跳转
     */
    private void jumpMyTrack() {
        // For 101, version 0 launches MyTrackActivity, version 1 launches MyTracksActivity, and
        // any other version launches nothing. For 102 a detail screen receives the evaluation id,
        // under a different key and type for each version. Any other mDstPage opens nothing, but
        // the caller still finishes the page.
        Intent intent = null;
        if (mDstPage == 101) {
            if (traceRecordsVersion == 0) {
                launch(MyTrackActivity.class);
            } else if (traceRecordsVersion == 1) {
                launch(MyTracksActivity.class);
            }
        } else if (mDstPage == 102) {
            if (traceRecordsVersion == 0) {
                intent = new Intent(mContext, TrackDetailActivity.class);
                // The version 0 detail screen receives the id converted to a long under
                // "evaluation_id".
                intent.putExtra("evaluation_id", StringUtil.strToLong(mEvaluationId));
            } else if (traceRecordsVersion == 1) {
                intent = new Intent(mContext, TrackDetailsActivity.class);
                // The version 1 detail screen receives the raw string under "evaluationId".
                intent.putExtra("evaluationId", mEvaluationId);
            }
            mContext.startActivity(intent);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_track_open;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
