package norrorex.ua.mysteryearch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ProgressBar;

import norrorex.ua.mysteryearch.Activitys.IntroActivity;
import norrorex.ua.mysteryearch.Fragments.SearchFragment;
import norrorex.ua.mysteryearch.Fragments.WebFragment;
import norrorex.ua.mysteryearch.Util.FirebaseUtil;
import norrorex.ua.mysteryearch.Util.RealmUtil;

public class MainActivity extends AppCompatActivity
        implements SearchFragment.Callback, BottomNavigationView.OnNavigationItemSelectedListener {

    private static final String FIRST_START = "firstStart";
    private static final String STORAGE_FILLED = "storageFilled";
    private static final String SEARCH_TAG = "search";
    private static final String WEB_TAG = "web";
    SearchFragment searchFragment;
    WebFragment webFragment;
    ProgressBar mProgressBar;
    SharedPreferences sharedPreferences;
    FragmentTransaction ft;
    BottomNavigationView mBottomNavigationView;

    /**
     * Set in onCreate so that Firebase and Realm callbacks can reach this activity and its
     * preferences. It is null until the first onCreate runs.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    public static void setInstance(MainActivity instance) {
        MainActivity.instance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // This must come before getHistory and fillStorage, because their code reads preferences
        // through getInstance().
        setInstance(this);

        FirebaseUtil.getHistory();

        // These activity-private preferences are the same file that RealmUtil and FirebaseUtil
        // open with getPreferences, so STORAGE_FILLED and the history count are shared with them.
        // The intro flag lives in the default preferences instead.
        sharedPreferences = this.getPreferences(MODE_PRIVATE);

        fillStorage();

        // INITIALIZING UI ELEMENTS //
        mProgressBar = findViewById(R.id.progressBar_main);
        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);

        runIntroOnce();
        // After a recreation the fragment manager has restored the fragments, so they are reused.
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag(SEARCH_TAG);
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag(WEB_TAG);
        switchToSearchFragment();
    }

    // RUN INTRO SCREEN ONCE //
    private void runIntroOnce() {
        // First we start a Thread
        Thread t = new Thread(new Runnable() {
            // The intro is started before the flag is written, so a crash in between shows the
            // intro again on the next launch.
            public void run() {

                //Initialize SharedPreferences
                SharedPreferences getPrefs = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext());

                //  Read the flag, defaulting to true
                boolean isFirstStart = getPrefs.getBoolean(FIRST_START, true);

                //  If the activity has never started before...
                if (isFirstStart) {

                    //  Launch app intro
                    Intent i = new Intent(MainActivity.this, IntroActivity.class);
                    startActivity(i);

                    //  Make a new preferences editor
                    SharedPreferences.Editor e = getPrefs.edit();

                    //  Edit preference to make it false because we don't want this to run again
                    e.putBoolean(FIRST_START, false);

                    //  Apply changes
                    e.commit();
                }
            }
        });

        // Start the Intro
        t.start();
    }

    private void fillStorage() {
        boolean storageFilled = sharedPreferences.getBoolean(STORAGE_FILLED, false);

        if (!storageFilled) {
            RealmUtil.fillStorage(getResources());
        }
    }

    // REPLACE FRAGMENT VIEW WITH SEARCH VIEW
    private void switchToSearchFragment() {
        ft = getSupportFragmentManager().beginTransaction();

        // ADD SEARCH FRAGMENT ON FIRST USE, OTHERWISE SHOW IT
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            ft.add(R.id.frame_layout, searchFragment, SEARCH_TAG);
        } else {
            ft.show(searchFragment);
        }

        if (webFragment != null) ft.hide(webFragment);

        ft.commit();
        // Menu positions: 0 is the search item and 1 is the browser item, the reverse of
        // changeChecked(1, 0) in switchToBrowserFragment.
        changeChecked(0, 1);
    }

    // SHOW PROGRESS AND START THE SHARED SEARCH EXCHANGE
    @Override
    public void onMysterySearch(String searchText) {
        searchFragment.changeProgressState(1);
        FirebaseUtil.runTransaction(searchText);
    }

    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:
                switchToSearchFragment();
                break;

            case R.id.action_brwoser:
                switchToBrowserFragment(null);
                break;
        }
        // Returning true lets the tapped item be shown as selected.
        return true;
    }

    public void switchToBrowserFragment(String searchText) {
        ft = getSupportFragmentManager().beginTransaction();

        // A non-null text always replaces the WebFragment with a new one so the new query loads.
        // A null text reuses the existing one.
        if (webFragment == null || searchText != null) {
            if (webFragment != null) ft.remove(webFragment);
            webFragment = new WebFragment().newInstanse(searchText);
            ft.add(R.id.frame_layout, webFragment, WEB_TAG);
        } else {
            ft.show(webFragment);
        }

        if (searchFragment != null) {
            ft.hide(searchFragment);
        }

        // Hides the progress bar shown by onMysterySearch. searchFragment is set in onCreate,
        // before any switch to the browser.
        searchFragment.changeProgressState(0);

        ft.commit();
        changeChecked(1, 0);
    }

    // UPDATING CHECKED MENU ITEMS //
    private void changeChecked(int makeTrue, int makeFalse) {
        // getItem takes menu positions, not item ids.
        // The items are exclusive, so setChecked checks its item either way: the checked one goes last.
        mBottomNavigationView.getMenu().getItem(makeFalse).setChecked(false);
        mBottomNavigationView.getMenu().getItem(makeTrue).setChecked(true);
    }

}
