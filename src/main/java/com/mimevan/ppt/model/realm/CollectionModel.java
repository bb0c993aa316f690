/*
 * Realm record of a post saved on the device, keyed by id. get returns all stored records, and the
 * type field decides whether a record is a lesson or a file.
 */
package com.mimevan.ppt.model.realm;

import com.mimevan.ppt.model.response.ArticleModel;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A post the user keeps on the device (local collection).
 */
public class CollectionModel extends RealmObject {
    /**
     * Realm allows one record per id value.
     */
    @PrimaryKey
    String id;
    String title;
    String descript;
    String pic;
    int hits;
    int type;

    public static List<CollectionModel> get() {
        // Uses the thread's default Realm; Realm query results read through to the store rather
        // than being a copy.
        return Realm.getDefaultInstance().where(CollectionModel.class).findAll();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescript() {
        return descript;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Compares type with ArticleModel's constants; a type that matches neither gives false from
     * both checks.
     */
    public boolean isLesson() {
        return type == ArticleModel.TYPE_LESSON;
    }

    public boolean isFile() {
        return type == ArticleModel.TYPE_FILE;
    }

    /**
     * On a record already stored in Realm, setters must run inside a write transaction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setType(int type) {
        this.type = type;
    }
}
