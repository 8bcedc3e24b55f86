/*
 * Declares paired get and set accessors for a text value and an integer count.
 */
package io.realm;

public interface HistoryRealmProxyInterface {

    String realmGet$value();
    int realmGet$count();
    void realmSet$value(String value);
    void realmSet$count(int count);
}
