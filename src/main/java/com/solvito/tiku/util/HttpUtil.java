/*
 * Unlike HttpDownload.getContent, post throws on failure instead of returning null. It does not
 * check the status code itself: for an error status, HttpURLConnection.getInputStream throws.
 */
package com.solvito.tiku.util;

import com.solvito.tiku.http.HttpDownload;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class HttpUtil {

    /**
     * Form-encoded POST of the {"key", "value"} maps, in their order; gives the body as text.
     */
    public static String post(String url, List<HashMap<String, String>> params) throws Exception {
        // Pairs are joined by '&', with each key and value URL-encoded as UTF-8. For example, the
        // maps {key=userId, value=1001} and {key=name, value=a b} give "userId=1001&name=a+b". A
        // null value is sent as an empty string.
        StringBuilder form = new StringBuilder();
        for (HashMap<String, String> param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            String value = param.get("value") == null ? "" : param.get("value");
            form.append(URLEncoder.encode(param.get("key"), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        // Once the connection is open, the finally block disconnects it on success and on failure
        // alike.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body must be written and closed before getInputStream, because getInputStream
            // sends the request and waits for the reply.
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return HttpDownload.readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
