package com.xy.sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import cn.com.chinatelecom.account.sdk.CtAuth;
import com.xy.common.xysdk.util.StringUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's server, which is not available here: a plain JDK HttpServer on
 * 127.0.0.1 at a free port. It speaks the SDK's protocol (the query AES-encrypted in "data" with
 * its "key", replies {code, msg, result:{data, key}}, see StringUtils.AESencryption) and answers
 * from its own in-memory accounts, SMS codes, files and received events; the one-click login
 * stand-in (CtAuth) tells it which phone number a pair of codes names. Point the SDK at it with
 * XYSdk.config.serverUrl = server.url().
 */
public class SdkServer {

    /** One player account as the server keeps it. */
    public static class Account {
        public String uid;
        public String token;
        public String account;
        public String uname = "";
        public String bindPhone = "";
        public String realname = "";
        public String realcard = "";
        public String isetpass = "0";
        public String ischild = "0";
        public String islogin = "1";
        public String ismodify = "1";
        public String isbang = "0";
        public String pwdPhone = "";
        /** The head image's colour (RGB); 0 means no head image. */
        public int headColor;
        /** "0" logs in at once; another status asks for the token code first. */
        public String status = "0";
        /** The code the player's token app shows. */
        public String tokenCode;
        /** The verifyId of the login step that waits for the token code. */
        public String verifyId;
    }

    /** Accounts by uid. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The SMS codes "sent", by the verifyId issued with them. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Files it serves at /files/NAME, such as an update's APK. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The notice text shown at each place of the SDK ("3": when the floating menu opens). */
    public final Map<String, String> notices = new ConcurrentHashMap<>();
    /** Every event reported to openisclick, in order. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    /** The scheme, host and port to put in XYSdk.config.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Account addAccount(String uid, String token, String account) {
        Account a = new Account();
        a.uid = uid;
        a.token = token;
        a.account = account;
        accounts.put(uid, a);
        return a;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/head/")) {
            Account a = accounts.get(path.substring("/head/".length()).replace(".png", ""));
            if (a == null || a.headColor == 0) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "image/png", png(a.headColor));
            }
            return;
        }
        if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring("/files/".length()));
            send(exchange, file == null ? 404 : 200, "application/vnd.android.package-archive", file == null ? new byte[0] : file);
            return;
        }
        Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("openisclick") || name.equals("report")) {
            events.add(p.get("event"));
            reply(exchange, "ok", new HashMap<String, Object>());
            return;
        }
        if (name.equals("download")) {
            byte[] app = files.get("mobiletoken.apk");
            if (app == null) {
                fail(exchange, "暂无下载地址");
                return;
            }
            Map<String, Object> result = new HashMap<>();
            result.put("url", url() + "/files/mobiletoken.apk");
            result.put("md5", String.format("%032x", new BigInteger(1, md5(app))));
            reply(exchange, "ok", result);
            return;
        }
        if (name.equals("window")) {
            Map<String, Object> result = new HashMap<>();
            if (notices.containsKey(p.get("place"))) {
                result.put("title", "公告");
                result.put("content", notices.get(p.get("place")));
            }
            reply(exchange, "ok", result);
            return;
        }
        if (name.equals("getAuthUserInfo")) {
            authUserInfo(exchange, p);
            return;
        }
        Account a = accounts.get(String.valueOf(p.get("uid")));
        String token = p.containsKey("token") ? p.get("token") : p.get("password");
        if (a == null || !a.token.equals(token)) {
            fail(exchange, "登录已失效，请重新登录");
            return;
        }
        Map<String, Object> result = new HashMap<>();
        switch (name) {
            case "getUserStatus":
                result.put("uid", a.uid);
                result.put("ischild", a.ischild);
                result.put("realcard", a.realcard);
                result.put("realname", a.realname);
                result.put("isetpass", a.isetpass);
                result.put("bindPhone", a.bindPhone);
                result.put("islogin", a.islogin);
                result.put("pwdPhone", a.pwdPhone);
                result.put("ismodify", a.ismodify);
                result.put("isbang", a.isbang);
                result.put("headimgurl", a.headColor == 0 ? "" : url() + "/head/" + a.uid + ".png");
                break;
            case "sendCode":
                String verifyId = UUID.randomUUID().toString();
                smsCodes.put(verifyId, String.format("%06d", random.nextInt(1000000)));
                result.put("verifyId", verifyId);
                break;
            case "verifyCode":
                String code = smsCodes.get(String.valueOf(p.get("verifyId")));
                if (code == null || !code.equals(p.get("verifyToken"))) {
                    fail(exchange, "短信验证码错误");
                    return;
                }
                smsCodes.remove(p.get("verifyId"));
                result.put("verifyId", UUID.randomUUID().toString());
                break;
            case "upgradeAccount":
                a.account = p.get("newAccount");
                result.put("verifyId", UUID.randomUUID().toString());
                break;
            case "secureLogin":
                if (a.tokenCode == null || !a.tokenCode.equals(p.get("code")) || !String.valueOf(p.get("verifyId")).equals(a.verifyId)) {
                    fail(exchange, "动态密码错误");
                    return;
                }
                a.verifyId = null;
                result.put("token", a.token);
                result.put("status", "0");
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        reply(exchange, "成功", result);
    }

    /** The user that the one-click login's accessCode/authCode pair names, registered on first use. */
    private void authUserInfo(HttpExchange exchange, Map<String, String> p) throws IOException {
        String mobile = CtAuth.getInstance().mobileFor(p.get("accessCode"), p.get("authCode"));
        if (mobile == null) {
            fail(exchange, "一键登录校验失败");
            return;
        }
        Account a = null;
        for (Account each : accounts.values()) {
            if (mobile.equals(each.bindPhone)) {
                a = each;
            }
        }
        boolean created = a == null;
        if (created) {
            a = addAccount(String.valueOf(100000 + random.nextInt(900000)), UUID.randomUUID().toString(), mobile);
            a.bindPhone = mobile;
        }
        if (!"0".equals(a.status)) {
            a.verifyId = UUID.randomUUID().toString();
        }
        Map<String, Object> user = new HashMap<>();
        user.put("id", a.uid);
        user.put("account", a.account);
        user.put("mobile", mobile);
        user.put("uname", a.uname);
        user.put("type", "1");
        user.put("status", a.status);
        user.put("verifyId", a.verifyId);
        user.put("token", a.token);
        user.put("ischild", a.ischild);
        user.put("isreg", created ? "1" : "0");
        reply(exchange, "登录成功", user);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The decrypted query: the pairs of "data" opened with "key", values URL-decoded. */
    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> outer = split(rawQuery);
        Map<String, String> params = new HashMap<>();
        if (outer.containsKey("data")) {
            params.putAll(split(StringUtils.AESdecrypt(outer.get("data"), outer.get("key"))));
        }
        return params;
    }

    private static Map<String, String> split(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private void reply(HttpExchange exchange, String msg, Object result) throws IOException {
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Map<String, Object> payload = new HashMap<>();
        payload.put("data", StringUtils.AESencrypt(new Gson().toJson(result), key));
        payload.put("key", key);
        Map<String, Object> body = new HashMap<>();
        body.put("code", 200);
        body.put("msg", msg);
        body.put("result", payload);
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void fail(HttpExchange exchange, String msg) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", 400);
        body.put("msg", msg);
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server with one account (uid 10001, token t10001) and prints its URL. */
    public static void main(String[] args) throws IOException {
        SdkServer server = start();
        Account account = server.addAccount("10001", "t10001", "player10001");
        account.bindPhone = "13800001111";
        System.out.println("SDK stand-in server at " + server.url() + " (uid 10001, token t10001)");
    }
}
