// Stand-in for the app's own backend API server, for tests and the start: answers the client's requests from stubs/seed.json and keeps what it is sent.
package com.veldania.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Every URL is HOST + route name (UrlConfig field name); the reply is the envelope
 * {"head":{"code":..,"msg":..,"hasMore":..,"lastId":..},"body":..} unless noted. Each route reads and
 * writes one in-memory store loaded from stubs/seed.json ("{host}" in the seed becomes the base URL).
 * Test switches: {@link #failNext}, {@link #reset}, {@link #data}, {@link #empty}.
 * The mall server (EntApi) shares the port: POST /ent/rest (m = method, p = Base64 JSON) answers the payload
 * itself, a failure a non-2xx status whose body is the error code; its store is the seed's "ent" section;
 * failNext(method) fails one call of a mall method; /ent/homepage/index, /ent/desc/*, /ent/img/* are pages and images.
 */
public final class ApiStubServer {

    private static ApiStubServer running;

    private final HttpServer http;
    private final String host;
    private final Map<String, Function<Req, Reply>> routes = new LinkedHashMap<>();
    private final Map<String, Deque<Integer>> failures = new HashMap<>();
    private JsonObject db;

    /** Starts the server on 127.0.0.1:port, or returns the one already running. */
    public static synchronized ApiStubServer start(int port) {
        if (running != null) {
            return running;
        }
        try {
            running = new ApiStubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
        return running;
    }

    public synchronized void stop() {
        http.stop(0);
        synchronized (ApiStubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** The next request to {@code route} (e.g. "updateProfile", "article") answers this HTTP status. */
    public static void failNext(String route, int httpStatus) {
        ApiStubServer s = current();
        synchronized (s) {
            s.failures.computeIfAbsent(route, k -> new ArrayDeque<>()).add(httpStatus);
        }
    }

    /** Reloads the seed and drops pending failures. */
    public static void reset() {
        ApiStubServer s = current();
        synchronized (s) {
            s.failures.clear();
            s.db = s.loadSeed();
            s.payNext = false;
        }
    }

    /** The payment stand-in pays the next coupon order (only that one); otherwise no order is paid. */
    public static void payNext() {
        ApiStubServer s = current();
        synchronized (s) {
            s.payNext = true;
        }
    }

    /** Empties one list of the store ("favorites"; "ent.cashCoupons" for the mall's), for a test of an empty screen. */
    public static void empty(String list) {
        ApiStubServer s = current();
        synchronized (s) {
            JsonObject in = list.startsWith("ent.") ? s.db.getAsJsonObject("ent") : s.db;
            in.add(list.substring(list.indexOf('.') + 1), new JsonArray());
        }
    }

    /** A copy of the whole store (users, subscriptions, mails, smsSent...), for assertions. */
    public static JsonObject data() {
        ApiStubServer s = current();
        synchronized (s) {
            return s.db.deepCopy();
        }
    }

    public String baseUrl() {
        return host;
    }

    private static synchronized ApiStubServer current() {
        if (running == null) {
            throw new IllegalStateException("stub server not started");
        }
        return running;
    }

    private ApiStubServer(int port) throws IOException {
        host = "http://127.0.0.1:" + port + "/";
        db = loadSeed();
        defineRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private JsonObject loadSeed() {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stubs/seed.json not readable from " + Paths.get("").toAbsolutePath(), e);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** An answer: text, or the bytes in data when there are any (images). */
    private record Reply(int status, String type, String text, byte[] data) {
        Reply(int status, String type, String text) {
            this(status, type, text, null);
        }
    }

    private static final class Req {
        final String route;
        final String rest;
        final Map<String, String> p;

        Req(String route, String rest, Map<String, String> p) {
            this.route = route;
            this.rest = rest;
            this.p = p;
        }

        /** First non-empty value among the keys ("" is the blank key the client sometimes sends). */
        String p(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            int slash = path.indexOf('/');
            String route = slash < 0 ? path : path.substring(0, slash);
            String rest = slash < 0 ? "" : path.substring(slash + 1);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9), params);
            } else {
                parseForm(new String(raw, StandardCharsets.UTF_8), params);
            }
            synchronized (this) {
                Deque<Integer> queued = failures.get(route);
                Function<Req, Reply> h = routes.get(route);
                if (queued != null && !queued.isEmpty()) {
                    reply = httpError(queued.poll(), "forced failure");
                } else if (h == null) {
                    reply = httpError(404, "no route " + route);
                } else {
                    reply = h.apply(new Req(route, rest, params));
                }
            }
        } catch (RuntimeException e) {
            reply = httpError(500, String.valueOf(e));
        }
        byte[] out = reply.data() != null ? reply.data() : reply.text().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.data() != null ? reply.type() : reply.type() + "; charset=UTF-8");
        ex.sendResponseHeaders(reply.status(), out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The parts of a multipart body; a file part's value is its bytes as ISO-8859-1 text. */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> into) {
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)); // less the closing CRLF
            into.put(key, part.substring(0, split).contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- replies

    private static Reply envelope(int code, String msg, JsonElement body, boolean hasMore, long lastId, JsonObject headExtra) {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("msg", msg);
        head.addProperty("hasMore", hasMore);
        head.addProperty("lastId", lastId);
        if (headExtra != null) {
            headExtra.entrySet().forEach(e -> head.add(e.getKey(), e.getValue()));
        }
        JsonObject doc = new JsonObject();
        doc.add("head", head);
        doc.add("body", body == null ? new JsonObject() : body);
        return new Reply(200, "application/json", doc.toString());
    }

    /** A non-200 HTTP answer; the text is still an envelope so a parser does not choke on it. */
    private static Reply httpError(int status, String msg) {
        return new Reply(status, "application/json", error(status, msg).text());
    }

    private static Reply ok(JsonElement body) {
        return envelope(200, "", body, false, 0, null);
    }

    private static Reply ok() {
        return ok(new JsonObject());
    }

    private static Reply done(String msg) {
        return envelope(200, msg, new JsonPrimitive(msg), false, 0, null);
    }

    /** An API error: the text is in head.msg and is the body, as NewsRequest.handleResponse shows it. */
    private static Reply error(int code, String msg) {
        return envelope(code, msg, new JsonPrimitive(msg), false, 0, null);
    }

    private static Reply denied() {
        return error(601, "登录已失效，请重新登录");
    }

    /** One page from offset "start": body array, head.hasMore, head.lastId = offset of the next page. */
    private static Reply page(List<JsonObject> all, Req r, int defSize) {
        int start = (int) num(r.p("start"), 0);
        int size = (int) num(r.p("psize", "count"), defSize);
        JsonArray body = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            body.add(all.get(i));
        }
        return envelope(200, "", body, start + size < all.size(), start + body.size(), null);
    }

    /** One page of a newest-first list after "lastId" (an item id): head.lastId = id of the last item. */
    private static Reply pageAfter(List<JsonObject> all, Req r, int size) {
        long lastId = num(r.p("lastId"), 0);
        List<JsonObject> rest = new ArrayList<>(all.stream().filter(x -> lastId <= 0 || n(x, "id") < lastId).toList());
        JsonArray body = new JsonArray();
        rest.stream().limit(size).forEach(body::add);
        long last = body.size() == 0 ? 0 : n(body.get(body.size() - 1).getAsJsonObject(), "id");
        return envelope(200, "", body, rest.size() > size, last, null);
    }

    // ---------------------------------------------------------------- store helpers

    private JsonArray arr(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject first(String name, Predicate<JsonObject> keep) {
        List<JsonObject> l = all(name, keep);
        return l.isEmpty() ? null : l.get(0);
    }

    private void removeIf(String name, Predicate<JsonObject> drop) {
        JsonArray a = arr(name);
        for (int i = a.size() - 1; i >= 0; i--) {
            if (drop.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
            }
        }
    }

    private long nextId() {
        long id = db.has("nextId") ? db.get("nextId").getAsLong() : 1000;
        db.addProperty("nextId", id + 1);
        return id;
    }

    private JsonObject add(String name, JsonObject o) {
        if (!o.has("id")) {
            o.addProperty("id", nextId());
        }
        arr(name).add(o);
        return o;
    }

    private JsonObject addUser(JsonObject u) {
        arr("users").add(u);
        return u;
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static long n(JsonObject o, String k) {
        return num(s(o, k), 0);
    }

    private static long num(String v, long def) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean truthy(String v) {
        return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes");
    }

    /** Ids from "1,2", "[1, 2]" or a JSON array text. */
    private static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String t : text.split("[\\[\\],\\s\"]+")) {
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v == null ? "" : v.toString());
            }
        }
        return o;
    }

    /** The user owning the request's token; null for no, unknown or expired token. */
    /** A signed-in user's action on a post, kept in list with what was sent. */
    private Reply postAction(Req r, String list) {
        JsonObject u = user(r);
        if (u == null) {
            return denied();
        }
        JsonObject rec = obj("userId", n(u, "userId"));
        r.p.forEach(rec::addProperty);
        return ok(add(list, rec));
    }

    /** Sets flag on the post "blog_id" for a signed-in user. */
    private Reply setPost(Req r, String flag, boolean value) {
        if (user(r) == null) {
            return denied();
        }
        JsonObject post = first("posts", x -> n(x, "blog_id") == num(r.p("blog_id"), -1));
        if (post == null) {
            return error(404, "no post " + r.p("blog_id"));
        }
        post.addProperty(flag, value);
        return ok();
    }

    private JsonObject user(Req r) {
        String token = r.p("token");
        JsonObject u = token.isEmpty() ? null : first("users", x -> s(x, "token").equals(token));
        return u == null || (u.has("tokenExpired") && u.get("tokenExpired").getAsBoolean()) ? null : u;
    }

    private JsonObject userBy(String field, String value) {
        return value.isEmpty() ? null : first("users", x -> s(x, field).equalsIgnoreCase(value));
    }

    /** What the client gets of a user: everything but the password. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("tokenExpired");
        return o;
    }

    private JsonObject newsByUrl(String url) {
        return url.isEmpty() ? null : first("news", x -> s(x, "url").equals(url));
    }

    private JsonObject newsById(long id) {
        return first("news", x -> n(x, "id") == id);
    }

    private JsonObject srp(String srpId, String keyword) {
        return first("srps", x -> (!srpId.isEmpty() && s(x, "srpId").equals(srpId))
                || (srpId.isEmpty() && !keyword.isEmpty() && s(x, "keyword").equalsIgnoreCase(keyword)));
    }

    private static <T> List<T> sorted(List<T> l, Comparator<T> c) {
        l.sort(c);
        return l;
    }

    private static final Comparator<JsonObject> BY_ORDER = Comparator.comparingLong(o -> n(o, "order"));
    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject o) -> n(o, "id")).reversed();

    /** A news-like record (favourite, share, up, comment) from the request's url/newsId fields. */
    private JsonObject record(Req r, JsonObject u) {
        JsonObject news = r.p("newsId").isEmpty() ? newsByUrl(r.p("url")) : newsById(num(r.p("newsId"), -1));
        JsonObject o = obj("userId", n(u, "userId"), "userName", s(u, "name"),
                "newsId", news == null ? 0 : n(news, "id"),
                "url", news == null ? r.p("url") : s(news, "url"),
                "title", r.p("title").isEmpty() ? s(news, "title") : r.p("title"),
                "image", images(r.p("image")), "description", r.p("description", "content"),
                "date", r.p("date").isEmpty() ? String.valueOf(System.currentTimeMillis()) : r.p("date"),
                "source", r.p("source").isEmpty() ? s(news, "source") : r.p("source"),
                "keyword", r.p("keyword").isEmpty() ? s(news, "keyword") : r.p("keyword"),
                "srpId", news == null ? r.p("srpId", "srpid", "") : s(news, "srpId"));
        return o;
    }

    private static JsonArray images(String url) {
        JsonArray a = new JsonArray();
        if (!url.isEmpty()) {
            a.add(url);
        }
        return a;
    }

    private JsonObject searchItem(JsonObject news) {
        JsonObject o = news.deepCopy();
        o.remove("content");
        o.remove("hot");
        return o;
    }

    /** A body the SearchResult model reads: srp facts, nav and the items. */
    private JsonObject searchBody(List<JsonObject> items, String keyword, String srpId, boolean hasMore) {
        JsonObject meta = srp(srpId, keyword);
        JsonArray list = new JsonArray();
        items.forEach(i -> list.add(searchItem(i)));
        return obj("keyword", meta == null ? keyword : s(meta, "keyword"), "srpId", meta == null ? srpId : s(meta, "srpId"),
                "title", meta == null ? keyword : s(meta, "title"), "version", meta == null ? 1 : (int) Double.parseDouble(s(meta, "version")),
                "category", s(meta, "category"), "md5", s(meta, "md5"), "kid", s(meta, "kid"),
                "nav", meta != null && meta.has("nav") ? meta.get("nav") : new JsonArray(),
                "hasMore", hasMore, "items", list);
    }

    // ---------------------------------------------------------------- subscriptions

    private JsonObject group(JsonObject u, String title) {
        JsonObject g = first("groups", x -> n(x, "userId") == n(u, "userId") && s(x, "title").equals(title));
        if (g == null) {
            long id = nextId();
            g = add("groups", obj("id", id, "userId", n(u, "userId"), "title", title, "category", "",
                    "isPushMsg", true, "order", id));
        }
        return g;
    }

    /** The user's pushes of a type ("sys" or "user"), newest first. */
    private Reply pushHistory(Req r, String type) {
        JsonObject u = user(r);
        if (u == null) {
            return denied();
        }
        JsonArray out = new JsonArray();
        sorted(all("pushHistory", x -> n(x, "userId") == n(u, "userId") && s(x, "type").equals(type)), NEWEST).forEach(out::add);
        return ok(out);
    }

    private JsonObject subscribe(JsonObject u, String keyword, String srpId, String category, long groupId) {
        JsonObject sub = first("subscriptions", x -> n(x, "userId") == n(u, "userId")
                && (srpId.isEmpty() ? s(x, "keyword").equals(keyword) : s(x, "srpId").equals(srpId)));
        if (sub == null) {
            long id = nextId();
            JsonObject meta = srp(srpId, keyword);
            sub = add("subscriptions", obj("id", id, "userId", n(u, "userId"), "keyword", keyword,
                    "srpId", srpId.isEmpty() ? s(meta, "srpId") : srpId, "title", keyword, "category", category,
                    "groupId", groupId, "order", id));
        } else if (groupId != 0) {
            sub.addProperty("groupId", groupId);
        }
        return sub;
    }

    private List<JsonObject> subs(JsonObject u, Predicate<JsonObject> keep) {
        return sorted(all("subscriptions", x -> n(x, "userId") == n(u, "userId") && keep.test(x)), BY_ORDER);
    }

    private static JsonObject subView(JsonObject x) {
        return obj("id", n(x, "id"), "title", s(x, "title"), "category", s(x, "category"), "keyword", s(x, "keyword"),
                "srpId", s(x, "srpId"), "groupId", n(x, "groupId"), "url", s(x, "url"));
    }

    /** Keeps exactly the listed ids of a scope, in the listed order; the others are removed. */
    private void keepInOrder(String store, List<JsonObject> scope, List<String> order) {
        for (JsonObject x : scope) {
            int at = order.indexOf(String.valueOf(n(x, "id")));
            if (at < 0) {
                arr(store).remove(x);
                if (store.equals("groups")) {
                    removeIf("subscriptions", sub -> n(sub, "groupId") == n(x, "id"));
                }
            } else {
                x.addProperty("order", at + 1);
            }
        }
    }

    // ---------------------------------------------------------------- routes

    private void route(String name, Function<Req, Reply> h) {
        routes.put(name, h);
    }

    private void defineRoutes() {
        // --- account, phone, password
        route("code_regist", r -> {
            String mobile = r.p("mobile");
            boolean reset = !r.p("eventType").isEmpty();
            JsonObject owner = userBy("mobile", mobile);
            if (mobile.isEmpty()) {
                return error(600, "请输入手机号");
            }
            if (reset && owner == null) {
                return error(600, "该手机号未注册");
            }
            if (!reset && owner != null) {
                return error(600, "该手机号已被注册");
            }
            // No SMS goes out, unlike a real verification send. The send is only recorded in
            // smsSent. Its code is always the seed's one smsCode, whatever the mobile or
            // eventType. update_pwd, bind_mobile, register31 and login each accept that code for
            // any mobile it was recorded for.
            arr("smsSent").add(obj("mobile", mobile, "code", s(db, "smsCode"), "eventType", r.p("eventType")));
            return done("验证码已发送");
        });
        route("update_pwd", r -> {
            JsonObject sent = null;
            for (JsonObject x : all("smsSent", x -> s(x, "mobile").equals(r.p("mobile")))) {
                sent = x;
            }
            if (sent == null || !s(sent, "code").equals(r.p("verifyNum"))) {
                return error(600, "验证码错误");
            }
            JsonObject u = userBy("mobile", s(sent, "mobile"));
            if (u == null) {
                return error(600, "该手机号未注册");
            }
            u.addProperty("password", r.p("password"));
            return done("密码修改成功");
        });
        route("bind_mobile", r -> {
            JsonObject u = first("users", x -> String.valueOf(n(x, "userId")).equals(r.p("userId")));
            String mobile = r.p("mobile");
            if (u == null) {
                return denied();
            }
            if (first("smsSent", x -> s(x, "mobile").equals(mobile) && s(x, "code").equals(r.p("verifyNum"))) == null) {
                return error(600, "验证码错误");
            }
            JsonObject owner = userBy("mobile", mobile);
            if (owner != null && owner != u) {
                return error(600, "该手机号已绑定其他账号");
            }
            u.addProperty("mobile", mobile);
            return done("绑定成功");
        });
        route("registerValidate", r -> {
            // 200 = the email / nick is free; another code = taken.
            if (!r.p("email").isEmpty()) {
                return userBy("email", r.p("email")) == null ? ok() : error(600, "该邮箱已注册");
            }
            return userBy("name", r.p("nick")) == null ? ok() : error(600, "该昵称已被使用");
        });
        route("forgotPsw", r -> {
            JsonObject u = userBy("email", r.p("email"));
            if (u == null) {
                return error(600, "该邮箱未注册");
            }
            // No mail is sent, unlike a real password reset. The reset mail is only recorded in
            // mails, with the address, user and time, so that a test can read it back through
            // data().
            arr("mails").add(obj("to", s(u, "email"), "userId", n(u, "userId"), "kind", "resetPassword",
                    "time", System.currentTimeMillis()));
            return done("重置密码邮件已发送至" + s(u, "email"));
        });
        route("token", r -> {
            long id = nextId();
            JsonObject guest = addUser(obj("userId", id, "token", "guest-" + id, "userType", "0",
                    "userName", "guest" + id, "name", "游客", "signature", "", "image", ""));
            return envelope(200, "", publicUser(guest), false, 0, obj("guestToken", s(guest, "token"), "guestId", id));
        });
        route("register31", r -> {
            String mobile = r.p("account");
            if (first("smsSent", x -> s(x, "mobile").equals(mobile) && s(x, "code").equals(r.p("validate"))) == null) {
                return error(600, "验证码错误");
            }
            if (userBy("mobile", mobile) != null || userBy("userName", mobile) != null) {
                return error(600, "该手机号已被注册");
            }
            if (userBy("name", r.p("nick")) != null) {
                return error(600, "该昵称已被使用");
            }
            long id = nextId();
            JsonObject u = addUser(obj("userId", id, "token", "tok-" + id, "userType", "1", "userName", mobile,
                    "name", r.p("nick"), "mobile", mobile, "password", r.p("password"), "email", "",
                    "signature", "", "image", "", "userlevel", "1", "userleveltitle", "新手", "zsb", 0, "jf", 0));
            return ok(publicUser(u));
        });
        route("login", r -> {
            String name = r.p("name");
            JsonObject u = userBy("userName", name);
            u = u != null ? u : userBy("mobile", name);
            u = u != null ? u : userBy("email", name);
            boolean byCode = !r.p("verifyNum").isEmpty()
                    && first("smsSent", x -> s(x, "mobile").equals(name) && s(x, "code").equals(r.p("verifyNum"))) != null;
            if (u == null || !(byCode || s(u, "password").equals(r.p("password")))) {
                return error(600, "用户名或密码错误");
            }
            u.remove("tokenExpired");
            return ok(publicUser(u));
        });
        route("updateProfile", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            for (String[] f : new String[][] {{"image", "image"}, {"nick", "name"}, {"bgUrl", "bgUrl"}, {"signature", "signature"}}) {
                if (r.p.containsKey(f[0])) {
                    u.addProperty(f[1], r.p.get(f[0]));
                }
            }
            return ok();
        });
        route("integral", r -> {
            String name = r.p("username");
            JsonObject u = userBy("userName", name);
            u = u != null ? u : userBy("userName", URLDecoder.decode(name, StandardCharsets.UTF_8));
            if (u == null) {
                return envelope(600, "用户不存在", obj("stat", false), false, 0, null);
            }
            JsonArray score = new JsonArray();
            score.add(obj("isZSB", true, "isJF", false, "num", n(u, "zsb")));
            score.add(obj("isZSB", false, "isJF", true, "num", n(u, "jf")));
            return ok(obj("stat", true, "score", score, "userlevel", s(u, "userlevel"),
                    "userleveltitle", s(u, "userleveltitle")));
        });
        route("uploadPhoto", r -> { // multipart: "uid" or "token" and the "photo" file; body = the url it is served at
            JsonObject u = r.p("token").isEmpty() ? first("users", x -> String.valueOf(n(x, "userId")).equals(r.p("uid"))) : user(r);
            if (u == null) {
                return denied();
            }
            if (r.p("photo").isEmpty()) {
                return error(600, "图片为空");
            }
            long id = nextId();
            String url = host + "photo/" + id;
            byte[] data = r.p("photo").getBytes(StandardCharsets.ISO_8859_1);
            arr("photos").add(obj("id", id, "userId", n(u, "userId"), "url", url, "size", data.length,
                    "data", Base64.getEncoder().encodeToString(data)));
            return ok(new JsonPrimitive(url));
        });
        route("photo", r -> { // GET photo/{id}: an uploaded photo
            JsonObject photo = first("photos", x -> String.valueOf(n(x, "id")).equals(r.rest));
            return photo == null ? httpError(404, "no photo " + r.rest)
                    : new Reply(200, "image/jpeg", "", Base64.getDecoder().decode(s(photo, "data")));
        });
        route("commentListMy", r -> { // type 1: the user's comments; 2: others' comments on the articles the user commented on
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            List<String> mine = all("comments", x -> n(x, "userId") == n(u, "userId")).stream().map(x -> s(x, "url")).toList();
            boolean replies = "2".equals(r.p("type"));
            long lastId = num(r.p("last_id"), 0);
            List<JsonObject> list = sorted(all("comments", x -> (replies ? n(x, "userId") != n(u, "userId") && mine.contains(s(x, "url"))
                    : n(x, "userId") == n(u, "userId")) && (lastId <= 0 || n(x, "id") < lastId)), NEWEST);
            int size = (int) num(r.p("psize"), 10);
            JsonArray body = new JsonArray();
            list.stream().limit(size).forEach(body::add);
            long last = body.size() == 0 ? 0 : n(body.get(body.size() - 1).getAsJsonObject(), "id");
            return envelope(200, "", body, list.size() > size, last, null);
        });
        route("return_visit", r -> {
            arr("visits").add(obj("sData", r.p("sData"), "encrypt", r.p("encrypt")));
            return ok();
        });

        // --- article page actions
        route("article", r -> {
            JsonObject news = newsById(num(r.rest, -1));
            if (news == null) {
                return httpError(404, "no article " + r.rest);
            }
            return new Reply(200, "text/html", "<html><head><title>" + s(news, "title") + "</title></head><body><h1>"
                    + s(news, "title") + "</h1>" + s(news, "content") + "</body></html>");
        });
        route("newsDetail", r -> {
            JsonObject news = r.p("pushId").isEmpty() ? newsByUrl(r.p("url")) : newsById(num(r.p("pushId"), -1));
            String url = news == null ? r.p("url") : s(news, "url");
            JsonObject body = obj("newsId", n(news, "id"), "url", url, "urlOrig", url, "title", s(news, "title"),
                    "keyword", news == null ? r.p("keyword") : s(news, "keyword"),
                    "srpId", news == null ? r.p("") : s(news, "srpId"), "interest_id", n(news, "interest_id"));
            JsonObject meta = news == null ? null : srp(s(news, "srpId"), "");
            JsonObject head = meta != null && meta.has("nav") ? obj("nav", meta.get("nav")) : null;
            return envelope(200, "", body, false, 0, head);
        });
        route("newsCount", r -> {
            JsonObject u = user(r);
            String url = r.p("url");
            JsonObject news = newsByUrl(url);
            long uid = u == null ? -1 : n(u, "userId");
            return ok(obj("newsId", n(news, "id"),
                    "hasFavorited", first("favorites", x -> n(x, "userId") == uid && s(x, "url").equals(url)) != null,
                    "hasUp", first("ups", x -> n(x, "userId") == uid && s(x, "url").equals(url)) != null,
                    "upCount", all("ups", x -> s(x, "url").equals(url)).size(),
                    "commentsCount", all("comments", x -> s(x, "url").equals(url)).size()));
        });
        route("subscribeCheck30", r -> {
            JsonObject u = user(r);
            String srpId = r.p("", "srpId");
            JsonObject sub = u == null ? null : first("subscriptions", x -> n(x, "userId") == n(u, "userId")
                    && (srpId.isEmpty() ? s(x, "keyword").equals(r.p("keyword")) : s(x, "srpId").equals(srpId)));
            return ok(new JsonPrimitive(n(sub, "id")));
        });
        route("subscribeDelete", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            long id = num(r.p("", "id"), -1);
            JsonObject sub = first("subscriptions", x -> n(x, "id") == id && n(x, "userId") == n(u, "userId"));
            if (sub == null) {
                return error(600, "订阅不存在");
            }
            arr("subscriptions").remove(sub);
            return ok(new JsonPrimitive(id));
        });
        route("subscribeAdd", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            JsonArray added = new JsonArray();
            JsonArray deleted = new JsonArray();
            boolean srpPage = r.p.containsKey("keyword");
            String srpId = srpPage ? r.p("", "srpId") : "";
            if (srpPage) { // one keyword page (srp); delete=1 unsubscribes it
                if (truthy(r.p("delete"))) {
                    for (JsonObject x : subs(u, x -> srpId.isEmpty() ? s(x, "keyword").equals(r.p("keyword")) : s(x, "srpId").equals(srpId))) {
                        arr("subscriptions").remove(x);
                        deleted.add(n(x, "id"));
                    }
                } else {
                    String type = r.p("type");
                    long groupId = r.p("groupName").isEmpty() ? 0 : n(group(u, r.p("groupName")), "id");
                    added.add(n(subscribe(u, r.p("keyword"), srpId, type.matches("srp|special|rss") ? type : "srp", groupId), "id"));
                }
            } else { // news sources: "" = rss ids to add, delete = subscription ids to drop
                for (String rssId : ids(r.p(""))) {
                    JsonObject rss = first("rss", x -> s(x, "id").equals(rssId));
                    if (rss != null) {
                        JsonObject sub = subscribe(u, s(rss, "title"), "rss-" + rssId, "rss", 0);
                        sub.addProperty("rssId", rssId);
                        added.add(n(sub, "id"));
                    }
                }
                for (String id : ids(r.p("delete"))) {
                    for (JsonObject x : subs(u, x -> String.valueOf(n(x, "id")).equals(id))) {
                        arr("subscriptions").remove(x);
                        deleted.add(n(x, "id"));
                    }
                }
            }
            return ok(obj("id", added.size() > 0 ? added.get(0) : new JsonPrimitive(0), "keyword", r.p("keyword"),
                    "srpId", srpId, "added", added, "deleted", deleted));
        });
        route("shortURL", r -> {
            String url = r.p("url");
            JsonObject known = first("shortUrls", x -> s(x, "url").equals(url));
            if (known == null) {
                known = add("shortUrls", obj("url", url));
                known.addProperty("short", host + "s/" + n(known, "id"));
            }
            return ok(new JsonPrimitive(s(known, "short")));
        });
        route("favoriteAdd", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            JsonObject rec = record(r, u);
            JsonObject fav = first("favorites", x -> n(x, "userId") == n(u, "userId") && s(x, "url").equals(s(rec, "url")));
            fav = fav != null ? fav : add("favorites", rec);
            return ok(obj("newsId", n(fav, "newsId") != 0 ? n(fav, "newsId") : n(fav, "id")));
        });
        route("favoriteList", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            return pageAfter(sorted(all("favorites", x -> n(x, "userId") == n(u, "userId")), NEWEST), r, 10);
        });
        route("cancelCollect", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            removeIf("favorites", x -> n(x, "userId") == n(u, "userId") && s(x, "url").equals(r.p("url")));
            return ok();
        });
        route("up", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            JsonObject rec = record(r, u);
            if (first("ups", x -> n(x, "userId") == n(u, "userId") && s(x, "url").equals(s(rec, "url"))) == null) {
                add("ups", rec);
            }
            return ok(obj("newsId", n(rec, "newsId"), "upCount", all("ups", x -> s(x, "url").equals(s(rec, "url"))).size()));
        });
        route("share", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            JsonObject rec = add("shares", record(r, u));
            return ok(obj("newsId", n(rec, "newsId") != 0 ? n(rec, "newsId") : n(rec, "id")));
        });
        route("pv", r -> { // a post a weibo screen sent out (share pv: type, taget, uid, url)
            arr("pvs").add(obj("type", r.p("type"), "taget", r.p("taget"), "uid", r.p("uid"), "url", r.p("url"), "client", r.p("client")));
            return ok();
        });
        route("share_result", r -> {
            arr("sharePoints").add(obj("userid", r.p("userid"), "token", r.p("token"), "url", r.p("url"),
                    "srpid", r.p("srpid"), "platform", r.p("platform"), "model", r.p("model")));
            return ok();
        });
        route("specialRecommend", r -> { // SpecialRecommendDialog's topics; status "1" = the user subscribed the keyword
            JsonObject u = user(r);
            JsonArray list = new JsonArray();
            for (JsonObject x : all("specials", x -> true)) {
                JsonObject t = x.deepCopy();
                t.addProperty("status", u != null && !subs(u, y -> s(y, "keyword").equals(s(x, "keyword"))).isEmpty() ? "1" : "0");
                list.add(t);
            }
            return ok(list);
        });
        route("specialRemind", r -> { // remind "1" = show no more recommended topics to this user
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            u.addProperty("specialNoRemind", "1".equals(r.p("remind")));
            return ok();
        });
        route("shareBack", r -> { // share callback URLs handed out in the data
            JsonObject rec = new JsonObject();
            r.p.forEach(rec::addProperty);
            arr("shareCallbacks").add(rec);
            return ok();
        });
        route("commentAdd", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            if (r.p("content").isEmpty() && r.p("voiceUrl").isEmpty()) {
                return error(600, "评论内容不能为空");
            }
            JsonObject c = record(r, u);
            c.addProperty("content", r.p("content"));
            c.addProperty("voiceUrl", r.p("voiceUrl"));
            c.addProperty("voiceLength", num(r.p("voiceLength"), 0));
            c.addProperty("nickname", s(u, "name"));
            c.addProperty("userImage", s(u, "image"));
            return ok(add("comments", c));
        });
        route("commentList", r -> {
            return pageAfter(sorted(all("comments", x -> s(x, "url").equals(r.p("url"))), NEWEST), r, 10);
        });

        // --- search and feeds
        route("searchResult", r -> {
            String keyword = r.p("keyword");
            String srpId = r.p("interest_id").isEmpty() ? r.p("srpId", "") // an interest's page: its circle's keyword page
                    : s(first("circles", x -> s(x, "interestId").equals(r.p("interest_id"))), "srpId");
            long lastId = num(r.p("lastId"), 0);
            List<JsonObject> hits = sorted(all("news", x -> (keyword.isEmpty() && srpId.isEmpty())
                    || s(x, "srpId").equals(srpId) || (!keyword.isEmpty() && s(x, "keyword").equalsIgnoreCase(keyword))), NEWEST);
            hits.removeIf(x -> lastId > 0 && n(x, "id") >= lastId);
            int start = (int) num(r.p("start"), 0);
            int size = (int) num(r.p("count", "psize"), 10);
            size = size > 0 ? size : 10;
            List<JsonObject> pageItems = hits.subList(Math.min(start, hits.size()), Math.min(hits.size(), start + size));
            boolean more = start + size < hits.size();
            long last = pageItems.isEmpty() ? 0 : n(pageItems.get(pageItems.size() - 1), "id");
            JsonObject body = searchBody(pageItems, keyword, srpId, more);
            for (JsonElement tab : body.getAsJsonArray("nav")) { // the page of a tab: its title and category; the first tab's by default
                if (r.p("category").isEmpty() || s(tab.getAsJsonObject(), "category").equals(r.p("category"))) {
                    body.addProperty("title", s(tab.getAsJsonObject(), "title"));
                    body.addProperty("category", s(tab.getAsJsonObject(), "category"));
                    break;
                }
            }
            JsonArray ads = new JsonArray(); // the news list's ads: the keyword page's
            all("newsAds", x -> s(x, "srpId").equals(s(body, "srpId"))).forEach(ads::add);
            body.add("adList", ads);
            return envelope(200, "", body, more, last, null);
        });
        route("adList", r -> { // the ads of a keyword page (its srpId is the blank key)
            JsonArray out = new JsonArray();
            all("ads", x -> r.p("").isEmpty() || s(x, "srpId").equals(r.p(""))).forEach(out::add);
            return ok(out.deepCopy());
        });
        route("tooltip", r -> {
            String key = r.p("keyword").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject x : all("srps", x -> s(x, "keyword").toLowerCase().contains(key))) {
                out.add(obj("keyword", s(x, "keyword"), "srpId", s(x, "srpId"),
                        "category", x.has("hot") && x.get("hot").getAsBoolean() ? "hot" : "srp",
                        "subtitle", s(x, "title"), "description", s(x, "description"), "version", s(x, "version"),
                        "url", s(x.getAsJsonArray("nav").size() > 0 ? x.getAsJsonArray("nav").get(0).getAsJsonObject() : null, "url"),
                        "xiaoqi", x.has("xiaoqi") && x.get("xiaoqi").getAsBoolean()));
            }
            for (JsonObject x : all("rss", x -> s(x, "title").toLowerCase().contains(key))) {
                out.add(obj("keyword", s(x, "title"), "srpId", "rss-" + s(x, "id"), "category", "rss",
                        "url", s(x, "url"), "rssImage", s(x, "image"), "version", "", "xiaoqi", false));
            }
            return ok(out);
        });
        route("keywordVersion", r -> {
            JsonObject x = srp("", r.p("keyword"));
            return ok(obj("keyword", r.p("keyword"), "srpId", s(x, "srpId"), "version", s(x, "version"),
                    "subtitle", s(x, "title"), "description", s(x, "description"), "category", x == null ? "" : "srp",
                    "xiaoqi", x != null && x.has("xiaoqi") && x.get("xiaoqi").getAsBoolean()));
        });
        route("HOMP_PAGE_URL", r -> ok(arr("channels").deepCopy()));
        route("rssGroup", r -> { // SouYueRssFragment's url: the news sources as RssBean
            JsonArray out = new JsonArray();
            for (JsonObject x : all("rss", x -> true)) {
                out.add(obj("id", s(x, "id"), "keyword", s(x, "title"), "url", s(x, "url"), "image", s(x, "image")));
            }
            return ok(out);
        });
        route("getCircleMenu", r -> {
            JsonObject c = first("circles", x -> s(x, "srpId").equals(r.p("new_srpid")));
            if (c == null) {
                return error(600, "圈子不存在");
            }
            JsonObject u = user(r);
            JsonObject body = c.deepCopy();
            body.remove("admins");
            body.addProperty("isAdmin", u != null && c.has("admins") && c.getAsJsonArray("admins").contains(new JsonPrimitive(n(u, "userId"))));
            return ok(body);
        });
        route("wendaAsk", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            if (r.p("content").isEmpty()) {
                return error(600, "问题不能为空");
            }
            add("questions", obj("userId", n(u, "userId"), "userName", r.p("userName"), "keyword", r.p("keyword"),
                    "listId", r.p(""), "content", r.p("content")));
            return ok();
        });
        route("getHomeBallList", r -> ok(arr("homeBalls").deepCopy())); // the home tab's balls
        route("getHomeBallContentList", r -> { // a ball's list, newest first: after indexId (refresh), before lastId (more)
            JsonObject u = user(r);
            String key = "interest".equals(r.p("type")) ? "date" : "id";
            long lastId = num(r.p("lastId"), 0);
            long indexId = num(r.p("indexId"), 0);
            List<JsonObject> rows = sorted(all("homeItems", x -> String.valueOf(n(x, "ballId")).equals(r.p("id"))
                    && (lastId <= 0 || n(x, key) < lastId) && (indexId <= 0 || n(x, key) > indexId)
                    && (u == null || first("uninterested", y -> n(y, "userId") == n(u, "userId") && s(y, "url").equals(s(x, "url"))) == null)),
                    Comparator.comparingLong((JsonObject x) -> n(x, key)).reversed());
            JsonArray items = new JsonArray();
            rows.stream().limit(10).forEach(items::add);
            return envelope(200, "", obj("items", items), rows.size() > 10, 0, null);
        });
        route("reportUninterested", r -> { // a home row the user does not want: left out of the user's lists
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            add("uninterested", obj("userId", n(u, "userId"), "url", r.p("url"), "blogId", r.p("blogId"), "interestId", r.p("interestId")));
            return ok();
        });
        route("getNewEssencePost", r -> { // a circle's best posts
            JsonArray out = new JsonArray();
            all("posts", x -> String.valueOf(n(x, "interest_id")).equals(r.p("interest_id")) && x.get("prime").getAsBoolean()).forEach(out::add);
            return ok(out);
        });
        route("getNewSingleCricleList", r -> { // a circle's posts
            JsonArray out = new JsonArray();
            all("posts", x -> String.valueOf(n(x, "interest_id")).equals(r.p("interest_id"))).forEach(out::add);
            return ok(out);
        });

        // --- subscription settings
        route("subscribeGroupHomepage", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            List<JsonObject> top = all("groups", x -> n(x, "userId") == n(u, "userId"));
            top.addAll(subs(u, x -> n(x, "groupId") == 0));
            JsonArray out = new JsonArray();
            for (JsonObject x : sorted(top, BY_ORDER)) {
                out.add(x.has("keyword") ? subView(x) : obj("id", n(x, "id"), "title", s(x, "title"), "category", s(x, "category")));
            }
            return ok(out);
        });
        route("subscribeGroupList", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            long groupId = num(r.p(""), 0);
            String category = r.p("category");
            JsonArray out = new JsonArray();
            subs(u, x -> groupId != 0 ? n(x, "groupId") == groupId : category.isEmpty() || s(x, "category").equals(category))
                    .forEach(x -> out.add(subView(x)));
            if (groupId == 0 && category.isEmpty()) { // and the circles the user is in (an admin or joined), as interests
                all("circles", c -> c.getAsJsonArray("admins").contains(new JsonPrimitive(n(u, "userId"))) || first("circleMembers",
                        m -> n(m, "userId") == n(u, "userId") && n(m, "interest_id") == n(c, "interestId")) != null)
                        .forEach(c -> out.add(obj("id", n(c, "interestId"), "title", s(c, "interestName"), "category", "interest",
                                "srpId", s(c, "srpId"), "interest_id", n(c, "interestId"),
                                "url", host + "searchResult?interest_id=" + n(c, "interestId"))));
            }
            return ok(out);
        });
        route("subscribeModify", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            long groupId = num(r.p("groupId"), 0);
            String type = r.p("type");
            keepInOrder("subscriptions", subs(u, x -> groupId != 0 ? n(x, "groupId") == groupId
                    : n(x, "groupId") == 0 && (type.isEmpty() || s(x, "category").equals(type))), ids(r.p("")));
            return ok();
        });
        route("groupModify", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            long groupId = num(r.p("groupId"), 0);
            keepInOrder("subscriptions", subs(u, x -> n(x, "groupId") == groupId), ids(r.p("")));
            return ok();
        });
        route("groupModifyNew", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            List<String> order = ids(r.p(""));
            keepInOrder("groups", all("groups", x -> n(x, "userId") == n(u, "userId")), order);
            keepInOrder("subscriptions", subs(u, x -> n(x, "groupId") == 0), order);
            return ok();
        });
        route("subscribeMove", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            long groupId = num(r.p("groupId"), 0);
            if (groupId != 0 && first("groups", x -> n(x, "id") == groupId && n(x, "userId") == n(u, "userId")) == null) {
                return error(600, "分组不存在");
            }
            List<String> moved = ids(r.p(""));
            subs(u, x -> moved.contains(String.valueOf(n(x, "id")))).forEach(x -> x.addProperty("groupId", groupId));
            return ok();
        });
        route("groupList", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            JsonArray out = new JsonArray();
            sorted(all("groups", x -> n(x, "userId") == n(u, "userId")), BY_ORDER).forEach(x -> out.add(obj("id", n(x, "id"),
                    "name", s(x, "title"), "isPushMsg", x.get("isPushMsg").getAsBoolean())));
            return ok(out);
        });
        route("groupSettingModify", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            JsonObject g = first("groups", x -> String.valueOf(n(x, "id")).equals(r.p("groupId")) && n(x, "userId") == n(u, "userId"));
            if (g == null) {
                return error(600, "分组不存在");
            }
            g.addProperty("isPushMsg", truthy(r.p("isPushMsg")));
            return ok();
        });
        route("groupAdd", r -> { // a new group of the user, named "name"; the body is its id
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            if (r.p("name").isEmpty()) {
                return error(600, "分组名不能为空");
            }
            return ok(new JsonPrimitive(n(group(u, r.p("name")), "id")));
        });
        route("updateSetting", r -> { // one of the user's settings (2: others may be recommended the user's subscriptions)
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            if (!u.has("settings")) {
                u.add("settings", new JsonObject());
            }
            u.getAsJsonObject("settings").addProperty(r.p("setting"), r.p("value"));
            return ok();
        });
        route("getSysRecommendList", r -> pushHistory(r, "sys")); // the news the app pushed to the user
        route("getUserRecommendList", r -> pushHistory(r, "user")); // the news other users pushed to the user

        // --- onboarding and plaza
        route("RecommentGroup", r -> ok(arr("recommend").deepCopy()));
        route("recPage", r -> { // RecDYPage urls + "&page=N": 9 keyword pages per page
            JsonArray list = db.getAsJsonObject("recPages").getAsJsonArray(r.p("category"));
            int pageNo = (int) num(r.p("page"), 1);
            JsonArray out = new JsonArray();
            for (int i = Math.max(0, (pageNo - 1) * 9); list != null && i < Math.min(list.size(), pageNo * 9); i++) {
                out.add(list.get(i));
            }
            return ok(out);
        });
        route("srpSubscribe30", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            JsonArray back = new JsonArray();
            if (!r.p("add").isEmpty()) {
                for (JsonElement param : JsonParser.parseString(r.p("add")).getAsJsonArray()) {
                    JsonObject po = param.getAsJsonObject();
                    String title = po.has("keyword") ? "" : firstString(po, "title", "name", "groupName");
                    long groupId = title.isEmpty() ? 0 : n(group(u, title), "id");
                    List<JsonObject> srps = new ArrayList<>();
                    collectSrps(po, srps);
                    for (JsonObject x : srps) {
                        JsonObject sub = subscribe(u, s(x, "keyword"), firstString(x, "srpId", "srpid"), "srp", groupId);
                        back.add(obj("id", n(sub, "id"), "keyword", s(sub, "keyword"), "srpId", s(sub, "srpId"), "groupId", groupId));
                    }
                }
            }
            if (!r.p("del").isEmpty()) {
                for (JsonElement d : JsonParser.parseString(r.p("del")).getAsJsonArray()) {
                    List<JsonObject> srps = new ArrayList<>();
                    if (d.isJsonObject()) {
                        collectSrps(d.getAsJsonObject(), srps);
                    }
                    removeIf("subscriptions", x -> n(x, "userId") == n(u, "userId") && (d.isJsonPrimitive()
                            ? String.valueOf(n(x, "id")).equals(d.getAsString())
                            : srps.stream().anyMatch(k -> s(k, "keyword").equals(s(x, "keyword")))));
                }
            }
            return ok(back);
        });
        route("urlContent", r -> { // the app's reading page of the listed item in "url" (WebViewFragment): an article, a self-made word, a home row
            JsonObject news = newsByUrl(r.p("url"));
            for (String list : new String[] {"plazaWords", "homeItems"}) {
                news = news != null ? news : first(list, x -> s(x, "url").equals(r.p("url")));
            }
            return news == null ? httpError(404, "no article " + r.p("url")) : htmlPage(s(news, "title"), s(news, "content"));
        });
        for (String type : new String[] {"search2x", "searchNews", "searchVideo", "searchWeibo", "searchBBS", "searchPhoto", "searchApp", "searchxq"}) {
            route(type, r -> { // a search's results page: the articles whose title or keyword holds "w"
                String w = r.p("w").toLowerCase();
                StringBuilder list = new StringBuilder("<ul>");
                for (JsonObject x : all("news", x -> !w.isEmpty() && (s(x, "title") + " " + s(x, "keyword")).toLowerCase().contains(w))) {
                    list.append("<li><a href=\"").append(html(s(x, "url"))).append("\">").append(html(s(x, "title"))).append("</a></li>");
                }
                return htmlPage(r.p("w"), list.append("</ul>").toString());
            });
        }
        route("news_share", r -> { // an article shared with the site's users (ShareToSouyueFriendsDialog)
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            return ok(add("webShares", obj("userId", n(u, "userId"), "url", r.p("url"), "title", r.p("title"),
                    "keyword", r.p("keyword"), "srpId", r.p("srpId"), "content", r.p("content"))));
        });
        route("savePosts", r -> { // a post into a circle (an article shared into it)
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            long id = nextId();
            arr("posts").add(obj("interest_id", num(r.p("interest_id"), 0), "blog_id", id, "userId", n(u, "userId"),
                    "title", r.p("title"), "description", r.p("content"), "images", r.p("images"), "prime", false));
            return ok(obj("blog_id", id));
        });
        route("getPlazaHome", r -> {
            JsonObject doc = db.getAsJsonObject("plazaHome").deepCopy();
            JsonObject head = doc.getAsJsonObject("head");
            head.addProperty("code", 200);
            head.addProperty("msg", "");
            return new Reply(200, "application/json", doc.toString());
        });
        route("getPlaza_hotevents_news", r -> {
            List<JsonObject> hot = sorted(all("news", x -> r.p("srpId").isEmpty() ? s(x, "keyword").equals(r.p("keyword")) : s(x, "srpId").equals(r.p("srpId"))), NEWEST);
            int start = (int) num(r.p("start"), 0);
            List<JsonObject> items = hot.subList(Math.min(start, hot.size()), Math.min(hot.size(), start + 10));
            boolean more = start + 10 < hot.size();
            return envelope(200, "", searchBody(items, r.p("keyword"), r.p("srpId"), more), more, start + items.size(), null);
        });
        route("getPlaza_share_list", r -> page(sorted(all("3".equals(r.p("type")) ? "comments" : "shares", x -> true), NEWEST), r, 10));
        route("getPlaza_praise_list", r -> page(sorted(all("ups", x -> true), NEWEST), r, 10));
        route("getPlaza_self_create", r -> page(all("plazaWords", x -> true), r, 10));
        route("loveSubscribe", r -> {
            JsonObject u = user(r);
            JsonArray out = new JsonArray();
            if ("rss".equals(r.p("dataType"))) {
                for (JsonObject x : all("rss", x -> true)) {
                    JsonObject sub = u == null ? null : first("subscriptions", y -> n(y, "userId") == n(u, "userId") && s(y, "rssId").equals(s(x, "id")));
                    out.add(obj("id", s(x, "id"), "title", s(x, "title"), "image", s(x, "image"),
                            "subscribeId", sub == null ? "0" : String.valueOf(n(sub, "id")), "check", sub != null));
                }
            } else {
                for (JsonObject x : all("srps", x -> true)) {
                    JsonObject sub = u == null ? null : first("subscriptions", y -> n(y, "userId") == n(u, "userId") && s(y, "srpId").equals(s(x, "srpId")));
                    out.add(obj("title", s(x, "title"), "keyword", s(x, "keyword"), "srpid", s(x, "srpId"),
                            "subscribeId", sub == null ? "0" : String.valueOf(n(sub, "id")), "check", sub != null));
                }
            }
            return ok(out);
        });

        // --- circles and IM
        route("getRecommendCircleMethod", r -> {
            List<JsonObject> circles = all("circles", x -> true);
            int size = (int) num(r.p("psize"), 9);
            int from = (int) (num(r.p("pno"), 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(circles.size(), from + size); i++) {
                JsonObject c = circles.get(i);
                list.add(obj("interest_id", n(c, "interestId"), "interest_name", s(c, "interestName"), "interest_logo", s(c, "interestLogo")));
            }
            return ok(obj("totalNum", circles.size(), "interestList", list));
        });
        route("saveRecommendCircleMethod", r -> { // the circles the user joins: "interest_ids", comma separated
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            for (String id : r.p("interest_ids").split(",")) {
                if (!id.isEmpty()) {
                    add("circleMembers", obj("userId", n(u, "userId"), "interest_id", num(id, 0)));
                }
            }
            return ok();
        });
        route("updateCricleManageQuitSetting", r -> { // the user leaves the circle "interest_id"
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            removeIf("circleMembers", m -> n(m, "userId") == n(u, "userId") && n(m, "interest_id") == num(r.p("interest_id"), -1));
            return ok();
        });
        // --- circle post detail: comments ("postComments" by blog_id) and the post's actions
        route("getBlogCommentsNew", r -> { // comment_id = the post's blog_id; pno from 1
            List<JsonObject> all = sorted(all("postComments", x -> n(x, "blog_id") == num(r.p("comment_id"), -1)), NEWEST);
            int size = (int) num(r.p("psize"), 20);
            int from = (int) (num(r.p("pno"), 1) - 1) * size;
            JsonArray list = new JsonArray();
            all.stream().skip(Math.max(0, from)).limit(size).forEach(list::add);
            return ok(obj("total", all.size(), "comments", list, "hasMore", all.size() > from + size));
        });
        route("replyNew", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            if (r.p("content").isEmpty()) {
                return error(600, "评论内容不能为空");
            }
            JsonObject c = add("postComments", obj("blog_id", num(r.p("blog_id"), 0), "userId", n(u, "userId"),
                    "nickname", s(u, "name"), "content", r.p("content")));
            c.addProperty("comment_id", n(c, "id"));
            return ok(c);
        });
        route("deleteCommentNew", r -> {
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            removeIf("postComments", x -> n(x, "id") == num(r.p("comment_id"), -1) && n(x, "userId") == n(u, "userId"));
            return ok();
        });
        route("mCommentUp", r -> postAction(r, "ups"));
        route("mFavoriteAdd", r -> postAction(r, "favorites"));
        route("sharePostToprime", r -> postAction(r, "digests"));
        route("report", r -> { // "" = the id reported, type = the reason
            add("reports", obj("id", nextId(), "targetId", num(r.p(""), 0), "type", num(r.p("type"), 0)));
            return ok();
        });
        route("toTop", r -> setPost(r, "top", true));
        route("toPrime", r -> setPost(r, "prime", true));
        route("deletePosts", r -> setPost(r, "deleted", true));
        route("friendCreateList", r -> {
            long uid = num(r.p("uid"), -1);
            String column = r.p("column_type");
            long lastId = num(r.p("lastId"), 0);
            List<JsonObject> items = sorted(all("selfCreates", x -> n(x, "userId") == uid
                    && (column.isEmpty() || "0".equals(column) || s(x, "column_type").equals(column))
                    && (lastId <= 0 || n(x, "id") < lastId)), NEWEST);
            int count = (int) num(r.p("count"), 10);
            JsonArray list = new JsonArray();
            items.stream().limit(count).forEach(list::add);
            return envelope(200, "", list, items.size() > count, 0, null);
        });
        route("subscribeAddEntWord", r -> { // a mall or shop as a keyword: body = ids of the new subscriptions
            JsonObject u = user(r);
            if (u == null) {
                return denied();
            }
            List<String> keywords = listItems(r.p("keyword"));
            List<String> srpIds = listItems(r.p(""));
            JsonArray added = new JsonArray();
            for (int i = 0; i < srpIds.size(); i++) {
                String srpId = srpIds.get(i);
                if (first("subscriptions", x -> n(x, "userId") == n(u, "userId") && s(x, "srpId").equals(srpId)) == null) {
                    JsonObject sub = subscribe(u, i < keywords.size() ? keywords.get(i) : srpId, srpId, "srp", 0);
                    sub.addProperty("subType", r.p("subType"));
                    added.add(n(sub, "id"));
                }
            }
            return ok(added);
        });
        defineEntRoutes();
    }

    /** The items of a list the client sent as its toString() text, "[a, b]". */
    private static List<String> listItems(String text) {
        List<String> out = new ArrayList<>();
        String t = text.trim().replaceFirst("^\\[", "").replaceFirst("\\]$", "");
        for (String item : t.split(", ")) {
            if (!item.trim().isEmpty()) {
                out.add(item.trim());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- the mall server (EntApi)

    private final Map<String, Function<JsonObject, Reply>> entMethods = new LinkedHashMap<>();
    private boolean payNext;

    /** The mall's store: the seed's "ent" section plus what the client sent. */
    private JsonObject ent() {
        if (!db.has("ent")) {
            db.add("ent", new JsonObject());
        }
        return db.getAsJsonObject("ent");
    }

    private JsonArray entArr(String name) {
        if (!ent().has(name)) {
            ent().add(name, new JsonArray());
        }
        return ent().getAsJsonArray(name);
    }

    private List<JsonObject> entAll(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : entArr(name)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject entFirst(String name, Predicate<JsonObject> keep) {
        List<JsonObject> l = entAll(name, keep);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A mall reply: the payload itself. */
    private static Reply entOk(JsonElement payload) {
        return new Reply(200, "application/json", payload.toString());
    }

    /** A mall failure: a non-2xx status whose body is the error code text (e.g. "902" = already reviewed). */
    private static Reply entFail(int status, String code) {
        return new Reply(status, "text/plain", code);
    }

    private void entMethod(String name, Function<JsonObject, Reply> h) {
        entMethods.put(name, h);
    }

    /** The "p" form field: Base64 (line breaks and all) of a JSON object, or a plain "{}". */
    private static JsonObject decodeParams(String raw) {
        String t = raw.trim();
        if (t.isEmpty()) {
            return new JsonObject();
        }
        if (!t.startsWith("{")) {
            t = new String(Base64.getMimeDecoder().decode(t), StandardCharsets.UTF_8);
        }
        return JsonParser.parseString(t).getAsJsonObject();
    }

    private static long pl(JsonObject p, String k, long def) {
        return (long) pd(p, k, def);
    }

    private static double pd(JsonObject p, String k, double def) {
        try {
            return p.has(k) && !p.get(k).isJsonNull() ? Double.parseDouble(p.get(k).getAsString()) : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double d(JsonObject o, String k) {
        return pd(o, k, 0);
    }

    /** One page of a list: pno counts from 1, psize items a page. */
    private static JsonArray pageNo(List<JsonObject> all, JsonObject p, int defSize) {
        long size = pl(p, "psize", defSize);
        size = size > 0 ? size : defSize;
        long from = (Math.max(1, pl(p, "pno", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (long i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    /** Review type from its score: above 3 good (1), below 3 bad (2), 3 normal (3). */
    private static int reviewType(JsonObject review) {
        double score = d(review, "score_level");
        return score > 3 ? 1 : score < 3 ? 2 : 3;
    }

    private JsonObject mall(long mallId) {
        return entFirst("malls", x -> n(x, "mall_id") == mallId);
    }

    /** A path of the mall's image host as a full address. */
    private String imageUrl(String path) {
        return path.startsWith("http") ? path : host + path.replaceFirst("^/+", "");
    }

    private JsonObject reviewView(JsonObject review) {
        JsonObject o = review.deepCopy();
        o.addProperty("type", reviewType(review));
        if (review.has("sid")) {
            JsonObject shop = entFirst("shops", x -> n(x, "sid") == n(review, "sid"));
            o.addProperty("mall_id", n(review, "sid"));
            o.addProperty("mall_name", s(shop, "name"));
            o.addProperty("company_logo", s(shop, "logo"));
        } else {
            JsonObject m = mall(n(review, "mall_id"));
            o.addProperty("mall_name", s(m, "name"));
            o.addProperty("company_logo", m == null ? "" : imageUrl(s(m, "logo")));
        }
        return o;
    }

    private static final Comparator<JsonObject> NEWEST_CREATED = Comparator.comparingLong((JsonObject o) -> n(o, "create_time")).reversed();

    private JsonArray reviewPage(List<JsonObject> reviews, JsonObject p) {
        long type = pl(p, "type", 0);
        List<JsonObject> kept = sorted(new ArrayList<>(reviews.stream().filter(x -> type <= 0 || reviewType(x) == type).toList()), NEWEST_CREATED);
        JsonArray out = new JsonArray();
        pageNo(kept, p, 10).forEach(x -> out.add(reviewView(x.getAsJsonObject())));
        return out;
    }

    /** Keeps a review (comment.post / comment.postComment); one per user and mall or shop, else "902". */
    private Reply postReview(JsonObject p, String store, String key) {
        long userId = pl(p, "sy_user_id", 0);
        long target = pl(p, "mall_id", 0);
        if (userId <= 0 || p.get("content") == null || s(p, "content").trim().isEmpty()) {
            return entFail(400, "400");
        }
        if (store.equals("reviews") ? mall(target) == null : entFirst("shops", x -> n(x, "sid") == target) == null) {
            return entFail(404, "404");
        }
        if (entFirst(store, x -> n(x, key) == target && n(x, "sy_user_id") == userId) != null) {
            return entFail(400, "902");
        }
        JsonObject review = obj("comment_id", nextId(), key, target, "sy_user_id", userId, "user_name", s(p, "sy_user_name"),
                "username", s(p, "username"), "score_level", pd(p, "score_level", 0), "content", s(p, "content"),
                "imgs", jsonList(s(p, "imgs")), "s_imgs", jsonList(s(p, "s_imgs")), "create_time", System.currentTimeMillis(),
                "source", s(p, "source"));
        if (store.equals("dianping")) {
            review.addProperty("city", s(p, "city"));
        }
        entArr(store).add(review);
        return entOk(reviewView(review));
    }

    /** A list sent as JSON text ("[\"a\"]"); anything else is no list. */
    private static JsonArray jsonList(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException ex) {
            return new JsonArray();
        }
    }

    /** A card with its mall's facts, as the client reads it. */
    private JsonObject cardView(JsonObject card, boolean isNew) {
        JsonObject m = mall(n(card, "mall_id"));
        JsonObject o = card.deepCopy();
        o.addProperty("is_new", isNew);
        o.addProperty("mall_name", s(m, "name"));
        o.addProperty("srp_word", s(m, "srp_word"));
        o.addProperty("company_logo", m == null ? "" : imageUrl(s(m, "logo")));
        o.addProperty("cate_id", n(m, "cate_id"));
        o.addProperty("right_desc", s(m, "right_desc"));
        o.addProperty("card_set", n(m, "card_set"));
        return o;
    }

    /** Metres between two points. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply htmlPage(String title, String body) {
        return new Reply(200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1>" + body + "</body></html>");
    }

    /** A small one-colour PNG, its colour taken from the path, for any image the mall names. */
    private static Reply image(String path) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", "", out.toByteArray());
    }

    /**
     * /ent/desc/{entinfo,goods,news,mendian,bulletin,topic,coupon}?id=N: a plain page about the item; without an id,
     * ?mall_id=M[&cate_id=C] lists the mall's news (links to ?id=) or the category's sub-categories.
     */
    private Reply descPage(String kind, Req r) {
        long id = num(r.p("id"), 0);
        if (id == 0 && !r.p("mall_id").isEmpty()) {
            long mallId = num(r.p("mall_id"), -1);
            long cateId = num(r.p("cate_id"), 0);
            StringBuilder list = new StringBuilder("<ul>");
            if (kind.equals("news")) {
                for (JsonObject x : sorted(entAll("news", x -> n(x, "mall_id") == mallId && (cateId <= 0 || n(x, "cate_id") == cateId)), NEWEST_CREATED)) {
                    list.append("<li><a href=\"news?id=").append(n(x, "news_id")).append("\">").append(html(s(x, "title"))).append("</a></li>");
                }
            } else if (kind.equals("goods")) {
                for (JsonObject x : entAll("categories", x -> n(x, "mall_id") == mallId && n(x, "parent_id") == Math.max(0, cateId))) {
                    list.append("<li>").append(html(s(x, "cate_name"))).append("</li>");
                }
            }
            JsonObject cate = entFirst("categories", x -> n(x, "cate_id") == cateId);
            return htmlPage(cate == null ? s(mall(mallId), "name") : s(cate, "cate_name"), list.append("</ul>").toString());
        }
        JsonObject item = switch (kind) {
            case "entinfo" -> mall(id);
            case "news" -> entFirst("news", x -> n(x, "news_id") == id);
            case "mendian" -> entFirst("mendian", x -> n(x, "mendian_id") == id);
            case "bulletin" -> entFirst("pushes", x -> n(x, "push_id") == id);
            case "coupon" -> entFirst("cashCoupons", x -> n(x, "coupon_id") == id);
            default -> null;
        };
        String title = item == null ? kind + " " + id : firstString(item, "title", "name", "coupon_name");
        String text = item == null ? "" : firstString(item, "content", "desc", "intro", "address");
        return htmlPage(title, "<p>" + html(kind) + " id=" + id + "</p>" + (text.startsWith("<") ? text : "<p>" + html(text) + "</p>"));
    }

    private void defineEntRoutes() {
        route("ent", r -> {
            if (r.rest.equals("rest")) {
                String m = r.p("m");
                JsonObject p;
                try {
                    p = decodeParams(r.p("p"));
                } catch (RuntimeException e) {
                    return entFail(400, "400");
                }
                Deque<Integer> queued = failures.get(m);
                if (queued != null && !queued.isEmpty()) {
                    int status = queued.poll();
                    return entFail(status, String.valueOf(status));
                }
                Function<JsonObject, Reply> h = entMethods.get(m);
                return h == null ? entFail(404, "404") : h.apply(p);
            }
            if (r.rest.equals("homepage/index")) { // ?v=2&version=&mall_id=&mall_name=&width=&isWifi=
                JsonObject m = mall(num(r.p("mall_id"), -1));
                String name = r.p("mall_name").isEmpty() ? s(m, "name") : r.p("mall_name");
                return htmlPage(name, "<p>" + html(s(m, "desc")) + "</p>");
            }
            if (r.rest.startsWith("desc/")) {
                return descPage(r.rest.substring(5), r);
            }
            if (r.rest.startsWith("img/")) {
                return image(r.rest);
            }
            return httpError(404, "no page ent/" + r.rest);
        });
        route("ordermeal.html", r -> htmlPage("在线订座", "<p>" + html(r.p("sname")) + " (" + html(r.p("sid")) + ")</p>"));
        Function<Req, Reply> profiles = r -> { // GET /user/profiles.groovy?ids=1,2: the users, as a plain array
            JsonArray out = new JsonArray();
            for (String id : ids(r.p("ids"))) {
                JsonObject u = first("users", x -> String.valueOf(n(x, "userId")).equals(id));
                if (u != null) {
                    out.add(obj("userId", n(u, "userId"), "userName", s(u, "userName"), "name", s(u, "name"),
                            "image", s(u, "image"), "signature", s(u, "signature"), "userlevel", s(u, "userlevel")));
                }
            }
            return new Reply(200, "application/json", out.toString());
        };
        route("user", profiles);
        route("profiles.groovy", profiles); // "//user/profiles.groovy" reaches the server with "user" read as a host

        entMethod("entinfo.get", p -> {
            JsonObject m = mall(pl(p, "mall_id", -1));
            return m == null ? entFail(404, "404") : entOk(m.deepCopy());
        });
        entMethod("model.bottom", p -> entOk(menus("bottom", pl(p, "mall_id", -1))));
        entMethod("model.more", p -> entOk(menus("more", pl(p, "mall_id", -1))));
        entMethod("category.list", p -> { // parent_id -1 (or 0) = the top level
            long mallId = pl(p, "mall_id", -1);
            long parent = Math.max(0, pl(p, "parent_id", -1));
            JsonArray out = new JsonArray();
            for (JsonObject c : entAll("categories", x -> n(x, "mall_id") == mallId && n(x, "parent_id") == parent)) {
                JsonObject o = c.deepCopy();
                o.addProperty("is_last", entFirst("categories", x -> n(x, "parent_id") == n(c, "cate_id")) == null);
                out.add(o);
            }
            return entOk(out);
        });
        entMethod("mallRest.getStatistic", p -> { // CommentCounter, counted from the mall's reviews
            long mallId = pl(p, "mall_id", -1);
            List<JsonObject> reviews = entAll("reviews", x -> n(x, "mall_id") == mallId);
            double sum = reviews.stream().mapToDouble(x -> d(x, "score_level")).sum();
            return entOk(obj("statistic_id", mallId,
                    "score", reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 10) / 10.0,
                    "good_com_num", reviews.stream().filter(x -> reviewType(x) == 1).count(),
                    "normal_com_num", reviews.stream().filter(x -> reviewType(x) == 3).count(),
                    "poor_com_num", reviews.stream().filter(x -> reviewType(x) == 2).count(),
                    "total_com_num", reviews.size(),
                    "fans_num", entAll("cards", x -> n(x, "mall_id") == mallId).size()));
        });
        entMethod("comment.post", p -> postReview(p, "reviews", "mall_id"));
        entMethod("comment.postComment", p -> postReview(p, "dianping", "sid")); // mall_id = the shop's sid
        Function<JsonObject, Reply> reviewList = p -> { // a mall's reviews, or with sy_user_id a user's (malls and shops); type 1/3/2, pno, psize
            long userId = pl(p, "sy_user_id", 0);
            long mallId = pl(p, "mall_id", -1);
            List<JsonObject> reviews = userId > 0 ? entAll("reviews", x -> n(x, "sy_user_id") == userId)
                    : entAll("reviews", x -> n(x, "mall_id") == mallId);
            if (userId > 0) {
                reviews.addAll(entAll("dianping", x -> n(x, "sy_user_id") == userId));
            }
            return entOk(reviewPage(reviews, p));
        };
        entMethod("comment.list", reviewList);
        entMethod("comment.userList", reviewList);
        entMethod("comment.getStatistic4SyUser", p -> {
            long userId = pl(p, "sy_user_id", 0);
            List<JsonObject> reviews = entAll("reviews", x -> n(x, "sy_user_id") == userId);
            reviews.addAll(entAll("dianping", x -> n(x, "sy_user_id") == userId));
            return entOk(obj("goodCount", reviews.stream().filter(x -> reviewType(x) == 1).count(),
                    "normalCount", reviews.stream().filter(x -> reviewType(x) == 3).count(),
                    "badCount", reviews.stream().filter(x -> reviewType(x) == 2).count()));
        });
        entMethod("comment.dianpingList", p -> {
            long sid = pl(p, "mall_id", -1);
            String city = s(p, "city");
            return entOk(reviewPage(entAll("dianping", x -> n(x, "sid") == sid && (city.isEmpty() || s(x, "city").equals(city))), p));
        });
        entMethod("dpShop.getShopInfo", p -> {
            long sid = pl(p, "sid", -1);
            JsonObject shop = entFirst("shops", x -> n(x, "sid") == sid);
            if (shop == null) {
                return entFail(404, "404");
            }
            List<JsonObject> reviews = entAll("dianping", x -> n(x, "sid") == sid);
            JsonObject o = shop.deepCopy();
            o.addProperty("goodCmt", reviews.stream().filter(x -> reviewType(x) == 1).count());
            o.addProperty("midCmt", reviews.stream().filter(x -> reviewType(x) == 3).count());
            o.addProperty("badCmt", reviews.stream().filter(x -> reviewType(x) == 2).count());
            return entOk(o);
        });
        entMethod("userCoup.getUserCoupList", p -> {
            long userId = pl(p, "user_id", 0);
            long type = pl(p, "type", 0);
            return entOk(pageNo(sorted(entAll("coupons", x -> n(x, "user_id") == userId && n(x, "type") == type), NEWEST_CREATED), p, 10));
        });
        entMethod("cashCoup.getCashCoupList", p -> entOk(pageNo(entAll("cashCoupons", x -> true), p, 10))); // cash coupons on sale
        entMethod("coupRecord.getCoupRecordList", p -> {
            long couponId = pl(p, "user_coupon_id", -1);
            JsonArray out = new JsonArray();
            sorted(entAll("couponRecords", x -> n(x, "user_coupon_id") == couponId), NEWEST_CREATED).forEach(out::add);
            return entOk(out.deepCopy());
        });
        entMethod("card.add", p -> { // the user's card of the mall, made the first time (is_new)
            long userId = pl(p, "sy_user_id", 0);
            long mallId = pl(p, "mall_id", -1);
            JsonObject m = mall(mallId);
            if (userId <= 0) {
                return entFail(400, "400");
            }
            if (m == null) {
                return entFail(404, "404");
            }
            JsonObject card = entFirst("cards", x -> n(x, "mall_id") == mallId && n(x, "sy_user_id") == userId);
            if (card != null) {
                return entOk(cardView(card, false));
            }
            long now = System.currentTimeMillis();
            card = obj("card_id", nextId(), "mall_id", mallId, "sy_user_id", userId, "card_sn", String.format("%d%06d", mallId, userId),
                    "create_time", now, "expire_time", now + n(m, "card_days") * 86400000L);
            entArr("cards").add(card);
            return entOk(cardView(card, true));
        });
        entMethod("card.list", p -> {
            long userId = pl(p, "sy_user_id", 0);
            JsonArray out = new JsonArray();
            pageNo(sorted(entAll("cards", x -> n(x, "sy_user_id") == userId), NEWEST_CREATED), p, 10)
                    .forEach(c -> out.add(cardView(c.getAsJsonObject(), false)));
            return entOk(out);
        });
        entMethod("mendian.list", p -> { // nearest first from lat/lng
            long mallId = pl(p, "mall_id", -1);
            double lat = pd(p, "lat", 0);
            double lng = pd(p, "lng", 0);
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject x : entAll("mendian", x -> n(x, "mall_id") == mallId)) {
                JsonObject o = x.deepCopy();
                o.addProperty("distance", Math.round(distance(lat, lng, d(x, "lat"), d(x, "lng"))));
                shops.add(o);
            }
            return entOk(pageNo(sorted(shops, Comparator.comparingLong(o -> n(o, "distance"))), p, 10));
        });
        entMethod("mendian.get", p -> {
            long id = pl(p, "mendian_id", -1);
            long mallId = pl(p, "mall_id", -1);
            JsonObject x = entFirst("mendian", o -> n(o, "mendian_id") == id && (mallId <= 0 || n(o, "mall_id") == mallId));
            return x == null ? entFail(404, "404") : entOk(x.deepCopy());
        });
        entMethod("news.get", p -> {
            long id = pl(p, "news_id", -1);
            long mallId = pl(p, "mall_id", -1);
            JsonObject x = entFirst("news", o -> n(o, "news_id") == id && (mallId <= 0 || n(o, "mall_id") == mallId));
            return x == null ? entFail(404, "404") : entOk(x.deepCopy());
        });
        entMethod("sypush.list", p -> { // a mall's pushes: state and type as asked, history=1 = those already out
            long mallId = pl(p, "mall_id", -1);
            long now = System.currentTimeMillis();
            List<JsonObject> pushes = entAll("pushes", x -> n(x, "mall_id") == mallId
                    && (!p.has("state") || n(x, "state") == pl(p, "state", 0))
                    && (!p.has("type") || n(x, "type") == pl(p, "type", 0))
                    && (pl(p, "history", 0) != 1 || n(x, "audit_time") <= now));
            JsonArray out = pageNo(sorted(pushes, Comparator.comparingLong((JsonObject o) -> n(o, "audit_time")).reversed()), p, 10);
            return entOk(out.deepCopy());
        });
        entMethod("sypush.userPushList", p -> { // the pushes of the malls whose card the user holds
            long userId = pl(p, "user_id", 0);
            List<Long> malls = entAll("cards", x -> n(x, "sy_user_id") == userId).stream().map(x -> n(x, "mall_id")).toList();
            List<JsonObject> pushes = entAll("pushes", x -> malls.contains(n(x, "mall_id")) && n(x, "state") == 1);
            JsonArray out = pageNo(sorted(pushes, Comparator.comparingLong((JsonObject o) -> n(o, "audit_time")).reversed()), p, 10);
            return entOk(out.deepCopy());
        });
        entMethod("user.getMobile", p -> {
            long id = pl(p, "id", -1);
            JsonObject u = first("users", x -> n(x, "userId") == id);
            return entOk(u == null ? new JsonObject() : obj("id", id, "mobile", s(u, "mobile")));
        });
        entMethod("souyuePay.getLotteryInfo", p -> {
            long orderId = pl(p, "order_id", -1);
            JsonObject x = entFirst("lottery", o -> n(o, "order_id") == orderId);
            return x == null ? entFail(404, "404") : entOk(x.deepCopy());
        });
        // The payment stand-in: orders are made and checked (payOrders; their page info in lottery), but an order is
        // paid only after a test's own payNext(); otherwise payCouponOrder answers state 0 and the order stays unpaid.
        entMethod("souyuePay.payBefore", p -> { // the user's cash coupon balance in the mall, whether a pay password is set, the cashiers
            long userId = pl(p, "user_id", 0);
            long mallId = pl(p, "mall_id", -1);
            JsonArray cashiers = new JsonArray();
            entAll("cashiers", x -> n(x, "mall_id") == mallId).forEach(x -> cashiers.add(x.deepCopy()));
            return entOk(obj("balance", couponBalance(userId, mallId), "cashiers", cashiers,
                    "hasPayPassword", entFirst("payPasswords", x -> n(x, "user_id") == userId) != null));
        });
        entMethod("coupOrder.createCouponOrder", p -> { // state 1 with order_id and sign; 2 = no coupon balance left; 0 = bad order
            long userId = pl(p, "sy_user_id", 0);
            long mallId = pl(p, "mall_id", -1);
            if (userId <= 0 || mall(mallId) == null || pd(p, "amount", 0) <= 0) {
                return entOk(obj("state", 0));
            }
            if (couponBalance(userId, mallId) <= 0) {
                return entOk(obj("state", 2));
            }
            JsonObject order = newOrder(userId, mallId, pd(p, "amount", 0), pl(p, "cashier_id", 0));
            return entOk(obj("state", 1, "order_id", n(order, "order_id"), "sign", s(order, "sign")));
        });
        entMethod("coupOrder.payCouponOrder", p -> { // state 1 paid, 2 no order, 3 sign mismatch, 4 wrong password, 5 paid before, 6 no balance, 0 not paid
            JsonObject order = entFirst("payOrders", x -> n(x, "order_id") == pl(p, "order_id", -1));
            if (order == null) {
                return entOk(obj("state", 2));
            }
            long userId = n(order, "user_id");
            JsonObject password = entFirst("payPasswords", x -> n(x, "user_id") == userId);
            double amount = d(order, "amount");
            double balance = couponBalance(userId, n(order, "mall_id"));
            int state = !s(order, "sign").equals(s(p, "sign")) ? 3
                    : password == null || !s(password, "pay_password").equals(s(p, "pay_password")) ? 4
                    : order.get("paid").getAsBoolean() ? 5 : balance <= 0 ? 6 : payNext ? 1 : 0;
            if (state != 1) {
                return entOk(obj("state", state));
            }
            payNext = false;
            double used = Math.min(balance, amount);
            double left = used;
            for (JsonObject c : entAll("coupons", x -> n(x, "user_id") == userId && n(x, "mall_id") == n(order, "mall_id"))) {
                double take = Math.min(left, d(c, "coupon_balance"));
                c.addProperty("coupon_balance", Math.round((d(c, "coupon_balance") - take) * 100) / 100.0);
                left -= take;
            }
            order.addProperty("paid", true);
            JsonObject info = entFirst("lottery", x -> n(x, "order_id") == n(order, "order_id"));
            info.addProperty("order_status", 1);
            info.addProperty("coupon_amount", used);
            info.addProperty("balance", Math.round((balance - used) * 100) / 100.0);
            return entOk(obj("state", 1, "payType", used >= amount ? 1 : 2, "couponAmount", used,
                    "balance", d(info, "balance"), "hasLottery", 0));
        });
        entMethod("souyuePay.setPayPassword", p -> { // the user's six-digit pay password, set or changed; payCouponOrder checks it
            long userId = pl(p, "sy_user_id", 0);
            if (userId <= 0 || !s(p, "pay_password").matches("\\d{6}")) {
                return entFail(400, "400");
            }
            JsonObject kept = entFirst("payPasswords", x -> n(x, "user_id") == userId);
            if (kept == null) {
                entArr("payPasswords").add(kept = obj("user_id", userId));
            }
            kept.addProperty("pay_password", s(p, "pay_password"));
            return entOk(obj("state", 1));
        });
        entMethod("zsb.pay", p -> { // a coin recharge of t yuan by Alipay, kept in rechargeOrders: status 200 with order_id and payUrl; 501 bad user or amount
            long userId = pl(p, "sy_user_id", 0);
            long amount = pl(p, "t", 0);
            if (userId <= 0 || amount <= 0) {
                return entOk(obj("status", 501));
            }
            // The recharge is only recorded in rechargeOrders, and no payment request is made.
            // Nothing in this server marks a recharge paid or adds to the user's zsb afterwards,
            // so the coin count that integral reports stays what the seed or register31 set.
            JsonObject order = obj("order_id", nextId(), "user_id", userId, "amount", amount, "product_id", pl(p, "b", 0));
            entArr("rechargeOrders").add(order);
            return entOk(obj("status", 200, "order_id", n(order, "order_id"), "payUrl", payUrl(n(order, "order_id"), "充值", amount)));
        });
        entMethod("souyuePay.pay", p -> { // status 200 with order_id and payUrl (the order as the pay SDK takes it); 500 no such mall, 501 bad bill
            long userId = pl(p, "sy_user_id", 0);
            JsonObject m = mall(pl(p, "mall_id", -1));
            if (m == null) {
                return entOk(obj("status", 500));
            }
            if (userId <= 0 || pd(p, "total_fee", 0) <= 0) {
                return entOk(obj("status", 501));
            }
            JsonObject order = newOrder(userId, n(m, "mall_id"), pd(p, "total_fee", 0), pl(p, "cashier_id", 0));
            String payUrl = payUrl(n(order, "order_id"), s(m, "name"), d(order, "amount")) + "&sign=\"" + s(order, "sign") + "\"";
            return entOk(obj("status", 200, "order_id", n(order, "order_id"), "payUrl", payUrl));
        });
    }

    /** An order as the pay SDK takes it (payUrl of souyuePay.pay and zsb.pay). */
    private static String payUrl(long orderId, String subject, Object fee) {
        return "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&total_fee=\"" + fee + "\"";
    }

    /** What the user's cash coupons of the mall have left, in yuan. */
    private double couponBalance(long userId, long mallId) {
        double sum = entAll("coupons", x -> n(x, "user_id") == userId && n(x, "mall_id") == mallId).stream().mapToDouble(x -> d(x, "coupon_balance")).sum();
        return Math.round(sum * 100) / 100.0;
    }

    /** An unpaid order, with its page info (cashier, total) kept in lottery under the same id. */
    private JsonObject newOrder(long userId, long mallId, double amount, long cashierId) {
        JsonObject cashier = entFirst("cashiers", x -> n(x, "cashier_id") == cashierId);
        JsonObject order = obj("order_id", nextId(), "sign", java.util.UUID.randomUUID().toString().replace("-", ""), "user_id", userId,
                "mall_id", mallId, "amount", amount, "cashier_id", cashierId, "paid", false);
        entArr("payOrders").add(order);
        entArr("lottery").add(obj("order_id", n(order, "order_id"), "hasLottery", 0, "goodsType", 0, "goodsValue", 0, "order_status", 0,
                "cashier_name", cashier == null ? "无" : s(cashier, "name"), "total_amount", amount, "coupon_amount", 0, "balance", 0));
        return order;
    }

    /** A mall's menus of one kind ("bottom", "more"); none = []. */
    private JsonArray menus(String kind, long mallId) {
        JsonObject all = ent().getAsJsonObject(kind);
        JsonElement list = all == null ? null : all.get(String.valueOf(mallId));
        return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
    }

    private static String firstString(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!s(o, k).isEmpty()) {
                return s(o, k);
            }
        }
        return "";
    }

    /** Every object with a "keyword" inside a subscription parameter. */
    private static void collectSrps(JsonElement e, List<JsonObject> into) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> collectSrps(x, into));
        } else if (e.isJsonObject()) {
            if (e.getAsJsonObject().has("keyword")) {
                into.add(e.getAsJsonObject());
            } else {
                e.getAsJsonObject().entrySet().forEach(x -> collectSrps(x.getValue(), into));
            }
        }
    }

    @Override
    public String toString() {
        return "ApiStubServer " + host + " " + new Gson().toJson(routes.keySet());
    }
}
