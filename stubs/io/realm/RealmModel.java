// Stand-in for Realm's RealmModel marker (Realm's native runtime does not load on the JVM).
package io.realm;

public interface RealmModel {
}
