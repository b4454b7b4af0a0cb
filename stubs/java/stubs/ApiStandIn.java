// A plain stand-in of the hosting company's HTTP API for running and testing the app here.
// It serves POST /v1/<namespace>/<method>.json on 127.0.0.1 from an in-memory account loaded
// from /account.json, checks the app's api_key / api_hash, and records every call it receives.
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ApiStandIn {

    /** One request as received: the method name and every form pair, api_* included. */
    public static final class Call {
        public final String method;
        public final Map<String, String> params;

        Call(String method, Map<String, String> params) {
            this.method = method;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return method + " " + params;
        }
    }

    /** The four pairs the app's Requester appends, in its order. */
    private static final String[] AUTH = {"api_key", "api_timestamp", "api_unique", "api_hash"};

    private final HttpServer server;
    private final List<Call> calls = new ArrayList<>();
    private Account account;

    private ApiStandIn(HttpServer server) {
        this.server = server;
        this.account = Account.load();
    }

    public static ApiStandIn start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ApiStandIn api = new ApiStandIn(http);
            http.createContext("/", api::handle);
            http.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the seed account (unpaid again) and forgets the recorded calls. */
    public synchronized void reset() {
        account = Account.load();
        calls.clear();
    }

    /** Only for tests: whether billing.charge and license.purchase find the payment accepted. */
    public synchronized void markPaid(boolean paid) {
        account.paid = paid;
    }

    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized Call lastCall(String method) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) return calls.get(i);
        }
        return null;
    }

    public static void main(String[] args) {
        ApiStandIn api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(api.url());
    }

    static JsonObject readSeed() {
        try (InputStream in = ApiStandIn.class.getResourceAsStream("/account.json")) {
            if (in == null) throw new IllegalStateException("/account.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!"POST".equals(ex.getRequestMethod())) {
                answer = error(405, "Only POST is served");
            } else if (!path.startsWith("/v1/") || !path.endsWith(".json") || path.length() <= 9) {
                answer = error(404, "Unknown path: " + path);
            } else {
                String method = path.substring(4, path.length() - 5).replace('/', '.');
                answer = serve(method, parseForm(body, charsetOf(ex.getRequestHeaders().getFirst("Content-Type"))));
            }
        } catch (RuntimeException e) {
            answer = error(500, "Stand-in failure: " + e);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The app's form entity declares no charset and is encoded as ISO-8859-1. */
    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.ISO_8859_1;
    }

    /** Form pairs in arrival order; a pair without '=' has a null value, as the app sends a null. */
    private static List<String[]> parseForm(byte[] body, Charset charset) {
        List<String[]> pairs = new ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (text.isEmpty()) return pairs;
        for (String item : text.split("&")) {
            if (item.isEmpty()) continue;
            int eq = item.indexOf('=');
            String name = eq < 0 ? item : item.substring(0, eq);
            String value = eq < 0 ? null : URLDecoder.decode(item.substring(eq + 1), charset);
            pairs.add(new String[]{URLDecoder.decode(name, charset), value});
        }
        return pairs;
    }

    private synchronized String serve(String method, List<String[]> pairs) {
        LinkedHashMap<String, String> all = new LinkedHashMap<>();
        for (String[] p : pairs) all.put(p[0], p[1]);
        calls.add(new Call(method, all));
        try {
            List<String[]> caller;
            if (method.equals("user.auth") || method.equals("user.generatekeys")) {
                caller = new ArrayList<>();
                for (String[] p : pairs) if (!p[0].startsWith("api_")) caller.add(p);
            } else {
                caller = authenticate(method, pairs);
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (String[] p : caller) params.putIfAbsent(p[0], p[1]);
            JsonObject wrap = new JsonObject();
            wrap.add("response", account.call(method, params));
            return wrap.toString();
        } catch (Account.ApiError e) {
            return error(e.code, e.getMessage());
        }
    }

    /** Checks the four trailing api_* pairs the way the app makes them; answers the caller's own pairs. */
    private List<String[]> authenticate(String method, List<String[]> pairs) {
        int n = pairs.size();
        for (int i = 0; i < AUTH.length; i++) {
            if (n < AUTH.length || !pairs.get(n - AUTH.length + i)[0].equals(AUTH[i])) {
                throw new Account.ApiError(401, "Missing API credentials");
            }
        }
        String key = pairs.get(n - 4)[1], ts = pairs.get(n - 3)[1], unique = pairs.get(n - 2)[1], hash = pairs.get(n - 1)[1];
        String privateKey = account.privateKeyOf(key);
        if (privateKey == null) throw new Account.ApiError(401, "Invalid API key");
        if (ts == null || !sha256(ts).equals(unique)) throw new Account.ApiError(403, "Invalid unique");
        List<String[]> caller = new ArrayList<>(pairs.subList(0, n - 4));
        String expected = sha256(ts + ":" + unique + ":" + privateKey + ":" + method + ":" + jsonifyParams(caller));
        if (!expected.equals(hash)) throw new Account.ApiError(403, "Invalid hash");
        return caller;
    }

    /** The same string the app's Requester.jsonifyParams builds, odd escaping included. */
    static String jsonifyParams(List<String[]> params) {
        String json = "{";
        for (String[] p : params) {
            json += "\"" + p[0] + "\":\"" + p[1] + "\",";
        }
        if (!json.equals("{")) json = json.substring(0, json.length() - 1);
        json += "}";
        return (json.replace("\"", "\\\"")).replace("{", "\"{").replace("}", "}\"");
    }

    static String sha256(String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(raw.getBytes(StandardCharsets.UTF_8))) {
                hex.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject wrap = new JsonObject();
        wrap.add("error", err);
        return wrap.toString();
    }
}
