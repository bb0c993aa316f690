package app.model;

import java.util.List;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class CourseSession extends BaseModel {
    @Bindable
    @Key("name")
    String name;

    @Bindable
    @Key("items")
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
