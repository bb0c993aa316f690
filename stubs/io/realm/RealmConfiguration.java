// A small replacement for Realm's RealmConfiguration: names the in-memory store (stubs/io/realm).
package io.realm;

public class RealmConfiguration {
    final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    /**
     * Unlike Realm's builder, this one needs no prior Realm.init call.
     */
    public static class Builder {
        private String name = "default.realm";

        /** The store lives in memory only, so there is never a migration to delete it for. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
