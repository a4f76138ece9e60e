// Stand-in for the Huawei HMS push SDK (not served): an HMS call failure with its status code.
package com.huawei.hms.common;

public class ApiException extends Exception {
	private final int statusCode;

	public ApiException(int statusCode, String message) {
		super(statusCode + ": " + message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
