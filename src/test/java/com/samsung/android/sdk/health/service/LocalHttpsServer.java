/*
 * Runs a TLS server on the loopback address at a port the system picks, made once by get() and
 * shared by every test that calls it. A test calls answer() to set the reply and empty the queue,
 * drives the client under test at port(), then take() hands back each captured request in arrival
 * order. The server's handler thread fills the queue and reads status, body and headers, which is
 * why those fields are volatile.
 */
package com.samsung.android.sdk.health.service;

import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server on this machine's loopback, one per test class loader. Its key is the build's
 * javax.net.ssl.trustStore (target/local-https.p12), so the client trusts it. It records each
 * request and gives the answer set last.
 */
final class LocalHttpsServer {
    /**
     * One captured request; its body is read in full before the reply is sent.
     */
    static final class Request {
        String method;
        URI uri;
        Headers headers;
        byte[] body;
    }

    private static LocalHttpsServer instance;

    private final HttpsServer server;
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<Request>();
    private volatile int status;
    private volatile byte[] body;
    private volatile String[] headers;

    /**
     * Synchronized so that tests on several threads get the same server. The first call needs both
     * javax.net.ssl.trustStore and trustStorePassword to be set.
     */
    static synchronized LocalHttpsServer get() throws Exception {
        if (instance == null) {
            instance = new LocalHttpsServer();
        }
        return instance;
    }

    private LocalHttpsServer() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        // The trust store also serves as the key store, so one password must open both the file
        // and its private key entry.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source select the provider's defaults.
        ssl.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system choose a free port, which port() reads back; a backlog of 0 takes
        // the system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    /** The answer to the next requests, with header name and value pairs; forgets earlier requests. */
    void answer(int status, byte[] body, String... headers) {
        // Clearing first drops requests left from an earlier test, so take() sees only requests
        // made after this call.
        requests.clear();
        this.status = status;
        this.body = body;
        this.headers = headers;
    }

    Request take() throws InterruptedException {
        // Waits up to ten seconds, then fails the test through assertNotNull instead of blocking
        // for ever.
        Request request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    /**
     * answer() must have been called before any request arrives, since headers and body start as
     * null.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.uri = exchange.getRequestURI();
        request.headers = exchange.getRequestHeaders();
        request.body = exchange.getRequestBody().readAllBytes();
        // Queued before the reply is written, so once the client has its response, take() finds
        // the request at once.
        requests.add(request);
        // Pairs are read two at a time, so ("Content-Type", "text/plain") adds one header at i =
        // 0; the array's length must be even.
        for (int i = 0; i < headers.length; i += 2) {
            exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
        }
        // An empty body gives length 0, which HttpExchange treats as a chunked reply of unknown
        // length, not as no body (-1).
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
