// Stand-in for the store's web service (/Services.asmx on store.example, shop-api.example,
// matjar.example and shop.example), which can't be had here. A small HTTP server on 127.0.0.1 that
// the app reaches as its HTTP proxy: it answers the calls the app makes from store.json, keeps the
// users, orders, order lines and tokens the app sends while it runs, and serves the product images.
package store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreServer {
    private static final List<String> HOSTS = Arrays.asList("store.example", "shop-api.example", "matjar.example", "shop.example");
    private static StoreServer instance;
    public final JSONObject data;
    private final ServerSocket server;

    // A plain socket rather than the JDK's HTTP server: the app may put raw text in its URLs (Topic's
    // blank ProductID), and the JDK's client sends it as is, which that server refuses.
    private StoreServer() throws IOException, JSONException {
        data = new JSONObject(new String(read("/store.json"), StandardCharsets.UTF_8));
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> handle(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    // Starts the server once and points the JVM's HTTP proxy at it, so that the fixed hosts in the
    // app's URLs reach it; the start and the tests call this.
    public static synchronized StoreServer start() throws IOException, JSONException {
        if (instance == null) {
            instance = new StoreServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.server.getLocalPort()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return instance;
    }

    private void handle(Socket socket) {
        try (Socket closing = socket; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b = 0; b != -1 && !head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n"); ) {
                b = in.read();
                head.write(b);
            }
            String[] lines = head.toString(StandardCharsets.UTF_8).split("\r\n");
            String line = lines[0];
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            String host = null;
            for (String header : lines) {
                if (header.toLowerCase().startsWith("host:")) {
                    host = header.substring(5).trim();
                }
            }
            URI uri = new URI(encode(target));
            byte[] body = null;
            String type = "application/json; charset=utf-8";
            host = uri.getHost() != null ? uri.getHost() : String.valueOf(host);
            String path = uri.getPath();
            if (!HOSTS.contains(host.replaceFirst(":.*", ""))) {
                body = null;
            } else if (path.startsWith("/Services.asmx/")) {
                String answer = answer(path.substring("/Services.asmx/".length()), query(uri.getRawQuery()));
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/images/") && getClass().getResource(path) != null) {
                body = read(path);
                type = "image/png";
            }
            if (body == null) {
                body = ("Not found: " + uri).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
            out.write(((type.equals("text/plain") ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
        } catch (IOException | JSONException | URISyntaxException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    // Percent-encodes the bytes a URI can't hold as they are (spaces, UTF-8 text), as a real server reads them.
    private static String encode(String target) {
        StringBuilder encoded = new StringBuilder();
        for (byte b : target.getBytes(StandardCharsets.UTF_8)) {
            encoded.append(b > 32 && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        }
        return encoded.toString();
    }

    private synchronized String answer(String call, Map<String, String> q) throws JSONException {
        JSONObject result = new JSONObject();
        switch (call) {
            case "GetMainCategory":
                return result.put("MainCategory", data.getJSONArray("MainCategory")).toString();
            case "GetProduct":
                return result.put("MyProducts", select(data.getJSONArray("Products"), "MainCategoryID", q.get("MainCategoryID"))).toString();
            case "getNewArrival":
            case "getPopular":
                JSONArray feed = new JSONArray();
                JSONArray ids = data.getJSONArray(call.equals("getPopular") ? "Popular" : "NewArrival");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject product = find(data.getJSONArray("Products"), "ID", ids.getString(i));
                    feed.put(new JSONObject().put("Name", product.get("Name")).put("Price", product.get("Price"))
                            .put("Image", product.get("Image")).put("ProductID", product.get("ID")));
                }
                return result.put(call.equals("getPopular") ? "Popular" : "NewArrival", feed).toString();
            case "GetcatproductbyID":
                return result.put("Products", select(data.getJSONArray("Products"), "ID", q.get("ProductID"))).toString();
            case "GetImageProduct":
                JSONObject product = find(data.getJSONArray("Products"), "ID", q.get("ProductID"));
                JSONArray images = product == null ? new JSONArray() : product.getJSONArray("Images");
                for (int i = 0; i < 4; i++) {
                    result.put("ImageURL" + (i + 1), i < images.length() ? images.getString(i) : "NOT_FOUND");
                }
                return result.toString();
            case "GetAboutUS":
                return result.put("AboutUS", data.getString("AboutUS")).toString();
            case "AddUser":
                JSONArray users = data.getJSONArray("Users");
                if (find(users, "phone", phone(q.get("phone"))) != null) {
                    return result.put("Error", "phone already used").toString();
                }
                int id = users.length() + 1;
                users.put(new JSONObject().put("ID", id).put("first_name", q.get("first_name")).put("last_name", q.get("last_name"))
                        .put("email", q.get("email")).put("phone", phone(q.get("phone"))).put("Points", "0").put("WishList", new JSONArray()));
                return result.put("ID", String.valueOf(id)).toString();
            case "Login":
                JSONObject user = find(data.getJSONArray("Users"), "phone", phone(q.get("phone")));
                if (user == null) {
                    return result.put("Error", "no user with this phone").toString();
                }
                JSONObject profile = new JSONObject();
                for (String key : new String[]{"ID", "first_name", "last_name", "email", "phone"}) {
                    profile.put(key, user.get(key));
                }
                return result.put("USER", new JSONArray().put(profile)).toString();
            case "Insert_Token":
                data.getJSONArray("Tokens").put(new JSONObject(q));
                return "OK";
            case "Points":
                user = find(data.getJSONArray("Users"), "ID", q.get("userid"));
                return (user == null ? result.put("Error", "no such user") : result.put("Points", user.getString("Points"))).toString();
            case "GetWishList":
                user = find(data.getJSONArray("Users"), "ID", q.get("UserID"));
                JSONArray wishes = user == null ? new JSONArray() : user.getJSONArray("WishList");
                JSONArray rows = new JSONArray();
                for (int i = 0; i < wishes.length(); i++) {
                    JSONObject row = new JSONObject(find(data.getJSONArray("Products"), "ID", wishes.getJSONObject(i).getString("ProductID")).toString());
                    rows.put(row.put("quantity", wishes.getJSONObject(i).getInt("quantity")));
                }
                return result.put("MyProducts", rows).toString();
            case "GetCities":
                return result.put("Cities", data.getJSONArray("Cities")).toString();
            case "GetDistrict":
                JSONObject city = find(data.getJSONArray("Cities"), "ID", q.get("CityID"));
                return result.put("District", city == null ? new JSONArray() : city.getJSONArray("Districts")).toString();
            case "GetDeliveryPrice":
                city = find(data.getJSONArray("Cities"), "ID", q.get("CityID"));
                JSONObject district = city == null ? null : find(city.getJSONArray("Districts"), "ID", q.get("DistrictID"));
                return (district == null ? result.put("Error", "no delivery there") : result.put("DeliveryPrice", district.get("DeliveryPrice"))).toString();
            case "Order":
                JSONArray orders = data.getJSONArray("Orders");
                JSONObject order = new JSONObject(q).put("OrderID", String.valueOf(orders.length() + 1));
                orders.put(order);
                return result.put("OrderID", order.getString("OrderID")).toString();
            case "OrderUserProduct":
                if (find(data.getJSONArray("Orders"), "OrderID", q.get("OrderID")) == null) {
                    return result.put("Done", "Error").toString();
                }
                data.getJSONArray("OrderLines").put(new JSONObject(q));
                return result.put("Done", "added").toString();
            default:
                return null;
        }
    }

    // A "+" before the phone may come as a space once decoded.
    private static String phone(String phone) {
        return phone == null ? "" : phone.trim().replaceFirst("^\\+", "");
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        JSONArray found = select(rows, key, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONArray select(JSONArray rows, String key, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                found.put(rows.getJSONObject(i));
            }
        }
        return found;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = StoreServer.class.getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
