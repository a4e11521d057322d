/*
 * Each POST body is parsed as JSON and routed by service_name while holding the object's lock.
 * user_login on /api/public needs the fixed pre-login access_token header; /api calls go through
 * signedIn, which needs an access_token that sessions maps to the user_id header and a user who is
 * not blocked. Login takes two calls: without otp it stores a four-digit code for the phone in
 * otps, and with a matching otp it removes that code and maps a fresh UUID token to the user_id in
 * sessions. The handlers read and change the single JsonObject tree that reset loads, finding rows
 * by linear search, and new request numbers continue from requestCounter, which reset sets to the
 * seed request count. Refusals come back with HTTP 200 and response_status failure. A
 * RuntimeException gives 500, and a null reply from an unknown path or service gives 404, both
 * with body {}. apiUrl, stop and the image URLs built in properties read server, so start must run
 * first.
 */
package stub.portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in (stubs/) for the app's back end, which can't be had here: a small HTTP server on this
 * machine's loopback that serves the POST calls of ../shared/PORTAL-API.md at /api and /api/public.
 * Users, flats, menus, remarks and seed requests come from portal-data.json; OTPs are issued per
 * login and printed on the console in place of the SMS; signed-in calls are checked against the
 * sessions; requests and running services live in memory.
 *
 * Run: StandInPortal PORT [DATA_FILE]
 */
public class StandInPortal {
    public static final String PRE_LOGIN_TOKEN = "PRE_LOGIN_ACCESS_TOKEN_PLACEHOLDER";
    private static final long HOUR_MS = 3600_000L;

    private final Path dataFile;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private JsonObject data;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int requestCounter;

    public StandInPortal(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/portal/portal-data.json");
        StandInPortal portal = new StandInPortal(file);
        portal.start(Integer.parseInt(args[0]));
        System.out.println("Stand-in portal at " + portal.apiUrl());
    }

    /** Starts serving on the loopback; port 0 takes a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** Reloads the data file and forgets OTPs, sessions and new requests. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        otps.clear();
        sessions.clear();
        requestCounter = data.getAsJsonArray("requests").size();
    }

    /** The OTP last issued to this phone number, as printed on the console. */
    public synchronized String lastOtp(String phoneNumber) {
        return otps.get(phoneNumber);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.equals("/logo.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(dataFile.resolveSibling("logo.png")));
            return;
        }
        JsonObject reply;
        int status = 200;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = JsonParser.parseReader(reader).getAsJsonObject();
            String service = body.get("service_name").getAsString();
            synchronized (this) {
                if (path.equals("/api/public") && service.equals("user_login")) {
                    reply = PRE_LOGIN_TOKEN.equals(exchange.getRequestHeaders().getFirst("access_token"))
                            ? userLogin(body) : failure(401, "Access token not matching");
                } else if (path.equals("/api")) {
                    reply = signedIn(service, body, exchange.getRequestHeaders().getFirst("access_token"),
                            exchange.getRequestHeaders().getFirst("user_id"));
                } else {
                    reply = null;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
            status = 500;
        }
        if (reply == null) {
            send(exchange, status == 200 ? 404 : status, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, status, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject signedIn(String service, JsonObject body, String token, String userId) {
        JsonObject user = userById(userId);
        if (token == null || user == null || !userId.equals(sessions.get(token))) {
            return failure(401, "Your session has expired. Please sign in again.");
        }
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) {
            return failure(423, "Your account is blocked. Please contact support.");
        }
        switch (service) {
            case "request_list_not_rated_yet":
                return requestList(user, body.has("status") && body.get("status").getAsString().equals("Completed"));
            case "submit_rating":
                return submitRating(user, body);
            case "resident_sync":
                return residentSync(user, body.get("service_type").getAsInt());
            case "resident_request_final_submit":
                return submitRequest(user, body);
            case "service_provider_request_list":
                return providerList(user, body.get("status").getAsString());
            case "service_provider_updated_request":
                return providerUpdate(user, body);
            default:
                return null;
        }
    }

    private JsonObject userLogin(JsonObject body) {
        String phone = body.get("phone_number").getAsString();
        JsonObject user = find("users", "phone_number", phone);
        if (user == null) {
            return failure(451, "This number is not registered with us");
        }
        if (body.has("device_token")) {
            user.addProperty("device_token", body.get("device_token").getAsString());
        }
        if (!body.has("otp")) {
            String otp = String.valueOf(1000 + random.nextInt(9000));
            otps.put(phone, otp);
            System.out.println("OTP for " + phone + ": " + otp);
            JsonObject reply = success();
            reply.addProperty("message", "OTP sent to " + phone);
            return reply;
        }
        if (!body.get("otp").getAsString().equals(otps.get(phone))) {
            return failure(415, "Invalid OTP");
        }
        otps.remove(phone);
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("user_id").getAsString());
        JsonObject details = new JsonObject();
        for (String key : new String[]{"user_id", "first_name", "last_name", "user_type"}) {
            details.add(key, user.get(key));
        }
        JsonObject reply = success();
        reply.addProperty("message", "Signed in");
        reply.addProperty("access_token", token);
        reply.add("user_details", details);
        reply.add("properties", properties(user));
        return reply;
    }

    /** The user's flats, or for a provider the properties served, in the app's properties form. */
    private JsonArray properties(JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement flatId : user.getAsJsonArray(isProvider(user) ? "properties" : "flats")) {
            JsonObject flat = isProvider(user) ? null : flat(flatId.getAsString());
            JsonObject property = property(isProvider(user) ? flatId.getAsString() : flat.get("property_id").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("property_name", property.get("property_name").getAsString());
            item.addProperty("property_id", property.get("property_id").getAsString());
            item.addProperty("property_image_url", "http://127.0.0.1:" + server.getAddress().getPort()
                    + property.get("property_image_url").getAsString());
            for (String key : new String[]{"flat_name", "flat_id", "phase_name", "tower_name"}) {
                item.addProperty(key, flat == null ? "" : flat.get(key).getAsString());
            }
            result.add(item);
        }
        return result;
    }

    private JsonObject requestList(JsonObject user, boolean completed) {
        JsonObject perFlat = new JsonObject();
        boolean any = false;
        for (JsonElement flatId : user.getAsJsonArray("flats")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("requests")) {
                JsonObject request = e.getAsJsonObject();
                String status = request.get("status").getAsString();
                boolean wanted = completed ? status.equals("Completed") && request.get("rating").getAsInt() == 0
                        : !status.equals("Completed");
                if (request.get("flat_id").getAsString().equals(flatId.getAsString()) && wanted) {
                    list.add(requestView(request));
                    any = true;
                }
            }
            perFlat.add(flatId.getAsString(), list);
        }
        JsonObject reply = success();
        reply.add("properties", properties(user));
        if (completed) {
            reply.add("completed_request_list", any ? perFlat : new JsonObject());
        } else {
            reply.add("in_completed_request_list", perFlat);
        }
        return reply;
    }

    /** A request with the flat's and resident's names, every string present. */
    private JsonObject requestView(JsonObject request) {
        JsonObject view = request.deepCopy();
        JsonObject flat = flat(request.get("flat_id").getAsString());
        view.addProperty("property_id", flat.get("property_id").getAsString());
        view.addProperty("property_name", property(flat.get("property_id").getAsString()).get("property_name").getAsString());
        for (String key : new String[]{"flat_name", "tower_name", "phase_name"}) {
            view.addProperty(key, flat.get(key).getAsString());
        }
        JsonObject resident = userById(request.get("resident_id").getAsString());
        view.addProperty("resident_name", resident.get("first_name").getAsString() + " " + resident.get("last_name").getAsString());
        return view;
    }

    private JsonObject submitRating(JsonObject user, JsonObject body) {
        for (JsonElement e : body.getAsJsonArray("rating_request")) {
            JsonObject rating = e.getAsJsonObject();
            JsonObject request = request(rating.get("request_number").getAsString());
            if (request == null || !ownsFlat(user, request.get("flat_id").getAsString())) {
                return failure(416, "Request not found");
            }
            request.addProperty("rating", rating.get("rating").getAsInt());
        }
        JsonObject reply = success();
        reply.addProperty("message", "Thank you for your rating");
        return reply;
    }

    private JsonObject residentSync(JsonObject user, int serviceType) {
        if (isProvider(user)) {
            return failure(416, "Not a resident");
        }
        String[] menuKeys = {"", "emergency", "directory", "services"};
        JsonObject perFlat = new JsonObject();
        for (JsonElement flatId : user.getAsJsonArray("flats")) {
            JsonObject menus = property(flat(flatId.getAsString()).get("property_id").getAsString()).getAsJsonObject("menus");
            if (serviceType == 4) {
                JsonObject both = new JsonObject();
                both.add("raise_a_complaint_my_home", menu(menus, "home"));
                both.add("raise_a_complaint_common_area", menu(menus, "common_area"));
                perFlat.add(flatId.getAsString(), both);
            } else {
                perFlat.add(flatId.getAsString(), menu(menus, menuKeys[serviceType]));
            }
        }
        JsonObject reply = success();
        reply.add("properties", properties(user));
        reply.add(serviceType <= 2 ? "contacts" : serviceType == 3 ? "service_info" : "raise_a_complaint", perFlat);
        if (serviceType == 3) {
            JsonArray running = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("requests")) {
                JsonObject request = e.getAsJsonObject();
                if (request.has("running") && request.get("running").getAsBoolean()
                        && ownsFlat(user, request.get("flat_id").getAsString())) {
                    JsonObject view = requestView(request);
                    view.addProperty("reference_request_id", request.get("request_number").getAsString());
                    running.add(view);
                }
            }
            reply.add("stop_service_info", running);
        }
        return reply;
    }

    /** A property's menu, or one with empty levels where the property has none. */
    private static JsonObject menu(JsonObject menus, String key) {
        if (menus.has(key)) {
            return menus.getAsJsonObject(key);
        }
        JsonObject empty = new JsonObject();
        for (int level = 1; level <= 4; level++) {
            empty.add("level_" + level, new JsonArray());
        }
        return empty;
    }

    private JsonObject submitRequest(JsonObject user, JsonObject body) {
        JsonObject given = body.getAsJsonObject("property");
        if (given == null) {
            return failure(416, "No property given");
        }
        String flatId = given.get("flat_id").getAsString();
        if (!ownsFlat(user, flatId)) {
            return failure(416, "This flat is not yours");
        }
        JsonObject property = property(flat(flatId).get("property_id").getAsString());
        if (!given.get("id").equals(property.get("property_id")) || !given.get("name").equals(property.get("property_name"))) {
            return failure(416, "The property does not match the flat");
        }
        String staticLevel = body.get("static_level").getAsString();
        if (staticLevel.equals("Stop")) {
            JsonObject running = request(body.get("reference_request_id").getAsString());
            if (running == null || !running.has("running") || !running.get("running").getAsBoolean()) {
                return failure(416, "This service is not running");
            }
            running.addProperty("running", false);
        }
        JsonObject request = new JsonObject();
        Date now = new Date();
        SimpleDateFormat day = new SimpleDateFormat("ddMMMyy", Locale.ENGLISH);
        request.addProperty("request_number", day.format(now).toUpperCase(Locale.ENGLISH) + "-" + String.format(Locale.ENGLISH, "%02d", ++requestCounter));
        request.addProperty("service_type", body.get("service_type").getAsInt());
        request.addProperty("static_level", staticLevel);
        for (int level = 1; level <= 4; level++) {
            request.addProperty("level_" + level, body.get("level_" + level).getAsString());
        }
        request.addProperty("status", "Assigned");
        request.addProperty("completion_time", isoTime(now.getTime() + 24 * HOUR_MS));
        request.addProperty("remark", "");
        request.addProperty("rating", 0);
        request.addProperty("flat_id", flatId);
        request.addProperty("resident_id", user.get("user_id").getAsString());
        request.addProperty("running", false);
        data.getAsJsonArray("requests").add(request);
        JsonObject reply = success();
        reply.addProperty("message", "Your request " + request.get("request_number").getAsString() + " has been raised");
        return reply;
    }

    private JsonObject providerList(JsonObject user, String status) {
        if (!isProvider(user)) {
            return failure(416, "Not a service provider");
        }
        JsonArray elapsed = new JsonArray();
        JsonArray inProgress = new JsonArray();
        String now = isoTime(System.currentTimeMillis());
        for (JsonElement e : data.getAsJsonArray("requests")) {
            JsonObject request = e.getAsJsonObject();
            if (request.get("status").getAsString().equals(status) && servesFlat(user, request.get("flat_id").getAsString())) {
                JsonObject view = requestView(request);
                (view.get("completion_time").getAsString().compareTo(now) < 0 ? elapsed : inProgress).add(view);
            }
        }
        JsonArray remarks = new JsonArray();
        for (JsonElement propertyId : user.getAsJsonArray("properties")) {
            JsonObject property = property(propertyId.getAsString());
            JsonObject remark = new JsonObject();
            remark.addProperty("property_id", propertyId.getAsString());
            remark.add("complete_remark", property.get("complete_remark"));
            remark.add("incomplete_remark", property.get("incomplete_remark"));
            remarks.add(remark);
        }
        JsonObject reply = success();
        reply.addProperty("status", status);
        reply.addProperty("property_count", user.getAsJsonArray("properties").size());
        reply.add("elapsed_data", elapsed);
        reply.add("inProgress_data", inProgress);
        reply.add("remark_list", remarks);
        return reply;
    }

    private JsonObject providerUpdate(JsonObject user, JsonObject body) {
        JsonObject request = request(body.get("request_number").getAsString());
        if (request == null || !servesFlat(user, request.get("flat_id").getAsString())) {
            return failure(416, "Request not found");
        }
        request.addProperty("status", body.get("status").getAsString());
        // a completed Start runs the service until the resident stops it
        if (body.get("status").getAsString().equals("Completed") && request.get("static_level").getAsString().equals("Start")) {
            request.addProperty("running", true);
        }
        if (body.has("remark")) {
            request.addProperty("remark", body.get("remark").getAsString());
        }
        JsonObject reply = success();
        reply.addProperty("message", "Request " + request.get("request_number").getAsString() + " updated");
        return reply;
    }

    private boolean isProvider(JsonObject user) {
        return user.get("user_type").getAsInt() == 2;
    }

    private boolean ownsFlat(JsonObject user, String flatId) {
        return !isProvider(user) && user.getAsJsonArray("flats").contains(new Gson().toJsonTree(flatId));
    }

    private boolean servesFlat(JsonObject user, String flatId) {
        return isProvider(user) && user.getAsJsonArray("properties").contains(flat(flatId).get("property_id"));
    }

    private JsonObject userById(String userId) {
        return find("users", "user_id", userId);
    }

    private JsonObject flat(String flatId) {
        return find("flats", "flat_id", flatId);
    }

    private JsonObject property(String propertyId) {
        return find("properties", "property_id", propertyId);
    }

    private JsonObject request(String requestNumber) {
        return find("requests", "request_number", requestNumber);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String isoTime(long millis) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return iso.format(new Date(millis));
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("response_status", "success");
        return reply;
    }

    private static JsonObject failure(int errorCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response_status", "failure");
        reply.addProperty("error_code", errorCode);
        reply.addProperty("message", message);
        return reply;
    }
}
