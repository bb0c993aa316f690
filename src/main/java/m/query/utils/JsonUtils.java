/*
 * One Gson instance is shared by all calls. Plain objects go through org.json. parseList reads the
 * text as a JSON array and converts each element to cls with the shared Gson.
 */
package m.query.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers: org.json objects, and model objects through Gson. Text that can't be parsed gives
 * null.
 */
public class JsonUtils {
    static final JsonUtils instance = new JsonUtils();
    final Gson gson = new Gson();

    public static JsonUtils instance() {
        return instance;
    }

    public JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public <T> T parse(Class<T> cls, String json) {
        try {
            // Gson's JsonSyntaxException is a RuntimeException, so malformed text is caught here.
            // Null or empty text makes Gson return null.
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> List<T> parseList(Class<T> cls, String json) {
        try {
            List<T> list = new ArrayList<>();
            // Text that is not an array makes getAsJsonArray throw IllegalStateException, which is
            // also caught. The result is then null rather than a partial list.
            for (JsonElement item : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(gson.fromJson(item, cls));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String stringify(Object o) {
        return gson.toJson(o);
    }
}
