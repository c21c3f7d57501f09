// Stand-in for the shop's REST server, which can't be had here: a small in-memory server for the
// paths of nl.lorberix.api.Lorberix, loaded at start from stubs/seed.json. Written from the
// client's calls only.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Each request goes through handle, which runs route under the server's lock, so only one request
 * at a time reads or changes the shared JSON tree in data. route either returns a JSON body, or
 * throws a Reply that carries an error status or a file's bytes. handle turns any other runtime
 * exception into a 400. Only login and forgot-password are answered without a bearer token from
 * the in-memory token set. Changes edit the tree in place and last until reset() reloads the seed.
 * A PATCH edits a deep copy and is copied back only when every operation succeeds, so a failing
 * patch leaves the record unchanged.
 */
public class ShopServer {
    static final Gson gson = new Gson();

    final HttpServer http;
    final Path seed;
    final Path files;
    final Set<String> tokens = new HashSet<>();
    final OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
    JsonObject data;
    long nextId = 10000;

    ShopServer(int port, Path seed, Path seedFiles) throws IOException {
        this.seed = seed;
        files = Files.createTempDirectory("shop-files");
        try (java.util.stream.Stream<Path> seeded = Files.list(seedFiles)) {
            for (Path p : (Iterable<Path>) seeded::iterator) {
                Files.copy(p, files.resolve(p.getFileName()));
            }
        }
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Loads the seed again, dropping every change; issued tokens stay valid. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        // Ages in the seed become timestamps, so "today" and "this week" always have orders.
        for (String table : new String[] { "orders", "products", "shop_comments", "product_comments", "notifications" }) {
            for (JsonElement e : data.getAsJsonArray(table)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("created_at", now.minusHours(o.get("age_hours").getAsLong()).toString());
            }
        }
    }

    /** Starts on the given port (0 for any free one), loading stubs/seed.json and stubs/files. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port, Paths.get("stubs", "seed.json"), Paths.get("stubs", "files"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in serving " + server.endpoint());
    }

    /** An answer: status and JSON body (null for none), or a file's bytes and type. */
    static class Reply extends RuntimeException {
        final int status;
        final JsonElement body;
        byte[] file;
        String type;

        Reply(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static JsonObject message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    static Reply error(int status, String message) {
        return new Reply(status, message(message));
    }

    static JsonObject wrap(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return o;
    }

    void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = new Reply(200, route(ex));
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e);
        }
        if (reply.body == null && reply.file == null) {
            ex.sendResponseHeaders(reply.status == 200 ? 204 : reply.status, -1);
        } else {
            byte[] bytes = reply.file != null ? reply.file : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.file != null ? reply.type : "application/json; charset=UTF-8");
            ex.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    JsonElement route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = "//" + ex.getRequestHeaders().getFirst("Host");
        String path = String.join("/", p);

        if (p[0].equals("files") && p.length == 2) {
            throw file(p[1]);
        }
        if (method.equals("POST") && path.equals("auth/login")) {
            JsonObject user = body(ex).getAsJsonObject();
            JsonObject account = data.getAsJsonObject("account");
            if (!account.get("username").getAsString().equals(str(user, "username"))
                    || !account.get("password").getAsString().equals(str(user, "password"))) {
                throw error(401, "Wrong e-mail address or password");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject auth = new JsonObject();
            auth.addProperty("token", token);
            return auth;
        }
        if (method.equals("POST") && path.equals("auth/forgot-password")) {
            String username = str(body(ex).getAsJsonObject(), "username");
            if (!data.getAsJsonObject("account").get("username").getAsString().equals(username)) {
                throw error(404, "No account is known for " + username);
            }
            return message("A reset link was sent to " + username);
        }
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            throw error(401, "Authentication required");
        }

        switch (method + " " + p[0]) {
            case "GET account":
                return wrap("profile", profile(host));
            case "PUT account": {
                JsonObject pw = body(ex).getAsJsonObject();
                JsonObject account = data.getAsJsonObject("account");
                if (!account.get("password").getAsString().equals(str(pw, "oldPassword"))) {
                    throw error(422, "The current password is wrong");
                }
                String next = str(pw, "newPassword");
                if (next == null || next.length() < 6) {
                    throw error(422, "The new password needs at least 6 characters");
                }
                if (!next.equals(str(pw, "newPasswordConfirmation"))) {
                    throw error(422, "The new passwords do not match");
                }
                account.addProperty("password", next);
                return message("Your password was changed");
            }
            case "POST account": {
                String file = upload(ex);
                data.getAsJsonObject("account").getAsJsonObject("profile").addProperty("avatar", file);
                JsonObject paths = new JsonObject();
                paths.addProperty("avatar_path", host + "/files/" + file);
                paths.addProperty("avatar_thumb_path", host + "/files/" + file);
                return paths;
            }
            case "GET categories":
                return wrap("categories", data.get("categories"));
            case "GET dashboard":
                return dashboard(q.getOrDefault("filters", ""));
            case "GET faq_categories":
                if (p.length == 1) {
                    return wrap("faq_categories", data.get("faq_categories"));
                }
                return wrap("faqs", page(filter("faqs", f -> f.get("category").getAsString().equals(p[1]), this::faq), q));
            case "GET faqs": {
                JsonObject faq = find("faqs", p[1]);
                if (p.length > 2) {
                    return wrap("faqs", filter("faqs", f -> f.get("category").equals(faq.get("category")) && f != faq, this::faq));
                }
                return wrap("faq", faq(faq));
            }
            case "POST faqs":
                find("faqs", p[1]);
                return null;
            case "GET invoices":
                if (p.length > 1) {
                    return wrap("invoice", find("invoices", p[1]));
                }
                return wrap("invoices", page(all("invoices"), q));
            case "GET news":
                if (p.length > 1) {
                    JsonObject news = find("news", p[1]);
                    JsonObject full = news(news, host);
                    full.add("content", news.get("body"));
                    return wrap("news", full);
                }
                return wrap("news", page(filter("news", n -> true, n -> news(n, host)), q));
            case "GET notifications":
                return notifications();
            case "DELETE notifications":
                remove("notifications", find("notifications", p[1]));
                return null;
            case "GET orders":
                if (p.length > 1 && p[1].equals("status")) {
                    return wrap("status", data.get("order_status"));
                }
                if (p.length > 1) {
                    return linkedOrders("order", List.of(find("orders", p[1])));
                }
                return linkedOrders("orders", page(orders(q.get("status"), q.get("q")), q));
            case "PATCH orders": {
                JsonObject order = find("orders", p[1]);
                JsonObject patched = order.deepCopy();
                for (JsonElement op : body(ex).getAsJsonArray()) {
                    JsonObject patch = op.getAsJsonObject();
                    if (!str(patch, "path").equals("/status") || !data.getAsJsonObject("order_status").has(patch.get("value").getAsString())) {
                        throw error(422, "Cannot apply " + patch);
                    }
                    patched.add("status", patch.get("value"));
                }
                return linkedOrders("order", List.of(commit(order, patched)));
            }
            case "DELETE orders":
                remove("orders", find("orders", p[1]));
                return message("Order " + p[1] + " was deleted");
            case "GET products":
                if (p.length > 1) {
                    return linkedProduct(find("products", p[1]), host);
                }
                return wrap("products", page(products(q), q));
            case "PATCH products":
                return patchProduct(find("products", p[1]), body(ex).getAsJsonArray(), host);
            case "DELETE products":
                remove("products", find("products", p[1]));
                return null;
            case "POST products": {
                JsonObject product = find("products", p[1]);
                JsonObject picture = new JsonObject();
                picture.addProperty("id", nextId++);
                picture.addProperty("is_main", product.getAsJsonArray("pictures").size() == 0);
                picture.addProperty("file", upload(ex));
                product.getAsJsonArray("pictures").add(picture);
                return wrap("picture", picture(picture, host));
            }
            case "GET pictures":
                return wrap("picture", picture(findPicture(p[1])[1], host));
            case "PUT pictures": {
                JsonObject[] found = findPicture(p[1]);
                if (p.length > 2) {
                    for (JsonElement e : found[0].getAsJsonArray("pictures")) {
                        e.getAsJsonObject().addProperty("is_main", e == found[1]);
                    }
                    return linkedProduct(found[0], host);
                }
                found[1].addProperty("file", upload(ex));
                return wrap("picture", picture(found[1], host));
            }
            case "DELETE pictures": {
                JsonObject[] found = findPicture(p[1]);
                found[0].getAsJsonArray("pictures").remove(found[1]);
                return null;
            }
            case "GET shop_comments":
                return wrap("shop_comments", page(all("shop_comments"), q));
            case "GET product_comments":
                return wrap("product_comments", page(filter("product_comments", c -> true, this::productComment), q));
            default:
                throw error(404, "No such path: " + method + " /" + path);
        }
    }

    // ---- data access

    List<JsonObject> all(String table) {
        return filter(table, o -> true, o -> o);
    }

    List<JsonObject> filter(String table, Predicate<JsonObject> keep, java.util.function.Function<JsonObject, JsonObject> view) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (keep.test(e.getAsJsonObject())) {
                result.add(view.apply(e.getAsJsonObject()));
            }
        }
        return result;
    }

    JsonObject find(String table, String id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            JsonElement key = o.has("id") ? o.get("id") : o.get("userKey");
            if (key.getAsString().equals(id)) {
                return o;
            }
        }
        throw error(404, "No " + table + " with id " + id);
    }

    JsonObject[] findPicture(String id) {
        for (JsonObject product : all("products")) {
            for (JsonElement e : product.getAsJsonArray("pictures")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return new JsonObject[] { product, e.getAsJsonObject() };
                }
            }
        }
        throw error(404, "No picture with id " + id);
    }

    /** Removes a record, and with it what points at it, so that every other list still answers. */
    void remove(String table, JsonObject o) {
        data.getAsJsonArray(table).remove(o);
        String id = String.valueOf(str(o, "id"));
        for (JsonObject c : filter("product_comments", c -> table.equals("products") && id.equals(str(c, "product")), c -> c)) {
            remove("product_comments", c);
        }
        for (JsonObject n : filter("notifications", n -> table.equals(target(n)) && id.equals(str(n, n.has("order") ? "order" : "comment")), n -> n)) {
            remove("notifications", n);
        }
    }

    /** The table of the record that a notification points at. */
    static String target(JsonObject n) {
        return n.has("order") ? "orders" : n.get("notification_type").getAsInt() == 3 ? "product_comments" : "shop_comments";
    }

    /** JSON Patch applies whole or not at all: operations go to a copy, kept once all applied. */
    static JsonObject commit(JsonObject record, JsonObject patched) {
        for (Map.Entry<String, JsonElement> e : patched.entrySet()) {
            record.add(e.getKey(), e.getValue());
        }
        return record;
    }

    static List<JsonObject> page(List<JsonObject> list, Map<String, String> q) {
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "20"));
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        return list.subList(Math.min(list.size(), (page - 1) * perPage), Math.min(list.size(), page * perPage));
    }

    // ---- views

    JsonObject profile(String host) {
        JsonObject profile = data.getAsJsonObject("account").getAsJsonObject("profile").deepCopy();
        if (profile.has("avatar") && !profile.get("avatar").isJsonNull()) {
            profile.addProperty("avatar_path", host + "/files/" + profile.get("avatar").getAsString());
            profile.addProperty("avatar_thumb_path", host + "/files/" + profile.get("avatar").getAsString());
        }
        return profile;
    }

    JsonObject faq(JsonObject faq) {
        JsonObject view = faq.deepCopy();
        view.add("category", find("faq_categories", faq.get("category").getAsString()));
        return view;
    }

    JsonObject news(JsonObject news, String host) {
        JsonObject view = news.deepCopy();
        view.remove("body");
        view.addProperty("image", "http:" + host + "/files/" + news.get("image").getAsString());
        return view;
    }

    JsonObject productComment(JsonObject comment) {
        JsonObject view = comment.deepCopy();
        view.add("product_name", find("products", comment.get("product").getAsString()).get("name"));
        return view;
    }

    static JsonObject picture(JsonObject picture, String host) {
        JsonObject view = new JsonObject();
        String url = host + "/files/" + picture.get("file").getAsString();
        view.add("id", picture.get("id"));
        view.add("is_main", picture.get("is_main"));
        view.addProperty("original", url);
        view.addProperty("thumbnail", url);
        view.addProperty("small_thumbnail", url);
        return view;
    }

    List<JsonObject> orders(String status, String query) {
        List<String> statuses = status == null || status.isEmpty() ? null : List.of(status.split(","));
        List<JsonObject> result = filter("orders", o -> (statuses == null || statuses.contains(o.get("status").getAsString()))
                && (query == null || query.isEmpty() || matches(o, query.toLowerCase(Locale.ROOT))), o -> o);
        result.sort(Comparator.comparing((JsonObject o) -> o.get("created_at").getAsString()).reversed());
        return result;
    }

    boolean matches(JsonObject order, String query) {
        JsonObject buyer = find("persons", order.get("buyer").getAsString());
        StringBuilder text = new StringBuilder(order.get("order_number").getAsString());
        text.append(' ').append(str(buyer, "first_name")).append(' ').append(str(buyer, "last_name"));
        for (JsonElement item : order.getAsJsonArray("items")) {
            text.append(' ').append(str(item.getAsJsonObject(), "name"));
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(query);
    }

    /** Orders in the links/linked form: buyer and order_items are ids, resolved from "linked". */
    JsonObject linkedOrders(String key, List<JsonObject> orders) {
        JsonArray list = new JsonArray();
        JsonArray buyers = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject view = order.deepCopy();
            JsonArray itemIds = new JsonArray();
            int n = 0;
            for (JsonElement e : view.remove("items").getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("id", order.get("id").getAsLong() * 100 + n++);
                itemIds.add(item.get("id"));
                items.add(item);
                if (n == 1) {
                    view.add("first_order_item", item);
                }
            }
            JsonObject links = new JsonObject();
            links.add("buyer", view.remove("buyer"));
            links.add("order_items", itemIds);
            view.add("links", links);
            buyers.add(find("persons", links.get("buyer").getAsString()));
            list.add(view);
        }
        JsonObject linked = new JsonObject();
        linked.add("buyer", buyers);
        linked.add("order_items", items);
        JsonObject result = wrap(key, key.equals("order") ? list.get(0) : list);
        result.add("linked", linked);
        return result;
    }

    List<JsonObject> products(Map<String, String> q) {
        String query = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int stock = Integer.parseInt(q.getOrDefault("stock", "0"));
        boolean lessThan = "lt".equals(q.get("stock_operator"));
        List<JsonObject> result = filter("products", o -> (!lessThan || o.get("stock").getAsInt() < stock)
                && (query.isEmpty() || o.get("id").getAsString().equals(query) || str(o, "name").toLowerCase(Locale.ROOT).contains(query)),
                this::product);
        String orderBy = q.getOrDefault("order_by", "id");
        Comparator<JsonObject> order = orderBy.equals("name") ? Comparator.comparing(o -> str(o, "name"))
                : Comparator.comparingDouble(o -> o.get(orderBy).getAsDouble());
        result.sort("desc".equals(q.get("direction")) ? order.reversed() : order);
        return result;
    }

    JsonObject product(JsonObject product) {
        JsonObject view = new JsonObject();
        for (String key : new String[] { "id", "name", "summary", "stock", "created_at" }) {
            view.add(key, product.get(key));
        }
        JsonObject main = main(product);
        if (main != null) {
            view.add("price", main.get("price"));
        }
        return view;
    }

    /** The product's main price, or null. */
    static JsonObject main(JsonObject product) {
        for (JsonElement price : product.getAsJsonArray("prices")) {
            if (price.getAsJsonObject().get("is_main").getAsBoolean()) {
                return price.getAsJsonObject();
            }
        }
        return null;
    }

    /** A product with its pictures, categories and prices in the links/linked form. */
    JsonObject linkedProduct(JsonObject product, String host) {
        JsonObject view = product(product);
        JsonObject links = new JsonObject();
        JsonObject linked = new JsonObject();
        JsonArray pictures = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("pictures")) {
            pictures.add(picture(e.getAsJsonObject(), host));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement id : product.getAsJsonArray("categories")) {
            categories.add(find("categories", id.getAsString()));
        }
        linked.add("pictures", pictures);
        linked.add("categories", categories);
        linked.add("prices", product.get("prices"));
        for (Map.Entry<String, JsonElement> e : linked.entrySet()) {
            JsonArray ids = new JsonArray();
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                ids.add(o.getAsJsonObject().get("id"));
            }
            links.add(e.getKey(), ids);
        }
        view.add("links", links);
        JsonObject result = wrap("product", view);
        result.add("linked", linked);
        return result;
    }

    JsonObject patchProduct(JsonObject record, JsonArray patches, String host) {
        JsonObject product = record.deepCopy();
        for (JsonElement e : patches) {
            JsonObject patch = e.getAsJsonObject();
            String op = str(patch, "op");
            if (!str(patch, "path").startsWith("/")) {
                throw error(422, "A JSON Pointer starts with /: " + patch);
            }
            String[] path = str(patch, "path").substring(1).split("/");
            if (op.equals("replace") && path[0].equals("name") && !str(patch, "value").isEmpty()) {
                product.add("name", patch.get("value"));
            } else if (path.length == 3 && path[1].equals("categories") && (op.equals("add") || op.equals("remove"))) {
                JsonArray categories = product.getAsJsonArray("categories");
                JsonElement id = find("categories", path[2]).get("id");
                categories.remove(id);
                if (op.equals("add")) {
                    categories.add(id);
                }
            } else if (op.equals("replace") && path.length == 3 && path[1].equals("prices")) {
                JsonObject value = patch.getAsJsonObject("value");
                boolean found = false;
                for (JsonElement p : product.getAsJsonArray("prices")) {
                    JsonObject price = p.getAsJsonObject();
                    if (price.get("id").getAsString().equals(path[2])) {
                        price.add("price", value.get("price"));
                        price.add("is_main", value.get("is_main"));
                        found = true;
                    } else if (value.get("is_main").getAsBoolean()) {
                        price.addProperty("is_main", false);
                    }
                }
                if (!found) {
                    throw error(404, "No price with id " + path[2]);
                }
            } else if (op.equals("replace") && path.length == 1 && path[0].equals("prices") && patch.get("value").isJsonArray()) {
                // The whole list; a price without an id is a new one.
                for (JsonElement p : patch.getAsJsonArray("value")) {
                    if (p.getAsJsonObject().get("id").getAsLong() == 0) {
                        p.getAsJsonObject().addProperty("id", nextId++);
                    }
                }
                product.add("prices", patch.get("value"));
            } else if (op.equals("replace") && path.length == 1 && path[0].equals("price") && main(product) != null) {
                // The product's price is its main price's.
                main(product).addProperty("price", patch.get("value").getAsDouble());
            } else {
                throw error(422, "Cannot apply " + patch);
            }
        }
        return linkedProduct(commit(record, product), host);
    }

    JsonObject notifications() {
        String[] names = { "new_orders", "product_sold_out", "new_shop_comments", "new_product_comments" };
        JsonArray groups = new JsonArray();
        int total = 0;
        for (int type = 0; type < names.length; type++) {
            JsonArray list = new JsonArray();
            for (JsonObject n : all("notifications")) {
                if (n.get("notification_type").getAsInt() == type) {
                    list.add(notification(n));
                }
            }
            if (list.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("name", names[type]);
                group.add("notifications", list);
                groups.add(wrap("notification_group", group));
                total += list.size();
            }
        }
        JsonObject result = wrap("notifications", groups);
        result.addProperty("total", total);
        return result;
    }

    JsonObject notification(JsonObject n) {
        JsonObject view = new JsonObject();
        view.add("id", n.get("id"));
        view.add("notification_type", n.get("notification_type"));
        view.add("notification_text", n.get("notification_text"));
        view.add("createdAt", n.get("created_at"));
        JsonObject payload = new JsonObject();
        if (n.has("order")) {
            JsonObject order = find("orders", n.get("order").getAsString());
            JsonObject buyer = find("persons", order.get("buyer").getAsString());
            payload.add("id", order.get("id"));
            payload.addProperty("buyerName", str(buyer, "first_name") + " " + str(buyer, "last_name"));
            payload.add("firstItem", order.getAsJsonArray("items").get(0).getAsJsonObject().get("name"));
            payload.add("serialNumber", order.get("order_number"));
            payload.add("price", order.get("price"));
        } else {
            JsonObject comment = find(target(n), n.get("comment").getAsString());
            payload.add("id", comment.get("id"));
            payload.add("customerName", comment.get("commenter"));
            if (target(n).equals("product_comments")) {
                payload.add("productName", productComment(comment).get("product_name"));
            }
        }
        view.add("payload", payload);
        return view;
    }

    JsonObject dashboard(String filters) {
        List<String> scopes = List.of(filters.split(","));
        JsonObject dashboard = new JsonObject();
        if (scopes.contains("invoice")) {
            JsonObject invoice = new JsonObject();
            invoice.addProperty("unpaid_count", filter("invoices", i -> i.get("payment_status").getAsInt() == 6, i -> i).size());
            dashboard.add("invoice", invoice);
        }
        if (scopes.contains("order")) {
            OffsetDateTime today = now.toLocalDate().atStartOfDay().atOffset(ZoneOffset.UTC);
            JsonObject order = new JsonObject();
            order.add("today", orderOverview(today));
            order.add("week", orderOverview(today.with(DayOfWeek.MONDAY)));
            order.add("month", orderOverview(today.withDayOfMonth(1)));
            dashboard.add("order", order);
        }
        if (scopes.contains("data")) {
            JsonObject usage = data.getAsJsonObject("usage");
            JsonObject max = data.getAsJsonObject("package").getAsJsonObject("max_web_space");
            JsonObject web = new JsonObject();
            web.add("usage", usage);
            web.add("max", max);
            web.addProperty("percentage", usage.get("val").getAsFloat() / max.get("val").getAsFloat());
            dashboard.add("data", web);
        }
        if (scopes.contains("feedback")) {
            JsonObject feedback = new JsonObject();
            for (String kind : new String[] { "product", "shop" }) {
                List<JsonObject> comments = all(kind + "_comments");
                feedback.addProperty(kind + "_comment_count", comments.size());
                feedback.addProperty(kind + "_comment_online_count", comments.stream().filter(c -> c.get("online").getAsBoolean()).count());
            }
            dashboard.add("feedback", feedback);
        }
        if (scopes.contains("package")) {
            JsonObject pak = data.getAsJsonObject("package").deepCopy();
            pak.addProperty("product_number", data.getAsJsonArray("products").size());
            dashboard.add("package", pak);
        }
        return dashboard;
    }

    JsonObject orderOverview(OffsetDateTime since) {
        int amount = 0;
        double income = 0, discount = 0;
        for (JsonObject o : all("orders")) {
            if (!OffsetDateTime.parse(str(o, "created_at")).isBefore(since)) {
                amount++;
                income += o.get("price").getAsDouble();
                discount += o.get("discount").getAsDouble();
            }
        }
        JsonObject overview = new JsonObject();
        overview.addProperty("amount", amount);
        overview.addProperty("income", Math.round(income * 100) / 100.0);
        overview.addProperty("discount", Math.round(discount * 100) / 100.0);
        return overview;
    }

    // ---- HTTP helpers

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    static byte[] read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static JsonElement body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(read(ex), StandardCharsets.UTF_8));
    }

    /** Stores the "file" part of a multipart body and answers the stored file's name. */
    String upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.replaceFirst(".*boundary=", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                String content = part.substring(headerEnd + 4, part.length() - 2);
                String name = "upload-" + (nextId++) + (part.substring(0, headerEnd).contains("png") ? ".png" : ".jpg");
                Files.write(files.resolve(name), content.getBytes(StandardCharsets.ISO_8859_1));
                return name;
            }
        }
        throw error(422, "No file part in the upload");
    }

    Reply file(String name) throws IOException {
        Path file = files.resolve(name).normalize();
        if (!file.getParent().equals(files) || !Files.exists(file)) {
            throw error(404, "No such file");
        }
        Reply reply = new Reply(200, null);
        reply.file = Files.readAllBytes(file);
        reply.type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        return reply;
    }
}
