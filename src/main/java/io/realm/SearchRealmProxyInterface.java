/*
 * Declares one get and set accessor pair for a single search string.
 */
package io.realm;

public interface SearchRealmProxyInterface {
    String realmGet$search();
    void realmSet$search(String search);
}
