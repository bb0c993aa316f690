/*
 * Gson-mapped coin recharge option holding its action, coin amount, name and image.
 */
package com.mimevan.ppt.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

/**
 * A coin recharge option; the action names the package to the server.
 */
public class CoinRechargeTypeModel extends BaseModel {

    @Expose
    @SerializedName("action")
    String action;

    /**
     * Stays 0 when the response omits coin.
     */
    @Expose
    @SerializedName("coin")
    int coin;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("image")
    String image;

    public CoinRechargeTypeModel(MQManager $) {
        super($);
    }

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
