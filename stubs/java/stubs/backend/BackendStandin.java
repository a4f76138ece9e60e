// Stand-in for the app's backend and its Wi-Fi devices (not available): a small server on 127.0.0.1 that answers from a folder.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ym.ecpark.httprequest.utils.Tea;
import com.ym.ecpark.obd.socket.protocol.FrameBean;
import com.ym.ecpark.obd.socket.protocol.FrameHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Two listeners on 127.0.0.1, pointed at by system properties that the app reads where it names each address:
 * <ul>
 * <li>{@code obd.server} (base URL, e.g. http://127.0.0.1:18080/): the backend. A form field {@code parameters}
 * is decoded with the app's Tea; each answer is the envelope {"code","msg","data"} encoded with Tea.</li>
 * <li>{@code obd.device.server} (base URL) and {@code obd.device.socket} (host:port), one port: the devices on the
 * car's Wi-Fi. HTTP gets the same envelope in plain text (SimpleRetrofit); a frame starting with A5 A5
 * (obd.socket) is answered by the frame the code waits for: same CRL, FUNC | 0x80, data = the Wi-Fi password for
 * FUNC 2, else 1 (acknowledgement, also for the heartbeat). FUNC 3 sets the password.</li>
 * </ul>
 * The folder {@code obd.standin.dir} (a temporary folder when unset) holds what the run gives and gets:
 * {@code data/<path>.json} is the data answered for that path (success with {} when absent; a JSON object of only
 * code/msg/data is sent as the whole envelope), {@code files/<path>} is served as is (downloads, Range honoured),
 * and each request received is written to {@code requests/NNNNNN.properties} (method, path, query, body, each form
 * field as field.NAME with parameters decoded, each header as header.name). The state lives in that folder, so
 * every Robolectric sandbox of one JVM shares the one server; {@link #start()} starts it once per JVM and sets the
 * properties that are not set yet (set them before the app's classes load).
 */
public final class BackendStandin {

    public static final String SERVER = "obd.server";
    public static final String DEVICE_SERVER = "obd.device.server";
    public static final String DEVICE_SOCKET = "obd.device.socket";
    public static final String DIR = "obd.standin.dir";
    private static final String RUNNING = "obd.standin.running";

    private static final String SUCCESS = "00000";

    private static final AtomicInteger SEQ = new AtomicInteger();
    private static String sWifiPassword = "12345678";

    private BackendStandin() {
    }

    /**
     * Starts the server unless this JVM already runs it, and returns its folder.
     */
    public static synchronized File start() throws IOException {
        if (System.getProperty(RUNNING) == null) {
            File dir = new File(System.getProperty(DIR, Files.createTempDirectory("obd-standin").toString()));
            new File(dir, "data").mkdirs();
            new File(dir, "files").mkdirs();
            new File(dir, "requests").mkdirs();
            ServerSocket backend = bind(System.getProperty(SERVER));
            ServerSocket device = bind(System.getProperty(DEVICE_SERVER));
            System.setProperty(DIR, dir.getAbsolutePath());
            System.setProperty(SERVER, "http://127.0.0.1:" + backend.getLocalPort() + "/");
            System.setProperty(DEVICE_SERVER, "http://127.0.0.1:" + device.getLocalPort() + "/");
            if (System.getProperty(DEVICE_SOCKET) == null) {
                System.setProperty(DEVICE_SOCKET, "127.0.0.1:" + device.getLocalPort());
            }
            accept(backend, dir, true);
            accept(device, dir, false);
            System.setProperty(RUNNING, "true");
        }
        return dir();
    }

    public static File dir() {
        return new File(System.getProperty(DIR));
    }

    /**
     * Gives the data answered for a path, e.g. answer("user/login", "{\"token\":\"t\"}").
     */
    public static void answer(String path, String json) throws IOException {
        File file = new File(dir(), "data/" + strip(path) + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The requests received so far, oldest first.
     */
    public static List<Properties> requests() throws IOException {
        File[] files = new File(dir(), "requests").listFiles();
        List<Properties> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
            list.add(properties);
        }
        return list;
    }

    /**
     * Forgets the answers given and the requests recorded.
     */
    public static void reset() {
        delete(new File(dir(), "data"));
        delete(new File(dir(), "requests"));
        new File(dir(), "data").mkdirs();
        new File(dir(), "requests").mkdirs();
    }

    private static ServerSocket bind(String address) throws IOException {
        int port = address == null ? 0 : URI.create(address).getPort();
        return new ServerSocket(Math.max(port, 0), 50, InetAddress.getByName("127.0.0.1"));
    }

    private static void accept(ServerSocket server, File dir, boolean backend) {
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> {
                    try (Socket s = socket) {
                        PushbackInputStream in = new PushbackInputStream(s.getInputStream(), 1);
                        int first = in.read();
                        if (first < 0) {
                            return;
                        }
                        in.unread(first);
                        if (!backend && first == 0xA5) {
                            frames(in, s.getOutputStream());
                        } else {
                            http(in, s.getOutputStream(), dir, backend);
                        }
                    }
                });
            }
        });
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
            }
        }, "obd-standin");
        thread.setDaemon(true);
        thread.start();
    }

    private static void frames(InputStream in, OutputStream out) throws IOException {
        byte[] head = new byte[4];
        while (readFully(in, head)) {
            byte[] frame = new byte[((head[2] & 0xFF) << 8 | (head[3] & 0xFF)) + 8];
            System.arraycopy(head, 0, frame, 0, 4);
            if (!readFully(in, frame, 4)) {
                return;
            }
            FrameBean request = FrameHandler.decode(frame);
            if (request == null) {
                continue;
            }
            byte[] data = {1};
            if (request.funcCode == 2) {
                data = sWifiPassword.getBytes(StandardCharsets.UTF_8);
            } else if (request.funcCode == 3) {
                sWifiPassword = new String(request.data, StandardCharsets.UTF_8);
            }
            out.write(FrameHandler.code(new FrameBean(data.length + 2, request.crlCode, request.funcCode | 0x80, data)));
            out.flush();
        }
    }

    private static void http(InputStream in, OutputStream out, File dir, boolean backend) throws IOException {
        String[] line = readLine(in).split(" ");
        if (line.length < 2) {
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        readFully(in, body, 0);
        URI uri = URI.create(line[1].replaceFirst("^/+", "/")); // "//a/b" would read "a" as a host
        String path = strip(uri.getRawPath());

        Properties record = new Properties();
        record.setProperty("method", line[0]);
        record.setProperty("path", path);
        record.setProperty("query", uri.getRawQuery() == null ? "" : uri.getRawQuery());
        record.setProperty("body", new String(body, StandardCharsets.UTF_8));
        headers.forEach((name, value) -> record.setProperty("header." + name, value));
        if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if ("parameters".equals(name) && !value.isEmpty()) {
                    String plain = Tea.decryptByBase64Tea(value);
                    value = plain != null ? plain : value;
                }
                record.setProperty("field." + name, value);
            }
        }
        File records = new File(dir, "requests");
        records.mkdirs();
        try (OutputStream recordOut = new FileOutputStream(new File(records, String.format("%06d.properties", SEQ.incrementAndGet())))) {
            record.store(recordOut, null);
        }

        File file = new File(dir, "files/" + path);
        if (!path.isEmpty() && file.isFile()) {
            sendFile(out, file, headers.get("range"), "HEAD".equals(line[0]));
            return;
        }
        String text = envelope(new File(dir, "data/" + path + ".json"));
        if (backend) {
            text = Tea.encryptByBase64Tea(text);
        }
        send(out, "200 OK", "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    private static String envelope(File file) throws IOException {
        if (!file.isFile()) {
            return "{\"code\":\"" + SUCCESS + "\",\"msg\":\"\",\"data\":{}}";
        }
        JsonElement given = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (given.isJsonObject() && given.getAsJsonObject().has("code")
                && given.getAsJsonObject().keySet().stream().allMatch(k -> k.equals("code") || k.equals("msg") || k.equals("data"))) {
            return given.toString();
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", SUCCESS);
        envelope.addProperty("msg", "");
        envelope.add("data", given);
        return envelope.toString();
    }

    private static void sendFile(OutputStream out, File file, String range, boolean head) throws IOException {
        byte[] content = Files.readAllBytes(file.toPath());
        long start = 0;
        long end = content.length - 1;
        String status = "200 OK";
        String contentRange = null;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Math.min(Long.parseLong(bounds[0]), content.length);
            if (!bounds[1].isEmpty()) {
                end = Math.min(Long.parseLong(bounds[1]), end);
            }
            status = "206 Partial Content";
            contentRange = "bytes " + start + "-" + end + "/" + content.length;
        }
        byte[] part = Arrays.copyOfRange(content, (int) start, (int) Math.max(start, end + 1));
        send(out, status, "application/octet-stream", head ? new byte[0] : part, contentRange);
    }

    private static void send(OutputStream out, String status, String type, byte[] body, String contentRange) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + (contentRange == null ? "" : "\r\nContent-Range: " + contentRange) + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        return readFully(in, buffer, 0);
    }

    private static boolean readFully(InputStream in, byte[] buffer, int offset) throws IOException {
        for (int n; offset < buffer.length; offset += n) {
            n = in.read(buffer, offset, buffer.length - offset);
            if (n < 0) {
                return false;
            }
        }
        return true;
    }

    private static String strip(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
