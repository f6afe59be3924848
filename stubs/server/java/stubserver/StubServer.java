// It stands in for the app's backend server, which can't be had: it keeps members, parks, cars, orders, charge records and invoices in memory and answers the app's requests from them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The stand-in backend. Requests are HTTP POSTs (GET works too) with form fields; each API path
 * maps to a method that takes the fields and returns the answer {"code":1,"msg":..,"data":..}
 * from ok(..) or {"code":0,"msg":..} from fail(..). Paths under /h5/ serve the files of the h5
 * folder beside the data file, and those under /upload/files/ the uploaded files, as their bytes.
 * The state is seeded from the data file (system property stub.data, default
 * stubs/server/data.json) each time a server starts.
 */
public class StubServer {
    /** Rows per page of every list. */
    public static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    /** What the answers tell of a car. */
    static final String[] CAR_KEYS = {"carNo", "carPlateNo", "carBrandName", "carModelName",
            "rangeMileage", "latitude", "longitude", "parkNo"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An API endpoint: the request's form fields in, the JSON answer out. */
    interface Endpoint {
        JsonObject answer(Map<String, String> form);
    }

    /** The endpoints by path; each area registers its own in the constructor. */
    final Map<String, Endpoint> api = new HashMap<>();
    private final HttpServer http;
    private final File h5Dir;

    /** The data file, for areas that keep tables of their own. */
    final JsonObject seed;
    final List<JsonObject> members, parks, cars, carModels, orders, charges, invoices;

    private StubServer(int port) throws IOException {
        File data = new File(System.getProperty("stub.data", "stubs/server/data.json"));
        h5Dir = new File(data.getAbsoluteFile().getParentFile(), "h5");
        try (Reader in = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, JsonObject.class);
        }
        members = table(seed, "members");
        parks = table(seed, "parks");
        cars = table(seed, "cars");
        carModels = table(seed, "carModels");
        orders = table(seed, "orders");
        charges = table(seed, "charges");
        invoices = table(seed, "invoices");

        api.put("/member/login.do", this::login);
        api.put("/member/personalCenter.do", this::personalCenter);
        api.put("/charge/chargeList.do", this::chargeList);
        api.put("/order/moreOrder.do", this::moreOrder);
        api.put("/order/orderDetail.do", this::orderDetail);
        api.put("/invoice/getMoreMonthMyInvoice.do", this::invoiceList);
        api.put("/invoice/invoiceDetail.do", this::invoiceDetail);
        MemberCarApi.register(this);
        MapApi.register(this);
        OrderLifeApi.register(this);
        InvoiceApi.register(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the port (0: any free port) with a fresh state from the data file. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server on the port args[0] names (default 8089) until the process ends. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on http://127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    // ---- endpoints ----

    /** mobile, pswd: the member. */
    private JsonObject login(Map<String, String> form) {
        JsonObject member = find(members, "mobilePhone", form.get("mobile"));
        if (member == null) {
            return fail(0, "用户不存在");
        }
        if (!str(member, "password").equals(form.get("pswd"))) {
            return fail(0, "密码错误");
        }
        return ok(memberView(member), "登录成功");
    }

    /** memberNo: the member with balance and points. */
    private JsonObject personalCenter(Map<String, String> form) {
        JsonObject member = member(form);
        return member == null ? noMember() : ok(memberView(member));
    }

    /** memberNo, pageNo: the member's charge records, newest first. */
    private JsonObject chargeList(Map<String, String> form) {
        JsonObject member = member(form);
        return member == null ? noMember() : ok(page(ownedBy(charges, member), form));
    }

    /** memberNo, pageNo: the member's orders, newest first. */
    private JsonObject moreOrder(Map<String, String> form) {
        JsonObject member = member(form);
        if (member == null) {
            return noMember();
        }
        JsonArray rows = new JsonArray();
        page(ownedBy(orders, member), form).forEach(o -> rows.add(orderView(o.getAsJsonObject())));
        return ok(rows);
    }

    /** orderNo: the order with its car, parks, member and amounts. */
    private JsonObject orderDetail(Map<String, String> form) {
        JsonObject order = find(orders, "orderNo", form.get("orderNo"));
        return order == null ? fail(0, "订单不存在") : ok(orderView(order));
    }

    /** memberNo, pageNo: the member's invoices, newest first. */
    private JsonObject invoiceList(Map<String, String> form) {
        JsonObject member = member(form);
        return member == null ? noMember() : ok(page(ownedBy(invoices, member), form));
    }

    /** invoiceId: the invoice. */
    private JsonObject invoiceDetail(Map<String, String> form) {
        JsonObject invoice = find(invoices, "invoiceId", form.get("invoiceId"));
        return invoice == null ? fail(0, "发票不存在") : ok(invoice.deepCopy());
    }

    // ---- views computed from the state ----

    /** The member without the password; the balance is the sum of their charge records. */
    private JsonObject memberView(JsonObject member) {
        JsonObject view = member.deepCopy();
        view.remove("password");
        view.addProperty("memberBalance", money(balance(str(member, "memberNo"))));
        return view;
    }

    /** The order joined with its car, parks and member, with its amounts and duration worked out. */
    private JsonObject orderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        JsonObject car = find(cars, "carNo", str(order, "carNo"));
        copy(car, view, CAR_KEYS);
        copy(car, view, "carModelId");
        JsonObject take = find(parks, "parkNo", str(order, "takeParkNo"));
        JsonObject back = find(parks, "parkNo", str(order, "returnParkNo"));
        view.addProperty("cityId", str(take, "cityId"));
        view.addProperty("actualTakeLoacton", str(take, "parkName"));
        if (back != null) {
            view.addProperty("actualTerminalLocation", str(back, "parkName"));
        }
        view.addProperty("mileage", String.valueOf(num(order, "orderMileage")));
        view.addProperty("rangemileage", str(car, "rangeMileage"));
        view.addProperty("memberName", str(find(members, "memberNo", str(order, "memberNo")), "memberName"));

        double payable = payable(order);
        double needPay = needPay(order);
        view.addProperty("payableAmount", payable);
        view.addProperty("nowAmount", payable);
        view.addProperty("needPayaAmount", needPay);
        view.addProperty("payStatus", needPay > 0 ? 0 : 1);
        view.addProperty("integral", order.get("orderStatus").getAsInt() == 3 ? (int) payable : 0);
        if (order.has("startBillingTime")) {
            LocalDateTime start = LocalDateTime.parse(str(order, "startBillingTime"), TIME);
            LocalDateTime end = order.has("finishTime")
                    ? LocalDateTime.parse(str(order, "finishTime"), TIME) : LocalDateTime.now();
            view.addProperty("orderDuration", Duration.between(start, end).toMinutes());
        }
        return view;
    }

    // ---- helpers ----

    /** A success answer. */
    static JsonObject ok(JsonElement data) {
        return ok(data, "请求成功");
    }

    static JsonObject ok(JsonElement data, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    /** A refusal. */
    static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    static JsonObject noMember() {
        return fail(0, "会员不存在");
    }

    /** The member that the form's memberNo names, or null. */
    JsonObject member(Map<String, String> form) {
        return find(members, "memberNo", form.get("memberNo"));
    }

    /** The row of the car's model in carModels, or null. */
    JsonObject model(JsonObject car) {
        return find(carModels, "carModelId", str(car, "carModelId"));
    }

    /** The sum of the member's charge records. */
    double balance(String memberNo) {
        double balance = 0;
        for (JsonObject charge : charges) {
            balance += memberNo.equals(str(charge, "memberNo")) ? num(charge, "chargeAmount") : 0;
        }
        return balance;
    }

    /** An order is open while it is booked (orderStatus 1) or in use (2). */
    static boolean isOpen(JsonObject order) {
        int status = order.get("orderStatus").getAsInt();
        return status == 1 || status == 2;
    }

    /** The order's minutes and mileage less its discounts. */
    static double payable(JsonObject order) {
        return money(num(order, "minutesAmount") + num(order, "mileageAmount")
                - num(order, "discountAmount") - num(order, "packMinutesDiscountAmount"));
    }

    /** What is left to pay of the order. */
    static double needPay(JsonObject order) {
        return money(Math.max(0, payable(order) - num(order, "alreadPayAmount")));
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The first row whose key holds the value, or null. */
    static JsonObject find(List<JsonObject> rows, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : rows) {
            if (value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** The member's rows, newest (createTime) first. */
    static List<JsonObject> ownedBy(List<JsonObject> rows, JsonObject member) {
        String memberNo = str(member, "memberNo");
        return rows.stream()
                .filter(row -> memberNo.equals(str(row, "memberNo")))
                .sorted(Comparator.comparing((JsonObject row) -> str(row, "createTime")).reversed())
                .collect(Collectors.toList());
    }

    /** The page that the form's pageNo (from 1, default 1) names; empty past the last page. */
    static JsonArray page(List<JsonObject> rows, Map<String, String> form) {
        int pageNo = Math.max(1, Integer.parseInt(form.getOrDefault("pageNo", "1")));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(rows.size(), pageNo * PAGE_SIZE); i++) {
            page.add(rows.get(i).deepCopy());
        }
        return page;
    }

    /** Copies the keys' values (a missing one as null, which the answer leaves out). */
    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
    }

    static String str(JsonObject row, String key) {
        return row == null || !row.has(key) || row.get(key).isJsonNull() ? null : row.get(key).getAsString();
    }

    static double num(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsDouble() : 0;
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static List<JsonObject> table(JsonObject seed, String name) {
        List<JsonObject> rows = new ArrayList<>();
        if (seed.has(name)) {
            seed.getAsJsonArray(name).forEach(row -> rows.add(row.getAsJsonObject()));
        }
        return rows;
    }

    /** Keys of form(): a multipart request's Content-Type and its raw body. */
    static final String MULTIPART_TYPE = ":multipart-type", MULTIPART_BODY = ":multipart-body";

    /** The form fields of the query string and the url-encoded body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            // A multipart body is handed on whole (its bytes as ISO-8859-1 chars) for the endpoint to take apart.
            form.put(MULTIPART_TYPE, type);
            form.put(MULTIPART_BODY, new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
            body = null;
        }
        for (String part : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Endpoint endpoint = api.get(path);
            File file = file(path);
            if (endpoint != null) {
                JsonObject answer;
                synchronized (this) {
                    answer = endpoint.answer(form(exchange));
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            } else if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type != null ? type : "application/octet-stream",
                        Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "no such path: " + path);
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(fail(0, "参数错误")));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    /** The file under h5/ or among the uploads that the path names, or null. */
    private File file(String path) throws IOException {
        File file = path.contains("..") ? null
                : path.startsWith("/h5/") ? new File(h5Dir, path.substring(4))
                : path.startsWith("/upload/files/") ? new File(MemberCarApi.uploadDir(), path.substring(14)) : null;
        return file != null && file.isFile() ? file : null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
