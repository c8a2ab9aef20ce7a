/*
 * Starts three JDK HttpServer instances on loopback, each of which passes every request path to
 * one Site function and sends its answer back as UTF-8 JSON, as a file with a guessed content
 * type, or as 404 for null; any exception is logged and answered as 500. The first start() in a
 * JVM records the host mapping and log path in system properties, so later calls, including from
 * another copy of this class, reuse those servers instead of starting new ones.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-ins of the app's four servers, on loopback: the backend (the pb and f1 hosts), the account centre (b host)
 * and the coordinate conversion (Baidu host). The system property contacts.hosts maps each base the Api classes
 * name to the local one; the app's EasyHttp applies it. Data comes from seed.json and is kept in memory; uploads
 * and the log (where SMS codes are delivered) go to a temporary folder.
 */
public final class StubServers {

    /** Answers a request: a JsonElement as JSON, a Path as that file, null as 404. */
    interface Site {
        Object answer(Req req) throws IOException;
    }

    private static String hosts;
    private static Path logFile;

    private StubServers() {}

    /** Starts the servers once in this JVM on free loopback ports, sets contacts.hosts and returns it. */
    public static synchronized String start() throws IOException {
        // Robolectric loads this class once per sandbox (one per graphics mode or SDK): the first one's servers serve all.
        if (hosts == null && System.getProperty("contacts.servers.log") != null) {
            hosts = System.getProperty("contacts.servers.hosts");
            logFile = Path.of(System.getProperty("contacts.servers.log"));
        } else if (hosts == null) {
            hosts = start(0, 0, 0);
            System.setProperty("contacts.servers.hosts", hosts);
            System.setProperty("contacts.servers.log", logFile.toString());
        }
        System.setProperty("contacts.hosts", hosts);
        return hosts;
    }

    /** Runs the servers on their own: ports of the backend, account centre and conversion (default 18810 18447 18880). */
    public static void main(String[] args) throws IOException {
        int[] ports = {18810, 18447, 18880};
        for (int i = 0; i < args.length && i < 3; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        System.out.println("contacts.hosts=" + start(ports[0], ports[1], ports[2]));
    }

    /** The servers' log; each SMS code is a line "短信 <mobile> <purpose> 验证码 <code>". */
    public static Path logFile() {
        return logFile;
    }

    private static String start(int backendPort, int accountPort, int mapPort) throws IOException {
        Path dir = Files.createTempDirectory("contacts-servers");
        logFile = dir.resolve("server.log");
        Backend backend;
        try (Reader seed = new InputStreamReader(StubServers.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            backend = new Backend(seed, Files.createDirectory(dir.resolve("uploads")));
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        String local = "http://" + loopback.getHostAddress() + ":";
        String backendBase = local + serve(loopback, backendPort, backend::backend);
        String value = "pb.contacts.example:8810=" + backendBase
                + ",f1.contacts.example:8810=" + backendBase
                + ",b.contacts.example:8447=" + local + serve(loopback, accountPort, backend::accountCentre)
                + ",api.map.baidu.com=" + local + serve(loopback, mapPort, StubServers::geoconv);
        log("服务已启动，数据目录 " + dir + "，contacts.hosts=" + value);
        return value;
    }

    private static int serve(InetAddress loopback, int port, Site site) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", exchange -> {
            try {
                Object answer = site.answer(new Req(exchange));
                byte[] bytes;
                String type;
                if (answer instanceof Path) {
                    bytes = Files.readAllBytes((Path) answer);
                    type = URLConnection.guessContentTypeFromName(answer.toString());
                } else {
                    bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                }
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (Exception e) {
                log("请求出错 " + exchange.getRequestURI() + ": " + e);
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "contacts-servers");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    static synchronized void log(String line) {
        System.out.println("[servers] " + line);
        try {
            Files.write(logFile, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** geoconv/v1/: coords "lng,lat;..." from GCJ-02 (from=3) to BD-09 (to=5), answered as ConvertBean. */
    static Object geoconv(Req req) {
        if (!req.path.equals("geoconv/v1/")) {
            return null;
        }
        JsonObject answer = new JsonObject();
        // Only from=3 and to=5 pass here, and any other value gives status 21 or 22, whereas the
        // public Baidu geoconv service also accepts other source types and to=6.
        int status = req.get("ak").isEmpty() ? 101 : !req.get("from").equals("3") ? 21 : !req.get("to").equals("5") ? 22 : 0;
        JsonArray result = new JsonArray();
        for (String point : status == 0 ? req.get("coords").split(";") : new String[0]) {
            String[] xy = point.split(",");
            try {
                double x = Double.parseDouble(xy[0].trim());
                double y = Double.parseDouble(xy[1].trim());
                double xPi = Math.PI * 3000.0 / 180.0;
                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
                JsonObject bd = new JsonObject();
                bd.addProperty("x", z * Math.cos(theta) + 0.0065);
                bd.addProperty("y", z * Math.sin(theta) + 0.006);
                result.add(bd);
            } catch (RuntimeException e) {
                status = 24;
            }
        }
        answer.addProperty("status", status);
        if (status == 0) {
            answer.add("result", result);
        } else {
            answer.addProperty("message", status == 101 ? "AK参数不存在" : status == 24 ? "coords格式非法" : "坐标类型非法");
        }
        return answer;
    }

    /** One request: its path without the leading '/', query and form parameters, uploaded files, uid header. */
    static final class Req {
        final String path;
        final String host;
        final String uid;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath().substring(1);
            host = exchange.getRequestHeaders().getFirst("Host");
            uid = exchange.getRequestHeaders().getFirst("uid");
            form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                multipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String get(String name) {
            return params.getOrDefault(name, "").trim();
        }

        long num(String name) {
            try {
                return Long.parseLong(get(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, byte[] delimiter) {
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    return;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName);
                    files.put(name, content);
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attribute(String head, String key) {
            Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = from; i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    static JsonObject ok(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", msg);
        return answer;
    }

    static JsonObject ok(String msg, String key, JsonElement value) {
        JsonObject answer = ok(msg);
        answer.add(key, value);
        return answer;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
