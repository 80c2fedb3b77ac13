// Stands in for the app's own servers (user, merchant and driver roots, the Rong token service and
// the web host whose Date header the business screens read): one JDK HTTP server on port 80 of the
// loopback, reached through the hosts file stubs/server/hosts. State lives in memory, seeded from
// data.json. Paths are handled by the *Paths classes; the static calls below are stand-in-only
// (tests play the SMS gateway and the driver side with them).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class StubServer {

    /** One request: every key it carries (JSON body, form field "message", form fields, query). */
    static class Req {
        final JSONObject p = new JSONObject();
        String token;
        JSONObject user;

        String s(String key) {
            return p.getString(key);
        }

        int i(String key, int def) {
            Integer v = p.getInteger(key);
            return v == null ? def : v;
        }
    }

    interface Handler {
        JSONObject handle(Req r);
    }

    /** Base URL of the stand-in's own paths; the host is one of the hosts file's names. */
    static final String HOST = "user.service.example";
    static final String SELF = "http://" + HOST;
    static final Map<String, Handler> PATHS = new HashMap<String, Handler>();
    static final Map<String, String> tokens = new HashMap<String, String>();
    static final Random RND = new Random();
    static JSONObject data;
    private static boolean started;

    /** Starts the server once per JVM; later calls, from any test class, do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            // Listens where the hosts file points the app's hosts (127.0.0.1 in stubs/server/hosts).
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
            InputStream in = StubServer.class.getResourceAsStream("data.json");
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            in.close();
            PATHS.put("/", r -> ok());
            UserPaths.register();
            OrderPaths.register();
            AccountPaths.register();
            PayPaths.register();
            FindPaths.register();
            FeedbackPaths.register();
            BusinessPaths.register();
            server.createContext("/", StubServer::serve);
            server.start();
            System.out.println("[stub server] listening on port 80");
        } catch (BindException e) {
            // Another class loader of this JVM (another Robolectric sandbox) already runs it.
            System.out.println("[stub server] port 80 in use, taken as already running");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code the server sent to the phone (null if none). */
    public static String lastSmsCode(String phone) {
        return call("/stub/sms", new JSONObject().fluentPut("phone", phone)).getString("code");
    }

    /** Driver side: moves the order to status (1, 2, 3, 9, ...) and returns the push payload. */
    public static String driver(String ordCode, int status) {
        return driver(ordCode, status, new HashMap<String, Object>());
    }

    /** Status 10 (driving update) or 4 (finished) with the km driven and the fee so far / to pay. */
    public static String driver(String ordCode, int status, double km, double fee) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("km", km);
        params.put("fee", fee);
        return driver(ordCode, status, params);
    }

    /** params: km, fee, lat, lon, driverCode (which driver accepts). */
    public static String driver(String ordCode, int status, Map<String, Object> params) {
        JSONObject p = new JSONObject(new HashMap<String, Object>(params)).fluentPut("ordCode", ordCode).fluentPut("status", status);
        return call("/stub/driver", p).toJSONString();
    }

    /** A message push (type 2) for the phone; the message is also stored for the message box. */
    public static String messagePush(String phone, String title, String content, boolean hasNewMsg) {
        return call("/stub/message", new JSONObject().fluentPut("phone", phone).fluentPut("title", title)
                .fluentPut("content", content).fluentPut("hasNewMsg", hasNewMsg)).toJSONString();
    }

    /** A pay push (type 3): status 1 marks the order paid, status 2 sends its amounts again. */
    public static String payPush(String ordCode, int status) {
        return call("/stub/pay", new JSONObject().fluentPut("ordCode", ordCode).fluentPut("status", status)).toJSONString();
    }

    // The static calls go over HTTP, so they reach the one running server from any class loader.
    static JSONObject call(String path, JSONObject body) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SELF + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            JSONObject res = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            in.close();
            if (res.containsKey("resCode") && res.getIntValue("resCode") != 0) {
                throw new IllegalStateException(res.getString("resMsg"));
            }
            return res;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int code = 200;
        String type = "application/json;charset=UTF-8";
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (path.endsWith(".png")) {
                out = png(path);
                type = "image/png";
            } else if (host != null && host.startsWith("voice-")) {
                // The voice hosts serve the notes that the OSS stand-in stored (its one folder, the app's one bucket).
                File note = new File(System.getProperty("java.io.tmpdir"), "oss/voice-bucket" + path);
                code = note.isFile() ? 200 : 404;
                out = note.isFile() ? Files.readAllBytes(note.toPath()) : new byte[0];
                type = "audio/amr";
            } else {
                Req r = read(ex);
                Handler h = PATHS.get(path);
                JSONObject res;
                synchronized (StubServer.class) {
                    res = h == null ? null : h.handle(r);
                }
                if (res == null) {
                    code = 404;
                    res = err(404, "无此接口");
                }
                if (res.containsKey("html")) {
                    type = "text/html;charset=UTF-8";
                }
                out = (res.containsKey("html") ? res.getString("html") : res.toJSONString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = err(500, String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r.p, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            r.p.putAll(JSON.parseObject(body));
        } else {
            form(r.p, body);
        }
        String message = r.p.getString("message");
        if (message != null && message.trim().startsWith("{")) {
            r.p.putAll(JSON.parseObject(message));
        }
        r.token = ex.getRequestHeaders().getFirst("token");
        synchronized (StubServer.class) {
            r.user = r.token == null ? null : user(tokens.get(r.token));
        }
        return r;
    }

    private static void form(JSONObject p, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A plain square in a colour of its own for each picture path (avatars, photos). */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers for the handlers ----

    /** Wraps a handler that acts for the logged-in user: an unknown token gets 10001. */
    static Handler user(final Handler h) {
        return r -> r.user == null ? err(10001, "您的账号已过期，请重新登录") : h.handle(r);
    }

    /** A page (an H5 path): serve() sends the html, not the JSON. */
    static JSONObject html(String title, CharSequence body) {
        return new JSONObject().fluentPut("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    static JSONObject ok() {
        return err(0, "成功");
    }

    static JSONObject err(int code, String msg) {
        return new JSONObject().fluentPut("resCode", code).fluentPut("resMsg", msg);
    }

    /** A list of the state (users, drivers, cities, coupons, merchants, messages, orders). */
    static JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    static JSONObject find(String list, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (Object o : list(list)) {
            if (value.toString().equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject user(String phone) {
        return find("users", "phone", phone);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Distance in metres. */
    static double dist(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One page of the list, by the page key the request sends (currentPage/page from 0, pageNo from 1). */
    static JSONArray page(List<?> all, Req r) {
        int size = r.i("pageSize", 10);
        int page = r.p.containsKey("pageNo") ? r.i("pageNo", 1) - 1 : r.i("currentPage", r.i("page", 0));
        List<Object> out = new ArrayList<Object>();
        for (int i = page * size; i >= 0 && i < all.size() && i < (page + 1) * size; i++) {
            out.add(all.get(i));
        }
        return new JSONArray(out);
    }
}
