// Stand-in for the app's backend server: a loopback HTTP server with a route table; handlers are grouped by area (AccountApi, SettingApi).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a loopback HTTP server on a free port, started at most once per JVM by start(), which first
 * has each area's routes() register handlers through route() into a shared static list checked in
 * registration order, first match winning. A daemon thread accepts connections and hands each
 * socket to its own daemon thread running serve(). serve() reads the request line, headers and
 * body (chunked or Content-Length), then merges query, path, form, JSON and multipart fields into
 * Req.p, saving uploaded files to r.files. The matched handler runs under a lock on Store.class.
 * No match or a null result gives 404; otherwise a File is sent as bytes, a String as HTML and
 * anything else as JSON. Every POST reply adds Set-Cookie, echoing the "sid" header or a fresh
 * JSESSIONID.
 */
public final class Backend {

    public interface Handler {
        /** Returns a JSON object/array (or Map/List), a String (served as HTML) or a File. */
        Object handle(Req r) throws Exception;
    }

    /** One request: query, form, JSON and multipart text fields and path segments all land in p. */
    public static final class Req {
        public final String method;
        public final Map<String, String> p = new HashMap<String, String>();
        public final Map<String, File> files = new HashMap<String, File>();
        public Object json;

        Req(String method) {
            this.method = method;
        }

        public String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private static final List<Object[]> routes = new ArrayList<Object[]>();
    private static String base;

    private Backend() {
    }

    /** Starts the server once per JVM and returns its base URL, e.g. "http://127.0.0.1:40123". */
    public static synchronized String start() {
        if (base == null) {
            try {
                final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                AccountApi.routes();
                SettingApi.routes();
                ProfileApi.routes();
                HealthApi.routes();
                WalletApi.routes();
                RecordApi.routes();
                PlanApi.routes();
                ActivityApi.routes();
                SportRunApi.routes();
                GroupApi.routes();
                RunDateApi.routes();
                FriendApi.routes();
                LossWeightApi.routes();
                IndoorApi.routes();
                daemon(() -> {
                    while (true) {
                        try {
                            final Socket s = server.accept();
                            daemon(() -> serve(s));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                base = "http://127.0.0.1:" + server.getLocalPort();
            } catch (Exception e) {
                throw new IllegalStateException("backend start failed", e);
            }
        }
        return base;
    }

    public static String baseUrl() {
        return base;
    }

    /** Pattern like "/userBind/binds/{userId}.do"; each {name} matches one path segment into r.p. */
    public static void route(String pattern, Handler h) {
        List<String> names = new ArrayList<String>();
        StringBuilder re = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+?)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(pattern.substring(last)));
        routes.add(new Object[]{Pattern.compile(re.toString()), names, h});
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        t.start();
    }

    /**
     * One request per connection, answered with "Connection: close". A plain socket server rather than
     * com.sun.net.httpserver, whose header map would send "Set-cookie", and the app looks for "Set-Cookie" exactly.
     */
    private static void serve(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0)
                    headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            byte[] body = readBody(in, headers);
            Req r = new Req(line[0]);
            String target = line[1].replaceFirst("^https?://[^/]*", "");
            int q = target.indexOf('?');
            String path = q >= 0 ? target.substring(0, q) : target;
            query(q >= 0 ? target.substring(q + 1) : null, r, true);
            Object out = null;
            boolean found = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[0]).matcher(path);
                if (m.matches()) {
                    @SuppressWarnings("unchecked")
                    List<String> names = (List<String>) route[1];
                    for (int i = 0; i < names.size(); i++)
                        r.p.put(names.get(i), decode(m.group(i + 1), true));
                    body(body, headers.get("content-type"), r);
                    synchronized (Store.class) {
                        out = ((Handler) route[2]).handle(r);
                    }
                    found = true;
                    break;
                }
            }
            String cookie = null;
            if ("POST".equals(r.method)) {
                String sid = headers.get("sid");
                cookie = sid != null && sid.length() > 0 ? sid : "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/";
            }
            if (!found || out == null) {
                send(s, "404 Not Found", "text/plain", new byte[0], cookie);
            } else if (out instanceof File) {
                send(s, "200 OK", "application/octet-stream", Files.readAllBytes(((File) out).toPath()), cookie);
            } else if (out instanceof String) {
                send(s, "200 OK", "text/html;charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8), cookie);
            } else {
                send(s, "200 OK", "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8), cookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(s, "500 Internal Server Error", "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
            } catch (Exception ignored) {
            }
        } finally {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(Socket s, String status, String type, byte[] data, String cookie) throws Exception {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append("\r\nContent-Type: ").append(type)
                .append("\r\nContent-Length: ").append(data.length).append("\r\nConnection: close\r\n");
        if (cookie != null)
            h.append("Set-Cookie: ").append(cookie).append("\r\n");
        OutputStream os = s.getOutputStream();
        os.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        os.write(data);
        os.flush();
    }

    private static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read())
            if (c != '\r')
                b.write(c);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, out, n);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, out, Integer.parseInt(headers.get("content-length")));
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws Exception {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int k = in.read(buf, 0, Math.min(buf.length, n));
            if (k < 0)
                break;
            out.write(buf, 0, k);
            n -= k;
        }
    }

    private static void body(byte[] data, String contentType, Req r) throws Exception {
        if (data.length == 0)
            return;
        String type = String.valueOf(contentType).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(data, contentType, r);
        } else if (type.contains("json")) {
            r.json = JSON.parse(new String(data, StandardCharsets.UTF_8));
            if (r.json instanceof JSONObject)
                for (Map.Entry<String, Object> e : ((JSONObject) r.json).entrySet())
                    if (e.getValue() != null)
                        r.p.put(e.getKey(), String.valueOf(e.getValue()));
        } else {
            query(new String(data, StandardCharsets.ISO_8859_1), r, false);
        }
    }

    /** The app sends GET query strings unencoded, so a '+' there is a plus; form bodies are URL-encoded. */
    private static void query(String q, Req r, boolean rawPlus) {
        if (q == null || q.isEmpty())
            return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                r.p.put(decode(pair.substring(0, eq), rawPlus), decode(pair.substring(eq + 1), rawPlus));
            else if (!pair.isEmpty())
                r.p.put(decode(pair, rawPlus), "");
        }
    }

    private static String decode(String s, boolean rawPlus) {
        try {
            return URLDecoder.decode(rawPlus ? s.replace("+", "%2B") : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] data, String contentType, Req r) throws Exception {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!bm.find())
            return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-')
                break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delim, headEnd);
            if (headEnd < 0 || next < 0)
                break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            int bodyEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(data, headEnd + 4, Math.max(headEnd + 4, bodyEnd));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    File f = Store.newFile("upload", file.group(1));
                    Files.write(f.toPath(), content);
                    r.files.put(name.group(1), f);
                } else {
                    r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        if (from < 0)
            return -1;
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++)
                if (data[i + j] != pat[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
