/*
 * Holds one protocol frame; dataLen counts the control and function bytes plus the data field, so
 * it is two more than the data length.
 */
package com.ym.ecpark.obd.socket.protocol;

public class FrameBean {

	// 数据帧的长度
	public int dataLen;

	// 控制码CRL
	public int crlCode;

	// 功能码FUNC
	public int funcCode;

	// 数据域
	public byte[] data;


	public FrameBean(int dataLen, int CRLCode, int FuncCode, byte[] data) {
		this.dataLen = dataLen;
		this.crlCode = CRLCode;
		this.funcCode = FuncCode;
		this.data = data;
	}
}
