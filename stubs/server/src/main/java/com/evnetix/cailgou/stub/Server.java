// Stand-in for the app's backend servers (API, images, H5 pages, version check, image upload): one HTTP server on loopback, reached as an HTTP proxy, and a CONNECT proxy for HTTPS.
package com.evnetix.cailgou.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Server {

    /** One API endpoint: computes the envelope's data from the request and the store. */
    interface Api {
        Object call(Req r);
    }

    /** A request to the API: its parameters (query, form or JSON body merged), the caller, and the reply message. */
    static final class Req {
        final JSONObject in;
        final Store.Merchant m;
        String message = "操作成功";

        Req(JSONObject in, Store.Merchant m) {
            this.in = in;
            this.m = m;
        }
    }

    static final String API = "api.example", IMAGES = "img.example";
    static final String IMAGE_URL = "http://" + IMAGES + "/";
    static final Set<String> PAGES = Set.of("h5.example", "static.mall.example", "boss.mall.example");
    static final Set<String> VERSION = Set.of("version.update.example", "version.app-updates.example");
    /** Endpoints answered without a token: sign-in, registration and password reset. */
    static final Set<String> OPEN = Set.of("/api/common/account/login", "/api/common/account/mobile_code",
            "/api/app/merchant/mchinfo/mchCategoryListQuery", "/api/app/merchant/mchinfo/sendMobileCode",
            "/api/app/merchant/mchinfo/autonomouslyInsert", "/api/app/merchant/mchinfo/mobileCode",
            "/api/app/merchant/mchinfo/updatePwd");
    static final byte[] PNG = placeholder();
    /** The installation package that the version check offers (not a real package: a test tells the package manager what it holds). */
    static final byte[] APK = new byte[256 * 1024];

    private final Store store;
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Qiniu qiniu = new Qiniu();
    private final Tls tls;
    /** Fields merged over the seeded release in the version check's answer, e.g. a newer versionCode; null for none. */
    public volatile Map<String, Object> release;

    private Server(int port) throws IOException {
        store = new Store();
        Accounts.routes(store, routes, qiniu);
        Catalogue.routes(store, routes);
        Shop.routes(store, routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        tls = new Tls(Stream.concat(Qiniu.HOSTS.stream(), VERSION.stream()).collect(Collectors.toSet()), this::handle, pool);
    }

    /** Starts the server on loopback; port 0 takes any free port. Loads the seed file. */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The CONNECT proxy port for HTTPS (https.proxyPort) and the certificate its hosts show (javax.net.ssl.trustStore). */
    public int httpsProxyPort() {
        return tls.port();
    }

    public String trustStore() {
        return tls.trustStore.getPath();
    }

    public static String trustStorePassword() {
        return Tls.PASSWORD;
    }

    public void stop() {
        http.stop(0);
        tls.stop();
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on port " + s.port());
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // A proxy-style request names its host in the URI; a plain one is for the API unless
            // its Host header names one of the other known hosts.
            String host = uri.getHost();
            if (host == null) {
                String h = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                host = h.equals(IMAGES) || PAGES.contains(h) || VERSION.contains(h) || Qiniu.HOSTS.contains(h) ? h : API;
            }
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
            System.out.println(ex.getRequestMethod() + " " + host + path);
            if (host.equals(API)) {
                api(ex, path);
            } else if (host.equals(IMAGES) && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", APK);
            } else if (host.equals(IMAGES)) {
                send(ex, 200, "image/png", qiniu.files.getOrDefault(path.substring(1), PNG));
            } else if (Qiniu.HOSTS.contains(host)) {
                qiniu.handle(ex, host, path);
            } else if (PAGES.contains(host) && path.equals("/goods")) {
                JSONObject in = params(ex), goods;
                synchronized (store) {
                    goods = Catalogue.goods(store, in.getString("ssuCode"), store.tokens.get(String.valueOf(in.getString("token"))));
                }
                send(ex, 200, "application/json;charset=utf-8", json(goods));
            } else if (PAGES.contains(host)) {
                String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
                send(ex, 200, "text/html;charset=utf-8", page(host + path + query).getBytes(StandardCharsets.UTF_8));
            } else if (VERSION.contains(host) && path.equals("/api/versionsPlus")) {
                send(ex, 200, "application/json;charset=utf-8", json(envelope(true, "200", "ok", version(params(ex)))));
            } else {
                send(ex, 502, "text/plain", ("stub server: no route to " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        JSONObject in = params(ex);
        Api api = routes.get(path);
        JSONObject out;
        if (api == null) {
            out = envelope(false, "404", "接口不存在：" + path, null);
        } else {
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) token = in.getString("token");
            synchronized (store) {
                Req r = new Req(in, token == null ? null : store.tokens.get(token));
                if (r.m == null && !OPEN.contains(path)) {
                    out = envelope(false, "401", token == null || token.isEmpty() ? "请先登录" : "登录已失效，请重新登录", null);
                } else {
                    try {
                        Object data = api.call(r);
                        out = envelope(true, "200", r.message, data == null ? new JSONObject() : data);
                    } catch (Store.Fail f) {
                        out = envelope(false, f.code, f.getMessage(), null);
                    }
                }
            }
        }
        send(ex, api == null ? 404 : 200, "application/json;charset=utf-8", json(out));
    }

    /** Shared objects are written out in full each time, not as fastjson "$ref" links. */
    static byte[] json(JSONObject o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    static JSONObject envelope(boolean success, String code, String message, Object data) {
        return Store.obj("success", success, "code", code, "message", message, "data", data);
    }

    /** Query string, form body and JSON body in one object; a body {"data": "<json>"} gives the inner object's fields. */
    private static JSONObject params(HttpExchange ex) throws IOException {
        JSONObject in = new JSONObject();
        form(ex.getRequestURI().getRawQuery(), in);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.isEmpty()) return in;
        if (type.contains("x-www-form-urlencoded")) {
            form(body, in);
        } else if (body.startsWith("{")) {
            JSONObject o = JSON.parseObject(body);
            Object d = o.get("data");
            if (d instanceof String && ((String) d).trim().startsWith("{")) d = JSON.parseObject((String) d);
            if (d instanceof JSONObject) {
                o.remove("data");
                in.putAll(o);
                in.putAll((JSONObject) d);
            } else {
                in.putAll(o);
            }
        }
        return in;
    }

    private static void form(String raw, JSONObject in) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            if (!k.isEmpty()) in.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    // ---- version check, pages, images ----

    private JSONObject version(JSONObject in) {
        JSONObject v;
        synchronized (store) {
            v = new JSONObject(new HashMap<>(store.seed.version));  // a copy: the seed keeps its own values
        }
        if (release != null) v.putAll(release);
        v.put("fileSize", APK.length);
        v.put("updateTime", LocalDateTime.parse(v.getString("updateTime"), Store.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        v.put("appClientsType", in.getString("appClientsType"));
        return v;
    }

    /**
     * A plain page naming the address asked for; the part after '#' never reaches a server, so the page shows it itself.
     * On the goods detail route (#/merchantGoodsDetail?ssuCode=..&token=..) it loads /goods and offers the app's
     * page bridge (dph_open_js): add to cart, go to the cart, enlarge an image, open a related product, close.
     */
    private static String page(String address) {
        String a = address.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a + "</title></head><body>"
                + "<p>Stand-in page for <b>http://" + a + "<span id=\"h\"></span></b></p><div id=\"g\"></div>"
                + "<script>document.getElementById('h').textContent=location.hash;" + GOODS + "</script></body></html>";
    }

    private static final String GOODS = String.join("\n",
            "var app = window.dph_open_js, g = null, q = {};",
            "(location.hash.split('?')[1] || '').split('&').forEach(function (p) {",
            "  var i = p.indexOf('='); if (i > 0) q[p.slice(0, i)] = decodeURIComponent(p.slice(i + 1)); });",
            "function hideBack() { var b = document.getElementById('back'); if (b) b.style.display = 'none'; }",
            "function chanCartNumber(n) { var c = document.getElementById('cart'); if (c) c.textContent = '购物车(' + n + ')'; }",
            "function selectSpecCallBack(ssu, total) { chanCartNumber(total); }",
            "function render() {",
            "  document.title = g.name;",
            "  var h = '<h3>' + g.name + '</h3>';",
            "  g.images.forEach(function (u, i) { h += '<img src=\"' + u + '\" width=\"120\" onclick=\"app.luckImage(' + i + ', g.images.join(\\',\\'))\">'; });",
            "  g.ssuList.forEach(function (s) { h += '<p>' + s.ssuSkuSpecDesc + ' ￥' + s.ssuSellingPrice.amount + '</p>'; });",
            "  h += '<button onclick=\"app.addCart(JSON.stringify(g.ssuList))\">加入购物车</button>'",
            "    + '<button id=\"cart\" onclick=\"app.goCartPay()\">购物车</button>'",
            "    + '<button id=\"back\" onclick=\"app.close()\">返回</button><h4>同类商品</h4>';",
            "  g.related.forEach(function (r) { h += '<p onclick=\"app.goPromotion(\\'' + r.ssuCode + '\\')\">' + r.name + '</p>'; });",
            "  document.getElementById('g').innerHTML = h;",
            "}",
            "if (location.hash.indexOf('#/merchantGoodsDetail') == 0) {",
            "  var x = new XMLHttpRequest();",
            "  x.open('GET', '/goods?ssuCode=' + encodeURIComponent(q.ssuCode || '') + '&token=' + encodeURIComponent(q.token || ''));",
            "  x.onload = function () { g = JSON.parse(x.responseText); render(); };",
            "  x.send();",
            "}");

    /** The one placeholder image served for every image key: a small solid PNG. */
    private static byte[] placeholder() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, new Color(0xE0, 0xE0, 0xE0).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
