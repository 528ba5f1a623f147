// Stand-in for the app's backend server: a loopback HTTP server with a route table; handlers are grouped by area (AccountApi, SettingApi).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", Backend::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                AccountApi.routes();
                SettingApi.routes();
                server.start();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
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

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            Req r = new Req(ex.getRequestMethod());
            query(ex.getRequestURI().getRawQuery(), r, true);
            Object out = null;
            boolean found = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[0]).matcher(path);
                if (m.matches()) {
                    @SuppressWarnings("unchecked")
                    List<String> names = (List<String>) route[1];
                    for (int i = 0; i < names.size(); i++)
                        r.p.put(names.get(i), decode(m.group(i + 1), true));
                    body(ex, r);
                    synchronized (Store.class) {
                        out = ((Handler) route[2]).handle(r);
                    }
                    found = true;
                    break;
                }
            }
            if ("POST".equals(r.method)) {
                String sid = ex.getRequestHeaders().getFirst("sid");
                ex.getResponseHeaders().add("Set-Cookie",
                        sid != null && sid.length() > 0 ? sid : "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
            }
            if (!found || out == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (out instanceof File) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(((File) out).toPath()));
            } else if (out instanceof String) {
                send(ex, 200, "text/html;charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
    }

    private static void body(HttpExchange ex, Req r) throws Exception {
        byte[] data = readAll(ex.getRequestBody());
        if (data.length == 0)
            return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(data, ex.getRequestHeaders().getFirst("Content-Type"), r);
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

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
