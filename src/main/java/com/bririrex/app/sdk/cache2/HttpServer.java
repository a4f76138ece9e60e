/*
 * Serves one media URL to a local player over a loopback socket while a BlockDownloadLoader fills
 * a cache file named by the MD5 of that URL. A listener thread accepts connections and hands each
 * one to a ClientHandler on a cached thread pool. Each handler reads the request line and its
 * Range and User-Agent headers, then waits until the loader knows the file size. It rewrites the
 * loader's stored response headers for the requested offset and streams the cache file in 64 KB
 * blocks, waiting for the loader before each block. stop ends the listener and every open client,
 * then stops the loader.
 */
package com.bririrex.app.sdk.cache2;

import android.text.TextUtils;

import com.bririrex.app.sdk.player.PlayerConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpRequest;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHttpRequest;

/** local caching server.
 * 播放器通过本地端口请求数据，数据从缓存文件读取并发送；请求位置的数据还没有下载时，等待加载器下载。*/
public class HttpServer {
    private static final String TAG = "";
    /**
     * Starts at 0 so the ServerSocket binds to a free port chosen by the system; the constructor
     * then overwrites it with the real port.
     */
    private int localPort;
    private ServerSocket serverSocket;
    private Thread listenerThread;
    private String url;
    /**
     * Handlers are added on accept and removed only when stop clears the list; the list is
     * synchronized because the listener thread and stop touch it from different threads.
     */
    private List<ClientHandler> clients;
    private final ExecutorService threadPool;
    private CompletionCallback completionCallback = null;
    private BlockDownloadLoader cacheLoader;
    private boolean keepCache;
    /**
     * Set only through stopWithLength; together with totalLength it is handed to the loader's
     * stop, so a plain stop passes false and -1.
     */
    private boolean stopRequested;
    private long totalLength = -1;
    private String cachePath;
    private boolean running = false;

    public interface CompletionCallback {
        void onCompleted();
    }

    public interface EventListener2 {
        void onStart(String id);

        void onProgress(String id, long percent);

        void onFinish(String id, String localFile, boolean isSaveCache);

        void onError(String id);

        void onUpdate(String id, long progress);
    }

    public void setListener(EventListener2 listener) {
        if (this.cacheLoader != null) {
            this.cacheLoader.setProgressListener(listener);
        }
    }

    /**
     * The cache directory is created before the path is built, and the loader is created before
     * the socket, so handlers can use both as soon as connections arrive. If binding fails, the
     * error is only printed: there is no listener thread and getPort returns 0.
     */
    public HttpServer(String url, CompletionCallback completionCallback) {
        this.clients = Collections.synchronizedList(new ArrayList<ClientHandler>());
        this.threadPool = Executors.newCachedThreadPool();
        this.listenerThread = null;
        this.completionCallback = null;
        VLog.i(TAG, "create HttpServier from url : " + url);
        this.running = true;
        this.url = url;
        this.completionCallback = completionCallback;
        FileUtils.createIfNoExists(PlayerConfig.getCachePath() + "tmp/");
        this.cachePath = PlayerConfig.getCachePath() + "tmp/" + MD5Utils.md5hash(url);
        this.cacheLoader = BlockDownloadLoader.create(url, this.cachePath, this.completionCallback);
        try {
            this.serverSocket = new ServerSocket(this.localPort, 0, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));

            // With a 2-second accept timeout, accept throws regularly, so the loop below rechecks
            // running even when no client connects.
            this.serverSocket.setSoTimeout(2000);
            this.localPort = this.serverSocket.getLocalPort();
            (this.listenerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (HttpServer.this.running) {
                        try {
                            // After stop closes the socket, accept throws IOException; running is
                            // already false, so the loop exits.
                            final Socket socket = HttpServer.this.serverSocket.accept();
                            if (socket != null) {
                                final ClientHandler worker = new ClientHandler(socket);
                                HttpServer.this.clients.add(worker);
                                HttpServer.this.threadPool.execute(worker);
                            }
                        } catch (IOException ie) {
                            // accept timed out or failed, check running again
                        }
                    }
                }
            }, "thread-httpserver-listener")).start();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public int getPort() {
        return this.localPort;
    }

    /**
     * Records the request and the length before calling stop, which reads both when it stops the
     * loader.
     */
    public void stopWithLength(long totalLength) {
        this.stopRequested = true;
        this.totalLength = totalLength;
        this.stop();
    }

    public void stop() {
        VLog.v(HttpServer.TAG, "stop start");
        final long startTime = System.currentTimeMillis();
        // Cleared first so the listener loop and the handlers' wait loops exit once their sockets
        // are closed.
        this.running = false;
        if (this.serverSocket != null) {
            try {
                this.serverSocket.close();
            } catch (IOException e) {
                VLog.e(HttpServer.TAG, e);
            }
        }
        // Iterating a synchronized list needs the list's own lock; without it, an accept during
        // stop could throw ConcurrentModificationException. Closing each client socket makes a
        // blocked write in writeResponse fail and end its handler.
        synchronized (this.clients) {
            for (final ClientHandler client : this.clients) {
                if (client == null) {
                    continue;
                }
                try {
                    client.socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.clients.clear();
        }
        // The loader stops only after every socket is closed, so no handler is still waiting on
        // it.
        this.cacheLoader.stop(this.stopRequested, this.totalLength, this.keepCache);
        VLog.v(HttpServer.TAG, "stop use time : " + (System.currentTimeMillis() - startTime));
    }

    class ClientHandler implements Runnable {
        private Socket socket;
        private HttpRequest request;
        /**
         * Start offset parsed from the Range header; it stays 0 when the header is absent.
         */
        private long rangeStart;
        /**
         * Bytes written to this client so far; writeResponse passes it with rangeStart when it
         * asks the loader whether the next block is ready.
         */
        private long bytesSent;

        public ClientHandler(final Socket socket) {
            this.rangeStart = 0L;
            this.bytesSent = 0L;
            this.socket = socket;
        }

        private HttpRequest readRequest(final Socket socket) {
            String firstLine = null;
            String rang = null;
            String agent = null;
            try {
                final InputStream inputSteam = socket.getInputStream();
                final BufferedReader br = new BufferedReader(new InputStreamReader(inputSteam), 1024);
                firstLine = br.readLine();
                VLog.v(HttpServer.TAG, "=============readRequest start==============");
                boolean isRange = false;
                boolean isAgent = false;
                String headerLine = null;
                // Stops at the first null or blank line, once both headers are found, or when the
                // reader has no buffered data ready. Matching is case-insensitive but needs
                // exactly one space after the colon.
                do {
                    headerLine = br.readLine();
                    VLog.v(HttpServer.TAG, headerLine);
                    if (headerLine != null && headerLine.toLowerCase().startsWith("range: ")) {
                        isRange = true;
                        rang = headerLine.substring(7);
                    }
                    if (headerLine != null && headerLine.toLowerCase().startsWith("user-agent: ")) {
                        isAgent = true;
                        agent = headerLine.substring(12);
                    }
                }
                while ((!isRange || !isAgent) && !TextUtils.isEmpty(headerLine) && br.ready());
                VLog.v(HttpServer.TAG, "=============readRequest  end==============");
            } catch (IOException ie) {
                return null;
            }
            if (firstLine == null) {
                return null;
            }
            final StringTokenizer countTokens = new StringTokenizer(firstLine);
            final String next = countTokens.nextToken();
            // The request target must contain at least two tokens, or nextToken throws
            // NoSuchElementException; substring(1) drops the leading slash.
            final String realUri = countTokens.nextToken().substring(1);
            final BasicHttpRequest request = new BasicHttpRequest(next, realUri, new ProtocolVersion("HTTP", 1, 1));
            if (rang != null) {
                request.addHeader("Range", rang);
                int endPos = 0;
                if (rang.contains("-")) {
                    endPos = rang.indexOf('-');
                } else {
                    endPos = rang.length();
                }
                // For "bytes=1000-1999", indexOf('-') is 10 and substring(6, 10) yields 1000; the
                // end value is ignored. A value that is not a number throws NumberFormatException
                // out of run.
                this.rangeStart = Long.parseLong(rang.substring(6, endPos));
            }
            if (agent != null) {
                request.addHeader("User-Agent", agent);
            }
            return request;
        }

        private void writeResponse(final Socket socket) {
            // Polls every 400 ms until the loader reports a non-negative file size, or until the
            // server stops.
            while (HttpServer.this.running && HttpServer.this.cacheLoader.getFileSize() < 0) {
                try {
                    VLog.v(HttpServer.TAG, "loader file is not create wait 100ms");
                    Thread.sleep(400);
                } catch (InterruptedException e1) {
                    VLog.e(HttpServer.TAG, e1);
                }
            }
            // Adjust the loader's response headers to the requested range
            final StringBuffer resHeaderStr = new StringBuffer();
            // Only a non-zero offset changes the lengths. With rangeStart 400 and file size 1000,
            // "Content-Range: bytes 0-999/1000" becomes "bytes 400-999/1000". The first 15
            // characters "Content-Length:" are kept and 600 is appended with no space after the
            // colon.
            final String[] reshders = HttpServer.this.cacheLoader.responseHeaders.toString().split("\n");
            for (String header : reshders) {
                if (this.rangeStart != 0) {
                    if (header.contains("Content-Range")) {
                        header = header.replace("0-", this.rangeStart + "-");
                    } else if (header.contains("Content-Length")) {
                        header = header.substring(0, 15).concat(String.valueOf(HttpServer.this.cacheLoader.getFileSize() - this.rangeStart));
                    }
                }
                if (header.contains("Connection")) {
                    header = header.replace("close", "keep-alive").replace("Close", "keep-alive");
                }
                resHeaderStr.append(header).append("\n");
            }
            resHeaderStr.append("\n");
            VLog.v(HttpServer.TAG, "=================respone header start========================");
            VLog.v(HttpServer.TAG, resHeaderStr.toString());
            VLog.v(HttpServer.TAG, "=================respone header end========================");
            OutputStream out = null;
            RandomAccessFile raf = null;
            try {
                if (!socket.isClosed()) {
                    out = socket.getOutputStream();
                    byte[] buffer = resHeaderStr.toString().getBytes();
                    out.write(buffer, 0, buffer.length);
                    out.flush();
                    // The buffer size matches the 65536-byte block that ensureRangeDownloaded is
                    // asked for, so each read covers no more than one awaited block.
                    buffer = new byte[65536];
                    raf = new RandomAccessFile(HttpServer.this.cachePath, "r");
                    // 定位到要跳转的位置
                    if (this.rangeStart != 0) {
                        raf.seek(this.rangeStart);
                    }
                    while (HttpServer.this.running) {
                        // wait until the loader has the next block
                        while (HttpServer.this.running && !HttpServer.this.cacheLoader.ensureRangeDownloaded(this.rangeStart, this.bytesSent, 65536)) {
                            try {
                                VLog.v(HttpServer.TAG, "no data to read wait 100ms,range=" + this.rangeStart + ",write=" + this.bytesSent);
                                Thread.sleep(100);
                            } catch (InterruptedException e2) {
                                VLog.e(HttpServer.TAG, e2);
                            }
                        }
                        // A read may return fewer bytes than the buffer holds; -1 at end of file,
                        // or a closed or shut-down socket, ends the stream.
                        final int readSize = raf.read(buffer, 0, buffer.length);
                        if (readSize <= -1 || socket.isOutputShutdown() || socket.isClosed()) {
                            VLog.v(HttpServer.TAG, " range : " + this.rangeStart + ",write file end : " + this.bytesSent);
                            break;
                        }
                        out.write(buffer, 0, readSize);
                        out.flush();
                        this.bytesSent += readSize;
                    }
                }
            } catch (IOException e3) {
                VLog.e(HttpServer.TAG, "IOException in socket range : " + this.rangeStart + ",write=" + this.bytesSent);
                VLog.e(HttpServer.TAG, e3);
            } finally {
                // Closes the stream, the socket and the file on every exit, including an
                // IOException from a client that disconnected.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e4) {
                    VLog.e(HttpServer.TAG, e4);
                }
            }
        }

        @Override
        public void run() {
            // When the request cannot be read, nothing is written back.
            this.request = this.readRequest(this.socket);
            if (this.request != null) {
                this.writeResponse(this.socket);
            }
        }
    }
}
