/*
 * Stand-in for the app's web API (Constants.URL) and its image host (Constants.URLIMAGE), which
 * can't be had here. A JDK HTTP server on 127.0.0.1 working on its own seed data
 * (stubs/server/seed.json): logins issue tokens, user updates, uploads, completed days, reviews,
 * password changes and account deletions are kept and show in later answers. The payment page is a
 * billing stand-in: an order stays unpaid ("Procesare") unless a test's own call, pay(), pays it.
 */
package dorvirix.com.tonusapp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {

    static final String[] USER_TEXTS = {"name", "last_name", "sex", "date_of_birth", "street", "number", "block",
            "sector", "apartment", "city", "country"};
    static final String[] USER_MEASURES = {"height", "weight", "chest", "waist", "hip", "haunch"};

    private final HttpServer server;
    /** The data it answers from; a test may change it before the app asks. */
    public final JSONObject seed;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Set<Integer>> completed = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Orders by id: {user_id, program_id, voucher, status}. */
    public final Map<Integer, JSONObject> orders = new HashMap<>();
    /** Reviews as sent: {user_id, program_id, training_id, rating}. */
    public final List<JSONObject> reviews = new ArrayList<>();

    public ApiServer() throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8).replace("{base}", base));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Base of the images and pages; the API is under api/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The billing stand-in's test call: the order is paid. */
    public synchronized void pay(int orderId) throws JSONException {
        orders.get(orderId).put("status", "Finalizata");
    }

    public synchronized JSONObject user(int id) throws JSONException {
        return find(seed.getJSONArray("users"), id);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = read(exchange.getRequestBody());
        try {
            if (!path.startsWith("api/")) {
                serveFile(exchange, path);
            } else if (path.equals("api/login")) {
                login(exchange, form(body));
            } else {
                Integer userId = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))
                        .replace("Bearer ", ""));
                if (userId == null) {
                    error(exchange, 401, "Sesiunea a expirat, intra din nou in cont");
                } else {
                    api(exchange, path.substring(4).split("/", -1), userId, body);
                }
            }
        } catch (JSONException | RuntimeException e) {
            error(exchange, 500, "Eroare interna: " + e);
        }
    }

    private void api(HttpExchange exchange, String[] p, int userId, byte[] body) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        switch (p[0]) {
            case "programs":
                json(exchange, programs(userId).toString());
                return;
            case "blog":
                json(exchange, seed.getJSONArray("blog").toString());
                return;
            case "about":
                json(exchange, seed.getJSONObject("about").toString());
                return;
            case "programIntro":
                json(exchange, seed.getJSONObject("program_intro").toString());
                return;
            case "zones":
                json(exchange, seed.getJSONArray("zones").toString());
                return;
            case "order":
                JSONObject order = orders.get(Integer.parseInt(p[1]));
                if (order == null || order.getInt("user_id") != userId) {
                    error(exchange, 404, "Comanda nu exista");
                } else {
                    json(exchange, new JSONObject().put("purchase-status", order.getString("status")).toString());
                }
                return;
            case "user":
                if (Integer.parseInt(p[1]) != userId) {
                    error(exchange, 403, "Acces interzis");
                } else {
                    user(exchange, p, method, userId, body);
                }
                return;
            case "program":
                program(exchange, p, userId, body);
                return;
            case "mobilpay":
                paymentPage(exchange, userId, Integer.parseInt(p[4]), p.length > 5 ? p[5] : "");
                return;
            default:
                error(exchange, 404, "Nu exista");
        }
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equals(form.get("email")) && user.getString("password").equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user.getInt("id"));
                json(exchange, new JSONObject().put("token", token).put("user_id", user.getInt("id")).toString());
                return;
            }
        }
        error(exchange, 401, "Email sau parola gresita");
    }

    private void user(HttpExchange exchange, String[] p, String method, int userId, byte[] body)
            throws IOException, JSONException {
        JSONObject user = user(userId);
        if (p.length == 2 && method.equals("GET")) {
            JSONObject shown = new JSONObject(user.toString());
            shown.remove("password");
            json(exchange, shown.toString());
        } else if (p.length == 2 && method.equals("POST")) {
            Map<String, String> form = form(body);
            for (String key : USER_TEXTS) {
                if (form.containsKey(key)) {
                    user.put(key, form.get(key));
                }
            }
            for (String key : USER_MEASURES) {
                if (form.containsKey(key)) {
                    user.put(key, Double.parseDouble(form.get(key)));
                }
            }
            message(exchange, "Datele au fost salvate");
        } else if (p.length == 2 && method.equals("DELETE")) {
            JSONArray users = seed.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getInt("id") == userId) {
                    users.remove(i);
                }
            }
            tokens.values().removeIf(id -> id == userId);
            message(exchange, "Contul a fost sters");
        } else if (p[2].equals("password")) {
            Map<String, String> form = form(body);
            if (!user.getString("password").equals(form.get("old_password"))) {
                error(exchange, 400, "Parola actuala este gresita");
            } else {
                user.put("password", form.get("new_password"));
                message(exchange, "Parola a fost schimbata");
            }
        } else if (p[2].equals("imageUpload")) {
            String name = "uploads/user" + userId + "-" + (files.size() + 1) + ".jpg";
            files.put(name, multipartFile(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            user.put("user_image", name);
            send(exchange, 200, "text/plain", name.getBytes(StandardCharsets.UTF_8));
        } else {
            error(exchange, 404, "Nu exista");
        }
    }

    private void program(HttpExchange exchange, String[] p, int userId, byte[] body) throws IOException, JSONException {
        int programId = Integer.parseInt(p[1]);
        JSONObject program = find(seed.getJSONArray("programs"), programId);
        if (program == null) {
            error(exchange, 404, "Programul nu exista");
        } else if (p[2].equals("demo")) {
            json(exchange, new JSONObject().put("demo_access", program.getBoolean("demo")).toString());
        } else if (p[2].equals("schedule")) {
            json(exchange, schedule(programId, userId).toString());
        } else if (p[4].equals("zone")) {
            json(exchange, exercises(programId, Integer.parseInt(p[3]), Integer.parseInt(p[5])).toString());
        } else if (p[4].equals("complete")) {
            Set<Integer> done = completed.computeIfAbsent(userId, k -> new HashSet<>());
            done.add(Integer.parseInt(p[3]));
            JSONArray days = schedule(programId, userId);
            int total = 0, finished = 0;
            for (int i = 0; i < days.length(); i++) {
                if (!days.getJSONObject(i).getString("obligatory").equals("free-day")) {
                    total++;
                    finished += days.getJSONObject(i).getInt("completed");
                }
            }
            json(exchange, new JSONObject().put("finish_msg",
                    String.format(seed.getString("finish_msg"), finished, total)).toString());
        } else if (p[4].equals("review")) {
            reviews.add(new JSONObject().put("user_id", userId).put("program_id", programId)
                    .put("training_id", Integer.parseInt(p[3]))
                    .put("rating", Double.parseDouble(form(body).get("rating"))));
            message(exchange, "Multumim pentru parere");
        } else {
            error(exchange, 404, "Nu exista");
        }
    }

    /** A program's status follows the user's orders for it. */
    private JSONArray programs(int userId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray programs = seed.getJSONArray("programs");
        for (int i = 0; i < programs.length(); i++) {
            JSONObject program = new JSONObject(programs.getJSONObject(i).toString());
            String status = seed.getString("default_status");
            for (JSONObject order : orders.values()) {
                if (order.getInt("user_id") == userId && order.getInt("program_id") == program.getInt("id")
                        && !status.equals("Finalizata")) {
                    status = order.getString("status");
                }
            }
            program.put("status", status);
            program.remove("demo");
            out.put(program);
        }
        return out;
    }

    /** Day ids are programId * 100 + the day's number. */
    private JSONArray schedule(int programId, int userId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray kinds = seed.getJSONObject("schedules").optJSONArray(String.valueOf(programId));
        Set<Integer> done = completed.getOrDefault(userId, new HashSet<>());
        for (int i = 0; kinds != null && i < kinds.length(); i++) {
            JSONObject day = new JSONObject(seed.getJSONObject("schedule_days").getJSONObject(kinds.getString(i)).toString());
            int id = programId * 100 + i + 1;
            day.remove("workout");
            out.put(day.put("id", id).put("program_id", programId).put("completed", done.contains(id) ? 1 : 0));
        }
        return out;
    }

    private JSONArray exercises(int programId, int trainingId, int zoneId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray kinds = seed.getJSONObject("schedules").optJSONArray(String.valueOf(programId));
        int index = trainingId - programId * 100 - 1;
        if (kinds == null || index < 0 || index >= kinds.length()) {
            return out;
        }
        String workout = seed.getJSONObject("schedule_days").getJSONObject(kinds.getString(index)).getString("workout");
        JSONArray rows = seed.getJSONObject("workouts").optJSONArray(workout);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getInt("zone_id") == zoneId) {
                out.put(new JSONObject(row.toString()).put("training_id", trainingId));
            }
        }
        return out;
    }

    /** Opens an unpaid order and answers the payment form; paying returns to programs?orderId=N. */
    private void paymentPage(HttpExchange exchange, int userId, int programId, String voucher)
            throws IOException, JSONException {
        int orderId = orders.size() + 1;
        orders.put(orderId, new JSONObject().put("user_id", userId).put("program_id", programId)
                .put("voucher", voucher).put("status", "Procesare"));
        String html = "<html><body><h1>Plata comenzii " + orderId + "</h1>"
                + "<form action=\"" + url() + "programs\"><input type=\"hidden\" name=\"orderId\" value=\""
                + orderId + "\"><button>Plateste</button></form></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException, JSONException {
        if (files.containsKey(path)) {
            send(exchange, 200, "image/jpeg", files.get(path));
        } else if (path.startsWith("pages/") && seed.getJSONObject("pages").has(path.substring(6))) {
            send(exchange, 200, "text/html; charset=utf-8",
                    seed.getJSONObject("pages").getString(path.substring(6)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("docs/") && document(path) != null) {
            send(exchange, 200, "application/pdf", pdf(document(path)));
        } else if (path.startsWith("images/")) {
            send(exchange, 200, "image/png", png(path.hashCode()));
        } else if (path.equals("programs")) {
            send(exchange, 200, "text/html; charset=utf-8", "<html><body>Programe</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            error(exchange, 404, "Nu exista");
        }
    }

    /** The text of a program's introduction or nutrition document at this path. */
    private String document(String path) throws JSONException {
        JSONArray programs = seed.getJSONArray("programs");
        for (int i = 0; i < programs.length(); i++) {
            JSONObject program = programs.getJSONObject(i);
            for (String kind : new String[]{"introduction_url", "nutrition_url"}) {
                if (program.getString(kind).equals(url() + path)) {
                    return program.getString("name") + (kind.startsWith("intro") ? ": introducere. " : ": nutritie. ")
                            + program.getString("description");
                }
            }
        }
        return null;
    }

    /** A one-page PDF showing the text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 40 800 Td (" + text.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n")
                .append(out.length()).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 64x36 image of one colour, the placeholder for the seed's images. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 36; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) {
                raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(data)) {
            raw.writeTo(deflate);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(36).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.ISO_8859_1));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static JSONObject find(JSONArray array, int id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getInt("id") == id) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** The bytes of the multipart body's single file part. */
    static byte[] multipartFile(String contentType, byte[] body) {
        byte[] boundary = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9))
                .getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        byte[] out = new byte[end - start];
        System.arraycopy(body, start, out, 0, out.length);
        return out;
    }

    static Map<String, String> form(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void message(HttpExchange exchange, String message) throws IOException, JSONException {
        json(exchange, new JSONObject().put("message", message).toString());
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        String json;
        try {
            json = new JSONObject().put("message", message).toString();
        } catch (JSONException e) {
            json = "{}";
        }
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
