// Stand-in for Realm's RealmObject (Realm's native runtime does not load on the JVM): removes a stored
// object from the in-memory Realm that holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm.delete(object);
    }
}
