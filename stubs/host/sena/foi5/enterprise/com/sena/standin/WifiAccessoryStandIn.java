/*
 * Stand-in for the Wi-Fi accessory (a device): runs on this machine, on 127.0.0.1. A UDP responder
 * answers the app's "IP DISCOVERY REQUEST" with "IP DISCOVERY RESPONSE:<name>", and an HTTP server
 * (com.sun.net.httpserver) answers /cgi-bin/query.cgi?cmd=... as AsyncTaskWARequest asks it, from
 * the public fields below. A firmware update advances by one step of progress per status poll.
 * Two threads at most; it stops after its lifetime or on stop().
 */
package sena.foi5.enterprise.com.sena.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each HTTP query goes through reply, which holds the object's lock, so the update state that
 * status advances is only touched under that lock, while discovery answers on its own thread. Once
 * update_bt_fw or update_cradle_fw is accepted, every command but ping and getstatus gets
 * "ERROR|Update in progress" until getstatus polls finish the update. With the defaults of three
 * steps and 50 per poll, that takes nine polls, and the ninth reports 100 on the last step.
 */
public class WifiAccessoryStandIn {

    public static final int DISCOVERY_PORT = 2050;
    public static final int HTTP_PORT = 8000;

    // State; may be set before start() or while it runs.
    public volatile String name = "SENA_WA";
    public volatile String waVersionCurrent = "1.0", waVersionLatest = "1.1";
    public volatile int type = 2;
    public volatile String hsVersionCurrent = "1.0", hsVersionLatest = "1.1", hsProductId = "3132", hsLanguage = "en";
    public volatile boolean autoUpdate = true;
    public volatile String language = "en";
    public volatile String apSsid, apPsk;                       // saved access point (setapconf)
    public final Map<String, Boolean> accessPoints = new LinkedHashMap<>(); // SSID -> encrypted
    public volatile int updateSteps = 3, progressPerPoll = 50;

    private String updating;                                    // null, "UPDATE_BT_FW" or "UPDATE_CRADLE_FW"
    private int step, progress;

    private HttpServer http;
    private DatagramSocket udp;
    private volatile boolean stopped;
    private Thread responder;

    public WifiAccessoryStandIn() {
        accessPoints.put("HomeNet", true);
        accessPoints.put("CafeFree", false);
    }

    public WifiAccessoryStandIn start() throws IOException {
        return start(DISCOVERY_PORT, HTTP_PORT, 600000);
    }

    public synchronized WifiAccessoryStandIn start(int discoveryPort, int httpPort, long lifetimeMillis) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        stopped = false;
        udp = new DatagramSocket(new InetSocketAddress(loopback, discoveryPort));
        udp.setSoTimeout(200);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/cgi-bin/query.cgi", exchange -> {
            byte[] body = reply(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        final long end = System.currentTimeMillis() + lifetimeMillis;
        final DatagramSocket udp = this.udp;
        responder = new Thread(() -> {
            byte[] buffer = new byte[256];
            while (!stopped && System.currentTimeMillis() < end) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    udp.receive(packet);
                    if (new String(packet.getData(), 0, packet.getLength()).startsWith("IP DISCOVERY REQUEST")) {
                        byte[] answer = ("IP DISCOVERY RESPONSE:" + name).getBytes(StandardCharsets.UTF_8);
                        udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                } catch (SocketTimeoutException e) {
                    // look at the clock and the stop flag again
                } catch (IOException e) {
                    break;
                }
            }
            stop();
        }, "wifi-accessory-stand-in");
        responder.setDaemon(true);
        responder.start();
        return this;
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            if (http != null) http.stop(0);
            if (udp != null) udp.close();
            http = null;
            udp = null;
        }
        // the port is free once the responder has left its receive
        if (responder != null && responder != Thread.currentThread()) {
            try {
                responder.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private synchronized String reply(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String cmd = q.getOrDefault("cmd", "");
        String value = q.get("value");
        if (cmd.equals("ping")) return "PONG";
        if (cmd.equals("getstatus")) return status();
        if (updating != null) return "ERROR|Update in progress";
        switch (cmd) {
            case "getaplist": {
                StringBuilder list = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, Boolean> ap : accessPoints.entrySet()) {
                    list.append("-\nADDRESS|02:00:00:00:00:0").append(++i).append("\nESSID|").append(ap.getKey())
                        .append("\nPROTOCOL|IEEE 802.11bgn\nFREQUENCY|2.412 GHz\nENCRYPTION|").append(ap.getValue() ? "on" : "off")
                        .append("\nBITRATES|54 Mb/s\nQUALITY|60/70\n");
                }
                return list.toString();
            }
            case "getapconf": return "SUCCESS|" + (apSsid == null ? "" : apSsid);
            case "setapconf": apSsid = q.get("ssid"); apPsk = q.get("psk"); return "SUCCESS|";
            case "resetapconf": apSsid = null; apPsk = null; return "SUCCESS|";
            case "factoryreset": apSsid = null; apPsk = null; autoUpdate = true; language = "en"; return "SUCCESS|";
            case "cradle_fw_version": return "SUCCESS|" + waVersionCurrent + "|" + waVersionLatest + "|" + type;
            case "bt_fw_version": return "SUCCESS|" + hsVersionCurrent + "|" + hsVersionLatest + "|" + hsProductId + "|" + hsLanguage;
            case "getconf": return "SUCCESS|" + ("language".equals(q.get("key")) ? language : autoUpdate ? "1" : "0");
            case "setconf":
                if ("language".equals(q.get("key"))) {
                    language = value;
                    return "SUCCESS|language|" + language;
                }
                autoUpdate = "1".equals(value);
                return "SUCCESS|autoupdate|" + (autoUpdate ? "1" : "0");
            case "getssid": return "SUCCESS|" + name;
            case "setssid": name = value; return "SUCCESS|" + name;
            case "update_bt_fw": updating = "UPDATE_BT_FW"; step = 0; progress = 0; return "SUCCESS|";
            case "update_cradle_fw": updating = "UPDATE_CRADLE_FW"; step = 0; progress = 0; return "SUCCESS|";
            default: return "ERROR|Unknown command";
        }
    }

    // "SUCCESS|<kind>|PROGRESS|<percent>|STEP|<step>|<n>": the BT update counts steps 1..n of n,
    // the cradle update 0..n with n the last step's index (the app adds one). Each poll adds
    // progressPerPoll; after the last step's 100 the update ends and the next poll reads IDLE.
    private String status() {
        if (updating == null) return "SUCCESS|IDLE";
        boolean bt = updating.equals("UPDATE_BT_FW");
        String status = "SUCCESS|" + updating + "|PROGRESS|" + progress + "|STEP|"
            + (bt ? step + 1 : step) + "|" + (bt ? updateSteps : updateSteps - 1);
        if (progress < 100) {
            progress = Math.min(100, progress + progressPerPoll);
        } else if (step < updateSteps - 1) {
            step++;
            progress = 0;
        } else {
            if (bt) {
                hsVersionCurrent = hsVersionLatest;
                hsLanguage = language;
            } else {
                waVersionCurrent = waVersionLatest;
            }
            updating = null;
        }
        return status;
    }
}
