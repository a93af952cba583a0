// Stand-in for Firebase Realtime Database: a path in the tree; child listeners get the children at the path
// as onChildAdded on the main looper, or onCancelled when the data cannot be read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Unlike the real child, this rejects no invalid path characters such as '#' or '$'.
     */
    public DatabaseReference child(String pathString) {
        List<String> segments = new ArrayList<>(Arrays.asList(path));
        for (String segment : pathString.split("/")) if (!segment.isEmpty()) segments.add(segment);
        return new DatabaseReference(database, segments.toArray(new String[0]));
    }

    public String getKey() { return path.length == 0 ? null : path[path.length - 1]; }

    /**
     * Reports the children once; the real listener keeps receiving later changes.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        JsonElement node;
        try {
            node = DataSnapshot.at(database.readTree(), path);
        } catch (Exception e) {
            handler.post(() -> listener.onCancelled(DatabaseError.fromException(e)));
            return listener;
        }
        String previous = null;
        for (Map.Entry<String, JsonElement> entry : DataSnapshot.children(node)) {
            DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
            String previousKey = previous;
            handler.post(() -> listener.onChildAdded(snapshot, previousKey));
            previous = entry.getKey();
        }
        return listener;
    }

}
