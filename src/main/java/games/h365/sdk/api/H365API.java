/*
 * getUser and getUserNotification each append a fixed path to the API domain and hand the URL to
 * get. get fills one HttpResult with either the UTF-8 body or an error text, then calls the
 * callback once whatever happened. read drains a response stream into a string.
 */
package games.h365.sdk.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import games.h365.sdk.HttpCallback;
import games.h365.sdk.HttpResult;

/**
 * The platform API. Each call is an HTTP GET under apiDomain on a new background thread, with the
 * service token in the request header serviceToken; the callback runs on that thread.
 */
public class H365API {
    private static final String HEADER_KEY_SERVICE_TOKEN = "serviceToken";

    public static void getUser(String apiDomain, String serviceToken, HttpCallback callback) {
        get(apiDomain + "/user", serviceToken, callback);
    }

    public static void getUserNotification(String apiDomain, String serviceToken, HttpCallback callback) {
        get(apiDomain + "/user/notification", serviceToken, callback);
    }

    /**
     * The callback runs on the worker thread after the connection is closed. Callers that touch
     * views must move back to the main thread themselves.
     */
    private static void get(final String url, final String serviceToken, final HttpCallback callback) {
        new Thread() {
            public void run() {
                HttpResult result = new HttpResult();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestProperty(HEADER_KEY_SERVICE_TOKEN, serviceToken);
                    // getResponseCode sends the request. A host that cannot be reached throws
                    // IOException here and lands in the catch below.
                    int status = connection.getResponseCode();
                    // Only a 2xx answer carries data; any other status is reported as the failure.
                    if (status >= 200 && status < 300) {
                        result.data = read(connection.getInputStream());
                    } else {
                        // For example, a 404 whose server sends the reason phrase Not Found gives
                        // "HTTP 404 Not Found".
                        result.exception = "HTTP " + status + " " + connection.getResponseMessage();
                    }
                } catch (IOException e) {
                    // toString gives the exception's class name followed by its message, so the
                    // failure kind survives in the text.
                    result.exception = e.toString();
                } finally {
                    if (connection != null) {
                        // Runs on success, on non-2xx and on IOException alike; the body has
                        // already been copied into a string before this point.
                        connection.disconnect();
                    }
                }
                // Called outside the try, so an exception thrown by the callback is not turned
                // into an HttpResult; it ends the thread instead.
                callback.onCallback(result);
            }
        }.start();
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then decodes all bytes at once.
     * This way a multi-byte UTF-8 character split across two chunks still decodes correctly. The
     * stream is closed even when reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
