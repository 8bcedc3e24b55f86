// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase.java): this in-memory
// database reports no errors.
package com.google.firebase.database;

public class DatabaseError {
}
