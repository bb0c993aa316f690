/*
 * Pairs an order with the full resource it refers to, adding a Gson-mapped "post" object to the
 * fields of OrderModel.
 */
package com.mimevan.ppt.model.response;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceOrderModel extends OrderModel {
    /**
     * Parsed as a nested ResourceModel, so it gives access to the resource's download and pricing
     * helpers.
     */
    @Expose
    @SerializedName("post")
    ResourceModel post;

    public ResourceOrderModel(MQManager $) {
        super($);
    }

    public ResourceModel getPost() {
        return post;
    }

    public void setPost(ResourceModel post) {
        this.post = post;
    }
}
