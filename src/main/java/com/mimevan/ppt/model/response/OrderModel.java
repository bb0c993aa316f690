/*
 * Maps a single order record from JSON through Gson annotations. It covers the order's ids,
 * action, coin and score amounts, prices, payment type, creation and payment times, status and
 * title. It adds no logic beyond getters and setters. ResourceOrderModel extends it to attach the
 * ordered resource itself.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The MQManager is passed to BaseModel at construction, as with the other response models.
 */
public class OrderModel extends BaseModel {
    public OrderModel(MQManager $) {
        super($);
    }

    /**
     * Stored as the raw string from the JSON; this class gives it no fixed set of values.
     */
    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * Both time fields are kept as strings, not parsed into dates, so any formatting or comparison
     * happens in the caller.
     */
    @Expose
    @SerializedName("createtime")
    String createTime;

    @Expose
    @SerializedName("id")
    String id;

    /**
     * Kept separate from id, because the JSON carries both an "id" and an "orderid" key.
     */
    @Expose
    @SerializedName("orderid")
    String orderid;

    /**
     * Both prices are doubles, while coin and score are ints, so monetary amounts may carry
     * fractions and coin and score are whole numbers.
     */
    @Expose
    @SerializedName("original_price")
    double originalPrice;

    @Expose
    @SerializedName("paytime")
    String payTime;

    @Expose
    @SerializedName("paytype")
    String payType;

    /**
     * Refers to the ordered post by id, and ResourceOrderModel carries that post as a full object.
     */
    @Expose
    @SerializedName("post_id")
    String postId;

    @Expose
    @SerializedName("price")
    double price;

    @Expose
    @SerializedName("score")
    int score;

    /**
     * A plain int with no meaning assigned in this class. It defaults to 0 when the key is
     * missing.
     */
    @Expose
    @SerializedName("status")
    int status;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("uid")
    String uid;


    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPostId() {
        return postId;
    }

    public double getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
