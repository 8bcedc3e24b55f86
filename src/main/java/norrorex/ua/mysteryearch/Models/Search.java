/*
 * Realm model for one phrase entered on this device; the phrase is the primary key, so storing it
 * twice throws a constraint exception.
 */
package norrorex.ua.mysteryearch.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("ALL")
public class Search extends RealmObject {
    @PrimaryKey
    private String search;

    public Search() {
    }

    public Search(String searchText) {
        setSearch(searchText);
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
