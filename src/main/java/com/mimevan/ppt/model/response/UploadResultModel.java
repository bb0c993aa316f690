/*
 * Holds the URL returned for an upload, mapped from the "url" key of the reply.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadResultModel extends BaseModel {

    /**
     * Null when the reply has no "url" key.
     */
    @Expose
    @SerializedName("url")
    String url;

    public UploadResultModel(MQManager $) {
        super($);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
