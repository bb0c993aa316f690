// A small replacement for the encoding helpers of Apache HttpClient's URLEncodedUtils (encPath,
// encUric, encUserInfo are package-private in cz.msebera httpclient 4.3.6); format and parse use the
// library's public methods.
package app.uri;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Percent-encodes text for a URI path, query or user info: each byte of the charset's encoding
 * stays if it is an ASCII letter, digit or in that part's safe set, and otherwise becomes
 * upper-case %XX; null gives null.
 */
class URIEncoder {
    private static final String UNRESERVED = "_-!.~'()*";
    private static final String PUNCT = ",;:$&+=";
    private static final String RESERVED = ";/?:@&=+$,[]";

    static String encodePath(String value, Charset charset) {
        return encode(value, charset, UNRESERVED + "/;:@&=+$,");
    }

    static String encodeQuery(String value, Charset charset) {
        return encode(value, charset, UNRESERVED + RESERVED);
    }

    static String encodeUserInfo(String value, Charset charset) {
        return encode(value, charset, UNRESERVED + PUNCT);
    }

    static String formatParams(List<NameValuePair> params, Charset charset) {
        return URLEncodedUtils.format(params, charset);
    }

    static List<NameValuePair> parseParams(String query, Charset charset) {
        return URLEncodedUtils.parse(query, charset);
    }

    private static String encode(String value, Charset charset, String safe) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        ByteBuffer bytes = charset.encode(value);
        while (bytes.hasRemaining()) {
            int b = bytes.get() & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || safe.indexOf(b) >= 0) {
                sb.append((char) b);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
            }
        }
        return sb.toString();
    }
}
