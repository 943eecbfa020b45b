/*
 * Stand-in for the translate endpoint (no served package translates): a small HTTP server on this
 * machine's loopback that answers the app's POST (form fields client, sl, tl, dt, q, ie, oe) in the
 * JSON that Utility.parseResult reads. It does not translate: each sentence of q comes back with
 * the target code before it, e.g. q "Hello world. Good day." tl "es" gives
 * [[["[es] Hello world. ","Hello world. "],["[es] Good day.","Good day."]],null,"en"].
 */
package translationserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationServer {
    private static final Pattern SENTENCE = Pattern.compile("[^.!?]+(?:[.!?]+\\s*|$)|[.!?]+\\s*");
    private final HttpServer server;

    /** Starts on 127.0.0.1 at the given port; 0 takes a free one. */
    public TranslationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate_a/single", this::answer);
        server.start();
    }

    /** The address to put in Constants.TRANSLATE_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String reply;
        if (!"POST".equals(exchange.getRequestMethod()) || form.get("q") == null || form.get("tl") == null) {
            status = 400;
            reply = "{\"error\":\"POST the form fields q, sl and tl\"}";
        } else {
            List<List<String>> sentences = new ArrayList<>();
            // Each sentence keeps the spaces after its end mark, as the real endpoint does.
            Matcher sentence = SENTENCE.matcher(form.get("q"));
            while (sentence.find()) {
                sentences.add(Arrays.asList("[" + form.get("tl") + "] " + sentence.group(), sentence.group()));
            }
            reply = new Gson().toJson(Arrays.asList(sentences, null, form.get("sl")));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
