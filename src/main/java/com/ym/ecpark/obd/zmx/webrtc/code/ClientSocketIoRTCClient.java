/*
 * Connects to a Socket.IO signaling server over a WebSocket-only transport, registers this side
 * under an id and type, and relays camera start requests and peer messages for one remote device.
 * Call order matters: the constructor stores the ids and the callback target,
 * connectToSignalService builds the socket and wires the listeners, the server's connect event
 * triggers register, and the register ack leads to onRegisterSuccess. startCam and sendMessage
 * need the socket to exist and a non-empty remote device id. Register acks and startCamReply
 * events share ackHandler, which maps replies to success callbacks or onChannelError codes, while
 * incoming message events go to a MessageDispatcher.
 */
package com.ym.ecpark.obd.zmx.webrtc.code;

import android.text.TextUtils;

import com.ym.ecpark.common.log.manager.LogHelper;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Random;
import java.util.UUID;

import javax.net.SocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

import org.json.JSONObject;

public class ClientSocketIoRTCClient implements BaseRTCClient {

    /**
     * Created only in connectToSignalService; startCam, sendMessage and register all emit through
     * it, so they need that call first.
     */
    private io.socket.client.Socket client;

    /**
     * Read once at class load from the obd.device.server system property, with a fixed fallback
     * address; being public and static it can be reassigned before connectToSignalService, which
     * reads it when building the socket.
     */
    public static String SIGNAL_SERVICE_URL = System.getProperty("obd.device.server", "https://signal-server.example");
    /**
     * Filled from the connectId field of the server's id event, or empty when that field is
     * absent.
     */
    private String mSelfSocketId;
    private SignalingEvents events;
    /**
     * Replaced with a new instance on every connectToSignalService call.
     */
    private MessageDispatcher mMessageDispatcher;
    /**
     * Built on the first connect and reused, so later reconnects keep the same socket factory and
     * connection pool.
     */
    private OkHttpClient mOkHttpClient;
    private String mRegisterId;
    private RegisterType mRegisterType;
    /**
     * Empty until given through the constructor or setRemoteDeviceId; while it is empty,
     * sendMessage and startCam send nothing.
     */
    private String mRemoteDeviceId = "";

    /**
     * 是否已经发起起播请求，防重
     */
    private boolean mHasStartCam = false;

    /**
     * Handles the server's id event: a JSONObject payload supplies this connection's id, a String
     * payload is only logged, and an Exception is printed.
     */
    private Emitter.Listener onId = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                if (args[0] instanceof Exception) {
                    ((Exception) (args[0])).printStackTrace();
                } else if (args[0] instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) (args[0]);
                    LogHelper.getInstance().d("webrtc", "onId: " + jsonObject.toString());
                    LogHelper.getInstance().writeLocalLog("webrtc","onId: " + jsonObject.toString());
                    mSelfSocketId = jsonObject.optString("connectId", "");
                } else if (args[0] instanceof String) {
                    String data = (String) (args[0]);
                    LogHelper.getInstance().d("webrtc", "onId: " + data);
                    LogHelper.getInstance().writeLocalLog("webrtc","onId: " + data);
                }
            }
        }
    };

    /**
     * Registration is sent from here, so it runs only after a successful connection and again
     * after each new one.
     */
    private Emitter.Listener connect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogHelper.getInstance().d("webrtc", "connect  success");
            LogHelper.getInstance().writeLocalLog("webrtc","connect  success ");
            register();
        }
    };

    /**
     * Logs the exception and its nested causes, then reports code 2001 even when the event carried
     * no exception argument.
     */
    private Emitter.Listener error = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogHelper.getInstance().d("webrtc", "error ");
            if (args != null && args.length > 0 && args[0] instanceof Exception) {

                LogHelper.getInstance().writeLocalLog("webrtc","error,error message is " + ((Exception) (args[0])).getMessage());
                // The walk starts at getCause, so the top exception contributes only its message;
                // each cause prints its own trace, which already repeats the deeper causes.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                Throwable throwable = ((Exception) (args[0])).getCause();
                while (throwable != null) {
                    throwable.printStackTrace(pw);
                    throwable = throwable.getCause();
                }
                String cause = sw.toString();
                pw.close();
                LogHelper.getInstance().writeLocalLog("webrtc","cause: " + cause);
            }
            events.onChannelError(2001, "");
        }
    };

    /**
     * Reports code 2002; with reconnection turned off the client stays down until
     * connectToSignalService is called again.
     */
    private Emitter.Listener disconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            events.onChannelError(2002, "");
            LogHelper.getInstance().d("webrtc", "disconnect ");
            LogHelper.getInstance().writeLocalLog("webrtc","disconnect ");
        }
    };

    /**
     * Reports code 2003 when the connection attempt fails.
     */
    private Emitter.Listener connectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            events.onChannelError(2003, "");
            LogHelper.getInstance().d("webrtc", "connectError ");
            LogHelper.getInstance().writeLocalLog("webrtc","connectError ");
        }
    };

    /**
     * Reports code 2004 when the connection attempt times out.
     */
    private Emitter.Listener connectTimeout = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            events.onChannelError(2004, "");
            LogHelper.getInstance().d("webrtc", "connectTimeout ");
            LogHelper.getInstance().writeLocalLog("webrtc","connectTimeout ");
        }
    };

    /**
     * The server answers startCam with a separate startCamReply event rather than an ack, so that
     * reply takes the non-register path of ackHandler.
     */
    private Emitter.Listener startCamReply = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            ackHandler(false, args);
        }
    };


    /**
     * Rejects a null or empty registerId with a RuntimeException; remoteDeviceId may be empty here
     * and supplied later through setRemoteDeviceId.
     */
    public ClientSocketIoRTCClient(String registerId, RegisterType regType, String remoteDeviceId, SignalingEvents events) {
        if (TextUtils.isEmpty(registerId)) {
            throw new RuntimeException("register id is not be null or empty");
        }
        mRemoteDeviceId = remoteDeviceId;
        mRegisterId = registerId;
        mRegisterType = regType;
        this.events = events;
    }


    /**
     * Wraps data in an envelope with to, from, dataType and data and emits it as a message event.
     * Returns false when no remote device id is set or when building or emitting throws; true
     * means only that emit returned, not that the peer received it.
     */
    public boolean sendMessage(MessageDispatcher.MessageType messageType, JSONObject data) {
        if (TextUtils.isEmpty(mRemoteDeviceId)) {
            LogHelper.getInstance().d("webrtc", "sendMessage error,remoteDevice id is null");
            LogHelper.getInstance().writeLocalLog("webrtc","sendMessage error,remoteDevice id is null");
            return false;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("to", mRemoteDeviceId);
            message.put("from", mRegisterId);
            message.put("dataType", messageType.getType());
            message.put("data", data);
            LogHelper.getInstance().d("webrtc", "sendMessage :" + message.toString());
            LogHelper.getInstance().writeLocalLog("webrtc","sendMessage :" + message.toString());
            client.emit("message", message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动推流
     */
    public void startCam() {
        if (TextUtils.isEmpty(mRemoteDeviceId)) {
            LogHelper.getInstance().d("webrtc", "startCam error,remoteDevice id is null");
            LogHelper.getInstance().writeLocalLog("webrtc","startCam error,remoteDevice id is null");
            return;
        }
        if (mHasStartCam) {
            LogHelper.getInstance().d("webrtc", "is already startCam! ");
            LogHelper.getInstance().writeLocalLog("webrtc","is already startCam! ");
            return;
        }
        try {
            JSONObject startCamData = new JSONObject();
            startCamData.put("token", mRegisterId);
            startCamData.put("remoteDeviceId", mRemoteDeviceId);
            // commandRandom is a new random UUID on each call.
            startCamData.put("commandRandom", UUID.randomUUID().toString());
            LogHelper.getInstance().d("webrtc", "startCam!  " + startCamData.toString());
            LogHelper.getInstance().writeLocalLog("webrtc","startCam!  " + startCamData.toString());
            client.emit("startCam", startCamData);
            // Set only after emit returns, so a failure while building or emitting leaves later
            // calls free to try again; nothing in this class clears it afterwards.
            mHasStartCam = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends registerDevice with this side's id and the numeric register type, and passes the
     * server's ack to ackHandler as a registration reply.
     */
    private void register() {
        try {
            JSONObject registerId = new JSONObject();
            registerId.put("deviceId", this.mRegisterId);
            registerId.put("registerType", mRegisterType.getType());
            client.emit("registerDevice", registerId, (Ack) args -> {
                ackHandler(true, args);

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a register ack or startCamReply payload into one callback. Empty args return silently,
     * a String payload is only logged, and an Exception reports 1003. For a JSONObject the preview
     * scheme check runs before the result code, so an unsupported scheme reports 2005 even when
     * resultCode is 1000; otherwise any resultCode other than 1000, including the 1003 default for
     * a missing field, goes to onChannelError with the content text. Example: {"resultCode":1000}
     * on a register ack calls onRegisterSuccess; {"resultCode":1001,"content":"x"} calls
     * onChannelError(1001, "x").
     */
    private void ackHandler(boolean isRegister, Object... args) {
        String label = "startCam:";
        if (isRegister) {
            label = "registerDevice:";
        }

        if (args == null || args.length <= 0) {
            return;
        }
        if (args[0] instanceof Exception) {
            LogHelper.getInstance().d("webrtc", label + " ack error ");
            LogHelper.getInstance().writeLocalLog("webrtc",label + " ack error ");
            ((Exception) (args[0])).printStackTrace();
            LogHelper.getInstance().d("webrtc", "error,error message is " + ((Exception) (args[0])).getMessage());
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable throwable = ((Exception) (args[0])).getCause();
            while (throwable != null) {
                throwable.printStackTrace(pw);
                throwable = throwable.getCause();
            }
            String cause = sw.toString();
            pw.close();
            LogHelper.getInstance().d("webrtc", "cause: " + cause);
            events.onChannelError(1003, "服务器异常");
        } else if (args[0] instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) (args[0]);
            LogHelper.getInstance().d("webrtc", label + " ack: " + jsonObject.toString());
            LogHelper.getInstance().writeLocalLog("webrtc",label + " ack: " + jsonObject.toString());
            int resultCode = jsonObject.optInt("resultCode", 1003);
            JSONObject resultObj = jsonObject.optJSONObject("params");
            // An absent or empty previewScheme passes; any value other than the one accepted
            // scheme stops here.
            if (resultObj != null && !TextUtils.isEmpty(resultObj.optString("previewScheme")) && !"zego".equals(resultObj.optString("previewScheme"))) {
                //不支持zego协议
                events.onChannelError(2005, "");
                return;
            }
            if (resultCode != 1000) {
                events.onChannelError(resultCode, jsonObject.optString("content"));
                return;
            }
            if (isRegister) {
                if (events != null) {
                    events.onRegisterSuccess();
                }
            } else {
                if (events != null) {
                    events.OnStartCamSuccess();
                }
            }

        } else if (args[0] instanceof String) {
            String data = (String) (args[0]);
            LogHelper.getInstance().d("webrtc", label + " ack: " + data);
            LogHelper.getInstance().writeLocalLog("webrtc",label + " ack: " + data);
        }
    }

    /**
     * Handed to OkHttp so that every TCP socket, whichever overload creates it, gets the same
     * options from configSocket.
     */
    private SocketFactory mDefaultSocketFactory = new SocketFactory() {
        @Override
        public Socket createSocket() throws IOException {
            Socket socket = new Socket();
            configSocket(socket);

            return socket;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket socket = new Socket(host, port);
            configSocket(socket);

            return socket;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = new Socket(host, port);
            configSocket(socket);

            return socket;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = new Socket(host, port, localAddress, localPort);
            configSocket(socket);

            return socket;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = new Socket(address, port, localAddress, localPort);
            configSocket(socket);

            return socket;
        }

        // Disables Nagle's algorithm so small writes go out without delay, enables TCP keepalive
        // and sets 8 KiB send and receive buffers; a failure to set any option is printed and the
        // socket is still returned.
        private void configSocket(Socket socket) {
            if (null == socket) {
                return;
            }

            try {
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
                socket.setSendBufferSize(8 * 1024);
                socket.setReceiveBufferSize(8 * 1024);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Builds a fresh dispatcher and socket, attaches every listener, then starts connecting;
     * registration follows asynchronously from the connect event.
     */
    public void connectToSignalService() {
        mMessageDispatcher = new MessageDispatcher(this, this.events);
        if (null == mOkHttpClient) {
            mOkHttpClient = new OkHttpClient.Builder().socketFactory(mDefaultSocketFactory).build();
        }
        try {
            IO.Options options = new IO.Options();
            // With reconnection off, a dropped link is reported through disconnect or
            // connect_error and not retried; forceNew gives a new manager instead of reusing one
            // for the same URL; the websocket-only transport skips HTTP long polling.
            options.reconnection = false;
            options.forceNew = true;
            options.transports = new String[]{"websocket"};
            // Builds each WebSocket on the shared OkHttpClient so the custom socket factory
            // applies; the Random supplies the frame masking keys.
            options.webSocketFactory = new WebSocket.Factory() {
                @Override
                public WebSocket newWebSocket(Request request, WebSocketListener webSocketListener) {

                    RealWebSocket webSocket = new RealWebSocket(request, webSocketListener, new Random());
                    webSocket.connect(mOkHttpClient);
                    return webSocket;
                }
            };

            client = IO.socket(SIGNAL_SERVICE_URL, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached before connect() is called, so events raised by the connection
        // attempt find them in place.
        client.on("id", onId);
        client.on("message", mMessageDispatcher);
        client.on("startCamReply", startCamReply);
        client.on("disconnect", disconnect);
        client.on("error", error);
        client.on("connect_error", connectError);
        client.on("connect_timeout", connectTimeout);
        client.on("connect", connect);
        client.connect();
        LogHelper.getInstance().d("webrtc", "connectToSignalService  ,url is " + SIGNAL_SERVICE_URL);
        LogHelper.getInstance().writeLocalLog("webrtc","connectToSignalService  ,url is " + SIGNAL_SERVICE_URL);
    }

    /**
     * Must be given a non-empty id before sendMessage or startCam will send anything.
     */
    public void setRemoteDeviceId(String mRemoteDeviceId) {
        this.mRemoteDeviceId = mRemoteDeviceId;
    }


    /**
     * off() removes all listeners before disconnecting, so the disconnect event that follows does
     * not reach the callbacks as error 2002.
     */
    public void disconnect() {

        LogHelper.getInstance().d("webrtc", "disconnect :");
        LogHelper.getInstance().writeLocalLog("webrtc","disconnect :");
        if (client != null) {
            client.off();
            client.disconnect();

        }
    }


    /**
     * Sent as the numeric registerType in registerDevice: TERMINAL as 1, USER as 2.
     */
    public enum RegisterType {
        TERMINAL(1), USER(2);

        private int type;

        RegisterType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
