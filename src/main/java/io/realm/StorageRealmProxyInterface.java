/*
 * Declares get and set accessors for a string value and its integer key.
 */
package io.realm;

public interface StorageRealmProxyInterface {
    String realmGet$value();
    void realmSet$value(String value);
    int realmGet$key();
    void realmSet$key(int key);
}
