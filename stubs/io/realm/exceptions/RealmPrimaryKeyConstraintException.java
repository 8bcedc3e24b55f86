// Stand-in for Realm's exception (see io/realm/Realm.java): an object with that primary key exists.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
