// Stand-in for the dash camera (a device): a small HTTP server on 127.0.0.1 that answers the camera's command API from a folder of files.
package stubs.camera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The camera as the SDK's HTTP transport reaches it:
 * <ul>
 * <li>{@code GET /?query_devinfo}: the device type (also the SDK's reachability ping).</li>
 * <li>{@code POST /vcam/cmd.cgi?cmd=NAME} with a JSON body: answered as
 * {@code {"errcode":N,"data":"<json>"}}. API_RequestSessionID opens a session; every other command must carry it
 * in the {@code sessionid} header, else errcode 1996488773 (session invalid). API_GetBaseInfo /
 * API_RequestCertificate give the camera's identity, API_GetStorageInfo the card (the folder's file system),
 * API_GeneralQuery / API_GeneralSave read and keep settings (record_status starts "on": the camera records;
 * system_run_time is the whole seconds since {@link #start()}; {@code {"keys":[..]}} /
 * {@code {"int_params":[{key,value}],"string_params":[..]}}), API_SetLogonInfo records a phone's logon
 * ({@code {device_name,imei,logon_time,postion}}) and API_GetLogonRecord lists the recorded logons, newest first
 * ({@code {"num":N}} asked, {@code {"info":[..]}} answered, at most N), APP_PlaybackListReq lists the recordings
 * ({@code {"num":N,"file":[{name,starttime,endtime,matchval}]}}), APP_EventListReq the files as events
 * ({@code {"num":N,"event":[{imgname,imgsize}|{bvideoname,bstarttime,bendtime,bvideosize}]}}), APP_DeleteEvent
 * deletes them, API_GetMailboxData reports each file that came to the card after the last listing as
 * MSG_EventOccured ({@code {"msg":[{msgid,data}]}}); other commands are acknowledged.</li>
 * <li>{@code POST /UploadFile}: a firmware upload (multipart form), kept on the card as {@link #firmware()}.</li>
 * <li>{@code GET /NAME}: the file NAME of the folder (Range honoured).</li>
 * </ul>
 * The folder (property {@code bririrex.camera.dir}, a temporary one when unset) is the camera's card: videos
 * (.mp4/.mov) named as the camera names them, {@code yyyyMMddHHmmss_SECONDS.mp4} (start time and length; other
 * names count from the file's time with no length), and pictures (.jpg). {@link #start()} runs one server per JVM
 * and sets {@code bririrex.camera.host} / {@code bririrex.camera.port}, where the SDK reads the camera's address.
 * The live stream (TCP/UDP) is not served.
 */
public final class CameraStandIn {

    public static final String HOST = "bririrex.camera.host";
    public static final String PORT = "bririrex.camera.port";
    public static final String DIR = "bririrex.camera.dir";
    private static final String RUNNING = "bririrex.camera.running";
    /** The card file where the camera keeps an uploaded firmware. */
    private static final String FIRMWARE = "firmware.upload";

    /** errcode of a command sent without the current session. */
    public static final int SESSION_INVALID = 1996488773;

    public static final String VENDOR = "vYou Technology";
    public static final String MODEL = "DDPai M5";
    public static final String VERSION = "v3.0.1.0";
    public static final String SERIAL = "DP5A0000000001";
    public static final String MAC = "00:11:22:33:44:55";

    private static final Pattern RECORDING = Pattern.compile("([0-9]{14})_([0-9]{1,6})\\.[A-Za-z0-9]+");

    private static volatile String session;
    private static final Map<String, Object> settings = new LinkedHashMap<>();
    static {
        settings.put("record_status", "on");
    }
    /** When {@link #start()} started the camera, in ms. */
    private static volatile long started;
    /** The logons the phones sent (API_SetLogonInfo), newest first. */
    private static final List<JSONObject> logons = new ArrayList<>();
    /** Card files the app has been told of (by a listing or the mailbox). */
    private static final java.util.Set<String> reported = new java.util.HashSet<>();

    private CameraStandIn() {
    }

    /**
     * Starts the camera unless this JVM already runs it, and returns its card folder.
     */
    public static synchronized File start() throws IOException {
        if (System.getProperty(RUNNING) == null) {
            File dir = new File(System.getProperty(DIR, Files.createTempDirectory("camera-card").toString()));
            dir.mkdirs();
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            System.setProperty(DIR, dir.getAbsolutePath());
            System.setProperty(HOST, "127.0.0.1");
            System.setProperty(PORT, String.valueOf(server.getLocalPort()));
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!server.isClosed()) {
                        try {
                            final Socket socket = server.accept();
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(socket);
                                }
                            }, "camera-standin-conn");
                            t.setDaemon(true);
                            t.start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "camera-standin");
            acceptor.setDaemon(true);
            acceptor.start();
            started = System.currentTimeMillis();
            System.setProperty(RUNNING, "true");
        }
        return card();
    }

    public static File card() {
        return new File(System.getProperty(DIR));
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            Map<String, String> headers = new LinkedHashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[0];
            if (headers.containsKey("content-length")) {
                body = readFully(in, Integer.parseInt(headers.get("content-length")));
            }
            String path = target;
            String query = "";
            int q = target.indexOf('?');
            if (q >= 0) {
                path = target.substring(0, q);
                query = target.substring(q + 1);
            }
            OutputStream out = s.getOutputStream();
            if ("/".equals(path) && query.startsWith("query_devinfo")) {
                JSONObject data = new JSONObject();
                data.put("vendor", VENDOR);
                data.put("model", MODEL);
                sendJson(out, envelope(0, data));
            } else if ("/vcam/cmd.cgi".equals(path)) {
                String cmd = "";
                for (String pair : query.split("&")) {
                    if (pair.startsWith("cmd=")) {
                        cmd = URLDecoder.decode(pair.substring(4), "UTF-8");
                    }
                }
                sendJson(out, command(cmd, headers.get("sessionid"), new String(body, StandardCharsets.UTF_8)));
            } else if ("/UploadFile".equals(path) && "POST".equals(method)) {
                Files.write(new File(card(), FIRMWARE).toPath(), uploadedFile(body));
                send(out, 200, "text/plain", new byte[0], null);
            } else if ("GET".equals(method)) {
                sendFile(out, URLDecoder.decode(path.substring(1), "UTF-8"), headers.get("range"));
            } else {
                send(out, 404, "text/plain", new byte[0], null);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            // the connection is dropped, as a camera does on a request it cannot read
        }
    }

    /** The file part of a multipart form body, as the app's firmware upload sends it. */
    private static byte[] uploadedFile(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        return start < 4 || end < start ? new byte[0] : Arrays.copyOfRange(body, start, end);
    }

    /** The firmware file last uploaded to the camera (POST /UploadFile), or null. */
    public static byte[] firmware() throws IOException {
        File file = new File(card(), FIRMWARE);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static JSONObject command(String cmd, String sessionId, String body) throws JSONException {
        if ("API_RequestSessionID".equals(cmd)) {
            session = UUID.randomUUID().toString().replace("-", "");
            return envelope(0, new JSONObject().put("acSessionId", session));
        }
        if (session == null || !session.equals(sessionId)) {
            return envelope(SESSION_INVALID, null);
        }
        JSONObject request = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
        switch (cmd) {
            case "API_RequestCertificate":
                return envelope(0, new JSONObject().put("mfr", VENDOR).put("type", 1).put("model", MODEL).put("p2p_uuid", ""));
            case "API_GetBaseInfo":
                return envelope(0, baseInfo());
            case "API_GetStorageInfo":
                return envelope(0, storageInfo());
            case "API_GeneralQuery":
                return envelope(0, querySettings(request.optJSONArray("keys")));
            case "API_GeneralSave":
                saveSettings(request.optJSONArray("int_params"));
                saveSettings(request.optJSONArray("string_params"));
                return envelope(0, null);
            case "API_SetLogonInfo":
                synchronized (logons) {
                    logons.add(0, request);
                }
                return envelope(0, null);
            case "API_GetLogonRecord":
                return envelope(0, logonRecord(request.optInt("num")));
            case "APP_PlaybackListReq":
                return envelope(0, playbackList());
            case "APP_EventListReq":
                return envelope(0, eventList());
            case "APP_ParkingEventListReq":
                return envelope(0, new JSONObject().put("num", 0).put("event", new JSONArray()));
            case "API_GetMailboxData":
                return envelope(0, mailbox());
            case "APP_DeleteEvent":
                JSONArray names = request.optJSONArray("file");
                for (int i = 0; names != null && i < names.length(); i++) {
                    File file = new File(card(), new File(names.optString(i)).getName());
                    file.delete();
                }
                return envelope(0, null);
            default:
                return envelope(0, null);
        }
    }

    private static JSONObject baseInfo() throws JSONException {
        JSONObject data = storageInfo();
        data.put("nickname", MODEL);
        data.put("model", MODEL);
        data.put("version", VERSION);
        data.put("sn", SERIAL);
        data.put("macaddr", MAC);
        data.put("uuid", SERIAL);
        data.put("cid", "");
        data.put("ordernum", "");
        data.put("totalruntime", 0);
        return data;
    }

    /** The card is the folder's file system, in KB (as an int, as the camera reports it). */
    private static JSONObject storageInfo() throws JSONException {
        File card = card();
        JSONObject data = new JSONObject();
        data.put("sdcapacity", (int) Math.min(Integer.MAX_VALUE, card.getTotalSpace() / 1024));
        data.put("sdspare", (int) Math.min(Integer.MAX_VALUE, card.getUsableSpace() / 1024));
        data.put("n_num", files(true).size());
        data.put("g_num", 0);
        return data;
    }

    private static JSONObject querySettings(JSONArray keys) throws JSONException {
        JSONArray ints = new JSONArray();
        JSONArray strings = new JSONArray();
        synchronized (settings) {
            for (int i = 0; keys != null && i < keys.length(); i++) {
                String key = keys.optString(i);
                Object value = "system_run_time".equals(key)
                        ? (int) ((System.currentTimeMillis() - started) / 1000) : settings.get(key);
                if (value instanceof Integer) {
                    ints.put(new JSONObject().put("key", key).put("value", value));
                } else if (value != null) {
                    strings.put(new JSONObject().put("key", key).put("value", value));
                }
            }
        }
        return new JSONObject().put("int_params", ints).put("string_params", strings);
    }

    private static void saveSettings(JSONArray params) {
        synchronized (settings) {
            for (int i = 0; params != null && i < params.length(); i++) {
                JSONObject param = params.optJSONObject(i);
                if (param != null && param.has("key")) {
                    settings.put(param.optString("key"), param.opt("value"));
                }
            }
        }
    }

    /** The last {@code num} logons, newest first. */
    private static JSONObject logonRecord(int num) throws JSONException {
        JSONArray info = new JSONArray();
        synchronized (logons) {
            for (int i = 0; i < num && i < logons.size(); i++) {
                info.put(logons.get(i));
            }
        }
        return new JSONObject().put("info", info);
    }

    private static JSONObject playbackList() throws JSONException {
        JSONArray list = new JSONArray();
        for (File video : files(true)) {
            long[] span = span(video);
            report(video);
            list.put(new JSONObject().put("name", video.getName()).put("starttime", String.valueOf(span[0]))
                    .put("endtime", String.valueOf(span[1])).put("matchval", 0));
        }
        return new JSONObject().put("num", list.length()).put("file", list);
    }

    private static JSONObject eventList() throws JSONException {
        JSONArray list = new JSONArray();
        for (File picture : files(false)) {
            report(picture);
            list.put(event(picture));
        }
        for (File video : files(true)) {
            report(video);
            list.put(event(video));
        }
        return new JSONObject().put("num", list.length()).put("event", list);
    }

    private static JSONObject event(File file) throws JSONException {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return new JSONObject().put("imgname", file.getName()).put("imgsize", file.length());
        }
        long[] span = span(file);
        return new JSONObject().put("bvideoname", file.getName()).put("bstarttime", span[0])
                .put("bendtime", span[1]).put("bvideosize", file.length());
    }

    /** The camera's mailbox: one MSG_EventOccured for each card file that came after the app's last listing. */
    private static JSONObject mailbox() throws JSONException {
        JSONArray msgs = new JSONArray();
        List<File> all = files(false);
        all.addAll(files(true));
        for (File file : all) {
            if (report(file)) {
                msgs.put(new JSONObject().put("msgid", "MSG_EventOccured").put("data", event(file).toString()));
            }
        }
        return new JSONObject().put("msg", msgs);
    }

    /** Marks the file as told; true when it was not told before. */
    private static boolean report(File file) {
        synchronized (reported) {
            return reported.add(file.getName());
        }
    }

    /** Start and end in seconds since 1970, from the name when the camera named it, else from the file's time. */
    private static long[] span(File video) {
        Matcher m = RECORDING.matcher(video.getName());
        if (m.matches()) {
            try {
                long start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(m.group(1)).getTime() / 1000;
                return new long[]{start, start + Long.parseLong(m.group(2))};
            } catch (ParseException e) {
                // falls back to the file's time
            }
        }
        long time = video.lastModified() / 1000;
        return new long[]{time, time};
    }

    private static List<File> files(boolean videos) {
        File[] all = card().listFiles();
        List<File> list = new ArrayList<>();
        if (all == null) {
            return list;
        }
        Arrays.sort(all);
        for (File file : all) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            boolean video = name.endsWith(".mp4") || name.endsWith(".mov");
            boolean picture = name.endsWith(".jpg") || name.endsWith(".jpeg");
            if (file.isFile() && (videos ? video : picture)) {
                list.add(file);
            }
        }
        return list;
    }

    private static JSONObject envelope(int errcode, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("errcode", errcode);
        if (data != null) {
            json.put("data", data.toString());
        }
        return json;
    }

    private static void sendJson(OutputStream out, JSONObject json) throws IOException {
        send(out, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static void sendFile(OutputStream out, String name, String range) throws IOException {
        File file = new File(card(), name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            send(out, 404, "text/plain", new byte[0], null);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            int from = Integer.parseInt(r[0].trim());
            int to = r.length > 1 && !r[1].trim().isEmpty() ? Integer.parseInt(r[1].trim()) : bytes.length - 1;
            if (from < bytes.length) {
                to = Math.min(to, bytes.length - 1);
                send(out, 206, "application/octet-stream", Arrays.copyOfRange(bytes, from, to + 1),
                        "Content-Range: bytes " + from + "-" + to + "/" + bytes.length);
                return;
            }
        }
        send(out, 200, "application/octet-stream", bytes, null);
    }

    private static void send(OutputStream out, int code, String type, byte[] body, String extraHeader) throws IOException {
        String reason = code == 200 ? "OK" : code == 206 ? "Partial Content" : "Not Found";
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        head.append("Content-Type: ").append(type).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        if (extraHeader != null) {
            head.append(extraHeader).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] buf = new byte[length];
        int off = 0;
        while (off < length) {
            int n = in.read(buf, off, length - off);
            if (n < 0) {
                break;
            }
            off += n;
        }
        return off == length ? buf : Arrays.copyOf(buf, off);
    }
}
