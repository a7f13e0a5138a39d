// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's data: shop-data.json as one mutable JSON object, one top-level key per
 * collection ("users", "notices", ...) or record ("version"); "files" are written to the upload folder.
 */
public class ShopState {
    static final Gson GSON = new Gson();
    public final JsonObject root;

    private ShopState(JsonObject root) {
        this.root = root;
    }

    static ShopState load(File uploads) throws IOException {
        try (Reader in = new InputStreamReader(ShopState.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            if (root.has("files")) {
                for (Map.Entry<String, JsonElement> f : root.getAsJsonObject("files").entrySet()) {
                    Files.write(new File(uploads, f.getKey()).toPath(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return new ShopState(root);
        }
    }

    /** The collection under key, made empty when the data has none. */
    public synchronized JsonArray list(String key) {
        if (!root.has(key)) root.add(key, new JsonArray());
        return root.getAsJsonArray(key);
    }

    /** A single record under key, such as "version". */
    public synchronized JsonObject obj(String key) {
        return root.getAsJsonObject(key);
    }

    /** The items of a collection whose field equals value (compared as text). */
    public synchronized List<JsonObject> where(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    /** The first item whose field equals value, or null. */
    public synchronized JsonObject find(String key, String field, String value) {
        List<JsonObject> found = where(key, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds item to the collection with a new id in idField (largest id + 1, as text). */
    public synchronized JsonObject add(String key, String idField, JsonObject item) {
        long max = 0;
        for (JsonElement e : list(key)) {
            JsonElement id = e.getAsJsonObject().get(idField);
            if (id != null) max = Math.max(max, Long.parseLong(id.getAsString()));
        }
        item.addProperty(idField, String.valueOf(max + 1));
        list(key).add(item);
        return item;
    }
}
