/*
 * Stand-in for the app's backend server (the edapi SOAP web service, its Solr search, the download
 * host, the connection web pages and the job feed), which cannot be had here. A plain HTTP server on
 * the JDK's com.sun.net.httpserver, bound to 127.0.0.1, that keeps what is posted in memory (Store),
 * seeded from seed.json. Tests start it with BackendStandIn.start(); the README's start command runs main.
 */
package com.valvora.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class BackendStandIn {

    private static HttpServer server;
    private static Store store;

    private BackendStandIn() {
    }

    /** Starts the stand-in on any free port and answers its base URL, e.g. http://127.0.0.1:40123/ */
    public static String start() throws IOException {
        return start(0);
    }

    /** Starts the stand-in on the given port (0 = any free port) unless it runs already; answers its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = Store.seeded(baseUrl());
        server.createContext("/", BackendStandIn::handle);
        server.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        store = null;
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** What the stand-in holds, e.g. for a test that reads the OTP it sent: store().otpFor(mobile). */
    public static Store store() {
        return store;
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body = read(ex.getRequestBody());
        Web.Answer a;
        try {
            synchronized (store) {
                String text = new String(body, StandardCharsets.UTF_8);
                a = text.contains("Envelope") ? Soap.answer(store, text) : Web.answer(store, ex, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
            a = new Web.Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.getResponseHeaders().set("Connection", "close"); // no kept-alive socket outlives stop()
        ex.sendResponseHeaders(a.code, a.body.length == 0 ? -1 : a.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(a.body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** java ... com.valvora.standin.BackendStandIn [port]: runs until killed, printing its base URL. */
    public static void main(String[] args) throws Exception {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }
}
