/* Stand-in for the app's back-ends (the vendor API, the shop, the XLink cloud): one in-process HTTP
   server on 127.0.0.1. The app's plain-http requests reach it through the JVM's HTTP proxy setting
   (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so their URLs stay as written. Routes are
   registered per request path by the <Part>Routes classes of this package. The https URLs come in
   through the JVM's HTTPS proxy setting (https.proxyHost=127.0.0.1, https.proxyPort=<port+1>): a
   CONNECT front on port+1 ends TLS with the keystore named by backend.keystore (password
   backend.keystore.password) and hands the plain HTTP inside to the same server. */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Backend {
    /** The route classes loaded by name when present (each one part's paths). */
    private static final String[] PARTS = {"UserRoutes", "DeviceRoutes", "AddDevRoutes", "ApplianceRoutes",
            "BleRoutes", "SceneRoutes", "HealthRoutes", "MineRoutes", "ShopRoutes", "ShareRoutes", "StartRoutes"};

    /** Gson used for every object a handler returns (nulls are kept). */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static Backend instance;

    private final HttpServer server;
    /** The CONNECT front of the https side, or null when no keystore is given. */
    private final ServerSocket tlsFront;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Runnable> resetHooks = new CopyOnWriteArrayList<>();

    /** An answer with its own HTTP status (and content type). */
    public static class Reply {
        public final int status;
        public final Object body;
        public final String contentType;

        public Reply(int status, Object body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        // one request at a time: the route classes keep plain state
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        try {
            tlsFront = openTlsFront(port + 1);
        } catch (IOException e) {
            server.stop(0);
            throw e;
        }
    }

    /** Starts the server on 127.0.0.1:port with every route class present (idempotent). */
    public static synchronized Backend start(int port) {
        if (instance == null) {
            try {
                instance = new Backend(port);
            } catch (IOException e) {
                throw new IllegalStateException("back-end stand-in cannot listen on 127.0.0.1:" + port, e);
            }
            instance.registerParts();
        }
        return instance;
    }

    /** The running server, or null before start. */
    public static synchronized Backend get() {
        return instance;
    }

    /** Clears all state: accounts, what every part keeps, and registers fresh route objects. */
    public static synchronized void reset() {
        Accounts.clear();
        if (instance != null) {
            for (Runnable hook : instance.resetHooks) {
                hook.run();
            }
            instance.routes.clear();
            instance.resetHooks.clear();
            instance.registerParts();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (tlsFront != null) {
            try {
                tlsFront.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        synchronized (Backend.class) {
            instance = null;
        }
    }

    /** Registers a handler for a request path ("/webapp/User/login"). A segment that is just an
     *  asterisk matches any one segment (as in "/v2/user/" + "*" + "/property"); Request.segment(i)
     *  reads it back. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Runs on reset(), for state a part keeps outside its route object. */
    public void onReset(Runnable hook) {
        resetHooks.add(hook);
    }

    public static Reply reply(int status, Object body) {
        return new Reply(status, body, null);
    }

    public static Reply reply(int status, Object body, String contentType) {
        return new Reply(status, body, contentType);
    }

    /** Listens on 127.0.0.1:port for CONNECT host:port; each tunnel ends TLS with the keystore's
     *  certificate (its SubjectAltNames list the code's https host names) and relays the plain HTTP to
     *  the server, where the Host header names the host. */
    private ServerSocket openTlsFront(int port) throws IOException {
        String keystore = System.getProperty("backend.keystore");
        if (keystore == null) {
            return null;
        }
        SSLContext tls;
        try {
            char[] password = System.getProperty("backend.keystore.password", "").toCharArray();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(new File(keystore), password), password);
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot read the keystore " + keystore, e);
        }
        ServerSocket front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon("backend-standin-tls", () -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    daemon("backend-standin-tunnel", () -> tunnel(client, tls));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return front;
    }

    private void tunnel(Socket client, SSLContext tls) {
        try {
            String head = readHead(client.getInputStream());
            OutputStream out = client.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client,
                    client.getInetAddress().getHostAddress(), client.getPort(), true);
            ssl.setUseClientMode(false);
            InetSocketAddress plain = server.getAddress();
            Socket inner = new Socket(plain.getAddress(), plain.getPort());
            daemon("backend-standin-tunnel-up", () -> relay(ssl, inner));
            relay(inner, ssl);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    /** The CONNECT request line and headers, read byte by byte so nothing of the TLS handshake is taken. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        for (int b; (b = in.read()) >= 0; ) {
            head.write(b);
            last = last << 8 | b;
            if (last == 0x0D0A0D0A) {
                break;
            }
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    /** Copies one direction of a tunnel until either side ends, then closes both. */
    private static void relay(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) >= 0; ) {
                out.write(b, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other direction closed the tunnel
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // nothing left to close
        }
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void registerParts() {
        for (String part : PARTS) {
            Class<?> c;
            try {
                c = Class.forName("standin.backend." + part);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Routes) c.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + c.getName(), e);
            }
        }
    }

    Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String[] parts = path.split("/", -1);
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] pattern = e.getKey().split("/", -1);
            if (pattern.length != parts.length || !e.getKey().contains("*")) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                match = pattern[i].equals("*") ? !parts[i].isEmpty() : pattern[i].equals(parts[i]);
            }
            if (match) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        String contentType = null;
        Request request = null;
        try {
            request = Request.of(exchange);
            Handler handler = find(request.path);
            if (handler == null) {
                System.err.println("[backend] no route for " + request.method + " " + request.host + request.path);
                Map<String, Object> missing = new LinkedHashMap<>();
                missing.put("status", 0);
                missing.put("message", "no stand-in route for " + request.path);
                status = 404;
                answer = missing;
            } else {
                answer = handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> failed = new LinkedHashMap<>();
            failed.put("status", 0);
            failed.put("message", String.valueOf(e));
            status = 500;
            answer = failed;
        }
        if (answer instanceof Reply) {
            status = ((Reply) answer).status;
            contentType = ((Reply) answer).contentType;
            answer = ((Reply) answer).body;
        }
        byte[] bytes;
        if (answer == null) {
            bytes = new byte[0];
        } else if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
        } else {
            String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
            bytes = text.getBytes(StandardCharsets.UTF_8);
            if (contentType == null) {
                String t = text.trim();
                contentType = t.startsWith("{") || t.startsWith("[") || !(answer instanceof String)
                        ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
            }
        }
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = request != null && "HEAD".equals(request.method);
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }
}
