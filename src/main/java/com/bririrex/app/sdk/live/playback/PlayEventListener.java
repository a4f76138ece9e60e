package com.bririrex.app.sdk.live.playback;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;

/**
 * 播放事件监听
 */
public interface PlayEventListener {
	/**
	 * 回调事件
	 * @param event 回调类型
	 * @param obj 传递参数
	 */
	void onEvent(int event,Object obj);

	/**
	 * 播放模式
	 * 
	 */
	public enum PlayMode {
		live, playback, unknown;

		/** 设备信息 **/
		public DeviceInfo listener;
		/** 开始播放的位置 **/
		public long playbackPosition = 0;

		/**
		 * Enum constants are shared, so the position and listener set here are seen by every
		 * holder of that constant.
		 */
		public static PlayMode parse(String playMode, String playPosition) {
			PlayMode mode = PlayMode.unknown;
			// A null or unknown mode gives unknown; a bad position gives playback at position 0.
			try {
				mode = PlayMode.valueOf(playMode);
				if (mode == PlayMode.playback) {
					mode.playbackPosition = 0;
					mode.playbackPosition = Long.parseLong(playPosition);
				}
			} catch (Exception e) {
			}
			return mode;
		}
		public static PlayMode parseWithListener(String playMode, String playPosition,
				DeviceInfo listener) {
			PlayMode mode = parse(playMode, playPosition);
			mode.listener = listener;
			return mode;
		}
	}
}
