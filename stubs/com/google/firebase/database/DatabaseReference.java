// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase.java): a path in the tree.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final DatabaseReference parent;
    private final String key;

    DatabaseReference(FirebaseDatabase database, DatabaseReference parent, String key) {
        this.database = database;
        this.parent = parent;
        this.key = key;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, this, name);
    }

    // The node at this path; a missing one is made when create is set, else null.
    private FirebaseDatabase.Node node(boolean create) {
        if (parent == null) return database.root;
        FirebaseDatabase.Node up = parent.node(create);
        if (up == null) return null;
        FirebaseDatabase.Node node = up.children.get(key);
        if (node == null && create) {
            up.value = null;
            up.children.put(key, node = new FirebaseDatabase.Node());
        }
        return node;
    }

    public void setValue(Object value) {
        synchronized (database) {
            FirebaseDatabase.Node node = node(value != null);
            if (node == null) return;
            node.children.clear();
            node.value = value;
        }
    }

    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result;
        synchronized (database) {
            FirebaseDatabase.Node node = node(false);
            result = handler.doTransaction(new MutableData(node == null ? null : node.value));
            setValue(result.data.getValue());
        }
        // doTransaction runs once and onComplete always gets no error and committed true; the real
        // client may run the handler several times and can report an abort.
        handler.onComplete(null, true, new DataSnapshot(key, node(false)));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(key, node(false)));
    }
}
