/*
 * One lesson of a course session: id, name, description, video url, cover image and an integer
 * time span, all decoded from JSON. watched is not mapped, so it starts false on every decode and
 * only changes through setWatched.
 */
package app.model;

import m.query.main.MQUtility;
import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoLesson extends BaseModel {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("descript")
    String descript;

    @Expose
    @SerializedName("video_url")
    String videoUrl;

    @Expose
    @SerializedName("video_img")
    String videoImg;

    @Expose
    @SerializedName("time_span")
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

    /**
     * True when the decoded video url is blank.
     */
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
