/*
 * Runs a loopback HTTP proxy between a player and a device at host. Each accepted connection is
 * parsed on the CacheManager executor: the leading slash is dropped and "---" is replaced with the
 * device base URL. If the result matches CacheManager's current file, the proxy writes its own 206
 * headers and streams from that file at the requested offset. Otherwise only URIs under the device
 * base are forwarded through an HttpClient whose connection manager installs ProxyLineParser for
 * response lines. The device's status and headers are relayed, and the body is sent from a
 * CacheFile. Callers use setHost and openServerSocket, then start2, and stop at the end.
 */
package com.bririrex.app.sdk.cache2;

import android.text.TextUtils;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseFactory;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

/** 本地HTTP媒体代理：把播放器的请求转发到设备，并通过缓存文件发送数据. */
public class MediaProxyServer implements Runnable {

    /**
     * Assigned by openServerSocket; start2 and handleRequest use it, so that call must succeed
     * first.
     */
    private CacheManager cache = null;
    private ServerSocket serverSocket;
    public boolean running = false;
    /**
     * 0 asks the system for a free port; openServerSocket replaces it with the bound port.
     */
    public int port = 0;
    private Thread serverThread;
    private String host;
    private com.bririrex.app.sdk.callback.ResultCallback errorListener;

    /**
     * Replaces the default response parser with one that reads status lines through
     * ProxyLineParser.
     */
    class ProxyClientConnection extends DefaultClientConnection {
        @Override
        protected HttpMessageParser createResponseParser(final SessionInputBuffer buffer, final HttpResponseFactory responseFactory, final HttpParams params) {
            return new DefaultResponseParser(buffer, new ProxyLineParser(), responseFactory, params);
        }
    }

    private class ProxyLineParser extends BasicLineParser {
        @Override
        public boolean hasProtocolVersion(CharArrayBuffer buffer, ParserCursor cursor) {
            // The base parser is tried first; the scan below runs only when it finds no version.
            boolean superFound = super.hasProtocolVersion(buffer, cursor);
            if (superFound) {
                return true;
            }

            int index = cursor.getPos();

            final int protolength = 3;

            if (buffer.length() < protolength) // text is too short
                return false; // nothing to scan

            // A negative cursor checks the last three characters, a cursor at 0 skips leading
            // whitespace, and any other position is checked as is.
            if (index < 0) {
                // end of line, no tolerance for trailing whitespace
                index = buffer.length() - protolength;
            } else if (index == 0) {
                // beginning of line, tolerate leading whitespace
                while ((index < buffer.length()) && HTTP.isWhitespace(buffer.charAt(index))) {
                    index++;
                }
            } // else within line, don't tolerate whitespace

            return index + protolength <= buffer.length() && buffer.substring(index, index + protolength).equals("");
        }

        @Override
        public ProtocolVersion parseProtocolVersion(final CharArrayBuffer buffer, final ParserCursor cursor) {
            if (buffer == null) {
                throw new IllegalArgumentException("Char array buffer may not be null");
            }

            if (cursor == null) {
                throw new IllegalArgumentException("Parser cursor may not be null");
            }

            final int protolength = 3;

            final int indexFrom = cursor.getPos();
            final int indexTo = cursor.getUpperBound();

            skipWhitespace(buffer, cursor);

            int i = cursor.getPos();

            // long enough for a protocol version?
            if (i + protolength + 4 > indexTo) {
                throw new ParseException("Not a valid protocol version: " + buffer.substring(indexFrom, indexTo));
            }

            // check the protocol name
            if (!buffer.substring(i, i + protolength).equals("")) {
                // Any other text goes to the standard parser, starting from the cursor after
                // whitespace.
                return super.parseProtocolVersion(buffer, cursor); //尝试用父类parse
            }

            // When the three characters match, the cursor moves past them and the response is
            // treated as HTTP/1.0.
            cursor.updatePos(i + protolength);

            return createProtocolVersion(1, 0);
        }

        @Override
        public StatusLine parseStatusLine(CharArrayBuffer buffer, ParserCursor cursor) {
            return super.parseStatusLine(buffer, cursor);
        }
    }

    /**
     * Links the connection manager to ProxyClientConnection: the manager creates this operator,
     * and the operator creates each connection.
     */
    class ProxyConnOperator extends DefaultClientConnectionOperator {
        public ProxyConnOperator(SchemeRegistry sr) {
            super(sr);
        }

        @Override
        public OperatedClientConnection createConnection() {
            return new ProxyClientConnection();
        }
    }

    class ProxyConnManager extends SingleClientConnManager {
        private ProxyConnManager(HttpParams params, SchemeRegistry schreg) {
            super(params, schreg);
        }

        @Override
        protected ClientConnectionOperator createConnectionOperator(final SchemeRegistry sr) {
            return new ProxyConnOperator(sr);
        }

    }

    /** proxy client connected. */
    private void acceptClient(final Socket socket) {
        VLog.d("HttpMediaProxy", "new client connected");
        if (running) {
            // Run in worker thread
            CacheManager.getInstance().executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (running) {
                            VLog.d("HttpMediaProxy", "new client connected thread start.");
                            HttpRequest request = parseRequest(socket);
                            if (request != null) {
                                handleRequest(request, socket);
                            }
                        }
                    } catch (Exception e) {
                        VLog.e("HttpMediaProxy", e);
                    } finally {
                        IoUtils.closeSocket(socket);
                    }
                }
            });
        }
    }

    /**
     * Keeps only the Range and User-Agent headers, stored as received; the header scan stops under
     * the same conditions as the loop in HttpServer. Errors while reading return null, but a
     * request line with fewer than two tokens throws from nextToken to the caller.
     */
    private HttpRequest parseRequest(final Socket socket) {
        String firstLine = null;
        String rang = null;
        String agent = null;
        try {
            InputStream inputSteam = socket.getInputStream();
            BufferedReader input = new BufferedReader(new InputStreamReader(inputSteam), 1024);
            firstLine = input.readLine();
            VLog.v("HttpMediaProxy", firstLine != null ? firstLine : "firstLine is null");
            boolean isRange = false;
            boolean isAgent = false;
            String headerLine = null;
            do {
                headerLine = input.readLine();
                VLog.v("HttpMediaProxy", headerLine);
                if (headerLine != null && headerLine.toLowerCase().startsWith("range: ")) {
                    isRange = true;
                    rang = headerLine.substring(7);
                }
                if (headerLine != null && headerLine.toLowerCase().startsWith("user-agent: ")) {
                    isAgent = true;
                    agent = headerLine.substring(12);
                }
            } while ((!isRange || !isAgent) && !TextUtils.isEmpty(headerLine) && input.ready());
        } catch (Exception e) {
            VLog.e("HttpMediaProxy", "Error parsing request", e);
            return null;
        }

        if (firstLine == null) {
            VLog.i("HttpMediaProxy", "player client closed connection without a request.");
            return null;
        }
        StringTokenizer st = new StringTokenizer(firstLine);
        String method = st.nextToken();
        String uri = st.nextToken();
        VLog.d("HttpMediaProxy", uri);
        String realUri = uri.substring(1);
        VLog.d("HttpMediaProxy", realUri);

        BasicHttpRequest request = new BasicHttpRequest(method, realUri, new ProtocolVersion("HTTP", 1, 1));
        if (rang != null) {
            request.addHeader("Range", rang);
        }
        if (agent != null) {
            request.addHeader("User-Agent", agent);
        }
        return request;
    }

    /**
     * 处理播放器请求：命中当前缓存文件时直接从缓存发送；
     * 否则把请求头转发到设备，把响应头发回播放器，再通过缓存文件发送数据。
     */
    private void handleRequest(final HttpRequest request, final Socket socket) throws IOException {
        if (request == null) {
            return;
        }
        Header rangHeader = request.getFirstHeader("Range");
        String rangHeaderContent = rangHeader == null ? null : rangHeader.getValue();
        boolean hasRang = !TextUtils.isEmpty(rangHeaderContent);
        long contentRangStart = 0;
        if (hasRang) {
            VLog.d("HttpMediaProxy", "rang param:" + rangHeaderContent);
            // substring(6) drops "bytes=" and throws on a shorter value, which acceptClient
            // catches. For "bytes=500-", sep is 3 and the start is 500. For "bytes=-500", sep is 0
            // and the start stays 0, as it does for a value that is not a number.
            String realContent = rangHeaderContent.substring(6);
            int sep = realContent.indexOf('-');
            if (sep > 0) {
                try {
                    contentRangStart = Long.parseLong(realContent.substring(0, sep));
                } catch (NumberFormatException e) {
                    VLog.e("HttpMediaProxy", e);
                }
            }
        } else {
            VLog.d("HttpMediaProxy", "no rang param.");
        }
        String uri = request.getRequestLine().getUri();
        uri = uri.replace("---", String.format("http://%s/", host));
        VLog.d("HttpMediaProxy", "processing request:" + uri);

        CacheFile cacheFile = cache.getCurrentFile();
        // The URL comparison ignores case; only the single file CacheManager reports as current
        // can be served this way.
        if (cacheFile != null && cacheFile.url.equalsIgnoreCase(uri)) {
            // Serve from cache
            VLog.d("HttpMediaProxy", "cache file is exist:" + uri);
            StringBuilder responseHeaders = new StringBuilder();
            responseHeaders.append("HTTP/1.1 206 Partial Content").append("\n");
            responseHeaders.append("Server: VYOU_HTTP_SERVER/2.1.3 CAM WEB 1.0").append("\n");
            responseHeaders.append("Cache-Control: max-age=7200").append("\n");
            responseHeaders.append("Connection: keep-alive").append("\n");
            responseHeaders.append("Content-Type: video/mp4").append("\n");
            responseHeaders.append("Accept-Ranges: bytes").append("\n");
            // For a file size of 1000 and start 400, this writes "bytes 400-999/1000" and a
            // Content-Length of 600. Lines end with "\n" rather than "\r\n".
            responseHeaders.append(String.format("Content-Range: bytes %s-%s/%s", contentRangStart, cacheFile.fileSize - 1, cacheFile.fileSize)).append("\n");
            responseHeaders.append("Content-Length: " + (cacheFile.fileSize - contentRangStart)).append("\n");
            responseHeaders.append("\n");
            OutputStream output = socket.getOutputStream();
            byte[] buffer = responseHeaders.toString().getBytes();
            output.write(buffer, 0, buffer.length);
            VLog.d("HttpMediaProxy", "moni rsp headers done:\n" + responseHeaders);
            cacheFile.streamToSocket(socket, contentRangStart);
            VLog.d("HttpMediaProxy", "streaming complete");
        } else {
            String deviceBase = String.format("http://%s/", host);
            // Requests for any other host get no reply; acceptClient then closes the socket.
            if (!uri.regionMatches(true, 0, deviceBase, 0, deviceBase.length())) {
                VLog.w("HttpMediaProxy", "request not for device, ignored:" + uri);
                return;
            }
            // The first client only supplies default parameters; the request is sent through
            // proxyClient, which uses ProxyConnManager.
            AbstractHttpClient client = new DefaultHttpClient();
            SchemeRegistry supportedSchemes = new SchemeRegistry();
            supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            SingleClientConnManager clm = new ProxyConnManager(client.getParams(), supportedSchemes);
            AbstractHttpClient proxyClient = new DefaultHttpClient(clm, client.getParams());
            HttpGet forward = new HttpGet(uri);
            Header[] requestHeaders = request.getAllHeaders();
            // Forwards only the headers parseRequest kept: Range and User-Agent.
            for (Header requestHeader : requestHeaders) {
                forward.addHeader(requestHeader);
            }
            HttpResponse resp = null;
            try {
                resp = proxyClient.execute(forward);
                VLog.d("HttpMediaProxy", "send request to remote done:" + uri);
            } catch (Exception e) {
                VLog.e("HttpMediaProxy", "Error send request to remote", e);
                if (errorListener != null) {
                    errorListener.onProgress(-1);
                }
            }
            if (resp != null && running) {
                VLog.d("HttpMediaProxy", "anylse rang...");
                // Taken from the device response's entity and passed on as the size for
                // getOrCreateCacheFile.
                long contentLength = resp.getEntity().getContentLength();
                StatusLine sl = resp.getStatusLine();
                // The device's status line and headers are relayed unchanged, including its own
                // length and range headers.
                BasicHttpResponse response = new BasicHttpResponse(sl);
                response.setHeaders(resp.getAllHeaders());
                StringBuilder strbuf = new StringBuilder();
                strbuf.append(response.getStatusLine().toString());
                strbuf.append("\n");
                Header[] headers = response.getAllHeaders();
                for (Header header : headers) {
                    strbuf.append(header.getName()).append(": ").append(header.getValue()).append("\n");
                }
                strbuf.append("\n");
                OutputStream output = null;
                try {
                    byte[] buffer = strbuf.toString().getBytes();
                    output = socket.getOutputStream();
                    output.write(buffer, 0, buffer.length);
                    VLog.d("HttpMediaProxy", "rsp headers done:\n" + strbuf);
                    // The device connection is shut down once the headers are relayed, so the
                    // player receives the body only through the CacheFile.
                    clm.shutdown();
                    if (!socket.isClosed()) {
                        CacheFile newCacheFile = cache.getOrCreateCacheFile(uri, contentLength);
                        newCacheFile.streamToSocket(socket, contentRangStart);
                    }
                } catch (Exception e) {
                    VLog.w("HttpMediaProxy", e);
                } finally {
                    VLog.d("HttpMediaProxy", "streaming complete");
                    IoUtils.closeSilently(output);
                }
            } else {
                clm.shutdown();
            }
        }
    }

    public void openServerSocket() {
        try {
            // Binds to loopback only; on failure, serverSocket and cache stay null and start2
            // refuses to start.
            serverSocket = new ServerSocket(port, 0, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
            port = serverSocket.getLocalPort();
            cache = CacheManager.getInstance();
        } catch (Exception e) {
            VLog.e("HttpMediaProxy", "initializing server error:", e);
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    /**
     * The executor is initialized before running is set and the thread starts, so acceptClient
     * always has an executor to submit to.
     */
    public synchronized void start2() {
        if (serverSocket == null) {
            VLog.w("HttpMediaProxy", "local socket server is not inited.");
            return;
        }

        cache.initExecutor();
        running = true;
        serverThread = new Thread(this, "http_media_proxy_svr");
        serverThread.start();
    }

    public void stop() {
        VLog.v("HttpMediaProxy", "stop http media proxy server.");
        // Cleared before the socket closes, so run's loop exits after the accept that closing
        // interrupts.
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            VLog.e("HttpMediaProxy", e);
        } finally {
            // Cache cleanup and executor shutdown are queued on that same executor, so stop
            // returns without waiting for them.
            CacheManager.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    cache.clearCache();
                    cache.shutdownExecutor();
                }
            });
        }
    }

    @Override
    public void run() {
        VLog.d("HttpMediaProxy", "media proxy server start running...");
        // Accept errors are logged and the loop continues; after stop, the close makes accept
        // throw once and the loop ends.
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                acceptClient(socket);
            } catch (Exception e) {
                VLog.e("HttpMediaProxy", "socket server new connect error.", e);
            }
        }
        VLog.d("HttpMediaProxy", "shutting down media proxy server.");
    }
}
