/*
 * Stand-in for the lawyer backend (BuildConfig.API_HOST_URL): a small HTTP server on 127.0.0.1 answering
 * the app's lawyer/ and pay/ calls from state kept in memory, seeded from stubs/server/seed.json.
 * SMS codes are printed on the console, since no SMS can be sent.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 律师端后台的替身服务器
 */
public class LawyerServer {

    private static final int PAGE_SIZE = 10;
    private static final String[] ORDER_STATES = {"全部", "待服务", "已服务", "待评价", "已评价"};
    private static final List<String> OPEN = Arrays.asList("lawyer/check", "lawyer/send-sms",
            "lawyer/check-sms-code", "lawyer/register", "lawyer/login");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JsonObject seed;
    private final HttpServer server;
    private int nextId = 100;
    private String base;

    private static final class Session {
        JsonObject lawyer;
        String token;
    }

    private LawyerServer(int port) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        prepare();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LawyerServer start(int port) {
        try {
            return new LawyerServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getBaseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * 最近一次给该手机号发送的该类型验证码，没有则为 null
     */
    public synchronized String smsCode(String phone, int type) {
        return codes.get(phone + "#" + type);
    }

    /**
     * 用户确认服务完成（用户端的操作）：该订单变为已服务
     */
    public synchronized void finishOrder(String orderNo) {
        for (JsonObject l : list(seed, "lawyers")) {
            for (JsonObject o : list(l, "orders")) {
                if (o.get("orderNo").getAsString().equals(orderNo)) {
                    o.addProperty("state", 2);
                }
            }
        }
    }

    /**
     * 把种子里相对于今天的日期换算成具体日期
     */
    private void prepare() {
        Calendar now = Calendar.getInstance();
        for (JsonElement l : seed.getAsJsonArray("lawyers")) {
            JsonObject lawyer = l.getAsJsonObject();
            for (JsonObject o : list(lawyer, "orders")) {
                Calendar c = (Calendar) now.clone();
                c.add(Calendar.DAY_OF_MONTH, o.remove("dayOffset").getAsInt());
                o.addProperty("appointmentTime", format("yyyy-MM-dd", c) + " " + o.get("time").getAsString().trim().substring(0, 5));
            }
            for (JsonObject t : list(lawyer, "times")) {
                t.addProperty("year", now.get(Calendar.YEAR));
                t.addProperty("month", now.get(Calendar.MONTH) + 1);
            }
            for (JsonObject a : list(lawyer, "advices")) {
                Calendar c = (Calendar) now.clone();
                c.add(Calendar.HOUR_OF_DAY, -a.remove("hoursAgo").getAsInt());
                a.addProperty("lastTime", format("yyyy-MM-dd HH:mm", c));
            }
            int id = 0;
            for (JsonObject e : list(lawyer, "earnings")) {
                Calendar c = (Calendar) now.clone();
                c.set(Calendar.DAY_OF_MONTH, 1);
                int monthsAgo = e.remove("monthsAgo").getAsInt();
                c.add(Calendar.MONTH, -monthsAgo);
                int last = monthsAgo == 0 ? now.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
                c.set(Calendar.DAY_OF_MONTH, Math.min(e.remove("day").getAsInt(), last));
                c.set(Calendar.HOUR_OF_DAY, 9 + id % 10);
                c.set(Calendar.MINUTE, id);
                e.addProperty("id", ++id);
                e.addProperty("createTime", format("yyyy-MM-dd HH:mm", c));
            }
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring(7));
            send(ex, file == null ? 404 : 200, URLConnection.guessContentTypeFromName(path), file == null ? new byte[0] : file);
            return;
        }
        String[] page = path.split("[/.]");
        if (path.startsWith("/static/") && page.length == 5 && page[2].matches("legal|jud")) {
            for (JsonObject o : list(seed, page[2])) {
                if (o.get("id").getAsString().equals(page[3])) {
                    String title = o.get("title").getAsString();
                    send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, p, parts);
        } else {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
        Session s = m.find() ? sessions.get(m.group(1)) : null;
        String name = path.substring(1);
        JsonObject reply;
        if (s == null && !OPEN.contains(name) && !(name.equals("lawyer/pass") && "1".equals(p.get("type")))
                && (name.startsWith("lawyer/") || name.startsWith("pay/"))) {
            reply = fail("请先登录");
        } else {
            try {
                reply = call(name, p, parts, s, ex);
            } catch (RuntimeException e) {
                reply = fail("参数错误");
            }
        }
        if (reply == null) {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject call(String name, Map<String, String> p, Map<String, byte[]> parts, Session s, HttpExchange ex) {
        String user = p.get("user");
        // user 只出现在无需登录的请求里
        JsonObject lawyer = user != null ? find(user) : s == null ? null : s.lawyer;
        switch (name) {
            case "lawyer/check":
                return find(user) == null ? ok("该手机号可以使用", null) : fail("该手机号已注册");
            case "lawyer/send-sms":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(user + "#" + p.get("type"), code);
                System.out.println("短信验证码 " + user + " (类型 " + p.get("type") + "): " + code);
                return ok("验证码已发送", null);
            case "lawyer/check-sms-code":
                return codeOk(user, p.get("code")) ? ok("验证码正确", null) : fail("验证码错误");
            case "lawyer/register":
                if (lawyer != null) {
                    return fail("该手机号已注册");
                }
                if (!codeOk(user, p.get("code"))) {
                    return fail("验证码错误");
                }
                lawyer = new JsonObject();
                lawyer.addProperty("id", nextId++);
                lawyer.addProperty("userName", user);
                lawyer.addProperty("pwd", p.get("pwd"));
                seed.getAsJsonArray("lawyers").add(lawyer);
                return logIn(lawyer, ex, "注册成功");
            case "lawyer/login":
                return lawyer != null && pwdOk(lawyer, p.get("pwd")) ? logIn(lawyer, ex, "登录成功") : fail("用户名或密码错误");
            case "lawyer/logout":
                sessions.values().remove(s);
                return ok("已退出登录", null);
            case "lawyer/pass":
                if ("1".equals(p.get("type"))) {
                    if (lawyer == null) {
                        return fail("该手机号未注册");
                    }
                    if (!codeOk(user, p.get("code"))) {
                        return fail("验证码错误");
                    }
                } else if (!pwdOk(lawyer, p.get("oldPwd"))) {
                    return fail("原密码错误");
                }
                lawyer.addProperty("pwd", p.get("newPwd"));
                return ok("密码修改成功", null);
            case "lawyer/legal-type":
                return ok("成功", seed.get("legalTypes"));
            case "lawyer/jud-type":
                return ok("成功", seed.get("judTypes"));
            case "lawyer/legal-info":
                return ok("成功", articles("legal", p.get("typeId"), p.get("legalName")));
            case "lawyer/jud-info":
                return ok("成功", articles("jud", p.get("typeId"), p.get("caseName")));
            case "lawyer/auth":
                return ok("成功", login(lawyer));
            case "lawyer/auth-basic":
                for (String key : new String[]{"realName", "code", "company", "province", "city", "district", "street"}) {
                    lawyer.addProperty(key, p.get(key));
                }
                lawyer.addProperty("sex", Integer.parseInt(p.get("sex")));
                lawyer.addProperty("workTime", Integer.parseInt(p.get("workTime")));
                JsonArray goodAt = new JsonArray();
                for (String id : (p.get("caseId") == null ? "" : p.get("caseId")).split(",")) {
                    if (!id.trim().isEmpty()) {
                        goodAt.add(Integer.parseInt(id.trim()));
                    }
                }
                lawyer.add("goodAt", goodAt);
                lawyer.addProperty("auth", true);
                return ok("保存成功", null);
            case "lawyer/auth-img":
                JsonObject upload = new JsonObject();
                for (String key : new String[]{"pic", "cardPic"}) {
                    if (parts.containsKey(key)) {
                        lawyer.addProperty(key, save(key, parts.get(key)));
                        upload.addProperty(key, base + "files/" + lawyer.get(key).getAsString());
                    }
                }
                return upload.size() == 0 ? fail("请上传照片") : ok("上传成功", upload);
            case "lawyer/real-detail":
                lawyer.addProperty("maxPrice", p.get("maxPrice"));
                lawyer.addProperty("introduce", p.get("introduce"));
                return ok("保存成功", null);
            case "lawyer/lawyer-order":
                JsonArray orders = new JsonArray();
                for (JsonObject o : list(lawyer, "orders")) {
                    if ("0".equals(p.get("state")) || o.get("state").getAsString().equals(p.get("state"))) {
                        orders.add(o);
                    }
                }
                return ok("成功", orders);
            case "lawyer/advice-info":
                for (JsonObject o : list(lawyer, "orders")) {
                    if (o.get("orderNo").getAsString().equals(p.get("id"))) {
                        JsonObject info = o.deepCopy();
                        JsonObject state = new JsonObject();
                        state.addProperty("value", ORDER_STATES[o.get("state").getAsInt()]);
                        info.add("state", state);
                        return ok("成功", info);
                    }
                }
                return fail("订单不存在");
            case "lawyer/lawyer-times":
                return ok("成功", array(list(lawyer, "times")));
            case "lawyer/rel-times":
                String[] date = p.get("setDate").split("-");
                JsonObject day = new JsonObject();
                day.addProperty("year", Integer.parseInt(date[0]));
                day.addProperty("month", Integer.parseInt(date[1]));
                day.addProperty("day", Integer.parseInt(date[2]));
                List<JsonObject> times = list(lawyer, "times");
                times.removeIf(t -> t.get("year").equals(day.get("year")) && t.get("month").equals(day.get("month"))
                        && t.get("day").equals(day.get("day")));
                if (Arrays.asList("AM", "PM", "AD").contains(p.get("time"))) {
                    day.addProperty("time", p.get("time"));
                    times.add(day);
                }
                lawyer.add("times", array(times));
                return ok("设置成功", null);
            case "lawyer/advices":
                JsonArray advices = new JsonArray();
                for (JsonObject a : list(lawyer, "advices")) {
                    if (a.get("state").getAsString().equals(p.get("state"))) {
                        advices.add(a);
                    }
                }
                return ok("成功", advices);
            case "pay/wallet":
                // totalMoney: 已收款（类型 1）合计；totalPrice: 未收款（类型 2）合计
                JsonObject wallet = new JsonObject();
                wallet.addProperty("totalMoney", money(sum(earnings(lawyer, "1", null))));
                wallet.addProperty("totalPrice", money(sum(earnings(lawyer, "2", null))));
                return ok("成功", wallet);
            case "pay/earning":
                return ok("成功", page(earnings(lawyer, p.get("type"), null), p));
            case "pay/history-total":
                // 当月全部收益：totalMoney 合计，laywerMoney 平台抽成 10%，totalPrice 律师所得
                double total = sum(earnings(lawyer, null, month(p.get("date"))));
                double share = Math.round(total * 10) / 100.0;
                JsonObject history = new JsonObject();
                history.addProperty("totalMoney", money(total));
                history.addProperty("laywerMoney", money(share));
                history.addProperty("totalPrice", money(total - share));
                return ok("成功", history);
            case "pay/history-list":
                return ok("成功", page(earnings(lawyer, null, month(p.get("date"))), p));
            case "pay/bank-card":
                return lawyer.has("card") ? ok("成功", card(lawyer)) : ok("未绑定银行卡", null);
            case "pay/add-card":
                if (!parts.containsKey("cardPic")) {
                    return fail("请上传银行卡照片");
                }
                JsonObject card = new JsonObject();
                card.addProperty("id", nextId++);
                for (String key : new String[]{"userName", "bankCard", "bankName", "province", "city", "area"}) {
                    card.addProperty(key, p.get(key));
                }
                card.addProperty("file", save("cardPic", parts.get("cardPic")));
                card.addProperty("status", 1);
                lawyer.add("card", card);
                return ok("提交成功，等待审核", card(lawyer));
            case "pay/remove-card":
                if (!lawyer.has("card") || !lawyer.getAsJsonObject("card").get("id").getAsString().equals(p.get("cardId"))) {
                    return fail("银行卡不存在");
                }
                lawyer.remove("card");
                return ok("删除成功", null);
            default:
                return null;
        }
    }

    private JsonObject logIn(JsonObject lawyer, HttpExchange ex, String msg) {
        Session s = new Session();
        s.lawyer = lawyer;
        s.token = randomId();
        String id = randomId();
        sessions.put(id, s);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        JsonObject reply = ok(msg, login(lawyer));
        reply.addProperty("token", s.token);
        return reply;
    }

    private JsonObject login(JsonObject lawyer) {
        JsonObject login = new JsonObject();
        for (String key : new String[]{"id", "userName", "realName", "code", "workTime", "company", "province", "city",
                "district", "street"}) {
            if (lawyer.has(key)) {
                login.add(key, lawyer.get(key));
            }
        }
        if (lawyer.has("sex")) {
            JsonObject sex = new JsonObject();
            sex.addProperty("value", lawyer.get("sex").getAsInt() == 2 ? "女" : "男");
            login.add("sex", sex);
        }
        if (lawyer.has("auth")) {
            login.add("isAuth", new JsonObject());
        }
        JsonArray caseTypes = new JsonArray();
        for (JsonObject t : list(seed, "caseTypes")) {
            JsonObject c = t.deepCopy();
            c.addProperty("goodAt", lawyer.has("goodAt") && lawyer.getAsJsonArray("goodAt").contains(t.get("id")) ? 1 : 0);
            caseTypes.add(c);
        }
        login.add("caseTypes", caseTypes);
        return login;
    }

    private JsonObject card(JsonObject lawyer) {
        JsonObject card = lawyer.getAsJsonObject("card").deepCopy();
        card.addProperty("imageAdd", base + "files/" + card.remove("file").getAsString());
        return card;
    }

    private JsonArray articles(String kind, String typeId, String keyword) {
        JsonArray result = new JsonArray();
        for (JsonObject o : list(seed, kind)) {
            String title = o.get("title").getAsString();
            if (o.get("typeId").getAsString().equals(typeId) && (keyword == null || title.contains(keyword))) {
                JsonObject info = new JsonObject();
                info.addProperty("title", title);
                info.addProperty("url", base + "static/" + kind + "/" + o.get("id").getAsString() + ".html");
                result.add(info);
            }
        }
        return result;
    }

    /**
     * 按类型和/或月份（"yyyy-MM" 前缀）筛选收益，新的在前
     */
    private List<JsonObject> earnings(JsonObject lawyer, String type, String month) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject e : list(lawyer, "earnings")) {
            if ((type == null || e.get("type").getAsString().equals(type))
                    && (month == null || e.get("createTime").getAsString().startsWith(month))) {
                result.add(e);
            }
        }
        result.sort((a, b) -> {
            int c = b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
            return c != 0 ? c : b.get("id").getAsInt() - a.get("id").getAsInt();
        });
        return result;
    }

    /**
     * moveType 0 为第一页，1 为 id 之后的一页
     */
    private static JsonArray page(List<JsonObject> items, Map<String, String> p) {
        int from = 0;
        if ("1".equals(p.get("moveType"))) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("id").getAsString().equals(p.get("id"))) {
                    from = i + 1;
                }
            }
        }
        return array(items.subList(from, Math.min(from + PAGE_SIZE, items.size())));
    }

    /**
     * "20173" 或 "201712"：四位年份加不补零的月份
     */
    private static String month(String date) {
        return String.format("%04d-%02d", Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4)));
    }

    private static double sum(List<JsonObject> items) {
        double total = 0;
        for (JsonObject o : items) {
            total += o.get("totalPrice").getAsDouble();
        }
        return total;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private JsonObject find(String user) {
        for (JsonObject l : list(seed, "lawyers")) {
            if (l.get("userName").getAsString().equals(user)) {
                return l;
            }
        }
        return null;
    }

    private boolean codeOk(String phone, String code) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().startsWith(phone + "#") && e.getValue().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册页发送明文密码，登录页发送 MD5，两种形式都认
     */
    private static boolean pwdOk(JsonObject lawyer, String pwd) {
        String stored = lawyer.get("pwd").getAsString();
        return pwd != null && (pwd.equals(stored) || pwd.equalsIgnoreCase(md5(stored)) || md5(pwd).equalsIgnoreCase(stored));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String save(String field, byte[] bytes) {
        String name = (nextId++) + "-" + field + ".png";
        files.put(name, bytes);
        return name;
    }

    private String randomId() {
        return new java.math.BigInteger(130, random).toString(32);
    }

    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> result = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static void parseForm(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /**
     * 按 Content-Type 中的 boundary 拆分，文件部分存入 parts，其余作为参数
     */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> parts) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find() || part.length() < head + 6) {
                continue;
            }
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                parts.put(m.group(1), data);
            } else {
                p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
