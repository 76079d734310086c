package com.daltedex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the product's servers (the command and account server, the CDN, the JSON APIs),
 * which can't be had. One HTTPS server on 127.0.0.1 only; the app's hosts come from its
 * configuration (ConfigurationType.*_SERVER), which a run or a test points at getHost().
 * Each reply is computed from the request and the server's small state (the auth token it has
 * issued, and whatever the route sets keep). Each area adds its routes in its own small class with
 * a static addTo(StandInServer), listed once in addRoutes().
 * Its certificate is made by the JDK's keytool at start; the JVM that starts it trusts it.
 * Start it alone: see the README
 */
public final class StandInServer {

    public interface Route {
        void handle(Exchange exchange) throws IOException;
    }

    private static final String PASSWORD = "standin";
    private static StandInServer sRunning;

    private final HttpsServer mServer;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    private final List<Exchange> mRequests = new CopyOnWriteArrayList<>();
    private volatile String mAuthToken;
    private final Map<String, String> mData = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        File keyStore = makeKeyStore();
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        mServer.createContext("/", this::dispatch);
        addRoutes();
        mServer.start();
    }

    private void addRoutes() {
        NetRoutes.addTo(this);
        AdsRoutes.addTo(this);
        ConfigRoutes.addTo(this);
        CommercialRoutes.addTo(this);
        SuggestionRoutes.addTo(this);
        UrlNavigatorRoutes.addTo(this);
        UsageRoutes.addTo(this);
        StoreRoutes.addTo(this);
    }

    /** Starts the server (one a class loader) on the given port (0: any free one), or returns it. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (sRunning == null) {
            sRunning = new StandInServer(port);
        }
        return sRunning;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + server.getHost()
                + "; trust store " + System.getProperty("javax.net.ssl.trustStore"));
    }

    /** host:port, the value the app's *_SERVER configuration takes. */
    public String getHost() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Adds or replaces the route for method and path; a path ending in '/' takes all below it. */
    public void route(String method, String path, Route route) {
        mRoutes.put(method + " " + path, route);
    }

    /** The requests received so far, oldest first. */
    public List<Exchange> getRequests() {
        return mRequests;
    }

    /** The requests received so far whose path starts with the given one, oldest first. */
    public List<Exchange> getRequests(String path) {
        List<Exchange> found = new ArrayList<>();
        for (Exchange exchange : mRequests) {
            if (exchange.getPath().startsWith(path)) {
                found.add(exchange);
            }
        }
        return found;
    }

    public void clearRequests() {
        mRequests.clear();
    }

    /** The token this server has issued, a new one when none is. */
    public synchronized String issueToken() {
        if (mAuthToken == null) {
            mAuthToken = UUID.randomUUID().toString();
        }
        return mAuthToken;
    }

    /** The token that requests must carry; null ends it, so the next request gets a new one. */
    public synchronized String getAuthToken() {
        return mAuthToken;
    }

    public synchronized void setAuthToken(String token) {
        mAuthToken = token;
    }

    /** The routes' own small data (a latest version, what a session uploaded...), under keys they name. */
    public String getData(String key) {
        return mData.get(key);
    }

    /** null removes the value. */
    public void setData(String key, String value) {
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
    }

    private void dispatch(HttpExchange httpExchange) throws IOException {
        Exchange exchange = new Exchange(httpExchange);
        mRequests.add(exchange);
        try {
            Route route = findRoute(exchange.getMethod(), exchange.getPath());
            if (exchange.isBodyUnreadable()) {
                exchange.reply(400, "text/plain", "the body is labelled gzip but is not");
            } else if (route == null) {
                exchange.reply(404, "text/plain", "no route for " + exchange.getPath());
            } else {
                route.handle(exchange);
            }
        } catch (RuntimeException e) {
            exchange.reply(500, "text/plain", String.valueOf(e));
        } finally {
            httpExchange.close();
        }
    }

    private Route findRoute(String method, String path) {
        Route route = mRoutes.get(method + " " + path);
        for (int slash = path.lastIndexOf('/'); route == null && slash >= 0;
                slash = path.lastIndexOf('/', slash - 1)) {
            route = mRoutes.get(method + " " + path.substring(0, slash + 1));
        }
        return route;
    }

    /** One key for the JVM, whatever class loaders load this class. */
    private static File makeKeyStore() throws IOException {
        String made = System.getProperty("standin.keystore");
        if (made != null && new File(made).isFile()) {
            return new File(made);
        }
        File file = File.createTempFile("standin", ".p12");
        file.delete();
        file.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "EC", "-alias", "standin",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        try {
            if (process.waitFor() != 0 || !file.exists()) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("standin.keystore", file.getPath());
        return file;
    }

    private static SSLContext sslContext(File keyStoreFile) throws IOException {
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
