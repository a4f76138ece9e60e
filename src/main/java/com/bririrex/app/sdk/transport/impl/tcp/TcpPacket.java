/*
 * Carries a chunk of received TCP bytes with the peer's address and port, passing all four values
 * unchanged to UdpPacket.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import com.bririrex.app.sdk.model.UdpPacket;

import java.net.InetAddress;

public class TcpPacket extends UdpPacket
{

	public TcpPacket(byte[] pData, int pLength, InetAddress pAddress, int pPort)
	{
		super(pData, pLength, pAddress, pPort);
	}

}
