/*
 * Gson-mapped banner item with an image, a url and a title, taken from the response and exposed
 * only through getters.
 */
package com.mimevan.ppt.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

/**
 * A banner or entrance item: its picture, title and the link it opens.
 */
public class SliderModel extends BaseModel {

    @Expose
    @SerializedName("image")
    String image;

    /**
     * The link the item opens; null when the response gives none.
     */
    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("title")
    String title;

    public SliderModel(MQManager $) {
        super($);
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
