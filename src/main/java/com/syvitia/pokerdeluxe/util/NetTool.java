/*
 * Encodes the map as an application/x-www-form-urlencoded body, posts it as UTF-8 over
 * HttpURLConnection, and collects the reply into one string. Any IOException along the way is
 * logged with the URL and turned into null. Once the connection is opened, the finally block
 * disconnects it.
 */
package com.syvitia.pokerdeluxe.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 *  网络请求工具
 */
public final class NetTool {

    /**
     * 以表单方式POST参数，返回响应内容，请求失败时返回null
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Fields follow the map's iteration order; a map iterating u_id=4242 then
            // client_ver=1.2.4 gives u_id=4242&client_ver=1.2.4. A null key or value makes
            // URLEncoder throw NullPointerException, which this method does not catch.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Each key and value is encoded as UTF-8, so a space becomes + and an & or =
                // inside a value cannot split a field.
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // With output enabled, HttpURLConnection sends a POST once the body stream is
            // requested.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Reading the input stream is what completes the exchange. An HTTP status of 400 or
            // more makes getInputStream throw, so error replies also come back as null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            // readLine drops line breaks, so a reply with several lines is joined without
            // separators.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } catch (IOException e) {
            DebugUtil.error("httpPost %s Error: %s", url, e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
