/*
 * Holds a URI split into raw and decoded components and rebuilds its text from them, so one part
 * can be changed while the others keep their original encoding. parseUri copies both forms from
 * the URI; buildString prefers each raw form and encodes the decoded one only when the raw form is
 * null. Setters therefore null the raw copies that would hide their change, and also
 * schemeSpecificPart, which while non-null is written verbatim in place of authority, path and
 * query. toUri and toString both go through buildString.
 */
package app.uri;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.conn.util.InetAddressUtils;

import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.NameValuePair;

public class UriBuilder {
    private String path;
    /**
     * Parsed from the raw query at construction, null when that query is absent or empty; used
     * only while rawQuery is null.
     */
    private List<NameValuePair> queryParams;
    private String rawFragment;
    private String rawQuery;
    private String userInfo;
    private String scheme;
    private String schemeSpecificPart;
    private String rawAuthority;
    private String host;
    /**
     * -1 means no port, as URI.getPort reports; setPort maps any negative value to -1.
     */
    private int port;
    private String rawUserInfo;
    private String rawPath;
    private String query;
    private String fragment;

    public UriBuilder(URI uri) {
        parseUri(uri);
    }

    private String buildString() {
        StringBuilder builder = new StringBuilder();
        String scheme = this.scheme;
        if (scheme != null) {
            builder.append(scheme);
            builder.append(':');
        }
        String schemeSpecificPart = this.schemeSpecificPart;
        if (schemeSpecificPart == null) {
            // rawAuthority wins over host, user info and port, so those are written only after a
            // setter has cleared it.
            if (rawAuthority != null) {
                builder.append("//");
                builder.append(rawAuthority);
            } else if (host != null) {
                builder.append("//");
                String rawUserInfo = this.rawUserInfo;
                if (rawUserInfo == null) {
                    String userInfo = this.userInfo;
                    if (userInfo != null) {
                        builder.append(encodeUserInfo(userInfo));
                        builder.append("@");
                    }
                } else {
                    builder.append(rawUserInfo);
                    builder.append("@");
                }
                String hostText = this.host;
                // IPv6 literals are wrapped in brackets
                if (InetAddressUtils.isIPv6Address(hostText)) {
                    builder.append("[");
                    builder.append(hostText);
                    // hostText becomes the closing bracket for the append below, so host ::1 with
                    // port 8080 is written as [::1]:8080.
                    hostText = "]";
                }
                builder.append(hostText);
                if (this.port >= 0) {
                    builder.append(":");
                    builder.append(this.port);
                }
            }
            String rawPath = this.rawPath;
            if (rawPath != null) {
                // Both path forms get their leading slashes collapsed; only the decoded one is
                // then encoded.
                builder.append(normalizeLeadingSlashes(rawPath));
            } else {
                String path = this.path;
                if (path != null) {
                    builder.append(encodePath(normalizeLeadingSlashes(path)));
                }
            }
            String rawQuery = this.rawQuery;
            // Query priority is rawQuery, then queryParams, then query.
            if (rawQuery != null) {
                builder.append("?");
                builder.append(rawQuery);
            } else {
                List<NameValuePair> list = this.queryParams;
                if (list != null) {
                    builder.append("?");
                    builder.append(encodeQueryParams(list));
                } else {
                    String query = this.query;
                    if (query != null) {
                        builder.append("?");
                        builder.append(encodeQuery(query));
                    }
                }
            }
        } else {
            builder.append(schemeSpecificPart);
        }
        // The fragment sits outside the scheme-specific part, so it is appended even when that
        // part was written verbatim; a decoded fragment is encoded with the query rules.
        if (this.rawFragment != null) {
            builder.append("#");
            builder.append(this.rawFragment);
        } else {
            String fragment = this.fragment;
            if (fragment != null) {
                builder.append("#");
                builder.append(encodeQuery(fragment));
            }
        }
        return builder.toString();
    }

    private void parseUri(URI uri) {
        this.scheme = uri.getScheme();
        this.schemeSpecificPart = uri.getRawSchemeSpecificPart();
        this.rawAuthority = uri.getRawAuthority();
        this.host = uri.getHost();
        this.port = uri.getPort();
        this.rawUserInfo = uri.getRawUserInfo();
        this.userInfo = uri.getUserInfo();
        this.rawPath = uri.getRawPath();
        this.path = uri.getPath();
        this.rawQuery = uri.getRawQuery();
        this.queryParams = parseQuery(uri.getRawQuery(), Consts.UTF_8);
        this.rawFragment = uri.getRawFragment();
        this.fragment = uri.getFragment();
    }

    private String encodePath(String value) {
        return URIEncoder.encodePath(value, Consts.UTF_8);
    }

    private String encodeQuery(String value) {
        return URIEncoder.encodeQuery(value, Consts.UTF_8);
    }

    private String encodeQueryParams(List<NameValuePair> list) {
        return URIEncoder.formatParams(list, Consts.UTF_8);
    }

    private String encodeUserInfo(String value) {
        return URIEncoder.encodeUserInfo(value, Consts.UTF_8);
    }

    // Collapses a run of leading slashes into a single one
    private static String normalizeLeadingSlashes(String path) {
        if (path == null) {
            return null;
        }
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        // i counts leading slashes and one is kept: "///a" gives i=3 and "/a"; "/a" or "" is
        // returned unchanged.
        return i > 1 ? path.substring(i - 1) : path;
    }

    private List<NameValuePair> parseQuery(String query, Charset charset) {
        // Null here, rather than an empty list, keeps buildString from writing an empty query from
        // queryParams.
        if (query == null || query.length() <= 0) {
            return null;
        }
        return URIEncoder.parseParams(query, charset);
    }

    public UriBuilder addQueryParams(List<NameValuePair> list) {
        if (this.queryParams == null) {
            this.queryParams = new ArrayList();
        }
        // New pairs are added after those parsed from the original query; clearing rawQuery and
        // schemeSpecificPart makes buildString encode the combined list.
        this.queryParams.addAll(list);
        this.rawQuery = null;
        this.schemeSpecificPart = null;
        this.query = null;
        return this;
    }

    /**
     * Throws URISyntaxException when the rebuilt text is not a valid URI.
     */
    public URI toUri() throws URISyntaxException {
        return new URI(buildString());
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public UriBuilder setFragment(String fragment) {
        this.fragment = fragment;
        this.rawFragment = null;
        return this;
    }

    public UriBuilder setHost(String host) {
        this.host = host;
        this.schemeSpecificPart = null;
        this.rawAuthority = null;
        return this;
    }

    public UriBuilder setPath(String path) {
        this.path = path;
        this.schemeSpecificPart = null;
        this.rawPath = null;
        return this;
    }

    public UriBuilder setPort(int port) {
        // Any negative port becomes -1, which buildString omits.
        if (port < 0) {
            port = -1;
        }
        this.port = port;
        this.schemeSpecificPart = null;
        this.rawAuthority = null;
        return this;
    }

    public UriBuilder setScheme(String scheme) {
        // Nothing is cleared, because buildString writes the scheme before choosing between
        // schemeSpecificPart and the parts.
        this.scheme = scheme;
        return this;
    }

    public UriBuilder setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        this.schemeSpecificPart = null;
        this.rawAuthority = null;
        // rawUserInfo is cleared too, so passing null drops the user part and its separator
        // entirely.
        this.rawUserInfo = null;
        return this;
    }

    @Override
    public String toString() {
        return buildString();
    }
}
