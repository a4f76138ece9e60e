/*
 * Shows the traffic report entry screen, which asks the server on every resume whether the user
 * has joined and then reveals one of two panels. The first is an intro panel with a web page, an
 * agreement checkbox and a join button; the second is the main panel with report entries and an
 * optional device-binding prompt. The latest server response is cached in one field, and the
 * agreement link, the join button, the course entries and the bind button all read it. Each of
 * them does nothing while it is still null. Scrolling the web view fades the navigation bar from
 * transparent to opaque white and retints its text and icons to match.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.commons.view.NestedWebView;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficReport;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportCheckJoinStatusResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.sets.BindObdActivity;
import com.ym.ecpark.obd.activity.sets.ChangeBindObdActivity;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

/**
 * 交通举报启动页
 */
public class TrafficReportLaunchActivity extends CommonActivity implements View.OnClickListener {
	@BindView(R.id.webView)
	NestedWebView mCustomWebView;
	@BindView(R.id.cbActTrafficReportLaunchChoose)
	CheckBox cbActTrafficReportLaunchChoose;
	@BindView(R.id.tvActTrafficReportJoin)
	RoundTextView tvActTrafficReportJoin;
	@BindView(R.id.tvActTrafficReportLaunchChoose)
	TextView tvActTrafficReportLaunchChoose;
	@BindView(R.id.tvActTrafficReportLaunchBindSummary)
	TextView tvActTrafficReportLaunchBindSummary;
	@BindView(R.id.rlActTrafficReportJoinContainer)
	View rlActTrafficReportJoinContainer;
	@BindView(R.id.clActTrafficReportMainContainer)
	View clActTrafficReportMainContainer;
	@BindView(R.id.rlActTrafficReportBindContainer)
	View rlActTrafficReportBindContainer;

	private ApiTrafficReport mApiTrafficReport;
	/**
	 * Holds the last successful join-status response. It stays null until the first request
	 * succeeds and is replaced on each later success.
	 */
	private TrafficReportCheckJoinStatusResponse mTrafficReportCheckJoinStatusResponse;
	private View navContainer;
	private View navLine;

	@Override
	protected int getLayout() {
		return R.layout.activity_traffic_report_launch;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected void init() {
		mApiTrafficReport = YmApiRequest.getInstance().create(ApiTrafficReport.class);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both panels are hidden before each request so a stale panel is not shown. On success
		// updateUI shows exactly one of them; on failure, or on a null result, both stay hidden.
		ViewUtil.setViewVisible(rlActTrafficReportJoinContainer, View.GONE);
		ViewUtil.setViewVisible(clActTrafficReportMainContainer, View.GONE);
		checkJoinStatus();
	}

	private void initView() {
		// The join button cannot be clicked until the user agrees. Agreement comes either from
		// toggling the checkbox row or from an OK result returned by the protocol screen.
		tvActTrafficReportJoin.setClickable(false);
		SpannableStringBuilder ss = new SpannableUtils()
				.append("选择并同意")
				.setForegroundColor(ResourceHelper.getInstance().getColor(R.color.gray_text))
				.append("《交通举报协议》")
				.setForegroundColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue))
				.setClickSpan(new ClickableSpan() {
					@Override
					public void onClick(@NonNull View widget) {
						// The link opens nothing until a response with a non-empty agreement URL
						// is cached. Request code 101 is the one onActivityResult checks.
						if (mTrafficReportCheckJoinStatusResponse != null
								&& !TextUtils.isEmpty(mTrafficReportCheckJoinStatusResponse.getAgreementUrl())) {
							Bundle bundle = new Bundle();
							bundle.putString("protocol_url", mTrafficReportCheckJoinStatusResponse.getAgreementUrl());
							Intent intent = new Intent(mContext, TrafficReportProtocolActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, 101);

						}
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						// Keeps the span in the paint's link colour without an underline, so it
						// matches the styled link text.
						ds.setColor(ds.linkColor);
						ds.setUnderlineText(false);
					}
				}).create();
		// LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
		// agreement link would not respond.
		tvActTrafficReportLaunchChoose.setMovementMethod(LinkMovementMethod.getInstance());
		tvActTrafficReportLaunchChoose.setText(ss);

		mCustomWebView.setOnScrollChangedListener(new NestedWebView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Background opacity grows with scroll offset and is clamped at fully opaque. For
				// example, with a bar height of 100 and t=50, alpha is 0.5 and ta is 127, giving
				// half-transparent white; any t of 100 or more gives 255, and the divider line
				// appears.
				int height = navContainer.getHeight();
				float alpha = t * 1.0f / height;
				if (alpha > 1) alpha = 1;
				int ta = (int) (alpha * 255);
				int argb = Color.argb(ta, 255, 255, 255);
				navContainer.setBackgroundColor(argb);
				if (alpha == 1) {
					ViewUtil.setViewVisible(navLine, View.VISIBLE);
				} else {
					ViewUtil.setViewVisible(navLine, View.GONE);
				}

				// Past the bar height the tint is always the dark colour. Below it, scrolling down
				// uses dark gray with alpha ta, while scrolling up uses white with the inverse
				// alpha. For example, scrolling up at t=50 with height 100 gives white at alpha
				// 127.
				if (t >= oldt) {
					setTitleBar(t >= height ? ContextCompat.getColor(mContext, R.color.main_home_text_dark) : Color.argb(ta, 51, 51, 51));
				} else {
					setTitleBar(t >= height ? ContextCompat.getColor(mContext, R.color.main_home_text_dark) : Color.argb((int) ((1 - alpha) * 255), 255, 255, 255));
				}
			}
		});

		SpannableStringBuilder ss1 = new SpannableUtils()
				.append("未绑定设备或未绑定指定型号设备仅限绑定")
				.setForegroundColor(ResourceHelper.getInstance().getColor(R.color.text_color))
				.append("P9000系列")
				.setForegroundColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue))
				.append("智梦行AI车镜")
				.setForegroundColor(ResourceHelper.getInstance().getColor(R.color.text_color))
				.create();
		tvActTrafficReportLaunchBindSummary.setText(ss1);
		// The nav views are fetched here, after the scroll listener was registered above; that
		// listener only reads them once the web view scrolls.
		navContainer = getNavContainer();
		navLine = getNavBarLine();
		setTitleBar(Color.WHITE);
		// The screen starts with a fully transparent bar, hidden divider and white tint, matching
		// alpha 0 at the top of the page.
		int argb = Color.argb(0, 255, 255, 255);
		navContainer.setBackgroundColor(argb);
		ViewUtil.setViewVisible(navLine, View.GONE);
		setTitleBar(Color.WHITE);
	}

	/**
	 * Applies one colour to every text and icon of the navigation bar, so the title, left buttons
	 * and right buttons always fade together.
	 */
	private void setTitleBar(@ColorInt int color) {
		getNavBarLeftBtnTv().setTextColor(color);
		getNavBarLeftFirstIv().setColorFilter(color);
		getNavBarLeftSecondIv().setColorFilter(color);
		getNavBarTitleTv().setTextColor(color);
		getNavBarRightBtnTv().setTextColor(color);
		getNavBarRightFirstIv().setColorFilter(color);
		getNavBartRightSecondIv().setColorFilter(color);
	}

	private void checkJoinStatus() {
		// The loading dialog is dismissed in both callbacks, so it closes whether the request
		// fails or succeeds.
		SweetAlertDialogs.getInstance().dialogShow(mContext);
		YmRequestParameters params = new YmRequestParameters();
		// The request body is a default parameter set serialized to a string; no fields are added
		// here.
		String jsonStr = params.toString();
		mApiTrafficReport.checkJoinStatus(jsonStr, InterfaceParameters.TRANS_PARAM_V)
				.enqueue(new CallbackHandler<TrafficReportCheckJoinStatusResponse>() {

					@Override
					protected void onFailure(String statusCode, String message) {
						super.onFailure(statusCode, message);
						SweetAlertDialogs.getInstance().dialogCancel(mContext);
					}

					@Override
					protected void onSuccess(TrafficReportCheckJoinStatusResponse result) {
						SweetAlertDialogs.getInstance().dialogCancel(mContext);
						// The response is cached before updateUI runs, so click handlers see the
						// same data as the visible panel.
						mTrafficReportCheckJoinStatusResponse = result;
						updateUI(result);
					}
				});
	}

	private void updateUI(@Nullable TrafficReportCheckJoinStatusResponse res) {
		// A null response leaves both panels hidden, as set in onResume.
		if (res == null) return;
		if (res.isJoin()) {
			ViewUtil.setViewVisible(clActTrafficReportMainContainer, View.VISIBLE);
			ViewUtil.setViewVisible(rlActTrafficReportJoinContainer, View.GONE);
			// For a joined user the bind prompt is hidden only for status 102; any other status
			// shows it.
			if (res.getBindStatus() == 102) { // 102已绑定
				ViewUtil.setViewVisible(rlActTrafficReportBindContainer, View.GONE);
			} else {
				ViewUtil.setViewVisible(rlActTrafficReportBindContainer, View.VISIBLE);
			}
		} else {
			ViewUtil.setViewVisible(clActTrafficReportMainContainer, View.GONE);
			ViewUtil.setViewVisible(rlActTrafficReportJoinContainer, View.VISIBLE);
			// For a user who has not joined, the web view loads the operation URL. The top banner
			// and course row open the same URL.
			mCustomWebView.loadUrl(res.getOperationUrl());
		}

	}

	private void startJoin() {
		// Nothing happens until a response is cached. The whole response is passed on as a
		// Serializable under "bind_status".
		if (mTrafficReportCheckJoinStatusResponse == null) return;
		Bundle bundle = new Bundle();
		bundle.putSerializable("bind_status", mTrafficReportCheckJoinStatusResponse);
		launch(TrafficReportBindActivity.class, bundle);
	}

	@OnClick({
			R.id.llActTrafficReportLaunchChoose,
			R.id.tvActTrafficReportJoin,
			R.id.llActTrafficReportLaunchRealInfo,
			R.id.llActTrafficReportLaunchMyReport,
			R.id.tvActTrafficReportLaunchStartBind,
			R.id.llActTrafficReportLaunchCourse,
			R.id.flActTrafficReportLaunchTop
	})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.flActTrafficReportLaunchTop:
			case R.id.llActTrafficReportLaunchCourse:
				// The top banner and course row share this branch. They open the operation URL
				// with the course title and are ignored when no URL is cached.
				if (mTrafficReportCheckJoinStatusResponse == null
						|| TextUtils.isEmpty(mTrafficReportCheckJoinStatusResponse.getOperationUrl())) return;
				navigate(mTrafficReportCheckJoinStatusResponse.getOperationUrl(), ResourceHelper.getInstance().getString(R.string.traffic_report_course));
				break;
			case R.id.llActTrafficReportLaunchChoose:
				// The row flips the checkbox itself. A checked box makes the join button clickable
				// and blue; an unchecked one makes it unclickable and gray.
				cbActTrafficReportLaunchChoose.setChecked(!cbActTrafficReportLaunchChoose.isChecked());
				if (cbActTrafficReportLaunchChoose.isChecked()) {
					tvActTrafficReportJoin.setClickable(true);
					tvActTrafficReportJoin.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue));
				} else {
					tvActTrafficReportJoin.setClickable(false);
					tvActTrafficReportJoin.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.gray_text));
				}
				break;
			case R.id.llActTrafficReportLaunchMyReport:
				launch(TrafficReportMineActivity.class);
				break;
			case R.id.llActTrafficReportLaunchRealInfo:
				launch(TrafficReportRealInfoActivity.class);
				break;
			case R.id.tvActTrafficReportLaunchStartBind:
				if (mTrafficReportCheckJoinStatusResponse == null) return;
				int bindStatus = mTrafficReportCheckJoinStatusResponse.getBindStatus();
				// Only statuses 101 and 103 start a flow; any other value, such as 102, falls
				// through and nothing happens. Both flows pass enter_page 101 and an
				// authentication flag.
				if (bindStatus == 101) { // 未绑定
					Bundle bun = new Bundle();
					bun.putInt("enter_page", 101);
					bun.putBoolean("traffic_report_has_authentication", true);
					launch(BindObdActivity.class, bun);
				} else if (bindStatus == 103) { // 需换绑
					Bundle bundle = new Bundle();
					bundle.putInt("enter_page", 101);
					bundle.putBoolean("traffic_report_has_authentication", true);
					bundle.putInt("title", 1);
					launch(ChangeBindObdActivity.class, bundle);
				}
				break;
			case R.id.tvActTrafficReportJoin:
				startJoin();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from the protocol screen counts as agreement. It checks the box and enables
		// the join button, the same as the checked branch in onClick.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			cbActTrafficReportLaunchChoose.setChecked(true);
			tvActTrafficReportJoin.setClickable(true);
			tvActTrafficReportJoin.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue));
		}
	}

	@Override
	public StatPageInfo getStatPageInfo() {
		// Identifies this screen to page statistics by a model URI and a target id.
		StatPageInfo statPageInfo = new StatPageInfo();
		statPageInfo.setCurModel("czh://traffic_report");
		statPageInfo.setTargetId("101020035001");
		return statPageInfo;
	}
}
