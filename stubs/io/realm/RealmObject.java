// Stand-in for Realm's model base class (see Realm.java): serializable, so the store can write it.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
