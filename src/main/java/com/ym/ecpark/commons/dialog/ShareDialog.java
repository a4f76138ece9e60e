/*
 * Shows a bottom-anchored share sheet and reports which entry was tapped as an int code through
 * OnShareBtnClick, leaving the actual sharing and dismissal to the caller. The copy-link and
 * poster flags must be set before the dialog is first shown, because onCreate reads them once when
 * it builds the content.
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

import com.ym.ecpark.obd.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * Defaults: copy link shown, poster hidden.
	 */
	private boolean mNeedCopyLink = true;
	private boolean mIsPosterShare = false;

	private OnShareBtnClick mListener;

	private ShareDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public ShareDialog(Context context) {
		this(context, R.style.common_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		((TextView)findViewById(R.id.dialog_share_wechat_tv)).setOnClickListener(this);
		((TextView)findViewById(R.id.dialog_share_wechat_circle_tv)).setOnClickListener(this);
		View copyLink = findViewById(R.id.dialog_share_copy_link_tv);
		copyLink.setOnClickListener(this);
		((Button)findViewById(R.id.dialog_share_btn)).setOnClickListener(this);

		TextView posterShare = (TextView) findViewById(R.id.dialog_share_poster_tv);
		posterShare.setOnClickListener(this);

		if (mNeedCopyLink) {
			copyLink.setVisibility(View.VISIBLE);
		} else {
			copyLink.setVisibility(View.GONE);
		}

		// Poster mode overrides mNeedCopyLink: the copy-link entry is hidden even if it was just
		// made visible above.
		if (mIsPosterShare) {
			copyLink.setVisibility(View.GONE);
			posterShare.setVisibility(View.VISIBLE);
		} else {
			posterShare.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 变宽
		if (getWindow() == null) {
			return;
		}
		// 10dp converted to pixels for this screen, e.g. 30px at density 3.0, used as left and
		// right padding so the full-width sheet keeps a small side gap.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
		Window window = getWindow();
		window.getDecorView().setPadding(margin, 0, margin, 0);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM;
		window.setAttributes(layoutParams);
	}

	public void setIsPosterShare(boolean isPosterShare) {
		mIsPosterShare = isPosterShare;
	}

	public void setNeedCopyLink(boolean needCopyLink) {
		mNeedCopyLink = needCopyLink;
	}

	public void setOnShareBtnClickListener(OnShareBtnClick listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Codes: 1 WeChat, 2 copy link, 3 poster, 4 the bottom button; the moments entry has no
		// case, so it and any other id report 0.
		int type = 0;
		switch (v.getId()) {
			case R.id.dialog_share_wechat_tv:
				type = 1;
				break;
			case R.id.dialog_share_copy_link_tv:
				type = 2;
				break;
			case R.id.dialog_share_poster_tv:
				type = 3;
				break;
			case R.id.dialog_share_btn:
				type = 4;
				break;
		}
		// The dialog does not dismiss itself here, and a tap with no listener set does nothing.
		if (mListener != null) {
			mListener.onShareBtnClick(type);
		}
	}

	public interface OnShareBtnClick {
		/**
		 * 点击回调
		 * @param type
		 */
		void onShareBtnClick(int type);
	}
}
