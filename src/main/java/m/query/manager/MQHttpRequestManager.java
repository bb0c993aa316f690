/*
 * Sends HTTP requests for Android callers and reports each outcome to an MQHttpRequestListener.
 * The public helpers (get, post, put, delete, postJson, putJson) all pass through request into
 * okrequest, which runs on one OkHttpClient built when create first makes the singleton.
 * asyncrequest is a second path that sends the same kinds of request through loopj's
 * AsyncHttpClient. OkHttp traffic passes through two interceptors that work with a 10 MiB disk
 * cache, so cached answers can be served when isNetworkAvailable finds no mobile or Wi-Fi
 * connection. Every completion is logged by httpLog and wrapped in an MQHttpResult before the
 * listener is called.
 */
package m.query.manager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import m.query.main.MQUtility;
import m.query.utils.ThreadUtils;

import cz.msebera.android.httpclient.Header;

import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Instances come only from create, because the constructor is private, and create keeps one shared
 * instance.
 */
public class MQHttpRequestManager {

    public static final String HTTP_REQUEST_CONTENT_TYPE_KEY = "Content-Type";
    public static final String HTTP_REQUEST_CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    public static final String HTTP_REQUEST_CONTENT_TYPE_JSON = "application/json";
    public static final String HTTP_REQUEST_CONTENT_TYPE_XML = "text/xml";
    public static final String HTTP_REQUEST_CONTENT_TYPE_HTML = "text/html";
    public static final String HTTP_REQUEST_CONTENT_TYPE_DEFAULT = "application/x-www-form-urlencoded";

    /**
     * Milliseconds: 60 * 1000 = 60000, one minute. In the shown code only createAsyncHttpClient
     * reads it; the OkHttp client uses its own 30-second timeouts.
     */
    public static final int HTTP_REQUEST_TIME_OUT = 60 * 1000;
    /**
     * Passed as the retry count to setMaxRetriesAndTimeout, so the loopj client is set to make no
     * repeat attempts.
     */
    public static final int HTTP_REQUEST_RETRY = 0;

    /**
     * Chooses how a POST or PUT body is encoded. In okrequest a null type attaches no body at all,
     * while createAsyncHttpClient treats null as a form request.
     */
    public enum MQHttpRequestContentType {
        FORM, JSON
    }

    public enum MQHttpRequestMethod {
        POST, GET, PUT, DELETE
    }

    /**
     * Carries the status code, headers and body text to the listener. From okrequest, a code of 0
     * with null headers means no HTTP response was read, and the result field then holds the
     * exception message.
     */
    public static class MQHttpResult {

        int code;

        List<MQHttpHeader> headers;

        String result;

        public MQHttpResult(int code, List<MQHttpHeader> h, String result) {
            super();
            this.code = code;
            this.headers = h;
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public List<MQHttpHeader> getHeaders() {
            return headers;
        }

        public String getResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setHeaders(List<MQHttpHeader> header) {
            this.headers = header;
        }

        public void setResult(String result) {
            this.result = result;
        }

    }

    /**
     * A single name/value pair, copied out of either OkHttp Headers or the HttpClient Header type
     * used by loopj.
     */
    public static class MQHttpHeader {
        String name;

        String value;

        /**
         * Produces one entry per distinct header name. Headers.get returns the last value for a
         * name, so a header sent twice, for example two Set-Cookie lines, becomes one entry
         * holding the second value. A null input gives an empty list.
         */
        public static List<MQHttpHeader> parse(Headers headers) {
            List<MQHttpHeader> result = new ArrayList<MQHttpRequestManager.MQHttpHeader>();
            if (headers != null) {
                Set<String> keys = headers.names();
                for (String key : keys) {
                    MQHttpHeader httpHeader = new MQHttpHeader();
                    httpHeader.setValue(headers.get(key));
                    httpHeader.setName(key);

                    result.add(httpHeader);
                }
            }
            return result;
        }

        /**
         * Returns a raw List that holds only MQHttpHeader items. A null or empty array gives an
         * empty list, and each element goes through the single-header parse below, which keeps
         * order and duplicates.
         */
        public static List parse(Header[] httpHeaders) {
            List<MQHttpHeader> result = new ArrayList<MQHttpRequestManager.MQHttpHeader>();
            if (httpHeaders != null && httpHeaders.length > 0) {
                for (Header header : httpHeaders) {
                    result.add(parse(header));
                }
            }
            return result;
        }

        /**
         * A null header still yields an object, with a null name and value, so the list from the
         * array version always has the same length as the array.
         */
        public static MQHttpHeader parse(Header header) {
            MQHttpHeader result = new MQHttpHeader();
            if (header != null) {
                result.setValue(header.getValue());
                result.setName(header.getName());
            }
            return result;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * In okrequest, onSuccess fires for any HTTP response, including 4xx and 5xx codes, so callers
     * must check getCode. onFailure fires only when the call fails with an IOException or the body
     * cannot be read. In asyncrequest, loopj's own success/failure split decides which method
     * runs.
     */
    public interface MQHttpRequestListener {
        void onSuccess(MQHttpResult result);

        void onFailure(MQHttpResult result);
    }

    /**
     * Application interceptor; it is an inner class because it needs an enclosing manager
     * instance. It adds the common headers and prefers a fresh network answer. If the network
     * check fails or the response is not successful, it asks OkHttp's cache for any stored copy
     * regardless of age.
     */
    public class LocalCacheInterceptor implements Interceptor {

        private Headers commonHeaders;
        private int maxCacheSeconds;
        Context context;

        public LocalCacheInterceptor(int maxCacheSeconds, Headers commonHeaders, Context context) {
            this.maxCacheSeconds = maxCacheSeconds;
            this.commonHeaders = commonHeaders;
            this.context = context;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // First attempt: a cached response may be used only while younger than
            // maxCacheSeconds, with no staleness allowed. With the value 1 used by
            // createOkHttpClient, a response stored 0.5 s ago can be reused, and one stored 2 s
            // ago forces a network fetch.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(maxCacheSeconds, TimeUnit.SECONDS)
                    .maxStale(0, TimeUnit.SECONDS).build();
            Request.Builder requestBuilder = chain.request().newBuilder().cacheControl(cacheControl);
            if (commonHeaders != null) {
                for (String key : commonHeaders.names()) {
                    // addHeader appends rather than replaces, so a name already on the request
                    // ends up sent twice. Headers.get supplies only the last value for each name.
                    requestBuilder.addHeader(key, commonHeaders.get(key));
                }
            }
            Request request = requestBuilder.build();
            // isNetworkAvailable is true only for an active mobile or Wi-Fi network, so Ethernet
            // or other connection types skip straight to the cache fallback.
            if (isNetworkAvailable(context)) {
                Response response = null;
                try {
                    // An exception here is only printed, so a failed network attempt falls through
                    // to the cache-only retry below. Only a response passing isSuccessful() is returned at
                    // once.
                    response = chain.proceed(request);
                    if (response.isSuccessful()) {
                        return response;
                    }
                    // The unsuccessful response must be closed before chain.proceed is called a
                    // second time, because OkHttp expects the earlier response to be released
                    // first.
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // No network or no usable response: fall back to whatever is cached
            cacheControl = new CacheControl.Builder()
                    .maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS)
                    .maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS)
                    .build();
            // The same builder is reused, so the common headers added above are kept; only the
            // cache policy is widened, to accept any stored response of any age.
            requestBuilder.cacheControl(cacheControl);
            // If nothing usable is cached, OkHttp's cache layer supplies its own
            // unsatisfiable-request response or the call fails, and okrequest passes either
            // outcome to the listener.
            Response originalResponse = chain.proceed(requestBuilder.build());
            return originalResponse;
        }
    }

    /**
     * Network interceptor: it runs only when a request really goes to the network. It rewrites the
     * response's Cache-Control before OkHttp stores the response, which controls how long the
     * cached copy counts as fresh.
     */
    public static class NetCacheInterceptor implements Interceptor {

        private Headers commonHeaders;
        private int maxCacheSeconds;
        Context context;

        public NetCacheInterceptor(int maxCacheSeconds, Headers commonHeaders, Context context) {
            this.maxCacheSeconds = maxCacheSeconds;
            this.commonHeaders = commonHeaders;
            this.context = context;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            if (commonHeaders != null) {
                for (String key : commonHeaders.names()) {
                    requestBuilder.addHeader(key, commonHeaders.get(key));
                }
            }
            // The common headers are added here as well, because this interceptor sees the request
            // after the application interceptor, on the network leg only.
            Response originalResponse = chain.proceed(requestBuilder.build());
            boolean bAvailable = isNetworkAvailable(context);
            // Online, the stored header becomes "public, max-age=1", so the copy counts as fresh
            // for one second. Offline, it becomes only-if-cached with max-stale of
            // Integer.MAX_VALUE. The literal 1 is used, not maxCacheSeconds.
            return originalResponse.newBuilder()
                    .header("Cache-Control", bAvailable ? "public, max-age=" + 1 : "public, only-if-cached, max-stale=" + Integer.MAX_VALUE)
                    .build();
        }

    }

    /**
     * Lazily filled by create and never cleared, so it holds on to the Context from the first
     * call.
     */
    private static MQHttpRequestManager manager;

    /**
     * Shared by every okrequest call, so the cache, connection pool and interceptors are common to
     * all requests.
     */
    private final OkHttpClient okHttpClient;


    Context context;

    /**
     * The check and assignment are not synchronized, so two threads calling create for the first
     * time at once could each build a manager. Later calls return the stored instance and ignore
     * their Context argument.
     */
    public static MQHttpRequestManager create(Context context) {
        if (manager == null) {
            manager = new MQHttpRequestManager(context);

        }
        return manager;
    }

    /**
     * The context must be assigned before createOkHttpClient runs, because that method reads it
     * for the interceptors and the cache directory.
     */
    private MQHttpRequestManager(Context context) {
        super();
        this.context = context;
        this.okHttpClient = createOkHttpClient();
    }

    /**
     * Builds a new loopj client for each asyncrequest call. The caller's headers are added first,
     * then exactly one Content-Type taken from the content type.
     */
    private AsyncHttpClient createAsyncHttpClient(Map<String, String> header, MQHttpRequestContentType contentType) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(HTTP_REQUEST_RETRY, HTTP_REQUEST_TIME_OUT);
        if (header != null) {
            for (String key : header.keySet()) {
                client.addHeader(key, header.get(key));
            }
        }
        // Both null and any value other than FORM or JSON fall back to
        // application/x-www-form-urlencoded.
        if (contentType == null) {
            client.addHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_DEFAULT);
        } else if (contentType == MQHttpRequestContentType.FORM) {
            client.addHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_FORM);
        } else if (contentType == MQHttpRequestContentType.JSON) {
            client.addHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_JSON);
        } else {
            client.addHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_DEFAULT);
        }
        return client;
    }

    /**
     * The client is built once, when the manager is created. Each interceptor is given 1 second and no
     * common headers. 10485760 is 10 × 1024 × 1024, passed together with the app's cache
     * directory.
     */
    private OkHttpClient createOkHttpClient() {
        return new OkHttpClient.Builder().
                connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LocalCacheInterceptor(1, null, context))
                .addNetworkInterceptor(new NetCacheInterceptor(1, null, context))
                .cache(new Cache(context.getCacheDir(), 10485760L)).build();
    }


    /**
     * Alternative to okrequest that uses a fresh AsyncHttpClient for each call. GET and DELETE are
     * sent without a body. POST and PUT send bodys as form parameters or json as a byte entity,
     * depending on type. The handler logs each completion, then forwards status, parsed headers
     * and decoded body text to the listener.
     */
    public void asyncrequest(final MQHttpRequestMethod method, final MQHttpRequestContentType type, final String url, final Map<String, String> header, final Map<String, String> bodys, final String json, final String encode, final String responseEncodeType, final MQHttpRequestListener listener) {
        AsyncHttpClient client = createAsyncHttpClient(header, type);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (listener != null) {
                    String returnString = "";
                    // The body is decoded with responseEncodeType. If that charset name is
                    // unsupported, the exception is printed and the listener receives an empty
                    // string.
                    if (responseBody != null) {
                        try {
                            returnString = new String(responseBody, responseEncodeType);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // These params are built only for the log. JSON requests log the raw json text
                    // instead of the form map.
                    String params = MQUtility.instance().url().toParams(bodys);
                    if (type == MQHttpRequestContentType.JSON) {
                        params = json;
                    }
                    httpLog(method, type, url, params, header, statusCode, returnString);
                    listener.onSuccess(new MQHttpResult(statusCode, MQHttpHeader.parse(headers), returnString));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (listener != null) {
                    String returnString = "";
                    if (responseBody != null) {
                        // On failure the body is decoded with the platform default charset rather
                        // than responseEncodeType.
                        returnString = new String(responseBody);
                    }
                    String params = MQUtility.instance().url().toParams(bodys);
                    if (type == MQHttpRequestContentType.JSON) {
                        params = json;
                    }
                    httpLog(method, type, url, params, header, statusCode, returnString);
                    listener.onFailure(new MQHttpResult(statusCode, MQHttpHeader.parse(headers), returnString));
                }
            }
        };
        // The method checks are separate ifs, not else-ifs. Because each method value matches only
        // one of them, exactly one send call runs for GET or DELETE, and for POST or PUT only when
        // type is FORM or JSON.
        if (method == MQHttpRequestMethod.GET) {
            client.get(context, url, handler);
        }
        if (method == MQHttpRequestMethod.DELETE) {
            client.delete(context, url, handler);
        }
        // RequestParams is built from the map, and encode sets the charset used to encode the form
        // fields.
        if (type == MQHttpRequestContentType.FORM) {
            RequestParams params = new RequestParams(bodys);
            params.setContentEncoding(encode);
            if (method == MQHttpRequestMethod.POST) {
                client.post(context, url, params, handler);
            }
            if (method == MQHttpRequestMethod.PUT) {
                client.put(context, url, params, handler);
            }
        } else if (type == MQHttpRequestContentType.JSON) {
            // The json text is turned into bytes with the encode charset. If the charset is
            // unsupported, the exception is printed and params remains null when it is passed to
            // post or put.
            ByteArrayEntity params = null;
            try {
                params = new ByteArrayEntity(json.getBytes(encode));
                params.setContentType(new BasicHeader(HTTP_REQUEST_CONTENT_TYPE_KEY, HTTP_REQUEST_CONTENT_TYPE_JSON));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (method == MQHttpRequestMethod.POST) {
                client.post(context, url, params, HTTP_REQUEST_CONTENT_TYPE_JSON, handler);
            }
            if (method == MQHttpRequestMethod.PUT) {
                client.put(context, url, params, HTTP_REQUEST_CONTENT_TYPE_JSON, handler);
            }
        }
    }


    /**
     * Writes a framed block to the MQUtility logger: a START banner with a label such as "POST
     * FORM", the url, params and headers when not null, the status, the response text, then an END
     * banner.
     */
    private void httpLog(MQHttpRequestMethod method, MQHttpRequestContentType type, String url, String params,
                         Map<String, String> header, int statusCode, String response) {
        String methodName = "";
        if (method == MQHttpRequestMethod.DELETE) {
            methodName = "DELETE";
        } else if (method == MQHttpRequestMethod.GET) {
            methodName = "GET";
        } else if (method == MQHttpRequestMethod.POST) {
            methodName = "POST";
        } else if (method == MQHttpRequestMethod.PUT) {
            methodName = "PUT";
        }

        // A null type adds no suffix, so the banner shows only the method name, for example "GET".
        if (type == MQHttpRequestContentType.FORM) {
            methodName += " FORM";
        }
        if (type == MQHttpRequestContentType.JSON) {
            methodName += " JOSN";
        }


        MQUtility util = MQUtility.instance();
        util.log().info(MQHttpRequestManager.class, "============" + methodName + " REQUEST START============");
        util.log().info(MQHttpRequestManager.class, url);
        // Both callers pass params produced by toParams or json. A request without a form map or
        // json may therefore still log a params section, depending on what toParams returns for
        // null.
        if (params != null) {
            util.log().info(MQHttpRequestManager.class, "============Request Params============");
            util.log().info(MQHttpRequestManager.class, params);
        }
        if (header != null) {
            util.log().info(MQHttpRequestManager.class, "============Request Header============");
            for (String key : header.keySet()) {
                String value = header.get(key);
                String logString = util.str().format("{0}:{1}", key, value);
                util.log().info(MQHttpRequestManager.class, logString);
            }
        }
        util.log().info(MQHttpRequestManager.class, "============Request Status============");
        // For OkHttp transport failures the status logged here is 0, because okrequest passes 0
        // when no response exists.
        String statusString = util.str().parse(statusCode);
        util.log().info(MQHttpRequestManager.class, statusString);
        util.log().info(MQHttpRequestManager.class, "============Request Result============");
        util.log().info(MQHttpRequestManager.class, response);
        util.log().info(MQHttpRequestManager.class, "============Request END============");
    }

    /**
     * Returns true only when the active network is of mobile or Wi-Fi type. A null
     * ConnectivityManager or a null active network gives false. The loop over all networks only
     * logs the indices of connected ones and does not affect the result.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("isNetworkAvailable", "isNetworkAvailable -  I " + i);
                    }
                }
            }
        }

        // Reached only when cm is not null, because the null case has already returned false
        // above.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            // isAvailable is only logged; the decision rests on the network type alone.
            Log.d("isNetworkAvailable", "isNetworkAvailable - 是否有网络： " + info.isAvailable());
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
                Log.d("isNetworkAvailable", "isNetworkAvailable - 有3G网络");
                return true;
            } else {
                Log.d("isNetworkAvailable", "isNetworkAvailable - 没有3G网络");
            }

            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)// 当前使用无线网络
            {
                Log.d("isNetworkAvailable", "isNetworkAvailable - 有wifi连接");
                return true;
            } else {
                Log.d("isNetworkAvailable", "isNetworkAvailable - 没有wifi连接");
            }
        } else {
            Log.d("isNetworkAvailable", "isNetworkAvailable - 没有网络！");
        }
        return false;

    }


    /**
     * Builds an OkHttp request from the method, type, headers and body, then enqueues it on the
     * shared client. The result is delivered to the listener through ThreadUtils.runMainThread.
     */
    public void okrequest(final MQHttpRequestMethod method, final MQHttpRequestContentType type, final String url, final Map<String, String> header, final Map<String, String> bodys, final String json, final String encode, final String encode2, final MQHttpRequestListener listener) {
        OkHttpClient client = okHttpClient;
        Request.Builder builder = new Request.Builder().url(url);

        if (header != null) {
            for (String key : header.keySet()) {
                builder.addHeader(key, header.get(key));
            }
        }

        // GET and DELETE set the method here and never get a body, because the FORM and JSON
        // branches below attach bodies only for POST and PUT.
        if (method == MQHttpRequestMethod.GET) {
            builder = builder.get();
        }

        if (method == MQHttpRequestMethod.DELETE) {
            builder = builder.delete();
        }

        // Each map entry becomes one url-encoded form field. A null map gives an empty form body,
        // so POST or PUT still sends a body.
        if (type == MQHttpRequestContentType.FORM) {
            FormBody.Builder body = new FormBody.Builder();
            if (bodys != null) {
                for (String key : bodys.keySet()) {
                    body = body.add(key, bodys.get(key));
                }
            }
            if (method == MQHttpRequestMethod.POST) {
                builder = builder.post(body.build());
            }
            if (method == MQHttpRequestMethod.PUT) {
                builder = builder.put(body.build());
            }
        } else if (type == MQHttpRequestContentType.JSON) {
            // The JSON body is always declared as utf-8. For POST or PUT, okrequest passes json
            // straight to RequestBody.create.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            if (method == MQHttpRequestMethod.POST) {
                builder = builder.post(body);
            }
            if (method == MQHttpRequestMethod.PUT) {
                builder = builder.put(body);
            }
        }

        // If type is null with POST or PUT, no body was attached and the builder keeps OkHttp's
        // default method, GET.
        Request request = builder.build();
        Call call = client.newCall(request);
        //异步内部会自己创建线程
        call.enqueue(new Callback() {
            // Reached when OkHttp throws an IOException, such as a timeout, a refused connection
            // or a cancelled call. The exception message becomes the result text, with status 0
            // and null headers.
            @Override
            public void onFailure(Call call, final IOException e) {
                ThreadUtils.instance().runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            String returnString = e.getMessage();
                            int statusCode = 0;
                            String params = MQUtility.instance().url().toParams(bodys);
                            if (type == MQHttpRequestContentType.JSON) {
                                params = json;
                            }
                            httpLog(method, type, url, params, header, statusCode, returnString);
                            listener.onFailure(new MQHttpResult(statusCode, null, returnString));
                        }
                    }
                });
            }

            // Runs on an OkHttp worker thread for every HTTP response, whatever its code. The body
            // is read here, off the main thread, and only the finished string is handed to
            // runMainThread.
            @Override
            public void onResponse(Call call, final Response response) {
                if (listener != null) {
                    // The lock is the manager itself, so at most one response body is read at a
                    // time across all calls made through this manager.
                    synchronized (MQHttpRequestManager.this) {
                        try {
                            // string() reads the whole body into memory and closes it, so the
                            // response is not read again. Headers and code stay available
                            // afterwards, which is why response.headers() can still be read inside
                            // the runnable.
                            final String htmlStr = response.body().string();
                            final int code = response.code();
                            ThreadUtils.instance().runMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike the failure path, JSON requests log the bodys map
                                    // here rather than the json text.
                                    String params = MQUtility.instance().url().toParams(bodys);
                                    httpLog(method, type, url, params, header, code, htmlStr);
                                    listener.onSuccess(new MQHttpResult(code, MQHttpHeader.parse(response.headers()), htmlStr));
                                }
                            });
                        } catch (final IOException e) {
                            e.printStackTrace();
                            // This failure path calls the listener on the main thread through
                            // runMainThread. Status is 0 and headers are null,
                            // as in onFailure above.
                            ThreadUtils.instance().runMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(new MQHttpResult(0, null, e.getMessage()));
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * delete request
     *
     * @param url      请求host+path
     * @param params   请求header
     * @param listener 回调接口
     */
    public void delete(final String url, final Map<String, String> params, MQHttpRequestListener listener) {
        // The map goes into the header position of request, so its entries are sent as request
        // headers, and the form branch builds no body because the method is DELETE.
        request(MQHttpRequestMethod.DELETE, MQHttpRequestContentType.FORM, url, params, null, "", "utf-8", "utf-8", listener);
    }

    /**
     * delete request
     *
     * @param url      请求host+path
     * @param listener 回调接口
     */
    public void delete(final String url, MQHttpRequestListener listener) {
        // No headers and no body, so the request carries only the url.
        request(MQHttpRequestMethod.DELETE, MQHttpRequestContentType.FORM, url, null, null, "", "utf-8", "utf-8", listener);
    }

    /**
     * get request
     *
     * @param url      请求host+path
     * @param params   请求header
     * @param listener 回调接口
     */
    public void get(final String url, final Map<String, String> params, MQHttpRequestListener listener) {
        // As in the DELETE overload above, the map is passed in the header position and sent as
        // request headers; it is not appended to the url as query parameters.
        request(MQHttpRequestMethod.GET, MQHttpRequestContentType.FORM, url, params, null, "", "utf-8", "utf-8", listener);
    }

    /**
     * get request
     *
     * @param url      请求host+path
     * @param listener 回调接口
     */
    public void get(final String url, MQHttpRequestListener listener) {
        // Plain GET with no extra headers; in okrequest this path is the one most likely to be
        // answered from the cache by the interceptors.
        request(MQHttpRequestMethod.GET, MQHttpRequestContentType.FORM, url, null, null, "", "utf-8", "utf-8", listener);
    }


    /**
     * post request
     *
     * @param url      请求host+path
     * @param params   请求参数
     * @param listener 回调接口
     */
    public void post(final String url, final Map<String, String> params, MQHttpRequestListener listener) {
        // The map is passed as bodys, so each entry becomes a form field of the POST body, and no
        // extra headers are sent.
        request(MQHttpRequestMethod.POST, MQHttpRequestContentType.FORM, url, null, params, "", "utf-8", "utf-8", listener);
    }

    /**
     * post request
     *
     * @param url      请求host+path
     * @param header   请求header
     * @param params   请求参数
     * @param listener 回调接口
     */
    public void post(final String url, final Map<String, String> header, final Map<String, String> params, MQHttpRequestListener listener) {
        // Headers and form fields are kept separate here: header is passed as request headers,
        // params as the form body.
        request(MQHttpRequestMethod.POST, MQHttpRequestContentType.FORM, url, header, params, "", "utf-8", "utf-8", listener);
    }

    /**
     * post request
     *
     * @param url      请求host+path
     * @param json     请求参数
     * @param listener 回调接口
     */
    public void postJson(final String url, final String json, MQHttpRequestListener listener) {
        // The json string becomes a utf-8 application/json body; no extra headers are sent.
        request(MQHttpRequestMethod.POST, MQHttpRequestContentType.JSON, url, null, null, json, "utf-8", "utf-8", listener);
    }

    /**
     * post request
     *
     * @param url      请求host+path
     * @param header   请求header
     * @param json     请求参数
     * @param listener 回调接口
     */
    public void postJson(final String url, final Map<String, String> header, final String json, MQHttpRequestListener listener) {
        // Same as the JSON overload above, with the caller's headers added before the body is
        // attached.
        request(MQHttpRequestMethod.POST, MQHttpRequestContentType.JSON, url, header, null, json, "utf-8", "utf-8", listener);
    }

    /**
     * put request
     *
     * @param url      请求host+path
     * @param params   请求参数
     * @param listener 回调接口
     */
    public void put(final String url, final Map<String, String> params, MQHttpRequestListener listener) {
        // The map becomes form fields of the PUT body, exactly as in the matching post overload.
        request(MQHttpRequestMethod.PUT, MQHttpRequestContentType.FORM, url, null, params, "", "utf-8", "utf-8", listener);
    }

    /**
     * put request
     *
     * @param url      请求host+path
     * @param header   请求header
     * @param params   请求参数
     * @param listener 回调接口
     */
    public void put(final String url, final Map<String, String> header, final Map<String, String> params, MQHttpRequestListener listener) {
        // json is passed as null here instead of "", which has no effect on the body because the
        // FORM branch never reads json.
        request(MQHttpRequestMethod.PUT, MQHttpRequestContentType.FORM, url, header, params, null, "utf-8", "utf-8", listener);
    }

    /**
     * put request
     *
     * @param url      请求host+path
     * @param json     请求参数
     * @param listener 回调接口
     */
    public void putJson(final String url, final String json, MQHttpRequestListener listener) {
        // The json string becomes the PUT body, sent as utf-8 application/json with no extra
        // headers.
        request(MQHttpRequestMethod.PUT, MQHttpRequestContentType.JSON, url, null, null, json, "utf-8", "utf-8", listener);
    }

    /**
     * put request
     *
     * @param url      请求host+path
     * @param header   请求header
     * @param json     请求参数
     * @param listener 回调接口
     */
    public void putJson(final String url, final Map<String, String> header, final String json, MQHttpRequestListener listener) {
        // Same as the JSON overload above, with the caller's headers added to the request.
        request(MQHttpRequestMethod.PUT, MQHttpRequestContentType.JSON, url, header, null, json, "utf-8", "utf-8", listener);
    }

    /**
     * request方法
     *
     * @param method      请求方法
     * @param contentType 内容类型
     * @param url         请求host+path
     * @param header      请求header
     * @param bodys       请求参数
     * @param json        json请求参数
     * @param encode      请求编码
     * @param encode2     输出编码
     * @param listener    回调接口
     */
    public void request(final MQHttpRequestMethod method, final MQHttpRequestContentType contentType, final String url,
                        final Map<String, String> header, final Map<String, String> bodys, final String json,
                        final String encode, final String encode2, final MQHttpRequestListener listener) {

        // Every public helper ends here, and this always delegates to okrequest, so asyncrequest
        // is reached only when called directly.
        okrequest(method, contentType, url, header, bodys, json, encode, encode2, listener);
    }

}
