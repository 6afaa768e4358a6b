/*
 * STAND-IN, NOT THE REAL SERVICE. A small local replacement for the app's servers, so that each
 * job of the app can run end to end on this machine. The app's host names (*.example) are mapped
 * to 127.0.0.1 by stubs/server/hosts (JVM flag -Djdk.net.hosts.file=stubs/server/hosts); this
 * server binds 127.0.0.1:80 and routes by path alone (see Api for the routing table).
 *
 * In a JVM (tests):   StandInServer.start();  StandInServer.reset();  StandInServer.markBought(uid, videoId);  StandInServer.errorLogs();
 * Alone:              java -Djdk.net.hosts.file=stubs/server/hosts -cp <classes>:<android-all jar> server.StandInServer
 *
 * The store is filled from stubs/server/seed.json (relative to the working directory, or the path
 * in -Dstandin.seed=...). -Dstandin.port=... changes the port (default 80).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static HttpServer server;
    private static boolean started;
    private static volatile Api api;
    /** What delegate gives when this copy serves the call itself. */
    private static final Object HERE = new Object();

    private StandInServer() {}

    // ---- public API --------------------------------------------------------------------------

    /**
     * Starts the server once per JVM: a copy of this class in another class loader (e.g. a
     * Robolectric sandbox) hands the call to the copy in the system class loader, so all copies
     * share one server and one store. If the port is taken (an instance outside this JVM), it says
     * so and goes on.
     */
    public static synchronized void start() {
        if (delegate("start") != HERE) return;
        if (started) return;
        started = true;
        try {
            api = new Api(Store.load(seedPath()));
            int port = Integer.getInteger("standin.port", 80);
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so the server's own dispatcher thread is a daemon too
            // and a test JVM can exit without stopping it
            Thread starter = new Thread(s::start, "stand-in-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            log("listening on 127.0.0.1:" + port + ", seed " + seedPath());
        } catch (BindException e) {
            log("port in use; assuming another stand-in instance answers there (" + e.getMessage() + ")");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /** Reloads the seed: every write since start is forgotten. */
    public static synchronized void reset() {
        if (delegate("reset") != HERE) return;
        if (!started) { start(); return; }
        try {
            api = new Api(Store.load(seedPath()));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed failed to load", e);
        }
    }

    /** The billing stand-in's only way to "pay": a test marks video videoId bought by user uid. */
    public static synchronized void markBought(String uid, String videoId) {
        if (delegate("markBought", uid, videoId) != HERE) return;
        if (!started) start();
        Api a = api;
        synchronized (a.st) {
            a.st.bought.computeIfAbsent(uid, k -> new TreeSet<>()).add(videoId);
        }
    }

    /** The error reports received so far (setAppErrLog.aspx), one JSON object of its fields each, as a JSON array. */
    public static synchronized String errorLogs() {
        Object logs = delegate("errorLogs");
        if (logs != HERE) return (String) logs;
        if (!started) start();
        Api a = api;
        synchronized (a.st) {
            return new org.json.JSONArray(a.st.errorLogs).toString();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (server == null) System.exit(1);
        Thread.currentThread().join();
    }

    private static String seedPath() { return System.getProperty("standin.seed", "stubs/server/seed.json"); }

    private static void log(String s) { System.out.println("[stand-in server] " + s); }

    /**
     * Runs the named method on the copy of this class in the system class loader, if that is
     * another copy, and gives its result; HERE when this copy serves.
     */
    private static Object delegate(String name, String... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandInServer.class.getClassLoader() == system) return HERE;
        Class<?> home;
        try {
            home = Class.forName(StandInServer.class.getName(), true, system);
        } catch (Throwable e) {
            return HERE; // not visible there: this copy serves
        }
        if (home == StandInServer.class) return HERE;
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method m = home.getMethod(name, types);
            return m.invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in server: " + name + " failed", e.getCause() != null ? e.getCause() : e);
        }
    }

    // ---- requests ----------------------------------------------------------------------------

    /** One request: path, merged query and body parameters, and uploaded files. */
    static final class Req {
        String method = "GET", path = "/";
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        String s(String k) { String v = p.get(k); return v == null ? "" : v; }

        int i(String k, int dflt) {
            try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return dflt; }
        }
    }

    static final class Part { String name = "", filename = "", type = ""; byte[] bytes = new byte[0]; }

    /** A non-JSON reply: bytes with a content type; ranged ones honour a Range header. */
    static final class Raw {
        String type; byte[] bytes; boolean ranged, paced;
        static Raw of(String type, byte[] bytes) { Raw r = new Raw(); r.type = type; r.bytes = bytes; return r; }
        Raw ranged() { ranged = true; return this; }
        /** Sent in 2 KB pieces 50 ms apart (about 40 KB/s), as over a real line: a download can be watched and paused. */
        Raw paced() { paced = true; return this; }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getRawPath() == null ? "/" : decode(ex.getRequestURI().getRawPath().replace("+", "%2B"));
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, type, r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";]+)", Pattern.CASE_INSENSITIVE);

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void multipart(byte[] body, String contentType, Req r) {
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) return;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                String partType = "";
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        Matcher n = NAME.matcher(line), f = FILENAME.matcher(line);
                        if (n.find()) part.name = n.group(1);
                        if (f.find()) part.filename = f.group(1);
                    } else if (lower.startsWith("content-type:")) {
                        partType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (FILENAME.matcher(head).find()) {
                    part.type = partType.replaceAll(";.*", "").trim();
                    part.bytes = data;
                    r.files.put(part.name, part);
                } else {
                    Matcher cs = CHARSET.matcher(partType);
                    Charset charset = StandardCharsets.UTF_8;
                    try { if (cs.find()) charset = Charset.forName(cs.group(1).trim()); } catch (Exception ignored) { }
                    r.p.put(part.name, new String(data, charset));
                }
            }
            pos = next;
        }
    }

    private static int skipCrlf(byte[] b, int i) { return i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n' ? i + 2 : i; }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- dispatch and replies ------------------------------------------------------------------

    private static void handle(HttpExchange ex) {
        try {
            Object out;
            try {
                Req r = parse(ex);
                Api a = api;
                Api.Handler h = a.route(r.path);
                if (h == null) {
                    out = null;
                } else {
                    synchronized (a.st) { out = h.handle(r); }
                }
            } catch (Exception e) {
                e.printStackTrace();
                out = Api.fail("0", "服务器错误: " + e);
            }
            if (out == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
            else if (out instanceof JSONObject) send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8), null);
            else if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8), null);
            else sendRaw(ex, (Raw) out);
        } catch (IOException e) {
            // the client went away (e.g. a download that only wanted Content-Length)
        } finally {
            ex.close();
        }
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private static void sendRaw(HttpExchange ex, Raw raw) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int total = raw.bytes.length;
        if (raw.ranged) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = range == null || !raw.ranged ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, raw.type, raw.bytes, null, raw.paced);
            return;
        }
        long from, to;
        if (m.group(1).isEmpty()) { // suffix: the last N bytes
            from = Math.max(0, total - Long.parseLong(m.group(2)));
            to = total - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? total - 1 : Math.min(total - 1, Long.parseLong(m.group(2)));
        }
        if (from >= total || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
            send(ex, 416, "text/plain", new byte[0], null);
            return;
        }
        byte[] part = java.util.Arrays.copyOfRange(raw.bytes, (int) from, (int) to + 1);
        send(ex, 206, raw.type, part, "bytes " + from + "-" + to + "/" + total, raw.paced);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, String contentRange) throws IOException {
        send(ex, code, type, body, contentRange, false);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, String contentRange, boolean paced) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (contentRange != null) ex.getResponseHeaders().set("Content-Range", contentRange);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            int piece = paced ? 2048 : Math.max(1, body.length);
            for (int at = 0; at < body.length; at += piece) {
                if (at > 0) {
                    try { Thread.sleep(50); } catch (InterruptedException e) { throw new IOException(e); }
                }
                os.write(body, at, Math.min(piece, body.length - at));
                os.flush();
            }
        }
    }
}
