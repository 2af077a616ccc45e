/*
 * Any status other than 200 gives null without the body being read. Any exception is printed and
 * also gives null. The connection is disconnected on every path once it has been opened. readAll
 * is public and static because HttpUtil reuses it for its POST replies.
 */
package com.solvito.tiku.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of one address; getContent gives the body as UTF-8 text, or null on any failure.
 */
public class HttpDownload {

    private final String url;

    public HttpDownload(String url) {
        this.url = url;
    }

    public String getContent() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // For example, a 404 or a 500 returns null here.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads in 4096-byte chunks into one buffer and decodes it only once, as UTF-8, so a
     * multi-byte character split across two chunks still decodes whole. The stream is closed even
     * when a read throws.
     */
    public static String readAll(InputStream in) throws java.io.IOException {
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
