/*
 * Sends device commands as single HTTP requests and downloads files over HTTP from one device.
 * init must run first, because it checks the config type and builds baseUrl from the scheme, the
 * host and an optional port, and every later URL starts with baseUrl. sendSynCmd forms the URL
 * from the command and picks GET or POST. It then sets five-second timeouts and session headers,
 * and parses the status and body with a handler cached per device response format. download reuses
 * one lazily created downloader and turns its I/O failures into a callback error.
 */
package com.bririrex.app.sdk.transport.impl.http;

import android.util.SparseArray;

import com.bririrex.app.sdk.transport.Connector;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.config.Constants;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.model.ConnInfo;
import com.bririrex.app.sdk.model.DeviceMessage;
import com.bririrex.app.sdk.model.HttpConnInfo;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.response.JsonResponseHandler;
import com.bririrex.app.sdk.transport.response.ResponseHandler;
import com.bririrex.app.sdk.response.mstar.MstarResponseHandler;
import com.bririrex.app.sdk.response.xml.XmlResponseHandler;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * <ul>
 * <li>类说明</li>
 * http请求实现类。
 *
 * </ul>
 */
public class HttpTransport implements Connector
{

    /**
     * Commands whose request and response logging sendSynCmd skips.
     */
    private final ArrayList<String> quietCmds   = new ArrayList<String>();

    /**
     * Charset used to URL-encode the payload of GET requests.
     */
    private static String           encoding    = "UTF-8";

    public HttpConnInfo connConfig;

    /**
     * Null until init; buildUrl and download prepend it to every path.
     */
    private String                  baseUrl     = null;

    /**
     * Caches one parser per response-format code, so each parser is built at most once.
     */
    private SparseArray<ResponseHandler> handlers   = null;

    /**
     * This command is sent as the bare query "/?query_devinfo" instead of being placed under the
     * configured base path.
     */
    public final String  queryDevInfoCmd = "query_devinfo";

    /**
     * A command equal to this string is sent with empty session headers instead of the device's
     * session id.
     */
    public final String  sessionIdKey = "API_RequestSessionID";

    public final String  paramsPrefix    = "custom=1&cmd=3023";

    /**
     * Created on the first download and reused after that.
     */
    private HttpDownloader downloader;

    public HttpTransport()
    {
        // Capacity 3 matches the three known format codes.
        handlers = new SparseArray<ResponseHandler>(3);
    }

    // 按响应格式创建解析器并缓存
    private ResponseHandler getHandler(int type) {
        // Format codes 0, 1 and 2 map to the JSON, Mstar and XML handlers. Any other code leaves
        // handler null, and that null is what gets stored and returned.
        ResponseHandler handler = handlers.get(type);
        if (handler == null) {
            switch (type) {
                case 0:
                    handler = new JsonResponseHandler();
                    break;
                case 1:
                    handler = new MstarResponseHandler();
                    break;
                case 2:
                    handler = new XmlResponseHandler();
                    break;

                default:
                    break;
            }
            handlers.put(type, handler);
        }
        return handler;
    }

    private String buildUrl(String relativePath)
    {
        // Plain concatenation onto baseUrl, so it depends on init having run.
        return baseUrl + relativePath;
    }

    private boolean isQuietCmd(String cmd)
    {
        for (String qCmd : quietCmds) {
            if (qCmd == cmd) {
                return true;
            }
        }
        return false;
    }

    private boolean isSessionCmd(String cmd)
    {
        return sessionIdKey.equals(cmd) || sessionIdKey.equals(cmd);
    }

    @Override
    public void download(String remoteAbsPath, File localFile, TransferCallback callback,
            boolean breakpointTransmit)
    {
        String url = baseUrl + "/" + remoteAbsPath;

        if (downloader == null) {
            downloader = new HttpDownloader();
        }

        try {
            downloader.download(url, localFile, callback, breakpointTransmit);
        } catch (IOException e) {
            // Without a callback, the I/O failure is not reported anywhere.
            if (callback != null) {
                callback.onError(new DownloadError(e));
            }
        }
    }

    @Override
    public ConnInfo getConInfo()
    {
        return connConfig;
    }

    /**
     * 初始化。
     */
    @Override
    public void init(ConnInfo config) throws TransportException
    {
        // Only HttpConnInfo carries scheme, host, port and basePath, so any other config is
        // rejected before any state changes.
        if (!(config instanceof HttpConnInfo)) {
            throw new TransportException("config is not right.");
        }
        connConfig = (HttpConnInfo) config;
        StringBuilder sb = new StringBuilder();
        sb.append(connConfig.scheme);
        sb.append("://");
        sb.append(connConfig.host);
        // A port of zero or less is left out, so the scheme's default port applies.
        if (connConfig.port > 0) {
            sb.append(":");
            sb.append(connConfig.port);
        }
        baseUrl = sb.toString();
        VLog.i("HttpTransportLayer", "base url:" + baseUrl);
    }

    @Override
    public Result sendSynCmd(SendMessage sendMsg)
    {
        HttpRequest2 request = null;
        Result result = null;
        try {
            String queryFrag;
            // Example: "query_devinfo" becomes "/?query_devinfo", while any other command is
            // appended to connConfig.basePath.
            if (queryDevInfoCmd.equals(sendMsg.sendCmdStr)) {
                queryFrag = "/?" + sendMsg.sendCmdStr;
            } else {
                queryFrag = connConfig.basePath + sendMsg.sendCmdStr;
            }
            String url = buildUrl(queryFrag);
            if (!isQuietCmd(sendMsg.sendCmdStr)) {
                VLog.v("HttpTransportLayer", "[HTTP SEND]\n\t url:" + url + "\n\t[params]:" + sendMsg.payloadStr);
            }
            // The message's timeout field is compared with Constants.GET to choose the method. A
            // GET carries the payload URL-encoded directly after the URL, so "a=1&b=2" becomes
            // "a%3D1%26b%3D2".
            if (((DeviceMessage) sendMsg).timeout == Constants.GET) {
                request =
                        HttpRequest2.get(url + URLEncoder.encode(sendMsg.payloadStr, encoding).toString());
            } else {
                request = HttpRequest2.post(url);
            }

            // Five seconds each for connect and read.
            request.setConnectTimeout(5*1000);
            request.setReadTimeout(5*1000);
            // Session commands send empty sessionid and cookie values. Every other command carries
            // the device's sessionId in both headers.
            if (isSessionCmd(sendMsg.sendCmdStr)) {
                request.header("sessionid", "");
                request.header("Cookie", "SessionID=");
            } else {
                request.header("sessionid", sendMsg.device.sessionId);
                request.header("Cookie", "SessionID=" + sendMsg.device.sessionId);
            }
            try {
				// Only non-GET requests write the payload as the body. An exception while sending
				// is ignored, and the status and body are still read.
				if (((DeviceMessage) sendMsg).timeout != Constants.GET) {
					request.send(sendMsg.payloadStr);
				}
			} catch (Exception e) {
				// ignore
			}
            int code = request.code();
            String responseBody = request.body();
            // The device's respFormat selects the parser, which turns the body and status code
            // into the Result whose faultNo and dataStr are logged below.
            result = getHandler(sendMsg.device.respFormat).parse(responseBody, code);
            if (!isQuietCmd(sendMsg.sendCmdStr)) {
                VLog.v("HttpTransportLayer", "[HTTP RSP]\n\t errcode:" + result.faultNo + "\n\t[content]" + result.dataStr + "\n-----------------------------------------");
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged, and the caller receives a null result.
            VLog.e("HttpTransportLayer", e);
        } finally {
            // Disconnect runs on every path, including when a runtime exception propagates past
            // the catch.
            if (request != null) {
                request.disconnect();
            }
        }
        return result;
    }

}
