/*
 * Chooses between the MediaCodec-based decoder and the software H264Decoder. createDecoder takes
 * the MediaCodec path only when the caller asks for it and isMediaCodecSupported agrees. The
 * support check broadcasts SUPPORT_STATUS_ACTION with whether the platform MediaCodec class loads,
 * then also requires PlayerConfig.mediaCodecMode to be 1.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.H264Decoder;
import com.bririrex.app.sdk.utils.decoder.MediaCodecH264;

public class MediaDecoderFactory {
	
	public static String SUPPORT_STATUS_ACTION = "mdcode_suport_status";
	public static String SUPPORT_EXTRA_KEY = "mdcode_is_suport";
	private static String TAG = MediaDecoderFactory.class.getSimpleName();
	public static MediaCodecH264 mdCodecDecoder;
	public static AbsH264Decoder currentDecoder;

	/**
	 * The MediaCodec path always returns one shared MediaCodecH264 instance. The software path builds
	 * a new H264Decoder on every call. currentDecoder always holds the last decoder returned.
	 */
	public static synchronized AbsH264Decoder createDecoder(Context context, boolean usedCout) {
		AbsH264Decoder decoder;
		if (usedCout && isMediaCodecSupported(context)) {
			if (mdCodecDecoder == null) {
				mdCodecDecoder = new MediaCodecH264();
			}
			decoder = mdCodecDecoder;
		} else {
			// A fallback while hardware decoding is enabled and was requested shows a toast; any
			// exception from showing it is swallowed, so a decoder is still returned.
			if(PlayerConfig.hwDecodeEnabled && usedCout) {
				try {
					Toast.makeText(context, "此机器不支持预览硬解，需定位！！！", Toast.LENGTH_LONG).show();
				}catch (Exception e){}
			}
			decoder = new H264Decoder();
		}
		currentDecoder = decoder;
		return currentDecoder;
	}

	/**
	 * <b>function:</b> 判断是否支持MediaCodec
	 * @param context
	 * @return  
	 */
	private static boolean isMediaCodecSupported(Context context) {
		boolean isSupport = false;
		try {
			Class.forName("android.media.MediaCodec");
			isSupport = true;
		} catch (ClassNotFoundException e) {
			VLog.v(TAG, "isSupportMediaCodec:ClassNotFoundException");
		}
		// The broadcast carries the class-lookup result from before the config check, so receivers
		// can see true even when this method returns false.
		Intent intent = new Intent(SUPPORT_STATUS_ACTION);
		intent.putExtra(SUPPORT_EXTRA_KEY, isSupport);
		context.sendBroadcast(intent);
		if(isSupport) {
			isSupport = (PlayerConfig.mediaCodecMode == 1);
		}
		VLog.v(TAG,"isSupportMediaCodec="+isSupport);
		return isSupport;
	}
	
}
