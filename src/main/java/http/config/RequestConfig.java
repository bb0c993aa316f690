/*
 * Holds HTTP request settings as final fields: redirects, authentication, proxy, local address,
 * cookie policy and three timeouts. All of them are filled in one constructor call from the nested
 * Builder. Callers start from newBuilder(), chain setters that overwrite builder fields, and call
 * build(), which snapshots the current values. DEFAULT is the result of building with no setters.
 * Only some settings have getters here, while toString prints all of them.
 */
package http.config;

import java.net.InetAddress;
import java.util.Collection;

import cz.msebera.android.httpclient.HttpHost;

/**
 * Immutable class encapsulating request configuration items.
 */
public class RequestConfig implements Cloneable {

    /**
     * Built once when the class loads, so it carries the Builder defaults: redirects,
     * authentication and the stale check on, 50 redirects, all three timeouts at -1, and null
     * proxy, address, cookie spec and scheme lists.
     */
    public static final RequestConfig DEFAULT = new Builder().build();

    private final boolean expectContinueEnabled;//是否启用代表请求的"Expect：100-continue"请求头
    /**
     * Proxy to route through; null unless setProxy is called.
     */
    private final HttpHost proxy;
    /**
     * Local address to bind; null unless setLocalAddress is called.
     */
    private final InetAddress localAddress;
    /**
     * Defaults to true in the Builder.
     */
    private final boolean staleConnectionCheckEnabled;
    private final String cookieSpec;//cookie策略
    private final boolean redirectsEnabled;//是否可重定向
    private final boolean relativeRedirectsAllowed;
    private final boolean circularRedirectsAllowed;//是否可以循环自动重定向
    private final int maxRedirects;//最大重定向次数，默认50
    private final boolean authenticationEnabled;//是否请求认证
    /**
     * Both scheme collections are kept as the references passed in, so later edits to the caller's
     * collection show through the getters.
     */
    private final Collection<String> targetPreferredAuthSchemes;//认证策略
    private final Collection<String> proxyPreferredAuthSchemes;//代理验证策略
    private final int connectionRequestTimeout;//客户端用于从连接池中mangager管理类中获取Connection的超时时间
    private final int connectTimeout;//客户端和服务器连接超时时间
    private final int socketTimeout;//客户端读取数据的等待超时时间

    /**
     * Package-private, so outside code gets instances through Builder.build() or DEFAULT. Each
     * argument is stored as given, with no range or null checks; a negative maxRedirects, for
     * example, is kept as is.
     */
    RequestConfig(
            final boolean expectContinueEnabled,
            final HttpHost proxy,
            final InetAddress localAddress,
            final boolean staleConnectionCheckEnabled,
            final String cookieSpec,
            final boolean redirectsEnabled,
            final boolean relativeRedirectsAllowed,
            final boolean circularRedirectsAllowed,
            final int maxRedirects,
            final boolean authenticationEnabled,
            final Collection<String> targetPreferredAuthSchemes,
            final Collection<String> proxyPreferredAuthSchemes,
            final int connectionRequestTimeout,
            final int connectTimeout,
            final int socketTimeout) {
        super();
        this.expectContinueEnabled = expectContinueEnabled;
        this.proxy = proxy;
        this.localAddress = localAddress;
        this.staleConnectionCheckEnabled = staleConnectionCheckEnabled;
        this.cookieSpec = cookieSpec;
        this.redirectsEnabled = redirectsEnabled;
        this.relativeRedirectsAllowed = relativeRedirectsAllowed;
        this.circularRedirectsAllowed = circularRedirectsAllowed;
        this.maxRedirects = maxRedirects;
        this.authenticationEnabled = authenticationEnabled;
        this.targetPreferredAuthSchemes = targetPreferredAuthSchemes;
        this.proxyPreferredAuthSchemes = proxyPreferredAuthSchemes;
        this.connectionRequestTimeout = connectionRequestTimeout;
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
    }

    /**
     * Public entry point to a Builder, whose own constructor is package-private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Shallow copy via Object.clone. Because Cloneable is implemented, super.clone does not throw
     * here, and the copy shares the scheme collections and other referenced objects.
     */
    @Override
    protected RequestConfig clone() throws
            CloneNotSupportedException {
        return (RequestConfig) super.clone();
    }

    public String getCookieSpec() {
        return cookieSpec;
    }

    /**
     * Returns the stored collection itself, which is null when no schemes were set on the builder.
     */
    public Collection<String> getProxyPreferredAuthSchemes() {
        return proxyPreferredAuthSchemes;
    }

    public Collection<String> getTargetPreferredAuthSchemes() {
        return targetPreferredAuthSchemes;
    }

    public boolean isCircularRedirectsAllowed() {
        return circularRedirectsAllowed;
    }

    public boolean isRelativeRedirectsAllowed() {
        return relativeRedirectsAllowed;
    }

    /**
     * Lists every field as a name=value pair, each preceded by a comma, for logging a config.
     */
    @Override
    public String toString() {
        return ", expectContinueEnabled=" + expectContinueEnabled
                + ", proxy=" + proxy
                + ", localAddress=" + localAddress
                + ", staleConnectionCheckEnabled=" + staleConnectionCheckEnabled
                + ", cookieSpec=" + cookieSpec
                + ", redirectsEnabled=" + redirectsEnabled
                + ", relativeRedirectsAllowed=" + relativeRedirectsAllowed
                + ", maxRedirects=" + maxRedirects
                + ", circularRedirectsAllowed=" + circularRedirectsAllowed
                + ", authenticationEnabled=" + authenticationEnabled
                + ", targetPreferredAuthSchemes=" + targetPreferredAuthSchemes
                + ", proxyPreferredAuthSchemes=" + proxyPreferredAuthSchemes
                + ", connectionRequestTimeout=" + connectionRequestTimeout
                + ", connectTimeout=" + connectTimeout
                + ", socketTimeout=" + socketTimeout + "]";
    }

    /**
     * Builder for {@link RequestConfig} instances.
     */
    public static class Builder {

        /**
         * Builder fields mirror RequestConfig one for one. Those the constructor leaves alone
         * start at Java defaults, so expect-continue and circular redirects are off and every
         * reference is null.
         */
        private boolean expectContinueEnabled;

        private HttpHost proxy;

        private InetAddress localAddress;

        private boolean staleConnectionCheckEnabled;

        private String cookieSpec;

        private boolean redirectsEnabled;

        private boolean relativeRedirectsAllowed;

        private boolean circularRedirectsAllowed;

        private int maxRedirects;

        private boolean authenticationEnabled;

        private Collection<String> targetPreferredAuthSchemes;

        private Collection<String> proxyPreferredAuthSchemes;

        private int connectionRequestTimeout;

        private int connectTimeout;

        private int socketTimeout;

        /**
         * Sets only the non-zero defaults. Timeouts start at -1 rather than 0, so a config built
         * without setters carries -1 for the connect, socket and pool-request timeouts.
         */
        Builder() {
            super();
            this.staleConnectionCheckEnabled = true;
            this.redirectsEnabled = true;
            this.maxRedirects = 50;
            this.relativeRedirectsAllowed = true;
            this.authenticationEnabled = true;
            this.connectionRequestTimeout = -1;
            this.connectTimeout = -1;
            this.socketTimeout = -1;
        }

        /**
         * Copies the current builder values into a new RequestConfig. The builder stays usable,
         * and later setter calls do not change configs already built, though collections passed in
         * are still shared. Example: newBuilder().setConnectTimeout(5000).build() gives
         * connectTimeout 5000, socket and request timeouts -1 and maxRedirects 50.
         */
        public RequestConfig build() {
            return new RequestConfig(
                    expectContinueEnabled,
                    proxy,
                    localAddress,
                    staleConnectionCheckEnabled,
                    cookieSpec,
                    redirectsEnabled,
                    relativeRedirectsAllowed,
                    circularRedirectsAllowed,
                    maxRedirects,
                    authenticationEnabled,
                    targetPreferredAuthSchemes,
                    proxyPreferredAuthSchemes,
                    connectionRequestTimeout,
                    connectTimeout,
                    socketTimeout);
        }


        //设置请求参数
        public Builder setAuthenticationEnabled(final boolean authenticationEnabled) {
            // Every setter overwrites one field and returns this for chaining; none of them checks
            // its argument.
            this.authenticationEnabled = authenticationEnabled;
            return this;
        }

        public Builder setCircularRedirectsAllowed(final boolean circularRedirectsAllowed) {
            this.circularRedirectsAllowed = circularRedirectsAllowed;
            return this;
        }

        public Builder setConnectTimeout(final int connectTimeout) {
            // Replaces the -1 default; passing -1 again restores it.
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setConnectionRequestTimeout(final int connectionRequestTimeout) {
            this.connectionRequestTimeout = connectionRequestTimeout;
            return this;
        }

        public Builder setCookieSpec(final String cookieSpec) {
            this.cookieSpec = cookieSpec;
            return this;
        }

        public Builder setExpectContinueEnabled(final boolean expectContinueEnabled) {
            this.expectContinueEnabled = expectContinueEnabled;
            return this;
        }

        public Builder setLocalAddress(final InetAddress localAddress) {
            this.localAddress = localAddress;
            return this;
        }

        public Builder setMaxRedirects(final int maxRedirects) {
            // Stored as given; a value of 0 or below is not rejected here.
            this.maxRedirects = maxRedirects;
            return this;
        }

        public Builder setProxy(final HttpHost proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder setProxyPreferredAuthSchemes(final Collection<String> proxyPreferredAuthSchemes) {
            // The reference is kept, not copied, so edits made to the collection after build()
            // appear in the built config.
            this.proxyPreferredAuthSchemes = proxyPreferredAuthSchemes;
            return this;
        }

        public Builder setRedirectsEnabled(final boolean redirectsEnabled) {
            this.redirectsEnabled = redirectsEnabled;
            return this;
        }

        public Builder setRelativeRedirectsAllowed(final boolean relativeRedirectsAllowed) {
            this.relativeRedirectsAllowed = relativeRedirectsAllowed;
            return this;
        }

        public Builder setSocketTimeout(final int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder setStaleConnectionCheckEnabled(final boolean staleConnectionCheckEnabled) {
            // Overrides the true default set in the Builder constructor.
            this.staleConnectionCheckEnabled = staleConnectionCheckEnabled;
            return this;
        }

        public Builder setTargetPreferredAuthSchemes(final Collection<String> targetPreferredAuthSchemes) {
            // Same sharing rule as the proxy scheme setter: the collection is stored by reference.
            this.targetPreferredAuthSchemes = targetPreferredAuthSchemes;
            return this;
        }

    }

}
