/*
 * Adds to Screens what only the server tests use: form encoding for POSTs, reading an answer's
 * code, and a new user in one call.
 */
package server;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test helper: calls the stub server over HTTP as the app does (the rest is testing.Screens). */
final class Api extends testing.Screens {

    /** form: key, value, key, value ... */
    static JsonObject post(String path, String... form) {
        // Takes the arguments in pairs and puts "&" before every pair but the first; only the
        // values are URL-encoded. For example, ("a", "x y", "b", "1") gives "a=x+y&b=1".
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return http(path, body.toString());
    }

    static int code(JsonObject r) {
        // An answer without a "code" field makes this throw.
        return r.get("code").getAsInt();
    }

    /** Registers a new account (password "secret1") and returns its access token. */
    static String newUser() {
        String account = newAccountName("user");
        register(account, "n");
        return token(account);
    }

    private Api() {
    }
}
