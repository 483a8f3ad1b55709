// Stand-in for Realm's RealmList (Realm's native runtime does not load on the JVM): a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
