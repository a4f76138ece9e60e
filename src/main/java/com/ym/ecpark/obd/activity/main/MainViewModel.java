/*
 * Thin wrapper that creates a MainModel for the activity currently in front and forwards listener
 * setup and both requests to it. init must be called first; until then initListener,
 * requestUserInfo and requestUserMsg return without doing anything.
 */
package com.ym.ecpark.obd.activity.main;

import com.baidu.location.LocationClient;
import com.ym.ecpark.obd.manager.AppManager;

public class MainViewModel {
	private LocationClient mLocationClient;
	private MainModel mMainModel;

	public void init() {
		initMainViewModel();
	}

	// 初始化viewmddel
	private void initMainViewModel() {
		mMainModel = new MainModel(AppManager.getInstance().currentActivity());
	}

	public void initListener(MainModel.UserInfoListener listener, MainModel.NewMsgCountListener newMsgCountListener) {
		if (mMainModel != null) {
			mMainModel.setUserInfoListener(listener);
			mMainModel.setNewMsgListener(newMsgCountListener);
		}
	}


	public void requestUserInfo() {
		if (mMainModel == null) {
			return;
		}
		mMainModel.requestUserInfo();
	}

	public void requestUserMsg() {
		if (mMainModel == null) {
			return;
		}
		mMainModel.getNewMsg();
	}

	/**
	 * Stops the location client if one is held and then drops it, so repeated calls are harmless.
	 */
	public void stopLocation() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}
}
