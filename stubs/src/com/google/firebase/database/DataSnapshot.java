// Stand-in for Firebase Realtime Database: one node of the tree; getValue(Class) maps it with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    /**
     * Gson maps the fields directly here, not through the real database's bean rules of public
     * getters, setters and fields.
     */
    public <T> T getValue(Class<T> valueType) { return new Gson().fromJson(value, valueType); }

    static JsonElement at(JsonElement node, String[] path) {
        for (String segment : path) {
            if (segment.isEmpty()) continue;
            List<Map.Entry<String, JsonElement>> found = children(node);
            node = JsonNull.INSTANCE;
            for (Map.Entry<String, JsonElement> entry : found) if (entry.getKey().equals(segment)) node = entry.getValue();
        }
        return node;
    }

    // Arrays are keyed by index, as the database stores lists; null entries are absent.
    static List<Map.Entry<String, JsonElement>> children(JsonElement node) {
        Map<String, JsonElement> map = new LinkedHashMap<>();
        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) map.put(entry.getKey(), entry.getValue());
        } else if (node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) map.put(String.valueOf(i), node.getAsJsonArray().get(i));
        }
        map.values().removeIf(JsonElement::isJsonNull);
        return new ArrayList<>(map.entrySet());
    }

    @Override
    public String toString() { return "DataSnapshot { key = " + key + ", value = " + value + " }"; }
}
