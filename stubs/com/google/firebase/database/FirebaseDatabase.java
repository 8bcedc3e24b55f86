// Stand-in for the Firebase Realtime Database client and its server (firebase-database is not
// served): one in-memory tree of named nodes for the process, whose leaves hold the values set.
// Callbacks run at once on the calling thread.
package com.google.firebase.database;

import java.util.LinkedHashMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    final Node root = new Node();

    static class Node {
        Object value;
        final LinkedHashMap<String, Node> children = new LinkedHashMap<>();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, null, null);
    }
}
