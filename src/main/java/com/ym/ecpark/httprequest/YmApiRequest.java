/*
 * Hands out Retrofit service proxies for the app API, for web URLs and for invite-drive calls, all
 * from one lazily created singleton that builds each OkHttp client once and reuses it. Requests on
 * the default and drive clients go through one interceptor. It adds User-Agent, hp and lp
 * parameter headers, the stored token, the session id and the mark-mobile number, and Tea-encrypts
 * the "parameters" form field. It then decrypts the response body, logs the exchange without
 * Authorization and ses-id, stores any returned session id and, on code 11005, triggers a
 * throttled token refresh. Every client shares one event listener that logs failed connections and
 * calls, and exitLogin separately turns a kick-out response into a logout.
 */
package com.ym.ecpark.httprequest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.httprequest.utils.Tea;
import com.ym.ecpark.commons.params.CommonParamsHelper;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.httprequest.api.ApiHttpToken;
import com.ym.ecpark.httprequest.api.ApiWeb;
import com.ym.ecpark.httprequest.httpresponse.HttpTokenResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.AppContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * The three client fields are built on first use and never rebuilt, while mRetrofit is replaced on
 * every create call.
 */
public class YmApiRequest {

	/**
	 * exitLogin parses a response only if it contains both of these keys together with
	 * "kickoutType".
	 */
	private final static String EXIT_INFO = "exitInfo";
	private final static String EXIT_INSTRUCTION = "exitInstruction";

	/**
	 * 请求时发送的固定User-Agent信息
	 */
	private static String sUserAgent;
	/**
	 * Content type used for rebuilt response bodies when the server sends none, and for the error
	 * body; it stays null if parsing throws.
	 */
	private static MediaType sMediaType;

	private final static String MEDIA_TYPE_JSON = "text/plain;charset=UTF-8";

	static {
		try {
			// Built once when the class loads, with each device-specific part passed through
			// StringUtil.getValueEncoded; if any step throws, the header value falls back to an
			// empty string.
			sUserAgent = "iAuto360/9.99.99 (Linux; Android "
					+ StringUtil.getValueEncoded(PhoneInfoUtil.getAndroidVersion()) + "; "
					+ StringUtil.getValueEncoded(Build.MODEL) + " Build/" + StringUtil.getValueEncoded(Build.ID) + ")";
		} catch (Exception e) {
			sUserAgent = "";
		}

		try {
			sMediaType = MediaType.parse(MEDIA_TYPE_JSON);
		} catch (Exception e) {
		}
	}

	/**
	 * Form field for the API version: the interceptor logs it in plain text and passes it on
	 * unencrypted.
	 */
	public final static String REQUEST_API_PARAMETERS = "v";
	/**
	 * The only form field the interceptor encrypts; an empty value is dropped from the rebuilt
	 * body.
	 */
	public final static String REQUEST_PARAMETERS = "parameters";
	/**
	 * 连接服务的超时时间为30秒
	 */
	public final static long CONNECT_TIMEOUT_SECOND = 30;
	/**
	 * 连接服务的读超时时间为30秒
	 */
	public final static long READ_TIMEOUT_SECOND = 30;

	/**
	 * volatile so that the double-checked locking in getInstance never publishes a half-built
	 * instance.
	 */
	private static volatile YmApiRequest instance;

	/**
	 * Shared by create and createTest, so whichever runs first builds it; both builds use the same
	 * settings.
	 */
	private OkHttpClient mDefaultOkHttpClient;
	/**
	 * Built without the interceptor, so web calls get no auth headers, no encryption, no
	 * decryption and no http log, only failure logging.
	 */
	private OkHttpClient mWebHttpClient;

	/**
	 * Separate client for inviteDriveCreate, with the same timeouts, interceptor and listener as
	 * the default client.
	 */
	private OkHttpClient mDriveOkHttpClient;

	/**
	 * Static and overwritten by every create method; callers keep the proxy they received, not
	 * this field.
	 */
	private static Retrofit mRetrofit;

	/**
	 * When true, request and response headers, minus Authorization and ses-id, go into the http
	 * log.
	 */
	private static boolean sNeedLogHeader = true;

	// MAA 平台用户类型
	public String mMAAUserType;

	/**
	 * Time of the last token refresh start, checked by refreshToken to drop repeats within 2000
	 * ms.
	 */
	private static long mLastTimeRefreshToken = 0;
	/**
	 * Only users of type A or B take part in the MAA latency statistics.
	 */
	private static final String TEST_A = "A";
	private static final String TEST_B = "B";
	private static final String TEST_C = "C";

	private YmApiRequest() {
	}

	public static YmApiRequest getInstance() {
		// The first check skips locking once the instance exists; the second stops two threads
		// that both saw null from each creating one.
		if (null == instance) {
			synchronized (YmApiRequest.class) {
				if (null == instance) {
					instance = new YmApiRequest();
				}
			}
		}
		return instance;
	}

	/**
	 * Rewrites every request on the default and drive clients, and rebuilds the response so that
	 * callers and converters see decrypted text.
	 */
	private Interceptor mInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request.Builder builder = chain.request().newBuilder();
			// addHeader appends rather than replaces, so any User-Agent the caller set is kept
			// alongside this one.
			builder.addHeader("User-Agent", sUserAgent);
			Request request = builder.build();
			String url = request.url().toString();
			StringBuilder stringBuilder = new StringBuilder();
			if (request.url() != null) {
				stringBuilder.append("http log --> \nrequest: url = " + url);
				stringBuilder.append("\n");
			}
			JSONObject hpJson = CommonParamsHelper.getInstance().getHighParams();
			if (null != hpJson) {
				builder.addHeader("hp", hpJson.toString());
			}

			JSONObject lpJson = null;

			// The low-frequency parameters are sent only to URLs containing "/config/init".
			if (url.contains("/config/init")) {
				lpJson = CommonParamsHelper.getInstance().getLowParams();
				if (null != lpJson) {
					builder.addHeader("lp", lpJson.toString());
				}
			}
			// 添加用户信息
			String token = CommSharePreferenceUtil.getInstance().getString("b7hm1ak2163w861g729202s3jpn0410iflq");
			String sessionId = CommSharePreferenceUtil.getInstance().getString("multi_service_session_id");
			builder.addHeader("Authorization", token);
			builder.addHeader("ses-id", sessionId);
			// A mark-mobile header set by the caller wins; the stored number is added only when
			// none is present.
			if (null != request.headers() && TextUtils.isEmpty(request.headers().get("mark-mobile"))) {
				builder.addHeader("mark-mobile", UserSharePreferenceUtil.getInstance().getMarkMobileNumber());
			}
			// The form body is rebuilt field by field in the same order. For example, v=1 and
			// parameters={"a":1} become v=1 and parameters=the Base64 Tea ciphertext of {"a":1},
			// while the log keeps both in plain text.
			if (request.body() != null && request.body() instanceof FormBody) {
				FormBody.Builder formBuilder = new FormBody.Builder();
				FormBody body = (FormBody) request.body();

				for (int i = 0, size = body.size(); i < size; i++) {
					String name = body.name(i);
					String value = body.value(i);
					if (REQUEST_PARAMETERS.equals(name)) {
						if (!TextUtils.isEmpty(value)) {
							stringBuilder.append(REQUEST_PARAMETERS + " = ");
							stringBuilder.append(value);
							stringBuilder.append("\n");
							String encryptStr = Tea.encryptByBase64Tea(value);
							formBuilder.add(REQUEST_PARAMETERS, encryptStr);
						}
					} else {
						if (REQUEST_API_PARAMETERS.equals(name)) {
							stringBuilder.append("v = ");
							stringBuilder.append(value);
							stringBuilder.append("\n");
							formBuilder.add(name, value);
						} else {
							formBuilder.add(name, value);
						}
					}
				}
				// Swaps in the rebuilt body while keeping the original HTTP method.
				builder.method(request.method(), formBuilder.build());
			}
			request = builder.build();
			if (sNeedLogHeader) {
				Headers headers = request.headers();
				if (headers != null) {
					// 日志中不记录token和sessionId
					stringBuilder.append("request header = \n"
							+ headers.newBuilder().removeAll("Authorization").removeAll("ses-id").build());
				}
			}
			// The timing covers chain.proceed, so it includes the network round trip but not the
			// decryption below.
			long startTime = System.currentTimeMillis();
			Response response = chain.proceed(request);
			long endTime = System.currentTimeMillis();
			// MAA 网络状态统计
			if (TEST_A.equals(YmApiRequest.this.mMAAUserType) || TEST_B.equals(YmApiRequest.this.mMAAUserType)) {
				statMaa(request.url().toString(), endTime - startTime);
			}
			// res shares the original body stream, so reading res.body() below consumes the
			// response's body; resBuilder is kept so that body can be replaced.
			Response.Builder resBuilder = response.newBuilder();
			Response res = resBuilder.build();
			stringBuilder.append("\n");
			stringBuilder.append("response: code = " + res.code() + " msg = " + res.message());
			stringBuilder.append("\n");

			if (sNeedLogHeader) {
				Headers headers = response.headers();
				if (headers != null) {
					stringBuilder.append("response header = " + headers.newBuilder().removeAll("ses-id").build());
					stringBuilder.append("\n");
				}
			}
			// token过期
			if (null != response.headers() && !TextUtils.isEmpty(response.headers().get("AuthorizationExpired"))) {
				if ("11005".equals(response.headers().get("AuthorizationExpired"))) {
					refreshToken();// 刷新token
				}
			}
			// sessionId存本地
			if (null != response.headers() && !TextUtils.isEmpty(response.headers().get("ses-id"))) {
				CommSharePreferenceUtil.getInstance().putString("multi_service_session_id",
						response.headers().get("ses-id"));
			}

			if (null != hpJson) {
				stringBuilder.append("hp");
				stringBuilder.append(" = ");
				stringBuilder.append(hpJson.toString());
				stringBuilder.append("\n");
			}
			if (null != lpJson) {
				stringBuilder.append("lp");
				stringBuilder.append(" = ");
				stringBuilder.append(lpJson.toString());
				stringBuilder.append("\n");
			}

			// The whole body is read into a string and Tea-decrypted if non-empty, then rewrapped
			// with the original content type or sMediaType. Any exception from reading or
			// decrypting replaces the body with the 10001 error JSON, so callers get a parseable
			// body instead of an exception.
			if (response.body() != null) {
				try {
					String reString = res.body().string();
					if (!TextUtils.isEmpty(reString)) {
						reString = Tea.decryptByBase64Tea(reString);
					}
					stringBuilder.append("reString");
					stringBuilder.append(" = ");
					stringBuilder.append(reString);
					MediaType contentType = response.body().contentType();
					if (contentType == null) {
						contentType = sMediaType;
					}
					ResponseBody body = ResponseBody.create(contentType, reString);
					resBuilder.body(body);
					response = resBuilder.build();
				} catch (Exception e) {
					ResponseBody body = ResponseBody.create(sMediaType, createErrorResponseString());
					resBuilder.body(body);
					response = resBuilder.build();
				}
			}
			// The same text goes to the console log and to the local log file.
			String log_string = stringBuilder.toString();
			LogHelper.getInstance().i("iAuto360_http", log_string);
			LogHelper.getInstance().writeLocalLog("iAuto360_http", log_string);
			return response;
		}
	};

	/**
	 * Passing null key and trust managers makes the TLSv1.2 context use the platform defaults. If
	 * the context cannot be created, the exception is swallowed and null is returned.
	 */
	@SuppressLint("TrulyRandom")
	public static SSLSocketFactory createSSLSocketFactory() {

		SSLSocketFactory ssfFactory = null;
		try {
			SSLContext sc = SSLContext.getInstance("TLSv1.2");
			// 使用系统默认的证书校验
			sc.init(null, null, new SecureRandom());
			ssfFactory = sc.getSocketFactory();
		} catch (Exception ignored) {
		}
		return ssfFactory;
	}

	/**
	 * Body used when a response cannot be read or decrypted: code 10001, a user-facing message and
	 * an empty data object.
	 */
	private String createErrorResponseString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", 10001);
			jsonObject.put("msg", "网络数据加载失败，请稍后尝试");
			jsonObject.put("data", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Only failures are acted on; connectStart and connectEnd just delegate to the defaults.
	 */
	private EventListener mEventListener = new EventListener() {

		@Override
		public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
			super.connectStart(call, inetSocketAddress, proxy);
		}

		@Override
		public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
			super.connectEnd(call, inetSocketAddress, proxy, protocol);
		}

		@Override
		public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
								  IOException ioe) {
			super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
			// connectFailed and callFailed each log on their own, so one failing call can produce
			// more than one entry.
			logFailed(call, ioe);
		}

		@Override
		public void callFailed(Call call, IOException ioe) {
			super.callFailed(call, ioe);
			logFailed(call, ioe);
		}

		// call.request() is the request as the caller built it, before the interceptor ran. The
		// logged headers therefore lack the added ones, and "parameters" shows unencrypted.
		private void logFailed(Call call, IOException ioe) {
			if (call == null || ioe == null) {
				return;
			}
			Request request = call.request();
			if (request == null) {
				return;
			}
			if (request.url() == null) {
				return;
			}
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("request: url = " + request.url());
			stringBuilder.append("\n");
			if (sNeedLogHeader) {
				Headers headers = request.headers();
				if (headers != null) {
					// 日志中不记录token和sessionId
					stringBuilder.append("header = "
							+ headers.newBuilder().removeAll("Authorization").removeAll("ses-id").build());
				}
			}
			if (request.body() != null && request.body() instanceof FormBody) {
				FormBody body = (FormBody) request.body();
				for (int i = 0, size = body.size(); i < size; i++) {
					String name = body.name(i);
					String value = body.value(i);
					// Of the form fields, only a non-empty "parameters" value is logged.
					if (REQUEST_PARAMETERS.equals(name) && !TextUtils.isEmpty(value)) {
						stringBuilder.append(REQUEST_PARAMETERS + " = ");
						stringBuilder.append(value);
						stringBuilder.append("\n");
					}
				}
			}
			stringBuilder.append("response: ioe = " + ioe.getMessage());

			String log_string = stringBuilder.toString();
			LogHelper.getInstance().e("iAuto360_http", log_string);
			LogHelper.getInstance().writeLocalLog("iAuto360_http", log_string);
		}

	};

	/**
	 * Builds the default client once, then a fresh Retrofit on TRANS_HTTP_URL with
	 * YmApiConverterFactory on every call.
	 */
	public <T> T create(final Class<T> service) {
		if (mDefaultOkHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(CONNECT_TIMEOUT_SECOND, TimeUnit.SECONDS);
			builder.readTimeout(READ_TIMEOUT_SECOND, TimeUnit.SECONDS);
			builder.sslSocketFactory(createSSLSocketFactory());

			builder.addInterceptor(mInterceptor);
			builder.eventListener(mEventListener);
			mDefaultOkHttpClient = builder.build();
		}
		mRetrofit = new Retrofit.Builder().baseUrl(InterfaceParameters.TRANS_HTTP_URL)
				.addConverterFactory(YmApiConverterFactory.create()).client(mDefaultOkHttpClient).build();
		return mRetrofit.create(service);
	}

	/**
	 * No converter factory is added, so services built here can only use the types Retrofit
	 * handles by default, such as ResponseBody.
	 */
	public <T> T createWeb(final Class<T> service, String baseUrl) {
		if (mWebHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(CONNECT_TIMEOUT_SECOND, TimeUnit.SECONDS);
			builder.readTimeout(READ_TIMEOUT_SECOND, TimeUnit.SECONDS);
			builder.sslSocketFactory(createSSLSocketFactory());

			builder.eventListener(mEventListener);
			mWebHttpClient = builder.build();
		}
		mRetrofit = new Retrofit.Builder().baseUrl(baseUrl).client(mWebHttpClient).build();
		return mRetrofit.create(service);
	}

	/**
	 * Like create, but with a caller-given base URL; it reuses and shares the default client.
	 */
	public <T> T createTest(final Class<T> service, String baseUrl) {
		if (mDefaultOkHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(CONNECT_TIMEOUT_SECOND, TimeUnit.SECONDS);
			builder.readTimeout(READ_TIMEOUT_SECOND, TimeUnit.SECONDS);
			builder.sslSocketFactory(createSSLSocketFactory());

			builder.addInterceptor(mInterceptor);
			builder.eventListener(mEventListener);
			mDefaultOkHttpClient = builder.build();
		}
		mRetrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(YmApiConverterFactory.create())
				.client(mDefaultOkHttpClient).build();
		return mRetrofit.create(service);
	}

	/**
	 * MAA 接口网络状态统计
	 */
	private void statMaa(String url, long duration) {
		// Buckets use inclusive upper bounds: at most 50, then 100, 200, 300, 400, 500 and 800 ms,
		// then above 800. For example, 120 ms for type B gives maa_network_stat_B_100_200. The key
		// stays null for any other user type, and the method returns.
		String key = null;
		if (duration <= 50) {
			if (TEST_A.equals(this.mMAAUserType)) {
				key = "maa_network_stat_A_l_50";
			} else if (TEST_B.equals(this.mMAAUserType)) {
				key = "maa_network_stat_B_l_50";
			}
		} else if (duration <= 100) {
			if (TEST_A.equals(this.mMAAUserType)) {
				key = "maa_network_stat_A_50_100";
			} else if (TEST_B.equals(this.mMAAUserType)) {
				key = "maa_network_stat_B_50_100";
			}
		} else if (duration <= 200) {
			if (TEST_A.equals(this.mMAAUserType)) {
				key = "maa_network_stat_A_100_200";
			} else if (TEST_B.equals(this.mMAAUserType)) {
				key = "maa_network_stat_B_100_200";
			}
		} else if (duration <= 300) {
			if (TEST_A.equals(this.mMAAUserType)) {
				key = "maa_network_stat_A_200_300";
			} else if (TEST_B.equals(this.mMAAUserType)) {
				key = "maa_network_stat_B_200_300";
			}
		} else if (duration <= 400) {
			if (TEST_A.equals(this.mMAAUserType)) {
				key = "maa_network_stat_A_300_400";
			} else if (TEST_B.equals(this.mMAAUserType)) {
				key = "maa_network_stat_B_300_400";
			}
		} else if (duration <= 500) {
			if (TEST_A.equals(this.mMAAUserType)) {
				key = "maa_network_stat_A_400_500";
			} else if (TEST_B.equals(this.mMAAUserType)) {
				key = "maa_network_stat_B_400_500";
			}
		} else if (duration <= 800) {
			if (TEST_A.equals(this.mMAAUserType)) {
				key = "maa_network_stat_A_500_800";
			} else if (TEST_B.equals(this.mMAAUserType)) {
				key = "maa_network_stat_B_500_800";
			}
		} else {
			if (TEST_A.equals(this.mMAAUserType)) {
				key = "maa_network_stat_A_m_800";
			} else if (TEST_B.equals(this.mMAAUserType)) {
				key = "maa_network_stat_B_m_800";
			}
		}
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// Each event carries the stored city name, the current network type and the request URL.
		HashMap<String, String> params = new HashMap<>();
		params.put("province", CommSharePreferenceUtil.getInstance().getCityName());
		params.put("nettype", NetworkUtil.getNetworkType(AppContext.getInstance()));
		params.put("url", url);
		StatManager.getInstance().addCommonEvent(key, params);
		LogHelper.getInstance().i("MAA_STAT:", "key:" + key + "  params:" + params.toString());
	}

	/**
	 * Differs from create only in its own client and in using InvitedApiConverterFactory.
	 */
	public <T> T inviteDriveCreate(final Class<T> service) {
		if (mDriveOkHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(CONNECT_TIMEOUT_SECOND, TimeUnit.SECONDS);
			builder.readTimeout(READ_TIMEOUT_SECOND, TimeUnit.SECONDS);
			builder.sslSocketFactory(createSSLSocketFactory());

			builder.addInterceptor(mInterceptor);
			builder.eventListener(mEventListener);
			mDriveOkHttpClient = builder.build();
		}
		mRetrofit = new Retrofit.Builder().baseUrl(InterfaceParameters.TRANS_HTTP_URL)
				.addConverterFactory(InvitedApiConverterFactory.create()).client(mDriveOkHttpClient).build();
		return mRetrofit.create(service);
	}

	/**
	 * 处理被踢下线的响应
	 * 
	 * @return 是否存在退出
	 */
	public static boolean exitLogin(Context context, boolean isExit, String responseString) {
		// Checks with a cheap contains for all three keys before parsing. Only kickoutType 0 or 1
		// sets the kick-out dialog flag, sets AppConstant.IS_CROWDING and calls
		// SystemUtil.exitLogin with the exit info, returning true. For example, kickoutType 2
		// returns false. A missing field, a non-numeric type or invalid JSON also returns false
		// through the outer catch.
		try {
			if (StringUtil.isEmpty(responseString)) {
				return false;
			}
			String kickoutType = "kickoutType";
			if (responseString.contains(kickoutType) && responseString.contains(EXIT_INFO)
					&& responseString.contains(EXIT_INSTRUCTION)) {
				JSONObject outJson = new JSONObject(responseString);
				String exitInfo = outJson.getString(EXIT_INFO);
				int type = Integer.parseInt(outJson.getString(kickoutType));
				boolean isExitR = false;
				if (type == 0 || type == 1) {
					isExitR = true;
				}
				if (isExitR) {
					try {
						CommSharePreferenceUtil.getInstance().putBoolean("is_show_kick_out_dialog", true);
						AppConstant.IS_CROWDING = true;
						Bundle bundle = new Bundle();
						bundle.putString("exit_info", exitInfo);
						bundle.putInt("kickoutType", type);
						SystemUtil.exitLogin(context, isExit, bundle);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Flattens a JSON object into parallel key and value arrays in iterator order, with values
	 * coerced to strings by getString. Null or empty parameters leave both arrays null. Invalid
	 * JSON throws JSONException before any request is sent.
	 */
	public void requestWeb(String apiUrl, String parameters, Callback<String> callback) throws JSONException {
		ApiWeb apiWeb = create(ApiWeb.class);

		// 参数和值的key
		String[] keys = null;
		// 参数和值的value
		String[] values = null;
		if (!StringUtil.isEmpty(parameters)) {
			JSONObject jsonObject = new JSONObject(parameters);
			keys = new String[jsonObject.length()];
			values = new String[jsonObject.length()];
			Iterator iterator = jsonObject.keys();
			int i = 0;
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				keys[i] = key;
				values[i] = jsonObject.getString(key);
				i++;
			}
		}
		YmRequestParameters ymRequestParameters = new YmRequestParameters(keys, values);
		parameters = ymRequestParameters.toString();
		retrofit2.Call<String> call = apiWeb.request(apiUrl, parameters, InterfaceParameters.TRANS_PARAM_V);
		call.enqueue(callback);
	}

	public void requestWeb(String url) {
		URI uri = URI.create(url);
		String schema = uri.getScheme();
		String host = uri.getHost();
		String baseUrl = schema + "://" + host + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + "/";
		ApiWeb apiWeb = createWeb(ApiWeb.class, baseUrl);
		String apiUrl = "";
		// If the URL is no longer than the base, for instance a bare host without a trailing
		// slash, apiUrl stays empty.
		if (baseUrl.length() < url.length()) {
			apiUrl = url.substring(baseUrl.length());
		}
		retrofit2.Call<ResponseBody> call = apiWeb.request(apiUrl);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
				Log.d("YmApiRequest", "onResponse");
			}

			@Override
			public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
				Log.d("YmApiRequest", "onFailure");
			}
		});
	}

	public static class TrustAllManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}

	public static class TrustAllHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}

	/**
	 * 刷新token
	 */
	private synchronized void refreshToken() {
		// synchronized plus the timestamp means a burst of 11005 responses within 2000 ms starts
		// only one refresh. The timestamp is set before the asynchronous call, so a failed refresh
		// still blocks new attempts for 2 s.
		if ((System.currentTimeMillis() - mLastTimeRefreshToken) >= 2000) {
			Log.i("accessToken", "开始刷新token");
			mLastTimeRefreshToken = System.currentTimeMillis();
			YmRequestParameters requestParameters = new YmRequestParameters(null,
					ApiHttpToken.PARAMS_REFRESH_ACCESS_TOKEN,
					CommSharePreferenceUtil.getInstance().getString("b7hm1ak2163w861g729202s3jpn0410iflq"));
			// The refresh goes through create() and therefore through the interceptor, carrying
			// the current stored token in its encrypted parameters.
			YmApiRequest.getInstance().create(ApiHttpToken.class)
					.refreshAccessToken(requestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
					.enqueue(new Callback<HttpTokenResponse>() {
						@Override
						public void onResponse(retrofit2.Call<HttpTokenResponse> call,
								retrofit2.Response<HttpTokenResponse> response) {
							HttpTokenResponse entity = response.body();
							if (entity == null || !entity.isSuccess()) {
								Log.i("accessToken", "刷新token失败！");
								return;
							}
							Log.i("accessToken", "刷新token成功！");
							// Only a successful response with a non-empty accessToken replaces the
							// stored token.
							if (!TextUtils.isEmpty(entity.accessToken)) {
								CommSharePreferenceUtil.getInstance()
										.putString("b7hm1ak2163w861g729202s3jpn0410iflq", entity.accessToken);
							}
						}

						@Override
						public void onFailure(retrofit2.Call<HttpTokenResponse> call, Throwable t) {
							Log.i("accessToken", "刷新token失败！");
						}
					});
		} else {// 2000毫秒内已经触发过一次刷新token操作，不在重复触发
			Log.i("accessToken", "2秒内已经触发过一次刷新token操作，不在重复触发");
		}
	}
}
