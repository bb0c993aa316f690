/*
 * Holds two per-user counts, collections and posts, mapped from JSON by Gson.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDataModel extends BaseModel {
    public UserDataModel(MQManager $) {
        super($);
    }

    /**
     * Both counts default to 0 when their keys are missing from the reply.
     */
    @Expose
    @SerializedName("collect_num")
    int collectNum;

    @Expose
    @SerializedName("post_num")
    int postNum;

    public int getCollectNum() {
        return collectNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }
}
