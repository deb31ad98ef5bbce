package com.braretec.sdbench;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * A score server for the tests: it keeps each submitted form and serves more.txt, and the
 * sdbench.server setting points the app at it. Start it before the application is created.
 */
final class TestServer {
    static volatile String moreTxt = "";
    /** more.txt's connection is dropped halfway through its body. */
    static volatile boolean cutMidway;
    private static final BlockingQueue<String> forms = new LinkedBlockingQueue<>();
    private static MockWebServer server;

    private TestServer() {
    }

    static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/sd-bench/submit/")) {
                    forms.add(request.getBody().readUtf8());
                    return new MockResponse();
                }
                if (request.getPath().equals("/sd-bench/get/more.txt")) {
                    MockResponse more = new MockResponse().setBody(moreTxt);
                    return cutMidway ? more.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : more;
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("sdbench.server", server.url("/").toString());
    }

    /** Forgets what earlier tests submitted. */
    static void reset() {
        forms.clear();
        moreTxt = "";
        cutMidway = false;
    }

    /** The next submitted form, or null when none comes within the time. */
    static Map<String, String> nextSubmission(int seconds) throws InterruptedException, UnsupportedEncodingException {
        String body = forms.poll(seconds, TimeUnit.SECONDS);
        if (body == null) {
            return null;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }
}
