// Stand-in for Realm's RealmResults (Realm's native runtime does not load on the JVM): a plain list
// of the stored objects a query matched.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> items) {
        super(items);
    }
}
