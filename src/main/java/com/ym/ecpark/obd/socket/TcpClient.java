/*
 * Runs a TCP request and reply exchange on its own looper thread. run prepares the looper, builds
 * a handler bound to it, connects, then loops. sendData starts a SendThread that holds the
 * client's monitor, reconnects if the socket is gone, writes the bytes and reads the reply. Each
 * reply chunk is posted to the handler. The handler reports it to the listener with the last type
 * given to sendData and then closes the socket, so the next send opens a fresh connection.
 */
package com.ym.ecpark.obd.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class TcpClient extends Thread {

	private Socket mSocket;
	private String ip;
	private int port;
	/**
	 * Request type from the latest sendData; the handler reports every reply with whatever value
	 * is here when it runs.
	 */
	private int type;
	private SocketAddress socketAddress;
	private ClientListener mListener;

	/**
	 * Connect timeout in milliseconds.
	 */
	private int socketTimeout = 10000;
	private Handler mHandler;

	public TcpClient(String tIp, int tPort, ClientListener listener) {
		ip = tIp;
		port = tPort;
		this.mListener = listener;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The handler exists before connecting: connectSucceed may send at once, and the answer is
		// handed to this handler.
		initHandler();
		connect();
		Looper.loop();
	}

	private void connect() {
		socketAddress = new InetSocketAddress(ip, port);
		mSocket = new Socket();
		try {
			Logger.d("开始连接socket,ip:" + ip + " port:" + port);
			mSocket.connect(socketAddress, socketTimeout);
			if (mSocket.isConnected()) {
				Logger.d("连接成功");
				mListener.connectSucceed();
			} else {
				mListener.connectFailure();
				Logger.d("无法连接服务器");
			}
		} catch (IOException e) {
			e.printStackTrace();
			mListener.connectFailure();
			Logger.d("无法连接服务器");
		}
	}

	private void initHandler() {
		// No looper is passed, so the handler binds to the looper that run prepared on this
		// thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				byte[] result = (byte[]) msg.obj;
				dispatchListener(result);
				// SendThread holds the same monitor, so closing cannot interleave with a send that
				// is in progress.
				synchronized (TcpClient.this) {
					close();
				}
			}
		};
	}

	private void dispatchListener(byte[] data) {
		mListener.requestData(type, data);
	}


	public void sendData(int type, byte[] data) {
		this.type = type;
		new SendThread(data).start();
	}

	private void receiveData() {
		boolean received = false;
		try {
			final InputStream inputStream = mSocket.getInputStream();
			while (mSocket != null && mSocket.isConnected()) {
				byte[] bytes = new byte[1024];
				int length = inputStream.read(bytes);
				if (length != -1) {
					// Copies only the bytes actually read, so the listener gets the reply trimmed
					// from the 1024-byte read buffer.
					byte[] temp = new byte[length];
					System.arraycopy(bytes, 0, temp, 0, length);
					Message msg = mHandler.obtainMessage();
					msg.obj = temp;
					mHandler.sendMessage(msg);
					received = true;
				}
				inputStream.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			// A failure after at least one reply chunk was posted is not reported as a connection
			// failure.
			if (!received) {
				mListener.connectFailure();
			}
		}
	}

	private class SendThread extends Thread {
		private byte[] bytes;

		public SendThread(byte[] bytes) {
			this.bytes = bytes;
		}

		@Override
		public void run() {
			synchronized (TcpClient.this) {
				// close sets mSocket to null, so the first send after a reply reconnects here.
				if (mSocket == null || mSocket.isClosed()) {
					connect();
				}
				try {
					OutputStream push = mSocket.getOutputStream();
					push.write(bytes);
					receiveData();
					push.close();
				} catch (IOException e) {
					e.printStackTrace();
					mListener.connectFailure();
				}
			}
		}
	}

	public void close() {
		// The listener is notified only when a connected socket was actually closed.
		if (mSocket != null && mSocket.isConnected()) {
			try {
				mSocket.close();
				mSocket = null;
				mListener.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
