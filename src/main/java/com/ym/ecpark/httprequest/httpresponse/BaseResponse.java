package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

/** The base response model */
public class BaseResponse implements Serializable {

	public static final String ERROR_NET_MESSAGE = "网络不给力，请稍后尝试";
	/**
	 * The defaults describe a failed call, not successful and carrying the network error message,
	 * until the setters overwrite them.
	 */
	protected boolean isSuccess = false;
	protected String data = "";
	protected String msg = ERROR_NET_MESSAGE;
	protected String code;

	public void setResponseCode(boolean isSuccess) throws Exception {
		this.isSuccess = isSuccess;
	}

	/**
	 * Subclasses override this to parse data, and the throws clause lets their parse errors reach
	 * the caller.
	 */
	public void setResponseResult(String data) throws Exception {
		this.data = data;
	}

	public void setResponseMessage(String msg) throws Exception {
		this.msg = msg;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * The message, as getMsg; subclasses that keep their own message override this.
	 */
	public String getMessage() {
		return msg;
	}

	/**
	 * The raw data text, as getData; subclasses that keep their own result override this.
	 */
	public String getResult() {
		return data;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "BaseResponse{" + "isSuccess=" + isSuccess +
				", data='" + data + '\'' +
				", msg='" + msg + '\'' +
				'}';
	}
}
