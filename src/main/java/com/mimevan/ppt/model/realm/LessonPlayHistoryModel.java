/*
 * Realm record of a lesson's playback position. It is read through the two get methods and written
 * either whole, through add, or one field at a time, through the saveX methods. Every write passes
 * through save, so each change runs in its own write transaction on the thread's default Realm.
 */
package com.mimevan.ppt.model.realm;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

/**
 * Where the user stopped in a lesson (session, item and second), kept on the device. The save
 * methods write the value into the store; the setters only fill a new record before add.
 */
public class LessonPlayHistoryModel extends RealmObject {
    /**
     * Realm allows one record per id, and add with an existing id replaces that record.
     */
    @PrimaryKey
    String id;
    String userId;
    String title;
    String image;
    String itemTitle;
    int session;
    int item;
    /**
     * playTime is the value get() sorts by, largest first; currTime is read back through
     * getCurrTime.
     */
    long currTime;
    long playTime;

    /**
     * All records, the most recently played first.
     */
    public static List<LessonPlayHistoryModel> get() {
        // Sorts by playTime in descending order, so records with 300 and 100 come out with 300
        // first.
        return Realm.getDefaultInstance().where(LessonPlayHistoryModel.class).sort("playTime", Sort.DESCENDING).findAll();
    }

    public static LessonPlayHistoryModel get(String id) {
        // Null when no record has this id.
        return Realm.getDefaultInstance().where(LessonPlayHistoryModel.class).equalTo("id", id).findFirst();
    }

    public static void add(final LessonPlayHistoryModel model) {
        save(new Runnable() {
            @Override
            public void run() {
                // Runs inside save's transaction and replaces any stored record with the same id.
                Realm.getDefaultInstance().copyToRealmOrUpdate(model);
            }
        });
    }

    /**
     * Calling this while a write transaction is already open on the same Realm throws, so saveX
     * calls must not be nested inside one another.
     */
    static void save(final Runnable change) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The change must touch only this thread's default Realm, because that is the
                // Realm holding the open transaction.
                change.run();
            }
        });
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getSession() {
        return session;
    }

    public int getItem() {
        return item;
    }

    public long getCurrTime() {
        return currTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void saveTitle(final String title) {
        // Assigning the field inside the transaction is what persists it on a stored record; the
        // setters above do no such wrapping.
        save(new Runnable() { public void run() { LessonPlayHistoryModel.this.title = title; } });
    }

    public void saveImage(final String image) {
        save(new Runnable() { public void run() { LessonPlayHistoryModel.this.image = image; } });
    }

    public void saveItemTitle(final String itemTitle) {
        save(new Runnable() { public void run() { LessonPlayHistoryModel.this.itemTitle = itemTitle; } });
    }

    public void saveSession(final int session) {
        save(new Runnable() { public void run() { LessonPlayHistoryModel.this.session = session; } });
    }

    public void saveItem(final int item) {
        save(new Runnable() { public void run() { LessonPlayHistoryModel.this.item = item; } });
    }

    public void savePlayTime(final long playTime) {
        save(new Runnable() { public void run() { LessonPlayHistoryModel.this.playTime = playTime; } });
    }
}
