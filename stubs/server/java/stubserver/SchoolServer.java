/*
 * Stand-in for the school ERP server, which cannot be had here. It serves every endpoint that the
 * app's APIDOCS names, over HTTP on this machine, from the seed data in seed.json beside it:
 * sign-in checks the password and issues a new access token, every other call answers from the
 * signed-in user's own records, and posts (messages, SMS, push tokens, log out) change the later
 * answers. Start it alone with the command in the README, or from a test with start(0).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SchoolServer {

    private final HttpServer server;
    private final String base;
    private final JSONObject seed;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final List<JSONObject> sentSms = new ArrayList<>();

    private SchoolServer(int port) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        seed = new JSONObject(read(SchoolServer.class.getResourceAsStream("/seed.json"))
                .replace("{base}", base).replace("{today}", LocalDate.now().toString()));
        server.createContext("/", this::handle);
    }

    /** Starts a server on the port (0: a free one) and returns it. */
    public static SchoolServer start(int port) throws IOException, JSONException {
        SchoolServer schoolServer = new SchoolServer(port);
        schoolServer.server.start();
        return schoolServer;
    }

    public static void main(String[] args) throws Exception {
        SchoolServer schoolServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School server at " + schoolServer.apiUrl());
    }

    /** The base URL of the API, for the app's "gartaro.server" setting. */
    public String apiUrl() {
        return base + "api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS messages staff have sent, each with its sender and text. */
    public synchronized List<JSONObject> sentSms() {
        return new ArrayList<>(sentSms);
    }

    /** The push token last registered by a user, or null. */
    public synchronized String pushToken(String username) {
        return pushTokens.get(username);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                InputStream file = SchoolServer.class.getResourceAsStream(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : "text/html";
                    send(exchange, 200, type, file.readAllBytes());
                }
                return;
            }
            String body = read(exchange.getRequestBody());
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String endpoint = path.replaceFirst("^/api/", "");
            if (endpoint.equals("login")) {
                json(exchange, 200, login(request));
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String[] parts = authorization == null ? new String[0] : authorization.split(" ");
            JSONObject user = parts.length == 2 && parts[0].equals("Bearer") ? tokens.get(parts[1]) : null;
            if (user == null) {
                json(exchange, 401, new JSONObject().put("status", "error").put("message", "Unauthenticated"));
                return;
            }
            Object data = answer(endpoint, user, request, parts[1]);
            if (data == null) {
                json(exchange, 404, new JSONObject().put("status", "error").put("message", "Unknown endpoint"));
            } else if (data instanceof JSONObject && ((JSONObject) data).has("status")) {
                json(exchange, 200, (JSONObject) data);
            } else {
                json(exchange, 200, new JSONObject().put("status", "success").put("data", data));
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject user = findUser("username", request.optString("username"));
        if (user == null || !user.optString("password").equals(request.optString("password"))) {
            return new JSONObject().put("status", "error").put("message", "Invalid credentials");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JSONObject details = new JSONObject();
        for (String key : new String[]{"id", "student_id", "admission_number", "roll_number", "name", "class", "section", "image", "role"}) {
            details.put(key, user.optString(key));
        }
        return new JSONObject().put("token_type", "Bearer").put("access_token", token).put("user_details", details);
    }

    /** The data for one endpoint, a full reply with its own status, or null for an unknown one. */
    private Object answer(String endpoint, JSONObject user, JSONObject request, String token) throws JSONException {
        String name = user.optString("name");
        switch (endpoint) {
            case "register-token":
                pushTokens.put(user.optString("username"), request.optString("token"));
                return new JSONObject().put("status", "success");
            case "logout":
                tokens.remove(token);
                return new JSONObject().put("status", "success");
            case "staff/dashboard-menu":
                return list(user, "menu");
            case "student/attendance":
                JSONArray attendance = new JSONArray();
                for (JSONObject day : objects(list(user, "attendance"))) {
                    attendance.put(new JSONObject().put("morning_session", day.opt("morning_session"))
                            .put("afternoon_session", day.opt("afternoon_session"))
                            .put("attendance_detail", new JSONObject().put("date", day.optString("date"))));
                }
                return attendance;
            case "student/exams":
                return exams(list(user, "exams"));
            case "student/homework":
                return list(user, "homework");
            case "student/transport":
                return user.has("transport") ? user.getJSONObject("transport") : JSONObject.NULL;
            case "student/siblings":
                return list(user, "siblings");
            case "student/invoice":
                return new JSONObject().put("invoice_lines", list(user, "invoice_lines"));
            case "student/conversation":
                return conversation(user.optString("id"), false);
            case "student/send-message":
            case "staff/send-message":
                String studentId = endpoint.startsWith("student") ? user.optString("id") : request.optString("student_id");
                String message = request.optString("message");
                if (message.isEmpty() || findUser("id", studentId) == null) {
                    return new JSONObject().put("status", "error").put("message", "A message and a student are needed");
                }
                JSONObject stored = new JSONObject().put("from", user.optString("id")).put("message", message).put("date", now());
                conversations().put(studentId, conversations().optJSONArray(studentId) == null
                        ? new JSONArray().put(stored) : conversations().getJSONArray(studentId).put(stored));
                return new JSONObject().put("name", name).put("message", message)
                        .put("role", Integer.parseInt(user.optString("role"))).put("date", stored.getString("date"));
            case "tutorials":
            case "calendar":
            case "gallery":
            case "edocuments":
                return list(seed, endpoint);
            case "notice-board":
                return list(seed, "notices");
            case "staff/attendance":
                return list(user, "staff_attendance");
            case "staff/income":
                return income();
            case "staff/send-sms":
                if (request.optString("message").isEmpty()) {
                    return new JSONObject().put("status", "error").put("message", "The message is empty");
                }
                sentSms.add(new JSONObject().put("sender", user.optString("username")).put("message", request.optString("message")).put("date", now()));
                return new JSONObject().put("status", "success");
            case "staff/conversations":
                return conversationList();
            case "staff/students":
                JSONArray students = new JSONArray();
                for (JSONObject student : objects(list(seed, "users"))) {
                    if (student.optString("role").equals("4")) {
                        students.put(summary(student));
                    }
                }
                return students;
            default:
                if (endpoint.startsWith("staff/income-category/")) {
                    JSONArray accounts = new JSONArray();
                    for (JSONObject account : objects(list(seed, "cash_accounts"))) {
                        accounts.put(new JSONObject().put("classes", feesByClass(endpoint.substring("staff/income-category/".length()), account.optString("name"))));
                    }
                    return new JSONObject().put("accounts", accounts);
                }
                if (endpoint.startsWith("staff/conversation/")) {
                    return conversation(endpoint.substring("staff/conversation/".length()), true);
                }
                return null;
        }
    }

    /** Exams with the totals, percentage and grade of a completed one worked out from its marks. */
    private JSONArray exams(JSONArray exams) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject exam : objects(exams)) {
            JSONObject copy = new JSONObject(exam.toString());
            if (exam.optInt("completed") == 1) {
                double total = 0;
                double scored = 0;
                for (JSONObject subject : objects(copy.getJSONArray("subjects"))) {
                    double subjectTotal = subject.optDouble("total_mark");
                    double subjectScored = subject.optDouble("mark_scored");
                    subject.put("percentage", percent(subjectScored, subjectTotal)).put("grade", grade(subjectScored, subjectTotal));
                    total += subjectTotal;
                    scored += subjectScored;
                }
                copy.put("total_marks", String.valueOf((long) total)).put("marks_scored", String.valueOf((long) scored))
                        .put("percentage", percent(scored, total)).put("grade", grade(scored, total));
            }
            answer.put(copy);
        }
        return answer;
    }

    static String percent(double scored, double total) {
        return total <= 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", scored * 100 / total);
    }

    static String grade(double scored, double total) {
        double percentage = total <= 0 ? 0 : scored * 100 / total;
        return percentage >= 90 ? "A+" : percentage >= 80 ? "A" : percentage >= 70 ? "B" : percentage >= 60 ? "C" : percentage >= 50 ? "D" : "E";
    }

    /** Income groups, fee categories summed from the fee records, and cash accounts with balances. */
    private JSONObject income() throws JSONException {
        JSONArray groups = new JSONArray();
        for (JSONObject group : objects(list(seed, "income"))) {
            JSONArray categories = new JSONArray();
            long groupAmount = 0;
            for (JSONObject category : objects(group.getJSONArray("categories"))) {
                JSONObject copy = new JSONObject(category.toString());
                if (category.optString("is_fees").equals("1")) {
                    long[] sums = new long[3];
                    for (JSONObject row : objects(feesByClass(category.optString("category_id"), null))) {
                        sums[0] += row.getLong("amount");
                        sums[1] += row.getLong("paid");
                        sums[2] += row.getLong("day_collected");
                    }
                    copy.put("amount", String.valueOf(sums[0])).put("paid", String.valueOf(sums[1]))
                            .put("balance", String.valueOf(sums[0] - sums[1])).put("day_collected", String.valueOf(sums[2]));
                }
                groupAmount += copy.optLong("amount");
                categories.put(copy);
            }
            groups.put(new JSONObject().put("title", group.optString("title")).put("amount", String.valueOf(groupAmount)).put("categories", categories));
        }
        JSONArray cashAccounts = new JSONArray();
        for (JSONObject account : objects(list(seed, "cash_accounts"))) {
            long balance = account.getLong("opening_balance") + account.getLong("income") - account.getLong("expenses");
            cashAccounts.put(new JSONObject(account.toString()).put("balance", String.valueOf(balance)));
        }
        return new JSONObject().put("income", groups).put("cash_accounts", cashAccounts);
    }

    /**
     * One row per class of a fee category: amount, paid, balance and what was collected today;
     * only the fees paid into the given cash account, or all of them for null.
     */
    private JSONArray feesByClass(String categoryId, String account) throws JSONException {
        Map<String, JSONObject> classes = new java.util.LinkedHashMap<>();
        String today = LocalDate.now().toString();
        for (JSONObject record : objects(list(seed, "fee_records"))) {
            if (!record.optString("category_id").equals(categoryId) || (account != null && !record.optString("account").equals(account))) {
                continue;
            }
            JSONObject row = classes.get(record.optString("class"));
            if (row == null) {
                row = new JSONObject().put("class", record.optString("class")).put("amount", 0L).put("paid", 0L).put("day_collected", 0L);
                classes.put(record.optString("class"), row);
            }
            row.put("amount", row.getLong("amount") + record.getLong("amount"));
            row.put("paid", row.getLong("paid") + record.getLong("paid"));
            row.put("balance", row.getLong("amount") - row.getLong("paid"));
            if (record.optString("date").equals(today)) {
                row.put("day_collected", row.getLong("day_collected") + record.getLong("paid"));
            }
        }
        return new JSONArray(classes.values());
    }

    /** A student's messages, oldest first; read by staff, the student's last ones stop being unread. */
    private JSONArray conversation(String studentId, boolean readByStaff) throws JSONException {
        JSONArray messages = new JSONArray();
        for (JSONObject message : objects(conversations().optJSONArray(studentId))) {
            JSONObject sender = findUser("id", message.optString("from"));
            messages.put(new JSONObject().put("name", sender.optString("name")).put("message", message.optString("message"))
                    .put("role", Integer.parseInt(sender.optString("role"))).put("date", message.optString("date")));
            if (readByStaff) {
                message.put("read", true);
            }
        }
        return messages;
    }

    /** Every conversation, newest first, unread when its last message is a student's not yet read. */
    private JSONArray conversationList() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (java.util.Iterator<String> ids = conversations().keys(); ids.hasNext(); ) {
            String studentId = ids.next();
            JSONArray messages = conversations().getJSONArray(studentId);
            JSONObject last = messages.getJSONObject(messages.length() - 1);
            rows.add(summary(findUser("id", studentId)).put("last_message", last.optString("message")).put("date", last.optString("date"))
                    .put("unread", last.optString("from").equals(studentId) && !last.optBoolean("read")));
        }
        rows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return new JSONArray(rows);
    }

    private JSONObject summary(JSONObject student) throws JSONException {
        return new JSONObject().put("id", student.optString("id")).put("name", student.optString("name"))
                .put("class_section", student.optString("class") + " - " + student.optString("section")).put("image", student.optString("image"));
    }

    private JSONObject conversations() throws JSONException {
        if (!seed.has("conversations")) {
            seed.put("conversations", new JSONObject());
        }
        return seed.getJSONObject("conversations");
    }

    private JSONObject findUser(String key, String value) {
        for (JSONObject user : objects(list(seed, "users"))) {
            if (user.optString(key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static JSONArray list(JSONObject owner, String key) {
        JSONArray array = owner.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            objects.add(array.optJSONObject(i));
        }
        return objects;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, int code, JSONObject body) throws IOException {
        send(exchange, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
