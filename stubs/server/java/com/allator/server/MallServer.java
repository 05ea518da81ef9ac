/*
 * Stand-in for the mall's back-end server, which can't be had here: a small working replacement,
 * written from the app's loaders (com.allator.repository.http), that serves every resource they
 * call from the data file mall-data.json beside it and keeps its state (guests, SMS codes, auth
 * keys, balances, bonus transactions, favourites, profiles, invitations, feedback, receipts,
 * parking tickets, payments) in memory while it runs. It is not part of the app; the tests start
 * it in-process on a free loopback port and point the app at it through the system property
 * "mall.server". Without an SMS gateway, "sent" SMS codes are written to its log; without a
 * payment service, its payment page takes no money.
 */
package com.allator.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The HTTP side of the stand-in: routes, request parsing (JSON, query, multipart) and answers.
 * Errors are answered as {"error": message} with codes 400, 401 (missing or unknown auth key) and
 * 404. The app's requests carry "Authorization: Bearer key" and "X-Guest-Id".
 */
public final class MallServer {
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Mall mall;
    private final MallMaps maps;

    private MallServer(HttpServer http, Mall mall, MallMaps maps) {
        this.http = http;
        this.mall = mall;
        this.maps = maps;
        this.executor = Executors.newFixedThreadPool(4);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
    }

    /**
     * Starts on 127.0.0.1 at the given port (0 or none: a free one) and prints its address.
     * A second argument names another data file.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        MallServer server = args.length > 1
                ? start(port, Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8))
                : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Mall server stand-in at " + server.url()
                + " (run the app with -Dmall.server=" + server.url() + ")");
    }

    /**
     * Serves the mall-data.json on the class path.
     */
    public static MallServer start(int port) throws IOException {
        InputStream in = MallServer.class.getResourceAsStream("/mall-data.json");
        if (in == null) throw new IOException("mall-data.json is not on the class path");
        return start(port, new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public static MallServer start(int port, Reader data) throws IOException {
        JsonObject json;
        try (Reader reader = data) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MallServer server = new MallServer(http, new Mall(json), new MallMaps(json));
        http.start();
        Mall.LOG.info("started at " + server.url());
        return server;
    }

    /**
     * For example "http://127.0.0.1:41234/".
     */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /**
     * The last SMS code sent to msisdn and not used yet, as written to the log; null if none.
     */
    public String smsCode(long msisdn) {
        synchronized (mall) {
            return mall.smsCode(msisdn);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- requests

    private static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final HttpExchange exchange;
        final byte[] body;
        Map<String, Part> parts;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getPath();
            this.path = p.startsWith("/") ? p.substring(1) : p;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = readAll(in);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Mall.HttpError(400, "Ожидался JSON-объект");
            }
        }

        String query(String name) {
            String value = query.get(name);
            if (value == null) throw new Mall.HttpError(400, "Нет параметра " + name);
            return value;
        }

        /**
         * multipart/form-data parts by name; a repeated name keeps the parts as name, name#1, ...
         */
        Map<String, Part> parts() {
            if (parts == null) parts = Part.parse(header("Content-Type"), body);
            return parts;
        }

        String part(String name) {
            Part part = parts().get(name);
            return part == null ? null : new String(part.bytes, StandardCharsets.UTF_8);
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Part {
        final byte[] bytes;

        Part(byte[] bytes) {
            this.bytes = bytes;
        }

        private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

        static Map<String, Part> parse(String contentType, byte[] body) {
            Map<String, Part> parts = new HashMap<>();
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) throw new Mall.HttpError(400, "Ожидался multipart/form-data");
            String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length;
                if (headersStart + 2 > body.length || (body[headersStart] == '-' && body[headersStart + 1] == '-')) break;
                headersStart += 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersStart);
                if (headersEnd < 0 || next < 0) break;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                int contentStart = headersEnd + 4;
                int contentEnd = next - 2;
                Matcher m = NAME.matcher(headers);
                if (m.find() && contentEnd >= contentStart) {
                    byte[] content = new byte[contentEnd - contentStart];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    String name = m.group(1);
                    String key = name;
                    for (int i = 1; parts.containsKey(key); i++) key = name + "#" + i;
                    parts.put(key, new Part(content));
                }
                start = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    /**
     * A non-JSON answer.
     */
    private static final class Binary {
        final String contentType;
        final byte[] bytes;

        Binary(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        try {
            Request request = new Request(exchange);
            if (request.path.startsWith("images/")) {
                answer = new Binary("image/png", image(request.path));
            } else {
                synchronized (mall) {
                    answer = route(request);
                }
            }
        } catch (Mall.HttpError e) {
            code = e.code;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            answer = error;
        } catch (Exception e) {
            Mall.LOG.log(Level.WARNING, "failed: " + exchange.getRequestURI(), e);
            code = 500;
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            answer = error;
        }
        Mall.LOG.fine(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        byte[] bytes;
        if (answer instanceof Binary) {
            exchange.getResponseHeaders().set("Content-Type", ((Binary) answer).contentType);
            bytes = ((Binary) answer).bytes;
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            bytes = GSON.toJson(absolute((JsonElement) answer, base)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(Request r) {
        Matcher m;
        String get = "GET".equals(r.method) ? r.path : null;
        String post = "POST".equals(r.method) ? r.path : null;

        // start data and catalogue
        if ("status".equals(get)) return mall.status();
        if ("service".equals(get)) return mall.service();
        if ((m = match("pages/(\\w+)", get)) != null) {
            return new Binary("text/html; charset=utf-8", mall.page(m.group(1)).getBytes(StandardCharsets.UTF_8));
        }
        if ("place/categories".equals(get)) return mall.dictionary("placeCategories");
        if ("place/types".equals(get)) return mall.dictionary("placeTypes");
        if ("places".equals(get)) return mall.placeList(optionalGuest(r));
        if ((m = match("places/(\\d+)", get)) != null) return mall.placeDetails(Integer.parseInt(m.group(1)));
        if ("offers".equals(get)) return mall.offerList();
        if ((m = match("offers/(\\d+)", get)) != null) return mall.offerDetails(Integer.parseInt(m.group(1)));
        if ("offer/types".equals(get)) return mall.dictionary("offerTypes");
        if ("bonuses".equals(get)) return mall.bonusList();
        if ((m = match("bonuses/(\\d+)", get)) != null) return mall.bonusDetails(Integer.parseInt(m.group(1)));
        if ("feedback/types".equals(get)) return mall.dictionary("feedbackTypes");
        if ("receipt/statuses".equals(get)) return mall.dictionary("receiptStatuses");
        if ("transaction/events".equals(get)) return mall.dictionary("transactionEvents");
        if ("transaction/types".equals(get)) return mall.dictionary("transactionTypes");
        if ((m = match("map/(\\d+)", get)) != null) return maps.map(Integer.parseInt(m.group(1)));
        if ("route".equals(get)) return maps.route(r.query("from"), r.query("to"));
        if ((m = match("avatars/(\\d+)\\.jpg", get)) != null) {
            return new Binary("image/jpeg", mall.avatar(Integer.parseInt(m.group(1))));
        }

        // guests
        if ("guest".equals(post)) return mall.createGuest(string(r.json(), "deviceId"));
        if ("favorites/available".equals(get)) return mall.availableFavorites();
        if ("favorites/liked".equals(get)) return mall.favorites(guest(r), true);
        if ("favorites/disliked".equals(get)) return mall.favorites(guest(r), false);
        if ("favorites/like".equals(post)) return mall.setFavorite(guest(r), placeId(r), true);
        if ("favorites/dislike".equals(post)) return mall.setFavorite(guest(r), placeId(r), false);
        if ("favorites/remove".equals(post)) return mall.setFavorite(guest(r), placeId(r), null);
        if ("feedback".equals(post)) {
            int images = 0;
            for (String name : r.parts().keySet()) {
                if (name.startsWith("images")) images++;
            }
            return mall.feedback(r.part("email"), r.part("message"), number(r.part("typeId")),
                    number(r.part("placeId")), images);
        }
        if ("parking/cost".equals(get)) return mall.parkingCost(r.query("ticket"));
        // the payment service's pages, opened by the app's web view without the user's key
        if ((m = match("payments/([\\w-]+)", get)) != null) {
            return new Binary("text/html; charset=utf-8", mall.paymentPage(m.group(1)).getBytes(StandardCharsets.UTF_8));
        }
        if ((m = match("payments/([\\w-]+)/success", get)) != null) {
            return new Binary("text/html; charset=utf-8", mall.paymentReturn(m.group(1)).getBytes(StandardCharsets.UTF_8));
        }

        if ("push/token".equals(post)) {
            Mall.Account user = r.header("Authorization") == null ? null : mall.user(r.header("Authorization"));
            return mall.pushToken(user, user == null ? guest(r) : 0, string(r.json(), "token"));
        }

        // sign in
        if ("auth/register".equals(post)) return mall.register(r.json().get("msisdn").getAsLong());
        if ("auth/restore".equals(post)) return mall.restore(r.json().get("msisdn").getAsLong());
        if ("auth/login".equals(post)) {
            JsonObject body = r.json();
            return mall.login(body.get("msisdn").getAsLong(), string(body, "code"));
        }

        // the signed-in user
        if (get == null && post == null) throw new Mall.HttpError(404, "Нет такого ресурса");
        boolean known = get != null
                ? get.matches("account|subscriptions|card|transactions|bonus-transactions(/\\d+)?|invite/check|qr/verify")
                : post.matches("account|subscriptions|bonuses/\\d+/(request|activate)|lucky|invite|qr|receipt/(send|update|validate)|parking/pay");
        if (!known) throw new Mall.HttpError(404, "Нет такого ресурса");
        Mall.Account user = mall.user(r.header("Authorization"));
        if ("account".equals(get)) return mall.account(user);
        if ("account".equals(post)) {
            String info = r.part("info");
            if (info == null) throw new Mall.HttpError(400, "Нет данных профиля");
            Part avatar = r.parts().get("avatar");
            return mall.updateAccount(user, JsonParser.parseString(info).getAsJsonObject(),
                    avatar == null ? null : avatar.bytes);
        }
        if ("subscriptions".equals(get)) return mall.subscriptions(user);
        if ("subscriptions".equals(post)) return mall.updateSubscriptions(user, r.json());
        if ("card".equals(get)) return mall.card(user);
        if ("transactions".equals(get)) return mall.transactions(user);
        if ((m = match("bonuses/(\\d+)/request", post)) != null) {
            return mall.requestBonus(user, Integer.parseInt(m.group(1)));
        }
        if ((m = match("bonuses/(\\d+)/activate", post)) != null) {
            return mall.activateBonus(user, Integer.parseInt(m.group(1)), string(r.json(), "code"));
        }
        if ("lucky".equals(post)) return mall.lucky(user);
        if ("bonus-transactions".equals(get)) {
            return mall.bonusTransactions(user, Boolean.parseBoolean(r.query("activated")));
        }
        if ((m = match("bonus-transactions/(\\d+)", get)) != null) {
            return mall.bonusTransaction(user, Integer.parseInt(m.group(1)));
        }
        if ("invite/check".equals(get)) return mall.checkInvite(user, Long.parseLong(r.query("msisdn")));
        if ("invite".equals(post)) {
            JsonObject body = r.json();
            return mall.invite(user, body.get("msisdn").getAsLong(), string(body, "message"));
        }
        if ("qr/verify".equals(get)) return mall.verifyQr(user, r.query("qr"));
        if ("qr".equals(post)) return mall.sendQr(user, string(r.json(), "qr"));
        if ("receipt/send".equals(post) || "receipt/update".equals(post)) {
            Part image = r.parts().get("image");
            return mall.sendReceipt(user, r.part("receiptId"), r.part("qrdata"),
                    image == null ? null : image.bytes, "receipt/update".equals(post));
        }
        if ("receipt/validate".equals(post)) {
            JsonObject body = r.json();
            return mall.validateReceipt(user, string(body, "id"), string(body, "data"));
        }
        if ("parking/pay".equals(post)) {
            JsonObject body = r.json();
            return mall.parkingPay(user, string(body, "ticket"), string(body, "method"));
        }
        throw new Mall.HttpError(404, "Нет такого ресурса");
    }

    private static Matcher match(String regex, String path) {
        if (path == null) return null;
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private int guest(Request r) {
        return mall.guest(r.header("X-Guest-Id"));
    }

    private int optionalGuest(Request r) {
        return r.header("X-Guest-Id") == null ? 0 : guest(r);
    }

    private static int placeId(Request r) {
        JsonElement id = r.json().get("placeId");
        if (id == null) throw new Mall.HttpError(400, "Нет параметра placeId");
        return id.getAsInt();
    }

    private static String string(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Mall.HttpError(400, "Ожидалось число: " + s);
        }
    }

    /**
     * Paths of the data file ("/images/..", "/pages/..", "/avatars/..") and of payment pages
     * ("/payments/..") become addresses on this server.
     */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/images/") || s.startsWith("/pages/") || s.startsWith("/avatars/")
                    || s.startsWith("/payments/")) {
                return new JsonPrimitive(base + s.substring(1));
            }
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) copy.add(absolute(item, base));
            return copy;
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue(), base));
            }
            return copy;
        }
        return e;
    }

    /**
     * A picture for any image name: a tile in a colour of the name, darker at the bottom.
     */
    private static byte[] image(String name) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
        g.setColor(color);
        g.fillRect(0, 0, 160, 120);
        g.setColor(color.darker());
        g.fillRect(0, 80, 160, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
