/*
 * Wraps one shared static Realm instance over three local collections: Search holds phrases
 * entered on this device, History mirrors the remote history by count, and Storage holds a fixed
 * list from a string array resource. initRealm reopens the instance when it is missing or closed,
 * and each method that calls it closes the instance in finally. The helpers getSearchFromDB,
 * ifYours and deleteLast use realm without initRealm, so they run inside a method that holds it
 * open. Progress flags are written to MainActivity's private preferences.
 */
package norrorex.ua.mysteryearch.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import norrorex.ua.mysteryearch.MainActivity;
import norrorex.ua.mysteryearch.Models.History;
import norrorex.ua.mysteryearch.Models.Search;
import norrorex.ua.mysteryearch.Models.Storage;
import norrorex.ua.mysteryearch.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RealmUtil {

    private static Realm realm;
    private static String CURRENT_COUNT = "curentCount";
    private static final String STORAGE_FILLED = "storageFilled";
    private static final int MAX_VALUE = 100;

    private static void initRealm(){
        if (realm == null || realm.isClosed()) realm = Realm.getDefaultInstance();
    }

    public static void addSearchText(String searchText){
        initRealm();

        try {
            realm.beginTransaction();
            realm.createObject(Search.class, searchText);
            realm.commitTransaction();
        } catch (RealmPrimaryKeyConstraintException e){
            return;
        } finally {
            realm.close();
        }
    }

    public static String getSearchText(String previousValue){
        initRealm();
        try {

            // A phrase entered here is swapped for one from History. Any other displaced phrase is
            // recorded in Search, so ifYours later excludes it from History picks.
            if (ifYours(previousValue)) {
                previousValue = RealmUtil.getSearchFromDB();
            } else {
                realm.beginTransaction();
                realm.createObject(Search.class, previousValue);
                realm.commitTransaction();
            }
        } finally {
            realm.close();
        }

        return previousValue;
    }

    public static String getSearchFromDB(){
        RealmResults<History> results = realm.where(History.class).findAll();
        // Descending count puts the newest entry at index 0, and each pass deletes it. With counts
        // 9, 8 and 7, where 9 and 8 were entered here, 9 and 8 are dropped and 7 is returned and
        // deleted too.
        results = results.sort("count", Sort.DESCENDING);
        String answer;
        while (results.size() > 0){
            if (RealmUtil.ifYours(results.get(0).getValue())) {
                RealmUtil.deleteLast(results);
            } else {
                answer = results.get(0).getValue();
                RealmUtil.deleteLast(results);
                return answer;
            }
        }
        // Once History holds nothing usable, a Storage entry is chosen instead.
        return getRandomSearchText();
    }

    private static String getRandomSearchText(){
        // The value runs from 1 to MAX_VALUE inclusive and is used as a position in the Storage
        // results, not as a Storage key.
        int key = getRandomInt(MAX_VALUE);

        RealmResults<Storage> results = realm.where(Storage.class).findAll();
        return results.get(key).getValue();
    }

    private static int getRandomInt(int maxValue){
        Random random = new Random();
        return random.nextInt(maxValue) + 1;
    }

    public static boolean ifYours(String value) {
        RealmResults<Search> result = realm.where(Search.class).equalTo("search", value).findAll();
        return result.size() > 0;
    }

    /////    WORKING WITH MYSTERIES COLLECTION    /////
    public static void fillDB(HashMap<Integer, String> hashMap){
        int max = 0;
        initRealm();

        try {
            for (Map.Entry<Integer, String> entry : hashMap.entrySet()) {
                // Each entry commits in its own transaction, so entries written before a duplicate
                // key stay stored when the exception ends the loop.
                realm.beginTransaction();
                History history = realm.createObject(History.class, entry.getKey());
                history.setValue(entry.getValue());
                realm.commitTransaction();
                if (entry.getKey() > max) max = entry.getKey();
            }
        } catch (RealmPrimaryKeyConstraintException e){
            Log.wtf("RealmEX", e.toString());
            return;
        } finally {
            // finally still runs after the catch returns, so CURRENT_COUNT becomes the highest key
            // handled before any failure. If new keys 6, 7 and 8 are all stored, it becomes 8, and
            // the next getHistory takes only keys above 8.
            realm.close();

            SharedPreferences prefs = MainActivity.getInstance().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(CURRENT_COUNT, max);
            ed.commit();

        }
    }

    public static void deleteLast(RealmResults<History> results){
        realm.beginTransaction();
        // This removes element 0 of the given results, which getSearchFromDB has sorted so that it
        // holds the highest count.
        results.deleteFirstFromRealm();
        realm.commitTransaction();
    }

    public static void fillStorage(Resources resources){
        initRealm();

        try {
            String[] array = resources.getStringArray(R.array.DBStorage);

            for (int i = 0; i < array.length; i++){
                // Each resource item has the form "key/value" with both parts trimmed, so " 12 /
                // text " gives key 12 and value "text".
                int key = Integer.valueOf(array[i].split("/")[0].trim());
                String value = array[i].split("/")[1].trim();

                realm.beginTransaction();
                Storage storage = realm.createObject(Storage.class, key);
                storage.setValue(value);
                realm.commitTransaction();
            }
        } catch (Exception e){
            return;
        } finally {
            realm.close();
            SharedPreferences prefs = MainActivity.getInstance().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(STORAGE_FILLED, true);
            ed.commit();
        }
    }
}
