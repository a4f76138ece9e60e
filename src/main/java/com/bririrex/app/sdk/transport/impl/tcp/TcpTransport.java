/*
 * Connector over TCP. init creates an unconnected socket or a non-blocking channel, depending on
 * useNio, plus a 100-slot receive queue and a receiver thread. start connects, launches that
 * thread and waits up to two seconds for it to run. stop asks the thread to exit and waits with
 * escalating force. The receiver thread reports back through onConnected and onDisconnected, which
 * update receiving and connected. Call order matters: setUseNio and setDataHandler before init,
 * because init hands their values to the thread, and init before start. sendSynCmd does not use
 * this connection.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import android.os.Looper;

import com.bririrex.app.sdk.transport.AbstractConnector;
import com.bririrex.app.sdk.transport.ConnectionListener;
import com.bririrex.app.sdk.transport.DataHandler;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.model.ConnInfo;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.model.UdpPacket;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 使用 TCP 协议实现 Connector 接口。该类负责 socket 连接的建立、维护和关闭。
 */
public class TcpTransport extends AbstractConnector implements ConnectionListener
{
	/** 异步接收线程 */
	private TcpReceiverThread receiveThread = null;

	private int retryCount = 0;

	/** 是否已初始化 */
	private boolean connected = false;

	/** 是否正在接收数据 */
	private boolean receiving = false;

	/**
	 * Set by init; start reads its host and port.
	 */
	private ConnInfo connInfo;

	/** 接收队列 */
	private LinkedBlockingQueue<UdpPacket> receiveQueue = null;

	/**
	 * Only one of socket and socketChannel is created, as chosen by useNio at init.
	 */
	private Socket socket = null;

	private SocketChannel socketChannel = null;

	/**
	 * Must be set before init, which builds the socket type and the receiver thread from it.
	 */
	private boolean useNio = true;

	/**
	 * Captured by the receiver thread at init, so a later change does not reach that thread.
	 */
	private DataHandler dataHandler;

	/**
	 * Used only by the blocking socket, as both its connect timeout and its read timeout.
	 */
	private int timeoutMs = 60 * 1000; // 超时时间1分钟

	/**
	 * NORM_PRIORITY + 4 is 9, one below MAX_PRIORITY.
	 */
	private int threadPriority = Thread.NORM_PRIORITY + 4;

	public void setUseNio(boolean useNio)
	{
		this.useNio = useNio;

	}

	@Override
	public void onConnected()
	{
		// Called from the receiver thread when its run begins.
		receiving = true;
	}

	@Override
	public void onDisconnected()
	{
		receiving = false;
		// Because connected is cleared, start after a disconnect throws until init runs again.
		connected = false;
	}

	public boolean isReceiving()
	{
		return receiving;
	}

	@Override
	public void download(String remoteAbsPath, File localFile, TransferCallback callback, boolean breakpointTransmit)
	{

	}

	@Override
	public ConnInfo getConInfo()
	{
		return connInfo;
	}

	/**
	 * 初始化。
	 */
	@Override
	public void init(ConnInfo info) throws TransportException
	{
		connInfo = info;

		// With capacity 100, once the queue is full the receiver blocks in put until packets are
		// taken.
		receiveQueue = new LinkedBlockingQueue<UdpPacket>(100);
		if (!useNio) {
			try {
				socket = new Socket();
				socket.setSendBufferSize(16 * 1024);
				socket.setReceiveBufferSize(16 * 1024);
				socket.setSoTimeout(timeoutMs);
				socket.setTcpNoDelay(true);
			} catch (Exception e) {
				throw new TransportException("create receive socket failed.", e);
			}
		} else {
			try {
				socketChannel = SocketChannel.open();
				// Non-blocking, so connect in start returns at once and the receiver completes the
				// connection on the connect event.
				socketChannel.configureBlocking(false);
				socketChannel.socket().setSendBufferSize(16 * 1024);
				socketChannel.socket().setReceiveBufferSize(16 * 1024);
				socketChannel.socket().setTcpNoDelay(true);
			} catch (Exception e) {
				throw new TransportException("create receive socket failed.", e);
			}
		}

		/** 创建接收线程 */
		try {
			// The thread is named host_port, for example cam_8080.
			receiveThread = new TcpReceiverThread(connInfo.host + "_" + connInfo.port, useNio, receiveQueue,
					useNio ? socketChannel : socket, dataHandler);
			receiveThread.setListener(this);
		} catch (Exception e) {
			throw new TransportException("create receive thread failed.", e);
		}
		// Marks init as done; start refuses to proceed without it.
		connected = true;
	}

	@Override
	public Result sendSynCmd(SendMessage msg)
	{
		// Opens its own short-lived socket to the message's destination.
		return TcpSocketUtils.sendAndReceive(msg.dstAddr, msg.dstPort, msg);
	}

	@Override
	public void setDataHandler(DataHandler dataHandler)
	{
		this.dataHandler = dataHandler;
	}

	/**
	 * 连接设备并启动接收线程。
	 * 
	 * @throws TransportException
	 */
	@Override
	public synchronized void start() throws TransportException
	{
		if (!connected) {
			throw new TransportException("start() called before init(). transport layer is not initialized.");
		}
		// 连接tcp服务器
		try {
			InetSocketAddress sa = new InetSocketAddress(connInfo.host, connInfo.port);
			if (!useNio) {
				socket.connect(sa, timeoutMs);
			} else {
				socketChannel.connect(sa);
				VLog.v("TcpTransport", "@@@@@@@@@receive buffer:" + socketChannel.socket().getReceiveBufferSize()
						);
			}
		} catch (IOException e) {
			// A failed connect closes the socket, and a new init is needed to get a fresh one.
			closeConnection();
			throw new TransportException("create receive socket failed.", e);
		} catch (RuntimeException e) {
			closeConnection();
			throw e;
		}

		receiveThread.setPriority(threadPriority);

		// Avoids a second Thread.start on the same thread object.
		if (!receiveThread.isStarted()) {
			receiveThread.start();
		}
		VLog.v("TcpTransport", "---recThread.start():" + System.currentTimeMillis());
		// 等待接收线程启动，最多2秒
		int timeoutMills = 2000;
		// Polls every 100 ms, at most 20 times. start returns after two seconds without error even
		// if the thread is still not running.
		while (receiveThread.isRunning() == false && timeoutMills > 0) {
			timeoutMills = timeoutMills - 100;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	private void closeConnection()
	{
		try {
			if (!useNio) {
				socket.close();
			} else {
				socketChannel.close();
			}
		} catch (IOException e) {
			VLog.v("TcpTransport", "close socket failed.");
		}
	}

	@Override
	public void stop()
	{
		// Defaults to a stop that waits for the thread to exit.
		stop(false);
	}

	@Override
	public synchronized void stop(boolean force)
	{
		// There is nothing to stop before init.
		if (receiveThread == null) {
			return;
		}
		try {
			// 先让接收线程退出
			receiveThread.stop(force);
			// The calling thread decides the wait limits: 500 and 1000 ms on the main looper
			// thread, 5000 and 5500 ms on any other thread.
			boolean isMain = Looper.myLooper() == Looper.getMainLooper();
			long time = System.currentTimeMillis();
			// With force, the sockets are already closed and the loop is skipped. Otherwise it
			// polls every 50 ms.
			while (!force && receiveThread.isRunning()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					break;
				}
				if (isMain) {
					// 在主线程中，如果 500毫秒内不退出，强制停止
					if (System.currentTimeMillis() - time > 500) {
						// Example on the main thread: from about 550 ms each poll calls
						// stop(true), and once 1000 ms have passed the wait ends even if the
						// thread still runs.
						if (System.currentTimeMillis() - time >= 1000) {
							break;
						}
						receiveThread.stop(true);
					}
				} else {
					// 长时间没有退出，强制停止TCP接收线程
					if (System.currentTimeMillis() - time > 5000) {
						// Same escalation off the main thread, at 5000 ms and 5500 ms.
						if (System.currentTimeMillis() - time >= 5500) {
							break;
						}
						receiveThread.stop(true);
					}
				}
			}
		} finally {
			// The flags are cleared whether or not the thread has actually exited.
			receiving = false;
			connected = false;
		}
	}
}
