/*
 * Stand-in of the payment API server that the library's REST calls reach, which can't be had here.
 * It reads its merchants (with the card tokens it holds for their users) and the currency rates
 * from stubs/server/payment-api.json, issues random tokens, keys and session keys, and computes
 * every answer from the request. The tests and the example start it in-process; by itself it runs
 * from the project's root with the README's command, the port as its argument.
 */
package paymentapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PaymentApiServer {

    private static final String DATA = "stubs/server/payment-api.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String QUERY_BIN = "GET /api.ecommerce/v2/queryBin/";
    /** The calls whose path goes on with a merchant id (and, to retrieve cards, a user). */
    private static final String[] MERCHANT_ROUTES = {
            "GET /api.ecommerce/v2/configuration/merchant/",
            "POST /api.ecommerce/v2/ecommerce/token/session/",
            "POST /api.ecommerce/v2/currency/conversion/",
            "GET /api.ecommerce/v2/card/management/retrieve/",
            "DELETE /api.ecommerce/v2/card/management/remove/",
            "POST /api.validate/v1/validate/oct/",
            "POST /api.authorization/v3/authorization/mobile/"};

    private static class Merchant {
        String merchantId, username, password, currency;
        Map<String, List<String>> cards;
    }

    private static class Data {
        List<Merchant> merchants;
        Map<String, Double> rates;
    }

    private static class Reply {
        final int status;
        final String contentType, body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Merchant> merchants = new HashMap<>();
    private final Map<String, Double> rates;
    private final Set<String> tokens = new HashSet<>();
    private final Set<String> sessionKeys = new HashSet<>();
    /** Key token to its AES key and IV. */
    private final Map<String, byte[][]> keys = new HashMap<>();

    private PaymentApiServer(int port) throws IOException {
        Data data;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA))) {
            data = GSON.fromJson(reader, Data.class);
        }
        for (Merchant merchant : data.merchants) {
            merchants.put(merchant.merchantId, merchant);
        }
        rates = data.rates;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on 127.0.0.1 at the port given, 0 for a free one. */
    public static PaymentApiServer start(int port) throws IOException {
        return new PaymentApiServer(port);
    }

    /** The address to set as VisaNet.endPointURL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PaymentApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Payment API stand-in listening at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), exchange.getRequestHeaders(), body);
        } catch (RuntimeException | GeneralSecurityException e) {
            reply = error(400, "Bad request: " + e);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Reply route(String call, Headers headers, String body) throws GeneralSecurityException {
        if (call.equals("GET /api.security/v1/security")) {
            return basicMerchant(headers) == null ? error(401, "Invalid credentials")
                    : new Reply(200, "text/plain", issue(tokens));
        }
        if (call.equals("GET /api.security/v2/security/keys")) {
            if (basicMerchant(headers) == null) {
                return error(401, "Invalid credentials");
            }
            String keyToken = random(16);
            byte[] key = bytes(32), iv = bytes(16);
            keys.put(keyToken, new byte[][]{key, iv});
            Map<String, String> item = map("token", keyToken, "baseKey", base64(key), "iv", base64(iv));
            return json(map("accessToken", issue(tokens), "keys", Collections.singletonList(item)));
        }
        if (call.equals("POST /api.ecommerce/v2/ecommerce/token/transaction")) {
            if (!sessionKeys.contains(headers.getFirst("VisaNet-Session-Key"))) {
                return error(401, "Invalid session key");
            }
            return json(map("order", parse(body).get("order"), "transactionId", random(8)));
        }
        if (!tokens.contains(headers.getFirst("Authorization"))) {
            return error(401, "Invalid access token");
        }
        if (call.startsWith(QUERY_BIN)) {
            String bin = call.substring(QUERY_BIN.length());
            // Brand comes from the first digit alone (4 gives visa, 5 gives mastercard, anything
            // else unknown), with no table of issuer ranges behind it, unlike a real BIN lookup.
            String brand = bin.startsWith("4") ? "visa" : bin.startsWith("5") ? "mastercard" : "unknown";
            return json(map("bin", bin, "brand", brand));
        }
        String route = null;
        for (String prefix : MERCHANT_ROUTES) {
            if (call.startsWith(prefix)) {
                route = prefix;
            }
        }
        if (route == null) {
            return error(404, "Not found");
        }
        String[] ids = call.substring(route.length()).split("/");
        Merchant merchant = merchants.get(ids[0]);
        if (merchant == null) {
            return error(404, "Unknown merchant");
        }
        JsonObject request = body.isEmpty() ? new JsonObject() : parse(body);
        switch (route) {
            case "GET /api.ecommerce/v2/configuration/merchant/":
                return json(map("merchantId", merchant.merchantId, "currency", merchant.currency));
            case "POST /api.ecommerce/v2/ecommerce/token/session/":
                return json(map("sessionKey", issue(sessionKeys), "expirationTime", System.currentTimeMillis() + 15 * 60 * 1000));
            case "POST /api.ecommerce/v2/currency/conversion/": {
                Double to = rates.get(request.get("currency").getAsString());
                if (to == null) {
                    return error(400, "Unknown currency");
                }
                double amount = request.get("amount").getAsDouble() * rates.get(merchant.currency) / to;
                return json(map("amount", Math.round(amount * 100) / 100.0, "currency", request.get("currency").getAsString()));
            }
            case "GET /api.ecommerce/v2/card/management/retrieve/":
                if (ids.length == 2) {
                    String user = ids[1];
                    return json(map("userTokenId", user, "tokens", merchant.cards.getOrDefault(user, Collections.emptyList())));
                }
                break;
            case "DELETE /api.ecommerce/v2/card/management/remove/": {
                String token = request.get("token").getAsString();
                for (List<String> cards : merchant.cards.values()) {
                    if (cards.remove(token)) {
                        return json(map("removed", token));
                    }
                }
                return error(404, "Unknown card token");
            }
            case "POST /api.validate/v1/validate/oct/":
                if (request.has("key") && request.has("payload")) {
                    byte[][] key = keys.get(request.get("key").getAsString());
                    if (key == null) {
                        return error(400, "Unknown key");
                    }
                    request = parse(decrypt(key, request.get("payload").getAsString()));
                }
                return json(answer(request));
            case "POST /api.authorization/v3/authorization/mobile/":
                return json(answer(request));
            default:
                break;
        }
        return error(404, "Not found");
    }

    /** The order echoed back, and in the result data the masked card, the holder's name and the status. */
    private static Map<String, Object> answer(JsonObject request) {
        String number = request.getAsJsonObject("card").get("cardNumber").getAsString();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("CARD", number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4));
        JsonObject holder = request.getAsJsonObject("cardHolder");
        if (holder != null) {
            data.put("NAME", holder.get("firstName").getAsString() + " " + holder.get("lastName").getAsString());
        }
        // The status rests on the Luhn checksum alone, so any number whose digits pass it is
        // Authorized; no card issuer is asked, unlike a real authorization.
        data.put("STATUS", luhn(number) ? "Authorized" : "Denied");
        return map("order", request.get("order"), "dataMap", data);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 - (digit > 4 ? 9 : 0);
        }
        return sum % 10 == 0;
    }

    private Merchant basicMerchant(Headers headers) {
        String authorization = headers.getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        for (Merchant merchant : merchants.values()) {
            if (credentials.equals(merchant.username + ":" + merchant.password)) {
                return merchant;
            }
        }
        return null;
    }

    private static String decrypt(byte[][] key, String payload) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key[0], "AES"), new IvParameterSpec(key[1]));
        return new String(cipher.doFinal(Base64.getDecoder().decode(payload)), StandardCharsets.UTF_8);
    }

    private static JsonObject parse(String body) {
        return GSON.fromJson(body, JsonObject.class);
    }

    private static String issue(Set<String> issued) {
        String value = random(24);
        issued.add(value);
        return value;
    }

    private static byte[] bytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String random(int count) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes(count));
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... pairs) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], (V) pairs[i + 1]);
        }
        return map;
    }

    private static Reply json(Object body) {
        return new Reply(200, "application/json", GSON.toJson(body));
    }

    private static Reply error(int status, String message) {
        return new Reply(status, "application/json", GSON.toJson(map("errorCode", status, "errorMessage", message)));
    }
}
