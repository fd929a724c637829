// Stand-in for the image upload service (Qiniu): upload tokens, the upload-host query and the form upload; an uploaded file is served back as the image of its key.
package com.evnetix.cailgou.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.evnetix.cailgou.stub.Store.obj;

final class Qiniu {
    static final String UC = "uc.qbox.me", UP = "upload.qiniup.com";
    static final Set<String> HOSTS = Set.of(UC, UP);
    private static final String ACCESS_KEY = "stub", BUCKET = "cailgou";

    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    /** Uploaded files by key. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** An upload token as the SDK reads it: access key, signature and the URL-safe Base64 policy (bucket, deadline). */
    String token() {
        String policy = b64(obj("scope", BUCKET, "deadline", Instant.now().getEpochSecond() + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(sign(policy)) + ":" + policy;
    }

    /** The upload-host query (GET /v2/query on UC) and the form upload (POST / on UP). */
    void handle(HttpExchange ex, String host, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        if (host.equals(UC) && path.equals("/v2/query")) {
            JSONObject hosts = obj("main", new JSONArray(List.of(UP)), "backup", new JSONArray(List.of(UP)));
            Server.send(ex, 200, "application/json", Server.json(obj("ttl", 86400, "up", obj("acc", hosts, "src", hosts, "old_acc", hosts, "old_src", hosts))));
        } else if (host.equals(UP) && ex.getRequestMethod().equals("POST")) {
            Map<String, byte[]> form = multipart(body, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
            byte[] file = form.get("file");
            if (!valid(form.get("token")) || file == null) {
                Server.send(ex, 401, "application/json", obj("error", "bad token").toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Any key part of the form is ignored here, and the file is always stored under the
            // hex SHA-1 of its bytes. Qiniu differs: it stores a form upload under the key the
            // form names, and only falls back to its own hash when no key is given.
            String key = hash(file);
            files.put(key, file);
            Server.send(ex, 200, "application/json", obj("hash", key, "key", key).toJSONString().getBytes(StandardCharsets.UTF_8));
        } else {
            Server.send(ex, 404, "application/json", obj("error", "no such entry").toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A token this server signed whose deadline has not passed. */
    private boolean valid(byte[] token) {
        String[] p = token == null ? new String[0] : new String(token, StandardCharsets.UTF_8).split(":");
        if (p.length != 3 || !MessageDigest.isEqual(p[1].getBytes(StandardCharsets.UTF_8), b64(sign(p[2])).getBytes(StandardCharsets.UTF_8))) return false;
        JSONObject policy = JSONObject.parseObject(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8));
        return policy.getLongValue("deadline") > Instant.now().getEpochSecond();
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + type.substring(b + 9).replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) continue;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
