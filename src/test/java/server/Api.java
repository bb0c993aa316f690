package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.settings.ApiHost;

/** Test helper: calls the stub server over HTTP as the app does (GET, or POST with a form body). */
final class Api {

    static final StubServer SERVER = StubServer.start();
    private static int users;

    static JsonObject get(String path) {
        return call(path, null);
    }

    /** form: key, value, key, value ... */
    static JsonObject post(String path, String... form) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return call(path, body.toString());
    }

    private static JsonObject call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.HOST + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    static int code(JsonObject r) {
        return r.get("code").getAsInt();
    }

    /** Registers a new account (password "secret1") and returns its access token. */
    static String newUser() {
        String account = "user" + (++users) + "_" + System.nanoTime() + "@test.example";
        post("/api/user/register?time=1", "username", account, "password", "secret1", "nickname", "n");
        return get("/api/user/login?account=" + account + "&password=secret1&app=2&domain=d")
                .getAsJsonObject("data").getAsJsonObject("authinfo").get("access_token").getAsString();
    }

    static JsonObject user(String token) {
        return get("/api/user/info?token=" + token + "&third_type=0").getAsJsonObject("data");
    }

    private Api() {
    }
}
