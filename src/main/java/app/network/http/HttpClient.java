/*
 * Sends GET and POST requests through one static OkHttp client with 15-second connect and read
 * timeouts, adding any given headers. Each call goes onto OkHttp's asynchronous queue, so the
 * methods return at once and the callback later receives the response or the failure.
 */
package app.network.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous GET and POST over one shared OkHttp client. The result reaches the callback on
 * OkHttp's thread.
 */
public class HttpClient {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static void get(String url, Map<String, String> headers, Callback callback) {
        enqueue(new Request.Builder().url(url).get(), headers, callback);
    }

    /**
     * The body is sent as JSON text.
     */
    public static void post(String url, String body, Map<String, String> headers, Callback callback) {
        // Creating the body with the JSON media type sends it with Content-Type application/json
        // and UTF-8 encoding.
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, body)), headers, callback);
    }

    private static void enqueue(Request.Builder builder, Map<String, String> headers, Callback callback) {
        // A null map sends no extra headers. addHeader keeps duplicates rather than replacing an
        // earlier header of the same name.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(callback);
    }
}
