package norrorex.ua.mysteryearch;

import android.app.Application;

import io.realm.Realm;

public class MysteryApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // RealmUtil opens Realm.getDefaultInstance(), which needs this first.
        Realm.init(this);
    }
}
