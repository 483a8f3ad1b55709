// Stand-in for Realm's Case (Realm's native runtime does not load on the JVM).
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
