// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request to the backend stand-in: module, controller, action, the query and body fields, uploads. */
public class Req {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    public final String m;
    public final String c;
    public final String a;
    /** Base URL as the caller reached it, "http://host:port/shop/". */
    public final String base;
    final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();

    Req(HttpExchange ex, String path, File uploads) throws IOException {
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/shop/";
        String[] seg = path.replaceFirst("^/index\\.php", "").replaceAll("^/|/$", "").split("/");
        if (seg.length >= 3) {
            params.put("m", seg[0]);
            params.put("c", seg[1]);
            params.put("a", seg[2]);
            for (int i = 3; i + 1 < seg.length; i += 2) params.put(seg[i], seg[i + 1]);
        } else if (seg.length == 2) {
            params.put("c", seg[0]);
            params.put("a", seg[1]);
        }
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), uploads);
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
        m = params.containsKey("m") && !params.get("m").isEmpty() ? params.get("m") : "MemberApi";
        c = String.valueOf(params.get("c"));
        a = String.valueOf(params.get("a"));
    }

    public String param(String name) {
        return params.get(name);
    }

    public boolean has(String name) {
        return params.get(name) != null && !params.get(name).isEmpty();
    }

    /** Path ("uploads/NAME", relative to the base URL) of the file uploaded as field name, or null. */
    public String file(String name) {
        return files.get(name);
    }

    /** Absolute URL for a path the server serves. */
    public String url(String path) {
        return path.startsWith("http") ? path : base + path.replaceFirst("^/+", "");
    }

    /** A copy of e with each "uploads/..." path made a full URL of this server. */
    @SuppressWarnings("unchecked")
    public <T extends JsonElement> T urls(T e) {
        return (T) fix(e == null ? null : e.deepCopy());
    }

    private JsonElement fix(JsonElement e) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonPrimitive()) {
            return e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("uploads/") ? new JsonPrimitive(url(e.getAsString())) : e;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, fix(a.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) kv.setValue(fix(kv.getValue()));
        }
        return e;
    }

    private void form(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            if (!k.isEmpty() && (!params.containsKey(k) || !k.equals("m"))) params.put(k, v);
        }
    }

    private void multipart(byte[] body, String boundary, File uploads) throws IOException {
        // ISO-8859-1 keeps one char per byte, so file parts go back to bytes unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher n = NAME.matcher(head);
            if (!n.find()) continue;
            Matcher f = FILE.matcher(head);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                String saved = System.nanoTime() + "_" + new File(f.group(1)).getName().replaceAll("[^\\w.-]", "_");
                Files.write(new File(uploads, saved).toPath(), bytes);
                files.put(n.group(1), "uploads/" + saved);
            } else {
                params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
