// Stand-in for the app's backend server, which is not available here: one small HTTP (port 80) and
// HTTPS (port 443) server that answers the endpoints the app calls, by path, from the request and its
// own state (Api). stubs/hosts points the app's fixed host names at this machine; stubs/tls.sh makes
// the certificate. Run it on its own: java standin.StandInServer <seed.json> <server.p12> [version code]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    public final Api api;
    private HttpServer http;
    private HttpsServer https;

    private StandInServer(Api api) {
        this.api = api;
    }

    /** Starts both ports on the address stubs/hosts gives the app's hosts; httpsPort 0 leaves https out. */
    public static StandInServer start(String seed, String keystore, int httpPort, int httpsPort) throws Exception {
        return new StandInServer(new Api(seed)).listen(keystore, httpPort, httpsPort);
    }

    /** Opens the ports; after stop() it opens them again with the state kept. */
    public StandInServer listen(String keystore, int httpPort, int httpsPort) throws Exception {
        StandInServer s = this;
        InetAddress local = InetAddress.getByName("app.shop.example");
        s.http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.start();
        if (httpsPort > 0) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            // Conscrypt, as the app's side uses it under Robolectric (SunJSSE breaks once Conscrypt is first)
            SSLContext ctx = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
            ctx.init(kmf.getKeyManagers(), null, null);
            s.https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            s.https.createContext("/", s::handle);
            s.https.setExecutor(Executors.newFixedThreadPool(4));
            s.https.start();
        }
        return s;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdown();
        if (https != null) {
            https.stop(0);
            ((java.util.concurrent.ExecutorService) https.getExecutor()).shutdown();
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Api.Req req = new Api.Req();
            req.path = ex.getRequestURI().getPath();
            req.host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) req.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
            Api.Reply r = api.call(req);
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            ex.getResponseHeaders().add("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(r.body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
            else into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts into params, file parts into files (by field name). */
    static void parseMultipart(byte[] body, String boundary, Api.Req req) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            else req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args[0], args[1], 80, 443);
        if (args.length > 2) s.api.setVersion(Integer.parseInt(args[2]));
        System.out.println("stand-in server on " + InetAddress.getByName("app.shop.example").getHostAddress() + ":80 and :443");
    }
}
