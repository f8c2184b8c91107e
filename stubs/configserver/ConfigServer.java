package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad config server (an outside server, not to be had here), on 127.0.0.1 port 443.
 * It speaks TLS with the key that the build makes for config.example, which surefire gives the JVM
 * as its key and trust store.
 * It answers each posted DeviceInfo with the engine it is set to serve, when the device lists that
 * engine in ENGINES, and that engine's params (an empty object when it has none); otherwise with
 * neither ENGINES nor PARAMS.
 */
public final class ConfigServer {
    private static HttpsServer server;
    private static String engine = "";
    private static Map<String, String> params = new LinkedHashMap<String, String>();
    /** The fields of the last request, as posted. */
    public static volatile JSONObject lastRequest;

    private ConfigServer() {
    }

    /** Sets the engine to serve and its params, given as name, value pairs. */
    public static synchronized void serve(String engineName, String... nameValues) {
        engine = engineName;
        params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
    }

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server == null) {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server.createContext("/r_mng/media.php", ConfigServer::answer);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static synchronized JSONObject answerFor(JSONObject device) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("UPDATE", 3600000);
        for (String supported : device.optString("ENGINES").split(";")) {
            if (!engine.isEmpty() && supported.equalsIgnoreCase(engine)) {
                answer.put("ENGINES", engine);
                answer.put("PARAMS", new JSONObject(params));
            }
        }
        return answer;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            JSONObject device = new JSONObject(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            lastRequest = device;
            reply = answerFor(device).toString().getBytes(StandardCharsets.UTF_8);
            System.out.println("ConfigServer: " + device.optString("APP") + " -> " + new String(reply, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            status = 400;
            reply = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
