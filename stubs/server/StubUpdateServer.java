/*
 * Stands in for the update host (https://play.game.example/updates/, ManifestFetcher): an HTTP
 * server on 127.0.0.1 (an ephemeral port unless one is given) that serves the update manifest at
 * /updates/manifest.json and the APK it names at /updates/nro-VERSION.apk. Any other path, and the
 * APK while none is given, answers 404. Bodies go out 64 KiB each 50 ms, about a mobile link's
 * pace, and each answer may wait latency ms first, as a distant host's does, so that the client's
 * dialogs can be watched. The client is pointed at it with
 * -Dnro.updateHost=http://127.0.0.1:PORT (AndroidLauncher.UPDATE_HOST_PROPERTY).
 * Run: java -cp target/test-classes server.StubUpdateServer VERSION [APK-FILE] [port] [mandatory] [latency]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class StubUpdateServer {
    private final HttpServer http;
    private final String version;
    private final boolean mandatory;
    private final byte[] apk;
    /** Milliseconds that each answer waits before it starts; 0 unless given. */
    public int latency;

    /** apk may be null: the manifest still names a file, whose download then fails with 404. */
    public StubUpdateServer(String version, boolean mandatory, byte[] apk, int port) throws IOException {
        this.version = version;
        this.mandatory = mandatory;
        this.apk = apk;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::answer);
    }

    /** "http://127.0.0.1:PORT", the value for nro.updateHost. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public StubUpdateServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String apkPath = "/updates/nro-" + version + ".apk";
        byte[] body = null;
        if (path.equals("/updates/manifest.json")) {
            body = ("{\"version\":\"" + version + "\",\"mandatory\":" + mandatory
                    + ",\"url\":\"" + address() + apkPath + "\",\"size\":" + (apk == null ? 0 : apk.length) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (path.equals(apkPath) && apk != null) {
            body = apk;
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        }
        System.out.println("StubUpdateServer: GET " + path + (body == null ? " 404" : " 200"));
        pause(latency);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = 0; body != null && i < body.length; i += 65536) {
                out.write(body, i, Math.min(65536, body.length - i));
                out.flush();
                pause(50);
            }
        }
    }

    private static void pause(int millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        byte[] apk = args.length > 1 ? Files.readAllBytes(Paths.get(args[1])) : null;
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        StubUpdateServer server = new StubUpdateServer(args[0], args.length > 3 && Boolean.parseBoolean(args[3]), apk, port);
        server.latency = args.length > 4 ? Integer.parseInt(args[4]) : 0;
        server.start();
        System.out.println(server.address() + "/updates/manifest.json");
    }
}
