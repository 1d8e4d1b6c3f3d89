// Stand-in for the Baidu map SDK HTTP helpers (com.baidu.mapapi.http), which are not served; used only by
// com.baidu.platform.comjni.map.cloud.a.
package com.baidu.mapapi.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends HTTP GET requests on a background thread and hands the outcome to a
 * {@link ResponseHandler} on that thread.
 */
public class AsyncHttpClient {

    /** The failure code when no answer was received (connection or read failed). */
    public static final int ERROR_NO_RESPONSE = -1;

    /**
     * Receives the outcome of one request.
     */
    public interface ResponseHandler {

        /** The body (read as UTF-8) of a 2xx answer. */
        void onSuccess(String body);

        /** The HTTP status of any other answer, or {@link #ERROR_NO_RESPONSE}. */
        void onFailure(int error);
    }

    /**
     * Starts a GET of {@code url}; the handler hears back once.
     */
    public void get(final String url, final ResponseHandler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                int code = ERROR_NO_RESPONSE;
                String body = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    code = connection.getResponseCode();
                    if (code / 100 == 2) {
                        try (InputStream in = connection.getInputStream()) {
                            body = read(in);
                        }
                    }
                } catch (IOException e) {
                    code = ERROR_NO_RESPONSE;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The handler hears back once, outside the request's error handling.
                if (body != null) {
                    handler.onSuccess(body);
                } else {
                    handler.onFailure(code);
                }
            }
        }, "cloud-http");
        thread.setDaemon(true);
        thread.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
