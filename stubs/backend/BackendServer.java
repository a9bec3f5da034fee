// Stands in for the app's backend, which can't be had: one JDK HttpServer on 127.0.0.1 that the
// app reaches through the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=getPort()).
// Volley and httpclient then send absolute-URI requests ("POST http://app.backend.example/... HTTP/1.1")
// and this server routes on host and path. It serves the static lists from the JSON files in data/
// beside this class, keeps accounts, coins, favourites, wishes, reminders, sign-ins and missions in
// memory while it runs, answers WeChat's OAuth token endpoints and draws a small PNG for any image
// URL. WeChat's endpoints and the app's account, wish and reminder requests are https: a second
// listener (getHttpsProxyPort(), for https.proxyHost / https.proxyPort) acts as a CONNECT proxy that
// ends TLS with the self-signed key in weixin-tls.p12 (password "changeit", SAN api.weixin.qq.com,
// app.backend.example, app.fulibao.qq.com) and passes the plain requests on to the HttpServer, which
// routes them on their Host header;
// the run trusts that key through -Djavax.net.ssl.trustStore=<stubs>/backend/weixin-tls.p12
// -Djavax.net.ssl.trustStorePassword=changeit. The key was made with:
//   keytool -genkeypair -alias weixin -keyalg RSA -keysize 2048 -startdate 2020/01/01 -validity 36500
//     -dname "CN=api.weixin.qq.com, O=Backend stand-in" -storetype PKCS12 -keystore weixin-tls.p12
//     -ext "SAN=dns:api.weixin.qq.com,dns:open.weixin.qq.com,dns:app.backend.example,
//       dns:app.fulibao.qq.com,dns:localhost,ip:127.0.0.1"
//     -storepass changeit -keypass changeit
// Every reply is pure ASCII (Chinese escaped as \\uXXXX), since Volley reads bodies as ISO-8859-1.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    /** Classpath resource (beside this class) holding the TLS key, and its password. */
    public static final String TLS_KEYSTORE = "weixin-tls.p12";
    public static final String TLS_PASSWORD = "changeit";
    /** Coins a new account starts with. */
    public static final int START_COINS = 100;

    private static final String OK_WORDS = "\u7b7e\u5230\u6210\u529f";           // 签到成功
    private static final String AGAIN_WORDS = "\u4eca\u65e5\u5df2\u7b7e\u5230";  // 今日已签到
    private static final String NOT_YET_WORDS = "\u4eca\u65e5\u672a\u7b7e\u5230"; // 今日未签到
    private static final String QQ_NICK = "\u73a9\u5bb6";                        // 玩家
    private static final String WX_NICK = "\u5fae\u4fe1\u7528\u6237";            // 微信用户
    private static final String IMG = "http://img.gamevip.example/";
    private static final Pattern NOW_DAYS = Pattern.compile("\\{\\{now([+-]\\d+)d\\}\\}");

    private final HttpServer http;
    private final ServerSocket connectListener;
    private final SSLContext tls;
    private final ExecutorService pool;
    private final Set<Closeable> tunnels = Collections.synchronizedSet(new LinkedHashSet<Closeable>());
    private volatile boolean running = true;

    private final Map<String, Route> routes = new HashMap<String, Route>();
    /** The static files (host + path): GET only, as a static file server answers. */
    private final Set<String> getOnly = new HashSet<String>();
    private final Map<String, String> files = new HashMap<String, String>();
    private final Map<String, Object> stock;
    private final List<Object> missionDefs, shopItems;

    // State, guarded by this.
    private final Map<String, Account> byInner = new HashMap<String, Account>();
    private final Map<String, Account> byQq = new HashMap<String, Account>();
    private final Map<String, Account> byWx = new HashMap<String, Account>();
    private final Map<String, Integer> wantCounts = new LinkedHashMap<String, Integer>();
    private final Map<String, Integer> claims = new HashMap<String, Integer>();
    private final Map<String, String> wxAccessTokens = new HashMap<String, String>();
    private final Map<String, String> wxRefreshTokens = new HashMap<String, String>();
    private int nextInner = 10001;

    private interface Route {
        Reply serve(Map<String, String> p) throws Exception;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Account {
        final String inner;
        String qq = "", wx = "", qqToken = "", wxToken = "", device = "";
        boolean online;
        final Set<String> tags = new LinkedHashSet<String>();
        int coins = START_COINS;
        String lastSign;
        int streak, signGain, signSpecial;
        final List<String> favs = new ArrayList<String>();
        final Set<String> wants = new LinkedHashSet<String>();
        final Map<String, Reminder> reminders = new LinkedHashMap<String, Reminder>();
        final Map<Integer, int[]> missions = new HashMap<Integer, int[]>(); // id -> {status, progress}

        Account(String inner) {
            this.inner = inner;
        }
    }

    private static final class Reminder {
        int times;
        String time, msgInfo, title, tourl;
    }

    // ---------------------------------------------------------------- life cycle

    private BackendServer(int port, int httpsProxyPort) throws IOException {
        for (String f : new String[] {"version", "splash_ad", "recommend_games", "all_games", "gifts_index",
                "gifts_sy", "gifts_yy", "gifts_dy", "max_activity_id", "shop_detail", "banners", "stock", "missions"}) {
            files.put(f, resource("data/" + f + ".json"));
        }
        stock = cast(Json.parse(files.get("stock")));
        missionDefs = cast(Json.parse(files.get("missions")));
        shopItems = cast(Json.parse(files.get("shop_detail")));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        addRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        SSLContext ctx = null;
        ServerSocket listener = null;
        try {
            ctx = loadTls();
            listener = new ServerSocket(httpsProxyPort, 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            System.err.println("BackendServer: no CONNECT proxy for https (" + e + ")");
        }
        tls = ctx;
        connectListener = listener;
        if (listener != null) {
            pool.execute(this::acceptTunnels);
        }
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port); the CONNECT proxy gets a free port. */
    public static BackendServer start(int port) throws IOException {
        return start(port, 0);
    }

    /** As start(port), with the CONNECT (https) proxy on httpsProxyPort (0 = a free port). */
    public static BackendServer start(int port, int httpsProxyPort) throws IOException {
        return new BackendServer(port, httpsProxyPort);
    }

    /** The port for http.proxyPort. */
    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The port of the CONNECT proxy for https.proxyPort, or -1 when the TLS key could not be loaded. */
    public int getHttpsProxyPort() {
        return connectListener == null ? -1 : connectListener.getLocalPort();
    }

    public void stop() {
        running = false;
        closeQuietly(connectListener);
        synchronized (tunnels) {
            for (Closeable c : tunnels) {
                closeQuietly(c);
            }
            tunnels.clear();
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : (port == 0 ? 0 : port + 1);
        final BackendServer server = start(port, httpsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("BackendServer on 127.0.0.1: http proxy port " + server.getPort()
                + ", https CONNECT proxy port " + server.getHttpsProxyPort());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- routing

    private void addRoutes() {
        // Static lists
        file("static.backend.example/static/version.js", "version");
        file("static.gamevip.qq.com/weifuli/fulibao_splashAd.js", "splash_ad");
        file("static.backend.example/static/recommendgame.js", "recommend_games");
        file("static.gamevip.qq.com/weifuli/gameAttentionGiftLog.js", "all_games");
        file("static.gamevip.qq.com/weifuli/gift_fulibao_NewlyIndex.js", "gifts_index");
        file("static.gamevip.qq.com/weifuli/gift_fulibao_SY.js", "gifts_sy");
        file("static.gamevip.qq.com/weifuli/gift_fulibao_YY.js", "gifts_yy");
        file("static.gamevip.qq.com/weifuli/gift_fulibao_DY.js", "gifts_dy");
        file("static.shop.example/gifts/shop_detail.js", "shop_detail");
        routes.put("static.gamevip.qq.com/weifuli/flb_maxActivityID.js",
                p -> text(200, "text/plain", files.get("max_activity_id").trim()));
        getOnly.add("static.gamevip.qq.com/weifuli/flb_maxActivityID.js");
        routes.put("app.gamevip.qq.com/cgi-bin/gamevip_cfg_loader/gamevip_cfg_loader", this::banners);
        // Accounts and their state
        routes.put("app.backend.example/cgi-bin/account/account", this::login);
        routes.put("app.backend.example/cgi-bin/account/logout", this::logout);
        routes.put("app.backend.example/cgi-bin/make_tag/make_tag", this::makeTag);
        routes.put("app.backend.example/cgi-bin/account/fetch_vip_info", this::vipInfo);
        routes.put("app.backend.example/cgi-bin/coin/coin", this::coin);
        routes.put("app.backend.example/cgi-bin/common_mission/common_mission", this::mission);
        routes.put("app.fulibao.qq.com/cgi-bin/gamevip_flb_account/gamevip_flb_dofavpkgs", this::favourites);
        routes.put("app.fulibao.qq.com/cgi-bin/gamevip_flb_account/gamevip_flb_want", this::want);
        routes.put("app.fulibao.qq.com/cgi-bin/gamevip_flb_account/gamevip_flb_sendMsg", this::reminder);
        routes.put("app.fulibao.qq.com/cgi-bin/gamevip_flb_giftSurplus/gamevip_flb_giftSurplus", this::surplus);
        routes.put("app.fulibao.qq.com/cgi-bin/gamevip_flb_sign_mission/gamevip_flb_sign", this::sign);
        // WeChat OAuth
        routes.put("api.weixin.qq.com/sns/oauth2/access_token", this::wxAccessToken);
        routes.put("api.weixin.qq.com/sns/oauth2/refresh_token", this::wxRefreshToken);
    }

    private void file(String hostPath, final String name) {
        routes.put(hostPath, p -> text(200, "application/json", fillTimes(files.get(name))));
        getOnly.add(hostPath);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String host = "", path = "";
        Map<String, String> params = new HashMap<String, String>();
        try {
            URI uri = ex.getRequestURI();
            host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase();
            path = uri.getPath() == null ? "/" : uri.getPath();
            parseForm(uri.getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1), params);
            reply = getOnly.contains(host + path) && !"GET".equals(ex.getRequestMethod())
                    ? json(405, obj("ret", -1, "msg", "method not allowed: " + ex.getRequestMethod()))
                    : route(host, path, params);
        } catch (Exception e) {
            reply = json(500, obj("ret", -1, "msg", "server error: " + e));
        }
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("backend: " + ex.getRequestMethod() + " " + host + path + " " + params + " -> "
                    + reply.status + " " + (reply.type.startsWith("image") ? reply.type
                    : new String(reply.body, StandardCharsets.ISO_8859_1)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private Reply route(String host, String path, Map<String, String> p) throws Exception {
        Route r = routes.get(host + path);
        if (r == null && (host.isEmpty() || host.equals("127.0.0.1") || host.equals("localhost"))) {
            // Direct (non-proxy) access: match on the path alone; paths are unique across hosts.
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (e.getKey().substring(e.getKey().indexOf('/')).equals(path)) {
                    r = e.getValue();
                }
            }
        }
        if (r != null) {
            synchronized (this) {
                return r.serve(p);
            }
        }
        String lower = path.toLowerCase();
        // Any path ending in an image extension, on any host, gets status 200 with a generated
        // image/png body, even for .jpg or .gif names, whereas a real image host sends the stored
        // file in its own format and answers 404 for a file it does not have.
        if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp|ico)$")) {
            return new Reply(200, "image/png", png(host + path));
        }
        return json(404, obj("ret", -1, "msg", "no such endpoint: " + host + path));
    }

    // ---------------------------------------------------------------- accounts

    /** 101: login creates or finds the account; a known innerUin binds the other account type to it. */
    private Reply login(Map<String, String> p) {
        String type = p(p, "type");
        if (!type.equals("0") && !type.equals("1")) {
            return json(200, obj("ret", -104, "msg", "bad type"));
        }
        boolean wx = type.equals("1");
        String id = p(p, wx ? "openid" : "uin");
        String token = p(p, "accesstoken");
        if (!valid(id) || !valid(token)) {
            return json(200, obj("ret", wx ? -102 : -101, "msg", (wx ? "openid" : "uin") + " or accesstoken missing"));
        }
        Map<String, Account> index = wx ? byWx : byQq;
        Account owner = index.get(id);
        Account current = valid(p(p, "innerUin")) ? byInner.get(p(p, "innerUin")) : null;
        if (current != null) {
            String slot = wx ? current.wx : current.qq;
            if (!slot.isEmpty() && !slot.equals(id)) {
                current = null; // that inner id holds another account of this type: a plain login
            } else if (owner != null && owner != current) {
                return json(200, obj("ret", -103, "msg", "account already bound to " + owner.inner));
            }
        }
        Account a = current != null ? current : owner;
        if (a == null) {
            a = new Account(String.valueOf(nextInner++));
            byInner.put(a.inner, a);
        }
        if (wx) {
            a.wx = id;
            a.wxToken = token;
        } else {
            a.qq = id;
            a.qqToken = token;
        }
        index.put(id, a);
        a.online = true;
        a.device = p(p, "device");
        if (p(p, "makeTag").equals("1") && valid(a.device)) {
            a.tags.add(a.device);
        }
        Map<String, Object> m = obj("ret", 0, "innerUin", a.inner,
                "QQID", a.qq, "QQNick", a.qq.isEmpty() ? "" : QQ_NICK + tail(a.qq),
                "QQimgUrl", a.qq.isEmpty() ? "" : IMG + "avatar/qq_" + a.qq + ".png",
                "WXID", a.wx, "WXNick", a.wx.isEmpty() ? "" : WX_NICK + tail(a.wx),
                "WXimgUrl", a.wx.isEmpty() ? "" : IMG + "avatar/wx_" + a.wx + ".png");
        m.putAll(vip(a));
        return json(200, m);
    }

    /** 109 */
    private Reply logout(Map<String, String> p) {
        Account a = find(p(p, "innerUin"), p(p, "c"), p(p, "b"));
        if (a == null) {
            return json(200, obj("ret", -1, "msg", "unknown account"));
        }
        a.online = false;
        return json(200, obj("ret", 0, "innerUin", a.inner));
    }

    /** 135 */
    private Reply makeTag(Map<String, String> p) {
        Account a = find(p(p, "inner"), p(p, "type"), p(p, "account"));
        if (a == null) {
            return json(200, obj("ret", 201, "msg", "unknown account"));
        }
        if (valid(p(p, "device"))) {
            a.tags.add(p(p, "device"));
        }
        return json(200, obj("ret", 0, "inner", a.inner, "tags", a.tags.size()));
    }

    /** 108: params innerUin, a (skey), b (QQ), c. */
    private Reply vipInfo(Map<String, String> p) {
        Account a = find(p(p, "innerUin"), "0", p(p, "b"));
        if (a == null) {
            return json(200, obj("ret", -1, "msg", "unknown account"));
        }
        Map<String, Object> m = obj("ret", 0, "innerUin", a.inner);
        m.putAll(vip(a));
        return json(200, m);
    }

    /** QQ accounts are blue-diamond members; WeChat-only ones are not. */
    private static Map<String, Object> vip(Account a) {
        boolean qq = !a.qq.isEmpty();
        return obj("isvip", qq ? 1 : 0, "isExpandVip", 0, "issupervip", 0, "isYearvip", 0,
                "level", qq ? 3 : 0, "gpoint", qq ? 1250 : 0, "growthspeed", qq ? 10 : 0);
    }

    /** 131: oper 0 reads the balance; oper 1 (not used by the app) buys a shop item: giftId. */
    private Reply coin(Map<String, String> p) {
        Account a = find(p(p, "inner"), p(p, "type"), p(p, "account"));
        if (a == null) {
            return json(403, obj("ret", 201, "msg", "unknown account"));
        }
        if (p(p, "oper").equals("1")) {
            Map<String, Object> item = null;
            for (Object o : shopItems) {
                if (((Map<?, ?>) o).get("giftId").equals(p(p, "giftId"))) {
                    item = cast(o);
                }
            }
            if (item == null) {
                return json(200, obj("ret", 210, "msg", "unknown giftId"));
            }
            int price = ((Number) item.get("price")).intValue();
            if (remaining(p(p, "giftId")) == 0) {
                return json(200, obj("ret", 1, "msg", "sold out"));
            }
            if (a.coins < price) {
                return json(200, obj("ret", 217, "msg", "not enough coins"));
            }
            a.coins -= price;
            Integer c = claims.get(p(p, "giftId"));
            claims.put(p(p, "giftId"), c == null ? 1 : c + 1);
        }
        return json(200, obj("ret", 0, "currentcoin", a.coins, "nextcoin", 0));
    }

    // ---------------------------------------------------------------- favourites, wishes, reminders

    /** 107 (oper 0: list), 111 (oper 1: follow each id in gameID); oper 2 unfollows them. */
    private Reply favourites(Map<String, String> p) {
        Account a = find(p(p, "innerUin"), p(p, "c"), p(p, "b"));
        String oper = p(p, "oper"), game = p(p, "gameID");
        if (a == null && oper.equals("0")) {
            // nobody logged in follows nothing
            return json(200, obj("myFavPkgs", new ArrayList<Object>()));
        }
        if (a == null) {
            return json(403, obj("ret", 201, "msg", "unknown account"));
        }
        if (oper.equals("1") || oper.equals("2")) {
            if (!valid(game)) {
                return json(400, obj("ret", -1, "msg", "gameID missing"));
            }
            // gameID is one id or several joined with ';' (the game guide's picks)
            for (String g : game.split(";")) {
                if (g.isEmpty()) {
                    continue;
                }
                if (oper.equals("2")) {
                    a.favs.remove(g);
                } else if (!a.favs.contains(g)) {
                    a.favs.add(g);
                    advance(a, "follow");
                }
            }
            return json(200, obj("ret", 0, "gameID", game, "count", a.favs.size()));
        }
        List<Object> list = new ArrayList<Object>();
        for (String g : a.favs) {
            list.add(obj("gameId", g));
        }
        return json(200, obj("myFavPkgs", list));
    }

    /** 128: oper 1 wants giftID, oper 0 lists, oper 4 lists anonymously. */
    private Reply want(Map<String, String> p) {
        String oper = p(p, "oper");
        List<Object> mine = new ArrayList<Object>();
        if (!oper.equals("4")) {
            Account a = find(p(p, "innerUin"), p(p, "c"), p(p, "b"));
            if (a == null) {
                return json(403, obj("ret", 201, "msg", "unknown account"));
            }
            String gift = p(p, "giftID");
            if (oper.equals("1")) {
                if (!valid(gift)) {
                    return json(400, obj("ret", -1, "msg", "giftID missing"));
                }
                if (a.wants.add(gift)) {
                    Integer n = wantCounts.get(gift);
                    wantCounts.put(gift, n == null ? 1 : n + 1);
                    advance(a, "want");
                }
            }
            for (String g : a.wants) {
                mine.add(obj("giftID", g, "num", wantCounts.get(g)));
            }
        }
        List<Object> all = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : wantCounts.entrySet()) {
            all.add(obj("giftID", e.getKey(), "num", e.getValue()));
        }
        return json(200, obj("myWantPkgs", mine, "allGiftWants", all));
    }

    /** 130 (oper 0: set a reminder for GiftConfigID), 129 (oper 1: list them). */
    private Reply reminder(Map<String, String> p) {
        Account a = find(p(p, "innerUin"), p(p, "c"), p(p, "b"));
        if (a == null) {
            return json(403, obj("ret", 201, "msg", "unknown account"));
        }
        String id = p(p, "GiftConfigID");
        if (p(p, "oper").equals("0")) {
            if (!valid(id)) {
                return json(400, obj("ret", -1, "msg", "GiftConfigID missing"));
            }
            Reminder r = a.reminders.get(id);
            if (r == null) {
                a.reminders.put(id, r = new Reminder());
            }
            r.times++;
            r.time = p(p, "time");
            r.msgInfo = p(p, "msgInfo");
            r.title = p(p, "title");
            r.tourl = p(p, "tourl");
            return json(200, obj("ret", 0, "giftID", id, "times", r.times));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Reminder> e : a.reminders.entrySet()) {
            if (!valid(id) || id.equals(e.getKey())) {
                list.add(obj("giftID", e.getKey(), "times", e.getValue().times));
            }
        }
        return json(200, obj("ret", 0, "attention", list));
    }

    /** 127: sInputList "mod:gift|..." (shop) or "id|id|..." (home); T30 total, T31 remaining (-1 plenty). */
    private Reply surplus(Map<String, String> p) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String key : p(p, "sInputList").split("\\|")) {
            key = key.trim();
            if (key.isEmpty()) {
                continue;
            }
            String name = key.substring(key.indexOf(':') + 1);
            values.put(key, "T30=" + total(name) + "#T31=" + remaining(name) + "#T10=0");
        }
        return json(200, obj("giftSurplus", obj("jData", obj("json", values))));
    }

    private int total(String name) {
        Map<String, Object> s = cast(stock.get(name));
        return s == null ? 0 : ((Number) s.get("total")).intValue();
    }

    private int remaining(String name) {
        Map<String, Object> s = cast(stock.get(name));
        if (s == null) {
            return 0;
        }
        int total = ((Number) s.get("total")).intValue();
        Integer c = claims.get(name);
        return total < 0 ? -1 : Math.max(0, total - ((Number) s.get("claimed")).intValue() - (c == null ? 0 : c));
    }

    // ---------------------------------------------------------------- daily sign-in

    /**
     * 125: oper 1 signs (oper 0 only reads). A first sign of the day extends or restarts the streak
     * and adds today's reward to the coins; a second one on the same day is still result 0 with the
     * same streak, coins and iGetCoin, operate_words "今日已签到" and repeat 1.
     */
    private Reply sign(Map<String, String> p) {
        String type = p(p, "type");
        if (!type.equals("0") && !type.equals("1")) {
            return json(200, obj("result", 200, "msg", "bad type"));
        }
        Account a = find(p(p, "inner"), type, p(p, "account"));
        if (a == null) {
            return json(200, obj("result", 201, "msg", "unknown account"));
        }
        String today = day(0), yesterday = day(-1);
        boolean repeat = today.equals(a.lastSign);
        boolean fresh = p(p, "oper").equals("1") && !repeat;
        if (fresh) {
            a.streak = yesterday.equals(a.lastSign) ? a.streak + 1 : 1;
            a.lastSign = today;
            a.signGain = dayReward(a.streak);
            a.signSpecial = (a.streak - 1) % 7 == 6 ? a.signGain - dayReward(1) : 0;
            a.coins += a.signGain;
            advance(a, "sign");
        }
        boolean signed = today.equals(a.lastSign);
        int days = signed || yesterday.equals(a.lastSign) ? a.streak : 0;
        Map<String, Object> m = obj("result", 0, "uin", a.inner);
        Map<String, Object> v = vip(a);
        m.put("isvip", v.get("isvip"));
        m.put("issupervip", v.get("issupervip"));
        m.put("isyearvip", v.get("isYearvip"));
        m.put("level", v.get("level"));
        m.put("point", v.get("gpoint"));
        m.put("continueDays", days);
        m.put("isSign", signed ? 1 : 0);
        m.put("fCoin", a.coins);
        m.put("operate_words", fresh ? OK_WORDS : signed ? AGAIN_WORDS : NOT_YET_WORDS);
        m.put("special_day", signed && (days - 1) % 7 == 6 ? "1" : "0");
        m.put("iGetCoin", signed ? a.signGain : 0);
        m.put("iSpecialCoin", signed ? a.signSpecial : 0);
        m.put("repeat", p(p, "oper").equals("1") && repeat ? 1 : 0);
        m.put("0", dayEntry(1));
        int first = (Math.max(days, 1) - 1) / 7 * 7 + 1;
        for (int n = first; n < first + 7; n++) {
            m.put(String.valueOf(n), dayEntry(n));
        }
        return json(200, m);
    }

    /** Coins for the n-th day of a streak: 10, 10, 15, 15, 20, 20, 30 each week. */
    private static int dayReward(int n) {
        return new int[] {10, 10, 15, 15, 20, 20, 30}[(n - 1) % 7];
    }

    private static Map<String, Object> dayEntry(int n) {
        boolean special = (n - 1) % 7 == 6;
        return obj("reward", dayReward(n), "hhb_reward", dayReward(n), "special_reward", special ? "1" : "",
                "special_reward_str", "", "icon", IMG + "sign/" + (special ? "box" : "coin") + ".png");
    }

    // ---------------------------------------------------------------- missions

    /**
     * 120-124, 136, 137: oper 0 all missions, 1 one mission, 2 accept, 3 report progress, 4 claim,
     * 5 my (accepted) missions, 6 badge counts. Status: 0 open, 1 accepted, 2 under way, 3 done,
     * 4 claimed, 5 expired. Errors are result codes the app maps through ErrorMessages.
     */
    private Reply mission(Map<String, String> p) {
        int oper = toInt(p(p, "oper"), -1);
        if (oper < 0 || oper > 6) {
            return json(200, obj("result", 203, "msg", "bad oper"));
        }
        String type = p(p, "type");
        if (!type.equals("0") && !type.equals("1")) {
            return json(200, obj("result", 200, "msg", "bad type"));
        }
        Account a = find(p(p, "inner"), type, p(p, "account"));
        if (a == null) {
            return json(200, obj("result", 201, "msg", "unknown account"));
        }
                if (oper == 0 || oper == 5 || oper == 6) {
            List<Object> list = new ArrayList<Object>();
            int open = 0, done = 0;
            for (Object d : missionDefs) {
                Map<String, Object> m = cast(d);
                int st = status(a, m);
                open += st == 0 ? 1 : 0;
                done += st == 3 ? 1 : 0;
                if (oper == 0 || a.missions.containsKey(id(m))) {
                    list.add(view(a, m));
                }
            }
            return json(200, oper == 6 ? obj("result", 0, "num", open, "red", done, "uin", a.inner)
                    : obj("result", 0, "common_mission_info", list));
        }
        Map<String, Object> m = null;
        int wanted = toInt(p(p, "common_mission_id"), 0);
        for (Object d : missionDefs) {
            if (id(cast(d)) == wanted) {
                m = cast(d);
            }
        }
        if (m == null) {
            return json(200, obj("result", 210, "msg", "no mission " + wanted));
        }
        if (oper == 1) {
            return json(200, obj("result", 0, "common_mission_one", view(a, m)));
        }
        int st = status(a, m);
        int[] s = a.missions.get(wanted);
        if (oper == 2) {
            if (st != 0) {
                return json(200, obj("result", st, "msg", "status " + st));
            }
            s = new int[] {1, 0};
            a.missions.put(wanted, s);
            if ("accept".equals(m.get("trigger"))) {
                step(s, m);
            }
        } else if (s == null) {
            return json(200, obj("result", st == 5 ? 5 : 212, "msg", "not accepted"));
        } else if (oper == 3) {
            if (st != 1 && st != 2) {
                return json(200, obj("result", st == 5 ? 5 : 213, "msg", "status " + st));
            }
            step(s, m);
        } else {
            if (st != 3) {
                return json(200, obj("result", st == 4 || st == 5 ? st : 214, "msg", "status " + st));
            }
            s[0] = 4;
            a.coins += ((Number) m.get("coins")).intValue();
        }
        Map<String, Object> r = obj("result", 0, "common_mission_id", wanted, "status", status(a, m));
        r.put("currentcoin", a.coins);
        return json(200, r);
    }

    private static int id(Map<String, Object> m) {
        return ((Number) m.get("id")).intValue();
    }

    private int status(Account a, Map<String, Object> m) {
        int[] s = a.missions.get(id(m));
        boolean expired = now().compareTo((String) m.get("finishtime")) > 0;
        if (s == null) {
            return expired ? 5 : 0;
        }
        return s[0] < 3 && expired ? 5 : s[0];
    }

    private static void step(int[] s, Map<String, Object> m) {
        int steps = ((Number) m.get("step")).intValue();
        s[1] = Math.min(steps, s[1] + 1);
        s[0] = s[1] >= steps ? 3 : 2;
    }

    /** Moves on every accepted, unfinished mission that the given action counts for. */
    private void advance(Account a, String trigger) {
        for (Object d : missionDefs) {
            Map<String, Object> m = cast(d);
            int st = status(a, m);
            if (trigger.equals(m.get("trigger")) && (st == 1 || st == 2)) {
                step(a.missions.get(id(m)), m);
            }
        }
    }

    private Map<String, Object> view(Account a, Map<String, Object> m) {
        int[] s = a.missions.get(id(m));
        int st = status(a, m);
        Map<String, Object> v = obj("id", m.get("id"), "status", st, "progress", s == null ? 0 : s[1],
                "step", m.get("step"), "starttime", m.get("starttime"), "finishtime", m.get("finishtime"));
        for (String k : new String[] {"title", "target", "reward"}) {
            v.put(k, m.get(k));
        }
        v.put("recv", st == 4 ? 1 : 0);
        v.put("link", m.get("link"));
        v.put("mission_pic", m.get("mission_pic"));
        return v;
    }

    // ---------------------------------------------------------------- banners, WeChat

    /** 116-119, 134: records of the location; an unknown location gets an empty list. */
    private Reply banners(Map<String, String> p) {
        Map<String, Object> all = cast(Json.parse(fillTimes(files.get("banners"))));
        Object records = all.get(p(p, "location"));
        return json(200, obj("records", records == null ? new ArrayList<Object>() : records));
    }

    /** 105: any non-empty code except one starting with "invalid"; the same code gives the same openid. */
    private Reply wxAccessToken(Map<String, String> p) {
        // WeChat's access_token endpoint also checks appid, secret and grant_type and accepts each
        // code only once; here those parameters are ignored and a code can be reused without
        // limit, and the openid comes from a SHA-1 of the code, so the same code always maps to
        // the same user.
        String code = p(p, "code");
        if (!valid(code) || code.toLowerCase().startsWith("invalid")) {
            return json(200, obj("errcode", 40029, "errmsg", "invalid code"));
        }
        String openid = "o" + sha1(code).substring(0, 27);
        String refresh = "RT_" + UUID.randomUUID().toString().replace("-", "");
        wxRefreshTokens.put(refresh, openid);
        return wxToken(openid, refresh);
    }

    /** 105 (refresh): a refresh_token this server issued gets a new access_token. */
    private Reply wxRefreshToken(Map<String, String> p) {
        // WeChat's refresh endpoint also reads appid and grant_type and lets a refresh_token lapse
        // after a time; here only refresh_token is read, and any token this server issued keeps
        // working while the server runs.
        String openid = wxRefreshTokens.get(p(p, "refresh_token"));
        if (openid == null) {
            return json(200, obj("errcode", 40030, "errmsg", "invalid refresh_token"));
        }
        return wxToken(openid, p(p, "refresh_token"));
    }

    private Reply wxToken(String openid, String refresh) {
        String access = "AT_" + UUID.randomUUID().toString().replace("-", "");
        wxAccessTokens.put(access, openid);
        String union = "u" + sha1("union" + openid).substring(0, 27);
        return json(200, obj("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", openid,
                "scope", "snsapi_userinfo", "unionid", union, "scopeunionid", union));
    }

    // ---------------------------------------------------------------- CONNECT proxy (https)

    private SSLContext loadTls() throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream(TLS_KEYSTORE);
        if (in == null) {
            throw new IOException("resource " + TLS_KEYSTORE + " not found beside BackendServer");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try {
            ks.load(in, TLS_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, TLS_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void acceptTunnels() {
        while (running) {
            try {
                final Socket s = connectListener.accept();
                pool.execute(() -> tunnel(s));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            } catch (RuntimeException e) {
                return; // pool shut down
            }
        }
    }

    /** "CONNECT host:443" -> 200, TLS with our key, then the plain requests go on to the HttpServer. */
    private void tunnel(Socket client) {
        Socket inner = null;
        tunnels.add(client);
        try {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            for (String h = line; h != null && !h.isEmpty(); ) {
                h = readLine(in);
            }
            OutputStream out = client.getOutputStream();
            if (line == null || !line.toUpperCase().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            String target = line.split(" ")[1];
            int colon = target.lastIndexOf(':');
            String host = colon < 0 ? target : target.substring(0, colon);
            int port = colon < 0 ? 443 : toInt(target.substring(colon + 1), 443);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            final SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, host, port, true);
            tunnels.add(secure);
            secure.setUseClientMode(false);
            secure.startHandshake();
            final Socket plain = inner = new Socket(InetAddress.getLoopbackAddress(), getPort());
            tunnels.add(plain);
            pool.execute(() -> {
                try {
                    copy(secure.getInputStream(), plain.getOutputStream());
                    plain.shutdownOutput();
                } catch (IOException e) {
                    closeQuietly(plain);
                }
            });
            copy(plain.getInputStream(), secure.getOutputStream());
            closeQuietly(secure);
            tunnels.remove(secure);
        } catch (Exception e) {
            // the client went away or the handshake failed
        } finally {
            closeQuietly(inner);
            closeQuietly(client);
            tunnels.remove(inner);
            tunnels.remove(client);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private Account find(String inner, String type, String account) {
        Account a = valid(inner) ? byInner.get(inner) : null;
        if (a == null && valid(account)) {
            a = (type.equals("1") ? byWx : byQq).get(account);
        }
        return a;
    }

    private static boolean valid(String s) {
        return s != null && !s.isEmpty() && !s.equals("0") && !s.equals("null");
    }

    private static String p(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String tail(String id) {
        return id.length() <= 4 ? id : id.substring(id.length() - 4);
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply json(int status, Object body) {
        return text(status, "application/json", Json.write(body));
    }

    private static Reply text(int status, String type, String body) {
        return new Reply(status, type, body.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Data files may carry {{now+Nd}} / {{now-Nd}}: the time N days from now, "yyyy-MM-dd HH:mm:ss". */
    private static String fillTimes(String text) {
        Matcher m = NOW_DAYS.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long at = System.currentTimeMillis() + Long.parseLong(m.group(1).replace("+", "")) * 86400000L;
            m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String resource(String name) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource " + name + " not found beside BackendServer");
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 48x48 PNG in a colour taken from the URL, with a lighter frame and diagonal. */
    static byte[] png(String seed) {
        int w = 48, h = 48, rgb = seed.hashCode() | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                boolean light = x < 3 || y < 3 || x >= w - 3 || y >= h - 3 || Math.abs(x - y) < 2;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int c = (rgb >> shift) & 0xff;
                    raw[i++] = (byte) (light ? 255 - (255 - c) / 3 : c);
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int len = data.length;
        long c = crc.getValue();
        out.write(new byte[] {(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    /** Just enough JSON: parse to LinkedHashMap / ArrayList / String / Long / Double / Boolean / null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) {
                throw new IllegalArgumentException("trailing text at " + j.i);
            }
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            if (num.isEmpty()) {
                throw new IllegalArgumentException("bad JSON at " + start);
            }
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else {
                        int k = "bfnrt".indexOf(c);
                        c = k >= 0 ? "\b\f\n\r\t".charAt(k) : c;
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        /** Writes pure ASCII: anything outside printable ASCII becomes \\uXXXX. */
        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        private static void write(Object v, StringBuilder sb) {
            if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    sb.append(first ? "" : ",");
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    sb.append(first ? "" : ",");
                    first = false;
                    write(o, sb);
                }
                sb.append(']');
            } else if (v instanceof String) {
                sb.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20 || c > 0x7e) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(String.valueOf(v));
            }
        }
    }
}
