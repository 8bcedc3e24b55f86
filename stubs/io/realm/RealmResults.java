// Stand-in for Realm's results (see Realm.java): the objects a query found, in store order.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> {

    final ArrayList<E> list;

    RealmResults(ArrayList<E> list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public E get(int location) {
        return list.get(location);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(object -> (Comparable) Realm.value(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        ArrayList<E> sorted = new ArrayList<>(list);
        sorted.sort(sortOrder == Sort.ASCENDING ? order : order.reversed());
        return new RealmResults<>(sorted);
    }

    public boolean deleteFirstFromRealm() {
        // No write transaction is checked here; real Realm throws IllegalStateException when
        // deleting outside one.
        if (list.isEmpty()) return false;
        Realm.remove(list.remove(0));
        return true;
    }
}
