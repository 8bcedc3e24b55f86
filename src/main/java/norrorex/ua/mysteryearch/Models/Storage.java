/*
 * Realm model pairing an integer primary key with a text value; RealmUtil.fillStorage loads it
 * from a string array resource.
 */
package norrorex.ua.mysteryearch.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Storage extends RealmObject {
    @PrimaryKey
    private int key;

    private String value;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
