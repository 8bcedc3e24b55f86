/*
 * Keeps a shared exchange of search phrases in Firebase Realtime Database. runTransaction
 * atomically replaces the single node textData/currentText, stored as "count/text", with the next
 * count and the caller's text, remembering the text it displaced. On commit it records the new
 * text under history/count, saves it locally through RealmUtil, and makes MainActivity open the
 * browser with the phrase RealmUtil picks from the displaced one. getHistory reads history once
 * and passes entries above the last stored count to RealmUtil.fillDB. Both depend on
 * MainActivity.getInstance() having been set.
 */
package norrorex.ua.mysteryearch.Util;

import android.content.Context;
import android.content.SharedPreferences;

import norrorex.ua.mysteryearch.MainActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class FirebaseUtil {
    private static DatabaseReference mDatabase;

    private static final String DATA = "textData";
    private static final String CURRENT_TEXT = "currentText";
    private static final String HISTORY = "history";
    private static String CURRENT_COUNT = "curentCount";

    public static void runTransaction(String searchText) {
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // INCREMENT THE COUNTER AND SWAP IN THE NEW TEXT IN ONE TRANSACTION //
        mDatabase.child(DATA).child(CURRENT_TEXT).runTransaction(new Transaction.Handler() {
            // These live in the handler so onComplete can read what the last doTransaction run
            // computed; Firebase may rerun doTransaction when the node changes underneath, and
            // each run overwrites them.
            int valueCount = 0;
            String previousValue;

            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // An empty node gets the first count, 1, and leaves previousValue null.
                if (mutableData.getValue() == null) {
                    valueCount = 1;
                    mutableData.setValue(valueCount + "/" + searchText);
                    return Transaction.success(mutableData);
                } else {

                    previousValue = mutableData.getValue().toString();

                    // For a stored "7/blue moon" the count becomes 8, previousValue becomes "blue
                    // moon" and the node becomes "8/<new text>". Index 1 keeps only the part
                    // before any second slash, and SearchFragment's dash replacement keeps typed
                    // text free of slashes.
                    valueCount = Integer.valueOf(previousValue.split("/")[0]);
                    valueCount++;
                    previousValue = previousValue.split("/")[1].trim();

                    mutableData.setValue(valueCount + "/" + searchText);
                    return Transaction.success(mutableData);
                }
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // CALLBACK SUCCESS LOGIC //
                if (committed) {
                    // Only a committed transaction writes history, saves locally and switches
                    // views. The history key is the new count, so the example above writes
                    // history/8.
                    addValueToHistory(searchText.trim(), valueCount);
                    // SAVE SEARCH TEXT LOCALLY
                    RealmUtil.addSearchText(searchText);
                    // The displaced phrase is shown unless this device entered it; in that case
                    // RealmUtil supplies another phrase.
                    MainActivity.getInstance().switchToBrowserFragment(RealmUtil.getSearchText(previousValue));
                }
            }
        });
    }

    public static void addValueToHistory(String text, int count) {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mDatabase.child(HISTORY).child(String.valueOf(count)).setValue(text);
    }

    public static void getHistory() {
        mDatabase = FirebaseDatabase.getInstance().getReference();

        mDatabase.child(HISTORY).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                SharedPreferences sharedPref = MainActivity.getInstance().getPreferences(Context.MODE_PRIVATE);
                // CURRENT_COUNT is the highest key RealmUtil.fillDB last stored, defaulting to 1.
                int current = sharedPref.getInt(CURRENT_COUNT, 1);

                HashMap<Integer, String> hashMap = new HashMap<>();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Only keys strictly above current are kept: with current 5 and keys 3 to 8,
                    // entries 6, 7 and 8 are collected.
                    if (Integer.valueOf(postSnapshot.getKey()) > current) {
                        hashMap.put(Integer.valueOf(postSnapshot.getKey()), postSnapshot.getValue().toString());
                    }
                }
                // An empty map skips fillDB, so CURRENT_COUNT stays unchanged.
                if (hashMap.size() > 0) RealmUtil.fillDB(hashMap);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
