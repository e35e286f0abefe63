// Stands in for the app's backend (AppController.url) and its image storage (s3.url), which can't be had.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain socket HTTP server: the JDK HttpServer rejects the app's "//login" request lines (no
 * context matches an empty path), so requests are read here and duplicate slashes collapsed.
 */
public class BackendServer {
    private static final Charset ISO = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;
    private static final List<String> LOGIN_KEYS = Arrays.asList("brands", "field", "ceRoutes", "ceShops", "ceRouteShopsList",
            "tvcsList", "remark", "promotionBrands", "eventArrayList", "locationRemarks", "stwoptions", "banks", "attendanceRemarks",
            "items", "campaignItems", "campaign");
    private static final List<String> PROFILE_KEYS = Arrays.asList("fullName", "phone", "cnic", "accountNumber", "accountTitle",
            "bankName", "imageUrl", "cnicImageUrl", "checkbookImageUrl");
    private static ServerSocket socket;
    private static Thread acceptor;
    private static Path dir, files;
    private static JsonObject data;
    private static JsonArray forms, formFields, fieldValues;
    private static final Map<String, Map<String, JsonObject>> stored = new HashMap<>();
    public final int port;

    private BackendServer(int port) {
        this.port = port;
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in at " + server.url() + " (uploads under " + dir + ")");
    }

    /** Loads data.json afresh (system property server.data), binds 127.0.0.1:port (0 = any free port). */
    public static synchronized BackendServer start(int port) throws IOException {
        stop();
        Path dataFile = Paths.get(System.getProperty("server.data", "stubs/server/data.json")).toAbsolutePath().normalize();
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), UTF8)).getAsJsonObject();
        files = dataFile.resolveSibling("files");
        String d = System.getProperty("server.dir");
        dir = (d != null ? Files.createDirectories(Paths.get(d)) : Files.createTempDirectory("backend")).toAbsolutePath().normalize();
        stored.clear();
        buildForms();
        final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        socket = ss;
        acceptor = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket c = ss.accept();
                    Thread t = new Thread(() -> serve(c));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "backend-accept");
        acceptor.start();
        return new BackendServer(ss.getLocalPort());
    }

    public static synchronized void stop() {
        try {
            if (socket != null) socket.close();
            // the port is free only once the accepting thread has left accept()
            if (acceptor != null) acceptor.join();
        } catch (IOException | InterruptedException e) {
            // already closed
        }
        socket = null;
    }

    /** Stored records of one store for a surveyor (see the report for store names), each with "storedFiles". */
    public static synchronized List<JsonObject> uploads(String store, int surveyorId) {
        return new ArrayList<>(stored.getOrDefault(store + "/" + surveyorId, new HashMap<>()).values());
    }

    public static synchronized Set<String> consumedCoupons() {
        Set<String> set = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("coupons"))
            if ("Y".equals(str(e.getAsJsonObject(), "consume"))) set.add(str(e.getAsJsonObject(), "cupponNo"));
        return set;
    }

    /** The stored surveyor record, password included. */
    public static synchronized JsonObject surveyor(int id) {
        return find(data.getAsJsonArray("surveyors"), "id", String.valueOf(id));
    }

    public static synchronized String password(String mCode) {
        JsonObject s = find(data.getAsJsonArray("surveyors"), "mCode", mCode);
        return s == null ? null : str(s, "password");
    }

    /** Bytes PUT under this object storage key (the file may not exist). */
    public static File storedObject(String key) {
        return dir.resolve("objects").resolve(key).toFile();
    }

    public static List<File> exports(int surveyorId) {
        File[] list = dir.resolve("exports/" + surveyorId).toFile().listFiles();
        return list == null ? new ArrayList<>() : Arrays.asList(list);
    }

    private static void serve(Socket c) {
        try (Socket s = c; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            s.setSoTimeout(60000);
            String[] line = readLine(in).split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l = readLine(in); !l.isEmpty(); l = readLine(in)) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO));
                out.flush();
            }
            byte[] body = h.containsKey("content-length") ? in.readNBytes(Integer.parseInt(h.get("content-length")))
                    : "chunked".equalsIgnoreCase(h.get("transfer-encoding")) ? chunked(in) : new byte[0];
            String path = line[1].replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
            Map<String, String> rh = new LinkedHashMap<>();
            int status = 200;
            byte[] reply;
            try {
                reply = handle(line[0], path, h, body, rh);
            } catch (Fail f) {
                status = f.status;
                rh.putAll(f.headers);
                JsonObject m = message(f.id, f.title, f.getMessage());
                reply = m.toString().getBytes(UTF8);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = message(2, "Error", "Server error: " + e).toString().getBytes(UTF8);
            }
            System.out.println(line[0] + " " + line[1] + " -> " + status);
            rh.putIfAbsent("Content-Type", "application/json; charset=utf-8");
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status < 300 ? " OK" : " Error") + "\r\n");
            for (Map.Entry<String, String> e : rh.entrySet()) head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            head.append("Content-Length: ").append(reply.length).append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(ISO));
            if (!line[0].equals("HEAD")) out.write(reply);
            out.flush();
        } catch (Exception e) {
            // client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(ISO);
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
            b.write(in.readNBytes(n));
            readLine(in);
        }
        readLine(in);
        return b.toByteArray();
    }

    private static synchronized byte[] handle(String method, String path, Map<String, String> h, byte[] body, Map<String, String> rh) throws IOException {
        if (method.equals("PUT")) {
            Path f = inside(dir.resolve("objects"), path);
            Files.createDirectories(f.getParent());
            Files.write(f, body);
            // The ETag is the hex of Arrays.hashCode over the body, whereas S3 returns the MD5 of
            // the bytes for a plain single-part PUT, so a client that compares the ETag with its
            // own MD5 will see a mismatch here.
            rh.put("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
            return new byte[0];
        }
        if (method.equals("GET") || method.equals("HEAD")) {
            for (Path root : new Path[]{dir.resolve("objects"), files}) {
                Path f = inside(root, path);
                if (Files.isRegularFile(f)) {
                    String n = f.toString().toLowerCase(Locale.ROOT);
                    // The type is guessed from the file extension, and the Content-Type sent with
                    // the PUT is not kept, whereas S3 stores the uploaded Content-Type and returns
                    // it on GET.
                    rh.put("Content-Type", n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                            : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
                    return Files.readAllBytes(f);
                }
            }
            // A missing key gives a 404 with the app's JSON message body, whereas S3 answers with
            // an XML NoSuchKey error.
            throw new Fail(404, 6, "Not found", "No file " + path);
        }
        return post(path, h, body).toString().getBytes(UTF8);
    }

    private static Path inside(Path root, String path) {
        Path f = root.resolve(URLDecoder.decode(path.substring(1), UTF8)).normalize();
        if (!f.startsWith(root) || f.equals(root)) throw new Fail(400, 2, "Error", "Bad path " + path);
        return f;
    }

    private static JsonElement post(String path, Map<String, String> h, byte[] body) throws IOException {
        Map<String, String> text = new HashMap<>();
        Map<String, Object[]> parts = new LinkedHashMap<>();
        JsonObject q = new JsonObject();
        String ct = h.getOrDefault("content-type", "");
        if (ct.startsWith("multipart/")) multipart(body, ct, text, parts);
        else if (body.length > 0) q = JsonParser.parseString(new String(body, UTF8)).getAsJsonObject();
        checkVersion(h);
        int hid = -1;
        try {
            hid = Integer.parseInt(h.getOrDefault("surveyorid", "-1").trim());
        } catch (NumberFormatException e) {
            // no surveyor
        }
        JsonObject r;
        switch (path) {
            case "/login":
                JsonObject s = find(data.getAsJsonArray("surveyors"), "mCode", str(q, "surveyorCode") == null ? "" : str(q, "surveyorCode").trim());
                if (s == null || !str(s, "password").equals(str(q, "password")))
                    throw new Fail(403, 1, "Login failed", "Wrong user name or password.");
                return loginData(s);
            case "/chk/updates":
                return loginData(active(hid));
            case "/app/refreshList":
                return loginData(active(num(q, "userId")));
            case "/ceDayActivity":
                r = part(text, "syncData");
                // check-in rows (check_in_distribution) carry no dayActivityDetails; their ids are another table's
                store(r.has("dayActivityDetails") ? "dayActivity" : "checkIn", active(hid), String.valueOf(num(r, "id")), r, parts);
                return reply(num(r, "id"));
            case "/app/syncCeShop":
                r = part(text, "syncData");
                store("shop", active(hid), num(r, "id") + "_" + num(r, "activityId"), r, parts);
                return reply(num(r, "id"));
            case "/ceSync":
            case "/app/oosSyncShop":
                r = part(text, "syncData");
                store(path.equals("/ceSync") ? "survey" : "oosSurvey", active(hid), String.valueOf(num(r, "clientSurveyId")), r, parts);
                return reply(num(r, "clientSurveyId"));
            case "/ceSyncStw":
                r = part(text, "syncData");
                store("prize", active(hid), String.valueOf(num(r, "clientSurveyId")), r, parts);
                JsonObject coupon = coupon(str(r, "cupponNo"));
                if (coupon != null) coupon.addProperty("consume", "Y");
                return reply(num(r, "clientSurveyId"));
            case "/ceEmergency":
            case "/ceFaqSync":
                String kind = path.equals("/ceEmergency") ? "emergency" : "faq";
                JsonObject who = active(hid);
                store(kind, who, String.valueOf(uploads(kind, hid).size() + 1), part(text, kind), parts);
                return message(0, "Received", path.equals("/ceEmergency") ? "Your emergency alert has been received." : "Feedback received.");
            case "/locationController":
            case "/locationImageController":
                boolean live = path.equals("/locationController");
                JsonObject owner = active(num(q, "surveyorId"));
                if (str(q, "data") == null) throw new Fail(400, 2, "Error", "No data.");
                JsonArray rows = JsonParser.parseString(str(q, "data")).getAsJsonArray();
                for (JsonElement e : rows) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("date", str(q, "date"));
                    String key = live ? str(o, "dateTime") + "_" + str(o, "latitude") + "_" + str(o, "longitude")
                            : str(o, "imageRequestTime") + "_" + str(o, "imageUrl");
                    store(live ? "location" : "randomImage", owner, key, o, new HashMap<>());
                }
                return message(0, "Received", rows.size() + " rows received.");
            case "/app/claim-sync":
                r = part(text, "data");
                store("claim", active(hid), Integer.toHexString(text.get("data").hashCode()), r, parts);
                return message(0, "Claim", "Your claim has been submitted.");
            case "/app/update-profile":
                r = part(text, "data");
                JsonObject me = active(hid);
                for (String k : PROFILE_KEYS) if (r.has(k)) me.add(k, r.get(k));
                return pub(me);
            case "/app/update-password":
                JsonObject user = find(data.getAsJsonArray("surveyors"), "mCode", str(q, "mCode"));
                if (user == null) throw new Fail(403, 1, "Password", "Unknown user.");
                active(num(user, "id"));
                if (!str(user, "password").equals(str(q, "oldPassword"))) throw new Fail(403, 5, "Password", "The old password is not correct.");
                if (str(q, "newPassword") == null || str(q, "newPassword").trim().isEmpty()) throw new Fail(400, 2, "Password", "The new password is empty.");
                user.addProperty("password", str(q, "newPassword"));
                return message(0, "Password", "Your password has been updated.");
            case "/app/summary":
                return summary(active(num(q, "userCode")), str(q, "startDate"));
            case "/app/performanceViewSummary":
                return performance(active(num(q, "userCode")), str(q, "startDate"), str(q, "endDate"), num(q, "storeId"));
            case "/app/claim-summary":
                return claims(active(num(q, "userCode")), num(q, "benefitTypeId"));
            case "/CeBrandPromotion":
                JsonArray promos = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("promos"))
                    if (num(e.getAsJsonObject(), "brandId") == num(q, "brandId") && str(e.getAsJsonObject(), "promoType").equalsIgnoreCase(str(q, "type")))
                        promos.add(e);
                return promos;
            case "/app/planogram":
                JsonArray planograms = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("planograms")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("url", "http://" + h.get("host") + "/" + str(o, "url"));
                    planograms.add(o);
                }
                return planograms;
            case "/app/videoLink":
                return data.getAsJsonArray("videos");
            case "/app/Scratch":
                JsonArray cards = new JsonArray();
                JsonObject c = coupon(str(q, "cupponNo"));
                if (c != null) {
                    JsonObject card = new JsonObject();
                    card.addProperty("id", num(c, "prizeId"));
                    card.addProperty("consume", str(c, "consume"));
                    JsonObject prize = find(data.getAsJsonArray("stwoptions"), "id", str(c, "prizeId"));
                    card.addProperty("winDescription", prize == null ? "" : str(prize, "winDescription"));
                    cards.add(card);
                }
                return cards;
            case "/auth":
                active(hid);
                return message(0, "Auth", "Authorized.");
            case "/file-upload":
                active(hid);
                Object[] db = parts.get("Database");
                if (db == null) throw new Fail(400, 2, "Upload", "No database file received.");
                Path f = dir.resolve("exports/" + hid + "/" + System.currentTimeMillis() + "_" + safe(db[0] == null ? "Database" : (String) db[0]));
                Files.createDirectories(f.getParent());
                Files.write(f, (byte[]) db[1]);
                return message(0, "Upload", "Database received.");
            default:
                throw new Fail(400, 2, "Error", "Unknown service " + path);
        }
    }

    private static void checkVersion(Map<String, String> h) {
        String v = h.get("version"), current = str(data, "appVersion");
        try {
            if (v == null || v.isEmpty() || Float.parseFloat(v) >= Float.parseFloat(current)) return;
        } catch (NumberFormatException e) {
            return;
        }
        Fail f = new Fail(409, 4, "Update", "Version " + current + " of the app is out. Please update to continue.");
        f.headers.put("version", current);
        f.headers.put("url", "http://" + h.get("host") + "/" + str(data, "updateUrl"));
        throw f;
    }

    private static JsonObject active(int id) {
        JsonObject s = surveyor(id);
        if (s == null) throw new Fail(403, 3, "Error", "Unknown surveyor " + id + ".");
        if (s.has("blocked") && s.get("blocked").getAsBoolean())
            throw new Fail(403, 7, "Blocked", "Your account has been blocked. Please contact your supervisor.");
        return s;
    }

    private static JsonObject pub(JsonObject s) {
        JsonObject p = s.deepCopy();
        p.remove("password");
        p.remove("blocked");
        p.remove("configuration");
        return p;
    }

    private static JsonObject loginData(JsonObject s) {
        JsonObject d = new JsonObject();
        for (String k : LOGIN_KEYS) if (data.has(k)) d.add(k, data.get(k));
        d.add("forms", forms);
        d.add("formFields", formFields);
        d.add("fieldValues", fieldValues);
        d.add("surveyor", pub(s));
        d.add("configuration", config(s));
        return d;
    }

    private static JsonObject config(JsonObject s) {
        JsonObject conf = data.getAsJsonObject("configuration").deepCopy();
        if (s.has("configuration")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("configuration").entrySet()) conf.add(e.getKey(), e.getValue());
        return conf;
    }

    /** Flattens formDefs (copied to the other brand as copyForms says) into forms, formFields and fieldValues. */
    private static void buildForms() {
        forms = new JsonArray();
        formFields = new JsonArray();
        fieldValues = new JsonArray();
        JsonArray defs = data.getAsJsonArray("formDefs").deepCopy();
        JsonObject copy = data.getAsJsonObject("copyForms");
        int n = defs.size();
        for (int i = 0; copy != null && i < n; i++) {
            JsonObject f = defs.get(i).getAsJsonObject();
            if (num(f, "brandId") != num(copy, "fromBrandId")) continue;
            JsonObject g = f.deepCopy();
            int off = num(copy, "idOffset");
            g.addProperty("id", num(f, "id") + off);
            g.addProperty("brandId", num(copy, "toBrandId"));
            for (JsonElement e : g.getAsJsonArray("fields")) {
                JsonObject ff = e.getAsJsonObject();
                String type = str(find(data.getAsJsonArray("field"), "id", str(ff, "id")), "fieldType");
                if (ff.has("values") && type.startsWith("form")) {
                    int next = Integer.parseInt(ff.getAsJsonArray("values").get(0).getAsString());
                    if (next > 0) ff.getAsJsonArray("values").set(0, new JsonPrimitive(String.valueOf(next + off)));
                }
            }
            defs.add(g);
        }
        for (int i = 0; i < defs.size(); i++) {
            JsonObject def = defs.get(i).getAsJsonObject();
            int id = num(def, "id");
            JsonArray fields = def.getAsJsonArray("fields");
            JsonObject form = new JsonObject();
            form.addProperty("id", id);
            form.addProperty("brandId", num(def, "brandId"));
            form.addProperty("title", str(def, "title"));
            form.addProperty("totalFields", fields.size());
            form.addProperty("orderId", i % n + 1);
            form.addProperty("formType", str(def, "formType"));
            form.addProperty("isBackAllowed", def.has("isBackAllowed") ? str(def, "isBackAllowed") : "Y");
            forms.add(form);
            Set<Integer> children = new HashSet<>();
            for (JsonElement e : fields)
                if (e.getAsJsonObject().has("values"))
                    for (JsonElement v : e.getAsJsonObject().getAsJsonArray("values"))
                        if (v.isJsonObject()) children.add(num(v.getAsJsonObject(), "conditionalFieldId"));
            for (int j = 0; j < fields.size(); j++) {
                JsonObject f = fields.get(j).getAsJsonObject();
                int ffId = id * 100 + j + 1;
                JsonObject ff = new JsonObject();
                ff.addProperty("id", ffId);
                ff.addProperty("formId", id);
                ff.addProperty("fieldId", num(f, "id"));
                ff.addProperty("fieldType", children.contains(num(f, "id")) ? "CHILD" : "PARENT");
                ff.addProperty("orderId", j + 1);
                ff.addProperty("required", f.has("required") ? str(f, "required") : "N");
                formFields.add(ff);
                JsonArray values = f.has("values") ? f.getAsJsonArray("values") : new JsonArray();
                for (int k = 0; k < values.size(); k++) {
                    JsonElement v = values.get(k);
                    JsonObject fv = new JsonObject();
                    fv.addProperty("id", ffId * 10 + k + 1);
                    fv.addProperty("title", v.isJsonObject() ? str(v.getAsJsonObject(), "title") : v.getAsString());
                    fv.addProperty("formFieldId", ffId);
                    fv.addProperty("orderId", k + 1);
                    fv.addProperty("conditionalFieldId", v.isJsonObject() ? num(v.getAsJsonObject(), "conditionalFieldId") : 0);
                    fieldValues.add(fv);
                }
            }
        }
    }

    /** One record per surveyor and client id: a retry replaces it with the same content, file parts are kept. */
    private static void store(String store, JsonObject who, String key, JsonObject rec, Map<String, Object[]> parts) throws IOException {
        Map<String, JsonObject> records = stored.computeIfAbsent(store + "/" + num(who, "id"), k -> new LinkedHashMap<>());
        JsonArray saved = records.containsKey(key) ? records.get(key).getAsJsonArray("storedFiles") : new JsonArray();
        for (Map.Entry<String, Object[]> p : parts.entrySet()) {
            Path f = dir.resolve("uploads/" + num(who, "id") + "/" + store + "/" + safe(key)).resolve(safe(p.getValue()[0] != null ? (String) p.getValue()[0] : p.getKey()));
            Files.createDirectories(f.getParent());
            Files.write(f, (byte[]) p.getValue()[1]);
            if (!saved.contains(new JsonPrimitive(f.toString()))) saved.add(f.toString());
        }
        rec.add("storedFiles", saved);
        records.put(key, rec);
    }

    private static JsonArray summary(JsonObject s, String from) {
        int sid = num(s, "id");
        Range in = new Range(from, null, -1);
        int days = in.count(uploads("dayActivity", sid), "dayStartTime"), leave = 0, shops = in.count(uploads("shop", sid), "visitDateTime");
        for (JsonObject o : uploads("checkIn", sid)) if (in.has(o, "dayStartTime") && num(o, "attendanceRemarkId") == 14) leave++;
        int[] t = in.surveys(s);
        Map<String, Integer> others = new TreeMap<>();
        for (JsonObject o : uploads("survey", sid))
            if (in.has(o, "startTime") && !isInterception(o)) others.merge(str(o, "interceptionType"), 1, Integer::sum);
        JsonArray rows = new JsonArray();
        row(rows, "Summary", from == null ? "All dates" : "From " + from, true);
        row(rows, "Days worked", days, false);
        row(rows, "Leave days", leave, false);
        row(rows, "Shops visited", shops, false);
        row(rows, "Interceptions", t[0], true);
        row(rows, "Interested", t[1], false);
        row(rows, "Not interested", t[0] - t[1], false);
        row(rows, "Units purchased", t[2], false);
        row(rows, "Target", num(s, "target"), false);
        row(rows, "Productive target", num(s, "productiveTarget"), false);
        row(rows, "Interested target", num(s, "interestedTarget"), false);
        row(rows, "Reports", others.values().stream().mapToInt(Integer::intValue).sum(), true);
        for (Map.Entry<String, Integer> e : others.entrySet()) row(rows, e.getKey().replace('_', ' '), e.getValue(), false);
        row(rows, "OOS reports", in.count(uploads("oosSurvey", sid), "startTime"), false);
        row(rows, "Prize games", t[3], false);
        return rows;
    }

    private static JsonArray performance(JsonObject s, String from, String to, int storeId) {
        Range in = new Range(from, to, storeId);
        JsonObject shop = find(data.getAsJsonArray("ceShops"), "id", String.valueOf(storeId));
        int[] t = in.surveys(s);
        JsonArray rows = new JsonArray();
        row(rows, "Performance", (from == null ? "start" : from) + " to " + (to == null ? "today" : to), true);
        row(rows, "Store", shop == null ? "All stores" : str(shop, "title"), false);
        row(rows, "Shop visits", in.count(uploads("shop", num(s, "id")), "visitDateTime"), false);
        row(rows, "Interceptions", t[0], false);
        row(rows, "Interested", t[1], false);
        row(rows, "Conversion", (t[0] == 0 ? 0 : t[1] * 100 / t[0]) + "%", false);
        row(rows, "Units purchased", t[2], false);
        row(rows, "Prize games", t[3], false);
        row(rows, "Target achieved", t[0] + " / " + num(s, "target"), true);
        return rows;
    }

    private static JsonArray claims(JsonObject s, int benefitTypeId) {
        JsonArray rows = new JsonArray();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : uploads("claim", num(s, "id"))) if (num(o, "benefitTypeId") == benefitTypeId) list.add(o);
        row(rows, "Claims", list.size(), true);
        int total = 0;
        for (JsonObject o : list) {
            int amount = num(o, "amount") > 0 ? num(o, "amount") : num(o, "totalTravelExpense");
            total += amount;
            row(rows, (str(o, "visitDate") == null ? "" : str(o, "visitDate")) + (str(o, "remarks") == null ? "" : " " + str(o, "remarks")), amount, false);
        }
        row(rows, "Total amount", total, true);
        return rows;
    }

    private static boolean isInterception(JsonObject o) {
        String type = str(o, "interceptionType");
        return type == null || type.equals("MAIN") || type.equals("INTERCEPTION");
    }

    /** Date (yyyy-MM-dd prefix) and store filter over stored records. */
    private static class Range {
        final String from, to;
        final int shop;

        Range(String from, String to, int shop) {
            this.from = from == null || from.length() < 10 ? from : from.substring(0, 10);
            this.to = to == null || to.length() < 10 ? to : to.substring(0, 10);
            this.shop = shop;
        }

        boolean has(JsonObject o, String dateKey) {
            String d = str(o, dateKey) == null ? "" : str(o, dateKey);
            d = d.length() < 10 ? d : d.substring(0, 10);
            int at = o.has("activityId") ? num(o, "id") : o.has("shopId") ? num(o, "shopId") : shop;
            return (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0) && (shop <= 0 || at == shop);
        }

        int count(List<JsonObject> list, String dateKey) {
            int n = 0;
            for (JsonObject o : list) if (has(o, dateKey)) n++;
            return n;
        }

        /** {interceptions, interested, units purchased, prize games} */
        int[] surveys(JsonObject s) {
            int[] t = new int[4];
            JsonObject conf = config(s);
            for (JsonObject o : uploads("survey", num(s, "id"))) {
                if (!has(o, "startTime")) continue;
                if (isInterception(o)) {
                    t[0]++;
                    if ("INTERESTED".equals(str(o, "interceptionStatus"))) t[1]++;
                }
                if (o.has("ceSurveyDetaiList"))
                    for (JsonElement e : o.getAsJsonArray("ceSurveyDetaiList"))
                        if (num(e.getAsJsonObject(), "fieldId") == num(conf, "purchasedQuestionId"))
                            t[2] += str(e.getAsJsonObject(), "value").matches("\\d{1,6}") ? Integer.parseInt(str(e.getAsJsonObject(), "value")) : 0;
            }
            t[3] = count(uploads("prize", num(s, "id")), "dateTime");
            return t;
        }
    }

    private static void row(JsonArray rows, String key, Object value, boolean bold) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", String.valueOf(value));
        o.addProperty("isBold", bold ? "Y" : "N");
        rows.add(o);
    }

    private static JsonObject coupon(String no) {
        return no == null ? null : find(data.getAsJsonArray("coupons"), "cupponNo", no.trim());
    }

    private static JsonObject reply(int clientId) {
        JsonObject o = new JsonObject();
        o.addProperty("clientServeyId", clientId);
        return o;
    }

    private static JsonObject message(int id, String title, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("description", description);
        return o;
    }

    private static JsonObject part(Map<String, String> text, String name) {
        try {
            return JsonParser.parseString(text.get(name)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, 2, "Error", "Missing or bad part " + name + ".");
        }
    }

    private static void multipart(byte[] b, String ct, Map<String, String> text, Map<String, Object[]> parts) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!m.find()) throw new Fail(400, 2, "Error", "No multipart boundary.");
        byte[] delim = ("--" + m.group(1)).getBytes(ISO);
        for (int pos = indexOf(b, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-') break;
            int next = indexOf(b, delim, start), headEnd = indexOf(b, "\r\n\r\n".getBytes(ISO), start);
            if (next < 0 || headEnd < 0) break;
            String head = new String(b, start, headEnd - start, ISO);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null) text.put(name, new String(content, ISO));
            else parts.put(name, new Object[]{fileName, content});
            pos = next;
        }
    }

    private static String attr(String head, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static class Fail extends RuntimeException {
        final int status, id;
        final String title;
        final Map<String, String> headers = new HashMap<>();

        Fail(int status, int id, String title, String description) {
            super(description);
            this.status = status;
            this.id = id;
            this.title = title;
        }
    }
}
