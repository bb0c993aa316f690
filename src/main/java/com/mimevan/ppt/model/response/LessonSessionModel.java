/*
 * Holds one session of a lesson: its id, name, description, owning lesson id and the ordered list
 * of lesson items, all mapped from JSON by Gson. LessonModel iterates these sessions in order and
 * reads their items.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonSessionModel extends BaseModel {
    @Expose
    @SerializedName("descript")
    String descript;

    @Expose
    @SerializedName("id")
    String id;

    /**
     * May be null when the JSON has no items, and LessonModel skips such sessions rather than
     * failing.
     */
    @Expose
    @SerializedName("items")
    List<LessonItemModel> items;

    /**
     * Carries the lesson id as a string exactly as received.
     */
    @Expose
    @SerializedName("lesson_id")
    String lessonId;

    @Expose
    @SerializedName("name")
    String name;

    public LessonSessionModel(MQManager $) {
        super($);
    }

    public String getDescript() {
        return descript;
    }

    public String getId() {
        return id;
    }

    public List<LessonItemModel> getItems() {
        return items;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }



    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<LessonItemModel> items) {
        this.items = items;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
