package norrorex.ua.mysteryearch.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class History extends RealmObject {
    /**
     * The key of the entry under "history" in the shared database.
     */
    @PrimaryKey
    private int count;

    private String value;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
