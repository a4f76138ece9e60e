package com.ym.ecpark.httprequest.httpurlconnection.trans;

/**
 * 接口返回数据：返回码、业务数据（JSON 文本）与提示信息
 */
public class TransData {
	private String code;
	private String result;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
