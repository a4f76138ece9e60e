/*
 * Shows a modal prompt offering an oil-point reward for binding WeChat, with bind and not-bind
 * buttons as the only way to close it. The whole content is built in the constructor, and both
 * buttons dismiss the dialog after notifying the optional OnItemClickedListener.
 */
package com.ym.ecpark.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.weixin.WeChatLoginUtil;
import com.ym.ecpark.obd.R;

/**
 * 微信绑定提示框
 */
public class WxBindingDialog extends Dialog implements View.OnClickListener  {

	private TextView mMessageTv ;
	private Button mBtnBind ;
	private Button mBtnNotBind ;

	private Context mContext ;

	private OnItemClickedListener mOnItemClickedListener ;

	public WxBindingDialog(Context context) {
		super(context);
		mContext = context ;
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pk_wx_binding);

		mBtnBind = (Button)findViewById(R.id.btn_pk_wx_bind);
		mBtnNotBind= (Button)findViewById(R.id.btn_pk_wx_not_bind);
		mMessageTv = (TextView) findViewById(R.id.dialog_pk_wx_bind_tv_message);
		// Uses the stored award amount when present, e.g. "50" puts 50 points in the message;
		// otherwise the message falls back to 20.
		String oilPointStr = UserSharePreferenceUtil.getInstance().getBindWxOilAward();
		if (StringUtil.isNotEmpty(oilPointStr)) {
			mMessageTv.setText("绑定微信，跪送" + oilPointStr + "油点！");
		} else {
			mMessageTv.setText("绑定微信，跪送20油点！");
		}
		mBtnBind.setOnClickListener(this);
		mBtnNotBind.setOnClickListener(this);
		setCanceledOnTouchOutside(false);//屏蔽点击外部dismiss
	}

	/**
	 * Together with setCanceledOnTouchOutside(false), leaving this empty means neither back nor an
	 * outside tap closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		// 不让用户按返回键关闭
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_pk_wx_bind:
				// Starts the WeChat login before notifying the listener, so onGoBind runs after
				// the login call has returned.
				IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
				WeChatLoginUtil.login(getContext(), api);
				if (mOnItemClickedListener != null) {
					mOnItemClickedListener.onGoBind();
				}
				break;
			case R.id.btn_pk_wx_not_bind:
				if (mOnItemClickedListener != null) {
					mOnItemClickedListener.onNotBind();
				}
				break;
			default:
				break;
		}
		// Any tap, including an id with no case, closes the dialog.
		dismiss();
	}

	public void setOnItemClickedListener(OnItemClickedListener listener) {
		mOnItemClickedListener = listener ;
	}

	public interface OnItemClickedListener{
		void onNotBind() ;
		void onGoBind() ;
	}
}
