// Stand-in for the MAA monitoring SDK (not served): the checked exception its native calls are wrapped in.
package com.albetor.sdk.util;

public class MaaException extends Exception {
	public MaaException(String message, Throwable cause) {
		super(message, cause);
	}
}
