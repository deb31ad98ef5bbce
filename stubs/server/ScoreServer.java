/*
 * Stand-in for the score server (it can't be had here): a small working replacement.
 * It records each result form posted to /sd-bench/submit/ (printed, and appended to the log
 * file) and serves /sd-bench/get/more.txt, the exit prompt, from the given file.
 *
 *   java stubs/server/ScoreServer.java PORT MORE_TXT LOG_FILE
 *
 * The app finds it through the system property sdbench.server=http://localhost:PORT/
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;

public class ScoreServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: java stubs/server/ScoreServer.java PORT MORE_TXT LOG_FILE");
            System.exit(2);
        }
        Path moreTxt = Path.of(args[1]);
        Path log = Path.of(args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/sd-bench/submit/", exchange -> submit(exchange, log));
        server.createContext("/sd-bench/get/more.txt", exchange -> more(exchange, moreTxt));
        server.start();
        System.out.println("score server on port " + args[0]);
    }

    private static void submit(HttpExchange exchange, Path log) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "POST a form\n");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder(Instant.now().toString());
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            line.append(' ').append(URLDecoder.decode(kv[0], StandardCharsets.UTF_8)).append('=')
                    .append(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8).replace("\n", "") : "");
        }
        line.append('\n');
        System.out.print("submission: " + line);
        Files.writeString(log, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        reply(exchange, 200, "");
    }

    private static void more(HttpExchange exchange, Path moreTxt) throws IOException {
        System.out.println("more.txt asked for");
        if (Files.exists(moreTxt)) {
            reply(exchange, 200, Files.readString(moreTxt));
        } else {
            reply(exchange, 404, "");
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
