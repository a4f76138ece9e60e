/*
 * Shows an icon and a message in a small box without buttons, sized from the screen. show does not
 * call BaseDialog.show; it calls cancel(displayType), which this class passes straight to
 * BaseDialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.ami_app.R;

public class ToastDialog extends BaseDialog {
	
	private ImageView iconView;
	private TextView messageText;
	private int width;
	private int height;
	/**
	 * show passes this to BaseDialog.cancel as the seconds shown.
	 */
	private int displayType = 3;
	
	public ToastDialog(Context context) {
		super(context,R.style.DialogStyle,"general_no_button_dlg");
		View contentView = View.inflate(context,R.layout.dialog_info_toast_layout,null);
		messageText = (TextView) contentView.findViewById(R.id.info_toast_text);
		iconView  = (ImageView) contentView.findViewById(R.id.info_toast_img);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Portrait uses 30% of the width by 15% of the height. Landscape swaps the screen sides,
		// so 1080×1920 yields 324×288 either way.
		int dialogWidth =	(int) (metrics.widthPixels * 0.3);
		int dialogHeight = 	(int) (metrics.heightPixels * 0.15);
		if(metrics.widthPixels > metrics.heightPixels){
			width = (int) (metrics.heightPixels * 0.3);
			height = (int) (metrics.widthPixels * 0.15);
		}else{
			width = dialogWidth;
			height = dialogHeight;
		}
		setContentView(contentView, new ViewGroup.LayoutParams(width, height));
		
	}

	@Override
	public void cancel(int cancelType) {
		super.cancel(cancelType);
	}
	
	/**
	 * 设置提醒信息
	 */
	public void setMessage(String message){
		messageText.setText(message);
	}
	
	/**
	 * 设置提醒信息的图片
	 */
	public void setIcon(int resId){
		iconView.setImageResource(resId);
	}
	
	@Override
	public void show(){
		cancel(displayType);
	}
}
