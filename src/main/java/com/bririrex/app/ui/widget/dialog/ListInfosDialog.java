/*
 * Pages through a list of strings, one at a time. The confirm button reads the "next" string until
 * the last item; there it shows the caller's confirmText, and the next click dismisses. The cancel
 * button is hidden at construction, and the title comes from a fixed string resource. show,
 * dismiss and cancel act directly on the main thread and otherwise post message codes 3, 2 and 4
 * to the handler. currentIndex is the shared position: the click listener advances it and
 * updateConfirmText reads it.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.ami_app.R;

import java.util.List;

public class ListInfosDialog extends BaseDialog {
	private View contentView;
	private TextView cancelBtn, confirmBtn;
	private String confirmText;
	private DisplayMetrics metrics;
	private boolean cancelled;
	private TextView titleText;
	private TextView infoText, hintText;
	private List<String> items;
	/**
	 * -1 means that no item is shown. It stays -1 when items is null or empty.
	 */
	private int currentIndex = -1;
	/**
	 * Bound to the looper of the constructing thread. Codes: 0 sets the info text, 1 sets whether
	 * the cancel button is clickable, 2 dismisses, 3 logs and shows, and 4 logs and cancels with
	 * arg1 as the type. Exceptions are swallowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					infoText.setText((String) msg.obj);
					break;
				case 2:
					ListInfosDialog.super.dismiss();
					break;
				case 3:
					logDialog("waiting_cancel_dlg");
					ListInfosDialog.super.show();
					break;
				case 1:
					cancelBtn.setClickable((Boolean) msg.obj);
					break;
				case 4:
					logDialog("waiting_cancel_dlg");
					ListInfosDialog.super.cancel(msg.arg1);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	public ListInfosDialog(Context context, List<String> items, String confirmText) {
		super(context, "waiting_cancel_dlg");
		metrics = context.getResources().getDisplayMetrics();
		contentView = View.inflate(context, R.layout.listinfos_dialog, null);
		// The size is 80% by 30% of the screen, with the sides swapped in landscape, so a
		// 1080×1920 screen gives 864×576 in either orientation.
		int dialogWidth = (int) (metrics.widthPixels * 0.8);
		int dialogHeight = (int) (metrics.heightPixels * 0.3);
		if (metrics.widthPixels > metrics.heightPixels) {
			dialogWidth = (int) (metrics.heightPixels * 0.8);
			dialogHeight = (int) (metrics.widthPixels * 0.3);
		}
		titleText = (TextView)contentView.findViewById(R.id.title);
		cancelBtn = (TextView)contentView.findViewById(R.id.cancel_btn);
		confirmBtn = (TextView)contentView.findViewById(R.id.confirm_btn);
		infoText = (TextView)contentView.findViewById(R.id.info_text);
		hintText = (TextView)contentView.findViewById(R.id.hint_text);
		
		cancelBtn.setVisibility(View.GONE);
		setTitle(this.context.getString(R.string.dev_alarm_info_show_title));
		this.items = items;
		this.confirmText = confirmText;
		if (items != null && items.size() > 0) {
			currentIndex = 0;
			infoText.setText(items.get(0));
		}
		updateConfirmText();
		infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
		
        // The confirm button is measured unconstrained because it has not been laid out yet. Three
        // times its height is added to the dialog height, so with a 120 px button 576 becomes 936.
        confirmBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = confirmBtn.getMeasuredHeight();
		setContentView(contentView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight + measuredHeight * 3));
		
		bindListeners();
	}
	
	private void updateConfirmText() {
		if (items == null) return;
		// With three items, the label is "next" at indices 0 and 1 and confirmText at index 2. An
		// empty list tests -1 < -1, which is false, so it shows confirmText.
		confirmBtn.setText(currentIndex < items.size() - 1 ? context.getText(R.string.dev_alarm_info_show_next) : confirmText);
	}
	
	private void bindListeners() {
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.cancel_btn:
					cancelled = true;
					onCancel();
					dismiss();
					break;
				case R.id.confirm_btn:
					// The index advances only while another item remains. On the last item, or
					// with a null or empty list, the click dismisses.
					if (items != null && currentIndex < items.size() - 1) {
						currentIndex += 1;
						infoText.setText(items.get(currentIndex));
						updateConfirmText();
					} else {
						dismiss();
					}
					break;
				}
			}
		};
		cancelBtn.setOnClickListener(clickListener);
		confirmBtn.setOnClickListener(clickListener);
	}
	
	public void onCancel() {
	}

	@Override
	public void cancel(int cancelType) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			logDialog("waiting_cancel_dlg");
			super.cancel(cancelType);
		}else {
			Message msg = handler.obtainMessage(4);
			msg.arg1 = cancelType;
			handler.sendMessage(msg);
		}
	}
	
	public void setTitle(String text) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(text);
	}
	
	@Override
	public void dismiss() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.dismiss();
		}else {
			Message msg = handler.obtainMessage(2);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void show() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			logDialog("waiting_cancel_dlg");
			super.show();
		}else {
			Message msg = handler.obtainMessage(3);
			handler.sendMessage(msg);
		}
	}
	
}
