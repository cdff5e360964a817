// Starts the stand-ins for the SOAP booking service and the app's own JSON server; not the real services.
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts both stand-ins once, on 127.0.0.1:18081 (SOAP) and 127.0.0.1:18082 (JSON).
 */
public final class StandIns {

    public static final int SOAP_PORT = 18081;
    public static final int JSON_PORT = 18082;

    /** The started JSON stand-in, whose kept messages tests read; null when another copy (e.g. in another class loader) holds the port. */
    public static JsonStandIn json;

    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            new SoapStandIn(Paths.get("stubs", "booking-data.txt")).start(SOAP_PORT);
        } catch (BindException e) {
            // The port is taken: the service is treated as running.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            JsonStandIn newJson = new JsonStandIn();
            newJson.start(JSON_PORT);
            json = newJson;
        } catch (BindException e) {
            // The port is taken: the service is treated as running.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    /** Serves the handler on 127.0.0.1:port from daemon threads, so that a test JVM can exit. */
    static void serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler);
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        // The server's dispatcher thread is a daemon only when started from a daemon thread.
        try {
            executor.submit(server::start).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("SOAP booking service stand-in: http://127.0.0.1:" + SOAP_PORT + "/BookingService.asmx");
        System.out.println("JSON server stand-in: http://127.0.0.1:" + JSON_PORT + "/");
        Thread.sleep(Long.MAX_VALUE);
    }
}
