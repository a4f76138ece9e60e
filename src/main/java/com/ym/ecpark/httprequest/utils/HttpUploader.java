/*
 * Uploads one file as a multipart POST through Retrofit and OkHttp, keeping host, path and token
 * in static fields. getInstance stores an endpoint URL. upload splits that URL, or a token URL
 * fetched first, into a base host, a relative path and an ssotoken value. upload2 then builds the
 * file part and calls create, which makes a fresh client with timeouts, a logging interceptor and
 * a failure listener. Results and errors reach the caller's callback asynchronously.
 */
package com.ym.ecpark.httprequest.utils;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.UrlUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiGetToken;
import com.ym.ecpark.httprequest.httpresponse.GetTokenResponse;
import com.ym.ecpark.httprequest.httpresponse.UploadResponse;
import com.ym.ecpark.obd.AppContext;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * All state is static. The latest getInstance, upload or token response overwrites mPath, mHost and
 * mToken for every holder of an instance.
 */
public class HttpUploader {

	private static HttpUploader mInstance;
	private static String mPath;
	private static Retrofit mRetrofit;
	private static String mHost;
	private static String mToken;
	private static String mEndpoint;
	/**
	 * Both timeouts are in seconds and are applied to each client built in create.
	 */
	private static final long CONNECT_TIMEOUT_SECOND = 30;
	private static final long READ_TIMEOUT_SECOND = 30;

	public static HttpUploader getInstance(String endpoint) {
		// A null endpoint keeps the existing instance. A different non-null endpoint replaces it,
		// and the constructor resets mPath and mEndpoint.
		if (mInstance == null || (endpoint != null && !endpoint.equals(mEndpoint))) {
			mInstance = new HttpUploader(endpoint);
		}
		return mInstance;
	}

	public <T> T create(Class<T> clazz) {
		// Builds a new client and Retrofit on every call. mHost must already hold a base URL, and
		// in this class it is assigned only in upload, from the token or from the endpoint.
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// set the timeouts
		builder.connectTimeout(CONNECT_TIMEOUT_SECOND, TimeUnit.SECONDS);
		builder.readTimeout(READ_TIMEOUT_SECOND, TimeUnit.SECONDS);
		// add network event callback
		builder.addInterceptor(mInterceptor);
		builder.eventListener(mEventListener);

		OkHttpClient client = builder.build();
		// Each call replaces mRetrofit, so the field holds only the client from the latest call.
		mRetrofit = new Retrofit.Builder().baseUrl(mHost).addConverterFactory(GsonConverterFactory.create()).client(client).build();
		return mRetrofit.create(clazz);
	}

	private HttpUploader(String path) {
		mPath = path;
		mEndpoint = path;
	}

	/**
	 * The leading slash makes Retrofit resolve the path from the root of mHost. encoded=true keeps
	 * the slashes in a multi-segment path such as "a/b" unescaped.
	 */
	private interface Uploader {
		@Multipart
		@POST("/{path}")
		retrofit2.Call<UploadResponse> upload(@Path(value = "path", encoded = true) String path, @Part("ssoToken") RequestBody token, @Part MultipartBody.Part such);
	}

	protected String getMethodName(String path) {
		String method = "";
		if (path.contains("?")) {
			method = path.substring(path.indexOf("://") + 3, path.indexOf("?"));
		} else {
			method = path.substring(path.indexOf("://") + 3);
		}
		return method;
	}

	public void upload(final File file, final Callback<UploadResponse> callback) {
		// A token placeholder in the path means a token URL is fetched first and the upload starts
		// from its callback. On a request failure or a non-success body, the callback's onFailure
		// is invoked. Each upload starts again from the endpoint, as the last one left only its path.
		mPath = mEndpoint;
		if (mPath.contains("{[ssotoken]}") || mPath.contains("__ssotoken__")) {//走托管流程
			retrofit2.Call<GetTokenResponse> call = YmApiRequest.getInstance().create(ApiGetToken.class)
					.getToken(new YmRequestParameters(AppContext.getInstance().getApplicationContext(), ApiGetToken.GET_TOKEN, mPath).toString(), InterfaceParameters.TRANS_PARAM_V);
			call.enqueue(new Callback<GetTokenResponse>() {
				@Override
				public void onResponse(retrofit2.Call<GetTokenResponse> call, retrofit2.Response<GetTokenResponse> response) {
					// body() is null for a non-2xx reply, which falls to the failure branch below.
					GetTokenResponse result = response.body();
					if (result != null && result.isSuccess()) {
						mPath = result.token;
						mToken = UrlUtil.getQueryParameter(mPath, "ssotoken");
						String scheme = mPath.startsWith("https://") ? "https://" : "http://";
						String[] temp = mPath.replace(scheme, "").split("/");
						mHost = scheme + temp[0];
						mPath = "";
						for (int i=1; i<temp.length; i++){
							if (i == 1){
								mPath += temp[i];
							}else {
								mPath +=("/"+temp[i]);
							}
						}
						// Only a path that mentions ssotoken loses its query; any other query
						// string stays in mPath.
						if (mPath.contains("ssotoken") && mPath.contains("?")){
							mPath = mPath.substring(0,mPath.indexOf("?"));
						}
						upload2(file, callback);
					} else {
						// In both failure paths of the token request, the caller's onFailure
						// receives a null Call.
						callback.onFailure(null, new IOException("get token failed"));
					}
				}

				@Override
				public void onFailure(retrofit2.Call<GetTokenResponse> call, Throwable t) {
					callback.onFailure(null, t);
				}
			});
		} else {
			// 非托管：地址本身就是上传地址，拆出 host 与 path，地址带 ssotoken 参数时取作 token
			String scheme = mPath.startsWith("https://") ? "https://" : "http://";
			mHost = scheme + mPath.replace(scheme, "").split("/")[0];
			mToken = UrlUtil.getQueryParameter(mPath, "ssotoken");
			mPath = mPath.substring(mHost.length() + 1).split("\\?")[0];
			upload2(file, callback);
		}
	}

	private void upload2(final File file, final Callback<UploadResponse> callback){
		// The file is always sent as image/jpg, under the form field "fileContent" with the file's
		// own name.
		RequestBody suchFile = RequestBody.create(MediaType.parse("image/jpg"), file);
		MultipartBody.Part such = MultipartBody.Part.createFormData("fileContent", file.getName(), suchFile);
		UserSharePreferenceUtil sharePreferenceUtil = UserSharePreferenceUtil.getInstance();
		sharePreferenceUtil.getLastLoginTime();
		// The token goes in a separate "ssoToken" part, next to the file part; with no token the part is left out.
		retrofit2.Call<UploadResponse> call = create(Uploader.class).upload(mPath, mToken == null ? null : RequestBody.create(MediaType.parse("multipart/form-data"), mToken), such);
		// enqueue returns at once, and the callback receives the upload result or failure later.
		call.enqueue(callback);
	}

	private Interceptor mInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			request = request.newBuilder().build();

			StringBuilder sbLog = new StringBuilder();
			if (request.url() != null) {
				sbLog.append("http log --> \n");
				sbLog.append("request: url = " + request.url());
				sbLog.append("\n");
			}

			// If proceed throws, the exception leaves before anything is logged here; the event
			// listener below logs such failures.
			Response response = chain.proceed(request);

			sbLog.append("response: code = " + response.code() + " msg = " + response.message());
			sbLog.append("\n");
			// The same text goes to the logger and through writeLocalLog, under one tag.
			LogHelper.getInstance().i("iAuto360_http", sbLog.toString());
			LogHelper.getInstance().writeLocalLog("iAuto360_http", sbLog.toString());
			return response;
		}
	};

	/**
	 * connectFailed can fire for each failed connection attempt and callFailed once per failed
	 * call, so one failed upload may log more than one entry.
	 */
	private EventListener mEventListener = new EventListener() {

		@Override
		public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
			super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
			logFailed(call, ioe);
		}

		@Override
		public void callFailed(Call call, IOException ioe) {
			super.callFailed(call, ioe);
			logFailed(call, ioe);
		}

		private void logFailed(Call call, IOException ioe) {
			// Nothing is logged unless the call, the exception, the request and its URL are all
			// non-null.
			if (call != null && ioe != null) {
				if (call.request() != null) {
					Request request = call.request();
					if (request.url() == null) {
						return;
					}
					StringBuilder sbLog = new StringBuilder();
					sbLog.append("request: url = " + request.url());
					sbLog.append("\n");
					sbLog.append("response: ioe = " + ioe.getMessage());
					LogHelper.getInstance().e("iAuto360_http", sbLog.toString());
					LogHelper.getInstance().writeLocalLog("iAuto360_http", sbLog.toString());
				}
			}
		}

	};

}
