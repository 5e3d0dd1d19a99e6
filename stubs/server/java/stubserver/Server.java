/*
 * Stand-in for the app's backend (its server can't be had), written from the app's calls
 * (server-contract.md): the JDK's HttpServer speaking the app's wire protocol. E and H calls
 * (/wxjy-api/...) arrive AES/RSA-encrypted with an MD5 sign and are answered in the encrypted,
 * quoted form; T calls (/wxjy-pxjd-api/...) are plain form fields answered with plain JSON.
 * It also serves the HTML pages (/wxjy-api/h5/...) and files (/files/...) whose URLs it hands out.
 * Records live in memory; SMS codes are printed on the console in place of a text message.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import stubserver.Db.R;

public final class Server {
    /** One endpoint: returns the reply's obj, or a String that is the whole (message-only) reply. */
    interface H {
        Object run(Q q) throws Exception;
    }

    /** A failure reply (HTTP 200, success false): the app toasts the message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String message) {
            this(message, "999999");
        }

        Fail(String message, String code) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file part. */
    static final class Part {
        final String name;
        final byte[] data;

        Part(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** One request: its fields (decrypted for E/H), files, bearer token; what the reply adds. */
    static final class Q {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Part> files = new HashMap<>();
        String token = "", msg = "查询成功";
        final R top = new R();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    final Db db;
    final Wire wire;
    final Map<String, byte[][]> files = new ConcurrentHashMap<>();
    final Map<String, String> sms = new HashMap<>();
    private final Map<String, H> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private Server(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Path data = dataDir();
        wire = new Wire(data.resolve("private_pkcs8.b64"));
        db = new Db(data.resolve("server-data.json"), "http://127.0.0.1:" + http.getAddress().getPort());
        Jobs.routes(this);
        Company.routes(this);
        Train.routes(this);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port); stop it with stop(). */
    public static Server start(int port) throws Exception {
        return new Server(port);
    }

    /** Port of the app's setting (string url = http://127.0.0.1:18080), or the first argument. */
    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stand-in server listening on " + s.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return db.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** The last SMS code "sent" to a mobile (tests read it as a user reads the phone). */
    public synchronized String sms(String mobile) {
        return sms.get(mobile);
    }

    /** The office's answer to the feedback mails with that title (the backend's staff side, which the app has no screen for). */
    public synchronized void answer(String title, String reply) {
        db.find("mail", m -> m.is("eec045", title)).forEach(m -> m.set("eec049", "2", "eec049_name", "已回复", "eec048", reply));
    }

    /** Finds stubs/server/data from the working directory upward (or -Dstubserver.data). */
    private static Path dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return Paths.get(prop);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent())
            if (Files.isDirectory(d.resolve("stubs/server/data"))) return d.resolve("stubs/server/data");
        throw new IllegalStateException("stubs/server/data not found");
    }

    /** An E/H endpoint under /wxjy-api. */
    void e(String path, H h) {
        routes.put("/wxjy-api" + path, h);
    }

    /** An account E/H endpoint (log in, register, SMS): it works even with a stale session token. */
    void a(String path, H h) {
        e(path, h);
        open.add("/wxjy-api" + path);
    }

    /** A T endpoint under /wxjy-pxjd-api. */
    void t(String path, H h) {
        routes.put("/wxjy-pxjd-api" + path, h);
    }

    String store(Part f) {
        String name = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : "";
        String id = Db.token() + name;
        files.put(id, new byte[][]{f.data});
        return db.url("/files/up/" + id);
    }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath().replaceAll("/+$", "");
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                file(x, path.substring(7));
                return;
            }
            if (path.startsWith("/wxjy-api/h5/")) {
                String html;
                synchronized (this) {
                    html = Pages.page(this, path.substring(13), form(x.getRequestURI().getRawQuery()));
                }
                send(x, html == null ? 404 : 200, "text/html;charset=UTF-8", (html == null ? "页面不存在" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean plain = path.startsWith("/wxjy-pxjd-api/");
            R env;
            Q q = new Q();
            try {
                read(x, body, plain, q);
                H h = routes.get(path);
                if (h == null) throw new Fail("接口不存在: " + path);
                Object obj;
                synchronized (this) {
                    if (!q.token.isEmpty() && !open.contains(path) && !db.sessions.containsKey(q.token))
                        throw new Fail("登录已失效，请重新登录", "40004");
                    obj = h.run(q);
                }
                if (obj instanceof String) {
                    q.msg = (String) obj;
                    obj = new R();
                }
                env = Db.r("success", true, "syscode", "000000", "message", q.msg, "obj", obj);
                env.putAll(q.top);
            } catch (Fail f) {
                env = Db.r("success", false, "syscode", f.code, "message", f.getMessage(), "obj", new R());
            } catch (java.security.GeneralSecurityException | RuntimeException e) {
                boolean bad = e instanceof java.security.GeneralSecurityException || e instanceof com.google.gson.JsonParseException;
                if (!bad) e.printStackTrace();
                env = Db.r("success", false, "syscode", bad ? "400001" : "999999", "message", bad ? "请求数据校验失败" : "服务器内部错误", "obj", new R());
            } catch (Exception e) {
                e.printStackTrace();
                env = Db.r("success", false, "syscode", "999999", "message", "服务器内部错误", "obj", new R());
            }
            String json = Db.GSON.toJson(env);
            try {
                send(x, 200, "application/json;charset=UTF-8", (plain ? json : "\"" + wire.seal(json) + "\"").getBytes(StandardCharsets.UTF_8));
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
    }

    /** Fills q from the body: multipart parts, form fields (T), or the encrypted envelope (E/H). */
    private void read(HttpExchange x, byte[] body, boolean plain, Q q) throws Exception {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth != null) q.token = auth.replaceFirst("(?i)^bearer", "").trim();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/")) {
            multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), q);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (plain) {
            q.p.putAll(form(text));
            return;
        }
        if (text.isEmpty()) return;
        Map<String, String> env = new HashMap<>();
        if (text.startsWith("{")) Db.GSON.fromJson(text, JsonObject.class).entrySet().forEach(e -> {
            if (e.getValue().isJsonPrimitive()) env.put(e.getKey(), e.getValue().getAsString());
        });
        else env.putAll(form(text));
        String head = env.get("head"), sign = env.get("body");
        if (head == null || sign == null) throw new java.security.GeneralSecurityException("no head/body");
        for (Map.Entry<String, JsonElement> e : Db.GSON.fromJson(wire.open(head, sign), JsonObject.class).entrySet())
            if (!e.getValue().isJsonNull()) q.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
    }

    static Map<String, String> form(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void multipart(byte[] b, String boundary, Q q) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(b, sep, 0); at >= 0; ) {
            int start = at + sep.length + 2, next = indexOf(b, sep, start);
            if (next < 0) break;
            int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > next) break;
            String hdr = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(hdr), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(hdr);
            if (name.find()) {
                if (file.find()) q.files.put(name.group(1), new Part(file.group(1), data));
                else q.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] b, byte[] n, int from) {
        outer:
        for (int i = from; i <= b.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Uploaded files (/files/up/..) and plain placeholder pictures (/files/img/<name>.png). */
    private void file(HttpExchange x, String name) throws IOException {
        byte[][] f = files.get(name.replaceFirst("^up/", ""));
        if (f != null && name.startsWith("up/")) {
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            send(x, 200, ext.equals("mp4") ? "video/mp4" : ext.equals("png") || ext.equals("jpg") ? "image/" + ext.replace("jpg", "jpeg") : "application/octet-stream", f[0]);
        } else if (name.startsWith("img/")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(x, 200, "image/png", out.toByteArray());
        } else send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        x.getResponseBody().write(data);
    }
}
