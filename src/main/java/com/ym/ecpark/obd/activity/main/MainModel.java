/*
 * Fetches the signed-in user's profile and the count of new messages through Retrofit calls, and
 * reports each result to a listener set beforehand. Both requests are asynchronous: enqueue
 * returns at once and the anonymous callbacks deliver the outcome later. A successful profile is
 * stored in a preferences-backed cache, handed to UserManager and written to the local log before
 * the listener hears of it, so listener code can read those copies. Each listener must be set
 * before the request whose result it receives.
 */
package com.ym.ecpark.obd.activity.main;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.NewMsgResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.obd.logic.user.manager.UserManager;
import com.ym.ecpark.obd.manager.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainModel {
	private ApiMain mApiMain;
	private Activity mActivity;
	private NewMsgCountListener mNewMsgCountListener;
	private UserInfoListener userInfoListener;
	private SpLocalCache<InitResponse> initCache;//初始化实例
	private SpLocalCache<UserInfoResponse> userInfoCache;

	public MainModel(Activity activity) {
		mActivity = activity;
		mApiMain = YmApiRequest.getInstance().create(ApiMain.class);
		initCache = new SpLocalCache<>(InitResponse.class);
		userInfoCache = new SpLocalCache<>(UserInfoResponse.class);
	}

	public void setNewMsgListener(NewMsgCountListener listener) {
		mNewMsgCountListener = listener;
	}

	public void setUserInfoListener(UserInfoListener listener) {
		userInfoListener = listener;
	}

     /*
       获取个人信息共用方法
     */

	public void requestUserInfo() {
		if (mApiMain == null) {
			mApiMain = YmApiRequest.getInstance().create(ApiMain.class);
		}

		// The request parameters carry the current user id from preferences together with the
		// activity context.
		String paramUserInfo = new YmRequestParameters(mActivity,ApiMain.USER_INFO_PARAMS, UserSharePreferenceUtil.getInstance().getUserId()).toString();
		mApiMain.getUserInfo(paramUserInfo, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				UserInfoResponse userInfoResponse = (UserInfoResponse) response.body();
				if (userInfoResponse != null) {
					if (userInfoResponse.isSuccess()) {
						// deviceModules arrives as a string; if it is not a valid integer, the
						// exception is printed and the rest of the success path still runs.
						try {
							UserSharePreferenceUtil.getInstance().setDeviceModules(Integer.valueOf(userInfoResponse.getDeviceModules()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Clearing before saving leaves exactly one cached profile, the newest.
						userInfoCache.clear();
						userInfoCache.save(userInfoResponse);
						UserManager.getInstance().setUserInfo(userInfoResponse);
						LogHelper.getInstance().writeLocalLog("bindInfo", "login requestUserInfo:" + userInfoResponse.toString());
						userInfoListener.onSuccessful(userInfoResponse);
					} else {
						userInfoListener.onFailure(userInfoResponse.getMsg());
					}
				} else {
					// An empty response body is only logged and the listener is not told, so a
					// caller waiting on it gets no callback.
					Logger.e("userInfoResponse == null");
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				// Network or conversion failures pass the throwable's message to the listener, and
				// that message may be null.
				userInfoListener.onFailure(t.getMessage());
			}
		});
	}

 /*
  * 新消息
  * */
	public void getNewMsg() {
		// Unlike requestUserInfo, these parameters are built from whatever activity is currently
		// in front, not from mActivity.
		String params = new YmRequestParameters(AppManager.getInstance().currentActivity(), null)
				.toString();
		mApiMain.getNewMsg(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				NewMsgResponse newMsgResponse = (NewMsgResponse) response.body();
				// The result is dropped when there is no listener or no body, and network failures
				// below are dropped as well.
				if (newMsgResponse != null && mNewMsgCountListener != null) {
					if (newMsgResponse.isSuccess()) {
						// A missing or empty count is reported as "0", so a null count reaches the
						// listener as "0" and never as an empty string.
						mNewMsgCountListener.onSuccessful(StringUtil.isNotEmpty(newMsgResponse.countNewMsg) ? newMsgResponse.countNewMsg : "0");
					} else {
						mNewMsgCountListener.onFailure(newMsgResponse.getMsg());
					}
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
			}
		});
	}

	/**
	 * Receives the new-message count as a string, or the server's message on failure.
	 */
	public interface NewMsgCountListener {
		void onSuccessful(String count);

		void onFailure(String msg);
	}

	/**
	 * Receives the parsed profile on success, or an error message from the server or from the
	 * failed call.
	 */
	public interface UserInfoListener {
		void onSuccessful(UserInfoResponse infoResponse);

		void onFailure(String msg);
	}
}
