// Stand-in for Realm's generated-proxy interface (Realm's native runtime does not load on the JVM).
// The in-memory Realm stand-in makes no proxies, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
