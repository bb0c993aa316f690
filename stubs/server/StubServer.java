/*
 * A small working replacement for the app's backend, which can't be had: a JDK HTTP server on
 * 127.0.0.1 at the port of app.settings.ApiHost, answering the endpoints of the group A ApiUrls
 * classes (and the calls that have no URL constant yet) with the envelope {code, message, data}
 * (1 success, 0 error), and those of group C (app.config/app.net ApiUrls, under /api/v2) on the same
 * state with group C's envelope (1 success, -1 error). Content comes from the seed file server/seed.json (its images
 * and the update download are files under server/images and server/files); users, tokens, coins,
 * VIP time, orders, collections, tasks done, feedback, downloads and uploads live in memory.
 * Payment is a stand-in: an order is never paid over HTTP; only a test's own call (markPaid) pays it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.settings.ApiHost;

public final class StubServer {

    static final long TOKEN_LIFE = 7200;
    static final int SHARE_UNLOCK_CLICKS = 3;
    static final long REFRESH_LIFE = 30L * 86400;

    private static StubServer running;

    /** Set in a second copy of this class (a Robolectric sandbox loads the classes again): the JVM's one server, to which the test calls go. */
    private final Object shared;
    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>(); // token -> {uid, issued}
    private final Map<String, JsonObject> successors = new HashMap<>(); // refreshed token -> the auth info that replaced it
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Long>> collections = new HashMap<>();
    private final Set<String> owned = new HashSet<>(); // uid:postId of bought resources and unlocked lessons
    private final Set<String> tasksDone = new HashSet<>(); // uid:action:cycle
    private final Set<String> likes = new HashSet<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JsonObject> docs = new HashMap<>();
    private final Map<String, Integer> shareClicks = new HashMap<>(); // uid:postId -> friends who opened the shared tip
    private long clockOffset;
    private int seq;
    private int lastUid = 999; // uids are never given twice, also after an account is deleted

    private StubServer(Object shared) {
        this.shared = shared;
        http = null;
        seed = null;
    }

    private StubServer(int port) throws IOException {
        shared = null;
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream("/server/seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{HOST}", ApiHost.HOST);
        }
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("post_like", 0);
            a.addProperty("is_private", 0);
            a.addProperty("published_time", date(now()));
            a.addProperty("update_time", date(now()));
            articles.put(a.get("id").getAsString(), a);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("vip_until", 0L);
            users.put(u.get("uid").getAsString(), u);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server at the port of ApiHost once; later calls return the running one. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                // One server a JVM: a copy of this class outside the JVM's class loader uses the one that loader runs.
                ClassLoader jvm = ClassLoader.getSystemClassLoader();
                if (StubServer.class.getClassLoader() != jvm) {
                    running = new StubServer(jvm.loadClass(StubServer.class.getName()).getMethod("start").invoke(null));
                    return running;
                }
            } catch (ReflectiveOperationException e) {
                // the JVM's loader doesn't hold the server: this copy listens itself
            }
            try {
                running = new StubServer(ApiHost.port());
            } catch (IOException e) {
                throw new IllegalStateException("stub server can't listen on 127.0.0.1:" + ApiHost.port(), e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            if (running.shared != null) {
                running.call("stop", null, null);
            } else {
                running.http.stop(0);
            }
            running = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stub server on " + ApiHost.HOST);
    }

    /** For tests: moves the server's clock on (token expiry, VIP time, daily tasks). */
    public synchronized void advance(long seconds) {
        if (shared != null) {
            call("advance", long.class, seconds);
            return;
        }
        clockOffset += seconds;
    }

    private void call(String method, Class<?> type, Object arg) {
        try {
            if (type == null) {
                shared.getClass().getMethod(method).invoke(null);
            } else {
                shared.getClass().getMethod(method, type).invoke(shared, arg);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: the payment provider reports the order paid; a recharge adds its coins. */
    public synchronized void markPaid(String orderid) {
        if (shared != null) {
            call("markPaid", String.class, orderid);
            return;
        }
        JsonObject o = orders.get(orderid);
        if (o != null && o.get("status").getAsInt() == 0) {
            o.addProperty("status", 1);
            o.addProperty("paytime", date(now()));
            JsonObject u = users.get(o.get("uid").getAsString());
            add(u, "coin", o.get("coin").getAsInt());
            JsonObject vip = item(seed.getAsJsonArray("vip_products"), o.get("action").getAsString());
            if (vip != null) {
                u.addProperty("vip_until", Math.max(u.get("vip_until").getAsLong(), now()) + vip.get("days").getAsLong() * 86400);
            }
        }
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            Object r;
            try {
                r = route(path, p, body);
            } catch (RuntimeException e) {
                r = fail("参数错误");
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                contentType = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            } else if (r instanceof String) {
                out = ((String) r).getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            } else if (r == null) {
                out = new byte[0];
                status = 404;
            } else {
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return envelope(1, "ok", data);
    }

    static JsonObject done(String message) {
        return envelope(1, message, null);
    }

    static JsonObject fail(String message) {
        return envelope(0, message, null);
    }

    /** Routes; the ids are those of the endpoint map (E = URL constant, U = call with no constant yet). */
    private Object route(String path, Map<String, String> p, byte[] body) {
        if (path.startsWith("/portal/") || path.startsWith("/share/")) {
            return page(path, p);
        }
        if (path.startsWith("/api/v2/")) {
            return v2(path.substring(7), p);
        }
        if (path.startsWith("/uploads/")) {
            return uploads.get(path.substring(9));
        }
        if (path.startsWith("/images/") || path.startsWith("/files/")) {
            return file(path);
        }
        switch (path) {
            case "/api/app/config": return ok(seed.get("config")); // app.settings APP_CONFIG
            case "/api/portal/articles": return articleList(p); // ?page&size&category&type&tag
            case "/api/portal/categories": return categories(p.get("parent")); // ?parent
            case "/api/portal/article": return detail(p, false); // ?id&version&machine[&token]
            case "/api/portal/lesson": return detail(p, true); // ?id&version&machine[&token]
            case "/api/portal/resource": return detail(p, false); // ?id / ?id&token
            case "/api/portal/article/view": return view(p.get("id")); // ?id
            case "/api/portal/sliders": return sliders(p.get("location")); // ?location
            case "/api/user/login": return login(p.get("account"), p.get("password")); // ?account&app&domain, body password
            case "/api/user/exists": return exists(p.get("account")); // ?account&app
            case "/api/user/register": return register(p); // ?time, body username|account, password, nickname
            case "/api/user/token/verify": return user(p) != null ? done("ok") : fail("登录已过期"); // ?token
            case "/api/user/token/refresh": return refresh(p.get("token")); // ?token (the old one)
            case "/api/user/login_code": return fail("验证码错误"); // no SMS is ever sent here
            case "/api/shop/recharge_types": return ok(seed.get("recharge_types"));
            case "/api/shop/vip_items": return ok(seed.get("vip_items"));
            case "/api/shop/download_coin_items": return ok(seed.get("download_coin_items"));
            case "/api/shop/order": return order(p.get("orderid")); // ?orderid
            case "/api/user/feedback": return feedback(user(p), p); // ?app[&token], body content, name, phone, email
            default: break;
        }
        JsonObject u = user(p);
        if (u == null) {
            return path.startsWith("/api/") ? fail("请先登录") : null;
        }
        String uid = u.get("uid").getAsString();
        switch (path) {
            case "/api/user/info": return ok(userJson(u)); // ?token&third_type
            case "/api/user/data": return userData(uid);
            case "/api/user/update": return update(u, p);
            case "/api/user/delete": return deleteAccount(u, p); // body account, password
            case "/api/user/avatar": return upload(p.containsKey("image") ? dataUri(p.get("image")) : body); // body: image = data URI (or the bytes) -> {url}
            case "/api/user/favorite/add": return collect(uid, p.get("post_id"), true); // body post_id
            case "/api/user/favorite/remove": return collect(uid, p.get("post_id"), false); // body post_id
            case "/api/user/favorites": return favorites(uid, p); // ?page&size
            case "/api/user/article/like": return like(uid, p.get("post_id")); // body post_id
            case "/api/user/tasks": return tasks(uid, p.get("type")); // ?type
            case "/api/user/task/complete": return completeTask(u, p.get("action")); // ?action
            case "/api/user/lesson/unlock": return buy(u, p.get("id"), 2); // body id
            case "/api/user/resource/buy": return buy(u, p.get("id"), 3); // body id
            case "/api/user/resource/download": return download(u, p.get("id")); // body id
            case "/api/user/resource/orders": return resourceOrders(uid, p); // ?page&size
            case "/api/user/orders": return ok(page(userOrders(uid, null), p)); // ?page&size
            case "/api/user/order/cancel": return cancel(uid, p.get("orderid")); // ?orderid
            case "/api/shop/order/cancel": return cancel(uid, p.get("action")); // body action = orderid
            case "/api/shop/order/create": return createOrder(uid, p.get("action"), "充值"); // body action = recharge_gold_N
            case "/api/shop/exchange": return exchange(u, p.get("action")); // body action = buy_vip_N | download_coin_N
            case "/api/shop/pay": return payParams(uid, p); // ?orderid&type (alipay|wechat)
            case "/api/user/posts": return ok(page(ownPosts(uid), p)); // ?page&size
            case "/api/user/post/delete": return ownPost(uid, p.get("id"), null); // ?id
            case "/api/user/post/private": return ownPost(uid, p.get("id"), p.get("private")); // ?id&private
            default: return null;
        }
    }

    // ---- accounts and tokens

    /** The user signing in with this account, or with the phone or email bound to it. */
    private JsonObject findAccount(String account) {
        for (JsonObject u : users.values()) {
            if (u.get("account").getAsString().equals(account) || !blank(account)
                    && (account.equals(u.get("mobile").getAsString()) || account.equals(u.get("user_email").getAsString()))) {
                return u;
            }
        }
        return null;
    }

    /** The user whose token (parameter "token") is known and not expired, or null. */
    private JsonObject user(Map<String, String> p) {
        String[] t = tokens.get(String.valueOf(p.get("token")));
        if (t == null || Long.parseLong(t[1]) + TOKEN_LIFE <= now()) {
            return null;
        }
        return users.get(t[0]);
    }

    private JsonObject issue(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long issued = now();
        tokens.put(token, new String[]{uid, String.valueOf(issued)});
        JsonObject auth = new JsonObject();
        auth.addProperty("access_token", token);
        auth.addProperty("expires", issued);
        auth.addProperty("expires_in", TOKEN_LIFE);
        auth.addProperty("user_id", uid);
        return auth;
    }

    private JsonObject login(String account, String password) {
        JsonObject u = findAccount(account);
        if (u == null) {
            return fail("账号不存在");
        }
        if (!u.get("password").getAsString().equals(password)) {
            return fail("密码错误");
        }
        JsonObject r = new JsonObject();
        r.add("userinfo", userJson(u));
        r.add("authinfo", issue(u.get("uid").getAsString()));
        return ok(r);
    }

    private JsonObject exists(String account) {
        JsonObject r = new JsonObject();
        r.addProperty("exist", findAccount(account) != null ? 1 : 0);
        return ok(r);
    }

    private JsonObject register(Map<String, String> p) {
        String account = p.getOrDefault("username", p.get("account"));
        String password = p.get("password");
        String nickname = p.getOrDefault("nickname", p.get("user_nickname"));
        if (blank(account) || blank(password) || blank(nickname)) {
            return fail("请填写账号、密码和昵称");
        }
        if (findAccount(account) != null) {
            return fail("该账号已被注册");
        }
        JsonObject u = new JsonObject();
        String uid = String.valueOf(++lastUid);
        u.addProperty("uid", uid);
        u.addProperty("account", account);
        u.addProperty("password", password);
        u.addProperty("user_nickname", nickname);
        u.addProperty("mobile", account.contains("@") ? "" : account);
        u.addProperty("user_email", account.contains("@") ? account : "");
        u.addProperty("coin", 0);
        u.addProperty("score", 0);
        u.addProperty("vip_until", 0L);
        users.put(uid, u);
        return done("注册成功");
    }

    /**
     * A token may be refreshed, even expired, for REFRESH_LIFE after it was issued; the old one ends. A refresh of a
     * token replaced in the last minute (a parallel check of the same token) answers with its successor while it lives.
     */
    private JsonObject refresh(String old) {
        JsonObject next = successors.get(String.valueOf(old));
        if (next != null && next.get("expires").getAsLong() + 60 > now() && tokens.containsKey(next.get("access_token").getAsString())) {
            return ok(next);
        }
        String[] t = tokens.remove(String.valueOf(old));
        if (t == null || Long.parseLong(t[1]) + REFRESH_LIFE <= now() || !users.containsKey(t[0])) {
            return fail("账号已经过期，请重新登录~");
        }
        successors.put(old, issue(t[0]));
        return ok(successors.get(old));
    }

    private JsonObject userJson(JsonObject u) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"uid", "user_nickname", "avatar", "coin", "score", "user_email", "mobile", "sex"}) {
            if (u.has(k)) {
                r.add(k, u.get(k));
            }
        }
        long until = u.get("vip_until").getAsLong();
        r.addProperty("vip", until > now());
        r.addProperty("vip_datetime", until > 0 ? date(until) : "");
        return r;
    }

    private JsonObject userData(String uid) {
        JsonObject r = new JsonObject();
        r.addProperty("collect_num", collections.getOrDefault(uid, Map.of()).size());
        r.addProperty("post_num", ownPosts(uid).size());
        return ok(r);
    }

    private JsonObject update(JsonObject u, Map<String, String> p) {
        if (p.containsKey("old_password") && !u.get("password").getAsString().equals(p.get("old_password"))) {
            return fail("原密码错误");
        }
        String[][] fields = {{"avatar", "avatar"}, {"nickname", "user_nickname"}, {"phone", "mobile"},
                {"email", "user_email"}, {"password", "password"}};
        for (String[] bind : new String[][]{{"phone", "该手机号已绑定其他账号"}, {"email", "该邮箱已绑定其他账号"}}) {
            JsonObject holder = findAccount(p.get(bind[0])); // as log-in finds it
            if (holder != null && holder != u) {
                return fail(bind[1]);
            }
        }
        for (String[] f : fields) {
            if (!blank(p.get(f[0]))) {
                u.addProperty(f[1], p.get(f[0]));
            }
        }
        return done("修改成功");
    }

    private JsonObject deleteAccount(JsonObject u, Map<String, String> p) {
        if (findAccount(p.get("account")) != u || !u.get("password").getAsString().equals(p.get("password"))) {
            return fail("账号或密码错误");
        }
        String uid = u.get("uid").getAsString();
        users.remove(uid);
        tokens.values().removeIf(t -> t[0].equals(uid));
        return done("账号已注销");
    }

    /** A file the seed names (an image, the update download), from the resources under server/; null if none. */
    private static byte[] file(String path) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server" + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes of a data URI such as data:image/jpeg;base64,... */
    private static byte[] dataUri(String uri) {
        return Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1));
    }

    private JsonObject upload(byte[] image) {
        if (image.length == 0) {
            return fail("没有图片");
        }
        String name = (++seq) + ".jpg";
        uploads.put(name, image);
        JsonObject r = new JsonObject();
        r.addProperty("url", ApiHost.HOST + "/uploads/" + name);
        return ok(r);
    }

    private JsonObject feedback(JsonObject u, Map<String, String> p) {
        if (blank(p.get("content"))) {
            return fail("请输入反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", u == null ? "" : u.get("uid").getAsString());
        for (String k : new String[]{"app", "content", "name", "phone", "email"}) {
            f.addProperty(k, p.getOrDefault(k, ""));
        }
        feedback.add(f);
        return done("感谢您的反馈");
    }

    // ---- group C (word half): the same state, envelope 1 success / -1 error

    private JsonObject v2(String path, Map<String, String> p) {
        if (blank(p.get("token"))) {
            p.remove("token"); // guests send an empty token
        }
        JsonObject r = v2Route(path, p);
        if (r != null && r.get("code").getAsInt() == 0) {
            r.addProperty("code", -1);
        }
        return r;
    }

    private JsonObject v2Route(String path, Map<String, String> p) {
        switch (path) {
            case "/user/login": return login(p.get("account"), p.get("password")); // ?account&app&device, body password
            case "/user/exists": return exists(p.get("account")); // ?account&app
            case "/user/register": return register(p); // ?time, body nickname, account, password
            case "/user/third_login": return thirdLogin(p); // body uid, nickname, avatar, type, platform
            case "/user/token/verify": return user(p) != null ? done("ok") : fail("登录已过期"); // ?token
            case "/user/token/refresh": return refresh(p.get("token")); // ?token: a fresh auth info
            case "/articles": return articleList(p); // ?id&page&size&category&version&token
            case "/article": case "/tip": return detail(p, false); // ?id&version[&token]
            case "/course": return detail(p, true); // ?id&version[&token]
            case "/article/view": return view(p.get("id")); // ?id
            case "/share/template": return shareInfo(p.getOrDefault("uid", "0")); // ?uid&key
            case "/shop/recharge_types": return ok(seed.get("recharge_types"));
            case "/shop/vip_items": return ok(seed.get("vip_products"));
            case "/shop/download_coin_items": return ok(seed.get("download_coin_items"));
            case "/shop/order": return order(p.get("orderid")); // ?orderid
            case "/portal/sliders": return sliders(p.get("location")); // ?location
            case "/vip/pay_records": return payRecords();
            case "/vip/comments": return ok(seed.get("comments"));
            default: break;
        }
        JsonObject u = user(p);
        if (u == null) {
            return fail("请先登录");
        }
        String uid = u.get("uid").getAsString();
        switch (path) {
            case "/user/info": return ok(userJson(u)); // ?token&uid
            case "/user/tasks": return tasks(uid, p.get("type")); // ?type
            case "/user/task/complete": return completeTask(u, p.get("action")); // ?action
            case "/shop/order/create": return createOrder(uid, p.get("action"), ""); // body action = recharge_gold_N (OrderPayActivity reads 您正在购买 + title)
            case "/shop/vip/order": return vipOrder(uid, p.get("action")); // body action = vip_month | vip_year
            case "/shop/exchange": return exchange(u, p.get("action")); // body action = vip_month | vip_year | download_coin_N
            case "/user/feedback": case "/user/complaint": // body action = the text
                p.put("content", p.get("action"));
                return feedback(u, p);
            case "/user/favorite/add": case "/post/collect": return collect(uid, p.get("post_id"), true); // body post_id
            case "/shop/pay": return payParams(uid, p); // payUrl ?orderid&type
            case "/user/unlock": // unlockUrl body id: a paid course or tip, for coins
                JsonObject post = articles.get(String.valueOf(p.get("id")));
                return buy(u, p.get("id"), post == null ? -1 : post.get("post_type").getAsInt());
            case "/post/uncollect": return collect(uid, p.get("post_id"), false); // POST_UNCOLLECT body post_id
            case "/share/pages": case "/share/records": return shareUnlock(uid, p.get("page")); // ?page = the tip's id
            case "/share/article": case "/doc/refresh": return done("ok"); // ?id
            case "/doc/upload": return docUpload(uid, p); // body title, name, type, time, content
            case "/doc/free": // VIP opens documents free, others the config's openexcel_count of them (the app asks once the one it opens is made)
                long made = docs.values().stream().filter(d -> d.get("uid").getAsString().equals(uid)).count();
                return ok(flag("free", u.get("vip_until").getAsLong() > now()
                        || made <= seed.getAsJsonObject("config").get("openexcel_count").getAsInt()));
            case "/doc/name": case "/doc/wps": return doc(uid, p.get("id"), path.endsWith("name")); // ?id
            default: return null;
        }
    }

    private static JsonObject flag(String key, boolean value) {
        JsonObject r = new JsonObject();
        r.addProperty(key, value);
        return r;
    }

    /** A WeChat/QQ identity signs in to its own account, made on first use. */
    private JsonObject thirdLogin(Map<String, String> p) {
        if (blank(p.get("uid")) || blank(p.get("platform"))) {
            return fail("授权信息不完整");
        }
        String account = p.get("platform") + ":" + p.get("uid");
        JsonObject u = findAccount(account);
        if (u == null) {
            p.put("account", account);
            p.put("password", UUID.randomUUID().toString());
            p.put("nickname", blank(p.get("nickname")) ? account : p.get("nickname"));
            register(p);
            u = findAccount(account);
            u.addProperty("avatar", p.getOrDefault("avatar", ""));
        }
        JsonObject r = new JsonObject();
        r.add("userinfo", userJson(u));
        r.add("authinfo", issue(u.get("uid").getAsString()));
        return ok(r);
    }

    private JsonObject shareInfo(String uid) {
        JsonObject r = seed.getAsJsonObject("share").deepCopy();
        r.addProperty("share_url", r.get("share_url").getAsString() + "?uid=" + uid);
        r.addProperty("share_click", 0);
        r.addProperty("finish", false);
        return ok(r);
    }

    /** Share-to-unlock of a tip: SHARE_UNLOCK_CLICKS friends opening the shared link unlock it. */
    private JsonObject shareUnlock(String uid, String postId) {
        JsonObject r = shareInfo(uid).getAsJsonObject("data");
        int clicks = shareClicks.getOrDefault(uid + ":" + postId, 0);
        r.addProperty("share_url", ApiHost.HOST + "/share/tip?uid=" + uid + "&id=" + postId);
        r.addProperty("share_click", clicks);
        r.addProperty("finish", clicks >= SHARE_UNLOCK_CLICKS);
        if (clicks >= SHARE_UNLOCK_CLICKS) {
            owned.add(uid + ":" + postId);
        }
        return ok(r);
    }

    private JsonObject vipOrder(String uid, String action) {
        JsonObject it = item(seed.getAsJsonArray("vip_products"), String.valueOf(action));
        if (it == null) {
            return fail("VIP套餐不存在");
        }
        return ok(newOrder(uid, action, it.get("name").getAsString(), it.get("cost").getAsDouble(), 0, 0, 0));
    }

    /** Paid cash orders, newest first, as {user, title, paytime}. */
    private JsonObject payRecords() {
        JsonArray r = new JsonArray();
        for (JsonObject o : orders.values()) {
            if (o.get("status").getAsInt() == 1 && !o.get("paytype").getAsString().equals("coin")) {
                JsonObject rec = new JsonObject();
                rec.add("user", userJson(users.get(o.get("uid").getAsString())));
                rec.add("title", o.get("title"));
                rec.add("paytime", o.get("paytime"));
                r.add(rec);
            }
        }
        return ok(r);
    }

    private JsonObject docUpload(String uid, Map<String, String> p) {
        if (blank(p.get("content")) || blank(p.get("type"))) {
            return fail("没有文件内容");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(++seq));
        d.addProperty("uid", uid);
        d.addProperty("name", blank(p.get("name")) ? p.getOrDefault("title", "") : p.get("name"));
        d.addProperty("type", p.get("type"));
        docs.put(d.get("id").getAsString(), d);
        JsonObject r = new JsonObject();
        r.add("id", d.get("id"));
        return ok(r);
    }

    /** The user's own document: its name or the link of the page that shows it. */
    private JsonObject doc(String uid, String id, boolean name) {
        JsonObject d = docs.get(String.valueOf(id));
        if (d == null || !d.get("uid").getAsString().equals(uid)) {
            return fail("文档不存在");
        }
        JsonObject r = new JsonObject();
        if (name) {
            r.add("name", d.get("name"));
        } else {
            r.addProperty("wpsurl", ApiHost.HOST + "/share/doc?id=" + id);
        }
        return ok(r);
    }

    // ---- content

    /** An article as lists and details give it; a paid file or video link only for who may use it. */
    private JsonObject articleJson(JsonObject a, String uid) {
        JsonObject r = a.deepCopy();
        for (String k : new String[]{"author_id", "tag", "sessions"}) {
            r.remove(k);
        }
        JsonObject author = new JsonObject();
        JsonObject owner = users.get(a.get("author_id").getAsString());
        author.addProperty("id", a.get("author_id").getAsString());
        author.addProperty("user_nickname", owner != null ? owner.get("user_nickname").getAsString() : "编辑部");
        author.addProperty("avatar", owner != null && owner.has("avatar") ? owner.get("avatar").getAsString() : "");
        r.add("author", author);
        r.addProperty("collected", uid != null && collections.getOrDefault(uid, Map.of()).containsKey(a.get("id").getAsString()));
        if (!r.has("extend")) {
            r.add("extend", new JsonObject());
        }
        JsonObject extend = r.getAsJsonObject("extend");
        if ((a.get("post_type").getAsInt() == 3 || a.get("post_type").getAsInt() == 1) && !canUse(uid, a)) {
            extend.addProperty("fileurl", "");
        }
        return r;
    }

    /** The price in resource coins for this user (the VIP price while VIP lasts); a lesson's in coins is ×100. */
    private int price(String uid, JsonObject a) {
        JsonObject e = a.getAsJsonObject("extend");
        if (e == null) {
            return 0;
        }
        JsonObject u = uid == null ? null : users.get(uid);
        boolean vip = u != null && u.get("vip_until").getAsLong() > now();
        return e.get(vip ? "vip_consume_resource" : "consume_resource").getAsInt();
    }

    private boolean canUse(String uid, JsonObject a) {
        return price(uid, a) == 0 || owned.contains(uid + ":" + a.get("id").getAsString());
    }

    private List<JsonObject> visible() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (a.get("is_private").getAsInt() == 0) {
                r.add(a);
            }
        }
        return r;
    }

    private JsonObject articleList(Map<String, String> p) {
        Set<String> cats = blank(p.get("category")) ? null : Set.of(p.get("category").split(","));
        int type = Integer.parseInt(p.getOrDefault("type", "-1"));
        JsonObject u = user(p);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : visible()) {
            if ((cats == null || cats.contains(a.get("category_id").getAsString()))
                    && (type < 0 || a.get("post_type").getAsInt() == type)
                    && (p.get("tag") == null || a.get("tag").getAsString().equals(p.get("tag")))) {
                found.add(articleJson(a, u == null ? null : u.get("uid").getAsString()));
            }
        }
        return ok(page(found, p));
    }

    static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        JsonArray r = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            r.add(all.get(i));
        }
        return r;
    }

    private JsonObject categories(String parents) {
        Set<String> ids = new HashSet<>(List.of(String.valueOf(parents).split(","))); // a list may name a parent twice
        JsonArray r = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (ids.contains(c.getAsJsonObject().get("parent").getAsString())) {
                r.add(c);
            }
        }
        return ok(r);
    }

    private JsonObject detail(Map<String, String> p, boolean lesson) {
        JsonObject a = articles.get(p.get("id"));
        if (a == null || (lesson && !a.has("sessions"))) {
            return fail("内容不存在");
        }
        JsonObject u = user(p);
        if (p.containsKey("token") && u == null) {
            return fail("请先登录");
        }
        String uid = u == null ? null : u.get("uid").getAsString();
        JsonObject r = articleJson(a, uid);
        JsonArray recommends = new JsonArray();
        for (JsonObject o : visible()) {
            if (o != a && o.get("category_id").equals(a.get("category_id")) && recommends.size() < 3) {
                recommends.add(articleJson(o, uid));
            }
        }
        r.add("recommends", recommends);
        if (a.has("sessions")) {
            boolean open = canUse(uid, a);
            r.addProperty("is_need_buy", !open);
            JsonArray sessions = a.getAsJsonArray("sessions").deepCopy();
            for (JsonElement s : sessions) {
                s.getAsJsonObject().addProperty("lesson_id", a.get("id").getAsString());
                for (JsonElement i : s.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    item.addProperty("session_id", s.getAsJsonObject().get("id").getAsString());
                    if (!open && item.get("free_time_span").getAsInt() < item.get("time_span").getAsInt()) {
                        item.addProperty("video_url", "");
                    }
                }
            }
            r.add("sessions", sessions);
        }
        return ok(r);
    }

    private JsonObject view(String id) {
        JsonObject a = articles.get(id);
        if (a == null) {
            return fail("内容不存在");
        }
        add(a, "post_hits", 1);
        return done("ok");
    }

    private JsonObject sliders(String location) {
        JsonArray r = new JsonArray();
        for (JsonElement s : seed.getAsJsonArray("sliders")) {
            if (s.getAsJsonObject().get("location").getAsString().equals(location)) {
                r.add(s);
            }
        }
        return ok(r);
    }

    private Object page(String path, Map<String, String> p) {
        String[] parts = path.split("/");
        String title = "PPT";
        String text = "";
        if (path.startsWith("/portal/") && parts.length == 4) {
            JsonObject a = articles.get(parts[3]);
            if (a == null || a.get("is_private").getAsInt() == 1) {
                return null;
            }
            title = a.get("post_title").getAsString();
            text = a.get("post_content").getAsString();
        } else if (path.equals("/share/tip")) {
            shareClicks.merge(p.get("uid") + ":" + p.get("id"), 1, Integer::sum); // a friend opens the shared tip
        }
        if (path.startsWith("/share/")) {
            text = "<p>邀请码：" + p.getOrDefault("uid", "0") + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + text + "</body></html>";
    }

    // ---- collections, likes, own posts

    private JsonObject collect(String uid, String postId, boolean add) {
        if (!articles.containsKey(postId)) {
            return fail("内容不存在");
        }
        Map<String, Long> mine = collections.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if (add) {
            if (mine.containsKey(postId)) {
                return fail("已经收藏过了");
            }
            mine.put(postId, now());
            return done("收藏成功");
        }
        if (mine.remove(postId) == null) {
            return fail("还没有收藏");
        }
        return done("已取消收藏");
    }

    private JsonObject favorites(String uid, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : collections.getOrDefault(uid, Map.of()).entrySet()) {
            if (!articles.containsKey(e.getKey())) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", uid + "_" + e.getKey());
            c.addProperty("uid", uid);
            c.addProperty("post_id", e.getKey());
            c.addProperty("time", e.getValue());
            c.add("post", articleJson(articles.get(e.getKey()), uid));
            list.add(0, c);
        }
        return ok(page(list, p));
    }

    private JsonObject like(String uid, String postId) {
        JsonObject a = articles.get(postId);
        if (a == null) {
            return fail("内容不存在");
        }
        if (!likes.add(uid + ":" + postId)) {
            return fail("已经点过赞了");
        }
        add(a, "post_like", 1);
        return done("点赞成功");
    }

    private List<JsonObject> ownPosts(String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (a.get("author_id").getAsString().equals(uid)) {
                r.add(articleJson(a, uid));
            }
        }
        return r;
    }

    private JsonObject ownPost(String uid, String id, String hidden) {
        JsonObject a = articles.get(id);
        if (a == null || !a.get("author_id").getAsString().equals(uid)) {
            return fail("作品不存在");
        }
        if (hidden == null) {
            articles.remove(id);
            return done("已删除");
        }
        a.addProperty("is_private", "1".equals(hidden) ? 1 : 0);
        return done("设置成功");
    }

    // ---- tasks

    private String cycle(JsonObject task) {
        return task.get("cycle_type").getAsInt() == 1 ? date(now()).substring(0, 10) : "once";
    }

    private JsonObject tasks(String uid, String type) {
        JsonArray r = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("cycle_type").getAsString().equals(type)) {
                JsonObject c = t.deepCopy();
                boolean finish = tasksDone.contains(uid + ":" + t.get("action").getAsString() + ":" + cycle(t));
                c.addProperty("finish", finish);
                c.addProperty("complete", finish ? 1 : 0);
                c.addProperty("reward_number", 1);
                r.add(c);
            }
        }
        return ok(r);
    }

    private JsonObject completeTask(JsonObject u, String action) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("action").getAsString().equals(action)) {
                if (!tasksDone.add(u.get("uid").getAsString() + ":" + action + ":" + cycle(t))) {
                    return fail("任务已经完成过了");
                }
                add(u, "coin", t.get("coin").getAsInt());
                return done("获得" + t.get("coin").getAsInt() + "学习币");
            }
        }
        return fail("任务不存在");
    }

    // ---- coins, orders

    private static void add(JsonObject o, String key, long amount) {
        o.addProperty(key, o.get(key).getAsLong() + amount);
    }

    private JsonObject newOrder(String uid, String action, String title, double price, int coin, int score, int status) {
        JsonObject o = new JsonObject();
        String orderid = now() + String.format("%04d", ++seq);
        o.addProperty("id", String.valueOf(orders.size() + 1));
        o.addProperty("orderid", orderid);
        o.addProperty("uid", uid);
        o.addProperty("action", action);
        o.addProperty("title", title);
        o.addProperty("price", price);
        o.addProperty("original_price", price);
        o.addProperty("coin", coin);
        o.addProperty("score", score);
        o.addProperty("status", status);
        o.addProperty("paytype", status == 1 ? "coin" : "");
        o.addProperty("paytime", status == 1 ? date(now()) : "");
        o.addProperty("createtime", date(now()));
        o.addProperty("post_id", "");
        orders.put(orderid, o);
        return o;
    }

    private static JsonObject item(JsonArray items, String action) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("action").getAsString().equals(action)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** verb: the order's title is verb + the package's name ("充值" for group A's pay screen, which reads 您正在 + title). */
    private JsonObject createOrder(String uid, String action, String verb) {
        JsonObject type = item(seed.getAsJsonArray("recharge_types"), action);
        if (type == null) {
            return fail("充值套餐不存在");
        }
        return ok(newOrder(uid, action, verb + type.get("name").getAsString(), type.get("price").getAsDouble(),
                type.get("coin").getAsInt(), 0, 0));
    }

    private JsonObject order(String orderid) {
        JsonObject o = orders.get(String.valueOf(orderid));
        return o == null ? fail("订单不存在") : ok(o);
    }

    private List<JsonObject> userOrders(String uid, String action) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (o.get("uid").getAsString().equals(uid) && (action == null || o.get("action").getAsString().equals(action))) {
                r.add(0, o);
            }
        }
        return r;
    }

    private JsonObject cancel(String uid, String orderid) {
        JsonObject o = orders.get(String.valueOf(orderid));
        if (o == null || !o.get("uid").getAsString().equals(uid)) {
            return fail("订单不存在");
        }
        if (o.get("status").getAsInt() != 0) {
            return fail(o.get("status").getAsInt() == 1 ? "订单已支付，不能取消" : "订单已取消");
        }
        o.addProperty("status", -1);
        return done("订单已取消");
    }

    /** Coins for VIP days (buy_vip_*) or for resource coins (download_coin_*); fails when coins are too few. */
    private JsonObject exchange(JsonObject u, String action) {
        JsonObject it = item(seed.getAsJsonArray("vip_items"), action);
        if (it == null) {
            it = item(seed.getAsJsonArray("download_coin_items"), action);
        }
        if (it == null) {
            it = item(seed.getAsJsonArray("vip_products"), action);
        }
        if (it == null) {
            return fail("兑换项目不存在");
        }
        int cost = it.get("coin").getAsInt();
        if (u.get("coin").getAsInt() < cost) {
            return fail("学习币不足");
        }
        add(u, "coin", -cost);
        if (it.has("days")) {
            long until = Math.max(u.get("vip_until").getAsLong(), now());
            u.addProperty("vip_until", until + it.get("days").getAsLong() * 86400);
        } else {
            add(u, "score", it.get("score").getAsInt());
        }
        newOrder(u.get("uid").getAsString(), action, it.get("name").getAsString(), 0, cost, 0, 1);
        return done("兑换成功");
    }

    /** Unlocks a lesson (type 2, coins) or buys a resource (type 3, resource coins first, else coins). */
    private JsonObject buy(JsonObject u, String id, int type) {
        JsonObject a = articles.get(String.valueOf(id));
        if (a == null || a.get("post_type").getAsInt() != type) {
            return fail("内容不存在");
        }
        String uid = u.get("uid").getAsString();
        if (canUse(uid, a)) {
            return fail(type == 2 ? "课程已解锁" : "资源已购买");
        }
        int price = price(uid, a);
        int score = 0;
        int coin = 0;
        if (type == 3 && u.get("score").getAsInt() >= price) {
            score = price;
        } else if (u.get("coin").getAsInt() >= price * 100) {
            coin = price * 100;
        } else {
            JsonObject flag = new JsonObject();
            flag.addProperty("balance_not_enough", 1);
            return envelope(0, "学习币不足", flag);
        }
        add(u, "score", -score);
        add(u, "coin", -coin);
        owned.add(uid + ":" + id);
        JsonObject o = newOrder(uid, type == 2 ? "unlock_lesson" : "buy_resource", a.get("post_title").getAsString(), 0, coin, score, 1);
        o.addProperty("post_id", id);
        return done(type == 2 ? "解锁成功" : "购买成功");
    }

    private JsonObject download(JsonObject u, String id) {
        JsonObject a = articles.get(String.valueOf(id));
        if (a == null || a.get("post_type").getAsInt() != 3) {
            return fail("资源不存在");
        }
        if (!canUse(u.get("uid").getAsString(), a)) {
            return fail("请先购买资源");
        }
        JsonObject e = a.getAsJsonObject("extend");
        e.addProperty("download_num", (e.has("download_num") ? e.get("download_num").getAsInt() : 0) + 1);
        return done("ok");
    }

    private JsonObject resourceOrders(String uid, Map<String, String> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : userOrders(uid, "buy_resource")) {
            JsonObject c = o.deepCopy();
            c.add("post", articleJson(articles.get(o.get("post_id").getAsString()), uid));
            r.add(c);
        }
        return ok(page(r, p));
    }

    /** Payment stand-in: gives what an app would hand to the pay SDK; the order stays unpaid. */
    private JsonObject payParams(String uid, Map<String, String> p) {
        JsonObject o = orders.get(String.valueOf(p.get("orderid")));
        if (o == null || !o.get("uid").getAsString().equals(uid)) {
            return fail("订单不存在");
        }
        if (o.get("status").getAsInt() != 0) {
            return fail("订单不能支付");
        }
        JsonObject r = new JsonObject();
        r.addProperty("orderid", o.get("orderid").getAsString());
        r.addProperty("paytype", p.getOrDefault("type", "alipay"));
        r.addProperty("price", o.get("price").getAsDouble());
        r.addProperty("pay_string", "orderid=" + o.get("orderid").getAsString() + "&price=" + o.get("price").getAsDouble());
        return ok(r);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
