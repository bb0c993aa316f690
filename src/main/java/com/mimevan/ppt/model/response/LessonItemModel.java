/*
 * Describes one playable item inside a lesson session, filled from JSON through the Gson field
 * mappings and read back through plain getters and setters. Besides the mapped fields it holds a
 * playing flag set by callers, and derives a locked state from whether a video URL is present.
 * LessonModel walks these items to pick a default item and to count them.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each instance is built with the MQManager handed to BaseModel, so the Gson parser alone does not
 * supply that reference.
 */
public class LessonItemModel extends BaseModel {
    @Expose
    @SerializedName("descript")
    String descript;

    /**
     * Kept as an int alongside timeSpan; when the JSON key is absent it stays at the int default
     * of 0.
     */
    @Expose
    @SerializedName("free_time_span")
    int freeTimeSpan;

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("session_id")
    String sessionId;

    @Expose
    @SerializedName("time_span")
    int timeSpan;

    @Expose
    @SerializedName("video_img")
    String videoImage;

    @Expose
    @SerializedName("video_url")
    String videoUrl;

    boolean isPlaying;

    public LessonItemModel(MQManager $) {
        super($);
    }

    public String getDescript() {
        return descript;
    }

    public int getFreeTimeSpan() {
        return freeTimeSpan;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Treats an item as locked whenever its video URL is blank, so a null or empty URL locks it
     * and any non-blank URL unlocks it.
     */
    public boolean isNeedLocked() {
        return MQUtility.instance().str().isBlank(getVideoUrl());
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setFreeTimeSpan(int freeTimeSpan) {
        this.freeTimeSpan = freeTimeSpan;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
