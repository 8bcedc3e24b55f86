// Stand-in for Realm's Java store, whose native core does not load on the JVM: objects are held
// in memory and written with Java serialization to one file under the files dir on each commit.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;

public class Realm {

    private static File file;
    private static ArrayList<RealmObject> objects = new ArrayList<>();
    private boolean closed;

    @SuppressWarnings("unchecked")
    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        objects = new ArrayList<>();
        if (!file.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            objects = (ArrayList<RealmObject>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static Realm getDefaultInstance() {
        if (file == null) throw new IllegalStateException("Call Realm.init(Context) first");
        // A new instance on each call; real Realm hands back a reference-counted instance cached
        // per thread.
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /**
     * Does nothing, so writes outside a transaction are let through; real Realm throws
     * IllegalStateException for them.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(objects);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field key = null;
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) key = field;
        }
        try {
            key.setAccessible(true);
            for (E object : where(clazz).findAll().list) {
                if (Objects.equals(key.get(object), primaryKeyValue)) {
                    throw new RealmPrimaryKeyConstraintException(clazz.getSimpleName() + " with "
                            + key.getName() + " " + primaryKeyValue + " exists");
                }
            }
            E object = clazz.getDeclaredConstructor().newInstance();
            key.set(object, primaryKeyValue);
            objects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    /**
     * Results are a copy taken now, not live results that update as the real ones do.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        ArrayList<E> found = new ArrayList<>();
        for (RealmObject object : objects) {
            if (object.getClass() == clazz) found.add(clazz.cast(object));
        }
        return new RealmQuery<>(found);
    }

    static void remove(RealmObject object) {
        objects.remove(object);
    }

    static Object value(RealmObject object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }
}
