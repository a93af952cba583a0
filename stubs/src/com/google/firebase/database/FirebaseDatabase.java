// Stand-in for Firebase Realtime Database: the tree is read from the JSON file named by the system property
// "journey.database" (default stubs/data/database.json).
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabase {
    public static final String DATA_PROPERTY = "journey.database";
    private static FirebaseDatabase instance;

    /**
     * Needs no initialised FirebaseApp here, while the real getInstance throws
     * IllegalStateException without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() { return new DatabaseReference(this, new String[0]); }

    public DatabaseReference getReference(String path) { return getReference().child(path); }

    JsonElement readTree() throws Exception {
        String path = System.getProperty(DATA_PROPERTY, "stubs/data/database.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            JsonElement tree = JsonParser.parseReader(reader);
            return tree == null ? JsonNull.INSTANCE : tree;
        }
    }
}
