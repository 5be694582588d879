/*
 * Runs HTTP GET requests on a shared thread pool and delivers each outcome on the main thread.
 * loopGet wraps a URL, and execute fetches the body on a worker thread. It passes the body to the
 * callback's convertResponse there and wraps the result or the exception in a Response. It then
 * posts onSuccess or onError, followed by onFinish, to the main looper. A failure in either the
 * fetch or the parse takes the error path.
 */
package com.ys.soul;

import android.os.Handler;
import android.os.Looper;

import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HTTP requests that run off the main thread and answer on it. */
public class Soul {

    /**
     * A cached pool reuses idle threads and starts a new one when all are busy, so concurrent
     * requests do not wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static GetRequest loopGet(String url) {
        return new GetRequest(url);
    }

    public static class GetRequest {
        private final String url;

        GetRequest(String url) {
            this.url = url;
        }

        public <T> void execute(final JsonCallback<T> callback) {
            // The Handler is bound to the main looper, so callbacks land on the main thread
            // whichever thread calls execute.
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Response<T> response;
                    try {
                        // Parsing runs here on the worker thread, and a parse exception is caught
                        // just like a network one.
                        response = new Response<T>(callback.convertResponse(get(url)), null);
                    } catch (Exception e) {
                        response = new Response<T>(null, e);
                    }
                    final Response<T> result = response;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success is chosen only by a null exception; the parsed body itself
                            // may still be null.
                            if (result.getException() == null) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result);
                            }
                            callback.onFinish();
                        }
                    });
                }
            });
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each get 15000 ms; a timeout is thrown as an IOException and so reaches
        // onError.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status but 200 throws, including other 2xx codes; a 404 gives the message "HTTP
            // 404 for " followed by the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            // Runs on both the return path and the throw path.
            connection.disconnect();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream even if read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream, and only the bytes just read are copied, so a
            // short last chunk carries no stale buffer data.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
