/*
 * Stand-in for the app's backend service (the gep/, gpro/, code/ and ucms/ HTTP API that the app's Retrofit
 * contracts call). A small loopback HTTP server that keeps students, tokens, SMS codes, sign-ins, learn
 * records, exchange codes and course holdings in memory, starting from the seed data in /backend/seed.json.
 * Routes holds the endpoints; this class holds the state and the Java API used by tests and the start command.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class BackendStandIn {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Digits of an SMS code; the login dialog's code box takes 4. */
    static final int SMS_CODE_LENGTH = 4;
    /** Learn record / period type codes. */
    static final int AUDIO = 94, VIDEO = 95, LIVE = 96, PICTURE_BOOK = 97, GAME = 98;

    final Random random = new SecureRandom();
    HttpServer server;
    int port;

    // catalogue (read-only after reset)
    JsonArray banners, goods, periods, courses, departments;
    // state
    final Map<Integer, JsonObject> students = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> holdings = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, Set<LocalDate>> signIns = new HashMap<>();
    final Map<Integer, Integer> signRequests = new HashMap<>();
    final List<JsonObject> learnRecords = new ArrayList<>();
    final Map<String, Integer> codes = new LinkedHashMap<>();
    final Set<String> usedCodes = new LinkedHashSet<>();
    final Map<String, JsonObject> versions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    int nextStudentId;

    /** Starts the server on 127.0.0.1:port with the seed state. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.reset();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", new Routes(backend));
        backend.server.setExecutor(Executors.newCachedThreadPool());
        backend.server.start();
        backend.port = backend.server.getAddress().getPort();
        System.out.println("[backend] listening on " + backend.baseUrl());
        return backend;
    }

    /** Puts every piece of state back to the seed. */
    public synchronized void reset() {
        JsonObject seed;
        try (Reader in = new InputStreamReader(BackendStandIn.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /backend/seed.json", e);
        }
        banners = seed.getAsJsonArray("banners");
        goods = seed.getAsJsonArray("goods");
        periods = seed.getAsJsonArray("periods");
        courses = seed.getAsJsonArray("courses");
        departments = seed.getAsJsonArray("departments");
        students.clear();
        holdings.clear();
        tokens.clear();
        smsCodes.clear();
        signIns.clear();
        signRequests.clear();
        learnRecords.clear();
        codes.clear();
        usedCodes.clear();
        versions.clear();
        uploads.clear();
        nextStudentId = 1001;
        for (JsonElement e : seed.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            Set<Integer> held = new LinkedHashSet<>();
            for (JsonElement c : s.remove("courses").getAsJsonArray()) {
                held.add(c.getAsInt());
            }
            int id = s.get("id").getAsInt();
            students.put(id, s);
            holdings.put(id, held);
            nextStudentId = Math.max(nextStudentId, id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("codes")) {
            codes.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject().get("goodsId").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            setAppVersion(v.get("appBundleId").getAsString(), v.get("appVersion").getAsString(), v.get("forceUpdate").getAsString());
        }
    }

    /** The last SMS code made for mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Makes, keeps and logs a fresh SMS code for mobile. */
    synchronized String sendSms(String mobile) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < SMS_CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(mobile, code.toString());
        System.out.println("[backend] sms code for " + mobile + ": " + code);
        return code.toString();
    }

    /** How many sign requests the student with this mobile has made since the reset, refused ones too. */
    public synchronized int signRequests(String mobile) {
        return signRequests.getOrDefault(Integer.valueOf(userId(mobile)), 0);
    }

    /** What login does after the SMS check: creates the student when new, returns a fresh raw access token. */
    public synchronized String login(String mobile) {
        JsonObject student = studentByMobile(mobile);
        if (student == null) {
            student = new JsonObject();
            int id = nextStudentId++;
            student.addProperty("id", id);
            student.addProperty("phone", mobile);
            student.addProperty("name", "");
            for (String key : new String[]{"englishName", "pictureUrl", "sex", "birthDate", "idCard", "schoolName", "schoolId"}) {
                student.add(key, null);
            }
            student.addProperty("vip", "0");
            student.addProperty("internal", 0);
            students.put(id, student);
            holdings.put(id, new LinkedHashSet<Integer>());
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), student.get("id").getAsInt());
        return token.toString();
    }

    /** The student's id as a String, or null when no student has that mobile. */
    public synchronized String userId(String mobile) {
        JsonObject student = studentByMobile(mobile);
        return student == null ? null : student.get("id").getAsString();
    }

    public synchronized void setAppVersion(String bundleId, String version, String forceUpdate) {
        JsonObject v = new JsonObject();
        v.addProperty("forceUpdate", forceUpdate);
        v.addProperty("appDownload", "app-" + version + ".apk");
        v.addProperty("appVersion", version);
        versions.put(bundleId, v);
    }

    /** The package that a version names (made when it is fetched): a zip, as an APK is, holding the bundle id and version. */
    static byte[] apk(String bundleId, String version) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.properties"));
            zip.write(("package=" + bundleId + "\nversionName=" + version + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** A file name from the data as a URL served by this server; absolute URLs pass through. */
    String url(String name) {
        return name == null || name.startsWith("http") ? name : baseUrl() + "files/" + name;
    }

    JsonObject studentByMobile(String mobile) {
        for (JsonObject s : students.values()) {
            if (s.get("phone").getAsString().equals(mobile)) {
                return s;
            }
        }
        return null;
    }

    /** The student a raw token belongs to, or null. */
    synchronized Integer studentOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Thread.currentThread().join();
    }
}
