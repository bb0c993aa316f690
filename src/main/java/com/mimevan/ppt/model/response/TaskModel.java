/*
 * Describes one task entry from JSON through Gson mappings, with its id, name, description, image,
 * action, coin and reward amounts, completion count, finished flag and cycle type. It carries no
 * logic beyond getters and setters, and two of its Java field names differ from their JSON keys.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskModel extends BaseModel {
    public TaskModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * Kept as an int count separate from the boolean finish flag, so both come straight from the
     * JSON and are not derived from each other.
     */
    @Expose
    @SerializedName("complete")
    int complete;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("finish")
    boolean finish;

    /**
     * Mapped from "task_id", not "id", so the JSON must use that key for getId to return a value.
     */
    @Expose
    @SerializedName("task_id")
    String id;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * An int that stays 0 when the key is absent, the same as coin and complete.
     */
    @Expose
    @SerializedName("reward_number")
    int rewardNumber;

    /**
     * Mapped from "cycle_type" and exposed as getType. It is a plain int, with no values defined
     * in this class.
     */
    @Expose
    @SerializedName("cycle_type")
    int type;

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public int getComplete() {
        return complete;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public int getType() {
        return type;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
