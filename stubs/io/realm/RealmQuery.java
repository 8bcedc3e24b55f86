// Stand-in for Realm's query (see Realm.java): filters the objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final ArrayList<E> list;

    RealmQuery(ArrayList<E> list) {
        this.list = list;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        list.removeIf(object -> !Objects.equals(Realm.value(object, fieldName), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(list);
    }
}
