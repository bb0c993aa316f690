/*
 * Gson-mapped article category, holding an int id and a name read from the response.
 */
package com.mimevan.ppt.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

/**
 * An article category.
 */
public class CategoryModel extends BaseModel {

    /**
     * A missing id stays 0, and a missing name stays null.
     */
    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("name")
    String name;

    public CategoryModel(MQManager $) {
        super($);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
