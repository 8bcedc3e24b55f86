/*
 * Tests how RealmUtil.getSearchText picks the text to search, on the Realm stub, with a fresh
 * MainActivity before each test. Unrecorded input comes back unchanged and is recorded. The user's
 * own text is replaced by foreign history, newest key first, then by a storage line.
 */
package norrorex.ua.mysteryearch.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;

import norrorex.ua.mysteryearch.MainActivity;
import norrorex.ua.mysteryearch.Models.History;
import norrorex.ua.mysteryearch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmUtilTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void unseenTextComesBackAndCountsAsSeen() {
        assertEquals("their words", RealmUtil.getSearchText("their words"));
        // The first call recorded the text, so it now counts as the user's own and is swapped.
        assertNotEquals("their words", RealmUtil.getSearchText("their words"));
    }

    @Test
    public void ownTextIsReplacedByNewestForeignHistoryThenByStorage() {
        RealmUtil.addSearchText("mine");
        RealmUtil.addSearchText("mine");
        HashMap<Integer, String> history = new HashMap<>();
        history.put(1, "theirs older");
        history.put(2, "theirs");
        history.put(3, "mine");
        history.put(4, "mine");
        history.put(5, "mine");
        RealmUtil.fillDB(history);

        assertEquals("theirs", RealmUtil.getSearchText("mine"));
        // Only one History row is left after the first pick, so neither the user's own entries nor
        // the one just used remain.
        assertEquals(1, Realm.getDefaultInstance().where(History.class).findAll().size());
        assertEquals("theirs older", RealmUtil.getSearchText("mine"));

        List<String> stored = new ArrayList<>();
        for (String line : activity.getResources().getStringArray(R.array.DBStorage)) {
            stored.add(line.split("/")[1].trim());
        }
        assertTrue(stored.contains(RealmUtil.getSearchText("mine")));
    }
}
