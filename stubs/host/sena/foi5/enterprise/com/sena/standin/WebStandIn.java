/*
 * Stand-in for the vendor's web server (a server): serves the files under stubs/web on
 * 127.0.0.1:8931, the address that R.string.xml_file_uri and the served device list point at.
 * "/support" serves support.html when there is no file of that name; a missing file answers 404.
 */
package sena.foi5.enterprise.com.sena.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WebStandIn {
    public static final int PORT = 8931;

    private final HttpServer server;

    public WebStandIn(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                file = new File(file.getPath() + ".html");
            }
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static WebStandIn start() throws IOException {
        return new WebStandIn(new File("stubs/web"));
    }

    public void stop() {
        server.stop(0);
    }
}
