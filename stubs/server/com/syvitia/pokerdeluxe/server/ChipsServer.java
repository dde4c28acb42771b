package com.syvitia.pokerdeluxe.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  占位（stand-in）：游戏的筹码服务器不在此重建。只在127.0.0.1上校验订单：
 *  signature是signed_data在启动时给定的RSA公钥下有效的SHA1withRSA签名（Base64）时回答{"code": 0}，否则{"code": -1}。
 *  收到的表单保存在received中。
 */
public class ChipsServer implements HttpHandler {

    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final PublicKey mKey;

    private final HttpServer mServer;

    public ChipsServer(PublicKey key) throws IOException {
        mKey = key;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/verify";
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        received.add(form);
        byte[] answer = ("{\"code\": " + (verified(form) ? 0 : -1) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private boolean verified(Map<String, String> form) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(mKey);
            signature.update(form.get("signed_data").getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(form.get("signature")));
        } catch (Exception e) {
            return false;
        }
    }
}
