/*
 * A named group of lessons within a course. items stays null when absent from the JSON, and
 * CourseArticle.countItems skips such sessions.
 */
package app.model;

import java.util.List;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseSession extends BaseModel {
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("items")
    List<VideoLesson> items;

    public List<VideoLesson> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    protected CourseSession() {
        super(null);
    }
}
