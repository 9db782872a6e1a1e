// Stand-in for the app's SMS server: a small working one on the JDK's HTTP server, on loopback.
// GET /price, /send, /verify with number (dial code and number) and code; answers are key=value
// lines, refusals an HTTP status. A sent code is printed to the log.
package smsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SmsServer {
    // Price of an SMS by dial code; other dial codes pay DEFAULT_PRICE.
    protected static final Map<String, Integer> PRICES = Map.of("1", 20, "44", 30, "86", 30, "91", 10);
    protected static final int DEFAULT_PRICE = 50;

    protected final HttpServer server;
    protected final PrintStream log;
    protected final SecureRandom random = new SecureRandom();
    protected final Map<String, String> codes = new HashMap<>();
    protected int balance;

    public SmsServer(int port, int balance, PrintStream log) throws IOException {
        this.balance = balance;
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    protected static int priceOf(String number) {
        for (int length = Math.min(4, number.length()); length > 0; length--) {
            Integer price = PRICES.get(number.substring(0, length));
            if (price != null)
                return price;
        }
        return DEFAULT_PRICE;
    }

    protected synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String number = query.getOrDefault("number", "");
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer = "";
        if (!number.matches("[1-9][0-9]{4,15}")) {
            status = 400;
        } else if (path.equals("/price")) {
            answer = "price=" + priceOf(number) + "\nbalance=" + balance + "\n";
        } else if (path.equals("/send")) {
            int price = priceOf(number);
            if (price > balance) {
                status = 402;
            } else {
                balance -= price;
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(number, code);
                log.println("SMS to +" + number + ": verification code " + code);
                answer = "balance=" + balance + "\n";
            }
        } else if (path.equals("/verify")) {
            // A right code is used up; a wrong one leaves the sent code in place.
            if (codes.remove(number, query.get("code")))
                answer = "number=" + number + "\n";
            else
                status = 403;
        } else {
            status = 404;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
