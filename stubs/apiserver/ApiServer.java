// Stand-in for the app's API server (not here): HTTPS on 127.0.0.1 serving the data files in stubs/apiserver/data; see the class comment.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * Stand-in for the app's API server, which is not here. A small HTTPS server on 127.0.0.1 that
 * answers the paths the app calls from the data files in stubs/apiserver/data: the settings, the
 * server list per protocol, one server with its config (by ip or country code), the servers' flag
 * images, the FAQ per language and the config with the reserve urls ("./" is this server). Code
 * activation and the purchase check stand for a licence and
 * payment server: they always refuse, with HTTP 403 and the ErrorResponse body the app parses. TLS 1.2 only, with a
 * cipher suite the app's client allows; the certificate is keystore.p12 (CN and SAN 127.0.0.1),
 * which runs and tests trust through truststore.p12 (-Djavax.net.ssl.trustStore). Start it with
 * start() (tests) or main([port]) (runs); both give the base URL the app's setting takes.
 */
public final class ApiServer {

    static final Path DIR = Paths.get(System.getProperty("apiserver.dir", "stubs/apiserver"));
    static final Pattern SERVERS = Pattern.compile("[a-z]+-(ss)?servers");
    static final Pattern SERVER = Pattern.compile("[a-z]+-(ss)?server");
    static final Pattern FAQ = Pattern.compile("[a-z]+/faq/([a-z-]+)");
    static final Pattern FLAG = Pattern.compile("flags/[a-z]+\\.png");
    static final Gson GSON = new Gson();
    static String baseUrl;

    /** Starts the server once, on a free port, and returns its base URL. */
    public static synchronized String start() throws Exception {
        return baseUrl != null ? baseUrl : start(0);
    }

    public static synchronized String start(int port) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters parameters = tls.getDefaultSSLParameters();
                parameters.setProtocols(new String[] {"TLSv1.2"});
                parameters.setCipherSuites(new String[] {"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"});
                params.setSSLParameters(parameters);
            }
        });
        server.createContext("/api/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        baseUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        return baseUrl;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            Matcher matcher;
            if (path.endsWith("-settings")) {
                send(exchange, 200, read("settings.json"));
            } else if (path.endsWith("-config")) {
                send(exchange, 200, read("config.json").replace("\"./", "\"" + baseUrl));
            } else if ((matcher = SERVERS.matcher(path)).matches()) {
                send(exchange, 200, withFlags(read("servers/" + protocol(matcher) + ".json")));
            } else if ((matcher = SERVER.matcher(path)).matches()) {
                sendServer(exchange, protocol(matcher));
            } else if ((matcher = FAQ.matcher(path)).matches()) {
                Path faq = DIR.resolve("data/faq/" + matcher.group(1) + ".json");
                send(exchange, 200, read("faq/" + (Files.exists(faq) ? matcher.group(1) : "en") + ".json"));
            } else if (FLAG.matcher(path).matches() && Files.exists(DIR.resolve("data").resolve(path))) {
                sendFlag(exchange, Files.readAllBytes(DIR.resolve("data").resolve(path)));
            } else if (path.endsWith("-activate")) {
                refuse(exchange, 1005);
            } else if (path.endsWith("-pro")) {
                refuse(exchange, 1006);
            } else {
                send(exchange, 404, "{}");
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "{}");
        }
    }

    /** The server whose ip or country code the request names, with its config text. */
    static void sendServer(HttpExchange exchange, String protocol) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String request = query == null ? "" : URLDecoder.decode(query.replaceFirst("^request=", ""), "UTF-8");
        JsonElement wanted = request.isEmpty() ? null : GSON.fromJson(request, JsonObject.class).get("server");
        for (JsonElement element : GSON.fromJson(read("servers/" + protocol + ".json"), JsonArray.class)) {
            JsonObject server = element.getAsJsonObject();
            if (wanted != null && (wanted.getAsString().equals(server.get("ip").getAsString())
                    || wanted.getAsString().equalsIgnoreCase(server.get("country").getAsString()))) {
                server.addProperty("config", read("configs/" + protocol + "/" + server.get("ip").getAsString() + ".conf"));
                send(exchange, 200, withFlags(server.toString()));
                return;
            }
        }
        send(exchange, 404, "{}");
    }

    static String protocol(Matcher matcher) {
        return matcher.group(1) == null ? "openvpn" : "ss";
    }

    /** The licence and payment side always refuses: 1005 code not valid, 1006 purchase not confirmed. */
    static void refuse(HttpExchange exchange, int code) throws IOException {
        exchange.getRequestBody().close();
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("status", 0);
        send(exchange, 403, body.toString());
    }

    /** The servers' flag images are files of this server, named relative to its address in the data. */
    static String withFlags(String json) {
        return json.replace("\"flags/", "\"" + baseUrl + "flags/");
    }

    static void sendFlag(HttpExchange exchange, byte[] image) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve("data").resolve(file)), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
