// A small replacement for Realm's RealmObject: a stored object can delete itself from the store.
package io.realm;

public abstract class RealmObject implements RealmModel {
    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public static void deleteFromRealm(RealmModel object) {
        Realm.Store store = Realm.store(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(object);
    }

    /** Unmanaged objects are valid; stored ones only until they are deleted. */
    public static boolean isValid(RealmModel object) {
        return !Realm.deleted(object);
    }
}
