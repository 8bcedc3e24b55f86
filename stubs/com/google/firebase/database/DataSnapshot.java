// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase.java): a node as read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final FirebaseDatabase.Node node;

    DataSnapshot(String key, FirebaseDatabase.Node node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        // A node with children gives null here; the real client returns a Map of them.
        return node == null ? null : node.value;
    }

    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        if (node != null) {
            for (Map.Entry<String, FirebaseDatabase.Node> child : node.children.entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
