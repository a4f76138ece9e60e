/*
 * Bridges the transport layer to a decoder: each chunk passed to onData goes to the decoder's
 * buffer, and onEnd hands the end reason to decodeEnd.
 */
package com.bririrex.app.sdk.player;

import com.bririrex.app.sdk.transport.DataHandler;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.IDecoder;

public class AvDataHandler implements DataHandler {
	private IDecoder decoder;

	public AvDataHandler(IDecoder decoder) {
		this.decoder = decoder;
		VLog.d("AVDataHandler", "decodeThread stsart");
	}

	@Override
	public void onData(byte[] data, int length) {
		decoder.add2buffer(data, length);
	}

	@Override
	public void onEnd(int why) {
		decoder.decodeEnd(why);
	}
	
}
