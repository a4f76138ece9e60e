/*
 * Converts between FrameBean and the wire frame: two A5 header bytes, a big-endian length, the
 * control code, the function code, the data, a big-endian CRC16 over everything before it, and two
 * FE trailer bytes. The length field counts the control byte, the function byte and the data, so a
 * frame is the data length plus ten bytes.
 */
package com.ym.ecpark.obd.socket.protocol;

import android.util.Log;

/**
 * 协议帧工具类
 */
public abstract class FrameHandler {

	private static final String TAG = FrameHandler.class.getSimpleName();

	/**
	 * 数据帧解码
	 */
	public static FrameBean decode(final byte[] inBuffer) {
		int index = 0;

		// 判断帧最小长度,最少10位只有一个data
		if (inBuffer.length < 10) {
			Log.e(TAG, "ERROR ==========> 数据帧的长度不足");
			return null;
		}

		// 判断帧头
		if (inBuffer[index++] != (byte) 0xA5
				|| inBuffer[index++] != (byte) 0xA5) {
			Log.e(TAG, "ERROR ==========> 数据帧的帧头错误");
			return null;
		}

		// 判断帧长度
		int dataLen = ((0xFF & inBuffer[index++]) << 8)
				+ (0xFF & inBuffer[index++]) - 2;
		if (dataLen + 10 != inBuffer.length) {
			Log.e(TAG, "ERROR ==========> 数据帧的长度错误");
			return null;
		}

		// 获取控制码
		int crlCode = inBuffer[index++];

		// 获取功能码
		int funcCode = inBuffer[index++];

		// 获取数据域
		byte[] dataLenBuffer = new byte[dataLen];
		for (int i = 0; i < dataLen; i++) {
			dataLenBuffer[i] = inBuffer[i + index];
		}
		index += dataLen;

		// CRC16帧校验
		int crcValue = CRC16.calcCrc16(inBuffer, 0, inBuffer.length - 4);
		int crc = 0;
		crc += (0xFF & inBuffer[index++]) << 8;
		crc += (0xFF & inBuffer[index++]);
		if (crc != crcValue) {
			Log.e(TAG, "ERROR ==========> crc校验错误");
			return null;
		}

		// 判断帧尾
		if (inBuffer[index++] != (byte) 0xFE
				|| inBuffer[index++] != (byte) 0xFE) {
			Log.e(TAG, "ERROR ==========> 数据帧的帧尾错误");
			return null;
		}

		return new FrameBean(dataLen + 2, crlCode, funcCode, dataLenBuffer);
	}

	/**
	 * 数据帧编码
	 */
	public static byte[] code(FrameBean frameBean) {
		int dataLen = frameBean.dataLen;

		// CRL SUB DATA
		byte[] csdBuffer = new byte[dataLen + 8];

		// 帧数组下标
		int index = 0;

		// 帧头
		csdBuffer[index++] = (byte) 0xA5;
		csdBuffer[index++] = (byte) 0xA5;

		// len(2Bytes)长度域
		csdBuffer[index++] = (byte) (dataLen >> 8 & 0xFF);
		csdBuffer[index++] = (byte) (dataLen & 0xFF);

		// 控制码
		csdBuffer[index++] = (byte) frameBean.crlCode;

		// 功能码
		csdBuffer[index++] = (byte) frameBean.funcCode;

		// 数据域
		if (frameBean.data != null) {
			for (int i = 0; i < frameBean.dataLen - 2; ++i) {
				csdBuffer[index++] = frameBean.data[i];
			}
		}

		// CRC16校验和
		int crçValue = CRC16.calcCrc16(csdBuffer, 0, csdBuffer.length - 4);
		csdBuffer[index++] = (byte) (crçValue >> 8 & 0xFF);
		csdBuffer[index++] = (byte) (crçValue & 0xFF);

		// 帧尾
		csdBuffer[index++] = (byte) 0xFE;
		csdBuffer[index++] = (byte) 0xFE;

		return csdBuffer;
	}

}
