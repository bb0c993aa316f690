/*
 * Helpers that turn a URI into an HttpHost and resolve, normalize, canonicalize or rewrite URIs.
 * toHttpHost reads host and port from an absolute URI, falling back to the authority text.
 * resolveUri resolves a reference against a base and passes the result to normalizeBaseUri, which
 * removes dot segments and lower-cases scheme and authority. canonicalize and rewriteUri return
 * opaque URIs unchanged and otherwise edit the parts through UriBuilder, both ending with a
 * non-empty path.
 */
package app.uri;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

import cz.msebera.android.httpclient.HttpHost;

import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.TextUtils;

public class UriUtils {
    public static HttpHost toHttpHost(URI uri) {
        if (uri == null) {
            return null;
        }
        HttpHost hostInfo = null;
        // A relative URI yields null, as does a blank host below.
        if (uri.isAbsolute()) {
            int port = uri.getPort();
            String host = uri.getHost();
            // Fall back to parsing the authority when the host is not available
            if (host == null) {
                host = uri.getAuthority();
                if (host != null) {
                    int atIndex = host.indexOf(64);
                    // Only the text after atIndex is kept, or null when nothing follows it.
                    if (atIndex >= 0) {
                        host = host.length() > atIndex + 1 ? host.substring(atIndex + 1) : null;
                    }
                    if (host != null) {
                        int colonIndex = host.indexOf(58);
                        if (colonIndex >= 0) {
                            int portStart = colonIndex + 1;
                            int digitCount = 0;
                            // Counts the digits right after colonIndex; e.g. three digits give
                            // digitCount 3 and become the port, and the host is cut at colonIndex
                            // either way.
                            for (int index = portStart; index < host.length() && Character.isDigit(host.charAt(index)); index++) {
                                digitCount++;
                            }
                            if (digitCount > 0) {
                                try {
                                    // A digit run too long for an int fails to parse and leaves
                                    // port as getPort returned it.
                                    port = Integer.parseInt(host.substring(portStart, digitCount + portStart));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                            host = host.substring(0, colonIndex);
                        }
                    }
                }
            }
            String scheme = uri.getScheme();
            if (!TextUtils.isBlank(host)) {
                hostInfo = new HttpHost(host, port, scheme);
            }
        }
        return hostInfo;
    }

    private static URI normalizeBaseUri(URI uri) {
        if (!uri.isOpaque() && uri.getAuthority() != null) {
            Args.check(uri.isAbsolute(), "Base URI must be absolute");
            String path = uri.getPath() == null ? "" : uri.getPath();
            String[] split = path.split("/");
            Stack stack = new Stack();
            for (String segment : split) {
                // Empty and "." segments are skipped and ".." pops one, ignored at the root:
                // "/a/b/../c/./d" becomes "/a/c/d", "/../a" becomes "/a".
                if (segment.length() != 0 && !".".equals(segment)) {
                    if ("..".equals(segment)) {
                        if (!stack.isEmpty()) {
                            stack.pop();
                        }
                    } else {
                        stack.push(segment);
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            Iterator it = stack.iterator();
            while (it.hasNext()) {
                sb.append('/');
                sb.append((String) it.next());
            }
            // Appends '/' when character 47 is the last one in path; for an empty path both sides
            // are -1, so the rebuilt path becomes "/".
            if (path.lastIndexOf(47) == path.length() - 1) {
                sb.append('/');
            }
            try {
                // The whole authority, user info included, is lower-cased along with the scheme.
                URI normalized = new URI(uri.getScheme().toLowerCase(Locale.ENGLISH), uri.getAuthority().toLowerCase(Locale.ENGLISH), sb.toString(), null, null);
                if (uri.getQuery() != null || uri.getFragment() != null) {
                    // Query and fragment are appended in raw form after the ASCII text, so their
                    // encoding is kept as given.
                    StringBuilder sb2 = new StringBuilder(normalized.toASCIIString());
                    if (uri.getQuery() != null) {
                        sb2.append('?');
                        sb2.append(uri.getRawQuery());
                    }
                    if (uri.getFragment() != null) {
                        sb2.append('#');
                        sb2.append(uri.getRawFragment());
                    }
                    return URI.create(sb2.toString());
                }
                return normalized;
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return uri;
    }

    public static URI resolveUri(URI baseUri, URI reference) {
        Args.notNull(baseUri, "Base URI");
        Args.notNull(reference, "Reference URI");
        String referenceText = reference.toString();
        // A reference that is only a query replaces the base's query instead of going through
        // URI.resolve.
        if (referenceText.startsWith("?")) {
            return resolveQueryReference(baseUri, reference);
        }
        boolean emptyReference = referenceText.length() == 0;
        // An empty reference is resolved as a "#" reference, then the resolved text is cut before
        // its first character 35.
        URI resolve = baseUri.resolve(emptyReference ? URI.create("#") : reference);
        if (emptyReference) {
            String resolvedText = resolve.toString();
            resolve = URI.create(resolvedText.substring(0, resolvedText.indexOf(35)));
        }
        return normalizeBaseUri(resolve);
    }

    private static URI resolveQueryReference(URI baseUri, URI reference) {
        String baseText = baseUri.toString();
        // Keeps the base text up to the first character 63, or all of it when there is none, and
        // appends the reference text.
        return URI.create((baseText.indexOf(63) > -1 ? baseText.substring(0, baseText.indexOf(63)) : baseText) + reference.toString());
    }

    public static URI canonicalize(URI uri) throws URISyntaxException {
        Args.notNull(uri, "URI");
        if (uri.isOpaque()) {
            return uri;
        }
        UriBuilder uriBuilder = new UriBuilder(uri);
        // Drops user info, turns an empty path into "/", lower-cases the host and removes the
        // fragment; port and query are kept.
        if (uriBuilder.getUserInfo() != null) {
            uriBuilder.setUserInfo(null);
        }
        if (TextUtils.isEmpty(uriBuilder.getPath())) {
            uriBuilder.setPath("/");
        }
        if (uriBuilder.getHost() != null) {
            uriBuilder.setHost(uriBuilder.getHost().toLowerCase(Locale.ENGLISH));
        }
        uriBuilder.setFragment(null);
        return uriBuilder.toUri();
    }

    public static URI rewriteUri(URI uri, HttpHost target, boolean dropFragment) throws URISyntaxException {
        Args.notNull(uri, "URI");
        if (uri.isOpaque()) {
            return uri;
        }
        UriBuilder uriBuilder = new UriBuilder(uri);
        int port = -1;
        // A target supplies scheme, host and port; without one, scheme and host are cleared and
        // port set to -1, leaving a relative reference such as "/p?q".
        if (target != null) {
            uriBuilder.setScheme(target.getSchemeName());
            uriBuilder.setHost(target.getHostName());
            port = target.getPort();
        } else {
            uriBuilder.setScheme(null);
            uriBuilder.setHost(null);
        }
        uriBuilder.setPort(port);
        if (dropFragment) {
            uriBuilder.setFragment(null);
        }
        if (TextUtils.isEmpty(uriBuilder.getPath())) {
            uriBuilder.setPath("/");
        }
        return uriBuilder.toUri();
    }
}
