/*
 * Stand-in for the app's backend service: the HTTP endpoints (gep/, gpro/, code/, ucms/ and the /files/ it
 * serves), answering in the app's envelope {"code":"200","msg":...,"data":...} from BackendStandIn's state.
 * Type codes: 94 audio, 95 video, 96 live lesson, 97 picture book, 98 game.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Routes implements HttpHandler {
    /** Routes that take no Authorization. */
    static final List<String> OPEN = Arrays.asList("GET gep/auth/login", "GET code/sms",
            "GET gep/app/commodity/home", "GET ucms/app/version/detail");
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final String[] STUDENT_KEYS = {"name", "englishName", "pictureUrl", "birthDate", "idCard", "sex", "schoolName", "schoolId"};

    final BackendStandIn b;

    Routes(BackendStandIn backend) {
        this.b = backend;
    }

    /** A failure answered in the envelope with data null. */
    static class Failure extends RuntimeException {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Failure fail(String msg) {
        return new Failure("400", msg);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/") && ex.getRequestMethod().equals("GET")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            String route = ex.getRequestMethod() + " " + path;
            Integer me = null;
            if (!OPEN.contains(route)) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                me = b.studentOf(auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null);
                if (me == null) {
                    send(ex, 401, envelope("401", "登录超时,请重新登录", null));
                    return;
                }
            }
            Object data;
            synchronized (b) {
                data = dispatch(route, query(ex.getRequestURI().getRawQuery()), body, me, ex);
            }
            send(ex, 200, envelope("200", "success", data));
        } catch (Failure f) {
            send(ex, f.code.equals("404") ? 404 : 200, envelope(f.code, f.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, envelope("500", "服务器错误: " + e, null));
        }
    }

    Object dispatch(String route, Map<String, String> q, byte[] body, Integer me, HttpExchange ex) {
        switch (route) {
            case "GET gep/auth/login": {
                String mobile = required(q, "mobile");
                String code = q.get("smsCode");
                if (code == null || !code.equals(b.smsCodes.get(mobile))) {
                    throw fail("验证码错误");
                }
                b.smsCodes.remove(mobile);
                JsonObject login = new JsonObject();
                login.addProperty("access_token", b.login(mobile));
                login.addProperty("user_id", b.userId(mobile));
                return login;
            }
            case "GET code/sms": {
                String mobile = required(q, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    throw fail("手机号格式错误");
                }
                b.sendSms(mobile);
                return "发送成功";
            }
            case "GET gep/app/commodity/home": {
                JsonObject home = new JsonObject();
                JsonArray banner = new JsonArray();
                for (JsonElement e : b.banners) {
                    JsonObject o = new JsonObject();
                    o.addProperty("imageUrl", b.url(str(e, "imageUrl")));
                    o.addProperty("link", b.url(str(e, "link")));
                    banner.add(o);
                }
                home.add("banner", banner);
                home.add("picture_book", goodsWhere(BackendStandIn.PICTURE_BOOK, null, null, true));
                home.add("game", goodsWhere(BackendStandIn.GAME, null, null, true));
                return home;
            }
            case "GET gep/student/detail":
                return studentView(student(intParam(q, "userId", me)));
            case "GET gep/app/sign/record":
                b.signRequests.merge(me, 1, Integer::sum);
                if (!b.signIns.computeIfAbsent(me, k -> new java.util.TreeSet<>()).add(LocalDate.now())) {
                    throw fail("今天已经签到过了");
                }
                return "签到成功";
            case "GET ucms/app/version/detail": {
                JsonObject v = b.versions.get(required(q, "appBundleId"));
                if (v == null) {
                    throw fail("未找到版本信息");
                }
                JsonObject out = v.deepCopy();
                out.addProperty("appDownload", b.url(str(v, "appDownload")));
                return out;
            }
            case "GET gep/app/commodity/list":
                return goodsWhere(BackendStandIn.PICTURE_BOOK, intParam(q, "type", null), intParam(q, "cateId", null), false);
            case "GET gep/app/student/commodity": {
                int sid = student(intParam(q, "studentId", me)).get("id").getAsInt();
                JsonArray records = new JsonArray();
                for (int goodsId : b.holdings.get(sid)) {
                    JsonObject c = BackendStandIn.find(b.courses, "goodsId", "" + goodsId);
                    JsonObject o = new JsonObject();
                    o.addProperty("goodsId", goodsId);
                    o.addProperty("courseName", str(c, "courseName"));
                    o.addProperty("goodTppeName", str(c, "goodTppeName"));
                    o.addProperty("imageUrl", b.url(str(c, "imageUrl")));
                    records.add(o);
                }
                return page(records, q);
            }
            case "PUT gep/app/student/commodity/exchange": {
                int sid = student(intParam(q, "studentId", me)).get("id").getAsInt();
                String code = required(q, "code").trim().toUpperCase();
                Integer goodsId = b.codes.get(code);
                if (goodsId == null) {
                    throw fail("兑换码不存在");
                }
                if (b.usedCodes.contains(code)) {
                    throw fail("兑换码已被使用");
                }
                if (!b.holdings.get(sid).add(goodsId)) {
                    throw fail("已拥有该课程");
                }
                b.usedCodes.add(code);
                return "兑换成功";
            }
            case "GET gep/app/student/commodity/details": {
                String goodsId = required(q, "goodsId");
                JsonObject course = BackendStandIn.find(b.courses, "goodsId", goodsId);
                if (course == null) {
                    throw fail("课程不存在");
                }
                int sid = student(intParam(q, "studentId", me)).get("id").getAsInt();
                if (!b.holdings.get(sid).contains(course.get("goodsId").getAsInt())) {
                    throw fail("未购买该课程");
                }
                JsonArray records = new JsonArray();
                for (JsonElement e : course.getAsJsonArray("lessons")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("playbackUrl", b.url(str(o, "playbackUrl")));
                    records.add(o);
                }
                return page(records, q);
            }
            case "GET gep/app/learn/record":
                return report(student(intParam(q, "studentId", me)).get("id").getAsInt(), date(required(q, "dateTime")));
            case "POST gep/app/learn/record": {
                JsonObject in = json(body);
                int sid = student(intOf(in, "studentId", me)).get("id").getAsInt();
                Integer type = intOf(in, "type", null);
                Integer contentId = intOf(in, "contentId", null);
                if (type == null || contentId == null || content(type, contentId) == null) {
                    throw fail("内容不存在");
                }
                JsonObject record = new JsonObject();
                record.addProperty("studentId", sid);
                record.addProperty("contentId", contentId);
                record.addProperty("type", type);
                record.addProperty("date", LocalDate.now().toString());
                record.addProperty("score", in.has("score") ? in.get("score").getAsString() : "");
                record.addProperty("comment", in.has("comment") ? in.get("comment").getAsString() : "");
                b.learnRecords.add(record);
                return "上报成功";
            }
            case "GET gpro/department": {
                Integer type = intParam(q, "type", null);
                JsonArray records = new JsonArray();
                for (JsonElement e : b.departments) {
                    if (type == null || e.getAsJsonObject().get("type").getAsInt() == type) {
                        JsonObject o = new JsonObject();
                        o.add("id", e.getAsJsonObject().get("id"));
                        o.add("name", e.getAsJsonObject().get("name"));
                        records.add(o);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("records", records);
                return out;
            }
            case "POST gep/common/file/upload":
                return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            case "PUT gep/student": {
                JsonObject in = json(body);
                if (!in.has("name") || in.get("name").isJsonNull() || in.get("name").getAsString().trim().isEmpty()) {
                    throw fail("姓名不能为空");
                }
                JsonObject s = student(intOf(in, "id", me));
                for (String key : STUDENT_KEYS) {
                    if (in.has(key)) {
                        s.add(key, in.get(key));
                    }
                }
                return "修改成功";
            }
            case "GET gep/app/commodity/media": {
                String goodsId = q.get("goodsId");
                Integer type = intParam(q, "type", BackendStandIn.VIDEO);
                JsonObject g = goodsId != null ? BackendStandIn.find(b.goods, "goodsId", goodsId)
                        : BackendStandIn.find(b.goods, "goodsType", "" + type);
                if (g == null) {
                    throw fail("课程不存在");
                }
                JsonObject out = new JsonObject();
                out.add("goodsId", g.get("goodsId"));
                out.add("goodsName", g.get("goodsName"));
                out.addProperty("goodsImageUrl", b.url(str(g, "goodsImageUrl")));
                return out;
            }
            case "GET gep/app/period": {
                int goodsId = intParam(q, "goodsId", null) == null ? -1 : intParam(q, "goodsId", null);
                Integer type = intParam(q, "type", null);
                boolean held = false;
                for (int courseId : b.holdings.get(me)) {
                    JsonObject c = BackendStandIn.find(b.courses, "goodsId", "" + courseId);
                    for (JsonElement inc : c.getAsJsonArray("includes")) {
                        held |= inc.getAsInt() == goodsId;
                    }
                }
                JsonArray records = new JsonArray();
                for (JsonElement e : b.periods) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("goodsId").getAsInt() != goodsId || (type != null && p.get("type").getAsInt() != type)) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    for (String key : new String[]{"videoId", "periodId", "periodName", "type", "goodsId"}) {
                        o.add(key, p.get(key));
                    }
                    o.addProperty("periodInStudentStatus", held || p.get("free").getAsBoolean() ? 0 : 1);
                    records.add(o);
                }
                return page(records, q);
            }
            case "POST gep/media/play/info": {
                JsonArray out = new JsonArray();
                JsonElement ids = json(body).get("videoIds");
                for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) {
                    JsonObject p = BackendStandIn.find(b.periods, "videoId", id.getAsString());
                    if (p == null) {
                        throw fail("视频不存在");
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("playURL", b.url(str(p, "playURL")));
                    JsonArray list = new JsonArray();
                    list.add(info);
                    JsonObject o = new JsonObject();
                    o.add("playInfoList", list);
                    out.add(o);
                }
                return out;
            }
            default:
                throw new Failure("404", "接口不存在: " + route);
        }
    }

    /** Study report of one day: sign-in count, the week's calendar and the day's learn records by kind. */
    JsonObject report(int sid, LocalDate day) {
        JsonObject out = new JsonObject();
        long signDays = b.signIns.getOrDefault(sid, new java.util.TreeSet<>()).stream().filter(d -> !d.isAfter(day)).count();
        out.addProperty("signDays", String.valueOf(signDays));
        JsonArray timeList = new JsonArray();
        LocalDate monday = day.with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            boolean learned = false;
            for (JsonObject r : b.learnRecords) {
                learned |= r.get("studentId").getAsInt() == sid && r.get("date").getAsString().equals(d.toString());
            }
            JsonObject t = new JsonObject();
            t.addProperty("week", WEEK[i]);
            t.addProperty("time", d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            t.addProperty("learned", d.isAfter(LocalDate.now()) ? -1 : learned ? 1 : 0);
            t.addProperty("timeStr", d.toString());
            timeList.add(t);
        }
        out.add("timeList", timeList);
        // the latest record of each content first; kinds with no record stay null
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (int i = b.learnRecords.size() - 1; i >= 0; i--) {
            JsonObject r = b.learnRecords.get(i);
            if (r.get("studentId").getAsInt() == sid && r.get("date").getAsString().equals(day.toString())) {
                latest.putIfAbsent(r.get("type").getAsInt() + "/" + r.get("contentId").getAsInt(), r);
            }
        }
        Map<Integer, String> kinds = new HashMap<>();
        kinds.put(BackendStandIn.AUDIO, "audio");
        kinds.put(BackendStandIn.VIDEO, "video");
        kinds.put(BackendStandIn.LIVE, "live");
        kinds.put(BackendStandIn.PICTURE_BOOK, "picture_book");
        kinds.put(BackendStandIn.GAME, "game");
        for (String kind : kinds.values()) {
            out.add(kind, null);
        }
        for (JsonObject r : latest.values()) {
            String kind = kinds.get(r.get("type").getAsInt());
            if (out.get(kind).isJsonNull()) {
                out.add(kind, new JsonArray());
            }
            JsonObject item = content(r.get("type").getAsInt(), r.get("contentId").getAsInt());
            item.add("comment", r.get("comment"));
            item.add("score", r.get("score"));
            out.getAsJsonArray(kind).add(item);
        }
        return out;
    }

    /** {NAME, coverUrl} of a learn record's content, or null when there is no such content. */
    JsonObject content(int type, int contentId) {
        String name = null, cover = null;
        if (type == BackendStandIn.AUDIO || type == BackendStandIn.VIDEO) {
            JsonObject p = BackendStandIn.find(b.periods, "periodId", "" + contentId);
            if (p != null && p.get("type").getAsInt() == type) {
                name = str(p, "periodName");
                cover = str(BackendStandIn.find(b.goods, "goodsId", str(p, "goodsId")), "goodsImageUrl");
            }
        } else if (type == BackendStandIn.LIVE) {
            for (JsonElement c : b.courses) {
                JsonObject lesson = BackendStandIn.find(c.getAsJsonObject().getAsJsonArray("lessons"), "id", "" + contentId);
                if (lesson != null) {
                    name = str(lesson, "name");
                    cover = str(c, "imageUrl");
                }
            }
        } else if (type == BackendStandIn.PICTURE_BOOK || type == BackendStandIn.GAME) {
            JsonObject g = BackendStandIn.find(b.goods, "goodsId", "" + contentId);
            if (g != null && g.get("goodsType").getAsInt() == type) {
                name = str(g, "goodsName");
                cover = str(g, "goodsImageUrl");
            }
        }
        if (name == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("NAME", name);
        o.addProperty("coverUrl", b.url(cover));
        return o;
    }

    /** Goods of a kind, optionally by gameType and category, or only those shown on the home page. */
    JsonArray goodsWhere(int goodsType, Integer gameType, Integer cateId, boolean homeOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.goods) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("goodsType").getAsInt() != goodsType || (homeOnly && !g.get("home").getAsBoolean())
                    || (gameType != null && g.get("gameType").getAsInt() != gameType)
                    || (cateId != null && g.get("goodsCategoryId").getAsInt() != cateId)) {
                continue;
            }
            JsonObject o = g.deepCopy();
            o.remove("home");
            o.addProperty("goodsImageUrl", b.url(str(g, "goodsImageUrl")));
            out.add(o);
        }
        return out;
    }

    JsonObject student(Integer id) {
        JsonObject s = id == null ? null : b.students.get(id);
        if (s == null) {
            throw fail("学生不存在");
        }
        return s;
    }

    JsonObject studentView(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.addProperty("pictureUrl", b.url(str(s, "pictureUrl")));
        return o;
    }

    /** Stores the multipart part "multipartFile" and answers its URL. */
    String upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw fail("请选择文件");
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"multipartFile\"")) {
                continue;
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
            String fileName = m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "file";
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = "upload/" + (b.uploads.size() + 1) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            b.uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            return b.url(name);
        }
        throw fail("请选择文件");
    }

    void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (b) {
            bytes = b.uploads.get(name);
            for (Map.Entry<String, JsonObject> v : b.versions.entrySet()) {
                if (bytes == null && name.equals(str(v.getValue(), "appDownload"))) {
                    bytes = BackendStandIn.apk(v.getKey(), str(v.getValue(), "appVersion"));
                }
            }
        }
        if (bytes == null && !name.contains("..")) {
            try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/files/" + name)) {
                bytes = in == null ? null : readAll(in);
            }
        }
        if (bytes == null) {
            send(ex, 404, envelope("404", "文件不存在", null));
            return;
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".html") ? "text/html;charset=UTF-8" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** records paged by the optional current (1-based) and size parameters, with the total. */
    static JsonObject page(JsonArray all, Map<String, String> q) {
        int size = intParam(q, "size", Math.max(all.size(), 1));
        int current = Math.max(intParam(q, "current", 1), 1);
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            records.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", all.size());
        out.addProperty("current", current);
        out.addProperty("size", size);
        return out;
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            throw fail("日期格式错误");
        }
    }

    static String required(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            throw fail("缺少参数 " + key);
        }
        return v;
    }

    static Integer intParam(Map<String, String> q, String key, Integer fallback) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw fail("参数 " + key + " 不是数字");
        }
    }

    static Integer intOf(JsonObject o, String key, Integer fallback) {
        JsonElement v = o.get(key);
        if (v == null || v.isJsonNull() || v.getAsString().isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(v.getAsString());
        } catch (NumberFormatException e) {
            throw fail("参数 " + key + " 不是数字");
        }
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static JsonObject json(byte[] body) {
        try {
            JsonObject o = BackendStandIn.GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            throw fail("请求体不是JSON");
        }
    }

    /** Query parameters; values are percent-decoded when they decode cleanly ('+' stays), else kept raw. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                // not valid percent-encoding: keep it as sent
            }
            q.put(key, value);
        }
        return q;
    }

    static JsonObject envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", BackendStandIn.GSON.toJsonTree(data));
        return o;
    }

    static void send(HttpExchange ex, int status, JsonObject envelope) throws IOException {
        byte[] bytes = BackendStandIn.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
