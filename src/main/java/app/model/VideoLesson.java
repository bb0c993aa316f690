package app.model;

import m.query.main.MQUtility;
import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class VideoLesson extends BaseModel {
    @Bindable
    @Key("id")
    String id;

    @Bindable
    @Key("name")
    String name;

    @Bindable
    @Key("descript")
    String descript;

    @Bindable
    @Key("video_url")
    String videoUrl;

    @Bindable
    @Key("video_img")
    String videoImg;

    @Bindable
    @Key("time_span")
    int timeSpan;

    boolean watched;

    public String getDescript() {
        return descript;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoUrlEmpty() {
        return MQUtility.instance().str().isBlank(getVideoUrl());
    }

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    protected VideoLesson() {
        super(null);
    }
}
