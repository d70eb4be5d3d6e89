// Stand-in for the account (OAuth) backend that app.network.volley.ApiClient talks to, which can't
// be had here: a small HTTP server on loopback (JDK com.sun.net.httpserver) with real state. It
// makes and checks tokens, keeps users, devices and app instances, answers JSON:API documents, and
// errors as {"errors":[{"status","code","title"}]} or, for the oauth call, {"error","error_description"}.
// Paths are <profile>/<call> (e.g. /acc/oauth, /prod/devices/7): both profiles share one state.
package accountbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountBackend {
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static final class Token {
        final boolean temporary;
        final String clientId;
        String userId;
        final long expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000;

        Token(boolean temporary, String clientId, String userId) {
            this.temporary = temporary;
            this.clientId = clientId;
            this.userId = userId;
        }
    }

    /** An error answer: HTTP status and the body to send. */
    private static final class Failure extends Exception {
        final int status;
        final JSONObject body;

        Failure(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final String clientSecret;
    private final List<String> languages;
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Map<String, String> deviceOwners = new HashMap<>();
    private final Map<String, String> userDevices = new HashMap<>();
    private final Map<String, JSONObject> appInstances = new HashMap<>();
    private int nextId = 1;

    /** Serves on 127.0.0.1:port; clients prove themselves with clientSecret; users may pick the languages given. */
    public AccountBackend(int port, String clientSecret, String... languages) throws IOException {
        this.clientSecret = clientSecret;
        this.languages = Arrays.asList(languages);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceFirst("^/[^/]+/", "").split("/");
        String call = exchange.getRequestMethod() + " " + path[0] + (path.length > 1 ? "/{id}" : "");
        int status = 200;
        JSONObject answer;
        try {
            if (!exchange.getRequestHeaders().getFirst("Accept").contains("application/json")) {
                throw failure(406, "406", "Only application/json is served");
            }
            JSONObject body = readBody(exchange);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            switch (call) {
                case "POST oauth": answer = oauth(authorization, body); break;
                case "POST users": status = 201; answer = createUser(authorization, body); break;
                case "POST devices": status = 201; answer = createDevice(authorization, body); break;
                case "PUT devices/{id}": answer = updateDevice(authorization, path[1], body); break;
                case "POST app-instances": status = 201; answer = createAppInstance(authorization, body); break;
                case "GET me": answer = document("users", user(authorization, false), users.get(user(authorization, false))); break;
                case "GET my-device": answer = myDevice(authorization); break;
                default: throw failure(404, "404", "No such call: " + call);
            }
        } catch (Failure f) {
            status = f.status;
            answer = f.body;
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = failure(400, "400", "Bad request: " + e).body;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException, Failure {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isEmpty()) return new JSONObject();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("application/json")) {
            throw failure(415, "415", "Bodies must be application/json");
        }
        JSONObject body = new JSONObject(text);
        if (!body.has("package_name") || !body.has("app_version")) {
            throw failure(400, "400", "package_name and app_version are required");
        }
        return body;
    }

    // --- oauth ---

    private JSONObject oauth(String authorization, JSONObject body) throws JSONException, Failure {
        String grant = body.optString("grant_type");
        switch (grant) {
            case "client_credentials": {
                String clientId = basicClient(authorization);
                return tokenAnswer(issue(new Token(true, clientId, null)), null);
            }
            case "authorization_code": {
                Token temporary = accessTokens.get(bearer(authorization));
                if (temporary == null || !temporary.temporary || temporary.userId == null
                        || temporary.expiresAt < System.currentTimeMillis()) {
                    throw oauthFailure(400, "invalid_grant", "The code is not a live token of a created user");
                }
                if (!temporary.clientId.equals(body.optString("client_id"))) {
                    throw oauthFailure(400, "invalid_client", "client_id does not match the token's client");
                }
                accessTokens.remove(bearer(authorization));
                return permanentAnswer(temporary.clientId, temporary.userId);
            }
            case "refresh_token": {
                basicClient(authorization);
                Token refresh = refreshTokens.remove(body.optString("refresh_token"));
                if (refresh == null) throw oauthFailure(400, "invalid_grant", "Unknown refresh token");
                return permanentAnswer(refresh.clientId, refresh.userId);
            }
            default:
                throw oauthFailure(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
        }
    }

    private JSONObject permanentAnswer(String clientId, String userId) throws JSONException {
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, new Token(false, clientId, userId));
        return tokenAnswer(issue(new Token(false, clientId, userId)), refresh);
    }

    private String issue(Token token) {
        String value = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(value, token);
        return value;
    }

    private static JSONObject tokenAnswer(String accessToken, String refreshToken) throws JSONException {
        JSONObject answer = new JSONObject().put("access_token", accessToken).put("token_type", "Bearer")
                .put("expires_in", TOKEN_LIFETIME_SECONDS);
        return refreshToken == null ? answer : answer.put("refresh_token", refreshToken);
    }

    /** Checks "Basic base64(partner/clientId:secret)" and gives the client id. */
    private String basicClient(String authorization) throws Failure {
        String credentials = "";
        if (authorization != null && authorization.trim().startsWith("Basic ")) {
            try {
                credentials = new String(Base64.getDecoder().decode(authorization.trim().substring(6)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // stays empty and is refused below
            }
        }
        int colon = credentials.lastIndexOf(':');
        int slash = credentials.indexOf('/');
        if (colon < 0 || slash < 0 || slash > colon || !credentials.substring(colon + 1).equals(clientSecret)) {
            throw oauthFailure(401, "invalid_client", "Client authentication failed");
        }
        return credentials.substring(slash + 1, colon);
    }

    private static String bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
    }

    /** The user that a live bearer token stands for; temporary tokens only where allowed. */
    private String user(String authorization, boolean temporaryAllowed) throws Failure {
        Token token = accessTokens.get(bearer(authorization));
        if (token == null || token.userId == null || (token.temporary && !temporaryAllowed)) {
            throw failure(401, "invalid_token", "Missing or unknown access token");
        }
        if (token.expiresAt < System.currentTimeMillis()) throw failure(401, "expired_token", "Access token expired");
        return token.userId;
    }

    // --- users, devices, app instances ---

    private JSONObject createUser(String authorization, JSONObject body) throws JSONException, Failure {
        Token token = accessTokens.get(bearer(authorization));
        if (token == null || !token.temporary) throw failure(401, "invalid_token", "A client token is needed");
        if (token.userId != null) throw failure(409, "409", "This token already created a user");
        JSONObject attributes = resource(body, "users").getJSONObject("attributes");
        if (!languages.contains(attributes.optString("language"))) {
            throw failure(400, "1005", "Unsupported language: " + attributes.optString("language"));
        }
        String id = String.valueOf(nextId++);
        attributes.put("is_new", true);
        users.put(id, attributes);
        token.userId = id;
        return document("users", id, attributes);
    }

    private JSONObject createDevice(String authorization, JSONObject body) throws JSONException, Failure {
        String userId = user(authorization, true);
        JSONObject attributes = resource(body, "devices").getJSONObject("attributes");
        String hardwareId = attributes.optString("hardware_id");
        if (hardwareId.isEmpty()) throw failure(400, "400", "hardware_id is required");
        if (deviceWithHardwareId(hardwareId) != null) throw failure(409, "1101", "Device already registered");
        String id = String.valueOf(nextId++);
        devices.put(id, attributes);
        deviceOwners.put(id, userId);
        userDevices.put(userId, id);
        return document("devices", id, attributes);
    }

    private JSONObject updateDevice(String authorization, String id, JSONObject body) throws JSONException, Failure {
        String userId = user(authorization, false);
        JSONObject device = devices.get(id);
        if (device == null) throw failure(404, "404", "No device " + id);
        if (!userId.equals(deviceOwners.get(id))) throw failure(403, "403", "Device " + id + " is not yours");
        String hardwareId = body.getJSONObject("data").getJSONObject("attributes").getString("hardware_id");
        if (hardwareId.equals(device.optString("hardware_id"))) throw failure(409, "1100", "Device already migrated");
        if (deviceWithHardwareId(hardwareId) != null) throw failure(409, "1101", "Hardware id used by another device");
        device.put("hardware_id", hardwareId);
        return document("devices", id, device);
    }

    private JSONObject myDevice(String authorization) throws JSONException, Failure {
        String id = userDevices.get(user(authorization, false));
        if (id == null) throw failure(404, "404", "No device for this user");
        return document("devices", id, devices.get(id));
    }

    private JSONObject createAppInstance(String authorization, JSONObject body) throws JSONException, Failure {
        String userId = user(authorization, false);
        JSONObject relationships = body.getJSONObject("data").getJSONObject("relationships");
        String deviceId = relationships.getJSONObject("device").getJSONObject("data").optString("id");
        String appId = relationships.getJSONObject("app").getJSONObject("data").optString("id");
        String bodyUser = relationships.getJSONObject("user").optJSONObject("data") == null ? userId
                : relationships.getJSONObject("user").getJSONObject("data").optString("id");
        if (!devices.containsKey(deviceId)) throw failure(404, "404", "No device " + deviceId);
        if (!userId.equals(bodyUser)) throw failure(403, "403", "The instance must belong to the token's user");
        if (appId.isEmpty()) throw failure(400, "400", "The app is required");
        JSONObject attributes = body.getJSONObject("data").getJSONObject("attributes")
                .put("service", appId).put("bundle_id", body.getString("package_name"))
                .put("app_version", body.getString("app_version"));
        String id = String.valueOf(nextId++);
        appInstances.put(id, attributes);
        return document("app-instances", id, attributes);
    }

    private String deviceWithHardwareId(String hardwareId) {
        for (Map.Entry<String, JSONObject> device : devices.entrySet()) {
            if (hardwareId.equals(device.getValue().optString("hardware_id"))) return device.getKey();
        }
        return null;
    }

    private static JSONObject resource(JSONObject body, String type) throws JSONException, Failure {
        JSONObject data = body.getJSONObject("data");
        if (!type.equals(data.optString("type"))) throw failure(400, "400", "Expected a resource of type " + type);
        if (!data.has("attributes")) data.put("attributes", new JSONObject());
        return data;
    }

    private static JSONObject document(String type, String id, JSONObject attributes) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("type", type).put("id", id).put("attributes", attributes));
    }

    private static Failure failure(int status, String code, String title) {
        try {
            JSONObject error = new JSONObject().put("status", String.valueOf(status)).put("code", code).put("title", title);
            return new Failure(status, new JSONObject().put("errors", new org.json.JSONArray().put(error)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Failure oauthFailure(int status, String error, String description) {
        try {
            return new Failure(status, new JSONObject().put("error", error).put("error_description", description));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
