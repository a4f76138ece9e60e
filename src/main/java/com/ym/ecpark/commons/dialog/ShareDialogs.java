/*
 * Fetches share content from the server as soon as it is constructed, then lets the user send it
 * to a WeChat chat, post it to WeChat Moments or copy its link from a bottom share sheet. The
 * Retrofit callback stores only a successful YmShareResponse in mShareResponse, and each tap
 * handler reads that field, so a tap before the reply arrives, or after a failed one, shows the
 * network-error toast instead of sharing. Each tap dismisses the dialog, and the two WeChat routes
 * also report a ShareType to the optional OnShareClickCallBack.
 */
package com.ym.ecpark.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.weixin.WeChatShareUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiShare;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareDialogs extends Dialog implements View.OnClickListener {

	public enum ShareType {WEIXIN_FRIEND, WEIXIN_FRIEND_CIRCLE};
	public interface OnShareClickCallBack {
		void onShareClick(ShareType shareType);
	}

	private TextView wechatTv;
	private TextView wechatCircleTv;
	private Button cancelBtn;
	private OnShareClickCallBack mOnShareClickCallBack;
	/**
	 * Stays null until a successful reply arrives; it is written by the callback and read by the
	 * click handlers.
	 */
	private YmShareResponse mShareResponse;

	/**
	 * Set only when shareData is non-empty; if it stays null the handlers still work, because a
	 * null response takes the toast branch before the context is used.
	 */
	private Context context;
	private Callback callback = new Callback() {

		@Override
		public void onResponse(Call call, Response response) {
			YmShareResponse ymShareResponse = (YmShareResponse)response.body();
			if(ymShareResponse != null) {
				// Failed replies are not stored; their message is toasted only when it is
				// non-empty, and otherwise nothing is shown.
				if(ymShareResponse.isSuccess()) {
					mShareResponse = ymShareResponse;
				} else if(StringUtil.isNotEmpty(ymShareResponse.getMsg())) {
					ToastUtil.toastShow(ymShareResponse.getMsg());
				}
			} else {
				ToastUtil.toastNetWorkError();
			}
		}

		@Override
		public void onFailure(Call call, Throwable t) {
			ToastUtil.toastNetWorkError();
		}
	};

	private ShareDialogs(Context context, int theme) {
		super(context, theme);
	}
	
	public ShareDialogs(Context context,String shareData) {
		this(context, R.style.common_dialog);
		// An empty shareData skips both the request and the cancel settings, so the dialog keeps
		// Dialog's defaults and every later share tap ends in the network-error toast.
		if(StringUtil.isEmpty(shareData)){
			return;
		}
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;
		YmRequestParameters ymRequestParameters = new YmRequestParameters(context,ApiShare.PARAMETER,shareData);
		// The request runs asynchronously, so the dialog can be shown before it completes.
		YmApiRequest.getInstance().create(ApiShare.class).share(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(callback);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);

		wechatTv = (TextView)findViewById(R.id.dialog_share_wechat_tv);wechatTv.setOnClickListener(this);
		wechatCircleTv = (TextView)findViewById(R.id.dialog_share_wechat_circle_tv);wechatCircleTv.setOnClickListener(this);
		View copyLink = findViewById(R.id.dialog_share_copy_link_tv);copyLink.setOnClickListener(this);
		copyLink.setVisibility(View.VISIBLE);
		cancelBtn = (Button)findViewById(R.id.dialog_share_btn);cancelBtn.setOnClickListener(this);

		// This variant never offers poster sharing, and its copy-link entry is always visible.
		findViewById(R.id.dialog_share_poster_tv).setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 变宽
		if (getWindow() == null) {
			return;
		}
		// 10dp in pixels, e.g. 30px at density 3.0, used as the side padding of the full-width
		// bottom sheet.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
		Window window = getWindow();
		window.getDecorView().setPadding(margin, 0, margin, 0);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM;
		window.setAttributes(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_share_wechat_tv:
			doShareToWechat(context, mShareResponse);
			break;
		case R.id.dialog_share_wechat_circle_tv:
			doShareToFriendCircle(context, mShareResponse);
			break;
		case R.id.dialog_share_copy_link_tv:
			doCopyLink(context, mShareResponse);
			break;
		default:
			break;
		}
		// Runs for every tapped view, including the bottom button, which has no case, so any tap
		// closes the sheet.
		dismiss();
	}

	public void setOnShareClickCallBack(OnShareClickCallBack mOnShareClickCallBack) {
		this.mOnShareClickCallBack = mOnShareClickCallBack;
	}

	/**
	 * 分享到微信好友
	 * @param context
	 * @param shareResponse
	 */
	private void doShareToWechat(Context context,YmShareResponse shareResponse) {
		if(shareResponse == null) {
			ToastUtil.toastNetWorkError();
		} else {
			if(!shareResponse.isSuccess()) {
				ToastUtil.toastShow(shareResponse.getMsg());
			} else {
				// WXSceneSession targets a single chat, while the Moments handler passes
				// WXSceneTimeline; the callback is reported after this hand-off call returns.
				WeChatShareUtil.shareBtnClick(context,getWechatApi(context), shareResponse.title, shareResponse.content, shareResponse.imgUrl, shareResponse.shareUrl, SendMessageToWX.Req.WXSceneSession);
				if (mOnShareClickCallBack != null) {
					mOnShareClickCallBack.onShareClick(ShareType.WEIXIN_FRIEND);
				}
			}
		}
		
	}

	/**
	 * 分享到微信朋友圈
 	 * @param context
	 * @param shareResponse
	 */
	private void doShareToFriendCircle(Context context,YmShareResponse shareResponse) {
		if(shareResponse == null) {
			ToastUtil.toastNetWorkError();
		} else {
			if(!shareResponse.isSuccess()) {
				ToastUtil.toastShow(shareResponse.getMsg());
			} else {
				WeChatShareUtil.shareBtnClick(context, getWechatApi(context), shareResponse.title, shareResponse.content, shareResponse.imgUrl, shareResponse.shareUrl, SendMessageToWX.Req.WXSceneTimeline);
				if (mOnShareClickCallBack != null) {
					mOnShareClickCallBack.onShareClick(ShareType.WEIXIN_FRIEND_CIRCLE);
				}
			}
		}

	}

	/**
	 * 复制链接
	 * @param context
	 * @param shareResponse
	 */
	private void doCopyLink(Context context,YmShareResponse shareResponse) {

		if(shareResponse == null) {
			ToastUtil.toastNetWorkError();
		} else {
			if(!shareResponse.isSuccess()) {
				ToastUtil.toastShow(shareResponse.getMsg());
			} else {
				// Copying the link does not notify OnShareClickCallBack, since ShareType has no
				// value for it.
				AndroidUtils.copy(context,shareResponse.shareUrl);
				ToastUtil.toastShow(context.getResources().getString(R.string.toast_copy_success));
			}
		}
	}

	private IWXAPI getWechatApi(Context context) {
		// Builds a new IWXAPI on every share tap rather than keeping one.
		return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
	}
}
