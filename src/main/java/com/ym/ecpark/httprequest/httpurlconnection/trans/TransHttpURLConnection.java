/*
 * Sends an encrypted POST over HTTPS to a path under InterfaceParameters.TRANS_HTTP_URL and
 * returns the decrypted, parsed reply as TransData. Each instance holds one timeout that
 * setTimeout must change before doRequest, and both the read and connect timeouts are derived from
 * it. The parameters become JSON, are Tea-encrypted into Base64 and sent as one form field
 * together with a version field, while the common header parameters travel in the hp header. The
 * reply body is Base64 Tea-decrypted and handed to TransUtil.getResponse.
 */
package com.ym.ecpark.httprequest.httpurlconnection.trans;

import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.albetor.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.params.CommonParams;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.utils.IOUtil;
import com.ym.ecpark.httprequest.utils.Tea;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 把http封装
 */
@Instrumented
@NBSInstrumented
public class TransHttpURLConnection {
	public static final int RESPONSE_SUCCESS_CODE = 200;
	// 超时时间
	private int timeOut = 30000;

	public TransHttpURLConnection() {

	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeOut 超时时间
	 */
	public void setTimeout(int timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * 请求
	 * 
	 * @param url    请求的接口
	 * @param params 键值对参数
	 * @return 解密后的返回数据，失败时为null
	 */
	public TransData doRequest(String url, Map<String, String> params) throws Exception {
		HttpsURLConnection conn = null;
		TransData data = null;
		try {
			URL uri = new URL(InterfaceParameters.TRANS_HTTP_URL + url);
			conn = (HttpsURLConnection) (!(uri instanceof URL) ? NBSInstrumentation.openConnection(uri.openConnection()) : HttpInstrumentation.openConnection(uri));
			conn.setReadTimeout(timeOut);
			// The connect timeout is 1.5 s longer than the read timeout; with the default 30000 ms
			// it is 31500 ms.
			conn.setConnectTimeout(timeOut + 1500);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Uses the SSL socket factory built by YmApiRequest for this HTTPS connection.
			conn.setSSLSocketFactory(YmApiRequest.createSSLSocketFactory());

			// header参数
			JSONObject hp = CommonParams.getInstance().getHeaderParams();
			// The header parameters from CommonParams are serialized to JSON text and sent in the
			// single hp header.
			conn.setRequestProperty("hp", !(hp instanceof JSONObject) ? hp.toString() : NBSJSONObjectInstrumentation.toString(hp));
		// 请求参数
			String jsonStr = TransUtil.listToJson(params);

			// Stays empty when the JSON is empty or encryption fails, so the parameters field is
			// then sent with no value.
			String str = "";
			try {
				if (StringUtils.isNotEmpty(jsonStr)) {
					String enjsonStr = Tea.encryptByBase64Tea(jsonStr);
					if (StringUtils.isNotEmpty(enjsonStr)) {
						// Base64 output can contain '+', which form decoding would read as a
						// space, so it is percent-encoded to reach the server intact.
						str = enjsonStr.replace("+", "%2B");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Body has the form PARAMETERS=encrypted&TRANS_V=TRANS_PARAM_V, with the encrypted
			// value placed first.
			String transParam = InterfaceParameters.PARAMETERS + "=" + str + "&" + InterfaceParameters.TRANS_V + "="
					+ InterfaceParameters.TRANS_PARAM_V;

			byte[] requestByte = transParam.getBytes();
			// 提交参数
			conn.getOutputStream().write(requestByte);
			conn.connect();
			// 请求结果
			if (RESPONSE_SUCCESS_CODE == conn.getResponseCode()) {
				InputStream inputStream = null;
				try {
					inputStream = conn.getInputStream();
					String res = IOUtil.readIt(inputStream, "UTF-8");
					// 解密返回参数
					String decodeData = Tea.decryptByBase64Tea(res);
					// The decrypted text is parsed into TransData; a failure here is caught below
					// and leaves data null.
					data = TransUtil.getResponse(decodeData);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != inputStream) {
						inputStream.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		// Null when the status is not 200 or when any step of sending, decrypting or parsing
		// fails.
		return data;
	}

}
