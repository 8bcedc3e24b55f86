/*
 * Drives MainActivity under Robolectric against the in-memory Firebase stub and the file-backed
 * Realm stub. It checks the first-run intro and storage seeding, tab switching, input checks, the
 * copying of server history, and the swap in which the user's text goes up and the text the
 * previous user left opens in the browser. Each test starts from an emptied server tree and opens
 * the activity through start(). type() enters text and clicks search, and valueAt reads the server
 * back at once, which works because the stub calls listeners on the calling thread.
 */
package norrorex.ua.mysteryearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;
import io.realm.RealmResults;

import norrorex.ua.mysteryearch.Activitys.IntroActivity;
import norrorex.ua.mysteryearch.Fragments.WebFragment;
import norrorex.ua.mysteryearch.Models.History;
import norrorex.ua.mysteryearch.Models.Search;
import norrorex.ua.mysteryearch.Models.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private DatabaseReference server;

    @Before
    public void emptyServer() {
        server = FirebaseDatabase.getInstance().getReference();
        // The stub keeps one tree for the whole process, so nodes written by an earlier test would
        // otherwise remain; null on the root clears all its children.
        server.setValue(null);
    }

    /** Starts MainActivity as the launcher does and waits until the intro thread has run. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls every 10 ms for up to 500 rounds, about five seconds, until firstStart reads
        // false; a missing key counts as true, and on timeout it returns without failing.
        for (int i = 0; i < 500 && PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("firstStart", true); i++) {
            Thread.sleep(10);
        }
        return activity;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work posted from a click has landed before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loadedUrl(MainActivity activity) {
        // Throws NullPointerException while webFragment is still null, as it is when no search has
        // been made and the browser tab was never opened.
        return shadowOf((WebView) activity.webFragment.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static void type(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_text)).setText(text);
        activity.findViewById(R.id.btn_search).performClick();
        idle();
    }

    @Test
    public void firstStartShowsSearchAndFillsStorageOnce() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.searchFragment.isVisible());
        assertTrue(activity.mBottomNavigationView.getMenu().getItem(0).isChecked());
        // getPreferences(0) is the activity's own private file, separate from the default
        // preferences that hold firstStart.
        assertTrue(activity.getPreferences(0).getBoolean("storageFilled", false));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(101, realm.where(Storage.class).findAll().size());

        // Deleting one row and restarting checks that seeding does not run twice: with
        // storageFilled already set the count stays at 100, while a refill would push it back up.
        realm.beginTransaction();
        realm.where(Storage.class).findAll().deleteFirstFromRealm();
        realm.commitTransaction();
        Realm.init(RuntimeEnvironment.getApplication()); // a new process reads the Realm file
        start();
        assertEquals(100, Realm.getDefaultInstance().where(Storage.class).findAll().size());
    }

    @Test
    public void introRunsOnFirstStartOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        start();
        // The first start queues IntroActivity on the shadow application; getNextStartedActivity
        // also removes it from that queue.
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager))
                .getAdapter().getCount());
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(intro.isFinishing());

        // On this start firstStart is already false; the extra 300 ms gives the background thread
        // time to launch an intro before the queue is checked empty.
        start();
        Thread.sleep(300);
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void shortInputShowsErrorAndSendsNothing() throws Exception {
        server.child("textData").child("currentText").setValue("41/old words");
        MainActivity activity = start();
        // This spaced three-letter input is rejected even though a previous text waits on the
        // server: an error shows, the spinner stays gone, no browser fragment is made and no
        // Search row is written.
        type(activity, "  abc ");
        assertEquals(activity.getString(R.string.error),
                ((TextInputLayout) activity.findViewById(R.id.mystery_editText)).getError().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_searchView).getVisibility());
        assertNull(activity.webFragment);
        assertEquals(0, Realm.getDefaultInstance().where(Search.class).findAll().size());
    }

    @Test
    public void navigationSwitchesTabs() throws Exception {
        MainActivity activity = start();
        Menu menu = activity.mBottomNavigationView.getMenu();
        // With no search yet, opening the browser tab loads the plain Google home page and checks
        // the second menu item.
        menu.performIdentifierAction(R.id.action_brwoser, 0);
        idle();
        assertTrue(activity.webFragment.isVisible());
        assertFalse(activity.searchFragment.isVisible());
        assertEquals("https://www.google.com", loadedUrl(activity));
        assertTrue(menu.getItem(1).isChecked());

        menu.performIdentifierAction(R.id.action_search, 0);
        idle();
        assertTrue(activity.searchFragment.isVisible());
        assertFalse(activity.webFragment.isVisible());
        assertTrue(menu.getItem(0).isChecked());
    }

    @Test
    public void inputFieldUsesAssetFont() throws Exception {
        MainActivity activity = start();
        EditText input = activity.findViewById(R.id.input_text);
        assertEquals("Vollkorn-Regular.ttf", shadowOf(input.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void mysterySearchSwapsTextWithPreviousUser() throws Exception {
        server.child("textData").child("currentText").setValue("41/old words");
        MainActivity activity = start();
        // Worked example: the server holds count 41 and old words; sending new/text here writes
        // 42/new-text here with the user's slash turned into a hyphen, stores that text in history
        // under 42 and as a local Search, and opens a Google search for old words with the space
        // encoded as %20.
        type(activity, "new/text here");

        assertEquals("42/new-text here", valueAt("textData", "currentText"));
        assertEquals("new-text here", valueAt("history", "42"));
        assertEquals(1, Realm.getDefaultInstance().where(Search.class)
                .equalTo("search", "new-text here").findAll().size());
        assertTrue(activity.webFragment.isVisible());
        assertEquals("https://www.google.com/search?q=old%20words", loadedUrl(activity));
        assertTrue(activity.mBottomNavigationView.getMenu().getItem(1).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_searchView).getVisibility());
    }

    @Test
    public void searchesOnFreshNodeAreStoredAndShareOneBrowser() throws Exception {
        MainActivity activity = start();
        type(activity, "first words");
        // On an empty node the count starts at 1 and rises by one per search, so the next text is
        // sent as 2/second words.
        assertEquals("1/first words", valueAt("textData", "currentText"));
        assertEquals("first words", valueAt("history", "1"));

        activity.mBottomNavigationView.getMenu().performIdentifierAction(R.id.action_search, 0);
        type(activity, "second words");
        assertEquals("2/second words", valueAt("textData", "currentText"));
        // Going back to the search tab and searching again must reuse the browser fragment rather
        // than add a second one.
        int browsers = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebFragment) browsers++;
        }
        assertEquals(1, browsers);
    }

    @Test
    public void recreatedActivityKeepsOneSearchScreen() throws Exception {
        // recreate() rebuilds the activity as after a configuration change; the restored fragment
        // manager must then hold only the one search fragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.searchFragment.isVisible());
    }

    @Test
    public void startCopiesNewServerHistory() throws Exception {
        // Server history holds keys 1, 5 and 7; after start only 5 and 7 are copied into Realm,
        // and curentCount is set to the highest key, 7.
        server.child("history").child("1").setValue("already seen");
        server.child("history").child("5").setValue("five");
        server.child("history").child("7").setValue("seven");
        MainActivity activity = start();
        RealmResults<History> history = Realm.getDefaultInstance().where(History.class).findAll()
                .sort("count", io.realm.Sort.ASCENDING);
        assertEquals(2, history.size());
        assertEquals("five", history.get(0).getValue());
        assertEquals("seven", history.get(1).getValue());
        assertEquals(7, activity.getPreferences(0).getInt("curentCount", 0));

        // A later start copies only the new key 9, giving three rows and curentCount 9.
        server.child("history").child("9").setValue("nine");
        start();
        assertEquals(3, Realm.getDefaultInstance().where(History.class).findAll().size());
        assertEquals(9, activity.getPreferences(0).getInt("curentCount", 0));
    }

    private String valueAt(String parent, String child) {
        // A one-element array lets the anonymous listener hand back its result, since a local it
        // captures must be effectively final.
        final Object[] value = new Object[1];
        server.child(parent).child(child).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        // Gives null for a missing node and throws ClassCastException for a value that is not a
        // String.
        return (String) value[0];
    }
}
