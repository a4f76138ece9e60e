/*
 * Shows a single-image setup guide whose start button opens DeviceSearchActivity and closes this
 * screen, while the close button only finishes it. updateContent runs once at creation and, for
 * one app type, picks the WiFi naming tips, background image and the shared
 * SdkConfig.defaultPassword. That choice depends on a stored connect-mode preference and on
 * whether the first known device is associated through isDeviceAssociated. Other app types keep
 * the layout's own text.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkConfig.AppType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.wifi.WifiHandler;
import com.bririrex.app.sdk.misc.PreferenceHelper;

import java.util.List;

public class CameraGuideActivityOneImg extends AbsDftActivity implements View.OnClickListener {
	private final static String logTag = CameraGuideActivityOneImg.class.getSimpleName();

	private ImageView bgImage;
	private TextView startButton;
	private View closeButton;

	/** 引导页提示文字 */
	private TextView tipBig;
	private TextView tipSmall;
	private TextView tipSmall2;
	private TextView tipSmall3;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must come before content is set, so it runs before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_guide_activity_layout_one_img);

		closeButton = findViewById(R.id.tv_close);
		closeButton.setOnClickListener(this);
		VApplication.getInstance().currentActivity = this;
		
		bgImage = (ImageView) findViewById(R.id.bg_img);
		startButton = (TextView) findViewById(R.id.start_button);
		startButton.setOnClickListener(this);
		
		tipBig = (TextView) findViewById(R.id.tv_tip_big);
		tipSmall = (TextView) findViewById(R.id.tv_tip_small);
		tipSmall2 = (TextView) findViewById(R.id.tv_tip_small2);
		tipSmall3 = (TextView) findViewById(R.id.tv_tip_small3);

		// Content is decided only here; nothing refreshes it on resume.
		updateContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.start_button:
				intent = new Intent(this, DeviceSearchActivity.class);
				startActivity(intent);
				// 不加 break，启动后继续关闭本页

			case R.id.tv_close:// 关闭
				finish();
				break;
			default:
				break;
		}
	}

	/** 更新内容 */
	private void updateContent() {
		// For any other app type the tips, image and default password are left untouched.
		if (SdkConfig.appType == AppType.Custom_ami_app) {
			tipBig.setText("记录仪开机状态，且在您的附近");
			tipSmall.setText("（开机后请耐心等待，直到听到记录仪提示语）");

			// The stored value is cast to int, and any non-zero value means compatibility mode; a
			// missing key gives 0, so the mode is off.
			boolean compatibilityMode = (int)PreferenceHelper.getValue("connect_mode_tagint", 0) != 0;
			// Takes the first branch unless compatibility mode is on and no device is associated;
			// with the mode on and a device associated, the first branch is still used.
			if(!compatibilityMode || isDeviceAssociated()) {
				tipSmall2.setText("在WiFi列表中选择CZH-US-XXXXXX进行连接");
				bgImage.setBackgroundResource(R.drawable.guide_img_bg_us);

				tipSmall3.setText("（记录仪默认的初始密码：1234567890）");
				// Writes a static shared setting as a side effect of building the screen.
				SdkConfig.defaultPassword = "1234567890";
			}
			else {
				tipSmall2.setText("在WiFi列表中选择CZH-WIFI-XXXXXX进行连接");
				bgImage.setBackgroundResource(R.drawable.guide_img_bg_wifi);

				tipSmall3.setText("（默认的初始密码：12345678）");
				SdkConfig.defaultPassword = "12345678";
			}

			// Runs after both branches and overrides the image, tips and password for this app
			// name.
			if (SdkConfig.appType.appName.equals("ami_app_prew")){
				bgImage.setBackgroundResource(R.drawable.guide_img_bg_dvr);

				tipSmall2.setText("在WiFi列表中选择CZH-DVR-XXXXXX进行连接");
				tipSmall3.setText("（记录仪默认的初始密码：12345678）");
				SdkConfig.defaultPassword = "12345678";
			}
            
			tipSmall.setVisibility(View.VISIBLE);
			tipSmall2.setVisibility(View.VISIBLE);
			tipSmall3.setVisibility(View.VISIBLE);
			startButton.setText("马上连接");
		}
	}

	/**
	 * Only the first device in the connect manager's list is checked; an empty list gives false.
	 */
	private boolean isDeviceAssociated() {
		if (SdkManager.getInstance().deviceConnectManager.getDeviceList().isEmpty())
			return false;
		
		DeviceInfo dev = SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0);
		// True only when the device fails checkCameraBssid and a network from the WiFi controller
		// has exactly the same ssid, compared case-sensitively.
		if (dev != null && !dev.checkCameraBssid()) {
			List<WifiHandler.WifiNetwork> configurations = SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController.getNetworks();
			for (WifiHandler.WifiNetwork network : configurations) {
				if (network.ssid.equals(dev.ssid))
					return true;
			}
		}
		return false;
    }
}
