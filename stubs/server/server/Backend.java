/*
 * Stands in for the app's backend server (R.string.api_server), which can't be had here. It answers
 * every endpoint the app posts to (UTF-8 forms or query strings in, JSON with rec_code/rec_msg out)
 * from its own in-memory state, seeded at start from stubs/server/seed.json, and serves what the app
 * fetches: one placeholder image for image URLs, uploaded avatars, video and APK bytes generated
 * from the seed (Content-Length, Range), and the about/readme/article pages. getVerCode prints the
 * code on the console instead of sending an SMS.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * All app-facing handlers run inside synchronized(this) in handle, which is why the state lists
 * and maps are plain collections. Only media streaming and head-image reads run outside the lock,
 * hence the concurrent heads map and the volatile test fields.
 */
public class Backend {
    public static void main(String[] args) throws IOException {
        // Listens on port 18080 unless a port is given as the first argument.
        new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    /**
     * A handler takes one request's parameters and returns the JSON reply. To refuse, it throws
     * Fail, which handle turns into rec_code 0 with the message.
     */
    interface Api { JSONObject call(P p); }

    static class Fail extends RuntimeException {
        /**
         * Suppression and stack-trace capture are turned off, since a Fail only carries the
         * message for the reply.
         */
        Fail(String msg) { super(msg, null, false, false); }
    }

    /** One request's parameters; absent, "" and "null" all read as null. */
    class P {
        final Map<String, String> m;
        /**
         * The logged-in user's row, or null when there is no valid session. Endpoints that allow
         * anonymous use read it directly; the others go through me().
         */
        JSONObject me;

        P(Map<String, String> m) {
            this.m = m;
            String uid = s("user_id");
            // A caller counts as logged in only when session_id maps to exactly the user_id it
            // sent. Any mismatch leaves me null rather than failing, so anonymous endpoints still
            // work.
            if (uid != null && uid.equals(sessions.get(s("session_id")))) me = one(users, "user_id", uid);
        }

        String s(String k) {
            String v = m.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String need(String k, String msg) {
            if (s(k) == null) throw new Fail(msg);
            return s(k);
        }

        int i(String k, int d) {
            // Parsed as a double and truncated, so '3.0' and '3.9' both give 3. Absent, empty or
            // unparsable values give d.
            try { return (int) Double.parseDouble(s(k)); } catch (Exception e) { return d; }
        }

        JSONObject me() {
            // The message reads 'login has expired, please log in again'. Every endpoint that
            // needs a user fails with it.
            if (me == null) throw new Fail("登录已经失效，请重新登录");
            return me;
        }

        String uid() { return me().getString("user_id"); }
    }

    /**
     * Profile fields copied into getUserInfo and regOrFind replies. pass_word is stored on the row
     * but is not in this list, so it is never sent out.
     */
    static final String[] USER = {"user_id", "nick_name", "mobile", "image_url", "amount", "sex", "birthday", "email",
            "title", "years", "signature", "area", "face_attribute_code", "real_name", "id_no", "credential_no",
            "issuing_authority", "work_unit"};
    /**
     * Fields editUserInfo may change; COMPLETE below is the set completeUserInfo may change.
     */
    static final String[] PROFILE = {"email", "sex", "nick_name", "birthday", "title", "years", "signature", "area",
            "face_attribute_code"};
    static final String[] COMPLETE = {"real_name", "id_no", "credential_no", "issuing_authority", "work_unit"};

    /**
     * Maps the request path without its leading slash to its handler. Names with .action or .do
     * suffixes are looked up exactly as written.
     */
    final Map<String, Api> api = new HashMap<>();
    /**
     * sessions maps session id to user id. codes maps 'mobile/sms_type' to the pending
     * verification code. sms keeps the last code per mobile, whatever its type. msgStatus maps
     * 'userId/msgId' to that user's status for a message.
     */
    final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>(), sms = new HashMap<>(),
            msgStatus = new HashMap<>();
    /**
     * Key 'userId/coursewareId', value 1 to 5, so each user has one rating per courseware.
     */
    final Map<String, Integer> rates = new HashMap<>();
    /**
     * Uploaded avatar bytes by path. It is concurrent because handle reads it outside the lock.
     */
    final Map<String, byte[]> heads = new ConcurrentHashMap<>();
    /**
     * Entries are 'userId/askId'; an entry's presence is the like or collect itself.
     */
    final Set<String> likes = new HashSet<>(), collects = new HashSet<>();
    final List<Map<String, String>> crashLogs = new ArrayList<>();
    /**
     * Not in the seed: these start empty on every run.
     */
    final List<JSONObject> charges = new ArrayList<>(), notes = new ArrayList<>(), records = new ArrayList<>();
    /**
     * Filled from seed.json by start, so handlers need start to have run first.
     */
    List<JSONObject> users, types, classes, wares, hards, comments, focus, newsCates, articles, courses, asks, answers,
            msgs, trades, signClasses, signSessions, signins;
    JSONObject version, startup, pages;
    final Random random = new Random();
    String base;
    byte[] png;
    HttpServer http;
    ExecutorService pool;
    /** Test accessors: a pause in ms after each 8 KiB of a video, the Range headers videos were asked with, and the amount the last charge was asked for. */
    public volatile int mediaDelay;
    public volatile String payAmount;
    public final List<String> ranges = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Test accessor: while set, each request's connection is closed unanswered, as when the network drops. */
    public volatile boolean dropping;

    public Backend() {
        // Every endpoint is registered here and the table is never changed afterwards, so handle
        // reads it without locking.
        api.put("login", this::login);
        api.put("regOrFind", this::regOrFind);
        api.put("getVerCode", this::getVerCode);
        api.put("getUserInfo", p -> ok("成功").fluentPutAll(pick(p.me(), USER)));
        api.put("changePassword", this::changePassword);
        api.put("editUserInfo", p -> edit(p, PROFILE));
        api.put("completeUserInfo", p -> edit(p, COMPLETE));
        api.put("uploadImage", this::uploadImage);
        // me() runs first, so a request without a valid session fails instead of quietly removing
        // nothing. Other sessions of the same user stay valid.
        api.put("logout", p -> { p.me(); sessions.remove(p.s("session_id")); return ok("已退出登录"); });
        api.put("bindMobile", this::bindMobile);
        api.put("getClassesList.action", this::getClassesList);
        api.put("getCoursewareList", p -> ok("成功", "course_list", page(wareList(p), p)));
        api.put("getHardList", p -> ok("成功", "hard_list",
                page(where(hards, h -> h.getString("courseware_id").equals(p.s("courseware_id"))), p)));
        api.put("browseHard", this::browseHard);
        api.put("getCommentList", this::getCommentList);
        api.put("postComment", this::postComment);
        api.put("rateCourse", this::rateCourse);
        // Both ware(p) calls find the same row, so the count goes up by one. An unknown id fails
        // before anything changes.
        api.put("updateCoursewarePlayCount", p -> { ware(p).put("times", ware(p).getIntValue("times") + 1); return ok("成功"); });
        api.put("favorClass", this::favorClass);
        api.put("getTryViewClassesList", p -> ok("成功", "try_view_list",
                map(where(wares, w -> "1".equals(w.getString("free_flag"))), w -> wareOut(w, p.me))));
        api.put("getTypeList", p -> ok("成功", "type_list", types));
        api.put("getFocusImageList.do", p -> ok("成功", "focus_image_list", focus));
        api.put("getVersion", p -> ok("成功").fluentPutAll(version));
        api.put("getStartupAdv", p -> ok("成功").fluentPutAll(startup));
        api.put("recordErrorLog", p -> {
            p.need("crashExceptioin", "异常信息为空");
            crashLogs.add(new HashMap<>(p.m));
            return ok("已记录");
        });
        api.put("getArticleCategory", p -> ok("成功", "category_list", newsCates));
        api.put("getArticleList", this::getArticleList);
        api.put("getMyNotesList", this::getMyNotesList);
        api.put("getNoteDetails", p -> ok("成功", "detail_list", where(notes, n -> n.getString("user_id").equals(p.uid())
                && (p.s("courseware_id") == null || n.getString("courseware_id").equals(p.s("courseware_id"))))));
        api.put("recordNotes", this::recordNotes);
        api.put("deleteNotes", this::deleteNotes);
        api.put("updateNotes", this::updateNotes);
        api.put("getAskList", this::getAskList);
        // askOut already puts the detail under note; it is added again as detail. ask fails for an
        // unknown id before either is built.
        api.put("getAskDetail", p -> ok("成功").fluentPutAll(askOut(ask(p.s("ask_id")), p.me))
                .fluentPut("detail", ask(p.s("ask_id")).getString("detail")));
        api.put("sendGoodOrCollection", this::sendGoodOrCollection);
        api.put("getAskAnswerList", this::getAskAnswerList);
        api.put("answerTheQuestion", this::answerTheQuestion);
        api.put("sendAsk", this::sendAsk);
        api.put("getMyMsgList", this::getMyMsgList);
        api.put("updateMyMsg", this::updateMyMsg);
        api.put("signin", this::signin);
        api.put("getMtStudentClass", p -> ok("成功", "mtClassList",
                map(where(signClasses, c -> in(c, "members", p.uid())), c -> pick(c, "classid", "classname"))));
        api.put("getSigninCalendar", this::getSigninCalendar);
        api.put("getSigninDetail", this::getSigninDetail);
        api.put("updatePlayingRecord", this::updatePlayingRecord);
        api.put("getPlayingRecord", this::getPlayingRecord);
        // Every course is listed. purchase_flag is 1 only for a logged-in user whose courses array
        // holds the course's id, so anonymous callers see 0 throughout.
        api.put("getJxjyCourseList", p -> ok("成功", "course_list", map(courses, c -> new JSONObject().fluentPutAll(c)
                .fluentPut("purchase_flag", p.me != null && in(p.me, "courses", c.getString("course_id")) ? 1 : 0))));
        api.put("saveJxjyCourseDetails", this::saveJxjyCourseDetails);
        api.put("getTradeRecord", this::getTradeRecord);
        api.put("getPayCharge", this::getPayCharge);
    }

    public void start(int port) throws IOException {
        // Binds to loopback only. With port 0 the system picks a port, and base uses the port
        // actually bound.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8);
        // base must be known before parsing, because every '@/' in the seed text is replaced by
        // it. This turns the seed's relative links into links to this server.
        JSONObject seed = JSON.parseObject(text.replace("@/", base));
        users = rows(seed, "users");
        types = rows(seed, "type_list");
        classes = rows(seed, "classes");
        wares = rows(seed, "coursewares");
        hards = rows(seed, "hards");
        comments = rows(seed, "comments");
        focus = rows(seed, "focus_image_list");
        newsCates = rows(seed, "category_list");
        articles = rows(seed, "articles");
        courses = rows(seed, "courses");
        asks = rows(seed, "asks");
        answers = rows(seed, "answers");
        msgs = rows(seed, "msgs");
        trades = rows(seed, "trades");
        signClasses = rows(seed, "sign_classes");
        signSessions = rows(seed, "sign_sessions");
        signins = rows(seed, "signins");
        version = seed.getJSONObject("version");
        startup = seed.getJSONObject("startup");
        pages = seed.getJSONObject("pages");
        // The seed stores a session's day as an offset from today; here it is rewritten to an ISO
        // date, so -1 becomes yesterday's yyyy-MM-dd. signin and the calendar compare against
        // these strings.
        for (JSONObject s : signSessions) s.put("day", LocalDate.now().plusDays(s.getIntValue("day")).toString());
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // A 64 by 64 image in one colour, encoded once as PNG and served for every img/ path
        // except uploaded heads.
        for (int i = 0; i < 64 * 64; i++) im.setRGB(i % 64, i / 64, 0x9EC5E8);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        png = b.toByteArray();
        http.createContext("/", this::handle);
        // Exchanges run on a cached pool, so a slow or delayed media stream does not hold back
        // other requests.
        http.setExecutor(pool = Executors.newCachedThreadPool());
        http.start();
        System.out.println("backend replacement at " + base);
    }

    public void stop() {
        http.stop(0);
        // shutdownNow interrupts running exchanges, so a media stream ends at its next sleep.
        pool.shutdownNow();
    }

    /** The last verification code made for this mobile (the SMS it would have got). */
    public synchronized String smsCode(String mobile) { return sms.get(mobile); }

    public synchronized void setBalance(String mobile, String yuan) {
        // The user must exist. The amount is kept as a two-decimal string, e.g. '12.345' becomes
        // '12.35' with HALF_UP.
        one(users, "mobile", mobile).put("amount", new BigDecimal(yuan).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    public synchronized List<Map<String, String>> crashLogs() { return new ArrayList<>(crashLogs); }

    public synchronized void setVersion(int versionandroid, int upandroid) {
        version.put("versionandroid", versionandroid);
        version.put("upandroid", upandroid);
    }

    /**
     * Routes in order: API names, then img/, then video/ and apk/, then HTML pages. The finally
     * block closes the exchange whatever happened.
     */
    void handle(HttpExchange x) {
        try {
            // Returning before any headers are sent means the connection is closed with no reply
            // at all.
            if (dropping) return;
            String path = x.getRequestURI().getPath().substring(1);
            Map<String, String> m = form(x.getRequestURI().getRawQuery());
            // Query parameters are read first and the form body second, so a body field overrides
            // a query field of the same name.
            m.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
            Api a = api.get(path);
            if (a != null) {
                JSONObject r;
                // The lock covers the whole handler call, so each request sees and leaves
                // consistent state.
                synchronized (this) {
                    try {
                        r = a.call(new P(m));
                    } catch (Fail f) {
                        r = new JSONObject().fluentPut("rec_code", 0).fluentPut("rec_msg", f.getMessage());
                    }
                }
                send(x, 200, "application/json; charset=utf-8", JSON.toJSONString(r).getBytes(UTF_8));
            } else if (path.startsWith("img/")) {
                // Head images are found by their full path, e.g. 'img/head/3_1.jpg'. Any other
                // img/ name gets the placeholder PNG.
                byte[] img = path.startsWith("img/head/") ? heads.get(path) : png;
                if (img == null) send(x, 404, "text/plain", "not found".getBytes());
                else send(x, 200, "image/png", img);
            } else if (path.startsWith("video/") || path.startsWith("apk/")) {
                media(x, path);
            } else {
                String html;
                synchronized (this) { html = page(path, new P(m)); }
                if (html == null) send(x, 404, "text/plain", "not found".getBytes());
                else send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + html + "</body></html>").getBytes(UTF_8));
            }
        } catch (Exception e) {
            System.out.println("backend: " + e);
        } finally {
            x.close();
        }
    }

    String page(String path, P p) {
        // Any path other than getArticle is a key into the seed's pages object. An unknown key
        // gives null, which handle answers with 404.
        if (!path.equals("getArticle")) return pages.getString(path);
        JSONObject a = one(articles, "article_id", p.s("article_id"));
        // create_time is in seconds, so it is multiplied by 1000 for Date. A missing article gives
        // null and so a 404.
        return a == null ? null : "<h3>" + a.getString("title") + "</h3><p>"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.getLongValue("create_time") * 1000)) + "</p>" + a.getString("body");
    }

    /** Video bytes (or the APK) made from the courseware id and the seed's size, honouring Range. */
    void media(HttpExchange x, String path) throws IOException {
        // Defaults used for the APK: 65536 bytes and byte seed 7. A video takes both values from
        // its courseware row.
        long size = 65536;
        int seed = 7;
        if (path.startsWith("video/")) {
            JSONObject w;
            // A video is found by its whole URL, so the seed's video_url must equal base plus this
            // path after the '@/' replacement.
            synchronized (this) { w = one(wares, "video_url", base + path); }
            if (w == null) { send(x, 404, "text/plain", "not found".getBytes()); return; }
            size = w.getLongValue("video_size");
            seed = w.getIntValue("courseware_id");
        }
        long from = 0, to = size - 1;
        int code = 200;
        String range = x.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            ranges.add(range);
            // split with limit -1 keeps the empty end of an open range, so 'bytes=100-' gives
            // ['100', ''] and serves bytes 100 to size - 1. A given end is clamped to size - 1.
            String[] r = range.substring(6).split("-", -1);
            from = Long.parseLong(r[0].trim());
            if (!r[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(r[1].trim()));
            if (from > to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + size);
                x.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        x.getResponseHeaders().set("Content-Type", path.startsWith("apk/") ? "application/vnd.android.package-archive" : "video/mp4");
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        // The declared length is the inclusive span, e.g. 100 to 199 gives 100 bytes.
        x.sendResponseHeaders(code, to - from + 1);
        OutputStream o = x.getResponseBody();
        byte[] buf = new byte[8192];
        for (long i = from; i <= to; i += buf.length) {
            int n = (int) Math.min(buf.length, to - i + 1);
            // Each byte depends only on its absolute offset and the seed, so a resumed range
            // continues the same sequence. Values run from 1 to 255, never 0. For offset 0 and
            // seed 7: 7 * 31 = 217, 217 % 255 = 217, plus 1 gives 218.
            for (int k = 0; k < n; k++) buf[k] = (byte) (1 + (i + k + seed) * 31 % 255);
            o.write(buf, 0, n);
            // The pause comes after each chunk of up to 8 KiB. An interrupt, as from stop, ends
            // the stream early.
            try { Thread.sleep(mediaDelay); } catch (InterruptedException e) { return; }
        }
    }

    // ---- accounts ----

    JSONObject login(P p) {
        // user_name may be a mobile or an email, and the loop keeps the last matching row. An
        // unknown name and a wrong password get the same message.
        String name = p.need("user_name", "请输入用户名");
        JSONObject u = null;
        for (JSONObject r : users) if (name.equals(r.getString("mobile")) || name.equals(r.getString("email"))) u = r;
        if (u == null || !u.getString("pass_word").equals(p.s("pass_word"))) throw new Fail("用户名或密码错误");
        return ok("登录成功", "user_id", u.getString("user_id"), "session_id", session(u));
    }

    String session(JSONObject u) {
        // 32 hex characters. Each login adds a session, and earlier sessions for the same user
        // stay valid.
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.getString("user_id"));
        return sid;
    }

    JSONObject getVerCode(P p) {
        String mobile = p.need("user_name", "请输入手机号"), type = p.need("sms_type", "短信类型错误");
        // The mobile must be 1 followed by 10 digits.
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        boolean known = one(users, "mobile", mobile) != null;
        // sms_type '2' needs a registered mobile, and every other type needs an unregistered one,
        // so types '1' and '3' both ask for a number no user has.
        if (type.equals("2") != known) throw new Fail(known ? "该手机号已被使用" : "该手机号尚未注册");
        // Zero-padded to six digits, e.g. 4217 becomes '004217'.
        String code = String.format("%06d", random.nextInt(1000000));
        // Keyed by mobile and type, so a code asked for under one sms_type is not accepted under
        // another.
        codes.put(mobile + "/" + type, code);
        sms.put(mobile, code);
        System.out.println("[短信] " + mobile + " 验证码 " + code + " (sms_type " + type + ")");
        return ok("验证码已发送");
    }

    void checkCode(String mobile, String type, String code) {
        // A code works once: a match removes it, while a wrong code leaves it in place.
        if (code == null || !code.equals(codes.get(mobile + "/" + type))) throw new Fail("验证码错误");
        codes.remove(mobile + "/" + type);
    }

    JSONObject regOrFind(P p) {
        String mobile = p.need("user_name", "请输入手机号"), type = p.need("fun_type", "操作类型错误");
        String pw = p.need("pass_word", "请输入密码");
        JSONObject u = one(users, "mobile", mobile);
        // fun_type '1' registers a new mobile and '2' resets the password of a known one. The code
        // is checked before any row is created, so a wrong code leaves no account.
        if (type.equals("1") && u != null) throw new Fail("该手机号已注册");
        if (type.equals("2") && u == null) throw new Fail("该手机号尚未注册");
        if (!type.equals("1") && !type.equals("2")) throw new Fail("操作类型错误");
        checkCode(mobile, type, p.s("ver_code"));
        if (u == null) {
            u = new JSONObject();
            // A new user starts with every USER field as an empty string, a zero balance, the
            // default avatar, and empty bought, favored, courses and chosen collections. owns, in
            // and saveJxjyCourseDetails rely on these collections.
            for (String k : USER) u.put(k, "");
            u.fluentPut("user_id", nextId(users, "user_id")).fluentPut("mobile", mobile).fluentPut("amount", "0.00")
                    .fluentPut("image_url", base + "img/user.jpg").fluentPut("bought", new JSONArray())
                    .fluentPut("favored", new JSONArray()).fluentPut("courses", new JSONArray()).fluentPut("chosen", new JSONObject());
            users.add(u);
        }
        u.put("pass_word", pw);
        // Both paths log the user in: the reply carries the profile and a new session id.
        return ok(type.equals("1") ? "注册成功" : "密码重置成功").fluentPutAll(pick(u, USER)).fluentPut("session_id", session(u));
    }

    JSONObject changePassword(P p) {
        JSONObject u = p.me();
        // pass_word_old must equal the stored password exactly; an absent one reads as null and
        // fails.
        if (!u.getString("pass_word").equals(p.s("pass_word_old"))) throw new Fail("原密码错误");
        u.put("pass_word", p.need("pass_word", "请输入新密码"));
        return ok("密码修改成功");
    }

    JSONObject edit(P p, String[] fields) {
        JSONObject u = p.me();
        // Only fields sent non-empty change, so a field cannot be cleared through this call: empty
        // and 'null' read as absent.
        for (String k : fields) if (p.s(k) != null) u.put(k, p.s(k));
        return ok("修改成功");
    }

    JSONObject uploadImage(P p) {
        JSONObject u = p.me();
        byte[] img;
        try {
            // The MIME decoder skips line breaks in the Base64 text. Bad input becomes a Fail
            // instead of an unanswered request.
            img = Base64.getMimeDecoder().decode(p.need("image_str", "图片为空"));
        } catch (IllegalArgumentException e) {
            throw new Fail("图片数据错误");
        }
        // The number counts all uploads so far, so every upload gets a new URL, e.g. a first
        // upload by user 3 as jpg is 'img/head/3_1.jpg'. Older images stay served.
        String path = "img/head/" + u.getString("user_id") + "_" + (heads.size() + 1) + "."
                + (p.s("image_type") == null ? "jpg" : p.s("image_type"));
        heads.put(path, img);
        u.put("image_url", base + path);
        return ok("头像修改成功", "head_url", base + path);
    }

    JSONObject bindMobile(P p) {
        JSONObject u = p.me();
        String mobile = p.need("mobile", "请输入手机号");
        JSONObject other = one(users, "mobile", mobile);
        // A mobile already on this same user passes; one on another user fails. The code must have
        // been asked for with sms_type '3'.
        if (other != null && other != u) throw new Fail("该手机号已被使用");
        checkCode(mobile, "3", p.s("verifycode"));
        u.put("mobile", mobile);
        return ok("手机绑定成功");
    }

    // ---- classes and coursewares ----

    JSONObject getClassesList(P p) {
        // Without class_id, the list is filtered by classify (default 1), category tree and isMy.
        // With class_id, only that class is returned and the other filters are skipped.
        String cid = p.s("class_id"), isMy = p.s("isMy"), type = p.s("type_id");
        int classify = p.i("classify", 1);
        JSONObject me = p.me;
        List<JSONObject> out = new ArrayList<>();
        int total = 0;
        for (JSONObject c : classes) {
            String id = c.getString("class_id");
            if (cid != null ? !cid.equals(id) : c.getIntValue("classify") != classify || !inTree(types, c.getString("category_id"), type)
                    || isMy != null && (me == null || !(isMy.equals("1") ? in(me, "favored", id) : owns(me, id)))) continue;
            JSONObject o = new JSONObject().fluentPutAll(c);
            o.put("purchase_flag", me != null && owns(me, id) ? "1" : "0");
            o.put("favor_flag", me != null && in(me, "favored", id) ? "1" : "0");
            o.put("share_url", base + "about");
            // Classify 3 classes get progress: per_count is played over total coursewares, and
            // timespan is the summed playing_time. E.g. 3 coursewares with records of 120 s played
            // and 30 s unplayed give '1/3' and 150.
            if (c.getIntValue("classify") == 3) {
                List<JSONObject> ws = where(wares, w -> id.equals(w.getString("class_id")));
                int done = 0, span = 0;
                for (JSONObject w : ws) {
                    JSONObject r = me == null ? null : record(me.getString("user_id"), w.getString("courseware_id"));
                    if (r == null) continue;
                    span += r.getIntValue("playing_time");
                    done += r.getIntValue("played");
                }
                o.put("per_count", done + "/" + ws.size());
                o.put("timespan", span);
                total += span;
            }
            out.add(o);
        }
        // total_time sums every matching class before paging, so it does not change with
        // page_index.
        return ok("成功", "classes_list", page(out, p), "total_time", total);
    }

    boolean owns(JSONObject u, String classId) {
        // Owned means bought outright, or included in any course's chosen list as saved by
        // saveJxjyCourseDetails.
        if (in(u, "bought", classId)) return true;
        for (Object l : u.getJSONObject("chosen").values()) if (((List<?>) l).contains(classId)) return true;
        return false;
    }

    JSONObject ware(P p) {
        JSONObject w = one(wares, "courseware_id", p.s("courseware_id"));
        if (w == null) throw new Fail("课件不存在");
        return w;
    }

    List<JSONObject> wareList(P p) {
        // class_id and courseware_id each narrow the list only when given.
        String cid = p.s("class_id"), wid = p.s("courseware_id");
        return map(where(wares, w -> (cid == null || cid.equals(w.getString("class_id")))
                && (wid == null || wid.equals(w.getString("courseware_id")))), w -> wareOut(w, p.me));
    }

    JSONObject wareOut(JSONObject w, JSONObject me) {
        String id = w.getString("courseware_id");
        JSONObject o = new JSONObject().fluentPutAll(w);
        int n = 0, sum = 0;
        // Averages all users' ratings by matching the '/id' suffix, e.g. 4 and 5 give 4.5, rounded
        // to '5'. With no ratings, the seed's video_rate stays.
        for (Map.Entry<String, Integer> e : rates.entrySet()) if (e.getKey().endsWith("/" + id)) { n++; sum += e.getValue(); }
        if (n > 0) o.put("video_rate", String.valueOf(Math.round((float) sum / n)));
        JSONObject r = me == null ? null : record(me.getString("user_id"), id);
        // playing_time is kept in seconds and reported here in milliseconds, e.g. 90 becomes
        // 90000.
        o.put("video_progress", r == null ? 0 : r.getIntValue("playing_time") * 1000);
        o.put("played", r == null ? 0 : r.getIntValue("played"));
        return o;
    }

    JSONObject browseHard(P p) {
        JSONObject h = one(hards, "hard_id", p.s("hard_id"));
        if (h == null) throw new Fail("内容不存在");
        h.put("view_times", h.getIntValue("view_times") + 1);
        return ok("成功");
    }

    JSONObject getCommentList(P p) {
        List<JSONObject> out = new ArrayList<>();
        String wid = p.s("courseware_id");
        // newest sorts the list it is given in place; where returns a copy, so the comments table
        // keeps its order.
        for (JSONObject c : newest(where(comments, c -> wid == null || c.getString("courseware_id").equals(wid)), "create_time")) {
            JSONObject u = one(users, "user_id", c.getString("user_id")), ret = one(users, "user_id", c.getString("ret_user_id"));
            // The author must exist. A missing reply target gives an empty ret_user_name.
            out.add(new JSONObject().fluentPutAll(c).fluentPut("user_name", name(u)).fluentPut("user_image_url", u.getString("image_url"))
                    .fluentPut("ret_user_name", ret == null ? "" : name(ret)));
        }
        return ok("成功", "comment_list", page(out, p));
    }

    JSONObject postComment(P p) {
        String uid = p.uid(), wid = ware(p).getString("courseware_id"), ret = p.s("reply_id");
        // reply_id is a user id; one that matches no user is stored as empty.
        comments.add(new JSONObject().fluentPut("comment_id", nextId(comments, "comment_id")).fluentPut("courseware_id", wid)
                .fluentPut("user_id", uid).fluentPut("note", p.need("note", "评论内容不能为空"))
                .fluentPut("ret_user_id", one(users, "user_id", ret) == null ? "" : ret).fluentPut("create_time", now()));
        return ok("评论成功");
    }

    JSONObject rateCourse(P p) {
        // Login and the courseware are checked first. A second rating by the same user replaces
        // the first.
        String key = p.uid() + "/" + ware(p).getString("courseware_id");
        int rate = p.i("rate", 0);
        // rate goes through i, so '4.0' counts as 4. A value of 0, a missing value or one out of
        // range fails.
        if (rate < 1 || rate > 5) throw new Fail("评分无效");
        rates.put(key, rate);
        return ok("评分成功");
    }

    JSONObject favorClass(P p) {
        JSONObject me = p.me();
        String id = p.s("class_id");
        if (one(classes, "class_id", id) == null) throw new Fail("课程不存在");
        boolean on = "1".equals(p.need("favor_flag", "参数错误"));
        // Removing before adding keeps at most one copy, so repeating a favour or an unfavour
        // changes nothing.
        me.getJSONArray("favored").remove(id);
        if (on) me.getJSONArray("favored").add(id);
        return ok(on ? "收藏成功" : "取消收藏成功");
    }

    // ---- news ----

    /** Adds a category, as an editor does on the server between two starts of the app. */
    public synchronized void addNewsCategory(String id, String parentId, String name) {
        newsCates.add(new JSONObject().fluentPut("category_id", id).fluentPut("name", name).fluentPut("parent_id", parentId));
    }

    /** Adds n elective continuing-education classes, so a chosen list can have more than a page. */
    public synchronized void addElectives(int n) {
        // Each new class is classify 3 with necessary 0, so it can be chosen but
        // saveJxjyCourseDetails never adds it on its own.
        for (int i = 1; i <= n; i++) classes.add(new JSONObject().fluentPut("class_id", nextId(classes, "class_id")).fluentPut("classify", 3)
                .fluentPut("category_id", "32").fluentPut("necessary", 0).fluentPut("title", "选修课" + i).fluentPut("price", 0));
    }

    /** Adds n articles to a category, newer than the seed's, so the news list has more than a page. */
    public synchronized void addArticles(String categoryId, int n) {
        for (int i = 1; i <= n; i++) articles.add(new JSONObject().fluentPut("article_id", nextId(articles, "article_id"))
                .fluentPut("category_id", categoryId).fluentPut("title", "快讯" + i).fluentPut("descript", "")
                .fluentPut("image_url", base + "img/news.png").fluentPut("create_time", now()).fluentPut("body", ""));
    }

    JSONObject getArticleList(P p) {
        String key = p.s("key_world");
        // The category filter matches the given category and its direct children. key_world
        // searches title and descript. The body is left out of the list output.
        List<JSONObject> l = newest(where(articles, a -> inTree(newsCates, a.getString("category_id"), p.s("category_id"))
                && (key == null || a.getString("title").contains(key) || a.getString("descript").contains(key))), "create_time");
        return ok("成功", "article_list", page(map(l, a -> pick(a, "article_id", "category_id", "title", "descript",
                "image_url", "create_time")), p));
    }

    // ---- notes ----

    JSONObject getMyNotesList(P p) {
        String uid = p.uid();
        Map<String, JSONObject> by = new LinkedHashMap<>();
        // Notes arrive newest first, so the first note of a courseware sets its latest_time and
        // its title (the note's own title when the courseware row is gone). Later notes only raise
        // total_notes, which is kept as a string. E.g. three notes on one courseware give one
        // entry with total_notes '3'.
        for (JSONObject n : newest(where(notes, n -> n.getString("user_id").equals(uid)), "update_time")) {
            JSONObject b = by.computeIfAbsent(n.getString("courseware_id"), k -> {
                JSONObject w = one(wares, "courseware_id", k);
                return new JSONObject().fluentPut("courseware_id", k).fluentPut("total_notes", "0").fluentPut("latest_time", n.getString("update_time"))
                        .fluentPut("courseware_title", w == null ? n.getString("note_title") : w.getString("title"))
                        .fluentPut("image_url", w == null ? "" : w.getString("image_url"));
            });
            b.put("total_notes", String.valueOf(b.getIntValue("total_notes") + 1));
        }
        return ok("成功", "notes_list", new ArrayList<>(by.values()));
    }

    JSONObject recordNotes(P p) {
        // create_time defaults to now, and update_time defaults to create_time. The courseware
        // must exist and note_content must not be empty, while note_title may be missing.
        String uid = p.uid(), id = nextId(notes, "note_id"), time = p.s("create_time") == null ? now() : p.s("create_time");
        notes.add(new JSONObject().fluentPut("note_id", id).fluentPut("user_id", uid).fluentPut("class_id", p.s("class_id"))
                .fluentPut("courseware_id", ware(p).getString("courseware_id")).fluentPut("note_title", p.s("note_title"))
                .fluentPut("note_content", p.need("note_content", "笔记内容不能为空")).fluentPut("video_time", String.valueOf(p.i("video_time", 0)))
                .fluentPut("create_time", time).fluentPut("update_time", p.s("update_time") == null ? time : p.s("update_time")));
        return ok("笔记新增成功", "note_id", id);
    }

    JSONObject deleteNotes(P p) {
        JSONObject n = one(notes, "note_id", p.s("note_id"));
        // Another user's note reads as missing, the same as an unknown id.
        if (n == null || !n.getString("user_id").equals(p.uid())) throw new Fail("笔记不存在");
        notes.remove(n);
        return ok("删除成功");
    }

    JSONObject updateNotes(P p) {
        JSONObject n = one(notes, "note_id", p.s("note_id"));
        if (n == null || !n.getString("user_id").equals(p.uid())) throw new Fail("笔记不存在");
        // note_title is set from the request each time; update_time defaults to now.
        n.fluentPut("note_title", p.s("note_title")).fluentPut("note_content", p.need("note_content", "笔记内容不能为空"))
                .fluentPut("update_time", p.s("update_time") == null ? now() : p.s("update_time"));
        return ok("笔记更新成功");
    }

    // ---- questions and answers ----

    JSONObject ask(String id) {
        JSONObject a = one(asks, "ask_id", id);
        if (a == null) throw new Fail("问题不存在");
        return a;
    }

    JSONObject askOut(JSONObject a, JSONObject me) {
        // For an anonymous caller the key is '/id', which matches no stored entry, so is_good and
        // is_collect are '0'. good_num counts likes from all users.
        String id = a.getString("ask_id"), key = (me == null ? "" : me.getString("user_id")) + "/" + id;
        JSONObject u = one(users, "user_id", a.getString("user_id"));
        return pick(a, "ask_id", "title", "create_date").fluentPut("ask_user", name(u)).fluentPut("head_image", u.getString("image_url"))
                .fluentPut("ask_user_sign", u.getString("signature")).fluentPut("note", a.getString("detail"))
                .fluentPut("good_num", String.valueOf(likes.stream().filter(k -> k.endsWith("/" + id)).count()))
                .fluentPut("is_good", likes.contains(key) ? "1" : "0").fluentPut("is_collect", collects.contains(key) ? "1" : "0")
                .fluentPut("share_url", base + "getAskDetail?ask_id=" + id);
    }

    JSONObject getAskList(P p) {
        String key = p.s("key_list"), uid = p.me == null ? null : p.me.getString("user_id");
        boolean mine = "1".equals(p.s("isMy"));
        // isMy '1' keeps asks the user posted or collected, and is empty for anonymous callers.
        // key_list searches title and detail.
        List<JSONObject> l = newest(where(asks, a -> (!mine || uid != null && (a.getString("user_id").equals(uid)
                || collects.contains(uid + "/" + a.getString("ask_id"))))
                && (key == null || a.getString("title").contains(key) || a.getString("detail").contains(key))), "create_date");
        return ok("成功", "ask_list", page(map(l, a -> askOut(a, p.me)), p));
    }

    JSONObject sendGoodOrCollection(P p) {
        // Login and the question are checked before opt_type, where '1' is a like and '2' a
        // collect.
        String key = p.uid() + "/" + ask(p.s("question_id")).getString("ask_id"), type = p.s("opt_type");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fail("操作类型错误");
        Set<String> set = type.equals("1") ? likes : collects;
        // Toggles: add returns false when the key is already present, and the key is then removed.
        boolean on = set.add(key);
        if (!on) set.remove(key);
        return ok(type.equals("1") ? (on ? "点赞成功" : "已取消点赞") : (on ? "收藏成功" : "已取消收藏"));
    }

    JSONObject getAskAnswerList(P p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : answers) {
            // Answers keep the order they were added in, not newest first.
            if (!a.getString("question_id").equals(p.s("question_id"))) continue;
            JSONObject u = one(users, "user_id", a.getString("user_id")), to = one(users, "user_id", a.getString("answered_user_id"));
            out.add(pick(a, "answer_id", "content", "create_date").fluentPut("answer_user_id", u.getString("user_id"))
                    .fluentPut("answer_user_name", name(u)).fluentPut("head_image", u.getString("image_url"))
                    .fluentPut("answered_user_name", to == null ? "" : name(to)));
        }
        return ok("成功", "answer_list", page(out, p));
    }

    JSONObject answerTheQuestion(P p) {
        // answered_user_id is the user being replied to; when absent it is stored as empty.
        String uid = p.uid(), qid = ask(p.s("question_id")).getString("ask_id"), to = p.s("answered_user_id");
        answers.add(new JSONObject().fluentPut("answer_id", nextId(answers, "answer_id")).fluentPut("question_id", qid).fluentPut("user_id", uid)
                .fluentPut("answered_user_id", to == null ? "" : to).fluentPut("content", p.need("answer_content", "回复内容不能为空"))
                .fluentPut("create_date", now()));
        return ok("回复成功");
    }

    JSONObject sendAsk(P p) {
        String uid = p.uid();
        asks.add(new JSONObject().fluentPut("ask_id", nextId(asks, "ask_id")).fluentPut("user_id", uid)
                .fluentPut("title", p.need("title", "请输入标题")).fluentPut("detail", p.need("question", "请输入问题内容")).fluentPut("create_date", now()));
        return ok("问题发布成功");
    }

    // ---- messages ----

    /** Adds n messages for one user, newer than the seed's, so the message list is longer than a screen. */
    public synchronized void addMsgs(String userId, int n) {
        for (int i = 1; i <= n; i++) msgs.add(new JSONObject().fluentPut("msg_id", nextId(msgs, "msg_id")).fluentPut("user_id", userId)
                .fluentPut("msg_title", "通知" + i).fluentPut("msg_content", "").fluentPut("create_time", now()));
    }

    JSONObject getMyMsgList(P p) {
        String uid = p.uid();
        List<JSONObject> out = new ArrayList<>();
        // Messages with user_id '0' go to everyone; the rest go only to their own user.
        for (JSONObject m : newest(where(msgs, m -> m.getString("user_id").equals("0")
                || m.getString("user_id").equals(uid)), "create_time")) {
            // Status is kept per user and message, defaulting to '1'. '3' hides the message from
            // this user only. create_cal is create_time in milliseconds.
            String status = msgStatus.getOrDefault(uid + "/" + m.getString("msg_id"), "1");
            if (!status.equals("3")) out.add(pick(m, "msg_id", "msg_title", "msg_content", "create_time")
                    .fluentPut("msg_status", status).fluentPut("create_cal", m.getLongValue("create_time") * 1000));
        }
        return ok("成功", "msg_list", page(out, p));
    }

    JSONObject updateMyMsg(P p) {
        String uid = p.uid(), status = p.s("msg_status");
        JSONObject m = one(msgs, "msg_id", p.s("msg_id"));
        // A message to another user reads as missing. A status other than '1', '2' or '3' is
        // refused.
        if (m == null || !m.getString("user_id").equals("0") && !m.getString("user_id").equals(uid)) throw new Fail("消息不存在");
        if (!"1".equals(status) && !"2".equals(status) && !"3".equals(status)) throw new Fail("消息状态错误");
        msgStatus.put(uid + "/" + m.getString("msg_id"), status);
        return ok(status.equals("3") ? "删除成功" : "更新成功");
    }

    // ---- sign-in ----

    JSONObject signedIn(String uid, String qrcodeid) {
        for (JSONObject s : signins) if (s.getString("user_id").equals(uid) && s.getString("qrcodeid").equals(qrcodeid)) return s;
        return null;
    }

    JSONObject signin(P p) {
        String uid = p.uid();
        // Checks run in order: a known code, class membership, a session day equal to today, and
        // no earlier sign-in to this session.
        JSONObject s = one(signSessions, "qrcodeid", p.need("qrcodeid", "签到码为空"));
        if (s == null) throw new Fail("无效的签到码");
        if (!in(one(signClasses, "classid", s.getString("classid")), "members", uid)) throw new Fail("您不是该班级的学员");
        if (!s.getString("day").equals(LocalDate.now().toString())) throw new Fail("不在签到时间内");
        if (signedIn(uid, s.getString("qrcodeid")) != null) throw new Fail("您今天已经签到过了");
        // The sign-in time is the local HH:mm at this moment. lat and lng are stored as sent,
        // possibly null.
        signins.add(new JSONObject().fluentPut("user_id", uid).fluentPut("qrcodeid", s.getString("qrcodeid"))
                .fluentPut("time", new SimpleDateFormat("HH:mm").format(new Date())).fluentPut("lat", p.s("lat")).fluentPut("lng", p.s("lng")));
        return ok("签到成功");
    }

    JSONObject getSigninCalendar(P p) {
        String uid = p.uid(), month = p.s("signin_month");
        Map<String, Integer> days = new TreeMap<>();
        for (JSONObject s : signSessions) {
            String day = s.getString("day");
            // signin_month filters by prefix of the yyyy-MM-dd day, e.g. a yyyy-MM value.
            if (!s.getString("classid").equals(p.s("class_id")) || month != null && !day.startsWith(month)) continue;
            // Days sort ascending. A day with several sessions is 1 only when all are signed,
            // because each unsigned session lowers the value from 1 to 0. E.g. one signed and one
            // unsigned session give 0.
            days.put(day, Math.min(days.getOrDefault(day, 1), signedIn(uid, s.getString("qrcodeid")) == null ? 0 : 1));
        }
        List<JSONObject> out = new ArrayList<>();
        days.forEach((d, st) -> out.add(new JSONObject().fluentPut("signin_day", d).fluentPut("signin_status", st)));
        return ok("成功", "calendar_list", out);
    }

    JSONObject getSigninDetail(P p) {
        String uid = p.uid();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : signSessions) {
            if (!s.getString("classid").equals(p.s("class_id")) || !s.getString("day").equals(p.s("signin_day"))) continue;
            // signin_time is when the user signed, or the session's own time when the user has not
            // signed.
            JSONObject done = signedIn(uid, s.getString("qrcodeid"));
            out.add(new JSONObject().fluentPut("signin_day", s.getString("day")).fluentPut("signin_status", done == null ? 0 : 1)
                    .fluentPut("signin_time", done == null ? s.getString("time") : done.getString("time")));
        }
        return ok("成功", "detail_list", out);
    }

    // ---- play records and continuing education ----

    JSONObject record(String uid, String wid) {
        for (JSONObject r : records) if (r.getString("user_id").equals(uid) && r.getString("courseware_id").equals(wid)) return r;
        return null;
    }

    JSONObject updatePlayingRecord(P p) {
        String uid = p.uid();
        JSONObject w = ware(p), r = record(uid, w.getString("courseware_id"));
        if (r == null) r = new JSONObject().fluentPut("user_id", uid).fluentPut("courseware_id", w.getString("courseware_id"))
                .fluentPut("class_id", w.getString("class_id")).fluentPut("video_length", 0).fluentPut("played", 0);
        // Removing and re-adding moves the record to the end, and time is reset, so
        // getPlayingRecord lists the last updated record first.
        records.remove(r);
        // playing_time is always replaced (0 when absent). video_length changes only for a
        // positive value, and played only ever goes from 0 to 1.
        r.put("playing_time", p.i("playing_time", 0));
        if (p.i("video_length", 0) > 0) r.put("video_length", p.i("video_length", 0));
        if (p.i("played", 0) == 1) r.put("played", 1);
        r.put("time", System.currentTimeMillis());
        records.add(r);
        return ok("成功");
    }

    JSONObject getPlayingRecord(P p) {
        String uid = p.uid(), cid = p.s("class_id"), wid = p.s("courseware_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : newest(where(records, r -> r.getString("user_id").equals(uid)), "time")) {
            if (cid != null && !cid.equals(r.getString("class_id")) || wid != null && !wid.equals(r.getString("courseware_id"))) continue;
            // The courseware and the class of each record must still exist.
            JSONObject w = one(wares, "courseware_id", r.getString("courseware_id")), c = one(classes, "class_id", r.getString("class_id"));
            out.add(pick(r, "user_id", "class_id", "courseware_id", "playing_time", "video_length", "played")
                    .fluentPut("class_name", c.getString("title")).fluentPut("courseware_name", w.getString("title"))
                    .fluentPut("courseware_url", w.getString("video_url")).fluentPut("class_image_url", c.getString("image_url"))
                    .fluentPut("teacher_name", c.getString("teacher_name")).fluentPut("type_id", c.getString("classify")));
        }
        return ok("成功", "record_list", out);
    }

    JSONObject saveJxjyCourseDetails(P p) {
        JSONObject me = p.me();
        String course = p.s("course_id");
        if (one(courses, "course_id", course) == null) throw new Fail("课程不存在");
        if (!in(me, "courses", course)) throw new Fail("您尚未购买该课程");
        JSONArray chosen = new JSONArray();
        // class_ids is a comma-separated list, trimmed, of classify 3 classes, and duplicates
        // collapse. E.g. '5, 7,5' gives [5, 7] before the required classes are appended.
        for (String id : p.need("class_ids", "请选择课程").split(",")) {
            JSONObject c = one(classes, "class_id", id.trim());
            if (c == null || c.getIntValue("classify") != 3) throw new Fail("课程不存在");
            if (!chosen.contains(id.trim())) chosen.add(id.trim());
        }
        for (JSONObject c : classes) {
            // Every class marked necessary 1 is added, whether or not it was picked.
            if (c.getIntValue("necessary") == 1 && !chosen.contains(c.getString("class_id"))) chosen.add(c.getString("class_id"));
        }
        // Replaces any earlier choice for this course.
        me.getJSONObject("chosen").put(course, chosen);
        return ok("选课记录提交成功");
    }

    // ---- balance and payment ----

    JSONObject getTradeRecord(P p) {
        String uid = p.uid(), type = p.s("opt_type");
        BigDecimal consumed = BigDecimal.ZERO;
        List<JSONObject> mine = where(trades, t -> t.getString("user_id").equals(uid));
        // total_consume sums every opt_type '2' trade of the user, whatever opt_type filter the
        // list uses.
        for (JSONObject t : mine) if (t.getString("opt_type").equals("2")) consumed = consumed.add(t.getBigDecimal("amount"));
        List<JSONObject> l = newest(where(mine, t -> type == null || type.equals(t.getString("opt_type"))), "createTm");
        return ok("成功", "account_balance", p.me().getString("amount"),
                "total_consume", consumed.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "trade_list", page(map(l, t -> pick(t, "id", "amount", "balance", "recAction", "details", "createTm")), p));
    }

    JSONObject getPayCharge(P p) {
        // Recorded before any check, so it holds the amount the app sent even for a refused
        // request. The price charged comes from the item row, not from this value.
        payAmount = p.s("amount");
        JSONObject me = p.me();
        String type = p.s("type_id_arr"), id = p.s("obj_id_arr");
        boolean course = "A".equals(type);
        // type_id_arr 'A' names a course, whose title comes from name and which is kept in
        // courses. '3' names a class, whose title comes from title and which is kept in bought.
        // Any other type fails.
        JSONObject item = course ? one(courses, "course_id", id) : "3".equals(type) ? one(classes, "class_id", id) : null;
        if (item == null) throw new Fail("商品不存在");
        String list = course ? "courses" : "bought", title = item.getString(course ? "name" : "title");
        if (course ? in(me, list, id) : owns(me, id)) throw new Fail("您已购买该课程");
        BigDecimal price = item.getBigDecimal("price").setScale(2, RoundingMode.HALF_UP), balance = new BigDecimal(me.getString("amount"));
        boolean useBalance = "1".equals(p.s("use_balance"));
        // With use_balance '1' and enough balance, the price is deducted, the item is owned at
        // once and a trade is recorded. Without enough balance, the request fails.
        if (useBalance && balance.compareTo(price) >= 0) {
            balance = balance.subtract(price);
            me.put("amount", balance.toPlainString());
            me.getJSONArray(list).add(id);
            trades.add(new JSONObject().fluentPut("id", nextId(trades, "id")).fluentPut("user_id", me.getString("user_id")).fluentPut("opt_type", "2")
                    .fluentPut("amount", price.toPlainString()).fluentPut("balance", balance.toPlainString())
                    .fluentPut("recAction", "购买课程").fluentPut("details", title).fluentPut("createTm", now()));
            return ok("支付成功", "balance_enough", "1", "charge", "");
        }
        if (useBalance) throw new Fail("余额不足");
        String channel = p.s("channel");
        if (!"alipay".equals(channel) && !"wx".equals(channel)) throw new Fail("不支持的支付渠道");
        // The charge amount is in cents, e.g. 12.50 becomes 1250, and ids count the charges made
        // so far. Nothing marks the item as owned on this path.
        JSONObject charge = new JSONObject().fluentPut("id", "ch_" + (charges.size() + 1)).fluentPut("object", "charge")
                .fluentPut("order_no", me.getString("user_id") + "_" + type + "_" + id + "_" + (charges.size() + 1))
                .fluentPut("channel", channel).fluentPut("amount", price.movePointRight(2).intValue()).fluentPut("currency", "cny")
                .fluentPut("subject", title).fluentPut("paid", false);
        charges.add(charge);
        return ok("请完成支付", "balance_enough", "0", "charge", charge.toJSONString());
    }

    // ---- helpers ----

    static JSONObject ok(String msg, Object... kv) {
        // rec_code 1 marks success; kv alternates key and value.
        JSONObject o = new JSONObject().fluentPut("rec_code", 1).fluentPut("rec_msg", msg);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static <T> List<T> page(List<T> l, P p) {
        if (p.s("page_index") == null) return l;
        // Without page_index, the whole list comes back. Otherwise page_size defaults to 15 and
        // both values are at least 1: for 20 rows, page 2 gives rows 15 to 19 and page 3 an empty
        // list.
        int size = Math.max(1, p.i("page_size", 15)), from = (Math.max(1, p.i("page_index", 1)) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static List<JSONObject> rows(JSONObject seed, String k) {
        // Copied into an ArrayList so the tables can be added to.
        return new ArrayList<>(seed.getJSONArray(k).toJavaList(JSONObject.class));
    }

    static JSONObject one(List<JSONObject> l, String k, String v) {
        // Returns the first match; a null value matches nothing.
        for (JSONObject r : l) if (v != null && v.equals(r.getString(k))) return r;
        return null;
    }

    static List<JSONObject> where(List<JSONObject> l, Predicate<JSONObject> f) {
        return l.stream().filter(f).collect(Collectors.toList());
    }

    /** Latest first; among equal times the later added first. */
    static List<JSONObject> newest(List<JSONObject> l, String k) {
        // Reversing first and then using List.sort, which is stable, puts the later-added row
        // first among equal times. The list passed in is sorted in place and returned.
        Collections.reverse(l);
        l.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue(k)).reversed());
        return l;
    }

    static List<JSONObject> map(List<JSONObject> l, Function<JSONObject, JSONObject> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    static JSONObject pick(JSONObject r, String... ks) {
        JSONObject o = new JSONObject();
        for (String k : ks) o.put(k, r.get(k));
        return o;
    }

    static boolean in(JSONObject r, String k, String v) {
        return r != null && r.getJSONArray(k) != null && r.getJSONArray(k).contains(v);
    }

    /** A category id, or "0"/absent for all, matches itself and its children. */
    static boolean inTree(List<JSONObject> cats, String cat, String top) {
        JSONObject c = one(cats, "category_id", cat);
        // Only one level down: with top '3', a category whose parent_id is '3' matches, but its
        // own children do not. '0' or null matches every category.
        return top == null || top.equals("0") || top.equals(cat) || c != null && top.equals(c.getString("parent_id"));
    }

    static String name(JSONObject u) {
        String n = u.getString("nick_name");
        // Falls back to the mobile when there is no nickname.
        return n == null || n.isEmpty() ? u.getString("mobile") : n;
    }

    static String nextId(List<JSONObject> l, String k) {
        int n = 0;
        // One more than the highest id present, or '1' for an empty table. Deleting the highest
        // row lets its id be given out again.
        for (JSONObject r : l) n = Math.max(n, r.getIntValue(k));
        return String.valueOf(n + 1);
    }

    /**
     * Seconds since the epoch, as a string.
     */
    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        // Split on raw '&' before decoding. A key without '=' gets an empty value, and a repeated
        // key keeps its last value. URLDecoder also turns '+' into a space.
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        // With HttpServer a length of 0 would mean a chunked body, so an empty body is sent as -1,
        // meaning no body.
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
    }
}
