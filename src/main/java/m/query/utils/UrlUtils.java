/*
 * Converts between query strings and ordered maps. params splits on & and = and decodes each part.
 * toParams encodes each name and value and joins them back, both with UTF-8.
 */
package m.query.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL helpers: query strings to and from maps, UTF-8 encoding.
 */
public class UrlUtils {
    static final UrlUtils instance = new UrlUtils();

    public static UrlUtils instance() {
        return instance;
    }

    /** The query parameters of a URL, decoded. */
    public Map<String, String> params(String url) {
        // LinkedHashMap keeps parameters in URL order. A repeated name keeps its first position
        // but takes its last value.
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) return params;
        int q = url.indexOf('?');
        // Without a '?' the whole text is read as a query, so "a=1&b=2" gives {a=1, b=2}.
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) {
                if (q >= 0) params.put(decode(pair), "");
            } else {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /** "a=1&b=2", each name and value encoded. */
    public String toParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    /** True for an http or https URL with a host. */
    public boolean vaild(String url) {
        return url != null && url.matches("(?i)https?://[^/\\s?#]+.*");
    }

    public String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on the platform, so this fallback only satisfies the
            // checked exception.
            return s;
        }
    }

    public String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException, so
            // the raw text is kept. Note that '+' decodes to a space.
            return s;
        }
    }
}
