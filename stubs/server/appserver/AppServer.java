/*
 * Replacement for the shop's app server (not the real one), for the start and the tests: the calls
 * the app makes, on 127.0.0.1:80, with accounts, friends, requests and groups kept in memory.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {
    public static final String HOST = "http://app.shop.example";
    public static final int VERSION = 2;
    public static final byte[] APK = ("baiou version " + VERSION).getBytes(StandardCharsets.UTF_8);

    record User(String id, String login, String name, String nick, int type) {
    }

    /** status 0 pending, 1 accepted, 2 refused */
    public record Request(String to, String from, int status, String msg, String time) {
    }

    private static HttpServer server;
    public static final Map<String, User> users = new LinkedHashMap<>();
    /** user id to (friend id to remark name) */
    public static final Map<String, Map<String, String>> friends = new HashMap<>();
    public static final List<Request> requests = new ArrayList<>();
    public static final Map<String, String> groups = new LinkedHashMap<>();
    public static final Map<String, List<String>> members = new HashMap<>();
    public static final Map<String, byte[]> portraits = new HashMap<>();

    /** Starts the server once; each call seeds the data afresh. Every account's password is 123456. */
    public static synchronized void start() throws IOException {
        for (Map<?, ?> map : List.of(users, friends, groups, members, portraits)) {
            map.clear();
        }
        requests.clear();
        for (User u : List.of(new User("100", "zhangsan", "张三", "三哥", 1), new User("101", "lisi", "李四", "小李", 1),
                new User("102", "liu", "刘医生", "刘大夫", 0), new User("103", "alice", "Alice", "Ali", 1),
                new User("104", "zhao", "赵六", "六子", 1), new User("105", "bob", "Bob", "Bobby", 0),
                new User("106", "qian", "钱七", "七七", 1), new User("107", "agent", "007", "邦德", 1),
                new User("108", "zhou", "周八", "八哥", 1))) {
            users.put(u.id(), u);
            friends.put(u.id(), new LinkedHashMap<>());
        }
        for (String id : List.of("101", "102", "103", "105", "107")) {
            befriend("100", id);
        }
        requests.add(new Request("100", "104", 0, "我是赵六", "2026-12-01 10:00"));
        requests.add(new Request("100", "105", 1, "I am Bob", "2026-11-20 09:30"));
        requests.add(new Request("100", "106", 2, "我是钱七", "2026-11-02 18:45"));
        groups.put("1", "家庭群");
        members.put("1", new ArrayList<>(List.of("100", "101")));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", AppServer::handle);
            server.start();
        }
    }

    public static void befriend(String a, String b) {
        friends.get(a).put(b, "");
        friends.get(b).put(a, "");
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        try {
            if (path.equals("/download/baiou.apk")) {
                out = APK;
            } else if (path.startsWith("/portrait/")) {
                out = portraits.get(path.substring(10));
            } else if (path.equals("/api/checkversion")) {
                boolean current = Integer.parseInt(form(ex.getRequestURI().getRawQuery()).get("vercode")) >= VERSION;
                out = answer(true, current ? JSONObject.NULL : new JSONObject().put("download_url", HOST + "/download/baiou.apk"));
            } else if (path.equals("/user/uploadpicUser.ashx")) {
                Map<String, String> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), in);
                boolean stored = users.containsKey(parts.get("uid")) && parts.containsKey("file2");
                if (stored) {
                    portraits.put(parts.get("uid"), parts.get("file2").getBytes(StandardCharsets.ISO_8859_1));
                }
                out = answer(stored, HOST + "/portrait/" + parts.get("uid"));
            } else if (path.startsWith("/api/")) {
                Map<String, String> f = form(new String(in, StandardCharsets.UTF_8));
                for (User u : users.values()) {
                    if (u.login().equals(f.get("name")) && "123456".equals(f.get("password"))) {
                        out = api(path.substring(5), u.id(), f);
                    }
                }
                out = out == null ? answer(false, "用户名或密码错误") : out;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    static byte[] api(String call, String me, Map<String, String> f) throws JSONException {
        Map<String, String> mine = friends.get(me);
        String other = f.get("userId");
        JSONArray list = new JSONArray();
        switch (call) {
            case "friends":
                for (Map.Entry<String, String> e : mine.entrySet()) {
                    User u = users.get(e.getKey());
                    list.put(new JSONObject().put("userId", u.id()).put("name", u.name()).put("nick", u.nick())
                            .put("portrait", HOST + "/portrait/" + u.id()).put("remarkname", e.getValue()).put("type", u.type()));
                }
                return answer(true, list);
            case "newfriends":
            case "friendreqs":
                for (Request r : requests) {
                    if (r.to().equals(me) && (call.equals("friendreqs") || r.status() == 0)) {
                        list.put(new JSONObject().put("to_id", r.to()).put("from_id", r.from()).put("from_name", users.get(r.from()).name())
                                .put("status", r.status()).put("req_msg", r.msg()).put("add_time", r.time()));
                    }
                }
                return answer(true, call.equals("friendreqs") ? list : new JSONObject().put("count", list.length()));
            case "addfriend":
                if (!users.containsKey(other) || other.equals(me) || mine.containsKey(other)) {
                    return answer(false, "无法添加该用户");
                }
                for (int i = 0; i < requests.size(); i++) {
                    Request r = requests.get(i);
                    if (r.to().equals(me) && r.from().equals(other) && r.status() == 0) {
                        requests.set(i, new Request(me, other, 1, r.msg(), r.time()));
                        befriend(me, other);
                        return answer(true, "已添加");
                    }
                }
                requests.add(new Request(other, me, 0, f.get("intro"), "2026-12-18 12:00"));
                return answer(true, "已发送");
            case "updatefriend":
                boolean friend = mine.containsKey(other);
                if (friend) {
                    mine.put(other, f.get("uname"));
                }
                return answer(friend, f.get("uname"));
            case "groups":
                for (Map.Entry<String, String> g : groups.entrySet()) {
                    if (members.get(g.getKey()).contains(me)) {
                        list.put(new JSONObject().put("id", g.getKey()).put("name", g.getValue()));
                    }
                }
                return answer(true, list);
            case "quitgroup":
                List<String> group = members.get(f.get("groupid"));
                return answer(group != null && group.remove(me), f.get("groupid"));
            default:
                return null;
        }
    }

    static byte[] answer(boolean success, Object data) throws JSONException {
        return new JSONObject().put("success", success).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The parts of a multipart/form-data body, as ISO-8859-1 text so that a file keeps its bytes. */
    static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + contentType.replaceAll(".*boundary=", ""))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find()) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2));
            }
        }
        return parts;
    }
}
