/*
 * Callbacks for the connection outcome, each received reply with its request type, and close.
 */
package com.ym.ecpark.obd.socket;

public interface ClientListener {
	void connectSucceed();

	void connectFailure();

	void requestData(int type, byte[] tReceiveBytes);

	void close();
}
