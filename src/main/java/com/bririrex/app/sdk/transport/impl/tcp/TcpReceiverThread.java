/*
 * Background thread that reads from one TCP connection, either a blocking Socket or a non-blocking
 * SocketChannel driven by a Selector. Each chunk goes to the DataHandler, or, when none is set, is
 * wrapped in a TcpPacket and put on the shared receive queue. run tells the listener about the
 * connection and runs the chosen loop. Afterwards it tells the listener about the disconnect,
 * closes everything and passes an end code to the data handler. stop sets a volatile flag,
 * optionally closes the connections, then interrupts. Code 0 means a requested stop; 4119 comes
 * from the NIO loop's idle timeouts or a disconnected channel; 4118 comes from any exception.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import android.util.Log;

import com.bririrex.app.sdk.transport.ConnectionListener;
import com.bririrex.app.sdk.transport.DataHandler;
import com.bririrex.app.sdk.transport.config.CommandConfig;
import com.bririrex.app.sdk.model.UdpPacket;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

public class TcpReceiverThread extends Thread
{
	/**
	 * Volatile so the loop sees a stop requested from another thread; both receive loops test it
	 * on each pass.
	 */
	protected volatile boolean stopRequested = false;

	/**
	 * Volatile, and true from the start of run until cleanup ends, so TcpTransport can poll it
	 * during start and stop.
	 */
	protected volatile boolean running = false;

	/**
	 * Set in start so callers can skip a second Thread.start, which the platform rejects with an
	 * exception.
	 */
	boolean started = false;

	/**
	 * Checked only by the stream loop, which then waits on this thread object.
	 */
	protected boolean paused = false;

	protected BlockingQueue<UdpPacket> receiveQueue;

	private DataHandler dataHandler;

	protected Socket socket;

	private InputStream inputStream;

	private ConnectionListener listener;

	/**
	 * Decides which of socket or socketChannel the constructor fills and which loop run uses.
	 */
	private boolean useNio;

	private SocketChannel socketChannel = null;

	private Selector selector = null;

	public TcpReceiverThread(String name, boolean useNio, BlockingQueue<UdpPacket> receiveQueue,
			Object socket, DataHandler dataHandler)
	{
		super(name);
		this.useNio = useNio;
		// The socket argument must match useNio, a SocketChannel for NIO and a Socket otherwise,
		// or the cast throws.
		if (useNio) {
			this.socketChannel = (SocketChannel) socket;
		} else {
			this.socket = (Socket) socket;
		}
		this.receiveQueue = receiveQueue;
		this.dataHandler = dataHandler;
	}

	private UdpPacket buildPacket(byte[] buf, int length)
	{
		// Takes the peer address from whichever of socket or the channel's socket is set.
		Socket s = socket != null ? socket : socketChannel.socket();
		VLog.v("TCPReceiverThread", "[receive data size]:" + length + ",from "
				+ s.getInetAddress().getHostAddress());
		return new TcpPacket(buf, length, s.getInetAddress(), s.getPort());
	}

	/**
	 * Each close failure is ignored and the reference set to null, so a second call, from stop and
	 * again from run, skips what is already closed.
	 */
	private void closeConnections()
	{
		IoUtils.closeSilently(inputStream);
		if (socket != null) {
			try {
				socket.close();
			} catch (Throwable e) {
				// ignore;
			}
			socket = null;
		}
		if (selector != null) {
			try {
				selector.close();
			} catch (Throwable e) {
				// ignore;
			}
			selector = null;
		}
		if (socketChannel != null) {
			try {
				socketChannel.close();
			} catch (Throwable e) {
				// ignore;
			}
			socketChannel = null;
		}
	}

	private int receiveStream() throws IOException, InterruptedException
	{
		// Requires socket to be set, which is the case only in stream mode.
		inputStream = socket.getInputStream();
		int bufferLen = CommandConfig.BUFFER_SIZE;
		byte[] buf = new byte[bufferLen];
		VLog.v("TCPReceiverThread", "start receive data from:" + socket.getInetAddress().getHostAddress());

		String exitMsg = "";
		while (!stopRequested) {
			if (paused) {
				synchronized (this) {
					// An interrupt from stop wakes this wait with InterruptedException, which run
					// reports as 4118.
					wait();
				}
				continue;
			}
			// A return of -1 means the peer closed its side, which ends the loop with code 0.
			int length = inputStream.read(buf, 0, bufferLen);
			if (-1 == length) {
				exitMsg = "pear socket closed exception.";
				break;
			}
			if (CommandConfig.DEBUG) {
				Log.d("@@", "buf length:" + length);
			}
			// The same buf is reused for every read, so only its first length bytes belong to this
			// chunk.
			if (dataHandler != null) {
				dataHandler.onData(buf, length);
			} else {
				UdpPacket packet = buildPacket(buf, length);
				// put blocks while the queue is full, which stalls reading until the consumer
				// takes a packet.
				receiveQueue.put(packet);
				VLog.v("TCPReceiverThread", "rspQueue size:" + receiveQueue.size() + ",data num: " + length);
			}
		}
		VLog.v("TCPReceiverThread", exitMsg.isEmpty() ? "TCPReceiverThread is stoped" : exitMsg);
		return 0;
	}

	/**
	 * 异常断连:4118
	 * 正常断连:4119
	 * @throws IOException
	 */
	private int receiveNio() throws IOException
	{
		// bb and buf have the same capacity, so the bytes from one read always fit into buf.
		ByteBuffer bb = ByteBuffer.allocate(CommandConfig.BUFFER_SIZE);
		byte[] buf = new byte[CommandConfig.BUFFER_SIZE];
		VLog.v("TCPReceiverThread", "start receive data with nio.");
		if (selector == null) {
			selector = Selector.open();
		}
		// The channel is first registered for the connect event, so this loop finishes the
		// non-blocking connect that TcpTransport started.
		socketChannel.register(selector, SelectionKey.OP_CONNECT);
		// 无数据超过40秒，按照正常断开处理
		long lastSelectTime = System.currentTimeMillis();
		long lastReadTime = System.currentTimeMillis();
		while (!stopRequested) {
			// 10毫秒超时
			int result = selector.select(10);
			if (result > 0) {
				 // Any ready key resets the idle timer that the else branch checks.
				 lastSelectTime = System.currentTimeMillis();
				Set<SelectionKey> selectKeys = selector.selectedKeys();
				Iterator<SelectionKey> it = selectKeys.iterator();

				while (it.hasNext()) {
					SelectionKey sk = it.next();
					// 删除已选的key,以防重复处理
					it.remove();

					if (sk.isConnectable()) {
						// 获得了连接就绪事件,完成连接
						SocketChannel sc = (SocketChannel) sk.channel();
						if (sc.isConnectionPending()) {
							sc.finishConnect();
						}
						// 设置成读模式
						sc.register(selector, SelectionKey.OP_READ);
						VLog.v("TCPReceiverThread", "start receive data with nio connected.");
					} else if (sk.isReadable()) {
						// 获得了可读的事件
						SocketChannel sc = (SocketChannel) sk.channel();
						bb.clear();
						// A channel that is no longer connected ends the loop as a normal
						// disconnect.
						if (!sc.isConnected()) {
							return 4119;
						}
						try {
							// Example: if the last data arrived at t=0 and later reads return 0 or
							// -1, each read continues the loop until one after t=40000 ms returns
							// 4119.
							int length = sc.read(bb);
							// length为0的情况看javadoc
							if (length <= 0) {
								// 超过40秒仍没有接收到数据，按照正常断开处理
								if (System.currentTimeMillis() - lastReadTime > 40000L) {
									VLog.v("TCPReceiverThread", "handleNio socket read data time out");
									return 4119;
								}
								continue;
							}
							lastReadTime = System.currentTimeMillis();
							if (CommandConfig.DEBUG) {
								Log.v("TCPReceiverThread", "read data num:" + length + ":"
										+ Thread.currentThread().getName());
							}
							// flip sets the limit to the bytes just read and rewinds, so get
							// copies exactly length bytes from the start.
							bb.flip();
							if (dataHandler != null) {
								long l = System.currentTimeMillis();
								bb.get(buf, 0, length);
								dataHandler.onData(buf, length);
								if (CommandConfig.DEBUG) {
									Log.d("@@", "buf length:" + length + ":" + Thread.currentThread().getName());
									Log.v("TCPReceiverThread", "cost:" + (System.currentTimeMillis() - l));
								}
							} else {
								bb.get(buf, 0, length);
								UdpPacket packet = buildPacket(buf, length);
								receiveQueue.put(packet);
								VLog.v("TCPReceiverThread", "rspQueue size:" + receiveQueue.size() + ",data num: "
										+ length);
							}
						} catch (IOException e) {
							// I/O failures leave the loop, so run closes everything and reports
							// 4118.
							throw e;
						} catch (Exception e) {
							// A failure in one hand-off is logged and the loop goes on.
							VLog.w("TCPReceiverThread", e.getMessage());
						}
					} else {
						if (CommandConfig.DEBUG) {
							Log.v("TCPReceiverThread", "isReadable : false");
						}
					}

				}
			} else {
				if (CommandConfig.DEBUG) {
					Log.v("TCPReceiverThread", "selector.select <= 0:" + Thread.currentThread().getName());
				}
				// 超过40秒没有任何就绪事件，按照正常断开处理
				if (System.currentTimeMillis() - lastSelectTime > 40000L) {
					return 4119;
				}
			}
		}
		// Reached only after a stop was requested.
		return 0;
	}

	public void setListener(ConnectionListener listener)
	{
		this.listener = listener;
	}

	public void stop(boolean force)
	{
		// On its own, the flag is noticed after at most one 10 ms select, or after the current
		// blocking read returns.
		this.stopRequested = true;
		if (force) {
			// Closing the sockets here makes a blocked read in run fail, so run exits even if no
			// data arrives.
			closeConnections();
		}
		this.interrupt();
	}

	public boolean isRunning()
	{
		return running;
	}

	public boolean isStarted()
	{
		return started;
	}

	@Override
	public void run()
	{
		stopRequested = false;
		// Set before the listener call, so isRunning turns true as soon as the thread begins.
		running = true;
		int code = 0;
		try {
			try {
				// Listener exceptions are swallowed so they cannot prevent the receive loop or the
				// cleanup.
				if (listener != null) {
					listener.onConnected();
				}
			} catch (Exception e) {
				// ignore;
			}
			if (useNio) {
				code = receiveNio();
			} else {
				code = receiveStream();
			}
		} catch (Exception e) {
			// Any exception, including an interrupt while paused, ends with the abnormal code
			// 4118.
			code = 4118;
			VLog.e("TCPReceiverThread", e);
		} finally {
			try {
				try {
					// The listener hears about the disconnect before the sockets close and before
					// the data handler gets the end code.
					if (listener != null) {
						listener.onDisconnected();
					}
				} catch (Exception e) {
					// ignore;
				}
				closeConnections();
				try {
					dataHandler.onEnd(code);
				} catch (Exception e) {
					// ignore;
				}
			} finally {
				// Cleared last, so a poller sees isRunning as false only after the sockets are
				// closed.
				running = false;
			}
		}
	}

	@Override
	public synchronized void start()
	{
		// Marked before super.start, so isStarted is true even before the thread has run.
		started = true;
		super.start();
	}
}
